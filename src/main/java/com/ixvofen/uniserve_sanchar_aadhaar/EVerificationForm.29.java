package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for the e-verification form. Besides task-completion and uncaught-exception callbacks,
 * it implements the event interfaces of the imported capture SDKs. Date fields are edited only
 * through showDatePicker.
 */
public class EVerificationForm extends Activity implements  ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * Working date of the open picker. calMonth is 0-based like Calendar.MONTH until a Done branch
     * adds 1 to it just before formatting.
     */
    private  int calDay, calMonth,calYear ;

    //Typeface Initialization
    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;

    LinearLayout m_ScrollView;

    //Intialize Intent
    Intent intent;

    String m_strServerTime;

    TextView m_Datebox;
    /**
     * Maps a date field's tag to the picker first used for it. A later picker for the same tag
     * does not replace it.
     */
    LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
    /**
     * Maps a field tag to "true" when the field is required. upc_date and visa_validity only flag
     * an error when their entry is "true".
     */
    HashMap<String, String> m_hshFieldReqired;
    /**
     * View ids of date fields still in error. These are boxed Integers, so entries must be removed
     * by value, not by position.
     */
    List<Integer> m_lstErrorFields;
    /**
     * Month names in calendar order, so index + 1 gives the 1-based month.
     */
    List<String> m_monthsList;

    /**
     * Fallback date used when the box shows a placeholder. m_nMonth is 1-based, because
     * showDatePicker subtracts 1 from it.
     */
    int m_nDay, m_nMonth, m_nYear;
    /**
     * Selects form-specific rules: 0 copies the POI issue date into the POA field, and 2 enables
     * visa-expiry validation.
     */
    int m_nCase;
    /**
     * Minimum age in years that a date of birth must satisfy.
     */
    int m_nAge;
    int value;

    /**
     * Opens a picker seeded from m_Datebox. On Done it validates the date by the box's tag and
     * writes it back as DD-MM-YYYY. The box must carry a String tag and hold numeric day, month
     * and year parts.
     */
    void showDatePicker(String val) {

        final Dialog datePickDialog = new Dialog(EVerificationForm.this,
                R.style.AppBaseTheme);

        datePickDialog.setCancelable(true);
        datePickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

        View view;

        view = inflater.inflate(R.layout.custom_date_dialog, null, false);
        datePickDialog.setCanceledOnTouchOutside(true);

        datePickDialog.setContentView(view);

        datePickDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));
        String strDate = m_Datebox.getText().toString().trim();

        int nDay = 0, nMonth = 0, nYear = 0;

        // A placeholder text, or the "01-01-1900" value, means no real date yet, so the picker
        // starts from m_nDay-m_nMonth-m_nYear.
        if (strDate.equalsIgnoreCase("DD-MM-YYYY")||strDate.equalsIgnoreCase("01-01-1900")) {

                strDate = Integer.toString(m_nDay) + "-"
                        + Integer.toString(m_nMonth) + "-"
                        + Integer.toString(m_nYear);


        }

        // The "-" form is read as day-month-year. These parseInt calls are outside any try, so a
        // non-numeric part throws here, before the dialog is shown.
        if (strDate.contains("-")) {
            String[] arrDate = strDate.split("-");
            nDay = Integer.parseInt(arrDate[0]);
            nMonth = Integer.parseInt(arrDate[1]);
            nYear = Integer.parseInt(arrDate[2]);
        } else if (strDate.contains("/")) {
            String[] arrDate = strDate.split("/");
            nDay = Integer.parseInt(arrDate[0]);
            // A month part longer than two characters is taken as a name and looked up in
            // m_monthsList. An unknown name gives indexOf -1, which becomes month 0.
            if (arrDate[1].length() > 2)
                nMonth = m_monthsList.indexOf(arrDate[1]) + 1;
            else
                nMonth = Integer.parseInt(arrDate[1]);
            nYear = Integer.parseInt(arrDate[2]);
        }

        // The picker and GregorianCalendar take 0-based months, so a box reading 05-03-YYYY seeds
        // calMonth with 2.
        calMonth = nMonth - 1;
        calDay = nDay;
        calYear = nYear;

        final MyDatePicker datePicker;
        datePicker = (MyDatePicker) datePickDialog.findViewById(R.id.datePicker1);

        // Keeps the picker's child views from taking focus, so the date changes only through the
        // picker's own controls.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        try {
            // The picker accepts years 1900 to 2500. If init fails, the error goes to
            // CaughtException and the dialog is still shown.
            datePicker.setStartYear(1900);
            datePicker.setEndYear(2500);
            datePicker.init(calYear, calMonth, calDay);
        } catch (Exception e) {
            CaughtException(e);
        }

        datePicker.setDateChangedListener(new MyDatePicker.DateWatcher() {

            @Override
            public void onDateChanged(Calendar p_DatePicker) {
                Log.e("",p_DatePicker.get(Calendar.MONTH)+" "+p_DatePicker.get(Calendar.DATE)+ " "+p_DatePicker.get(Calendar.YEAR));
                // The Done handler reads these fields, so every change in the picker must be
                // copied back here.
                calMonth = p_DatePicker.get(Calendar.MONTH);
                calDay = p_DatePicker.get(Calendar.DATE);
                calYear = p_DatePicker.get(Calendar.YEAR);
            }
        });


        ((RippleView) datePickDialog.findViewById(R.id.text_done)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    Calendar today = Calendar.getInstance();
                    String dateString = calDay + "/" + calMonth + "/" + calYear;

                    String currentdate = today.get(Calendar.DATE)
                            + "/"

                            // Month counting is 0 based
                            + today.get(Calendar.MONTH) + "/" + today.get(Calendar.YEAR);

                    // Built from the 0-based calMonth, so it names the chosen day at midnight.
                    GregorianCalendar cal = new GregorianCalendar(calYear,calMonth, calDay);

                    Calendar AllowedDate = null;
                    AllowedDate = Calendar.getInstance();

                    // The tag selects the validation rule below. A null tag throws inside the try,
                    // and the dialog closes with the box unchanged.
                    String strTag = (String) m_Datebox.getTag();


                    if (!m_hshDatePickerViews.containsKey(strTag))

                        m_hshDatePickerViews.put(strTag, datePicker);


                    if (strTag.equalsIgnoreCase("dob") || strTag.equalsIgnoreCase("DateOfBirth")) {

                        // AllowedDate is now minus m_nAge years, including the current time of
                        // day. With m_nAge 18, a birth date exactly 18 years back falls at
                        // midnight, before AllowedDate, and is accepted. A date one day later is
                        // rejected.
                        AllowedDate.add(Calendar.YEAR, -m_nAge);

                        if (!(cal.before(AllowedDate) || cal
                                .equals(AllowedDate))) {
                            removeDialog(1);

                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.toast_dateofbirth)
                                            + " " + m_nAge + " "
                                            + getString(R.string.toast_dobyears),
                                    Toast.LENGTH_LONG)
                                    .show();

                        } else {
                            String strDate = "";
                            // calMonth becomes 1-based only on the accepted path. Rejected paths
                            // leave it 0-based.
                            calMonth += 1;
                            // Pads day and month to two digits. For example, day 5 of month 3
                            // gives "05-03-YYYY".
                            if (calMonth < 10) {

                                if (calDay < 10) {
                                    strDate = "0" + calDay + "-"
                                            + "0" + calMonth + "-"
                                            + calYear;

                                } else {
                                    strDate = calDay + "-"
                                            + "0" + calMonth
                                            + "-" + calYear;
                                }
                            } else if (calDay < 10) {
                                strDate = "0" + calDay + "-"
                                        + calMonth + "-"
                                        + calYear;
                            } else {
                                strDate = calDay + "-"
                                        + calMonth + "-"
                                        + calYear;

                            }

                            m_Datebox.setError(null);
                            m_Datebox.setText(strDate);
                            // CalculateAge reads the text just written, so setText must come
                            // first.
                            int age = CalculateAge(m_Datebox.getText().toString());
                            setValue("cust_age", String.valueOf(age));
                        }

                    }else {

                        if(strTag.equalsIgnoreCase("poi_issue_date")||strTag.equalsIgnoreCase("poa_issue_date"))
                        {
                            // This string still carries the 0-based month with no padding. For day
                            // 5 of month 3 it is "5-2-YYYY". The date of birth and server time are
                            // passed as the other bounds.
                            if (!SetProperDate(calDay + "-" + calMonth + "-"
                                    + calYear, getValue("dob"), m_strServerTime)) {


                                // On rejection, the field is flagged only if it still shows the
                                // placeholder. An earlier accepted date stays in the box
                                // unflagged.
                                if (m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY")
                                        && !m_lstErrorFields.contains(m_Datebox.getId()))
                                    m_lstErrorFields.add(m_Datebox.getId());

                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_properdate),
                                        Toast.LENGTH_LONG).show();

                            } else {

                                m_Datebox.setError(null);

                                if (m_lstErrorFields.contains(m_Datebox.getId()))
                                    m_lstErrorFields.remove(Integer.valueOf(m_Datebox.getId()));

                                String strDate = "";
                                calMonth += 1;
                                if (calMonth < 10) {

                                    if (calDay < 10) {
                                        strDate = "0" + calDay + "-"
                                                + "0" + calMonth + "-"
                                                + calYear;

                                    } else {
                                        strDate = calDay + "-"
                                                + "0" + calMonth
                                                + "-" + calYear;
                                    }
                                } else if (calDay < 10) {
                                    strDate = "0" + calDay + "-"
                                            + calMonth + "-"
                                            + calYear;
                                } else {
                                    strDate = calDay + "-"
                                            + calMonth + "-"
                                            + calYear;

                                }

                                m_Datebox.setText(strDate);

                                // In case 0 the POI issue date is copied to the POA issue date. It
                                // is read back after setText, and an empty value is not copied.
                                if (m_nCase == 0 &&  strTag.equalsIgnoreCase("poi_issue_date")) {



                                    String poi_date = getValue("poi_issue_date");

                                    if (!poi_date.equalsIgnoreCase(""))
                                        setValueEnabled("poa_issue_date", poi_date);

                                }
                            }

                        }
                        else
                        {

                            if(strTag.equalsIgnoreCase("upc_date")){
                                // Expiry check against server time. Like the other validators, it
                                // gets the 0-based, unpadded month.
                                if (!SetProperDateforExpiry(calDay + "-" + calMonth + "-"
                                        + calYear, m_strServerTime)) {


                                    String strFlag = m_hshFieldReqired.get(strTag);

                                    if (strFlag != null && strFlag.equalsIgnoreCase("true")) {
                                        if (m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY")
                                                && !m_lstErrorFields.contains(m_Datebox.getId()))
                                            m_lstErrorFields.add(m_Datebox.getId());

                                    }

                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.toast_properdate),
                                            Toast.LENGTH_LONG).show();

                                } else {

                                    m_Datebox.setError(null);

                                    String strDate = "";
                                    calMonth += 1;
                                    if (calMonth < 10) {

                                        if (calDay < 10) {
                                            strDate = "0" + calDay + "-"
                                                    + "0" + calMonth + "-"
                                                    + calYear;

                                        } else {
                                            strDate = calDay + "-"
                                                    + "0" + calMonth
                                                    + "-" + calYear;
                                        }
                                    } else if (calDay < 10) {
                                        strDate = "0" + calDay + "-"
                                                + calMonth + "-"
                                                + calYear;
                                    } else {
                                        strDate = calDay + "-"
                                                + calMonth + "-"
                                                + calYear;

                                    }

                                    m_Datebox.setText(strDate);

                                    if (m_lstErrorFields.contains(m_Datebox.getId()))
                                        m_lstErrorFields.remove(Integer.valueOf(m_Datebox.getId()));

                                }
                            }
                            else
                            {
                                if(strTag.equalsIgnoreCase("visa_validity")){

                                    // Only case 2 validates the visa date here. Other cases hand a
                                    // padded, 1-based date to setFutureDate.
                                    if (m_nCase == 2) {
                                        if (!SetProperDateforVisaExpiry(calDay + "-" + calMonth + "-"
                                                + calYear, m_strServerTime)) {
                                            String strFlag = m_hshFieldReqired.get(strTag);

                                            if (strFlag != null && strFlag.equalsIgnoreCase("true")) {
                                                if (m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY")
                                                        && !m_lstErrorFields.contains(m_Datebox.getId()))
                                                    m_lstErrorFields.add(m_Datebox.getId());

                                            }

                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    getResources().getString(R.string.txt_visa_exp),
                                                    Toast.LENGTH_LONG).show();


                                        } else {

                                            m_Datebox.setError(null);

                                            String strDate = "";
                                            calMonth += 1;
                                            if (calMonth < 10) {

                                                if (calDay < 10) {
                                                    strDate = "0" + calDay + "-"
                                                            + "0" + calMonth + "-"
                                                            + calYear;

                                                } else {
                                                    strDate = calDay + "-"
                                                            + "0" + calMonth
                                                            + "-" + calYear;
                                                }
                                            } else if (calDay < 10) {
                                                strDate = "0" + calDay + "-"
                                                        + calMonth + "-"
                                                        + calYear;
                                            } else {
                                                strDate = calDay + "-"
                                                        + calMonth + "-"
                                                        + calYear;

                                            }

                                            m_Datebox.setText(strDate);

                                            if (m_lstErrorFields.contains(m_Datebox.getId()))
                                                m_lstErrorFields.remove(Integer.valueOf(m_Datebox.getId()));

                                        }

                                    } else {

                                        calMonth += 1;
                                        // Compact form of the same padding. Day 7 of month 11
                                        // gives "07-11-YYYY".
                                        String strDate = (calDay < 10 ? "0" + calDay : calDay) + "-" + (calMonth < 10 ? "0" + (calMonth) : calMonth) + "-" + calYear;

                                        setFutureDate(strDate, m_strServerTime, m_Datebox);
                                    }
                                }
                                else {
                                    // Any other tag is accepted without validation and its error
                                    // flag is cleared.
                                    String strDate = "";
                                    calMonth += 1;
                                    if (calMonth < 10) {

                                        if (calDay < 10) {
                                            strDate = "0" + calDay + "-"
                                                    + "0" + calMonth + "-"
                                                    + calYear;

                                        } else {
                                            strDate = calDay + "-"
                                                    + "0" + calMonth
                                                    + "-" + calYear;
                                        }
                                    } else if (calDay < 10) {
                                        strDate = "0" + calDay + "-"
                                                + calMonth + "-"
                                                + calYear;
                                    } else {
                                        strDate = calDay + "-"
                                                + calMonth + "-"
                                                + calYear;

                                    }

                                    m_Datebox.setText(strDate);

                                    m_Datebox.setError(null);
                                    if (m_lstErrorFields.contains(m_Datebox.getId()))
                                        m_lstErrorFields.remove(Integer.valueOf(m_Datebox.getId()));

                                }

                            }




                        }
                    }


                } catch (Exception e) {
                    // Any exception leaves the box as it was. The dialog is still dismissed below.
                    e.getMessage();
                }
                datePickDialog.dismiss();
            }
        });

        ((RippleView) datePickDialog.findViewById(R.id.text_cancel))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        datePickDialog.dismiss();

                    }
                });

        datePickDialog.show();

    }

    /**
     * Rebuilds a comma list without items equal to rem, ignoring case. Each kept item gets a
     * leading comma, so "a,b,c" minus "b" gives ",a,c". Input with no comma returns "", even when
     * its one item differs from rem.
     */
    public String RemoveItem(String resultString,String rem) {

        String strResult = "";

        if (resultString.contains(",")) {
            String logicHierArr[] = resultString.split(",");

            for (String h : logicHierArr) {
                if (!h.equalsIgnoreCase(rem)) {
                    strResult += ("," + h);

                }

            }

        }
        return strResult;
    }

    /**
     * Blocking alert that can only be closed with OK. OK closes every activity in the task and
     * opens Login.
     */
    public void AppAlert(String p_strTitle, String p_strMsg) {
        Dialog AppAlert;
        final Dialog AppAlertBoxRef = AppAlert = new Dialog(this,
                R.style.LightThemeSelector);
        AppAlert.setCancelable(true);
        AppAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = null;
        View view = null;
        inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // This overrides the setCancelable(true) above, so the back key cannot dismiss the alert.
        AppAlert.setCancelable(false);
        view = inflater.inflate(R.layout.alerts, null, false);
        AppAlert.setCanceledOnTouchOutside(false);
        AppAlertBoxRef.setContentView(view);
        AppAlert.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);

        LinearLayout alertMainLL = (LinearLayout) AppAlert
                .findViewById(R.id.ll_alertMain);

        TextView alertTitleTV = (TextView) AppAlert
                .findViewById(R.id.tv_alertTitle);
        alertTitleTV.setText(p_strTitle);
        alertTitleTV.setTypeface(m_TypeaFace_Bold);

        ImageView alertIcon = (ImageView) AppAlert
                .findViewById(R.id.img_alertIcon);
        alertIcon.setBackgroundResource(R.drawable.info_ic);

        gradientDrawable.setColor(Color.parseColor("#3034ed"));
        alertMainLL.setBackgroundDrawable(gradientDrawable);

        TextView alertMsgTV = (TextView) AppAlert
                .findViewById(R.id.tv_alertMessage);
        alertMsgTV.setText(p_strMsg);
        alertMsgTV.setTypeface(m_TypeaFace_Light);
        alertMsgTV.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView dialogButton = (RippleView) AppAlert
                .findViewById(R.id.text_ok);
        dialogButton.setTypeface(m_TypeaFace_Light);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed before finishAffinity, so its window is gone before the
                // activity finishes.
                AppAlertBoxRef.dismiss();
                finishAffinity();
                System.gc();
                Intent intent = new Intent(EVerificationForm.this, Login.class);
                // CLEAR_TOP brings an existing Login instance forward instead of stacking a new
                // one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        AppAlert.show();

    }

    /**
     * Blocking alert for a failed validation. On OK it clears the pan_gir_uid field so the value
     * must be entered again.
     */
    public void AppAlert_Validation(String p_strTitle, String p_strMsg) {
        Dialog AppAlert_Validation;
        final Dialog validation_alertBoxRef = AppAlert_Validation = new Dialog(this,
                R.style.LightThemeSelector);
        AppAlert_Validation.setCancelable(true);
        AppAlert_Validation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = null;
        View view = null;
        inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(
                        getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // This overrides the earlier setCancelable(true), so OK is the only way out.
        AppAlert_Validation.setCancelable(false);
        view = inflater.inflate(R.layout.alerts, null, false);
        AppAlert_Validation.setCanceledOnTouchOutside(false);

        validation_alertBoxRef.setContentView(view);
        AppAlert_Validation.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);

        LinearLayout alertMainLL = (LinearLayout) AppAlert_Validation
                .findViewById(R.id.ll_alertMain);

        TextView alertTitleTV = (TextView) AppAlert_Validation
                .findViewById(R.id.tv_alertTitle);
        alertTitleTV.setText(p_strTitle);
        alertTitleTV.setTypeface(m_TypeaFace_Bold);

        ImageView alertIcon = (ImageView) AppAlert_Validation
                .findViewById(R.id.img_alertIcon);
        alertIcon.setBackgroundResource(R.drawable.info_ic);

        gradientDrawable.setColor(Color.parseColor("#3034ed"));
        alertMainLL.setBackgroundDrawable(gradientDrawable);

        TextView alertMsgTV = (TextView) AppAlert_Validation
                .findViewById(R.id.tv_alertMessage);
        alertMsgTV.setText(p_strMsg);
        alertMsgTV.setTypeface(m_TypeaFace_Light);
        alertMsgTV.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView dialogButton = (RippleView) AppAlert_Validation
                .findViewById(R.id.text_ok);
        dialogButton.setTypeface(m_TypeaFace_Light);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                validation_alertBoxRef.dismiss();
                View view = m_ScrollView.findViewWithTag("pan_gir_uid");
                // The field may be absent from the form. When present, it must be an EditText or
                // the cast throws.
                if (view != null) {
                    EditText pan = (EditText) view;
                    pan.setText("");
                }
            }
        });
        AppAlert_Validation.show();


    }

    /*
     * Aadhar upload error Alerts
     * */

    public void Aadhar_upload_error_Alert(String p_strTitle, String p_strMsg) {
        Dialog AppAlert;
        final Dialog Aadhar_upload_error_Alert=AppAlert = new Dialog(this,
                R.style.LightThemeSelector);
        AppAlert.setCancelable(true);
        AppAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = null;
        View view = null;
        inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(
                        getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // This overrides the earlier setCancelable(true), so OK is the only way out.
        AppAlert.setCancelable(false);
        view = inflater.inflate(R.layout.alerts, null, false);
        AppAlert.setCanceledOnTouchOutside(false);

        Aadhar_upload_error_Alert.setContentView(view);
        AppAlert.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);

        LinearLayout alertMainLL = (LinearLayout) AppAlert
                .findViewById(R.id.ll_alertMain);

        TextView alertTitleTV = (TextView) AppAlert
                .findViewById(R.id.tv_alertTitle);
        alertTitleTV.setText(p_strTitle);
        alertTitleTV.setTypeface(m_TypeaFace_Bold);

        ImageView alertIcon = (ImageView) AppAlert
                .findViewById(R.id.img_alertIcon);
        alertIcon.setBackgroundResource(R.drawable.info_ic);

        gradientDrawable.setColor(Color.parseColor("#3034ed"));
        alertMainLL.setBackgroundDrawable(gradientDrawable);

        TextView alertMsgTV = (TextView) AppAlert
                .findViewById(R.id.tv_alertMessage);
        alertMsgTV.setText(p_strMsg);
        alertMsgTV.setTypeface(m_TypeaFace_Light);
        alertMsgTV.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView dialogButton = (RippleView) AppAlert
                .findViewById(R.id.text_ok);
        dialogButton.setTypeface(m_TypeaFace_Light);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SimAllotment_latest.nResultCode = 1;
                // setResult must run before finish, or the caller does not receive the code.
                setResult(1);
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                Aadhar_upload_error_Alert.dismiss();
            }
        });
        AppAlert.show();
    }
}

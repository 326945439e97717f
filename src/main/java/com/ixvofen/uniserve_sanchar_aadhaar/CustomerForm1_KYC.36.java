package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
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
 * Form screen that also takes the callback interfaces of the imported capture SDKs and acts as an
 * uncaught-exception handler.
 */
public class CustomerForm1_KYC extends Activity implements
        ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        java.lang.Thread.UncaughtExceptionHandler,
        MFS100Event {


    Intent intent;
    CheckBox chk_poa_same_poi;
    /**
     * Holds the view IDs of date fields that are currently invalid.
     */
    List<Integer> m_lstErrorFields;

    AlertClass m_alert;
    List<String> m_monthsList;
    HashMap<String, String> m_hshFieldReqired;
    /**
     * Holds the first date picker used for each date-field tag, in the order the tags were first
     * seen.
     */
    LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    String m_strServerTime;

    int m_nCase;
    int value, m_nAge;
    int m_nDay;
    int m_nMonth;
    int m_nYear;

    /**
     * calDay, calMonth and calYear carry the picker's selection from the dialog to the Done
     * handler. calMonth is zero-based until formatting.
     */
    private int calDay;
    private int calMonth;
    private int calYear;
    TextView m_Datebox;


    //******************** To show Date picker...**************//
    void showDatePicker(String dateType) {
        final Dialog datePickDialog = new Dialog(this, R.style.AppBaseTheme);
        datePickDialog.setCancelable(true);
        datePickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) CustomerForm1_KYC.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.custom_date_dialog,
                null, false);

        datePickDialog.setCanceledOnTouchOutside(true);
        datePickDialog.setContentView(dialogView);
        datePickDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));
        int setDay = 0;
        int setMonth = 0;
        int setYear = 0;
        String strDate = m_Datebox.getText().toString().trim();
        // The placeholder text and the 01-01-1900 default both fall back to m_nDay, m_nMonth and
        // m_nYear. For example, 5, 3 and 1990 build "5-3-1990", which then parses as day 5, month
        // 3, year 1990.
        if (strDate.equalsIgnoreCase("DD-MM-YYYY")
                || strDate.equalsIgnoreCase("01-01-1900")) {
            strDate = Integer.toString(m_nDay) + "-"
                    + Integer.toString(m_nMonth) + "-"
                    + Integer.toString(m_nYear);
        }
        // Text with neither "-" nor "/" leaves day, month and year at 0, so init receives month
        // -1.
        if (strDate.contains("-")) {

            String[] strDateTime = strDate.split("-");
            setDay = Integer.parseInt(strDateTime[0]);
            setMonth = Integer.parseInt(strDateTime[1]);
            setYear = Integer.parseInt(strDateTime[2]);

        } else if (strDate.contains("/")) {

            String[] strDateTime = strDate.split("/");
            setDay = Integer.parseInt(strDateTime[0]);

            // A month longer than two characters is taken as a name and looked up in m_monthsList.
            // A name missing from the list gives indexOf -1 and so month 0.
            if (strDateTime[1].length() > 2) {
                setMonth = m_monthsList.indexOf(strDateTime[1]) + 1;
            } else {
                setMonth = Integer.parseInt(strDateTime[1]);
            }

            setYear = Integer.parseInt(strDateTime[2]);
        }

        // calMonth holds the zero-based Calendar month from here until a Done branch adds 1 just
        // before writing the text. The day and year are unchanged.
        calMonth = setMonth - 1;
        calDay = setDay;
        calYear = setYear;
        final MyDatePicker datePicker = (MyDatePicker) datePickDialog
                .findViewById(R.id.datePicker1);
        try {
            // The picker allows years 1900 to 2500. A failing init is passed to CaughtException,
            // and the dialog still opens.
            datePicker.setStartYear(1900);
            datePicker.setEndYear(2500);
            datePicker.init(calYear, calMonth, calDay);
        } catch (Exception e) {
            CaughtException(e);
        }

        datePicker
                .setDateChangedListener(new MyDatePicker.DateWatcher() {
                    @Override
                    public void onDateChanged(Calendar c) {
                        Log.e("",
                                c.get(Calendar.MONTH) + " "
                                        + c.get(Calendar.DAY_OF_MONTH) + " "
                                        + c.get(Calendar.YEAR));
                        // The listener stores the picker's zero-based month, day and year for the
                        // Done handler to read.
                        calMonth = c.get(Calendar.MONTH);
                        calDay = c.get(Calendar.DAY_OF_MONTH);
                        calYear = c.get(Calendar.YEAR);
                    }
                });

        RippleView text_Done = (RippleView) datePickDialog
                .findViewById(R.id.text_done);
        text_Done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Calendar cal = Calendar.getInstance();
                    String strsetDate = calDay + "/" + calMonth + "/"
                            + calYear;
                    String strcurrentDate = cal.get(Calendar.DAY_OF_MONTH)
                            + "/" + cal.get(Calendar.MONTH) + "/"
                            + cal.get(Calendar.YEAR);
                    GregorianCalendar setDt = new GregorianCalendar(calYear,
                            calMonth, calDay);
                    Calendar currentDt = Calendar.getInstance();
                    // Branching goes by the tag of m_Datebox, not by the dateType argument of
                    // showDatePicker.
                    String dateType = (String) m_Datebox.getTag();

                    // Only the first picker for each tag is stored. Later pickers for the same tag
                    // do not replace it.
                    if (!m_hshDatePickerViews.containsKey(dateType))
                        m_hshDatePickerViews.put(dateType, datePicker);

                    if (dateType.equalsIgnoreCase("dob")
                            || dateType.equalsIgnoreCase("DateOfBirth")) {

                        // The date is accepted only if it falls on or before today minus m_nAge
                        // years, so the customer is at least m_nAge old. setDt is at midnight and
                        // currentDt keeps the current time, so the exact cutoff day passes through
                        // before(), not equals().
                        currentDt.add(Calendar.YEAR, -m_nAge);
                        System.out.println("Date of birth : setDt " + setDt
                                + " currentDt " + currentDt);
                        if (setDt.before(currentDt) || setDt.equals(currentDt)) {
                            // Adding 1 in place returns to the 1-to-12 month for display. The
                            // field is re-read from the text the next time the picker opens, so
                            // the change does not carry over.
                            calMonth = calMonth + 1;
                            // Day and month are zero-padded to two digits. For example, day 5 with
                            // picker month 2 (March) becomes "05-03-" followed by the year.
                            String strselectedDate = (calDay < 10 ? "0"+ calDay : calDay)
                                    + "-"
                                    + (calMonth < 10 ? "0"+ calMonth : calMonth)
                                    + "-" + calYear;
                            m_Datebox.setError(null);
                            m_Datebox.setText(strselectedDate);
                            int age = CalculateAge(m_Datebox.getText().toString());
                            setValue("cust_age", String.valueOf(age));
                        } else {
                            // A date that is too recent is rejected: the box keeps its old text
                            // and a toast names the minimum age.
                            removeDialog(1);
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.toast_dateofbirth) + " "
                                            + m_nAge + " "
                                            + getString(R.string.toast_dobyears),
                                    Toast.LENGTH_LONG).show();
                        }

                    } else if (dateType.equalsIgnoreCase("poi_issue_date")
                            || dateType.equalsIgnoreCase("poa_issue_date")) {

                        if (!SetProperDate(calDay + "-" + calMonth + "-"
                                + calYear, getValue("dob"), m_strServerTime)) {

                            // An invalid issue date marks the field as an error only while it
                            // still shows the placeholder. An earlier valid date is left in place.
                            if (m_Datebox.getText().toString()
                                    .equalsIgnoreCase("DD-MM-YYYY")) {
                                if (!m_lstErrorFields.contains(m_Datebox
                                        .getId()))
                                    m_lstErrorFields.add(m_Datebox.getId());
                            }

                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.toast_properdate),
                                    Toast.LENGTH_LONG).show();

                        } else {

                            m_Datebox.setError(null);
                            // Integer.valueOf makes this remove(Object), which drops the stored
                            // view ID; passing the int would call remove(int) and treat the ID as
                            // a list index.
                            if (m_lstErrorFields.contains(m_Datebox.getId()))
                                m_lstErrorFields.remove(Integer
                                        .valueOf(m_Datebox.getId()));

                            calMonth = calMonth + 1;
                            String strselectedDate = (calDay < 10 ? "0"+ calDay : calDay)
                                    + "-"
                                    + (calMonth < 10 ? "0"+ calMonth : calMonth)
                                    + "-" + calYear;

                            m_Datebox.setText(strselectedDate);
                            // In case 0, a valid POI issue date is also copied into the POA issue
                            // date, but only when the POI value is not empty.
                            if (m_nCase == 0
                                    && dateType.equalsIgnoreCase("poi_issue_date")) {
                                String issue_date = getValue("poi_issue_date");
                                if (!issue_date.equalsIgnoreCase("")) {
                                	setValueEnabled("poa_issue_date", issue_date);
                                }
                            }
                        }
                    } else if (dateType.equalsIgnoreCase("upc_date")) {

                        if (!SetProperDateforExpiry(calDay + "-" + calMonth + "-"
                                + calYear, m_strServerTime)) {

                            String strRequired = m_hshFieldReqired.get(dateType);
                            // An invalid date marks the field as an error only when it is flagged
                            // "true" as required and still shows the placeholder.
                            if (strRequired != null
                                    && strRequired.equalsIgnoreCase("true")
                                    && m_Datebox.getText().toString()
                                    .equalsIgnoreCase("DD-MM-YYYY")) {
                                if (!m_lstErrorFields.contains(m_Datebox
                                        .getId()))
                                    m_lstErrorFields.add(m_Datebox.getId());
                            }

                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.toast_properdate),
                                    Toast.LENGTH_LONG).show();

                        } else {
                            m_Datebox.setError(null);
                            calMonth = calMonth + 1;
                            String strselectedDate = (calDay < 10 ? "0"+ calDay : calDay)
                                    + "-"
                                    + (calMonth < 10 ? "0"+ calMonth : calMonth)
                                    + "-" + calYear;

                            m_Datebox.setText(strselectedDate);
                            if (m_lstErrorFields.contains(m_Datebox.getId()))
                                m_lstErrorFields.remove(Integer
                                        .valueOf(m_Datebox.getId()));
                        }

                    } else if (dateType.equalsIgnoreCase("visa_validity")) {

                        // Case 3 validates against the passport expiry. Every other case goes
                        // straight to setFutureDate.
                        if (m_nCase == 3) {

                            if (getValue("passport_expiry")
                                    .equalsIgnoreCase("DD-MM-YYYY")) {

                                // The passport expiry must be chosen first. This return also skips
                                // the POA copy at the end of the handler.
                                m_alert.showToast("Please select Passport expiry date");
                                datePickDialog.dismiss();
                                return;
                            }

                            if (!SetProperDateforVisaExpiry(calDay + "-"
                                    + calMonth + "-" + calYear, m_strServerTime, m_Datebox)) {

                                String strRequired = m_hshFieldReqired.get(dateType);
                                if (strRequired != null
                                        && strRequired.equalsIgnoreCase("true")) {

                                    if (m_Datebox
                                            .getText()
                                            .toString()
                                            .equalsIgnoreCase("DD-MM-YYYY")) {

                                        if (!m_lstErrorFields.contains(m_Datebox
                                                .getId()))
                                            m_lstErrorFields.add(m_Datebox
                                                    .getId());
                                    } else {

                                        // The date is a required one that failed validation, but
                                        // the field already held a date. The new date is still
                                        // written and the field stays in the error list.
                                        calMonth = calMonth + 1;
                                        String strselectedDate = (calDay < 10 ? "0"
                                                + calDay
                                                : calDay)
                                                + "-"
                                                + (calMonth < 10 ? "0"
                                                + calMonth
                                                : calMonth) + "-"
                                                + calYear;

                                        m_Datebox.setText(strselectedDate);

                                        if (!m_lstErrorFields.contains(m_Datebox
                                                .getId()))

                                            m_lstErrorFields.add(m_Datebox
                                                    .getId());
                                    }
                                }
                            } else {

                                m_Datebox.setError(null);
                                calMonth = calMonth + 1;
                                String strselectedDate = (calDay < 10 ? "0"
                                        + calDay : calDay)
                                        + "-"
                                        + (calMonth < 10 ? "0" + calMonth
                                        : calMonth)
                                        + "-"
                                        + calYear;

                                // check_visa_expiry receives the new date before it is written
                                // into the box.
                                check_visa_expiry(strselectedDate,
                                        getValue("passport_expiry"),
                                        m_Datebox);
                                m_Datebox.setText(strselectedDate);
                                if (m_lstErrorFields.contains(m_Datebox.getId()))
                                    m_lstErrorFields.remove(Integer
                                            .valueOf(m_Datebox.getId()));
                            }

                        } else {

                            calMonth = calMonth + 1;
                            String strselectedDate = (calDay < 10 ? "0" + calDay
                                    : calDay)
                                    + "-"
                                    + (calMonth < 10 ? "0" + calMonth
                                    : calMonth) + "-" + calYear;

                            setFutureDate(strselectedDate, m_strServerTime,
                                    m_Datebox);
                        }

                    } else if (dateType.equalsIgnoreCase("passport_expiry")) {

                        calMonth = calMonth + 1;
                        String strselectedDate = (calDay < 10 ? "0" + calDay
                                : calDay)
                                + "-"
                                + (calMonth < 10 ? "0" + calMonth : calMonth)
                                + "-" + calYear;
                        setFutureDate(strselectedDate, m_strServerTime,
                                m_Datebox);

                    } else {

                        calMonth = calMonth + 1;
                        String strselectedDate = (calDay < 10 ? "0" + calDay
                                : calDay)
                                + "-"
                                + (calMonth < 10 ? "0" + calMonth : calMonth)
                                + "-" + calYear;
                        m_Datebox.setText(strselectedDate);
                        m_Datebox.setError(null);
                        if (m_lstErrorFields.contains(m_Datebox.getId()))
                            m_lstErrorFields.remove(Integer
                                    .valueOf(m_Datebox.getId()));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                // This runs after every Done path except the early return above, even if the
                // branch threw. That keeps the POA issue date equal to the POI one while the box
                // is checked.
                if (chk_poa_same_poi.isChecked())
                    setValue("poa_issue_date", getValue("poi_issue_date"));

                // The dialog is closed whether the date was accepted or rejected.
                datePickDialog.dismiss();
            }
        });

        RippleView text_cancel = (RippleView) datePickDialog
                .findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickDialog.dismiss();
            }
        });

        datePickDialog.show();
    }


    /**
     * Returns every comma-separated value that does not match strItem, ignoring case. Each kept
     * value is prefixed with a comma, so "a,b,c" with "b" gives ",a,c". Input without a comma
     * always gives "".
     */
    public String RemoveItem(String strValues, String strItem) {

        String strFinalValue = "";

        if (strValues.contains(",")) {

            String[] strWithoutCommaValues = strValues.split(",");

            for (String strOneValue : strWithoutCommaValues) {

                if (!strOneValue.equalsIgnoreCase(strItem))

                    strFinalValue = strFinalValue + "," + strOneValue;
            }
        }
        return strFinalValue;
    }


    //*****************ONE BUTTON ALERT, OK RETURNS TO LOGIN********************************
    public void AppAlert(String strMsgTitle, String strMsg) {
        final Dialog m_alertdialog = new Dialog(CustomerForm1_KYC.this,
                R.style.LightThemeSelector);
        m_alertdialog.setCancelable(true);
        m_alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This later call overrides setCancelable(true), so Back cannot close the alert and OK is
        // the only way out.
        m_alertdialog.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater
                .inflate(R.layout.alerts, null, false);

        m_alertdialog.setCanceledOnTouchOutside(false);
        m_alertdialog.setContentView(dialogView);
        m_alertdialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(R.color.transperant));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);

        LinearLayout ll_alertMain = (LinearLayout) m_alertdialog
                .findViewById(R.id.ll_alertMain);
        TextView tv_alertTitle = (TextView) m_alertdialog
                .findViewById(R.id.tv_alertTitle);
        tv_alertTitle.setText(strMsgTitle);
        tv_alertTitle.setTypeface(m_TypeaFace_Bold);

        ImageView img_alertIcon = (ImageView) m_alertdialog
                .findViewById(R.id.img_alertIcon);

        img_alertIcon.setBackgroundResource(R.drawable.info_ic);

        drawable.setColor(Color.parseColor("#3034ed"));
        ll_alertMain.setBackgroundDrawable(drawable);

        TextView tv_alertMessage = (TextView) m_alertdialog
                .findViewById(R.id.tv_alertMessage);
        tv_alertMessage.setText(strMsg);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(getApplicationContext().getResources()
                .getColor(R.color.white));

        RippleView text_ok = (RippleView) m_alertdialog.findViewById(R.id.text_ok);
        text_ok.setTypeface(m_TypeaFace_Light);
        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_alertdialog.dismiss();

                // finishAffinity closes this task's activities before Login starts, so Back cannot
                // return to the form.
                finishAffinity();
                System.gc();
                Intent i = new Intent(CustomerForm1_KYC.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);

            }
        });

        m_alertdialog.show();
    }

}

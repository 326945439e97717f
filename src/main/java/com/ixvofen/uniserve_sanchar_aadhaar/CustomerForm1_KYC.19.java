package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds the KYC form at runtime and also serves as its own uncaught exception
 * handler, task callback and fingerprint device event listener.
 */
public class CustomerForm1_KYC extends Activity implements
        Thread.UncaughtExceptionHandler, ITaskCompleteListener,
        MFS100Event, SGFingerPresentEvent ,AuthBfdCap{
    LinearLayout.LayoutParams layoutParams;
    LinearLayout m_ScrollView;
    LinkedHashMap<String, Object> m_hmForm,
            m_ValidationMap;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    List<Integer> m_lstErrorFields;
    List<String> m_lstDateFields, m_monthsList;
    int m_nYear, m_nMonth, m_nDay, m_nFrom, m_nDisplayWidth;
    Integer m_nControlID;
    TableRow m_TableRow, m_TableRow1;
    TextView m_Datebox;
    private SpannableString strStar;
    View.OnFocusChangeListener focusListenerInstance;

    @SuppressWarnings("deprecation")
    public void createDateBox(String strLabel, String strValue, String strRequired, String strVisible, final String strFieldName) {

        TextView tvLabel = new TextView(CustomerForm1_KYC.this);
        tvLabel.setGravity(Gravity.LEFT);
        setTextAppearance(tvLabel);
        tvLabel.setPadding(1, 10, 0, 5);
        tvLabel.setTag("label" + strFieldName);
        final TextView Datebox = new TextView(CustomerForm1_KYC.this);
        // The id is incremented before use, so the error list, m_hmFomIDs and the view all share
        // this one new id.
        Datebox.setId(++m_nControlID);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString com_value;
        com_value = new SpannableString(strLabel);
        com_value.setSpan(new ForegroundColorSpan(Color.WHITE), 0, com_value.length(), 0);
        builder.append(com_value);
        if (strRequired != null && strRequired.equalsIgnoreCase("true")) {
            builder.append(strStar);
            tvLabel.setText(builder, TextView.BufferType.SPANNABLE);
            // A required field that starts empty is recorded as an error until it is filled.
            if ("".equals(strValue)) {

                m_lstErrorFields.add(m_nControlID);
            }
        } else
            tvLabel.setText(builder, TextView.BufferType.SPANNABLE);
        // All three birth-date field names are tracked as "DOB". Other fields are tracked by their
        // label.
        if (strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") || strFieldName.equalsIgnoreCase("DateOfBirth") || strFieldName.equalsIgnoreCase("DateofBirth"))
            m_lstDateFields.add("DOB");
        else
            m_lstDateFields.add(strLabel);


        Datebox.setTag(strFieldName);
        Datebox.setFocusableInTouchMode(true);
        int width = m_nDisplayWidth - 14;
        Datebox.setMinWidth(width);
        Datebox.setMaxWidth(width);
        Datebox.setOnFocusChangeListener(focusListenerInstance);
        Datebox.setTextColor(Color.parseColor("#6E6C6D"));
        Datebox.setTextSize(17);
        Datebox.setBackgroundResource(R.drawable.edit_custom);
        Datebox.setPadding(10, 10, 10, 10);
        Datebox.setGravity(Gravity.CENTER_VERTICAL);
        String strDate;
        // strValue and strVisible must not be null.
        if (strValue.equals("")) {
            Datebox.setText("DD-MM-YYYY");
            strDate = Integer.toString(m_nDay) + "-" + Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);
        } else {
            try {
                // Values from this source are normalized to dd-MM-yyyy
                if (m_nFrom == 4) {
                    Date d = null;
                    if (strValue.contains("/")) {
                        // A slash value is read as day/month/year and rebuilt as month/day/year,
                        // so day 5 and month 3 become "3/5/…". A month longer than two characters
                        // is a name: its position in m_monthsList plus one is used, and the year
                        // is read as two digits.
                        String[] strDates = strValue.split("/");
                        int date = Integer.parseInt(strDates[0]);
                        int month = strDates[1].length();
                        SimpleDateFormat converter = new SimpleDateFormat("MM/dd/yyyy");
                        if (month > 2) {
                            month = (m_monthsList.indexOf(strDates[1]) + 1);
                            converter = new SimpleDateFormat("MM/dd/yy");
                        } else {
                            month = Integer.parseInt(strDates[1]);
                        }

                        strDate = month + "/" + date + "/" + Integer.parseInt(strDates[2]);
                        try {
                            // If parsing fails, d stays null, and formatting it throws into the
                            // outer catch. The box is then left without text.
                            d = converter.parse(strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else d = new Date(Long.parseLong(strValue));
                    String strForm = "dd-MM-yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(strForm);
                    strValue = sdf.format(d);
                }
                Datebox.setText(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Datebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which box was tapped in m_Datebox before a dialog opens. Issue dates use
                // the typed-entry dialog, and all other dates use the picker.
                m_Datebox = Datebox;
                if (strFieldName.equalsIgnoreCase("poi_issue_date") || strFieldName.equalsIgnoreCase("poa_issue_date"))
                    showDateEntryDialog(strFieldName);
                else showDatePicker(strFieldName);
            }
        });
        Datebox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Taking focus on touch-down means the view's own touch handling finds it already
                // focused, so the first tap also fires the click. Returning false keeps that
                // handling.
                Datebox.requestFocus();
                return false;
            }
        });
        // Only visible fields are put in m_ValidationMap.
        if (!strVisible.equalsIgnoreCase("true")) {
            tvLabel.setVisibility(View.GONE);
            Datebox.setVisibility(View.GONE);
            // m_nControlID is an Integer, so this calls List.remove(Object) and removes the id
            // value, not the entry at that index. A hidden field never counts as a missing
            // required entry.
            if (m_lstErrorFields.contains(m_nControlID))
                m_lstErrorFields.remove(m_nControlID);
        } else
            m_ValidationMap.put(strFieldName, Datebox);

        m_ScrollView.addView(tvLabel, layoutParams);
        m_ScrollView.addView(Datebox, layoutParams);

        m_hmFomIDs.put(m_nControlID, Datebox);
        m_hmForm.put(strFieldName, Datebox);
    }

    /**
     * Rewrites dd-MM-yyyy text as yyyy-MM-dd. Text that cannot be parsed is returned as given.
     */
    public String GetDate(String strDate) {
        String str = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        try {
            Date d = sdf.parse(strDate);
            String strForm = "yyyy-MM-dd";
            sdf = new SimpleDateFormat(strForm);
            strDate = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Month is 1-based, so ("5", 3, y) gives "5/Mar/y". A month outside 1..12 leaves Mon null, and
     * the result then contains "null".
     */
    public String GetDate(String Day, int Month, String Year) {
        String Mon = null;
        switch (Month - 1) {
            case 0:
                Mon = "Jan";
                break;
            case 1:
                Mon = "Feb";
                break;
            case 2:
                Mon = "Mar";
                break;
            case 3:
                Mon = "Apr";
                break;
            case 4:
                Mon = "May";
                break;
            case 5:
                Mon = "Jun";
                break;
            case 6:
                Mon = "Jul";
                break;
            case 7:
                Mon = "Aug";
                break;
            case 8:
                Mon = "Sep";
                break;
            case 9:
                Mon = "Oct";
                break;
            case 10:
                Mon = "Nov";
                break;
            case 11:
                Mon = "Dec";
                break;
        }
        String Date = Day + "/" + Mon + "/" + Year;
        System.out.println(Date);
        return Date;
    }

    public void createNumberBox(String strLabel, String strValue, int nRequired, int nLength) {
        TextView tvLabel = new TextView(CustomerForm1_KYC.this);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextColor(Color.WHITE);
        tvLabel.setPadding(1, 10, 0, 5);
        setTextAppearance(tvLabel);
        // The filters are set before setText, so an initial value longer than nLength is cut to
        // nLength.
        InputFilter[] filters = {new InputFilter.LengthFilter(nLength)};
        EditText et = new EditText(CustomerForm1_KYC.this);
        et.setFilters(filters);
        et.setId(++m_nControlID);
        // Any non-zero nRequired marks the field as required.
        if (nRequired != 0) {
            tvLabel.setText(strLabel + " *");
            if ("".equals(strValue)) {
                m_lstErrorFields.add(m_nControlID);
            }
        } else tvLabel.setText(strLabel);
        // Mobile and SIM numbers can be edited only when m_nFrom is 1.
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("MOBILE NUMBER"))
            et.setEnabled(false);
        et.setBackgroundResource(R.drawable.edit_custom);
        et.setPadding(10, 5, 10, 5);
        et.setTag(strLabel);
        et.setHint(strLabel);
        int width = m_nDisplayWidth - 14;
        et.setMinWidth(width);
        et.setMaxWidth(width);
        et.setSingleLine();
        et.setOnFocusChangeListener(focusListenerInstance);
        et.setText(strValue);
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("SIM NUMBER"))
            et.setEnabled(false);
        // Typed input is limited to digits, with no sign and no decimal point.
        DigitsKeyListener dkl = new DigitsKeyListener(false, false);
        et.setKeyListener(dkl);
        // The label and the field go into separate rows. The field is keyed by label in m_hmForm
        // and is not added to m_hmFomIDs.
        m_TableRow.addView(tvLabel, layoutParams);
        m_TableRow1.addView(et, layoutParams);
        m_hmForm.put(strLabel, et);
    }

}

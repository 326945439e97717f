package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    EditText m_editBarcode;

    Integer m_nControlID;
    int m_nDay, m_nMonth, m_nYear, m_nFrom, m_nDisplayWidth;

    List<String> m_lstDateFields,m_monthsList;
    List<Integer> m_lstErrorFields;
    LinkedHashMap<String, Object> m_hmForm, m_ValidationMap;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    View.OnFocusChangeListener focusListenerInstance;

    LinearLayout.LayoutParams layoutParams;
    TableRow m_TableRow,m_TableRow1;
    LinearLayout m_ScrollView;
    TextView m_Datebox;

    Intent intent;

    private void createBarCodeObj(final String strLabel, String strValue, int nWidth, int nRows, String strReqStatus, String Type) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);

        final EditText barCodeScanner = new EditText(this);
        m_editBarcode = barCodeScanner;
        // Every control takes the next id, so ids stay unique within the form. m_lstErrorFields
        // tracks required fields that start empty by these ids.
        m_nControlID += 1;
        barCodeScanner.setId(m_nControlID);

        if (strReqStatus != null && strReqStatus.equalsIgnoreCase("true")) {
            InputFilter[] Rank = new InputFilter[1];
            // nRows is used as the maximum number of characters, not as a row count.
            Rank[0] = new InputFilter.LengthFilter(nRows);
            barCodeScanner.setFilters(Rank);

            if (Type.equalsIgnoreCase("num")) {
                barCodeScanner.setInputType(InputType.TYPE_CLASS_NUMBER);

            } else if (Type.equalsIgnoreCase("alpha")) {

            } else if (Type.equalsIgnoreCase("alphanum")) {

            }

            textView.setText(strLabel + " *");

            if (strValue == "") {

                m_lstErrorFields.add(m_nControlID);
            }

        } else {

            textView.setText(strLabel);

        }
        barCodeScanner.setBackgroundResource(R.drawable.edit_custom);
        barCodeScanner.setPadding(10, 7, 0, 7);
        barCodeScanner.setTag(strLabel);
        barCodeScanner.setHint("Click to Scan CAF Number");

        barCodeScanner.setText(strValue);

        barCodeScanner.setSingleLine();
        barCodeScanner.setTextSize(18);
        // Setting the minimum and maximum to the same value fixes the width at 14 pixels less than
        // the display width.
        barCodeScanner.setMinWidth(m_nDisplayWidth - 14);
        barCodeScanner.setMaxWidth(m_nDisplayWidth - 14);
        // With no key listener the keyboard cannot edit the field, so its text only changes
        // through setText.
        barCodeScanner.setKeyListener(null);
        barCodeScanner.setOnFocusChangeListener(focusListenerInstance);

        barCodeScanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    m_editBarcode.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

                }
            }
        });

        barCodeScanner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                m_editBarcode.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                // Returning false lets the click listener still run after focus is taken and the
                // soft keyboard hidden.
                return false;
            }
        });

        m_TableRow.addView(textView);
        m_TableRow1.addView(barCodeScanner);
        m_hmForm.put(strLabel, barCodeScanner);
    }

    public void createDateBox(final String strLabel, String strValue, String strReqStatus, String strScreenView, String strFieldName) {

        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        setTextAppearance(textView);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);
        textView.setTag("label" + strFieldName);
        final TextView Datebox = new TextView(this);
        m_nControlID += 1;
        Datebox.setId(m_nControlID);

        if (strReqStatus != null && strReqStatus.equalsIgnoreCase("true"))
        {
            textView.setText(strLabel + " *");
            if (strValue == "") {
                m_lstErrorFields.add(m_nControlID);
            }
        } else
            textView.setText(strLabel);

        // All three date-of-birth spellings are recorded under the single key "DOB", and other
        // dates under their label.
        if (strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") || strFieldName.equalsIgnoreCase("DateOfBirth") || strFieldName.equalsIgnoreCase("DateofBirth"))
            m_lstDateFields.add("DOB");
        else
            m_lstDateFields.add(strLabel);

        Datebox.setTag(strFieldName);
        Datebox.setFocusableInTouchMode(true);
        Datebox.setMinWidth(m_nDisplayWidth - 14);
        Datebox.setMaxWidth(m_nDisplayWidth - 14);
        Datebox.setOnFocusChangeListener(focusListenerInstance);
        Datebox.setTextColor(Color.parseColor("#6E6C6D"));
        Datebox.setTextSize(17);
        Datebox.setBackgroundResource(R.drawable.edit_custom);
        Datebox.setPadding(10, 10, 10, 10);
        Datebox.setGravity(Gravity.CENTER_VERTICAL);
        if (strValue.equals(""))
        {
            Datebox.setText("DD-MM-YYYY");
            strValue = Integer.toString(m_nDay)+"-"+Integer.toString(m_nMonth)+"-"+Integer.toString(m_nYear);
        } else {
            try {
                // Stored values are either day/month/year (numeric or short month name) or epoch millis; show them as dd-MM-yyyy
                if(m_nFrom==4) {
                    Date remDatetime=null;
                    if(strValue.contains("/")){
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        String[] arr=strValue.split("/");
                        int date=Integer.parseInt(arr[0]);
                        int len = arr[1].length();
                        int month;
                        if(len>2){
                            // A month longer than two characters is taken as a name and replaced
                            // by its position in m_monthsList plus one, and the pattern switches
                            // to a two-digit year. SimpleDateFormat still reads a four-digit year
                            // literally, and a two-digit one is placed within 80 years before or
                            // 20 years after the present.
                            month = m_monthsList.indexOf(arr[1])+1;
                            sdf = new SimpleDateFormat("MM/dd/yy");
                        }else{
                            month = Integer.parseInt(arr[1]);
                        }
                        int year=Integer.parseInt(arr[2]);
                        // Day and month are swapped to match the MM/dd pattern. For example,
                        // "05/03/1990" becomes "3/5/1990", which parses to 5 March 1990 and is
                        // shown as "05-03-1990".
                        String remDate= month + "/"+ date + "/"+ year;
                        try {
                            remDatetime = sdf.parse(remDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // Values without a slash are read as epoch milliseconds. A non-numeric
                        // value throws here, the outer catch handles it, and the box is left
                        // without text.
                        remDatetime = new Date(Long.parseLong(strValue));
                    }
                    // If parsing failed above, remDatetime is still null and formatting it throws
                    // into the outer catch, so the box shows nothing.
                    strValue = new SimpleDateFormat("dd-MM-yyyy").format(remDatetime);
                }
                Datebox.setText(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Datebox.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // This remembers which box the dialog or picker should fill. The issue dates of
                // POI and POA use the entry dialog, and every other field uses the picker.
                m_Datebox = Datebox;
                if(strFieldName.equalsIgnoreCase("poi_issue_date") || strFieldName.equalsIgnoreCase("poa_issue_date")){
                    showDateEntryDialog(strFieldName);
                }else {
                    showDatePicker(strFieldName);
                }
            }
        });

        Datebox.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                Datebox.requestFocus();

                return false;
            }
        });

        // Hidden date fields are never required and are never added to m_ValidationMap.
        if (!strScreenView.equalsIgnoreCase("true"))
        {
            textView.setVisibility(View.GONE);
            Datebox.setVisibility(View.GONE);
            // m_nControlID is an Integer, so remove(Object) is chosen and the id itself is
            // removed, not the element at that index.
            if (m_lstErrorFields.contains(m_nControlID))
                m_lstErrorFields.remove(m_nControlID);
        }
        else
            m_ValidationMap.put(strFieldName, Datebox);

        m_ScrollView.addView(textView, layoutParams);
        m_ScrollView.addView(Datebox, layoutParams);
        m_hmFomIDs.put(m_nControlID, Datebox);
        // Date boxes are keyed by field name, while the barcode and number boxes are keyed by
        // label.
        m_hmForm.put(strFieldName, Datebox);
    }

    /**
     * This turns dd-MM-yyyy into dd/MM/yyyy, so "07-11-1985" becomes "07/11/1985". Input that
     * fails to parse is returned unchanged.
     */
    public String GetDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date date1;
        try {
            date1 = format.parse(strDate);
            format = new SimpleDateFormat("dd/MM/yyyy");
            strDate = format.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    public String GetDate(String sDate, int nMonth, String sYear) {
        String sMonth = null;
        // nMonth is 1-based, while the Calendar constants start at 0. A month outside 1..12 leaves
        // sMonth null, and the result then contains "null".
        switch (nMonth - 1) {
            case Calendar.JANUARY:
                sMonth = "Jan";
                break;
            case Calendar.FEBRUARY:
                sMonth = "Feb";
                break;
            case Calendar.MARCH:
                sMonth = "Mar";
                break;
            case Calendar.APRIL:
                sMonth = "Apr";
                break;
            case Calendar.MAY:
                sMonth = "May";
                break;
            case Calendar.JUNE:
                sMonth = "Jun";
                break;
            case Calendar.JULY:
                sMonth = "Jul";
                break;
            case Calendar.AUGUST:
                sMonth = "Aug";
                break;
            case Calendar.SEPTEMBER:
                sMonth = "Sep";
                break;
            case Calendar.OCTOBER:
                sMonth = "Oct";
                break;
            case Calendar.NOVEMBER:
                sMonth = "Nov";
                break;
            case Calendar.DECEMBER:
                sMonth = "Dec";
                break;
        }

        // For example, ("05", 3, "1990") gives "05/Mar/1990".
        String sDOBDate = sDate + "/" + sMonth + "/" + sYear;
        System.out.println(sDOBDate);
        return sDOBDate;
    }

    public void createNumberBox(final String strLabel, String strValue, int nViewType, int nNoOfRows) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);
        setTextAppearance(textView);

        InputFilter[] Rank = new InputFilter[1];
        Rank[0] = new InputFilter.LengthFilter(nNoOfRows);

        final EditText editText = new EditText(this);

        editText.setFilters(Rank);
        m_nControlID += 1;
        editText.setId(m_nControlID);

        // A non-zero nViewType marks the field as required.
        if (nViewType != 0) {
            textView.setText(strLabel + " *");
            if (strValue == "") {
                m_lstErrorFields.add(m_nControlID);
            }
        } else
            textView.setText(strLabel);

        // Mobile and SIM numbers can only be edited when m_nFrom is 1.
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("MOBILE NUMBER")) {
            editText.setEnabled(false);
        }

        editText.setBackgroundResource(R.drawable.edit_custom);
        editText.setPadding(10, 10, 10, 10);
        editText.setTag(strLabel);
        editText.setHint(strLabel);
        editText.setMinWidth(m_nDisplayWidth - 14);
        editText.setMaxWidth(m_nDisplayWidth - 14);
        editText.setSingleLine();
        editText.setOnFocusChangeListener(focusListenerInstance);
        editText.setText(strValue);

        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("SIM NUMBER")) {
            editText.setEnabled(false);
        }

        // This allows digits only, with no sign and no decimal point, and it replaces any number
        // input type.
        editText.setKeyListener(new DigitsKeyListener(false, false));

        m_TableRow.addView(textView, layoutParams);
        m_TableRow1.addView(editText, layoutParams);
        m_hmForm.put(strLabel, editText);
    }

}

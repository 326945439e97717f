package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    int m_nDisplayWidth;
    boolean m_unique_multiple_value;
    String m_strProperty_Name, m_strProperty_Name1;

    int m_nFrom;


    List<Integer> m_lstErrorFields;
    Integer m_nControlID;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    LinkedHashMap<String, Object> m_hmForm, m_ValidationMap;

    LinearLayout m_ScrollView;

    private IntentFilter filter;
    final Context context;
    View.OnFocusChangeListener focusListenerInstance;

    private void createNumberBox(String propertyLabelName_numberbox, String value, final int nMinLength_numberbox, final int nMaxLength_numberbox, String show_numberbox, String hint, String hide_numberbox, String enable_numberbox, final String strFieldName) {

        TextView TVnumbervalueBox = new TextView(LandLineCustomerForm.this);
        TVnumbervalueBox.setGravity(Gravity.LEFT);
        setTextAppearance(TVnumbervalueBox);
        TVnumbervalueBox.setTextColor(Color.WHITE);
        TVnumbervalueBox.setPadding(1, 10, 0, 5);
        TVnumbervalueBox.setTag("label" + strFieldName);
        EditText ETNumberBox = new EditText(LandLineCustomerForm.this);
        // The id is raised before use and becomes the key in m_lstErrorFields and m_hmFomIDs.
        // m_nControlID must be set before the first call, or unboxing throws.
        m_nControlID = m_nControlID + 1;
        ETNumberBox.setId(m_nControlID);

        if (show_numberbox != null) {
            if (show_numberbox.equalsIgnoreCase("true")) {
                TVnumbervalueBox.setText(propertyLabelName_numberbox + " " + "*");

                // a mandatory field that starts empty is marked as an error until filled
                if ("".equals(value)) {
                    m_lstErrorFields.add(m_nControlID);
                }

            } else {
                TVnumbervalueBox.setText(propertyLabelName_numberbox);

            }
        } else {

            TVnumbervalueBox.setText(propertyLabelName_numberbox);

        }
        ETNumberBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nMaxLength_numberbox)});
        // This allows digits only, with no sign and no decimal point.
        ETNumberBox.setKeyListener(new DigitsKeyListener(false, false));


        ETNumberBox.setBackgroundResource(R.drawable.edit_custom);
        ETNumberBox.setPadding(10, 10, 10, 10);
        ETNumberBox.setTag(strFieldName);

        ETNumberBox.setText(value);

        // enable_numberbox and hide_numberbox must not be null, while show_numberbox may be null.
        if (enable_numberbox.equalsIgnoreCase("false")) {
            ETNumberBox.setEnabled(false);
        }
        if (m_nFrom != 1) {


            // When m_nFrom is not 1, the field whose label matches the property name is locked. In
            // mode 6 it is locked only if it already has a value, so an empty one can still be
            // filled in. Here value must not be null.
            if (!m_unique_multiple_value) {
                if (propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name)) {
                    if (m_nFrom != 6) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);
                    } else if (!value.equalsIgnoreCase("")) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);

                    }
                }
            } else {
                if (propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name)
                        || propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name1)) {
                    if (m_nFrom != 6) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);
                    } else if (!value.equalsIgnoreCase("")) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);

                    }
                }

            }
        }
        ETNumberBox.setSingleLine();
        // Setting the same minimum and maximum gives a fixed width, 14 pixels narrower than the
        // display width.
        ETNumberBox.setMinWidth(m_nDisplayWidth - 14);
        ETNumberBox.setMaxWidth(m_nDisplayWidth - 14);
        ETNumberBox.setOnFocusChangeListener(focusListenerInstance);

        // A hidden field leaves the error list and is not added to m_ValidationMap, so it never
        // blocks validation. indexOf gives an int position, so remove takes the index form.
        if (hide_numberbox.equalsIgnoreCase("true")) {
            TVnumbervalueBox.setVisibility(View.GONE);
            ETNumberBox.setVisibility(View.GONE);
            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_lstErrorFields.indexOf(m_nControlID));
            }
        } else {
            // Only visible fields are validated, but every field is still recorded in m_hmFomIDs
            // and m_hmForm.
            m_ValidationMap.put(strFieldName, ETNumberBox);
        }

        m_ScrollView.addView(TVnumbervalueBox);
        m_ScrollView.addView(ETNumberBox);

        m_hmFomIDs.put(m_nControlID, ETNumberBox);
        m_hmForm.put(strFieldName, ETNumberBox);

    }
    @SuppressWarnings("deprecation")
    public void setTextAppearance(TextView numberTV) {
        // Below API 23 the style is applied here through the deprecated overload. From API 23
        // nothing is applied.
        if (Build.VERSION.SDK_INT < 23) {
            numberTV.setTextAppearance(
                    context, android.R.style.TextAppearance_Medium
            );
        }
    }
    public InputFilter[] AlphaNumfilter(int nMaxLength_AlphaNumfilter) {


        InputFilter[] FilterArray = new InputFilter[2];
        // The length filter runs before the character filter, so the character check sees the
        // source after any truncation.
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaNumfilter);
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                // One disallowed character rejects the whole insertion. Pasting "ab-c" inserts
                // nothing at all.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;

    }

    public InputFilter[] AlphaFilter(int nMaxLength_AlphaFilter) {


        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaFilter);
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;

    }

    public InputFilter[] AlphaandSpaceFilter(int nMaxLength_AlphaandSpaceFilter) {
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaandSpaceFilter);
        FilterArray[1] = new InputFilter() {
            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                // A deletion arrives as an empty source, and the "+" in the pattern would reject
                // it without this check. The whole source is matched, so pasting "ab1" drops all
                // three characters.
                if (source.equals("")) {
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        return FilterArray;

    }

    public InputFilter getRegExpfilter(final String strpattern) {
        return new InputFilter() {
            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // Each character is matched alone, so the pattern must describe one character,
                // such as "[0-9]". Returning "" drops the whole inserted chunk, and null keeps it.
                for (int i = start; i < end; i++) {
                    String checkMe = String.valueOf(source.charAt(i));
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    public InputFilter[] getRegExpfilter1(final String strpattern, int nMaxLength_getRegExpfilter) {

        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_getRegExpfilter);

        // single typed characters are checked together with the existing text, pasted text on its own
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A single character is checked by appending it to the whole current text, so the
                // pattern must accept every prefix of a valid value: with "[6-9][0-9]*", typing 9
                // then 8 gives "9" and then "98", both accepted. A deletion has an empty source,
                // skips the loop and is accepted.
                if ((source.length()) <= 1) {
                    String ss = dest.toString();

                    for (int i = start; i < end; i++) {
                        ss = ss + String.valueOf(source.charAt(i));
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(ss);
                        boolean validity = match.matches();
                        if (!validity) {
                            return "";
                        }
                    }
                } else {

                    // Pasted text is matched on its own, without the existing text, so the pattern
                    // must also accept the pasted piece as a whole value.
                    String checkMe = String.valueOf(source);
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;
    }

    public InputFilter[] getRegExpfilter1(final String strpattern, int nMaxLength_getRegExpfilter, final String strFieldName) {

        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_getRegExpfilter);

        // like the two-argument version, but mobile number fields also show an error on rejected input
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This has the same prefix and paste rules as the two-argument version.
                if ((source.length()) <= 1) {
                    String ss = dest.toString();

                    for (int i = start; i < end; i++) {
                        ss = ss + String.valueOf(source.charAt(i));
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(ss);
                        boolean validity = match.matches();
                        if (!validity) {
                            if ((strFieldName.equalsIgnoreCase("alt_cont_no")) || (strFieldName.equalsIgnoreCase("gsm_number")) || (strFieldName.equalsIgnoreCase("alt_mobile_no")) || (strFieldName.equalsIgnoreCase("cust_mobile_no")) || (strFieldName.equalsIgnoreCase("sel_mob_no"))) {
                                try {
                                    View numbronly_view = m_ScrollView.findViewWithTag(strFieldName);
                                    if (numbronly_view != null && numbronly_view instanceof EditText) {
                                        EditText alternateCtn = (EditText) numbronly_view;
                                        alternateCtn.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return "";

                        }
                    }
                } else {

                    String checkMe = String.valueOf(source);
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        try {
                            // Only these field tags get the visible error. The view is found by
                            // tag, which works because createNumberBox tags the EditText with
                            // strFieldName. The input is rejected whether or not the error could
                            // be shown.
                            if ((strFieldName.equalsIgnoreCase("alt_cont_no")) || (strFieldName.equalsIgnoreCase("gsm_number")) || (strFieldName.equalsIgnoreCase("alt_mobile_no")) || (strFieldName.equalsIgnoreCase("cust_mobile_no")) || (strFieldName.equalsIgnoreCase("sel_mob_no"))) {
                                try {
                                    View numbronly_view = m_ScrollView.findViewWithTag(strFieldName);
                                    if (numbronly_view != null && numbronly_view instanceof EditText) {
                                        EditText alternateCtn = (EditText) numbronly_view;
                                        alternateCtn.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;
    }
}

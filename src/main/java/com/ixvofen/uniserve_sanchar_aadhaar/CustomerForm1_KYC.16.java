package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    private SpannableString strStar;
    HashMap<String, Integer> m_hshFieldMaxLength;
    List<Integer> m_lstErrorFields;
    LinearLayout m_ScrollView1;
    TableRow m_TableRow1;
    private IntentFilter filter;
    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;

    boolean bCheckPassportExpired;

    LinearLayout m_ScrollView;
    LinkedHashMap<String, Object> m_ValidationMap;
    HashMap<String, String> m_hshFieldReqired;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    String m_strTemplateKey;
    TableRow m_TableRow;
    List<String> m_lstMandatoryImages;

    /**
     * Builds a three-stage chain that caps the length, upper-cases the input, then accepts it only
     * while the text still matches regexPattern. Each filter sees the output of the one before it.
     */
    public InputFilter[] Change_Ifsc_Code_InputTyp(String regexPattern, int maxLength) {
        InputFilter[] filters = new InputFilter[] {
                new InputFilter.LengthFilter(maxLength),
                new InputFilter.AllCaps(),
                new InputFilter() {

                    // Returning null keeps the proposed change and returning "" drops it. A
                    // deletion has an empty source, so the loop below never runs and deletions are
                    // always accepted.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // When more than one character arrives at once, as with a paste or an
                        // autocomplete replacement, the incoming text is matched on its own,
                        // without the existing text.
                        if (source.length() > 1) {

                            String pData = (String.valueOf(source));

                            Pattern patternObj = Pattern.compile(regexPattern);
                            Matcher matcherObj = patternObj.matcher(pData);
                            if (matcherObj.matches()) {

                            } else {
                                return "";
                            }
                        } else {

                            // When a single character is typed, the candidate is the existing text
                            // followed by the typed characters. For example, with dest "AB" and
                            // the character "1", "AB1" is tested.
                            String enterData = "";
                            for (int i = start; i < end; i++) {
                                enterData += String.valueOf(source.charAt(i));
                                Pattern patternObj = Pattern.compile(regexPattern);
                                Matcher matcherObj = patternObj.matcher(dest + enterData);
                                if (matcherObj.matches()) {

                                } else {
                                    return "";
                                }
                            }
                        }
                        return null;
                    }
                }
        };

        return filters;
    }


    /**
     * The tagged view must be an EditText, and strName must have an entry in m_hshFieldMaxLength,
     * or the int unboxing fails.
     */
    public void Change_Ifsc_Code_InputType(String strName) {

        View view = m_ScrollView.findViewWithTag(strName);
        if (view != null) {

            int length = m_hshFieldMaxLength.get(strName);
            EditText editText = (EditText) view;
            InputFilter[] inputfilter = Change_Ifsc_Code_InputTyp("^[A-Za-z0-9]+$", length);

            editText.setFilters(inputfilter);
        }

    }


    /**
     * strName holds field tags joined by '-'; "city-pin" is handled as "city" and "pin". Each
     * field's label is looked up under "label" plus its tag.
     */
    public void showAddress_ViewItemsonSelection(String strName) {

        String[] strFields = strName.split("-");

        int iLen = strFields.length;

        for (int i = 0; i < iLen; i++) {

            View views1 = m_ScrollView.findViewWithTag("label" + strFields[i]);
            if (views1 != null) {

                if (views1.getVisibility() != View.VISIBLE) {

                    // AutoCompleteTextView extends EditText, which extends TextView, so the most
                    // specific type must be tested first. Swapping the branches would send combos
                    // down the plain EditText path.
                    if (views1 instanceof AutoCompleteTextView) {
                        views1.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) views1).setText("");
                    } else if (views1 instanceof EditText) {

                        views1.setVisibility(View.VISIBLE);
                        ((EditText) views1).setText("");

                    } else if (views1 instanceof TextView) {

                        views1.setVisibility(View.VISIBLE);
                    }

                    // The containsKey check keeps each field in the validation map only once.
                    if (!m_ValidationMap.containsKey(strFields[i]))
                        m_ValidationMap.put(strFields[i], views1);
                }

                View views = m_ScrollView.findViewWithTag(strFields[i]);

                // Only fields that were hidden are reset. Their text has just been cleared, so
                // each required field is always queued in m_lstErrorFields until the user fills it
                // in.
                if (views.getVisibility() != View.VISIBLE) {

                    if (views instanceof AutoCompleteTextView) {

                        views.setVisibility(View.VISIBLE);
                        views.setEnabled(true);
                        AutoCompleteTextView et = (AutoCompleteTextView) views;
                        et.setText("");

                        // Every shown field needs an entry in m_hshFieldReqired, or this lookup
                        // fails.
                        if (m_hshFieldReqired.get(strFields[i]).equalsIgnoreCase("true")) {
                            String strData = et.getText().toString();
                            if (strData != null) {
                                if (strData.equalsIgnoreCase(""))
                                    if (!m_lstErrorFields.contains(views.getId()))
                                        m_lstErrorFields.add(views.getId());
                            }

                        }

                    } else if (views instanceof EditText) {

                        views.setVisibility(View.VISIBLE);
                        views.setEnabled(true);

                        EditText et = (EditText) views;
                        et.setText("");

                        if (m_hshFieldReqired.get(strFields[i]).equalsIgnoreCase("true")) {
                            String strData = et.getText().toString();
                            if (strData != null) {
                                if (strData.equalsIgnoreCase(""))
                                    if (!m_lstErrorFields.contains(views.getId()))
                                        m_lstErrorFields.add(views.getId());

                            }
                        }

                    } else if (views instanceof TextView) {

                        views.setVisibility(View.VISIBLE);
                        views.setEnabled(true);

                        TextView et = (TextView) views;
                        et.setText("DD-MM-YYY");

                        if (m_hshFieldReqired.get(strFields[i]).equalsIgnoreCase("true")) {

                            String strData = et.getText().toString();

                            if (strData != null) {
                                if (strData.equalsIgnoreCase("") && !strData.equalsIgnoreCase("DD-MM-YYYY")) {

                                    if (!m_lstErrorFields.contains(views.getId()))
                                        m_lstErrorFields.add(views.getId());

                                }

                            }
                        }
                    }

                }
            }
            // The field's enclosing group layout, found through m_hshFieldswithGroupNames, is
            // shown together with the field.
            View views = m_ScrollView.findViewWithTag(m_hshFieldswithGroupNames.get(strFields[i]));
            if (views != null) {

                if (views.getVisibility() != View.VISIBLE) {

                    if (views instanceof LinearLayout)
                        views.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * The data view is looked up only when its label exists, so a field with no label stays as it
     * is.
     */
    public void ExpandView(List<String> strFields) {

        int iLen = strFields.size();

        for (int i = 0; i < iLen; i++) {
            View views = m_ScrollView.findViewWithTag("label" + strFields.get(i));
            if (views != null) {
                if (views instanceof EditText) {

                    views.setVisibility(View.VISIBLE);
                } else if (views instanceof TextView) {

                    views.setVisibility(View.VISIBLE);
                }

                if (views instanceof LinearLayout) {
                    views.setVisibility(View.VISIBLE);
                }

                views = m_ScrollView.findViewWithTag(strFields.get(i));
                if (views != null) {
                    if (views instanceof EditText) {

                        views.setVisibility(View.VISIBLE);
                    } else if (views instanceof TextView) {

                        views.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Labels that are not visible keep their text. Both variants rebuild the label through
     * setTextMark, which colours it white.
     */
    public void ChangeLabel(String strFieldName, String strLabel) {
        View view = m_ScrollView.findViewWithTag("label" + strFieldName);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                if (view instanceof TextView) {

                    TextView et = (TextView) view;
                    setTextMark(et, strLabel, "*");
                }
            }
        }
    }

    public void ChangeLabel_Without_Star(String strFieldName, String strLabel) {
        View view = m_ScrollView.findViewWithTag("label" + strFieldName);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                if (view instanceof TextView) {

                    TextView et = (TextView) view;
                    setTextMark(et, strLabel, "");
                }
            }
        }
    }

    /**
     * The max length always comes from the "pan_gir_uid" entry, whatever strFieldName is.
     */
    public void ChangePANFilter(String strFieldName, String strPattern) {

        View view = m_ScrollView.findViewWithTag(strFieldName);
        if (view != null) {
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                InputFilter[] inputfilter = getPANRegExp_filter1(strPattern, m_hshFieldMaxLength.get("pan_gir_uid"));
                et.setFilters(inputfilter);

            }
        }
    }

    /**
     * Sets the label to end in " *". The input is then cleared and re-limited, and the field is
     * queued as an error because it is now empty.
     */
    public void ChangeLabel_And_DataType(String strFieldName, String strLabel, int iEdittextType) {
        View view = m_ScrollView.findViewWithTag("label" + strFieldName);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                if (view instanceof TextView) {

                    TextView et = (TextView) view;
                    et.setText(strLabel + " *");
                    et.setTextColor(getResources().getColor(R.color.white));
                }

                view = m_ScrollView.findViewWithTag(strFieldName);

                if (view instanceof EditText) {

                    EditText et = (EditText) view;
                    et.setText("");
                    // "Enter Reason" allows letters and whitespace up to 150 characters; any other
                    // label allows 5 characters. m_hshFieldMaxLength is updated so it matches the
                    // filter in force.
                    if (strLabel.equalsIgnoreCase("Enter Reason")) {
                        et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                        InputFilter[] filter = getRegExpfilter1("^[a-zA-Z\\s]*$", 150);
                        et.setFilters(filter);
                        m_hshFieldMaxLength.put(strFieldName, 150);
                    } else {

                        InputFilter[] filter = new InputFilter[]{new InputFilter.LengthFilter(5)};
                        et.setFilters(filter);
                        m_hshFieldMaxLength.put(strFieldName, 5);
                    }

                    if (!m_lstErrorFields.contains(view.getId()))
                        m_lstErrorFields.add(view.getId());

                    et.setInputType(iEdittextType);
                }
            }
        }
    }


    /**
     * Hiding a field takes it out of the validation map and out of m_lstErrorFields, so a hidden
     * field can never block submission.
     */
    public void hideView(String strFields) {

        String[] strData = strFields.split("-");
        int iLen = strData.length;
        for (int i = 0; i < iLen; i++) {

            View view = m_ScrollView.findViewWithTag("label" + strData[i]);
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    if (m_ValidationMap.containsKey(strData[i]))
                        m_ValidationMap.remove(strData[i]);

                    if (view instanceof EditText)
                        view.setVisibility(View.GONE);
                    else if (view instanceof TextView) {
                        view.setVisibility(View.GONE);
                    } else if (view instanceof CheckBox) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
            View views = m_ScrollView.findViewWithTag(strData[i]);
            if (views != null) {
                if (views.getVisibility() == View.VISIBLE) {

                    if (views instanceof AutoCompleteTextView) {

                        views.setVisibility(View.GONE);
                        // The (Object) cast selects List.remove(Object), which removes the id
                        // value. Without it the int id would be taken as a list index.
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    } else if (views instanceof EditText) {
                        EditText et = (EditText) views;
                        // Only enabled EditTexts are cleared; disabled ones keep their value while
                        // hidden.
                        if (et.isEnabled())
                            et.setText("");
                        views.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    } else if (views instanceof TextView) {

                        views.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    }
                }
            }
        }
    }


    /**
     * Same as hideView, except that no text is cleared, so values survive being hidden and shown
     * again.
     */
    public void hideView_with_text(String strFields) {

        String[] strData = strFields.split("-");
        int iLen = strData.length;

        for (int i = 0; i < iLen; i++) {

            View view = m_ScrollView.findViewWithTag("label" + strData[i]);
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    if (m_ValidationMap.containsKey(strData[i]))
                        m_ValidationMap.remove(strData[i]);
                    if (view instanceof EditText)
                        view.setVisibility(View.GONE);
                    else if (view instanceof TextView) {
                        view.setVisibility(View.GONE);
                    } else if (view instanceof CheckBox) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
            View views = m_ScrollView.findViewWithTag(strData[i]);
            if (views != null) {
                if (views.getVisibility() == View.VISIBLE) {
                    if (views instanceof AutoCompleteTextView) {
                        views.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    } else if (views instanceof EditText) {
                        views.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    } else if (views instanceof TextView) {

                        views.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(views.getId()))
                            m_lstErrorFields.remove((Object) views.getId());
                    }
                }
            }
        }
    }


    /**
     * A missing label is harmless here, because instanceof is false for null.
     */
    public void CollapseView(List<String> strFields) {
        int iLen = strFields.size();
        for (int i = 0; i < iLen; i++) {
            View views = m_ScrollView.findViewWithTag("label" + strFields.get(i));
            if (views instanceof EditText) {
                views.setVisibility(View.GONE);
            } else if (views instanceof TextView) {
                views.setVisibility(View.GONE);
            }


            if (views instanceof LinearLayout) {
                views.setVisibility(View.GONE);
            }


            views = m_ScrollView.findViewWithTag(strFields.get(i));
            if (views != null) {
                if (views instanceof EditText) {
                    views.setVisibility(View.GONE);
                } else if (views instanceof TextView) {

                    views.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * An empty string returns at once. Otherwise the label view must be a TextView, and its data
     * view must exist when its label does.
     */
    public void MakeDataFieldsMandatory(String strFields) {

        if (strFields.equalsIgnoreCase(""))
            return;
        String[] strData = strFields.split("-");
        int iLen = strData.length;

        for (int i = 0; i < iLen; i++) {
            View view = this.m_ScrollView.findViewWithTag("label" + strData[i]);
            if (view != null) {

                TextView et = (TextView) view;
                String txt = et.getText().toString();
                // The star check keeps the mark from being added twice. Even so, the field is
                // still queued for validation when it already has a star.
                if (!txt.contains("*")) {
                    setTextMark(et, txt, "*");
                    m_hshFieldReqired.put(strData[i], "true");
                }
                view = m_ScrollView.findViewWithTag(strData[i]);
                if (!m_lstErrorFields.contains(view.getId()))
                    m_lstErrorFields.add(view.getId());
                if (!m_ValidationMap.containsKey(strData[i]))
                    m_ValidationMap.put(strData[i], view);
            }
        }
    }

    // Sets the label text in white and appends the star span when a mark is requested
    private void setTextMark(TextView textView, String txt, String img) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        TextView clickedTextView = textView;
        String text = txt;
        SpannableString spannableTemp = new SpannableString(text);
        spannableTemp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableTemp.length(), 0);
        builder.append(spannableTemp);
        if (!img.isEmpty())
            builder.append(strStar);

        try {
            if (clickedTextView instanceof TextView) {
                ((TextView) clickedTextView).setText(builder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            // A failure to set the text goes to CaughtException, so the label simply keeps its old
            // text.
            CaughtException(e);
        }
    }


    public void MakeDataFieldsMandatory_Enabled(String strFields) {

        if (strFields.equalsIgnoreCase(""))
            return;
        String[] strData = strFields.split("-");
        int iLen = strData.length;
        for (int i = 0; i < iLen; i++) {
            View view = this.m_ScrollView.findViewWithTag("label" + strData[i]);
            if (view != null) {

                TextView et = (TextView) view;
                String txt = et.getText().toString();
                if (!txt.contains("*")) {

                    // setTextMark only tests whether the mark is non-empty and always appends
                    // strStar, so " *" gives the same result as "*".
                    setTextMark(et, txt, " *");
                    m_hshFieldReqired.put(strData[i], "true");
                }
                view = m_ScrollView.findViewWithTag(strData[i]);
                view.setEnabled(true);
                if (!m_lstErrorFields.contains(view.getId()))
                    m_lstErrorFields.add(view.getId());
                if (!m_ValidationMap.containsKey(strData[i]))
                    m_ValidationMap.put(strData[i], view);
            }
        }
    }


    /**
     * Every '*' is stripped from the label text, the field is flagged not required, and it is
     * taken out of the error list.
     */
    public void MakeDataFieldsOptional(String strFields) {

        if (strFields.equalsIgnoreCase(""))
            return;
        String[] strData = strFields.split("-");
        int iLen = strData.length;
        for (int i = 0; i < iLen; i++) {
            View view = this.m_ScrollView.findViewWithTag("label" + strData[i]);
            if (view != null) {
                TextView et = (TextView) view;
                String txt = et.getText().toString();
                if (txt.contains("*")) {

                    txt = txt.replace("*", "");
                }
                setTextMark(et, txt, "");
                m_hshFieldReqired.put(strData[i], "false");

                view = m_ScrollView.findViewWithTag(strData[i]);
                if (m_lstErrorFields.contains(view.getId()))
                    m_lstErrorFields.remove((Object) view.getId());

                if (!m_ValidationMap.containsKey(strData[i]))
                    m_ValidationMap.remove(strData[i]);
            }
        }
    }


    /**
     * A null or empty argument does nothing. Each tag must have an entry in m_hashFormStructure.
     */
    public void MakeDataFieldsDefault(String strFields) {

        if (strFields == null || strFields.equalsIgnoreCase(""))
            return;
        String[] strData = strFields.split("-");

        int iLen = strData.length;
        String strRequired;

        for (int i = 0; i < iLen; i++) {
            strRequired = m_hashFormStructure.get(strData[i]).strreq;
            View view = m_ScrollView.findViewWithTag("label" + strData[i]);
            if (strRequired.equalsIgnoreCase("true")) {
                if (view != null) {
                    TextView et = (TextView) view;
                    if (!et.getText().toString().contains("*")) {

                        // Labels are reset to the raw field tag rather than to any earlier
                        // caption. Required ones get " *" unless a star is already there.
                        et.setText(strData[i] + " *");
                    }

                    m_hshFieldReqired.put(strData[i], "true");
                }
            } else if (view != null) {
                TextView et = (TextView) view;
                et.setText(strData[i]);
                m_hshFieldReqired.put(strData[i], "false");
            }
        }
    }


    /**
     * Finds the ID type chosen in the combo, then looks up the '-' separated fields that
     * m_hshcomboVisibleItems maps to that type. It fails on the first empty text field, or on a
     * date field while bCheckPassportExpired is false. With no mapping, or an empty one, the check
     * passes.
     */
    public boolean TypeOfIdValidation() {

        String strField = TemplateManager.getPropertyField("ID_Type", m_strTemplateKey);
        View view = m_ScrollView.findViewWithTag(strField);
        String strType = "";
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView autoText = (AutoCompleteTextView) view;

            strType = autoText.getText().toString();
        }
        String strhiddenfileds = m_hshcomboVisibleItems.get(strType);

        if (strhiddenfileds != null && !strhiddenfileds.equalsIgnoreCase("")) {

            String[] strhiddenFileds = strhiddenfileds.split("-");

            for (String strhiddenFiled : strhiddenFileds) {

                strField = TemplateManager.getPropertyField(strhiddenFiled, m_strTemplateKey);

                if (strField != null && !strField.equalsIgnoreCase("")) {

                    view = m_ScrollView.findViewWithTag(strField);

                    // An AutoCompleteTextView is also an EditText and takes this branch. Only
                    // other TextViews, such as date pickers, reach the passport-expiry check.
                    if (view instanceof EditText) {

                        EditText et = (EditText) view;
                        String strData = et.getText().toString();
                        if (strData.length() == 0) {

                            Toast.makeText(getApplicationContext(), getString(R.string.toast_typeofidfield) + " " + strField + " " + getString(R.string.toast_typeofidfield1), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else if (view instanceof TextView) {

                        if (!bCheckPassportExpired) {

                            Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate) + " " + strField, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Works on m_ScrollView1 and keeps m_lstMandatoryImages in step with the labels shown. A label
     * is reset to the plain field name.
     */
    public void MakeFieldsOptional(List<String> lst) {

        int iSize = lst.size();
        String strFieldData;
        for (int i = 0; i < iSize; i++) {
            strFieldData = lst.get(i);

            View view = m_ScrollView1.findViewWithTag("label" + strFieldData);

            if (view instanceof TextView) {

                setTextMark((TextView) view, strFieldData, "");
                if (m_lstMandatoryImages.contains(strFieldData))
                    m_lstMandatoryImages.remove(strFieldData);
            }
        }
    }


    public void MakeFieldsMandatory(List<String> lst) {

        int iSize = lst.size();
        String strFieldData;
        for (int i = 0; i < iSize; i++) {
            strFieldData = lst.get(i);

            View view = m_ScrollView1.findViewWithTag("label" + strFieldData);

            if (view instanceof TextView) {
                TextView txtView = (TextView) view;
                // The star is appended directly with no space and no colour span, unlike
                // setTextMark.
                txtView.setText(strFieldData + "*");
                if (!m_lstMandatoryImages.contains(strFieldData))
                    m_lstMandatoryImages.add(strFieldData);
            }
        }
    }


    /**
     * An empty Field_Description returns false and leaves both rows untouched. Otherwise new rows
     * replace the earlier m_TableRow and m_TableRow1. Only Field_Description is read.
     */
    public boolean formStructure(String Field_Description, int type, String format, int samelevel, int sublevel, String TagName) {

        if (Field_Description.equalsIgnoreCase(""))
            return false;

        else {

            m_TableRow = new TableRow(getApplicationContext());
            m_TableRow1 = new TableRow(getApplicationContext());
        }
        return true;
    }

}

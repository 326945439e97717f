package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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

/**
 * Form screen whose fields are built at run time and found by view tag. These methods show, hide
 * and relabel fields and keep the required flags, error list and validation map in step with what
 * is visible.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    String m_strTemplateKey;
    /**
     * Field key to input view for every field that takes part in validation.
     */
    LinkedHashMap<String, Object> m_ValidationMap;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshFieldReqired;
    /**
     * View ids of inputs that currently fail a required check. Each id appears at most once.
     */
    List<Integer> m_lstErrorFields;
    List<String> m_lstMandatoryImages;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;

    LinearLayout m_ScrollView, m_ScrollView1;

    TableRow m_TableRow,m_TableRow1;

    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;

    /**
     * An empty strMntry returns false without creating rows. Otherwise both row fields are
     * replaced with new empty rows.
     */
    public boolean formStructure(String strMntry, int k, String fieldValue, int rowcount, int scrollViewId, String strTempStructure) {
        if (strMntry.equalsIgnoreCase(""))
            return false;

        m_TableRow = new TableRow(getApplicationContext());
        m_TableRow1 = new TableRow(getApplicationContext());
        return true;
    }

    /**
     * Shows the captions, inputs and group containers for the given keys. Only fields not already
     * visible are changed, so visible fields keep their text. Required inputs that are empty are
     * added to the error list and registered for validation.
     */
    public void showViewItemsonSelection(String str) {
        // Keys are separated by "-". For each key, the view tagged "label"+key is its caption and
        // the view tagged with the key itself is its input.
        String strArray[] = str.split("-");
        int j = strArray.length;
        for (int i = 0; i < j; i++) {
            View toVisibleView = m_ScrollView.findViewWithTag("label" + strArray[i]);
            if (toVisibleView != null) {
                if (toVisibleView.getVisibility() != View.VISIBLE) {
                    // The branch order matters because AutoCompleteTextView is an EditText and
                    // EditText is a TextView. A broader type tested first would take the narrower
                    // views.
                    if (toVisibleView instanceof AutoCompleteTextView) {
                        toVisibleView.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) toVisibleView).setText("");
                    } else if (toVisibleView instanceof EditText) {
                        toVisibleView.setVisibility(View.VISIBLE);
                        ((EditText) toVisibleView).setText("");
                    } else if (toVisibleView instanceof TextView) {
                        toVisibleView.setVisibility(View.VISIBLE);
                    } else if (toVisibleView instanceof CheckBox) {
                        toVisibleView.setVisibility(View.VISIBLE);
                    }
                }

                View toVisibleViewId = m_ScrollView.findViewWithTag(strArray[i]);

                if (toVisibleViewId != null) {
                    if (toVisibleViewId.getVisibility() != View.VISIBLE) {
                        if (toVisibleViewId instanceof AutoCompleteTextView) {
                            toVisibleViewId.setVisibility(View.VISIBLE);
                            // Every key passed here must have an entry in m_hshFieldReqired, or
                            // get returns null and this call throws. Values are the strings "true"
                            // and "false".
                            if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                                String value = ((AutoCompleteTextView) toVisibleViewId).getText().toString();
                                if (value != null) {
                                    if (value.equalsIgnoreCase("")) {
                                        if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                                            m_lstErrorFields.add(toVisibleViewId.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strArray[i]))
                                    m_ValidationMap.put(strArray[i], toVisibleViewId);
                            }
                        } else if (toVisibleViewId instanceof EditText) {
                            toVisibleViewId.setVisibility(View.VISIBLE);
                            if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                                String strvalue = ((EditText) toVisibleViewId).getText().toString();
                                if (strvalue != null) {
                                    if (strvalue.equalsIgnoreCase("")) {
                                        if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                                            m_lstErrorFields.add(toVisibleViewId.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strArray[i]))
                                    m_ValidationMap.put(strArray[i], toVisibleViewId);
                            }
                        } else if (toVisibleViewId instanceof TextView) {
                            toVisibleViewId.setVisibility(View.VISIBLE);
                            if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                                String strvalue = ((TextView) toVisibleViewId).getText().toString();
                                if (strvalue != null) {
                                    // A date field showing its "DD-MM-YYYY" placeholder counts as
                                    // unfilled, the same as an empty text field.
                                    if (strvalue.equalsIgnoreCase("DD-MM-YYYY")) {
                                        if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                                            m_lstErrorFields.add(toVisibleViewId.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strArray[i]))
                                    m_ValidationMap.put(strArray[i], toVisibleViewId);
                            }
                        } else if (toVisibleViewId instanceof CheckBox) {
                            toVisibleViewId.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }


            // The group container is looked up by the group name mapped to the key and made
            // visible, so the field is not hidden inside a collapsed group.
            String groupname = m_hshFieldswithGroupNames.get(strArray[i]);
            View toVisibleGroupView = m_ScrollView.findViewWithTag(groupname);
            if (toVisibleGroupView != null) {
                if (toVisibleGroupView.getVisibility() != View.VISIBLE) {
                    if (toVisibleGroupView instanceof LinearLayout) {
                        toVisibleGroupView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Like showViewItemsonSelection, but each re-shown input is cleared and enabled first. A
     * required input therefore always lands in the error list.
     */
    public void showAddress_ViewItemsonSelection(String str) {
        String strArray[] = str.split("-");
        int j = strArray.length;
        for (int i = 0; i < j; i++) {
            View toVisibleView = m_ScrollView.findViewWithTag("label" + strArray[i]);

            if (toVisibleView != null) {
                if (toVisibleView.getVisibility() != View.VISIBLE) {
                    if (toVisibleView instanceof AutoCompleteTextView) {
                        toVisibleView.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) toVisibleView).setText("");
                    } else if (toVisibleView instanceof EditText) {
                        toVisibleView.setVisibility(View.VISIBLE);
                        ((EditText) toVisibleView).setText("");
                    } else if (toVisibleView instanceof TextView) {
                        toVisibleView.setVisibility(View.VISIBLE);

                    }
                    if (!m_ValidationMap.containsKey(strArray[i])) {
                        if (toVisibleView != null)
                            m_ValidationMap.put(strArray[i], toVisibleView);
                    }
                }

                View toVisibleViewId = m_ScrollView.findViewWithTag(strArray[i]);

                // This lookup is not null-checked, so any key with a caption must also have an
                // input view with that tag.
                if (toVisibleViewId.getVisibility() != View.VISIBLE) {
                    if (toVisibleViewId instanceof AutoCompleteTextView) {
                        toVisibleViewId.setVisibility(View.VISIBLE);
                        toVisibleViewId.setEnabled(true);
                        ((AutoCompleteTextView) toVisibleViewId).setText("");
                        if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                            String value = ((AutoCompleteTextView) toVisibleViewId).getText().toString();
                            if (value != null) {
                                if (value.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                                        m_lstErrorFields.add(toVisibleViewId.getId());
                                }
                            }
                        }
                    } else if (toVisibleViewId instanceof EditText) {
                        toVisibleViewId.setVisibility(View.VISIBLE);
                        toVisibleViewId.setEnabled(true);
                        ((EditText) toVisibleViewId).setText("");
                        if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                            String strvalue = ((EditText) toVisibleViewId).getText().toString();
                            if (strvalue != null) {
                                if (strvalue.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                                        m_lstErrorFields.add(toVisibleViewId.getId());
                                }
                            }
                        }
                    } else if (toVisibleViewId instanceof TextView) {
                        toVisibleViewId.setVisibility(View.VISIBLE);
                        toVisibleViewId.setEnabled(true);
                        ((TextView) toVisibleViewId).setText("DD-MM-YYY");
                        if (m_hshFieldReqired.get(strArray[i]).equalsIgnoreCase("true")) {
                            String strvalue = ((TextView) toVisibleViewId).getText().toString();
                            if (strvalue != null) {
                                if (strvalue.equalsIgnoreCase("")) {
                                    if (!strvalue.equalsIgnoreCase("DD-MM-YYYY") && !m_lstErrorFields.contains(toVisibleViewId.getId()))
                                        m_lstErrorFields.add(toVisibleViewId.getId());
                                }
                            }
                        }
                    }
                }
            }


            String groupname = m_hshFieldswithGroupNames.get(strArray[i]);

            View toVisibleGroupView = m_ScrollView.findViewWithTag(groupname);
            if (toVisibleGroupView != null) {
                if (toVisibleGroupView.getVisibility() != View.VISIBLE) {
                    if (toVisibleGroupView instanceof LinearLayout) {
                        toVisibleGroupView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Changes visibility only and leaves the validation map and error list alone. An input is
     * looked at only when its caption exists.
     */
    public void ExpandView(List<String> strfields) {
        int j = strfields.size();
        for (int i = 0; i < j; i++) {
            View toVisibleView = m_ScrollView.findViewWithTag("label" + strfields.get(i));

            if (toVisibleView != null) {
                if (toVisibleView instanceof EditText) {
                    toVisibleView.setVisibility(View.VISIBLE);
                } else if (toVisibleView instanceof TextView) {
                    toVisibleView.setVisibility(View.VISIBLE);
                }

                if (toVisibleView instanceof LinearLayout) {
                    toVisibleView.setVisibility(View.VISIBLE);
                }

                View toVisibleViewId = m_ScrollView.findViewWithTag(strfields.get(i));
                if (toVisibleViewId != null) {
                    if (toVisibleViewId instanceof EditText) {
                        toVisibleViewId.setVisibility(View.VISIBLE);
                    } else if (toVisibleViewId instanceof TextView) {
                        toVisibleViewId.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void ChangeLabel(String strKey, String strValue) {
        View toVisibleView = m_ScrollView.findViewWithTag("label" + strKey);
        if (toVisibleView != null) {
            // Only visible captions are relabelled, and the new text always ends with the
            // mandatory marker.
            if (toVisibleView.getVisibility() == View.VISIBLE) {
                if (toVisibleView instanceof TextView) {
                    ((TextView) toVisibleView).setText(strValue + " *");
                }
            }
        }
    }

    public void Change_Ifsc_Code_InputType(String strKey) {
        EditText ifsc_code = (EditText) m_ScrollView.findViewWithTag(strKey);
        if (ifsc_code != null) {
            // The max-length entry for strKey must exist, or unboxing to int throws.
            int length = m_hshFieldMaxLength.get(strKey);
            ifsc_code.setFilters(Change_Ifsc_Code_InputTyp("^[A-Za-z0-9]+$", length));
        }
    }

    public InputFilter[] Change_Ifsc_Code_InputTyp(final String strpattern, int fieldMaxlength) {
        InputFilter[] filter = new InputFilter[]{
                new InputFilter.LengthFilter(fieldMaxlength), new InputFilter.AllCaps(), new InputFilter() {
            // Rejects the change when the resulting text would not match the pattern
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // More than one character arriving at once (a paste or an autocomplete) is checked
                // on its own. A single typed character is checked as the current text with that
                // character appended. With "^[A-Za-z0-9]+$" and current text "AB1", typing "-"
                // tests "AB1-", which fails, so the keystroke is dropped.
                if (source.length() > 1) {
                    String str = String.valueOf(source);
                    Pattern p = Pattern.compile(strpattern);
                    Matcher m1 = p.matcher(str);
                    if (!m1.matches())
                        return "";
                } else {
                    for (int i = start; i < end; i++) {
                        String strKey = dest.toString() + String.valueOf(source.charAt(i));
                        Pattern p = Pattern.compile(strpattern);
                        Matcher m = p.matcher(strKey);
                        if (!m.matches())
                            return "";
                    }
                }
                return null;

            }
        }};
        return filter;

    }

    public void ChangePANFilter(String strKey, String strpattern) {

        View toVisibleView = m_ScrollView.findViewWithTag(strKey);
        if (toVisibleView != null) {
            if (toVisibleView instanceof EditText) {
                EditText fieldView = ((EditText) toVisibleView);
                fieldView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // The length cap always comes from the "pan_gir_uid" entry, whatever strKey is.
                // That entry must exist, or unboxing to int throws.
                int i = m_hshFieldMaxLength.get("pan_gir_uid");
                fieldView.setFilters(getPANRegExp_filter1(strpattern, i));
            }
        }
    }

    /**
     * Reason text is limited to letters and spaces, up to 150 characters. Anything else gets a
     * 5-character cap. m_hshFieldMaxLength is updated to match so later lookups see the new limit.
     * The input is cleared and marked as an error because it is now empty.
     */
    public void ChangeLabel_And_DataType(String strKey, String strLabel, int inputtype) {
        View toVisibleView = m_ScrollView.findViewWithTag("label" + strKey);
        if (toVisibleView != null) {
            if (toVisibleView.getVisibility() == View.VISIBLE) {
                if (toVisibleView instanceof TextView) {
                    ((TextView) toVisibleView).setText(strLabel + " *");
                }

                View toVisibleViewId = m_ScrollView.findViewWithTag(strKey);
                if (toVisibleViewId instanceof EditText) {
                    ((EditText) toVisibleViewId).setText("");
                    if (strLabel.equalsIgnoreCase("Enter Reason")) {
                        ((EditText) toVisibleViewId).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        ((EditText) toVisibleViewId).setFilters(getRegExpfilter1("^[a-zA-Z\\s]*$", 150));
                        m_hshFieldMaxLength.put(strKey, 150);
                    } else {
                        ((EditText) toVisibleViewId).setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                        m_hshFieldMaxLength.put(strKey, 5);
                    }
                    if (!m_lstErrorFields.contains(toVisibleViewId.getId()))
                        m_lstErrorFields.add(toVisibleViewId.getId());
                    ((EditText) toVisibleViewId).setInputType(inputtype);
                }
            }
        }
    }

    /**
     * Reverses the show methods. Hidden fields are dropped from the validation map and the error
     * list so they cannot block submission.
     */
    public void hideView(String str) {
        String strArray[] = str.split("-");
        int j = strArray.length;
        for (int i = 0; i < j; i++) {
            View toHideView = m_ScrollView.findViewWithTag("label" + strArray[i]);
            if (toHideView != null) {
                if (toHideView.getVisibility() == View.VISIBLE) {
                    if (m_ValidationMap.containsKey(strArray[i])) {
                        m_ValidationMap.remove(strArray[i]);
                    }
                    if (toHideView instanceof EditText) {
                        toHideView.setVisibility(View.GONE);
                    } else if (toHideView instanceof TextView) {
                        toHideView.setVisibility(View.GONE);
                    } else if (toHideView instanceof CheckBox) {
                        toHideView.setVisibility(View.GONE);
                    }

                }
            }

            View toHideViewId = m_ScrollView.findViewWithTag(strArray[i]);

            if (toHideViewId != null) {
                if (toHideViewId.getVisibility() == View.VISIBLE) {
                    if (toHideViewId instanceof AutoCompleteTextView) {
                        toHideViewId.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(toHideViewId.getId()))
                            m_lstErrorFields.remove((Integer) toHideViewId.getId());
                    } else if (toHideViewId instanceof EditText) {
                        // Only enabled inputs are cleared. Disabled ones keep their text while
                        // hidden.
                        boolean flag = toHideViewId.isEnabled();
                        if (flag == true) {
                            ((EditText) toHideViewId).setText("");
                        }
                        toHideViewId.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(toHideViewId.getId()))
                            m_lstErrorFields.remove((Integer) toHideViewId.getId());
                    } else if (toHideViewId instanceof TextView) {
                        toHideViewId.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(toHideViewId.getId()))
                            m_lstErrorFields.remove((Integer) toHideViewId.getId());
                    }
                }
            }
        }
    }

    /**
     * Changes visibility only. Unlike hideView, it keeps validation state and text as they are.
     */
    public void CollapseView(List<String> strfields) {
        int j = strfields.size();
        for (int i = 0; i < j; i++) {

            View toHideView = m_ScrollView.findViewWithTag("label" + strfields.get(i));
            if (toHideView instanceof EditText) {
                toHideView.setVisibility(View.GONE);
            } else if (toHideView instanceof TextView) {
                toHideView.setVisibility(View.GONE);
            }

            if (toHideView instanceof LinearLayout) {
                toHideView.setVisibility(View.GONE);
            }

            View toHideViewId = m_ScrollView.findViewWithTag(strfields.get(i));
            if (toHideViewId != null) {
                if (toHideViewId instanceof EditText) {
                    toHideViewId.setVisibility(View.GONE);
                } else if (toHideViewId instanceof TextView) {
                    toHideViewId.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The " *" marker is appended only once. The input joins the error list even when it already
     * holds text.
     */
    public void MakeDataFieldsMandatory(String strLabels) {
        if (!strLabels.equalsIgnoreCase("")) {
            String strLabel[] = strLabels.split("-");
            int k = strLabel.length;
            for (int i = 0; i < k; i++) {
                View toMadatoryView = m_ScrollView.findViewWithTag("label" + strLabel[i]);
                if (toMadatoryView != null) {
                    String strvalue = ((TextView) toMadatoryView).getText().toString();
                    if (!strvalue.contains("*")) {
                        strvalue = strvalue + " *";
                        ((TextView) toMadatoryView).setText(strvalue);
                        m_hshFieldReqired.put(strLabel[i], "true");
                    }

                    // This view is not null-checked, so a caption without a matching input would
                    // throw here.
                    View toMadatoryViewId = m_ScrollView.findViewWithTag(strLabel[i]);
                    if (!m_lstErrorFields.contains(toMadatoryViewId.getId()))
                        m_lstErrorFields.add(toMadatoryViewId.getId());
                    if (!m_ValidationMap.containsKey(strLabel[i]))
                        m_ValidationMap.put(strLabel[i], toMadatoryViewId);
                }
            }
        }
    }

    /**
     * Every "*" is removed but the space before it stays, so "Name *" becomes "Name ".
     */
    public void MakeDataFieldsOptional(String strLabels) {
        if (!strLabels.equalsIgnoreCase("")) {
            String strLabel[] = strLabels.split("-");
            int k = strLabel.length;
            for (int i = 0; i < k; i++) {
                View toMadatoryView = m_ScrollView.findViewWithTag("label" + strLabel[i]);
                if (toMadatoryView != null) {
                    String strvalue = ((TextView) toMadatoryView).getText().toString();
                    if (strvalue.contains("*")) {
                        strvalue = strvalue.replace("*", "");
                    }
                    ((TextView) toMadatoryView).setText(strvalue);
                    m_hshFieldReqired.put(strLabel[i], "false");
                    View toMadatoryViewId = m_ScrollView.findViewWithTag(strLabel[i]);
                    if (m_lstErrorFields.contains(toMadatoryViewId.getId()))
                        m_lstErrorFields.remove((Integer) toMadatoryViewId.getId());
                    if (m_ValidationMap.containsKey(strLabel[i]))
                        m_ValidationMap.remove(strLabel[i]);
                }
            }
        }
    }

    /**
     * Restores each key's required flag from its form structure entry. Every key must be present
     * in m_hashFormStructure. A caption that gets reset shows the key itself rather than its
     * earlier text.
     */
    public void MakeDataFieldsDefault(String strLabels) {
        if (strLabels != null && !strLabels.equalsIgnoreCase("")) {
            String strLabel[] = strLabels.split("-");
            int k = strLabel.length;
            for (int i = 0; i < k; i++) {
                String strMntry = m_hashFormStructure.get(strLabel[i]).strreq;

                View toMadatoryView = m_ScrollView.findViewWithTag("label" + strLabel[i]);
                if (strMntry.equalsIgnoreCase("true")) {
                    if (toMadatoryView != null) {
                        String strvalue = ((TextView) toMadatoryView).getText().toString();
                        if (!strvalue.contains("*"))
                            ((TextView) toMadatoryView).setText(strLabel[i] + " *");
                        m_hshFieldReqired.put(strLabel[i], "true");
                    }

                } else {

                    if (toMadatoryView != null) {
                        ((TextView) toMadatoryView).setText(strLabel[i]);
                        m_hshFieldReqired.put(strLabel[i], "false");
                    }
                }

            }
        }


    }

    /**
     * Reads the selected ID type from its combo and checks each field mapped to that type in
     * m_hshcomboVisibleItems. It stops at the first failure, shows a toast and returns false. It
     * returns true when nothing is selected or nothing is mapped.
     */
    public boolean TypeOfIdValidation() {
        String strIdTypekey = TemplateManager.getPropertyField("ID_Type", m_strTemplateKey);
        String strIdtype = "";
        View toValidationView = m_ScrollView.findViewWithTag(strIdTypekey);
        if (toValidationView instanceof AutoCompleteTextView) {
            strIdtype = ((AutoCompleteTextView) toValidationView).getText().toString();
        }
        String strFields = m_hshcomboVisibleItems.get(strIdtype);
        if (strFields != null && !strFields.equalsIgnoreCase("")) {
            String strIdfields[] = strFields.split("-");
            for (String strfieldvalue : strIdfields) {
                // Field names from the combo mapping are turned into view tags through the
                // template properties. Names with no property are skipped.
                String strIdFieldKey = TemplateManager.getPropertyField(strfieldvalue, m_strTemplateKey);
                if (strIdFieldKey != null && !strIdFieldKey.equalsIgnoreCase("")) {
                    View toValidatevalue = m_ScrollView.findViewWithTag(strIdFieldKey);
                    if (toValidatevalue instanceof EditText) {
                        String strValue = ((EditText) toValidatevalue).getText().toString();
                        if (strValue.length() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_typeofidfield) + " " + strIdFieldKey + " " + getString(R.string.toast_typeofidfield1), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else if (toValidatevalue instanceof TextView) {
                        // A date-type field passes only while bCheckPassportExpired is true. The
                        // flag is false until something sets it.
                        if (!bCheckPassportExpired) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate) + " " + strIdFieldKey, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * A boolean field starts as false.
     */
    boolean bCheckPassportExpired;

    /**
     * Works on the second container, m_ScrollView1, and keeps m_lstMandatoryImages in step with
     * the captions. Each caption is reset to its key.
     */
    public void MakeFieldsOptional(List<String> optionKeys) {
        int k = optionKeys.size();
        for (int i = 0; i < k; i++) {
            String key = optionKeys.get(i);
            View toMandatoryView = m_ScrollView1.findViewWithTag("label" + key);

            if (toMandatoryView instanceof TextView) {
                ((TextView) toMandatoryView).setText(key);
                if(m_lstMandatoryImages.contains(key))
                    m_lstMandatoryImages.remove(key);
            }
        }
    }

    public void MakeFieldsMandatory(List<String> mandatoryKeys) {
        int j = mandatoryKeys.size();
        for (int i = 0; i < j; i++) {
            String strMandatoryKey = mandatoryKeys.get(i);
            View toMandatoryView = m_ScrollView1.findViewWithTag("label" + strMandatoryKey);

            if (toMandatoryView instanceof TextView) {
                ((TextView) toMandatoryView).setText(strMandatoryKey + "*");
                if(!m_lstMandatoryImages.contains(strMandatoryKey))
                    m_lstMandatoryImages.add(strMandatoryKey);
            }
        }

    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

/**
 * Form screen built from a template. Views are looked up by tag: the input by field name, its
 * label by "label" + field name, and a group header LinearLayout by group name.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

        String m_strTemplateKey;

        int m_nCase;

        LinearLayout m_ScrollView;
        
        int m_nFrom;

        List<String> m_lstActionItemFields;
        /**
         * View ids (from getId) of required, shown fields awaiting input. contains checks before
         * each add keep it free of duplicates.
         */
        List<Integer> m_lstErrorFields;

        LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
        LinkedHashMap<String, String> m_hshButoonUiids;
        LinkedHashMap<String, String> m_hshDropdownValues;

        LinkedHashMap<String, String> m_hshShownItems;
        LinkedHashMap<String, String> m_hshFieldswithGroupNames;


        LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;

        /**
         * Field name to its required flag; only the value "true", in any case, means required.
         * Filled in createForm for every field that is built.
         */
        HashMap<String, String> m_hshFieldReqired;

        HashMap<String, String> m_hshValues;

        HashMap<String, String> m_hshFieldRequiredMsg;

        HashMap<String, Integer> m_hshFieldMinLength;

        HashMap<String, Integer> m_hshFieldMaxLength;

        HashMap<String, String> m_hshMinLengthMsg;

    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    LinkedHashMap<String, String> m_hshcomboHideItems;

    LinkedHashMap<String, String> m_hshComboMandetoryItems;
    LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;

    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;

    LinkedHashMap<String, String> m_hshDropdown_ActivationCharges;
    /**
     * Plan name to activation charge, parsed from the "tariff_plan" dropdown entry in createForm.
     */
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;

    List<String> m_lstPropComboFields;

    LinkedHashMap<String, String> m_hshLGAFields;

    LinkedHashMap<String, String> m_hshStoreToLoad;

    LinkedHashMap<String, List<String>> m_GroupNameList;

    LinkedHashMap<String, String> m_hshPanelItems;

    /**
     * Field name to view, added when a field is shown and removed when it is hidden.
     */
    LinkedHashMap<String, Object> m_ValidationMap;

    public void setValueAadhar(String strField, String strValue)
    {
        try
        {
            // Null or empty values leave the field untouched and editable. Otherwise text fields
            // get the value and are disabled and coloured orange.
            if(!(strValue == null || strValue.equalsIgnoreCase("")))
            {
                View v1 = (View) m_ScrollView.findViewWithTag(strField);
                // AutoCompleteTextView extends EditText, and EditText and CheckBox both extend
                // TextView, so the narrower checks must come before the broader ones or the
                // broader branch would catch them.
                if (v1 instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) v1).setText(strValue);
                    ((AutoCompleteTextView) v1).setEnabled(false);
                    ((AutoCompleteTextView) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (v1 instanceof EditText) {
                    ((EditText) v1).setText(strValue);
                    ((EditText) v1).setEnabled(false);
                    ((EditText) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (v1 instanceof CheckBox) {

                    if (!(strValue.equals("") || strValue == null))
                    {
                        // A checkbox is only ever checked here, never cleared: any value other
                        // than "true" keeps its current state.
                        if (strValue.equalsIgnoreCase("true"))
                        {
                            ((CheckBox) v1).setChecked(true);
                        }
                    }
                }
                else if(v1 instanceof TextView)
                {
                    ((TextView) v1).setText(strValue);
                    ((TextView) v1).setEnabled(false);
                    ((TextView) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                }

               // Calls the handler as if the field had just lost focus, so focus-loss handling
               // also runs for the filled-in value.
               focusListenerInstance.onFocusChange(v1, false);

            }
        } catch (Exception e) {
            Log.e("Exception in getValue",e.getMessage());
        }
    }

    View.OnFocusChangeListener focusListenerInstance;

    /**
     * Builds the fields group by group in the key order of getGroupNamesList, then adds the image
     * views.
     */
    public void createForm() {

        try {
            TemplateManager.MultipleIndexTemplate hashmap = TemplateManager.getTempalteStructure(m_strTemplateKey);
            LinkedHashMap hshChildtabIndexFormStructure = hashmap.hshChildtabIndexFormStructure;
            m_hashFormStructure = hashmap.hashChildFormStructure;

            m_hshcomboVisibleItems = TemplateManager.getVisibleComboItems(m_strTemplateKey);
            m_hshcomboHideItems = TemplateManager.getHideComboItems(m_strTemplateKey);

            m_lstPropComboFields = TemplateManager.getPropComboFields(m_strTemplateKey);

            m_lstActionItemFields = TemplateManager.getActionItemFields(m_strTemplateKey);
            m_hshActionItems = TemplateManager.getActionItems(m_strTemplateKey);

            m_hshButoonUiids = TemplateManager.getButtonUIIds(m_strTemplateKey);

            m_hshLGAFields = TemplateManager.getLGAFields(m_strTemplateKey);

            m_hshStoreToLoad = TemplateManager.getStoreToLoad(m_strTemplateKey);

            m_hshConnectionList = TemplateManager.getConnectionList(m_strTemplateKey);

            m_hshPanelItems = TemplateManager.getPanelItems(m_strTemplateKey);

            m_hshComboMandetoryItems = TemplateManager.getMandatoryItems(m_strTemplateKey);
            m_hshComboViibileMandetoryItems = TemplateManager.getVisibleMandatoryItems(m_strTemplateKey);
            m_hshDropdownValues = TemplateManager.getDropdownValues();
            m_hshDropdown_ActivationCharges = TemplateManager.getDropdown_ActivationCharges();


            // Tariff plans come as "plan-charge#plan-charge#..."
            m_hshTariff_Act_Charges = new LinkedHashMap<String, String>();
            String key = "tariff_plan";
            String strTariffPlans = m_hshDropdown_ActivationCharges.get(key);
            if(strTariffPlans != null)
            {
                // Example: "A-10#B-20" gives {A=10, B=20}. Items without exactly one "-" are
                // skipped, a repeated plan name keeps its last charge, and a missing "tariff_plan"
                // entry leaves the map empty.
                String[] strItems = strTariffPlans.split("#");

                for(String s:strItems)
                {
                    String[]t = s.split("-");

                    if(t.length == 2)
                    {
                        m_hshTariff_Act_Charges.put(t[0],t[1]);
                    }
                }

            }

            m_hshShownItems = TemplateManager.getShowItems();
            m_hshFieldswithGroupNames = TemplateManager.getFieldwithGroupNames(m_strTemplateKey);


            new TreeMap<>(hshChildtabIndexFormStructure);
            m_GroupNameList = TemplateManager.getGroupNamesList(m_strTemplateKey);

            Set<String> keyset = m_GroupNameList.keySet();

            // Each group gets its header first. After its fields are built, the header is hidden
            // when none of the group's labels is visible.
            for (String key1 : keyset) {

                createDataHeader(key1);

                List<String> fieldTags = m_GroupNameList.get(key1);
                int nSize = fieldTags.size();

                for (int i = 0; i < nSize; i++) {
                    String strFieldName = fieldTags.get(i);

                    TemplateManager.FormStructure hshInnerValues = m_hashFormStructure.get(strFieldName);

                    String strdata_type = hshInnerValues.strdata_type;
                    String strField_Label = hshInnerValues.strField_Label;
                    String strvisible = hshInnerValues.strvisible;
                    String strEditable = hshInnerValues.strEditable;

                    // Fields labelled "Select Device" are never built, so no required flag or
                    // length is recorded for them.
                    if (strField_Label.equalsIgnoreCase("Select Device"))
                        continue;

                    String strreq = hshInnerValues.strreq;
                    String strvalue = "";
                    if (m_nFrom != 4) {
                        strvalue = m_hshValues.get(strFieldName);
                    } else {
                        strvalue = m_hshValues.get(strFieldName);
                    }

                    // A stored literal "null" is treated the same as a missing value.
                    if (strvalue == null || strvalue.equalsIgnoreCase("null"))
                        strvalue = "";


                    // Required flag and message are kept for every field type. Min and max lengths
                    // are kept only for TF and numberfield, so length lookups for other types
                    // return null.
                    m_hshFieldReqired.put(strFieldName, strreq);
                    m_hshFieldRequiredMsg.put(strFieldName, hshInnerValues.strreqmsg);

                    if (strdata_type.equalsIgnoreCase("TF")) {
                        // parseInt throws on a blank or non-numeric length. The outer catch then
                        // stops building all remaining fields and groups, while the image section
                        // below still runs in its own try.
                        int nMinLength = Integer.parseInt(hshInnerValues.strminlength);
                        m_hshFieldMinLength.put(strFieldName,nMinLength);
                        m_hshMinLengthMsg.put(strFieldName,hshInnerValues.strminlengthmsg);

                        String strregex = hshInnerValues.stralpha;
                        int nMaxLength = Integer.parseInt(hshInnerValues.strmaxlength);
                        m_hshFieldMaxLength.put(strFieldName,nMaxLength);
                        createTextBox(strField_Label, strvalue, nMinLength, nMaxLength, strreq, strregex, strvisible, strEditable, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("numberfield")) {
                        int nMinLength = Integer.parseInt(hshInnerValues.strminlength);
                        m_hshFieldMinLength.put(strFieldName,nMinLength);
                        m_hshMinLengthMsg.put(strFieldName,hshInnerValues.strminlengthmsg);

                        String strregex = hshInnerValues.stralpha;
                        int nMaxLength = Integer.parseInt(hshInnerValues.strmaxlength);
                        m_hshFieldMaxLength.put(strFieldName,nMaxLength);
                        createNumberBox(strField_Label, strvalue, nMinLength, nMaxLength, strreq, strregex, strvisible, strEditable, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("datefield")) {
                        createDateBox(strField_Label, strvalue, strreq, strvisible, strFieldName);
                    }
                    else if (strdata_type.equalsIgnoreCase("checkboxfield")) {
                        createCheckBox(strField_Label, strvalue, strreq, strvisible, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("combo")) {
                        String strEditForDisplay = hshInnerValues.strComboValueFields;

                        // When m_nCase is 0, the "services" combo is built by createAutoText.
                        // Every other combo uses createAutoTextView.
                        if(m_nCase == 0 && strFieldName.toLowerCase(Locale.ENGLISH).toString().equalsIgnoreCase("services"))
                        {
                            createAutoText(strField_Label, strvalue, strreq, hshInnerValues.strCombo, hshInnerValues.strComboValueFields, strvisible, strEditable, strFieldName,strEditForDisplay);
                        }
                        else
                        {
                            createAutoTextView(strField_Label, strvalue, strreq, hshInnerValues.strCombo, hshInnerValues.strComboValueFields, strvisible, strEditable, strFieldName,strEditForDisplay);
                        }

                    }
                }


                    if (!CheckGroupVisibility(key1)) {
                        hideHeader(key1);
                    }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // No image views are created when m_nFrom is 2, 3 or 6.
        if(m_nFrom != 2 && m_nFrom != 3 && m_nFrom != 6) {
            try {

                List<String> strImageTags = new ArrayList<>();
                strImageTags.add("SUBSCRIBER_PHOTO");

                // Case 0 gives SUBSCRIBER_PHOTO and AGENT PHOTO. Case 2 replaces the list with
                // five tags. Any other case gives SUBSCRIBER_PHOTO, POI, POA and CAF.
                if(m_nCase != 0) {
                    strImageTags.add("POI");
                    strImageTags.add("POA");
                    strImageTags.add("CAF");
                }

                if(m_nCase == 0)
                {
                    strImageTags.add("AGENT PHOTO");
                }

                if(m_nCase == 2)
                {
                    strImageTags.clear();

                    strImageTags.add("SUBSCRIBER_PHOTO");
                    strImageTags.add("Passport");
                    strImageTags.add("E-VISA");
                    strImageTags.add("CAF");
                    strImageTags.add("Receipt Generation");
                }

                int nCount = strImageTags.size();

                for (int kk = 0; kk < nCount; kk++) {
                    String strImageTag = strImageTags.get(kk);

                    TemplateManager.FormStructure hshInnerValues = m_hashFormStructure.get("");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CustomerForm.this);
                    SharedPreferences.Editor prefsEdit = prefs.edit();

                    // Each tag is stored in the default SharedPreferences as "1" when m_nCase is
                    // not 0, else "0".
                    if (m_nCase != 0)
                        prefsEdit.putString(strImageTag, "1");
                    else
                        prefsEdit.putString(strImageTag, "0");

                    // Index 4 exists only in the five-tag list of case 2, so this affects "Receipt
                    // Generation" alone.
                    if(kk == 4)
                    {
                        prefsEdit.putString(strImageTag, "1");
                    }

                    // commit() writes synchronously, so the flag is persisted before
                    // createImageView is called.
                    prefsEdit.commit();
                    createImageView(strImageTag, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        }

    /**
     * True as soon as one field of the group has a visible label view. Fields without a label view
     * are ignored, so an empty group counts as hidden. A group name not in m_GroupNameList throws
     * NullPointerException.
     */
    public boolean CheckGroupVisibility(String strGroupname)
    {
        boolean bStatus = false;

        View v1 = null;

        List<String> fieldTags = m_GroupNameList.get(strGroupname);
        int nSize = fieldTags.size();

        for(int i = 0;i < nSize;i++)
        {
            String strFieldName = fieldTags.get(i);

            v1 = (View) m_ScrollView.findViewWithTag("label" + strFieldName);

            if(v1 != null)
            {
                if(v1.getVisibility() == View.VISIBLE)
                {
                    bStatus = true;
                    break;
                }
            }

        }
        return bStatus;
    }

    /**
     * strFields is a "-"-separated list of field names, e.g. "a-b". Each field's group header is
     * hidden when that group has no visible label left. Fields with no group are skipped.
     */
    public void HidePreviousHeaders(String strFields)
    {
        String [] sfields = strFields.split("-");

        int nLength = sfields.length;

        for(int i = 0;i < nLength;i++)
        {
            String strHeader = m_hshFieldswithGroupNames.get(sfields[i]);

            if(strHeader != null)
            {
                if (!CheckGroupVisibility(strHeader)) {
                    hideHeader(strHeader);
                }
            }
        }

    }

    /**
     * Shows the label and input of each "-"-separated field. The input is handled only when a
     * label view exists, and it must exist then. Each name must also have been registered in
     * createForm, or the required lookup throws.
     */
    public void showView(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {
            View v1 = (View) m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                    }

                    // Here the label view, not the input, is stored under the field name.
                    if(!m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.put(s[i],v1);
                    }

                }

                v1 = (View) m_ScrollView.findViewWithTag(s[i]);

                if (v1.getVisibility() != View.VISIBLE) {
                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        // Required fields are listed as errors when shown, whatever their content.
                        if(bReq)
                        {
                            if(!m_lstErrorFields.contains(v1.getId()))
                            {
                                m_lstErrorFields.add(v1.getId());
                            }
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if(bReq)
                        {
                            if(!m_lstErrorFields.contains(v1.getId()))
                            {
                                m_lstErrorFields.add(v1.getId());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Like showView, but only required fields that are still empty are listed as errors. The
     * header of each field's group is shown too, even when the field has no label view.
     */
    public void showViewItemsonSelection(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {
            View v1 = (View) m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) v1).setText("");
                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if(v1 instanceof TextView)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }
                    else if(v1 instanceof CheckBox)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }

                }

                v1 = (View) m_ScrollView.findViewWithTag(s[i]);

                if(v1 != null)
                {
                    if (v1.getVisibility() != View.VISIBLE) {
                        if (v1 instanceof AutoCompleteTextView) {

                            v1.setVisibility(View.VISIBLE);

                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((AutoCompleteTextView) v1).getText().toString();
                                if (strValue != null && strValue.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                // Only required fields enter the validation map here.
                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }

                        } else if (v1 instanceof EditText) {
                            v1.setVisibility(View.VISIBLE);
                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((EditText) v1).getText().toString();
                                if (strValue != null && strValue.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }

                        } else if (v1 instanceof TextView) {
                            v1.setVisibility(View.VISIBLE);
                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((TextView) v1).getText().toString();
                                // For date fields the placeholder "DD-MM-YYYY" counts as empty.
                                if (strValue != null && strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }
                        }
                        else if (v1 instanceof CheckBox) {
                            v1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            String strHeader = m_hshFieldswithGroupNames.get(s[i]);

            View hItem = m_ScrollView.findViewWithTag(strHeader);
            if(hItem != null)
            {
                if (hItem.getVisibility() != View.VISIBLE) {
                    if(hItem instanceof LinearLayout) {
                        hItem.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Address variant: each input that was hidden is also cleared and re-enabled. This undoes the
     * lock setValueAadhar puts on filled-in fields.
     */
    public void showAddress_ViewItemsonSelection(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {

            View v1 = (View) m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) v1).setText("");
                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if(v1 instanceof TextView)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }

                    if(!m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.put(s[i],v1);
                    }

                }

                v1 = (View) m_ScrollView.findViewWithTag(s[i]);
                if(v1.getVisibility() != View.VISIBLE) {

                    if (v1 instanceof AutoCompleteTextView) {

                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((AutoCompleteTextView) v1).setText("");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((AutoCompleteTextView) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {
                                if (!m_lstErrorFields.contains(v1.getId())) {
                                    m_lstErrorFields.add(v1.getId());
                                }
                            }
                        }

                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((EditText) v1).setText("");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((EditText) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {
                                if (!m_lstErrorFields.contains(v1.getId())) {
                                    m_lstErrorFields.add(v1.getId());
                                }
                            }
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((TextView) v1).setText("DD-MM-YYY");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((TextView) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {

                                if(!strValue.equalsIgnoreCase("DD-MM-YYYY"))
                                {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String strHeader = m_hshFieldswithGroupNames.get(s[i]);

            View hItem = m_ScrollView.findViewWithTag(strHeader);
            if(hItem != null) {
                if (hItem.getVisibility() != View.VISIBLE) {
                    if (hItem instanceof LinearLayout) {
                        hItem.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Shows the labels and inputs of the listed fields without touching the error list or
     * validation map. A field's input is shown only when its label view exists.
     */
    public void ExpandView(List<String> strFieldsToBeExpand)
    {
        int nLength = strFieldsToBeExpand.size();

        for(int i = 0;i < nLength;i++)
        {
            View v1 = (View) m_ScrollView.findViewWithTag("label" + strFieldsToBeExpand.get(i));
            if (v1 != null)
            {
                if (v1 instanceof EditText) {
                    v1.setVisibility(View.VISIBLE);
                } else if (v1 instanceof TextView) {
                    v1.setVisibility(View.VISIBLE);
                }

                if(v1 instanceof LinearLayout)
                {
                    v1.setVisibility(View.VISIBLE);
                }

                v1 = (View) m_ScrollView.findViewWithTag(strFieldsToBeExpand.get(i));

                if(v1 != null) {
                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole label text, so repeated calls do not stack the " *" suffix. Hidden or
     * missing labels are left as they are.
     */
    public void ChangeLabel(String label, String strlabeltext)
    {
        View v1 = (View) m_ScrollView.findViewWithTag("label" + label);

        if (v1 != null)
        {
            if (v1.getVisibility() == View.VISIBLE)
            {
                if(v1 instanceof TextView)
                {
                    ((TextView)v1).setText(strlabeltext + " *");
                }
            }
        }

    }
    /**
     * Acts only on a visible LinearLayout with this tag; any other view with the tag is left
     * alone.
     */
    public void hideHeader(String strKEy)
    {
        View v2 = (View)m_ScrollView.findViewWithTag(strKEy);

        if(v2 != null)
        {
            if(v2.getVisibility() == View.VISIBLE)
            {
                if(v2 instanceof LinearLayout)
                {
                    v2.setVisibility(View.GONE);
                }
            }
        }

    }

    public void showHeader(String strKey)
    {
        View v2 = (View)m_ScrollView.findViewWithTag(strKey);
        if(v2 != null)
        {
            if(v2.getVisibility() != View.VISIBLE)
            {
                if(v2 instanceof LinearLayout)
                {
                    v2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the label and input of each "-"-separated field and removes the field from the
     * validation map and the error list. Unlike the show methods, the input is hidden even without
     * a label view. Group headers stay visible; HidePreviousHeaders handles them.
     */
    public void hideView(String strFieldsToBeHidden)
    {
        String[] s = strFieldsToBeHidden.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {

            View v1 = (View) m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() == View.VISIBLE)
                {
                    if(m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.remove(s[i]);
                    }

                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.GONE);
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.GONE);
                    }
                    else if(v1 instanceof CheckBox)
                    {
                        v1.setVisibility(View.GONE);
                    }

                }
            }

            v1 = (View) m_ScrollView.findViewWithTag(s[i]);

            if (v1 != null) {
                if (v1.getVisibility() == View.VISIBLE) {
                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.GONE);

                        if (m_lstErrorFields.contains(v1.getId())) {
                            // Integer.valueOf makes this List.remove(Object), which drops the id
                            // itself; passing the int would remove by index instead.
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }

                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.GONE);

                        if (m_lstErrorFields.contains(v1.getId())) {
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(v1.getId())) {
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }
                    }
                }
            }
        }

    }

}

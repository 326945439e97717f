package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Landline customer form activity. Builds the form from the template data and
 * controls the visibility and input configuration of fields and group headers.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    int m_nCase;
    int m_nFrom;
    String m_strTemplateKey;
    LinearLayout m_ScrollView;
    List<Integer> m_lstErrorFields;
    List<String> m_lstPropComboFields;
    LinearLayout ll_Attach__ekyc_attachPOI;
    HashMap<String, Integer> m_hshFieldMinLength;
    LinearLayout ll_ekyc_proofOfidentity;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, String> m_hshFieldRequiredMsg;
    HashMap<String, String> m_hshMinLengthMsg;
    List<String> m_lstActionItemFields;
    HashMap<String, String> m_hshValues;
    LinkedHashMap<String, String> m_hshStoreToLoad;
    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
    LinkedHashMap<String, String> m_hshLGAFields;
    LinkedHashMap<String, String> m_hshComboMandetoryItems;
    LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    LinkedHashMap<String, String> m_hshcomboHideItems;
    LinkedHashMap<String, String> m_hshButoonUiids;
    LinkedHashMap<String, String> m_hshDropdownValues;
    LinkedHashMap<String, String> m_hshDropdown_ActivationCharges, m_hshTariff_Act_Charges, m_hshTariff_Plan_Charges;
    LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;
    LinkedHashMap<String, String> m_hshPanelItems;
    LinkedHashMap<String, String> m_hshShownItems;
    LinkedHashMap<String, Object> m_ValidationMap;
    LinkedHashMap<String, List<String>> m_GroupNameList;
    View.OnFocusChangeListener focusListenerInstance;
    String m_strpoipoa;
    boolean m_bFmsImage_optioanl;

    /**
     * Fills one field and locks it: text fields get the value, are disabled and turn orange, and a
     * check box is only ever ticked, never cleared. A null value leaves the field untouched.
     */
    public void setValueAadhar(String fieldName, String strValue)
    {
        try
        {
            if(strValue != null)
            {
                View view = m_ScrollView.findViewWithTag(fieldName);

                if(view != null){


                    // AutoCompleteTextView must be tested before EditText, and EditText and
                    // CheckBox before TextView, because each is a subclass of the later type and
                    // would otherwise take the wrong branch.
                    if(view instanceof AutoCompleteTextView)
                    {
                        ((AutoCompleteTextView)view).setText(strValue);
                        ((AutoCompleteTextView)view).setEnabled(false);
                        ((AutoCompleteTextView)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }else if(view instanceof EditText)
                    {
                        ((EditText)view).setText(strValue);
                        ((EditText)view).setEnabled(false);
                        ((EditText)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }else if(view instanceof CheckBox)
                    {
                        if(!(strValue.equals("")))
                        {
                            if(strValue.equalsIgnoreCase("true"))
                            {
                                ((CheckBox)view).setChecked(true);
                            }

                        }

                    }else if(view instanceof TextView)
                    {
                        ((TextView)view).setText(strValue);
                        ((TextView)view).setEnabled(false);
                        ((TextView)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }
                    // An empty value makes the field optional and drops its view id from the error
                    // list, so a blank field here never blocks the form.
                    if(strValue.equalsIgnoreCase(""))
                    {
                        m_hshFieldReqired.put(fieldName , "false");
                        if(m_lstErrorFields.contains(view.getId()))
                        {
                            // The cast to Integer makes this remove by value; an int argument
                            // would remove by position.
                            m_lstErrorFields.remove((Integer)view.getId());
                        }
                    }

                    // Replays a focus loss so the shared focus listener handles the new value as
                    // if the user had just left the field.
                    focusListenerInstance.onFocusChange(view,false);

                }
            }
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }
    /**
     * Builds the whole form from the template named by m_strTemplateKey. Headers and fields appear
     * in the template's group order, then the image views, then the layout for the selected case.
     */
    public void createForm() {

        try {
            TemplateManager.MultipleIndexTemplate multipleIndexTemplate = TemplateManager.getTempalteStructure(m_strTemplateKey);


            LinkedHashMap hshChildtabIndexFormStructure = multipleIndexTemplate.hshChildtabIndexFormStructure;
            m_hashFormStructure = multipleIndexTemplate.hashChildFormStructure;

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

            m_hshTariff_Act_Charges = new LinkedHashMap<>();
            m_hshTariff_Plan_Charges=new LinkedHashMap<>();

            // The "tariff_plan" entry holds "#"-separated "key-value" pairs. For example
            // "P1-500#P2-750" gives {P1=500, P2=750}. Pairs with no dash or more than one dash are
            // skipped.
            if (m_hshDropdown_ActivationCharges != null) {
                String tariff_Plan_Charges = m_hshDropdown_ActivationCharges.get("tariff_plan");
                if (tariff_Plan_Charges != null) {
                    String[] entries = tariff_Plan_Charges.split("#");
                    for (String entry : entries) {
                        String[] parts = entry.split("-");
                        if (parts.length == 2) {
                            m_hshTariff_Act_Charges.put(parts[0], parts[1]);
                        }
                    }
                }
            }

            m_hshShownItems = TemplateManager.getShowItems();
            m_hshFieldswithGroupNames = TemplateManager.getFieldwithGroupNames(m_strTemplateKey);
            new TreeMap<>(hshChildtabIndexFormStructure);
            m_GroupNameList = TemplateManager.getGroupNamesList(m_strTemplateKey);
            // The group map is a LinkedHashMap, so groups come out in insertion order. Each header
            // is created before its fields so it sits above them.
            Iterator iter_Group = m_GroupNameList.keySet().iterator();
            String strGroupName;

            while (iter_Group.hasNext()) {
                strGroupName = (String) iter_Group.next();
                createDataHeader(strGroupName);
                List<String> lstgroupitemsList = m_GroupNameList.get(strGroupName);
                int nSize = lstgroupitemsList.size();

                for (int nm = 0; nm < nSize; nm++) {
                    String fieldName = lstgroupitemsList.get(nm);
                    TemplateManager.FormStructure structure = m_hashFormStructure
                            .get(fieldName);
                    // In case 0, the POI and POA field names are collected as "a-b-" so they can
                    // all be hidden together after the loop.
                    if((m_nCase == 0 )  && (strGroupName.equalsIgnoreCase("POI details") || strGroupName.equalsIgnoreCase("POA details")))
                    {
                        m_strpoipoa = m_strpoipoa + fieldName +"-";
                    }
                    String strdata_type = structure.strdata_type;
                    String strField_Label = structure.strField_Label;
                    String strvisible = structure.strvisible;
                    String strEditable = structure.strEditable;
                    // The "Select Device" field is never rendered.
                    if (strField_Label.equalsIgnoreCase("Select Device"))     {
                        continue;
                    }

                    String strreq = structure.strreq;
                    String strValue = "";
                    if (m_nFrom != 4) {
                        strValue = m_hshValues.get(fieldName);
                    } else {
                        strValue = m_hshValues.get(fieldName);

                    }
                    // The literal text "null" is treated the same as a missing value.
                    if (strValue == null || strValue.equalsIgnoreCase("null")) {
                        strValue = "";
                    }
                    // Every rendered field gets a "true"/"false" required entry here. Later show
                    // methods read this map without a null check, so they only work for fields
                    // registered here.
                    m_hshFieldReqired.put(fieldName, strreq);
                    m_hshFieldRequiredMsg.put(fieldName, structure.strreqmsg);
                    if (strdata_type.equalsIgnoreCase("TF")) {
                        // The min and max lengths must parse as integers. A bad value throws, is
                        // caught below, and stops the rest of the form from being built; the image
                        // section still runs because it has its own try.
                        int nMinlength = Integer.parseInt(structure.strminlength);
                        m_hshFieldMinLength.put(fieldName, nMinlength);
                        m_hshMinLengthMsg.put(fieldName, structure.strminlengthmsg);
                        String stralpha = structure.stralpha;
                        int nMax = Integer.parseInt(structure.strmaxlength);
                        m_hshFieldMaxLength.put(fieldName, nMax);
                        createTextBox(strField_Label, strValue, nMinlength,
                                nMax, strreq, stralpha, strvisible, strEditable, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("numberfield")) {
                        int nMinlength = Integer.parseInt(structure.strminlength);
                        m_hshFieldMinLength.put(fieldName, nMinlength);
                        m_hshMinLengthMsg.put(fieldName, structure.strminlengthmsg);
                        String stralpha = structure.stralpha;
                        int nMax = Integer.parseInt(structure.strmaxlength);
                        m_hshFieldMaxLength.put(fieldName, nMax);
                        createNumberBox(strField_Label,
                                strValue, nMinlength, nMax, strreq, stralpha, strvisible, strEditable, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("datefield")) {
                        createDateBox(strField_Label, strValue, strreq, strvisible, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("checkboxfield")) {
                        createCheckBox(strField_Label, strValue, strreq, strvisible, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("combo")) {
                        String strValueFields = structure.strComboValueFields;
                        String strCombo;
                        // Combo fields use one of three builders: "services" in case 0,
                        // "Retailer", and every other combo.
                        if ((m_nCase == 0) && (fieldName.toLowerCase(Locale.ENGLISH).toString().equalsIgnoreCase("services"))) {
                            strCombo = structure.strCombo;
                            createAutoText(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        } else if(!(fieldName.equalsIgnoreCase("Retailer"))){

                            strCombo = structure.strCombo;
                            createAutoTextView(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        }else {
                            strCombo = structure.strCombo;
                            createRetailerAutoText(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        }
                    }
                }
                // A group whose field labels all started hidden has its header hidden too.
                if(!CheckGroupVisibility(strGroupName))
                {
                    hideHeader(strGroupName);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Image views are skipped when m_nFrom is 2, 3 or 6.
        if (m_nFrom != 2 && m_nFrom != 3 && m_nFrom != 6) {
            try{
                List<String> lstThumb = new ArrayList<>();
                lstThumb.add("SUBSCRIBER_PHOTO");
                if (m_nCase != 0) {
                    lstThumb.add("POI");
                    lstThumb.add("POA");
                    lstThumb.add("CAF");
                }
                if(m_nCase == 0)
                    lstThumb.add("AGENT PHOTO");
                // Case 2 replaces the whole list, so the items added above do not apply to it.
                if (m_nCase == 2) {
                    lstThumb.clear();
                    lstThumb.add("SUBSCRIBER_PHOTO");
                    lstThumb.add("Passport");
                    lstThumb.add("E-VISA");
                    lstThumb.add("CAF");
                    lstThumb.add("Receipt Generation");
                }
                int nImageSize = lstThumb.size();
                for (int i = 0; i < nImageSize; i++) {
                    String strName = lstThumb.get(i);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    TemplateManager.FormStructure structure = m_hashFormStructure
                            .get("");
                    SharedPreferences.Editor editor = preferences.edit();
                    // "0" marks the image as optional, "1" as mandatory
                    if(m_nCase != 0) {
                        if (m_bFmsImage_optioanl) {
                            editor.putString(strName, "0");
                        } else {
                            editor.putString(strName, "1");
                        }
                    }else
                    {
                        editor.putString(strName, "0");
                    }
                    // Index 4 exists only in the case 2 list, where it is "Receipt Generation".
                    // That image is always mandatory, overriding the flag set above.
                    if(i ==4){
                        editor.putString(strName, "1");
                    }
                    editor.commit();
                    createImageView(strName, "");

                }
            }catch(Exception e ){
                e.printStackTrace();
            }
        }
        // Case 0 hides the POI and POA groups and their fields and shows the eKYC attachment
        // layouts instead.
        if (m_nCase == 0) {
            ll_ekyc_proofOfidentity.setVisibility(View.VISIBLE);
            ll_Attach__ekyc_attachPOI.setVisibility(View.VISIBLE);
            createImageView("POI", "");
            hideHeader("POI details");
            hideHeader("POA details");
            // Drops the trailing separator, so "a-b-" becomes "a-b" before it is split again in
            // hideView.
            if(m_strpoipoa.contains("-"))
            {
                m_strpoipoa = m_strpoipoa.substring(0,m_strpoipoa.length()-1);
            }
            hideView(m_strpoipoa);
            poiimage_valid(false,"POI");
        } else {
            ll_ekyc_proofOfidentity.setVisibility(View.GONE);
            ll_Attach__ekyc_attachPOI.setVisibility(View.GONE);
            hideView("instal_chkif_samebill");
        }
    }

    /**
     * A group counts as visible if any of its fields has a visible label (tag "label" + field
     * name). strGroupName must be a key of m_GroupNameList, or the lookup returns null and the
     * size call throws.
     */
    public boolean CheckGroupVisibility(String strGroupName)
    {
        boolean bVisible = false;
        List<String> lstgroupitemsList = m_GroupNameList.get(
                strGroupName);
        int nSize = lstgroupitemsList.size();
        for (int nm = 0; nm < nSize; nm++) {
            String fieldName = lstgroupitemsList.get(nm);
            View view = m_ScrollView.findViewWithTag("label"+fieldName);
            if(view != null)
            {
                int visible = view.getVisibility();
                if(visible == View.VISIBLE)
                {
                    bVisible = true;
                    break;
                }
            }
        }
        return bVisible;
    }
    /**
     * Takes a "-"-separated list of field names. For each field that belongs to a group, hides
     * that group's header if none of the group's labels is visible. Fields with no group are
     * skipped.
     */
    public void HidePreviousHeaders(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n = 0 ; n < nSize ; n++)
        {
            String strFieldName = strnames[n];
            String strHeader = "";
            strHeader = m_hshFieldswithGroupNames.get(strFieldName);
            if(strHeader != null)
            {
                if(!CheckGroupVisibility(strHeader))
                {
                    hideHeader(strHeader);
                }
            }
        }
    }
    /**
     * Headers are LinearLayouts tagged with the group name. Any other view carrying the same tag
     * is left alone.
     */
    public void hideHeader(String strHeader) {
        View view =  m_ScrollView.findViewWithTag(strHeader);
        if(view != null )
        {
            int visible = view.getVisibility();
            if(visible == View.VISIBLE && view instanceof LinearLayout)
            {
                view.setVisibility(View.GONE);
            }
        }
    }
    public void showHeader(String strHeader) {
        View view =  m_ScrollView.findViewWithTag(strHeader);
        if(view != null )
        {
            int visible = view.getVisibility();
            if(visible != View.VISIBLE && view instanceof LinearLayout)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the label and input for each "-"-separated field name. A label that was hidden is
     * recorded in m_ValidationMap under the field name.
     */
    public void showView(String strFields) {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for (int n = 0; n < nSize; n++) {
            String fieldName = strnames[n];
            View view = m_ScrollView.findViewWithTag("label" + fieldName);
            if (view != null) {
                int visible = view.getVisibility();
                if ((visible) != View.VISIBLE) {
                    // A label that is an EditText is cleared as it is shown.
                    if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        ((EditText) view).setText("");
                    }else if(view instanceof TextView){
                        view.setVisibility(View.VISIBLE);
                    }

                    if (!m_ValidationMap.containsKey(strnames[n])) {
                        m_ValidationMap.put(strnames[n], view);
                    }
                }
                // The input view is found by the bare field name and is not null-checked, so every
                // field passed here must have an input view as well as a label.
                view = m_ScrollView.findViewWithTag(strnames[n]);
                visible = view.getVisibility();
                if (visible != View.VISIBLE) {
                    if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        // Revealing a required field adds its view id to the error list once. The
                        // field must have an entry in m_hshFieldReqired.
                        if ((m_hshFieldReqired.get(strnames[n])
                                .equalsIgnoreCase("true"))) {
                            if (!m_lstErrorFields.contains(view.getId())) {
                                m_lstErrorFields.add(view.getId());
                            }
                        }
                    } else if (view instanceof TextView) {
                        view.setVisibility(View.VISIBLE);
                        if ((m_hshFieldReqired.get(strnames[n])
                                .equalsIgnoreCase("true"))) {
                            if (!m_lstErrorFields.contains(view.getId())) {
                                m_lstErrorFields.add(view.getId());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Switches the listed EditText fields to numeric input. Names with no view, or views that are
     * not EditTexts, are ignored.
     */
    public void Change_InputType_to_Number(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                if(view instanceof EditText)
                {
                    ((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        }
    }
    /**
     * Replacing the filters resets the length limit to the field's recorded max. Only TF and
     * numberfield fields have one; any other EditText passed here fails when the null length is
     * unboxed.
     */
    public void Change_InputType_to_Text(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;

        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                if(view instanceof EditText)
                {
                    ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT);
                    ((EditText) view).setFilters(new InputFilter[]{new InputFilter.LengthFilter(m_hshFieldMaxLength.get(strnames[n]))});
                }

            }
        }
    }
    /**
     * Re-enables the listed auto-complete fields for typing, with suggestions after one character,
     * and requests the soft keyboard.
     */
    public void Change_Auto_InputType_to_Text(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                InputMethodManager imm = null;
                if(view instanceof AutoCompleteTextView)
                {
                    ((AutoCompleteTextView) view).setFocusable(true);
                    ((AutoCompleteTextView) view).setEnabled(true);
                    ((AutoCompleteTextView) view).setThreshold(1);
                    ((AutoCompleteTextView) view).setInputType(InputType.TYPE_CLASS_TEXT);
                    ((AutoCompleteTextView) view).requestFocus();
                    ((AutoCompleteTextView) view).setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                    ((AutoCompleteTextView) view).requestFocusFromTouch();
                    imm = (InputMethodManager)this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInputFromInputMethod(((AutoCompleteTextView) view).getWindowToken(), InputMethodManager.SHOW_FORCED);
                    imm.showSoftInput(((AutoCompleteTextView) view), InputMethodManager.SHOW_IMPLICIT);
                }

            }
        }
    }
    /**
     * Like showView, but it handles more view types, registers required fields in m_ValidationMap,
     * only flags a required field as an error if it is still empty, and reveals the field's group
     * header.
     */
    public void showViewItemsonSelection(String strFields) {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for (int n = 0; n < nSize; n++) {
            View view = m_ScrollView.findViewWithTag("label" + strnames[n]);
            String field = "";
            if (view != null) {
                int visible = view.getVisibility();
                if (visible != View.VISIBLE) {
                    // AutoCompleteTextView is checked first because it is also an EditText and a
                    // TextView.
                    if (view instanceof AutoCompleteTextView) {
                        view.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) view).setText("");

                    } else if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        ((EditText) view).setText("");
                    } else if (view instanceof TextView) {
                        view.setVisibility(View.VISIBLE);
                    } else if (view instanceof CheckBox) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                view = m_ScrollView.findViewWithTag(strnames[n]);

                if (view != null) {
                    visible = view.getVisibility();
                    if (visible != View.VISIBLE) {
                        if (view instanceof AutoCompleteTextView) {
                            view.setVisibility(View.VISIBLE);
                            // A required field counts as empty when it has no text. It is added to
                            // the error list once and registered for validation once.
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((AutoCompleteTextView) view).getText()
                                        .toString();
                                if (field != null
                                        && field.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof EditText) {
                            view.setVisibility(View.VISIBLE);
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((EditText) view).getText().toString();
                                if (field != null
                                        && field.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof TextView) {
                            view.setVisibility(View.VISIBLE);
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((TextView) view).getText().toString();
                                // For a date field shown as a TextView, the placeholder
                                // "DD-MM-YYYY" counts as empty.
                                if (field != null
                                        && field.equalsIgnoreCase("DD-MM-YYYY")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof CheckBox) {
                            view.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
            String strfieldName;
            strfieldName = strnames[n];
            String strHeader = "";
            strHeader = m_hshFieldswithGroupNames.get(strfieldName);
            // Fields that are not in any group have no header to reveal.
            if(strHeader == null)
            {
             continue;

            }
            view =  m_ScrollView.findViewWithTag(strHeader);
            if(view != null )
            {
                int visible = view.getVisibility();
                // Shows the header only if it is a hidden LinearLayout. This matches the rule used
                // by showHeader.
                if(visible != View.VISIBLE && view instanceof LinearLayout)
                {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity whose form is built at run time from field descriptions. Views are later found by their
 * tag in m_ScrollView.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler,
        MFS100Event {

    Drawable m_edit_ArrowDown;
    AppSettings m_appSettings ;
    int value;
    boolean isPatanjali = false;
    View m_ViewPatanjali;
    int m_nFrom;
    int m_nDisplayWidth;
    /**
     * Last assigned control ID; createAutoTextView increments it before each new field.
     */
    Integer m_nControlID;
    String m_strProperty_Name;
    int m_nCase;
    String m_strType;
    String m_strTypeShowFields, m_strpoitype, m_strpoatype;
    String m_strSimType;
    String m_strTypeShowFields1;
    BPPlan mBPPlanSelected;


    private SpannableString strStar;

    View.OnFocusChangeListener focusListenerInstance;
    AutoCompleteTextView.Validator validator;

    LinearLayout m_ScrollView;
    AlertClass m_alert;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, String> m_hshShownItems;
    /**
     * Per field tag, maps option label to code.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    /**
     * Per field tag, maps code to option label.
     */
    LinkedHashMap<String,LinkedHashMap<String, String>> m_hshComFieldCodesData;
    LinkedHashMap<String, Object> m_ValidationMap;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshMinLengthMsg;
    HashMap<String, Integer> m_hshFieldMinLength;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, String> m_hshDropdownValues;
    /**
     * Control IDs of mandatory fields that currently have no value.
     */
    List<Integer> m_lstErrorFields;
    int m_nPOA_MinLength;
    int m_nPOA_Maxlength;
    int m_nPOI_MinLength;
    int m_nPOI_Maxlength;
    private HashMap<String, BPPlan> mhshBPPlans;

    /**
     * Adds a caption and a tap-only dropdown for one field and stores its label-to-code map. The
     * selection handler shows, hides, fills and re-checks dependent fields.
     */
    public void createAutoTextView( String m_strCaption, String m_strValue,
                                   String m_strMandatory, String m_strDescription, String m_strInputFilterExpression,
                                   String m_strVisibilty, String m_strEnable, String asName, String m_strBindingFilterValue) {
        TextView label = new TextView(this);
        List<String> strItem = new ArrayList<String>();
        label.setGravity(Gravity.LEFT);
        setTextAppearance(label);
        label.setPadding(1, 10, 0, 5);

        label.setTag("label" + asName);

        AutoCompleteTextView edittext = new AutoCompleteTextView(this);
        // The counter is incremented before use, so each field gets the next ID. The same ID keys
        // m_lstErrorFields and m_hmFomIDs.
        edittext.setId(m_nControlID = m_nControlID + 1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString(m_strCaption);
        str1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str1.length(), 0);
        builder.append(str1);
        // A mandatory field with no initial value is recorded in m_lstErrorFields by control ID
        // until a value is supplied.
        if (m_strMandatory != null && m_strMandatory.equalsIgnoreCase("true")) {
            builder.append(strStar);
            label.setText(builder, TextView.BufferType.SPANNABLE);
            // "".equals tolerates null here, but m_strValue.equals further down does not, so
            // m_strValue must not be null.
            if ("".equals(m_strValue)) {
                m_lstErrorFields.add(m_nControlID);
            }
        } else {
            label.setText(builder, TextView.BufferType.SPANNABLE);
        }

        if (m_nFrom != 1) {
            // Except when m_nFrom is 1, the field whose caption equals m_strProperty_Name is
            // locked.
            if (m_strCaption.equalsIgnoreCase(m_strProperty_Name)) {
                edittext.setEnabled(false);
                edittext.setFocusable(false);
            }
        }
        edittext.setBackgroundResource(R.drawable.edit_custom);
        edittext.setPadding(10, 10, 10, 10);

        edittext.setTextAppearance(
                getApplicationContext(),
                R.style.Style_AutocompleteTextview);
        edittext.setTag(asName);
        edittext.setOnFocusChangeListener(focusListenerInstance);
        edittext.setMinWidth(m_nDisplayWidth - 14);
        edittext.setMaxWidth(m_nDisplayWidth - 14);
        edittext.setSingleLine();
        edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        edittext.setCompoundDrawablesWithIntrinsicBounds(null, null,
                m_edit_ArrowDown, null);
        edittext.setHint(getString(R.string.hint_list));
        edittext.setValidator(validator);
        edittext.setFocusable(false);
        edittext.setHintTextColor(R.color.black);


        // String.split drops trailing empty entries, so "A~B~" yields two items. An empty
        // description yields one empty item.
        String arrstrDiscription[] = m_strDescription.split("~");
        String arrstrCodeList[] = m_strBindingFilterValue.split("~");
        LinkedHashMap<String, String> CommenCodeValueList = new LinkedHashMap<String, String>();

        for (String str : arrstrDiscription) {
            Log.i("Mobile Numbers:: ", str);
            strItem.add(str);
        }

        int nIndex = 0;
        for (String str : arrstrDiscription) {
            // Descriptions and codes are parallel "~" lists, so description i maps to code i. The
            // code list needs at least as many entries as the description list, or this index
            // throws. A repeated description keeps only its last code in this map, yet it still
            // appears twice in the dropdown. Example: "Local~Foreigner" with "L~F" gives {Local=L,
            // Foreigner=F}.
            CommenCodeValueList.put(str, arrstrCodeList[nIndex]);
            ++nIndex;
        }
        // Keyed by tag, so a second field with the same tag replaces this map.
        m_hshComFieldsData.put(asName,CommenCodeValueList);

        final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (
                        this,
                        R.layout.list_item,
                        strItem);


        // A threshold of 100 keeps typed text from opening the list. With TYPE_NULL input and no
        // focus, the list opens only through the tap handler.
        edittext.setThreshold(100);
        edittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.showDropDown();
                // Keeps the soft keyboard closed while the list is open.
                inputManager.hideSoftInputFromWindow(
                        edittext.getWindowToken(), 0);
            }
        });

        edittext.setAdapter(adapter);
        edittext.setInputType(InputType.TYPE_NULL);

        // An empty value leaves the hint showing.
        if (!m_strValue.equals("")) {
            edittext.setText(m_strValue);
        }

        if (m_strEnable.equalsIgnoreCase("false")) {
            edittext.setEnabled(false);
        }
        edittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Selections are dispatched on this field's tag; every comparison ignores case.
                String strselectedItem = (String) parent.getItemAtPosition(position);
                AutoCompleteTextView currentEditTextField;

                String strKey;
                // Each customer type hides the other two types' fields and headers, shows its own
                // group and rebuilds the four proof dropdowns. It then sets the DECPOS, agent
                // phone and bank fields.
                if (asName.equalsIgnoreCase("customer_type")) {
                    if (strselectedItem.equalsIgnoreCase("Local")) {
                        // Local and Outstation both force nationality to Indian.
                        setValueEnabled("nationality", "Indian");
                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }

                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }

                        // The other groups are hidden before this group is shown. A field that
                        // belongs to two groups therefore ends up visible; reversing the order
                        // would leave it hidden.
                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_" + strselectedItem);
                        if (strKey != null) {
                            showViewItemsonSelection(strKey);
                        }
                        // Aadhaar is shown only when m_nCase is 1 and only for Local or
                        // Outstation; Foreigner always hides it.
                        if (m_nCase == 1) {
                            showViewItemsonSelection("aadhar_no");
                        }

                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_type");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            // m_hshDropdownValues must hold an entry for this customer type and
                            // field, or split runs on null. Entries are "code-label" pairs joined
                            // by '#'. Any entry that does not split into exactly two parts, such
                            // as a label containing '-', is dropped. Example: "1-Passport#2-Ration
                            // Card" lists Passport and Ration Card, maps Passport to 1 in
                            // m_hshComFieldsData and 1 to Passport in m_hshComFieldCodesData.
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poi_type").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            // Both maps for this field are replaced, not merged, so codes from the
                            // previously chosen customer type no longer resolve.
                            m_hshComFieldsData.put("poi_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            // The option list has changed, so the earlier choice is cleared.
                            // Threshold 1 lets the list filter from the first typed character.
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);

                        }

                        //  POA Type Address
                        AutoCompleteTextView poa_av = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_type");
                        if (poa_av != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poa_type").split("#");
                            final AutoCompleteTextView Aadhar_av = poa_av;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);

                        }

                        /*  POI Issiung Auth  */
                        AutoCompleteTextView poi_issuing_auth = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_issuing_auth");
                        if (poi_issuing_auth != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poi_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = poi_issuing_auth;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poi_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        /*  POA Issiung Auth  */
                        AutoCompleteTextView poa_issuing_auth = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_issuing_auth");
                        if (poa_issuing_auth != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poa_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = poa_issuing_auth;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);

                        }


                        // Hide ischeckDECPOS and agent_tele_number
                        hideView("ischeckDECPOS");
                        // hide the header if applicable
                        HidePreviousHeaders("ischeckDECPOS");

                        // agent_tele_number is shown only for Outstation.
                        hideView("agent_tele_number");
                        String strHeaderName = m_hshFieldswithGroupNames.get("agent_tele_number");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }


                        // hiding all the bank details
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        // The header is looked up by the first bank field because the bank fields
                        // show and hide as one group.
                        strHeaderName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }
                    } else if (strselectedItem.equalsIgnoreCase("Foreigner")) {
                        // For PREPAID, nationality is cleared only while it still reads Indian, so
                        // a foreign nationality already picked is kept.
                        if (m_strType.equalsIgnoreCase("PREPAID")) {
                            String strNationality = getValue("nationality");
                            if (strNationality.equalsIgnoreCase("Indian")) {
                                setValueEmpty("nationality", "");
                            }
                        }

                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }

                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }

                        // The foreign group is stored under "_Foreign", not the selected text
                        // "Foreigner". That is why this key is written out rather than built from
                        // strselectedItem as in the Local and Outstation branches.
                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (strKey != null) {
                            showViewItemsonSelection(strKey);
                        }

                        // Local reference details are optional for Foreigner and mandatory for
                        // Outstation.
                        MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");
                        hideView("aadhar_no");

                        // Chagne the Poi_Types
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_type");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            // For the same reason, the Foreigner lists are read from "Foreign_..."
                            // keys and not from strselectedItem + "_...".
                            final String[] arrstrItemsList = m_hshDropdownValues.get("Foreign_poi_type").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poi_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        // Chagne the POA_Types
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_type");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get("Foreign_poa_type").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        // Chagne the POI_Issuing Authority
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_issuing_auth");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get("Foreign_poi_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poi_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        // Chagne the POA Issuing Authority
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_issuing_auth");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get("Foreign_poa_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        // Show ischeckDECPOS

                        showViewItemsonSelection("ischeckDECPOS");

                        RemoveIndia_FromCountry();
                        Remove_Passport_Foreign_POA();

                        hideView("agent_tele_number");
                        String strHeaderName = m_hshFieldswithGroupNames.get("agent_tele_number");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }


                        // hiding all the bank details
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        strHeaderName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }
                    } else if (strselectedItem.equalsIgnoreCase("Outstation")) {
                        setValueEnabled("nationality", "Indian");

                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }

                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (strKey != null) {
                            hideView(strKey);
                            HidePreviousHeaders(strKey);
                        }


                        strKey = m_hshShownItems.get(m_strTypeShowFields1 + "_" + strselectedItem);
                        if (strKey != null) {
                            showViewItemsonSelection(strKey);
                        }
                        // Outstation makes the local reference details mandatory, the reverse of
                        // the Foreigner branch.
                        MakeDataFieldsMandatory("loc_ref_name-loc_ref_contact-loc_ref_details");

                        if (m_nCase == 1) {
                            showViewItemsonSelection("aadhar_no");
                        }


                        // Chagne the Poi_Types
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_type");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poi_type").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poi_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);

                        }


                        // Chagne the POA_Types
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_type");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poa_type").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_type", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_type", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);

                        }


                        // Chagne the POI_Issuing Authority
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poi_issuing_auth");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poi_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poi_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poi_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }


                        // Chagne the POA Issuing Authority
                        currentEditTextField = (AutoCompleteTextView) m_ScrollView
                                .findViewWithTag("poa_issuing_auth");
                        if (currentEditTextField != null) {
                            LinkedHashMap<String, String> Dropdown_CommenCodeValueList = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> Dropdown_Actualitems = new LinkedHashMap<String, String>();
                            final String[] arrstrItemsList = m_hshDropdownValues.get(strselectedItem + "_poa_issuing_auth").split("#");
                            final AutoCompleteTextView Aadhar_av = currentEditTextField;
                            int nLength = arrstrItemsList.length;
                            List<String> arrstrValues = new ArrayList<String>();
                            for (int j = 0; j < nLength; j++) {
                                final String[] arrstrValueList = arrstrItemsList[j].split("-");
                                if (arrstrValueList.length == 2) {
                                    arrstrValues.add(arrstrValueList[1]);
                                    Dropdown_CommenCodeValueList.put(arrstrValueList[1], arrstrValueList[0]);
                                    Dropdown_Actualitems.put(arrstrValueList[0], arrstrValueList[1]);
                                }
                            }

                            m_hshComFieldsData.put("poa_issuing_auth", Dropdown_CommenCodeValueList);
                            m_hshComFieldCodesData.put("poa_issuing_auth", Dropdown_Actualitems);
                            // create the adapter by passing your ArrayList data
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    getApplicationContext(), R.layout.list_item,
                                    arrstrValues);
                            Aadhar_av.setText("");
                            Aadhar_av.setThreshold(1);
                            Aadhar_av
                                    .setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Aadhar_av.showDropDown();
                                        }
                                    });
                            Aadhar_av.setAdapter(adapter);
                        }

                        // Show ischeckDECPOS and agent_tele_number
                        showViewItemsonSelection("ischeckDECPOS");
                        showViewItemsonSelection("agent_tele_number");

                        // hiding all the bank details
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        String strHeaderName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }
                    }
                } else if (asName.equalsIgnoreCase("payment_type")) {
                    if (strselectedItem.equalsIgnoreCase("Cash")) {
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        // as all the fields are visible/invisible as a group
                        String strHeaderName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }

                    } else if (strselectedItem.equalsIgnoreCase("Cheque")) {
                        showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                    } else {
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        // as all the fields are visible/invisible as a group
                        String strHeaderName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeaderName != null) {
                            hideHeader(strHeaderName);
                        }

                        // Any payment type other than Cash or Cheque is cleared with an alert, so
                        // only those two can remain selected.
                        setValueEmpty("payment_type", "");
                        m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_nofacility), "3");
                    }
                } else if (asName.equalsIgnoreCase("poa_type")) {
                    // Autopopulate the POA Details
                    // get the Indentity proof type is poa

                    HashMap<String, String> Commen_CommenCodeValueList = m_hshComFieldsData.get("poa_type");
                    if (Commen_CommenCodeValueList != null) {
                        setValueEmpty("poa_issuing_auth", "");
                        // Takes the code of the chosen POA type and selects the issuing authority
                        // that carries the same code. The authority is filled only when poa_type
                        // and poa_issuing_auth share codes; without a code map for the authority,
                        // it is only cleared.
                        String strPOA_Type = Commen_CommenCodeValueList.get(strselectedItem);
                        HashMap<String, String> Actualitems = m_hshComFieldCodesData.get("poa_issuing_auth");
                        if (Actualitems != null) {
                            String strSelecteCode = Actualitems.get(strPOA_Type);
                            setValue("poa_issuing_auth", strSelecteCode);
                        }
                    }


                    String strSelcetedPOI = getValue("poi_type");
                    // When the POA type matches the chosen POI type, the POA details are filled
                    // from the POI side. Otherwise image validation is relaxed and the number
                    // rules are reset for the new type.
                    if (strSelcetedPOI.equalsIgnoreCase(strselectedItem)) {
                        // Select the POI Type is from POA- Autopulate the POI Details
                        Autopopulate_POAInfo(strselectedItem);
                    } else {
                        // Change the Validtion to not required now
                        POA_and_POIimagevalidation(false);
                        // Number, issue date and issue place are cleared when no previous POA type
                        // is recorded or it differs from this one. The date goes back to its
                        // "DD-MM-YYYY" placeholder.
                        if ((m_strpoatype.equalsIgnoreCase("")) || (!m_strpoatype.equalsIgnoreCase(strselectedItem))) {
                            setValueEmpty("poa_number", "");
                            setValueEmpty("poa_issue_date", "DD-MM-YYYY");
                            setValueEmpty("poa_issue_place", "");
                        }
                        View view = m_ScrollView.findViewWithTag("poa_number");
                        if (view instanceof EditText) {
                            EditText edt_Text = (EditText) view;
                            if (Aadhar_unique_code("poa_type", strselectedItem).equalsIgnoreCase("23")) {
                                // The first digit must be 2 to 9, followed by up to 11 digits.
                                // With min and max both 12, exactly twelve digits pass:
                                // "234567890123" is accepted, "123456789012" is not.
                                edt_Text.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$", 12));
                                // The input filter, both length maps and the message are set
                                // together so entry limits and the later length check agree.
                                m_hshFieldMaxLength.put("poa_number", 12);
                                m_hshFieldMinLength.put("poa_number", 12);
                                m_hshMinLengthMsg.put("poa_number", "value should not be less than " + 12);
                                setValueEmptyAndEnable("poa_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                            } else if (strselectedItem.equalsIgnoreCase("Passport")
                                    || strselectedItem.equalsIgnoreCase("Passport (Foreign)")) {
                                // Letters and digits only, 1 to 15 characters. This branch also
                                // matches "Passport (Foreign)", while the POI branch matches only
                                // "Passport".
                                edt_Text.setFilters(getRegExpfilterPOAPOI("^[a-zA-Z0-9]+$", 15));
                                m_hshFieldMaxLength.put("poa_number", 15);
                                m_hshFieldMinLength.put("poa_number", 1);
                                m_hshMinLengthMsg.put("poa_number", "value should not be less than " + 1);
                            } else {
                                // Every other POA type falls back to the configured POA minimum
                                // and maximum.
                                edt_Text.setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", m_nPOA_Maxlength));
                                m_hshFieldMaxLength.put("poa_number", m_nPOA_Maxlength);
                                m_hshFieldMinLength.put("poa_number", m_nPOA_MinLength);
                                m_hshMinLengthMsg.put("poa_number", "value should not be less than "
                                        + m_nPOA_MinLength);
                            }
                        }

                    }
                } else if (asName.equalsIgnoreCase("poi_type")) {
                    // Autopopulate the POA Details
                    // get the Indentity proof type is poa
                    HashMap<String, String> Commen_CommenCodeValueList = m_hshComFieldsData.get("poi_type");


                    if (Commen_CommenCodeValueList != null) {
                        setValueEmpty("poi_issuing_auth", "");
                        // Same pairing as for POA: the POI type's code picks the poi_issuing_auth
                        // entry with that code.
                        String strPOI_Type = Commen_CommenCodeValueList.get(strselectedItem);
                        HashMap<String, String> Actualitems = m_hshComFieldCodesData.get("poi_issuing_auth");
                        if (Actualitems != null) {
                            String strSelecteCode = Actualitems.get(strPOI_Type);
                            setValue("poi_issuing_auth", strSelecteCode);
                        }
                    }
                    if ((m_strpoitype.equalsIgnoreCase("")) || (!m_strpoitype.equalsIgnoreCase(strselectedItem))) {
                        // Recording the type means reselecting the same type keeps the number
                        // already typed.
                        m_strpoitype = strselectedItem;
                        setValueEmpty("poi_number", "");
                        setValueEmpty("poi_issue_date", "DD-MM-YYYY");
                        setValueEmpty("poi_issue_place", "");
                    }
                    View view = m_ScrollView.findViewWithTag("poi_number");
                    if (view instanceof EditText) {
                        EditText myEditText = (EditText) view;
                        if (Aadhar_unique_code("poi_type", strselectedItem).equalsIgnoreCase("23")) {
                            // Same twelve-digit rule as the POA number, and the issue place is
                            // again taken from the UIDAI_ISSUE_PLACE setting.
                            myEditText.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$", 12));
                            m_hshFieldMaxLength.put("poi_number", 12);
                            m_hshFieldMinLength.put("poi_number", 12);
                            m_hshMinLengthMsg.put("poi_number", "value should not be less than " + 12);
                            setValueEmptyAndEnable("poi_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                        } else if (strselectedItem.equalsIgnoreCase("Passport")) {
                            myEditText.setFilters(getRegExpfilterPOAPOI("^[a-zA-Z0-9]+$", 15));
                            m_hshFieldMaxLength.put("poi_number", 15);
                            m_hshFieldMinLength.put("poi_number", 1);
                            m_hshMinLengthMsg.put("poi_number", "value should not be less than " + 1);
                        } else if (strselectedItem.equalsIgnoreCase("PAN Card")) {
                            // PAN Card: exactly ten letters or digits.
                            m_hshFieldMaxLength.put("poi_number", 10);
                            m_hshFieldMinLength.put("poi_number", 10);
							myEditText.setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", 10));
							m_hshMinLengthMsg.put("poi_number", "value should not be less than 10");
                        } else {
                            // Every other POI type uses the configured POI limits.
                            myEditText.setFilters(getRegExpfilterPOAPOI("^[A-Za-z0-9]+$", m_nPOI_Maxlength));
                            m_hshFieldMaxLength.put("poi_number", m_nPOI_Maxlength);
                            m_hshFieldMinLength.put("poi_number", m_nPOI_MinLength);
                            m_hshMinLengthMsg.put("poi_number", "value should not be less than "
                                    + m_nPOI_MinLength);
                        }
                    }
                } else if (asName.equalsIgnoreCase("remarks")) {

                    if (strselectedItem.equalsIgnoreCase("CDMA")) {
                        // CDMA renames the sim_number caption; every other value restores "SIM
                        // Number".
                        ChangeLabel("sim_number", "RUIM No");
                    } else {
                        ChangeLabel("sim_number", "SIM Number");

                    }
                    //next need to check the plan
                    if (isConnectingToInternet()) {
                        GetPlans(strselectedItem);
                    } else {
                        m_alert.showToast(getResources().getString(R.string.network_off));
                    }

                } else if (asName.equalsIgnoreCase("country")) {
                    String strCustomer_type = getValue("customer_type");
                    if (strCustomer_type.equalsIgnoreCase("Foreigner")) {
                        // get the Commen Code
                        LinkedHashMap<String, String> m_CommenCodeValueList = m_hshComFieldsData.get(asName);
                        // Runs only for Foreigner. The selected country's code is looked up, and
                        // the nationality with the same code is filled in, so the country and
                        // nationality lists must share codes.
                        String strValue = m_CommenCodeValueList.get(strselectedItem);

                        // get the actual Code
                        LinkedHashMap<String, String> m_CodeValueList;
                        m_CodeValueList = m_hshComFieldCodesData.get("nationality");
                        strValue = m_CodeValueList.get(strValue);
                        if (strValue != null) {
                            View view = m_ScrollView.findViewWithTag("nationality");
                            if (view instanceof AutoCompleteTextView) {
                                AutoCompleteTextView myEditText = (AutoCompleteTextView) view;
                                myEditText.setText(strValue);
                                myEditText.setError(null);
                                // Setting nationality this way counts as a value, so its error
                                // mark is cleared and its ID leaves the error list.
                                if (m_lstErrorFields.contains(view.getId())) {
                                    // Boxing with Integer.valueOf makes this List.remove(Object),
                                    // which removes the ID value. A raw int would select
                                    // remove(int) and drop whatever entry sits at that index
                                    // instead.
                                    m_lstErrorFields.remove(Integer.valueOf(view
                                            .getId()));
                                }
                            }

                        }
                    }
                } else if (asName.equalsIgnoreCase("visa_type")) {
                    if (strselectedItem.equalsIgnoreCase("Other")) {
                        showViewItemsonSelection("visa_other_text");
                    } else {
                        hideView("visa_other_text");
                    }
                } else if (asName.equalsIgnoreCase("deposit")) {
                    if (strselectedItem.equalsIgnoreCase("Yes")) {
                        // "Yes" turns deposit_amt into an amount with data type 2; any other
                        // choice turns it into a reason field with data type 1.
                        ChangeLabel_And_DataType("deposit_amt", "Deposit Amount (in Rs.)", 2);
                    }
                    else {
                        ChangeLabel_And_DataType("deposit_amt", "Enter Reason", 1);
                    }
                } else if (asName.equalsIgnoreCase("sim_type")) {
                    // Only an actual change of SIM type clears the entered SIM number. For the
                    // PREPAID_TO, POSTPAID_TO, MNP and SIM REPLACEMENT flows it also re-enables
                    // that field.
                    if (!m_strSimType
                            .equalsIgnoreCase(strselectedItem)) {
                        ///check how sim type selected
                        String strSimNo = getValue("sim_number");
                        if (!strSimNo.equalsIgnoreCase("") && strSimNo.length() > 0) {
                            setValueEmpty("sim_number", "");
                        }
                        if (m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") ||
                                m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                            setEnabledField("sim_number");
                        }
                    }
                    // Recorded on every selection, so reselecting the current type leaves the SIM
                    // number alone.
                    m_strSimType = strselectedItem;
                } else if (asName.equalsIgnoreCase("billing_address_type")) {
                    if (strselectedItem.equalsIgnoreCase("Other")) {
                        showViewItemsonSelection("billing_address");
                    } else {
                        hideView("billing_address");
                    }

                } else if (asName.equalsIgnoreCase("bp_plan_name")) {
                    isPatanjali = true;
                    String userflag=m_appSettings.getAppSetting("UserFlag");
                    // Unless UserFlag is "3", the employee fields are shown and made mandatory.
                    // For "3" the check box is shown unchecked instead.
                    if (!userflag.equalsIgnoreCase("3")) {
                        showView("bp_emp_name-bp_emp_id-bp_emp_id_type");
                        MakeDataFieldsMandatory("bp_emp_name-bp_emp_id-bp_emp_id_type");
                        m_ViewPatanjali.setVisibility(View.VISIBLE);
                    } else {

                        // When UserFlag is "3", a CheckBox tagged "labelemp_id_check_done" must
                        // exist in m_ScrollView, or the next line throws.
                        CheckBox chkemp_id_check_done = (CheckBox) m_ScrollView
                                .findViewWithTag("labelemp_id_check_done");
                        chkemp_id_check_done.setVisibility(View.VISIBLE);
                        chkemp_id_check_done.setChecked(false);

                    }
                    // mBPPlanSelected is null when the chosen name is not a key of mhshBPPlans.
                    mBPPlanSelected = mhshBPPlans.get(strselectedItem);
                    if(isFRC()) {
                        // When isFRC holds, the Bundle_Plan_Msg setting is shown after a plan is
                        // chosen.
                        m_alert.AppAlert(getString(R.string.txt_Msg), m_appSettings.getAppSetting("Bundle_Plan_Msg"), "3");

                    }
                    scrollList();
                }
                // The field is not focusable, so it never loses focus by itself. Calling the
                // shared listener with hasFocus false runs its focus-loss handling for the value
                // just picked.
                focusListenerInstance.onFocusChange(edittext, false);
            }
        });

        //-----------------------------------------------------------------------
        if (m_strVisibilty.equalsIgnoreCase("true")) {
            m_ValidationMap.put(asName, edittext);
        } else {
            label.setVisibility(View.GONE);
            edittext.setVisibility(View.GONE);
            if (m_lstErrorFields.contains(m_nControlID)) {
                // m_nControlID is an Integer, so this also resolves to remove(Object) and removes
                // the ID itself, not the element at that position.
                m_lstErrorFields.remove(m_nControlID);
            }
        }

        // The caption is added before the field, so it precedes it in m_ScrollView.
        m_ScrollView.addView(label);
        m_ScrollView.addView(edittext);
        // The field is indexed both by control ID and by tag.
        m_hmFomIDs.put(m_nControlID, edittext);
        m_hmForm.put(asName, edittext);
    }
}

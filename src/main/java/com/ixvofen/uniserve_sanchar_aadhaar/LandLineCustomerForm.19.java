package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that builds its form at run time: each field is added to m_ScrollView as a label
 * followed by its input view. Each input is registered by id in m_hmFomIDs and by field name in
 * m_hmForm. Visible inputs are also registered in m_ValidationMap.
 */
public class LandLineCustomerForm extends Activity implements
        ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    View.OnFocusChangeListener focusListenerInstance;
    AutoCompleteTextView.Validator validator;
    int m_nDisplayWidth;

    LinearLayout m_ScrollView;
    LinearLayout.LayoutParams layoutParams;

    LinkedHashMap<String, Object> m_ValidationMap;
    AutoCompleteTextView m_autoRetailerText;
    Drawable m_edit_ArrowDown;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, String> m_hshFormFields;
    LinkedHashMap<String, String> m_hshLGAFields;
    public LinkedHashMap<String, String> m_hshSetComboStaticData;
    LinkedHashMap<String, String> m_hshShownItems;
    LinkedHashMap<String, String> m_hshStoreToLoad;
    LinkedHashMap<String, String> m_hshcomboHideItems;
    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    List<Integer> m_lstErrorFields;
    int m_nFrom;
    Integer m_nControlID;
    String m_strProperty_Name;
    String m_strType;
    String m_strpoitype;
    String m_strpoatype;
    String m_strMultiSelect;
    String m_strTypeShowFields1;

    /**
     * Builds a read-only multi-select field. strMobileNos and strMobileCodes are parallel
     * "~"-separated lists, so the codes list needs at least as many entries as the options list,
     * or the mapping loop throws ArrayIndexOutOfBoundsException. For example, "Cash~Cheque" with
     * "C~Q" stores Cash→C and Cheque→Q under strFieldName in m_hshComFieldsData.
     */
    public void createAutoText(String strLabel, String strValue,
                               String strMandatory, String strMobileNos, String strDisplayName,
                               String strVisible, String strEnabled, final String strFieldName,
                               String strMobileCodes) {
        TextView txtTitle = new TextView(this);
        String[] strNewMobileNos = null;

        List<String> arrMobileNos = new ArrayList<String>();
        String[] strNames;
        Drawable edit_ArrowDown;

        txtTitle.setGravity(Gravity.LEFT);
        setTextAppearance(txtTitle);

        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setPadding(0, 5, 0, 2);
        txtTitle.setTag("label" + strFieldName);

        m_autoMultiView = new AutoTextView(this);
        // Pre-increment gives each control a new id and leaves m_nControlID holding this control's
        // id. The error list, the id map and the hide branch below rely on that.
        m_autoMultiView.setId(++m_nControlID);

        if (strMandatory != null && strMandatory.equalsIgnoreCase("true"))
        {
            txtTitle.setText(strLabel + " *");

            // A mandatory field with an empty starting value is flagged as an error until it is
            // filled in or hidden.
            if ("".equals(strValue)) {
                m_lstErrorFields.add(m_nControlID);
            }

        } else {
            txtTitle.setText(strLabel);
        }

        // When m_nFrom is not 1, the field whose label matches m_strProperty_Name is locked
        // against editing.
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase(m_strProperty_Name)) {
            m_autoMultiView.setEnabled(false);
            m_autoMultiView.setFocusable(false);
        }

        m_autoMultiView.setBackgroundResource(R.drawable.edit_custom);
        m_autoMultiView.setPadding(10, 5, 10, 5);
        m_autoMultiView.setTextAppearance(getApplicationContext(),
                R.style.Style_AutocompleteTextview);
        m_autoMultiView.setTag(strFieldName);
        m_autoMultiView.setMinWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setMaxWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setSingleLine();
        m_autoMultiView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        edit_ArrowDown = m_edit_ArrowDown;
        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                edit_ArrowDown, null);
        m_autoMultiView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = false;
                Drawable imgclose = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
                imgclose.setBounds(0, 0, imgclose.getMinimumWidth()-30, imgclose.getMinimumHeight());
                m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, imgclose, null);

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // An ACTION_UP inside the right-hand drawable's width from the view's right
                    // edge counts as a tap on the icon. Returning true consumes the touch, so the
                    // click listener does not open the drop-down.
                    if (event.getRawX() >= (m_autoMultiView.getRight() - m_autoMultiView.getCompoundDrawables()[2].getBounds().width()))
                    {
                        if(!m_autoMultiView.getText().toString().equalsIgnoreCase(""))
                        {
                            m_autoMultiView.dismissDropDown();
                        }
                        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        m_autoMultiView.setHint(getString(R.string.hint_list));
        m_autoMultiView.setValidator(validator);

        // Not focusable, so the list opens only through the click listener below.
        m_autoMultiView.setFocusable(false);
        m_autoMultiView.setHintTextColor(R.color.black);

        strNewMobileNos = strMobileNos.split("~");
        strNames = strMobileCodes.split("~");
        LinkedHashMap<String, String> hmMobileNoValues = new LinkedHashMap<String, String>();

        for (String mobile : strNewMobileNos) {
            Log.i("Mobile Numbers:: ", mobile);
            arrMobileNos.add(mobile);
        }

        // Every option gets its code here, including the ones removed for PREPAID below, because
        // removal happens after this loop. With duplicate options, the map keeps the first
        // position and the last code.
        int index = 0;
        for (String mobile : strNewMobileNos) {
            if (arrMobileNos.contains(mobile))
                hmMobileNoValues.put(mobile, strNames[index]);
            index++;
        }

        m_hshComFieldsData.put(strFieldName, hmMobileNoValues);

        final InputMethodManager imputManager = (InputMethodManager) LandLineCustomerForm.this
                .getSystemService(INPUT_METHOD_SERVICE);

        // PREPAID hides these three options from the list, but they keep their codes in
        // m_hshComFieldsData. remove(Object) drops only the first occurrence of each.
        if (m_strType.equalsIgnoreCase("PREPAID")) {
            if (arrMobileNos.contains("Other"))
                arrMobileNos.remove("Other");

            if(arrMobileNos.contains("Itemized Billing"))
                arrMobileNos.remove("Itemized Billing");

            if(arrMobileNos.contains("International Roaming"))
                arrMobileNos.remove("International Roaming");
        }

        m_LstMultiValues = new ArrayList<MultiObject>();

        if (arrMobileNos.size() > 0) {
            for (String strMobileleNo : arrMobileNos) {
                // For PREPAID every remaining option is preselected, shown as a comma-joined
                // string, and the field is disabled. m_strMultiSelect is a field, so values from
                // earlier calls stay in the joined string.
                if (m_strType.equalsIgnoreCase("PREPAID") ){
                    m_LstMultiValues.add(new MultiObject(strMobileleNo, true));
                    m_strMultiSelect = m_strMultiSelect + "," + strMobileleNo;
                    // Strips the comma left by joining onto an empty string: "" + "," + "A" gives
                    // ",A", which becomes "A".
                    if( m_strMultiSelect.startsWith(","))
                    {
                        m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
                    }
                    if(m_strMultiSelect.endsWith(","))
                    {
                        m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length()-1);
                    }

                    m_autoMultiView.setText(m_strMultiSelect);
                    m_autoMultiView.setEnabled(false);
                }else{
                    m_LstMultiValues.add(new MultiObject(strMobileleNo, false));
                }
            }
        }
        MultiListAdapter listAdapter = new MultiListAdapter(LandLineCustomerForm.this, R.layout.multi_list_row, m_LstMultiValues);
        m_autoMultiView.setAdapter(listAdapter);
        // TYPE_NULL blocks typing. A threshold of 100 characters means typed text never filters or
        // opens the list, so only showDropDown() does.
        m_autoMultiView.setInputType(InputType.TYPE_NULL);
        m_autoMultiView.setThreshold(100);
        m_autoMultiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_autoMultiView.showDropDown();
                imputManager.hideSoftInputFromWindow(
                        m_autoMultiView.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });
        // A non-empty starting value replaces the joined PREPAID text set above.
        if (!strValue.equals("")) {
            m_autoMultiView.setText(strValue);
        }

        if (strEnabled.equalsIgnoreCase("false")) {
            m_autoMultiView.setEnabled(false);
        }

        m_autoMultiView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        String mobileNo = (String) parent
                                .getItemAtPosition(position);

                        // Selection keys in m_hshShownItems are m_strTypeShowFields1 + "_" +
                        // value. Each branch hides the pages for the other customer types and
                        // their headers before showing the page for the chosen one.
                        if (strFieldName.equalsIgnoreCase("customer_type")) {
                            if (mobileNo.equalsIgnoreCase("Local")) {
                                // For PREPAID, Local forces nationality to Indian. Foreigner and
                                // Outstation clear it only when it is still Indian, so a
                                // nationality chosen by the user is kept.
                                if (m_strType.equalsIgnoreCase("PREPAID"))
                                    setValueEnabled("nationality", "Indian");

                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Foreign");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Outstation");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }

                            } else if (mobileNo.equalsIgnoreCase("Foreigner")) {
                                if (m_strType.equalsIgnoreCase("PREPAID")) {
                                    if(getValue("nationality").equalsIgnoreCase("Indian"))
                                    {
                                        setValueEmpty("nationality", "");
                                    }
                                }
                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Local");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Outstation");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }

                            } else if (mobileNo.equalsIgnoreCase("Outstation")) {
                                if (m_strType.equalsIgnoreCase("PREPAID")) {
                                    if(getValue("nationality").equalsIgnoreCase("Indian"))
                                    {
                                        setValueEmpty("nationality", "");
                                    }
                                }
                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Local");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Foreign");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }
                            }

                        }
                        else if (strFieldName.equalsIgnoreCase("payment_type"))
                        {
                            // Cash hides the bank and cheque fields and the group header of
                            // bank_ifsc_code. Any other payment type shows those fields again.
                            if (mobileNo.equalsIgnoreCase("Cash"))
                            {
                                hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                                String strFormPage = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                                if (strFormPage != null)
                                {
                                    hideHeader(strFormPage);
                                }
                            }else{
                                showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("poa_type"))
                        {
                            // A POA type equal to the current POI type copies the POI details.
                            // Otherwise poa_number is cleared only when the type really changes,
                            // tracked through m_strpoatype.
                            if (mobileNo.equalsIgnoreCase(getValue("poi_type"))) {
                                Autopopulate_POAInfo(mobileNo);
                            }
                            else{
                                if(m_strpoatype.equalsIgnoreCase("") || !m_strpoatype.equalsIgnoreCase(mobileNo))
                                {
                                    m_strpoatype = mobileNo;
                                    setValueEmpty("poa_number", "");
                                }
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("poi_type"))
                        {
                            // poi_number is cleared only when the chosen POI type differs from the
                            // one last stored in m_strpoitype.
                            if(m_strpoitype.equalsIgnoreCase("") || !m_strpoitype.equalsIgnoreCase(mobileNo))
                            {
                                m_strpoitype = mobileNo;
                                setValueEmpty("poi_number", "");
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("country") && getValue("customer_type").equalsIgnoreCase("Foreigner"))
                        {
                            String strCountrycode = m_hshComFieldsData.get(strFieldName).get(mobileNo);
                            String strNationality = m_hshComFieldCodesData.get("nationality").get(strCountrycode);

                            if (strNationality != null) {
                                View viewNationality = m_ScrollView.findViewWithTag("nationality");
                                if (viewNationality instanceof AutoCompleteTextView) {
                                    AutoCompleteTextView AUTO_Nationality = (AutoCompleteTextView) viewNationality;
                                    AUTO_Nationality.setText(strNationality);
                                    AUTO_Nationality.setError(null);

                                    // Filling nationality here also clears its error flag, as if
                                    // the user had picked a value.
                                    if (m_lstErrorFields.contains(viewNationality.getId())) {
                                        // Integer.valueOf makes List.remove take the value rather
                                        // than an index. With a plain int it would remove by
                                        // position.
                                        m_lstErrorFields.remove(Integer.valueOf(viewNationality.getId()));
                                    }
                                }
                            }
                        }
                    }
                });
        // A hidden field is neither validated nor counted as an error. m_nControlID is an Integer,
        // so remove() here also removes by value.
        if (!strVisible.equalsIgnoreCase("true")) {
            txtTitle.setVisibility(View.GONE);
            m_autoMultiView.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            m_ValidationMap.put(strFieldName, m_autoMultiView);
        }

        m_ScrollView.addView(txtTitle, layoutParams);
        m_ScrollView.addView(m_autoMultiView, layoutParams);

        m_hmFomIDs.put(m_nControlID, m_autoMultiView);
        m_hmForm.put(strFieldName, m_autoMultiView);

    }

    /**
     * Builds a free-typed autocomplete field. Its suggestions come from Get_Retailers() rather
     * than from the "~" lists, which are parsed here but not stored.
     */
    public void createRetailerAutoText(String strLabel, String strValue,
                                       String strMandatory, String strMobileNos, String strDisplayName,
                                       String strVisible, String strEnabled, final String strFieldName,
                                       String strMobileCodes) {
        TextView txtTitle = new TextView(this);
        String[] strNewMobileNos = null;

        List<String> arrMobileNos = new ArrayList<String>();
        String[] strNames;
        txtTitle.setGravity(Gravity.LEFT);
        setTextAppearance(txtTitle);

        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setPadding(0, 5, 0, 2);
        txtTitle.setTag("label" + strFieldName);

        m_autoRetailerText = new AutoCompleteTextView(this);
        m_autoRetailerText.setId(++m_nControlID);

        if (strMandatory != null && strMandatory.equalsIgnoreCase("true"))
        {
            txtTitle.setText(strLabel + " *");

            if ("".equals(strValue))
                m_lstErrorFields.add(m_nControlID);

        } else {
            txtTitle.setText(strLabel);
        }

        if (m_nFrom != 1 && strLabel.equalsIgnoreCase(m_strProperty_Name)) {
            m_autoRetailerText.setEnabled(false);
            m_autoRetailerText.setFocusable(false);
        }

        m_autoRetailerText.setBackgroundResource(R.drawable.edit_custom);
        m_autoRetailerText.setPadding(10, 10, 10, 10);
        m_autoRetailerText.setTextAppearance(getApplicationContext(),
                R.style.Style_AutocompleteTextview);
        m_autoRetailerText.setTag(strFieldName);
        m_autoRetailerText.setOnFocusChangeListener(focusListenerInstance);
        m_autoRetailerText.setMinWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setMaxWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setSingleLine();
        m_autoRetailerText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                m_edit_ArrowDown, null);
        m_autoRetailerText.setValidator(validator);

        strNewMobileNos = strMobileNos.split("~");
        strNames = strMobileCodes.split("~");
        LinkedHashMap<String, String> hmMobileNoValues = new LinkedHashMap<String, String>();

        for (String mobile : strNewMobileNos) {
            Log.i("Mobile Numbers:: ", mobile);
            arrMobileNos.add(mobile);
        }

        int index = 0;
        for (String mobile : strNewMobileNos) {
            if (arrMobileNos.contains(mobile))
                hmMobileNoValues.put(mobile, strNames[index]);
            index++;
        }

        if (!strValue.equals("")) {
            m_autoRetailerText.setText(strValue);
        }

        if (strEnabled.equalsIgnoreCase("false")) {
            m_autoRetailerText.setEnabled(false);
        }

        final InputMethodManager imputManager = (InputMethodManager) LandLineCustomerForm.this
                .getSystemService(INPUT_METHOD_SERVICE);

        // The threshold of 3 matches the length at which afterTextChanged starts a lookup.
        m_autoRetailerText.setThreshold(3);

        // Clears the whole text on backspace
        m_autoRetailerText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any DEL event clears the text, both key down and key up. Returning false still
                // lets the view handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    m_autoRetailerText.setText("");
                }
                return false;
            }
        });

        m_autoRetailerText
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        String strRetailerDetails = (String) parent
                                .getItemAtPosition(position);
                    }
                });

        m_autoRetailerText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() >= 3) {

                    // Text containing "-" does not start a lookup.
                    if (!m_autoRetailerText.getText().toString().contains("-")) {
                        Get_Retailers();
                    }
                }
            }
        });


        if (!strVisible.equalsIgnoreCase("true")) {
            txtTitle.setVisibility(View.GONE);
            m_autoRetailerText.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            m_ValidationMap.put(strFieldName, m_autoRetailerText);
        }

        m_ScrollView.addView(txtTitle, layoutParams);
        m_ScrollView.addView(m_autoRetailerText, layoutParams);

        m_hmFomIDs.put(m_nControlID, m_autoRetailerText);
        m_hmForm.put(strFieldName, m_autoRetailerText);

    }

    AutoTextView m_autoMultiView;
    List<MultiObject> m_LstMultiValues;

    //Set Loc Combo Values as Default
    public void setLGAValuesasDefault()
    {
        Iterator iterator = m_hshLGAFields.keySet().iterator();
        while (iterator.hasNext())
        {
            // Errors are caught per field, so a missing view, a missing m_hshStoreToLoad entry or
            // a view of the wrong type skips that field and the loop carries on.
            try {
                String LGAField = (String) iterator.next();
                EditText editText = (EditText) m_ScrollView.findViewWithTag(LGAField);
                String str_hint = editText.getText().toString();

                if (!str_hint.equalsIgnoreCase("")) {
                    final String str[] = m_hshStoreToLoad.get(str_hint).split("~");
                    int nLocalLgaItems = str.length;
                    final List<String> arrstrLocalLga = new ArrayList<String>();
                    for (int k = 0; k < nLocalLgaItems; k++) {
                        arrstrLocalLga.add(str[k]);
                    }

                    String LGA_tag = m_hshLGAFields.get(LGAField);
                    final AutoCompleteTextView AUTO_LGA = (AutoCompleteTextView) m_ScrollView.findViewWithTag(LGA_tag);
                    ArrayAdapter<String> arrayFirstItemsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, arrstrLocalLga);

                    // Threshold 1 lets suggestions filter from the first typed character. Clicking
                    // opens the full list.
                    AUTO_LGA.setThreshold(1);
                    AUTO_LGA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AUTO_LGA.showDropDown();
                        }
                    });
                    AUTO_LGA.setAdapter(arrayFirstItemsAdapter);

                    // Calls the shared focus listener as if the field had lost focus, so its
                    // leave-field handling also runs for the new values.
                    focusListenerInstance.onFocusChange(AUTO_LGA, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    String m_strTypeofIdItems;
    /**
     * Applies only to fields listed in m_lstPropComboFields. Fields linked to str_text are shown
     * first and hidden second, so a field in both maps ends up hidden.
     */
    public void setFieldsDefault(String str_hint, String str_text)
    {
        if(m_lstPropComboFields.contains(str_hint))
        {
            m_strTypeofIdItems = m_hshcomboVisibleItems.get(str_text);
            if(m_strTypeofIdItems!=null)
            {
                showView(m_strTypeofIdItems);
            }

            String strCountrycode = m_hshcomboHideItems.get(str_text);
            if(strCountrycode!=null)
            {
                hideView(strCountrycode);
            }
        }
    }

    List<String> m_lstPropComboFields;
    //Set Prop Values as Default
    public void setPropValuestoDefault()
    {
        for(int nPropIndex=0; nPropIndex<m_lstPropComboFields.size(); nPropIndex++)
        {
            String PropField = m_lstPropComboFields.get(nPropIndex);

            EditText editText = (EditText) m_ScrollView.findViewWithTag(m_hshFormFields.get(PropField));
            String str_text = editText.getText().toString();

            if(m_hshSetComboStaticData.containsKey(m_hshFormFields.get(PropField)))
            {
                continue;
            }

            String strItems = m_hshcomboHideItems.get(str_text);
            if(strItems!=null)
            {
                hideView(strItems);
            }

        }
    }

}

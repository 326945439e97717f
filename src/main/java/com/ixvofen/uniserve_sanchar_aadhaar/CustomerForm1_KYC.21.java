package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    AppSettings m_appSettings;
    String m_strType;
    BPPlan mBPPlanSelected;
    Drawable m_edit_ArrowDown;
    LinkedHashMap<Integer, Object> m_hmFomIDs;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, Object> m_ValidationMap;
    int m_nDisplayWidth, m_nFrom;
    LinearLayout m_ScrollView;
    LinearLayout.LayoutParams layoutParams;
    String m_strProperty_Name;
    Integer m_nControlID;
    List<Integer> m_lstErrorFields;
    private SpannableString strStar;
    String m_strMultiSelect;
    AutoTextView m_autoMultiView;
    View.OnFocusChangeListener focusListenerInstance;
    AutoCompleteTextView.Validator validator;
    List<MultiObject> m_LstMultiValues;
    String m_strTypeShowFields1;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    LinkedHashMap<String, String> m_hshShownItems;
    LinkedHashMap<String, String> m_hshLGAFields;
    LinkedHashMap<String, String> m_hshStoreToLoad;
    String m_strpoatype, m_strpoitype;
    AutoCompleteTextView m_autoRetailerText;

    /**
     * The setting is checked first, so a null plan still yields true when IS_FRC_MANDATE is
     * "TRUE". Otherwise the plan's FRC flag must be "1".
     */
    private boolean isFRC() {
        if (m_appSettings.getAppSetting("IS_FRC_MANDATE").equalsIgnoreCase("TRUE"))
            return true;
        else if (mBPPlanSelected != null && mBPPlanSelected.getFRCReq().equalsIgnoreCase("1"))
            return true;
        else
            return false;
    }

    /**
     * Builds a labelled multi-select list field from "~"-separated values and codes, then
     * registers it in the form and ID maps.
     */
    public void createAutoText(final String m_strLabel, String editValues, String m_strMandatory, String m_strValues, String m_ValueCode,
                               String mVisibility, String m_strEditable, final String m_strTag, final String m_strComValues) {
        final TextView labelText = new TextView(this);
        final List<String> items = new ArrayList<String>();
        labelText.setGravity(Gravity.LEFT);
        setTextAppearance(labelText);
        labelText.setPadding(0, 5, 0, 2);
        labelText.setTag("label" + m_strTag);
        m_autoMultiView = new AutoTextView(this);
        // The ID is bumped once per field and is the key used in m_lstErrorFields and m_hmFomIDs.
        m_nControlID += 1;
        m_autoMultiView.setId(m_nControlID);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString lableadious = new SpannableString(m_strLabel);
        lableadious.setSpan(new ForegroundColorSpan(Color.WHITE), 0, lableadious.length(), 0);
        ssb.append(lableadious);
        if (m_strMandatory != null && m_strMandatory.equalsIgnoreCase("true")) {
            ssb.append(strStar);
            labelText.setText(ssb, TextView.BufferType.SPANNABLE);
            // A mandatory field with no initial value starts out in the error list under its new
            // control ID.
            if ("".equals(editValues)) {
                m_lstErrorFields.add(m_nControlID);
            }
        } else {
            labelText.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        // When m_nFrom is not 1, the field whose label matches m_strProperty_Name is locked.
        if (m_nFrom != 1) {
            if (m_strLabel.equalsIgnoreCase(m_strProperty_Name)) {
                m_autoMultiView.setEnabled(false);
                m_autoMultiView.setFocusable(false);
            }

        }
        m_autoMultiView.setBackgroundResource(R.drawable.edit_custom);
        m_autoMultiView.setPadding(10, 10, 10, 10);
        m_autoMultiView.setTextAppearance(getApplicationContext(), R.style.Style_AutocompleteTextview);
        m_autoMultiView.setTag(m_strTag);
        m_autoMultiView.setMinWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setMaxWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setSingleLine();
        m_autoMultiView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);


        m_autoMultiView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                // Every touch swaps the arrow for the close icon, drawn 30 px narrower than its
                // minimum width. Only a release on that icon restores the arrow.
                Drawable close_icon = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
                close_icon.setBounds(0, 0, close_icon.getMinimumWidth() - 30, close_icon.getMinimumHeight());
                m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, close_icon, null);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch released on the right-hand icon: close the list and restore the arrow
                    if (event.getRawX() >= (m_autoMultiView.getRight() - m_autoMultiView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!m_autoMultiView.getText().toString().equalsIgnoreCase("")) {
                            m_autoMultiView.dismissDropDown();
                        }
                        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
                        // Returning true consumes the touch, so the click listener that opens the
                        // drop-down does not fire when the icon is tapped.
                        return true;
                    } else
                        return false;
                }
                return false;
            }
        });

        m_autoMultiView.setHint(getString(R.string.hint_list));
        m_autoMultiView.setValidator(validator);
        // Together with input type 0 and a threshold of 100, the field never filters from typing
        // and never shows a keyboard. The list opens only through the click listener.
        m_autoMultiView.setFocusable(false);
        m_autoMultiView.setHintTextColor(R.color.black);

        // Display values and their codes are parallel "~" lists. The code list needs at least as
        // many entries as the value list, or indexing it throws. For example, "A~B" with "1~2"
        // maps A to 1 and B to 2, and a repeated value keeps the later code.
        String strMobileNoArray[] = m_strValues.split("~");
        String strCodeArray[] = m_strComValues.split("~");
        int length = strMobileNoArray.length;
        LinkedHashMap<String, String> hmComValues = new LinkedHashMap<String, String>();
        for (int i = 0; i < length; i++) {
            Log.i("Mobile Numbers:: ", strMobileNoArray[i]);
            items.add(strMobileNoArray[i]);
            hmComValues.put(strMobileNoArray[i], strCodeArray[i]);
        }
        // "4G" is always appended with itself as its code, so the list is never empty and the size
        // check below always passes.
        items.add("4G");
        hmComValues.put("4G", "4G");
        m_hshComFieldsData.put(m_strTag, hmComValues);
        final InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        // List.remove(Object) drops only the first occurrence of each of these options.
        if (m_strType.equalsIgnoreCase("PREPAID")) {
            if (items.contains("Other")) {
                items.remove("Other");
            }
            if (items.contains("Itemized Billing")) {
                items.remove("Itemized Billing");
            }
            if (items.contains("International Roaming")) {
                items.remove("International Roaming");
            }
        }
        m_LstMultiValues = new ArrayList<>();
        if (items.size() > 0) {
            for (String strMobileNo : items) {
                // For PREPAID, 3G and 4G go to the front unchecked. Every other item is
                // pre-checked and added to the comma-joined selection text.
                if (m_strType.equalsIgnoreCase("PREPAID")) {
                    if (strMobileNo.equalsIgnoreCase("3G") || strMobileNo.equalsIgnoreCase("4G")) {
                        m_LstMultiValues.add(0, new MultiObject(strMobileNo, false));
                    } else {
                        MultiObject objMulti = new MultiObject(strMobileNo, true);
                        m_LstMultiValues.add(objMulti);
                        m_strMultiSelect = m_strMultiSelect + "," + strMobileNo;
                        // m_strMultiSelect is a field, so it accumulates across calls. Starting
                        // from "", the first pass gives ",A", which is trimmed to "A", and the
                        // next gives "A,B".
                        if (m_strMultiSelect.startsWith(","))
                            m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
                        if (m_strMultiSelect.endsWith(","))
                            m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
                        m_autoMultiView.setText(m_strMultiSelect);
                    }
                } else {
                    MultiObject objMulti = new MultiObject(strMobileNo, false);
                    m_LstMultiValues.add(objMulti);
                }
            }
        }
        MultiListAdapter adapter = new MultiListAdapter(this, R.layout.multi_list_row, m_LstMultiValues);
        m_autoMultiView.setAdapter(adapter);
        m_autoMultiView.setInputType(0);
        m_autoMultiView.setThreshold(100);
        m_autoMultiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_autoMultiView.showDropDown();
                imm.hideSoftInputFromWindow(m_autoMultiView.getWindowToken(), 0);
            }
        });
        // A non-empty editValues replaces the pre-checked text set above. editValues must not be
        // null here, even though the mandatory check above tolerates it.
        if (!editValues.equals("")) {
            m_autoMultiView.setText(editValues);
        }
        // Only the literal "false", in any case, disables the field.
        if (m_strEditable.equalsIgnoreCase("false")) {
            m_autoMultiView.setEnabled(false);
        }
        m_autoMultiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                if (m_strTag.equalsIgnoreCase("customer_type")) {
                    if (selection.equalsIgnoreCase("Local")) {
                        if (m_strType.equalsIgnoreCase("PREPAID")) {
                            // Local forces nationality to Indian for PREPAID. The other two types
                            // clear it only when it reads Indian, so any other nationality stays.
                            setValueEnabled("nationality", "Indian");
                        }
                        // Group keys are m_strTypeShowFields1 plus "_" plus a suffix. The show key
                        // below uses the selected text exactly as chosen.
                        String toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        String toShowView = m_hshShownItems.get(m_strTypeShowFields1 + "_" + selection);
                        if (toShowView != null) {
                            showViewItemsonSelection(toShowView);
                        }
                    } else if (selection.equalsIgnoreCase("Foreigner")) {
                        if (m_strType.equalsIgnoreCase("PREPAID")) {
                            if (getValue("nationality").equalsIgnoreCase("Indian")) {
                                setValueEmpty("nationality", "");
                            }
                        }
                        String toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        String toShowView = m_hshShownItems.get(m_strTypeShowFields1 + "_" + selection);
                        if (toShowView != null) {
                            showViewItemsonSelection(toShowView);
                        }
                    } else if (selection.equalsIgnoreCase("Outstation")) {
                        if (m_strType.equalsIgnoreCase("PREPAID")) {
                            if (getValue("nationality").equalsIgnoreCase("Indian")) {
                                setValueEmpty("nationality", "");
                            }
                        }
                        String toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        toHideView = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (toHideView != null) {
                            hideView(toHideView);
                            HidePreviousHeaders(toHideView);
                        }
                        String toShowView = m_hshShownItems.get(m_strTypeShowFields1 + "_" + selection);
                        if (toShowView != null) {
                            showViewItemsonSelection(toShowView);
                        }
                    }
                } else if (m_strTag.equalsIgnoreCase("payment_type")) {
                    if (selection.equalsIgnoreCase("Cash")) {
                        // Tags are passed as one hyphen-joined list. The bank group's header is
                        // found through bank_ifsc_code and hidden with the fields.
                        hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                        String strHeadertoHide = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                        if (strHeadertoHide != null) {
                            hideHeader(strHeadertoHide);
                        }
                    } else {
                        showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
                    }
                } else if (m_strTag.equalsIgnoreCase("poa_type")) {
                    // Picking the same proof type as POI copies the POI details. Otherwise the
                    // number is cleared only when the type actually changes, and m_strpoatype
                    // remembers the last type chosen.
                    if (selection.equalsIgnoreCase(getValue("poi_type"))) {
                        Autopopulate_POAInfo(selection);
                    } else if (m_strpoatype.equalsIgnoreCase("") || !m_strpoatype.equalsIgnoreCase(selection)) {
                        m_strpoatype = selection;
                        setValueEmpty("poa_number", "");
                    }
                } else if (m_strTag.equalsIgnoreCase("poi_type")) {
                    if (m_strpoitype.equalsIgnoreCase("") || !m_strpoitype.equalsIgnoreCase(selection)) {
                        m_strpoitype = selection;
                        setValueEmpty("poi_number", "");
                    }
                } else if (m_strTag.equalsIgnoreCase("country") && getValue("customer_type").equalsIgnoreCase("Foreigner")) {
                    LinkedHashMap<String, String> hshTemp = m_hshComFieldsData.get(m_strTag);
                    String strCode = hshTemp.get(selection);
                    hshTemp = m_hshComFieldCodesData.get("nationality");
                    String strValue = hshTemp.get(strCode);
                    if (strValue != null) {
                        View topEditView = m_ScrollView.findViewWithTag("nationality");
                        if (topEditView instanceof AutoCompleteTextView) {
                            AutoCompleteTextView autoViewNationality = (AutoCompleteTextView) topEditView;
                            autoViewNationality.setText(strValue);
                            autoViewNationality.setError(null);
                            if (m_lstErrorFields.contains(topEditView.getId())) {
                                // getId() returns an int, so it is boxed here to remove the
                                // matching ID rather than the element at that position.
                                m_lstErrorFields.remove(Integer.valueOf(topEditView.getId()));
                            }
                        }
                    }
                }
            }
        });
        if (!mVisibility.equalsIgnoreCase("true")) {
            labelText.setVisibility(View.GONE);
            m_autoMultiView.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                // m_nControlID is an Integer, so this calls List.remove(Object) and removes the ID
                // value, not the element at that index. Hidden fields must leave the error list so
                // they cannot block the form.
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            // Only visible fields are validated. Hidden ones are still registered in the two maps
            // below.
            m_ValidationMap.put(m_strTag, m_autoMultiView);
        }
        // The label is added first so it sits above its field.
        m_ScrollView.addView(labelText, layoutParams);
        m_ScrollView.addView(m_autoMultiView, layoutParams);
        m_hmFomIDs.put(m_nControlID, m_autoMultiView);
        m_hmForm.put(m_strTag, m_autoMultiView);
    }

    /**
     * Builds a typeable retailer field that searches as the user types. Its label, error and
     * registration handling match createAutoText.
     */
    public void createRetailerAutoText(final String m_strLabel, String editValues, String m_strMandatory, String m_strValues, String m_ValueCode,
                                       String mVisibility, String m_strEditable, final String m_strTag, final String m_strComValues) {
        final TextView labelText = new TextView(this);
        final List<String> items = new ArrayList<String>();
        labelText.setGravity(Gravity.LEFT);
        setTextAppearance(labelText);
        labelText.setPadding(0, 5, 0, 2);
        labelText.setTag("label" + m_strTag);
        m_autoRetailerText = new AutoCompleteTextView(this);
        m_nControlID += 1;
        m_autoRetailerText.setId(m_nControlID);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString lableadious = new SpannableString(m_strLabel);
        lableadious.setSpan(new ForegroundColorSpan(Color.WHITE), 0, lableadious.length(), 0);
        ssb.append(lableadious);
        if (m_strMandatory != null && m_strMandatory.equalsIgnoreCase("true")) {
            ssb.append(strStar);
            labelText.setText(ssb, TextView.BufferType.SPANNABLE);
            if ("".equals(editValues)) {
                m_lstErrorFields.add(m_nControlID);
            }
        } else {
            labelText.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        if (m_nFrom != 1) {
            if (m_strLabel.equalsIgnoreCase(m_strProperty_Name)) {
                m_autoRetailerText.setEnabled(false);
                m_autoRetailerText.setFocusable(false);
            }

        }
        m_autoRetailerText.setBackgroundResource(R.drawable.edit_custom);
        m_autoRetailerText.setPadding(10, 10, 10, 10);
        m_autoRetailerText.setTextAppearance(getApplicationContext(), R.style.Style_AutocompleteTextview);
        m_autoRetailerText.setTag(m_strTag);
        m_autoRetailerText.setOnFocusChangeListener(focusListenerInstance);
        m_autoRetailerText.setMinWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setMaxWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setSingleLine();
        m_autoRetailerText.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
        m_autoRetailerText.setValidator(validator);

        String strMobileNoArray[] = m_strValues.split("~");
        String strCodeArray[] = m_strComValues.split("~");
        int length = strMobileNoArray.length;
        LinkedHashMap<String, String> hmComValues = new LinkedHashMap<String, String>();
        for (int i = 0; i < length; i++) {
            Log.i("Mobile Numbers:: ", strMobileNoArray[i]);
            items.add(strMobileNoArray[i]);
            hmComValues.put(strMobileNoArray[i], strCodeArray[i]);
        }
        if (!editValues.equals("")) {
            m_autoRetailerText.setText(editValues);
        }
        if (m_strEditable.equalsIgnoreCase("false")) {
            m_autoRetailerText.setEnabled(false);
        }
        final InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        // Suggestions appear after three characters, matching the search trigger below.
        m_autoRetailerText.setThreshold(3);

        m_autoRetailerText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any delete key clears the whole entry, so a partly erased retailer never
                // remains. Returning false lets normal key handling continue.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    m_autoRetailerText.setText("");
                }
                return false;
            }
        });

        m_autoRetailerText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);


            }
        });
        m_autoRetailerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search retailers once at least three characters are typed and no entry is chosen yet
                if (s.length() >= 3) {
                    String strName = m_autoRetailerText.getText().toString();
                    // A hyphen marks a chosen retailer entry. Every other keystroke past three
                    // characters starts a new search.
                    if (!strName.contains("-")) {
                        Get_Retailers();
                    }
                }

            }
        });
        if (!mVisibility.equalsIgnoreCase("true")) {
            labelText.setVisibility(View.GONE);
            m_autoRetailerText.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            m_ValidationMap.put(m_strTag, m_autoRetailerText);
        }
        m_ScrollView.addView(labelText, layoutParams);
        m_ScrollView.addView(m_autoRetailerText, layoutParams);
        m_hmFomIDs.put(m_nControlID, m_autoRetailerText);
        m_hmForm.put(m_strTag, m_autoRetailerText);
    }

    /**
     * For each state field, fills its linked LGA field's list from the "~"-separated entries
     * stored under the state's current text.
     */
    public void setLGAValuesasDefault() {
        Iterator<String> itrLGA = m_hshLGAFields.keySet().iterator();
        while (itrLGA.hasNext()) {
            // Each pair is handled inside its own try, so a missing view or an unknown state skips
            // only that pair.
            try {
                String strLGAFieldName = itrLGA.next();
                EditText topEditViewState = (EditText) m_ScrollView.findViewWithTag(strLGAFieldName);
                String strStateName = topEditViewState.getText().toString();
                // A state with no text leaves its LGA list untouched.
                if (!strStateName.equalsIgnoreCase("")) {
                    String[] strRetailers = m_hshStoreToLoad.get(strStateName).split("~");
                    int length = strRetailers.length;
                    List<String> items = new ArrayList<String>();
                    for (int i = 0; i < length; i++) {
                        items.add(strRetailers[i]);
                    }
                    String strLgaTag = m_hshLGAFields.get(strLGAFieldName);
                    final AutoCompleteTextView autoView = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strLgaTag);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, items);
                    // One character is enough to show suggestions, and a click opens the full
                    // list.
                    autoView.setThreshold(1);
                    autoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            autoView.showDropDown();
                        }
                    });
                    autoView.setAdapter(adapter);
                    // Runs the shared focus handler as if the LGA field had just lost focus, so
                    // its focus-lost handling applies to the new list.
                    focusListenerInstance.onFocusChange(autoView, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}

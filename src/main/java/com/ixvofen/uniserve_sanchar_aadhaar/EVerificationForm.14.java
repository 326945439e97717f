package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Form screen that builds its input fields at runtime into m_ScrollView and tracks them in several
 * maps keyed by field name or control ID. It also receives fingerprint-device callbacks through
 * the SDK interfaces it implements.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler,
		MFS100Event {
	LinearLayout m_ScrollView;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	List<Integer> m_lstErrorFields;
	LinkedHashMap<String, Object> m_ValidationMap;
	Drawable m_edit_ArrowDown;
	AlertClass m_alert;
	LinkedHashMap<String, String> m_hshDropdownValues,
			m_hshShownItems;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData,	m_hshComFieldCodesData;
	HashMap<String, Integer> m_hshFieldMaxLength, m_hshFieldMinLength;
	HashMap<String, String> m_hshMinLengthMsg;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	Integer m_nControlID;
	int m_nFrom, m_nCase,
	m_nDisplayWidth, m_nPOA_Maxlength,m_nPOA_MinLength,m_nPOI_Maxlength,m_nPOI_MinLength;
	int value;
	String m_strProperty_Name, m_strType, m_strTypeShowFields,
			m_strTypeShowFields1, m_strpoitype, m_strpoatype, m_strSimType;


	View.OnFocusChangeListener focusListenerInstance;

	AutoCompleteTextView.Validator validator;


	/**
	 * Adds a label and a pick-only dropdown for one form field, and wires the rules that run when
	 * a value is picked. strDefaultValue, strSepraterTokens, strSepraterTokensCode, isVisible and
	 * strEnabled must be non-null; strMandatory may be null. Labels and codes are '~'-separated
	 * lists that pair by position.
	 */
	public void createAutoTextView(final String strTextViewName,
			String strDefaultValue, String strMandatory, String strSepraterTokens,
			String strValueType, String isVisible, String strEnabled,
			final String strFieldName, String strSepraterTokensCode) {

		//View Creation
		final TextView txtText = new TextView(EVerificationForm.this);
		final AutoCompleteTextView actextView = new AutoCompleteTextView(
				EVerificationForm.this);
		List<String> lstArray = new ArrayList();
		txtText.setGravity(Gravity.LEFT);
		setTextAppearance(txtText);
		txtText.setTextColor(Color.WHITE);
		txtText.setPadding(1, 10, 0, 5);
		txtText.setTag("label"+strFieldName);
		// Each control gets the next ID, so m_nControlID must be set before the first call. The
		// same ID keys m_hmFomIDs and m_lstErrorFields.
		m_nControlID = m_nControlID + 1;
		actextView.setId(m_nControlID);
		// A mandatory field starts in m_lstErrorFields only when its default is empty. A prefilled
		// mandatory field counts as already valid.
		if(strMandatory!=null&&strMandatory.equalsIgnoreCase("true")){
			txtText.setText(strTextViewName + " *");
			if("".equals(strDefaultValue)){
				m_lstErrorFields.add(m_nControlID);
			}
		}else
			txtText.setText(strTextViewName);

		// When m_nFrom is not 1, the field whose label equals m_strProperty_Name is locked.
		if(m_nFrom != 1 && strTextViewName.equalsIgnoreCase(m_strProperty_Name)){
			actextView.setEnabled(false);
			actextView.setFocusable(false);
		}
		actextView.setBackgroundResource(R.drawable.edit_custom);
		actextView.setPadding(10, 10, 10, 10);
		actextView.setTextAppearance(getApplicationContext(),
				R.style.Style_AutocompleteTextview);
		actextView.setTag(strFieldName);
		actextView.setOnFocusChangeListener(focusListenerInstance);
		// The same minimum and maximum width fixes the field at the display width minus 14 pixels.
		actextView.setMinWidth(m_nDisplayWidth - 14);
		actextView.setMaxWidth(m_nDisplayWidth - 14);
		actextView.setSingleLine();
		actextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		actextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				m_edit_ArrowDown, null);
		actextView.setHint(getString(R.string.hint_list));
		actextView.setValidator(validator);
		// The field never takes focus, so focusListenerInstance is not triggered by the framework.
		// It is called by hand after each pick instead.
		actextView.setFocusable(false);

		actextView.setHintTextColor(getResources().getColor(R.color.black));
		// String.split drops trailing empty pieces, so "A~B~" gives two items. An empty string
		// gives one empty item.
		final String[] item = strSepraterTokens.split("~");
		final String[] item1 = strSepraterTokensCode.split("~");
		LinkedHashMap dropmap = new LinkedHashMap();
		for (int temp = 0, length = item.length; temp < length; temp++) {
			Log.i("Mobile Numbers:: ", item[temp]);
			lstArray.add(item[temp]);
			// The label at position i takes the code at the same position, so the code list needs
			// at least as many entries as the label list. If a label repeats, the map keeps the
			// last code but the list still shows both entries.
			dropmap.put(item[temp], item1[temp]);
		}

		// A later call with the same field name replaces that field's label-to-code map.
		m_hshComFieldsData.put(strFieldName, dropmap);

		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  R.layout.list_item, lstArray);
			// A threshold of 100 typed characters keeps filtering from starting on its own.
			// Together with TYPE_NULL input and the field not being focusable, the list only opens
			// through the click handler below.
			actextView.setThreshold(100);
		actextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					actextView.showDropDown();
					// Closes any keyboard left open by a previous field while the list is showing.
					inputManager.hideSoftInputFromWindow(actextView.getWindowToken(), 0);
				}
			});

		actextView.setAdapter(adapter);
		actextView.setInputType(InputType.TYPE_NULL);
		if (!strDefaultValue.equals(""))
			actextView.setText(strDefaultValue);
		// The default text is set first, so a disabled field still shows its value.
		if (strEnabled.equalsIgnoreCase("false"))
			actextView.setEnabled(false);

		actextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a_View, View a_View1,
							int a_nPosition, long a_nId) {
						String strValue = (String) a_View
								.getItemAtPosition(a_nPosition);
						if (strFieldName.equalsIgnoreCase("customer_type")) {

							if (strValue.equalsIgnoreCase("Local")) {

								setValueEnabled("nationality",
										"Indian");
								// The other two customer-type groups are hidden first, so that
								// after a switch only the chosen group stays visible.
								String strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}
								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}

								// The lookup key uses the picked text as displayed, e.g. "Local"
								// gives m_strTypeShowFields1 + "_Local". The case must match the
								// key, even though the comparison above ignores case.
								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_"+strValue);
								if (strFormFieldsNames != null)
									showViewItemsonSelection(strFormFieldsNames);

								if(m_nCase == 1)
									showViewItemsonSelection("aadhar_no");

								AutoCompleteTextView apoitype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
								if(apoitype != null){
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue+"_poi_type");
									// m_hshDropdownValues must hold this key whenever a poi_type
									// field exists. Entries are '#'-separated "code-label" pairs.
									// Any entry that does not split into exactly two parts is
									// skipped, including a label that itself contains '-'.
									// Example: "A1-Alpha#B2-Beta#C" lists Alpha and Beta, maps
									// Alpha→A1 and Beta→B2, and the reverse map gets A1→Alpha and
									// B2→Beta.
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									// each entry is "code-label"
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									// Replaces both lookup maps for the field, so later
									// label-to-code and code-to-label lookups match the list now
									// shown.
									m_hshComFieldsData.put("poi_type", dropmap);
									m_hshComFieldCodesData.put("poi_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);
									// The text is cleared because the old choice may not be in the
									// new list. Threshold 1 lets the list filter as soon as any
									// text is present.
									apoitype.setText("");
									apoitype.setThreshold(1);
									apoitype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoitype.showDropDown();
										}
									});
									apoitype.setAdapter(adapter);
								}

								AutoCompleteTextView apoatype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
								if(apoatype != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue + "_poa_type");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_type", dropmap);
									m_hshComFieldCodesData.put("poa_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoatype.setText("");
									apoatype.setThreshold(1);

									apoatype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoatype.showDropDown();
										}
									});
									apoatype.setAdapter(adapter);
								}

								AutoCompleteTextView apoiissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
								if(apoiissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue + "_poi_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poi_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poi_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoiissuing.setText("");
									apoiissuing.setThreshold(1);

									apoiissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoiissuing.showDropDown();
										}
									});
									apoiissuing.setAdapter(adapter);
								}

								AutoCompleteTextView apoaissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
								if(apoaissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue + "_poa_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poa_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoaissuing.setText("");
									apoaissuing.setThreshold(1);

									apoaissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

											apoaissuing.showDropDown();
										}
									});
									apoaissuing.setAdapter(adapter);
								}

								hideView("ischeckDECPOS");
								HidePreviousHeaders("ischeckDECPOS");
								hideView("agent_tele_number");
								strFormFieldsNames = m_hshFieldswithGroupNames.get("agent_tele_number");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);

								// Several field names are passed as one '-'-joined string. The
								// group header is then found through the first field,
								// bank_ifsc_code.
								hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
								strFormFieldsNames = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);

							} else if (strValue.equalsIgnoreCase("Foreigner")) {
								if(m_strType.equalsIgnoreCase("PREPAID")){
									// Only for PREPAID, and only when nationality still reads
									// Indian, is it cleared so that a foreign nationality can be
									// picked.
									if(getValue("nationality").equalsIgnoreCase("Indian")) {
										setValueEmpty("nationality", "");
									}
								}

								String strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}

								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Outstation");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}

								// The Foreigner branch uses the fixed suffix "_Foreign", because
								// the picked text "Foreigner" does not match the key suffix.
								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
								if (strFormFieldsNames != null)
									showViewItemsonSelection(strFormFieldsNames);
								// Local-reference fields are optional for Foreigner and mandatory
								// for Outstation. Local leaves their state unchanged.
								MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");
								hideView("aadhar_no");

								AutoCompleteTextView apoiattype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
								if(apoiattype != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									// These lists come from fixed "Foreign_" keys for the same
									// reason. Local and Outstation build their keys from the
									// picked text.
									String strValue2 = m_hshDropdownValues.get("Foreign_poi_type");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poi_type", dropmap);
									m_hshComFieldCodesData.put("poi_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);
									apoiattype.setText("");
									apoiattype.setThreshold(1);
									apoiattype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoiattype.showDropDown();
										}
									});
									apoiattype.setAdapter(adapter);
								}

								AutoCompleteTextView apoatype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
								if(apoatype != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get("Foreign_poa_type");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_type", dropmap);
									m_hshComFieldCodesData.put("poa_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoatype.setText("");
									apoatype.setThreshold(1);

									apoatype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoatype.showDropDown();
										}
									});
									apoatype.setAdapter(adapter);
								}

								AutoCompleteTextView apoiissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
								if(apoiissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get("Foreign_poi_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poi_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poi_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoiissuing.setText("");
									apoiissuing.setThreshold(1);

									apoiissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

											apoiissuing.showDropDown();
										}
									});
									apoiissuing.setAdapter(adapter);
								}

								AutoCompleteTextView apoaissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
								if(apoaissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get("Foreign_poa_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poa_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoaissuing.setText("");
									apoaissuing.setThreshold(1);

									apoaissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

											apoaissuing.showDropDown();
										}
									});
									apoaissuing.setAdapter(adapter);
								}

								showViewItemsonSelection("ischeckDECPOS");
								RemoveIndia_FromCountry();
								Remove_Passport_Foreign_POA();
								hideView("agent_tele_number");
								strFormFieldsNames = m_hshFieldswithGroupNames.get("agent_tele_number");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);

								hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
								strFormFieldsNames = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);
							}
							else if (strValue.equalsIgnoreCase("Outstation")) {
								setValueEnabled("nationality", "Indian");
								String strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Local");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}

								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
								if (strFormFieldsNames != null) {
									hideView(strFormFieldsNames);
									HidePreviousHeaders(strFormFieldsNames);
								}

								strFormFieldsNames = m_hshShownItems.get(m_strTypeShowFields1 + "_"+strValue);
								if (strFormFieldsNames != null)
									showViewItemsonSelection(strFormFieldsNames);

								MakeDataFieldsMandatory("loc_ref_name-loc_ref_contact-loc_ref_details");

								if(m_nCase == 1)
									showViewItemsonSelection("aadhar_no");

								AutoCompleteTextView apoiitype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
								if (apoiitype != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue+"_poi_type");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poi_type", dropmap);
									m_hshComFieldCodesData.put("poi_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);
									apoiitype.setText("");
									apoiitype.setThreshold(1);
									apoiitype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoiitype.showDropDown();
										}
									});
									apoiitype.setAdapter(adapter);
								}

								AutoCompleteTextView apoatype = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
								if (apoatype != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue+"_poa_type");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_type", dropmap);
									m_hshComFieldCodesData.put("poa_type", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoatype.setText("");
									apoatype.setThreshold(1);

									apoatype.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											apoatype.showDropDown();
										}
									});
									apoatype.setAdapter(adapter);
								}

								AutoCompleteTextView apoiissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
								if (apoiissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue + "_poi_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poi_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poi_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoiissuing.setText("");
									apoiissuing.setThreshold(1);

									apoiissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

											apoiissuing.showDropDown();
										}
									});
									apoiissuing.setAdapter(adapter);
								}

								AutoCompleteTextView apoaissuing = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
								if (apoaissuing != null) {
									LinkedHashMap dropmap = new LinkedHashMap();
									LinkedHashMap dropmap1 = new LinkedHashMap();
									String strValue2 = m_hshDropdownValues.get(strValue + "_poa_issuing_auth");
									String[] lsttxtViewDArray = strValue2.split("#");
									int nlength = lsttxtViewDArray.length;
									List<String> lstArray = new ArrayList();
									for (int nCount = 0; nCount < nlength; nCount++) {
										String[] lsttxtViewDArray1 = lsttxtViewDArray[nCount].split("-");
										if (lsttxtViewDArray1.length == 2) {
											lstArray.add(lsttxtViewDArray1[1]);
											dropmap.put(lsttxtViewDArray1[1], lsttxtViewDArray1[0]);
											dropmap1.put(lsttxtViewDArray1[0], lsttxtViewDArray1[1]);
										}
									}
									m_hshComFieldsData.put("poa_issuing_auth", dropmap);
									m_hshComFieldCodesData.put("poa_issuing_auth", dropmap1);
									final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, lstArray);

									apoaissuing.setText("");
									apoaissuing.setThreshold(1);

									apoaissuing.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

											apoaissuing.showDropDown();
										}
									});
									apoaissuing.setAdapter(adapter);
								}

								showViewItemsonSelection("ischeckDECPOS");
								showViewItemsonSelection("agent_tele_number");

								hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
								strFormFieldsNames = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);
							}
						} else if (strFieldName
								.equalsIgnoreCase("payment_type")) {

							if (strValue.equalsIgnoreCase("Cash"))
							{

								hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
								String strFormFieldsNames = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);
							}
							else if (strValue.equalsIgnoreCase("Cheque"))
							{
								showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
							}
							else
							{

								hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no");
								String strFormFieldsNames = m_hshFieldswithGroupNames.get("bank_ifsc_code");
								if (strFormFieldsNames != null)
									hideHeader(strFormFieldsNames);

								// Any payment type other than Cash or Cheque is cleared again and
								// an alert is shown, so it cannot stay selected.
								setValueEmpty("payment_type", "");
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_nofacility),"3");
							}

						}
								else if (strFieldName.equalsIgnoreCase("poa_type")) {

							// When the picked POA type matches the current POI type, the POA
							// details are filled from the POI side. Otherwise the POA number rules
							// are set here.
							if (strValue.equalsIgnoreCase(getValue("poi_type"))) {
								Autopopulate_POAInfo(strValue);
							} else {
								POA_and_POIimagevalidation(false);

								// poa_number is cleared only when the type actually changes.
								// Picking the same type again keeps the number already entered.
								// m_strpoatype must be non-null before the first pick.
								if(m_strpoatype.equalsIgnoreCase("") || !m_strpoatype.equalsIgnoreCase(strValue)) {
									m_strpoatype = strValue;
									setValueEmpty("poa_number", "");
								}

								View poanotxt = (View) m_ScrollView.findViewWithTag("poa_number");
								if (poanotxt instanceof EditText) {
									String pattern = "^[A-Za-z0-9]+$";
									int length = 0;
									if (strValue.equalsIgnoreCase("Unique Identification Authority of India"))
									{
										length=12;
										// The first digit must be 2–9 and at most 12 digits are
										// allowed. The pattern also matches any shorter prefix
										// from one digit up, so partial input can pass. Min and
										// max are both 12, so the full value must be exactly 12
										// digits. Example: "234567890123" fits, while anything
										// starting with 0 or 1 does not.
										pattern = "(^[2-9]{1})([0-9]{0,11})$";
										((EditText) poanotxt)
												.setFilters(getRegExpfilter1(pattern, length));
										m_hshFieldMaxLength.put("poa_number", length);
										m_hshFieldMinLength.put("poa_number", length);
										m_hshMinLengthMsg.put("poa_number","value should not be less than "+length);

									} else if (strValue.equalsIgnoreCase("Passport")) {
										length = 15;
										pattern = "^[a-zA-Z0-9]+$";
										((EditText) poanotxt).setFilters(getRegExpfilter1(pattern, length));
										m_hshFieldMaxLength.put("poa_number", length);
										// Passport numbers are alphanumeric, from 1 to 15
										// characters.
										m_hshFieldMinLength.put("poa_number", 1);
										m_hshMinLengthMsg.put("poa_number","value should not be less than 1");

									}
									else {

											((EditText) poanotxt).setFilters(getRegExpfilter1(pattern, m_nPOA_Maxlength));
											// Other POA types fall back to the configured
											// m_nPOA_Maxlength and m_nPOA_MinLength, with
											// alphanumeric characters only.
											m_hshFieldMaxLength.put("poa_number", m_nPOA_Maxlength);
											m_hshFieldMinLength.put("poa_number", m_nPOA_MinLength);
											m_hshMinLengthMsg.put("poa_number","value should not be less than "+m_nPOA_MinLength);
									}
								}
							}
						} else if (strFieldName.equalsIgnoreCase("poi_type")) {
							// Same rule as for POA: poi_number is cleared only when the POI type
							// changes. m_strpoitype must be non-null.
							if(m_strpoitype.equalsIgnoreCase("") || !m_strpoitype.equalsIgnoreCase(strValue))
							{
								m_strpoitype=strValue;
								setValueEmpty("poi_number", "");
							}

							View poinotxt = (View) m_ScrollView.findViewWithTag("poi_number");
							if (poinotxt instanceof EditText) {
								String pattern = "^[A-Za-z0-9]+$";
								int length = 0;
								if (strValue.equalsIgnoreCase("Unique Identification Authority of India"))
								{
									length=12;
									pattern = "(^[2-9]{1})([0-9]{0,11})$";
									((EditText) poinotxt)
											.setFilters(getRegExpfilter1(pattern, length));
									m_hshFieldMaxLength.put("poi_number", length);
									m_hshFieldMinLength.put("poi_number", length);
									m_hshMinLengthMsg.put("poi_number","value should not be less than "+length);
								} else if (strValue.equalsIgnoreCase("Passport")) {
									length = 15;
									pattern = "^[a-zA-Z0-9]+$";
									((EditText) poinotxt).setFilters(getRegExpfilter1(pattern, length));
									m_hshFieldMaxLength.put("poi_number", length);
									m_hshFieldMinLength.put("poi_number", 1);
									m_hshMinLengthMsg.put("poi_number","value should not be less than 1");
								} else if (strValue.equalsIgnoreCase("PAN Card")) {

									// PAN gets only a length filter, with no character pattern.
									// Min and max are both 10, so exactly 10 characters are
									// needed.
									m_hshFieldMaxLength.put("poi_number", 10);
									m_hshFieldMinLength.put("poi_number", 10);
									InputFilter[] filterArrays = new InputFilter[1];
									filterArrays[0] = new InputFilter.LengthFilter(10);
									((EditText) poinotxt).setFilters(filterArrays);
									m_hshMinLengthMsg.put("poi_number","value should not be less than 10");
								}else{

									((EditText) poinotxt).setFilters(getRegExpfilter1(pattern, m_nPOI_Maxlength));
									m_hshFieldMaxLength.put("poi_number", m_nPOI_Maxlength);
									m_hshFieldMinLength.put("poi_number", m_nPOI_MinLength);
									m_hshMinLengthMsg.put("poi_number","value should not be less than "+m_nPOI_MinLength);
								}
							}
						} else if (strFieldName.equalsIgnoreCase("remarks")) {
							// The label changes even when there is no network. Plans are fetched
							// only when a connection is present.
							if (strValue.equalsIgnoreCase("CDMA"))
								ChangeLabel("sim_number", "RUIM No");
							else
								ChangeLabel("sim_number", "SIM Number");
							if(isConnectingToInternet())
								GetPlans(strValue);
							else
								m_alert.showToast(getResources().getString(R.string.network_off));
						}
						else if (strFieldName.equalsIgnoreCase("country")) {

							String strcustomertype = getValue("customer_type");
							if(strcustomertype.equalsIgnoreCase("Foreigner")) {
								HashMap<String, String> hmdropdownvaluescode;
								hmdropdownvaluescode = m_hshComFieldsData.get(strFieldName);
								// Two lookups turn the country into a nationality. The country
								// label maps to its code, and that code is looked up in the
								// nationality code map. This assumes both lists share codes. Both
								// maps must exist. If a lookup finds nothing, strValue is null and
								// nationality is left as it was.
								strValue = hmdropdownvaluescode.get(strValue);

								hmdropdownvaluescode = m_hshComFieldCodesData.get("nationality");
								strValue = hmdropdownvaluescode.get(strValue);
								View view2 = (View) m_ScrollView.findViewWithTag("nationality");
								if (strValue != null) {
									if (view2 instanceof AutoCompleteTextView) {
										((AutoCompleteTextView) view2).setText(strValue);
										((AutoCompleteTextView) view2).setError(null);
										// The nationality is now filled, so its pending error is
										// cleared. Integer.valueOf makes remove() drop the ID by
										// value rather than by index.
										if (m_lstErrorFields.contains(view2.getId()))
											m_lstErrorFields.remove(Integer.valueOf(view2.getId()));
									}
								}
							}
						}
						else if (strFieldName.equalsIgnoreCase("visa_type")) {
							if(strValue.equalsIgnoreCase("Other")) {
								showViewItemsonSelection("visa_other_text");
							} else {
								hideView("visa_other_text");
							}
						}
						else if (strFieldName.equalsIgnoreCase("deposit")) {
							if(strValue.equalsIgnoreCase("Yes")) {
								// Yes turns deposit_amt into a numeric amount. Any other choice
								// turns it into a free-text reason.
								ChangeLabel_And_DataType("deposit_amt","Deposit Amount (in Rs.)", InputType.TYPE_CLASS_NUMBER);
							} else {
									ChangeLabel_And_DataType("deposit_amt","Enter Reason", InputType.TYPE_CLASS_TEXT);
								}
						}
						else if (strFieldName.equalsIgnoreCase("sim_type")) {
							// Changing the SIM type clears any entered SIM number. For the listed
							// transaction types, the number field is also re-enabled. m_strSimType
							// is updated on every pick, even when unchanged.
							if(!m_strSimType.equalsIgnoreCase(strValue)) {
								String strsimno = getValue("sim_number");

								if (!strsimno.equalsIgnoreCase("") && strsimno.length() > 0)
									setValueEmpty("sim_number", "");

								if (m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("SIM REPLACEMENT"))
									setEnabledField("sim_number");
							}
							m_strSimType = strValue;
						}
						else if (strFieldName.equalsIgnoreCase("billing_address_type")) {
							if(strValue.equalsIgnoreCase("Other")) {
								showViewItemsonSelection("billing_address");
							} else {
								hideView("billing_address");
							}
						}
						// Runs the focus-lost handling after every pick, since the non-focusable
						// field never loses focus on its own.
						focusListenerInstance.onFocusChange(actextView, false);
					}
				});

		if (!isVisible.equalsIgnoreCase("true")) {
			txtText.setVisibility(View.GONE);
			actextView.setVisibility(View.GONE);
			// m_nControlID is an Integer, so this removes the ID by value, not by index. A hidden
			// field cannot block the form as an error.
			if (m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);

		} else {
			// Only visible fields go into m_ValidationMap. Hidden ones are still registered in
			// m_hmFomIDs and m_hmForm below.
			m_ValidationMap.put(strFieldName, actextView);
		}
		// The label is added before its field so that it comes first in m_ScrollView.
		m_ScrollView.addView(txtText);
		m_ScrollView.addView(actextView);
		m_hmFomIDs.put(m_nControlID, actextView);
		m_hmForm.put(strFieldName, actextView);

	}
}

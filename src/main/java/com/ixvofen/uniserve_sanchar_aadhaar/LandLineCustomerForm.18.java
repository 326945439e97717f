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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler,
		MFS100Event {
	String m_strBill_main_locality, m_strBill_sub_locality, m_strBill_exchange_code;
	String m_strInst_main_locality, m_strInst_sub_locality,
			m_strInst_exchange_code;
	String m_strBill_acctype, m_strBill_accsubtype;
	String m_strSimType;
	String m_strWings_Caf_No,m_strPaidStatus;
	AppSettings m_appSettings;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, Object> m_hmForm;
	Integer m_nControlID;
	LinearLayout m_ScrollView;
	Drawable m_edit_ArrowDown;
	AlertClass m_alert;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;

	LinkedHashMap<String, Object> m_ValidationMap;
	String m_strProperty_Name;
	// List for erroneous controls
	List<Integer> m_lstErrorFields;
	HashMap<String, String> m_hshMinLengthMsg;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	int int_loc_list, int_bill_list, int_state_dist_list;
	String m_strTypeShowFields, m_strpoitype, m_strpoatype;

	boolean isbilling_main;

	HashMap<String, String> mhsh_Wings_Tariff_Plans;
	LinearLayout m_ll_root_wings;
	TextView m_tv_wings_id_name;
	int m_nPOA_Maxlength;
	int m_nPOA_MinLength;
	int m_nPOI_Maxlength;
	int m_nPOI_MinLength;
	String m_strURL;
	int value;
	int m_wings_flag;
	int m_nFrom;
	int m_nDisplayWidth;
	int m_nCase;
	View.OnFocusChangeListener focusListenerInstance;
	AutoCompleteTextView.Validator validator;

	/**
	 * Adds a labelled single-choice list field to the form. Selecting an item runs the per-field
	 * rules below, which clear dependent fields and may load the next list from the server.
	 */
	public void createAutoTextView(String fieldLabel, String value,
			String proof, String options, String nativeOptions,
			String visibleFlag, String enableFlag, final String fieldName,
			String optionscodes) {
		TextView textView = new TextView(this);
		final List<String> list = new ArrayList<String>();
		textView.setGravity(Gravity.LEFT);
		setTextAppearance(textView);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(1, 10, 0, 5);
		textView.setTag("label" + fieldName);
		final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(
				this);
		// The counter is advanced before use, so every control gets a new id. That id is the key
		// in m_hmFomIDs and in the error list.
		m_nControlID = m_nControlID + 1;
		autoCompleteTextView.setId(m_nControlID);

		// A mandatory field gets " *" after its label.
		if (proof != null && proof.equalsIgnoreCase("true")) {
			textView.setText(fieldLabel + " *");
			String fieldValue = value;
			if (fieldValue == "") {
				m_lstErrorFields.add(m_nControlID);
			}
		} else {
			textView.setText(fieldLabel);
		}
		// When m_nFrom is not 1, the field whose label equals m_strProperty_Name is locked.
		if (!(m_nFrom == 1)) {
			if (fieldLabel.equalsIgnoreCase(m_strProperty_Name)) {
				autoCompleteTextView.setEnabled(false);
				autoCompleteTextView.setFocusable(false);
			}
		}
		autoCompleteTextView.setBackgroundResource(R.drawable.edit_custom);
		autoCompleteTextView.setPadding(10, 10, 10, 10);
		autoCompleteTextView.setTextAppearance(getApplicationContext(),
				R.style.Style_AutocompleteTextview);
		autoCompleteTextView.setTag(fieldName);
		autoCompleteTextView.setOnFocusChangeListener(focusListenerInstance);
		// Fixed width of the display width minus 14, for example 1080 gives 1066.
		autoCompleteTextView.setMinWidth((m_nDisplayWidth - 14));
		autoCompleteTextView.setMaxWidth((m_nDisplayWidth - 14));
		autoCompleteTextView.setSingleLine();
		autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, m_edit_ArrowDown, null);
		autoCompleteTextView.setHint(getString(R.string.hint_list));
		autoCompleteTextView.setValidator(validator);
		// Without focus, a tap reaches the click listener, which opens the list.
		autoCompleteTextView.setFocusable(false);
		autoCompleteTextView.setHintTextColor(R.color.black);

		// Options and codes are both "~"-separated and paired by position. For example,
		// "Urban~Rural" with "U~R" maps Urban to U and Rural to R. optionscodes must hold at least
		// as many entries as options. A repeated label keeps only its last code in the map but
		// appears twice in the list.
		String[] arrayMobileNumberOptions = options.split("~");
		String[] arrayMobileNumberOptionsCodes = optionscodes.split("~");
		LinkedHashMap<String, String> hshMobileNumbersData = new LinkedHashMap<String, String>();
		for (String arrayValue : arrayMobileNumberOptions) {
			Log.i("Mobile Numbers:: ", arrayValue);
			list.add(arrayValue);
		}

		for (int i = 0; i < arrayMobileNumberOptions.length; i++) {
			hshMobileNumbersData.put(arrayMobileNumberOptions[i],
					arrayMobileNumberOptionsCodes[i]);
		}
		// The item click handler turns the chosen label back into its code through this map, keyed
		// by the field's tag name.
		m_hshComFieldsData.put(fieldName, hshMobileNumbersData);
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		final ArrayAdapter<String> ABadapter = new ArrayAdapter<String>(this,
				R.layout.list_item, list);
		// A threshold of 100 characters means typed text never opens the suggestion list. Together
		// with the null input type below, the list is opened by the click listener, so the field
		// works as a picker.
		autoCompleteTextView.setThreshold(100);
		autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = (String) ((AutoCompleteTextView) v).getTag();
				autoCompleteTextView.showDropDown();
			}
		});
		autoCompleteTextView.setAdapter(ABadapter);

		// Added to disable Auto suggestion
		autoCompleteTextView.setInputType(InputType.TYPE_NULL);

		// value must not be null. An empty value leaves the field showing the hint.
		if (!value.equals(""))
			autoCompleteTextView.setText(value);
		if (enableFlag.equalsIgnoreCase("false")) {
			autoCompleteTextView.setEnabled(false);
		}
		// Item click listener
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long id) {
				HashMap<String, String> hshData;
				String data = (String) arg0.getItemAtPosition(pos);

				// Installation address cascade: main locality, then sub locality, then exchange
				// code, then pincode, category and GST code. Each step empties every field below
				// it and drops its adapter before asking for the next list, so no choice from an
				// earlier parent stays selected.
				if (fieldName.equalsIgnoreCase("inst_main_locality")) {
					hshData = m_hshComFieldsData.get("inst_main_locality");
					m_strInst_main_locality = hshData.get(data);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_sub_locality"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_sub_locality", "");
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_exchange_code", "");
					setValueEmptyAndEnable("INSTAL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("inst_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					m_strInst_sub_locality = "";
					m_strInst_exchange_code = "";
					try {

						// Sub-locality and exchange requests share task id "52". int_loc_list is
						// what tells them apart here: 1 and 2 for installation, 4 and 5 for
						// billing, 7 and 8 for the GST loads.
						int_loc_list = 1;
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", data);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("inst_addr_state"));
						jsonObj.put("DISTRICT", getValue("inst_addr_district"));

						// m_nCase 0 sends job type FMSEKYC. Any other value sends FMSKYC. The same
						// rule applies to every request in this handler.
						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[] {
								"52",
								m_strURL + "/bsnl/Exchange/loadSubLocalities",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (fieldName.equalsIgnoreCase("inst_sub_locality")) {

					hshData = m_hshComFieldsData.get("inst_sub_locality");
					m_strInst_sub_locality = hshData.get(data);
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_exchange_code", "");
					setValueEmptyAndEnable("INSTAL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("inst_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					m_strInst_exchange_code = "";
					int_loc_list = 2;
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strInst_main_locality);
						jsonObj.put("SUB_LOC", m_strInst_sub_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("inst_addr_state"));
						jsonObj.put("DISTRICT", getValue("inst_addr_district"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[]{
								"52",
								m_strURL + "/bsnl/Exchange/loadExchange",
								jsonObj.toString()};
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "SimAllotment",
								"ValidateMobileNo", "URL : " + taskParams[1]);

						setupTask(taskParams);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("inst_exchange_code")) {

					hshData = m_hshComFieldsData.get("inst_exchange_code");
					m_strInst_exchange_code = hshData.get(data);
					HashMap<String, String> instpincode = m_hshComFieldsData.get("int_pin_category");

					// Each int_pin_category entry must hold "pincode~category", for example
					// "110001~A", which splits into pincode 110001 and category A. An entry with
					// no "~" fails at responses[1].
					String[] responses = instpincode.get(data).split("~");
					setValue("INSTAL_ADDR_PINCODE", responses[0]);
					setValue("inst_category", responses[1]);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					int_loc_list = 7;
					loadGSTCodesForFMS();

				} else if (fieldName.equalsIgnoreCase("bill_main_locality")) {

					hshData = m_hshComFieldsData.get("bill_main_locality");
					m_strBill_main_locality = hshData.get(data);
					m_strBill_sub_locality = "";
					m_strBill_exchange_code = "";
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_sub_locality"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_sub_locality", "");
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_exchange_code", "");

					setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("bill_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					try {
						int_loc_list = 4;

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strBill_main_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("bill_addr_state"));
						jsonObj.put("DISTRICT", getValue("bill_addr_district"));
						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[] {
								"52",
								m_strURL + "/bsnl/Exchange/loadSubLocalities",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_sub_locality")) {
					hshData = m_hshComFieldsData.get("bill_sub_locality");
					m_strBill_sub_locality = hshData.get(data);
					m_strBill_exchange_code = "";
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_exchange_code", "");
					setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("bill_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					int_loc_list = 5;

					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strBill_main_locality);
						jsonObj.put("SUB_LOC", m_strBill_sub_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("bill_addr_state"));
						jsonObj.put("DISTRICT", getValue("bill_addr_district"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[]{
								"52",
								m_strURL + "/bsnl/Exchange/loadExchange",
								jsonObj.toString()};
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "SimAllotment",
								"ValidateMobileNo", "URL : " + taskParams[1]);
						setupTask(taskParams);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_exchange_code")) {
					hshData = m_hshComFieldsData.get("bill_exchange_code");
					m_strBill_exchange_code = hshData.get(data);
					HashMap<String, String> instpincode = m_hshComFieldsData.get("bill_pin_category");

					// Same "pincode~category" format as the installation branch, read from
					// bill_pin_category.
					String[] responses = instpincode.get(data).split("~");
					setValue("BILL_ADDR_PINCODE", responses[0]);
					setValue("bill_category", responses[1]);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					int_loc_list = 8;
					loadGSTCodesForFMS();
				}

				else if (fieldName.equalsIgnoreCase("bill_acc_type")) {
					hshData = m_hshComFieldsData.get("bill_acc_type");
					m_strBill_acctype = hshData.get(data);
					m_strBill_accsubtype = "";
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_sub_type"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_acc_sub_type", "");
					try {
						int_bill_list = 1;

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("BILLING_ID", m_strBill_acctype);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("ZONE_ID", m_appSettings.getAppSetting("ZoneID"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");
						String[] taskParams = new String[] {
								"53",
								m_strURL + "/bsnl/Exchange/loadSubBillingTypes",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_acc_sub_type")) {
					hshData = m_hshComFieldsData.get("bill_acc_sub_type");
					m_strBill_accsubtype = hshData.get(data);
				} else if (fieldName.equalsIgnoreCase("bill_addr_state")) {
					hshData = m_hshComFieldsData.get("bill_addr_state");

					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_addr_district"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_addr_district", "");
					int_state_dist_list = 1;
					// In these calls clearingdata takes 1 for the billing address and 0 for the
					// installation address.
					clearingdata(1);
					loadFMSDistricts(getValue("bill_addr_state"));
				} else if (fieldName.equalsIgnoreCase("inst_addr_state")) {
					hshData = m_hshComFieldsData.get("inst_addr_state");

					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_addr_district"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_addr_district", "");
					int_state_dist_list = 3;
					clearingdata(0);
					loadFMSDistricts(getValue("inst_addr_state"));
				} else if (fieldName.equalsIgnoreCase("inst_addr_district")) {
					// Picking a district resets the locality step and starts over from the main
					// locality list. isbilling_main records which address is being loaded.
					int_state_dist_list = 0;
					int_loc_list = 0;
					isbilling_main = false;
					clearingdata(0);
					Load_instalMAinLocations();
				} else if (fieldName.equalsIgnoreCase("bill_addr_district")) {
					int_state_dist_list = 0;
					int_loc_list = 0;
					isbilling_main = true;
					clearingdata(1);
					Load_BillingMAinLocations();
				} else if (fieldName.equalsIgnoreCase("cust_pref_comm")) {
					String prefcomm = m_hshComFieldsData.get(fieldName).get(
							data);
					hideView("cust_work_no");
					hideView("cust_home_no");
					hideView("fax_no");
					// Work, home and fax numbers are hidden first, so at most the one matching
					// code 3, 4 or 6 is shown. Codes 3 and 4 also make that number and email
					// mandatory.
					if (prefcomm.equalsIgnoreCase("3")) {
						showViewItemsonSelection("cust_home_no");
						MakeDataFieldsMandatory("cust_home_no-email");
					} else if (prefcomm.equalsIgnoreCase("4")) {
						showViewItemsonSelection("cust_work_no");
						MakeDataFieldsMandatory("cust_work_no-email");
					} else if (prefcomm.equalsIgnoreCase("6")) {
						showViewItemsonSelection("fax_no");
					}
				} else if (fieldName.equalsIgnoreCase("bill_media")) {
					if (data.toUpperCase(Locale.ENGLISH).contains("E-Mail")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"E-MAIL")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"EMAIL")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"EMail")
							|| data.equalsIgnoreCase("Email")
							|| data.equalsIgnoreCase("Email and Print Bill On Paper")) {
						// For m_nCase 0 the "same email address" checkbox is shown together with
						// the billing email field.
						if (m_nCase == 0)
							showViewItemsonSelection("check_email_address_same-bill_email");
						else
							showViewItemsonSelection("bill_email");
					} else {
						hideView("check_email_address_same-bill_email");
						// Unchecking the box means a return to email billing starts with it
						// unchecked.
						CheckBox chkWingsEmail = (CheckBox) m_ScrollView
								.findViewWithTag("labelcheck_email_address_same");
						chkWingsEmail.setChecked(false);
					}
				} else if (fieldName.equalsIgnoreCase("WINGS_TARIFF_PLAN")) {
					// All wings state is reset before the new plan is looked at. This way, moving
					// away from a WTP2–WTP4 plan hides its declaration and clears m_wings_flag.
					deletefile_wings();
					m_tv_wings_id_name.setVisibility(View.GONE);
					m_tv_wings_id_name.setText("");
					m_wings_flag = 0;
					m_ll_root_wings.setVisibility(View.GONE);
					hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");

					String strWingsTariffPlan_val=mhsh_Wings_Tariff_Plans.get(data);

					// Plans WTP2, WTP3 and WTP4 need the declaration and set m_wings_flag to 1.
					// Any other plan, or a label missing from mhsh_Wings_Tariff_Plans, copies its
					// code from the WINGS_TARIFF_PLAN map into payment_amt.
					if(strWingsTariffPlan_val!=null){
						if(strWingsTariffPlan_val.equalsIgnoreCase("WTP2")){
							m_wings_flag = 1;
							Show_wings_declaration(data , strWingsTariffPlan_val);
						}else if(strWingsTariffPlan_val.equalsIgnoreCase("WTP3")){
							m_wings_flag = 1;
							Show_wings_declaration(data,strWingsTariffPlan_val);
						}else if(strWingsTariffPlan_val.equalsIgnoreCase("WTP4")){
							m_wings_flag = 1;
							Show_wings_declaration(data,strWingsTariffPlan_val);
						}else{
							HashMap<String, String> hshWingsTariffPlan = m_hshComFieldsData
									.get("WINGS_TARIFF_PLAN");
							if(hshWingsTariffPlan!=null) {
								setValue("payment_amt", hshWingsTariffPlan.get(data));
							}
						}
					}else {
						HashMap<String, String> hshWingsTariffPlan = m_hshComFieldsData
								.get("WINGS_TARIFF_PLAN");
						if(hshWingsTariffPlan!=null) {
							setValue("payment_amt", hshWingsTariffPlan.get(data));
						}
					}
				} else if (fieldName.equalsIgnoreCase("payment_type")) {
					if (data.equalsIgnoreCase("Cash")) {
						hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
						String strGroupName = m_hshFieldswithGroupNames
								.get("bank_ifsc_code");
						if (strGroupName != null)
							hideHeader(strGroupName);
					} else if (data.equalsIgnoreCase("Cheque")) {
						showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
					} else if (data.equalsIgnoreCase("Online")) {

						// Online payment is refused only when a wings CAF number is present and
						// the paid status is "false" or empty. m_strWings_Caf_No and
						// m_strPaidStatus must not be null here.
						if (!m_strWings_Caf_No.equalsIgnoreCase("")) {
                            if ((m_strPaidStatus.equalsIgnoreCase("false"))
                                    || (m_strPaidStatus.equalsIgnoreCase(""))) {
                                m_alert.AppAlert("Message",
                                        "Invalid payment type.", "3");
                                setValueEmpty("payment_type", "");
                            }
                        }
					} else {
						hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
						String strGroupName = m_hshFieldswithGroupNames
								.get("bank_ifsc_code");
						if (strGroupName != null)
							hideHeader(strGroupName);
						setValueEmpty("payment_type", "");
						m_alert.AppAlert("Message", "Facility not available.",
								"3");

					}
				}

				else if (fieldName.equalsIgnoreCase("poa_type")) {

					HashMap<String, String> POAType = m_hshComFieldsData
							.get("poa_type");
					if (POAType != null) {
						String code = POAType.get(data);
						HashMap<String, String> poacodes = m_hshComFieldCodesData
								.get("poa_issuing_auth");
						if (poacodes != null) {
							String str_POADATA = poacodes.get(code);
							setValue("poa_issuing_auth", str_POADATA);
						}
					}
					// When the POA type equals the chosen POI type, the POI details are copied
					// over and the filter setup below is skipped.
					if (data.equalsIgnoreCase(getValue("poi_type"))) {
						Autopopulate_POAInfo(data);
					} else {
						// The POA number is cleared only when the type really changes, so choosing
						// the same type again keeps what was typed.
						if (m_strpoatype.equalsIgnoreCase("")
								|| !m_strpoatype.equalsIgnoreCase(data)) {
							m_strpoatype = data;
							setValueEmpty("poa_number", "");
						}
						View viewPOANO = m_ScrollView.findViewWithTag("poa_number");

						if (viewPOANO instanceof EditText) {

							String POAUniCode = Aadhar_unique_code("poa_type",
									data);

							// For code "23" the number must be exactly 12 digits with a first
							// digit from 2 to 9. For example, "234567890123" is accepted, and
							// anything starting with 0 or 1 is rejected.
							if (POAUniCode.equalsIgnoreCase("23")) {

								InputFilter[] FilterArray_AadharPOANO = getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12);

								((EditText) viewPOANO)
										.setFilters(FilterArray_AadharPOANO);

								m_hshFieldMaxLength.put("poa_number", 12);

								m_hshFieldMinLength.put("poa_number", 12);

								m_hshMinLengthMsg.put("poa_number","value should not be less than " + 12);
							} else {
								// A passport number allows 1 to 15 letters and digits.
								if (data.equalsIgnoreCase("Passport")) {
									InputFilter[] FilterArr_Pasort = getRegExpfilter1(
											"^[a-zA-Z0-9]+$", 15);
									((EditText) viewPOANO)
											.setFilters(FilterArr_Pasort);

									m_hshFieldMaxLength.put("poa_number", 15);

									m_hshFieldMinLength.put("poa_number", 1);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ 1);

								} else if (data
										.equalsIgnoreCase("Photo Credit Card")) {

									// Photo Credit Card allows digits only, within the configured
									// POA length limits.
									InputFilter[] FilterArray_POAPhoto = getRegExpfilter1(
											"^[0-9]+$", m_nPOA_Maxlength);

									((EditText) viewPOANO)
											.setFilters(FilterArray_POAPhoto);

									m_hshFieldMaxLength.put("poa_number",
											m_nPOA_Maxlength);

									m_hshFieldMinLength.put("poa_number",
											m_nPOA_MinLength);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ m_nPOA_MinLength);

								} else {

									// All other POA types allow letters, digits and "/" within the
									// configured POA length limits.
									InputFilter[] FilterArray_POANO = getRegExpfilter1(
											"^[A-Za-z0-9\\/]+$", m_nPOA_Maxlength);

									((EditText) viewPOANO)
											.setFilters(FilterArray_POANO);

									m_hshFieldMaxLength.put("poa_number",
											m_nPOA_Maxlength);

									m_hshFieldMinLength.put("poa_number",
											m_nPOA_MinLength);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ m_nPOA_MinLength);
								}
							}
						}
					}

				}

				else if (fieldName.equalsIgnoreCase("poi_type")) {

					HashMap<String, String> POIType = m_hshComFieldsData
							.get("poi_type");
					if (POIType != null) {
						String code = POIType.get(data);
						HashMap<String, String> poicodes = m_hshComFieldCodesData
								.get("poi_issuing_auth");
						if (poicodes != null) {
							String str_POIDATA = poicodes.get(code);
							setValue("poi_issuing_auth", str_POIDATA);
						}
					}

					// The POI number is cleared, and the POA/POI check is run, only when the POI
					// type changes.
					if (m_strpoitype.equalsIgnoreCase("")
							|| !m_strpoitype.equalsIgnoreCase(data)) {
						m_strpoitype = data;

						setValueEmpty("poi_number", "");

						POA_POI_checking();

					}
					View viewPOINO = m_ScrollView.findViewWithTag("poi_number");

					if (viewPOINO instanceof EditText) {

						String POAUniCode = Aadhar_unique_code("poi_type", data);

						if (POAUniCode.equalsIgnoreCase("23")) {

							InputFilter[] FilterArray_AadharPOINO = getRegExpfilter1(
									"(^[2-9]{1})([0-9]{0,11})$", 12);

							((EditText) viewPOINO)
									.setFilters(FilterArray_AadharPOINO);

							m_hshFieldMaxLength.put("poi_number", 12);

							m_hshFieldMinLength.put("poi_number", 12);

							m_hshMinLengthMsg.put("poi_number",
									"value should not be less than " + 12);
						}

						else {
							if (data.equalsIgnoreCase("Passport")) {
								InputFilter[] FilterArr_Pasort = getRegExpfilter1(
										"^[a-zA-Z0-9]+$", 15);
								((EditText) viewPOINO)
										.setFilters(FilterArr_Pasort);
								m_hshFieldMaxLength.put("poi_number", 15);

								m_hshFieldMinLength.put("poi_number", 1);

								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than " + 1);

							} else if (data.equalsIgnoreCase("PAN Card")) {
								m_hshFieldMaxLength.put("poi_number", 10);

								m_hshFieldMinLength.put("poi_number", 10);
								InputFilter[] Filterarr_Exact_10Digits = { new InputFilter.LengthFilter(

										10) };
								((EditText) viewPOINO)
										.setFilters(Filterarr_Exact_10Digits);
								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than " + 10);
							}

							else {

								// All other POI types allow letters, digits and "/" within the
								// configured POI length limits.
								InputFilter[] FilterArray_POINO = getRegExpfilter1(
										"^[A-Za-z0-9\\/]+$", m_nPOI_Maxlength);

								((EditText) viewPOINO)
										.setFilters(FilterArray_POINO);

								m_hshFieldMaxLength.put("poi_number",
										m_nPOI_Maxlength);

								m_hshFieldMinLength.put("poi_number",
										m_nPOI_MinLength);
								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than "
												+ m_nPOI_MinLength);

							}
						}
					}
				} else if (fieldName.equalsIgnoreCase("remarks")) {
					// CDMA relabels the SIM field as RUIM. The listed CAF kinds and CDMA also hide
					// the SIM type.
					if(data.equalsIgnoreCase("CDMA")) {
						ChangeLabel("sim_number", "RUIM No");
					}else{
						ChangeLabel("sim_number", "SIM Number");
					}
					if ((data.equalsIgnoreCase("CAF ENTRY Mobile"))
							|| (data.equalsIgnoreCase("Vendor CAF"))
							|| (data.equalsIgnoreCase("Dealer CAF"))
							|| (data.equalsIgnoreCase("CDMA"))) {
						hideView("sim_type");
					} else {
						showViewItemsonSelection("sim_type");
					}
					// Plans are requested only when the network is available. Otherwise only a
					// toast is shown.
					if (NetWorkStatus.getNetWorkStatus()) {
						GetPlans(data);
					} else {
						m_alert.showToast("Network Failure, Check Internet Connection");
					}

				}

				else if (fieldName.equalsIgnoreCase("country")) {
					// Nationality is derived only for Foreign customers. The country label maps to
					// a code, and that code maps to a nationality. The nationality field's error
					// is then cleared.
					if (getValue("customer_type").equalsIgnoreCase("Foreigner")) {
						HashMap<String, String> data1 = m_hshComFieldsData
								.get(fieldName);
						String strval = data1.get(data);

						HashMap<String, String> countryCodes = m_hshComFieldCodesData
								.get("nationality");
						String countryCode = countryCodes.get(strval);
						if (countryCode != null) {
							View view = m_ScrollView
									.findViewWithTag("nationality");
							if (view instanceof AutoCompleteTextView) {
								((AutoCompleteTextView) view)
										.setText(countryCode);
								((AutoCompleteTextView) view).setError(null);
								if (m_lstErrorFields
										.contains(view.getId())) {
									m_lstErrorFields
											.remove((Object) view.getId());
								}
							}
						}
					}
				} else if (fieldName.equalsIgnoreCase("visa_type")) {

					if(data.equalsIgnoreCase("Other")) {
						showViewItemsonSelection("visa_other_text");
					}
					else
					{
						hideView("visa_other_text");
					}

				} else if (fieldName.equalsIgnoreCase("deposit")) {

					if (data.equalsIgnoreCase("Yes")) {
						// "Yes" makes deposit_amt an amount field with data type 2. Any other
						// answer turns it into a reason field with data type 1.
						ChangeLabel_And_DataType("deposit_amt", "Deposit Amount (in Rs.)",2);
					} else {
						ChangeLabel_And_DataType("deposit_amt", "Enter Reason",1);
					}

				}
				else if (fieldName.equalsIgnoreCase("sim_type"))
				{
					// A change of SIM type clears any SIM number already entered. For the listed
					// transaction types the field is enabled again so a new number can be entered.
					if(!m_strSimType.equalsIgnoreCase(data)) {
						String sim_no = getValue("sim_number");
						if(!sim_no.equalsIgnoreCase("")&&sim_no.length()>0){
							setValueEmpty("sim_number","");
						}
						if ((m_strTypeShowFields.contains("PREPAID_TO"))
								|| (m_strTypeShowFields.contains("POSTPAID_TO"))
								|| (m_strTypeShowFields.contains("MNP"))
								|| (m_strTypeShowFields.contains("SIM REPLACEMENT"))) {
							setEnabledField("sim_number");
						}
					}
					m_strSimType = data;

				}
				else if(fieldName.equalsIgnoreCase("billing_address_type"))
				{

					if(data.equalsIgnoreCase("Other")) {
						showViewItemsonSelection("billing_address");
					}
					else
					{
						hideView("billing_address");
					}
				}
				// Runs the shared focus listener as if the field had lost focus, so its handling
				// applies to the new selection as well.
				focusListenerInstance.onFocusChange(autoCompleteTextView,
						false);


			}
		});
		// A hidden field is taken off the error list and never added to m_ValidationMap, so it
		// cannot block the form.
		if (!visibleFlag.equalsIgnoreCase("true")) {
			textView.setVisibility(View.GONE);
			autoCompleteTextView.setVisibility(View.GONE);
			if (m_lstErrorFields.contains(m_nControlID)) {
				m_lstErrorFields.remove(m_nControlID);
			}
		} else {
			m_ValidationMap.put(fieldName, autoCompleteTextView);
		}

		m_ScrollView.addView(textView);
		m_ScrollView.addView(autoCompleteTextView);

		// Store Field IDs
		m_hmFomIDs.put(m_nControlID, autoCompleteTextView);
		m_hmForm.put(fieldName, autoCompleteTextView);
	}
}

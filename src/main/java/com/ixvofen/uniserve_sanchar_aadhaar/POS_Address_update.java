/*
 * Runs a screen where a point-of-sale user views and updates a postal address and an alternate
 * contact number, then sends them to a server. onCreate reads stored settings, fills two tap-only
 * dropdowns from JSON settings and attaches regex input filters. When the screen is opened from
 * the menu, or the settings report an address already on record, it also requests the current
 * address (task case 71). onTaskComplete writes that address into the fields and locks them. Edit
 * unlocks the fields, and Confirm and Submit both validate and post the form (case 72). A
 * successful post opens a dialog whose OK button closes the activity.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ObjectAssetManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network request runs through AsyncTaskManager, and its result comes back to onTaskComplete.
 * That method tells the requests apart by the case number stored in m_task.
 */
public class POS_Address_update extends Activity implements
		ITaskCompleteListener {
	AlertClass m_alert;
	/**
	 * m_strUrl holds the base server address from the "OnboardURL" setting and is refreshed in
	 * onResume. The endpoint paths are appended to it when each request is built.
	 */
	String m_strUrl, m_strNewPswd, m_strOldPswd, m_strUsername = "",
			m_strConfrmPswd;
	AppSettings m_appSettings;

	EditText m_et_Alternate_contact_no, m_et_house_no, m_et_street,
			m_et_village, m_et_district, m_et_pincode;
	/**
	 * Both views are used as tap-only pickers. onCreate sets their input type to TYPE_NULL and a
	 * threshold of 100, so typing never filters the list, and touch handlers open the full list
	 * instead.
	 */
	AutoCompleteTextView m_et_Agent_Aadhar_No, m_et_state;
	CheckBox chk_contact, chk_address;
	TextView m_tv_pos_name_value, m_tv_ctopup_value;

	Typeface m_TypeaFace_Light;
	Typeface m_TypeaFace_Bold;

	/**
	 * Comes from the "POS_From_menu" intent extra. When it is true, leaving the screen is always
	 * allowed, and the current address is fetched without checking POS_ADDR_AVAIL_STATUS.
	 */
	boolean m_bFrom_Menu = false;
	List<String> m_ListState = new ArrayList<String>();

	EditText m_et;
	KYCTask m_task;
	TextView tv_UserName;
	ArrayAdapter<String> m_AadharNosAdapter, m_statesAdapter;
	/**
	 * Confirm and Edit are shown while an existing address is being viewed. Submit is hidden in
	 * that mode until Edit is pressed.
	 */
	RippleView m_btn_Confirm, m_btn_submit, m_tv_Edit;
	HashMap<String, Integer> m_HmPswdInfo;
	/**
	 * Holds the reference name picked last. Picking the same name again does nothing, so the
	 * fields are neither cleared nor fetched a second time.
	 */
	String str_previousAdhar = "";
	ArrayList<String> m_lstAadharNo_Names = new ArrayList<String>();
	/**
	 * Maps each reference name to its number from the "Aadhaar_datalist" setting. If a name
	 * appears twice, the map keeps the later number, but the dropdown list still shows both
	 * entries.
	 */
	LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
	String m_strSeurityQuestion, m_strsecurityAnswer;
	/**
	 * Becomes visible only when a fetch (case 71) returns a POS_ADDR object.
	 */
	LinearLayout m_ll_Fetchdata;

	@Override
			protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before content is set, so this call must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pos_address_update);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			m_bFrom_Menu = bundle.getBoolean("POS_From_menu");
		}
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");

		m_alert = new AlertClass(this);

		m_appSettings = new AppSettings(POS_Address_update.this);
		m_strUsername = m_appSettings.getAppSetting("userName");

		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");

		RippleView m_btnBack = (RippleView) findViewById(R.id.menu);
		m_btnBack.setBackgroundResource(R.drawable.back);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read on every click, so the latest stored value decides whether
				// the user may leave. If the screen did not come from the menu and the status is
				// "false", an alert is shown and the screen stays open.
				String strPOS_ADDR_UPDATE_STATUS = m_appSettings
						.getAppSetting("POS_ADDR_UPDATE_STATUS");
				if (m_bFrom_Menu) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				} else {
					if (strPOS_ADDR_UPDATE_STATUS
							.equalsIgnoreCase("false")) {
						m_alert.AppAlert(getResources().getString(
								R.string.txt_Msg),
								"POS Address update is mandatory", "3");
					} else {
						finish();
						overridePendingTransition(
								R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				}
			}
		});

		// Unlocks all seven address fields and shows Submit. Confirm stays visible, so either
		// button can send the edited values.
		m_tv_Edit = (RippleView) findViewById(R.id.text_cancel);
		m_tv_Edit.setTypeface(m_TypeaFace_Light);
		m_tv_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MakeFields_Editable_OR_Not_Editable(true);
				m_btn_submit.setVisibility(View.VISIBLE);
			}
		});

		m_btn_Confirm = (RippleView) findViewById(R.id.btn_confirm);
		m_btn_Confirm.setTypeface(m_TypeaFace_Light);
		m_btn_Confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The checks run as a chain: the first field that fails gets an error and the rest
				// are skipped. For example, a 5-digit contact number marks only the contact field,
				// and any error already shown on a later field stays as it was.
				String str_contactNumber = m_et_Alternate_contact_no.getText()
						.toString().trim();
				String str_houseno = m_et_house_no.getText().toString().trim();
				String str_street = m_et_street.getText().toString().trim();
				String str_village = m_et_village.getText().toString().trim();
				String str_district = m_et_district.getText().toString().trim();
				String str_state = m_et_state.getText().toString().trim();
				String str_pinCode = m_et_pincode.getText().toString().trim();

				if (str_contactNumber.length() != 10) {
					m_et_Alternate_contact_no
							.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ "Alternate contact number must be 10 digits"
											+ "</big></font>"));
				} else {
					m_et_Alternate_contact_no.setError(null);

					if (str_houseno.length() <= 0) {
						m_et_house_no
								.setError(Html
										.fromHtml("<font  color='black'><big>"
												+ "Enter "
												+ "House No/Flat No"
												+ "</big></font>"));
					} else {
						m_et_house_no.setError(null);

						if (str_street.length() <= 0) {
							m_et_street
									.setError(Html
											.fromHtml("<font  color='black'><big>"
													+ "Enter "
													+ "Street"
													+ "</big></font>"));
						} else {
							m_et_street.setError(null);

							if (str_village.length() <= 0) {
								m_et_village
										.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ "Enter "
														+ "Address/Village"
														+ "</big></font>"));
							} else {
								m_et_village.setError(null);

								if (str_district.length() <= 0) {
									m_et_district
											.setError(Html
													.fromHtml("<font  color='black'><big>"
															+ "Enter "
															+ "City/District"
															+ "</big></font>"));
								} else {
									m_et_district.setError(null);

									if (str_state.length() <= 0) {
										m_et_state
												.setError(Html
														.fromHtml("<font  color='black'><big>"
																+ "Enter "
																+ "State/UT"
																+ "</big></font>"));
									} else {
										m_et_state.setError(null);

										// Only the length is checked here, so exactly 6 characters
										// pass. The pincode field has no input filter of its own.
										if (str_pinCode.length() != 6) {
											m_et_pincode
													.setError(Html
															.fromHtml("<font  color='black'><big>"
																	+ "Enter "
																	+ "6 digits Pincode"
																	+ "</big></font>"));
										} else {

											// Both confirmation checkboxes must be ticked before
											// anything is sent; otherwise only a toast is shown.
											if (chk_contact.isChecked()
													&& chk_address.isChecked()) {
												m_et_pincode.setError(null);

												// The payload mixes stored session settings (circle,
												// zone, user id and code, user name) with the
												// trimmed form values. The three biometric-device
												// fields are always sent as empty strings.
												JSONObject obj_submit = new JSONObject();
												try {
													obj_submit
															.put("CIRCLE_CODE",
																	m_appSettings
																			.getAppSetting("CircleCode"));
													obj_submit.put("SOURCE",
															"M");

													obj_submit
															.put("ZONE_CODE",
																	m_appSettings
																			.getAppSetting("CircleZoneCode"));
													obj_submit
															.put("USER_ID",
																	m_appSettings
																			.getAppSetting("UserId"));
													obj_submit
															.put("POS_CODE",
																	m_appSettings
																			.getAppSetting("UserCode"));

													obj_submit
															.put("POS_NAME",
																	m_appSettings
																			.getAppSetting("userName"));

													obj_submit.put(
															"ALT_CONT_NO",
															str_contactNumber);

													obj_submit.put(
															"HOUSE_FLAT_NO",
															str_houseno);

													obj_submit.put("STREET",
															str_street);

													obj_submit.put("VILLAGE",
															str_village);

													obj_submit.put("CITY_DIST",
															str_district);

													obj_submit.put("STATE_UT",
															str_state);

													obj_submit.put("PINCODE",
															str_pinCode);

													obj_submit.put(
															"BIODEVICE_MAKE",
															"");

													obj_submit.put(
															"BIODEVICE_TYPE",
															"");

													obj_submit.put(
															"BIODEVICE_SLNO",
															"");

													// The device identifier is built as a fallback chain
													// that starts with the telephony device id. If that
													// call throws, the exception text is written to the
													// audit log and deviceIMEI keeps its starting value
													// of "".
													String deviceIMEI = "";
													try {
														TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
														deviceIMEI = telephonyManager
																.getDeviceId();
														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"", "IMEI:",
																deviceIMEI);
													} catch (Exception ex) {
														ex.printStackTrace();
														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"", "IMEI:",
																ex.toString());
													}

													// Without an IMEI, fall back to the Wi-Fi MAC address, then to ANDROID_ID
													try {
														// A value counts as missing when it is null, "", " "
														// or the text "null". The null test comes first, so
														// the string comparisons are never called on null.
														if (deviceIMEI == null
																|| (deviceIMEI != null && (deviceIMEI
																		.equalsIgnoreCase(""))
																		|| deviceIMEI
																				.equalsIgnoreCase(" ") || deviceIMEI
																		.equalsIgnoreCase("null"))) {

															WifiManager wifiManager = (WifiManager) getApplicationContext()
																	.getSystemService(
																			Context.WIFI_SERVICE);
															deviceIMEI = wifiManager
																	.getConnectionInfo()
																	.getMacAddress();
															AuditLog.AuditLogWriter(
																	m_appSettings
																			.getAppSetting("userName"),
																	"",
																	"Wifi Mac Address:",
																	deviceIMEI);
														}
													} catch (Exception ex) {
														ex.printStackTrace();
														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"",
																"Wifi Mac Address:",
																ex.toString());
													}

													// This check runs again after the Wi-Fi step, so
													// ANDROID_ID is used only when both the telephony id
													// and the MAC address are missing. The lookup goes
													// through the context held by ObjectAssetManager.
													if (deviceIMEI == null
															|| (deviceIMEI != null && (deviceIMEI
																	.equalsIgnoreCase(""))
																	|| deviceIMEI
																			.equalsIgnoreCase(" ") || deviceIMEI
																	.equalsIgnoreCase("null"))) {
														deviceIMEI = Settings.Secure
																.getString(
																		ObjectAssetManager
																				.getContext()
																				.getContentResolver(),
																		Settings.Secure.ANDROID_ID);

														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"", "deviceID:",
																deviceIMEI);

													}

													// PC_MAC carries whichever identifier the fallback
													// chain produced, which is not always a MAC address.
													obj_submit.put("PC_MAC",
															deviceIMEI);
													obj_submit.put("PC_MAKE",
															getDeviceName());
													obj_submit.put("PC_IP",
															getLocalIpAddress());
													obj_submit.put(
															"AADHAR_SEQ_ID", "");

													// The request array is laid out as [case number,
													// URL, JSON body]. KYCTask receives the array, and
													// onTaskComplete later switches on the case number,
													// here 72.
													if (NetWorkStatus
															.getNetWorkStatus()) {
														String SOAP_URL = m_strUrl
																+ "/bsnl/POSInfo/updatePOSAddress";
														String[] arr = {
																"72",
																SOAP_URL,
																obj_submit.toString() };

														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"POS Address Update",
																"OnSubmit",
																"URL : "
																		+ arr[1]);

														setupTask(arr);
													} else {
														m_alert.showToast("Network Failure, Check Internet Connection");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												m_alert.showToast("Please check Contact and Address provided is correct");
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});

		// Tapping the header follows the same exit rule as the back button: it is blocked only
		// when the screen did not come from the menu and the update status is "false".
		RippleView m_title_header = (RippleView) findViewById(R.id.title);
		m_title_header.setTypeface(m_TypeaFace_Light);
		m_title_header.setText("POS Address Update");
		m_title_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!m_bFrom_Menu
						&& m_appSettings.getAppSetting("POS_ADDR_UPDATE_STATUS")
								.equalsIgnoreCase("false")) {
					m_alert.AppAlert(getResources().getString(
							R.string.txt_Msg),
							"POS Address update is mandatory", "3");
					return;
				}
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		m_strUrl = m_appSettings.getAppSetting("OnboardURL");
		m_alert = new AlertClass(POS_Address_update.this);
		// The task manager must exist before any setupTask call; the fetch at the end of onCreate
		// depends on it. handleRetainedTask reattaches a task that was kept across a configuration
		// change through getLastNonConfigurationInstance.
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		m_ll_Fetchdata = (LinearLayout) findViewById(R.id.ll_Fetchdata);
		m_tv_ctopup_value = (TextView) findViewById(R.id.tv_ctopup_value);
		m_tv_pos_name_value = (TextView) findViewById(R.id.tv_pos_name_value);
		// setLogin_Name reads m_strUrl to pick the (P) or (S) marker, so m_strUrl has to be
		// assigned first, as it is a few lines above.
		setLogin_Name(POS_Address_update.this, m_tv_ctopup_value);
		m_tv_pos_name_value.setText(m_appSettings.getAppSetting("userName"));

		m_hashMap_Aadhar_Data = new LinkedHashMap<String, String>();
		m_et_Agent_Aadhar_No = (AutoCompleteTextView) findViewById(R.id.et_auth_agent_aadhar);
		m_et_Agent_Aadhar_No.setTypeface(m_TypeaFace_Light);

		chk_contact = (CheckBox) findViewById(R.id.chk_contact);
		chk_contact.setTypeface(m_TypeaFace_Bold);
		chk_address = (CheckBox) findViewById(R.id.chk_address);
		chk_address.setTypeface(m_TypeaFace_Bold);

		// The setting is expected to be a JSON array of objects with AadharNumber and
		// ReferenceName. Entries with an empty ReferenceName are skipped. If parsing fails, the
		// catch below also skips the adapter and both listeners, and the dropdown stays empty.
		try {
			String str_AadharData_list = m_appSettings
					.getAppSetting("Aadhaar_datalist");

			JSONArray jsonarray = new JSONArray(str_AadharData_list);

			int length = jsonarray.length();

			for (int i = 0; i < length; i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);

				String str_aadharNo = jsonobject.getString("AadharNumber");
				String str_Ref_Name = jsonobject.getString("ReferenceName");

				if (!str_Ref_Name.equalsIgnoreCase("")) {
					m_hashMap_Aadhar_Data.put(str_Ref_Name, str_aadharNo);
					m_lstAadharNo_Names.add(str_Ref_Name);
				}

			}

			m_AadharNosAdapter = new ArrayAdapter<String>(
					POS_Address_update.this, R.layout.list_item,
					m_lstAadharNo_Names);
			m_et_Agent_Aadhar_No.setAdapter(m_AadharNosAdapter);

			m_et_Agent_Aadhar_No.setThreshold(100);
			m_et_Agent_Aadhar_No.setInputType(InputType.TYPE_NULL);
			m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Returning false lets the normal touch handling continue after the list has
					// been opened.
					m_et_Agent_Aadhar_No.showDropDown();
					return false;
				}
			});

			m_et_Agent_Aadhar_No
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String str_aadhaar = (String) parent
									.getItemAtPosition(position);
							// Picking a different name clears all seven fields first, so no
							// address from the previous person is left while the new fetch is
							// pending.
							if (!str_previousAdhar.equalsIgnoreCase(str_aadhaar)) {
								str_previousAdhar = str_aadhaar;

								m_et_Alternate_contact_no.setText("");

								m_et_house_no.setText("");

								m_et_street.setText("");

								m_et_village.setText("");

								m_et_district.setText("");

								m_et_state.setText("");

								m_et_pincode.setText("");

								String str_VID = m_hashMap_Aadhar_Data
										.get(str_aadhaar);

								// A name with no mapped number, or an empty one, only clears the
								// fields; no request is made.
								if (str_VID != null && str_VID.length() > 0) {

									JSONObject objFetch_modify = new JSONObject();
									try {
										objFetch_modify.put("CIRCLE_CODE",
												m_appSettings
														.getAppSetting("CircleCode"));
										objFetch_modify.put("SOURCE", "M");

										objFetch_modify.put("ZONE_CODE",
												m_appSettings
														.getAppSetting("CircleZoneCode"));
										objFetch_modify.put("USER_ID",
												m_appSettings
														.getAppSetting("UserId"));

										// This fetch adds UID_VID_TOKEN, unlike the automatic
										// fetch in onCreate. Its result goes through the same case
										// 71 handler.
										objFetch_modify.put("UID_VID_TOKEN",
												str_VID);

										objFetch_modify.put("POS_CODE",
												m_appSettings
														.getAppSetting("UserCode"));

										if (NetWorkStatus.getNetWorkStatus()) {
											String SOAP_URL = m_strUrl
													+ "/bsnl/POSInfo/getPOSAddress";
											String[] arr = {
													"71",
													SOAP_URL,
													objFetch_modify.toString() };

											AuditLog.AuditLogWriter(
													m_appSettings
															.getAppSetting("userName"),
													"POS Address Update",
													"OnSubmit", "URL : "
															+ arr[1]);

											setupTask(arr);
										} else {
											m_alert.showToast("Network Failure, Check Internet Connection");
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// These fields are looked up after the dropdown listener is attached. That order works
		// because the listener only reads them on a click, which happens after onCreate has
		// returned.
		m_et_Alternate_contact_no = (EditText) findViewById(R.id.et_Alternate_contact_no);
		m_et_Alternate_contact_no.setTypeface(m_TypeaFace_Light);
		// The contact pattern accepts a first digit of 6 to 9 and then up to nine more digits,
		// with a length cap of 10. For example, typing "5" into an empty field builds the
		// candidate "5", which fails, so the key is dropped and a toast appears; typing "9" then
		// "8" gives "98", which matches.
		m_et_Alternate_contact_no
				.setFilters(getRegExpfilter1(
						"(^[6-9]{1})([0-9]{0,9})$",
						10,
						m_et_Alternate_contact_no));

		m_et_house_no = (EditText) findViewById(R.id.et_house_no);
		m_et_house_no.setTypeface(m_TypeaFace_Light);
		// Passing null as the view turns off the toast, so a rejected character is simply dropped
		// without a message. An empty field still matches this pattern because of the *
		// quantifier.
		m_et_house_no.setFilters(getRegExpfilter1(
				"^[ A-Za-z0-9_.,/#&-]*$",
				100, null));

		m_et_street = (EditText) findViewById(R.id.et_street);
		m_et_street.setTypeface(m_TypeaFace_Light);
		m_et_street.setFilters(getRegExpfilter1(
				"^[ A-Za-z0-9_.,/#&-]*$",
				100, null));

		m_et_village = (EditText) findViewById(R.id.et_village);
		m_et_village.setTypeface(m_TypeaFace_Light);
		m_et_village.setFilters(getRegExpfilter1(
				"^[ A-Za-z0-9_.,/#&-]*$",
				100, null));

		m_et_district = (EditText) findViewById(R.id.et_district);
		m_et_district.setTypeface(m_TypeaFace_Light);
		// The district pattern is the same as the other address fields but also allows
		// parentheses.
		m_et_district.setFilters(getRegExpfilter1(
				"^[ A-Za-z0-9_.,/#&()-]*$", 100,
				null));

		m_et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
		m_et_state.setTypeface(m_TypeaFace_Light);

		try {
			// The "CIRCLE_STATES" setting is read as a JSON array of plain strings, and each
			// string becomes a state entry in the dropdown.
			String str_json = m_appSettings
					.getAppSetting("CIRCLE_STATES");
			JSONArray jsonarray = new JSONArray(str_json);

			for (int i = 0; i < jsonarray.length(); i++) {
				m_ListState.add(jsonarray.getString(i));
			}

			m_statesAdapter = new ArrayAdapter<String>(
					POS_Address_update.this, R.layout.list_item,
					m_ListState);
			m_et_state.setAdapter(m_statesAdapter);
			m_et_state.setThreshold(100);
			m_et_state.setInputType(InputType.TYPE_NULL);
			m_et_state.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					m_et_state.showDropDown();
					return false;
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		m_et_pincode = (EditText) findViewById(R.id.et_pincode);
		m_et_pincode.setTypeface(m_TypeaFace_Light);

		m_btn_submit = (RippleView) findViewById(R.id.btn_submit);
		m_btn_submit.setTypeface(m_TypeaFace_Light);
		// Runs the same validation and payload as Confirm. The difference is that the telephony
		// and Wi-Fi steps write nothing to the audit log; only the ANDROID_ID fallback is logged.
		m_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String str_contactNumber = m_et_Alternate_contact_no.getText()
						.toString().trim();
				String str_houseno = m_et_house_no.getText().toString().trim();
				String str_street = m_et_street.getText().toString().trim();
				String str_village = m_et_village.getText().toString().trim();
				String str_district = m_et_district.getText().toString().trim();
				String str_state = m_et_state.getText().toString().trim();
				String str_pinCode = m_et_pincode.getText().toString().trim();

				if (str_contactNumber.length() != 10) {
					m_et_Alternate_contact_no
							.setError(Html
									.fromHtml("<font  color='black'><big>"
											+ "Alternate contact number must be 10 digits"
											+ "</big></font>"));

				} else {
					m_et_Alternate_contact_no.setError(null);

					if (str_houseno.length() <= 0) {
						m_et_house_no
								.setError(Html
										.fromHtml("<font  color='black'><big>"
												+ "Enter "
												+ "House No/Flat No"
												+ "</big></font>"));
					} else {
						m_et_house_no.setError(null);

						if (str_street.length() <= 0) {
							m_et_street
									.setError(Html
											.fromHtml("<font  color='black'><big>"
													+ "Enter "
													+ "Street"
													+ "</big></font>"));
						} else {
							m_et_street.setError(null);

							if (str_village.length() <= 0) {
								m_et_village
										.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ "Enter "
														+ "Address/Village"
														+ "</big></font>"));
							} else {
								m_et_village.setError(null);

								if (str_district.length() <= 0) {
									m_et_district
											.setError(Html
													.fromHtml("<font  color='black'><big>"
															+ "Enter "
															+ "City/District"
															+ "</big></font>"));
								} else {
									m_et_district.setError(null);

									if (str_state.length() <= 0) {
										m_et_state
												.setError(Html
														.fromHtml("<font  color='black'><big>"
																+ "Enter "
																+ "State/UT"
																+ "</big></font>"));
									} else {
										m_et_state.setError(null);

										if (str_pinCode.length() != 6) {
											m_et_pincode
													.setError(Html
															.fromHtml("<font  color='black'><big>"
																	+ "Enter "
																	+ "6 digits Pincode"
																	+ "</big></font>"));
										} else {

											if (chk_contact.isChecked()
													&& chk_address.isChecked()) {
												m_et_pincode.setError(null);

												JSONObject obj_submit = new JSONObject();
												try {
													obj_submit
															.put("CIRCLE_CODE",
																	m_appSettings
																			.getAppSetting("CircleCode"));
													obj_submit.put("SOURCE",
															"M");

													obj_submit
															.put("ZONE_CODE",
																	m_appSettings
																			.getAppSetting("CircleZoneCode"));
													obj_submit
															.put("USER_ID",
																	m_appSettings
																			.getAppSetting("UserId"));
													obj_submit
															.put("POS_CODE",
																	m_appSettings
																			.getAppSetting("UserCode"));

													obj_submit
															.put("POS_NAME",
																	m_appSettings
																			.getAppSetting("userName"));

													obj_submit.put(
															"ALT_CONT_NO",
															str_contactNumber);

													obj_submit.put(
															"HOUSE_FLAT_NO",
															str_houseno);

													obj_submit.put("STREET",
															str_street);

													obj_submit.put("VILLAGE",
															str_village);

													obj_submit.put("CITY_DIST",
															str_district);

													obj_submit.put("STATE_UT",
															str_state);

													obj_submit.put("PINCODE",
															str_pinCode);

													obj_submit.put(
															"BIODEVICE_MAKE",
															"");

													obj_submit.put(
															"BIODEVICE_TYPE",
															"");

													obj_submit.put(
															"BIODEVICE_SLNO",
															"");

													String deviceIMEI = "";
													try {
														TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
														deviceIMEI = telephonyManager
																.getDeviceId();
													} catch (Exception ex) {
														ex.printStackTrace();
													}

													// Without an IMEI, fall back to the Wi-Fi MAC address, then to ANDROID_ID
													try {
														if (deviceIMEI == null
																|| (deviceIMEI != null && (deviceIMEI
																		.equalsIgnoreCase(""))
																		|| deviceIMEI
																				.equalsIgnoreCase(" ") || deviceIMEI
																		.equalsIgnoreCase("null"))) {

															WifiManager wifiManager = (WifiManager) getApplicationContext()
																	.getSystemService(
																			Context.WIFI_SERVICE);
															deviceIMEI = wifiManager
																	.getConnectionInfo()
																	.getMacAddress();
														}
													} catch (Exception ex) {
														ex.printStackTrace();
													}
													if (deviceIMEI == null
															|| (deviceIMEI != null && (deviceIMEI
																	.equalsIgnoreCase(""))
																	|| deviceIMEI
																			.equalsIgnoreCase(" ") || deviceIMEI
																	.equalsIgnoreCase("null"))) {
														deviceIMEI = Settings.Secure
																.getString(
																		ObjectAssetManager
																				.getContext()
																				.getContentResolver(),
																		Settings.Secure.ANDROID_ID);

														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"", "deviceID:",
																deviceIMEI);

													}

													obj_submit.put("PC_MAC",
															deviceIMEI);
													obj_submit.put("PC_MAKE",
															getDeviceName());
													obj_submit.put("PC_IP",
															getLocalIpAddress());
													obj_submit.put(
															"AADHAR_SEQ_ID", "");

													if (NetWorkStatus
															.getNetWorkStatus()) {
														String SOAP_URL = m_strUrl
																+ "/bsnl/POSInfo/updatePOSAddress";
														String[] arr = {
																"72",
																SOAP_URL,
																obj_submit.toString() };

														AuditLog.AuditLogWriter(
																m_appSettings
																		.getAppSetting("userName"),
																"POS Address Update",
																"OnSubmit",
																"URL : "
																		+ arr[1]);

														setupTask(arr);
													} else {
														m_alert.showToast("Network Failure, Check Internet Connection");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											} else {
												m_alert.showToast("Please check Contact and Address provided is correct");
											}
										}
									}
								}
							}
						}
					}
				}

			}
		});

		String strPOS_ADDR_AVAIL_STATUS = m_appSettings
				.getAppSetting("POS_ADDR_AVAIL_STATUS");

		// When opened from the menu, the condition is true without reading the status. Otherwise,
		// the address is fetched and the screen starts in view mode only when
		// POS_ADDR_AVAIL_STATUS is "true".
		if (m_bFrom_Menu ? true : (strPOS_ADDR_AVAIL_STATUS
				.equalsIgnoreCase("true"))) {
			m_tv_Edit.setVisibility(View.VISIBLE);
			m_btn_Confirm.setVisibility(View.VISIBLE);
			m_btn_submit.setVisibility(View.GONE);

			// This automatic fetch sends the session identifiers only, with no UID_VID_TOKEN. Its
			// result is handled as case 71.
			JSONObject objFetch_modify = new JSONObject();
			try {
				objFetch_modify.put("CIRCLE_CODE",
						m_appSettings.getAppSetting("CircleCode"));
				objFetch_modify.put("SOURCE", "M");

				objFetch_modify.put("ZONE_CODE",
						m_appSettings.getAppSetting("CircleZoneCode"));
				objFetch_modify.put("USER_ID",
						m_appSettings.getAppSetting("UserId"));

				objFetch_modify.put("POS_CODE",
						m_appSettings.getAppSetting("UserCode"));

				if (NetWorkStatus.getNetWorkStatus()) {
					String SOAP_URL = m_strUrl
							+ "/bsnl/POSInfo/getPOSAddress";
					String[] arr = {
							"71",
							SOAP_URL, objFetch_modify.toString() };

					AuditLog.AuditLogWriter(m_appSettings
							.getAppSetting("userName"), "POS Address Update",
							"OnSubmit", "URL : " + arr[1]);

					setupTask(arr);
				} else {
					m_alert.showToast("Network Failure, Check Internet Connection");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getLocalIpAddress() {
		String strIP = "";

		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ip = wifiInfo.getIpAddress();
			strIP = Formatter.formatIpAddress(ip);

			if (strIP == null || (strIP != null && strIP.contains("0.0.0.0"))) {

				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();

						// Each non-loopback IPv4 address found overwrites strIP, so the last one
						// found across all interfaces is the one returned.
						if (!inetAddress.isLoopbackAddress()) {
							if (inetAddress instanceof Inet4Address) {
								strIP = inetAddress.getHostAddress();
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strIP;
	}

	/**
	 * When the model text already starts with the manufacturer (case-sensitive), only the model is
	 * used. For example, manufacturer "acme" with model "X1" gives "Acme X1", and "acme" with
	 * model "acme X1" gives "Acme X1". Returns "" if the lookup throws.
	 */
	public String getDeviceName() {
		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.startsWith(manufacturer)) {
				return capitalize(model);
			} else {
				return capitalize(manufacturer) + " " + model;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Uppercases only the first character and leaves the rest as it is: "acme" becomes "Acme", and
	 * "Acme" is returned unchanged. Null or empty input gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	private AsyncTaskManager mAsyncTaskManager;

	@Override
	protected void onResume() {
		super.onResume();

		// The URL and the login label are rebuilt on each resume, so a server address changed in
		// settings while the screen was in the background is picked up.
		m_strUrl = m_appSettings.getAppSetting("OnboardURL");
		setLogin_Name(POS_Address_update.this, m_tv_ctopup_value);
	}

	/**
	 * Builds the label as name/zone/circle/marker. The marker is "(P)" when URLMapping reports
	 * m_strUrl as primary and "(S)" otherwise.
	 */
	private void setLogin_Name(Context m_ctActivity, TextView m_tvUserName) {

		AppSettings m_AppSettings = new AppSettings(m_ctActivity);

		m_tvUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		m_tvUserName.setSelected(true);
		m_tvUserName.setSingleLine(true);

		String strAadharLoginFlag = m_AppSettings
				.getAppSetting("AadharLoginFlag");

		// An empty flag is treated as "0", so the plain user name is shown.
		if (strAadharLoginFlag.isEmpty()) {
			strAadharLoginFlag = "0";
		}

		String strAdharNumer = m_AppSettings.getAppSetting("userName1");

		// Aadhaar logins show only the last four digits after the name
		String strLoginName = strAadharLoginFlag.equalsIgnoreCase("1") ? m_AppSettings
				.getAppSetting("userName1") + "-" + strAdharNumer.substring(strAdharNumer.length() - 4,
				strAdharNumer.length())
				: m_AppSettings.getAppSetting("userName1");

		String strURL_Status = URLMapping.getInstance(
				POS_Address_update.this).Is_PrmaryUrl(m_strUrl) ? "(P)"
				: "(S)";

		String strCircleZoneCode = m_AppSettings.getAppSetting("CircleZoneCode");
		String strCircleshortcode = m_AppSettings
				.getAppSetting("CircleShortCode");

		// For a landline login with no activation mobile number, the name gets the "login with"
		// prefix, and the FMS zone and circle replace the usual zone and circle codes.
		if (m_AppSettings.getAppSetting("Login_servicetype")
				.equalsIgnoreCase("Landline")
				&& m_AppSettings.getAppSetting("Activation_MobileNo").isEmpty()) {
			strLoginName = getResources().getString(R.string.txt_loginwith)
					+ " " + m_AppSettings.getAppSetting("userName1");
			strCircleZoneCode = m_AppSettings.getAppSetting("FMSZone");
			strCircleshortcode = m_AppSettings.getAppSetting("FMSCircle");
		}

		String strName = strLoginName + "/" + strCircleZoneCode + "/"
				+ strCircleshortcode + "/" + strURL_Status;

		// The label is shown only when "Username_on_screen" is "true"; otherwise the view is
		// hidden.
		if ((m_AppSettings.getAppSetting("Username_on_screen"))
				.equalsIgnoreCase("true")) {
			m_tvUserName.setText(strName);
			m_tvUserName.setVisibility(View.VISIBLE);
		} else {
			m_tvUserName.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same exit rule as the on-screen back button. Returning true for the back key
		// stops the default handling, so the activity never closes through the superclass while
		// the mandatory alert is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String strPOS_ADDR_UPDATE_STATUS = m_appSettings
					.getAppSetting("POS_ADDR_UPDATE_STATUS");
			if (m_bFrom_Menu) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				if (strPOS_ADDR_UPDATE_STATUS.equalsIgnoreCase("false")) {
					m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
							"POS Address update is mandatory", "3");
				} else {
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when the user name and all three password strings are non-blank and the
	 * new password equals the confirmation, ignoring case. Otherwise it shows the matching alert
	 * and returns false.
	 */
	public boolean validation() {
		boolean flag = false;
		try {
			String str_message;

			if (!m_strUsername.trim().equals("")
					&& !m_strOldPswd.trim().equals("")
					&& !m_strNewPswd.trim().equals("")
					&& !m_strConfrmPswd.trim().equals("")) {
				if (m_strNewPswd.equalsIgnoreCase(m_strConfrmPswd)) {
					flag = true;
				} else {
					str_message = getString(R.string.alert_emsg5);
					m_alert.errorAlert(
							getString(R.string.alert_invalid_operation),
							str_message);
				}
			} else {

				str_message = getString(R.string.common_alert_check1);

				m_alert.AppAlert(getString(R.string.common_alert_etitle),
						str_message, "1");
			}

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
		return flag;
	}

	/**
	 * The manager's current task is reset before the new one is created. m_task keeps the latest
	 * task, and onTaskComplete reads its case number from it, so only the most recent request
	 * decides how a result is handled.
	 */
	public void setupTask(String[] arr) {
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(getResources(), arr);
		mAsyncTaskManager.setupTask(m_task);
	}

	public Boolean ValidateInupt() {
		String str_message;
		boolean flag = false;

		try {

			if (!m_strNewPswd.trim().equals(m_strConfrmPswd)) {
				flag = true;
			} else {
				str_message = getString(R.string.alert_emsg5);
				m_alert.errorAlert(
						getString(R.string.alert_invalid_operation),
						str_message);
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
		return flag;

	}


	/**
	 * Builds two filters: a length cap and a regex check. Returning "" drops the input and
	 * returning null accepts it. A deletion has an empty source, so the loop below never runs and
	 * the deletion is always accepted. TextView.setText also passes through these filters, so
	 * server values are checked the same way.
	 */
	public InputFilter[] getRegExpfilter1(final String strpattern,
			int maxLength, final EditText editview) {
		InputFilter[] FilterArray = new InputFilter[2];

		FilterArray[0] = new InputFilter.LengthFilter(maxLength);

		FilterArray[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {

				// Input longer than one character, such as a paste, is checked against the pattern
				// on its own, not combined with the text already in the field.
				if (source.length() > 1) {
					String srcmsg = String.valueOf(source);
					Pattern pattern = Pattern.compile(strpattern);
					Matcher matcher = pattern.matcher(srcmsg);

					if (!matcher.matches()) {

						if (editview != null) {
							m_alert.showToast("It should start with 6,7,8,9 and only numeric are allowed");

						}
						return "";
					}
				} else {
					String destValue = dest.toString();

					// Check the current text with the typed character put in place of the selection
					for (int i = start; i < end; i++) {
						String srcmsg = destValue.substring(0, dstart)
								+ String.valueOf(source.charAt(i))
								+ destValue.substring(dend);
						Pattern pattern = Pattern.compile(strpattern);
						Matcher matcher = pattern.matcher(srcmsg);

						if (!matcher.matches()) {

							if (editview != null) {
								m_alert.showToast("It should start with 6,7,8,9 and only numeric are allowed");

							}
							return "";
						}
					}
				}

				return null;

			}

		};

		return FilterArray;
	}

	@Override
	public void onTaskComplete(TaskBase<?, ?> caller) {
		// A cancelled task only shows a toast. Otherwise get() returns the finished result, and
		// any value that is not a String leaves result null, which leads to the server-error
		// alert.
		if (caller.isCancelled()) {
			m_alert.showToast(getString(R.string.task_cancelled));
		} else {
			try {
				String str_message = "";
				String result = null;

				Object status = caller.get();

				if (status instanceof String) {
					result = (String) status;
				}

				int m_nCase = m_task.m_nCase;

				AuditLog.AuditLogWriter(
						m_appSettings.getAppSetting("userName"),
						"POS Address Update", "OnTask", "Result : " + result);

				switch (m_nCase) {

				case 71:

					// A null result, "Server Prolem" or an empty string counts as a server failure
					// and shows the generic error alert.
					if (result != null
							&& !result
									.equalsIgnoreCase("Server Prolem")
							&& !result.equalsIgnoreCase("")) {

						try {

							JSONObject obj = new JSONObject(result);

							String strStatus = "";

							if (obj.has("STATUS"))
								strStatus = obj.getString("STATUS");

							if (obj.has("MESSAGE"))
								str_message = obj.getString("MESSAGE");

							// STATUS "0" means success. A missing STATUS leaves strStatus as "",
							// which is treated as failure, and the alert then shows MESSAGE or an
							// empty text.
							if (strStatus.equalsIgnoreCase("0")) {

								// On success without a POS_ADDR object, nothing changes and the
								// fields stay editable. Each address key is copied only if
								// present, so a missing key leaves that field empty from the
								// earlier clear.
								if (obj.has("POS_ADDR")) {

									m_ll_Fetchdata.setVisibility(View.VISIBLE);
									JSONObject objPOSAddress = obj
											.getJSONObject("POS_ADDR");

									if (objPOSAddress.has("HOUSE_FLAT_NO")) {
										m_et_house_no
												.setText(objPOSAddress
														.getString("HOUSE_FLAT_NO"));
									}

									if (objPOSAddress.has("STREET")) {
										m_et_street.setText(objPOSAddress
												.getString("STREET"));
									}

									if (objPOSAddress.has("VILLAGE")) {
										m_et_village.setText(objPOSAddress
												.getString("VILLAGE"));
									}

									if (objPOSAddress.has("CITY_DIST")) {
										m_et_district.setText(objPOSAddress
												.getString("CITY_DIST"));
									}

									if (objPOSAddress.has("PINCODE")) {
										m_et_pincode.setText(objPOSAddress
												.getString("PINCODE"));
									}

									if (objPOSAddress.has("ALT_CONT_NO")) {
										m_et_Alternate_contact_no
												.setText(objPOSAddress
														.getString("ALT_CONT_NO"));
									}

									if (objPOSAddress.has("STATE_UT")) {
										m_et_state.setText(objPOSAddress
												.getString("STATE_UT"));
									}

									// The fields are locked after they are filled so the fetched
									// address is shown read-only until Edit is pressed.
									MakeFields_Editable_OR_Not_Editable(false);
								}

							} else {
								m_alert.AppAlert(getResources().getString(
										R.string.txt_err), str_message, "1");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(
								R.string.txt_err), getString(R.string.txt_error_server), "1");
					}

					break;

				case 72:

					if (result != null
							&& !result
									.equalsIgnoreCase("Server Prolem")
							&& !result.equalsIgnoreCase("")) {

						try {
							JSONObject obj = new JSONObject(result);

							String strStatus = "";

							if (obj.has("STATUS"))
								strStatus = obj.getString("STATUS");

							if (obj.has("MESSAGE"))
								str_message = obj.getString("MESSAGE");

							if (strStatus.equalsIgnoreCase("0")) {
								// A successful update opens the local dialog, and its OK button
								// closes the activity.
								AppAlert("Message", str_message);
							} else {
								m_alert.AppAlert(getResources().getString(
										R.string.txt_err), str_message, "1");
							}

							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(getWindow()
											.getCurrentFocus().getWindowToken(),
											0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(
								R.string.txt_err), getString(R.string.txt_error_server), "1");
					}
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * When an EditText loses focus while blank, it gets an error made from its hint followed by
	 * the common check message.
	 */
	View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				EditText et = (EditText) v;
				if (et.getText().toString().trim().length() == 0) {
					et.setError(et.getHint() + " "
							+ getString(R.string.common_alert_check));
				}
			}

		}
	};

	/**
	 * Toggles only the seven address and contact fields. The reference-name dropdown and both
	 * checkboxes stay enabled in both modes.
	 */
	public void MakeFields_Editable_OR_Not_Editable(boolean flagvalue) {

		if (flagvalue) {

			m_et_house_no.setEnabled(true);
			m_et_street.setEnabled(true);
			m_et_village.setEnabled(true);
			m_et_district.setEnabled(true);
			m_et_pincode.setEnabled(true);
			m_et_Alternate_contact_no.setEnabled(true);
			m_et_state.setEnabled(true);

		} else {

			m_et_house_no.setEnabled(false);
			m_et_street.setEnabled(false);
			m_et_village.setEnabled(false);

			m_et_district.setEnabled(false);
			m_et_pincode.setEnabled(false);

			m_et_Alternate_contact_no.setEnabled(false);
			m_et_state.setEnabled(false);
		}
	}


	/**
	 * Builds a custom alert with a rounded, colored background and an info icon. The OK button
	 * both dismisses the dialog and finishes the activity.
	 */
	public void AppAlert(String title, String msg) {


		final Dialog dialog = new Dialog(POS_Address_update.this,
				R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This later call overrides setCancelable(true) above, so back and outside taps cannot
		// close the dialog; only OK does.
		dialog.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.alerts, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogview);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getApplicationContext().getResources()
						.getColor(R.color.transperant)));

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10.0f);

		LinearLayout ll_Alert_main = (LinearLayout) dialog
				.findViewById(R.id.ll_alertMain);

		TextView m_tv_Titlealert = (TextView) dialog
				.findViewById(R.id.tv_alertTitle);
		m_tv_Titlealert.setText(title);
		m_tv_Titlealert.setTypeface(m_TypeaFace_Bold);
		ImageView img_AlertIcon = (ImageView) dialog
				.findViewById(R.id.img_alertIcon);

		img_AlertIcon.setBackgroundResource(R.drawable.info_ic);

		shape.setColor(Color.parseColor("#3034ed"));

		ll_Alert_main.setBackgroundDrawable(shape);
		TextView tv_AlertMessage = (TextView) dialog
				.findViewById(R.id.tv_alertMessage);
		tv_AlertMessage.setText(msg);
		tv_AlertMessage.setTypeface(m_TypeaFace_Light);
		tv_AlertMessage.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));

		RippleView m_tv_alearOk = (RippleView) dialog
				.findViewById(R.id.text_ok);


		m_tv_alearOk.setTypeface(m_TypeaFace_Light);
		m_tv_alearOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();

	}




}

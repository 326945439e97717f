package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JsonParser;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Customer form activity for landline connections. It handles background task results by request
 * case and implements the fingerprint device callbacks and the thread's uncaught exception
 * handler.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	LinearLayout m_ScrollView;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData,m_hshDealer_Details;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges,m_hshTariff_Plan_Charges;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	Hashtable<String, String> m_htImages;
	List<String> m_strLstNewImages;
	ImageView m_iv_DeclSubscriber,m_objSubphoto,m_objAgentphoto;
	EditText m_et_Agent_Aadhar_No;
	String m_strType,m_strURL,m_strSub_Dec_ResponseCode,m_strSub_Dec_DateTime,m_strAudit_ID,m_str_resp_AUA_Server,
	m_CSR_Center,m_str_servicetype,m_strTransactionId,m_strDedupeStatus,m_strDedupeCount,m_strDedupeResonse,
	m_strBill_acctype,m_strBill_accsubtype,m_strWings_Caf_No,m_strPaidStatus,m_strReceipt_No,m_strServerTime,
	m_strCaF_No,m_strCaF_Entry_Mode,m_strImageField,m_strSimNumber,m_strBillingAddress,m_strDate_Time;
	boolean m_bagentAuthentication,m_bAgent_Auth,isbilling_main;
	AutoCompleteTextView m_autoRetailerText;
	int m_nCase, m_nFrom,value=0;
	int int_loc_list,int_bill_list,int_state_dist_list;
	AlertClass m_alert;
	KYCTask m_task;

	// Handles the result of a background request, dispatched on the request case.
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(TaskBase<?, ?> task)
	{
		String strResult = null;
		LinkedHashMap<String, String> tmpHashMap;
		boolean isCancelled = task.isCancelled();

		// A cancelled task only shows a toast, and no case handling runs.
		if (isCancelled) {
			Toast.makeText(LandLineCustomerForm.this, R.string.task_cancelled,Toast.LENGTH_LONG).show();
		} else {
			try {
				final Object result = task.get();

				// Any non-String result leaves strResult null. Every branch then takes its null
				// path, which is a server-error alert, a retry prompt, or a silent success alert,
				// depending on the case.
				if(result instanceof String)
					strResult=(String)result;

				// The case is read from m_task, the task this activity last assigned, not from the
				// task passed in. Each branch below parses the response shape that belongs to that
				// case.
				int nCase = m_task.m_nCase;

				// Case 5 results are not written to the audit log. The other cases log the raw
				// result before parsing.
				if(nCase != 5) {
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "OnTask", "Result : " + strResult);
				}

				ArrayList<String> list = null;
				ArrayAdapter<String> dataAdapter;

				// Cases 3 and 4 share the eKYC handling. m_bAgent_Auth decides whether the
				// identity data fills the agent's POS fields and photo or the subscriber's fields
				// and photo.
				if(nCase == 3 || nCase == 4) {
					// null, an empty string and the "Server Problem" text all count as a server
					// failure and get the generic error alert.
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");

							// STATUS "0" means the request was accepted, and e_Kyc_status "y"
							// means the identity check passed. Any other e_Kyc_status plays the
							// failure sound and shows e_Kyc_Description.
							if (status.equalsIgnoreCase("0")) {
								String kycCode = jObj.getString("e_Kyc_Code");
								String kycStatus = jObj.getString("e_Kyc_status");

								if (kycStatus.equalsIgnoreCase("y")) {
									String aadharId, name, dob, gender, caof, phoneno, house, street, landmark, locality, dist, vtc, state, postOff, pincode, emailId, kycRRN = "";

									aadharId = jObj.getString("Aadhar_Id");
									kycRRN = jObj.getString("e_Kyc_RRN");
									dob = jObj.getString("Poi_Dob");
									gender = jObj.getString("Poi_Gender");
									name = jObj.getString("Poi_Name");
									phoneno = jObj.getString("Poi_Phone");
									caof = jObj.getString("Poa_co");
									dist = jObj.getString("Poa_dist");
									emailId = jObj.getString("Poa_email");
									house = jObj.getString("Poa_house");
									landmark = jObj.getString("Poa_landmark");
									locality = jObj.getString("Poa_lc");
									pincode = jObj.getString("Poa_pc");
									postOff = jObj.getString("Poa_po");
									state = jObj.getString("Poa_state");
									street = jObj.getString("Poa_street");
									vtc = jObj.getString("Poa_vtc");

									String photo = jObj.getString("Photo");
									byte[] imagebytes = Base64.decode(photo,Base64.DEFAULT);

									// A value containing "/" is taken to start with a
									// four-character relation prefix, so "S/O X" becomes "X". If
									// the value contains "/" but has fewer than four characters,
									// substring throws, the catch below only logs it, and no field
									// is filled.
									if (caof.contains("/")) {
										caof = caof.substring(4).trim();
									}

									if(m_bAgent_Auth)
									{
										setValueAadhar("pos_code","");
										setValueAadhar("pos_name",name);
										setValueAadhar("pos_hno",house);
										setValueAadhar("pos_street",street);
										setValueAadhar("pos_locality",locality);
										setValueAadhar("pos_city",dist);
										setValueAadhar("pos_state",state);
										setValueAadhar("pos_pincode",pincode);
										m_strImageField = "AGENT PHOTO";

										// The previous temp photo is deleted before the decoded
										// bytes are written to the same path.
										File file = getTempFile(getApplicationContext());
										if(file.exists())
											file.delete();

										FileOutputStream fos = null;

										fos = new FileOutputStream(file);
										fos.write(imagebytes);
										fos.close();

										Bitmap bm = null;
										bm = BitmapFactory.decodeFile(file.getAbsolutePath());

										if (bm != null) {
											m_objAgentphoto.setImageBitmap(bm);
										}

										// The key recorded in m_htImages is fileName + ".jpeg",
										// with the "_temp" suffix removed, and not the temp path
										// the bytes were just written to. For example,
										// ".../abc_temp.jpeg" is recorded as ".../abc.jpeg".
										String fileName = file.getAbsolutePath().replace("_temp.jpeg", "");

										// The same temp path is reused on every authentication, so
										// the list is checked first to keep one entry per image.
										if(!m_strLstNewImages.contains(fileName))
											m_strLstNewImages.add(fileName);

										m_htImages.put(m_strImageField, fileName + ".jpeg");
										m_bagentAuthentication = true;

										// The setting is keyed by the current user name's value.
										// Case 21 below writes "true" there once the agent's
										// Aadhaar update succeeds, so later agent authentications
										// skip UpdateAadhar and go straight to the success alert.
										String setting_val = m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));

										if(!setting_val.equalsIgnoreCase("")) {
											if(setting_val.equalsIgnoreCase("true"))
											{
												successSound();
												showAuthSuccessAlert();
												return;
											}
										}

										// On the UpdateAadhar path no success sound or alert is
										// shown here. Every path that does not call UpdateAadhar
										// shows them itself before returning.
										if (NetWorkStatus.getNetWorkStatus()) {
											UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
											return;
										} else {
											successSound();
											showAuthSuccessAlert();
											m_alert.showToast("Network Failure, Check Internet Connection");
											return;
										}

									}
									else
									{
										setValueAadhar("aadhar_no",aadharId);
										setValueAadhar("poa_number",aadharId);
										setValueAadhar("poi_number",aadharId);

										// Any gender not starting with "m" or "M" becomes "F", and
										// that includes an empty value.
										gender = gender.toLowerCase().startsWith("m") ? "M" : "F";
										setValueAadhar("gender",gender);
										setValueAadhar("first_name",name);
										setValueAadhar("f_h_name",caof);
										setValueAadhar("dob",dob);
										setValueAadhar("cust_age",String.valueOf(CalculateAge(dob)));

										setValueAadhar("loc_addr_hno",house);
										setValueAadhar("loc_addr_street",street);
										setValueAadhar("loc_addr_locality",locality);
										setValueAadhar("loc_addr_city",dist);
										setValueAadhar("loc_addr_state",state);
										setValueAadhar("loc_addr_pin",pincode);

										setValueAadhar("perm_addr_hno",house);
										setValueAadhar("perm_addr_street",street);
										setValueAadhar("perm_addr_locality",locality);
										setValueAadhar("perm_addr_city",dist);
										setValueAadhar("perm_addr_state",state);
										setValueAadhar("perm_addr_pin",pincode);

										setValueEnabledAadhar("email",emailId);

										setValueAadhar("loc_addr_landmark",landmark);
										setValueAadhar("perm_addr_landmark",landmark);

										// The address is joined with commas and empty parts are
										// skipped. For example, house "12", street "" and locality
										// "Main" give "12,Main". When house is empty, the parts
										// are appended to whatever m_strBillingAddress already
										// held.
										if (!house.equalsIgnoreCase(""))
											m_strBillingAddress = house;

										if (!street.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + street;

										if (!locality.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + locality;

										if (!dist.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + dist;

										if (!state.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + state;

										if (!pincode.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + pincode;

										m_strImageField = "SUBSCRIBER_PHOTO";

										File file = getTempFile(getApplicationContext());
										if(file.exists())
											file.delete();

										FileOutputStream fos;
										fos = new FileOutputStream(file);
										fos.write(imagebytes);
										fos.close();

										Bitmap bm;
										bm = BitmapFactory.decodeFile(file.getAbsolutePath());
										if (bm != null) {
											m_objSubphoto.setImageBitmap(bm);
										}

										String fileName = file.getAbsolutePath().replace("_temp.jpeg", "");
										if(!m_strLstNewImages.contains(fileName))
											m_strLstNewImages.add(fileName);

										m_htImages.put(m_strImageField, fileName + ".jpeg");

										successSound();
										showAuthSuccessAlert();
										return;
									}
								} else {
									failSound();
									showAuthFailureAlert();
									String description = jObj.getString("e_Kyc_Description");
									// A duration of 1 is the value of Toast.LENGTH_LONG.
									Toast.makeText(getApplicationContext(), description, 1).show();
								}
							}
							else
							{
								String message = jObj.getString("MESSAGE");
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

				}
				else if(nCase == 5) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0")) {
								String authRes_Ret = jObj.getString("AuthRes_ret");
								String messagedata = jObj.getString("MESSAGE");

								if (authRes_Ret.equalsIgnoreCase("y")) {
									m_strSub_Dec_ResponseCode = jObj.getString("AuthRes_code");

									// AUDIT_ID and RESP_AUA_SERVER are optional, and when absent
									// the earlier values remain. AuthRes_ts is required and is
									// stored as the declaration time.
									if(jObj.has("AUDIT_ID"))
										m_strAudit_ID = jObj.getString("AUDIT_ID");

									if(jObj.has("RESP_AUA_SERVER"))
										m_str_resp_AUA_Server = jObj.getString("RESP_AUA_SERVER");

									Calendar ca = Calendar.getInstance();
									SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);

									m_strSub_Dec_DateTime = jObj.getString("AuthRes_ts");

									successSound();
									showAuthSuccessAlert();
									return;
								}
								else
								{
									failSound();
									showAuthFailureAlert();
									Toast.makeText(getApplicationContext(), messagedata, 1).show();
								}
							}
							else
							{
								// A rejected declaration resets the fingerprint image to its
								// placeholder so a new capture can be taken.
								m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint);
								String messagedata = jObj.getString("MESSAGE");
								m_alert.AppAlert("Error",messagedata,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 52)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							// The presence check covers only MESSAGE and EXCHNAGE_DTLS. The array
							// is then chosen by int_loc_list, and if that key is absent
							// getJSONArray throws into the catch below, so no field is updated.
							if (status.equalsIgnoreCase("0") && (jObj.has("MESSAGE") || jObj.has("EXCHNAGE_DTLS"))) {

								JSONArray jResArray = null;

								// int_loc_list picks both the response array and the target field:
								// 2 and 5 take exchange details, 7 and 8 take GST codes, and all
								// other values take MESSAGE.
								if(int_loc_list == 2 || int_loc_list == 5)
									jResArray = jObj.getJSONArray("EXCHNAGE_DTLS");
								else if(int_loc_list == 7 || int_loc_list == 8)
									jResArray = jObj.getJSONArray("GST_CODE_DTLS");
								else
									jResArray = jObj.getJSONArray("MESSAGE");

								list = new ArrayList<>();
								tmpHashMap = new LinkedHashMap<>();
								LinkedHashMap<String, String> pinHashMap = new LinkedHashMap<>();

								for (int i = 0; i < jResArray.length(); i++){

									JSONObject locationobj = jResArray.getJSONObject(i);
									final String id = locationobj.getString("DD_CODE");
									final String name = locationobj.getString("DD_VALUE");
									list.add(name);
									// Each list maps the display name to its DD_CODE. A repeated
									// name keeps the last code in the map but appears twice in the
									// dropdown.
									tmpHashMap.put(name, id);

									if(int_loc_list == 2 || int_loc_list == 5) {
										String pin = locationobj.getString("PIN");
										String category = locationobj.getString("CATEGORY");
										// Exchange entries also keep "PIN~CATEGORY" per name, so
										// PIN 123456 with CATEGORY A is stored as "123456~A".
										pinHashMap.put(name, pin+"~"+category);
									}
								}

								dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

								// With int_loc_list 0, the install field is filled unless
								// isbilling_main is set. The billing field is filled when m_nCase
								// is 0 or isbilling_main is set, so with m_nCase 0 both fields
								// share the same map and adapter.
								if(int_loc_list == 0) {
									if (!isbilling_main) {
										m_hshComFieldsData.put("inst_main_locality", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_main_locality");
										autoLoc.setAdapter(dataAdapter);
									}

									if (m_nCase == 0 || isbilling_main) {

										m_hshComFieldsData.put("bill_main_locality", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_main_locality");
										autoLoc.setAdapter(dataAdapter);
									}
								}
								else if(int_loc_list == 1) {
									m_hshComFieldsData.put("inst_sub_locality", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_sub_locality");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 2) {
									m_hshComFieldsData.put("inst_exchange_code", tmpHashMap);
									m_hshComFieldsData.put("int_pin_category", pinHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_exchange_code");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 4) {
									m_hshComFieldsData.put("bill_sub_locality", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_sub_locality");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 5) {
									m_hshComFieldsData.put("bill_exchange_code", tmpHashMap);
									m_hshComFieldsData.put("bill_pin_category", pinHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_exchange_code");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 7) {
									m_hshComFieldsData.put("INST_GST_STATE_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE");
									autoText.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 8) {
									m_hshComFieldsData.put("BILL_GST_STATE_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE");
									autoText.setAdapter(dataAdapter);
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 53) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0")) {

								JSONArray jResArray = null;

								if(jObj.has("BILLING_TYPES"))
									jResArray = jObj.getJSONArray("BILLING_TYPES");

								// If both keys are present, SUB_BILLING_TYPES wins. An empty or
								// absent array leaves every billing field untouched.
								if(jObj.has("SUB_BILLING_TYPES"))
									jResArray = jObj.getJSONArray("SUB_BILLING_TYPES");

								if (jResArray != null && jResArray.length() > 0) {

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < jResArray.length(); i++) {

										JSONObject locationobj = jResArray.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

									if (int_bill_list == 0) {

										m_hshComFieldsData.put("bill_acc_type", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_type");
										autoLoc.setAdapter(dataAdapter);

										// Only the "BB Over WiFi" and "Wings" service types
										// auto-select an account type and chain the sub-type
										// request. All other types leave the choice to the user.
										if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi") || m_str_servicetype.equalsIgnoreCase("Wings")) {

											if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

												if (list.contains("BB Over WiFi")) {
													int nAppType = list.indexOf("BB Over WiFi");
													// The visible text is set to the label, and the code
													// sent to the server is looked up from the label
													// through the map stored just above.
													setValue("bill_acc_type", "BB Over WiFi");

													m_strBill_acctype = m_hshComFieldsData.get("bill_acc_type").get("BB Over WiFi");
													m_strBill_accsubtype = "";
												}
											}
											else if (m_str_servicetype.equalsIgnoreCase("Wings")) {

												if (list.contains("WINGS")) {
													int nAppType = list.indexOf("WINGS");
													setValue("bill_acc_type", "WINGS");

													m_strBill_acctype = m_hshComFieldsData.get("bill_acc_type").get("WINGS");
													m_strBill_accsubtype = "";
												}
											}

											// If the expected label is missing from the list,
											// m_strBill_acctype keeps whatever value it held
											// before. The sub-type request is sent whenever that
											// value is non-empty.
											if(m_strBill_acctype != null && !m_strBill_acctype.equalsIgnoreCase("")) {

												String url;
												try {
													// The flag is switched to 1 before the request goes
													// out, so that its response, which also arrives as
													// case 53, fills the sub-type field and not the
													// account type again.
													int_bill_list = 1;

													JSONObject jsonObject = new JSONObject();
													jsonObject.put("BILLING_ID", m_strBill_acctype);
													jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
													jsonObject.put("CIRCLE_CODE", "");
													jsonObject.put("U_ID", m_appSettings.getAppSetting("UserId"));
													jsonObject.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
													jsonObject.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
													jsonObject.put("ZONE_ID", m_appSettings.getAppSetting("ZoneID"));

													// JOB_TYPE is FMSEKYC only for m_nCase 0; every
													// other mode sends FMSKYC.
													if (m_nCase == 0)
														jsonObject.put("JOB_TYPE", "FMSEKYC");
													else
														jsonObject.put("JOB_TYPE", "FMSKYC");

													url = m_strURL + "/bsnl/Exchange/loadSubBillingTypes";
													setupTask(new String[]{"53", url, jsonObject.toString()});

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									else if (int_bill_list == 1) {

										m_hshComFieldsData.put("bill_acc_sub_type", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_sub_type");
										autoLoc.setAdapter(dataAdapter);

										if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {
											if (list.contains("BB Over WiFi")) {
												int nAppType = list.indexOf("BB Over WiFi");
												setValue("bill_acc_sub_type", "BB Over WiFi");

												m_strBill_accsubtype = m_hshComFieldsData.get("bill_acc_sub_type").get("BB Over WiFi");
											}
										}
										else if (m_str_servicetype.equalsIgnoreCase("Wings")) {
											if (list.contains("WINGS")) {
												int nAppType = list.indexOf("WING");
												setValue("bill_acc_sub_type", "WINGS");

												m_strBill_accsubtype = m_hshComFieldsData.get("bill_acc_sub_type").get("WINGS");
											}
										}
									}
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 56) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0") && (jObj.has("STATES") || jObj.has("DISTRICTS"))) {

								JSONArray jResArray = null;

								if(int_state_dist_list == 0)
									jResArray = jObj.getJSONArray("STATES");
								else
									jResArray = jObj.getJSONArray("DISTRICTS");

								list = new ArrayList<>();
								tmpHashMap = new LinkedHashMap<>();

								for (int i = 0; i < jResArray.length(); i++){

									JSONObject locationobj = jResArray.getJSONObject(i);
									final String id = locationobj.getString("DD_CODE");
									final String name = locationobj.getString("DD_VALUE");
									list.add(name);
									tmpHashMap.put(name, id);
								}

								dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

								// States fill both the install and billing state fields with one
								// shared map. Districts go to billing for 1 and to install for 3,
								// and other values attach nothing.
								if(int_state_dist_list == 0) {
									m_hshComFieldsData.put("bill_addr_state", tmpHashMap);
									m_hshComFieldsData.put("inst_addr_state", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_addr_state");
									autoLoc.setAdapter(dataAdapter);
									autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_addr_state");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_state_dist_list == 1) {
									m_hshComFieldsData.put("bill_addr_district", tmpHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_addr_district");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_state_dist_list == 3) {
									m_hshComFieldsData.put("inst_addr_district", tmpHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_addr_district");
									autoExch.setAdapter(dataAdapter);
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

					// Billing types are requested after every state or district response,
					// including error responses, so that load always follows.
					loadBillingTypes();
				}
				else if (nCase == 24){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							// When PAID_STATUS is absent, m_strPaidStatus keeps its earlier value.
							// If it was never set, the comparison below throws into the catch.
							if(jObj.has("PAID_STATUS"))
								m_strPaidStatus = jObj.getString("PAID_STATUS");

							if(status.equalsIgnoreCase("0"))
							{
								// An unpaid status clears the plan so it can be chosen again, and
								// fixes the amount at 1297. A paid status records the CAF number
								// and also preselects DEFAULT_WINGS_PLAN when that setting is
								// non-empty.
								if(m_strPaidStatus.equalsIgnoreCase("false"))
								{
									setEnabledFiel_AND_Empty("WINGS_TARIFF_PLAN");
									setValue("payment_amt","1297");
									m_alert.AppAlert(getResources().getString(R.string.txt_Msg),message,"3");
								}
								else if(m_strPaidStatus.equalsIgnoreCase("true"))
								{
									m_strWings_Caf_No = getValue("wl_caf_no");
									setValue("payment_type","Online");
									setValue("payment_amt","1297");
									String val = m_appSettings.getAppSetting("DEFAULT_WINGS_PLAN");

									if(!val.equalsIgnoreCase(""))
										setValue("WINGS_TARIFF_PLAN",val);
								}
							}
							else
							{
								// On a rejected status both the CAF number and the plan are
								// cleared for re-entry.
								m_alert.AppAlert("Error",message,"1");
								setEnabledFiel_AND_Empty("wl_caf_no");
								setEnabledFiel_AND_Empty("WINGS_TARIFF_PLAN");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 12)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							list = new ArrayList<>();
							// The plan field is cleared and given an empty adapter before parsing,
							// so an error response leaves an empty dropdown instead of stale
							// plans.
							final AutoCompleteTextView autoPlans = (AutoCompleteTextView) m_ScrollView.findViewWithTag("plan_code");
							dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
							autoPlans.setText("");
							// A threshold of 1 opens suggestions after one typed character, and
							// the click listener opens the full list with no typing.
							autoPlans.setThreshold(1);
							autoPlans.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									autoPlans.showDropDown();
								}
							});

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("CSR_CENTER"))
									m_CSR_Center = jObj.getString("CSR_CENTER");

								JSONArray jArray = jObj.getJSONArray("PLANS");
								HashMap<String,String> data;

								for (int i = 0; i < jArray.length(); i++) {

									JSONObject json = jArray.getJSONObject(i);
									data= new HashMap<>();
									data.put("SERVICETAX", json.getString("SERVICETAX"));
									data.put("PLANCHARGE", json.getString("PLANCHARGE"));
									data.put("TOTALVALUE", json.getString("TOTALVALUE"));
									data.put("NETAMOUNT", json.getString("NETAMOUNT"));
									data.put("FOOTNOTEREMARKS", json.getString("FOOTNOTEREMARKS"));
									data.put("CATEGORY_CODE", json.getString("CATEGORY_CODE"));
									data.put("PRODUCT_CODE", json.getString("PRODUCT_CODE"));
									data.put("PLAN_CODE", json.getString(("PLAN_CODE")));

									if(json.has("FOOTNOTEREMARKS"))
										data.put("FOOTNOTEREMARKS", json.getString("FOOTNOTEREMARKS"));
									else
										data.put("FOOTNOTEREMARKS", "");

									if(json.has("TALKVALUE"))
										data.put("TALKVALUE", json.getString("TALKVALUE"));
									else
										data.put("TALKVALUE", "");

									if(json.has("VALIDITY"))
										data.put("VALIDITY", json.getString("VALIDITY"));
									else
										data.put("VALIDITY", "");

									if(json.has("GRACEPERIOD"))
										data.put("GRACEPERIOD", json.getString("GRACEPERIOD"));
									else
										data.put("GRACEPERIOD", "");

									if(json.has("RETAIN"))
										data.put("RETAIN", json.getString("RETAIN"));
									else
										data.put("RETAIN", "");

									// Plans are keyed by PLAN_NAME, so a repeated name replaces
									// the earlier charges but is listed twice. m_hshPlanCharges is
									// not cleared, so names from earlier loads remain in it.
									m_hshPlanCharges.put(json.getString("PLAN_NAME"), data);
									list.add(json.getString("PLAN_NAME"));
								}

								autoPlans.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list));

								if(jObj.has("SIM_TYPES"))
								{
									JSONArray jarry = jObj.getJSONArray("SIM_TYPES");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("sim_type", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("sim_type");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								// POSTPAID continues to tariff plans. Other types load the DSA
								// list only for m_nCase 1, UserFlag "3", and a Dealer or MNP
								// Dealer CAF remark.
								if(m_strType.equalsIgnoreCase("POSTPAID"))
									Get_TariffPlans();
								else {

									final String remarks = getValue("remarks");

									if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (remarks.equalsIgnoreCase("MNP Dealer CAF") || remarks.equalsIgnoreCase("Dealer CAF")))
										Get_DSA_List();
								}
							}
							else
							{
								autoPlans.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list));
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 28){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0")) {
								if (jObj.has("tariff_plan")) {
									JSONArray jarry = jObj.getJSONArray("tariff_plan");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");

										// Activation and plan charges default to "0" when the
										// entry lacks them, so a later lookup by name always finds
										// a value.
										if (locationobj.has("ACTIVATION_CHARGES"))
											m_hshTariff_Act_Charges.put(name, locationobj.getString("ACTIVATION_CHARGES"));
										else
											m_hshTariff_Act_Charges.put(name, "0");

										if (locationobj.has("PLANCHARGE"))
											m_hshTariff_Plan_Charges.put(name, locationobj.getString("PLANCHARGE"));
										else
											m_hshTariff_Plan_Charges.put(name, "0");

										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("tariff_plan", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("tariff_plan");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								final String remarks = getValue("remarks");

								// Only one follow-up load starts here. Case 30, which fills the
								// DSA field, calls Get_West_Combo_Fields itself when checkZone
								// holds.
								if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (remarks.equalsIgnoreCase("MNP Dealer CAF") || remarks.equalsIgnoreCase("Dealer CAF")))
									Get_DSA_List();
								else if(checkZone())
									Get_West_Combo_Fields();
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 22){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem")
							&& !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								String receiptno = jObj.getString("RECEIPT_SEQ_NO");

								// The sequence is zero-padded to four digits: "" becomes "0000"
								// and "7" becomes "0007". Sequences of four or more digits are
								// used as received.
								switch (receiptno.length())
								{
									case 0: {
										receiptno = "0000";
										break;
									}
									case 1: {
										receiptno = "000" + receiptno;
										break;
									}
									case 2: {
										receiptno = "00" + receiptno;
										break;
									}
									case 3: {
										receiptno = "0" + receiptno;
										break;
									}
								}

								LinkedHashMap<String, String> data = m_hshComFieldsData.get("connection_type");
								String con_type="";

								// An empty m_strType falls back to the PREPAID code. If
								// connection_type has not been loaded yet, data is null and the
								// lookup throws into the catch.
								if(!m_strType.equalsIgnoreCase(""))
									con_type = data.get(m_strType);
								else
									con_type = data.get("PREPAID");

								final SimpleDateFormat sdf = new SimpleDateFormat("yy");
								final String strDate = sdf.format(Calendar.getInstance().getTime());
								// The receipt number is the connection-type code, then UserCode,
								// then the two-digit current year, then the padded sequence. For
								// example, a sequence of 42 ends the number in "0042".
								m_strReceipt_No = con_type + m_appSettings.getAppSetting("UserCode") + strDate + receiptno;

								if(jObj.has("DATE_TIME"))
									m_strServerTime = jObj.getString("DATE_TIME");

								if(jObj.has("CAF_LIST"))
								{
									JSONArray jarry = jObj.getJSONArray("CAF_LIST");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("remarks", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("remarks");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);

									// Mode 2 presets the visa type and remark, hides sim_type, and
									// loads plans for that remark right away.
									if(m_nCase == 2) {
										setValue("visa_type","Tourist Visa");
										setValue("remarks","CAF Entry Mobile");

										hideView("sim_type");
										if(NetWorkStatus.getNetWorkStatus())
										{
											final String remarks = getValue("remarks");
											GetPlans(remarks);
										}
										else
										{
											m_alert.showToast("Network Failure, Check Internet Connection");
										}
									}

									// CAF_SEQ_NO is read only when CAF_LIST is present. Its prefix
									// is "BE" for m_nCase 0 and "BV" for m_nCase 2, and other
									// modes leave caf_no unchanged.
									if(jObj.has("CAF_SEQ_NO"))
										m_strCaF_No = jObj.getString("CAF_SEQ_NO");

									if(m_nCase == 0) {
										setValue("caf_no","BE" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
									else if(m_nCase == 2) {
										setValue("caf_no","BV" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
								}

							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 29)
				{
					// An empty response in m_nCase 0 offers a retry. Other modes offer to save
					// offline or discard.
					if (strResult == null || strResult.equalsIgnoreCase(""))
					{
						if(m_nCase == 0)
							Aadhar_upload_error_Alert("Message","Network error,re-try again");
						else
							showAlert("Message", getString(R.string.alert_offline_save), getString(R.string.common_save),getString(R.string.btn_discard));
					}
					else
					{
						JSONObject jObj = new JSONObject(strResult);

						if(jObj.has("Status"))
						{
							String status = jObj.getString("Status");

							// Only the two session statuses stop the upload. Any other Status
							// value proceeds to upload_to_Unipac, and a response with no Status is
							// shown raw.
							if(status !=null && (status.equalsIgnoreCase("SessionMismatch") || status.equalsIgnoreCase("SessionEmpty"))){
								AppAlert("Message","Session expired. Please re-login.");
							}
							else
								upload_to_Unipac();
						}
						else
						{
							m_alert.AppAlert("Error",strResult,"1");
						}
					}
				}
				else if (nCase == 30)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("")) {
						JSONObject jObj = new JSONObject(strResult);

						if (jObj.has("status")) {
							String status = jObj.getString("status");

							if (status != null && status.equalsIgnoreCase("true")) {

								if(jObj.has("DealersList")) {

									JSONArray jarry = jObj.getJSONArray("DealersList");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									// name and id persist across entries, so an entry missing
									// DealerName or DealerCode reuses the previous entry's value.
									// For example, a second entry with only a code is stored under
									// the first entry's name.
									String name="",id="";

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);

										if(locationobj.has("DealerName"))
											name = locationobj.getString("DealerName");

										if(locationobj.has("DealerCode"))
											id = locationobj.getString("DealerCode");

										tmpHashMap.put(name, id);
										list.add(name);
									}

									m_hshComFieldsData.put("DSA", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("DSA");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}
							}
							else
							{
								m_alert.AppAlert("Error",status,"1");
							}
						}
						else
						{
							m_alert.AppAlert("Error",strResult,"1");
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

					// The west-zone fields load after every dealer response, including failures
					// and empty results.
					if(checkZone())
						Get_West_Combo_Fields();
				}
				else if (nCase == 51){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							// Each of the four lists is optional and fills only its own field. A
							// missing key leaves that field as it was.
							if(status.equalsIgnoreCase("0")) 
							{

								if(jObj.has("ACCOUNT_CATEGORY")) {
									JSONArray jarry = jObj.getJSONArray("ACCOUNT_CATEGORY");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("ACCOUNT_CATEGORY", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ACCOUNT_CATEGORY");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("EMF_CONFIG_ID")) {
									JSONArray jarry = jObj.getJSONArray("EMF_CONFIG_ID");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("EMF_CONFIG_ID", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("EMF_CONFIG_ID");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("FX_PLAN_CODE")) {
									JSONArray jarry = jObj.getJSONArray("FX_PLAN_CODE");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("FX_PLAN_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("FX_PLAN_CODE");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("ELEMENT_ID")) {
									JSONArray jarry = jObj.getJSONArray("ELEMENT_ID");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("ELEMENT_ID", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ELEMENT_ID");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 31){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("SEARCH_DATA")) {
									// The map is cleared first so that dealers from an earlier
									// search do not remain. Entries with the same DISPLAY_VALUE
									// keep only the last one.
									m_hshDealer_Details.clear();

									JSONArray jarry = jObj.getJSONArray("SEARCH_DATA");
									int objcount = jarry.length();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject dealerobj = jarry.getJSONObject(i);
										final String dealerCode = dealerobj.getString("DEALER_CODE");
										final String displayValue = dealerobj.getString("DISPLAY_VALUE");

										LinkedHashMap<String, String> dealerData = new LinkedHashMap<>();
										dealerData.put("DEALER_CODE", dealerCode);
										dealerData.put("DEALER_NAME", dealerobj.getString("DEALER_NAME"));
										dealerData.put("CTOPNO", dealerobj.getString("CTOPNO"));
										m_hshDealer_Details.put(displayValue, dealerData);
									}

									list = new ArrayList<>(m_hshDealer_Details.keySet());
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									m_autoRetailerText.setAdapter(dataAdapter);

									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

									// Open the retailer list once the keyboard is gone
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											m_autoRetailerText.showDropDown();
										}
									}, 500L);
								}
							}
							else
							{
								m_autoRetailerText.setText("");
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 35){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// When DISCOUNTS_DATA is absent, a success status shows nothing.
								if(jObj.has("DISCOUNTS_DATA")) {
									JSONArray jarry = jObj.getJSONArray("DISCOUNTS_DATA");
									int objcount = jarry.length();

									List<String> discountList = new ArrayList<>();

									for (int i = 0; i < objcount; i++)
									{
										HashMap<String, String> discountData = new HashMap<>();
										JSONObject discountobj = jarry.getJSONObject(i);

										// Entries without DISCOUNT_PLAN_NAME are skipped. The
										// objcount check below counts every entry, though, so the
										// summary can open with an empty list. m_hshDiscount_Plans
										// is not cleared between calls.
										if(discountobj.has("DISCOUNT_PLAN_NAME")) {
											String planName = discountobj.getString("DISCOUNT_PLAN_NAME");
											discountData.put("DISCOUNT_PLAN_NAME", planName);
											discountList.add(planName);

											if(discountobj.has("DISCOUNT_PLAN_ID"))
												discountData.put("DISCOUNT_PLAN_ID", discountobj.getString("DISCOUNT_PLAN_ID"));

											if(discountobj.has("DISCOUNT_AMOUNT"))
												discountData.put("DISCOUNT_AMOUNT", discountobj.getString("DISCOUNT_AMOUNT"));

											m_hshDiscount_Plans.put(planName, discountData);
										}
									}

									if(objcount > 0)
										Show_Discount_Summary(discountList);
									else
										m_alert.AppAlert("Message","Discount plans not available","3");
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 36){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							// The raw response is kept before parsing, so it is available even
							// when the status or parsing fails.
							m_strDedupeResonse = strResult;
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// The count defaults to "0" when the server omits DEDUPE_DEDUPCNT.
								m_strDedupeCount = "0";

								if(jObj.has("DEDUPE_DEDUPCNT"))
									m_strDedupeCount = jObj.getString("DEDUPE_DEDUPCNT");

								if(jObj.has("DEDUPE_TRANSACTIONID"))
									m_strTransactionId = jObj.getString("DEDUPE_TRANSACTIONID");

								if(jObj.has("DEDUPE_DEDUPSTATUS"))
									m_strDedupeStatus = jObj.getString("DEDUPE_DEDUPSTATUS");

								DedupSuccess(m_strDedupeCount);
							}
							else
							{
								// On failure the count is kept locally and m_strDedupeCount is not
								// updated. The transaction id and status fields are still
								// overwritten.
								String dedupeCount = "0";

								if(jObj.has("DEDUPE_DEDUPCNT"))
									dedupeCount = jObj.getString("DEDUPE_DEDUPCNT");

								if(jObj.has("DEDUPE_TRANSACTIONID"))
									m_strTransactionId = jObj.getString("DEDUPE_TRANSACTIONID");

								if(jObj.has("DEDUPE_DEDUPSTATUS"))
								{
									m_strDedupeStatus = jObj.getString("DEDUPE_DEDUPSTATUS");

									// Only status "F" branches by user flag: flags "3" and "5" go
									// to DedupFailureContinue and all others go to DedupFailure.
									// Other statuses just show the message.
									if(m_strDedupeStatus.equalsIgnoreCase("F"))
									{
										if(!m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && !m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
											DedupFailure(dedupeCount);
										else
											DedupFailureContinue(dedupeCount);
									}
									else
									{
										m_alert.AppAlert("Error",message,"1");
									}
								}
								else
								{
									m_alert.AppAlert("Error","Dedupe status not found","1");
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 37){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// A successful response without DEDUPE_DATA, or with an empty
								// array, shows "Dedupe data not found".
								if(jObj.has("DEDUPE_DATA")) {
									JSONArray jarry = jObj.getJSONArray("DEDUPE_DATA");
									int objcount = jarry.length();

									List<LinkedHashMap<String, String>> dedupeList = new ArrayList<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject dedupeobj = jarry.getJSONObject(i);
										LinkedHashMap<String, String> dedupeData = new LinkedHashMap<>();
										dedupeData.put("MSISDN", dedupeobj.getString("MSISDN"));
										dedupeData.put("NAME", dedupeobj.getString("NAME"));
										dedupeData.put("FATHER_NAME", dedupeobj.getString("FATHER_NAME"));
										dedupeList.add(dedupeData);
									}

									if(objcount > 0)
										DedupViewDetails(dedupeList);
									else
										m_alert.AppAlert("Message","Dedupe data not found","3");
								}
								else
								{
									m_alert.AppAlert("Message","Dedupe data not found","3");
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 38){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// Result 1 tells the calling activity the request succeeded before
								// this screen closes.
								setResult(1);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 6)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String error_mgs = jObj.getString("MESSAGE");
							String caf_audit_ID, server_time = "";
							caf_audit_ID = "";

							if(jObj.has("CAF_AUDIT_ID"))
								caf_audit_ID = jObj.getString("CAF_AUDIT_ID");

							if(jObj.has("SERVER_RESP_TIME"))
								server_time = jObj.getString("SERVER_RESP_TIME");

							if(jObj.has("DATE_TIME"))
								m_strDate_Time = jObj.getString("DATE_TIME");

							if(jObj.has("CAF_NO"))
								m_strCaF_No = jObj.getString("CAF_NO");


							// The audit record is sent before the status check, so it goes out for
							// both accepted and rejected CAFs. It is skipped without notice when
							// Login.mBoundService is null.
							try
							{
								final JSONObject ll_jObj;
								ll_jObj = new JSONObject();

								ll_jObj.put("CAF_AUDIT_ID", caf_audit_ID);
								ll_jObj.put("SERVER_RESP_TIME", server_time);
								ll_jObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
								ll_jObj.put("SOURCE", "M");
								ll_jObj.put("LOB_TYPE", "LL");
								ll_jObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
								Calendar c0 = Calendar.getInstance();
								SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH);
								String currene_time = format2.format(c0.getTime());
								// CLIENT_RESP_TIME is sent as epoch milliseconds.
								ll_jObj.put("CLIENT_RESP_TIME", System.currentTimeMillis());

								String data_json = ll_jObj.toString();
								String url = m_strURL + "/bsnl/OnboardIntegrationService/auditJobTransaction";

								if(Login.mBoundService != null){

									Login.mBoundService.Servicecall(url, data_json,"JOB_UPLOAD");
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}

							// Images are deleted only on success. A server-supplied RECEIPTNO
							// replaces the receipt number built in case 22.
							if(status.equalsIgnoreCase("0")) {

								deleteImages();

								if(jObj.has("RECEIPTNO"))
									m_strReceipt_No = jObj.getString("RECEIPTNO");

								showAlert("Message", "CAF NO : " + m_strCaF_No + "\n" + "Submitted Successfully");
							}
							else
							{
								m_alert.AppAlert("Error",error_mgs,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else if(m_nCase == 0)
						Aadhar_upload_error_Alert("Message","Network error,re-try again");
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

				}
				else if(nCase == 46)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase(""))
					{
						System.out.println("url response :  " + strResult);

						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");
							String PYMT_URL;

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("PYMT_URL"))
									PYMT_URL = jObj.getString("PYMT_URL");

								if(jObj.has("REQ_DATA"))
									PYMT_URL = jObj.getString("REQ_DATA");

								if(jObj.has("RETURN_URL"))
									PYMT_URL = jObj.getString("RETURN_URL");

							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 47)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase(""))
					{
						System.out.println("url response :  " + strResult);

						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.optString("TXN_STATUS");

							if(jObj.has("MESSAGE"))
								message = jObj.optString("MESSAGE");

							Iterator<String> it;
							String key;
							String response = "";

							// Every key of a successful response is listed as "key : value" lines.
							// org.json does not keep keys in a fixed order.
							if(status.equalsIgnoreCase("0"))
							{
								it = jObj.keys();

								while (it.hasNext()){
									key = it.next();
									response = response + key + " : " + jObj.getString(key) + "\n";
								}
								m_alert.AppAlert("Response",response,"0");
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 50){
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {
						JSONObject jObj = new JSONObject(strResult);
						final String status = jObj.getString("STATUS");
						final String message = jObj.getString("MESSAGE");

						// Status values other than "0" and "1" show nothing.
						if(status.equalsIgnoreCase("0")) {
							m_alert.AppAlert("CAF Number", message,"0");
						} else if(status.equalsIgnoreCase("1")) {
							m_alert.AppAlert("CAF Number", message,"3");
						}
					}
				}
				else if(nCase == 9){

					// Unlike the JSON cases, an empty response is not rejected here; it is passed
					// to JsonParser.
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {

						JsonParser parser = new JsonParser();
						String response = parser.ParseJsonResponse(strResult,nCase);

						if(response.equalsIgnoreCase("true")){

							deleteImages();

							NewFileUtils fileUtils = new NewFileUtils();

							// Delete the zip file from RootDir/KYC_Onboard/images
							File newDir = new File(fileUtils.getRootDir(LandLineCustomerForm.this),"KYC_Onboard/images/");
							File zipFile = new File(newDir, m_strSimNumber +".zip");

							// Checking created zip file exist and delete

							if (zipFile.exists())
							{
								zipFile.delete();
							}

							// m_nFrom 1 records the SIM key and prints a receipt, and the activity
							// stays open. Values 2 and 3 also remove the stored job, and every
							// other value finishes with result 1.
							if(m_nFrom == 1)
							{
								m_dbHandler.storeUniqueKey(m_strSimNumber);
								printReceipt();

							}
							else
							{
								setResult(1);
								if(m_nFrom == 2 || m_nFrom == 3) {
									deleteImages();
									m_dbHandler.deleteData1(m_strSimNumber);
								}

								Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), 1).show();

				/* Auditlog */
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Success", "Deleted Job from Job Table");

								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}

						}else{
							if (response != null && !response.equalsIgnoreCase("")) {
								m_alert.errorAlert("Alert",response);
							} else {
								m_alert.errorAlert("Alert","Server Problem");
							}
						}
					}
				}
				else if(nCase == 10) {
					// Image and data upload response
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {

						String Response;

						JsonParser parser = new JsonParser();
						Response = parser.ParseJsonResponse(strResult,nCase);
						// The parsed response is expected as "kind~detail". A response without "~"
						// yields one part, so strParts[1] throws into the outer catch.
						String[] strParts = Response.split("\\~");

						if(strParts[0].equalsIgnoreCase("data")){

							if(strParts[1].contains("UploadDocs")){
								// string "data" in strPart[0] represent Uploaded Document details is in strParts[1]

								String tag = "UploadDocs";
								XMLParser xmlparser = new XMLParser(getApplicationContext());
								NodeList nodeList = xmlparser.getDomElement(strParts[1]).getElementsByTagName(tag);


								// Each UploadDocs node is handled on its own, so the cleanup and
								// finish steps run once per node that reports success.
								for (int count = 0; count < nodeList.getLength(); count++) {
									Element e = (Element) nodeList.item(count);

									String message = xmlparser.getValue(e,"message");

									if(message.equalsIgnoreCase("success")) {

										AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload", "UPLOADEDIMAGE ");

										deleteImages();

										NewFileUtils fileUtils = new NewFileUtils();

										// Delete the zip file from RootDir/KYC_Onboard/images
										File newDir = new File(fileUtils.getRootDir(LandLineCustomerForm.this),"KYC_Onboard/images/");
										File zipFile = new File(newDir, m_strSimNumber +".zip");

										// Checking created zip file exist and delete
										if (zipFile.exists())
										{
											zipFile.delete();
										}

										if(m_nFrom == 1) {

											final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
											final String strUploadedTime = sdf.format(Calendar.getInstance().getTime());

											m_dbHandler.storeUniqueKey(m_strSimNumber);
											printReceipt();

										} else {
											setResult(1);
											if(m_nFrom == 2 || m_nFrom == 3) {
												deleteImages();
												m_dbHandler.deleteData1(m_strSimNumber);
											}

											Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), 1).show();

											/* Auditlog */
											AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Success", "Deleted Job from Job Table");

											finish();
											overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
										}

									} else {
										if (message != null && !message.equalsIgnoreCase("")) {
											m_alert.errorAlert("Alert",message);
										} else {
											m_alert.errorAlert("Alert","Image and Data Upload:Empty message from server response");
										}
									}
								}
							}else{
								if (strParts[1] != null && !strParts[1].equalsIgnoreCase("")) {
									m_alert.errorAlert("Alert",strParts[1]);
								} else {
									m_alert.errorAlert("Alert","Server Problem");
								}
							}
						}else if(strParts[1].equalsIgnoreCase("RMErr1") || strParts[1].equalsIgnoreCase("RMErr2")
								|| strParts[1].equalsIgnoreCase("RMErr3")){
							errorAlert(getString(R.string.alert), getString(R.string.json_error1));
						}else{
							m_alert.errorAlert(getString(R.string.alert), strParts[1]);
						}
					}
				}
				else if(nCase == 21) {
					// Aadhaar update response
					if (strResult == null || strResult.equalsIgnoreCase("")) {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
						successSound();
						showAuthSuccessAlert();
					} else {
						JSONObject jObj = new JSONObject(strResult);

						String status;
						if(jObj.has("Status"))
						{
							status = jObj.getString("Status");

							if(status.equalsIgnoreCase("success"))
							{
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar Success");
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");
								m_appSettings.setAppSetting("AadharNumber",m_et_Agent_Aadhar_No.getText().toString());
								successSound();
								showAuthSuccessAlert();

							}else{
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						}
						else
						{
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JsonParser;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	LinkedHashMap<String ,LinkedHashMap<String,String>> m_hshDealer_Details;
	DBHandler m_dbHandler;
	LinearLayout m_ScrollView;
	LinearLayout m_ll_frc_selection,m_ll_gsm_validation,m_ll_frc_amount_dts;
	LinearLayout ll_non_frc;
	RelativeLayout m_rl_receipt_close;

	RippleView m_btn_frc, m_Submit_close_Button, m_but_submit;
	RippleView m_but_close_bottom, m_btn_new_caf, m_btn_continue;

	String m_strType;
	String m_strTypeShowFields;
	TextView m_text_msg, m_tv_title,m_tv_frc_amount,m_tv_mobile_no,m_tv_frc_desc;
	ImageView m_iv_icon, m_iv_DeclSubscriber, m_objAgentphoto, m_objSubphoto;
	String m_strType_of_Subscriber;
	AlertClass m_alert;
	RippleView printshare;
	String m_strSub_Dec_ResponseCode;// RESPONSE CODE
	String m_strSub_Dec_DateTime;// RESPONSE DATE TIME

	String m_strServerTime, m_strCaF_Entry_Mode, m_strCaF_No;
	String m_CSR_Center;
	boolean m_bFRC_done;

	int m_nPINCase;

	KYCTask m_task;
	AppSettings m_appSettings;

	AutoCompleteTextView m_autoRetailerText;
	EditText m_et_Agent_Aadhar_No;
	EditText m_et_pin;
	int m_IsAgent;
	EditText m_AutoGeneratetxtBox;
	RelativeLayout ll_imei_list;
	ListView list_imei;
	IMEIAdapter imei_adapter;

	boolean m_bagentAuthentication;

	Hashtable<String, String> m_htImages;
	String m_strImageField;
	List<String> m_strLstNewImages;

	boolean is_FromQr;

	boolean IS_DEDUPE, is_doneDedupe;

	int m_nFrom;
	String m_strchangemobile, m_strTypeofSim, m_StrIMEINO;
	String m_strJOB_ID;
	boolean isFrom_FRC, isCTOPUPJob;
	
	int value;
	String m_strURL, m_strtimestamp, m_strplan_Name;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;

	HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
	List<String> m_lst_Frc_Plans;

	boolean m_Is_timestamp_Done;
	LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
	LinearLayout m_ll_continue_submit_close, m_ll_frc_type_selection;
	AutoCompleteTextView m_auto_Frc_type_selection;
	String m_strSimNumber, m_str_resp_AUA_Server;

	String m_strReceipt_No, m_strDedupeResonse, m_strAudit_ID;
	String m_strDedupeCount,m_strDedupeStatus, m_strTransactionId;
	int m_nCase;

	String mStr_LocPIN, mStr_permPIN;

	Context m_applicationContext;

	CountDownTimer mOTPTimer;

	boolean m_bAgent_Auth;

	String m_strBillingAddress;

	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {

		String strResult = null;

		if (task.isCancelled()) {
			Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				Object result = task.get();
				if (result instanceof String) {
					strResult = (String) result;
				}
				if ((m_task.m_nCase == 3) || (m_task.m_nCase == 4)) {				
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String str_status = json.getString("STATUS");
							if (str_status.equalsIgnoreCase("0")) {
								String str_e_Kyc_Code = json.getString("e_Kyc_Code");
								String str_e_Kyc_Status = json.getString("e_Kyc_status");

								if (str_e_Kyc_Status.equalsIgnoreCase("y")) {
									String str_Adhar_id = json.getString("Aadhar_Id");
									String str_e_kyc_RRN = json.getString("e_Kyc_RRN"); 
									String str_DOB = json.getString("Poi_Dob");
									String str_Gender = json.getString("Poi_Gender");
									String str_Name = json.getString("Poi_Name");
									String str_Phone = json.getString("Poi_Phone");
									String str_POA_CO = json.getString("Poa_co");
									// drop the relation prefix (e.g. "S/O ") from the care-of name
									if(str_POA_CO.contains("/"))
									{
										str_POA_CO=str_POA_CO.substring(4).trim();
									}
									String str_POA_DIST = json.getString("Poa_dist");
									String str_POA_EMAIL = json.getString("Poa_email");

									String str_POA_House = json.getString("Poa_house");
									String str_POA_LAND_MARK = json.getString("Poa_landmark");
									String str_POA_Locality = json.getString("Poa_lc");
									String str_POA_Pincode = json.getString("Poa_pc");
									String str_POA_Post_office = json.getString("Poa_po");
									String str_POA_State = json.getString("Poa_state");
									String str_POA_Street = json.getString("Poa_street");
									String str_POA_vtc = json.getString("Poa_vtc");  
									String str_Poa_photo = json.getString("Photo");
									byte[] decodedString = null;
									decodedString = Base64.decode(str_Poa_photo, Base64.DEFAULT);

									if (m_bAgent_Auth) {
										setValueAadhar("pos_code", "");
										setValueAadhar("pos_name", str_Name);
										setValueAadhar("pos_hno", str_POA_House);
										setValueAadhar("pos_street",str_POA_Street);
										setValueAadhar("pos_locality",str_POA_Locality);
										setValueAadhar("pos_city",str_POA_DIST);
										setValueAadhar("pos_state",str_POA_State);
										setValueAadhar("pos_pincode",str_POA_Pincode);

										m_strImageField = "AGENT PHOTO";

										File m_Imagefile = getTempFile(getApplicationContext());
										if (m_Imagefile.exists()) {
											m_Imagefile.delete();
										}

										FileOutputStream outputStream = new FileOutputStream(m_Imagefile);
										outputStream.write(decodedString);
										outputStream.close();

										Bitmap bmp = BitmapFactory.decodeFile(m_Imagefile.getAbsolutePath());

										if (bmp != null) {
											m_objAgentphoto.setImageBitmap(bmp);						
										}
										String strImgPath = m_Imagefile.getAbsolutePath().replace("_temp.jpeg", "");
										if (!m_strLstNewImages.contains(strImgPath)) {
											m_strLstNewImages.add(strImgPath);
										}
										m_htImages.put(m_strImageField, strImgPath + ".jpeg");
										
										m_bagentAuthentication = true;
										
										String IS_updated=m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));
										
										if(!IS_updated.equalsIgnoreCase("") && IS_updated.equalsIgnoreCase("true")){
											successSound();
											showAuthSuccessAlert();
										} else {
											if (isConnectingToInternet()) 
											{	
												UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
											} else {
												successSound();
												showAuthSuccessAlert();
												m_alert.showToast(getResources().getString(R.string.network_off));
											}
										}
									} else {
										setValueAadhar("aadhar_no", str_Adhar_id);

										setValueAadhar("poa_number", str_Adhar_id);
										setValueAadhar("poi_number", str_Adhar_id);
										String gender;

										if (str_Gender.toLowerCase().startsWith("m")) {
											gender = "M";
										} else {
											gender = "F";
										}

										setValueAadhar("gender", gender);
										setValueAadhar("first_name", str_Name);
										setValueAadhar("f_h_name", str_POA_CO);
										setValueAadhar("dob", str_DOB);
										setValueAadhar("cust_age", String.valueOf(CalculateAge(str_DOB)));

										setValueAadhar("loc_addr_hno", str_POA_House);
										setValueAadhar("loc_addr_street",str_POA_Street);
										setValueAadhar("loc_addr_locality",str_POA_Locality);
										setValueAadhar("loc_addr_city",str_POA_DIST);
										setValueAadhar("loc_addr_state",str_POA_State);
										setValueAadhar("loc_addr_pin",str_POA_Pincode);

										setValueAadhar("perm_addr_hno", str_POA_House);
										setValueAadhar("perm_addr_street",str_POA_Street);
										setValueAadhar("perm_addr_locality",str_POA_Locality);
										setValueAadhar("perm_addr_city",str_POA_DIST);
										setValueAadhar("perm_addr_state",str_POA_State);
										setValueAadhar("perm_addr_pin",str_POA_Pincode);

										setValueEnabledAadhar("email", str_POA_EMAIL);

										setValueAadhar("loc_addr_landmark",
												str_POA_LAND_MARK);
										setValueAadhar("perm_addr_landmark",
												str_POA_LAND_MARK);

										if (!str_POA_House.equalsIgnoreCase(""))
											m_strBillingAddress = str_POA_House;
										if (!str_POA_Street.equalsIgnoreCase(""))
											m_strBillingAddress += ("," + str_POA_Street);
										if (!str_POA_Locality.equalsIgnoreCase(""))
											m_strBillingAddress += ("," + str_POA_Locality);
										if (!str_POA_DIST.equalsIgnoreCase(""))
											m_strBillingAddress += ("," + str_POA_DIST);
										if (!str_POA_State.equalsIgnoreCase(""))
											m_strBillingAddress += ("," + str_POA_State);
										if (!str_POA_Pincode.equalsIgnoreCase("")) {
											m_strBillingAddress += ("," + str_POA_Pincode);
										}
										m_strImageField = "SUBSCRIBER_PHOTO";

										File m_Imagefile = getTempFile(getApplicationContext());
										if (m_Imagefile.exists()) {
											m_Imagefile.delete();
										}
										FileOutputStream outputStream = new FileOutputStream(m_Imagefile);
										outputStream.write(decodedString);
										outputStream.close();
										Bitmap bmp = BitmapFactory.decodeFile(m_Imagefile.getAbsolutePath());

										if (bmp != null) {
											m_objSubphoto.setImageBitmap(bmp);						
										}
										String strImgPath = m_Imagefile.getAbsolutePath().replace("_temp.jpeg", "");
										if (!m_strLstNewImages.contains(strImgPath)) {
											m_strLstNewImages.add(strImgPath);
										}
										m_htImages.put(m_strImageField, strImgPath + ".jpeg");
										successSound();
										showAuthSuccessAlert();
									}
								} else {
									failSound();
									showAuthFailureAlert();

									String strMessage = json.getString("e_Kyc_Description");
									Toast.makeText(getApplicationContext(),strMessage, Toast.LENGTH_LONG).show();
								}
							} else {
								String strMessage = json.getString("MESSAGE");
								m_alert.AppAlert(getResources().getString(R.string.txt_err), strMessage,
										"1");
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if (m_task.m_nCase == 5) {
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) { 
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");

							if (strStatus.equalsIgnoreCase("0")) {
								String AuthResRet = json.getString("AuthRes_ret");
								String strMessage = json.getString("MESSAGE");

								if (AuthResRet.equalsIgnoreCase("y")) {
									m_strSub_Dec_ResponseCode = json.getString("AuthRes_code");

									if(json.has("AUDIT_ID")){
										m_strAudit_ID=json.getString("AUDIT_ID");
									}
									if(json.has("RESP_AUA_SERVER")){
										m_str_resp_AUA_Server = json.getString("RESP_AUA_SERVER");
									}

									Calendar calendar = Calendar.getInstance();
									SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);

									String AuthRes_ts = json.getString("AuthRes_ts");

									m_strSub_Dec_DateTime = AuthRes_ts;

									successSound();
									showAuthSuccessAlert();
								} else {
									failSound();
									showAuthFailureAlert();
									Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_LONG).show();
								}
							} else {
								m_iv_DeclSubscriber.setImageResource( R.drawable.fingerprint_failure);
								
								String strMessage = json.getString("MESSAGE");
								
								m_alert.AppAlert("Info", strMessage, "3");								
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if (m_task.m_nCase == 24) {
					
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");
							if (strStatus.equalsIgnoreCase("0")) {	
								
							}else{
								m_AutoGeneratetxtBox.setText("");
								focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);
								String StrMessage = json.getString("MESSAGE");
								m_alert.AppAlert(
										getResources().getString(R.string.txt_err),
										StrMessage,
										"1");								
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if (m_task.m_nCase == 6) {
					// job submission response
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						if (m_nCase == 0) {
							Aadhar_upload_error_Alert(
									getResources().getString(R.string.txt_Msg),
									getResources().getString(
											R.string.txt_error_server));
						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err),
									getString(R.string.txt_error_server), "1");
						}
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");
							String StrMessage = json.getString("MESSAGE");
							String strCafAuditId = json.has("CAF_AUDIT_ID") ? json.getString("CAF_AUDIT_ID") : "";
							String strServerRespTime = json.has("SERVER_RESP_TIME") ? json.getString("SERVER_RESP_TIME") : "";

							// report the response timing to the audit service
							try {
								JSONObject jo_Audit = new JSONObject();
								jo_Audit.put("CAF_AUDIT_ID", strCafAuditId);
								jo_Audit.put("SERVER_RESP_TIME", strServerRespTime);
								jo_Audit.put("USER_ID", m_appSettings.getAppSetting("UserId"));
								jo_Audit.put("SOURCE", "M");
								Calendar calendar = Calendar.getInstance();
								new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH).format(calendar.getTime());
								jo_Audit.put("CLIENT_RESP_TIME", System.currentTimeMillis());
								String strAuditURL = m_strURL + "/bsnl/OnboardIntegrationService/auditJobTransaction";
								if (Login.mBoundService != null) {
									Login.mBoundService.Servicecall(strAuditURL, jo_Audit.toString(), "JOB_UPLOAD");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (strStatus.equalsIgnoreCase("0")) {
								File jobDir = new File(new NewFileUtils().getRootDir(this),
										"KYC_Onboard/images/" + m_strJOB_ID);
								m_dbHandler.Storedata(m_strJOB_ID, getValue("sim_number"), getValue("gsm_number"),
										jobDir.getAbsolutePath(), 0, 1, "", getValue("caf_no"), 1);
								String strUploadTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
										.format(Calendar.getInstance().getTime());
								long lUploadMillis = System.currentTimeMillis();
								String strCafNo = getValue("caf_no");
								m_dbHandler.InsertJob(m_strJOB_ID, getValue("sim_number"), getValue("gsm_number"), 1,
										m_appSettings.getAppSetting("userName"), strUploadTime, 0, "Uploaded",
										lUploadMillis, strCafNo);
								deleteImages();
								if (json.has("RECEIPTNO")) {
									m_strReceipt_No = json.getString("RECEIPTNO");
								}
								String strSuccessMsg = "CAF NO : " + strCafNo + "\nMobile No : "
										+ getValue("gsm_number") + "\nSubmitted Successfully";
								if (isFrom_FRC) {
									Before_FRC_CAF(strSuccessMsg);
								} else {
									showAlert(getResources().getString(R.string.txt_Msg), strSuccessMsg, false);
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err),
										StrMessage, "1");
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				}
				else if (((m_task.m_nCase == 12))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");
							List<String> plans = new ArrayList<String>();
							final AutoCompleteTextView plans_autoview = (AutoCompleteTextView) m_ScrollView
									.findViewWithTag("plan_code");
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.list_item, plans);
							plans_autoview.setText("");
							plans_autoview.setThreshold(1);

							plans_autoview
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											plans_autoview.showDropDown();
										}
									});

							if (strStatus.equalsIgnoreCase("0")) {
								if (json.has("CSR_CENTER")) {
									m_CSR_Center = json.getString("CSR_CENTER");
								}

								HashMap<String, String> planChargesVal = new HashMap<String, String>();

								planChargesVal.put("SERVICETAX",
										json.optString("SERVICETAX"));
								planChargesVal.put("PLANCHARGE",
										json.optString("PLANCHARGE"));
								planChargesVal.put("TOTALVALUE",
										json.optString("TOTALVALUE"));
								planChargesVal.put("NETAMOUNT",
										json.optString("NETAMOUNT"));
								planChargesVal.put("FOOTNOTEREMARKS",
										json.optString("FOOTNOTEREMARKS"));
								planChargesVal.put("CATEGORY_CODE",
										json.optString("CATEGORY_CODE"));
								planChargesVal.put("PRODUCT_CODE",
										json.optString("PRODUCT_CODE"));
								planChargesVal.put("PLAN_CODE",
										json.optString("PLAN_CODE"));
								if (json.has("PLAN_CODE")) {
									planChargesVal.put("PLAN_CODE",
											json.optString("PLAN_CODE"));
								} else if (json.has("plan_code")) {
									planChargesVal.put("PLAN_CODE",
											json.optString("plan_code"));
								}

								if (json.has("FOOTNOTEREMARKS")) {
									planChargesVal
											.put("FOOTNOTEREMARKS",
													json.getString("FOOTNOTEREMARKS"));
								} else {
									planChargesVal.put("FOOTNOTEREMARKS", "");
								}
								if (json.has("TALKVALUE")) {
									planChargesVal.put("TALKVALUE",
											json.getString("TALKVALUE"));
								} else {
									planChargesVal.put("TALKVALUE", "");
								}
								if (json.has("VALIDITY")) {
									planChargesVal.put("VALIDITY",
											json.getString("VALIDITY"));
								} else {
									planChargesVal.put("VALIDITY", "");
								}
								if (json.has("GRACEPERIOD")) {
									planChargesVal.put("GRACEPERIOD",
											json.getString("GRACEPERIOD"));
								} else {
									planChargesVal.put("GRACEPERIOD", "");
								}
								if (json.has("RETAIN")) {
									planChargesVal.put("RETAIN",
											json.getString("RETAIN"));
								} else {
									planChargesVal.put("RETAIN", "");
								}
								m_hshPlanCharges.put(
										json.optString("PLAN_NAME"),
										planChargesVal);

								plans.add(json.getString("PLAN_NAME"));

								plans_autoview.setAdapter(new ArrayAdapter<String>(
										getApplicationContext(),
										R.layout.list_item, plans));

								if (json.has("SIM_TYPES")) {
									JSONArray m_jsonArray = json
											.getJSONArray("SIM_TYPES");

									int nLength = m_jsonArray.length();

									List<String> lst_Values = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_Codes = new LinkedHashMap<String, String>();
									for (int i = 0; i < nLength; i++) {
										JSONObject jsonobjectvalues = m_jsonArray
												.getJSONObject(i);

										String strCode = jsonobjectvalues
												.getString("DD_CODE");
										String strValue = jsonobjectvalues
												.getString("DD_VALUE");
										lst_Values.add(strValue);
										hsh_Codes.put(strValue, strCode);
									}

									m_hshComFieldsData.put("sim_type",
											hsh_Codes);
									final AutoCompleteTextView autoTxtVw_sim_type = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("sim_type");
									ArrayAdapter<String> m_Sim_Type = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item,
											lst_Values);
									autoTxtVw_sim_type.setText("");
									autoTxtVw_sim_type.setThreshold(1);

									autoTxtVw_sim_type
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_sim_type
															.showDropDown();
												}
											});

									autoTxtVw_sim_type
											.setAdapter(m_Sim_Type);
								}

								if (!m_strTypeofSim.equalsIgnoreCase("")) {
									setValue("sim_type", m_strTypeofSim);
								}
								if (m_strplan_Name != null
										&& !m_strplan_Name
												.equalsIgnoreCase("")) {
									setValue("plan_code", m_strplan_Name);
									System.out.println("PLAN_NAME 12 : " + m_strplan_Name);
									if (m_strType
											.equalsIgnoreCase("PREPAID")
											&& 
											!getValue("remarks").equalsIgnoreCase("SIM REPLACEMENT")) {
										if (m_strplan_Name.toUpperCase()
												.contains("CTOP")) {
											isCTOPUPJob = true;
										}
                                   }
								 }
							} else {
								plans_autoview.setAdapter(new ArrayAdapter<String>(
										getApplicationContext(),
										R.layout.list_item, plans));
								m_alert.AppAlert(getResources().getString(
										R.string.txt_err), strMessage,
										"1");
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						Get_TariffPlans();

					} else {
						
						// Retailer/DSA selection, only for case 1
						String strRemarks = getValue("remarks");

						if ((m_nCase == 1)
								&& m_appSettings.getAppSetting("UserFlag")
								.equalsIgnoreCase("3")
								&& (strRemarks
								.equalsIgnoreCase("MNP Dealer CAF") || strRemarks
								.equalsIgnoreCase("Dealer CAF"))) {
							Get_DSA_List();
						}
					
					}

				}

				else if ((m_task.m_nCase == 58)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject jsonobject;
						try {

							jsonobject = new JSONObject(strResult);

							String strResponseStatus = "";
							String strResponseMessage = "";
							if (jsonobject.has("STATUS")) {
								strResponseStatus = jsonobject
										.getString("STATUS");
							}
							if (jsonobject.has("MESSAGE")) {
								strResponseMessage = jsonobject
										.getString("MESSAGE");
							}

							if (strResponseStatus.equalsIgnoreCase("0")) {
								if (jsonobject.has("DATA")) {
									m_hsh_FRC_Plaans.clear();
									m_lst_Frc_Plans.clear();

									JSONArray frc_planData_array = jsonobject
											.getJSONArray("DATA");

									int nLength = frc_planData_array.length();
									for (int i = 0; i < nLength; i++) {

										JSONObject jsonobjectvalues = frc_planData_array
												.getJSONObject(i);

										HashMap<String, String> hsh_frc_Plans_details = new HashMap<String, String>();

										hsh_frc_Plans_details.put("FRC_ID",
												jsonobjectvalues
														.getString("FRC_ID"));
										hsh_frc_Plans_details
												.put("FRC_NAME",
														jsonobjectvalues
																.getString("FRC_NAME"));
										hsh_frc_Plans_details
												.put("FRC_AMT",
														jsonobjectvalues
																.getString("FRC_AMT"));
										hsh_frc_Plans_details
												.put("FRC_DESC",
														jsonobjectvalues
																.getString("FRC_DESC"));
										hsh_frc_Plans_details.put("FRC_CATEGORY", jsonobjectvalues.optString("FRC_CATEGORY"));

										m_hsh_FRC_Plaans.put(
												jsonobjectvalues
														.getString("FRC_NAME"),
												hsh_frc_Plans_details);

										m_lst_Frc_Plans
												.add(jsonobjectvalues
														.getString("FRC_NAME"));
									}

									if (m_lst_Frc_Plans.size() > 0) {
										m_text_msg.setVisibility(View.GONE);
										m_rl_receipt_close
												.setVisibility(View.GONE);

										m_ll_frc_type_selection
												.setVisibility(View.VISIBLE);

										m_tv_title.setText("FRC");
										m_iv_icon.setVisibility(View.GONE);

										m_auto_Frc_type_selection.setText("");
										final ArrayAdapter<String> arr_Repayment = new ArrayAdapter<String>(
												getApplicationContext(),
												R.layout.list_item,
												m_lst_Frc_Plans);
										m_auto_Frc_type_selection
												.setAdapter(arr_Repayment);
										m_ll_frc_selection
												.setVisibility(View.VISIBLE);
										m_btn_frc.setVisibility(View.GONE);
										ll_non_frc.setVisibility(View.GONE);
										m_but_close_bottom
												.setVisibility(View.VISIBLE);

									} else {
										m_alert.showToast(getString(R.string.txt_frcnoplan));
									}

								}

							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				/**** IMEI details *****/
				else if (((m_task.m_nCase == 40))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject jsonobject;
						try {

							jsonobject = new JSONObject(strResult);

							String strResponseStatus = "";
							String strResponseMessage = "";
							if (jsonobject.has("STATUS")) {
								strResponseStatus = jsonobject
										.getString("STATUS");
							}
							if (jsonobject.has("MESSAGE")) {
								strResponseMessage = jsonobject
										.getString("MESSAGE");
							}

							if (strResponseStatus.equalsIgnoreCase("0")) {
								if (jsonobject.has("IMEI_LIST")) {
									JSONArray jsonArray = jsonobject.getJSONArray("IMEI_LIST");
									List<String> lstIMEIDetails = new ArrayList<String>();

									JSONObject jsonobj;
									String strIMEINO = "";
									for (int i = 0; i < jsonArray.length(); i++) {
										jsonobj = jsonArray.getJSONObject(i);
										if (jsonobj != null) {
											strIMEINO = jsonobj.optString("IMEI_NO");
										}
										lstIMEIDetails.add(strIMEINO);
									}
									if(lstIMEIDetails.size()>0)
									{
										ll_imei_list.setVisibility(View.VISIBLE);
										m_StrIMEINO = lstIMEIDetails.get(0);
									}
									imei_adapter = new IMEIAdapter(lstIMEIDetails);
									list_imei.setAdapter(imei_adapter);
									imei_adapter.notifyDataSetChanged();
								}
							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
												strResponseMessage,
												"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				else if (((m_task.m_nCase == 57))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseStatus = "";
							String strResponseMessage = "";
							if (jsonobject.has("STATUS")) {
								strResponseStatus = jsonobject
										.getString("STATUS");
							}
							if (jsonobject.has("MESSAGE")) {
								strResponseMessage = jsonobject
										.getString("MESSAGE");
							}

							if (strResponseStatus.equalsIgnoreCase("0")) {
								m_btn_frc.setVisibility(View.GONE);
								ll_non_frc.setVisibility(View.GONE);
								m_btn_new_caf.setVisibility(View.VISIBLE);
								m_Submit_close_Button.setVisibility(View.VISIBLE);
								m_rl_receipt_close.setVisibility(View.VISIBLE);

								m_alert.showToast(strResponseMessage);
								m_text_msg.setVisibility(View.VISIBLE);

								m_ll_frc_type_selection.setVisibility(View.GONE);
								m_auto_Frc_type_selection.setText("");

								m_ll_frc_amount_dts.setVisibility(View.GONE);
								m_tv_frc_amount.setText("");
								m_tv_mobile_no.setText("");
								m_tv_frc_desc.setText("");
								m_ll_gsm_validation.setVisibility(View.GONE);
								m_et_pin.setText("");

								m_ll_continue_submit_close.setVisibility(View.GONE);
								m_btn_continue.setVisibility(View.VISIBLE);

								m_but_submit.setVisibility(View.GONE);
								m_but_close_bottom.setVisibility(View.GONE);

								m_bFRC_done = true;
								m_Submit_close_Button.setEnabled(true);

							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (((m_task.m_nCase == 68))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");

					} else {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseMessage = "";

							strResponseMessage = jsonobject
									.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {
								if (m_IsAgent == 2) {
									m_appSettings.setAppSetting("CUST_OTP_MOB_NO", m_strchangemobile);
									((TextView) findViewById(R.id.txt_cust_otp_no)).setText(m_appSettings
											.getAppSetting("CUST_OTP_MOB_NO"));
								}
								m_alert.showToast(strResponseMessage);

								if (jsonobject.has("AGENT_OTP")) {
									String AGENT_OTP = jsonobject.getString("AGENT_OTP");
									AGENT_OTP = new CRSAuthenticate().Decrypt(AGENT_OTP);
									m_appSettings.setAppSetting("AGENT_OTP", AGENT_OTP);
									Rsend_Otp_Timer(true);
								}
								if (jsonobject.has("CUST_OTP")) {
									String CUST_OTP = jsonobject.getString("CUST_OTP");
									CUST_OTP = new CRSAuthenticate().Decrypt(CUST_OTP);
									m_appSettings.setAppSetting("CUST_OTP", CUST_OTP);
									Rsend_Otp_Timer(false);
								}

								if (jsonobject.has("AGENT_TX_ID")) {
									String AGENT_TX_ID = jsonobject.getString("AGENT_TX_ID");
									m_appSettings.setAppSetting("AGENT_OTP_TX_ID", AGENT_TX_ID);
								}
								if (jsonobject.has("CUST_TX_ID")) {
									String CUST_TX_ID = jsonobject.getString("CUST_TX_ID");
									m_appSettings.setAppSetting("CUST_OTP_TX_ID", CUST_TX_ID);
								}

							} else {

								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (((m_task.m_nCase == 84))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseMessage = "";

							strResponseMessage = jsonobject
									.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {

								m_alert.showToast(strResponseMessage);

								if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
									//SIM REPLACEMENT
									upload_to_Unipac();
								}else {

									// skip dedupe when it was already done for this job
									if (!is_doneDedupe) {
										Get_DedupCount();
									} else {
										upload_to_Unipac();
									}
								}								


							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else if ((m_task.m_nCase == 80)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase(""))

					{
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {

						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);
							
							String strResponseMessage = "";

							strResponseMessage = jsonobject
									.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {
								m_alert.showToast(strResponseMessage);
								
								String m_strotp = "";
								if(jsonobject.has("OTP"))
								{
									m_strotp=jsonobject.getString("OTP");
									m_strotp = new CRSAuthenticate().Decrypt(m_strotp);
								}
								String strIsResend = jsonobject.optString("isResend");
								
								String strOTPTxnId="";
								if(jsonobject.has("OTP_TXN_ID"))
								{
									strOTPTxnId=jsonobject.getString("OTP_TXN_ID");
								}
								
								if(strIsResend.equalsIgnoreCase("true"))
								{
									resend_timer();
								} else {
									validate_otp_dlg(m_strotp, strOTPTxnId, strIsResend);
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err),
										strResponseMessage, "1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if ((m_task.m_nCase == 81)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						if (mOTPTimer != null) {
							mOTPTimer.cancel();
						}
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseMessage = "";

							strResponseMessage = jsonobject
									.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {

								m_alert.showToast(strResponseMessage);

								if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
									//SIM REPLACEMENT
									upload_to_Unipac();
								}else {

									Get_DedupCount();								
								}


								
							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else if (((m_task.m_nCase == 74))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");
					} else {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseMessage = "";
							strResponseMessage = jsonobject.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {								
								
								m_Is_timestamp_Done=true;							

								if(jsonobject.has("SYS_TIME"))
								{							
									m_strtimestamp=jsonobject.optString("SYS_TIME");
									m_appSettings.setAppSetting("SYS_TIME",m_strtimestamp);

									SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
									try {
										Date date =format.parse(m_strtimestamp);

										SimpleDateFormat form=new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
										m_strtimestamp =form.format(date);
									}
									catch (ParseException e) {
										e.printStackTrace();
									}

									m_strtimestamp=m_strtimestamp.replace("-", ":");
									m_appSettings.setAppSetting(m_strImageField,m_strtimestamp);

									Capture_Imagetimestamp();
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err),
										strResponseMessage, "1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}       
					}
				}
				else if (((m_task.m_nCase == 75))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Prolem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");							
					} else {
						JSONObject jsonobject;
						try 
						{
							jsonobject = new JSONObject(strResult);

							String strResponseMessage ="";
							strResponseMessage = jsonobject.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) 
							{
								if (jsonobject.has("PIN_CODE_DTLS")) {
									JSONArray jsonArray = jsonobject.getJSONArray("PIN_CODE_DTLS");
									JSONObject jsonobject_values;
									int m_nArray_Length = jsonArray.length();

									if (m_nArray_Length > 0) {
										List<String> Districts_lst = new ArrayList<String>();
										LinkedHashMap<String, String> hsh_Districts_DATA = new LinkedHashMap<String, String>();

										String strDISTRICT = "";String strSTATE = "";
										for(int i=0;i<jsonArray.length();i++){
											jsonobject_values=jsonArray.getJSONObject(i);

											strDISTRICT=jsonobject_values.optString("DISTRICT");
											strSTATE=jsonobject_values.optString("STATE");

											Districts_lst.add(strDISTRICT);
											hsh_Districts_DATA.put(strDISTRICT,strDISTRICT);
										}

										if(is_FromQr)
										{
											if (getValue("customer_type").equalsIgnoreCase("Local")) {
												Load_outstation_states("perm_addr_state",true,strSTATE);
											}												
											setValueEmptyAndEnable("perm_addr_state", strSTATE);	

											if (m_strType_of_Subscriber.equalsIgnoreCase("Foreign")) {
												setValueEmptyAndEnable("perm_addr_district", strDISTRICT);			
											}else{
												Load_district_array("perm_addr_district", Districts_lst, hsh_Districts_DATA);

												if (Districts_lst.size() == 1) 
												{
													setValueEmptyAndEnable("perm_addr_district", strDISTRICT);
												}
											}


											if (getValue("customer_type").equalsIgnoreCase("Local")) {
												Load_outstation_states("loc_addr_state",true,strSTATE);
												setValueEmptyAndEnable("loc_addr_state", strSTATE);
												Load_district_array("loc_addr_district", Districts_lst, hsh_Districts_DATA);

												if (Districts_lst.size() == 1) 
												{
													setValueEmptyAndEnable("loc_addr_district", strDISTRICT);
												}

												mStr_LocPIN = getValue("loc_addr_pin");
											} else {																								
												mStr_permPIN = getValue("perm_addr_pin");
											}

											is_FromQr=false;
										}
										else{
											if(m_nPINCase==1){
												mStr_LocPIN = getValue("loc_addr_pin");
												if (getValue("customer_type").equalsIgnoreCase("Local")) {
													Load_outstation_states("loc_addr_state",true,strSTATE);
													Load_outstation_states("perm_addr_state",true,strSTATE);
												}									
												setValueEmptyAndEnable("loc_addr_state",strSTATE);												
												Load_district_array("loc_addr_district", Districts_lst, hsh_Districts_DATA);
												if (Districts_lst.size() == 1) 
												{
													setValueEmptyAndEnable("loc_addr_district", strDISTRICT);
												}

											}else if(m_nPINCase==2){
												mStr_permPIN = getValue("perm_addr_pin");
												if (getValue("customer_type").equalsIgnoreCase("Local")) {
													Load_outstation_states("perm_addr_state",true,strSTATE);
												}									
												if (m_strType_of_Subscriber.equalsIgnoreCase("Foreign")) {
													setValueEmptyAndEnable("perm_addr_district", strDISTRICT);			
												}else{
													Load_district_array("perm_addr_district", Districts_lst, hsh_Districts_DATA);
													if (Districts_lst.size() == 1) 
													{
														setValueEmptyAndEnable("perm_addr_district", strDISTRICT);
													}
												}
												setValueEmptyAndEnable("perm_addr_state",strSTATE);											
											}
										}

									}
								}

							} else {
								is_FromQr=false;
								
								if(m_nPINCase==0){
									setDesableFiel_AND_Empty("perm_addr_district");
									setDesableFiel_AND_Empty("perm_addr_state");
									if (getValue("customer_type").equalsIgnoreCase("Local")) {
										setDesableFiel_AND_Empty("loc_addr_district");
										setDesableFiel_AND_Empty("loc_addr_state");
									}
								}else if(m_nPINCase==1){
									setDesableFiel_AND_Empty("loc_addr_district");
									setDesableFiel_AND_Empty("loc_addr_state");
								}else if(m_nPINCase==2){
									setDesableFiel_AND_Empty("perm_addr_district");
									setDesableFiel_AND_Empty("perm_addr_state");
								}

								if (strResponseStatus.equalsIgnoreCase("0")) {
									m_alert.AppAlert(getResources().getString(R.string.txt_info),strResponseMessage, "3");
								}
								else{
									m_alert.AppAlert(getResources().getString(R.string.txt_err),strResponseMessage, "1");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}  
					}
				} else if (((m_task.m_nCase == 76))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");							
					} else {
						try {
							JSONObject json = new JSONObject(strResult);

							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");

							if (strStatus.equalsIgnoreCase("0")) {

								if (json.has("STATES_DATA")) {
									List<String> lstStates = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_States_DATA = new LinkedHashMap<String, String>();
									LinkedHashMap<String, String> hshStatesCode_DATA = new LinkedHashMap<String, String>();
									JSONArray jsonArray_Values = json.getJSONArray("STATES_DATA");

									JSONObject jsonobject_values;
									String strStateCode = "";String strStateName = "";
									for(int i=0;i<jsonArray_Values.length();i++){
										jsonobject_values=jsonArray_Values.getJSONObject(i);

										strStateCode=jsonobject_values.getString("DD_CODE");
										strStateName=jsonobject_values.getString("DD_VALUE");

										lstStates.add(strStateName);
										hsh_States_DATA.put(strStateName,strStateCode);
										hshStatesCode_DATA.put(strStateCode,strStateName);
									}
									ArrayAdapter<String> m_Arr_State = new ArrayAdapter<String>(getApplicationContext(),
											R.layout.list_item, lstStates);

									m_hshComFieldsData.put("perm_addr_state",hsh_States_DATA);
									m_hshComFieldCodesData.put("perm_addr_state",hshStatesCode_DATA);
									AutoCompleteTextView autoTxtVw_perm_addr_state = (AutoCompleteTextView) m_ScrollView.findViewWithTag("perm_addr_state");

									autoTxtVw_perm_addr_state.setAdapter(m_Arr_State);

									if (getValue("customer_type").equalsIgnoreCase("Local")) {
										ArrayAdapter<String> m_Arr_State_Loc = new ArrayAdapter<String>(getApplicationContext(),
												R.layout.list_item, lstStates);

										m_hshComFieldsData.put("loc_addr_state",hsh_States_DATA);
										m_hshComFieldCodesData.put("loc_addr_state",hshStatesCode_DATA);
										AutoCompleteTextView autoTxtVw_loc_addr_state = (AutoCompleteTextView) m_ScrollView.findViewWithTag("loc_addr_state");

										autoTxtVw_loc_addr_state.setAdapter(m_Arr_State_Loc);
									} 
								}

								if (json.has("OTHER_STATES_DATA")) {
									List<String> lstOtherStates = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_OtherStates_DATA = new LinkedHashMap<String, String>();
									LinkedHashMap<String, String> hshOtherStatesCode_DATA = new LinkedHashMap<String, String>();
									JSONArray jsonArrayOtherStates = json.getJSONArray("OTHER_STATES_DATA");

									JSONObject jsonobject_values;
									String strStateCode = "";String strStateName = "";
									for(int i=0;i<jsonArrayOtherStates.length();i++){
										jsonobject_values=jsonArrayOtherStates.getJSONObject(i);

										strStateCode=jsonobject_values.getString("DD_CODE");
										strStateName=jsonobject_values.getString("DD_VALUE");

										lstOtherStates.add(strStateName);
										hsh_OtherStates_DATA.put(strStateName,strStateCode);
										hshOtherStatesCode_DATA.put(strStateCode,strStateName);
									}


									if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
										ArrayAdapter<String> m_Arr_OtherState_Loc = new ArrayAdapter<String>(
												getApplicationContext(), R.layout.list_item, lstOtherStates);

										m_hshComFieldsData.put("loc_addr_state",hsh_OtherStates_DATA);
										m_hshComFieldCodesData.put("loc_addr_state",hshOtherStatesCode_DATA);
										AutoCompleteTextView autoTxtVw_loc_addr_state = (AutoCompleteTextView) m_ScrollView.findViewWithTag("loc_addr_state");

										autoTxtVw_loc_addr_state.setAdapter(m_Arr_OtherState_Loc);
									}
								} 							
							} else if (strStatus.equalsIgnoreCase("1")) {
								m_alert.AppAlert(
										getResources().getString(R.string.txt_info), strMessage,
										"1");

							}else {
								m_alert.AppAlert(
										getResources().getString(R.string.txt_err), strMessage,
										"1");

							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if (((m_task.m_nCase == 9))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert", "Server Problem");
					} else {
						String strResult1 = "";

						strResult1 = new JsonParser().ParseJsonResponse(
								strResult, m_task.m_nCase);
						if (strResult1.equalsIgnoreCase("true")) {
							deleteImages();

							File sdir = new File(new NewFileUtils()
									.getRootDir(this), "KYC_Onboard/images");
							File sourcezipfilepath = new File(sdir,
									m_strSimNumber + ".zip");
							if (sourcezipfilepath.exists()) {
								sourcezipfilepath.delete();
							}
							if (m_nFrom == 1) {
								m_dbHandler.storeUniqueKey(m_strSimNumber);

								printReceipt();
							} else {
								SimAllotment_latest.nResultCode = 1;
								setResult(1);
								if (m_nFrom == 2 || m_nFrom == 3) {
									deleteImages();
									m_dbHandler.deleteData1(m_strSimNumber);
								}
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.toast_uploadsuccess),
										Toast.LENGTH_LONG).show();

								AuditLog.AuditLogWriter(
										m_appSettings
												.getAppSetting("userName"),
										m_strSimNumber, "Upload Success",
										"Deleted Job from Job Table");
								finish();
								overridePendingTransition(
										R.anim.slide_in_left,
										R.anim.slide_out_right);
							}
						} else if (strResult1 != null
								&& !strResult1.equalsIgnoreCase("")) {
							m_alert.errorAlert("Alert", strResult1);
						} else {
							m_alert.errorAlert("Alert", "Server Problem");
						}

					}
				} else if (((m_task.m_nCase == 10))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert", "Server Problem");
					} else {
						String strRespone = "";

						strRespone = new JsonParser().ParseJsonResponse(
								strResult, m_task.m_nCase);
						String split[] = strRespone.split("~");

						if (split[0].equalsIgnoreCase("data")) {
							if (split[1].contains("UploadDocs")) {

								XMLParser parser = new XMLParser(
										getApplicationContext());
								NodeList nl = parser.getDomElement(split[1])
										.getElementsByTagName("UploadDocs");

								for (int i = 0; i < nl.getLength(); i++) {
									Element e = (Element) nl.item(i);
									String strMessage = parser
											.getValue(e, "message");

									if (strMessage
											.equalsIgnoreCase("success")) {

										AuditLog.AuditLogWriter(m_appSettings
												.getAppSetting("userName"),
												m_strSimNumber, "Upload",
												"UPLOADEDIMAGE ");

										deleteImages();

										File sdir = new File(
												new NewFileUtils()
														.getRootDir(this),
												"KYC_Onboard/images");
										File sourcezipfilepath = new File(
												sdir, m_strSimNumber + ".zip");

										if (sourcezipfilepath.exists()) {
											sourcezipfilepath.delete();
										}
										if (m_nFrom == 1) {
											SimpleDateFormat m_sdf = new SimpleDateFormat(
													"dd-MM-yyyy HH:mm:ss",
													Locale.ENGLISH);
											String strCaptureDateTime = m_sdf
													.format(Calendar
															.getInstance()
															.getTime());

											m_dbHandler
													.storeUniqueKey(m_strSimNumber);
											printReceipt();
										} else {
											SimAllotment_latest.nResultCode = 1;
											setResult(1);
											if (m_nFrom == 2
													|| m_nFrom == 3) {
												deleteImages();
												m_dbHandler
														.deleteData1(m_strSimNumber);
											}
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.toast_uploadsuccess),
													Toast.LENGTH_LONG).show();

											AuditLog.AuditLogWriter(
													m_appSettings
															.getAppSetting("userName"),
													m_strSimNumber,
													"Upload Success",
													"Deleted Job from Job Table");
											finish();
											overridePendingTransition(
													R.anim.slide_in_left,
													R.anim.slide_out_right);
										}

									} else if (strMessage != null
											&& !strMessage.equalsIgnoreCase("")) {
										m_alert.errorAlert("Alert", strMessage);
									} else {
										m_alert.errorAlert(
												"Alert",
												"Image and Data Upload:Empty message from server response");
									}
								}
							} else if (split[1] != null
									&& !split[1].equalsIgnoreCase("")) {
								m_alert.errorAlert("Alert", split[1]);
							} else {
								m_alert.errorAlert("Alert", "Server Problem");
							}
						} else {
							if (split[1].equalsIgnoreCase("RMErr1")
									|| split[1].equalsIgnoreCase("RMErr2")
									|| split[1].equalsIgnoreCase("RMErr3")) {
								errorAlert(getString(R.string.alert),
										getString(R.string.json_error1));
							} else {
								m_alert.errorAlert(getString(R.string.alert), split[1]);
							}
						}
					}
				} else if ((m_task.m_nCase == 21)) {
					if (strResult == null || strResult.equalsIgnoreCase("")) {
						AuditLog.AuditLogWriter(
								m_appSettings.getAppSetting("userName"),
								m_strSimNumber, "Upload Aadhar hit",
								"Updating Aadhar fail");

						successSound();
						showAuthSuccessAlert();
					} else {
						JSONObject json = new JSONObject(strResult);
						if (json.has("Status")) {
							String strStatus = json.getString("Status");
							if (strStatus.equalsIgnoreCase("success")) {

								AuditLog.AuditLogWriter(
										m_appSettings.getAppSetting("userName"),
										m_strSimNumber, "Upload Aadhar hit",
										"Updating Aadhar Success");
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");					
								
								m_appSettings.setAppSetting("AadharNumber",m_et_Agent_Aadhar_No.getText().toString());
								successSound();
								showAuthSuccessAlert();
							} else {
								AuditLog.AuditLogWriter(
										m_appSettings.getAppSetting("userName"),
										m_strSimNumber, "Upload Aadhar hit",
										"Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						} else {
							AuditLog.AuditLogWriter(
									m_appSettings.getAppSetting("userName"),
									m_strSimNumber, "Upload Aadhar hit",
									"Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					}
				} else if (((m_task.m_nCase == 22))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");							
					} else {
						JSONObject jsonobject;
						try 
						{
							jsonobject = new JSONObject(strResult);

							String strResponseMessage ="";
							strResponseMessage = jsonobject.getString("MESSAGE");

							String strResponseStatus = jsonobject.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) 
							{
								// pad the receipt sequence number to four digits
								String specific_value = jsonobject.getString("RECEIPT_SEQ_NO");
								int length = specific_value.length();
								switch (length) {
								case 0:
									specific_value = "0000";
									break;
								case 1:
									specific_value = "000" + specific_value;
									break;
								case 2:
									specific_value = "00" + specific_value;
									break;
								case 3:
									specific_value = "0" + specific_value;
									break;
								}

								LinkedHashMap<String, String> hsh_constants = m_hshComFieldsData.get("connection_type");
								String connectionTye;
								if (!m_strType.equalsIgnoreCase("")) {
									connectionTye = hsh_constants
											.get(m_strType);
								} else {
									connectionTye = hsh_constants
											.get("PREPAID");
								}
								SimpleDateFormat simpdat = new SimpleDateFormat(
										"yy");
								String presentyear = simpdat.format(Calendar
										.getInstance().getTime());

								m_strReceipt_No = connectionTye
										+ m_appSettings
										.getAppSetting("UserCode")
										+ presentyear + specific_value;

								if(jsonobject.has("DATE_TIME")){
									m_strServerTime= jsonobject.getString("DATE_TIME");
								}


								if (jsonobject.has("CAF_LIST")) {
									JSONArray jsonArray = jsonobject
											.getJSONArray("CAF_LIST");

									JSONObject jsonobject_values;
									int m_nArray_Length = jsonArray.length();

									List<String> remarks1 = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_remarks_DATA = new LinkedHashMap<String, String>();

									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {
										jsonobject_values = jsonArray
												.getJSONObject(i);

										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");

										remarks1.add(strDD_VALUE);

										hsh_remarks_DATA.put(strDD_VALUE,
												strDD_CODE);

									}

									if (!remarks1.contains("FANCY")) {
										strDD_VALUE = "FANCY";
										remarks1.add(strDD_VALUE);

										hsh_remarks_DATA.put(strDD_VALUE,
												strDD_VALUE);
									}


									
									m_hshComFieldsData.put("remarks",
													hsh_remarks_DATA);

									final AutoCompleteTextView autoTxtVw = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("remarks");
									ArrayAdapter<String> arr_field_data_keys12 = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, remarks1);
									autoTxtVw.setText("");
									autoTxtVw.setThreshold(1);

									autoTxtVw.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											autoTxtVw.showDropDown();
										}
									});

									autoTxtVw
											.setAdapter(arr_field_data_keys12);

									if (m_nCase == 2) {
											setValue("visa_type","Tourist Visa");
											setValue("remarks", "CAF Entry Mobile");
											hideView("sim_type");
											if (isConnectingToInternet()) {
												GetPlans(getValue("remarks"));
											} else {
												m_alert.showToast(getResources().getString(R.string.network_off));
											}									
									}

									if (jsonobject.has("CAF_SEQ_NO")) {
										m_strCaF_No = jsonobject
												.getString("CAF_SEQ_NO");
									}
									if (m_nCase == 0) {
										setValue("caf_no", "BE" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									} else if (m_nCase == 2) {
										setValue("caf_no", "BV" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
								}

							} else if (strResponseStatus.equalsIgnoreCase("1")) {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_info),
										strResponseMessage,
										"3");
							} else {
								m_alert.AppAlert(
										getResources().getString(
												R.string.txt_err),
										strResponseMessage,
										"1");
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if (((m_task.m_nCase == 28))) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server), "1");						
					} else {
						try {
							JSONObject json = new JSONObject(strResult);

							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");

							if (strStatus.equalsIgnoreCase("0")) {							
								if (json.has("tariff_plan")) {
									JSONArray jsonArray = json
											.getJSONArray("tariff_plan");
									int m_nArray_Length = jsonArray.length();

									List<String> available_Plans = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_Plans_DATA = new LinkedHashMap<String, String>();

									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {
										JSONObject jsonobject_values = jsonArray
												.getJSONObject(i);

										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");

										if(jsonobject_values.has("ACTIVATION_CHARGES")){
											m_hshTariff_Act_Charges.put(strDD_VALUE, jsonobject_values.getString("ACTIVATION_CHARGES"));
										}else{
											m_hshTariff_Act_Charges.put(strDD_VALUE, "0");
										}
										if(jsonobject_values.has("PLANCHARGE")){
										m_hshTariff_Plan_Charges.put(strDD_VALUE, jsonobject_values.getString("PLANCHARGE"));
										}else{
											m_hshTariff_Plan_Charges.put(strDD_VALUE, "0");
										}										
										available_Plans.add(strDD_VALUE);
										hsh_Plans_DATA.put(strDD_VALUE,
												strDD_CODE);
									}
									
									m_hshComFieldsData.put("tariff_plan",hsh_Plans_DATA);
									
									final AutoCompleteTextView autoTxtVw_Plans = (AutoCompleteTextView) m_ScrollView.findViewWithTag("tariff_plan");
									ArrayAdapter<String> m_Arr_Plans = new ArrayAdapter<String>(getApplicationContext(),
											R.layout.list_item, available_Plans);
									autoTxtVw_Plans.setText("");
									autoTxtVw_Plans.setThreshold(1);

									autoTxtVw_Plans.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											autoTxtVw_Plans.showDropDown();
										}
									});
									autoTxtVw_Plans.setAdapter(m_Arr_Plans);
								}

								String strRemarks = getValue("remarks");

								if ((m_nCase == 1)
										&& m_appSettings.getAppSetting("UserFlag")
										.equalsIgnoreCase("3")
										&& (strRemarks
										.equalsIgnoreCase("MNP Dealer CAF") || strRemarks
										.equalsIgnoreCase("Dealer CAF"))) {
									Get_DSA_List();
								} else if (checkZone()) {
									Get_West_Combo_Fields();
								}
							} else if (strStatus.equalsIgnoreCase("1")) {
								m_alert.AppAlert(getResources().getString(R.string.txt_info), strMessage,
										"3");						
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), strMessage,
										"1");
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}						

					}
				} else if ((m_task.m_nCase == 29)) {
					if (strResult == null || strResult.equalsIgnoreCase("")) {
						if (m_nCase == 0) {
							Aadhar_upload_error_Alert(
									getResources().getString(R.string.txt_Msg),
									getResources().getString(
											R.string.txt_error_server));
						} else {
							m_alert.AppAlert(
									getResources().getString(R.string.txt_err),
									getString(R.string.txt_error_server),
									"1");
						}
					} else {
						JSONObject json = new JSONObject(strResult);
						if (json.has("Status")) {
							String strStatus = json.getString("Status");
							if (strStatus != null
									&& (strStatus
									.equalsIgnoreCase("SessionMismatch") || strStatus
									.equalsIgnoreCase("SessionEmpty"))) {
								AppAlert(
										getResources()
												.getString(R.string.txt_Msg),
										getResources().getString(
												R.string.txt_session_exp));
							} else {

								upload_to_Unipac();
							}
						} else {
							m_alert.AppAlert(
									getResources().getString(R.string.txt_err),

									strResult, "1");

						}
					}
				} else if ((m_task.m_nCase == 30)) {
					if (strResult == null || strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject json = new JSONObject(strResult);
						if (json.has("status")) {
							String strStatus = json.getString("status");
							if (strStatus != null
									&& strStatus.equalsIgnoreCase("true")) {
								if (json.has("DealersList")) {
									JSONArray jsonArray = json
											.getJSONArray("DealersList");
									int m_nArray_Length = jsonArray.length();

									List<String> available_Dealers = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_Dealers_DATA = new LinkedHashMap<String, String>();

									String strDD_Name = "", strDD_Code = "";
									for (int i = 0; i < m_nArray_Length; i++) {
										JSONObject jsonobject_values = jsonArray
												.getJSONObject(i);

										if (jsonobject_values
												.has("DealerName")) {
											strDD_Name = jsonobject_values
													.getString("DealerName");
										}
										if (jsonobject_values
												.has("DealerCode")) {
											strDD_Code = jsonobject_values
													.getString("DealerCode");
										}

										hsh_Dealers_DATA.put(strDD_Name,
												strDD_Code);

										available_Dealers.add(strDD_Name);
									}

									m_hshComFieldsData.put("DSA",
											hsh_Dealers_DATA);
									final AutoCompleteTextView autoTxtVw_Dealers = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("DSA");
									ArrayAdapter<String> m_Arr_Dealers = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item,
											available_Dealers);
									autoTxtVw_Dealers.setText("");
									autoTxtVw_Dealers.setThreshold(1);

									autoTxtVw_Dealers
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_Dealers
															.showDropDown();
												}
											});
									autoTxtVw_Dealers.setAdapter(m_Arr_Dealers);
								}
							} else {
								m_alert.AppAlert(
										getResources().getString(R.string.txt_info),
										strStatus,
										"3");
							}
						} else {

							m_alert.AppAlert(getResources().getString(R.string.txt_err),

									strResult, "1");

						}
					}
					if (checkZone()) {
						Get_West_Combo_Fields();
					}
				} else if ((m_task.m_nCase == 31)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(strResult);

							String strResponseMessage = "";
							strResponseMessage = jsonobject
									.getString("MESSAGE");

							String strResponseStatus = jsonobject
									.getString("STATUS");
							if (strResponseStatus.equalsIgnoreCase("0")) {
								if (jsonobject.has("SEARCH_DATA")) {
									m_hshDealer_Details.clear();
									JSONArray DEALER_DATA = jsonobject
											.getJSONArray("SEARCH_DATA");
									JSONObject jsonobject_dealer_id;

									String Dealer_Code = "";
									String DisplayName = "";
									int length = DEALER_DATA.length();

									LinkedHashMap<String, String> hsh_Dealer_details;
									for (int i = 0; i < length; i++) {
										jsonobject_dealer_id = DEALER_DATA
												.getJSONObject(i);
										Dealer_Code = jsonobject_dealer_id
												.getString("DEALER_CODE");
										DisplayName = jsonobject_dealer_id
												.getString("DISPLAY_VALUE");
										hsh_Dealer_details = new LinkedHashMap<String, String>();
										hsh_Dealer_details.put("DEALER_CODE",
												Dealer_Code);
										hsh_Dealer_details
												.put("DEALER_NAME",
														jsonobject_dealer_id
																.getString("DEALER_NAME"));
										hsh_Dealer_details.put("CTOPNO",
												jsonobject_dealer_id
														.getString("CTOPNO"));
										m_hshDealer_Details.put(DisplayName,
												hsh_Dealer_details);

									}
									List<String> lstDealerNames = new ArrayList<String>(m_hshDealer_Details.keySet()); 

									ArrayAdapter<String> m_Arr_Dealers = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, lstDealerNames);
									m_autoRetailerText.setAdapter(m_Arr_Dealers);

									// hide the keyboard, then show the dealer list
									InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											m_autoRetailerText.showDropDown();
										}
									}, 500);


								}
							} else {
								m_autoRetailerText.setText("");								
								if (strResponseStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_info),
													strResponseMessage,
													"3");
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_err),
													strResponseMessage,
													"1");
								}				
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}						
					}

				} else if ((m_task.m_nCase == 35)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");
							if (strStatus.equalsIgnoreCase("0")) {

								if (json.has("DISCOUNTS_DATA")) {
									JSONArray jsonArray = json
											.getJSONArray("DISCOUNTS_DATA");
									int m_nlength = jsonArray.length();
									List<String> discount_names = new ArrayList<String>();
									for (int k = 0; k < m_nlength; k++) {
										HashMap<String, String> hsh_discount_DATA = new HashMap<String, String>();
										JSONObject jsonobject_Discount_DATA = jsonArray
												.getJSONObject(k);
										if (jsonobject_Discount_DATA
												.has("DISCOUNT_PLAN_NAME")) {
											String strDiscountPlanName = jsonobject_Discount_DATA
													.getString("DISCOUNT_PLAN_NAME");
											hsh_discount_DATA.put(
													"DISCOUNT_PLAN_NAME",
													strDiscountPlanName);
											discount_names
													.add(strDiscountPlanName);
											if (jsonobject_Discount_DATA
													.has("DISCOUNT_PLAN_ID")) {
												hsh_discount_DATA
														.put("DISCOUNT_PLAN_ID",
																jsonobject_Discount_DATA
																		.getString("DISCOUNT_PLAN_ID"));
											}
											if (jsonobject_Discount_DATA
													.has("DISCOUNT_AMOUNT")) {
												hsh_discount_DATA
														.put("DISCOUNT_AMOUNT",
																jsonobject_Discount_DATA
																		.getString("DISCOUNT_AMOUNT"));
											}
											m_hshDiscount_Plans.put(
													strDiscountPlanName,
													hsh_discount_DATA);
										}
									}

									if (m_nlength > 0) {
										Show_Discount_Summary(discount_names);
									} else {
										m_alert.AppAlert(
												getResources().getString(
														R.string.txt_Msg),
														"Discount plans not available",
														"3");
									}
								}
							} else {
								if (strStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_info),
													strMessage,
													"3");
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_err),
													strMessage,
													"1");
								}
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if ((m_task.m_nCase == 36)) {

					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							System.out.println("strResult : "+strResult);
							m_strDedupeResonse=strResult;
			
							JSONObject json = new JSONObject(strResult);

							String strStatus = json.getString("STATUS");
							String strMessage = json.optString("MESSAGE");
							is_doneDedupe = false;

							if (strStatus.equalsIgnoreCase("0")) {
								m_strDedupeCount = "0";
								if (json.has("DEDUPE_DEDUPCNT")) {
									m_strDedupeCount = json
											.getString("DEDUPE_DEDUPCNT");
								}
								if (json.has("DEDUPE_TRANSACTIONID")) {
									m_strTransactionId = json
											.getString("DEDUPE_TRANSACTIONID");
								}
								if (json.has("DEDUPE_DEDUPSTATUS")) {
									m_strDedupeStatus = json
											.getString("DEDUPE_DEDUPSTATUS");
								}
								if (json.has("IS_DEDUPE")) {
									IS_DEDUPE = json.getBoolean("IS_DEDUPE");
								}
								DedupSuccess(m_strDedupeCount,json);
							} else {

								String strHeader = getResources().getString(R.string.txt_err);

								if (!(json.optString("HEADER").isEmpty())) {
									strHeader = json.optString("HEADER");
								}
								if (!json.optString("LABEL").isEmpty() && !json.optString("MESSAGE").isEmpty()) {
									strMessage = json.optString("MESSAGE") + "\n\n"
											+ json.optString("LABEL")
											+ json.optString("DEDUPE_DEDUPCNT");
								}	
								
								if (json.has("DEDUPE_DEDUPCNT")) {
									m_strDedupeCount = json.getString("DEDUPE_DEDUPCNT");
								}
								if (json.has("IS_DEDUPE")) {
									IS_DEDUPE = json.getBoolean("IS_DEDUPE");
									if (strStatus.equalsIgnoreCase("1")
											&& IS_DEDUPE) {
										Dedup_fail_proceed(m_strDedupeCount,json);
										return;
									}
								}
								if (strStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(strHeader,strMessage,	"3");
								} else {
									m_alert.AppAlert(strHeader,	strMessage,"1");
								}
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}

					}
				} else if ((m_task.m_nCase == 37)) {

					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {

						try {
							JSONObject json = new JSONObject(strResult);

							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");
							if (strStatus.equalsIgnoreCase("0")) {
								if (json.has("DEDUPE_DATA")) {
									JSONArray jsonArray = json
											.getJSONArray("DEDUPE_DATA");
									int m_nLength = jsonArray.length();

									List<LinkedHashMap<String, String>> Dedupe_List = new ArrayList<LinkedHashMap<String, String>>();
									JSONObject jsonobject_values;
									for (int i = 0; i < m_nLength; i++) {
										jsonobject_values = jsonArray
												.getJSONObject(i);

										LinkedHashMap<String, String> Dede_Data = new LinkedHashMap<String, String>();
										Dede_Data.put("MSISDN",
												jsonobject_values
														.getString("MSISDN"));
										Dede_Data.put("NAME",
												jsonobject_values
														.getString("NAME"));
										Dede_Data.put("FATHER_NAME",
												jsonobject_values
														.getString("FATHER_NAME"));
										Dedupe_List.add(Dede_Data);
									}

									if (m_nLength > 0) {
										DedupViewDetails(Dedupe_List);
									} else {
										m_alert.AppAlert(
												getResources().getString(
														R.string.txt_Msg),
														"Dedupe data not found",
														"3");
									}
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_Msg),
													"Dedupe data not found",
													"3");
								}
							} else {
								if (strStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(getResources().getString(
											R.string.txt_info), strMessage,
											"3");
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_err),
													strMessage,
													"1");
								}
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}

					}
				} else if ((m_task.m_nCase == 38)) {

					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");
					} else {
						try {
							JSONObject json = new JSONObject(strResult);
							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");
							if (strStatus.equalsIgnoreCase("0")) {

								SimAllotment_latest.nResultCode = 1;
								setResult(1);
								finish();
								overridePendingTransition(R.anim.slide_in_left,
										R.anim.slide_out_right);
							} else {
								if (strStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_info),
													strMessage,
													"3");
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_err),
													strMessage,
													"1");
								}
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}
				} else if ((m_task.m_nCase == 51)) {
					if (strResult == null
							|| strResult.equalsIgnoreCase("Server Problem")
							|| strResult.equalsIgnoreCase("")) {
						m_alert.AppAlert(
								getResources().getString(R.string.txt_err),
								getString(R.string.txt_error_server),
								"1");							
					} else {
						try {
							JSONObject json = new JSONObject(strResult);							

							String strStatus = json.getString("STATUS");
							String strMessage = json.getString("MESSAGE");

							if (strStatus.equalsIgnoreCase("0")) {

								if (json.has("ACCOUNT_CATEGORY")) {
									JSONArray jsonArray_Values = json
											.getJSONArray("ACCOUNT_CATEGORY");

									int m_nArray_Length = jsonArray_Values.length();
									List<String> account_category = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_account_category = new LinkedHashMap<String, String>();

									JSONObject jsonobject_values;
									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {

										jsonobject_values = jsonArray_Values
												.getJSONObject(i);

										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");
										account_category.add(strDD_VALUE);
										hsh_account_category.put(strDD_VALUE,
												strDD_CODE);
									}

									m_hshComFieldsData.put("ACCOUNT_CATEGORY",
											hsh_account_category);
									final AutoCompleteTextView autoTxtVw_account_category = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("ACCOUNT_CATEGORY");
									ArrayAdapter<String> m_Arr_account_category = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item,
											account_category);
									autoTxtVw_account_category.setText("");
									autoTxtVw_account_category.setThreshold(1);

									autoTxtVw_account_category
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_account_category
															.showDropDown();
												}
											});
									autoTxtVw_account_category
											.setAdapter(m_Arr_account_category);
								}

								if (json.has("EMF_CONFIG_ID")) {
									JSONArray jsonArray_Values = json
											.getJSONArray("EMF_CONFIG_ID");

									int m_nArray_Length = jsonArray_Values.length();
									List<String> emf_config_id = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_emf_config_id = new LinkedHashMap<String, String>();

									JSONObject jsonobject_values;
									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {

										jsonobject_values = jsonArray_Values
												.getJSONObject(i);
										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");
										emf_config_id.add(strDD_VALUE);
										hsh_emf_config_id.put(strDD_VALUE,
												strDD_CODE);
									}

									m_hshComFieldsData.put("EMF_CONFIG_ID",
											hsh_emf_config_id);
									final AutoCompleteTextView autoTxtVw_emf_config_id = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("EMF_CONFIG_ID");
									ArrayAdapter<String> m_Arr_emf_config_id = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, emf_config_id);
									autoTxtVw_emf_config_id.setText("");
									autoTxtVw_emf_config_id.setThreshold(1);
									autoTxtVw_emf_config_id
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_emf_config_id
															.showDropDown();
												}
											});
									autoTxtVw_emf_config_id
											.setAdapter(m_Arr_emf_config_id);

								}

								if (json.has("FX_PLAN_CODE")) {
									JSONArray jsonArray_Values = json
											.getJSONArray("FX_PLAN_CODE");

									int m_nArray_Length = jsonArray_Values.length();
									List<String> fx_plan_code = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_fx_plan_code = new LinkedHashMap<String, String>();

									JSONObject jsonobject_values;
									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {

										jsonobject_values = jsonArray_Values
												.getJSONObject(i);
										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");
										fx_plan_code.add(strDD_VALUE);
										hsh_fx_plan_code.put(strDD_VALUE,
												strDD_CODE);
									}

									m_hshComFieldsData.put("FX_PLAN_CODE",
											hsh_fx_plan_code);
									final AutoCompleteTextView autoTxtVw_fx_plan_code = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("FX_PLAN_CODE");
									ArrayAdapter<String> m_Arr_fx_plan_code = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, fx_plan_code);
									autoTxtVw_fx_plan_code.setText("");
									autoTxtVw_fx_plan_code.setThreshold(1);

									autoTxtVw_fx_plan_code
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_fx_plan_code
															.showDropDown();
												}
											});
									autoTxtVw_fx_plan_code
											.setAdapter(m_Arr_fx_plan_code);

								}

								if (json.has("ELEMENT_ID")) {
									JSONArray jsonArray_Values = json
											.getJSONArray("ELEMENT_ID");
									int m_nArray_Length = jsonArray_Values.length();
									List<String> element_id = new ArrayList<String>();
									LinkedHashMap<String, String> hsh_element_id = new LinkedHashMap<String, String>();

									JSONObject jsonobject_values;
									String strDD_CODE = "";
									String strDD_VALUE = "";
									for (int i = 0; i < m_nArray_Length; i++) {

										jsonobject_values = jsonArray_Values
												.getJSONObject(i);
										strDD_CODE = jsonobject_values
												.getString("DD_CODE");
										strDD_VALUE = jsonobject_values
												.getString("DD_VALUE");
										element_id.add(strDD_VALUE);
										hsh_element_id.put(strDD_VALUE,
												strDD_CODE);
									}

									m_hshComFieldsData.put("ELEMENT_ID",
											hsh_element_id);
									final AutoCompleteTextView autoTxtVw_element_id = (AutoCompleteTextView) m_ScrollView
											.findViewWithTag("ELEMENT_ID");
									ArrayAdapter<String> m_Arr_element_id = new ArrayAdapter<String>(
											getApplicationContext(),
											R.layout.list_item, element_id);
									autoTxtVw_element_id.setText("");
									autoTxtVw_element_id.setThreshold(1);

									autoTxtVw_element_id
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													autoTxtVw_element_id
															.showDropDown();
												}
											});
									autoTxtVw_element_id
											.setAdapter(m_Arr_element_id);

								}
							} else {

								if (strStatus.equalsIgnoreCase("1")) {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_info),
													strMessage,
													"3");
								} else {
									m_alert.AppAlert(
											getResources().getString(
													R.string.txt_err),
													strMessage,
													"1");
								}
							}
						} catch (Exception ex) {
							System.out.println("Exception ::" + ex.toString());
							ex.printStackTrace();
						}
					}

				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public void UpdateAadhar(String aadharNo) {
		try {
			JSONObject jo_Aadhar = new JSONObject();
			jo_Aadhar.put("AadharNumber", aadharNo);
			jo_Aadhar.put("UserId", m_appSettings.getAppSetting("UserId"));
			String strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/UpdateUserAadhar";
			String RequestType = "21";
			String[] strarr = { RequestType, strURL, jo_Aadhar.toString() };
			AuditLog.AuditLogWriter( m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number", "URL : "+strarr[1]);
			setupTask(strarr);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/******* Show the submitted job message and reset the FRC controls *******/
	private void Before_FRC_CAF(String strMsg) {
		m_btn_frc.setVisibility(View.GONE);
		ll_non_frc.setVisibility(View.GONE);
		m_btn_new_caf.setVisibility(View.VISIBLE);
		m_Submit_close_Button.setVisibility(View.VISIBLE);
		m_rl_receipt_close.setVisibility(View.VISIBLE);

		m_tv_title.setText(getResources().getString(R.string.txt_Msg));
		m_iv_icon.setVisibility(View.VISIBLE);
		m_text_msg.setVisibility(View.VISIBLE);
		m_text_msg.setText(strMsg);
		m_text_msg.setTextColor(m_applicationContext.getResources().getColor(R.color.green));
		printshare.setVisibility(View.VISIBLE);

		m_ll_frc_type_selection.setVisibility(View.GONE);
		m_auto_Frc_type_selection.setText("");

		m_ll_frc_amount_dts.setVisibility(View.GONE);
		m_tv_frc_amount.setText("");
		m_tv_mobile_no.setText("");
		m_tv_frc_desc.setText("");
		m_ll_gsm_validation.setVisibility(View.GONE);
		m_et_pin.setText("");

		m_ll_continue_submit_close.setVisibility(View.GONE);
		m_btn_continue.setVisibility(View.VISIBLE);

		m_but_submit.setVisibility(View.GONE);
		m_but_close_bottom.setVisibility(View.GONE);

		m_bFRC_done = true;
		m_Submit_close_Button.setEnabled(true);
	}

	View.OnFocusChangeListener focusListenerInstance;

}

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("unchecked")
public class EVerificationForm extends Activity implements
		ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event  {

	TextView m_text_msg,m_tv_title,m_tv_frc_amount,m_tv_frc_desc,m_tv_mobile_no;
	ImageView m_iv_icon;
	RippleView m_btn_frc,m_btn_continue,m_btn_new_caf;
	LinearLayout m_ll_frc_selection,m_ll_frc_amount_dts,m_ll_frc_type_selection,m_ll_gsm_validation,m_ll_continue_submit_close;
	RippleView m_but_close_bottom;
	RelativeLayout m_rl_receipt_close;
	AutoCompleteTextView m_auto_Frc_type_selection;
	List<String> m_lst_Frc_Plans;
	EditText m_et_pin;
	RippleView	m_Submit_close_Button,m_but_submit;

	ImageView m_iv_DeclSubscriber;
	Hashtable<String, String> m_htImages;
	String m_strImageField;
	KYCTask m_task;
	boolean  m_bAgent_Auth;
	ImageView m_objAgentphoto, m_objSubphoto;
	EditText m_et_Agent_Aadhar_No;
	String m_strSimNumber;
	List<String> m_strLstNewImages;
	AlertClass m_alert;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	DBHandler m_dbHandler;
	int m_nFrom;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	boolean m_bagentAuthentication;
	String m_strJOB_ID;
	String m_strTypeofSim;
	String m_strplan_Name;
	String m_strType;
	AppSettings m_appSettings;
	int value;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
	EditText m_AutoGeneratetxtBox;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
	String m_strBillingAddress, m_strSub_Dec_ResponseCode, m_strSub_Dec_DateTime;
	int m_nCase;
	LinearLayout m_ScrollView;
	AutoCompleteTextView m_autoRetailerText;
	HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	boolean m_bFRC_done;
	String m_str_resp_AUA_Server,m_strAudit_ID;
	String m_strURL;
	String m_strReceipt_No,m_strServerTime,m_strCaF_Entry_Mode,m_strCaF_No,m_CSR_Center;
	String m_strTransactionId,m_strDedupeStatus,m_strDedupeCount,m_strDedupeResonse;
	private String mstrGSMNo;
	View.OnFocusChangeListener focusListenerInstance;

	public void onTaskComplete(TaskBase<?, ?> task) {
		if (task.isCancelled()) {
			Toast.makeText(EVerificationForm.this, R.string.task_cancelled,
					Toast.LENGTH_LONG).show();
		}

		else {
			try {
				// fetching the result
				Object data = task.get();
				String TmpData = null;
				if (data instanceof String) {
					// this is the condition in case the returned response
					// is string type
					TmpData = (String) data;
				}
				int tmpCase = m_task.m_nCase;
				if (tmpCase != 5) {
					AuditLog.AuditLogWriter(
							m_appSettings.getAppSetting("userName"),
							"EVerificationForm", "OnTask",
							"Result : " + TmpData);
				}

				switch (tmpCase) {

				case 3:
				case 4:
					// Verify UIDAI Case:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						// fetching the result
						try {
							JSONObject obj = new JSONObject(TmpData);
							if (obj.getString("STATUS").equalsIgnoreCase("0")) {

								// fetch values from responce
								String UIDAIRespoonceCode = obj.getString("e_Kyc_Code");
								String UIDAIRespoonceStatus = obj.getString("e_Kyc_status");

								if (UIDAIRespoonceStatus.equalsIgnoreCase("y")) {

									final String Aadhar_Id = obj.getString("Aadhar_Id");
									String RRN = obj.getString("e_Kyc_RRN");
									String Poi_dob = obj.getString("Poi_Dob");
									final String POGender = obj.getString("Poi_Gender");
									final String POName = obj.getString("Poi_Name");
									final String POPhone = obj.getString("Poi_Phone");
									String POCare_Of = obj.getString("Poa_co");
									if (POCare_Of.contains("/")) {
										POCare_Of = POCare_Of.substring(4).trim();
									}

									String POADistrict = obj.getString("Poa_dist");
									String POAEmail = obj.getString("Poa_email");
									String POAhouse = obj.getString("Poa_house");
									String POALandmark = obj.getString("Poa_landmark");
									String POALocality = obj.getString("Poa_lc");
									String POAPIN_Code = obj.getString("Poa_pc");
									String POAPO = obj.getString("Poa_po");
									String POAState = obj.getString("Poa_state");
									String POAStreet = obj.getString("Poa_street");
									String POAVillage_Town_City = obj.getString("Poa_vtc");
									String POIID = Aadhar_Id;
									byte[] decodedString = Base64.decode(obj.getString("Photo"), Base64.DEFAULT);
									if (m_bAgent_Auth) {
										setValueAadhar("pos_code", "");
										setValueAadhar("pos_name", POName);
										setValueAadhar("pos_hno", POAhouse);
										setValueAadhar("pos_street", POAStreet);
										setValueAadhar("pos_locality", POALocality);
										setValueAadhar("pos_city", POADistrict);
										setValueAadhar("pos_state", POAState);
										setValueAadhar("pos_pincode", POAPIN_Code);

										m_strImageField = "AGENT PHOTO";
										File Photo = getTempFile(getApplicationContext());
										FileOutputStream Image = null;

										if (Photo.exists()) {
											Photo.delete();
										}

										Image = new FileOutputStream(Photo);
										Image.write(decodedString);
										Image.close();

										Bitmap myBitmap = BitmapFactory.decodeFile(Photo.getAbsolutePath());
										if (myBitmap != null)
											m_objAgentphoto.setImageBitmap(myBitmap);

										String TempName = Photo.getAbsolutePath().replace("_temp.jpeg", "");

										if (!m_strLstNewImages.contains(TempName))
											m_strLstNewImages.add(TempName);

										String File_Name = TempName + ".jpeg";
										m_htImages.put(m_strImageField, File_Name);
										m_bagentAuthentication = true;

										// the agent's Aadhaar is already updated on the server
										String tmpStr=m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));
										if (!tmpStr.equalsIgnoreCase("")) {
											if (tmpStr.equalsIgnoreCase("true")) {
												successSound();
												showAuthSuccessAlert();
												return;
											}
										}

										if (isConnectingToInternet()) {
											UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
										}else{
											//+-- Play the success sound ,show the success alert
											successSound();
											showAuthSuccessAlert();
											m_alert.showToast(getResources().getString(R.string.network_off));
										}
										return;
									}

									setValueAadhar("aadhar_no",POIID);
									setValueAadhar("poa_number", POIID);
									setValueAadhar("poi_number", POIID);
									setValueAadhar("gender", POGender.toLowerCase().startsWith("m") ? "M" : "F");

									setValueAadhar("first_name", POName);
									setValueAadhar("f_h_name", POCare_Of);
									setValueAadhar("dob", Poi_dob);
									setValueAadhar("cust_age", String.valueOf(CalculateAge(Poi_dob)));

									setValueAadhar("loc_addr_hno", POAhouse);
									setValueAadhar("loc_addr_street", POAStreet);
									setValueAadhar("loc_addr_locality", POALocality);
									setValueAadhar("loc_addr_city", POADistrict);
									setValueAadhar("loc_addr_state", POAState);
									setValueAadhar("loc_addr_pin", POAPIN_Code);

									setValueAadhar("perm_addr_hno", POAhouse);
									setValueAadhar("perm_addr_street", POAStreet);
									setValueAadhar("perm_addr_locality", POALocality);
									setValueAadhar("perm_addr_city", POADistrict);
									setValueAadhar("perm_addr_state", POAState);
									setValueAadhar("perm_addr_pin", POAPIN_Code);

									setValueEnabledAadhar("email", POAEmail);
									setValueAadhar("loc_addr_landmark", POALandmark);
									setValueAadhar("perm_addr_landmark", POALandmark);


									if(!m_bAgent_Auth){
										if (!POAhouse.equalsIgnoreCase(""))
											m_strBillingAddress = POAhouse;

										if (!POAStreet.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + POAStreet;

										if (!POALocality.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + POALocality;

										if (!POADistrict.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + POADistrict;

										if (!POAState.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + POAState;

										if (!POAPIN_Code.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + POAPIN_Code;

										m_strImageField = "SUBSCRIBER_PHOTO";
										File Photo = getTempFile(getApplicationContext());
										FileOutputStream Image = null;

										if (Photo.exists()) {
											Photo.delete();
										}

										Image = new FileOutputStream(Photo);
										Image.write(decodedString);
										Image.close();

										Bitmap myBitmap = BitmapFactory.decodeFile(Photo.getAbsolutePath());
										if (myBitmap != null)
											m_objSubphoto.setImageBitmap(myBitmap);

										String TempName = Photo.getAbsolutePath().replace("_temp.jpeg", "");

										if (!m_strLstNewImages.contains(TempName))
											m_strLstNewImages.add(TempName);

										String File_Name = TempName + ".jpeg";
										m_htImages.put(m_strImageField, File_Name);

										successSound();
										showAuthSuccessAlert();
									}


								} else {
									failSound();
									showAuthFailureAlert();
									String UIDAIRespoonceErrorDescription = obj.getString("e_Kyc_Description");
									Toast.makeText(getApplicationContext(),UIDAIRespoonceErrorDescription, Toast.LENGTH_LONG).show();

								}

							} else {
								String strErrorMsg =obj.getString("MESSAGE");
								m_alert.AppAlert(getResources().getString(R.string.txt_err), strErrorMsg, "1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;

				case 5:
					//Verify UIDAI
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						// fetching the result
						try {
							JSONObject obj = new JSONObject(TmpData);

							if (obj.getString("STATUS").equalsIgnoreCase("0")) {
								String UIDAIRespoonceStatus = obj.getString("AuthRes_ret");
								String strErrorMsg = obj.getString("MESSAGE");
								if (UIDAIRespoonceStatus.equalsIgnoreCase("y")) {
									m_strSub_Dec_ResponseCode=obj.getString("AuthRes_code");
									if(obj.has("AUDIT_ID")) m_strAudit_ID=obj.getString("AUDIT_ID");
									if(obj.has("RESP_AUA_SERVER")) m_str_resp_AUA_Server =obj.getString("RESP_AUA_SERVER");
									Calendar c = Calendar.getInstance();
									SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
									m_strSub_Dec_DateTime=obj.getString("AuthRes_ts");

									successSound();
									showAuthSuccessAlert();
								}else{
									failSound();
									showAuthFailureAlert();
									Toast.makeText(getApplicationContext(),strErrorMsg,Toast.LENGTH_LONG).show();
								}
							} else {
								m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint_failure);
								String strErrorMsg = obj.getString("MESSAGE");
								m_alert.AppAlert("Info", strErrorMsg, "3");
							}

						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					}else{
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;

				case 6: {
					if (TmpData == null || TmpData.equalsIgnoreCase("Server Problem") || TmpData.equalsIgnoreCase("")) {
						if (m_nCase == 0)
							Aadhar_upload_error_Alert(getResources().getString(R.string.txt_Msg),
									getResources().getString(R.string.txt_error_server));
						else
							m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
						break;
					}
					JSONObject obj;
					String mstrStatusCode, mstrStatusMessage, strCafAuditId, strServerRespTime;
					try {
						obj = new JSONObject(TmpData);
						mstrStatusCode = obj.getString("STATUS");
						mstrStatusMessage = obj.getString("MESSAGE");
						strCafAuditId = obj.has("CAF_AUDIT_ID") ? obj.getString("CAF_AUDIT_ID") : "";
						strServerRespTime = obj.has("SERVER_RESP_TIME") ? obj.getString("SERVER_RESP_TIME") : "";
					} catch (Exception e) {
						System.out.println("Exception ::" + e.toString());
						e.printStackTrace();
						break;
					}
					// report the response times of this job upload to the audit service
					try {
						JSONObject auditObj = new JSONObject();
						auditObj.put("CAF_AUDIT_ID", strCafAuditId);
						auditObj.put("SERVER_RESP_TIME", strServerRespTime);
						auditObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
						auditObj.put("SOURCE", "M");
						Calendar c = Calendar.getInstance();
						new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH).format(c.getTime());
						auditObj.put("CLIENT_RESP_TIME", System.currentTimeMillis());
						String strAuditUrl = m_strURL + "/bsnl/OnboardIntegrationService/auditJobTransaction";
						if (Login.mBoundService != null)
							Login.mBoundService.Servicecall(strAuditUrl, auditObj.toString(), "JOB_UPLOAD");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (mstrStatusCode.equalsIgnoreCase("0")) {
							new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
							deleteImages();
							String strMessage = "Reverification CAF NO : "
									+ (obj.has("CAF_NO") ? obj.getString("CAF_NO") : "") + "\nMobile No : "
									+ mstrGSMNo + "\nSubmitted Successfully";
							showAlert(getResources().getString(R.string.txt_Msg), strMessage);
						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
						}
					} catch (Exception e) {
						System.out.println("Exception ::" + e.toString());
						e.printStackTrace();
					}
					break;
				}

				case 9:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem")) {
						JsonParser objJsonParser = new JsonParser();
						String strResult = objJsonParser.ParseJsonResponse(TmpData, tmpCase);

						if (strResult.equalsIgnoreCase("true")) {
							deleteImages();
							File Root_Dir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
							File Zip_Name = new File(Root_Dir, m_strSimNumber + ".zip");
							if (Zip_Name.exists()) {
								Zip_Name.delete();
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
								Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
										m_strSimNumber,
										"Upload Success",
										"Deleted Job from Job Table");
								finish();
								overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
							}

						} else {
							if (strResult != null && !strResult.equalsIgnoreCase(""))
								m_alert.errorAlert("Alert",strResult);
							else
								m_alert.errorAlert("Alert","Server Problem");
						}
					} else {
						m_alert.errorAlert("Alert","Server Problem");
					}
					break;

				case 10: {
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem")) {
						JsonParser objJsonParser = new JsonParser();
						String strResult = objJsonParser.ParseJsonResponse(TmpData,tmpCase);

						String []strFinalResult = strResult.split("~");
						if(strFinalResult[0].equalsIgnoreCase("data")){

							if (strFinalResult[1].contains("UploadDocs")) {
								XMLParser parser = new XMLParser(getApplicationContext());
								NodeList nodes = parser.getDomElement(strFinalResult[1]).getElementsByTagName("UploadDocs");
								int size = nodes.getLength();
								for (int i = 0; i < size; i++) {
									Element e = (Element) nodes.item(i);
									String tmpmessage = parser.getValue(e, "message");

									// checking the message or responce code from server
									if (tmpmessage.equalsIgnoreCase("success")) {
										AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
												m_strSimNumber, "Upload", "UPLOADEDIMAGE ");
										deleteImages();
										File Root_Dir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
										File Zip_Name = new File(Root_Dir, m_strSimNumber + ".zip");
										if (Zip_Name.exists()) {
											Zip_Name.delete();
										}
										// checking the flag to diff consider the case1 and case2
										if (m_nFrom == 1) {

											Calendar c = Calendar.getInstance();
											new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(c.getTime());

											m_dbHandler.storeUniqueKey(m_strSimNumber);

											printReceipt();
										} else {
											SimAllotment_latest.nResultCode = 1;
											setResult(1);

											if (m_nFrom == 2 || m_nFrom == 3) {
												deleteImages();
												m_dbHandler.deleteData1(m_strSimNumber);
											}
											Toast.makeText(getApplicationContext(),
													getString(R.string.toast_uploadsuccess),
													Toast.LENGTH_LONG).show();
											AuditLog.AuditLogWriter(
													m_appSettings.getAppSetting("userName"),
													m_strSimNumber, "Upload Success",
													"Deleted Job from Job Table");
											finish();
											overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
										}

									} else {
										if(tmpmessage!=null && !tmpmessage.equalsIgnoreCase(""))
											m_alert.errorAlert("Alert",tmpmessage);
										else
											m_alert.errorAlert("Alert","Image and Data Upload:Empty message from server response");
									}
								}
							} else {
								if (strFinalResult[1] != null && !strFinalResult[1].equalsIgnoreCase(""))
									m_alert.errorAlert("Alert",strFinalResult[1]);
								else
									m_alert.errorAlert("Alert","Server Problem");
							}
						}else  {

							String strErrorMessage = strFinalResult[1];
							if (strErrorMessage.equalsIgnoreCase("RMErr1") || strErrorMessage.equalsIgnoreCase("RMErr2") || strErrorMessage.equalsIgnoreCase("RMErr3"))
								errorAlert(getString(R.string.alert), getString(R.string.json_error1));
							else
								m_alert.errorAlert(getString(R.string.alert),strErrorMessage);

						}
					}else {
						m_alert.errorAlert("Alert","Server Problem");
					}
					break;
				}

				case 12: {
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {

						try {

							JSONObject plans = new JSONObject(TmpData);
							String mstrStatusCode= plans.getString("STATUS");
							String mstrStatusMessage=plans.getString("MESSAGE");
							List<String> foodCategories= new ArrayList<String>();	
							final AutoCompleteTextView autoRetailerText; 
							autoRetailerText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("plan_code");
							autoRetailerText.setText("");
							autoRetailerText.setThreshold(1);
							autoRetailerText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									autoRetailerText.showDropDown();
								}
							});
							if (mstrStatusCode.equalsIgnoreCase("0")) {

								if(plans.has("CSR_CENTER"))
									m_CSR_Center=plans.getString("CSR_CENTER");

								JSONArray planlist = plans.getJSONArray("PLANS");
								int mintSize = planlist.length();
								for(int i=0;i<mintSize;i++)
								{
									JSONObject categories= planlist.getJSONObject(i);

									HashMap<String ,String> hshCharges = new HashMap<String, String>();
									hshCharges.put("SERVICETAX", categories.getString("SERVICETAX"));
									hshCharges.put("PLANCHARGE", categories.getString("PLANCHARGE"));
									hshCharges.put("TOTALVALUE", categories.getString("TOTALVALUE"));
									hshCharges.put("NETAMOUNT", categories.getString("NETAMOUNT"));
									hshCharges.put("FOOTNOTEREMARKS", categories.getString("FOOTNOTEREMARKS"));
									hshCharges.put("CATEGORY_CODE", categories.getString("CATEGORY_CODE"));
									hshCharges.put("PRODUCT_CODE", categories.getString("PRODUCT_CODE"));
									hshCharges.put("PLAN_CODE", categories.getString("PLAN_CODE"));
									if(categories.has("FOOTNOTEREMARKS"))
										hshCharges.put("FOOTNOTEREMARKS", categories.getString("FOOTNOTEREMARKS"));
									else
										hshCharges.put("FOOTNOTEREMARKS", "");
									if(categories.has("TALKVALUE"))
										hshCharges.put("TALKVALUE", categories.getString("TALKVALUE"));
									else
										hshCharges.put("TALKVALUE", "");
									if(categories.has("VALIDITY"))
										hshCharges.put("VALIDITY", categories.getString("VALIDITY"));
									else
										hshCharges.put("VALIDITY", "");
									if(categories.has("GRACEPERIOD"))
										hshCharges.put("GRACEPERIOD", categories.getString("GRACEPERIOD"));
									else
										hshCharges.put("GRACEPERIOD", "");
									if(categories.has("RETAIN"))
										hshCharges.put("RETAIN", categories.getString("RETAIN"));
									else
										hshCharges.put("RETAIN", "");
									m_hshPlanCharges.put(categories.getString("PLAN_NAME"), hshCharges);
									foodCategories.add((categories.getString("PLAN_NAME")));

								}	

								autoRetailerText.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,
										foodCategories));

								if (plans.has("SIM_TYPES")) {

									JSONArray simTypes = plans.getJSONArray("SIM_TYPES");
									int mintSizeTrifPlan = simTypes.length();
									List<String> TrifPlanCategories = new ArrayList<String>();
									LinkedHashMap<String,String> TrifPlanCode = new LinkedHashMap<String, String>();

									for (int i = 0; i < mintSizeTrifPlan; i++) {

										JSONObject trifPlancategory = simTypes.getJSONObject(i);
										String TariffFinalCode = trifPlancategory.getString("DD_CODE");
										String TrifPlanCat =trifPlancategory.getString("DD_VALUE");
										TrifPlanCategories.add(TrifPlanCat);
										TrifPlanCode.put(TrifPlanCat , TariffFinalCode);

									}
									m_hshComFieldsData.put("sim_type", TrifPlanCode);
									AutoCompleteTextView SimType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("sim_type");
									ArrayAdapter<String> m_sp_Tariff = new ArrayAdapter<String>(getApplicationContext(),
											R.layout.list_item, TrifPlanCategories);
									SimType.setText("");
									SimType.setThreshold(1);
									SimType.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											SimType.showDropDown();
										}
									});
									SimType.setAdapter(m_sp_Tariff);
								}

								if(!m_strTypeofSim.equalsIgnoreCase(""))
									setValue("sim_type",m_strTypeofSim);
								if(m_strplan_Name!=null && !m_strplan_Name.equalsIgnoreCase(""))
									setValue("plan_code",m_strplan_Name);
								if (m_strType.equalsIgnoreCase("POSTPAID"))
                                {
                                    Get_TariffPlans();
                                }
								else
								{
									String categoryusercode = getValue("remarks");

									if(m_nCase==1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")){
										if(categoryusercode.equalsIgnoreCase("MNP Dealer CAF") || categoryusercode.equalsIgnoreCase("Dealer CAF")){
											Get_DSA_List();
										}
									}
								}
							}
							else
							{
								autoRetailerText.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item,
										foodCategories));
								m_alert.AppAlert(getResources().getString(R.string.txt_err),mstrStatusMessage,"1");
							}

						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;
				}

				case 21:
					if (TmpData != null && !TmpData.equalsIgnoreCase("")) {
						JSONObject obj = new JSONObject(TmpData);
						if (obj.has("Status")) {
							String StatusMsg = obj.getString("Status");

							if (StatusMsg.equalsIgnoreCase("success")) {

								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
										m_strSimNumber, "Upload Aadhar hit","Updating Aadhar Success");
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");
								m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());
								successSound();
								showAuthSuccessAlert();

							} else {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
										m_strSimNumber, "Upload Aadhar hit","Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						} else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
									m_strSimNumber, "Upload Aadhar hit","Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					} else {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
								m_strSimNumber, "Upload Aadhar hit","Updating Aadhar fail");
						successSound();
						showAuthSuccessAlert();
					}

					break;
				case 22:
					try {

						if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
							JSONObject obj = new JSONObject(TmpData);
							String StatusMsg = obj.getString("STATUS");
							String StatusMsgDiscription = obj.getString("MESSAGE");
							if (StatusMsg.equalsIgnoreCase("0")) {
								// pad the receipt sequence number to four digits
								String mstr = obj.getString("RECEIPT_SEQ_NO");
								switch (mstr.length()) {
									case 3:
										mstr = "0" + mstr;
										break;
									case 2:
										mstr = "00" + mstr;
										break;
									case 1:
										mstr = "000" + mstr;
										break;
									case 0:
										mstr = "0000";
										break;
								}

								LinkedHashMap<String, String> m_hshMode = m_hshComFieldsData.get("connection_type");
								// a blank connection type is treated as prepaid
								String m_strModeCode = !m_strType.equalsIgnoreCase("") ? m_hshMode.get(m_strType): m_hshMode.get("PREPAID");
								SimpleDateFormat df = new SimpleDateFormat("yy");
								Calendar c = Calendar.getInstance();
								String m_strformateDate = df.format(c.getTime());
								m_strReceipt_No = m_strModeCode	+  m_appSettings.getAppSetting("UserCode") + m_strformateDate+ mstr;
								if(obj.has("DATE_TIME")) m_strServerTime=obj.getString("DATE_TIME");
								if (obj.has("CAF_LIST")) {

									JSONArray CAFRemrks = obj.getJSONArray("CAF_LIST");
									int mintSizeRemarks = CAFRemrks.length();
									List<String> CAFRemrksArray = new ArrayList<String>();
									LinkedHashMap<String, String> CAFRemrksCode = new LinkedHashMap<String, String>();
									for (int i = 0; i < mintSizeRemarks; i++) {

										JSONObject CAFRemrkscategory = CAFRemrks.getJSONObject(i);
										String CAFemarksCode = CAFRemrkscategory.getString("DD_CODE");
										String CAfRemarksVal = CAFRemrkscategory.getString("DD_VALUE");
										CAFRemrksArray.add(CAfRemarksVal);
										CAFRemrksCode.put(CAfRemarksVal, CAFemarksCode);
									}

									m_hshComFieldsData.put("remarks", CAFRemrksCode);
									AutoCompleteTextView CAFRemarks = (AutoCompleteTextView) m_ScrollView.findViewWithTag("remarks");
									ArrayAdapter<String> m_CAFRemarks = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, CAFRemrksArray);
									CAFRemarks.setText("");
									CAFRemarks.setThreshold(1);
									CAFRemarks.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CAFRemarks.showDropDown();
										}
									});
									CAFRemarks.setAdapter(m_CAFRemarks);
									if (m_nCase == 2) {
										setValue("visa_type", "Tourist Visa");
										setValue("remarks", "CAF Entry Mobile");
										hideView("sim_type");
										if (isConnectingToInternet())
											GetPlans(getValue("remarks"));
										else
											m_alert.showToast(getResources().getString(R.string.network_off));

									}
									if(obj.has("CAF_SEQ_NO")){
										m_strCaF_No= obj.getString("CAF_SEQ_NO");
									}
									// fill the CAF number field once the CAF entry is done
									if (m_nCase == 0) {
										setValue("caf_no", "BE" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
                                    }
									else if (m_nCase == 2) {
										setValue("caf_no", "BV" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
								} 
							} 
							else 
							{
								m_alert.AppAlert(getResources().getString(R.string.txt_err), StatusMsgDiscription,"1");
								return;
							}

						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
							return;
						}  
					} catch (Exception e) {
						System.out.println("Exception ::" + e.toString());
						e.printStackTrace();
					}
					break;
				case 24:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						// fetching the result
						try {

							JSONObject simno = new JSONObject(TmpData);
							String mstrStatusCode = simno.getString("STATUS");
							if (!mstrStatusCode.equalsIgnoreCase("0")) {
								m_AutoGeneratetxtBox.setText("");
								focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false );
								String mstrStatusMessage =simno.getString("MESSAGE");
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;
				case 28: {
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessageMsg = obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
                                if (obj.has("tariff_plan")) {
                                    JSONArray TrifPlans = obj.getJSONArray("tariff_plan");
                                    int mintSizeTrifPlan = TrifPlans.length();
                                    List<String> TrifPlanCategories = new ArrayList<String>();
                                    LinkedHashMap<String, String> TrifPlanCode = new LinkedHashMap<String, String>();
                                    for (int i = 0; i < mintSizeTrifPlan; i++) {
                                        JSONObject trifPlancategory = TrifPlans.getJSONObject(i);
                                        String TrifPlanCat = trifPlancategory.getString("DD_VALUE");
                                        String TariffFinalCode = trifPlancategory.getString("DD_CODE");
                                        // map the plan name to its activation charges
                                        if (trifPlancategory.has("ACTIVATION_CHARGES")) {
                                            m_hshTariff_Act_Charges.put(TrifPlanCat, trifPlancategory.getString("ACTIVATION_CHARGES"));
                                        } else
                                            m_hshTariff_Act_Charges.put(TrifPlanCat, "0");

                                        // map the plan name to its plan charges
                                        if (trifPlancategory.has("PLANCHARGE")) {
                                            m_hshTariff_Plan_Charges.put(TrifPlanCat, trifPlancategory.getString("PLANCHARGE"));
                                        } else m_hshTariff_Plan_Charges.put(TrifPlanCat, "0");

                                        TrifPlanCategories.add(TrifPlanCat);
                                        TrifPlanCode.put(TrifPlanCat, TariffFinalCode);
                                    }
                                    m_hshComFieldsData.put("tariff_plan", TrifPlanCode);
                                    AutoCompleteTextView TrifPlan = (AutoCompleteTextView) m_ScrollView.findViewWithTag("tariff_plan");
                                    ArrayAdapter<String> m_sp_Tariff = new ArrayAdapter<String>(getApplicationContext(),
                                            R.layout.list_item, TrifPlanCategories);
                                    TrifPlan.setText("");
                                    TrifPlan.setThreshold(1);
                                    TrifPlan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TrifPlan.showDropDown();
                                        }
                                    });
                                    TrifPlan.setAdapter(m_sp_Tariff);
                                }

								String categoryusercode = getValue("remarks");
								if(m_nCase==1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")){
									if(categoryusercode.equalsIgnoreCase("MNP Dealer CAF") || categoryusercode.equalsIgnoreCase("Dealer CAF")){
										Get_DSA_List();
										return;
									}
								}

								if (checkZone())
									Get_West_Combo_Fields();

							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessageMsg,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				}
				case 29:
					if (TmpData != null && !TmpData.equalsIgnoreCase("")) {
						JSONObject obj = new JSONObject(TmpData);
						if (obj.has("Status")) {
							String status = obj.getString("Status");
							if (status != null && (status.equalsIgnoreCase("SessionMismatch") ||
									status.equalsIgnoreCase("SessionEmpty"))) {
								AppAlert(getResources().getString(R.string.txt_Msg),
										getResources().getString(R.string.txt_session_exp));
							} else
								upload_to_Unipac();
						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err), TmpData,"1");
						}
					} else {
						if (m_nCase == 0)
							Aadhar_upload_error_Alert(getResources().getString(R.string.txt_Msg),
									getResources().getString(R.string.txt_error_server));
						else
							m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				case 30: {

					if (TmpData != null && !TmpData.equalsIgnoreCase("")) {
						JSONObject obj = new JSONObject(TmpData);
						if (obj.has("status")) {
							String status = obj.getString("status");
							if (status != null && status.equalsIgnoreCase("true")) {
								if (obj.has("DealersList")) {
									JSONArray DealersDetails = obj.getJSONArray("DealersList");
									int size = DealersDetails.length();
									final List<String> DSA_List = new ArrayList<String>();
									LinkedHashMap<String, String> hshSuperDetails = new LinkedHashMap<String, String>();
									String name = "";
									String code = "";
									for (int i = 0; i < size; i++) {
										JSONObject crntCategories = DealersDetails.getJSONObject(i);
										if (crntCategories.has("DealerName"))
											name = crntCategories.getString("DealerName");
										if (crntCategories.has("DealerCode"))
											code = crntCategories.getString("DealerCode");
										hshSuperDetails.put(name, code);
										DSA_List.add(name);
									}
									m_hshComFieldsData.put("DSA", hshSuperDetails);
									final AutoCompleteTextView autoDSAText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("DSA");
									ArrayAdapter<String> DSAAdaptor = new ArrayAdapter<String>(
											getApplicationContext(), R.layout.list_item, DSA_List);
									autoDSAText.setText("");
									autoDSAText.setThreshold(1);
									autoDSAText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoDSAText.showDropDown();
										}
									});
									autoDSAText.setAdapter(DSAAdaptor);
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), status,"1");
							}
						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err), TmpData,"1");
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					if (checkZone())
						Get_West_Combo_Fields();
					break;
				}
				case 31:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessage = obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
								if (obj.has("SEARCH_DATA")) {
									m_hshDealer_Details.clear();
									JSONArray SearchData = obj.getJSONArray("SEARCH_DATA");
									int size = SearchData.length();
									for (int i = 0; i < size; i++) {
										JSONObject crntCategories = SearchData.getJSONObject(i);
										String mstrDealerCode = crntCategories.getString("DEALER_CODE");
										String mstrDispalyValue = crntCategories.getString("DISPLAY_VALUE");
										LinkedHashMap<String, String> hshDetails = new LinkedHashMap<>();
										hshDetails.put("DEALER_CODE", mstrDealerCode);
										hshDetails.put("DEALER_NAME", crntCategories.getString("DEALER_NAME"));
										hshDetails.put("CTOPNO", crntCategories.getString("CTOPNO"));
										m_hshDealer_Details.put(mstrDispalyValue, hshDetails);
									}
									ArrayList<String> arrayList = new ArrayList<>(m_hshDealer_Details.keySet());
									ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item,
											arrayList);
									m_autoRetailerText.setAdapter(adapter);
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											m_autoRetailerText.showDropDown();
										}
									}, 500);
								}
							} else {
								m_autoRetailerText.setText("");
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;
				case 35:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessage = obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
								if (obj.has("DISCOUNTS_DATA")) {
									JSONArray DiscountPlans = obj.getJSONArray("DISCOUNTS_DATA");
									int size = DiscountPlans.length();
									List<String> lstPlanNames = new ArrayList<>();
									for (int i = 0; i < size; i++) {
										HashMap<String, String> hshDetails = new HashMap<>();
										JSONObject crntCategories = DiscountPlans.getJSONObject(i);
										if (crntCategories.has("DISCOUNT_PLAN_NAME")) {
											String mPlanName = crntCategories.getString("DISCOUNT_PLAN_NAME");
											hshDetails.put("DISCOUNT_PLAN_NAME", mPlanName);
											lstPlanNames.add(mPlanName);
											if (crntCategories.has("DISCOUNT_PLAN_ID"))
												hshDetails.put("DISCOUNT_PLAN_ID", crntCategories.getString("DISCOUNT_PLAN_ID"));

											if (crntCategories.has("DISCOUNT_AMOUNT"))
												hshDetails.put("DISCOUNT_AMOUNT", crntCategories.getString("DISCOUNT_AMOUNT"));

											m_hshDiscount_Plans.put(mPlanName, hshDetails);
										}
									}
									if (size > 0)
										Show_Discount_Summary(lstPlanNames);
									else
										m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Discount plans not available", "3");
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				case 36:

					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							m_strDedupeResonse = TmpData;
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessage= obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
								m_strDedupeCount="0";
								if (obj.has("DEDUPE_DEDUPCNT")) {
									m_strDedupeCount = obj.getString("DEDUPE_DEDUPCNT");
								}
								if (obj.has("DEDUPE_TRANSACTIONID")) {
									m_strTransactionId = obj.getString("DEDUPE_TRANSACTIONID");
								}
								if (obj.has("DEDUPE_DEDUPSTATUS")) {
									m_strDedupeStatus = obj.getString("DEDUPE_DEDUPSTATUS");
								}
								DedupSuccess(m_strDedupeCount);

							} else {
								String tmpCnt = "0";
								if (obj.has("DEDUPE_DEDUPCNT")) {
									tmpCnt = obj.getString("DEDUPE_DEDUPCNT");
								}
								if (obj.has("DEDUPE_TRANSACTIONID")) {
									m_strTransactionId = obj.getString("DEDUPE_TRANSACTIONID");
								}
								if(obj.has("DEDUPE_DEDUPSTATUS")){
									m_strDedupeStatus = obj.getString("DEDUPE_DEDUPSTATUS");

									if(m_strDedupeStatus.equalsIgnoreCase("F")){
										if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") ||
												m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5") ){
											DedupFailureContinue(tmpCnt);
										}else{
											DedupFailure(tmpCnt);
										}
									}else{
										m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
									}
								}else{
									m_alert.AppAlert(getResources().getString(R.string.txt_err),  getString(R.string.txt_dedupestatus),"1");
								}

							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;
				case 37:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessage = obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
								if (obj.has("DEDUPE_DATA")) {
									JSONArray DedupData = obj.getJSONArray("DEDUPE_DATA");
									int size = DedupData.length();
									List<LinkedHashMap<String, String>> ArrDedupDetails = new ArrayList<>();
									for (int i = 0; i < size; i++) {
										JSONObject crntCategories = DedupData.getJSONObject(i);
										LinkedHashMap<String, String> hshDedupDetails = new LinkedHashMap<>();
										hshDedupDetails.put("MSISDN", crntCategories.getString("MSISDN"));
										hshDedupDetails.put("NAME", crntCategories.getString("NAME"));
										hshDedupDetails.put("FATHER_NAME", crntCategories.getString("FATHER_NAME"));
										ArrDedupDetails.add(hshDedupDetails);
									}

									if (size > 0)
										DedupViewDetails(ArrDedupDetails);
									else {
										m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Dedupe data not found", "3");
									}

								} else {
									m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Dedupe data not found", "3");
								}
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				case 38:
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						try {
							JSONObject obj = new JSONObject(TmpData);
							String mstrStatusCode = obj.getString("STATUS");
							String mstrStatusMessage = obj.getString("MESSAGE");
							if (mstrStatusCode.equalsIgnoreCase("0")) {
								SimAllotment_latest.nResultCode = 1;
								setResult(1);
								finish();
								overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}
						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				case 51: {

					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {

						try {

							JSONObject plans = new JSONObject(TmpData);
							String mstrStatusCode = plans.getString("STATUS");
							String mstrStatusMessage = plans.getString("MESSAGE");

							if (mstrStatusCode.equalsIgnoreCase("0")) {
								if (plans.has("ACCOUNT_CATEGORY")) {
									JSONArray CAFRemrks = plans.getJSONArray("ACCOUNT_CATEGORY");
									int mintSizeRemarks = CAFRemrks.length();
									List<String> CAFRemrksArray = new ArrayList<String>();
									LinkedHashMap<String, String> CAFRemrksCode = new LinkedHashMap<String, String>();
									for (int i = 0; i < mintSizeRemarks; i++) {

										JSONObject CAFRemrkscategory = CAFRemrks.getJSONObject(i);
										String CAFemarksCode = CAFRemrkscategory.getString("DD_CODE");
										String CAfRemarksVal = CAFRemrkscategory.getString("DD_VALUE");
										CAFRemrksArray.add(CAfRemarksVal);
										CAFRemrksCode.put(CAfRemarksVal, CAFemarksCode);
									}

									m_hshComFieldsData.put("ACCOUNT_CATEGORY", CAFRemrksCode);
									AutoCompleteTextView CAFRemarks = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ACCOUNT_CATEGORY");
									ArrayAdapter<String> m_CAFRemarks = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, CAFRemrksArray);
									CAFRemarks.setText("");
									CAFRemarks.setThreshold(1);
									CAFRemarks.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CAFRemarks.showDropDown();
										}
									});
									CAFRemarks.setAdapter(m_CAFRemarks);

								}

								if (plans.has("EMF_CONFIG_ID")) {
									JSONArray CAFRemrks2 = plans.getJSONArray("EMF_CONFIG_ID");
									int mintSizeRemarks2 = CAFRemrks2.length();
									List<String> CAFRemrksArray2 = new ArrayList<String>();
									LinkedHashMap<String, String> CAFRemrksCode2 = new LinkedHashMap<String, String>();
									for (int i = 0; i < mintSizeRemarks2; i++) {

										JSONObject CAFRemrkscategory2 = CAFRemrks2.getJSONObject(i);
										String CAFemarksCode2 = CAFRemrkscategory2.getString("DD_CODE");
										String CAFRemarksVal2 = CAFRemrkscategory2.getString("DD_VALUE");
										CAFRemrksArray2.add(CAFRemarksVal2);
										CAFRemrksCode2.put(CAFRemarksVal2, CAFemarksCode2);
									}

									m_hshComFieldsData.put("EMF_CONFIG_ID", CAFRemrksCode2);
									AutoCompleteTextView CAFRemarks2 = (AutoCompleteTextView) m_ScrollView.findViewWithTag("EMF_CONFIG_ID");
									ArrayAdapter<String> m_CAFRemarks2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, CAFRemrksArray2);
									CAFRemarks2.setText("");
									CAFRemarks2.setThreshold(1);
									CAFRemarks2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CAFRemarks2.showDropDown();
										}
									});
									CAFRemarks2.setAdapter(m_CAFRemarks2);
								}

								if (plans.has("FX_PLAN_CODE")) {
									JSONArray CAFRemrks1 = plans.getJSONArray("FX_PLAN_CODE");
									int mintSizeRemarks1 = CAFRemrks1.length();
									List<String> CAFRemrksArray1 = new ArrayList<String>();
									LinkedHashMap<String, String> CAFRemrksCode1 = new LinkedHashMap<String, String>();
									for (int i = 0; i < mintSizeRemarks1; i++) {

										JSONObject CAFRemrkscategory1 = CAFRemrks1.getJSONObject(i);
										String CAFemarksCode1 = CAFRemrkscategory1.getString("DD_CODE");
										String CAfRemarksVal1 = CAFRemrkscategory1.getString("DD_VALUE");
										CAFRemrksArray1.add(CAfRemarksVal1);
										CAFRemrksCode1.put(CAfRemarksVal1, CAFemarksCode1);
									}

									m_hshComFieldsData.put("FX_PLAN_CODE", CAFRemrksCode1);
									AutoCompleteTextView CAFRemarks1 = (AutoCompleteTextView) m_ScrollView.findViewWithTag("FX_PLAN_CODE");
									ArrayAdapter<String> m_CAFRemarks1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, CAFRemrksArray1);
									CAFRemarks1.setText("");
									CAFRemarks1.setThreshold(1);
									CAFRemarks1.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CAFRemarks1.showDropDown();
										}
									});
									CAFRemarks1.setAdapter(m_CAFRemarks1);

								}

								if (plans.has("ELEMENT_ID")) {
									JSONArray CAFRemrks3 = plans.getJSONArray("ELEMENT_ID");
									int mintSizeRemarks3 = CAFRemrks3.length();
									List<String> CAFRemrksArray3 = new ArrayList<String>();
									LinkedHashMap<String, String> CAFRemrksCode3 = new LinkedHashMap<String, String>();
									for (int i = 0; i < mintSizeRemarks3; i++) {

										JSONObject CAFRemrkscategory3 = CAFRemrks3.getJSONObject(i);
										String CAFemarksCode3 = CAFRemrkscategory3.getString("DD_CODE");
										String CAFRemarksVal3 = CAFRemrkscategory3.getString("DD_VALUE");
										CAFRemrksArray3.add(CAFRemarksVal3);
										CAFRemrksCode3.put(CAFRemarksVal3, CAFemarksCode3);
									}

									m_hshComFieldsData.put("ELEMENT_ID", CAFRemrksCode3);
									AutoCompleteTextView CAFRemarks3 = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ELEMENT_ID");
									ArrayAdapter<String> m_CAFRemarks3 = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, CAFRemrksArray3);
									CAFRemarks3.setText("");
									CAFRemarks3.setThreshold(1);
									CAFRemarks3.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CAFRemarks3.showDropDown();
										}
									});
									CAFRemarks3.setAdapter(m_CAFRemarks3);
								}

							} else {
								m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
							}

						} catch (Exception e) {
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}

					break;
				}

				case 57: {
					// FRC submission result
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						JSONObject obj = new JSONObject(TmpData);
						String mstrStatusCode = obj.has("STATUS") ? obj.getString("STATUS") : "";
						String mstrStatusMessage = obj.has("MESSAGE") ? obj.getString("MESSAGE") : "";
						if (mstrStatusCode.equalsIgnoreCase("0")) {
							m_btn_frc.setVisibility(View.GONE);
							m_btn_new_caf.setVisibility(View.VISIBLE);
							m_rl_receipt_close.setVisibility(View.VISIBLE);
							m_alert.showToast(mstrStatusMessage);
							m_tv_title.setText(getResources().getString(R.string.txt_Msg));
							m_iv_icon.setVisibility(View.VISIBLE);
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
							m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				}

				case 58: {
					// FRC plan list
					if (TmpData != null && !TmpData.equalsIgnoreCase("Server Problem") && !TmpData.equalsIgnoreCase("")) {
						JSONObject obj = new JSONObject(TmpData);
						String mstrStatusCode = obj.has("STATUS") ? obj.getString("STATUS") : "";
						String mstrStatusMessage = obj.has("MESSAGE") ? obj.getString("MESSAGE") : "";
						if (mstrStatusCode.equalsIgnoreCase("0")) {
							if (obj.has("DATA")) {
								m_hsh_FRC_Plaans.clear();
								m_lst_Frc_Plans.clear();
								JSONArray FrcPlans = obj.getJSONArray("DATA");
								int size = FrcPlans.length();
								for (int i = 0; i < size; i++) {
									JSONObject crntPlan = FrcPlans.getJSONObject(i);
									HashMap<String, String> hshFrcDetails = new HashMap<>();
									hshFrcDetails.put("FRC_ID", crntPlan.getString("FRC_ID"));
									hshFrcDetails.put("FRC_NAME", crntPlan.getString("FRC_NAME"));
									hshFrcDetails.put("FRC_AMT", crntPlan.getString("FRC_AMT"));
									hshFrcDetails.put("FRC_DESC", crntPlan.getString("FRC_DESC"));
									m_hsh_FRC_Plaans.put(crntPlan.getString("FRC_NAME"), hshFrcDetails);
									m_lst_Frc_Plans.add(crntPlan.getString("FRC_NAME"));
								}
								if (m_lst_Frc_Plans.size() > 0) {
									m_text_msg.setVisibility(View.GONE);
									m_rl_receipt_close.setVisibility(View.GONE);
									m_ll_frc_type_selection.setVisibility(View.VISIBLE);
									m_tv_title.setText("FRC");
									m_iv_icon.setVisibility(View.GONE);
									m_auto_Frc_type_selection.setText("");
									ArrayAdapter<String> m_FrcAdapter = new ArrayAdapter<String>(getApplicationContext(),
											R.layout.list_item, m_lst_Frc_Plans);
									m_auto_Frc_type_selection.setAdapter(m_FrcAdapter);
									m_ll_frc_selection.setVisibility(View.VISIBLE);
									m_btn_frc.setVisibility(View.GONE);
									m_but_close_bottom.setVisibility(View.VISIBLE);
								} else {
									m_alert.showToast(getString(R.string.txt_frcnoplan));
								}
							}
						} else {
							m_alert.AppAlert(getResources().getString(R.string.txt_err), mstrStatusMessage,"1");
						}
					} else {
						m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.txt_error_server),"1");
					}
					break;
				}

				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

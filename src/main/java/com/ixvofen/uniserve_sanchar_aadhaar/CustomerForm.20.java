package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSMDH5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Activity that gathers the customer form and builds the upload requests from it. Fields of
 * m_hmForm are read in insertion order, and a later put under the same JSON key replaces an
 * earlier one.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {

	String 						m_strTemplateKey;
	String 						m_strProductId;
	LinkedHashMap<String, Object> m_hmForm;
	String 						m_strPairedSim;
	String 						m_strReceipt_No;
	
	Hashtable<String, String> 	m_htImages;
	LinkedHashMap<String, LinkedHashMap<String, String>>  
								m_hshComFieldsData;
	LinkedHashMap<String, File> m_hshPdfPaths;
	int 						m_nCase;
	String 						m_strDesignKey;
	String 						m_strType;
	String 						m_strConnectionType;
	String 						m_strCaF_Entry_Mode;
	String 						m_strSequenceNo;
	List<HashMap<String, String>> m_LstConnections;
	HashMap<String, HashMap<String, String>> 
								m_hshPlanCharges;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	String 						m_strPurpose;
	
	com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings 
								m_appSettings;
	
	String 						m_strSubscriber_ResponseCode;
	String 						m_strSubscriber_DateTime;
	String 						m_strAgent_ResponseCode;
	String 						m_strAgent_DateTime;
	String 						m_strSub_Dec_ResponseCode;
	String 						m_strJOB_ID;
	String 						m_strSub_Dec_DateTime;
	String 						m_strTypeShowFields;
	String 						m_strSimPrepared;
	
	String 						m_Activation_charges;
	String 						m_strSimNumber;
	String 						m_strTemplatePropertyName;
	String 						m_strUplaodRequest;
	LinearLayout 				m_ScrollView;
	String 						m_strURL;
	int 						value;
	int 						m_nFrom;
	String 						m_strProperty_Name;
	String 						m_strProperty_Name1;
	String 						m_strTemplateName;
	String 						m_strTemplateVersion;
	boolean 					m_unique_multiple_value;
	ArrayList<String> 			m_LstAgent;
	LinkedHashMap<String, Object> m_ValidationMap;
	List<String>				m_lstFPImages;
	View.OnFocusChangeListener 	focusListenerInstance;
	List<String>				m_strlstImageFields;
	
	/**
	 * Overwrites the file with the string, encoded in the platform default charset. Failures are
	 * only logged, so the caller cannot tell whether the file was written.
	 */
	public void Write_To_Disc(String strData, File fFilePath) {

		try {

			FileOutputStream fosNewOutPutFile = new FileOutputStream(fFilePath.getAbsoluteFile());
            byte[] bArrData = strData.getBytes();
            fosNewOutPutFile.write(bArrData, 0, bArrData.length);
            fosNewOutPutFile.close();

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Serialises the DOM unchanged through the default Transformer. As above, errors are logged
	 * and not returned.
	 */
	public void Write_To_Disc(Document xmlDoc, File XML_FILE_PATH) {
		
		try {
		
			FileOutputStream fosNewOutPutFile;

			TransformerFactory 	tFactory 			= TransformerFactory.newInstance();
	        Transformer 		transformer 		= tFactory.newTransformer();
	        DOMSource 			source 				= new DOMSource(xmlDoc);	        
	        fosNewOutPutFile 	= new FileOutputStream(XML_FILE_PATH.getAbsolutePath());
	        StreamResult 		sResult 			= new StreamResult(fosNewOutPutFile);
	        transformer.transform(source, sResult);
		
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Replays a focus loss on every View in m_ValidationMap so the focus listener runs its
	 * per-field check, then moves the cursor to the error field. Each entry has its own catch, so
	 * one failing field does not stop the rest.
	 */
	public void MandatoryFieldsChecking() {
		
		Iterator<String> iter = m_ValidationMap.keySet().iterator();
		
		View view;
		
		while (iter.hasNext()) {

			try {
				
				String key 	= iter.next();				
				Object 	val = m_ValidationMap.get(key);				
	
				if (val instanceof View) {					
					view = (View) val;					
					focusListenerInstance.onFocusChange(view, false);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setCursor_ToErrorField();
	}
	
	/**
	 * Builds the CAF JSON only if ValidateForm passes. It uploads only if ValidateImages passes
	 * and zipping returns 0; otherwise it returns without any message.
	 */
	public void upload_to_Unipac() {
		
		try {
			
			if (ValidateForm()) {
				
				Iterator<String> iter 		= m_hmForm.keySet().iterator();
				JSONObject 		JObj 		= new JSONObject();
				JObj = new JSONObject();
				// Carries over to the next field; an image field leaves its value here
				String 			strValue 	= "";
				
				while (iter.hasNext()) {
					
					String 	key 			= iter.next();
					Object 	val 			= m_hmForm.get(key);
					
					if ( val instanceof View) {
						
						View view = (View) val;
						
						if (view instanceof AutoCompleteTextView) {
							
							strValue 		= ((AutoCompleteTextView) view).getText().toString();
							
							// The raw display text is kept under "<key>_ecaf" before it is
							// replaced by its code below.
							JObj.put(key + "_ecaf", strValue);
							
							if (!key.equalsIgnoreCase("services")) {
								
								if (!strValue.equalsIgnoreCase("")) {
										// Display text is swapped for its code from
										// m_hshComFieldsData; text with no code is sent as typed.
										LinkedHashMap<String,String>m_HashMAP = m_hshComFieldsData.get(key);
										String code = m_HashMAP.get(strValue);
										if(code!=null)
											strValue=code;
								}
							} 
							else {
								
								if (!strValue.equalsIgnoreCase("")) {

									LinkedHashMap<String, String> m_HashLst = m_hshComFieldsData.get(key);
									String code;
									String str = "";
									// Each comma-separated service is mapped to its code and
									// unknown ones are dropped. With A mapped to 01 and B unknown,
									// "A,B" becomes "01," and then "01".
									String[] s = strValue.split(",");
									int len = s.length;
									
									for (int i = 0; i < len; i++) {
										
										code = m_HashLst.get(s[i]);
										
										if (code != null) {
											str += code + ",";
										}
									}									
									strValue = str;

								} else {
									strValue = "";
								}
								
								// Trims the trailing comma. The string is non-empty only if at
								// least one service had a code.
								if (!strValue.equalsIgnoreCase("")) {
									strValue = strValue.substring(0, strValue.length() - 1);
								}
							}
						}else if (view instanceof EditText) {
							strValue = ((EditText) view).getText().toString();
						} else if (view instanceof CheckBox) {							
							// This upload sends "1"/"0" for checkboxes, while upload1 sends
							// "true"/"false".
							strValue = "0";
							if (((CheckBox) view).isChecked()) {
								strValue = "1";
							}
						} else if (view instanceof TextView) {
							strValue = ((TextView) view).getText().toString().trim();
							// The placeholder means no date was picked and is sent as empty.
							if (strValue
									.equalsIgnoreCase("DD-MM-YYYY")) {
								strValue = "";
							} else {
								strValue = GetDate(strValue);
							}
						} else if (view instanceof ImageView) {
							
							// Image fields are never put into the JSON; the continue skips the
							// put. A fingerprint field with no stored image is skipped too.
							if (m_htImages.containsKey(key)) {
								strValue = m_htImages.get(key);
								
								if (strValue != null) {
									strValue.equals("null");
								}
								
								continue;
							} 
							else {								
								if (m_lstFPImages.contains(key)) {
									
									continue;
								}
							}
						}
						
					} 
					else if (val instanceof String) {
						strValue = (String) val;
					}
					
					JObj.put(key, strValue);
					// A View of a type not matched above would put null here, which org.json
					// treats as removing the key.
					strValue = null;
				}
				
				JObj.put("title", "Fade To Black");
				JObj.put("JOB_SOURCE","M");
				
				// m_nCase 0 is EKYC, 1 is KYC, and any other value is EVISA.
				if(m_nCase==0){
					JObj.put("JOB_TYPE","EKYC");
				}else if (m_nCase==1){
					JObj.put("JOB_TYPE","KYC");
				} else {
					JObj.put("JOB_TYPE","EVISA");
				}
				
				JObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
				
				// PREPAID_TO is tested first, so it wins if both markers are present. isNewSim is
				// "false" whenever m_strSimPrepared is non-empty.
				if (m_strTypeShowFields.contains("PREPAID_TO")) {
					
					if (!m_strSimPrepared.equalsIgnoreCase("")) {
						JObj.put("isNewSim", "false");
					} else {
						JObj.put("isNewSim", "true");
					}
		
					m_strPairedSim = "PRE2POST";
					
				} 
				else if (m_strTypeShowFields.contains("POSTPAID_TO")){
					if (!m_strSimPrepared.equalsIgnoreCase("")) {
						JObj.put("isNewSim", "false");
					} else {
						JObj.put("isNewSim", "true");					
					}
					m_strPairedSim = "POST2PRE";
				}
					
				JObj.put("CAF_TYPE", getValue("remarks"));
				JObj.put("RECEIPTNO", m_strReceipt_No);
				JObj.put("pos_uid", m_appSettings.getAppSetting("AadharNumber"));
				JObj.put("pos_name", m_appSettings.getAppSetting("userName"));
				
				// The Aadhaar agent, customer and declaration auth results are added only for
				// eKYC.
				if(m_nCase ==0){
				
				if (m_LstAgent != null) {
	
					if (m_LstAgent.size() > 0) {
						// Reads the second agent entry split on "|". The name is sent only when
						// there are exactly two parts; "a|b" gives "b".
						String[] s = m_LstAgent.get(1).split("\\|");
						if (s != null) {
							if (s.length == 2) {
								JObj.put("pos_uidai_name", s[1]);
							}
						}
					}
				}
				JObj.put("pos_uidai_urc", m_strAgent_ResponseCode);
				
				try {
					
					SimpleDateFormat formatter 		= new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
					SimpleDateFormat Date_formatter = new SimpleDateFormat("dd-MM-yyyy");
					SimpleDateFormat Time_formatter = new SimpleDateFormat("hh:mm:ss a");

					JObj.put("pos_uidai_date", m_strAgent_DateTime);
					// Time fields are sent empty; the stored date-time strings go in the date
					// fields.
					JObj.put("pos_uidai_time", "");
					
					JObj.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
					JObj.put("cust_uidai_date", m_strSubscriber_DateTime);
					JObj.put("cust_uidai_time", "");
					
					JObj.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
					JObj.put("dec_uidai_date", m_strSub_Dec_DateTime);
					JObj.put("dec_uidai_time", "");

					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						JObj.put("billing_address_type", "2");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				JObj.put("AADHAR_SEQ_ID", m_strSequenceNo);
				
				}
				
				// Activation charges are looked up by tariff plan only for non-PREPAID types. For
				// PREPAID, m_Activation_charges keeps whatever value it already held.
				if (!m_strType.equalsIgnoreCase("PREPAID")) {
					
					String tarrifcode ="";
					tarrifcode = getValue("tariff_plan");
						
					m_Activation_charges = m_hshTariff_Act_Charges.get(tarrifcode);
						
					
					// An empty deposit replaces the form's empty value with "0".
					if (getValue("deposit_amt").equalsIgnoreCase("")) {
						JObj.put("deposit_amt", "0");
					}
					
					if(!m_strPurpose.equalsIgnoreCase("")){
						JObj.put("Purpose", m_strPurpose);						
					}					
				}
				
				JObj.put("ACTIVATION_CHARGES", m_Activation_charges);
				
				HashMap<String, String> hashMap;
				String row = "";
				// Joined as "Operator#Number" pairs separated by commas, e.g. "X#123,Y#456". An
				// empty list gives "".
				int len = m_LstConnections.size();
				for (int i = 0; i < len; i++) {
					
					hashMap = m_LstConnections.get(i);
					
					row	 += hashMap.get("Operator") + "#"+ hashMap.get("Number")+ ",";
				}
				
				if (!row.equalsIgnoreCase("")) {
					row = row.substring(0, row.length() - 1);
				}
				
				JObj.put("other_conn_details", row);
				
				JObj.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
				JObj.put("pos_code", m_appSettings.getAppSetting("UserCode"));
				JObj.put("pos_id", m_appSettings.getAppSetting("UserId"));
				JObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
				JObj.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
				JObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
				JObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
				JObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
				JObj.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
				JObj.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
				JObj.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
				JObj.put("pos_email", m_appSettings.getAppSetting("EmailID"));
				JObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
				JObj.put("USER_NAME", m_appSettings.getAppSetting("userName"));
				JObj.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
				
				PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
				// versionName must parse as a float: "2.10" is sent as "2.1". A non-numeric name
				// throws, and the outer catch then ends the upload.
				float appversion = Float.valueOf(packInfo.versionName).floatValue();
				
				JObj.put("APP_VERSION", String.valueOf(appversion));
					
				JObj.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
					
				String plancode = "";
					
				plancode = getValue("plan_code");
					
				// When the plan is found, plan_code is replaced by the table's PLAN_CODE and the
				// form value is kept as plan_code_ecaf.
				HashMap<String, String> m_hshPlanCahrges = m_hshPlanCharges.get(plancode);
					
				if (m_hshPlanCahrges != null) {
					JObj.put("SERVICETAX",m_hshPlanCahrges.get("SERVICETAX"));
					JObj.put("PLANCHARGE",m_hshPlanCahrges.get("PLANCHARGE"));
					JObj.put("TOTALVALUE",m_hshPlanCahrges.get("TOTALVALUE"));
					JObj.put("NETAMOUNT",m_hshPlanCahrges.get("NETAMOUNT"));
					JObj.put("FOOTNOTEREMARKS",m_hshPlanCahrges.get("FOOTNOTEREMARKS"));
					JObj.put("CATEGORY_CODE",m_hshPlanCahrges.get("CATEGORY_CODE"));
					JObj.put("PRODUCT_CODE",m_hshPlanCahrges.get("PRODUCT_CODE"));
					JObj.put("plan_code",m_hshPlanCahrges.get("PLAN_CODE"));
					JObj.put("plan_code_ecaf",plancode);						
				}
				JObj.put("mode_caf_no_entry", m_strCaF_Entry_Mode);
				
				if(m_nCase ==0){
					// For eKYC, a missing or empty POI/POA issue date is sent as "1900-01-01".
					String strtemp = JObj.has("poi_issue_date")?JObj.getString("poi_issue_date"):"1900-01-01";
					strtemp = strtemp.equalsIgnoreCase("")?"1900-01-01":strtemp;
					JObj.put("poi_issue_date", strtemp);
					
					strtemp = JObj.has("poa_issue_date")?JObj.getString("poa_issue_date"):"1900-01-01";
					strtemp = strtemp.equalsIgnoreCase("")?"1900-01-01":strtemp;
					JObj.put("poa_issue_date", strtemp);
					JObj.put("csc_mapping_code", m_appSettings.getAppSetting("SSACode"));
				}
					
				// Images are saved before the folder images/<JOB_ID> is zipped to
				// images/<JOB_ID>.zip, which is the file hashed and uploaded.
				if (ValidateImages()) {
						
					saveImages();
						
						File imageDir 		= new File(new com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils().getRootDir(this),"KYC_Onboard/images" + "/" + m_strJOB_ID);				
						JObj.put("FILE_NAME", m_strJOB_ID + ".zip");
						com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress compress=new  com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress(imageDir.getAbsolutePath());
						int  nResult=compress.zip();
						
						if (nResult == 0) {
							
							File dir = new File(new com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils().getRootDir(this), "KYC_Onboard/images");
					        File fFilePath = new File(dir, m_strJOB_ID + ".zip");

					        CRSMDH5 oHashFile = new CRSMDH5();
					        String strHashValue = oHashFile.getHashKey(fFilePath, "MD5");
					        // HashKey carries the MD5 of the exact zip being sent.
					        JObj.put("HashKey", strHashValue);
					        							
							String newm_strUrl = m_strURL + "/bsnl/OnboardIntegrationService/saveCAFData";							
							// The first element selects the task in setupTask. The rest are the
							// URL, the JSON and the zip path.
							String[] params = { "6", newm_strUrl,JObj.toString(),fFilePath.getAbsolutePath()};
							
							
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "GetPendingCAFS", "URL : " + newm_strUrl);
							setupTask(params);
						} else
							return;
					} else
						return;
				
					
				
			}
		} 
		catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		
	}

	
	/**
	 * When m_nFrom is 1, the SIM number is read from the form. The images folder is created again
	 * only when that number changed.
	 */
	public void upload1() {
		if (ValidateInput()) {
			if (m_nFrom == 1) {

				EditText edtText = (EditText) m_ScrollView.findViewWithTag(m_strProperty_Name);

				String str = edtText.getText().toString();

				if (!m_unique_multiple_value) {
					if (!m_strSimNumber.equalsIgnoreCase(str)) {
						createImagesFolder(str);
						m_strSimNumber = str;
					}
				} else {
					EditText Edt = (EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1);
					String Str1 = Edt.getText().toString();

					// Two-part numbers are concatenated, e.g. "123" and "45" give "12345".
					String str2 = str + Str1;
					if (!m_strSimNumber.equalsIgnoreCase(str2)) {
						createImagesFolder(str2);
						m_strSimNumber = str2;
					}
				}
			}
			// Without a SIM number nothing is built or uploaded, and a toast names the missing
			// field.
			if (!m_strSimNumber.equals("")) {
				Iterator<String> iter = m_hmForm.keySet().iterator();

				JSONArray JMain = new JSONArray();
				JSONObject JObj = new JSONObject();
				JSONObject JObj1 = new JSONObject();
				JSONArray jArr = new JSONArray();

				try {
					JObj.put("name", "");
					JObj.put("url", TemplateManager.getRuleId(m_strTemplateKey));

					JObj.put("UIID", "1234");
					JObj.put("orgID", "");
					JObj.put("input", "");

					JObj.put("UNAME", m_appSettings.getAppSetting("userName"));

					// A .tiff path named after the SIM number is sent only when the template has
					// image fields.
					if (m_strlstImageFields.size() > 0) {
						JObj1.put("filepath", "/" + m_strSimNumber + ".tiff");
					} else {
						JObj1.put("filepath", "");
					}

					JObj1.put("templateName", m_strTemplateName);
					JObj1.put("templateversion", m_strTemplateVersion);
					// Both spellings of the version key are sent with the same value.
					JObj1.put("templateVersion", m_strTemplateVersion);
					JObj1.put("CAF", "");
					JObj1.put("USER_ID", m_appSettings.getAppSetting("userName"));

					String strValue = "";

					while (iter.hasNext()) {

						// Each field has its own catch, so a failing field is left out and the
						// rest are still sent.
						try {
							String key = iter.next();
							Object val = m_hmForm.get(key);

							if (val instanceof View) {
								View vw = (View) val;

								if (vw instanceof AutoCompleteTextView) {

									strValue = ((AutoCompleteTextView) vw).getText().toString();

								} else if (vw instanceof EditText) {

									strValue = ((EditText) vw).getText().toString();

								} else if (vw instanceof CheckBox) {

									strValue = "false";
									if (((CheckBox) vw).isChecked()) {
										strValue = "true";
									}
								} else if (vw instanceof TextView) {

									strValue = ((TextView) vw).getText().toString().trim();
									// Unlike upload_to_Unipac, the "DD-MM-YYYY" placeholder is not
									// filtered out before GetDate.
									strValue = GetDate(strValue);

								} else if (vw instanceof ImageView) {

									if (m_htImages.containsKey(key)) {

										strValue = (String) m_htImages.get(key);

										if (strValue != null) {

											if (!strValue.equals("null")) {

												// An image is listed in DocInfo as "<key>.jpeg" only
												// when its stored value is neither null nor the text
												// "null".
												jArr.put(key + ".jpeg");

												if (m_lstFPImages.contains(key)) {

													m_htImages.containsKey(key + "_wsq");
												}
											}
										}

										continue;
									} else {
										if (m_lstFPImages.contains(key)) {
											continue;
										}
									}
								}

							} else if (val instanceof String) {
								strValue = (String) val;
							}

							JObj1.put(key, strValue);

							strValue = null;

						} catch (Exception e) {
							Log.e("ERROR", e.toString());
							e.printStackTrace();
						}
					}

					File fFilePath = (File) m_hshPdfPaths.get(m_strConnectionType);

					JObj1.put("CAFVERSION", "1");
					JObj1.put("DocInfo", jArr);

					JSONArray mobitical = new JSONArray();

					if (m_strDesignKey != null) {
						if (!m_strDesignKey.equalsIgnoreCase("")) {

							TemplateManager.MultipleIndexTemplate objTemplate = TemplateManager.getTempalteStructure(m_strTemplateKey);

							LinkedHashMap<String, String> m_hshInjecFields = objTemplate.hshInjecFields;
							LinkedHashMap<String, String> m_hshChildTemplate = objTemplate.hshChildFormFields;

							
						}
					}

					JObj1.put("MOB_SIM_LIST", mobitical);
					JObj1.put("ProductID", m_strProductId);
					JObj1.put("UNAME", m_appSettings.getAppSetting("userName"));

					JObj.put("reqInput", JObj1);
					JObj.put("response", "");
					JObj.put("eletype", "");

					JMain.put(JObj);

					String strInputData = JMain.toString();

					com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate crsAuth = new com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate();
					// The JSON array is encrypted and then sent form-encoded as "data=<encrypted
					// text>".
					String strInputJSON = crsAuth.Encrypt(strInputData);
					m_strUplaodRequest = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strInputJSON, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Images are saved whether or not the network is up. With image fields present,
				// uploadImages handles the send; otherwise task "9" posts the request.
				saveImages();

				if (NetWorkStatus.getNetWorkStatus()) {
					if (m_strlstImageFields.size() > 0) {
						uploadImages();
					} else {
						if (NetWorkStatus.getNetWorkStatus()) {
							String[] params = { "9", m_strURL, m_strUplaodRequest };
							setupTask(params);
						} else
							Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
				}

			} else
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Expects yyyy-MM-dd and checks it against today in the device time zone. Unparsable input
	 * returns false.
	 */
	public boolean istoday(String date){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    boolean  res = false;
	    try {
	        res = DateUtils.isToday(sdf.parse(date).getTime());
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return res;
	}

}

package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that authenticates the agent and then the subscriber by eKYC. It stores the returned
 * identity fields and handles the follow-up Aadhaar list, token, outstation and device requests.
 */
public class  AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {

	SettingsStore prefs;
	int aadharMaxLimit;
	KycTask dataStore;
	ImageView authImage;
	TextView txt_heading_manual;
	LinkedHashMap aadharByName;
	LinearLayout linear_scan_auth_status;
	String aadharNumber;
	ImageView imageView2;
	ArrayList list;
	ArrayList agentList;
	ArrayList subscriberList;
	String subscriberType;
	Typeface typeface;
	Typeface boldTypeface;
	RippleView btn_continue;
	RippleView captureButton;
	AutoCompleteTextView txt_Aadhar_number;
	EditText ed_cust_ref_name;
	String procPlanName;
	private ProgressDialog progressDialog;
	int counter;
	String operatorCode;
	ResultListAdapter adapter;
	CustomerDatabase kycResponse;
	Bitmap agentBitmap;
	Bitmap subscriberBitmap;
	DropDownAdapter aadhaarAdapter;
	DialogHelper dialogHelper;
	private final int headerLayoutId;
	boolean autoRetry;
	int caseType;
	String type;
	String simNo;
	String agentAuth;
	String subscriberAuth;
	String fileName;
	String wadhValue;
	String gender;
	String deviceInfo;
	String captureResult;
	String agentResCode;
	String subscriberResCode;
	String agentTimeStamp;
	String subscriberTimeStamp;
	String sequenceNo;
	ArrayList districtList;
	ArrayList filterList;
	List dataList;
	final int requestId;
	String deviceType;
	Bitmap photo;
	String selectedValue;
	ImageView imageView_scan;
	boolean bioDeviceReady;
	String auditId;
	String kycRefNo;
	String aadharRefName;

	// Handles the responses of the background requests, chosen by their request code.
	@Override
	public void onTaskComplete(BackgroundTask result){

		// A cancelled task only shows a toast. result.get() is never called for it.
		if(result.isCancelled()) {
			Toast.makeText(AuthenticateKYC1.this, R.string.str_task_has_been_cancelled, Toast.LENGTH_LONG).show();
		} else {

		try {

			String results=null;
			Object res = result.get();

				if(res instanceof String )
				{
					results = (String) res;
				}

				// This local shadows the field caseType. The switch uses dataStore.requestCode,
				// while the outstation checks further down read this.caseType, which is a separate
				// value.
				int caseType = dataStore.requestCode;
				switch (caseType) {

				case 3:

					// "Server Problem" and an empty body are treated alike and show the generic
					// problem dialog. A non-String task result leaves results null and takes the
					// same path.
					if (results != null && !results.equalsIgnoreCase("Server Problem") && !results.equalsIgnoreCase("")) {
						try {

							JSONObject objOutput;
							objOutput = new JSONObject(results);
							String Status = objOutput.optString("STATUS");

							if (Status.equalsIgnoreCase("0")) {
								String kycCode="";
								// Case 3 reads its fields from the nested AUTH_RES object using
								// optString, so missing keys become "". If AUTH_RES itself is
								// missing, the null object throws and ends in the catch.
								JSONObject objUserdetails = objOutput.optJSONObject("AUTH_RES");
								kycCode=objUserdetails.optString("KycRes_code");
								if (objUserdetails.optString("KycRes_ret").equalsIgnoreCase("y")) {
									String uid=objUserdetails.optString("UidData_uid");
									kycCode=objUserdetails.optString("KycRes_code");
									String dob = objUserdetails.optString("Poi_dob");
									String gender = objUserdetails.optString("Poi_gender");
									String poiName = objUserdetails.optString("Poi_name");
									String idCo = objUserdetails.optString("Poa_co").trim() + "";
									String idDist = objUserdetails.optString("Poa_dist") + "";
									String idEmail="";
									if(objUserdetails.has("Poa_email"))
										idEmail = objUserdetails.optString("Poa_email") + "";

									if (idEmail.equalsIgnoreCase(""))
										if(objUserdetails.has("Poi_email"))
											idEmail = objUserdetails.optString("Poi_email") + "";
									String idHouse = objUserdetails.optString("Poa_house") + "";
									String idLandmark= "";
                                    if(objUserdetails.has("Poa_landmark"))
										idLandmark =objUserdetails.optString("Poa_landmark") + "";
									if (idLandmark.equalsIgnoreCase(""))
                                        if(objUserdetails.has("Poa_lm"))
											idLandmark = objUserdetails.optString("Poa_lm") + "";
									String idLocality = "";
									if(objUserdetails.has("Poa_loc"))
										idLocality = objUserdetails.optString("Poa_loc") + "";
									String idPincode = objUserdetails.optString("Poa_pc") + "";
									String idPostoffice = objUserdetails.optString("Poa_po") + "";
									String idSubDist = objUserdetails.optString("Poa_subdist") + "";
									String idState = objUserdetails.optString("Poa_state") + "";
									String idStreet = objUserdetails.optString("Poa_street") + "";
									String idPhone = "";
									if (objUserdetails.has("Poi_phone"))
										idPhone = objUserdetails.optString("Poi_phone") + "";
									String idVtc = objUserdetails.optString("Poa_vtc") + "";
									String retPht = objUserdetails.optString("Pht") + "";
									// Base64.decode throws IllegalArgumentException on malformed
									// input. That aborts the rest of this branch through the catch
									// below.
									byte[] retPhto = Base64.decode(retPht, Base64.DEFAULT);

									// Any gender not starting with "m", including an empty one, is
									// stored as "F".
									if(gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
										gender="M";
									else
										gender="F";
									if(objUserdetails.has("UidData_tkn"))
										prefs.putString("POS_TOKEN", objUserdetails.optString("UidData_tkn"));// store the POS token
								    if(objUserdetails.has("UidData_uid"))
										prefs.putString("FormatedAadharNo",uid);

									// These rows use the "label|value" form and are appended to
									// list, which is not cleared here. The response code and
									// timestamp rows are added later in the branch.
									list.add("Date of Birth" + "|" + dob);
									int age = calculateAge(dob);

									list.add("Age" + "|" + String.valueOf(age));

									list.add("Email Id" + "|" + idEmail);
									list.add("Father Name" + "|" + idCo);
									list.add("House No" + "|" + idHouse);
									list.add("Street" + "|" + idStreet);
									list.add("Locality" + "|" + idLocality);
									list.add("Landmark" + "|" + idLandmark);
									list.add("State" + "|" + idState);
									list.add("District" + "|" + idDist);
									list.add("Sub District" + "|" + idSubDist);
									list.add("City" + "|" + idVtc);
									list.add("Post Office" + "|" + idPostoffice);
									list.add("Pincode" + "|" + idPincode);

									DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);
									Calendar cal = Calendar.getInstance();

									if(objUserdetails.has("AUDIT_ID"))
										auditId=objUserdetails.getString("AUDIT_ID");
									if(objUserdetails.has("RESP_AUA_SERVER"))
										kycRefNo=objUserdetails.getString("RESP_AUA_SERVER");
									if(autoRetry) {


										// agentList is cleared first so that a repeated response
										// cannot push pos_state away from index 8.
										if (agentList != null )
											agentList.clear();
										agentList.add("aadhar" + "|" + uid);
										agentList.add("pos_name" + "|" + poiName);
										agentList.add("Gender" + "|" + gender);
										agentList.add("pos_code" + "|" + "");
										agentList.add("pos_hno" + "|" + idHouse);
										agentList.add("pos_street" + "|" + idStreet);
										agentList.add("pos_locality" + "|" + idLocality);
										agentList.add("pos_city" + "|" + idVtc);
										agentList.add("pos_state" + "|" + idState);
										agentList.add("pos_pincode" + "|" + idPincode);
										agentResCode = objUserdetails.getString("KycRes_code");
										agentTimeStamp = objUserdetails.getString("KycRes_ts");


										if(objUserdetails.has("AADHAR_SEQ_ID"))
											sequenceNo=objUserdetails.getString("AADHAR_SEQ_ID");

										list.add("Unique Response Code" + "|" + kycCode);
										list.add("Date & Time" + "|" + agentTimeStamp);
										fileName="AGENT PHOTO";

										// The decoded photo goes through a temporary file only
										// long enough for BitmapFactory to read it. The file is
										// deleted again, so the bitmap field is the only copy
										// kept.
										File f = getTempImageFile(getApplicationContext());
										if (f.exists()) f.delete();


										FileOutputStream fos = new FileOutputStream(f);
										fos.write(retPhto);
										fos.close();
										agentBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
										if (f.exists()) f.delete();
										if (agentBitmap == null) {
											AuditLogger.writeLog("AuthenticateKYC", "agent photo", "Bitmap", "null");
										}
										agentAuth="true";
										String name;
										// The typed text is first looked up in aadharByName. When
										// a value is found, that value is saved and checked
										// against districtList. Otherwise the typed text itself is
										// used.
										name=(String)aadharByName.get(txt_Aadhar_number.getText().toString());
										if (name!=null){
											prefs.putString("AadharNumber", name);
										}else{
											name=(txt_Aadhar_number.getText().toString());
											prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());
										}

										AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
										// Case 3 sets FROM_CHECK_STATUS to "true" and cases
										// 203/204 set it to "false". The responses for codes 21
										// and 30 read it to choose between openEkycDetails and the
										// proceed dialog, so it must be written before
										// addAadharNumber or updateUidToken is called.
										prefs.putString("FROM_CHECK_STATUS", "true");

										if (!districtList.contains(name)) {
											if(NetworkChecker.isConnected()) {

												// This allows a new entry only while fewer than
												// aadharMaxLimit numbers are stored. For example,
												// with a limit of 5, the sizes 0 to 4 pass.
												if(districtList.size() <= aadharMaxLimit-1){


													String aadharDetails = txt_Aadhar_number.getText().toString();

													// Only a 12-digit, digits-only entry is added to the
													// stored list. Anything else goes straight to the
													// next screen.
													if (aadharDetails.length() == 12 && TextUtils.isDigitsOnly(aadharDetails)) {
														addAadharNumber(txt_Aadhar_number.getText().toString(),poiName);
													} else {
														AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
														openEkycDetails();
													}

												}else{
													openEkycDetails();
												}

											}else {
												openEkycDetails();
											}
										} else {
											if(NetworkChecker.isConnected()) {
												// updateUidToken is called only for a 12-character
												// value. Other lengths skip the token refresh.
												if (name.length() == 12) {
													updateUidToken(name,poiName);
												} else {
													openEkycDetails();
												}
											}else{
												openEkycDetails();
											}
										}

									}
								} else {
							    	// MESSAGE is read with getString, so a response without it
							    	// shows nothing and ends in the catch.
							    	String message = objOutput.getString("MESSAGE");
									Toast.makeText(getApplicationContext(), message,
											Toast.LENGTH_LONG).show();
								}

							} else {

								String message = objOutput.optString("MESSAGE");

								// A failed status disables capture and brings up the manual
								// heading and the status views.
								AuditLogger.writeLog("AuthenticationKYC", "Ontaskcomplate :case : "+caseType, "Response message", message);
									captureButton.setEnabled(false);
								txt_heading_manual.setVisibility(View.VISIBLE);
								authImage.setVisibility(View.VISIBLE);
								linear_scan_auth_status.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							System.out.println("Exception ::"+e.toString());

							logException(e);
							e.printStackTrace();
						}

					} else {

						dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
					}
				break;
			// 203 authenticates the agent (POS), 204 the customer
			case 203:
			case 204:

				if (results != null && !results.equalsIgnoreCase("Server Problem")
						&& !results.equalsIgnoreCase("")) {
					try {

						JSONObject objOutput;
						objOutput = new JSONObject(results);
						String Status = objOutput.getString("STATUS");

						if (Status.equalsIgnoreCase("0")) {
							// The value is discarded, but getString throws if KycRes_code is
							// missing. This makes the whole response fail before any field is
							// stored. All keys read with getString below are required in the same
							// way.
							objOutput.getString("KycRes_code");

							if (objOutput.getString("KycRes_ret").equalsIgnoreCase("y")) {
								String uid=objOutput.getString("UidData_uid");
								String kycCode=objOutput.getString("KycRes_code");
								String dob = objOutput.getString("Poi_dob");
								String gender = objOutput.getString("Poi_gender");
								String poiName = objOutput.getString("Poi_name");
								String idCo = objOutput.getString("Poa_co").trim() + "";
								String idDist = objOutput.getString("Poa_dist") + "";
								String idEmail="";
								if(objOutput.has("Poa_email"))
									idEmail = objOutput.getString("Poa_email") + "";

								if (idEmail.equalsIgnoreCase("")) // fall back to Poi_email when Poa_email is empty
									if(objOutput.has("Poi_email"))
										idEmail = objOutput.getString("Poi_email") + "";
								String idHouse = objOutput.getString("Poa_house") + "";
								String idLandmark = "";
								if(objOutput.has("Poa_landmark"))
									idLandmark = objOutput.getString("Poa_landmark") + "";
								if (idLandmark.equalsIgnoreCase(""))
									if(objOutput.has("Poa_lm"))
										idLandmark = objOutput.getString("Poa_lm") + "";
								String idLocality = "";
								if(objOutput.has("Poa_loc"))
									idLocality = objOutput.getString("Poa_loc") + "";
								String idPincode = objOutput.getString("Poa_pc") + "";
								String idPostoffice = objOutput.getString("Poa_po") + "";
								String idSubDist = objOutput.getString("Poa_subdist")
										+ "";
								String idState = objOutput.getString("Poa_state") + "";
								String idStreet = objOutput.getString("Poa_street") + "";
								String idPhone = "";

								if (objOutput.has("Poi_phone"))
									idPhone = objOutput.getString("Poi_phone") + "";
								String idVtc = objOutput.getString("Poa_vtc") + "";
								String retPht = objOutput.getString("Pht") + "";
								byte[] retPhto = Base64.decode(retPht, Base64.DEFAULT);

								if(gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
									gender="M";
								else
									gender="F";
								// The token and UID go to POS_* keys for the agent (203) and
								// CUST_* keys for the customer (204).
								if(objOutput.has("UidData_tkn")) {
									if (caseType == 203)
										prefs.putString("POS_TOKEN", objOutput.getString("UidData_tkn"));
									else
										prefs.putString("CUST_TOKEN", objOutput.getString("UidData_tkn"));
								}
							    if(objOutput.has("UidData_uid")) {
									if (caseType == 203)
										prefs.putString("FormatedAadharNo",uid);
									else
										prefs.putString("CUST_UID",uid);
								}

								list.add("Date of Birth" + "|" + dob);
								int age = calculateAge(dob);

								list.add("Age" + "|" + String.valueOf(age));

								list.add("Email Id" + "|" + idEmail);
								list.add("Father Name" + "|" + idCo);
								list.add("House No" + "|" + idHouse);
								list.add("Street" + "|" + idStreet);
								list.add("Locality" + "|" + idLocality);
								list.add("Landmark" + "|" + idLandmark);
								list.add("State" + "|" + idState);
								list.add("District" + "|" + idDist);
								list.add("Sub District" + "|" + idSubDist);
								list.add("City" + "|" + idVtc);
								list.add("Post Office" + "|" + idPostoffice);
								list.add("Pincode" + "|" + idPincode);

								DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);
								Calendar cal = Calendar.getInstance();

								if(objOutput.has("AUDIT_ID"))
									auditId=objOutput.getString("AUDIT_ID");
								if(objOutput.has("RESP_AUA_SERVER"))
									kycRefNo=objOutput.getString("RESP_AUA_SERVER");
								// autoRetry selects the agent path. Otherwise the response is
								// treated as the subscriber's.
								if(autoRetry) {


									if (agentList != null)
										agentList.clear();
									agentList.add("aadhar" + "|" + uid);
									agentList.add("pos_name" + "|" + poiName);
									agentList.add("Gender" + "|" + gender);
									agentList.add("pos_code" + "|" + "");
									agentList.add("pos_hno" + "|" + idHouse);
									agentList.add("pos_street" + "|" + idStreet);
									agentList.add("pos_locality" + "|" + idLocality);
									agentList.add("pos_city" + "|" + idVtc);
									agentList.add("pos_state" + "|" + idState);
									agentList.add("pos_pincode" + "|" + idPincode);
									agentResCode = objOutput.getString("KycRes_code");
									agentTimeStamp = objOutput.getString("KycRes_ts");


									if(objOutput.has("AADHAR_SEQ_ID"))
										sequenceNo=objOutput.getString("AADHAR_SEQ_ID");

									list.add("Unique Response Code" + "|" + kycCode);
									list.add("Date & Time" + "|" + agentTimeStamp);
									fileName="AGENT PHOTO";

									File f = getTempImageFile(getApplicationContext());
									if (f.exists()) f.delete();


									FileOutputStream fos = new FileOutputStream(f);
									fos.write(retPhto);
									fos.close();
									agentBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
									if (f.exists()) f.delete();
									if (agentBitmap == null) {
										AuditLogger.writeLog("AuthenticateKYC", "agent photo", "Bitmap", "null");
									}
									agentAuth="true";
									String name;
									name=(String)aadharByName.get(txt_Aadhar_number.getText().toString());
									if (name!=null){
										prefs.putString("AadharNumber", name);
									}else{
										name=(txt_Aadhar_number.getText().toString());
										prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());
									}


									prefs.putString("FROM_CHECK_STATUS", "false");

									if (!districtList.contains(name)) {
										if(NetworkChecker.isConnected()) {

											if(districtList.size() <= aadharMaxLimit-1){


												String aadharDetails = txt_Aadhar_number.getText().toString();

												if (aadharDetails.length() == 12 && TextUtils.isDigitsOnly(aadharDetails)) {
													addAadharNumber(txt_Aadhar_number.getText().toString(),poiName);
												} else {
													AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
													playSuccessSound();
													this.showProceedDialog();
												}

											}else{
												playSuccessSound();
												this.showProceedDialog();
											}

										}else {
											playSuccessSound();
											this.showProceedDialog();
											dialogHelper.showToast(  getString(R.string.Problem_Message));
										}
									} else {
										if(NetworkChecker.isConnected()) {
											if (name.length() == 12) {
												updateUidToken(name,poiName);
											} else {
												playSuccessSound();
												this.showProceedDialog();
											}
										}else{
											playSuccessSound();
											this.showProceedDialog();
											dialogHelper.showToast(  getString(R.string.Problem_Message));
										}
									}

								} else {

									subscriberResCode = objOutput.getString("KycRes_code");
									subscriberTimeStamp = objOutput.getString("KycRes_ts");
									list.add("Unique Response Code" + "|" + subscriberResCode);
									list.add("Date & Time" + "|" + subscriberTimeStamp);
									subscriberList.add("aadhar_no" + "|" + uid);
									subscriberList.add("first_name" + "|" + poiName);
									subscriberList.add("gender" + "|" + gender);
									subscriberList.add("f_h_name" + "|" + idCo);
									subscriberList.add("dob" + "|" + dob);
									subscriberList.add("cust_age" + "|" + String.valueOf(age));
									subscriberList.add("other_telno" + "|" + idPhone);

									// Local subscribers get loc_addr_* entries as well. The
									// perm_addr_* entries are added for every subscriber.
									if(subscriberType.equalsIgnoreCase("Local"))
									{

										subscriberList.add("loc_addr_hno" + "|" + idHouse);
										subscriberList.add("loc_addr_landmark" + "|" + idLandmark);
										subscriberList.add("loc_addr_street" + "|" + idStreet);
										subscriberList.add("loc_addr_locality" + "|" + idLocality);
										subscriberList.add("loc_addr_city" + "|" + idVtc);
										subscriberList.add("loc_addr_district" + "|" + idDist);
										subscriberList.add("loc_addr_state" + "|" + idState);
										subscriberList.add("loc_addr_pin" + "|" + idPincode);
										subscriberList.add("loc_addr_post_office" + "|" + idPostoffice);
										subscriberList.add("loc_addr_sub_dist" + "|" + idSubDist);
									}
									subscriberList.add("perm_addr_hno" + "|" + idHouse);
									subscriberList.add("perm_addr_street" + "|" + idStreet);
									subscriberList.add("perm_addr_locality" + "|" + idLocality);
									subscriberList.add("perm_addr_city" + "|" + idVtc);
									subscriberList.add("perm_addr_district" + "|" + idDist);
									subscriberList.add("perm_addr_state" + "|" + idState);
									subscriberList.add("perm_addr_pin" + "|" + idPincode);
									subscriberList.add("email" + "|" + idEmail);
									subscriberList.add("perm_addr_landmark" + "|" + idLandmark);
									// The UID is used as both the POA and the POI number.
									subscriberList.add("poa_number" + "|" + uid);
									subscriberList.add("poi_number" + "|" + uid);
									subscriberList.add("perm_addr_post_office" + "|" + idPostoffice);
									subscriberList.add("perm_addr_sub_dist" + "|" + idSubDist);

									// The address parts that are not empty are joined with commas.
									// For example, house "12", street "Main Rd" and pincode
									// "500001" give "12,Main Rd,500001".
									if (!idHouse.equalsIgnoreCase("")) {
										wadhValue = idHouse;
									}
									if (!idStreet.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idStreet;
									}
									if (!idLocality.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idLocality;
									}
									if (!idDist.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idDist;
									}
									if (!idState.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idState;
									}
									if (!idPincode.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idPincode;
									}

									// Only POSTPAID subscribers get a billing_address entry.
									if (type.equalsIgnoreCase("POSTPAID")) {
										subscriberList.add("billing_address" + "|" + wadhValue);
									}
									if (objOutput.has("AADHAR_SEQ_ID")) {
										sequenceNo = objOutput.getString("AADHAR_SEQ_ID");
										// The sequence id is kept in prefs only on the subscriber
										// path. The agent path keeps it in the field alone.
										prefs.putString("AADHAR_SEQ_ID_SINGLE_SIGN", sequenceNo);
									}

									fileName = "SUBSCRIBER_PHOTO";
									File f = getTempImageFile(getApplicationContext());
									if (f.exists()) f.delete();

									FileOutputStream fos = new FileOutputStream(f);
									fos.write(retPhto);
									fos.close();
									subscriberBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
									if (f.exists()) f.delete();


									// An empty photo string is logged with its raw value. A
									// non-empty one that fails to decode is logged as a null
									// bitmap.
									if (retPhto==null||retPhto.length==0||retPht.isEmpty()) {
										AuditLogger.writeLog("AuthenticateKYC", "subscriber photo",  retPhto.length+"    bytecode", retPht);
									} else {
										if (subscriberBitmap == null) {
											AuditLogger.writeLog("AuthenticateKYC", "subscriber photo",  retPhto.length+"    Bitmap", "null");
										}
									}

									// outstation check of the subscriber's state
								    if(subscriberType.equalsIgnoreCase("Local")) {
									String SSALevelCheck = prefs.getString("SSALevelCheck");
											AuditLogger.writeLog(prefs.getString("userName"),"Outstation flag","",SSALevelCheck);
											AuditLogger.writeLog(prefs.getString("userName"),"State","",idState);

											// Index 8 is the "pos_state|…" entry. This holds only
											// while the ten agentList.add calls keep their order:
											// aadhar, pos_name, Gender, pos_code, pos_hno,
											// pos_street, pos_locality, pos_city, pos_state,
											// pos_pincode. Adding, removing or reordering an entry
											// there changes which field is read here.
											String Agentstate=(String) agentList.get(8);
											// The pipe is escaped because split takes a regex.
											// "pos_state|KA" gives two parts. "pos_state|" gives
											// one part, because split drops trailing empty
											// strings. So length == 2 means the agent's state is
											// not empty.
											String[]AgentCheck=Agentstate.split("\\|");
											if (SSALevelCheck.equalsIgnoreCase("0")) {
												// With SSALevelCheck "0", a Local subscriber is
												// blocked when the agent state is known, the field
												// caseType is not 5, and containsConsentRule rejects
												// the subscriber's state. The return leaves
												// subscriberAuth unset.
												if (AgentCheck != null && AgentCheck.length == 2 && this.caseType != 5&& !containsConsentRule(idState)) {
													AuditLogger.writeLog(prefs.getString("userName"), "Inside states", "", idState);
													showStatusDialog(getResources().getString(R.string.title_error),
															getResources().getString(R.string.outstation_alert), "1");
													return;
												}
											} else {
												// For any other SSALevelCheck, the decision goes to
												// checkLowLevelEkycUser unless NO_LOC_OS_CHECK is
												// "true". The return skips the proceed dialog here,
												// so on this path success is reported by the case 5
												// response instead.
												if(this.caseType != 5 && !prefs.getString("NO_LOC_OS_CHECK").equalsIgnoreCase("true")){
													checkLowLevelEkycUser(objOutput);
													return ;
												}
										}
									 }else{
										// This is the reverse of the Local rule. A non-Local
										// subscriber is blocked when containsConsentRule matches
										// the state.
										if (this.caseType != 5 && containsConsentRule(idState)&& !prefs.getString("NO_LOC_OS_CHECK").equalsIgnoreCase("true")) {
											showStatusDialog("Error",getResources().getString(R.string.outstation_alert_Conn),"1");
											return;
										}
									 }

									// subscriberAuth is set only after every outstation check
									// above has passed or been skipped.
									subscriberAuth="true";
									playSuccessSound();
									this.showProceedDialog();
								}
							} else {
								// The views are reset and the exit dialog is shown before MESSAGE
								// is read. If MESSAGE is missing, only the toast is lost.
								resetAuthViews();
								showExitDialog();
						    	String message = objOutput.getString("MESSAGE");
								Toast.makeText(getApplicationContext(), message,
										Toast.LENGTH_LONG).show();
							}

						} else {
							if(caseType == 203){
								if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
									authImage.setImageResource(R.drawable.fingerprint_fail);
								else
									authImage.setImageResource(R.drawable.eye_fail);

							}else{
								if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
				    	    		imageView2.setImageResource(R.drawable.fingerprint_fail);
				    	    	else
				    	    		imageView2.setImageResource(R.drawable.eye_fail);
							}

							captureButton.setEnabled(false);
							String message = objOutput.getString("MESSAGE");

								// STATUS "1" uses dialog mode "3". Any other failure status uses
								// mode "1".
								if (Status.equalsIgnoreCase("1")) {
									dialogHelper.showStatusDialog(getString(2131821341), message, "3");
								} else {
									dialogHelper.showStatusDialog("Error", message, "1");
								}

						}
					} catch (Exception e) {
						System.out.println("Exception ::"+e.toString());
						logException(e);
						e.printStackTrace();

					}

				} else {

					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			// Response to the outstation check started by checkLowLevelEkycUser. Only STATUS "0"
			// completes subscriber authentication.
			case 5:
				if(results != null && !results.equalsIgnoreCase("")) {
					try {

						JSONObject outObj = new JSONObject(results);
						if(outObj.has("STATUS")) {
							String s = outObj.getString("STATUS");

							if (s.equalsIgnoreCase("0")) {
								AuditLogger.writeLog(prefs.getString("userName"), "", "Outstation hit", outObj.getString("MESSAGE"));
								subscriberAuth = "true";
								playSuccessSound();
								this.showProceedDialog();
							} else {
								// On rejection the temporary photo file is removed, so no image is
								// left from the refused attempt.
								File f = getTempImageFile(getApplicationContext());
								if (f.exists()) f.delete();


								String msg = outObj.getString("MESSAGE");
								if (s.equalsIgnoreCase("1")) {
									showStatusDialog(getResources().getString(2131821341), msg, "3");
								} else {
									showStatusDialog(getResources().getString(R.string.title_error), msg, "1");
								}
							}
						} else {
							showStatusDialog(getResources().getString(R.string.title_error), results, "1");
						}

					} catch (Exception e) {
						logException(e);
					}
				}
				break;
			// This service uses "Status"/"Message" keys, unlike the upper-case keys in the other
			// cases. An empty response or one without Status still moves on to the next screen.
			case 21:
				if (results != null && !results.equalsIgnoreCase("")) {

					JSONObject jsonObject = new JSONObject(results);
					if (jsonObject.has("Status")) 
					{
						String status = jsonObject.getString("Status");
						if (status.equalsIgnoreCase("success"))
						{
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar Success");
							// The key is the user name itself. It records that this user's number
							// was uploaded.
							prefs.putString(prefs.getString("userName"), "true");
							prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());

							if (!districtList.contains(txt_Aadhar_number.getText().toString())) {
								String data = prefs.getString("AadharNumbers");
								// AadharNumbers and Aadhaar_datalist must already hold JSON array
								// text. Otherwise JSONArray throws and none of the local lists are
								// updated.
								JSONArray jRes = new JSONArray(data);
								jRes.put(txt_Aadhar_number.getText().toString());
								prefs.putString("AadharNumbers", jRes.toString());

								String aadharData = prefs.getString("Aadhaar_datalist");
								JSONArray jArray = new JSONArray(aadharData);
								JSONObject object = new JSONObject();
								object.put("AadharNumber", aadharNumber);
									String shortName;
								// The reference label is the first five characters of
								// aadharRefName plus the last four of aadharNumber. For example,
								// "ABCDEFG" and a number ending "1234" give "ABCDE:1234". An
								// aadharNumber shorter than 4 characters throws here, which lands
								// in the outer catch before anything is saved.
								if (aadharRefName.length() >= 5){
									shortName = aadharRefName.substring(0, 5);
								}else {
					    			shortName = aadharRefName;
								}
								object.put("ReferenceName", shortName.trim()+":"+aadharNumber.substring(aadharNumber.length()-4));
								object.put("UID_VID", txt_Aadhar_number.getText().toString().trim());
								jArray.put(object);
								prefs.putString("Aadhaar_datalist", jArray.toString());

								// filterList holds names and districtList holds numbers. They are
								// extended together so the dropdown and the membership checks stay
								// in step.
								if (!filterList.contains(aadharRefName))
									filterList.add(aadharRefName);
								districtList.add(txt_Aadhar_number.getText().toString());
								adapter = new ResultListAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
							if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
								openEkycDetails();
							} else {
								playSuccessSound();
								this.showProceedDialog();
							}
						} else {
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
							String errormessage = jsonObject.getString("Message").trim();
							if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
				    	    		imageView2.setImageResource(R.drawable.fingerprint_fail);
					    	    else
					    	    		authImage.setImageResource(R.drawable.eye_fail);


							captureButton.setEnabled(false);
							dialogHelper.showStatusDialog(getResources().getString(2131821168), errormessage, "3");
							// The field is cleared after a failed upload, so the same entry is not
							// reused by accident.
							txt_Aadhar_number.setText("");

						}
					} else {
						AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					}
				} else {
					AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
					if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
						openEkycDetails();
					} else {
						playSuccessSound();
						this.showProceedDialog();
					}
				}
				break;
			case 30:
				if (results != null && !results.equalsIgnoreCase(""))
				{
					JSONObject jsonObject = new JSONObject(results);
					if (jsonObject.has("Status")) {
						String status = jsonObject.getString("Status");
						if (status.equalsIgnoreCase("success"))
						{
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token success");

							if (jsonObject.has("AadharNumbers"))
							{
								JSONArray aadharArray = jsonObject.getJSONArray("AadharNumbers");
								// Both lists are rebuilt from the server array in one loop, so
								// index i of filterList is the reference name for index i of
								// districtList.
								filterList.clear();
								districtList.clear();
								for (int i = 0; i < aadharArray.length(); i++)
								{
									JSONObject object = aadharArray.getJSONObject(i);
									filterList.add(object.getString("ReferenceName"));
									districtList.add(object.getString("AadharNumber"));
								}
								prefs.putString("Aadhaar_datalist", aadharArray.toString());
								adapter = new ResultListAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
						} else if(status.equalsIgnoreCase("failure")){
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token success");
							if (jsonObject.has("AadharNumbers"))
							{
								JSONArray aadharArray = jsonObject.getJSONArray("AadharNumbers");
								filterList.clear();
								districtList.clear();
								for (int i = 0; i < aadharArray.length(); i++)
								{
									JSONObject object = aadharArray.getJSONObject(i);
									filterList.add(object.getString("ReferenceName"));
									districtList.add(object.getString("AadharNumber"));
								}
								prefs.putString("Aadhaar_datalist", aadharArray.toString());
								adapter = new ResultListAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
						}
						
						// The flow continues whatever Status says. The update result only affects
						// the stored lists.
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					} else {
						AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token fail");
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					}
				} else {
					AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token fail");
					if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
						openEkycDetails();
					} else {
						playSuccessSound();
						this.showProceedDialog();
					}
				}
				break;
			case 29:
				if(results != null && !results.equalsIgnoreCase("")) {
					JSONObject aadhaarObj = new JSONObject(results);
					if(aadhaarObj.has("Status")) {
						String status = aadhaarObj.getString("Status");
						// Either session status sends the user to log in. Any other status goes on
						// to the length check and getAadhaarDetails.
						if(status != null && (status.equalsIgnoreCase("SessionMismatch") || status.equalsIgnoreCase("SessionEmpty"))){
							showLoginRedirectDialog(getResources().getString(2131821168), getResources().getString(R.string.no_session_message));
						} else {
							// autoRetry decides whether the number is taken from the Aadhaar field
							// or from the customer reference field.
							if (autoRetry) {

								int i = txt_Aadhar_number.getText().toString().length();
								// Accepts exactly 12 characters or 16 and more. Lengths 13 to 15
								// and anything under 12 get the validation dialog.
								if (i == 12 || i >= 16) {
									if (NetworkChecker.isConnected())
										getAadhaarDetails(txt_Aadhar_number.getText().toString());
									else
										dialogHelper.showToast(getString(R.string.Problem_Message));
								} else {
									dialogHelper.showStatusDialog(getResources().getString(2131821168), getResources().getString(R.string.valid_aadhaar_message), "3");
								}

							} else {
								String text =  ed_cust_ref_name.getText().toString();
								int j = text.length();
								if (j == 12 || j >= 16) {
									if (NetworkChecker.isConnected())
										getAadhaarDetails( ed_cust_ref_name.getText().toString());
									else
										dialogHelper.showToast(getString(R.string.Problem_Message));
								} else {
									dialogHelper.showStatusDialog(getResources().getString(2131821168), getResources().getString(R.string.valid_aadhaar_message), "3");
								}
							}
						}
					} else {
						dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),results, "1");
					}
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			case 36:

				if(results!=null && !results.equalsIgnoreCase("Server Problem") && !results.equalsIgnoreCase("")) {
					JSONObject obj=new JSONObject(results);
					if(obj.has("STATUS")) {
						String status= obj.getString("STATUS");
						if(status.equalsIgnoreCase("0")){
							dialogHelper.showToast(obj.getString("MESSAGE"));
							// Biometric capture starts only after STATUS "0".
							startBiometricCapture();
						} else if(status.equalsIgnoreCase("1")) {
							dialogHelper.showStatusDialog(getString(2131821341), obj.optString("MESSAGE"), "3");
						} else {
							dialogHelper.showStatusDialog(getString(R.string.title_error), obj.optString("MESSAGE"), "1");
						}
					}
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			case 43:
				if (results != null && !results.equalsIgnoreCase("")) {
					JSONObject objLogin = new JSONObject(results);
					if (objLogin.has("STATUS")) {
						if (objLogin.getString("STATUS").equalsIgnoreCase("0")) {
							AuditLogger.writeLog(prefs.getString("userName"), "", "GetUDC", "UDC details  fetched successfully  " + results);
							if (objLogin.has("UDC")) {
								captureResult=objLogin.getString("UDC");
								// The timestamp pattern uses the default locale and a 24-hour
								// clock. deviceInfo must be non-null here, otherwise trim throws
								// into the outer catch and nothing is stored.
								String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
								kycResponse.insertBioInfo(deviceInfo.trim(), captureResult, deviceType, timestamp);
							}
						} else {
							if (objLogin.has("MESSAGE"))
								dialogHelper.showToast(  objLogin.getString("MESSAGE"));
						}
					}
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		}
	}

}

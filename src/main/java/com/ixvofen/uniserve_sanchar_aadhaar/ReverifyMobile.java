/*
 * Runs a mobile reverification job as a screen that talks to the onboarding server through one
 * background task at a time. Each request method builds a JSON body from stored settings and
 * on-screen fields, then passes a code, URL and body to executeRequest. onTaskComplete picks a
 * branch by that code. States (26) fill the SIM state list, GSM validation (23) stores SIM details
 * and an OTP, OTP validation (69) reveals the OTP section, and the receipt number (22) sets
 * cafSeqNo. The send-OTP step (9) saves agent and customer OTP data and hands everything to the
 * next form through openNextForm.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so that TaskProgressHandler can report finished requests back to
 * onTaskComplete.
 */
public class ReverifyMobile extends Activity implements TaskCallback {

	Typeface boldFont, lightFont;
	RippleView verifyButton, otpButton,receiptButton,sendOtpButton;
	TextView cafSeqLabel;

	/**
	 * Response 23 fills simNumber, imsi, planCode, revSsaCode, connectionType, planName, otp and
	 * otpTxnId. Response 22 sets cafSeqNo and serverTime. openNextForm and validateOtp read them
	 * later, so they stay empty until those responses arrive.
	 */
	String baseUrl,txId="",lastOtp="", cafSeqNo = "", serverTime, simNumber = "",
			imsi = "",planCode="", revSsaCode="", connectionType="",
			planName="",otp="",otpTxnId="",subscriberType="";

	SettingsStore preferences;
	RadioGroup customerModeGroup, consentGroup;
	/**
	 * Chosen by the KYC mode radio group; it picks the receipt JOB_TYPE, the cafSeqNo prefix, and
	 * which form openNextForm starts.
	 */
	boolean isDigitalKyc = true;
	DialogHelper messageDialogs;

	LinearLayout introLayout, otpLayout, gsmInfoLayout,loadingLayout,nextLayout,gsmInfoContainer;
	EditText gsmNumberField, agentMobileField, customerMobileField, otpField;
	AutoCompleteTextView customerTypeField, simStateField;

	InputMethodManager inputMethodManager;

	/**
	 * Holds the current background task. executeRequest clears it before running a new one, so
	 * only the latest request is tracked.
	 */
	private TaskProgressHandler taskManager;
	/**
	 * Replaced on every executeRequest call; onTaskComplete reads its requestCode to decide how to
	 * parse the response.
	 */
	KycTask pendingTask;
	/**
	 * Both maps are keyed by the state display text from response 26. The verify button looks up
	 * the selected text here to get the state code and zone code it stores before validateGsmInfo.
	 */
	HashMap zoneCodes = new HashMap(), stateCodes = new HashMap();

	/**
	 * authType starts as "BOTH" and is sent with every send-OTP click; an alert (status "1")
	 * response to request 9 can replace it with the server's AUTH_TYPE. pwdCheckFlag follows the
	 * password radio group, "YES" or "NO".
	 */
	String pwdCheckFlag="NO",authType="BOTH";
	/**
	 * Adds one title/value row to the given container using the revinfo layout. Callers clear the
	 * container first, because each call appends and never replaces.
	 */
	private void addDetailRow(LinearLayout parent, String title, String detail) {
		LayoutInflater inflater2 = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null root the attach flag has no effect, so the inflated row is returned
		// unattached and added explicitly below.
		View rowView = inflater2.inflate(R.layout.revinfo, null, true);

		TextView rowTitle = (TextView) rowView.findViewById(R.id.titleText);
		rowTitle.setTypeface(lightFont);

		TextView rowDetail = (TextView) rowView.findViewById(R.id.dataText);
		rowDetail.setTypeface(lightFont);

		rowTitle.setText(title);
		rowDetail.setText(detail);

		parent.addView(rowView);
	}

	/**
	 * Returns the installed versionCode, or -1 if the package lookup throws; the request builders
	 * send it as the VERSION_CODE string.
	 */
	private int getVersionCode() {
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Shows a non-cancelable choice for the non-digital path. The radio listener writes IS_FACIAL
	 * as "true" or "false" on each change; submit keeps whatever was last written, and cancel
	 * forces "false".
	 */
	private void showFacialDialog() {
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.faceauth);
		
		dialog.setCancelable(false);

		RadioButton no_facialRadio=(RadioButton) dialog.findViewById(R.id.nofacial_radio); 
		// The default is checked before the listener is attached, so it writes nothing. The caller
		// stores IS_FACIAL as "false" just before opening the dialog to match this default.
		no_facialRadio.setChecked(true);
		RadioGroup facial_radiogroup=(RadioGroup) dialog.findViewById(R.id.facial_radiogroup);
		facial_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.nofacial_radio){
					preferences.putString("IS_FACIAL", "false");
				}else{
					preferences.putString("IS_FACIAL", "true");
				}
			}
		});
		
		RippleView submitButton=(RippleView) dialog.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		});
		
		RippleView cancelButton = (RippleView) dialog.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				preferences.putString("IS_FACIAL", "false");
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Starts the follow-up screen with the collected job data. Digital KYC goes to
	 * EVerificationForm with CASE "3" and needs cafSeqNo to start with "DV". The other mode goes
	 * to AuthenticateKYC1 with CASE "5" and needs "EV". If cafSeqNo is still empty or belongs to
	 * the other mode, only an error dialog is shown.
	 */
	private void openNextForm() {
		
		Intent intent = new Intent(ReverifyMobile.this,EVerificationForm.class);
		intent.putExtra("CASE", "3");
		
		// The prefix check ties the receipt number to the current mode: request 22 adds "DV" or
		// "EV" according to isDigitalKyc at the time the response arrives.
		if (isDigitalKyc == true) {

			if(!cafSeqNo.startsWith("DV")){
				messageDialogs.showStatusDialog(getString(R.string.error_tag), "System encountered an internal error during the execution of the task. Kindly reinitiate the reverification job.","1");
				return;
			}
		} else {
			intent = new Intent(this,AuthenticateKYC1.class);
			intent.putExtra("CASE", "5");

			if(!cafSeqNo.startsWith("EV")){
				messageDialogs.showStatusDialog(getString(R.string.error_tag), "System encountered an internal error during the execution of the task. Kindly reinitiate the reverification job.","1");
				return;
			}
		}

		intent.putExtra("TemplateKey", "M_EKYC");
		intent.putExtra("REV_SSA_CODE", revSsaCode);
		
		intent.putExtra("SimNumber", simNumber);
		intent.putExtra("MobileNo", gsmNumberField.getText().toString());
		intent.putExtra("Amount", "0");
		intent.putExtra("GSM_Amount", "0");
		intent.putExtra("GSM_Discount", "0");
		intent.putExtra("GSM_Tax", "0");
		intent.putExtra("GSM_Total_Amount", "0");
		intent.putExtra("GSM_Reg_Amount", "0");

		// Sim_Type and Sim_Type_Code are put again further down with empty strings. Intent extras
		// keep the last value per key, so the receiver sees "".
		intent.putExtra("Sim_Type", "NORMAL 2G");

		intent.putExtra("Sim_Type_Code", "0");
		intent.putExtra("Paired", "fghg");
		intent.putExtra("IMSI", imsi);
		intent.putExtra("Plan_Name", planCode);

		intent.putExtra("SERVICETAX", "0");
		intent.putExtra("ADVANCERENT", "0");
		intent.putExtra("Purpose", "");

		intent.putExtra("RetailerName", "");
		intent.putExtra("RetailerCode", "");
		intent.putExtra("CTOPNO", "");
		intent.putExtra("DEALER_NAME", "");

		intent.putExtra("Discount_Avl", false);
		intent.putExtra("NORMAL_CYMN", "0");
		intent.putExtra("From", 1);
		intent.putExtra("PROC_PLAN_NAME", planName);

		intent.putExtra("PROC_CON_TYPE", connectionType);
		intent.putExtra("TYPE", "PREPAID");
		intent.putExtra("TYPE_Code", "1");
		intent.putExtra("ShowFields", "PREPAID");

		// CAF_Seqence_No

		intent.putExtra("CAF_Seqence_No", cafSeqNo);
		intent.putExtra("Server_Time", serverTime);

		// Both keys map to each other's spelling; the map is passed as a Serializable extra.
		HashMap remarks = new HashMap();
		remarks.put("CAF Entry Mobile", "CAF ENTRY MOBILE");
		remarks.put("CAF ENTRY MOBILE", "CAF Entry Mobile");
		
		intent.putExtra("remarks", remarks);
		intent.putExtra("CAF_TYPE", "CAF Entry Mobile");
		intent.putExtra("TYPE_of_Subscriber", subscriberType);
		intent.putExtra("Sim_Type", "");
		intent.putExtra("Sim_Type_Code", "");
		intent.putExtra("Mobile_No", gsmNumberField.getText().toString());
		intent.putExtra("SimNo", simNumber);
		intent.putExtra("EKYC_CASE", getResources().getString(R.string.REVERIFICATION));

		// Request code 0. onActivityResult finishes this screen whatever the result, so returning
		// from the next form always closes reverification.
		startActivityForResult(intent, 0);

		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

	}

	/**
	 * Builds the header line from stored settings: user label, optional suffix, zone and circle
	 * codes, then "(P)" or "(S)". The line is shown only when Username_on_screen is "true";
	 * otherwise the header view is hidden.
	 */
	private void updateHeader(Context context){
		RippleView headerText=(RippleView)findViewById(R.id.customTitle);
		headerText.setTypeface(boldFont);

		headerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		headerText.setSelected(true);
		headerText.setSingleLine(true);

		SettingsStore settingsStore=new SettingsStore(context);
		String aadharLogin=settingsStore.getString("AadharLoginFlag");
		// An empty login flag is treated as "0", so the plain user label is used.
		if(aadharLogin.isEmpty())
		{
			aadharLogin="0";
		}
		String userNameLabel = settingsStore.getString("userName1");
		String en = "";
		// With flag "1" the last four characters of userName1 are appended. For example,
		// "ABCD1234" becomes "ABCD1234-1234". This branch therefore expects userName1 to be at
		// least four characters long.
		if (aadharLogin.equalsIgnoreCase("1")) {
			en = getResources().getString(R.string.logged_in_user) + " " + settingsStore.getString("userName1") + "-" + userNameLabel.substring(userNameLabel.length() - 4, userNameLabel.length());
		} else {
			en = getResources().getString(R.string.logged_in_user) + " " + settingsStore.getString("userName1");
		}

		en=en+"/"+settingsStore.getString("CircleZoneCode")+"/"+settingsStore.getString("CircleShortCode");

		String urls=settingsStore.getString("OnboardURL");
		UrlMapper url1;
		url1 = UrlMapper.getInstance2(this);
		// "(P)" is added when UrlMapper recognises the stored OnboardURL as one of its base URLs,
		// otherwise "(S)". For example, "... ABCD1234/Z1/C1/(S)".
		if(url1.containsBaseUrl(urls)){
			en= en+"/"+"(P)";
		}else{
			en= en+"/"+"(S)";
		}

		if (settingsStore.getString("Username_on_screen").equalsIgnoreCase("true")) {

			headerText.setText(en);
			headerText.setVisibility(View.VISIBLE);

		} else {
			headerText.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches every server response. A cancelled task only shows a toast. Otherwise the body
	 * must be a non-empty String, and for codes other than 22 it must not be "Server Problem", or
	 * a "Server Problem" toast is shown. In each branch STATUS "0" is success, "1" shows an alert
	 * dialog (type "3"), and anything else shows an error dialog (type "1"). A JSON or other
	 * exception falls to the outer catch and shows the same toast.
	 */
	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			messageDialogs.showToast(getString(R.string.job_cancelled));
		} else {
			try {
				Object strResult = task.get();
				String response = null;

				if (strResult instanceof String) {
					response = (String)strResult;
				}

				// The code comes from pendingTask, not from the task argument. The values matched
				// below (9, 22, 23, 26, 69) are the first element each request method passes in
				// taskData.
				int requestNo = pendingTask.requestCode;

				System.out.println("strResult received for request : " + requestNo);

				AuditLogger.writeLog(preferences.getString("userName"),
						"Reverifymobile", "OnTask", "Result received for request : " + requestNo);

				if (response != null && response.length() > 0
						&& (requestNo == 22 || !response.equalsIgnoreCase("Server Problem"))) {

						// Request 22 does its own parsing further down inside a nested try, so
						// jsonObj stays null for it.
						JSONObject jsonObj = requestNo == 22 ? null : new JSONObject(response);

						// Send-OTP result (request 9).
						if (requestNo == 9) {

							String msg = jsonObj.getString("MESSAGE");

							String statusCode = jsonObj.getString("STATUS");

							if (statusCode.equalsIgnoreCase("0")) {//Success

								preferences.putString("AGENT_OTP_MOB_NO", agentMobileField.getText().toString());
								preferences.putString("CUST_OTP_MOB_NO", customerMobileField.getText().toString());

								messageDialogs.showToast(msg);

								// OTP values arrive encoded and are stored after
								// HexTextCodec.decodeText. When both are present, lastOtp ends up
								// holding the customer OTP, because it is assigned second.
								if(jsonObj.has("AGENT_OTP")){
									lastOtp=jsonObj.getString("AGENT_OTP");
									HexTextCodec codec = new HexTextCodec();
									lastOtp = codec.decodeText(lastOtp);
									preferences.putString("AGENT_OTP", lastOtp);
								}

								if(jsonObj.has("CUST_OTP")){
									lastOtp=jsonObj.getString("CUST_OTP");
									HexTextCodec codec = new HexTextCodec();
									lastOtp = codec.decodeText(lastOtp);
									preferences.putString("CUST_OTP", lastOtp);
								}

								if (jsonObj.has("AGENT_TX_ID")) {
									preferences.putString("AGENT_OTP_TX_ID", jsonObj.getString("AGENT_TX_ID"));
								}
								if (jsonObj.has("CUST_TX_ID")) {
									preferences.putString("CUST_OTP_TX_ID",jsonObj.getString("CUST_TX_ID"));

								}
								if(jsonObj.has("AGENT_OTP_TIME")){
									preferences.putString("AGENT_OTP_TIME",jsonObj.getString("AGENT_OTP_TIME"));

								}
								if(jsonObj.has("CUST_OTP_TIME")){
									preferences.putString("CUST_OTP_TIME",jsonObj.getString("CUST_OTP_TIME"));

								}
								// Consent is written again from the radio group's current
								// selection. It stays "0" if no button is checked; this repeats
								// the listener's mapping so the stored value matches the screen
								// before moving on.
								preferences.putString("CUST_CONSENT","0");//default

								if(consentGroup.getCheckedRadioButtonId() == R.id.consent_yes_radio){
									preferences.putString("CUST_CONSENT","1");//1:Yes
								}else if(consentGroup.getCheckedRadioButtonId() == R.id.no_freshloc_radio){
									preferences.putString("CUST_CONSENT","0");//0:No
								}else if(consentGroup.getCheckedRadioButtonId() == R.id.consent_pending_radio){
									preferences.putString("CUST_CONSENT","2");//2:Pending
								}

								// Only a successful send-OTP response leads from the digital path
								// to the next form.
								openNextForm();

							} else if (statusCode.equalsIgnoreCase("1")) {//Alert
								if(jsonObj.has("AGENT_TX_ID")){
									preferences.putString("AGENT_OTP_TX_ID",jsonObj.getString("AGENT_TX_ID"));

								}
								if(jsonObj.has("AGENT_OTP")){
									lastOtp=jsonObj.getString("AGENT_OTP");
									HexTextCodec codec = new HexTextCodec();
									lastOtp = codec.decodeText(lastOtp);
									preferences.putString("AGENT_OTP", lastOtp);
								}

								if(jsonObj.has("AUTH_TYPE")){
									authType=jsonObj.getString("AUTH_TYPE");
								}

								messageDialogs.showStatusDialog(getResources()
												.getString(R.string.ALERT), msg,
										"3");
							} else {//Failure
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.error_tag), msg, "1");
							}

						}else if(requestNo == 22){

							// The empty and "Server Problem" checks are repeated here because
							// request 22 skipped the outer "Server Problem" test. A parse failure
							// in this block is only printed, and no dialog is shown.
							if (!response.equalsIgnoreCase("Server Problem")
									&& !response.equalsIgnoreCase("")) {
								try {
									JSONObject jsonobj = new JSONObject(response);
									String statusCode = jsonobj.getString("STATUS");
									String msg = jsonobj.getString("MESSAGE");

									if (statusCode.equalsIgnoreCase("0")) {
										serverTime = jsonobj.optString("DATE_TIME");
										String seqNo = jsonobj.optString("CAF_SEQ_NO");

										// For example, CAF_SEQ_NO "12345" gives "DV12345" in
										// digital mode and "EV12345" otherwise. A mode switch
										// triggers a new request so the prefix follows the current
										// mode.
										if(isDigitalKyc){
											cafSeqNo =  "DV"+seqNo;
										}else{
											cafSeqNo  = "EV"+ seqNo;
										}
										cafSeqLabel.setText(cafSeqNo);

										// The non-digital path resets IS_FACIAL and asks about
										// facial authentication as soon as the receipt number
										// arrives.
										if(isDigitalKyc == false){
											preferences.putString("IS_FACIAL", "false");

											showFacialDialog();
										}

									} else if (statusCode
											.equalsIgnoreCase("1")) {
										messageDialogs.showStatusDialog(
												getResources().getString(
														R.string.alert_title), msg, "3");
									} else {
										messageDialogs.showStatusDialog(
												getResources().getString(
														R.string.error_tag), msg,
												"1");
									}
								} catch (Exception e) {
									System.out.println("Exception ::" + e.toString());
									e.printStackTrace();
								}

							} else {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.error_tag),
										getString( R.string.serverproblem), "1");
							}

						}else if(requestNo == 23){

							String msg = jsonObj.getString("MESSAGE");
							String statusCode = jsonObj.getString("STATUS");

							if (statusCode.equalsIgnoreCase("0")) {
								// With no GSM_INFO object a success status changes nothing on
								// screen.
								if(jsonObj.has("GSM_INFO")){
									JSONObject jsonobj = jsonObj.optJSONObject("GSM_INFO");

									simNumber = jsonobj.optString("SIMNUMBER");
									imsi = jsonobj.optString("IMSI");
									planCode = jsonobj.optString("PLAN_CODE");
									revSsaCode = jsonobj.optString("REV_SSA_CODE");

									connectionType =  jsonobj.optString("CONNECTION_TYPE");
									planName = jsonobj.optString("PLAN_NAME");

									// The OTP from this response is what the OTP button compares
									// the typed value against locally before sending request 69.
									// OTP_TXN_ID goes into that request.
									otp = jsonobj.optString("OTP");
									otpTxnId = jsonobj.optString("OTP_TXN_ID");

									gsmInfoContainer.setVisibility(View.VISIBLE);
									// Cleared first so repeated verifications replace the four
									// rows instead of adding more.
									gsmInfoLayout.removeAllViews();
									addDetailRow(gsmInfoLayout, "GSM no.", gsmNumberField.getText().toString());
									addDetailRow(gsmInfoLayout, "SIM no.", simNumber);
									addDetailRow(gsmInfoLayout, "IMSI no.", imsi);
									addDetailRow(gsmInfoLayout, "Type of Connection", connectionType);

								}
							} else if (statusCode
									.equalsIgnoreCase("1")) {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.alert_title), msg, "3");
							} else {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.error_tag), msg,
										"1");
							}

						}else if(requestNo == 26){
							String msg = jsonObj.getString("MESSAGE");
							String statusCode = jsonObj.getString("STATUS");

							if (statusCode.equalsIgnoreCase("0")) {
								// States are listed in server order. A repeated DD_VALUE appears
								// twice in the list, but the maps keep only the last codes for it.
								List<String> states = new ArrayList<String>();
								if(jsonObj.has("STATES")){
									JSONArray array = jsonObj.optJSONArray("STATES");

									for(int i=0;i<array.length();i++){
										JSONObject jsonobj = array.optJSONObject(i);

										String stateCode = jsonobj.optString("DD_CODE");
										String stateValue = jsonobj.optString("DD_VALUE");
										String zoneCode = jsonobj.optString("ZONE_CODE");

										states.add(stateValue);

										stateCodes.put(stateValue,stateCode);
										zoneCodes.put(stateValue,zoneCode);
									}
								}
								ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete, states);
								// A threshold of 100 characters keeps filtering from opening the
								// list while typing. The field takes no typed input, and its click
								// listener opens the dropdown.
								simStateField.setThreshold(100);
								simStateField.setAdapter(adapter);

							} else if (statusCode
									.equalsIgnoreCase("1")) {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.alert_title), msg,
										"3");
							} else {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.error_tag), msg,
										"1");
							}

						}else if(requestNo == 69){

							String msg = jsonObj.getString("MESSAGE");
							String statusCode = jsonObj.getString("STATUS");

							// Success hides the GSM details card and reveals the OTP section,
							// rebuilding the same four rows in the hidden container.
							if (statusCode.equalsIgnoreCase("0")) {

								gsmInfoContainer.setVisibility(View.GONE);
								otpLayout.setVisibility(View.VISIBLE);

								gsmInfoLayout.removeAllViews();

								// Stores the OTP received in response 23, not the text typed into
								// otpField, though the button only sends request 69 when they
								// match.
								preferences.putString("REV_OTP", otp);

								addDetailRow(gsmInfoLayout, "GSM no.", gsmNumberField.getText().toString());
								addDetailRow(gsmInfoLayout, "SIM no.", simNumber);
								addDetailRow(gsmInfoLayout, "IMSI no.", imsi);
								addDetailRow(gsmInfoLayout, "Type of Connection", connectionType);

							} else if (statusCode
									.equalsIgnoreCase("1")) {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.alert_title), msg,
										"3");
							} else {
								messageDialogs.showStatusDialog(
										getResources().getString(
												R.string.error_tag), msg,
										"1");
							}

						}
				} else {
					messageDialogs
							.showToast("Server Problem");
				}
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
				e.printStackTrace();
				messageDialogs.showToast("Server Problem");
			}

		}
	}

	/**
	 * Confirm-exit dialog that the back key and the header back button both open. OK sets result
	 * code 2 and finishes; cancel or the icon only dismisses.
	 */
	public void showExitDialog(String msg) {

		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.exitdialog, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(vi);

		ImageView iconImage = (ImageView) dialog.findViewById(R.id.imageView1);

		iconImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView mTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
		mTitle.setText("Exit");
		mTitle.setTypeface(boldFont);

		TextView mMessage = (TextView) dialog
				.findViewById(R.id.textViewMessage);
		mMessage.setText(msg);
		mMessage.setTypeface(lightFont);

		RippleView mOK = (RippleView) dialog.findViewById(R.id.buttonOK);
		mOK.setTypeface(lightFont);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setResult(2);
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

			}
		});

		RippleView mCancel = (RippleView) dialog
				.findViewById(R.id.buttonCancel);
		mCancel.setTypeface(lightFont);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Consumes the back key so leaving always goes through the exit dialog; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showExitDialog(getString(R.string.back_press_text));
				return true;
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Reloads the base URL and header on each resume so that requests made afterwards use the
	 * currently stored OnboardURL.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		baseUrl = preferences.getString("OnboardURL");

		updateHeader(this);
	}

	/**
	 * Request 22: asks the server for a receipt sequence number. JOB_TYPE is REV_DKYC or REV_EKYC
	 * from the current mode. It is called from the receipt button and on every mode change.
	 */
	public void requestReceiptNumber() {
		try {
			JSONObject mainJO = new JSONObject();
			mainJO.put("USER_ID", preferences.getString("UserId"));
			mainJO.put("USER_TYPE", preferences.getString("UserFlag"));
			mainJO.put("CIRCLE_CODE", preferences.getString("CircleCode"));
			mainJO.put("USER_FLAG", preferences.getString("UserFlag"));
			mainJO.put("CONNECTION_TYPE", "1");

			mainJO.put("DB_LINK", preferences.getString("DBLink"));
			mainJO.put("BO_DBLink", preferences.getString("BODbLink"));
			mainJO.put("SOURCE", "M");

			if(isDigitalKyc){
				mainJO.put("JOB_TYPE", "REV_DKYC");
			}else{
				mainJO.put("JOB_TYPE", "REV_EKYC");
			}

			mainJO.put("CIRCLE_SHORT_CODE",
					preferences.getString("CircleShortCode"));
			mainJO.put("MAPPING_CODE", preferences.getString("MappingCode"));
			mainJO.put("MappingCode", preferences.getString("MappingCode"));
			mainJO.put("SSA_CODE", preferences.getString("SSACode"));
			mainJO.put("SALES_CHANNEL_ID",
					preferences.getString("SalesChannelID"));
			mainJO.put("SSA_NAME", preferences.getString("SSAName"));
			mainJO.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
			mainJO.put("JOB_SOURCE", "M");

			mainJO.put("SS_CODE", preferences.getString("UserCode"));
			mainJO.put("AGENT_IDENT_TYPE",
					preferences.getString("AgentIdentificationType"));
			mainJO.put("DEALER_TYPE", preferences.getString("Deler_Type"));

			// If the package lookup fails, the version fields are left out and the request is
			// still sent.
			try {
				mainJO.put("APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
				mainJO.put("VERSION_CODE", "" + getVersionCode());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String requestJson = mainJO.toString();
			// Element 0 is the request code onTaskComplete matches, element 1 the URL, element 2
			// the JSON body.
			String[] taskData = new String[]{"22",
					baseUrl + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber",
					requestJson};

			AuditLogger.writeLog(preferences.getString("userName"),
					"Get Receipt NO", "GetPendingCAFS", "URL : " + taskData[1]);
			AuditLogger.writeLog(preferences.getString("userName"),
					"Get Receipt NO", "GetPendingCAFS", "request : "
							+ taskData[2]);
			executeRequest(taskData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns two filters applied in order: a length cap of max characters, then a regex check. An
	 * input the pattern rejects is dropped (returns "") and marks the field with an error;
	 * accepted input returns null so the typed text is kept unchanged.
	 */
	public InputFilter[] createMobileFilters(final String pattern, int max,
											 final EditText alert) {
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new InputFilter.LengthFilter(max);
		FilterArray[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
									   int end, Spanned dest, int dstart, int dend) {
				String s = "";
				Pattern mpattern = null;
				// A single typed character, or a deletion (empty source), is checked against the
				// text the field would hold after the edit.
				if (source.length() <= 1) {
					// The would-be text is built from dest before the edit, the inserted part, and
					// dest after the replaced range. For example, dest "98", cursor at 2, source
					// "7" gives "987", which matches "(^[6-9]{1})([0-9]{0,9})$". A "5" typed into
					// an empty field gives "5" and is rejected.
					s = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
					// For a deletion start equals end, so the loop body never runs and the
					// deletion is always accepted.
					for (int i = start; i < end; i++) {
						mpattern = Pattern.compile(pattern);
						Matcher matcher = mpattern.matcher(s);
						if (!matcher.matches()) {
							try {

								if (alert != null && alert instanceof EditText) {
									alert.setError(Html
											.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							return "";
						}
					}
				} else {
					// Multi-character input, such as a paste, is matched on its own, without the
					// existing text. Pasting "9876543210" into an empty field passes, while "0123"
					// is dropped.
					s = String.valueOf(source);
					mpattern = Pattern.compile(pattern);
					Matcher matcher = mpattern.matcher(s);
					if (!matcher.matches()) {
						try {

							if (alert != null && alert instanceof EditText) {
								alert.setError(Html
										.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						return "";

					}

				}
				return null;
			}
		};

		return FilterArray;
	}

	/**
	 * Request 26: loads the SIM issued state list. onCreate calls it last; the response fills
	 * simStateField and the two code maps.
	 */
	public void fetchStates(){
		try {
			final JSONObject reqObject = new JSONObject();

			reqObject.put("JOB_SOURCE", "M");
			reqObject.put("JOB_TYPE", "DKYC");
			reqObject.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
			reqObject.put("CIRCLE_CODE",preferences.getString("CircleCode"));
			reqObject.put("CIRCLE_SHORT_CODE",preferences.getString("CircleShortCode"));
			reqObject.put("JOB_USER", preferences.getString("UserFlag"));
			reqObject.put("USER_ID",preferences.getString("UserId"));
			reqObject.put("LOGIN_ID", preferences.getString("userName"));
			reqObject.put("SS_CODE",preferences.getString("UserCode"));
			reqObject.put("SSA_CODE", preferences.getString("SSACode"));
			reqObject.put("USER_AGENT_TYPE",preferences.getString("AgentUserType"));
			reqObject.put("AGENT_IDENT_TYPE",preferences.getString("AgentIdentificationType"));

			try {
				reqObject.put("APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
				reqObject.put("VERSION_CODE",  "" + getVersionCode());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String taskData[] = new String[]{"26",
					baseUrl + "/bsnl/ReVerification/getStates",
					reqObject.toString()};

			AuditLogger.writeLog(preferences.getString("userName"),
					"Get Receipt NO", "GetPendingCAFS", "URL : " + taskData[1]);
			AuditLogger.writeLog(preferences.getString("userName"),
					"Get Receipt NO", "GetPendingCAFS", "request : "
							+ taskData[2]);
			executeRequest(taskData);

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Request 9: asks the server to send OTPs to the agent and customer numbers. TX_ID is sent
	 * empty unless isResend is "true", in which case the txId field is used. The send-OTP button
	 * always passes "false".
	 */
	public void sendOtp(String authType,String isResend,String agentGsmNo,String custGsmNo) {

		try {
			JSONObject mainJO = new JSONObject();

			mainJO.put("AGENT_TYPE", preferences.getString("AgentUserType"));
			mainJO.put("LOGIN_ID", preferences.getString("userName"));
			mainJO.put("ACTIVITY", "REV_OTP_VALIDATION");
			mainJO.put("JOB_SOURCE", "M");
			mainJO.put("JOB_TYPE", "DKYC");

			mainJO.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));
			mainJO.put("JOB_USER", preferences.getString("UserFlag"));
			mainJO.put("USER_ID", preferences.getString("UserId"));
			mainJO.put("TX_ID", "");
			mainJO.put("isResend", isResend);//true/false
			mainJO.put("AUTH_TYPE",authType);
			mainJO.put("AGENT_GSMNO",agentGsmNo);
			mainJO.put("CUST_GSMNO",custGsmNo);

			mainJO.put("USER_FLAG", preferences.getString("UserFlag"));
			mainJO.put("CIRCLE_CODE", preferences.getString("CircleCode"));
			mainJO.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
			mainJO.put("SSA_CODE", preferences.getString("SSACode"));
			mainJO.put("SS_CODE", preferences.getString("UserCode"));
			mainJO.put("USER_ID", preferences.getString("UserId"));

			mainJO.put("DB_LINK", preferences.getString("DBLink"));
			mainJO.put("BO_DBLink", preferences.getString("BODbLink"));

			mainJO.put("LOCATION", preferences.getString("UserCode"));
			mainJO.put("CTOPNO",  preferences.getString("Activation_MobileNo"));

			mainJO.put("VERSION_CODE", "" + getVersionCode());

			if (isResend.equalsIgnoreCase("true")) {
				mainJO.put("TX_ID", txId);
			}

			String requestJson = mainJO.toString();

			String taskData[] = new String[]{"9",
					baseUrl + "/bsnl/DKYCService/sendOTP",
					requestJson};

			// To check logs
			AuditLogger.writeLog(preferences.getString("userName"),"Reverifyekyc", "validateREVOTP", "URL : " + taskData[1]);

			executeRequest(taskData);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears any task the handler still holds, then runs a new one. pendingTask always refers to
	 * the most recent request, which onTaskComplete depends on.
	 */
	public void executeRequest(String taskData[]) {
		taskManager.clearTask();

		pendingTask = new KycTask(getResources(), taskData);
		taskManager.runTask(pendingTask);
	}

	/**
	 * Request 23: validates the entered GSM number. The SIM issued circle and zone are read back
	 * from settings, so the verify button must store them from the code maps before calling this.
	 */
	public void validateGsmInfo() {
		try {
			JSONObject reqObject;

			reqObject = new JSONObject();
			reqObject.put("USER_ID",
					preferences.getString("UserId"));
			reqObject.put("SS_CODE", preferences.getString("UserCode"));
			reqObject.put("SSA_CODE", preferences.getString("SSACode"));

			reqObject.put("CIRCLE_CODE",
					preferences.getString("CircleCode"));
			reqObject.put("CTOPNO",
					preferences.getString("Activation_MobileNo"));
			reqObject.put("USER_FLAG",
					preferences.getString("UserFlag"));

			reqObject.put("AGENT_IDENT_TYPE",
					preferences.getString("AgentIdentificationType"));
			reqObject.put("DEALER_TYPE",
					preferences.getString("Deler_Type"));
			reqObject.put("MAPPING_CODE",
					preferences.getString("MappingCode"));
			reqObject.put("JOB_SOURCE", "M");

			reqObject.put("USER_AGENT_TYPE",
					preferences.getString("AgentUserType"));
			reqObject.put("LOGIN_ID",
					preferences.getString("userName"));
			reqObject.put("ZONE_CODE",
					preferences.getString("CircleZoneCode"));

			reqObject.put("GSM_NUMBER",gsmNumberField.getText().toString().trim());
			reqObject.put("SIM_ISSUED_CIRCLE",preferences.getString("SIM_ISSUED_CIRCLE"));
			reqObject.put("SIM_ISSUED_ZONE_CODE",preferences.getString("SIM_ISSUED_ZONE_CODE"));

			String taskData[] = new String[] {"23",
					baseUrl + "/bsnl/ReVerification/validateAndFetchGSMInfo",
					reqObject.toString()};

			// To check logs
			AuditLogger.writeLog(preferences.getString("userName"),
					"Reverifymobile", "validateREVOTP", "URL : "
							+ taskData[1]);

			executeRequest(taskData);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}


	/**
	 * Request 69: sends the typed OTP with the OTP_TXN_ID from response 23 for server-side
	 * validation.
	 */
	public void validateOtp() {
		try {
			JSONObject reqObject;

			reqObject = new JSONObject();
			reqObject.put("OTP",otpField.getText().toString().trim());
			reqObject.put("OTP_TXN_ID",otpTxnId);
			reqObject.put("USER_ID",
					preferences.getString("UserId"));

			reqObject.put("SS_CODE",
					preferences.getString("UserCode"));

			reqObject.put("SSA_CODE", preferences.getString("SSACode"));
			reqObject.put("CIRCLE_CODE",
					preferences.getString("CircleCode"));
			reqObject.put("CTOPNO",
					preferences.getString("Activation_MobileNo"));
			reqObject.put("USER_FLAG",
					preferences.getString("UserFlag"));

			reqObject.put("AGENT_IDENT_TYPE",
					preferences.getString("AgentIdentificationType"));

			reqObject.put("DEALER_TYPE",
					preferences.getString("Deler_Type"));
			reqObject.put("MAPPING_CODE",
					preferences.getString("MappingCode"));
			reqObject.put("JOB_SOURCE", "M");

			reqObject.put("USER_AGENT_TYPE",
					preferences.getString("AgentUserType"));
			reqObject.put("LOGIN_ID",
					preferences.getString("userName"));
			reqObject.put("ZONE_CODE",
					preferences.getString("CircleZoneCode"));

			reqObject.put("GSM_NUMBER",gsmNumberField.getText().toString().trim());

			String taskData[] = new String[] {"69",
					baseUrl + "/bsnl/ReVerification/validateRevOTP",
					reqObject.toString()};

			// To check logs
			AuditLogger.writeLog(preferences.getString("userName"),
					"Reverifymobile", "validateREVOTP", "URL : "
							+ taskData[1]);

			executeRequest(taskData);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Any return from the started form closes this screen too, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}
	/**
	 * Builds the screen, resets per-job settings and wires every control. It ends by requesting
	 * the state list, so the SIM state field must already be bound before that call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.reverifymobile);

		boldFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light_1.ttf");
		preferences = new SettingsStore(this);
		messageDialogs = new DialogHelper(this);
		baseUrl = preferences.getString("OnboardURL");

		// These settings are cleared for each new job so values from an earlier run are not
		// carried into this one.
		preferences.putString("LOC_REF_OTP_TX_ID", "");
		preferences.putString("IS_FACIAL", "false");

		taskManager = new TaskProgressHandler(this, this);
		// Hands the handler the object kept from a previous instance across a configuration
		// change, or null when there is none.
		taskManager.attachTask(getLastNonConfigurationInstance());

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		updateHeader(this);

		RippleView title = (RippleView) findViewById(R.id.mHeaderTitle);
		title.setText("Regeneration");
		title.setTypeface(boldFont);

		RippleView searchButton = (RippleView) findViewById(R.id.search);
		searchButton.setVisibility(View.GONE);

		RippleView settingsButton = (RippleView) findViewById(R.id.settings);
		settingsButton.setVisibility(View.GONE);

		View syncButton = findViewById(R.id.sync_help);
		syncButton.setVisibility(View.GONE);

		final RippleView exitButton = (RippleView) findViewById(R.id.mMenu);
		exitButton.setBackgroundResource(R.drawable.back_selector);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showExitDialog(getString(R.string.back_press_text));

			}
		});

		introLayout = (LinearLayout)findViewById(R.id.introLayout);
		otpLayout = (LinearLayout)findViewById(R.id.otpLayout);

		gsmInfoLayout = (LinearLayout)findViewById(R.id.gsmInfoLayout);

		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		nextLayout = (LinearLayout)findViewById(R.id.nextLayout);
		gsmInfoContainer = (LinearLayout)findViewById(R.id.gsmInfoContainer);

		gsmNumberField = (EditText)findViewById(R.id.gsmNumber);
		gsmNumberField.setTypeface(lightFont);
		gsmNumberField.setFilters(createMobileFilters(
				"(^[6-9]{1})([0-9]{0,9})$", 10, gsmNumberField));

		List<String> customers=new ArrayList<>();
		customers.add("Local");
		customers.add("Outstation");
		customers.add("Local customer, SIM from another state");
		customers.add("Outstation customer, SIM from another state");

		customerTypeField = (AutoCompleteTextView)findViewById(R.id.customer_type);
		customerTypeField.setTypeface(lightFont);
		// TYPE_NULL blocks typing, so values come only from the dropdown.
		customerTypeField.setInputType(InputType.TYPE_NULL);

		ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete, customers);
		customerTypeField.setThreshold(100);
		customerTypeField.setAdapter(adapter);

		customerTypeField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customerTypeField.showDropDown();
				inputMethodManager.hideSoftInputFromWindow(customerTypeField.getWindowToken(), 0);
			}
		});

		customerTypeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String selected = (String) parent.getItemAtPosition(position);
				preferences.putString("REV_CUST_TYPE",selected);
				// The positions follow the list order above: entries 0 and 2 give "Local", and 1
				// and 3 give "Outstation". Reordering the list changes the subscriber type sent to
				// the next form.
				if(position == 0 || position == 2){
					subscriberType = "Local";
				}else if(position == 1 || position == 3){
					subscriberType = "Outstation";
				}
			}

		});

		simStateField = (AutoCompleteTextView)findViewById(R.id.simState);
		simStateField.setTypeface(lightFont);
		simStateField.setInputType(InputType.TYPE_NULL);
		simStateField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				simStateField.showDropDown();
				inputMethodManager.hideSoftInputFromWindow(simStateField.getWindowToken(), 0);
			}
		});

		verifyButton = (RippleView) findViewById(R.id.keyword_click);
		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order, and only the first failing field gets an error.
				if(customerTypeField.getText().toString().isEmpty()){
					customerTypeField.setError(Html.fromHtml("<font  color='black'><big>Please select Type of customer</big></font>"));
				}else if(simStateField.getText().toString().isEmpty()){
					simStateField.setError(Html.fromHtml("<font  color='black'><big>Please select SIM Issued State</big></font>"));
				}else if(!(gsmNumberField.getText().toString().length() == 10)){
					gsmNumberField.setError(Html.fromHtml("<font  color='black'><big>Enter 10 digits mobile number</big></font>"));
				}else{
					// The selected state text is the key into the maps filled by response 26, and
					// these stored codes are what validateGsmInfo sends.
					preferences.putString("SIM_ISSUED_CIRCLE",(String)stateCodes.get(simStateField.getText().toString()));
					preferences.putString("SIM_ISSUED_ZONE_CODE",(String)zoneCodes.get(simStateField.getText().toString()));

					gsmNumberField.setError(null);
					inputMethodManager.hideSoftInputFromWindow(gsmNumberField.getWindowToken(), 0);

					validateGsmInfo();
				}

			}
		});

		otpButton = (RippleView) findViewById(R.id.button_VERIFY);
		otpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The typed OTP must be 6 characters and equal, ignoring case, to the OTP from
				// response 23 before request 69 is sent. A mismatch also clears the field.
				if(!(otpField.getText().toString().length() == 6)){
					otpField.setError(Html.fromHtml("<font color='black'><big>Enter 6 digits OTP</big></font>"));
				}else if(!otpField.getText().toString().equalsIgnoreCase(otp)){
					otpField.setError(Html.fromHtml("<font color='black'><big>Please enter Valid OTP</big></font>"));
					otpField.setText("");
				}else{
					otpField.setError(null);
					inputMethodManager.hideSoftInputFromWindow(otpField.getWindowToken(), 0);

					validateOtp();

				}

			}
		});

		receiptButton = (RippleView) findViewById(R.id.mReceipt);
		receiptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the entry and OTP sections and shows the loading section while the receipt
				// number is fetched.
				introLayout.setVisibility(View.GONE);
				otpLayout.setVisibility(View.GONE);

				loadingLayout.setVisibility(View.VISIBLE);

				requestReceiptNumber();
			}
		});

		cafSeqLabel = (TextView)findViewById(R.id.cafSeqNumber);

		isDigitalKyc = true;

		customerModeGroup = (RadioGroup)findViewById(R.id.radioGroup_KycModes);
		customerModeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.radio_digitalKYC) {

							isDigitalKyc = true;

						} else {

							isDigitalKyc = false;
						}

						// Every mode change requests a fresh receipt number, so cafSeqNo gets the
						// prefix that openNextForm expects for the new mode.
						requestReceiptNumber();

					}
				});

		agentMobileField = (EditText)findViewById(R.id.agentMobileNo);
		agentMobileField.setTypeface(lightFont);
		agentMobileField.setFilters(createMobileFilters("(^[6-9]{1})([0-9]{0,9})$", 10, agentMobileField));

		// DIRECT agents with a stored activation number get it filled in and locked, and with none
		// the field stays editable. Other agent types get userName1, also locked.
		if (preferences.getString("AgentIdentificationType")
				.equalsIgnoreCase("DIRECT")) {

			if (!preferences.getString("Activation_MobileNo").equalsIgnoreCase(
					"")) {
				agentMobileField.setText(preferences.getString("Activation_MobileNo"));
				agentMobileField.setEnabled(false);
			}

		} else {

			agentMobileField.setText(preferences.getString("userName1"));
			agentMobileField.setEnabled(false);
		}

		customerMobileField = (EditText)findViewById(R.id.customerMobileNo);
		customerMobileField.setTypeface(lightFont);
		customerMobileField.setFilters(createMobileFilters("(^[6-9]{1})([0-9]{0,9})$", 10, customerMobileField));

		otpField =(EditText)findViewById(R.id.armsOTP);
		otpField.setTypeface(lightFont);

		consentGroup = (RadioGroup)findViewById(R.id.radioGroup_LOC_CONSENT);
		// A consent default is stored before any choice so the setting exists even if the group is
		// never touched; the listener below keeps it in step with the selection.
		preferences.putString("CUST_CONSENT", "0");//default

		consentGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if(checkedId == R.id.consent_yes_radio){
							preferences.putString("CUST_CONSENT","1");//1:Yes
						}else if(checkedId == R.id.no_freshloc_radio){
							preferences.putString("CUST_CONSENT","0");//0:No
						}else if(checkedId == R.id.consent_pending_radio){
							preferences.putString("CUST_CONSENT","2");//2:Pending
						}

					}
				});

		sendOtpButton = (RippleView) findViewById(R.id.submit_newRenewal);
		sendOtpButton.setTypeface(lightFont);
		sendOtpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String agentMobNo = agentMobileField.getText().toString().trim();
				String custMobNo =customerMobileField.getText().toString().trim();

				// The agent number must be 10 characters, then the customer number, and the two
				// must differ (ignoring case) before request 9 is sent with the current authType.
				if (agentMobNo.length() == 10) {
					if(pwdCheckFlag.isEmpty()){
                        messageDialogs.showInfoDialog(getString(R.string.ALERT), getResources().getString(R.string.pwdCheck));
						return;
					}
					if (custMobNo.length() == 10) {

						if(agentMobNo.equalsIgnoreCase(custMobNo)){
							messageDialogs
							.showInfoDialog(getString(R.string.ALERT),
									"Agent mobile number not allowed as Customer alternate mobile number");
							return;
						}
						inputMethodManager.hideSoftInputFromWindow(customerMobileField.getWindowToken(), 0);

						sendOtp(authType,"false",agentMobileField.getText().toString(),customerMobileField.getText().toString());
					} else {
						messageDialogs
								.showInfoDialog(
										getString(R.string.invaliddata),
										"Customer alternate mobile number is either empty or not 10 digit long");
					}
				} else {
					messageDialogs.showInfoDialog(getString(R.string.invaliddata), "Agent mobile number must be 10 digits long");
				}

			}
		});

		RippleView continueButton = (RippleView) findViewById(R.id.btnVERIFY);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In digital mode this only moves on to the next section, and openNextForm runs
				// later after a successful request 9; otherwise the next form opens directly.
				if(isDigitalKyc){
                    loadingLayout.setVisibility(View.GONE);
                    nextLayout.setVisibility(View.VISIBLE);
				}else{
                    openNextForm();
				}
			}
		});

		LinearLayout capturePanel=(LinearLayout)findViewById(R.id.camera_panel);
		capturePanel.setVisibility(View.VISIBLE);

		RadioGroup pwdGroup = (RadioGroup) findViewById(R.id.radioGroup_PASSBOOK);
		// PWD_CHECK starts at "false", matching pwdCheckFlag "NO"; the listener keeps both in step
		// and shows an alert when "available" is picked.
		preferences.putString("PWD_CHECK", "false");
		pwdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_pwdAvailable) {
					pwdCheckFlag = "YES";
					preferences.putString("PWD_CHECK", "true");//true if password is available
					messageDialogs.showStatusDialog(getResources().getString(R.string.ALERT), getResources().getString(R.string.pwdAlert), "3");

				} else {
					pwdCheckFlag = "NO";
					preferences.putString("PWD_CHECK", "false");//false if password is not available
				}
			}
		});

		RadioGroup blindGroup = (RadioGroup) findViewById(R.id.radioGroup_IS_BLIND);
		// IS_BLIND starts at "false"; only the radio_IsBlindYes choice stores "true".
		preferences.putString("IS_BLIND", "false");
		blindGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_IsBlind) {
					preferences.putString("IS_BLIND", "false");

				}else if(checkedId == R.id.radio_IsBlindYes){
					preferences.putString("IS_BLIND", "true");//true->If customer is blind
				}
			}
		});

		// Issued last, after the settings, baseUrl, task handler and simStateField are ready for
		// the state list response.
		fetchStates();

	}

}

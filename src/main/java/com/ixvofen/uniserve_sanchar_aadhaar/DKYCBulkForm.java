/*
 * Builds its whole screen in code from the GSM_RESULT extra and settings-store values, then takes
 * the agent through server calls on one TaskProgressHandler. Each Verify button sets
 * verifyingAgent and calls validateOtp, and onTaskComplete uses that flag to mark the agent or
 * customer side as verified. Proceed works only after both sides are verified and consent is
 * ticked. It calls requestCafSequence, whose reply stores the sequence number and server time and
 * opens the form through openCustomerForm. The form's result code is passed on unchanged to the
 * caller.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONObject;

/**
 * D-KYC form of a bulk (CUG) end user, opened by DKYCBulkGSMSearch once the agent and customer
 * OTPs are sent. Extra GSM_RESULT is the fetchCUGGSMInfo reply of the searched number (GSM_NO,
 * SIMNUMBER, IMSI, POI/POA type and number, ALT_CONT_NO, CONNECTION_TYPE, PLAN_NAME, CUST_NAME).
 * The agent OTP and the customer OTP are verified (DKYCService/validateOTP, code 69), a CAF
 * sequence number is taken (getReceiptSeqNumber, code 22, JOB_TYPE DKYC) and the digital KYC form
 * (CustomerForm1_KYC, TemplateKey M_EKYC, CASE 3) is opened for the number. Its result is passed
 * back to the search screen; back returns result code 2, which keeps the search screen open.
 */
public class DKYCBulkForm extends Activity implements TaskCallback {

	SettingsStore prefs;
	DialogHelper dialogHelper;
	private TaskProgressHandler taskRunner;
	KycTask requestTask;
	String onboardUrl;

	/**
	 * Starts as an empty object, so every optString below gives "" (or its stated default) when
	 * the extra is missing or is not valid JSON.
	 */
	JSONObject gsmResult = new JSONObject();
	String gsmNumber = "", simNumber = "", imsi = "", connectionType = "", planName = "", customerName = "";
	/**
	 * Filled from the getReceiptSeqNumber reply just before openCustomerForm reads them.
	 */
	String cafSeqNo = "", serverTime = "";

	EditText agentOtpField, customerOtpField;
	Button agentVerifyButton, customerVerifyButton, proceedButton;
	CheckBox consentCheck;
	TextView statusText;
	/**
	 * verifyingAgent is shared between the click handlers and onTaskComplete. It names which side
	 * a pending code 69 reply belongs to, so it must be set before each validateOtp call.
	 */
	boolean agentVerified = false, customerVerified = false, verifyingAgent = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = new SettingsStore(this);
		dialogHelper = new DialogHelper(this);
		taskRunner = new TaskProgressHandler(this, this);
		taskRunner.attachTask(getLastNonConfigurationInstance());
		onboardUrl = prefs.getString("OnboardURL");

		try {
			String result = getIntent().getStringExtra("GSM_RESULT");
			if (result != null && !result.isEmpty()) {
				gsmResult = new JSONObject(result);
			}
		} catch (Exception e) {
			// A bad extra is only logged; the screen still opens, with empty details.
			Log.e("DKYCBulkForm", e.toString());
		}
		gsmNumber = gsmResult.optString("GSM_NO");
		simNumber = gsmResult.optString("SIMNUMBER");
		imsi = gsmResult.optString("IMSI");
		// Defaults to POSTPAID when absent; this value later picks the CONNECTION_TYPE code and
		// the form's type extras.
		connectionType = gsmResult.optString("CONNECTION_TYPE", "POSTPAID");
		planName = gsmResult.optString("PLAN_NAME");
		customerName = gsmResult.optString("CUST_NAME");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels, so the spacing is not scaled for screen density.
		root.setPadding(20, 20, 20, 20);

		TextView title = new TextView(this);
		title.setText("DKYC END User Onboarding");
		title.setTextSize(18);
		root.addView(title);

		addDetail(root, "GSM Number", gsmNumber);
		addDetail(root, "Customer Name", customerName);
		addDetail(root, "SIM Number", simNumber);
		addDetail(root, "IMSI", imsi);
		addDetail(root, "Connection Type", connectionType);
		// The POI and POA labels come from the reply's type fields, falling back to POI and POA.
		addDetail(root, gsmResult.optString("POI_TYPE", "POI"), gsmResult.optString("POI_NUMBER"));
		addDetail(root, gsmResult.optString("POA_TYPE", "POA"), gsmResult.optString("POA_NUMBER"));
		addDetail(root, "Alternate Contact", gsmResult.optString("ALT_CONT_NO"));

		// The hints show the mobile numbers stored under AGENT_OTP_MOB_NO and CUST_OTP_MOB_NO.
		agentOtpField = addOtpField(root, "Agent OTP (" + prefs.getString("AGENT_OTP_MOB_NO") + ")");
		agentVerifyButton = addButton(root, "Verify Agent OTP");
		customerOtpField = addOtpField(root, "Customer OTP (" + prefs.getString("CUST_OTP_MOB_NO") + ")");
		customerVerifyButton = addButton(root, "Verify Customer OTP");

		consentCheck = new CheckBox(this);
		consentCheck.setText("The customer consents to the KYC of " + gsmNumber);
		root.addView(consentCheck);

		statusText = new TextView(this);
		root.addView(statusText);

		proceedButton = addButton(root, "Proceed");
		Button backButton = addButton(root, "Back");

		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(root);
		setContentView(scrollView);

		agentVerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When AGENT_OTP is stored, the entered OTP is compared with it first, and a
				// mismatch shows the incorrect-OTP dialog without a server call. With no stored
				// value, the server decides.
				String otp = agentOtpField.getText().toString().trim();
				if (otp.isEmpty()) {
					dialogHelper.showInfoDialog(getString(R.string.str_header), "Please enter OTP");
				} else if (!prefs.getString("AGENT_OTP").isEmpty() && !prefs.getString("AGENT_OTP").equals(otp)) {
					dialogHelper.showStatusDialog(getString(R.string.transaction_failed), getString(R.string.incorrect_otp), "1");
				} else {
					// Set before the call so that the reply is credited to the agent.
					verifyingAgent = true;
					validateOtp("AGENT", prefs.getString("AGENT_OTP_MOB_NO"), otp, prefs.getString("AGENT_OTP_TX_ID"));
				}
			}
		});
		customerVerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The customer OTP has no local check; when it is not empty, it goes to the
				// server.
				String otp = customerOtpField.getText().toString().trim();
				if (otp.isEmpty()) {
					dialogHelper.showInfoDialog(getString(R.string.str_header), "Please enter OTP");
				} else {
					verifyingAgent = false;
					validateOtp("CUST", prefs.getString("CUST_OTP_MOB_NO"), otp, prefs.getString("CUST_OTP_TX_ID"));
				}
			}
		});
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set only by a successful code 69 reply, so the sequence request
				// cannot start before both OTPs pass.
				if (!agentVerified || !customerVerified) {
					dialogHelper.showInfoDialog(getString(R.string.str_header), "Verify the agent and customer OTPs first");
				} else if (!consentCheck.isChecked()) {
					dialogHelper.showInfoDialog(getString(R.string.str_header), "Please take the customer's consent");
				} else {
					requestCafSequence();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void addDetail(LinearLayout root, String label, String value) {
		TextView tv = new TextView(this);
		tv.setText(label + " : " + value);
		tv.setPadding(0, 6, 0, 6);
		root.addView(tv);
	}

	private EditText addOtpField(LinearLayout root, String hint) {
		EditText et = new EditText(this);
		et.setHint(hint);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		root.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return et;
	}

	private Button addButton(LinearLayout root, String text) {
		Button b = new Button(this);
		b.setText(text);
		root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return b;
	}

	/**
	 * Returns the installed version code, or -1 if it cannot be read; requestCafSequence sends it
	 * as text, for example "-1".
	 */
	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void validateOtp(String authType, String mobileNo, String otp, String txId) {
		try {
			JSONObject json = new JSONObject();
			json.put("AGENT_TYPE", prefs.getString("AgentUserType"));
			json.put("LOGIN_ID", prefs.getString("userName"));
			json.put("ACTIVITY", "CUG_OTP_VALIDATION");
			json.put("JOB_SOURCE", "M");
			json.put("JOB_TYPE", "DKYC");
			json.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
			json.put("JOB_USER", prefs.getString("UserFlag"));
			json.put("USER_ID", prefs.getString("UserId"));
			// TX_ID is the stored transaction id for the same side, AGENT_OTP_TX_ID or
			// CUST_OTP_TX_ID, matching AUTH_TYPE.
			json.put("TX_ID", txId);
			json.put("AUTH_TYPE", authType);
			json.put("OTP", otp);
			json.put("GSMNO", mobileNo);
			json.put("USER_FLAG", prefs.getString("UserFlag"));
			json.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			json.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			json.put("SSA_CODE", prefs.getString("SSACode"));
			json.put("SS_CODE", prefs.getString("UserCode"));
			// Request code 69 sends the reply to the OTP branch of onTaskComplete.
			String[] params = {"69", onboardUrl + "/bsnl/DKYCService/validateOTP", json.toString()};
			AuditLogger.writeLog(prefs.getString("userName"), "DKYCBulkForm", "validateOTP", "URL : " + params[1]);
			executeRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestCafSequence() {
		try {
			JSONObject json = new JSONObject();
			json.put("USER_ID", prefs.getString("UserId"));
			json.put("USER_TYPE", prefs.getString("UserFlag"));
			json.put("CIRCLE_CODE", prefs.getString("CircleCode"));
			json.put("USER_FLAG", prefs.getString("UserFlag"));
			// PREPAID in any letter case maps to "1" and every other type to "2", so the default
			// POSTPAID gives "2".
			json.put("CONNECTION_TYPE", "PREPAID".equalsIgnoreCase(connectionType) ? "1" : "2");
			json.put("DB_LINK", prefs.getString("DBLink"));
			json.put("BO_DBLink", prefs.getString("BODbLink"));
			json.put("SOURCE", "M");
			json.put("JOB_TYPE", "DKYC");
			json.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
			json.put("MAPPING_CODE", prefs.getString("MappingCode"));
			json.put("SSA_CODE", prefs.getString("SSACode"));
			json.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
			json.put("SSA_NAME", prefs.getString("SSAName"));
			json.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
			json.put("JOB_SOURCE", "M");
			json.put("SS_CODE", prefs.getString("UserCode"));
			json.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));
			json.put("DEALER_TYPE", prefs.getString("Deler_Type"));
			json.put("VERSION_CODE", "" + getVersionCode());
			// Request code 22 sends the reply to the sequence-number branch of onTaskComplete.
			String[] params = {"22", onboardUrl + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber", json.toString()};
			AuditLogger.writeLog(prefs.getString("userName"), "DKYCBulkForm", "getReceiptSeqNumber", "URL : " + params[1]);
			executeRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(BackgroundTask task) {
		if (task.isCancelled()) {
			dialogHelper.showToast(getString(R.string.str_request_cancelled));
			return;
		}
		try {
			String result = null;
			Object obj = task.get();
			if (obj instanceof String)
				result = (String) obj;
			// The request code is read from the finished task itself, so it is right even for a
			// task attached from a previous instance.
			int code = ((KycTask) task).requestCode;
			AuditLogger.writeLog(prefs.getString("userName"), "DKYCBulkForm", "OnTask", "Result : " + result);
			// An empty reply, or one that is not a String, only toasts; no state changes.
			if (result == null || result.length() == 0) {
				dialogHelper.showToast("Server Problem");
				return;
			}
			JSONObject json = new JSONObject(result);
			String status = json.optString("STATUS");
			String message = json.optString("MESSAGE");
			if (code == 69) {
				// STATUS "0" is the success value for both requests; any other value leaves the
				// current state as it is.
				if (status.equalsIgnoreCase("0")) {
					dialogHelper.showToast(message);
					if (verifyingAgent) {
						agentVerified = true;
						// A verified side's field and button are disabled, so its OTP cannot be
						// sent again.
						agentOtpField.setEnabled(false);
						agentVerifyButton.setEnabled(false);
					} else {
						customerVerified = true;
						customerOtpField.setEnabled(false);
						customerVerifyButton.setEnabled(false);
					}
					// Rebuilt from both flags each time. For example, after only the customer
					// passes, it reads "Customer OTP verified.".
					statusText.setText((agentVerified ? "Agent OTP verified. " : "") + (customerVerified ? "Customer OTP verified." : ""));
				} else {
					dialogHelper.showStatusDialog(getString(R.string.transaction_failed), message, "1");
				}
			} else if (code == 22) {
				if (status.equalsIgnoreCase("0")) {
					serverTime = json.optString("DATE_TIME");
					// The returned number gets a BD prefix: CAF_SEQ_NO 1234 becomes BD1234.
					cafSeqNo = "BD" + json.optString("CAF_SEQ_NO");
					openCustomerForm();
				} else {
					// A STATUS of "1" gets dialog type "3"; any other failure gets type "1".
					dialogHelper.showStatusDialog(getString(R.string.str_header), message, status.equalsIgnoreCase("1") ? "3" : "1");
				}
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			// Any exception, including a reply that is not JSON, ends in the same toast.
			dialogHelper.showToast("Server Problem");
			e.printStackTrace();
		}
	}

	/**
	 * Opens the digital KYC form for the CUG number, with the extras the form reads for CASE 3.
	 */
	void openCustomerForm() {
		Intent intent = new Intent(DKYCBulkForm.this, CustomerForm1_KYC.class);
		intent.putExtra("TemplateKey", "M_EKYC");
		intent.putExtra("From", 1);
		intent.putExtra("CASE", "3");
		intent.putExtra("TYPE", connectionType.toUpperCase());
		intent.putExtra("TYPE_Code", "PREPAID".equalsIgnoreCase(connectionType) ? "1" : "2");
		intent.putExtra("ShowFields", connectionType.toUpperCase());
		intent.putExtra("SimNumber", simNumber);
		intent.putExtra("MobileNo", gsmNumber);
		intent.putExtra("IMSI", imsi);
		intent.putExtra("Plan_Name", planName);
		// Every amount, fee and tax extra is "0" in this flow.
		intent.putExtra("Amount", "0");
		intent.putExtra("GSM_Amount", "0");
		intent.putExtra("GSM_Discount", "0");
		intent.putExtra("GSM_Tax", "0");
		intent.putExtra("GSM_Total_Amount", "0");
		intent.putExtra("GSM_Reg_Amount", "0");
		intent.putExtra("SERVICETAX", "0");
		intent.putExtra("ADVANCERENT", "0");
		intent.putExtra("Sim_Type", "");
		intent.putExtra("Sim_Type_Code", "");
		intent.putExtra("Paired", "CUG");
		intent.putExtra("Discount_Avl", false);
		intent.putExtra("NORMAL_CYMN", "0");
		intent.putExtra("CAF_Seqence_No", cafSeqNo);
		intent.putExtra("Server_Time", serverTime);
		HashMap<String, String> remarks = new HashMap<String, String>();
		remarks.put("CAF Entry Mobile", "CAF ENTRY MOBILE");
		intent.putExtra("remarks", remarks);
		intent.putExtra("CAF_TYPE", "CAF Entry Mobile");
		intent.putExtra("TYPE_of_Subscriber", "Local");
		// Mobile_No and SimNo repeat MobileNo and SimNumber under a second key name.
		intent.putExtra("Mobile_No", gsmNumber);
		intent.putExtra("SimNo", simNumber);
		intent.putExtra("Name", customerName);
		// Request code 0 is what onActivityResult matches to pass the form's outcome back.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Only the result code is forwarded, not the form's data intent, and this screen
			// closes either way.
			setResult(resultCode);
			finish();
		}
	}

	private void goBack() {
		// Both the Back button and the back key end here, so both give the same result.
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the key release, so the default handling in super does not also
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance, where onCreate attaches it.
		return taskRunner.releaseTask();
	}

	public void executeRequest(String[] params) {
		// Clears the previous task from the handler before starting the new one; requestTask keeps
		// a reference to the new one.
		taskRunner.clearTask();
		requestTask = new KycTask(getResources(), params);
		taskRunner.runTask(requestTask);
	}
}

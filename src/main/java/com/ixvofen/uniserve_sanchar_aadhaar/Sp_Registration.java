/*
 * Builds the registration form in code, validates it one field at a time, and runs two server
 * calls through one TaskProgressHandler: an IFSC lookup that fills the read-only bank and branch
 * fields, then the registration that needs those fields. Both calls go through startTask with a
 * three-element array of request code, URL and JSON body. Their replies come back to
 * onTaskComplete, which branches on KycTask.requestCode. Register only passes validation after a
 * successful lookup of the IFSC currently typed. The activity ends with RESULT_OK only from the
 * success dialog shown after a code 101 reply with status "0"; Cancel and Back end it with
 * RESULT_CANCELED.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONObject;
import android.content.pm.PackageManager;

/**
 * UPI merchant registration, opened by SP_MobileVerify once the merchant's mobile number is
 * verified by OTP (extras GSM_NUMBER and TXN_ID, the OTP transaction). The agent enters the
 * merchant name and the bank account that receives the payments; the IFSC is looked up with
 * bankInfo/byifsc (code 95) and the account is registered with bank/account/update (code 101)
 * without a reg_id, which the server answers with the new registration (reg_id, user_token,
 * terminal_id, bank_acc_dtls_id). These are stored under the keys the payment screens read
 * (SP_REG_ID, SP_USER_TOKEN, SP_TERMINAL_ID, BANK_ACC_DTLS_ID).
 */
public class Sp_Registration extends Activity implements TaskCallback {

	SettingsStore settings;
	DialogHelper dialogHelper;
	/**
	 * Created with this activity as both context and callback. Its task is handed across a
	 * recreation by onRetainNonConfigurationInstance and then attachTask in onCreate.
	 */
	private TaskProgressHandler taskHandler;
	KycTask kycTask;

	/**
	 * Stay "" when the matching extra is missing, and are then sent to the server as "" in gsmno
	 * and otp_txn_id.
	 */
	String gsmNumber = "", txnId = "";
	/**
	 * Starts as "Saving" to match the radio checked in onCreate. check() runs before the listener
	 * is attached, so the listener never sets this for the initial choice.
	 */
	String accountType = "Saving";
	/**
	 * The IFSC of the last lookup sent. It is set when the request starts, not when it succeeds; a
	 * successful lookup shows only in the filled bank and branch fields.
	 */
	String verifiedIfsc = "";
	EditText merchantNameField, accountNameField, accountNumberField, confirmAccountNumberField, ifscField,
			bankNameField, branchNameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		settings = new SettingsStore(this);
		dialogHelper = new DialogHelper(this);
		taskHandler = new TaskProgressHandler(this, this);
		// Android returns null here on a first start. After a configuration change it returns what
		// onRetainNonConfigurationInstance gave, so a lookup or registration still running is
		// picked up again.
		taskHandler.attachTask(getLastNonConfigurationInstance());

		if (getIntent().hasExtra("GSM_NUMBER")) {
			gsmNumber = getIntent().getStringExtra("GSM_NUMBER");
		}
		if (getIntent().hasExtra("TXN_ID")) {
			txnId = getIntent().getStringExtra("TXN_ID");
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);

		TextView title = new TextView(this);
		title.setText("Merchant Registration");
		title.setTextSize(18);
		root.addView(title);
		TextView mobile = new TextView(this);
		mobile.setText("Mobile Number : " + gsmNumber);
		root.addView(mobile);

		merchantNameField = addField(root, "Merchant / Shop Name", InputType.TYPE_CLASS_TEXT);
		// Prefilled from the stored DealerName; the agent can still edit it.
		merchantNameField.setText(settings.getString("DealerName"));
		accountNameField = addField(root, "Account Holder Name", InputType.TYPE_CLASS_TEXT);
		accountNumberField = addField(root, "Account Number", InputType.TYPE_CLASS_NUMBER);
		confirmAccountNumberField = addField(root, "Confirm Account Number", InputType.TYPE_CLASS_NUMBER);
		ifscField = addField(root, "IFSC", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		Button ifscButton = addButton(root, "Verify IFSC");
		bankNameField = addField(root, "Bank Name", InputType.TYPE_CLASS_TEXT);
		// Bank and branch cannot be typed; only a successful code 95 reply in onTaskComplete fills
		// them.
		bankNameField.setEnabled(false);
		branchNameField = addField(root, "Branch Name", InputType.TYPE_CLASS_TEXT);
		branchNameField.setEnabled(false);

		RadioGroup accountTypeGroup = new RadioGroup(this);
		accountTypeGroup.setOrientation(LinearLayout.HORIZONTAL);
		final RadioButton savingRadio = new RadioButton(this);
		savingRadio.setText("Saving");
		savingRadio.setId(View.generateViewId());
		RadioButton currentRadio = new RadioButton(this);
		currentRadio.setText("Current");
		currentRadio.setId(View.generateViewId());
		accountTypeGroup.addView(savingRadio);
		accountTypeGroup.addView(currentRadio);
		accountTypeGroup.check(savingRadio.getId());
		accountTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the saving radio means "Current", because the group
				// holds only these two buttons.
				accountType = checkedId == savingRadio.getId() ? "Saving" : "Current";
			}
		});
		root.addView(accountTypeGroup);

		Button registerButton = addButton(root, "Register");
		Button cancelButton = addButton(root, "Cancel");

		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(root);
		setContentView(scrollView);

		ifscButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ifsc = ifscField.getText().toString().trim();
				// The trimmed text must be exactly 11 characters. For example, "ABCD012345" (10)
				// gets the field error and no request is sent.
				if (ifsc.length() != 11) {
					ifscField.setError("value length should be 11");
				} else {
					checkIfsc(ifsc);
				}
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndRegister();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private EditText addField(LinearLayout root, String hint, int inputType) {
		EditText et = new EditText(this);
		et.setHint(hint);
		et.setInputType(inputType);
		root.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return et;
	}

	private Button addButton(LinearLayout root, String text) {
		Button b = new Button(this);
		b.setText(text);
		root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return b;
	}

	void validateAndRegister() {
		String merchantName = merchantNameField.getText().toString().trim();
		String name = accountNameField.getText().toString().trim();
		String accountNo = accountNumberField.getText().toString().trim();
		String confirmAccountNo = confirmAccountNumberField.getText().toString().trim();
		String ifsc = ifscField.getText().toString().trim();
		String bank = bankNameField.getText().toString();
		String branch = branchNameField.getText().toString();
		// Checks run in this order and stop at the first failure, so only one message shows and
		// nothing is sent. For example, account number "1234" fails the length-5 check even if the
		// IFSC is also wrong.
		if (merchantName.length() < 3) {
			merchantNameField.setError("value should not be less than 3");
		} else if (name.length() < 3) {
			accountNameField.setError("value should not be less than 3");
		} else if (accountNo.length() < 5) {
			accountNumberField.setError("value should not be less than 5");
		} else if (!accountNo.equals(confirmAccountNo)) {
			dialogHelper.showInfoDialog(getResources().getString(R.string.err), "Account Numbers do not match.");
			confirmAccountNumberField.setText("");
		} else if (ifsc.length() != 11) {
			ifscField.setError("value length should be 11");
		} else if (bank.isEmpty() || branch.isEmpty() || !ifsc.equals(verifiedIfsc)) {
			dialogHelper.showInfoDialog(getString(R.string.invalidinputs), "Verify the IFSC to fetch the bank and branch");
		} else {
			try {
				JSONObject bankInfo = new JSONObject();
				// The token is sent empty.
				bankInfo.put("token", "");
				bankInfo.put("accountName", name);
				bankInfo.put("accountNumber", accountNo);
				bankInfo.put("ifsc", ifsc);
				bankInfo.put("bankName", bank);
				bankInfo.put("branchName", branch);
				bankInfo.put("accountType", accountType);
				register(merchantName, bankInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns -1 if the package info can't be read. The value goes into the IFSC lookup body.
	 */
	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void checkIfsc(String ifscCode) {
		try {
			// Recorded before sending, so a failed lookup still updates it; the cleared bank and
			// branch fields are what then block Register.
			verifiedIfsc = ifscCode;
			// The request body is built by SP_UpdateBank.ifscRequest from the settings, the code
			// and the app version.
			JSONObject innerObj = SP_UpdateBank.ifscRequest(settings, ifscCode, getVersionCode());
			// Element 0 is the request code that onTaskComplete matches, element 1 the URL, and
			// element 2 the JSON body.
			String[] params = {"95", settings.getString("PrimaryUrl") + "/PelvaTiaApp/pelvatia/bankInfo/byifsc", innerObj.toString()};
			AuditLogger.writeLog(settings.getString("userName"), "Sp_Registration", "byifsc", "URL : " + params[1]);
			startTask(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void register(String merchantName, JSONObject bankInfo) {
		try {
			JSONObject agentInfo = new JSONObject();
			// reg_id and bank_acc_dtls_id are both sent empty; the ids come back in the reply and
			// are stored from there.
			agentInfo.put("reg_id", "");
			agentInfo.put("bank_acc_dtls_id", "");
			agentInfo.put("merchant_name", merchantName);
			agentInfo.put("otp_txn_id", txnId);
			agentInfo.put("circle_sh_code", settings.getString("CircleShortCode"));
			agentInfo.put("login_id", settings.getString("userName"));
			agentInfo.put("gsmno", gsmNumber);
			agentInfo.put("ssa_code", settings.getString("SSACode"));
			agentInfo.put("zone_code", settings.getString("CircleZoneCode"));
			agentInfo.put("agent_type", settings.getString("AgentUserType"));
			agentInfo.put("job_source", "M");
			agentInfo.put("user_id", settings.getString("UserId"));
			agentInfo.put("ctopno", settings.getString("Activation_MobileNo"));
			agentInfo.put("user_flag", settings.getString("UserFlag"));
			agentInfo.put("location", settings.getString("UserCode"));
			agentInfo.put("circle_code", settings.getString("CircleCode"));
			// location and ss_code both carry the stored UserCode.
			agentInfo.put("ss_code", settings.getString("UserCode"));
			JSONObject parentObj = new JSONObject();
			parentObj.put("agent_info", agentInfo);
			// The body nests two objects: agent_info, built here, and bank_acc_info, built in
			// validateAndRegister.
			parentObj.put("bank_acc_info", bankInfo);
			String[] params = {"101", settings.getString("PrimaryUrl") + "/PelvaTiaApp/pelvatia/bank/account/update", parentObj.toString()};
			AuditLogger.writeLog(settings.getString("userName"), "Sp_Registration", "register", "URL : " + params[1]);
			startTask(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(BackgroundTask task) {
		// A cancelled task only shows a toast; fields and stored values stay as they were.
		if (task.isCancelled()) {
			dialogHelper.showToast(getString(R.string.operationcancelled));
			return;
		}
		try {
			String result = null;
			Object object = task.get();
			if (object instanceof String) {
				result = (String) object;
			}
			// The request code tells a lookup reply (95) from a registration reply (101). A task
			// that isn't a KycTask throws here and ends in the catch below.
			int requestCode = ((KycTask) task).requestCode;
			AuditLogger.writeLog(settings.getString("userName"), "Sp_Registration", "OnTask", "Result : " + result);
			// An empty or missing reply shows "Server Problem" and changes nothing, so bank and
			// branch keep whatever they held before.
			if (result == null || result.length() == 0) {
				dialogHelper.showToast("Server Problem");
				return;
			}
			JSONObject dataObject = new JSONObject(result);
			String message = dataObject.optString("message");
			String status = dataObject.optString("status");
			if (requestCode == 95) {
				// Cleared before the status is read, so any lookup reply other than status "0"
				// leaves them empty and Register stays blocked.
				bankNameField.setText("");
				branchNameField.setText("");
				// Status "0" is success, "1" an alert shown with dialog type "3", and any other
				// value an error with type "1".
				if (status.equalsIgnoreCase("0")) {
					bankNameField.setText(dataObject.optString("BANK_NAME"));
					branchNameField.setText(dataObject.optString("BANK_BRANCH"));
				} else if (status.equalsIgnoreCase("1")) {
					dialogHelper.showStatusDialog(getResources().getString(R.string.alert), message, "3");
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.err), message, "1");
				}
			} else if (requestCode == 101) {
				if (status.equalsIgnoreCase("0")) {
					// The four ids are stored only on status "0". Other replies leave earlier
					// stored values as they were.
					settings.putString("SP_REG_ID", dataObject.optString("reg_id"));
					settings.putString("SP_USER_TOKEN", dataObject.optString("user_token"));
					settings.putString("SP_TERMINAL_ID", dataObject.optString("terminal_id"));
					settings.putString("BANK_ACC_DTLS_ID", dataObject.optString("bank_acc_dtls_id"));
					showSuccessDialog(getResources().getString(R.string.success), message);
				} else if (status.equalsIgnoreCase("1")) {
					dialogHelper.showStatusDialog(getResources().getString(R.string.str_notice), message, "3");
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.err), message, "1");
				}
			}
		} catch (Exception e) {
			// Reply text that isn't valid JSON also lands here, as does any other failure above,
			// and shows the same "Server Problem" toast.
			Log.e("ERROR", e.toString());
			e.printStackTrace();
			dialogHelper.showToast("Server Problem");
		}
	}

	public void showSuccessDialog(String titleText, String messageText) {
		// The dialog is not cancelable, so only its OK button closes it. That button both
		// dismisses the dialog and ends the activity.
		final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.successdialog, null, false);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		TextView title = (TextView) dialog.findViewById(R.id.Title);
		title.setText(titleText);
		TextView message = (TextView) dialog.findViewById(R.id.Message);
		message.setText(messageText);
		RippleView okButton = (RippleView) dialog.findViewById(R.id.RippleCancelBtn);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				// The only place RESULT_OK is set, so the caller sees success only after the
				// registration reply was stored and acknowledged.
				setResult(RESULT_OK);
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and always cancels, even while a request is running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Android passes this object to getLastNonConfigurationInstance in the recreated activity,
		// where onCreate gives it to attachTask.
		return taskHandler.releaseTask();
	}

	public void startTask(String[] params) {
		// The handler's current task is cleared before each new KycTask. This runs for every
		// lookup and registration, so a second press starts a fresh task.
		taskHandler.clearTask();
		kycTask = new KycTask(getResources(), params);
		taskHandler.runTask(kycTask);
	}
}

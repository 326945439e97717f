package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.DialogHelper;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.UrlMapper;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "UnusedReturnValue", "DataFlowIssue", "deprecation" })
public class New_Connection_Latest extends Activity implements TaskCallback {
	AutoCompleteTextView subscriberTypeInput, migPlanInput;
	EditText billNameField, mobileInput, upcCodeInput;
	RadioGroup connectionTypeGroup2;
	private int maxRetries;
	List itemList;
	RadioButton existingSimRadio, firstRadio;
	LinkedHashMap connectionTypeMap, donorCodeMap, operatorCodeMap;
	AutoCompleteTextView cafTypeInput;
	LinearLayout detailsLayout, contentLayout, formLayout;
	EditText aadhaarField;
	Typeface boldTypeface;
	private int attemptCount;
	ArrayAdapter cafAdapter;
	HashMap remarksMap;
	DialogHelper alertHelper;
	SettingsStore preferences;
	int attempts;
	int caseCode;
	String connectionType;
	String showFields;
	String baseUrl;
	String billingNo;
	String address;
	String customerFullName;
	String lastName;
	String prevOperator;
	String donorCircle;
	String otpSentTime;
	String circleName;
	String receiptNo;
	String serverTime;
	String cafSequenceNo;
	String nonAadhaarFlag;
	private String simNumberPrefix;
	private String dealerDisplayValue;
	private String dealerCode;
	private String ctopNo;
	private String dealerName;
	boolean discountAvailable;
	String defaultSelection, firPhotoKey, cymnType;

	public New_Connection_Latest() {
		attempts = 0;
		// A caseCode of -1 matches neither eKYC branch until it is set to 0.
		caseCode = -1;
		connectionType = "PREPAID";
		showFields = "";
		baseUrl = "";
		billingNo = "";
		address = "";
		customerFullName = "";
		lastName = "";
		prevOperator = "";
		donorCircle = "";
		otpSentTime = "";
		circleName = "";
		receiptNo = "";
		serverTime = "";
		cafSequenceNo = "";
		nonAadhaarFlag = "";
		simNumberPrefix = "";
		dealerDisplayValue = "";
		dealerCode = "";
		ctopNo = "";
		dealerName = "";
		discountAvailable = false;
		defaultSelection = "2";
		firPhotoKey = "FIR_PHOTO";
	}

	// Flag 1 is PackageManager.GET_ACTIVITIES. Returns -1 if the package info cannot be read.
	private int getVersionCode() {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
			versionCode = packageInfo.versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return versionCode;
		}
	}

	// Returns 0 if the EXIF data cannot be read, but ORIENTATION_NORMAL (1) if the file has no
	// orientation tag.
	private int readImageOrientation(String imagePath) {
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("image Orientaion", "got orientation " + orientation);
		return orientation;
	}

	// The cursor is sorted by _ID descending, so the first row holds the newest image id. Returns
	// 0 when there are no images.
	private int getLastImageId() {
		int imageID = 0;
		final String[] imageColumns = {MediaStore.Images.Media._ID};
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		// managedQuery ties the cursor's lifecycle to this activity.
		Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
		if (imageCursor.moveToFirst()) {
			imageID = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
		}
		return imageID;
	}


	private String getFilePathFromUri(String imagePath) {
		Uri uri = Uri.parse(imagePath);
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// When the resolver returns no cursor, for example for a file: URI, the URI's own path is
		// used.
		if (cursor == null)
			return uri.getPath();
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		return cursor.getString(idx);
	}

	// Routes by substring matches on showFields. A POSTPAID_TO flow with a positive balance due
	// stops at a dialog. MNP or SIM REPLACEMENT goes to SimSelection with no donor extras.
	// PREPAID_TO or POSTPAID_TO alone goes to SimSelection with donor extras. Anything else goes
	// to SimAllotment_latest.
	private void openNextScreen(JSONObject data) {
		try {
			Intent intent;
			if (showFields.contains("POSTPAID_TO")) {
				String balanceDue = data.has("BALANCE_DUE") ? data.getString("BALANCE_DUE") : "0";
				// A missing BALANCE_DUE counts as "0" and an empty one as 0.0. For example,
				// "150.50" gives 150.5, which is above zero and blocks the flow.
				double balanceAmount = !balanceDue.equalsIgnoreCase("") ? Double.parseDouble(balanceDue) : 0.0;
				if (balanceAmount > 0.0) {
					String template = getResources().getString(2131821413);
					String due_amount = String.format(template, balanceDue);
					this.showResultDialog(getResources().getString(2131821168), due_amount, "3");
					return;
				}
			}
			new Intent(this, CustomerForm1.class);
			if (!showFields.contains("MNP") && !showFields.contains("SIM REPLACEMENT")) {
				if (!showFields.contains("PREPAID_TO") && !showFields.contains("POSTPAID_TO")) {
					intent = new Intent(this, SimAllotment_latest.class);
					if (caseCode == 0) {
						intent.putExtra("EKYC_CASE", getResources().getString(2131821185));
						intent.putExtra("TemplateKey", "M_EKYC");
					} else {
						intent.putExtra("TemplateKey", "M_KYC");
					}
				} else {
					intent = new Intent(getApplicationContext(), SimSelection.class);
					intent.putExtra("P2P_ACC", data.toString());
					intent.putExtra("prev_optr", prevOperator);
					intent.putExtra("donor_circle", donorCircle);
					intent.putExtra("upc_code", upcCodeInput.getText().toString());
					String operatorCode = (String) operatorCodeMap.get(prevOperator);
					String donar_code = (String) donorCodeMap.get(donorCircle);
					intent.putExtra("Operator_code", operatorCode);
					intent.putExtra("Donar_code", donar_code);
				}
			} else {
				intent = new Intent(getApplicationContext(), SimSelection.class);
			}
			// This sets TemplateKey for every target. For SimAllotment_latest it replaces the
			// value put above with the same choice.
			if (caseCode == 0) {
				intent.putExtra("TemplateKey", "M_EKYC");
			} else {
				intent.putExtra("TemplateKey", "M_KYC");
			}
			intent.putExtra("From", 1);
			intent.putExtra("CASE", caseCode + "");
			intent.putExtra("ShowFields", showFields);
			intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
			// These extras are added only when non-empty, so the next screen sees no key rather
			// than an empty string.
			if (!address.equalsIgnoreCase("")) intent.putExtra("Address", address);
			if (!billingNo.equalsIgnoreCase("")) intent.putExtra("SimNo", billingNo);
			if (!customerFullName.equalsIgnoreCase("")) intent.putExtra("Name", customerFullName);
			if (!lastName.equalsIgnoreCase("")) intent.putExtra("Last_Name", lastName);
			intent.putExtra("Receipt_No", receiptNo);
			intent.putExtra("CAF_Seqence_No", cafSequenceNo);
			intent.putExtra("Server_Time", serverTime);
			intent.putExtra("remarks", remarksMap);
			intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
			intent.putExtra("Mobile_No", mobileInput.getText().toString());
			intent.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
			intent.putExtra("TYPE", connectionType);
			// Postpaid migrations do not send the empty SIM type and DSA extras
			if (!showFields.contains("POSTPAID_TO")) {
				intent.putExtra("Sim_Type_Code", "");
				intent.putExtra("Sim_Type", "");
				intent.putExtra("DSA", "");
			}
			intent.putExtra("CYMN_Type", cymnType);
			// simNumberPrefix starts as "", so this check only skips the extra if the field is
			// later set to null.
			if (simNumberPrefix != null) intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(2130772001, 2130772002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Returns null if the directory cannot be created or an exception occurs. The file name comes
	// from firPhotoKey, giving "FIR_PHOTO_temp.jpeg" by default.
	private File getPhotoTempFile(Context context) {
		File file;
		try {
			file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/");
			if (!file.exists())
				if (!file.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					return null;
				}
			return new File(file, "" + firPhotoKey + "_temp.jpeg");
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	// Returns true only when the MNP circle validation request is sent. Every other outcome shows
	// a dialog and returns false. The code must be exactly 8 characters, and subscriberNo and
	// transactionId must both be non-empty.
	private boolean validateUpc(String upcCode, String subscriberNo, String transactionId) {
		if (upcCode.length() > 0) {
			if (upcCode.length() == 8) {
				if (subscriberNo.length() > 0 && transactionId.length() > 0) {
					if (isCircleBlocked()) {
						validateMnpCircle(upcCode, subscriberNo, transactionId);
						return true;
					} else {
						// The "AAA" placeholder in the message is replaced with the transaction
						// id.
						String message = getResources().getString(2131821419).replace("AAA", transactionId);
						this.alertHelper.showStatusDialog(getResources().getString(2131821168), message, "3");
					}
				} else {
					this.alertHelper.showStatusDialog(getResources().getString(2131821168), getResources().getString(2131821516), "3");
				}
			} else {
				this.alertHelper.showStatusDialog(getResources().getString(2131821168), getResources().getString(2131821515), "3");
			}
		} else {
			this.alertHelper.showStatusDialog(getString(2131820710), "Please enter UPC Code", "1");
		}
		return false;
	}

	// Accepts anything Double.parseDouble accepts, such as "1e3", "NaN" or " 12 ". A null argument
	// throws NullPointerException, which is not caught here.
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// The balance check matches openNextScreen. Here every path carries the MNP pairing, plan and
	// retailer extras.
	private void openCustomerForm(JSONObject accountData) {
		try {
			if (showFields.contains("POSTPAID_TO")) {
				String balanceDueStr = "0";
				if (accountData.has("BALANCE_DUE")) {
					balanceDueStr = accountData.getString("BALANCE_DUE");
				}
				double balanceDue = !balanceDueStr.equalsIgnoreCase("") ? Double.parseDouble(balanceDueStr) : 0.0;
				if (balanceDue > 0.0) {
					String errorMessage = String.format(getResources().getString(2131821413), balanceDueStr);
					this.showResultDialog(getResources().getString(2131821168), errorMessage, "3");
					return;
				}
			}
			Intent intent = new Intent(this, CustomerForm1_Digital.class);
			intent.putExtra("P2P_ACC", accountData.toString());
			intent.putExtra("TemplateKey", "M_EKYC");
			System.out.println("Case : " + caseCode);
			if (caseCode == 0) {
				// When caseCode is 0 the intent is rebuilt for AuthenticateKYC1, which drops the
				// extras put on the first intent. That is why P2P_ACC is put again below.
				intent = new Intent(getApplicationContext(), AuthenticateKYC1.class);
				intent.putExtra("TemplateKey", "M_EKYC");
				intent.putExtra("EKYC_CASE", getResources().getString(2131821185));
			}
			intent.putExtra("P2P_ACC", accountData.toString());
			intent.putExtra("prev_optr", prevOperator);
			intent.putExtra("donor_circle", donorCircle);
			intent.putExtra("upc_code", upcCodeInput.getText().toString());
			String operatorCode = (String) operatorCodeMap.get(prevOperator);
			String donor_code = (String) donorCodeMap.get(donorCircle);
			intent.putExtra("Operator_code", operatorCode);
			intent.putExtra("Donar_code", donor_code);
			intent.putExtra("From", 1);
			intent.putExtra("CASE", caseCode + "");
			intent.putExtra("ShowFields", showFields);
			intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
			if (!address.equalsIgnoreCase("")) intent.putExtra("Address", address);
			if (!billingNo.equalsIgnoreCase("")) intent.putExtra("SimNo", billingNo);
			// A non-empty SIMNO from the account data replaces any SimNo taken from billingNo,
			// because a later putExtra with the same key wins.
			if (!accountData.optString("SIMNO").isEmpty()) {
				intent.putExtra("SimNo", accountData.optString("SIMNO"));
			}
			if (!customerFullName.equalsIgnoreCase("")) intent.putExtra("Name", customerFullName);
			if (!lastName.equalsIgnoreCase("")) intent.putExtra("Last_Name", lastName);
			intent.putExtra("Receipt_No", receiptNo);
			intent.putExtra("CAF_Seqence_No", cafSequenceNo);
			intent.putExtra("Server_Time", serverTime);
			intent.putExtra("remarks", remarksMap);
			intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
			intent.putExtra("Mobile_No", mobileInput.getText().toString());
			intent.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
			intent.putExtra("TYPE", connectionType);
			intent.putExtra("CYMN_Type", cymnType);
			if (simNumberPrefix != null) intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
			intent.putExtra("SimNumber", accountData.optString("SIMNO"));
			intent.putExtra("Amount", accountData.optString("TOTALVALUE"));
			intent.putExtra("Paired", "MNP");
			intent.putExtra("IMSI", accountData.optString("IMSI"));
			if (showFields.contains("POSTPAID_TO")) {
				// MIG_PLANS maps the plan text shown in migPlanInput to a JSON string. Its
				// PRODUCT_NAME and PLAN_NAME become the extras.
				String selectedPlan = (String) ((LinkedHashMap) connectionTypeMap.get("MIG_PLANS")).get(migPlanInput.getText().toString());
				JSONObject planData = new JSONObject(selectedPlan);
				intent.putExtra("Sim_Type", planData.optString("PRODUCT_NAME"));
				intent.putExtra("Plan_Name", planData.optString("PLAN_NAME"));
			} else if (showFields.contains("PREPAID_TO")) {
				intent.putExtra("Sim_Type", accountData.optString("PRODUCT_NAME"));
				intent.putExtra("Plan_Name", accountData.optString("PLAN_NAME"));
			}
			intent.putExtra("SERVICETAX", accountData.optString("SERVICETAX"));
			intent.putExtra("ADVANCERENT", accountData.optString("ADVANCERENT"));
			intent.putExtra("RetailerName", dealerDisplayValue);
			intent.putExtra("RetailerCode", dealerCode);
			intent.putExtra("CTOPNO", ctopNo);
			intent.putExtra("DEALER_NAME", dealerName);
			intent.putExtra("Discount_Avl", discountAvailable);
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(2130772001, 2130772002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupSubmitButton(HashMap accountData, JSONObject billingData) {
		detailsLayout.setVisibility(View.GONE);
		subscriberTypeInput.setEnabled(false);
		cafTypeInput.setEnabled(false);
		findViewById(R.id.imageView4).setVisibility(View.GONE);
		RippleView submitButton = (RippleView) findViewById(R.id.final_submitbtn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String aadhaarInput = aadhaarField.getText().toString();
				String billingNameInput = billNameField.getText().toString();
				// The Aadhaar field must hold exactly 4 characters, and the billing name at least
				// 2.
				if (aadhaarInput.length() != 4) {
					alertHelper.showStatusDialog(getResources().getString(2131821293), getResources().getString(2131821182), "1");
				} else if (billingNameInput.length() < 2) {
					alertHelper.showStatusDialog(getResources().getString(2131821293), getResources().getString(2131821181), "1");
				} else {
					// Billing details are checked only when nonAadhaarFlag equals "false",
					// ignoring case. Any other value skips the check.
					if (nonAadhaarFlag.equalsIgnoreCase("false"))
						if (!validateBillingDetails(true, billingData)) return;
					findViewById(R.id.header_line).setVisibility(View.GONE);
					showAccountDetails(accountData);
				}
			}
		});
	}

	private void setupHeaderText(Context context) {
		RippleView headerText = (RippleView) findViewById(R.id.header_Txt);
		headerText.setTypeface(boldTypeface);
		headerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		headerText.setSelected(true);
		headerText.setSingleLine(true);
		SettingsStore settingsStore = new SettingsStore(context);
		String loginFlag = settingsStore.getString("AadharLoginFlag");
		if (loginFlag.isEmpty()) loginFlag = "0";
		String user = settingsStore.getString("userName1");
		String userDisplay;
		// Only when AadharLoginFlag is "1" are the last four characters of userName1 appended; for
		// example "user9876" shows as "user9876-9876". This needs userName1 to have at least four
		// characters.
		userDisplay = loginFlag.equalsIgnoreCase("1") ? getResources().getString(2131821351) + " " + settingsStore.getString("userName1") + "-" + user.substring(user.length() - 4, user.length()) : getResources().getString(2131821351) + " " + settingsStore.getString("userName1");
		UrlMapper urlMapper = UrlMapper.getInstance2(this);
		String baseUrl = settingsStore.getString("OnboardURL");
		// "(P)" is shown when UrlMapper knows the OnboardURL, and "(S)" otherwise.
		String replacement = !urlMapper.containsBaseUrl(baseUrl) ? "(S)" : "(P)";
		String headerContent = userDisplay + "/" + settingsStore.getString("CircleZoneCode") + "/" + settingsStore.getString("CircleShortCode") + "/" + replacement;
		String showUserName = settingsStore.getString("Username_on_screen");
		if (showUserName.equalsIgnoreCase("true")) {
			headerText.setText(headerContent);
			headerText.setVisibility(View.VISIBLE);
		} else {
			headerText.setVisibility(View.GONE);
		}

	}

	// CSCA and OCSC dealers, and INDIRECT agents, use ParentCTOPUPNO. For everyone else the
	// activation number is kept only if it is all digits, otherwise it becomes "".
	private String getActivationMobile() {
		String number = preferences.getString("Activation_MobileNo");
		if (preferences.getString("Deler_Type").equalsIgnoreCase("CSCA") || preferences.getString("Deler_Type").equalsIgnoreCase("OCSC"))
			number = preferences.getString("ParentCTOPUPNO");
		else {
			if (preferences.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
				number = preferences.getString("ParentCTOPUPNO");
			} else {
				if (!TextUtils.isDigitsOnly(number))
					number = "";
			}
		}
		return number;
	}

	private void showImageDialog(final Bitmap bitmap) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(2131558707);
		// The dialog cannot be cancelled, so only ok_btn closes it. The crop button is hidden, so
		// its recycle handler cannot be tapped.
		dialog.setCancelable(false);
		LinearLayout imageLayout = new LinearLayout(this);
		imageLayout.setOrientation(LinearLayout.VERTICAL);
		imageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button closeButton = (Button) dialog.findViewById(R.id.crop_btn);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap.recycle();
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView imageView = (ImageView) dialog.findViewById(R.id.image_show);
		// A null bitmap shows a toast instead of the dialog.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
		} else {
			this.alertHelper.showToast("Image loading Failed");
		}
	}
}

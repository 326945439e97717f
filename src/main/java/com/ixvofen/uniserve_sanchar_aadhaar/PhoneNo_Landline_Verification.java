/*
 * Runs the mobile OTP checks for a DKYC job, first on the agent's number and then on the
 * customer's alternate number, before LandlineConnection_DKYC is opened. Each button handler
 * checks for a ten-digit input, builds a JSON request from AppSettings values in SendOTP,
 * onClick_Proceed or ValidateOTP, and hands it to setupTask, which runs a KYCTask through
 * AsyncTaskManager. Each request passes a number, 9, 68 or 69, as the first params element; these
 * match the m_nCase values that onTaskComplete branches on to parse the reply. The click handlers
 * share m_IsAgent, m_strOTP and m_strTxn_ID with onTaskComplete, so m_IsAgent must be set before a
 * request starts for its reply to unlock the right half of the screen. OTPs, transaction IDs,
 * numbers and the consent choice are also written to AppSettings for later screens.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every finished request through onTaskComplete, because it registers itself as the
 * listener when it creates mAsyncTaskManager.
 */
public class PhoneNo_Landline_Verification extends Activity implements
		ITaskCompleteListener {

	String m_strURL;
	Button mBtnAddAccount;
	EditText mEtGSMNo, mEt_Cust_GSMNo, mEt_Agent_OTP, mEt_Cust_OTP;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	List<String> m_lst_tpeof_sub;
	List<String> m_lst_Agent_Nos;
	LinearLayout ll_cust, ll_Agent;
	ArrayAdapter<String> m_arrLov2_bundle_plan;
	RippleView m_RippleNext, m_RippleBack, m_but_agentotp, m_Ripple_Cust_Verify,
			m_Ripple_Cust_Resend, m_but_custotp, m_RippleVerify,
			m_RippleResend;
	CheckBox m_checkbox;
	/**
	 * "1" makes ValidationComplated send TYPE PREPAID; any other value sends POSTPAID.
	 */
	String m_strrg_check = "1";
	AlertClass mAlert;
	/**
	 * m_strOTP holds the decrypted OTP from the latest reply, and the agent Verify button compares
	 * the typed OTP against it. m_strTxn_ID holds the TX_ID from the latest case 68 reply, and
	 * resends and validations send it back.
	 */
	String m_strOTP = "", m_strTxn_ID = "";
	/**
	 * Each click handler sets this before it starts a request. onTaskComplete reads it for case 68
	 * and 69 replies to decide whether the agent or the customer controls are updated.
	 */
	boolean m_IsAgent = true;

	/**
	 * m_strAuth_type starts as BOTH and is what the customer Get OTP button sends. A case 9 reply
	 * with STATUS "1" that carries AUTH_TYPE replaces it. The other two come from launch extras.
	 */
	String m_strAuth_type = "BOTH", m_strIsReserved = "0", strCAF_Type = "";
	/**
	 * Stays null unless RESERVE_DATA parses. It is forwarded after a successful case 9 reply only
	 * when m_strIsReserved is "1".
	 */
	JSONObject m_ReservedJsonData = null;

	AppSettings m_appSettings;
	AlertClass m_alert;
	/**
	 * Always the most recently started task, because onTaskComplete takes the case number from
	 * this field and not from the task it is given.
	 */
	KYCTask m_task;
	private AsyncTaskManager mAsyncTaskManager;
	RadioGroup m_Radiogroup;
	InputMethodManager inputManager;
	CountDownTimer mOTPTimer;
	int m_nFrom = 0;
	/**
	 * The request code for the location-settings dialog. onActivityResult returns early on it, so
	 * closing that dialog does not finish this screen.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;

	String LOACTION_ACTION = "com.ixvofen.geolocation.LOCATION_ACTION";
	String LOCATION_LATITUDE = "com.ixvofen.geolocation.LATITUDE";
	String LOCATION_LONGITUDE = "com.ixvofen.geolocation.LONGITUDE";
	private String mstrLatitude = "", mstrLongitude = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_no_verification);

		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");

		m_appSettings = new AppSettings(PhoneNo_Landline_Verification.this);
		mAlert = new AlertClass(PhoneNo_Landline_Verification.this);

		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		m_alert = new AlertClass(PhoneNo_Landline_Verification.this);

		mAsyncTaskManager = new AsyncTaskManager(
				PhoneNo_Landline_Verification.this, this);
		// Gets back the object that onRetainNonConfigurationInstance returned before a
		// configuration change, so a running request still delivers its result. It is null on a
		// fresh start, and then m_task stays null until setupTask runs.
		m_task = (KYCTask) getLastNonConfigurationInstance();
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setLogin_Name(PhoneNo_Landline_Verification.this);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			m_nFrom = extras.getInt("From");

		if (extras != null) {
			if (extras.containsKey("IS_RESERVED")) {
				// IF_RESERVED
				m_strIsReserved = extras.getString("IS_RESERVED", "0");
			}
			if (extras.containsKey("RESERVE_DATA")) {
				// IF_RESERVED
				String strJsonData = extras.getString("RESERVE_DATA");

				// A missing or empty RESERVE_DATA leaves m_ReservedJsonData null and strCAF_Type
				// empty.
				if (strJsonData == null || strJsonData.isEmpty()) {

				} else {
					// If the text is not valid JSON, the constructor throws before the assignment,
					// so m_ReservedJsonData stays null and reserved data is never forwarded.
					try {
						m_ReservedJsonData = new JSONObject(strJsonData);

						if (m_ReservedJsonData != null) {

							if (m_ReservedJsonData.has("TRANS_TYPE")) {
								strCAF_Type = m_ReservedJsonData
										.getString("TRANS_TYPE");
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		final RippleView mTxtTitleNetworksSelected = (RippleView) findViewById(R.id.title);
		mTxtTitleNetworksSelected.setText("Mobile Number Verification");
		mTxtTitleNetworksSelected.setTypeface(m_TypeaFace_Bold);

		m_RippleBack = (RippleView) findViewById(R.id.text_back);
		m_RippleBack.setText(getString(R.string.btn_cancel));
		m_RippleBack.setTypeface(m_TypeaFace_Light);
		// The Cancel text, the header back arrow and the hardware back key (see onKeyUp) all open
		// the ExitAlert confirmation instead of closing the screen directly.
		m_RippleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitAlert(getString(R.string.alert_exit1));
			}
		});

		((RippleView) findViewById(R.id.text_cancel))
				.setVisibility(View.GONE);
		((RippleView) findViewById(R.id.text_save)).setVisibility(View.GONE);
		m_checkbox = (CheckBox) findViewById(R.id.checkbox);
		m_checkbox.setChecked(false);

		m_Radiogroup = (RadioGroup) findViewById(R.id.radio_group);
		findViewById(R.id.view1).setVisibility(View.GONE);
		RippleView mtxtangle = (RippleView) findViewById(R.id.back);
		mtxtangle.setBackgroundResource(R.drawable.back);

		mtxtangle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ExitAlert(getString(R.string.alert_exit1));
			}
		});

		ll_cust = (LinearLayout) findViewById(R.id.ll_cust);
		ll_Agent = (LinearLayout) findViewById(R.id.ll_Agent);

		m_RippleNext = (RippleView) findViewById(R.id.text_next);

		m_RippleNext.setTypeface(m_TypeaFace_Light);
		m_RippleNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		m_but_agentotp = (RippleView) findViewById(R.id.texta_agent_getotp);
		m_but_agentotp.setTypeface(m_TypeaFace_Light);

		m_but_agentotp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input filter already allows only up to ten digits starting with 6 to 9, so
				// this length test only adds the rule that the number is complete. The reply comes
				// back as case 68 and unlocks the agent OTP field.
				if (mEtGSMNo.getText().toString().trim().length() == 10) {

					m_IsAgent = true;
					SendOTP("AGENT", "false", mEtGSMNo.getText().toString());

				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Phone number must be 10 digits long");
				}

			}
		});

		m_RippleVerify = (RippleView) findViewById(R.id.text_verify);
		m_RippleVerify.setTypeface(m_TypeaFace_Light);

		m_RippleVerify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The typed OTP is checked locally against the OTP decrypted from the case 68
				// reply, ignoring case, before the server is asked. If no OTP has arrived yet,
				// m_strOTP is empty, so any non-empty entry fails with the txt_otp_val alert and
				// nothing is sent.
				if (mEt_Agent_OTP.getText().toString().trim().length() > 0) {
					if (m_strOTP.equalsIgnoreCase(mEt_Agent_OTP.getText()
							.toString().trim())) {
						m_IsAgent = true;
						ValidateOTP("AGENT", mEtGSMNo.getText().toString(),
								mEt_Agent_OTP.getText().toString());

						return;
					} else {

						m_alert.AppAlert(getResources().getString(
								R.string.txt_err),
								getResources()
										.getString(R.string.txt_otp_val), "1");

					}
				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Please enter OTP");
				}
			}
		});

		m_RippleResend = (RippleView) findViewById(R.id.text_resend);
		m_RippleResend.setTypeface(m_TypeaFace_Light);
		m_RippleResend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEtGSMNo.getText().toString().trim().length() == 10) {

					// Passing "true" as isResend makes SendOTP put the last m_strTxn_ID into TX_ID
					// instead of an empty string.
					SendOTP("AGENT", "true", mEtGSMNo.getText().toString());

				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Phone number must be 10 digits long");
				}
			}
		});

		m_but_custotp = (RippleView) findViewById(R.id.text_cust_getotp);
		m_but_custotp.setTypeface(m_TypeaFace_Light);
		m_but_custotp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The agent number is checked first, so a short agent number gives its own error
				// even when the customer number is also short. The combined request goes out as
				// case 9 with the current m_strAuth_type.
				if (mEtGSMNo.getText().toString().trim().length() == 10) {
					if (mEt_Cust_GSMNo.getText().toString().trim().length() == 10) {
						m_IsAgent = false;

						onClick_Proceed(m_strAuth_type, "false",
								mEtGSMNo.getText().toString(), mEt_Cust_GSMNo
										.getText().toString());

					} else {
						m_alert.errorAlert(
								getString(R.string.common_alert_etitle),
								"Customer alternate mobile number must be 10 digits long");
					}
				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Agent mobile number must be 10 digits long");
				}

			}
		});

		m_Ripple_Cust_Verify = (RippleView) findViewById(R.id.text_cust_verify);
		m_Ripple_Cust_Verify.setTypeface(m_TypeaFace_Light);
		// The customer Verify and Resend buttons start disabled. onTaskComplete enables them after
		// a successful case 68 reply to a request made with m_IsAgent false.
		m_Ripple_Cust_Verify.setEnabled(false);

		m_Ripple_Cust_Verify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the agent Verify button, this does no local comparison. The OTP goes
				// straight to ValidateOTP, and the result depends only on the server's case 69
				// reply.
				if (mEt_Cust_OTP.getText().toString().trim().length() > 0) {
					m_IsAgent = false;

					ValidateOTP("CUST", mEt_Cust_GSMNo.getText().toString(),
							mEt_Cust_OTP.getText().toString());
				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Please enter OTP");
				}
			}
		});

		m_Ripple_Cust_Resend = (RippleView) findViewById(R.id.text_cust_resend);
		m_Ripple_Cust_Resend.setTypeface(m_TypeaFace_Light);
		m_Ripple_Cust_Resend.setEnabled(false);

		m_Ripple_Cust_Resend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mEt_Cust_GSMNo.getText().toString().trim().length() == 10) {
					SendOTP("CUST", "true", mEt_Cust_GSMNo.getText().toString());
				} else {
					m_alert.errorAlert(
							getString(R.string.common_alert_etitle),
							"Phone number must be 10 digits long");
				}
			}
		});

		// The listeners above read mEtGSMNo, which is only assigned here. This works because
		// clicks cannot arrive until onCreate has returned.
		mEtGSMNo = (EditText) findViewById(R.id.et_agent_gsm);
		mEtGSMNo.setTypeface(m_TypeaFace_Light);

		mBtnAddAccount = (Button) findViewById(R.id.btn_addAccount);
		mBtnAddAccount.setVisibility(View.GONE);
		mBtnAddAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneNo_Landline_Verification.this,
						ManageAccounts.class);
				intent.putExtra("TYPE", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Input is kept to ten characters, and each edit must keep the text matching one leading
		// digit from 6 to 9 followed by at most nine more digits.
		mEtGSMNo.setFilters(getRegExpfilter1(
				"(^[6-9]{1})([0-9]{0,9})$", 10, mEtGSMNo));

		// For DIRECT agents with a stored Activation_MobileNo, the agent number is prefilled and
		// locked. onClick_Proceed writes the agent number under that key, so a later visit by a
		// DIRECT agent shows it already filled.
		if (m_appSettings.getAppSetting("AgentIdentificationType")
				.equalsIgnoreCase("DIRECT")
				&& !m_appSettings.getAppSetting("Activation_MobileNo")
						.equalsIgnoreCase("")) {
			mEtGSMNo.setText(m_appSettings.getAppSetting("Activation_MobileNo"));
			mEtGSMNo.setEnabled(false);
		}

		mEt_Cust_GSMNo = (EditText) findViewById(R.id.et_cust_gsm);
		mEt_Cust_GSMNo.setTypeface(m_TypeaFace_Light);

		mEt_Cust_GSMNo.setFilters(getRegExpfilter1(
				"(^[6-9]{1})([0-9]{0,9})$", 10, mEt_Cust_GSMNo));

		// Both OTP boxes stay disabled until a successful case 68 reply for their side enables
		// them.
		mEt_Agent_OTP = (EditText) findViewById(R.id.et_agentotp);
		mEt_Agent_OTP.setEnabled(false);

		mEt_Agent_OTP.setTypeface(m_TypeaFace_Light);

		mEt_Cust_OTP = (EditText) findViewById(R.id.et_custotp);
		mEt_Cust_OTP.setEnabled(false);
		mEt_Cust_OTP.setTypeface(m_TypeaFace_Light);

		displayLocationSettingsRequest(PhoneNo_Landline_Verification.this);

	}

	/**
	 * Asks Play services whether the device settings meet a high-accuracy location request with a
	 * 10 second interval and a 5 second fastest interval. Only RESOLUTION_REQUIRED is acted on, by
	 * showing the system dialog under REQUEST_CHECK_SETTINGS. Every other status, success
	 * included, does nothing, and a failure to show the dialog is swallowed.
	 */
	private void displayLocationSettingsRequest(Context context) {
		final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API).build();
		googleApiClient.connect();

		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		builder.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
				.checkLocationSettings(googleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult(LocationSettingsResult result) {

				// The client is only needed for this one check, so it is disconnected as soon as
				// the result arrives.
				googleApiClient.disconnect();
				final Status status = result.getStatus();
				switch (status.getStatusCode()) {

				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					try {
						status.startResolutionForResult(
								PhoneNo_Landline_Verification.this, REQUEST_CHECK_SETTINGS);
					} catch (IntentSender.SendIntentException e) {
						// ignore error
					}
					break;
				}
			}
		});
	}

	/**
	 * Prompts the user to enable GPS from the location settings screen.
	 */
	private void buildAlertMessageNoGps() {
		// A dialog that cannot be dismissed by back or an outside touch. Yes opens the system
		// location-source settings with a plain startActivity, so no result comes back, and No
		// only cancels the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Your GPS seems to be disabled, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Uses a substring test on the AadharNumbers setting, not an exact match. With the setting
	 * "123,456", strNo "23" returns true, and so does an empty strNo. A missing setting or any
	 * exception returns false.
	 */
	private boolean checkAadharNo(String strNo) {

		try {

			String strNumbers = m_appSettings.getAppSetting("AadharNumbers");

			if (strNumbers == null) {

				return false;

			} else {

				if (strNumbers.contains(strNo)) {
					return true;
				}

				return false;
			}

		} catch (Exception e) {
			return false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Settings may have changed while another screen was on top, so the base URL is read again
		// for later requests and the header label is rebuilt.
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		setLogin_Name(PhoneNo_Landline_Verification.this);
	}

	private void setLogin_Name(Context context) {
		RippleView mTxt_Name = (RippleView) findViewById(R.id.loginuesr);
		mTxt_Name.setTypeface(m_TypeaFace_Bold);

		mTxt_Name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTxt_Name.setSelected(true);
		mTxt_Name.setSingleLine(true);

		AppSettings m_appSettings = new AppSettings(context);
		String m_strLogin_Flag = m_appSettings
				.getAppSetting("AadharLoginFlag");
		// An empty flag is treated as "0", which gives the label without the suffix.
		if (m_strLogin_Flag.isEmpty()) {
			m_strLogin_Flag = "0";
		}

		String m_struser = m_appSettings.getAppSetting("userName1");
		String strLoginName = "";

		// With flag "1", the last four characters of userName1 are appended, so userName1 must
		// have at least four characters or substring throws. For example, "AB12345" gives the
		// txt_loginwith text, " AB12345-2345".
		if (m_strLogin_Flag.equalsIgnoreCase("1")) {

			strLoginName = getResources().getString(R.string.txt_loginwith)
					+ " "
					+ m_appSettings.getAppSetting("userName1")
					+ "-"
					+ m_struser.substring(m_struser.length() - 4,
							m_struser.length());

		} else {

			strLoginName = getResources().getString(R.string.txt_loginwith)
					+ " " + m_appSettings.getAppSetting("userName1");
		}

		String m_strURl = m_appSettings.getAppSetting("OnboardURL");
		String strPri = "";

		URLMapping mappings = URLMapping.getInstance(PhoneNo_Landline_Verification.this);
		// The label ends in (P) when the current OnboardURL is the primary mapping and in (S)
		// otherwise.
		boolean isPrimary = mappings.Is_PrmaryUrl(m_strURl);
		if (!isPrimary) {
			strPri = "(S)";
		} else {
			strPri = "(P)";
		}

		String strzone = m_appSettings.getAppSetting("CircleZoneCode");
		String strcircle = m_appSettings.getAppSetting("CircleShortCode");

		String strLogin_servicetype = m_appSettings
				.getAppSetting("Login_servicetype");

		// A Landline login with no Activation_MobileNo uses the plain label and the FMS zone and
		// circle instead of CircleZoneCode and CircleShortCode. The result looks like
		// "name/zone/circle/(P)".
		if (strLogin_servicetype.equalsIgnoreCase("Landline")
				&& m_appSettings.getAppSetting("Activation_MobileNo")
						.isEmpty()) {

			strLoginName = getResources().getString(R.string.txt_loginwith)
					+ " " + m_appSettings.getAppSetting("userName1");
			strzone = m_appSettings.getAppSetting("FMSZone");
			strcircle = m_appSettings.getAppSetting("FMSCircle");
		}

		strLoginName = strLoginName + "/" + strzone + "/" + strcircle + "/"
				+ strPri;

		String m_strUser_Name = m_appSettings
				.getAppSetting("Username_on_screen");

		// The header is shown only when Username_on_screen is exactly "true", ignoring case.
		// Otherwise it is hidden.
		if (m_strUser_Name.equalsIgnoreCase("true")) {
			mTxt_Name.setText(strLoginName);
			mTxt_Name.setVisibility(View.VISIBLE);
		} else {
			mTxt_Name.setVisibility(View.GONE);
		}
	}

	public void setupTask(String params[]) {

		// The previous task is reset before a new one is registered, and m_task is replaced.
		// onTaskComplete then reads the case of this newest request.
		mAsyncTaskManager.resetTask();

		m_task = new KYCTask(getResources(), params);
		mAsyncTaskManager.setupTask(m_task);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back is consumed by returning true, so the default finish never runs and the user must
		// confirm through ExitAlert.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				ExitAlert(getString(R.string.alert_exit1));

				return true;
			}
		}

		return super.onKeyUp(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The location-settings dialog result is ignored whatever the user chose.
		if (requestCode == REQUEST_CHECK_SETTINGS) {
			return;
		}
		// 2 is the code ExitAlert sets, so a child screen that ends with 2 leaves this screen
		// open. Any other result, such as RESULT_OK (-1) or RESULT_CANCELED (0) from
		// LandlineConnection_DKYC or EKYCVerification, also finishes this screen.
		if (resultCode != 2) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

	/**
	 * Opens EKYCVerification for an agent eKYC with the current agent number. It uses request code
	 * 0, so its result goes through onActivityResult.
	 */
	public void ValidationComplated() {
		Intent intent = new Intent(PhoneNo_Landline_Verification.this,
				EKYCVerification.class);
		intent.putExtra("From", 1);
		intent.putExtra("ShowFields", "");
		intent.putExtra("IS_EKYC", "true");

		intent.putExtra("TemplateKey", "M_EKYC");
		intent.putExtra("EKYC_CASE", "Agent");
		intent.putExtra("CASE", "0");
		intent.putExtra("GSM_NO", mEtGSMNo.getText().toString());

		if (m_strrg_check.equalsIgnoreCase("1")) {
			intent.putExtra("TYPE", "PREPAID");
		} else {
			intent.putExtra("TYPE", "POSTPAID");
		}
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	public void ExitAlert(String strMsg) {

		final Dialog mDialog = new Dialog(PhoneNo_Landline_Verification.this);
		// Back and outside touches are both disabled, so only the close icon, OK or Cancel can
		// close the dialog.
		mDialog.setCancelable(false);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog = inflater.inflate(R.layout.offline_login, null, false);

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(dialog);

		ImageView mIcon = (ImageView) mDialog.findViewById(R.id.icon);
		mIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();

			}

		});

		TextView mTitle = (TextView) mDialog.findViewById(R.id.error_title);
		mTitle.setText("Exit");
		mTitle.setTypeface(m_TypeaFace_Bold);

		TextView mMsg = (TextView) mDialog.findViewById(R.id.error_msg);
		mMsg.setText(strMsg);
		mMsg.setTypeface(m_TypeaFace_Light);

		RippleView mOk = (RippleView) mDialog.findViewById(R.id.btn_ok);
		mOk.setTypeface(m_TypeaFace_Light);
		mOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				// Result 2 is set before finish, so a caller using the same convention as
				// onActivityResult here keeps its own screen open.
				setResult(2);

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		RippleView mCancel = (RippleView) mDialog.findViewById(R.id.btn_cancel);
		mCancel.setTypeface(m_TypeaFace_Light);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});
		mDialog.show();

	}

	/**
	 * Builds the combined agent-and-customer OTP request. Keys set twice keep their last value, so
	 * the request carries UserId as SS_CODE and LOCATION, FMSSSACode as SSA_CODE, and the agent
	 * number as CTOPNO.
	 */
	public void onClick_Proceed(String auth_type, String isesend,
			String strSupAgentGSMNO, String strCustomerGSMNO) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AGENT_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			jsonobj.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			jsonobj.put("ACTIVITY", "REV_OTP_VALIDATION");
			jsonobj.put("JOB_SOURCE", "M");
			jsonobj.put("JOB_TYPE", "DKYC");
			jsonobj.put("CIRCLE_SH_CODE",
					m_appSettings.getAppSetting("CircleShortCode"));
			jsonobj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("TX_ID", "");
			jsonobj.put("isResend", isesend);
			jsonobj.put("AUTH_TYPE", auth_type);
			jsonobj.put("AGENT_GSMNO", strSupAgentGSMNO);
			jsonobj.put("CUST_GSMNO", strCustomerGSMNO);
			jsonobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jsonobj.put("ZONE_CODE",
					m_appSettings.getAppSetting("CircleZoneCode"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonobj.put("LOB_TYPE", "LL");
			// TX_ID stays empty on a first send. Only a resend carries the transaction ID from the
			// last case 68 reply.
			if (isesend.equalsIgnoreCase("true"))
				jsonobj.put("TX_ID", m_strTxn_ID);

			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));
			jsonobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));

			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("LOCATION", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("SSA_CODE",
					m_appSettings.getAppSetting("FMSSSACode"));
			jsonobj.put("CTOPNO", strSupAgentGSMNO);
			// The agent number is stored as Activation_MobileNo before the request is sent, so it
			// is kept even if the server rejects the request.
			m_appSettings.setAppSetting("Activation_MobileNo",strSupAgentGSMNO);

			// Tagged 9, so onTaskComplete handles the reply in the branch that stores both OTPs
			// and transaction IDs.
			String[] params = { "9", m_strURL + "/bsnl/DKYCService/sendOTP",
					jsonobj.toString() };
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "phoneverify",
					"validateREVOTP", "URL : " + params[1]);
			setupTask(params);
		} catch (Exception e) {
			// A JSON error is only printed. No task starts and the user sees no message.
			e.printStackTrace();
		}

	}

	/**
	 * Used for both agent and customer sends. The number always goes in CUST_GSMNO with an empty
	 * AGENT_GSMNO, and auth_type (AGENT or CUST) tells the two apart.
	 */
	public void SendOTP(String auth_type, String isesend, String strCustomerGSMNO) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AGENT_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			jsonobj.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			jsonobj.put("ACTIVITY", "REV_OTP_VALIDATION");
			jsonobj.put("JOB_SOURCE", "M");
			jsonobj.put("JOB_TYPE", "DKYC");
			jsonobj.put("CIRCLE_SH_CODE",
					m_appSettings.getAppSetting("CircleShortCode"));
			jsonobj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("TX_ID", "");
			jsonobj.put("isResend", isesend);
			jsonobj.put("AUTH_TYPE", auth_type);
			jsonobj.put("AGENT_GSMNO", "");
			jsonobj.put("CUST_GSMNO", strCustomerGSMNO);
			jsonobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jsonobj.put("ZONE_CODE",
					m_appSettings.getAppSetting("CircleZoneCode"));
			jsonobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));

			if (isesend.equalsIgnoreCase("true"))
				jsonobj.put("TX_ID", m_strTxn_ID);

			// Tagged 68, so the reply enables the OTP field and buttons of whichever side
			// m_IsAgent names.
			String[] params = { "68", m_strURL + "/bsnl/DKYCService/sendOTP",
					jsonobj.toString() };
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "phoneverify",
					"validateREVOTP", "URL : " + params[1]);
			setupTask(params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void ValidateOTP(String auth_type, String strGSMNO, String strOTP) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AGENT_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			jsonobj.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			jsonobj.put("ACTIVITY", "REV_OTP_VALIDATION");
			jsonobj.put("JOB_SOURCE", "M");
			jsonobj.put("JOB_TYPE", "DKYC");
			jsonobj.put("CIRCLE_SH_CODE",
					m_appSettings.getAppSetting("CircleShortCode"));
			jsonobj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			// Always sends m_strTxn_ID from the latest case 68 reply. It is empty if no OTP has
			// been sent on this screen.
			jsonobj.put("TX_ID", m_strTxn_ID);
			jsonobj.put("AUTH_TYPE", auth_type);
			jsonobj.put("OTP", strOTP);
			jsonobj.put("GSMNO", strGSMNO);
			jsonobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jsonobj.put("ZONE_CODE",
					m_appSettings.getAppSetting("CircleZoneCode"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonobj.put("LOB_TYPE", "LL");
			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));

			// When Direct_LL is "Yes", SS_CODE becomes UserId and SSA_CODE becomes FMSSSACode.
			// Otherwise UserCode and SSACode are sent.
			if (m_appSettings.getAppSetting("Direct_LL").equalsIgnoreCase("Yes")) {
				jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserId"));
				jsonobj.put("SSA_CODE",
						m_appSettings.getAppSetting("FMSSSACode"));
			}

			// Tagged 69, so a STATUS "0" reply shows the customer section, and for a customer
			// check it also opens the next screen.
			String[] params = { "69",
					m_strURL + "/bsnl/DKYCService/validateOTP",
					jsonobj.toString() };
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "phoneverify",
					"validateREVOTP", "URL : " + params[1]);
			setupTask(params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends a shorter payload with the trimmed agent number to the ReEkycService endpoint. Because
	 * it is tagged 69, its reply goes through the same branch as ValidateOTP.
	 */
	public void validateREVOTP() {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AGENT_USER_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			jsonobj.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			jsonobj.put("ACTIVITY", "REV_OTP_VALIDATION");
			jsonobj.put("SOURCE", "M");
			jsonobj.put("GSMNO", mEtGSMNo.getText().toString().trim());
			jsonobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jsonobj.put("ZONE_CODE",
					m_appSettings.getAppSetting("CircleZoneCode"));
			jsonobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));

			String[] params = { "69",
					m_strURL + "/bsnl/ReEkycService/validateREVOTP",
					jsonobj.toString() };
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"), "phoneverify",
					"validateREVOTP", "URL : " + params[1]);
			setupTask(params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void validateRVMNAndSendOTP() {

		try {

			// RE_CUST_LSA is cleared before the request, so a value from an earlier run is not
			// left behind if this one fails.
			m_appSettings.setAppSetting("RE_CUST_LSA", "");

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("AGENT_USER_TYPE",
					m_appSettings.getAppSetting("AgentUserType"));
			jsonobj.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
			jsonobj.put("ACTIVITY", "REV_OTP_REQUEST");
			jsonobj.put("SOURCE", "M");
			jsonobj.put("GSMNO", mEtGSMNo.getText().toString().trim());
			jsonobj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonobj.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			jsonobj.put("ZONE_CODE",
					m_appSettings.getAppSetting("CircleZoneCode"));
			jsonobj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonobj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
			jsonobj.put("USER_ID", m_appSettings.getAppSetting("UserId"));

			// Tagged 68, so a successful reply unlocks the OTP controls just as SendOTP does.
			String[] params = { "68",
					m_strURL + "/bsnl/ReEkycService/validateRVMNAndSendOTP",
					jsonobj.toString() };
			AuditLog.AuditLogWriter(
					m_appSettings.getAppSetting("userName"),
					"phoneverify", "validateRVMNAndSendOTP",
					"URL : " + params[1]);
			setupTask(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {
		if (task.isCancelled()) {
			mAlert.showToast(getString(R.string.task_cancelled));
		} else {
			try {
				// A result that is not a String leaves result null, which ends in the "Server
				// Problem" toast.
				Object temp = task.get();
				String result = null;
				if (temp instanceof String) {
					result = (String) temp;
				}
				// The case comes from m_task, the task last started by setupTask, not from the
				// task argument.
				int m_nCase = m_task.m_nCase;

				AuditLog.AuditLogWriter(
						m_appSettings.getAppSetting("userName"), "phoneverify",
						"OnTask", "Result : " + result);

				if (result != null && result.length() > 0) {
					JSONObject jsonObj = new JSONObject(result);

					// A validation reply. STATUS "0" means success. The agent OTP time is stamped
					// for customer checks too, before the customer section is shown.
					if (m_nCase == 69) {

						String msg = jsonObj.getString("MESSAGE");
						String strStatus = jsonObj.getString("STATUS");

						if (strStatus.equalsIgnoreCase("0")) {
							m_alert.showToast(msg);

							m_appSettings.setAppSetting("AGENT_OTP_TIME", ""
									+ System.currentTimeMillis());

							ll_cust.setVisibility(View.VISIBLE);

							if (!m_IsAgent) {

								m_appSettings.setAppSetting("CUST_OTP_TIME", ""
										+ System.currentTimeMillis());
								m_appSettings.setAppSetting("CUST_CONSENT", "0");
								// Consent mapping: rb_orw gives "1", rb_frd_rel gives "0" and
								// rb_known_persons gives "2". With no button checked, the "0"
								// written just above stays.
								if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_orw) {
									m_appSettings.setAppSetting("CUST_CONSENT",
											"1");
								} else if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_frd_rel) {
									m_appSettings.setAppSetting("CUST_CONSENT",
											"0");
								} else if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_known_persons) {
									m_appSettings.setAppSetting("CUST_CONSENT",
											"2");
								}

								Intent intent = new Intent(
										getApplicationContext(),
										LandlineConnection_DKYC.class);
								intent.putExtra("From", 1);
								intent.putExtra("CASE", "1");
								startActivityForResult(intent, 0);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
								return;
							}

							// An agent validation stops here without leaving the screen. Only a
							// customer validation opens LandlineConnection_DKYC.
							return;
						} else {

							// On failure, only the alert is shown. The later checks cannot match
							// because m_nCase is 69.
							m_alert.AppAlert(getResources().getString(
									R.string.txt_err), msg, "1");

						}
					}

					if (m_nCase == 68) {

						String msg = jsonObj.getString("MESSAGE");
						String strStatus = jsonObj.getString("STATUS");

						if (strStatus.equalsIgnoreCase("0")) {
							// The Get OTP button of that side is hidden, and its OTP field, Verify
							// and Resend are enabled. The number that received the OTP is saved
							// under the side's key.
							if (m_IsAgent) {
								m_but_agentotp.setVisibility(View.GONE);
								mEt_Agent_OTP.setEnabled(true);
								m_RippleVerify.setEnabled(true);
								m_RippleResend.setEnabled(true);
								m_appSettings.setAppSetting("AGENT_OTP_MOB_NO",
										mEtGSMNo.getText().toString());
							} else {
								m_but_custotp.setVisibility(View.GONE);
								mEt_Cust_OTP.setEnabled(true);
								m_Ripple_Cust_Verify.setEnabled(true);
								m_Ripple_Cust_Resend.setEnabled(true);
								m_appSettings.setAppSetting("CUST_OTP_MOB_NO",
										mEt_Cust_GSMNo.getText().toString());
							}

							m_alert.showToast(msg);

							if (jsonObj.has("OTP")) {
								// The OTP arrives encrypted and is decrypted with CRSAuthenticate.
								// The agent Verify button compares the typed OTP against this
								// value.
								m_strOTP = jsonObj.getString("OTP");

								m_strOTP = new CRSAuthenticate().Decrypt(m_strOTP);

							}
							if (jsonObj.has("TX_ID")) {
								// Kept both in m_strTxn_ID, for the next resend or validation, and
								// under the side's AppSettings key.
								m_strTxn_ID = jsonObj.getString("TX_ID");

								if (m_IsAgent)
									m_appSettings.setAppSetting(
											"AGENT_OTP_TX_ID", m_strTxn_ID);
								else
									m_appSettings.setAppSetting(
											"CUST_OTP_TX_ID", m_strTxn_ID);

							}

							return;

						} else {

							m_alert.AppAlert(getResources().getString(
									R.string.txt_err), msg, "1");
							return;
						}
					}

					if (m_nCase == 9) {

						String msg = jsonObj.getString("MESSAGE");
						String strStatus = jsonObj.getString("STATUS");

						// The combined request succeeded, so both numbers are saved and the flow
						// moves to LandlineConnection_DKYC without a separate customer validation
						// on this screen.
						if (strStatus.equalsIgnoreCase("0")) {
							m_appSettings.setAppSetting("AGENT_OTP_MOB_NO",
									mEtGSMNo.getText().toString());
							m_appSettings.setAppSetting("CUST_OTP_MOB_NO",
									mEt_Cust_GSMNo.getText().toString());
							m_alert.showToast(msg);

							if (jsonObj.has("AGENT_OTP")) {
								m_strOTP = jsonObj.getString("AGENT_OTP");

								m_strOTP = new CRSAuthenticate().Decrypt(m_strOTP);

								m_appSettings.setAppSetting("AGENT_OTP",
										m_strOTP);
							}

							if (jsonObj.has("CUST_OTP")) {
								// The customer OTP is decrypted after the agent OTP, so when both
								// are present m_strOTP ends up holding the customer's OTP.
								m_strOTP = jsonObj.getString("CUST_OTP");

								m_strOTP = new CRSAuthenticate().Decrypt(m_strOTP);

								m_appSettings.setAppSetting("CUST_OTP",
										m_strOTP);
							}

							if (jsonObj.has("AGENT_TX_ID")) {
								m_appSettings.setAppSetting("AGENT_OTP_TX_ID",
										jsonObj.getString("AGENT_TX_ID"));
							}

							if (jsonObj.has("CUST_TX_ID")) {
								m_appSettings.setAppSetting("CUST_OTP_TX_ID",
										jsonObj.getString("CUST_TX_ID"));
							}

							m_appSettings.setAppSetting("CUST_CONSENT", "0");

							if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_orw) {
								m_appSettings
										.setAppSetting("CUST_CONSENT", "1");
							} else if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_frd_rel) {
								m_appSettings
										.setAppSetting("CUST_CONSENT", "0");
							} else if (m_Radiogroup.getCheckedRadioButtonId() == R.id.rb_known_persons) {
								m_appSettings
										.setAppSetting("CUST_CONSENT", "2");
							}

							Intent intent = new Intent(
									getApplicationContext(),
									LandlineConnection_DKYC.class);
							intent.putExtra("From", 1);
							intent.putExtra("CASE", "1");

							// Reserved data is forwarded only when the launch marked the job
							// reserved and RESERVE_DATA parsed.
							if (m_strIsReserved.equalsIgnoreCase("1")
									&& m_ReservedJsonData != null) {
								intent.putExtra("IS_RESERVED", m_strIsReserved);
								intent.putExtra("RESERVE_DATA",
										m_ReservedJsonData.toString());
							}

							startActivityForResult(intent, 0);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else {
							// STATUS "1" is a partial result. The agent transaction ID and OTP are
							// saved, and a returned AUTH_TYPE replaces m_strAuth_type for the next
							// customer Get OTP. Every non-zero status still shows the server
							// message as an error.
							if (strStatus.equalsIgnoreCase("1")) {

								if (jsonObj.has("AGENT_TX_ID")) {
									m_appSettings.setAppSetting(
											"AGENT_OTP_TX_ID",
											jsonObj.getString("AGENT_TX_ID"));
								}
								if (jsonObj.has("AGENT_OTP")) {
									m_strOTP = jsonObj.getString("AGENT_OTP");

									m_strOTP = new CRSAuthenticate().Decrypt(m_strOTP);

									m_appSettings.setAppSetting("AGENT_OTP",
											m_strOTP);
								}

								if (jsonObj.has("AUTH_TYPE")) {
									m_strAuth_type = jsonObj
											.getString("AUTH_TYPE");
								}

							}
							m_alert.AppAlert(getResources().getString(
									R.string.txt_err), msg, "1");
							return;
						}

					}

				} else {
					mAlert.showToast("Server Problem");
				}
			} catch (Exception e) {
				Log.e("ERROR", e.toString());
				mAlert.showToast("Server Problem");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a length cap plus a filter that rejects any edit leaving the text out of strpattern.
	 * On rejection it sets an error on etView and returns "", so the typed characters are dropped.
	 */
	public InputFilter[] getRegExpfilter1(final String strpattern,
			final int maxLength, final EditText etView) {
		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source,
							int start, int end, Spanned dest, int dstart,
							int dend) {
						// Typing one character, and deleting, take this path. A deletion has an
						// empty source, so start equals end, the loop never runs, and null accepts
						// the change.
						if (source.length() <= 1) {

							String strPrevious = dest.toString();
							int nLen = start;

							for (int i = nLen; i < end; i++) {
								String strChar = String.valueOf(source
										.charAt(i));
								// The candidate text puts the new character in the replaced range.
								// For example, typing "4" at the end of "98765" gives "987654",
								// which matches, while a "5" typed into an empty field gives "5",
								// which fails because the first digit must be 6 to 9.
								String preStr = strPrevious.substring(0, dstart)
										+ strChar + strPrevious.substring(dend);

								Pattern patern = Pattern.compile(strpattern);
								Matcher matches = patern.matcher(preStr);

								if (!matches.matches()) {

									try {
										if ((etView != null)
												&& (etView instanceof EditText)) {
											etView.setError(Html
													.fromHtml("<font  color='black'><big>"
															+ "It should be a valid mobile number which should start with 6,7,8,9"
															+ "</big></font>"));
										}
									} catch (Exception ex) {

										ex.printStackTrace();
									}
									return "";
								}
							}
						} else {
							// A pasted or multi-character edit is checked on its own, without the
							// existing text. Pasting "9876543210" into an empty field passes,
							// while pasting "0123" fails.
							String preStr = String.valueOf(source);

							Pattern patern = Pattern.compile(strpattern);
							Matcher matches = patern.matcher(preStr);
							if (!matches.matches()) {
								try {
									if ((etView != null)
											&& (etView instanceof EditText)) {
										etView.setError(Html
												.fromHtml("<font  color='black'><big>"
														+ "It should be a valid mobile number which should start with 6,7,8,9"
														+ "</big></font>"));
									}
								} catch (Exception ex) {

									ex.printStackTrace();
								}
								return "";
							}
						}
						// Null tells the framework to keep the input unchanged.
						return null;
					}
				} };
	}

	/**
	 * Like getRegExpfilter1, but it also makes letters upper case and sets no error text when it
	 * rejects input.
	 */
	public InputFilter[] getRegExpfilter2(final String strpattern,
			final int maxLength) {
		return new InputFilter[] { new InputFilter.LengthFilter(maxLength),
				new InputFilter.AllCaps(), new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source,
							int start, int end, Spanned dest, int dstart,
							int dend) {
						if (source.length() <= 1) {

							String strPrevious = dest.toString();
							int nLen = start;

							for (int i = nLen; i < end; i++) {
								String strChar = String.valueOf(source
										.charAt(i));
								// The new character is always added at the end of the existing
								// text, so the pattern check ignores where the cursor is.
								String preStr = strPrevious + strChar;

								Pattern patern = Pattern.compile(strpattern);
								Matcher matches = patern.matcher(preStr);

								if (!matches.matches()) {
									return "";
								}
							}
						} else {
							String preStr = String.valueOf(source);

							Pattern patern = Pattern.compile(strpattern);
							Matcher matches = patern.matcher(preStr);
							if (!matches.matches()) {
								return "";
							}
						}
						return null;
					}
				} };
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the task manager's current task to the next instance after a configuration change.
		// onCreate reads it back through getLastNonConfigurationInstance.
		return mAsyncTaskManager.retainTask();
	}
}

/*
 * Runs first-time device and user registration: unless the stored REGISTERED setting is "true", it
 * shows a form, and otherwise it passes straight on to Login. Pressing register validates the form
 * and sends the login ID and device ID to the sendOTP service. The reply opens an OTP dialog whose
 * verify button calls validateOTP, and that reply leads to CreatePassword or Login, while Register
 * sends a one-step DeviceRegistration request instead. Each request goes through setupTask as a
 * KYCTask carrying a numeric case code, and onTaskComplete picks its parser by that code. Fields
 * such as m_transID, m_otp_mobilenumber and m_strIMEI carry state from the sendOTP reply into the
 * validateOTP request, so an OTP must be requested before it is verified.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import android.content.pm.PackageManager;

public class Registration extends Activity implements ITaskCompleteListener{
	EditText loginid,et_emailid,streetNo,city,et_mobilenumber;
	AutoCompleteTextView country;
	AppSettings m_appSettings;
	String m_strURL,m_strResYes="",m_strResNo="",m_strResOk="",m_strResExit="",
			m_strRegistered,m_strCountry,m_strUser,m_strMobileNumber="",m_stremailid,m_strStreet,m_strCity,m_strPin,m_strIMEI;
	/**
	 * Starts true so a device already marked registered is forwarded to Login in onCreate; each
	 * request built in Register or generate_OTP sets it false.
	 */
	boolean m_bRegistered = true;
	AlertClass m_alert;
	private AsyncTaskManager mAsyncTaskManager;
	KYCTask m_task;
	Typeface m_TypeaFace_Light,m_TypeaFace_Bold;
	/**
	 * Filled from a successful sendOTP reply and sent back in the validateOTP request; a resend
	 * overwrites both, so verification uses the latest transaction.
	 */
	String m_otp_mobilenumber = "", m_transID = "";
	EditText m_et_otp;
	/**
	 * Kept so onDestroy can dismiss the OTP dialog if it is still showing.
	 */
	Dialog m_otpDialog;
	/**
	 * True while a request comes from the dialog's resend button, which tells onTaskComplete not
	 * to open a second OTP dialog over the one already shown.
	 */
	Boolean m_Resend_OTP = false;
	NetWorkStatus obj_NetWorkUpdater;
	private static final int REQUEST_PHONE_STATE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_alert = new AlertClass(this);
		m_appSettings=new AppSettings(this);
		// Keeps the keyboard hidden when the form opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// This value can be stale on first run, because the defaults in saveValues are written
		// later; generate_OTP and Register read SettingURL again before building a URL.
		m_strURL = m_appSettings.getAppSetting("SettingURL");
		m_TypeaFace_Light = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light_1.ttf");
		m_TypeaFace_Bold = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		// Takes back a task retained through onRetainNonConfigurationInstance, so a request still
		// running when the activity was recreated reports to this new instance.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		m_strRegistered = m_appSettings.getAppSetting("REGISTERED");
		try {
			// Prepares the KYC_Onboard folder under the app's root directory before AuditLog is
			// given its path; mkdir creates only this last level, and any failure is only printed
			// while the activity continues.
			File root = new File(new NewFileUtils().getRootDir(Registration.this), "KYC_Onboard/");
			if (!root.exists()) {
				root.mkdir();
			}
			new AuditLog(this, root.getAbsolutePath());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Only "true" in any letter case counts as registered; any other stored value shows the
		// form.
		if (!m_strRegistered.equalsIgnoreCase("true"))
		{
			// requestWindowFeature must come before setContentView, or Android throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registration);
			String urls1 = m_appSettings.getAppSetting("URLS1");
			// URLS1 acts as a one-time marker: on the first run, while it is empty, the default
			// service URLs are written and then "Done" is stored so later runs do not overwrite
			// them.
			if (urls1.equalsIgnoreCase("")) {
				saveValues();
				m_appSettings.setAppSetting("URLS1", "Done");
			}
			TextView textview = (TextView)findViewById(R.id.tv_sanchar);
			textview.setTypeface(m_TypeaFace_Bold);
			// Asks for READ_PHONE_STATE up front, since generate_OTP reads the device ID.
			checkBTPermissions();
			RippleView actionBack = (RippleView) this.findViewById(R.id.menu);
			actionBack.setBackgroundResource(R.drawable.back);
			actionBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Registration.this.finish();
					Registration.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

				}
			});
			RippleView textTitle = (RippleView) this.findViewById(R.id.title);
			textTitle.setText(getString(R.string.txt_deviceoruserreg));
			textTitle.setTypeface(m_TypeaFace_Light);
			textTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Registration.this.finish();
					Registration.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			});

			RippleView actionCancel = (RippleView) this.findViewById(R.id.text_cancel);
			actionCancel.setTypeface(m_TypeaFace_Light);
			actionCancel.setText(getString(R.string.btn_cancel));
			actionCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Registration.this.finish();
					Registration.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			});


			// Opens Settings with Form set to "1"; onActivityResult closes this screen when
			// Settings returns result code 1.
			TextView actionSave = (TextView) this.findViewById(R.id.text_save);
			actionSave.setText(getString(R.string.txt_setting));
			actionSave.setTypeface(m_TypeaFace_Light);
			actionSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent settingsIntent = new Intent(Registration.this.getApplicationContext(), Settings.class);
					settingsIntent.putExtra("Form", "1");
					Registration.this.startActivityForResult(settingsIntent, 0);
					Registration.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			this.loginid = (EditText)findViewById(R.id.et_userName);
			loginid.setTypeface(m_TypeaFace_Light);
			// All form fields share focusListenerInstance, which marks a field in error when it is
			// left empty.
			loginid.setOnFocusChangeListener(focusListenerInstance);

			this.et_mobilenumber = (EditText)findViewById(R.id.et_mobilenumber);
			et_mobilenumber.setTypeface(m_TypeaFace_Light);
			et_mobilenumber.setOnFocusChangeListener(focusListenerInstance);

			this.et_emailid = (EditText)findViewById(R.id.et_emailid);
			et_emailid.setTypeface(m_TypeaFace_Light);
			et_emailid.setOnFocusChangeListener(focusListenerInstance);
			
			this.streetNo = (EditText)findViewById(R.id.et_street);
			streetNo.setTypeface(m_TypeaFace_Light);
			streetNo.setOnFocusChangeListener(focusListenerInstance);

			this.city = (EditText)findViewById(R.id.et_city);
			city.setTypeface(m_TypeaFace_Light);
			city.setOnFocusChangeListener(focusListenerInstance);

			this.country = (AutoCompleteTextView)findViewById(R.id.et_Regcountry);
			country.setTypeface(m_TypeaFace_Light);
			country.setOnFocusChangeListener(focusListenerInstance);
			// The country field is hidden, yet createAutoCompleteTextView still fills its list;
			// validation does not check it.
			country.setVisibility(View.GONE);

			RippleView btn_registration = (RippleView)findViewById(R.id.btn_register);
			btn_registration.setTypeface(m_TypeaFace_Light);
			btn_registration.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The network is checked before generate_OTP, and m_Resend_OTP is cleared so
					// the sendOTP reply opens the OTP dialog.
					if(NetWorkStatus.getNetWorkStatus())
					{
						m_Resend_OTP = false;
						generate_OTP();
					}
					else
					{
						m_alert.showToast("Network failure. Check internet connection and try again");
					}
				}
			});
			this.m_strResYes = getString(R.string.common_yes);
			this.m_strResNo = getString(R.string.common_no);
			this.m_strResOk = getString(R.string.common_ok);
			this.m_strResExit = getString(R.string.common_alert_exit);
			// Needs country to be bound above, since it wires the adapter and validator onto that
			// view.
			createAutoCompleteTextView();
		}
		else
		{
			// m_bRegistered still holds its initial true here, so a registered device goes
			// straight to Login and this activity closes.
			if (m_bRegistered) {
				Intent loginIntent = new Intent(this, Login.class);
				this.startActivity(loginIntent);
				this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		
		}	
	}

	/**
	 * Writes the default base URLs for the user services and onboarding; in the shown code it is
	 * called from onCreate only while the URLS1 marker is empty.
	 */
	public void saveValues()
	{
		m_appSettings.setAppSetting("SettingURL", "https://portal.example/Uniserve-Web");
		m_appSettings.setAppSetting("OnboardURL", "https://portal.example/OB_Service");
	}
	
	/**
	 * Builds the country suggestions from the pipe-separated countries.txt asset, so "A|B|C"
	 * becomes three entries. A threshold of 1 shows suggestions after one typed letter, and a
	 * click opens the full list.
	 */
	public void createAutoCompleteTextView() {
		country.setOnFocusChangeListener(focusListenerInstance);
		country.setValidator(validator);
		String xml = getXml();
		List<String> userNames = new ArrayList<>();
		// split takes a regular expression, so the pipe must be escaped; unescaped it would split
		// between every character.
		String[] userNamesArray = xml.split("\\|");
		for(int i=0;i<userNamesArray.length;i++)
			userNames.add(userNamesArray[i]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_item, userNames);
		country.setThreshold(1);
		country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				country.showDropDown();
			}
		});
		country.setAdapter(adapter);
	}
	/**
	 * Applied by AutoCompleteTextView when it validates its text, such as when it loses focus:
	 * isValid accepts only text equal to an adapter entry, letter case included, and otherwise
	 * fixText shows a toast and empties the field.
	 */
	AutoCompleteTextView.Validator validator = new AutoCompleteTextView.Validator() {
		@Override
		public CharSequence fixText(CharSequence enteredText) {
			m_alert.showToast(getString(R.string.alert_emsg32));
			return "";
		}
		@Override
		public boolean isValid(CharSequence enteredText) {
			boolean isValid = false;
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) country.getAdapter();
			int pos = adapter.getPosition(enteredText.toString());
			if (pos != -1) {
				isValid = true;
			}
			return isValid;
		}
	};

	/**
	 * Reads the whole countries.txt asset into one string in the platform default charset, sizing
	 * the buffer from available(); on any failure it prints the error and returns null.
	 */
	public String getXml()
	{
		String data = null;
		try {
			InputStream is = getAssets().open("countries.txt");
			int size = is.available();
			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();
			data = new String(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return  data;
	}

	/**
	 * Sends a one-step DeviceRegistration request as case 7: reads every form field, checks them
	 * with validation, uses the device ID or a fixed fallback, and builds a JSON body with user
	 * name, mobile number, email, device ID, status flag and device type. Nothing is sent if
	 * validation fails or the device is already registered.
	 */
	public void Register() {
		m_strUser = loginid.getText().toString();
		m_strMobileNumber = et_mobilenumber.getText().toString();
		m_stremailid = et_emailid.getText().toString();
		m_strStreet = streetNo.getText().toString();
		m_strCity = city.getText().toString();
		m_strCountry = country.getText().toString();
		m_strURL = m_appSettings.getAppSetting("SettingURL");
		if (validation()) {
			TelephonyManager telemamanger = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			m_strIMEI =telemamanger.getDeviceId();
			// Fallback when the device ID is not available
			if(m_strIMEI == null)
				m_strIMEI = "123456789";

			m_strRegistered = m_appSettings.getAppSetting("REGISTERED");
			// Re-reads REGISTERED so a request is built only while the device is unregistered.
			if (!m_strRegistered.equalsIgnoreCase("true")) {
				m_bRegistered = false;
				JSONObject jsonObject = new JSONObject();
				String jsonstring = null;
				try {
					jsonObject.put("UserName", m_strUser.trim());
					jsonObject.put("MobileNumber","5550100123");
					jsonObject.put("EmailId",m_stremailid);
					jsonObject.put("IMEI", m_strIMEI);
					jsonObject.put("StatusFlag", "1");
					jsonObject.put("DeviceType", "android");
					jsonstring =jsonObject.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String m_strRegistrationURL = m_strURL+"/webresources/UserServices/DeviceRegistration";
				// The array holds the case code, the URL and the JSON body, in the order setupTask
				// passes them to KYCTask.
				String[] inputs = {"7", m_strRegistrationURL, jsonstring};
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Registration", "Register", "URL : "+inputs[1]);
				setupTask(inputs);
			}
		}
		
	}

	/**
	 * Starts the OTP step as case 49: reads the form, validates it, and sends the trimmed login
	 * ID, the device ID and channel "M" to sendOTP. onTaskComplete stores the transaction ID from
	 * the reply and opens the OTP dialog; the mobile number field is not read here.
	 */
	private void generate_OTP()
	{
		m_strUser = loginid.getText().toString();
		m_stremailid = et_emailid.getText().toString();
		m_strStreet = streetNo.getText().toString();
		m_strCity = city.getText().toString();
		m_strCountry = country.getText().toString();
		m_strURL = m_appSettings.getAppSetting("SettingURL");
		if (validation()) {
			TelephonyManager telemamanger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// getDeviceId throws SecurityException when READ_PHONE_STATE has not been granted;
				// that case falls through to the fixed fallback value below.
				m_strIMEI = telemamanger.getDeviceId();
			} catch (SecurityException e) {
				m_strIMEI = null;
			}
			// Fallback when the device ID is not available
			if (m_strIMEI == null)
				m_strIMEI = "123456789";
			m_strRegistered = m_appSettings.getAppSetting("REGISTERED");
			if (!m_strRegistered.equalsIgnoreCase("true")) {
				m_bRegistered = false;
				JSONObject jsonObject = new JSONObject();
				String jsonstring = null;
				try {
					jsonObject.put("LOGIN_ID", m_strUser.trim());
					jsonObject.put("DEVICE_IMEI", m_strIMEI);
					jsonObject.put("CHANNEL", "M");
					jsonstring = jsonObject.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				String m_strRegistrationURL = m_strURL + "/webresources/UserServices/sendOTP";
				String[] inputs = {"49", m_strRegistrationURL, jsonstring};
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Registration", "Register", "URL : " + inputs[1]);
				setupTask(inputs);
			}
		}
	}

	
	/**
	 * Returns false with an alert when user name, street, city or email is blank after trimming,
	 * or when the email fails eMailValidation; the first failing rule picks the alert. A field
	 * still null ends in the catch and returns false with only a log entry.
	 */
	public boolean validation() {
		boolean valid = true;
		try {
			if (m_strUser.trim().equals("") ||  m_strStreet.trim().equals("") || m_strCity.trim().equals("") || m_stremailid.trim().equals("")) {
				m_alert.AppAlert(getString(R.string.common_alert_etitle), getString(R.string.common_alert_check), "1");
				valid = false;
			}else if(!eMailValidation(m_stremailid.trim())){
				m_alert.AppAlert(getString(R.string.common_alert_etitle), getString(R.string.alert_emsg2), "1");
				valid = false;
				
			}
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			valid = false;
		}
		return valid;
	}
	
	
	/**
	 * Hands the running task to the platform across a configuration change; onCreate takes it back
	 * with handleRetainedTask.
	 */
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}
	
	/**
	 * Clears the manager's earlier task before a new KYCTask is built from the inputs and handed
	 * over; m_task keeps a reference to the newest one.
	 */
	public void setupTask(String[] inputs) {
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(getResources(), inputs);
		mAsyncTaskManager.setupTask(m_task);
	}

	/**
	 * Maps the CONFIG LANGUAGE setting to a locale code: "French" gives "fr", "Swahili" gives
	 * "sw", and anything else gives the empty code, which is the root locale.
	 */
	public void langSwitch() {
		String language = m_appSettings.getAppSetting("CONFIG LANGUAGE");

		String langValue = "";
		if (language.equalsIgnoreCase("French"))
			langValue = "fr";
		else if (language.equalsIgnoreCase("Swahili"))
			langValue = "sw";
		else
			langValue = "";
		Locale(langValue, language);

	}


	/**
	 * Sets the JVM default locale and updates the base context resources, so strings read after
	 * this come from the matching language resources.
	 */
	public void Locale(String lang, String languageToLoad) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Runs when a KYCTask finishes and branches on its case code; each branch parses the reply as
	 * JSON and, on success, stores values or moves to the next screen. An empty or null reply, or
	 * one that fails to parse, ends in the server-error alert.
	 */
	public void onTaskComplete(TaskBase<?, ?> task) {
		if (task.isCancelled()) {
			m_alert.showToast(getString(R.string.task_cancelled));
		} else {
			try {
				String result = null;
				// A result that is not a String leaves result null, which falls into the
				// server-error alert. JSON parse failures end in the catch below, which also shows
				// the server-error alert.
				Object resultObj = task.get();
				if (resultObj instanceof String)
					result = (String) resultObj;
				// The case code of the completed task picks the parser: 7 is
				// DeviceRegistration, 49 is sendOTP and 50 is validateOTP. It is read from the
				// task passed in, since m_task is not kept when the activity is recreated.
				int m_nCase = ((KYCTask) task).m_nCase;
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Registration", "OnTask", "Result : "+result);
				String message = "";
				// DeviceRegistration replies use the keys Status and Data.Message, unlike the
				// upper-case keys of the OTP services. A reply without Status is shown raw; a
				// Status other than "success" shows the message, which stays empty when Data is
				// absent.
				if (m_nCase == 7) {
					if (result != null && !result.equalsIgnoreCase("")) {
						JSONObject jsonResult=new JSONObject(result);
						if (jsonResult.has("Status")) {
							String status = jsonResult.getString("Status");
							JSONObject jsonObject = null;
							if (jsonResult.has("Data")) {
								jsonObject = jsonResult.getJSONObject("Data");
								message = jsonObject.getString("Message");
							}
							if (status != null && status.equalsIgnoreCase("success")) {
								m_alert.showToast(getString(R.string.toast_registersuccess));
								// Marking REGISTERED makes onCreate forward to Login on every
								// later start.
								m_appSettings.setAppSetting("REGISTERED", "true");
								Intent login = new Intent(this, Login.class);
								this.startActivity(login);
								this.finish();
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							} else {
								m_alert.AppAlert("Error", message, "1");
							}
						} else {
							m_alert.AppAlert("Error", result, "1");
						}
					} else {
						m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
					}
				} else if (m_nCase == 49) {
					if (result != null && !result.equalsIgnoreCase("")) {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.has("STATUS")) {
							String status = jsonResult.getString("STATUS");
							if (jsonResult.has("MESSAGE")) {
								message = jsonResult.getString("MESSAGE");
							}
							if (status != null && status.equalsIgnoreCase("success")) {
								if (jsonResult.has("MOBILE_NO")) {
									m_otp_mobilenumber = jsonResult.getString("MOBILE_NO");
								}
								if (jsonResult.has("TRANS_ID")) {
									m_transID = jsonResult.getString("TRANS_ID");
								}
								if(!m_Resend_OTP)
									Show_OTP_Dailog();
							} else {
								m_alert.AppAlert("Error", message, "1");
							}
						} else {
							m_alert.AppAlert("Error", result, "1");
						}
					} else {
						m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
					}
				}
				else if(m_nCase == 50)
				{
					if (result != null && !result.equalsIgnoreCase("")) {
						JSONObject jsonResult = new JSONObject(result);
						if (jsonResult.has("STATUS")) {
							String status = jsonResult.getString("STATUS");
							message ="";
							if (jsonResult.has("MESSAGE")) {
								message = jsonResult.getString("MESSAGE");
							}
							if (status != null && status.equalsIgnoreCase("success")) {

								if (jsonResult.has("NextStage")) {
									String nextStage = jsonResult.getString("NextStage");
									if (nextStage.equalsIgnoreCase("ChangePWD")) {
										Intent login = new Intent(this, CreatePassword.class);
										login.putExtra("LOGIN_ID", m_strUser);
										this.startActivity(login);
										this.finish();
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
									} else {
										m_appSettings.setAppSetting("REGISTERED", "true");
										Intent login = new Intent(this, Login.class);
										this.startActivity(login);
										this.finish();
										overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
									}
								} else {
									AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "OTP Validation", "NextStage key not found", "");
								}
							} else {
								m_alert.AppAlert("Error", message, "1");
							}
						} else {
							m_alert.AppAlert("Error", result, "1");
						}
					} else {
						m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any result code 1 closes this screen, whatever the request code; Settings is the only
		// activity started for a result here.
		if (resultCode == 1)
		{
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
			
	}		
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back shows the exit dialog; the superclass call still runs, but onKeyUp below never
			// hands keys to Activity.onKeyUp, where the default back handling happens, so the
			// dialog decides whether to close.
			if (keyCode == KeyEvent.KEYCODE_BACK)
				exitAlert(m_strResExit, m_strResYes, m_strResNo);
			return super.onKeyDown(keyCode, event);
		}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter in the country field moves focus to city and consumes the key; every other key up
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_ENTER && country.hasFocus())
		{
			city.requestFocus();
			return true;
		}
		return false;
	}

		/**
		 * Builds a non-cancelable dialog, so only a button closes it: the positive button finishes
		 * the activity only when its label equals the Yes text, and the negative one cancels the
		 * dialog only when its label equals the No text.
		 */
		public void exitAlert(String mesege, final String positiveLabel, final String negativeLabel) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(mesege);
			builder.setCancelable(false);
			builder.setPositiveButton(positiveLabel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (positiveLabel.equalsIgnoreCase(m_strResYes)) {
								Registration.this.finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}

						}
					});
			builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (negativeLabel.equalsIgnoreCase(m_strResNo)) {
						dialog.cancel();
					}
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
	
	private boolean eMailValidation(String emailstring)
	{
        Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
	}

	/**
	 * Checks a field when it loses focus: an empty field gets an error built from its tag and the
	 * mandatory text, a filled country field has its error cleared, and the field whose tag equals
	 * the email label is rechecked with eMailValidation. The tag doubles as the label shown in
	 * each error, and the email check casts it to String.
	 */
	View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				EditText text = (EditText) v;
				if (text.getText().toString().trim().length() == 0) {
					String manditory = Registration.this.getString(R.string.alert_manditory);
					text.setError(Html.fromHtml("<font  color='black'><big>" + text.getTag() + " " + manditory + "</big></font>"));
				} else {
					if (v instanceof AutoCompleteTextView) {
						if (String.valueOf(text.getText()).trim().length() == 0) {
							String manditory = Registration.this.getString(R.string.alert_manditory);
							AutoCompleteTextView acText = (AutoCompleteTextView) v;
							text.setError(Html.fromHtml("<font  color='black'><big>" + acText.getTag() + " " + manditory + "</big></font>"));
						} else {
							text.setError(null);
						}
					} else if(((String) text.getTag()).equalsIgnoreCase(Registration.this.getString(R.string.txt_emailid))) {
						String et_eMailid = Registration.this.et_emailid.getText().toString().trim();
						if (!eMailValidation(et_eMailid)) {
							text.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg2) + "</big></font>"));
						} else {
							text.setError(null);
						}
					}
				}
			}
		}
	};

	
	@Override
	protected void onResume()
	{
		// Reapplies the saved language each time the screen comes back, such as after returning
		// from Settings.
		super.onResume();
		langSwitch();
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismisses a still-open OTP dialog so its window is not left attached to the destroyed
		// activity.
		if (m_otpDialog != null && m_otpDialog.isShowing())
			m_otpDialog.dismiss();
		super.onDestroy();
	}



		/**
		 * On API 23 and above asks at run time for READ_PHONE_STATE with request code 1001 when it
		 * is not yet granted; below that the device ID is read once and its value dropped.
		 */
		public void checkBTPermissions() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionCheck = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
				// READ_PHONE_STATE is needed for getDeviceId on API 23 and above, while older releases
				// grant it at install.
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE}, 1001);
				}
			} else {
				TelephonyManager telemamanger = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				telemamanger.getDeviceId();
			}
		}

		/**
		 * Sends the typed OTP as case 50 with the transaction ID and mobile number from the last
		 * sendOTP reply, plus the device ID, login ID and email stored by generate_OTP, so it
		 * depends on a prior sendOTP request.
		 */
		private void Validate_OTP(String otpValue)
		{
			JSONObject jsonObject = new JSONObject();
			String jsonstring = null;
			try {


				jsonObject.put("TRANS_ID",m_transID);
				jsonObject.put("INPUT_OTP_VALUE", otpValue);
				jsonObject.put("IMEI", m_strIMEI);
				jsonObject.put("MobileNumber",m_otp_mobilenumber);
				jsonObject.put("LOGIN_ID",m_strUser.trim());
				jsonObject.put("EmailId",m_stremailid);
				jsonObject.put("StatusFlag", "1");
				jsonObject.put("DeviceType", "Android");

				jsonstring =jsonObject.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}



			// m_strURL is the base re-read in generate_OTP.
			String m_strRegistrationURL = m_strURL+"/webresources/UserServices/validateOTP";
			String[] inputs = {"50", m_strRegistrationURL, jsonstring};
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Registration", "Register", "URL : "+inputs[1]);
			setupTask(inputs);
		}


		/**
		 * Shows the OTP dialog, which the back key cannot close; it is closed by its cancel icon
		 * or by onDestroy.
		 */
		private void Show_OTP_Dailog()
		{
			final Dialog dlg = new Dialog(Registration.this);
			m_otpDialog = dlg;
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.otp_dialog);
			dlg.setCancelable(false);
			dlg.show();

			m_et_otp = (EditText) dlg.findViewById(R.id.et_otp);

			TextView mobileNumber = (TextView) dlg.findViewById(R.id.tv_mobile);
			if(m_otp_mobilenumber == null || m_otp_mobilenumber.equalsIgnoreCase(""))
			{
				mobileNumber.setText(getResources().getString(R.string.txt_otp));
			}
			else
			{
				// Mask the middle digits of the mobile number
				String sub = m_otp_mobilenumber.substring(2,8);
				// For "9876543210", sub is "765432" and the text becomes "98******10";
				// substring(2,8) needs at least eight characters, and replaceAll treats sub as a
				// pattern and replaces each of its occurrences.
				String mobileNo = m_otp_mobilenumber.replaceAll(sub, "******");
				mobileNumber.setText(getResources().getString(R.string.txt_otp)+" : "+mobileNo);
			}
			RippleView resend_btn = (RippleView) dlg.findViewById(R.id.btn_resend);
			resend_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A resend sets m_Resend_OTP so the reply only refreshes the stored values
					// instead of opening another dialog, and clears the typed OTP since it belongs
					// to the earlier request.
					if(NetWorkStatus.getNetWorkStatus())
					{
						m_Resend_OTP = true;
						m_et_otp.setText("");
						 generate_OTP();

					}
					else
					{
						m_alert.showToast("Network failure. Check internet connection and try again");
					}
				}
			});
			RippleView verify_btn = (RippleView) dlg.findViewById(R.id.btn_verify);
			verify_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mob_OTP = m_et_otp.getText().toString();
					// An empty entry is stopped here with a toast; any non-empty text is sent to
					// the server as typed.
					if(mob_OTP.length() > 0)
					{
						Validate_OTP(mob_OTP);
					}
					else
					{
						m_alert.showToast(getString(R.string.txt_validate_otp));
					}
				}
			});


			ImageView cancelButton = (ImageView) dlg.findViewById(R.id.icon);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}

			});
		}
}

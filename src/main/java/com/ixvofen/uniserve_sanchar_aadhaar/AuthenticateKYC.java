/*
 * Runs one biometric eKYC step for either the agent or the subscriber. It captures a fingerprint
 * from an attached sensor, posts the template with the typed Aadhar number to an eKYC service, and
 * turns the reply into key|value lists, a photo bitmap and response codes. onCreate restores
 * earlier state from intent extras; the capture button leads to updateImageView, the authenticate
 * button to Get_EKYC_Details, and the reply reaches onTaskComplete through the shared
 * AsyncTaskManager. A successful agent check can chain an UpdateAadhar request before the success
 * dialog. That dialog forwards the same extras to EKYCDetails, so the keys read in onCreate and
 * written in showAuthSuccessAlert must stay in step.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that implements both the sensor callbacks (updateImageView, setQlyFinger) and the task
 * completion listener; the field m_bAgent_Auth decides which person the current capture and
 * request belong to.
 */
public class AuthenticateKYC extends Activity implements ITaskCompleteListener, AuthBfdCap {

	// ****************************** Variables ********************************//

	AlertClass m_alert;

	/**
	 * Settings store read for service URLs, database links, user ids, the stored Aadhar list and
	 * circle states, and written after a successful authentication.
	 */
	AppSettings m_appSettings;

	/**
	 * Display rows in "Label|value" form for the next screen; created fresh in onCreate, so only
	 * the rows from this screen's authentication are forwarded.
	 */
	ArrayList<String> m_LstUser;
	/**
	 * Subscriber fields in "key|value" form; starts empty here and is filled only by a subscriber
	 * authentication.
	 */
	ArrayList<String> m_LstSubscriber;
	/**
	 * Agent fields in "key|value" form; taken from the previous screen only when the case is
	 * "Subscriber", otherwise built by the agent branch of onTaskComplete, where index 8 holds
	 * "pos_state|...".
	 */
	ArrayList<String> m_LstAgent;

	Intent intent;

	Bitmap m_AgentBitmap, m_SubscriberBitmap;

	/**
	 * Each holds "" or the incoming extra until that person's authentication succeeds here, then
	 * becomes "true" and is forwarded.
	 */
	String m_strAgentAuth = "",m_strSubscriberAuth = "";
	/**
	 * true means the next capture and request are for the agent; onCreate sets it false when the
	 * incoming AGENT_AUTH extra equals "true" ignoring case, which switches this screen to the
	 * subscriber.
	 */
	boolean m_bAgent_Auth =  true;
	/**
	 * m_strCase picks which input and finger view are visible and is shown in the title;
	 * m_strTemplateKey is only passed through to the next screen.
	 */
	String m_strCase = "", m_strTemplateKey = "";

	/**
	 * Current year, 1-based month and day captured in onCreate, plus the result fields of the
	 * calculateAge chain, which reads and overwrites them in a fixed order.
	 */
	int m_ncurrentYr, m_nYear, m_nMonth = 1, m_nDay, m_nHour, m_nMinutes,m_nResYear, m_nResMonth,
	m_nResDay;

	/**
	 * m_nCase is parsed from the CASE extra and only forwarded; onTaskComplete declares its own
	 * local of the same name, taken from the task.
	 */
	int m_nGetStatus,m_nCase = -1;
	public static final int DEVICE_NOTCONNECTED = -100;
	private static final String NOT_DEFINED = ".....";

	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

	/**
	 * Opened in onCreate and onRestart, released and set to null in onStop, so it can be used only
	 * while the activity is started.
	 */
	MorphoTabletFPSensorDevice fpSensorDevice;
	public static MorphoTabletFPSensorDevice fpSensorCap;

	/**
	 * Capture button; each tap disables authenticate, so an older template cannot be sent while a
	 * new capture is under way.
	 */
	RippleView m_RippleAuthCapture;
	/**
	 * Authenticate button; disabled at start and enabled only when updateImageView reports a
	 * successful capture.
	 */
	RippleView m_RippleAuthenticate;

	ImageView m_iv_AgentFinger;
	ImageView m_iv_SubscriberFinger;
	Button btnnavigate;
	ImageView imageView, imageView2;

	EditText m_et_Sub_Aadhar_No;
	String m_StrShowFields ="";

	String m_strURL;
	/**
	 * Plan type; "POSTPAID" adds billing_address to the subscriber list.
	 */
	String m_strType = "PREPAID";

	/**
	 * Current request; replaced by every setupTask call.
	 */
	KYCTask m_task;
	Bitmap finalBitmap;
	private Bitmap mCapturedBitmap;

	/**
	 * Runs the KYCTask and reports to onTaskComplete; it is carried across configuration changes
	 * through onRetainNonConfigurationInstance and handleRetainedTask.
	 */
	private AsyncTaskManager mAsyncTaskManager;

	private boolean hidDeviceConnected;

	private boolean onResume;

	/**
	 * Response code and timestamp from each successful authentication; only non-empty values are
	 * forwarded, which matches the containsKey checks in onCreate.
	 */
	String m_strAgent_ResponseCode = "",m_strSubscriber_ResponseCode = "";;
	String m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";

	boolean m_bUpdateAadhar = false;

	/**
	 * Sequence id returned by the agent authentication and sent as AADHAR_SEQ_ID in the subscriber
	 * request.
	 */
	String m_strSequenceNo = "";

	/**
	 * Subscriber address joined with commas in onTaskComplete.
	 */
	String m_strBillingAddress = "";

	/*
	 * Array list used to get Aadhar Numbers from settings
	 */
	ArrayList<String> m_lstOriginalAadharNos = new ArrayList<String>();
	/**
	 * Backing list of the agent number dropdown. The ListAdapter filter rewrites this same list in
	 * place, so it holds only the entries matching the current text, while m_lstOriginalAadharNos
	 * keeps the loaded set.
	 */
	ArrayList<String> m_lstAadharNos = new ArrayList<String>();

	AutoCompleteTextView m_et_Agent_Aadhar_No;
	/**
	 * Adapter bound in onCreate; replaced by an AutoListAdapter after a successful update or a
	 * deleted row.
	 */
	ListAdapter m_AadharNosAdapter;

	/*
	 * used when type is prepaid or postpaid
	 */
	String m_strMobNo = "";
	/**
	 * Carried through only for the PREPAID_TO and POSTPAID_TO flows.
	 */
	String m_strSimNo = "";
	String m_strName = "";

	/*
	 * only for MNP or migration
	 */
	String DonorOperator = "", DonorCircle = "", strUPCvalue = "";

	int nfiqvalue = 0;

	List<byte[]> capturedFingers = new ArrayList<byte[]>();
	/**
	 * Template from the last successful capture; Base64-encoded into the FMR field of the eKYC
	 * request and left out of the request while null.
	 */
	byte[] data = null;
	int counter = 0;
	String serialNumber = null;
	/**
	 * Raw image from the last capture, converted into finalBitmap.
	 */
	private byte[] image = new byte[0];

	public static String newline = System
			.getProperty("line.separator");

	// **************************** End********************************************//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authenticate_ekyc);

		// Fonts are loaded once and reused by every dialog on this screen.
		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light_1.ttf");


		m_alert = new AlertClass(this);
		m_appSettings = new AppSettings(this);

		// The job id is created first because getTempFile uses it as the folder name for both
		// photos saved by this screen.
		m_strJOB_ID = GenerateRandomNumber(10, 15);
		m_strURL = m_appSettings.getAppSetting("OnboardURL");


		RippleView btnBack;
		btnBack = (RippleView) this.findViewById(R.id.menu);
		btnBack.setTypeface(m_TypeaFace_Light);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitAlert(getString(R.string.alert_exit));
			}
		});

		// open is given this activity, which implements the capture callback interface.
		fpSensorDevice = new MorphoTabletFPSensorDevice(this);
		fpSensorDevice.open(this);

		// Most extras are optional, but CASE is parsed with Integer.parseInt and ShowFields has
		// contains called on it, so both are expected to be present.
		Bundle _b = getIntent().getExtras();

		if(_b != null){
			m_strCase = _b.getString("EKYC_CASE");
			m_strTemplateKey = _b.getString("TemplateKey");

			m_strAgentAuth = _b.getString("AGENT_AUTH");
			// Example: AGENT_AUTH "TRUE", the value this screen itself forwards after an agent
			// success, makes this instance authenticate the subscriber.
			if(( m_strAgentAuth!= null) && (m_strAgentAuth.equalsIgnoreCase("true")))
				m_bAgent_Auth = false;

			m_strSubscriberAuth = _b.getString("SUBSCRIBER_AUTH");

			// Only the Subscriber case inherits the agent list; the subscriber branch of
			// onTaskComplete reads its ninth entry.
			if(( m_strCase != null) && (m_strCase.equalsIgnoreCase("Subscriber")))
				m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
			m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
			m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");

			m_nCase = Integer.parseInt(_b.getString("CASE"));
			m_strType = _b.getString("TYPE");
			m_StrShowFields = _b.getString("ShowFields");

			if(_b.containsKey("Agent_Res_Code"))
				m_strAgent_ResponseCode = _b.getString("Agent_Res_Code");

			if(_b.containsKey("Agent_TimeStamp"))
				m_strAgent_DateTime = _b.getString("Agent_TimeStamp");

			if(_b.containsKey("Subscriber_Res_Code"))
				m_strSubscriber_ResponseCode = _b.getString("Subscriber_Res_Code");

			if(_b.containsKey("Subscriber_TimeStamp"))
				m_strSubscriber_DateTime = _b.getString("Subscriber_TimeStamp");

			if(_b.containsKey("Sequence_No"))
				m_strSequenceNo = _b.getString("Sequence_No");

			/*
			 * MNP
			 */
			if(m_StrShowFields.contains("MNP")){
				// MNP is checked first, so when ShowFields contains both MNP and PREPAID_TO only
				// the donor fields are read; showAuthSuccessAlert forwards with the same else-if
				// order.
				DonorOperator = _b.getString("prev_optr");
				DonorCircle = _b.getString("donor_circle");
				strUPCvalue = _b.getString("upc_code");
			}

			/*
			 * Prepaid or Postpaid
			 */
			else if (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")) {
				if(_b.containsKey("Mobile_No"))
					m_strMobNo = _b.getString("Mobile_No");

				if(_b.containsKey("SimNo"))
					m_strSimNo = _b.getString("SimNo");

				if(_b.containsKey("Name"))
					m_strName = _b.getString("Name");
			}
		}

		RippleView RipHeaderIcon;
		RipHeaderIcon = (RippleView) this.findViewById(R.id.title);
		RipHeaderIcon.setText(m_strCase + " eKYC");
		RipHeaderIcon.setTypeface(m_TypeaFace_Bold);

		// Both lists are made non-null so later add calls and the forwarded extras never meet
		// null.
		if(m_LstAgent == null)
			m_LstAgent = new ArrayList<String>();

		if(m_LstSubscriber == null)
			m_LstSubscriber = new ArrayList<String>();

		m_LstUser = new ArrayList<String>();

		// Snapshot of today's date used by calculateAge; m_nMonth is 1-based.
		Calendar cal = Calendar.getInstance();
		m_nYear = cal.get(Calendar.YEAR);
		m_ncurrentYr = cal.get(Calendar.YEAR);
		m_nMonth = cal.get(Calendar.MONTH) + 1;
		m_nDay = cal.get(Calendar.DAY_OF_MONTH);

		// Re-attaches a task that was running before a configuration change, so its result still
		// reaches onTaskComplete.
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		m_et_Agent_Aadhar_No = (AutoCompleteTextView) findViewById(R.id.et_auth_agent_aadhar);
		m_et_Agent_Aadhar_No.setTypeface(m_TypeaFace_Light);

		m_et_Sub_Aadhar_No = (EditText) findViewById(R.id.et_Sub_aadhar);
		m_et_Sub_Aadhar_No.setTypeface(m_TypeaFace_Light);

		m_iv_AgentFinger = (ImageView) findViewById(R.id.image_agent);
		m_iv_SubscriberFinger = (ImageView) findViewById(R.id.image_subscriber);
		m_iv_SubscriberFinger.setVisibility(View.GONE);

		// Visibility follows m_strCase, while the view that receives the capture follows
		// m_bAgent_Auth.
		if((m_strCase != null) && (m_strCase.equalsIgnoreCase("Agent"))){
			m_et_Agent_Aadhar_No.setVisibility(View.VISIBLE);
			m_et_Sub_Aadhar_No.setVisibility(View.GONE);

			m_iv_AgentFinger.setVisibility(View.VISIBLE);
			m_iv_SubscriberFinger.setVisibility(View.GONE);
		}else{
			m_et_Agent_Aadhar_No.setVisibility(View.GONE);
			m_et_Sub_Aadhar_No.setVisibility(View.VISIBLE);

			m_iv_AgentFinger.setVisibility(View.GONE);
			m_iv_SubscriberFinger.setVisibility(View.VISIBLE);
		}

		m_RippleAuthCapture = (RippleView) findViewById(R.id.text_capture);
		m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
		m_RippleAuthCapture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Authenticate stays disabled until the sensor reports success for this new
				// capture.
				m_RippleAuthenticate.setEnabled(false);
				// With no sensor connected the tap does nothing beyond disabling authenticate.
				if(isDeviceConnected()){
					if(m_bAgent_Auth)
						fpSensorDevice.setViewToUpdate(m_iv_AgentFinger);
					else
						fpSensorDevice.setViewToUpdate(m_iv_SubscriberFinger);

					try {
						// The outcome is handled in updateImageView, which enables authenticate on
						// success.
						fpSensorDevice.startCapture();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

		m_RippleAuthenticate = (RippleView) findViewById(R.id.text_authenticate);
		m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
		m_RippleAuthenticate.setEnabled(false);
		m_RippleAuthenticate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The field read follows m_bAgent_Auth, so it matches the input shown for each
					// case.
					if(m_bAgent_Auth){
						if(m_et_Agent_Aadhar_No.getText().toString().length() > 0){
							if (NetWorkStatus.getNetWorkStatus()) {
								Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
							} else {
								m_alert.showToast("Network Failure, Check Internet Connection");
							}
						}else {
							m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");
						}
					}else{
						if(m_et_Sub_Aadhar_No.getText().toString().length() > 0){
							if (NetWorkStatus.getNetWorkStatus()) {
								Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
							} else {
								m_alert.showToast("Network Failure, Check Internet Connection");
							}
						}else {
							m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		/*
		 * Getting stored Aadhar numbers from Settings
		 */
		try {
			// Both settings are parsed in one try, so a missing or malformed AadharNumbers value
			// also leaves the circle states empty and the dropdown unbound.
			String aadharString=m_appSettings.getAppSetting("AadharNumbers");


			JSONArray jsonAadharNo=new JSONArray(aadharString);
			for(int i=0;i<jsonAadharNo.length();i++)
			{
				m_lstAadharNos.add(jsonAadharNo.getString(i));
				m_lstOriginalAadharNos.add(jsonAadharNo.getString(i));
			}

			// states belonging to the circle
			String circlestrings=m_appSettings.getAppSetting("CIRCLE_STATES");


			JSONArray jsoncirclestrings=new JSONArray(circlestrings);
			for(int j=0;j<jsoncirclestrings.length();j++)
			{
				// States accepted for subscribers; compared with the subscriber's Poa_state in
				// onTaskComplete.
				m_lstCircle_States.add(jsoncirclestrings.getString(j));

			}

			// The adapter wraps m_lstAadharNos itself rather than a copy, so filtering changes
			// that list.
			m_AadharNosAdapter = new ListAdapter(this, R.layout.auto_row, m_lstAadharNos);
			m_et_Agent_Aadhar_No.setAdapter(m_AadharNosAdapter);
			// Threshold 1, together with showDropDown on touch and on every text change, keeps the
			// list open while typing.
			m_et_Agent_Aadhar_No.setThreshold(1);
			m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					m_et_Agent_Aadhar_No.showDropDown();
					return false;
				}
			});
			m_et_Agent_Aadhar_No.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					m_et_Agent_Aadhar_No.showDropDown();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Filtering runs both before and after each change; only the pass after the
					// change sees the new text.
					m_AadharNosAdapter.filter(m_et_Agent_Aadhar_No.getText().toString());
					m_et_Agent_Aadhar_No.showDropDown();
				}

				@Override
				public void afterTextChanged(Editable s) {
					m_AadharNosAdapter.filter(m_et_Agent_Aadhar_No.getText().toString());
					m_et_Agent_Aadhar_No.showDropDown();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter with deletable rows, used once a number has been saved or removed.
	 */
	AutoListAdapter m_Aadhar_adapter;
	List<String> m_filteredData = null;
	List<String> m_originalData = null;

	List<String> m_lstCircle_States = new ArrayList<String>();

	/**
	 * Alternative binding with delete controls. Threshold 100 means typing alone almost never
	 * opens the list, so it opens through showDropDown on touch.
	 */
	public void LoadAutoAadharValues(List<String> data) {

		m_Aadhar_adapter = new AutoListAdapter(this,
				R.layout.auto_row, data);
		m_et_Agent_Aadhar_No.setThreshold(100);
		m_et_Agent_Aadhar_No.setSingleLine();
		m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
		m_et_Agent_Aadhar_No.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				m_et_Agent_Aadhar_No.showDropDown();
				return false;
			}
		});
		m_et_Agent_Aadhar_No.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Object selectedItem =  parent.getSelectedItem();
				String aadhaarNo = (String) selectedItem;
				m_et_Agent_Aadhar_No.setText(aadhaarNo);
				m_et_Agent_Aadhar_No.dismissDropDown();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);

			}
		});
	}

	/**
	 * Dropdown rows show a number with two clear controls. Both remove the entry at this row's
	 * position from m_lstAadharNos, the activity's list rather than this adapter's data, then bind
	 * a new adapter over it. Removal changes only memory; the AadharNumbers setting keeps the
	 * number.
	 */
	public class AutoListAdapter extends ArrayAdapter<String> {
		Context mContext;
		int layoutResourceId;
		List<String> data = null;

		public AutoListAdapter(Context mContext, int layoutResourceId,
							   List<String> data) {

			super(mContext, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			try {
				// A recycled row is reused when one is supplied.
				if (convertView == null) {
					LayoutInflater inflater = ((AuthenticateKYC) mContext)
							.getLayoutInflater();
					row = inflater.inflate(layoutResourceId, parent, false);
				}
				TextView textview = (TextView) row
						.findViewById(R.id.textView1);

				textview.setText(data.get(position));

				LinearLayout ll_cancel = (LinearLayout) row.findViewById(R.id.ll_clear);
				ll_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						m_et_Agent_Aadhar_No.setText("");
						// position indexes this adapter's data, so it points at the right entry
						// only when the adapter was built over m_lstAadharNos, as in the rebinding
						// just below.
						m_lstAadharNos.remove(position);
						m_Aadhar_adapter = new AutoListAdapter(AuthenticateKYC.this,
								R.layout.auto_row, m_lstAadharNos);
						m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);

					}
				});

				((Button) row.findViewById(R.id.button1))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								m_et_Agent_Aadhar_No.setText("");
								m_lstAadharNos.remove(position);
								m_Aadhar_adapter = new AutoListAdapter(AuthenticateKYC.this,
										R.layout.auto_row, m_lstAadharNos);
								m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);


							}
						});
				// Tapping the row copies the number into the field, closes the list and hides the
				// keyboard.
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = data.get(position);
						m_et_Agent_Aadhar_No.setText(value);
						m_et_Agent_Aadhar_No.dismissDropDown();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);
					}
				});

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}

	}

	/**
	 * onStop released the sensor and set it to null, so a new instance is opened whenever the
	 * activity comes back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		fpSensorDevice = new MorphoTabletFPSensorDevice(this);
		fpSensorDevice.open(this);
	}

	@Override
	public void setQlyFinger(int quality) {

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Any capture in progress is cancelled before release.
		if (fpSensorDevice != null) {
			fpSensorDevice.cancelLiveAcquisition();
			fpSensorDevice.release();
			fpSensorDevice = null;
		}
	}

	/**
	 * Builds an id from a random prefix of 0 to 9999 and a "smmhhddMMyyyy" timestamp, then pads or
	 * trims it to the bounds. Seconds are not zero-padded, so the stamp is 13 or 14 characters
	 * long and the joined string 14 to 18. Example with (10, 15): prefix "4321" and second 45 give
	 * 18 characters, cut to the first 15; prefix "42" and second 7 give 15, kept as is. With these
	 * bounds the padding branch is never taken.
	 */
	public String GenerateRandomNumber(int nlen, int MaxLength) {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("smmhhddMMyyyy",
				java.util.Locale.ENGLISH);
		String formattedDate = df.format(c.getTime());
		// formattedDate have current date/time
		Random rand = new Random();
		// Generate random integers in range 0 to 9999
		int rand_int1 = rand.nextInt(10000);
		String strRandomNumber;
		strRandomNumber = String.valueOf(rand_int1) + formattedDate;

		String StrFinalRandom;

		int nCurrentlen = strRandomNumber.length();
		// Padding appends a number with exactly the missing count of digits from getRandomNumber.
		if (nCurrentlen < nlen) {
			StrFinalRandom = strRandomNumber
					+ String.valueOf(getRandomNumber(nlen - nCurrentlen));
		}
		else if(nCurrentlen > MaxLength){
			StrFinalRandom = strRandomNumber.substring(0, MaxLength);
		}else {
			StrFinalRandom = strRandomNumber;
		}
		return StrFinalRandom;

	}

	/**
	 * Job id generated in onCreate; names the image folder used by getTempFile.
	 */
	String m_strJOB_ID = "";

	/**
	 * Draws from 0 up to 10^digits minus 1 and repeats until the value has exactly the requested
	 * number of digits, so digits=3 yields 100 to 999. For digits=1 every draw is accepted; above
	 * that about nine draws in ten are accepted.
	 */
	private static int getRandomNumber(int digits) {
		Random random = new Random();

		int value = 0;
		int nNo_Occurs = 10;

		// upper bound is 10 raised to the number of digits
		for (int i = 1; i < digits; i++)
			nNo_Occurs = nNo_Occurs * 10;

		boolean bStatus = true;

		while (bStatus) {
			value = random.nextInt(nNo_Occurs);

			if (Integer.toString(value).length() == digits) {
				if(Integer.toString(value).startsWith("-")){

				}else{
					bStatus = false;	
				}

			}
		}
		return value;
	}

	/**
	 * All work is posted with runOnUiThread, so the view updates happen on the UI thread whichever
	 * thread calls in.
	 */
	@Override
	public void updateImageView(final ImageView view, final Bitmap bitmap, final String message,
								boolean flag, int dataQual) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (view != null) {
					mCapturedBitmap = bitmap;
					view.setImageBitmap(bitmap);
				}
				// Only this exact message, case ignored, counts as success; any other message only
				// updates the image.
				if(message.equalsIgnoreCase("Finger captured successfully")){
					try
					{
						m_RippleAuthenticate.setEnabled(true);
						Toast.makeText(getApplicationContext(), "Finger captured successfully", Toast.LENGTH_SHORT)
								.show();


						// Template and raw image are read from the sensor right after success; the
						// template becomes the FMR that Get_EKYC_Details sends.
						data = fpSensorDevice.templateBuffer;
						image=fpSensorDevice.lastImage;

						finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);


						m_RippleAuthenticate.setEnabled(true);

					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		onResume = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_task = null;
		mAsyncTaskManager = null;
		System.gc();
	}

	/**
	 * Builds the eKYC request body and passes {program number, URL, JSON} to setupTask. Agent
	 * requests use program "3" and AUTH_TYPE "AA"; subscriber requests use "4", "SA" and the
	 * sequence id from the earlier agent authentication. onTaskComplete handles 3 and 4 with
	 * shared code and tells them apart through m_bAgent_Auth.
	 */
	public void Get_EKYC_Details(String strAadharNo){
		try {
			JSONObject postdata = new JSONObject();
			postdata.put("USER_ID", "1234");
			postdata.put("SOURCE", "Android");
			postdata.put("AADHAR_NO", strAadharNo);
			postdata.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			postdata.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			if(data != null){
				String FPVALUE = Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
				postdata.put("FMR", FPVALUE);
			}

			String[] saPrgmNm = new String[3];

			if (m_bAgent_Auth) {
				saPrgmNm[0] = "3";
				postdata.put("AUTH_TYPE", "AA");
			}else{
				saPrgmNm[0] = "4";
				postdata.put("AUTH_TYPE", "SA");
				postdata.put("AADHAR_SEQ_ID", m_strSequenceNo);
			}
			saPrgmNm[1] = m_strURL + "/bsnl/EKYCService/getAadharDetails";
			saPrgmNm[2] = postdata.toString();
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Get_EKYC_Details", "URL : " + saPrgmNm[1]);
			setupTask(saPrgmNm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * resetTask is called before the new KYCTask is attached, so each request starts from a reset
	 * manager.
	 */
	public void setupTask(String[] saPrgmNm) {
		mAsyncTaskManager.resetTask();

		m_task = new KYCTask(this.getResources(), saPrgmNm);
		mAsyncTaskManager.setupTask(m_task);
	}

	/**
	 * Hands the running task to the next instance across a configuration change; onCreate picks it
	 * up with handleRetainedTask.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return mAsyncTaskManager.retainTask();
	}

	String m_strImageField = "";
	/**
	 * Dispatches on the case number the task reports: 3 and 4 carry an eKYC reply and 21 the reply
	 * to UpdateAadhar. A cancelled task only shows a toast. Any exception, including a missing
	 * JSON key, is printed and the screen stays as it is.
	 */
	@Override
	public void onTaskComplete(TaskBase<?, ?> task) {

		if (task.isCancelled()) {
			Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG)
			.show();
		} else {
			try {
				// Execute finished

				Object result = task.get();

				// A result that is not a String leaves str null, which cases 3 and 4 treat as a
				// server error and case 21 as an update failure.
				String str = null;

				if (result instanceof String)
					str = (String) result;

				int m_nCase = ((KYCTask) task).m_nCase;

				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "OnTask", "Result : " + str); 

				switch (m_nCase) {

					case 3:
					case 4:
						// The texts "Server Problem" and "" are handled the same as no reply.
						if (str != null && !str.equalsIgnoreCase("Server Problem") && !str.equalsIgnoreCase("")) {
							try {
								JSONObject jobj = new JSONObject(str);
								String strStatus = jobj.getString("STATUS");
								// STATUS "0" means the service answered, and then KycRes_ret "y",
								// case ignored, means the person was verified; any other STATUS
								// shows MESSAGE in an error alert.
								boolean bStatus = (strStatus.equalsIgnoreCase("0")) ? true : false;
								if (bStatus) {
									jobj.getString("KycRes_code");
									String strErrCode = jobj.getString("KycRes_ret");
									if (strErrCode.equalsIgnoreCase("y")) {

										String Uid = jobj.getString("UidData_uid");
										String KycRes_code = jobj.getString("KycRes_code");
										String Pht = jobj.getString("Pht");
										// The photo arrives Base64-encoded; the decoded bytes are
										// written to a file and read back as a bitmap.
										byte[] imageAsBytes = Base64.decode(Pht, Base64.DEFAULT);
										String dob = jobj.getString("Poi_dob");
										String m_strGender = jobj.getString("Poi_gender");
										String m_strName = jobj.getString("Poi_name");

										String m_strCo = jobj.getString("Poa_co").trim();

										String m_strDist = jobj.getString("Poa_dist");

										String m_strEmail = "";
										if (jobj.has("Poa_email"))
											m_strEmail = jobj.getString("Poa_email");

										// Email falls back from Poa_email to Poi_email only when
										// the first is missing or empty; landmark falls back from
										// Poa_landmark to Poa_lm the same way.
										if(m_strEmail.equalsIgnoreCase(""))
											if (jobj.has("Poi_email"))
												m_strEmail = jobj.getString("Poi_email");

										String m_strHouse = jobj.getString("Poa_house");
										String m_strLandmark = "";

										if (jobj.has("Poa_landmark"))
											m_strLandmark = jobj.getString("Poa_landmark");

										if(m_strLandmark.equalsIgnoreCase(""))
											if (jobj.has("Poa_lm"))
												m_strLandmark = jobj.getString("Poa_lm");

										String m_strLocality = "";
										if (jobj.has("Poa_loc"))
											m_strLocality = jobj.getString("Poa_loc");
										String m_strPin = jobj.getString("Poa_pc");
										String m_strState = jobj.getString("Poa_state");
										String m_strStreet = jobj.getString("Poa_street");
										String m_strPhone = "";

										if (jobj.has("Poi_phone"))
											m_strPhone = jobj.getString("Poi_phone");
										String m_strVTC = jobj.getString("Poa_vtc");

										// A gender starting with "m" or "M" becomes "M"; anything
										// else, including an empty value, becomes "F".
										if (m_strGender.toLowerCase(Locale.ENGLISH).startsWith("m"))
											m_strGender = "M";
										else
											m_strGender = "F";

										m_LstUser.add("Date of Birth|" + dob);
										// CalculateAge returns 0 when the date cannot be parsed.
										int m_nAge = CalculateAge(dob);
										m_LstUser.add("Age|" + String.valueOf(m_nAge));
										m_LstUser.add("Email Id|" + m_strEmail);
										m_LstUser.add("Father Name|" + m_strCo);
										m_LstUser.add("House No|" + m_strHouse);
										m_LstUser.add("Landmark|" + m_strLandmark);
										m_LstUser.add("Street|" + m_strStreet);
										m_LstUser.add("City|" + m_strVTC);
										m_LstUser.add("District|" + m_strDist);
										m_LstUser.add("State|" + m_strState);
										m_LstUser.add("Pincode|" + m_strPin);

										Calendar cal = Calendar.getInstance();
										SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);

										File file = null;
										FileOutputStream fos = null;
										// Agent branch: the order of adds fixes index 8 as
										// pos_state, which the later subscriber step reads.
										if(m_bAgent_Auth){
											m_LstAgent.add("aadhar|" + Uid);
											m_LstAgent.add("pos_name|" + m_strName);
											m_LstAgent.add("Gender|" + m_strGender);
											m_LstAgent.add("pos_code|");
											m_LstAgent.add("pos_hno|" + m_strHouse);
											m_LstAgent.add("pos_street|" + m_strStreet);
											m_LstAgent.add("pos_locality|" + m_strLocality);
											m_LstAgent.add("pos_city|" + m_strVTC);
											m_LstAgent.add("pos_state|" + m_strState);
											m_LstAgent.add("pos_pincode|" + m_strPin);

											m_strAgent_ResponseCode = jobj.getString("KycRes_code");
											m_strAgent_DateTime = jobj.getString("KycRes_ts");

											if(jobj.has("AADHAR_SEQ_ID"))
												m_strSequenceNo = jobj.getString("AADHAR_SEQ_ID");

											m_LstUser.add("Unique Response Code|" + KycRes_code);
											m_LstUser.add("Date & Time|" + m_strAgent_DateTime);

											// Set before getTempFile because the file name is
											// built from it.
											m_strImageField = "AGENT PHOTO";

											file = getTempFile(getApplicationContext());

											// The old file is removed so the new photo fully
											// replaces it.
											if (file.exists())
												file.delete();

											fos = new FileOutputStream(file);

											try {
												fos.write(imageAsBytes);
											} finally {
												fos.close();
											}

											// BitmapFactory.decodeFile returns null when the bytes
											// are not a decodable image, which leaves the agent
											// bitmap null.
											m_AgentBitmap = BitmapFactory.decodeFile(file.getAbsolutePath()); 

											m_strAgentAuth = "true";
											// The typed number is saved as the current one before
											// the stored-list check.
											m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());

											/*
											 * checking if aadhar no is persisted, if not persisted
											 * it is saved through the update service
											 */
											if(!m_lstAadharNos.contains(m_et_Agent_Aadhar_No.getText().toString())){

												// With network, the success dialog waits for the
												// UpdateAadhar reply in case 21; without it, success
												// is shown at once and the number is not added to
												// the stored list.
												if (NetWorkStatus.getNetWorkStatus()) {
													UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
												} else {
													successSound();
													showAuthSuccessAlert();
													m_alert.showToast("Network Failure, Check Internet Connection");
												}

											}else{
												successSound();
												showAuthSuccessAlert();
											}

										}else{
											// Subscriber branch: both address groups get the same
											// Aadhar address, and the Uid is used as both POA and
											// POI number.
											m_strSubscriber_ResponseCode = jobj.getString("KycRes_code");
											m_strSubscriber_DateTime = jobj.getString("KycRes_ts");

											m_LstUser.add("Unique Response Code|" + m_strSubscriber_ResponseCode);
											m_LstUser.add("Date & Time|" + m_strSubscriber_DateTime);

											m_LstSubscriber.add("aadhar_no|" + Uid);
											m_LstSubscriber.add("first_name|" + m_strName);
											m_LstSubscriber.add("gender|" + m_strGender);
											m_LstSubscriber.add("f_h_name|" + m_strCo);
											m_LstSubscriber.add("dob|" + dob);
											m_LstSubscriber.add("cust_age|" + String.valueOf(m_nAge));
											m_LstSubscriber.add("other_telno|" + m_strPhone);

											m_LstSubscriber.add("loc_addr_hno|" + m_strHouse);
											m_LstSubscriber.add("loc_addr_landmark|" + m_strLandmark);
											m_LstSubscriber.add("loc_addr_street|" + m_strStreet);
											m_LstSubscriber.add("loc_addr_locality|" + m_strLocality);
											m_LstSubscriber.add("loc_addr_city|" + m_strVTC);
											m_LstSubscriber.add("loc_addr_district|" + m_strDist);
											m_LstSubscriber.add("loc_addr_state|" + m_strState);
											m_LstSubscriber.add("loc_addr_pin|" + m_strPin);

											m_LstSubscriber.add("perm_addr_hno|" + m_strHouse);
											m_LstSubscriber.add("perm_addr_street|" + m_strStreet);
											m_LstSubscriber.add("perm_addr_locality|" + m_strLocality);
											m_LstSubscriber.add("perm_addr_city|" + m_strVTC);
											m_LstSubscriber.add("perm_addr_district|" + m_strDist);
											m_LstSubscriber.add("perm_addr_state|" + m_strState);
											m_LstSubscriber.add("perm_addr_pin|" + m_strPin);

											m_LstSubscriber.add("email|" + m_strEmail);
											m_LstSubscriber.add("perm_addr_landmark|" + m_strLandmark);

											m_LstSubscriber.add("poa_number|" + Uid);
											m_LstSubscriber.add("poi_number|" + Uid);

											// Each non-empty part is appended with a comma.
											// Example: house "12", street "", locality "Main",
											// district "D", state "S", pin "560001" give
											// "12,Main,D,S,560001". An empty house leaves the
											// result starting with a comma.
											if (!m_strHouse.equalsIgnoreCase(""))
												m_strBillingAddress = m_strHouse;

											if (!m_strStreet.equalsIgnoreCase(""))
												m_strBillingAddress = m_strBillingAddress + "," + m_strStreet;

											if (!m_strLocality.equalsIgnoreCase(""))
												m_strBillingAddress = m_strBillingAddress + "," + m_strLocality;

											if (!m_strDist.equalsIgnoreCase(""))
												m_strBillingAddress = m_strBillingAddress + "," + m_strDist;

											if (!m_strState.equalsIgnoreCase(""))
												m_strBillingAddress = m_strBillingAddress + "," + m_strState;

											if (!m_strPin.equalsIgnoreCase(""))
												m_strBillingAddress = m_strBillingAddress + "," + m_strPin;

											if (m_strType.equalsIgnoreCase("POSTPAID")) {
												m_LstSubscriber.add("billing_address|" + m_strBillingAddress);
											}

											// Reads entry 8 of the agent list, "pos_state|X".
											// split drops trailing empty strings, so "pos_state|"
											// gives one part and the state check is skipped, while
											// "pos_state|X" gives two and the subscriber's state
											// must then be in the circle list. The agent list
											// therefore needs at least nine entries.
											String[] saCircle = m_LstAgent.get(8).split("\\|");
											if(!(saCircle == null || saCircle.length != 2)){

												if(!(m_lstCircle_States.contains(m_strState))){

													// This is the activity's own AppAlert, whose OK
													// button finishes the activity, so an outstation
													// subscriber ends this screen without the photo or
													// the success dialog.
													AppAlert("Error","OutStation Customers will not be Onboarded through E-KYC","1");
													return;
												}

											}

											m_strImageField = "SUBSCRIBER_PHOTO";

											file = getTempFile(getApplicationContext());

											if (file.exists())
												file.delete();

											fos = new FileOutputStream(file);

											try {
												fos.write(imageAsBytes);
											} finally {
												fos.close();
											}

											m_SubscriberBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
											// Marked only after the photo has been stored.
											m_strSubscriberAuth = "true";

											successSound();
											showAuthSuccessAlert();

										}
									}
									else{
										// Any KycRes_ret other than "y" plays the failure sound,
										// opens the failure dialog that closes the screen on OK,
										// and toasts MESSAGE.
										failSound();
										showAuthFailureAlert();
										String m_strMsg = jobj.getString("MESSAGE");
										Toast.makeText(getApplicationContext(), m_strMsg, Toast.LENGTH_LONG)
												.show();


									}

								} else {

									String m_strMsg = jobj.getString("MESSAGE");
									m_alert.AppAlert("Error", m_strMsg, "1");

								}
							} catch (Exception e) {
								System.out.println("Exception ::" + e.toString());
								e.printStackTrace();
							}

						} else {

							m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
						}

						break;
					// Every outcome of the update ends with the success sound and dialog, because
					// the eKYC itself already passed; only a Status of "success" also saves the
					// number.
					case 21:
						if (str != null && !str.equalsIgnoreCase("")) {
							JSONObject jobj = new JSONObject(str);
							if (jobj.has("Status")) {
								if (jobj.getString("Status").equalsIgnoreCase("success")) {
									AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar Success");
									// Stores "true" under a key equal to the user's name.
									m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"), "true");
									m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());

									// The number is added to the stored JSON array and to the
									// in-memory list only when the list lacks it, and the dropdown
									// is rebound with the deletable-row adapter.
									if(!m_lstAadharNos.contains(m_et_Agent_Aadhar_No.getText().toString())){

										String aadharString=m_appSettings.getAppSetting("AadharNumbers");
										JSONArray jsonAadharNo=new JSONArray(aadharString);
										jsonAadharNo.put(m_et_Agent_Aadhar_No.getText().toString());

										m_appSettings.setAppSetting("AadharNumbers",jsonAadharNo.toString());
										m_lstAadharNos.add(m_et_Agent_Aadhar_No.getText().toString());

										m_Aadhar_adapter = new AutoListAdapter(AuthenticateKYC.this, R.layout.auto_row, m_lstAadharNos);
										m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
									}

									successSound();
									showAuthSuccessAlert();
								} else {
									AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
									successSound();
									showAuthSuccessAlert();

								}
							} else {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();

							}
						} else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();

						}
						break;


				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Age in whole years from a dd-MM-yyyy or dd/MM/yyyy string, chosen by whether "/" appears.
	 * Example: DOB "15-08-2000" on 10 Aug 2024 gives 24 from the years, then the same month with
	 * 15 > 10 lowers it to 23. Unparseable input returns 0.
	 */
	public int CalculateAge(String strDOB) {
		int nAge = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		if(strDOB.contains("/"))
			sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		try {
			Calendar today = Calendar.getInstance();
			Date dobDate = sdf.parse(strDOB);

			Calendar dob = new GregorianCalendar();
			dob.setTime(dobDate);

			// Get age based on year
			Calendar birth_date = new GregorianCalendar();
			// birth_date holds today's date here and is the current side in every comparison
			// below.
			birth_date.setTime(today.getTime());

			int m_nCurrentMonth = birth_date.get(Calendar.MONTH) + 1;
			int m_nBirthMonth = dob.get(Calendar.MONTH) + 1;

			int m_nCurrentDay = birth_date.get(Calendar.DATE);
			int m_nBirthDay = dob.get(Calendar.DATE);

			int age = birth_date.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

			/*
			 * Check for month and date;
			 * If current month is less then birth month means age will not completed
			 * Current month is equal to birth month then
			 * 		Check for birth date is over then means age not completed
			 * 		else age will be completed
			 */
			if (m_nCurrentMonth < m_nBirthMonth)
				age--;

			else if (m_nCurrentMonth == m_nBirthMonth) {
				if (m_nBirthDay > m_nCurrentDay)
					age--;
			}

			nAge = age;



		} catch (Exception e) {
			e.printStackTrace();
		}

		return nAge;
	}

	/**
	 * Second age calculation, counted from the date captured in onCreate with borrow arithmetic
	 * and 30-day months. nmonth is expected zero-based, so 1 is added. The helpers share the
	 * m_nRes fields and must run in year, month, day order. Example: today 2024-03-05, birth
	 * (2000, 5, 10): 24 years; month 3 against 6 borrows to 9 months and 23 years; day 5 against
	 * 10 borrows to 25 days and 8 months; returns 23.
	 */
	public int calculateAge(int nyear, int nmonth, int nday) {
		calcualteYear(nyear);
		calcualteMonth(nmonth + 1);
		calcualteDay(nday);
		return getResult();
	}

	public void calcualteYear(int nyear) {
		m_nResYear = m_nYear - nyear;
	}

	/**
	 * When the birth month is later than the current month, 12 months are borrowed from the year
	 * count.
	 */
	public void calcualteMonth(int nmonth) {

		if (m_nMonth >= nmonth) {
			m_nResMonth = m_nMonth - nmonth;
		} else {
			m_nResMonth = m_nMonth - nmonth;
			m_nResMonth += 12;
			m_nResYear = m_nResYear - 1;
		}
	}

	/**
	 * The day borrow counts 30 days; if the month count is already 0 it wraps to 11 and takes
	 * another year.
	 */
	public void calcualteDay(int nday) {
		if (m_nDay >= nday) {
			m_nResDay = m_nDay - nday;
		} else {
			m_nResDay = m_nDay - nday;
			m_nResDay += 30;
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear = m_nResYear - 1;
			} else {
				m_nResMonth = m_nResMonth - 1;
			}
		}
	}

	public int getResult() {
		return m_nResYear;
	}

	/**
	 * Success dialog that cannot be dismissed by back or an outside touch; OK forwards the
	 * collected lists, bitmaps, flags and codes to EKYCDetails and closes this screen.
	 */
	public void showAuthSuccessAlert(){
		final Dialog m_dlgealert = new Dialog(this);
		m_dlgealert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dlgealert.setContentView(R.layout.success_alert);
		m_dlgealert.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		m_dlgealert.setCancelable(false);


		TextView tv_Text = (TextView) m_dlgealert.findViewById(R.id.text);
		ImageView imageView = (ImageView) m_dlgealert.findViewById(R.id.image);

		Button btnSuccess = (Button) m_dlgealert.findViewById(R.id.btn_continue);
		btnSuccess.setText(R.string.common_ok);
		btnSuccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dlgealert.dismiss();
				Intent m_intLogin = new Intent(AuthenticateKYC.this,EKYCDetails.class);
				m_intLogin.putExtra("EKYC_CASE", m_strCase);
				m_intLogin.putExtra("TemplateKey", m_strTemplateKey);
				m_intLogin.putExtra("LIST", m_LstUser);
				m_intLogin.putExtra("AGENT_LIST", m_LstAgent);
				m_intLogin.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);
				m_intLogin.putExtra("AgentBitmap", m_AgentBitmap);
				m_intLogin.putExtra("SubscriberBitmap", m_SubscriberBitmap);

				m_intLogin.putExtra("AGENT_AUTH", m_strAgentAuth);
				m_intLogin.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);

				m_intLogin.putExtra("CASE", ""+m_nCase);
				m_intLogin.putExtra("ShowFields", m_StrShowFields);
				m_intLogin.putExtra("TYPE", m_strType);
				m_intLogin.putExtra("Sequence_No", m_strSequenceNo);

				// Empty codes are left out, so the containsKey checks on the next screen see only
				// real values.
				if(!m_strAgent_ResponseCode.equalsIgnoreCase(""))
					m_intLogin.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);

				if(!m_strAgent_DateTime.equalsIgnoreCase(""))
					m_intLogin.putExtra("Agent_TimeStamp", m_strAgent_DateTime);

				if(!m_strSubscriber_ResponseCode.equalsIgnoreCase(""))
					m_intLogin.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);

				if(!m_strSubscriber_DateTime.equalsIgnoreCase(""))
					m_intLogin.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);

				/*
					 * MNP
					 */
					if(m_StrShowFields.contains("MNP")){
						m_intLogin.putExtra("prev_optr", DonorOperator);
						m_intLogin.putExtra("donor_circle", DonorCircle);
						m_intLogin.putExtra("upc_code", strUPCvalue);
					}
				/*
				 * Prepaid or Postpaid
				 */
				else if (m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")) {
					if(!m_strMobNo.equalsIgnoreCase(""))
						m_intLogin.putExtra("Mobile_No", m_strMobNo);

					if(!m_strSimNo.equalsIgnoreCase(""))
						m_intLogin.putExtra("SimNo", m_strSimNo);

					if(!m_strName.equalsIgnoreCase(""))
						m_intLogin.putExtra("Name", m_strName);
				}

				// finish follows startActivity, so back from the next screen does not return here.
				startActivity(m_intLogin);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		m_dlgealert.show();

	}

	/**
	 * Reuses the success layout with failure text and image; OK only closes this screen.
	 */
	public void showAuthFailureAlert(){
		final Dialog m_dlgealert = new Dialog(this);
		m_dlgealert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dlgealert.setContentView(R.layout.success_alert);
		m_dlgealert.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		m_dlgealert.setCancelable(false);


		TextView tv_Text = (TextView) m_dlgealert.findViewById(R.id.text);

		tv_Text.setText(R.string.txt_ekyc_failed);

		ImageView imageView = (ImageView) m_dlgealert.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.failure);

		Button btnSuccess = (Button) m_dlgealert.findViewById(R.id.btn_continue);
		btnSuccess.setText(R.string.common_ok);
		btnSuccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dlgealert.dismiss();
				finish();
			}
		});
		m_dlgealert.show();
	}

	/**
	 * Each call creates its own player and releases it once playback ends.
	 */
	public void successSound(){
		MediaPlayer mp = MediaPlayer.create(this, R.raw.success);  
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();  
	}

	public void failSound(){
		MediaPlayer mp = MediaPlayer.create(this, R.raw.failure);  
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();  
	}

	/**
	 * Path is <root>/KYC_Onboard/images/<job id>/<m_strImageField>_temp.jpeg, so agent and
	 * subscriber photos share one job folder and differ only by file name. Returns null when the
	 * folder cannot be made or any step throws.
	 */
	private File getTempFile(Context context) {

		File mediaStorageDir;
		try {
			mediaStorageDir = new File(new NewFileUtils().getRootDir(this),
					"KYC_Onboard/images/" + m_strJOB_ID);

			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					return null;
				}
			}
			File tempFile = new File(mediaStorageDir, m_strImageField
					+ "_temp.jpeg");
			return tempFile;
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Dropdown adapter with in-place substring filtering. lstAadharData and lstAadharDataDump are
	 * the very list passed in, while lstAadharDataOriginal is a copy taken once here, so numbers
	 * added to the passed list later are not part of the filter's source.
	 */
	public class ListAdapter extends ArrayAdapter<String> {
		Context context;
		int layoutResourceId;
		ArrayList<String> lstAadharData;
		ArrayList<String>  lstAadharDataDump,lstAadharDataOriginal;

		public ListAdapter(Context context, int layoutResourceId,
						   ArrayList<String> lstAppData) {
			super(context, layoutResourceId, lstAppData);

			this.context = context;
			this.layoutResourceId = layoutResourceId;
			this.lstAadharData = lstAppData;
			this.lstAadharDataDump = lstAppData;

			lstAadharDataOriginal = new ArrayList<String>();
			lstAadharDataOriginal.addAll(lstAadharDataDump);
		}

		@Override
		public int getCount() {
			// Count and items come from the live list, so they follow each filter pass.
			return lstAadharData.size();
		}

		@Override
		public String getItem(int position) {
			return lstAadharData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			try {
				// A new row is inflated on every call instead of reusing convertView.
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(layoutResourceId, null, true);
				TextView textView = (TextView) row.findViewById(R.id.textView1);


				textView.setText(lstAadharData.get(position));

				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						m_et_Agent_Aadhar_No.setText(lstAadharData.get(position));
						m_et_Agent_Aadhar_No.dismissDropDown();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}

		// Filter Class
		public void filter(String charText) {
			// Example: copy ["1234", "5678"] and text "23" leave the list as ["1234"]; empty text
			// restores the full copy. Matching is by contains, so the text may appear anywhere in
			// the number.
			lstAadharDataDump.clear();
			if (charText.length() == 0) {
				lstAadharDataDump.addAll(lstAadharDataOriginal);
			} else {
				for (String wp : lstAadharDataOriginal)
				{
					if (wp.contains(charText)) {
						lstAadharDataDump.add(wp);
					}
				}
			}
			notifyDataSetChanged();
			m_et_Agent_Aadhar_No.showDropDown();

		}
	}

	/**
	 * Saves a newly verified number against the user; the reply comes back as case 21 in
	 * onTaskComplete. The UserId setting is sent under both UserId and UID, and the array holds
	 * one entry with an empty ReferenceName.
	 */
	public void UpdateAadhar(String strNo){
		try {
			JSONObject postdata = new JSONObject();
			postdata.put("AadharNumber", strNo);
			postdata.put("UserId", m_appSettings.getAppSetting("UserId"));
			postdata.put("UID", m_appSettings.getAppSetting("UserId"));

			JSONArray jarr = new JSONArray();
			JSONObject order = new JSONObject();
			order.put("AadharNumber", strNo);
			order.put("ReferenceName", "");
			jarr.put(order);

			postdata.put("AadharNumbers", jarr);

			String[] saPrgmNm = new String[3];
			saPrgmNm[0] = "21";
			saPrgmNm[1] = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/UpdateUserAadhar";
			saPrgmNm[2] = postdata.toString();
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number", "URL : " + saPrgmNm[1]);
			setupTask(saPrgmNm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the current sensor instance, which onStop sets to null.
	 */
	private boolean isDeviceConnected(){
		return fpSensorDevice.isDeviceConnected();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {


		// Back opens the exit confirmation instead of leaving at once; returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					ExitAlert(getString(R.string.alert_exit));
					return true;

				default:
					break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Exit confirmation: OK finishes the screen with the slide animation, while cancel and the
	 * icon only dismiss the dialog.
	 */
	public void ExitAlert(String strAlert)
	{  

		final Dialog m_dlgalert = new Dialog(this);
		m_dlgalert.setCancelable(false);
		m_dlgalert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View alertlayout = factory.inflate(R.layout.offline_login, null,
				false);

		m_dlgalert.setCanceledOnTouchOutside(false);
		m_dlgalert.setContentView(alertlayout);

		ImageView Error_icon = (ImageView) m_dlgalert
				.findViewById(R.id.icon);
		Error_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dlgalert.dismiss();

			}
		});

		TextView tvErrorTitle = (TextView) m_dlgalert
				.findViewById(R.id.error_title);
		tvErrorTitle.setText("Exit");
		tvErrorTitle.setTypeface(m_TypeaFace_Bold);

		TextView tvErrorMsg = (TextView) m_dlgalert.findViewById(R.id.error_msg);
		tvErrorMsg.setText(strAlert);
		tvErrorMsg.setTypeface(m_TypeaFace_Light);
		RippleView btn_ok = (RippleView) m_dlgalert.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				m_dlgalert.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) m_dlgalert.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				m_dlgalert.dismiss();
			}
		});

		m_dlgalert.show();
	}

	/**
	 * Alert with an icon and colour chosen by type: "0" success, "1" error, "2" warning, anything
	 * else info. OK always finishes this activity, so each call marks an outcome that ends the
	 * screen.
	 */
	public void AppAlert(String title, String message , String strType) {
		//"Title", "Message" //0-sucess, 1-Error, 2-Warning, 3-Info

		final Dialog m_dlgalert = new Dialog(this,
				R.style.LightThemeSelector);
		m_dlgalert.setCancelable(true);
		m_dlgalert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_dlgalert.setCancelable(false);

		LayoutInflater factory = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View alertlayout = factory.inflate(R.layout.alerts, null, false);


		m_dlgalert.setCanceledOnTouchOutside(false);
		m_dlgalert.setContentView(alertlayout);
		m_dlgalert.getWindow().setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(R.color.transperant)));

		// The rounded shape becomes the layout background after the type branch.
		GradientDrawable shape =  new GradientDrawable();
		shape.setCornerRadius( 10 );

		LinearLayout layBkg = (LinearLayout)m_dlgalert.findViewById(R.id.ll_alertMain);

		TextView tvErrorTitle = (TextView) m_dlgalert
				.findViewById(R.id.tv_alertTitle);
		tvErrorTitle.setText(title);
		tvErrorTitle.setTypeface(m_TypeaFace_Bold);

		ImageView Error_icon = (ImageView) m_dlgalert.findViewById(R.id.img_alertIcon);

		//0-sucess, 1-Error, 2-Warning, 3-Info
		if(strType.equalsIgnoreCase(("0"))){
			Error_icon.setBackgroundResource(R.drawable.sucess_ic);
			shape.setColor(Color.parseColor("#9dd31d"));
		}else if(strType.equalsIgnoreCase(("1"))){
			Error_icon.setBackgroundResource(R.drawable.error_ic);
			shape.setColor(Color.parseColor("#e93852"));
		}else if(strType.equalsIgnoreCase(("2"))){
			Error_icon.setBackgroundResource(R.drawable.warning_ic);
			shape.setColor(Color.parseColor("#ffb81e"));
		}else{
			Error_icon.setBackgroundResource(R.drawable.info_ic);
			layBkg.setBackgroundColor(Color.parseColor("#3034ed"));
		}

		layBkg.setBackgroundDrawable(shape);

		TextView tvErrorMsg = (TextView) m_dlgalert
				.findViewById(R.id.tv_alertMessage);
		tvErrorMsg.setText(message);
		tvErrorMsg.setTypeface(m_TypeaFace_Light);
		tvErrorMsg.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));

		RippleView btn_ok = (RippleView) m_dlgalert.findViewById(R.id.text_ok);

		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				m_dlgalert.dismiss();
			}
		});

		m_dlgalert.show();
	}

}

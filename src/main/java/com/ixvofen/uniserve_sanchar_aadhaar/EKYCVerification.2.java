package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.evolute.impressivedemo.GlobalPool;
import com.cynevio.api.FPS;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.VerhoeffAlgorithm;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that captures a fingerprint for an agent or a subscriber and sends the entered number for
 * eKYC. It implements the callback interfaces of several scanner SDKs, and the device type picked
 * at run time decides which capture path is used.
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class EKYCVerification  extends Activity  implements ITaskCompleteListener,
		 AuthBfdCap,SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {

	private GlobalPool mGP;
	private AsyncTaskManager 	mAsyncTaskManager;
	private ProgressDialog 	mProgressDialog;
	private IntentFilter filter;
	private int[] 				mMaxTemplateSize;
	// Finger count passed to generateStartekPidOpt for every Startek capture.
	private static int capture_finger =        1;

	AutoCompleteTextView m_et_Agent_Aadhar_No;
	EditText		m_et_Sub_Aadhar_No;
	Bitmap			m_AgentBitmap,m_SubscriberBitmap;
	String m_strMobileNo;
	String m_strMobNo = "";
	String m_strSimNo = "";
	String m_strName = "";
	String m_strpin,m_strUserMobile;
	String m_strDeviceType;

	
	ImageView m_iv_AgentFinger,m_iv_SubscriberFinger;
	AutoCompleteTextView m_Auto_DeviceType;
	RippleView m_RippleAuthCapture;
	RippleView	m_RippleAuthenticate;
	
	// True sends capture and authenticate through the agent branch, false through the subscriber
	// branch. onCreate sets it to false when the AGENT_AUTH extra equals "true".
	boolean m_bAgent_Auth = true;
	boolean m_bDiscount_Avl;
	String m_strReceipt_No,m_strCaF_No,m_strServerTime;
	HashMap m_hashMap_CafTypes,m_hashMap_Sim_Swap_Reasons;
	int 	m_nCase = -1;
	String m_strType = "PREPAID";
	String m_strType_Code = "";
	String m_StrShowFields = "";
	String m_strAgentAuth = "";
	String m_strSubscriberAuth="";
	Typeface m_TypeaFace_Bold;
	Typeface m_TypeaFace_Light;
	String m_strURL;
	AlertClass 		m_alert;
	
	int m_ncurrentYr;
	int		m_nDay,m_nMonth = 1, m_nYear;
	
	ArrayList<String> m_LstUser;
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
	
	String 	m_strJOB_ID = "";
	String m_strCase = "";

	String 	m_strTemplateKey = "";
	
	//MNP
	String	DonorOperator = "";
	String 	DonorCircle = "";
	String strUPCvalue = "";
	String strUPCdate = "";
	String	m_strOperator_code,m_strDonar_code;
	
	//SIM REPLACEMENT
	String m_strSwap_Reason;
	
	String m_strDealerName,m_strRetailerName,m_strRetailerCode,m_strCTopNo,m_str_ResTypeofSim,m_str_NormalL_CYMN;
	
	String m_strTypeOfSim,m_strSimNumber,m_nSimAmount,m_nAdvance_Rent,m_strPlanName,m_strIMSI,m_strPurpose;
	String m_tax,m_amount,m_discount,m_service_tax,m_total_amount,m_strPairedSim;
	
	String m_strGSMInfo;
	
	String m_strAgent_ResponseCode = "";
	String m_strSubscriber_ResponseCode = "";
	String m_strAgent_DateTime = "";
	String m_strSubscriber_DateTime = "";
	String m_strSequenceNo = "";
	
	String mstrPidDataXML;
	String m_strIsReserved;
	JSONObject m_ReservedJsonData;
	
	AppSettings m_appSettings;
	DBHandler	m_dbHandler;
	String strAadharLoginFlag;
	
	// Maps each stored ReferenceName to its stored number in load order. A later entry with the
	// same name replaces the earlier one.
	LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
	int nAadharMaxLimit;
	
	@SuppressWarnings("unused")
	private String mstrGSMNo ;
	@SuppressWarnings("unused")
	private String mstrSubType ;
	private String mstrSubAadharNo;
	Context m_applicationContext;	
	
	
	ListAdapter m_AadharNosAdapter;
	ArrayList<String> m_lstOriginalAadharNos = new ArrayList<String>();
	ArrayList<String> m_lstAadharNos = new ArrayList<String>();
	ArrayList<String> m_lstAadharNo_Names = new ArrayList<String>();
	List<String> m_lstCircle_States = new ArrayList<String>();
	
	String 	m_strMacAddress;
	FPS fps;
	OutputStream outputStream;
	InputStream inputstream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authenticate_ekyc);
		
		mProgressDialog = new ProgressDialog((Context)this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(false);
		
		m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");
		
		m_alert = new AlertClass(EKYCVerification.this);
		m_appSettings = new AppSettings(EKYCVerification.this);
		m_dbHandler = new DBHandler(EKYCVerification.this);
		
		setLogin_Name(EKYCVerification.this);
		
		m_strJOB_ID = GenerateRandomNumber(10, 15);
		
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		m_hashMap_Aadhar_Data = new LinkedHashMap<String, String>();
		String strAadharLimit = m_appSettings.getAppSetting("AadharMaxLimit");
		
		// An empty setting leaves the limit at 0. A non-numeric value throws NumberFormatException
		// out of onCreate.
		if(!strAadharLimit.isEmpty()){
			nAadharMaxLimit = Integer.parseInt(strAadharLimit);
		}
		strAadharLoginFlag = m_appSettings.getAppSetting("AadharLoginFlag");
		// A missing flag counts as "0", which turns on the registered-agent limit check in the
		// capture handler.
		if(strAadharLoginFlag.isEmpty()){
			strAadharLoginFlag = "0";
		}
		
		RippleView rippleMenu = (RippleView)findViewById(R.id.menu);
			rippleMenu.setTypeface(m_TypeaFace_Light);
			rippleMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ExitAlert(getString(R.string.alert_exit));
				}
			});
		// LOAD RD SERVICE
		LoadRDServices();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			m_strCase = extras.getString("EKYC_CASE");
			m_strTemplateKey = extras.getString("TemplateKey");
			m_strAgentAuth = extras.getString("AGENT_AUTH");
			if(m_strAgentAuth != null)
			{
				if(m_strAgentAuth.equalsIgnoreCase("true"))
				{
					m_bAgent_Auth = false;
				}
			}
			
			m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
			if(m_strCase != null)
			{
				if(m_strCase.equalsIgnoreCase(getString(R.string.txt_subscriber1)))
				{
					m_LstAgent = (ArrayList<String>)getIntent().getSerializableExtra("AGENT_LIST");
				}
			}
			
			m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
			m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
			
			// Runs outside any try, so the CASE extra must be present and numeric whenever extras
			// exist, or onCreate fails.
			m_nCase = Integer.parseInt(extras.getString("CASE"));
			m_strType = extras.getString("TYPE");
			m_strType_Code = extras.getString("TYPE_Code");
			m_StrShowFields = extras.getString("ShowFields");
			
			if(extras.containsKey("Agent_Res_Code")) {
				m_strAgent_ResponseCode = extras.getString("Agent_Res_Code");
			}
			
			if(extras.containsKey("Agent_TimeStamp")) {
				m_strAgent_DateTime = extras.getString("Agent_TimeStamp");
			}

			if(extras.containsKey("Subscriber_Res_Code")) {
				m_strSubscriber_ResponseCode = extras.getString("Subscriber_Res_Code");
			}
			
			if(extras.containsKey("Subscriber_TimeStamp")) {
				m_strSubscriber_DateTime = extras.getString("Subscriber_TimeStamp");
			}
			
			if(extras.containsKey("Sequence_No")) {
				m_strSequenceNo = extras.getString("Sequence_No");
			}
			
			m_strReceipt_No = extras.getString("Receipt_No");
			m_strCaF_No = extras.getString("CAF_Seqence_No");
			m_strServerTime = extras.getString("Server_Time");
			
			m_hashMap_CafTypes = (HashMap)extras.getSerializable("remarks");
			
			// ShowFields must be non-null here. Only the first matching tag is read: MNP, then
			// PREPAID_TO/POSTPAID_TO, then SIM REPLACEMENT.
			if (m_StrShowFields.contains("MNP")) {

				DonorOperator = extras.getString("prev_optr");
				DonorCircle = extras.getString("donor_circle");
				strUPCvalue = extras.getString("upc_code");
				strUPCdate = extras.getString("upc_date");
				m_strOperator_code = extras.getString("Operator_code");
				m_strDonar_code = extras.getString("Donar_code");
			}else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO")){
				
				if(extras.containsKey("Mobile_No")) {
					m_strMobNo =  extras.getString("Mobile_No");
				}
				if(extras.containsKey("SimNo")) {
					m_strSimNo = extras.getString("SimNo");
				}
				
				if(extras.containsKey("Name")) {
					m_strName = extras.getString("Name");
				}
			}else if(m_StrShowFields.contains("SIM REPLACEMENT")){
				m_hashMap_Sim_Swap_Reasons = (HashMap) extras.getSerializable("SWAP_REASONS");
				m_strSwap_Reason = extras.getString("SWAP_REASON_TYPE");
				m_strMobNo = extras.getString("Mobile_No");
				m_strGSMInfo = extras.getString("GSM_Info");
			}
			
			try {
				// Reads the same extras again inside a try. If any read fails, the rest of this
				// block is skipped and those fields stay unset.
				Bundle extra = getIntent().getExtras();
				if(extra != null)
				{	
					m_strTypeOfSim = extra.getString("Sim_Type");
					m_str_ResTypeofSim = extra.getString("Sim_Type_Code");
					m_strPlanName = extra.getString("Plan_Name");
					m_strSimNumber = extra.getString("SimNumber");
					
					// Amount fields default to "0" when their key is absent, so later string use
					// sees a number rather than null.
					if(extra.containsKey("Amount")) {
						m_nSimAmount = extra.getString("Amount");
					}else{
						m_nSimAmount = "0";
					}
					
					if(extra.containsKey("IMSI")) {
						m_strIMSI = extra.getString("IMSI");
					}
					
					if(extra.containsKey("Purpose")) {
						m_strPurpose = extra.getString("Purpose");
					}
					if(extra.containsKey("ADVANCERENT")) {
						m_nAdvance_Rent = extra.getString("ADVANCERENT");
					}else{
						m_nAdvance_Rent = "0";
					}
					
					if(extra.containsKey("RetailerName")) {
						m_strRetailerName = extra.getString("RetailerName");
					}
					if(extra.containsKey("RetailerCode")) {
						m_strRetailerCode = extra.getString("RetailerCode");
					}
					if(extra.containsKey("CTOPNO")) {
						m_strCTopNo = extra.getString("CTOPNO");
					}
					if(extra.containsKey("DEALER_NAME")) {
						m_strDealerName = extra.getString("DEALER_NAME");
					}
					
					if(extra.containsKey("GSM_Amount")) {
						m_amount = extra.getString("GSM_Amount");
					}else{
						m_amount = "0";
					}
					if(extra.containsKey("GSM_Discount")) {
						m_discount = extra.getString("GSM_Discount");
					}else{
						m_discount = "0";
					}
					if(extra.containsKey("GSM_Tax")) {
						m_tax = extra.getString("GSM_Tax");
					}else{
						m_tax = "0";
					}
					if(extra.containsKey("GSM_Total_Amount")) {
						m_total_amount = extra.getString("GSM_Total_Amount");
					}else{
						m_total_amount = "0";
					}
					if(extra.containsKey("SERVICETAX")) {
						m_service_tax = extra.getString("SERVICETAX");
					}else{
						m_service_tax = "0";
					}
					if(extra.containsKey("GSM_Total_Amount")) {
						m_total_amount = extra.getString("GSM_Total_Amount");
					}else{
						m_total_amount = "0";
					}
					if(extra.containsKey("NORMAL_CYMN")) {
						m_str_NormalL_CYMN = extra.getString("NORMAL_CYMN");
					}
					if(extra.containsKey("CYMN_PIN")) {
						m_strpin = extra.getString("CYMN_PIN");
					}
					if(extra.containsKey("CYMN_Usermobile")) {
						m_strUserMobile = extra.getString("CYMN_Usermobile");
					}
					
					// MNP forces the paired value to "MNP". SIM REPLACEMENT leaves both the mobile
					// number and the paired value unset.
					if (m_StrShowFields.contains("MNP")) {
						
						m_strPairedSim = "MNP";
						m_strMobileNo = extra.getString("MobileNo");
					}else if(!m_StrShowFields.contains("SIM REPLACEMENT")){
							
						m_strMobileNo = extra.getString("MobileNo");
						m_strPairedSim = extra.getString("Paired");
					}
					
					if(extra.containsKey("Discount_Avl")) {
						m_bDiscount_Avl = extra.getBoolean("Discount_Avl");
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// A non-empty device type passed in loads its scanner at startup. Otherwise it is set
			// to "" so the equalsIgnoreCase calls below never see null.
			if(extras.containsKey("DeviceType")) {
				m_strDeviceType = extras.getString("DeviceType");
				if(!m_strDeviceType.equalsIgnoreCase(""))
				{
					LoadFingerPrintScanner(m_strDeviceType);
				}
			}else{
				
				m_strDeviceType = "";
			}
			
			if(extras.containsKey("GSM_NO")) {
				mstrGSMNo = extras.getString("GSM_NO");
			}
			
			if(extras.containsKey("SUB_TYPE")) {
				mstrSubType = extras.getString("SUB_TYPE");
			}
			
			if(extras.containsKey("SUB_AADAHR_NO")) {
				mstrSubAadharNo = extras.getString("SUB_AADAHR_NO");
			}
			
		}
		
		if(extras != null)
		{
			if(extras.containsKey("IS_RESERVED")) {
				
				// The key is already known to exist, so the "0" default applies only when the
				// stored value is null.
				m_strIsReserved = extras.getString("IS_RESERVED", "0");
			}
			if(extras.containsKey("RESERVE_DATA")) {
				
				String jsonString = extras.getString("RESERVE_DATA");
				// Invalid JSON is logged and m_ReservedJsonData stays null.
				if(jsonString != null && !jsonString.isEmpty()){
					try {
						m_ReservedJsonData = new JSONObject(jsonString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		RippleView title = (RippleView)findViewById(R.id.title);
		title.setText(m_strCase + " eKYC " + getString(R.string.txt_reverification));
		title.setTypeface(m_TypeaFace_Bold);
		
		if(m_LstAgent == null){
			m_LstAgent = new ArrayList<String>();
		}
		if(m_LstSubscriber == null){
			m_LstSubscriber = new ArrayList<String>();
		}

		m_LstUser = new ArrayList<String>();
		
		final Calendar c = Calendar.getInstance();
		
		m_nYear = c.get(Calendar.YEAR);
		m_ncurrentYr = c.get(Calendar.YEAR);
		m_nMonth = c.get(Calendar.MONTH) + 1;
		m_nDay = c.get(Calendar.DAY_OF_MONTH);
		
		mAsyncTaskManager = new AsyncTaskManager(this, this);
    	// getLastNonConfigurationInstance returns null on a fresh start, and after a configuration
    	// change it returns the retained object.
    	mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

		m_et_Agent_Aadhar_No = (AutoCompleteTextView)findViewById(R.id.et_auth_agent_aadhar);
		m_et_Agent_Aadhar_No.setTypeface(m_TypeaFace_Light);

		m_et_Sub_Aadhar_No = (EditText)findViewById(R.id.et_Sub_aadhar);
		m_et_Sub_Aadhar_No.setTypeface(m_TypeaFace_Light);

		m_iv_AgentFinger = (ImageView)findViewById(R.id.image_agent);
		m_iv_SubscriberFinger = (ImageView)findViewById(R.id.image_subscriber);
		
		m_iv_SubscriberFinger.setVisibility(View.GONE);
		
		m_Auto_DeviceType = (AutoCompleteTextView)findViewById(R.id.device_type);
		m_Auto_DeviceType.setTypeface(m_TypeaFace_Light);
		// TYPE_NULL keeps the keyboard away, so the device type can only come from the dropdown.
		m_Auto_DeviceType.setInputType(InputType.TYPE_NULL);
		m_Auto_DeviceType.setText(m_strDeviceType);

		// Only the agent case shows the agent views. Every other case, null included, shows the
		// subscriber views and hides the device picker.
		if(m_strCase != null && m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1)))
		{
			m_et_Agent_Aadhar_No.setVisibility(View.VISIBLE);
			m_et_Sub_Aadhar_No.setVisibility(View.GONE);

			m_iv_AgentFinger.setVisibility(View.VISIBLE);
			m_iv_SubscriberFinger.setVisibility(View.GONE);
		}
		else
		{
			m_et_Agent_Aadhar_No.setVisibility(View.GONE);
			m_et_Sub_Aadhar_No.setVisibility(View.VISIBLE);

			m_iv_AgentFinger.setVisibility(View.GONE);
			m_iv_SubscriberFinger.setVisibility(View.VISIBLE);
			m_Auto_DeviceType.setVisibility(View.GONE);
			
		}
		
		// With flag "1" and a saved userName1, the agent field is filled and hidden, so capture
		// and authenticate use that value.
		if(strAadharLoginFlag.equalsIgnoreCase("1")){
			String strUserName = m_appSettings.getAppSetting("userName1");
			if(!strUserName.isEmpty()){
				m_et_Agent_Aadhar_No.setText(strUserName);
				m_et_Agent_Aadhar_No.setVisibility(View.GONE);
			}
		}
		
		
		m_RippleAuthCapture = (RippleView)findViewById(R.id.text_capture);
		m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
		m_RippleAuthCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Authenticate is switched off at every capture attempt and on every device change
				// (see onItemClick).
				m_RippleAuthenticate.setEnabled(false);

				m_strDeviceType = m_Auto_DeviceType.getText().toString();
				
				if(m_bAgent_Auth)
				{
					// When AadharMaxLimit is unset the limit is 0, so this check applies to every
					// entry. At or over the limit, only names already in the saved list may be
					// used.
					if(strAadharLoginFlag.equalsIgnoreCase("0")){
						if(m_lstAadharNos.size() >= nAadharMaxLimit){
							String strEnteredAadhar = m_et_Agent_Aadhar_No.getText().toString().trim();
							if(!m_lstAadharNo_Names.contains(strEnteredAadhar)){
								m_alert.showToast("You have 5 agents registered please delete staff who have left to add a new person");
								return;
							}
						}
					}
					
					// If the field holds a stored reference name, its mapped number is used.
					// Otherwise the typed text is taken as the number itself.
					String strAgentAadharNo = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
					
					if(strAgentAadharNo != null){
						int nLen = strAgentAadharNo.length();
						
						// Accepted lengths are exactly 12, or 16 and above. Only 12-character
						// values get the Verhoeff checksum check.
						if(nLen == 12 || (nLen >= 16)){
							if(nLen == 12){
								if(!VerhoeffAlgorithm.validateVerhoeff(strAgentAadharNo)){
									m_et_Agent_Aadhar_No.setText("");
									m_alert.showToast(getResources().getString(R.string.txt_valid_adar));
									return;
								}
							}
							
							// Morpho and Datamini share the Morpho capture. Any other unlisted
							// type only shows a toast.
							if(!m_strDeviceType.equalsIgnoreCase("Morpho") && !m_strDeviceType.equalsIgnoreCase("Datamini")){
								if(m_strDeviceType.equalsIgnoreCase("SecuGen")){
									try {
										
										// Cleared before each capture so that data from an earlier
										// capture is not left in place.
										mstrPidDataXML = "";
										captureSecugenFinger();
									}catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Startek")){
									try {
										
										mstrPidDataXML = "";
										captureStartekFinger(generateStartekPidOpt(capture_finger));
									}catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Evolute")){
									try {
										
										// Reuses the open Bluetooth streams when connected.
										// Without a comm object it connects to the saved
										// MacAddress. mGP and m_strMacAddress are assigned near
										// the end of onCreate, which has returned before any click
										// arrives.
										if (mGP.mBTcomm != null)
										{
											if (mGP.mBTcomm.isConnect()) {
												
												outputStream = BluetoothComm.mosOut;
												inputstream = BluetoothComm.misIn;
												fps=new FPS(Dashboard.impressSetUp, outputStream, inputstream);
												new FpsImagecompressed().execute(0);
											}
										}
										else
										{
											if(!m_strMacAddress.equalsIgnoreCase(""))
											{
												new connSocketTask().execute(m_strMacAddress);
											}
											else
											{
												Toast.makeText(getApplicationContext(),"Please select Bluetooth device in Settings screen",
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Mantra")){
									try {
										
										mstrPidDataXML = "";
										getMantraFingerCapture();
									}catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Precision")){
									try {

										mstrPidDataXML = "";
										capturePrecisionFinger();
									}catch (Exception e) {
										CaughtException(e);
									}
								}else{
									m_alert.showToast(getResources().getString(R.string.txt_fpdevice));
								}
							}else{
								try {
									
									mstrPidDataXML = "";
									captureMorphoFinger();
								}catch (Exception e) {
									CaughtException(e);
								}
							}
						}else{
							m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
						}
					}else{
						
						// The typed text is not trimmed here, unlike the subscriber branch, so
						// surrounding spaces count toward the length.
						int nLen =  m_et_Agent_Aadhar_No.getText().toString().length();
						if(nLen == 12 || (nLen >= 16)){
						
							if(nLen == 12){
								if(!VerhoeffAlgorithm.validateVerhoeff(m_et_Agent_Aadhar_No.getText().toString())){
									m_et_Agent_Aadhar_No.setText("");
									m_alert.showToast(getResources().getString(R.string.txt_valid_adar));
									return;
								}
							}
							
							if(!m_strDeviceType.equalsIgnoreCase("Morpho") && !m_strDeviceType.equalsIgnoreCase("Datamini")){
								if(m_strDeviceType.equalsIgnoreCase("SecuGen")){
									try {
										
										mstrPidDataXML = "";
										captureSecugenFinger();
									}catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Startek")){
									try {
										
										mstrPidDataXML = "";
										captureStartekFinger(generateStartekPidOpt(capture_finger));
									}catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Evolute")){
									try {
										
										if (mGP.mBTcomm != null)
										{
											if (mGP.mBTcomm.isConnect()) {
												
												outputStream = BluetoothComm.mosOut;
												inputstream = BluetoothComm.misIn;
												fps=new FPS(Dashboard.impressSetUp, outputStream, inputstream);
												new FpsImagecompressed().execute(0);
											}
										}
										else 
										{
											if(!m_strMacAddress.equalsIgnoreCase(""))
											{
												new connSocketTask().execute(m_strMacAddress);
											}
											else
											{
												Toast.makeText(getApplicationContext(),"Please select Bluetooth device in Settings screen",
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Mantra")){
									try {
										
										mstrPidDataXML = "";
										getMantraFingerCapture();
									} catch (Exception e) {
										CaughtException(e);
									}
								}else if(m_strDeviceType.equalsIgnoreCase("Precision")){
									try {

										mstrPidDataXML = "";
										capturePrecisionFinger();
									}catch (Exception e) {
										CaughtException(e);
									}
								}else{
									m_alert.showToast(getResources().getString(R.string.txt_fpdevice));
								}
							}else{
								try {
									
									mstrPidDataXML = "";
									captureMorphoFinger();
								}catch (Exception e) {
									CaughtException(e);
								}
							}
						}else{
							m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
						}
					}
				}else{

					// The subscriber path does not run the Verhoeff check; only the length rule
					// applies.
					int nLen =  m_et_Sub_Aadhar_No.getText().toString().trim().length();
					
					if(nLen == 12 || (nLen >= 16)){
						if(!m_strDeviceType.equalsIgnoreCase("Morpho") && !m_strDeviceType.equalsIgnoreCase("Datamini")){
							if(m_strDeviceType.equalsIgnoreCase("SecuGen")){
								try {
									
									mstrPidDataXML = "";
									captureSecugenFinger();
								}catch (Exception e) {
									CaughtException(e);
								}
							}else if(m_strDeviceType.equalsIgnoreCase("Startek")){
								try {
									
									mstrPidDataXML = "";
									captureStartekFinger(generateStartekPidOpt(capture_finger));
								}catch (Exception e) {
									CaughtException(e);
								}
							}else if(m_strDeviceType.equalsIgnoreCase("Evolute")){
								try {
									
									if (mGP.mBTcomm != null)
									{
										if (mGP.mBTcomm.isConnect()) {
											
											outputStream = BluetoothComm.mosOut;
											inputstream = BluetoothComm.misIn;
											fps=new FPS(Dashboard.impressSetUp, outputStream, inputstream);
											new FpsImagecompressed().execute(0);
										}
									} else {
										if(!m_strMacAddress.equalsIgnoreCase(""))
										{
											new connSocketTask().execute(m_strMacAddress);
										}
										else
										{
											Toast.makeText(getApplicationContext(),"Please select Bluetooth device in Settings screen",
													Toast.LENGTH_LONG).show();
										}
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(m_strDeviceType.equalsIgnoreCase("Mantra")){
								try {
									
									mstrPidDataXML = "";
									getMantraFingerCapture();
								} catch (Exception e) {
									CaughtException(e);
								}
							}else if(m_strDeviceType.equalsIgnoreCase("Precision")){
								try {

									mstrPidDataXML = "";
									capturePrecisionFinger();
								}catch (Exception e) {
									CaughtException(e);
								}
							}else{
								m_alert.showToast(getResources().getString(R.string.txt_fpdevice));
							}
						}else{
							try {
								
								mstrPidDataXML = "";
								captureMorphoFinger();
							}catch (Exception e) {
								CaughtException(e);
							}
						}
					}else{
						m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
					}
				}
			}

		});


		m_RippleAuthenticate = (RippleView)findViewById(R.id.text_authenticate);
		m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
		m_RippleAuthenticate.setEnabled(false);
		m_RippleAuthenticate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{

				try
				{
					if(m_bAgent_Auth)
					{	
						
						// Resolves the number the same way as capture, by reference name first and
						// raw text second, and applies the same length rule before the network
						// call.
						String strAgentAadharNo = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
						if(strAgentAadharNo != null){
							
							int nLen = strAgentAadharNo.length();
							
							if(nLen == 12 || (nLen >= 16)){
								
								if(NetWorkStatus.getNetWorkStatus())
								{
									Get_EKYC_Details(strAgentAadharNo);
								}else{
									
									m_alert.showToast(getString(R.string.txt_error_server));
								}
							}else{
								
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
							}
						}else{
							
							int nLen =  m_et_Agent_Aadhar_No.getText().toString().length();
							if(nLen == 12 || (nLen >= 16)){
								if(NetWorkStatus.getNetWorkStatus())
								{
									Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
								}else
								{
									m_alert.showToast(getString(R.string.txt_error_server));
								}
							}else
							{
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
							}
						}
						
					}else{

						// The subscriber field holds the masked text set at the end of onCreate,
						// so the length counts the X characters. For example, "XXXXXXXX1234" is
						// 12.
						int nLen =  m_et_Sub_Aadhar_No.getText().toString().length();
						
						if(nLen == 12 || (nLen >= 16))
						{
							if(NetWorkStatus.getNetWorkStatus())
							{
								Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
							}else
							{
								m_alert.showToast(getString(R.string.txt_error_server));
							}
						}else
						{
							m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_uid_vid_length),"3");
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					
				}
			}

		});
		
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	
		//LOAD DEVICE TYPES
		List<String> list = new ArrayList<String>();
		list.add("Morpho");
		list.add("SecuGen");
		list.add("Startek");
		list.add("Mantra");
		list.add("Precision");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, list);
		
		// Suggestions appear after one character; clicks open the full list directly.
		m_Auto_DeviceType.setThreshold(1);
		
		m_Auto_DeviceType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				m_Auto_DeviceType.showDropDown();
				inputManager.hideSoftInputFromWindow(m_Auto_DeviceType.getWindowToken(), 0);
			}
		});
		
		m_Auto_DeviceType.setAdapter(dataAdapter);
		m_Auto_DeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				m_strDeviceType = (String)parent.getItemAtPosition(position);
				
				// Resets the fingerprint image to the placeholder, so an image from the previous
				// device is not shown against the new one.
				Bitmap finger_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint);
                
				if(m_bAgent_Auth){
					m_iv_AgentFinger.setImageBitmap(finger_bitmap);
				}else{
					m_iv_SubscriberFinger.setImageBitmap(finger_bitmap);
				}
				
				m_RippleAuthenticate.setEnabled(false);
				
				LoadFingerPrintScanner(m_strDeviceType);
			}
			
		});

		mMaxTemplateSize = new int[1];
		
		// One try covers all three settings. A parse failure in any of them skips the rest,
		// including setting up the adapter and the field listeners.
		try
		{
			String strAadharNo = m_appSettings.getAppSetting("AadharNumbers");
			JSONArray jsonArray = new JSONArray(strAadharNo);
			int nLen = jsonArray.length();
			
			String str_Temp;
			for (int i = 0; i < nLen; i++) {
				str_Temp = jsonArray.getString(i);
				m_lstAadharNos.add(str_Temp);
				m_lstOriginalAadharNos.add(str_Temp);
			}
			
			
			strAadharNo = m_appSettings.getAppSetting("Aadhaar_datalist");
			jsonArray = new JSONArray(strAadharNo);
			
			nLen = jsonArray.length();
			
			for (int i = 0; i < nLen; i++) {
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				str_Temp = jsonObject.getString("AadharNumber");
				String str_AadharName = jsonObject.getString("ReferenceName");
				// Entries with an empty ReferenceName are left out of both the map and the name
				// list. A repeated name is added to the list twice, but the map keeps only the
				// last number.
				if(!str_AadharName.equalsIgnoreCase("")){
					m_hashMap_Aadhar_Data.put(str_AadharName, str_Temp);
					m_lstAadharNo_Names.add(str_AadharName);
				}
				
			}
			
			strAadharNo = m_appSettings.getAppSetting("CIRCLE_STATES");
			jsonArray = new JSONArray(strAadharNo);
			nLen = jsonArray.length();

			for (int i = 0; i < nLen; i++) {
				str_Temp = jsonArray.getString(i);
				m_lstCircle_States.add(str_Temp);
			}
			
			m_AadharNosAdapter = new ListAdapter(EKYCVerification.this, R.layout.auto_row, m_lstAadharNo_Names);
			m_et_Agent_Aadhar_No.setAdapter(m_AadharNosAdapter);
			m_et_Agent_Aadhar_No.setThreshold(1);
			
			// At or above the limit, typing is switched off and the agent can only be picked from
			// the dropdown.
			if(m_lstAadharNos.size() >= nAadharMaxLimit){
				m_et_Agent_Aadhar_No.setInputType(InputType.TYPE_NULL);
			}
			
			m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					m_et_Agent_Aadhar_No.showDropDown();
					// Returning false lets the field still handle the touch normally after the
					// dropdown opens.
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
					
					// The adapter is filtered on the text both before and after each change, so
					// the dropdown follows the latest input.
					m_AadharNosAdapter.filter(m_et_Agent_Aadhar_No.getText().toString());
					m_et_Agent_Aadhar_No.showDropDown();
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					m_AadharNosAdapter.filter(m_et_Agent_Aadhar_No.getText().toString());
					m_et_Agent_Aadhar_No.showDropDown();
				}
			});
	        
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		m_applicationContext = this;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
		m_strMacAddress = prefs.getString("MacAddress", "");
		
		 // Get the GlobalVar application
		mGP = ((GlobalPool) (getApplicationContext()));
		
		if(!m_bAgent_Auth){
			
			// Masks all but the characters from index 8 on. For example, a 12-digit number shows 8
			// X's and its last 4 digits. This needs SUB_AADAHR_NO to be present with at least 8
			// characters.
			String strSubAadharno = "XXXXXXXX" + mstrSubAadharNo.substring(8);
			m_et_Sub_Aadhar_No.setText(strSubAadharno);
			// Disabled so the subscriber number cannot be changed, only captured and
			// authenticated.
			m_et_Sub_Aadhar_No.setEnabled(false);
		}
	}
	
}

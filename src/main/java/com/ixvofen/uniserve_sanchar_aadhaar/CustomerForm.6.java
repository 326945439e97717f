package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import biz.garretec.mrzrecognitiondemo.CameraView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity for the customer form across its tabs: authentication, declaration and attachments. It
 * receives background task results through ITaskCompleteListener and fingerprint capture callbacks
 * through the Morpho AuthBfdCap interface.
 */
@SuppressWarnings("deprecation")
public class CustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap {

	MorphoTabletFPSensorDevice fpSensorDevice;
	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<Integer, Object> m_hmFomIDs;

	Hashtable<String, String> m_htImages, m_htFormImages;

	HashMap<String, String> m_hshValues;
	Hashtable<String, String> m_htCsvData;

	String  m_NewAddImgNames;
	int  m_nYear,m_nCase,m_nMonth, m_nDay;
	int m_ncurrentYr, m_nAge, m_nDisplayWidth, m_nDisplayHeight;
	boolean m_bAgent_Auth, m_bSub_Dec;
	LinearLayout m_ScrollView, m_ScrollView1;
	TextView m_tv_DeclAdharValue;
	EditText m_et_Sub_Aadhar_No;
	// shared
	private AsyncTaskManager mAsyncTaskManager;
	// Typeface
	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;

	int m_nWidth, m_nHeight;
	LinkedHashMap<String, DatePicker> m_hshDatePickerViews;
	List<String> m_lstDateFields;
	List<String> m_lstFPImages,m_strDeciFields;

	// Alerts
	Dialog m_Progressdialog;
	AlertClass m_alert;

	Intent intent;

	// layout
	LinearLayout	ll_AuthHead, ll_ekycAttachments,ll_AuthAadhar,
			ll_Attach_ekyc_Subphoto, ll_Attach__ekyc_attachPOI,ll_MRZ,
			ll_Attach_ekyc_attachPOA, ll_Attach_eyc_CAF,
			ll_Attach_eyc_Agntphoto,ll_Receipt_Gen,ll_Attach_Receipt_Gen;
	RippleView m_RippleSubscriber, m_RippleAgent, m_RippleAuthenticate,
			m_RippleAuthCapture, m_RippleSubBack, m_RippleSubNext,
			m_RippleDeclBack, m_RippleDeclSubmit, m_RippleDeclCapture,
			m_RippleQRCode, m_RippleMRZ, m_RippleAttach_Gen_Receipt,
			m_RippleAttachBack, m_RippleAttachSubmit,m_Ripple_payment,m_Ripple_Decpayment;

	EditText m_et_AuthAadhar, m_et_Agent_Aadhar_No;

	TableLayout m_TableLayout,m_TableLayout1;
	TabHost m_TabHost;

	CheckBox m_cb_UIDAI, m_cb_BIO, m_cb_SIM;

	TextView tv_AuthCapture;
	
	ImageView m_iv_AgentFinger,m_iv_SubscriberFinger,m_iv_DeclSubscriber;

	ArrayList<String> m_strSimNumLstValues;
	List<String> m_strLstSimNumbers, m_strLstNewImages;
	List<String> m_AutoVieWAcceptAll, m_lstLovstest, m_lstMandatoryImages;
	List<String> m_lstChildImages, m_lstChildImagesDiscard, m_monthsList;
	List<Integer> m_lstErrorFields;
	List<HashMap<String, String>> m_LstConnections;
	String m_strURL, m_strSimNumber, m_strMobileNo, m_strUniqueSim;

	// XML parsing
	XMLParser m_parser;
	NodeList m_nodeList;

	HashMap<String, String> m_hshImageSize, m_hshFieldReqired,
			m_hshMinLengthMsg, m_hshFieldRequiredMsg;
	HashMap<String, Integer> m_hshFieldMinLength, m_hshFieldMaxLength;
	LinkedHashMap<String, String> m_hshcomboVisibleItems, m_hshcomboHideItems,
			m_hshLGAFields, m_hshStoreToLoad;
	LinkedHashMap<String, File> m_hshPdfPaths;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details, m_HashPdfImage_Details;
	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;
	LinkedHashMap<String, Object> m_ValidationMap;
	Drawable m_edit_ArrowDown;

	/* Initializing Values */
	public void initialize() {
		// m_strTypeShowFields must be non-null before this runs. A throw from contains() skips
		// every later step in this try block.
		try {
			m_appSettings = new AppSettings(CustomerForm.this);
			String strTitle = "";

			TextView title = (TextView) findViewById(R.id.title);
			// Only the first matching type sets the title, so the order of these checks decides
			// the result. A value containing none of them gets the generic connection title.
			if(m_strTypeShowFields.contains("PREPAID_MNP"))
				strTitle = getString(R.string.txt_mnp_prepaid);
			else if(m_strTypeShowFields.contains("POSTPAID_MNP"))
				strTitle = getString(R.string.txt_mnp_postpaid);
			else if(m_strTypeShowFields.contains("PREPAID_TO"))
				strTitle = getString(R.string.txt_Mig_Pre_to_Post);
			else if(m_strTypeShowFields.contains("POSTPAID_TO"))
				strTitle = getString(R.string.txt_Mig_Post_to_Pre);
			else
				strTitle = getString(R.string.txt_connection);

			title.setText(strTitle);
			title.setTypeface(m_TypeaFace_Light);

			// txt_cancel
			RippleView m_RippleCancel = (RippleView) findViewById(R.id.text_cancel);
			m_RippleCancel.setTypeface(m_TypeaFace_Light);
			m_RippleCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					showAlert("", getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));

				}
			});
			// txt_save
			RippleView m_RippleSave = (RippleView) findViewById(R.id.text_save);
			m_RippleSave.setTypeface(m_TypeaFace_Light);
			m_RippleSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					 saveAsDraft1(false);

				}
			});

			// Case 0 has no save or cancel actions. The divider and both buttons are hidden.
			if(m_nCase == 0){
				findViewById(R.id.view1).setVisibility(View.GONE);
				m_RippleSave.setVisibility(View.GONE);
				m_RippleCancel.setVisibility(View.GONE);
			}
			// tab user capture
			tv_AuthCapture = (TextView) findViewById(R.id.text_auth_sub);
			tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
			tv_AuthCapture.setTypeface(m_TypeaFace_Light);

			m_RippleAgent = (RippleView) findViewById(R.id.text_agent);
			m_RippleAgent.setTypeface(m_TypeaFace_Bold);
			m_RippleAgent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Listeners read other fields only when clicked. Views assigned further down,
					// including ll_AuthHead after the try block, are in place before any click.
					m_bAgent_Auth = true;

					m_RippleAgent.setTypeface(m_TypeaFace_Bold);

					m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
					
					m_RippleAgent.setTextColor(getResources().getColor(
							R.color.white));
					m_RippleSubscriber.setTextColor(getResources().getColor(
							R.color.black));

					ll_AuthHead
							.setBackgroundResource(R.drawable.agent_authentication);
					m_et_AuthAadhar.setVisibility(View.GONE);
					ll_AuthAadhar.setVisibility(View.VISIBLE);
					m_iv_AgentFinger.setVisibility(View.VISIBLE);
					m_iv_SubscriberFinger.setVisibility(View.GONE);
					// Every switch between agent and subscriber disables Authenticate again.
					// Nothing in this method enables it.
					m_RippleAuthenticate.setEnabled(false);
					tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
				}
			});

			m_RippleSubscriber = (RippleView) findViewById(R.id.text_subscriber);
			m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
			m_RippleSubscriber.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The subscriber role is reachable only once m_bagentAuthentication is set.
					// Until then the click only shows an alert.
					if (m_bagentAuthentication) {
						m_bAgent_Auth = false;
						m_RippleAgent.setTypeface(m_TypeaFace_Light);
						m_RippleSubscriber.setTypeface(m_TypeaFace_Bold);
						m_RippleAgent.setTextColor(getResources().getColor(R.color.black));
						m_RippleSubscriber.setTextColor(getResources().getColor(R.color.white));
						
						ll_AuthHead.setBackgroundResource(R.drawable.subscribe_authentication);
						m_et_AuthAadhar.setVisibility(View.VISIBLE);
						ll_AuthAadhar.setVisibility(View.GONE);
						m_iv_AgentFinger.setVisibility(View.GONE);
						m_iv_SubscriberFinger.setVisibility(View.VISIBLE);
						m_RippleAuthenticate.setEnabled(false);
						tv_AuthCapture.setText(getString(R.string.txt_place_fin_decl));
					} else{
						m_alert.AppAlert("Message", "Please do Agent Authentication first", "3");
					}
				}
			});
			m_et_Agent_Aadhar_No = (EditText) findViewById(R.id.et_auth_agent_aadhar);
			// This finds the same view as m_et_AuthAadhar below (R.id.et_Sub_aadhar). Hiding or
			// showing one hides or shows the other.
			m_et_Sub_Aadhar_No = (EditText) findViewById(R.id.et_Sub_aadhar);

			String strAadhar = "";
			
					strAadhar = m_appSettings.getAppSetting("AadharNumber")
							.toString();
			
			m_et_Agent_Aadhar_No.setText(strAadhar);
			String userName=m_appSettings.getAppSetting("userName");

			// The e-KYC login flag is stored under a key equal to the user name. The agent Aadhaar
			// field is locked only when that value is "true", ignoring case. Empty or any other
			// value leaves it editable.
			String ekycLoginStatus=m_appSettings.getAppSetting(userName);

			if(!ekycLoginStatus.equalsIgnoreCase(""))
				if(ekycLoginStatus.equalsIgnoreCase("true"))
					m_et_Agent_Aadhar_No.setEnabled(false);

			m_RippleAuthCapture = (RippleView) findViewById(R.id.text_capture);
			m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
			m_RippleAuthCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Capture runs only with a sensor connected. The current role picks which
					// ImageView the sensor draws the fingerprint into.
					if( isDeviceConnected())
					{

						if (m_bAgent_Auth)
							fpSensorDevice
									.setViewToUpdate(m_iv_AgentFinger);
						else
							fpSensorDevice
									.setViewToUpdate(m_iv_SubscriberFinger);

						// A failed start is only logged. The user gets no message.
						try {
							fpSensorDevice.startCapture();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			});

			m_RippleAuthenticate = (RippleView) findViewById(R.id.text_authenticate);
			m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
             // Starts disabled, so the button does nothing until it is re-enabled.
             m_RippleAuthenticate.setEnabled(false);
			m_RippleAuthenticate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					try {
						if (m_bAgent_Auth) {

							// Only emptiness is checked here. The number is sent to
							// Get_EKYC_Details without any length or digit check.
							if (m_et_Agent_Aadhar_No.getText().toString()
									.length() > 0) {
								if (NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(
											m_et_Agent_Aadhar_No.getText().toString());
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else {
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");

							}
						} else {

							if (m_et_Sub_Aadhar_No.getText().toString().length() > 0) {
								if (NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(
											m_et_Sub_Aadhar_No.getText().toString());
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else {
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");

							}
						}
					} catch (Exception e) {
					
						e.printStackTrace();
					}
				}
			});

			ll_AuthAadhar = (LinearLayout) findViewById(R.id.ll_auth_adhar);

			m_et_AuthAadhar = (EditText) findViewById(R.id.et_Sub_aadhar);
			m_et_AuthAadhar.setTypeface(m_TypeaFace_Light);
			// Hidden at start because the form opens in agent mode. Only the subscriber tab makes
			// it visible.
			m_et_AuthAadhar.setVisibility(View.GONE);

			TextView tv_AuthSubAadhar = (TextView) findViewById(R.id.text_auth_aadhar);
			tv_AuthSubAadhar.setTypeface(m_TypeaFace_Light);

			
			m_iv_AgentFinger = (ImageView) findViewById(R.id.image_agent);
			
			m_iv_SubscriberFinger = (ImageView) findViewById(R.id.image_subscriber);
			m_iv_SubscriberFinger.setVisibility(View.GONE);
			
			m_RippleSubBack = (RippleView) findViewById(R.id.btn_sub_back);
			m_RippleSubBack.setTypeface(m_TypeaFace_Light);
			m_RippleSubBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					showAlert("", getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));

				}
			});

			m_RippleSubNext = (RippleView) findViewById(R.id.btn_sub_next);
			m_RippleSubNext.setTypeface(m_TypeaFace_Light);
			m_RippleSubNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				
				 // Tab 1 is reachable from here only when ValidateFormFields() returns true.
				 if (ValidateFormFields()) {

					m_TabHost.setCurrentTab(1);  }

				}
			});

			// Declaration Tab
			m_RippleDeclCapture = (RippleView) findViewById(R.id.text_decl_capture);
			m_RippleDeclCapture.setTypeface(m_TypeaFace_Light);
			m_RippleDeclCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The flag is set before the device check. It stays true even when no sensor
					// is connected and no capture starts.
					m_bSub_Dec = true;
					if (isDeviceConnected()) {
						fpSensorDevice
								.setViewToUpdate(m_iv_DeclSubscriber);

						try {
							fpSensorDevice.startCapture();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			m_RippleDeclBack = (RippleView) findViewById(R.id.btn_del_back);
			m_RippleDeclBack.setTypeface(m_TypeaFace_Light);
			m_RippleDeclBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					m_TabHost.setCurrentTab(0);

				}
			});

			m_RippleDeclSubmit = (RippleView) findViewById(R.id.btn_decl_submit);
			m_RippleDeclSubmit.setTypeface(m_TypeaFace_Light);
			// Disabled at start; this method never enables it.
			m_RippleDeclSubmit.setEnabled(false);
			m_RippleDeclSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
					
						upload_to_Unipac();
						

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// for Attachments
			m_RippleQRCode = (RippleView) findViewById(R.id.btn_sub_qr);
			m_RippleQRCode.setTypeface(m_TypeaFace_Light);
			m_RippleQRCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent intent = new Intent(getApplicationContext(),
							CameraTestActivity.class);
					// Request code 11 marks the QR scan result. onActivityResult must check the
					// same number.
					startActivityForResult(intent, 11);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
			
			m_RippleMRZ = (RippleView) findViewById(R.id.btn_sub_mrz);
			m_RippleMRZ.setTypeface(m_TypeaFace_Light);
			m_RippleMRZ.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(CustomerForm.this, CameraView.class);
				    // Request code 20 marks the MRZ scan result. It must stay distinct from the QR
				    // code's 11.
				    startActivityForResult(intent,20);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});

			m_RippleAttachBack = (RippleView) findViewById(R.id.btn_Attach_back);
			m_RippleAttachBack.setTypeface(m_TypeaFace_Light);
			m_RippleAttachBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Goes back to tab 0, the same as the declaration Back button.
					m_TabHost.setCurrentTab(0);

				}
			});

			m_RippleAttachSubmit = (RippleView) findViewById(R.id.btn_Attach_submit);
			m_RippleAttachSubmit.setTypeface(m_TypeaFace_Light);
			m_RippleAttachSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					upload_to_Unipac();
				}
			});

			// Generate Receipt
			m_RippleAttach_Gen_Receipt = (RippleView) findViewById(R.id.btn_Attach_Gen_Receipt);
			m_RippleAttach_Gen_Receipt.setTypeface(m_TypeaFace_Light);
			m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
			m_RippleAttach_Gen_Receipt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				
					// A receipt needs both a SIM number and a mobile number. A null or empty value
					// in either shows the alert.
					if(m_strSimNumber != null && m_strSimNumber.length() > 0 && m_strMobileNo != null && m_strMobileNo.length() > 0)
						printReceipt();
						else
					m_alert.AppAlert("Message", "Please select Mobile No", "3");
				}
			});
		

			// For Summary
			RippleView m_RippleSummary = (RippleView) findViewById(R.id.btn_Summary);
			m_RippleSummary.setTypeface(m_TypeaFace_Light);
			m_RippleSummary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
						Show_Summay_Dialog();

				}
			});
			
			RippleView m_RippleSummary1 = (RippleView) findViewById(R.id.btn_Dec_Summary);
			m_RippleSummary1.setTypeface(m_TypeaFace_Light);
			m_RippleSummary1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
						Show_Summay_Dialog();

				}
			});

			ll_MRZ = (LinearLayout) findViewById(R.id.ll_mrz);
			
			m_tv_DeclAdharValue = (TextView) findViewById(R.id.text_decl_aadhar_value);
			m_tv_DeclAdharValue.setTypeface(m_TypeaFace_Bold);

			TextView tv_DeclAadhar = (TextView) findViewById(R.id.text_decl_aadhar);
			tv_DeclAadhar.setTypeface(m_TypeaFace_Light);

			TextView tv_DeclSubscriber = (TextView) findViewById(R.id.text_decl_sub);
			tv_DeclSubscriber.setTypeface(m_TypeaFace_Light);
			
			m_iv_DeclSubscriber = (ImageView) findViewById(R.id.image_decl_subscriber);

			m_cb_UIDAI = (CheckBox) findViewById(R.id.check_uida);
			m_cb_UIDAI.setTypeface(m_TypeaFace_Light);

			m_cb_BIO = (CheckBox) findViewById(R.id.check_bio);
			m_cb_BIO.setTypeface(m_TypeaFace_Light);

			m_cb_SIM = (CheckBox) findViewById(R.id.check_sim);
			m_cb_SIM.setTypeface(m_TypeaFace_Light);

			final Calendar c = Calendar.getInstance();
			m_nYear = c.get(Calendar.YEAR);
			m_ncurrentYr = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based. Adding 1 gives 1 to 12, so March becomes 3.
			m_nMonth = c.get(Calendar.MONTH) + 1;
			m_nDay = c.get(Calendar.DAY_OF_MONTH);

			m_ScrollView = (LinearLayout) findViewById(R.id.ll_Data);
			m_ScrollView.setBackgroundResource(R.color.transperant);
			m_ScrollView.setPadding(7, 5, 0, 5);
			  
			  m_ScrollView1 = (LinearLayout) findViewById(R.id.llAttachments);
			  m_ScrollView1.setBackgroundResource(R.color.transperant);
			  m_ScrollView1.setPadding(7, 5, 0, 5);

			ll_ekycAttachments = (LinearLayout) findViewById(R.id.ll_ekycAttachments);
			ll_Attach_ekyc_Subphoto = (LinearLayout) findViewById(R.id.ll_ekyc_attach_sub_photo);
			ll_Attach__ekyc_attachPOI = (LinearLayout) findViewById(R.id.ll_ekyc_attachPOI);
			ll_Attach_ekyc_attachPOA = (LinearLayout) findViewById(R.id.ll_ekyc_attachPOA);
			ll_Attach_eyc_CAF = (LinearLayout) findViewById(R.id.ll_Attach_eyc_CAF);
			ll_Attach_eyc_Agntphoto = (LinearLayout) findViewById(R.id.ll_ekyc_attach_agent_photo);
			ll_Receipt_Gen =(LinearLayout)findViewById(R.id.ll_Receipt_Gen);
			ll_Attach_Receipt_Gen =(LinearLayout) findViewById(R.id.ll_Attach_Receipt_Gen);
			m_LstConnections = new ArrayList<HashMap<String, String>>();
			
			// Any non-zero case hides the e-KYC attachments. Case 1 also hides every
			// receipt-generation view.
			if (m_nCase != 0) {
				ll_ekycAttachments.setVisibility(View.GONE);
	             if(m_nCase == 1)
	             {
	            	 ll_Receipt_Gen.setVisibility(View.GONE);
					 ll_Attach_Receipt_Gen.setVisibility(View.GONE);
					 m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
				}
				
	            }

			m_TableLayout = new TableLayout(getApplicationContext());
			m_TableLayout1 =new TableLayout(getApplicationContext());
			m_dbHandler = new DBHandler(CustomerForm.this);
			m_hmForm = new LinkedHashMap<String, Object>();
			m_strLstNewImages = new ArrayList<String>();
			m_lstFPImages = new ArrayList<String>();
			m_htImages = new Hashtable<String, String>();
			m_htFormImages = new Hashtable<String, String>();
			m_hshValues = new HashMap<String, String>();
			m_htCsvData = new Hashtable<String, String>();
			m_lstLovstest = new ArrayList<String>();
			m_lstErrorFields = new ArrayList<Integer>();
			m_lstMandatoryImages = new ArrayList<String>();
			// Web service urls
			 m_strURL = m_appSettings.getAppSetting("OnboardURL");
			m_AutoVieWAcceptAll = new ArrayList<String>();

			m_hmFomIDs = new LinkedHashMap<Integer, Object>();
			m_nAge = 10;
			m_lstChildImages = new ArrayList<String>();
			m_lstChildImagesDiscard = new ArrayList<String>();
			
			m_strLstSimNumbers = m_dbHandler.getExistingSimNumbers();
			m_strSimNumLstValues = new ArrayList<String>();
			
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			m_NewAddImgNames = sharedPreferences.getString("ImagesNames", "");		


			Log.i("iAutoSimNo", m_strUniqueSim);

			mAsyncTaskManager = new AsyncTaskManager(CustomerForm.this,
					CustomerForm.this);

			// Reattaches a task retained across a configuration change. It must come after the
			// manager is created. On a fresh start the retained instance is null.
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
			
			Display display = getWindowManager().getDefaultDisplay(); 
			m_nDisplayWidth = display.getWidth();  // deprecated
			m_nDisplayHeight = display.getHeight();  // deprecated

			// dialog for sending SMS
			m_Progressdialog = new Dialog(CustomerForm.this,
					android.R.style.Theme_Translucent);
			m_Progressdialog.setContentView(R.layout.progress_sms);
			m_Progressdialog.setTitle("sending sms");
			// Not cancelable, so Back cannot dismiss it. Only code can close it.
			m_Progressdialog.setCancelable(false);

			m_lstDateFields = new ArrayList<String>();
			m_hshDatePickerViews = new LinkedHashMap<String, DatePicker>();

			m_parser = new XMLParser(getApplicationContext());
			String xml = m_parser.getXml("imageResize.xml");
			Document doc = m_parser.getDomElement(xml); // getting DOM element

			m_nodeList = doc.getElementsByTagName("Node");

			int length = m_nodeList.getLength();
			// Only the first Node whose ImageField is SUBSCRIBER_PHOTO counts; the break stops the
			// scan. "small" (any case) gives 500x500 and any other type gives 1000x1000. With no
			// such node, m_nWidth and m_nHeight keep their previous values.
			for (int i = 0; i < length; i++) {

				Element e2 = (Element) m_nodeList.item(i);

				String fieldname = m_parser.getValue(e2, "ImageField");

				if (fieldname.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
					String strType = m_parser.getValue(e2, "Type");
					if (strType.equalsIgnoreCase("small")) {
						m_nWidth = 500;
						m_nHeight = 500;
					} else {
						m_nWidth = 1000;
						m_nHeight = 1000;
					}

					break;
				}
			}

			m_hshImageSize = new HashMap<String, String>();
			m_hshFieldReqired = new HashMap<String, String>();
			m_hshMinLengthMsg = new HashMap<String, String>();

			m_hshFieldMinLength = new HashMap<String, Integer>();
			m_hshFieldMaxLength = new HashMap<String, Integer>();
			m_hshFieldRequiredMsg = new HashMap<String, String>();
			m_hshcomboVisibleItems = new LinkedHashMap<String, String>();
			m_hshcomboHideItems = new LinkedHashMap<String, String>();
			m_hshLGAFields = new LinkedHashMap<String, String>();
			m_hshStoreToLoad = new LinkedHashMap<String, String>();
			m_alert = new AlertClass(CustomerForm.this);

			m_hshPdfPaths = new LinkedHashMap<String, File>();

			// For images To store in PDf 
			m_HashPdfDemographic_Details = new LinkedHashMap<String, String>();
			m_HashPdfImage_Details = new LinkedHashMap<String, String>();

			// collapse / expand state
			m_hshCollapse_Expand = new LinkedHashMap<String, Boolean>();

			m_ValidationMap = new LinkedHashMap<String, Object>();

			// converting months array of string to list of string
			m_monthsList = Arrays.asList(getResources().getStringArray(
					R.array.MonthCalender));
			m_edit_ArrowDown = getResources().getDrawable(R.drawable.down_arrow);
			// Narrows the drawn arrow by 30 px while keeping its height. An arrow 80 px wide is
			// drawn 50 px wide. One under 30 px wide gets a negative right bound.
			m_edit_ArrowDown.setBounds(0, 0,
					m_edit_ArrowDown.getMinimumWidth()-30,
					m_edit_ArrowDown.getMinimumHeight());
			m_strDeciFields = new ArrayList<String>();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Lower tab
		ll_AuthHead = (LinearLayout) findViewById(R.id.ll_auth_head);
		ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);

		// for PAyment 
		m_Ripple_payment = (RippleView) findViewById(R.id.btn_payment);
                  m_Ripple_payment.setTypeface(m_TypeaFace_Light);
                  m_Ripple_payment.setOnClickListener(new OnClickListener() {
                	  
                	  @Override
                	  public void onClick(View arg0) {
                		  // An empty or null m_total_amount counts as 0. A non-numeric value makes
                		  // Integer.parseInt throw NumberFormatException, which nothing here
                		  // catches.
                		  int nTotalAmount = 0;
                		  if(m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                			  nTotalAmount =  Integer.parseInt(m_total_amount);
                		  
                		  // The charge is the sum of the three amounts. SIM 100, plan 200 and a
                		  // total of "50" give 350.
                		  int payAmount =m_nSimAmount+m_nPlanAmount+ nTotalAmount;
                		  startPayment(getValue("email"), getValue("alt_cont_no"), payAmount);
                	}
				});
                  
                  m_Ripple_Decpayment = (RippleView) findViewById(R.id.btn_Dec_payment);
                  m_Ripple_Decpayment.setTypeface(m_TypeaFace_Light);
                  m_Ripple_Decpayment.setOnClickListener(new OnClickListener() {
                	  
                	  @Override
                	  public void onClick(View arg0) {
                		  // Same amount calculation as the payment button above. Keep the two in
                		  // step.
                		  int nTotalAmount = 0;
                		  if(m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                			  nTotalAmount =  Integer.parseInt(m_total_amount);
                		  
                		 int payAmount =m_nSimAmount+m_nPlanAmount+ nTotalAmount;
                		  startPayment(getValue("email"), getValue("alt_cont_no"), payAmount);
                	}
				});
		// register  Bluetooth Receiver
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// Receives Bluetooth discovery results. Each call registers m_Receiver again. It needs
		// unregisterReceiver before the activity ends, or Android reports a leaked receiver.
		registerReceiver(m_Receiver, filter);
	}


}

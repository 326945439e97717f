package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.google.zxing.integration.android.IntentIntegrator;
import com.cynevio.api.FPS;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,AuthBfdCap,
	SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event{
	private static int capture_finger=1;
	AppSettings m_appSettings;
	DBHandler m_dbHandler;
	LinearLayout m_ScrollView,m_ScrollView1;
	EditText m_et_Sub_Aadhar_No,m_et_Agent_Aadhar_No,m_et_AuthAadhar;
	AutoCompleteTextView m_auto_select_poi,m_auto_select_poa;
	ImageView m_iv_DeclSubscriber, m_iv_AgentFinger, m_iv_SubscriberFinger;
	TableLayout m_TableLayout,m_TableLayout1;
	InputStream inputstream;
	Hashtable<String, String> m_htImages,m_htFormImages,m_htCsvData;
	Intent intent;
	CheckBox chk_poa_same_poi,chk_lr_poa;
	LinkedHashMap<String, Object> m_hmForm,m_ValidationMap;
	HashMap<String, String> m_hshValues,m_hshFieldReqired,m_hshFieldRequiredMsg,m_hshMinLengthMsg,m_hshImageSize;
	HashMap<String, Integer> m_hshFieldMaxLength,m_hshFieldMinLength;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, String> m_hshStoreToLoad,m_hshcomboVisibleItems,m_hshcomboHideItems,m_hshLGAFields;
	LinkedHashMap<String, File> m_hshPdfPaths;
	AlertClass m_alert;

	LinearLayout ll_AuthAadhar, ll_AuthHead,ll_Attach_pwd;
	RippleView m_RippleSubscriber,m_RippleAgent,m_RippleSubNext,m_RippleSubBack,m_RippleQRCode,m_RippleAttachBack,m_RippleAttachSkip,m_RippleAttachSubmit,m_RippleDeclBack,m_RippleDeclSubmit,
        m_RippleAuthCapture,m_RippleAttach_Gen_Receipt,m_RippleAttach_btn_Summary,m_RippleAuthenticate,m_Ripple_payment,
        m_Ripple_Decpayment,m_RippleDeclCapture,m_RippleMRZ;
	
	CheckBox m_chk1,m_chk2,m_cb_UIDAI,m_cb_BIO,m_cb_SIM,mCbDiscounts,mCbDeclDiscounts;
	
	Typeface m_TypeaFace_Bold,m_TypeaFace_Light;

		AutoCompleteTextView auto_lr_poi, auto_lr_poa;
		private AsyncTaskManager mAsyncTaskManager;

		List<HashMap<String, String>> m_LstConnections;
		LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
		List<String> m_AutoVieWAcceptAll, m_monthsList, m_lstChildImages, m_lstChildImagesDiscard;
		String m_NewAddImgNames;
		Dialog m_Progressdialog;
		LinearLayout ll_ekycAttachments,ll_Receipt_Gen,ll_pwd,ll_Attach_Receipt_Gen,ll_MRZ;
		LinkedHashMap<String, String> m_HashPdfImage_Details,m_HashPdfDemographic_Details;
		LinkedHashMap<String, Boolean> m_hshCollapse_Expand;
		Drawable m_edit_ArrowDown;
		LinearLayout ll_attahPOA, ll_attachPOI, ll_lr_poa_front, ll_lr_poi_front,ll_Attach__ekyc_attachPOI,ll_Attach_ekyc_Subphoto,ll_Attach_ekyc_attachPOA,ll_Attach_eyc_CAF,
			ll_Attach_eyc_Agntphoto,ll_attachPOI_back,ll_attachPOA_back,ll_lr_poa_back,ll_lr_poi_back;
		FPS fps;

public void initialize()
{
	// Any exception in this block skips every remaining step up to the catch, such as a malformed
	// CIRCLE_STATES JSON. That includes creating m_alert, m_dbHandler and the field maps.
	// Execution then resumes with the views below the catch.
	try {
	// Must run first, because almost every later step reads a setting through m_appSettings.
	m_appSettings = (new AppSettings(CustomerForm1_KYC.this));
	String s=m_appSettings.getAppSetting("CIRCLE_STATES");
	JSONArray jsnarr=new JSONArray(s);
	int len=jsnarr.length();
	// Entries are appended, not replaced, so calling initialize twice duplicates every state.
	for(int i=0;i<len;i++)
		m_lstCircle_States.add(jsnarr.getString(i));
    
    // These device model names are only ever appended here, so repeated calls add duplicates.
    m_custom_camera_lst.add("Redmi Note 3");
    m_custom_camera_lst.add("P91");
    m_custom_camera_lst.add("Redmi 6A");
    m_custom_camera_lst.add("RMX1851");
    m_custom_camera_lst.add("P100");
    m_custom_camera_lst.add("ONEPLUS A6000");
    m_custom_camera_lst.add("ASUS_Z010D");
    m_custom_camera_lst.add("Redmi 3S");
    m_custom_camera_lst.add("Redmi Note 6 Pro");
    m_custom_camera_lst.add("Redmi 6 Pro");
    m_custom_camera_lst.add("vivo Y31L");
    m_custom_camera_lst.add("BUSH SPIRA D5 Dual Camera");
    m_custom_camera_lst.add("Redmi 7");
    m_custom_camera_lst.add("moto e5 plus");
    m_custom_camera_lst.add("MotoG3");
    m_custom_camera_lst.add("SM-J600G");
    m_custom_camera_lst.add("RMX2185");
    m_custom_camera_lst.add("SM-M307F");
    m_custom_camera_lst.add("CPH2185");
    m_custom_camera_lst.add("SM-M215F");
    m_custom_camera_lst.add("M1906F9SI");
    m_custom_camera_lst.add("CPH2083");
	
	title = (TextView) findViewById(R.id.title);
	if(m_strTypeShowFields.contains("PREPAID_MNP"))
		title.setText(getString(R.string.txt_mnp_prepaid));
	else if(m_strTypeShowFields.contains("POSTPAID_MNP"))
		title.setText(getString(R.string.txt_mnp_postpaid));
	else if(m_strTypeShowFields.contains("PREPAID_TO"))
		title.setText(getString(R.string.txt_Mig_Pre_to_Post));
	else if(m_strTypeShowFields.contains("POSTPAID_TO"))
		title.setText(getString(R.string.txt_Mig_Post_to_Pre));
	else
		title.setText(getString(R.string.txt_connection));
	title.setText(getString(R.string.txt_tab_attach));
	title.setTypeface(m_TypeaFace_Light);
	final RippleView retLL = (RippleView) findViewById(R.id.text_cancel);
	retLL.setTypeface(m_TypeaFace_Light);
	retLL.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {

			showAlert("", getString(R.string.alert_emsg35),getString(R.string.common_save),getString(R.string.btn_discard));

		}
	});
	final RippleView SaveLL = (RippleView) findViewById(R.id.text_save);
	SaveLL.setVisibility(View.GONE);
	SaveLL.setTypeface(m_TypeaFace_Light);
	SaveLL.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {

			showAlert("", "Do you want to skip the images","Skip",getString(R.string.btn_discard));

		}
	});
	if(m_nCase == 0 || m_nCase == 3){findViewById(R.id.view1).setVisibility(View.GONE);
	SaveLL.setVisibility(View.GONE);
	retLL.setVisibility(View.GONE);}
	else{findViewById(R.id.view1).setVisibility(View.GONE);
	retLL.setVisibility(View.GONE);SaveLL.setText("Skip");}
		
		tv_AuthCapture = (TextView) findViewById(R.id.text_auth_sub);
		tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
		tv_AuthCapture.setTypeface(m_TypeaFace_Light);
		m_RippleAgent = (RippleView) findViewById(R.id.text_agent);
		m_RippleAgent.setTypeface(m_TypeaFace_Bold);
		m_RippleAgent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Switching mode disables Authenticate, so a new fingerprint capture is needed
				// before authenticating.
				m_bAgent_Auth = true;

				m_RippleAgent.setTypeface(m_TypeaFace_Bold);
				m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
				m_RippleAgent.setTextColor(getResources().getColor(R.color.white));
				m_RippleSubscriber.setTextColor(getResources().getColor(R.color.black));

				ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);
				m_et_AuthAadhar.setVisibility(View.GONE);
				ll_AuthAadhar.setVisibility(View.VISIBLE);
				m_iv_AgentFinger.setVisibility(View.VISIBLE);
				m_iv_SubscriberFinger.setVisibility(View.GONE);
				m_RippleAuthenticate.setEnabled(false);
				tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
			}

        });
		m_RippleSubscriber = (RippleView) findViewById(R.id.text_subscriber);
		m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
		m_RippleSubscriber.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Subscriber mode is allowed only after agent authentication has succeeded;
				// otherwise the user is told to authenticate the agent first.
				if(m_bagentAuthentication)
				{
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
				}
				else
					m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Please do Agent Authentication first", "3");
			}
        });
		m_et_Agent_Aadhar_No = (EditText) findViewById(R.id.et_auth_agent_aadhar);
		m_et_Sub_Aadhar_No = (EditText) findViewById(R.id.et_Sub_aadhar);
		String strAadharNo = "";
		// A null setting would throw here, before the field is filled.
		strAadharNo = m_appSettings.getAppSetting("AadharNumber").toString();
		m_et_Agent_Aadhar_No.setText(strAadharNo);
		// the per-user setting is keyed by the logged-in user name
		String strUSerNameIs = m_appSettings.getAppSetting("userName");
		strUSerNameIs = m_appSettings.getAppSetting(strUSerNameIs);
		// An empty value means no per-user flag is stored. Only "true" locks the agent Aadhaar
		// field against editing.
		if(!strUSerNameIs.equalsIgnoreCase(""))
		{
			if(strUSerNameIs.equalsIgnoreCase("true")){m_et_Agent_Aadhar_No.setEnabled(false);}
		}
		
		m_RippleAuthCapture = (RippleView) findViewById(R.id.text_capture);
		m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
		m_RippleAuthCapture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
        });
		m_RippleAuthenticate = (RippleView) findViewById(R.id.text_authenticate);
		m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
		m_RippleAuthenticate.setEnabled(false);
		m_RippleAuthenticate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {

					// Uses the agent's or the subscriber's number depending on the selected mode.
					// An empty number raises an alert and no network call is made.
					if(m_bAgent_Auth)
					{
						if (m_et_Agent_Aadhar_No.getText().toString()
								.length() > 0) {

							if (isConnectingToInternet()) {
								Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
							} else {
								m_alert.showToast(getResources().getString(
										R.string.network_off));
							}
						} else {

							m_alert.AppAlert(getResources().getString(
									R.string.txt_Msg), getResources().getString(
									R.string.txt_chck_adar), "3");
						}
					}
					else
					{
						if (m_et_Sub_Aadhar_No.getText().toString()
								.length() > 0) {

							if (isConnectingToInternet()) {
							  Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
							} else {
								m_alert.showToast(getResources().getString(
										R.string.network_off));
							}
						} else {

							m_alert.AppAlert(getResources().getString(
									R.string.txt_Msg), getResources().getString(
									R.string.txt_chck_adar), "3");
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
		m_et_AuthAadhar.setVisibility(View.GONE);
		TextView tv_auth_aadhar = (TextView) findViewById(R.id.text_auth_aadhar);
		tv_auth_aadhar.setTypeface(m_TypeaFace_Light);
		m_iv_AgentFinger = (ImageView) findViewById(R.id.image_agent);
		m_iv_SubscriberFinger = (ImageView) findViewById(R.id.image_subscriber);
		m_iv_SubscriberFinger.setVisibility(View.GONE);

		m_RippleSubBack = (RippleView) findViewById(R.id.btn_sub_back);
		if(m_nCase == 0){m_RippleSubBack.setText(getString(R.string.btn_cancel));}
			
		m_RippleSubBack.setTypeface(m_TypeaFace_Light);
		m_RippleSubBack.setVisibility(View.GONE);
		m_RippleSubBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				System.out.println("clicked");}
				
        });
		m_RippleSubNext = (RippleView) findViewById(R.id.btn_sub_next);
		m_RippleSubNext.setTypeface(m_TypeaFace_Light);
		m_RippleSubNext.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Runs the focus-lost handling of the pan_gir_uid field, if the form contains one.
				View v = m_ScrollView.findViewWithTag("pan_gir_uid");
				
				if(v != null)
					focusListenerInstance.onFocusChange(v, false);
				
			}
        });
		m_RippleDeclCapture = (RippleView) findViewById(R.id.text_decl_capture);
		m_RippleDeclCapture.setTypeface(m_TypeaFace_Light);
		m_RippleDeclCapture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Capture starts only when both declaration boxes are ticked. m_bSub_Dec is set
				// before any device-specific capture begins.
				if(m_chk1.isChecked() && m_chk2.isChecked())
				{
					m_bSub_Dec = true;
					// Device type names are matched ignoring case; an unrecognised type shows a
					// toast and captures nothing.
					if(m_strDeviceType.equalsIgnoreCase("Morpho") || m_strDeviceType.equalsIgnoreCase("Datamini"))
						{

							try {

								// Cleared before each capture so PID data from an earlier capture
								// cannot be taken as this one's result.
								mstrPidDataXML = "";
								captureMorphoFinger();							

							} catch (Exception e) {
								CaughtException(e);
							}
						
						}
						else if(m_strDeviceType.equalsIgnoreCase("SecuGen"))
						{
							try {

								mstrPidDataXML = "";
								captureSecugenFinger();


							} catch (Exception e) {
								CaughtException(e);

							}
						}
						else if(m_strDeviceType.equalsIgnoreCase("Startek"))
						{
							try {

								mstrPidDataXML = "";
								captureStartekFinger(generateStartekPidOpt(capture_finger));


							} catch (Exception e) {
								CaughtException(e);

							}
							
						}
						else if(m_strDeviceType.equalsIgnoreCase("Evolute"))
						{
							try{
								// With a link object that exists but is not connected, no capture
								// starts. With no link object and a stored MAC address, a socket
								// connection is opened first.
								if(mGP.mBTcomm != null)
								{
									if(mGP.mBTcomm.isConnect())
									{
										outputStream = BluetoothComm.mosOut;
										inputstream = BluetoothComm.misIn;
										fps = new FPS(Dashboard.impressSetUp, outputStream, inputstream);
										new FpsImagecompressed().execute(0);
									}
								}
								else if(!m_strMacAddress.equalsIgnoreCase(""))
								{
									new connSocketTask().execute(m_strMacAddress);
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
								}
							}catch (Exception e) {
								
								// On any failure in the Bluetooth path, the library is
								// re-initialised and a plain capture is attempted.
								CaughtException(e);
								initLib();
								CaptureFingerPrint();
							}
							
						}
						else if(m_strDeviceType.equalsIgnoreCase("Mantra"))
						{
							try {

								mstrPidDataXML = "";
								getMantraFingerCapture();


							} catch (Exception e) {
								CaughtException(e);

							}
						}
						else if(m_strDeviceType.equalsIgnoreCase("Precision"))
						{
							try {

								mstrPidDataXML = "";
								capturePrecisionFinger();


							} catch (Exception e) {
								CaughtException(e);

							}
						}
						else
						{
							m_alert.showToast(getResources().getString(R.string.txt_fp_type));
						
						}


				}
				else
					m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_agt_custdec), "3");
			}
        });
		m_RippleDeclBack = (RippleView) findViewById(R.id.btn_del_back);
		m_RippleDeclBack.setTypeface(m_TypeaFace_Light);
		m_RippleDeclBack.setText(getString(R.string.btn_cancel));
		m_RippleDeclBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ExitAlert(getString(R.string.alert_exit));
				
			}
        });
		m_RippleDeclSubmit = (RippleView) findViewById(R.id.btn_decl_submit);
		m_RippleDeclSubmit.setTypeface(m_TypeaFace_Light);
		m_RippleDeclSubmit.setEnabled(false);
		m_RippleDeclSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				try {
					// The audit entry is written before the upload starts, so it is logged even if
					// the upload fails.
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "OnTask", "Called : Upload_to_unipac ");
					upload_to_Unipac();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
		m_RippleQRCode = (RippleView) findViewById(R.id.btn_sub_qr);
		m_RippleQRCode.setTypeface(m_TypeaFace_Light);
		m_RippleQRCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset before scanning; the zxing scanner returns its result through
				// onActivityResult.
				m_nPINCase = 0;
                IntentIntegrator i=new IntentIntegrator(CustomerForm1_KYC.this);
                i.initiateScan();
                
			}
        });
		TextView tv_sample_qr = (TextView) findViewById(R.id.tv_sample_qr);
		tv_sample_qr.setTypeface(m_TypeaFace_Light);
		
		m_RippleMRZ = (RippleView) findViewById(R.id.btn_sub_mrz);
		m_RippleMRZ.setTypeface(m_TypeaFace_Light);
		m_RippleMRZ.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                Intent i=new Intent(CustomerForm1_KYC.this,OcrSample.class);
                // Request code 1115 identifies the OCR result when it returns in onActivityResult.
                startActivityForResult(i, 1115);
                
			}
        });
		
		m_RippleAttachBack = (RippleView) findViewById(R.id.btn_Attach_back);
		m_RippleAttachBack.setVisibility(View.GONE);
		m_RippleAttachBack.setTypeface(m_TypeaFace_Light);
		m_RippleAttachBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// n_screen_count is 0 on the attachment screen, 1 on the subscriber form and 2 on
				// the declaration. Back from 0 or 1 asks to exit; back from 2 returns to the form.
				if (n_screen_count == 1) {
					ExitAlert(getString(R.string.alert_exit));
				}
				else if (n_screen_count == 2) {
					n_screen_count = 1;
					title.setText(R.string.txt_tab_sub);
					m_ScrollView1.setVisibility(View.GONE);
					m_ScrollView.setVisibility(View.VISIBLE);
					findViewById(R.id.ll_Declaration).setVisibility(View.GONE);
					
				}
				else if (n_screen_count == 0) {
					ExitAlert(getString(R.string.alert_exit));
				}
				
			}
        });
		
		m_RippleAttachSkip = (RippleView) findViewById(R.id.btn_Attach_skip);
		m_RippleAttachSkip.setVisibility(View.VISIBLE);
		m_RippleAttachSkip.setTypeface(m_TypeaFace_Light);
		m_RippleAttachSkip.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Skipping moves straight to the form (screen 1) and records IMAGES_SKIP as
				// "true".
				n_screen_count = 1;
				m_RippleAttachBack.setVisibility(View.VISIBLE);
				m_RippleAttachSkip.setVisibility(View.GONE);
				m_RippleAttach_btn_Summary.setVisibility(View.VISIBLE);
				title.setText(R.string.txt_tab_sub);
				ll_MRZ.setVisibility(View.GONE);		
				// For SIM replacement in the Aadhaar flow, a POI or POA code of 23 shows the MRZ
				// scan. It also pre-fills that document's issue date as 01-01-1900 and its issue
				// place from UIDAI_ISSUE_PLACE.
				if(m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT") && m_appSettings.getAppSetting("isNonAadhaar").equalsIgnoreCase("false"))
				{
					String poi = Aadhar_unique_code("poi_type",m_auto_select_poi.getText().toString());
					String poa = Aadhar_unique_code("poa_type",m_auto_select_poa.getText().toString());
					if(poi.equalsIgnoreCase("23") || poa.equalsIgnoreCase("23"))
						ll_MRZ.setVisibility(View.VISIBLE);
					if(poi.equalsIgnoreCase("23"))
					{
						setValueAadhar("poi_issue_date", "01-01-1900");
						setValueEmptyAndEnable("poi_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
					}
					if(poa.equalsIgnoreCase("23"))
					{
						setValueAadhar("poa_issue_date", "01-01-1900");
						setValueEmptyAndEnable("poa_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
					}
					// The form's own POI checkbox is hidden and mirrors chk_poa_same_poi. When
					// that box is ticked, the POA section of the form is hidden.
					CheckBox chkPOI = (CheckBox)m_ScrollView.findViewWithTag("labelischeckPOI");
					if(chkPOI != null)
					{
						chkPOI.setVisibility(View.GONE);
						chkPOI.setChecked(chk_poa_same_poi.isChecked());
					}
					
					if(chk_poa_same_poi.isChecked()){
						hideView_with_text("poa_type-poa_number-poa_issuing_auth-poa_issue_date-poa_issue_place");
						hideHeader("POA Info");
					}
				}
				m_appSettings.setAppSetting("IMAGES_SKIP", "true");
				m_ScrollView1.setVisibility(View.GONE);
				
				m_ScrollView.setVisibility(View.VISIBLE);
				
				if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
					OutStation_check(getResources().getString(R.string.txt_Msg));
				}
				
				File mediaStorageDir = new File(new NewFileUtils().getRootDir(CustomerForm1_KYC.this),
						"KYC_Onboard/images/" + m_strJOB_ID);
				// A failed mkdirs is only logged; the skip still completes.
				if (!mediaStorageDir.exists()) {
					if (!mediaStorageDir.mkdirs()) {
						Log.e("MyCameraApp", "failed to create directory");

					}
				}
				
			}
        });
		
		m_RippleAttachSubmit = (RippleView) findViewById(R.id.btn_Attach_submit);
		m_RippleAttachSubmit.setTypeface(m_TypeaFace_Light);
		m_RippleAttachSubmit.setText(R.string.btn_next);
		m_RippleAttachSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// On the attachment screen, Next only validates images and raises the attach
				// alert; the form is validated only on screen 1.
				if (n_screen_count == 0) {
					if(ValidateImages_flow())
					{
						AppAlert_attach(getResources().getString(
								R.string.txt_attach_alert));
					}
				}
				else if (n_screen_count == 1) {
					
					// Each check below returns early on failure, so the names are uppercased and
					// the dedupe runs only after every check has passed.
					if (ValidateFormFields()) {

						// Outstation customers must give different local and permanent pins. On a
						// match, the local pin is cleared and enabled for re-entry.
						if(getValue("customer_type").equalsIgnoreCase("Outstation") && (getValue("loc_addr_pin").equalsIgnoreCase(getValue("perm_addr_pin"))))
						{
							m_alert.AppAlert("Message", "Local address pin and Permanent address pin must be different for Outstation customers", "3");
							setValueEmptyAndEnable("loc_addr_pin");
							return;
							
						}
						if(getValue("customer_type").equalsIgnoreCase("Foreign")){
							String loc_addr = "loc_addr_hno-loc_addr_locality-loc_addr_pin-loc_addr_landmark-loc_addr_state-loc_addr_street-loc_addr_city-loc_addr_post_office-loc_addr_sub_dist-loc_addr_district";
							String pr_addr = "perm_addr_hno-perm_addr_locality-perm_addr_pin-perm_addr_landmark-perm_addr_state-perm_addr_street-perm_addr_city-loc_addr_post_office-perm_addr_sub_dist-perm_addr_district";
							String lbl_headLines = "House No-locality-pin-landmark-state-street-city-post office-sub didtrict-district";
							
							if(Foreign_address_check(loc_addr, pr_addr, lbl_headLines))
							{
								return;
							}
							// A false result means the visa validity is not before the passport
							// expiry.
							if(!check_visa_expiry(getValue("visa_validity"), getValue("passport_expiry"), (TextView)m_ScrollView.findViewWithTag("visa_validity")))
							{
								m_alert.AppAlert("Message", "Visa expiry date must be before Passport expiry date", "3");
								return;
							}
						
						}
						
						// Checks against the billing record apply only when isNonAadhaar is
						// "false". An unparsable m_strGSMInfo is only printed, and submission
						// continues as if the checks had passed.
						if(m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT"))

						{
							String poi = Aadhar_unique_code("poi_type",getValue("poi_type"));
							if(poi.equalsIgnoreCase("23"))
							{
							    	if(m_strTypeShowFields.equalsIgnoreCase("SIM REPLACEMENT"))
									{
										if(m_strGSMInfo != null)
										{
											try
											{
												JSONObject strGSMInfo_json = new JSONObject(m_strGSMInfo);
												
												if(strGSMInfo_json.has("UID_NO"))
												{
													// only the last four digits are compared
													String bill_uid = strGSMInfo_json.optString("UID_NO");
													String poi_uid = getValue("poi_number");
													// Example: "123456789012" becomes "9012". Values
													// shorter than four characters are compared whole.
													bill_uid = (bill_uid.length() >= 4) ? bill_uid.substring(bill_uid.length() - 4) : bill_uid;
													poi_uid = (poi_uid.length() >= 4) ? poi_uid.substring(poi_uid.length() - 4) : poi_uid;
													
													if(m_appSettings.getAppSetting("isNonAadhaar").equalsIgnoreCase("false"))
													{
														if(!bill_uid.equalsIgnoreCase(poi_uid))
														{

															m_alert.errorAlert("Error", "POI number should be match with Billing UID number\n");
															return;
														}
													}
												}
												
												if(strGSMInfo_json.has("BILL_FNAME"))
												{
													if(m_appSettings.getAppSetting("isNonAadhaar").equalsIgnoreCase("false"))
													{
														// The first name is compared ignoring case but not
														// surrounding spaces.
														if(!strGSMInfo_json.optString("BILL_FNAME").equalsIgnoreCase(getValue("first_name")))
														{
															m_alert.errorAlert("Error", "Your first name does not match Billing's first name. Please enter your first name accurately");
															return;
														}
													}
												}
											}
											catch(JSONException e)
											{
												e.printStackTrace();
											}
											
										}
									}
									else if (m_strTypeShowFields.equalsIgnoreCase("prepaid_to"))
									{
										
										String poi_uid = m_StrSIM_SWAP_AADHAR;
										String new_poi_uid = getValue("poi_number");
										poi_uid = (poi_uid.length() >= 4) ? poi_uid.substring(poi_uid.length() - 4) : poi_uid;
										new_poi_uid = (new_poi_uid.length() >= 4) ? new_poi_uid.substring(new_poi_uid.length() - 4) : new_poi_uid;
										if(m_appSettings.getAppSetting("isNonAadhaar").equalsIgnoreCase("false"))
										{
											if(!poi_uid.equalsIgnoreCase(new_poi_uid))
											{
												m_alert.errorAlert("Error", "POI number should be match with Billing UID number\n");
												return;
											}
											 if(!m_Str_pre_post_Firstname.equalsIgnoreCase(getValue("first_name")))
												{
													m_alert.errorAlert("Error", "Your first name does not match Billing's first name. Please enter your first name accurately");
													return;
												}
										}
									}
							}
							}
							
							String strUserFlag = m_appSettings.getAppSetting("UserFlag");
							CheckBox empCheck = (CheckBox)m_ScrollView.findViewWithTag("labelemp_id_check_done");
							// Patanjali users whose UserFlag is not "3" must attach the image and
							// confirm it is clear. Users with flag "3" must instead tick the
							// employee-id check.
							if(isPatanjali && !strUserFlag.equalsIgnoreCase("3"))
							{
								if(m_tv_imagename != null && m_tv_imagename.getText().toString().equalsIgnoreCase(""))
								{
									m_alert.showToast(getString(R.string.text_attach_patanjali));
									scrollList();
									return;
								}
								if(!m_isImage_Clear)
								{
									m_alert.showToast(getString(R.string.toast_simnumbr1) + " " + getString(R.string.txt_img_clear_check));
									scrollList();
									return;
								}
							}
							
							else if(isPatanjali && strUserFlag.equalsIgnoreCase("3") && !empCheck.isChecked())
							{
								m_alert.showToast("Please check " + empCheck.getText().toString());
								scrollList();
								return;
							}
						if(countcheck())
						{
							
							// Names are uppercased before the dedupe check, so later steps see
							// uppercase values.
							setValue("first_name", getValue("first_name").toUpperCase());
							setValue("middle_name", getValue("middle_name").toUpperCase());
							setValue("last_name", getValue("last_name").toUpperCase());
							setValue("f_h_name", getValue("f_h_name").toUpperCase());
							
							
							checkDedupeOnAltContNumber();
							
						}
					}
				}
				
			}
        });
		
		m_RippleAttach_Gen_Receipt = (RippleView) findViewById(R.id.btn_Attach_Gen_Receipt);
		m_RippleAttach_Gen_Receipt.setTypeface(m_TypeaFace_Light);
		m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
		m_RippleAttach_Gen_Receipt.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// A receipt needs both a SIM number and a mobile number to be non-empty.
				if(m_strSimNumber != null && m_strSimNumber.length() > 0
						&& m_strMobileNo != null && m_strMobileNo.length() > 0)
					printReceipt();
				else
					m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Please select mobile no", "3");
			}
        });
		
		m_RippleAttach_btn_Summary = (RippleView) findViewById(R.id.btn_Summary);
		m_RippleAttach_btn_Summary.setTypeface(m_TypeaFace_Light);

		m_RippleAttach_btn_Summary.setVisibility(View.GONE);
		m_RippleAttach_btn_Summary.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The attachment-screen summary requires a valid form, while the declaration
				// summary opens without validation.
				if(ValidateFormFields())
				{
					Show_Summay_Dialog_Latest();
				}
			}
        });
		RippleView m_RippleDec_btnSummay = (RippleView) findViewById(R.id.btn_Dec_Summary);
		m_RippleDec_btnSummay.setTypeface(m_TypeaFace_Light);
		m_RippleDec_btnSummay.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				
				Show_Summay_Dialog_Latest();
				
			}
        });
		
		ll_MRZ = (LinearLayout) findViewById(R.id.ll_mrz);
		
		m_tv_DeclAdharValue = (TextView) findViewById(R.id.text_decl_aadhar_value);
		m_tv_DeclAdharValue.setTypeface(m_TypeaFace_Bold);
		
		TextView m_tv_DeclAdhar = (TextView) findViewById(R.id.text_decl_aadhar);
		m_tv_DeclAdhar.setTypeface(m_TypeaFace_Light);
		
		TextView m_tv_DeclSub = (TextView) findViewById(R.id.text_decl_sub);
		m_tv_DeclSub.setTypeface(m_TypeaFace_Light);
		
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
		// Calendar.MONTH is zero-based, so one is added: March gives 3.
		m_nMonth=c.get(Calendar.MONTH) + 1;
		m_nDay=c.get(Calendar.DAY_OF_MONTH);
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
		
		ll_Receipt_Gen = (LinearLayout) findViewById(R.id.ll_Receipt_Gen);
		ll_Attach_Receipt_Gen = (LinearLayout) findViewById(R.id.ll_Attach_Receipt_Gen);
		ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
		ll_Attach_pwd = (LinearLayout) findViewById(R.id.ll_Attach_pwd);
			
		m_LstConnections = new ArrayList<HashMap<String, String>>();
		
		// Any case other than 0 hides the eKYC attachments. Cases 1 and 3 also hide receipt
		// generation, and PWD_CHECK "true" shows both password sections.
		if(m_nCase != 0){
			ll_ekycAttachments.setVisibility(View.GONE);
			if(m_nCase == 1 || m_nCase == 3){
				ll_Receipt_Gen.setVisibility(View.GONE);
				ll_Attach_Receipt_Gen.setVisibility(View.GONE);
				m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
			}
			if(m_appSettings.getAppSetting("PWD_CHECK").equalsIgnoreCase("true"))
			{
				ll_pwd.setVisibility(View.VISIBLE);
				ll_Attach_pwd.setVisibility(View.VISIBLE);
			}
		}
		
		m_TableLayout = new TableLayout(getApplicationContext());
		m_TableLayout1 = new TableLayout(getApplicationContext());
		m_dbHandler = new DBHandler(this);
		m_hmForm = new LinkedHashMap<String, Object>();
		m_strLstNewImages = new ArrayList<String>();
		m_lstFPImages = new ArrayList<String>();
		m_htImages = new Hashtable<String, String>();
		m_htFormImages = new Hashtable<String, String>();
		m_hshValues = new HashMap<String, String>();
		m_htCsvData = new Hashtable<String, String>();
		m_lstLovstest = new ArrayList<String>();
		m_lstErrorFields = new ArrayList<String>();
		m_lstMandatoryImages = new ArrayList<String>();
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		m_AutoVieWAcceptAll = new ArrayList<String>();
		m_hmFomIDs = new LinkedHashMap<Integer, Object>();
		// Default age threshold before any form data is read.
		m_nAge = 18;
		m_lstChildImages = new ArrayList<String>();
		m_lstChildImagesDiscard= new ArrayList<String>();
		m_strLstSimNumbers = m_dbHandler.getExistingSimNumbers();
		m_strSimNumLstValues = new ArrayList<String>();
		m_NewAddImgNames = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("ImagesNames", "");

		Log.i("iAutoSimNo", m_strUniqueSim);
		mAsyncTaskManager = new AsyncTaskManager(this, this);
		
		// getLastNonConfigurationInstance returns null on a fresh start and the retained object
		// after a configuration change.
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		Display display = getWindowManager().getDefaultDisplay();
		m_nDisplayWidth = display.getWidth();
		m_nDisplayHeight = display.getHeight();
		// Not cancelable, so the user cannot dismiss it while it is showing.
		m_Progressdialog = new Dialog(this, android.R.style.Theme_Translucent);
		m_Progressdialog.setContentView(R.layout.progress_sms);
		m_Progressdialog.setTitle("sending sms");
		m_Progressdialog.setCancelable(false);
		
		m_lstDateFields = new ArrayList<String>();
		m_hshDatePickerViews = new LinkedHashMap<String, MyDatePicker>();
		
		String strimageSilzeXml = "";
		m_parser = new XMLParser(getApplicationContext());
		strimageSilzeXml = m_parser.getXml("imageResize.xml");
		Document doc = m_parser.getDomElement(strimageSilzeXml);
		m_nodeList = doc.getElementsByTagName("Node");
		// If no SUBSCRIBER_PHOTO node exists, m_nWidth and m_nHeight keep their earlier values.
		// The "small" type gives 500 by 500; any other type gives 1000 by 1000.
		int i=0, nCount = m_nodeList.getLength();
		for (i = 0; i < nCount; i++) {
			Element e = (Element) m_nodeList.item(i);

			if (m_parser.getValue(e, "ImageField").equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
				// stop after the first subscriber photo entry
				if (m_parser.getValue(e, "Type").equalsIgnoreCase("small")) {
					m_nWidth = 500;
					m_nHeight = 500;
					i = nCount;
				} else {
					m_nWidth = 1000;
					m_nHeight = 1000;
					i = nCount;
				}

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
		m_alert = new AlertClass(CustomerForm1_KYC.this);
		m_hshPdfPaths = new LinkedHashMap<String, File>();
		m_HashPdfDemographic_Details = new LinkedHashMap<String, String>();
		m_HashPdfImage_Details = new LinkedHashMap<String, String>();
		m_hshCollapse_Expand = new LinkedHashMap<String, Boolean>();

		m_ValidationMap = new LinkedHashMap<String, Object>();

		m_monthsList = Arrays.asList(getResources().getStringArray(
				R.array.MonthCalender));
		m_edit_ArrowDown = getResources().getDrawable(R.drawable.down_arrow);
		// The drawn width is 30 less than the drawable's minimum width; for example, 60 becomes
		// 30.
		m_edit_ArrowDown.setBounds(0, 0,m_edit_ArrowDown
				.getMinimumWidth() - 30, m_edit_ArrowDown.getMinimumHeight());
		
		m_strDeciFields=new ArrayList<String>();
		
		}
        catch (Exception e) {
        e.printStackTrace();
        }

		ll_AuthHead = (LinearLayout) findViewById(R.id.ll_auth_head);
		ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);
		
		m_Ripple_payment = (RippleView) findViewById(R.id.btn_payment);
		m_Ripple_payment.setVisibility(View.GONE);
		m_Ripple_payment.setTypeface(m_TypeaFace_Light);
		m_Ripple_payment.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Each amount string must parse as a number. An empty string throws
				// NumberFormatException and a null throws NullPointerException; neither is caught
				// here, so no payment starts. Example: "50" + "199" + "0" + "25" plus a deposit of
				// 100.0 gives 374.0.
				double nSim = Double.parseDouble(m_nSimAmount)
						+ Double.parseDouble(m_nPlanAmount)
						+ Double.parseDouble(m_amount)
						+ Double.parseDouble(m_Activation_charges);
				double nDeposit = m_depost_Amount;
				nSim = nSim + nDeposit;
				startPayment(getValue("email"),getValue("alt_cont_no"),nSim);


			}
		});
		
		m_Ripple_Decpayment = (RippleView) findViewById(R.id.btn_Dec_payment);
		m_Ripple_Decpayment.setVisibility(View.GONE);
		m_Ripple_Decpayment.setTypeface(m_TypeaFace_Light);
		m_Ripple_Decpayment.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Same total as the attachment-screen payment button: SIM, plan, extra amount and
				// activation charges, plus the deposit.
				double nSim = Double.parseDouble(m_nSimAmount)
						+ Double.parseDouble(m_nPlanAmount)
						+ Double.parseDouble(m_amount)
						+ Double.parseDouble(m_Activation_charges);
				double nDeposit = m_depost_Amount;
				nSim = nSim + nDeposit;
				
				startPayment(getValue("email"),getValue("alt_cont_no"),nSim);
			}
		});

		// Listens for Bluetooth discovery results. Android expects a matching unregisterReceiver
		// before the activity is destroyed.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(m_Receiver, filter); 

		m_Connectionsw_dialog = new Dialog(this);
		m_Connectionsw_dialog.setCancelable(false);
		m_Connectionsw_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		 mCbDiscounts = (CheckBox) findViewById(R.id.check_discounts);
		 mCbDeclDiscounts = (CheckBox) findViewById(R.id.check_decl_discounts);
		mCbDiscounts.setOnClickListener(new View.OnClickListener() 
		{
			
		@Override
		public void onClick(View view) {
			// Without a network connection the box is unticked again, so it never stays ticked
			// without discount plans having been requested.
			if(mCbDiscounts.isChecked())
			{
				if(isConnectingToInternet())
				{
					Get_discount_Plans();
				}
				else
				{
					mCbDiscounts.setChecked(false);
					m_alert.showToast(getResources().getString(R.string.network_off));
				}
			}
			}
		});
		mCbDeclDiscounts.setOnClickListener(new View.OnClickListener() 
		{
			
		@Override
		public void onClick(View view) {
			if(mCbDeclDiscounts.isChecked())
			{
				if(isConnectingToInternet())
				{
					Get_discount_Plans();
				}
				else
				{
					mCbDeclDiscounts.setChecked(false);
					m_alert.showToast(getResources().getString(R.string.network_off));
				}
			}
			}
		});
		
		InputMethodManager inputManager =
		        (InputMethodManager)
		                getSystemService(Context.INPUT_METHOD_SERVICE);
		m_auto_select_poi = (AutoCompleteTextView)
				findViewById(R.id.auto_select_poi);
		// TYPE_NULL keeps the keyboard from editing the field. The threshold of 100 keeps typing
		// from triggering the filter, so the list opens only through the touch and click handlers
		// below.
		m_auto_select_poi.setInputType(InputType.TYPE_NULL);
		m_auto_select_poi.setText("");
	    	m_auto_select_poi.setThreshold(100);
	    	m_auto_select_poi.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					m_auto_select_poi.showDropDown();
					inputManager.hideSoftInputFromWindow(m_auto_select_poi.getWindowToken(), 0);
					// Returning false lets normal touch handling, such as focus and click,
					// continue.
					return false;
				}
			});
	    	
	    	m_auto_select_poi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_auto_select_poi.showDropDown();
					inputManager.hideSoftInputFromWindow(m_auto_select_poi.getWindowToken(), 0);
				}
			});
	    	m_auto_select_poi.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> podj, View v, int position, long id) {
					
					String strPoi = (String) podj.getItemAtPosition(position);
					
					// Re-selecting the current POI type does nothing. A new type makes POI
					// mandatory, and a back-side image is mandatory only when the option is "1".
					if(!m_strPOI_Img.equalsIgnoreCase(strPoi))
					{
						ll_attachPOI.setVisibility(View.VISIBLE);
						if(m_strPOI_Img.equalsIgnoreCase("") || !m_strPOI_Img.equalsIgnoreCase(strPoi))
						{
							// Checked before adding so each image name appears at most once in the
							// mandatory list.
							if(!m_lstMandatoryImages.contains("POI"))
								m_lstMandatoryImages.add("POI");
						}
						// "1" marks a document type that also needs a back-side image
						String strPoiFront = m_hshPOI_DD_Options.get(strPoi);
						if(strPoiFront != null && strPoiFront.equalsIgnoreCase("1"))
						{
							ll_attachPOI_back.setVisibility(View.VISIBLE);
							if(!m_lstMandatoryImages.contains("POIBack"))
								m_lstMandatoryImages.add("POIBack");
						}
						else{
							ll_attachPOI_back.setVisibility(View.GONE);
							if(m_lstMandatoryImages.contains("POIBack"))
								m_lstMandatoryImages.remove("POIBack");
						}
						
						poi_POA_Autopopulate("poi_type",strPoi);
					}
				}
			});

	    	m_auto_select_poa = (AutoCompleteTextView)
					findViewById(R.id.auto_select_poa);
	    	m_auto_select_poa.setInputType(InputType.TYPE_NULL);
	    	m_auto_select_poa.setText("");
		    	m_auto_select_poa.setThreshold(100);
		    	m_auto_select_poa.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						m_auto_select_poa.showDropDown();
						inputManager.hideSoftInputFromWindow(m_auto_select_poa.getWindowToken(), 0);
						return false;
					}
				});
		    	
		    	m_auto_select_poa.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						m_auto_select_poa.showDropDown();
						inputManager.hideSoftInputFromWindow(m_auto_select_poa.getWindowToken(), 0);
					}
				});
		    m_auto_select_poa.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> podj, View v, int position, long id) {
						
						String strPoa = (String) podj.getItemAtPosition(position);
						
						// Same rules as POI: only a changed POA type updates visibility and the
						// mandatory images.
						if(!m_strPOA_Img.equalsIgnoreCase(strPoa))
						{
							ll_attahPOA.setVisibility(View.VISIBLE);
							if(m_strPOA_Img.equalsIgnoreCase("") || !m_strPOA_Img.equalsIgnoreCase(strPoa))
							{
								if(!m_lstMandatoryImages.contains("POA"))
									m_lstMandatoryImages.add("POA");
							}
							String strPoiFront = m_hshPOA_DD_Options.get(strPoa);
							if(strPoiFront != null && strPoiFront.equalsIgnoreCase("1"))
							{
								ll_attachPOA_back.setVisibility(View.VISIBLE);
								if(!m_lstMandatoryImages.contains("POABack"))
									m_lstMandatoryImages.add("POABack");
							}
							else{
								ll_attachPOA_back.setVisibility(View.GONE);
								if(m_lstMandatoryImages.contains("POABack"))
									m_lstMandatoryImages.remove("POABack");
							}
								
							poi_POA_Autopopulate("poa_type",strPoa);
						}
					}
				});
		chk_poa_same_poi = (CheckBox) findViewById(R.id.chk_poa);
		chk_poa_same_poi.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				// Any toggle clears the recorded POA image time.
				m_appSettings.setAppSetting("POA_IMG_TIME","");
				
				if(isChecked)
				{			
				
					// Unticking via setChecked(false) fires this listener again with isChecked
					// false. So a rejected tick (no POI chosen, or the POI not in the POA list)
					// also clears every POA field and deletes the stored POA file.
					if(m_auto_select_poi.getText().toString().length() > 0)
					{
						if(checkAdapterValue(m_auto_select_poa, m_auto_select_poi.getText().toString()))
						{
							poi_POA_Autopopulate("poa_type",m_auto_select_poi.getText().toString());
							m_auto_select_poa.setText(m_auto_select_poi.getText().toString());
							ll_attachPOA_back.setVisibility(View.GONE);
							ll_attahPOA.setVisibility(View.GONE);
							if(m_lstMandatoryImages.contains("POABack"))
								m_lstMandatoryImages.remove("POABack");
							if(m_lstMandatoryImages.contains("POA"))
								m_lstMandatoryImages.remove("POA");
							m_auto_select_poa.setEnabled(false);
						}
						else
						{
							chk_poa_same_poi.setChecked(false);
							m_alert.showToast(m_auto_select_poi.getText().toString()+ " not available in POA list");
						}
					}
					else
						chk_poa_same_poi.setChecked(false);
				}
				else{

					m_auto_select_poa.setEnabled(true);
					m_auto_select_poa.setText("");
					if(!m_lstMandatoryImages.contains("POA"))
						m_lstMandatoryImages.add("POA");
					if(!m_lstMandatoryImages.contains("POABack"))
						m_lstMandatoryImages.add("POABack");
					m_strPOA_Img = "";
					setValueEmptyAndEnable("poa_type", "");
					setValueEmptyAndEnable("poa_number", "");
					setValueEmptyAndEnable("poa_issuing_auth","");
					setValueEmptyAndEnable("poa_issue_place", "");
					// The date field is reset to its placeholder text rather than an empty string.
					setValueEmptyAndEnable("poa_issue_date", "DD-MM-YYYY");
					Delete_Existfile("poa_type");
				}
			}
		});


		auto_lr_poi = (AutoCompleteTextView) findViewById(R.id.auto_lr_poi);
		auto_lr_poi.setInputType(InputType.TYPE_NULL);
		auto_lr_poi.setText("");
		auto_lr_poi.setThreshold(100);
		auto_lr_poi.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				auto_lr_poi.showDropDown();
				inputManager.hideSoftInputFromWindow(auto_lr_poi.getWindowToken(), 0);
				return false;
			}
		});
    	
		auto_lr_poi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				auto_lr_poi.showDropDown();
				inputManager.hideSoftInputFromWindow(auto_lr_poi.getWindowToken(), 0);
			}
		});
		auto_lr_poi.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> podj, View v, int position, long id) {
				
				String strLocRefPOI = (String) podj.getItemAtPosition(position);
				
				// Only a changed local-reference POI updates the mandatory images; the back side
				// is required when the option is "1".
				if(!m_strLR_POI_Img.equalsIgnoreCase(strLocRefPOI))
				{
					ll_lr_poi_front.setVisibility(View.VISIBLE);
	
					if(m_strLR_POI_Img.equalsIgnoreCase("") || !m_strLR_POI_Img.equalsIgnoreCase(strLocRefPOI))
					{
						if(!m_lstMandatoryImages.contains("LOC_REF_POI"))
							m_lstMandatoryImages.add("LOC_REF_POI");
					}
					String strPoiFront = m_hshPOI_DD_Options.get(strLocRefPOI);
					if(strPoiFront != null && strPoiFront.equalsIgnoreCase("1"))
					{
						ll_lr_poi_back.setVisibility(View.VISIBLE);
						if(!m_lstMandatoryImages.contains("LOC_REF_POIBack"))
							m_lstMandatoryImages.add("LOC_REF_POIBack");
					}
					else{
						ll_lr_poi_back.setVisibility(View.GONE);
						if(m_lstMandatoryImages.contains("LOC_REF_POIBack"))
							m_lstMandatoryImages.remove("LOC_REF_POIBack");
					}
						
					LR_POI_POA_Handling("poi_type",strLocRefPOI);
				}
			}
		});
    	
		auto_lr_poa = (AutoCompleteTextView) findViewById(R.id.auto_lr_poa);
		auto_lr_poa.setInputType(InputType.TYPE_NULL);
		auto_lr_poa.setText("");
		auto_lr_poa.setThreshold(100);
		auto_lr_poa.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				auto_lr_poa.showDropDown();
				inputManager.hideSoftInputFromWindow(auto_lr_poa.getWindowToken(), 0);
				return false;
			}
		});
    	
		auto_lr_poa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				auto_lr_poa.showDropDown();
				inputManager.hideSoftInputFromWindow(auto_lr_poa.getWindowToken(), 0);
			}
		});
		auto_lr_poa.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> podj, View v, int position, long id) {
				
				String strLocRefPOA = (String) podj.getItemAtPosition(position);
				
				// Only a changed local-reference POA updates the mandatory images; the back side
				// is required when the option is "1".
				if(!m_strLR_POA_Img.equalsIgnoreCase(strLocRefPOA))
				{
					ll_lr_poa_front.setVisibility(View.VISIBLE);
	
					if(m_strLR_POA_Img.equalsIgnoreCase("") || !m_strLR_POA_Img.equalsIgnoreCase(strLocRefPOA))
					{
						if(!m_lstMandatoryImages.contains("LOC_REF_POA"))
							m_lstMandatoryImages.add("LOC_REF_POA");
					}
					String strPoiFront = m_hshPOA_DD_Options.get(strLocRefPOA);
					if(strPoiFront != null && strPoiFront.equalsIgnoreCase("1"))
					{
						ll_lr_poa_back.setVisibility(View.VISIBLE);
						if(!m_lstMandatoryImages.contains("LOC_REF_POABack"))
							m_lstMandatoryImages.add("LOC_REF_POABack");
					}
					else{
						ll_lr_poa_back.setVisibility(View.GONE);
						if(m_lstMandatoryImages.contains("LOC_REF_POABack"))
							m_lstMandatoryImages.remove("LOC_REF_POABack");
					}
						
					LR_POI_POA_Handling("poa_type",strLocRefPOA);
				}
			}
		});
		
		chk_lr_poa = (CheckBox) findViewById(R.id.chk_lr_poa);
		chk_lr_poa.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				if(isChecked)
				{			
					// Same rules as the POI/POA pair: a rejected tick re-enters this listener with
					// false and clears the local-reference POA.
					if(auto_lr_poi.getText().toString().length() > 0)
					{
						if(checkAdapterValue(auto_lr_poa, auto_lr_poi.getText().toString()))
						{
							LR_POI_POA_Handling("poa_type",auto_lr_poi.getText().toString());
							auto_lr_poa.setText(auto_lr_poi.getText().toString());
							ll_lr_poa_back.setVisibility(View.GONE);
							ll_lr_poa_front.setVisibility(View.GONE);
							if(m_lstMandatoryImages.contains("LOC_REF_POABack"))
								m_lstMandatoryImages.remove("LOC_REF_POABack");
							if(m_lstMandatoryImages.contains("LOC_REF_POA"))
								m_lstMandatoryImages.remove("LOC_REF_POA");
							auto_lr_poa.setEnabled(false);
						}
						else
						{
							chk_lr_poa.setChecked(false);
							m_alert.showToast(auto_lr_poi.getText().toString()+ " not available in POA list");
						}
					}
					else
						chk_lr_poa.setChecked(false);
				}
				else{

					auto_lr_poa.setEnabled(true);
					auto_lr_poa.setText("");
					if(!m_lstMandatoryImages.contains("LOC_REF_POA"))
						m_lstMandatoryImages.add("LOC_REF_POA");
					if(!m_lstMandatoryImages.contains("LOC_REF_POABack"))
						m_lstMandatoryImages.add("LOC_REF_POABack");
					m_strLR_POA_Img = "";
					Delete_Existfile("LOC_REF_POA");
				}
			}
		});
		
		// Called last, after every view and listener above is bound.
		DKYC_Declaratiion();
		}
	/**
	 * Returns true only when the adapter holds an item equal to textboxValue;
	 * ArrayAdapter.getPosition matches with equals, so case and spacing must match exactly. It
	 * returns false for a null adapter. Because of erasure, the cast only checks for ArrayAdapter.
	 * Any other adapter type throws ClassCastException, which is swallowed, so the result is also
	 * false.
	 */
	private boolean checkAdapterValue(AutoCompleteTextView staticText, String textboxValue) {
        ArrayAdapter<String> adapter = null;
        try {
            adapter = (ArrayAdapter<String>) staticText.getAdapter();
            if (adapter != null) {
                int position = adapter.getPosition(textboxValue);

                if (position == -1) {
                    return false;
                } else {
                    return true;
                }
            }

        } catch (Exception e) {
        }

        return false;
    }

}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.garretec.mrzrecognitiondemo.CameraView;
import com.evolute.bluetooth.BluetoothComm;
import com.cynevio.api.FPS;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity for the landline customer form. It handles server task callbacks, callbacks for several
 * fingerprint reader libraries, and uncaught exceptions.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event{

	/**
	 * Finger selector passed to generateStartekPidOpt for Startek captures. It is static, so every
	 * instance of this activity shares it.
	 */
	private static int capture_finger = 1;

	LinearLayout m_ScrollView, m_ScrollView1,ll_MRZ,ll_ekycAttachments,ll_ekyc_proofOfidentity,ll_Receipt_Gen,ll_Attach_Receipt_Gen;


	TextView tv_AuthCapture;

	TextView m_tv_DeclAdharValue;

	LinearLayout ll_AuthHead,ll_AuthAadhar;

	

	CheckBox m_cb_UIDAI,m_cb_BIO,m_cb_SIM;

	CheckBox m_chk1,m_chk2;

	CheckBox mCbDiscounts,mCbDeclDiscounts;

	RippleView m_RippleAgent,m_RippleSubscriber,m_RippleAuthCapture,m_RippleAuthenticate,m_Ripple_Decpayment;

	EditText m_et_AuthAadhar,m_et_Agent_Aadhar_No,m_et_Sub_Aadhar_No;

	ImageView m_iv_AgentFinger,m_iv_SubscriberFinger,m_iv_DeclSubscriber;

	LinearLayout ll_Attach_ekyc_Subphoto,ll_Attach__ekyc_attachPOI,ll_Attach_ekyc_attachPOA,ll_Attach_eyc_CAF,ll_Attach_eyc_Agntphoto;

	Typeface m_TypeaFace_Light, m_TypeaFace_Bold;



	RippleView  m_RippleSubBack,m_RippleSubNext,m_RippleDeclCapture,m_RippleDeclBack,m_RippleDeclSubmit,
			m_RippleAttachBack,m_RippleAttach_Gen_Receipt,m_RippleAttachSubmit,m_RippleQRCode,m_RippleMRZ,m_Ripple_payment;

	private AsyncTaskManager mAsyncTaskManager;

	int m_nYear, m_ncurrentYr, m_nMonth, m_nDay;

	AppSettings m_appSettings;

	AlertClass m_alert;

	DBHandler m_dbHandler;

	TabHost m_TabHost;

	TableLayout m_TableLayout, m_TableLayout1;

	Dialog m_Progressdialog;

	Drawable m_edit_ArrowDown;

	String m_NewAddImgNames, m_strMacAddress, m_strURL;

	List<String> m_lstDateFields;

	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;

	List<String> m_AutoVieWAcceptAll, m_lstChildImages, m_lstChildImagesDiscard, m_lstFPImages, m_lstLovstest,
			m_lstMandatoryImages, m_monthsList, m_strDeciFields, m_strLstNewImages, m_strLstSimNumbers;

	List<Integer> m_lstErrorFields;

	ArrayList<String> m_strSimNumLstValues;

	List<HashMap<String, String>> m_LstConnections;

	LinkedHashMap<String, String> m_HashPdfDemographic_Details, m_HashPdfImage_Details, m_hshLGAFields,
			m_hshStoreToLoad, m_hshcomboHideItems, m_hshcomboVisibleItems;

	LinkedHashMap<String, Object> m_ValidationMap, m_hmForm;

	LinkedHashMap<Integer, Object> m_hmFomIDs;

	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;

	LinkedHashMap<String, File> m_hshPdfPaths;

	HashMap<String, Integer> m_hshFieldMaxLength, m_hshFieldMinLength;

	HashMap<String, String> m_hshFieldReqired, m_hshFieldRequiredMsg, m_hshImageSize, m_hshMinLengthMsg, m_hshValues;

	Hashtable<String, String> m_htCsvData, m_htFormImages, m_htImages;

	InputStream inputstream;
	OutputStream outputStream;

	FPS fps;

	Intent intent;

	XMLParser m_parser;

	NodeList m_nodeList;

	int m_nWidth, m_nHeight;



	/**
	 * Finds the views and wires up the handlers. The typefaces and m_nCase are read here but not
	 * set here, so they must be ready before this runs. If anything in the try block throws, the
	 * rest of that block is skipped, but the steps after the catch still run.
	 */
	public void initialize() {
		try {

			m_appSettings=new AppSettings(this);


			TextView tv = (TextView)findViewById(R.id.title);
			tv.setText("Landline");
			// A null m_TypeaFace_Light leaves the platform default typeface on these views.
			tv.setTypeface(m_TypeaFace_Light);

			RippleView tv1 = (RippleView)findViewById(R.id.text_cancel);
			tv1.setTypeface(m_TypeaFace_Light);
			tv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ExitAlert(getString(R.string.alert_exit));						
				}
			});

			RippleView tv2 = (RippleView)findViewById(R.id.text_save);
			tv2.setTypeface(m_TypeaFace_Light);
			tv2.setText(R.string.btn_submit);
			tv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(ValidateForm()) {
						Check_Network_And_Session();	
					}
				}
			});

			// In case 0 the title-bar Submit and Cancel are hidden. That case also turns Sub Back
			// into Cancel, hides Attach Back and keeps the eKYC attachment views.
			if(m_nCase==0){
				findViewById(R.id.view1).setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
				tv1.setVisibility(View.GONE);
			}

			tv_AuthCapture = (TextView)findViewById(R.id.text_auth_sub);
			tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
			tv_AuthCapture.setTypeface(m_TypeaFace_Light);

			m_RippleAgent = (RippleView)findViewById(R.id.text_agent);
			m_RippleAgent.setTypeface(m_TypeaFace_Bold);
			m_RippleAgent.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					// Agent mode makes Authenticate send the agent Aadhar number instead of the
					// subscriber's.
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

					// Switching modes always disables Authenticate, so it has to be re-enabled
					// before it can be used again.
					m_RippleAuthenticate.setEnabled(false);

					tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
				}
			});


			m_RippleSubscriber = (RippleView)findViewById(R.id.text_subscriber);
			m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
			m_RippleSubscriber.setOnClickListener(new OnClickListener() 
			{		

				@Override
				public void onClick(View v) 
				{


					// Subscriber mode is refused until m_bagentAuthentication is true, so the
					// agent must authenticate first.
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
					} else {
						m_alert.AppAlert("Message", "Please do Agent Authentication first", "3");

					}

				}
			});

			m_et_Agent_Aadhar_No = (EditText)findViewById(R.id.et_auth_agent_aadhar);
			m_et_Sub_Aadhar_No = (EditText)findViewById(R.id.et_Sub_aadhar);

			String strAdhar=m_appSettings.getAppSetting("AadharNumber").toString();
			m_et_Agent_Aadhar_No.setText(strAdhar);

			// The stored setting keyed by the logged-in user name tells whether the Aadhar number is locked
			String strLogin=m_appSettings.getAppSetting("userName");
			String strAuthenticate=m_appSettings.getAppSetting(strLogin);

			// Only a stored value of "true", in any letter case, locks the agent Aadhar field. An
			// empty or other value leaves it editable.
			if(!strAuthenticate.equalsIgnoreCase("")){
				if(strAuthenticate.equalsIgnoreCase("true")){

					m_et_Agent_Aadhar_No.setEnabled(false);

				}
			}


			m_RippleAuthCapture = (RippleView)findViewById(R.id.text_capture);
			m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
			m_RippleAuthCapture.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
				}
			});

			m_RippleAuthenticate = (RippleView)findViewById(R.id.text_authenticate);
			m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
			m_RippleAuthenticate.setEnabled(false);
			m_RippleAuthenticate.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					try{

						// Get_EKYC_Details is called only with a non-empty number and while the
						// network is up. Only emptiness is checked, not length or format.
						if(m_bAgent_Auth==true)
						{
							if(m_et_Agent_Aadhar_No.getText().toString().length() > 0)
							{
								if(NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());	
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else{
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");
							}		
						}else{
							if(m_et_Sub_Aadhar_No.getText().toString().length() > 0)
							{
								if(NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());	
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else{
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");
							}			
						}


					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			ll_AuthAadhar = (LinearLayout) findViewById(R.id.ll_auth_adhar);

			// This uses the same view id as m_et_Sub_Aadhar_No, so both fields refer to one
			// EditText and hiding one hides the other. It starts hidden because agent mode is the
			// default.
			m_et_AuthAadhar = (EditText)findViewById(R.id.et_Sub_aadhar);
			m_et_AuthAadhar.setTypeface(m_TypeaFace_Light);
			m_et_AuthAadhar.setVisibility(View.GONE);

			TextView tv_AuthAptt = (TextView)findViewById(R.id.text_auth_aadhar);
			tv_AuthAptt.setTypeface(m_TypeaFace_Light);

			m_iv_AgentFinger = (ImageView)findViewById(R.id.image_agent);

			m_iv_SubscriberFinger = (ImageView)findViewById(R.id.image_subscriber);
			// Hidden at start to match the default agent mode.
			m_iv_SubscriberFinger.setVisibility(View.GONE);

			m_RippleSubBack = (RippleView)findViewById(R.id.btn_sub_back);
			if(m_nCase==0)
				m_RippleSubBack.setText(getString(R.string.btn_cancel));
			m_RippleSubBack.setTypeface(m_TypeaFace_Light);
			m_RippleSubBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Case 0 leaves after confirmation. Other cases ask whether to submit or
					// discard.
					if(m_nCase==0)
						ExitAlert(getString(R.string.alert_exit));
					else
						showAlert("Message", getString(R.string.alert_emsg39),getString(R.string.btn_submit),getString(R.string.btn_discard));	
				}
			});

			m_RippleSubNext = (RippleView)findViewById(R.id.btn_sub_next);
			m_RippleSubNext.setTypeface(m_TypeaFace_Light);
			m_RippleSubNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The declaration tab opens only after the form fields pass validation.
					if(ValidateFormFields()){
						m_TabHost.setCurrentTab(1);
					}
				}
			});

			m_RippleDeclCapture = (RippleView)findViewById(R.id.text_decl_capture);
			m_RippleDeclCapture.setTypeface(m_TypeaFace_Light);
			m_RippleDeclCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both declaration boxes must be ticked before any capture starts.
					if(m_chk1.isChecked()==true && m_chk2.isChecked()==true)
					{
						m_bSub_Dec = true;

						// Device type is matched ignoring case, and Morpho and Datamini share one
						// capture path. Each path clears mstrPidDataXML first so PID data from an
						// earlier capture is not reused.
						if (m_strDeviceType.equalsIgnoreCase("Morpho") 
								|| m_strDeviceType.equalsIgnoreCase("Datamini")) 
						{ 
							try {	
								mstrPidDataXML = "";
								captureMorphoFinger();
							} catch (Exception e)
							{
								CaughtException(e);
							}
						}
						else if (m_strDeviceType.equalsIgnoreCase("SecuGen")) 
						{
							try {
								mstrPidDataXML = "";
								captureSecugenFinger();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else if (m_strDeviceType.equalsIgnoreCase("Startek")) 
						{
							try {
								mstrPidDataXML = "";
								captureStartekFinger(generateStartekPidOpt(capture_finger));
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else if (m_strDeviceType.equalsIgnoreCase("Evolute")) 
						{
							try 
							{
								// If a Bluetooth link object exists but is not connected, this
								// click does nothing. With no link object, a socket is opened to
								// the saved MAC address, and an empty address prompts for a
								// device.
								if(mGP.mBTcomm != null) 
								{
									if (mGP.mBTcomm.isConnect()) 
									{
										// The reader talks over the shared BluetoothComm streams,
										// so they are handed to FPS before the capture task
										// starts.
										outputStream = BluetoothComm.mosOut; 
										inputstream = BluetoothComm.misIn;
										fps = new FPS(Dashboard.impressSetUp, outputStream, inputstream);
										new FpsImagecompressed().execute(0);
									} 
								} else {
									if(!m_strMacAddress.equalsIgnoreCase(""))
										new connSocketTask().execute(m_strMacAddress);
									else
										Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen",
												Toast.LENGTH_LONG).show();
								}
							} 
							catch (Exception e) 
							{
								CaughtException(e);						

								// When an Evolute capture fails, the library is initialised again
								// and a capture is retried once from here.
								initLib();
								CaptureFingerPrint();
							}
						} 
						else if (m_strDeviceType.equalsIgnoreCase("Mantra")) 
						{
							try {
								mstrPidDataXML = "";
								getMantraFingerCapture();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else if(m_strDeviceType.equalsIgnoreCase("Precision")){
							try {
								mstrPidDataXML = "";
								capturePrecisionFinger();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						} 
						else 
						{
							m_alert.showToast("Please Select Fingerprint Device Type");
						}

					}else{
						m_alert.AppAlert("Message", "Please agree Agent and Customer declarations", "3");
					}


				}
			});

			m_RippleDeclBack = (RippleView)findViewById(R.id.btn_del_back);
			m_RippleDeclBack.setTypeface(m_TypeaFace_Light);
			m_RippleDeclBack.setText(getString(R.string.btn_cancel));
			m_RippleDeclBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ExitAlert(getString(R.string.alert_exit));

				}
			});

			m_RippleDeclSubmit = (RippleView)findViewById(R.id.btn_decl_submit);
			m_RippleDeclSubmit.setTypeface(m_TypeaFace_Light);
			// Starts disabled. Declaration submit needs the button to be enabled elsewhere first.
			m_RippleDeclSubmit.setEnabled(false);
			m_RippleDeclSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						if(ValidateForm()){
							Check_Network_And_Session();	
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			m_RippleQRCode = (RippleView)findViewById(R.id.btn_sub_qr);
			m_RippleQRCode.setTypeface(m_TypeaFace_Light);
			m_RippleQRCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent QRIntent = new Intent(getApplicationContext(), CameraTestActivity.class);
					// Request code 11 marks a QR scan result in onActivityResult.
					startActivityForResult(QRIntent, 11);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			m_RippleMRZ = (RippleView)findViewById(R.id.btn_sub_mrz);
			m_RippleMRZ.setTypeface(m_TypeaFace_Light);
			m_RippleMRZ.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent cameraMRZIntent = new Intent(LandLineCustomerForm.this, CameraView.class);
					// Request code 20 marks an MRZ scan result in onActivityResult.
					startActivityForResult(cameraMRZIntent, 20);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			m_RippleAttachBack = (RippleView)findViewById(R.id.btn_Attach_back);
			m_RippleAttachBack.setTypeface(m_TypeaFace_Light);
			if(m_nCase==0)
				m_RippleAttachBack.setVisibility(View.GONE);
			m_RippleAttachBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					m_TabHost.setCurrentTab(0);
				}
			});

			m_RippleAttachSubmit = (RippleView)findViewById(R.id.btn_Attach_submit);
			m_RippleAttachSubmit.setTypeface(m_TypeaFace_Light);
			m_RippleAttachSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(ValidateForm()){
						Check_Network_And_Session();	
					}
				}
			});

			m_RippleAttach_Gen_Receipt= (RippleView)findViewById(R.id.btn_Attach_Gen_Receipt);
			m_RippleAttach_Gen_Receipt.setTypeface(m_TypeaFace_Light);
			// Hidden at start, and case 1 also hides the receipt sections below.
			m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
			
			m_RippleAttach_Gen_Receipt.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{

					// A receipt needs both a SIM number and a mobile number, each non-null and
					// non-empty.
					if((m_strSimNumber != null && m_strSimNumber.length() > 0) &&
							(m_strMobileNo != null && m_strMobileNo.length() > 0))
					{
						printReceipt();
					} else {
						m_alert.AppAlert("Message", "Please select mobile no", "3");
					}
				}
			});

			RippleView btnSummary = (RippleView)findViewById(R.id.btn_Summary);
			btnSummary.setVisibility(View.GONE);
			btnSummary.setTypeface(m_TypeaFace_Light);
			btnSummary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Show_Summay_Dialog_Latest();
				}
			});

			RippleView btnDecSummary = (RippleView)findViewById(R.id.btn_Dec_Summary);
			btnDecSummary.setVisibility(View.GONE);
			btnDecSummary.setTypeface(m_TypeaFace_Light);
			btnDecSummary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Show_Summay_Dialog_Latest();
				}
			});


			ll_MRZ = (LinearLayout)findViewById(R.id.ll_mrz);

			m_tv_DeclAdharValue = (TextView)findViewById(R.id.text_decl_aadhar_value);
			m_tv_DeclAdharValue.setTypeface(m_TypeaFace_Bold);

			TextView tv_DelAadhar = (TextView)findViewById(R.id.text_decl_aadhar);
			tv_DelAadhar.setTypeface(m_TypeaFace_Light);

			TextView tv_DelSub = (TextView)findViewById(R.id.text_decl_sub);
			tv_DelSub.setTypeface(m_TypeaFace_Light);

			m_iv_DeclSubscriber = (ImageView)findViewById(R.id.image_decl_subscriber);


			m_cb_UIDAI = (CheckBox)findViewById(R.id.check_uida);
			m_cb_UIDAI.setTypeface(m_TypeaFace_Light);

			m_cb_BIO = (CheckBox)findViewById(R.id.check_bio);
			m_cb_BIO.setTypeface(m_TypeaFace_Light);

			m_cb_SIM = (CheckBox)findViewById(R.id.check_sim);
			m_cb_SIM.setTypeface(m_TypeaFace_Light);

			Calendar calendar = Calendar.getInstance();
			m_nYear = calendar.get(Calendar.YEAR);
			m_ncurrentYr = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, March is 2
			// and becomes 3.
			m_nMonth = calendar.get(Calendar.MONTH) + 1;
			m_nDay = calendar.get(Calendar.DAY_OF_MONTH);

			m_ScrollView=(LinearLayout)findViewById(R.id.ll_Data);
			m_ScrollView.setBackgroundResource(R.color.transperant);
			m_ScrollView.setPadding(7, 5, 0, 5);

			m_ScrollView1=(LinearLayout)findViewById(R.id.llAttachments);
			m_ScrollView1.setBackgroundResource(R.color.transperant);
			m_ScrollView1.setPadding(7, 5, 0, 5);

			ll_ekycAttachments = (LinearLayout)findViewById(R.id.ll_ekycAttachments);

			ll_Attach_ekyc_Subphoto = (LinearLayout)findViewById(R.id.ll_ekyc_attach_sub_photo);

			ll_Attach__ekyc_attachPOI = (LinearLayout)findViewById(R.id.ll_ekyc_attachPOI);

			ll_Attach_ekyc_attachPOA = (LinearLayout)findViewById(R.id.ll_ekyc_attachPOA);

			ll_Attach_eyc_CAF= (LinearLayout)findViewById(R.id.ll_Attach_eyc_CAF);

			ll_Attach_eyc_Agntphoto = (LinearLayout)findViewById(R.id.ll_ekyc_attach_agent_photo);

			ll_ekyc_proofOfidentity = (LinearLayout)findViewById(R.id.ll_ekyc_proofOfidentity);

			ll_Receipt_Gen = (LinearLayout)findViewById(R.id.ll_Receipt_Gen);
			ll_Attach_Receipt_Gen = (LinearLayout)findViewById(R.id.ll_Attach_Receipt_Gen);

			// Cases other than 0 hide the eKYC attachments, and case 1 also hides all receipt
			// generation views.
			m_LstConnections = new ArrayList<HashMap<String,String>>();

			if(m_nCase!=0){
				ll_ekycAttachments.setVisibility(View.GONE);

				if(m_nCase==1)
				{	
					ll_Receipt_Gen.setVisibility(View.GONE);
					ll_Attach_Receipt_Gen.setVisibility(View.GONE);
					m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
				}
			}


			m_TableLayout = new TableLayout(getApplicationContext());
			m_TableLayout1 = new TableLayout(getApplicationContext());

			m_dbHandler = new DBHandler(this);

			m_hmForm = new LinkedHashMap<String, Object>();
			m_strLstNewImages=new ArrayList<String>();
			m_lstFPImages = new ArrayList<String>();

			m_htImages = new Hashtable<String, String>();
			m_htFormImages = new Hashtable<String, String>();

			m_hshValues = new HashMap<String, String>();
			m_htCsvData = new Hashtable<String, String>();
			m_lstLovstest=new ArrayList<String>();

			m_lstErrorFields=new ArrayList<Integer>();

			m_lstMandatoryImages=new ArrayList<String>();	

			m_strURL = m_appSettings.getAppSetting("OnboardURL");

			m_AutoVieWAcceptAll = new ArrayList<String>();

			m_hmFomIDs=new LinkedHashMap<Integer, Object>();

			m_nAge=18;

			m_lstChildImages = new ArrayList<String>();
			m_lstChildImagesDiscard= new ArrayList<String>();

			m_strLstSimNumbers = m_dbHandler.getExistingSimNumbers();
			m_strSimNumLstValues = new ArrayList<String>();
			m_NewAddImgNames=PreferenceManager.getDefaultSharedPreferences(this).getString("ImagesNames", "");

			Log.i("iAutoSimNo", m_strUniqueSim);

			mAsyncTaskManager = new AsyncTaskManager(this, this);
			// Passes on any object kept across the last configuration change, so a task that was
			// already running can reattach to this activity.
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());


			Display display = getWindowManager().getDefaultDisplay(); 
			// Width and height are in pixels, taken from the default display.
			m_nDisplayWidth = display.getWidth();  // deprecated
			m_nDisplayHeight = display.getHeight();  // deprecated


			// Full-screen translucent dialog that the back key cannot close.
			m_Progressdialog = new Dialog(LandLineCustomerForm.this,android.R.style.Theme_Translucent);
			m_Progressdialog.setContentView(R.layout.progress_sms);
			m_Progressdialog.setTitle("sending sms");
			m_Progressdialog.setCancelable(false);


			m_lstDateFields = new ArrayList<String>();

			m_hshDatePickerViews = new LinkedHashMap<String, MyDatePicker>();

			m_parser = new XMLParser(getApplicationContext());
			String xml = m_parser.getXml("imageResize.xml");
			
			m_nodeList = m_parser.getDomElement(xml).getElementsByTagName(
					"Node");
			
			// Subscriber photo size comes from the first SUBSCRIBER_PHOTO node of imageResize.xml
			for (int nTemp = 0; nTemp < m_nodeList.getLength(); nTemp++) {
				Element e = (Element) m_nodeList.item(nTemp);
				String strImageField = m_parser.getValue(e, "ImageField");
				
				if(strImageField.equalsIgnoreCase("SUBSCRIBER_PHOTO")){
					String strImageType = m_parser.getValue(e, "Type");
					
					// A type of "small" gives 500 by 500, and any other type gives 1000 by 1000.
					// If no SUBSCRIBER_PHOTO node exists, both sizes keep their default of 0.
					if(strImageType.equalsIgnoreCase("small")){
						m_nWidth=500;
						m_nHeight=500;
					}else{
						m_nWidth=1000;
						m_nHeight=1000;
					}
					break;
				}
			}
			
			m_hshImageSize = new HashMap<String, String>();
			m_hshFieldReqired = new HashMap<String, String>();
			m_hshMinLengthMsg=new HashMap<String, String>();
			m_hshFieldMinLength= new HashMap<String, Integer>();
			m_hshFieldMaxLength= new HashMap<String, Integer>();
			m_hshFieldRequiredMsg = new HashMap<String, String>();
			m_hshcomboVisibleItems = new LinkedHashMap<String, String>();
			m_hshcomboHideItems = new LinkedHashMap<String, String>();
			m_hshLGAFields = new LinkedHashMap<String, String>();
			m_hshStoreToLoad = new LinkedHashMap<String, String>();


			m_alert = new AlertClass(this);
			m_hshPdfPaths = new LinkedHashMap<String, File>();

			m_HashPdfDemographic_Details = new LinkedHashMap<String, String>();
			m_HashPdfImage_Details = new LinkedHashMap<String, String>();


			m_hshCollapse_Expand = new LinkedHashMap<String, Boolean>();

			m_ValidationMap = new LinkedHashMap<String, Object>();

			m_monthsList = Arrays.asList(getResources().getStringArray(R.array.MonthCalender));	

			m_edit_ArrowDown =getResources().getDrawable(R.drawable.down_arrow);
			// The arrow is drawn 30 pixels narrower than its minimum width. For example, 48
			// becomes 18.
			m_edit_ArrowDown.setBounds(0, 0, m_edit_ArrowDown.getMinimumWidth()-30, m_edit_ArrowDown.getMinimumHeight());


			m_strDeciFields = new ArrayList<String>();


		} catch (Exception e) {
			e.printStackTrace();
		}


		// This runs after the catch, so the auth header exists even if setup above threw. The mode
		// handlers read it only when clicked.
		ll_AuthHead = (LinearLayout) findViewById(R.id.ll_auth_head);
		ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);

		m_Ripple_payment = (RippleView)findViewById(R.id.btn_payment);
		m_Ripple_payment.setVisibility(View.GONE);
		m_Ripple_payment.setTypeface(m_TypeaFace_Light);
		m_Ripple_payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bsnl_portal_payment();
			}
		});

		m_Ripple_Decpayment = (RippleView)findViewById(R.id.btn_Dec_payment);
		m_Ripple_Decpayment.setVisibility(View.GONE);
		m_Ripple_Decpayment.setTypeface(m_TypeaFace_Light);
		m_Ripple_Decpayment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bsnl_portal_payment();
			}
		});

		// Each call registers m_Receiver for Bluetooth device-found broadcasts. Android requires a
		// matching unregisterReceiver before the activity is destroyed.
		IntentFilter ifilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(m_Receiver, ifilter);

		// Connection dialog without a title that cannot be dismissed by cancelling.
		m_Connectionsw_dialog = new Dialog(this);  
		m_Connectionsw_dialog.setCancelable(false);
		m_Connectionsw_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		mCbDiscounts=(CheckBox)findViewById(R.id.check_discounts);
		mCbDeclDiscounts=(CheckBox)findViewById(R.id.check_decl_discounts);
		
		mCbDiscounts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plans are fetched only when the box becomes checked, and unchecking it does
				// nothing. Without network the box is unticked again, so a ticked box means a
				// fetch was started.
				if(mCbDiscounts.isChecked()){
					if(NetWorkStatus.getNetWorkStatus())
						Get_discount_Plans();		
					else
					{
						mCbDiscounts.setChecked(false);
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
				}
			}
		});
		
		mCbDeclDiscounts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the subscriber discount box: fetch only on check, and untick when
				// there is no network.
				if(mCbDeclDiscounts.isChecked()){
					if(NetWorkStatus.getNetWorkStatus())
						Get_discount_Plans();		
					else
					{
						mCbDeclDiscounts.setChecked(false);
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
				}
			}
		});
	}



}

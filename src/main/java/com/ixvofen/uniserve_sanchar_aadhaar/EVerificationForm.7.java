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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Data-entry and biometric screen for eKYC re-verification. It receives callbacks from several
 * fingerprint SDKs, the shared async task manager and uncaught exceptions, all through the
 * interfaces listed here.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
	/**
	 * Static, so every instance shares it. It is passed unchanged to generateStartekPidOpt for
	 * Startek captures.
	 */
	private static int capture_finger = 1;
	FPS fps;
	InputStream inputstream;
	Intent intent;
	LinearLayout ll_Attach_Receipt_Gen;
	LinearLayout ll_Attach__ekyc_attachPOI;
	LinearLayout ll_Attach_ekyc_Subphoto;
	LinearLayout ll_Attach_ekyc_attachPOA;
	LinearLayout ll_Attach_eyc_Agntphoto;
	LinearLayout ll_Attach_eyc_CAF;
	LinearLayout ll_AuthAadhar;
	LinearLayout ll_AuthHead;
	LinearLayout ll_MRZ;
	LinearLayout ll_Receipt_Gen;
	LinearLayout ll_ekycAttachments;
	private AsyncTaskManager mAsyncTaskManager;
	CheckBox mCbDeclDiscounts;
	CheckBox mCbDiscounts;
	List<String> m_AutoVieWAcceptAll;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details;
	LinkedHashMap<String, String> m_HashPdfImage_Details;
	List<HashMap<String, String>> m_LstConnections;
	String m_NewAddImgNames;
	Dialog m_Progressdialog;
	RippleView m_RippleAgent;
	RippleView m_RippleAttachBack;
	RippleView m_RippleAttachSubmit;
	RippleView m_RippleAttach_Gen_Receipt;
	RippleView m_RippleAuthCapture;
	RippleView m_RippleAuthenticate;
	RippleView m_RippleDeclBack;
	RippleView m_RippleDeclCapture;
	RippleView m_RippleDeclSubmit;
	RippleView m_RippleMRZ;
	RippleView m_RippleQRCode;
	RippleView m_RippleSubBack;
	RippleView m_RippleSubNext;
	RippleView m_RippleSubscriber;
	RippleView m_Ripple_Decpayment;
	RippleView m_Ripple_payment;
	LinearLayout m_ScrollView;
	LinearLayout m_ScrollView1;
	TabHost m_TabHost;
	TableLayout m_TableLayout;
	TableLayout m_TableLayout1;
	Typeface m_TypeaFace_Bold;
	Typeface m_TypeaFace_Light;
	LinkedHashMap<String, Object> m_ValidationMap;
	AlertClass m_alert;
	AppSettings m_appSettings;
	CheckBox m_cb_BIO;
	CheckBox m_cb_SIM;
	CheckBox m_cb_UIDAI;
	CheckBox m_chk1;
	CheckBox m_chk2;
	DBHandler m_dbHandler;
	Drawable m_edit_ArrowDown;
	EditText m_et_Agent_Aadhar_No;
	EditText m_et_AuthAadhar;
	EditText m_et_Sub_Aadhar_No;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;
	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshFieldRequiredMsg;
	HashMap<String, String> m_hshImageSize;
	LinkedHashMap<String, String> m_hshLGAFields;
	HashMap<String, String> m_hshMinLengthMsg;
	LinkedHashMap<String, File> m_hshPdfPaths;
	LinkedHashMap<String, String> m_hshStoreToLoad;
	HashMap<String, String> m_hshValues;
	LinkedHashMap<String, String> m_hshcomboHideItems;
	LinkedHashMap<String, String> m_hshcomboVisibleItems;
	Hashtable<String, String> m_htCsvData;
	Hashtable<String, String> m_htFormImages;
	Hashtable<String, String> m_htImages;
	ImageView m_iv_AgentFinger;
	ImageView m_iv_DeclSubscriber;
	ImageView m_iv_SubscriberFinger;
	List<String> m_lstChildImages;
	List<String> m_lstChildImagesDiscard;
	List<String> m_lstDateFields;
	List<Integer> m_lstErrorFields;
	List<String> m_lstFPImages;
	List<String> m_lstLovstest;
	List<String> m_lstMandatoryImages;
	List<String> m_monthsList;
	int m_nDay;
	int m_nHeight;
	int m_nWidth;
	int m_nYear;
	int m_ncurrentYr;
	NodeList m_nodeList;
	XMLParser m_parser;
	List<String> m_strDeciFields;
	List<String> m_strLstNewImages;
	List<String> m_strLstSimNumbers;
	String m_strMacAddress;
	ArrayList<String> m_strSimNumLstValues;
	String m_strURL;
	TextView m_tv_DeclAdharValue;
	OutputStream outputStream;
	TextView tv_AuthCapture;
	int m_nMonth;
	int m_nAge;
	int m_nDisplayWidth;

	/**
	 * Finds the views, wires their listeners and creates the collections the form uses. Many
	 * listeners refer to fields assigned further down (m_RippleSubscriber, ll_AuthHead, m_alert).
	 * That works because they are read only when a click happens, after this method has returned.
	 * The typefaces and m_nCase are read here, so they must already be set when this runs.
	 */
	public void initialize() {
		try {
			m_appSettings = new AppSettings(this);
			// An empty setting leaves nMaxDedupCount at its current value. A non-numeric one
			// throws, and the catch at the end then skips the rest of this try block.
			String getmax=m_appSettings.getAppSetting("MaxDedupCount");
			if(!getmax.equalsIgnoreCase(""))
			{
				nMaxDedupCount = Integer.parseInt(getmax);
			}
			TextView title = (TextView) this.findViewById(com.ixvofen.uniserve_sanchar_aadhaar.R.id.title);
			title.setText("eKYC "+getString( R.string.txt_reverification) );
			title.setTypeface(m_TypeaFace_Bold);

			RippleView btn_cross = (RippleView) this.findViewById(com.ixvofen.uniserve_sanchar_aadhaar.R.id.text_cancel);
			btn_cross.setTypeface(m_TypeaFace_Light);
			btn_cross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showAlert("",
							getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));
				}
			});
			RippleView btn_tick = (RippleView) this.findViewById(com.ixvofen.uniserve_sanchar_aadhaar.R.id.text_save);
			btn_tick.setTypeface(m_TypeaFace_Light);
			btn_tick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveAsDraft1(false);
				}
			});
			// Case 0 hides the save and discard header buttons and their divider.
			if (m_nCase == 0) {
				this.findViewById(R.id.view1).setVisibility(View.GONE);
				btn_tick.setVisibility(View.GONE);
				btn_cross.setVisibility(View.GONE);
			}
			tv_AuthCapture = (TextView) this.findViewById(R.id.text_auth_sub);
			tv_AuthCapture.setText((getString(R.string.txt_place_fin_auth)));
			tv_AuthCapture.setTypeface(m_TypeaFace_Light);
			
			m_RippleAgent = (RippleView) this.findViewById(R.id.text_agent);
			m_RippleAgent.setTypeface(m_TypeaFace_Bold);
			m_RippleAgent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switches to agent mode. Authenticate is disabled on every mode switch, so a
					// result from the other mode cannot be submitted by mistake.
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
					tv_AuthCapture.setText((getString(R.string.txt_place_fin_auth)));
				}
			});
			
			m_RippleSubscriber = (RippleView) this.findViewById(R.id.text_subscriber);
			m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
			m_RippleSubscriber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Subscriber mode opens only after agent authentication has succeeded.
					// Otherwise an alert is shown and the screen stays in agent mode.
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
					tv_AuthCapture.setText((getString(R.string.txt_place_fin_decl)));
					}
					else
					{
						m_alert.AppAlert(getResources().getString(R.string.txt_Msg), "Please do Agent Authentication first","3");
					}
				}
			});
			
			m_et_Agent_Aadhar_No = (EditText)findViewById(R.id.et_auth_agent_aadhar);
			m_et_Sub_Aadhar_No = (EditText)findViewById(com.ixvofen.uniserve_sanchar_aadhaar.R.id.et_Sub_aadhar);
			
			final String m_AgentAadhar = m_appSettings.getAppSetting("AadharNumber").toString();
			m_et_Agent_Aadhar_No.setText(m_AgentAadhar);
			// The setting is looked up with the current user name as its key. Only the value
			// "true" locks the agent Aadhaar field; an empty or any other value leaves it
			// editable.
			String m_IsEditable = m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));
			if(!(m_IsEditable.equalsIgnoreCase("")))
			{
				if(m_IsEditable.equalsIgnoreCase("true"))
				{
					m_et_Agent_Aadhar_No.setEnabled(false);
				}
			}
			
			m_RippleAuthCapture = (RippleView) this.findViewById(R.id.text_capture);
			m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
			m_RippleAuthCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			m_RippleAuthenticate = (RippleView) this.findViewById(R.id.text_authenticate);
			m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
			m_RippleAuthenticate.setEnabled(false);
			m_RippleAuthenticate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {						
						// The number sent depends on the current mode. An empty field raises an
						// alert, and with no network only a toast is shown, so no request is made
						// in either case.
						if(m_bAgent_Auth)
						{
							if(m_et_Agent_Aadhar_No.getText().toString().length() > 0)
							{
								if(isConnectingToInternet())	
									Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
								else
									m_alert.showToast(getResources().getString(R.string.network_off));
							}else
							{
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_chck_adar),"3");
							}
						}else
						{

							if(m_et_Sub_Aadhar_No.getText().toString().length() > 0)
							{
								if(isConnectingToInternet())	
									Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
								else
									m_alert.showToast(getResources().getString(R.string.network_off));
							}else
							{
								m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getResources().getString(R.string.txt_chck_adar),"3");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			});
			ll_AuthAadhar = (LinearLayout) this.findViewById(R.id.ll_auth_adhar);
			
			// This is the same EditText as m_et_Sub_Aadhar_No, because both look up et_Sub_aadhar.
			m_et_AuthAadhar = (EditText) this.findViewById(com.ixvofen.uniserve_sanchar_aadhaar.R.id.et_Sub_aadhar);
			m_et_AuthAadhar.setTypeface(m_TypeaFace_Light);
			m_et_AuthAadhar.setVisibility(View.GONE);
			TextView tv_AuthAadhar = (TextView) this.findViewById(R.id.text_auth_aadhar);
			tv_AuthAadhar.setTypeface(m_TypeaFace_Light);
			m_iv_AgentFinger = (ImageView) this.findViewById(R.id.image_agent);
			m_iv_SubscriberFinger = (ImageView) this.findViewById(R.id.image_subscriber);
			m_iv_SubscriberFinger.setVisibility(View.GONE);
			
			m_RippleSubBack = (RippleView) this.findViewById(R.id.btn_sub_back);
			// In case 0 the back button reads Cancel and leads to the exit prompt. In other cases
			// it offers save or discard.
			if (m_nCase == 0) {
				m_RippleSubBack.setText(getString(R.string.btn_cancel));
			}
			m_RippleSubBack.setTypeface(m_TypeaFace_Light);
			m_RippleSubBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_nCase == 0) {
						ExitAlert(getString(R.string.alert_exit));
					} else {
						showAlert(getResources().getString(R.string.txt_Msg),
								getString(R.string.alert_emsg35),
								getString(R.string.common_save),
								getString(R.string.btn_discard));
					}
				}
			});

			m_RippleSubNext = (RippleView) this.findViewById(R.id.btn_sub_next);
			m_RippleSubNext.setTypeface(m_TypeaFace_Light);
			m_RippleSubNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs the focus-lost handler of the pan_gir_uid field even if that field
					// still has focus, so its check runs before m_bPAN_Validation is read. The
					// form moves to tab 1 only when form validation and that flag both pass.
					View m_Pan_Focus = m_ScrollView.findViewWithTag("pan_gir_uid");
					if (m_Pan_Focus != null) {
						focusListenerInstance.onFocusChange(m_Pan_Focus, false);
					}
					if (ValidateFormFields() && m_bPAN_Validation) {
						m_TabHost.setCurrentTab(1);
					}
				}
			});
			
			m_RippleDeclCapture = (RippleView) this.findViewById(R.id.text_decl_capture);
			m_RippleDeclCapture.setTypeface(m_TypeaFace_Light);
			m_RippleDeclCapture.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Capture starts only when both declaration boxes are ticked. The device type
					// is matched without regard to case, and Morpho and Datamini share one capture
					// path.
					if(m_chk1.isChecked() && m_chk2.isChecked())
					{	
						m_bSub_Dec = true;
						if(m_strDeviceType.equalsIgnoreCase("Morpho") || m_strDeviceType.equalsIgnoreCase("Datamini"))
						{
							try {
								// Cleared before every capture so that PID data from an earlier
								// capture is not left in place.
								mstrPidDataXML = "";
								captureMorphoFinger();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else if(m_strDeviceType.equalsIgnoreCase("SecuGen")){
							try {
								mstrPidDataXML = "";
								captureSecugenFinger();
							} catch (Exception ex) {
								CaughtException(ex);
							} 
						}
						else if(m_strDeviceType.equalsIgnoreCase("Startek")){
							try {
								mstrPidDataXML = "";
								captureStartekFinger(generateStartekPidOpt(capture_finger));
							} catch (Exception ex) {
								CaughtException(ex);
							} 
						}
						else if(m_strDeviceType.equalsIgnoreCase("Evolute")){
							try {
								// If a Bluetooth link object exists and is connected, the capture
								// uses the static streams of BluetoothComm. If no link object
								// exists, a connection to the saved MAC address is opened instead,
								// and an empty address shows a toast.
								if (mGP.mBTcomm != null) {
									if (mGP.mBTcomm.isConnect()) {
										outputStream = BluetoothComm.mosOut;
										inputstream  = BluetoothComm.misIn;
										fps = new FPS(Dashboard.impressSetUp,
												outputStream, inputstream);
										new FpsImagecompressed().execute(0);
									}
								} else {
									if (!m_strMacAddress.equalsIgnoreCase("")) {
										new connSocketTask().execute(m_strMacAddress);
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Please select Bluetooth device in Settings screen",
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (Exception ex) {
								// On failure the Evolute library is initialised again and a
								// capture is retried once through CaptureFingerPrint.
								CaughtException(ex);
								initLib();
								CaptureFingerPrint();
							}
						}else if(m_strDeviceType.equalsIgnoreCase("Mantra"))
						{
							try {
								mstrPidDataXML = "";
								getMantraFingerCapture();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else if(m_strDeviceType.equalsIgnoreCase("Precision"))
						{
							try {
								mstrPidDataXML = "";
								capturePrecisionFinger();
							} catch (Exception ex) {
								CaughtException(ex);
							}
						}
						else{
							m_alert.showToast(getResources().getString(R.string.txt_fp_type));
						}
					}else{
						m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_agt_custdec),"3");
					}
				}
			});
			
			m_RippleDeclBack = (RippleView) this.findViewById(R.id.btn_del_back);
			m_RippleDeclBack.setTypeface(m_TypeaFace_Light);
			m_RippleDeclBack.setText(getString(R.string.btn_cancel));
			m_RippleDeclBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ExitAlert(getString(R.string.alert_exit));
				}
			});
			
			m_RippleDeclSubmit=(RippleView) this.findViewById(R.id.btn_decl_submit); 
			m_RippleDeclSubmit.setTypeface(m_TypeaFace_Light);
			// Starts disabled, so submit cannot be pressed before the declaration step has enabled
			// it.
			m_RippleDeclSubmit.setEnabled(false);
			m_RippleDeclSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
					// The audit entry is written before the upload, so it is recorded even if the
					// upload then throws.
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", 
							"OnTask","Called : Upload_to_unipac " );
					upload_to_Unipac();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
					
			m_RippleQRCode = (RippleView) this.findViewById(R.id.btn_sub_qr);
			m_RippleQRCode.setTypeface(m_TypeaFace_Light);
			m_RippleQRCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent qrIntent = new Intent(getApplicationContext(),CameraTestActivity.class);
					// The scan result returns to onActivityResult under request code 11. The MRZ
					// scan below uses code 20.
					startActivityForResult(qrIntent, 11);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			});
			
			m_RippleMRZ = (RippleView) this.findViewById(R.id.btn_sub_mrz);
			m_RippleMRZ.setTypeface(m_TypeaFace_Light);
			m_RippleMRZ.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mrzIntent = new Intent(EVerificationForm.this,CameraView.class);
					startActivityForResult(mrzIntent, 20);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);					
				}
			});	
			m_RippleAttachBack = (RippleView) this.findViewById(R.id.btn_Attach_back);
			m_RippleAttachBack.setTypeface(m_TypeaFace_Light);
			m_RippleAttachBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_TabHost.setCurrentTab(0);
				}
			});
			m_RippleAttachSubmit = (RippleView) this.findViewById(R.id.btn_Attach_submit);
			m_RippleAttachSubmit.setTypeface(m_TypeaFace_Light);
			m_RippleAttachSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					upload_to_Unipac();
				}
			});
			
			m_RippleAttach_Gen_Receipt = (RippleView) this.findViewById(R.id.btn_Attach_Gen_Receipt);
			m_RippleAttach_Gen_Receipt.setTypeface(m_TypeaFace_Light);
			m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
			m_RippleAttach_Gen_Receipt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A receipt needs both the SIM number and the mobile number, each non-null and
					// non-empty.
					if(m_strSimNumber!=null && m_strSimNumber.length()>0 && m_strMobileNo!=null && m_strMobileNo.length()>0)
						printReceipt();
					else
						m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
								"Please select mobile no", "3");
				}
			});
			
			RippleView m_RippleSummary = (RippleView) this.findViewById(R.id.btn_Summary);
			m_RippleSummary.setTypeface(m_TypeaFace_Light);
			m_RippleSummary.setVisibility(View.GONE);
			m_RippleSummary.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Show_Summay_Dialog_Latest();
				}
			});
			RippleView m_RippleDecSummary = (RippleView) this.findViewById(R.id.btn_Dec_Summary);
			m_RippleDecSummary.setTypeface(m_TypeaFace_Light);
			m_RippleDecSummary.setVisibility(View.GONE);
			m_RippleDecSummary.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Show_Summay_Dialog_Latest();
				}
			});
			ll_MRZ = (LinearLayout) this.findViewById(R.id.ll_mrz); 
			
			m_tv_DeclAdharValue = (TextView)findViewById(R.id.text_decl_aadhar_value);
			m_tv_DeclAdharValue.setTypeface(m_TypeaFace_Bold);
			
			TextView m_tv_DecAadhar = (TextView)findViewById(R.id.text_decl_aadhar);
			m_tv_DecAadhar.setTypeface(m_TypeaFace_Light);
			
			TextView m_tv_DecSubscriber = (TextView)findViewById(R.id.text_decl_sub);
			m_tv_DecSubscriber.setTypeface(m_TypeaFace_Light);
			
			m_iv_DeclSubscriber = (ImageView)findViewById(R.id.image_decl_subscriber);
			m_cb_UIDAI = (CheckBox)findViewById(R.id.check_uida);
			m_cb_UIDAI.setTypeface(m_TypeaFace_Light);
			
			m_cb_BIO = (CheckBox)findViewById(R.id.check_bio);
			m_cb_BIO.setTypeface(m_TypeaFace_Light);
			
			m_cb_SIM = (CheckBox)findViewById(R.id.check_sim);
			m_cb_SIM.setTypeface(m_TypeaFace_Light);

			Calendar c = Calendar.getInstance();
			m_nYear = c.get(Calendar.YEAR);
			m_ncurrentYr = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, March is 2
			// and becomes 3.
			m_nMonth = c.get(Calendar.MONTH) + 1;
			m_nDay = c.get(Calendar.DATE);

			m_ScrollView = (LinearLayout) this.findViewById(R.id.ll_Data);
			m_ScrollView.setBackgroundResource(R.color.transperant);
			m_ScrollView.setPadding(7, 5, 0, 5);
			
			m_ScrollView1 = (LinearLayout) this.findViewById(R.id.llAttachments);
			m_ScrollView1.setBackgroundResource(R.color.transperant);
			m_ScrollView1.setPadding(7, 5, 0, 5);
			
			ll_ekycAttachments = (LinearLayout) this.findViewById(R.id.ll_ekycAttachments);
			ll_Attach_ekyc_Subphoto = (LinearLayout) this
					.findViewById(R.id.ll_ekyc_attach_sub_photo);
			ll_Attach__ekyc_attachPOI = (LinearLayout) this
					.findViewById(R.id.ll_ekyc_attachPOI);
			ll_Attach_ekyc_attachPOA = (LinearLayout) this
					.findViewById(R.id.ll_ekyc_attachPOA);
			ll_Attach_eyc_CAF = (LinearLayout) this
					.findViewById(R.id.ll_Attach_eyc_CAF);
			ll_Attach_eyc_Agntphoto = (LinearLayout) this
					.findViewById(R.id.ll_ekyc_attach_agent_photo);
			ll_Receipt_Gen = (LinearLayout) this
					.findViewById(R.id.ll_Receipt_Gen);
			ll_Attach_Receipt_Gen = (LinearLayout) this
					.findViewById(R.id.ll_Attach_Receipt_Gen);
			
			m_LstConnections = new ArrayList<HashMap<String, String>>();
			
			// Any case other than 0 hides the eKYC attachment section. Case 1 also hides every
			// receipt control.
			if (m_nCase != 0) {
				ll_ekycAttachments.setVisibility(View.GONE);
				if (m_nCase == 1) {
					ll_Receipt_Gen.setVisibility(View.GONE);
					ll_Attach_Receipt_Gen.setVisibility(View.GONE);
					m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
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
			m_lstErrorFields = new ArrayList<Integer>();
			m_lstMandatoryImages = new ArrayList<String>();
			m_strURL = m_appSettings.getAppSetting("OnboardURL");
			m_AutoVieWAcceptAll=new ArrayList<String>();
			m_hmFomIDs = new LinkedHashMap<Integer, Object>();
			m_nAge = 10;
			m_lstChildImages = new ArrayList<String>();
			m_lstChildImagesDiscard = new ArrayList<String>();
			m_strLstSimNumbers = m_dbHandler.getExistingSimNumbers();
			m_strSimNumLstValues = new ArrayList<String>();
			m_NewAddImgNames = PreferenceManager.getDefaultSharedPreferences(this).getString("ImagesNames", "");
			Log.i("iAutoSimNo", m_strUniqueSim);
			mAsyncTaskManager = new AsyncTaskManager(this, this);
			// Reattaches a task kept across a configuration change.
			// getLastNonConfigurationInstance returns null on a fresh start.
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
			Display display = getWindowManager().getDefaultDisplay();
			m_nDisplayWidth = display.getWidth();
			m_nDisplayHeight = display.getHeight();

			m_Progressdialog  = new Dialog(this,
					android.R.style.Theme_Translucent);
			m_Progressdialog.setContentView(R.layout.progress_sms);
			m_Progressdialog.setTitle("sending sms");
			// The progress dialog cannot be dismissed by the user while it is shown.
			m_Progressdialog.setCancelable(false);
			m_lstDateFields =new ArrayList<String>();
			m_hshDatePickerViews=new LinkedHashMap<String, MyDatePicker>();
			m_parser = new XMLParser(getApplicationContext());
			String ImageResize = m_parser.getXml("imageResize.xml");
			Document doc = m_parser.getDomElement(ImageResize);
			m_nodeList = doc.getElementsByTagName("Node");
			// Only the first Node whose ImageField is SUBSCRIBER_PHOTO decides the photo size.
			// Type "small" gives 500x500 and any other type gives 1000x1000. If no node matches,
			// m_nWidth and m_nHeight keep their current values.
			for (int m_Code = 0; m_Code < m_nodeList.getLength(); m_Code++) {
				Element Sub_e = (Element) m_nodeList.item(m_Code);
				if (m_parser.getValue(Sub_e, "ImageField").equalsIgnoreCase(
						"SUBSCRIBER_PHOTO")) {
					String wid_type = m_parser.getValue(Sub_e, "Type");
					if (wid_type.equalsIgnoreCase("small")) {
						m_nWidth = 500;
						m_nHeight = 500;
					}
					else
					{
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
			m_alert = new AlertClass(this);
			m_hshPdfPaths =new LinkedHashMap<String, File>();
			m_HashPdfDemographic_Details = new LinkedHashMap<String, String>();
			m_HashPdfImage_Details = new LinkedHashMap<String, String>();
			m_hshCollapse_Expand=new LinkedHashMap<String, Boolean>();
			m_ValidationMap =new LinkedHashMap<String, Object>();
			m_monthsList = Arrays.asList(getResources().getStringArray(R.array.MonthCalender));
			m_edit_ArrowDown = getResources().getDrawable(R.drawable.down_arrow);
			// The arrow is drawn 30 px narrower than its intrinsic minimum width. For example, a
			// drawable 48 px wide gets bounds 0..18.
			m_edit_ArrowDown.setBounds(0, 0,
					m_edit_ArrowDown.getMinimumWidth() - 30,
					m_edit_ArrowDown.getMinimumHeight());
			m_strDeciFields = new ArrayList<String>();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This runs even if the try block above failed part way, so these header and payment views
		// are set up whatever happened there.
		ll_AuthHead = (LinearLayout) this.findViewById(R.id.ll_auth_head);
		ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);
		
		m_Ripple_payment = (RippleView) findViewById(R.id.btn_payment);
		m_Ripple_payment.setVisibility(View.GONE);
		m_Ripple_payment.setTypeface(m_TypeaFace_Light);
		m_Ripple_payment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Total = SIM + plan + m_amount + activation charges, each parsed from a string,
				// plus the m_depost_Amount deposit. For example, "100" + "199" + "0" + "50" = 349,
				// and a deposit of 500 makes 849. Each string must hold a number: a null, empty or
				// non-numeric value throws from this click handler.
				double plnwithsim=Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges);
				double plnwithsimwithpost=plnwithsim+m_depost_Amount;
				startPayment(getValue("email"), getValue("alt_cont_no"), plnwithsimwithpost);
			}
		});
		m_Ripple_Decpayment = (RippleView) findViewById(R.id.btn_Dec_payment);
		m_Ripple_Decpayment.setVisibility(View.GONE);
		m_Ripple_Decpayment.setTypeface(m_TypeaFace_Light);
		m_Ripple_Decpayment.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same total as the subscriber-tab payment button, started from the
						// declaration tab.
						double plnwithsim=Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges);
						double plnwithsimwithpost=plnwithsim+m_depost_Amount;
						startPayment(getValue("email"), getValue("alt_cont_no"), plnwithsimwithpost);
					}
				});
		
		
		// Register the Bluetooth device discovery receiver
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// Android expects this receiver to be unregistered before the activity is destroyed.
		registerReceiver(m_Receiver, filter);
		
		m_Connectionsw_dialog = new Dialog(this);
		// The connection dialog has no title and can only be closed by the app's own code.
		m_Connectionsw_dialog.setCancelable(false);
		m_Connectionsw_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mCbDiscounts = (CheckBox)findViewById(R.id.check_discounts);
		mCbDeclDiscounts = (CheckBox)findViewById(R.id.check_decl_discounts);

		mCbDiscounts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Discount plans are fetched only when the box becomes ticked; unticking it does
				// nothing. With no network the box is unticked again, so its state matches the
				// fact that nothing was fetched.
				if(mCbDiscounts.isChecked())
				{
					if(isConnectingToInternet())
						Get_discount_Plans();
					else{
						mCbDiscounts.setChecked(false);
						m_alert.showToast(getResources().getString(R.string.network_off));
					}
				}
			}
		});

		mCbDeclDiscounts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same rule as the subscriber-tab discount box, applied to the declaration tab.
				if(mCbDeclDiscounts.isChecked())
				{
					if(isConnectingToInternet())
						Get_discount_Plans();
					else{
						mCbDeclDiscounts.setChecked(false);
						m_alert.showToast(getResources().getString(R.string.network_off));
					}
				}
			}
		});
	}//initialize()
}

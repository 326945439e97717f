package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.datamini.tpos.usb.api.Switch;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity behind the landline customer form. Besides the form listeners built in the constructor,
 * it receives callbacks from the fingerprint libraries it imports and serves as an
 * uncaught-exception handler.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,
		AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	Intent intent;
	private ProgressDialog mProgressDialog;
	List<HashMap<String, String>> m_LstConnections;
	LinearLayout m_ScrollView;
	AlertClass m_alert;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshFieldRequiredMsg;
	HashMap<String, String> m_hshMinLengthMsg;
	/**
	 * Holds the view ids of fields that currently fail validation. Every add is guarded by
	 * contains, so an id appears at most once. Every remove passes Integer.valueOf, so it removes
	 * by value.
	 */
	List<Integer> m_lstErrorFields;
	List<String> m_strLstSimNumbers;
	TextView m_tv_DeclAdharValue;
	View m_viewLov;
	int value;
	boolean m_bNewBtConnec;
	File m_File_wings;
	int m_wings_flag;
	HashMap<String, String> m_adhar_map;
	int m_nMonth;
	int m_nFrom;
	int m_nAge;
	int m_nDisplayWidth;
	int m_nDisplayHeight;
	String m_strImageField;
	String m_strSimNumber;
	String m_strMobileNo;
	boolean m_bPropSimNo;
	boolean m_bSuccess;
	boolean m_bPropMobNo;
	boolean m_bMultipleSim;
	String m_strTempMobNo;
	String m_strTempSimNo;
	Integer m_nControlID;
	String m_strUniqueSim;
	boolean m_bOffline;
	boolean m_bKeydown;
	int m_nSelectedTab;
	int m_nCurrentTab;
	int m_nSimType;
	int m_nMobType;
	int m_nface;
	boolean m_bDummysimNumber_Exists;
	String m_strDummySim_Name;
	String m_strTemplateName;
	String m_strTemplateVersion;
	String m_strProperty_Name;
	String m_strUUID;
	String m_strState;
	String m_strLiveFaceMode;
	String m_strUplaodRequest;
	int m_nCaf_Version;
	boolean m_bPropertyField;
	boolean m_bPropertyField1;
	MyDatePicker m_viewDatepickeer;
	boolean m_unique_multiple_value;
	String m_strProperty_Name1;
	Boolean m_bBiometricEnable;
	Boolean m_bFromKeyDown;
	Boolean m_bfromSave;
	String m_strFailedJOB;
	String m_strDesignKey;
	String m_strActionItem;
	String m_strTypeofIdItems;
	String strUserType;
	boolean bCheckPassportExpired;
	String m_strConnectionType;
	boolean m_bgeneratereceipt;
	private final int MESSAGE_BOX;
	private final int PRINTER_MESSAGE_BOX;
	Bitmap bitmapimage;
	private byte[] image;
	final Context context;
	BluetoothAdapter m_BTAdapter;
	boolean m_bBTFinger;
	Messenger mService;
	boolean bQRScanDone;
	String m_strJOB_ID;
	int m_nCase;
	boolean m_bAgent_Auth;
	boolean m_bSub_Dec;
	boolean m_bAuthentication;
	boolean m_bagentAuthentication;
	boolean m_bPrint_Receipt;
	MorphoTabletFPSensorDevice fpSensorDevice;
	int nfiqvalue;
	List<byte[]> capturedFingers;
	byte[] data;
	int counter;
	String getSerialNumber;
	String m_nSimAmount;
	String m_nPlanAmount;
	String m_strType;
	String m_strTypeShowFields;
	String m_strSimPrepared;
	String m_strpoitype;
	String m_strpoatype;
	String m_str_servicetype;
	String m_str_broadband;
	String m_str_broadband_required;
	String m_str_connectiontype;
	String m_str_fmsComments;
	String m_str_novoiceconnections;
	String m_str_nobroadbandconn;
	String m_StrfmsFranchiseeCode;
	String m_strBillingAddress;
	String m_strEKYC;
	String m_strAgentAuth;
	String m_strSubscriberAuth;
	String m_strAgent_ResponseCode;
	String m_strSubscriber_ResponseCode;
	String m_strAgent_DateTime;
	String m_strSubscriber_DateTime;
	String m_strSub_Dec_ResponseCode;
	String m_strSub_Dec_DateTime;
	int nCalCase;
	String m_strReceipt_No;
	String m_strServerTime;
	String m_strMultiSelect;
	String m_discount;
	String m_tax;
	String m_amount;
	String m_total_amount;
	String m_service_tax;
	String m_Activation_charges;
	String m_strSequenceNo;
	int m_depost_Amount;
	String m_strCaF_Entry_Mode;
	String m_strCaF_No;
	String m_strPurpose;
	boolean m_bValidate_CAF_No;
	String m_strBASE64Temp;

	/* FM220 fingerprint scanner state */
	private JSGFPLib sgfplib;
	private int FM220_Connect_Status;
	private UsbDeviceConnection usbConn;
	private int FM220_SnapIsBusy;
	private int TimeOut_Counter;

	/* Finger position flags reported by the scanner */
	final int U_POSITION_CHECK_MASK;
	final int U_POSITION_NO_FP;
	final int U_POSITION_TOO_LOW;
	final int U_POSITION_TOO_TOP;

	/**
	 * Field defaults are set here rather than on the declarations. m_nCase stays -1 until it is
	 * set, so the listener branches that test for 0 or 2 stay off.
	 */
	public LandLineCustomerForm() {
		m_bNewBtConnec = false;
		m_File_wings = null;
		m_wings_flag = 0;
		m_adhar_map = null;
		m_nMonth = 1;
		m_nFrom = 1;
		m_nAge = 0;
		m_nDisplayWidth = 0;
		m_nDisplayHeight = 0;
		m_strImageField = "";
		m_strSimNumber = "";
		m_strMobileNo = "";
		m_bPropSimNo = true;
		m_bSuccess = false;
		m_bPropMobNo = true;
		m_bMultipleSim = true;
		m_strTempMobNo = "";
		m_strTempSimNo = "";
		m_nControlID = 100;
		m_strUniqueSim = "";
		m_bOffline = false;
		m_bKeydown = false;
		m_nSelectedTab = 0;
		m_nCurrentTab = 0;
		m_nSimType = 0;
		m_nMobType = 0;
		m_nface = 0;
		m_bDummysimNumber_Exists = false;
		m_strDummySim_Name = "CASE NUMBER";
		m_strTemplateName = "";
		m_strTemplateVersion = "";
		m_strProperty_Name = "";
		m_strUUID = "";
		m_strState = "";
		m_strLiveFaceMode = "2";
		m_strUplaodRequest = "";
		m_nCaf_Version = 1;
		m_bPropertyField = false;
		m_bPropertyField1 = false;
		m_viewDatepickeer = null;
		m_unique_multiple_value = false;
		m_strProperty_Name1 = "";
		m_bBiometricEnable = false;
		m_bFromKeyDown = false;
		m_bfromSave = false;
		m_strFailedJOB = "";
		m_strDesignKey = "";
		m_strActionItem = "";
		m_strTypeofIdItems = "";
		strUserType = "";
		bCheckPassportExpired = false;
		m_strConnectionType = "";
		m_bgeneratereceipt = false;
		MESSAGE_BOX = 1;
		PRINTER_MESSAGE_BOX = 2;
		bitmapimage = null;
		image = new byte[0];
		context = this;
		m_BTAdapter = null;
		m_bBTFinger = false;
		mService = null;
		bQRScanDone = false;
		m_strJOB_ID = "";
		m_nCase = -1;
		m_bAgent_Auth = true;
		m_bSub_Dec = false;
		m_bAuthentication = false;
		m_bagentAuthentication = false;
		m_bPrint_Receipt = false;
		fpSensorDevice = null;
		nfiqvalue = 0;
		capturedFingers = new ArrayList<>();
		data = null;
		counter = 0;
		getSerialNumber = null;
		m_nSimAmount = "0";
		m_nPlanAmount = "0";
		m_strType = "";
		m_strTypeShowFields = "";
		m_strSimPrepared = "";
		m_strpoitype = "";
		m_strpoatype = "";
		m_str_servicetype = "";
		m_str_broadband = "";
		m_str_broadband_required = "";
		m_str_connectiontype = "";
		m_str_fmsComments = "";
		m_str_novoiceconnections = "";
		m_str_nobroadbandconn = "";
		m_StrfmsFranchiseeCode = "";
		m_strBillingAddress = "";
		m_strEKYC = "";
		m_strAgentAuth = "";
		m_strSubscriberAuth = "";
		m_strAgent_ResponseCode = "";
		m_strSubscriber_ResponseCode = "";
		m_strAgent_DateTime = "";
		m_strSubscriber_DateTime = "";
		m_strSub_Dec_ResponseCode = "";
		m_strSub_Dec_DateTime = "";
		nCalCase = -1;
		m_strReceipt_No = "";
		m_strServerTime = "";
		m_strMultiSelect = "";
		m_discount = "0";
		m_tax = "0";
		m_amount = "0";
		m_total_amount = "0";
		m_service_tax = "0";
		m_Activation_charges = "0";
		m_strSequenceNo = "";
		m_depost_Amount = 0;
		m_strCaF_Entry_Mode = "A";
		m_strCaF_No = "";
		m_strPurpose = "";
		m_bValidate_CAF_No = false;
		m_strBASE64Temp = "";
		sgfplib = null;
		FM220_Connect_Status = -1;
		usbConn = null;
		FM220_SnapIsBusy = 0;
		TimeOut_Counter = 0;
		// Union of the single position flags: 256 + 512 + 1024 + 2048 + 8192 = 12032.
		U_POSITION_CHECK_MASK = 12032;
		U_POSITION_NO_FP = 8192;
		U_POSITION_TOO_LOW = 256;
		U_POSITION_TOO_TOP = 512;
		U_POSITION_TOO_RIGHT = 1024;
		U_POSITION_TOO_LEFT = 2048;
		// Combined positions are sums of single flags. Too low and right is 256 + 1024 = 1280, and
		// too top and left is 512 + 2048 = 2560.
		U_POSITION_TOO_LOW_RIGHT = 1280;
		U_POSITION_TOO_LOW_LEFT = 2304;
		U_POSITION_TOO_TOP_RIGHT = 1536;
		U_POSITION_TOO_TOP_LEFT = 2560;
		// The density mask is 32 + 64 + 128 = 224. The value 96 sets the too-dark and too-light
		// bits together (32 + 64).
		U_DENSITY_CHECK_MASK = 224;
		U_DENSITY_TOO_DARK = 32;
		U_DENSITY_TOO_LIGHT = 64;
		U_DENSITY_LITTLE_LIGHT = 96;
		U_DENSITY_AMBIGUOUS = 128;
		U_CAPTURE_OK = 0;
		MSG_SUCCESS = 1;
		MSG_FAILURE = 2;
		SHOW_PIC = 3;
		CAPTURE_PLEASE_PRESS = 5;
		bMapArray = new byte[308278];
		minu_code = new byte[512];
		m_strDeviceType = "";
		m_strImage_optional = "0";
		m_bconnecitonSkip = false;
		m_CSR_Center = "";
		m_nAdvance_Rent = "0";
		m_strRetailerName = "";
		m_strRetailerCode = "";
		m_strCTopNo = "";
		m_strDealerName = "";
		m_strSimType = "";
		mGP = null;
		m_strOperator_code = "";
		m_strDonar_code = "";
		m_Connectionsw_dialog = null;
		m_strSerialNumber = "";
		m_bDiscount_Avl = true;
		m_bDiscount_Applied = false;
		m_strSelectedPlan = "";
		m_strTransactionId = "";
		m_strDedupeStatus = "";
		m_strDedupeCount = "0";
		m_strDedupeResonse = "";
		m_bPAN_Validation = true;
		mfsVersion = 41;
		minQuality = 60;
		timeout = 10000;
		mfs100 = null;
		scannerAction = CommonMethod.ScannerAction.Capture;
		m_bMFS_Restart = false;
		mstrTS = "";
		bPDeviceStatus = false;
		isPPermissionAvailable = false;
		nPreResult = -1;
		certificate = null;
		mPreRawData = null;
		biometricComponent = null;
		m_strTypeShowFields1 = "";
		switchDatamini = new Switch();
		m_strAudit_ID = "";
		m_str_resp_AUA_Server = "";
		m_SIM_dateof_loss = "";
		m_FIR_number = "";
		m_PS_address = "";
		m_date_of_request = "";
		m_INF_BSNL = "";
		m_FIR_image_bitmap = null;
		m_strInst_main_locality = "";
		m_strInst_sub_locality = "";
		m_strInst_exchange_code = "";
		m_strBill_main_locality = "";
		m_strBill_sub_locality = "";
		m_strBill_exchange_code = "";
		m_strBill_acctype = "";
		m_strBill_accsubtype = "";
		int_loc_list = 0;
		int_bill_list = 0;
		int_state_dist_list = 0;
		isbilling_main = false;
		m_bFmsImage_optioanl = true;
		m_bFmsImage_hide = false;
		m_strDate_Time = "";
		pidFormate = "0";
		m_LstRDServices = new ArrayList<>();
		mstrBioPackage = "";
		mstrSelectedRDService = "";
		mstrPidDataXML = "";
		m_strCI = "";
		m_strDC = "";
		m_strMC = "";
		m_strMI = "";
		m_strUDC = "";
		m_strDPID = "";
		m_strSKEY = "";
		m_strHMAC = "";
		m_strDATA = "";
		m_strRDSID = "";
		m_strRDSVER = "";
		m_strpoipoa = "";
		m_strWings_Caf_No = "";
		m_strWL_Caf_No_reg = "";
		m_strPaidStatus = "";
		mhsh_Wings_Tariff_Plans = new HashMap<>();
		mUsbReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				"com.android.example.USB_PERMISSION".equals(intent.getAction());
			}
		};
		mUsbReceiverStartek = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				"android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action);
				"android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action);
				"com.ACPL.FM220_Sample.USB_PERMISSION".equals(action);
			}
		};
		// Validates a form field when it loses focus and tracks fields in error
		focusListenerInstance = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View m_viewLov, boolean hasFocus) {
				// The validator below finds its adapter through m_viewLov, so this field must be
				// set before performValidation runs.
				LandLineCustomerForm.this.m_viewLov = m_viewLov;
				if (!hasFocus) {
					LandLineCustomerForm.this.m_viewLov = m_viewLov;
					if (m_viewLov instanceof AutoCompleteTextView) {
						AutoCompleteTextView view = (AutoCompleteTextView) m_viewLov;
						String tag = (String) view.getTag();
						// The nationality field is never checked against its list here, and other
						// autocompletes only when m_nCase is 0. The Retailer field is checked
						// again whenever dealer details are loaded.
						if (!tag.equalsIgnoreCase("nationality") && LandLineCustomerForm.this.m_nCase == 0) {
							// When the validator rejects the text, performValidation replaces it
							// with fixText's result, an empty string. The required check below
							// then sees length 0 and reports the field as missing.
							view.performValidation();
						}
						if (tag.equalsIgnoreCase("Retailer") && LandLineCustomerForm.this.m_hshDealer_Details.size() > 0) {
							view.performValidation();
						}
						String required = LandLineCustomerForm.this.m_hshFieldReqired.get(tag);
						if (required != null && required.equalsIgnoreCase("true")) {
							// Blank text counts as empty, so a required field holding only spaces
							// fails.
							int length = view.getText().toString().trim().length();
							if (length == 0) {
								view.setError(Html.fromHtml("<font  color='black'><big>"
										+ LandLineCustomerForm.this.m_hshFieldRequiredMsg.get(tag)
										+ "</big></font>"));
								if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
									LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
								}
							} else {
								view.setError(null);
								if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
									// remove is given an Integer, so the id is removed as an
									// object. Passing the bare int would remove whatever sits at
									// that list position instead.
									LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
								}
								// A non-empty Retailer value also needs at least 3 characters.
								// This runs after the error was cleared, so it sets the error
								// again.
								if (tag.equalsIgnoreCase("Retailer") && length < 3) {
									view.setError(Html.fromHtml("<font  color='black'><big>value should not be less than 3</big></font>"));
									if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
										LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
									}
								}
							}
						}
					} else if (!(m_viewLov instanceof CheckBox)) {
						if (m_viewLov instanceof EditText) {
							try {
								String tag = (String) ((EditText) m_viewLov).getTag();
								String required = LandLineCustomerForm.this.m_hshFieldReqired.get(tag);
								int length = ((EditText) m_viewLov).getText().toString().trim().length();
								// Every EditText tag needs an entry in m_hshFieldMinLength.
								// Without one the unboxing throws, and the catch at the end skips
								// every remaining check for that field.
								int minLength = LandLineCustomerForm.this.m_hshFieldMinLength.get(tag).intValue();
								if (required != null && required.equalsIgnoreCase("true")) {
									if (length == 0) {
										((EditText) m_viewLov)
												.setError(Html.fromHtml("<font  color='black'><big>"
												+ LandLineCustomerForm.this.m_hshFieldRequiredMsg.get(tag)
												+ "</big></font>"));
										if (!LandLineCustomerForm.this.m_unique_multiple_value) {
											// With m_unique_multiple_value false, only
											// m_strProperty_Name drives a flag. With it true,
											// m_strProperty_Name1 drives m_bPropertyField1 as
											// well. An empty or too short value clears the
											// matching flag.
											if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)) {
												LandLineCustomerForm.this.m_bPropertyField = false;
											}
										} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)) {
											LandLineCustomerForm.this.m_bPropertyField = false;
										} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name1)) {
											LandLineCustomerForm.this.m_bPropertyField1 = false;
										}
										if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
										}
									} else if (length < minLength) {
										if (!LandLineCustomerForm.this.m_unique_multiple_value) {
											if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)) {
												LandLineCustomerForm.this.m_bPropertyField = false;
											}
										} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)) {
											LandLineCustomerForm.this.m_bPropertyField = false;
										} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name1)) {
											LandLineCustomerForm.this.m_bPropertyField1 = false;
										}
										((EditText) m_viewLov)
												.setError(Html.fromHtml("<font  color='black'><big>"
												+ LandLineCustomerForm.this.m_hshMinLengthMsg.get(tag)
												+ "</big></font>"));
										if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
										}
									} else {
										((EditText) m_viewLov).setError(null);
										if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
										}
										if (!LandLineCustomerForm.this.m_unique_multiple_value) {
											if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)) {
												String text = ((EditText) m_viewLov).getText().toString();
												// Re-entering the value already accepted skips the
												// duplicate lookup, so a number never flags itself.
												// A new value already in m_strLstSimNumbers is
												// rejected, and the accepted number stays as it was.
												if (!LandLineCustomerForm.this.m_strSimNumber.equalsIgnoreCase(text)) {
													if (LandLineCustomerForm.this.m_strLstSimNumbers.contains(text)) {
														((EditText) m_viewLov)
																.setError(LandLineCustomerForm.this.m_strProperty_Name
																+ " "
																+ LandLineCustomerForm.this.getString(R.string.toast_duplicateSim1));
														LandLineCustomerForm.this.m_bPropertyField = false;
														if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
															LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
														}
													} else {
														LandLineCustomerForm.this.createImagesFolder(text);
														LandLineCustomerForm.this.m_bPropertyField = true;
														LandLineCustomerForm.this.m_strSimNumber = text;
														((EditText) m_viewLov).setError(null);
													}
												} else {
													LandLineCustomerForm.this.m_bPropertyField = true;
													LandLineCustomerForm.this.m_strSimNumber = text;
													((EditText) m_viewLov).setError(null);
												}
											}
										} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)
												|| tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name1)) {
											String text = ((EditText) m_viewLov).getText().toString();
											if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name1)) {
												if (!LandLineCustomerForm.this.m_strTempMobNo.equalsIgnoreCase(text)) {
													LandLineCustomerForm.this.m_strTempMobNo = text;
												}
											} else if (tag.equalsIgnoreCase(LandLineCustomerForm.this.m_strProperty_Name)
													&& !LandLineCustomerForm.this.m_strTempSimNo.equalsIgnoreCase(text)) {
												LandLineCustomerForm.this.m_strTempSimNo = text;
											}
											// The duplicate key is the SIM part followed by the
											// mobile part, e.g. "8991" and "9876" give "89919876".
											// The folder is created and m_strSimNumber updated
											// only once both parts are non-empty.
											String combined = LandLineCustomerForm.this.m_strTempSimNo
													+ LandLineCustomerForm.this.m_strTempMobNo;
											if (!LandLineCustomerForm.this.m_strSimNumber.equalsIgnoreCase(combined)) {
												if (LandLineCustomerForm.this.m_strLstSimNumbers.contains(combined)) {
													((EditText) m_viewLov)
															.setError(LandLineCustomerForm.this.m_strProperty_Name + " "
															+ LandLineCustomerForm.this.getString(R.string.toast_duplicateSim1));
													LandLineCustomerForm.this.m_bPropertyField = false;
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else {
													// Each flag is set only for a part that is
													// non-empty, so entering just the mobile part leaves
													// m_bPropertyField unchanged.
													if (!LandLineCustomerForm.this.m_strTempSimNo.equalsIgnoreCase("")) {
														LandLineCustomerForm.this.m_bPropertyField = true;
													}
													if (!LandLineCustomerForm.this.m_strTempMobNo.equalsIgnoreCase("")) {
														LandLineCustomerForm.this.m_bPropertyField1 = true;
													}
													if (!LandLineCustomerForm.this.m_strTempMobNo.equalsIgnoreCase("")
															&& !LandLineCustomerForm.this.m_strTempSimNo.equalsIgnoreCase("")) {
														LandLineCustomerForm.this.createImagesFolder(combined);
														LandLineCustomerForm.this.m_strSimNumber = combined;
													}
												}
											} else {
												LandLineCustomerForm.this.m_bPropertyField = true;
												LandLineCustomerForm.this.m_bPropertyField1 = true;
											}
										}
										// Copy the proof of identity details to the proof of address fields
										if (LandLineCustomerForm.this.m_nCase == 0) {
											// Only non-empty values are copied, so clearing a POI
											// field leaves the POA field holding its earlier
											// value.
											if (tag.equalsIgnoreCase("poi_number")) {
												String value = LandLineCustomerForm.this.getValue("poi_number");
												if (!value.equalsIgnoreCase("")) {
													LandLineCustomerForm.this.setValueEnabled("poa_number", value);
												}
											} else if (tag.equalsIgnoreCase("poi_issue_place")) {
												String value = LandLineCustomerForm.this.getValue("poi_issue_place");
												if (!value.equalsIgnoreCase("")) {
													LandLineCustomerForm.this.setValueEnabled("poa_issue_place", value);
												}
											}
										}
										if (tag.equalsIgnoreCase("poi_number")) {
											// A PAN is recognised by the displayed poi_type text,
											// an aadhaar by the code "23" that Aadhar_unique_code
											// returns. POA_POI_checking runs afterwards either
											// way.
											String value = LandLineCustomerForm.this.getValue("poi_type");
											String code = LandLineCustomerForm.this.Aadhar_unique_code("poi_type", value);
											if (!value.equalsIgnoreCase("") && value.equalsIgnoreCase("PAN Card")) {
												if (!LandLineCustomerForm.this.PANCARD_Validation(((EditText) m_viewLov)
														.getText().toString())) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>Not a valid pan card number</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											} else if (!value.equalsIgnoreCase("") && code.equalsIgnoreCase("23")) {
												if (!LandLineCustomerForm.this.Aadharr_Validation(((EditText) m_viewLov)
														.getText().toString())) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>Not a valid aadhaar number</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
											LandLineCustomerForm.this.POA_POI_checking();
										}
										if (tag.equalsIgnoreCase("poa_number")) {
											String value = LandLineCustomerForm.this.getValue("poa_type");
											String code = LandLineCustomerForm.this.Aadhar_unique_code("poa_type", value);
											if (!value.equalsIgnoreCase("") && code.equalsIgnoreCase("23")) {
												if (!LandLineCustomerForm.this.Aadharr_Validation(((EditText) m_viewLov)
														.getText().toString())) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>Not a valid aadhaar number</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
										}
										if (tag.equalsIgnoreCase("cust_mobile_no")
												|| tag.equalsIgnoreCase("alt_mobile_no")) {
											String text = ((EditText) m_viewLov).getText().toString();
											// Only lengths 10 and 11 get a pattern check. Other
											// lengths rely on the minimum-length rule above.
											if (text != null && text.length() == 10) {
												// With the length fixed at 10, this means a first
												// digit from 6 to 9 followed by nine digits.
												// "9876543210" passes and "5876543210" fails.
												if (!Pattern.compile("(^[6-9]{1})([0-9]{0,9})$").matcher(text).matches()) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else {
													if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
													}
													// The two numbers are compared only once both have
													// at least 10 characters. A true result from the
													// check is treated as a failure.
													if (LandLineCustomerForm.this.getValue("cust_mobile_no").length()
															>= 10 && LandLineCustomerForm.this.getValue("alt_mobile_no")
															.length() >= 10) {
														if (LandLineCustomerForm.this.Mobile_No_AND_ALt_Cont_No_Validation()) {
															if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
																LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
															}
															LandLineCustomerForm.this.m_alert.AppAlert("Message",
																	LandLineCustomerForm.this.getString(R.string.txt_error_fms_alt_no_validation),
																	"3");
															((EditText) m_viewLov)
																	.setError(Html.fromHtml("<font  color='black'><big>"
																	+ LandLineCustomerForm.this.getString(R.string.txt_error_fms_alt_no_validation)
																	+ "</big></font>"));
														} else {
															((EditText) LandLineCustomerForm.this.m_ScrollView.findViewWithTag("alt_mobile_no"))
																	.setError(null);
															((EditText) LandLineCustomerForm.this.m_ScrollView.findViewWithTag("cust_mobile_no"))
																	.setError(null);
														}
													}
												}
											} else if (text != null && text.length() == 11) {
												// Eleven digits: a leading 0, then 6 to 9, then nine
												// digits, e.g. "09876543210".
												Matcher matcher = Pattern.compile("(^[0]{1}[6-9]{1})([0-9]{9})$")
														.matcher(text);
												// The leading-zero test comes before the pattern, so
												// a number without the 0 gets its own message.
												if (!text.startsWith("0")) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>It should be a valid  number which should be start with  0.</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else {
													if (!matcher.matches()) {
														((EditText) m_viewLov)
																.setError(Html.fromHtml("<font  color='black'><big>It should be a valid  number which should start with '0' followed by 6,7,8,9.</big></font>"));
														if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
															LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
														}
														// This return also skips instl_billingaddrchecking
														// for this loss of focus.
														return;
													}
													if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
													}
													if (LandLineCustomerForm.this.getValue("cust_mobile_no").length()
															>= 10 && LandLineCustomerForm.this.getValue("alt_mobile_no")
															.length() >= 10) {
														if (LandLineCustomerForm.this.Mobile_No_AND_ALt_Cont_No_Validation()) {
															if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
																LandLineCustomerForm.this.m_alert.AppAlert("Message",
																		LandLineCustomerForm.this.getString(R.string.txt_error_fms_alt_no_validation),
																		"3");
															}
															((EditText) m_viewLov)
																	.setError(Html.fromHtml("<font  color='black'><big>"
																	+ LandLineCustomerForm.this.getString(R.string.txt_error_fms_alt_no_validation)
																	+ "</big></font>"));
														} else {
															((EditText) LandLineCustomerForm.this.m_ScrollView.findViewWithTag("alt_mobile_no"))
																	.setError(null);
															((EditText) LandLineCustomerForm.this.m_ScrollView.findViewWithTag("cust_mobile_no"))
																	.setError(null);
														}
													}
												}
											}
										}
										if (tag.equalsIgnoreCase("cust_home_no") || tag.equalsIgnoreCase("cust_work_no")) {
											String text = ((EditText) m_viewLov).getText().toString();
											if (text != null && text.length() == 10) {
												if (!Pattern.compile("(^[6-9]{1})([0-9]{0,9})$").matcher(text).matches()) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											} else if (text != null && text.length() == 11) {
												// A leading 0, then 1 to 9, then nine digits. A
												// value starting "00" is rejected, while
												// "01123456789" passes.
												Matcher matcher = Pattern.compile("^[0][1-9][0-9]{9}$").matcher(text);
												if (!text.startsWith("0")) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>It should be a valid  number which should be start with  0.</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (!matcher.matches()) {
													((EditText) m_viewLov)
															.setError(Html.fromHtml("<font  color='black'><big>It should be a valid  number which should not start with consecutive zero's.</big></font>"));
													if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
														LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
													}
												} else if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
										}
										// Ask for connection details when the entered count differs from the saved ones
										if (tag.equalsIgnoreCase("existing_number_count")
												&& !LandLineCustomerForm.this.m_bconnecitonSkip) {
											String text = ((EditText) m_viewLov).getText().toString();
											if (text.trim().length() != 0) {
												// A non-numeric count throws here, and the catch
												// below absorbs it.
												int count = Integer.parseInt(text);
												if (count == 0) {
													// A count of 0 empties the saved list. The sum below
													// is then 0 as well, so no dialog opens.
													LandLineCustomerForm.this.m_LstConnections.clear();
												}
												// Counts of 9 or more only raise the alert and never
												// open the dialog.
												if (count >= 9) {
													LandLineCustomerForm.this.m_alert.AppAlert("Message",
															"Maximum connection count reached.", "3");
												} else {
													// Each saved entry carries its count under "Number".
													// Entries of 2 and 3 sum to 5, so a count of 5 opens
													// nothing, while 4 or 6 opens the dialog again.
													int size = LandLineCustomerForm.this.m_LstConnections.size();
													int total = 0;
													for (int index = 0; index < size; index++) {
														total += Integer.parseInt(LandLineCustomerForm.this.m_LstConnections.get(index)
																.get("Number"));
													}
													if (total != count) {
														LandLineCustomerForm.this.showConnectionsDialog(count);
													}
												}
											}
										}
									}
									// This runs after the length checks, so an email error
									// replaces their message. An empty value is checked only when
									// the field has a non-zero minimum length.
									if (!tag.equalsIgnoreCase("")
											&& (tag.contains("email") || tag.contains("bill_email"))) {
										String text = ((EditText) m_viewLov).getText().toString();
										if (text.trim().length() != 0 || minLength != 0) {
											if (!LandLineCustomerForm.this.eMailValidation(text)) {
												((EditText) m_viewLov)
														.setError(Html.fromHtml("<font  color='black'><big>"
														+ LandLineCustomerForm.this.getString(R.string.alert_emsg2)
														+ "</big></font>"));
												if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
												}
											} else {
												((EditText) m_viewLov).setError(null);
												if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
										}
										// bill_email follows email only while the same-address box
										// is ticked, and it is copied again on each loss of focus.
										CheckBox box = (CheckBox) LandLineCustomerForm.this.m_ScrollView.findViewWithTag("labelcheck_email_address_same");
										if (tag.equalsIgnoreCase("email") && box.isChecked()) {
											LandLineCustomerForm.this.setValue("bill_email", LandLineCustomerForm.this.getValue("email"));
										}
									}
								} else if (length > 0) {
									if (length < minLength) {
										((EditText) m_viewLov)
												.setError(Html.fromHtml("<font  color='black'><big>"
												+ LandLineCustomerForm.this.m_hshMinLengthMsg.get(tag)
												+ "</big></font>"));
										if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
										}
									} else {
										((EditText) m_viewLov).setError(null);
										if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
										}
									}
									if (!tag.equalsIgnoreCase("") && tag.contains("email")) {
										String text = ((EditText) m_viewLov).getText().toString();
										if (text.trim().length() != 0 || minLength != 0) {
											if (!LandLineCustomerForm.this.eMailValidation(text)) {
												((EditText) m_viewLov)
														.setError(Html.fromHtml("<font  color='black'><big>"
														+ LandLineCustomerForm.this.getString(R.string.alert_emsg2)
														+ "</big></font>"));
												if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
												}
											} else {
												((EditText) m_viewLov).setError(null);
												if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
										}
									}
									if (tag.equalsIgnoreCase("pan_gir_uid")) {
										// Values shorter than the minimum skip the PAN/UIS check
										// and leave m_bPAN_Validation true. A failure is carried
										// by that flag and the alert, not by m_lstErrorFields.
										if (length >= minLength) {
											if (!LandLineCustomerForm.this.PAN_UIS_Validation(LandLineCustomerForm.this.getValue("pan_gir_uid"))) {
												LandLineCustomerForm.this.m_bPAN_Validation = false;
												((EditText) m_viewLov)
														.setError(Html.fromHtml("<font  color='black'><big>PAN/UIS Number field should contain both Alphabets and Numerics</big></font>"));
												LandLineCustomerForm.this.AppAlert_Validation("Message",
														"PAN/UIS Number field should contain both Alphabets and Numerics ");
											} else {
												LandLineCustomerForm.this.m_bPAN_Validation = true;
											}
										} else {
											LandLineCustomerForm.this.m_bPAN_Validation = true;
										}
									}
								} else {
									// Clearing the field resets the PAN flag, so an earlier
									// failure does not linger.
									if (tag.equalsIgnoreCase("pan_gir_uid")) {
										LandLineCustomerForm.this.m_bPAN_Validation = true;
									}
									((EditText) m_viewLov).setError(null);
									if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
										LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (m_viewLov instanceof TextView) {
							TextView view = (TextView) m_viewLov;
							String tag = (String) view.getTag();
							String required = LandLineCustomerForm.this.m_hshFieldReqired.get(tag);
							if (required != null && required.equalsIgnoreCase("true")) {
								// Birth-date tags are checked by validateDate, and the message
								// quotes m_nAge.
								if (!tag.equalsIgnoreCase("dob") && !tag.equalsIgnoreCase("DateOfBirth")
										&& !tag.equalsIgnoreCase("DateofBirth")) {
									String text = view.getText().toString().trim();
									// Text left as "DD-MM-YYYY" falls to the final else and gets
									// the proper-date error. "01-01-1900" clears the error for
									// issue dates and is otherwise left as is.
									if (!text.equalsIgnoreCase("DD-MM-YYYY") && !text.equalsIgnoreCase("01-01-1900")) {
										// Issue dates and cheque_date are checked against the
										// entered dob and m_strServerTime.
										if (!tag.equalsIgnoreCase("poi_issue_date")
												&& !tag.equalsIgnoreCase("poa_issue_date")
												&& !tag.equalsIgnoreCase("cheque_date")) {
											if (tag.equalsIgnoreCase("upc_date")) {
												if (!text.equalsIgnoreCase("DD-MM-YYYY")) {
													if (!LandLineCustomerForm.this.SetProperDateforExpiryonFocus(text,
															LandLineCustomerForm.this.m_strServerTime)) {
														view.setError(Html.fromHtml("<font  color='black'><big>"
																+ LandLineCustomerForm.this.getString(R.string.toast_properdate)
																+ " !</big></font>"));
														if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
															LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
														}
													} else {
														view.setError(null);
														if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
															LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
														}
													}
												}
											} else if (tag.equalsIgnoreCase("visa_validity")) {
												// The visa window check applies only when m_nCase is
												// 2. In every other case the date is normalised and
												// handed to setFutureDate.
												if (LandLineCustomerForm.this.m_nCase == 2) {
													if (!text.equalsIgnoreCase("DD-MM-YYYY")) {
														if (!LandLineCustomerForm.this.SetProperDateforVisaExpiryonFocus(text,
																LandLineCustomerForm.this.m_strServerTime)) {
															view.setError(Html.fromHtml("<font  color='black'><big>Visa expiry must be within 30 days</big></font>"));
															if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
																LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
															}
														} else {
															view.setError(null);
															if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
																LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
															}
														}
													}
												} else {
													// Rebuild the date as DD-MM-YYYY with two digit day and month
													String[] parts = text.split("-");
													int day = Integer.parseInt(parts[0]);
													int month = Integer.parseInt(parts[1]);
													int year = Integer.parseInt(parts[2]);
													// The text must be three dash-separated numbers. Day
													// 5 and month 3 become "05-03-" followed by the
													// year, and values of 10 or more are appended
													// unchanged.
													String date = new StringBuilder()
															.append(day < 10 ? "0" + day : Integer.valueOf(day)).append("-")
															.append(month < 10 ? "0" + month : Integer.valueOf(month)).append("-")
															.append(year).toString();
													LandLineCustomerForm.this.setFutureDate(date,
															LandLineCustomerForm.this.m_strServerTime, view);
												}
											} else {
												String[] parts = text.split("-");
												int day = Integer.parseInt(parts[0]);
												int month = Integer.parseInt(parts[1]);
												int year = Integer.parseInt(parts[2]);
												// The month is passed zero-based, so March (3) goes
												// as 2.
												LandLineCustomerForm.this.FutureDate(year, month - 1, day,
														view);
											}
										} else {
											if (!LandLineCustomerForm.this.SetProperDate(text, LandLineCustomerForm.this.getValue("dob"),
													LandLineCustomerForm.this.m_strServerTime)) {
												view.setError(Html.fromHtml("<font  color='black'><big>"
														+ LandLineCustomerForm.this.getString(R.string.toast_properdate)
														+ " !</big></font>"));
												if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
												}
											} else {
												view.setError(null);
												if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
													LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
												}
											}
										}
									} else if (text.equalsIgnoreCase("01-01-1900")) {
										if (tag.equalsIgnoreCase("poi_issue_date")
												|| tag.equalsIgnoreCase("poa_issue_date")) {
											view.setError(null);
											if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
												LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
											}
										}
									} else {
										view.setError(Html.fromHtml("<font  color='black'><big>"
												+ LandLineCustomerForm.this.getString(R.string.toast_properdate)
												+ " !</big></font>"));
									}
								} else {
									String text = view.getText().toString();
									if (!text.equalsIgnoreCase("DD-MM-YYYY")) {
										if (!LandLineCustomerForm.this.validateDate(text)) {
											view.setError(Html.fromHtml("<font  color='black'><big>"
													+ LandLineCustomerForm.this.getString(R.string.alert_emsg31) + " "
													+ LandLineCustomerForm.this.m_nAge + " !</big></font>"));
											if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
												LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
											}
										} else {
											view.setError(null);
											if (LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
												LandLineCustomerForm.this.m_lstErrorFields.remove(Integer.valueOf(m_viewLov.getId()));
											}
										}
									} else {
										view.setError(Html.fromHtml("<font  color='black'><big>"
												+ LandLineCustomerForm.this.getString(R.string.alert_emsg31) + " "
												+ LandLineCustomerForm.this.m_nAge + " !</big></font>"));
										if (!LandLineCustomerForm.this.m_lstErrorFields.contains(m_viewLov.getId())) {
											LandLineCustomerForm.this.m_lstErrorFields.add(Integer.valueOf(m_viewLov.getId()));
										}
									}
								}
							}
						}
					}
					// This runs for every field that loses focus, checkboxes and autocompletes
					// included, after that field's own checks.
					LandLineCustomerForm.this.instl_billingaddrchecking(m_viewLov);
				}
			}
		};
		// Accepts only values that are present in the focused field's adapter
		validator = new AutoCompleteTextView.Validator() {
			@Override
			public boolean isValid(CharSequence sequence) {
				String tag = LandLineCustomerForm.this.m_viewLov instanceof AutoCompleteTextView
						? (String) ((AutoCompleteTextView) LandLineCustomerForm.this.m_viewLov).getTag() : "";
				ArrayAdapter adapter = (ArrayAdapter) ((AutoCompleteTextView) LandLineCustomerForm.this.m_ScrollView.findViewWithTag(tag))
						.getAdapter();
				// A field without an adapter accepts any text.
				if (adapter != null) {
					int position;
					try {
						position = adapter.getPosition(sequence.toString().trim());
					} catch (Exception e) {
						e.printStackTrace();
						// If the lookup throws, the text is accepted rather than cleared.
						return true;
					}
					// getPosition returns -1 when no adapter item equals the trimmed text, so only
					// exact adapter values pass.
					return position != -1;
				}
				return true;
			}

			@Override
			public CharSequence fixText(CharSequence sequence) {
				// performValidation calls this for rejected text. The toast tells the user why,
				// and the empty return clears the field.
				Toast.makeText(LandLineCustomerForm.this.getApplicationContext(),
						LandLineCustomerForm.this.getString(R.string.alert_emsg32), Toast.LENGTH_LONG).show();
				return "";
			}
		};
		// 7 shows the progress dialog with the given title and message, 8 dismisses it
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				int what = message.what;
				// For 7, obj must be a String[] holding the title then the message.
				// mProgressDialog must exist before either message arrives. Other codes are
				// ignored.
				if (what != 7) {
					if (what == 8) {
						LandLineCustomerForm.this.mProgressDialog.dismiss();
					}
				} else {
					String[] texts = (String[]) message.obj;
					LandLineCustomerForm.this.mProgressDialog.setTitle(texts[0]);
					LandLineCustomerForm.this.mProgressDialog.setMessage(texts[1]);
					LandLineCustomerForm.this.mProgressDialog.show();
				}
			}
		};
		hander = new Handler() {
			@Override
			public void handleMessage(Message message) {
				int what = message.what;
				// Codes 1 and 2 match MESSAGE_BOX and PRINTER_MESSAGE_BOX, and the text to show
				// travels in obj as a String. Other codes are ignored.
				if (what != 1) {
					if (what == 2) {
						String text = (String) message.obj;
						LandLineCustomerForm.this.showPrinterdialog(text);
					}
				} else {
					String text = (String) message.obj;
					LandLineCustomerForm.this.showdialog(text);
				}
			}
		};
		mMessenger = new Messenger(new IncomingHandler());
		m_Receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				"android.bluetooth.device.action.FOUND".equals(intent.getAction());
			}
		};
		fingerDetectedHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Any message starts a capture, and failures go to CaughtException instead of
				// escaping the handler.
				try {
					LandLineCustomerForm.this.CaptureFingerPrint();
				} catch (Exception e) {
					LandLineCustomerForm.this.CaughtException(e);
				}
			}
		};
		myRunnable = new Runnable() {
			@Override
			public void run() {
				// The declaration is sent with the aadhaar value shown in m_tv_DeclAdharValue,
				// only while the network is up. Otherwise a toast is shown and this run sends
				// nothing.
				if (NetWorkStatus.getNetWorkStatus()) {
					LandLineCustomerForm.this.Sub_Declaration(LandLineCustomerForm.this.m_tv_DeclAdharValue.getText().toString());
				} else {
					LandLineCustomerForm.this.m_alert.showToast("Network Failure, Check Internet Connection");
				}
			}
		};
	}
}

package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Messenger;
import android.util.Printer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DrawerGarment;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ServiceHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import org.w3c.dom.NodeList;

/**
 * Activity that keeps the state of one customer form in instance fields. Any field without an
 * initializer starts as null, 0 or false until assigned.
 */
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {
	
	
	/**
	 * Blank final fields must be assigned exactly once in every constructor. The same rule holds
	 * for context, mMessenger and m_Receiver.
	 */
	private final int MESSAGE_BOX;
	private final int PRINTER_MESSAGE_BOX;

	TextView m_Datebox;
	private static final int m_nDATE_DIALOG_ID = 1;

	/**
	 * The codes 1 to 5, 11, 12, 20 and 21, together with REQUEST_ENABLE_BT = 6, are all distinct.
	 * If results are matched by code, a new code that reuses one of these values would be handled
	 * as that other request.
	 */
	private static final int m_nTAKE_PHOTO_CODE = 1;
	private static final int m_nBAR_CODE = 2;
	private static final int m_nFPSCAN = 3;
	private static final int m_nCROP = 4;
	private static final int m_nSignatureCapture = 5;
	private static final int m_nQR_CODE = 11;
	protected static final int BROWSE_GALLERY = 12;
	final Context context;
	ProgressDialog m_fpdialog;

	private static final int m_nMRZ = 20;
	ArrayList<String> m_strSimNumLstValues;

	private static final int m_nSimvalidation = 21;
	String m_strTemplatePropertyName;

	BluetoothAdapter m_BTAdapter;

	Handler hander;

	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	/**
	 * On Android this property is "\n". The value is read once when the class loads.
	 */
	public static String newline = System.getProperty("line.separator");
	TabHost.TabSpec m_specDeclaration, m_specAttachments, m_specData,
			m_specImages, m_specSubscriber, m_specAuthentication;
	/**
	 * A LinkedHashMap iterates in the order keys were first put. Putting an existing key again
	 * replaces its value but keeps its original position.
	 */
	public LinkedHashMap<String, String> m_hshNameFormFields;
	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;
	/**
	 * This runs once when the class loads, not once per activity, and the adapter is shared by
	 * every instance. getDefaultAdapter returns null on a device without Bluetooth, so check it
	 * before any call.
	 */
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	boolean mIsBound;
	/**
	 * These arrays stay null until assigned. Reading the length of one or indexing into it before
	 * then throws NullPointerException.
	 */
	byte[] bCmpData;
	byte[] bUncmpData;
	byte[] bBmpData;
	/**
	 * Static state outlives this activity and is shared by every instance in the process. Creating
	 * a new form does not reset it to false.
	 */
	public static boolean blnResetBtnEnable = false;
	byte[] bMinutiaeData;
	public static final String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
	private static final int REQUEST_ENABLE_BT = 6;
	private int calYear, calMonth, calDay;
	int m_nMonth, m_nFrom, m_nAge;
	Bitmap bitmapimage;
	LinearLayout.LayoutParams layoutParams;
	TextView tv_AuthCapture;
	public static final int DEVICE_NOTCONNECTED = -100;
	public static final byte REQUEST_DISCOVERY = 1;
	public static final byte REQUEST_ABOUT = 5;
	MorphoTabletFPSensorDevice fpSensorDevice;
	int bconnect;
	int m_nlastId;
	int baudrateval, baudratechange, iBaudRateRetValue;
	String m_strURL, m_strProductId, m_strMacAddress,
			m_strPairedSim;

	public LinkedHashMap<String, String> m_hshSetComboStaticData;

	String m_NewAddImgNames, m_strImageField;
	File mCascadeFile;
	List<String> m_strlstImageFields, m_lstActionItemFields,
			m_lstMandatoryImages, m_lstLovstest, m_lstPropComboFields;
	List<Integer> m_lstErrorFields;
	List<String> m_strDeciFields;
	LinkedHashMap<String, String> m_hshDropdownValues;
	LinkedHashMap<String, String> m_hshDropdown_ActivationCharges;
	LinkedHashMap<String, String> m_hshFormFields;
	LinkedHashMap<String, String> m_hshStoreToLoad;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;
	LinkedHashMap<String, List<String>> m_GroupNameList;
	LinkedHashMap<String, String> m_hshPanelItems;
	LinkedHashMap<String, String> m_hshcomboVisibleItems;
	LinkedHashMap<String, String> m_hshcomboHideItems;
	List<String> m_lstDateFields;

	LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;
	LinkedHashMap<String, String> m_hshComboMandetoryItems;
	LinkedHashMap<String, Object> m_hmForm;
	HashMap<String, String> m_hshMinLengthMsg;
	HashMap<String, Integer> m_hshFieldMaxLength,
			m_hshFieldMinLength;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	LinkedHashMap<String, String> m_hshButoonUiids;
	LinkedHashMap<String, Object> m_ValidationMap;
	HashMap<String, String> m_hshFieldRequiredMsg;
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshImageSize;
	LinkedHashMap<String, String> m_hshLGAFields;
	HashMap<String, String> m_hsh_CusData;
	/**
	 * Hashtable throws NullPointerException on a null key or value, unlike the HashMap fields
	 * around it. Every key and value put into these three tables must be non-null.
	 */
	Hashtable<String, String> m_htFormImages, m_htImages, m_htCsvData;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	HashMap<String, String> m_hshValues, m_hshConnection;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;
	LinkedHashMap<String, String> m_hshShownItems;
	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	LinkedHashMap<String, String> m_HashPdfImage_Details;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details;
	LinkedHashMap<String, DatePicker> m_hshDatePickerViews;
	LinkedHashMap<String, File> m_hshPdfPaths;
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;

	AutoTextView m_autoMultiView;
	List<String> m_AutoVieWAcceptAll;
	private AsyncTaskManager mAsyncTaskManager;
	AppSettings m_appSettings;
	DrawerGarment mDrawerGarment;
	List<HashMap<String, String>> m_LstConnections;
	KYCTask m_task;
	TabHost m_TabHost;
	EditText m_editBarcode, m_AutoGeneratetxtBox, m_autoCompTVSimNumber;
	AutoCompleteTextView m_autoCompTVMobNumber;
	List<String> m_strLstNewImages;
	List<String> m_monthsList;
	TextView m_tv_AuthAdharValue, m_tv_DeclAdharValue;
	EditText m_et_AuthAadhar, m_et_Agent_Aadhar_No, m_et_Sub_Aadhar_No;
	Intent intent;
	InputStream inputstream;
	OutputStream outputStream;

	Bitmap finalBitmap;

	// Message to indicate the state has changed
	public static final int MESSAGE_STATE_CHANGE = 0;
	/**
	 * Static, so the last device stored here stays set across activity instances until it is
	 * overwritten.
	 */
	public static BluetoothDevice mBDevice = null;

	XMLParser m_parser;
	NodeList m_nodeList;
	Bluetooth_ThermalAPI m_bluetoohPrinter;
	CalonThermalPrinter m_calOnPrinter;

	/**
	 * Static dialogs outlive the activity that created them. A dialog held here after its activity
	 * is destroyed keeps that activity's context reachable.
	 */
	static ProgressDialog dlgpd, dlgCustom;

	Button m_but_ScanNext, btnnavigate, m_but_AuthAadhar;
	ImageView imgfp;
	ImageView imageView;
	ImageView m_img_AuthSuccess;
	ImageView imageView2;
	public static Printer ptr;
	LinearLayout m_llPeripherals;
	LinearLayout m_ll_mrz;
	LinearLayout m_ll_MutipleSim;
	LinearLayout m_ll_QRCode;
	LinearLayout m_ll_smartcard;
	LinearLayout m_ll_BarCode;
	LinearLayout m_ll_QrdataList;
	LinearLayout m_ll_Static_Steps;
	String m_strProperty_Name, m_strUUID, m_strState, m_strLiveFaceMode,
			m_strUplaodRequest;
	int m_nCaf_Version;
	boolean m_bPropertyField, m_bPropertyField1, m_unique_multiple_value;
	String m_strProperty_Name1;
	/**
	 * A boxed Boolean starts as null, not false. Testing it in a condition before it is assigned
	 * unboxes null and throws NullPointerException.
	 */
	Boolean m_bBiometricEnable;
	Context m_applicationContext;

	Printer m_prn;

	LinearLayout m_llParemtQRData;

	LinearLayout m_ScrollView, m_ScrollView1;

	private ImageButton m_backbtn;
	private ImageButton m_btnDone;

	private byte[] image;
	public static ProgressDialog prgDialog;
	private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;
	DBHandler m_dbHandler;
	String m_strJOB_ID, m_strpoatype;
	boolean bQRScanDone;
	/**
	 * Both boxed flags start as null. Unboxing either one before assignment throws
	 * NullPointerException.
	 */
	Boolean m_bfromSave, m_bFromKeyDown;
	boolean m_bOffline;
	boolean m_bKeydown;
	int counter;
	int m_ncurrentYr;
	int m_nWidth;
	int m_nHeight;
	View m_viewLov;
	byte[] data;
	Timer m_timer;
	int m_nResDay, m_nResMonth, m_nResYear, m_nPOI_MinLength,
			m_nPOI_Maxlength, m_nPOA_MinLength, m_nPOA_Maxlength;

	String m_strType;
	List<String> m_lstChildImages, m_lstChildImagesDiscard,
			m_lstFPImages;
	Messenger mService;
	ImageView m_ivSignatureCapture;

	final Messenger mMessenger;

	RippleView m_RippleQRCode;
	RippleView m_RippleMRZ;
	RippleView m_RippleAttach_Gen_Receipt;
	RippleView m_RippleAgent;
	RippleView m_RippleSubNext;
	RippleView m_RippleSubBack;
	RippleView m_RippleSubscriber;
	RippleView m_RippleAttachBack;
	RippleView m_RippleAttachSubmit;
	RippleView m_RippleDeclBack;
	RippleView m_RippleDeclSubmit;
	RippleView m_RippleDeclCapture;
	RippleView m_RippleAuthCapture;
	RippleView m_RippleAuthenticate;
	RippleView m_Ripple_payment;
	RippleView m_Ripple_Decpayment;

	ImageView m_ivFingerPrint, m_iv_SubscriberFinger, m_iv_AgentFinger;

	String m_strTempMobNo, m_strTempSimNo, m_strSimNumber, m_strUniqueSim,
			m_strMobileNo, m_strTemplateVersion, m_strDummySim_Name;
	boolean m_bPropSimNo, m_bMultipleSim, m_bPropMobNo;

	ImageView m_objImageView, m_objSubphoto, m_objAgentphoto,
			m_iv_DeclSubscriber;

	int m_nSelectedTab, m_nCurrentTab, m_nSimType;
	Dialog m_Progressdialog;

	String m_strTypeofIdItems, m_strSimPrepared;

	LinearLayout ll_Attach__ekyc_attachPOI, ll_attachPOI,
			ll_Attach_ekyc_attachPOA, ll_attahPOA, ll_Attach_ekyc_Subphoto,
			ll_attachSubPhoto, ll_Attach_eyc_Agntphoto, ll_Attach_eyc_CAF,
			ll_Attach_CAF, ll_ekycAttachments, ll_AuthHead;
	Dialog dlgRadioBtn;
	TableLayout m_TableLayout, m_TableLayout1;
	LinearLayout ll_AuthAadhar,
			ll_Receipt_Gen, ll_Attach_Receipt_Gen;
	TableRow m_TableRow, m_TableRow1;
	private final BroadcastReceiver m_Receiver;

	CheckBox m_cb_UIDAI, m_cb_SIM, m_cb_BIO;
	String m_strBillingAddress, m_strEKYC, m_strAgent_ResponseCode,
			m_strSubscriber_ResponseCode, m_strAgent_DateTime,
			m_strSubscriber_DateTime, m_strSub_Dec_ResponseCode,
			m_strSub_Dec_DateTime, m_strAgentAuth, m_strSubscriberAuth;

	CheckBox m_chk1, m_chk2, m_chk3;
	String m_strFailedJOB;

	String m_strTemplateKey, m_strDesignKey, m_strActionItem,
			strUserType, m_strReceipt_No;
	boolean bCheckPassportExpired;

	String m_strConnectionType;
	int nfiqvalue;
	int m_nDisplayHeight, m_nDisplayWidth;
	Drawable m_edit_ArrowDown;
	List<MultiObject> m_LstMultiValues;
	MultiObject m_multiObject;
	String m_strMultiSelect;
	List<byte[]> capturedFingers;

	ServiceHandler Service_Messenger;
	LinearLayout ll_MRZ;
	Bitmap m_AgentBitmap, m_SubscriberBitmap;
	AlertClass m_alert;
	int m_nDay, m_nGetStatus, m_nHour, m_nMinutes, m_nYear;
	File m_outFile;
	List<String> m_strLstSimNumbers;
	int value;
	boolean m_bNewBtConnec, m_bSuccess;
	/**
	 * An Integer starts as null. Using it as an int before it is assigned throws
	 * NullPointerException.
	 */
	Integer m_nControlID;
	int m_nMobType, m_nface;
	boolean m_bDummysimNumber_Exists;
	String m_strTemplateName;
	DatePicker m_viewDatepickeer;
	boolean m_bgeneratereceipt;
	boolean m_bBTFinger;
	int m_nCase;
	boolean m_bAgent_Auth, m_bSub_Dec, m_bAuthentication,
			m_bagentAuthentication, m_bPrint_Receipt;
	String getSerialNumber;
	int m_nSimAmount, m_nPlanAmount;
	String m_strTypeShowFields, m_strpoitype;
	int nCalCase;
	String m_strServerTime, m_discount, m_tax, m_amount, m_total_amount,
			m_service_tax, m_Activation_charges, m_strSequenceNo;
	int m_depost_Amount;
	String m_strCaF_Entry_Mode, m_strCaF_No, m_strPurpose;
	boolean m_bValidate_CAF_No;
	View.OnFocusChangeListener focusListenerInstance;
	AutoCompleteTextView.Validator validator;

}

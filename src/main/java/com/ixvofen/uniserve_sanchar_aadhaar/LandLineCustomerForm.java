package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Messenger;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.cynevio.api.BaudChange;
import com.cynevio.api.FPS;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DrawerGarment;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ServiceHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.XMLParser;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import org.w3c.dom.NodeList;

/**
 * The activity is itself the listener for task completion, the fingerprint SDK callbacks and
 * uncaught exceptions, so each of these registers this instance rather than a separate object.
 */
public class LandLineCustomerForm extends Activity
		implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	RippleView m_Ripple_payment;


	String m_strJOB_ID;


	/**
	 * Static, so one value is shared by every instance of the form and survives after the activity
	 * that set it finishes; the last assignment wins.
	 */
	public static Context m_Context;


	TextView m_tv_AuthAdharValue;
	TextView m_tv_DeclAdharValue;
	ImageView imgfp;



	Button btnnavigate;

	LinearLayout m_ll_root_wings;

	ServiceHandler Service_Messenger;

	boolean m_bSub_Dec, m_bAuthentication, m_bAgent_Auth, m_bagentAuthentication;

	/**
	 * Read once when the class loads. getDefaultAdapter() returns null on devices without
	 * Bluetooth, so every use needs a null check.
	 */
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();

	RippleView m_RippleAuthenticate;
	static BaudChange bdchange;

	Dialog m_Progressdialog;


	/**
	 * Activity request codes. Together with the ones below, the values 1, 2, 3, 4, 5, 6, 11, 12,
	 * 20 and 21 are all distinct, so onActivityResult can tell which screen replied; keep any new
	 * code distinct from these.
	 */
	protected static final int BROWSE_GALLERY = 12;
	private static final int m_nTAKE_PHOTO_CODE = 1;

	private static final String TAG = "SecuGen USB";

	RippleView m_RippleAttachBack, m_RippleAttachSubmit;

	private static final int m_nDATE_DIALOG_ID = 1;

	int m_nGetStatus;

	/**
	 * A Hashtable throws NullPointerException on a null key or value, so absent CSV cells must be
	 * skipped or replaced before they are put.
	 */
	Hashtable<String, String> m_htCsvData;

	public static String mfs_testKey = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";


	private static final int m_nFPSCAN = 3;
	private static final int m_nQR_CODE = 11;
	private static final int m_nBAR_CODE = 2;
	private static final int m_nCROP = 4;
	private static final int m_nMRZ = 20; // MRZ camera
	private static final int m_nSimvalidation = 21;


	private static final int m_nSignatureCapture = 5;

	private static final int REQUEST_ENABLE_BT = 6;

	public static ProgressDialog prgDialog;

	public static Printer ptr;


	private byte[] mPreIsoTemplate;

	int iBaudRateRetValue;

	private byte[] pidbytes;

	private int rtn;

	private int iRetVal;

	private byte[] encSessionKey;

	private byte[] symmkey;



	boolean m_bPrint_Receipt;

	// Captured images
	Uri imageUri;

	ImageView imageView;
	ImageView imageView2;


	LinearLayout m_ScrollView, m_ScrollView1;
	LinearLayout ll_attachSubPhoto;
	Button m_but_AuthAadhar, m_but_ScanNext;
	LinearLayout ll_attachPOI;
	LinearLayout ll_attahPOA;
	LinearLayout ll_ekyc_proofOfidentity;
	LinearLayout ll_Attach_ekyc_attachPOA;
	LinearLayout ll_Attach__ekyc_attachPOI;
	LinearLayout ll_Attach_ekyc_Subphoto;
	LinearLayout ll_Attach_eyc_Agntphoto;
	LinearLayout ll_Attach_Receipt_Gen, ll_Attach_CAF, ll_Receipt_Gen, ll_Attach_eyc_CAF;

	RippleView m_RippleSubNext, m_RippleSubBack, m_RippleAuthCapture, m_RippleAgent, m_RippleSubscriber, m_RippleMRZ,
	m_RippleAttach_Gen_Receipt;
	CheckBox m_chk1, m_chk2, m_chk3;
	CheckBox mCbDeclDiscounts;
	CheckBox mCbDiscounts;
	Drawable m_edit_ArrowDown;
	/**
	 * LinkedHashMap keeps insertion order, so iterating these maps visits connections and dealer
	 * entries in the order they were loaded.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList, m_hshDealer_Details;

	HashMap<String, String> m_hshConnection, m_adhar_map, m_hmap_istbilling, m_hshMinLengthMsg, m_hshFieldRequiredMsg;

	HashMap<String, String> hmap;

	List<HashMap<String, String>> m_LstConnections;

	LinearLayout m_ll_smartcard;
	CheckBox m_cb_SIM, m_cb_BIO, m_cb_UIDAI;
	public LinkedHashMap<String, String> m_hshSetComboStaticData;

	String m_strTemplateKey;
	String m_strTemplatePropertyName;
	String m_strTemplateName;
	String m_strTemplateVersion;
	boolean m_bPropSimNo, m_bPropMobNo, m_bMultipleSim;
	String m_strUniqueSim;
	/**
	 * Boxed, so it is null until first set; comparing it with == or unboxing it before then does
	 * not behave like an int.
	 */
	Integer m_nControlID;
	boolean m_bKeydown;
	int m_nSelectedTab, m_nCurrentTab, m_nSimType, m_nMobType, m_nface;
	AutoTextView m_autoMultiView;
	File m_File_wings;
	int m_wings_flag;
	TextView m_tv_wings_id_name;

	List<MultiObject> m_LstMultiValues;

	MultiObject m_multiObject;




	/**
	 * Taken from the platform at class load; on Android this is "\n".
	 */
	public static String newline = System.getProperty("line.separator");


	/**
	 * Boxed Booleans start as null, and using one in a condition before assignment throws
	 * NullPointerException.
	 */
	Boolean m_bBiometricEnable, m_bfromSave, m_bFromKeyDown;

	LinearLayout m_ll_Static_Steps;


	/**
	 * Static, so the flag persists across instances and recreations of the activity for as long as
	 * the process lives.
	 */
	public static boolean blnResetBtnEnable = false;


	/**
	 * A byte, so it only compares equal to an int request code after widening; 0x05 is the same
	 * value as m_nSignatureCapture.
	 */
	public static final byte REQUEST_ABOUT = 0x05;

	RippleView m_RippleQRCode;

	public static final int BIO_STK_ENV = 100;
	public static final int BIO_STK_CLM = 101;
	public static final int BIO_CAPTURE = 102;


	/**
	 * Static, so the selected device stays set when the activity is recreated, until it is
	 * assigned again.
	 */
	public static BluetoothDevice mBDevice = null;
	int baudratechange;
	int baudrateval;
	int bconnect;



	private AsyncTaskManager mAsyncTaskManager;

	LinkedHashMap<String, List<String>> m_GroupNameList;
	LinearLayout.LayoutParams layoutParams;


	ProgressDialog m_fpdialog;
	private ProgressDialog mProgressDialog;
	LinearLayout m_ll_MutipleSim, m_llPeripherals, m_ll_mrz;
	LinkedHashMap<String, String> m_hshStoreToLoad;
	AutoCompleteTextView m_autoRetailerText, auto_main_loc, auto_sub_loc, auto_ex;
	LinearLayout m_ll_QRCode, m_ll_BarCode, m_ll_QrdataList;
	LinearLayout m_llParemtQRData;
	EditText m_editBarcode;
	ImageView m_ivFingerPrint, m_ivSignatureCapture;
	File m_outFile;
	PackageManager m_packageManager;
	List<ResolveInfo> m_lstResolveInfo;


	LinkedHashMap<String, String> m_hshLGAFields, m_hshComboMandetoryItems, m_hshComboViibileMandetoryItems;

	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;

	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshComFieldCodesData;

	DrawerGarment mDrawerGarment;

	/**
	 * Keyed by view id; insertion order is kept, so iteration follows the order in which form
	 * controls were added.
	 */
	LinkedHashMap<Integer, Object> m_hmFomIDs;

	AppSettings m_appSettings;

	AlertClass m_alert;

	DBHandler m_dbHandler;

	XMLParser m_parser;

	NodeList m_nodeList;

	KYCTask m_task;

	Timer m_timer;

	Context m_applicationContext;

	Typeface m_TypeaFace_Bold;
	Typeface m_TypeaFace_Light;

	private String pid;

	public static final int DEVICE_NOTCONNECTED = -100;
	public static final String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
	public static final int MESSAGE_STATE_CHANGE = 0;



	byte[] EKYCmRegisterImage;
	private byte[] EKYCmRegisterTemplate;

	private int mImageWidth;
	private int mImageHeight;

	private int[] mMaxTemplateSize;

	private String ci;

	LinkedHashMap<String, Object> m_hmForm;

	LinkedHashMap<String, Object> m_ValidationMap;

	AutoCompleteTextView m_autoCompTVMobNumber;
	EditText m_autoCompTVSimNumber;
	LinkedHashMap<String, String> m_hshShownItems, m_hshPanelItems, m_hshcomboVisibleItems, m_hshcomboHideItems;

	LinkedHashMap<String, String> m_hshFormFields;

	/**
	 * Handler message codes, not activity request codes; they only need to differ from other
	 * messages sent to the same handler.
	 */
	private static final int MSG_SHOW_PROGRESS_DIALOG = 7;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 8;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges, m_hshDiscount_Plans;

	LinkedHashMap<String, String> m_hshDropdownValues, m_hshDropdown_ActivationCharges, m_hshTariff_Plan_Charges,
			m_hshTariff_Act_Charges;

	ArrayList<String> m_LstSubscriber;

	ArrayList<String> m_LstAgent, m_strSimNumLstValues;

	Dialog dlgRadioBtn;

	List<String> m_strDeciFields, m_strlstImageFields;

	List<String> m_AutoVieWAcceptAll;

	int m_nHour, m_nYear, m_nMinutes, m_nDay;

	int m_nMonth, m_nPOA_MinLength, m_nPOI_MinLength, m_nPOA_Maxlength, m_nPOI_Maxlength;

	int m_nWidth;
	int m_nHeight;
	int m_nDisplayWidth;
	int m_nDisplayHeight;
	int m_ncurrentYr;


	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;


	private int calDay;
	private int calMonth;
	private int calYear;
	TextView m_Datebox;
	Date certexp;
	LinkedHashMap<String, File> m_hshPdfPaths;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details;
	LinkedHashMap<String, String> m_HashPdfImage_Details;
	List<String> m_lstDateFields, m_lstFPImages, m_lstChildImages, m_lstMandatoryImages, m_lstChildImagesDiscard;
	List<Integer> m_lstErrorFields;
	int m_nFrom, m_nResDay, m_nResMonth, m_nResYear, m_nAge;


	boolean bCheckPassportExpired;


	List<String> m_lstPropComboFields;

	public LinkedHashMap<String, String> m_hshNameFormFields;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;

	boolean m_bconnecitonSkip;

	boolean m_bNewBtConnec;


	/**
	 * Like m_htCsvData, these tables reject null keys and values.
	 */
	Hashtable<String, String> m_htFormImages, m_htImages;



	boolean m_bDummysimNumber_Exists;

	PublicKey publickey;

	HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
	String m_strSwap_Reason;

	boolean m_bOffline;


	/**
	 * Static dialogs outlive the activity that created them, so dismissing them must not assume
	 * the showing activity is still current.
	 */
	static ProgressDialog dlgpd;
	static ProgressDialog dlgCustom;

	boolean m_bSuccess;

	/**
	 * A byte like REQUEST_ABOUT; both are widened when compared with int request codes.
	 */
	public static final byte REQUEST_DISCOVERY = 0x01;

	int m_nlastId;

	ImageView m_objSubphoto, m_objAgentphoto;

	ImageView m_objImageView;



	Bitmap m_SubscriberBitmap, m_AgentBitmap;

	String m_strActionItem, m_strTypeofIdItems, strUserType, m_ISsue_ps, m_NewAddImgNames, m_strPurpose;

	String m_strImageField;
	String m_strSimNumber;
	String m_strMobileNo;
	String m_strTempMobNo;
	String m_strTempSimNo;
	String m_strUUID;
	String m_strState;
	String m_strUplaodRequest;
	String m_strFailedJOB;
	String m_strDesignKey;
	String m_strConnectionType;
	boolean m_bgeneratereceipt;
	String m_strGSMInfo;
	String m_strMacAddress;
	String m_strPairedSim;
	String m_strProductId;

	LinearLayout ll_ekycAttachments;

	RippleView m_Ripple_Decpayment;

	String m_strBASE64Temp;

	String m_strpoatype;
	String m_strpoitype;
	String m_strProperty_Name;
	String m_strDummySim_Name;

	boolean m_bValidate_CAF_No;

	String m_strCaF_Entry_Mode;
	String m_strCaF_No;

	/**
	 * Boxed, so it is null until computed; arithmetic on it before then throws
	 * NullPointerException.
	 */
	Double n_NetAmount;

	boolean m_bPropertyField, m_bPropertyField1;

	boolean m_unique_multiple_value;
	String m_strProperty_Name1;


	EditText m_AutoGeneratetxtBox;
	int m_nCaf_Version;

	Intent intent;


	MyDatePicker m_viewDatepickeer;

	List<String> m_monthsList, m_strLstSimNumbers, m_lstLovstest, m_lstActionItemFields;


	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

	LinkedHashMap<String, String> m_hshButoonUiids;

	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;




	String m_strLiveFaceMode;




	List<String> m_strLstNewImages;


	HashMap<String, Integer> m_hshFieldMinLength, m_hshFieldMaxLength;

	HashMap<String, String> m_hshFieldReqired, m_hshValues;

	boolean bQRScanDone = false;

	HashMap<String, String> m_hsh_CusData;
	byte[] bUncmpData;
	byte[] bCmpData;
	byte[] bMinutiaeData;


	Bitmap finalBitmap;

	Bitmap bitmapimage;

	private byte[] image;

	InputStream inputstream;

	OutputStream outputStream;


	HashMap<String, String> m_hshImageSize;


	String m_strURL;


	/**
	 * The USB permission reply is delivered as a broadcast matched by action string, so the
	 * PendingIntent passed to requestPermission and the IntentFilter of the receiver must use the
	 * same constant.
	 */
	private static final String ACTION_USB_PERMISSION1 = "com.ACPL.FM220_Sample.USB_PERMISSION";
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	LinearLayout ll_AuthHead, ll_AuthAadhar, ll_MRZ;

	EditText m_et_AuthAadhar, m_et_Agent_Aadhar_No;

	TextView tv_AuthCapture;

	ImageView m_iv_AgentFinger;

	private IntentFilter filter;

	private PendingIntent mPermissionIntent;

	private BroadcastReceiver m_ReceverDeliver;
	private BroadcastReceiver m_ReceverSent;

	ImageView m_iv_SubscriberFinger;


	TabHost m_TabHost;

	TabHost.TabSpec m_specData, m_specAttachments, m_specDeclaration, m_specAuthentication, m_specImages,
	m_specSubscriber;

	TableLayout m_TableLayout;
	TableLayout m_TableLayout1;
	TableRow m_TableRow;
	TableRow m_TableRow1;




	ImageView m_iv_DeclSubscriber;

	RippleView m_RippleDeclBack, m_RippleDeclSubmit, m_RippleDeclCapture;

	EditText m_et_Sub_Aadhar_No;

	ImageView m_img_AuthSuccess;



	private UsbManager manager;



	String m_strReceipt_No, m_strServerTime, m_strMultiSelect, m_amount, m_total_amount,
	m_strSequenceNo;

	String m_nSimAmount;
	String m_nPlanAmount;
	String m_strType;
	String m_strTypeShowFields;
	String m_strSimPrepared;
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
	String m_discount;
	String m_tax;
	String m_service_tax;
	String m_Activation_charges;

	int nCalCase;



	int m_depost_Amount;
	int counter;
	int value;

	byte[] bBmpData;



	MorphoTabletFPSensorDevice fpSensorDevice;

	int nfiqvalue;
	int m_nCase;

	List<byte[]> capturedFingers;
	byte[] data;

	String getSerialNumber;

	private byte[] minu_code, bMapArray;

	private static String Certi_value = "P";


	/**
	 * Blank final: Java requires it to be assigned exactly once in every constructor, and it
	 * cannot be reassigned later.
	 */
	final Context context;

	FPS fps;

	Printer m_prn;

	Bluetooth_ThermalAPI m_bluetoohPrinter;

	CalonThermalPrinter m_calOnPrinter;

	BluetoothAdapter m_BTAdapter;

	boolean m_bBTFinger;

	Messenger mService;

	boolean mIsBound;

	private EventHandler m_eventHandler;


	/**
	 * Static, so the chosen finger number is shared by all instances and carries over to the next
	 * time the form opens.
	 */
	private static int capture_finger = 1;

	SharedPreferences mfsSettings;

	byte[] mfsEnroll_Template;

	private UsbDevice usb_Dev;

	private JSGFPLib sgfplib;

	private int FM220_Connect_Status;
	private UsbDeviceConnection usbConn;
	private int FM220_SnapIsBusy;
	private int TimeOut_Counter;

	// Finger position, density and capture status codes; assigned when the form is created
	final int U_POSITION_CHECK_MASK;
	final int U_POSITION_NO_FP;
	final int U_POSITION_TOO_LOW;
	final int U_POSITION_TOO_TOP;
	final int U_POSITION_TOO_RIGHT;
	final int U_POSITION_TOO_LEFT;
	final int U_POSITION_TOO_LOW_RIGHT;
	final int U_POSITION_TOO_LOW_LEFT;
	final int U_POSITION_TOO_TOP_RIGHT;
	final int U_POSITION_TOO_TOP_LEFT;
	final int U_DENSITY_CHECK_MASK;
	final int U_DENSITY_TOO_DARK;
	final int U_DENSITY_TOO_LIGHT;
	final int U_DENSITY_LITTLE_LIGHT;
	final int U_DENSITY_AMBIGUOUS;
	final int U_CAPTURE_OK;
	final int MSG_SUCCESS;
	final int MSG_FAILURE;
	final int SHOW_PIC;
	final int CAPTURE_PLEASE_PRESS;

	String m_strDeviceType;
	String m_strImage_optional;
	TextView m_tv_browse_header;

	View m_viewLov;

	/**
	 * Blank finals, like the status codes above; each constructor must assign both once, or the
	 * class does not compile.
	 */
	private final int MESSAGE_BOX;
	private final int PRINTER_MESSAGE_BOX;
	String m_CSR_Center, m_nAdvance_Rent, m_strRetailerName, m_strRetailerCode, m_strCTopNo, m_strDealerName;


	File mCascadeFile;


}

package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Messenger;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * One Activity that also takes the fingerprint-device callbacks (AuthBfdCap, SGFingerPresentEvent,
 * MFS100Event), task results through ITaskCompleteListener, and uncaught exceptions from any
 * thread this object is installed on as handler.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	private EventHandler m_eventHandler;
	List<String> m_lstMandatoryImages, m_lstPropComboFields, m_lstActionItemFields;
	List<Integer> m_lstErrorFields;

	LinkedHashMap<String, Object> m_ValidationMap;
	/**
	 * Boxed Boolean fields start as null, not false; testing one in an if, or with !, before it is
	 * assigned throws NullPointerException on unboxing.
	 */
	Boolean m_bBiometricEnable, m_bFromKeyDown,
			m_bfromSave;
	String m_strDesignKey;

	TextView m_tv_frc_amount;
	TextView m_tv_frc_desc;

	boolean bCheckPassportExpired;

	String m_strTypeofIdItems;

	/**
	 * Read once at class load from the runtime's line.separator property, so text built with it
	 * uses whatever separator the device reports, not a fixed one.
	 */
	public static String newline = System.getProperty("line.separator");

	private static final String TAG = "SecuGen USB";
	private UsbDevice usb_Dev;
	private UsbDeviceConnection usbConn;
	private UsbManager manager;
	private int FM220_SnapIsBusy;
	private int FM220_Connect_Status;
	private int TimeOut_Counter;
	ImageView imgfp;

	Dialog dlgRadioBtn;
	private int rtn;
	private ProgressDialog mProgressDialog;

	/**
	 * Integer codes in this class overlap: m_nDATE_DIALOG_ID, m_nTAKE_PHOTO_CODE and
	 * REQUEST_DISCOVERY are all 1, and m_nSignatureCapture and REQUEST_ABOUT are both 5. Where
	 * codes are matched in the same handler, give a new one a value none of them use.
	 */
	private static final int m_nDATE_DIALOG_ID = 1,
			m_nMRZ = 20, m_nSimvalidation = 21, m_nSignatureCapture = 5;

	TabHost m_TabHost;
	TabHost.TabSpec m_specSubscriber, m_specAttachments, m_specImages,
			m_specAuthentication, m_specData, m_specDeclaration;

	private int calYear;
	private int calMonth;
	private int calDay;

	/**
	 * Static like m_Context: one dialog reference shared across instances, so an instance can see
	 * a dialog another instance stored.
	 */
	public static ProgressDialog prgDialog = null;

	TableLayout m_TableLayout1, m_TableLayout;
	TableRow m_TableRow1, m_TableRow;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;

	TextView m_text_msg;

	List<HashMap<String, String>> m_LstConnections;
	List<String> m_strDeciFields;

	/**
	 * Static, so one reference is shared by every instance of this Activity; a new instance that
	 * stores here replaces the old value, and the referenced object stays reachable until then.
	 */
	public static Context m_Context;
	ServiceHandler Service_Messenger;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList,
			m_hshDealer_Details;

	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;

	RippleView m_RippleSubscriber;
	ImageView m_objAgentphoto;

	ImageView m_objSubphoto;
	ImageView m_objImageView;
	LinearLayout ll_attahPOA, ll_attachSubPhoto, ll_AuthHead, ll_AuthAadhar,
			m_ll_smartcard, ll_attachPOI, ll_Attach_CAF, ll_Attach_eyc_CAF,
			ll_Attach_ekyc_Subphoto, ll_Attach_eyc_Agntphoto,
			ll_Attach__ekyc_attachPOI, ll_Attach_ekyc_attachPOA,
			ll_ekycAttachments, ll_Receipt_Gen, ll_Attach_Receipt_Gen,
			ll_MRZ;

	/**
	 * LinkedHashMap keeps insertion order, so iterating these maps gives entries in the order they
	 * were put, not sorted by key.
	 */
	LinkedHashMap<String, String> m_hshShownItems, m_hshPanelItems,
			m_hshFormFields, m_hshStoreToLoad, m_hshFieldswithGroupNames;

	// Image is mandatory or not
	HashMap<String, String> m_hshFieldReqired, m_hshImageSize;

	/** text boxes validation maintained below */
	HashMap<String, Integer> m_hshFieldMinLength, m_hshFieldMaxLength;
	HashMap<String, String> m_hshMinLengthMsg;
	HashMap<String, String> m_hshFieldRequiredMsg;
	List<ResolveInfo> m_lstResolveInfo = null;

	HashMap<String, String> m_hshValues;

	// EditText for autogenerated mark gray
	EditText m_AutoGeneratetxtBox;

	// Auto completion textview for multi object
	AutoTextView m_autoMultiView;

	// imageStorage area
	File m_outFile;

	// camera codes
	private static final int m_nTAKE_PHOTO_CODE = 1, m_nQR_CODE = 11,
			m_nCROP = 4, m_nBAR_CODE = 2,
			m_nFPSCAN = 3;
	protected static final int BROWSE_GALLERY = 12;

	// QR code list values
	List<String> m_lstLovstest;

	// Intent
	Intent intent;

	// Edittext for tab values presenting
	EditText m_editBarcode;

	// Linearlayout for main tab
	LinearLayout m_ScrollView, m_ScrollView1, m_ll_QRCode;

	// Instance for dbHandler class
	DBHandler m_dbHandler;

	// layoutparams
	LinearLayout.LayoutParams layoutParams;

	// String for qrcode data
	String m_NewAddImgNames;

	// ArrayList for new Changed Images
	List<String> m_strLstNewImages;

	MultiObject m_multiObject;
	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;

	// Date picker
	MyDatePicker m_viewDatepickeer;

	View m_viewLov;

	// Progressbar
	Dialog m_Progressdialog;

	// Async class
	KYCTask m_task;

	// AsyncTaskManager
	private AsyncTaskManager mAsyncTaskManager;

	// Multiobject list
	List<MultiObject> m_LstMultiValues;

	// Sim number
	ArrayList<String> m_strSimNumLstValues;
	List<String> m_strLstSimNumbers;

	PackageManager m_packageManager;

	ArrayList<String> m_LstSubscriber, m_LstAgent;

	RippleView m_but_submit;

	// cancel
	RippleView m_but_close, m_but_close_bottom;
	ImageView m_ivSignatureCapture, m_ivFingerPrint;

	RippleView m_Submit_close_Button, m_RippleAgent, m_RippleSubNext,
			m_RippleSubBack, m_RippleDeclCapture, m_RippleAuthCapture,
			m_RippleDeclBack, m_RippleDeclSubmit;
	RippleView m_RippleMRZ, m_RippleAuthenticate, m_RippleAttachSubmit,
			m_RippleAttachBack;
	RippleView m_btn_frc, m_btn_continue, m_btn_new_caf;
	RippleView m_RippleAttach_Gen_Receipt;

	Button m_but_AuthAadhar;
	Button btnnavigate;
	String m_strUUID;

	Button m_but_ScanNext;

	TextView m_tv_AuthAdharValue;
	CheckBox m_chk1, m_chk2, m_chk3;

	CheckBox m_cb_SIM, m_cb_BIO, m_cb_UIDAI;
	ImageView m_iv_DeclSubscriber, m_iv_SubscriberFinger, m_iv_AgentFinger,
			m_iv_icon;
	ImageView imageView;
	ImageView imageView2;

	// auto completion text view
	AutoCompleteTextView m_autoRetailerText, m_autoCompTVMobNumber,
			m_auto_Frc_type_selection;
	EditText m_autoCompTVSimNumber, m_et_ctop_no,
			m_et_Agent_Aadhar_No, m_et_Sub_Aadhar_No, m_et_pin,
			m_et_AuthAadhar;

	LinearLayout m_ll_BarCode;

	LinearLayout m_ll_MutipleSim, m_ll_frc_selection, m_ll_frc_type_selection,
			m_ll_frc_amount_dts;
	LinearLayout m_ll_Static_Steps, m_llParemtQRData, m_ll_QrdataList;
	LinearLayout m_llPeripherals;
	LinearLayout m_ll_gsm_validation;

	LinearLayout m_ll_mrz;
	LinearLayout m_ll_continue_submit_close;
	RippleView m_RippleQRCode;
	RelativeLayout m_rl_receipt_close;

	String m_strMacAddress, m_strPairedSim;

	Drawable m_edit_ArrowDown;
	List<String> m_lstChildImages, m_strlstImageFields,
			m_lstFPImages, m_lstChildImagesDiscard;
	List<String> m_lstDateFields;
	List<String> m_lst_Frc_Plans;
	List<String> m_monthsList;
	List<String> m_AutoVieWAcceptAll;
	byte[] bBmpData;
	String m_strGSMInfo;

	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, Object> m_hmForm;
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	public LinkedHashMap<String, String> m_hshSetComboStaticData, m_hshNameFormFields;
	LinkedHashMap<String, String> m_hshDropdownValues,
			m_hshLGAFields, m_hshcomboVisibleItems,
			m_hshcomboHideItems, m_hshDropdown_ActivationCharges,
			m_hshComboViibileMandetoryItems, m_hshComboMandetoryItems,
			m_hshTariff_Plan_Charges, m_hshTariff_Act_Charges;
	LinkedHashMap<String, String> m_hshButoonUiids;
	LinkedHashMap<String, String> m_HashPdfImage_Details,
			m_HashPdfDemographic_Details;
	LinkedHashMap<String, File> m_hshPdfPaths;
	LinkedHashMap<String, List<String>> m_GroupNameList;

	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans,
			m_hsh_FRC_Plaans, m_hshPlanCharges;
	HashMap<String, String> m_hshConnection;

	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData,
			m_hshComFieldCodesData;
	HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
	HashMap<String, String> m_hsh_CusData;

	/**
	 * Hashtable throws NullPointerException on a null key or value, unlike the HashMaps above, so
	 * every put into these three needs non-null arguments.
	 */
	Hashtable<String, String> m_htCsvData;
	Hashtable<String, String> m_htFormImages;
	Hashtable<String, String> m_htImages;

	String m_strTempSimNo, m_strTempMobNo;
	// Textviews for QRdata
	TextView m_tv_mobile_no;

	// Instance for Appsettings
	AppSettings m_appSettings;

	/** Instance for Alert class */
	AlertClass m_alert;
	Context m_applicationContext;
	TextView m_tv_DeclAdharValue;
	TextView tv_dclarationtype;
	TextView tv_AuthCapture;

	OutputStream outputStream;
	InputStream inputstream;
	private String ci;
	TextView m_tv_title;

	boolean m_bSuccess;

	/**
	 * Broadcast actions match only on the exact string, so sender and receiver must both use these
	 * constants; the two values differ, so a receiver filtering on one never sees broadcasts sent
	 * with the other.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private static final String ACTION_USB_PERMISSION1 = "com.ACPL.FM220_Sample.USB_PERMISSION";
	/**
	 * A byte constant widens to int wherever an int code is expected, so REQUEST_DISCOVERY
	 * compares equal to every other code here whose value is 1.
	 */
	public static final byte REQUEST_DISCOVERY = 1;
	public static final byte REQUEST_ABOUT = 5;
	private static final int REQUEST_ENABLE_BT = 6;

	// Bluetooth Fps
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	public static BluetoothDevice mBDevice = null;

	/**
	 * Static and mutable: every instance reads and writes the same capture_finger and Certi_value,
	 * so a value set by one form carries over into the next.
	 */
	private static int capture_finger = 1;
	private static String Certi_value = "P";

	private int mImageWidth, mImageHeight;

	private byte[] mPreIsoTemplate;
	private int[] mMaxTemplateSize;

	// bluetooth Printer
	public static final int MESSAGE_STATE_CHANGE = 0;

	public static final int DEVICE_NOTCONNECTED = -100;

	FPS fps;
	int bconnect;
	int baudratechange;
	int baudrateval;
	int iBaudRateRetValue;
	public static final int BIO_CAPTURE = 102;
	int nfiqvalue;

	private int iRetVal;

	File mCascadeFile;

	RippleView m_Ripple_payment, m_Ripple_Decpayment;
	CheckBox mCbDiscounts, mCbDeclDiscounts;

	public static boolean blnResetBtnEnable = false;
	DrawerGarment mDrawerGarment;

	public static String mfs_testKey = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";
	byte[] mfsEnroll_Template;

	private List<String> mLstHideList;
	SharedPreferences mfsSettings;

	byte[] bMinutiaeData;

	int m_ncurrentYr;

	byte[] bUncmpData;
	byte[] bCmpData;

	private byte[] EKYCmRegisterTemplate;
	byte[] EKYCmRegisterImage;

	public static final int BIO_STK_ENV = 100;
	public static final int BIO_STK_CLM = 101;

	/**
	 * MESSAGE_BOX and PRINTER_MESSAGE_BOX are blank finals with no initializer, so every
	 * constructor must assign each exactly once before it returns, or the class does not compile.
	 */
	private final int MESSAGE_BOX;
	private final int PRINTER_MESSAGE_BOX;

	private static final int MSG_SHOW_PROGRESS_DIALOG = 7;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 8;

	public static Printer ptr;

	private byte[] pidbytes;
	private String pid;
	private byte[] symmkey;
	private byte[] encSessionKey;
	int m_nFrom;
	int m_nAge;
	int m_nMonth;
	public static final String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";

	CalonThermalPrinter m_calOnPrinter;
	Bluetooth_ThermalAPI m_bluetoohPrinter;
	/**
	 * Also a blank final: every constructor must set it exactly once, and it cannot be pointed at
	 * another Context afterwards.
	 */
	final Context context;

	String m_strSwap_Reason;
	String m_strTypeofSim;
	String m_strDummySim_Name;
	boolean m_bDummysimNumber_Exists;

	String m_strUniqueSim;
	boolean m_unique_multiple_value;

	String m_strTemplateName;
	String m_strTemplateVersion;
	String m_strUplaodRequest;
	String m_strProperty_Name1;
	boolean m_bPropertyField1;
	boolean m_bPropertyField;

	String m_strProperty_Name;

	ProgressDialog m_fpdialog;

	int m_nPOI_MinLength;
	int m_nPOA_MinLength;
	int m_nPOI_Maxlength;
	int m_nPOA_Maxlength;

	String m_strFailedJOB;
	boolean m_bAgent_Auth;
	boolean m_bSub_Dec;
	boolean m_bAuthentication;
	boolean m_bagentAuthentication;
	boolean m_bPrint_Receipt;
	int m_nCase;
	boolean bQRScanDone;

	BluetoothAdapter m_BTAdapter;
	ImageView m_img_AuthSuccess;

	boolean m_bBTFinger;
	Messenger mService;
	boolean mIsBound;

	PublicKey publickey;
	MorphoTabletFPSensorDevice fpSensorDevice;
	List<byte[]> capturedFingers;
	boolean m_bMultipleSim;
	boolean m_bOffline;
	boolean m_bNewBtConnec;
	/**
	 * Boxed and null until assigned; == against another Integer compares references, so compare
	 * with equals or intValue.
	 */
	Integer m_nControlID;
	int m_nSimType;
	int m_nMobType;
	int m_nSelectedTab;
	int m_nCurrentTab;
	boolean m_bKeydown;
	int m_nface;
	String m_strLiveFaceMode;
	int nCalCase;
	int m_nCaf_Version;
	String m_strState;
	boolean m_bPropMobNo;
	boolean m_bPropSimNo;
	String m_strMobileNo;
	String m_strSimNumber;
	String m_strImageField;
	int m_nDisplayHeight;
	int m_nDisplayWidth;
	TextView m_Datebox;

	private byte[] image;
	static ProgressDialog dlgCustom;
	Bitmap bitmapimage;
	Bitmap finalBitmap;
	Bitmap m_AgentBitmap;
	Bitmap m_SubscriberBitmap;
	Printer m_prn;
	String m_strJOB_ID;
	public static ProgressDialog dlgpd;

	static BaudChange bdchange;

	private int m_nGetStatus, m_nlastId;

	int m_nWidth, m_nHeight, m_nDay;
	int m_nYear;
	int m_nHour;
	int m_nMinutes;
	int m_nResDay;
	int m_nResMonth;
	int m_nResYear;

	private JSGFPLib sgfplib;

	String m_strURL;

	private BroadcastReceiver m_ReceverDeliver;
	private BroadcastReceiver m_ReceverSent;

	Date certexp;
	String m_ISsue_ps;
	NodeList m_nodeList;
	XMLParser m_parser;
	Timer m_timer;
	/**
	 * Null until assigned; any arithmetic on it before then throws NullPointerException on
	 * unboxing.
	 */
	Double n_NetAmount;
	int value;
	byte[] data;
	int counter;
	String getSerialNumber;

	String m_strProductId;
	String m_strTemplateKey;
	String m_strTemplatePropertyName;
	String m_strActionItem;
	String strUserType;
	String m_strConnectionType;
	boolean m_bgeneratereceipt;

	String m_strplan_Name;
	/**
	 * Despite the m_n prefix these two hold text; parse them before any arithmetic, and expect
	 * NumberFormatException on an empty or non-numeric value.
	 */
	String m_nSimAmount;
	String m_nPlanAmount;
	String m_strType;
	String m_strType_Code;
	String m_strTypeShowFields;
	String m_strSimPrepared;
	String m_strpoitype;
	String m_strpoatype;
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
	String m_strReceipt_No;
	String m_strServerTime;
	String m_strMultiSelect;
	String m_discount;
	String m_tax;
	String m_amount;
	String m_total_amount;
	String m_service_tax;
	String m_Activation_charges;
	int nMaxDedupCount;
	int nAadharConnectionsCount;
	String m_strSequenceNo;
	int m_depost_Amount;
	String m_strCaF_Entry_Mode;
	String m_strCaF_No;
	String m_strPurpose;
	String m_str_ResTypeofSim;
	boolean m_bValidate_CAF_No;
	String m_strBASE64Temp;

	// Fingerprint position and density flags reported by the capture device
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
	/**
	 * This density group, the position flags above and U_CAPTURE_OK are all blank finals, so each
	 * constructor has to assign all sixteen exactly once.
	 */
	final int U_DENSITY_CHECK_MASK;
	final int U_DENSITY_TOO_DARK;
	final int U_DENSITY_TOO_LIGHT;
	final int U_DENSITY_LITTLE_LIGHT;
	final int U_DENSITY_AMBIGUOUS;
	final int U_CAPTURE_OK;
}

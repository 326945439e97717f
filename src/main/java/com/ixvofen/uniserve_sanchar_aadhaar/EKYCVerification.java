package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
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
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.datamini.tpos.usb.api.Switch;
import com.evolute.impressivedemo.GlobalPool;
import com.cynevio.api.BaudChange;
import com.cynevio.api.FPS;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity that is the callback target for every scanner SDK interface it implements and also the
 * uncaught-exception handler, so capture events from whichever SDK is in use land on this one
 * object and its shared fields.
 */
public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap,
SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event
{
	public static String newline = System.getProperty("line.separator");
	public static boolean blnResetBtnEnable=false;	
	public static final int DEVICE_NOTCONNECTED = -100;
	public static final byte REQUEST_DISCOVERY = 0x01;
	public static final byte REQUEST_ABOUT = 0x05;
	private static final int MSG_SHOW_PROGRESS_DIALOG = 7;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 8;
	private static final String NOT_DEFINED = ".....";
	private static int capture_finger = 1;
	private static String Certi_value = "P";
	/**
	 * Resolved once when the class loads; getDefaultAdapter returns null on a device without
	 * Bluetooth, so each use must handle null.
	 */
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	private EventHandler m_eventHandler;
	public static BluetoothDevice mBDevice = null;
	public static Context m_Context;
	AppSettings m_appSettings;
	Context m_applicationContext;
	static BaudChange bdchange;
	public static String mfs_testKey ="MFS100_TEST_KEY_PLACEHOLDER";
	private static final String TAG = "SecuGen USB";
	KYCTask m_task;
	AlertClass m_alert;
	public static Printer ptr;
	private IntentFilter filter;
	AutoListAdapter m_Aadhar_adapter;
	ListAdapter m_AadharNosAdapter;
	private AsyncTaskManager mAsyncTaskManager;
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
	ArrayList<String> m_LstUser;
	AutoCompleteTextView m_Auto_DeviceType;
	AutoCompleteTextView m_et_Agent_Aadhar_No;
	EditText m_et_Sub_Aadhar_No;
	LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
	RippleView m_RippleAuthenticate;
	RippleView m_RippleAuthCapture;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	public static ProgressDialog prgDialog;
	private ProgressDialog mProgressDialog;
	HashMap m_hashMap_Sim_Swap_Reasons, m_hashMap_CafTypes;
	boolean m_bAgent_Auth = true, m_bDiscount_Avl;
	int m_nCase = -1;
	private boolean bPDeviceStatus;
	boolean isPPermissionAvailable = false;
	DBHandler m_dbHandler;
	String  m_strCTopNo, m_strPairedSim, m_strPlanName, m_strType = "PREPAID", m_strType_Code = "",
			m_StrShowFields = "", m_strAgentAuth = "", m_strSubscriberAuth = "", m_strSwap_Reason,m_str_ResTypeofSim;
	String  m_strUserMobile, m_nAdvance_Rent, m_service_tax, m_tax, m_total_amount, m_discount, m_amount;

	String  m_nSimAmount, m_strSimNumber, m_strTypeOfSim, m_strMobileNo, m_strpin, m_date_of_request, m_ISsue_ps, m_FIR_number, 
			m_SIM_dateof_loss, m_strRetailerCode, m_strRetailerName, m_strMacAddress, m_strDealerName, m_strReceipt_No,
			m_strSeed_Aadhar_No, m_strSeed_Aadhar_name, m_strGSMInfo, m_strIMSI, m_PS_address, m_INF_BSNL, m_strCaF_No;
	String m_strURL;
	String m_strPurpose, m_strServerTime, m_str_NormalL_CYMN;
	Bitmap m_FIR_image_bitmap, m_SubscriberBitmap, m_AgentBitmap;
	Bitmap finalBitmap;
	Bitmap bitmapimage = null;
	private Bitmap mCapturedBitmap;
	private int rtn;
	private int iRetVal;
	int m_nYear;
	int m_nMonth=1;
	int m_nHour, m_nMinutes;
	SharedPreferences mfsSettings;
	Intent intent;
	int m_ncurrentYr,m_nResDay,m_nResMonth,m_nResYear,m_nDay;
	public static ProgressDialog dlgpd;
	public static ProgressDialog dlgCustom;
	InputStream inputstream;
	OutputStream outputStream;
	int m_nGetStatus, iBaudRateRetValue;
	int baudratechange;
	int nAadharMaxLimit;
	String m_strImageField = "", m_strJOB_ID = "", m_strBillingAddress = "", m_strCase = "", m_strTemplateKey = "";
	String DonorOperator = "", DonorCircle = "", strUPCvalue = "", strUPCdate = "", m_strMobNo = "", m_strSimNo = "", m_strName = "";
	Button btnnavigate;
	ImageView imageView, imageView2, imgfp;
	public static final int BIO_STK_ENV = 100;
	public static final int BIO_STK_CLM = 101;
	public static final int BIO_CAPTURE = 102;
	public static final int BIO_MOR_CAPTURE = 200;
	public static MorphoTabletFPSensorDevice fpSensorCap;
	MorphoTabletFPSensorDevice fpSensorDevice = null;
	int nfiqvalue = 0;
	List<byte[]> capturedFingers = new ArrayList<byte[]>();
	byte[] data = null;
	int counter = 0;
	int timeout = 10000;
	String getSerialNumber = null;
	String db_StoreSerialNmber = "";
	String UDC_number="";
	byte[] bUncmpData, bBmpData, bCmpData;
	byte[] bMinutiaeData;
	byte[] EKYCmRegisterImage;
	private byte[] EKYCmRegisterTemplate;
	private byte[] mPreIsoTemplate;
	private byte[] mPreRawData = null;
	private int[] mMaxTemplateSize;
	private int mImageWidth, mImageHeight;
	private int nPreResult = -1;
	FPS fps;
	int value;
	int baudrateval;
	private byte[] image = new byte[] {};
	private byte[] symmkey, encSessionKey, pidbytes;
	private String pid, ci;
	private String pidFormate = "0";
	byte[] certificate = null;
	Date certexp;
	PublicKey publickey;
	private boolean hidDeviceConnected;
	private boolean onResume;
	private UsbManager manager;
	private PendingIntent mPermissionIntent;
	private UsbDevice usb_Dev;
	private UsbDeviceConnection usbConn = null;
	/**
	 * Must equal the action on the PendingIntent used to request USB permission, or broadcasts
	 * sent for that request never match.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private static final String ACTION_USB_PERMISSION1 = "com.ACPL.FM220_Sample.USB_PERMISSION";
	private int FM220_Connect_Status = -1;
	private int FM220_SnapIsBusy = 0;
	private int TimeOut_Counter = 0;
	byte[] mfsEnroll_Template;
	int mfsVersion = 41;
	int minQuality = 60;
	MFS100 mfs100 = null;
	ImageView mfsImgFinger = null;
	CommonMethod.ScannerAction scannerAction = CommonMethod.ScannerAction.Capture;
	String mstrTS = "";
	private BiometricComponent biometricComponent = null;
	final Switch switchDatamini = new Switch();
	private GlobalPool mGP = null;
	String m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "", m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";
	boolean m_bUpdateAadhar = false;
	private JSGFPLib sgfplib = null;
	String m_strBASE64Temp = "", m_strSequenceNo = "";
	ArrayList<String> m_lstOriginalAadharNos = new ArrayList<String>(),
			m_lstAadharNos = new ArrayList<String>(),
			m_lstAadharNo_Names = new ArrayList<String>();
	List<String> m_filteredData = null;
	List<String> m_originalData = null;
	List<String> m_lstCircle_States = new ArrayList<String>();
	ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
	List<ResolveInfo> m_lstResolveInfo;
	PackageManager m_packageManager;

	// Fingerprint position and density quality flags
	final int U_POSITION_CHECK_MASK = 12032;
	/**
	 * The check mask 12032 is NO_FP 8192 plus the four direction bits 256 + 512 + 1024 + 2048, so
	 * ANDing a status with it keeps only position flags.
	 */
	final int U_POSITION_NO_FP = 8192;
	final int U_POSITION_TOO_LOW = 256;
	final int U_POSITION_TOO_TOP = 512;
	final int U_POSITION_TOO_RIGHT = 1024;
	final int U_POSITION_TOO_LEFT = 2048;
	/**
	 * Corner values combine two direction bits, e.g. 1280 = 256 | 1024 (low and right). A masked
	 * status must be compared with ==, because testing the TOO_LOW bit alone also matches 1280 and
	 * 2304.
	 */
	final int U_POSITION_TOO_LOW_RIGHT = 1280;
	final int U_POSITION_TOO_LOW_LEFT = 2304;
	final int U_POSITION_TOO_TOP_RIGHT = 1536;
	final int U_POSITION_TOO_TOP_LEFT = 2560;
	/**
	 * The density mask 224 is 32 + 64 + 128. LITTLE_LIGHT 96 is 32 | 64, so a single-bit test for
	 * TOO_DARK or TOO_LIGHT also matches it; compare the masked value for equality.
	 */
	final int U_DENSITY_CHECK_MASK = 224;
	final int U_DENSITY_TOO_DARK = 32;
	final int U_DENSITY_TOO_LIGHT = 64;
	final int U_DENSITY_LITTLE_LIGHT = 96;
	final int U_DENSITY_AMBIGUOUS = 128;
	/**
	 * Zero means no position or density bit is set.
	 */
	final int U_CAPTURE_OK = 0;
	final int MSG_SUCCESS = 1;
	final int MSG_FAILURE = 2;
	final int SHOW_PIC = 3;
	final int CAPTURE_PLEASE_PRESS = 5;
	private byte[] bMapArray = new byte[308278];
	private byte[] minu_code = new byte[512];

	String m_strDeviceType = "", m_strAgentAadharNo = "", m_strSubscriberAdharNo = "";
	private final int MESSAGE_BOX = 1;
	private final int PRINTER_MESSAGE_BOX = 2;
	final Context context = this;
	String m_strOperator_code = "", m_strDonar_code = "", m_strSerialNumber = "";
	String strAadharLoginFlag = "0";
	String m_strAudit_ID = "", m_str_resp_AUA_Server = "";
	String mstrBioPackage = "", mstrSelectedRDService = "", mstrPidDataXML = "";
	ArrayList<String> m_LstRDServices = new ArrayList<String>();
	String m_strDC = "", m_strMC = "", m_strMI = "", m_strUDC = "", m_strDPID = "", m_strSKEY = "",
			m_strHMAC = "", m_strDATA = "", m_strRDSID = "", m_strRDSVER = "", m_strCI = "";
	String m_strIsReserved = "0";
	JSONObject m_ReservedJsonData = null;
	private String mstrGSMNo = "", mstrSubType = "", mstrSubAadharNo = "";

	private BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ACTION_USB_PERMISSION.equals(intent.getAction());
		}
	};

	private BroadcastReceiver mUsbReceiverStartek = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			intent.getAction();
		}
	};

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the activity, so
	 * anything posted here runs on that thread.
	 */
	private Handler mHandler = new Handler() {};

	// Starts a capture once the sensor reports a finger
	public Handler fingerDetectedHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			try {
				// Runs on this handler's thread, not on the sensor's callback thread. Any
				// exception goes to CaughtException so it cannot escape handleMessage.
				CaptureFingerPrint();
			} catch (Exception e) {
				CaughtException(e);
			}
		}
	};

	Handler hander = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// Only MESSAGE_BOX and PRINTER_MESSAGE_BOX are acted on; any other what value is
			// dropped. For both, obj must be a String, or the cast throws.
			int what = message.what;
			if (what == MESSAGE_BOX) {
				String obj = (String) message.obj;
				showdialog(obj);
			} else if (what == PRINTER_MESSAGE_BOX) {
				String obj = (String) message.obj;
				showPrinterdialog(obj);
			}
		}
	};

	private Runnable myRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
			// Authenticate is re-enabled only once this runnable runs after a capture. The serial
			// check then reads m_strSerialNumber as it stands at run time, not when the runnable
			// was posted.
			m_RippleAuthenticate.setEnabled(true);
			serialNumberChecking(m_strSerialNumber);
		}
	};

	private Runnable myRunnable_startek = new Runnable()
	{
		@Override
		public void run()
		{
			// Exceptions from the serial check are printed and swallowed here, so a failed check
			// never propagates to the thread that posted this runnable.
			try {
				serialNumberChecking(m_strSerialNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}

/*
 * Runs an Aadhaar eKYC re-verification screen for either an agent or a subscriber. It captures one
 * fingerprint through the RD service app for the chosen scanner type, or through direct SDK paths
 * over Bluetooth and USB, then sends the entered number to the onboarding server. onCreate reads
 * the previous screen's extras and the stored settings into fields. The capture button checks the
 * number and starts the capture for the selected device. onActivityResult or the SDK callbacks
 * then store the PID parts, template and device serial, look up the UDC and enable Authenticate.
 * Get_EKYC_Details builds the request from those shared fields, and onTaskComplete dispatches on
 * the task's case code; on success every collected field is forwarded to EKYCVerificationDetails,
 * so a capture must always come before authentication.
 */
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
import aadhaar.CaptureMode;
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
import android.graphics.BitmapFactory;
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
import android.widget.Toast;
import com.evolute.bluetooth.BluetoothComm;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.VerhoeffAlgorithm;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONException;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import android.util.Base64;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import java.io.File;
import java.io.FileOutputStream;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import java.util.GregorianCalendar;
import SecuGen.FDxSDKPro.SGFingerInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import com.startek.fm210.tstlib;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.PubVar;
import com.mantra.mfs100.DeviceInfo;
import com.mantra.mfs100.FingerData;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.TimeZone;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import android.os.AsyncTask;
import android.view.ViewGroup;
import com.evolute.mbs.util.HexString;
import com.cynevio.api.FpsConfig;
import com.cynevio.api.FpsImageAPI;

/**
 * Activity that is the callback target for every scanner SDK interface it implements and also the
 * uncaught-exception handler, so capture events from whichever SDK is in use land on this one
 * object and its shared fields.
 *
 * Screen that captures a fingerprint for an agent or a subscriber and sends the entered number for
 * eKYC. It implements the callback interfaces of several scanner SDKs, and the device type picked
 * at run time decides which capture path is used.
 *
 * Authentication result screen. It reports an Aadhaar eKYC success or failure and, on success,
 * audits it and hands every collected field to EKYCVerificationDetails.
 *
 * This activity captures agent and subscriber fingerprints through the installed RD service apps
 * and keeps the parsed PID fields for authentication. Deprecation warnings are suppressed for
 * calls such as setBackgroundDrawable and getColor.
 *
 * This screen captures agent and subscriber fingerprints for eKYC and implements the callback
 * interfaces of several fingerprint-reader libraries.
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap,
SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event
{
	public static String newline = System.getProperty("line.separator");
	// Static, so it outlives this screen; connSocketTask sets it to true once a Bluetooth
	// connection to the Evolute device succeeds.
	public static boolean blnResetBtnEnable=false;	
	// Sentinel that FpsImagecompressed stores in iRetVal when the FPS object throws
	// NullPointerException, so onPostExecute can tell a missing connection apart from the device's
	// own negative return codes.
	public static final int DEVICE_NOTCONNECTED = -100;
	public static final byte REQUEST_DISCOVERY = 0x01;
	public static final byte REQUEST_ABOUT = 0x05;
	// The what codes that showProgressDialog and dismissProgressDialog post to mHandler from the
	// SecuGen initialisation thread.
	private static final int MSG_SHOW_PROGRESS_DIALOG = 7;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 8;
	private static final String NOT_DEFINED = ".....";
	// Finger count passed to generateStartekPidOpt, where it becomes the fCount attribute of the
	// Startek PID options.
	private static int capture_finger = 1;
	// Sent as the certi_env extra by setStartekEnv; the null check there skips the environment
	// call only when this value has been cleared.
	private static String Certi_value = "P";
	// Default Bluetooth adapter, read once when the class loads; BaudRateTask uses it to cancel
	// discovery before it reconnects the Evolute device.
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	private EventHandler m_eventHandler;
	public static BluetoothDevice mBDevice = null;
	public static Context m_Context;
	AppSettings m_appSettings;
	Context m_applicationContext;
	// Built in connSocketTask from the freshly connected Bluetooth streams, then used by
	// BaudRateTask to switch first the peripheral and then the link.
	static BaudChange bdchange;

    // Key used to initialise an MFS100 scanner in protected mode
	public static String mfs_testKey ="MFS100_TEST_KEY_PLACEHOLDER";
	private static final String TAG = "SecuGen USB";
	// Task currently handed to mAsyncTaskManager; setupTask replaces it on each request, and
	// onDestroy clears it.
	KYCTask m_task;
	AlertClass m_alert;
	public static Printer ptr;
	private IntentFilter filter;
	// Adapter whose rows carry delete controls; it is created by LoadAutoAadharValues, by the case
	// 21 success branch, and again by its own row handlers after a removal.
	AutoListAdapter m_Aadhar_adapter;
	// Filtering adapter over m_lstAadharNo_Names, created in onCreate; the agent field's
	// TextWatcher calls its filter on every edit.
	ListAdapter m_AadharNosAdapter;
	// Runs each KYCTask and keeps it across configuration changes through
	// onRetainNonConfigurationInstance and handleRetainedTask, so a result still reaches
	// onTaskComplete.
	private AsyncTaskManager mAsyncTaskManager;
	// Lists of label|value strings. The agent list can arrive from the previous screen in the
	// subscriber case, and a successful eKYC appends the new fields to it.
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
	// Display rows in label|value form, created empty in onCreate and filled only by a successful
	// eKYC reply before being forwarded as LIST.
	ArrayList<String> m_LstUser;
	// Non-editable drop-down that holds the scanner type; Get_EKYC_Details reads its text, not
	// m_strDeviceType, to choose the FMR branch.
	AutoCompleteTextView m_Auto_DeviceType;
	// Holds either a raw number or a stored reference name; every use first looks the text up in
	// m_hashMap_Aadhar_Data and falls back to the raw text.
	AutoCompleteTextView m_et_Agent_Aadhar_No;
	// In the subscriber flow it shows the masked number and is disabled; Get_EKYC_Details swaps
	// the masked text for mstrSubAadharNo.
	EditText m_et_Sub_Aadhar_No;
	
	// Maps reference name to stored number, loaded from the Aadhaar_datalist setting in insertion
	// order; entries with an empty name are never added.
	LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
	RippleView m_RippleAuthenticate;
	RippleView m_RippleAuthCapture;
	Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
	// Static dialog created by the static ProgressDialog helper in BaudRateTask.onPreExecute and
	// dismissed in its onPostExecute.
	public static ProgressDialog prgDialog;
	private ProgressDialog mProgressDialog;
	// Both maps come from the incoming extras and are forwarded unchanged on success; the SIM swap
	// reasons are read only in the SIM REPLACEMENT flow.
	HashMap m_hashMap_Sim_Swap_Reasons, m_hashMap_CafTypes;
	

	// True while the agent is being authenticated. onCreate clears it when the AGENT_AUTH extra is
	// "true", so a screen opened after the agent step captures the subscriber instead.
	boolean m_bAgent_Auth = true;
	boolean m_bDiscount_Avl;

	// Parsed from the required CASE extra; a missing extra makes Integer.parseInt throw out of
	// onCreate. It is sent back out as text in the CASE extra.
	int m_nCase = -1;
	// Set by checkScanner: the first flag when a matching USB device is attached, the second when
	// that device already has permission.
	private boolean bPDeviceStatus;
	boolean isPPermissionAvailable = false;
	// Local table that maps device serial to UDC; serialNumberChecking reads it and the case 43
	// reply writes to it.
	DBHandler m_dbHandler;
	
	//SIM REPLACEMENT
	String m_strCTopNo;
	String  m_strPairedSim;
	String m_strPlanName;
	String m_strType = "PREPAID";
	String m_strType_Code = "";
	String m_StrShowFields = "";
	String m_strAgentAuth = "";
	String m_strSubscriberAuth = "";
	String m_strSwap_Reason;
	String m_str_ResTypeofSim;
	// These and the neighbouring fields are read from extras in onCreate only so they can be
	// forwarded; absent amount extras default to "0" so the next screen always receives a value.
	String  m_strUserMobile, m_nAdvance_Rent, m_service_tax, m_tax, m_total_amount, m_discount, m_amount;

	String  m_nSimAmount, m_strSimNumber, m_strTypeOfSim, m_strMobileNo, m_strpin, m_date_of_request, m_ISsue_ps, m_FIR_number, 
			m_SIM_dateof_loss, m_strRetailerCode, m_strRetailerName, m_strMacAddress, m_strDealerName, m_strReceipt_No,
			m_strSeed_Aadhar_No, m_strSeed_Aadhar_name, m_strGSMInfo, m_strIMSI, m_PS_address, m_INF_BSNL, m_strCaF_No;
	// Base for the eKYC, outstation and audit service paths, read from the OnboardURL setting.
	String m_strURL;
	String m_strPurpose, m_strServerTime, m_str_NormalL_CYMN;
	// The agent and subscriber photos are either received from the previous screen or decoded from
	// the Pht field of an eKYC reply, and are forwarded on success.
	Bitmap m_FIR_image_bitmap;
	Bitmap m_SubscriberBitmap;
	Bitmap m_AgentBitmap;
	// Last finger image from whichever capture path ran; the SecuGen, Morpho and MFS100 callbacks
	// all overwrite it.
	Bitmap finalBitmap;
	Bitmap bitmapimage = null;
	private Bitmap mCapturedBitmap;
	// Last FP_Capture result, written by the capture thread in StartCapture and read after its
	// loop ends to choose success or failure.
	private int rtn;
	// Shared return code of the Evolute tasks; their onPostExecute methods read this field rather
	// than their result argument.
	private int iRetVal;
	// Today's year, month (1-based) and day, set in onCreate; the calculateAge helpers subtract a
	// birth date from them.
	int m_nYear;
	int m_nMonth=1;
	int m_nHour, m_nMinutes;
	SharedPreferences mfsSettings;
	Intent intent;
	int m_ncurrentYr,m_nResDay,m_nResMonth,m_nResYear,m_nDay;
	// Horizontal progress dialog shown by Horigontalprogress while an Evolute capture runs;
	// FpsImagecompressed.onPostExecute dismisses it.
	public static ProgressDialog dlgpd;
	public static ProgressDialog dlgCustom;
	// Bluetooth streams copied from BluetoothComm just before each FPS object is built.
	InputStream inputstream;
	OutputStream outputStream;
	int m_nGetStatus, iBaudRateRetValue;
	int baudratechange;
	// Maximum number of stored agent numbers, from the AadharMaxLimit setting. When the setting is
	// empty it stays 0, so every size check against it counts as reached.
	int nAadharMaxLimit;
	// Prefix for the temporary photo file name built by getTempFile; it is set to the agent or
	// subscriber label just before the file is written.
	String m_strImageField = "";
	// Random id of 10 to 15 characters from GenerateRandomNumber, used as the folder name for this
	// screen's temporary photos.
	String 	m_strJOB_ID = "";
	String m_strBillingAddress = "";
	// The EKYC_CASE extra; onCreate compares it with the agent and subscriber string resources to
	// decide which field and finger image are shown.
	String m_strCase = "";
	String 	m_strTemplateKey = "";
	
	//MNP
	String	DonorOperator = "";
	// MNP and transfer values are read from extras only in the matching ShowFields flow and are
	// forwarded unchanged in that same flow.
	String 	DonorCircle = "";
	String strUPCvalue = "";
	String strUPCdate = "";
	String m_strMobNo = "";
	String m_strSimNo = "";
	String m_strName = "";
	Button btnnavigate;
	ImageView imageView, imageView2, imgfp;
	// Request codes for startActivityForResult that onActivityResult branches on. SecuGen,
	// Startek, Mantra and Precision share BIO_CAPTURE; Morpho has its own code because its result
	// carries DNC and DNR extras.
	public static final int BIO_STK_ENV = 100;
	public static final int BIO_STK_CLM = 101;
	public static final int BIO_CAPTURE = 102;
	public static final int BIO_MOR_CAPTURE = 200;
	public static MorphoTabletFPSensorDevice fpSensorCap;
	// Morpho sensor object; updateImageView reads its serial, template and last image, and
	// onDestroy cancels live acquisition and releases it.
	MorphoTabletFPSensorDevice fpSensorDevice = null;
	int nfiqvalue = 0;
	List<byte[]> capturedFingers = new ArrayList<byte[]>();
	// Template taken from the Morpho sensor's templateBuffer; Get_EKYC_Details encodes it in the
	// Morpho case and passes it to generate_Aadhar_XMLRequest.
	byte[] data = null;
	int counter = 0;
	// Capture timeout in milliseconds passed to MFS100.StartCapture.
	int timeout = 10000;
	String serialNumber = null;
	// Trimmed serial of the last captured device, kept so that the case 43 reply can store the
	// fetched UDC against it.
	String db_StoreSerialNmber = "";
	// Value substituted for $$UDC$$ in the auth XML; it comes from the local table or from the
	// getUDC reply.
	String UDC_number = "";
	// Buffers filled by the Evolute capture: compressed image, uncompressed raw image, bitmap
	// bytes and minutiae.
	byte[] bUncmpData, bBmpData, bCmpData;
	byte[] bMinutiaeData;
	// Raw SecuGen image of mImageWidth * mImageHeight bytes with one grey byte per pixel,
	// reallocated on every capture.
	byte[] EKYCmRegisterImage;
	// Sized to the maximum ISO template length by initLib; CaptureFingerPrint zeroes and refills
	// it on each capture.
	private byte[] EKYCmRegisterTemplate;
	private byte[] mPreIsoTemplate;
	private byte[] mPreRawData = null;
	// One-element out-parameter for GetMaxTemplateSize, allocated in onCreate before initLib can
	// run.
	private int[] mMaxTemplateSize;
	private int mImageWidth;
	private int mImageHeight;
	private int nPreResult = -1;
	// Evolute fingerprint object, rebuilt over the current Bluetooth streams before each capture.
	FPS fps;
	int value;
	int baudrateval;
	// Evolute compressed image buffer, reallocated at 3500 bytes for each capture; the Morpho
	// success path also stores the sensor's last raw image here.
	private byte[] image = new byte[0];
	// Session key, its RSA-encrypted form and the UTF-8 PID bytes used by
	// generate_Aadhar_XMLRequest1 and its helpers.
	private byte[] symmkey, encSessionKey, pidbytes;
	private String pid, ci;
	// Value of the format attribute in the Startek PID options.
	private String pidFormate = "0";
	byte[] certificate = null;
	// Set by generateRSASessionKey from the bundled certificate; getCertificateIdentifier formats
	// the expiry into ci.
	Date certexp;
	PublicKey publickey;
	private boolean hidDeviceConnected;
	private boolean onResume;

	//FM220 variables
	private UsbManager manager;
	private PendingIntent mPermissionIntent;
	// FM220 USB device; Connect2Reader returns at once when it is null.
	private UsbDevice usb_Dev;
	// Connection opened by Connect2Reader; InitFM220 fails when it is null, and onDestroy runs
	// unInitFM220 only when it is not.
	private UsbDeviceConnection usbConn = null;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private static final String ACTION_USB_PERMISSION1 = "com.ACPL.FM220_Sample.USB_PERMISSION";
	// 0 once FP_ConnectCaptureDriver succeeds and -1 otherwise; StartCapture refuses to run, and
	// unInitFM220 skips the driver disconnect, unless it is 0.
	private int FM220_Connect_Status = -1;

	// Set to 1 by showPic while it copies the image buffer; the capture loop in StartCapture spins
	// until it is back to 0 before the next FP_Capture.
	private int FM220_SnapIsBusy = 0;
	// Attempt counter for the StartCapture loop, reset to 0 at each start; the loop stops once it
	// passes 30.
	private int TimeOut_Counter = 0;
	byte[] mfsEnroll_Template;
	int mfsVersion = 41;
	// Minimum quality passed to MFS100.StartCapture.
	int minQuality = 60;

    //MFS100_Start
	MFS100 mfs100;
	// Target view for MFS100 previews and captures, picked from m_bAgent_Auth on every callback
	// before the bitmap is posted to it.
	ImageView mfsImgFinger = null;
	// SetData keeps the template only while this is CaptureMode.Capture.
	CaptureMode scannerAction = CaptureMode.Capture;
	// Timestamp from getTimeStampn; Get_EKYC_Details sends it as EKYC_TS and makePIDBlock writes
	// it into the PID template.
	String mstrTS = "";
	// Released in onStop whenever it is non-null.
	private BiometricComponent biometricComponent = null;
	final Switch switchDatamini = new Switch();
	// Application object cast to GlobalPool in onCreate; it owns the Bluetooth connection used by
	// the Evolute path.
	private GlobalPool mGP;
	// KycRes_code and KycRes_ts of each party; they come from earlier screens or a successful
	// reply and are forwarded only when non-empty.
	String m_strAgent_ResponseCode = "";
	String m_strSubscriber_ResponseCode = "";
	String m_strAgent_DateTime = "";
	String m_strSubscriber_DateTime = "";
	boolean m_bUpdateAadhar = false;

	//SecuGen Variables
	private JSGFPLib sgfplib = null;
	// Base64 template from the last direct-SDK capture. It becomes FMR only in the final
	// Get_EKYC_Details branch, and makePIDBlock puts it into pid.xml.
	String m_strBASE64Temp = "";
	// AADHAR_SEQ_ID from the agent's eKYC reply; it is sent with the subscriber request and
	// forwarded as Sequence_No.
	String m_strSequenceNo = "";
	// Stored numbers, a copy of their first load, and the reference names shown in the agent
	// drop-down.
	ArrayList<String> m_lstOriginalAadharNos = new ArrayList<String>(),
			m_lstAadharNos = new ArrayList<String>(),
			m_lstAadharNo_Names = new ArrayList<String>();
	List<String> m_filteredData = null;
	List<String> m_originalData = null;
	// States loaded from the CIRCLE_STATES setting in onCreate.
	List<String> m_lstCircle_States = new ArrayList<String>();
	ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
	// Activities that answer the Startek SET_ENV or CLAIM intent; each call is made only when this
	// list is non-empty.
	List<ResolveInfo> m_lstResolveInfo;
	PackageManager m_packageManager;

	// Fingerprint position and density quality flags
	final int U_POSITION_CHECK_MASK = 12032;
	// Together with the four single position flags below, 8192 | 2048 | 1024 | 512 | 256 gives
	// 12032, the position check mask.
	final int U_POSITION_NO_FP = 8192;
	final int U_POSITION_TOO_LOW = 256;
	final int U_POSITION_TOO_TOP = 512;
	final int U_POSITION_TOO_RIGHT = 1024;
	final int U_POSITION_TOO_LEFT = 2048;
	// The combined position values are sums of two single flags: 1280 = 1024 + 256, 2304 = 2048 +
	// 256, 1536 = 1024 + 512 and 2560 = 2048 + 512.
	final int U_POSITION_TOO_LOW_RIGHT = 1280;
	final int U_POSITION_TOO_LOW_LEFT = 2304;
	final int U_POSITION_TOO_TOP_RIGHT = 1536;
	final int U_POSITION_TOO_TOP_LEFT = 2560;
	// The density mask 224 is 32 | 64 | 128, and 96 equals 32 | 64, the two lighter flags
	// together.
	final int U_DENSITY_CHECK_MASK = 224;
	final int U_DENSITY_TOO_DARK = 32;
	final int U_DENSITY_TOO_LIGHT = 64;
	final int U_DENSITY_LITTLE_LIGHT = 96;
	final int U_DENSITY_AMBIGUOUS = 128;
	// The what codes that the FM220 capture thread sends to EventHandler; SHOW_PIC makes it start
	// a showPic refresh.
	final int U_CAPTURE_OK = 0;
	final int MSG_SUCCESS = 1;
	final int MSG_FAILURE = 2;
	final int SHOW_PIC = 3;
	final int CAPTURE_PLEASE_PRESS = 5;
	// Fixed-size buffer that FP_GetImageBuffer fills and showPic decodes as a bitmap.
	private byte[] bMapArray = new byte[308278];
	// Template buffer filled by FP_GetTemplate; its bytes 10 and 11 carry the template length that
	// StartCapture reads.
	private byte[] minu_code = new byte[512];

	// Numbers recorded at capture time; check_AadharNo_change compares the fields with them to
	// tell when a capture no longer matches.
	String m_strDeviceType = "", m_strAgentAadharNo = "", m_strSubscriberAdharNo = "";
	// The what codes for hander: MESSAGE_BOX opens showdialog and PRINTER_MESSAGE_BOX opens
	// showPrinterdialog, with the text in message.obj.
	private final int MESSAGE_BOX = 1;
	private final int PRINTER_MESSAGE_BOX = 2;
	final Context context = this;
	// Serial of the device used for the last capture; it drives the UDC lookup and is forwarded
	// trimmed as Device_serailNo.
	String m_strOperator_code = "", m_strDonar_code = "", m_strSerialNumber = "";
	// "1" when the agent logged in with their own number. The agent field is then prefilled from
	// userName1 and hidden, and the stored-number limit is not checked.
	String strAadharLoginFlag = "0";
	// Both come back in the eKYC reply and are echoed to the audit call in showAuthSuccessAlert.
	String m_strAudit_ID = "", m_str_resp_AUA_Server = "";
	// mstrBioPackage is the RD service package picked by checkRDServiceAvailable, and every
	// capture intent is pinned to it. mstrPidDataXML is the last PID_DATA, cleared before each
	// capture.
	String mstrBioPackage = "", mstrSelectedRDService = "", mstrPidDataXML = "";
	// Package names of the installed activities that answer the RD INFO action, rebuilt by
	// LoadRDServices.
	ArrayList<String> m_LstRDServices = new ArrayList<String>();

	// Parts of the last PID block, filled by parsePIDXml and substituted into authrequest.xml by
	// generate_Aadhar_XMLRequest.
	String m_strDC = "", m_strMC = "", m_strMI = "", m_strUDC = "", m_strDPID = "", m_strSKEY = "",
			m_strHMAC = "", m_strDATA = "", m_strRDSID = "", m_strRDSVER = "", m_strCI = "";
	String m_strIsReserved = "0";
	// Parsed from RESERVE_DATA; both reserve extras are forwarded only when this parse succeeded.
	JSONObject m_ReservedJsonData;
	// mstrSubAadharNo is the subscriber number from the previous screen; it is shown masked and
	// replaces the masked text when the request is built.
	private String mstrGSMNo = "", mstrSubType = "", mstrSubAadharNo = "";

	// Receiver that onDestroy unregisters and nulls on the SecuGen path.
	private BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ACTION_USB_PERMISSION.equals(intent.getAction());
		}
	};

	// Receiver that onDestroy unregisters and nulls when an FM220 connection exists.
	private BroadcastReceiver mUsbReceiverStartek = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			intent.getAction();
		}
	};

	// Receiver of the progress-dialog messages posted by showProgressDialog and
	// dismissProgressDialog from the initialisation thread.
	private Handler mHandler = new Handler() {};

	// Starts a capture once the sensor reports a finger
	public Handler fingerDetectedHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			try {
				// The handler is created during field initialisation on the main thread, so
				// CaptureFingerPrint, which touches views directly, runs on the UI thread even
				// though the SDK callback does not.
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
			// Only MESSAGE_BOX and PRINTER_MESSAGE_BOX open a dialog; any other what value falls
			// through without a dialog.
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
			// Posted by SetData after an MFS100 capture: it announces the capture, enables
			// Authenticate and starts the UDC lookup for the device serial.
			m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
			m_RippleAuthenticate.setEnabled(true);
			serialNumberChecking(m_strSerialNumber);
		}
	};
	// Startek

	private Runnable myRunnable_startek = new Runnable()
	{
		@Override
		public void run()
		{
			try {
				// Posted by the FM220 capture thread after a good capture. It only starts the UDC
				// lookup, because EventHandler already enables Authenticate on MSG_SUCCESS.
				serialNumberChecking(m_strSerialNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The no-title feature has to be requested before setContentView, so it comes first.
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
		
		// Runs after the typefaces are loaded because it applies the bold face to the login label.
		setLogin_Name(EKYCVerification.this);
		
		// Worked case: a 4-digit random prefix plus a 14-character time string gives 18
		// characters, which GenerateRandomNumber cuts to the first 15.
		m_strJOB_ID = GenerateRandomNumber(10, 15);
		
		m_strURL = m_appSettings.getAppSetting("OnboardURL");
		m_hashMap_Aadhar_Data = new LinkedHashMap<String, String>();
		String strAadharLimit = m_appSettings.getAppSetting("AadharMaxLimit");
		
		// An empty setting leaves the limit at 0; a non-numeric one makes parseInt throw out of
		// onCreate.
		if(!strAadharLimit.isEmpty()){
			nAadharMaxLimit = Integer.parseInt(strAadharLimit);
		}
		strAadharLoginFlag = m_appSettings.getAppSetting("AadharLoginFlag");
		// A missing flag is treated as "0", the mode where the stored-number limit applies.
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
		
		// Everything in this block reads the previous screen's extras; with no extras the field
		// defaults stay in place.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			m_strCase = extras.getString("EKYC_CASE");
			m_strTemplateKey = extras.getString("TemplateKey");
			m_strAgentAuth = extras.getString("AGENT_AUTH");
			if(m_strAgentAuth != null)
			{
				// An agent already authenticated on an earlier screen switches this screen to the
				// subscriber step.
				if(m_strAgentAuth.equalsIgnoreCase("true"))
				{
					m_bAgent_Auth = false;
				}
			}
			
			m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
			if(m_strCase != null)
			{
				// The agent list is carried over only in the subscriber case so the agent's fields
				// reach the next screen with the subscriber's.
				if(m_strCase.equalsIgnoreCase(getString(R.string.txt_subscriber1)))
				{
					m_LstAgent = (ArrayList<String>)getIntent().getSerializableExtra("AGENT_LIST");
				}
			}
			
			m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
			m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
			
			// The CASE extra is required here; a missing or non-numeric value throws before the
			// views are set up.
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
			
			// ShowFields picks which flow-specific extras are read. MNP is tested first, so a
			// value that contains both MNP and SIM REPLACEMENT is handled as MNP.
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
			
			// The same extras are read again inside their own try, so any failure here is only
			// printed and the rest of onCreate still runs.
			try {
				Bundle extra = getIntent().getExtras();
				if(extra != null)
				{	
					m_strTypeOfSim = extra.getString("Sim_Type");
					m_str_ResTypeofSim = extra.getString("Sim_Type_Code");
					m_strPlanName = extra.getString("Plan_Name");
					m_strSimNumber = extra.getString("SimNumber");
					
					// Absent amount extras become "0" so the next screen always receives a numeric
					// string.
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
					// GSM_Total_Amount is read a second time with the same key and default, which
					// leaves the value unchanged.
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
					
					// In MNP the paired value is the fixed text "MNP"; SIM REPLACEMENT reads
					// neither MobileNo nor Paired, and every other flow reads both from extras.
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
			
			// A device type passed in from the previous screen is checked at once for its RD
			// service and, for Startek, gets its environment set.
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
				
				// IS_RESERVED defaults to "0" when its value is null.
				m_strIsReserved = extras.getString("IS_RESERVED", "0");
			}
			if(extras.containsKey("RESERVE_DATA")) {
				
				String jsonString = extras.getString("RESERVE_DATA");
				// An unparsable reserve payload is only printed and leaves m_ReservedJsonData
				// null, so neither reserve extra is forwarded later.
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
		
		// Lists not received from the previous screen start empty so the success handler can
		// always append to them.
		if(m_LstAgent == null){
			m_LstAgent = new ArrayList<String>();
		}
		if(m_LstSubscriber == null){
			m_LstSubscriber = new ArrayList<String>();
		}

		m_LstUser = new ArrayList<String>();
		
		// Today's date is captured once here; the age helpers compare birth dates against it.
		final Calendar c = Calendar.getInstance();
		
		m_nYear = c.get(Calendar.YEAR);
		m_ncurrentYr = c.get(Calendar.YEAR);
		m_nMonth = c.get(Calendar.MONTH) + 1;
		m_nDay = c.get(Calendar.DAY_OF_MONTH);
		
		mAsyncTaskManager = new AsyncTaskManager(this, this);
    	// Reattaches a task retained across a configuration change so its result still reaches
    	// onTaskComplete.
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
		m_Auto_DeviceType.setInputType(InputType.TYPE_NULL);
		m_Auto_DeviceType.setText(m_strDeviceType);

		// Agent case shows the agent field and image; any other case, including a null case, shows
		// the subscriber side and hides the device drop-down.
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
		
		// With flag "1" and a stored userName1, the agent field is filled with it and hidden, so
		// the agent cannot type another number.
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

				// Authenticate stays disabled until some capture path reports success, so each
				// attempt needs a fresh capture.
				m_RippleAuthenticate.setEnabled(false);

				// The device type is read again from the drop-down text at each press, which
				// overrides any type chosen earlier.
				m_strDeviceType = m_Auto_DeviceType.getText().toString();
				
				if(m_bAgent_Auth)
				{
					if(strAadharLoginFlag.equalsIgnoreCase("0")){
						// Only when the login did not use the agent's own number: once the stored
						// list is at the limit, a name that is not already stored is refused.
						if(m_lstAadharNos.size() >= nAadharMaxLimit){
							String strEnteredAadhar = m_et_Agent_Aadhar_No.getText().toString().trim();
							if(!m_lstAadharNo_Names.contains(strEnteredAadhar)){
								m_alert.showToast("You have 5 agents registered please delete staff who have left to add a new person");
								return;
							}
						}
					}
					
					// A stored reference name resolves to its number; null means the field holds a
					// raw number, which the else branch checks instead.
					String strAgentAadharNo = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
					
					if(strAgentAadharNo != null){
						int nLen = strAgentAadharNo.length();
						
						// Accepts a 12-character number or a value of 16 or more characters; only
						// the 12-character form gets the Verhoeff check, and lengths 13 to 15 are
						// rejected.
						if(nLen == 12 || (nLen >= 16)){
							if(nLen == 12){
								if(!VerhoeffAlgorithm.validateVerhoeff(strAgentAadharNo)){
									m_et_Agent_Aadhar_No.setText("");
									m_alert.showToast(getResources().getString(R.string.txt_valid_adar));
									return;
								}
							}
							
							// Morpho and Datamini both use the Morpho RD capture; the other names
							// each have a branch, and an unknown name only shows a toast.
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
										
										// With a live comm object that is connected, the capture
										// starts at once. With no comm object, the stored MAC is
										// connected first, and connSocketTask then runs the baud
										// switch and capture.
										if (mGP.mBTcomm != null)
										{
											if (mGP.mBTcomm.isConnect()) {
												
												outputStream = BluetoothComm.mosOut;
												inputstream = BluetoothComm.misIn;
												fps=new FPS(Dashboard.impressLibrary, outputStream, inputstream);
												new FpsImagecompressed().execute(0);
											}
										}
										else
										{
											// The MAC comes from the MacAddress preference read in
											// onCreate; an empty value means no device was chosen
											// in settings.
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
						
						// The same checks applied to the raw field text when it is not a stored
						// name; unlike the limit check above, this text is not trimmed.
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
												fps=new FPS(Dashboard.impressLibrary, outputStream, inputstream);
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

					// The subscriber field holds masked text, so its length is that of the mask; a
					// 12-digit number shows as 12 characters and passes. No Verhoeff check is
					// possible on the masked digits.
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
											fps=new FPS(Dashboard.impressLibrary, outputStream, inputstream);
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
					// Resolves the number the same way the capture button does and calls
					// Get_EKYC_Details only when the network check passes.
					if(m_bAgent_Auth)
					{	
						
						String strAgentAadharNo = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
						if(strAgentAadharNo != null){
							
							int nLen = strAgentAadharNo.length();
							
							if(nLen == 12 || (nLen >= 16)){
								
								if(NetWorkStatus.getNetWorkStatus())
								{
									// The resolved stored number is sent, not the reference name
									// shown in the field.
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
		// Evolute is not offered here, so that path is reachable only through the DeviceType
		// extra.
		list.add("Morpho");
		list.add("SecuGen");
		list.add("Startek");
		list.add("Mantra");
		list.add("Precision");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, list);
		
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
				
				// Picking a type resets the finger image and disables Authenticate, since a
				// capture from another device no longer applies, then checks the new type's RD
				// service.
				m_strDeviceType = (String)parent.getItemAtPosition(position);
				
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
		
		try
		{
			// Three settings are parsed in sequence; if one is missing or malformed, the exception
			// skips everything after it, including the drop-down adapter and listeners.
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
				// Only named entries are added, so the map and the name list stay the same size
				// and in the same order.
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
			
			// At or above the limit the agent field takes no typed input, leaving the drop-down as
			// the only way to pick a stored name.
			if(m_lstAadharNos.size() >= nAadharMaxLimit){
				m_et_Agent_Aadhar_No.setInputType(InputType.TYPE_NULL);
			}
			
			m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					m_et_Agent_Aadhar_No.showDropDown();
					return false;
				}
			});
			
			// Filtering runs both before and after each edit, each time against the text as it
			// stands at that moment.
			m_et_Agent_Aadhar_No.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					m_et_Agent_Aadhar_No.showDropDown();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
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
		
		// Kept as the context for Horigontalprogress in the Evolute capture task.
		m_applicationContext = this;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
		m_strMacAddress = prefs.getString("MacAddress", "");
		
		 // Get the GlobalVar application
		mGP = ((GlobalPool) (getApplicationContext()));
		
		// Keeps only the characters after the eighth: a 12-digit number shows as eight X
		// characters followed by its last four. mstrSubAadharNo needs at least 8 characters or
		// substring throws.
		if(!m_bAgent_Auth){
			
			String strSubAadharno = "XXXXXXXX" + mstrSubAadharNo.substring(8);
			m_et_Sub_Aadhar_No.setText(strSubAadharno);
			m_et_Sub_Aadhar_No.setEnabled(false);
		}
	}

    // Lists packages of activities that answer the RD INFO action; checkRDServiceAvailable later
    // looks for the vendor's package in this list. onRestart calls it again, so a service
    // installed meanwhile is found.
    public void LoadRDServices(){
        m_LstRDServices = new ArrayList<>();
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> packageInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : packageInfos)
        {
            m_LstRDServices.add(info.activityInfo.packageName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // A missing result intent is handled before super: both result codes only log and keep
            // Authenticate disabled.
            if (data == null) {
                if (resultCode == RESULT_OK) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult", "Scan Data Missing!");
                    m_RippleAuthenticate.setEnabled(false);
                } else if (resultCode == RESULT_CANCELED) {
                    m_RippleAuthenticate.setEnabled(false);
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult", "Scan Failed/Aborted!");
                }

                return;
            }

            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {

                if (requestCode == BIO_CAPTURE) {
                    if (data == null)
                        return;

                    try {
                        // PID_DATA is kept in mstrPidDataXML, which parsePIDXml reads directly
                        // rather than through its argument.
                        mstrPidDataXML = data.getStringExtra("PID_DATA");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - " + m_strDeviceType, "PID : " + mstrPidDataXML);

                        parsePIDXml(mstrPidDataXML);
                    } catch (Exception ex) {
                        Log.e("Error", "Error while deserialize pid data", ex);
                        CaughtException(ex);
                    }
                } else if (requestCode == BIO_STK_ENV) {
                    // A successful environment set is followed by the USB claim; the claim's own
                    // result is only logged.
                    String setEnv = data.getStringExtra("SET_ENV");
                    if (setEnv != null) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - Startek", "Env Msg - " + setEnv);
                        claimStartek();
                    }
                } else if (requestCode == BIO_STK_CLM) {
                    String claimmsg = data.getStringExtra("CLAIM");
                    if (claimmsg != null) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - Startek", "USB Claim Message : " + claimmsg);
                    }
                } else if (requestCode == BIO_MOR_CAPTURE) {
                    if (data != null) {
                        Bundle result = data.getExtras();
                        if (result != null) {

                            // DNC and DNR carry error text from the Morpho service; DNR also sends
                            // the register broadcast. PID_DATA is parsed only when both are empty.
                            String errormsg = result.getString("DNC", "");
                            String errorgr = result.getString("DNR", "");

                            if (!errormsg.isEmpty()) {
                                m_alert.showToast(m_strDeviceType + " " + errormsg);
                            }else if(!errorgr.isEmpty()){
                                m_alert.showToast(m_strDeviceType + " " + errorgr);
                                registerMorphoRD("SCL-1234-5678-987");
                            }else {
                                mstrPidDataXML = result.getString("PID_DATA");
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - Morpho", "PID : " + mstrPidDataXML);
                                parsePIDXml(mstrPidDataXML);
                            }
                        }
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled capture with data still disables Authenticate and shows the abort
                // message.
                m_RippleAuthenticate.setEnabled(false);
                m_alert.AppAlert("Scan Failed/Aborted!", getResources().getString(R.string.txt_Msg), "1");
            }

        } catch (Exception ex) {
            // Any failure while reading the result disables Authenticate so that a stale capture
            // cannot be sent.
            m_RippleAuthenticate.setEnabled(false);
            m_alert.AppAlert(getResources().getString(R.string.txt_err), ex.getMessage(), "1");
            CaughtException(ex);
        }
    }

    // Invalidates a capture when the number in the field no longer matches the one recorded at
    // capture time. It acts only while Authenticate is enabled, a number was recorded and the
    // field holds exactly 12 characters; iCondition 1 checks the agent side, any other value the
    // subscriber.
    public void check_AadharNo_change(int iCondition) {
        if (m_RippleAuthenticate.isEnabled()) {
            if (iCondition == 1) {
                if (!m_strAgentAadharNo.equalsIgnoreCase("")) {
                    if (m_et_Agent_Aadhar_No.getText().toString().length() == 12) {

                        if (!m_strAgentAadharNo.equalsIgnoreCase(m_et_Agent_Aadhar_No.getText().toString())) {
                            m_iv_AgentFinger.setImageResource(R.drawable.fingerprint);
                            m_RippleAuthenticate.setEnabled(false);
                        }
                    }
                }
            } else {
                if (!m_strSubscriberAdharNo.equalsIgnoreCase("")) {
                    if (m_et_Sub_Aadhar_No.getText().toString().length() == 12) {

                        if (!m_strSubscriberAdharNo.equalsIgnoreCase(m_et_Sub_Aadhar_No.getText().toString())) {
                            m_iv_SubscriberFinger.setImageResource(R.drawable.fingerprint);
                            m_RippleAuthenticate.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    // Logs the chosen device, then runs the RD service check; any exception is only logged.
    public void LoadFingerPrintScanner(final String deviceName) {
        try {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Device selected", deviceName);
            startAadharLatest(deviceName);
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    public void startAadharLatest(String deviceName) {

        // The && short-circuits, so checkRD always runs (with its install prompts), and only
        // Startek gets the extra SET_ENV step.
        if (checkRD(deviceName) && deviceName.equalsIgnoreCase("Startek")) {
            setStartekEnv();
        }
    }

    private void scannerPowerOn() {
        // Initialises the SecuGen library on a worker thread; both arms of the case test call the
        // same initLib.
        Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    showProgressDialog("Loading", "Please wait...");


                    if (m_strCase != null && m_strCase.equalsIgnoreCase(getString(R.string.txt_agent1))) {
                        initLib();

                    } else {
                        initLib();
                    }

                    dismissProgressDialog();
                } catch (Exception ex) {
                    CaughtException(ex);
                }
            }
        };

        thread.start();
    }


    private void showProgressDialog(String title, String message) {
        // Posts to mHandler instead of touching a dialog, because the caller runs off the UI
        // thread.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG, new String[]{title, message}));
    }

    private void dismissProgressDialog() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG));
    }


    public void LoadAutoAadharValues(List<String> lstValues) {
        // Replaces the agent field's adapter with one whose rows carry delete controls.
        m_Aadhar_adapter = new AutoListAdapter(EKYCVerification.this, R.layout.auto_row, lstValues);
        // Drop-down is shown on touch, not by typing
        m_et_Agent_Aadhar_No.setThreshold(100);
        m_et_Agent_Aadhar_No.setSingleLine();
        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
        m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m_et_Agent_Aadhar_No.showDropDown();
                return false;
            }
        });
        m_et_Agent_Aadhar_No.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // The selected item is read from the adapter view rather than from position.
                String selectedItem = (String) adapter.getSelectedItem();
                m_et_Agent_Aadhar_No.setText(selectedItem);
                m_et_Agent_Aadhar_No.dismissDropDown();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);
            }
        });
    }

    // Opens the SecuGen device through JSGFPLib and sizes the ISO template buffer. A non-zero Init
    // result, or no USB device, shows a non-cancellable dialog whose OK finishes the activity;
    // error 55 gets the unsupported-device text.
    private void initLib()
    {
        try {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "initLib", "start");

            long error = sgfplib.Init(255L);
            if (error != 0L)
            {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                if (error == 55L)
                    dlgAlert.setMessage("The attached fingerprint device is not supported on Android");
                else
                    dlgAlert.setMessage("Fingerprint device initialization failed!");
                dlgAlert.setTitle("BSNL");
                dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        finish();
                        //exit the app if there's no fingerprint device
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
                dlgAlert.setCancelable(false);
                dlgAlert.create().show();
            } else {
                AuditLog.AuditLogWriter("init lib", ":Called else - ", "", "");

                UsbDevice usbDevice = sgfplib.GetUsbDevice();
                if (usbDevice == null) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                    dlgAlert.setMessage("Fingerprint sensor not found!");
                    dlgAlert.setTitle("BSNL");
                    dlgAlert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    finish();

                                    //exit the app if there's no fingerprint device
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            });
                    dlgAlert.setCancelable(false);
                    dlgAlert.create().show();
                } else {
                    AuditLog.AuditLogWriter("init lib", ":Got Device - ", "", "");
                    PendingIntent mPermissionIntent;
                    // Permission is requested and the device opened straight after, without
                    // waiting for the permission broadcast.
                    mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                    sgfplib.GetUsbManager().requestPermission(usbDevice, mPermissionIntent);
                    sgfplib.OpenDevice(0L);
                    AuditLog.AuditLogWriter("init lib", ":After open device - ", "", "");
                    SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
                    sgfplib.GetDeviceInfo(deviceInfo);
                    AuditLog.AuditLogWriter("init lib", ":Got device info ", "", "");
                    // Image size comes from the device; CaptureFingerPrint allocates its buffer
                    // and bitmap from these two values.
                    mImageWidth = deviceInfo.imageWidth;
                    mImageHeight = deviceInfo.imageHeight;
                    AuditLog.AuditLogWriter("init lib", ":Got width and height ", "", "");
                    // ISO 19794 template format
                    sgfplib.SetTemplateFormat((short) 768);
                    sgfplib.GetMaxTemplateSize(mMaxTemplateSize);
                    AuditLog.AuditLogWriter("init lib", ":After template size set ", "", "");
                    Log.d("SecuGen USB", "TEMPLATE_FORMAT_ISO19794 SIZE: " + mMaxTemplateSize[0]);
                    // The register template buffer is sized from the maximum ISO template length
                    // just read.
                    EKYCmRegisterTemplate = new byte[mMaxTemplateSize[0]];
                    AuditLog.AuditLogWriter("init lib", ":After Register Template set ", "", "");
                    sgfplib.WriteData((byte) 5, (byte) 1);

                }
            }
        } catch (Exception ex) {

            CaughtException(ex);
        }


    }


    // Prefixes a random 0 to 9999 value to the time as smmhhddMMyyyy (13 or 14 characters), then
    // pads or truncates. Example: prefix 1234 with 14 time characters gives 18, cut to 15; the
    // result always has at least 14 characters, so a minimum of 10 never pads.
    public String GenerateRandomNumber(int iMinSize, int iMaxSize) {
        /*
         * This Method is for getting randomnumber between minimum size and
         * maximum size
         */
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);
        String strDate = sdf.format(cal.getTime());
        Random random = new Random();
        strDate = String.valueOf(random.nextInt(10000)) + strDate;
        int iDataLength = strDate.length();
        if (iDataLength < iMinSize) {
            strDate += String.valueOf(EKYCVerification.getRandomNumber(iMinSize - iDataLength));
        } else if (iDataLength > iMaxSize)
            strDate = strDate.substring(0, iMaxSize);
        return strDate;

    }

    // Returns a number with exactly size digits by drawing below 10^size until the decimal form
    // has that length; for size 3 it draws below 1000 and retries anything under 100. For size 10
    // or more the int power overflows.
    private static int getRandomNumber(int size) {
        int num = 0;
        Random random = new Random();
        int ans = 10;
        int flag = 1;
        for (int z = 1; z < size; z++) {
            ans *= 10;
        }
        while (flag == 1) {

            num = random.nextInt(ans);

            String p = Integer.toString(num);
            if (p.length() == size && p.startsWith("-") == false)
                flag = 0;
        }
        return num;
    }

    @Override
    public void updateImageView(final ImageView im, final Bitmap bm, final String mesg, boolean ckDevice, int action) {

        // Callback from the Morpho capture library; all work is posted with runOnUiThread because
        // it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (im != null) {
                    mCapturedBitmap = bm;
                    im.setImageBitmap(bm);
                }

                // Only the exact success message, ignoring case, pulls the serial, template and
                // raw image from fpSensorDevice and starts the UDC lookup.
                if (mesg.equalsIgnoreCase("Finger captured successfully"))
                {
                    try {
                        m_strSerialNumber = fpSensorDevice.getSerialNumber();
                        m_RippleAuthenticate.setEnabled(true);
                        m_alert.showToast(getResources().getString(R.string.txt_fp_captured));

                        data = fpSensorDevice.templateBuffer;
                        image = fpSensorDevice.lastImage;
                        finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);

                        m_RippleAuthenticate.setEnabled(true);

                        if (m_bAgent_Auth) {
                            String strid = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());

                            if (strid != null) {
                                m_strAgentAadharNo = strid;
                            } else {
                                m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();
                            }
                        } else {
                            m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
                        }

                        serialNumberChecking(m_strSerialNumber);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Records that the screen has resumed at least once.
        onResume = true;
        super.onResume();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Rebuilds the RD list and repeats the device check for the selected type when the screen
        // comes back, for example after the store prompt.
        LoadRDServices();
        if(!m_strDeviceType.equalsIgnoreCase(""))
            LoadFingerPrintScanner(m_strDeviceType);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Uninitialises the MFS100 scanner and any biometric component every time the screen
        // stops.
        UnInitScanner();
        if(biometricComponent!=null)
            biometricComponent.UnInitDevice();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // The MFS100 object is disposed before super.onDestroy; every other SDK is released in its
        // own try, so one failure does not skip the others.
        if (mfs100 != null)
            mfs100.Dispose();

        super.onDestroy();

        m_task = null;
        mAsyncTaskManager = null;

        try {
            if (fpSensorDevice != null) {
                fpSensorDevice.cancelLiveAcquisition();
                fpSensorDevice.release();
                fpSensorDevice = null;
            }

        } catch (Exception e) {
            CaughtException(e);
        }

        try {
            if (sgfplib != null) {
                // The device is closed before the library itself, and the receiver is unregistered
                // only on this SecuGen path.
                sgfplib.CloseDevice();
                sgfplib.Close();

                if (mUsbReceiver != null) {
                    unregisterReceiver(mUsbReceiver);
                    mUsbReceiver = null;
                }

                EKYCmRegisterTemplate = null;

            }
        } catch (Exception e) {
            CaughtException(e);
        }

        try {
            // FM220 cleanup runs only when a USB connection was opened.
            if (usbConn != null) {
                unInitFM220();
                if (mUsbReceiverStartek != null) {
                    unregisterReceiver(mUsbReceiverStartek);
                    mUsbReceiverStartek = null;
                }
            }
        } catch (Exception e) {
            CaughtException(e);
        }

        System.gc();
    }

	public void Get_EKYC_Details(String strAadhar_No) {
		String sFuncName = "Get_EKYC_Details";
		// Builds the eKYC JSON from settings, the auth type and the auth XML, then calls setupTask
		// with case "3" for the agent or "4" for the subscriber; onTaskComplete parses the reply.
		try {
			// A masked number is replaced by the stored full number
			if (strAadhar_No.startsWith("XX")) {
				strAadhar_No = mstrSubAadharNo;
			}

			JSONObject info_Object = new JSONObject();
			// USER_ID is put again further down; JSONObject.put replaces the earlier value, so the
			// UserId setting is what gets sent.
			info_Object.put("USER_ID", "1234");
			info_Object.put("SOURCE", "Android");
			info_Object.put("AADHAR_NO", strAadhar_No);
			info_Object.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			info_Object
					.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
			String strVisitPTS = sdf.format(cal.getTime());
			info_Object.put("REQ_TIME_CLIENT", System.currentTimeMillis());
			info_Object.put("USER_FLAG",
					m_appSettings.getAppSetting("UserFlag"));

			info_Object.put("CIRCLE_SHORT_CODE",
					m_appSettings.getAppSetting("CircleShortCode"));
			info_Object.put("MAPPING_CODE",
					m_appSettings.getAppSetting("MappingCode"));
			info_Object.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			info_Object.put("SALES_CHANNEL_ID",
					m_appSettings.getAppSetting("SalesChannelID"));

			info_Object.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			info_Object.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			info_Object.put("CIRCLE_CODE",
					m_appSettings.getAppSetting("CircleCode"));
			
			info_Object.put("USER_CODE",
					m_appSettings.getAppSetting("UserCode"));
			
			info_Object.put("FLOW_TYPE", "EKYC");
			info_Object.put("remarks", "RE-EKYC");

			info_Object.put("ADHAR_API_VERSION",
					m_appSettings.getAppSetting("ADHAR_API_VERSION"));

			String strFingerPrint_Device_Name = m_Auto_DeviceType.getText().toString();

			// Each branch also sets m_strBASE64Temp for Morpho and Evolute, which makePIDBlock
			// reads later; FMR itself is overwritten just after.
			if (strFingerPrint_Device_Name.equalsIgnoreCase("Morpho")) {
				if (data != null) {
					m_strBASE64Temp = Base64.encodeToString(data, 0,
							data.length, Base64.DEFAULT);
					info_Object.put("FMR", m_strBASE64Temp);
				}
			} else if (strFingerPrint_Device_Name.equalsIgnoreCase("Evolute")) {
				if (bMinutiaeData != null) {
					m_strBASE64Temp = Base64.encodeToString(bMinutiaeData, 0,
							bMinutiaeData.length, Base64.DEFAULT);
					info_Object.put("FMR", m_strBASE64Temp);
				}
			} else {
				if (m_strBASE64Temp != null && !m_strBASE64Temp.equalsIgnoreCase(""))
					info_Object.put("FMR", m_strBASE64Temp);
			}

			// FMR is always sent empty
			info_Object.put("FMR", "");

			// The case code travels as input[0] and returns as the task's m_nCase, which picks the
			// reply handler.
			String strAPICode = "";
			if (m_bAgent_Auth) {
				strAPICode = "3";
				info_Object.put("AUTH_TYPE", "AA");
			} else {
				strAPICode = "4";
				info_Object.put("AUTH_TYPE", "SA");
				// Subscriber requests also carry the sequence id from the agent's eKYC and the
				// customer LSA setting.
				info_Object.put("AADHAR_SEQ_ID",m_strSequenceNo);
				info_Object.put("CUST_LSA",m_appSettings.getAppSetting("RE_CUST_LSA"));
			}

			// The auth XML is built from the fields the last capture left behind, so it reflects
			// that capture even if the device type has changed since.
			String strXMLRequest = generate_Aadhar_XMLRequest(strAadhar_No, data);
			strXMLRequest = strXMLRequest.replace("$$UID$$", strAadhar_No);
			// The timestamp format is yyyy-MM-dd'T'HH:mm:ss in the device's zone.
			mstrTS = getTimeStampn();
			info_Object.put("EKYC_TS", mstrTS);
			info_Object.put("REQUEST_XML", strXMLRequest);

			String strService = "/bsnl/EKYCService/getAadharDetails";

			String requestUrl = m_strURL + strService;

			String requestJson = info_Object.toString();

			// KYCTask expects the case code, the URL and the JSON body in that order.
			String[] input = new String[3];
			input[0] = strAPICode;
			input[1] = requestUrl;
			input[2] = requestJson;

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"AuthenticateKYC", sFuncName, "URL : "+input[1]);
			setupTask(input);

		} catch (Exception e) {
			CaughtException( e);

		}
	}

	//region General Events
	public void setupTask(String[] input) {

		// Each new request replaces m_task, so onDestroy and the retain path always see the latest
		// task.
		mAsyncTaskManager.resetTask();
		m_task = new KYCTask(this.getResources(), input);

		mAsyncTaskManager.setupTask(m_task);
	}	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the platform so it survives a configuration change.
		return mAsyncTaskManager.retainTask();
	}

    @Override
    public void onTaskComplete(TaskBase<?, ?> task) {
        // Dispatches on the task's case code: 3 and 4 eKYC for agent and subscriber, 5 outstation
        // check, 21 storing a new agent number, 29 session check, 43 UDC fetch.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
        } else {
            try {
                String response = null;
                // The result is used only when it is a String; any other type leaves response
                // null, which each case treats as an empty reply.
                Object result = task.get();
                if (result instanceof String) {
                    response = (String) result;
                }

                int request_type = ((KYCTask) task).m_nCase;
                // eKYC responses (cases 3 and 4) are not written to the audit log
                if (request_type != 3 && request_type != 4) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EKYCVerification", "OnTask", "Result : " + response);
                }

                if (request_type == 3 || request_type == 4) {
                    // The literal "Server Problem" and an empty reply both count as a server
                    // error.
                    if (response != null && (!response.equalsIgnoreCase("Server Problem"))
                            && (!response.equalsIgnoreCase(""))) {
                        try {
                            JSONObject json = new JSONObject(response);

                            String temp_responsecode = json.getString("STATUS");
                            // STATUS "0" means the server processed the request; KycRes_ret then
                            // says whether eKYC passed.
                            if (temp_responsecode.equalsIgnoreCase("0")) {
                                String resonseCode = json.getString("KycRes_code");
                                String isResponensesuccess = json.getString("KycRes_ret");
                                // "y" marks a successful KYC response
                                if (isResponensesuccess.equalsIgnoreCase("y")) {
                                    String AadhaarNo = json.getString("UidData_uid");
                                    String strUniqueResonseCode = json.getString("KycRes_code");
                                    String dob = json.getString("Poi_dob");
                                    String gender = json.getString("Poi_gender");
                                    String name = json.getString("Poi_name");
                                    String co = json.getString("Poa_co").trim();
                                    String district = json.getString("Poa_dist");
                                    String email;
                                    // Email falls back from Poa_email to Poi_email, and landmark
                                    // from Poa_landmark to Poa_lm. Absent optional keys become
                                    // empty strings, while getString throws for absent required
                                    // ones such as Poa_house, sending control to the catch below.
                                    if (json.has("Poa_email")) {
                                        email = json.getString("Poa_email");
                                    } else {
                                        email = "";
                                    }
                                    if (email.equalsIgnoreCase("")) {
                                        if (json.has("Poi_email")) {
                                            email = json.getString("Poi_email");
                                        } else {
                                            email = "";
                                        }
                                    }
                                    String house = json.getString("Poa_house");

                                    String landmark;
                                    if (json.has("Poa_landmark")) {
                                        landmark = json.getString("Poa_landmark");
                                    } else {
                                        landmark = "";
                                    }

                                    if (landmark.equalsIgnoreCase("")) {
                                        if (json.has("Poa_lm")) {
                                            landmark = json.getString("Poa_lm");
                                        } else {
                                            landmark = "";
                                        }
                                    }

                                    String locality;
                                    if (json.has("Poa_loc")) {
                                        locality = json.getString("Poa_loc");
                                    } else {
                                        locality = "";
                                    }

                                    String po = json.getString("Poa_pc");
                                    String Poa_po = json.getString("Poa_po");
                                    String Poa_subdist = json.getString("Poa_subdist");
                                    String state = json.getString("Poa_state");
                                    String street = json.getString("Poa_street");

                                    String mobileno;
                                    if (json.has("Poi_phone")) {
                                        mobileno = json.getString("Poi_phone");
                                    } else {
                                        mobileno = "";
                                    }

                                    String city = json.getString("Poa_vtc");
                                    String imagestring = json.getString("Pht");
                                    byte[] decodedString = Base64.decode(imagestring, Base64.DEFAULT);
                                    String sex;

                                    // Any gender not starting with m, including an empty one, is
                                    // stored as F.
                                    if (gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
                                        sex = "M";
                                    else
                                        sex = "F";
                                    // The token and the formatted number are saved under agent
                                    // keys for case 3 and customer keys for case 4.
                                    if (json.has("UidData_tkn")) {
                                        if (request_type == 3)
                                            m_appSettings.setAppSetting("POS_TOKEN", json.getString("UidData_tkn"));
                                        else
                                            m_appSettings.setAppSetting("CUST_TOKEN", json.getString("UidData_tkn"));
                                    }
                                    if (json.has("UidData_uid")) {
                                        if (request_type == 3)
                                            m_appSettings.setAppSetting("FormatedAadharNo", AadhaarNo);
                                        else
                                            m_appSettings.setAppSetting("CUST_UID", AadhaarNo);
                                    }
                                    m_LstUser.add("Date of Birth|" + dob);
                                    // CalculateAge returns 0 when the date cannot be parsed, so
                                    // the Age row then reads 0.
                                    int age = CalculateAge(dob);
                                    m_LstUser.add("Age|" + String.valueOf(age));
                                    m_LstUser.add("Email Id|" + email);
                                    m_LstUser.add("Father Name|" + co);
                                    m_LstUser.add("House No|" + house);
                                    m_LstUser.add("Street|" + street);
                                    m_LstUser.add("Locality|" + locality);
                                    m_LstUser.add("Landmark|" + landmark);
                                    m_LstUser.add("State|" + state);
                                    m_LstUser.add("District|" + district);
                                    m_LstUser.add("Sub District|" + Poa_subdist);
                                    m_LstUser.add("City|" + city);
                                    m_LstUser.add("Post Office|" + Poa_po);
                                    m_LstUser.add("Pincode|" + po);

                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "dd-MM-yyyy hh:mm:ss a",
                                            Locale.ENGLISH);
                                    if (json.has("AUDIT_ID")) {
                                        m_strAudit_ID = json.getString("AUDIT_ID");
                                    }

                                    if (json.has("RESP_AUA_SERVER")) {
                                        m_str_resp_AUA_Server = json.getString("RESP_AUA_SERVER");
                                    }

                                    // Agent fields go to m_LstAgent under pos_ keys with pos_code
                                    // left empty; the sequence id is kept for the later subscriber
                                    // request.
                                    if (m_bAgent_Auth) {

                                        m_LstAgent.add("aadhar|" + AadhaarNo);
                                        m_LstAgent.add("pos_name|" + name);
                                        m_LstAgent.add("Gender|" + sex);
                                        m_LstAgent.add("pos_code|");
                                        m_LstAgent.add("pos_hno|" + house);
                                        m_LstAgent.add("pos_street|" + street);
                                        m_LstAgent.add("pos_locality|" + locality);
                                        m_LstAgent.add("pos_city|" + city);
                                        m_LstAgent.add("pos_state|" + state);
                                        m_LstAgent.add("pos_pincode|" + po);

                                        m_strAgent_ResponseCode = json.getString("KycRes_code");
                                        m_strAgent_DateTime = json.getString("KycRes_ts");
                                        if (json.has("AADHAR_SEQ_ID")) {
                                            m_strSequenceNo = json.getString("AADHAR_SEQ_ID");
                                        }
                                        m_LstUser.add("Unique Response Code|" + strUniqueResonseCode);
                                        m_LstUser.add("Date & Time|" + m_strAgent_DateTime);
                                        m_strImageField = "AGENT PHOTO";

                                        // The photo is written to a temporary file, decoded back
                                        // and the file deleted; getTempFile returns null when its
                                        // folder cannot be made, which throws here and ends in the
                                        // catch below.
                                        File tempFile = getTempFile(getApplicationContext());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(tempFile);
                                        fos.write(decodedString);
                                        fos.close();
                                        m_AgentBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        m_strAgentAuth = "true";

                                        // The resolved number is saved as AadharNumber, falling
                                        // back to the raw field text when the text is not a stored
                                        // name.
                                        String strAadhr_no = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
                                        if (strAadhr_no != null) {
                                            m_appSettings.setAppSetting("AadharNumber", strAadhr_no);
                                        } else {
                                            strAadhr_no = m_et_Agent_Aadhar_No.getText().toString();
                                            m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());
                                        }
                                        successSound();
                                        showAuthSuccessAlert();
                                    } else {
                                        m_strSubscriber_ResponseCode = json.getString("KycRes_code");
                                        m_strSubscriber_DateTime = json.getString("KycRes_ts");
                                        m_LstUser.add("Unique Response Code|" + m_strSubscriber_ResponseCode);
                                        m_LstUser.add("Date & Time|" + m_strSubscriber_DateTime);
                                        m_LstSubscriber.add("aadhar_no|" + AadhaarNo);
                                        m_LstSubscriber.add("first_name|" + name);
                                        m_LstSubscriber.add("gender|" + sex);
                                        m_LstSubscriber.add("f_h_name|" + co);
                                        m_LstSubscriber.add("dob|" + dob);
                                        m_LstSubscriber.add("cust_age|" + String.valueOf(age));
                                        m_LstSubscriber.add("other_telno|" + mobileno);
                                        m_LstSubscriber.add("loc_addr_hno|" + house);
                                        m_LstSubscriber.add("loc_addr_landmark|" + landmark);
                                        m_LstSubscriber.add("loc_addr_street|" + street);
                                        m_LstSubscriber.add("loc_addr_locality|" + locality);
                                        m_LstSubscriber.add("loc_addr_city|" + city);
                                        m_LstSubscriber.add("loc_addr_district|" + district);
                                        m_LstSubscriber.add("loc_addr_state|" + state);
                                        m_LstSubscriber.add("loc_addr_pin|" + po);

                                        // The permanent address repeats the local address; both
                                        // are built from the same Poa fields.
                                        m_LstSubscriber.add("perm_addr_hno|" + house);
                                        m_LstSubscriber.add("perm_addr_street|" + street);
                                        m_LstSubscriber.add("perm_addr_locality|" + locality);
                                        m_LstSubscriber.add("perm_addr_city|" + city);
                                        m_LstSubscriber.add("perm_addr_district|" + district);
                                        m_LstSubscriber.add("perm_addr_state|" + state);
                                        m_LstSubscriber.add("perm_addr_pin|" + po);

                                        m_LstSubscriber.add("email|" + email);

                                        m_LstSubscriber.add("perm_addr_landmark|" + landmark);
                                        m_LstSubscriber.add("poa_number|" + AadhaarNo);
                                        m_LstSubscriber.add("poi_number|" + AadhaarNo);

                                        m_LstSubscriber.add("loc_addr_post_office|" + Poa_po);
                                        m_LstSubscriber.add("loc_addr_sub_dist|" + Poa_subdist);

                                        m_LstSubscriber.add("perm_addr_post_office|" + Poa_po);
                                        m_LstSubscriber.add("perm_addr_sub_dist|" + Poa_subdist);


                                        // Non-empty parts are joined with commas: house 12, empty
                                        // street and locality Ward 4 give "12,Ward 4". With an
                                        // empty house the text starts with a comma, since the
                                        // field begins empty.
                                        if (!house.equalsIgnoreCase(""))
                                            m_strBillingAddress = house;

                                        if (!street.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + street);

                                        if (!locality.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + locality);

                                        if (!district.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + district);

                                        if (!state.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + state);

                                        if (!po.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + po);

                                        // The billing address row is added only for POSTPAID.
                                        if (m_strType.equalsIgnoreCase("POSTPAID")) {
                                            m_LstSubscriber.add("billing_address|" + m_strBillingAddress);
                                        }

                                        m_strImageField = "SUBSCRIBER_PHOTO";

                                        File tempFile = getTempFile(getApplicationContext());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(tempFile);
                                        fos.write(decodedString);
                                        fos.close();
                                        m_SubscriberBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        // customer_type sets mstrSubType, which is forwarded as
                                        // SUB_TYPE.
                                        if (json.has("customer_type"))
                                            customertype_convertion(json.getString("customer_type"));
                                        m_strSubscriberAuth = "true";
                                        successSound();
                                        showAuthSuccessAlert();
                                    }
                                } else {
                                    // KycRes_ret other than y counts as a failed authentication:
                                    // sound, failure dialog and the server's MESSAGE as a toast.
                                    failSound();
                                    showAuthFailureAlert();
                                    String errormessage = json.getString("MESSAGE");
                                    Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A non-zero STATUS marks the party's finger image as failed and
                                // disables Authenticate before showing MESSAGE.
                                if (request_type == 3)
                                    m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_failure);
                                else
                                    m_iv_SubscriberFinger.setImageResource(R.drawable.fingerprint_failure);

                                m_RippleAuthenticate.setEnabled(false);

                                String errormessage = json.getString("MESSAGE");
                                m_alert.AppAlert(getString(R.string.txt_info), errormessage, "3");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            CaughtException(e);
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.txt_error_server), "1");
                    }
                }else if (request_type == 5) {
                    if (response != null && (!response.equalsIgnoreCase(""))) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("STATUS")) {
                                String temp_status = json.getString("STATUS");
                                // STATUS "0" marks the subscriber as authenticated and continues
                                // through the success dialog.
                                if (temp_status.equalsIgnoreCase("0")) {
                                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Outstation hit" ,json.getString("MESSAGE"));
                                    m_strSubscriberAuth = "true";
                                    successSound();
                                    showAuthSuccessAlert();
                                }else{
                                    File tempFile = getTempFile(getApplicationContext());
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    String strMessage = json.getString("MESSAGE");
                                    AppAlert(getResources().getString(R.string.txt_err), strMessage, "1");
                                }
                            } else {
                                AppAlert(getResources().getString(R.string.txt_err), response, "1");
                            }
                        } catch (Exception ex) {
                            CaughtException(ex);
                        }
                    }
                } else if (request_type == 21) {
                    // On success the field text is saved and, unless it is already listed, added
                    // to AadharNumbers and the name/number pair to Aadhaar_datalist. A reply
                    // without Status, or an empty reply, also goes to the success dialog.
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("Status")) {
                            String strStatus = json.getString("Status");
                            if (strStatus.equalsIgnoreCase("success")) {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar Success");
                                // Records "true" under a setting named after the current user
                                // name.
                                m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"), "true");
                                m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());
                                if (!m_lstAadharNos.contains(m_et_Agent_Aadhar_No.getText().toString())) {
                                    String strAadhaar_Data = m_appSettings.getAppSetting("AadharNumbers");
                                    JSONArray jsonArray = new JSONArray(strAadhaar_Data);
                                    jsonArray.put(m_et_Agent_Aadhar_No.getText().toString());
                                    m_appSettings.setAppSetting("AadharNumbers", jsonArray.toString());

                                    String strAadhaar_datalist = m_appSettings.getAppSetting("Aadhaar_datalist");
                                    JSONArray jsonArray_Name_ID = new JSONArray(strAadhaar_datalist);

                                    JSONObject jasonobject_Name_ID = new JSONObject();
                                    // The stored pair uses the number and name kept by
                                    // UpdateAadhar, while AadharNumbers receives the field text.
                                    jasonobject_Name_ID.put("AadharNumber", m_strSeed_Aadhar_No);
                                    jasonobject_Name_ID.put("ReferenceName", m_strSeed_Aadhar_name);
                                    jsonArray_Name_ID.put(jasonobject_Name_ID);
                                    m_appSettings.setAppSetting("Aadhaar_datalist", jsonArray_Name_ID.toString());
                                    m_lstAadharNo_Names.add(m_strSeed_Aadhar_name);
                                    m_lstAadharNos.add(m_et_Agent_Aadhar_No.getText().toString());
                                    m_Aadhar_adapter = new AutoListAdapter(EKYCVerification.this, R.layout.auto_row
                                            , m_lstAadharNo_Names);
                                    m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                                }
                                successSound();
                                showAuthSuccessAlert();
                            } else {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                                String strMessage = json.getString("Message").trim();
                                m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_failure);
                                m_RippleAuthenticate.setEnabled(false);
                                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), strMessage, "3");
                            }
                        } else {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                            successSound();
                            showAuthSuccessAlert();
                        }
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                        successSound();
                        showAuthSuccessAlert();
                    }
                } else if (request_type == 29) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("Status")) {
                            String strStatus = json.getString("Status");
                            // An expired or empty session opens the two-argument AppAlert, which
                            // returns to Login; any other status repeats the same eKYC call that
                            // Authenticate makes.
                            if (strStatus != null && (strStatus.equalsIgnoreCase("SessionMismatch") || strStatus.equalsIgnoreCase("SessionEmpty"))) {
                                AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_session_exp));
                            } else {
                                if (m_bAgent_Auth) {
                                    int nAadhaarLength = m_et_Agent_Aadhar_No.getText().toString().length();
                                    if (nAadhaarLength == 12 || nAadhaarLength >= 16) {
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
                                        } else {
                                            m_alert.showToast(getString(R.string.txt_error_server));
                                        }
                                    } else {
                                        m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_uid_vid_length), "3");
                                    }
                                } else {
                                    int nAadhaarLength = m_et_Sub_Aadhar_No.getText().toString().length();
                                    if (nAadhaarLength == 12 || nAadhaarLength >= 16) {
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
                                        } else {
                                            m_alert.showToast(getString(R.string.txt_error_server));
                                        }
                                    } else {
                                        m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_uid_vid_length), "3");
                                    }
                                }
                            }
                        } else {
                            m_alert.AppAlert(getResources().getString(R.string.txt_err), response, "1");
                        }
                    } else {
                        m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.txt_error_server), "1");
                    }
                } else if (request_type == 43) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("STATUS")) {
                            String status = json.getString("STATUS");
                            // The fetched UDC is stored against the serial kept by
                            // serialNumberChecking with a yyyyMMdd_HHmmss stamp, so later captures
                            // from that device find it locally.
                            if (status.equalsIgnoreCase("0")) {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "GetUDC", "UDC details  fetched successfully  " + response);
                                if (json.has("UDC")) {
                                    UDC_number = json.getString("UDC");
                                    String TimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    m_dbHandler.InsertintoBIO_INFOTable(db_StoreSerialNmber.trim(), UDC_number, m_strDeviceType, TimeStamp);
                                }
                            } else {
                                if (json.has("MESSAGE")) {
                                    m_alert.showToast(json.getString("MESSAGE"));
                                }
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
	
	// Whole years between a dd-MM-yyyy or dd/MM/yyyy date and today, less one while this year's
	// birthday is still ahead. With a year difference of 34, the same month, birth day 15 and
	// today's day 10, the result is 33; unparsable input gives 0.
	public int CalculateAge(String date) {
		int shift = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
		if (date.contains("/")) {
			formatter = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
		}
		int ret = 0;
		try {
			Calendar mDOB = Calendar.getInstance();
			Date mDate = formatter.parse(date);
			Calendar dob = new GregorianCalendar();
			dob.setTime(mDate);

			Calendar today = new GregorianCalendar();
			today.setTime(mDOB.getTime());

			int todayMonth = today.get(Calendar.MONTH) + 1;
			int birthMonth = dob.get(Calendar.MONTH) + 1;
			int todayDay = today.get(Calendar.DAY_OF_MONTH);
			int birthDay = dob.get(Calendar.DAY_OF_MONTH);

			ret = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

			// birthday not yet reached this year
			if (todayMonth < birthMonth) {
				shift = 1;
			} else if (todayMonth == birthMonth && birthDay > todayDay) {
				shift = 1;
			}
			ret = ret - shift;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Keeps a year, month and day difference in the m_nRes fields against the date captured in
	// onCreate and returns only the years; nMonth is zero-based, hence the +1.
	public int calculateAge(int nYear, int nMonth, int nDay) {
		calcualteYear(nYear);
		calcualteMonth(nMonth + 1);
		calcualteDay(nDay);
		return getResult();
	}

	public void calcualteYear(int nYear) {
		m_nResYear = m_nYear - nYear;
	}

	// Borrows a year when the birth month is later: current month 3 and birth month 5 give -2 + 12
	// = 10 months and one year fewer.
	public void calcualteMonth(int nMonth) {
		if (m_nMonth >= nMonth) {
			m_nResMonth = m_nMonth - nMonth;
		} else {
			m_nResMonth = m_nMonth - nMonth;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear--;
		}
	}

	// Borrows a 30-day month when the birth day is later: day 10 against 25 gives -15 + 30 = 15
	// days, and a month count of 0 wraps to 11 with one more year borrowed.
	public void calcualteDay(int nDay) {

		if (m_nDay >= nDay) {
			m_nResDay = m_nDay - nDay;
		} else {
			m_nResDay = m_nDay - nDay;
			m_nResDay = m_nResDay + 30;
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear--;
			} else {
				m_nResMonth--;
			}
		}
	}

	public int getResult() {
		return m_nResYear;
	}
	
	/************** Success Alert *************/
	
	public void showAuthSuccessAlert(){
		// Non-cancellable success dialog. Its button first sends the audit call, then opens
		// EKYCVerificationDetails with every collected field and finishes this screen.
		final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.success_alert);
    	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	dialog.setCancelable(false);
    	TextView text = (TextView) dialog.findViewById(R.id.text);
    	ImageView image = (ImageView) dialog.findViewById(R.id.image);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
		dialogButton.setText(R.string.common_ok);	 
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try
				{
					JSONObject jData = new JSONObject();
					// The audit body always names Morpho with an empty serial, whichever device
					// captured.
					jData.put("DEVICE_TYPE", "Morpho");
					jData.put("DEVICE_SNO", "");
					jData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
					jData.put("SOURCE", "M");
					jData.put("AUDIT_ID", m_strAudit_ID);
					jData.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);

					Calendar Cal = Calendar.getInstance();
					String strResponseTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH).format(Cal.getTime());

					jData.put("RESP_TO_CLIENT",System.currentTimeMillis());
					String url = m_strURL+"/bsnl/EKYCService/auditAadharTransaction";


					if(m_bAgent_Auth)
					{
						// The audit goes out through Login.service only when that service exists,
						// tagged AGENT or Customer by the current step.
						if (Login.service != null) {Login.service.runRequest(url, jData.toString(), "AGENT");}
					}
					else
					{
						if (Login.service != null) {Login.service.runRequest(url, jData.toString(), "Customer");}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CaughtException(e);
				}

				// The dialog is dismissed and navigation goes ahead even when the audit call
				// threw.
				dialog.dismiss();
				
            	Intent intent = new Intent(EKYCVerification.this, EKYCVerificationDetails.class);
				intent.putExtra("EKYC_CASE", m_strCase);
				intent.putExtra("TemplateKey", m_strTemplateKey);
				intent.putExtra("LIST", m_LstUser);
				intent.putExtra("AGENT_LIST", m_LstAgent);
				intent.putExtra("SUBSCRIBER_LIST", m_LstSubscriber);
				intent.putExtra("AgentBitmap", m_AgentBitmap);
				intent.putExtra("SubscriberBitmap", m_SubscriberBitmap);
				intent.putExtra("AGENT_AUTH", m_strAgentAuth);
				intent.putExtra("SUBSCRIBER_AUTH", m_strSubscriberAuth);
				intent.putExtra("CASE", "" + m_nCase);
				intent.putExtra("ShowFields", m_StrShowFields);
				intent.putExtra("TYPE", m_strType);
				intent.putExtra("TYPE_Code", m_strType_Code);
				intent.putExtra("TYPE_of_Subscriber", "");
				intent.putExtra("Sequence_No", m_strSequenceNo);
				// Codes and timestamps are added only when non-empty, so the next screen's
				// containsKey checks find them only after an authentication has set them.
				if(!m_strAgent_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Agent_Res_Code", m_strAgent_ResponseCode);
                if(!m_strAgent_DateTime.equalsIgnoreCase(""))
				intent.putExtra("Agent_TimeStamp", m_strAgent_DateTime);
                if(!m_strSubscriber_ResponseCode.equalsIgnoreCase(""))
                intent.putExtra("Subscriber_Res_Code", m_strSubscriber_ResponseCode);
                if(!m_strSubscriber_DateTime.equalsIgnoreCase(""))
				intent.putExtra("Subscriber_TimeStamp", m_strSubscriber_DateTime);
				intent.putExtra("Receipt_No", m_strReceipt_No);
				intent.putExtra("CAF_Seqence_No", m_strCaF_No);
				intent.putExtra("Server_Time", m_strServerTime);
				intent.putExtra("remarks", m_hashMap_CafTypes);
				intent.putExtra("CAF_TYPE", "RE-EKYC");
				intent.putExtra("Device_serailNo", m_strSerialNumber.trim());

				// Flow-specific extras mirror what onCreate read for the same ShowFields value.
				if(m_StrShowFields.contains("MNP"))
                {
					intent.putExtra("prev_optr", DonorOperator);
					intent.putExtra("donor_circle", DonorCircle);
					intent.putExtra("upc_code",strUPCvalue);
					intent.putExtra("upc_date",strUPCdate);
					intent.putExtra("Operator_code",m_strOperator_code);
					intent.putExtra("Donar_code",m_strDonar_code);
				}
				else if(m_StrShowFields.contains("PREPAID_TO") || m_StrShowFields.contains("POSTPAID_TO"))
				{
					if(!m_strMobNo.equalsIgnoreCase(""))
						intent.putExtra("Mobile_No", m_strMobNo);
					if(!m_strSimNo.equalsIgnoreCase(""))
						intent.putExtra("SimNo",m_strSimNo);
					if(!m_strName.equalsIgnoreCase(""))
						intent.putExtra("Name",m_strName);


				}
				else if(m_StrShowFields.contains("SIM REPLACEMENT"))
				{
					intent.putExtra("SWAP_REASONS", m_hashMap_Sim_Swap_Reasons);
					intent.putExtra("SWAP_REASON_TYPE", m_strSwap_Reason);
					intent.putExtra("Mobile_No", m_strMobNo);
					intent.putExtra("GSM_Info", m_strGSMInfo);
				}
				if(!m_strDeviceType.equalsIgnoreCase(""))
					intent.putExtra("DeviceType", m_strDeviceType);
				intent.putExtra("SimNumber", m_strSimNumber);
				intent.putExtra("MobileNo", m_strMobileNo);
				intent.putExtra("Amount", m_nSimAmount);
				intent.putExtra("GSM_Amount", m_amount);
				intent.putExtra("GSM_Discount", m_discount);
				intent.putExtra("GSM_Tax", m_tax);
				intent.putExtra("GSM_Total_Amount", m_total_amount);
				intent.putExtra("Sim_Type", m_strTypeOfSim);
				intent.putExtra("Sim_Type_Code", m_str_ResTypeofSim);
				intent.putExtra("Paired", "RE-EKYC");
				intent.putExtra("IMSI", m_strIMSI);
				intent.putExtra("Plan_Name", m_strPlanName);
				intent.putExtra("SERVICETAX", m_service_tax);
				intent.putExtra("ADVANCERENT", m_nAdvance_Rent);
				intent.putExtra("Purpose", m_strPurpose);
				intent.putExtra("RetailerName", m_strRetailerName);
				intent.putExtra("RetailerCode", m_strRetailerCode);
				intent.putExtra("CTOPNO", m_strCTopNo);
				intent.putExtra("DEALER_NAME", m_strDealerName);
				intent.putExtra("Discount_Avl", m_bDiscount_Avl);
				intent.putExtra("NORMAL_CYMN", m_str_NormalL_CYMN);

				intent.putExtra("CYMN_PIN", m_strpin);
				intent.putExtra("CYMN_Usermobile", m_strUserMobile);
				// Reserve extras are forwarded only when RESERVE_DATA parsed; otherwise the next
				// screen sees neither key.
				if(m_ReservedJsonData!=null)
				{
					intent.putExtra("IS_RESERVED", m_strIsReserved);
					intent.putExtra("RESERVE_DATA", m_ReservedJsonData.toString());
				}
				intent.putExtra("GSM_NO", mstrGSMNo);
				intent.putExtra("SUB_AADAHR_NO",mstrSubAadharNo);
				intent.putExtra("SUB_TYPE", mstrSubType);
				startActivity(intent);
				EKYCVerification.this.finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}); 
		dialog.show();
	}

	/************** Failure Alert *************/
	
	public void showAuthFailureAlert()
	{
		// Reuses the success layout with failure text and icon; OK finishes this screen without
		// setting a result.
		final Dialog dialog = new Dialog(EKYCVerification.this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.success_alert);
    	dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    	dialog.setCancelable(false);
    	TextView text = (TextView) dialog.findViewById(R.id.text);
    	text.setText(R.string.txt_ekyc_failed);
    	ImageView image = (ImageView) dialog.findViewById(R.id.image);
    	image.setImageResource(R.drawable.failure);
    	Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
    	dialogButton.setText(R.string.common_ok);
    	dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EKYCVerification.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});        	
        dialog.show();
	}
		
	/************** Sound *************/
	
	public void successSound(){
    	// A new player is created for each call and only started; no reference is kept.
    	final MediaPlayer mp = MediaPlayer.create(EKYCVerification.this,R.raw.success);
        mp.start();
	}
	
	public void failSound(){
    	final MediaPlayer mp = MediaPlayer.create(EKYCVerification.this,R.raw.failure);
        mp.start();
	}

	private File getTempFile(Context context) {
		// Path is KYC_Onboard/images/<job id>/<image field>_temp.jpeg under the app root. It
		// returns null when the folder cannot be made or on any error, so callers that use it
		// straight away throw.
		try {
			File rootDir = new File(new NewFileUtils().getRootDir(EKYCVerification.this),"KYC_Onboard/images/"+m_strJOB_ID);
			if (!rootDir.exists() && !rootDir.mkdirs()) {
				Log.e("MyCameraApp", "failed to create directory");
				return null;
			}
			return new File(rootDir, m_strImageField + "_temp" + ".jpeg");
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	public void UpdateAadhar(String Aadharno, String name) {
		// Sends one number/name pair as case 21 and keeps both in fields so that the success
		// branch can store the same pair locally; UserId and UID both carry the UserId setting.
		try{
			m_strSeed_Aadhar_No = Aadharno;
			m_strSeed_Aadhar_name = name;
			JSONObject jsonData = new JSONObject();
			jsonData.put("AadharNumber", Aadharno);
			jsonData.put("UserId", m_appSettings.getAppSetting("UserId"));
			jsonData.put("UID", m_appSettings.getAppSetting("UserId"));

			JSONArray bulkAadhar = new JSONArray();

			JSONObject jsonData1 = new JSONObject();
			jsonData1.put("AadharNumber", Aadharno);
			jsonData1.put("ReferenceName", name);

			bulkAadhar.put(jsonData1);

			jsonData.put("AadharNumbers", bulkAadhar);

			String strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/AddAadharNumbers";
			String[] taskParams = {"21", strURL, jsonData.toString()};

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number","URL : "+strURL);
			setupTask(taskParams);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private boolean isDeviceConnected() {
		// False when no Morpho sensor object exists.
		if (fpSensorDevice != null) {
			return fpSensorDevice.isDeviceConnected();
		}
		return false;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is consumed and turned into the exit confirmation instead of closing the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    ExitAlert(getString(R.string.alert_exit));
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

	public void ExitAlert(String message)
	{
		// OK sets result code 2 before finishing, which is what the calling screen receives;
		// Cancel and the icon only dismiss.
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialog_view = factory.inflate(R.layout.offline_login, null,false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialog_view);

		ImageView icon       = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Exit");
		error_title.setTypeface(m_TypeaFace_Bold);
		TextView error_msg   = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText(message);
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView dialogButton = (RippleView) dialog.findViewById(R.id.btn_ok);
		dialogButton.setTypeface(m_TypeaFace_Light);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

					dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void ExitAlert_device_SerialNo(String message)
	{
		// Variant with Cancel hidden, so the only way out is finishing with result 2;
		// serialNumberChecking shows it when no device serial is available.
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialog_view = factory.inflate(R.layout.offline_login, null,false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialog_view);

		ImageView icon       = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
		error_title.setText("Exit");
		error_title.setTypeface(m_TypeaFace_Bold);
		TextView error_msg   = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setText(message);
		error_msg.setTypeface(m_TypeaFace_Light);

		RippleView dialogButton = (RippleView) dialog.findViewById(R.id.btn_ok);
		dialogButton.setTypeface(m_TypeaFace_Light);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void SGFingerPresentCallback() {
		// Called by the SecuGen SDK when a finger is on the sensor; the message moves the capture
		// onto fingerDetectedHandler's thread.
		fingerDetectedHandler.sendMessage(new Message());

	}

	public void AppAlert(String strTitle, String strAlertMsg, String strCSS) {
		// strCSS picks the icon and colour: "0" success, "1" error, "2" warning, anything else
		// info. OK finishes this activity.
		final Dialog dialog = new Dialog(EKYCVerification.this, R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater adbInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View eulaLayout = adbInflater.inflate(R.layout.alerts, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(eulaLayout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		final GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10);

		LinearLayout ll_alertMain = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) dialog.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(strTitle);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView img_alertIcon = (ImageView) dialog.findViewById(R.id.img_alertIcon);

		if (strCSS.equalsIgnoreCase("0")) {
			img_alertIcon.setBackgroundResource(R.drawable.sucess_ic);
			gradientDrawable.setColor(Color.parseColor("#9dd31d"));
		} else if (strCSS.equalsIgnoreCase("1")) {
			img_alertIcon.setBackgroundResource(R.drawable.error_ic);
			gradientDrawable.setColor(Color.parseColor("#e93852"));
		} else if (strCSS.equalsIgnoreCase("2")) {
			img_alertIcon.setBackgroundResource(R.drawable.warning_ic);
			gradientDrawable.setColor(Color.parseColor("#ffb81e"));
		} else {
			img_alertIcon.setBackgroundResource(R.drawable.info_ic);
			gradientDrawable.setColor(Color.parseColor("#3034ed"));
		}
		ll_alertMain.setBackgroundDrawable(gradientDrawable);

		TextView tv_alertMessage = (TextView) dialog.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(strAlertMsg);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv_ok = (RippleView) dialog.findViewById(R.id.text_ok);
		tv_ok.setTypeface(m_TypeaFace_Light);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	public void CaptureFingerPrint() {
		// SecuGen capture: reads a raw image with a 20-second timeout and quality 50, builds the
		// preview, creates an ISO template, stores its used length as base64, then reads the
		// serial and starts the UDC lookup. A non-zero image result does nothing; initLib must
		// have run first.
		int uScanTemplateSize = 0;
		if(EKYCmRegisterImage!=null){EKYCmRegisterImage = null;}
		EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];
		sgfplib.SetLedOn(true);
		long dwTimeoutMilliSecs = 20000;
		long result = sgfplib.GetImageEx(EKYCmRegisterImage, dwTimeoutMilliSecs, 50);
		sgfplib.SetLedOn(false);
		if (result == 0) {
			Bitmap bMap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
			bMap.setHasAlpha(false);
			int[] pixels = new int[mImageWidth * mImageHeight];
			for (int uRow = 0; uRow < mImageHeight; ++uRow) {
				for (int uCol = 0; uCol < mImageWidth; ++uCol) {
					byte bVal = EKYCmRegisterImage[(uRow * mImageWidth) + uCol];
					// Each byte is cast straight to an int, so sign extension applies: bytes of
					// 128 and above become 0xFFxxxxxx with all channels equal, while lower bytes
					// fill only the lowest (blue) byte.
					pixels[(mImageWidth * uRow) + uCol] = (int) bVal;
				}
			}
			bMap.setPixels(pixels, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);
			finalBitmap = toGrayscale(bMap);

			sgfplib.SetTemplateFormat((short) 768);
			SGFingerInfo fpInfo = new SGFingerInfo();
			// Cleared so that bytes from the previous capture cannot remain in the buffer.
			for (int i = 0; i < EKYCmRegisterTemplate.length; i++) {
				EKYCmRegisterTemplate[i] = 0;
			}
			result = sgfplib.CreateTemplate(fpInfo, EKYCmRegisterImage, EKYCmRegisterTemplate);

			int[] maxTemplateSize = new int[1];
			result = sgfplib.GetTemplateSize(EKYCmRegisterTemplate, maxTemplateSize);

			uScanTemplateSize = maxTemplateSize[0];
			// Only the first uScanTemplateSize bytes are encoded; NO_WRAP keeps the base64 on one
			// line.
			m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, uScanTemplateSize, Base64.NO_WRAP);
			SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
			result = sgfplib.GetDeviceInfo(deviceInfo);
			m_strSerialNumber = new String(deviceInfo.deviceSN()).trim();

			m_RippleAuthenticate.setEnabled(true);
			if (m_bAgent_Auth) {
				String aadhar = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
				if (aadhar != null) {
					m_strAgentAadharNo = aadhar;
				}else{m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();}

				m_iv_AgentFinger.setImageBitmap(finalBitmap);
			} else {
				m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
				m_iv_SubscriberFinger.setImageBitmap(finalBitmap);
			}
			serialNumberChecking(m_strSerialNumber);
		}


	}

	public Bitmap toGrayscale(Bitmap bmpOriginal)
	{
		int height1 = bmpOriginal.getHeight();
		int width1 = bmpOriginal.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);

		for(int i=0;i<height1;i++)
			for(int j=0;j<width1;j++)
			{
				int p = bmpOriginal.getPixel(j, i);
				int r = (p>>16)&0xff;
				int g = (p>>8)&0xff;
				int b = p&0xff;
				int gr = (r+g+b)/3;
				bmpGrayscale.setPixel(j, i, Color.rgb(gr, gr, gr));
			}
		return bmpGrayscale;
	}


	public void CaughtException(Exception e) {

		// Writes the full stack trace to the audit log under the current user and does not
		// rethrow, so callers carry on after it.
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Exception",
				"Reason : " + result);
	}



	private void Connect2Reader(){
		// Opens the FM220 device only when permission was already granted, then releases and
		// force-claims interface 0. It returns without opening when usb_Dev is null or permission
		// is missing.
		if(usb_Dev==null) return;
		UsbInterface intf = usb_Dev.getInterface(0);
		if(manager.hasPermission(usb_Dev)==false){
			return;
		}
		else{
			usbConn = manager.openDevice(usb_Dev);
			// A descriptor of -1 means the connection did not really open; both outcomes are only
			// logged.
			if(usbConn.getFileDescriptor()==-1){
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Fails to open DeviceConnection");}
			else AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Opened DeviceConnection "+Integer.toString(usbConn.getFileDescriptor()));
		}
		boolean rtvalue = usbConn.releaseInterface(intf);
		if (rtvalue) { Log.d("USB", "Released OK"); } else { Log.d("USB", "Released fails"); }
		rtvalue = usbConn.claimInterface(intf, true);
		if(rtvalue==true){ Log.d("USB", "Claim OK"); }else {Log.d("USB", "Claim fails");}
	}
	private boolean InitFM220(){
		// Connects the Startek capture driver to the USB descriptor; status 0 means connected. A
		// descriptor of -1 first goes through Connect2Reader, and any exception shows a device
		// error toast and returns false.
		try {
			if(usbConn==null) {FM220_Connect_Status=-1; return false;}
			if(usbConn.getFileDescriptor()==-1){
				Connect2Reader();
				FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
				if(FM220_Connect_Status==0) return true;
				else {FM220_Connect_Status=-1;return false;}
			}
			else{
				FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
				if(FM220_Connect_Status==0) return true;
				else {FM220_Connect_Status=-1;return false;}

			}

		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.txt_dv_err), Toast.LENGTH_LONG).show();
			FM220_Connect_Status=-1;return false;
		}
	}
	private void unInitFM220() {
		// Closes the USB connection and disconnects the driver only when it was connected, leaving
		// the status at -1 either way.
		if(usbConn!=null) usbConn.close();
		if(FM220_Connect_Status==0) tstlib.FP_DisconnectCaptureDriver();
		FM220_Connect_Status=-1;
	}

	private void StartCapture(){
		// Runs the FM220 capture loop on a new thread and reports progress and results to an
		// EventHandler on the main looper. When the driver is not connected it disconnects and
		// returns at once.
		try {
			if(FM220_Connect_Status!=0) { tstlib.FP_DisconnectCaptureDriver();FM220_Connect_Status=-1; return;}
			m_eventHandler = new EventHandler(Looper.getMainLooper());
			new Thread() {
				@Override
				public void run() {
					super.run();
					TimeOut_Counter=0;
					System.gc();
					Message msg = new Message();
					msg.what=CAPTURE_PLEASE_PRESS;
					m_eventHandler.sendMessage(msg);
					// Keeps capturing until two further good captures follow, a timeout, or a device error
					int retry=0;
					while(true){
						rtn = tstlib.FP_Capture();
						if(rtn==0 && retry>=2) break;
						Message msg1 = new Message();
						msg1.what=SHOW_PIC;
						m_eventHandler.sendMessage(msg1);
						// The counter is checked before it is incremented, so at most 32
						// FP_Capture calls run; the loop then ends with the last rtn, and a
						// non-zero value reports MSG_FAILURE.
						if(TimeOut_Counter>30) break;
						TimeOut_Counter++;
						// A return of -2 or a dropped connection ends the loop straight away.
						if(rtn==-2 || FM220_Connect_Status!=0) break;
						Message msg2 = new Message();
						msg2.what=rtn;
						m_eventHandler.sendMessage(msg2);
						// Waits for showPic to finish copying the image buffer before capturing
						// again.
						while (FM220_SnapIsBusy==1) {
							try { Thread.sleep(1); } catch (InterruptedException e) { }
						}
						if(rtn==0) retry++;
						else retry=0;
					}
					if(rtn==0){
						rtn=tstlib.FP_GetTemplate(minu_code);
						// Bytes 10 and 11 hold the template length, high byte first, with low made
						// unsigned: high 1 and low -16 (240) give 1 * 256 + 240 = 496 bytes
						// copied.
						int high = minu_code[10];
						int low = minu_code[11];
						if(low<0) low+=256;
						int len1 = high * 256 + (high < 0 ? low + 256 : low);
						byte[] Data1=new byte[len1];
						System.arraycopy(minu_code, 0, Data1, 0, len1);
						m_strBASE64Temp= Base64.encodeToString(Data1, Base64.DEFAULT);
						tstlib.FP_GetNFIQ();
						Message msg3 = new Message();
						msg3.what=MSG_SUCCESS;
						m_eventHandler.sendMessage(msg3);
						Message msg5 = new Message();
						msg5.what=SHOW_PIC;
						m_eventHandler.sendMessage(msg5);
						// The UDC lookup is posted to the UI thread; MSG_SUCCESS above has already
						// stored the serial it uses.
						runOnUiThread(myRunnable_startek);

					}else{
						Message msg4 = new Message();
						msg4.what=MSG_FAILURE;
						m_eventHandler.sendMessage(msg4);
					}
					System.gc();
				}
			}.start();
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Logs the whole trace under the current user, then ends the process with System.exit(0).
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		throwable.printStackTrace(printWriter);

		AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":CustomerForm - ", ":Exception",
				"Reason : " + result);

		System.exit(0);
	}

	public void Check_Session() {
		// Sends the session check as case 29; a valid session makes onTaskComplete repeat the eKYC
		// call.
		try {

			JSONObject jsonObjectHttp = new JSONObject();
			jsonObjectHttp.put("UserId", m_appSettings.getAppSetting("UserId"));
			jsonObjectHttp.put("UP_Auth_Key", m_appSettings.getAppSetting("UP_Auth_Key"));

			String strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/ExtSessionCheck";

			String[] arrStringUrl = new String[] { "29", strURL, jsonObjectHttp.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : "
					+ arrStringUrl[1]);
			setupTask(arrStringUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public void AppAlert(String strTitle, String strAlertMsg) {
		// Info-style alert whose OK clears the task stack with finishAffinity and starts Login;
		// onTaskComplete uses it when the session check reports a mismatch or an empty session.
		final Dialog dialog = new Dialog(EKYCVerification.this, R.style.LightThemeSelector);

		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LayoutInflater adbInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View eulaLayout = adbInflater.inflate(R.layout.alerts, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(eulaLayout);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(10);

		LinearLayout ll_alertMain = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) dialog.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(strTitle);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView img_alertIcon = (ImageView) dialog.findViewById(R.id.img_alertIcon);

		img_alertIcon.setBackgroundResource(R.drawable.info_ic);
		gradientDrawable.setColor(Color.parseColor("#3034ed"));

		ll_alertMain.setBackgroundDrawable(gradientDrawable);

		TextView tv_alertMessage = (TextView) dialog.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(strAlertMsg);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv_ok = (RippleView) dialog.findViewById(R.id.text_ok);
		tv_ok.setTypeface(m_TypeaFace_Light);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finishAffinity();
				System.gc();

				Intent in = new Intent(EKYCVerification.this, Login.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		});

		dialog.show();
	}

	public static void ProgressDialog(Context context, String txt_msg) {
		// Creates and shows a new non-cancellable indeterminate dialog in the static field,
		// replacing any earlier reference.
		prgDialog = new ProgressDialog(context);

		prgDialog.setMessage(txt_msg);
		prgDialog.setIndeterminate(true);
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	public void dlgExit() {
		// Yes only clears the shared Bluetooth streams; it neither closes the connection nor
		// leaves the screen.
		AlertDialog.Builder dlgAlrt = new AlertDialog.Builder(context);
		dlgAlrt.setTitle(getResources().getString(R.string.txt_demoapp));
		dlgAlrt.setMessage(getResources().getString(R.string.txt_ext_demoapp));
		dlgAlrt.setCancelable(false);
		dlgAlrt.setPositiveButton(getResources().getString(R.string.common_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					BluetoothComm.mosOut = null;
					BluetoothComm.misIn = null;
				} catch (NullPointerException e) {
				}

				System.gc();

			}
		});
		dlgAlrt.setNegativeButton(getResources().getString(R.string.common_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = dlgAlrt.create();
		alert.show();
	}

	private void Horigontalprogress(Context context,String txt_msg) {

		// Indeterminate horizontal bar with the number and percent text removed, kept in the
		// static dlgpd for the capture task.
		dlgpd = new ProgressDialog(context);
		dlgpd.setMessage(txt_msg);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();
	}
	public void showdialog(String message)
	{
		// Plain alert used by hander for MESSAGE_BOX; OK only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Alert");
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();

					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();

	}
	public void showPrinterdialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Alert");
		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});
		AlertDialog alert11 = builder.create();
		alert11.show();

	}


	public boolean checkLocalOutStation(String strCustAadharState) {
		// True when the customer's state equals the RE_CUST_LSA setting, ignoring case and
		// surrounding spaces, so " West " and "WEST" match; any exception, such as a null state,
		// gives false.
		try {


			String strUserStation = m_appSettings.getAppSetting("RE_CUST_LSA");

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "checkLocalOutStation",
					"Customer Aadhar State : " + strCustAadharState, "Customer LSA : " + strUserStation);

			if (strUserStation.trim().toUpperCase(Locale.ENGLISH)
					.equalsIgnoreCase(strCustAadharState.trim().toUpperCase(Locale.ENGLISH))) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}


	public void CheckOutStationCustomer(JSONObject jsonObjectAadharData) {
		// Blanks the photo in the caller's own JSON object before sending it as case 5 to the
		// low-level eKYC check.
		try {

			if (jsonObjectAadharData != null) {
				if (jsonObjectAadharData.has("Pht")) {
					jsonObjectAadharData.put("Pht", "");
				}
			}

			JSONObject jsonObjectHttp = new JSONObject();
			jsonObjectHttp.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonObjectHttp.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonObjectHttp.put("AADHAAR_DATA", jsonObjectAadharData);
			jsonObjectHttp.put("SOURCE", "M");

			String strURL = m_strURL + "/bsnl/EKYCService/checkLowlevelEkycUser";

			String[] arrStringUrl = new String[] { "5", strURL, jsonObjectHttp.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateEKYC1",
					"CheckOutStationCustomer", "URL : " + arrStringUrl[1]);
			setupTask(arrStringUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String GetDeviceSerialNumber(){
		// Reads the FM220's 16-byte serial as UTF-8 and returns empty when the driver is not
		// connected; trailing zero bytes stay in the string until serialNumberChecking trims them,
		// since \0 is below a space.
		byte[] tmp = new byte[16];
		String deviceserialnumber = "";
		if(FM220_Connect_Status!=0) return "";
		tstlib.FP_GetSerialNumber(tmp);
		try {
			deviceserialnumber = new String(tmp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			FM220_Connect_Status=-1;
		}
		return deviceserialnumber;
	}

    @Override
    public void OnCaptureCompleted(boolean status, int ErrorCode, String ErrorMsg,
                                   FingerData fingerData) {
        // MFS100 callback after a capture. The image is posted to the chosen view because the
        // callback may come off the UI thread, and the data goes to SetData; failures are only
        // logged.
        try {
            if (status) {
                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0,
                        fingerData.FingerImage().length);
                if(m_bAgent_Auth) {
                    mfsImgFinger =  m_iv_AgentFinger;
                }
                else{
                    mfsImgFinger =  m_iv_SubscriberFinger;
                }
                mfsImgFinger.post(new Runnable() {
                    @Override
                    public void run() {
                        mfsImgFinger.setImageBitmap(bitmap);
                        mfsImgFinger.refreshDrawableState();
                    }
                });
                SetData(fingerData);
            } else {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "OnCaptureCompleted",
                        "failed " + ErrorMsg);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    public void SetData(FingerData fingerData)
    {
        // Keeps the ISO template, encodes it for the request, reads the serial from the device and
        // records the number, then posts myRunnable to the UI thread.
        if(scannerAction.equals(CaptureMode.Capture))
        {

            mfsEnroll_Template = new byte[fingerData.ISOTemplate().length];
            System.arraycopy(fingerData.ISOTemplate(), 0, mfsEnroll_Template, 0, fingerData.ISOTemplate().length);
            m_strBASE64Temp = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "EKYCVerification",
                    "SetData",
                    "BASE64 data " + m_strBASE64Temp);

            DeviceInfo info = mfs100.GetDeviceInfo();
            m_strSerialNumber = new String(info.SerialNo()).trim();

             if(m_bAgent_Auth)
            {
                String aadhar_NO =  m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());

                if(null  != aadhar_NO)
                {
                    m_strAgentAadharNo =  aadhar_NO;
                }
                 else
                {
                    m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();
                }
            }
            else
            {
                m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
            }
            runOnUiThread(myRunnable);
         }
    }


    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        // Attachments without USB permission are only logged. For either vendor id, product 34323
        // gets a firmware load and nothing else, and product 4101 is initialised.
        try {
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "OnDeviceAttached",
                        "Permission denied - Mantra");
                return;
            }
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    int ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                 "" + mfs100.GetErrorMsg(ret));

                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                "Loadfirmware success");

                    }
                    return;
                }

                if (pid == 4101) {
                    int ret =0;

                    // Try the remembered mode first and fall back to the other one on -1322
                    if(!PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey, "public").toLowerCase().equalsIgnoreCase("public"))
                    {
                        ret =  mfs100.Init(mfs_testKey);

                        // Starting from the remembered key mode, a -1322 result retries without
                        // the key, and whichever mode succeeds is stored so the next attach tries
                        // it first.
                        if (ret == -1322) {

                            ret = mfs100.Init("");
                            if(ret ==  0)
                            {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                            }
                        }
                        else
                        if(ret ==  0)
                        {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                        }
                    }
                    else
                    {
                        ret =  mfs100.Init("");

                        // Mirror case: with "public" stored, a -1322 result retries with the key
                        // and stores "protected" if that succeeds.
                        if (ret == -1322) {

                            ret = mfs100.Init(mfs_testKey);
                            if(ret ==  0)
                            {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                            }
                        }
                        else
                        if(ret ==  0)
                        {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                        }
                    }

                    // Any remaining non-zero init result is logged with the library's error text.
                    if (ret != 0) {

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                "" + mfs100.GetErrorMsg(ret));


                        return;
                    }

                }
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    @Override
    public void OnDeviceDetached() {
        // Detaching the device uninitialises the MFS100 scanner.
        UnInitScanner();
    }




    private void InitScanner() {
        // Initialises without a key and logs serial, make, model and certification on success.
        try {
            int ret = mfs100.Init();
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "InitScanner",
                        "" + mfs100.GetErrorMsg(ret));
            } else {
                String info = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
                        + " Make: " + mfs100.GetDeviceInfo().Make()
                        + " Model: " + mfs100.GetDeviceInfo().Model()
                        + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "InitScanner",
                        "Init success " + info);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    private void UnInitScanner() {
        try {
            if (mfs100 != null) {
                mfs100.UnInit();
            }
        } catch (Exception ex) {
            Log.e("UnInitScanner.EX", ex.toString());
            CaughtException(ex);
        }
    }

    private void StartAsyncCapture() {
        // Starts a non-blocking MFS100 capture with minQuality and timeout; results arrive through
        // OnPreview and OnCaptureCompleted.
        try {
            int ret = mfs100.StartCapture(minQuality, timeout, true);
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "StartAsyncCapture",
                        "" + mfs100.GetErrorMsg(ret));
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                "EKYCVerification",
                "OnHostCheckFailed",
                "" + err);
       }

    @Override
    public void OnPreview(FingerData fingerData) {
        // Each preview frame is decoded into finalBitmap and posted to the agent or subscriber
        // view.
        final Bitmap bitmap = finalBitmap  = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);

        if(m_bAgent_Auth)
        {
            mfsImgFinger =  m_iv_AgentFinger;
        }
        else
        {
            mfsImgFinger =  m_iv_SubscriberFinger;
        }
        mfsImgFinger.post(new Runnable() {
            @Override
            public void run() {
                mfsImgFinger.setImageBitmap(bitmap);
                mfsImgFinger.refreshDrawableState();
            }
        });
    }

    // Builds the Aadhaar auth request from the RD service capture data
    public String generate_Aadhar_XMLRequest(String uid, byte[] fdc_info_template) {
        String strRequest = "";

        try {

            // The device and PID fields come from the last parsePIDXml, the UDC from
            // serialNumberChecking or the getUDC reply, and the key, AC and SA values from the
            // LKEY, AADHAR_AC and AADHAR_SA settings.
            String strAadharEKYCTemplate = getXml("authrequest.xml");

            strRequest = strAadharEKYCTemplate.replace("$$DC$$", m_strDC);
            strRequest = strRequest.replace("$$DPID$$", m_strDPID);
            strRequest = strRequest.replace("$$MC$$",  m_strMC);
            strRequest = strRequest.replace("$$MI$$", m_strMI);
            strRequest = strRequest.replace("$$RDSID$$", m_strRDSID);
            strRequest = strRequest.replace("$$RDSVER$$", m_strRDSVER);
            strRequest = strRequest.replace("$$UDC$$", UDC_number);
            strRequest = strRequest.replace("$$CI$$", m_strCI);
            strRequest = strRequest.replace("$$SKEY$$", m_strSKEY);
            strRequest = strRequest.replace("$$HMAC$$", m_strHMAC);
            strRequest = strRequest.replace("$$DATA$$", m_strDATA);

            m_appSettings.getAppSetting("LKEY");
            strRequest = strRequest.replace("$$LK$$", m_appSettings.getAppSetting("LKEY"));
            strRequest = strRequest.replace("$$UID$$", uid);
            strRequest = strRequest.replace("$$AC$$",m_appSettings.getAppSetting("AADHAR_AC"));
            strRequest = strRequest.replace("$$SA$$",m_appSettings.getAppSetting("AADHAR_SA"));
            // The transaction id is UKC:0000960000 followed by the current epoch milliseconds and
            // the UserId setting.
            strRequest = strRequest.replace("$$TXN$$", "UKC:0000" + "960000"
                    + new java.util.Date().getTime() + m_appSettings.getAppSetting("UserId"));

            // Removes every CR and LF, including the breaks base64 inserts, so the XML travels as
            // one line inside the JSON.
            strRequest = strRequest.replaceAll("\n|\r", "");

        } catch (Exception ex) {
            CaughtException(ex);
            return "";
        }

        return strRequest;
    }

    // Builds the Aadhaar auth request with a locally encrypted PID block
    public String generate_Aadhar_XMLRequest1(String uid, byte[] fdc_info_template) {
        String strRequest = "";
        try {


            String strAadharEKYCTemplate = getXml("authrequest.xml");

            // Order matters: the session key is generated and stored in symmkey inside this call,
            // and makePIDBlock must run before DATA and HMAC, which both read pidbytes.
            strRequest = strAadharEKYCTemplate.replace("$$SKEY$$", generateRSASessionKey(symmkey = generateSessionKey()));
            makePIDBlock ("","");

            strRequest = strRequest.replace("$$DATA$$", generateData(symmkey, pidbytes));
            strRequest = strRequest.replace("$$HMAC$$", generateHMAC(symmkey, pidbytes));

            strRequest = strRequest.replace("$$UID$$", uid);
            strRequest = strRequest.replace("$$TXN$$", "UKC:0000" + "960000"
                    + new Date().getTime()
            );

            strRequest = strRequest.replaceAll("\n|\r", "");

        } catch (Exception ex) {
            CaughtException(ex);
            return "";
        }

        return strRequest;
    }


    public String getXml(String xmlName) {
        // Reads a whole asset into a string, sized by available() and decoded with the platform
        // default charset; it returns null when the asset cannot be read, and the callers' replace
        // calls then throw into their catch.
        String xml = null;
        try {
            InputStream input = getAssets().open(xmlName);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            xml = new String(buffer);
        } catch (Exception ex) {
           ex.printStackTrace();
        }

        return xml;
    }

    private byte[]  generateSessionKey() throws Exception {

        // 256-bit AES key from the BC provider; the raw bytes feed both the RSA wrapping and the
        // AES encryption of the PID.
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "BC");
        keyGenerator.init(256);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }


    private void getCertificateIdentifier(){

        // ci is the certificate's expiry formatted as yyyyMMdd in GMT; certexp must be set first.
        SimpleDateFormat ci_formatter = new SimpleDateFormat("yyyyMMdd");
        ci_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = ci_formatter.format(certexp);
        ci = formattedDate;
    }

    // Encrypts the session key with the public key from the bundled certificate
    private String generateRSASessionKey(byte[] skey) throws IOException, GeneralSecurityException {

        // The certificate is reloaded from assets on every call, and a load failure becomes a
        // RuntimeException. An encryption failure is only printed and leaves encSessionKey as it
        // was, which is then encoded.
        try{
            InputStream inputstream = getAssets().open("production.cer");
            CertificateFactory certfactory = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) certfactory.generateCertificate(inputstream);
            this.publickey = cert.getPublicKey();
            certexp = cert.getNotAfter();

            getCertificateIdentifier();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", e);
        }

        Cipher rsa;

                try {
                    rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, this.publickey);
                    encSessionKey = rsa.doFinal(skey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return    Base64.encodeToString(encSessionKey, Base64.DEFAULT);
    }

    private String getTimeStampn() {
        // Local time without a zone, in the form yyyy-MM-dd'T'HH:mm:ss.
        SimpleDateFormat dateLocal = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        return dateLocal.format(new java.util.Date());
    }

    // Fills the PID template with the timestamp and the captured template
    private void makePIDBlock(String strWadh, String strWho)
            throws UnsupportedEncodingException {
        // Updates mstrTS as a side effect. The PID is converted to UTF-8 once, so the encryption
        // and the hash see the same bytes.
        mstrTS = getTimeStampn();

        String strAadharPIDTemplate = getXml("pid.xml");
        strAadharPIDTemplate = strAadharPIDTemplate.replace("$$TS$$", mstrTS);
        strAadharPIDTemplate = strAadharPIDTemplate.replace("$$FMR$$", m_strBASE64Temp);
        this.pid = strAadharPIDTemplate;

        pidbytes = pid.getBytes("UTF-8");
    }

    private String generateData(byte[] sessionKey, byte[] plainBytes) throws Exception{
        // AES in ECB mode with PKCS7 padding under the session key, base64-encoded with DEFAULT
        // flags, which add line breaks that the request builder later strips.
        SecretKeySpec skeySpec = new SecretKeySpec(sessionKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrBytes = cipher.doFinal(plainBytes);
        return Base64.encodeToString(encrBytes,Base64.DEFAULT);
    }

    private String generateHMAC(byte[] sessionKey, byte[] plainBytes) throws Exception {
        // SHA-256 of the PID bytes, then encrypted with the same AES routine; the 32 hash bytes
        // pad to 48 encrypted bytes.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(plainBytes);
        byte[] hash = digest.digest();
        return generateData(sessionKey, hash);
    }



    // Calls the SecuGen RD service through an intent
    private  void captureSecugenFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");


        // Asks for one finger, format 0, pidVer 2.0 and a 10-second timeout at LEFT_THUMB, with
        // env and wadh from settings; the result returns under BIO_CAPTURE.
        String strOption = "<PidOptions ver=\"1.0\"><Opts env=\""+ m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\"" +
                " format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH") +"\"" +
                " posh=\"LEFT_THUMB\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption );

         // The package set by checkRDServiceAvailable; an empty one leaves the intent unpinned.
         intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Calls the Morpho RD service through an intent
    private  void captureMorphoFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");


        // Morpho options carry no timeout or posh and return under BIO_MOR_CAPTURE, where the DNC
        // and DNR extras are checked before PID_DATA.
        String strOption = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
                "<PidOptions ver=\"1.0\"> <CustOpts/> <Demo/> <Opts env=\""+  m_appSettings.getAppSetting("AADHAR_ENV") +
                "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH") +"\"" +
                " pidVer=\"2.0\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption);

        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, BIO_MOR_CAPTURE);
    }


    // Passes the Aadhaar OTP to the Morpho RD service
    private void registerMorphoRD( String strOTP){

        // The broadcast is pinned to the Morpho service package, so only that app receives the OTP
        // extra.
        Intent otpintent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
        otpintent.putExtra("OTP",strOTP);
        otpintent.setPackage("com.scl.rdservice");
        try{
            sendBroadcast(otpintent);

         } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    // Calls the Precision RD service through an intent
    private  void capturePrecisionFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

        // 15-second timeout, posh "0", and empty iCount, iType, pCount, pType and otp values.
        String strOption = "<PidOptions ver=\"1.0\"><Opts env=\""+ m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\"" +
                " iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\"  wadh = \""+
                m_appSettings.getAppSetting("AADHAR_WADH") +"\"  posh=\"0\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption );

        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }



    public void checkScanner() {
        try {
            // Scans attached USB devices for a fixed set of vendor and product ids, setting
            // bPDeviceStatus and asking permission for any match that lacks it;
            // isPPermissionAvailable reflects the last matching device checked.
            UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if (device.getProductId() == 0x2016 || device.getProductId() == 0x7638
                        || (device.getVendorId() == 0x2109 && device.getProductId() == 0x7638)
                        || (device.getVendorId() == 0x2D38 && device.getProductId() == 0x07D0)
                        || (device.getVendorId() == 0x2D38 && device.getProductId() == 0x07DA)) {
                    bPDeviceStatus = true;
                    if (!manager.hasPermission(device)) {
                        isPPermissionAvailable = false;
                        manager.requestPermission(device, mPermissionIntent);
                    } else {
                        isPPermissionAvailable = true;
                    }
                }
            }
        }

        catch (Exception ex) {
            ex.printStackTrace();
            CaughtException(ex);
        }
    }

    public String GetUTCdatetimeAsString() {
        // Date and time are formatted separately in UTC from two Date objects and joined with T.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdfd = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfd.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println();
        final String utcTime = sdf.format(new Date());
        final String utcTimed = sdfd.format(new Date());

        return utcTime + "T" + utcTimed;
    }

    public void getUDCNumber()
    {try {

        // Case 43 request for the UDC of the device whose serial serialNumberChecking saved;
        // onTaskComplete stores the reply.
        JSONObject params = new JSONObject();
        params.put("DEVICE_TYPE", m_strDeviceType);
        params.put("DEVICE_SNO", db_StoreSerialNmber.trim());
        params.put("USER_ID", m_appSettings.getAppSetting("UserId"));
        params.put("SOURCE", "M");

        String[] taskTitle = {"43",m_appSettings.getAppSetting("OnboardURL") + "/bsnl/OnboardIntegrationService/getUDC",params.toString()};

        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                "EKYCVerification",
                "getUDCNumber",
                "URL : " +  taskTitle[1]  + "\n params  :" + taskTitle[2]);

        setupTask(taskTitle);
    }
        catch (Exception e)
        {
          e.printStackTrace();
         }
    }

    private void serialNumberChecking(String strSerialno)
    {
        // Resolves UDC_number for a serial: a stored value other than "0" is used directly, "0"
        // triggers getUDCNumber, and an empty serial shows the no-serial exit dialog.
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                ":Seraial No - ",
                "serialNumberChecking ",
                strSerialno.trim());
        try {

                if (strSerialno != null && !strSerialno.equalsIgnoreCase("")) {
                    db_StoreSerialNmber = strSerialno.trim();
                    String strStoredUDC = m_dbHandler.GetBIO_INFO(strSerialno.trim());
                    // "0" means no UDC is stored for this device yet
                    if (strStoredUDC !=null && strStoredUDC.equalsIgnoreCase("0")) {

                        getUDCNumber();
                    }
                    else
                    {
                        UDC_number = strStoredUDC;
                    }

                }
                else {
                    ExitAlert_device_SerialNo(getResources().getString(R.string.txt_nofetch));
                }

        } catch (Exception e) {
            e.printStackTrace();
            CaughtException(e);
        }
    }

    public boolean checkRD(String strDeviceType)
    {
        // True when the vendor's RD service is installed and, for Mantra, also its management
        // client. Otherwise it offers the store listing, or for a type with no listing clears the
        // drop-down and shows a toast.
        if (! checkRDServiceAvailable(strDeviceType)) {

            String url = "";
            if(strDeviceType.equalsIgnoreCase("Morpho"))
            {
                url=  "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en";
            }
            else
            if(strDeviceType.equalsIgnoreCase("SecuGen")) {

                url =  "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en";
            }
            else if(strDeviceType.equalsIgnoreCase("Startek")){
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en";

            }
            else if(strDeviceType.equalsIgnoreCase("Evolute")){

                url = "";

            }
            else if(strDeviceType.equalsIgnoreCase("Mantra")){

                url = "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en";

            }

            else if(strDeviceType.equalsIgnoreCase("Precision")){

                url = "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice&hl=en";

            }

            if (!url.isEmpty()) {
                GooglePlayAppAlert(url,strDeviceType + " finger scanner support not available" + "\nDo you want to download it?" ,"");
            } else {
                m_Auto_DeviceType.setText("");
                m_alert.showToast(strDeviceType + " RD Service not available in Google Playstore");
            }
            return false;
        }
         else
        {
            if(strDeviceType.equalsIgnoreCase("Mantra"))
            {
                if(!checkMantraClient("com.mantra.clientmanagement"))
                {
                    GooglePlayAppAlert("https://play.google.com/store/apps/details?id=com.mantra.clientmanagement&hl=en",
                            strDeviceType + " finger management client support not available" + "\nDo you want to download it?" ,"");
                    return false;
                }

            }
        }
        return true;
    }

    private boolean checkMantraClient(String brdPackage)
    {
        // getPackageInfo throws for a missing package; that is logged and reported as false.
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(brdPackage, PackageManager.GET_ACTIVITIES);
            return true;
        }catch (Exception ex)
        {
            CaughtException(ex);
        }
        return false;
    }

    public boolean checkRDServiceAvailable(String strVendorName)
    {
        // Sets mstrBioPackage as a side effect, and all capture intents then use it. With an empty
        // RD list it returns false and leaves the package alone; an unknown vendor keeps the
        // previous package.
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"AuthenticateKYC","ListRDServices",""+m_LstRDServices.size());
        if (m_LstRDServices.size() > 0) {
            if(strVendorName.equalsIgnoreCase("Morpho"))
                mstrBioPackage = "com.scl.rdservice";
            else if(strVendorName.equalsIgnoreCase("SecuGen"))
                mstrBioPackage = "com.secugen.rdservice";
            else if(strVendorName.equalsIgnoreCase("Startek"))
                mstrBioPackage = "com.acpl.registersdk";
            else if(strVendorName.equalsIgnoreCase("Evolute"))
                mstrBioPackage = "";
            else if(strVendorName.equalsIgnoreCase("Mantra"))
                mstrBioPackage = "com.mantra.rdservice";
           else if(strVendorName.equalsIgnoreCase("Precision"))
               mstrBioPackage = "com.precision.pb510.rdservice";

            return m_LstRDServices.contains(mstrBioPackage);
        }
        return false;
    }

    public void getMantraFingerCapture()
    {
        // Mantra capture through its RD service, with options from getMantraPIDOpt and the result
        // under BIO_CAPTURE.
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", getMantraPIDOpt());
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void setStartekEnv()
    {
        // Starts SET_ENV with certi_env only when some app answers it; onActivityResult then
        // chains the USB claim.
        try {
            if (Certi_value != null) {
                Intent intent = new Intent("in.gov.uidai.rdservice.fp.SET_ENV");
                m_packageManager = getPackageManager();
                m_lstResolveInfo = m_packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (m_lstResolveInfo.size() > 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("certi_env", Certi_value);
                    startActivityForResult(intent, BIO_STK_ENV);
                }

            }
        }catch (Exception ex)
        {
            CaughtException(ex);
        }
    }

    private void claimStartek()
    {
        // Asks the Startek service to claim the USB device, only when an app answers the CLAIM
        // action.
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CLAIM");
        m_packageManager = getPackageManager();
        m_lstResolveInfo = m_packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (m_lstResolveInfo.size() > 0)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, BIO_STK_CLM);
        }

    }

    private void captureStartekFinger(String strPidOptions)
    {
        // Text starting with ERROR comes from generateStartekPidOpt's catch and is shown as an
        // error instead of starting a capture.
        if(strPidOptions.startsWith("ERROR"))
        {
            m_alert.AppAlert(getResources().getString(R.string.txt_err),strPidOptions+" occurred while generating PID Option XML","1");
        }
        else
        {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", strPidOptions);
            intent.setPackage(mstrBioPackage);
            startActivityForResult(intent, BIO_CAPTURE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    private String generateStartekPidOpt(int iFigureCount)
    {
        // Builds PidOptions with DOM: one Opts element with attributes from iFigureCount,
        // pidFormate and the env and wadh settings, plus a CustOpts Param. It is serialised as
        // standalone XML with line breaks removed, and a failure returns text starting with "ERROR
        // :- ".
        try
        {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            //Root Element of the document
            Element pidOptions = document.createElement("PidOptions");
            document.appendChild(pidOptions);

            //OPTS TAG
            Element opts = document.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue(String.valueOf(iFigureCount));//NUMBER OF FINGERS
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            opts.setAttributeNode(fType);

            Attr cnt = document.createAttribute("iCount");
            cnt.setValue("0");
            opts.setAttributeNode(cnt);

            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = document.createAttribute("format");
            format.setValue(pidFormate);
            opts.setAttributeNode(format);

            Attr pidVerAttr = document.createAttribute("pidVer");
            pidVerAttr.setValue("2.0");
            opts.setAttributeNode(pidVerAttr);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr envAttr = document.createAttribute("env");
            envAttr.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            opts.setAttributeNode(envAttr);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN,UNKNOWN");
            opts.setAttributeNode(posh);

            //CUST OPTS TAG
            Element custOpts = document.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            Element param = document.createElement("Param");
            custOpts.appendChild(param);
            Attr rdName = document.createAttribute("name");
            rdName.setValue("ValidationKey");
            param.setAttributeNode(rdName);
            Attr pidVer = document.createAttribute("value");
            pidVer.setValue("KEY HERE");
            param.setAttributeNode(pidVer);

            //Transform document to string
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);
            StringBuffer sb = writer.getBuffer();
            String finalstring = sb.toString();
            finalstring = finalstring.replaceAll("\n|\r", "");
            // The transformer escapes < and > inside attribute values. This undoes that, so a
            // value such as "a<b" is sent as "a<b", not "a&lt;b".
            return finalstring.replaceAll("&lt;","<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException e) {
            CaughtException(e);
            return "ERROR :- "+e.getMessage();
        } catch (TransformerConfigurationException e) {
            CaughtException(e);
            return "ERROR :- "+e.getMessage();
        } catch (TransformerException e) {
            CaughtException(e);
            return "ERROR :- "+e.getMessage();
        }
    }

    private String getMantraPIDOpt()
    {
        try
        {
            // posh is the finger list joined with commas after removing brackets, whitespace and
            // plus signs: "[LEFT_INDEX, RIGHT_INDEX]" would become "LEFT_INDEX,RIGHT_INDEX". The
            // options are serialised with Simple XML, and null is returned on error.
            final ArrayList<String> posh_lst=new ArrayList<String>();

            String mstrPosh="";
            posh_lst.add("LEFT_INDEX");
            if(posh_lst.size()>0)
                mstrPosh=posh_lst.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]","");
            else
                mstrPosh="UNKNOWN";

            Opts opts = new Opts();
            opts.fCount = String.valueOf("1");
            opts.fType = String.valueOf("0");
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf("0");
            opts.pidVer = "2.0";
            opts.timeout = "15000";
            opts.posh = mstrPosh;
            opts.wadh = m_appSettings.getAppSetting("AADHAR_WADH");
            opts.env = m_appSettings.getAppSetting("AADHAR_ENV");
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver ="1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
            CaughtException(e);
        }
        return null;
    }

    private void parsePIDXml(String strPidXml)
    {
        // Turns PID_DATA into the fields the auth XML needs. Empty text or text containing ERROR
        // is reported and stops; otherwise Resp errors stop it, and a clean capture enables
        // Authenticate, stores the device attributes, Skey with ci, Data and Hmac, and checks the
        // serial.
        String strErrCode="0",strErrInfo="",strParamName="";
        try
        {
            if(strPidXml!=null)
            {
                if (strPidXml.equals("") || strPidXml.isEmpty()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_err), "Error occurred in PID Data XML", "1");
                    return;
                }
                else if(strPidXml.contains("ERROR"))
                {
                    m_alert.AppAlert("Pid Data XML", strPidXml, "1");
                     return;
                }
            }

            if (strPidXml != null)
            {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                // Parses the field mstrPidDataXML rather than the argument; both callers set that
                // field to the same text just before.
                Document doc = dBuilder.parse(new InputSource(new StringReader(mstrPidDataXML)));
                if(doc.getElementsByTagName("PidData") !=null)
                {
                    //Error Node
                    NodeList nodeListPidDataResp = doc.getElementsByTagName("Resp");
                    if (nodeListPidDataResp != null) {
                        NamedNodeMap attributes = nodeListPidDataResp.item(0).getAttributes();
                        Node dpId = attributes.getNamedItem("errCode");
                        if (dpId != null)
                            strErrCode=dpId.getNodeValue();

                        dpId = attributes.getNamedItem("errInfo");
                        if (dpId != null)
                            strErrInfo=dpId.getNodeValue();


                        // A code of 301 with Incorrect password shows the device-locked text;
                        // every code except 999 then also gets the generic capture error with code
                        // and info.
                        if(Integer.parseInt(strErrCode)>0)
                        {
                          if(Integer.parseInt(strErrCode)==301)
                            {
                                if(strErrInfo.equalsIgnoreCase("Incorrect password"))
                                {
                                    m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_device_locked),"1");
                                }
                            }
                            if(Integer.parseInt(strErrCode)==999)
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_999_error),"1");
                            else
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), "Capture error in auth :- "+strErrCode+" , "+strErrInfo, "1");

                            return;
                        }
                    }

                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    m_RippleAuthenticate.setEnabled(true);

                    // The party's number is recorded at this point so check_AadharNo_change can
                    // detect a later edit.
                    if(m_bAgent_Auth)
                    {
                        String strAadhar= m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
                       if (strAadhar!=null)
                           m_strAgentAadharNo=strAadhar;
                        else
                           m_strAgentAadharNo=m_et_Agent_Aadhar_No.getText().toString();

                        m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_success);
                    }
                    else
                    {
                        m_strSubscriberAdharNo =m_et_Sub_Aadhar_No.getText().toString();
                        m_iv_SubscriberFinger.setImageResource(R.drawable.fingerprint_success);
                    }

                    //Device Info Node
                    NodeList nodeListDeviceInfo = doc.getElementsByTagName("DeviceInfo");
                    if (nodeListDeviceInfo != null && nodeListDeviceInfo.getLength() > 0) {
                        NamedNodeMap attributes = nodeListDeviceInfo.item(0).getAttributes();
                        if (attributes != null) {
                            Node dpId = attributes.getNamedItem("dpId");
                            if (dpId != null)
                                m_strDPID = dpId.getNodeValue();
                            Node rdsId = attributes.getNamedItem("rdsId");
                            if (rdsId != null)
                                m_strRDSID = rdsId.getNodeValue();
                            Node rdsVer= attributes.getNamedItem("rdsVer");
                            if (rdsVer != null)
                                m_strRDSVER= rdsVer.getNodeValue();
                            Node dc = attributes.getNamedItem("dc");
                            if (dc != null)
                                m_strDC = dc.getNodeValue();
                            Node mc = attributes.getNamedItem("mc");
                            if (mc != null)
                                m_strMC = mc.getNodeValue();
                            Node mi = attributes.getNamedItem("mi");
                            if (mi != null)
                                m_strMI = mi.getNodeValue();
                            Node srno = attributes.getNamedItem("srno");
                            if (srno != null)
                                m_strSerialNumber= srno.getNodeValue();
                        }

                        // The serial falls back from the srno attribute to a Param named srno,
                        // then to the dc value; DEVICE_SR_FLG records whether a real serial was
                        // found.
                        if (m_strSerialNumber==null)
                            m_strSerialNumber="";

                        if(m_strSerialNumber.isEmpty())
                        {
                                try {
                                    NodeList nodeListParam = doc.getElementsByTagName("Param");
                                    if (nodeListParam != null && nodeListParam.getLength() > 0)
                                    {
                                        for(int i=0;i<nodeListParam.getLength();i++)
                                        {
                                            NamedNodeMap param_attributes = nodeListParam.item(i).getAttributes();
                                            Node nodeName = param_attributes.getNamedItem("name");
                                            if (nodeName != null)
                                                strParamName = nodeName.getNodeValue();
                                            if(strParamName!=null && strParamName.equalsIgnoreCase("srno"))
                                            {
                                                Node srno = param_attributes.getNamedItem("value");
                                                if (srno != null) {
                                                    m_strSerialNumber = srno.getNodeValue();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }catch (Exception ex)
                                {
                                    CaughtException(ex);
                                }
                        }

                        m_appSettings.setAppSetting("DEVICE_SR_FLG","true");
                        if (m_strSerialNumber.isEmpty())
                        {
                            m_appSettings.setAppSetting("DEVICE_SR_FLG","false");
                            m_strSerialNumber=m_strDC;
                        }

                    }


                    //Skey node
                    Element eSkey;
                    NodeList nodeListSkey = doc.getElementsByTagName("Skey");
                    if(nodeListSkey !=null)
                    {
                        eSkey = (Element) nodeListSkey.item(0);
                        // Each of Skey, Data and Hmac needs a text child; a missing element leaves
                        // item(0) null, and the exception is logged by the outer catch.
                        this.m_strSKEY = ((Text) eSkey.getFirstChild()).getNodeValue();
                        NamedNodeMap attributes = nodeListSkey.item(0).getAttributes();
                        if(attributes!=null)
                        {
                            Node ci = attributes.getNamedItem("ci");
                            if(ci!=null)
                                m_strCI=ci.getNodeValue();
                        }
                    }

                    //Data node
                    Element eData;
                    NodeList nodeListData = doc.getElementsByTagName("Data");
                    if(nodeListData !=null)
                    {
                        eData = (Element) nodeListData.item(0);
                        this.m_strDATA = ((Text) eData.getFirstChild()).getNodeValue();
                    }

                    //Hmac node
                    Element eHmac;
                    NodeList nodeListHmac = doc.getElementsByTagName("Hmac");
                    if(nodeListHmac !=null)
                    {
                        eHmac = (Element) nodeListHmac.item(0);
                        this.m_strHMAC = ((Text) eHmac.getFirstChild()).getNodeValue();
                    }
                    // The serial chosen above starts the UDC lookup that
                    // generate_Aadhar_XMLRequest depends on.
                    serialNumberChecking(m_strSerialNumber);
                 }
            }
            else {
                m_RippleAuthenticate.setEnabled(false);
                m_alert.showToast("Finger captured failure");
            }

        } catch (Exception ex) {
                CaughtException(ex);
        }
    }

    public void GooglePlayAppAlert(final String strMarketUrl,String AlertMessage,String txt)
    {
        // Yes opens the given store URL in a new task when it is non-empty; No only dismisses the
        // dialog.
        final Dialog dialog = new Dialog(EKYCVerification.this,R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alert = inflater.inflate(R.layout.alerts,null,false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10f);

        LinearLayout ll_alertMain= (LinearLayout)dialog.findViewById(R.id.ll_alertMain);
        TextView tv_alertTitle= (TextView)dialog.findViewById(R.id.tv_alertTitle);
        tv_alertTitle.setText("Download");
        tv_alertTitle.setTypeface(m_TypeaFace_Bold);
        ImageView iv_Alert =(ImageView)dialog.findViewById(R.id.img_alertIcon);
        iv_Alert.setBackgroundResource(R.drawable.info_ic);
        shape.setColor(Color.parseColor("#3034ed"));
        ll_alertMain.setBackgroundDrawable(shape);

        TextView tv_alertMessage= (TextView)dialog.findViewById(R.id.tv_alertMessage);
        tv_alertMessage.setText(AlertMessage);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

        RippleView txt_ok =(RippleView)dialog.findViewById(R.id.text_ok);
        txt_ok.setText(R.string.common_yes);
        txt_ok.setTypeface(m_TypeaFace_Light);

        txt_ok.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
            {
                dialog.dismiss();
                if(!strMarketUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(strMarketUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        RippleView txt_no =(RippleView)dialog.findViewById(R.id.text_No);
        txt_no.setVisibility(View.VISIBLE);
        txt_no.setTypeface(m_TypeaFace_Light);
        txt_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

  public InputFilter[] getRegExpfilter1(final String strpattern, int strLength)
    {
        // A length filter plus a regex filter. A single typed character is accepted only if the
        // existing text plus that character matches, while a longer paste is matched on its own;
        // "" rejects and null accepts. With pattern [0-9]* and text 12, typing a gives 12a, which
        // is dropped.
        InputFilter filter1 = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend)
            {
                if(source.length()<=1) {

                    String mystrref = dest.toString();
                    for (int i = start; i < end; i++) {
                        String mystr_c = String.valueOf(source.charAt(i));
                        mystrref = mystrref + mystr_c;
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(mystrref);
                        boolean valid = match.matches();

                        if (!valid) {
                            return "";
                        }
                    }
                }
                else
                {
                    String mystrref = String.valueOf(source);
                        Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(mystrref);
                    boolean valid = match.matches();
                    if (!valid) {
                        return "";
                    }
                }
                return null;
            }

        };

        return new InputFilter[] {new InputFilter.LengthFilter(strLength),filter1};
    }

    public boolean Aadhaar_Validate(String Aadhaar_No)
    {
        // One to 12 digits with the first from 2 to 9: 2 and 234567890123 pass, while 123456789012
        // and any 13-digit value fail.
        return  Aadhaar_No.trim().matches("(^[2-9]{1})([0-9]{0,11})$");
    }

    public  void scannerStartekOn()
    {

    }
    private void setLogin_Name(Context context)
    {
        // With flag "1" the label shows userName1, a dash and its last four characters, so a name
        // shorter than 4 characters makes substring throw; the label is shown only when
        // Username_on_screen is "true".
        RippleView txt = (RippleView) findViewById(R.id.loginuesr);
        txt.setTypeface(m_TypeaFace_Bold);
        AppSettings appSettings = new AppSettings(context);
        String m_strFlag=appSettings.getAppSetting("AadharLoginFlag");

        if(m_strFlag.isEmpty())
            m_strFlag="0";

        final String userName = appSettings.getAppSetting("userName1");
        String username= getResources().getString(R.string.txt_loginwith)+ " "+appSettings.getAppSetting("userName1");

        if(m_strFlag.equalsIgnoreCase("1"))
        {
            username= getResources().getString(R.string.txt_loginwith)+ " "+
                    appSettings.getAppSetting("userName1") +"-"+ userName.substring((userName.length() - 4),userName.length());
        }

        if(appSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true"))
        {
            txt.setText(username);
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            txt.setVisibility(View.GONE);
        }
    }

    private  void customertype_convertion(String m_strCustType)
    {
        // "0001" maps to Local and "0005" to Outstation; any other code leaves mstrSubType
        // unchanged.
        if(m_strCustType.equalsIgnoreCase("0001"))
           mstrSubType="Local";
         else if(m_strCustType.equalsIgnoreCase("0005"))
               mstrSubType="Outstation";
    }

    @Override
    public void setQlyFinger(int quality) {

    }

    public void showBaudRateSelection() {
    }

    // Evolute capture task: shows the progress dialog, captures a compressed image and minutiae
    // over Bluetooth in the background, then shows the bitmap and records the number on a positive
    // result, or routes known negative codes to hander.
    public class FpsImagecompressed extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Horigontalprogress(m_applicationContext, getResources().getString(R.string.txt_fp_place));
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A fresh 3500-byte buffer is used for each capture; a negative return skips the
                // image and minutiae reads.
                image = new byte[3500];
                iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(1, (byte) 15));
                if (iRetVal < 0)
                    return iRetVal;
                bCmpData = fps.bGetImageData();
                bMinutiaeData = fps.bGetMinutiaeData();
                Log.i("Minutiae", "Image Compressed Data:\n"
                        + HexString.bufferToHex(bMinutiaeData));
                bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
                bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
            } catch (NullPointerException npe) {
                // A NullPointerException, such as when no FPS object was built, is reported as
                // DEVICE_NOTCONNECTED instead of crashing the task.
                iRetVal = DEVICE_NOTCONNECTED;
                return iRetVal;
            }
            return iRetVal;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dlgpd.setIndeterminate(false);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {

            dlgpd.dismiss();
            // The outcome is read from the shared iRetVal field rather than from result.
            if (iRetVal == DEVICE_NOTCONNECTED) {
                hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected").sendToTarget();
            } else if (iRetVal > 0) {
                try {
                    // If the FingerPrint/images folder cannot be created, the method returns
                    // without updating the screen.
                    File BMPFile = new File(new NewFileUtils().getRootDir(EKYCVerification.this), "/FingerPrint/images/");
                    if (!BMPFile.exists()) {
                        if (!BMPFile.mkdirs()) {
                            Log.d(getResources().getString(R.string.txt_err), "Failed to create directory");
                            return;
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bBmpData, 0, bBmpData.length);
                    if (bitmap != null) {
                        // The Evolute path reads no serial, so serialNumberChecking receives an
                        // empty string and shows the no-serial exit dialog.
                        m_strSerialNumber = "";
                        m_RippleAuthenticate.setEnabled(true);
                        if (m_bAgent_Auth) {
                            String tempAadharNo = m_hashMap_Aadhar_Data
                                    .get(m_et_Agent_Aadhar_No.getText()
                                            .toString());
                            if (tempAadharNo != null) {
                                m_strAgentAadharNo = tempAadharNo;
                            } else {
                                m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText()
                                        .toString();
                            }
                            m_iv_AgentFinger.setImageBitmap(bitmap);
                        } else {
                            m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText()
                                    .toString();
                            m_iv_SubscriberFinger.setImageBitmap(bitmap);
                        }
                        serialNumberChecking(m_strSerialNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (iRetVal == -52) {
                hander.obtainMessage(MESSAGE_BOX, "Peripheral is inactive").sendToTarget();
            } else if (iRetVal == -2) {
                hander.obtainMessage(MESSAGE_BOX, "Capture finger time out").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(MESSAGE_BOX, "Illegal library").sendToTarget();
            } else if (iRetVal == -1) {
                hander.obtainMessage(MESSAGE_BOX, "Captured template verification is failed,Wrong finger placed").sendToTarget();
            } else if (iRetVal == -3) {
                hander.obtainMessage(MESSAGE_BOX, "Parameter error").sendToTarget();
            } else if (iRetVal == -51) {
                hander.obtainMessage(MESSAGE_BOX, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(MESSAGE_BOX, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(MESSAGE_BOX, "Library not valid").sendToTarget();
            }
            super.onPostExecute(result);

        }
    }

    // Switches the peripheral's baud rate; on return 10 it drops and re-creates the Bluetooth link
    // with 3-second pauses between steps and switches the link. onPostExecute then starts the
    // capture.
    public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            ProgressDialog(EKYCVerification.this, "Please Wait ...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                iRetVal = bdchange.iSwitchPeripheral1152();
                if (iRetVal == 10) {
                    Thread.sleep(3000);
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                    mGP.closeConn();
                    Thread.sleep(3000);
                    if (mBT != null)
                        mBT.cancelDiscovery();
                    Thread.sleep(3000);
                    if (mGP.createConn(m_strMacAddress)) {
                        mGP.mBTcomm.isConnect();
                    }
                    Thread.sleep(3000);
                    bdchange.iSwitchBT1152(BluetoothComm.mosOut, BluetoothComm.misIn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iRetVal;
        }

        @Override
        protected void onPostExecute(Integer result) {
            prgDialog.dismiss();
            // Only 10 leads to a capture; the other known codes show a toast or a message box.
            if (iRetVal == 10) {
                outputStream = BluetoothComm.mosOut;
                inputstream = BluetoothComm.misIn;
                fps = new FPS(Dashboard.impressLibrary, outputStream, inputstream);
                new FpsImagecompressed().execute(0);
            } else if (iRetVal == -1) {
                Toast.makeText(getApplicationContext(), "Switch Baud Rate 115200 Failed", Toast.LENGTH_LONG).show();
            } else if (iRetVal == -11) {
                hander.obtainMessage(MESSAGE_BOX, "No response from impress device").sendToTarget();
            } else if (iRetVal == -51) {
                hander.obtainMessage(MESSAGE_BOX, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(MESSAGE_BOX, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(MESSAGE_BOX, "Library not valid").sendToTarget();
            }
        }

    }

    private class showPic extends AsyncTask<String, Void, String> {
        /**
         * Fetches the FM220 preview buffer in the background and shows it in the agent or
         * subscriber view, holding FM220_SnapIsBusy at 1 while the buffer is copied so that the
         * capture loop waits.
         */
        private Bitmap bMap = null;

        @Override
        protected String doInBackground(String... params) {
            tryGetStream();
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (bMap != null) {
                if (m_bAgent_Auth) {
                    m_iv_AgentFinger.setImageBitmap(bMap);
                } else {
                    m_iv_SubscriberFinger.setImageBitmap(bMap);
                }
                bMap = null;
            }
            System.gc();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (m_bAgent_Auth) {
                m_iv_AgentFinger.postInvalidate();
            } else {
                m_iv_SubscriberFinger.postInvalidate();
            }
        }

        private void tryGetStream() {
            try {
                // The busy flag is cleared on both paths so the capture loop never waits for ever
                // after a failed copy.
                FM220_SnapIsBusy = 1;
                tstlib.FP_GetImageBuffer(bMapArray);
                bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
                FM220_SnapIsBusy = 0;
            } catch (Exception e) {
                FM220_SnapIsBusy = 0;
            }
        }
    }

    // Runs on the main looper and turns capture-thread messages into UI: MSG_SUCCESS reads the
    // serial, enables Authenticate and records the number; MSG_FAILURE toasts by connection
    // status; SHOW_PIC starts showPic.
    private class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS: {
                    m_strSerialNumber = GetDeviceSerialNumber();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Startek", "Serial No",
                            m_strSerialNumber);
                    m_RippleAuthenticate.setEnabled(true);
                    if (m_bAgent_Auth) {
                        String tempAadharNo = m_hashMap_Aadhar_Data
                                .get(m_et_Agent_Aadhar_No.getText()
                                        .toString());
                        if (tempAadharNo != null) {
                            m_strAgentAadharNo = tempAadharNo;
                        } else {
                            m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText()
                                    .toString();
                        }
                    } else {
                        m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText()
                                .toString();
                    }
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    break;
                }
                case MSG_FAILURE:
                    // A connected driver means the capture itself failed; otherwise the user is
                    // told to check the device.
                    if (FM220_Connect_Status == 0)
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_capture_fail), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_check_device), Toast.LENGTH_LONG).show();
                    break;
                case SHOW_PIC:
                    new showPic().execute("");
                    break;
            }
            super.handleMessage(msg);
        }
    }

    // Connects to the Bluetooth device in the background behind a non-cancellable dialog; on
    // success it builds bdchange from the new streams and runs BaudRateTask, and on failure it
    // shows a toast.
    private class connSocketTask extends AsyncTask<String, String, Integer> {

        private ProgressDialog mpd = null;
        private static final int CONN_SUCCESS = 2;
        private static final int CONN_FAIL = 1;

        @Override
        public void onPreExecute() {
            mpd = new ProgressDialog(EKYCVerification.this);
            mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
            mpd.setCancelable(false);
            mpd.setCanceledOnTouchOutside(false);
            mpd.show();
        }

        @Override
        protected Integer doInBackground(String... strAddr) {
            // Connect to the Bluetooth device by its MAC address
            if (mGP.createConn(strAddr[0])) {
                return CONN_SUCCESS;
            } else {
                return CONN_FAIL;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            mpd.dismiss();

            switch (result) {
                case CONN_SUCCESS:
                    blnResetBtnEnable = true;

                    try {
                        bdchange = new BaudChange(Dashboard.impressLibrary, BluetoothComm.mosOut, BluetoothComm.misIn);
                    } catch (Exception e) {
                    }
                    new BaudRateTask().execute(0);
                    break;
                case CONN_FAIL:
                    Toast.makeText(EKYCVerification.this, getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    // Agent drop-down adapter whose filter rewrites the backing list in place, using a snapshot
    // taken at construction. lstAadharDataDump is the same object as lstAadharData and as the list
    // passed in, m_lstAadharNo_Names, so filtering shrinks that field too.
    public class ListAdapter extends ArrayAdapter<String> {

        Context context;
        ArrayList<String> lstAadharData;
        int layoutResourceId;
        ArrayList<String> lstAadharDataDump;
        ArrayList<String> lstAadharDataOriginal;

        public ListAdapter(Context context, int layoutResourceId,
                           ArrayList<String> lstAadharData) {
            super(context, layoutResourceId, lstAadharData);
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.lstAadharData = lstAadharData;
            lstAadharDataDump = lstAadharData;
            lstAadharDataOriginal = new ArrayList<String>();
            lstAadharDataOriginal.addAll(lstAadharDataDump);
        }

        @Override
        public int getCount() {
            // Count and items come from the live list, so they follow the filter's current
            // contents.
            return lstAadharData.size();
        }

        @Override
        public String getItem(int position) {
            return lstAadharData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                // A fresh row is inflated each time. Clicking it clears input filters, switches
                // the field to plain text input (undoing the non-editable mode set at the limit)
                // and fills in the name.
                convertView = getLayoutInflater().inflate(layoutResourceId,
                        null, true);
                TextView tvdata = (TextView) convertView
                        .findViewById(R.id.textView1);
                tvdata.setText(lstAadharData.get(position));

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_et_Agent_Aadhar_No.setFilters(new InputFilter[]{});
                        m_et_Agent_Aadhar_No
                                .setInputType(InputType.TYPE_CLASS_TEXT);
                        m_et_Agent_Aadhar_No.setText(lstAadharData.get(position));
                        m_et_Agent_Aadhar_No.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public void filter(String charText) {
            // Case-sensitive substring match against the snapshot: "op" keeps "Shop A" but "OP"
            // does not, and empty text restores the whole snapshot.
            lstAadharDataDump.clear();
            if (charText.length() == 0) {
                lstAadharDataDump.addAll(lstAadharDataOriginal);
            } else {
                for (String wp : lstAadharDataOriginal) {
                    if (wp.contains(charText)) {
                        lstAadharDataDump.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            m_et_Agent_Aadhar_No.showDropDown();
        }

    }

    // Row adapter with clear and delete controls. Both remove the m_lstAadharNos entry at the
    // row's position in memory only and rebuild the adapter over m_lstAadharNos; tapping the row
    // fills the field.
    public class AutoListAdapter extends ArrayAdapter<String> {
        List<String> data = null;
        Context mContext;
        int layoutResourceId;

        public AutoListAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
            this.layoutResourceId = resource;
            this.mContext = context;
            this.data = data;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            try {

                // Reuses convertView when given one and inflates only when it is null.
                if (row == null) {

                    LayoutInflater inflater = ((EKYCVerification) mContext)
                            .getLayoutInflater();
                    row = inflater.inflate(layoutResourceId, parent, false);
                }

                TextView tvdata = (TextView) row.findViewById(R.id.textView1);
                tvdata.setText(data.get(position));
                LinearLayout cancel = (LinearLayout) row.findViewById(R.id.ll_clear);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_et_Agent_Aadhar_No.setText("");
                        m_lstAadharNos.remove(position);
                        m_Aadhar_adapter = new AutoListAdapter(
                                EKYCVerification.this,
                                R.layout.auto_row, m_lstAadharNos);
                        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                    }
                });
                Button button1 = (Button) row.findViewById(R.id.button1);
                button1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_et_Agent_Aadhar_No.setText("");
                        m_lstAadharNos.remove(position);
                        m_Aadhar_adapter = new AutoListAdapter(
                                EKYCVerification.this,
                                R.layout.auto_row, m_lstAadharNos);
                        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });

                row.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String strValue = data.get(position);
                        m_et_Agent_Aadhar_No.setText(strValue);
                        m_et_Agent_Aadhar_No.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                m_et_Agent_Aadhar_No.getWindowToken(), 0);
                    }
                });

            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

    }

    // AlertDialog that sets the loading layout after super.show(), replacing the content installed
    // while the dialog was shown.
    public class MyProgressDialog extends AlertDialog {

        protected MyProgressDialog(Context context) {
            super(context);
        }

        @Override
        public void show() {
            super.show();
            setContentView(R.layout.loading_dialog);
        }
    }


	//endregion


}

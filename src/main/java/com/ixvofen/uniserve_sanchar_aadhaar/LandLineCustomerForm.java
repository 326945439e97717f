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
import android.os.Handler;
import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.datamini.tpos.usb.api.Switch;
import com.evolute.impressivedemo.GlobalPool;
import aadhaar.CaptureMode;
import com.mantra.mfs100.MFS100;
import android.os.Message;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import android.Manifest;
import android.hardware.usb.UsbInterface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import com.startek.fm210.tstlib;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import android.content.res.Configuration;
import android.text.Selection;
import java.util.Locale;
import android.view.Display;
import android.view.View.OnClickListener;
import biz.garretec.mrzrecognitiondemo.CameraView;
import com.evolute.bluetooth.BluetoothComm;
import java.util.Arrays;
import java.util.Calendar;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import java.text.SimpleDateFormat;
import java.util.Collections;
import android.graphics.BitmapFactory;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JsonParser;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import java.io.FileOutputStream;
import android.graphics.drawable.ColorDrawable;
import android.telephony.SmsManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import java.util.TreeMap;
import android.text.Spanned;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.text.method.DigitsKeyListener;
import android.widget.CompoundButton;
import java.text.ParseException;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import org.json.JSONException;
import android.view.KeyEvent;
import android.database.Cursor;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import android.os.RemoteException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import android.net.wifi.WifiInfo;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSMDH5;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import android.os.AsyncTask;
import org.w3c.dom.Node;
import android.content.ComponentName;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import android.widget.Spinner;
import android.view.ViewGroup;
import android.media.MediaPlayer;
import java.util.Random;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.graphics.drawable.GradientDrawable;
import android.widget.DatePicker;
import SecuGen.FDxSDKPro.SGFingerInfo;
import android.os.Looper;
import java.io.PrintWriter;
import java.io.StringWriter;
import android.widget.ListView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.PubVar;
import com.mantra.mfs100.DeviceInfo;
import com.mantra.mfs100.FingerData;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes;
import com.Pelderex.authapi.appcode.common.OutputDataType;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import java.io.StringReader;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import com.evolute.mbs.util.HexString;
import com.cynevio.api.FpsConfig;
import com.cynevio.api.FpsImageAPI;

/**
 * The activity is itself the listener for task completion, the fingerprint SDK callbacks and
 * uncaught exceptions, so each of these registers this instance rather than a separate object.
 *
 * One instance receives the callbacks of several fingerprint SDK interfaces and also serves as a
 * Thread.UncaughtExceptionHandler, so every method of each implemented interface must be provided
 * by this class.
 *
 * Activity behind the landline customer form. Besides the form listeners built in the constructor,
 * it receives callbacks from the fingerprint libraries it imports and serves as an
 * uncaught-exception handler.
 *
 * Customer form screen that also serves as the callback target for several fingerprint SDKs and as
 * an uncaught-exception handler.
 *
 * Activity for the landline customer form. It handles server task callbacks, callbacks for several
 * fingerprint reader libraries, and uncaught exceptions.
 *
 * Screen for the landline customer form. It starts the fingerprint scanner, fills the dropdowns
 * and builds the Aadhaar eKYC and subscriber declaration requests, which run through one KYCTask
 * at a time.
 *
 * Customer form activity for landline connections. It handles background task results by request
 * case and implements the fingerprint device callbacks and the thread's uncaught exception
 * handler.
 *
 * Landline customer form screen. It builds the encrypted upload request from the views in
 * m_hmForm, fills and locks preset values, and can send an SMS. It also takes task-completion and
 * fingerprint device callbacks through the listed interfaces.
 *
 * Landline customer form activity. Builds the form from the template data and
 * controls the visibility and input configuration of fields and group headers.
 *
 * Landline customer form activity. Builds the text boxes for form fields, sets up the wings (tariff)
 * image browse and declaration dialogs, updates field labels, and shows the manual CAF entry dialog.
 *
 * Activity that builds its form at run time: each field is added to m_ScrollView as a label
 * followed by its input view. Each input is registered by id in m_hmFomIDs and by field name in
 * m_hmForm. Visible inputs are also registered in m_ValidationMap.
 *
 * Form Activity that also implements the capture, task-completion and uncaught-exception callback
 * interfaces.
 *
 * Activity for the landline customer form. It implements the task-complete callback and the event
 * interfaces of several fingerprint-capture SDKs, so it receives their callbacks directly.
 *
 * Landline customer form activity. Handles the results returned by other activities
 * (camera, scanner, passport and fingerprint capture, Bluetooth printing and payment portal),
 * filling form values and stored images.
 *
 * Form screen that also tracks captured images. m_htImages maps an image field to its final
 * ".jpeg" path. m_strLstNewImages holds base paths, without suffix, of images written since the
 * last save or discard. m_lstMandatoryImages holds fields that still block CheckChildConnections.
 *
 *
 *
 * ********************************************************************************************************************
 * @category : <p>This class has been used for display and editable single page.</p>
 * *********************************************************************************************************************
 *
 * Form activity for a landline customer; date fields open a picker dialog, and fields that fail
 * validation have their view ids kept in m_lstErrorFields.
 *
 * Landline customer form that also receives task results, callbacks from the Morpho, SecuGen and
 * Mantra fingerprint libraries, and uncaught thread exceptions.
 *
 * Landline customer form. Covers fingerprint capture through the precision scanner,
 * USB scanner detection, timestamp and zone helpers, and the loading of location
 * and billing lists.
 */
@SuppressWarnings("deprecation")
public class LandLineCustomerForm extends Activity
		implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
		Thread.UncaughtExceptionHandler, MFS100Event {
	RippleView  m_RippleSubBack,m_RippleSubNext,m_RippleDeclCapture,m_RippleDeclBack,m_RippleDeclSubmit,
			m_RippleAttachBack,m_RippleAttach_Gen_Receipt,m_RippleAttachSubmit,m_RippleQRCode,m_RippleMRZ,m_Ripple_payment;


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

	boolean m_bSub_Dec;
	boolean m_bAuthentication;
	boolean m_bAgent_Auth;
	boolean m_bagentAuthentication;
    /**
     * getDefaultAdapter returns null when the device has no Bluetooth adapter. Code that uses mBT
     * checks for this.
     */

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

	private static final int m_nDATE_DIALOG_ID = 1;

	int m_nGetStatus;

	/**
	 * A Hashtable throws NullPointerException on a null key or value, so absent CSV cells must be
	 * skipped or replaced before they are put.
	 */
	Hashtable<String, String> m_htCsvData;
    // Licence key for protected-mode MFS100 devices

	public static String mfs_testKey = "YOUR_MFS100_LICENSE_KEY";


	private static final int m_nFPSCAN = 3;
	private static final int m_nQR_CODE = 11;
	private static final int m_nBAR_CODE = 2;
	private static final int m_nCROP = 4;
	private static final int m_nMRZ = 20; // MRZ camera
	private static final int m_nSimvalidation = 21;


	private static final int m_nSignatureCapture = 5;

	private static final int REQUEST_ENABLE_BT = 6;

	public static ProgressDialog prgDialog;

    /**
     * Static, so the printer is shared by every instance of this activity. It is replaced each
     * time an Evolute print starts.
     */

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

	// ////////////// Controls /////////////////


	LinearLayout m_ScrollView;
	LinearLayout m_ScrollView1;
	LinearLayout ll_Attach_CAF, ll_attachSubPhoto, ll_attahPOA, ll_attachPOI,
			ll_Attach_ekyc_Subphoto, ll_Attach_ekyc_attachPOA,
			ll_Attach__ekyc_attachPOI, ll_Attach_eyc_CAF, ll_Attach_Receipt_Gen,
			ll_Attach_eyc_Agntphoto;
	Button m_but_AuthAadhar, m_but_ScanNext;
	LinearLayout ll_ekyc_proofOfidentity;
	LinearLayout ll_Receipt_Gen;

	RippleView m_RippleAuthCapture;
	RippleView m_RippleAgent;
	RippleView m_RippleSubscriber;
	CheckBox m_chk1,m_chk2;
	CheckBox m_chk3;
	CheckBox mCbDeclDiscounts;
	CheckBox mCbDiscounts;
	Drawable m_edit_ArrowDown;
	/**
	 * LinkedHashMap keeps insertion order, so iterating these maps visits connections and dealer
	 * entries in the order they were loaded.
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList, m_hshDealer_Details;

	HashMap<String, String> m_hshConnection;
	HashMap<String, String> m_adhar_map;
	HashMap<String, String> m_hmap_istbilling;
	HashMap<String, String> m_hshMinLengthMsg;
	HashMap<String, String> m_hshFieldRequiredMsg;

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
	int m_nSelectedTab;
	int m_nCurrentTab;
	int m_nSimType;
	int m_nMobType;
	int m_nface;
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
	 * Boxed flag, set true once saveAsDraft1 passes validation.
	 */


	/**
	 * Boxed Booleans start as null, and using one in a condition before assignment throws
	 * NullPointerException.
	 */
	Boolean m_bBiometricEnable;
	Boolean m_bfromSave;
	Boolean m_bFromKeyDown;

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
	AutoCompleteTextView m_autoRetailerText;
	AutoCompleteTextView auto_main_loc, auto_sub_loc, auto_ex;
	LinearLayout m_ll_QRCode, m_ll_BarCode, m_ll_QrdataList;
	LinearLayout m_llParemtQRData;
	EditText m_editBarcode;
	ImageView m_ivFingerPrint, m_ivSignatureCapture;
	File m_outFile;
	PackageManager m_packageManager;
	List<ResolveInfo> m_lstResolveInfo;


	LinkedHashMap<String, String> m_hshLGAFields;
	LinkedHashMap<String, String> m_hshComboMandetoryItems;
	LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;

	LinkedHashMap<String, Boolean> m_hshCollapse_Expand;

    /**
     * Field name to option map. The inner keys are the option labels shown in dropdowns; GetPlans
     * looks up connection_type by m_strType to get the value it sends.
     */
	/**
	 * Per field, maps the displayed text to the value stored in the plain property.
	 */
    /**
     * Per-field lookup from the text shown in an AutoCompleteTextView to the value sent in its
     * place.
     */

	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;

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

	//Control Variables
	Typeface m_TypeaFace_Light;

	private String pid, ci;

	public static final int DEVICE_NOTCONNECTED = -100;
	public static final String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
	public static final int MESSAGE_STATE_CHANGE = 0;



	byte[] EKYCmRegisterImage;
	private byte[] EKYCmRegisterTemplate;

	private int mImageWidth;
	private int mImageHeight;

	private int[] mMaxTemplateSize;
	/**
	 * Maps a form field key to its View, or to a fixed String value. Iteration order sets the
	 * property order in Data.xml.
	 */

    /**
     * Field name to either a View, whose current content is read, or a String, which is sent as
     * is. Insertion order sets the order in which the dedupe requests read the fields.
     */

	LinkedHashMap<String, Object> m_hmForm;

	LinkedHashMap<String, Object> m_ValidationMap;

	AutoCompleteTextView m_autoCompTVMobNumber;
	EditText m_autoCompTVSimNumber;
	LinkedHashMap<String, String> m_hshShownItems;
	LinkedHashMap<String, String> m_hshPanelItems;
	LinkedHashMap<String, String> m_hshcomboVisibleItems;
	LinkedHashMap<String, String> m_hshcomboHideItems;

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

	ArrayList<String> m_LstAgent, m_LstSubscriber;

	ArrayList<String> m_strSimNumLstValues;

	Dialog dlgRadioBtn;
	/**
	 * Image keys whose divider is always null.
	 */

	List<String> m_strDeciFields;
	List<String> m_strlstImageFields;

	List<String> m_AutoVieWAcceptAll;

	int m_nHour;
	int m_nYear, m_nMonth, m_nDay;
	int m_nMinutes;

	int m_nPOA_MinLength, m_nPOA_Maxlength;
	int m_nPOI_MinLength, m_nPOI_Maxlength;

	int m_nWidth, m_nHeight;
	int m_nDisplayWidth;
	int m_nDisplayHeight;
	int m_ncurrentYr;
	
	/**
	 * Keyed by field tag; only the first picker opened for a tag is stored.
	 */


	LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;


	private int calYear, calMonth, calDay;
	TextView m_Datebox;
	Date certexp;
	LinkedHashMap<String, File> m_hshPdfPaths;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details;
	LinkedHashMap<String, String> m_HashPdfImage_Details;
	/**
	 * Image keys that are flagged "2" in the image stack.
	 */
    /**
     * Image fields still required. An entry is removed once its image has been supplied.
     */
	List<String> m_lstDateFields;
	List<String> m_lstFPImages;
	List<String> m_lstChildImages;
	List<String> m_lstMandatoryImages;
	List<String> m_lstChildImagesDiscard;
	/**
	 * Holds the view ids of fields that currently fail validation. Every add is guarded by
	 * contains, so an id appears at most once. Every remove passes Integer.valueOf, so it removes
	 * by value.
	 */
	// List for erroneous controls
	/**
	 * View ids of fields currently in error. Callers add an id only if absent, so each id appears
	 * at most once.
	 */

	/**
	 * View ids of fields in error. The date handlers add an id only once and remove it when a
	 * valid date is chosen.
	 */
	List<Integer> m_lstErrorFields;
	/**
	 * Selects the database store call and what happens after a successful save.
	 */
	int m_nFrom;
	int m_nResDay, m_nResMonth, m_nResYear;
	int m_nAge;


	boolean bCheckPassportExpired;


	List<String> m_lstPropComboFields;

	public LinkedHashMap<String, String> m_hshNameFormFields;
	LinkedHashMap<String, String> m_hshFieldswithGroupNames;

	boolean m_bconnecitonSkip;

	boolean m_bNewBtConnec;
	/**
	 * Maps an image field key to its stored file path. Being a Hashtable, it rejects null keys and
	 * values.
	 */
    /**
     * Maps a form image field name to the file path recorded for it. A fingerprint field also gets
     * a "<field>_wsq" entry.
     */


	/**
	 * Like m_htCsvData, these tables reject null keys and values.
	 */
	Hashtable<String, String> m_htFormImages;
	Hashtable<String, String> m_htImages;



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

	String m_strActionItem;
	String m_strTypeofIdItems;
	String strUserType;
	String m_ISsue_ps;
	String m_NewAddImgNames;
	String m_strPurpose;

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
     * Undiscounted total set by Show_Discount_Summary. Discount selection reads it but never
     * changes it.
     */

	/**
	 * Boxed, so it is null until computed; arithmetic on it before then throws
	 * NullPointerException.
	 */
	Double n_NetAmount;

	boolean m_bPropertyField;
	boolean m_bPropertyField1;

	boolean m_unique_multiple_value;
	String m_strProperty_Name1;


	EditText m_AutoGeneratetxtBox;
	int m_nCaf_Version;

	Intent intent;


	MyDatePicker m_viewDatepickeer;

	List<String> m_monthsList;
	List<String> m_strLstSimNumbers;
	List<String> m_lstLovstest;
	List<String> m_lstActionItemFields;


	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

	LinkedHashMap<String, String> m_hshButoonUiids;

	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;




	String m_strLiveFaceMode;
    /**
     * Holds base paths with no extension, each added at most once.
     */




	List<String> m_strLstNewImages;


	HashMap<String, Integer> m_hshFieldMinLength;
	HashMap<String, Integer> m_hshFieldMaxLength;
	/**
	 * Field tag to a flag; only the string "true" (any case) marks a date field as required here.
	 */

	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshValues;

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
	/**
	 * Divider value per image key, used in the image stack.
	 */

	//Variables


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

	EditText m_et_AuthAadhar,m_et_Agent_Aadhar_No,m_et_Sub_Aadhar_No;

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
	TableRow m_TableRow,m_TableRow1;




	ImageView m_iv_DeclSubscriber;

	ImageView m_img_AuthSuccess;



	private UsbManager manager;



	String m_strReceipt_No;
	String m_strServerTime;
	String m_strMultiSelect;
	String m_amount;
	String m_total_amount;
	String m_strSequenceNo;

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
    /**
     * Deposit amount that persists across summary calls, because it is reset only when the deposit
     * is "NO".
     */



	int m_depost_Amount;
	int counter;
	int value;

	byte[] bBmpData;



	MorphoTabletFPSensorDevice fpSensorDevice;

	int nfiqvalue;

    /**
     * When 0, the customer name is first_name alone; any other value appends cust_last_name.
     */
	/**
	 * Selects the JOB_TYPE value.
	 */
	int m_nCase;

	List<byte[]> capturedFingers;
	byte[] data;

	String serialNumber;

	/*********************** FM220 Capture ****************************************/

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
	 * Finger selector passed to generateStartekPidOpt for Startek captures. It is static, so every
	 * instance of this activity shares it.
	 */


	/**
	 * Static, so the chosen finger number is shared by all instances and carries over to the next
	 * time the form opens.
	 */
	private static int capture_finger = 1;

	SharedPreferences mfsSettings;

	byte[] mfsEnroll_Template;

	private UsbDevice usb_Dev;

	/* FM220 fingerprint scanner state */

	private JSGFPLib sgfplib;

    /**
     * 0 after a successful driver connect; every failure is stored as -1.
     */

	private int FM220_Connect_Status;
	private UsbDeviceConnection usbConn;
	private int FM220_SnapIsBusy;
	private int TimeOut_Counter;

	/* Finger position flags reported by the scanner */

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
	 String m_strSimType,m_strOperator_code,m_strDonar_code;
	 Dialog m_Connectionsw_dialog;
	 String m_strSerialNumber;

    /**
     * Boxed, so it stays null until a result carries Discount_Avl.
     */
	 /**
	  * These are boxed Boolean, so they start as null rather than false; using them in a condition
	  * before assignment throws NullPointerException.
	  */
	 Boolean m_bDiscount_Avl,m_bDiscount_Applied;
	 String m_strSelectedPlan,m_strTransactionId,m_strDedupeStatus,m_strDedupeCount,m_strDedupeResonse;
	 boolean m_bPAN_Validation;
	private GlobalPool mGP;
	
	int mfsVersion;
	int minQuality;
	int timeout;
	MFS100 mfs100;
	CaptureMode scannerAction;
	boolean m_bMFS_Restart;
	  String mstrTS;
	  private boolean bPDeviceStatus;
	  boolean isPPermissionAvailable;
	  private int nPreResult;
	  byte[] certificate;
	  private byte[] mPreRawData;
	  private BiometricComponent biometricComponent;
	  String m_strTypeShowFields1;
	  /**
	   * Final with no initializer, so every constructor must assign it exactly once or the class
	   * is not valid Java.
	   */
	  final Switch switchDatamini;
	  
	 
	 		String m_strAudit_ID,m_str_resp_AUA_Server,m_SIM_dateof_loss,m_FIR_number,m_PS_address,m_date_of_request,m_INF_BSNL;
		Bitmap m_FIR_image_bitmap;
	 
		String m_strInst_main_locality, m_strInst_sub_locality,
			m_strInst_exchange_code;
 		String m_strBill_main_locality, m_strBill_sub_locality,
			m_strBill_exchange_code;
 		String m_strBill_acctype, m_strBill_accsubtype;
 		int int_loc_list,int_bill_list,int_state_dist_list;
 		boolean isbilling_main;
 		boolean m_bFmsImage_optioanl;
 		boolean m_bFmsImage_hide;
 		
 		String m_strDate_Time;
 		private String pidFormate;
 		ArrayList<String> m_LstRDServices;
 		String mstrBioPackage;
 		String mstrSelectedRDService;
 		String mstrPidDataXML;
 		String m_strCI,m_strDC,m_strMC,m_strMI,m_strUDC,m_strDPID,m_strSKEY,m_strHMAC,m_strDATA,m_strRDSID,m_strRDSVER;
 		String m_strpoipoa;
	 		 		 		
	 		
	 		String m_strWings_Caf_No,m_strWL_Caf_No_reg,m_strPaidStatus;
	 		HashMap<String, String> mhsh_Wings_Tariff_Plans;
	 		private BroadcastReceiver mUsbReceiver;
	 		private BroadcastReceiver mUsbReceiverStartek;
	 		View.OnFocusChangeListener focusListenerInstance;
	 		AutoCompleteTextView.Validator validator;
	 		private Handler mHandler;
	 		Handler hander;
	 		/**
	 		 * Same rule as switchDatamini: each constructor must assign this final field once.
	 		 */
	 		final Messenger mMessenger;
	 		/**
	 		 * Also final and unassigned here, so the same constructor rule applies.
	 		 */
	 		private final BroadcastReceiver m_Receiver;
	 		public Handler fingerDetectedHandler;
	 		private Runnable myRunnable;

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
		serialNumber = null;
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
		scannerAction = CaptureMode.Capture;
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
				if (what != MSG_SHOW_PROGRESS_DIALOG) {
					if (what == MSG_DISMISS_PROGRESS_DIALOG) {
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
				// Codes 1 and 2 match MESSAGE_BOX and PRINTER_MESSAGE_BOX, and DEVICE_NOTCONNECTED is
				// shown like 1. The text to show travels in obj as a String. Other codes are ignored.
				if (what != 1 && what != DEVICE_NOTCONNECTED) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.landline_form);
        try {
            check_Camera_Permissions();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIcon(android.R.drawable.ic_dialog_info);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            RippleView objBack = (RippleView) findViewById(R.id.back);
            // The back control is hidden but still wired. In case 0 it asks to exit; otherwise it
            // offers save or discard.
            objBack.setVisibility(View.GONE);
            objBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (m_nCase == 0) {
                        ExitAlert(getString(R.string.alert_exit));
                    } else {

                        showAlert("Message", getString(R.string.alert_emsg35), getString(R.string.common_save), getString(R.string.btn_discard));
                    }
                }
            });
            layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These shared layout params give a 5-pixel top margin.
            layoutParams.setMargins(0, 5, 0, 0);

            m_applicationContext = this;
            LoadRDServices();

            Bundle extras1 = getIntent().getExtras();
            if (extras1 != null) {
                // m_nFrom stays 0 when no extras are passed, which matches none of the form
                // sources handled below.
                m_nFrom = extras1.getInt("From");
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // "CASE" arrives as a String and must parse as an int. A missing or non-numeric
                // value throws and skips the rest of setup to the outer catch.
                m_nCase = Integer.parseInt(extras1.getString("CASE"));
                if (bundle.containsKey("TYPE")) {
                    m_strType = extras1.getString("TYPE");
                }
                if (bundle.containsKey("ShowFields")) {
                    m_strTypeShowFields = extras1.getString("ShowFields");
                }

                m_strEKYC = extras1.getString("IS_EKYC");

                // The eKYC agent and subscriber data are read only when IS_EKYC is "true", in any
                // case.
                if ((m_strEKYC != null) && (m_strEKYC.equalsIgnoreCase("true"))) {
                    m_strAgentAuth = extras1.getString("AGENT_AUTH");
                    m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
                    m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");

                    m_strSubscriberAuth = extras1.getString("SUBSCRIBER_AUTH");
                    m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
                    m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
                    m_strSequenceNo = extras1.getString("Sequence_No");
                }
                if (bundle.containsKey("Agent_Res_Code")) {

                    m_strAgent_ResponseCode = bundle.getString("Agent_Res_Code");
                }
                if (bundle.containsKey("Agent_TimeStamp")) {

                    m_strAgent_DateTime = bundle.getString("Agent_TimeStamp");
                }
                if (bundle.containsKey("Subscriber_Res_Code")) {

                    m_strSubscriber_ResponseCode = bundle.getString("Subscriber_Res_Code");
                }
                if (bundle.containsKey("Subscriber_TimeStamp")) {

                    m_strSubscriber_DateTime = bundle.getString("Subscriber_TimeStamp");
                }

                if (bundle.containsKey("SWAP_REASONS")) {

                    m_hashMap_Sim_Swap_Reasons = (HashMap) bundle.getSerializable("SWAP_REASONS");
                }
                if (bundle.containsKey("SWAP_REASON_TYPE")) {

                    m_strSwap_Reason = bundle.getString("SWAP_REASON_TYPE");
                }
                // The loss details (date, FIR number, police station, request date, FIR image) are
                // read only for the "SIM Lost" swap reason.
                if (m_strSwap_Reason != null && m_strSwap_Reason.equalsIgnoreCase("SIM Lost")) {

                    if (bundle.containsKey("SIM_dateof_loss")) {
                        m_SIM_dateof_loss = bundle.getString("SIM_dateof_loss");
                    }
                    if (bundle.containsKey("FIR_number")) {
                        m_FIR_number = bundle.getString("FIR_number");
                    }
                    if (bundle.containsKey("ISsue_ps")) {
                        m_ISsue_ps = bundle.getString("ISsue_ps");
                    }
                    if (bundle.containsKey("PS_address")) {
                        m_PS_address = bundle.getString("PS_address");
                    }
                    if (bundle.containsKey("date_of_request")) {
                        m_date_of_request = bundle.getString("date_of_request");
                    }
                    if (bundle.containsKey("INF_BSNL")) {
                        m_INF_BSNL = bundle.getString("INF_BSNL");
                    }
                    if (bundle.containsKey("FIR_image")) {
                        m_FIR_image_bitmap = (Bitmap) getIntent().getParcelableExtra("FIR_image");
                    }

                }

                if (bundle.containsKey("GSM_Info")) {

                    m_strGSMInfo = bundle.getString("GSM_Info");

                }
                // A scanner is loaded only for a non-empty DeviceType. An absent key leaves an
                // empty string, not null.
                if (bundle.containsKey("DeviceType")) {
                    m_strDeviceType = bundle.getString("DeviceType");
                    if (m_strDeviceType != null && !m_strDeviceType.equalsIgnoreCase("")) {
                        LoadFingerPrintScanner(m_strDeviceType);
                    }

                } else {
                    m_strDeviceType = "";
                }

            }

            m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Bold.ttf");
            m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Light_1.ttf");

            m_TabHost = (TabHost) findViewById(R.id.tabHost);
            m_TabHost.setup();

            // This default template key is replaced by the one from Data.xml for saved forms and
            // from the extras for the rejection list.
            m_strTemplateKey = "M_FMS";

            m_hshPlanCharges = new HashMap<String, HashMap<String, String>>();
            m_hshDiscount_Plans = new HashMap<String, HashMap<String, String>>();
            m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            m_hshDealer_Details = new LinkedHashMap<String, LinkedHashMap<String, String>>();

            m_chk1 = (CheckBox) findViewById(R.id.check_uida);
            m_chk2 = (CheckBox) findViewById(R.id.check_bio);
            m_chk3 = (CheckBox) findViewById(R.id.check_sim);

            // Both declarations start agreed. The second can stay checked only while the first is
            // checked.
            m_chk1.setChecked(true);
            m_chk2.setChecked(true);

            m_chk1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Show_Agent_Declaration();
                }
            });

            m_chk2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (m_chk1.isChecked()) {
                        Show_Subscriber_Declaration();
                    } else {
                        m_chk2.setChecked(false);
                        m_alert.AppAlert("Message", "Please agree agent declaration first", "3");
                    }
                }
            });

            // The app settings are read right after this call, so the call must stay ahead of the
            // first getAppSetting use.
            initialize();

            // Any value other than "TRUE", in any case, leaves the flag false.
            if (m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL").equalsIgnoreCase("TRUE")) {
                m_bFmsImage_optioanl = true;
            } else {
                m_bFmsImage_optioanl = false;
            }
            if (m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE").equalsIgnoreCase("TRUE")) {
                m_bFmsImage_hide = true;
            } else {
                m_bFmsImage_hide = false;
            }

            /* Customer details Tab */

            if (m_nCase == 0) {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);
                m_specSubscriber = m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_sub),
                        getResources().getDrawable(R.drawable.tab_auth)));
                m_specSubscriber.setContent(R.id.ll_Subscriber);
                m_TabHost.addTab(m_specSubscriber);


                m_specDeclaration = m_TabHost.newTabSpec("Declaration").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_decl),
                        getResources().getDrawable(R.drawable.tab_allot)));
                m_specDeclaration.setContent(R.id.ll_Declaration);
                m_TabHost.addTab(m_specDeclaration);


                LinearLayout ll_image_scroll = (LinearLayout) findViewById(R.id.ll_Scroll_Images);
                ll_image_scroll.setVisibility(View.GONE);

                LinearLayout ll_layout_attach = (LinearLayout) findViewById(R.id.ll_layout_bottom);
                ll_layout_attach.setVisibility(View.GONE);


            } else {
                findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.GONE);
                findViewById(R.id.ll_Declaration).setVisibility(View.GONE);
                findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);


                m_specSubscriber = m_TabHost.newTabSpec("Subscriber details").setIndicator(createIndicatorView(m_TabHost,
                        getString(R.string.txt_tab_sub),
                        getResources().getDrawable(R.drawable.tab_auth)));
                m_specSubscriber.setContent(R.id.ll_Subscriber);
                m_TabHost.addTab(m_specSubscriber);


                /* Attachments Tab*/
                m_strImage_optional = m_appSettings.getAppSetting("Mobile_ImageShow_Flag");

                if (m_nCase == 1) {
                    m_specAttachments = m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,
                            getString(R.string.txt_tab_attach),
                            getResources().getDrawable(R.drawable.tab_allot)));
                } else {
                    m_specAttachments = m_TabHost.newTabSpec("Attachments").setIndicator(createIndicatorView(m_TabHost,
                            getString(R.string.txt_tab_Summary),
                            getResources().getDrawable(R.drawable.tab_allot)));
                }
                m_specAttachments.setContent(R.id.ll_Attachments);
                m_TabHost.addTab(m_specAttachments);

            }
            if (m_nCase == 0 || m_nCase == 1) {
                if (ll_MRZ != null) {
                    ll_MRZ.setVisibility(View.GONE);

                }
            }

            // The change listener is registered only after this call, so selecting the first tab
            // here runs no validation.
            m_TabHost.setCurrentTab(0);

            // Parsing XML Document

            m_parser = new XMLParser(getApplicationContext());

            m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {


                    m_nSelectedTab = m_TabHost.getCurrentTab();
                    // In case 0 any tab change first runs ValidateFormFields. On success the tab
                    // is forced to 1 (the declaration), and the first subscriber entry
                    // ("field|value") is re-applied and shown there. On failure the user is sent
                    // back to tab 0. Because setCurrentTab to the tab already shown does not fire
                    // this listener again, these nested calls do not loop.
                    if (m_nCase == 0) {

                        if (ValidateFormFields()) {
                            m_nCurrentTab = m_nSelectedTab;
                            if ((m_LstSubscriber != null) && m_LstSubscriber.size() > 0) {
                                String[] adhar_data = m_LstSubscriber.get(0).split("\\|");
                                if (adhar_data != null && adhar_data.length == 2) {

                                    setValueAadhar(adhar_data[0], adhar_data[1]);
                                    m_tv_DeclAdharValue.setText(adhar_data[1]);
                                }

                            }

                            m_TabHost.setCurrentTab(1);
                        } else
                            m_TabHost.setCurrentTab(0);
                    }
                    else
                    {
                        // In the other cases, a false m_bPropertyField keeps the user on tab 0 and
                        // names the blocking field in a toast. ValidateFormFields is not run until
                        // it is true.
                        if (m_bPropertyField == false) {

                            Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1) + " " + m_strProperty_Name + " field", Toast.LENGTH_LONG).show();
                            m_TabHost.setCurrentTab(0);
                        } else {

                            if (ValidateFormFields()) {
                                m_nCurrentTab = m_nSelectedTab;

                                // Close the soft keyboard if it is open

                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(m_TabHost.getApplicationWindowToken(), 0);
                            } else {
                                m_TabHost.setCurrentTab(0);
                            }

                        }
                    }


                }
            });

            ll_attachPOI = (LinearLayout) findViewById(R.id.ll_attachPOI);
            ll_attahPOA = (LinearLayout) findViewById(R.id.ll_attachPOA);
            ll_attachSubPhoto = (LinearLayout) findViewById(R.id.ll_attachSubPhoto);
            ll_Attach_CAF = (LinearLayout) findViewById(R.id.ll_Attach_CAF);
            m_TabHost.setCurrentTab(0);

            // m_nFrom: 1 new form, 2 saved forms, 3 reprocessed forms, 6 failed jobs or invalid CAFs, 4 rejection list
            if (m_nFrom == 1) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from new form", "");

                TemplateKeyDetails();
                createForm();

                Change_InputType_to_Number("alt_cont_no-gsm_number-loc_ref_contact");
                // When FMS_ATTACH_SHOW_HIDE is not "TRUE", case 1 hides the image area. It also
                // clears the mandatory-image list, so no attachment is required.
                if (m_nCase == 1 && m_bFmsImage_hide == false) {
                    LinearLayout ll_image_scroll = (LinearLayout) findViewById(R.id.ll_Scroll_Images);
                    ll_image_scroll.setVisibility(View.GONE);
                    m_lstMandatoryImages.clear();
                }

                m_strJOB_ID = GenerateRandomNumber(10, 15);

                String stSelected = "";
                m_bPropertyField = true;
                String m_strPosCode = m_appSettings.getAppSetting("UserCode");

                // Everything in this block is optional. A missing bundle or a failure here skips
                // the FMS extras and dropdown autofill without stopping form creation.
                try {

                    if (bundle.containsKey("FMS_service_type")) {

                        m_str_servicetype = bundle.getString("FMS_service_type");
                    }
                    if (bundle.containsKey("FMS_Broadband")) {

                        m_str_broadband = bundle.getString("FMS_Broadband");
                    }
                    if (bundle.containsKey("FMS_Broadband_required")) {

                        m_str_broadband_required = bundle.getString("FMS_Broadband_required");
                    }
                    if (bundle.containsKey("FMS_Connectiontype")) {

                        m_str_connectiontype = bundle.getString("FMS_Connectiontype");
                    }
                    if (bundle.containsKey("FMS_Comments")) {

                        m_str_fmsComments = bundle.getString("FMS_Comments");
                    }
                    if (bundle.containsKey("FMS_Voiceconnections")) {

                        m_str_novoiceconnections = bundle.getString("FMS_Voiceconnections");
                    }
                    if (bundle.containsKey("FMS_nobroadbandconnections")) {

                        m_str_nobroadbandconn = bundle.getString("FMS_nobroadbandconnections");
                    }
                    if (bundle.containsKey("FMS_FranchiseeCode")) {

                        m_StrfmsFranchiseeCode = bundle.getString("FMS_FranchiseeCode");
                    }


                    AutoFillDropDowns();
                    Change_Ifsc_Code_InputType("bank_ifsc_code");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                switch (m_nCase) {
                    case 0:
                    case 1: {


                        AutoCompleteTextView aCTV_poiType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
                        if (aCTV_poiType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            // Dropdown source strings are "code-label" entries joined by "#".
                            // "5-Alpha#7-Beta" yields the list [Alpha, Beta], label-to-code
                            // {Alpha=5, Beta=7} and code-to-label {5=Alpha, 7=Beta}. An entry that
                            // does not split into exactly two parts is dropped, so a label
                            // containing "-" never appears. When two entries share a label, both
                            // show in the list but the later code wins in the map. A missing
                            // "Local_poi_type" key throws here and ends the rest of the setup in
                            // the outer catch.
                            String[] strProvinces = m_hshDropdownValues.get("Local_poi_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            // "Aadhaar-UIDAI" contains a "-", so it cannot pass the two-part
                            // filter above; it is put first in the list and both maps by hand with
                            // code "23".
                            segList.add(0, "Aadhaar-UIDAI");
                            hshFieldData.put("Aadhaar-UIDAI", "23");
                            hshFieldCodeData.put("23", "Aadhaar-UIDAI");

                            m_hshComFieldsData.put("poi_type", hshFieldData);
                            m_hshComFieldCodesData.put("poi_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poiType.setText("");

                            // With threshold 1 and showDropDown on click, a tap opens the full
                            // list without typing. The two maps stored above are what translate
                            // the chosen label to its code and back.
                            aCTV_poiType.setThreshold(1);
                            aCTV_poiType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poiType.showDropDown();

                                }
                            });
                            aCTV_poiType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poaType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
                        if (aCTV_poaType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Local_poa_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            segList.add(0, "Aadhaar-UIDAI");
                            hshFieldData.put("Aadhaar-UIDAI", "23");
                            hshFieldCodeData.put("23", "Aadhaar-UIDAI");

                            m_hshComFieldsData.put("poa_type", hshFieldData);
                            m_hshComFieldCodesData.put("poa_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poaType.setText("");

                            aCTV_poaType.setThreshold(1);
                            aCTV_poaType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poaType.showDropDown();

                                }
                            });
                            aCTV_poaType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poi_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
                        if (aCTV_poi_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            // The issuing-authority lists get no hand-added Aadhaar entry; they
                            // hold only what the dropdown string provides.
                            String[] strProvinces = m_hshDropdownValues.get("Local_poi_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poi_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poi_Issuing_type.setText("");

                            aCTV_poi_Issuing_type.setThreshold(1);
                            aCTV_poi_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poi_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poi_Issuing_type.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poa_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
                        if (aCTV_poa_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Local_poa_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poa_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poa_Issuing_type.setText("");

                            aCTV_poa_Issuing_type.setThreshold(1);
                            aCTV_poa_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poa_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poa_Issuing_type.setAdapter(adapter);

                        }



                        // Case 0 fills the form from the eKYC subscriber entries, each
                        // "field|value", and fixes the identity document types to Aadhaar.
                        if (m_nCase == 0) {
                            hideView("addr_same_check");
                            hideView("check_poi_same");
                            ChangeLabel("first_name", "Name of Subscriber");
                            Change_InputType_to_Text("f_h_name-first_name");

                            showViewItemsonSelection("uid_cust_addr-uid_first_name-instal_chkif_same-me_f_h_name");
                            if ((m_LstSubscriber != null) && m_LstSubscriber.size() > 0) {
                                m_adhar_map = new HashMap<>();
                                for (String data : m_LstSubscriber) {

                                    if (data.length() > 0) {
                                        String[] adhar_data = data.split("\\|");
                                        if (adhar_data != null && adhar_data.length == 2) {

                                            // Values are split on "|", which drops trailing empty
                                            // strings. "dob|1990-01-01" gives two parts and is
                                            // applied. "dob|" gives one part and is handled by the
                                            // single-part branch below. Only a value of spaces,
                                            // such as "dob|  ", reaches the blank-value branch
                                            // further down.
                                            if (adhar_data[1].trim().length() >= 1) {
                                                // address parts are collected and combined into uid_cust_addr below
                                                if ("inst_addr_hno-inst_addr_vill-inst_addr_city-inst_addr_state-inst_addr_district-bill_addr_house_no-bill_addr_vill-bill_addr_locality-bill_addr_city-bill_addr_state-bill_addr_district".contains(adhar_data[0])) {
                                                    m_adhar_map.put(adhar_data[0], adhar_data[1].trim());
                                                } else {
                                                    if (adhar_data[0].equalsIgnoreCase("dob")) {
                                                        // A date of birth of four characters or fewer, such
                                                        // as "1990", is not copied into the form. A longer
                                                        // value such as "01-01-1990" is copied.
                                                        if (adhar_data[1].trim().length() > 4) {
                                                            setValueAadhar(adhar_data[0], adhar_data[1].trim());

                                                        }
                                                    } else
                                                        setValueAadhar(adhar_data[0], adhar_data[1].trim());

                                                }


                                            } else {
                                                // A blank value makes the matching field optional.
                                                // The mobile number and email are never relaxed
                                                // here, so they stay as the template defines them.
                                                if (!"cust_mobile_no".equalsIgnoreCase(adhar_data[0]) && !"email".equalsIgnoreCase(adhar_data[0])) {
                                                    MakeAadharFieldsOptional(adhar_data[0]);
                                                }
                                            }
                                        } else if (adhar_data != null && adhar_data.length == 1) {
                                            // A key with no value at all also relaxes its field.
                                            // Besides mobile and email, the two village fields
                                            // keep their rules when they arrive this way.
                                            if (!"cust_mobile_no".equalsIgnoreCase(adhar_data[0]) && !"inst_addr_vill".equalsIgnoreCase(adhar_data[0]) && !"bill_addr_vill".equalsIgnoreCase(adhar_data[0]) && !"email".equalsIgnoreCase(adhar_data[0])) {
                                                MakeAadharFieldsOptional(adhar_data[0]);
                                            }
                                        }
                                    }

                                }
                            }
                            // These values are set after the subscriber loop, so they override any
                            // entry with the same field name.
                            setValueAadhar("nationality", "Indian");
                            setValueAadhar("pos_code", m_strPosCode);
                            setValueAadhar("poi_type", "Unique Identification Authority of India");
                            setValueAadhar("poa_type", "Unique Identification Authority of India");
                            setValueAadhar("poi_issuing_auth", "UIDAI Government of India (GOI)");
                            setValueAadhar("poa_issuing_auth", "UIDAI Government of India (GOI)");

                            setValue("customer_type", "Individual");

                            Set_Data_for_First_And_LastName();

                            setEnabled("inst_addr_hno-inst_addr_vill-inst_addr_city-inst_addr_state-inst_addr_district-bill_addr_house_no-bill_addr_vill-bill_addr_city-bill_addr_state-bill_addr_district");

                            // The combined address is built from inst_addr_hno,
                            // bill_addr_locality, inst_addr_city, inst_addr_state and
                            // inst_addr_district, comma-joined, skipping missing or blank parts.
                            // With hno "12", no locality, city "A", state "B" and district "C" the
                            // result is "12,A,B,C". With no hno it is ",A,B,C", with a leading
                            // comma.
                            String address1 = m_adhar_map.get("inst_addr_hno");
                            if (address1 == null || address1.trim().equalsIgnoreCase("")) {
                                address1 = "";
                            }
                            String address2 = m_adhar_map.get("bill_addr_locality");
                            if (address2 != null && !address2.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address2;
                            }
                            String address3 = m_adhar_map.get("inst_addr_city");
                            if (address3 != null && !address3.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address3;
                            }
                            String address4 = m_adhar_map.get("inst_addr_state");
                            if (address4 != null && !address4.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address4;
                            }

                            String address5 = m_adhar_map.get("inst_addr_district");
                            if (address5 != null && !address5.trim().equalsIgnoreCase("")) {
                                address1 = address1 + "," + address5;
                            }


                            setValueAadhar("uid_cust_addr", address1);


                        } else {

                            hideView("check_email_address_same");
                            setValue("nationality", "Indian");


                        }

                        // Both new-form cases start with a new billing account and entry mode "A".
                        setValue("bill_acc_no", "New");
                        m_strCaF_Entry_Mode = "A";
                        break;
                    }
                    case 2: {
                        // Case 2 is the foreign customer form: it has its own dropdown sources,
                        // local-reference fields made optional, and India removed from the country
                        // list.
                        setValue("customer_type", "Foreigner");
                        stSelected = m_hshShownItems.get(m_strTypeShowFields1 + "_Foreign");
                        if (stSelected != null)
                            showViewItemsonSelection(stSelected);
                        MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");

                        AutoCompleteTextView aCTV_poiType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
                        if (aCTV_poiType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poi_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_type", hshFieldData);
                            m_hshComFieldCodesData.put("poi_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poiType.setText("");

                            aCTV_poiType.setThreshold(1);
                            aCTV_poiType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poiType.showDropDown();

                                }
                            });
                            aCTV_poiType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poaType = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
                        if (aCTV_poaType != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poa_type").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_type", hshFieldData);
                            m_hshComFieldCodesData.put("poa_type", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poaType.setText("");

                            aCTV_poaType.setThreshold(1);
                            aCTV_poaType.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poaType.showDropDown();

                                }
                            });
                            aCTV_poaType.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poi_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
                        if (aCTV_poi_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poi_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poi_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poi_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poi_Issuing_type.setText("");

                            aCTV_poi_Issuing_type.setThreshold(1);
                            aCTV_poi_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poi_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poi_Issuing_type.setAdapter(adapter);

                        }

                        AutoCompleteTextView aCTV_poa_Issuing_type = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
                        if (aCTV_poa_Issuing_type != null) {
                            LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                            LinkedHashMap<String, String> hshFieldCodeData = new LinkedHashMap<String, String>();
                            String[] strProvinces = m_hshDropdownValues.get("Foreign_poa_issuing_auth").split("#");
                            String[] arr_Province_list;
                            int nCountOfProinces = strProvinces.length;
                            List<String> segList = new ArrayList<String>();

                            for (int i = 0; i < nCountOfProinces; i++) {
                                arr_Province_list = strProvinces[i].split("-");
                                if (arr_Province_list.length == 2) {
                                    segList.add(arr_Province_list[1]);
                                    hshFieldData.put(arr_Province_list[1], arr_Province_list[0]);
                                    hshFieldCodeData.put(arr_Province_list[0], arr_Province_list[1]);
                                }

                            }

                            m_hshComFieldsData.put("poa_issuing_auth", hshFieldData);
                            m_hshComFieldCodesData.put("poa_issuing_auth", hshFieldCodeData);

                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, segList);

                            aCTV_poa_Issuing_type.setText("");

                            aCTV_poa_Issuing_type.setThreshold(1);
                            aCTV_poa_Issuing_type.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    aCTV_poa_Issuing_type.showDropDown();

                                }
                            });
                            aCTV_poa_Issuing_type.setAdapter(adapter);

                        }

                        RemoveIndia_FromCountry();

                        // These fields are hidden for foreign customers; caf_no is still filled
                        // from m_strCaF_No even though it is hidden.
                        hideView("caf_no-aadhar_no-existing_number_count-plan_code");
                        setValue("payment_type", "Cash");
                        setValue("caf_no", m_strCaF_No);
                        m_strCaF_Entry_Mode = "A";
                        setValue("visa_type", "Tourist Visa");


                        break;
                    }

                    default:
                        break;

                }

                setValue("connection_type", m_strType);

                // For SIM replacement flows the show-fields key comes from the connection type
                // instead of the ShowFields extra. The test is case-sensitive.
                if (!m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    m_strTypeShowFields1 = m_strTypeShowFields;
                } else {
                    m_strTypeShowFields1 = m_strType;
                }

                // Extra fields are shown by a key of the form "<show-fields>_<customer type>". A
                // ShowFields of "X" with customer_type "Individual" looks up "X_Individual". An
                // empty customer type skips this.
                String stPType = getValue("customer_type");
                if (!stPType.equalsIgnoreCase("")) {
                    stSelected = m_hshShownItems.get(m_strTypeShowFields1 + "_" + stPType);
                    if (stSelected != null)
                        showViewItemsonSelection(stSelected);

                    // Postpaid connections additionally show the billing address type and, below,
                    // the tariff plan.
                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        showViewItemsonSelection("billing_address_type");
                    }

                }

                if (bundle.containsKey("prev_optr")) {
                    setValue("donar_optr_id", bundle.getString("prev_optr"));

                }
                if (bundle.containsKey("donor_circle")) {

                    setValue("donar_circle_id", bundle.getString("donor_circle"));

                }


                if (bundle.containsKey("upc_code")) {
                    setValue("upc_code", bundle.getString("upc_code"));
                }

                if (bundle.containsKey("upc_date")) {


                    setValue("upc_date", bundle.getString("upc_date"));
                }


                if (bundle.containsKey("Operator_code")) {

                    m_strOperator_code = bundle.getString("Operator_code");

                }

                if (bundle.containsKey("Donar_code")) {

                    m_strDonar_code = bundle.getString("Donar_code");
                }

                if (bundle.containsKey("Device_serailNo")) {

                    m_strSerialNumber = bundle.getString("Device_serailNo");
                }


                if (bundle.containsKey("Mobile_No")) {

                    setValue("gsm_number", bundle.getString("Mobile_No"));
                }
                if (bundle.containsKey("Name")) {

                    setValue("first_name", bundle.getString("Name"));
                }

                if (bundle.containsKey("Last_Name")) {

                    setValue("last_name", bundle.getString("Last_Name"));
                }


                if (m_strType.equalsIgnoreCase("POSTPAID")) {

                    showViewItemsonSelection("tariff_plan");
                }
                changeEmailPatter();

                // The bank and cheque fields are hidden, together with the header of the group
                // that holds bank_ifsc_code.
                hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                String group_name = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                if (group_name != null)
                    hideHeader(group_name);
                // store the maximum and minimum lengths of POA and POI details
                m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
                m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");
                m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
                m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");

                getValue("donor_circle").equalsIgnoreCase("");

                String stConnectionType = bundle.getString("CAF_TYPE");
                // The DSA and Retailer fields appear only in case 1, and only for the matching
                // UserFlag value; DSA also needs a dealer CAF type.
                if (m_nCase == 1) {

                    if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (stConnectionType.equalsIgnoreCase("MNP Dealer CAF") || stConnectionType.equalsIgnoreCase("Dealer CAF"))) {
                        showViewItemsonSelection("DSA");
                    }
                }

                if (m_nCase == 1) {

                    if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                        showViewItemsonSelection("Retailer");
                    }
                }

                // Any edit to the existing-connection count discards the collected connection
                // list.
                View objView = m_ScrollView.findViewWithTag("existing_number_count");
                if (objView != null) {
                    if (objView instanceof EditText) {
                        ((EditText) objView).addTextChangedListener(new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                                if (m_LstConnections != null)
                                    m_LstConnections.clear();
                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }
                        });

                    }
                }

                // The PAN/GIR/UID field accepts letters and digits only.
                ChangePANFilter("pan_gir_uid", "^[A-Za-z0-9]+$");
            } else if (m_nFrom == 2 || m_nFrom == 3 || m_nFrom == 6) {


                if (m_nFrom == 2)
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from saved forms", "");
                else if (m_nFrom == 3)
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Reprocessed forms", "");
                else
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
                m_bPropertyField = true;
                m_bPropertyField1 = true;
                bCheckPassportExpired = true;
                m_strSimNumber = extras1.getString("SIMNUMBER");
                // The form's folder, read below, is where a save writes it back.
                m_strJOB_ID = m_strSimNumber;
                NewFileUtils objFileUtils = new NewFileUtils();
                File target = new File(objFileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                File dataFile = new File(target, "Data.xml");
                // Saved, reprocessed and failed forms are rebuilt from Data.xml in the folder
                // named by SIMNUMBER. That file supplies the design key, template key, product id,
                // connection type and required-field flags.
                if (dataFile.exists()) {
                    m_hshValues = ParseXml(dataFile);
                    m_strDesignKey = m_hshValues.get("DesignKey");
                    m_strTemplateKey = m_hshValues.get("TemplateKey");
                    m_strProductId = m_hshValues.get("ProductId");
                    m_strConnectionType = m_hshValues.get("ConnectionType");
                    m_hshFieldReqired = ParseRequired(dataFile);
                    // The template structure is registered on first use so the field lookups by
                    // m_strTemplateKey below can find it.
                    if (TemplateManager.getTempalteStructure(m_strTemplateKey) == null)
                        TemplateManager.putProductIndexTemplate(m_strTemplateKey);
                    TemplateKeyDetails();
                } else if (m_nFrom != 6) {
                    Toast.makeText(getApplicationContext(), "File Corrupted", Toast.LENGTH_LONG).show();
                    setResult(RESULT_FIRST_USER);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (!m_unique_multiple_value) {
                    m_bPropertyField = false;
                } else {
                    m_bPropertyField1 = false;

                }


                // Only reprocessed forms read their stored CAF version.
                if (m_nFrom == 3)
                    m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);
                createForm();
                FillDataforDrafts();
                setPropValuestoDefault();
                setActionItemsDefault();


                setLGAValuesasDefault();
                // m_hshValues changes role here: after the draft values are filled in, it is
                // reused as the stored-image map (type "1"), keyed by field name.
                m_hshValues.clear();
                List<String> data, data_scanner;
                data = TemplateManager.getCameraFields(m_strTemplateKey);
                int nSize = data.size();

                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "1");
                Set<String> set = m_hshValues.keySet();
                Iterator<String> itr = set.iterator();
                m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);

                for (int i = 0; i < nSize; i++) {
                    try {
                        String stKey = data.get(i);
                        String stValue = m_hshValues.get(stKey);
                        // A failure is caught per field, so it does not stop the rest. A field
                        // with no stored image, or the literal text "null" stored for it, is
                        // shown as empty.
                        if (stValue == null || stValue.equalsIgnoreCase("null"))
                            stValue = "";
                        createImageHeader(stKey);
                        createImageView(stKey, stValue);
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }
                }

                data_scanner = TemplateManager.getScannerFields(m_strTemplateKey);
                nSize = data_scanner.size();
                // Unlike the camera loop, this loop has no per-field catch, and missing values are
                // passed through unchanged; createImageView shows a null one as empty.
                for (int i = 0; i < nSize; i++) {
                    String stKey = data_scanner.get(i);

                    String stValue = m_hshValues.get(stKey);
                    createImageHeader(stKey);
                    createImageView(stKey, stValue);
                }

                List<String> dataFP;
                dataFP = TemplateManager.getBiometricFields(m_strTemplateKey);
                nSize = dataFP.size();
                if (nSize > 0)
                    createImageHeader("FingerPrints");
                m_hshValues.clear();
                // fingerprint images are stored with type "2"
                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "2");
                for (int i = 0; i < nSize; i++) {
                    String stKey = dataFP.get(i);
                    m_lstFPImages.add(stKey);
                    String stValue;
                    if (m_hshValues.containsKey(stKey)) {
                        stValue = m_hshValues.get(stKey);
                        if (stValue.equalsIgnoreCase("null"))
                            stValue = "";
                    } else
                        stValue = "";


                    // Each fingerprint field gets the int 1 under its own key in the default
                    // preferences. commit() writes synchronously before the view is built.
                    SharedPreferences.Editor Fperfs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    Fperfs.putInt(stKey, 1);
                    Fperfs.commit();
                    createFingerPrintImageView(stKey, stValue);
                }

                List<String> mDataSign = TemplateManager.getSignatureFields(m_strTemplateKey);
                nSize = mDataSign.size();
                // The type "1" image map is loaded again, because m_hshValues was replaced by the
                // fingerprint map above.
                m_hshValues = m_dbHandler.getImages1(m_strSimNumber, "1");
                if (nSize > 0)
                    createImageHeader("Signature Capture");

                for (int i = 0; i < nSize; i++) {
                    String stKey = mDataSign.get(i);
                    String stValue = m_hshValues.get(stKey);
                    if (stValue == null)
                        stValue = "";
                    SharedPreferences.Editor Fperfs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    Fperfs.putInt(stKey, 1);
                    Fperfs.commit();
                    createSignatureCapture(stKey, stValue);

                }

                String fieldName = TemplateManager.getPropertyField("TypeOfUser", m_strTemplateKey);

                // The property field for "TypeOfUser" is locked, and its current text decides how
                // the saved form is laid out. AutoCompleteTextView is a subclass of EditText, so
                // the first branch also takes it.
                View objView = m_ScrollView.findViewWithTag(fieldName);
                if (objView instanceof EditText) {
                    ((EditText) objView).setEnabled(false);
                    m_strActionItem = ((EditText) objView).getText().toString();
                    CreateAsSavedForm(m_strActionItem);
                } else if (objView instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) objView).setEnabled(false);
                    m_strActionItem = ((EditText) objView).getText().toString();
                    CreateAsSavedForm(m_strActionItem);
                }


            } else if (m_nFrom == 4) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CAF", "opened Caf from Rejection list", "");
                m_bPropertyField = true;
                m_strSimNumber = extras1.getString("SIMNUMBER");
                m_strTemplateKey = extras1.getString("TemplateKey");
                m_strProductId = extras1.getString("ProductId");
                m_strConnectionType = extras1.getString("ProductName");
                String cafversion = extras1.getString("cafversion");

                // The rejection-list form is fetched only when not offline. The body is a
                // one-element JSON array whose reqInput.inJson carries the SIM number as ukey and
                // the CAF version. It is encrypted by CRSAuthenticate and then sent form-encoded
                // as "data=<value>". If building the body throws, data1 is whatever was reached
                // before the failure.
                if (!m_bOffline) {

                    JSONArray msg = new JSONArray();
                    JSONObject data = new JSONObject();
                    JSONObject jsonObj = new JSONObject();
                    JSONObject inJSON = new JSONObject();
                    JSONObject repInput = new JSONObject();
                    String data1 = null;
                    try {
                        data.put("name", "");
                        data.put("url", "51624");
                        data.put("UIID", "1234");
                        data.put("orgID", "");
                        data.put("input", "");

                        inJSON.put("ukey", m_strSimNumber);
                        inJSON.put("cafversion", cafversion);
                        repInput.put("inJson", inJSON);
                        data.put("reqInput", repInput);

                        data.put("response", "");
                        data.put("eletype", "");

                        msg.put(data);
                        data1 = msg.toString();
                        CRSAuthenticate objCRS = new CRSAuthenticate();
                        data1 = objCRS.Encrypt(data1);
                        data1 = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(data1, "UTF-8");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a network the request is not queued at all; only a toast is shown,
                    // and the form stays as created so far.
                    if (NetWorkStatus.getNetWorkStatus())
                        setupTask(new String[]{"11", m_strURL, data1});
                    else
                        Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                }

            }

            // The eKYC extras are read again here so that forms from every source apply the agent
            // entries ("field|value").
            if ((m_strEKYC != null) && (m_strEKYC.equalsIgnoreCase("true"))) {

                m_AgentBitmap = (Bitmap) getIntent().getParcelableExtra("AgentBitmap");
                m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");

                m_SubscriberBitmap = (Bitmap) getIntent().getParcelableExtra("SubscriberBitmap");
                m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");

                if ((m_LstAgent != null) && m_LstAgent.size() > 0) {

                    for (String data : m_LstAgent) {

                        String[] adhar_data = data.split("\\|");
                        if (adhar_data != null && adhar_data.length == 2) {

                            setValueAadhar(adhar_data[0], adhar_data[1]);
                        }
                    }
                }
                // make me_f_h_name mandatory when f_h_name is empty, otherwise copy its value

                String agent_name = getValue("f_h_name");

                if (agent_name.equalsIgnoreCase("")) {

                    MakeDataFieldsMandatory("me_f_h_name");
                } else {
                    setValueEnabled("me_f_h_name", agent_name);
                }

                // The photos are shown only when the bitmaps were passed; any failure setting them
                // is ignored.
                if (m_AgentBitmap != null) {


                    try {
                        m_strImageField = "AGENT PHOTO";
                        m_objAgentphoto.setImageBitmap(m_AgentBitmap);
                        m_bagentAuthentication = true;

                    } catch (Exception e) {
                    }


                }


                if (m_SubscriberBitmap != null) {


                    try {
                        m_strImageField = "SUBSCRIBER_PHOTO";
                        m_objSubphoto.setImageBitmap(m_SubscriberBitmap);

                    } catch (Exception e) {
                    }


                }


                // If eKYC left the father/husband name blank, it becomes editable, takes letters
                // and spaces only, and is required. A blank email is likewise opened up and
                // required.
                if (getValue("f_h_name").trim().equalsIgnoreCase("")) {
                    setEnabledField("f_h_name");
                    Change_Field_Filter("f_h_name", "^[a-zA-Z\\s]*$");
                    MakeDataFieldsMandatory("f_h_name");
                }
                if (getValue("email").trim().equalsIgnoreCase("")) {
                    setEnabledField("email");
                    MakeDataFieldsMandatory("email");
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            // The log records the message and the line of the top stack frame.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate", "Exception occurred in oncreate", "Exception: " + e.toString());
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform : Oncreate", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());

        }

        // The stored MAC address defaults to "" when none is saved.
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor mEditor = sharedPref.edit();
            m_strMacAddress = sharedPref.getString("MacAddress", "");

            mGP = (GlobalPool) getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on the steps run even when the main setup block above failed.
        putkeyListener("cust_mobile_no");
        putkeyListener("alt_mobile_no");

        hideView("check_email_address_same-bill_email");
        MakeDataFieldsOptional("alt_mobile_no");

        // The "Annually" billing option is kept only for the "BB Over WiFi" service type.
        if (!m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

            Remove_item_from_list("bill_frequency", "Annually");
        }
        // Wings sets pre-type NONE and monthly billing, shows its nominee, referral and tariff
        // fields, and loads the Wings tariff plan codes.
        if (m_str_servicetype.equalsIgnoreCase("Wings")) {

            setValue("cust_pre_type", "NONE");
            setValue("bill_frequency", "Monthly");


            showViewItemsonSelection("nominee_type-nominee_value-sel_mob_no-EMP_REFERAL-WINGS_TARIFF_PLAN");

            load_Wings_tariff_Plan_Codes();

            if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {

                showViewItemsonSelection("wl_caf_no");
            }

        } else if (m_str_servicetype.equalsIgnoreCase("PREPAID LL")) {

            setValue("cust_pre_type", "PREPAID");

        } else if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

            setValue("cust_pre_type", "NONE");
        }
        // Wings also fixes the payment to cash with amount "1297". UserFlag "6" uses setValue for
        // the payment type; all others use setValueEnabled.
        if (m_str_servicetype.equalsIgnoreCase("Wings")) {

            showViewItemsonSelection("payment_type-payment_amt");

            if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("6")) {
                setValue("payment_type", "Cash");
            } else {
                setValueEnabled("payment_type", "Cash");
            }
            setValue("payment_amt", "1297");

        }
        // Prepaid landline hides no payment field but makes the amount optional and removes
        // "Online" from the payment types, leaving cash as the default.
        if (m_str_servicetype.equalsIgnoreCase("PREPAID LL")) {

            showViewItemsonSelection("payment_type-payment_amt");
            MakeDataFieldsOptional("payment_amt");
            Remove_item_from_list("payment_type", "Online");
            setValueEnabled("payment_type", "Cash");
        }

        // The state list is loaded last, after every service-type rule above.
        loadFMSStates();

    }

    /**
     * Sends the CAF number with the user flag to the job status service under code "24". A JSON
     * error is only printed, and no request is sent.
     */
    private void Validate_Wings_Caf_No(String strCafNo) {
        try {

            JSONObject m_jsonobj = new JSONObject();
            m_jsonobj.put("wl_caf_no", strCafNo);
            m_jsonobj.put("job_user", m_appSettings.getAppSetting("UserFlag"));

            setupTask(new String[]{"24",  m_strURL + "/bsnl/Wings/wingsJobStatus", m_jsonobj.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * FieldName must be both a view tag inside m_ScrollView and a key of m_hshComFieldsData. The
     * options are copied into a new list, so the stored map keeps strItem.
     */
    public void Remove_item_from_list(String FieldName, String strItem)
    {
        AutoCompleteTextView av = (AutoCompleteTextView)m_ScrollView.findViewWithTag(FieldName);
        LinkedHashMap<String,String> Lstdata =  m_hshComFieldsData.get(FieldName);

        List<String> keys = new ArrayList<String>(Lstdata.keySet());
        if(keys.contains(strItem))
            keys.remove(strItem);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_item,keys);
        av.setText("");
        // A threshold of 100 characters keeps typing from opening suggestions, so the list opens
        // only through the click listener below.
        av.setThreshold(100);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);


    }
    /**
     * Rebuilds the list on every call. The list is empty when no RD service is installed. It holds
     * one entry per matching activity, so a package may appear more than once.
     */
    public void LoadRDServices(){
        m_LstRDServices = new ArrayList<String>();
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> infoList = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infoList) {
            String strServiceName = info.activityInfo.packageName;
            m_LstRDServices.add(strServiceName);

        }
    }
    /**
     * Any exception from the lookup goes to CaughtException instead of propagating.
     */
    public void LoadFingerPrintScanner(String strTag){
        try {
            checkRDServiceAvailable(strTag);
        } catch (Exception ex) {
            CaughtException(ex);
        }

    }
    /**
     * Runtime permission requests exist only from API 23 on. Earlier versions get the permission
     * at install time.
     */
    public void check_Camera_Permissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 identifies this request when the result comes back.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
            }
        }
    }
    /**
     * Returns without opening anything when no device is set or USB permission has not been
     * granted. Only interface 0 is used.
     */
    private void Connect2Reader() {

        if (this.usb_Dev == null) {
            return;
        }

        UsbInterface usbIf = this.usb_Dev.getInterface(0);
        if (!this.manager.hasPermission(this.usb_Dev)) {
            return;
        }
        this.usbConn = this.manager.openDevice(this.usb_Dev);

        if (this.usbConn.getFileDescriptor() == -1) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Fails to open DeviceConnection");
        } else {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Opened DeviceConnection " + Integer.toString(this.usbConn.getFileDescriptor()));
        }

        // The result of the release is only logged and does not block the claim. Claiming with
        // force set to true detaches any kernel driver bound to the interface.
        if (this.usbConn.releaseInterface(usbIf)) {
            Log.d("USB", "Released OK");
        } else {
            Log.d("USB", "Released fails");
        }

        if (this.usbConn.claimInterface(usbIf, true)) {
            Log.d("USB", "Claim OK");
        } else {
            Log.d("USB", "Claim fails");
        }

    }

    /**
     * Returns true only when FP_ConnectCaptureDriver reports 0. Any other result, a missing
     * connection or an exception leaves FM220_Connect_Status at -1.
     */
    private boolean InitFM220() {
        boolean ret = false;
        try {
            if (this.usbConn == null) {
                FM220_Connect_Status = -1;
                return ret;
            }

            // A descriptor of -1 means the connection is not open, so the reader is connected
            // again before the driver is attached.
            if (this.usbConn.getFileDescriptor() == -1) {
                Connect2Reader();
                FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
                if (FM220_Connect_Status == 0) {
                    ret = true;
                } else {
                    FM220_Connect_Status = -1;
                }
            } else {
                FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
                if (FM220_Connect_Status == 0) {
                    ret = true;
                } else {
                    FM220_Connect_Status = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Device connect Error", Toast.LENGTH_LONG).show();
            FM220_Connect_Status = -1;


        }
        return ret;
    }

    /**
     * The connection is closed before the driver is detached. The driver is detached only if it
     * was attached with status 0. The status is then reset to -1, so a second call does not detach
     * it again.
     */
    private void unInitFM220() {
        if (this.usbConn != null) {
            this.usbConn.close();
        }
        if (FM220_Connect_Status == 0) {
            tstlib.FP_DisconnectCaptureDriver();
        }
        FM220_Connect_Status = -1;
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch, so m_chk1 ends up checked only
     * through OK and unchecked through Cancel.
     */
    public void Show_Agent_Declaration() {

        final Dialog builder = new Dialog(this);
        builder.setCancelable(false);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.agent_declare, null, false);
        builder.setCanceledOnTouchOutside(false);

        builder.setContentView(migrate);

        TextView txt_title = (TextView) builder.findViewById(R.id.title);
        txt_title.setTypeface(m_TypeaFace_Bold);
        TextView txt_1 = (TextView) builder.findViewById(R.id.txt_1);
        txt_1.setTypeface(m_TypeaFace_Light);
        TextView txt_2 = (TextView) builder.findViewById(R.id.txt_2);
        txt_2.setTypeface(m_TypeaFace_Light);
        txt_2.setVisibility(View.GONE);

        RippleView btn_ok = (RippleView) builder.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(true);
                builder.dismiss();


            }
        });
        // set Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(false);
                builder.dismiss();

            }
        });


        builder.show();

    }

    /**
     * Back closes this dialog but a touch outside does not. Print dismisses it after printReceipt
     * returns, whatever the print outcome.
     */
    public void Show_Summay_Dialog_Latest() {
        final Dialog builder = new Dialog(this);
        builder.setCancelable(true);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.summary, null, false);
        builder.setCanceledOnTouchOutside(false);
        builder.setContentView(migrate);
        LinearLayout ll_data = (LinearLayout) builder.findViewById(R.id.ll_data);

        // A HashMap holds one value per key, so the repeated POA labels and the franchisee address
        // carry a "1" suffix to stay apart from the POI and customer rows. The list below sets the
        // display order, since this map keeps none.
        HashMap<String, String> hsh = new HashMap<String, String>();
        hsh.put("Date of Application", m_strDate_Time);
        hsh.put("Receipt no", m_strReceipt_No);
        hsh.put("Franchisee Name", m_appSettings.getAppSetting("FranchiseeName"));
        hsh.put("Pos Code", m_StrfmsFranchiseeCode);
        hsh.put("Address1", m_appSettings.getAppSetting("FrachiseeAddress"));
        hsh.put("Connection applied", m_str_servicetype);
        hsh.put("CAF serial no", m_strCaF_No);
        // m_nCase 0 shows first_name only; other cases add the last name after a space.
        if (m_nCase == 0)
            hsh.put("Name", getValue("first_name"));

        else
            hsh.put("Name", (getValue("first_name") + " " + getValue("cust_last_name")));

        hsh.put("Gender", getValue("gender"));
        hsh.put("Date of Birth", getValue("dob"));
        hsh.put("Type of POI", getValue("poi_type"));
        hsh.put("Issuing authority", getValue("poi_issuing_auth"));
        hsh.put("Date of issue", getValue("poi_issue_date"));
        hsh.put("Serial number", getValue("poi_number"));

        hsh.put("Type of POA", getValue("poa_type"));
        hsh.put("Issuing authority1", getValue("poa_issuing_auth"));
        hsh.put("Date of issue1", getValue("poa_issue_date"));
        hsh.put("Serial number1", getValue("poa_number"));
        String strValue="";
        // Build the customer address as house number, then village, city, state and district. Each
        // non-blank part is appended with a leading comma. For example, "12", "Rampur", blank,
        // "UP", blank gives "12,Rampur,UP". A blank house number gives ",Rampur,UP".
        strValue = getValue("inst_addr_hno");
        if (strValue.trim().equalsIgnoreCase(""))
        {
        strValue="";
        }
        String strVillage= getValue("inst_addr_vill");
        if(!strVillage.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strVillage;

        }

        String strCity= getValue("inst_addr_city");
        if(!strCity.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strCity;
        }

        String strState= getValue("inst_addr_state");
        if(!strState.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strState;

        }

        String strdistrict= getValue("inst_addr_district");
        if(!strdistrict.trim().equalsIgnoreCase(""))
        {
            strValue=strValue +","+strdistrict;
        }

        hsh.put("Address", strValue);
        hsh.put("Service Type", m_str_servicetype);


        List<String> m_Lst_items = new ArrayList<String>();

        m_Lst_items.add("Date of Application");
        m_Lst_items.add("Receipt no");
        m_Lst_items.add("Franchisee Name");
        m_Lst_items.add("Address1");
        m_Lst_items.add("Pos Code");
        m_Lst_items.add("Connection applied");
        m_Lst_items.add("CAF serial no");
        m_Lst_items.add("Name");
        m_Lst_items.add("Gender");
        m_Lst_items.add("Date of Birth");
        m_Lst_items.add("Type of POI");
        m_Lst_items.add("Issuing authority");
        m_Lst_items.add("Date of issue");
        m_Lst_items.add("Serial number");
        m_Lst_items.add("Type of POA");
        m_Lst_items.add("Issuing authority1");
        m_Lst_items.add("Date of issue1");
        m_Lst_items.add("Serial number1");
        m_Lst_items.add("Address");
        m_Lst_items.add("Service Type");
        LoadData_latest(hsh, ll_data, m_Lst_items);

        // Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        // Print Button
        final RippleView btn_Print = (RippleView) builder.findViewById(R.id.btn_receipt_print);
        btn_Print.setTypeface(m_TypeaFace_Light);
        btn_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Label fixes below are tied to positions in the list from Show_Summay_Dialog_Latest, not to
     * key names. Index 3 is "Address1" and is shown as "Address"; indexes 15 to 17 are the POA
     * keys ending in "1". Adding or moving an entry before index 18 shifts every fixed label onto
     * the wrong row.
     */
    public void LoadData_latest(HashMap<String, String> hshData, LinearLayout Layout, List<String> lstfields) {
        int iCount = lstfields.size();
        for (int count = 0; count < iCount; count++) {
            try {
                LayoutInflater layoutInflate = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View inflateLayout = layoutInflate.inflate(R.layout.enroll_row_fms, null, true);
                TextView txt_Field = (TextView) inflateLayout.findViewById(R.id.textView1);
                TextView txt_divide = (TextView) inflateLayout.findViewById(R.id.textView2);
                TextView txtValue = (TextView) inflateLayout.findViewById(R.id.textView3);


                txt_Field.setText(lstfields.get(count));
                // Rows whose keys carry a suffix to stay unique get their display label here
                if(count==3||count==15||count==16||count==17)
                {
                    if(count==3)
                    {
                        txt_Field.setText("Address");
                    }
                    else  if(count==15)
                    {
                        txt_Field.setText("Issuing authority");
                    }
                    else  if(count==16)
                    {
                        txt_Field.setText("Date of issue");
                    }
                    else
                    {
                        txt_Field.setText("Serial number");
                    }

                }
                txtValue.setText(hshData.get(lstfields.get(count)));

                txt_Field.setTypeface(m_TypeaFace_Bold);
                txt_divide.setTypeface(m_TypeaFace_Bold);
                txtValue.setTypeface(m_TypeaFace_Bold);



                Layout.addView(inflateLayout);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Opens the Bluetooth printer at strAdress, builds the plain-text acknowledgement and sends it
     * as one byte block. An exception anywhere, including while opening the connection, returns
     * false.
     */
    public boolean GenerateReceipt_Latest(String strAdress ) {
        try {

            // Both printer helpers are created together on first use and reused afterwards. Only
            // the connection is opened again on every call.
            if (m_calOnPrinter == null) {
                m_calOnPrinter = new CalonThermalPrinter();
                m_bluetoohPrinter = new Bluetooth_ThermalAPI();
            }

            m_calOnPrinter.openBT(strAdress);
            String strName = "";
            if (m_nCase == 0)
                strName = getValue("first_name");
            else
                strName = (getValue("first_name") + " " + getValue("cust_last_name"));

            String strValue="";
            strValue = getValue("inst_addr_hno");
            if (strValue.trim().equalsIgnoreCase(""))
            {
                strValue="";
            }
            String strVillage= getValue("inst_addr_vill");
            if(!strVillage.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strVillage;

            }

            String strCity= getValue("inst_addr_city");
            if(!strCity.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strCity;
            }

            String strState= getValue("inst_addr_state");
            if(!strState.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strState;

            }

            String strdistrict= getValue("inst_addr_district");
            if(!strdistrict.trim().equalsIgnoreCase(""))
            {
                strValue=strValue +","+strdistrict;
            }

            String strReceipt = "";
            strReceipt += "Acknowledgement Receipt";

            strReceipt += "\n\n";
            strReceipt += "\n" + "Date of Application:" + m_strDate_Time;
            strReceipt += "\n" + "Receipt no:" + m_strReceipt_No;
            strReceipt += "\n" + "Franchisee Name:" + m_appSettings.getAppSetting("FranchiseeName");
            // Franchisee address. The customer address further down reuses the same "Address:"
            // label, just as the POI and POA lines share theirs.
            strReceipt += "\n" + "Address:" + m_appSettings.getAppSetting("FrachiseeAddress");
            strReceipt += "\n" + "Connection applied:" + m_str_servicetype;
            strReceipt += "\n" + "CAF serial no:" + m_strCaF_No;
            strReceipt += "\n" + "Pos Code:" + m_StrfmsFranchiseeCode;
            strReceipt += "\n" + "Name:" + strName;
            strReceipt += "\n" + "Gender:" + getValue("gender");
            strReceipt += "\n" + "Date of Birth:" + getValue("dob");
            strReceipt += "\n" + "Type of POI:" + getValue("poi_type");
            strReceipt += "\n" + "Issuing authority:" + getValue("poi_issuing_auth");
            strReceipt += "\n" + "Date of issue:" + getValue("poi_issue_date");
            strReceipt += "\n" + "Serial number:" + getValue("poi_number");

            strReceipt += "\n" + "Type of POA:" + getValue("poa_type");
            strReceipt += "\n" + "Issuing authority:" + getValue("poa_issuing_auth");
            strReceipt += "\n" + "Date of issue:" + getValue("poa_issue_date");
            strReceipt += "\n" + "Serial number:" + getValue("poa_number");
            strReceipt += "\n" + "Address:" + strValue;

            strReceipt += "\n" + "Service Type:" + m_str_servicetype;
            // getBytes uses the platform default charset.
            byte[] bytes = m_bluetoohPrinter.font_Size_32(strReceipt).getBytes();
            return m_calOnPrinter.printData(bytes);

        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }

    }
    /**
     * Row indexes here follow the caller's list order. Highlighting and hidden dividers move if
     * that list is reordered.
     */
    public void LoadData(HashMap<String, String> hshData, LinearLayout Layout, List<String> lstfields) {
        int iCount = lstfields.size();
        for (int count = 0; count < iCount; count++) {
            try {
                LayoutInflater layoutInflate = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View inflateLayout = layoutInflate.inflate(R.layout.enroll_row, null, true);
                TextView txt_Field = (TextView) inflateLayout.findViewById(R.id.textView1);
                TextView txt_divide = (TextView) inflateLayout.findViewById(R.id.textView2);
                TextView txtValue = (TextView) inflateLayout.findViewById(R.id.textView3);


                txt_Field.setText(lstfields.get(count));
                txtValue.setText(hshData.get(lstfields.get(count)));
                // The substring checks are case-sensitive, so a type must contain the tokens
                // exactly as written to take the second branch.
                if(!(m_strTypeShowFields.contains("MNP")||m_strTypeShowFields.contains("PREPAID_TO")||m_strTypeShowFields.contains("POSTPAID_TO")||m_strTypeShowFields.contains("SIM REPLACEMENT")))
                {
                    // Outside the MNP, port and SIM replacement types, rows 8 and 10 and the UIDAI
                    // row are coloured orange. That row is 17 for POSTPAID and 16 otherwise. Rows
                    // 8 and 10 also lose their divider, but the UIDAI row keeps it.
                    int nUIDAI = 17;
                    String strUIDAI = getValue("customer_type");

                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        nUIDAI = 17;
                    } else {
                        nUIDAI = 16;
                    }
                    if (count == 8||count == 10 || count == nUIDAI) {
                        txt_Field.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                        if (count != nUIDAI) {
                            txt_divide.setVisibility(View.GONE);
                        }

                    }

                }
                else
                {
                    String strUIDAI = getValue("customer_type");
                    // For MNP, port and SIM replacement types, row 8 and the UIDAI row (15 for
                    // POSTPAID, 14 otherwise) are coloured orange. Only row 8 loses its divider.
                    // These indexes assume the caller's list order for that type.
                    int nUIDAI=14;
                    if(m_strType.equalsIgnoreCase("POSTPAID"))
                    {
                        nUIDAI=15;
                    }
                    else
                    {
                        nUIDAI=14;
                    }
                    if (count==8||count==nUIDAI )
                    {
                        txt_Field.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }
                    if (count==8  )
                    {
                        txt_divide.setVisibility(View.GONE);
                    }
                }

                txt_Field.setTypeface(m_TypeaFace_Bold);
                txt_divide.setTypeface(m_TypeaFace_Bold);
                txtValue.setTypeface(m_TypeaFace_Bold);


                Layout.addView(inflateLayout);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Same flow as the agent declaration, applied to m_chk2. The second line's text is replaced
     * and the third line is hidden.
     */
    public void Show_Subscriber_Declaration() {

        final Dialog builder = new Dialog(this);
        builder.setCancelable(false);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View migrate = inflater.inflate(R.layout.sub_declare, null, false);
        builder.setCanceledOnTouchOutside(false);

        builder.setContentView(migrate);
        TextView txt_title = (TextView) builder.findViewById(R.id.title);
        txt_title.setTypeface(m_TypeaFace_Bold);
        TextView txt_1 = (TextView) builder.findViewById(R.id.txt_1);
        txt_1.setTypeface(m_TypeaFace_Light);
        TextView txt_2 = (TextView) builder.findViewById(R.id.txt_2);
        txt_2.setTypeface(m_TypeaFace_Light);
        txt_2.setText("b) My biometric authentication can be treated as my signature");

        TextView txt_3 = (TextView) builder.findViewById(R.id.txt_3);
        txt_3.setTypeface(m_TypeaFace_Light);
        txt_3.setVisibility(View.GONE);

        RippleView btn_ok = (RippleView) builder.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk2.setChecked(true);
                builder.dismiss();


            }
        });
        // Cancel Button
        final RippleView btn_cancel = (RippleView) builder.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk2.setChecked(false);
                builder.dismiss();

            }
        });


        builder.show();

    }
    /**
     * Only a visible EditText tagged "email" is changed. The empty filter array drops every input
     * filter, including any length limit, before the email keyboard type is set.
     */
    public void changeEmailPatter() {

        View et = m_ScrollView.findViewWithTag("email");
        if (et != null) {
            if (et.getVisibility() == View.VISIBLE) {
                if (et instanceof EditText) {
                    EditText edt = (EditText) et;
                    InputFilter[] filterArray = new InputFilter[0];
                    edt.setFilters(filterArray);
                    edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);




                }


            }

        }
    }
    /**
     * Requests plans for planType using the current connection type and circle settings.
     */
    public void GetPlans(String planType)
    {
        try
        {

            JSONObject m_jsondata = new JSONObject();
            LinkedHashMap<String, String> ConnectionTypeData = m_hshComFieldsData.get("connection_type");
            // An empty m_strType falls back to the PREPAID connection type code.
            if (!m_strType.equalsIgnoreCase("")) {
                m_jsondata.put("connection_type", ConnectionTypeData.get(m_strType));

            } else {
                m_jsondata.put("connection_type", ConnectionTypeData.get("PREPAID"));
            }
            m_jsondata.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
            m_jsondata.put("TYPE_OF_CAF",planType);
            m_jsondata.put("DB_LINK",m_appSettings.getAppSetting("DBLink"));
            m_jsondata.put("BO_DBLink",m_appSettings.getAppSetting("BODbLink"));
            m_jsondata.put("CIRCLE_SHORT_CODE",m_appSettings.getAppSetting("CircleShortCode"));
            m_jsondata.put("MAPPING_CODE",m_appSettings.getAppSetting("MappingCode"));
            m_jsondata.put("SSA_CODE",m_appSettings.getAppSetting("SSACode"));
            m_jsondata.put("SALES_CHANNEL_ID",m_appSettings.getAppSetting("SalesChannelID"));
            m_jsondata.put("SSA_NAME",m_appSettings.getAppSetting("SSAName"));
            m_jsondata.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            m_jsondata.put("USER_FLAG",m_appSettings.getAppSetting("UserFlag"));
            m_jsondata.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            m_jsondata.put("SOURCE","M");
            // For UserFlag "6" the CSC code is the mapping code; for every other flag it is the
            // user code.
            if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("6"))
            {
                m_jsondata.put("CSC_CODE",m_appSettings.getAppSetting("MappingCode"));
            }
            else
            {
                m_jsondata.put("CSC_CODE",m_appSettings.getAppSetting("UserCode"));
            }
            // The URL is written to the audit log before the request starts.
            String[] taskparams = {"12", m_strURL + "/bsnl/OnboardIntegrationService/getPlans", m_jsondata.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "GetPlans", "GetPendingCAFS", "URL : " + taskparams[1]);
            setupTask(taskparams);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void Check_Session() {
        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("UserId", m_appSettings.getAppSetting("UserId"));
            ojReq.put("UP_Auth_Key", m_appSettings.getAppSetting("UP_Auth_Key"));
            String strURL_CT = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/ExtSessionCheck";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + strURL_CT);
            String[] sTemplate = {"29", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_DSA_List() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("CSC_CODE", m_appSettings.getAppSetting("UserCode"));
            String strURL_GTI = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/FetchCSCDealers";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + strURL_GTI);
            String[] sTemplate = {"30", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_West_Combo_Fields() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SOURCE", "M");
            ojReq.put("USER_CODE", m_appSettings.getAppSetting("UserId"));
            ojReq.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/getWestZoneBillingData";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"51", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_Retailers() {

        try {
            JSONObject ojReq = new JSONObject();

            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("SOURCE", "M");
            ojReq.put("LOGIN_SS_CODE", m_appSettings.getAppSetting("UserCode"));
            ojReq.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SEARCH_KEY", getValue("Retailer"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/searchRetailorOrDSA";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"31", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_TariffPlans() {

        try {
            JSONObject ojReq = new JSONObject();

            ojReq.put("CAF_NO", "CAF002");
            ojReq.put("CAF_TYPE", "M_PRE_EKYC");
            ojReq.put("MOB_NO", "9000000001");
            ojReq.put("CAF_TYPE", "M_PRE_EKYC");
            ojReq.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("SOURCE", "M");
            ojReq.put("SSCODE", m_appSettings.getAppSetting("UserId"));

            String strURL_GTI = m_strURL + "/bsnl/OnboardIntegrationService/getTariffPlans";
            String strReq = ojReq.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + strURL_GTI);
            String[] sTemplate = {"28", strURL_GTI, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_Receipt_No() {

        try {
            JSONObject ojReq = new JSONObject();

            LinkedHashMap<String, String> hshConType = m_hshComFieldsData.get("connection_type");

            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));

            if (!m_strType.equalsIgnoreCase("")) {
                ojReq.put("CONNECTION_TYPE", hshConType.get(m_strType));
            } else {
                ojReq.put("CONNECTION_TYPE", hshConType.get("PREPAID"));
            }

            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("SOURCE", "M");

            String strURL_CT = m_strURL + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + strURL_CT);
            String[] sTemplate = {"22", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Validate_CAF_Number() {

        try {

            JSONObject ojReq = new JSONObject();

            ojReq.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            ojReq.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
            ojReq.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));
            ojReq.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            ojReq.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            ojReq.put("SOURCE", "M");
            ojReq.put("CAF_NO", getValue("caf_no"));

            String strURL_CT = m_strURL + "/bsnl/OnboardIntegrationService/validateCAFNo";
            String strReq = ojReq.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + strURL_CT);
            String[] sTemplate = {"24", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupTabHost() {
        m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
        m_TabHost.setup();
    }

    @SuppressWarnings("deprecation")
    private View createIndicatorView(TabHost tabHost, CharSequence label, Drawable drawable) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View iv_header1 = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        final TextView tv = (TextView) iv_header1.findViewById(R.id.title);

        tv.setTextColor(this.getResources().getColorStateList(R.drawable.tab_text_color));
        tv.setText(label);
        tv.setTypeface(m_TypeaFace_Light);
        final ImageView icon = (ImageView) iv_header1.findViewById(R.id.icon);
        icon.setImageDrawable(drawable);

        return iv_header1;
    }

    public void EKYC_Auth() {

        try {
            JSONObject ojReq = new JSONObject();
            ojReq.put("uid", m_hsh_CusData.get("Aadhar Number"));
            ojReq.put("name", m_hsh_CusData.get("Name"));
            ojReq.put("methodName", "demoAuth");

            String strURL_CT = m_appSettings.getAppSetting("PrimaryUrl") + "/Onboard_eKYC/uidAuthHandler.do?reqData=";
            String strReq = ojReq.toString();
            String[] sTemplate = {"19", strURL_CT, strReq};
            setupTask(sTemplate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Autopopulate_POAInfo(String strValue) {

        String strPOI_No = getValue("poi_number");

        if (!strPOI_No.equalsIgnoreCase("")) {

            if (strValue.equalsIgnoreCase("Passport")) {

                View view = m_ScrollView.findViewWithTag("poa_number");

                if (view != null) {

                    EditText edttxt = (EditText) view;
                    edttxt.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",15));
                    m_hshFieldMaxLength.put("poa_number", 15);
                    m_hshFieldMinLength.put("poa_number", 1);
                    m_hshMinLengthMsg.put("poa_number", "value should not be less than 1");
                }
            }
            setValueEnabled("poa_number", strPOI_No);
        }
    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void setValueEmpty(String strKey, String strValue) {
        try {
            View fieldView = m_ScrollView.findViewWithTag(strKey);

            if (fieldView != null) {
                if (fieldView instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) fieldView;
                    view.setText(strValue);

                } else if (fieldView instanceof EditText) {

                    EditText view = (EditText) fieldView;
                    view.setText(strValue);

                } else if (fieldView instanceof CheckBox) {

                    CheckBox chKBox = (CheckBox) fieldView;

                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (fieldView instanceof TextView) {
                    TextView txt_View = (TextView) fieldView;
                    txt_View.setText(strValue);
                }
                focusListenerInstance.onFocusChange(fieldView, false);
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void setValueEmptyAndEnable(String strKey, String strValue) {
        try {
            View fieldView = m_ScrollView.findViewWithTag(strKey);

            if (fieldView != null) {
                fieldView.setEnabled(true);
                if (fieldView instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) fieldView;
                    view.setText(strValue);
                } else if (fieldView instanceof EditText) {
                    EditText view = (EditText) fieldView;
                    view.setText(strValue);
                } else if (fieldView instanceof CheckBox) {
                    CheckBox chKBox = (CheckBox) fieldView;
                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (fieldView instanceof TextView) {
                    TextView txt_View = (TextView) fieldView;
                    txt_View.setText(strValue);
                }
                focusListenerInstance.onFocusChange(fieldView, false);
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    @SuppressLint("InlinedApi")
    public void setValueEmptyAndEnableforcheckbox(String strKey, String strValue) {
        try {
            View fieldView = m_ScrollView.findViewWithTag(strKey);

            if (fieldView != null) {
                fieldView.setEnabled(true);
                if (fieldView instanceof AutoCompleteTextView) {

                    AutoCompleteTextView view = (AutoCompleteTextView) fieldView;
                    view.setText(strValue);
                } else if (fieldView instanceof EditText) {
                    EditText view = (EditText) fieldView;
                    view.setText(strValue);
                } else if (fieldView instanceof CheckBox) {
                    CheckBox chKBox = (CheckBox) fieldView;
                    if (!strValue.equals("")) {

                        if (strValue.equalsIgnoreCase("true")) {
                            chKBox.setChecked(true);
                        }
                    }
                } else if (fieldView instanceof TextView) {
                    TextView txt_View = (TextView) fieldView;
                    txt_View.setText(strValue);
                }
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }

    }

    public void setEnabled(String strKey) {
        try {

            String[] arrKey = strKey.split("-");

            for (String strScreenID : arrKey) {

                View fieldView = m_ScrollView.findViewWithTag(strScreenID);

                if (fieldView != null) {


                    if (fieldView instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) fieldView).setEnabled(true);
                    } else if (fieldView instanceof EditText) {
                        ((EditText) fieldView).setEnabled(true);
                    } else if (fieldView instanceof CheckBox) {
                        CheckBox chKBox = (CheckBox) fieldView;
                        chKBox.setChecked(false);
                    } else if (fieldView instanceof TextView) {
                        ((TextView) fieldView).setEnabled(true);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Exception in getValue", ex.getMessage());
        }
    }

    private void createImageHeader(final String strName) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 0;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout secondLayout = new LinearLayout(getApplicationContext());
        secondLayout.setPadding(15, 5, 0, 5);
        secondLayout.setLayoutParams(default_layoutParams);
        secondLayout.setBackgroundColor(Color.LTGRAY);
        m_ScrollView1.addView(secondLayout);

        final ImageView iv_header1 = new ImageView(getApplicationContext());
        iv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        iv_header1.setImageResource(R.drawable.right_arrow);

        iv_header1.setPadding(0, 5, 0, 0);

        secondLayout.addView(iv_header1);

        TextView tv_header1 = new TextView(getApplicationContext());
        tv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(15, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        secondLayout.addView(tv_header1);

        // Toggles the section tagged with strName and swaps the arrow icon
        secondLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                View vGrid = m_ScrollView1.findViewWithTag(strName);

                if (vGrid != null) {

                    if (vGrid.getVisibility() == View.VISIBLE) {

                        vGrid.setVisibility(View.GONE);
                        iv_header1.setImageResource(R.drawable.right_arrow);
                        iv_header1.setPadding(0, 5, 0, 0);

                    } else {
                        vGrid.setVisibility(View.VISIBLE);
                        iv_header1.setImageResource(R.drawable.down_arrow);
                        iv_header1.setPadding(0, 5, 0, 0);
                    }
                }
            }
        });
    }

    private void createDataHeader(String strName) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 10;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout mainLayout = new LinearLayout(getApplicationContext());
        mainLayout.setPadding(15, 5, 0, 5);
        mainLayout.setLayoutParams(default_layoutParams);
        mainLayout.setBackgroundColor(Color.LTGRAY);
        mainLayout.setTag(strName);
        m_ScrollView.addView(mainLayout, layoutParams);

        ImageView iv_header1 = new ImageView(getApplicationContext());

        LinearLayout.LayoutParams layoutParamsIcon = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iv_header1.setImageResource(R.drawable.down_arrow);
        iv_header1.setPadding(0, 5, 0, 0);
        layoutParamsIcon.gravity = Gravity.CENTER;
        iv_header1.setLayoutParams(layoutParamsIcon);
        mainLayout.addView(iv_header1);

        TextView tv_header1 = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParamsHeader1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(15, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        layoutParamsIcon.gravity = Gravity.CENTER;
        tv_header1.setLayoutParams(layoutParamsHeader1);
        mainLayout.addView(tv_header1);
    }

    private void createSubHeader(String strName, String strID) {

        LinearLayout.LayoutParams default_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        default_layoutParams.leftMargin = 0;
        default_layoutParams.topMargin = 0;
        default_layoutParams.bottomMargin = 10;
        default_layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        default_layoutParams.height =  LinearLayout.LayoutParams.WRAP_CONTENT;

        LinearLayout secondLayout = new LinearLayout(getApplicationContext());
        secondLayout.setTag("label"+strID);
        secondLayout.setPadding(10, 5, 0, 5);
        secondLayout.setLayoutParams(default_layoutParams);
        secondLayout.setBackgroundColor(Color.WHITE);
        m_ScrollView.addView(secondLayout);

        TextView tv_header1 = new TextView(getApplicationContext());
        tv_header1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_header1.setText(strName);
        tv_header1.setTextColor(Color.BLACK);
        tv_header1.setPadding(10, 0, 0, 0);
        tv_header1.setTextSize(18);
        tv_header1.setTypeface(null,Typeface.BOLD);
        secondLayout.addView(tv_header1);

    }

    public void CreateAsSavedForm(String strID) {

        if (m_hshActionItems.containsKey(strID)) {

            ArrayList<TemplateManager.ActionItems> arrActionItems = m_hshActionItems.get(strID);
            int iSize = arrActionItems.size();

            for (int iIndex = 0; iIndex < iSize; iIndex++) {

                TemplateManager.ActionItems actItem = arrActionItems.get(iIndex);

                if (actItem.strType.equalsIgnoreCase("scanner") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getScannerFields());

                } else if (actItem.strType.equalsIgnoreCase("bio") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getBiometricFields());

                } else if (actItem.strType.equalsIgnoreCase("camera") && actItem.strProperty.equalsIgnoreCase("optional")
                        && actItem.strPropertyValue.equalsIgnoreCase("true")) {

                    MakeFieldsOptional(TemplateManager.getCameraFields());

                } else if (actItem.strType.equalsIgnoreCase("combo") && actItem.strProperty.equalsIgnoreCase("setValue")) {

                    String strTag = TemplateManager.getPropertyField(actItem.strID, m_strTemplateKey);

                    View view = m_ScrollView.findViewWithTag(strTag);

                    if (view != null) {

                        AutoCompleteTextView txtView = (AutoCompleteTextView) view;
                        txtView.clearListSelection();
                        txtView.setText("");
                        txtView.setText(actItem.strPropertyValue.trim());

                        if (actItem.strEditable.equalsIgnoreCase("true")) {
                            txtView.setEnabled(false);
                        }

                        focusListenerInstance.onFocusChange(view, false);
                    }
                } else if (actItem.strType.equalsIgnoreCase("textfield") && actItem.strProperty.equalsIgnoreCase("setValue")) {

                    String strTag = TemplateManager.getPropertyField(actItem.strID, m_strTemplateKey);

                    View view = m_ScrollView.findViewWithTag(strTag);

                    if (view != null) {

                        EditText txtView = (EditText) view;
                        txtView.setText(actItem.strPropertyValue);

                        if (actItem.strEditable.equalsIgnoreCase("true")) {
                            txtView.setEnabled(false);
                        }

                        focusListenerInstance.onFocusChange(view, false);
                    }
                }
            }
        }
    }

    /*Place the stored state value into the State field*/

    public void PlaceStaticValues() {

        String strTag = TemplateManager.getPropertyField("State");

        View view = m_ScrollView.findViewWithTag(strTag);

        if (view instanceof EditText) {

            if (m_strState == null || m_strState.equalsIgnoreCase("")) {

            } else {

                ((EditText) view).setText(m_strState);
                focusListenerInstance.onFocusChange(view, false);
            }

        } else if ((view instanceof AutoCompleteTextView)) {

            if (m_strState == null || m_strState.equalsIgnoreCase("")) {

            } else {

                ((AutoCompleteTextView) view).setText(m_strState);
                focusListenerInstance.onFocusChange(view, false);
            }
        }
    }

    /*Parse the Properties entries of an XML file into a name/value map*/

    public HashMap<String, String> ParseXml(File filePath) {

        XMLParser pTagParser = new XMLParser(getApplicationContext());
        HashMap<String, String> hshParsedData = new HashMap<String, String>();
        String strParserData;
        strParserData = pTagParser.Getxml(filePath);
        Document doc1 = pTagParser.getDomElement(strParserData);

        NodeList pNodeList = doc1.getElementsByTagName("Properties");

        int iPSize = pNodeList.getLength();

        for (int itag = 0; itag < iPSize; itag++) {

            Element eElementValue = (Element) pNodeList.item(itag);

            hshParsedData.put(pTagParser.getValue(eElementValue, "PropertyName"),
                    pTagParser.getValue(eElementValue, "PropertyValue"));
        }
        return hshParsedData;
    }

	/**
	 * @param xmlFile
	 * @return map of each property name to its RequiredField value
	 */
	public HashMap<String, String> ParseRequired(File xmlFile) {
		HashMap<String, String> xml_hmap = new HashMap<String, String>();
		XMLParser parser = new XMLParser(getApplicationContext());

		Document doc = parser.getDomElement(parser.Getxml(xmlFile));
		NodeList nl = doc.getElementsByTagName("Properties");

		for (int i = 0; i < nl.getLength(); i++) {

			Element e = (Element) nl.item(i);

			// A repeated PropertyName keeps the value from the last Properties element.
			xml_hmap.put(parser.getValue(e, "PropertyName"),
					parser.getValue(e, "RequiredField"));
		}
		return xml_hmap;
	}

	// ///////////// Language add difinations here///////////
	public void langSwitch() {
		String m_ActiveLang = m_appSettings.getAppSetting("CONFIG LANGUAGE");
		String language_code = "";
		String language_name = "";
		if (m_ActiveLang.equalsIgnoreCase("French")) {
			language_code = "fr";
			language_name = m_ActiveLang;
		} else if (m_ActiveLang.equalsIgnoreCase("Swahili")) {
			language_code = "sw";
			language_name = m_ActiveLang;
		} else {
			language_code = "";
			language_name = m_ActiveLang;
		}

		Locale(language_code, language_name);
	}

	// ////////////// ChangeLanguage...for changing in Activity
	public void Locale(String language_code, String language_name) {

		Locale locale = new Locale(language_code); // Set Language Code
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	private void TextchagerforHomephone(final EditText homephone) {
		homephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("HOmephone  " + s);
				// strip a dash typed near the start of the number
				if (before == 0) {
					// Only an insertion of up to three characters, starting at one of the first
					// three positions with a dash, triggers this; then every dash in the text is
					// removed, not just the typed one.
					if (start < 3 && count < 4 && s.charAt(start) == '-') {
						String homefone = s.toString();
						String replace_str = homefone.replace("-", "");
						// setText fires this watcher again with before equal to the old, nonempty
						// length, so the before == 0 guard keeps it from re-entering.
						homephone.setText(replace_str);

						// setText moves the cursor, so it is put back at the end of the text.
						int pos = homephone.length();

					Selection.setSelection(homephone.getText(), pos);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (count > 0)
					Toast.makeText(LandLineCustomerForm.this,
							"removing : after " + after + " start " + start,
							10).show();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void instl_billingaddrchecking(View obj) {
		// if addr-same checkbox is 'On' then check if the data is already
		// changed
		String s = (String) obj.getTag();
		
		CheckBox cb_same_billing = (CheckBox) m_ScrollView
				.findViewWithTag("labeladdr_same_check");
		// Tags
		String installationAddress = "inst_addr_hno~inst_addr_vill~inst_addr_city~inst_addr_state~inst_addr_district~inst_main_locality~inst_sub_locality~inst_exchange_code~INSTAL_ADDR_PINCODE~inst_category";
		// if tag is a field of the installation address then compare it with the billing data
		if (installationAddress.contains(s)) {
			if (cb_same_billing != null) {
				if (cb_same_billing.isChecked()) {
					// A field with no stored billing value gives null here, which never equals the
					// current value, so the box is unchecked.
					if (!getValue(s).equals(m_hmap_istbilling.get(s))) {
						cb_same_billing.setChecked(false);
					}
				}
			}
		}

	}
	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("^[a-zA-Z]{1}[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}
	public boolean PANCARD_Validation(String PANCARD) {
		Pattern PANCARDPattern = Pattern
				.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		Matcher PANCARDMatcher = PANCARDPattern.matcher(PANCARD);
		return PANCARDMatcher.matches();
	}
	public boolean Aadharr_Validation(String aadharnumber) {
		Pattern aadharnumberPattern = Pattern
				.compile("(^[2-9]{1})([0-9]{0,11})$");
		Matcher aadharnumberMatcher = aadharnumberPattern.matcher(aadharnumber);
		return aadharnumberMatcher.matches();
	}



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
										fps = new FPS(Dashboard.impressLibrary, outputStream, inputstream);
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
					Intent QRIntent = new Intent(getApplicationContext(), BarcodeReader.class);
					// Request code 11 marks a QR scan result in onActivityResult.
					startActivityForResult(QRIntent, m_nQR_CODE);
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
					startActivityForResult(cameraMRZIntent, m_nMRZ);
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

    //Network status
    public void Check_Network_And_Session() {
        // When online, the form is uploaded. When offline, the user chooses between saving locally
        // and discarding.
        if (NetWorkStatus.getNetWorkStatus()) {
            upload_to_Unipac();
        } else {
            showAlert("Message",getString(R.string.alert_offline_save),getString(R.string.common_save),getString(R.string.btn_discard));
        }
    }


    private void scannerPowerOn(){

        // Scanner setup runs off the UI thread. Progress is shown and dismissed through mHandler
        // messages rather than by touching views directly.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    showProgressDialog("Loading", "Please wait...");
                    initLib();
                    dismissProgressDialog();
                } catch (Exception e) {
                    CaughtException(e);
                }


            }
        };
        thread.start();
    }


    // Message 7 asks the handler to show the progress dialog
    private void showProgressDialog(String title, String msg) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG, new String[]{title, msg}));
    }

    // Message 8 asks the handler to dismiss the progress dialog
    private void dismissProgressDialog() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG));
    }

    /**
     * If Init fails or no sensor is found, the dialog cannot be cancelled, so OK, which finishes
     * the activity, is the only way out.
     */
    private void initLib(){
        long error = sgfplib.Init(255L);
        if (error != 0L) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            // Error 55 gets its own message: the attached device is not supported on Android. Any
            // other non-zero code gets the generic failure message.
            if (error == 55L)
                dlgAlert.setMessage("The attached fingerprint device is not supported on Android");
            else
                dlgAlert.setMessage("Fingerprint device initialization failed!");
            dlgAlert.setTitle("BSNL");
            dlgAlert.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            return;
                        }
                    }
            );
            dlgAlert.setCancelable(false);
            dlgAlert.create().show();
        }else{
            AuditLog.AuditLogWriter("init lib", ":Called else - ","","");
            UsbDevice usbDevice = sgfplib.GetUsbDevice();
            if (usbDevice == null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setMessage("Fingerprint sensor not found!");
                dlgAlert.setTitle("BSNL");
                dlgAlert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                return;
                            }
                        }
                );
                dlgAlert.setCancelable(false);
                dlgAlert.create().show();
            }else{
                AuditLog.AuditLogWriter("init lib", ":Got Device - ","","");
                PendingIntent mPermissionIntent;
                mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                // USB permission is requested before device 0 is opened.
                sgfplib.GetUsbManager().requestPermission(usbDevice, mPermissionIntent);
                error = sgfplib.OpenDevice(0L);
                AuditLog.AuditLogWriter("init lib", ":After open device - ","","");
                SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
                error = sgfplib.GetDeviceInfo(deviceInfo);
                AuditLog.AuditLogWriter("init lib", ":Got device info ","","");
                mImageWidth = deviceInfo.imageWidth;
                mImageHeight = deviceInfo.imageHeight;
                AuditLog.AuditLogWriter("init lib", ":Got width and height ","","");
                // 768 selects the ISO 19794 template format
                error = sgfplib.SetTemplateFormat((short) 768);
                // This must come after SetTemplateFormat, because the maximum size depends on the
                // format. mMaxTemplateSize must already be an array of at least one element; the
                // size is read from index 0.
                error = sgfplib.GetMaxTemplateSize(mMaxTemplateSize);
                AuditLog.AuditLogWriter("init lib", ":After template size set ","","");
                Log.d("SecuGen USB", "TEMPLATE_FORMAT_ISO19794 SIZE: " + mMaxTemplateSize[0]);
                // The registration template buffer is sized to the largest ISO template the device
                // can produce.
                EKYCmRegisterTemplate = new byte[mMaxTemplateSize[0]];
                AuditLog.AuditLogWriter("init lib", ":After Register Template set ","","");
                sgfplib.WriteData((byte) 5, (byte) 1);
            }
        }
    }





    public void AutoFillDropDowns() {
        // Each dropdown value string is a list of "code-label" pairs joined by "#". For example,
        // "IN-India#US-United States" gives the labels [India, United States], the label-to-code
        // map {India=IN, United States=US} and the code-to-label map {IN=India, US=United States}.
        Set<String> keys = m_hshDropdownValues.keySet();
        Iterator<String> itKeys = keys.iterator();

        JSONArray jArrAllFieldsCodes = new JSONArray();

        while (itKeys.hasNext()) {
            try {
                final String strFieldName = itKeys.next();

                // Only keys that have a matching tagged view in m_ScrollView are processed. Other
                // keys are ignored.
                final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strFieldName);
                if (av != null) {
                    LinkedHashMap<String, String> hshFieldData = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshFieldCodesData = new LinkedHashMap<String, String>();

                    String[] strFieldValues = m_hshDropdownValues.get(strFieldName).split("#");
                    int nTokenLength = strFieldValues.length;
                    List<String> values = new ArrayList<String>();
                    for (int nCount = 0; nCount < nTokenLength; nCount++) {
                        String[] strRow = strFieldValues[nCount].split("-");
                        // A pair that does not split into exactly two parts is dropped, including
                        // any label or code that itself contains "-".
                        if (strRow.length == 2) {
                            values.add(strRow[1]);

                            // For a duplicate label, the last code wins in this map, but the label
                            // still appears twice in the list.
                            hshFieldData.put(strRow[1], strRow[0]);
                            hshFieldCodesData.put(strRow[0], strRow[1]);


                        }
                    }


                    // Only country and nationality are sorted. Every other list keeps the order of
                    // the source string.
                    if (strFieldName.equalsIgnoreCase("country") || strFieldName.equalsIgnoreCase("nationality")) {
                        Collections.sort(values);

                    }

                    m_hshComFieldsData.put(strFieldName, hshFieldData);
                    m_hshComFieldCodesData.put(strFieldName, hshFieldCodesData);


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
                    av.setText("");
                    av.setThreshold(1);
                    av.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            av.showDropDown();
                        }
                    });
                    av.setAdapter(adapter);
                }
            } catch (Exception ex) {
                // Each field has its own try, so one bad field does not stop the rest from being
                // filled.
                ex.printStackTrace();
            }





        }

    }

    /**
     * This needs AutoFillDropDowns to have already stored the "country" maps. The label list is
     * rebuilt from the map keys, so duplicate labels collapse to one.
     */
    public void RemoveIndia_FromCountry() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("country");
        LinkedHashMap<String, String> hshFieldData = m_hshComFieldsData.get("country");;

        List<String> values = new ArrayList<String>(hshFieldData.keySet());

        if (values.contains("India")) {
            // India is removed only from the displayed list. The stored maps still map India to
            // its code.
            values.remove("India");
        }

        Collections.sort(values);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);
    }

    /**
     * Passport is removed from the displayed list only. Unlike the country list, the remaining
     * entries keep the original map order and are not sorted.
     */
    public void Remove_Passport_Foreign_POA() {
        final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
        LinkedHashMap<String, String> hshFieldData = m_hshComFieldsData.get("poa_type");;

        List<String> values = new ArrayList<String>(hshFieldData.keySet());

        if (values.contains("Passport")) {
            values.remove("Passport");
        }



        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, values);
        av.setText("");
        av.setThreshold(1);
        av.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av.showDropDown();
            }
        });
        av.setAdapter(adapter);
    }






    public void Get_EKYC_Details(String strAadhar_Number) {
        String strURLType = "";

        try {
            JSONObject objJson = new JSONObject();

            objJson.put("USER_ID", "1234");
            objJson.put("SOURCE", "Android");

            objJson.put("AADHAR_NO", strAadhar_Number);
            objJson.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            objJson.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

            if (data != null) {
                // Base64 flag 0 is DEFAULT, which inserts line breaks into long output. FMR is
                // sent only after a fingerprint has been captured.
                objJson.put("FMR", Base64.encodeToString(data, 0, data.length, Base64.DEFAULT));
            }

            // Agent authentication uses task type 3 with AUTH_TYPE "A". Subscriber authentication
            // uses type 4 with "S". changetab switches to the subscriber path.
            if (m_bAgent_Auth) {
                strURLType = "3";
                objJson.put("AUTH_TYPE", "A");
            } else {
                strURLType = "4";
                objJson.put("AUTH_TYPE", "S");
            }

            String strURL = this.m_strURL + "/bsnl/EKYCService/getAadharDetails";

            String[] params = {strURLType, strURL, objJson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "Get_EKYC_Details", "URL : " + strURL);
            setupTask(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Sub_Declaration(String strAadhar_Number) {
        String strURL = "";
        String strURLType = "";

        try {
            JSONObject objJson = new JSONObject();

            objJson.put("USER_ID", "1234");
            objJson.put("SOURCE", "Android");

            objJson.put("AADHAR_NO", strAadhar_Number);
            objJson.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            objJson.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));


            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            sdf.format(cal.getTime());

            objJson.put("REQ_TIME_CLIENT", System.currentTimeMillis());
            objJson.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));


            objJson.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("FMSCircle"));
            objJson.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            objJson.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            objJson.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            objJson.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            // This replaces the USER_ID put above, because JSONObject keeps only the last value
            // for each key.
            objJson.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            objJson.put("CIRCLE_CODE", "");
            objJson.put("USER_CODE", m_StrfmsFranchiseeCode);
            objJson.put("FLOW_TYPE", "EKYC");
            objJson.put("LOB_TYPE", "LL");
            objJson.put("U_ID", m_appSettings.getAppSetting("UserId"));
            objJson.put("ADHAR_API_VERSION", m_appSettings.getAppSetting("ADHAR_API_VERSION"));

            // Task type 5 is used for the subscriber declaration, sent with AUTH_TYPE "SD".
            strURLType = "5";
            if (data != null) {
                m_strBASE64Temp = Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
            }
            objJson.put("FMR", "");


            objJson.put("AUTH_TYPE", "SD");
            objJson.put("AADHAR_SEQ_ID", m_strSequenceNo);
            objJson.put("UID_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));

            String strRequestXml = generate_Aadhar_XMLRequest(strAadhar_Number, data);
            // The $$UID$$ placeholder in the request XML is filled with the stored customer token,
            // the same value sent as UID_TOKEN.
            strRequestXml = strRequestXml.replace("$$UID$$", m_appSettings.getAppSetting("CUST_TOKEN"));

            strURL = this.m_strURL + "/bsnl/EKYCService/authenticateaAdhar";

            // The timestamp is kept in mstrTS as well as being sent as EKYC_TS, so later steps can
            // reuse the same value.
            mstrTS = getTimeStampn();
            objJson.put("EKYC_TS", mstrTS);

            objJson.put("REQUEST_XML", strRequestXml);


            String[] params = {strURLType, strURL, objJson.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "Sub_Declaration", "URL : " + strURL);

            setupTask(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * This switches the screen to subscriber mode. Clearing m_bAgent_Auth makes later eKYC
     * requests subscriber requests.
     */
    public void changetab() {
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


    /**
     * The list is rebuilt on every call in a fixed order. AGENT PHOTO is added only when m_nCase
     * is 0.
     */
    public void TemplateKeyDetails() {

        m_strlstImageFields = new ArrayList<>();
        m_strlstImageFields.add("POI");
        m_strlstImageFields.add("POA");
        m_strlstImageFields.add("SUBSCRIBER_PHOTO");
        m_strlstImageFields.add("CAF");

        if (m_nCase == 0) {
            m_strlstImageFields.add("AGENT PHOTO");
        }
    }


    public void setupTask( String[] params) {
        // Any previous task is reset first, so only the newest request is tracked.
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), params);
        mAsyncTaskManager.setupTask(m_task);
    }
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAsyncTaskManager.retainTask();
    }

	// Handles the result of a background request, dispatched on the request case.
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(TaskBase<?, ?> task)
	{
		String strResult = null;
		LinkedHashMap<String, String> tmpHashMap;
		boolean isCancelled = task.isCancelled();

		// A cancelled task only shows a toast, and no case handling runs.
		if (isCancelled) {
			Toast.makeText(LandLineCustomerForm.this, R.string.task_cancelled,Toast.LENGTH_LONG).show();
		} else {
			try {
				final Object result = task.get();

				// Any non-String result leaves strResult null. Every branch then takes its null
				// path, which is a server-error alert, a retry prompt, or a silent success alert,
				// depending on the case.
				if(result instanceof String)
					strResult=(String)result;

				// The case is read from the task passed in, which is also set after a rotation. Each
				// branch below parses the response shape that belongs to that case.
				int nCase = ((KYCTask) task).m_nCase;

				// Case 5 results are not written to the audit log. The other cases log the raw
				// result before parsing.
				if(nCase != 5) {
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "OnTask", "Result : " + strResult);
				}

				ArrayList<String> list = null;
				ArrayAdapter<String> dataAdapter;

				// Cases 3 and 4 share the eKYC handling. m_bAgent_Auth decides whether the
				// identity data fills the agent's POS fields and photo or the subscriber's fields
				// and photo.
				if(nCase == 3 || nCase == 4) {
					// null, an empty string and the "Server Problem" text all count as a server
					// failure and get the generic error alert.
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");

							// STATUS "0" means the request was accepted, and e_Kyc_status "y"
							// means the identity check passed. Any other e_Kyc_status plays the
							// failure sound and shows e_Kyc_Description.
							if (status.equalsIgnoreCase("0")) {
								String kycCode = jObj.getString("e_Kyc_Code");
								String kycStatus = jObj.getString("e_Kyc_status");

								if (kycStatus.equalsIgnoreCase("y")) {
									String aadharId, name, dob, gender, caof, phoneno, house, street, landmark, locality, dist, vtc, state, postOff, pincode, emailId, kycRRN = "";

									aadharId = jObj.getString("Aadhar_Id");
									kycRRN = jObj.getString("e_Kyc_RRN");
									dob = jObj.getString("Poi_Dob");
									gender = jObj.getString("Poi_Gender");
									name = jObj.getString("Poi_Name");
									phoneno = jObj.getString("Poi_Phone");
									caof = jObj.getString("Poa_co");
									dist = jObj.getString("Poa_dist");
									emailId = jObj.getString("Poa_email");
									house = jObj.getString("Poa_house");
									landmark = jObj.getString("Poa_landmark");
									locality = jObj.getString("Poa_lc");
									pincode = jObj.getString("Poa_pc");
									postOff = jObj.getString("Poa_po");
									state = jObj.getString("Poa_state");
									street = jObj.getString("Poa_street");
									vtc = jObj.getString("Poa_vtc");

									String photo = jObj.getString("Photo");
									byte[] imagebytes = Base64.decode(photo,Base64.DEFAULT);

									// A value containing "/" is taken to start with a
									// four-character relation prefix, so "S/O X" becomes "X". If
									// the value contains "/" but has fewer than four characters,
									// substring throws, the catch below only logs it, and no field
									// is filled.
									if (caof.contains("/")) {
										caof = caof.substring(4).trim();
									}

									if(m_bAgent_Auth)
									{
										setValueAadhar("pos_code","");
										setValueAadhar("pos_name",name);
										setValueAadhar("pos_hno",house);
										setValueAadhar("pos_street",street);
										setValueAadhar("pos_locality",locality);
										setValueAadhar("pos_city",dist);
										setValueAadhar("pos_state",state);
										setValueAadhar("pos_pincode",pincode);
										m_strImageField = "AGENT PHOTO";

										// The previous temp photo is deleted before the decoded
										// bytes are written to the same path.
										File file = getTempFile(getApplicationContext());
										if(file.exists())
											file.delete();

										FileOutputStream fos = null;

										fos = new FileOutputStream(file);
										fos.write(imagebytes);
										fos.close();

										Bitmap bm = null;
										bm = BitmapFactory.decodeFile(file.getAbsolutePath());

										if (bm != null) {
											m_objAgentphoto.setImageBitmap(bm);
										}

										// The key recorded in m_htImages is fileName + ".jpeg",
										// with the "_temp" suffix removed, and not the temp path
										// the bytes were just written to. For example,
										// ".../abc_temp.jpeg" is recorded as ".../abc.jpeg".
										String fileName = file.getAbsolutePath().replace("_temp.jpeg", "");

										// The same temp path is reused on every authentication, so
										// the list is checked first to keep one entry per image.
										if(!m_strLstNewImages.contains(fileName))
											m_strLstNewImages.add(fileName);

										m_htImages.put(m_strImageField, fileName + ".jpeg");
										m_bagentAuthentication = true;

										// The setting is keyed by the current user name's value.
										// Case 21 below writes "true" there once the agent's
										// Aadhaar update succeeds, so later agent authentications
										// skip UpdateAadhar and go straight to the success alert.
										String setting_val = m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));

										if(!setting_val.equalsIgnoreCase("")) {
											if(setting_val.equalsIgnoreCase("true"))
											{
												successSound();
												showAuthSuccessAlert();
												return;
											}
										}

										// On the UpdateAadhar path no success sound or alert is
										// shown here. Every path that does not call UpdateAadhar
										// shows them itself before returning.
										if (NetWorkStatus.getNetWorkStatus()) {
											UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
											return;
										} else {
											successSound();
											showAuthSuccessAlert();
											m_alert.showToast("Network Failure, Check Internet Connection");
											return;
										}

									}
									else
									{
										setValueAadhar("aadhar_no",aadharId);
										setValueAadhar("poa_number",aadharId);
										setValueAadhar("poi_number",aadharId);

										// Any gender not starting with "m" or "M" becomes "F", and
										// that includes an empty value.
										gender = gender.toLowerCase().startsWith("m") ? "M" : "F";
										setValueAadhar("gender",gender);
										setValueAadhar("first_name",name);
										setValueAadhar("f_h_name",caof);
										setValueAadhar("dob",dob);
										setValueAadhar("cust_age",String.valueOf(CalculateAge(dob)));

										setValueAadhar("loc_addr_hno",house);
										setValueAadhar("loc_addr_street",street);
										setValueAadhar("loc_addr_locality",locality);
										setValueAadhar("loc_addr_city",dist);
										setValueAadhar("loc_addr_state",state);
										setValueAadhar("loc_addr_pin",pincode);

										setValueAadhar("perm_addr_hno",house);
										setValueAadhar("perm_addr_street",street);
										setValueAadhar("perm_addr_locality",locality);
										setValueAadhar("perm_addr_city",dist);
										setValueAadhar("perm_addr_state",state);
										setValueAadhar("perm_addr_pin",pincode);

										setValueEnabledAadhar("email",emailId);

										setValueAadhar("loc_addr_landmark",landmark);
										setValueAadhar("perm_addr_landmark",landmark);

										// The address is joined with commas and empty parts are
										// skipped. For example, house "12", street "" and locality
										// "Main" give "12,Main". When house is empty, the parts
										// are appended to whatever m_strBillingAddress already
										// held.
										if (!house.equalsIgnoreCase(""))
											m_strBillingAddress = house;

										if (!street.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + street;

										if (!locality.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + locality;

										if (!dist.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + dist;

										if (!state.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + state;

										if (!pincode.equalsIgnoreCase(""))
											m_strBillingAddress = m_strBillingAddress + "," + pincode;

										m_strImageField = "SUBSCRIBER_PHOTO";

										File file = getTempFile(getApplicationContext());
										if(file.exists())
											file.delete();

										FileOutputStream fos;
										fos = new FileOutputStream(file);
										fos.write(imagebytes);
										fos.close();

										Bitmap bm;
										bm = BitmapFactory.decodeFile(file.getAbsolutePath());
										if (bm != null) {
											m_objSubphoto.setImageBitmap(bm);
										}

										String fileName = file.getAbsolutePath().replace("_temp.jpeg", "");
										if(!m_strLstNewImages.contains(fileName))
											m_strLstNewImages.add(fileName);

										m_htImages.put(m_strImageField, fileName + ".jpeg");

										successSound();
										showAuthSuccessAlert();
										return;
									}
								} else {
									failSound();
									showAuthFailureAlert();
									String description = jObj.getString("e_Kyc_Description");
									// A duration of 1 is the value of Toast.LENGTH_LONG.
									Toast.makeText(getApplicationContext(), description, Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								String message = jObj.getString("MESSAGE");
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::" + e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

				}
				else if(nCase == 5) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0")) {
								String authRes_Ret = jObj.getString("AuthRes_ret");
								String messagedata = jObj.getString("MESSAGE");

								if (authRes_Ret.equalsIgnoreCase("y")) {
									m_strSub_Dec_ResponseCode = jObj.getString("AuthRes_code");

									// AUDIT_ID and RESP_AUA_SERVER are optional, and when absent
									// the earlier values remain. AuthRes_ts is required and is
									// stored as the declaration time.
									if(jObj.has("AUDIT_ID"))
										m_strAudit_ID = jObj.getString("AUDIT_ID");

									if(jObj.has("RESP_AUA_SERVER"))
										m_str_resp_AUA_Server = jObj.getString("RESP_AUA_SERVER");

									Calendar ca = Calendar.getInstance();
									SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);

									m_strSub_Dec_DateTime = jObj.getString("AuthRes_ts");

									successSound();
									showAuthSuccessAlert();
									return;
								}
								else
								{
									failSound();
									showAuthFailureAlert();
									Toast.makeText(getApplicationContext(), messagedata, Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								// A rejected declaration resets the fingerprint image to its
								// placeholder so a new capture can be taken.
								m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint);
								String messagedata = jObj.getString("MESSAGE");
								m_alert.AppAlert("Error",messagedata,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 52)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							// The presence check covers only MESSAGE and EXCHNAGE_DTLS. The array
							// is then chosen by int_loc_list, and if that key is absent
							// getJSONArray throws into the catch below, so no field is updated.
							if (status.equalsIgnoreCase("0") && (jObj.has("MESSAGE") || jObj.has("EXCHNAGE_DTLS"))) {

								JSONArray jResArray = null;

								// int_loc_list picks both the response array and the target field:
								// 2 and 5 take exchange details, 7 and 8 take GST codes, and all
								// other values take MESSAGE.
								if(int_loc_list == 2 || int_loc_list == 5)
									jResArray = jObj.getJSONArray("EXCHNAGE_DTLS");
								else if(int_loc_list == 7 || int_loc_list == 8)
									jResArray = jObj.getJSONArray("GST_CODE_DTLS");
								else
									jResArray = jObj.getJSONArray("MESSAGE");

								list = new ArrayList<>();
								tmpHashMap = new LinkedHashMap<>();
								LinkedHashMap<String, String> pinHashMap = new LinkedHashMap<>();

								for (int i = 0; i < jResArray.length(); i++){

									JSONObject locationobj = jResArray.getJSONObject(i);
									final String id = locationobj.getString("DD_CODE");
									final String name = locationobj.getString("DD_VALUE");
									list.add(name);
									// Each list maps the display name to its DD_CODE. A repeated
									// name keeps the last code in the map but appears twice in the
									// dropdown.
									tmpHashMap.put(name, id);

									if(int_loc_list == 2 || int_loc_list == 5) {
										String pin = locationobj.getString("PIN");
										String category = locationobj.getString("CATEGORY");
										// Exchange entries also keep "PIN~CATEGORY" per name, so
										// PIN 123456 with CATEGORY A is stored as "123456~A".
										pinHashMap.put(name, pin+"~"+category);
									}
								}

								dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

								// With int_loc_list 0, the install field is filled unless
								// isbilling_main is set. The billing field is filled when m_nCase
								// is 0 or isbilling_main is set, so with m_nCase 0 both fields
								// share the same map and adapter.
								if(int_loc_list == 0) {
									if (!isbilling_main) {
										m_hshComFieldsData.put("inst_main_locality", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_main_locality");
										autoLoc.setAdapter(dataAdapter);
									}

									if (m_nCase == 0 || isbilling_main) {

										m_hshComFieldsData.put("bill_main_locality", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_main_locality");
										autoLoc.setAdapter(dataAdapter);
									}
								}
								else if(int_loc_list == 1) {
									m_hshComFieldsData.put("inst_sub_locality", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_sub_locality");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 2) {
									m_hshComFieldsData.put("inst_exchange_code", tmpHashMap);
									m_hshComFieldsData.put("int_pin_category", pinHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_exchange_code");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 4) {
									m_hshComFieldsData.put("bill_sub_locality", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_sub_locality");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 5) {
									m_hshComFieldsData.put("bill_exchange_code", tmpHashMap);
									m_hshComFieldsData.put("bill_pin_category", pinHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_exchange_code");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 7) {
									m_hshComFieldsData.put("INST_GST_STATE_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE");
									autoText.setAdapter(dataAdapter);
								}
								else if(int_loc_list == 8) {
									m_hshComFieldsData.put("BILL_GST_STATE_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE");
									autoText.setAdapter(dataAdapter);
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 53) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0")) {

								JSONArray jResArray = null;

								if(jObj.has("BILLING_TYPES"))
									jResArray = jObj.getJSONArray("BILLING_TYPES");

								// If both keys are present, SUB_BILLING_TYPES wins. An empty or
								// absent array leaves every billing field untouched.
								if(jObj.has("SUB_BILLING_TYPES"))
									jResArray = jObj.getJSONArray("SUB_BILLING_TYPES");

								if (jResArray != null && jResArray.length() > 0) {

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < jResArray.length(); i++) {

										JSONObject locationobj = jResArray.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

									if (int_bill_list == 0) {

										m_hshComFieldsData.put("bill_acc_type", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_type");
										autoLoc.setAdapter(dataAdapter);

										// Only the "BB Over WiFi" and "Wings" service types
										// auto-select an account type and chain the sub-type
										// request. All other types leave the choice to the user.
										if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi") || m_str_servicetype.equalsIgnoreCase("Wings")) {

											if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {

												if (list.contains("BB Over WiFi")) {
													int nAppType = list.indexOf("BB Over WiFi");
													// The visible text is set to the label, and the code
													// sent to the server is looked up from the label
													// through the map stored just above.
													setValue("bill_acc_type", "BB Over WiFi");

													m_strBill_acctype = m_hshComFieldsData.get("bill_acc_type").get("BB Over WiFi");
													m_strBill_accsubtype = "";
												}
											}
											else if (m_str_servicetype.equalsIgnoreCase("Wings")) {

												if (list.contains("WINGS")) {
													int nAppType = list.indexOf("WINGS");
													setValue("bill_acc_type", "WINGS");

													m_strBill_acctype = m_hshComFieldsData.get("bill_acc_type").get("WINGS");
													m_strBill_accsubtype = "";
												}
											}

											// If the expected label is missing from the list,
											// m_strBill_acctype keeps whatever value it held
											// before. The sub-type request is sent whenever that
											// value is non-empty.
											if(m_strBill_acctype != null && !m_strBill_acctype.equalsIgnoreCase("")) {

												String url;
												try {
													// The flag is switched to 1 before the request goes
													// out, so that its response, which also arrives as
													// case 53, fills the sub-type field and not the
													// account type again.
													int_bill_list = 1;

													JSONObject jsonObject = new JSONObject();
													jsonObject.put("BILLING_ID", m_strBill_acctype);
													jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
													jsonObject.put("CIRCLE_CODE", "");
													jsonObject.put("U_ID", m_appSettings.getAppSetting("UserId"));
													jsonObject.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
													jsonObject.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
													jsonObject.put("ZONE_ID", m_appSettings.getAppSetting("ZoneID"));

													// JOB_TYPE is FMSEKYC only for m_nCase 0; every
													// other mode sends FMSKYC.
													if (m_nCase == 0)
														jsonObject.put("JOB_TYPE", "FMSEKYC");
													else
														jsonObject.put("JOB_TYPE", "FMSKYC");

													url = m_strURL + "/bsnl/Exchange/loadSubBillingTypes";
													setupTask(new String[]{"53", url, jsonObject.toString()});

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									else if (int_bill_list == 1) {

										m_hshComFieldsData.put("bill_acc_sub_type", tmpHashMap);
										AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_sub_type");
										autoLoc.setAdapter(dataAdapter);

										if (m_str_servicetype.equalsIgnoreCase("BB Over WiFi")) {
											if (list.contains("BB Over WiFi")) {
												int nAppType = list.indexOf("BB Over WiFi");
												setValue("bill_acc_sub_type", "BB Over WiFi");

												m_strBill_accsubtype = m_hshComFieldsData.get("bill_acc_sub_type").get("BB Over WiFi");
											}
										}
										else if (m_str_servicetype.equalsIgnoreCase("Wings")) {
											if (list.contains("WINGS")) {
												int nAppType = list.indexOf("WING");
												setValue("bill_acc_sub_type", "WINGS");

												m_strBill_accsubtype = m_hshComFieldsData.get("bill_acc_sub_type").get("WINGS");
											}
										}
									}
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 56) {
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							if (status.equalsIgnoreCase("0") && (jObj.has("STATES") || jObj.has("DISTRICTS"))) {

								JSONArray jResArray = null;

								if(int_state_dist_list == 0)
									jResArray = jObj.getJSONArray("STATES");
								else
									jResArray = jObj.getJSONArray("DISTRICTS");

								list = new ArrayList<>();
								tmpHashMap = new LinkedHashMap<>();

								for (int i = 0; i < jResArray.length(); i++){

									JSONObject locationobj = jResArray.getJSONObject(i);
									final String id = locationobj.getString("DD_CODE");
									final String name = locationobj.getString("DD_VALUE");
									list.add(name);
									tmpHashMap.put(name, id);
								}

								dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);

								// States fill both the install and billing state fields with one
								// shared map. Districts go to billing for 1 and to install for 3,
								// and other values attach nothing.
								if(int_state_dist_list == 0) {
									m_hshComFieldsData.put("bill_addr_state", tmpHashMap);
									m_hshComFieldsData.put("inst_addr_state", tmpHashMap);
									AutoCompleteTextView autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_addr_state");
									autoLoc.setAdapter(dataAdapter);
									autoLoc = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_addr_state");
									autoLoc.setAdapter(dataAdapter);
								}
								else if(int_state_dist_list == 1) {
									m_hshComFieldsData.put("bill_addr_district", tmpHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_addr_district");
									autoExch.setAdapter(dataAdapter);
								}
								else if(int_state_dist_list == 3) {
									m_hshComFieldsData.put("inst_addr_district", tmpHashMap);
									AutoCompleteTextView autoExch = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_addr_district");
									autoExch.setAdapter(dataAdapter);
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

					// Billing types are requested after every state or district response,
					// including error responses, so that load always follows.
					loadBillingTypes();
				}
				else if (nCase == 24){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							// When PAID_STATUS is absent, m_strPaidStatus keeps its earlier value.
							// If it was never set, the comparison below throws into the catch.
							if(jObj.has("PAID_STATUS"))
								m_strPaidStatus = jObj.getString("PAID_STATUS");

							if(status.equalsIgnoreCase("0"))
							{
								// An unpaid status clears the plan so it can be chosen again, and
								// fixes the amount at 1297. A paid status records the CAF number
								// and also preselects DEFAULT_WINGS_PLAN when that setting is
								// non-empty.
								if(m_strPaidStatus.equalsIgnoreCase("false"))
								{
									setEnabledFiel_AND_Empty("WINGS_TARIFF_PLAN");
									setValue("payment_amt","1297");
									m_alert.AppAlert(getResources().getString(R.string.txt_Msg),message,"3");
								}
								else if(m_strPaidStatus.equalsIgnoreCase("true"))
								{
									m_strWings_Caf_No = getValue("wl_caf_no");
									setValue("payment_type","Online");
									setValue("payment_amt","1297");
									String val = m_appSettings.getAppSetting("DEFAULT_WINGS_PLAN");

									if(!val.equalsIgnoreCase(""))
										setValue("WINGS_TARIFF_PLAN",val);
								}
							}
							else
							{
								// On a rejected status both the CAF number and the plan are
								// cleared for re-entry.
								m_alert.AppAlert("Error",message,"1");
								setEnabledFiel_AND_Empty("wl_caf_no");
								setEnabledFiel_AND_Empty("WINGS_TARIFF_PLAN");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 12)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							list = new ArrayList<>();
							// The plan field is cleared and given an empty adapter before parsing,
							// so an error response leaves an empty dropdown instead of stale
							// plans.
							final AutoCompleteTextView autoPlans = (AutoCompleteTextView) m_ScrollView.findViewWithTag("plan_code");
							dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
							autoPlans.setText("");
							// A threshold of 1 opens suggestions after one typed character, and
							// the click listener opens the full list with no typing.
							autoPlans.setThreshold(1);
							autoPlans.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									autoPlans.showDropDown();
								}
							});

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("CSR_CENTER"))
									m_CSR_Center = jObj.getString("CSR_CENTER");

								JSONArray jArray = jObj.getJSONArray("PLANS");
								HashMap<String,String> data;

								for (int i = 0; i < jArray.length(); i++) {

									JSONObject json = jArray.getJSONObject(i);
									data= new HashMap<>();
									data.put("SERVICETAX", json.getString("SERVICETAX"));
									data.put("PLANCHARGE", json.getString("PLANCHARGE"));
									data.put("TOTALVALUE", json.getString("TOTALVALUE"));
									data.put("NETAMOUNT", json.getString("NETAMOUNT"));
									data.put("FOOTNOTEREMARKS", json.getString("FOOTNOTEREMARKS"));
									data.put("CATEGORY_CODE", json.getString("CATEGORY_CODE"));
									data.put("PRODUCT_CODE", json.getString("PRODUCT_CODE"));
									data.put("PLAN_CODE", json.getString(("PLAN_CODE")));

									if(json.has("FOOTNOTEREMARKS"))
										data.put("FOOTNOTEREMARKS", json.getString("FOOTNOTEREMARKS"));
									else
										data.put("FOOTNOTEREMARKS", "");

									if(json.has("TALKVALUE"))
										data.put("TALKVALUE", json.getString("TALKVALUE"));
									else
										data.put("TALKVALUE", "");

									if(json.has("VALIDITY"))
										data.put("VALIDITY", json.getString("VALIDITY"));
									else
										data.put("VALIDITY", "");

									if(json.has("GRACEPERIOD"))
										data.put("GRACEPERIOD", json.getString("GRACEPERIOD"));
									else
										data.put("GRACEPERIOD", "");

									if(json.has("RETAIN"))
										data.put("RETAIN", json.getString("RETAIN"));
									else
										data.put("RETAIN", "");

									// Plans are keyed by PLAN_NAME, so a repeated name replaces
									// the earlier charges but is listed twice. m_hshPlanCharges is
									// not cleared, so names from earlier loads remain in it.
									m_hshPlanCharges.put(json.getString("PLAN_NAME"), data);
									list.add(json.getString("PLAN_NAME"));
								}

								autoPlans.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list));

								if(jObj.has("SIM_TYPES"))
								{
									JSONArray jarry = jObj.getJSONArray("SIM_TYPES");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("sim_type", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("sim_type");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								// POSTPAID continues to tariff plans. Other types load the DSA
								// list only for m_nCase 1, UserFlag "3", and a Dealer or MNP
								// Dealer CAF remark.
								if(m_strType.equalsIgnoreCase("POSTPAID"))
									Get_TariffPlans();
								else {

									final String remarks = getValue("remarks");

									if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (remarks.equalsIgnoreCase("MNP Dealer CAF") || remarks.equalsIgnoreCase("Dealer CAF")))
										Get_DSA_List();
								}
							}
							else
							{
								autoPlans.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list));
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 28){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0")) {
								if (jObj.has("tariff_plan")) {
									JSONArray jarry = jObj.getJSONArray("tariff_plan");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");

										// Activation and plan charges default to "0" when the
										// entry lacks them, so a later lookup by name always finds
										// a value.
										if (locationobj.has("ACTIVATION_CHARGES"))
											m_hshTariff_Act_Charges.put(name, locationobj.getString("ACTIVATION_CHARGES"));
										else
											m_hshTariff_Act_Charges.put(name, "0");

										if (locationobj.has("PLANCHARGE"))
											m_hshTariff_Plan_Charges.put(name, locationobj.getString("PLANCHARGE"));
										else
											m_hshTariff_Plan_Charges.put(name, "0");

										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("tariff_plan", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("tariff_plan");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								final String remarks = getValue("remarks");

								// Only one follow-up load starts here. Case 30, which fills the
								// DSA field, calls Get_West_Combo_Fields itself when checkZone
								// holds.
								if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && (remarks.equalsIgnoreCase("MNP Dealer CAF") || remarks.equalsIgnoreCase("Dealer CAF")))
									Get_DSA_List();
								else if(checkZone())
									Get_West_Combo_Fields();
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 22){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem")
							&& !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								String receiptno = jObj.getString("RECEIPT_SEQ_NO");

								// The sequence is zero-padded to four digits: "" becomes "0000"
								// and "7" becomes "0007". Sequences of four or more digits are
								// used as received.
								switch (receiptno.length())
								{
									case 0: {
										receiptno = "0000";
										break;
									}
									case 1: {
										receiptno = "000" + receiptno;
										break;
									}
									case 2: {
										receiptno = "00" + receiptno;
										break;
									}
									case 3: {
										receiptno = "0" + receiptno;
										break;
									}
								}

								LinkedHashMap<String, String> data = m_hshComFieldsData.get("connection_type");
								String con_type="";

								// An empty m_strType falls back to the PREPAID code. If
								// connection_type has not been loaded yet, data is null and the
								// lookup throws into the catch.
								if(!m_strType.equalsIgnoreCase(""))
									con_type = data.get(m_strType);
								else
									con_type = data.get("PREPAID");

								final SimpleDateFormat sdf = new SimpleDateFormat("yy");
								final String strDate = sdf.format(Calendar.getInstance().getTime());
								// The receipt number is the connection-type code, then UserCode,
								// then the two-digit current year, then the padded sequence. For
								// example, a sequence of 42 ends the number in "0042".
								m_strReceipt_No = con_type + m_appSettings.getAppSetting("UserCode") + strDate + receiptno;

								if(jObj.has("DATE_TIME"))
									m_strServerTime = jObj.getString("DATE_TIME");

								if(jObj.has("CAF_LIST"))
								{
									JSONArray jarry = jObj.getJSONArray("CAF_LIST");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("remarks", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("remarks");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);

									// Mode 2 presets the visa type and remark, hides sim_type, and
									// loads plans for that remark right away.
									if(m_nCase == 2) {
										setValue("visa_type","Tourist Visa");
										setValue("remarks","CAF Entry Mobile");

										hideView("sim_type");
										if(NetWorkStatus.getNetWorkStatus())
										{
											final String remarks = getValue("remarks");
											GetPlans(remarks);
										}
										else
										{
											m_alert.showToast("Network Failure, Check Internet Connection");
										}
									}

									// CAF_SEQ_NO is read only when CAF_LIST is present. Its prefix
									// is "BE" for m_nCase 0 and "BV" for m_nCase 2, and other
									// modes leave caf_no unchanged.
									if(jObj.has("CAF_SEQ_NO"))
										m_strCaF_No = jObj.getString("CAF_SEQ_NO");

									if(m_nCase == 0) {
										setValue("caf_no","BE" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
									else if(m_nCase == 2) {
										setValue("caf_no","BV" + m_strCaF_No);
										m_strCaF_Entry_Mode = "A";
									}
								}

							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 29)
				{
					// An empty response in m_nCase 0 offers a retry. Other modes offer to save
					// offline or discard.
					if (strResult == null || strResult.equalsIgnoreCase(""))
					{
						if(m_nCase == 0)
							Aadhar_upload_error_Alert("Message","Network error,re-try again");
						else
							showAlert("Message", getString(R.string.alert_offline_save), getString(R.string.common_save),getString(R.string.btn_discard));
					}
					else
					{
						JSONObject jObj = new JSONObject(strResult);

						if(jObj.has("Status"))
						{
							String status = jObj.getString("Status");

							// Only the two session statuses stop the upload. Any other Status
							// value proceeds to upload_to_Unipac, and a response with no Status is
							// shown raw.
							if(status !=null && (status.equalsIgnoreCase("SessionMismatch") || status.equalsIgnoreCase("SessionEmpty"))){
								AppAlert("Message","Session expired. Please re-login.");
							}
							else
								upload_to_Unipac();
						}
						else
						{
							m_alert.AppAlert("Error",strResult,"1");
						}
					}
				}
				else if (nCase == 30)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("")) {
						JSONObject jObj = new JSONObject(strResult);

						if (jObj.has("status")) {
							String status = jObj.getString("status");

							if (status != null && status.equalsIgnoreCase("true")) {

								if(jObj.has("DealersList")) {

									JSONArray jarry = jObj.getJSONArray("DealersList");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									// name and id persist across entries, so an entry missing
									// DealerName or DealerCode reuses the previous entry's value.
									// For example, a second entry with only a code is stored under
									// the first entry's name.
									String name="",id="";

									for (int i = 0; i < objcount; i++) {

										JSONObject locationobj = jarry.getJSONObject(i);

										if(locationobj.has("DealerName"))
											name = locationobj.getString("DealerName");

										if(locationobj.has("DealerCode"))
											id = locationobj.getString("DealerCode");

										tmpHashMap.put(name, id);
										list.add(name);
									}

									m_hshComFieldsData.put("DSA", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("DSA");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}
							}
							else
							{
								m_alert.AppAlert("Error",status,"1");
							}
						}
						else
						{
							m_alert.AppAlert("Error",strResult,"1");
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

					// The west-zone fields load after every dealer response, including failures
					// and empty results.
					if(checkZone())
						Get_West_Combo_Fields();
				}
				else if (nCase == 51){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							// Each of the four lists is optional and fills only its own field. A
							// missing key leaves that field as it was.
							if(status.equalsIgnoreCase("0")) 
							{

								if(jObj.has("ACCOUNT_CATEGORY")) {
									JSONArray jarry = jObj.getJSONArray("ACCOUNT_CATEGORY");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("ACCOUNT_CATEGORY", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ACCOUNT_CATEGORY");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("EMF_CONFIG_ID")) {
									JSONArray jarry = jObj.getJSONArray("EMF_CONFIG_ID");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("EMF_CONFIG_ID", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("EMF_CONFIG_ID");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("FX_PLAN_CODE")) {
									JSONArray jarry = jObj.getJSONArray("FX_PLAN_CODE");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("FX_PLAN_CODE", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("FX_PLAN_CODE");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}

								if(jObj.has("ELEMENT_ID")) {
									JSONArray jarry = jObj.getJSONArray("ELEMENT_ID");
									int objcount = jarry.length();

									list = new ArrayList<>();
									tmpHashMap = new LinkedHashMap<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject locationobj = jarry.getJSONObject(i);
										final String id = locationobj.getString("DD_CODE");
										final String name = locationobj.getString("DD_VALUE");
										list.add(name);
										tmpHashMap.put(name, id);
									}

									m_hshComFieldsData.put("ELEMENT_ID", tmpHashMap);
									AutoCompleteTextView autoText = (AutoCompleteTextView) m_ScrollView.findViewWithTag("ELEMENT_ID");
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									autoText.setText("");
									autoText.setThreshold(1);
									autoText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											autoText.showDropDown();
										}
									});
									autoText.setAdapter(dataAdapter);
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 31){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("SEARCH_DATA")) {
									// The map is cleared first so that dealers from an earlier
									// search do not remain. Entries with the same DISPLAY_VALUE
									// keep only the last one.
									m_hshDealer_Details.clear();

									JSONArray jarry = jObj.getJSONArray("SEARCH_DATA");
									int objcount = jarry.length();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject dealerobj = jarry.getJSONObject(i);
										final String dealerCode = dealerobj.getString("DEALER_CODE");
										final String displayValue = dealerobj.getString("DISPLAY_VALUE");

										LinkedHashMap<String, String> dealerData = new LinkedHashMap<>();
										dealerData.put("DEALER_CODE", dealerCode);
										dealerData.put("DEALER_NAME", dealerobj.getString("DEALER_NAME"));
										dealerData.put("CTOPNO", dealerobj.getString("CTOPNO"));
										m_hshDealer_Details.put(displayValue, dealerData);
									}

									list = new ArrayList<>(m_hshDealer_Details.keySet());
									dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.list_item, list);
									m_autoRetailerText.setAdapter(dataAdapter);

									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

									// Open the retailer list once the keyboard is gone
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											m_autoRetailerText.showDropDown();
										}
									}, 500L);
								}
							}
							else
							{
								m_autoRetailerText.setText("");
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 35){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// When DISCOUNTS_DATA is absent, a success status shows nothing.
								if(jObj.has("DISCOUNTS_DATA")) {
									JSONArray jarry = jObj.getJSONArray("DISCOUNTS_DATA");
									int objcount = jarry.length();

									List<String> discountList = new ArrayList<>();

									for (int i = 0; i < objcount; i++)
									{
										HashMap<String, String> discountData = new HashMap<>();
										JSONObject discountobj = jarry.getJSONObject(i);

										// Entries without DISCOUNT_PLAN_NAME are skipped. The
										// objcount check below counts every entry, though, so the
										// summary can open with an empty list. m_hshDiscount_Plans
										// is not cleared between calls.
										if(discountobj.has("DISCOUNT_PLAN_NAME")) {
											String planName = discountobj.getString("DISCOUNT_PLAN_NAME");
											discountData.put("DISCOUNT_PLAN_NAME", planName);
											discountList.add(planName);

											if(discountobj.has("DISCOUNT_PLAN_ID"))
												discountData.put("DISCOUNT_PLAN_ID", discountobj.getString("DISCOUNT_PLAN_ID"));

											if(discountobj.has("DISCOUNT_AMOUNT"))
												discountData.put("DISCOUNT_AMOUNT", discountobj.getString("DISCOUNT_AMOUNT"));

											m_hshDiscount_Plans.put(planName, discountData);
										}
									}

									if(objcount > 0)
										Show_Discount_Summary(discountList);
									else
										m_alert.AppAlert("Message","Discount plans not available","3");
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 36){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							// The raw response is kept before parsing, so it is available even
							// when the status or parsing fails.
							m_strDedupeResonse = strResult;
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// The count defaults to "0" when the server omits DEDUPE_DEDUPCNT.
								m_strDedupeCount = "0";

								if(jObj.has("DEDUPE_DEDUPCNT"))
									m_strDedupeCount = jObj.getString("DEDUPE_DEDUPCNT");

								if(jObj.has("DEDUPE_TRANSACTIONID"))
									m_strTransactionId = jObj.getString("DEDUPE_TRANSACTIONID");

								if(jObj.has("DEDUPE_DEDUPSTATUS"))
									m_strDedupeStatus = jObj.getString("DEDUPE_DEDUPSTATUS");

								DedupSuccess(m_strDedupeCount);
							}
							else
							{
								// On failure the count is kept locally and m_strDedupeCount is not
								// updated. The transaction id and status fields are still
								// overwritten.
								String dedupeCount = "0";

								if(jObj.has("DEDUPE_DEDUPCNT"))
									dedupeCount = jObj.getString("DEDUPE_DEDUPCNT");

								if(jObj.has("DEDUPE_TRANSACTIONID"))
									m_strTransactionId = jObj.getString("DEDUPE_TRANSACTIONID");

								if(jObj.has("DEDUPE_DEDUPSTATUS"))
								{
									m_strDedupeStatus = jObj.getString("DEDUPE_DEDUPSTATUS");

									// Only status "F" branches by user flag: flags "3" and "5" go
									// to DedupFailureContinue and all others go to DedupFailure.
									// Other statuses just show the message.
									if(m_strDedupeStatus.equalsIgnoreCase("F"))
									{
										if(!m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") && !m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
											DedupFailure(dedupeCount);
										else
											DedupFailureContinue(dedupeCount);
									}
									else
									{
										m_alert.AppAlert("Error",message,"1");
									}
								}
								else
								{
									m_alert.AppAlert("Error","Dedupe status not found","1");
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 37){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// A successful response without DEDUPE_DATA, or with an empty
								// array, shows "Dedupe data not found".
								if(jObj.has("DEDUPE_DATA")) {
									JSONArray jarry = jObj.getJSONArray("DEDUPE_DATA");
									int objcount = jarry.length();

									List<LinkedHashMap<String, String>> dedupeList = new ArrayList<>();

									for (int i = 0; i < objcount; i++)
									{
										JSONObject dedupeobj = jarry.getJSONObject(i);
										LinkedHashMap<String, String> dedupeData = new LinkedHashMap<>();
										dedupeData.put("MSISDN", dedupeobj.getString("MSISDN"));
										dedupeData.put("NAME", dedupeobj.getString("NAME"));
										dedupeData.put("FATHER_NAME", dedupeobj.getString("FATHER_NAME"));
										dedupeList.add(dedupeData);
									}

									if(objcount > 0)
										DedupViewDetails(dedupeList);
									else
										m_alert.AppAlert("Message","Dedupe data not found","3");
								}
								else
								{
									m_alert.AppAlert("Message","Dedupe data not found","3");
								}
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if (nCase == 38){
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");

							if(status.equalsIgnoreCase("0"))
							{
								// Result 1 tells the calling activity the request succeeded before
								// this screen closes.
								setResult(1);
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 6)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String error_mgs = jObj.getString("MESSAGE");
							String caf_audit_ID, server_time = "";
							caf_audit_ID = "";

							if(jObj.has("CAF_AUDIT_ID"))
								caf_audit_ID = jObj.getString("CAF_AUDIT_ID");

							if(jObj.has("SERVER_RESP_TIME"))
								server_time = jObj.getString("SERVER_RESP_TIME");

							if(jObj.has("DATE_TIME"))
								m_strDate_Time = jObj.getString("DATE_TIME");

							if(jObj.has("CAF_NO"))
								m_strCaF_No = jObj.getString("CAF_NO");


							// The audit record is sent before the status check, so it goes out for
							// both accepted and rejected CAFs. It is skipped without notice when
							// Login.service is null.
							try
							{
								final JSONObject ll_jObj;
								ll_jObj = new JSONObject();

								ll_jObj.put("CAF_AUDIT_ID", caf_audit_ID);
								ll_jObj.put("SERVER_RESP_TIME", server_time);
								ll_jObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
								ll_jObj.put("SOURCE", "M");
								ll_jObj.put("LOB_TYPE", "LL");
								ll_jObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
								Calendar now = Calendar.getInstance();
								SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH);
								String currene_time = format2.format(now.getTime());
								// CLIENT_RESP_TIME is sent as epoch milliseconds.
								ll_jObj.put("CLIENT_RESP_TIME", System.currentTimeMillis());

								String data_json = ll_jObj.toString();
								String url = m_strURL + "/bsnl/OnboardIntegrationService/auditJobTransaction";

								if(Login.service != null){

									Login.service.runRequest(url, data_json,"JOB_UPLOAD");
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}

							// Images are deleted only on success. A server-supplied RECEIPTNO
							// replaces the receipt number built in case 22.
							if(status.equalsIgnoreCase("0")) {

								deleteImages();

								if(jObj.has("RECEIPTNO"))
									m_strReceipt_No = jObj.getString("RECEIPTNO");

								showAlert("Message", "CAF NO : " + m_strCaF_No + "\n" + "Submitted Successfully");
							}
							else
							{
								m_alert.AppAlert("Error",error_mgs,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else if(m_nCase == 0)
						Aadhar_upload_error_Alert("Message","Network error,re-try again");
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");

				}
				else if(nCase == 46)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase(""))
					{
						System.out.println("url response :  " + strResult);

						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.getString("MESSAGE");
							String PYMT_URL;

							if(status.equalsIgnoreCase("0"))
							{
								if(jObj.has("PYMT_URL"))
									PYMT_URL = jObj.getString("PYMT_URL");

								if(jObj.has("REQ_DATA"))
									PYMT_URL = jObj.getString("REQ_DATA");

								if(jObj.has("RETURN_URL"))
									PYMT_URL = jObj.getString("RETURN_URL");

							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 47)
				{
					if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase(""))
					{
						System.out.println("url response :  " + strResult);

						try
						{
							JSONObject jObj = new JSONObject(strResult);
							String status = jObj.getString("STATUS");
							String message = jObj.optString("TXN_STATUS");

							if(jObj.has("MESSAGE"))
								message = jObj.optString("MESSAGE");

							Iterator<String> it;
							String key;
							String response = "";

							// Every key of a successful response is listed as "key : value" lines.
							// org.json does not keep keys in a fixed order.
							if(status.equalsIgnoreCase("0"))
							{
								it = jObj.keys();

								while (it.hasNext()){
									key = it.next();
									response = response + key + " : " + jObj.getString(key) + "\n";
								}
								m_alert.AppAlert("Response",response,"0");
							}
							else
							{
								m_alert.AppAlert("Error",message,"1");
							}
						}
						catch(Exception e)
						{
							System.out.println("Exception ::"+e.toString());
							e.printStackTrace();
						}
					}
					else
						m_alert.AppAlert("Error",getString(R.string.txt_error_server),"1");
				}
				else if(nCase == 50){
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {
						JSONObject jObj = new JSONObject(strResult);
						final String status = jObj.getString("STATUS");
						final String message = jObj.getString("MESSAGE");

						// Status values other than "0" and "1" show nothing.
						if(status.equalsIgnoreCase("0")) {
							m_alert.AppAlert("CAF Number", message,"0");
						} else if(status.equalsIgnoreCase("1")) {
							m_alert.AppAlert("CAF Number", message,"3");
						}
					}
				}
				else if(nCase == 9){

					// Unlike the JSON cases, an empty response is not rejected here; it is passed
					// to JsonParser.
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {

						JsonParser parser = new JsonParser();
						String response = parser.ParseJsonResponse(strResult,nCase);

						if(response.equalsIgnoreCase("true")){

							deleteImages();

							NewFileUtils fileUtils = new NewFileUtils();

							// Delete the zip file from RootDir/KYC_Onboard/images
							File newDir = new File(fileUtils.getRootDir(LandLineCustomerForm.this),"KYC_Onboard/images/");
							File zipFile = new File(newDir, m_strSimNumber +".zip");

							// Checking created zip file exist and delete

							if (zipFile.exists())
							{
								zipFile.delete();
							}

							// m_nFrom 1 records the SIM key and prints a receipt, and the activity
							// stays open. Values 2 and 3 also remove the stored job, and every
							// other value finishes with result 1.
							if(m_nFrom == 1)
							{
								m_dbHandler.storeUniqueKey(m_strSimNumber);
								printReceipt();

							}
							else
							{
								setResult(1);
								if(m_nFrom == 2 || m_nFrom == 3) {
									deleteImages();
									m_dbHandler.deleteData1(m_strSimNumber);
								}

								Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();

				/* Auditlog */
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Success", "Deleted Job from Job Table");

								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}

						}else{
							if (response != null && !response.equalsIgnoreCase("")) {
								m_alert.errorAlert("Alert",response);
							} else {
								m_alert.errorAlert("Alert","Server Problem");
							}
						}
					}
				}
				else if(nCase == 10) {
					// Image and data upload response
					if (strResult == null || strResult.equalsIgnoreCase("Server Problem")) {
						m_alert.errorAlert("Alert","Server Problem");
					} else {

						String Response;

						JsonParser parser = new JsonParser();
						Response = parser.ParseJsonResponse(strResult,nCase);
						// The parsed response is expected as "kind~detail". A response without "~"
						// yields one part, so strParts[1] throws into the outer catch.
						String[] strParts = Response.split("\\~");

						if(strParts[0].equalsIgnoreCase("data")){

							if(strParts[1].contains("UploadDocs")){
								// string "data" in strPart[0] represent Uploaded Document details is in strParts[1]

								String tag = "UploadDocs";
								XMLParser xmlparser = new XMLParser(getApplicationContext());
								NodeList nodeList = xmlparser.getDomElement(strParts[1]).getElementsByTagName(tag);


								// Each UploadDocs node is handled on its own, so the cleanup and
								// finish steps run once per node that reports success.
								for (int count = 0; count < nodeList.getLength(); count++) {
									Element e = (Element) nodeList.item(count);

									String message = xmlparser.getValue(e,"message");

									if(message.equalsIgnoreCase("success")) {

										AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload", "UPLOADEDIMAGE ");

										deleteImages();

										NewFileUtils fileUtils = new NewFileUtils();

										// Delete the zip file from RootDir/KYC_Onboard/images
										File newDir = new File(fileUtils.getRootDir(LandLineCustomerForm.this),"KYC_Onboard/images/");
										File zipFile = new File(newDir, m_strSimNumber +".zip");

										// Checking created zip file exist and delete
										if (zipFile.exists())
										{
											zipFile.delete();
										}

										if(m_nFrom == 1) {

											final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
											final String strUploadedTime = sdf.format(Calendar.getInstance().getTime());

											m_dbHandler.storeUniqueKey(m_strSimNumber);
											printReceipt();

										} else {
											setResult(1);
											if(m_nFrom == 2 || m_nFrom == 3) {
												deleteImages();
												m_dbHandler.deleteData1(m_strSimNumber);
											}

											Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();

											/* Auditlog */
											AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Success", "Deleted Job from Job Table");

											finish();
											overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
										}

									} else {
										if (message != null && !message.equalsIgnoreCase("")) {
											m_alert.errorAlert("Alert",message);
										} else {
											m_alert.errorAlert("Alert","Image and Data Upload:Empty message from server response");
										}
									}
								}
							}else{
								if (strParts[1] != null && !strParts[1].equalsIgnoreCase("")) {
									m_alert.errorAlert("Alert",strParts[1]);
								} else {
									m_alert.errorAlert("Alert","Server Problem");
								}
							}
						}else if(strParts[1].equalsIgnoreCase("RMErr1") || strParts[1].equalsIgnoreCase("RMErr2")
								|| strParts[1].equalsIgnoreCase("RMErr3")){
							errorAlert(getString(R.string.alert), getString(R.string.json_error1));
						}else{
							m_alert.errorAlert(getString(R.string.alert), strParts[1]);
						}
					}
				}
				else if(nCase == 21) {
					// Aadhaar update response
					if (strResult == null || strResult.equalsIgnoreCase("")) {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
						successSound();
						showAuthSuccessAlert();
					} else {
						JSONObject jObj = new JSONObject(strResult);

						String status;
						if(jObj.has("Status"))
						{
							status = jObj.getString("Status");

							if(status.equalsIgnoreCase("success"))
							{
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar Success");
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");
								m_appSettings.setAppSetting("AadharNumber",m_et_Agent_Aadhar_No.getText().toString());
								successSound();
								showAuthSuccessAlert();

							}else{
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						}
						else
						{
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload Aadhar hit", "Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateAadhar(String strAadharNumber)
	{
		try {
			JSONObject jsonPreset = new JSONObject();
			jsonPreset.put("AadharNumber", strAadharNumber);
			jsonPreset.put("UserId", m_appSettings.getAppSetting("UserId"));

			String urlParameters = jsonPreset.toString();
			// This local shadows the field of the same name, so the field that uploadImages uses
			// is left unchanged.
			String m_strURL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/UpdateUserAadhar";

			// Positional arguments for setupTask are code, URL and JSON body. Unlike the upload,
			// no zip path follows.
			String[] args = new String[] { "21", m_strURL, urlParameters };

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"LandLineCustomerForm", "Update Aadhar Number", "URL : "+args[1]);
			setupTask(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ------------------------------------------------------------------
	 * To display the success message for upload
	 * ------------------------------------------------------------------
	 * **/
		
	 public void showAlert(String EValue, String Message)
		{
			Dialog m_ErrorDialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
			m_ErrorDialog.setCancelable(false);
			m_ErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View m_vError = li.inflate(R.layout.submit_success_alert, null, false);
			m_ErrorDialog.setCanceledOnTouchOutside(false);
			m_ErrorDialog.setContentView(m_vError);
			m_ErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
			TextView m_Etitle = (TextView) m_ErrorDialog.findViewById(R.id.error_title);
			m_Etitle.setText(EValue);
			m_Etitle.setTypeface(m_TypeaFace_Light);

			ImageView  icon = (ImageView)m_ErrorDialog.findViewById(R.id.icon);
			icon.setBackgroundResource(R.drawable.success);

			TextView m_Emsg = (TextView) m_ErrorDialog.findViewById(R.id.error_msg);
			m_Emsg.setText(Message);
			m_Emsg.setTypeface(m_TypeaFace_Light);
			m_Emsg.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

			LinearLayout ll_Newcaf = (LinearLayout) m_ErrorDialog.findViewById(R.id.ll_frc_newcaf);
			ll_Newcaf.setVisibility(android.view.View.GONE);

			RippleView receipt_Tv = (RippleView) m_ErrorDialog.findViewById(R.id.btn_receipt_print);
			receipt_Tv.setTypeface(m_TypeaFace_Light);
			// The receipt button is hidden, so its listener below runs only if the button is made
			// visible again.
			receipt_Tv.setVisibility(android.view.View.GONE);

			RippleView receipt_print = (RippleView) m_ErrorDialog.findViewById(R.id.btn_receipt_print);
			receipt_print.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					Show_Summay_Dialog_Latest();

				}
			});

			RippleView m_Eok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
			m_Eok.setTypeface(m_TypeaFace_Light);

			RippleView m_Ok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
			m_Ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Result 1 is returned to the caller on OK; the key-down save path in
					// smsFormat returns 3 instead.
					setResult(1);
					finish();
					// The transition must come right after finish() to replace the default exit
					// animation.
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					m_ErrorDialog.dismiss();
				}

			});
			m_ErrorDialog.show();
		}
	 
	
	
	private void upload_successAlert(String m_strTitle , String m_Message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(m_strTitle);
		builder.setMessage(m_Message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
	/**
	 * ------------------------------------------------------------------
	 * To display an error message; OK continues the save or upload
	 * ------------------------------------------------------------------
	 * **/

	private void ReferencNODialog(String EValue, String Message)
	{
		Dialog m_ErrorDialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
		// Unlike OK, closing with back or an outside touch only dismisses the dialog, so neither
		// the save prompt nor upload1 runs.
		m_ErrorDialog.setCancelable(true);
		m_ErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View m_vError = li.inflate(R.layout.error_alert, null, false);
		m_ErrorDialog.setCanceledOnTouchOutside(true);
		m_ErrorDialog.setContentView(m_vError);
		m_ErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		TextView m_Etitle = (TextView) m_ErrorDialog.findViewById(R.id.error_title);
		m_Etitle.setText(EValue);
		m_Etitle.setTypeface(m_TypeaFace_Light);

		ImageView  icon = (ImageView)m_ErrorDialog.findViewById(R.id.icon);
		icon.setBackgroundResource(R.drawable.alert_error);

		TextView m_Emsg = (TextView) m_ErrorDialog.findViewById(R.id.error_msg);
		m_Emsg.setText(Message);
		m_Emsg.setTypeface(m_TypeaFace_Light);
		m_Emsg.setTextColor(m_applicationContext.getResources().getColor(R.color.red));

		RippleView m_Ok = (RippleView) m_ErrorDialog.findViewById(R.id.btn_ok);
		m_Ok.setTypeface(m_TypeaFace_Light);
		m_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_ErrorDialog.dismiss();
				
				// Both flags are Boolean objects and must be assigned before OK is pressed; a null
				// would throw when unboxed.
				if(m_bfromSave){
				  if(!m_bFromKeyDown){
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					}else{

						Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);							}	
				}else{
					upload1();
				}
			}

		});

		m_ErrorDialog.show();

	}
	
	/**
	 * ----------------------------------------------------------------------
	 * Builds the encrypted JSON request for the form, zips the
	 * captured images and starts the upload task.
	 * ----------------------------------------------------------------------
	 * */

	public void uploadImages() {

		JSONObject temp;
		JSONObject reqInput;
		JSONObject formData;
		String input = null;

		JSONArray jasonArray= new JSONArray();
		JSONObject strKey;

		try {

			// Creating a container.
			temp = new JSONObject();

			// JSONObject.put replaces an existing key, so setting UIID, orgID and input again
			// below still leaves one entry each.
			temp.put("name", "");
			temp.put("url", "1526");
			temp.put("UIID", "1234");
			temp.put("orgID", "");
			temp.put("input", "");

			reqInput = new JSONObject();
			reqInput.put("templateVersion",m_strTemplateVersion);
			reqInput.put("file", m_strSimNumber+".zip");
			reqInput.put("strImageName", m_strSimNumber+".zip");
			reqInput.put("templateName",m_strTemplateName);
			reqInput.put("userName",m_appSettings.getAppSetting("userName"));
			reqInput.put("UNAME", m_appSettings.getAppSetting("userName"));

			temp.put("UIID", "1234");
			temp.put("orgID", "");
			temp.put("input", "");
			temp.put("UNAME",m_appSettings.getAppSetting("userName"));

			strKey = new JSONObject();
			formData = new JSONObject();

			// filepath names the TIFF for m_strSimNumber only when the form has image fields;
			// otherwise it is empty.
			if(m_strlstImageFields.size() > 0 ){
				formData.put("filepath", "/"+ m_strSimNumber+".tiff");
			}else{
				formData.put("filepath", "");
			}
			formData.put("templateName",m_strTemplateName);
			formData.put("templateversion", m_strTemplateVersion);
			// Both spellings of the version key are sent, with the same value.
			formData.put("templateVersion", m_strTemplateVersion);
			formData.put("CAF", "");
			formData.put("UniqueKey", "");
			formData.put("UNAME", m_appSettings.getAppSetting("userName"));
			formData.put("response", "");
			formData.put("eletype","");

			String strField;
			String strValues = "";
			String strTempImageName;
			
			Iterator<String> itrFields = m_hmForm.keySet().iterator();
			JSONArray jsonImagesDocInfo = new JSONArray();
			while (itrFields.hasNext()) {
				try {

					strTempImageName = null;
					strField = itrFields.next();
					
					Object obj = m_hmForm.get(strField);

					// Order matters: AutoCompleteTextView is an EditText and CheckBox is a
					// TextView, so the narrower types must be tested first or they would be read
					// by the wrong branch.
					if (obj instanceof View) {
						View v = (View) obj;
						if (v instanceof AutoCompleteTextView) {
							strValues = ((AutoCompleteTextView) v).getText().toString();
							
						} else if (v instanceof EditText) {
							strValues = ((EditText) v).getText().toString();
							
						} else if (v instanceof CheckBox) {
							strValues = ((CheckBox) v).isChecked() ? "true" : "false";
						} else if (v instanceof TextView) {
							strValues = ((TextView) v).getText().toString().trim();
							strValues = GetDate(strValues);

						} else if (v instanceof ImageView) {
							// Captured images never go into formData. Each name is listed in
							// DocInfo as "<field>.jpeg" and the loop continues. Fingerprint fields
							// with no capture are skipped too, while other image views fall
							// through.
							if (m_htImages.containsKey(strField)) {
								strTempImageName = m_htImages.get(strField);
								// The literal string "null" counts as no capture, the same as a
								// null entry.
								if (strTempImageName != null && !strTempImageName.equals("null")) {
									strValues = strField + ".jpeg";
									jsonImagesDocInfo.put(strValues);
									if (m_lstFPImages.contains(strField)) {
										m_htImages.containsKey(strField + "_wsq");
									}

								}
								// captured images are listed in DocInfo only
								strValues = strTempImageName;
								continue;
							} else {
								if (m_lstFPImages.contains(strField)) {
									continue;
								}
							}
						}
					} else if (obj instanceof String) {
						strValues = (String) obj;
					}
					formData.put(strField, strValues);
					// After each put the value is reset to null. A later view that matches no
					// branch then puts null, which org.json treats as removing that key, so no
					// value carries over from the previous field.
					strValues = null;
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
			
			File m_PDFPath = m_hshPdfPaths.get(m_strConnectionType);

			// Coming from 3 or 4, the stored version is bumped, e.g. m_nCaf_Version 2 sends "3".
			// Every other path sends "1".
			if(m_nFrom == 4 || m_nFrom == 3){
				formData.put("CAFVERSION",Integer.toString(m_nCaf_Version+1));
			}else{
				formData.put("CAFVERSION","1");	
			}
			

			formData.put("DocInfo", jsonImagesDocInfo);
			formData.put("MOB_SIM_LIST", new JSONArray());
			formData.put("ProductID",m_strProductId);
			formData.put("USER_ID",m_appSettings.getAppSetting("userName"));

			strKey.put("formData", formData);
			reqInput.put("strKey", strKey);
			temp.put("reqInput", reqInput);
			temp.put("response", "");
			temp.put("eletype","");
			
			jasonArray.put(temp);

			input = jasonArray.toString();
			System.out.println("Request is"+input);
			
			// encrypting the data string
			CRSAuthenticate crsEncrypt=new CRSAuthenticate();
			// Exceptions in this block are only printed. The zip and upload below still run with
			// whatever input holds, which is null if the failure came before serialization.
			input=crsEncrypt.Encrypt(input);
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Making a .zip file.
		Compress comp = new Compress((new File(new NewFileUtils().getRootDir(LandLineCustomerForm.this),	"KYC_Onboard/images/" + m_strSimNumber)).getAbsolutePath());
		// Only status 0 goes on. Any other result ends here with no upload and no message. The
		// path in args expects the archive beside the zipped folder, at KYC_Onboard/images/<sim
		// number>.zip.
		int m_nZipStatus = comp.zip();

		if (m_nZipStatus == 0)
		{
			// Positional arguments for setupTask are code, URL, encrypted request and zip path.
			// m_strURL must be non-null for trim.
			String[] args = new String[] { "10", m_strURL.trim(), input,(new File(new NewFileUtils().getRootDir(LandLineCustomerForm.this), "KYC_Onboard/images").getAbsolutePath()) + "/" + m_strSimNumber + ".zip" };
			
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Upload", "Created Zip file "+m_strSimNumber + ".zip");
			setupTask(args);
		}
	}
	
/**
 ---------------------------------------------------------------------------------------
 *	walks the form fields without changing them
 ---------------------------------------------------------------------------------------
 *   **/

	public void FillValues() {
		
		Iterator<String> itrFields = m_hmForm.keySet().iterator();
		while (itrFields.hasNext()) {
			try {
				String tempValue = itrFields.next();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			}
	}

	
	  /**
	   ---------------------------------------------------------------------------------------
	   *	prefill default values for combo boxes
	   ---------------------------------------------------------------------------------------
	   **/
	  public void FillComboStaticValues(){
		  for (Iterator<String> it = m_hshSetComboStaticData.keySet().iterator(); it.hasNext();) {
				try {
					String str = it.next();
					String strvalue = m_hshSetComboStaticData.get(str);
					// setValue skips empty values and disables the field it fills, so static combo
					// values become read-only.
					setValue(str,strvalue);
					setFieldsDefault(m_hshNameFormFields.get(str),strvalue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	  }
	  
	  /**
	   ---------------------------------------------------------------------------------------
	   *	hide dependent fields for already saved drafts
	   ---------------------------------------------------------------------------------------
	   **/
	  public void FillDataforDrafts(){
		  for (Iterator<String> it = m_hshSetComboStaticData.keySet().iterator(); it.hasNext();) {
				try {
					
					String strKey = it.next();
					// getValue returns "" when no view has this tag and null on failure. A null
					// value throws below, and only this key is skipped.
					String value = getValue(strKey);
					
					if (m_lstPropComboFields.contains(m_hshNameFormFields.get(strKey))) {
						
						// The hide map is keyed by the selected value, not by the field name.
						String hide = m_hshcomboHideItems.get(value);
						if(hide != null){
						hideView(hide);
						}
						// The comparison ignores case, but the lookup key must be exactly
						// "NIGERIA".
						if(m_hshNameFormFields.get(strKey).equalsIgnoreCase("Nationality") && !value.equalsIgnoreCase("Nigeria")){
							String m_str=m_hshcomboVisibleItems.get("NIGERIA");
							// This is overwritten even when the lookup gives null.
							m_strTypeofIdItems=m_str;
							if(m_str!=null){
								hideView(m_str);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	  }
	
	/**
	 ---------------------------------------------------------------------------------------
	 * Finish the saved form or continue with the upload
	 *----------------------------------------------------------------------------------------
	 ----------------------------------------------------------------------------------------**/
	public void smsFormat(boolean BfromKeyDown,boolean bfromsave) {

		try {

			// A key-down save finishes with result 3. A save without key-down asks for
			// confirmation. Otherwise the form goes to upload_to_Unipac, whereas the SMS and
			// error-dialog paths call upload1.
			if(!BfromKeyDown){
				if(bfromsave){
					showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
				}else{
					upload_to_Unipac();
				}
			}else{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
				setResult(3);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}

		} catch (Exception ex) {
			android.util.Log.e("Exception in smsFormat", ex.getMessage());

		}

	}

	/**
	 * Sends strMessage, then continues the same way as smsFormat, except that the non-save path
	 * calls upload1.
	 */
	private void sendSMS(final String strPhoneNumber, final String strMessage,final boolean bFromKeyDown,final boolean bFromsave) {
		
		// Both PendingIntents use request code 0 but different actions, so they stay distinct
		// broadcasts.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
		// ---when the SMS has been sent---
		m_ReceverSent = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// A failed send stores the message with insertSMSs and unregisters both receivers,
				// so no delivery report follows. Failure codes other than the two below show no
				// toast, and the flow after the switch still continues.
				if(getResultCode() != RESULT_OK){
					m_dbHandler.insertSMSs(m_strSimNumber, strMessage);
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"SMS fail", m_strSimNumber+" Moved to Pending Activations");
					if (m_ReceverSent != null) {
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					
					if (m_ReceverDeliver != null) {
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
				}
				
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(),getString(R.string.toast_SMS) + " " + strPhoneNumber,Toast.LENGTH_LONG).show();
					if (m_ReceverSent != null) {
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					
					if (m_ReceverDeliver != null) {
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_genericfail), Toast.LENGTH_LONG).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_noservice), Toast.LENGTH_LONG).show();
					break;
				}
				
				// This is reached for every result code, so the save prompt or upload goes ahead
				// whether or not the SMS went out. m_Progressdialog must already exist.
				m_Progressdialog.dismiss();

				if (!bFromKeyDown) {
					if(bFromsave){
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					}else{
						upload1();
					}
				}else{

					Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);						}
			}
		};

		// ---when the SMS has been delivered---
		m_ReceverDeliver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(),getString(R.string.toast_delivered) + " " + strPhoneNumber,Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(getBaseContext(),getString(R.string.toast_notdelivered),Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		// ---register the two BroadcastReceivers---
		registerReceiver(m_ReceverSent, new IntentFilter("SMS_SENT"));
		registerReceiver(m_ReceverDeliver, new IntentFilter("SMS_DELIVERED"));

		// ---send the SMS---
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(strPhoneNumber, null, strMessage, sentPI,deliveredPI);

	}

	public String getValue(String strTag) {

		String strReturn;

		try {

			strReturn = "";

			// findViewWithTag returns the first matching view under m_ScrollView. When there is
			// none, the result stays "".
			View view = m_ScrollView.findViewWithTag(strTag);
			
			
			if (view != null) {
				
				if (view instanceof EditText) {
					strReturn = ((EditText) view).getText().toString();
				} else if (view instanceof AutoCompleteTextView) {
					strReturn = ((AutoCompleteTextView) view).getText().toString();
				}	else if (view instanceof TextView) {
					strReturn = ((TextView) view).getText().toString();
				} 
			}

		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());
			strReturn = null;
		}

		return strReturn;

	}

	public void setValue(String strTag, String strValue) {

		try {

			// Null or empty values are ignored, so setValue never clears a field.
			if ((strValue == null || strValue.equalsIgnoreCase(""))) {
				return;
			}

			View view = m_ScrollView.findViewWithTag(strTag);

			if (view != null) {
				
				// Text fields are disabled once filled. A CheckBox is only ever checked here,
				// never unchecked.
				if (view instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) view).setText(strValue);
					((AutoCompleteTextView) view).setEnabled(false);
				} else if (view instanceof EditText) {
					((EditText) view).setText(strValue);
					((EditText) view).setEnabled(false);
				}else if (view instanceof CheckBox) {
							if(strValue.equals("") || strValue==null ){
							}else if(strValue.equalsIgnoreCase("true")){
								((CheckBox) view).setChecked(true);
							}
				}else if (view instanceof TextView) {
								((TextView) view).setText(strValue);
								((TextView) view).setEnabled(false);	
				}
				// The listener is called with hasFocus false so the field's lost-focus handling
				// runs as if the user had just left it. focusListenerInstance must be set first.
				focusListenerInstance.onFocusChange(view, false);
			}

		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());

		}

	}

    /**
     * Called by Sim_Reserve_Dialog once a landline number is reserved and a plan chosen. The
     * number (as LL_NO, the key the dialog reserves it under), the reservation details and the
     * plan's values go into the CAF data: a form field with the same tag is filled and locked,
     * any other key is kept in m_hmForm as a String, which upload_to_Unipac sends as it is.
     */
    public void From_SimReserve(HashMap<String, String> plan, String reserveNo, HashMap<String, String> reserveDetails) {
        HashMap<String, String> values = new HashMap<String, String>();
        if (plan != null)
            values.putAll(plan);
        values.putAll(reserveDetails);
        values.put("LL_NO", reserveNo);
        for (String key : values.keySet())
            putCafValue(key, values.get(key));
    }

    /**
     * Called by Scheme_dlg with the ticked scheme ids joined by '#' and the ticked schemes as a
     * JSON array text; both are kept for the CAF data like the values of From_SimReserve.
     */
    public void From_schemes(String schemeIds, String schemesJson) {
        putCafValue("SCHEME_ID", schemeIds);
        putCafValue("SCHEMES", schemesJson);
    }

    private void putCafValue(String key, String value) {
        if (m_hmForm.get(key) instanceof View)
            setValue(key, value);
        else
            m_hmForm.put(key, value);
    }

    /**
     * Fills one field and locks it: text fields get the value, are disabled and turn orange, and a
     * check box is only ever ticked, never cleared. A null value leaves the field untouched.
     */
    public void setValueAadhar(String fieldName, String strValue)
    {
        try
        {
            if(strValue != null)
            {
                View view = m_ScrollView.findViewWithTag(fieldName);

                if(view != null){


                    // AutoCompleteTextView must be tested before EditText, and EditText and
                    // CheckBox before TextView, because each is a subclass of the later type and
                    // would otherwise take the wrong branch.
                    if(view instanceof AutoCompleteTextView)
                    {
                        ((AutoCompleteTextView)view).setText(strValue);
                        ((AutoCompleteTextView)view).setEnabled(false);
                        ((AutoCompleteTextView)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }else if(view instanceof EditText)
                    {
                        ((EditText)view).setText(strValue);
                        ((EditText)view).setEnabled(false);
                        ((EditText)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }else if(view instanceof CheckBox)
                    {
                        if(!(strValue.equals("")))
                        {
                            if(strValue.equalsIgnoreCase("true"))
                            {
                                ((CheckBox)view).setChecked(true);
                            }

                        }

                    }else if(view instanceof TextView)
                    {
                        ((TextView)view).setText(strValue);
                        ((TextView)view).setEnabled(false);
                        ((TextView)view).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    }
                    // An empty value makes the field optional and drops its view id from the error
                    // list, so a blank field here never blocks the form.
                    if(strValue.equalsIgnoreCase(""))
                    {
                        m_hshFieldReqired.put(fieldName , "false");
                        if(m_lstErrorFields.contains(view.getId()))
                        {
                            // The cast to Integer makes this remove by value; an int argument
                            // would remove by position.
                            m_lstErrorFields.remove((Integer)view.getId());
                        }
                    }

                    // Replays a focus loss so the shared focus listener handles the new value as
                    // if the user had just left the field.
                    focusListenerInstance.onFocusChange(view,false);

                }
            }
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }
    /**
     * Builds the whole form from the template named by m_strTemplateKey. Headers and fields appear
     * in the template's group order, then the image views, then the layout for the selected case.
     */
    public void createForm() {

        try {
            TemplateManager.loadFormTemplate(getApplicationContext(), m_strTemplateKey);
            TemplateManager.MultipleIndexTemplate multipleIndexTemplate = TemplateManager.getTempalteStructure(m_strTemplateKey);


            LinkedHashMap hshChildtabIndexFormStructure = multipleIndexTemplate.hshChildtabIndexFormStructure;
            m_hashFormStructure = multipleIndexTemplate.hashChildFormStructure;

            m_hshcomboVisibleItems = TemplateManager.getVisibleComboItems(m_strTemplateKey);
            m_hshcomboHideItems = TemplateManager.getHideComboItems(m_strTemplateKey);
            m_lstPropComboFields = TemplateManager.getPropComboFields(m_strTemplateKey);
            m_lstActionItemFields = TemplateManager.getActionItemFields(m_strTemplateKey);
            m_hshActionItems = TemplateManager.getActionItems(m_strTemplateKey);
            m_hshButoonUiids = TemplateManager.getButtonUIIds(m_strTemplateKey);
            m_hshLGAFields = TemplateManager.getLGAFields(m_strTemplateKey);
            m_hshStoreToLoad = TemplateManager.getStoreToLoad(m_strTemplateKey);
            m_hshConnectionList = TemplateManager.getConnectionList(m_strTemplateKey);
            m_hshPanelItems = TemplateManager.getPanelItems(m_strTemplateKey);
            m_hshComboMandetoryItems = TemplateManager.getMandatoryItems(m_strTemplateKey);
            m_hshComboViibileMandetoryItems = TemplateManager.getVisibleMandatoryItems(m_strTemplateKey);
            m_hshDropdownValues = TemplateManager.getDropdownValues();
            m_hshDropdown_ActivationCharges = TemplateManager.getDropdown_ActivationCharges();

            m_hshTariff_Act_Charges = new LinkedHashMap<>();
            m_hshTariff_Plan_Charges=new LinkedHashMap<>();

            // The "tariff_plan" entry holds "#"-separated "key-value" pairs. For example
            // "P1-500#P2-750" gives {P1=500, P2=750}. Pairs with no dash or more than one dash are
            // skipped.
            if (m_hshDropdown_ActivationCharges != null) {
                String tariff_Plan_Charges = m_hshDropdown_ActivationCharges.get("tariff_plan");
                if (tariff_Plan_Charges != null) {
                    String[] entries = tariff_Plan_Charges.split("#");
                    for (String entry : entries) {
                        String[] parts = entry.split("-");
                        if (parts.length == 2) {
                            m_hshTariff_Act_Charges.put(parts[0], parts[1]);
                        }
                    }
                }
            }

            m_hshShownItems = TemplateManager.getShowItems();
            m_hshFieldswithGroupNames = TemplateManager.getFieldwithGroupNames(m_strTemplateKey);
            new TreeMap<>(hshChildtabIndexFormStructure);
            m_GroupNameList = TemplateManager.getGroupNamesList(m_strTemplateKey);
            // The group map is a LinkedHashMap, so groups come out in insertion order. Each header
            // is created before its fields so it sits above them.
            Iterator iter_Group = m_GroupNameList.keySet().iterator();
            String strGroupName;

            while (iter_Group.hasNext()) {
                strGroupName = (String) iter_Group.next();
                createDataHeader(strGroupName);
                List<String> lstgroupitemsList = m_GroupNameList.get(strGroupName);
                int nSize = lstgroupitemsList.size();

                for (int nm = 0; nm < nSize; nm++) {
                    String fieldName = lstgroupitemsList.get(nm);
                    TemplateManager.FormStructure structure = m_hashFormStructure
                            .get(fieldName);
                    // In case 0, the POI and POA field names are collected as "a-b-" so they can
                    // all be hidden together after the loop.
                    if((m_nCase == 0 )  && (strGroupName.equalsIgnoreCase("POI details") || strGroupName.equalsIgnoreCase("POA details")))
                    {
                        m_strpoipoa = m_strpoipoa + fieldName +"-";
                    }
                    String strdata_type = structure.strdata_type;
                    String strField_Label = structure.strField_Label;
                    String strvisible = structure.strvisible;
                    String strEditable = structure.strEditable;
                    // The "Select Device" field is never rendered.
                    if (strField_Label.equalsIgnoreCase("Select Device"))     {
                        continue;
                    }

                    String strreq = structure.strreq;
                    String strValue = "";
                    if (m_nFrom != 4) {
                        strValue = m_hshValues.get(fieldName);
                    } else {
                        strValue = m_hshValues.get(fieldName);

                    }
                    // The literal text "null" is treated the same as a missing value.
                    if (strValue == null || strValue.equalsIgnoreCase("null")) {
                        strValue = "";
                    }
                    // Every rendered field gets a "true"/"false" required entry here. Later show
                    // methods read this map without a null check, so they only work for fields
                    // registered here.
                    m_hshFieldReqired.put(fieldName, strreq);
                    m_hshFieldRequiredMsg.put(fieldName, structure.strreqmsg);
                    if (strdata_type.equalsIgnoreCase("TF")) {
                        // The min and max lengths must parse as integers. A bad value throws, is
                        // caught below, and stops the rest of the form from being built; the image
                        // section still runs because it has its own try.
                        int nMinlength = Integer.parseInt(structure.strminlength);
                        m_hshFieldMinLength.put(fieldName, nMinlength);
                        m_hshMinLengthMsg.put(fieldName, structure.strminlengthmsg);
                        String stralpha = structure.stralpha;
                        int nMax = Integer.parseInt(structure.strmaxlength);
                        m_hshFieldMaxLength.put(fieldName, nMax);
                        createTextBox(strField_Label, strValue, nMinlength,
                                nMax, strreq, stralpha, strvisible, strEditable, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("numberfield")) {
                        int nMinlength = Integer.parseInt(structure.strminlength);
                        m_hshFieldMinLength.put(fieldName, nMinlength);
                        m_hshMinLengthMsg.put(fieldName, structure.strminlengthmsg);
                        String stralpha = structure.stralpha;
                        int nMax = Integer.parseInt(structure.strmaxlength);
                        m_hshFieldMaxLength.put(fieldName, nMax);
                        createNumberBox(strField_Label,
                                strValue, nMinlength, nMax, strreq, stralpha, strvisible, strEditable, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("datefield")) {
                        createDateBox(strField_Label, strValue, strreq, strvisible, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("checkboxfield")) {
                        createCheckBox(strField_Label, strValue, strreq, strvisible, fieldName);
                    } else if (strdata_type.equalsIgnoreCase("combo")) {
                        String strValueFields = structure.strComboValueFields;
                        String strCombo;
                        // Combo fields use one of three builders: "services" in case 0,
                        // "Retailer", and every other combo.
                        if ((m_nCase == 0) && (fieldName.toLowerCase(Locale.ENGLISH).toString().equalsIgnoreCase("services"))) {
                            strCombo = structure.strCombo;
                            createAutoText(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        } else if(!(fieldName.equalsIgnoreCase("Retailer"))){

                            strCombo = structure.strCombo;
                            createAutoTextView(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        }else {
                            strCombo = structure.strCombo;
                            createRetailerAutoText(strField_Label,
                                    strValue, strreq, strCombo, structure.strComboValueFields,
                                    strvisible, strEditable, fieldName, strValueFields);
                        }
                    }
                }
                // A group whose field labels all started hidden has its header hidden too.
                if(!CheckGroupVisibility(strGroupName))
                {
                    hideHeader(strGroupName);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Image views are skipped when m_nFrom is 2, 3 or 6.
        if (m_nFrom != 2 && m_nFrom != 3 && m_nFrom != 6) {
            try{
                List<String> lstThumb = new ArrayList<>();
                lstThumb.add("SUBSCRIBER_PHOTO");
                if (m_nCase != 0) {
                    lstThumb.add("POI");
                    lstThumb.add("POA");
                    lstThumb.add("CAF");
                }
                if(m_nCase == 0)
                    lstThumb.add("AGENT PHOTO");
                // Case 2 replaces the whole list, so the items added above do not apply to it.
                if (m_nCase == 2) {
                    lstThumb.clear();
                    lstThumb.add("SUBSCRIBER_PHOTO");
                    lstThumb.add("Passport");
                    lstThumb.add("E-VISA");
                    lstThumb.add("CAF");
                    lstThumb.add("Receipt Generation");
                }
                int nImageSize = lstThumb.size();
                for (int i = 0; i < nImageSize; i++) {
                    String strName = lstThumb.get(i);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    TemplateManager.FormStructure structure = m_hashFormStructure
                            .get("");
                    SharedPreferences.Editor editor = preferences.edit();
                    // "0" marks the image as optional, "1" as mandatory
                    if(m_nCase != 0) {
                        if (m_bFmsImage_optioanl) {
                            editor.putString(strName, "0");
                        } else {
                            editor.putString(strName, "1");
                        }
                    }else
                    {
                        editor.putString(strName, "0");
                    }
                    // Index 4 exists only in the case 2 list, where it is "Receipt Generation".
                    // That image is always mandatory, overriding the flag set above.
                    if(i ==4){
                        editor.putString(strName, "1");
                    }
                    editor.commit();
                    createImageView(strName, "");

                }
            }catch(Exception e ){
                e.printStackTrace();
            }
        }
        // Case 0 hides the POI and POA groups and their fields and shows the eKYC attachment
        // layouts instead.
        if (m_nCase == 0) {
            ll_ekyc_proofOfidentity.setVisibility(View.VISIBLE);
            ll_Attach__ekyc_attachPOI.setVisibility(View.VISIBLE);
            createImageView("POI", "");
            hideHeader("POI details");
            hideHeader("POA details");
            // Drops the trailing separator, so "a-b-" becomes "a-b" before it is split again in
            // hideView.
            if(m_strpoipoa.contains("-"))
            {
                m_strpoipoa = m_strpoipoa.substring(0,m_strpoipoa.length()-1);
            }
            hideView(m_strpoipoa);
            poiimage_valid(false,"POI");
        } else {
            ll_ekyc_proofOfidentity.setVisibility(View.GONE);
            ll_Attach__ekyc_attachPOI.setVisibility(View.GONE);
            hideView("instal_chkif_samebill");
        }
    }

    /**
     * A group counts as visible if any of its fields has a visible label (tag "label" + field
     * name). strGroupName must be a key of m_GroupNameList, or the lookup returns null and the
     * size call throws.
     */
    public boolean CheckGroupVisibility(String strGroupName)
    {
        boolean bVisible = false;
        List<String> lstgroupitemsList = m_GroupNameList.get(
                strGroupName);
        int nSize = lstgroupitemsList.size();
        for (int nm = 0; nm < nSize; nm++) {
            String fieldName = lstgroupitemsList.get(nm);
            View view = m_ScrollView.findViewWithTag("label"+fieldName);
            if(view != null)
            {
                int visible = view.getVisibility();
                if(visible == View.VISIBLE)
                {
                    bVisible = true;
                    break;
                }
            }
        }
        return bVisible;
    }
    /**
     * Takes a "-"-separated list of field names. For each field that belongs to a group, hides
     * that group's header if none of the group's labels is visible. Fields with no group are
     * skipped.
     */
    public void HidePreviousHeaders(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n = 0 ; n < nSize ; n++)
        {
            String strFieldName = strnames[n];
            String strHeader = "";
            strHeader = m_hshFieldswithGroupNames.get(strFieldName);
            if(strHeader != null)
            {
                if(!CheckGroupVisibility(strHeader))
                {
                    hideHeader(strHeader);
                }
            }
        }
    }
    /**
     * Headers are LinearLayouts tagged with the group name. Any other view carrying the same tag
     * is left alone.
     */
    public void hideHeader(String strHeader) {
        View view =  m_ScrollView.findViewWithTag(strHeader);
        if(view != null )
        {
            int visible = view.getVisibility();
            if(visible == View.VISIBLE && view instanceof LinearLayout)
            {
                view.setVisibility(View.GONE);
            }
        }
    }
    public void showHeader(String strHeader) {
        View view =  m_ScrollView.findViewWithTag(strHeader);
        if(view != null )
        {
            int visible = view.getVisibility();
            if(visible != View.VISIBLE && view instanceof LinearLayout)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the label and input for each "-"-separated field name. A label that was hidden is
     * recorded in m_ValidationMap under the field name.
     */
    public void showView(String strFields) {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for (int n = 0; n < nSize; n++) {
            String fieldName = strnames[n];
            View view = m_ScrollView.findViewWithTag("label" + fieldName);
            if (view != null) {
                int visible = view.getVisibility();
                if ((visible) != View.VISIBLE) {
                    // A label that is an EditText is cleared as it is shown.
                    if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        ((EditText) view).setText("");
                    }else if(view instanceof TextView){
                        view.setVisibility(View.VISIBLE);
                    }

                    if (!m_ValidationMap.containsKey(strnames[n])) {
                        m_ValidationMap.put(strnames[n], view);
                    }
                }
                // The input view is found by the bare field name and is not null-checked, so every
                // field passed here must have an input view as well as a label.
                view = m_ScrollView.findViewWithTag(strnames[n]);
                visible = view.getVisibility();
                if (visible != View.VISIBLE) {
                    if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        // Revealing a required field adds its view id to the error list once. The
                        // field must have an entry in m_hshFieldReqired.
                        if ((m_hshFieldReqired.get(strnames[n])
                                .equalsIgnoreCase("true"))) {
                            if (!m_lstErrorFields.contains(view.getId())) {
                                m_lstErrorFields.add(view.getId());
                            }
                        }
                    } else if (view instanceof TextView) {
                        view.setVisibility(View.VISIBLE);
                        if ((m_hshFieldReqired.get(strnames[n])
                                .equalsIgnoreCase("true"))) {
                            if (!m_lstErrorFields.contains(view.getId())) {
                                m_lstErrorFields.add(view.getId());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Switches the listed EditText fields to numeric input. Names with no view, or views that are
     * not EditTexts, are ignored.
     */
    public void Change_InputType_to_Number(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                if(view instanceof EditText)
                {
                    ((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        }
    }
    /**
     * Replacing the filters resets the length limit to the field's recorded max. Only TF and
     * numberfield fields have one; any other EditText passed here fails when the null length is
     * unboxed.
     */
    public void Change_InputType_to_Text(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;

        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                if(view instanceof EditText)
                {
                    ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT);
                    ((EditText) view).setFilters(new InputFilter[]{new InputFilter.LengthFilter(m_hshFieldMaxLength.get(strnames[n]))});
                }

            }
        }
    }
    /**
     * Re-enables the listed auto-complete fields for typing, with suggestions after one character,
     * and requests the soft keyboard.
     */
    public void Change_Auto_InputType_to_Text(String strFields)
    {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for(int n =0 ; n < nSize ; n ++ )
        {
            View view = m_ScrollView.findViewWithTag(strnames[n]);
            if(view != null)
            {
                InputMethodManager imm = null;
                if(view instanceof AutoCompleteTextView)
                {
                    ((AutoCompleteTextView) view).setFocusable(true);
                    ((AutoCompleteTextView) view).setEnabled(true);
                    ((AutoCompleteTextView) view).setThreshold(1);
                    ((AutoCompleteTextView) view).setInputType(InputType.TYPE_CLASS_TEXT);
                    ((AutoCompleteTextView) view).requestFocus();
                    ((AutoCompleteTextView) view).setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                    ((AutoCompleteTextView) view).requestFocusFromTouch();
                    imm = (InputMethodManager)this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInputFromInputMethod(((AutoCompleteTextView) view).getWindowToken(), InputMethodManager.SHOW_FORCED);
                    imm.showSoftInput(((AutoCompleteTextView) view), InputMethodManager.SHOW_IMPLICIT);
                }

            }
        }
    }
    /**
     * Like showView, but it handles more view types, registers required fields in m_ValidationMap,
     * only flags a required field as an error if it is still empty, and reveals the field's group
     * header.
     */
    public void showViewItemsonSelection(String strFields) {
        String strnames[] = strFields.split("-");
        int nSize = strnames.length;
        for (int n = 0; n < nSize; n++) {
            View view = m_ScrollView.findViewWithTag("label" + strnames[n]);
            String field = "";
            if (view != null) {
                int visible = view.getVisibility();
                if (visible != View.VISIBLE) {
                    // AutoCompleteTextView is checked first because it is also an EditText and a
                    // TextView.
                    if (view instanceof AutoCompleteTextView) {
                        view.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) view).setText("");

                    } else if (view instanceof EditText) {
                        view.setVisibility(View.VISIBLE);
                        ((EditText) view).setText("");
                    } else if (view instanceof TextView) {
                        view.setVisibility(View.VISIBLE);
                    } else if (view instanceof CheckBox) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                view = m_ScrollView.findViewWithTag(strnames[n]);

                if (view != null) {
                    visible = view.getVisibility();
                    if (visible != View.VISIBLE) {
                        if (view instanceof AutoCompleteTextView) {
                            view.setVisibility(View.VISIBLE);
                            // A required field counts as empty when it has no text. It is added to
                            // the error list once and registered for validation once.
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((AutoCompleteTextView) view).getText()
                                        .toString();
                                if (field != null
                                        && field.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof EditText) {
                            view.setVisibility(View.VISIBLE);
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((EditText) view).getText().toString();
                                if (field != null
                                        && field.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof TextView) {
                            view.setVisibility(View.VISIBLE);
                            if ((m_hshFieldReqired.get(strnames[n])
                                    .equalsIgnoreCase("true"))) {
                                field = ((TextView) view).getText().toString();
                                // For a date field shown as a TextView, the placeholder
                                // "DD-MM-YYYY" counts as empty.
                                if (field != null
                                        && field.equalsIgnoreCase("DD-MM-YYYY")) {
                                    if (!m_lstErrorFields.contains(view.getId())) {
                                        m_lstErrorFields.add(view.getId());
                                    }
                                }
                                if (!m_ValidationMap.containsKey(strnames[n])) {
                                    m_ValidationMap.put(strnames[n], view);
                                }
                            }
                        } else if (view instanceof CheckBox) {
                            view.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
            String strfieldName;
            strfieldName = strnames[n];
            String strHeader = "";
            strHeader = m_hshFieldswithGroupNames.get(strfieldName);
            // Fields that are not in any group have no header to reveal.
            if(strHeader == null)
            {
             continue;

            }
            view =  m_ScrollView.findViewWithTag(strHeader);
            if(view != null )
            {
                int visible = view.getVisibility();
                // Shows the header only if it is a hidden LinearLayout. This matches the rule used
                // by showHeader.
                if(visible != View.VISIBLE && view instanceof LinearLayout)
                {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	public void showAddress_ViewItemsonSelection(String strBusinesshideitems) {

		String[] arrlabelBusinesshide = strBusinesshideitems.split("-");

		for (int i = 0, size = arrlabelBusinesshide.length; i < size; i++) {
			View view = m_ScrollView.findViewWithTag("label"
					+ arrlabelBusinesshide[i]);

			if ((view != null)) {

				if ((view.getVisibility() != View.VISIBLE)) {

					// AutoCompleteTextView is tested before EditText, and EditText before
					// TextView, because each extends the next. A broader test placed first would
					// catch the narrower views.
					if (view instanceof AutoCompleteTextView) {
						view.setVisibility(View.VISIBLE);
						((AutoCompleteTextView) view).setText("");
					} else if (view instanceof EditText) {
						view.setVisibility(View.VISIBLE);
						((EditText) view).setText("");
					} else if (view instanceof TextView) {
						view.setVisibility(View.VISIBLE);
					}
					if (!m_ValidationMap
							.containsKey(arrlabelBusinesshide[i])) {
						m_ValidationMap.put(arrlabelBusinesshide[i], view);
					}
				}

				// Every name whose label exists must also have a view tagged with the bare name.
				// The group container below is shown even when no label was found.
				View name = m_ScrollView.findViewWithTag(arrlabelBusinesshide[i]);
				if (name.getVisibility() != View.VISIBLE) {
					if (name instanceof AutoCompleteTextView) {

						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((AutoCompleteTextView) name).setText("");
						String strempty = "";
						// The text was just cleared, so for a required field this always adds the
						// id to the error list until the field is filled. m_hshFieldReqired must
						// hold an entry for every name passed here.
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((AutoCompleteTextView) name)
									.getText().toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					} else if (name instanceof EditText) {
						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((EditText) name).setText("");
						String strempty = "";
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((EditText) name).getText()
									.toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					} else if (name instanceof TextView) {
						name.setVisibility(View.VISIBLE);
						name.setEnabled(true);
						((TextView) name).setText("DD-MM-YYY");
						String strempty = "";
						String strEnterDate = "DD-MM-YYYY";
						if ((m_hshFieldReqired.get(arrlabelBusinesshide[i])
								.equalsIgnoreCase("true"))) {
							String strname = ((TextView) name).getText()
									.toString();
							if (strname != null
									&& strname.equalsIgnoreCase(strempty)
									&& !strname.equalsIgnoreCase(strEnterDate)
									&& !m_lstErrorFields.contains(name.getId())) {
								m_lstErrorFields.add(name.getId());
							}
						}

					}
				 }
				}
				
				String strgroupName=m_hshFieldswithGroupNames.get(arrlabelBusinesshide[i]);
				
				View groupname = m_ScrollView.findViewWithTag(strgroupName);
				
				if(groupname!=null)
				{
					if((groupname.getVisibility() != View.VISIBLE))
					{
						if(groupname instanceof LinearLayout)
						{
							groupname.setVisibility(View.VISIBLE);
						}
					}
				}
				
			}
		}

	/**
	 * A field is shown only when its label view exists.
	 */
	public void ExpandView(List<String> arrilayout) {
		int fdSize = arrilayout.size();
		for (int i = 0; i < fdSize; i++) {

			View viewLabel = m_ScrollView.findViewWithTag("label"
					+ arrilayout.get(i));

			if ((viewLabel != null)) {
				if (viewLabel instanceof EditText) {
					viewLabel.setVisibility(View.VISIBLE);
				} else if (viewLabel instanceof TextView) {
					viewLabel.setVisibility(View.VISIBLE);
				}

				if (viewLabel instanceof LinearLayout) {
					viewLabel.setVisibility(View.VISIBLE);
				}
				View view = m_ScrollView.findViewWithTag(arrilayout.get(i));
				if (view != null) {
					if (view instanceof EditText) {
						view.setVisibility(View.VISIBLE);
					} else if (view instanceof TextView) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	/**
	 * The full name is split on single spaces. "ab cd ef" gives first name "ab" and last name "cd
	 * ef " (note the trailing space). A single word leaves "..." as the last name and hides the
	 * Swap icon.
	 */
	public void Set_Data_for_First_And_LastName() {

		String fname = getValue("first_name");
		String[] lstNames = fname.split(" ");

		if (lstNames.length > 1) {
			setValueAadhar("uid_first_name", lstNames[0]);
			String surname = "";

			for (int iFieldCount = 1, size = lstNames.length; iFieldCount < size; iFieldCount++) {
				surname += lstNames[iFieldCount] + " ";

			}
			setValueAadhar("cust_last_name", surname);
		} else {
			Change_InputType_to_Text("cust_last_name");
			setValueAadhar("uid_first_name", fname);
			setValueAadhar("cust_last_name", "...");
			View swapView = m_ScrollView.findViewWithTag("Swap");
			if ((swapView != null) && swapView instanceof ImageView) {
				swapView.setVisibility(View.GONE);
			}
		}

	}

	public void Swap() {
		// The first name is read before it is overwritten so the two values can trade places.
		String firstname = getValue("uid_first_name");
		setValueAadhar("uid_first_name", getValue("cust_last_name"));
		setValueAadhar("cust_last_name", firstname);
	}

	public void ChangeLabel(String strfieldname, String strLabelName) {
		View viewLabel1 = m_ScrollView.findViewWithTag("label" + strfieldname);
		if (viewLabel1 != null) {
			if (viewLabel1.getVisibility() == View.VISIBLE) {
				if (viewLabel1 instanceof TextView) {
					((TextView) viewLabel1).setText(strLabelName + " *");
				}
			}
		}
	}

	public void Change_Ifsc_Code_InputType(String strfieldname) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			// Unboxing requires a max-length entry for this field; a missing entry throws
			// NullPointerException.
			int nMaxLen = m_hshFieldMaxLength.get(strfieldname);
			((EditText) view).setFilters(Change_Ifsc_Code_InputTyp(
					"^[A-Za-z0-9]+$", nMaxLen));
		}
	}

	public InputFilter[] Change_Ifsc_Code_InputTyp(final String strpattern,
			int Maxlength) {

		// Filters run in array order, each receiving the previous filter's output, so the pattern
		// sees text already cut to length and upper-cased. Returning "" drops the input and null
		// keeps it.
		final InputFilter[] STRINGANDNUMBER = new InputFilter[] {
				new InputFilter.LengthFilter(Maxlength),
				new InputFilter.AllCaps(),
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// A source of length 0 or 1 is a deletion or a typed character. The
						// character is appended to the whole current text and the result must
						// match, so with text "AB1" a typed "-" gives "AB1-" and is rejected. A
						// deletion skips the loop and is always accepted.
						if (source.length() <= 1) {
							String text = "";
							String text1 = dest.toString();
							for (int j = start; j < end; j++) {
								char ch = source.charAt(j);
								text = text1 + String.valueOf(ch);
								Pattern pattern = Pattern.compile(strpattern);
								Matcher matcher = pattern.matcher(text);
								if (!matcher.matches())
									return "";
							}
						} else {
							String sdfsadfg = String.valueOf(source);
							Pattern pattern = Pattern.compile(strpattern);
							Matcher matcher = pattern.matcher(sdfsadfg);
							if (!matcher.matches())
								return "";
						}
						return null;
					}

				} };
		return (STRINGANDNUMBER);
	}

	public void ChangePANFilter(String strfieldname, String strpattern) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

				// The length limit always comes from the pan_gir_uid entry, whatever field name is
				// passed.
				int nMaxlen = m_hshFieldMaxLength.get("pan_gir_uid");
				((EditText) view)
						.setFilters(getPANRegExp_filter1(strpattern, nMaxlen));
			}

		}
	}

	public void Change_Field_Filter(String strfieldname, String strpattern) {
		View view = m_ScrollView.findViewWithTag(strfieldname);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

				int nMaxlen = m_hshFieldMaxLength.get(strfieldname);
				((EditText) view)
						.setFilters(getRegExpfilter1(strpattern, nMaxlen));
			}

		}
	}
	/**
	 * Acts only while the label is visible. "Enter Reason" allows letters and spaces up to 150
	 * characters, and anything else allows 5 characters. m_hshFieldMaxLength is updated to the
	 * same limit.
	 */
	public void ChangeLabel_And_DataType(String strfieldname,
			String strLabelName, int _inputType) {
		View viewLabel1 = m_ScrollView.findViewWithTag("label" + strfieldname);
		if (viewLabel1 != null) {
			if (viewLabel1.getVisibility() == View.VISIBLE) {
				if (viewLabel1 instanceof TextView) {
					((TextView) viewLabel1).setText(strLabelName + " *");
				}
				View view = m_ScrollView.findViewWithTag(strfieldname);
				if (view instanceof EditText) {
					((EditText) view).setText("");
					if (strLabelName.equalsIgnoreCase("Enter Reason")) {
						((EditText) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						((EditText) view).setFilters(getRegExpfilter1(
								"^[a-zA-Z\\s]*$", 150));
						m_hshFieldMaxLength.put(strfieldname, 150);
					} else {
						((EditText) view)
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										5) });
						m_hshFieldMaxLength.put(strfieldname, 5);
					}
					// The field was just cleared, so it is marked as an error until re-entered.
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}
					((EditText) view).setInputType(_inputType);
				}
			}
		}

	}

	/**
	 * Field names are separated by "-". Hidden fields leave the validation map and error list so
	 * they no longer count in validation.
	 */
	public void hideView(String strBusinesshideitems) {
	
	
		String[] arrlabelBusinesshide = strBusinesshideitems.split("-");
	
		for (int i = 0, size = arrlabelBusinesshide.length; i < size; i++) {
			View view = m_ScrollView.findViewWithTag("label"
					+ arrlabelBusinesshide[i]);
	
			if (view != null) {
				if ((view.getVisibility() == View.VISIBLE)) {			
					// validationmap part starts
					if (m_ValidationMap.containsKey(arrlabelBusinesshide[i])) {
						m_ValidationMap.remove(arrlabelBusinesshide[i]);
					}
					// validationmap part end
					if (view instanceof EditText) {
						view.setVisibility(View.GONE);
					} else if (view instanceof TextView) {
						view.setVisibility(View.GONE);
					} else if (view instanceof CheckBox) {
						view.setVisibility(View.GONE);
					}
				}
			}
			View name = m_ScrollView.findViewWithTag(arrlabelBusinesshide[i]);
			if ((name != null)) {
				if (name.getVisibility() == View.VISIBLE) {
					if (name instanceof AutoCompleteTextView) {
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							// The cast to Integer makes this List.remove(Object), which removes
							// the id value. Without it, remove(int) would treat the id as an
							// index.
							m_lstErrorFields.remove((Integer) name.getId());
						}
					} else if (name instanceof EditText) {
						// Disabled fields are hidden but keep their text.
						if (((EditText) name).isEnabled()) {
							((EditText) name).setText("");
						}
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							m_lstErrorFields.remove((Integer) name.getId());
						}

					} else if (name instanceof TextView) {
						name.setVisibility(View.GONE);
						if (m_lstErrorFields.contains(name.getId())) {
							m_lstErrorFields.remove((Integer) name.getId());
						}
					}
				}
			}

		}
	}

	/**
	 * Unlike ExpandView, the field is hidden even when no label is found, since instanceof is
	 * false for null.
	 */
	public void CollapseView(List<String> arrilayout) {
		int fdSize = arrilayout.size();
		for (int i = 0; i < fdSize; i++) {
			View viewLabel = m_ScrollView.findViewWithTag("label"
					+ arrilayout.get(i));
			if (viewLabel instanceof EditText) {
				viewLabel.setVisibility(View.GONE);
			} else if (viewLabel instanceof TextView) {
				viewLabel.setVisibility(View.GONE);
			}
			if (viewLabel instanceof LinearLayout) {
				viewLabel.setVisibility(View.GONE);
			}

			View view = m_ScrollView.findViewWithTag(arrilayout.get(i));
			if (view != null) {
				if (view instanceof EditText) {
					view.setVisibility(View.GONE);
				} else if (view instanceof TextView) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * An empty string does nothing. The required flag is set only when the star is added, so an
	 * already starred label keeps whatever flag it had.
	 */
	public void MakeDataFieldsMandatory(String strFields) {
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");

			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {

				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);

				if ((viewLabel != null)) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (!strlabelName.contains("*")) {
						((TextView) viewLabel).setText(strlabelName + " *");
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"true");
					}
					View name = m_ScrollView
							.findViewWithTag(lstMandatoryFields[iCount]);

					// A view tagged with the bare field name must exist whenever the label exists.
					if (!m_lstErrorFields.contains(name.getId())) {
						m_lstErrorFields.add(name.getId());
					}

					// validation map
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap
								.put(lstMandatoryFields[iCount], name);
					}
					// validation map ends

				}
			}
		}
	}

	/**
	 * Removes every "*" from the label, marks the field not required, and disables it so its value
	 * cannot be edited.
	 */
	public void MakeAadharFieldsOptional(String strFields) {
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");

			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);

				if (viewLabel != null) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (strlabelName.contains("*")) {
						strlabelName = strlabelName.replace("*", "");
					}
					((TextView) viewLabel).setText(strlabelName);
					m_hshFieldReqired.put(lstMandatoryFields[iCount], "false");

					View view = m_ScrollView
							.findViewWithTag(lstMandatoryFields[iCount]);

					if (view != null) {
						view.setEnabled(false);
					}
					if (view != null && m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields
								.remove((Integer) (view.getId()));
					}

					// validation map part starts
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap.remove(lstMandatoryFields[iCount]);
					}
					// validation map ends
				} 
			}
		}
	}

	/**
	 * Like MakeAadharFieldsOptional but leaves the field enabled. The field view must exist when
	 * the label exists.
	 */
	public void MakeDataFieldsOptional(String strFields) {
		
		if (!strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");
			
			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);
				
				if (viewLabel != null) {
					String strlabelName = ((TextView) viewLabel).getText()
							.toString();
					if (strlabelName.contains("*")) {
						strlabelName = strlabelName.replace("*", "");
					}
					((TextView) viewLabel).setText(strlabelName);
					
					m_hshFieldReqired.put(lstMandatoryFields[iCount], "false");
					
					View view = m_ScrollView.findViewWithTag(
							lstMandatoryFields[iCount]);
					// errorfield remove part start
					if (m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.remove((Integer) view.getId());
					}
					// errorfield remove part end

					// validationmap part starts
					if (!m_ValidationMap.containsKey(lstMandatoryFields[iCount])) {
						m_ValidationMap.remove(lstMandatoryFields[iCount]);
					}
					// validationmap end
					
				}
			}
		}
	}

	/**
	 * Null or empty input does nothing. Every name must have an m_hashFormStructure entry. The
	 * label becomes the field name itself, e.g. "email *" or "email", not the earlier label text.
	 */
	public void MakeDataFieldsDefault(String strFields) {
		if (strFields != null && !strFields.equalsIgnoreCase("")) {
			String[] lstMandatoryFields = strFields.split("-");
			for (int iCount = 0, size = lstMandatoryFields.length; iCount < size; iCount++) {

				boolean bDefaultRequired = false;
				String strreq = m_hashFormStructure
						.get(lstMandatoryFields[iCount]).strreq;
				View viewLabel = m_ScrollView.findViewWithTag("label"
						+ lstMandatoryFields[iCount]);
				if (strreq.equalsIgnoreCase("true")) {
					bDefaultRequired = true;
				}
				if (bDefaultRequired) {
					if ((viewLabel != null)) {
						String strlabelName = ((TextView) viewLabel).getText()
								.toString();
						if (!strlabelName.contains("*")) {
							strlabelName = lstMandatoryFields[iCount] + " *";
							((TextView) viewLabel).setText(strlabelName);
						}
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"true");
					}
				} else {
					if (viewLabel != null) {
						((TextView) viewLabel)
								.setText(lstMandatoryFields[iCount]);
						m_hshFieldReqired.put(lstMandatoryFields[iCount],
								"false");
					}
					
				}

			}
		}
	}

	/**
	 * Returns true when no ID type is selected or the selection has no mapped fields. Otherwise it
	 * stops at the first mapped field that fails, shows one toast and returns false.
	 */
	public boolean TypeOfIdValidation() {
		boolean bresult = true;
		
		String idtype_field_name = TemplateManager.getPropertyField("ID_Type",
				m_strTemplateKey);
		
		View view = m_ScrollView.findViewWithTag(idtype_field_name);
		
		String idtype_field_value = "";
		
		if (view instanceof AutoCompleteTextView) {
			idtype_field_value = ((AutoCompleteTextView) view).getText()
					.toString();
		}
		String id = m_hshcomboVisibleItems.get(idtype_field_value);
		
		if (id != null && !id.equalsIgnoreCase("")) {
			
			String[] nDoublefieldupdate = id.split("-");
		
			for (String strfield : nDoublefieldupdate) {
				
				String strfieldName = TemplateManager.getPropertyField(strfield,
						m_strTemplateKey);
		
				if (strfieldName != null && !strfieldName.equalsIgnoreCase("")) {
					View fieldView = m_ScrollView.findViewWithTag(strfieldName);
					// An empty EditText fails. Any other TextView, such as a date field, fails
					// whenever bCheckPassportExpired is false, whatever it shows.
					if (fieldView instanceof EditText) {
						if ((((EditText) fieldView).getText().toString().length() == 0)) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_typeofidfield)
											+ " " + strfieldName + " "
											+ getString(R.string.toast_typeofidfield1),
									Toast.LENGTH_LONG).show();
							bresult = false;
							break;
						}
					} else if (fieldView instanceof TextView) {

						if (!bCheckPassportExpired) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_properdate)
											+ " " + strfieldName,
									Toast.LENGTH_LONG).show();
							bresult = false;
							break;
						}
					}
				}
			}
		}
		return bresult;
	}

	/**
	 * Works on m_ScrollView1 and the mandatory image list, not the data field maps.
	 */
	public void MakeFieldsOptional(List<String> arrFieldname) {
		int fdSize = arrFieldname.size();
		String strFieldname = "";
		View viewLabel;

		for (int i = 0; i < fdSize; i++) {
			strFieldname = arrFieldname.get(i);
			viewLabel = m_ScrollView1.findViewWithTag("label" + strFieldname);
			if (viewLabel instanceof TextView) {
				((TextView) viewLabel).setText(strFieldname);
				if (m_lstMandatoryImages.contains(strFieldname)) {
					m_lstMandatoryImages.remove(strFieldname);
				}
			}
		}
	}

	/**
	 * The star here has no leading space, unlike the " *" used for data fields.
	 */
	public void MakeFieldsMandatory(List<String> arrFieldname) {
		int fdSize = arrFieldname.size();
		String strFieldname = "";
		View viewLabel;

		for (int i = 0; i < fdSize; i++) {
			strFieldname = arrFieldname.get(i);
			viewLabel = m_ScrollView1.findViewWithTag("label" + strFieldname);
			if (viewLabel instanceof TextView) {
				((TextView) viewLabel).setText(strFieldname + "*");
				if (!m_lstMandatoryImages.contains(strFieldname)) {
					m_lstMandatoryImages.add(strFieldname);
				}
			}
		}
	}

	/**
	 * An empty tag returns false and creates no rows. Otherwise both rows are replaced with new
	 * empty ones.
	 */
	public boolean formStructure(String sTag, int nSpan, String Id, int nLen,
			int nInpT, String sInputLF) {
		if (sTag.equalsIgnoreCase(""))
			return false;

		m_TableRow = new TableRow(getApplicationContext());
		m_TableRow1 = new TableRow(getApplicationContext());
		return true;
	}
	
	/**
	 * Builds one label and EditText pair for a form field and registers the box under its control
	 * id and its field id. Entry-type rules are applied first, then field-id overrides, then lock,
	 * visibility and validation bookkeeping.
	 */
	private void createTextBox(final String strName, String value, int max_length, int m, final String strMandatory, final String strEntry_type,
			final String strVisibility, final String strEditable, final String m_field_id) 
	{

		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.LEFT);
		setTextAppearance(tv);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setPadding(1, 10, 0, 5);
		tv.setTag("label" + m_field_id);

		final EditText txtBox = new EditText(this);
		// Control ids come from a running counter, and the same id keys m_lstErrorFields and
		// m_hmFomIDs, so each box in a form gets a distinct id.
		txtBox.setId(++m_nControlID);
		
		// A mandatory field is pre-marked as an error when its value is empty or shorter than its
		// minimum. m_hshFieldMinLength must hold an entry for this field id, because unboxing a
		// missing (null) Integer throws.
		if (strMandatory != null && strMandatory.equalsIgnoreCase("true")) {
			
			tv.setText(strName + " *");
			if (value == "")
				m_lstErrorFields.add(m_nControlID);
			else if (value.length() < m_hshFieldMinLength.get(m_field_id)) {
				// The minimum-length message is looked up by display name, not by field id.
				txtBox.setError(Html.fromHtml("<font  color='black'><big>"
						+ m_hshMinLengthMsg.get(strName) + "</big></font>"));
				m_lstErrorFields.add(m_nControlID);
			}
		} else {
			tv.setText(strName);
		}
		// Any later setFilters call replaces this whole array, so the branches below pass m
		// themselves to keep the length cap.
		txtBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(m) });
		txtBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		String texttype=strEntry_type;
		
		// cust_home_no always gets a digits-and-hyphen pattern, whatever its configured entry
		// type. The pattern contains "[", so it takes the raw-regex branch.
		if(m_field_id.equalsIgnoreCase("cust_home_no"))
			texttype="^[0-9\\-]*$";
		if (texttype.equalsIgnoreCase("NUMERIC")) {
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}  else if (texttype.equalsIgnoreCase("alpha")|| texttype.equalsIgnoreCase("ALPHABETS")) {
			txtBox.setFilters(AlphaandSpaceFilter(m));
		} else if (texttype.equalsIgnoreCase("ALPHANUMERIC")) {
			txtBox.setFilters(AlphaNumfilter(m));
		} else if (texttype.contains("[")|| texttype.contains("{")||texttype.contains("(")){
			txtBox.setFilters(getRegExpfilter1(texttype, m,m_field_id));
		}else if (texttype.equalsIgnoreCase("deci")) {
			// Decimal field ids are recorded in m_strDeciFields. The pattern accepts "12" and
			// "12." so partial typing passes, and "12.5" passes too, but ".5" is rejected.
			m_strDeciFields.add(m_field_id);
			texttype="^[0-9]+(\\.[0-9]*)?$";
	        txtBox.setFilters(getRegExpfilter1(texttype, m));
        } else if (texttype.equalsIgnoreCase("mobi")) {
        	// Every intermediate state of a number typed with a country code matches: "+", "+91",
        	// "+91-", "+91-2345". A value without a leading "+" does not match.
        	texttype="(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)";
	        txtBox.setFilters(getRegExpfilter1(texttype, m));
        }else if (texttype.equalsIgnoreCase("alphahiphen")) {
			
 	      texttype="[a-zA-Z- ]+$";
	     txtBox.setFilters(getRegExpfilter1(texttype, m));
        }else if (texttype.equalsIgnoreCase("alphanumhiphen")) {
			
	 	      texttype="[a-zA-Z0-9- ]+$";
		     txtBox.setFilters(getRegExpfilter1(texttype, m));
	    }else if (texttype.contains("email")) {
			
	 	     // Email only changes the keyboard. No filter is set here, so the length filter set
	 	     // above still applies.
	 	     txtBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		    }
		txtBox.setBackgroundResource(R.drawable.edit_custom);
		txtBox.setPadding(10, 10, 10, 10);
		txtBox.setTag(m_field_id);
		txtBox.setText(value);
		// These field ids always get a numeric keyboard. This runs after the entry-type branch, so
		// it overrides that input type but keeps the filters set there.
		if (m_field_id.equalsIgnoreCase("alt_cont_no")||m_field_id.equalsIgnoreCase("gsm_number")||m_field_id.equalsIgnoreCase("alt_mobile_no")||m_field_id.equalsIgnoreCase("cust_mobile_no")||m_field_id.equalsIgnoreCase("sel_mob_no")) {
			txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// editable textbox for collection
		if (strEditable.equalsIgnoreCase("false")) {
			txtBox.setEnabled(false);
		}
		
		if(m_field_id.equalsIgnoreCase("cust_home_no"))
		{
			if(txtBox.isFocused())
				TextchagerforHomephone(txtBox);
		}
		// No keyboard entry: the value is filled only through SimAllotment_Dialog, which receives
		// this box.
		if (m_field_id.equalsIgnoreCase("sel_mob_no"))
		{
			txtBox.setHint("Click to get Mobile Number");
			txtBox.setInputType(InputType.TYPE_NULL); 
			txtBox.setKeyListener(null);
			txtBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SimAllotment_Dialog mobileallotment = new SimAllotment_Dialog(
							LandLineCustomerForm.this, txtBox, m_nCase);
							mobileallotment.show();
				}
			});

			// Returning false lets the click listener still fire after focus is taken and the
			// keyboard hidden.
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}else if (m_field_id.equalsIgnoreCase("wl_caf_no"))
		{
			// The entry-type pattern is kept in a field so the click handler can pass it to the
			// manual entry dialog. If more than one wl_caf_no box is built, the last one's pattern
			// is used.
			m_strWL_Caf_No_reg=texttype;
			
			txtBox.setHint("Click to Enter CAF Number");
			txtBox.setInputType(InputType.TYPE_NULL); 
			txtBox.setKeyListener(null);
			txtBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					showPopManualEntry(m_strWL_Caf_No_reg, strName);
				}
			});
			
			txtBox.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					txtBox.requestFocus();
					InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					return false;
				}
			});
		}
		
		// non editable
		if(m_nFrom!=1){
		if(!m_unique_multiple_value){
		if(strName.equalsIgnoreCase(m_strProperty_Name))
		{
			if(m_nFrom==6)
			{
				if(!value.equalsIgnoreCase(""))
				{
					txtBox.setEnabled(false);
					txtBox.setFocusable(false);
				}
			}
			else
			{
				txtBox.setEnabled(false);
				txtBox.setFocusable(false);
			}
		}
		}
		else
		{
			if(strName.equalsIgnoreCase(m_strProperty_Name)||strName.equalsIgnoreCase(m_strProperty_Name1))
			{
				if(m_nFrom==6)
				{
					if(!value.equalsIgnoreCase(""))
					{
						txtBox.setEnabled(false);
						txtBox.setFocusable(false);
					}
				}
				else
				{
					txtBox.setEnabled(false);
					txtBox.setFocusable(false);
				}
			}
		}}
		txtBox.setSingleLine();
		txtBox.setMinWidth(m_nDisplayWidth - 14);
		txtBox.setMaxWidth(m_nDisplayWidth - 14);
		txtBox.setOnFocusChangeListener(focusListenerInstance);
		// Hidden fields are dropped from the error list so they cannot block validation, and only
		// visible fields enter m_ValidationMap. m_nControlID is an Integer, so remove(Object) is
		// chosen rather than remove(int index).
		if (!strVisibility.equalsIgnoreCase("true")) {
			tv.setVisibility(View.GONE);
			txtBox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains( m_nControlID ) )
	            { 
				m_lstErrorFields.remove( m_nControlID );    
	            }
		}
		else
		{
			m_ValidationMap.put(m_field_id, txtBox);
		}
		// The upload panel is added to the scroll view before this field's label and box, so it
		// appears above them.
		if(m_field_id.equalsIgnoreCase("EMP_REFERAL"))
		{
			Wings_browse_image();
		}
		m_ScrollView.addView(tv);
		m_ScrollView.addView(txtBox);
		m_hmFomIDs.put(m_nControlID, txtBox);
		m_hmForm.put(m_field_id, txtBox);
	}
			
			
			/**
			 * Inflates the tariff-proof upload panel. It stays hidden until a declaration is
			 * accepted in Show_wings_declaration, which uses the views kept in fields here.
			 */
			private void Wings_browse_image() 
			{
				
				
				
				View v_wings_image = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wings_image_browse, null);
				m_ll_root_wings = (LinearLayout) v_wings_image.findViewById(R.id.ll_root_wings);
				m_ll_root_wings.setVisibility(View.GONE);
				
				
				m_tv_browse_header =(TextView)v_wings_image.findViewById(R.id.tv_text_browse_header);
				m_tv_browse_header.setTypeface(m_TypeaFace_Light);
				
				m_tv_wings_id_name =(TextView)v_wings_image.findViewById(R.id.tv_wings_id_name);
				m_tv_wings_id_name.setTypeface(m_TypeaFace_Light);
				m_tv_wings_id_name.setVisibility(View.GONE);
				

				makeDirfile(false);
				LinearLayout ll_wings_camera= (LinearLayout) v_wings_image.findViewById(R.id.ll_camera);
				ll_wings_camera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("camera", "startCameraActivity()");
						new File(m_File_wings,"TARIFF_ID.jpeg");
						
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, "New Picture");
						values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
						// The camera writes to this MediaStore entry. imageUri must still hold it
						// when the result for request code 103 arrives.
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, 103);
					}
				});
				
				
				
				m_ScrollView.addView(v_wings_image);
			}
			
			
			/**
			 * Reuses the upload layout but shows only its declaration section. The dialog cannot
			 * be cancelled, so the user must press close, cancel or submit. Codes other than WTP2,
			 * WTP3 and WTP4 leave the message text from the layout.
			 */
			private void Show_wings_declaration(final String header_name,final String strCode){
				final Dialog dlg = new Dialog(LandLineCustomerForm.this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.wings_image_browse);
				dlg.setCancelable(false);
				
				LinearLayout ll_declare_wings= (LinearLayout) dlg.findViewById(R.id.ll_declare_wings);
				ll_declare_wings.setVisibility(View.VISIBLE);
				TextView text = (TextView) dlg.findViewById(R.id.title);
				text.setTypeface(m_TypeaFace_Light);
				text.setText(header_name);
				
				TextView message = (TextView) dlg.findViewById(R.id.message);
				message.setTypeface(m_TypeaFace_Light);
				
				if(strCode.equalsIgnoreCase("WTP2"))
					message.setText("I here by declare that I am a government employee currently in service as on this date.");
				if(strCode.equalsIgnoreCase("WTP3"))
					message.setText("I here by declare thet I am eligible for discounted plan.");
				if(strCode.equalsIgnoreCase("WTP4"))
					message.setText("I here by declare that I am an existing BSNL Landline/Broadband customer as on this date.");
					
				ImageView m_img_cancel = (ImageView) dlg.findViewById(R.id.icon_close);
				m_img_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The close icon and the cancel button reset the same state: flag,
						// selected plan, upload panel and extra fields. Keep the two handlers in
						// step.
						m_wings_flag = 0;
						setValueEmpty("WINGS_TARIFF_PLAN", "");
						m_ll_root_wings.setVisibility(View.GONE);
						hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");
						m_tv_wings_id_name.setVisibility(View.GONE);
						m_tv_wings_id_name.setText("");
						
						dlg.dismiss();
					}
				});
				RippleView cancel = (RippleView) dlg.findViewById(R.id.btn_cancel);
				cancel.setTypeface(m_TypeaFace_Bold);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						m_wings_flag = 0;
						setValueEmpty("WINGS_TARIFF_PLAN", "");
						m_ll_root_wings.setVisibility(View.GONE);
						hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");
						m_tv_wings_id_name.setVisibility(View.GONE);
						m_tv_wings_id_name.setText("");
						dlg.dismiss();
					}
				});
				RippleView Submit = (RippleView) dlg.findViewById(R.id.btn_submit);
				Submit.setTypeface(m_TypeaFace_Bold);
				Submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						makeDirfile(false);
						m_ll_root_wings.setVisibility(View.VISIBLE);
						// payment_amt is taken from the WINGS_TARIFF_PLAN option data keyed by the
						// header name. It is left unchanged when no data is loaded.
						LinkedHashMap<String, String> status_data = m_hshComFieldsData.get("WINGS_TARIFF_PLAN");
						if (status_data != null) 
						{
								setValue("payment_amt", status_data.get(header_name));
						}
						if(strCode.equalsIgnoreCase("WTP2"))
						{
							m_tv_browse_header.setText("Upload the Scanned Employee ID Card");
							showViewItemsonSelection("TARIFF_ID_VALUE-TARIFF_ID_NAME");
							Label_name_change("TARIFF_ID_NAME", "Name of the Organization/Department *",strCode);
							Label_name_change("TARIFF_ID_VALUE", "HRMS/Employee Service Number *",strCode);
						}
						else if(strCode.equalsIgnoreCase("WTP3"))
						{
							m_tv_browse_header.setText("UPload the scanned student ID card");
							showViewItemsonSelection("TARIFF_ID_VALUE-TARIFF_ID_NAME");
							Label_name_change("TARIFF_ID_NAME", "Name of the institution *",strCode);
							Label_name_change("TARIFF_ID_VALUE", "Location *",strCode);
						}
						else if(strCode.equalsIgnoreCase("WTP4"))
						{
							m_tv_browse_header.setText("Upload the Scanned Landline Bill of previous month");
							// WTP4 needs only the name field, so the value field is hidden.
							showViewItemsonSelection("TARIFF_ID_NAME");
							hideView("TARIFF_ID_VALUE");
							Label_name_change("TARIFF_ID_NAME", "My existing landline number *",strCode);
						}
						
					
						dlg.dismiss();
					}
				});
				
				dlg.show();
			}
			
			/**
			 * Labels are found by the tag "label" plus the field id, and inputs by the field id,
			 * as tagged in createTextBox. Only TARIFF_ID_NAME changes its input rule: WTP4 allows
			 * up to 16 digits, and other codes allow letters, digits and spaces up to that field's
			 * configured maximum.
			 */
			public void Label_name_change(String strFieldName, String label_name,String strCode) {
				//// label name change
				View view_label = m_ScrollView.findViewWithTag("label" + strFieldName);
				if (view_label != null && view_label instanceof TextView) {
					((TextView) view_label).setText(label_name);
				}
				
				//// input value change
				View view_input_value = m_ScrollView.findViewWithTag(strFieldName);
				if (view_input_value != null && view_input_value instanceof EditText) {
					if(strFieldName.equalsIgnoreCase("TARIFF_ID_NAME"))
					{
						if(strCode.equalsIgnoreCase("WTP4"))
						{
							InputFilter[] f = new InputFilter[1];
							f[0] = new InputFilter.LengthFilter(16);
							EditText txtBox = (EditText) view_input_value;
							txtBox.setFilters(f);
							txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
						}else
						{
							EditText txtBox = (EditText) view_input_value;
							txtBox.setInputType(InputType.TYPE_CLASS_TEXT);
							txtBox.setFilters(getRegExpfilter1("^[a-zA-Z0-9 ]+$", m_hshFieldMaxLength.get("TARIFF_ID_NAME")));
						}
					}
				}
				return;
			}
			
	
			/**
			 * Auto generate sets entry mode "A" and fills the prepared CAF number. Manual entry
			 * only clears the box. Barcode clears it and starts the scanner with request code 2.
			 * When m_nCase is 0, manual entry is not offered.
			 */
			protected void showAutoGenerateManualEntryDialog() 
			{
				// Create custom dialog object
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.auto_genetare);
				dialog.show();
				
				RippleView autogenerate = (RippleView) dialog.findViewById(R.id.ll_autogenerate);
				RippleView manualentry = (RippleView) dialog.findViewById(R.id.ll_Manualentry);
				RippleView Barcode = (RippleView) dialog.findViewById(R.id.ll_Barcode);
				
				ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				autogenerate.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							dialog.dismiss();
							m_AutoGeneratetxtBox.setText("");
							m_strCaF_Entry_Mode="A";
							m_AutoGeneratetxtBox.setText(m_strCaF_No);
							InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
						} catch (Exception e) {
							Log.e("ERROR", e.toString());
						}
					}
				});
				
				manualentry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						m_AutoGeneratetxtBox.setText("");
					}
				});
				
				Barcode.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
						m_AutoGeneratetxtBox.setText("");
						Intent intent = new Intent(getApplicationContext(),BarcodeReader.class);
					 	startActivityForResult(intent, m_nBAR_CODE);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

					}
				});
					if (m_nCase == 0) 
						{
							manualentry.setVisibility(View.GONE);
						}

			}
			
			/**
			 * AutoText is the regular expression for the entered value. Maximum and minimum
			 * lengths come from the wl_caf_no entries, which must exist.
			 */
			public void showPopManualEntry(String AutoText,final String strName) 
			{

				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_manualenty);
				dialog.setCancelable(true);
				
				TextView text = (TextView) dialog.findViewById(R.id.tv_header);
				text.setText(strName);
				
				TextView tv_conform = (TextView) dialog.findViewById(R.id.tv_manualentry);

				final EditText txtBox_value = (EditText) dialog.findViewById(R.id.et_enteryourvalue);
				txtBox_value.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			/************** Manual value binding *********************/
				final int m = m_hshFieldMaxLength.get("wl_caf_no");
				final int min=m_hshFieldMinLength.get("wl_caf_no");

				txtBox_value.setFilters(getRegExpfilter1(AutoText,m));
				
				ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				
				RippleView m_conform = (RippleView) dialog.findViewById(R.id.btn_Ok);
				m_conform.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
					 	String  strVal = txtBox_value.getText().toString();
						
						if (txtBox_value.getText().toString().trim().length() < min) 
						{
							
							Toast.makeText(getApplicationContext(),"Value should not be less than " + min, Toast.LENGTH_LONG).show();
						}else if (NetWorkStatus.getNetWorkStatus())
						{
							if (strVal.length() >= min) 
							{ 
								setValueEnabled("wl_caf_no", strVal);
								
								InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
								dialog.dismiss();
								Validate_Wings_Caf_No(txtBox_value.getText().toString().trim());
								
							} else {
								txtBox_value.setText("");
								m_alert.showToast("Invalid CAF number");
							}
						} else 
						{
							dialog.dismiss();
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					}
				});
				
				RippleView m_cancel = (RippleView) dialog.findViewById(R.id.btn_Cancel);
				m_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}

    private void createNumberBox(String propertyLabelName_numberbox, String value, final int nMinLength_numberbox, final int nMaxLength_numberbox, String show_numberbox, String hint, String hide_numberbox, String enable_numberbox, final String strFieldName) {

        TextView TVnumbervalueBox = new TextView(LandLineCustomerForm.this);
        TVnumbervalueBox.setGravity(Gravity.LEFT);
        setTextAppearance(TVnumbervalueBox);
        TVnumbervalueBox.setTextColor(Color.WHITE);
        TVnumbervalueBox.setPadding(1, 10, 0, 5);
        TVnumbervalueBox.setTag("label" + strFieldName);
        EditText ETNumberBox = new EditText(LandLineCustomerForm.this);
        // The id is raised before use and becomes the key in m_lstErrorFields and m_hmFomIDs.
        // m_nControlID must be set before the first call, or unboxing throws.
        m_nControlID = m_nControlID + 1;
        ETNumberBox.setId(m_nControlID);

        if (show_numberbox != null) {
            if (show_numberbox.equalsIgnoreCase("true")) {
                TVnumbervalueBox.setText(propertyLabelName_numberbox + " " + "*");

                // a mandatory field that starts empty is marked as an error until filled
                if ("".equals(value)) {
                    m_lstErrorFields.add(m_nControlID);
                }

            } else {
                TVnumbervalueBox.setText(propertyLabelName_numberbox);

            }
        } else {

            TVnumbervalueBox.setText(propertyLabelName_numberbox);

        }
        ETNumberBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nMaxLength_numberbox)});
        // This allows digits only, with no sign and no decimal point.
        ETNumberBox.setKeyListener(new DigitsKeyListener(false, false));


        ETNumberBox.setBackgroundResource(R.drawable.edit_custom);
        ETNumberBox.setPadding(10, 10, 10, 10);
        ETNumberBox.setTag(strFieldName);

        ETNumberBox.setText(value);

        // enable_numberbox and hide_numberbox must not be null, while show_numberbox may be null.
        if (enable_numberbox.equalsIgnoreCase("false")) {
            ETNumberBox.setEnabled(false);
        }
        if (m_nFrom != 1) {


            // When m_nFrom is not 1, the field whose label matches the property name is locked. In
            // mode 6 it is locked only if it already has a value, so an empty one can still be
            // filled in. Here value must not be null.
            if (!m_unique_multiple_value) {
                if (propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name)) {
                    if (m_nFrom != 6) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);
                    } else if (!value.equalsIgnoreCase("")) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);

                    }
                }
            } else {
                if (propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name)
                        || propertyLabelName_numberbox.equalsIgnoreCase(m_strProperty_Name1)) {
                    if (m_nFrom != 6) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);
                    } else if (!value.equalsIgnoreCase("")) {
                        ETNumberBox.setEnabled(false);
                        ETNumberBox.setFocusable(false);

                    }
                }

            }
        }
        ETNumberBox.setSingleLine();
        // Setting the same minimum and maximum gives a fixed width, 14 pixels narrower than the
        // display width.
        ETNumberBox.setMinWidth(m_nDisplayWidth - 14);
        ETNumberBox.setMaxWidth(m_nDisplayWidth - 14);
        ETNumberBox.setOnFocusChangeListener(focusListenerInstance);

        // A hidden field leaves the error list and is not added to m_ValidationMap, so it never
        // blocks validation. indexOf gives an int position, so remove takes the index form.
        if (!hide_numberbox.equalsIgnoreCase("true")) {
            TVnumbervalueBox.setVisibility(View.GONE);
            ETNumberBox.setVisibility(View.GONE);
            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_lstErrorFields.indexOf(m_nControlID));
            }
        } else {
            // Only visible fields are validated, but every field is still recorded in m_hmFomIDs
            // and m_hmForm.
            m_ValidationMap.put(strFieldName, ETNumberBox);
        }

        m_ScrollView.addView(TVnumbervalueBox);
        m_ScrollView.addView(ETNumberBox);

        m_hmFomIDs.put(m_nControlID, ETNumberBox);
        m_hmForm.put(strFieldName, ETNumberBox);

    }
    @SuppressWarnings("deprecation")
    public void setTextAppearance(TextView numberTV) {
        // Below API 23 the style is applied here through the deprecated overload. From API 23
        // nothing is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            numberTV.setTextAppearance(
                    context, android.R.style.TextAppearance_Medium
            );
        }
    }
    public InputFilter[] AlphaNumfilter(int nMaxLength_AlphaNumfilter) {


        InputFilter[] FilterArray = new InputFilter[2];
        // The length filter runs before the character filter, so the character check sees the
        // source after any truncation.
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaNumfilter);
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                // One disallowed character rejects the whole insertion. Pasting "ab-c" inserts
                // nothing at all.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;

    }

    public InputFilter[] AlphaFilter(int nMaxLength_AlphaFilter) {


        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaFilter);
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;

    }

    public InputFilter[] AlphaandSpaceFilter(int nMaxLength_AlphaandSpaceFilter) {
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_AlphaandSpaceFilter);
        FilterArray[1] = new InputFilter() {
            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend
            ) {
                // A deletion arrives as an empty source, and the "+" in the pattern would reject
                // it without this check. The whole source is matched, so pasting "ab1" drops all
                // three characters.
                if (source.equals("")) {
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        };
        return FilterArray;

    }

    public InputFilter getRegExpfilter(final String strpattern) {
        return new InputFilter() {
            @Override
            public CharSequence filter(
                    CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // Each character is matched alone, so the pattern must describe one character,
                // such as "[0-9]". Returning "" drops the whole inserted chunk, and null keeps it.
                for (int i = start; i < end; i++) {
                    String checkMe = String.valueOf(source.charAt(i));
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    public InputFilter[] getRegExpfilter1(final String strpattern, int nMaxLength_getRegExpfilter) {

        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_getRegExpfilter);

        // single typed characters are checked together with the existing text, pasted text on its own
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A single character is checked by putting it where it is typed in the current text, so the
                // pattern must accept every prefix of a valid value: with "[6-9][0-9]*", typing 9
                // then 8 gives "9" and then "98", both accepted. A deletion has an empty source,
                // skips the loop and is accepted.
                if ((source.length()) <= 1) {
                    String ss = dest.toString();

                    for (int i = start; i < end; i++) {
                        ss = ss.substring(0, dstart) + String.valueOf(source.charAt(i)) + ss.substring(dend);
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(ss);
                        boolean validity = match.matches();
                        if (!validity) {
                            return "";
                        }
                    }
                } else {

                    // Pasted text is matched on its own, without the existing text, so the pattern
                    // must also accept the pasted piece as a whole value.
                    String checkMe = String.valueOf(source);
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;
    }

    public InputFilter[] getRegExpfilter1(final String strpattern, int nMaxLength_getRegExpfilter, final String strFieldName) {

        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(nMaxLength_getRegExpfilter);

        // like the two-argument version, but mobile number fields also show an error on rejected input
        FilterArray[1] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This has the same prefix and paste rules as the two-argument version.
                if ((source.length()) <= 1) {
                    String ss = dest.toString();

                    for (int i = start; i < end; i++) {
                        ss = ss.substring(0, dstart) + String.valueOf(source.charAt(i)) + ss.substring(dend);
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher match = pattern.matcher(ss);
                        boolean validity = match.matches();
                        if (!validity) {
                            if ((strFieldName.equalsIgnoreCase("alt_cont_no")) || (strFieldName.equalsIgnoreCase("gsm_number")) || (strFieldName.equalsIgnoreCase("alt_mobile_no")) || (strFieldName.equalsIgnoreCase("cust_mobile_no")) || (strFieldName.equalsIgnoreCase("sel_mob_no"))) {
                                try {
                                    View numbronly_view = m_ScrollView.findViewWithTag(strFieldName);
                                    if (numbronly_view != null && numbronly_view instanceof EditText) {
                                        EditText alternateCtn = (EditText) numbronly_view;
                                        alternateCtn.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return "";

                        }
                    }
                } else {

                    String checkMe = String.valueOf(source);
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher match = pattern.matcher(checkMe);
                    boolean validity = match.matches();
                    if (!validity) {
                        try {
                            // Only these field tags get the visible error. The view is found by
                            // tag, which works because createNumberBox tags the EditText with
                            // strFieldName. The input is rejected whether or not the error could
                            // be shown.
                            if ((strFieldName.equalsIgnoreCase("alt_cont_no")) || (strFieldName.equalsIgnoreCase("gsm_number")) || (strFieldName.equalsIgnoreCase("alt_mobile_no")) || (strFieldName.equalsIgnoreCase("cust_mobile_no")) || (strFieldName.equalsIgnoreCase("sel_mob_no"))) {
                                try {
                                    View numbronly_view = m_ScrollView.findViewWithTag(strFieldName);
                                    if (numbronly_view != null && numbronly_view instanceof EditText) {
                                        EditText alternateCtn = (EditText) numbronly_view;
                                        alternateCtn.setError(Html.fromHtml("<font  color='black'><big>It should start with 6,7,8,9 and only numeric are allowed</big></font>"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;
    }

	private void createCheckBox(String strPropertyChild,
			final String strDefaultValue, final String strReadOly,
			String strVisible, final String strFieldName) {
		// Each control gets the next id from m_nControlID, which must already be non-null. Ids
		// rise by one per control created.
		final CheckBox checkbox = new CheckBox(this);
		m_nControlID++;
		checkbox.setId(m_nControlID);
		checkbox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		checkbox.setText(strPropertyChild);
		checkbox.setTextColor(Color.WHITE);
		checkbox.setTag("label" + strFieldName);
		// Only "true", in any case, starts the box checked. strDefaultValue must not be null.
		if (!strDefaultValue.equals("")) {
			if (strDefaultValue.equalsIgnoreCase("true"))
				checkbox.setChecked(true);
		}

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (strFieldName.equalsIgnoreCase("addr_same_check")) {

					// A fresh map is made on every toggle, so m_hmap_istbilling only ever holds
					// the installation values from the latest check or uncheck.
					m_hmap_istbilling = new HashMap<String, String>();

					if (isChecked) {

						setValue("bill_addr_house_no",
								getValue("inst_addr_hno"));
						setValue("bill_addr_vill", getValue("inst_addr_vill"));
						setValue("bill_addr_city", getValue("inst_addr_city"));
						setValue("bill_addr_state",
								getValue("inst_addr_state"));
						setValue("bill_addr_district",
								getValue("inst_addr_district"));

						setValue("BILL_ADDR_PINCODE",
								getValue("INSTAL_ADDR_PINCODE"));
						setValue("bill_category",
								getValue("inst_category"));

						// Main locality and its cached string are copied only when the
						// installation value is non-empty. Otherwise the billing value is left as
						// it was.
						if (getValue("inst_main_locality") != null
								&& !getValue("inst_main_locality")
										.equalsIgnoreCase("")) {
							setValue("bill_main_locality",
									getValue("inst_main_locality"));
							m_strBill_main_locality = m_strInst_main_locality;
						}
						// For each located field, the billing adapter is set from the installation
						// field first, and only then is the value copied.
						setAdapterto_locations("inst_sub_locality",
								"bill_sub_locality", true);
						if (getValue("inst_sub_locality") != null
								&& !getValue("inst_sub_locality")
										.equalsIgnoreCase("")) {
							setValue("bill_sub_locality",
									getValue("inst_sub_locality"));
							m_strBill_sub_locality = m_strInst_sub_locality;
						} else if (getValue("inst_sub_locality") == null
								|| getValue("inst_sub_locality")
										.equalsIgnoreCase(""))
							
							setValueEmptyAndEnable("bill_sub_locality", "");

						setAdapterto_locations("inst_exchange_code",
								"bill_exchange_code", true);

						if (getValue("inst_exchange_code") != null
								&& !getValue("inst_exchange_code")
										.equalsIgnoreCase("")) {
							setValue("bill_exchange_code",
									getValue("inst_exchange_code"));
							m_strBill_exchange_code = m_strInst_exchange_code;
						} else if (getValue("inst_exchange_code") == null
								|| getValue("inst_exchange_code")
										.equalsIgnoreCase("")) {
							setValueEmptyAndEnable("bill_exchange_code", "");
						}
						setAdapterto_locations("INST_GST_STATE_CODE",
								"BILL_GST_STATE_CODE", true);

						if (getValue("INST_GST_STATE_CODE") != null
								&& !getValue("INST_GST_STATE_CODE")
										.equalsIgnoreCase("")) {
							setValue("BILL_GST_STATE_CODE",
									getValue("INST_GST_STATE_CODE"));
						}
						m_hmap_istbilling.put("inst_addr_hno",
								getValue("inst_addr_hno"));
						m_hmap_istbilling.put("inst_addr_vill",
								getValue("inst_addr_vill"));
						m_hmap_istbilling.put("inst_addr_city",
								getValue("inst_addr_city"));
						m_hmap_istbilling.put("inst_addr_state",
								getValue("inst_addr_state"));
						m_hmap_istbilling.put("inst_addr_district",
								getValue("inst_addr_district"));
						m_hmap_istbilling.put("inst_category",
								getValue("inst_category"));
						m_hmap_istbilling.put("inst_main_locality",
								getValue("inst_main_locality"));
						m_hmap_istbilling.put("inst_sub_locality",
								getValue("inst_sub_locality"));

						m_hmap_istbilling.put("inst_exchange_code",
								getValue("inst_exchange_code"));

						m_hmap_istbilling.put("INSTAL_ADDR_PINCODE",
								getValue("INSTAL_ADDR_PINCODE"));
						m_hmap_istbilling.put("inst_category",
								getValue("inst_category"));

						m_hmap_istbilling.put("INST_GST_STATE_CODE",
								getValue("INST_GST_STATE_CODE"));

					} else {

						// Unchecking clears every billing field, empties the three billing
						// adapters and the cached billing locality strings, and records empty
						// strings under the same keys that a check fills.
						setValueEmptyAndEnable("bill_addr_house_no", "");
						setValueEmptyAndEnable("bill_addr_vill", "");
						setValueEmptyAndEnable("bill_addr_city", "");
						setValueEmptyAndEnable("bill_addr_state", "");
						setValueEmptyAndEnable("bill_addr_district", "");

						setValueEmptyAndEnable("bill_main_locality", "");
						setValueEmptyAndEnable("bill_sub_locality", "");
						setValueEmptyAndEnable("bill_exchange_code", "");

						setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
						setValueEmptyAndEnable("bill_category", "");
						setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");

						setAdapterto_locations("", "bill_sub_locality", false);
						setAdapterto_locations("", "bill_exchange_code", false);
						setAdapterto_locations("", "BILL_GST_STATE_CODE", false);

						m_strBill_main_locality = "";
						m_strBill_sub_locality = "";
						m_strBill_exchange_code = "";

						m_hmap_istbilling.put("inst_addr_hno", "");
						m_hmap_istbilling.put("inst_addr_vill", "");
						m_hmap_istbilling.put("inst_addr_city", "");
						m_hmap_istbilling.put("inst_addr_state", "");
						m_hmap_istbilling.put("inst_addr_district", "");
						m_hmap_istbilling.put("inst_category", "");
						m_hmap_istbilling.put("inst_main_locality", "");
						m_hmap_istbilling.put("inst_sub_locality", "");
						m_hmap_istbilling.put("inst_exchange_code", "");
						m_hmap_istbilling.put("INSTAL_ADDR_PINCODE", "");
						m_hmap_istbilling.put("inst_category", "");
						m_hmap_istbilling.put("INST_GST_STATE_CODE", "");

					}
				} else if (strFieldName
						.equalsIgnoreCase("check_email_address_same")) {

					if (isChecked) {
						if (getValue("email") != null
								&& !getValue("email").equalsIgnoreCase("")) {
							setValue("bill_email", getValue("email"));

						} else {
							// Unchecking here fires this listener again with isChecked false, so
							// bill_email is also cleared before the alert shows.
							buttonView.setChecked(false);
							m_alert.AppAlert("Message",
									"Aadhaar email address is not available", "3");
							return;
						}
					} else {

						setValueEmptyAndEnable("bill_email", "");

					}

				} else if (strFieldName.equalsIgnoreCase("check_poi_same")) {
					if (m_bFmsImage_hide == true)
						hide_or_showImage_and_Header("", isChecked);

					if (isChecked) {
						// Unlike the other branches, this assumes getValue never returns null for
						// the five POI fields, since length() is called directly on the result.
						if (getValue("poi_type").length() > 0
								&& getValue("poi_number").length() > 0
								&& getValue("poi_issue_place").length() > 0
								&& getValue("poi_issuing_auth").length() > 0
								&& getValue("poi_issue_date").length() > 0) {

							setValue("poa_type", getValue("poi_type"));
							setValue("poa_number", getValue("poi_number"));
							setValue("poa_issue_place",
									getValue("poi_issue_place"));
							setValue("poa_issuing_auth",
									getValue("poi_issuing_auth"));
							setValue("poa_issue_date",
									getValue("poi_issue_date"));
						} else {
							// Unchecking here re-enters this listener with isChecked false: the
							// POA fields are cleared, poa_issue_date is reset to "DD-MM-YYYY", and
							// the header toggle above runs again with false.
							buttonView.setChecked(false);
							m_alert.AppAlert("Message", "POI details not filled ", "3");
							return;
						}

					} else {
						setValueEmptyAndEnable("poa_type", "");
						setValueEmptyAndEnable("poa_number", "");
						setValueEmptyAndEnable("poa_issue_place", "");
						setValueEmptyAndEnable("poa_issuing_auth", "");
						setValueEmptyAndEnable("poa_issue_date", "DD-MM-YYYY");

					}
				} else if (strFieldName.equalsIgnoreCase("instal_chkif_same")) {

					// set installation addr as aadhar address on checkbox click
					if (isChecked) {
						setValue("inst_addr_hno",
								m_adhar_map.get("inst_addr_hno"));
						setValue("inst_addr_vill",
								m_adhar_map.get("inst_addr_vill"));
						setValue("inst_addr_city",
								m_adhar_map.get("inst_addr_city"));
						// This overwrites the plain city set just above with
						// "city,district,state", e.g. "Pune", "Pune", "Maharashtra" gives
						// "Pune,Pune,Maharashtra". A missing map entry shows up as the text
						// "null".
						setValue("inst_addr_city", m_adhar_map
								.get("inst_addr_city")
								+ ","
								+ m_adhar_map.get("inst_addr_district")
								+ ","
								+ m_adhar_map.get("inst_addr_state"));

					} else {
						// Only house, village and city are cleared, matching the three fields that
						// checking fills.
						setValueEmptyAndEnableforcheckbox("inst_addr_hno", "");
						setValueEmptyAndEnableforcheckbox("inst_addr_vill", "");
						setValueEmptyAndEnableforcheckbox("inst_addr_city", "");

					}
				} else if (strFieldName.equalsIgnoreCase("instal_chkif_samebill")) {
					// set billing addr as aadhar address on checkbox click
					poiimage_valid(isChecked,"POI");
					if (isChecked) {
						ll_ekyc_proofOfidentity.setVisibility(View.GONE);
						ll_Attach__ekyc_attachPOI.setVisibility(View.GONE);
						setValue("bill_addr_house_no",
								m_adhar_map.get("bill_addr_house_no"));
						setValue("bill_addr_vill",
								m_adhar_map.get("bill_addr_vill"));
						setValue("bill_addr_city",
								m_adhar_map.get("bill_addr_city"));
						// As with installation, the plain city is replaced by
						// "city,district,state" from the Aadhaar map.
						setValue("bill_addr_city", m_adhar_map
								.get("bill_addr_city")
								+ ","
								+ m_adhar_map.get("bill_addr_district")
								+ ","
								+ m_adhar_map.get("bill_addr_state"));

					} else {
						ll_ekyc_proofOfidentity.setVisibility(View.VISIBLE);
						ll_Attach__ekyc_attachPOI.setVisibility(View.VISIBLE);
						setValueEmptyAndEnableforcheckbox("bill_addr_house_no", "");
						setValueEmptyAndEnableforcheckbox("bill_addr_vill", "");
						setValueEmptyAndEnableforcheckbox("bill_addr_city", "");

					}
				}

			}
		});
		// A hidden box is still added and registered, so its checked state stays readable through
		// m_hmForm.
		if (!strVisible.equalsIgnoreCase("true"))
			checkbox.setVisibility(View.GONE);
		m_ScrollView.addView(checkbox);
		// A later box with the same field name replaces this entry in m_hmForm.
		m_hmForm.put(strFieldName, checkbox);
	}

	private void createButton() {
		ImageView button = new ImageView(this);
		button.setImageResource(R.drawable.swap_icon);
		button.setTag("Swap");
		button.setScaleType(ImageView.ScaleType.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is given in pixels, not dp.
		params.setMargins(0, 10, 0, 0);
		button.setLayoutParams(params);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Swap();
			}
		});

		m_ScrollView.addView(button);
	}

	public void getJObDetails() {

		// Offline mode only shows a toast, and no request is built.
		if (m_bOffline == true) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_offlinedetails), Toast.LENGTH_LONG)
					.show();
		} else {
			String encryptSearchString = null;

			JSONArray jsonArray = new JSONArray();
			JSONObject js = new JSONObject();

			JSONObject reqInput = new JSONObject();
			JSONObject InnerReqInput = new JSONObject();
			int nLength = 0;
			try {
				js.put("name", "");
				js.put("url", TemplateManager.getSearchRuleId());
				js.put("UIID", "1234");
				js.put("orgID", "");
				js.put("input", "");

				// Search parameters come as one "~"-separated string, e.g. "A~B" gives two keys,
				// each mapped to a form field through the template.
				String[] strArray = TemplateManager.getSearchInparams().split(
						"~");
				nLength = strArray.length;
				InnerReqInput.put("userName",
						m_appSettings.getAppSetting("UserName"));
				for (int l = 0; l < nLength; l++) {
					String aadharvalue = null;
					String searchID = TemplateManager.getPropertyField(
							strArray[l], m_strTemplateKey);

					aadharvalue = getValue(searchID);

					// Each value goes under the raw parameter name, not the form field name. A
					// null from getValue removes the key under org.json rules, so it is left out
					// of the request.
					InnerReqInput.put(strArray[l], aadharvalue);
				}

				reqInput.put("reqRejectedJson", InnerReqInput);	// reqInputInner inside reqInput
				reqInput.put("UNAME",
						m_appSettings.getAppSetting("userName")); 
				js.put("reqInput", reqInput);
				js.put("response", "");
				js.put("eletype", "");
				jsonArray.put(js);

				encryptSearchString = jsonArray.toString();
				CRSAuthenticate authenticate = new CRSAuthenticate();

				encryptSearchString = authenticate
						.Encrypt(encryptSearchString);

				// The encrypted text is sent as a form body of the shape data=<url-encoded
				// ciphertext>.
				encryptSearchString = URLEncoder.encode("data", "UTF-8") + "="
						+ URLEncoder.encode(encryptSearchString, "UTF-8");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// send to server
			if (NetWorkStatus.getNetWorkStatus()) {
				setupTask(new String[] { "11",
						m_strURL,
						encryptSearchString });

			} else {

				Toast.makeText(getApplicationContext(),
						"Network Failure", Toast.LENGTH_LONG)
						.show();

			}

		}

	}

    private void createBarCodeObj(final String strLabel, String strValue, int nWidth, int nRows, String strReqStatus, String Type) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);

        final EditText barCodeScanner = new EditText(this);
        m_editBarcode = barCodeScanner;
        // Every control takes the next id, so ids stay unique within the form. m_lstErrorFields
        // tracks required fields that start empty by these ids.
        m_nControlID += 1;
        barCodeScanner.setId(m_nControlID);

        if (strReqStatus != null && strReqStatus.equalsIgnoreCase("true")) {
            InputFilter[] Rank = new InputFilter[1];
            // nRows is used as the maximum number of characters, not as a row count.
            Rank[0] = new InputFilter.LengthFilter(nRows);
            barCodeScanner.setFilters(Rank);

            if (Type.equalsIgnoreCase("num")) {
                barCodeScanner.setInputType(InputType.TYPE_CLASS_NUMBER);

            } else if (Type.equalsIgnoreCase("alpha")) {

            } else if (Type.equalsIgnoreCase("alphanum")) {

            }

            textView.setText(strLabel + " *");

            if (strValue == "") {

                m_lstErrorFields.add(m_nControlID);
            }

        } else {

            textView.setText(strLabel);

        }
        barCodeScanner.setBackgroundResource(R.drawable.edit_custom);
        barCodeScanner.setPadding(10, 7, 0, 7);
        barCodeScanner.setTag(strLabel);
        barCodeScanner.setHint("Click to Scan CAF Number");

        barCodeScanner.setText(strValue);

        barCodeScanner.setSingleLine();
        barCodeScanner.setTextSize(18);
        // Setting the minimum and maximum to the same value fixes the width at 14 pixels less than
        // the display width.
        barCodeScanner.setMinWidth(m_nDisplayWidth - 14);
        barCodeScanner.setMaxWidth(m_nDisplayWidth - 14);
        // With no key listener the keyboard cannot edit the field, so its text only changes
        // through setText.
        barCodeScanner.setKeyListener(null);
        barCodeScanner.setOnFocusChangeListener(focusListenerInstance);

        barCodeScanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    startActivityForResult(intent, m_nBAR_CODE);
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    m_editBarcode.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

                }
            }
        });

        barCodeScanner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                m_editBarcode.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                // Returning false lets the click listener still run after focus is taken and the
                // soft keyboard hidden.
                return false;
            }
        });

        m_TableRow.addView(textView);
        m_TableRow1.addView(barCodeScanner);
        m_hmForm.put(strLabel, barCodeScanner);
    }

    public void createDateBox(final String strLabel, String strValue, String strReqStatus, String strScreenView, String strFieldName) {

        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        setTextAppearance(textView);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);
        textView.setTag("label" + strFieldName);
        final TextView Datebox = new TextView(this);
        m_nControlID += 1;
        Datebox.setId(m_nControlID);

        if (strReqStatus != null && strReqStatus.equalsIgnoreCase("true"))
        {
            textView.setText(strLabel + " *");
            if (strValue == "") {
                m_lstErrorFields.add(m_nControlID);
            }
        } else
            textView.setText(strLabel);

        // All three date-of-birth spellings are recorded under the single key "DOB", and other
        // dates under their label.
        if (strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") || strFieldName.equalsIgnoreCase("DateOfBirth") || strFieldName.equalsIgnoreCase("DateofBirth"))
            m_lstDateFields.add("DOB");
        else
            m_lstDateFields.add(strLabel);

        Datebox.setTag(strFieldName);
        Datebox.setFocusableInTouchMode(true);
        Datebox.setMinWidth(m_nDisplayWidth - 14);
        Datebox.setMaxWidth(m_nDisplayWidth - 14);
        Datebox.setOnFocusChangeListener(focusListenerInstance);
        Datebox.setTextColor(Color.parseColor("#6E6C6D"));
        Datebox.setTextSize(17);
        Datebox.setBackgroundResource(R.drawable.edit_custom);
        Datebox.setPadding(10, 10, 10, 10);
        Datebox.setGravity(Gravity.CENTER_VERTICAL);
        if (strValue.equals(""))
        {
            Datebox.setText("DD-MM-YYYY");
            strValue = Integer.toString(m_nDay)+"-"+Integer.toString(m_nMonth)+"-"+Integer.toString(m_nYear);
        } else {
            try {
                // Stored values are either day/month/year (numeric or short month name) or epoch millis; show them as dd-MM-yyyy
                if(m_nFrom==4) {
                    Date remDatetime=null;
                    if(strValue.contains("/")){
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        String[] arr=strValue.split("/");
                        int date=Integer.parseInt(arr[0]);
                        int len = arr[1].length();
                        int month;
                        if(len>2){
                            // A month longer than two characters is taken as a name and replaced
                            // by its position in m_monthsList plus one, and the pattern switches
                            // to a two-digit year. SimpleDateFormat still reads a four-digit year
                            // literally, and a two-digit one is placed within 80 years before or
                            // 20 years after the present.
                            month = m_monthsList.indexOf(arr[1])+1;
                            sdf = new SimpleDateFormat("MM/dd/yy");
                        }else{
                            month = Integer.parseInt(arr[1]);
                        }
                        int year=Integer.parseInt(arr[2]);
                        // Day and month are swapped to match the MM/dd pattern. For example,
                        // "05/03/1990" becomes "3/5/1990", which parses to 5 March 1990 and is
                        // shown as "05-03-1990".
                        String remDate= month + "/"+ date + "/"+ year;
                        try {
                            remDatetime = sdf.parse(remDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // Values without a slash are read as epoch milliseconds. A non-numeric
                        // value throws here, the outer catch handles it, and the box is left
                        // without text.
                        remDatetime = new Date(Long.parseLong(strValue));
                    }
                    // If parsing failed above, remDatetime is still null and formatting it throws
                    // into the outer catch, so the box shows nothing.
                    strValue = new SimpleDateFormat("dd-MM-yyyy").format(remDatetime);
                }
                Datebox.setText(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Datebox.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // This remembers which box the dialog or picker should fill. The issue dates of
                // POI and POA use the entry dialog, and every other field uses the picker.
                m_Datebox = Datebox;
                if(strFieldName.equalsIgnoreCase("poi_issue_date") || strFieldName.equalsIgnoreCase("poa_issue_date")){
                    showDateEntryDialog(strFieldName);
                }else {
                    showDatePicker(strFieldName);
                }
            }
        });

        Datebox.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                Datebox.requestFocus();

                return false;
            }
        });

        // Hidden date fields are never required and are never added to m_ValidationMap.
        if (!strScreenView.equalsIgnoreCase("true"))
        {
            textView.setVisibility(View.GONE);
            Datebox.setVisibility(View.GONE);
            // m_nControlID is an Integer, so remove(Object) is chosen and the id itself is
            // removed, not the element at that index.
            if (m_lstErrorFields.contains(m_nControlID))
                m_lstErrorFields.remove(m_nControlID);
        }
        else
            m_ValidationMap.put(strFieldName, Datebox);

        m_ScrollView.addView(textView, layoutParams);
        m_ScrollView.addView(Datebox, layoutParams);
        m_hmFomIDs.put(m_nControlID, Datebox);
        // Date boxes are keyed by field name, while the barcode and number boxes are keyed by
        // label.
        m_hmForm.put(strFieldName, Datebox);
    }

    /**
     * This turns dd-MM-yyyy into dd/MM/yyyy, so "07-11-1985" becomes "07/11/1985". Input that
     * fails to parse is returned unchanged.
     */
    public String GetDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date date1;
        try {
            date1 = format.parse(strDate);
            format = new SimpleDateFormat("dd/MM/yyyy");
            strDate = format.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    public String GetDate(String sDate, int nMonth, String sYear) {
        String sMonth = null;
        // nMonth is 1-based, while the Calendar constants start at 0. A month outside 1..12 leaves
        // sMonth null, and the result then contains "null".
        switch (nMonth - 1) {
            case Calendar.JANUARY:
                sMonth = "Jan";
                break;
            case Calendar.FEBRUARY:
                sMonth = "Feb";
                break;
            case Calendar.MARCH:
                sMonth = "Mar";
                break;
            case Calendar.APRIL:
                sMonth = "Apr";
                break;
            case Calendar.MAY:
                sMonth = "May";
                break;
            case Calendar.JUNE:
                sMonth = "Jun";
                break;
            case Calendar.JULY:
                sMonth = "Jul";
                break;
            case Calendar.AUGUST:
                sMonth = "Aug";
                break;
            case Calendar.SEPTEMBER:
                sMonth = "Sep";
                break;
            case Calendar.OCTOBER:
                sMonth = "Oct";
                break;
            case Calendar.NOVEMBER:
                sMonth = "Nov";
                break;
            case Calendar.DECEMBER:
                sMonth = "Dec";
                break;
        }

        // For example, ("05", 3, "1990") gives "05/Mar/1990".
        String sDOBDate = sDate + "/" + sMonth + "/" + sYear;
        System.out.println(sDOBDate);
        return sDOBDate;
    }

    public void createNumberBox(final String strLabel, String strValue, int nViewType, int nNoOfRows) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(1, 10, 0, 5);
        setTextAppearance(textView);

        InputFilter[] Rank = new InputFilter[1];
        Rank[0] = new InputFilter.LengthFilter(nNoOfRows);

        final EditText editText = new EditText(this);

        editText.setFilters(Rank);
        m_nControlID += 1;
        editText.setId(m_nControlID);

        // A non-zero nViewType marks the field as required.
        if (nViewType != 0) {
            textView.setText(strLabel + " *");
            if (strValue == "") {
                m_lstErrorFields.add(m_nControlID);
            }
        } else
            textView.setText(strLabel);

        // Mobile and SIM numbers can only be edited when m_nFrom is 1.
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("MOBILE NUMBER")) {
            editText.setEnabled(false);
        }

        editText.setBackgroundResource(R.drawable.edit_custom);
        editText.setPadding(10, 10, 10, 10);
        editText.setTag(strLabel);
        editText.setHint(strLabel);
        editText.setMinWidth(m_nDisplayWidth - 14);
        editText.setMaxWidth(m_nDisplayWidth - 14);
        editText.setSingleLine();
        editText.setOnFocusChangeListener(focusListenerInstance);
        editText.setText(strValue);

        if (m_nFrom != 1 && strLabel.equalsIgnoreCase("SIM NUMBER")) {
            editText.setEnabled(false);
        }

        // This allows digits only, with no sign and no decimal point, and it replaces any number
        // input type.
        editText.setKeyListener(new DigitsKeyListener(false, false));

        m_TableRow.addView(textView, layoutParams);
        m_TableRow1.addView(editText, layoutParams);
        m_hmForm.put(strLabel, editText);
    }

	/**
	 * Adds a labelled single-choice list field to the form. Selecting an item runs the per-field
	 * rules below, which clear dependent fields and may load the next list from the server.
	 */
	public void createAutoTextView(String fieldLabel, String value,
			String proof, String options, String nativeOptions,
			String visibleFlag, String enableFlag, final String fieldName,
			String optionscodes) {
		TextView textView = new TextView(this);
		final List<String> list = new ArrayList<String>();
		textView.setGravity(Gravity.LEFT);
		setTextAppearance(textView);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(1, 10, 0, 5);
		textView.setTag("label" + fieldName);
		final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(
				this);
		// The counter is advanced before use, so every control gets a new id. That id is the key
		// in m_hmFomIDs and in the error list.
		m_nControlID = m_nControlID + 1;
		autoCompleteTextView.setId(m_nControlID);

		// A mandatory field gets " *" after its label.
		if (proof != null && proof.equalsIgnoreCase("true")) {
			textView.setText(fieldLabel + " *");
			if (value == "") {
				m_lstErrorFields.add(m_nControlID);
			}
		} else {
			textView.setText(fieldLabel);
		}
		// When m_nFrom is not 1, the field whose label equals m_strProperty_Name is locked.
		if (!(m_nFrom == 1)) {
			if (fieldLabel.equalsIgnoreCase(m_strProperty_Name)) {
				autoCompleteTextView.setEnabled(false);
				autoCompleteTextView.setFocusable(false);
			}
		}
		autoCompleteTextView.setBackgroundResource(R.drawable.edit_custom);
		autoCompleteTextView.setPadding(10, 10, 10, 10);
		autoCompleteTextView.setTextAppearance(getApplicationContext(),
				R.style.Style_AutocompleteTextview);
		autoCompleteTextView.setTag(fieldName);
		autoCompleteTextView.setOnFocusChangeListener(focusListenerInstance);
		// Fixed width of the display width minus 14, for example 1080 gives 1066.
		autoCompleteTextView.setMinWidth((m_nDisplayWidth - 14));
		autoCompleteTextView.setMaxWidth((m_nDisplayWidth - 14));
		autoCompleteTextView.setSingleLine();
		autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null, m_edit_ArrowDown, null);
		autoCompleteTextView.setHint(getString(R.string.hint_list));
		autoCompleteTextView.setValidator(validator);
		// Without focus, a tap reaches the click listener, which opens the list.
		autoCompleteTextView.setFocusable(false);
		autoCompleteTextView.setHintTextColor(getResources().getColor(R.color.black));

		// Options and codes are both "~"-separated and paired by position. For example,
		// "Urban~Rural" with "U~R" maps Urban to U and Rural to R. optionscodes must hold at least
		// as many entries as options. A repeated label keeps only its last code in the map but
		// appears twice in the list.
		String[] arrayMobileNumberOptions = options.split("~");
		String[] arrayMobileNumberOptionsCodes = optionscodes.split("~");
		LinkedHashMap<String, String> hshMobileNumbersData = new LinkedHashMap<String, String>();
		for (String arrayValue : arrayMobileNumberOptions) {
			Log.i("Mobile Numbers:: ", arrayValue);
			list.add(arrayValue);
		}

		for (int i = 0; i < arrayMobileNumberOptions.length; i++) {
			hshMobileNumbersData.put(arrayMobileNumberOptions[i],
					arrayMobileNumberOptionsCodes[i]);
		}
		// The item click handler turns the chosen label back into its code through this map, keyed
		// by the field's tag name.
		m_hshComFieldsData.put(fieldName, hshMobileNumbersData);
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		final ArrayAdapter<String> ABadapter = new ArrayAdapter<String>(this,
				R.layout.list_item, list);
		// A threshold of 100 characters means typed text never opens the suggestion list. Together
		// with the null input type below, the list is opened by the click listener, so the field
		// works as a picker.
		autoCompleteTextView.setThreshold(100);
		autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = (String) ((AutoCompleteTextView) v).getTag();
				autoCompleteTextView.showDropDown();
			}
		});
		autoCompleteTextView.setAdapter(ABadapter);

		// Added to disable Auto suggestion
		autoCompleteTextView.setInputType(InputType.TYPE_NULL);

		// value must not be null. An empty value leaves the field showing the hint.
		if (!value.equals(""))
			autoCompleteTextView.setText(value);
		if (enableFlag.equalsIgnoreCase("false")) {
			autoCompleteTextView.setEnabled(false);
		}
		// Item click listener
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
									long id) {
				HashMap<String, String> hshData;
				String data = (String) parent.getItemAtPosition(pos);

				// Installation address cascade: main locality, then sub locality, then exchange
				// code, then pincode, category and GST code. Each step empties every field below
				// it and drops its adapter before asking for the next list, so no choice from an
				// earlier parent stays selected.
				if (fieldName.equalsIgnoreCase("inst_main_locality")) {
					hshData = m_hshComFieldsData.get("inst_main_locality");
					m_strInst_main_locality = hshData.get(data);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_sub_locality"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_sub_locality", "");
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_exchange_code", "");
					setValueEmptyAndEnable("INSTAL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("inst_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					m_strInst_sub_locality = "";
					m_strInst_exchange_code = "";
					try {

						// Sub-locality and exchange requests share task id "52". int_loc_list is
						// what tells them apart here: 1 and 2 for installation, 4 and 5 for
						// billing, 7 and 8 for the GST loads.
						int_loc_list = 1;
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strInst_main_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("inst_addr_state"));
						jsonObj.put("DISTRICT", getValue("inst_addr_district"));

						// m_nCase 0 sends job type FMSEKYC. Any other value sends FMSKYC. The same
						// rule applies to every request in this handler.
						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[] {
								"52",
								m_strURL + "/bsnl/Exchange/loadSubLocalities",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (fieldName.equalsIgnoreCase("inst_sub_locality")) {

					hshData = m_hshComFieldsData.get("inst_sub_locality");
					m_strInst_sub_locality = hshData.get(data);
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_exchange_code", "");
					setValueEmptyAndEnable("INSTAL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("inst_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					m_strInst_exchange_code = "";
					int_loc_list = 2;
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strInst_main_locality);
						jsonObj.put("SUB_LOC", m_strInst_sub_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("inst_addr_state"));
						jsonObj.put("DISTRICT", getValue("inst_addr_district"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[]{
								"52",
								m_strURL + "/bsnl/Exchange/loadExchange",
								jsonObj.toString()};
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "SimAllotment",
								"ValidateMobileNo", "URL : " + taskParams[1]);

						setupTask(taskParams);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("inst_exchange_code")) {

					hshData = m_hshComFieldsData.get("inst_exchange_code");
					m_strInst_exchange_code = hshData.get(data);
					HashMap<String, String> instpincode = m_hshComFieldsData.get("int_pin_category");

					// Each int_pin_category entry must hold "pincode~category", for example
					// "110001~A", which splits into pincode 110001 and category A. An entry with
					// no "~" fails at responses[1].
					String[] responses = instpincode.get(data).split("~");
					setValue("INSTAL_ADDR_PINCODE", responses[0]);
					setValue("inst_category", responses[1]);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("INST_GST_STATE_CODE", "");
					int_loc_list = 7;
					loadGSTCodesForFMS();

				} else if (fieldName.equalsIgnoreCase("bill_main_locality")) {

					hshData = m_hshComFieldsData.get("bill_main_locality");
					m_strBill_main_locality = hshData.get(data);
					m_strBill_sub_locality = "";
					m_strBill_exchange_code = "";
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_sub_locality"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_sub_locality", "");
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_exchange_code", "");

					setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("bill_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					try {
						int_loc_list = 4;

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strBill_main_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("bill_addr_state"));
						jsonObj.put("DISTRICT", getValue("bill_addr_district"));
						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[] {
								"52",
								m_strURL + "/bsnl/Exchange/loadSubLocalities",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_sub_locality")) {
					hshData = m_hshComFieldsData.get("bill_sub_locality");
					m_strBill_sub_locality = hshData.get(data);
					m_strBill_exchange_code = "";
					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_exchange_code"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_exchange_code", "");
					setValueEmptyAndEnable("BILL_ADDR_PINCODE", "");
					setValueEmptyAndEnable("bill_category", "");
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					int_loc_list = 5;

					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("MAIN_LOC", m_strBill_main_locality);
						jsonObj.put("SUB_LOC", m_strBill_sub_locality);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("STATE", getValue("bill_addr_state"));
						jsonObj.put("DISTRICT", getValue("bill_addr_district"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");

						String[] taskParams = new String[]{
								"52",
								m_strURL + "/bsnl/Exchange/loadExchange",
								jsonObj.toString()};
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "SimAllotment",
								"ValidateMobileNo", "URL : " + taskParams[1]);
						setupTask(taskParams);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_exchange_code")) {
					hshData = m_hshComFieldsData.get("bill_exchange_code");
					m_strBill_exchange_code = hshData.get(data);
					HashMap<String, String> instpincode = m_hshComFieldsData.get("bill_pin_category");

					// Same "pincode~category" format as the installation branch, read from
					// bill_pin_category.
					String[] responses = instpincode.get(data).split("~");
					setValue("BILL_ADDR_PINCODE", responses[0]);
					setValue("bill_category", responses[1]);
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE"))
							.setAdapter(null);
					setValueEmptyAndEnable("BILL_GST_STATE_CODE", "");
					int_loc_list = 8;
					loadGSTCodesForFMS();
				}

				else if (fieldName.equalsIgnoreCase("bill_acc_type")) {
					hshData = m_hshComFieldsData.get("bill_acc_type");
					m_strBill_acctype = hshData.get(data);
					m_strBill_accsubtype = "";
					((AutoCompleteTextView) m_ScrollView.findViewWithTag("bill_acc_sub_type"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_acc_sub_type", "");
					try {
						int_bill_list = 1;

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("BILLING_ID", m_strBill_acctype);
						jsonObj.put("SSA_CODE",
								m_appSettings.getAppSetting("FMSSSACode"));
						jsonObj.put("CIRCLE_CODE", "");
						jsonObj.put("U_ID", m_appSettings.getAppSetting("UserId"));
						jsonObj.put("ZONE_SH_CODE",
								m_appSettings.getAppSetting("FMSZone"));
						jsonObj.put("CIRCLE_SH_CODE",
								m_appSettings.getAppSetting("FMSCircle"));
						jsonObj.put("ZONE_ID", m_appSettings.getAppSetting("ZoneID"));

						if (m_nCase == 0)
							jsonObj.put("JOB_TYPE", "FMSEKYC");
						else
							jsonObj.put("JOB_TYPE", "FMSKYC");
						String[] taskParams = new String[] {
								"53",
								m_strURL + "/bsnl/Exchange/loadSubBillingTypes",
								jsonObj.toString() };
						setupTask(taskParams);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (fieldName.equalsIgnoreCase("bill_acc_sub_type")) {
					hshData = m_hshComFieldsData.get("bill_acc_sub_type");
					m_strBill_accsubtype = hshData.get(data);
				} else if (fieldName.equalsIgnoreCase("bill_addr_state")) {
					hshData = m_hshComFieldsData.get("bill_addr_state");

					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("bill_addr_district"))
							.setAdapter(null);
					setValueEmptyAndEnable("bill_addr_district", "");
					int_state_dist_list = 1;
					// In these calls clearingdata takes 1 for the billing address and 0 for the
					// installation address.
					clearingdata(1);
					loadFMSDistricts(getValue("bill_addr_state"));
				} else if (fieldName.equalsIgnoreCase("inst_addr_state")) {
					hshData = m_hshComFieldsData.get("inst_addr_state");

					((AutoCompleteTextView) m_ScrollView
							.findViewWithTag("inst_addr_district"))
							.setAdapter(null);
					setValueEmptyAndEnable("inst_addr_district", "");
					int_state_dist_list = 3;
					clearingdata(0);
					loadFMSDistricts(getValue("inst_addr_state"));
				} else if (fieldName.equalsIgnoreCase("inst_addr_district")) {
					// Picking a district resets the locality step and starts over from the main
					// locality list. isbilling_main records which address is being loaded.
					int_state_dist_list = 0;
					int_loc_list = 0;
					isbilling_main = false;
					clearingdata(0);
					Load_instalMAinLocations();
				} else if (fieldName.equalsIgnoreCase("bill_addr_district")) {
					int_state_dist_list = 0;
					int_loc_list = 0;
					isbilling_main = true;
					clearingdata(1);
					Load_BillingMAinLocations();
				} else if (fieldName.equalsIgnoreCase("cust_pref_comm")) {
					String prefcomm = m_hshComFieldsData.get(fieldName).get(
							data);
					hideView("cust_work_no");
					hideView("cust_home_no");
					hideView("fax_no");
					// Work, home and fax numbers are hidden first, so at most the one matching
					// code 3, 4 or 6 is shown. Codes 3 and 4 also make that number and email
					// mandatory.
					if (prefcomm.equalsIgnoreCase("3")) {
						showViewItemsonSelection("cust_home_no");
						MakeDataFieldsMandatory("cust_home_no-email");
					} else if (prefcomm.equalsIgnoreCase("4")) {
						showViewItemsonSelection("cust_work_no");
						MakeDataFieldsMandatory("cust_work_no-email");
					} else if (prefcomm.equalsIgnoreCase("6")) {
						showViewItemsonSelection("fax_no");
					}
				} else if (fieldName.equalsIgnoreCase("bill_media")) {
					if (data.toUpperCase(Locale.ENGLISH).contains("E-Mail")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"E-MAIL")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"EMAIL")
							|| data.toUpperCase(Locale.ENGLISH).contains(
							"EMail")
							|| data.equalsIgnoreCase("Email")
							|| data.equalsIgnoreCase("Email and Print Bill On Paper")) {
						// For m_nCase 0 the "same email address" checkbox is shown together with
						// the billing email field.
						if (m_nCase == 0)
							showViewItemsonSelection("check_email_address_same-bill_email");
						else
							showViewItemsonSelection("bill_email");
					} else {
						hideView("check_email_address_same-bill_email");
						// Unchecking the box means a return to email billing starts with it
						// unchecked.
						CheckBox chkWingsEmail = (CheckBox) m_ScrollView
								.findViewWithTag("labelcheck_email_address_same");
						chkWingsEmail.setChecked(false);
					}
				} else if (fieldName.equalsIgnoreCase("WINGS_TARIFF_PLAN")) {
					// All wings state is reset before the new plan is looked at. This way, moving
					// away from a WTP2–WTP4 plan hides its declaration and clears m_wings_flag.
					deletefile_wings();
					m_tv_wings_id_name.setVisibility(View.GONE);
					m_tv_wings_id_name.setText("");
					m_wings_flag = 0;
					m_ll_root_wings.setVisibility(View.GONE);
					hideView("TARIFF_ID_VALUE-TARIFF_ID_NAME");

					String strWingsTariffPlan_val=mhsh_Wings_Tariff_Plans.get(data);

					// Plans WTP2, WTP3 and WTP4 need the declaration and set m_wings_flag to 1.
					// Any other plan, or a label missing from mhsh_Wings_Tariff_Plans, copies its
					// code from the WINGS_TARIFF_PLAN map into payment_amt.
					if(strWingsTariffPlan_val!=null){
						if(strWingsTariffPlan_val.equalsIgnoreCase("WTP2")){
							m_wings_flag = 1;
							Show_wings_declaration(data , strWingsTariffPlan_val);
						}else if(strWingsTariffPlan_val.equalsIgnoreCase("WTP3")){
							m_wings_flag = 1;
							Show_wings_declaration(data,strWingsTariffPlan_val);
						}else if(strWingsTariffPlan_val.equalsIgnoreCase("WTP4")){
							m_wings_flag = 1;
							Show_wings_declaration(data,strWingsTariffPlan_val);
						}else{
							HashMap<String, String> hshWingsTariffPlan = m_hshComFieldsData
									.get("WINGS_TARIFF_PLAN");
							if(hshWingsTariffPlan!=null) {
								setValue("payment_amt", hshWingsTariffPlan.get(data));
							}
						}
					}else {
						HashMap<String, String> hshWingsTariffPlan = m_hshComFieldsData
								.get("WINGS_TARIFF_PLAN");
						if(hshWingsTariffPlan!=null) {
							setValue("payment_amt", hshWingsTariffPlan.get(data));
						}
					}
				} else if (fieldName.equalsIgnoreCase("payment_type")) {
					if (data.equalsIgnoreCase("Cash")) {
						hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
						String strGroupName = m_hshFieldswithGroupNames
								.get("bank_ifsc_code");
						if (strGroupName != null)
							hideHeader(strGroupName);
					} else if (data.equalsIgnoreCase("Cheque")) {
						showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
					} else if (data.equalsIgnoreCase("Online")) {

						// Online payment is refused only when a wings CAF number is present and
						// the paid status is "false" or empty. m_strWings_Caf_No and
						// m_strPaidStatus must not be null here.
						if (!m_strWings_Caf_No.equalsIgnoreCase("")) {
                            if ((m_strPaidStatus.equalsIgnoreCase("false"))
                                    || (m_strPaidStatus.equalsIgnoreCase(""))) {
                                m_alert.AppAlert("Message",
                                        "Invalid payment type.", "3");
                                setValueEmpty("payment_type", "");
                            }
                        }
					} else {
						hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
						String strGroupName = m_hshFieldswithGroupNames
								.get("bank_ifsc_code");
						if (strGroupName != null)
							hideHeader(strGroupName);
						setValueEmpty("payment_type", "");
						m_alert.AppAlert("Message", "Facility not available.",
								"3");

					}
				}

				else if (fieldName.equalsIgnoreCase("poa_type")) {

					HashMap<String, String> POAType = m_hshComFieldsData
							.get("poa_type");
					if (POAType != null) {
						String code = POAType.get(data);
						HashMap<String, String> poacodes = m_hshComFieldCodesData
								.get("poa_issuing_auth");
						if (poacodes != null) {
							String str_POADATA = poacodes.get(code);
							setValue("poa_issuing_auth", str_POADATA);
						}
					}
					// When the POA type equals the chosen POI type, the POI details are copied
					// over and the filter setup below is skipped.
					if (data.equalsIgnoreCase(getValue("poi_type"))) {
						Autopopulate_POAInfo(data);
					} else {
						// The POA number is cleared only when the type really changes, so choosing
						// the same type again keeps what was typed.
						if (m_strpoatype.equalsIgnoreCase("")
								|| !m_strpoatype.equalsIgnoreCase(data)) {
							m_strpoatype = data;
							setValueEmpty("poa_number", "");
						}
						View viewPOANO = m_ScrollView.findViewWithTag("poa_number");

						if (viewPOANO instanceof EditText) {

							String POAUniCode = Aadhar_unique_code("poa_type",
									data);

							// For code "23" the number must be exactly 12 digits with a first
							// digit from 2 to 9. For example, "234567890123" is accepted, and
							// anything starting with 0 or 1 is rejected.
							if (POAUniCode.equalsIgnoreCase("23")) {

								InputFilter[] FilterArray_AadharPOANO = getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12);

								((EditText) viewPOANO)
										.setFilters(FilterArray_AadharPOANO);

								m_hshFieldMaxLength.put("poa_number", 12);

								m_hshFieldMinLength.put("poa_number", 12);

								m_hshMinLengthMsg.put("poa_number","value should not be less than " + 12);
							} else {
								// A passport number allows 1 to 15 letters and digits.
								if (data.equalsIgnoreCase("Passport")) {
									InputFilter[] FilterArr_Pasort = getRegExpfilter1(
											"^[a-zA-Z0-9]+$", 15);
									((EditText) viewPOANO)
											.setFilters(FilterArr_Pasort);

									m_hshFieldMaxLength.put("poa_number", 15);

									m_hshFieldMinLength.put("poa_number", 1);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ 1);

								} else if (data
										.equalsIgnoreCase("Photo Credit Card")) {

									// Photo Credit Card allows digits only, within the configured
									// POA length limits.
									InputFilter[] FilterArray_POAPhoto = getRegExpfilter1(
											"^[0-9]+$", m_nPOA_Maxlength);

									((EditText) viewPOANO)
											.setFilters(FilterArray_POAPhoto);

									m_hshFieldMaxLength.put("poa_number",
											m_nPOA_Maxlength);

									m_hshFieldMinLength.put("poa_number",
											m_nPOA_MinLength);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ m_nPOA_MinLength);

								} else {

									// All other POA types allow letters, digits and "/" within the
									// configured POA length limits.
									InputFilter[] FilterArray_POANO = getRegExpfilter1(
											"^[A-Za-z0-9\\/]+$", m_nPOA_Maxlength);

									((EditText) viewPOANO)
											.setFilters(FilterArray_POANO);

									m_hshFieldMaxLength.put("poa_number",
											m_nPOA_Maxlength);

									m_hshFieldMinLength.put("poa_number",
											m_nPOA_MinLength);

									m_hshMinLengthMsg.put("poa_number",
											"value should not be less than "
													+ m_nPOA_MinLength);
								}
							}
						}
					}

				}

				else if (fieldName.equalsIgnoreCase("poi_type")) {

					HashMap<String, String> POIType = m_hshComFieldsData
							.get("poi_type");
					if (POIType != null) {
						String code = POIType.get(data);
						HashMap<String, String> poicodes = m_hshComFieldCodesData
								.get("poi_issuing_auth");
						if (poicodes != null) {
							String str_POIDATA = poicodes.get(code);
							setValue("poi_issuing_auth", str_POIDATA);
						}
					}

					// The POI number is cleared, and the POA/POI check is run, only when the POI
					// type changes.
					if (m_strpoitype.equalsIgnoreCase("")
							|| !m_strpoitype.equalsIgnoreCase(data)) {
						m_strpoitype = data;

						setValueEmpty("poi_number", "");

						POA_POI_checking();

					}
					View viewPOINO = m_ScrollView.findViewWithTag("poi_number");

					if (viewPOINO instanceof EditText) {

						String POAUniCode = Aadhar_unique_code("poi_type", data);

						if (POAUniCode.equalsIgnoreCase("23")) {

							InputFilter[] FilterArray_AadharPOINO = getRegExpfilter1(
									"(^[2-9]{1})([0-9]{0,11})$", 12);

							((EditText) viewPOINO)
									.setFilters(FilterArray_AadharPOINO);

							m_hshFieldMaxLength.put("poi_number", 12);

							m_hshFieldMinLength.put("poi_number", 12);

							m_hshMinLengthMsg.put("poi_number",
									"value should not be less than " + 12);
						}

						else {
							if (data.equalsIgnoreCase("Passport")) {
								InputFilter[] FilterArr_Pasort = getRegExpfilter1(
										"^[a-zA-Z0-9]+$", 15);
								((EditText) viewPOINO)
										.setFilters(FilterArr_Pasort);
								m_hshFieldMaxLength.put("poi_number", 15);

								m_hshFieldMinLength.put("poi_number", 1);

								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than " + 1);

							} else if (data.equalsIgnoreCase("PAN Card")) {
								m_hshFieldMaxLength.put("poi_number", 10);

								m_hshFieldMinLength.put("poi_number", 10);
								InputFilter[] Filterarr_Exact_10Digits = { new InputFilter.LengthFilter(

										10) };
								((EditText) viewPOINO)
										.setFilters(Filterarr_Exact_10Digits);
								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than " + 10);
							}

							else {

								// All other POI types allow letters, digits and "/" within the
								// configured POI length limits.
								InputFilter[] FilterArray_POINO = getRegExpfilter1(
										"^[A-Za-z0-9\\/]+$", m_nPOI_Maxlength);

								((EditText) viewPOINO)
										.setFilters(FilterArray_POINO);

								m_hshFieldMaxLength.put("poi_number",
										m_nPOI_Maxlength);

								m_hshFieldMinLength.put("poi_number",
										m_nPOI_MinLength);
								m_hshMinLengthMsg.put("poi_number",
										"value should not be less than "
												+ m_nPOI_MinLength);

							}
						}
					}
				} else if (fieldName.equalsIgnoreCase("remarks")) {
					// CDMA relabels the SIM field as RUIM. The listed CAF kinds and CDMA also hide
					// the SIM type.
					if(data.equalsIgnoreCase("CDMA")) {
						ChangeLabel("sim_number", "RUIM No");
					}else{
						ChangeLabel("sim_number", "SIM Number");
					}
					if ((data.equalsIgnoreCase("CAF ENTRY Mobile"))
							|| (data.equalsIgnoreCase("Vendor CAF"))
							|| (data.equalsIgnoreCase("Dealer CAF"))
							|| (data.equalsIgnoreCase("CDMA"))) {
						hideView("sim_type");
					} else {
						showViewItemsonSelection("sim_type");
					}
					// Plans are requested only when the network is available. Otherwise only a
					// toast is shown.
					if (NetWorkStatus.getNetWorkStatus()) {
						GetPlans(data);
					} else {
						m_alert.showToast("Network Failure, Check Internet Connection");
					}

				}

				else if (fieldName.equalsIgnoreCase("country")) {
					// Nationality is derived only for Foreign customers. The country label maps to
					// a code, and that code maps to a nationality. The nationality field's error
					// is then cleared.
					if (getValue("customer_type").equalsIgnoreCase("Foreigner")) {
						HashMap<String, String> data1 = m_hshComFieldsData
								.get(fieldName);
						String strval = data1.get(data);

						HashMap<String, String> countryCodes = m_hshComFieldCodesData
								.get("nationality");
						String countryCode = countryCodes.get(strval);
						if (countryCode != null) {
							View view = m_ScrollView
									.findViewWithTag("nationality");
							if (view instanceof AutoCompleteTextView) {
								((AutoCompleteTextView) view)
										.setText(countryCode);
								((AutoCompleteTextView) view).setError(null);
								if (m_lstErrorFields
										.contains(view.getId())) {
									m_lstErrorFields
											.remove((Object) view.getId());
								}
							}
						}
					}
				} else if (fieldName.equalsIgnoreCase("visa_type")) {

					if(data.equalsIgnoreCase("Other")) {
						showViewItemsonSelection("visa_other_text");
					}
					else
					{
						hideView("visa_other_text");
					}

				} else if (fieldName.equalsIgnoreCase("deposit")) {

					if (data.equalsIgnoreCase("Yes")) {
						// "Yes" makes deposit_amt an amount field with data type 2. Any other
						// answer turns it into a reason field with data type 1.
						ChangeLabel_And_DataType("deposit_amt", "Deposit Amount (in Rs.)",2);
					} else {
						ChangeLabel_And_DataType("deposit_amt", "Enter Reason",1);
					}

				}
				else if (fieldName.equalsIgnoreCase("sim_type"))
				{
					// A change of SIM type clears any SIM number already entered. For the listed
					// transaction types the field is enabled again so a new number can be entered.
					if(!m_strSimType.equalsIgnoreCase(data)) {
						String sim_no = getValue("sim_number");
						if(!sim_no.equalsIgnoreCase("")&&sim_no.length()>0){
							setValueEmpty("sim_number","");
						}
						if ((m_strTypeShowFields.contains("PREPAID_TO"))
								|| (m_strTypeShowFields.contains("POSTPAID_TO"))
								|| (m_strTypeShowFields.contains("MNP"))
								|| (m_strTypeShowFields.contains("SIM REPLACEMENT"))) {
							setEnabledField("sim_number");
						}
					}
					m_strSimType = data;

				}
				else if(fieldName.equalsIgnoreCase("billing_address_type"))
				{

					if(data.equalsIgnoreCase("Other")) {
						showViewItemsonSelection("billing_address");
					}
					else
					{
						hideView("billing_address");
					}
				}
				// Runs the shared focus listener as if the field had lost focus, so its handling
				// applies to the new selection as well.
				focusListenerInstance.onFocusChange(autoCompleteTextView,
						false);


			}
		});
		// A hidden field is taken off the error list and never added to m_ValidationMap, so it
		// cannot block the form.
		if (!visibleFlag.equalsIgnoreCase("true")) {
			textView.setVisibility(View.GONE);
			autoCompleteTextView.setVisibility(View.GONE);
			if (m_lstErrorFields.contains(m_nControlID)) {
				m_lstErrorFields.remove(m_nControlID);
			}
		} else {
			m_ValidationMap.put(fieldName, autoCompleteTextView);
		}

		m_ScrollView.addView(textView);
		m_ScrollView.addView(autoCompleteTextView);

		// Store Field IDs
		m_hmFomIDs.put(m_nControlID, autoCompleteTextView);
		m_hmForm.put(fieldName, autoCompleteTextView);
	}

    /**
     * Builds a read-only multi-select field. strMobileNos and strMobileCodes are parallel
     * "~"-separated lists, so the codes list needs at least as many entries as the options list,
     * or the mapping loop throws ArrayIndexOutOfBoundsException. For example, "Cash~Cheque" with
     * "C~Q" stores Cash→C and Cheque→Q under strFieldName in m_hshComFieldsData.
     */
    public void createAutoText(String strLabel, String strValue,
                               String strMandatory, String strMobileNos, String strDisplayName,
                               String strVisible, String strEnabled, final String strFieldName,
                               String strMobileCodes) {
        TextView txtTitle = new TextView(this);
        String[] strNewMobileNos = null;

        List<String> arrMobileNos = new ArrayList<String>();
        String[] strNames;
        Drawable edit_ArrowDown;

        txtTitle.setGravity(Gravity.LEFT);
        setTextAppearance(txtTitle);

        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setPadding(0, 5, 0, 2);
        txtTitle.setTag("label" + strFieldName);

        m_autoMultiView = new AutoTextView(this);
        // Pre-increment gives each control a new id and leaves m_nControlID holding this control's
        // id. The error list, the id map and the hide branch below rely on that.
        m_autoMultiView.setId(++m_nControlID);

        if (strMandatory != null && strMandatory.equalsIgnoreCase("true"))
        {
            txtTitle.setText(strLabel + " *");

            // A mandatory field with an empty starting value is flagged as an error until it is
            // filled in or hidden.
            if ("".equals(strValue)) {
                m_lstErrorFields.add(m_nControlID);
            }

        } else {
            txtTitle.setText(strLabel);
        }

        // When m_nFrom is not 1, the field whose label matches m_strProperty_Name is locked
        // against editing.
        if (m_nFrom != 1 && strLabel.equalsIgnoreCase(m_strProperty_Name)) {
            m_autoMultiView.setEnabled(false);
            m_autoMultiView.setFocusable(false);
        }

        m_autoMultiView.setBackgroundResource(R.drawable.edit_custom);
        m_autoMultiView.setPadding(10, 5, 10, 5);
        m_autoMultiView.setTextAppearance(getApplicationContext(),
                R.style.Style_AutocompleteTextview);
        m_autoMultiView.setTag(strFieldName);
        m_autoMultiView.setMinWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setMaxWidth(m_nDisplayWidth - 14);
        m_autoMultiView.setSingleLine();
        m_autoMultiView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        edit_ArrowDown = m_edit_ArrowDown;
        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                edit_ArrowDown, null);
        m_autoMultiView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean handled = false;
                Drawable imgclose = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
                imgclose.setBounds(0, 0, imgclose.getMinimumWidth()-30, imgclose.getMinimumHeight());
                m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, imgclose, null);

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // An ACTION_UP inside the right-hand drawable's width from the view's right
                    // edge counts as a tap on the icon. Returning true consumes the touch, so the
                    // click listener does not open the drop-down.
                    if (event.getRawX() >= (m_autoMultiView.getRight() - m_autoMultiView.getCompoundDrawables()[2].getBounds().width()))
                    {
                        if(!m_autoMultiView.getText().toString().equalsIgnoreCase(""))
                        {
                            m_autoMultiView.dismissDropDown();
                        }
                        m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        m_autoMultiView.setHint(getString(R.string.hint_list));
        m_autoMultiView.setValidator(validator);

        // Not focusable, so the list opens only through the click listener below.
        m_autoMultiView.setFocusable(false);
        m_autoMultiView.setHintTextColor(getResources().getColor(R.color.black));

        strNewMobileNos = strMobileNos.split("~");
        strNames = strMobileCodes.split("~");
        LinkedHashMap<String, String> hmMobileNoValues = new LinkedHashMap<String, String>();

        for (String mobile : strNewMobileNos) {
            Log.i("Mobile Numbers:: ", mobile);
            arrMobileNos.add(mobile);
        }

        // Every option gets its code here, including the ones removed for PREPAID below, because
        // removal happens after this loop. With duplicate options, the map keeps the first
        // position and the last code.
        int index = 0;
        for (String mobile : strNewMobileNos) {
            if (arrMobileNos.contains(mobile))
                hmMobileNoValues.put(mobile, strNames[index]);
            index++;
        }

        m_hshComFieldsData.put(strFieldName, hmMobileNoValues);

        final InputMethodManager imputManager = (InputMethodManager) LandLineCustomerForm.this
                .getSystemService(INPUT_METHOD_SERVICE);

        // PREPAID hides these three options from the list, but they keep their codes in
        // m_hshComFieldsData. remove(Object) drops only the first occurrence of each.
        if (m_strType.equalsIgnoreCase("PREPAID")) {
            if (arrMobileNos.contains("Other"))
                arrMobileNos.remove("Other");

            if(arrMobileNos.contains("Itemized Billing"))
                arrMobileNos.remove("Itemized Billing");

            if(arrMobileNos.contains("International Roaming"))
                arrMobileNos.remove("International Roaming");
        }

        m_LstMultiValues = new ArrayList<MultiObject>();

        if (arrMobileNos.size() > 0) {
            for (String strMobileleNo : arrMobileNos) {
                // For PREPAID every remaining option is preselected, shown as a comma-joined
                // string, and the field is disabled. m_strMultiSelect is a field, so values from
                // earlier calls stay in the joined string.
                if (m_strType.equalsIgnoreCase("PREPAID") ){
                    m_LstMultiValues.add(new MultiObject(strMobileleNo, true));
                    m_strMultiSelect = m_strMultiSelect + "," + strMobileleNo;
                    // Strips the comma left by joining onto an empty string: "" + "," + "A" gives
                    // ",A", which becomes "A".
                    if( m_strMultiSelect.startsWith(","))
                    {
                        m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
                    }
                    if(m_strMultiSelect.endsWith(","))
                    {
                        m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length()-1);
                    }

                    m_autoMultiView.setText(m_strMultiSelect);
                    m_autoMultiView.setEnabled(false);
                }else{
                    m_LstMultiValues.add(new MultiObject(strMobileleNo, false));
                }
            }
        }
        MultiListAdapter listAdapter = new MultiListAdapter(LandLineCustomerForm.this, R.layout.multi_list_row, m_LstMultiValues);
        m_autoMultiView.setAdapter(listAdapter);
        // TYPE_NULL blocks typing. A threshold of 100 characters means typed text never filters or
        // opens the list, so only showDropDown() does.
        m_autoMultiView.setInputType(InputType.TYPE_NULL);
        m_autoMultiView.setThreshold(100);
        m_autoMultiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_autoMultiView.showDropDown();
                imputManager.hideSoftInputFromWindow(
                        m_autoMultiView.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });
        // A non-empty starting value replaces the joined PREPAID text set above.
        if (!strValue.equals("")) {
            m_autoMultiView.setText(strValue);
        }

        if (strEnabled.equalsIgnoreCase("false")) {
            m_autoMultiView.setEnabled(false);
        }

        m_autoMultiView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        String mobileNo = (String) parent
                                .getItemAtPosition(position);

                        // Selection keys in m_hshShownItems are m_strTypeShowFields1 + "_" +
                        // value. Each branch hides the pages for the other customer types and
                        // their headers before showing the page for the chosen one.
                        if (strFieldName.equalsIgnoreCase("customer_type")) {
                            if (mobileNo.equalsIgnoreCase("Local")) {
                                // For PREPAID, Local forces nationality to Indian. Foreigner and
                                // Outstation clear it only when it is still Indian, so a
                                // nationality chosen by the user is kept.
                                if (m_strType.equalsIgnoreCase("PREPAID"))
                                    setValueEnabled("nationality", "Indian");

                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Foreign");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Outstation");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }

                            } else if (mobileNo.equalsIgnoreCase("Foreigner")) {
                                if (m_strType.equalsIgnoreCase("PREPAID")) {
                                    if(getValue("nationality").equalsIgnoreCase("Indian"))
                                    {
                                        setValueEmpty("nationality", "");
                                    }
                                }
                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Local");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Outstation");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }

                            } else if (mobileNo.equalsIgnoreCase("Outstation")) {
                                if (m_strType.equalsIgnoreCase("PREPAID")) {
                                    if(getValue("nationality").equalsIgnoreCase("Indian"))
                                    {
                                        setValueEmpty("nationality", "");
                                    }
                                }
                                String strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Local");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }
                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + "Foreign");
                                if (strFormPage != null) {
                                    hideView(strFormPage);
                                    HidePreviousHeaders(strFormPage);
                                }

                                strFormPage = m_hshShownItems.get(m_strTypeShowFields1 + "_" + mobileNo);
                                if (strFormPage != null) {
                                    showViewItemsonSelection(strFormPage);
                                }
                            }

                        }
                        else if (strFieldName.equalsIgnoreCase("payment_type"))
                        {
                            // Cash hides the bank and cheque fields and the group header of
                            // bank_ifsc_code. Any other payment type shows those fields again.
                            if (mobileNo.equalsIgnoreCase("Cash"))
                            {
                                hideView("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                                String strFormPage = m_hshFieldswithGroupNames.get("bank_ifsc_code");
                                if (strFormPage != null)
                                {
                                    hideHeader(strFormPage);
                                }
                            }else{
                                showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-branch_name-cheque_no-cheque_date");
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("poa_type"))
                        {
                            // A POA type equal to the current POI type copies the POI details.
                            // Otherwise poa_number is cleared only when the type really changes,
                            // tracked through m_strpoatype.
                            if (mobileNo.equalsIgnoreCase(getValue("poi_type"))) {
                                Autopopulate_POAInfo(mobileNo);
                            }
                            else{
                                if(m_strpoatype.equalsIgnoreCase("") || !m_strpoatype.equalsIgnoreCase(mobileNo))
                                {
                                    m_strpoatype = mobileNo;
                                    setValueEmpty("poa_number", "");
                                }
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("poi_type"))
                        {
                            // poi_number is cleared only when the chosen POI type differs from the
                            // one last stored in m_strpoitype.
                            if(m_strpoitype.equalsIgnoreCase("") || !m_strpoitype.equalsIgnoreCase(mobileNo))
                            {
                                m_strpoitype = mobileNo;
                                setValueEmpty("poi_number", "");
                            }
                        }
                        else if (strFieldName.equalsIgnoreCase("country") && getValue("customer_type").equalsIgnoreCase("Foreigner"))
                        {
                            String strCountrycode = m_hshComFieldsData.get(strFieldName).get(mobileNo);
                            String strNationality = m_hshComFieldCodesData.get("nationality").get(strCountrycode);

                            if (strNationality != null) {
                                View viewNationality = m_ScrollView.findViewWithTag("nationality");
                                if (viewNationality instanceof AutoCompleteTextView) {
                                    AutoCompleteTextView AUTO_Nationality = (AutoCompleteTextView) viewNationality;
                                    AUTO_Nationality.setText(strNationality);
                                    AUTO_Nationality.setError(null);

                                    // Filling nationality here also clears its error flag, as if
                                    // the user had picked a value.
                                    if (m_lstErrorFields.contains(viewNationality.getId())) {
                                        // Integer.valueOf makes List.remove take the value rather
                                        // than an index. With a plain int it would remove by
                                        // position.
                                        m_lstErrorFields.remove(Integer.valueOf(viewNationality.getId()));
                                    }
                                }
                            }
                        }
                    }
                });
        // A hidden field is neither validated nor counted as an error. m_nControlID is an Integer,
        // so remove() here also removes by value.
        if (!strVisible.equalsIgnoreCase("true")) {
            txtTitle.setVisibility(View.GONE);
            m_autoMultiView.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            m_ValidationMap.put(strFieldName, m_autoMultiView);
        }

        m_ScrollView.addView(txtTitle, layoutParams);
        m_ScrollView.addView(m_autoMultiView, layoutParams);

        m_hmFomIDs.put(m_nControlID, m_autoMultiView);
        m_hmForm.put(strFieldName, m_autoMultiView);

    }

    /**
     * Builds a free-typed autocomplete field. Its suggestions come from Get_Retailers() rather
     * than from the "~" lists, which are parsed here but not stored.
     */
    public void createRetailerAutoText(String strLabel, String strValue,
                                       String strMandatory, String strMobileNos, String strDisplayName,
                                       String strVisible, String strEnabled, final String strFieldName,
                                       String strMobileCodes) {
        TextView txtTitle = new TextView(this);
        String[] strNewMobileNos = null;

        List<String> arrMobileNos = new ArrayList<String>();
        String[] strNames;
        txtTitle.setGravity(Gravity.LEFT);
        setTextAppearance(txtTitle);

        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setPadding(0, 5, 0, 2);
        txtTitle.setTag("label" + strFieldName);

        m_autoRetailerText = new AutoCompleteTextView(this);
        m_autoRetailerText.setId(++m_nControlID);

        if (strMandatory != null && strMandatory.equalsIgnoreCase("true"))
        {
            txtTitle.setText(strLabel + " *");

            if ("".equals(strValue))
                m_lstErrorFields.add(m_nControlID);

        } else {
            txtTitle.setText(strLabel);
        }

        if (m_nFrom != 1 && strLabel.equalsIgnoreCase(m_strProperty_Name)) {
            m_autoRetailerText.setEnabled(false);
            m_autoRetailerText.setFocusable(false);
        }

        m_autoRetailerText.setBackgroundResource(R.drawable.edit_custom);
        m_autoRetailerText.setPadding(10, 10, 10, 10);
        m_autoRetailerText.setTextAppearance(getApplicationContext(),
                R.style.Style_AutocompleteTextview);
        m_autoRetailerText.setTag(strFieldName);
        m_autoRetailerText.setOnFocusChangeListener(focusListenerInstance);
        m_autoRetailerText.setMinWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setMaxWidth(m_nDisplayWidth - 14);
        m_autoRetailerText.setSingleLine();
        m_autoRetailerText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                m_edit_ArrowDown, null);
        m_autoRetailerText.setValidator(validator);

        strNewMobileNos = strMobileNos.split("~");
        strNames = strMobileCodes.split("~");
        LinkedHashMap<String, String> hmMobileNoValues = new LinkedHashMap<String, String>();

        for (String mobile : strNewMobileNos) {
            Log.i("Mobile Numbers:: ", mobile);
            arrMobileNos.add(mobile);
        }

        int index = 0;
        for (String mobile : strNewMobileNos) {
            if (arrMobileNos.contains(mobile))
                hmMobileNoValues.put(mobile, strNames[index]);
            index++;
        }

        if (!strValue.equals("")) {
            m_autoRetailerText.setText(strValue);
        }

        if (strEnabled.equalsIgnoreCase("false")) {
            m_autoRetailerText.setEnabled(false);
        }

        final InputMethodManager imputManager = (InputMethodManager) LandLineCustomerForm.this
                .getSystemService(INPUT_METHOD_SERVICE);

        // The threshold of 3 matches the length at which afterTextChanged starts a lookup.
        m_autoRetailerText.setThreshold(3);

        // Clears the whole text on backspace
        m_autoRetailerText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any DEL event clears the text, both key down and key up. Returning false still
                // lets the view handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    m_autoRetailerText.setText("");
                }
                return false;
            }
        });

        m_autoRetailerText
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int position, long id) {

                        String strRetailerDetails = (String) parent
                                .getItemAtPosition(position);
                    }
                });

        m_autoRetailerText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() >= 3) {

                    // Text containing "-" does not start a lookup.
                    if (!m_autoRetailerText.getText().toString().contains("-")) {
                        Get_Retailers();
                    }
                }
            }
        });


        if (!strVisible.equalsIgnoreCase("true")) {
            txtTitle.setVisibility(View.GONE);
            m_autoRetailerText.setVisibility(View.GONE);

            if (m_lstErrorFields.contains(m_nControlID)) {
                m_lstErrorFields.remove(m_nControlID);
            }
        } else {
            m_ValidationMap.put(strFieldName, m_autoRetailerText);
        }

        m_ScrollView.addView(txtTitle, layoutParams);
        m_ScrollView.addView(m_autoRetailerText, layoutParams);

        m_hmFomIDs.put(m_nControlID, m_autoRetailerText);
        m_hmForm.put(strFieldName, m_autoRetailerText);

    }

    //Set Loc Combo Values as Default
    public void setLGAValuesasDefault()
    {
        Iterator iterator = m_hshLGAFields.keySet().iterator();
        while (iterator.hasNext())
        {
            // Errors are caught per field, so a missing view, a missing m_hshStoreToLoad entry or
            // a view of the wrong type skips that field and the loop carries on.
            try {
                String LGAField = (String) iterator.next();
                EditText editText = (EditText) m_ScrollView.findViewWithTag(LGAField);
                String str_hint = editText.getText().toString();

                if (!str_hint.equalsIgnoreCase("")) {
                    final String str[] = m_hshStoreToLoad.get(str_hint).split("~");
                    int nLocalLgaItems = str.length;
                    final List<String> arrstrLocalLga = new ArrayList<String>();
                    for (int k = 0; k < nLocalLgaItems; k++) {
                        arrstrLocalLga.add(str[k]);
                    }

                    String LGA_tag = m_hshLGAFields.get(LGAField);
                    final AutoCompleteTextView AUTO_LGA = (AutoCompleteTextView) m_ScrollView.findViewWithTag(LGA_tag);
                    ArrayAdapter<String> arrayFirstItemsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, arrstrLocalLga);

                    // Threshold 1 lets suggestions filter from the first typed character. Clicking
                    // opens the full list.
                    AUTO_LGA.setThreshold(1);
                    AUTO_LGA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AUTO_LGA.showDropDown();
                        }
                    });
                    AUTO_LGA.setAdapter(arrayFirstItemsAdapter);

                    // Calls the shared focus listener as if the field had lost focus, so its
                    // leave-field handling also runs for the new values.
                    focusListenerInstance.onFocusChange(AUTO_LGA, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Applies only to fields listed in m_lstPropComboFields. Fields linked to str_text are shown
     * first and hidden second, so a field in both maps ends up hidden.
     */
    public void setFieldsDefault(String str_hint, String str_text)
    {
        if(m_lstPropComboFields.contains(str_hint))
        {
            m_strTypeofIdItems = m_hshcomboVisibleItems.get(str_text);
            if(m_strTypeofIdItems!=null)
            {
                showView(m_strTypeofIdItems);
            }

            String strCountrycode = m_hshcomboHideItems.get(str_text);
            if(strCountrycode!=null)
            {
                hideView(strCountrycode);
            }
        }
    }
    //Set Prop Values as Default
    public void setPropValuestoDefault()
    {
        for(int nPropIndex=0; nPropIndex<m_lstPropComboFields.size(); nPropIndex++)
        {
            String PropField = m_lstPropComboFields.get(nPropIndex);

            EditText editText = (EditText) m_ScrollView.findViewWithTag(m_hshFormFields.get(PropField));
            String str_text = editText.getText().toString();

            if(m_hshSetComboStaticData.containsKey(m_hshFormFields.get(PropField)))
            {
                continue;
            }

            String strItems = m_hshcomboHideItems.get(str_text);
            if(strItems!=null)
            {
                hideView(strItems);
            }

        }
    }

	public void setActionItemsDefault()
	{
		String strFieldName = "";
		String strValue = "";
		String strDesignValue = "";
		EditText fld = null;
		List<TemplateManager.ActionItems> lst = null;
		int nSize = m_lstActionItemFields.size();

		for(int nIndex = 0; nIndex < nSize; nIndex++)
		{
			strFieldName = m_lstActionItemFields.get(nIndex);
			// Each name in m_lstActionItemFields must match the tag of an EditText in
			// m_ScrollView. The field's current text is then used as the key into
			// m_hshActionItems.
			fld = (EditText) m_ScrollView.findViewWithTag(strFieldName);
			strValue = fld.getText().toString();

			// An empty field applies no action items, so labels keep whatever state they already
			// had.
			if(!strValue.equalsIgnoreCase(""))
			{
				lst = m_hshActionItems.get(strValue);
				if(lst != null)
				{
					int nListSize = lst.size();
					m_strDesignKey="";
					for(int nLstIndex = 0; nLstIndex < nListSize; nLstIndex++)
					{
						TemplateManager.ActionItems  objAction = lst.get(nLstIndex);

						if(objAction.strPropertyValue.equalsIgnoreCase("true"))
						{
							strDesignValue = TemplateManager.getPropertyField(objAction.strID, m_strTemplateKey);
							TextView label = (TextView) m_ScrollView.findViewWithTag("label"	+ objAction.strID);
							if(label != null) {
								// The star check keeps a second " *" from being added when the
								// action items are applied again. A label that already has a star
								// leaves m_hshFieldReqired unchanged.
								if (label.getText().toString().contains("*")==false) {
									label.setText(strDesignValue+" *");
									m_hshFieldReqired.put(objAction.strID,"true");
								}
							}
						}
						else if(objAction.strPropertyValue.equalsIgnoreCase("false"))
						{
							strDesignValue = TemplateManager.getPropertyField(objAction.strID, m_strTemplateKey);
							TextView label = (TextView) m_ScrollView.findViewWithTag("label"+ objAction.strID);
							if(label != null) {
								// "false" puts back the plain design text, which drops any star,
								// and marks the field not required.
								label.setText(strDesignValue);
								m_hshFieldReqired.put(objAction.strID,"false");
							}
						}
					}
				}
			}
		}
	}

	public void createImageView(final String strName, String photo) {// create image field

		TextView tv = new TextView(this);

		tv.setGravity(Gravity.LEFT);
		setTextAppearance(tv);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setLayoutParams(new TableLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// The "label" prefix matches the lookup in setActionItemsDefault, which updates this
		// label's star.
		tv.setTag("label" + strName);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference is keyed by the field name. "1" marks the image as mandatory, and a
		// missing key counts as "0".
		String isRequired = preferences.getString(
				strName, "0");

		if (isRequired.equalsIgnoreCase("1")) {
			tv.setText(strName+" *");
		} else {
			tv.setText(strName);
		}

		m_objImageView = new ImageView(this);

		m_objImageView.setImageResource(R.drawable.new_photo);
		m_objImageView.setTag(strName);

		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);

		// The listener keeps its own view, because m_objImageView is overwritten by every later
		// createImageView call. A click restores it so the capture result lands on the view that
		// was tapped.
		final ImageView imageView = m_objImageView;

		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					m_objImageView = imageView;
					m_strImageField = strName;
					// The newest media id is taken before the camera starts, so images the camera
					// adds later can be found as ids above m_nlastId.
					m_nlastId = getLastImageId();
					m_outFile = getTempFile(getApplicationContext());

					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "New Picture");
					values.put(MediaStore.Images.Media.DESCRIPTION,
							"From your Camera");
					imageUri = getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, m_nTAKE_PHOTO_CODE);

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
		});
		// When m_nCase is 0 the view goes to the eKYC containers. Agent photo always does, and a
		// name not listed here is added to no layout but is still registered below.
		if (strName.equalsIgnoreCase("POI")
				|| strName.equalsIgnoreCase("Passport")) {

			if (m_nCase != 0) {
				ll_attachPOI.addView(tv);
				ll_attachPOI.addView(m_objImageView);
			} else {
				ll_Attach__ekyc_attachPOI.addView(tv);
				ll_Attach__ekyc_attachPOI.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("POA")
				|| strName.equalsIgnoreCase("E-VISA")) {

			if (m_nCase != 0) {
				ll_attahPOA.addView(tv);
				ll_attahPOA.addView(m_objImageView);
			} else {
				ll_Attach_ekyc_attachPOA.addView(tv);
				ll_Attach_ekyc_attachPOA.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
			if (m_nCase != 0) {
				ll_attachSubPhoto.addView(tv);
				ll_attachSubPhoto.addView(m_objImageView);
			} else {
				ll_Attach_ekyc_Subphoto.addView(tv);
				ll_Attach_ekyc_Subphoto.addView(m_objImageView);
				// In the eKYC case the subscriber photo cannot be tapped. It is kept in
				// m_objSubphoto so it can be filled later.
				m_objImageView.setEnabled(false);
				m_objSubphoto = m_objImageView;
			}

		} else if (strName.equalsIgnoreCase("CAF")) {
			if (m_nCase != 0) {
				ll_Attach_CAF.addView(tv);
				ll_Attach_CAF.addView(m_objImageView);
			} else {
				ll_Attach_eyc_CAF.addView(tv);
				ll_Attach_eyc_CAF.addView(m_objImageView);
			}
		} else if (strName.equalsIgnoreCase("AGENT PHOTO")) {
			ll_Attach_eyc_Agntphoto.addView(tv);
			ll_Attach_eyc_Agntphoto.addView(m_objImageView);
			m_objImageView.setEnabled(false);
			m_objAgentphoto = m_objImageView;
		} else if (strName.equalsIgnoreCase("Receipt Generation")) {
			ll_Attach_Receipt_Gen.addView(tv);
			ll_Attach_Receipt_Gen.addView(m_objImageView);
		}

		if (isRequired.equalsIgnoreCase("1")) {
			m_lstMandatoryImages.add(strName);
		}

		// A null or empty photo means no stored image. When m_nFrom is 4, stored images are not
		// loaded.
		if (photo != null && !photo.equals("") && m_nFrom != 4) {

			Bitmap myBitmap = null;
			if (photo != null && !photo.equals("null")) {
				myBitmap = BitmapFactory.decodeFile(photo);
			}

			// The path is recorded even when it is "null" or fails to decode. Only a decoded
			// bitmap takes the field off the mandatory list.
			m_htImages.put(strName, photo);

			if (isRequired.equalsIgnoreCase("1")
					&& myBitmap != null) {
				m_lstMandatoryImages.remove(strName);
			}

			if (myBitmap != null)
				setThumbnail(myBitmap);
		}

		// The field is registered in both maps whether or not a photo was loaded. m_htFormImages
		// maps the name to itself.
		m_hmForm.put(strName, m_objImageView);
		m_htFormImages.put(strName, strName);
	}

	public void editAlert(final View v, final String strViewTag) {
		// The only item is delete, so any choice opens the delete confirmation.
		final CharSequence[] items = { getString(R.string.menu_delete) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_deletephoto));
		builder.setIcon(R.drawable.edit);
		builder.setInverseBackgroundForced(true);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				showDeleteAlert(getString(R.string.common_yes),
						getString(R.string.common_no), v, strViewTag);
			}
		});

		builder.create();
		builder.show();
	}

	public void showFaceDetecitonDialog() {

		final CharSequence[] items = { "Face Detection", "Live Face Detection" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Camera");

		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int position) {
						if("Face Detection".equals(items[position]))
						{
							m_nlastId = getLastImageId();
							// Create a Uri for the picture
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							m_outFile = getTempFile(getApplicationContext());
							// This path writes the capture to the temp file through a file Uri.
							// The click handler instead inserts a MediaStore entry. Both use
							// request code 1.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
									(m_outFile.getAbsoluteFile()));
							startActivityForResult(intent, m_nTAKE_PHOTO_CODE);
						}
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showdialog(String strAlertMsg) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle("Alert");
		dlg.setMessage(strAlertMsg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = dlg.create();
		alertDialog.show();
	}

	public void showPrinterdialog(final String strAlertMsg) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setTitle("Alert");
		dlg.setMessage(strAlertMsg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// m_bfromSave decides which follow-up question is shown once the printer
						// message is dismissed.
						if(m_bfromSave)
						{
							showAlert(
									getString(R.string.common_alert_etitle2),
									getString(R.string.alert_emsg34),
									getString(R.string.common_yes),
									getString(R.string.common_no)
							);
						}
						else {
							showAlert(
									getString(R.string.common_alert_etitle2),
									getString(R.string.alert_emsg33),
									getString(R.string.common_yes),
									getString(R.string.common_no)
							);
						}


					}
				});

		AlertDialog alertDialog = dlg.create();
		alertDialog.show();
	}

	private int getLastImageId() {
		final String[] imageColumns = { MediaStore.Images.Media._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = null;
		final String[] imageArguments = null;

		Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);
        // With no images in the store this returns 0, so every image then present counts as newer
        // than the last known id.
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor
                    .getColumnIndex(MediaStore.Images.Media._ID));

            return id;
        } else {
            return 0;
        }
    }

	private String getRealPathFromURI(String contentUri) {

		Uri contentURI = Uri.parse(contentUri);
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		// Without a cursor the Uri's own path is returned. Otherwise the DATA column of the first
		// row is used.
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	public void deleteGalleryIMageIfExists() {
		String[] projection = new String[] {
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns._ID };

		// query the media provider for images added after the last known id
		Cursor cursor = this.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns._ID + ">?", new String[] { Integer.toString(m_nlastId) },
				MediaStore.Images.ImageColumns._ID + " DESC");

		int count = cursor.getCount(); // getting count
		// Rows come newest first and the loop breaks after one pass, so only the image with the
		// highest id above m_nlastId is deleted and logged.
		if (count >= 1) {

			int columnIndex = 0;
			while (cursor.moveToNext()) {
				columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int imageID = cursor.getInt(columnIndex);
				getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?",
						new String[] { Long.toString(imageID) });

				AuditLog.AuditLogWriter(
						m_appSettings.getAppSetting("userName"), m_strSimNumber,
						"Gallery image deleted", "Deleted Image "+m_strImageField+" from gallery");
				break;
			}
		}
	}



	/**
	 * Validates the form, writes every field plus session and agent properties to Data.xml as
	 * IndexTemplate/Properties/PropertyName/PropertyValue entries, checksums the file, and stores
	 * the job and its image list in the database. Returns true only when the save succeeded and
	 * m_nFrom is not 1. Returns false on validation failure, store failure or any exception.
	 */
	public boolean saveAsDraft1(boolean m_bKeydown) {
		boolean bStatus=false;
		try {
			// A validation failure returns before anything is written or any flag is set.
			if (!ValidateForm()) {
				return false;
			}
			// Set as soon as validation passes, and left true whatever the outcome of the save.
			m_bfromSave=true;
			Set<String> set;
			Iterator<String> it;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();
			Element rootElement = doc.createElement("IndexTemplate");
			doc.appendChild(rootElement);
			Boolean bIndexTemplateChanged = false;
			// Runs before the loop, which reads image paths from m_htImages and checksums those
			// files.
			saveImages();
			ChecksumMD5 checksumMD5 = new ChecksumMD5();
			File subDir;
			String strKey = "";
			String strImageFlag="";

			NewFileUtils newFileUtils = new NewFileUtils();
			// The form's XML goes into the same per-job directory used for its images.
			subDir = new File(newFileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);

			// m_hmForm is a LinkedHashMap, so properties appear in the XML in the order the fields
			// were put into the map.
			set = m_hmForm.keySet();
			it = set.iterator();
			String strImageStack = "";

			String strValue = null;
			while(it.hasNext())
			{
				try {
					strKey = it.next();

					Object component = m_hmForm.get(strKey);
					if (component instanceof View) {
						View view = (View) component;
						// The order of these checks matters. AutoCompleteTextView is a subclass of
						// EditText, and EditText and CheckBox are both subclasses of TextView, so
						// moving a broader type up would swallow the narrower ones.
						if (view instanceof AutoCompleteTextView) {
							AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
							strValue = autoCompleteTextView.getText().toString();

							// the "_ecaf" property keeps the displayed text, the plain one gets the mapped value
							Element IndexTemplate1 = doc.createElement("Properties");
							rootElement.appendChild(IndexTemplate1);
							Element name1 = doc.createElement("PropertyName");
							name1.appendChild(doc.createTextNode(strKey + "_ecaf"));
							IndexTemplate1.appendChild(name1);
							Element price1 = doc.createElement("PropertyValue");
							price1.appendChild(doc.createTextNode(strValue));
							IndexTemplate1.appendChild(price1);

							// Empty text skips the lookup. Otherwise, a field without a map in
							// m_hshComFieldsData, or text not found in that map, keeps the
							// displayed text as the stored value.
							if (!(strValue.equalsIgnoreCase(""))){
								LinkedHashMap<String, String> hsh_txtToValue2Level = m_hshComFieldsData.get(strKey);
								if (hsh_txtToValue2Level != null) {

									String strReturnValue = hsh_txtToValue2Level.get(strValue);
									if (strReturnValue != null) {
										strValue = strReturnValue;
									}
								}
							}
						} else if (view instanceof EditText) {
							EditText editText = (EditText) view;
							strValue = editText.getText().toString();
						} else if (view instanceof CheckBox) {
							CheckBox checkBox = (CheckBox) view;
							if (checkBox.isChecked())
								strValue = "true";
							else
								strValue = "false";
						} else if (view instanceof TextView) {
							// Any plain TextView is treated as a date field. The "DD-MM-YYYY"
							// placeholder means no date was picked and is stored as empty;
							// anything else goes through GetDate.
							TextView textView = (TextView) view;
							strValue = textView.getText().toString();
							if (strValue.equalsIgnoreCase("DD-MM-YYYY"))// for empty date
							{
								strValue = "";
							} else {
								strValue = GetDate(strValue);
							}

						} else if (view instanceof ImageView) {
							// Images in m_lstFPImages are flagged "2" and all others "1". The flag
							// is set for every image, so no value carries over from the previous
							// key.
							if (m_lstFPImages.contains(strKey)) {
								strImageFlag="2";
							}
							else{
								strImageFlag="1";
							}

							strValue = m_htImages.get(strKey);
							String strCheckSum="";
							// A checksum is taken only when a real path is stored. A missing entry
							// and the literal text "null" both leave it empty.
							if ((strValue!=null) && (!strValue.equals("null"))) {
								File file = new File(strValue);
								strCheckSum=checksumMD5.Filechecksum(file);
							}

							String divider;
							// Fields listed in m_strlstImageFields always get a null divider,
							// which shows up as "null" in the stack.
							if(m_strlstImageFields.contains(strKey)){
								divider=null;
							}
							else{
								divider=m_hshImageSize.get(strKey);
							}
							// Each image appends "key~path~divider~checksum~flag|". For key
							// "photo", path "/p/a.jpg", divider "300", checksum "9f1c" and flag
							// "1" this gives "photo~/p/a.jpg~300~9f1c~1|". A null path or divider
							// is concatenated as the text "null".
							strImageStack = strImageStack + strKey + "~" + strValue + "~" + divider + "~" + strCheckSum + "~" + strImageFlag +"|";
							// image fields only go to the image stack
							continue;
						}
					}
					else if (component instanceof String) {
						strValue = (String) component;
					}
				} catch (Exception e) {
					// A failure in this field's branch is only logged. The property below is still
					// written with whatever strValue held when it threw: the raw date text if
					// GetDate failed, or null if nothing was assigned yet.
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}

				Element IndexTemplate = doc.createElement("Properties");
				rootElement.appendChild(IndexTemplate);
				Element name = doc.createElement("PropertyName");
				name.appendChild(doc.createTextNode(strKey));
				IndexTemplate.appendChild(name);
				Element price = doc.createElement("PropertyValue");
				price.appendChild(doc.createTextNode(strValue));
				IndexTemplate.appendChild(price);

				// Reset so that a key whose component is neither a View nor a String writes a null
				// value rather than the previous field's value.
				strValue = null;
			}//While loop close


			// The fixed properties follow the form fields in this order. They come from the
			// template key, the device clock, app settings and member fields, not from the form.
			Element IndesDesignKey = doc.createElement("Properties");
			rootElement.appendChild(IndesDesignKey);
			Element DesignKey = doc.createElement("PropertyName");
			DesignKey.appendChild(doc.createTextNode("DesignKey"));
			IndesDesignKey.appendChild(DesignKey);
			Element CAFIndesDesignKey = doc.createElement("PropertyValue");
			CAFIndesDesignKey.appendChild(doc.createTextNode(m_strTemplateKey));
			IndesDesignKey.appendChild(CAFIndesDesignKey);

			// Created_Date uses the device clock, day first with a 24-hour clock. DATE_ALLOTMENT
			// further down uses m_strServerTime instead.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
			String strDateTime = sdf.format(c.getTime());
			Element CreatedDate = doc.createElement("Properties");
			rootElement.appendChild(CreatedDate);
			Element Created = doc.createElement("PropertyName");
			Created.appendChild(doc.createTextNode("Created_Date"));
			CreatedDate.appendChild(Created);
			Element DateTime = doc.createElement("PropertyValue");
			DateTime.appendChild(doc.createTextNode(strDateTime));
			CreatedDate.appendChild(DateTime);

			Element JOBTYPE = doc.createElement("Properties");
			rootElement.appendChild(JOBTYPE);
			Element JOBTYPEnode = doc.createElement("PropertyName");
			JOBTYPEnode.appendChild(doc.createTextNode("JOB_TYPE"));
			JOBTYPE.appendChild(JOBTYPEnode);
			String strJobType;
			// m_nCase 0 gives FMS_EKYC, 1 gives FMS_KYC, and any other value gives EVISA.
			if(m_nCase ==0)
				strJobType="FMS_EKYC";
			else if(m_nCase ==1)
				strJobType="FMS_KYC";
			else
				strJobType="EVISA";

			Element jobTypeAsNew = doc.createElement("PropertyValue");
			jobTypeAsNew.appendChild(doc.createTextNode(strJobType));
			JOBTYPE.appendChild(jobTypeAsNew);

			Element IndexTemplateflag = doc.createElement("PropertyName");
			IndexTemplateflag.appendChild(doc.createTextNode("Attach_Optional_Flag"));
			// Attach_Optional_Flag is added as a second name/value pair inside the JOB_TYPE
			// Properties element, not as a Properties element of its own.
			JOBTYPE.appendChild(IndexTemplateflag);
			Element imageoptionalflag = doc.createElement("PropertyValue");
			imageoptionalflag.appendChild(doc.createTextNode(m_strImage_optional));
			JOBTYPE.appendChild(imageoptionalflag);

			Element AgentName = doc.createElement("Properties");
			rootElement.appendChild(AgentName);
			Element AgentNameSS = doc.createElement("PropertyName");
			AgentNameSS.appendChild(doc.createTextNode("AGENT_NAME_SS"));
			AgentName.appendChild(AgentNameSS);
			Element dealerName = doc.createElement("PropertyValue");
			dealerName.appendChild(doc.createTextNode(m_appSettings
					.getAppSetting("DealerName")));
			AgentName.appendChild(dealerName);

			Element CAFType = doc.createElement("Properties");
			rootElement.appendChild(CAFType);
			Element CAFTypenode = doc.createElement("PropertyName");
			CAFTypenode.appendChild(doc.createTextNode("CAF_TYPE"));
			CAFType.appendChild(CAFTypenode);
			Element cafType = doc.createElement("PropertyValue");
			// CAF_TYPE takes the form's "remarks" value.
			cafType.appendChild(doc.createTextNode(getValue("remarks")));
			CAFType.appendChild(cafType);

			Element RECEIPTNO = doc.createElement("Properties");
			rootElement.appendChild(RECEIPTNO);
			Element RECEIPTNOnode = doc.createElement("PropertyName");
			RECEIPTNOnode.appendChild(doc.createTextNode("RECEIPTNO"));
			RECEIPTNO.appendChild(RECEIPTNOnode);
			Element Recpt_no = doc.createElement("PropertyValue");
			Recpt_no.appendChild(doc.createTextNode(m_strReceipt_No));
			RECEIPTNO.appendChild(Recpt_no);

			Element posname = doc.createElement("Properties");
			rootElement.appendChild(posname);
			Element posnameNode = doc.createElement("PropertyName");
			posnameNode.appendChild(doc.createTextNode("pos_name"));
			posname.appendChild(posnameNode);
			Element strAgentName = doc.createElement("PropertyValue");
			// The same setting feeds several property names: userName for pos_name and USER_NAME,
			// UserCode for pos_code and pos_code_receipt, UserId for pos_id, USER_ID and U_ID, and
			// FranchiseeName for FranchiseeName and pos_agent_name.
			strAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
			posname.appendChild(strAgentName);

			Element posfirstname = doc.createElement("Properties");
			rootElement.appendChild(posfirstname);
			Element posfirstnameNode = doc.createElement("PropertyName");
			posfirstnameNode.appendChild(doc.createTextNode("pos_first_name"));
			posfirstname.appendChild(posfirstnameNode);
			Element strFirstAgentName = doc.createElement("PropertyValue");
			strFirstAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FirstName")));
			posfirstname.appendChild(strFirstAgentName);

			Element jobuser = doc.createElement("Properties");
			rootElement.appendChild(jobuser);
			Element jobuserNode = doc.createElement("PropertyName");
			jobuserNode.appendChild(doc.createTextNode("JOB_USER"));
			jobuser.appendChild(jobuserNode);
			Element strJobUser = doc.createElement("PropertyValue");
			strJobUser.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserFlag")));
			jobuser.appendChild(strJobUser);

			Element posuid = doc.createElement("Properties");
			rootElement.appendChild(posuid);
			Element posuidNode = doc.createElement("PropertyName");
			posuidNode.appendChild(doc.createTextNode("pos_uid"));
			posuid.appendChild(posuidNode);
			Element strPosUid = doc.createElement("PropertyValue");
			strPosUid.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FormatedAadharNo")));
			posuid.appendChild(strPosUid);

			Element poscode = doc.createElement("Properties");
			rootElement.appendChild(poscode);
			Element poscodeNode = doc.createElement("PropertyName");
			poscodeNode.appendChild(doc.createTextNode("pos_code"));
			poscode.appendChild(poscodeNode);
			Element strPosCode = doc.createElement("PropertyValue");
			strPosCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
			poscode.appendChild(strPosCode);

			Element posId = doc.createElement("Properties");
			rootElement.appendChild(posId);
			Element posIdNode = doc.createElement("PropertyName");
			posIdNode.appendChild(doc.createTextNode("pos_id"));
			posId.appendChild(posIdNode);
			Element strPosId = doc.createElement("PropertyValue");
			strPosId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			posId.appendChild(strPosId);

			Element CircleCode = doc.createElement("Properties");
			rootElement.appendChild(CircleCode);
			Element CircleCodeNode = doc.createElement("PropertyName");
			CircleCodeNode.appendChild(doc.createTextNode("CIRCLE_CODE"));
			CircleCode.appendChild(CircleCodeNode);
			Element FMSCircle = doc.createElement("PropertyValue");
			FMSCircle.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSCircle")));
			CircleCode.appendChild(FMSCircle);

			Element HubCode = doc.createElement("Properties");
			rootElement.appendChild(HubCode);
			Element HubCodeNode = doc.createElement("PropertyName");
			HubCodeNode.appendChild(doc.createTextNode("HUB_CODE"));
			HubCode.appendChild(HubCodeNode);
			Element FMSCirclazoneCode = doc.createElement("PropertyValue");
			FMSCirclazoneCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleZoneCode")));
			HubCode.appendChild(FMSCirclazoneCode);

			Element DBLinkTag = doc.createElement("Properties");
			rootElement.appendChild(DBLinkTag);
			Element DBLinkTagnode = doc.createElement("PropertyName");
			DBLinkTagnode.appendChild(doc.createTextNode("DB_LINK"));
			DBLinkTag.appendChild(DBLinkTagnode);
			Element posDBLink = doc.createElement("PropertyValue");
			posDBLink.appendChild(doc.createTextNode(m_appSettings.getAppSetting("DBLink")));
			DBLinkTag.appendChild(posDBLink);

			Element CIRCLESHORTCODE = doc.createElement("Properties");
			rootElement.appendChild(CIRCLESHORTCODE);
			Element CIRCLESHORTCODEnode = doc.createElement("PropertyName");
			CIRCLESHORTCODEnode.appendChild(doc.createTextNode("CIRCLE_SHORT_CODE"));
			CIRCLESHORTCODE.appendChild(CIRCLESHORTCODEnode);
			Element posCircleShotCode = doc.createElement("PropertyValue");
			posCircleShotCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleShortCode")));
			CIRCLESHORTCODE.appendChild(posCircleShotCode);

			Element SSA_CODE = doc.createElement("Properties");
			rootElement.appendChild(SSA_CODE);
			Element SSACodeNode = doc.createElement("PropertyName");
			SSACodeNode.appendChild(doc.createTextNode("SSA_CODE"));
			SSA_CODE.appendChild(SSACodeNode);
			Element FMSSSA_Code = doc.createElement("PropertyValue");
			FMSSSA_Code.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSSSACode")));
			SSA_CODE.appendChild(FMSSSA_Code);

			Element SALESCHANNELID = doc.createElement("Properties");
			rootElement.appendChild(SALESCHANNELID);
			Element SALESCHANNELIDname = doc.createElement("PropertyName");
			SALESCHANNELIDname.appendChild(doc.createTextNode("SALES_CHANNEL_ID"));
			SALESCHANNELID.appendChild(SALESCHANNELIDname);
			Element saleschannelid = doc.createElement("PropertyValue");
			saleschannelid.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SalesChannelID")));
			SALESCHANNELID.appendChild(saleschannelid);

			Element MappingCodeTag = doc.createElement("Properties");
			rootElement.appendChild(MappingCodeTag);
			Element MappingCode = doc.createElement("PropertyName");
			MappingCode.appendChild(doc.createTextNode("MAPPING_CODE"));
			MappingCodeTag.appendChild(MappingCode);
			Element posMappingCode = doc.createElement("PropertyValue");
			posMappingCode.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MappingCode")));
			MappingCodeTag.appendChild(posMappingCode);

			Element strPosNumber = doc.createElement("Properties");
			rootElement.appendChild(strPosNumber);
			Element posMobileno = doc.createElement("PropertyName");
			posMobileno.appendChild(doc.createTextNode("pos_mobile_no"));
			strPosNumber.appendChild(posMobileno);
			Element strPosMobileNo = doc.createElement("PropertyValue");
			strPosMobileNo.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MobileNumber")));
			strPosNumber.appendChild(strPosMobileNo);

			Element posmail = doc.createElement("Properties");
			rootElement.appendChild(posmail);
			Element posMailnode = doc.createElement("PropertyName");
			posMailnode.appendChild(doc.createTextNode("pos_email"));
			posmail.appendChild(posMailnode);
			Element strPosMail = doc.createElement("PropertyValue");
			strPosMail.appendChild(doc.createTextNode(m_appSettings.getAppSetting("EmailID")));
			posmail.appendChild(strPosMail);

			Element nodeUserId = doc.createElement("Properties");
			rootElement.appendChild(nodeUserId);
			Element userId = doc.createElement("PropertyName");
			userId.appendChild(doc.createTextNode("USER_ID"));
			nodeUserId.appendChild(userId);
			Element strUserId = doc.createElement("PropertyValue");
			strUserId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			nodeUserId.appendChild(strUserId);

			Element nodeUserName = doc.createElement("Properties");
			rootElement.appendChild(nodeUserName);
			Element userName = doc.createElement("PropertyName");
			userName.appendChild(doc.createTextNode("USER_NAME"));
			nodeUserName.appendChild(userName);
			Element strUserName = doc.createElement("PropertyValue");
			strUserName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
			nodeUserName.appendChild(strUserName);

			Element dblinkname = doc.createElement("Properties");
			rootElement.appendChild(dblinkname);
			Element dblinkNode = doc.createElement("PropertyName");
			dblinkNode.appendChild(doc.createTextNode("BO_DBLink"));
			dblinkname.appendChild(dblinkNode);
			Element strDblink = doc.createElement("PropertyValue");
			strDblink.appendChild(doc.createTextNode(m_appSettings.getAppSetting("BO_DBLink")));
			dblinkname.appendChild(strDblink);

			//FMS_ATTACHMENTS_OPTNL
			Element fmsAttchOptional = doc.createElement("Properties");
			rootElement.appendChild(fmsAttchOptional);
			Element strfmsAttchOptionalName = doc.createElement("PropertyName");
			strfmsAttchOptionalName.appendChild(doc.createTextNode("FMS_ATTACHMENTS_OPTNL"));
			fmsAttchOptional.appendChild(strfmsAttchOptionalName);
			Element strfmsAttchOptionalValue = doc.createElement("PropertyValue");
			strfmsAttchOptionalValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL")));
			fmsAttchOptional.appendChild(strfmsAttchOptionalValue);

			//FMS_ATTACH_SHOW_HIDE
			Element fmsAttchShowhide = doc.createElement("Properties");
			rootElement.appendChild(fmsAttchShowhide);
			Element strfmsAttchShowhide = doc.createElement("PropertyName");
			strfmsAttchShowhide.appendChild(doc.createTextNode("FMS_ATTACH_SHOW_HIDE"));
			fmsAttchShowhide.appendChild(strfmsAttchShowhide);
			Element strfmsAttchShowhideValue = doc.createElement("PropertyValue");
			strfmsAttchShowhideValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE")));
			fmsAttchShowhide.appendChild(strfmsAttchShowhideValue);

			// This is outside the inner try, so a failure here aborts the whole save and returns
			// false with no file written.
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			String pVersion = info.versionName;

			Element nodeAppVersion = doc.createElement("Properties");
			rootElement.appendChild(nodeAppVersion);
			Element appVersion = doc.createElement("PropertyName");
			appVersion.appendChild(doc.createTextNode("APP_VERSION"));
			nodeAppVersion.appendChild(appVersion);
			Element strAppVersion = doc.createElement("PropertyValue");
			strAppVersion.appendChild(doc.createTextNode(pVersion));
			nodeAppVersion.appendChild(strAppVersion);

			Element franChisee = doc.createElement("Properties");
			rootElement.appendChild(franChisee);
			Element franchiseeNameNode = doc.createElement("PropertyName");
			franchiseeNameNode.appendChild(doc.createTextNode("FranchiseeName"));
			franChisee.appendChild(franchiseeNameNode);
			Element strFranChiseeValue = doc.createElement("PropertyValue");
			strFranChiseeValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FranchiseeName")));
			franChisee.appendChild(strFranChiseeValue);

			//userType
			Element userType = doc.createElement("Properties");
			rootElement.appendChild(userType);
			Element userTypeNode = doc.createElement("PropertyName");
			userTypeNode.appendChild(doc.createTextNode("AgentUserType"));
			userType.appendChild(userTypeNode);
			Element userTypeValue = doc.createElement("PropertyValue");
			userTypeValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AgentUserType")));
			userType.appendChild(userTypeValue);

			Element cscmappingcode = doc.createElement("Properties");
			rootElement.appendChild(cscmappingcode);
			Element strcscvmappingcode = doc.createElement("PropertyName");
			strcscvmappingcode.appendChild(doc.createTextNode("csc_mapping_code"));
			cscmappingcode.appendChild(strcscvmappingcode);
			Element cscmappingcodeValue = doc.createElement("PropertyValue");
			// csc_mapping_code is always written empty.
			cscmappingcodeValue.appendChild(doc.createTextNode(""));
			cscmappingcode.appendChild(cscmappingcodeValue);

			Element poscodeReceipt = doc.createElement("Properties");
			rootElement.appendChild(poscodeReceipt);
			Element poscodeReceiptNode = doc.createElement("PropertyName");
			poscodeReceiptNode.appendChild(doc.createTextNode("pos_code_receipt"));
			poscodeReceipt.appendChild(poscodeReceiptNode);
			Element strPosCodeReceipt = doc.createElement("PropertyValue");
			strPosCodeReceipt.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
			poscodeReceipt.appendChild(strPosCodeReceipt);

			Element HRNo = doc.createElement("Properties");
			rootElement.appendChild(HRNo);
			Element HRNoNode = doc.createElement("PropertyName");
			HRNoNode.appendChild(doc.createTextNode("HRNO"));
			HRNo.appendChild(HRNoNode);
			Element HRNOvalues = doc.createElement("PropertyValue");
			HRNOvalues.appendChild(doc.createTextNode(m_appSettings.getAppSetting("HRNO")));
			HRNo.appendChild(HRNOvalues);

			Element Designation = doc.createElement("Properties");
			rootElement.appendChild(Designation);
			Element DesignationNode = doc.createElement("PropertyName");
			DesignationNode.appendChild(doc.createTextNode("Designation"));
			Designation.appendChild(DesignationNode);
			Element Designations = doc.createElement("PropertyValue");
			Designations.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Designation")));
			Designation.appendChild(Designations);


			Element ActivationMobileNo = doc.createElement("Properties");
			rootElement.appendChild(ActivationMobileNo);
			Element ActivationMobileNoNode = doc.createElement("PropertyName");
			ActivationMobileNoNode.appendChild(doc.createTextNode("ACTIVATION_MOBILENO"));
			ActivationMobileNo.appendChild(ActivationMobileNoNode);
			Element ActivationMobileNonValues = doc.createElement("PropertyValue");
			ActivationMobileNonValues.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Activation_MobileNo")));
			ActivationMobileNo.appendChild(ActivationMobileNonValues);

			Element DATEALLOTMENTTag = doc.createElement("Properties");
			rootElement.appendChild(DATEALLOTMENTTag);

			Element DATEALLOTMENT = doc.createElement("PropertyName");
			DATEALLOTMENT.appendChild(doc.createTextNode("DATE_ALLOTMENT"));
			DATEALLOTMENTTag.appendChild(DATEALLOTMENT);
			Element serverTime = doc.createElement("PropertyValue");
			serverTime.appendChild(doc.createTextNode(m_strServerTime));
			DATEALLOTMENTTag.appendChild(serverTime);

			Element ZoneIdTag = doc.createElement("Properties");
			rootElement.appendChild(ZoneIdTag);
			Element ZoneId = doc.createElement("PropertyName");
			ZoneId.appendChild(doc.createTextNode("ZoneID"));
			ZoneIdTag.appendChild(ZoneId);
			Element posZoneId = doc.createElement("PropertyValue");
			posZoneId.appendChild(doc.createTextNode(m_appSettings.getAppSetting("ZoneID")));
			ZoneIdTag.appendChild(posZoneId);

			Element ZoneTag = doc.createElement("Properties");
			rootElement.appendChild(ZoneTag);
			Element Zone_Tag = doc.createElement("PropertyName");
			Zone_Tag.appendChild(doc.createTextNode("ZONE"));
			ZoneTag.appendChild(Zone_Tag);
			Element posZone = doc.createElement("PropertyValue");
			posZone.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FMSZone")));
			ZoneTag.appendChild(posZone);

			Element UIDTag = doc.createElement("Properties");
			rootElement.appendChild(UIDTag);
			Element UID_Tag = doc.createElement("PropertyName");
			UID_Tag.appendChild(doc.createTextNode("U_ID"));
			UIDTag.appendChild(UID_Tag);
			Element UIDValue = doc.createElement("PropertyValue");
			UIDValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
			UIDTag.appendChild(UIDValue);

			Element FranAddrtag = doc.createElement("Properties");
			rootElement.appendChild(FranAddrtag);
			Element FranAddresstag1 = doc.createElement("PropertyName");
			FranAddresstag1.appendChild(doc.createTextNode("franch_address"));
			FranAddrtag.appendChild(FranAddresstag1);
			Element FranAddress = doc.createElement("PropertyValue");
			FranAddress.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FrachiseeAddress")));
			FranAddrtag.appendChild(FranAddress);

			Element posAgentCode = doc.createElement("Properties");
			rootElement.appendChild(posAgentCode);
			Element posagentCode = doc.createElement("PropertyName");
			posagentCode.appendChild(doc.createTextNode("pos_agent_name"));
			posAgentCode.appendChild(posagentCode);
			Element strposAgentName = doc.createElement("PropertyValue");
			strposAgentName.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FranchiseeName")));
			posAgentCode.appendChild(strposAgentName);

			// Everything from here to the comments property sits in its own try. If any step
			// throws, for example getDeviceId raising SecurityException without the phone-state
			// permission, or a null broadband or connection field, the rest of this block is
			// skipped. Data.xml is still written and stored without those properties.
			String strIMEI=null;
			try {
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				strIMEI = tManager.getDeviceId();

				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"IMEI:",strIMEI);

				// fall back to the Wi-Fi MAC address when no IMEI is available
				if (strIMEI==null || (strIMEI!=null && (strIMEI.equalsIgnoreCase("")) || (strIMEI.equalsIgnoreCase(" ")) || (strIMEI.equalsIgnoreCase("null")))){
					WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					strIMEI = wm.getConnectionInfo().getMacAddress();
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,"Wifi Mac Address:",strIMEI);
				}
				Element nodePCAddress = doc.createElement("Properties");
				rootElement.appendChild(nodePCAddress);
				Element pcadd = doc.createElement("PropertyName");
				pcadd.appendChild(doc.createTextNode("PC_MAC"));
				nodePCAddress.appendChild(pcadd);
				Element strPcIP_MAC = doc.createElement("PropertyValue");
				strPcIP_MAC.appendChild(doc.createTextNode(strIMEI));
				nodePCAddress.appendChild(strPcIP_MAC);

				Element pcMake = doc.createElement("Properties");
				rootElement.appendChild(pcMake);
				Element PCMake = doc.createElement("PropertyName");
				PCMake.appendChild(doc.createTextNode("PC_MAKE"));
				pcMake.appendChild(PCMake);
				Element Make = doc.createElement("PropertyValue");
				Make.appendChild(doc.createTextNode(getDeviceName()));
				pcMake.appendChild(Make);

				Element npdIpAddress = doc.createElement("Properties");
				rootElement.appendChild(npdIpAddress);
				Element ipAddress = doc.createElement("PropertyName");
				ipAddress.appendChild(doc.createTextNode("PC_IP"));
				npdIpAddress.appendChild(ipAddress);
				Element strIpAddress = doc.createElement("PropertyValue");
				strIpAddress.appendChild(doc.createTextNode(getLocalIpAddress()));
				npdIpAddress.appendChild(strIpAddress);

				// Maps display text to code for the broadband option: "Yes" is 1, "No" is 2, "As
				// per CA details" is 3. The matching _ecaf property keeps the display text.
				String YesNoValues[] = {"Yes","No","As per CA details"};
				HashMap<String,String> hashMapBB =new HashMap<String, String>();
				hashMapBB.put(YesNoValues[0],"1");
				hashMapBB.put(YesNoValues[1],"2");
				hashMapBB.put(YesNoValues[2],"3");

				String YesNOvalus[] = {"Yes","No"};
				HashMap<String,String> hashNormal =new HashMap<String, String>();
				hashNormal.put(YesNOvalus[0],"1");
				hashNormal.put(YesNOvalus[1],"2");

				// Several connection types share code "1". "VPN with Internet" is 2, "VPN with out
				// Internet" is 3, and "As per CA data" is 4.
				String strCustomerType[] = {"POSTPAID","Normal-POSTPAID","VPN with Internet","VPN with out Internet","Normal Connection","As per CA data","Normal LL + BB","Normal LL"};
				HashMap<String,String> hashCustomerType =new HashMap<String, String>();
				hashCustomerType.put(strCustomerType[0],"1");
				hashCustomerType.put(strCustomerType[1],"1");
				hashCustomerType.put(strCustomerType[2],"2");
				hashCustomerType.put(strCustomerType[3],"3");
				hashCustomerType.put(strCustomerType[4],"1");
				hashCustomerType.put(strCustomerType[5],"4");
				hashCustomerType.put(strCustomerType[6],"1");
				hashCustomerType.put(strCustomerType[7],"1");


				Element frachiseeCode = doc.createElement("Properties");
				rootElement.appendChild(frachiseeCode);
				Element frachiseecode = doc.createElement("PropertyName");
				frachiseecode.appendChild(doc.createTextNode("franchisee_code"));
				frachiseeCode.appendChild(frachiseecode);
				Element strFfrachiseecode = doc.createElement("PropertyValue");
				strFfrachiseecode.appendChild(doc.createTextNode(m_StrfmsFranchiseeCode));
				frachiseeCode.appendChild(strFfrachiseecode);

				Element serviceType = doc.createElement("Properties");
				rootElement.appendChild(serviceType);
				Element servicetype = doc.createElement("PropertyName");
				servicetype.appendChild(doc.createTextNode("service_type"));
				serviceType.appendChild(servicetype);
				Element serviceTypeValue = doc.createElement("PropertyValue");
				serviceTypeValue.appendChild(doc.createTextNode(m_str_servicetype));
				serviceType.appendChild(serviceTypeValue);

				Element bbony = doc.createElement("Properties");
				rootElement.appendChild(bbony);
				Element bbonyName = doc.createElement("PropertyName");
				bbonyName.appendChild(doc.createTextNode("bb_only"));
				bbony.appendChild(bbonyName);
				Element modifiedBB = doc.createElement("PropertyValue");
				// Only the empty string is special-cased. A value missing from hashMapBB (the
				// lookup is exact and case-sensitive) yields a null text node, and a null
				// m_str_broadband throws and skips the rest of this block.
				if (!m_str_broadband.equalsIgnoreCase("")){
					modifiedBB.appendChild(doc.createTextNode(hashMapBB.get(m_str_broadband)));
				}else{
					modifiedBB.appendChild(doc.createTextNode(""));
				}
				bbony.appendChild(modifiedBB);

				//bb_only_ecaf
				Element bbony_ecaf = doc.createElement("Properties");
				rootElement.appendChild(bbony_ecaf);
				Element bbonyName_ecaf = doc.createElement("PropertyName");
				bbonyName_ecaf.appendChild(doc.createTextNode("bb_only_ecaf"));
				bbony_ecaf.appendChild(bbonyName_ecaf);
				Element modifiedBB_ecaf = doc.createElement("PropertyValue");
				modifiedBB_ecaf.appendChild(doc.createTextNode(m_str_broadband));
				bbony_ecaf.appendChild(modifiedBB_ecaf);

				Element bbRequired = doc.createElement("Properties");
				rootElement.appendChild(bbRequired);
				Element bbyes_RequiredName = doc.createElement("PropertyName");
				bbyes_RequiredName.appendChild(doc.createTextNode("bb_req_yes"));
				bbRequired.appendChild(bbyes_RequiredName);
				Element modifiedBBReq = doc.createElement("PropertyValue");
				// Same rule with hashNormal: "Yes" gives 1, "No" gives 2, and empty stays empty.
				if (!m_str_broadband_required.equalsIgnoreCase("")){
					modifiedBBReq.appendChild(doc.createTextNode(hashNormal.get(m_str_broadband_required)));
				}else{
					modifiedBBReq.appendChild(doc.createTextNode(""));
				}
				bbRequired.appendChild(modifiedBBReq);

				//bb_req_yes_ecaf
				Element bbRequired_ecaf = doc.createElement("Properties");
				rootElement.appendChild(bbRequired_ecaf);
				Element bbyes_RequiredName_ecaf = doc.createElement("PropertyName");
				bbyes_RequiredName_ecaf.appendChild(doc.createTextNode("bb_req_yes_ecaf"));
				bbRequired_ecaf.appendChild(bbyes_RequiredName_ecaf);
				Element modifiedBBReq_ecaf = doc.createElement("PropertyValue");
				modifiedBBReq_ecaf.appendChild(doc.createTextNode(m_str_broadband_required));
				bbRequired_ecaf.appendChild(modifiedBBReq_ecaf);

				Element connectionType = doc.createElement("Properties");
				rootElement.appendChild(connectionType);
				Element strConnectiontype = doc.createElement("PropertyName");
				strConnectiontype.appendChild(doc.createTextNode("connection_type"));
				connectionType.appendChild(strConnectiontype);
				Element modified_connectionType = doc.createElement("PropertyValue");
				// Same rule with hashCustomerType. The displayed connection type must match a key
				// exactly.
				if (!m_str_connectiontype.equalsIgnoreCase("")){
					modified_connectionType.appendChild(doc.createTextNode(hashCustomerType.get(m_str_connectiontype)));
				}else{
					modified_connectionType.appendChild(doc.createTextNode(""));
				}
				connectionType.appendChild(modified_connectionType);

				Element fmsComments = doc.createElement("Properties");
				rootElement.appendChild(fmsComments);
				Element strfmsCommnets = doc.createElement("PropertyName");
				strfmsCommnets.appendChild(doc.createTextNode("comments"));
				fmsComments.appendChild(strfmsCommnets);
				Element modified_fmsComments = doc.createElement("PropertyValue");
				modified_fmsComments.appendChild(doc.createTextNode(m_str_fmsComments));
				fmsComments.appendChild(modified_fmsComments);

				Calendar cl = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
				String strDATEALLOTMENT = df.format(cl.getTime());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The directory is created only after the document is built. A mkdirs failure is only
			// logged, and writing is still attempted.
			if (!subDir.exists()) {
				if (!subDir.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
				}
			}

			File file = new File(subDir, "Data.xml");// creating xml file
			Write_To_Disc(doc, file);
			checksumMD5.Filechecksum(file);
			// This checksum of the written file is stored with the record, so Data.xml must not
			// change after this point.
			final String data_checksum = checksumMD5.Filechecksum(file);
			Boolean bStorestandard = false;
			// m_nFrom 1 and 2 store through Storedata, using the SIM number, mobile number and
			// customer name read from the form. Every other value uses Storedata_Service with the
			// member fields. For 6, the branch depends on whether m_strFailedJOB is "0".
			if (m_nFrom == 1 || m_nFrom == 2) {
				bStorestandard = m_dbHandler
						.Storedata(m_strJOB_ID,getValue("sim_number"),getValue("cust_mobile_no"),
								file.getAbsolutePath(),
								5,
								0,
								data_checksum,
								getValue("first_name") + " " + getValue("cust_last_name"),
								m_nCaf_Version);
			} else if (m_nFrom == 6) {
				if(m_strFailedJOB.equalsIgnoreCase("0")){
					bStorestandard = m_dbHandler
							.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
									file.getAbsolutePath(),
									0,
									0,
									data_checksum,
									m_strActionItem,
									m_nCaf_Version);
				}
				else {
					bStorestandard = m_dbHandler
							.Storedata_Service(m_strJOB_ID,m_strMobileNo,m_strSimNumber,
									file.getAbsolutePath(),
									1,
									0,
									data_checksum,
									m_strActionItem, m_nCaf_Version);
				}
			}
			else {
				bStorestandard = m_dbHandler
						.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
								file.getAbsolutePath(),
								1,
								0,
								data_checksum,
								m_strActionItem,
								m_nCaf_Version);
			}

			// Images are stored only after the form record was saved, and always with the member
			// SIM and mobile numbers. The return value of storeImages_Service is not used.
			if (bStorestandard) {
				m_dbHandler
						.storeImages_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,
								strImageStack);

				// With m_nFrom 1 the activity is not finished here and bStatus stays false, so the
				// method returns false even after a successful store. The parameter shadows the
				// field of the same name and is copied into it before smsFormat is called.
				if(m_nFrom==1) {
					this.m_bKeydown = m_bKeydown;
					smsFormat(m_bKeydown,true);
				}

				if(m_nFrom != 1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
					// Only m_nFrom 4 or 6 hands result code 1 back to the caller. Other values
					// finish without setting a result.
					if(m_nFrom==4 || m_nFrom==6)
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
					bStatus=true;
				}
			} else {
				// Reached when the store call returns false. An exception anywhere in the method
				// instead lands in the outer catch and returns false without a toast.
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
				bStatus=false;
			}
		} catch (Exception e) {
			bStatus=false;
			e.printStackTrace();
		}
		return bStatus;

	}

	/**
	 * Validates the form, resolves the SIM number and its image folder, writes Data.xml, then
	 * stores the record and its image list through DBHandler. Returns true only when the record is
	 * stored and m_nFrom is not 1; m_nFrom 1 shows an alert and stays on screen.
	 */
	public boolean uploadToService() {
		if (m_bOffline && m_nFrom == 1) {
			// The stored-record count is checked against the NoOfDocuments preference. The default
			// is "0", so with no preference set any count blocks the save. A non-numeric value
			// makes parseInt throw here, outside the try below.
			int count = m_dbHandler.getSimNumberCount(0, 0);
			SharedPreferences applicationPreference = PreferenceManager
					.getDefaultSharedPreferences(LandLineCustomerForm.this);
			int m_nMax = Integer.parseInt(applicationPreference.getString(
					"NoOfDocuments", "0"));
			if (count >= m_nMax) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		try {
			if (!ValidateInput())
				return false;
			m_bfromSave = true;
			if (m_nFrom == 1) {
				 String strSimNo = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText()
							.toString();
					if(!m_unique_multiple_value)
			    	{
						// The image folder is created before m_strSimNumber changes, and only when
						// the SIM number differs. equalsIgnoreCase means a case-only difference
						// reuses the old folder.
						if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
							createImagesFolder(strSimNo);
							m_strSimNumber = strSimNo;
						}			
			    	}
					else
					{			 
						 // With two key fields, the folder key is their plain concatenation, for
						 // example "0401" and "234567" give "0401234567".
						 strSimNo = strSimNo+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText()
					 		    .toString();
						if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
							createImagesFolder(strSimNo);
							m_strSimNumber = strSimNo;
						}	
					}
				
			}
			// For m_nFrom other than 1, m_strSimNumber is not read from the form, so it can still
			// be empty here.
			if (m_strSimNumber.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_simnumbr1) 
								 + " " +  m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
				return false;
			}

			// This runs before the field loop, which reads image paths from m_htImages and
			// checksums those files.
			saveImages();
			ChecksumMD5 checksum = new ChecksumMD5();
		NewFileUtils NewFileUtils = new NewFileUtils();
		File storageDir = NewFileUtils.getRootDir(LandLineCustomerForm.this);
			File folder = new File(storageDir , "KYC_Onboard/images/"
					+ m_strSimNumber);
			File file1;
			String checksum2="";

						DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

						// root elements
						Document doc = docBuilder.newDocument();
						Element rootElement = doc.createElement("IndexTemplate");
						doc.appendChild(rootElement);			
						Iterator<String> iterLinked = m_hmForm.keySet().iterator();
						// value is shared across iterations and set back to null after each
						// written field. flag starts as "2" here but is set for every image
						// anyway.
						String key = "", value = null, imageSize = "",flag="2",strMimeData="";
						while (iterLinked.hasNext()) {
							Object link = null;	
							// If reading a field throws, the field is still written to Data.xml,
							// with value null, because value is reset after every field.
							try {
								key = iterLinked.next();
								link = m_hmForm.get(key);
								if(link instanceof View)
								{
									View freshView=(View)link;
									// AutoCompleteTextView extends EditText, and EditText and
									// CheckBox both extend TextView, so these checks must run from
									// most to least specific; moving the TextView branch up would
									// catch the other three widget types.
									if(freshView instanceof AutoCompleteTextView)
									{
										value=((AutoCompleteTextView) freshView).getText().toString();
									}
									else if (freshView instanceof EditText) {
										value = ((EditText) freshView).getText().toString();
									}
									else if (freshView instanceof CheckBox) 
									{
										if(((CheckBox)freshView).isChecked())
											value="true";
										else
											value="false";
									}
									else if (freshView instanceof TextView) 
									{
										// Unlike upload2, plain TextView values are trimmed here.
										value = ((TextView) freshView).getText().toString().trim();									
									}
									
									else if (freshView instanceof ImageView) 
									{
										// "2" marks keys listed in m_lstFPImages, "1" all other
										// images.
										flag=m_lstFPImages.contains(key) ==true?"2":"1";
										value = m_htImages.get(key);	
										checksum2 = "";
										// The string "null" is treated like a missing path, so no
										// checksum is taken.
										if (null != value
												&& !value.equals("null")) {
											file1 = new File(value);
											checksum2 = checksum.Filechecksum(file1);
										}
										// Keys in m_strlstImageFields get a null size, which is
										// written as "null".
										imageSize=m_strlstImageFields.contains(key)==true?null: m_hshImageSize.get(key);
										// Each image adds one record,
										// key~path~size~checksum~flag|, for example
										// "photo~/sd/p.jpg~null~<md5>~1|". A missing size or path
										// is written as the text "null".
										strMimeData=strMimeData+key+"~"+value+"~"+imageSize+"~"+checksum2+"~"+flag+"|";
										// images are listed in the MIME data only, not in Data.xml
										continue;
									}
								}
								else if(link instanceof String) {
								 value = (String) link;
								}
							} catch (Exception e) {
								Log.e("ERROR", e.toString());
								e.printStackTrace();
							}
							// A key missing from m_hshFieldReqired is written as RequiredField
							// "false".
							String strRequiredField=m_hshFieldReqired.get(key)==null ? "false":m_hshFieldReqired.get(key);
							Element company = doc.createElement("Properties");
							rootElement.appendChild(company);

							Element fname = doc.createElement("PropertyName");
							fname.appendChild(doc.createTextNode(key));
							company.appendChild(fname);

							Element lname = doc.createElement("PropertyValue");
							lname.appendChild(doc.createTextNode(value));
							company.appendChild(lname);

							Element fieldRequired = doc
									.createElement("RequiredField");
							fieldRequired.appendChild(doc
									.createTextNode(strRequiredField));
							company.appendChild(fieldRequired);
							value = null;
						}
						// DesignKey and Created_Date are appended after all form fields and carry
						// no RequiredField element.
						Element properties = doc.createElement("Properties");
						rootElement.appendChild(properties);
						Element fname = doc.createElement("PropertyName");
						fname.appendChild(doc.createTextNode("DesignKey"));
						properties.appendChild(fname);

						Element lname = doc.createElement("PropertyValue");
						lname.appendChild(doc.createTextNode(m_strDesignKey));
						properties.appendChild(lname);

						/******Created Date****************/
						SimpleDateFormat format = new SimpleDateFormat(
								"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

						// Day-first, 24-hour, English locale. The same string goes into Data.xml
						// and into InsertJob, so both hold the same time.
						String strCreatedDate = format.format(Calendar
								.getInstance().getTime());
						
						Element properties1 = doc.createElement("Properties");
						rootElement.appendChild(properties1);
						Element fname1 = doc.createElement("PropertyName");
						fname1.appendChild(doc.createTextNode("Created_Date"));
						properties1.appendChild(fname1);

						Element lname1 = doc.createElement("PropertyValue");
						lname1.appendChild(doc.createTextNode(strCreatedDate));
						properties1.appendChild(lname1);

						/******Created Date****************/
						
						boolean success = true;
						if (!folder.exists()) {
							success = folder.mkdirs();
						}
						// A failed mkdirs is only logged; Write_To_Disc is still attempted.
						if (!success) {
							Log.e("MyCameraApp",
									"failed to create directory");
						}

						File file = new File(folder, "Data.xml");
						Write_To_Disc(doc, file);

						// The checksum is taken after Data.xml is written, so it covers the final
						// file.
						String strFileChecksum = checksum
								.Filechecksum(file);
						Boolean bResult =  false;
						// The two numeric arguments depend on the caller: 1 or 2 give (0,1); 6
						// gives (0,1) when m_strFailedJOB is "0", else (1,1); any other value
						// gives (1,0).
						if (m_nFrom == 1 || m_nFrom == 2) {
							bResult = m_dbHandler.Storedata_Service(
									m_strJOB_ID, m_strSimNumber,
									m_strMobileNo,
									file.getAbsolutePath(), 0, 1,
									strFileChecksum, m_strActionItem,m_nCaf_Version);
						} else if (m_nFrom == 6) {
							if (m_strFailedJOB.equalsIgnoreCase("0")) {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 0, 1,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
							} else {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 1, 1,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
							}
						} else {
								bResult = m_dbHandler.Storedata_Service(
										m_strJOB_ID, m_strSimNumber,
										m_strMobileNo,
										file.getAbsolutePath(), 1, 0,
										strFileChecksum, m_strActionItem,m_nCaf_Version);
						}
						final Messenger messenger = ServiceHandler
								.getHandler();
						// Images are recorded only after the data row is stored, so a failed store
						// leaves no image rows.
						if (bResult) {
							m_dbHandler.storeImages_Service(m_strJOB_ID, m_strSimNumber,
									m_strMobileNo, strMimeData);
							
							long now = System.currentTimeMillis();
							if(m_nFrom==1)
							{
								//update Job table
								String strCafNumber = getValue("caf_no");
								m_dbHandler.InsertJob(m_strJOB_ID,m_strSimNumber,m_strMobileNo,1,m_appSettings.getAppSetting("userName"),strCreatedDate,0,"Processing",now,strCafNumber);
								// notify the upload service
								Message msg = Message.obtain(null, 3);
								try {
									// A failed send is written to the audit log, but the record
									// stays saved and the flow continues.
									messenger.send(msg);
								} catch (RemoteException e) {
									
									AuditLog.AuditLogWriter(
											m_appSettings.getAppSetting(
													"userName"),
											"LandLineCustomerForm", "upload1:sendMessagetoService",
											e.getMessage());
									e.printStackTrace();
								}
								showAlert(
										getString(R.string.common_alert_etitle2),
										getString(R.string.alert_emsg33),
										getString(R.string.common_yes),
										getString(R.string.common_no));
							}
							
						// The customer data and job status are set to 1 for every non-1 caller,
						// but only caller 6 also inserts a job row.
						if(m_nFrom!=1) 
							{
								setResult(1);			
								m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID, m_strSimNumber,1);
								m_dbHandler.UpdateJobTable_Status(m_strJOB_ID,m_strSimNumber,1);
								String strCafNumber = getValue("caf_no");
								if(m_nFrom==6)
								m_dbHandler.InsertJob(m_strJOB_ID,m_strSimNumber,m_strMobileNo,1,m_appSettings.getAppSetting("userName"),strCreatedDate,0,"Processing",now,strCafNumber);
								// notify the upload service
								Message msg = Message.obtain(null, 3);
								try {
									messenger.send(msg);
								} catch (RemoteException e) {
								
									AuditLog.AuditLogWriter(
											m_appSettings.getAppSetting(
													"userName"),
											"LandLineCustomerForm", "upload:sendMessagetoService:Form:"+m_nFrom,
											e.getMessage());
									e.printStackTrace();
								}
							
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_uploadsuccess),
						Toast.LENGTH_LONG).show();
				 
				finish();
				overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
				return true;		
				
					}
			
				return false;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_savefail),
							Toast.LENGTH_LONG).show();
					return false;
				}

	 	}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	 }

	/**
	 * Same form-to-Data.xml build as uploadToService, but the offline check only rejects a
	 * NoOfDocuments of zero or less and does not count stored records. m_bfromSave is false on
	 * this path, and no RequiredField elements are written.
	 */
	public boolean upload2()
	{
		if (m_bOffline && m_nFrom == 1) {
			SharedPreferences applicationPreference = PreferenceManager
					.getDefaultSharedPreferences(LandLineCustomerForm.this);
			int m_nMax = Integer.parseInt(applicationPreference.getString("NoOfDocuments", "0"));
					if (m_nMax <= 0) {
						Toast.makeText(getApplicationContext(),
						getString(R.string.toast_storageLimit),
						Toast.LENGTH_LONG).show();
						return false;
					}
		}

		try {
			if (!ValidateInput())
				return false;
			m_bfromSave = false;
			if (m_nFrom == 1) {
				 String strSimNo = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText()
						.toString();
				if(!m_unique_multiple_value)
		    	{
					// The folder rule is the same as in uploadToService: a new folder only when
					// the SIM number differs, ignoring case.
					if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
						createImagesFolder(strSimNo);
						m_strSimNumber = strSimNo;
					}			
		    	}
				else
				{			 
					 strSimNo = strSimNo+((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText()
				 		    .toString();
					if (!m_strSimNumber.equalsIgnoreCase(strSimNo)) {
						createImagesFolder(strSimNo);
						m_strSimNumber = strSimNo;
					}	
				}
			
			} 
			if (m_strSimNumber.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_simnumbr1) 
								 + " " + m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
				return false;
			}

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("IndexTemplate");
			doc.appendChild(rootElement);			
			// Here the document is created before saveImages runs. The field loop still comes
			// after it, so image paths are in place before they are read.
			saveImages();
			ChecksumMD5 checksum = new ChecksumMD5();
		NewFileUtils NewFileUtils = new NewFileUtils();
		File storageDir = NewFileUtils.getRootDir(LandLineCustomerForm.this);
			File folder = new File(storageDir , "KYC_Onboard/images/"
					+ m_strSimNumber);
			File file1;
			String checksum2="";
			
			Iterator<String> iterLinked = m_hmForm.keySet().iterator();
			// flag starts empty here, but each image sets it before use.
			String key = "", value = null, imageSize = "",flag="",strMimeData="";
			
	
			while (iterLinked.hasNext()) {
				Object link = null;	
				try {
					key = iterLinked.next();
					link = m_hmForm.get(key);
					if(link instanceof View)
					{
						View freshView=(View)link;
						if(freshView instanceof AutoCompleteTextView)
						{
							value=((AutoCompleteTextView) freshView).getText().toString();
						}
						else if (freshView instanceof EditText) {
							value = ((EditText) freshView).getText().toString();
						}
						else if (freshView instanceof CheckBox) 
						{
							if(((CheckBox)freshView).isChecked())
								value="true";
							else
								value="false";
						}
						else if (freshView instanceof TextView) 
						{
							// Not trimmed, so surrounding spaces reach Data.xml.
							value = ((TextView) freshView).getText().toString();									
						}
						
						else if (freshView instanceof ImageView) 
						{
							flag=m_lstFPImages.contains(key)==true?"2":"1";
							value = m_htImages.get(key);	
							checksum2 = "";
							if (null != value
									&& !value.equals("null")) {
								file1 = new File(value);
								checksum2 = checksum.Filechecksum(file1);
							}
							imageSize=m_strlstImageFields.contains(key)==true?null: m_hshImageSize.get(key);
							strMimeData=strMimeData+key+"~"+value+"~"+imageSize+"~"+checksum2+"~"+flag+"|";
							// images are listed in the MIME data only, not in Data.xml
							continue;
						}
					}
					else if(link instanceof String) {
					 value = (String) link;
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				Element company = doc.createElement("Properties");
				rootElement.appendChild(company);

				Element fname = doc.createElement("PropertyName");
				fname.appendChild(doc.createTextNode(key));
				company.appendChild(fname);

				Element lname = doc.createElement("PropertyValue");
				lname.appendChild(doc.createTextNode(value));
				company.appendChild(lname);
				value = null;
			}
			
			// This path adds ProductId and TemplateKey after DesignKey, then Created_Date.
			Element properties = doc.createElement("Properties");
			rootElement.appendChild(properties);

			Element fname = doc.createElement("PropertyName");
			fname.appendChild(doc.createTextNode("DesignKey"));
			properties.appendChild(fname);

			Element lname = doc.createElement("PropertyValue");
			lname.appendChild(doc.createTextNode(m_strDesignKey));
			properties.appendChild(lname);

		   /******Product id start****************/
			
			Element properties1 = doc.createElement("Properties");
			rootElement.appendChild(properties1);

			Element fname1 = doc.createElement("PropertyName");
			fname1.appendChild(doc.createTextNode("ProductId"));
			properties1.appendChild(fname1);

			Element lname1 = doc.createElement("PropertyValue");
			lname1.appendChild(doc.createTextNode(m_strProductId));
			properties1.appendChild(lname1);
			
			/******Template key start****************/
			
			Element properties2 = doc.createElement("Properties");
			rootElement.appendChild(properties2);

			Element fname2 = doc.createElement("PropertyName");
			fname2.appendChild(doc.createTextNode("TemplateKey"));
			properties2.appendChild(fname2);

			Element lname2 = doc.createElement("PropertyValue");
			lname2.appendChild(doc.createTextNode(m_strTemplateKey));
			properties2.appendChild(lname2);
			
			/******Created Date****************/
			SimpleDateFormat format = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

			String strCreatedDate = format.format(Calendar.getInstance()
					.getTime());
			
			Element properties3 = doc.createElement("Properties");
			rootElement.appendChild(properties3);

			Element fname3 = doc.createElement("PropertyName");
			fname3.appendChild(doc.createTextNode("Created_Date"));
			properties3.appendChild(fname3);

			Element lname3 = doc.createElement("PropertyValue");
			lname3.appendChild(doc.createTextNode(strCreatedDate));
			properties3.appendChild(lname3);

			/******Created Date****************/
			
			File file = new File(folder, "Data.xml");
			Write_To_Disc(doc, file);

			checksum.Filechecksum(file);
			Boolean bResult =  false;
			if (m_nFrom == 6) {
				m_strFailedJOB.equalsIgnoreCase("0");
			}
			
			if (bResult) {
				m_dbHandler.storeImages(m_strSimNumber,
						strMimeData);
				
			if(m_nFrom!=1) 
				{
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_uploadsuccess)
									+ " " + m_strSimNumber,
							Toast.LENGTH_LONG).show();
					
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}
				return false;
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_savefail),
						Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    /**
     * Writes the text with the platform default charset and replaces any existing file. Failures
     * are only logged, so the caller gets no signal.
     */
    public void Write_To_Disc(String strSingnedterms, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file.getAbsoluteFile());
            byte[] encodedBytes = strSingnedterms.getBytes();
            out.write(encodedBytes, 0, encodedBytes.length);
            out.close();
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Serializes the DOM with a default Transformer. Failures are only logged, as in the String
     * overload.
     */
    public void Write_To_Disc(Document doc, File file) {
        try {
            TransformerFactory tfactory = TransformerFactory.newInstance();
            Transformer serializer = tfactory.newTransformer();
            serializer.transform(new DOMSource(doc), new StreamResult(new FileOutputStream(file.getAbsolutePath())));
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Replays each field's focus-loss validation, then moves the cursor once, after every field
     * has been checked.
     */
    public void MandatoryFieldsChecking() {
        Iterator<String> it = m_ValidationMap.keySet().iterator();
        while (it.hasNext()) {
            try {
                String strFIeldName = it.next();
                Object fld = m_ValidationMap.get(strFIeldName);
                if (fld instanceof View) {
                    View fldValidation = (View) fld;
                    // re-run the field's validation as if it just lost focus
                    focusListenerInstance.onFocusChange(fldValidation, false);
                }
            } catch (Exception ex) {
                // A field that throws is skipped, so the remaining fields are still validated.
                ex.printStackTrace();
            }
        }

        setCursor_ToErrorField();
    }

    /**
     * Builds the dedupe-status request from the form and app settings. Nothing is sent if
     * ValidateForm fails or any step throws.
     */
    public void Get_DedupCount() {
        try {
            if (!ValidateForm()) {
                return;
            }

            Iterator<String> it = m_hmForm.keySet().iterator();

            String strFIeldName = null;
            Object fld = null;
            JSONObject jsonObject = new JSONObject();
            View fldValidation = null;
            String strValue = "";
            while (it.hasNext()) {
                strFIeldName = it.next();
                fld = m_hmForm.get(strFIeldName);
                if (fld instanceof View) {
                    fldValidation = (View) fld;
                    // Order matters: AutoCompleteTextView, EditText and CheckBox are all TextView
                    // subclasses. The plain TextView branch must stay last, or those fields would
                    // be routed through GetDate.
                    if (fldValidation instanceof AutoCompleteTextView) {
                        strValue = ((AutoCompleteTextView) fldValidation).getText().toString();
                        if (!strValue.equalsIgnoreCase("")) {
                            LinkedHashMap<String, String> fldMapping = m_hshComFieldsData.get(strFIeldName);
                            if (fldMapping != null) {
                                // Text with no mapping entry is sent exactly as typed.
                                String val = fldMapping.get(strValue);
                                if (val != null) {
                                    strValue = val;
                                }
                            }
                        }
                    } else if (fldValidation instanceof EditText) {
                        strValue = ((EditText) fldValidation).getText().toString();
                    } else if (fldValidation instanceof CheckBox) {
                        if (((CheckBox) fldValidation).isChecked()) {
                            strValue = "1";
                        } else {
                            strValue = "0";
                        }
                    } else if (fldValidation instanceof TextView) {
                        strValue = ((TextView) fldValidation).getText().toString().trim();
                        // The placeholder means no date was picked, so an empty string is sent.
                        if (strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                            strValue = "";
                        } else {
                            strValue = GetDate(strValue);
                        }

                    }
                } else if (fld instanceof String) {
                    strValue = (String) fld;
                }
                // Settings keys put below overwrite any form field that has the same name.
                jsonObject.put(strFIeldName, strValue);
                // Reset so a value cannot carry over. A field that matches no branch puts null,
                // which removes its key from the JSONObject instead of sending a value.
                strValue = null;
            }
            String strDOB = getValue("dob").trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // Example: "05-03-1990" becomes "05-Mar-1990". Locale.ENGLISH keeps the month
                // abbreviation English on any device. If parsing fails, the trimmed text is sent
                // unchanged.
                date = sdf.parse(strDOB);
                sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                strDOB = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();

            }

            jsonObject.put("DEDUPE_DOB", strDOB);
            jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jsonObject.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jsonObject.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jsonObject.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObject.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObject.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jsonObject.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jsonObject.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jsonObject.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jsonObject.put("Designation", m_appSettings.getAppSetting("Designation"));
            jsonObject.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));

            jsonObject.put("JOB_SOURCE", "M");

            // 0 gives EKYC, 1 gives KYC, and any other value gives EVISA.
            if (m_nCase == 0) {
                jsonObject.put("JOB_TYPE", "EKYC");
            } else if (m_nCase == 1) {
                jsonObject.put("JOB_TYPE", "KYC");
            } else {
                jsonObject.put("JOB_TYPE", "EVISA");
            }

            jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObject.put("CAF_TYPE", getValue("remarks"));
            jsonObject.put("RECEIPTNO", m_strReceipt_No);


            int nCount = m_LstConnections.size();
            String strOtherCon = "";
            for (int iIndex = 0; iIndex < nCount; iIndex++) {
                HashMap<String, String> mapConnData = m_LstConnections.get(iIndex);
                String operator = mapConnData.get("Operator");
                String number = mapConnData.get("Number");
                // Example: two connections give "A#111,B#222," before the trailing comma is cut.
                strOtherCon = strOtherCon + operator + "#" + number + ",";
            }

            // With no connections the string stays empty, and substring is skipped so it cannot
            // receive -1.
            if (!strOtherCon.equalsIgnoreCase("")) {
                strOtherCon = strOtherCon.substring(0, (strOtherCon.length() - 1));
            }
            jsonObject.put("other_conn_details", strOtherCon);
            jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));

            String params[] = new String[4];
            String url = "";
            // Churn_Dedupe uses "38" for its request, so this value must stay different from that
            // one.
            params[0] = "36";
            url = m_strURL + "/bsnl/DedupeService/getDedupeStatus";
            jsonObject.put("HashKey", "");
            jsonObject.put("FILE_NAME", "");
            params[1] = url;
            params[2] = jsonObject.toString();
            params[3] = "";
            // The audit entry is written before the request starts and records only the URL.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same payload as Get_DedupCount, plus the earlier dedupe response, to the churn
     * endpoint.
     */
    public void Churn_Dedupe() {
        try {
            if (!ValidateForm()) {
                return;
            }

            Iterator<String> it = m_hmForm.keySet().iterator();

            String strFIeldName = null;
            Object fld = null;
            JSONObject jsonObject = new JSONObject();
            View fldValidation = null;
            String strValue = "";
            while (it.hasNext()) {
                strFIeldName = it.next();
                fld = m_hmForm.get(strFIeldName);
                if (fld instanceof View) {
                    fldValidation = (View) fld;
                    // Same type order as in Get_DedupCount: the TextView branch has to stay last.
                    if (fldValidation instanceof AutoCompleteTextView) {
                        strValue = ((AutoCompleteTextView) fldValidation).getText().toString();
                        if (!strValue.equalsIgnoreCase("")) {
                            LinkedHashMap<String, String> fldMapping = m_hshComFieldsData.get(strFIeldName);
                            if (fldMapping != null) {
                                String val = fldMapping.get(strValue);
                                if (val != null) {
                                    strValue = val;
                                }
                            }
                        }
                    } else if (fldValidation instanceof EditText) {
                        strValue = ((EditText) fldValidation).getText().toString();
                    } else if (fldValidation instanceof CheckBox) {
                        if (((CheckBox) fldValidation).isChecked()) {
                            strValue = "1";
                        } else {
                            strValue = "0";
                        }
                    } else if (fldValidation instanceof TextView) {
                        strValue = ((TextView) fldValidation).getText().toString().trim();
                        if (strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                            strValue = "";
                        } else {
                            strValue = GetDate(strValue);
                        }

                    }
                } else if (fld instanceof String) {
                    strValue = (String) fld;
                }
                jsonObject.put(strFIeldName, strValue);
                // A field that matches no branch puts null, which removes its key.
                strValue = null;
            }
            String strDOB = getValue("dob").trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // Unparseable dates are sent as typed, as in Get_DedupCount.
                date = sdf.parse(strDOB);
                sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                strDOB = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();

            }
            jsonObject.put("DEDUPE_DOB", strDOB);
            jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jsonObject.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jsonObject.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jsonObject.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObject.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObject.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jsonObject.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jsonObject.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jsonObject.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jsonObject.put("Designation", m_appSettings.getAppSetting("Designation"));
            jsonObject.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));

            jsonObject.put("JOB_SOURCE", "M");

            if (m_nCase == 0) {
                jsonObject.put("JOB_TYPE", "EKYC");
            } else if (m_nCase == 1) {
                jsonObject.put("JOB_TYPE", "KYC");
            } else {
                jsonObject.put("JOB_TYPE", "EVISA");
            }

            jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObject.put("CAF_TYPE", getValue("remarks"));
            jsonObject.put("RECEIPTNO", m_strReceipt_No);


            int nCount = m_LstConnections.size();
            String strOtherCon = "";
            for (int iIndex = 0; iIndex < nCount; iIndex++) {
                HashMap<String, String> mapConnData = m_LstConnections.get(iIndex);
                String operator = mapConnData.get("Operator");
                String number = mapConnData.get("Number");
                strOtherCon = strOtherCon + operator + "#" + number + ",";
            }

            // Guards the trim of the trailing comma on an empty list.
            if (!strOtherCon.equalsIgnoreCase("")) {
                strOtherCon = strOtherCon.substring(0, (strOtherCon.length() - 1));
            }
            jsonObject.put("other_conn_details", strOtherCon);

            jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));
            // m_strDedupeResonse must hold JSON object text. Otherwise the constructor throws, and
            // the outer catch drops the request without sending it.
            JSONObject jsonDedupeData = new JSONObject(m_strDedupeResonse);
            jsonObject.put("DEDUPE_DATA", jsonDedupeData);
            String params[] = new String[4];
            String url = "";
            params[0] = "38";
            url = m_strURL + "/bsnl/DedupeService/churnDedupe";
            jsonObject.put("HashKey", "");
            jsonObject.put("FILE_NAME", "");
            params[1] = url;
            params[2] = jsonObject.toString();
            params[3] = "";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Validates the form, builds one JSON request from the form fields and the app settings, zips
     * this job's image folder and passes four strings to setupTask: "6", the URL, the JSON text,
     * and the zip path or "". If validation fails, nothing is sent, and any exception stops the
     * upload.
     */
    public void upload_to_Unipac(){
        try {
            if(ValidateForm()) {
                File mediaStorageDir, imagefile;
                String key;
                // LinkedHashMap keeps insertion order, so fields are read in the order they were
                // added to the form. This order matters because of how value carries over between
                // keys.
                Iterator<String> iterator = m_hmForm.keySet().iterator();
                JSONObject jsonParams = new JSONObject();
                // carries over between iterations: fields without a value of their own reuse it
                String value = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    Object object = m_hmForm.get(key);
                    if (object instanceof View) {
                        // The order of these checks matters. AutoCompleteTextView extends
                        // EditText, and EditText and CheckBox both extend TextView. Testing
                        // TextView earlier would send those fields through the date branch.
                        if (object instanceof AutoCompleteTextView) {
                            value = ((AutoCompleteTextView) object).getText().toString();
                            // The "_ecaf" key gets the text as shown on screen. The plain key
                            // below gets the matching ID from m_hshComFieldsData if one exists, or
                            // the same text if not.
                            jsonParams.put(key + "_ecaf", value);
                            if (!value.equalsIgnoreCase("")) {
                                // The lookup is skipped for empty text, so an empty field sends ""
                                // under both keys.
                                LinkedHashMap<String, String> hmData = m_hshComFieldsData.get(key);
                                if (hmData != null) {
                                    String strId = hmData.get(value);
                                    if (strId != null)
                                        value = strId;
                                }
                            }
                        } else if (object instanceof EditText) {
                            value = ((EditText) object).getText().toString();
                        } else if (object instanceof CheckBox) {
                            if (!((CheckBox) object).isChecked()) {
                                value = "false";
                            } else {
                                value = "true";
                            }
                        } else if (object instanceof TextView) {
                            value = ((TextView) object).getText().toString().trim();
                            // "DD-MM-YYYY" is the unset placeholder, which is sent as an empty
                            // string. Any other text goes through GetDate first.
                            if (value.equalsIgnoreCase("DD-MM-YYYY"))
                                value = "";
                            else
                                value = GetDate(value);
                        } else if (object instanceof ImageView) {
                            // An image view never becomes a JSON field. The continue skips both
                            // the put and the reset below, so the path read here is the value the
                            // next key falls back to.
                            if (m_htImages.containsKey(key)) {
                                value = m_htImages.get(key);
                                continue;
                            } else {
                                // A view that is neither in m_htImages nor in m_lstFPImages goes
                                // on to the put below with whatever value is current.
                                if (m_lstFPImages.contains(key))
                                    continue;
                            }
                        }
                    } else if (object instanceof String) {
                        value = (String) object;
                    }
                    // org.json removes the key when value is null instead of storing a JSON null.
                    // So an entry whose type matches no branch, and a failed ID or code lookup,
                    // drops the key.
                    jsonParams.put(key, value);
                    // Resetting here means the next entry only sees a non-null value if its own
                    // branch sets one, or if an image branch left one behind.
                    value = null;
                }
                // These keys are written after the loop, so they replace any form field with the
                // same name.
                jsonParams.put("wl_caf_no", getValue("wl_caf_no"));
                jsonParams.put("title", "Fade To Black");
                jsonParams.put("JOB_SOURCE", "M");
                // m_nCase selects the job type: 0 is FMS_EKYC, 1 is FMS_KYC, and any other value
                // is EVISA. Only case 0 sends the tokens, the UIDAI fields and the biometric
                // device details.
                if (m_nCase == 0) {
                    jsonParams.put("JOB_TYPE", "FMS_EKYC");
                    jsonParams.put("POS_TOKEN", m_appSettings.getAppSetting("POS_TOKEN"));
                    jsonParams.put("CUST_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));
                } else if (m_nCase == 1) {
                    jsonParams.put("JOB_TYPE", "FMS_KYC");
                } else {
                    jsonParams.put("JOB_TYPE", "EVISA");
                }
                jsonParams.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
                jsonParams.put("CAF_TYPE", getValue("remarks"));
                jsonParams.put("RECEIPTNO",m_strReceipt_No);
                jsonParams.put("pos_uid", m_appSettings.getAppSetting("FormatedAadharNo"));
                jsonParams.put("pos_name", m_appSettings.getAppSetting("userName"));
                if(m_nCase ==0) {
                    if (m_LstAgent != null && m_LstAgent.size() > 0) {
                        // This needs at least two entries in m_LstAgent. With only one, get(1)
                        // throws and the outer catch stops the upload. Entry 1 is expected as
                        // "x|name", and the name is sent only when there are exactly two parts.
                        String[] Names = m_LstAgent.get(1).split("\\|");
                        if (Names != null && Names.length == 2)
                            jsonParams.put("pos_uidai_name", Names[1]);
                    }
                    jsonParams.put("pos_uidai_urc", m_strAgent_ResponseCode);
                    try {
                        SimpleDateFormat sdfParse = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                        SimpleDateFormat sdfFmt = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm:ss a");

                        // The date keys hold the stored date-time strings as they are, and the
                        // time keys are always sent empty.
                        jsonParams.put("pos_uidai_date", m_strAgent_DateTime);
                        jsonParams.put("pos_uidai_time", "");

                        jsonParams.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
                        jsonParams.put("cust_uidai_date", m_strSubscriber_DateTime);
                        jsonParams.put("cust_uidai_time", "");

                        jsonParams.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
                        jsonParams.put("dec_uidai_date",m_strSub_Dec_DateTime);
                        jsonParams.put("dec_uidai_time", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonParams.put("AADHAR_SEQ_ID", m_strSequenceNo);
                }

              jsonParams.put("Attach_Optional_Flag", m_strImage_optional);
              jsonParams.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));
              jsonParams.put("csc_mapping_code", "");
              jsonParams.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
              jsonParams.put("pos_code", m_appSettings.getAppSetting("UserCode"));
              jsonParams.put("pos_id", m_appSettings.getAppSetting("UserId"));
              jsonParams.put("CIRCLE_CODE", m_appSettings.getAppSetting("FMSCircle"));
              jsonParams.put("HUB_CODE",  m_appSettings.getAppSetting("CircleZoneCode"));
              jsonParams.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
              jsonParams.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
              jsonParams.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
              jsonParams.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
              jsonParams.put("pos_email", m_appSettings.getAppSetting("EmailID"));
              jsonParams.put("USER_ID", m_appSettings.getAppSetting("UserId"));
              jsonParams.put("USER_NAME", m_appSettings.getAppSetting("userName"));

              jsonParams.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
              jsonParams.put("FMS_ATTACHMENTS_OPTNL", m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL"));
              jsonParams.put("FMS_ATTACH_SHOW_HIDE", m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE"));
              PackageManager m = getPackageManager();
              String strPKGName = getPackageName();
              // getPackageInfo can throw NameNotFoundException, which ends the whole upload
              // through the outer catch.
              PackageInfo p = m.getPackageInfo(strPKGName, PackageManager.GET_ACTIVITIES);
              jsonParams.put("APP_VERSION",  p.versionName);
                jsonParams.put("FranchiseeName", m_appSettings.getAppSetting("FranchiseeName"));
                jsonParams.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));

                jsonParams.put("pos_code_receipt", m_appSettings.getAppSetting("UserCode"));
                jsonParams.put("HRNO", m_appSettings.getAppSetting("HRNO"));
                jsonParams.put("Designation", m_appSettings.getAppSetting("Designation"));
                jsonParams.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));
                jsonParams.put("ZoneID", m_appSettings.getAppSetting("ZoneID"));
                jsonParams.put("ZONE", m_appSettings.getAppSetting("FMSZone"));
                jsonParams.put("U_ID", m_appSettings.getAppSetting("UserId"));

                // An empty paid status is sent as "false".
                if(m_strPaidStatus.equalsIgnoreCase(""))  //for wings
                    jsonParams.put("WINGS_PAID_STATUS", "false");
                else
                    jsonParams.put("WINGS_PAID_STATUS", m_strPaidStatus);

                if(m_str_servicetype.equalsIgnoreCase("Wings"))
                    jsonParams.put("WINGS_TARIFF_PLAN_ID", mhsh_Wings_Tariff_Plans.get(getValue("WINGS_TARIFF_PLAN")));

                if (m_nCase == 0) {
                    jsonParams.put("UDC", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
                    // An issue date that is missing or empty, for example after the date field was
                    // left as "DD-MM-YYYY", is sent as 01/01/1900.
                    String strPOIDate = "01/01/1900", strPOADate = "01/01/1900";
                    if (jsonParams.has("poi_issue_date")) {
                        strPOIDate = jsonParams.getString("poi_issue_date");
                    }

                    if (strPOIDate.equalsIgnoreCase(""))
                        strPOIDate = "01/01/1900";
                    jsonParams.put("poi_issue_date", strPOIDate);

                    if (jsonParams.has("poa_issue_date")) {
                        strPOADate = jsonParams.getString("poa_issue_date");
                    }

                    if (strPOADate.equalsIgnoreCase(""))
                        strPOADate = "01/01/1900";
                    jsonParams.put("poa_issue_date", strPOADate);

                    // Any device type that starts with "morpho", in any case, is reported under
                    // one fixed make name. Other types are sent as they are.
                    if (m_strDeviceType.toLowerCase().startsWith("morpho")) {
                         jsonParams.put("BIODEVICE_MAKE", "Morpho Safran");
                    } else
                        jsonParams.put("BIODEVICE_MAKE", m_strDeviceType);

                    jsonParams.put("BIODEVICE_TYPE", "Finger Print");
                    jsonParams.put("BIODEVICE_SLNO", m_strSerialNumber);
                    jsonParams.put("DEVICE_SR_FLG", m_appSettings.getAppSetting("DEVICE_SR_FLG"));

                    try {
                        String strdeviceId = "";
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // Reading the IMEI needs phone-state permission, and newer Android
                        // versions refuse it to ordinary apps with a SecurityException. Any
                        // exception in this block only leaves out the three PC_ keys.
                        strdeviceId = telephonyManager.getDeviceId();
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", strdeviceId);
                        // no usable IMEI: fall back to the Wi-Fi MAC address
                        if (strdeviceId == null || (strdeviceId != null && (strdeviceId.equalsIgnoreCase("") || strdeviceId.equalsIgnoreCase(" ") ||  strdeviceId.equalsIgnoreCase("null")))) {
                            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            WifiInfo info = manager.getConnectionInfo();
                            String address = info.getMacAddress();
                            strdeviceId = address;
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", address);
                        }
                        jsonParams.put("PC_MAC", strdeviceId);
                        jsonParams.put("PC_MAKE", getDeviceName());
                        jsonParams.put("PC_IP", getLocalIpAddress());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonParams.put("cust_uidai_num", m_tv_DeclAdharValue.getText().toString());
                    jsonParams.put("uid_last_name", getValue("cust_last_name"));
                }
                jsonParams.put("franch_address", m_appSettings.getAppSetting("FrachiseeAddress"));
                jsonParams.put("pos_agent_name", m_appSettings.getAppSetting("FranchiseeName"));

                // This block runs for every case. In case 0 it writes the same three PC_ keys
                // again.
                try {
                    String strdeviceId = "";
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    strdeviceId = telephonyManager.getDeviceId();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", strdeviceId);
                    // no usable IMEI: fall back to the Wi-Fi MAC address
                    if (strdeviceId == null || (strdeviceId != null && (strdeviceId.equalsIgnoreCase("") || strdeviceId.equalsIgnoreCase(" ") ||  strdeviceId.equalsIgnoreCase("null")))) {
                        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo info = manager.getConnectionInfo();
                        String address = info.getMacAddress();
                        strdeviceId = address;
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", address);
                    }
                    jsonParams.put("PC_MAC", strdeviceId);
                    jsonParams.put("PC_MAKE", getDeviceName());
                    jsonParams.put("PC_IP", getLocalIpAddress());

                } catch (Exception e) {
                    e.printStackTrace();
                }

               // Every customer type except "Foreigner" gets India/IN, which replaces any country
               // value from the form. Foreigners keep the country they entered.
               if (!(getValue("customer_type").equalsIgnoreCase("Foreigner"))) {
                    jsonParams.put("country_ecaf", "India");
                    jsonParams.put("country", "IN");
                }
                jsonParams.put("DATE_ALLOTMENT",m_strServerTime);
                // These maps turn labels shown on screen into the codes the server expects. For
                // example, "FTTH Voice + BB" becomes "4", and several ordinary connection labels
                // all map to "1".
                HashMap<String , String> hmBBONLY=new HashMap();
                hmBBONLY.put("Yes","1");
                hmBBONLY.put("No","2");
                hmBBONLY.put("As per CA details","3");

                HashMap<String , String> hmBBREQYES=new HashMap();
                hmBBREQYES.put("Yes","1");
                hmBBREQYES.put("No","2");

                HashMap<String , String> hmConnType=new HashMap();
                hmConnType.put("POSTPAID","1");
                hmConnType.put("Normal-POSTPAID","1");
                hmConnType.put("VPN with Internet","2");
                hmConnType.put("VPN with out Internet","3");
                hmConnType.put("Normal Connection","1");
                hmConnType.put("As per CA data","4");
                hmConnType.put("Normal LL + BB","1");
                hmConnType.put("Normal LL","1");
                hmConnType.put("FTTH Voice","2");
                hmConnType.put("FTTH BB","3");
                hmConnType.put("FTTH Voice + BB","4");
                jsonParams.put("franchisee_code", m_StrfmsFranchiseeCode);
                jsonParams.put("service_type", m_str_servicetype);
                // An empty label is sent as "". A label that is not in the map gives null, so the
                // code key is left out, while the _ecaf key still carries the label.
                if(!m_str_broadband.equalsIgnoreCase(""))
                    jsonParams.put("bb_only", hmBBONLY.get(m_str_broadband));
                else
                jsonParams.put("bb_only","");
                jsonParams.put("bb_only_ecaf", m_str_broadband);
                if(!m_str_broadband_required.equalsIgnoreCase(""))
                    jsonParams.put("bb_req_yes", hmBBREQYES.get(m_str_broadband_required));
                else
                    jsonParams.put("bb_req_yes","");
                jsonParams.put("bb_req_yes_ecaf", m_str_broadband_required);
                if(!m_str_connectiontype.equalsIgnoreCase(""))
                jsonParams.put("connection_type", hmConnType.get(m_str_connectiontype));
                else
                    jsonParams.put("connection_type", "");
                jsonParams.put("connection_type_ecaf", m_str_connectiontype);
                jsonParams.put("comments", m_str_fmsComments);
                jsonParams.put("no_of_voice_cons", m_str_novoiceconnections);
                jsonParams.put("no_of_bb_cons", m_str_nobroadbandconn);
                jsonParams.put("user_channel_type",  m_appSettings.getAppSetting("LobType"));
                jsonParams.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat time = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                String strTime = time.format(cal.getTime());
                // This is sent as epoch milliseconds in a JSON number, not as formatted text.
                jsonParams.put("CLIENT_REQ_TIME",System.currentTimeMillis());



                // Case 1 does not call ValidateImages. It saves and zips the job folder either
                // way.
                if (m_nCase == 1) {
                    String[] taskParams = new String[4];
                    taskParams[0] = "6";
                    taskParams[1] = m_strURL + "/bsnl/Exchange/saveFMSCAFData";
                    NewFileUtils fileUtils = new NewFileUtils();
                    saveImages();
                    mediaStorageDir = new File(fileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                    // FILE_NAME is set before zipping. Every branch below that sends no attachment
                    // clears it again.
                    jsonParams.put("FILE_NAME", m_strJOB_ID + ".zip");
                    Compress mCompress = new Compress(mediaStorageDir.getAbsolutePath());
                    // zip() returns 0 on success. For any other result nothing is sent and no
                    // message is shown here.
                    if (mCompress.zip() == 0) {// if compress is succesfull then upload
                        File parentDir = new File(fileUtils.getRootDir(this), "KYC_Onboard/images");
                        imagefile = new File(parentDir, m_strJOB_ID + ".zip");
                        // When m_bFmsImage_hide is false, no attachment is sent unless the Wings
                        // rule below applies. When it is true and m_bFmsImage_optioanl is true,
                        // the zip is attached only if it exists and is not empty. When it is true
                        // and attachments are not optional, the zip is always attached.
                        if (m_bFmsImage_hide) {
                            if (m_bFmsImage_optioanl) {
                                if (imagefile.exists() && imagefile.length() > 0) {
                                    // ZipFileLength is a flag, 2 with an attachment and 0 without,
                                    // not the size of the file.
                                    jsonParams.put("ZipFileLength", 2);
                                    jsonParams.put("CONTAINS_IMAGE", "true");
                                    CRSMDH5 dh5 = new CRSMDH5();
                                    String md5 = dh5.getHashKey(imagefile, "MD5");
                                    jsonParams.put("HashKey", md5);
                                    // taskParams[2] is a text snapshot of the JSON. Any later put
                                    // must be followed by another toString, or the change is not
                                    // sent.
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = imagefile.getAbsolutePath();
                                } else {
                                    jsonParams.put("ZipFileLength", 0);
                                    jsonParams.put("CONTAINS_IMAGE", "false");
                                    jsonParams.put("HashKey", "");
                                    jsonParams.put("FILE_NAME", "");
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = "";
                                }
                            } else {
                                jsonParams.put("ZipFileLength", 2);
                                jsonParams.put("CONTAINS_IMAGE", "true");
                                CRSMDH5 dh5 = new CRSMDH5();
                                String md5 = dh5.getHashKey(imagefile, "MD5");
                                jsonParams.put("HashKey", md5);
                                taskParams[2] = jsonParams.toString();
                                taskParams[3] = imagefile.getAbsolutePath();
                            }
                        } else {
                            jsonParams.put("ZipFileLength", 0);
                            jsonParams.put("CONTAINS_IMAGE", "false");
                            jsonParams.put("HashKey", "");
                            jsonParams.put("FILE_NAME", "");
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = "";
                        }
                        // For the Wings service with m_wings_flag 2, the zip is attached whatever
                        // the branches above decided.
                        if(m_str_servicetype.equalsIgnoreCase("Wings") && m_wings_flag == 2 )
                        {
                            jsonParams.put("ZipFileLength", 2);
                            jsonParams.put("CONTAINS_IMAGE", "true");
                            CRSMDH5 dh5 = new CRSMDH5();
                            String md5 = dh5.getHashKey(imagefile, "MD5");
                            jsonParams.put("HashKey", md5);
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = imagefile.getAbsolutePath();
                        }

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "CusotmerForm", "URL : " + taskParams[1]);
                        setupTask(taskParams);
                    }
                } else {
                    // In the other cases, nothing is saved or sent unless ValidateImages passes.
                    if (ValidateImages()) {
                        saveImages();
                        mediaStorageDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                        jsonParams.put("FILE_NAME", m_strJOB_ID + ".zip");
                        Compress mCompress = new Compress(mediaStorageDir.getAbsolutePath());
                        if (mCompress.zip() == 0) {// if compress is succesfull then upload
                            File parentDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
                            imagefile = new File(parentDir, m_strJOB_ID + ".zip");
                            String[] taskParams = new String[4];
                            taskParams[0] = "6";
                            taskParams[1] = m_strURL + "/bsnl/Exchange/saveFMSCAFData";
                            // The request starts with no attachment and is serialized once. It is
                            // only upgraded below when the zip exists and has content.
                            jsonParams.put("ZipFileLength", 0);
                            jsonParams.put("CONTAINS_IMAGE", "false");
                            jsonParams.put("HashKey", "");
                            jsonParams.put("FILE_NAME", "");
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = "";
                            if (imagefile.exists()) {
                                if (imagefile.length() > 0) {
                                    jsonParams.put("ZipFileLength", 2);
                                    jsonParams.put("CONTAINS_IMAGE", "true");
                                    CRSMDH5 dh5 = new CRSMDH5();
                                    String md5 = dh5.getHashKey(imagefile, "MD5");
                                    jsonParams.put("HashKey", md5);
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = imagefile.getAbsolutePath();
                                }
                            }

                            if(m_str_servicetype.equalsIgnoreCase("Wings") && m_wings_flag == 2)
                            {
                                jsonParams.put("ZipFileLength", 2);
                                jsonParams.put("CONTAINS_IMAGE", "true");
                                CRSMDH5 dh5 = new CRSMDH5();
                                String md5 = dh5.getHashKey(imagefile, "MD5");
                                jsonParams.put("HashKey", md5);
                                taskParams[2] = jsonParams.toString();
                                taskParams[3] = imagefile.getAbsolutePath();
                            }
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "CusotmerForm", "URL : " + taskParams[1]);
                            setupTask(taskParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in this method ends here. It is only logged, and setupTask is not
            // called.
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

    }
	
	public String getLocalIpAddress() {
		String ip ="";
		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
			if (ip != null && !ip.contains("0.0.0.0")) {
				return ip;
			} else {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& inetAddress instanceof Inet4Address) {

							// There is no break, so the last non-loopback IPv4 address across all
							// interfaces is the one returned.
							ip = inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * The manufacturer is left out when the model already starts with it; the match is
	 * case-sensitive. "abc" with "X1" gives "Abc X1".
	 */
	public String getDeviceName() {
		String deviceInfo ="";
		try{
			String manufacturer = Build.MANUFACTURER;
		    String model = Build.MODEL;
		    if (model.startsWith(manufacturer)) {
		        deviceInfo= capitalize(model);
		    } else {
		    	deviceInfo = capitalize(manufacturer) + " " + model;
		    }
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return deviceInfo;
	}
	/**
	 * Only the first character is upper-cased. Null or empty input gives "".
	 */
	private String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	}
	
	
	/**
	 * Builds the JSON request, encrypts it and stores it as data=<URL-encoded ciphertext>. When
	 * m_nFrom is 1, the case number comes from the form, joined with a second field when
	 * m_unique_multiple_value is set. The images folder is recreated only when that number
	 * changes.
	 */
	public void upload1()
	{
		if(ValidateInput())
		{
			if(m_nFrom==1)
			{
				String strCaseNumber=((EditText)m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
				
				if(!m_unique_multiple_value){
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
				}
				else{
					strCaseNumber+=((EditText)m_ScrollView.findViewWithTag(m_strProperty_Name1)).getText().toString();
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
					
				}
				
			}
			
			if(!m_strSimNumber.equals("")) 
			{
				
				Set<String> ns = m_hmForm.keySet();
				Iterator<String> it = ns.iterator();
				JSONArray TemplateJsonarray=new JSONArray();
				JSONObject tempjson=new JSONObject();
				JSONObject reqInput= new JSONObject();
				JSONArray jsonArrayImages = new JSONArray();
				try{
					
					tempjson.put("name", "");
					tempjson.put("url", TemplateManager.getRuleId(m_strTemplateKey));
					tempjson.put("UIID", "1234");
					tempjson.put("orgID", "");
					tempjson.put("input", "");
					
					tempjson.put("UNAME",  m_appSettings.getAppSetting("userName"));
					
					
					
					// The tiff path is named after the case number and is sent only when the
					// template has image fields.
					if(m_strlstImageFields.size()>0)
						reqInput.put("filepath", "/"+m_strSimNumber+".tiff");
					else
						reqInput.put("filepath", "");
					
					reqInput.put("templateName", m_strTemplateName);
					reqInput.put("templateversion", m_strTemplateVersion);
					// The same version is sent under both key casings.
					reqInput.put("templateVersion", m_strTemplateVersion);
					reqInput.put("CAF", "");
					reqInput.put("USER_ID", m_appSettings.getAppSetting("userName"));
					Object strvalue = "";
					// m_hmForm is a LinkedHashMap, so its insertion order fixes the order in which
					// fields are read.
					while (it.hasNext()) {
						try{
							String PropertyKey = it.next();
							Object obj = m_hmForm.get(PropertyKey);
							
							if (obj instanceof View) {
								View view = (View) obj;
								// Checks must stay most-specific first: AutoCompleteTextView
								// extends EditText, and EditText and CheckBox both extend
								// TextView, so moving the TextView branch up would capture all of
								// them.
								if (view instanceof AutoCompleteTextView) {
									AutoCompleteTextView actv = (AutoCompleteTextView) view;
									strvalue= actv.getText().toString();
								}
								else if (view instanceof EditText) {
									EditText edt = (EditText) view;
									strvalue = edt.getText().toString();
									
								} else if (view instanceof CheckBox) {
									CheckBox chk = (CheckBox) view;
									if (chk.isChecked())
										strvalue = "true";
									else
										strvalue = "false";
								} else if (view instanceof TextView) {
									TextView txt = (TextView) view;
									String datetime = txt.getText().toString().trim();
									strvalue =  datetime;
									strvalue = GetDate(datetime);
								}
								else if (view instanceof ImageView) {
									
									// A path equal to the string "null" counts as not captured. A
									// captured image is sent only as key + ".jpeg" in DocInfo. An
									// uncaptured fingerprint field is skipped entirely.
									if (m_htImages.containsKey(PropertyKey)) {
										String strImagePath=m_htImages.get(PropertyKey);
										if(strImagePath!=null){
											if(!strImagePath.equals("null"))
											{
												strvalue=PropertyKey+".jpeg";
												jsonArrayImages.put(strvalue);
												
												if(m_lstFPImages.contains(PropertyKey)){	
													if(m_htImages.containsKey(PropertyKey+"_wsq")){
													
													}
												}
												
											}
										}
										// captured images go only into DocInfo, not into the form fields
										strvalue=strImagePath;
										continue;
									} else {
										if(m_lstFPImages.contains(PropertyKey)){
											continue;
										}
									}
								}
							}
							else if(obj instanceof String){
								strvalue = (String) obj;
							}
							reqInput.put(PropertyKey, strvalue);
							// With a null value, JSONObject.put removes the key, so a view type
							// none of the branches match adds no entry instead of repeating the
							// previous field's value.
							strvalue=null;
						
						} catch (Exception ex) {
							Log.e("ERROR", ex.toString());
							ex.printStackTrace();
						}
						}
						
						File f = m_hshPdfPaths.get(m_strConnectionType);
						
						reqInput.put("CAFVERSION", "1");
						reqInput.put("DocInfo", jsonArrayImages);
						// MOB_SIM_LIST is always sent as an empty array here.
						JSONArray arr=new JSONArray();
						if(m_strDesignKey!=null && !m_strDesignKey.equalsIgnoreCase("")){
						TemplateManager.MultipleIndexTemplate key=TemplateManager.getTempalteStructure(m_strTemplateKey);
						LinkedHashMap<String, String> tags =key.hshInjecFields;
						LinkedHashMap<String, String> childtabvalue =key.hshChildFormFields;
						
						}
						reqInput.put("MOB_SIM_LIST", arr);
						
						reqInput.put("ProductID", m_strProductId);
						
						reqInput.put("UNAME",  m_appSettings.getAppSetting("userName"));
						
						
						tempjson.put("reqInput", reqInput);
						
						tempjson.put("response", "");
						tempjson.put("eletype", "");
						TemplateJsonarray.put(tempjson);
					String formtemplateArray=TemplateJsonarray.toString();
				
				CRSAuthenticate crsAuth = new CRSAuthenticate();
				String strEncryptData = crsAuth.Encrypt(formtemplateArray);
				
				
				// The request body has the form data=<URL-encoded ciphertext>.
				m_strUplaodRequest = URLEncoder.encode("data", "UTF-8") + "="
					+ URLEncoder.encode(strEncryptData, "UTF-8");
				
				
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				// Images are saved before the network check, so they are kept even when offline.
				saveImages();
				if (NetWorkStatus.getNetWorkStatus())
				{
						
						// When there are image fields, uploadImages is called and task 9 is not
						// started here.
						if(m_strlstImageFields.size()>0)
							uploadImages();
						else{
						
						if (NetWorkStatus.getNetWorkStatus())
						{
							
							setupTask(new String[] { "9", m_strURL,m_strUplaodRequest});
						}
						else 
							Toast.makeText(getApplicationContext(),"Network Failure",
									Toast.LENGTH_LONG).show();
						}
					}else
						Toast.makeText(getApplicationContext(),"Network Failure",
								Toast.LENGTH_LONG).show();
			}
			else 
			{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_simnumbr1)+" "+m_strTemplatePropertyName+" "+"field",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Expects yyyy-MM-dd. An unparseable date gives false.
	 */
	public boolean istoday(String strDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  boolean today=false;
		  Date d;
		try {
			d = sdf.parse(strDate);
			today=DateUtils.isToday(d.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  
		  return today;
	}
	/**
	 * The value sent under the mapped field name is m_strSimNumber.
	 */
	public void CheckCafID(String SIMno){
		
		String queryID="89011";
		
		JSONArray TemplateJsonarray=new JSONArray();
		JSONObject tempjson=new JSONObject();
		JSONObject reqInput= new JSONObject();
		String strFormInput=null;
		
		try{
			
			tempjson.put("name", "");
			tempjson.put("url", queryID);
			tempjson.put("UIID", "1234");
			tempjson.put("orgID", "");
			tempjson.put("input", "");
			
			
			reqInput.put(m_hshFormFields.get(m_strProperty_Name), m_strSimNumber);
			reqInput.put("UNAME",  m_appSettings.getAppSetting("userName"));
			
			
			
			tempjson.put("reqInput", reqInput);
			
			tempjson.put("response", "");
			tempjson.put("eletype", "");
			TemplateJsonarray.put(tempjson);
			 strFormInput=TemplateJsonarray.toString();
		
		CRSAuthenticate crsAuth = new CRSAuthenticate();
		strFormInput = crsAuth.Encrypt(strFormInput);
		
		
		strFormInput = URLEncoder.encode("data", "UTF-8") + "="
			+ URLEncoder.encode(strFormInput, "UTF-8");
		
		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		setupTask(new String[] { "8", m_strURL, strFormInput });
		
		
	}
	
	/**
	 * Sends each field encrypted inside a Properties element. When m_strUniqueSim is not "0", the
	 * case number is the mobile number followed by the SIM number.
	 */
	public void upload()
	{
		if(ValidateInput())
		{
			if(m_nFrom==1)
			{
				String strCaseNumber=((EditText)m_ScrollView.findViewWithTag(
						"SIM NUMBER")).getText().toString();
				if(m_strUniqueSim.equals("0")){
				
				if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
					createImagesFolder(strCaseNumber);
					m_strSimNumber=strCaseNumber;
				}
				}
				else{
					String mobileNumber=((EditText)m_ScrollView.findViewWithTag(
							"MOBILE NUMBER")).getText().toString();
					strCaseNumber=mobileNumber+strCaseNumber;
					if(!m_strSimNumber.equalsIgnoreCase(strCaseNumber)){
						createImagesFolder(strCaseNumber);
						m_strSimNumber=strCaseNumber;
					}
					
				}
				
			}
			
			
			if(!m_strSimNumber.equals("")) 
			{
			
				Set<String> ns = m_hmForm.keySet();
				Iterator<String> it = ns.iterator();
				String strIbasInputKey = "<IndexTemplate>";
				String strvalue = "";
				String strIMGPaths = "";
				while (it.hasNext()) {
					try{
						String PropertyKey = it.next();
						Object obj = m_hmForm.get(PropertyKey);
						
						if (obj instanceof View) {
							View view = (View) obj;
							if (view instanceof EditText) {
								EditText edt = (EditText) view;
								// The SIM NUMBER field always sends m_strSimNumber, not the typed
								// text, and is renamed CASE NUMBER when a dummy SIM number exists.
								if(PropertyKey.equalsIgnoreCase("SIM NUMBER")){
									if(m_bDummysimNumber_Exists){
										PropertyKey="CASE NUMBER";
									}
									strvalue=m_strSimNumber;
								}else{
									strvalue = edt.getText().toString();
								}
								
							}
							
							
							else if (view instanceof TextView) {
								TextView txt = (TextView) view;
								strvalue = txt.getText().toString();
							}
							else if (view instanceof AutoCompleteTextView) {
								AutoCompleteTextView actv = (AutoCompleteTextView) view;
								strvalue = actv.getText().toString();

							}
							
							else if (view instanceof ImageView) {
								
								
								if (m_htImages.containsKey(PropertyKey)) {
									strvalue=m_htImages.get(PropertyKey);
									if(strvalue!=null){
										if(!strvalue.equals("null"))
										{
											// Each captured path is followed by "|", and a
											// fingerprint's wsq path comes right after its image,
											// e.g. "a.jpeg|a.wsq|".
											strIMGPaths=strIMGPaths+strvalue+"|";
											if(m_lstFPImages.contains(PropertyKey)){			
												if(m_htImages.containsKey(PropertyKey+"_wsq")){
												strvalue = m_htImages.get(PropertyKey+"_wsq");
												strIMGPaths=strIMGPaths+strvalue+"|";		
												}
											}
										}
									}
									else{
										strvalue=null;
									}
									// the image name is prefixed with the SIM number
									strvalue=strvalue.substring(strvalue.lastIndexOf("/")+1);
									// The property value is the bare file name prefixed with the
									// SIM number: "/x/photo.jpeg" with SIM "123" gives
									// "123_photo.jpeg". Only fields listed in m_strlstImageFields
									// become properties.
									strvalue=m_strSimNumber+"_"+strvalue;
									if(m_strlstImageFields.contains(PropertyKey)){
										
									}else{
										continue;
									}
								} else {
									if(m_lstFPImages.contains(PropertyKey)){
										continue;
									}
								}
							}
						}
						else if(obj instanceof String){
							strvalue = (String) obj;
						}
						
					
						
					// posuser always carries the logged-in user name, whatever the field holds.
					if(PropertyKey.equalsIgnoreCase("posuser")){
						
						strvalue = m_appSettings.getAppSetting("userName");
					}
					strvalue = Encrypt.Crypt("E", "CRYPT_KEY_PLACEHOLDER", strvalue);
					strvalue = "<Properties><PropertyName>" + PropertyKey
							+ "</PropertyName><PropertyValue>" + strvalue
							+ "</PropertyValue></Properties>";
					strIbasInputKey = strIbasInputKey + strvalue;
					strvalue=null;
					} catch (Exception ex) {
						Log.e("ERROR", ex.toString());
						ex.printStackTrace();
					}
					}
				strIbasInputKey = strIbasInputKey+"</IndexTemplate>";
				saveImages();
				
				// Builds a CSV with a header and one line per "sim|mobile" entry, with the agent
				// number as source: "111|222" with agent "999" gives "111,222,999". Entries that
				// do not split into exactly two parts are dropped. An empty list leaves
				// strEncodedMULTIMOB as "".
				int nSize = m_strSimNumLstValues.size();
				String strEncodedMULTIMOB="";String sValues="";
				if(nSize>0){
					
					String sAgentNumber=m_appSettings.getAppSetting("GSMMobno");
					sValues="SIMNUMBER,MOBILENUMBER,SourceNumber"+ "\n";
					String[]temp;
					for(int n=0;n<nSize;n++){
						temp=m_strSimNumLstValues.get(n).split("\\|");
						if(temp.length==2){
						sValues=sValues+temp[0]+","+temp[1]+","+sAgentNumber;
						sValues=sValues+"\n";
						}
					}
					strEncodedMULTIMOB=Encrypt.Crypt("E", "CRYPT_KEY_PLACEHOLDER", sValues);
				}
				
				// Cases 3 and 4 use task 14 and every other source uses task 13, with identical
				// arguments.
				switch(m_nFrom)
				{
				case 4:
					setupTask(new String[] { "14", m_strURL,
							m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				case 3:
					setupTask(new String[] { "14", m_strURL,
							m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				default:
					setupTask(new String[] { "13", m_strURL,
						m_strSimNumber,strIbasInputKey,strIMGPaths, strEncodedMULTIMOB, "1"});
					break;
				}
			}
		else 
		{
			Toast.makeText(getApplicationContext(),getString(R.string.toast_simnumbr),
					Toast.LENGTH_LONG).show();
		}
		
		}
	}
	
	/**
	 * Firing focus-lost on m_viewLov first lets its listener validate that field before the form
	 * checks run.
	 */
	private boolean ValidateInput() {
		focusListenerInstance.onFocusChange(m_viewLov, false);
		
		return ValidateForm();
	}

	public boolean ValidateImages()
	{
		if(m_lstMandatoryImages.size()>0){
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_image_uncaptue),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	/**
	 * Checks run in a fixed order and stop at the first failure. Mandatory images are checked only
	 * when m_nCase is 0.
	 */
	public boolean ValidateFormFields() {
		
		
		if(m_ValidationMap.containsValue(m_viewLov)){
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		getValue("customer_type");
		
		// The error list is rechecked only when it is non-empty, and validation fails only if it
		// is still non-empty afterwards.
		if((m_lstErrorFields.size()>0))
		{
			MandatoryFieldsChecking();
			if((m_lstErrorFields.size()>0))
			{	
	              Toast.makeText(getApplicationContext(),
			   	   		 getString(R.string.toast_manditory),
			   	   		 Toast.LENGTH_LONG).show();
	              return false;
			}
		}
		if(m_wings_flag==1){
			
			
			Toast.makeText(getApplicationContext(),
		   	   		 "Please capture the Wings tariff Id Proof",
		   	   		 Toast.LENGTH_LONG).show();
			return false;
		}
		
		
		// A true result means the mobile and alternate numbers fail validation.
		if(Mobile_No_AND_ALt_Cont_No_Validation())
		{
			m_alert.AppAlert("Message", getString(R.string.txt_error_fms_alt_no_validation),"3");
			return false;
		}
        if(m_nCase==0){
        	if(m_lstMandatoryImages.size()>0)
        	{
			
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_image_uncaptue),
						Toast.LENGTH_LONG).show();
				return false;
				
			
		    }
        }
		return true;
	}

	/**
	 * Unlike ValidateFormFields, this checks mandatory images for every case. Both declarations
	 * are required only when m_nCase is 0.
	 */
	public boolean ValidateForm() {
		if(m_ValidationMap.containsValue(m_viewLov)){
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		if((m_lstErrorFields.size()>0))
		{
			MandatoryFieldsChecking();
			if((m_lstErrorFields.size()>0))
			{	
				Toast.makeText(
			   	   		 getApplicationContext(),
			   	   		 getString(R.string.toast_manditory),
			   	   		Toast.LENGTH_LONG).show();
	              return false;
			}
		}
		
		if(m_lstMandatoryImages.size()>0)
    	{
			
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_image_uncaptue),
						Toast.LENGTH_LONG).show();
				return false;
				
			
		}
		

        if(m_nCase==0){
        	if(!(m_chk1.isChecked()&&m_chk2.isChecked())){
        		m_alert.AppAlert("Message","Please agree Agent and Customer declarations","3");
        		return false;
			}
        }
		return true;
	}
	
	
	/**
	 * Passes only when the entered age equals m_ncurrentYr - m_nYear. An empty value gives false,
	 * and non-numeric text throws NumberFormatException.
	 */
	public boolean validateAge(String dob){
		
		int nYearDiff=m_ncurrentYr-m_nYear;
		if(dob.length()==0)
			return false;
		if(nYearDiff==Integer.parseInt(dob))
			return true;
		else
			return false;
	}
	/**
	 * True when the dd-MM-yyyy birth date is on or before today minus m_nAge years. With m_nAge 18
	 * and today 15-06 of year Y, "15-06-(Y-18)" passes and "16-06-(Y-18)" fails. An unparseable
	 * date gives false.
	 */
	public boolean validateDate(String strAge){
	
			try {
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		
		Calendar c1 = Calendar.getInstance();
		
		Date dateOfbirth = formatter.parse(strAge);
		// the latest birth date that still reaches the required age
		c1.add(Calendar.YEAR, -m_nAge);
		// Formatting and re-parsing drops the time of day, so a birth date exactly on the cutoff
		// day compares equal.
		Date todays_Date = formatter.parse(formatter.format(c1.getTime()));
		
		if(dateOfbirth.before(todays_Date)){
			return true;
		}else if(todays_Date.equals(dateOfbirth))
			return true;
		else{
			return false;
		}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		return false;
	}

    /**
     * Camera, scanner, passport capture result. Handles file-resize, QR-parse, MRZ-parse, gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        langSwitch();
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == m_nTAKE_PHOTO_CODE) {

                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image " + m_strImageField);

                    // The image field leaves the mandatory list on any successful camera result,
                    // without checking its preference value.
                    m_nface = 1;
                    delFromGallery();

                    if (m_lstMandatoryImages.contains(m_strImageField)) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } else if (requestCode == m_nBAR_CODE) {
                    // The entry mode changes only when the scanner returned text.
                    String strScanResultData = data.getStringExtra("SCAN_RESULT");
                    if (strScanResultData != null) {
                        m_strCaF_Entry_Mode = "B";
                        m_AutoGeneratetxtBox.setText(strScanResultData);
                    }

                } else if (requestCode == m_nMRZ) {
                    Bundle extras = data.getExtras();
                    extras.getString("Document Type");
                    extras.getString("Country");
                    extras.getString("Document Number");
                    String surName = extras.getString("Surname");
                    String firstName = extras.getString("Name");
                    String dob = extras.getString("Birth date");
                    String nationality = extras.getString("Nationality");
                    String sex = extras.getString("Sex");
                    extras.getString("Expiry date");

                    // Two-digit year: SimpleDateFormat places it within 80 years before and 20
                    // years after now. For example, "850312" becomes "12-03-1985".
                    SimpleDateFormat spf1 = new SimpleDateFormat("yyMMdd");
                    Date newDate = spf1.parse(dob);
                    spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    dob = spf1.format(newDate);

                    String name = surName + " " + firstName;
                    setValue("first_name", name);
                    if (sex.toLowerCase().startsWith("m")) {
                        setValue("gender", "M");
                    } else {
                        setValue("gender", "F");
                    }
                    setValue("dob", dob);
                    if (nationality.toLowerCase().startsWith("in")) {
                        setValue("nationality", "Indian");
                    } else {
                        setValue("nationality", "Other");
                    }

                } else if (requestCode == 4) {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.m_outFile.getAbsolutePath());
                    if (bitmap != null)
                        setThumbnail(bitmap);
                    // The "_temp.jpeg" suffix is stripped to get the base path. For example,
                    // ".../PHOTO_temp.jpeg" becomes ".../PHOTO". That base goes into
                    // m_strLstNewImages once, and the base plus ".jpeg" is recorded for the field.
                    String outFileName = this.m_outFile.getAbsolutePath().replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(outFileName)) {
                        m_strLstNewImages.add(outFileName);
                    }
                    m_htImages.put(this.m_strImageField, outFileName + ".jpeg");

                    int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
                    if (nimage == 1) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } else if (requestCode == m_nQR_CODE) {
                    String strScanData = data.getStringExtra("SCAN_RESULT");
                    Context context = getApplicationContext();
                    XMLParser parser = new XMLParser(context);
                    // The per-applicant values are overwritten on each pass, so the last applicant
                    // element wins. A tag with no text makes getFirstChild() return null. The
                    // exception that follows skips all three setValue calls.
                    NodeList nl = parser.getDomElement(strScanData).getElementsByTagName("applicant");
                    String name = "";
                    String passNo = "";
                    String visaNo = "";
                    int m_intLength = nl.getLength();
                    for (int j = 0; j < m_intLength; j++) {
                        Element e = (Element) nl.item(j);

                        if (e != null && e.hasChildNodes()) {
                            Node c = e.getFirstChild();
                            while (c != null) {
                                String sTagName = c.getNodeName();
                                if (sTagName.equalsIgnoreCase("fileNumber")) {
                                    // Application generated number, read but not used
                                    c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("applname")) {
                                    name = c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("passportNumber")) {
                                    passNo = c.getFirstChild().getNodeValue();
                                } else if (sTagName.equalsIgnoreCase("visaNumber")) {
                                    visaNo = c.getFirstChild().getNodeValue();
                                }

                                c = c.getNextSibling();
                            }
                        }
                    }
                    setValue("first_name", name);
                    setValue("passport_no", passNo);
                    setValue("visa_no", visaNo);
                } else if (requestCode == BROWSE_GALLERY) {
                    Bitmap bitmap;
                    OutputStream outStream = null;
                    Uri selectedImageUri = data.getData();

                    // The chosen gallery image is scaled to within 500 by 500 and saved as a JPEG
                    // at quality 75 into a new temp file. That file then goes to the enhance step.
                    bitmap = resizeImage(getPath(selectedImageUri), 500, 500);
                    if (bitmap != null) {
                        this.m_outFile = this.getTempFile(this.getApplicationContext());
                        File file = this.m_outFile.getAbsoluteFile();
                        outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                        outStream.flush();
                        outStream.close();
                        this.m_strImageField.toLowerCase();
                        callEnhanceActivity();
                    }
                } else if (requestCode == 103) {
                    String photoPath = getRealPathFromURI(imageUri.toString());
                    int orientation = getExifOrientation(photoPath);
                    // The photo is saved to m_File_wings under the fixed name TARIFF_ID.jpeg,
                    // replacing any earlier one. m_wings_flag is set to 2 only when decoding
                    // succeeded. The gallery copy is removed in either case.
                    Bitmap bitmap = resizeImage(new File(photoPath), 1000, 1000);
                    if (bitmap != null) {
                        OutputStream outStream = null;
                        File outFile = new File(this.m_File_wings, "TARIFF_ID.jpeg");
                        File file = outFile.getAbsoluteFile();
                        outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                        outStream.flush();
                        outStream.close();
                        m_wings_flag = 2;
                        m_tv_wings_id_name.setVisibility(View.VISIBLE);
                        m_tv_wings_id_name.setText("TARIFF_ID.jpeg");
                    }
                    deleteGalleryIMageIfExists();

                }
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }

        }

        // This block tests only the request code, so the presence of finger.bmp is the only test
        // that a capture happened. The BMP becomes the JPEG image and finger.wsq is kept alongside
        // it.
        if (requestCode == m_nFPSCAN) {
            try {
                String fileName = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp";
                File file = new File(fileName);
                if (!file.exists()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                } else {
                    String fileNameW = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq";
                    File fileW = new File(fileNameW);
                    byte[] bytesW = null;
                    byte[] bytes = null;
                    bytes = getBytesFromFile(file);
                    bytesW = getBytesFromFile(fileW);

                    // An empty WSQ counts as a failed capture, and no files are written for it.
                    if (bytesW.length <= 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                    } else {
                        File outFile = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);
                        if (!outFile.exists()) {
                            outFile.mkdirs();
                        }

                        // Create a new file
                        String fileNameToRead = this.m_strImageField + "_temp.jpeg";
                        // Any earlier file is deleted before writing so a new capture never
                        // appends to an older one.
                        File file2 = new File(outFile, fileNameToRead);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        fileName = file2.getAbsolutePath();

                        FileOutputStream output = new FileOutputStream(fileName);
                        output.write(bytes);
                        output.flush();
                        output.close();

                        fileNameToRead = this.m_strImageField + "_temp.wsq";
                        file2 = new File(outFile, fileNameToRead);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        output = new FileOutputStream(file2);
                        output.write(bytesW);
                        output.close();

                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            // An image field is dropped from the mandatory list only when its
                            // preference value is 1.
                            int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
                            if (nimage == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }
                            // The files are written with a "_temp" suffix, but the maps record the
                            // base path. For example, ".../images/<sim>/<field>" maps <field> to
                            // ".jpeg" and <field>_wsq to ".wsq".
                            String outFileName = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + this.m_strImageField;
                            m_htImages.put(this.m_strImageField + "_wsq", outFileName + ".wsq");
                            m_htImages.put(this.m_strImageField, outFileName + ".jpeg");
                            if (!m_strLstNewImages.contains(outFileName)) {
                                m_strLstNewImages.add(outFileName);
                            }
                            if (bitmap != null) {
                                try {
                                    m_ivFingerPrint.setImageBitmap(bitmap);
                                    this.m_TableLayout.refreshDrawableState();
                                    this.m_ScrollView.refreshDrawableState();
                                } catch (Error e) {
                                    Log.e("ERROR", e.toString());
                                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Exception occurred in captureImpress_ESYS Method", "Exception: " + e.toString());
                                    Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    Log.e("ERROR", ex.toString());
                                    ex.printStackTrace();
                                }


                            }
                        }
                    }
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }
        }

        // This block tests only the request code, so it runs for every result from request 20,
        // cancelled ones included, and after the RESULT_OK branch above. Its values for
        // first_name, gender, dob and nationality replace the ones set there, and it also fills
        // cust_name, cust_gender, passport_expiry and the POI/POA fields.
        if (requestCode == m_nMRZ) {
            try {
                Bundle extras = data.getExtras();
                String documentType = extras.getString("Document Type");
                String country = extras.getString("Country");
                String passportNo = extras.getString("Document Number");
                String surName = extras.getString("Surname");
                String firstName = extras.getString("Name");
                String dob = extras.getString("Birth date");
                String nationality = extras.getString("Nationality");
                String sex = extras.getString("Sex");
                String expiryDate = extras.getString("Expiry date");
                String gendertype;
                if (sex.toLowerCase().startsWith("m"))
                    gendertype = "M";
                else
                    gendertype = "F";

                setValue("cust_name", firstName);
                setValue("cust_gender", gendertype);
                setValue("passport_no", passportNo);

                // Here the birth date is read as a full "ddMMyyyy" string. For example, "12031985"
                // becomes "12-03-1985". A value in another shape throws, and the catch skips every
                // field after this point.
                SimpleDateFormat spf1 = new SimpleDateFormat("ddMMyyyy");
                Date newDate = spf1.parse(dob);
                spf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                dob = spf1.format(newDate);

                // Passport expiry date
                SimpleDateFormat spf = new SimpleDateFormat("ddMMyyyy");
                Date newExpiryDate = spf.parse(expiryDate);
                spf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                expiryDate = spf.format(newExpiryDate);

                setValue("passport_expiry", expiryDate);
                String name = surName + " " + firstName;

                setValue("first_name", name);
                if (gendertype.toLowerCase().startsWith("m")) {
                    gendertype = "M";
                    setValue("gender", gendertype);
                } else {
                    gendertype = "F";
                    setValue("gender", gendertype);
                }
                setValue("dob", dob);
                if (nationality.toLowerCase().startsWith("in")) {
                    nationality = "Indian";
                    setValue("nationality", nationality);
                } else {
                    nationality = "Others";
                    setValue("nationality", nationality);
                }

                setValue("passport_no", passportNo);
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", passportNo);

                setValueEnabled("poa_type", "Passport (Foreign)");
                setValueEnabled("poa_number", passportNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == m_nSimvalidation) {

            try {
                Bundle extras = data.getExtras();

                m_strSimNumber = extras.getString("SimNumber");
                String simNum = extras.getString("Amount");
                // Amount, advance rent and each GSM figure default to "0" when their key is
                // absent, so later code always sees a numeric string.
                if (extras.containsKey("Amount"))
                    m_nSimAmount = extras.getString("Amount");
                else
                    m_nSimAmount = "0";

                if (extras.containsKey("IMSI")) {
                    String imsiNumber = extras.getString("IMSI");
                    if (imsiNumber != null && !imsiNumber.equalsIgnoreCase("")) {
                        setValue("imsi", imsiNumber);
                    }
                }

                // Sim_Type must be present. A null here throws, and the catch skips every field
                // after it, including the SIM number and discount flag.
                String simType = extras.getString("Sim_Type");
                if (!simType.equalsIgnoreCase(""))
                    setValue("sim_type", simType);

                if (extras.containsKey("Purpose"))
                    m_strPurpose = extras.getString("Purpose");

                if (extras.containsKey("ADVANCERENT")) {
                    m_nAdvance_Rent = extras.getString("ADVANCERENT");
                } else
                    m_nAdvance_Rent = "0";

                if (extras.containsKey("RetailerName"))
                    m_strRetailerName = extras.getString("RetailerName");
                if (extras.containsKey("RetailerCode"))
                    m_strRetailerCode = extras.getString("RetailerCode");
                if (extras.containsKey("CTOPNO"))
                    m_strCTopNo = extras.getString("CTOPNO");

                if (extras.containsKey("DEALER_NAME"))
                    m_strDealerName = extras.getString("DEALER_NAME");

                // The Retailer field is filled only when m_nCase is 1 and the UserFlag setting
                // equals "5".
                if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    setValueEnabled("Retailer", m_strRetailerName);
                }

                if (extras.containsKey("GSM_Amount"))
                    m_amount = extras.getString("GSM_Amount");
                else
                    m_amount = "0";

                if (extras.containsKey("GSM_Discount"))
                    m_discount = extras.getString("GSM_Discount");
                else
                    m_discount = "0";

                if (extras.containsKey("GSM_Tax"))
                    m_tax = extras.getString("GSM_Tax");
                else
                    m_tax = "0";

                if (extras.containsKey("GSM_Total_Amount"))
                    m_total_amount = extras.getString("GSM_Total_Amount");
                else
                    m_total_amount = "0";

                if (extras.containsKey("SERVICETAX"))
                    m_service_tax = extras.getString("SERVICETAX");
                else
                    m_service_tax = "0";


                if (extras.containsKey("Plan_Name")) {
                    String planCode = extras.getString("Plan_Name");
                    if (planCode != null && !planCode.equalsIgnoreCase("")) {
                        setValue("plan_code", planCode);
                    }
                }

                // For MNP and SIM replacement, MobileNo and Paired are not read. MNP sets the
                // paired value to "MNP" and SIM replacement leaves it unchanged.
                if (m_strTypeShowFields.contains("MNP")) {
                    setValue("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";
                } else if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    setValue("sim_number", m_strSimNumber);
                } else {
                    m_strMobileNo = extras.getString("MobileNo");
                    m_strPairedSim = extras.getString("Paired");

                    if (m_nCase == 0) {
                        setValue("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);
                    } else {
                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValue("sim_number", m_strSimNumber);
                    }
                }


                if (extras.containsKey("Discount_Avl"))
                    m_bDiscount_Avl = extras.getBoolean("Discount_Avl");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // This is a custom result code checked whatever the request code is. The thumbnail is read
        // from <field>_temp.jpeg, while the map records <field>.jpeg.
        if (resultCode == 5) {

            int nimage = PreferenceManager.getDefaultSharedPreferences(this).getInt(m_strImageField, 0);
            if (nimage == 1) {
                m_lstMandatoryImages.remove(m_strImageField);
            }

            String outFileName = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/" + this.m_strImageField;
            m_htImages.put(this.m_strImageField, outFileName + ".jpeg");
            if (!m_strLstNewImages.contains(outFileName)) {
                m_strLstNewImages.add(outFileName);
            }
            try {
                String fileNameToRead = outFileName + "_temp.jpeg";
                File file = new File(fileNameToRead);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    setThumbnailSignature(bitmap);
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
            }
        }

        if (resultCode == RESULT_CANCELED) {
            // A cancelled camera capture deletes the temp photo file and restores the placeholder
            // image.
            if (requestCode == 4) {
                m_objImageView.setImageResource(R.drawable.new_photo);
                String m_strPhotoFile = this.m_outFile.getAbsolutePath();
                File file = new File(m_strPhotoFile);
                file.delete();
            } else if (requestCode == m_nQR_CODE) {
                Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
            }

        }
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                m_strMacAddress = sp.getString("MacAddress", "");
                SharedPreferences.Editor ed = sp.edit();
                String macName = sp.getString("MacName", "");
                // Devices whose stored name starts with "ESD" print through the Evolute printer.
                // If a link already exists, the printer uses its streams. If no link exists, a
                // socket connection is opened with m_bPrint_Receipt set, provided a MAC is stored.
                // A link object that is not connected counts as no link. All other
                // devices go through SampleTextTask with the stored MAC.
                if (macName.startsWith("ESD")) {
                    try {
                        if (mGP.mBTcomm != null && mGP.mBTcomm.isConnect()) {
                                outputStream = BluetoothComm.mosOut;
                                inputstream = BluetoothComm.misIn;
                                ptr = new Printer(Dashboard.impressLibrary, outputStream, inputstream);
                                new Evolute_Print().execute(0);
                        } else {
                            if (!m_strMacAddress.equalsIgnoreCase("")) {
                                m_bPrint_Receipt = true;
                                new connSocketTask().execute(m_strMacAddress);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SampleTextTask sampletask = new SampleTextTask();
                    sampletask.execute(m_strMacAddress);
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();
            }

        }

        if (requestCode == BIO_CAPTURE) {
            try {
                // With no Intent, OK and cancelled both return after logging. Any other result
                // code with no Intent falls through and shows no message.
                if (data == null) {
                    if (resultCode == RESULT_OK) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult", "Scan Data Missing!");
                        return;
                    } else if (resultCode == RESULT_CANCELED) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult", "Scan Failed/Aborted!");
                        return;
                    }
                }

                if (resultCode == RESULT_OK) {
                    if (requestCode == BIO_CAPTURE && data != null) {
                        try {
                            mstrPidDataXML = data.getStringExtra("PID_DATA");
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandLineCustomerForm", "onActivityResult - Startek", "PID : " + mstrPidDataXML);
                            parsePIDXml(mstrPidDataXML);
                        } catch (Exception ex) {
                            Log.e("Error", "Error while deserialize pid data", ex);
                            CaughtException(ex);
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled scan disables the authenticate button until it is enabled
                    // elsewhere.
                    m_RippleAuthenticate.setEnabled(false);
                    m_alert.AppAlert("Scan Failed/Aborted!", "Message", "1");
                }
            } catch (Exception except) {
                m_alert.AppAlert("Error", except.getMessage(), "1");
                CaughtException(except);
            }
        }else if(resultCode == 3000)
        {
            String lstrSessionId = data.getStringExtra("sessionId");
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
                jsonObj.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
                jsonObj.put("CUST_MOBILE_NO", getValue("cust_mobile_no"));
                jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
                jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
                jsonObj.put("JOB_SOURCE", "M");
                jsonObj.put("SESSION_ID",lstrSessionId);
                // setupTask receives three strings in this order: the task id "47", the endpoint
                // URL and the JSON body.
                String[] lstrUrl = new String[3];
                lstrUrl[0] = "47";
                lstrUrl[1] = m_strURL + "/bsnl/PaymentGateway/getPaymentTxnDtls";
                lstrUrl[2] = jsonObj.toString();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "Bsnl_portal_payment", "URL : " + lstrUrl[1]);
                setupTask(lstrUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds and prints the receipt off the UI thread, using the MAC address passed as the first
     * argument. The progress dialog is shown before the work starts and dismissed afterwards. A
     * false result is shown as "Printer not connected".
     */
    public class SampleTextTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			// show progress
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Receipt generation runs off the UI thread, and only the first parameter is used.
			return GenerateReceipt_Latest(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
			// Every false result is reported as a printer not connected.
			if (!result) {
				m_alert.AppAlert("Message", "Printer not connected", "3");
			}
		}
    }

    public void setValueEnabled(String tag, String value) {
        try {
            // Null or empty values are ignored and leave the field as it is.
            if (value == null || value.equalsIgnoreCase(""))
                return;
            View view = m_ScrollView.findViewWithTag(tag);
            // AutoCompleteTextView is tested before EditText, and CheckBox before TextView,
            // because each is a subclass of the later type.
            if (view instanceof AutoCompleteTextView)
                ((AutoCompleteTextView) view).setText(value);
            else if (view instanceof EditText)
                ((EditText) view).setText(value);
            else if (view instanceof CheckBox) {
                // A checkbox is only ever checked here, never unchecked.
                if (!value.equals("") && value.equalsIgnoreCase("true"))
                    ((CheckBox) view).setChecked(true);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);

            }
            // Runs the lost-focus handling so dependent logic reacts as if the user left the
            // field.
            focusListenerInstance.onFocusChange(view, false);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    /**
     * Same as setValueEnabled, but filled text is also coloured holo_orange_dark. Checkboxes get
     * no colour.
     */
    public void setValueEnabledAadhar(String tag, String value) {
        try {
            if (value == null || value.equalsIgnoreCase(""))
                return;
            View view = m_ScrollView.findViewWithTag(tag);
            if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setText(value);
                ((AutoCompleteTextView) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            } else if (view instanceof EditText) {
                ((EditText) view).setText(value);
                ((EditText) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            } else if (view instanceof CheckBox) {
                if (!value.equals("") && value.equalsIgnoreCase("true"))
                    ((CheckBox) view).setChecked(true);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);
                ((TextView) view)
                        .setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
            }
            focusListenerInstance.onFocusChange(view, false);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public void setEnabledField(String tag) {
        try {
            View view = m_ScrollView.findViewWithTag(tag);
            if (view instanceof AutoCompleteTextView)
                ((AutoCompleteTextView) view).setEnabled(true);
            else if (view instanceof EditText)
                ((EditText) view).setEnabled(true);

            else if (view instanceof TextView)
                ((TextView) view).setEnabled(true);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public void setEnabledFiel_AND_Empty(String tag) {
        try {
            View view = m_ScrollView.findViewWithTag(tag);
            if (view == null)
                return;
            if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setEnabled(true);
                ((AutoCompleteTextView) view).setText("");
            } else if (view instanceof EditText) {
                ((EditText) view).setEnabled(true);
                ((EditText) view)
                        .setTextColor(getResources().getColor(android.R.color.black));
                ((EditText) view).setText("");
            } else if (view instanceof TextView)
                ((TextView) view).setEnabled(true);
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }

    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};

        // Reads the DATA column of the first row matched by the URI.
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        int column_index = cursor

                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        return cursor.getString(column_index);

    }

    // To launch other APP of M1000 fingerprint to capture
    public void LaunchApp() {

        // Older finger.bmp and finger.wsq are removed so results from an earlier capture are not
        // read as the new one.
        File file = new File(new NewFileUtils().getRootDir(this)
                + "/Android/temp/finger.bmp");
        if (file.exists()) {
            file.delete();
        }

        File file1 = new File(new NewFileUtils().getRootDir(this)
                + "/Android/temp/finger.wsq");

        if (file1.exists()) {
            file1.delete();
        }

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setComponent(new ComponentName("m1000.fenger.demo",
                "m1000.fenger.demo.M1000"));
        // Request code 3 identifies this capture when the result comes back.
        startActivityForResult(i, m_nFPSCAN);
    }

    private byte[] getBytesFromFile(File file) throws IOException {

        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read() may return fewer bytes than asked, so it loops until the buffer is full or the
        // stream ends.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // A file that shrank while being read ends short and is reported as an error.
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    /*
    Stores the photo picked from the gallery, then deletes the gallery image
     */
    private void delFromGallery() {
        try {
            String filePath = getRealPathFromURI(imageUri.toString());
            int orientation = getExifOrientation(filePath);
            // Resizing comes before rotation so the rotate and compress steps work on a bitmap of
            // at most 1000x1000.
            Bitmap bmp = resizeImage(new File(filePath), 1000, 1000);
            // Photo fields are rotated and stored only when m_nface is 1; other fields always are.
            if (m_strImageField.toLowerCase().contains("photo")) {
                if (m_nface == 1)
                    changeOrientation(bmp, orientation);
            } else
                changeOrientation(bmp, orientation);

            // The gallery copy is removed only after the rotated image has been written to
            // m_outFile.
            deleteGalleryIMageIfExists();
        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "delFromGallery", "Exception occurred while resizing image",
                    "Exception: " + e.toString());
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "delFromGallery", "Line Number :", ""
                            + e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be decoded or an Error such as OutOfMemoryError is caught.
     */
    private Bitmap resizeImage(String filePath, int targetWidth,
                               int targetHeight) {
        try {
            Bitmap bmpPicScaledWidth = BitmapFactory.decodeFile(filePath);

            if (bmpPicScaledWidth != null) {
                float mResampledRatioHeight = ((float) targetHeight / bmpPicScaledWidth
                        .getHeight());
                float mResampledRatioWidth = ((float) targetWidth / bmpPicScaledWidth
                        .getWidth());
                // Takes the smaller ratio so the whole image fits inside the target box with its
                // aspect kept. For 3000x2000 into 1000x1000 the ratios are 0.333 and 0.5, giving
                // 1000x666. Smaller images are enlarged the same way.
                float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                        : mResampledRatioHeight;
                Bitmap bmpPicType = null;
                bmpPicType = Bitmap.createScaledBitmap(
                        bmpPicScaledWidth,
                        (int) (bmpPicScaledWidth.getWidth() * mResampledRatio),
                        (int) (bmpPicScaledWidth.getHeight() * mResampledRatio),
                        false);
                // The source is recycled only after the scaled copy exists.
                bmpPicScaledWidth.recycle();
                return bmpPicType;
            }
        } catch (Error ex) {
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();

            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the path overload, but it also writes an Error to the audit log.
     */
    private Bitmap resizeImage(File file, int targetWidth,
                               int targetHeight) {
        try {
            Bitmap bmpPicScaledWidth = BitmapFactory.decodeFile(file.getAbsolutePath());

            if (bmpPicScaledWidth != null) {
                float mResampledRatioHeight = ((float) targetHeight / bmpPicScaledWidth
                        .getHeight());
                float mResampledRatioWidth = ((float) targetWidth / bmpPicScaledWidth
                        .getWidth());
                float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                        : mResampledRatioHeight;
                Bitmap bmpPicType = null;
                bmpPicType = Bitmap.createScaledBitmap(
                        bmpPicScaledWidth,
                        (int) (bmpPicScaledWidth.getWidth() * mResampledRatio),
                        (int) (bmpPicScaledWidth.getHeight() * mResampledRatio),
                        false);
                bmpPicScaledWidth.recycle();
                return bmpPicType;
            }
        } catch (Error ex) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while resizing image", "Exception: " + ex.toString());

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();

            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    private int getExifOrientation(String filePath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Falls back to ORIENTATION_NORMAL when the tag is absent; a read failure leaves 0.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Rotates per the EXIF tag, writes JPEG at quality 75 to m_outFile, then records the image and
     * shows its thumbnail. Orientation 0 from a failed EXIF read, or any unlisted value, writes
     * the image unrotated.
     */
    public void changeOrientation(Bitmap bmp, int orientation) {
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                    break;

                default:
                    break;
            }

            FileOutputStream out = new FileOutputStream(m_outFile.getAbsoluteFile());

            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();

            // Drops the "_temp.jpeg" suffix to get the base path, e.g.
            // ".../images/JOB1/Photo_temp.jpeg" becomes ".../images/JOB1/Photo". saveImages later
            // renames base + "_temp.jpeg" to base + ".jpeg".
            String imageName = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");

            // The contains check keeps the list free of duplicates, which createImagesFolder
            // relies on when it removes entries by value.
            if (!m_strLstNewImages.contains(imageName))
                m_strLstNewImages.add(imageName);

            // The table records the final name, not the temp file, so it points at the right file
            // once saveImages has run.
            m_htImages.put(m_strImageField, imageName + ".jpeg");

            // A field leaves the mandatory list only when its shared preference holds "1".
            if (PreferenceManager.getDefaultSharedPreferences(this).getString(m_strImageField, "0").equalsIgnoreCase("1"))
                m_lstMandatoryImages.remove(m_strImageField);
            // setThumbnail recycles bmp, so it must be the last use of the bitmap here.
            setThumbnail(bmp);

        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + ex.toString());
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }
    }

    private File getTempFile(Context context) {
        try {
            File newDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            if (!newDir.exists()) {
                if (!newDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Temp files are named <field>_temp.jpeg inside images/<JOB_ID>. Null means the folder
            // could not be created.
            return new File(newDir, m_strImageField + "_temp.jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves images/<SIM number> to images/<newFolderName> only when external storage is mounted
     * and the old folder exists. The stored paths below are rewritten whatever the rename returns.
     */
    public boolean createImagesFolder(String newFolderName) {
        boolean renamed = false;
        try {
            if (Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                File oldDir = new File(new NewFileUtils().getRootDir(this),
                        "KYC_Onboard/images/" + m_strSimNumber); // Initial Folder
                if (oldDir.exists()) {
                    File newDir = new File(new NewFileUtils().getRootDir(this),
                            "KYC_Onboard/images/" + newFolderName); // For Modified Folder
                    renamed = oldDir.renameTo(newDir); // To Rename Folder
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        }

        // Putting into an existing key while iterating the key set changes no structure, so the
        // iteration is not disturbed.
        Set<String> selKeys = m_htImages.keySet();
        Iterator<String> selKeysIterator = selKeys.iterator();
        while (selKeysIterator.hasNext()) {
            String key = selKeysIterator.next();
            String imageName = m_htImages.get(key);
            // replace() rewrites every occurrence of the SIM number in the path, not only the
            // folder part.
            imageName = imageName.replace(m_strSimNumber, newFolderName);
            m_htImages.put(key, imageName);
        }

        // Walks backwards because each entry is removed and re-added at the end. Rewritten entries
        // then land beyond index s and are never visited again, while the unvisited ones stay at
        // or below s.
        for (int s = m_strLstNewImages.size() - 1; s >= 0; s--) {
            String imageName = m_strLstNewImages.get(s);
            m_strLstNewImages.remove(imageName);
            imageName = imageName.replace(m_strSimNumber, newFolderName);
            m_strLstNewImages.add(imageName);
        }

        return renamed;
    }

    public void setThumbnail(Bitmap b) {
        int IMG_HEIGHT = 150;
        int IMG_WIDTH = 300;
        Bitmap resized = null;
        try {
            float mResampledRatioHeight = ((float) IMG_HEIGHT / b.getHeight());
            float mResampledRatioWidth = ((float) IMG_WIDTH / b.getWidth());
            // Fits within 300x150 keeping aspect: 1000x666 gives ratios 0.225 and 0.3, so 225x150.
            float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                    : mResampledRatioHeight;
            resized = Bitmap
                    .createScaledBitmap(
                            b,
                            (int) (b.getWidth() * mResampledRatio),
                            (int) (b.getHeight() * mResampledRatio),
                            false);
            // The caller's bitmap is recycled here and must not be drawn again.
            b.recycle();

            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);
            m_objImageView.setImageBitmap(resized);
            m_objImageView.setMaxHeight(IMG_HEIGHT);
            m_objImageView.setMaxWidth(IMG_WIDTH);
            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }

    }

    public void setThumbnailSignature(Bitmap b) {

        int IMG_HEIGHT = 150;
        int IMG_WIDTH = 300;
        Bitmap resized = null;
        try {
            float mResampledRatioHeight = ((float) IMG_HEIGHT / b.getHeight());
            float mResampledRatioWidth = ((float) IMG_WIDTH / b.getWidth());
            float mResampledRatio = mResampledRatioHeight > mResampledRatioWidth ? mResampledRatioWidth
                    : mResampledRatioHeight;
            // Height is forced to 150 while width follows the ratio, so aspect may change.
            // 1000x200 gives ratio 0.3 and 300x150 instead of 300x60.
            resized = Bitmap.createScaledBitmap(b,
                    (int) (b.getWidth() * mResampledRatio), IMG_HEIGHT,
                    false);
            b.recycle();
            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);
            m_objImageView.setImageBitmap(resized);
            m_objImageView.setMaxHeight(IMG_HEIGHT);
            m_objImageView.setMaxWidth(IMG_WIDTH);
            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

            e.printStackTrace();
        } catch (Error ex) {

            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();

        }

    }

    /**
     * Deletes All Images And Signature
     */
    public void deleteImages() {
        try {
            File tempDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            if (tempDir.isDirectory()) {
                String[] children = tempDir.list();
                // Files are deleted one by one because File.delete does not remove a non-empty
                // folder. Subfolders are not descended into.
                for (int i = 0, len = children.length; i < len; i++) {
                    new File(tempDir, children[i]).delete();
                }
                tempDir.delete();
            }

            File file = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images");
            File xmlfile = new File(file, m_strJOB_ID + ".zip");
            if (xmlfile.exists()) {
                xmlfile.delete();
            }
            m_htImages.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    For Corporate and Parent Child actions, checks that child connections were entered and that no mandatory image is missing, else shows the error in a toast
     */
    public boolean CheckChildConnections() {
        // Only Corporate and Parent Child actions are checked; every other action passes.
        if (m_strActionItem.equalsIgnoreCase("Corporate") || m_strActionItem.equalsIgnoreCase("Parent Child")) {
            // The count is taken from one property value, or from two property values joined when
            // m_unique_multiple_value is set.
            if (getChildConnCount(!m_unique_multiple_value ? getValue(m_strProperty_Name) : (getValue(m_strProperty_Name) + getValue(m_strProperty_Name1))) > 0) {
                if (m_lstMandatoryImages.size() > 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_image_uncaptue),
                            Toast.LENGTH_LONG).show();
                    return false;
                } else
                    return true;
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_entermoreconnections),
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } else
            return true;
    }

    /**
     * Deletes All Temp Images And Signature
     */
    public void discardImages() {
        // Sources 2 and 3 delete only the "_temp" files and keep saved images. Sources 1 and 4
        // delete the whole job folder. Any other value deletes no image files.
        if (m_nFrom == 2 || m_nFrom == 3) {
            int imagesCount = m_strLstNewImages.size();
            for (int i = 0; i < imagesCount; i++) {
                try {
                    File xmlfile = new File(m_strLstNewImages.get(i) + "_temp."
                            + "jpeg");
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }
                    xmlfile = new File(m_strLstNewImages.get(i) + "_temp."
                            + "wsq");
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        } else if (m_nFrom == 1 || m_nFrom == 4)
            deleteImages();
        // The list and the job zip are cleared for every source.
        m_strLstNewImages.clear();
        File newDir = new File(new NewFileUtils().getRootDir(this),
                "KYC_Onboard/images");
        File xmlfile = new File(newDir, m_strJOB_ID + ".zip");
        if (xmlfile.exists()) {
            xmlfile.delete();
        }
    }

    public void saveImages() {
        int imagesCount = m_strLstNewImages.size();
        int imagesCount_ = m_lstFPImages.size();
        for (int i = 0; i < imagesCount; i++) {

            try {
                int b_ = 0;
                boolean bfp = false;
                // An image counts as a fingerprint when its base path contains any name in
                // m_lstFPImages. It then also has a ".wsq" to promote.
                while (b_ < imagesCount_) {
                    if (m_strLstNewImages.get(i).contains(m_lstFPImages.get(b_)))
                        bfp = true;
                    b_++;
                }
                if (bfp) {
                    File xmlfile = new File(m_strLstNewImages.get(i)
                            + ".wsq");
                    // Any existing final file is removed first so the temp file can take its name.
                    if (xmlfile.exists()) {
                        xmlfile.delete();
                    }

                    new File(m_strLstNewImages.get(i) + "_temp"
                            + ".wsq").renameTo(xmlfile);
                }

                File xmlfile = new File(m_strLstNewImages.get(i) + ".jpeg");
                if (xmlfile.exists()) {
                    xmlfile.delete();
                }
                new File(m_strLstNewImages.get(i) + "_temp"
                        + ".jpeg")
                        .renameTo(xmlfile);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }

        // In case 2, Passport.jpeg is renamed to POI.jpeg and E-VISA.jpeg to POA.jpeg.
        if (m_nCase == 2) {
            File newDir = new File(new NewFileUtils().getRootDir(this),
                    "KYC_Onboard/images/" + m_strJOB_ID);
            File xmlfile1 = new File(newDir, "Passport.jpeg");
            File xmlfile = new File(newDir, "POI.jpeg");
            if (xmlfile1.exists()) {
                xmlfile1.renameTo(xmlfile);
            }

            xmlfile1 = new File(newDir, "E-VISA.jpeg");
            xmlfile = new File(newDir, "POA.jpeg");
            if (xmlfile1.exists()) {
                xmlfile1.renameTo(xmlfile);
            }
        }
        m_strLstNewImages.clear();
    }

    /**
     * Check Whether Date Selected By user For Date Type Columns is Proper or
     * not
     *
     * @param dateString set selected date
     * @param from       Date from
     * @param to         the Date To
     * @return Date is Proper or not
     */
    public boolean SetProperDate(String dateString, String from, String to) {
        Date dateFrom, dateTo, dateCheck;
        SimpleDateFormat sdf;
        boolean flag = false;
        try {
            // "DD-MM-YYYY" is the unfilled placeholder; it shows a toast and returns false.
            if (!from.equalsIgnoreCase("DD-MM-YYYY")) {
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                dateFrom = sdf.parse(from);
                // parse() reads from the start and ignores trailing text, so "dd-MM-yyyy hh:mm"
                // values also parse.
                dateCheck = sdf.parse(dateString);
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // The upper bound comes from "to" only when it is non-empty and contains a space;
                // otherwise it is the current moment.
                if (!to.equalsIgnoreCase("") && to.contains(" ")) {
                    dateTo = sdf.parse(to);
                    cal.setTime(dateTo);
                } else
                    dateTo = cal.getTime();

                // before/after are strict, so a date equal to either bound is accepted.
                if (dateCheck.before(dateFrom) || dateCheck.after(dateTo))
                    return false;
                else
                    return true;

            } else {
                Toast.makeText(getApplicationContext(),
                        "Please select date of birth", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            // An unparsable date makes the method return true.
            flag = true;
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Checks whether the given date lies after today and before fifteen days
     * from today
     *
     * @param dateString the date string
     * @param todaysDate the date used as today
     * @return Date is Proper or not
     */
    public boolean SetProperDateforExpiry(String dateString,
                                          String todaysDate) {
        try {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            int day = 0;
            int month = 0;
            int year = 0;
            // Without a "-" the fields stay 0. The lenient calendar then lands far in the past and
            // the check fails.
            if (dateString.contains("-")) {
                String[] arr = dateString.split("-");
                day = Integer.parseInt(arr[0]);
                // Calendar months are zero based
                month = Integer.parseInt(arr[1]) - 1;
                year = Integer.parseInt(arr[2]);
            }
            GregorianCalendar onboardingDueDate = new GregorianCalendar(year, month, day);
            Calendar cal = Calendar.getInstance();

            // The reference day comes from todaysDate only when it is non-empty and contains a
            // space; otherwise from the clock.
            if (!todaysDate.equalsIgnoreCase("") && todaysDate.contains(" ")) {
                Date dat = sdf.parse(todaysDate);
                cal.setTime(dat);
            } else {
                todaysDate = sdf.format(cal.getTime());
            }
            // Reparsing the formatted day sets the upper bound to midnight, 15 days later.
            Date dat = sdf.parse(todaysDate);
            Calendar daysBeforeExpiry = Calendar.getInstance();
            daysBeforeExpiry.setTime(dat);
            daysBeforeExpiry.add(Calendar.DATE, 15);

            // Both comparisons are strict. If today is the 10th, dates from the 11th through the
            // 24th pass; today and the 25th fail.
            if (onboardingDueDate.after(cal) && onboardingDueDate.before(daysBeforeExpiry))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

		// Checks that the expiry date falls within 15 days after today

	public boolean SetProperDateforExpiryonFocus(String strFutureDate,
												 String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			// Calendar months are 0-based, so "05" becomes 4. A string without "-" leaves day,
			// month and year at 0.
			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			Calendar cal1 = Calendar.getInstance();

			// A strToday with no space is replaced by the device date. Otherwise parse() reads
			// only the leading dd-MM-yyyy and ignores the rest.
			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				strToday = formatterFut.format(cal1.getTime());
			} else {
				cal1.setTime(formatterFut.parse(strToday));
			}

			// Accepts only dates strictly after today and strictly before today plus 15 days. With
			// today 01-03-2024, 02-03 through 15-03 pass; 01-03 and 16-03 fail.
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 15);
			if (!cFuture.after(cal1)) {
				return false;
			}
			if (!cFuture.before(cal2)) {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean SetProperDateforVisaExpiryonFocus(String strFutureDate,
													 String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0, m_nDate2, m_nMonth2,  m_nYear2 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			// strToday is parsed before the empty check below, so an empty or unparsable strToday
			// throws and the method returns false.
			Date admitDate = formatterFut.parse(strToday);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(admitDate);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 30);

			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				Calendar cal = Calendar.getInstance();
				m_nYear2 = cal.get(Calendar.YEAR);
				m_nMonth2 = cal.get(Calendar.MONTH) + 1;
				m_nDate2 = cal.get(Calendar.DATE);
			} else {
				String itemsVal[] = strToday.split(" ");
				if (itemsVal != null && itemsVal.length > 1) {
					String parts[] = itemsVal[0].split("-");
					m_nDate2 = Integer.parseInt(parts[0]);
					m_nMonth2 = Integer.parseInt(parts[1]);
					m_nYear2 = Integer.parseInt(parts[2]);
				} else {
					m_nDate2 = m_nMonth2 = 0;
				}
			}
			// A date equal to the comparison day is always accepted. That day is the device date
			// when strToday has no space, otherwise the part of strToday before the first space.
			if (m_nMonth1 == m_nMonth2 && m_nDate1 == m_nDate2
					&& m_nYear1 == m_nYear2) {
				return true;
			} else {
				// Otherwise the date must be strictly after strToday and strictly before strToday
				// plus 30 days. With 01-03-2024, 02-03 through 30-03 pass.
				if (!cFuture.after(cal1)) {
					return false;
				}
				if (!cFuture.before(cal2)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean SetProperDateforVisaExpiry(String strFutureDate,
											  String strToday) {
		try {
			int m_nDate1, m_nMonth1, m_nYear1 = 0, m_nDate2, m_nMonth2,  m_nYear2 = 0;
			SimpleDateFormat formatterFut = new SimpleDateFormat(
					"dd-MM-yyyy", Locale.ENGLISH);

			if (strFutureDate.contains("-")) {
				String parts[] = strFutureDate.split("-");
				m_nDate1 = Integer.parseInt(parts[0]);
				m_nMonth1 = Integer.parseInt(parts[1]);
				m_nYear1 = Integer.parseInt(parts[2]);
			} else {
				m_nDate1 = m_nMonth1 = 0;
			}

			Calendar cFuture = new GregorianCalendar(m_nYear1, m_nMonth1 - 1,
					m_nDate1);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(formatterFut.parse(strToday));

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(formatterFut.parse(strToday));
			cal2.add(Calendar.DATE, 30);
			Calendar cal = Calendar.getInstance();

			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				Calendar cal0 = Calendar.getInstance();
				m_nYear2 = cal0.get(Calendar.YEAR);
				m_nMonth2 = cal0.get(Calendar.MONTH) + 1;
				m_nDate2 = cal0.get(Calendar.DATE);
			} else {
				String itemsVal[] = strToday.split(" ");
				if (itemsVal != null && itemsVal.length > 1) {
					String parts[] = itemsVal[0].split("-");
					m_nDate2 = Integer.parseInt(parts[0]);
					m_nMonth2 = Integer.parseInt(parts[1]);
					m_nYear2 = Integer.parseInt(parts[2]);
				} else {
					m_nDate2 = m_nMonth2 = 0;
				}
			}
			// Same rule as SetProperDateforVisaExpiryonFocus: an equal date passes, otherwise the
			// date must fall within the next 30 days.
			if (m_nMonth1 == m_nMonth2 && m_nDate1 == m_nDate2
					&& m_nYear1 == m_nYear2) {
				return true;
			} else {
				if (!cFuture.after(cal1)) {
					return false;
				}
				if (!cFuture.before(cal2)) {
					return false;
				}

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setFutureDate(String strFutureDate, String strToday,
							  TextView dateText) {
		try {
			SimpleDateFormat formatterFut = new SimpleDateFormat(
					"dd-MM-yyyy", Locale.ENGLISH);
			Calendar c = Calendar.getInstance();
			Date futureDate = formatterFut.parse(strFutureDate);
			if (strToday.equalsIgnoreCase("") || !strToday.contains(" ")) {
				strToday = formatterFut.format(c.getTime());
			}

			Date currentDate = formatterFut.parse(strToday);

			// Only a strictly later date is accepted; the same day as strToday is flagged with the
			// past-date error.
			if (futureDate.after(currentDate)) {
				dateText.setText(strFutureDate);
				dateText.setError(null);
				if (m_lstErrorFields.contains(dateText.getId())) {
					// remove(indexOf(...)) is needed because getId() is an int, so remove(int)
					// would treat the id as a list position rather than as the element to drop.
					m_lstErrorFields.remove(m_lstErrorFields.indexOf(dateText
							.getId()));
				}
			} else {
				dateText.setError(Html.fromHtml("<font  color='black'><big>"
						+ getString(R.string.txt_pastdate) + "</big></font>"));
				if (!m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.add(dateText.getId());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void FutureDate(int year, int month, int day, TextView dateText) {

		try {

			// The month arrives 0-based. Day and month are padded to two digits, so (2024, 2, 5)
			// becomes "05-03-2024".
			int m = month + 1;
			String dayMonth = null;
			if (day < 10) {
				dayMonth = ("0" + day);
			} else {
				dayMonth = "" + day;
			}
			String monthMonth = null;
			if (m < 10) {
				monthMonth = "0" + m;
			} else {
				monthMonth = "" + m;
			}
			dateText.setText(dayMonth + "-" + monthMonth + "-" + year);
			dateText.setError(null);
			if (m_lstErrorFields.contains(dateText.getId())) {
				m_lstErrorFields
						.remove(m_lstErrorFields.indexOf(dateText.getId()));
			}

		} catch (Exception e) {
			e.getMessage();

		}
	}

	public void Accept_FutureDate(int year, int month, int day,
								  TextView dateText) {

		try {
			GregorianCalendar cFuture = new GregorianCalendar(year, month, day);

			Calendar cal = Calendar.getInstance();
			// Both strings use the raw 0-based month, so they compare like with like and reject
			// today's date.
			String strDate = day + "/" + month + "/" + year;
			String odate = cal.get(Calendar.DATE) + "/" + cal.get(Calendar.MONTH) + "/" + cal.get(Calendar.YEAR);
			if (cFuture.before(Calendar.getInstance()) || (strDate.equals(odate))) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_properdate), Toast.LENGTH_LONG)
						.show();

				if (!m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.add(dateText.getId());
				}

			} else {
				// This writes year first (yyyy-MM-dd), unlike the dd-MM-yyyy used by the other
				// date methods.
				dateText.setText(year + "-" + ((month < 10) ? ("0" + month) : month)
						+ "-" + ((day < 10) ? ("0" + day) : day));

				if (m_lstErrorFields.contains(dateText.getId())) {
					m_lstErrorFields.remove(m_lstErrorFields.indexOf(dateText
							.getId()));
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public int calculateAge(int year, int month, int day) {

		// The order matters: the month and day steps borrow from the year and month results
		// computed before them. Only whole years are returned.
		calcualteYear(year);
		calcualteMonth(month + 1);
		calcualteDay(day);

		return getResult();
	}

	public void calcualteYear(int year) {
		m_nResYear = m_nYear - year;
	}

	public void calcualteMonth(int month) {
		if (m_nMonth >= month) {
			m_nResMonth = m_nMonth - month;
		} else {
			m_nResMonth = m_nMonth - month;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear = m_nResYear - 1;
		}
	}

	public void calcualteDay(int day) {
		// Borrowing treats every month as 30 days. For example, reference day 10 and birth day 15
		// give 25 days and one month borrowed.
		if (m_nDay >= day) {
			m_nResDay = m_nDay - day;
		} else {
			m_nResDay = m_nDay - day;
			m_nResDay = m_nResDay + 30;
			// With no months left to borrow, the count wraps to 11 and a year is taken instead.
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear = m_nResYear - 1;
			} else {
				m_nResMonth = m_nResMonth - 1;
			}

		}
	}

	public int getResult() {
		return m_nResYear;
	}

	private void updateDate(TextView dateText) {
		dateText.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
	}

	public void showCheckAlert(String strTitle, String strMsg,
							   String strPositive, String strNegative) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		alertBox.setMessage(strMsg);
		alertBox.setTitle(strTitle);
		alertBox.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The action is chosen by matching the button label against string
						// resources, so callers must pass exactly those strings.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
							if (!m_bOffline) {
								if (NetWorkStatus.getNetWorkStatus()) {
									// m_nFrom 1 or 4 validates the form before upload. Any other
									// value verifies the stored image checksums instead.
									if (m_nFrom == 1 || m_nFrom == 4) {
										if (ValidateInput()) {
											m_bfromSave = false;
											uploadToService();
										}
									} else {
										if (!checkCorrupted()) {
											m_bfromSave = false;
											uploadToService();
										} else {
											showMsgAlert(getString(R.string.toast_filecorrupted));
										}
									}
								} else {
									Toast.makeText(getApplicationContext(),"Network Failure",Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();
							}
						} else if (strPositive.equalsIgnoreCase(getString(R.string.common_save))) {
							saveAsDraft1(false);
						}
					}
				});

		alertBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel))) {
							dialog.cancel();
						}
					}
				});
		alertBox.create();
		alertBox.show();
	}

	public boolean checkCorrupted() {
		Cursor m_cursor = m_dbHandler.getCafDetails(m_strSimNumber);
		Cursor m_cur = m_dbHandler.getImages(m_strSimNumber);
		m_cursor.moveToFirst();
		ChecksumMD5 obj_md5 = new ChecksumMD5();

		// Rows whose path is the literal text "null" are skipped. The first missing file or
		// checksum mismatch ends the scan with true.
		while (m_cursor.isAfterLast() == false) {

			String strImgPath1 = m_cursor.getString(0);
			String chksum = m_cursor.getString(1);
			File file_doc = new File(strImgPath1);
			if (!strImgPath1.equals("null")) {
				if (!file_doc.exists()) {
					m_cursor.close();
					return true;
				}
				String strcorrupt = obj_md5.Filechecksum(file_doc);
				if (!strcorrupt.equalsIgnoreCase(chksum)) {
					m_cursor.close();
					return true;

				}
			}
			m_cursor.moveToNext();
		}
		m_cursor.close();

		// This result set keeps the path in column 1 and the checksum in column 2, one column
		// later than the first set.
		m_cur.moveToFirst();

		while (m_cur.isAfterLast() == false) {
			String strImgPath1 = m_cur.getString(1);
			String chksum = m_cur.getString(2);
			File file_doc = new File(strImgPath1);
			if (!strImgPath1.equals("null")) {
				if (!file_doc.exists()) {
					m_cur.close();
					return true;
				}
				String strcorrupt = obj_md5.Filechecksum(file_doc);
				if (!strcorrupt.equalsIgnoreCase(chksum)) {
					m_cur.close();
					return true;

				}
			}
			m_cur.moveToNext();
		}
		m_cur.close();
		return false;
	}

	public void addImageField(AutoCompleteTextView strAddName,
							  List<String> lstImages, Spinner size) {

		String strName = strAddName.getText().toString();
		String imgSize = size.getSelectedItem().toString();
		// A name that is blank after trimming is rejected with a toast.
		if (!strName.trim().equals("")) {
			boolean bAdd = false;
			Enumeration<String> strEnum = m_htFormImages.keys();
			int nSize = m_htFormImages.size();
			for (int i = 0; i < nSize; i++) {
				String key = strEnum.nextElement();
				// Matching ignores case. Setting i to nSize ends the loop early.
				if (key.equalsIgnoreCase(strName)) {
					bAdd = true;
					i = nSize;
				}
				Log.i("m_htImages names", key);
			}
			if (!bAdd) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(strName, 1);
				editor.commit();
				m_TableRow = new TableRow(getApplicationContext());
				m_TableRow1 = new TableRow(getApplicationContext());
				createImageView(strName, "");
				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);
				m_hshImageSize.put(strName,imgSize);
				if (!lstImages.contains(strName)) {
					// Names are pipe-separated with a trailing "|", and names already in lstImages
					// are not appended.
					m_NewAddImgNames = m_NewAddImgNames + strName + "|";
				}

			} else {

				Toast m_toastname = Toast.makeText(getApplicationContext(),
						strName + " " + getString(R.string.toast_fieldexist),
						Toast.LENGTH_LONG);
				m_toastname.show();
			}
		} else {
			Toast m_toastname = Toast.makeText(getApplicationContext(),
					getString(R.string.toast_fieldempty), Toast.LENGTH_LONG);
			m_toastname.show();
		}

	}

	//Handles enter and back key release
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Enter moves focus to the next view down only when the last focused field is an
		// AutoCompleteTextView. The key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_ENTER && m_viewLov instanceof AutoCompleteTextView) {
			try {
				View vNextFocus = null;
				vNextFocus = m_viewLov.focusSearch(View.FOCUS_DOWN);
				vNextFocus.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// m_nCase 0 offers a plain exit; any other value asks whether to submit or
				// discard. Returning true stops the default Back handling from closing the screen.
				if(m_nCase==0) {
					ExitAlert(getString(R.string.alert_exit));
				}
				else  {
					showAlert("Message", getString(
							R.string.alert_emsg39), getString(R.string.btn_submit), getString(R.string.btn_discard));

				}
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	//Exit Alert Box/Dialog
	public void ExitAlert(String strMsg) {
		final Dialog dialog_tower = new Dialog(this);
		// The dialog is not cancelable, so only the cross icon, OK or Cancel can close it.
		dialog_tower.setCancelable(false);
		dialog_tower.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View deleteDialogView = factory.inflate(R.layout.offline_login, null,
				false);
		dialog_tower.setCanceledOnTouchOutside(false);
		dialog_tower.setContentView(deleteDialogView);
		ImageView cross = (ImageView) dialog_tower.findViewById(R.id.icon);
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_tower.dismiss();

			}
		});
		TextView tv_errtittle = (TextView) dialog_tower
				.findViewById(R.id.error_title);
		tv_errtittle.setText("Exit");
		tv_errtittle.setTypeface(m_TypeaFace_Bold);
		TextView tv_errmsg = (TextView) dialog_tower
				.findViewById(R.id.error_msg);
		tv_errmsg.setText(strMsg);
		tv_errmsg.setTypeface(m_TypeaFace_Light);

		RippleView btn_ok = (RippleView) dialog_tower
				.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Result 1 tells the calling activity the user chose to leave. The transition is
				// set after finish() so the closing animation uses it.
				setResult(1);
				LandLineCustomerForm.this.finish();
				LandLineCustomerForm.this.overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
				dialog_tower.dismiss();
			}
		});
		RippleView btn_cancel = (RippleView) dialog_tower
				.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog_tower.dismiss();
			}
		});
		dialog_tower.show();
	}

	public void showAlert(final String strTitle,final String strMsg,final String strPositive,final String strNegative)
    {
		final Dialog dialog = new Dialog(m_applicationContext);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialoglayout = li.inflate(R.layout.offline_login, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialoglayout);

		TextView textView = (TextView) dialog.findViewById(R.id.error_title);
		textView.setText(strTitle);
		textView.setTypeface(m_TypeaFace_Bold);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		textView = (TextView) dialog.findViewById(R.id.error_msg);
		textView.setText(strMsg);
		textView.setTypeface(m_TypeaFace_Light);
		textView.setTextColor(m_applicationContext.getResources().getColor(R.color.red));


		RippleView rippleView = (RippleView) dialog.findViewById(R.id.btn_ok);
		rippleView.setTypeface(m_TypeaFace_Light);
		rippleView.setText(strPositive);

		rippleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				dialog.dismiss();
				if (strPositive.equalsIgnoreCase(getString(R.string.common_yes)))
				{
					setResult(3);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				else if (strPositive.equalsIgnoreCase(getString(R.string.common_save)))
				{
					EnterNextTab();
					if(saveAsDraft1(true))
					{
						setResult(3);
						finish();
						overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					}
				}
				else if (strPositive.equalsIgnoreCase(getString(R.string.btn_submit)))
				{
						if(ValidateForm())
							Check_Network_And_Session();
				}
				else if(strPositive.equalsIgnoreCase(getString(R.string.common_upload)))
				{

					if(!m_bOffline)
					{
						m_bfromSave = false;
						if (NetWorkStatus.getNetWorkStatus())
						{
							if (m_nFrom == 1 || m_nFrom == 4)
							{
								if(ValidateInput())
								{
									m_bfromSave = false;
									SendActivation();
								}
								upload1();

							}else
							{
								if(!checkCorrupted())
								{
									if(ValidateInput())
										SendActivation();
									upload1();
								}
								else
									showMsgAlert(getString(R.string.toast_filecorrupted));
							}
						}
						else
						{
							showAlert("", getString(R.string.alert_ConnectionError), getString(R.string.common_save), getString(R.string.btn_cancel));

						}
					}
					else
					{
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		RippleView rippleViewCancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		rippleViewCancel.setTypeface(m_TypeaFace_Light);
		rippleViewCancel.setText(strNegative);

		rippleViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (strNegative.equalsIgnoreCase(getString(R.string.common_no)))
				{
					setResult(1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}
				else if (strNegative.equalsIgnoreCase(getString(R.string.btn_discard)))
				{
					setResult(RESULT_CANCELED);
					discardImages();
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				}
				else if(strNegative.equalsIgnoreCase(getString(R.string.common_save)))
				{
					saveAsDraft1(false);

				}
			}
		});
		dialog.show();
	}
	private void SendActivation() {

		String strType_User = TemplateManager.getPropertyField("TypeOfUser",m_strTemplateKey);
		EditText editTxt = (EditText)m_ScrollView.findViewWithTag(strType_User);
		String strValue = editTxt.getText().toString();
        String simList = "";
		String[] strTemp = new String[5];
		if (strValue.equalsIgnoreCase("Foreign") || strValue.equalsIgnoreCase("Local")) {
			strTemp[0] = "13";
			simList = m_strSimNumber.substring(1);

		} else {
			strTemp[0] = "14";
			simList += "<SubnoList>" +
					"<pSubscriber>" +
					"<subno>" + m_strSimNumber.substring(1) + "</subno>" +
					"</pSubscriber>";

			// No further subscriber numbers are collected here
			List<String> lstSubNumbers = null;
			int nCount = 0;
			if (lstSubNumbers != null) {
				nCount = lstSubNumbers.size();
			}

			for (int i = 0; i < nCount; i++) {
				simList +=	"<pSubscriber>" +
								"<subno>" + lstSubNumbers.get(i).substring(1) + "</subno>" +
							"</pSubscriber>";
			}
			simList += "</SubnoList>";
		}

		String url = m_appSettings.getAppSetting("PrimaryUrl") + "/ws/OrderManagementSoapHttpPort";


		strTemp[1] = url;
		strTemp[2] = "SIMREG";
		strTemp[3] = simList;
		strTemp[4] = m_appSettings.getAppSetting("userName");

		setupTask(strTemp);

	}
	public void showOfflineSaveAlert(String title, String message, String Positive, String neagative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(true);

		builder.setPositiveButton(Positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
                saveAsDraft1(false);
                dialog.cancel();

			}
		});
		builder.setNegativeButton(neagative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				discardImages();
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		builder.create();
		builder.show();

	}

	public void showMsgAlert(String strMsg)
	{
		final Dialog dialog = new Dialog(m_applicationContext, R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialoglayout = li.inflate(R.layout.error_alert, null, false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialoglayout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

		TextView textView = (TextView) dialog.findViewById(R.id.error_title);
		textView.setText("");
		textView.setTypeface(m_TypeaFace_Light);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
		imageView.setBackgroundResource(R.drawable.success);

		textView = (TextView) dialog.findViewById(R.id.error_msg);
		textView.setText(strMsg);
		textView.setTypeface(m_TypeaFace_Light);
		textView.setTextColor(m_applicationContext.getResources().getColor(R.color.green));


		RippleView rippleView = (RippleView) dialog.findViewById(R.id.btn_ok);
		rippleView.setTypeface(m_TypeaFace_Light);

		rippleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(m_nFrom == 2 || m_nFrom == 3)
					setResult(1);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		dialog.show();
	}

	public void showFaceDetectionAlert(String strTitle,final String strPositive,final String strNegative)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strTitle);
		builder.setTitle(R.string.txt_Msg);
		builder.setCancelable(false);

		builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(strPositive.equalsIgnoreCase(getString(R.string.common_yes)))
				{
					m_nface = 1;
					delFromGallery();
					dialog.cancel();
				}
			}
		});
		builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(strNegative.equalsIgnoreCase(getString(R.string.common_no)))
				{
					dialog.cancel();
					File file = new File(m_outFile.getAbsolutePath());

					if (file.exists())
						file.delete();

					m_objImageView.setImageResource(R.drawable.new_photo);
					if(!m_lstMandatoryImages.contains(m_strImageField))
						m_lstMandatoryImages.add(m_strImageField);
				}
			}
		});
		builder.create();
		builder.show();
	}

	public void showDeleteAlert(final String strPositive,String strNegative,final View view,final String strViewTag)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.alert_delete));
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.menu_delete));
		builder.setIcon(R.drawable.alert_info);

		builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				ViewGroup viewGroup = (ViewGroup) view.getParent();

				ViewGroup vDirectChild = (ViewGroup) viewGroup.getParent();
				int nIndex = vDirectChild.indexOfChild(viewGroup);
				View treeNode = vDirectChild.getChildAt(nIndex-1);

				if(treeNode instanceof TableRow)
				{
					TableRow tableRow = (TableRow)treeNode;

					treeNode = tableRow.getChildAt(0);

					if(treeNode instanceof TextView)
					{
						String strKey = ((TextView) treeNode).getText().toString();
						strKey=strKey.replace("*","").trim();
						if(strViewTag.equals(strKey))
							vDirectChild.removeView(tableRow);
					}
				}
				vDirectChild.removeView(viewGroup);

				if (m_htImages.containsKey(strViewTag))
				{
					String strOldURI = m_htImages.get(strViewTag);
					File oldFile = new File(strOldURI);

					String strNewURI = strOldURI.replace(".jpeg","_temp.jpeg");
					File newFile = new File(strNewURI);
					try
					{
						if(newFile.exists())
							newFile.delete();
						if(oldFile.exists())
							oldFile.delete();
					}catch(Exception err)
					{
						Log.e("ERROR",err.toString());
						err.printStackTrace();
					}

					strOldURI = newFile.getAbsolutePath().replace("_temp.jpeg", "");

					if(m_strLstNewImages.contains(strOldURI))
						m_strLstNewImages.remove(strOldURI);

					m_htImages.remove(strViewTag);

				}
				if(m_nFrom == 2 || m_nFrom == 3)
					m_dbHandler.deleteImage(m_strSimNumber,strViewTag);

				m_lstMandatoryImages.remove(strViewTag);

				if(m_hmForm.containsKey(strViewTag))
					m_hmForm.remove(strViewTag);

				if(m_htFormImages.containsKey(strViewTag))
					m_htFormImages.remove(strViewTag);
			}
		});
		builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		builder.create();
		builder.show();

	}

	public void DeleteImage(View v, String strTag)
	{
		if (v != null) {
			ViewGroup par;
			View child = v;
			ViewGroup vDirectChild;

			par = (ViewGroup) child.getParent();
			vDirectChild = (ViewGroup) par.getParent();

			int nIndex = vDirectChild.indexOfChild(par);

			View treeNode = vDirectChild.getChildAt(nIndex- 1);

			if(treeNode instanceof TableRow)
			{
				TableRow tableRow = (TableRow)treeNode;

				treeNode = tableRow.getChildAt(0);

				if(treeNode instanceof TextView) {
					String strKey = ((TextView) treeNode).getText().toString().replace("*", "").trim();
					if (strTag.equals(strKey))
						vDirectChild.removeView(tableRow);
				}
			}

			vDirectChild.removeView(par);

			if (m_htImages.containsKey(strTag)) {
				String strOldURI = m_htImages.get(strTag);
				File oldFile = new File(strOldURI);

				String strNewURI = strOldURI.replace(".jpeg", "_temp.jpeg");
				File newFile = new File(strNewURI);
				try {
					if (newFile.exists())
						newFile.delete();

					if (oldFile.exists())
						oldFile.delete();
				} catch (Exception err) {
					Log.e("ERROR", err.toString());
					err.printStackTrace();
				}

				strOldURI = newFile.getAbsolutePath().replace("_temp.jpeg", "");

				if (m_strLstNewImages.contains(strOldURI))
					m_strLstNewImages.remove(strOldURI);

				m_htImages.remove(strTag);
			}
			if (m_nFrom == 2 || m_nFrom == 3)
				m_dbHandler.deleteImage(m_strSimNumber, strTag);

			m_lstMandatoryImages.remove(strTag);

			if(m_hmForm.containsKey(strTag))
				m_hmForm.remove(strTag);

			if(m_htFormImages.containsKey(strTag))
				m_htFormImages.remove(strTag);
		}

	}

	/**
	 * Moves focus to the error field with the smallest view id, so the topmost invalid field gets
	 * the cursor. With an empty list the key stays 0; if nothing is stored under 0, no branch
	 * matches and nothing happens.
	 */
	public void setCursor_ToErrorField() {
		int key;
		try {
			key = 0;
			int ListItem = m_lstErrorFields.size();

			if (ListItem > 0) {
				key = m_lstErrorFields.get(0);
			}

			for (int i = 0; i < ListItem; i++) {
				if (key > m_lstErrorFields.get(i)) {
					key = m_lstErrorFields.get(i);
				}
			}
			View object = (View) m_hmFomIDs.get(key);

			// AutoCompleteTextView extends EditText, which extends TextView, so the most specific
			// type must be tested first or the drop-down would never be shown.
			if (object instanceof AutoCompleteTextView) {
				AutoCompleteTextView autoCompleteTV = (AutoCompleteTextView) object;
				autoCompleteTV.requestFocus();
				autoCompleteTV.showDropDown();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(autoCompleteTV, InputMethodManager.SHOW_IMPLICIT);
			} else if (object instanceof EditText) {
				EditText editText = (EditText) object;
				editText.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

			} else if (object instanceof TextView) {
				TextView textView = (TextView) object;
				textView.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a number from a random prefix of 0 to 9999 (1 to 4 digits, no zero padding) and the
	 * timestamp "smmhhddMMyyyy". The seconds are unpadded, so the timestamp has 13 or 14 digits
	 * and the whole string 14 to 18.
	 */
	public String GenerateRandomNumber(int minLength, int maxLength) {

		// current date
		Calendar cal = Calendar.getInstance();

		// set the dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);

		// format the date to String
		String time = dateFormat.format(cal.getTime());

		Random rand = new Random();
		int numrand = rand.nextInt(10000);
		time = String.valueOf(numrand) + time;
		int numlength = time.length();

		// A short result is padded with exactly the missing number of random digits. Example: 15
		// characters with minLength 20 appends a 5-digit number. A long result is cut from the
		// right, which keeps the random prefix.
		if (numlength < minLength) {
			int availablelenth = minLength - numlength;
			int numrand1 = getRandomNumber(availablelenth);
			time = time + String.valueOf(numrand1);
		} else if (numlength > maxLength) {

			time = time.substring(0, maxLength);
		}

		return time;
	}

	/**
	 * Same as GenerateRandomNumber, except that a result longer than maxLength is cut to minLength
	 * characters.
	 */
	public String GenerateRandomNumber_CAfno(int minLength, int maxLength) {

		// current date
		Calendar cal = Calendar.getInstance();

		// set the dateformat
		SimpleDateFormat dateFormat = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);

		// format the date to String
		String time = dateFormat.format(cal.getTime());

		Random rand = new Random();
		int numrand = rand.nextInt(10000);
		time = String.valueOf(numrand) + time;
		int numlength = time.length();

		if (numlength < minLength) {
			int availablelenth = minLength - numlength;
			int numrand1 = getRandomNumber(availablelenth);
			time = time + String.valueOf(numrand1);
		} else if (numlength > maxLength) {

			time = time.substring(0, minLength);
		}

		return time;
	}

	/**
	 * Returns a random number with exactly digCount digits. For digCount 3, digit becomes 1000 and
	 * draws below 100 are rejected, so the result lies in 100..999. digCount must be 1..9: at 0 no
	 * draw can match, and from 10 up, 10^digCount overflows int, so the loop would never end.
	 */
	private static int getRandomNumber(int digCount) {
		Random rnd = new Random();

		boolean test = true;
		int digit = 10;
		int number = 0;

		for (int i = 1; i < digCount; i++) {
			digit = digit * 10;
		}

		// draw until the number has exactly digCount digits
		while (test) {
			number = rnd.nextInt(digit);
			String s = Integer.toString(number);
			if (s.length() == digCount && !s.startsWith("-")) {
				test = false;
			}
		}
		return number;

	}

	/**
	 * Returns true when no mandatory field is left in error. When errors were recorded,
	 * MandatoryFieldsChecking runs again, and the method returns false only if errors remain,
	 * after showing a dialog.
	 */
	private boolean EnterNextTab() {

		boolean returnval = false;
		View view;

		// The lookup field may still hold focus, so its focus-lost handler is called by hand to
		// run its validation before the error list is read.
		if (m_ValidationMap.containsValue(m_viewLov)) {
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}

		view = this.getCurrentFocus();
		if (view != null) {

			view.clearFocus();
		}

		if (m_lstErrorFields.size() > 0) {
			MandatoryFieldsChecking();

			if (m_lstErrorFields.size() > 0) {
				ReferencNODialog(getString(R.string.txt_Msg), getString(R.string.toast_manditory));
				return returnval;

			}

		}

		return true;

	}

	/**
	 * Recursively resets every input under viewGroup. Image rows whose tags are not fixed fields
	 * are removed together with their title row and their form entries.
	 */
	private void clearForm(ViewGroup viewGroup) {

		m_strSimNumLstValues.clear();
		m_hshImageSize.clear();
		m_hshFieldReqired.clear();

		// Walks children from the end, so removing a row during the walk does not shift the
		// children still to be visited.
		for (int i = viewGroup.getChildCount(); i >= 0; i--) {

			View child = viewGroup.getChildAt(i);

			if (child instanceof EditText) {
				EditText et = (EditText) child;
				et.setText("");
				et.setEnabled(true);

				String strTag = et.getTag().toString();

				String strIsFieldRequired = m_hshFieldReqired.get(strTag);

				if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {

					if (!m_lstErrorFields.contains(child.getId())) {
						m_lstErrorFields.add(child.getId());

					}

					et.setError(null);
				} else if (strIsFieldRequired == null) {
					et.setError(null);
				}
			} else if (child instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) child;
				checkBox.setChecked(false);

			} else if (child instanceof ImageView) {
				ImageView image = (ImageView) child;

				Object object = image.getTag();

				if (object != null) {
					String strTag = object.toString();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

					int mandatoryIMage = prefs.getInt(strTag, 0);

					// An image tag stored as 1 in the default preferences is put back on the
					// mandatory list.
					if (mandatoryIMage == 1) {

						if (!m_lstMandatoryImages.contains(strTag)) {
							m_lstMandatoryImages.add(strTag);
						}
					}

					if (m_strlstImageFields.contains(strTag) || m_lstFPImages.contains(strTag)
							|| strTag.equalsIgnoreCase("Survey Officer Signature")
							|| strTag.equalsIgnoreCase("Citizen Signature")) {
						image.setImageResource(R.drawable.new_photo);

					} else {

						// remove dynamically added image rows together with their title row
						ViewGroup linearLayout = (ViewGroup) child.getParent();
						ViewGroup linearParent = (ViewGroup) linearLayout.getParent();

						// The title row is expected directly above the image's layout. It is
						// removed only if its text, without '*' and spaces, equals the tag.
						int nTableRow = linearParent.indexOfChild(linearLayout) - 1;

						View ttrLayoutChild = linearParent.getChildAt(nTableRow);

						if (ttrLayoutChild instanceof TableRow) {

							TableRow ttRow = (TableRow) ttrLayoutChild;
							View firstCell = ttRow.getChildAt(0);

							if (firstCell instanceof TextView) {
								TextView tv = (TextView) firstCell;
								String strTitle = tv.getText().toString();
								strTitle = strTitle.replace("*", "").trim();
								if (strTag.equals(strTitle))
									linearParent.removeView(ttRow);
							}
						}

						linearParent.removeView(linearLayout);
						m_lstMandatoryImages.remove(strTag);

						if (m_hmForm.containsKey(strTag)) {
							m_hmForm.remove(strTag);
						}
						if (m_htFormImages.containsKey(strTag)) {
							m_htFormImages.remove(strTag);
						}

					}

				}

			}

			// These checks are not else-if on purpose: an AutoCompleteTextView has already matched
			// the EditText branch, and this block adds its own reset.
			if (child instanceof AutoCompleteTextView) {
				AutoCompleteTextView tempLov = (AutoCompleteTextView) child;
				String strTag = tempLov.getTag().toString();
				tempLov.clearListSelection();
				tempLov.setEnabled(true);

				String strIsFieldRequired = m_hshFieldReqired.get(strTag);

				if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {
					if (!m_lstErrorFields.contains(child.getId())) {
						m_lstErrorFields.add(child.getId());

					}
					tempLov.setError(null);
				} else if (strIsFieldRequired == null) {
					tempLov.setError(null);
				}

				// The LGA field gets an empty adapter so that no suggestions from the previous
				// entry remain.
				if (strTag.equalsIgnoreCase(TemplateManager.getPropertyField("LGA", m_strTemplateKey))) {
					List<String> sampleList = new ArrayList<String>();
					ArrayAdapter<String> sampleAdapter = new ArrayAdapter<String>(this.getApplicationContext(),
							R.layout.list_item, sampleList);
					tempLov.setAdapter(sampleAdapter);
				}
			}

			// Every EditText is also a TextView, so this block runs for them too. It acts only
			// when the tag names a date field.
			if (child instanceof TextView) {
				TextView tView = (TextView) child;
				String strName = (String) tView.getTag();

				if (strName != null) {

					Log.i("strName", strName);

					if (m_lstDateFields.contains(strName)) {

						// reset date fields to the current date

						Calendar mCal = Calendar.getInstance();
						int yy = mCal.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0. Day and month are not zero padded, for
						// example "5-3-" followed by the year.
						int mm = mCal.get(Calendar.MONTH) + 1;
						int dd = mCal.get(Calendar.DAY_OF_MONTH);

						tView.setText(Integer.toString(dd) + "-" + Integer.toString(mm) + "-" + Integer.toString(yy));

						m_nDay = dd;
						m_nMonth = mm;
						m_nYear = yy;
						m_viewDatepickeer = m_hshDatePickerViews.get(strName);

						// The "DOB" tag is stored in the required-field map under the template's
						// DATE_OF_BIRTH name.
						if (strName.equalsIgnoreCase("DOB")) {
							strName = TemplateManager.getPropertyField("DATE_OF_BIRTH", m_strTemplateKey);
						}

						String strIsFieldRequired = m_hshFieldReqired.get(strName);

						if (strIsFieldRequired != null && strIsFieldRequired.equalsIgnoreCase("true")) {
							if (!m_lstErrorFields.contains(child.getId())) {
								m_lstErrorFields.add(child.getId());

							}

							tView.setError(null);
						} else if (strIsFieldRequired == null) {
							tView.setError(null);
						}
					}
				}
			}

			// Nested groups are cleared depth first. Empty groups are skipped.
			if (child instanceof ViewGroup) {

				ViewGroup subViewGroup = (ViewGroup) child;
				if (subViewGroup.getChildCount() > 0) {
					this.clearForm(subViewGroup);
				}
			}

		}

	}

	/**
	 * Detaches background drawable callbacks so drawables no longer reference the views, then
	 * empties each group. AdapterView throws on removeAllViews, which the catch absorbs, and the
	 * remaining siblings of that group are then skipped.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			try {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			} catch (Exception e) {
				Log.i("ERROR", e.toString());
			}

		}
	}

	/**
	 * Always writes the same file, QrImagesFolder/QrImage.png, so each call replaces the previous
	 * image. PNG is lossless, so the quality value 85 has no effect.
	 */
	private void saveBitmap(Bitmap bmp) throws IOException {

		File yourRootDir = new NewFileUtils().getRootDir(this);
		String parentPath = yourRootDir.getAbsolutePath();
		String qrImagesFolder = parentPath + "/QRImagesFolder";

		File fileQrImagesFolder = new File(qrImagesFolder);

		if (!fileQrImagesFolder.exists()) {
			fileQrImagesFolder.mkdirs();
		}

		File f = new File(fileQrImagesFolder, "QrImage.png");

		FileOutputStream fOut = new FileOutputStream(f);

		bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
		fOut.flush();
		fOut.close();
	}

	private void OpenPDf(String strKey) {
		File file = m_hshPdfPaths.get(strKey);
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setDataAndType(Uri.fromFile(file), "application/pdf");
		startActivity(target);
	}

	/**
	 * month is 1-based. GetDate(5, 3, y) gives "5/Mar/y". A month outside 1..12 leaves strMonth
	 * null, and the text reads "5/null/y".
	 */
	public String GetDate(int dayOfMonth, int month, int year) {

		String date = null;
		String strMonth = null;
		month = month - 1;
		switch (month) {
			case 0:
				strMonth = "Jan";
				break;
			case 1:
				strMonth = "Feb";
				break;
			case 2:
				strMonth = "Mar";
				break;
			case 3:
				strMonth = "Apr";
				break;
			case 4:
				strMonth = "May";
				break;
			case 5:
				strMonth = "Jun";
				break;
			case 6:
				strMonth = "Jul";
				break;
			case 7:
				strMonth = "Aug";
				break;
			case 8:
				strMonth = "Sep";
				break;
			case 9:
				strMonth = "Oct";
				break;
			case 10:
				strMonth = "Nov";
				break;
			case 11:
				strMonth = "Dec";
				break;
			default:
				break;
		}

		date = dayOfMonth + "/" + strMonth + "/" + year;
		System.out.println(date);
		return date;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		langSwitch();
		super.onResume();
	}

	/**
	 * Scanners released in onStop are reloaded here, but only when a device type has been chosen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		m_bMFS_Restart = true;
		if (!m_strDeviceType.equalsIgnoreCase("")) {
			LoadFingerPrintScanner(m_strDeviceType);
		}
	}

	@Override
	protected void onStop() {
		UnInitScanner();
		if (biometricComponent != null) {
			biometricComponent.UnInitDevice();
		}
		super.onStop();
	}
	/**
	 * Each receiver reference is set to null after unregistering. Every scanner is released in its
	 * own try block, so one failing device does not stop the release of the others.
	 */
	@Override
	protected void onDestroy() {

		if (mfs100 != null) {
			mfs100.Dispose();
		}

		super.onDestroy();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ImagesNames", m_NewAddImgNames);
		editor.commit();

		unbindDrawables(m_ScrollView);

		if (m_ReceverSent != null) {
			unregisterReceiver(m_ReceverSent);
			m_ReceverSent = null;
		}

		if (m_ReceverDeliver != null) {
			unregisterReceiver(m_ReceverDeliver);
			m_ReceverDeliver = null;
		}
		m_hmForm.clear();
		m_htImages.clear();
		m_strLstNewImages.clear();
		m_hshValues.clear();
		m_lstLovstest.clear();
		m_lstErrorFields.clear();
		m_hshImageSize.clear();
		m_ValidationMap.clear();
		m_task = null;
		mAsyncTaskManager = null;

		if (m_BTAdapter != null)
			if (m_BTAdapter.isDiscovering())
				m_BTAdapter.cancelDiscovery();

		if (m_Receiver != null)
			unregisterReceiver(m_Receiver);

		if (m_calOnPrinter != null)
			try {
				m_calOnPrinter.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}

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
			// The device is closed before the library itself.
			if (sgfplib != null) {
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

	/**
	 * Pressing OK ends this screen with RESULT_OK, so any error shown through this method closes
	 * the form.
	 */
	public void errorAlert(String title, String message) {
		Log.i("Tag", "Inside edit Alert");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.alert_error);
		builder.setInverseBackgroundForced(true);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Shows an indeterminate horizontal bar with no number or percent text. It cannot be
	 * cancelled, so the code that opened it must dismiss it.
	 */
	private void Horigontalprogress(Context mActivity, String message) {
		dlgpd = new ProgressDialog(mActivity);
		dlgpd.setMessage(message);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();

	}

	public void printReceipt() {

		try {

			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();

			if (m_BTAdapter != null) {

				if (m_BTAdapter.isEnabled()) {

					Context context = getApplicationContext();

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					m_strMacAddress = pref.getString("MacAddress", "");

					pref.edit();

					String name = pref.getString("MacName", "");

					// Printers named with the "ESD" prefix print through the shared Evolute
					// connection. Any other name goes to the Calon task.
					if (name.startsWith("ESD")) {

						try {

							if (mGP.mBTcomm != null && mGP.mBTcomm.isConnect()) {
									outputStream = BluetoothComm.mosOut;
									inputstream = BluetoothComm.misIn;

									ptr = new Printer(Dashboard.impressLibrary, outputStream, inputstream);

									new Evolute_Print().execute(0);

							} else {
								if (!m_strMacAddress.equalsIgnoreCase("")) {
									// With no open connection, the flag records that a receipt is
									// pending before the socket task connects to the saved
									// address.
									m_bPrint_Receipt = true;
									new connSocketTask().execute(m_strMacAddress);

								} else {
									Toast.makeText(getApplicationContext(),
											"Please select Bluetooth device in Settings screen", Toast.LENGTH_LONG)
											.show();
								}

							}

						} catch (Exception err1) {
							err1.printStackTrace();
						}
					} else { // CALON PRINTER

						new SampleTextTask().execute(m_strMacAddress);

					}

				} else {
					Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 6 identifies this enable-Bluetooth request in the activity
					// result.
					startActivityForResult(enableBluetooth, REQUEST_ENABLE_BT);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void successSound() {

		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.success);
		mediaPlayer.start();
	}
	
	
	public void showAuthSuccessAlert(){
		
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.success_alert);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The dialog cannot be cancelled, so the only way forward is the OK handler and its
		// branching.
		dialog.setCancelable(false);
		TextView btDismiss = (TextView) dialog.findViewById(R.id.text);
		ImageView imag= (ImageView) dialog.findViewById(R.id.image);
		Button btn= (Button) dialog.findViewById(R.id.btn_continue);
		btn.setText(R.string.common_ok);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// If this is not the subscriber declaration, an agent login moves on through
				// changetab(). Otherwise the authentication is marked done and tab 1 is opened. A
				// declaration instead posts an audit record for the transaction.
				if(!m_bSub_Dec)
				{
					if(m_bAgent_Auth)
					{
						changetab();
					}
					else
					{
						m_bAuthentication = true;
						m_TabHost.setCurrentTab(1);
					}
				}
				else
				{
					try{
						
						JSONObject Obj = new JSONObject();
						Obj.put("DEVICE_TYPE", "Morpho");
						Obj.put("DEVICE_SNO", "");
						Obj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
						Obj.put("SOURCE", "M");
						Obj.put("AUDIT_ID", m_strAudit_ID);
						Obj.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);
						Obj.put("LOB_TYPE", "LL");
						String strDate_Time = "";
						Calendar c = Calendar.getInstance(); 
						SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a",Locale.ENGLISH);
						strDate_Time = df.format(c.getTime());
						// RESP_TO_CLIENT is sent as epoch milliseconds, not as formatted text.
						Obj.put("RESP_TO_CLIENT", System.currentTimeMillis());
						String URL_Serv = m_strURL +"/bsnl/EKYCService/auditAadharTransaction";
						// With no bound service, no audit call is made, but the submit button is
						// still enabled again below.
						if(Login.service != null){
						Login.service.runRequest(URL_Serv, Obj.toString(), "Declaration");
						}
					}catch (Exception e) {
					e.printStackTrace();
					}
					// Submit is enabled again whether or not the audit call was made or failed.
					m_RippleDeclSubmit.setEnabled(true);
				}
			}
		});
		
		dialog.show();
		
	}
	
	public void failSound()
	{
		final MediaPlayer mp = MediaPlayer.create(this, R.raw.failure);
		mp.start();
	}	
	
	public void showAuthFailureAlert(){
		
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// This reuses the success layout, swapping in the failure text and image. OK closes this
		// activity with a slide animation.
		dialog.setContentView(R.layout.success_alert);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);
		TextView btDismiss = (TextView) dialog.findViewById(R.id.text);
		btDismiss.setText(R.string.txt_ekyc_failed);
		
		ImageView imag= (ImageView) dialog.findViewById(R.id.image);
		imag.setImageResource(R.drawable.failure);
		Button btn= (Button) dialog.findViewById(R.id.btn_continue);
		btn.setText(R.string.common_ok);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Returns whole years between dateOfBirth and today, for "dd-MM-yyyy" or, if the text holds a
	 * "/", "dd/MM/yyyy". If parsing fails, the result is 0. For example, a birth date of
	 * 15-08-2000 checked on 10-08-2024 gives 2024 - 2000 = 24, less one because the birthday has
	 * not yet come, so 23.
	 */
	public int CalculateAge(String dateOfBirth){
		int age = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        if(dateOfBirth.contains("/"))
			sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        try{
	            Calendar c = Calendar.getInstance();
	            Date convertedDate = sdf.parse(dateOfBirth);
	            Calendar dob = new GregorianCalendar();
	            dob.setTime(convertedDate);
	
	
	            Calendar today = new GregorianCalendar();
	            today.setTime(c.getTime());
	
	            int month1 = today.get(Calendar.MONTH) + 1;
	            int month2 = dob.get(Calendar.MONTH) + 1;
	            int day1 = today.get(Calendar.DAY_OF_MONTH);
	            int day2 = dob.get(Calendar.DAY_OF_MONTH);
	
	            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
	            // One year is taken off while this year's birthday is still ahead, whether by
	            // month or by day within the same month.
	            if (month1 < month2 || (month1 == month2 && day2 > day1)) {
	            	age--;
	            }
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	  
        return age;
		
	}

	private boolean isDeviceConnected() {
		return this.fpSensorDevice.isDeviceConnected();
	}
		
	@Override
	public void updateImageView(final ImageView imageView,
								final Bitmap bitmap, final String message, final boolean isError,
								final int resourceId) {
		// Sensor callbacks may not arrive on the main thread. The view updates are therefore
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (imageView != null)
					imageView.setImageBitmap(bitmap);
				// Only this exact message (case aside) counts as a capture. For any other status
				// text, only the image is updated.
				if (message.equalsIgnoreCase("Finger captured successfully")) {
					try {
						m_alert.showToast("Finger captured successfully");
						data = fpSensorDevice.templateBuffer;
						image = fpSensorDevice.lastImage;
						finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);
						m_RippleAuthenticate.setEnabled(true);
						m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
						// The declaration is sent only when the network is up. The captured
						// template and image are kept either way.
						if(NetWorkStatus.getNetWorkStatus())				
							Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
						else{
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public void differentAddress()
	{
		// Copies each local address field into the matching permanent field and then hides the
		// permanent fields. The list of field tags is separated by hyphens.
		setValue("perm_addr_hno", getValue("loc_addr_hno"));
		setValue("perm_addr_street", getValue("loc_addr_street"));
		setValue("perm_addr_locality", getValue("loc_addr_locality"));
		setValue("perm_addr_city", getValue("loc_addr_city"));
		setValue("perm_addr_state", getValue("loc_addr_state"));
		setValue("perm_addr_pin", getValue("loc_addr_pin"));
		hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
		HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
	}
	
	public void SameAddress()
	{
		showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
	}
	
	public void showDateEntryDialog(final String strName)
	{
		
		// The value is reset to -1 so OK shows "Select date type" until the user picks an option.
		// 0 means the default date and 1 means manual entry.
		nCalCase = -1;
		final Dialog m_KYCDialog1 = new Dialog(LandLineCustomerForm.this,
				R.style.AppBaseTheme);
		m_KYCDialog1.setCancelable(true);
		m_KYCDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptView = layoutInflater.inflate(R.layout.select_kyc,
				null, false);
		m_KYCDialog1.setCanceledOnTouchOutside(true);
		m_KYCDialog1.setContentView(promptView);
		m_KYCDialog1.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.transperant)));

		TextView m_textlable = (TextView) m_KYCDialog1
				.findViewById(R.id.textView3);
		m_textlable.setTypeface(m_TypeaFace_Bold);
		m_textlable.setText("Date");
		final RadioButton rb1, rb2, rb3;
		rb1 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton1);
		rb2 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton2);
		rb3 = (RadioButton) m_KYCDialog1.findViewById(R.id.radioButton3);
		rb1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				// rb3 is never selected here. It is only cleared, so that exactly one option shows
				// as checked.
				rb2.setChecked(false);
				rb3.setChecked(false);

			}
		});
		rb2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});
		TextView m_tvEkyc = (TextView) m_KYCDialog1
				.findViewById(R.id.text_ekyc);
		m_tvEkyc.setText("Default date");
		m_tvEkyc.setTypeface(m_TypeaFace_Light);

		m_tvEkyc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});

		TextView m_tvKYC = (TextView) m_KYCDialog1.findViewById(R.id.text_kyc);
		m_tvKYC.setText("Manual entry");
		m_tvKYC.setTypeface(m_TypeaFace_Light);

		m_tvKYC.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
			}
		});

		RippleView m_rippleCancel = (RippleView) m_KYCDialog1
				.findViewById(R.id.text_cancel);
		m_rippleCancel.setTypeface(m_TypeaFace_Light);
		m_rippleCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();
			}
		});
		RippleView m_rippleOk = (RippleView) m_KYCDialog1
				.findViewById(R.id.text_ok);
		m_rippleOk.setTypeface(m_TypeaFace_Light);
		m_rippleOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();
				if (nCalCase != -1) {
					if (nCalCase == 0) {
						m_Datebox.setText(new StringBuilder()
								.append("01").append("-")
								.append("01").append("-")
								.append("1900"));
						m_Datebox.setError(null);
						if (m_lstErrorFields.contains(m_Datebox.getId())) {
							// The cast to Integer makes this List.remove(Object), which drops the
							// view id itself; an int argument would remove by index instead.
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
						// With m_nCase 0, a POI issue date that is not empty is copied into the
						// poa_issue_date field, and that field's error is cleared as well.
						if(m_nCase == 0)
						{
							if(strName.equalsIgnoreCase("poi_issue_date"))
							{
								String strPOIDate = getValue("poi_issue_date");
								if(!strPOIDate.equalsIgnoreCase("")){
									View txt_poa_date = m_ScrollView
											.findViewWithTag("poa_issue_date");
									
									if (txt_poa_date instanceof TextView) {
										((TextView) txt_poa_date).setText(strPOIDate);		
										((TextView) txt_poa_date).setError(null);
										if (m_lstErrorFields.contains(txt_poa_date.getId())) {
											m_lstErrorFields.remove((Integer) txt_poa_date.getId());
										}
									}
									
								}
							}
						}
					} else {
						// Manual entry goes on to the date picker for the same field name.
						showDatePicker(strName);
					}
				} else {
					m_alert.AppAlert("Error", "Select date type", "1");
				}
			}
		});
		RelativeLayout m_Relative = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_ekyc);
		m_Relative.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nCalCase = 0;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
			}
		});
		RelativeLayout m_RelativeKYC = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_kyc);
		m_RelativeKYC.setVisibility(View.VISIBLE);
		m_RelativeKYC.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nCalCase = 1;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
			}
		});
		RelativeLayout m_Relative_Evisa = (RelativeLayout) m_KYCDialog1
				.findViewById(R.id.ll_evisa);
		m_Relative_Evisa.setVisibility(View.GONE);
		LinearLayout ll_manual = (LinearLayout) m_KYCDialog1
				.findViewById(R.id.linearLayout3);
		ll_manual.setVisibility(View.GONE);
		ImageView m_Closeimg = (ImageView) m_KYCDialog1
				.findViewById(R.id.imageView1);
		m_Closeimg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				m_KYCDialog1.dismiss();

			}
		});
		m_KYCDialog1.show();
		
	}
	
	

 /**
  * Rebuilds a comma list without the entries equal to strRemoveItem, ignoring case. Every kept
  * entry is prefixed with a comma, so "a,b,c" minus "b" gives ",a,c". Input without any comma
  * gives an empty string, whether or not it matches.
  */
 public String RemoveItem(String strItemSelected, String strRemoveItem) {
		String strSelectedItems = "";
		if (strItemSelected.contains(","))
		{  
			String[] strItemList=strItemSelected.split(",");
			for (String item : strItemList) {
				if (!item.equalsIgnoreCase(strRemoveItem))
					strSelectedItems += "," + item;
			}
	}
		return strSelectedItems;
	}



 void showDatePicker(String tag) {

		final Dialog datePickDialog = new Dialog(
				this, R.style.AppBaseTheme);
		datePickDialog.setCancelable(true);

		datePickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater mylayout = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.custom_date_dialog, null,
				false);

		datePickDialog.setCanceledOnTouchOutside(true);
		datePickDialog.setContentView(dialogview);

		datePickDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.transperant)));

		// Current value of the date box, or the default date when none is set
		String strDateOfBirth = m_Datebox.getText().toString().trim();

		// Both placeholder texts mean "no date yet", so the picker opens on the default date
		// m_nDay-m_nMonth-m_nYear instead.
		if (strDateOfBirth.equalsIgnoreCase("DD-MM-YYYY")
				|| strDateOfBirth.equalsIgnoreCase("01-01-1900"))
			strDateOfBirth = Integer.toString(m_nDay) + "-"
					+ Integer.toString(m_nMonth) + "-"
					+ Integer.toString(m_nYear);

		int nYear = 0, nMonth = 0, nDay = 0;

		// Two accepted formats: "dd-mm-yyyy", or "dd/mm/yyyy" where the month may be a name.
		if (strDateOfBirth.contains("-")) {
			String[] dt = strDateOfBirth.split("-");

			nDay = Integer.parseInt(dt[0]);
			nMonth = Integer.parseInt(dt[1]);
			nYear = Integer.parseInt(dt[2]);

		} else if (strDateOfBirth.contains("/")) {
			String[] dt = strDateOfBirth.split("/");

			nDay = Integer.parseInt(dt[0]);
			// A month longer than two characters is looked up in m_monthsList, so "05/Mar/1990"
			// gives month 3 when "Mar" sits at index 2.
			nMonth = dt[1].length() > 2 ? (m_monthsList.indexOf(dt[1]) + 1)
					: Integer.parseInt(dt[1]);
			nYear = Integer.parseInt(dt[2]);
		}

		// Method to populate existing date in Date picker
		nMonth--;
		this.calDay = nDay;
		this.calMonth = nMonth;
		this.calYear = nYear;


		final MyDatePicker datePicker = ((MyDatePicker) datePickDialog
				.findViewById(R.id.datePicker1));

		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		try {

			datePicker.setStartYear(1900);
			datePicker.setEndYear(2500);
			datePicker.init(calYear, calMonth, calDay);

		} catch (Exception ex) {
			CaughtException(ex);
		}

			datePicker
					.setDateChangedListener(new MyDatePicker.DateWatcher() {
						@Override
						public void onDateChanged(Calendar cal) {
							Log.e("",
									cal.get(Calendar.MONTH) + " "
											+ cal.get(Calendar.DAY_OF_MONTH)
											+ " " + cal.get(Calendar.YEAR));
							// calDay, calMonth and calYear always hold the picker's current date,
							// with a zero-based month, until Done converts them.
							calMonth = cal.get(Calendar.MONTH);
							calDay = cal.get(Calendar.DAY_OF_MONTH);
							calYear = cal.get(Calendar.YEAR);


						}
					});

		RippleView mTxtDone = (RippleView) datePickDialog.findViewById(R.id.text_done);



		mTxtDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					Calendar calendar = Calendar.getInstance();
					String strCalendarDate = "";
					String strSelectedDate = String.valueOf(calDay) + "/"
							+ String.valueOf(calMonth) + "/"
							+ String.valueOf(calYear);
					strCalendarDate = calendar.get(Calendar.DAY_OF_MONTH) + "/"
							+ calendar.get(Calendar.MONTH) + "/"
							+ calendar.get(Calendar.YEAR);

					GregorianCalendar mydate = new GregorianCalendar(calYear,
							calMonth, calDay);
					
					Calendar today = Calendar.getInstance();

					String strTagName = (String) m_Datebox.getTag();

					// Remembers the picker for this field's tag, keeping the first one stored.
					if (!m_hshDatePickerViews.containsKey(strTagName))
						m_hshDatePickerViews.put(strTagName, datePicker);

				if (strTagName.equalsIgnoreCase("dob") || strTagName.equalsIgnoreCase("DateOfBirth")) {
					// Moves the cutoff back m_nAge years. A birth date on or before it means the
					// person is at least m_nAge years old.
					today.add(Calendar.YEAR, -m_nAge);
					if (mydate.before(today) || mydate.equals(today)) {

						// Back to a one-based month before formatting, so index 2 on day 5 of 1990
						// is shown as "05-03-1990".
						calMonth += 1;

						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;


						m_Datebox.setError(null);
						m_Datebox.setText(SelectedDate);

						
						// The age is recomputed from the text just set, so the "age" field always
						// matches the shown date of birth.
						String nAge = String
								.valueOf(CalculateAge(m_Datebox.getText()
										.toString()));

						setValue("age", nAge);
					} else {
						removeDialog(1);
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.toast_dateofbirth)
										+ " "
										+ m_nAge
										+ " "
										+ getString(R.string.toast_dobyears),
								Toast.LENGTH_LONG).show();
					}
				}

				else if (strTagName.equalsIgnoreCase("poi_issue_date") || strTagName.equalsIgnoreCase("poa_issue_date") || strTagName.equalsIgnoreCase("cheque_date")) {

					
					// The candidate date is checked against the date of birth and the server time,
					// so the device clock is not used for it.
					if (!SetProperDate(calDay + "-" + (calMonth + 1) + "-"
							+ calYear, getValue("dob"), m_strServerTime)) {
						
						// Only a field still showing the placeholder is marked in error; a date
						// entered earlier keeps its state.
						if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
						{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.add(m_Datebox.getId());
						}
						m_Datebox.setError(Html.fromHtml("<font  color='black'><big>"+getString(R.string.toast_properdate)+"</big></font>"));	
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.toast_properdate),
								Toast.LENGTH_LONG).show();
					} else {
					
					m_Datebox.setError(null);				
					if (m_lstErrorFields.contains(m_Datebox.getId()))
						m_lstErrorFields.remove((Integer) m_Datebox.getId());


					calMonth += 1;

					String SelectedDate = ((calDay < 10) ? "0" + calDay
							: calDay)
							+ "-"
							+ ((calMonth < 10) ? "0" + calMonth : calMonth)
							+ "-" + calYear;

					m_Datebox.setText(SelectedDate);

					// With m_nCase 0, the chosen POI issue date is copied into the POA issue date
					// as well.
					if (m_nCase == 0 && strTagName.equalsIgnoreCase("poi_issue_date")) {

						final String strPOIIssuedDate = getValue("poi_issue_date");

					if (!strPOIIssuedDate.equalsIgnoreCase("")) {
							setValueEnabled("poa_issue_date", strPOIIssuedDate);

						}
					}
					}

				}

				
				else if (strTagName.equalsIgnoreCase("upc_date")) {
						
						if (!SetProperDateforExpiry(calDay + "-"
								+ (calMonth + 1) + "-" + calYear, m_strServerTime)) {	
							String value = m_hshFieldReqired.get(strTagName);							
							// The empty field is flagged only when the tag is marked required.
							if(value!=null && value.equalsIgnoreCase("true") && m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
								m_lstErrorFields.add(m_Datebox.getId());
								
							}
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.toast_properdate),
									Toast.LENGTH_LONG).show();
						} else {
						
						m_Datebox.setError(null);							


						calMonth += 1;
						
						String	SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate);
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
				}
				else if (strTagName.equalsIgnoreCase("visa_validity")) {

					// Only m_nCase 2 checks the visa expiry here. Other cases pass the formatted
					// date to setFutureDate, which validates and sets it.
					if (m_nCase == 2) {
						if (!SetProperDateforVisaExpiry(calDay + "-"
								+ (calMonth + 1) + "-" + calYear, m_strServerTime)) {
							
							String value = m_hshFieldReqired.get(strTagName);
							
							if(value!=null && value.equalsIgnoreCase("true") && m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{	if (!m_lstErrorFields.contains(m_Datebox.getId()))
								m_lstErrorFields.add(m_Datebox.getId());
								
							}
							
							Toast.makeText(
									getApplicationContext(),
									"Visa expiry must be within 30 days",
									Toast.LENGTH_LONG).show();
						} else {
						
						m_Datebox.setError(null);							


						calMonth += 1;
						
						String	SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate); 
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
						}
						
					} 
					else {
						calMonth += 1;
						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						setFutureDate(SelectedDate, m_strServerTime, m_Datebox);

					}
				}
				
					else {

						calMonth += 1;

						String SelectedDate = ((calDay < 10) ? "0" + calDay
								: calDay)
								+ "-"
								+ ((calMonth < 10) ? "0" + calMonth : calMonth)
								+ "-" + calYear;

						m_Datebox.setText(SelectedDate);

						m_Datebox.setError(null);				
						if (m_lstErrorFields.contains(m_Datebox.getId()))
							m_lstErrorFields.remove((Integer) m_Datebox.getId());
					}
				}
					catch (Exception ex) {
				// Any exception is dropped; the dialog below is still dismissed, because the
				// dismiss sits outside the try.
				ex.getMessage();
			}
				datePickDialog.dismiss();
			}
		});

		RippleView mTxtClose = (RippleView) datePickDialog
				.findViewById(R.id.text_cancel);

		mTxtClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				datePickDialog.dismiss();
			}
		});

		datePickDialog.show();

	}
	
	

	public void AppAlert(String title, String message) {
		final Dialog alert = new Dialog(LandLineCustomerForm.this,
				R.style.LightThemeSelector);
		alert.setCancelable(true);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This overrides the setCancelable(true) above, so only OK closes the alert.
		alert.setCancelable(false);

		LayoutInflater mylayout = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.alerts, null, false);

		alert.setCanceledOnTouchOutside(false);
		alert.setContentView(dialogview);

		alert.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.transperant)));

		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setCornerRadius(10.0f);
		LinearLayout ll_AlertMain = (LinearLayout) alert
				.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) alert
				.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(title);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);
		ImageView img_alertIcon = (ImageView) alert
				.findViewById(R.id.img_alertIcon);
		img_alertIcon.setBackgroundResource(R.drawable.info_ic);

		gdDefault.setColor(Color.parseColor("#3034ed"));
		ll_AlertMain.setBackgroundDrawable(gdDefault);

		TextView tv_alertMessage = (TextView) alert
				.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(message);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));
		RippleView mTxtOK = (RippleView) alert.findViewById(R.id.text_ok);
		mTxtOK.setTypeface(m_TypeaFace_Light);
		mTxtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();

				// OK ends every activity in this task and opens Login, so the user cannot come
				// back to the form.
				finishAffinity();
				System.gc();
				Intent intent = new Intent(LandLineCustomerForm.this,
						Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

			}
		});
		alert.show();

	}
	
	public void AppAlert_Validation(String title, String message) {
		final Dialog alert = new Dialog(LandLineCustomerForm.this,
				R.style.LightThemeSelector);
		alert.setCancelable(true);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alert.setCancelable(false);

		LayoutInflater mylayout = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View dialogview = mylayout.inflate(R.layout.alerts, null, false);

		alert.setCanceledOnTouchOutside(false);
		alert.setContentView(dialogview);

		alert.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.transperant)));

		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setCornerRadius(10.0f);
		LinearLayout ll_AlertMain = (LinearLayout) alert
				.findViewById(R.id.ll_alertMain);
		TextView tv_alertTitle = (TextView) alert
				.findViewById(R.id.tv_alertTitle);
		tv_alertTitle.setText(title);
		tv_alertTitle.setTypeface(m_TypeaFace_Bold);
		ImageView img_alertIcon = (ImageView) alert
				.findViewById(R.id.img_alertIcon);
		img_alertIcon.setBackgroundResource(R.drawable.info_ic);

		gdDefault.setColor(Color.parseColor("#3034ed"));
		ll_AlertMain.setBackgroundDrawable(gdDefault);

		TextView tv_alertMessage = (TextView) alert
				.findViewById(R.id.tv_alertMessage);
		tv_alertMessage.setText(message);
		tv_alertMessage.setTypeface(m_TypeaFace_Light);
		tv_alertMessage.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.white));
		RippleView mTxtOK = (RippleView) alert.findViewById(R.id.text_ok);
		mTxtOK.setTypeface(m_TypeaFace_Light);
		mTxtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// OK clears the field tagged "pan_gir_uid" when it exists and leaves the user on
				// the form.
				View vw = m_ScrollView.findViewWithTag("pan_gir_uid");
				if(vw!=null)
				((EditText)vw).setText("");			
	
			}
		});
		alert.show();

	}

    public void Aadhar_upload_error_Alert(String strAlert, String strMessage) {
        final Dialog dialog = new Dialog(LandLineCustomerForm.this, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later call wins, so the dialog cannot be dismissed with the back key.
        dialog.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) LandLineCustomerForm.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.alerts, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(promptView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        LinearLayout ll_Alert = (LinearLayout) dialog.findViewById(R.id.ll_alertMain);
        TextView tv_Alert = (TextView) dialog.findViewById(R.id.tv_alertTitle);
        tv_Alert.setText(strAlert);
        tv_Alert.setTypeface(m_TypeaFace_Bold);
        ImageView img_Alert = (ImageView) dialog.findViewById(R.id.img_alertIcon);
        img_Alert.setBackgroundResource(R.drawable.info_ic);
        gd.setColor(Color.parseColor("#3034ed"));
        ll_Alert.setBackgroundDrawable(gd);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        tv.setText(strMessage);
        tv.setTypeface(m_TypeaFace_Light);
        tv.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        RippleView tv_Ok = (RippleView) dialog.findViewById(R.id.text_ok);
        tv_Ok.setTypeface(m_TypeaFace_Light);
        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 is set before finishing so the calling activity receives it.
                setResult(1);
                LandLineCustomerForm.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    private void Bsnl_portal_payment() {
            try {
                JSONObject jsnobj = new JSONObject();
                jsnobj.put("CUST_USAGE_TYPE", getValue("cust_usage_code"));
                jsnobj.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
                jsnobj.put("CUST_TITLE", getValue("cust_title"));
                jsnobj.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
                jsnobj.put("FIRST_NAME", getValue("first_name"));
                jsnobj.put("CUST_MOBILE_NO",getValue("cust_mobile_no"));
                jsnobj.put("GENDER",getValue("gender"));
                jsnobj.put("F_H_NAME", getValue("f_h_name"));
                jsnobj.put("LAST_NAME", getValue("cust_last_name"));
                jsnobj.put("EMAIL", getValue("email"));
                jsnobj.put("AMOUNT",getValue("payment_amt"));
                jsnobj.put("SSA_CODE",m_appSettings.getAppSetting("FMSSSACode"));
                jsnobj.put("USER_ID",m_appSettings.getAppSetting("UserId"));
                jsnobj.put("JOB_SOURCE","M");
                jsnobj.put("PAYMENT_TYPE",getValue("payment_type"));
                // JSONObject.put replaces the earlier value, so PAYMENT_TYPE is always sent as
                // "Online".
                jsnobj.put("PAYMENT_TYPE","Online");
                jsnobj.put("SERVICE_NAME",m_str_servicetype);
                // The payment request is logged with its URL before the task is started.
                String[] m_szURL = {"46", m_strURL+"/bsnl/PaymentGateway/initiatePayment", jsnobj.toString()};
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "Bsnl_portal_payment", "URL : " + m_szURL[1]);
                setupTask(m_szURL);

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
    public void startPayment(String strEmailId,String m_strMobileNo,double amount) {
        try {
            // The org.json parser accepts unquoted keys and single-quoted values in this literal.
            JSONObject options = new JSONObject("{" +
                    "description: ''," +
                    "image: ''," +
                    "currency: 'INR'" +
                    "}");

            // The amount goes from rupees to paise as a double, for example 250.5 becomes 25050.0.
            options.put("amount", (amount * 100));
            options.put("name", "BSNL");

            JSONObject preFill = new JSONObject();
            preFill.put("email", strEmailId);
            preFill.put("contact", m_strMobileNo);
            options.put("prefill", preFill);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void onPaymentSuccess(String s) {
        try {
            m_alert.AppAlert("Message","Payment successfull","3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }
    public void onPaymentError(int i, String s) {
        try {
            m_alert.AppAlert("Message","Payment failed","3");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    public void showConnectionsDialog(final int nConnections) {
        final int iConnections = nConnections;
        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.connections, null, false);

        // A freshly inflated layout is set on each call, so rows from an earlier showing do not
        // pile up.
        m_Connectionsw_dialog.setCanceledOnTouchOutside(false);
        m_Connectionsw_dialog.setContentView(promptsView);
        m_Connectionsw_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

        TextView tv_txt = (TextView) m_Connectionsw_dialog.findViewById(R.id.connections_title);
        tv_txt.setTypeface(m_TypeaFace_Bold);

        ImageView img_Profile = (ImageView) m_Connectionsw_dialog.findViewById(R.id.icon);
        img_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.dismiss();
            }
        });

        final LinearLayout ll_Connections = (LinearLayout) m_Connectionsw_dialog.findViewById(R.id.list_connections);

        for (int i = 0; i < nConnections; i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptView = inflater.inflate(R.layout.connections_row, null, true);
            // Rows are tagged with a boxed Integer, which is what findViewWithTag(i) in the OK
            // handler looks up.
            promptView.setTag(i);
            final EditText edit_oper = (EditText) promptView.findViewById(R.id.edit_operator);
            edit_oper.setTypeface(m_TypeaFace_Light);
            edit_oper.setTag(i + "_operator");

            final EditText edit_number = (EditText) promptView.findViewById(R.id.edit_number);
            edit_number.setTypeface(m_TypeaFace_Light);
            edit_number.setTag(i + "_number");
            try {
                if (m_LstConnections != null) {
                    if (m_LstConnections.size() > 0) {
                        // Throws IndexOutOfBoundsException when fewer connections are saved than
                        // rows are drawn. It is caught so those extra rows stay blank.
                        m_hshConnection = m_LstConnections.get(i);
                        if ((m_hshConnection != null) && (m_hshConnection.size() > 0)) {
                            String strOperator = m_hshConnection.get("Operator");
                            String strNumber = m_hshConnection.get("Number");
                            edit_oper.setText(strOperator);
                            edit_number.setText(strNumber);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            ll_Connections.addView(promptView);
        }
        RippleView tv_ok = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_ok);
        tv_ok.setTypeface(m_TypeaFace_Light);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Number fields must add up to the requested connection count. With
                // nConnections 3, rows "2" and "1" give 3 and the dialog closes.
                int iTotalCountofConnections = 0;
                // The list is rebuilt from the visible rows on every press, even when the count
                // check below fails.
                m_LstConnections.clear();
                for (int i = 0; i < iConnections; i++) {
                    View vRow = ll_Connections.findViewWithTag(i);
                    if (vRow != null) {
                        EditText edit_Operator = (EditText) vRow.findViewById(R.id.edit_operator);
                        EditText edit_Number = (EditText) vRow.findViewById(R.id.edit_number);

                        if ((edit_Operator != null) && (edit_Number != null)) {
                            String strOperator = edit_Operator.getText().toString();
                            String strNumber = edit_Number.getText().toString();

                            // A row is kept only when both fields are filled. A non-numeric Number
                            // makes Integer.parseInt throw NumberFormatException out of this
                            // handler.
                            if ((!strOperator.equalsIgnoreCase("")) && (!strNumber.equalsIgnoreCase(""))) {
                                m_hshConnection = new HashMap<>();
                                m_hshConnection.put("Operator", edit_Operator.getText().toString());
                                m_hshConnection.put("Number", edit_Number.getText().toString());
                                m_LstConnections.add(m_hshConnection);

                                if (!strNumber.equalsIgnoreCase("")) {
                                    iTotalCountofConnections = iTotalCountofConnections + Integer.parseInt(strNumber);
                                }
                            }
                        }
                    }
                }
                // When nConnections is 0, the sum 0 fails both tests, so the mismatch toast is
                // shown.
                if (iTotalCountofConnections == iConnections && iTotalCountofConnections != 0) {
                    m_Connectionsw_dialog.dismiss();
                } else if (iTotalCountofConnections < iConnections) {

                    m_alert.showToast("Enter operator name");
                } else {
                    m_alert.showToast("No of connections count did  not match");
                }
            }
        });
        RippleView tv_cancel = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_cancel);
        tv_cancel.setTypeface(m_TypeaFace_Light);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Connectionsw_dialog.dismiss();
            }
        });
        RippleView tv_skip = (RippleView) m_Connectionsw_dialog.findViewById(R.id.btn_skip);
        tv_skip.setTypeface(m_TypeaFace_Light);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip discards any entered connections and records the skip. Cancel leaves the
                // list untouched.
                m_LstConnections.clear();
                m_bconnecitonSkip = true;
                m_Connectionsw_dialog.dismiss();
            }
        });
        if (m_Connectionsw_dialog != null && !m_Connectionsw_dialog.isShowing()) {
            m_Connectionsw_dialog.show();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * Logs the stack trace to the audit log only. The exception is not rethrown.
     */
    public void CaughtException(Exception e) {

        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Exception", "Reason : " + sw);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":CustomerForm - ", ":Exception", "Reason : " + sw);

        // The stack trace is written to the audit log first, because the process ends here.
        System.exit(0);
    }

    @Override
    public void SGFingerPresentCallback() {
        // fingerDetectedHandler must be assigned before the reader reports a finger, or this
        // throws NullPointerException.
        fingerDetectedHandler.sendMessage(new Message());
    }

    public void CaptureFingerPrint() {

        if (EKYCmRegisterImage != null)
            EKYCmRegisterImage = null;

        // One byte per pixel, so the buffer is exactly width times height.
        EKYCmRegisterImage = new byte[mImageWidth * mImageHeight];

        sgfplib.SetLedOn(true);

        long result = sgfplib.GetImageEx(EKYCmRegisterImage, 20000, 50);
        sgfplib.SetLedOn(false);
        if (result == 0) {
            Bitmap bmp = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
            bmp.setHasAlpha(false);

            int totalPixels = mImageWidth * mImageHeight;
            int[] colors = new int[totalPixels];
            for (int pixels = 0; pixels < totalPixels; pixels++) {
                // Each grey byte is widened straight into an ARGB int and sign-extended. 0xC8
                // becomes 0xFFFFFFC8 (alpha, red and green 255, blue 200), while bytes below 0x80
                // leave alpha, red and green at zero.
                colors[pixels] = EKYCmRegisterImage[pixels];
            }

            bmp.setPixels(colors, 0, mImageWidth, 0, 0, mImageWidth, mImageHeight);

            finalBitmap = toGrayscale(bmp);

            sgfplib.SetTemplateFormat((short) 768);

            SGFingerInfo fpInfo = new SGFingerInfo();
            // The buffer is zeroed before CreateTemplate, and only the first iSize[0] bytes
            // reported by GetTemplateSize are encoded. EKYCmRegisterTemplate must already be
            // allocated.
            for (int i = 0; i < EKYCmRegisterTemplate.length; i++) {
                EKYCmRegisterTemplate[i] = 0;
            }
            sgfplib.CreateTemplate(fpInfo, EKYCmRegisterImage, EKYCmRegisterTemplate);
            int[] iSize = new int[1];
            sgfplib.GetTemplateSize(EKYCmRegisterTemplate, iSize);
            m_strBASE64Temp = Base64.encodeToString(EKYCmRegisterTemplate, 0, iSize[0], Base64.NO_WRAP);

            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
            // The declaration is submitted only when the network is up. The captured image still
            // replaces the one shown either way.
            if(NetWorkStatus.getNetWorkStatus()) {
                String adharString = m_tv_DeclAdharValue.getText().toString();
                Sub_Declaration(adharString);
            }else{
                m_alert.showToast("Network Failure, Check Internet Connection");
            }

        } else {
            // On failure only the numeric result code is shown.
            Toast.makeText(this, "" + result, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Averages the three channels and drops alpha, because Color.rgb makes every pixel opaque. For
     * example (90, 120, 150) becomes grey 120.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int i, j;

        int color = 0, r, g, b;
        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                color = bmpOriginal.getPixel(j, i);
                r = (color >> 16) & 0xFF;
                b = color & 0xFF;
                g = (color >> 8) & 0xFF;
                color = (r + b + g) / 3;
                color = Color.rgb(color, color, color);
                bmpGrayscale.setPixel(j, i, color);
            }
        }
        return bmpGrayscale;

    }

    private void StartCapture() {
        try {
            if (FM220_Connect_Status == 0) {
                // The handler runs on the main looper, so the UI work triggered by these messages
                // stays on the UI thread. rtn, TimeOut_Counter and the template fields are written
                // from the worker thread.
                m_eventHandler = new LandLineCustomerForm.EventHandler(Looper.getMainLooper());
                new Thread() {
                    public void run() {
                        super.run();
                        TimeOut_Counter = 0;
                        System.gc();
                        Message message = new Message();
                        message.what = 5;
                        m_eventHandler.sendMessage(message);
                        // The template is taken only after three successive good captures.
                        int iGoodCaptures = 0;
                        while (true) {
                            rtn = tstlib.FP_Capture();
                            if (rtn == 0 && iGoodCaptures >= 2) {
                                break;
                            }
                            Message message1 = new Message();
                            message1.what = 3;
                            m_eventHandler.sendMessage(message1);

                            // The counter is checked before it is incremented, so at most 32
                            // FP_Capture calls run before giving up.
                            if (TimeOut_Counter > 30) {
                                break;
                            }
                            TimeOut_Counter++;

                            // A return of -2 or a changed connect status ends the loop at once,
                            // with no further capture attempts.
                            if (rtn == -2 || FM220_Connect_Status != 0) {
                                break;
                            }

                            // The raw capture code goes out as message.what, so the handler sees
                            // these values as well as 1, 2, 3 and 5.
                            Message message2 = new Message();
                            message2.what = rtn;
                            m_eventHandler.sendMessage(message2);
                            // Spins in 1 ms sleeps until FM220_SnapIsBusy leaves 1. Nothing in
                            // this loop changes it, so capture stays blocked until other code
                            // does.
                            while (FM220_SnapIsBusy == 1) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                }
                            }
                            if (rtn == 0) {
                                iGoodCaptures++;
                            } else {
                                iGoodCaptures = 0;
                            }
                        }

                        // Only the last rtn is checked, so a timeout break right after a good
                        // capture still builds a template.
                        if (rtn == 0) {
                            rtn = tstlib.FP_GetTemplate(minu_code);
                            int k, m;
                            // Bytes 10 and 11 of the template hold its length, high byte first:
                            // 0x01 and 0xF4 (-12 as a byte, so m = 244) give 256 + 244 = 500 bytes
                            // copied. That length must not exceed minu_code.length.
                            k = minu_code[10];
                            m = minu_code[11];
                            if (m < 0)
                                m += 256;
                            if (k < 0)
                                m += 256;
                            k *= 256;
                            k += m;
                            byte[] createTemplate = new byte[k];
                            for (int l = 0; l < k; l++)
                                createTemplate[l] = minu_code[l];
                            m_strBASE64Temp = Base64.encodeToString(createTemplate, Base64.DEFAULT);
                            data = createTemplate;
                            tstlib.FP_GetNFIQ();
                            message = new Message();
                            message.what = 1;
                            m_eventHandler.sendMessage(message);
                            message = new Message();
                            message.what = 3;
                            m_eventHandler.sendMessage(message);
                        } else {
                            message = new Message();
                            message.what = 2;
                            m_eventHandler.sendMessage(message);
                        }
                        System.gc();
                    }
                }.start();
            } else {
                tstlib.FP_DisconnectCaptureDriver();
                FM220_Connect_Status = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean Branch_Name_Validation()
    {
        boolean result=true;
        if(getValue("payment_type").equalsIgnoreCase("Cheque"))
        {
            String branch_name = getValue("branch_name");
            branch_name = branch_name.trim();
            // For cheque payments, a branch name made only of digits is rejected and the field is
            // cleared. An empty name also matches. Other payment types always pass.
            if(branch_name.matches("^[0-9]*$"))
            {
                result = false;
                setValueEmpty ("branch_name","");
            }
        }
        return result;
    }

    public boolean Mobile_No_AND_ALt_Cont_No_Validation()
    {
        String mobile_no = getValue("cust_mobile_no");
        String alt_cnt = getValue("alt_mobile_no");
        // Returns true when the two numbers are equal, ignoring case.
        return mobile_no.equalsIgnoreCase(alt_cnt) ? true : false;
    }
    public boolean Local_Reference_ContactNo_Validation()
    {
        String loc_ref_no = getValue("loc_ref_contact");
        String gsm_number = getValue("gsm_number");
        String alt_cnt_no = getValue("alt_cont_no");
        // True when the local reference number equals either the GSM number or the alternate
        // contact.
        return loc_ref_no.equalsIgnoreCase(gsm_number)||loc_ref_no.equalsIgnoreCase(alt_cnt_no) ? true : false;
    }

    public boolean CAF_No_Validation(String strCAF_No)
    {
        strCAF_No = strCAF_No.trim();
        // Exactly two letters then eight digits after trimming, for example "AB12345678".
        return strCAF_No.matches("^[a-zA-Z]{2}[0-9]{8}$") ? true : false;
    }
    public boolean PAN_UIS_Validation(String strPAN_UID)
    {
        strPAN_UID = strPAN_UID.trim();
        // The whole trimmed value must be letters and digits containing at least one of each.
        // "A1B2" passes, while "ABC" and "123" fail.
        return strPAN_UID.matches("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*") ? true : false;
    }
    public void POA_POI_checking()
    {
        CheckBox checkBox = (CheckBox) m_ScrollView.findViewWithTag("labelcheck_poi_same");
        // When the box is unchecked, the POA fields are left as they are.
        if(checkBox.isChecked())
        {
            setValue("poa_type",getValue("poi_type"));
            setValue("poa_number",getValue("poi_number"));
            setValue("poa_issue_place",getValue("poi_issue_place"));
            setValue("poa_issuing_auth",getValue("poi_issuing_auth"));
            setValue("poa_issue_date",getValue("poi_issue_date"));
        }

    }
    public static void ProgressDialog(Context context, String msg) {
        // The static field keeps only the latest dialog. An earlier one still showing can no
        // longer be reached through it.
        prgDialog = new ProgressDialog(context);
        prgDialog.setMessage(msg);
        prgDialog.setIndeterminate(true);
        prgDialog.setCancelable(false);
        prgDialog.show();
    }

    public void dlgExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Impressive Demo Application");
        builder.setMessage("Do you want to exit from Impressive Demo application");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    // Yes only drops the shared Bluetooth streams. The activity is not finished
                    // here.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            BluetoothComm.mosOut = null;
                            BluetoothComm.misIn = null;
                        }catch (NullPointerException e)
                        {

                        }
                        finally {
                            System.gc();
                        }
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**********************************************************************************************************
     *   To get the discount plans for the selected plan
     **********************************************************************************************************/
    public void Get_discount_Plans() {
        try {
            JSONObject oboutJsonObject = new JSONObject();
            oboutJsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            oboutJsonObject.put("CAF_TYPE", getValue("remarks"));
            oboutJsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            oboutJsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            oboutJsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            oboutJsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            oboutJsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            oboutJsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            oboutJsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            oboutJsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            oboutJsonObject.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            oboutJsonObject.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            oboutJsonObject.put("SSCODE", m_appSettings.getAppSetting("UserCode"));
            oboutJsonObject.put("SOURCE", "M");
            String strSimPlan = getValue("plan_code");
            oboutJsonObject.put("Sim_plan", strSimPlan);
            // PLAN_CODE is sent only when the selected plan code exists in m_hshPlanCharges.
            // Otherwise the request goes out with Sim_plan alone.
            HashMap<String, String> hShplan = m_hshPlanCharges.get(strSimPlan);
            if (hShplan != null) {
                oboutJsonObject.put("PLAN_CODE", hShplan.get("PLAN_CODE"));
            }

            // The array holds the request id, the endpoint and the JSON body, the same layout
            // Get_Dedupe_Data passes to setupTask.
            String urls[] = {"35", m_strURL + "/bsnl/OnboardIntegrationService/getDiscountDetails", oboutJsonObject.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Discount Plans", "GetPendingCAFS", "URL : " + urls[1]);
            setupTask(urls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Show_Discount_Summary(List<String> arlData) {
        // The flag is reset on every open. Only the summary button sets it back to true, so every
        // other way of closing leaves both discount checkboxes unchecked.
        m_bDiscount_Applied = false;
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.discount_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setTypeface(m_TypeaFace_Bold);
        TextView tv_subtitle = (TextView) dialog.findViewById(R.id.textView1);
        tv_subtitle.setTypeface(m_TypeaFace_Light);
        TextView tv_activation_charge = (TextView) dialog.findViewById(R.id.textView2);
        tv_activation_charge.setTypeface(m_TypeaFace_Bold);
        TextView tv_actvt_title = (TextView) dialog.findViewById(R.id.tv_active_charge);
        TextView tv_actvt_value = (TextView) dialog.findViewById(R.id.tv_active_charge_value);
        tv_actvt_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_amount_title = (TextView) dialog.findViewById(R.id.tv_amount);
        TextView tv_amount_value = (TextView) dialog.findViewById(R.id.tv_amount_value);
        tv_amount_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_simcost_value = (TextView) dialog.findViewById(R.id.tv_simcost_value);
        tv_simcost_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_plancost_value = (TextView) dialog.findViewById(R.id.tv_plancost_value);
        tv_plancost_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_deposit_value = (TextView) dialog.findViewById(R.id.tv_deposit_value);
        tv_deposit_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_discount_title = (TextView) dialog.findViewById(R.id.tv_discount);
        TextView tv_dicount_value = (TextView) dialog.findViewById(R.id.tv_discount_value);
        tv_dicount_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_net_amount_title = (TextView) dialog.findViewById(R.id.tv_net_amount);
        tv_net_amount_title.setTypeface(m_TypeaFace_Bold);
        final TextView tv_net_amount_value = (TextView) dialog.findViewById(R.id.tv_net_amount_value);
        tv_net_amount_value.setTypeface(m_TypeaFace_Bold);
        LinearLayout ll_vnty_amt = (LinearLayout) dialog.findViewById(R.id.ll_vanityAmount);
        ll_vnty_amt.setVisibility(View.GONE);
        LinearLayout ll_actvtn_Chrgs = (LinearLayout) dialog.findViewById(R.id.ll_activation_charges);
        ll_actvtn_Chrgs.setVisibility(View.GONE);
        LinearLayout ll_deposit = (LinearLayout) dialog.findViewById(R.id.ll_deposit);
        ll_deposit.setVisibility(View.GONE);
        LinearLayout ll_discount = (LinearLayout) dialog.findViewById(R.id.ll_discount);
        ll_discount.setVisibility(View.GONE);
        final TextView tv_selected_plan = (TextView) dialog.findViewById(R.id.tv_selected_plan);
        tv_selected_plan.setVisibility(View.GONE);
        tv_selected_plan.setTypeface(m_TypeaFace_Bold);


        // vanity amount stays hidden for these CAF types and for MNP, transfer and SIM replacement flows
        String cAfType;
        cAfType = getValue("remarks");
        if (cAfType.equalsIgnoreCase("CAF ENTRY Mobile") || cAfType.equalsIgnoreCase("Vendor CAF") || cAfType.equalsIgnoreCase("Dealer CAF") || cAfType.equalsIgnoreCase("CDMA") || m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("SIM REPLACEMENT"))
        {

        }
        else
        {
            ll_vnty_amt.setVisibility(View.VISIBLE);
        }

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_bDiscount_Applied = false;
                dialog.dismiss();
            }
        });
        if (m_strType.equalsIgnoreCase("POSTPAID")) {

            // When the box is checked, activation and plan charges count as zero. If no view
            // carries this tag, both fields keep whatever values they held before this call.
            CheckBox cb = (CheckBox) m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");

            if (cb != null) {
                if (cb.isChecked() == false) {


                    String tariff_plan;
                    tariff_plan = getValue("tariff_plan");
                     // Both tariff maps are keyed by the tariff_plan value. A plan missing from
                     // them yields null, which then fails the parse of the total.
                     m_Activation_charges = m_hshTariff_Act_Charges.get(tariff_plan);
                     m_nPlanAmount = m_hshTariff_Plan_Charges.get(tariff_plan);

                } else {
                    m_Activation_charges = "0";
                    m_nPlanAmount = "0";
                }
            }
            // for adding deposit
            String strDeposit = getValue("deposit");
            // "NO" zeroes the deposit and "YES" parses deposit_amt as an int. A blank deposit, a
            // blank amount or any other value leaves m_depost_Amount as it was from the previous
            // call.
            if (!strDeposit.equalsIgnoreCase("")) {
                if (strDeposit.equalsIgnoreCase("NO")) {
                    m_depost_Amount = 0;
                } else if (strDeposit.equalsIgnoreCase("YES")) {
                    String strDepositAmount = getValue("deposit_amt");
                    if (!strDepositAmount.equalsIgnoreCase(""))
                        m_depost_Amount = Integer.parseInt(strDepositAmount);
                }
            }


            ll_actvtn_Chrgs.setVisibility(View.VISIBLE);
            ll_deposit.setVisibility(View.VISIBLE);
            // Postpaid total adds SIM, plan, the amount, activation charges and deposit. For
            // example 100 + 200 + 50 + 25 + 500 gives 875.0, shown with the trailing ".0" because
            // it is a Double. Every string here must hold numeric text, because Double.parseDouble
            // throws on null or on an empty string.
            n_NetAmount = Double.parseDouble(m_nSimAmount) +Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) + Double.parseDouble(m_Activation_charges) + m_depost_Amount;
        } else {
            // Only postpaid counts activation charges and deposit. Any other type totals SIM, plan
            // and amount only, for example 100 + 200 + 50 = 350.0.
            n_NetAmount = Double.parseDouble(m_nSimAmount) +Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);
        }

        tv_actvt_value.setText(" " + m_Activation_charges + "/-");
        tv_amount_value.setText(" " + m_amount + "/-");
        tv_net_amount_value.setText(" " +n_NetAmount  + "/-");
        tv_activation_charge.setText(" " + n_NetAmount + "/-");
        tv_simcost_value.setText(" " + m_nSimAmount + "/-");
        tv_plancost_value.setText(" " + m_nPlanAmount + "/-");
        tv_deposit_value.setText(" " + m_depost_Amount + "/-");

        final AutoCompleteTextView auto_discount = (AutoCompleteTextView) dialog.findViewById(R.id.auto_discounts);
        final RippleView text_disc_sum_details = (RippleView) dialog.findViewById(R.id.text_disc_sum_details);

        text_disc_sum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button reads the field text rather than the last item click, so
                // whatever the field shows becomes the selected plan.
                m_strSelectedPlan = auto_discount.getText().toString();
                dialog.dismiss();
                // The flag is set after dismiss() on purpose. Dialog delivers its dismiss listener
                // through a posted message, so the listener runs after this click handler returns
                // and still sees true.
                m_bDiscount_Applied = true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both checkbox pairs mirror the outcome of the dialog. Closing with the X icon
                // always clears them.
                if(m_bDiscount_Applied){
                    mCbDiscounts.setChecked(true);
                    mCbDeclDiscounts.setChecked(true);
                }
                else{
                    mCbDiscounts.setChecked(false);
                    mCbDeclDiscounts.setChecked(false);
                }
            }
        });



        auto_discount.setTypeface(m_TypeaFace_Light);
        // TYPE_NULL keeps the keyboard away, so the field works purely as a dropdown picker over
        // arlData. The click handler also hides any soft input already open.
        auto_discount.setInputType(InputType.TYPE_NULL);
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        List<String> ListDiscounts = new ArrayList<String>();

        ListDiscounts.add("Discount 1");
        ListDiscounts.add("Disount 2");
        // The suggestions come from arlData, the list passed to this method.
        ArrayAdapter<String> pincodeAdapter = new ArrayAdapter<String>(this, R.layout.list_item, arlData);
        auto_discount.setAdapter(pincodeAdapter);
        auto_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_discount.showDropDown();
                inputManager.hideSoftInputFromWindow(auto_discount.getWindowToken(),
                        0);
            }
        });

        auto_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The name chosen here must be a key of m_hshDiscount_Plans for the amount and ID
                // to show. When it is not a key, only the confirm button and discount row appear.
                m_strSelectedPlan = (String) adapterView.getItemAtPosition(index);
                HashMap<String, String> hshDisc = m_hshDiscount_Plans.get(m_strSelectedPlan);
                if (hshDisc != null) {
                    String strDiscAmount = hshDisc.get("DISCOUNT_AMOUNT");
                    if (!strDiscAmount.equalsIgnoreCase("")) {
                        Double nDiscAmount = Double.parseDouble(strDiscAmount);
                        // The discount is subtracted only in the displayed text and n_NetAmount is
                        // never reduced. Choosing another discount therefore starts again from the
                        // full total, for example 875.0 - 100 gives 775.0.
                        Double nNetAmount = n_NetAmount - nDiscAmount;
                        tv_activation_charge.setText(" " + nNetAmount + "/-");
                        tv_net_amount_value.setText(" " + nNetAmount + "/-");
                        tv_dicount_value.setText(" " + nDiscAmount + "/-");
                    }
                    String tariff_plancode = getValue("plan_code");
                    HashMap<String, String> hShplan = m_hshPlanCharges.get(tariff_plancode);
                    String plancode ="";
                    if (hShplan != null) {
                        plancode= hShplan.get("PLAN_CODE");
                    }
                    // The line reads as "discount name(DISCOUNT_PLAN_ID)" and
                    // "plan_code(PLAN_CODE)". PLAN_CODE stays empty when the plan is not in
                    // m_hshPlanCharges.
                    tv_selected_plan.setText(String.format(getResources().getString(R.string.txt_selected_plan),m_strSelectedPlan+"("+hshDisc.get("DISCOUNT_PLAN_ID")+")",tariff_plancode+"("+plancode+")"));
                    tv_selected_plan.setVisibility(View.VISIBLE);
                }
                // The confirm button and discount row become visible only after a discount is
                // picked. Until then the dialog can only be closed without applying anything.
                text_disc_sum_details.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();
    }

    /**
     * Builds three input filters: a length cap, upper-casing, and a regex check against
     * strpattern.
     */
    public InputFilter[] getPANRegExp_filter1(final String strpattern, int maxLength) {

        InputFilter[] filterArray = new InputFilter[3];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        filterArray[1] = new InputFilter.AllCaps();
        // Android runs these filters in array order, so this check sees text already cut to
        // maxLength and upper-cased. The pattern must therefore be written for capitals.
        filterArray[2] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String newVal = "";
                // For typing, the current text plus the typed character must match as a whole, so
                // the pattern has to accept every prefix of a valid value. Deletions arrive with
                // an empty source, skip the loop and are always accepted.
                if (source.length()<=1) {
                    String currentVal = dest.toString();

                    for (int i = start; i < end; i++) {
                        newVal = currentVal + (String.valueOf(source.charAt(i)));
                        Pattern p = Pattern.compile(strpattern);
                        Matcher m = p.matcher(newVal);

                        if (!m.matches()) {
                            // Returning "" drops the input, while returning null keeps it
                            // unchanged.
                            return "";
                        }
                    }

                } else {

                    // Pasted or replaced text of more than one character is matched on its own,
                    // without the existing field content.
                    newVal = String.valueOf(source);
                    Pattern p = Pattern.compile(strpattern);
                    Matcher m = p.matcher(newVal);
                    if (!m.matches()) {
                        return "";
                    }

                }
                return null;

            }
        };

        return filterArray;
    }

    /**********************************************************************************************************
     *   To get Dedupe data for display based on
     *   transaction id
     **********************************************************************************************************/
    public void Get_Dedupe_Data() {
        try {
            JSONObject oboutJsonObject = new JSONObject();
            oboutJsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            oboutJsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            oboutJsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            oboutJsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            oboutJsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            oboutJsonObject.put("JOB_SOURCE", "M");
            oboutJsonObject.put("USER_CODE", m_appSettings.getAppSetting("UserCode"));
            oboutJsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            // The transaction id and dedupe status fields must be filled before this call, because
            // they are sent as they stand.
            oboutJsonObject.put("TRANSACTION_ID", m_strTransactionId);
            oboutJsonObject.put("DEDUPE_DEDUPSTATUS", m_strDedupeStatus);
            oboutJsonObject.put("GSM_NUMBER", getValue("gsm_number"));
            oboutJsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));

            String urls[] = {"37", m_strURL + "/bsnl/DedupeService/getDedupeData", oboutJsonObject.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + urls[1]);
            setupTask(urls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************************
     *  Dedupe Success popup
     **********************************************************************************************************/
    private void DedupSuccess(final String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_success, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing details sends a new request while this popup stays open.
                Get_Dedupe_Data();
            }
        });
        RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The upload is started before the popup closes.
                upload_to_Unipac();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Dedupe failure popup
     **********************************************************************************************************/
    private void DedupFailure(final String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_failure, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Dedupe_Data();
            }
        });
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This popup has no continue button. The close icon calls Churn_Dedupe and does
                // not dismiss the dialog itself.
                Churn_Dedupe();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Dedupe failure with Allow/Not Allow Continue popup
     **********************************************************************************************************/
    private void DedupFailureContinue(String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_failure_continue, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Churn_Dedupe();
            }
        });
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Dedupe_Data();
            }
        });
        final RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        CheckBox chk_verification=(CheckBox)dialog.findViewById(R.id.chk_verification);
        // Continue is usable only while the verification box is checked, and its background swaps
        // to match. The starting state comes from the layout.
        chk_verification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.pink_button));
                    btn_continue.setEnabled(true);
                }
                else {
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.holo_button));
                    btn_continue.setEnabled(false);
                }
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                upload_to_Unipac();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Message popup for the failed dedupe with Details
     **********************************************************************************************************/
    private void DedupViewDetails(List<LinkedHashMap<String, String>> arlDedupData) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_listview_details, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView lvDedupeInfo = (ListView) dialog.findViewById(R.id.lv_details);
        // Each map in arlDedupData feeds one entry of the details list.
        lvDedupeInfo.setAdapter(new ViewDetailsAdapter(LandLineCustomerForm.this, arlDedupData));
        dialog.show();
    }


    /******************************************************************************
     *   Initializes the Mantra fingerprint device
     ******************************************************************************/
    private void InitScanner() {
        try {
            int nRet = -1;
            nRet = mfs100.Init();
            // A non-zero return is an error code. It is only logged through GetErrorMsg, and the
            // scanner stays uninitialised without any exception being thrown.
            if (nRet != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "InitScanner", "" + mfs100.GetErrorMsg(nRet));
            } else {
                String strInfo = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
                        + " Make: " + mfs100.GetDeviceInfo().Make()
                        + " Model: " + mfs100.GetDeviceInfo().Model()
                        + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "InitScanner", "Init success " + strInfo);
            }

        } catch (Exception ex) {
            // Exceptions thrown by the device library are passed to the activity's shared handler.
            CaughtException(ex);
        }
    }

            private void StartAsyncCapture() {
                try {
                    int ret = mfs100.StartCapture(minQuality, timeout, true);
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "StartAsyncCapture", "" + mfs100.GetErrorMsg(ret));
                    }
                } catch (Exception e) {
                    CaughtException(e);
                }
            }

    @Override
    public void OnCaptureCompleted(boolean status, int ErrorCode, String ErrorMsg, FingerData fingerData) {
        try {
            if (status) {

                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData
                        .FingerImage(), 0, fingerData.FingerImage().length);

                m_iv_DeclSubscriber.post(new Runnable() {
                    @Override
                    public void run() {
                        m_iv_DeclSubscriber.setImageBitmap(bitmap);
                        m_iv_DeclSubscriber.refreshDrawableState();
                    }
                });

                SetData(fingerData);


            } else {

                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnCaptureCompleted", "failed " + ErrorMsg);

            }
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    public void SetData(FingerData fingerData) {

        if (scannerAction.equals(CaptureMode.Capture)){
            mfsEnroll_Template = new byte[fingerData.ISOTemplate().length];
            System.arraycopy(fingerData.ISOTemplate(), 0, mfsEnroll_Template, 0, fingerData.ISOTemplate().length);

            m_strBASE64Temp = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);

            DeviceInfo deviceInfo = mfs100.GetDeviceInfo();
            m_strSerialNumber = new String(deviceInfo.SerialNo()).trim();



            runOnUiThread(myRunnable);
        }

    }

    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        try {
            int ret;
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + "Permission denied - Mantra");
                return;
            }
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "Loadfirmware success");
                    }
                } else if (pid == 4101) {

                    String key = "";

                    // Try the remembered licence mode first, fall back to the other one on -1322
                    if (PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey,"public").toLowerCase()
                            .equalsIgnoreCase("public")) {
                        ret = mfs100.Init(key);
                        if (ret == -1322) {
                            ret = mfs100.Init(mfs_testKey);
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"protected").apply();
                            }
                        } else if (ret == 0) {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"public").apply();
                        }
                    } else {
                        ret = mfs100.Init(mfs_testKey);
                        if (ret == -1322) {
                            ret = mfs100.Init(key);
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                            }
                        } else if (ret == 0) {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                        }
                    }
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    }
                }
            }
        } catch (Exception e) {
            CaughtException(e);
        }



    }

    @Override
    public void OnDeviceDetached() {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceDetached", "");
        UnInitScanner();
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

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnHostCheckFailed", "" + err);
    }

    @Override
    public void OnPreview(FingerData fingerData) {
        try {
            final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData
                    .FingerImage(), 0, fingerData.FingerImage().length);
            m_iv_DeclSubscriber.post(new Runnable() {
                @Override
                public void run() {
                    m_iv_DeclSubscriber.setImageBitmap(bitmap);
                    m_iv_DeclSubscriber.refreshDrawableState();
                }
            });
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    public String generate_Aadhar_XMLRequest(String uid, byte[] pid) {
        String xmlStr = "";
        try {
            xmlStr = getXml("authrequest.xml");
            xmlStr = xmlStr.replace("$$DC$$", m_strDC);

            xmlStr = xmlStr.replace("$$DPID$$", this.m_strDPID);
            xmlStr = xmlStr.replace("$$MC$$", this.m_strMC);
            xmlStr = xmlStr.replace("$$MI$$", this.m_strMI);
            xmlStr = xmlStr.replace("$$RDSID$$", this.m_strRDSID);
            xmlStr = xmlStr.replace("$$RDSVER$$", this.m_strRDSVER);
            xmlStr = xmlStr.replace("$$UDC$$", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
            xmlStr = xmlStr.replace("$$CI$$", this.m_strCI);
            xmlStr = xmlStr.replace("$$SKEY$$", this.m_strSKEY);
            xmlStr = xmlStr.replace("$$HMAC$$", this.m_strHMAC);

            String LKEY = m_appSettings.getAppSetting("LKEY");
            xmlStr = xmlStr.replace("$$DATA$$", this.m_strDATA);

            xmlStr = xmlStr.replace("$$LK$$", LKEY);


            xmlStr = xmlStr.replace("$$AC$$", m_appSettings.getAppSetting("AADHAR_AC"));
            xmlStr = xmlStr.replace("$$SA$$", m_appSettings.getAppSetting("AADHAR_SA"));
            xmlStr = xmlStr.replace("$$TXN$$", "UKC:0000960000"+new Date().getTime()+ m_appSettings.getAppSetting("UserId"));
            xmlStr = xmlStr.replaceAll("\n|\r", "");
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "get_Aadhar_XMLRequest", "", xmlStr);

        } catch (Exception e) {
            CaughtException(e);
            xmlStr="";
        }
        return xmlStr;
    }

    public String getXml(String filename) {
        String rValue = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            rValue = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rValue;
    }
    private byte[] generateSessionKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "BC");
        generator.init(256);
        return generator.generateKey().getEncoded();
    }

    private void getCertificateIdentifier() {
        SimpleDateFormat ciDateFormat = new SimpleDateFormat("yyyyMMdd");
        ciDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        ci = ciDateFormat.format(certexp);
    }


    private String generateRSASessionKey(byte[] skey) throws IOException, GeneralSecurityException {
        try {
            InputStream fis = getAssets().open("production.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(fis);
            publickey = cert.getPublicKey();
            certexp = cert.getNotAfter();
            getCertificateIdentifier();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", ex);
        }

        try {
            Cipher cs = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cs.init(Cipher.ENCRYPT_MODE, publickey);
            encSessionKey = cs.doFinal(skey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encSessionKey, Base64.DEFAULT);

    }

    private String getTimeStampn() {
        SimpleDateFormat ciDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return ciDateFormat.format(new Date());
    }

    private void makePIDBlock(String requestMode, String customerType) throws UnsupportedEncodingException {
        mstrTS = getTimeStampn();

        pid = getXml("pid.xml");
        pid = pid.replace("$$TS$$", mstrTS);
        pid = pid.replace("$$FMR$$", m_strBASE64Temp);

        pidbytes = pid.getBytes("UTF-8");
    }



    private String generateData(byte[] skey, byte[] pidbytes) throws Exception {
        SecretKeySpec key = new SecretKeySpec(skey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(pidbytes), Base64.DEFAULT);
    }
    private String generateHMAC(byte[] skey, byte[] pidbytes) throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(pidbytes);
        byte[] hmac = sha256.digest();
        return generateData(skey, hmac);
    }

    /**
     * Starts a fingerprint capture on the precision scanner. The capture button is disabled first
     * so a second tap cannot start another capture. Each outcome below re-enables it on the UI
     * thread.
     */
    public void CapturePrecisionFinger() {
        m_RippleAuthCapture.setEnabled(false);
        // Sets bPDeviceStatus and isPPermissionAvailable, which the two checks below read.
        checkScanner();
        if (bPDeviceStatus) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "CapturePrecisionFinger", "Device Status : " + bPDeviceStatus);
            // checkScanner requests USB permission asynchronously. When permission was missing,
            // this tap only re-enables the button, and the user has to tap again once it is
            // granted.
            if (isPPermissionAvailable) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "CapturePrecisionFinger", "Permission Status : " + isPPermissionAvailable);
                try {
                    // A capture blocks for up to the capture timeout, so the device work runs on a
                    // worker thread. Every UI change is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String TimeStamp = GetUTCdatetimeAsString();
                            // Every setting from here to setOutputdatatype must be applied before
                            // initDevice, which reads them.
                            biometricComponent.SetApplicationContext(LandLineCustomerForm.this);
                            biometricComponent.setTimeStamp(TimeStamp);
                            biometricComponent.FindConnectedDevice();
                            biometricComponent.EnableLog(1);

                            //-------------Start common tag for initate device -----------------

                            biometricComponent.setCaptureTimeOut(15 * 1000);// Capture time out in miliseconds
                            biometricComponent.setTemplateTrimingCount(65);
                            biometricComponent.set2FA(true);
                            biometricComponent.setCaptureAttempt(0);

                            //-------------Start Authentication related tag -----------------

                            try {
                                // The certificate asset is loaded on every capture. If opening or
                                // reading it fails, the exception is only printed and
                                // initialisation continues without the encryption settings below.
                                InputStream mPreInputStream = null;
                                mPreInputStream = getAssets().open("uidai_auth_stage.cer");
                                certificate = new byte[mPreInputStream.available()];
                                mPreInputStream.read(certificate);
                                mPreInputStream.close();
                                if (certificate != null) {
                                    biometricComponent.setUIDAIEncryptionRequired(true);
                                    biometricComponent.setUidaiCert(certificate);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            biometricComponent.setOutputdatatype(OutputDataType.PROTOBUFF);
                            // Only a successful init leads to FPCapture. Every other init result
                            // shows a message and skips UnInitDevice, since no device was
                            // initialised.
                            nPreResult = biometricComponent.initDevice();
                            if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "CapturePrecisionFinger", "FP Status : " + nPreResult);
                                // The progress dialog opened here is closed in every capture
                                // outcome below.
                                showProgressDialog("Capturing", "Please wait...");
                                // The ISO template, raw image, serial number and bitmap are
                                // fetched only when this returns success.
                                nPreResult = biometricComponent.FPCapture();
                                if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                                    mPreRawData = biometricComponent.getRawImageData();
                                    System.out.println("Input TimeStamp:" + TimeStamp);
                                    mPreIsoTemplate = biometricComponent.getISOTemplate();
                                    m_strSerialNumber = biometricComponent.getSerialNumber();
                                    finalBitmap= biometricComponent.getBitmapImage();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The template is copied into data on the UI thread,
                                            // together with the bitmap, before the declaration
                                            // request is made.
                                            data = mPreIsoTemplate;
                                            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint captured successfully");
                                            m_RippleAuthCapture.setEnabled(true);
                                            // The declaration is sent only when a network is
                                            // available. Otherwise the captured fingerprint stays
                                            // in place and only a message is shown.
                                            if(NetWorkStatus.getNetWorkStatus())
                                                Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
                                            else
                                                m_alert.showToast("Network Failure, Check Internet Connection");

                                        }
                                    });
                                    // This runs on the worker thread right after the UI update is
                                    // posted, so the device may be released before that update has
                                    // run.
                                    nPreResult = biometricComponent.UnInitDevice();
                                    Log.w("uninitiate","result :"+nPreResult);
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint is already taken");
                                            // On capture failures the device is released from the
                                            // UI thread, inside the posted runnable.
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint capture failed");
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint capture failed");
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint capture failed");
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint capture failed");
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            m_alert.showToast("Fingerprint capture failed");
                                            biometricComponent.UnInitDevice();
                                            m_RippleAuthCapture.setEnabled(true);
                                        }
                                    });
                                } else {
                                    dismissProgressDialog();
                                    m_alert.showToast("Fingerprint capture failed");
                                    nPreResult = biometricComponent.UnInitDevice();
                                    Log.w("uninitiate","result :"+nPreResult);
                                    m_RippleAuthCapture.setEnabled(true);
                                }
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_alert.showToast("Precision License failed");
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_alert.showToast("Precision Scanner not found");
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_DEVICE_NOT_COMPATIBLE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_alert.showToast("Connected device not compatible");
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_alert.showToast("Precision device init failed");
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            } else if (nPreResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        m_alert.showToast("Precision device init failed");
                                        m_RippleAuthCapture.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    CaughtException(ex);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_RippleAuthCapture.setEnabled(true);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_alert.showToast("Precision device not found");
                    m_RippleAuthCapture.setEnabled(true);
                }
            });
        }
    }

    /**
     * Scans attached USB devices for a supported fingerprint scanner. It records whether one was
     * found and whether the app already holds permission for it. When permission is missing it is
     * requested, and the user's answer arrives later as a broadcast.
     */
    public void checkScanner() {
        try {
            HashMap<String, UsbDevice> deviceList;
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent;
            // This broadcast carries the user's answer to requestPermission below.
            mPermissionIntent = PendingIntent.getBroadcast(LandLineCustomerForm.this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            UsbDevice device = null;
            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
                // supported scanners
                if ((8214 == device.getProductId()) || (30264 == device.getProductId())
                        || (8457 == device.getVendorId() && 30264 == device.getProductId()) || (11576 == device.getVendorId() && 2000 == device.getProductId())
                        || (11576 == device.getVendorId() && 2010 == device.getProductId())) {
                    bPDeviceStatus = true;
                    if (!usbManager.hasPermission(device)) {
                        isPPermissionAvailable = false;
                        usbManager.requestPermission(device, mPermissionIntent);

                    } else {
                        isPPermissionAvailable = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the current UTC time as yyyy-MM-dd, a literal T, then HH:mm:ss, with no zone suffix
     * and no milliseconds. CapturePrecisionFinger passes it to the scanner as the capture
     * timestamp.
     */
    public String GetUTCdatetimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        final String utcTime = sdf.format(now) + "T" + sdf2.format(now);
        System.out.println();
        return utcTime;
    }

    /**
     * Returns true only when ZoneID equals WEST_ZONE_ID, ignoring case, and the form's remarks
     * value appears in the WEST_ALOWD_CAFS list. The list lookup is exact and case sensitive.
     */
    public boolean checkZone() {
        boolean _ID = false;
        String zoneid = m_appSettings.getAppSetting("ZoneID");
        String west_zoneid = m_appSettings.getAppSetting("WEST_ZONE_ID");
        String west_cafs = m_appSettings.getAppSetting("WEST_ALOWD_CAFS");
        List<String> SeperateWest_Cafs = parseWest_Alowd_Cafs(west_cafs);
        String remarks = getValue("remarks");
        AuditLog.AuditLogWriter("", "", "", remarks);


        if (zoneid.equalsIgnoreCase(west_zoneid) && SeperateWest_Cafs.contains(remarks))
            _ID = true;
        else
            _ID = false;
        return _ID;
    }

    /**
     * Splits a comma-separated setting into ids. Empty entries are dropped but spaces are kept, so
     * "12,,15" gives ["12", "15"] and "12, 15" gives ["12", " 15"]. Input without a comma is
     * returned unchanged as a single entry. On an exception the error goes to CaughtException, and
     * whatever was collected so far is returned.
     */
    public List<String> parseWest_Alowd_Cafs(String cafs) {
        AuditLog.AuditLogWriter("", "", "", cafs);
        List<String> List_Ids = new ArrayList<>();
        try {
            if (cafs.contains(",")) {
                String[] ids = cafs.split(",");
                if (ids != null && ids.length > 0) {
                    int count = ids.length;
                    for (int i = 0; i < count; ++i) {
                        String Get_Id = ids[i];
                        if (Get_Id.length() > 0) {
                            List_Ids.add(Get_Id);
                        }
                    }
                }
            } else {
                List_Ids.add(cafs);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }


        return List_Ids;
    }

    /**
     * Requests main localities for the state and district of the installation address.
     */
    private void Load_instalMAinLocations() {
        try {
            JSONObject jso = new JSONObject();
            jso.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            // CIRCLE_CODE is always sent empty; the circle is carried in CIRCLE_SH_CODE.
            jso.put("CIRCLE_CODE", "");
            jso.put("U_ID", m_appSettings.getAppSetting("UserId"));
            jso.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            jso.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
            jso.put("STATE", getValue("inst_addr_state"));
            jso.put("DISTRICT", getValue("inst_addr_district"));
            // An m_nCase of 0 sends job type FMSEKYC; any other value sends FMSKYC.
            if (m_nCase == 0) {
                jso.put("JOB_TYPE", "FMSEKYC");
            } else {
                jso.put("JOB_TYPE", "FMSKYC");
            }
            // The task arguments are, in order, the task code, the request URL and the JSON body.
            // Installation and billing localities share code 52 and the same endpoint. Only the
            // billing call sets isbilling_main and resets int_loc_list; this method leaves both
            // unchanged.
            String[] varArgs = new String[3];
            varArgs[0] = "52";
            varArgs[1] = m_strURL + "/bsnl/Exchange/loadMainLocalities";
            varArgs[2] = jso.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "", "URL : " + varArgs[1]);
            setupTask(varArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same request as Load_instalMAinLocations, but with the billing address state and
     * district. It marks the request as billing before sending it.
     */
    private void Load_BillingMAinLocations() {
        try {
            isbilling_main = true;
            int_loc_list = 0;
            JSONObject jso = new JSONObject();
            jso.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            jso.put("CIRCLE_CODE", "");
            jso.put("U_ID", m_appSettings.getAppSetting("UserId"));
            jso.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            jso.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
            jso.put("STATE", getValue("bill_addr_state"));
            jso.put("DISTRICT", getValue("bill_addr_district"));
            // The job type follows the same m_nCase rule as the installation request.
            if (m_nCase == 0) {
                jso.put("JOB_TYPE", "FMSEKYC");
            } else {
                jso.put("JOB_TYPE", "FMSKYC");
            }
            String[] varArgs = new String[3];
            varArgs[0] = "52";
            varArgs[1] = m_strURL + "/bsnl/Exchange/loadMainLocalities";
            varArgs[2] = jso.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "Billing_Man_Localities", "URL : " + varArgs[1]);
            setupTask(varArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests billing types for the current zone and service type under task code 53.
     * int_bill_list is reset to 0 before the request is sent.
     */
    private void loadBillingTypes() {
        try {
            int_bill_list = 0;
            JSONObject jso = new JSONObject();
            jso.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            jso.put("CIRCLE_CODE", "");
            jso.put("U_ID", m_appSettings.getAppSetting("UserId"));
            jso.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            jso.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
            // Unlike the locality requests, this one also sends the numeric ZoneID setting, and it
            // sends the service type in place of state and district.
            jso.put("ZONE_ID", m_appSettings.getAppSetting("ZoneID"));
            jso.put("SERVICE_NAME", m_str_servicetype);

            String[] varArgs = new String[3];
            varArgs[0] = "53";
            varArgs[1] = m_strURL + "/bsnl/Exchange/loadBillingTypes";
            varArgs[2] = jso.toString();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "loadBillingTypes", "URL : " + varArgs[1]);
            setupTask(varArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void loadGSTCodesForFMS() {

        try {

            JSONObject jsonAttr = new JSONObject();

            if(m_nCase==0){
                jsonAttr.put("JOB_TYPE","FMSEKYC");

            }else
                jsonAttr.put("JOB_TYPE","FMSKYC");

            jsonAttr.put("JOB_SOURCE","M");
            if (int_loc_list == 7) {
                jsonAttr.put("MAIN_LOC", m_strInst_main_locality);
                jsonAttr.put("SUB_LOC", m_strInst_sub_locality);
                jsonAttr.put("EXCHANGE",m_strInst_exchange_code);

            } else if (int_loc_list == 8) {
                jsonAttr.put("MAIN_LOC", m_strBill_main_locality);
                jsonAttr.put("SUB_LOC", m_strBill_sub_locality);
                jsonAttr.put("EXCHANGE", m_strBill_exchange_code);
            }
            jsonAttr.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            jsonAttr.put("SSA_CODE",m_appSettings.getAppSetting("FMSSSACode"));
            jsonAttr.put("CIRCLE_CODE","");
            jsonAttr.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            jsonAttr.put("ZONE_SH_CODE",m_appSettings.getAppSetting("FMSZone"));
            jsonAttr.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            jsonAttr.put("USER_FLAG",m_appSettings.getAppSetting("ZoneID"));

            String[] tmpObj = new String[]{"52", (m_strURL + "/bsnl/Exchange/loadGSTCodesForFMS"), jsonAttr.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "loadGSTCodesForFMS", "URL : " + tmpObj[1]);
            setupTask(tmpObj);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapterto_locations(String strLabelTag, String strEditTextTag, boolean bEnabled) {


        if (bEnabled) {
            LinkedHashMap<String, String> hshMap = m_hshComFieldsData.get(strLabelTag);
            if (hshMap != null) {
                AutoCompleteTextView ed_Location = m_ScrollView.findViewWithTag(strEditTextTag);
                List<String> locations = new ArrayList<>();
                for (String str : hshMap.keySet()) locations.add(str);
                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_item, locations);
                m_hshComFieldsData.put(strEditTextTag, hshMap);
                ed_Location.setAdapter(adapter);
            }
        } else {
            AutoCompleteTextView ed_Location = m_ScrollView.findViewWithTag(strEditTextTag);
            ed_Location.setEnabled(true);
            ed_Location.setAdapter(null);
        }
    }

    private void putkeyListener(final String strTag){
        final EditText edt = m_ScrollView.findViewWithTag(strTag);
        if (edt != null) {
            edt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        String strMob = edt.getText().toString();
                        if (strMob != null && !strMob.equalsIgnoreCase("") && strMob.length() > 1) {
                            int intIndex = edt.getSelectionStart();
                            char ch = '0';
                            if (intIndex == 0) {
                                ch = strMob.charAt(intIndex);
                                int nVal = Integer.parseInt("" + strMob.charAt(0));
                                if (nVal < 6) {
                                    edt.setText("");
                                    edt.setError(Html.fromHtml("<font  color='black'><big>" + "It should start with 6,7,8,9 and only numeric are allowed" + "</big></font>"));
                                }
                            }
                        }
                    }

                    return false;
                }
            });

        }

    }

    private void captureSecugenFinger(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts " +
                "env=\""+m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"" + "10000\" pidVer=\"2.0\" " +
                "wadh = \""+ m_appSettings.getAppSetting("AADHAR_WADH")+"\" " +
                "posh=\"LEFT_THUMB\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void captureMorphoFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"> <CustOpts/> <Demo/> <Opts env=\"" +
                        m_appSettings.getAppSetting("AADHAR_ENV") + "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \""+ m_appSettings.getAppSetting("AADHAR_WADH")+"\" pidVer=\"2.0\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private void capturePrecisionFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"1.0\"><Opts " +
                        "env=\""+m_appSettings.getAppSetting("AADHAR_ENV")+"\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" " +
                        "pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" " +
                        "timeout=\"15000\" otp=\"\"  wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH")+"\"  posh=\"0\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public boolean checkRDServiceAvailable(String MethodName){
        if(m_LstRDServices.size()>0){
            if(MethodName.equalsIgnoreCase("Morpho")){
                mstrBioPackage="com.scl.rdservice";
            }else if(MethodName.equalsIgnoreCase("SecuGen")){
                mstrBioPackage="com.secugen.rdservice";
            }else if(MethodName.equalsIgnoreCase("Startek")){
                mstrBioPackage="com.acpl.registersdk";
            }else if(MethodName.equalsIgnoreCase("Evolute")){
                mstrBioPackage="";
            }else if(MethodName.equalsIgnoreCase("Mantra")){
                mstrBioPackage="com.mantra.rdservice";
            }else if(MethodName.equalsIgnoreCase("Precision")){
                mstrBioPackage="com.precision.pb510.rdservice";
            }

            return m_LstRDServices.contains(mstrBioPackage);
        }else{
            return false;
        }
    }
    private void captureStartekFinger(String pidOption){
        if(pidOption.startsWith("ERROR")){
            m_alert.AppAlert("Error",pidOption + " occurred while generating PID Option XML","1");
        }else{
            Intent Bioscan = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            Bioscan.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bioscan.putExtra("PID_OPTIONS", pidOption);
            Bioscan.setPackage(mstrBioPackage);
            startActivityForResult(Bioscan, BIO_CAPTURE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*start Mantra */

    public  void getMantraFingerCapture() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", getMantraPIDOpt());
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, BIO_CAPTURE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private String getMantraPIDOpt() {
        try {
            String env="";
            String strNodes="LEFT_INDEX";
            ArrayList<String> lstISO = new ArrayList<>();
            lstISO.add(strNodes);
            String ghy="";
            if (lstISO.size()>0) {
                ghy = lstISO.toString();
                ghy = ghy.replace("[", "");
                ghy = ghy.replace("]", "");
                ghy = ghy.replaceAll("[\\s+]", "");
            }else{
                ghy="UNKNOWN";
            }
            env = m_appSettings.getAppSetting("AADHAR_ENV");
            Opts opts = new Opts();
            opts.fCount =String.valueOf(1);
            opts.fType = String.valueOf(0);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "15000";
            opts.posh = ghy;
            opts.wadh=m_appSettings.getAppSetting("AADHAR_WADH");
            opts.env=env;
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);

            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
            CaughtException(ex);
        }
        return null;
    }

    /*End Mantra*/


    private String generateStartekPidOpt(int fingerGptCount) {
        try {

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            DocumentBuilder dBuilder = null;
            dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.newDocument();
            document.setXmlStandalone(true);

            //PidOptions NODE
            Element pidOptions_NODE = document.createElement("PidOptions");
            document.appendChild(pidOptions_NODE);

            //Opts NODE
            Element opts_NODE = document.createElement("Opts");
            pidOptions_NODE.appendChild(opts_NODE);

            //fCount ATTR
            Attr fCount = document.createAttribute("fCount");
            fCount.setValue(String.valueOf(fingerGptCount));
            opts_NODE.setAttributeNode(fCount);

            //fType ATTR
            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            opts_NODE.setAttributeNode(fType);

            //iCount ATTR
            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            opts_NODE.setAttributeNode(iCount);

            //iType ATTR
            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts_NODE.setAttributeNode(iType);

            //pCount ATTR
            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts_NODE.setAttributeNode(pCount);

            //pType ATTR
            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts_NODE.setAttributeNode(pType);

            //format ATTR
            Attr format = document.createAttribute("format");
            format.setValue(pidFormate);
            opts_NODE.setAttributeNode(format);

            //pidVer ATTR
            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts_NODE.setAttributeNode(pidVer);


            //timeout ATTR
            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts_NODE.setAttributeNode(timeout);


            //otp ATTR
            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts_NODE.setAttributeNode(otp);



            //env ATTR
            Attr envattr = document.createAttribute("env");
            envattr.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            opts_NODE.setAttributeNode(envattr);


            //wadh ATTR
            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            opts_NODE.setAttributeNode(wadh);


            //posh ATTR
            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN,UNKNOWN");
            opts_NODE.setAttributeNode(posh);



            //CustOpts NODE
            Element CustOpts_NODE = document.createElement("CustOpts");
            pidOptions_NODE.appendChild(CustOpts_NODE);

            //Param NODE
            Element Param_NODE = document.createElement("Param");
            CustOpts_NODE.appendChild(Param_NODE);

            //name ATTR
            Attr name = document.createAttribute("name");
            name.setValue("ValidationKey");
            Param_NODE.setAttributeNode(name);

            //value ATTR
            Attr value = document.createAttribute("value");
            value.setValue("KEY HERE");
            Param_NODE.setAttributeNode(value);


            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            tf.transform(source, result);
            StringBuffer stringBuffer = sw.getBuffer();

            return stringBuffer.toString().replaceAll("\n|\r","").replaceAll("&lt;","<").replaceAll("&gt;",">");
        } catch (ParserConfigurationException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerConfigurationException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        }
    }
    private void parsePIDXml(String xmlObject) {
        try {
            String errCode = null,errInfo = null;
            if (xmlObject != null) {
                if (xmlObject.equals("") || xmlObject.isEmpty()) {
                    m_alert.AppAlert("Error", "Error occurred in PID Data XML", "1");
                    return;
                }else if (xmlObject.startsWith("ERROR:-")) {
                    m_alert.AppAlert("Pid Data XML", xmlObject, "1");
                    return;
                }
            }
            if (xmlObject != null) {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(mstrPidDataXML));
                org.w3c.dom.Document doc = db.parse(is);
                NodeList nodes = doc.getElementsByTagName("PidData");
                if (nodes != null) {


                    NodeList resps = doc.getElementsByTagName("Resp");
                    if (resps != null) {
                        Element element = (Element) resps.item(0);
                        NamedNodeMap respAttr = element.getAttributes();
                        Node errCodeNode = respAttr.getNamedItem("errCode");

                        if (errCodeNode != null) {
                            errCode = errCodeNode.getNodeValue();
                        }else{
                            errCode="0";
                        }
                        Node infoCodeNode = respAttr.getNamedItem("errInfo");
                        if (infoCodeNode != null) {
                            errInfo = infoCodeNode.getNodeValue();
                        }else{
                            errInfo="";
                        }
                        if (Integer.parseInt(errCode)>0) {
                            if (Integer.parseInt(errCode)==301 && errInfo.equalsIgnoreCase("Incorrect password")) {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_device_locked),"1");
                            }else {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),"Capture error in auth :- " +errCode + " , " + errInfo,"1");
                            }
                            return;
                        }
                    }
                    m_alert.showToast("Finger captured successfully");
                    m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint_success);
                    NodeList nodesDeviceInfo = doc.getElementsByTagName("DeviceInfo");

                    if (nodesDeviceInfo != null && nodesDeviceInfo.getLength() > 0) {
                        Element pElem = (Element) nodesDeviceInfo.item(0);
                        NamedNodeMap pAttrs = pElem.getAttributes();
                        if (pAttrs != null) {

                            Node dpIdNode = pAttrs.getNamedItem("dpId");
                            if (dpIdNode != null) {
                                m_strDPID = dpIdNode.getNodeValue();
                            }
                            Node rdsIdNode = pAttrs.getNamedItem("rdsId");
                            if (rdsIdNode != null) {
                                m_strRDSID = rdsIdNode.getNodeValue();
                            }
                            Node rdsVerNode = pAttrs.getNamedItem("rdsVer");
                            if (rdsVerNode != null) {
                                m_strRDSVER = rdsVerNode.getNodeValue();
                            }
                            Node dcNode = pAttrs.getNamedItem("dc");
                            if (dcNode != null) {
                                m_strDC = dcNode.getNodeValue();
                            }
                            Node mcNode = pAttrs.getNamedItem("mc");
                            if (mcNode != null) {
                                m_strMC = mcNode.getNodeValue();
                            }
                            Node miNode = pAttrs.getNamedItem("mi");
                            if (miNode != null) {
                                m_strMI = miNode.getNodeValue();
                            }
                            Node srNode = pAttrs.getNamedItem("srno");
                            if (srNode != null) {
                                m_strSerialNumber = srNode.getNodeValue();
                            }
                        }

                        if(m_strSerialNumber ==null){ m_strSerialNumber="";}
                        if(m_strSerialNumber.isEmpty()) {
                            try {
                                NodeList nodesParam = doc.getElementsByTagName("Param");
                                if (nodesParam != null && nodesParam.getLength() > 0) {
                                    String strName = "";
                                    for (int i = 0; i < nodesParam.getLength(); i++) {
                                        Element pParamElem = (Element) nodesParam.item(i);
                                        NamedNodeMap pParamAttrs = pParamElem.getAttributes();

                                        Node nodeNameAttr = pParamAttrs.getNamedItem("name");
                                        if (nodeNameAttr != null) {
                                            strName = nodeNameAttr.getNodeValue();
                                        }
                                        if (strName != null) {
                                            if (strName.equalsIgnoreCase("srno")) {
                                                Node valNode = pParamAttrs.getNamedItem("value");
                                                if (valNode != null) {
                                                    m_strSerialNumber = valNode.getNodeValue();
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }catch (Exception e){
                                CaughtException(e);
                            }
                        }

                    }

                    NodeList nodesSkey = doc.getElementsByTagName("Skey");

                    if (nodesSkey != null) {
                        Element pSkeyElem = (Element) nodesSkey.item(0);
                        m_strSKEY = ((Text) pSkeyElem.getFirstChild()).getNodeValue();
                        NamedNodeMap pSkeyAttrs = nodesSkey.item(0).getAttributes();
                        if (pSkeyAttrs != null) {
                            Node ciNode = pSkeyAttrs.getNamedItem("ci");
                            if (ciNode != null) {
                                m_strCI = ciNode.getNodeValue();
                            }
                        }
                    }
                    NodeList nodesData = doc.getElementsByTagName("Data");
                    if (nodesData != null) {
                        Element pDataElem = (Element) nodesData.item(0);
                        m_strDATA = ((Text) pDataElem.getFirstChild()).getNodeValue();
                    }

                    NodeList nodesHmac = doc.getElementsByTagName("Hmac");
                    if (nodesHmac != null) {
                        Element pHmacElem = (Element) nodesHmac.item(0);
                        m_strHMAC = ((Text) pHmacElem.getFirstChild()).getNodeValue();
                    }
                    if(NetWorkStatus.getNetWorkStatus()){
                        Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
                    }else{
                        m_alert.showToast("Network Failure, Check Internet Connection");
                    }

                }
            }else{
                m_alert.showToast("Finger captured failure");
            }
        } catch (Exception ex) {

            CaughtException(ex);
        }
    }

    private void loadFMSStates() {

        try {

            JSONObject jsonAttr = new JSONObject();

            jsonAttr.put("U_ID",m_appSettings.getAppSetting("UserId"));
            jsonAttr.put("ZONE_SH_CODE",m_appSettings.getAppSetting("FMSZone"));
            jsonAttr.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            jsonAttr.put("JOB_TYPE","FMSKYC");
            if(m_nCase==0){
                jsonAttr.put("JOB_TYPE","FMSEKYC");

            }else
                jsonAttr.put("JOB_TYPE","FMSKYC");

            String[] tmpObj = new String[]{"56", (m_strURL+"/bsnl/Exchange/loadFMSStates"), jsonAttr.toString()};

            setupTask(tmpObj);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When blnHideOrShow is true, the POA section is hidden and POI takes the combined "POI/POA"
     * label. POA is removed from the mandatory list and its temp image is deleted. When false, the
     * section comes back, and POA becomes mandatory again only if m_bFmsImage_hide is set and
     * images are not optional. A trailing " *" marks the label as mandatory.
     */
    public void hide_or_showImage_and_Header(String strApplicationType,boolean blnHideOrShow) {
        LinearLayout LinearPOA = (LinearLayout) findViewById(R.id.ll_proofOfAddress);
        TextView tv_poi = (TextView) findViewById(R.id.tv_poi);
        // These view lookups can return null and are checked below. ll_attachPOI and ll_attahPOA
        // themselves must already be set.
        TextView label = (TextView) ll_attachPOI.findViewWithTag("labelPOI");
        if (blnHideOrShow) {
            // hide
            if(m_lstMandatoryImages.contains("POA")) {
                m_lstMandatoryImages.remove("POA");
            }
            ImageView mImageView = (ImageView)ll_attahPOA.findViewWithTag("POA");
            mImageView.setImageResource(R.drawable.new_photo);
            mImageView.setBackgroundResource(R.drawable.photo_image_custom);
            File root = new NewFileUtils().getRootDir(LandLineCustomerForm.this);
            File poa_path = new File(root, "KYC_Onboard/images/"+m_strJOB_ID);
            // The temp file name follows the "<tag>_temp.jpeg" pattern under the job's image
            // folder.
            File poa_temp = new File(poa_path, "POA" +"_temp.jpeg");
            if(poa_temp.exists())
                poa_temp.delete();
            if (tv_poi != null) {
                tv_poi.setText(getResources().getString(R.string.tv_POI)+"/"+getResources().getString(R.string.tv_POA));
            }
            if (label != null) {
                if(m_bFmsImage_optioanl){
                    label.setText("POI" + "/" + "POA");
                }else{
                    label.setText("POI" + "/" + "POA" + " *");
                }
            }
            if (LinearPOA != null) {
                LinearPOA.setVisibility(View.GONE);
            }
            ll_attahPOA.setVisibility(View.GONE);

        } else {
            if(m_bFmsImage_hide) {
                // The contains check keeps POA from being listed twice when this runs repeatedly.
                if(!m_lstMandatoryImages.contains("POA") ){
                    if(!m_bFmsImage_optioanl){
                        m_lstMandatoryImages.add("POA");
                    }
                }
            }
            if (tv_poi != null) {
                tv_poi.setText(R.string.tv_POI);
            }
            if (label != null) {
                if(m_bFmsImage_optioanl){
                    label.setText("POI" );
                }else{
                    label.setText("POI" + " *");
                }
            }
            if (LinearPOA != null) {
                LinearPOA.setVisibility(View.VISIBLE);
            }
            ll_attahPOA.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Type 0 clears the installation address fields and type 1 clears the billing ones. Any other
     * value does nothing.
     */
    private void clearingdata(int type) {
        if(type==0){
            setValueEmptyAndEnable("inst_main_locality","");
            setValueEmptyAndEnable("inst_sub_locality","");
            setValueEmptyAndEnable("inst_exchange_code","");
            setValueEmptyAndEnable("INSTAL_ADDR_PINCODE","");
            setValueEmptyAndEnable("inst_category","");
            setValueEmptyAndEnable("INST_GST_STATE_CODE","");

            AutoCompleteTextView inst_main_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("inst_main_locality");
            AutoCompleteTextView inst_sub_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("inst_sub_locality");
            AutoCompleteTextView inst_exchange_code = (AutoCompleteTextView) m_ScrollView.findViewWithTag("inst_exchange_code");
            AutoCompleteTextView INST_GST_STATE_CODE = (AutoCompleteTextView) m_ScrollView.findViewWithTag("INST_GST_STATE_CODE");

            // Removing the adapters drops suggestion lists that belonged to the earlier selection.
            // Each tagged view must exist, or this throws.
            inst_main_locality.setAdapter(null);
            inst_sub_locality.setAdapter(null);
            inst_exchange_code.setAdapter(null);
            INST_GST_STATE_CODE.setAdapter(null);

            // The cached selections are reset together with the fields so they stay in step.
            m_strInst_main_locality = "";
            m_strInst_sub_locality = "";
            m_strInst_exchange_code = "";

        }else if(type==1){
            setValueEmptyAndEnable("bill_main_locality","");
            setValueEmptyAndEnable("bill_sub_locality","");
            setValueEmptyAndEnable("bill_exchange_code","");
            setValueEmptyAndEnable("BILL_ADDR_PINCODE","");
            setValueEmptyAndEnable("bill_category","");
            setValueEmptyAndEnable("BILL_GST_STATE_CODE","");

            AutoCompleteTextView bill_main_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_main_locality");
            AutoCompleteTextView bill_sub_locality = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_sub_locality");
            AutoCompleteTextView bill_exchange_code = (AutoCompleteTextView)m_ScrollView.findViewWithTag("bill_exchange_code");
            AutoCompleteTextView BILL_GST_STATE_CODE = (AutoCompleteTextView) m_ScrollView.findViewWithTag("BILL_GST_STATE_CODE");

            bill_main_locality.setAdapter(null);
            bill_sub_locality.setAdapter(null);
            bill_exchange_code.setAdapter(null);
            BILL_GST_STATE_CODE.setAdapter(null);

            m_strBill_main_locality = "";
            m_strBill_sub_locality = "";
            m_strBill_exchange_code = "";
        }

    }



    /**
     * When the Aadhaar document is attached, document_type becomes optional and its label loses
     * the "*". Otherwise it is added once to the mandatory list and marked with "*".
     */
    private void poiimage_valid(boolean aadhar_attached,String document_type) {
        View label = ll_Attach__ekyc_attachPOI.findViewWithTag("label" + document_type);
        if (aadhar_attached) {
            if(m_lstMandatoryImages.contains(document_type)) {
                m_lstMandatoryImages.remove(document_type);
            }
            if (label instanceof TextView) {
                TextView l = (TextView) label;
                l.setText(document_type);
            }
        } else {
            if(!m_lstMandatoryImages.contains(document_type)) {
                m_lstMandatoryImages.add(document_type);
            }
            if (label instanceof TextView) {
                TextView l = (TextView) label;
                l.setText(document_type + "*");

            }
        }
    }


    private void deletefile_wings() {
        File rootPath;
        rootPath = new NewFileUtils().getRootDir(this);
        File f;
        // This is the TARIFF_ID image path inside the same per-job folder that makeDirfile
        // creates. A missing file is not an error.
        f = new File(rootPath + "/KYC_Onboard/images/"+m_strJOB_ID+"/"+"TARIFF_ID" + ".jpeg");
        if(f.exists()){
            f.delete();

        }
    }




    private void makeDirfile(boolean exist) {

        File rootPath;
        rootPath = new NewFileUtils().getRootDir(this);

        String parent = rootPath + "/KYC_Onboard/images"+"/"+m_strJOB_ID;
        m_File_wings = new File(parent);
        // mkdirs also creates missing parent folders. Its result is not checked.
        if (!m_File_wings.exists())
            m_File_wings.mkdirs();


    }

    private void loadFMSDistricts(String str_org_code) {

        try{
            // The request body combines stored FMS zone and circle settings with the chosen state
            // code. If building it throws, the error is only printed and no request is sent.
            JSONObject object = new JSONObject();
            object.put("U_ID",m_appSettings.getAppSetting("UserId"));
            object.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            object.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            object.put("STATE",str_org_code);
            setupTask(new String[]{"56",m_strURL+"/bsnl/Exchange/loadFMSDistricts",object.toString()});

        } catch (Exception e) {

            e.printStackTrace();
        }


    }



    public void createFingerPrintImageView(String label, String aadharnuber) {

    }

    public void createSignatureCapture(String label, String aadharnuber) {

    }

    public int getChildConnCount(String label) {
        return 0;
    }

    public void load_Wings_tariff_Plan_Codes(){
        try {
            JSONArray jsonArtifacts = null;
            // A null or empty setting leaves the plan map untouched.
            String wings_tariff_plan_codes = m_appSettings
                    .getAppSetting("WINGS_TARIFF_PLAN_REVISED");
            if (wings_tariff_plan_codes != null) {
                if (!wings_tariff_plan_codes.isEmpty()) {
                    wings_tariff_plan_codes = convertStandardJSONString(wings_tariff_plan_codes);
                    jsonArtifacts = new JSONArray(wings_tariff_plan_codes);
                }
            }
            if (jsonArtifacts == null) {
                return;
            }

            String PLAN_ID = "";
            new ArrayList<String>();
            for (int i = 0; i < jsonArtifacts.length(); i++) {
                JSONObject o = jsonArtifacts.getJSONObject(i);
                PLAN_ID = o.getString("PLAN_ID");
                // The map key is the trimmed display value. A repeated DD_VALUE keeps the later
                // PLAN_ID. A missing key stops the loop, and entries already stored stay.
                String DD_VALUE = o.getString("DD_VALUE").trim();
                mhsh_Wings_Tariff_Plans.put(DD_VALUE,PLAN_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns "" instead of null when either the section or the field is missing.
     */
    private String Aadhar_unique_code(String Ap_opt,
                                      String Ap_Human_Verification_Scan_SECTION_3I) {
        LinkedHashMap<String, String> fieldData = m_hshComFieldsData
                .get(Ap_opt);
        if (fieldData != null) {
            String Aadhar_unique_code = fieldData
                    .get(Ap_Human_Verification_Scan_SECTION_3I);
            if (Aadhar_unique_code != null) {
                return Aadhar_unique_code;
            }
        }

        return "";

    }

    /**
     * Every backslash is removed first, so a JSON value that carries escaped JSON text becomes
     * real nested JSON. For example "{\"a\":1}" becomes "{"a":1}", and then the quotes around the
     * braces are dropped to give {"a":1}. Backslashes inside ordinary string values are removed
     * too.
     */
    public static String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        data_json = data_json.replace("\"[", "[");
        data_json = data_json.replace("]\"", "]");
        return data_json;
    }

    private void callEnhanceActivity() {

    }

    protected boolean BluetoothConn() {

        return false;
    }



    public void showBaudRateSelection() {

    }



    public class ViewDetailsAdapter extends BaseAdapter {

        Context activity;
        LayoutInflater inflater = null;
        List<LinkedHashMap<String, String>> m_lst_dedupe_data;

        public ViewDetailsAdapter(Context applicationContext, List<LinkedHashMap<String, String>> Device_ids) {
            m_lst_dedupe_data = Device_ids;
            this.activity = applicationContext;
        }

        public int getCount() {
            return m_lst_dedupe_data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater fontinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater = fontinflater;
            View vi = convertView;
            // A new row is inflated only when there is no recycled view to reuse.
            if (vi == null) {
                vi = inflater.inflate(R.layout.dedup_list_row, null);
            }
            // Rows are bound on every call so recycled views show the current item
            TextView tv_msisdn = (TextView) vi.findViewById(R.id.tv_msisdn);
            TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
            TextView tv_fname = (TextView) vi.findViewById(R.id.tv_fathername);
            LinkedHashMap<String, String> stringLinkedHashMap = m_lst_dedupe_data.get(position);
            tv_msisdn.setText(stringLinkedHashMap.get("MSISDN"));
            tv_name.setText(stringLinkedHashMap.get("NAME"));
            tv_fname.setText(stringLinkedHashMap.get("FATHER_NAME"));
            return vi;
        }
    }




    private class connSocketTask extends AsyncTask<String, String, Integer> {
        private static final int CONN_FAIL = 1;
        private static final int CONN_SUCCESS = 2;
        private ProgressDialog mpd = null;

        @Override
        public void onPreExecute() {
            mpd = new ProgressDialog(LandLineCustomerForm.this);
            mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
            mpd.setCancelable(false);
            mpd.setCanceledOnTouchOutside(false);
            mpd.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The connection result is turned into one of two codes that onPostExecute checks.
            if (mGP.createConn(params[0])) {
                return CONN_SUCCESS;
            }

            return CONN_FAIL;
        }
        @Override
        public void onPostExecute(Integer result) {
            mpd.dismiss();
            if (CONN_SUCCESS == result) {
                // The reset button is allowed only after the device has connected.
                blnResetBtnEnable = true;

                try {
                    // If construction throws, the error is ignored and bdchange keeps its earlier
                    // value. The baud task still starts.
                    bdchange = new BaudChange(Dashboard.impressLibrary, BluetoothComm.mosOut, BluetoothComm.misIn);
                } catch (Exception e) {
                }
                new LandLineCustomerForm.BaudRateTask().execute(new Integer[]{0});
            } else {
                Toast.makeText(LandLineCustomerForm.this, getString(R.string.actMain_msg_device_connect_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }




    public class FpsImagecompressed extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Horigontalprogress(m_applicationContext,
                    "Place your finger for capture and please wait for the response...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                image = new byte[3500];
                iRetVal = fps.iGetFingerImageCompressed(image, new FpsConfig(1, (byte) 15));
                // A negative result from the capture call is returned as is, and no image data is
                // read.
                if (iRetVal < 0) {

                    return iRetVal;
                } else {

                    bCmpData = fps.bGetImageData();
                    bMinutiaeData = fps.bGetMinutiaeData();
                    Log.i("Minutiae", "Image Compressed Data:\n" + HexString.bufferToHex(bMinutiaeData));
                    bUncmpData = FpsImageAPI.bGetUncompressedRawData(bCmpData);
                    bBmpData = FpsImageAPI.ConvertRaw2bmp(bUncmpData);
                }

            } catch (NullPointerException e) {
                iRetVal = -100;
                return iRetVal;
            }
            return iRetVal;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            dlgpd.setIndeterminate(false);
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Integer i) {
            dlgpd.dismiss();
            // iRetVal holds the same value that doInBackground returned. Only values above zero
            // count as a successful capture, and zero matches no branch, so no message is shown
            // for it.
            if (iRetVal == DEVICE_NOTCONNECTED) {
                hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected").sendToTarget();

            } else if (iRetVal > 0) {
                try {


                    File rootPath = new NewFileUtils().getRootDir(LandLineCustomerForm.this);

                    File ourImageFile = new File(rootPath, "/FingerPrint/images/");
                    if (!ourImageFile.exists()) {
                        // If the directory cannot be created, handling stops here, so no image is
                        // shown and no declaration request is sent.
                        if (!ourImageFile.mkdirs()) {
                            Log.d("Error", "Failed to create directory");
                            return;
                        }
                    }

                    Bitmap flatbitmap = BitmapFactory.decodeByteArray(bBmpData, 0, bBmpData.length);

                    // A bitmap that cannot be decoded leaves the screen unchanged. Authenticate is
                    // enabled only after a readable image exists.
                    if (flatbitmap != null) {

                        m_RippleAuthenticate.setEnabled(true);

                        m_iv_DeclSubscriber.setImageBitmap(flatbitmap);
                        // The declaration request is sent only when the network is up. Otherwise
                        // the user gets a toast and the capture is not sent.
                        if (NetWorkStatus.getNetWorkStatus()) {
                            Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
                        } else {
                            m_alert.showToast("Network Failure, Check Internet Connection");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (iRetVal == -52) {
                hander.obtainMessage(1, "Peripheral is inactive").sendToTarget();
            } else if (iRetVal == -2) {
                hander.obtainMessage(1, "Capture finger time out").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Illegal library").sendToTarget();
            } else if (iRetVal == -1) {
                hander.obtainMessage(1, "Captured template verification is failed,Wrong finger placed").sendToTarget();
            } else if (iRetVal == -3) {
                hander.obtainMessage(1, "Parameter error").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Library not valid").sendToTarget();
            }
            super.onPostExecute(i);
        }
    }

    @Override
    public void setQlyFinger(int iQly) {

    }


    public class BaudRateTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            ProgressDialog(LandLineCustomerForm.this, "Please Wait ...");
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {

                // A result of 10 means the peripheral accepted the switch to 115200. The link is
                // then closed and reopened, and the Bluetooth side is switched last, on the
                // streams read again after reconnecting. This takes at least 12 seconds of
                // sleeping, which is why it runs in doInBackground.
                iRetVal = bdchange.iSwitchPeripheral1152();
                if (iRetVal == 10) {
                    Thread.sleep(3000);
                    // The shared streams are cleared before closeConn, so nothing keeps writing to
                    // the old connection.
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                    mGP.closeConn();
                    Thread.sleep(3000);
                    if (mBT != null) {
                        // An ongoing Bluetooth discovery slows new connections, so it is stopped
                        // before reconnecting. mBT is null on devices without Bluetooth.
                        mBT.cancelDiscovery();
                    }
                    Thread.sleep(3000);
                    if (mGP.createConn(m_strMacAddress)) {
                        mGP.mBTcomm.isConnect();
                    } else {
                        iRetVal = DEVICE_NOTCONNECTED;
                        return iRetVal;
                    }
                    Thread.sleep(3000);
                    // This uses the streams BluetoothComm holds after a successful createConn.
                    bdchange.iSwitchBT1152(BluetoothComm.mosOut, BluetoothComm.misIn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If an exception is thrown, iRetVal keeps whatever value it last had. onPostExecute
            // then reports according to that value.
            return iRetVal;
        }

        @Override
        protected void onPostExecute(Integer i) {
            prgDialog.dismiss();
            if (iRetVal == 10) {
                // Both branches build their device object on the same switched streams. The
                // receipt flag decides whether printing or finger capture runs next.
                if (m_bPrint_Receipt) {

                    ptr = new Printer(Dashboard.impressLibrary, BluetoothComm.mosOut, BluetoothComm.misIn);


                    new Evolute_Print().execute(0);
                } else {
                    outputStream = BluetoothComm.mosOut;
                    inputstream = BluetoothComm.misIn;
                    fps = new FPS(Dashboard.impressLibrary, outputStream, inputstream);

                    new FpsImagecompressed().execute(0);
                }

            } else if (iRetVal == -1) {
                Toast.makeText(getApplicationContext(), "Switch Baud Rate 115200 Failed", Toast.LENGTH_LONG).show();
            } else if (iRetVal == DEVICE_NOTCONNECTED) {
                hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected").sendToTarget();
            } else if (iRetVal == -11) {
                hander.obtainMessage(1, "No response from impress device").sendToTarget();
            } else if (iRetVal == -51) {
                hander.obtainMessage(1, "Library is in demo version").sendToTarget();
            } else if (iRetVal == -53) {
                hander.obtainMessage(1, "Connected  device is not license authenticated.").sendToTarget();
            } else if (iRetVal == -50) {
                hander.obtainMessage(1, "Library not valid").sendToTarget();
            }
        }
    }


	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		
		/**
		 * @param looper - Looper for this Handler.
		 */
		private EventHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Handles fingerprint capture results: 1 captured, 2 failed,
		 * 3 image ready to be shown.
		 *
		 * @param msg - message to handle.
		 */
		@Override
		public void handleMessage(Message msg) {
			// The message codes are 1 for captured, 2 for failed and 3 for image ready. Code 1
			// re-enables authenticate and submits the declaration only when the network is up.
			switch (msg.what) {
			case 1:
				m_RippleAuthenticate.setEnabled(true);
				m_alert.showToast("Finger captured successfully");
				if(NetWorkStatus.getNetWorkStatus()){
					Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
					}else{
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
				break;
			case 2:
				// A connect status of 0 is reported as a capture failure or timeout. Any other
				// value is reported as a device problem.
				if(FM220_Connect_Status==0){
					Toast.makeText(getApplicationContext(), "Capture fail or Timeout.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "Pl check device", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				showPic task = new showPic();
				task.execute("");
				break;

			default:
				break;
			}
							super.handleMessage(msg);
						}
					};


	public class MultiListAdapter extends ArrayAdapter<MultiObject> {
		
	    final String TAG = "AutocompleteCustomArrayAdapter.java";
	    Context mContext;
	    int layoutResourceId;
	    List<MultiObject> data = null;
	    
	    public MultiListAdapter(Context mContext, int layoutResourceId, List<MultiObject> data) {

	        super(mContext, layoutResourceId, data);

	        this.layoutResourceId = layoutResourceId;
	        this.mContext = mContext;
	        this.data = data;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	View row = convertView;
	    	try {

					if (row == null)
					{
						// The adapter must be built with this activity as its context, because the
						// cast fails for any other context.
						LayoutInflater inflater = ((LandLineCustomerForm) mContext).getLayoutInflater();
						row = inflater.inflate(layoutResourceId, parent ,false);
					}

					// m_multiObject is a field shared by every row, so it ends up pointing at
					// whichever row was bound last. The click listeners therefore fetch their item
					// again by position from m_LstMultiValues, which must hold the same items in
					// the same order as this adapter's data.
					m_multiObject = data.get(position);

					final TextView textViewItem = (TextView) row.findViewById(R.id.textViewItem);

					textViewItem.setText(m_multiObject.getStrName());

					final CheckBox cb = (CheckBox) row.findViewById(R.id.check);
					cb.setChecked(m_multiObject.isSelect());
					
					cb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Fetches the item again because the shared field may now belong to
							// another row.
							m_multiObject = m_LstMultiValues.get(position);
							if (m_multiObject.isSelect()) { //its already checked. so, uncheck it
								m_multiObject.setSelect(false);
				            	if(m_strMultiSelect.contains(textViewItem.getText().toString()))
				            		m_strMultiSelect = RemoveItem( m_strMultiSelect,textViewItem.getText().toString());
							} else { //it is unchecked. so, check it.
								m_multiObject.setSelect(true);
			            		// Appending always adds a leading separator, which the check below
			            		// strips when the list was empty. For example, "" becomes
			            		// ",Broadband", then "Broadband", and a second pick gives
			            		// "Broadband,Other".
			            		m_strMultiSelect = m_strMultiSelect + "," + textViewItem.getText().toString();
							}
			            	
			            	if(m_strMultiSelect.startsWith(",")){
			            		m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
			            	}
			                // Drops one trailing separator, so the stored list never ends with
			                // ','.
			                if(m_strMultiSelect.endsWith(",")) {
			                	m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
			                }
			            	
			                // A non-empty selection clears the error on the "services" field and
			                // removes its id from the error list. An empty selection adds the id
			                // back only when the field is marked required with "true", and sets no
			                // error text.
			                if(m_strMultiSelect.length()>0){
			                	View mView = m_ScrollView.findViewWithTag("services");
			    				if (mView instanceof AutoTextView){
			    					((AutoTextView) mView).setError(null);
			    					   	if(m_lstErrorFields.contains(mView.getId()))
			    					   		m_lstErrorFields.remove((Integer)mView.getId());
			    				}	
			                }else{
			                	String strRequired = m_hshFieldReqired.get("services");
			                	if(strRequired!=null){
								if(strRequired.equalsIgnoreCase("true")){
				                	View mView = m_ScrollView.findViewWithTag("services");
				    				if (mView instanceof AutoTextView){
				    					   	if(!m_lstErrorFields.contains(mView.getId()))//highlight current mandatory field
				    					   		m_lstErrorFields.add((Integer)mView.getId());
				    				}	
								}
			                	}
			                }
			                	m_autoMultiView.setText(m_strMultiSelect);
			                	cb.setChecked(m_multiObject.isSelect());	
			                // This is a substring test, so any selected name containing "Other"
			                // shows the other_services views.
			                if(m_strMultiSelect.contains("Other")){
	            					showViewItemsonSelection("other_services");
			                }else{
			                	hideView("other_services");
			                }
			                if(m_strMultiSelect.length()>0){
			                	Drawable rightarr = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
			                	rightarr.setBounds(0, 0, rightarr.getMinimumWidth()-30, rightarr.getMinimumHeight());
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightarr,null);
			                }else{
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown,null);
			                }
						}
					});

					// Tapping the row repeats the checkbox toggle, so both handlers must stay in
					// step. Unlike the checkbox handler, this one neither shows nor hides
					// other_services.
					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							m_multiObject = m_LstMultiValues.get(position);
							
							if (m_multiObject.isSelect()) { //its already checked. so, uncheck it
								m_multiObject.setSelect(false);
				            	if(m_strMultiSelect.contains(textViewItem.getText().toString()))
				            		m_strMultiSelect = RemoveItem( m_strMultiSelect,textViewItem.getText().toString());
							} else { //it is unchecked. so, check it.
								m_multiObject.setSelect(true);
			            		m_strMultiSelect = m_strMultiSelect + "," + textViewItem.getText().toString();
							}
			            	if(m_strMultiSelect.startsWith(",")){
			            		m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
			            	}
			                if(m_strMultiSelect.endsWith(",")) {
			                	m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
			                }
			            	
			                if(m_strMultiSelect.length()>0){
			                	View mView = m_ScrollView.findViewWithTag("services");
			    				if (mView instanceof AutoTextView){
			    					((AutoTextView) mView).setError(null);
			    					   	if(m_lstErrorFields.contains(mView.getId()))
			    					   		m_lstErrorFields.remove((Integer)mView.getId());
			    				}	
			                }else{
			                	String strRequired = m_hshFieldReqired.get("services");
			                	if(strRequired!=null){
								if(strRequired.equalsIgnoreCase("true")){
				                	View mView = m_ScrollView.findViewWithTag("services");
				    				if (mView instanceof AutoTextView){
				    					   	if(!m_lstErrorFields.contains(mView.getId()))//highlight current mandatory field
				    					   		m_lstErrorFields.add((Integer)mView.getId());
				    				}	
								}
			                	}
			                }
			                	m_autoMultiView.setText(m_strMultiSelect);
			                	cb.setChecked(m_multiObject.isSelect());
			                if(m_strMultiSelect.length()>0){
			                	Drawable rightarr = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
			                	rightarr.setBounds(0, 0, rightarr.getMinimumWidth()-30, rightarr.getMinimumHeight());
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightarr,null);
			                }else{
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown,null);
			                }
						}
					});
					
				} catch (NullPointerException e) {
					// Exceptions are only logged, and the row is returned in whatever state it
					// reached.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return row;
		}
	    
	}


	private class showPic extends AsyncTask<String, Void, String> {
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
				m_iv_DeclSubscriber.setImageBitmap(bMap);
				// The reference is dropped once it is shown, so the collector can reclaim the
				// bitmap.
				bMap = null;
			}
			System.gc();
		}

		@Override
		protected void onProgressUpdate(Void... Void) {
			super.onProgressUpdate(Void);
			// Only the agent or the subscriber finger view is invalidated, chosen by
			// m_bAgent_Auth. The decoded bitmap itself goes to m_iv_DeclSubscriber in
			// onPostExecute.
			if(m_bAgent_Auth) {
				m_iv_AgentFinger.postInvalidate();
			} else {
				m_iv_SubscriberFinger.postInvalidate();
			}
		}

		private void tryGetStream() {
			try {

				// The busy flag is 1 only while the buffer is being read. It is reset on both the
				// success path and the exception path.
				FM220_SnapIsBusy = 1;

				// The SDK fills bMapArray in place, so the array must be allocated before capture.
				tstlib.FP_GetImageBuffer(bMapArray);//pixel

				// data refers to the same array, not a copy, so the next capture overwrites it.
				data = bMapArray;

				bMap = BitmapFactory.decodeByteArray(bMapArray, 0,
						bMapArray.length);

				FM220_SnapIsBusy = 0;
			} catch (Exception e) {
				FM220_SnapIsBusy = 0;
				CaughtException(e);
			}
		}
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

			super.handleMessage(msg);
		}
	}

	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			// show progress
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... location) {
			try {
				// Flushes the printer buffer before this receipt's lines are queued.
				ptr.iFlushBuf();

				String str_FullName = "";

				// Case 0 prints the first name only. Any other case appends the last name after a
				// space.
				if(m_nCase == 0){
					str_FullName = getValue("first_name");
				}else{
					str_FullName = getValue("first_name")+" "+getValue("cust_last_name");
				}

				// The address is assembled as house number, village, city, state and then
				// district, and each part is added only when it is not blank. For example, "12",
				// blank, "Pune" gives "12,Pune". A blank house number makes the result start with
				// a comma, as in ",Pune".
				String str_inst_addr = getValue("inst_addr_hno");
				if(str_inst_addr.trim().equalsIgnoreCase("")){
					str_inst_addr = "";
				}



				String str_inst_addr_vill = getValue("inst_addr_vill");
				if(!str_inst_addr_vill.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_vill;
				}



				String str_inst_addr_city = getValue("inst_addr_city");
				if(!str_inst_addr_city.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_city;
				}



				String str_inst_addr_state = getValue("inst_addr_state");
				if(!str_inst_addr_state.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_state;
				}


				String str_inst_addr_district = getValue("inst_addr_district");
				if(!str_inst_addr_district.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_district;
				}







				ptr.iPrinterAddData((byte) 0x02, "Acknowledgement Receipt");
				ptr.iPrinterAddData((byte) 0x01, "\n");

				ptr.iPrinterAddData((byte) 0x01, "Date of Application:"+m_strDate_Time);
				ptr.iPrinterAddData((byte) 0x01, "Receipt no:"+m_strReceipt_No);
				ptr.iPrinterAddData((byte) 0x01, "Franchisee Name:"+m_appSettings.getAppSetting("FranchiseeName"));
				ptr.iPrinterAddData((byte) 0x01, "Address:"+m_appSettings.getAppSetting("FrachiseeAddress"));


				ptr.iPrinterAddData((byte) 0x01, "Connection applied:"+m_str_servicetype);
				ptr.iPrinterAddData((byte) 0x01, "CAF serial no:"+m_strCaF_No);
				ptr.iPrinterAddData((byte) 0x01, "Pos Code:"+m_StrfmsFranchiseeCode);
				ptr.iPrinterAddData((byte) 0x01, "Name:"+str_FullName);
				ptr.iPrinterAddData((byte) 0x01, "Gender:"+getValue("gender"));
				ptr.iPrinterAddData((byte) 0x01, "Date of Birth:"+getValue("dob"));
				ptr.iPrinterAddData((byte) 0x01, "Type of POI:"+getValue("poi_type"));
				ptr.iPrinterAddData((byte) 0x01, "Issuing authority:"+getValue("poi_issuing_auth"));
				ptr.iPrinterAddData((byte) 0x01, "Date of issue:"+getValue("poi_issue_date"));
				ptr.iPrinterAddData((byte) 0x01, "Serial number:"+getValue("poi_number"));
				ptr.iPrinterAddData((byte) 0x01, "Type of POA:"+getValue("poa_type"));


				ptr.iPrinterAddData((byte) 0x01, "Issuing authority:"+getValue("poa_issuing_auth"));
				ptr.iPrinterAddData((byte) 0x01, "Date of issue:"+getValue("poa_issue_date"));
				ptr.iPrinterAddData((byte) 0x01, "Serial number:"+getValue("poa_number"));
				ptr.iPrinterAddData((byte) 0x01, "Address:"+str_inst_addr);

				ptr.iPrinterAddData((byte) 0x01, "Service Type:"+m_str_servicetype);



				// The status is kept in the field iRetVal, and onPostExecute reads that field
				// rather than its argument.
				iRetVal = ptr.iStartPrinting(1);


			} catch (NullPointerException e) {
				iRetVal = -100;
				return iRetVal;
			}
			return iRetVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			prgDialog.dismiss();
			
			// The status codes map as follows. -100 is sent with what -100. Printer faults are
			// sent with what 2. -51 and -50 are sent with what 1. Success (0) and any unlisted
			// code send nothing. hander must be set before this task runs.
			if (iRetVal == DEVICE_NOTCONNECTED) {
				hander.obtainMessage(DEVICE_NOTCONNECTED, "Device not connected")
						.sendToTarget();
			} else {
				if (iRetVal == 0) {
					// printed successfully, nothing to report
				} else if (iRetVal == -3) {
					hander.obtainMessage(2, "Printer platen is open")
							.sendToTarget();
				} else if (iRetVal == -2) {
					hander.obtainMessage(2, "Printer paper is out")
							.sendToTarget();
				} else if (iRetVal == -7) {
					hander.obtainMessage(2, "Printer improper voltage")
							.sendToTarget();
				} else if (iRetVal == -1) {
					hander.obtainMessage(2, "Printer failed").sendToTarget();
				} else if (iRetVal == -10) {
					hander.obtainMessage(2, "Printer param error")
							.sendToTarget();
				}else if (iRetVal == -11) {
					hander.obtainMessage(2, "No response from impress device")
							.sendToTarget();
				} else if (iRetVal == -51) {
					hander.obtainMessage(1, "Library is in demo version")
							.sendToTarget();
				} else if (iRetVal == -53) {
					hander.obtainMessage(2, "Connected  device is not license authenticated.")
							.sendToTarget();
				} else if (iRetVal == -50) {
					hander.obtainMessage(1, "Library not valid").sendToTarget();
				}
			}
			super.onPostExecute(result);
		}

	}


}

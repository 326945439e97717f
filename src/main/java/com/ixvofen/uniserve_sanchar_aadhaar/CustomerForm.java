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
import android.os.Message;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import android.content.IntentFilter;
import android.view.Display;
import biz.garretec.mrzrecognitiondemo.CameraView;
import java.util.Arrays;
import java.util.Calendar;
import android.util.Base64;
import java.util.Collections;
import android.graphics.BitmapFactory;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.JsonParser;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.telephony.SmsManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import java.util.TreeMap;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.CompoundButton;
import java.text.ParseException;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.pm.PackageInfo;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import android.os.RemoteException;
import android.text.format.DateUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSMDH5;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import android.os.AsyncTask;
import org.w3c.dom.Node;
import android.content.ComponentName;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import android.view.KeyEvent;
import android.widget.Spinner;
import java.util.Enumeration;
import android.view.ViewGroup;
import java.util.Random;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.Menu;

/**
 * Activity that keeps the state of one customer form in instance fields. Any field without an
 * initializer starts as null, 0 or false until assigned.
 *
 * This activity shows the customer form. m_nCase picks the tabs and defaults, and m_nFrom picks
 * how the data is loaded: a new form, reopened from Data.xml and the database, or fetched from the
 * server for a rejected form. It is also the callback handed to the fingerprint sensor.
 *
 * Builds and fills a form from template action items, using views found by tag.
 *
 * Activity for the customer form across its tabs: authentication, declaration and attachments. It
 * receives background task results through ITaskCompleteListener and fingerprint capture callbacks
 * through the Morpho AuthBfdCap interface.
 *
 * Activity that fills and submits the customer form. onTaskComplete routes each finished KYCTask
 * by its case number: 3 and 4 e-KYC, 5 declaration authentication, 6 submit, 9 and 10 upload, 12
 * plans, 21 agent Aadhaar update, 22 receipt and CAF numbers, 24 field check.
 *
 * Form screen built from a template. Views are looked up by tag: the input by field name, its
 * label by "label" + field name, and a group header LinearLayout by group name.
 *
 * Activity that builds a template-driven customer form and switches its fields between mandatory,
 * optional and hidden at run time, with fields found by view tag.
 *
 * Activity that builds the customer form at runtime. It keeps each control in m_hmFomIDs by id and
 * in m_hmForm by field name.
 *
 * Activity that builds its form at runtime. Each control gets a fresh id from m_nControlID and is
 * tagged with its field name, and its label is tagged "label" + field name. Later lookups depend
 * on those tags through findViewWithTag.
 *
 * Activity that gathers the customer form into a Data.xml file under a per-key images folder,
 * records it through DBHandler and signals the background service. The two save paths share the
 * field walk but differ in the XML they write.
 *
 * Activity that gathers the customer form and builds the upload requests from it. Fields of
 * m_hmForm are read in insertion order, and a later put under the same JSON key replaces an
 * earlier one.
 *
 * Activity that validates the customer form, builds an XML payload with each value encrypted, and
 * starts the upload and CAF-check tasks through setupTask.
 *
 * Form screen that holds the captured images, the mandatory image list and SIM and billing values,
 * and fills form fields from the results of other activities.
 *
 * Captures images for a customer form. New captures stay as <base>_temp files until saveImages
 * promotes them or discardImages removes them. m_htImages maps each field name to its final .jpeg
 * path.
 *
 * This activity holds the customer form's date entry, the other-connections dialog, alerts and
 * payment result callbacks.
 */
@SuppressWarnings("deprecation")
public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {
	
	
	/**
	 * Blank final fields must be assigned exactly once in every constructor. The same rule holds
	 * for context, mMessenger and m_Receiver.
	 */
	private final int MESSAGE_BOX = 1;
	private final int PRINTER_MESSAGE_BOX = 2;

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
	final Context context = this;
	ProgressDialog m_fpdialog;

	private static final int m_nMRZ = 20;
	ArrayList<String> m_strSimNumLstValues;

	private static final int m_nSimvalidation = 21;
	String m_strTemplatePropertyName;

	BluetoothAdapter m_BTAdapter;

    /**
     * Routes dialog requests by msg.what: MESSAGE_BOX shows a normal dialog, and
     * PRINTER_MESSAGE_BOX shows the printer dialog. In both cases msg.obj must be the message
     * String.
     */

	Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_BOX) {
                String strMsg = (String) msg.obj;
                showdialog(strMsg);
            } else if (msg.what == PRINTER_MESSAGE_BOX) {
                String strMsg = (String) msg.obj;
                showPrinterdialog(strMsg);
            }
        }
    };
	// Typeface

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
    /*
     * 1: new form
     * 2: saved form
     * 3: reprocessed form
     * 4: rejected form
     * 6: failed job or invalid CAF
     */

    /**
     * Selects how far discardImages cleans up.
     */
	int m_nMonth = 1;
	int m_nFrom;
	int                        m_nAge;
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
	String m_strURL;
	String m_strProductId;
	String m_strMacAddress;
	String m_strPairedSim;

	public LinkedHashMap<String, String> m_hshSetComboStaticData;

	String  m_NewAddImgNames;
	String m_strImageField = "";
	File mCascadeFile;

    // List to contain the list images that are configured as mandatory
	List<String> m_strlstImageFields;
	List<String> m_lstActionItemFields;
	List<String> m_lstMandatoryImages;
	List<String> m_lstLovstest;
	List<String> m_lstPropComboFields;
    /**
     * Ids of views that currently show a validation error. Every add is guarded by contains(), so
     * each id appears at most once.
     */
        /**
         * View ids (from getId) of required, shown fields awaiting input. contains checks before
         * each add keep it free of duplicates.
         */
    /**
     * View ids of fields that must be filled, kept free of duplicates by MakeDataFieldsMandatory.
     */

    /**
     * Variable to collect id's of error fields
     */
	/**
	 * These are the view ids of fields currently in error. A date that passes its check removes
	 * its id here.
	 */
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
	HashMap<String, Integer> m_hshFieldMaxLength;
	HashMap<String, Integer> m_hshFieldMinLength;

	/**
	 * Field tag maps to display value, which maps to code, for example "sim_type", "remarks" and
	 * "connection_type".
	 */
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
	LinkedHashMap<String, String> m_hshButoonUiids;

    /**
     * Field name to view, added when a field is shown and removed when it is hidden.
     */

    /**
     * to perform validations
     */
	LinkedHashMap<String, Object> m_ValidationMap;
	HashMap<String, String> m_hshFieldRequiredMsg;
    /**
     * All three maps are keyed by the view's tag. A field counts as required only when its entry
     * equals "true", ignoring case. A missing entry counts as not required.
     */

        /**
         * Field name to its required flag; only the value "true", in any case, means required.
         * Filled in createForm for every field that is built.
         */
    /**
     * Field name to "true" or "false", as shown by the label's asterisk.
     */
	/**
	 * This maps a field name to "true" when the field is required.
	 */
	HashMap<String, String> m_hshFieldReqired;
	HashMap<String, String> m_hshImageSize;
	LinkedHashMap<String, String> m_hshLGAFields;
	HashMap<String, String> m_hsh_CusData;

	/**
	 * Image field name maps to the image path, always ending in ".jpeg".
	 */

    /**
     * to hold image paths of the form's image fields
     */

    // Hashtable contains list of images and paths - accessed by name of the field
	/**
	 * Hashtable throws NullPointerException on a null key or value, unlike the HashMap fields
	 * around it. Every key and value put into these three tables must be non-null.
	 */
	Hashtable<String, String> m_htFormImages;
	Hashtable<String, String> m_htImages;
	Hashtable<String, String> m_htCsvData;


	/**
	 * Plan name maps to its charge and code details, filled by case 12.
	 */
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	HashMap<String, String> m_hshValues;
	HashMap<String, String> m_hshConnection;
	LinkedHashMap<Integer, Object> m_hmFomIDs;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;
	LinkedHashMap<String, String> m_hshShownItems;
	LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
	/**
	 * Action items per template key, kept in insertion order.
	 */
	LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;
	LinkedHashMap<String, String> m_HashPdfDemographic_Details, m_HashPdfImage_Details;
	LinkedHashMap<String, DatePicker> m_hshDatePickerViews;
	LinkedHashMap<String, File> m_hshPdfPaths;
	ArrayList<String> m_LstAgent;
	ArrayList<String> m_LstSubscriber;
    /**
     * Plan name to activation charge, parsed from the "tariff_plan" dropdown entry in createForm.
     */
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;

	AutoTextView m_autoMultiView;
	List<String> m_AutoVieWAcceptAll;
	// shared
	private AsyncTaskManager mAsyncTaskManager;
	AppSettings m_appSettings;
	DrawerGarment mDrawerGarment;
	List<HashMap<String, String>> m_LstConnections;
	KYCTask m_task;
	TabHost m_TabHost;
	EditText m_editBarcode;
	EditText m_AutoGeneratetxtBox;
	EditText m_autoCompTVSimNumber;
	AutoCompleteTextView m_autoCompTVMobNumber;

	/**
	 * Image base paths without extension, kept free of duplicates.
	 */

    // List to contains the newly taken images
	List<String> m_strLstNewImages;

	/**
	 * This list holds month names whose position plus one is the month number.
	 */
	List<String> m_monthsList;
	TextView m_tv_AuthAdharValue;
	TextView m_tv_DeclAdharValue;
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

	// XML parsing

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
	String m_strProperty_Name = "";
	String m_strPurpose = "", m_strUUID = "", m_strCaF_Entry_Mode = "A", m_strCaF_No = "";
	String m_strState = "";
	String m_strLiveFaceMode = "2";
	String m_strUplaodRequest = "";
	int m_nCaf_Version = 1;
	boolean m_bPropertyField = false;
	boolean m_bPropertyField1 = false;
	boolean m_unique_multiple_value;
	String m_strProperty_Name1 = "";
	/**
	 * A boxed Boolean starts as null, not false. Testing it in a condition before it is assigned
	 * unboxes null and throws NullPointerException.
	 */
	Boolean m_bBiometricEnable;
	Context m_applicationContext;

	Printer m_prn;

	LinearLayout m_llParemtQRData;

	/**
	 * m_ScrollView holds the form fields and data headers; m_ScrollView1 holds the collapsible
	 * image headers.
	 */

    // Reference TO Views

	LinearLayout m_ScrollView;
	LinearLayout m_ScrollView1;

	private ImageButton m_backbtn;
	private ImageButton m_btnDone;

	private byte[] image = new byte[0];
	public static ProgressDialog prgDialog;
	private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;
	DBHandler m_dbHandler;
	String m_strJOB_ID = "";
	String m_strpoitype = "", m_strpoatype = "", m_strBillingAddress = "", m_strEKYC = "";
	boolean bQRScanDone;
	Boolean m_bfromSave = false;
	Boolean m_bFromKeyDown = false;
	boolean m_bOffline;
	boolean m_bKeydown;
	int counter;
	int m_ncurrentYr;
	int m_nWidth, m_nHeight;
	View m_viewLov;
	byte[] data;
	Timer m_timer;
	int m_nResDay, m_nResMonth, m_nResYear, m_nPOI_MinLength,
			m_nPOI_Maxlength, m_nPOA_MinLength, m_nPOA_Maxlength;

	String m_strType = "", m_strTypeShowFields = "", m_strSimPrepared = "";
    /**
     * Names matched as substrings of new image paths to pick out fingerprint images, whose .wsq
     * file is promoted along with the .jpeg.
     */
	List<String> m_lstChildImages, m_lstChildImagesDiscard;
	List<String> m_lstFPImages;
	Messenger mService;
	ImageView m_ivSignatureCapture;

	final Messenger mMessenger = new Messenger(new IncomingHandler());

	RippleView m_RippleSubscriber, m_RippleAgent, m_RippleAuthenticate,
			m_RippleAuthCapture, m_RippleSubBack, m_RippleSubNext,
			m_RippleDeclBack, m_RippleDeclSubmit, m_RippleDeclCapture,
			m_RippleQRCode, m_RippleMRZ, m_RippleAttach_Gen_Receipt,
			m_RippleAttachBack, m_RippleAttachSubmit,m_Ripple_payment,m_Ripple_Decpayment;

	ImageView m_ivFingerPrint, m_iv_SubscriberFinger, m_iv_AgentFinger;
    /**
     * The number, or combined key, accepted last. A field that still matches it skips the
     * duplicate check.
     */
    /**
     * The sim and mobile parts of the combined key, kept separately so that either field can
     * change one part without losing the other.
     */

	String m_strTempMobNo = "", m_strTempSimNo = "";
	String m_strSimNumber = "";
	String m_strUniqueSim = "";
	String m_strMobileNo = "";
	String m_strDummySim_Name="CASE NUMBER", m_strTemplateVersion = "";
	boolean m_bPropSimNo = true;
	boolean m_bMultipleSim = true;
	boolean m_bPropMobNo = true;

	ImageView m_objImageView;
	ImageView m_objSubphoto, m_objAgentphoto;
	ImageView m_iv_DeclSubscriber;

	int m_nSelectedTab, m_nCurrentTab, m_nSimType;

	// Alerts
	Dialog m_Progressdialog;

	String m_strTypeofIdItems = "";

	// layout

	LinearLayout ll_Attach__ekyc_attachPOI, ll_attachPOI,
			ll_Attach_ekyc_attachPOA, ll_attahPOA, ll_Attach_ekyc_Subphoto,
			ll_attachSubPhoto, ll_Attach_eyc_Agntphoto, ll_Attach_eyc_CAF,
			ll_Attach_CAF, ll_ekycAttachments, ll_AuthHead;
	Dialog dlgRadioBtn;
	TableLayout m_TableLayout;
	TableLayout m_TableLayout1;
	LinearLayout ll_AuthAadhar,
			ll_Receipt_Gen, ll_Attach_Receipt_Gen;
	TableRow m_TableRow, m_TableRow1;
	private final BroadcastReceiver m_Receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean isFound = BluetoothDevice.ACTION_FOUND.equals( intent.getAction() );

        }
    };

	CheckBox m_cb_UIDAI, m_cb_SIM, m_cb_BIO;

	/**
	 * Filled only by a successful case 5 response.
	 */
	String m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "";
	String m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";
	String m_strSub_Dec_ResponseCode = "", m_strSub_Dec_DateTime = "";
	String m_strAgentAuth = "", m_strSubscriberAuth = "";

	CheckBox m_chk1, m_chk2, m_chk3;
	String m_strFailedJOB = "";

	String m_strTemplateKey;
	String m_strDesignKey = "";
	String m_strActionItem = "";
	String strUserType = "";
	String m_strReceipt_No;
	boolean bCheckPassportExpired;

	String m_strConnectionType = "";
	int nfiqvalue;
	// #region ***** Declarations *****

	int m_nDisplayHeight;
	int m_nDisplayWidth;
	Drawable m_edit_ArrowDown;
	List<MultiObject> m_LstMultiValues;
	MultiObject m_multiObject;
	String m_strMultiSelect = "";
	List<byte[]> capturedFingers = new ArrayList<>();

	ServiceHandler Service_Messenger;
	LinearLayout ll_MRZ;
	Bitmap m_AgentBitmap, m_SubscriberBitmap;
	AlertClass m_alert;
	
	/**
	 * `m_nAge` is the minimum customer age in years, used by the birth date check.
	 */
	int m_nDay, m_nGetStatus, m_nHour, m_nMinutes, m_nYear;

    /**
     * The temp file the current capture is written to, which changeOrientation rewrites.
     */
	File m_outFile;
    /**
     * Numbers already in use. A new number or combined key found here is rejected as a duplicate.
     */
	List<String> m_strLstSimNumbers;
	int value;
	boolean m_bNewBtConnec, m_bSuccess;
	/**
	 * An Integer starts as null. Using it as an int before it is assigned throws
	 * NullPointerException.
	 */
	Integer m_nControlID=100;
	int m_nMobType;
	int m_nface;
    /**
     * Boolean field to check whether dummy Sim number is available or not
     */
	boolean m_bDummysimNumber_Exists;
	String m_strTemplateName = "";
	DatePicker m_viewDatepickeer;
	boolean m_bgeneratereceipt;
	boolean m_bBTFinger;

	/**
	 * m_nCase is the activity's mode (0 or 2 in case 22) and differs from the task's case. m_nFrom
	 * picks the post-upload behaviour in cases 9 and 10.
	 */
	int m_nCase = -1;

	/**
	 * When true, e-KYC data fills the agent fields and photo instead of the subscriber's.
	 */


	/**
	 * Set once the agent's e-KYC photo has been stored.
	 */
	boolean m_bAgent_Auth = true, m_bSub_Dec = false;
	boolean m_bAuthentication = false;
	boolean m_bagentAuthentication = false, m_bPrint_Receipt = false;
	String serialNumber;
	int m_nSimAmount, m_nPlanAmount;
	int nCalCase = -1;
    /**
     * Amounts are held as strings and start at "0".
     */
	String m_strServerTime = "";
	String m_discount = "0", m_tax = "0", m_amount = "0", m_total_amount = "0", m_service_tax = "0", m_Activation_charges = "0";
	String m_strSequenceNo = "";
	int m_depost_Amount;
	boolean m_bValidate_CAF_No;
    /**
     * Validates a field when it loses focus. It sets or clears the field's error text and keeps
     * m_lstErrorFields in step with what is shown.
     */

	/**
	 * Called by case 24 on failure with hasFocus false.
	 */
    /**
     * to get error field to focus
     */
	View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener()
    {
        @SuppressWarnings({"deprecation", "rawtypes", "unchecked"})

        public void onFocusChange(View m_viewLov, boolean hasFocus)
        {
            // The focused view is kept in m_viewLov before anything else, because the validator
            // below reads it to find which field is being checked.
            CustomerForm.this.m_viewLov = m_viewLov;
            if (!hasFocus) {
                CustomerForm.this.m_viewLov = m_viewLov;
                if (m_viewLov instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoTextView = (AutoCompleteTextView) m_viewLov;
                    String strTag = (String) autoTextView.getTag();
                    // performValidation runs the validator, and invalid text is replaced through
                    // fixText, which returns an empty string. The "services" field is exempt, so
                    // its typed text is never cleared here.
                    if (!strTag.equalsIgnoreCase("services"))
                        autoTextView.performValidation();
                    String strFiledRequired = m_hshFieldReqired.get(strTag);
                    if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {
                        String strLovText = autoTextView.getText().toString().trim();
                        if (strLovText.length() == 0) {
                            // The message is wrapped in HTML, so the error popup text shows black
                            // and enlarged.
                            autoTextView.setError(Html.fromHtml("<font  color='black'><big>" + m_hshFieldRequiredMsg.get(strTag) + "</big></font>"));
                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                m_lstErrorFields.add(m_viewLov.getId());
                            }
                        } else {
                            autoTextView.setError(null);
                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                // The cast to Integer makes this call List.remove(Object), which
                                // removes the view id. Without it, remove(int) would treat the id
                                // as a list index.
                                m_lstErrorFields.remove((Integer) m_viewLov.getId());

                            }
                        }
                    }
                } else if (m_viewLov instanceof CheckBox) {
                    // Check boxes are not validated on focus loss
                } else if (m_viewLov instanceof EditText) {
                    // Any exception while validating this EditText is printed. The remaining
                    // checks for this field are then skipped, and its error state stays as it was.
                    try {
                        String strTagValue = (String) ((EditText) m_viewLov).getTag();
                        String strFiledRequired = m_hshFieldReqired.get(strTagValue);
                        int requiredLength = ((EditText) m_viewLov).getText().toString().trim().length();
                        // Unboxing throws if the tag has no minimum-length entry. The catch below
                        // then ends validation for this field.
                        int minlength = m_hshFieldMinLength.get(strTagValue);
                        if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {

                            if (requiredLength == 0) {
                                ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshFieldRequiredMsg.get(strTagValue) + "</big></font>"));

                                // An empty number field clears its "accepted" flag. With
                                // m_unique_multiple_value there are two such fields, each with its
                                // own flag.
                                if (!m_unique_multiple_value) {
                                    if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    }
                                } else {
                                    if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                        m_bPropertyField1 = false;
                                    }
                                }

                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.add(m_viewLov.getId());
                                }
                            } else {
                                // Non-empty required text shorter than its minimum gets the
                                // min-length message, and its number flag is cleared. For example,
                                // 5 characters against a minimum of 10 is rejected.
                                if (requiredLength < minlength) {

                                    if (!m_unique_multiple_value) {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        }
                                    } else {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                            m_bPropertyField1 = false;
                                        }
                                    }
                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshMinLengthMsg.get(strTagValue) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    ((EditText) m_viewLov).setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }
                                    if (!m_unique_multiple_value) {
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                            String simNumber = ((EditText) m_viewLov).getText().toString();
                                            // The duplicate check runs only when the number
                                            // differs from the one already accepted. Re-entering
                                            // the accepted number just re-accepts it and does not
                                            // call createImagesFolder again.
                                            if (!m_strSimNumber.equalsIgnoreCase(simNumber)) {
                                                if (m_strLstSimNumbers.contains(simNumber)) {
                                                    ((EditText) m_viewLov).setError(m_strProperty_Name + " " + getString(R.string.toast_duplicateSim1));
                                                    m_bPropertyField = false;
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                } else {
                                                    // The folder is created for the new number before
                                                    // m_strSimNumber is updated to it.
                                                    createImagesFolder(simNumber);
                                                    m_bPropertyField = true;
                                                    m_strSimNumber = simNumber;
                                                    ((EditText) m_viewLov).setError(null);
                                                }
                                            } else {
                                                m_bPropertyField = true;
                                                m_strSimNumber = simNumber;
                                                ((EditText) m_viewLov).setError(null);
                                            }
                                        }
                                    } else {
                                        // In two-field mode, the uniqueness key is the sim part
                                        // followed by the mobile part. For example, "123" and
                                        // "456" give "123456", and this key is what gets checked
                                        // against m_strLstSimNumbers.
                                        if (strTagValue.equalsIgnoreCase(m_strProperty_Name) || strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                            String simNumber = ((EditText) m_viewLov).getText().toString();
                                            if (strTagValue.equalsIgnoreCase(m_strProperty_Name1)) {
                                                if (!m_strTempMobNo.equalsIgnoreCase(simNumber)) {
                                                    m_strTempMobNo = simNumber;
                                                }
                                            } else if (strTagValue.equalsIgnoreCase(m_strProperty_Name)) {
                                                if (!m_strTempSimNo.equalsIgnoreCase(simNumber)) {
                                                    m_strTempSimNo = simNumber;
                                                }
                                            }

                                            String strTemp = m_strTempSimNo + m_strTempMobNo;
                                            if (!m_strSimNumber.equalsIgnoreCase(strTemp)) {
                                                if (m_strLstSimNumbers.contains(strTemp)) {
                                                    ((EditText) m_viewLov).setError(m_strProperty_Name + " " + getString(R.string.toast_duplicateSim1));
                                                    m_bPropertyField = false;
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                } else {
                                                    // Each flag is set as soon as its own part is
                                                    // non-empty.
                                                    if (!m_strTempSimNo.equalsIgnoreCase("")) {
                                                        m_bPropertyField = true;
                                                    }
                                                    if (!m_strTempMobNo.equalsIgnoreCase("")) {
                                                        m_bPropertyField1 = true;
                                                    }
                                                    // The combined key is stored, and its folder
                                                    // created, only once both parts have been entered.
                                                    if (!m_strTempMobNo.equalsIgnoreCase("") && !m_strTempSimNo.equalsIgnoreCase("")) {
                                                        createImagesFolder(strTemp);
                                                        m_strSimNumber = strTemp;
                                                    }
                                                }
                                            } else {

                                                // An unchanged combined key marks both fields as
                                                // accepted again.
                                                m_bPropertyField = true;
                                                m_bPropertyField1 = true;

                                            }
                                        }
                                    }
                                    // In case 0, a non-empty POI number or issue place is passed
                                    // to setValueEnabled for the matching poa field.
                                    if (m_nCase == 0) {
                                        if (strTagValue.equalsIgnoreCase("poi_number")) {
                                            String strPOINo=getValue("poi_number");
                                            if (!strPOINo.equalsIgnoreCase("")) {
                                                setValueEnabled("poa_number", strPOINo);
                                            }
                                        }
                                        else if (strTagValue.equalsIgnoreCase("poi_issue_place")){
                                            String strPOIPlace=getValue("poi_issue_place");
                                            if(!strPOIPlace.equalsIgnoreCase("")){
                                                setValueEnabled("poa_issue_place",strPOIPlace);
                                            }
                                        }
                                    }

                                    // The PAN check runs after the length checks. A failure
                                    // re-adds the field to the error list even if the length check
                                    // had just removed it.
                                    if(strTagValue.equalsIgnoreCase("poi_number")){
                                        String strPOIType=getValue("poi_type");
                                        if(!strPOIType.equalsIgnoreCase("")){
                                            if(strPOIType.equalsIgnoreCase("PAN Card"))
                                            {
                                                boolean bFlag=PANCARD_Validation(((EditText)m_viewLov).getText().toString());
                                                if(!bFlag){
                                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>Not a Valids PAN Card Number</big></font>"));
                                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                        m_lstErrorFields.add(m_viewLov.getId());
                                                    }
                                                }
                                                else{
                                                    if(m_lstErrorFields.contains(m_viewLov.getId())){
                                                        m_lstErrorFields.remove((Integer)m_viewLov.getId());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // The email check runs after the required and length checks, so its
                            // result can overwrite their error text. It is skipped only when the
                            // text is blank and the minimum length is 0.
                            if (!strTagValue.equalsIgnoreCase("")) {
                                if (strTagValue.contains("email")) {
                                    String strMail = ((EditText) m_viewLov).getText().toString();
                                    if ((strMail.trim().length() != 0 || minlength != 0)) {
                                        boolean bflag = eMailValidation(strMail);
                                        if (!bflag) {
                                            ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg2) + "</big></font>"));
                                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.add(m_viewLov.getId());
                                            }
                                        } else {
                                            ((EditText) m_viewLov).setError(null);
                                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                // The cast to Object also picks List.remove(Object),
                                                // so the id is removed by value and not used as an
                                                // index.
                                                m_lstErrorFields.remove((Object) m_viewLov.getId());
                                            }

                                        }
                                    }
                                }
                            }

                        } else {
                            // For fields that are not required, empty text is always accepted and
                            // clears any error. Only non-empty text is checked against the minimum
                            // length and, for email tags, the address format.
                            if (requiredLength > 0) {
                                if (requiredLength < minlength) {
                                    ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + m_hshMinLengthMsg.get(strTagValue) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    ((EditText) m_viewLov).setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }


                                }
                                if (!strTagValue.equalsIgnoreCase("")) {
                                    if (strTagValue.contains("email")) {
                                        String strMail = ((EditText) m_viewLov).getText().toString();
                                        if ((strMail.trim().length() != 0 || minlength != 0)) {
                                            boolean bflag = eMailValidation(strMail);
                                            if (!bflag) {
                                                ((EditText) m_viewLov).setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg2) + "</big></font>"));
                                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.add(m_viewLov.getId());
                                                }
                                            } else {
                                                ((EditText) m_viewLov).setError(null);
                                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.remove((Object) m_viewLov.getId());
                                                }

                                            }
                                        }
                                    }
                                }

                            } else {
                                ((EditText) m_viewLov).setError(null);
                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (m_viewLov instanceof TextView) {
                    TextView textView = (TextView) m_viewLov;
                    String strTag = (String) textView.getTag();
                    String strFiledRequired = m_hshFieldReqired.get(strTag);

                    if (strFiledRequired != null && strFiledRequired.equalsIgnoreCase("true")) {
                        // Date of birth is matched under three tag spellings. "DD-MM-YYYY" is the
                        // unset placeholder, and an unset value is left unchecked.
                        if (strTag.equalsIgnoreCase("dob") || strTag.equalsIgnoreCase("DateOfBirth") || strTag.equalsIgnoreCase("DateofBirth")) {
                            String strDate = textView.getText().toString();
                            if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                boolean bflag = validateDate(strDate);
                                if (!bflag) {
                                    // The failure message includes m_nAge.
                                    textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.alert_emsg31) + " " + m_nAge + " !</big></font>"));
                                    if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.add(m_viewLov.getId());
                                    }
                                } else {
                                    textView.setError(null);
                                    if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                        m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                    }
                                }

                            }
                        } else {
                            String strDate = textView.getText().toString().trim();

                            // "DD-MM-YYYY" and "01-01-1900" both mean no date was chosen. Neither
                            // one goes through the checks below.
                            if (!strDate.equalsIgnoreCase("DD-MM-YYYY") && !strDate.equalsIgnoreCase("01-01-1900")) {
                                if (strTag.equalsIgnoreCase("poi_issue_date") || strTag.equalsIgnoreCase("poa_issue_date")) {
                                    String strDOB = getValue("dob");
                                    // POI and POA issue dates are checked together with the date
                                    // of birth field and the server time.
                                    boolean bflag = SetProperDate(strDate, strDOB, m_strServerTime);

                                    if (!bflag) {
                                        textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.toast_properdate) + " !</big></font>"));
                                        if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                            m_lstErrorFields.add(m_viewLov.getId());
                                        }
                                    } else {
                                        textView.setError(null);
                                        if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                            m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                        }
                                    }
                                } else if (strTag.equalsIgnoreCase("upc_date")) {
                                    if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                        boolean bflag = SetProperDateforExpiryonFocus(strDate, m_strServerTime);
                                        if (!bflag) {
                                            textView.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.toast_properdate) + " !</big></font>"));
                                            if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.add(m_viewLov.getId());
                                            }
                                        } else {
                                            textView.setError(null);
                                            if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                            }
                                        }
                                    }
                                } else if (strTag.equalsIgnoreCase("visa_validity")) {
                                    // Only in case 2 is visa validity checked as an expiry against
                                    // the server time. Other cases treat it like a future date.
                                    if (m_nCase == 2) {
                                        if (!strDate.equalsIgnoreCase("DD-MM-YYYY")) {
                                            boolean bflag = SetProperDateforVisaExpiryonFocus(strDate, m_strServerTime);
                                            if (!bflag) {
                                                textView.setError(Html.fromHtml("<font  color='black'><big>Visa Expiry should be with in 30 days!</big></font>"));
                                                if (!m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.add(m_viewLov.getId());
                                                }
                                            } else {
                                                textView.setError(null);
                                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                                }
                                            }
                                        }
                                    } else {
                                        // The text must have three dash-separated numbers in
                                        // day-month-year order.
                                        String[] strFrom = strDate.split("-");
                                        int nDay = Integer.parseInt(strFrom[0]);
                                        int nMoth = Integer.parseInt(strFrom[1]);
                                        int nYear = Integer.parseInt(strFrom[2]);
                                        // Day and month are zero-padded before the check. For
                                        // example, day 5 and month 3 become "05" and "03".
                                        String strSelecteddate = (nDay < 10 ? "0" + nDay : nDay) + "-" + (nMoth < 10 ? "0" + nMoth : nMoth) + "-" + nYear;
                                        setFutureDate(strSelecteddate, m_strServerTime, textView);

                                    }

                                } else {
                                    String[] strFrom = strDate.split("-");
                                    int nDay = Integer.parseInt(strFrom[0]);
                                    int nMoth = Integer.parseInt(strFrom[1]);
                                    int nYear = Integer.parseInt(strFrom[2]);
                                    // The month is passed zero-based, so the 8th month is passed
                                    // as 7.
                                    FutureDate(nYear, (nMoth - 1), nDay, textView);
                                }
                            } else if (strDate.equalsIgnoreCase("01-01-1900") && (strTag.equalsIgnoreCase("poi_issue_date") || strTag.equalsIgnoreCase("poa_issue_date"))) {
                                textView.setError(null);
                                if (m_lstErrorFields.contains(m_viewLov.getId())) {
                                    m_lstErrorFields.remove((Integer) m_viewLov.getId());
                                }
                            }
                        }
                    }
                }

            }
        }
    };
	AutoCompleteTextView.Validator validator = new AutoCompleteTextView.Validator() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public boolean isValid(CharSequence text) {
            // The tag comes from the last focused view. If that view is not an
            // AutoCompleteTextView, the lookup uses an empty tag.
            String strTag = m_viewLov instanceof AutoCompleteTextView ? (String) ((AutoCompleteTextView) m_viewLov).getTag() : "";
            AutoCompleteTextView autoTextView = (AutoCompleteTextView) m_ScrollView.findViewWithTag(strTag);
            // Text is valid only when its trimmed form is an exact entry of the field's adapter.
            // Partial matches are rejected.
            return ((ArrayAdapter) autoTextView.getAdapter()).getPosition(text.toString().trim()) != -1;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            // Rejected text is replaced with an empty string, and the user is told why with a
            // toast.
            Toast.makeText(getApplicationContext(), getString(R.string.alert_emsg32), Toast.LENGTH_LONG).show();
            return "";
        }
    };

    /**
     * Messages sent to mMessenger reach this handler, which only falls through to the default
     * Handler behaviour.
     */
    class IncomingHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg)
		{
			int res = msg.what;
			
			super.handleMessage(msg);
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.form);

        check_Camera_Permissions();


        RippleView ripple_back = (RippleView) findViewById(R.id.back);
        ripple_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlert("", getString(R.string.alert_emsg35), getString(R.string.common_save), getString(R.string.btn_discard));
            }
        });
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 0);

        m_applicationContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "From" extra m_nFrom stays 0, and none of the loading branches below runs.
            m_nFrom = extras.getInt("From");
        }
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The CASE extra must be a numeric string; a missing or non-numeric value throws
            // NumberFormatException.
            m_nCase = Integer.parseInt(extras.getString("CASE"));
            m_strType = extras.getString("TYPE");
            m_strTypeShowFields = extras.getString("ShowFields");
            m_strEKYC = extras.getString("IS_EKYC");

            // Agent and subscriber eKYC values are read only when IS_EKYC equals "true" ignoring
            // case.
            if (m_strEKYC != null && m_strEKYC.equalsIgnoreCase("true")) {
                m_strAgentAuth = extras.getString("AGENT_AUTH");
                m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
                m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
                m_strSubscriberAuth = extras.getString("SUBSCRIBER_AUTH");
                m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
                m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");
                m_strSequenceNo = extras.getString("Sequence_No");
            }
            // Response codes and timestamps stay null when their extras are absent.
            if (b.containsKey("Agent_Res_Code")) {
                m_strAgent_ResponseCode = b.getString("Agent_Res_Code");
            }
            if (b.containsKey("Agent_TimeStamp")) {
                m_strAgent_DateTime = b.getString("Agent_TimeStamp");

            }
            if (b.containsKey("Subscriber_Res_Code")) {
                m_strSubscriber_ResponseCode = b.getString("Subscriber_Res_Code");
            }
            if (b.containsKey("Subscriber_TimeStamp")) {
                m_strSubscriber_DateTime = b.getString("Subscriber_TimeStamp");

            }
        }

        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light_1.ttf");
        m_TabHost = (TabHost) findViewById(R.id.tabHost);
        m_TabHost.setup();
        // Extras are read here without a null check, so this activity needs intent extras to
        // start.
        m_strTemplateKey = extras.getString("TemplateKey");
        m_hshPlanCharges = new HashMap<String, HashMap<String, String>>();
        m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        m_hshComFieldCodesData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        m_chk1 = (CheckBox) findViewById(R.id.check_uida);
        m_chk2 = (CheckBox) findViewById(R.id.check_bio);
        m_chk3 = (CheckBox) findViewById(R.id.check_sim);

        m_chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Agent_Declaration();
            }
        });
        m_chk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Subscriber_Declaration();
            }
        });


        // This runs before the tabs are built. ll_MRZ, m_appSettings, m_dbHandler and m_alert are
        // read later in onCreate without being assigned in it.
        initialize();
        // Case 0 shows Subscriber and Declaration tabs; every other case shows Subscriber and
        // Attachments.
        if (m_nCase == 0) {
            findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
            m_specSubscriber = m_TabHost
                    .newTabSpec("Subscriber details")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_sub),
                                    getResources().getDrawable(R.drawable.tab_auth)));

            m_specSubscriber.setContent(R.id.ll_Subscriber);
            m_TabHost.addTab(m_specSubscriber);
            m_specDeclaration = m_TabHost.newTabSpec("Declaration")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_decl),
                                    getResources().getDrawable(R.drawable.tab_allot)));
            m_specDeclaration.setContent(R.id.ll_Declaration);
            m_TabHost.addTab(m_specDeclaration);
        } else {
            findViewById(R.id.ll_Authentication).setVisibility(View.GONE);
            findViewById(R.id.ll_Subscriber).setVisibility(View.GONE);
            findViewById(R.id.ll_Declaration).setVisibility(View.GONE);

            // After these lines, Subscriber and Attachments are visible and Authentication and
            // Declaration are hidden.
            findViewById(R.id.ll_Subscriber).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_Attachments).setVisibility(View.VISIBLE);

            m_specSubscriber = m_TabHost
                    .newTabSpec("Subscriber details")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_sub),
                                    getResources().getDrawable(R.drawable.tab_auth)));

            m_specSubscriber.setContent(R.id.ll_Subscriber);
            m_TabHost.addTab(m_specSubscriber);
            m_specAttachments = m_TabHost.newTabSpec("Attachments")
                    .setIndicator(
                            createIndicatorView(m_TabHost,
                                    getString(R.string.txt_tab_attach),
                                    getResources().getDrawable(R.drawable.tab_allot)));
            m_specAttachments.setContent(R.id.ll_Attachments);
            m_TabHost.addTab(m_specAttachments);

        }

        // The MRZ section is kept only for cases other than 0 and 1.
        if (m_nCase == 0 || m_nCase == 1) {
            ll_MRZ.setVisibility(View.GONE);
        }

        m_TabHost.setCurrentTab(0);
        m_parser = new XMLParser(getApplicationContext());
        m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                m_nSelectedTab = m_TabHost.getCurrentTab();

                if (m_nCase == 0) {

                    if (ValidateFormFields()) {
                        m_nCurrentTab = m_nSelectedTab;

                        m_tv_DeclAdharValue.setText(getValue("aadhar_no"));
                        String ptype = getValue("payment_type");
                        // m_total_amount counts as 0 when null or empty; any other non-numeric
                        // text throws NumberFormatException. With a SIM amount of 50, a plan
                        // amount of 199 and "100", amount is 349.
                        int totalamt = 0;
                        if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                            totalamt = Integer.parseInt(m_total_amount);
                        int amount = m_nSimAmount + m_nPlanAmount + totalamt;

                        // The payment buttons appear only for "Credit card/Debit card" (ignoring
                        // case) with a total above zero. A zero or negative total hides them.
                        if (ptype.equalsIgnoreCase("Credit card/Debit card")
                                && (amount > 0)) {
                            m_Ripple_Decpayment.setVisibility(View.VISIBLE);
                            m_Ripple_payment.setVisibility(View.VISIBLE);
                        } else {
                            m_Ripple_Decpayment.setVisibility(View.GONE);
                            m_Ripple_payment.setVisibility(View.GONE);
                        }

                    } else
                        m_TabHost.setCurrentTab(0);
                } else {
                    // In the cases other than 0, an unset property field blocks every tab change
                    // before validation runs. The toast names m_strProperty_Name.
                    if (!m_bPropertyField) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.toast_simnumbr1) + " "
                                        + m_strProperty_Name + " field",
                                Toast.LENGTH_LONG).show();
                        m_TabHost.setCurrentTab(0);

                    } else {

                        if (ValidateFormFields()) {
                            m_nCurrentTab = m_nSelectedTab;

                            // The soft keyboard is closed once validation lets the tab change
                            // stand.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(
                                    m_TabHost.getApplicationWindowToken(), 0);

                            String ptype = getValue("payment_type");
                            int totalamt = 0;
                            if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                                totalamt = Integer.parseInt(m_total_amount);
                            int amount = m_nSimAmount + m_nPlanAmount
                                    + totalamt;
                            if (ptype.equalsIgnoreCase("Credit card/Debit card")
                                    && (amount > 0)) {
                                m_Ripple_Decpayment.setVisibility(View.VISIBLE);
                                m_Ripple_payment.setVisibility(View.VISIBLE);
                            } else {
                                m_Ripple_Decpayment.setVisibility(View.GONE);
                                m_Ripple_payment.setVisibility(View.GONE);
                            }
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

        if (m_nFrom == 1)// New
        {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "CAF", "opened Caf from new form", "");
            TemplateKeyDetails();
            createForm();
            // A job ID is generated only for new forms.
            m_strJOB_ID = GenerateRandomNumber(10, 15);
            // New forms start with the property field satisfied, so only ValidateFormFields gates
            // their tab changes.
            m_bPropertyField = true;
            String m_strUserCode = m_appSettings.getAppSetting("UserCode");
            AutoFillDropDowns();
            if (m_nCase == 0) {
                AutoCompleteTextView poi_type = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poi_type");
                if (poi_type != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    // Local_poi_type holds entries separated by '#', each "first-second". Only
                    // entries that split into exactly two parts on '-' are kept, so an entry whose
                    // text itself contains '-' is dropped. For "01-Passport" the list shows
                    // "Passport", m_hshComFieldsData maps Passport to 01, and
                    // m_hshComFieldCodesData maps 01 to Passport. A missing dropdown key makes get
                    // return null, and split then throws.
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poi_type").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poi_type", hshDesCodeName);
                    m_hshComFieldCodesData.put("poi_type", hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poi_type.setText("");
                    // A threshold of 1 with showDropDown on click lets a tap open the full list
                    // without any typing.
                    poi_type.setThreshold(1);
                    poi_type.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poi_type.showDropDown();
                        }

                    });
                    poi_type.setAdapter(adapter);
                }

                AutoCompleteTextView poa_type = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poa_type");
                if (poa_type != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poa_type").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poa_type", hshDesCodeName);
                    m_hshComFieldCodesData.put("poa_type", hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poa_type.setText("");
                    poa_type.setThreshold(1);
                    poa_type.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poa_type.showDropDown();
                        }

                    });
                    poa_type.setAdapter(adapter);
                }

                AutoCompleteTextView poi_issuing_authority = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poi_issuing_auth");
                if (poi_issuing_authority != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poi_issuing_auth").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poi_issuing_auth", hshDesCodeName);
                    m_hshComFieldCodesData.put("poi_issuing_auth",
                            hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poi_issuing_authority.setText("");
                    poi_issuing_authority.setThreshold(1);
                    poi_issuing_authority.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poi_issuing_authority.showDropDown();
                        }

                    });
                    poi_issuing_authority.setAdapter(adapter);
                }

                AutoCompleteTextView poa_issuing_authority = (AutoCompleteTextView) m_ScrollView
                        .findViewWithTag("poa_issuing_auth");
                if (poa_issuing_authority != null) {
                    String hshDegKeyCodeValue;
                    String hshDegKeyCodeName;
                    LinkedHashMap<String, String> hshDesCodeName = new LinkedHashMap<String, String>();
                    LinkedHashMap<String, String> hshDesCodeName2 = new LinkedHashMap<String, String>();
                    String[] multiple_values = m_hshDropdownValues.get(
                            "Local_poa_issuing_auth").split("#");
                    int nsize = multiple_values.length;
                    List<String> strLstPOIType = new ArrayList<String>();
                    for (int itest = 0; itest < nsize; ++itest) {
                        String strItem = multiple_values[itest];
                        String[] value1 = strItem.split("-");
                        if (value1.length == 2) {
                            hshDegKeyCodeValue = value1[1];
                            hshDegKeyCodeName = value1[0];
                            strLstPOIType.add(hshDegKeyCodeValue);
                            hshDesCodeName
                                    .put(hshDegKeyCodeValue, hshDegKeyCodeName);
                            hshDesCodeName2
                                    .put(hshDegKeyCodeName, hshDegKeyCodeValue);
                        }
                    }
                    m_hshComFieldsData.put("poa_issuing_auth", hshDesCodeName);
                    m_hshComFieldCodesData.put("poa_issuing_auth",
                            hshDesCodeName2);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getApplicationContext(), R.layout.list_item,
                            strLstPOIType);
                    poa_issuing_authority.setText("");
                    poa_issuing_authority.setThreshold(1);
                    poa_issuing_authority.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            poa_issuing_authority.showDropDown();
                        }

                    });
                    poa_issuing_authority.setAdapter(adapter);
                }

                // These defaults are set after the four adapters and maps exist. The texts must
                // equal an entry's second part, or m_hshComFieldsData has no code for them.
                setValueAadhar("pos_code", m_strUserCode);
                setValueAadhar("poi_type",
                        "Unique Identification Authority of India (12Digits)");
                setValueAadhar("poa_type",
                        "Unique Identification Authority of India (12Digits)");
                setValueAadhar("nationality", "Indian");
                setValueAadhar("poi_issuing_auth",
                        "UIDAI Government of India (GOI)");
                setValueAadhar("poa_issuing_auth",
                        "UIDAI Government of India (GOI)");

                setValueAadhar("customer_type", "Local");
            } else if (m_nCase == 2) {
                setValue("customer_type", "Foreign");
                hideView("caf_no-aadhar_no-existing_number_count-plan_code");
                setValue("payment_type", "Cash");

                MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");

            }
            if (m_nCase != 0) {
                // Only users with UserFlag "5" see csc_mapping_code, and only outside case 0.
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase(
                        "5")) {
                    showViewItemsonSelection("csc_mapping_code");

                }
            }

            setValue("connection_type", m_strType);
            String customertype = getValue("customer_type");
            if (!customertype.equalsIgnoreCase("")) {
                // The key is the ShowFields extra, '_' and the customer type: "abc" with "Foreign"
                // gives "abc_Foreign". A missing key shows nothing extra.
                String strFields = m_hshShownItems.get(m_strTypeShowFields + "_" + customertype);
                if (strFields != null) {
                    showViewItemsonSelection(strFields);
                }
            }
            // Each optional extra is copied into its field only when present.
            if (extras.containsKey("prev_optr")) {
                setValue("donar_optr_id", extras.getString("prev_optr"));
            }
            if (extras.containsKey("donor_circle")) {
                setValue("donar_circle_id", extras.getString("donor_circle"));
            }
            if (extras.containsKey("upc_code")) {
                setValue("upc_code", extras.getString("upc_code"));
            }
            if (extras.containsKey("Mobile_No")) {
                setValue("gsm_number", extras.getString("Mobile_No"));

            }
            if (extras.containsKey("Name")) {
                setValue("first_name", extras.getString("Name"));
            }

            // TYPE must be present here; "POSTPAID" ignoring case also shows tariff_plan.
            if (m_strType.equalsIgnoreCase("POSTPAID")) {
                showViewItemsonSelection("tariff_plan");
            }

            changeEmailPatter();
            hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");

            // The bank fields' header is found through bank_ifsc_code's group and hidden with
            // them.
            String groupName = m_hshFieldswithGroupNames.get("bank_ifsc_code");
            if (groupName != null)
                hideHeader(groupName);

            // Both unboxings throw NullPointerException if the template defines no maximum or
            // minimum length for "poa_number". The same holds for "poi_number" below, so every new
            // form needs all four lengths.
            m_nPOA_Maxlength = m_hshFieldMaxLength.get("poa_number");
            m_nPOA_MinLength = m_hshFieldMinLength.get("poa_number");

            m_nPOI_Maxlength = m_hshFieldMaxLength.get("poi_number");
            m_nPOI_MinLength = m_hshFieldMinLength.get("poi_number");
            // The receipt number is requested only online; offline the form stays open with a
            // toast.
            if (NetWorkStatus.getNetWorkStatus()) {
                Get_Receipt_No();
            } else {
                m_alert.showToast("Network Failure, Check Internet Connection");
            }

        } else if (m_nFrom == 2 || m_nFrom == 3 || m_nFrom == 6)// saved and reprocess and failed(invalid)
        {

            if (m_nFrom == 2) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from saved forms", "");
            } else if (m_nFrom == 3) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from Reprocessed forms", "");
            } else {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "CAF", "opened Caf from Failed Jobs or Invalid Cafs", "");
            }

            m_bPropertyField = true;
            m_bPropertyField1=true;
            bCheckPassportExpired=true;
            m_strSimNumber = extras.getString("SIMNUMBER");
            // The form's folder, read below, is where a save writes it back.
            m_strJOB_ID = m_strSimNumber;

            NewFileUtils objFiles = new NewFileUtils();
            File fSourceFolderPath = new File(objFiles.getRootDir(this), "KYC_Onboard/images/"
                    + m_strSimNumber);
            File fSourceFile = new File(fSourceFolderPath, "Data.xml");

            // When Data.xml is missing, saved and reprocessed forms report result 1 and close.
            // Forms from failed jobs stay open with one property flag cleared, which blocks
            // leaving tab 0.
            if (fSourceFile.exists()) {
                m_hshValues = ParseXml(fSourceFile);
                m_strDesignKey = m_hshValues.get("DesignKey");
                m_strTemplateKey = m_hshValues.get("TemplateKey");
                m_strProductId = m_hshValues.get("ProductId");
                m_strConnectionType = m_hshValues.get("ConnectionType");
                m_hshFieldReqired = ParseRequired(fSourceFile);
                // The template structure is loaded only when TemplateManager has none for this
                // key, and before TemplateKeyDetails reads it.
                if (TemplateManager.getTempalteStructure(m_strTemplateKey) == null) {
                    TemplateManager.putProductIndexTemplate(m_strTemplateKey);

                }
                TemplateKeyDetails();
            } else {
                if(m_nFrom!=6) {
                    Toast.makeText(getApplicationContext(), "File Corrupted", Toast.LENGTH_LONG).show();
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }else{
                    if(!m_unique_multiple_value){
                        m_bPropertyField =false;
                    }else{
                        m_bPropertyField1 =false;
                    }
                }
            }
            if (m_nFrom == 3) {
                // Only reprocessed forms take their CAF version from the database.
                m_nCaf_Version = m_dbHandler.getCaf_version(m_strSimNumber);

            }
            // Order matters: createForm builds the views, FillDataforDrafts fills them from
            // m_hshValues, and the defaults are applied afterwards. Only then is m_hshValues
            // cleared and reused for image paths.
            createForm();
            FillDataforDrafts();
            setPropValuestoDefault();
            setActionItemsDefault();
            setLGAValuesasDefault();

            m_hshValues.clear();
            List<String> strLstImagesName = TemplateManager
                    .getCameraFields(m_strTemplateKey);

            int nSize = strLstImagesName.size();

            // The second argument picks a stored set: "1" is read for camera, scanner and
            // signature fields, and "2" for fingerprint fields.
            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "1");

            Set <String> set = m_hshValues.keySet();
            Iterator<String> itr = set.iterator();

            m_hshImageSize = m_dbHandler.getImagesSize(m_strSimNumber);

            for (int oitest = 0; oitest < nSize; ++oitest) {
                // A failure for one camera field is logged, and the loop goes on.
                try {
                    String strfieldtagName = strLstImagesName.get(oitest);
                    String strImagePath = m_hshValues.get(strfieldtagName);


                    // A missing path, or one stored as the text "null", is shown as an empty image.
                    if (strImagePath == null || strImagePath.equalsIgnoreCase("null")) {
                        strImagePath = "";
                    }

                    createImageHeader(strfieldtagName);
                    createImageView(strfieldtagName, strImagePath);

                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }
            }



             strLstImagesName = TemplateManager
                    .getScannerFields(m_strTemplateKey);

             nSize = strLstImagesName.size();

            for (int oitest = 0; oitest < nSize; ++oitest) {

                // Scanner paths come from the set "1" read above, with no "null" normalising and
                // no try. A missing path reaches createImageView as null, which shows an empty image.
                String strfieldtagName = strLstImagesName.get(oitest);
                String strImagePath = m_hshValues.get(strfieldtagName);

                createImageHeader(strfieldtagName);
                createImageView(strfieldtagName, strImagePath);
            }

            strLstImagesName = TemplateManager
                    .getBiometricFields(m_strTemplateKey);
            nSize = strLstImagesName.size();
            // The fingerprint header is added only when at least one fingerprint field exists.
            if (nSize > 0)
                createImageHeader("FingerPrints");
            // m_hshValues is replaced by the fingerprint set here, which is why the signature loop
            // reads set "1" again.
            m_hshValues.clear();
            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "2");

            for (int oitest = 0; oitest < nSize; ++oitest) {

                String strImageIndex = strLstImagesName.get(oitest);

                m_lstFPImages.add(strImageIndex);
                String strImagePath;
                if (m_hshValues.containsKey(strImageIndex)) {
                    strImagePath = m_hshValues.get(strImageIndex);

                    if (strImagePath.equalsIgnoreCase("null")) {
                        strImagePath = "";
                    }
                } else {
                    strImagePath = "";
                }

                // For every fingerprint and signature field, a key named after the field is set to
                // 1 in the default preferences. commit writes it before the view is created.
                final SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = null;
                editor = sharedPref.edit();
                editor.putInt(strImageIndex, 1);
                editor.commit();
                createFingerPrintImageView(strImageIndex, strImagePath);

            }

            strLstImagesName = TemplateManager
                    .getSignatureFields(m_strTemplateKey);
            nSize = strLstImagesName.size();

            m_hshValues = m_dbHandler.getImages1(
                    m_strSimNumber, "1");

            if (nSize > 0)
                createImageHeader("Signature Capture");
            for (int oitest = 0; oitest < nSize; ++oitest) {

                String strImageIndex = strLstImagesName.get(oitest);

                String strImagePath;

                strImagePath = m_hshValues.get(strImageIndex);
                // A signature field with no stored image gets an empty path.
                if (strImagePath == null)
                    strImagePath = "";

                final SharedPreferences sharedPref = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = null;
                editor = sharedPref.edit();
                editor.putInt(strImageIndex, 1);
                editor.commit();
                createSignatureCapture(strImageIndex, strImagePath);

            }
            // The TypeOfUser tag is resolved through the template. That field is disabled so the
            // action item read from it cannot change, and its text drives CreateAsSavedForm.
            String strKey = "TypeOfUser";
            strKey = TemplateManager.getPropertyField(strKey, m_strTemplateKey);

            View view_Txt = m_ScrollView.findViewWithTag(strKey);
            if(view_Txt instanceof EditText) {
                EditText edit_Text_Prop = (EditText) view_Txt;
                edit_Text_Prop.setEnabled(false);
                 m_strActionItem = edit_Text_Prop.getText().toString();
                CreateAsSavedForm(m_strActionItem);
            }
            else if(view_Txt instanceof AutoCompleteTextView){
                AutoCompleteTextView edit_Text_Prop = (AutoCompleteTextView) view_Txt;
                edit_Text_Prop.setEnabled(false);
                 m_strActionItem = ((EditText) view_Txt).getText().toString();
                CreateAsSavedForm(m_strActionItem);
            }

        } else if (m_nFrom == 4)// Rejected
        {

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "CAF", "opened Caf from Rejection list", "");
            m_bPropertyField = true;
            m_strSimNumber = extras.getString("SIMNUMBER");
            m_strTemplateKey = extras.getString("TemplateKey");

            m_strProductId = extras.getString("ProductId");
            m_strConnectionType = extras.getString("ProductName");
            String cafVersion = extras.getString("cafversion");
            if (!m_bOffline) {
                // The rejected form is fetched from the server only when online. Offline, nothing
                // is loaded.
                JSONArray jarrayRequest = new JSONArray();

                JSONObject jobjrequest = new JSONObject();
                JSONObject jobjrequest_name = new JSONObject();
                JSONObject jobjInput = new JSONObject();
                JSONObject jobjmain = new JSONObject();
                String strRequest = null;
                try {

                    jobjrequest.put("name", "");
                    jobjrequest.put("url", "51624");
                    jobjrequest.put("UIID", "1234");
                    jobjrequest.put("orgID", "");

                    jobjrequest.put("input", "");
                    // The request is a one-element array whose reqInput.inJson carries the SIM
                    // number as ukey and the CAF version.
                    jobjInput.put("ukey", m_strSimNumber);
                    jobjInput.put("cafversion",cafVersion);
                    jobjmain.put("inJson", jobjInput);
                    jobjrequest.put("reqInput", jobjmain);

                    jobjrequest.put("response", "");
                    jobjrequest.put("eletype", "");
                    jarrayRequest.put(jobjrequest);
                    strRequest = jarrayRequest.toString();
                    CRSAuthenticate objAuth = new CRSAuthenticate();
                    // The JSON is encrypted first and then sent form-encoded as "data=<url-encoded
                    // cipher text>".
                    strRequest = objAuth.Encrypt(strRequest);
                    strRequest = URLEncoder.encode("data", "UTF-8") + "="
                            + URLEncoder.encode(strRequest, "UTF-8");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (NetWorkStatus.getNetWorkStatus()) {
                    setupTask(new String[]{"11", m_strURL, strRequest});
                } else {
                    Toast.makeText(getApplicationContext(), "Network Failure",
                            Toast.LENGTH_LONG).show();
                }

            }

        }

        // The fingerprint sensor is opened on every path, with this activity as its callback.
        fpSensorDevice = new MorphoTabletFPSensorDevice(this);
        fpSensorDevice.open(this);
        // The eKYC data is read again here because the form fields now exist for setValueAadhar to
        // fill.
        if(m_strEKYC!=null && m_strEKYC.equalsIgnoreCase("true")){
            m_AgentBitmap = getIntent().getParcelableExtra("AgentBitmap");
            m_LstAgent = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
            m_SubscriberBitmap = getIntent().getParcelableExtra("SubscriberBitmap");
            m_LstSubscriber = (ArrayList<String>) getIntent().getSerializableExtra("SUBSCRIBER_LIST");


            // Set the values for Agent
            if(m_LstAgent!=null && m_LstAgent.size()>0){

                for(String strvalue : m_LstAgent){
                    // Each entry is "key|value". The pipe is escaped because split takes a regular
                    // expression. Entries without exactly one '|' are skipped, so a value
                    // containing '|' is dropped.
                    String [] values = strvalue.split("\\|");
                    if(values!=null && values.length==2){
                        String strKey = values[0];
                        String strValue = values[1];
                        setValueAadhar(strKey,strValue);
                    }
                }
            }
            // Set the values for Subscriber
            if(m_LstSubscriber!=null && m_LstSubscriber.size()>0){
                for(String strvalue : m_LstSubscriber){
                    String [] values = strvalue.split("\\|");
                    if(values!=null && values.length==2){
                        String strKey = values[0];
                        String strValue = values[1];
                        setValueAadhar(strKey,strValue);
                    }
                }
            }

            // The billing address joins the non-empty address parts with commas. House number
            // "12", street "MG Road", city "Pune" and pin "411001" give "12,MG Road,Pune,411001".
            String mobile_address_hno = getValue("loc_addr_hno");
            if(!mobile_address_hno.equalsIgnoreCase("")){
                m_strBillingAddress = mobile_address_hno;
            }
            String street = getValue("loc_addr_street");
            if(!street.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+street;
            }
            String locality = getValue("loc_addr_locality");
            if(!locality.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+locality;
            }
            String city = getValue("loc_addr_city");
            if(!city.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+city;
            }
            String state = getValue("loc_addr_state");
            if(!state.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+state;
            }
            String pincode = getValue("loc_addr_pin");
            if(!pincode.equalsIgnoreCase("")){
                m_strBillingAddress = m_strBillingAddress+","+pincode;
            }

            // The joined address fills billing_address only for postpaid connections.
            if(m_strType.equalsIgnoreCase("POSTPAID")){
                setValueEnabledAadhar("billing_address",m_strBillingAddress);
            }
            setEnabledField("email");

            if(m_AgentBitmap!=null){
                try {
                    // m_strImageField is set before getTempFile runs and also names the m_htImages
                    // entry.
                    m_strImageField = "AGENT PHOTO";
                    File imageFile = getTempFile(getApplicationContext());

                    // Any earlier temp file is removed first so the new JPEG replaces it.
                    if (imageFile.exists()) imageFile.delete();

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // The bitmap is written as a JPEG at quality 100.
                    m_AgentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    m_objAgentphoto.setImageBitmap(m_AgentBitmap);
                    String strPath = imageFile.getAbsolutePath();
                    // The "_temp.jpeg" suffix is stripped to form the base path kept in
                    // m_strLstNewImages, while m_htImages gets the base plus ".jpeg".
                    // "/x/abc_temp.jpeg" gives "/x/abc" and "/x/abc.jpeg".
                    strPath = strPath.replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(strPath))
                        m_strLstNewImages.add(strPath);

                    m_htImages.put(m_strImageField, strPath + ".jpeg");
                    // Agent authentication is marked only after the agent photo is written. Any
                    // exception leaves the flag unset and is not reported.
                    m_bagentAuthentication=true;



                }catch (Exception e){

                }


            }
            if(m_SubscriberBitmap!=null){
                try {
                    m_strImageField = "SUBSCRIBER_PHOTO";
                    File imageFile = getTempFile(getApplicationContext());

                    if (imageFile.exists()) imageFile.delete();

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    m_SubscriberBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    m_objSubphoto.setImageBitmap(m_SubscriberBitmap);
                    String strPath = imageFile.getAbsolutePath();
                    strPath = strPath.replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(strPath))
                        m_strLstNewImages.add(strPath);

                    m_htImages.put(m_strImageField, strPath + ".jpeg");

                }
                catch (Exception e){

                }


            }

        }
    }

	public void check_Camera_Permissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission("Manifest.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { android.Manifest.permission.CAMERA, android.Manifest.permission.CAMERA }, 1001);
			}
		}
	}


	public void Show_Agent_Declaration() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.agent_declare, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		TextView txt_title = (TextView) dialog.findViewById(R.id.title);
		txt_title.setTypeface(m_TypeaFace_Bold);

		TextView txt_1 = (TextView) dialog.findViewById(R.id.txt_1);
		txt_1.setTypeface(m_TypeaFace_Light);

		TextView txt_2 = (TextView) dialog.findViewById(R.id.txt_2);
		txt_2.setTypeface(m_TypeaFace_Light);

		RippleView btn_no = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_no.setTypeface(m_TypeaFace_Light);
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk1.setChecked(true);
				dialog.dismiss();

			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk1.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void Show_Summay_Dialog() {

		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.summary, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_data);
		HashMap<String, String> data_map = new HashMap<String, String>();
		data_map.put("Name", getValue("first_name"));

		data_map.put("DOB", getValue("dob"));
		data_map.put("Connection Type", getValue("connection_type"));
		data_map.put("Sim Number", getValue("sim_number"));
		data_map.put("Mobile Number", getValue("gsm_number"));

		String strPlan_Code = getValue("plan_code");

		data_map.put("Plan", strPlan_Code);
		HashMap<String, String> Plans_map = m_hshPlanCharges.get(strPlan_Code);
		if (Plans_map != null) {
			String strAmt = Plans_map.get("PLANCHARGE");
			if (strAmt != null && !strAmt.equalsIgnoreCase("")) {
				m_nPlanAmount = Integer.parseInt(strAmt);
			}

		}

		data_map.put("SIM Cost", "" + m_nSimAmount);
		data_map.put("Plan cost (including service tax)", "" + m_nPlanAmount);

		Date datae = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
		String strCurDAte = simpleDateFormat.format(datae);
		if (m_strServerTime.equalsIgnoreCase(""))
			data_map.put("Date & Time", "" + strCurDAte);
		else

			data_map.put("Date & Time", "" + m_strServerTime);

		data_map.put("Receipt No", m_strReceipt_No);
		data_map.put("CAF Number", getValue("caf_no"));

		List<String> list_order = new ArrayList<String>();
		list_order.add("Receipt No");
		list_order.add("CAF Number");
		list_order.add("Date & Time");
		list_order.add("Name");
		list_order.add("Mobile Number");
		list_order.add("Sim Number");
		list_order.add("Connection Type");
		list_order.add("Plan");

		if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
			data_map.put("Number Cost Details", "");
			list_order.add("Number Cost Details");
			list_order.add("Number Cost");
			list_order.add("Tax");
			list_order.add("Discount");
			list_order.add("Number Total Amount");
			data_map.put("Number Cost", "" + m_amount);
			data_map.put("Tax", "" + m_tax);
			data_map.put("Discount", "" + m_discount);
			data_map.put("Number Total Amount", "" + m_total_amount);
		}
		int number_Amount = 0;
		if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
			number_Amount = Integer.parseInt(m_total_amount);
		data_map.put("Total Amount", "" + (m_nSimAmount + m_nPlanAmount));

		data_map.put("SIM Cost Details", "");
		list_order.add("SIM Cost Details");
		list_order.add("SIM Cost");
		data_map.put("ServiceTax", m_service_tax);
		list_order.add("Plan cost (including service tax)");
		list_order.add("ServiceTax");
		list_order.add("Total Amount");

		if (!m_strType.equalsIgnoreCase("PREPAID")) {
			String tariff_Code_TariffPlan = getValue("tariff_plan");
			m_Activation_charges = m_hshTariff_Act_Charges.containsKey(tariff_Code_TariffPlan) ? m_hshTariff_Act_Charges.get(tariff_Code_TariffPlan) : "0";

		}

		data_map.put("Activation Charges", "" + m_Activation_charges);
		list_order.add("Activation Charges");

		String customer_Type = getValue("customer_type");

		if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
			data_map.put("Security Deposit", "" + m_depost_Amount);
			list_order.add("Security Deposit");
		}

		data_map.put("Grand Total (Rs)", "" + (m_nSimAmount + m_nPlanAmount + number_Amount + Integer.parseInt(m_Activation_charges) + m_depost_Amount));

		list_order.add("Grand Total (Rs)");
		LoadData(data_map, linearLayout, list_order);

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		RippleView btn_printReceipt = (RippleView) dialog.findViewById(R.id.btn_receipt_print);
		btn_printReceipt.setTypeface(m_TypeaFace_Light);
		btn_printReceipt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				printReceipt();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void LoadData(HashMap<String, String> data_map, LinearLayout linearLayout, List<String> list_of_keys) {

		int count = list_of_keys.size();

		for (int i = 0; i < count; i++) {

			try {
				LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = vi.inflate(R.layout.enroll_row, null, true);
				TextView textView_name = (TextView) v.findViewById(R.id.textView1);
				TextView textView_pin = (TextView) v.findViewById(R.id.textView2);
				TextView textView_value = (TextView) v.findViewById(R.id.textView3);

				textView_name.setText(list_of_keys.get(i));
				textView_value.setText(data_map.get(list_of_keys.get(i)));
				if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
					String customer_Type = getValue("customer_type");
					int nIndex = 19;

					if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
						nIndex = 20;// one row later when Security Deposit is shown
					}

					// highlight section headers and the Grand Total row
					if (i == 8 || i == 13 || i == nIndex) {
						textView_name.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
						if (i != nIndex)
							textView_pin.setVisibility(View.GONE);
					}
				} else {

					String customer_Type = getValue("customer_type");
					int nIndex = 14;

					if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
						nIndex = 15;
					}

					if (i == 8 || i == nIndex) {
						textView_name.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
					}
					if (i == 8) {
						textView_pin.setVisibility(View.GONE);
					}
				}
				textView_name.setTypeface(m_TypeaFace_Bold);
				textView_pin.setTypeface(m_TypeaFace_Bold);
				textView_value.setTypeface(m_TypeaFace_Bold);
				linearLayout.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void GenerateReceipt(String printerMacaddress) {

		try {

			if (m_calOnPrinter == null) {
				m_calOnPrinter = new CalonThermalPrinter();
				m_bluetoohPrinter = new Bluetooth_ThermalAPI();
			}

			m_calOnPrinter.openBT(printerMacaddress);

			String strCurDAte = null;
			Date datae = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
			strCurDAte = simpleDateFormat.format(datae);
			if (!m_strServerTime.equalsIgnoreCase(""))
				strCurDAte = m_strServerTime;

			String strPlan_Code = getValue("plan_code");
			HashMap<String, String> Plans_map = m_hshPlanCharges.get(strPlan_Code);
			if (Plans_map != null) {
				String strAmt = Plans_map.get("PLANCHARGE");
				if (strAmt != null && !strAmt.equalsIgnoreCase("")) {
					m_nPlanAmount = Integer.parseInt(strAmt);
				}

			}
			String strCafNo = getValue("caf_no");

			String strData = "Acknowledgement Receipt\n\n\nReceipt No:" + m_strReceipt_No+"\nCAF Number:"+strCafNo;
			strData += "\nDate & Time:" + strCurDAte + "\nName:" + getValue("first_name") + "\nMobile No:" + getValue("gsm_number");
			strData += "\nSim No:" + getValue("sim_number") + "\nConnection Type:" + getValue("connection_type") + "\nPlan:" + strPlan_Code;
			int number_Amount = 0;
			if (!m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")) {
				strData += "\n\nNumber Cost Details";
				strData += "\n\nNumber Cost:" + m_amount + "\nTax:" + m_tax + "\n Discount:" + m_discount + "\nNumber Total Amount:" + m_total_amount;
			}
			if (m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
				number_Amount = Integer.parseInt(m_total_amount);

			int nTotal = m_nSimAmount + m_nPlanAmount;
			strData += "\n\nSIM Cost Details";
			strData += "\n\nSIM Cost:" + m_nSimAmount + "\nPlan cost (including service tax):" + m_nPlanAmount + "\nServiceTax:" + m_service_tax + "\nTotal Amount:"
					+ (nTotal);

			strData += "\n\nActivation Charges:" + m_Activation_charges;

			String customer_Type = getValue("customer_type");

			if (m_strType.equalsIgnoreCase("POSTPAID") && !customer_Type.equalsIgnoreCase("Foreign")) {
				strData += "\n\nSecurity Deposit :" + m_depost_Amount;
			}

			strData += "\n\nGrand Total (Rs):" + (m_nSimAmount + m_nPlanAmount + number_Amount + Integer.parseInt(m_Activation_charges) + m_depost_Amount);

			 byte []data_Bytes=m_bluetoohPrinter.font_Size_32(strData).getBytes();
			 m_calOnPrinter.printData(data_Bytes);

			 }
			 catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void Show_Subscriber_Declaration() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.sub_declare, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		TextView txt_title = (TextView) dialog.findViewById(R.id.title);
		txt_title.setTypeface(m_TypeaFace_Bold);

		TextView txt_1 = (TextView) dialog.findViewById(R.id.txt_1);
		txt_1.setTypeface(m_TypeaFace_Light);

		TextView txt_2 = (TextView) dialog.findViewById(R.id.txt_2);
		txt_2.setTypeface(m_TypeaFace_Light);

		TextView txt_3 = (TextView) dialog.findViewById(R.id.txt_3);
		txt_3.setTypeface(m_TypeaFace_Light);

		RippleView btn_no = (RippleView) dialog.findViewById(R.id.btn_ok);
		btn_no.setTypeface(m_TypeaFace_Light);
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk2.setChecked(true);
				dialog.dismiss();
			}
		});

		RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				m_chk2.setChecked(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void changeEmailPatter() {
		View view = m_ScrollView.findViewWithTag("email");
		if (view != null && view.getVisibility() == View.VISIBLE && view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setFilters(new InputFilter[] {});
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
	}

	public void GetPlans(String strCastType) {

		try {
			JSONObject jsonRequest = new JSONObject();
			LinkedHashMap<String, String> map_ConnectionType = m_hshComFieldsData.get("connection_type");
			if (!m_strType.equalsIgnoreCase("")) {
				jsonRequest.put("connection_type", map_ConnectionType.get(m_strType));
			} else {
				jsonRequest.put("connection_type", map_ConnectionType.get("PREPAID"));
			}

			jsonRequest.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("TYPE_OF_CAF", strCastType);
			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			jsonRequest.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
			jsonRequest.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonRequest.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
			jsonRequest.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

			String responsedata[] = new String[] { "12", m_strURL + "/bsnl/OnboardIntegrationService/getPlans", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "GetPlans", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void Get_Receipt_No() {

		try {
			JSONObject jsonRequest = new JSONObject();
			LinkedHashMap<String, String> map_ConnectionType = m_hshComFieldsData.get("connection_type");
			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));

			if (!m_strType.equalsIgnoreCase("")) {
				jsonRequest.put("CONNECTION_TYPE", map_ConnectionType.get(m_strType));
			} else {
				jsonRequest.put("CONNECTION_TYPE", map_ConnectionType.get("PREPAID"));
			}

			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("SOURCE", "M");
			jsonRequest.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
			jsonRequest.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
			jsonRequest.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
			jsonRequest.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
			jsonRequest.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
			jsonRequest.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

			String responsedata[] = new String[] { "22", m_strURL + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void Validate_CAF_Number() {

		try {
			JSONObject jsonRequest = new JSONObject();

			jsonRequest.put("USER_ID", m_appSettings.getAppSetting("UserId"));
			jsonRequest.put("USER_TYPE", m_appSettings.getAppSetting("UserFlag"));
			jsonRequest.put("CIRCLE", m_appSettings.getAppSetting("CircleCode"));
			jsonRequest.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonRequest.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
			jsonRequest.put("SOURCE", "M");
			jsonRequest.put("CAF_NO", getValue("caf_no"));
			String responsedata[] = new String[] { "24", m_strURL + "/bsnl/OnboardIntegrationService/validateCAFNo", jsonRequest.toString() };
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + responsedata[1]);

			setupTask(responsedata);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		fpSensorDevice = new MorphoTabletFPSensorDevice(this);
		fpSensorDevice.open(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((fpSensorDevice != null)) {

			fpSensorDevice.cancelLiveAcquisition();
			fpSensorDevice.release();

			fpSensorDevice = null;
		}
	}

	private void setupTabHost() {

		m_TabHost = (TabHost) findViewById(android.R.id.tabhost);
		m_TabHost.setup();
	}

	private View createIndicatorView(TabHost tabHost, CharSequence label, Drawable icon) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View tabIndicator = inflater.inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

		final TextView tv = (TextView) tabIndicator.findViewById(R.id.title);
		tv.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color));
		tv.setText(label);
		tv.setTypeface(m_TypeaFace_Light);

		final ImageView iconImageView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconImageView.setImageDrawable(icon);

		return tabIndicator;
	}

	public void EKYC_Auth() 
	{
		
		try 
		{
			JSONObject data = new JSONObject();
			data.put("uid", m_hsh_CusData.get("Aadhar Number"));
			data.put("name", m_hsh_CusData.get("Name"));
			data.put("methodName", "demoAuth");
			String responsedata[] = new String[] { "19",m_appSettings.getAppSetting("PrimaryUrl") + "/Onboard_eKYC/uidAuthHandler.do?reqData=", data.toString() };
			setupTask(responsedata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void Autopopulate_POAInfo()
	{
		
		String poi_number=getValue("poi_number");
		
		if(!poi_number.equalsIgnoreCase(""))
		{
			setValueEnabled("poa_number", poi_number);
		}
	}

	public void setValueEmpty(String strPropField, String strPropertyValue) {
		try {
			View textView = m_ScrollView.findViewWithTag(strPropField);
			if (textView != null) {
				// The order of these checks matters: AutoCompleteTextView extends EditText, and
				// EditText and CheckBox both extend TextView, so a wider type tested earlier would
				// catch the narrower views.
				if (textView instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) textView)
							.setText(strPropertyValue);
				} else if (textView instanceof EditText) {
					((EditText) textView).setText(strPropertyValue);
				} else if (textView instanceof CheckBox) {

					// A CheckBox is only ever checked here, never unchecked, so any value other
					// than "true" leaves its current state.
					if (!strPropertyValue.equals("")
							&& strPropertyValue.equalsIgnoreCase("true")) {
						((CheckBox) textView).setChecked(true);
					}
				} else if (textView instanceof TextView) {
					((TextView) textView).setText(strPropertyValue);
				}
				// Fires the shared focus listener as if the field had just lost focus, so its
				// handling runs for values set in code too.
				this.focusListenerInstance.onFocusChange(textView, false);
			}
		} catch (Exception ex) {
			Log.e("Exception in getValue", ex.getMessage());
		}
	}

	private void createImageHeader(final String strName) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearimg_arrow = new LinearLayout(getApplicationContext());
		linearimg_arrow.setPadding(15, 5, 0, 5);
		linearimg_arrow.setLayoutParams(params);

		linearimg_arrow.setBackgroundColor(Color.LTGRAY);// lightgrey

		m_ScrollView1.addView(linearimg_arrow);

		final ImageView iv_header1 = new ImageView(getApplicationContext());
		iv_header1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iv_header1.setImageResource(R.drawable.right_arrow);
		iv_header1.setPadding(0, 5, 0, 0);
		linearimg_arrow.addView(iv_header1);

		TextView tvlabeltext = new TextView(getApplicationContext());
		tvlabeltext.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvlabeltext.setText(strName);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(15, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		linearimg_arrow.addView(tvlabeltext);

		// toggles the section tagged with the header name
		linearimg_arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the section by the header text, so the section must carry the same tag.
				// A right arrow marks it collapsed and a down arrow marks it expanded.
				View layout1 = m_ScrollView1.findViewWithTag(strName);
				if (layout1 != null) {
					if (layout1.getVisibility() == View.VISIBLE) {
						layout1.setVisibility(View.GONE);
						iv_header1.setImageResource(R.drawable.right_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					} else {
						layout1.setVisibility(View.VISIBLE);
						iv_header1.setImageResource(R.drawable.down_arrow);
						iv_header1.setPadding(0, 5, 0, 0);
					}
				}
			}
		});
	}

	private void createDataHeader(String strHeader) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 10;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearimg_arrow = new LinearLayout(getApplicationContext());
		linearimg_arrow.setPadding(15, 5, 0, 5);
		linearimg_arrow.setLayoutParams(params);

		linearimg_arrow.setBackgroundColor(Color.LTGRAY);

		// Tagged with its own text so the row can be found by header name.
		linearimg_arrow.setTag(strHeader);
		// The shared layoutParams passed here replace the params set on this row above.
		m_ScrollView.addView(linearimg_arrow, layoutParams);

		ImageView iv_header = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_header.setImageResource(R.drawable.down_arrow);
		iv_header.setPadding(0, 5, 0, 0);
		paramsl.gravity = Gravity.CENTER;
		iv_header.setLayoutParams(paramsl);
		linearimg_arrow.addView(iv_header);

		TextView tvlabeltext = new TextView(getApplicationContext());
		LinearLayout.LayoutParams paramsv = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlabeltext.setText(strHeader);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(15, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		paramsl.gravity = Gravity.CENTER;
		tvlabeltext.setLayoutParams(paramsv);
		linearimg_arrow.addView(tvlabeltext);
	}

	private void createSubHeader(String strHeadername, String strPropertyName) {

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 10;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		LinearLayout linearLabel = new LinearLayout(getApplicationContext());
		// Tagged as "label" plus the property name, so for property "Email" the tag is
		// "labelEmail".
		linearLabel.setTag("label" + strPropertyName);
		linearLabel.setPadding(10, 5, 0, 5);
		linearLabel.setLayoutParams(params);
		linearLabel.setBackgroundColor(Color.WHITE);
		m_ScrollView.addView(linearLabel);

		TextView tvlabeltext = new TextView(getApplicationContext());
		tvlabeltext.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvlabeltext.setText(strHeadername);
		tvlabeltext.setTextColor(Color.BLACK);
		tvlabeltext.setPadding(10, 0, 0, 0);
		tvlabeltext.setTextSize(18);
		tvlabeltext.setTypeface(null, Typeface.BOLD);
		linearLabel.addView(tvlabeltext);
	}

	public void CreateAsSavedForm(String strTemplateKey) {
		// An unknown template key does nothing. Items are applied in list order, so later setValue
		// items for the same field overwrite earlier ones.
		if (this.m_hshActionItems.containsKey(strTemplateKey)) {
			ArrayList<TemplateManager.ActionItems> arrAction = this.m_hshActionItems
					.get(strTemplateKey);
			int arrAction_Size = arrAction.size();
			for (int cnt = 0; cnt < arrAction_Size; cnt++) {
				TemplateManager.ActionItems actionItems = arrAction
						.get(cnt);
				// A scanner, bio or camera item marks its whole field group optional only when the
				// property is "optional" and the value is "true".
				if (actionItems.strType.equalsIgnoreCase("scanner")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getScannerFields());
				} else if (actionItems.strType.equalsIgnoreCase("bio")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getBiometricFields());
				} else if (actionItems.strType.equalsIgnoreCase("camera")
						&& (actionItems.strProperty.equalsIgnoreCase("optional"))
						&& (actionItems.strPropertyValue
								.equalsIgnoreCase("true"))) {
					MakeFieldsOptional(TemplateManager.getCameraFields());
				} else {
					if (actionItems.strType.equalsIgnoreCase("combo")
							&& (actionItems.strProperty
									.equalsIgnoreCase("setValue"))) {
						String strPropFieldTemp = TemplateManager
								.getPropertyField(actionItems.strID,
										this.m_strTemplateKey);
						View propertyField = this.m_ScrollView
								.findViewWithTag(strPropFieldTemp);
						if (propertyField != null) {
							// The cast throws ClassCastException if the tagged view is not an
							// AutoCompleteTextView.
							AutoCompleteTextView words = (AutoCompleteTextView) propertyField;
							// Clears the dropdown selection and the text before setting the new
							// value. The value is trimmed here, unlike the textfield branch below.
							words.clearListSelection();
							words.setText("");
							words.setText(actionItems.strPropertyValue.trim());
							// A strEditable of "true" disables the field; any other value leaves
							// it enabled.
							if (actionItems.strEditable
									.equalsIgnoreCase("true")) {
								words.setEnabled(false);
							}
							this.focusListenerInstance.onFocusChange(
									propertyField, false);
						}
					} else if (actionItems.strType
							.equalsIgnoreCase("textfield")
							&& (actionItems.strProperty
									.equalsIgnoreCase("setValue"))) {
						String strPropFieldTemp = TemplateManager
								.getPropertyField(actionItems.strID,
										this.m_strTemplateKey);
						View propertyField = this.m_ScrollView
								.findViewWithTag(strPropFieldTemp);
						if (propertyField != null) {
							// The cast throws ClassCastException if the tagged view is not an
							// EditText.
							EditText words = (EditText) propertyField;
							words.setText(actionItems.strPropertyValue);
							if (actionItems.strEditable
									.equalsIgnoreCase("true")) {
								words.setEnabled(false);
							}
							this.focusListenerInstance.onFocusChange(
									propertyField, false);
						}
					}
				}
			}
		}
	}

	public HashMap<String, String> ParseXml(File strFile) {
		XMLParser xmlParserAttributes = new XMLParser(getApplicationContext());
		String xmlInstitude = xmlParserAttributes.Getxml(strFile);
		Document docAttrs = xmlParserAttributes
				.getDomElement(xmlInstitude);

		NodeList nlOrganization = docAttrs.getElementsByTagName("Properties");
		int cntOrganization = nlOrganization.getLength();
		HashMap<String, String> lstValues = new HashMap<String, String>();

		for (int cnt = 0; cnt < cntOrganization; cnt++) {
			Element property = (Element) nlOrganization.item(cnt);
			String strKey = xmlParserAttributes.getValue(property, "PropertyName");
			String strValue = xmlParserAttributes.getValue(property, "PropertyValue");
			// Maps PropertyName to PropertyValue; a repeated PropertyName keeps the last value
			// read.
			lstValues.put(strKey, strValue);
		}
		return lstValues;
	}

	public HashMap<String, String> ParseRequired(File strFile) {
		XMLParser xmlParserAttributes = new XMLParser(getApplicationContext());
		String xmlInstitude = xmlParserAttributes.Getxml(strFile);
		Document docAttrs = xmlParserAttributes
				.getDomElement(xmlInstitude);

		NodeList nlOrganization = docAttrs.getElementsByTagName("Properties");
		int cntOrganization = nlOrganization.getLength();
		HashMap<String, String> lstRequired = new HashMap<String, String>();

		for (int cnt = 0; cnt < cntOrganization; cnt++) {
			Element property = (Element) nlOrganization.item(cnt);
			String strKey = xmlParserAttributes.getValue(property, "PropertyName");
			String strValue = xmlParserAttributes
					.getValue(property, "RequiredField");
			// Maps PropertyName to its RequiredField text; a repeated PropertyName keeps the last
			// value read.
			lstRequired.put(strKey, strValue);
		}
		return lstRequired;
	}

	public void PlaceStaticValues() {
		String strStateTag = TemplateManager.getPropertyField("State");

		View propertyField = this.m_ScrollView
				.findViewWithTag(strStateTag);
		if ((propertyField instanceof EditText)) {
			// The field is filled only when the stored state is non-null and non-empty.
			if ((this.m_strState != null)
					&& (!this.m_strState.equalsIgnoreCase(""))) {
				((EditText) propertyField).setText(this.m_strState);
				this.focusListenerInstance
						.onFocusChange(propertyField, false);
			}
		} else if ((propertyField instanceof AutoCompleteTextView)
				&& (this.m_strState != null)
				&& (!this.m_strState.equalsIgnoreCase(""))) {
			((AutoCompleteTextView) propertyField)
					.setText(this.m_strState);
			this.focusListenerInstance.onFocusChange(
					propertyField, false);
		}
	}

	public void langSwitch() {
		// configured app language
		String lang = m_appSettings.getAppSetting("CONFIG LANGUAGE");

		// French maps to "fr" and Swahili to "sw"; any other setting uses an empty language code.
		if (lang.equalsIgnoreCase("French")) {
			Locale("fr", lang);
		} else if (lang.equalsIgnoreCase("Swahili")) {
			Locale("sw", lang);
		} else {
			Locale("", lang);
		}
	}

	@SuppressWarnings("deprecation")
	public void Locale(String strLang, String strLangName) {
		Locale locale = new Locale(strLang);
		// Sets the process default and updates the base context resources, so strings loaded after
		// this call use the new locale.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(
				config,
				getBaseContext().getResources().getDisplayMetrics());
	}


	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("^[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	public boolean PANCARD_Validation(String pancardstring) {

		// pancard Number Validation
		Pattern pancardPattern = Pattern.compile("^[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}$");
		Matcher pancardMatcher = pancardPattern.matcher(pancardstring);
		return pancardMatcher.matches();
	}

	/* Initializing Values */
	public void initialize() {
		// m_strTypeShowFields must be non-null before this runs. A throw from contains() skips
		// every later step in this try block.
		try {
			m_appSettings = new AppSettings(CustomerForm.this);
			String strTitle = "";

			TextView title = (TextView) findViewById(R.id.title);
			// Only the first matching type sets the title, so the order of these checks decides
			// the result. A value containing none of them gets the generic connection title.
			if(m_strTypeShowFields.contains("PREPAID_MNP"))
				strTitle = getString(R.string.txt_mnp_prepaid);
			else if(m_strTypeShowFields.contains("POSTPAID_MNP"))
				strTitle = getString(R.string.txt_mnp_postpaid);
			else if(m_strTypeShowFields.contains("PREPAID_TO"))
				strTitle = getString(R.string.txt_Mig_Pre_to_Post);
			else if(m_strTypeShowFields.contains("POSTPAID_TO"))
				strTitle = getString(R.string.txt_Mig_Post_to_Pre);
			else
				strTitle = getString(R.string.txt_connection);

			title.setText(strTitle);
			title.setTypeface(m_TypeaFace_Light);

			// txt_cancel
			RippleView m_RippleCancel = (RippleView) findViewById(R.id.text_cancel);
			m_RippleCancel.setTypeface(m_TypeaFace_Light);
			m_RippleCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					showAlert("", getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));

				}
			});
			// txt_save
			RippleView m_RippleSave = (RippleView) findViewById(R.id.text_save);
			m_RippleSave.setTypeface(m_TypeaFace_Light);
			m_RippleSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					 saveAsDraft1(false);

				}
			});

			// Case 0 has no save or cancel actions. The divider and both buttons are hidden.
			if(m_nCase == 0){
				findViewById(R.id.view1).setVisibility(View.GONE);
				m_RippleSave.setVisibility(View.GONE);
				m_RippleCancel.setVisibility(View.GONE);
			}
			// tab user capture
			tv_AuthCapture = (TextView) findViewById(R.id.text_auth_sub);
			tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
			tv_AuthCapture.setTypeface(m_TypeaFace_Light);

			m_RippleAgent = (RippleView) findViewById(R.id.text_agent);
			m_RippleAgent.setTypeface(m_TypeaFace_Bold);
			m_RippleAgent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Listeners read other fields only when clicked. Views assigned further down,
					// including ll_AuthHead after the try block, are in place before any click.
					m_bAgent_Auth = true;

					m_RippleAgent.setTypeface(m_TypeaFace_Bold);

					m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
					
					m_RippleAgent.setTextColor(getResources().getColor(
							R.color.white));
					m_RippleSubscriber.setTextColor(getResources().getColor(
							R.color.black));

					ll_AuthHead
							.setBackgroundResource(R.drawable.agent_authentication);
					m_et_AuthAadhar.setVisibility(View.GONE);
					ll_AuthAadhar.setVisibility(View.VISIBLE);
					m_iv_AgentFinger.setVisibility(View.VISIBLE);
					m_iv_SubscriberFinger.setVisibility(View.GONE);
					// Every switch between agent and subscriber disables Authenticate again.
					// Nothing in this method enables it.
					m_RippleAuthenticate.setEnabled(false);
					tv_AuthCapture.setText(getString(R.string.txt_place_fin_auth));
				}
			});

			m_RippleSubscriber = (RippleView) findViewById(R.id.text_subscriber);
			m_RippleSubscriber.setTypeface(m_TypeaFace_Light);
			m_RippleSubscriber.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The subscriber role is reachable only once m_bagentAuthentication is set.
					// Until then the click only shows an alert.
					if (m_bagentAuthentication) {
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
					} else{
						m_alert.AppAlert("Message", "Please do Agent Authentication first", "3");
					}
				}
			});
			m_et_Agent_Aadhar_No = (EditText) findViewById(R.id.et_auth_agent_aadhar);
			// This finds the same view as m_et_AuthAadhar below (R.id.et_Sub_aadhar). Hiding or
			// showing one hides or shows the other.
			m_et_Sub_Aadhar_No = (EditText) findViewById(R.id.et_Sub_aadhar);

			String strAadhar = "";
			
					strAadhar = m_appSettings.getAppSetting("AadharNumber")
							.toString();
			
			m_et_Agent_Aadhar_No.setText(strAadhar);
			String userName=m_appSettings.getAppSetting("userName");

			// The e-KYC login flag is stored under a key equal to the user name. The agent Aadhaar
			// field is locked only when that value is "true", ignoring case. Empty or any other
			// value leaves it editable.
			String ekycLoginStatus=m_appSettings.getAppSetting(userName);

			if(!ekycLoginStatus.equalsIgnoreCase(""))
				if(ekycLoginStatus.equalsIgnoreCase("true"))
					m_et_Agent_Aadhar_No.setEnabled(false);

			m_RippleAuthCapture = (RippleView) findViewById(R.id.text_capture);
			m_RippleAuthCapture.setTypeface(m_TypeaFace_Light);
			m_RippleAuthCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Capture runs only with a sensor connected. The current role picks which
					// ImageView the sensor draws the fingerprint into.
					if( isDeviceConnected())
					{

						if (m_bAgent_Auth)
							fpSensorDevice
									.setViewToUpdate(m_iv_AgentFinger);
						else
							fpSensorDevice
									.setViewToUpdate(m_iv_SubscriberFinger);

						// A failed start is only logged. The user gets no message.
						try {
							fpSensorDevice.startCapture();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			});

			m_RippleAuthenticate = (RippleView) findViewById(R.id.text_authenticate);
			m_RippleAuthenticate.setTypeface(m_TypeaFace_Light);
             // Starts disabled, so the button does nothing until it is re-enabled.
             m_RippleAuthenticate.setEnabled(false);
			m_RippleAuthenticate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (m_bAgent_Auth) {

							// Only emptiness is checked here. The number is sent to
							// Get_EKYC_Details without any length or digit check.
							if (m_et_Agent_Aadhar_No.getText().toString()
									.length() > 0) {
								if (NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(
											m_et_Agent_Aadhar_No.getText().toString());
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else {
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");

							}
						} else {

							if (m_et_Sub_Aadhar_No.getText().toString().length() > 0) {
								if (NetWorkStatus.getNetWorkStatus())
									Get_EKYC_Details(
											m_et_Sub_Aadhar_No.getText().toString());
								else
									m_alert.showToast("Network Failure, Check Internet Connection");
							} else {
								m_alert.AppAlert("Message", "Please Check Aadhar Number", "3");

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
			// Hidden at start because the form opens in agent mode. Only the subscriber tab makes
			// it visible.
			m_et_AuthAadhar.setVisibility(View.GONE);

			TextView tv_AuthSubAadhar = (TextView) findViewById(R.id.text_auth_aadhar);
			tv_AuthSubAadhar.setTypeface(m_TypeaFace_Light);

			
			m_iv_AgentFinger = (ImageView) findViewById(R.id.image_agent);
			
			m_iv_SubscriberFinger = (ImageView) findViewById(R.id.image_subscriber);
			m_iv_SubscriberFinger.setVisibility(View.GONE);
			
			m_RippleSubBack = (RippleView) findViewById(R.id.btn_sub_back);
			m_RippleSubBack.setTypeface(m_TypeaFace_Light);
			m_RippleSubBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					showAlert("", getString(R.string.alert_emsg35),
							getString(R.string.common_save),
							getString(R.string.btn_discard));

				}
			});

			m_RippleSubNext = (RippleView) findViewById(R.id.btn_sub_next);
			m_RippleSubNext.setTypeface(m_TypeaFace_Light);
			m_RippleSubNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				
				 // Tab 1 is reachable from here only when ValidateFormFields() returns true.
				 if (ValidateFormFields()) {

					m_TabHost.setCurrentTab(1);  }

				}
			});

			// Declaration Tab
			m_RippleDeclCapture = (RippleView) findViewById(R.id.text_decl_capture);
			m_RippleDeclCapture.setTypeface(m_TypeaFace_Light);
			m_RippleDeclCapture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before the device check. It stays true even when no sensor
					// is connected and no capture starts.
					m_bSub_Dec = true;
					if (isDeviceConnected()) {
						fpSensorDevice
								.setViewToUpdate(m_iv_DeclSubscriber);

						try {
							fpSensorDevice.startCapture();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			m_RippleDeclBack = (RippleView) findViewById(R.id.btn_del_back);
			m_RippleDeclBack.setTypeface(m_TypeaFace_Light);
			m_RippleDeclBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					m_TabHost.setCurrentTab(0);

				}
			});

			m_RippleDeclSubmit = (RippleView) findViewById(R.id.btn_decl_submit);
			m_RippleDeclSubmit.setTypeface(m_TypeaFace_Light);
			// Disabled at start; this method never enables it.
			m_RippleDeclSubmit.setEnabled(false);
			m_RippleDeclSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
					
						upload_to_Unipac();
						

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// for Attachments
			m_RippleQRCode = (RippleView) findViewById(R.id.btn_sub_qr);
			m_RippleQRCode.setTypeface(m_TypeaFace_Light);
			m_RippleQRCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					Intent intent = new Intent(getApplicationContext(),
							BarcodeReader.class);
					// Request code 11 marks the QR scan result. onActivityResult must check the
					// same number.
					startActivityForResult(intent, m_nQR_CODE);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
			
			m_RippleMRZ = (RippleView) findViewById(R.id.btn_sub_mrz);
			m_RippleMRZ.setTypeface(m_TypeaFace_Light);
			m_RippleMRZ.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(CustomerForm.this, CameraView.class);
				    // Request code 20 marks the MRZ scan result. It must stay distinct from the QR
				    // code's 11.
				    startActivityForResult(intent,m_nMRZ);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});

			m_RippleAttachBack = (RippleView) findViewById(R.id.btn_Attach_back);
			m_RippleAttachBack.setTypeface(m_TypeaFace_Light);
			m_RippleAttachBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Goes back to tab 0, the same as the declaration Back button.
					m_TabHost.setCurrentTab(0);

				}
			});

			m_RippleAttachSubmit = (RippleView) findViewById(R.id.btn_Attach_submit);
			m_RippleAttachSubmit.setTypeface(m_TypeaFace_Light);
			m_RippleAttachSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					upload_to_Unipac();
				}
			});

			// Generate Receipt
			m_RippleAttach_Gen_Receipt = (RippleView) findViewById(R.id.btn_Attach_Gen_Receipt);
			m_RippleAttach_Gen_Receipt.setTypeface(m_TypeaFace_Light);
			m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
			m_RippleAttach_Gen_Receipt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				
					// A receipt needs both a SIM number and a mobile number. A null or empty value
					// in either shows the alert.
					if(m_strSimNumber != null && m_strSimNumber.length() > 0 && m_strMobileNo != null && m_strMobileNo.length() > 0)
						printReceipt();
						else
					m_alert.AppAlert("Message", "Please select Mobile No", "3");
				}
			});
		

			// For Summary
			RippleView m_RippleSummary = (RippleView) findViewById(R.id.btn_Summary);
			m_RippleSummary.setTypeface(m_TypeaFace_Light);
			m_RippleSummary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
						Show_Summay_Dialog();

				}
			});
			
			RippleView m_RippleSummary1 = (RippleView) findViewById(R.id.btn_Dec_Summary);
			m_RippleSummary1.setTypeface(m_TypeaFace_Light);
			m_RippleSummary1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
						Show_Summay_Dialog();

				}
			});

			ll_MRZ = (LinearLayout) findViewById(R.id.ll_mrz);
			
			m_tv_DeclAdharValue = (TextView) findViewById(R.id.text_decl_aadhar_value);
			m_tv_DeclAdharValue.setTypeface(m_TypeaFace_Bold);

			TextView tv_DeclAadhar = (TextView) findViewById(R.id.text_decl_aadhar);
			tv_DeclAadhar.setTypeface(m_TypeaFace_Light);

			TextView tv_DeclSubscriber = (TextView) findViewById(R.id.text_decl_sub);
			tv_DeclSubscriber.setTypeface(m_TypeaFace_Light);
			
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
			// Calendar.MONTH is zero-based. Adding 1 gives 1 to 12, so March becomes 3.
			m_nMonth = c.get(Calendar.MONTH) + 1;
			m_nDay = c.get(Calendar.DAY_OF_MONTH);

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
			ll_Receipt_Gen =(LinearLayout)findViewById(R.id.ll_Receipt_Gen);
			ll_Attach_Receipt_Gen =(LinearLayout) findViewById(R.id.ll_Attach_Receipt_Gen);
			m_LstConnections = new ArrayList<HashMap<String, String>>();
			
			// Any non-zero case hides the e-KYC attachments. Case 1 also hides every
			// receipt-generation view.
			if (m_nCase != 0) {
				ll_ekycAttachments.setVisibility(View.GONE);
	             if(m_nCase == 1)
	             {
	            	 ll_Receipt_Gen.setVisibility(View.GONE);
					 ll_Attach_Receipt_Gen.setVisibility(View.GONE);
					 m_RippleAttach_Gen_Receipt.setVisibility(View.GONE);
				}
				
	            }

			m_TableLayout = new TableLayout(getApplicationContext());
			m_TableLayout1 =new TableLayout(getApplicationContext());
			m_dbHandler = new DBHandler(CustomerForm.this);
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
			// Web service urls
			 m_strURL = m_appSettings.getAppSetting("OnboardURL");
			m_AutoVieWAcceptAll = new ArrayList<String>();

			m_hmFomIDs = new LinkedHashMap<Integer, Object>();
			m_nAge = 10;
			m_lstChildImages = new ArrayList<String>();
			m_lstChildImagesDiscard = new ArrayList<String>();
			
			m_strLstSimNumbers = m_dbHandler.getExistingSimNumbers();
			m_strSimNumLstValues = new ArrayList<String>();
			
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			m_NewAddImgNames = sharedPreferences.getString("ImagesNames", "");		


			Log.i("iAutoSimNo", m_strUniqueSim);

			mAsyncTaskManager = new AsyncTaskManager(CustomerForm.this,
					CustomerForm.this);

			// Reattaches a task retained across a configuration change. It must come after the
			// manager is created. On a fresh start the retained instance is null.
			mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
			
			Display display = getWindowManager().getDefaultDisplay(); 
			m_nDisplayWidth = display.getWidth();  // deprecated
			m_nDisplayHeight = display.getHeight();  // deprecated

			// dialog for sending SMS
			m_Progressdialog = new Dialog(CustomerForm.this,
					android.R.style.Theme_Translucent);
			m_Progressdialog.setContentView(R.layout.progress_sms);
			m_Progressdialog.setTitle("sending sms");
			// Not cancelable, so Back cannot dismiss it. Only code can close it.
			m_Progressdialog.setCancelable(false);

			m_lstDateFields = new ArrayList<String>();
			m_hshDatePickerViews = new LinkedHashMap<String, DatePicker>();

			m_parser = new XMLParser(getApplicationContext());
			String xml = m_parser.getXml("imageResize.xml");
			Document doc = m_parser.getDomElement(xml); // getting DOM element

			m_nodeList = doc.getElementsByTagName("Node");

			int length = m_nodeList.getLength();
			// Only the first Node whose ImageField is SUBSCRIBER_PHOTO counts; the break stops the
			// scan. "small" (any case) gives 500x500 and any other type gives 1000x1000. With no
			// such node, m_nWidth and m_nHeight keep their previous values.
			for (int i = 0; i < length; i++) {

				Element nodeElement = (Element) m_nodeList.item(i);

				String fieldname = m_parser.getValue(nodeElement, "ImageField");

				if (fieldname.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
					String strType = m_parser.getValue(nodeElement, "Type");
					if (strType.equalsIgnoreCase("small")) {
						m_nWidth = 500;
						m_nHeight = 500;
					} else {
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
			m_alert = new AlertClass(CustomerForm.this);

			m_hshPdfPaths = new LinkedHashMap<String, File>();

			// For images To store in PDf 
			m_HashPdfDemographic_Details = new LinkedHashMap<String, String>();
			m_HashPdfImage_Details = new LinkedHashMap<String, String>();

			// collapse / expand state
			m_hshCollapse_Expand = new LinkedHashMap<String, Boolean>();

			m_ValidationMap = new LinkedHashMap<String, Object>();

			// converting months array of string to list of string
			m_monthsList = Arrays.asList(getResources().getStringArray(
					R.array.MonthCalender));
			m_edit_ArrowDown = getResources().getDrawable(R.drawable.down_arrow);
			// Narrows the drawn arrow by 30 px while keeping its height. An arrow 80 px wide is
			// drawn 50 px wide. One under 30 px wide gets a negative right bound.
			m_edit_ArrowDown.setBounds(0, 0,
					m_edit_ArrowDown.getMinimumWidth()-30,
					m_edit_ArrowDown.getMinimumHeight());
			m_strDeciFields = new ArrayList<String>();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Lower tab
		ll_AuthHead = (LinearLayout) findViewById(R.id.ll_auth_head);
		ll_AuthHead.setBackgroundResource(R.drawable.agent_authentication);

		// for PAyment 
		m_Ripple_payment = (RippleView) findViewById(R.id.btn_payment);
                  m_Ripple_payment.setTypeface(m_TypeaFace_Light);
                  m_Ripple_payment.setOnClickListener(new OnClickListener() {
                	  
                	  @Override
                	  public void onClick(View v) {
                		  // An empty or null m_total_amount counts as 0. A non-numeric value makes
                		  // Integer.parseInt throw NumberFormatException, which nothing here
                		  // catches.
                		  int nTotalAmount = 0;
                		  if(m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                			  nTotalAmount =  Integer.parseInt(m_total_amount);
                		  
                		  // The charge is the sum of the three amounts. SIM 100, plan 200 and a
                		  // total of "50" give 350.
                		  int payAmount =m_nSimAmount+m_nPlanAmount+ nTotalAmount;
                		  startPayment(getValue("email"), getValue("alt_cont_no"), payAmount);
                	}
				});
                  
                  m_Ripple_Decpayment = (RippleView) findViewById(R.id.btn_Dec_payment);
                  m_Ripple_Decpayment.setTypeface(m_TypeaFace_Light);
                  m_Ripple_Decpayment.setOnClickListener(new OnClickListener() {
                	  
                	  @Override
                	  public void onClick(View v) {
                		  // Same amount calculation as the payment button above. Keep the two in
                		  // step.
                		  int nTotalAmount = 0;
                		  if(m_total_amount != null && !m_total_amount.equalsIgnoreCase(""))
                			  nTotalAmount =  Integer.parseInt(m_total_amount);
                		  
                		 int payAmount =m_nSimAmount+m_nPlanAmount+ nTotalAmount;
                		  startPayment(getValue("email"), getValue("alt_cont_no"), payAmount);
                	}
				});
		// register  Bluetooth Receiver
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// Receives Bluetooth discovery results. Each call registers m_Receiver again. It needs
		// unregisterReceiver before the activity ends, or Android reports a leaked receiver.
		registerReceiver(m_Receiver, filter);
	}
	public void showItemsonSelection(String strmKey) {
		showView(m_hshShownItems.get(strmKey));
	}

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

		// Stays disabled until a new subscriber capture is made.
		m_RippleAuthenticate.setEnabled(false);

		tv_AuthCapture.setText(getString(R.string.txt_place_fin_decl));
	}

	public void AutoFillDropDowns() {
		Iterator<String> itFields = m_hshDropdownValues.keySet().iterator();

		JSONArray jsonarr = new JSONArray();

		while (itFields.hasNext()) {
			try {
				final String strName = itFields.next();

					final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView
							.findViewWithTag(strName);


					if (av != null) {

					final LinkedHashMap<String, String> hshDatavalue = new LinkedHashMap<String, String>();
					final LinkedHashMap<String, String> hshcodevalue = new LinkedHashMap<String, String>();

					// Entries are "code-value" pairs separated by '#'
					String[] strsplitArr = m_hshDropdownValues.get(strName)
							.split("#");
					int nTotalVal = strsplitArr.length;
					List<String> DATA = new ArrayList<>();

					for (int nVal = 0; nVal < nTotalVal; nVal++) {
						String[] strsValue = strsplitArr[nVal].split("-");
						if (strsValue.length == 2) {
							DATA.add(strsValue[1]);
							// Maps label to code, so a label repeated under two codes keeps only
							// the last code.
							hshDatavalue.put(strsValue[1], strsValue[0]);
							hshcodevalue.put(strsValue[0], strsValue[1]);
						}
					}
					// Only these two fields are sorted alphabetically; every other list keeps the
					// order it arrived in.
					if (strName.equalsIgnoreCase("country") || strName.equalsIgnoreCase("nationality"))
						Collections.sort(DATA);

					m_hshComFieldsData.put(strName, hshDatavalue);
					m_hshComFieldCodesData.put(strName, hshcodevalue);

					ArrayAdapter<String> adapter = new ArrayAdapter<>(
							getApplicationContext(), R.layout.list_item, DATA);

					av.setText("");
					// With a threshold of 1, suggestions appear after one typed character, and a
					// tap opens the full list.
					av.setThreshold(1);
					av.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							av.showDropDown();
						}
					});
					av.setAdapter(adapter);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void Get_EKYC_Details(String strUID) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("USER_ID", "1234");
			jsonobj.put("SOURCE", "Android");
			jsonobj.put("AADHAR_NO", strUID);
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			// The fingerprint is sent only once a capture has filled data; flag 0 is
			// Base64.DEFAULT, which adds line breaks.
			if (data != null) {
				jsonobj.put("FMR", Base64.encodeToString(data, 0, data.length,
						Base64.DEFAULT));
			}

			String[] strReqArr;

			// Both modes use the same URL; the first array element ("3" or "4") and AUTH_TYPE tell
			// the agent and subscriber requests apart.
			if (m_bAgent_Auth) {
				jsonobj.put("AUTH_TYPE", "A");
				strReqArr = new String[] { "3",
						m_strURL + "/bsnl/EKYCService/getAadharDetails",
						jsonobj.toString() };
			} else {
				jsonobj.put("AUTH_TYPE", "S");
				strReqArr = new String[] { "4",
						m_strURL + "/bsnl/EKYCService/getAadharDetails",
						jsonobj.toString() };
			}

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"CustomerForm", "Get_EKYC_Details",
					"URL : " + strReqArr[1]);

			setupTask(strReqArr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Sub_Declaration(String strAadhar) {

		try {

			JSONObject jsonobj = new JSONObject();
			jsonobj.put("USER_ID", "1234");
			jsonobj.put("SOURCE", "Android");
			jsonobj.put("AADHAR_NO", strAadhar);
			jsonobj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
			jsonobj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));

			if (data != null) {
				jsonobj.put("FMR", Base64.encodeToString(data, 0, data.length,
						Base64.DEFAULT));
			}

			String[] strReqArr;

			jsonobj.put("AUTH_TYPE", "SD");
			// Carries the sequence number kept in m_strSequenceNo so this declaration is tied to
			// that earlier request.
			jsonobj.put("AADHAR_SEQ_ID", m_strSequenceNo);
			strReqArr = new String[] {
					"5",
					m_strURL + "/bsnl/EKYCService/authenticateaAdhar",
					jsonobj.toString() };

			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
					"CustomerForm", "Sub_Declaration", "URL : " + strReqArr[1]);

			setupTask(strReqArr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method builds the list of image field tags
	 */
	public void TemplateKeyDetails() {

		m_strlstImageFields = new ArrayList<String>();
		m_strlstImageFields.add("POI");
		m_strlstImageFields.add("POA");
		m_strlstImageFields.add("SUBSCRIBER_PHOTO");
		m_strlstImageFields.add("CAF");
		// The agent photo is required only when m_nCase is 0.
		if (m_nCase == 0)
			m_strlstImageFields.add("AGENT PHOTO");

	}


	public void setupTask(String[] strArray) {

		// Resets the previous task before the new one is registered.
		mAsyncTaskManager.resetTask();
	 
		m_task = new KYCTask(getResources(), strArray);
		mAsyncTaskManager.setupTask(m_task);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task to the next instance, so it survives a configuration change such
		// as rotation.
		return mAsyncTaskManager.retainTask();
	}

	@Override
	public void onTaskComplete(TaskBase<?, ?> taskReference) {
		// A cancelled task only shows a toast and leaves all form and job state unchanged.
		if (taskReference.isCancelled()) {
			Toast.makeText(CustomerForm.this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
		} else {
			try {
				String result = null;
				// The task has finished, so get() does not wait. A non-String result leaves result
				// null, which each case treats as a server error.
				Object response = taskReference.get();
				if (response instanceof String) {
					result = (String) response;
				}
				// The case comes from the task that just finished, which after a rotation is the
				// retained task while m_task is still null.
				int nCase = ((KYCTask) taskReference).m_nCase;
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm",
						"OnTask", "Result : " + result);
				if (nCase == 3 || nCase == 4) {
					// "Server Problem" and an empty string both mean the request did not reach a
					// usable reply, and are shown as a server error.
					if ((result != null && !result.equalsIgnoreCase("Server Problem")
							&& !result.equalsIgnoreCase(""))) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strSTATUS = jsonObject.getString("STATUS");
							// STATUS "0" means the request was processed. e_Kyc_status then says
							// whether authentication itself passed.
							if (strSTATUS.equalsIgnoreCase("0")) {

                                String strE_Kyc_Code = jsonObject.getString("e_Kyc_Code");
                                String strAuthStatus = jsonObject.getString("e_Kyc_status");
                                if (strAuthStatus.equalsIgnoreCase("y")) {

                                    String strAadhar_Id = jsonObject.getString("Aadhar_Id");
                                    String strE_Kyc_RRN = jsonObject.getString("e_Kyc_RRN");
                                    String strPoi_Dob = jsonObject.getString("Poi_Dob");
                                    String strPoi_Gender = jsonObject.getString("Poi_Gender");
                                    String strPoi_Name = jsonObject.getString("Poi_Name");
                                    String strPoi_Phone = jsonObject.getString("Poi_Phone");
                                    String strPoa_co = jsonObject.getString("Poa_co");

                                    // A care-of value containing "/" loses its first four
                                    // characters, for example "S/O Name" becomes "Name". A value
                                    // with a "/" but shorter than four characters throws, and the
                                    // catch below only logs it.
                                    if (strPoa_co.contains("/")) {
                                        strPoa_co = strPoa_co.substring(4).trim();
                                    }
                                    String strPoa_dist = jsonObject.getString("Poa_dist");
                                    String strPoa_email = jsonObject.getString("Poa_email");
                                    String strPoa_house = jsonObject.getString("Poa_house");
                                    String strPoa_landmark = jsonObject.getString("Poa_landmark");
                                    String strPoa_lc = jsonObject.getString("Poa_lc");
                                    String strPoa_pc = jsonObject.getString("Poa_pc");
                                    String strPoa_po = jsonObject.getString("Poa_po");
                                    String strPoa_state = jsonObject.getString("Poa_state");
                                    String strPoa_street = jsonObject.getString("Poa_street");
                                    String strPoa_vtc = jsonObject.getString("Poa_vtc");
                                    String strPhoto = jsonObject.getString("Photo");

                                    // Flag 0 is Base64.DEFAULT. Invalid Base64 throws
                                    // IllegalArgumentException before any field is filled.
                                    byte[] photo = Base64.decode(strPhoto, Base64.DEFAULT);


                                    if (m_bAgent_Auth) {
                                        // Every getString call above has already run, so a missing
                                        // key aborts before any field here is touched. The photo
                                        // write below can still fail after the fields are filled.
                                        setValueAadhar("pos_code", "");
                                        setValueAadhar("pos_name", strPoi_Name);
                                        setValueAadhar("pos_hno", strPoa_house);
                                        setValueAadhar("pos_street", strPoa_street);
                                        setValueAadhar("pos_locality", strPoa_lc);
                                        setValueAadhar("pos_city", strPoa_dist);
                                        setValueAadhar("pos_state", strPoa_state);
                                        setValueAadhar("pos_pincode", strPoa_pc);

                                        m_strImageField = "AGENT PHOTO";
                                        File mfile = getTempFile(getApplicationContext());
                                        if (mfile.exists()) {
                                            mfile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(mfile);
                                        fos.write(photo);
                                        fos.close();

                                        // When the bytes are not a decodable image, the view keeps
                                        // its old picture, but the path is still recorded below.
                                        Bitmap bitmap = BitmapFactory.decodeFile(mfile.getAbsolutePath());
                                        if (bitmap != null) {
                                            m_objAgentphoto.setImageBitmap(bitmap);
                                        }
                                        // The base path drops "_temp.jpeg", for example
                                        // ".../X_temp.jpeg" becomes ".../X". m_htImages records
                                        // ".../X.jpeg" while the bytes are still in the temp file
                                        // at this point.
                                        String m_strFileName = mfile.getAbsolutePath().replace("_temp.jpeg", "");
                                        // Repeated authentication must not list the same image
                                        // twice.
                                        if (!m_strLstNewImages.contains(m_strFileName)) {
                                            m_strLstNewImages.add(m_strFileName);
                                        }
                                        m_htImages.put(m_strImageField, m_strFileName + ".jpeg");
                                        m_bagentAuthentication = true;
                                        // The setting keyed by the user's own name becomes "true"
                                        // in case 21 after the agent's Aadhaar number was updated.
                                        // Once it is set, later agent authentications skip
                                        // UpdateAadhar and report success at once.
                                        String value = m_appSettings.getAppSetting(m_appSettings.getAppSetting("userName"));
                                        if (!value.equalsIgnoreCase("") && value.equalsIgnoreCase("true")) {
                                            successSound();
                                            showAuthSuccessAlert();
                                        } else if (NetWorkStatus.getNetWorkStatus()) {
                                            UpdateAadhar(m_et_Agent_Aadhar_No.getText().toString());
                                        } else {
                                            successSound();
                                            showAuthSuccessAlert();
                                            m_alert.showToast("Network Failure, Check Internet Connection");
                                        }
                                    } else {

                                        // One Aadhaar number fills the Aadhaar, proof-of-address
                                        // and proof-of-identity fields.
                                        setValueAadhar("aadhar_no", strAadhar_Id);
                                        setValueAadhar("poa_number", strAadhar_Id);
                                        setValueAadhar("poi_number", strAadhar_Id);
                                        // Any gender not starting with "m", including an empty
                                        // value, is stored as "F".
                                        setValueAadhar("gender", strPoi_Gender.toLowerCase().startsWith("m") ? "M" : "F");
                                        setValueAadhar("first_name", strPoi_Name);
                                        setValueAadhar("f_h_name", strPoa_co);
                                        setValueAadhar("dob", strPoi_Dob);

                                        int custAgeVerInt = CalculateAge(strPoi_Dob);
                                        setValueAadhar("cust_age", String.valueOf(custAgeVerInt));

                                        setValueAadhar("loc_addr_hno", strPoa_house);
                                        setValueAadhar("loc_addr_street", strPoa_street);
                                        setValueAadhar("loc_addr_locality", strPoa_lc);
                                        setValueAadhar("loc_addr_city", strPoa_dist);
                                        setValueAadhar("loc_addr_state", strPoa_state);
                                        setValueAadhar("loc_addr_pin", strPoa_pc);

                                        setValueAadhar("perm_addr_hno", strPoa_house);
                                        setValueAadhar("perm_addr_street", strPoa_street);
                                        setValueAadhar("perm_addr_locality", strPoa_lc);
                                        setValueAadhar("perm_addr_city", strPoa_dist);
                                        setValueAadhar("perm_addr_state", strPoa_state);
                                        setValueAadhar("perm_addr_pin", strPoa_pc);

                                        setValueEnabledAadhar("email", strPoa_email);

                                        setValueAadhar("loc_addr_landmark", strPoa_landmark);
                                        setValueAadhar("perm_addr_landmark", strPoa_landmark);


                                        // Only a non-empty house part resets m_strBillingAddress.
                                        // Every later part is appended with a leading comma, so an
                                        // empty house part leaves the earlier value at the front.
                                        // For example, house "12", street "", locality "MG Road",
                                        // pin "560001" gives "12,MG Road,560001".
                                        if (!strPoa_house.equalsIgnoreCase("")) {
                                            m_strBillingAddress = strPoa_house;
                                        }
                                        if (!strPoa_street.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_street;
                                        }
                                        if (!strPoa_lc.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_lc;
                                        }
                                        if (!strPoa_dist.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_dist;
                                        }
                                        if (!strPoa_state.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_state;
                                        }
                                        if (!strPoa_pc.equalsIgnoreCase("")) {
                                            m_strBillingAddress += "," + strPoa_pc;
                                        }
                                        // Only postpaid connections get the billing address filled
                                        // in.
                                        if (m_strType.equalsIgnoreCase("POSTPAID")) {
                                            setValueEnabledAadhar("billing_address", m_strBillingAddress);
                                        }

                                        m_strImageField = "SUBSCRIBER_PHOTO";
                                        File mfile = getTempFile(getApplicationContext());
                                        if (mfile.exists()) {
                                            mfile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(mfile);
                                        fos.write(photo);
                                        fos.close();

                                        Bitmap bitmap = BitmapFactory.decodeFile(mfile.getAbsolutePath());
                                        if (bitmap != null) {
                                            m_objSubphoto.setImageBitmap(bitmap);
                                        }
                                        String m_strFileName = mfile.getAbsolutePath().replace("_temp.jpeg", "");
                                        if (!m_strLstNewImages.contains(m_strFileName)) {
                                            m_strLstNewImages.add(m_strFileName);
                                        }
                                        m_htImages.put(m_strImageField, m_strFileName + ".jpeg");

                                        successSound();
                                        showAuthSuccessAlert();
                                    }
                                }else {
                                    // A processed request whose authentication failed shows the
                                    // server's e_Kyc_Description as a toast.
                                    failSound();
                                    showAuthFailureAlert();
                                    String strAuthMessage = jsonObject.getString("e_Kyc_Description");
                                    Toast.makeText(getApplicationContext(), strAuthMessage, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error",
                                        strMESSAGE, "1");
                            }

                        } catch (Exception e) {
                            // JSON errors are only logged, so the user sees no alert for a
                            // malformed success response.
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {

                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");

                    }
				}else if (nCase == 5) {
					if ((result != null && !result.equalsIgnoreCase("Server Problem")
							&& !result.equalsIgnoreCase(""))) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strSTATUS = jsonObject.getString("STATUS");
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                String strAuth_Status = jsonObject.getString("AuthRes_ret");
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                if (strAuth_Status.equalsIgnoreCase("y")) {
                                    // Only a "y" result stores the response code and the server's
                                    // timestamp. A failure leaves any earlier values in these
                                    // fields.
                                    m_strSub_Dec_ResponseCode = jsonObject.getString("AuthRes_code");
                                    Calendar cal = Calendar.getInstance();
                                    SimpleDateFormat sdf =
                                            new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                                    // The time comes from the server response, not the device
                                    // clock.
                                    m_strSub_Dec_DateTime = jsonObject.getString("AuthRes_ts");
                                    successSound();
                                    showAuthSuccessAlert();
                                } else {
                                    failSound();
                                    showAuthFailureAlert();
                                    Toast.makeText(getApplicationContext(), strMESSAGE, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {

                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");

                    }
                }else if(nCase == 24){
                    if ((result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
							// Only failure is handled here. The box is cleared, then the focus
							// listener is called with hasFocus false so its lost-focus handling
							// runs on the empty value. focusListenerInstance must be set before
							// this case can finish.
							if (!strSTATUS.equalsIgnoreCase("0")){
								m_AutoGeneratetxtBox.setText("");
								focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);
								String strMESSAGE = jsonObject.getString("MESSAGE");
                                m_alert.AppAlert("Error", strMESSAGE, "1");
							}



                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    }else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 6) {
                    if ((result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
                            String strMESSAGE = jsonObject.getString("MESSAGE");
                            // A successful submit stores the job and inserts it as "Uploaded"
                            // before deleteImages runs, so the image directory path and caf_no are
                            // recorded while the form still holds them.
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                NewFileUtils newfile = new NewFileUtils();
                                File rootPath = newfile.getRootDir(CustomerForm.this);
                                File directory = new File(rootPath, "KYC_Onboard/images/" + m_strJOB_ID);
                                m_dbHandler.Storedata(m_strJOB_ID, m_strSimNumber, m_strMobileNo, directory.getAbsolutePath(), 0, 1, "", "", 1);

                                // The ENGLISH locale keeps the digits ASCII. HH gives a 24-hour
                                // time, unlike the 12-hour pattern used in case 5.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                Calendar cal = Calendar.getInstance();
                                String m_strTime = dateFormat.format(cal.getTime());
                                long m_time = System.currentTimeMillis();
                                // caf_no is read from the form, so it must have been filled,
                                // normally by case 22, before submitting.
                                String m_strCaf_No = getValue("caf_no");
                                m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1, m_appSettings.getAppSetting("userName"), m_strTime, 0, "Uploaded", m_time, m_strCaf_No);
                                deleteImages();
                                showAlert("Message", "CAF NO : " + m_strCaf_No + "\nSubmitted Successfully");
                            } else {
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }

                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 12) {

                    if ((result != null && !result.equalsIgnoreCase("Server Problem")
                            && !result.equalsIgnoreCase(""))) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            String strSTATUS = jsonObject.getString("STATUS");
                            final String strMESSAGE = jsonObject.getString("MESSAGE");
                            final List<String> lstPlans = new ArrayList<>();
                            final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView
                                    .findViewWithTag("plan_code");
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    getApplicationContext(),
                                    R.layout.list_item, lstPlans);
                            // The plan box is cleared and rebound on every response. On failure it
                            // gets an adapter over the empty list, so no stale plans can be
                            // picked.
                            av.setText("");
                            // One typed character opens suggestions, and a click shows the whole
                            // list without typing.
                            av.setThreshold(1);
                            av.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    av.showDropDown();
                                }
                            });
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                JSONArray planJsonArr = jsonObject.getJSONArray("PLANS");
                                int size = planJsonArr.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject plans = planJsonArr.getJSONObject(i);
                                    HashMap<String, String> hmData = new HashMap<>();
                                    hmData.put("SERVICETAX",
                                            plans.getString("SERVICETAX"));
                                    hmData.put("PLANCHARGE", plans.getString("PLANCHARGE"));
                                    hmData.put("TOTALVALUE", plans.getString("TOTALVALUE"));
                                    hmData.put("NETAMOUNT", plans.getString("NETAMOUNT"));
                                    hmData.put("FOOTNOTEREMARKS",
                                            plans.getString("FOOTNOTEREMARKS"));
                                    hmData.put("CATEGORY_CODE",
                                            plans.getString("CATEGORY_CODE"));
                                    hmData.put("PRODUCT_CODE",
                                            plans.getString("PRODUCT_CODE"));
                                    hmData.put("PLAN_CODE", plans.getString("PLAN_CODE"));
                                    // Plans are keyed by PLAN_NAME. A repeated name replaces the
                                    // earlier charges, but it still appears twice in the list.
                                    // Entries from earlier responses are never removed from
                                    // m_hshPlanCharges.
                                    m_hshPlanCharges.put(plans.getString("PLAN_NAME"), hmData);
                                    lstPlans.add(plans.getString("PLAN_NAME"));
                                }
                                adapter = new ArrayAdapter<>(getApplicationContext(),
                                        R.layout.list_item, lstPlans);
                                av.setAdapter(adapter);

                                if (jsonObject.has("SIM_TYPES")) {
                                    JSONArray simJsonArr = jsonObject.getJSONArray("SIM_TYPES");
                                    size = simJsonArr.length();
                                    final List<String> m_lstSimTypes = new ArrayList<>();
                                    LinkedHashMap<String, String> m_hshPPType = new LinkedHashMap<>();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject planObj = simJsonArr.getJSONObject(i);
                                        String strPPCode = planObj.getString("DD_CODE");
                                        String strPPName = planObj.getString("DD_VALUE");
                                        m_lstSimTypes.add(strPPName);
                                        // The display value maps to its DD_CODE. A repeated
                                        // DD_VALUE keeps the last code but is listed twice.
                                        m_hshPPType.put(strPPName, strPPCode);
                                    }
                                    m_hshComFieldsData.put("sim_type", m_hshPPType);
                                    final AutoCompleteTextView avSimType = (AutoCompleteTextView) m_ScrollView
                                            .findViewWithTag("sim_type");
                                    adapter = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.list_item, m_lstSimTypes);
                                    avSimType.setText("");
                                    avSimType.setThreshold(1);
                                    avSimType.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            avSimType.showDropDown();
                                        }
                                    });
                                    avSimType.setAdapter(adapter);
                                }

                            } else {
                                adapter = new ArrayAdapter<>(
                                        getApplicationContext(),
                                        R.layout.list_item, lstPlans);
                                av.setAdapter(adapter);
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 22) {

                    if ((result != null && !result.equalsIgnoreCase("Server Problem")
                            && !result.equalsIgnoreCase(""))) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String strSTATUS = jsonObject.getString("STATUS");
                            String strMESSAGE = jsonObject.getString("MESSAGE");
                            if (strSTATUS.equalsIgnoreCase("0")) {
                                String strCAF_Count = jsonObject.getString("RECEIPT_SEQ_NO");
                                // left-pad the receipt sequence number to four digits
                                switch (strCAF_Count.length()) {
                                    case 0:
                                        strCAF_Count = "0000";
                                        break;
                                    case 1:
                                        strCAF_Count = "000" + strCAF_Count;
                                        break;
                                    case 2:
                                        strCAF_Count = "00" + strCAF_Count;
                                        break;
                                    case 3:
                                        strCAF_Count = "0" + strCAF_Count;
                                        break;
                                }
                                LinkedHashMap<String, String> m_hConnetype = m_hshComFieldsData
                                        .get("connection_type");

                                // An empty m_strType falls back to the "PREPAID" entry.
                                // m_hshComFieldsData must already hold "connection_type" with a
                                // key for the current type, or a null initial ends up in the
                                // receipt number.
                                String strCAFInitial = m_strType.equalsIgnoreCase("") ? m_hConnetype.get("PREPAID")
                                        : m_hConnetype.get(m_strType);

                                // This uses the default locale, unlike the other formats here,
                                // which pass ENGLISH.
                                java.text.SimpleDateFormat curr_year = new java.text.SimpleDateFormat("yy");
                                String formattedDate2 = curr_year.format(Calendar.getInstance().getTime());


                                // The receipt number is the connection initial, then the user
                                // code, then the two-digit year, then the padded count. For
                                // example, initial "A", user code "123" and count "0042" give
                                // "A123" + yy + "0042".
                                m_strReceipt_No = strCAFInitial + m_appSettings.getAppSetting("UserCode") + formattedDate2
                                        + strCAF_Count;

                                // DATE_TIME is optional. Without it, m_strServerTime keeps its
                                // previous value.
                                if (jsonObject.has("DATE_TIME")) {
                                    m_strServerTime = jsonObject.getString("DATE_TIME");
                                }

                                // Everything below, including the remarks list and setting caf_no,
                                // runs only when CAF_LIST is present. Without it, the receipt
                                // number is still built but caf_no is left as it was.
                                if (jsonObject.has("CAF_LIST")) {
                                    JSONArray cafJsonArr = jsonObject.getJSONArray("CAF_LIST");
                                    int size = cafJsonArr.length();
                                    final List<String> m_lstCAFList = new ArrayList<>();
                                    LinkedHashMap<String, String> m_hshCAF_Remarks = new LinkedHashMap<>();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject planObj = cafJsonArr.getJSONObject(i);
                                        String strPPCode = planObj.getString("DD_CODE");
                                        String strPPName = planObj.getString("DD_VALUE");
                                        m_lstCAFList.add(strPPName);
                                        m_hshCAF_Remarks.put(strPPName, strPPCode);
                                    }
                                    // The remarks map replaces any earlier one under the same key,
                                    // so only the latest CAF_LIST can be looked up.
                                    m_hshComFieldsData.put("remarks", m_hshCAF_Remarks);
                                    final AutoCompleteTextView avSimType = (AutoCompleteTextView) m_ScrollView
                                            .findViewWithTag("remarks");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.list_item, m_lstCAFList);
                                    avSimType.setText("");
                                    avSimType.setThreshold(1);
                                    avSimType.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            avSimType.showDropDown();
                                        }
                                    });
                                    avSimType.setAdapter(adapter);
                                    // This tests m_nCase, the activity's own mode, not nCase, the
                                    // finished task's case. In mode 2 the form is prefilled,
                                    // sim_type is hidden and plans are fetched using the remarks
                                    // value just set.
                                    if (m_nCase == 2) {

                                        setValue("visa_type", "Tourist Visa");

                                        setValue("remarks", "CAF Entry Mobile");
                                        hideView("sim_type");
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            GetPlans(getValue("remarks"));
                                        } else {
                                            m_alert.showToast("Network Failure, Check Internet Connection");
                                        }
                                    }

                                    // CAF_SEQ_NO is optional. When it is absent, the caf_no set
                                    // below reuses whatever m_strCaF_No already held.
                                    if (jsonObject.has("CAF_SEQ_NO")) {
                                        m_strCaF_No = jsonObject.getString("CAF_SEQ_NO");
                                    }


                                    // Mode 0 prefixes the CAF number with "BE" and mode 2 with
                                    // "BV". Any other mode leaves caf_no and the entry mode
                                    // unchanged.
                                    switch (m_nCase) {
                                        case 0:
                                            setValue("caf_no", "BE" + m_strCaF_No);
                                            m_strCaF_Entry_Mode = "A";
                                            break;
                                        case 2:

                                            setValue("caf_no", "BV" + m_strCaF_No);
                                            m_strCaF_Entry_Mode = "A";
                                            break;
                                    }
                                }
                            } else {
                                m_alert.AppAlert("Error", strMESSAGE, "1");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();

                        }

                    } else {
                        m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                    }
                } else if (nCase == 9) {
                    // Unlike the JSON cases, an empty result is not treated as a server problem
                    // here. It is passed on to ParseJsonResponse.
                    if (result == null || result.equalsIgnoreCase("Server Problem")) {
                        m_alert.errorAlert("Alert", "Server Problem");
                        return;
                    } else {
                        JsonParser mParser = new JsonParser();
                        String sResult = mParser.ParseJsonResponse(result, nCase);
                        // "true" means the upload was accepted. The local images and the zip named
                        // after the SIM number are removed before any navigation.
                        if (sResult.equalsIgnoreCase("true")) {
                            deleteImages();
                            NewFileUtils filePath = new NewFileUtils();
                            File rootPath = filePath.getRootDir(this);
                            File mainFile = new File(rootPath, "KYC_Onboard/images");
                            File mFile = new File(mainFile, (m_strSimNumber + ".zip"));
                            if (mFile.exists()) {
                                mFile.delete();
                            }
                            // m_nFrom selects what happens after upload. With 1 the unique key is
                            // stored and a receipt printed while the activity stays open. With any
                            // other value the caller gets result 1 and the activity closes. With 2
                            // or 3 the stored job for this SIM is also deleted.
                            if (m_nFrom == 1) {
                                m_dbHandler.storeUniqueKey(m_strSimNumber);
                                printReceipt();
                            } else {
                                setResult(1);
                                if (m_nFrom == 2 || m_nFrom ==3) {
                                    deleteImages();
                                    m_dbHandler.deleteData1(m_strSimNumber);
                                }
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG).show();
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                        "Upload Success", "Deleted Job from Job Table");
                                finish();
                                overridePendingTransition(R.anim.slide_in_left,
                                        R.anim.slide_out_right);
                            }

                        } else {
                            if (sResult != null && !sResult.equalsIgnoreCase("")) {
                                m_alert.errorAlert("Alert", sResult);
                            } else {
                                m_alert.errorAlert("Alert", "Server Problem");
                            }
                        }
                    }
                } else if (nCase == 10) {
                    if (result == null || result.equalsIgnoreCase("Server Problem")) {
                        m_alert.errorAlert("Alert", "Server Problem");
                        return;
                    } else {
                        JsonParser mParser = new JsonParser();

                        String sResult = mParser.ParseJsonResponse(result, nCase);
                        // ParseJsonResponse is expected to return "tag~payload", for example
                        // "data~<xml>" splits into ["data", "<xml>"]. A result without "~" makes
                        // tempSplit[1] throw, and the outer catch only logs it. A "~" inside the
                        // payload cuts it short.
                        String[] tempSplit = sResult.split("~");
                        if (tempSplit[0].equalsIgnoreCase("data")) {

                            if (tempSplit[1].contains("UploadDocs")) {
                                XMLParser parser = new XMLParser(getApplicationContext());
                                String xml = tempSplit[1];
                                Document doc = parser.getDomElement(xml);
                                NodeList nl = doc.getElementsByTagName("UploadDocs");
                                int size = nl.getLength();
                                // Each UploadDocs element is handled on its own. With several
                                // elements, the success steps, including printReceipt or finish,
                                // run once for each element whose message is "success".
                                for (int i = 0; i < size; i++) {
                                    Element e = (Element) nl.item(i);
                                    String message = parser.getValue(e, "message");
                                    if (message.equalsIgnoreCase("success")) {
                                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                                "Upload", "UPLOADEDIMAGE ");
                                        deleteImages();
                                        NewFileUtils filePath = new NewFileUtils();
                                        File rootPath = filePath.getRootDir(this);
                                        File mainFile = new File(rootPath, "KYC_Onboard/images");
                                        File mFile = new File(mainFile, (m_strSimNumber + ".zip"));
                                        if (mFile.exists()) {
                                            mFile.delete();
                                        }
                                        if (m_nFrom == 1) {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                            Calendar cal = Calendar.getInstance();
                                            String m_strTime = dateFormat.format(cal.getTime());
                                            m_dbHandler.storeUniqueKey(m_strSimNumber);
                                            printReceipt();
                                        } else {
                                            this.setResult(1);
                                            if (m_nFrom == 2  || m_nFrom ==3) {
                                                deleteImages();
                                                m_dbHandler.deleteData1(m_strSimNumber);
                                            }
                                            Toast.makeText(getApplicationContext(),
                                                    getString(R.string.toast_uploadsuccess), Toast.LENGTH_LONG)
                                                    .show();
                                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                                    m_strSimNumber, "Upload Success",
                                                    "Deleted Job from Job Table");
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left,
                                                    R.anim.slide_out_right);
                                        }
                                    } else {
                                        if (message != null && !message.equalsIgnoreCase("")) {
                                            m_alert.errorAlert("Alert", message);
                                        } else {
                                            m_alert.errorAlert("Alert",
                                                    "Image and Data Upload:Empty message from server response");
                                        }
                                    }
                                }

                            } else {
                                if (tempSplit[1] != null && !tempSplit[1].equalsIgnoreCase("")) {
                                    m_alert.errorAlert("Alert", tempSplit[1]);
                                } else {
                                    m_alert.errorAlert("Alert", "Server Problem");
                                }
                            }
                        } else {
                            // RMErr1, RMErr2 and RMErr3 are all shown as the same json_error1
                            // text. Any other error tag shows the payload as is.
                            if (tempSplit[1].equalsIgnoreCase("RMErr1")
                                    || tempSplit[1].equalsIgnoreCase("RMErr2")
                                    || tempSplit[1].equalsIgnoreCase("RMErr3")) {
                                errorAlert(getString(R.string.alert), getString(R.string.json_error1));
                            } else {
                                m_alert.errorAlert(getString(R.string.alert), tempSplit[1]);
                            }
                        }

                    }


				}else if (nCase == 21) {

					if ((result != null && !result.equalsIgnoreCase(""))) {
						// This case has no inner try, so unparseable JSON goes straight to the
						// outer catch and no alert or sound follows.
						JSONObject	jsonObject = new JSONObject(result);
						if (jsonObject.has("Status")) {
							String strStatus = jsonObject.getString("Status");
							if (strStatus.equalsIgnoreCase("success")) {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
										"Upload Aadhar hit",
										"Updating Aadhar Success");
								// The key is the user name itself, which makes the flag per user.
								// The entered agent Aadhaar number is saved beside it.
								m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"),"true");
								m_appSettings.setAppSetting("AadharNumber",m_et_Agent_Aadhar_No.getText().toString() );
								successSound();
								showAuthSuccessAlert();
							}else {
								AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
										"Upload Aadhar hit",
										"Updating Aadhar fail");
								successSound();
								showAuthSuccessAlert();
							}
						} else {
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
									"Upload Aadhar hit",
									"Updating Aadhar fail");
							successSound();
							showAuthSuccessAlert();
						}
					} else {
						AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
								"Upload Aadhar hit",
								"Updating Aadhar fail");
						successSound();
						showAuthSuccessAlert();
					}
                }
            } catch (Exception e) {
                // This catches failures from get() and any parse error not handled inside a case,
                // for example in cases 10 and 21. They are only printed.
                e.printStackTrace();
            }
        }


    }

	public void UpdateAadhar(String aadharnumber){
		try{
			JSONObject jsReqJson=new JSONObject();
			jsReqJson.put("AadharNumber",aadharnumber);
			jsReqJson.put("UserId", m_appSettings.getAppSetting("UserId"));
			String[] requestObj={"21",m_appSettings.getAppSetting("SettingURL")+"/webresources/UserServices/UpdateUserAadhar",jsReqJson.toString()};
			//Audit
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "Update Aadhar Number", "URL : "+requestObj[1]);
			setupTask (requestObj);
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void showAlert(String strTitle,String strMessage)
	{
		final Dialog m_Alertdialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		m_Alertdialog.setCancelable(false);
		m_Alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alertView = inflater .inflate(R.layout.error_alert, null, false);
		m_Alertdialog.setCanceledOnTouchOutside(false);
		m_Alertdialog.setContentView(alertView);
		m_Alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		TextView txtError_label = (TextView) m_Alertdialog.findViewById(R.id.error_title);
		txtError_label.setText(strTitle);
		txtError_label.setTypeface(m_TypeaFace_Light);
		ImageView error_icon_sign = (ImageView) m_Alertdialog.findViewById(R.id.icon);
		error_icon_sign.setBackgroundResource(R.drawable.success);
		TextView txtError_body = (TextView) m_Alertdialog.findViewById(R.id.error_msg);
		txtError_body.setText(strMessage);
		txtError_body.setTypeface(m_TypeaFace_Light);
		txtError_body.setTextColor(m_applicationContext.getResources().getColor(R.color.green));
		RippleView btn_ok = (RippleView) m_Alertdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {

								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					m_Alertdialog.dismiss();
				
			}
		});
		m_Alertdialog.show();

	}

	private void upload_successAlert(String strTitle,String strMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void ReferencNODialog(String strTitle, String strMessage){
		final Dialog m_Alertdialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		m_Alertdialog.setCancelable(true);
		m_Alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater)m_applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alertView = inflater .inflate(R.layout.error_alert, null, false);
		m_Alertdialog.setCanceledOnTouchOutside(true);
		m_Alertdialog.setContentView(alertView);
		m_Alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));
		TextView txtError_label = (TextView) m_Alertdialog.findViewById(R.id.error_title);
		txtError_label.setText(strTitle);
		txtError_label.setTypeface(m_TypeaFace_Light);
		ImageView error_icon_sign = (ImageView) m_Alertdialog.findViewById(R.id.icon);
		error_icon_sign.setBackgroundResource(R.drawable.alert_error);
		TextView txtError_body = (TextView) m_Alertdialog.findViewById(R.id.error_msg);
		txtError_body.setText(strMessage);
		txtError_body.setTypeface(m_TypeaFace_Light);
		txtError_body.setTextColor(m_applicationContext.getResources().getColor(R.color.red));
		RippleView btn_ok = (RippleView) m_Alertdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				m_Alertdialog.dismiss();

				if(m_bfromSave){
					if(!m_bFromKeyDown)
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					else{
						Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();	
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}else
					upload1();

			}
		});
		m_Alertdialog.show();	
	}

	// ---------uploading 
	public void uploadImages() {

		JSONArray requestArray;
		JSONObject request,reqInput,formData,strKey;
		String jsonarydata = null;

		requestArray = new JSONArray();
		request = new JSONObject();
		reqInput = new JSONObject();
		formData = new JSONObject();
		strKey = new JSONObject();

		try {

			request.put("name","");
			request.put("url", "1526");
			request.put("UIID","1234");
			request.put("orgID", "");
			request.put("input","");
			reqInput.put("templateVersion", m_strTemplateVersion);
			reqInput.put("file", m_strSimNumber + ".zip");
			reqInput.put("strImageName", m_strSimNumber + ".zip");
			reqInput.put("templateName", m_strTemplateName);
			reqInput.put("userName", m_appSettings.getAppSetting("userName"));
			reqInput.put("UNAME", m_appSettings.getAppSetting("userName"));
			request.put("UIID","1234");
			request.put("orgID", "");
			request.put("input","");
			request.put("UNAME", m_appSettings.getAppSetting("userName"));
			if(m_strlstImageFields.size()>0) {
				formData.put("filepath", "/" + m_strSimNumber + ".tiff");
			}
			else {
				formData.put("filepath", "");
			}
			formData.put("templateName", m_strTemplateName);
			formData.put("templateversion", m_strTemplateVersion);
			formData.put("templateVersion", m_strTemplateVersion);
			formData.put("CAF", "");
			formData.put("UniqueKey", "");
			formData.put("UNAME", m_appSettings.getAppSetting("userName"));
			formData.put("response", "");
			formData.put("eletype", "");


			// value keeps its last content across fields that put nothing of their own
			Object value = "";
			String key_Set = "";
			@SuppressWarnings("rawtypes")
			Iterator itr;
			itr = m_hmForm.keySet().iterator();
			JSONArray jsondataformat = new JSONArray();
			while (itr.hasNext()) {
				try {
					key_Set = (String)itr.next();
					Object fieldObj = m_hmForm.get(key_Set);

					if (fieldObj instanceof View) {
						View hshValue = (View)fieldObj;
						if (hshValue instanceof AutoCompleteTextView) {
							value = ((AutoCompleteTextView)hshValue).getText().toString();
						}
						else if (hshValue instanceof EditText) {
							value = ((EditText)hshValue).getText().toString();
						}
						else if (hshValue instanceof CheckBox) {
							value = (((CheckBox)hshValue).isChecked())?"true":"false";
						}
						else if (hshValue instanceof TextView) {
							String date = ((TextView)hshValue).getText().toString().trim();
							value = date;
							value = GetDate(date);
						}
						else if (hshValue instanceof ImageView) {
							// images are listed in DocInfo and left out of the form data
							if (m_htImages.containsKey(key_Set)) {
								value = m_htImages.get(key_Set);
								if(value != null){
									if (!((String)value).equals("null")){												
										jsondataformat.put(key_Set+".jpeg");
										if(m_lstFPImages.contains(key_Set)){
											m_htImages.containsKey(key_Set+"_wsq");
										}
									}
								}
								continue;
							}
							if (m_lstFPImages.contains(key_Set)) {
								continue;
							}
						}
					}
					else if (fieldObj instanceof String) {
						value = (String)fieldObj;
					}
					formData.put(key_Set, value);
					value = null;

				}catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			}
			File pdf_path=null;

			pdf_path=m_hshPdfPaths.get(m_strConnectionType);
			if(this.m_nFrom == 4||this.m_nFrom==3)
				formData.put("CAFVERSION", Integer.toString(this.m_nCaf_Version+1));     //Setting next caf version
			else
				formData.put("CAFVERSION", "1");
			formData.put("DocInfo",jsondataformat);
			formData.put("MOB_SIM_LIST",new JSONArray());
			formData.put("ProductID", m_strProductId);
			formData.put("USER_ID",m_appSettings.getAppSetting("userName"));
			strKey.put("formData", formData);
			reqInput.put("strKey", strKey);
			request.put("reqInput", reqInput);
			request.put("response", "");
			request.put("eletype", "");
			requestArray.put(request);

			jsonarydata = requestArray.toString();

			System.out.println("Request is" + jsonarydata);

			CRSAuthenticate crsAuthenticate=new CRSAuthenticate(); 
			jsonarydata = crsAuthenticate.Encrypt(jsonarydata);

		} catch (Exception e) {
			e.printStackTrace();
		}

		NewFileUtils m_FileUtils=new NewFileUtils();
		File root = new File(m_FileUtils.getRootDir(CustomerForm.this),"KYC_Onboard/images/" + m_strSimNumber);
		String zippath = root.getAbsolutePath();

		Compress compress = new Compress(zippath);
		int ret = compress.zip();
		if(ret==0)
		{
			String[] requestObj={"10",m_strURL.trim(), jsonarydata,
					new File(new File(new NewFileUtils().getRootDir(CustomerForm.this),"KYC_Onboard/images"), m_strSimNumber + ".zip").getAbsolutePath()};
			//Audit
			AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file "+m_strSimNumber + ".zip");
			setupTask (requestObj);
		}
	}


	public void FillValues()
	{

		@SuppressWarnings("rawtypes")
		Iterator itr;
		itr=m_hmForm.keySet().iterator();
		while( itr.hasNext())
		{
			try{

				String key=(String)itr.next();

			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	public void FillComboStaticValues()
	{

		Iterator<String> itr=m_hshSetComboStaticData .keySet().iterator();
		while(itr.hasNext())
		{
			try{

				String key=itr.next();
				String value=m_hshSetComboStaticData.get(key);
				setValue(key, value);
				setFieldsDefault(m_hshNameFormFields.get(key),value);



			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	//Setting DropDownLists ,TextBoxes

	public void FillDataforDrafts(){
		Iterator<String> itr=m_hshSetComboStaticData .keySet().iterator();
		while(itr.hasNext()){
			try{
				String key=itr.next();
				String value=getValue(key);
				String field=m_hshNameFormFields.get(key);
				if(m_lstPropComboFields.contains(field)){
					String hide=m_hshcomboHideItems.get(value);
					if(hide!=null)
						hideView(hide);
					if((m_hshNameFormFields.get(key).equalsIgnoreCase("Nationality")) && !(value.equalsIgnoreCase("Nigeria"))){
						m_strTypeofIdItems=m_hshcomboVisibleItems.get("NIGERIA");
						if(m_strTypeofIdItems!=null)
							hideView(m_strTypeofIdItems);

					}

				}


			}catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	public void smsFormat(boolean isFormKeyDown,boolean fromSave)
	{
		try
		{
			if(!isFormKeyDown){
				if(fromSave)
					showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
				else
					upload_to_Unipac();
			}
			else{
				Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		 

			}

		}
		catch (Exception e)
		{
			Log.e("Exception in smsFormat", e.getMessage());
		}
	}

	private void sendSMS(final String phoneNumber, final String message,final boolean isFromKeyDown,final boolean isFromsave) 
	{        		
		PendingIntent sentPI;
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		sentPI = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,new Intent(DELIVERED), 0);
		m_ReceverSent = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent) 
			{       
				if(getResultCode() != Activity.RESULT_OK)
				{
					/*Audit Log*/
					m_dbHandler.insertSMSs(m_strSimNumber,message);
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),m_strSimNumber,"SMS fail",m_strSimNumber+" Moved to Pending Activations");
					if(m_ReceverSent!=null)
					{
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					if(m_ReceverDeliver!=null) 
					{ 
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					} 
				}
				switch (getResultCode())
				{
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), getString(R.string.toast_SMS) + " " + phoneNumber, Toast.LENGTH_LONG).show(); 
					if(m_ReceverSent!=null)
					{
						unregisterReceiver(m_ReceverSent);
						m_ReceverSent = null;
					}
					if(m_ReceverDeliver!=null) 
					{ 
						unregisterReceiver(m_ReceverDeliver);
						m_ReceverDeliver = null;
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE :
					Toast.makeText(getBaseContext(),getString(R.string.toast_genericfail), Toast.LENGTH_LONG).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(getBaseContext(),getString(R.string.toast_noservice), Toast.LENGTH_LONG).show();
					break;
				}
				m_Progressdialog.dismiss();

				if(!isFromKeyDown){
					if(isFromsave)
						showAlert(getString(R.string.common_alert_etitle2),getString(R.string.alert_emsg34),getString(R.string.common_yes),getString(R.string.common_no));
					else
						upload1();
				}else{
					Toast.makeText(getApplicationContext(),getString(R.string.toast_savesuccess), Toast.LENGTH_LONG) .show();	
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
		};
		registerReceiver(m_ReceverSent, new IntentFilter(SENT));

		m_ReceverDeliver =new BroadcastReceiver()
		{ 
			@Override 
			public void onReceive(Context context, Intent intent) 
			{ 
				switch (getResultCode()) 
				{ 
				case Activity.RESULT_OK: 
					Toast.makeText(getBaseContext(),getString(R.string.toast_delivered) + " " + phoneNumber, Toast.LENGTH_SHORT).show(); 
					break; 
				case Activity.RESULT_CANCELED: 
					Toast.makeText(getBaseContext(),getString(R.string.toast_notdelivered), Toast.LENGTH_SHORT).show(); 
					break; 
				} 
			} 
		}; 
		registerReceiver(m_ReceverDeliver, new IntentFilter(DELIVERED));   

		SmsManager sms = SmsManager.getDefault();        	
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	public String getValue(String strId) {
		String value=""; View view=null;
		try{
			view=m_ScrollView.findViewWithTag(strId);
			if(view instanceof EditText)
				value=((EditText)view).getText().toString();
			else if(view instanceof AutoCompleteTextView)
				value=((AutoCompleteTextView)view).getText().toString();
			else if(view instanceof TextView)
				value=((TextView)view).getText().toString();

		}catch (Exception e){
			Log.e("Exception in getValue",e.getMessage());
			value=null;
		}

		return value;

	}

	public void setValue(String strId,String value){
		View field=null; 
		try{

			if(value != null && !value.equalsIgnoreCase(""))
			{ 
				field=m_ScrollView.findViewWithTag(strId);
				if(field instanceof AutoCompleteTextView){
					((AutoCompleteTextView)field).setText(value);
					((AutoCompleteTextView)field).setEnabled(false);
				}
				else if(field instanceof EditText){
					((EditText)field).setText(value);
					((EditText)field).setEnabled(false);
				}else if(field instanceof CheckBox){

					if(!value.equals("") && value.equalsIgnoreCase("true"))
						((CheckBox)field).setChecked(true);	

				}
				else if(field instanceof TextView){
					((TextView)field).setText(value);
					((TextView)field).setEnabled(false);
				}

				focusListenerInstance.onFocusChange(field,false);
			}


		}catch (Exception e){	
			Log.e("Exception in getValue",e.getMessage());
		}
	}

    public void setValueAadhar(String strField, String strValue)
    {
        try
        {
            // Null or empty values leave the field untouched and editable. Otherwise text fields
            // get the value and are disabled and coloured orange.
            if(!(strValue == null || strValue.equalsIgnoreCase("")))
            {
                View v1 = m_ScrollView.findViewWithTag(strField);
                // AutoCompleteTextView extends EditText, and EditText and CheckBox both extend
                // TextView, so the narrower checks must come before the broader ones or the
                // broader branch would catch them.
                if (v1 instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) v1).setText(strValue);
                    ((AutoCompleteTextView) v1).setEnabled(false);
                    ((AutoCompleteTextView) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (v1 instanceof EditText) {
                    ((EditText) v1).setText(strValue);
                    ((EditText) v1).setEnabled(false);
                    ((EditText) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (v1 instanceof CheckBox) {

                    if (!(strValue.equals("") || strValue == null))
                    {
                        // A checkbox is only ever checked here, never cleared: any value other
                        // than "true" keeps its current state.
                        if (strValue.equalsIgnoreCase("true"))
                        {
                            ((CheckBox) v1).setChecked(true);
                        }
                    }
                }
                else if(v1 instanceof TextView)
                {
                    ((TextView) v1).setText(strValue);
                    ((TextView) v1).setEnabled(false);
                    ((TextView) v1).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                }

               // Calls the handler as if the field had just lost focus, so focus-loss handling
               // also runs for the filled-in value.
               focusListenerInstance.onFocusChange(v1, false);

            }
        } catch (Exception e) {
            Log.e("Exception in getValue",e.getMessage());
        }
    }

    /**
     * Builds the fields group by group in the key order of getGroupNamesList, then adds the image
     * views.
     */
    public void createForm() {

        try {
            TemplateManager.loadFormTemplate(getApplicationContext(), m_strTemplateKey);
            TemplateManager.MultipleIndexTemplate hashmap = TemplateManager.getTempalteStructure(m_strTemplateKey);
            LinkedHashMap hshChildtabIndexFormStructure = hashmap.hshChildtabIndexFormStructure;
            m_hashFormStructure = hashmap.hashChildFormStructure;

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


            // Tariff plans come as "plan-charge#plan-charge#..."
            m_hshTariff_Act_Charges = new LinkedHashMap<String, String>();
            String key = "tariff_plan";
            String strTariffPlans = m_hshDropdown_ActivationCharges.get(key);
            if(strTariffPlans != null)
            {
                // Example: "A-10#B-20" gives {A=10, B=20}. Items without exactly one "-" are
                // skipped, a repeated plan name keeps its last charge, and a missing "tariff_plan"
                // entry leaves the map empty.
                String[] strItems = strTariffPlans.split("#");

                for(String s:strItems)
                {
                    String[]t = s.split("-");

                    if(t.length == 2)
                    {
                        m_hshTariff_Act_Charges.put(t[0],t[1]);
                    }
                }

            }

            m_hshShownItems = TemplateManager.getShowItems();
            m_hshFieldswithGroupNames = TemplateManager.getFieldwithGroupNames(m_strTemplateKey);


            new TreeMap<>(hshChildtabIndexFormStructure);
            m_GroupNameList = TemplateManager.getGroupNamesList(m_strTemplateKey);

            Set<String> keyset = m_GroupNameList.keySet();

            // Each group gets its header first. After its fields are built, the header is hidden
            // when none of the group's labels is visible.
            for (String key1 : keyset) {

                createDataHeader(key1);

                List<String> fieldTags = m_GroupNameList.get(key1);
                int nSize = fieldTags.size();

                for (int i = 0; i < nSize; i++) {
                    String strFieldName = fieldTags.get(i);

                    TemplateManager.FormStructure hshInnerValues = m_hashFormStructure.get(strFieldName);

                    String strdata_type = hshInnerValues.strdata_type;
                    String strField_Label = hshInnerValues.strField_Label;
                    String strvisible = hshInnerValues.strvisible;
                    String strEditable = hshInnerValues.strEditable;

                    // Fields labelled "Select Device" are never built, so no required flag or
                    // length is recorded for them.
                    if (strField_Label.equalsIgnoreCase("Select Device"))
                        continue;

                    String strreq = hshInnerValues.strreq;
                    String strvalue = "";
                    if (m_nFrom != 4) {
                        strvalue = m_hshValues.get(strFieldName);
                    } else {
                        strvalue = m_hshValues.get(strFieldName);
                    }

                    // A stored literal "null" is treated the same as a missing value.
                    if (strvalue == null || strvalue.equalsIgnoreCase("null"))
                        strvalue = "";


                    // Required flag and message are kept for every field type. Min and max lengths
                    // are kept only for TF and numberfield, so length lookups for other types
                    // return null.
                    m_hshFieldReqired.put(strFieldName, strreq);
                    m_hshFieldRequiredMsg.put(strFieldName, hshInnerValues.strreqmsg);

                    if (strdata_type.equalsIgnoreCase("TF")) {
                        // parseInt throws on a blank or non-numeric length. The outer catch then
                        // stops building all remaining fields and groups, while the image section
                        // below still runs in its own try.
                        int nMinLength = Integer.parseInt(hshInnerValues.strminlength);
                        m_hshFieldMinLength.put(strFieldName,nMinLength);
                        m_hshMinLengthMsg.put(strFieldName,hshInnerValues.strminlengthmsg);

                        String strregex = hshInnerValues.stralpha;
                        int nMaxLength = Integer.parseInt(hshInnerValues.strmaxlength);
                        m_hshFieldMaxLength.put(strFieldName,nMaxLength);
                        createTextBox(strField_Label, strvalue, nMinLength, nMaxLength, strreq, strregex, strvisible, strEditable, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("numberfield")) {
                        int nMinLength = Integer.parseInt(hshInnerValues.strminlength);
                        m_hshFieldMinLength.put(strFieldName,nMinLength);
                        m_hshMinLengthMsg.put(strFieldName,hshInnerValues.strminlengthmsg);

                        String strregex = hshInnerValues.stralpha;
                        int nMaxLength = Integer.parseInt(hshInnerValues.strmaxlength);
                        m_hshFieldMaxLength.put(strFieldName,nMaxLength);
                        createNumberBox(strField_Label, strvalue, nMinLength, nMaxLength, strreq, strregex, strvisible, strEditable, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("datefield")) {
                        createDateBox(strField_Label, strvalue, strreq, strvisible, strFieldName);
                    }
                    else if (strdata_type.equalsIgnoreCase("checkboxfield")) {
                        createCheckBox(strField_Label, strvalue, strreq, strvisible, strFieldName);

                    }
                    else if (strdata_type.equalsIgnoreCase("combo")) {
                        String strEditForDisplay = hshInnerValues.strComboValueFields;

                        // When m_nCase is 0, the "services" combo is built by createAutoText.
                        // Every other combo uses createAutoTextView.
                        if(m_nCase == 0 && strFieldName.toLowerCase(Locale.ENGLISH).toString().equalsIgnoreCase("services"))
                        {
                            createAutoText(strField_Label, strvalue, strreq, hshInnerValues.strCombo, hshInnerValues.strComboValueFields, strvisible, strEditable, strFieldName,strEditForDisplay);
                        }
                        else
                        {
                            createAutoTextView(strField_Label, strvalue, strreq, hshInnerValues.strCombo, hshInnerValues.strComboValueFields, strvisible, strEditable, strFieldName,strEditForDisplay);
                        }

                    }
                }


                    if (!CheckGroupVisibility(key1)) {
                        hideHeader(key1);
                    }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // No image views are created when m_nFrom is 2, 3 or 6.
        if(m_nFrom != 2 && m_nFrom != 3 && m_nFrom != 6) {
            try {

                List<String> strImageTags = new ArrayList<>();
                strImageTags.add("SUBSCRIBER_PHOTO");

                // Case 0 gives SUBSCRIBER_PHOTO and AGENT PHOTO. Case 2 replaces the list with
                // five tags. Any other case gives SUBSCRIBER_PHOTO, POI, POA and CAF.
                if(m_nCase != 0) {
                    strImageTags.add("POI");
                    strImageTags.add("POA");
                    strImageTags.add("CAF");
                }

                if(m_nCase == 0)
                {
                    strImageTags.add("AGENT PHOTO");
                }

                if(m_nCase == 2)
                {
                    strImageTags.clear();

                    strImageTags.add("SUBSCRIBER_PHOTO");
                    strImageTags.add("Passport");
                    strImageTags.add("E-VISA");
                    strImageTags.add("CAF");
                    strImageTags.add("Receipt Generation");
                }

                int nCount = strImageTags.size();

                for (int kk = 0; kk < nCount; kk++) {
                    String strImageTag = strImageTags.get(kk);

                    TemplateManager.FormStructure hshInnerValues = m_hashFormStructure.get("");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CustomerForm.this);
                    SharedPreferences.Editor prefsEdit = prefs.edit();

                    // Each tag is stored in the default SharedPreferences as "1" when m_nCase is
                    // not 0, else "0".
                    if (m_nCase != 0)
                        prefsEdit.putString(strImageTag, "1");
                    else
                        prefsEdit.putString(strImageTag, "0");

                    // Index 4 exists only in the five-tag list of case 2, so this affects "Receipt
                    // Generation" alone.
                    if(kk == 4)
                    {
                        prefsEdit.putString(strImageTag, "1");
                    }

                    // commit() writes synchronously, so the flag is persisted before
                    // createImageView is called.
                    prefsEdit.commit();
                    createImageView(strImageTag, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        }

    /**
     * True as soon as one field of the group has a visible label view. Fields without a label view
     * are ignored, so an empty group counts as hidden. A group name not in m_GroupNameList throws
     * NullPointerException.
     */
    public boolean CheckGroupVisibility(String strGroupname)
    {
        boolean bStatus = false;

        View v1 = null;

        List<String> fieldTags = m_GroupNameList.get(strGroupname);
        int nSize = fieldTags.size();

        for(int i = 0;i < nSize;i++)
        {
            String strFieldName = fieldTags.get(i);

            v1 = m_ScrollView.findViewWithTag("label" + strFieldName);

            if(v1 != null)
            {
                if(v1.getVisibility() == View.VISIBLE)
                {
                    bStatus = true;
                    break;
                }
            }

        }
        return bStatus;
    }

    /**
     * strFields is a "-"-separated list of field names, e.g. "a-b". Each field's group header is
     * hidden when that group has no visible label left. Fields with no group are skipped.
     */
    public void HidePreviousHeaders(String strFields)
    {
        String [] sfields = strFields.split("-");

        int nLength = sfields.length;

        for(int i = 0;i < nLength;i++)
        {
            String strHeader = m_hshFieldswithGroupNames.get(sfields[i]);

            if(strHeader != null)
            {
                if (!CheckGroupVisibility(strHeader)) {
                    hideHeader(strHeader);
                }
            }
        }

    }

    /**
     * Shows the label and input of each "-"-separated field. The input is handled only when a
     * label view exists, and it must exist then. Each name must also have been registered in
     * createForm, or the required lookup throws.
     */
    public void showView(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {
            View v1 = m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                    }

                    // Here the label view, not the input, is stored under the field name.
                    if(!m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.put(s[i],v1);
                    }

                }

                v1 = m_ScrollView.findViewWithTag(s[i]);

                if (v1.getVisibility() != View.VISIBLE) {
                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        // Required fields are listed as errors when shown, whatever their content.
                        if(bReq)
                        {
                            if(!m_lstErrorFields.contains(v1.getId()))
                            {
                                m_lstErrorFields.add(v1.getId());
                            }
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if(bReq)
                        {
                            if(!m_lstErrorFields.contains(v1.getId()))
                            {
                                m_lstErrorFields.add(v1.getId());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Like showView, but only required fields that are still empty are listed as errors. The
     * header of each field's group is shown too, even when the field has no label view.
     */
    public void showViewItemsonSelection(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {
            View v1 = m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) v1).setText("");
                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if(v1 instanceof TextView)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }
                    else if(v1 instanceof CheckBox)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }

                }

                v1 = m_ScrollView.findViewWithTag(s[i]);

                if(v1 != null)
                {
                    if (v1.getVisibility() != View.VISIBLE) {
                        if (v1 instanceof AutoCompleteTextView) {

                            v1.setVisibility(View.VISIBLE);

                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((AutoCompleteTextView) v1).getText().toString();
                                if (strValue != null && strValue.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                // Only required fields enter the validation map here.
                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }

                        } else if (v1 instanceof EditText) {
                            v1.setVisibility(View.VISIBLE);
                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((EditText) v1).getText().toString();
                                if (strValue != null && strValue.equalsIgnoreCase("")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }

                        } else if (v1 instanceof TextView) {
                            v1.setVisibility(View.VISIBLE);
                            boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                            if (bReq) {
                                String strValue = ((TextView) v1).getText().toString();
                                // For date fields the placeholder "DD-MM-YYYY" counts as empty.
                                if (strValue != null && strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }

                                if(!m_ValidationMap.containsKey(s[i]))
                                {
                                    m_ValidationMap.put(s[i],v1);
                                }
                            }
                        }
                        else if (v1 instanceof CheckBox) {
                            v1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            String strHeader = m_hshFieldswithGroupNames.get(s[i]);

            View hItem = m_ScrollView.findViewWithTag(strHeader);
            if(hItem != null)
            {
                if (hItem.getVisibility() != View.VISIBLE) {
                    if(hItem instanceof LinearLayout) {
                        hItem.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Address variant: each input that was hidden is also cleared and re-enabled. This undoes the
     * lock setValueAadhar puts on filled-in fields.
     */
    public void showAddress_ViewItemsonSelection(String strFieldsToBeExpand)
    {
        String[] s = strFieldsToBeExpand.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {

            View v1 = m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() != View.VISIBLE)
                {

                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.VISIBLE);
                        ((AutoCompleteTextView) v1).setText("");
                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        ((EditText) v1).setText("");
                    } else if(v1 instanceof TextView)
                    {
                        v1.setVisibility(View.VISIBLE);
                    }

                    if(!m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.put(s[i],v1);
                    }

                }

                v1 = m_ScrollView.findViewWithTag(s[i]);
                if(v1.getVisibility() != View.VISIBLE) {

                    if (v1 instanceof AutoCompleteTextView) {

                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((AutoCompleteTextView) v1).setText("");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((AutoCompleteTextView) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {
                                if (!m_lstErrorFields.contains(v1.getId())) {
                                    m_lstErrorFields.add(v1.getId());
                                }
                            }
                        }

                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((EditText) v1).setText("");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((EditText) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {
                                if (!m_lstErrorFields.contains(v1.getId())) {
                                    m_lstErrorFields.add(v1.getId());
                                }
                            }
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                        v1.setEnabled(true);

                        ((TextView) v1).setText("DD-MM-YYY");

                        boolean bReq = m_hshFieldReqired.get(s[i]).equalsIgnoreCase("true") ? true : false;

                        if (bReq) {
                            String strValue = ((TextView) v1).getText().toString();
                            if (strValue != null && strValue.equalsIgnoreCase("")) {

                                if(!strValue.equalsIgnoreCase("DD-MM-YYYY"))
                                {
                                    if (!m_lstErrorFields.contains(v1.getId())) {
                                        m_lstErrorFields.add(v1.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String strHeader = m_hshFieldswithGroupNames.get(s[i]);

            View hItem = m_ScrollView.findViewWithTag(strHeader);
            if(hItem != null) {
                if (hItem.getVisibility() != View.VISIBLE) {
                    if (hItem instanceof LinearLayout) {
                        hItem.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Shows the labels and inputs of the listed fields without touching the error list or
     * validation map. A field's input is shown only when its label view exists.
     */
    public void ExpandView(List<String> strFieldsToBeExpand)
    {
        int nLength = strFieldsToBeExpand.size();

        for(int i = 0;i < nLength;i++)
        {
            View v1 = m_ScrollView.findViewWithTag("label" + strFieldsToBeExpand.get(i));
            if (v1 != null)
            {
                if (v1 instanceof EditText) {
                    v1.setVisibility(View.VISIBLE);
                } else if (v1 instanceof TextView) {
                    v1.setVisibility(View.VISIBLE);
                }

                if(v1 instanceof LinearLayout)
                {
                    v1.setVisibility(View.VISIBLE);
                }

                v1 = m_ScrollView.findViewWithTag(strFieldsToBeExpand.get(i));

                if(v1 != null) {
                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.VISIBLE);
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole label text, so repeated calls do not stack the " *" suffix. Hidden or
     * missing labels are left as they are.
     */
    public void ChangeLabel(String label, String strlabeltext)
    {
        View v1 = m_ScrollView.findViewWithTag("label" + label);

        if (v1 != null)
        {
            if (v1.getVisibility() == View.VISIBLE)
            {
                if(v1 instanceof TextView)
                {
                    ((TextView)v1).setText(strlabeltext + " *");
                }
            }
        }

    }
    /**
     * Acts only on a visible LinearLayout with this tag; any other view with the tag is left
     * alone.
     */
    public void hideHeader(String strKEy)
    {
        View v2 = m_ScrollView.findViewWithTag(strKEy);

        if(v2 != null)
        {
            if(v2.getVisibility() == View.VISIBLE)
            {
                if(v2 instanceof LinearLayout)
                {
                    v2.setVisibility(View.GONE);
                }
            }
        }

    }

    public void showHeader(String strKey)
    {
        View v2 = m_ScrollView.findViewWithTag(strKey);
        if(v2 != null)
        {
            if(v2.getVisibility() != View.VISIBLE)
            {
                if(v2 instanceof LinearLayout)
                {
                    v2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the label and input of each "-"-separated field and removes the field from the
     * validation map and the error list. Unlike the show methods, the input is hidden even without
     * a label view. Group headers stay visible; HidePreviousHeaders handles them.
     */
    public void hideView(String strFieldsToBeHidden)
    {
        String[] s = strFieldsToBeHidden.split("-");

        int nLength = s.length;

        for(int i = 0;i < nLength;i++)
        {

            View v1 = m_ScrollView.findViewWithTag("label" + s[i]);

            if (v1 != null)
            {
                if (v1.getVisibility() == View.VISIBLE)
                {
                    if(m_ValidationMap.containsKey(s[i]))
                    {
                        m_ValidationMap.remove(s[i]);
                    }

                    if (v1 instanceof EditText) {
                        v1.setVisibility(View.GONE);
                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.GONE);
                    }
                    else if(v1 instanceof CheckBox)
                    {
                        v1.setVisibility(View.GONE);
                    }

                }
            }

            v1 = m_ScrollView.findViewWithTag(s[i]);

            if (v1 != null) {
                if (v1.getVisibility() == View.VISIBLE) {
                    if (v1 instanceof AutoCompleteTextView) {
                        v1.setVisibility(View.GONE);

                        if (m_lstErrorFields.contains(v1.getId())) {
                            // Integer.valueOf makes this List.remove(Object), which drops the id
                            // itself; passing the int would remove by index instead.
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }

                    } else if (v1 instanceof EditText) {
                        v1.setVisibility(View.GONE);

                        if (m_lstErrorFields.contains(v1.getId())) {
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }

                    } else if (v1 instanceof TextView) {
                        v1.setVisibility(View.GONE);
                        if (m_lstErrorFields.contains(v1.getId())) {
                            m_lstErrorFields.remove(Integer.valueOf(v1.getId()));
                        }
                    }
                }
            }
        }

    }

	/**
	 * Hides the "label"+name view and the view tagged with the bare name for each entry. An empty
	 * list changes nothing.
	 */
	public void CollapseView(List<String> aryFields) {
        int aryFieldsLength = aryFields.size();
        // loop over fields
        for (int i = 0; i < aryFieldsLength; i++) {

            // This lookup is not null-checked because instanceof is false for null.
            View view = m_ScrollView.findViewWithTag("label" + aryFields.get(i));
            if (view instanceof EditText) {
                view.setVisibility(View.GONE);

            } else if (view instanceof TextView) {
                view.setVisibility(View.GONE);
            }
            if (view instanceof LinearLayout) {
                view.setVisibility(View.GONE);
            }

            view = m_ScrollView.findViewWithTag(aryFields.get(i));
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
	 * Field names come dash-separated, e.g. "Name-Age" gives two fields. An empty string is
	 * skipped, and a null one throws.
	 */
	public void MakeDataFieldsMandatory(String formattedString) {
        if (!formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;

            for (i = 0; i < aryFieldLength; i++) {
                TextView txtView;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);
                if (view != null) {
                    txtView = (TextView) view;
                    String strLabel = txtView.getText().toString();
                    // The asterisk check keeps a second call from marking the label twice.
                    if (!strLabel.contains("*")) {
                        txtView.setText(strLabel + " *");
                        m_hshFieldReqired.put(aryFields[i], "true");
                    }
                    view = m_ScrollView.findViewWithTag(aryFields[i]);
                    if (!m_lstErrorFields.contains(view.getId())) {
                        m_lstErrorFields.add(view.getId());
                    }
                    // Only the first view stored for a name is kept.
                    if (!m_ValidationMap.containsKey(aryFields[i])) {
                        m_ValidationMap.put(aryFields[i], view);
                    }
                }
            }
        }
    }

	public void MakeDataFieldsOptional(String formattedString) {
        if (!formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;

            for (i = 0; i < aryFieldLength; i++) {
                TextView txtView;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);
                if (view != null) {
                    txtView = (TextView) view;
                    String strLabel = txtView.getText().toString();
                    // Only the asterisk is removed, so "Name *" becomes "Name " with its space
                    // left in.
                    if (strLabel.contains("*")) {
                        strLabel = strLabel.replace("*", "");
                    }
                    txtView.setText(strLabel);
                    m_hshFieldReqired.put(aryFields[i], "false");

                    view = m_ScrollView.findViewWithTag(aryFields[i]);
                    if (m_lstErrorFields.contains(view.getId())) {
                        // The id is turned into an index first, because remove(int) with the raw
                        // id would remove by position, not by value.
                        m_lstErrorFields.remove(m_lstErrorFields.indexOf(view.getId()));
                    }

                    if (m_ValidationMap.containsKey(aryFields[i])) {
                        m_ValidationMap.remove(aryFields[i]);
                    }
                }
            }

        }
    }

	/**
	 * Every name must be a key of m_hashFormStructure, or the strreq lookup throws. Labels are
	 * reset to the bare field name, not to their earlier text.
	 */
	public void MakeDataFieldsDefault(String formattedString) {
        if (formattedString != null && !formattedString.equalsIgnoreCase("")) {
            String[] aryFields = formattedString.split("-");
            View view;
            int i = 0, aryFieldLength = aryFields.length;
            for (i = 0; i < aryFieldLength; i++) {

                String strreq = m_hashFormStructure.get(aryFields[i]).strreq;
                view = m_ScrollView.findViewWithTag("label" + aryFields[i]);

                if (strreq.equalsIgnoreCase("true")) {
                    if (view != null) {
                        TextView txtView = (TextView) view;
                        String strLabel = txtView.getText().toString();
                        if (!strLabel.contains("*")) {
                            txtView.setText(aryFields[i] + " *");
                        }
                        m_hshFieldReqired.put(aryFields[i], "true");
                    }
                } else {
                    if (view != null) {
                        TextView txtView = (TextView) view;
                        txtView.setText(aryFields[i]);
                        m_hshFieldReqired.put(aryFields[i], "false");
                    }
                }
            }
        }
    }

	/**
	 * Checks the fields listed for the chosen ID type. It returns false with a toast at the first
	 * unfilled one, and true when the type text has no entry.
	 */
	public boolean TypeOfIdValidation() {
        String strLabel = "";
        String strIdType = TemplateManager.getPropertyField(
                "ID_Type", m_strTemplateKey);
        View view = m_ScrollView.findViewWithTag(strIdType);
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView txtVal = (AutoCompleteTextView) view;
            strLabel = txtVal.getText().toString();
        }
        // reading the empty fields value for mandatory fields based on the id_Type
        String strFields = m_hshcomboVisibleItems.get(strLabel);
        if (strFields != null && !strFields.equalsIgnoreCase("")) {
            String[] aryStrFields = strFields.split("-");
            for (String strfields : aryStrFields) {
                String strField = TemplateManager.getPropertyField(
                        strfields, m_strTemplateKey);
                if (strField != null && !strField.equalsIgnoreCase("")) {
                    View fieldView = m_ScrollView.findViewWithTag(strField);
                    // EditText is tested first because it is also a TextView.
                    if (fieldView instanceof EditText) {
                        if (((EditText) fieldView).getText().toString().length() == 0) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_typeofidfield) + " " + strField + " " + getString(R.string.toast_typeofidfield1), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else if (fieldView instanceof TextView && !bCheckPassportExpired) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate) + " " + strField, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Works on m_ScrollView1 and resets the label to the bare control name.
	 */
	public void MakeFieldsOptional(List<String> aryControls) {
        int aryControlLength = aryControls.size();
        for (int i = 0; i < aryControlLength; i++) {
            String strControlName = aryControls.get(i);
            View txtControl = m_ScrollView1.findViewWithTag("label" + strControlName);
            if (txtControl instanceof TextView) {
                ((TextView) txtControl).setText(strControlName);
                if (m_lstMandatoryImages.contains(strControlName)) {
                    m_lstMandatoryImages.remove(strControlName);
                }
            }
        }
    }

	public void MakeFieldsMandatory(List<String> aryControls) {
        int aryControlLength = aryControls.size();
        for (int i = 0; i < aryControlLength; i++) {
            String strControlName = aryControls.get(i);
            View txtControl = m_ScrollView1.findViewWithTag("label" + strControlName);

            if (txtControl instanceof TextView) {
                ((TextView) txtControl).setText(strControlName + "*");
                if (!m_lstMandatoryImages.contains(strControlName)) {
                    m_lstMandatoryImages.add(strControlName);
                }
            }
        }
    }

	/**
	 * An empty controlId returns false and leaves both rows as they were. Otherwise both rows are
	 * replaced with new empty ones.
	 */
	public boolean formStructure(String controlId, int nameWidth, String labelName, int nameLength, int valueLength, String controlType) {
        if (controlId.equalsIgnoreCase(""))
            return false;

        m_TableRow = new TableRow(getApplicationContext());
        m_TableRow1 = new TableRow(getApplicationContext());
        return true;
    }

	private void createTextBox(String strDesc, final String strData, int rowID,
			int length, String mandatory, String strValidationType,
			String isDisplay, String editable, final String strTagName)
	{
		final TextView textView1 = new TextView(this); // for creating programmatical
														// text view
		textView1.setGravity(Gravity.LEFT);
		setTextAppearance(textView1);
		textView1.setTextColor(getResources().getColor(R.color.white));
		textView1.setPadding(1, 10, 0, 5);
		textView1.setTag("label" + strTagName);
		final EditText editTextBox = new EditText(this);

		// The counter is bumped before use, so each control gets a fresh view id. m_nControlID
		// must be non-null before the first call. The same id keys m_lstErrorFields and
		// m_hmFomIDs.
		m_nControlID = m_nControlID + 1;
		editTextBox.setId(m_nControlID);
		if (mandatory != null && mandatory.equalsIgnoreCase("true"))
		{
			textView1.setText(strDesc + " *");
			if ("".equals(strData))
				m_lstErrorFields.add(m_nControlID);
			else if (strData.length() < m_hshFieldMinLength.get(strTagName))
			{
				String strErrMsg = "<font  color='black'><big>"
						+ m_hshMinLengthMsg.get(strDesc) + "</big></font>";
				editTextBox.setError(Html.fromHtml(strErrMsg));
				m_lstErrorFields.add(m_nControlID);
			}
		}
		else
		{
			textView1.setText(strDesc);
		}
		// The length cap is set first. Later branches replace the whole filter array, so they pass
		// length again to keep the cap.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		editTextBox.setFilters(filterArray);
		// NUMERIC and email replace this input type entirely rather than adding to it.
		editTextBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		if (strValidationType.equalsIgnoreCase("NUMERIC"))
		{
			editTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if (strValidationType.equalsIgnoreCase("alpha")
				|| strValidationType.equalsIgnoreCase("ALPHABETS"))
		{
			editTextBox.setFilters(AlphaandSpaceFilter(length));
		}
		else if (strValidationType.equalsIgnoreCase("ALPHANUMERIC"))
		{
			editTextBox.setFilters(AlphaNumfilter(length));
		}
		else if (strValidationType.contains("[") || strValidationType.contains("{")
				|| strValidationType.contains("("))
		{
			editTextBox.setFilters(getRegExpfilter1(strValidationType, length,
					strTagName));
		}
		else if (strValidationType.equalsIgnoreCase("deci"))
		{
			m_strDeciFields.add(strTagName);
			// Accepts each typing stage, e.g. "12", "12." and "12.5". The tag is recorded in
			// m_strDeciFields.
			editTextBox.setFilters(getRegExpfilter1("^[0-9]+(\\.[0-9]*)?$", length));
		}
		else if (strValidationType.equalsIgnoreCase("mobi"))
		{
			// Accepts each typing prefix of a number, e.g. "+", "+91", "+91-" and "+91-12345".
			editTextBox.setFilters(getRegExpfilter1(
					"(^[+]$)|(^[+][0-9]+$)|(^[+][0-9]+[-]$)|(^[+][0-9]+[-][0-9]+$)",
					length));
		}
		else if (strValidationType.equalsIgnoreCase("alphahiphen"))
		{
			editTextBox.setFilters(getRegExpfilter1("[a-zA-Z- ]+$", length));
		}
		else if (strValidationType.equalsIgnoreCase("alphanumhiphen"))
		{
			editTextBox.setFilters(getRegExpfilter1("[a-zA-Z0-9- ]+$", length));
		}
		else if (strValidationType.contains("email"))
		{
			editTextBox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		editTextBox.setBackgroundResource(R.drawable.edit_custom);
		editTextBox.setPadding(10, 10, 10, 10);
		editTextBox.setTag(strTagName);
		// Filters are set before the text, so prefilled data also passes through them.
		editTextBox.setText(strData);
		if (editable.equalsIgnoreCase("false")) editTextBox.setEnabled(false);
		// m_nFrom 1 never locks. Otherwise the property-name field(s) are locked; from 6 they lock
		// only when already filled.
		if (m_nFrom != 1)
		{
			if (m_unique_multiple_value == false)
			{
				if (strDesc.equalsIgnoreCase(m_strProperty_Name))
				{
					if (m_nFrom != 6)
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
					else if (!strData.equalsIgnoreCase(""))
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
				}
			}
			else if (m_unique_multiple_value == true)
			{
				if (strDesc.equalsIgnoreCase(m_strProperty_Name)
						|| strDesc.equalsIgnoreCase(m_strProperty_Name1))
				{
					if (m_nFrom != 6)
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
					else if (!strData.equalsIgnoreCase(""))
					{
						editTextBox.setEnabled(false);
						editTextBox.setFocusable(false);
					}
				}
			}
		}
		// Outside MNP these fields cannot be typed into. The number is picked in
		// SimAllotment_latest instead.
		if (strTagName.equalsIgnoreCase("gsm_number")
				|| strTagName.equalsIgnoreCase("cust_mobile_no"))
		{
			if (!m_strTypeShowFields.contains("MNP"))
			{
				editTextBox.setHint("Click to get Mobile Numbers");
				editTextBox.setKeyListener(null);

				editTextBox.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Rechecked at click time because the field may change after the box was
						// built.
						if (m_strTypeShowFields == null)
						{
							m_strTypeShowFields = "";
						}
						if (m_strTypeShowFields.contains("MNP"))
						{
							return;
						}
						// The "remarks" field carries the CAF type.
						String strcafType = getValue("remarks");
						if (!strcafType.equalsIgnoreCase(""))
						{
							if (m_strType.equalsIgnoreCase("PREPAID"))
							{
								// For prepaid, these CAF types go straight to allotment without a
								// SIM type. Every other prepaid CAF type needs sim_type first.
								if ((strcafType.equalsIgnoreCase("CAF ENTRY Mobile"))
										|| (strcafType
												.equalsIgnoreCase("Vendor CAF"))
										|| (strcafType
												.equalsIgnoreCase("Dealer CAF"))
										|| (strcafType
												.equalsIgnoreCase("CDMA")))
								{

									Intent intent = new Intent(getApplicationContext(),
											SimAllotment_latest.class);
									// "Type" is the connection_type value for m_strType, or for
									// "PREPAID" when m_strType is empty. The initial "PREPAID" is
									// always overwritten.
									LinkedHashMap<String, String> hshPres = m_hshComFieldsData
											.get("connection_type");
									String strPrePostPaid = "PREPAID";
									if (!m_strType.equalsIgnoreCase(""))
									{
										strPrePostPaid = hshPres.get(m_strType);
									}
									else
									{
										strPrePostPaid = hshPres.get("PREPAID");
									}
									// m_nCase 0 sends eKYC, 1 sends kyc, and any other value sends
									// eVisa.
									if (m_nCase == 0) intent.putExtra("JOB_TYPE",
											"eKYC");
									else if (m_nCase == 1) intent.putExtra(
											"JOB_TYPE", "kyc");
									else
										intent.putExtra("JOB_TYPE", "eVisa");

									intent.putExtra("Type", strPrePostPaid);
									intent.putExtra("Sim_Type", "");
									intent.putExtra("Type_of_caf", strcafType);
									intent.putExtra("ShowFields",
											m_strTypeShowFields);
									// Both SimAllotment_latest and SimSelection return under
									// request code 21.
									startActivityForResult(intent, m_nSimvalidation);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								}
								else
								{
									String strSimType = getValue("sim_type");
									if (!strSimType.equalsIgnoreCase(""))
									{
										Intent intent = new Intent(getApplicationContext(),
												SimAllotment_latest.class);
										LinkedHashMap<String, String> hshPres = m_hshComFieldsData
												.get("connection_type");
										String strPrePostPaid = "PREPAID";
										if (!m_strType.equalsIgnoreCase(""))
										{
											strPrePostPaid = hshPres
													.get(m_strType);
										}
										else
										{
											strPrePostPaid = hshPres
													.get("PREPAID");
										}
										if (m_nCase == 0) intent.putExtra(
												"JOB_TYPE", "eKYC");
										else if (m_nCase == 1) intent.putExtra(
												"JOB_TYPE", "kyc");
										else
											intent.putExtra("JOB_TYPE", "eVisa");
										// The chosen SIM type is sent as its mapped value from the
										// sim_type table, not as the shown text.
										strSimType = m_hshComFieldsData.get(
												"sim_type").get(strSimType);
										intent.putExtra("Type", strPrePostPaid);
										intent.putExtra("Sim_Type", strSimType);
										intent.putExtra("Type_of_caf", strcafType);
										intent.putExtra("ShowFields",
												m_strTypeShowFields);
										startActivityForResult(intent, m_nSimvalidation);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}
									else
									{
										m_alert.AppAlert("Message",
												"Please select Type of SIM Field",
												"3");
									}

								}
							}
							else
							// POSTPAID
							{
								// For postpaid the rule is inverted. These three CAF types need a
								// SIM type, and all others go directly. CDMA is listed only for
								// prepaid.
								if (!strcafType.equalsIgnoreCase("CAF ENTRY Mobile")
										&& !strcafType
												.equalsIgnoreCase("Vendor CAF")
										&& !strcafType
												.equalsIgnoreCase("Dealer CAF"))
								{
									Intent intent = new Intent(getApplicationContext(),
											SimAllotment_latest.class);
									LinkedHashMap<String, String> hshPres = m_hshComFieldsData
											.get("connection_type");
									String strPrePostPaid = "PREPAID";
									if (!m_strType.equalsIgnoreCase(""))
									{
										strPrePostPaid = hshPres.get(m_strType);
									}
									else
									{
										strPrePostPaid = hshPres.get("PREPAID");
									}
									if (m_nCase == 0) intent.putExtra("JOB_TYPE",
											"eKYC");
									else if (m_nCase == 1) intent.putExtra(
											"JOB_TYPE", "kyc");
									else
										intent.putExtra("JOB_TYPE", "eVisa");

									intent.putExtra("Type", strPrePostPaid);
									intent.putExtra("Sim_Type", "");
									intent.putExtra("Type_of_caf", strcafType);
									intent.putExtra("ShowFields",
											m_strTypeShowFields);
									startActivityForResult(intent, m_nSimvalidation);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								}
								else
								{
									String strSimType = getValue("sim_type");
									if (!strSimType.equalsIgnoreCase(""))
									{
										Intent intent = new Intent(getApplicationContext(),
												SimAllotment_latest.class);
										LinkedHashMap<String, String> hshPres = m_hshComFieldsData
												.get("connection_type");
										String strPrePostPaid = "PREPAID";
										if (!m_strType.equalsIgnoreCase(""))
										{
											strPrePostPaid = hshPres
													.get(m_strType);
										}
										else
										{
											strPrePostPaid = hshPres
													.get("PREPAID");
										}
										if (m_nCase == 0) intent.putExtra(
												"JOB_TYPE", "eKYC");
										else if (m_nCase == 1) intent.putExtra(
												"JOB_TYPE", "kyc");
										else
											intent.putExtra("JOB_TYPE", "eVisa");
										strSimType = m_hshComFieldsData.get(
												"sim_type").get(strSimType);
										intent.putExtra("Type", strPrePostPaid);
										intent.putExtra("Sim_Type", strSimType);
										intent.putExtra("Type_of_caf", strcafType);
										intent.putExtra("ShowFields",
												m_strTypeShowFields);
										startActivityForResult(intent, m_nSimvalidation);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									}
									else
									{
										m_alert.AppAlert("Message",
												"Please select Type of SIM Field",
												"3");
									}

								}

							}
						}
						else
						{
							m_alert.AppAlert("Message",
									"Please select Type of CAF Field",
									"3");
						}
					}
				});
			}
			// This is attached whether or not MNP applies, so the keyboard is always hidden.
			// Returning false lets the click still fire.
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Focus is requested first so the current focus is this box when its window
					// token is read.
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}
		// The CAF number cannot be typed. It is filled only through the dialog, which writes into
		// m_AutoGeneratetxtBox.
		if (strTagName.equalsIgnoreCase("caf_no"))
		{
			editTextBox.setKeyListener(null);
			editTextBox.setOnFocusChangeListener(focusListenerInstance);
			editTextBox.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						// Stored before the dialog opens so its buttons know which box to fill.
						m_AutoGeneratetxtBox = editTextBox;
						showAutoGenerateManualEntryDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			});
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}

		// For sim_number, MNP always opens SimSelection. PREPAID_TO or POSTPAID_TO opens it only
		// while m_strSimPrepared is empty; otherwise the box stays a plain text field.
		if (strTagName.equalsIgnoreCase("sim_number"))
		{
			if (m_strTypeShowFields.contains("MNP"))
			{
				editTextBox.setHint("Click to get SIM Numbers");
				editTextBox.setKeyListener(null);
				editTextBox.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (m_strTypeShowFields == null)
						{
							m_strTypeShowFields = "";
						}
						if (!m_strTypeShowFields.contains("MNP"))
						{
							return;
						}
						String strSimType = getValue("sim_type");
						if (!strSimType.equalsIgnoreCase(""))
						{
							Intent intent = new Intent(getApplicationContext(),
									SimSelection.class);
							LinkedHashMap<String, String> hshPres = m_hshComFieldsData
									.get("connection_type");
							String strPrePostPaid = "PREPAID";
							if (!m_strType.equalsIgnoreCase(""))
							{
								strPrePostPaid = hshPres.get(m_strType);
							}
							else
							{
								strPrePostPaid = hshPres.get("PREPAID");
							}
							if (m_nCase == 0) intent.putExtra("JOB_TYPE", "eKYC");
							else if (m_nCase == 1) intent.putExtra("JOB_TYPE",
									"kyc");
							else
								intent.putExtra("JOB_TYPE", "eVisa");
							strSimType = m_hshComFieldsData.get("sim_type").get(
									strSimType);
							intent.putExtra("Type", strPrePostPaid);
							intent.putExtra("Sim_Type", strSimType);
							intent.putExtra("ShowFields", m_strTypeShowFields);
							startActivityForResult(intent, m_nSimvalidation);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
						else
						{
							m_alert.AppAlert("Message",
									"Please select Type of SIM Field",
									"3");
						}
					}
				});
			}
			else if (m_strTypeShowFields.contains("PREPAID_TO")
					|| m_strTypeShowFields.contains("POSTPAID_TO"))
			{
				if (m_strSimPrepared.equalsIgnoreCase(""))
				{
					editTextBox.setHint("Click to get SIM Numbers");
					editTextBox.setKeyListener(null);
					editTextBox.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (m_strTypeShowFields == null)
							{
								m_strTypeShowFields = "";
							}
							// Once a SIM is prepared, clicks stop launching selection.
							if (!m_strSimPrepared.equalsIgnoreCase(""))
							{
								return;
							}
							String strSimType = getValue("sim_type");
							if (!strSimType.equalsIgnoreCase(""))
							{
								Intent intent = new Intent(getApplicationContext(),
										SimSelection.class);
								LinkedHashMap<String, String> hshPres = m_hshComFieldsData
										.get("connection_type");
								String strPrePostPaid = "PREPAID";
								if (!m_strType.equalsIgnoreCase(""))
								{
									strPrePostPaid = hshPres.get(m_strType);
								}
								else
								{
									strPrePostPaid = hshPres.get("PREPAID");
								}
								if (m_nCase == 0) intent.putExtra("JOB_TYPE",
										"eKYC");
								else if (m_nCase == 1) intent.putExtra(
										"JOB_TYPE", "kyc");
								else
									intent.putExtra("JOB_TYPE", "eVisa");
								strSimType = m_hshComFieldsData.get("sim_type")
										.get(strSimType);
								intent.putExtra("Type", strPrePostPaid);
								intent.putExtra("Sim_Type", strSimType);
								intent.putExtra("ShowFields",
										m_strTypeShowFields);
								startActivityForResult(intent, m_nSimvalidation);
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
							else
							{
								m_alert.AppAlert("Message",
										"Please select Type of SIM Field",
										"3");
							}
						}
					});
				}
			}
			editTextBox.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					editTextBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
							.getWindowToken(), 0);
					return false;
				}
			});
		}
		editTextBox.setSingleLine();

		// Min and max are equal, fixing the box at the display width minus 14.
		editTextBox.setMinWidth(m_nDisplayWidth - 14);
		editTextBox.setMaxWidth(m_nDisplayWidth - 14);
		// This replaces any focus listener set earlier with the same instance.
		editTextBox.setOnFocusChangeListener(focusListenerInstance);

		if (!isDisplay.equalsIgnoreCase("true"))
		{
			textView1.setVisibility(View.GONE);
			editTextBox.setVisibility(View.GONE);
			// m_nControlID is an Integer, so remove() here removes by value, not by index. Hidden
			// fields leave the error list so they cannot block the form.
			if (m_lstErrorFields.contains(m_nControlID))
				m_lstErrorFields.remove(m_nControlID);
		}
		else
		{
			// Only displayed fields are validated. m_hmFomIDs and m_hmForm get every field, and a
			// repeated tag name overwrites the earlier entry in m_hmForm.
			m_ValidationMap.put(strTagName, editTextBox);
		}

		// The label is added first so it sits above its box.
		m_ScrollView.addView(textView1);
		m_ScrollView.addView(editTextBox);
		m_hmFomIDs.put(m_nControlID, editTextBox);
		m_hmForm.put(strTagName, editTextBox);
	}

	/**
	 * Offers three ways to fill the CAF number held in m_AutoGeneratetxtBox: auto-generate, manual
	 * entry, or barcode scan.
	 */
	protected void showAutoGenerateManualEntryDialog()
	{
		final Dialog dialog = new Dialog(CustomerForm.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside touches do nothing. Only the close image or a choice dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.auto_genetare);
		dialog.show();
		RippleView ll_autogenerate = (RippleView) dialog
				.findViewById(R.id.ll_autogenerate);
		RippleView ll_Manual = (RippleView) dialog
				.findViewById(R.id.ll_Manualentry);
		RippleView ll_Barcode = (RippleView) dialog.
				findViewById(R.id.ll_Barcode);

		ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
		imgClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		ll_autogenerate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					dialog.dismiss();
					m_AutoGeneratetxtBox.setText("");
					// Auto mode is marked "A". Only this path sets the entry mode here.
					m_strCaF_Entry_Mode = "A";
					// The auto value is "BK" followed by m_strCaF_No, e.g. "BK1234" when
					// m_strCaF_No is "1234".
					m_AutoGeneratetxtBox.setText("BK" + m_strCaF_No);
					InputMethodManager imnManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imnManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				catch (Exception ex)
				{
					Log.e("ERROR", ex.toString());
				}
			}
		});
		ll_Manual.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				showPopManualEntry();
			}
		});
		ll_Barcode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				m_AutoGeneratetxtBox.setText("");
				Intent intent = new Intent(getApplicationContext(), BarcodeReader.class);
				// The scan result returns under request code 2.
				startActivityForResult(intent, m_nBAR_CODE);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// Case 0 (eKYC) offers no manual entry.
		if (m_nCase == 0) {
			ll_Manual.setVisibility(View.GONE);
		}
	}

	
	public void showPopManualEntry() // manual entry of caf number
	{
		final Dialog dialog = new Dialog(CustomerForm.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manualenty);
		dialog.setCancelable(true);
		TextView tv_manualentry  =  (TextView) dialog.findViewById(R.id.tv_manualentry);
		final EditText et_fieldVaue =  (EditText) dialog.findViewById(R.id.et_enteryourvalue);
		
		// Both maps must hold caf_no. A missing entry fails when unboxed to int.
		final int nMaxlength = m_hshFieldMaxLength.get("caf_no");
		final int nMinlength = m_hshFieldMinLength.get("caf_no");
		
		et_fieldVaue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMaxlength)});	
		final RippleView btn_Ok = (RippleView) dialog.findViewById(R.id.btn_Ok);		
		btn_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strFieldValue = et_fieldVaue.getText().toString();		
				// The minimum is checked on the trimmed text, but the untrimmed text is what gets
				// stored. A short value keeps the dialog open.
				if (et_fieldVaue.getText().toString().trim().length()< nMinlength) //check fieldValue length
				{
					Toast.makeText(getApplicationContext(),"Value should not be less than "+nMinlength, Toast.LENGTH_LONG).show();	
				}
				else
				{
					if(NetWorkStatus.getNetWorkStatus())
					{
						// The manual-entry mode flag is set only when the network is up and the
						// value is accepted.
						m_strCaF_Entry_Mode = "E";
						m_AutoGeneratetxtBox.setText(strFieldValue);
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
						// Runs the field's leave-focus handling on the new text before the CAF
						// number is validated.
						focusListenerInstance.onFocusChange(m_AutoGeneratetxtBox, false);	
						Validate_CAF_Number();
					}
					else
					{
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
					// The dialog closes after an accepted length whether or not the network was
					// available.
					dialog.dismiss();
				}			
			}
		});	
		final RippleView btn_Cancel = (RippleView) dialog.findViewById(R.id.btn_Cancel);		
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});		
		dialog.show();
	}
	
	private void createNumberBox(String strPropertyCaption,String strDefValue,int nMinLength,
			int nMaxLength,String strRequired,String strCondition,String strHidden,String strEnableFlg, String strFieldName)
	{
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);

		txtView.setTextColor(Color.WHITE);
		txtView.setPadding(1, 10, 0, 5);
		txtView.setTag("label"+strFieldName);

		EditText editView = new EditText(this);
		// Every control creator bumps the shared counter first, so each view gets a distinct id
		// that also keys m_hmFomIDs and m_lstErrorFields.
		m_nControlID =  m_nControlID+1;
		editView.setId(m_nControlID);
			
		if (strRequired != null && strRequired.equalsIgnoreCase("true")) 
		{
			txtView.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		} 
		else
		{
			txtView.setText(strPropertyCaption);
		}
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(nMaxLength);
		editView.setFilters(FilterArray);
		// No sign and no decimal point, so only digits.
		editView.setKeyListener(new DigitsKeyListener(false,false));
		editView.setBackgroundResource(R.drawable.edit_custom);
		editView.setPadding(10, 10, 10, 10);
		editView.setTag(strFieldName);
		editView.setText(strDefValue);
		if(strEnableFlg.equalsIgnoreCase("false")){
			editView.setEnabled(false);}
				
		// Outside mode 1, the field whose caption matches the property name, or either name when
		// m_unique_multiple_value is set, is locked. In mode 6 it is locked only if it already has
		// a default value.
		if(m_nFrom !=1)
		{
			if(!m_unique_multiple_value)
			{
				if(strPropertyCaption.equalsIgnoreCase(m_strProperty_Name))
				{
					if(m_nFrom != 6)
					{
						editView.setEnabled(false);
						editView.setFocusable(false);
					}
					else
					{
						if(!strDefValue.equalsIgnoreCase(""))
						{
							editView.setEnabled(false);
							editView.setFocusable(false);
						}
					}
				}
			}
			else
			{
				if(strPropertyCaption.equalsIgnoreCase(m_strProperty_Name) || strPropertyCaption.equalsIgnoreCase(m_strProperty_Name1))
				{
					if(m_nFrom !=6)
					{
						editView.setEnabled(false);
						editView.setFocusable(false);
					}
					else
					{
						if(!strDefValue.equalsIgnoreCase(""))
						{
							editView.setEnabled(false);
							editView.setFocusable(false);
						}
					}
				}
			}
		}
		editView.setSingleLine();
		editView.setMinWidth(m_nDisplayWidth - 14);
		editView.setMaxWidth(m_nDisplayWidth - 14);	
		editView.setOnFocusChangeListener(focusListenerInstance);
		
		
		// Hidden fields are dropped from the error list and left out of m_ValidationMap. They stay
		// in m_hmFomIDs and m_hmForm.
		if(!strHidden.equalsIgnoreCase("true"))
		{
			txtView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID))
			{
				// m_nControlID is an Integer, so this removes that id by value, not the element at
				// that index.
				m_lstErrorFields.remove(m_nControlID);
			}
		}
		else
			m_ValidationMap.put(strFieldName, editView);
		
		m_ScrollView.addView(txtView);
		m_ScrollView.addView(editView);
		
		m_hmFomIDs.put(m_nControlID, editView);
		m_hmForm.put(strFieldName, editView);
	}
	
	public void setTextAppearance(TextView txtView)
	{
		// On API 23 and above the label keeps its default text appearance.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//do nothing
		}
		else {
			txtView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		}
	}
	
	public InputFilter[] AlphaNumfilter(int nMaxLength)
	{
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
	            // One disallowed character drops the whole insertion, not just that character.
	            // Returning null keeps the input unchanged.
	            for (int i = start; i < end; i++) {
	                if (!Character.isLetterOrDigit(source.charAt(i))) {
	                    return "";
	                }
	            }
	            return null;
	        }
	    };        		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength), filter};			
	}
	public InputFilter[] AlphaFilter(int nMaxLength)
	{
		InputFilter alphaFilter = new InputFilter() {
	        public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	            for (int index = start; index < end; index++) {
	                if (!Character.isLetter(source.charAt(index))) {
	                    return "";
	                }
	            }
	            return null;
	        }
	    };     		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}
	
	
	public InputFilter[] AlphaandSpaceFilter(int nMaxLength)
	{
		InputFilter alphaFilter = new InputFilter() {
	        public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	    
	        	// A deletion arrives as an empty source and has to pass. The whole source is
	        	// matched, not only start to end.
	        	if(source.equals("")){ // for backspace
	                return source;
	            }
	            if(source.toString().matches("[a-zA-Z ]+")){
	                return source;
	            }
	            return "";
	        }
	    };       		
	    return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}
	
	
	public  InputFilter getRegExpfilter(final String regEx)
	{		
	     return new InputFilter(){
	    	public CharSequence filter(CharSequence source, int start,
	                int end, Spanned dest, int dstart, int dend) {
	    		// Each character is matched alone, so regEx has to describe one allowed character
	    		// rather than a whole value.
	    		for (int index = start; index < end; index++) {
						 String checkMe = String.valueOf(source.charAt(index));
				        Pattern pattern = Pattern.compile(regEx);
				        Matcher matcher = pattern.matcher(checkMe);
				    	if(!matcher.matches())
				    	{
				    	    return "";
				    	}
				}	
	    		return null;
	        }
      	};    	   	      	
	}	
	
	public  InputFilter[] getRegExpfilter1(final String regEx,int nMaxLength)
	{		
    	 InputFilter alphaFilter = new InputFilter() {								
     	public CharSequence filter(CharSequence source, int start,
                int end, Spanned dest, int dstart, int dend) {
     	// A single typed character is checked as the current text with that character put at the
     	// edit position, so the pattern must accept every partial value on the way to a full one. Pasted
     	// text longer than one character is matched on its own, without the existing text.
     	if(source.length()<=1){
     		String strDest = dest.toString();
     		for (int index = start; index < end; index++) {
      			  String checkMe = strDest.substring(0, dstart) + String.valueOf(source.charAt(index)) + strDest.substring(dend);
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(checkMe);
                    	if(!matcher.matches())
                    	{
                    	    return "";				    	
                    	}
     		}
    		}
    		else{
    			String checkMe = String.valueOf(source);
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(checkMe);
            	if(!matcher.matches())
            	{
            	    return "";				    	
            	}
    		}
    		 return null;		
   	}
    }; 		
    	 return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}	
	
	public  InputFilter[] getRegExpfilter1(final String regEx,int nMaxLength, final String fieldName)
	{		
    	 InputFilter alphaFilter = new InputFilter() {
     	public CharSequence filter(CharSequence source, int start,
                int end, Spanned dest, int dstart, int dend) {
     	// A single typed character is checked as the current text with that character put at the
     	// edit position, so the pattern must accept every partial value. For alt_cont_no, a rejected
     	// keystroke also sets an error on the field found by its tag.
     	if(source.length()<=1){
     		String strDest = dest.toString();
     		for (int index = start; index < end; index++) {
      			  String checkMe = strDest.substring(0, dstart) + String.valueOf(source.charAt(index)) + strDest.substring(dend);
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(checkMe);
                    	if(!matcher.matches())
                    	{
                    	     if(fieldName.equalsIgnoreCase("alt_cont_no"))
									{
                    		  try
								{
									View m_etAlternatePhNo = m_ScrollView.findViewWithTag(fieldName);
									if(m_etAlternatePhNo!=null){
										if (m_etAlternatePhNo instanceof EditText) {
											String	htmlhtmlText = "<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>";
										((EditText) m_etAlternatePhNo).setError(Html.fromHtml(htmlhtmlText));
											
										}}
								}
								catch(Exception ex)
								{ex.printStackTrace();}
									}
                    	    return "";				    	
                    	}
     		}
    		}
    		else{
    			// Pasted text is matched on its own, and any rejection sets the error on the field
    			// tagged fieldName, whatever that field is.
    			String checkMe = String.valueOf(source);
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(checkMe);
            	if(!matcher.matches())
            	{
            		  try
  					{
								View m_etAlternatePhNo = m_ScrollView.findViewWithTag(fieldName);
								if(m_etAlternatePhNo!=null){
									if (m_etAlternatePhNo instanceof EditText) {
										String	htmlhtmlText = "<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>";
									((EditText) m_etAlternatePhNo).setError(Html.fromHtml(htmlhtmlText));
										
									}}
  					}
  					catch(Exception ex)
  					{ex.printStackTrace();}
            		  return "";				    	
            	}
    		}
    		 return null;		
   	}
    }; 		
    	 return new InputFilter[] {new InputFilter.LengthFilter(nMaxLength),alphaFilter};	
	}	

	private void createCheckBox(String strPropertyCaption,String strDefValue,String strChkRequired,String strHidden,final String strFieldName)
	{
		CheckBox chkView = new CheckBox(this);
		m_nControlID =  m_nControlID+1;
		chkView.setId(m_nControlID);
		chkView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);	
		chkView.setText(strPropertyCaption);
		chkView.setTextColor(Color.WHITE);
		chkView.setTag("label"+strFieldName);
		if (!strDefValue.equals(""))
		{
			if(strDefValue.equalsIgnoreCase("true"))
			{
				chkView.setChecked(true);;
			}
		}
		chkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
					// Checking ADVRNT_ACTFEE_BILL forces deposit_amt to 0 and locks it. Unchecking
					// clears it and unlocks it.
					if(strFieldName.equalsIgnoreCase("ADVRNT_ACTFEE_BILL"))
					{
						if(isChecked)
						{
							View v1 = m_ScrollView.findViewWithTag("deposit_amt");
							if (v1 instanceof EditText) {
							EditText str=(EditText) v1;
							str.setText("0");
							str.setEnabled(false);
					         }
						}
						else
						{
							View v1 = m_ScrollView.findViewWithTag("deposit_amt");
							if (v1 instanceof EditText) {
							EditText str=(EditText) v1;
							str.setText("");
							str.setEnabled(true);}
						}
					}
				}
			});
		
		if (!(strHidden.equalsIgnoreCase("true")))
			chkView.setVisibility(View.GONE);			
			
		m_ScrollView.addView(chkView);		
		m_hmForm.put(strFieldName, chkView);
	}

	private void createButton()
	{
		Button button = new Button(this);
		m_nControlID =  m_nControlID+1;
		
		button.setId(m_nControlID);
		button.setGravity(Gravity.LEFT);
		button.setText("Submit");
		button.setTextColor(Color.WHITE);
		button.setTag("Submit");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		m_ScrollView.addView(button);
	}
	public void getJObDetails()
	{
		if ((!m_bOffline))
		{
			JSONArray jsonList = new JSONArray();
			JSONObject request = new JSONObject();
			JSONObject rejectedJson = new JSONObject();
			JSONObject reqInput = new JSONObject();
			String str = null;
			try {
				request.put("name", "");
				request.put("url",TemplateManager.getSearchRuleId());
				request.put("UIID", "1234");
				request.put("orgID", "");
				request.put("input", "");
				// Each ~-separated search parameter becomes a key in reqRejectedJson. Its value is
				// read from the form field mapped to it for this template.
				String[] arrInparams = TemplateManager.getSearchInparams().split("~");
				int n = arrInparams.length;
				rejectedJson.put("userName", m_appSettings.getAppSetting("UserName"));
				for (int a = 0; a < n; a++) {
					String P_value= TemplateManager.getPropertyField(arrInparams[a],m_strTemplateKey);
			String strPropertyTextValue = getValue(P_value);
					rejectedJson.put(arrInparams[a], strPropertyTextValue);
				}
				reqInput.put("reqRejectedJson", rejectedJson);
				reqInput.put("UNAME",m_appSettings.getAppSetting("userName"));
				request.put("reqInput",reqInput);
				request.put("response", "");
				request.put("eletype", "");
				jsonList.put(request);
				str = jsonList.toString();

				// The single-object array is encrypted and then sent form-encoded as
				// data=<encrypted text>.
				CRSAuthenticate enc=new CRSAuthenticate();
				str=enc.Encrypt(str);
				str = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(str, "UTF-8");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// The request goes out only when the network is up. Request code 11 labels the task.
			if (NetWorkStatus.getNetWorkStatus())
			{
			setupTask(new String[] { "11", m_strURL, str });
			
			}
					else
			{
				Toast.makeText(getApplicationContext(),
						"Network Failure", Toast.LENGTH_LONG)
						.show();
			}
				}
		else
		{
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_offlinedetails), Toast.LENGTH_LONG).show();

		}
		
	}


	private void createBarCodeObj(String strPropertyCaption,String strDefValue,int nMinLength,
			int nMaxLength, String strRequired,String strCondition)
	{
		TextView lblBarcode = new TextView(this);
		lblBarcode.setGravity(Gravity.LEFT);	

		lblBarcode.setTextColor(Color.WHITE);
		lblBarcode.setPadding(1, 10, 0, 5);

		m_editBarcode = new EditText(this);
		m_nControlID =  m_nControlID+1;
		m_editBarcode.setId(m_nControlID);
			
		// The length filter, numeric keyboard and required marker apply only to required barcode
		// fields.
		if (strRequired != null && strRequired.equalsIgnoreCase("true"))
		{			
			 // Create the length filter:
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(nMaxLength);
			m_editBarcode.setFilters(FilterArray);  
		
		
		   if (strCondition.equalsIgnoreCase("num"))
		   {
			    m_editBarcode.setInputType(InputType.TYPE_CLASS_NUMBER);
		   }
		  
			lblBarcode.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		}
		else
			lblBarcode.setText(strPropertyCaption);
		
		
		m_editBarcode.setBackgroundResource(R.drawable.edit_custom);		
		m_editBarcode.setPadding(10, 7, 0, 7);
		// This field is tagged and keyed in m_hmForm by caption, unlike other controls, which use
		// the field name. Only the most recently created barcode field is held in m_editBarcode.
		m_editBarcode.setTag(strPropertyCaption);
		
		m_editBarcode.setHint("Click to Scan CAF Number");
		m_editBarcode.setText(strDefValue);
		
		m_editBarcode.setSingleLine();
		m_editBarcode.setTextSize(18);
		m_editBarcode.setMinWidth(m_nDisplayWidth - 14);
		m_editBarcode.setMaxWidth(m_nDisplayWidth - 14);
		// With no key listener the field cannot be typed into. Its value comes from the scan
		// result (request code 2) or the default.
		m_editBarcode.setKeyListener(null);
		m_editBarcode.setOnFocusChangeListener(focusListenerInstance);			
		m_editBarcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try 
				{
					 Intent intent = new Intent("com.google.zxing.client.android.SCAN"); 
					 startActivityForResult(intent, m_nBAR_CODE);
				   }
				 catch (Exception e) {
					Log.e("ERROR",e.toString());
					m_editBarcode.requestFocus();
			     	InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(CustomerForm.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				}
				
			}
		});
		
		m_editBarcode.setOnTouchListener(new View.OnTouchListener() 
        {	
		public boolean onTouch(View v, MotionEvent event) {
			
			m_editBarcode.requestFocus();
     		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(CustomerForm.this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			// Returning false lets the click listener still fire and start the scan.
			return false;
		}
        });
		 
		 
		// Add to Table Row
		m_TableRow.addView(lblBarcode);
		m_TableRow1.addView(m_editBarcode);		
		m_hmForm.put(strPropertyCaption, m_editBarcode);	
		
	}
	
	public void createDateBox(String strPropertyCaption,String strDefValue,String strRequired, String strHidden, final String strFieldName)
	{
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);
		txtView.setTextColor(Color.WHITE);
		txtView.setPadding(1, 10, 0, 5);
		txtView.setTag("label"+strFieldName);
		
		final TextView dateBox = new TextView(this);
		m_nControlID =  m_nControlID+1;
		dateBox.setId(m_nControlID);
			
		if (strRequired != null && strRequired.equalsIgnoreCase("true")) 
		{
			txtView.setText(strPropertyCaption + " *");
			if (strDefValue == "")
				m_lstErrorFields.add(m_nControlID);
		} 
		else 
		{
			txtView.setText(strPropertyCaption);
		}
		
		// All birth-date spellings are recorded under the one key DOB. Other dates are recorded by
		// caption.
		if (strFieldName.equalsIgnoreCase("DATE_OF_BIRTH") 
				|| strFieldName.equalsIgnoreCase("DateOfBirth") 
				|| strFieldName.equalsIgnoreCase("DateofBirth"))
			m_lstDateFields.add("DOB");
		else
			m_lstDateFields.add(strPropertyCaption);		
		
		dateBox.setTag(strFieldName);
		dateBox.setFocusableInTouchMode(true);
		dateBox.setMinWidth(m_nDisplayWidth - 14);
		dateBox.setMaxWidth(m_nDisplayWidth - 14);	
		dateBox.setOnFocusChangeListener(focusListenerInstance);			
		dateBox.setTextColor(Color.parseColor("#6E6C6D"));
		dateBox.setTextSize(17);
		 dateBox.setBackgroundResource(R.drawable.edit_custom);
		 dateBox.setPadding(10,5,10,5);      
		 dateBox.setGravity(Gravity.CENTER_VERTICAL);
		
		    
		 // An empty default shows the DD-MM-YYYY placeholder as the box text.
		 if(strDefValue.equals("")){
			dateBox.setText("DD-MM-YYYY");
    	    String dateStr = Integer.toString(m_nDay) + "-"
							+ Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);
    	    }
		    else{
		    try{
		    	String str_Date=strDefValue;
		    	// Only when m_nFrom is 4 is the default converted to dd-MM-yyyy. Otherwise it is
		    	// shown as stored. On any exception the box keeps no text.
		    	if(m_nFrom==4)
		    	{
		    		Date strdate = null;
		    		if(str_Date.contains("/"))
		    		{
	    				// The value is read as day/month/year and rebuilt as month/day/year for
	    				// the parser. For example, 05/03/2020 becomes 3/5/2020, which shows as
	    				// 05-03-2020.
	    				String[] dstrArray = str_Date.split("/");
	    				int date1 = Integer.parseInt(dstrArray[0]);
	    				int length=dstrArray[1].length();
	    				int month1=0;
	    				 SimpleDateFormat sdf =new SimpleDateFormat("MM/dd/yyyy");
	    				// A month part longer than two characters is looked up in m_monthsList,
	    				// and its position plus one is the month number. The year is then parsed
	    				// as two digits.
	    				if(length >2)
	    				{
	    				   // month given as a name
	    				   month1=m_monthsList.indexOf(dstrArray[1])+1;
	    				   sdf =  new SimpleDateFormat("MM/dd/yy");
	    				}
	    				else
	    				{  
	    				 month1 = Integer.parseInt(dstrArray[1]);
	    				}
	    				int year1 = Integer.parseInt(dstrArray[2]);
	    	    		String strDate=month1+"/"+date1+"/"+year1;	
	    				try{
					   		strdate = sdf.parse(strDate);
	    				} catch (ParseException e) {
					   		e.printStackTrace();
	    				}
	    	    	}
		    		else
		    		{
	    				// Without a slash, the value is taken as epoch milliseconds.
	    				long timeStamp=Long.parseLong(str_Date);
	    				strdate =new Date(timeStamp);
		    		}
		    		SimpleDateFormat str_sdf=new SimpleDateFormat("dd-MM-yyyy");
		    		str_Date=str_sdf.format(strdate);
		    	}
		    	dateBox.setText(str_Date);
		    } 
		    catch(Exception e){
		    	e.printStackTrace();
		    }
		    }
		 
		dateBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Remembers which box the dialog or picker should fill. Issue dates are typed in,
				// and all other dates use the picker.
				m_Datebox=dateBox;
				if(strFieldName.equalsIgnoreCase("poi_issue_date") ||
						strFieldName.equalsIgnoreCase("poa_issue_date"))
					showDateEntryDialog(strFieldName);
				else
					showDatePicker(strFieldName);
			}});
		
		dateBox.setOnTouchListener(new View.OnTouchListener() 
        {	
			// Taking focus on touch makes the focus listener run before the click opens the dialog
			// or picker.
			public boolean onTouch(View v, MotionEvent event) {				
				dateBox.requestFocus();
				return false;
			}
		});
		
		// Add to Table Row
		if(!strHidden.equalsIgnoreCase("true"))		
		{
			txtView.setVisibility(View.GONE);
			dateBox.setVisibility(View.GONE);
			if(m_lstErrorFields.contains(m_nControlID)) 
			{
				// m_nControlID is an Integer, so this removes that id by value, not the element at
				// that index.
				m_lstErrorFields.remove(m_nControlID);
			}
		}		
		else 
			m_ValidationMap.put(strFieldName, dateBox);	
		
		m_ScrollView.addView(txtView,(layoutParams));
		m_ScrollView.addView(dateBox,(layoutParams));
		m_hmFomIDs.put(m_nControlID, dateBox);
		m_hmForm.put(strFieldName, dateBox);
	}

	/**
	 * Converts dd-MM-yyyy to yyyy-MM-dd, e.g. "05-03-2021" gives "2021-03-05". If parsing fails,
	 * the input is returned unchanged.
	 */
	public String GetDate(String strDate) {
		SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
		Date newDate = null;
		try {
			newDate = spf.parse(strDate);
			spf = new SimpleDateFormat("yyyy-MM-dd");
			strDate = spf.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Joins day, month abbreviation and year, e.g. ("07", 3, "2020") gives "07/Mar/2020". Month
	 * must be 1 to 12.
	 */
	public String GetDate(String strDate, int month, String mDate) {
		String myDate = null;
		String strMonth = null;
		// month is 1-based
		switch (month - 1) {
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
		}
		myDate = strDate + "/" + strMonth + "/" + mDate;
		System.out.println(myDate);
		return myDate;
	}



	public void createNumberBox(String sLabel, String sValue, int nCompulsory,
			int nMaxLen) {
		TextView tvSubLabel = new TextView(this);
		tvSubLabel.setGravity(Gravity.LEFT);
		tvSubLabel.setTextColor(Color.WHITE);
		tvSubLabel.setPadding(1, 10, 0, 5);
		setTextAppearance(tvSubLabel);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(nMaxLen);
		EditText et = new EditText(this);
		et.setFilters(FilterArray);
		// m_nControlID must be set before the first call. Each field takes the next id, which is
		// also the id recorded as an error.
		m_nControlID = m_nControlID + 1;
		et.setId(m_nControlID);

		if (nCompulsory != 0) {
			tvSubLabel.setText(sLabel + " *");
			// A compulsory field with an empty value is flagged at creation.
			if ("".equals(sValue))
				m_lstErrorFields.add(m_nControlID);
		} else
			tvSubLabel.setText(sLabel);

		// Mobile and SIM numbers are editable only when m_nFrom is 1.
		if (m_nFrom != 1 && sLabel.equalsIgnoreCase("Mobile Number"))
			et.setEnabled(false);

		et.setBackgroundResource(R.drawable.edit_custom);
		et.setPadding(10, 5, 10, 5);
		et.setTag(sLabel);
		et.setHint(sLabel);
		
		et.setMinWidth(m_nDisplayWidth - 14);
		et.setMaxWidth(m_nDisplayWidth - 14);
		et.setSingleLine();
		et.setOnFocusChangeListener(focusListenerInstance);

		et.setText(sValue);
		if (m_nFrom != 1 && sLabel.equalsIgnoreCase("Sim Number"))
			et.setEnabled(false);

		// Accepts digits only, with no sign or decimal point.
		et.setKeyListener(new DigitsKeyListener(false, false));
		m_TableRow.addView(tvSubLabel, layoutParams);
		m_TableRow1.addView(et, layoutParams);
		// Keyed by label, so a repeated label replaces the earlier field.
		m_hmForm.put(sLabel, et);

	}

/**
 * Adds a labelled, read-only dropdown for one field. A selection on customer_type, payment_type,
 * poi_type, poa_type, remarks or country also changes which other fields are shown, which are
 * mandatory, their length limits, or their dropdown contents.
 */
public void createAutoTextView(String strTitle,String strValue,String strMandotary,String strCodeList,String strwidth,String strvisibility,String strEnability,String strFieldName,String strNameList) {
		  final List<String> codeList = new ArrayList<String>();
		  TextView tvLable = new TextView(this);
		  tvLable.setGravity(Gravity.LEFT);
		  setTextAppearance(tvLable);
		  tvLable.setTextColor(Color.WHITE);
		  tvLable.setPadding(1, 10, 0, 5);
		  tvLable.setTag("label"+strFieldName);
		  final AutoCompleteTextView autocmpTxtView = new AutoCompleteTextView(this);
		  // Each new control takes the next id, which is also the key in m_hmFomIDs and the value
		  // tracked in m_lstErrorFields. m_nControlID must be set before the first call, since
		  // unboxing null throws.
		  m_nControlID=m_nControlID+1;
		  autocmpTxtView.setId(m_nControlID);
		  if(strMandotary!=null && strMandotary.equalsIgnoreCase("true"))
		  {
			  tvLable.setText(strTitle+" *");
			  if("".equals(strValue))
			  {
				  m_lstErrorFields.add(m_nControlID);
			  }
		  }
		  else
		  {
			  tvLable.setText(strTitle);
		  }
		  // Outside m_nFrom 1, the field whose title matches m_strProperty_Name cannot be edited.
		  if(m_nFrom!=1) {
			  if(strTitle.equalsIgnoreCase(m_strProperty_Name)) {
				  autocmpTxtView.setEnabled(false);
				  autocmpTxtView.setFocusable(false);
			  }
		  }
		  autocmpTxtView.setBackgroundResource(R.drawable.edit_custom);
		  autocmpTxtView.setPadding(10, 10, 10, 10);
		  autocmpTxtView.setTextAppearance(getApplicationContext(), R.style.Style_AutocompleteTextview);
		  autocmpTxtView.setTag(strFieldName);
		  autocmpTxtView.setOnFocusChangeListener(focusListenerInstance);

		  // The fixed width is the display width less 14 pixels.
		  autocmpTxtView.setMinWidth(m_nDisplayWidth-14);
		  autocmpTxtView.setMaxWidth(m_nDisplayWidth-14);
		  autocmpTxtView.setSingleLine();
		  autocmpTxtView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		  autocmpTxtView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown, null);

		  autocmpTxtView.setHint(getString(R.string.hint_list));

		  autocmpTxtView.setValidator(validator);

		  // String.split drops trailing empty strings, so "A~B~" yields two codes. The codes, not
		  // the names, are what the dropdown shows.
		  String[] codeAry = strCodeList.split("~");
		  String[] valueAry = strNameList.split("~");
		  LinkedHashMap<String,String> hshtemp=new LinkedHashMap<String,String>();
		  autocmpTxtView.setFocusable(false);
		  for(int nValueCount=0; nValueCount<codeAry.length; nValueCount++) {
			 Log.i("Mobile Numbers:: ",codeAry[nValueCount]);
			 codeList.add(codeAry[nValueCount]);
			 // Codes and names are paired by position, so strNameList needs at least as many
			 // "~"-separated entries as strCodeList. Otherwise valueAry[nValueCount] throws. A
			 // repeated code keeps both list entries, but its map entry holds the last name.
			 // Example: codes "A~B" with names "x~y" gives {A→x, B→y}.
			 hshtemp.put(codeAry[nValueCount], valueAry[nValueCount]);
		  }
		  m_hshComFieldsData.put(strFieldName, hshtemp);

		  final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		  ArrayAdapter<String> adpSpinner =  new ArrayAdapter<String>(this, R.layout.list_item, codeList);
		  autocmpTxtView.setThreshold(100);
		  autocmpTxtView.setOnClickListener(new View.OnClickListener() {

		 	     public void onClick(View v) {
		 	    	autocmpTxtView.showDropDown();
		 	    	// The soft keyboard is hidden because the field takes no typed input.
		 	    	inputManager.hideSoftInputFromWindow(autocmpTxtView.getWindowToken(), 0);
		 	     }
		 	 });
		  autocmpTxtView.setAdapter(adpSpinner);
		  autocmpTxtView.setInputType(InputType.TYPE_NULL);
		  if(!strValue.equals(""))
				autocmpTxtView.setText(strValue);
		  // Disabling happens after the initial text is set, so a disabled field still shows its
		  // value.
		  if(strEnability.equalsIgnoreCase("false"))
				autocmpTxtView.setEnabled(false);

		  autocmpTxtView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> av, View view, int index, long id) {
				  String strCommItemSelected = (String)av.getItemAtPosition(index);
				  if(strFieldName.equalsIgnoreCase("customer_type")) {
					  if(strCommItemSelected.equalsIgnoreCase("Local")) {
							setValueEnabled("nationality","Indian");
						  	// Fields of the other two customer types are hidden before the chosen
						  	// type's fields are shown. A field listed under both types therefore
						  	// ends up visible. Reversing the order would hide it.
						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Foreign");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}

						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Outstation");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
							if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
							if(m_nCase==1) {
								showViewItemsonSelection("aadhar_no");
								MakeDataFieldsOptional("alt_cont_no");
							}
							// reload the POI/POA dropdowns with the values for the chosen customer type
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								// The value for "<customer type>_poi_type" must exist, or split
								// throws on null. The format is "#"-separated entries, each
								// "code-label". An entry whose "-" split does not give exactly two
								// parts is skipped, including any label that contains a hyphen.
								// Example: "1-Passport#2-Voter ID" gives list [Passport, Voter
								// ID], hshLocal {Passport→1, Voter ID→2} and code map {1→Passport,
								// 2→Voter ID}.
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								// The old text is cleared because it may not be an entry of the
								// new type's list. The threshold drops to 1 so the replacement
								// list filters after one character.
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
					  else if(strCommItemSelected.equalsIgnoreCase("Foreign")) {

						  // For PREPAID, switching to Foreign clears nationality only if it still
						  // reads Indian. Any other nationality is kept.
						  if(m_strType.equalsIgnoreCase("PREPAID") && getValue("nationality").equalsIgnoreCase("Indian"))
						  	setValueEmpty("nationality","");

						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Local");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Outstation");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
							if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
							// These helpers take several field tags joined with "-" in one string.
							MakeDataFieldsOptional("loc_ref_name-loc_ref_contact-loc_ref_details");
							hideView("aadhar_no");
							MakeDataFieldsMandatory("alt_cont_no");
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
					  else if(strCommItemSelected.equalsIgnoreCase("Outstation")) {

							setValueEnabled("nationality","Indian");
						  	String strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Local");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue=m_hshShownItems.get(m_strTypeShowFields+"_Foreign");
						  	if(strKeyValue!=null) {
						  		hideView(strKeyValue);
						  		HidePreviousHeaders(strKeyValue);
						  	}
						  	strKeyValue = m_hshShownItems.get(m_strTypeShowFields+"_"+strCommItemSelected);
						 	if( strKeyValue!=null) {
								showViewItemsonSelection(strKeyValue);
							}
						 	// Only Outstation makes the local reference fields mandatory. Foreign
						 	// makes them optional.
						 	MakeDataFieldsMandatory("loc_ref_name-loc_ref_contact-loc_ref_details");
						 	if(m_nCase==1) {
								showViewItemsonSelection("aadhar_no");
								MakeDataFieldsOptional("alt_cont_no");
							}
							final AutoCompleteTextView autoPOIType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_type");
							if(autoPOIType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_type", hshLocal);
								m_hshComFieldCodesData.put("poi_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIType.setText("");
								autoPOIType.setThreshold(1);
								autoPOIType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIType.showDropDown();
									}
								});
								autoPOIType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAType=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_type");
							if(autoPOAType!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_type");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_type", hshLocal);
								m_hshComFieldCodesData.put("poa_type", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAType.setText("");
								autoPOAType.setThreshold(1);
								autoPOAType.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAType.showDropDown();
									}
								});
								autoPOAType.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOIIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poi_issuing_auth");
							if(autoPOIIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poi_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poi_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poi_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOIIssuingAuth.setText("");
								autoPOIIssuingAuth.setThreshold(1);
								autoPOIIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOIIssuingAuth.showDropDown();
									}
								});
								autoPOIIssuingAuth.setAdapter(adpDropdown);
							}
							final AutoCompleteTextView autoPOAIssuingAuth=(AutoCompleteTextView) m_ScrollView.findViewWithTag("poa_issuing_auth");
							if(autoPOAIssuingAuth!=null) {
								LinkedHashMap<String,String> hshLocal=new LinkedHashMap<String, String>();
								LinkedHashMap<String,String> hshForeignCodes=new LinkedHashMap<String, String>();
								String strDropdownValue=m_hshDropdownValues.get(strCommItemSelected+"_poa_issuing_auth");
								String[] arrDropdown=strDropdownValue.split("#");
								int nLength=arrDropdown.length;
								List<String> autocompleteList=new ArrayList<String>();
								for (int nCount = 0; nCount < nLength; nCount++) {
									String strItemString = arrDropdown[nCount];
									String[] strvalues = strItemString.split("-");
									if(strvalues.length == 2 ) {
										autocompleteList.add(strvalues[1]);
										hshLocal.put(strvalues[1], strvalues[0]);
										hshForeignCodes.put( strvalues[0],strvalues[1]);
									}
								}
								m_hshComFieldsData.put("poa_issuing_auth", hshLocal);
								m_hshComFieldCodesData.put("poa_issuing_auth", hshForeignCodes);

								ArrayAdapter<String> adpDropdown =  new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item, autocompleteList);
								autoPOAIssuingAuth.setText("");
								autoPOAIssuingAuth.setThreshold(1);
								autoPOAIssuingAuth.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										autoPOAIssuingAuth.showDropDown();
									}
								});
								autoPOAIssuingAuth.setAdapter(adpDropdown);
							}
					  }
				  }

				  else if(strFieldName.equalsIgnoreCase("payment_type")) {

						 if(strCommItemSelected.equalsIgnoreCase("Cash")) {
							 // Cash and any other type except Cheque hide the bank fields and the
							 // header of the group that bank_ifsc_code belongs to. Cheque shows
							 // the fields again.
							 hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");
					    		String strKeyValue=m_hshFieldswithGroupNames.get("bank_ifsc_code");
							  	if(strKeyValue!=null)
							  		hideHeader(strKeyValue);
						}
						else if(strCommItemSelected.equalsIgnoreCase("Cheque")) {
							showViewItemsonSelection("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");
						}
						else {
							 hideView("bank_ifsc_code-bank_account_no-bank_name-bank_details-cheque_no");

					    		String strKeyValue=m_hshFieldswithGroupNames.get("bank_ifsc_code");
							  	if(strKeyValue!=null)
							  		hideHeader(strKeyValue);
						}
				  }

				  else if(strFieldName.equalsIgnoreCase("poa_type")) {
					  // When the POA type matches the POI type, Autopopulate_POAInfo handles the
					  // field, and the filter and length rules below are not reapplied.
					  if(strCommItemSelected.equalsIgnoreCase(getValue("poi_type"))) {
							Autopopulate_POAInfo();
						}
					  else {
						  // poa_number is cleared when the POA type is first chosen (stored type
						  // still "") or when it changes. Choosing the same type again keeps the
						  // entered number. m_strpoatype must not be null.
						  if( m_strpoatype.equalsIgnoreCase("")|| !m_strpoatype.equalsIgnoreCase(strCommItemSelected)) {
								 m_strpoatype=strCommItemSelected;
								 setValueEmpty("poa_number","");
							 }
						View poaView = m_ScrollView.findViewWithTag("poa_number");
						if(poaView instanceof EditText)
						{
							EditText editPOAText = (EditText)poaView;
							// Labels are matched exactly (ignoring case) against the dropdown
							// text, so a change to the label wording on the server side sends it
							// to the generic branch.
							if(strCommItemSelected.equalsIgnoreCase("Unique Identification Authority of India (12Digits)")){
								// The pattern admits a first digit 2-9 followed by up to 11 more
								// digits, capped at 12 characters. With min and max both 12, only
								// a full 12-digit value passes the length check.
								editPOAText.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12));
								 m_hshFieldMaxLength.put("poa_number", 12);
								 m_hshFieldMinLength.put("poa_number", 12);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than 12");
							}
							else if(strCommItemSelected.equalsIgnoreCase("Passport")){
								editPOAText.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",10));
								 m_hshFieldMaxLength.put("poa_number", 10);
								 m_hshFieldMinLength.put("poa_number",8);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than 8");
							}

							else{
								// Types without a rule of their own fall back to the POA lengths
								// in m_nPOA_Maxlength and m_nPOA_MinLength, with no character
								// restriction.
								InputFilter[] filters = new InputFilter[1];
								filters[0] = new InputFilter.LengthFilter(m_nPOA_Maxlength);
								editPOAText.setFilters(filters);
								 m_hshFieldMaxLength.put("poa_number", m_nPOA_Maxlength);
								 m_hshFieldMinLength.put("poa_number", m_nPOA_MinLength);
								 m_hshMinLengthMsg.put("poa_number", "value should not be less than "+m_nPOA_MinLength);
							}
						}
					  }
				  }
				  else if(strFieldName.equalsIgnoreCase("poi_type")) {
					  // Same rule as for POA: poi_number is cleared only on first choice or a
					  // change of type. m_strpoitype must not be null.
					  if( m_strpoitype.equalsIgnoreCase("")|| !m_strpoitype.equalsIgnoreCase(strCommItemSelected)) {
							 m_strpoitype=strCommItemSelected;
							 setValueEmpty("poi_number","");
						 }
					  View poiView = m_ScrollView.findViewWithTag("poi_number");
				if(poiView instanceof EditText)
				{
					EditText editPOIText = (EditText)poiView;
					if(strCommItemSelected.equalsIgnoreCase("Unique Identification Authority of India (12Digits)")){
						editPOIText.setFilters(getRegExpfilter1("(^[2-9]{1})([0-9]{0,11})$",12));
						 m_hshFieldMaxLength.put("poi_number", 12);
						 m_hshFieldMinLength.put("poi_number", 12);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 12");
					}
					else if(strCommItemSelected.equalsIgnoreCase("Passport")){
						editPOIText.setFilters(getRegExpfilter1("^[a-zA-Z0-9]+$",10));
						 m_hshFieldMaxLength.put("poi_number", 10);
						 m_hshFieldMinLength.put("poi_number", 8);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 10");
					}
					else if(strCommItemSelected.equalsIgnoreCase("PAN Card")){
						 // The PAN rule only fixes the length at exactly 10. Any characters are
						 // accepted.
						 m_hshFieldMaxLength.put("poi_number", 10);
						 m_hshFieldMinLength.put("poi_number", 10);
						InputFilter[] filters = new InputFilter[1];
						filters[0] = new InputFilter.LengthFilter(10);
						editPOIText.setFilters(filters);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than 10");
					}
					else{
						// Other POI types use the m_nPOI_Maxlength and m_nPOI_MinLength limits and
						// a length-only filter.
						InputFilter[] filters = new InputFilter[1];
						filters[0] = new InputFilter.LengthFilter(m_nPOI_Maxlength);
						editPOIText.setFilters(filters);
						 m_hshFieldMaxLength.put("poi_number", m_nPOI_Maxlength);
						 m_hshFieldMinLength.put("poi_number", m_nPOI_MinLength);
						 m_hshMinLengthMsg.put("poi_number", "value should not be less than "+m_nPOI_MinLength);
					}
				}
				  }
				  else if(strFieldName.equalsIgnoreCase("remarks")) {

							  // CDMA relabels sim_number, and every other choice restores the SIM
							  // label.
							  if(strCommItemSelected.equalsIgnoreCase("CDMA"))
								ChangeLabel("sim_number","RUIM No");
								else
									ChangeLabel("sim_number","SIM Number");
							  // For PREPAID, the CAF entries and CDMA hide sim_type. For other
							  // types, only CDMA does.
							  if(m_strType.equalsIgnoreCase("PREPAID")) {

							  if(strCommItemSelected.equalsIgnoreCase("CAF ENTRY Mobile") ||strCommItemSelected.equalsIgnoreCase("Vendor CAF") || strCommItemSelected.equalsIgnoreCase("Dealer CAF") )
									hideView("sim_type");
								else if(strCommItemSelected.equalsIgnoreCase("CDMA"))
									hideView("sim_type");
								else
									showViewItemsonSelection("sim_type");
							  }
							   else {
									if(strCommItemSelected.equalsIgnoreCase("CDMA"))
										hideView("sim_type");
									else
										showViewItemsonSelection("sim_type");
							   }
							  // Plans are requested only when the network check passes. Otherwise
							  // the user just gets a toast.
							  if(NetWorkStatus.getNetWorkStatus())
								  GetPlans(strCommItemSelected);
							  else
								  m_alert.showToast("Network Failure, Check Internet Connection");
					}
				  else if(strFieldName.equalsIgnoreCase("country")) {
					  {
							if(getValue("customer_type").equalsIgnoreCase("Foreign")) {
								// The chosen country is mapped to its code, and that code is
								// looked up in nationality's code→label map. A codes map for
								// "nationality" must already exist, or get() returns null and this
								// line throws. Nationality is filled only when a label is found.
								String strPostalCode=m_hshComFieldsData.get(strFieldName).get(strCommItemSelected);
								String strPOstAddress=m_hshComFieldCodesData.get("nationality").get(strPostalCode);
								if(strPOstAddress!=null)
									{
									View editTxtObject;
					            	editTxtObject = m_ScrollView.findViewWithTag("nationality");

					            	if(editTxtObject instanceof AutoCompleteTextView)
					            	{
					            		AutoCompleteTextView spinnerValue=(AutoCompleteTextView)editTxtObject;
					            	 	spinnerValue.setText(strPOstAddress);
					            	 	// Clearing the error and dropping the id from
					            	 	// m_lstErrorFields keeps the error list in step with the
					            	 	// filled value.
					            	 	spinnerValue.setError(null);
										if (m_lstErrorFields.contains(editTxtObject.getId()))
											m_lstErrorFields.remove((Integer) editTxtObject.getId());
									}
						        }
				          }
					  }
				  }
				  // The view was made non-focusable, so focus never changes on its own. Calling
				  // the shared focus listener with hasFocus false runs its lost-focus handling
				  // after every selection. Drop this call and that handling never runs for these
				  // fields.
				  focusListenerInstance.onFocusChange(autocmpTxtView, false);
			  }
		  });

		  // A hidden field is never required. Its id leaves the error list and it is not
		  // registered in m_ValidationMap, but it is still added to the layout and to both form
		  // maps.
		  if(!strvisibility.equalsIgnoreCase("true"))
		  {
			  tvLable.setVisibility(View.GONE);
			  autocmpTxtView.setVisibility(View.GONE);
			  if(m_lstErrorFields.contains(m_nControlID))
				 m_lstErrorFields.remove(m_nControlID);
		  }
		  else
			  m_ValidationMap.put(strFieldName,autocmpTxtView);
		  // The label is added before its field, so it appears above it.
		  m_ScrollView.addView(tvLable);
		  m_ScrollView.addView(autocmpTxtView);
		  m_hmFomIDs.put(m_nControlID,autocmpTxtView);
		  m_hmForm.put(strFieldName,autocmpTxtView);
	 }

		/**************************************************************
		 * Method Name : createAutoText Purpose : To Display Multi Value Field
		 *************************************************************/
		public void createAutoText(final String strName, String strValue,
				String strMandatory, String strValues, String strType,
				String strvisible, String strEnabled, final String strFieldName,String strComFieldCodes) {

			TextView tvGroupLable = new TextView(this);
			final List<String> lstMobileNumbers = new ArrayList<String>();
			tvGroupLable.setGravity(Gravity.LEFT);
			setTextAppearance(tvGroupLable);
			tvGroupLable.setTextColor(Color.WHITE);
			tvGroupLable.setPadding(0, 5, 0, 2);
			tvGroupLable.setTag("label" + strFieldName);



			m_autoMultiView = new AutoTextView(this);//AutoCompleteTextView
			// Pre-increment gives this control a new id. The same id is the key in m_hmFomIDs and
			// the entry in m_lstErrorFields.
			m_autoMultiView.setId(++m_nControlID);

			if (strMandatory != null && strMandatory.equalsIgnoreCase("true")) {
				tvGroupLable.setText(strName + " *");
				if ("".equals(strValue)) {
					// A mandatory field with no value starts out in the error list, keyed by
					// control id.
					m_lstErrorFields.add(m_nControlID);
				}
			} else {
				tvGroupLable.setText(strName );
			}

			// Unless m_nFrom is 1, the field whose display name matches m_strProperty_Name is
			// read-only.
			if (m_nFrom!= 1) {
				if (strName.equalsIgnoreCase(m_strProperty_Name)) {
						m_autoMultiView.setEnabled(false);
						m_autoMultiView.setFocusable(false);
				}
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

			m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					m_edit_ArrowDown, null);
			m_autoMultiView.setHint(getString(R.string.hint_list));

			m_autoMultiView.setValidator(validator);
			// Not focusable, so the first tap goes straight to the click listener that opens the
			// list.
			m_autoMultiView.setFocusable(false);

			String[] arrvalues = strValues.split("~");
			String[] strComFieldcodes=strComFieldCodes.split("~");
			LinkedHashMap<String,String> hshComFieldCodeData=new LinkedHashMap<>();
			for (int i = 0, nSize = arrvalues.length; i < nSize; i++) {
				Log.i("Mobile Numbers:: ", arrvalues[i]);
				lstMobileNumbers.add(arrvalues[i]);
				// strComFieldCodes must split into at least as many entries as strValues, matched
				// by position. For example, "Local~Foreign" with "L~F" maps Local to L. split
				// drops trailing empty entries, so "A~B~" gives two values.
				hshComFieldCodeData.put(arrvalues[i],strComFieldcodes[i]);

			}
			m_hshComFieldsData.put(strFieldName,hshComFieldCodeData);
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Removing "Other" only affects the dropdown list; the code map built above keeps its
			// entry.
			if (m_strType.equalsIgnoreCase("PREPAID")
					&& lstMobileNumbers.contains("Other")) {
				lstMobileNumbers.remove("Other");
			}
			m_LstMultiValues = new ArrayList<MultiObject>();
			if (lstMobileNumbers.size() > 0) {
				for (String objvalue : lstMobileNumbers) {
					// prepaid: every value is preselected and the field is locked
					if (m_strType.equalsIgnoreCase("PREPAID")) {
						m_LstMultiValues.add(new MultiObject(objvalue, true));
						// Builds a comma-joined text of all values. For example, "" becomes ",A"
						// and is trimmed to "A", then "A,B". Only one leading or trailing comma is
						// trimmed per pass.
						m_strMultiSelect = m_strMultiSelect + "," + objvalue;
					if (m_strMultiSelect.startsWith(",")) {
						m_strMultiSelect = m_strMultiSelect.substring(1,
								m_strMultiSelect.length());
					}
					if (m_strMultiSelect.endsWith(",")) {
						m_strMultiSelect = m_strMultiSelect.substring(0,
								m_strMultiSelect.length() - 1);
					}
					m_autoMultiView.setText(m_strMultiSelect);
					m_autoMultiView.setEnabled(false);
					} else{
						m_LstMultiValues.add(new MultiObject(objvalue,
								false));
					}
				}
				
			}

			final MultiListAdapter adapter = new MultiListAdapter(this,
					R.layout.multi_list_row, m_LstMultiValues);
			m_autoMultiView.setAdapter(adapter);
			// TYPE_NULL blocks the keyboard, and threshold 100 keeps filtering from ever opening
			// the list. Only the click handler's showDropDown shows it.
			m_autoMultiView.setInputType(InputType.TYPE_NULL);
			m_autoMultiView.setThreshold(100);
			m_autoMultiView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					m_autoMultiView.showDropDown();

					imm.hideSoftInputFromWindow(
							m_autoMultiView.getWindowToken(), 0);

				}
			});

			// A supplied value runs after the prepaid loop, so it replaces the joined text.
			if (!(strValue.equals(""))) {
				m_autoMultiView.setText(strValue);
			}
			// This can only disable; nothing here re-enables a field the prepaid branch locked.
			if (strEnabled.equalsIgnoreCase("false")) {
				m_autoMultiView.setEnabled(false);
			}

			m_autoMultiView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {

							String strSelectedItem = (String) adapterView
									.getItemAtPosition(i);
							// Each customer type hides the field groups of the other two types and
							// then shows its own. Hiding first means a field listed in both ends
							// up visible.
							if(strFieldName.equalsIgnoreCase("customer_type")){
								if (strSelectedItem.equalsIgnoreCase("Local")) {
									if (m_strType.equalsIgnoreCase("PREPAID")) {
										// Prepaid Local forces nationality to Indian. Foreign and
										// Outstation clear it only when it is still Indian, so a
										// nationality already chosen is kept.
										String strNationality = "Indian";
										setValueEnabled("nationality",
												strNationality);
									}

									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Foreign");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Outstation");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								} else if (strSelectedItem.equalsIgnoreCase("Foreign")) {
									if (m_strType.equalsIgnoreCase("PREPAID")
											&& getValue("nationality")
													.equalsIgnoreCase("Indian")) {
										setValueEmpty("nationality", "");
									}

									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields + "_Local");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Outstation");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								} else if (strSelectedItem
										.equalsIgnoreCase("Outstation")) {
									if (m_strType.equalsIgnoreCase("PREPAID")
											&& getValue("nationality")
													.equalsIgnoreCase("Indian")) {
										setValueEmpty("nationality", "");
									}
									String strFieldstoHide = "";
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields + "_Local");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}
									strFieldstoHide = m_hshShownItems
											.get(m_strTypeShowFields
													+ "_Foreign");
									if (strFieldstoHide != null) {
										hideView(strFieldstoHide);
										HidePreviousHeaders(strFieldstoHide);
									}

									String strfieldsToShow = m_hshShownItems
											.get(m_strTypeShowFields + "_"
													+ strSelectedItem);
									if (strfieldsToShow != null) {
										showViewItemsonSelection(strfieldsToShow);
									}
								}
							}
							 else if(strFieldName.equalsIgnoreCase("payment_type")){
								if (strSelectedItem.equalsIgnoreCase("Cash")) {
									String strFieldstoHide = "";
									// Field names are joined with "-". Cash hides the bank and
									// cheque fields and the header of the group holding
									// bank_ifsc_code; any other type shows them again.
									strFieldstoHide = "bank_ifsc_code"
											+ "-"
											+ "bank_account_no"
											+ "-"
											+ "bank_name"
											+ "-"
											+ "bank_details"
											+ "-" + "cheque_no";
									hideView(strFieldstoHide);
									strFieldstoHide = m_hshFieldswithGroupNames
											.get("bank_ifsc_code");
									if (strFieldstoHide != null)
										hideHeader(strFieldstoHide);

								}
								else{
									String strfieldsToShow = "bank_ifsc_code"
											+ "-"
											+ "bank_account_no"
											+ "-"
											+ "bank_name"
											+ "-"
											+ "bank_details"
											+ "-" + "cheque_no";
									showViewItemsonSelection(strfieldsToShow);
								}
								}
							 else if(strFieldName.equalsIgnoreCase("poa_type")){
								// When the POA type equals the chosen POI type, POA details are
								// filled from POI. Otherwise poa_number is cleared only on the
								// first choice or a change of type.
								if (strSelectedItem
										.equalsIgnoreCase(getValue("poi_type"))) {
									Autopopulate_POAInfo();
								}
								else if (m_strpoatype.equalsIgnoreCase("")
										|| !m_strpoatype
												.equalsIgnoreCase(strSelectedItem)) {
									m_strpoatype = strSelectedItem;

									setValueEmpty("poa_number",
											"");

								}
							}
							 else if(strFieldName.equalsIgnoreCase("poi_type")){
								if (m_strpoitype.equalsIgnoreCase("")
										|| !m_strpoitype
												.equalsIgnoreCase(strSelectedItem)) {
									m_strpoitype = strSelectedItem;

									setValueEmpty("poi_number",
											"");

								}
							}
							 else if(strFieldName.equalsIgnoreCase("country")&&getValue("customer_type").equalsIgnoreCase("Foreign")){
									// Maps the country's display value to its code through the map
									// filled in createAutoText, then maps that code to a
									// nationality. This only runs for Foreign customers.
									String strCountry = m_hshComFieldsData.get(strFieldName).get(strSelectedItem);
									String strNationality=m_hshComFieldCodesData.get("nationality").get(strCountry);
									if(strNationality!=null){
										View nationalityView=m_ScrollView.findViewWithTag("nationality");
										if(nationalityView instanceof AutoCompleteTextView){
											AutoCompleteTextView autoView=(AutoCompleteTextView) nationalityView;
											autoView.setText(strNationality);
											autoView.setError(null);
											if(m_lstErrorFields.contains(nationalityView.getId())){
												// The cast selects remove(Object); with a bare int,
												// remove would drop by index.
												m_lstErrorFields.remove((Object)nationalityView.getId());
											}
										}
									}
								}

						}
					});

			// Hidden fields are never validated: they leave the error list and stay out of
			// m_ValidationMap.
			if (!strvisible.equalsIgnoreCase("true")) {
				tvGroupLable.setVisibility(View.GONE);
				m_autoMultiView.setVisibility(View.GONE);
				if (m_lstErrorFields.contains(m_nControlID)) {
					// m_nControlID is an Integer, so this removes by value, not by index.
					m_lstErrorFields.remove(m_nControlID);
				}
			} else {
				m_ValidationMap.put(strFieldName, m_autoMultiView);
			}

			m_ScrollView.addView(tvGroupLable, layoutParams);
			m_ScrollView.addView(m_autoMultiView, layoutParams);

			m_hmFomIDs.put(m_nControlID, m_autoMultiView);
			m_hmForm.put(strFieldName, m_autoMultiView);

		}



		/**
		 * For each district field with text, loads the "~"-separated LGA names stored for that
		 * district into its paired combo. A district with no stored entry throws, is caught here,
		 * and the loop moves on.
		 */
		public void setLGAValuesasDefault() {
			for (final String strFieldName : m_hshLGAFields.keySet()) {
				try {
					EditText editTextProp = (EditText) m_ScrollView
							.findViewWithTag(strFieldName);
					String strDistrict = editTextProp.getText().toString();
					if (!(strDistrict.equalsIgnoreCase(""))) {
						String strLGA = m_hshStoreToLoad.get(strDistrict);

						String[] strlgaNames = strLGA.split("~");

						int count = strlgaNames.length;

						List<String> lstLGANames = new ArrayList<String>();

						for (int i = 0; i < count; i++) {
							lstLGANames.add(strlgaNames[i]);
						}

						String strComboTag = m_hshLGAFields.get(strFieldName);
						final AutoCompleteTextView autoView = (AutoCompleteTextView) m_ScrollView
								.findViewWithTag(strComboTag);

						final ArrayAdapter<String> adapterstring = new ArrayAdapter<String>(
								getApplicationContext(), R.layout.list_item,
								lstLGANames);
						autoView.setThreshold(1);
						autoView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								autoView.showDropDown();
							}
						});
						autoView.setAdapter(adapterstring);
						// Runs the shared focus listener's lost-focus path on the combo once its
						// list is set.
						focusListenerInstance.onFocusChange(autoView,false);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	/**
	 * Only applies to prop combo fields. Showing runs before hiding, so a field in both lists for
	 * the selected item ends up hidden. m_strTypeofIdItems is overwritten as a side effect.
	 */
	public void setFieldsDefault(String strFieldName, String strSelectedItem) {
		if (m_lstPropComboFields.contains(strFieldName)) {
			m_strTypeofIdItems = m_hshcomboVisibleItems.get(strSelectedItem);
			if (m_strTypeofIdItems != null) {
				showView(m_strTypeofIdItems);
			}
			String strFieldstoHide = "";

			strFieldstoHide = m_hshcomboHideItems.get(strSelectedItem);
			if (strFieldstoHide != null) {
				hideView(strFieldstoHide);

			}

		}
	}

	/**
	 * Only hides, never shows. Fields whose form tag has static combo data are skipped.
	 */
	public void setPropValuestoDefault() {

		for (int i = 0, nSize = m_lstPropComboFields.size(); i < nSize; i++) {
			String strFieldName = m_lstPropComboFields.get(i);

			EditText et = (EditText) m_ScrollView
					.findViewWithTag(m_hshFormFields.get(strFieldName));
			String strSelectedItem = et.getText().toString();
			if (!m_hshSetComboStaticData.containsKey(m_hshFormFields
					.get(strFieldName))) {

				String strFieldstoHide = m_hshcomboHideItems
						.get(strSelectedItem);
				if (strFieldstoHide != null) {
					hideView(strFieldstoHide);

				}
			}
		}
	}

	/**
	 * For each action field with a value, the action items stored for that value set labels and
	 * m_hshFieldReqired. "true" marks a field required, "false" marks it optional, and any other
	 * value is ignored.
	 */
	public void setActionItemsDefault() {
		for (int i = 0, nSize = m_lstActionItemFields.size(); i < nSize; i++) {

			String strValue = "";
			String strFieldName = m_lstActionItemFields.get(i);
			EditText editTextProp = (EditText) m_ScrollView
					.findViewWithTag(strFieldName);

			strValue = editTextProp.getText().toString();
			if (!strValue.equalsIgnoreCase("")) {
				ArrayList<TemplateManager.ActionItems> arrLstActionItems = m_hshActionItems
						.get(strValue);
				if (arrLstActionItems != null) {
					int nSize1 = arrLstActionItems.size();
					TemplateManager.ActionItems actionItems = null;
					m_strDesignKey = "";

					for (int j = 0; j < nSize1; j++) {
						actionItems = arrLstActionItems.get(j);

						if (actionItems.strPropertyValue
								.equalsIgnoreCase("true")) {
							String strPropertyName = TemplateManager
									.getPropertyField(actionItems.strID,
											m_strTemplateKey);
							View viewGroupLable = m_ScrollView
									.findViewWithTag("label"+ actionItems.strID);
							if(viewGroupLable!=null){
								TextView tvGroupLable=(TextView)viewGroupLable;
								// Prevents a second " *" when the label is already marked.
								if(!tvGroupLable.getText().toString().contains("*")){
									tvGroupLable.setText(strPropertyName+" *");
									m_hshFieldReqired.put(actionItems.strID, "true");
								}
							}
						} else if (actionItems.strPropertyValue
								.equalsIgnoreCase("false")) {
							String strPropertyName = TemplateManager
									.getPropertyField(actionItems.strID,
											m_strTemplateKey);
							View viewGroupLable = m_ScrollView
									.findViewWithTag("label"+ actionItems.strID);
							if(viewGroupLable!=null){
								TextView tvGroupLable=(TextView)viewGroupLable;
									tvGroupLable.setText(strPropertyName);
									m_hshFieldReqired.put(actionItems.strID, "false");
							}
						}
					}
				}
			}
		}
	}

	public void createImageView(final String strName, String strImagePath) {
		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.LEFT);
		setTextAppearance(txtView);
		txtView.setTextColor(getResources().getColor(R.color.white));
		txtView.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		txtView.setTag("label" + strName);
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A preference value of "1" under the slot's name marks it mandatory. Any other value, or
		// no value, makes it optional.
		String strMandatory = p.getString(strName, "0");

		if (strMandatory.equalsIgnoreCase("1"))
			txtView.setText(strName + " *");
		else
			txtView.setText(strName);

		m_objImageView = new ImageView(this);
		m_objImageView.setImageResource(R.drawable.new_photo);
		m_objImageView.setTag(strName);
		m_objImageView.setBackgroundResource(R.drawable.photo_image_custom);

		final ImageView iv = m_objImageView;
		m_objImageView.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				try {
					// m_objImageView is overwritten by every later createImageView call, so the
					// click restores it to this slot's view before capture starts.
					m_objImageView = iv;
					m_strImageField = strName;
					// Record the newest gallery id before the camera runs, so
					// deleteGalleryIMageIfExists can find the copy the camera app may add after
					// it.
					m_nlastId = getLastImageId();
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					m_outFile = getTempFile(getApplicationContext());
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(m_outFile.getAbsoluteFile()));
					// Request code 1 is shared with showFaceDetecitonDialog, so both captures
					// return through the same result path.
					startActivityForResult(intent, m_nTAKE_PHOTO_CODE);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();

				}
			}
		});
		// Names match case-insensitively. When m_nCase is 0 the eKYC containers are used instead.
		// A name outside these branches is added to no layout but is still stored in m_hmForm.
		if (strName.equalsIgnoreCase("POI")
				|| strName.equalsIgnoreCase("Passport")) {
			if(m_nCase!=0)
			{
				ll_attachPOI.addView(txtView);
				ll_attachPOI.addView(m_objImageView);
			}
			else
			{
				ll_Attach__ekyc_attachPOI.addView(txtView);
				ll_Attach__ekyc_attachPOI.addView(m_objImageView);
			}

		} else if (strName.equalsIgnoreCase("POA")
				|| strName.equalsIgnoreCase("E-VISA")) {
			if(m_nCase!=0)
			{
				ll_attahPOA.addView(txtView);
				ll_attahPOA.addView(m_objImageView);
			}
			else
			{
				ll_Attach_ekyc_attachPOA.addView(txtView);
				ll_Attach_ekyc_attachPOA.addView(m_objImageView);
			}

		} else if ((strName.equalsIgnoreCase("SUBSCRIBER_PHOTO"))) {
			if(m_nCase!=0)
			{
				ll_attachSubPhoto.addView(txtView);
				ll_attachSubPhoto.addView(m_objImageView);
			}
			else
			{
				// In the eKYC case the subscriber photo cannot be tapped, and the view is kept in
				// m_objSubphoto.
				ll_Attach_ekyc_Subphoto.addView(txtView);
				ll_Attach_ekyc_Subphoto.addView(m_objImageView);
				m_objImageView.setEnabled(false);
				m_objSubphoto=m_objImageView;
			}
		} 
		
		else if ((strName.equalsIgnoreCase("CAF"))) {
			if(m_nCase!=0)
			{
				ll_Attach_CAF.addView(txtView);
				ll_Attach_CAF.addView(m_objImageView);
			}
			else
			{
				ll_Attach_eyc_CAF.addView(txtView);
				ll_Attach_eyc_CAF.addView(m_objImageView);
			}
		}
		else if ((strName.equalsIgnoreCase("AGENT PHOTO"))) {
			
				// The agent photo always goes to the eKYC container and is always disabled,
				// whatever m_nCase is.
				ll_Attach_eyc_Agntphoto.addView(txtView);
				ll_Attach_eyc_Agntphoto.addView(m_objImageView);
				m_objImageView.setEnabled(false);
				m_objAgentphoto=m_objImageView;
		} 
		
		else if ((strName.equalsIgnoreCase("Receipt Generation"))) {
			ll_Attach_Receipt_Gen.addView(txtView);
			ll_Attach_Receipt_Gen.addView(m_objImageView);
		}
		if (strMandatory.equalsIgnoreCase("1"))
			m_lstMandatoryImages.add(strName);
		// When m_nFrom is 4, no saved image is preloaded.
		if (strImagePath != null && !strImagePath.equals("")&&m_nFrom!=4) {
			Bitmap bmp = null;
			// The literal text "null" is treated as no image.
			if (strImagePath != null && !strImagePath.equals("null")) {
				bmp = BitmapFactory.decodeFile(strImagePath);
			}
			// The path is recorded even if decoding fails. Only a decodable file clears the
			// mandatory entry and shows a thumbnail.
			m_htImages.put(strName, strImagePath);
			if (strMandatory.equalsIgnoreCase("1") && bmp != null)
				m_lstMandatoryImages.remove(strName);
			if (bmp != null) {
				setThumbnail(bmp);
			}
		}
		m_hmForm.put(strName, m_objImageView);
		// Every slot name is stored as both key and value.
		m_htFormImages.put(strName, strName);
	}
	public void showFaceDetecitonDialog() {
		final CharSequence[] items = { "Face Detection",
				"Live Face Detection" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Camera");
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog,
										int item) {
						// Only "Face Detection" starts a capture. "Live Face Detection" just
						// closes the dialog.
						if ("Face Detection".equals(items[item])) {
							m_nlastId = getLastImageId();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							m_outFile = getTempFile(getApplicationContext());
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(m_outFile.getAbsoluteFile()));
							startActivityForResult(intent, m_nTAKE_PHOTO_CODE);
						}
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	public void showdialog(String strMsg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Alert");

		// set dialog message
		alertDialogBuilder
		.setMessage(strMsg)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	public void showPrinterdialog(String strMsg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("Alert");

		// set dialog message
		alertDialogBuilder
		.setMessage(strMsg)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				// The follow-up question depends on m_bfromSave.
				if(m_bfromSave)
				{
					showAlert(
							getString(R.string.common_alert_etitle2),
							getString(R.string.alert_emsg34),
							getString(R.string.common_yes),
							getString(R.string.common_no));
				}
				else
					showAlert(
							getString(R.string.common_alert_etitle2),
							getString(R.string.alert_emsg33),
							getString(R.string.common_yes),
							getString(R.string.common_no));


			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}



	private int getLastImageId() {
		final String[] imageColumns = { MediaStore.Images.Media._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = null;
		final String[] imageArguments = null;
		final Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);
		// Returns 0 when the gallery is empty. The later "_ID > 0" filter then matches any image.
		if (imageCursor.moveToFirst()) {
			@SuppressLint("Range") int id = imageCursor.getInt(imageCursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			return id;
		} else {
			return 0;
		}
	}

	public void deleteGalleryIMageIfExists() {
		final String imageColumns[] = { MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns._ID };
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		final String imageWhere = MediaStore.Images.Media._ID + ">?";
		// The threshold is the id captured just before the camera was launched.
		final String[] imageArguments = { Integer.toString(m_nlastId) };
		final Cursor imageCursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
				imageWhere, imageArguments, imageOrderBy);

		// Only the newest image taken after m_nlastId is removed
		if (imageCursor.getCount() >= 1) {
			// Rows are in descending id order, so the first row is the newest image.
			while (imageCursor.moveToNext()) {
				int idCol = imageCursor.getInt(imageCursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?",
						new String[] { Long.toString(idCol) });
				AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
						m_strSimNumber, "Gallery image deleted",
						"Deleted Image " + m_strImageField + " from gallery");
				break;
			}
		}
	}

	/**
	 * The menu has one entry, so any selection opens the delete confirmation.
	 */
	public void editAlert(final View v, final String strViewTag) {
		final CharSequence[] items = { getString(R.string.menu_delete) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_deletephoto));
		builder.setIcon(R.drawable.edit);
		builder.setInverseBackgroundForced(true);
		builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int item) {
				showDeleteAlert(getString(R.string.common_yes),
						getString(R.string.common_no), v, strViewTag);
			}

		});
		AlertDialog alert = builder.create();
		alert.show();

	}

    /**
     * Builds the draft record for the current job as an XML file, stores its path and checksum in
     * the database, then records the job's images. Returns true only when the record is stored and
     * the screen is closing. It returns false on a storage limit, a failed validation, an empty
     * SIM number, a failed database write or any exception. It also returns false after a
     * successful save from screen 1, where smsFormat takes over, so callers cannot read false as
     * failure there. bChangebutton is used only on that screen-1 path.
     */
    public boolean saveAsDraft1(boolean bChangebutton) {
        // The limit applies only to offline saves started from screen 1. NoOfDocuments must hold
        // an integer, because this parse runs outside the try below and a bad value reaches the
        // caller. While the preference is unset it counts as 0, so any stored count blocks the
        // save.
        if (this.m_bOffline && this.m_nFrom == 1 && this.m_dbHandler.getSimNumberCount(0, 0) >= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("NoOfDocuments", "0"))) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            // Validation runs before m_bfromSave is set, so a rejected form leaves the flag
            // unchanged.
            if (!ValidateForm()) {
                return false;
            }
            this.m_bfromSave = true;
            // A null SIM number throws here and ends in the outer catch, which returns false
            // without an alert.
            if (this.m_strSimNumber.equals("")) {
                this.m_alert.AppAlert("Error", getString(R.string.error_mobileno), "1");
                return false;
            }
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = docBuilder.newDocument();
            // Each value is written as a Properties element holding a PropertyName child and then
            // a PropertyValue child, both appended under the single IndexTemplate root.
            Element rootElement = document.createElement("IndexTemplate");
            document.appendChild(rootElement);
            String DocList = "";
            // isNewSim is written only by the PREPAID_TO and POSTPAID_TO branches below, and only
            // as true when no prepared SIM is recorded.
            Boolean blPropertyfield = false;
            // This runs before the loop, which reads image paths out of m_htImages.
            saveImages();
            // m_hmForm is a LinkedHashMap, so properties reach the file in the order its fields
            // were added.
            Iterator<String> dataIterator = this.m_hmForm.keySet().iterator();
            String fieldName = "";
            String fieldValue = null;
            ChecksumMD5 m5 = new ChecksumMD5();
            // Data.xml for this job is written into this folder, which is keyed by job ID.
            File folder = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + this.m_strJOB_ID);
            while (dataIterator.hasNext()) {
                // Value written if reading the field fails
                String strRawValue = fieldValue;
                try {
                    fieldName = dataIterator.next();
                    Object objValue = this.m_hmForm.get(fieldName);
                    if (objValue instanceof View) {
                        View viewValue = (View) objValue;
                        // The order of these checks matters. AutoCompleteTextView is an EditText,
                        // and EditText and CheckBox are both TextViews. Moving a wider type above
                        // a narrower one would send the field through the wrong branch, for
                        // example reading a check box as text or running a typed value through
                        // GetDate.
                        if (viewValue instanceof AutoCompleteTextView) {
                            fieldValue = ((AutoCompleteTextView) viewValue).getText().toString();
                            strRawValue = fieldValue;
                            // The raw code typed or chosen is kept under the field name plus
                            // "_ecaf". The display name looked up below is written later under the
                            // plain field name, so each of these fields yields two properties.
                            Element propertyNode = document.createElement("Properties");
                            rootElement.appendChild(propertyNode);
                            Element propertyFieldnode2 = document.createElement("PropertyName");
                            propertyFieldnode2.appendChild(document.createTextNode(fieldName + "_ecaf"));
                            propertyNode.appendChild(propertyFieldnode2);
                            Element propertyFieldnode3 = document.createElement("PropertyValue");
                            propertyFieldnode3.appendChild(document.createTextNode(fieldValue));
                            propertyNode.appendChild(propertyFieldnode3);
                            // The stored value is replaced by the display names of the selected codes
                            if (fieldName.equalsIgnoreCase("services")) {
                                String strData = "";
                                if (!fieldValue.equalsIgnoreCase("")) {
                                    // With no dataset for this field, the lookup throws. The catch
                                    // then writes the raw text instead of names.
                                    LinkedHashMap<String, String> m_hshDataset = this.m_hshComFieldsData.get(fieldName);
                                    // Codes with no entry are dropped. For example, "1,2,3" where
                                    // only 1 and 3 are mapped to X and Z becomes "X,Z".
                                    for (String str : fieldValue.split(",")) {
                                        String strName = m_hshDataset.get(str);
                                        if (strName != null) {
                                            strData = strData + strName + ",";
                                        }
                                    }
                                }
                                if (!strData.equalsIgnoreCase("")) {
                                    // This removes the trailing comma left by the loop. If no code
                                    // maps, the value is empty.
                                    fieldValue = strData.substring(0, strData.length() - 1);
                                } else {
                                    fieldValue = "";
                                }
                            } else if (!fieldValue.equalsIgnoreCase("")) {
                                // A single code with no mapped name keeps the raw text.
                                String strName = this.m_hshComFieldsData.get(fieldName).get(fieldValue);
                                if (strName != null) {
                                    fieldValue = strName;
                                }
                            }
                        } else if (viewValue instanceof EditText) {
                            fieldValue = ((EditText) viewValue).getText().toString();
                        } else if (viewValue instanceof CheckBox) {
                            if (((CheckBox) viewValue).isChecked()) {
                                fieldValue = "1";
                            } else {
                                fieldValue = "0";
                            }
                        } else if (viewValue instanceof TextView) {
                            fieldValue = ((TextView) viewValue).getText().toString();
                            strRawValue = fieldValue;
                            // The placeholder text means no date was picked, so the value is
                            // empty. If GetDate throws, the catch writes the text as displayed.
                            if (fieldValue.equalsIgnoreCase("DD-MM-YYYY")) {
                                fieldValue = "";
                            } else {
                                fieldValue = GetDate(fieldValue);
                            }
                        } else if (viewValue instanceof ImageView) {
                            String strType = "1";
                            // Fingerprint image fields carry type 2, and all other images carry
                            // type 1.
                            if (this.m_lstFPImages.contains(fieldName)) {
                                strType = "2";
                            }
                            fieldValue = this.m_htImages.get(fieldName);
                            strRawValue = fieldValue;
                            String m_sImageChecksum = "";
                            // The path may be missing or hold the text "null". Either way the
                            // checksum stays empty and the entry is still listed.
                            if (fieldValue != null && !fieldValue.equals("null")) {
                                m_sImageChecksum = m5.Filechecksum(new File(fieldValue));
                            }
                            // Fields in m_strlstImageFields get no size, and a null here is
                            // concatenated as the text "null".
                            String SizeCriteria = !this.m_strlstImageFields.contains(fieldName) ? this.m_hshImageSize.get(fieldName) : null;
                            // Images are listed for the image table instead of being written as properties
                            DocList = DocList + fieldName + "~" + fieldValue + "~" + SizeCriteria + "~" + m_sImageChecksum + "~" + strType + "|";
                            // This skips the property write and the reset of fieldValue below, so
                            // the value read here is still held when the next field begins.
                            continue;
                        }
                    } else if (objValue instanceof String) {
                        // Values stored as plain strings are written unchanged. Other object types
                        // fall through with whatever fieldValue already holds.
                        fieldValue = (String) objValue;
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                    // The fallback is the value captured before the failing step. If nothing was
                    // captured, that is the value held on entry to this field.
                    fieldValue = strRawValue;
                }
                Element propertyNode = document.createElement("Properties");
                rootElement.appendChild(propertyNode);
                Element propertyFieldnode4 = document.createElement("PropertyName");
                propertyFieldnode4.appendChild(document.createTextNode(fieldName));
                propertyNode.appendChild(propertyFieldnode4);
                Element propertyFieldnode5 = document.createElement("PropertyValue");
                propertyFieldnode5.appendChild(document.createTextNode(fieldValue));
                propertyNode.appendChild(propertyFieldnode5);
                // This clears the value so the next field's fallback does not carry this one.
                fieldValue = null;
            }
            Element propertyNode2 = document.createElement("Properties");
            rootElement.appendChild(propertyNode2);
            Element propertyFieldnode6 = document.createElement("PropertyName");
            propertyFieldnode6.appendChild(document.createTextNode("DesignKey"));
            propertyNode2.appendChild(propertyFieldnode6);
            Element propertyFieldnode7 = document.createElement("PropertyValue");
            propertyFieldnode7.appendChild(document.createTextNode(this.m_strTemplateKey));
            propertyNode2.appendChild(propertyFieldnode7);
            // The creation time is taken from the device clock in a 24-hour format with English
            // digits.
            String m_strCreated_Date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            Element propertyNode3 = document.createElement("Properties");
            rootElement.appendChild(propertyNode3);
            Element propertyFieldnode8 = document.createElement("PropertyName");
            propertyFieldnode8.appendChild(document.createTextNode("Created_Date"));
            propertyNode3.appendChild(propertyFieldnode8);
            Element propertyFieldnode9 = document.createElement("PropertyValue");
            propertyFieldnode9.appendChild(document.createTextNode(m_strCreated_Date));
            propertyNode3.appendChild(propertyFieldnode9);
            Element propertyNode4 = document.createElement("Properties");
            rootElement.appendChild(propertyNode4);
            Element propertyFieldnode10 = document.createElement("PropertyName");
            propertyFieldnode10.appendChild(document.createTextNode("JOB_TYPE"));
            propertyNode4.appendChild(propertyFieldnode10);
            int nCase = this.m_nCase;
            // A case of 0 means EKYC and 1 means KYC. Every other value is labelled EVISA.
            String strJobType = nCase == 0 ? "EKYC" : nCase == 1 ? "KYC" : "EVISA";
            Element propertyFieldnode11 = document.createElement("PropertyValue");
            propertyFieldnode11.appendChild(document.createTextNode(strJobType));
            propertyNode4.appendChild(propertyFieldnode11);
            // PREPAID_TO is tested first, so a field list naming both conversions is treated as
            // PRE2POST. When neither is present, m_strPairedSim keeps its earlier value.
            if (this.m_strTypeShowFields.contains("PREPAID_TO")) {
                if (this.m_strSimPrepared.equalsIgnoreCase("")) {
                    blPropertyfield = true;
                }
                Element propertyNode5 = document.createElement("Properties");
                rootElement.appendChild(propertyNode5);
                Element propertyFieldnode12 = document.createElement("PropertyName");
                propertyFieldnode12.appendChild(document.createTextNode("isNewSim"));
                propertyNode5.appendChild(propertyFieldnode12);
                Element propertyFieldnode13 = document.createElement("PropertyValue");
                propertyFieldnode13.appendChild(document.createTextNode(String.valueOf(blPropertyfield)));
                propertyNode5.appendChild(propertyFieldnode13);
                this.m_strPairedSim = "PRE2POST";
            } else if (this.m_strTypeShowFields.contains("POSTPAID_TO")) {
                this.m_strPairedSim = "POST2PRE";
                if (this.m_strSimPrepared.equalsIgnoreCase("")) {
                    blPropertyfield = true;
                }
                Element propertyNode6 = document.createElement("Properties");
                rootElement.appendChild(propertyNode6);
                Element propertyFieldnode14 = document.createElement("PropertyName");
                propertyFieldnode14.appendChild(document.createTextNode("isNewSim"));
                propertyNode6.appendChild(propertyFieldnode14);
                Element propertyFieldnode15 = document.createElement("PropertyValue");
                propertyFieldnode15.appendChild(document.createTextNode(String.valueOf(blPropertyfield)));
                propertyNode6.appendChild(propertyFieldnode15);
            }
            Element propertyNode7 = document.createElement("Properties");
            rootElement.appendChild(propertyNode7);
            Element propertyFieldnode16 = document.createElement("PropertyName");
            propertyFieldnode16.appendChild(document.createTextNode("CAF_TYPE"));
            propertyNode7.appendChild(propertyFieldnode16);
            Element propertyFieldnode17 = document.createElement("PropertyValue");
            // CAF_TYPE takes the value of the remarks field.
            propertyFieldnode17.appendChild(document.createTextNode(getValue("remarks")));
            propertyNode7.appendChild(propertyFieldnode17);
            // For PREPAID, no tariff lookup is made, and ACTIVATION_CHARGES below writes whatever
            // m_Activation_charges already held.
            if (!this.m_strType.equalsIgnoreCase("PREPAID")) {
                String strTariffPlan = getValue("tariff_plan");
                this.m_Activation_charges = this.m_hshTariff_Act_Charges.containsKey(strTariffPlan) ? this.m_hshTariff_Act_Charges.get(strTariffPlan) : "0";
                // This entry is added after the form loop, so when the form also has a deposit_amt
                // field, the file carries both that entry and this "0".
                if (getValue("deposit_amt").equalsIgnoreCase("")) {
                    Element propertyNode8 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode8);
                    Element propertyFieldnode18 = document.createElement("PropertyName");
                    propertyFieldnode18.appendChild(document.createTextNode("deposit_amt"));
                    propertyNode8.appendChild(propertyFieldnode18);
                    Element propertyFieldnode19 = document.createElement("PropertyValue");
                    propertyFieldnode19.appendChild(document.createTextNode("0"));
                    propertyNode8.appendChild(propertyFieldnode19);
                }
                if (!this.m_strPurpose.equalsIgnoreCase("")) {
                    Element propertyNode9 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode9);
                    Element propertyFieldnode20 = document.createElement("PropertyName");
                    propertyFieldnode20.appendChild(document.createTextNode("Purpose"));
                    propertyNode9.appendChild(propertyFieldnode20);
                    Element propertyFieldnode21 = document.createElement("PropertyValue");
                    propertyFieldnode21.appendChild(document.createTextNode(this.m_strPurpose));
                    propertyNode9.appendChild(propertyFieldnode21);
                }
            }
            Element propertyNode10 = document.createElement("Properties");
            rootElement.appendChild(propertyNode10);
            Element propertyFieldnode22 = document.createElement("PropertyName");
            propertyFieldnode22.appendChild(document.createTextNode("ACTIVATION_CHARGES"));
            propertyNode10.appendChild(propertyFieldnode22);
            Element propertyFieldnode23 = document.createElement("PropertyValue");
            propertyFieldnode23.appendChild(document.createTextNode(this.m_Activation_charges));
            propertyNode10.appendChild(propertyFieldnode23);
            int nConnections = this.m_LstConnections.size();
            String m_strDetails = "";
            // Each connection becomes "Operator#Number", joined by commas. For example, two
            // entries give "A#111,B#222". An empty list gives an empty value.
            for (int iDetail = 0; iDetail < nConnections; iDetail++) {
                HashMap<String, String> entry = this.m_LstConnections.get(iDetail);
                m_strDetails = m_strDetails + entry.get("Operator") + "#" + entry.get("Number") + ",";
            }
            if (!m_strDetails.equalsIgnoreCase("")) {
                m_strDetails = m_strDetails.substring(0, m_strDetails.length() - 1);
            }
            Element propertyNode11 = document.createElement("Properties");
            rootElement.appendChild(propertyNode11);
            Element propertyFieldnode24 = document.createElement("PropertyName");
            propertyFieldnode24.appendChild(document.createTextNode("other_conn_details"));
            propertyNode11.appendChild(propertyFieldnode24);
            Element propertyFieldnode25 = document.createElement("PropertyValue");
            propertyFieldnode25.appendChild(document.createTextNode(m_strDetails));
            propertyNode11.appendChild(propertyFieldnode25);
            Element propertyNode12 = document.createElement("Properties");
            rootElement.appendChild(propertyNode12);
            Element propertyFieldnode26 = document.createElement("PropertyName");
            propertyFieldnode26.appendChild(document.createTextNode("RECEIPTNO"));
            propertyNode12.appendChild(propertyFieldnode26);
            Element propertyFieldnode27 = document.createElement("PropertyValue");
            propertyFieldnode27.appendChild(document.createTextNode(this.m_strReceipt_No));
            propertyNode12.appendChild(propertyFieldnode27);
            Element propertyNode13 = document.createElement("Properties");
            rootElement.appendChild(propertyNode13);
            Element propertyFieldnode28 = document.createElement("PropertyName");
            propertyFieldnode28.appendChild(document.createTextNode("pos_name"));
            propertyNode13.appendChild(propertyFieldnode28);
            Element propertyFieldnode29 = document.createElement("PropertyValue");
            propertyFieldnode29.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("userName")));
            propertyNode13.appendChild(propertyFieldnode29);
            Element propertyNode14 = document.createElement("Properties");
            rootElement.appendChild(propertyNode14);
            Element propertyFieldnode30 = document.createElement("PropertyName");
            propertyFieldnode30.appendChild(document.createTextNode("pos_first_name"));
            propertyNode14.appendChild(propertyFieldnode30);
            Element propertyFieldnode31 = document.createElement("PropertyValue");
            propertyFieldnode31.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("FirstName")));
            propertyNode14.appendChild(propertyFieldnode31);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // The version name must parse as a float, or the outer catch fails the save. For
            // example, "2.5" stays "2.5", "2.10" becomes "2.1", and "2.5.1" throws.
            String version = String.valueOf(Float.valueOf(pInfo.versionName).floatValue());
            Element propertyNode15 = document.createElement("Properties");
            rootElement.appendChild(propertyNode15);
            Element propertyFieldnode32 = document.createElement("PropertyName");
            propertyFieldnode32.appendChild(document.createTextNode("APP_VERSION"));
            propertyNode15.appendChild(propertyFieldnode32);
            Element propertyFieldnode33 = document.createElement("PropertyValue");
            propertyFieldnode33.appendChild(document.createTextNode(version));
            propertyNode15.appendChild(propertyFieldnode33);
            // The authentication fields below are written only for EKYC jobs.
            if (this.m_nCase == 0) {
                if (this.m_LstAgent != null && this.m_LstAgent.size() > 0) {
                    // The second agent entry is split on "|". The name is written only when it
                    // splits into exactly two parts.
                    String[] strAgentData = this.m_LstAgent.get(1).split("\\|");
                    if (strAgentData != null && strAgentData.length == 2) {
                        Element propertyNode16 = document.createElement("Properties");
                        rootElement.appendChild(propertyNode16);
                        Element propertyFieldnode34 = document.createElement("PropertyName");
                        propertyFieldnode34.appendChild(document.createTextNode("pos_uidai_name"));
                        propertyNode16.appendChild(propertyFieldnode34);
                        Element propertyFieldnode35 = document.createElement("PropertyValue");
                        propertyFieldnode35.appendChild(document.createTextNode(strAgentData[1]));
                        propertyNode16.appendChild(propertyFieldnode35);
                    }
                }
                Element propertyNode17 = document.createElement("Properties");
                rootElement.appendChild(propertyNode17);
                Element propertyFieldnode36 = document.createElement("PropertyName");
                propertyFieldnode36.appendChild(document.createTextNode("pos_uidai_urc"));
                propertyNode17.appendChild(propertyFieldnode36);
                Element propertyFieldnode37 = document.createElement("PropertyValue");
                propertyFieldnode37.appendChild(document.createTextNode(this.m_strAgent_ResponseCode));
                propertyNode17.appendChild(propertyFieldnode37);
                try {
                    // The parse only checks that the agent time matches the pattern "dd-MM-yyyy
                    // hh:mm:ss a", a 12-hour clock with an AM/PM marker. The result is discarded
                    // and the original string is written.
                    SimpleDateFormat format10 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                    new SimpleDateFormat("dd-MM-yyyy");
                    new SimpleDateFormat("hh:mm:ss a");
                    // A mismatch throws here and skips every property down to
                    // billing_address_type. Those properties are all written or all missing. The
                    // CSC code and the entries after it are still added.
                    format10.parse(this.m_strAgent_DateTime);
                    Element propertyNode18 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode18);
                    Element propertyFieldnode38 = document.createElement("PropertyName");
                    propertyFieldnode38.appendChild(document.createTextNode("pos_uidai_date"));
                    propertyNode18.appendChild(propertyFieldnode38);
                    Element propertyFieldnode39 = document.createElement("PropertyValue");
                    propertyFieldnode39.appendChild(document.createTextNode(this.m_strAgent_DateTime));
                    propertyNode18.appendChild(propertyFieldnode39);
                    Element propertyNode19 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode19);
                    Element propertyFieldnode40 = document.createElement("PropertyName");
                    propertyFieldnode40.appendChild(document.createTextNode("pos_uidai_time"));
                    propertyNode19.appendChild(propertyFieldnode40);
                    Element propertyFieldnode41 = document.createElement("PropertyValue");
                    // The time properties hold a single space, because the full date and time go
                    // in the date property.
                    propertyFieldnode41.appendChild(document.createTextNode(" "));
                    propertyNode19.appendChild(propertyFieldnode41);
                    Element propertyNode20 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode20);
                    Element propertyFieldnode42 = document.createElement("PropertyName");
                    propertyFieldnode42.appendChild(document.createTextNode("cust_uidai_urc"));
                    propertyNode20.appendChild(propertyFieldnode42);
                    Element propertyFieldnode43 = document.createElement("PropertyValue");
                    propertyFieldnode43.appendChild(document.createTextNode(this.m_strSubscriber_ResponseCode));
                    propertyNode20.appendChild(propertyFieldnode43);
                    Element propertyNode21 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode21);
                    Element propertyFieldnode44 = document.createElement("PropertyName");
                    propertyFieldnode44.appendChild(document.createTextNode("cust_uidai_date"));
                    propertyNode21.appendChild(propertyFieldnode44);
                    Element propertyFieldnode45 = document.createElement("PropertyValue");
                    propertyFieldnode45.appendChild(document.createTextNode(this.m_strSubscriber_DateTime));
                    propertyNode21.appendChild(propertyFieldnode45);
                    Element propertyNode22 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode22);
                    Element propertyFieldnode46 = document.createElement("PropertyName");
                    propertyFieldnode46.appendChild(document.createTextNode("cust_uidai_time"));
                    propertyNode22.appendChild(propertyFieldnode46);
                    Element propertyFieldnode47 = document.createElement("PropertyValue");
                    propertyFieldnode47.appendChild(document.createTextNode(" "));
                    propertyNode22.appendChild(propertyFieldnode47);
                    Element propertyNode23 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode23);
                    Element propertyFieldnode48 = document.createElement("PropertyName");
                    propertyFieldnode48.appendChild(document.createTextNode("dec_uidai_urc"));
                    propertyNode23.appendChild(propertyFieldnode48);
                    Element propertyFieldnode49 = document.createElement("PropertyValue");
                    propertyFieldnode49.appendChild(document.createTextNode(this.m_strSub_Dec_ResponseCode));
                    propertyNode23.appendChild(propertyFieldnode49);
                    Element propertyNode24 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode24);
                    Element propertyFieldnode50 = document.createElement("PropertyName");
                    propertyFieldnode50.appendChild(document.createTextNode("dec_uidai_date"));
                    propertyNode24.appendChild(propertyFieldnode50);
                    Element propertyFieldnode51 = document.createElement("PropertyValue");
                    propertyFieldnode51.appendChild(document.createTextNode(this.m_strSub_Dec_DateTime));
                    propertyNode24.appendChild(propertyFieldnode51);
                    Element propertyNode25 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode25);
                    Element propertyFieldnode52 = document.createElement("PropertyName");
                    propertyFieldnode52.appendChild(document.createTextNode("dec_uidai_time"));
                    propertyNode25.appendChild(propertyFieldnode52);
                    Element propertyFieldnode53 = document.createElement("PropertyValue");
                    propertyFieldnode53.appendChild(document.createTextNode(" "));
                    propertyNode25.appendChild(propertyFieldnode53);
                    // The billing address type is set only for POSTPAID EKYC jobs.
                    if (this.m_strType.equalsIgnoreCase("POSTPAID")) {
                        Element propertyNode26 = document.createElement("Properties");
                        rootElement.appendChild(propertyNode26);
                        Element propertyFieldnode54 = document.createElement("PropertyName");
                        propertyFieldnode54.appendChild(document.createTextNode("billing_address_type"));
                        propertyNode26.appendChild(propertyFieldnode54);
                        Element propertyFieldnode55 = document.createElement("PropertyValue");
                        propertyFieldnode55.appendChild(document.createTextNode("2"));
                        propertyNode26.appendChild(propertyFieldnode55);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These entries sit outside the inner try, so they are written even when the agent
                // time fails to parse.
                Element propertyNode27 = document.createElement("Properties");
                rootElement.appendChild(propertyNode27);
                Element propertyFieldnode56 = document.createElement("PropertyName");
                propertyFieldnode56.appendChild(document.createTextNode("csc_mapping_code"));
                propertyNode27.appendChild(propertyFieldnode56);
                Element propertyFieldnode57 = document.createElement("PropertyValue");
                propertyFieldnode57.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("SSACode")));
                propertyNode27.appendChild(propertyFieldnode57);
                Element propertyNode28 = document.createElement("Properties");
                rootElement.appendChild(propertyNode28);
                Element propertyFieldnode58 = document.createElement("PropertyName");
                propertyFieldnode58.appendChild(document.createTextNode("AADHAR_SEQ_ID"));
                propertyNode28.appendChild(propertyFieldnode58);
                Element propertyFieldnode59 = document.createElement("PropertyValue");
                propertyFieldnode59.appendChild(document.createTextNode(this.m_strSequenceNo));
                propertyNode28.appendChild(propertyFieldnode59);
                Element propertyNode29 = document.createElement("Properties");
                rootElement.appendChild(propertyNode29);
                Element propertyFieldnode60 = document.createElement("PropertyName");
                propertyFieldnode60.appendChild(document.createTextNode("poi_issue_date"));
                propertyNode29.appendChild(propertyFieldnode60);
                Element propertyFieldnode61 = document.createElement("PropertyValue");
                propertyFieldnode61.appendChild(document.createTextNode("1900-01-01"));
                propertyNode29.appendChild(propertyFieldnode61);
                Element propertyNode30 = document.createElement("Properties");
                rootElement.appendChild(propertyNode30);
                Element propertyFieldnode62 = document.createElement("PropertyName");
                propertyFieldnode62.appendChild(document.createTextNode("poa_issue_date"));
                propertyNode30.appendChild(propertyFieldnode62);
                Element propertyFieldnode63 = document.createElement("PropertyValue");
                propertyFieldnode63.appendChild(document.createTextNode("1900-01-01"));
                propertyNode30.appendChild(propertyFieldnode63);
            }
            // Charge properties are added only when the plan code is found in m_hshPlanCharges.
            // Otherwise none of them appear.
            String strPlanCode = getValue("plan_code");
            HashMap<String, String> hmSim = this.m_hshPlanCharges.get(strPlanCode);
            if (hmSim != null) {
                Element propertyNode31 = document.createElement("Properties");
                rootElement.appendChild(propertyNode31);
                Element propertyFieldnode64 = document.createElement("PropertyName");
                propertyFieldnode64.appendChild(document.createTextNode("SERVICETAX"));
                propertyNode31.appendChild(propertyFieldnode64);
                Element propertyFieldnode65 = document.createElement("PropertyValue");
                propertyFieldnode65.appendChild(document.createTextNode(hmSim.get("SERVICETAX")));
                propertyNode31.appendChild(propertyFieldnode65);
                Element propertyNode32 = document.createElement("Properties");
                rootElement.appendChild(propertyNode32);
                Element propertyFieldnode66 = document.createElement("PropertyName");
                propertyFieldnode66.appendChild(document.createTextNode("PLANCHARGE"));
                propertyNode32.appendChild(propertyFieldnode66);
                Element propertyFieldnode67 = document.createElement("PropertyValue");
                propertyFieldnode67.appendChild(document.createTextNode(hmSim.get("PLANCHARGE")));
                propertyNode32.appendChild(propertyFieldnode67);
                Element propertyNode33 = document.createElement("Properties");
                rootElement.appendChild(propertyNode33);
                Element propertyFieldnode68 = document.createElement("PropertyName");
                propertyFieldnode68.appendChild(document.createTextNode("TOTALVALUE"));
                propertyNode33.appendChild(propertyFieldnode68);
                Element propertyFieldnode69 = document.createElement("PropertyValue");
                propertyFieldnode69.appendChild(document.createTextNode(hmSim.get("TOTALVALUE")));
                propertyNode33.appendChild(propertyFieldnode69);
                Element propertyNode34 = document.createElement("Properties");
                rootElement.appendChild(propertyNode34);
                Element propertyFieldnode70 = document.createElement("PropertyName");
                propertyFieldnode70.appendChild(document.createTextNode("NETAMOUNT"));
                propertyNode34.appendChild(propertyFieldnode70);
                Element propertyFieldnode71 = document.createElement("PropertyValue");
                propertyFieldnode71.appendChild(document.createTextNode(hmSim.get("NETAMOUNT")));
                propertyNode34.appendChild(propertyFieldnode71);
                Element propertyNode35 = document.createElement("Properties");
                rootElement.appendChild(propertyNode35);
                Element propertyFieldnode72 = document.createElement("PropertyName");
                propertyFieldnode72.appendChild(document.createTextNode("FOOTNOTEREMARKS"));
                propertyNode35.appendChild(propertyFieldnode72);
                Element propertyFieldnode73 = document.createElement("PropertyValue");
                propertyFieldnode73.appendChild(document.createTextNode(hmSim.get("FOOTNOTEREMARKS")));
                propertyNode35.appendChild(propertyFieldnode73);
                Element propertyNode36 = document.createElement("Properties");
                rootElement.appendChild(propertyNode36);
                Element propertyFieldnode74 = document.createElement("PropertyName");
                propertyFieldnode74.appendChild(document.createTextNode("CATEGORY_CODE"));
                propertyNode36.appendChild(propertyFieldnode74);
                Element propertyFieldnode75 = document.createElement("PropertyValue");
                propertyFieldnode75.appendChild(document.createTextNode(hmSim.get("CATEGORY_CODE")));
                propertyNode36.appendChild(propertyFieldnode75);
                Element propertyNode37 = document.createElement("Properties");
                rootElement.appendChild(propertyNode37);
                Element propertyFieldnode76 = document.createElement("PropertyName");
                propertyFieldnode76.appendChild(document.createTextNode("PRODUCT_CODE"));
                propertyNode37.appendChild(propertyFieldnode76);
                Element propertyFieldnode77 = document.createElement("PropertyValue");
                propertyFieldnode77.appendChild(document.createTextNode(hmSim.get("PRODUCT_CODE")));
                propertyNode37.appendChild(propertyFieldnode77);
                Element propertyNode38 = document.createElement("Properties");
                rootElement.appendChild(propertyNode38);
                Element propertyFieldnode78 = document.createElement("PropertyName");
                // This writes the map's PLAN_CODE under plan_code, in addition to any plan_code
                // entry the form loop wrote.
                propertyFieldnode78.appendChild(document.createTextNode("plan_code"));
                propertyNode38.appendChild(propertyFieldnode78);
                Element propertyFieldnode79 = document.createElement("PropertyValue");
                propertyFieldnode79.appendChild(document.createTextNode(hmSim.get("PLAN_CODE")));
                propertyNode38.appendChild(propertyFieldnode79);
            }
            Element propertyNode39 = document.createElement("Properties");
            rootElement.appendChild(propertyNode39);
            Element propertyFieldnode80 = document.createElement("PropertyName");
            propertyFieldnode80.appendChild(document.createTextNode("mode_caf_no_entry"));
            propertyNode39.appendChild(propertyFieldnode80);
            Element propertyFieldnode81 = document.createElement("PropertyValue");
            propertyFieldnode81.appendChild(document.createTextNode(this.m_strCaF_Entry_Mode));
            propertyNode39.appendChild(propertyFieldnode81);
            // A failure to create the folder is only logged, and the write below still goes ahead.
            if (!folder.exists() && !folder.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
            }
            File dataFile = new File(folder, "Data.xml");
            Write_To_Disc(document, dataFile);
            m5.Filechecksum(dataFile);
            // The checksum is taken after the write, so it describes the file as stored on disk.
            String m_sXMLChecksum = m5.Filechecksum(dataFile);
            Boolean bCheck = false;
            int nFrom = this.m_nFrom;
            // Screens 1 and 2 use Storedata. Screen 6 passes 0 as the fifth argument only when
            // m_strFailedJOB is "0". For a failed screen-6 job, the SIM and mobile arguments are
            // passed in the reverse order. All other screens pass 1.
            if (nFrom == 1 || nFrom == 2) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 0, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else if (nFrom != 6) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 1, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else if (this.m_strFailedJOB.equalsIgnoreCase("0")) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 0, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strMobileNo, this.m_strSimNumber, dataFile.getAbsolutePath(), 1, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            }
            // The image list is stored only after the data row is accepted, so a failed save
            // records no images.
            if (bCheck.booleanValue()) {
                this.m_dbHandler.storeImages_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, DocList);
                if (this.m_nFrom == 1) {
                    this.m_bKeydown = bChangebutton;
                    smsFormat(bChangebutton, true);
                }
                if (this.m_nFrom == 1) {
                    return false;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                int nFromScreen = this.m_nFrom;
                // Screens 4 and 6 get result code 1 before closing. The others close without
                // setting a result.
                if (nFromScreen != 4 && nFromScreen != 6) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                setResult(1);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
            Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only for forms other than 1 after the data row is stored. Form 1 returns false
     * even on success, because it stays open and shows an alert instead of finishing.
     */
    public boolean uploadToService() {
        if (m_bOffline && m_nFrom == 1) {
            // Offline new entries are refused once the stored count reaches the NoOfDocuments
            // preference. With the preference missing, the limit is 0, so any count of 0 or more
            // refuses. A non-numeric value throws here, before the try block.
            if (m_dbHandler.getSimNumberCount(0, 0) >= Integer
                    .parseInt(PreferenceManager
                            .getDefaultSharedPreferences(this)
                            .getString("NoOfDocuments", "0"))) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_storageLimit), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        try {

            if(ValidateInput()==false)
            {
                return false;
            }

            m_bfromSave=true;
            if (m_nFrom == 1) {

                // For a new entry the folder key is read from the field tagged m_strProperty_Name.
                // When it differs (ignoring case) from the current key, a new images folder is
                // made and the key replaced.
                String m_strSimNumber2 = ((EditText) m_ScrollView
                        .findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {

                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }

                } else {
                    // Composite key: the second field is appended with no separator, so "123" and
                    // "45" give "12345".
                    m_strSimNumber2 = m_strSimNumber2
                            + ((EditText) m_ScrollView
                            .findViewWithTag(m_strProperty_Name1))
                            .getText().toString();
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {
                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }
                }
            }
            // An empty key is refused, since it names the images folder and the database rows.
            if (m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr1) + " "
                                + m_strTemplatePropertyName + " field",
                        Toast.LENGTH_LONG).show();
                return false;
            } else {


                Boolean m_bfromDB=false;
                // Runs before the field loop, which reads image paths from m_htImages and hashes
                // those files.
                saveImages();

                String strControlValue="";
                ChecksumMD5 objChecksum=new ChecksumMD5();

                File myDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/"+m_strSimNumber);

                String fieldsData="",fieldName="",fieldType="";

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = null;
                docBuilder = dbf.newDocumentBuilder();
                Document doc =docBuilder.newDocument();
                Element rootElement =doc.createElement("IndexTemplate");
                doc.appendChild(rootElement);


         // m_hmForm is a LinkedHashMap, so properties are written in the order the fields were
         // added.
         Iterator it = m_hmForm.keySet().iterator();
         String strKeyValue=null;

        while(it.hasNext())
        {
            try {

                    fieldName=(String)it.next();
                    Object v = m_hmForm.get(fieldName);


            if(v instanceof View){
                View w = (View)v;
                    // Order matters: AutoCompleteTextView, EditText and CheckBox are all TextView
                    // subclasses. They must be tested before the TextView branch, or a CheckBox
                    // would be saved as its label text.
                    if(w instanceof AutoCompleteTextView){



                            AutoCompleteTextView e =(AutoCompleteTextView) w;
                            strKeyValue=e.getText().toString();


                    }
                    else if(w instanceof EditText){



                            EditText e =(EditText) w;
                            strKeyValue=e.getText().toString();

                    }
                    else if(w instanceof CheckBox){
                        CheckBox checkBox=(CheckBox) w;
                        if(checkBox.isChecked()){
                            strKeyValue="true";
                        }
                        else{
                            strKeyValue="false";
                        }
                    }
                    else if(w instanceof TextView){
                        TextView textView = (TextView) w;
                        // Only this path trims TextView values; upload2 keeps them as shown.
                        strKeyValue=textView.getText().toString().trim();
                    }
                    else if(w instanceof ImageView){
                            // Fingerprint fields are typed "2", all other images "1".
                            if(m_lstFPImages.contains(fieldName)){
//FP
                                fieldType="2";
                        }
                        else {
//Images
                                fieldType="1";
                        }
                            strKeyValue=m_htImages.get(fieldName);

                            String strHashKey="";

                            // A missing path, null or the literal "null", gets an empty hash. The
                            // record still carries the path as "null".
                            if(strKeyValue==null||strKeyValue.equals("null"))
                            {
                                strHashKey="";
                            }
                            else {
                                File f=new File(strKeyValue) ;
                                strHashKey=objChecksum.Filechecksum(f);
                            }

                            // Fields in m_strlstImageFields carry no size; string concatenation
                            // then writes "null" in that slot.
                            if(m_strlstImageFields.contains(fieldName))
                            {
                                strControlValue=null;
                            }
                            else {
                                strControlValue=m_hshImageSize.get(fieldName);

                            }

                            // One record per image, "name~path~size~hash~type|". For example:
                            // Photo~/p/a.jpg~null~~1|
                            fieldsData+=fieldName+"~"+strKeyValue+"~"+strControlValue+"~"+strHashKey+"~"+fieldType+"|";
                            // Image fields go into the image list only, not into the XML
                            continue;
                    }

            }
            else if(v instanceof String){
                    strKeyValue=(String) v;
            }
            }catch(Exception e){
                Log.e("ERROR",e.toString());
                e.printStackTrace();
            }

                // Fields absent from m_hshFieldReqired are written as not required.
                String strRequiredField = m_hshFieldReqired.get(fieldName);
                if(strRequiredField==null){
                    strRequiredField="false";
                }

                Element propNode = doc.createElement("Properties");
                rootElement.appendChild(propNode);
                Element childElement = doc.createElement("PropertyName");
                childElement.appendChild(doc.createTextNode(fieldName));
                propNode.appendChild(childElement);
                  childElement = doc.createElement("PropertyValue");
                childElement.appendChild(doc.createTextNode(strKeyValue));
                propNode.appendChild(childElement);
                childElement = doc.createElement("RequiredField");
                childElement.appendChild(doc.createTextNode(strRequiredField));
                propNode.appendChild(childElement);
                // Cleared so a field that yields no value does not inherit the previous field's
                // value.
                strKeyValue=null;
        }

                // DesignKey and Created_Date follow the form fields. They carry no RequiredField
                // node.
                Element propNode = doc.createElement("Properties");
                rootElement.appendChild(propNode);
                Element childElement = doc.createElement("PropertyName");
                childElement.appendChild(doc.createTextNode("DesignKey"));
                propNode.appendChild(childElement);
                childElement = doc.createElement("PropertyValue");
                childElement.appendChild(doc.createTextNode(m_strDesignKey));
                propNode.appendChild(childElement);

                    // English locale keeps month digits and the format the same on every device.
                    // The same string is reused for the job row below.
                    final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
// Set date format
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
// Current date as a string
                    String strDate = sdf.format(Calendar.getInstance().getTime());


                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("Created_Date"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strDate));
                    propNode.appendChild(childElement);

// Create the storage directory if it does not exist
        if (!myDir.exists()) {
            // A failed mkdirs is only logged. The write below then fails and ends up in the outer
            // catch.
            if (!myDir.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
            }
        }


            // Each save overwrites the single Data.xml in the key folder.
            File file = new File(myDir,"Data"+".xml");
                Write_To_Disc(doc,file);

         int iForm = m_nFrom;
                // The checksum is taken after the write, so it matches the file recorded in the
                // database.
                String strDataChecksum=objChecksum.Filechecksum(file);
                // Forms 1 and 2 pass (0,1). Form 6 passes (0,1) when m_strFailedJOB is "0", else
                // (1,1). Every other form passes (1,0). Form 6 needs m_strFailedJOB to be
                // non-null.
                switch(iForm){

                    case 1:
                    case 2:
                        m_bfromDB= m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 0, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        break;
                    case 6:
                        if(m_strFailedJOB.equalsIgnoreCase("0")) {
                            m_bfromDB = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 0, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        }
                       else{
                            m_bfromDB = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, file.getAbsolutePath(), 1, 1, strDataChecksum, m_strActionItem, m_nCaf_Version);
                        }
                        break;
                    default:
                            m_bfromDB= m_dbHandler.Storedata_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,file.getAbsolutePath(),1,0,strDataChecksum,m_strActionItem,m_nCaf_Version);
                            break;

                }
        Messenger m_msgrService= ServiceHandler.getHandler();
                if (m_bfromDB) {



                    // Image records are stored only after the data row succeeds, so they never
                    // exist without it.
                    m_dbHandler.storeImages_Service(m_strJOB_ID,m_strSimNumber,m_strMobileNo,fieldsData);
                    // Wall-clock milliseconds serve as the job key; two saves in the same
                    // millisecond would collide.
                    long primaryKey = System.currentTimeMillis();
                    if (m_nFrom == 1) {


                        String strPreferencePath = getValue("caf_no");

                        // A new entry gets its job row here, then message 3 goes to the service,
                        // and the user is asked via alert.
                        m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1,m_appSettings.getAppSetting("userName"), strDate, 0, "Processing", primaryKey,strPreferencePath);

                        Message msg = Message.obtain(null, 3);
                        try {
                            // A failed send is written to the audit log only. The saved rows stay
                            // and no error reaches the user.
                            m_msgrService.send(msg);
                        } catch (RemoteException e) {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "upload1:sendMessagetoService", e.getMessage());
                            e.printStackTrace();

                        }
                        showAlert(getString(R.string.common_alert_etitle2), getString(R.string.alert_emsg33), getString(R.string.common_yes), getString(R.string.common_no));

                        return false;

                    }
                    if (m_nFrom != 1) {

                        // Result 1 tells the caller a save happened; it is set before finish so
                        // the caller receives it.
                        setResult(1);
                        m_dbHandler.updateCustomerDataTable_Service(m_strJOB_ID,m_strSimNumber,1);
                        m_dbHandler.UpdateJobTable_Status(m_strJOB_ID,m_strSimNumber,1);

                            String caf_no=getValue("caf_no");
                        // Only form 6 adds a job row on this path. Forms 2 and others rely on the
                        // status updates above.
                        if(m_nFrom==6)
                        {
                            m_dbHandler.InsertJob(m_strJOB_ID, m_strSimNumber, m_strMobileNo, 1,m_appSettings.getAppSetting("userName"), strDate, 0, "Processing", primaryKey,caf_no);
                        }


                        Message msg = Message.obtain(null, 3);
                        try {
                            m_msgrService.send(msg);
                        } catch (RemoteException e) {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm", "upload:sendMessagetoService:Form:" + m_nFrom, e.getMessage());
                            e.printStackTrace();

                        }

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_uploadsuccess),
                                Toast.LENGTH_LONG).show();

                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return true;

                    }


                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_savefail), Toast.LENGTH_LONG)
                            .show();
                }
            }


        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
    /**
     * Same field walk as uploadToService, but this path writes ProductId and TemplateKey and no
     * RequiredField nodes, untrimmed TextView text, and marks m_bfromSave false.
     */
    public boolean upload2() {

        // Offline new entries are refused only when the NoOfDocuments limit itself is 0 or less.
        // The stored count is not checked here. A non-numeric value throws before the try block.
        if (m_bOffline && m_nFrom == 1) {
            if(( Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getString("NoOfDocuments", "0")) <= 0)){
                Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        try {

            if(ValidateInput()==false)
            {
                return false;
            }

            m_bfromSave=false;

            // Same key resolution as uploadToService: one field, or two fields joined with no
            // separator.
            if (m_nFrom == 1) {
                String m_strSimNumber2 = ((EditText) m_ScrollView
                        .findViewWithTag(m_strProperty_Name)).getText().toString();
                if (!m_unique_multiple_value) {
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {

                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }

                } else {
                    m_strSimNumber2 = m_strSimNumber2
                            + ((EditText) m_ScrollView
                            .findViewWithTag(m_strProperty_Name1))
                            .getText().toString();
                    if (!m_strSimNumber.equalsIgnoreCase(m_strSimNumber2)) {
                        createImagesFolder(m_strSimNumber2);
                        m_strSimNumber = m_strSimNumber2;

                    }
                }
            }
            // An empty key is refused because it names the images folder.
            if (m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr1) + " "
                                + m_strTemplatePropertyName + " field",
                        Toast.LENGTH_LONG).show();
                return false;
            } else {


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = null;
                docBuilder = dbf.newDocumentBuilder();
                Document doc = docBuilder.newDocument();
                Element rootElement = doc.createElement("IndexTemplate");
                doc.appendChild(rootElement);

                Boolean m_bfromDB = false;
                // Runs before the loop, which reads image paths from m_htImages and hashes those
                // files.
                saveImages();

                ChecksumMD5 objChecksum=new ChecksumMD5();
                File myDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strSimNumber);

                String fieldsData = "", fieldName = "", fieldType = "";

                // Insertion order of m_hmForm fixes the property order in the XML.
                Iterator it = m_hmForm.keySet().iterator();
                String strKeyValue = null;
                while (it.hasNext()) {


                    try {
                    fieldName = (String) it.next();
                    Object v = m_hmForm.get(fieldName);


                        if (v instanceof View) {
                            View w = (View) v;


                            // AutoCompleteTextView, EditText and CheckBox extend TextView, so they
                            // must be tested before the TextView branch.
                            if (w instanceof AutoCompleteTextView) {



                                AutoCompleteTextView e = (AutoCompleteTextView) w;
                                strKeyValue = e.getText().toString();


                            } else if (w instanceof EditText) {



                                EditText e = (EditText) w;
                                strKeyValue = e.getText().toString();

                            } else if (w instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) w;
                                if (checkBox.isChecked()) {
                                    strKeyValue = "true";
                                } else {
                                    strKeyValue = "false";
                                }
                            } else if (w instanceof TextView) {
                                TextView textView = (TextView) w;
                                // Not trimmed, unlike uploadToService.
                                strKeyValue = textView.getText().toString();

                            } else if (w instanceof ImageView) {

                                // Fingerprint fields are typed "2", other images "1".
                                if (m_lstFPImages.contains(fieldName)) {
//FP
                                    fieldType = "2";
                                } else {
//Images
                                    fieldType = "1";
                                }
                                strKeyValue = m_htImages.get(fieldName);

                                String strHashKey="";

                                // Null or the literal "null" path gives an empty hash; the record
                                // keeps "null" as the path.
                                if(strKeyValue==null||strKeyValue.equals("null"))
                                {
                                    strHashKey="";
                                }
                                else {
                                    File f=new File(strKeyValue) ;
                                    strHashKey=objChecksum.Filechecksum(f);
                                }


                                String strControlValue = null;
                                // Fields listed in m_strlstImageFields keep a null size, written
                                // as "null" in the record.
                                if (m_strlstImageFields.contains(fieldName)) {
                                } else {
                                    strControlValue = m_hshImageSize.get(fieldName);

                                }

                                // Record format "name~path~size~hash~type|", the same as in
                                // uploadToService.
                                fieldsData += fieldName + "~" + strKeyValue + "~" + strControlValue + "~" + strHashKey + "~" + fieldType + "|";
                                // Image fields go into the image list only, not into the XML
                                continue;
                            }

                        } else if (v instanceof String) {
                            strKeyValue = (String) v;
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }


                    Element propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    Element childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode(fieldName));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strKeyValue));
                    propNode.appendChild(childElement);
                    // Reset so the next field cannot reuse this value.
                    strKeyValue = null;
                }

                    Element propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    Element childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("DesignKey"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strDesignKey));
                    propNode.appendChild(childElement);

                    // ProductId and TemplateKey are written only on this path.
                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("ProductId"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strProductId));
                    propNode.appendChild(childElement);

                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("TemplateKey"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(m_strTemplateKey));
                    propNode.appendChild(childElement);

                    // Fixed English locale keeps the timestamp format the same across devices.
                    final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
// Set date format
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
// Current date as a string
                    String strDate = sdf.format(Calendar.getInstance().getTime());


                    propNode = doc.createElement("Properties");
                    rootElement.appendChild(propNode);
                    childElement = doc.createElement("PropertyName");
                    childElement.appendChild(doc.createTextNode("Created_Date"));
                    propNode.appendChild(childElement);
                    childElement = doc.createElement("PropertyValue");
                    childElement.appendChild(doc.createTextNode(strDate));
                    propNode.appendChild(childElement);


                    // Overwrites the one Data.xml in the key folder.
                    File file = new File(myDir, "Data" + ".xml");
                    Write_To_Disc(doc, file);

                    int iForm = m_nFrom;
                    objChecksum.Filechecksum(file);
                    switch (iForm) {

                        case 1:
                            break;
                        case 6:
                            m_strFailedJOB.equalsIgnoreCase("0");
                            break;
                        default:
                            break;

                    }

                    if (m_bfromDB) {


                        m_dbHandler.storeImages(m_strSimNumber, fieldsData);


                        if (m_nFrom == 1) {
                            return false;


                        }
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_uploadsuccess) + " " + m_strSimNumber,
                                Toast.LENGTH_LONG).show();

                        setResult(1);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return false;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_savefail), Toast.LENGTH_LONG)
                                .show();
                    }
                }


        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }	
	/**
	 * Overwrites the file with the string, encoded in the platform default charset. Failures are
	 * only logged, so the caller cannot tell whether the file was written.
	 */
	public void Write_To_Disc(String strData, File fFilePath) {

		try {

			FileOutputStream fosNewOutPutFile = new FileOutputStream(fFilePath.getAbsoluteFile());
            byte[] bArrData = strData.getBytes();
            fosNewOutPutFile.write(bArrData, 0, bArrData.length);
            fosNewOutPutFile.close();

		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Serialises the DOM unchanged through the default Transformer. As above, errors are logged
	 * and not returned.
	 */
	public void Write_To_Disc(Document xmlDoc, File XML_FILE_PATH) {
		
		try {
		
			FileOutputStream fosNewOutPutFile;

			TransformerFactory 	tFactory 			= TransformerFactory.newInstance();
	        Transformer 		transformer 		= tFactory.newTransformer();
	        DOMSource 			source 				= new DOMSource(xmlDoc);	        
	        fosNewOutPutFile 	= new FileOutputStream(XML_FILE_PATH.getAbsolutePath());
	        StreamResult 		sResult 			= new StreamResult(fosNewOutPutFile);
	        transformer.transform(source, sResult);
		
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Replays a focus loss on every View in m_ValidationMap so the focus listener runs its
	 * per-field check, then moves the cursor to the error field. Each entry has its own catch, so
	 * one failing field does not stop the rest.
	 */
	public void MandatoryFieldsChecking() {
		
		Iterator<String> iter = m_ValidationMap.keySet().iterator();
		
		View view;
		
		while (iter.hasNext()) {

			try {
				
				String key 	= iter.next();				
				Object 	val = m_ValidationMap.get(key);				
	
				if (val instanceof View) {					
					view = (View) val;					
					focusListenerInstance.onFocusChange(view, false);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setCursor_ToErrorField();
	}
	
	/**
	 * Builds the CAF JSON only if ValidateForm passes. It uploads only if ValidateImages passes
	 * and zipping returns 0; otherwise it returns without any message.
	 */
	public void upload_to_Unipac() {
		
		try {
			
			if (ValidateForm()) {
				
				Iterator<String> iter 		= m_hmForm.keySet().iterator();
				JSONObject 		JObj 		= new JSONObject();
				JObj = new JSONObject();
				// Carries over to the next field; an image field leaves its value here
				String 			strValue 	= "";
				
				while (iter.hasNext()) {
					
					String 	key 			= iter.next();
					Object 	val 			= m_hmForm.get(key);
					
					if ( val instanceof View) {
						
						View view = (View) val;
						
						if (view instanceof AutoCompleteTextView) {
							
							strValue 		= ((AutoCompleteTextView) view).getText().toString();
							
							// The raw display text is kept under "<key>_ecaf" before it is
							// replaced by its code below.
							JObj.put(key + "_ecaf", strValue);
							
							if (!key.equalsIgnoreCase("services")) {
								
								if (!strValue.equalsIgnoreCase("")) {
										// Display text is swapped for its code from
										// m_hshComFieldsData; text with no code is sent as typed.
										LinkedHashMap<String,String>m_HashMAP = m_hshComFieldsData.get(key);
										String code = m_HashMAP.get(strValue);
										if(code!=null)
											strValue=code;
								}
							} 
							else {
								
								if (!strValue.equalsIgnoreCase("")) {

									LinkedHashMap<String, String> m_HashLst = m_hshComFieldsData.get(key);
									String code;
									String str = "";
									// Each comma-separated service is mapped to its code and
									// unknown ones are dropped. With A mapped to 01 and B unknown,
									// "A,B" becomes "01," and then "01".
									String[] s = strValue.split(",");
									int len = s.length;
									
									for (int i = 0; i < len; i++) {
										
										code = m_HashLst.get(s[i]);
										
										if (code != null) {
											str += code + ",";
										}
									}									
									strValue = str;

								} else {
									strValue = "";
								}
								
								// Trims the trailing comma. The string is non-empty only if at
								// least one service had a code.
								if (!strValue.equalsIgnoreCase("")) {
									strValue = strValue.substring(0, strValue.length() - 1);
								}
							}
						}else if (view instanceof EditText) {
							strValue = ((EditText) view).getText().toString();
						} else if (view instanceof CheckBox) {							
							// This upload sends "1"/"0" for checkboxes, while upload1 sends
							// "true"/"false".
							strValue = "0";
							if (((CheckBox) view).isChecked()) {
								strValue = "1";
							}
						} else if (view instanceof TextView) {
							strValue = ((TextView) view).getText().toString().trim();
							// The placeholder means no date was picked and is sent as empty.
							if (strValue
									.equalsIgnoreCase("DD-MM-YYYY")) {
								strValue = "";
							} else {
								strValue = GetDate(strValue);
							}
						} else if (view instanceof ImageView) {
							
							// Image fields are never put into the JSON; the continue skips the
							// put. A fingerprint field with no stored image is skipped too.
							if (m_htImages.containsKey(key)) {
								strValue = m_htImages.get(key);
								
								if (strValue != null) {
									strValue.equals("null");
								}
								
								continue;
							} 
							else {								
								if (m_lstFPImages.contains(key)) {
									
									continue;
								}
							}
						}
						
					} 
					else if (val instanceof String) {
						strValue = (String) val;
					}
					
					JObj.put(key, strValue);
					// A View of a type not matched above would put null here, which org.json
					// treats as removing the key.
					strValue = null;
				}
				
				JObj.put("title", "Fade To Black");
				JObj.put("JOB_SOURCE","M");
				
				// m_nCase 0 is EKYC, 1 is KYC, and any other value is EVISA.
				if(m_nCase==0){
					JObj.put("JOB_TYPE","EKYC");
				}else if (m_nCase==1){
					JObj.put("JOB_TYPE","KYC");
				} else {
					JObj.put("JOB_TYPE","EVISA");
				}
				
				JObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
				
				// PREPAID_TO is tested first, so it wins if both markers are present. isNewSim is
				// "false" whenever m_strSimPrepared is non-empty.
				if (m_strTypeShowFields.contains("PREPAID_TO")) {
					
					if (!m_strSimPrepared.equalsIgnoreCase("")) {
						JObj.put("isNewSim", "false");
					} else {
						JObj.put("isNewSim", "true");
					}
		
					m_strPairedSim = "PRE2POST";
					
				} 
				else if (m_strTypeShowFields.contains("POSTPAID_TO")){
					if (!m_strSimPrepared.equalsIgnoreCase("")) {
						JObj.put("isNewSim", "false");
					} else {
						JObj.put("isNewSim", "true");					
					}
					m_strPairedSim = "POST2PRE";
				}
					
				JObj.put("CAF_TYPE", getValue("remarks"));
				JObj.put("RECEIPTNO", m_strReceipt_No);
				JObj.put("pos_uid", m_appSettings.getAppSetting("AadharNumber"));
				JObj.put("pos_name", m_appSettings.getAppSetting("userName"));
				
				// The Aadhaar agent, customer and declaration auth results are added only for
				// eKYC.
				if(m_nCase ==0){
				
				if (m_LstAgent != null) {
	
					if (m_LstAgent.size() > 0) {
						// Reads the second agent entry split on "|". The name is sent only when
						// there are exactly two parts; "a|b" gives "b".
						String[] s = m_LstAgent.get(1).split("\\|");
						if (s != null) {
							if (s.length == 2) {
								JObj.put("pos_uidai_name", s[1]);
							}
						}
					}
				}
				JObj.put("pos_uidai_urc", m_strAgent_ResponseCode);
				
				try {
					
					SimpleDateFormat formatter 		= new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
					SimpleDateFormat Date_formatter = new SimpleDateFormat("dd-MM-yyyy");
					SimpleDateFormat Time_formatter = new SimpleDateFormat("hh:mm:ss a");

					JObj.put("pos_uidai_date", m_strAgent_DateTime);
					// Time fields are sent empty; the stored date-time strings go in the date
					// fields.
					JObj.put("pos_uidai_time", "");
					
					JObj.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
					JObj.put("cust_uidai_date", m_strSubscriber_DateTime);
					JObj.put("cust_uidai_time", "");
					
					JObj.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
					JObj.put("dec_uidai_date", m_strSub_Dec_DateTime);
					JObj.put("dec_uidai_time", "");

					if (m_strType.equalsIgnoreCase("POSTPAID")) {
						JObj.put("billing_address_type", "2");
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				JObj.put("AADHAR_SEQ_ID", m_strSequenceNo);
				
				}
				
				// Activation charges are looked up by tariff plan only for non-PREPAID types. For
				// PREPAID, m_Activation_charges keeps whatever value it already held.
				if (!m_strType.equalsIgnoreCase("PREPAID")) {
					
					String tarrifcode ="";
					tarrifcode = getValue("tariff_plan");
						
					m_Activation_charges = m_hshTariff_Act_Charges.containsKey(tarrifcode) ? m_hshTariff_Act_Charges.get(tarrifcode) : "0";
						
					
					// An empty deposit replaces the form's empty value with "0".
					if (getValue("deposit_amt").equalsIgnoreCase("")) {
						JObj.put("deposit_amt", "0");
					}
					
					if(!m_strPurpose.equalsIgnoreCase("")){
						JObj.put("Purpose", m_strPurpose);						
					}					
				}
				
				JObj.put("ACTIVATION_CHARGES", m_Activation_charges);
				
				HashMap<String, String> hashMap;
				String row = "";
				// Joined as "Operator#Number" pairs separated by commas, e.g. "X#123,Y#456". An
				// empty list gives "".
				int len = m_LstConnections.size();
				for (int i = 0; i < len; i++) {
					
					hashMap = m_LstConnections.get(i);
					
					row	 += hashMap.get("Operator") + "#"+ hashMap.get("Number")+ ",";
				}
				
				if (!row.equalsIgnoreCase("")) {
					row = row.substring(0, row.length() - 1);
				}
				
				JObj.put("other_conn_details", row);
				
				JObj.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
				JObj.put("pos_code", m_appSettings.getAppSetting("UserCode"));
				JObj.put("pos_id", m_appSettings.getAppSetting("UserId"));
				JObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
				JObj.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
				JObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
				JObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
				JObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
				JObj.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
				JObj.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
				JObj.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
				JObj.put("pos_email", m_appSettings.getAppSetting("EmailID"));
				JObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
				JObj.put("USER_NAME", m_appSettings.getAppSetting("userName"));
				JObj.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
				
				PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
				// versionName must parse as a float: "2.10" is sent as "2.1". A non-numeric name
				// throws, and the outer catch then ends the upload.
				float appversion = Float.valueOf(packInfo.versionName).floatValue();
				
				JObj.put("APP_VERSION", String.valueOf(appversion));
					
				JObj.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
					
				String plancode = "";
					
				plancode = getValue("plan_code");
					
				// When the plan is found, plan_code is replaced by the table's PLAN_CODE and the
				// form value is kept as plan_code_ecaf.
				HashMap<String, String> m_hshPlanCahrges = m_hshPlanCharges.get(plancode);
					
				if (m_hshPlanCahrges != null) {
					JObj.put("SERVICETAX",m_hshPlanCahrges.get("SERVICETAX"));
					JObj.put("PLANCHARGE",m_hshPlanCahrges.get("PLANCHARGE"));
					JObj.put("TOTALVALUE",m_hshPlanCahrges.get("TOTALVALUE"));
					JObj.put("NETAMOUNT",m_hshPlanCahrges.get("NETAMOUNT"));
					JObj.put("FOOTNOTEREMARKS",m_hshPlanCahrges.get("FOOTNOTEREMARKS"));
					JObj.put("CATEGORY_CODE",m_hshPlanCahrges.get("CATEGORY_CODE"));
					JObj.put("PRODUCT_CODE",m_hshPlanCahrges.get("PRODUCT_CODE"));
					JObj.put("plan_code",m_hshPlanCahrges.get("PLAN_CODE"));
					JObj.put("plan_code_ecaf",plancode);						
				}
				JObj.put("mode_caf_no_entry", m_strCaF_Entry_Mode);
				
				if(m_nCase ==0){
					// For eKYC, a missing or empty POI/POA issue date is sent as "1900-01-01".
					String strtemp = JObj.has("poi_issue_date")?JObj.getString("poi_issue_date"):"1900-01-01";
					strtemp = strtemp.equalsIgnoreCase("")?"1900-01-01":strtemp;
					JObj.put("poi_issue_date", strtemp);
					
					strtemp = JObj.has("poa_issue_date")?JObj.getString("poa_issue_date"):"1900-01-01";
					strtemp = strtemp.equalsIgnoreCase("")?"1900-01-01":strtemp;
					JObj.put("poa_issue_date", strtemp);
					JObj.put("csc_mapping_code", m_appSettings.getAppSetting("SSACode"));
				}
					
				// Images are saved before the folder images/<JOB_ID> is zipped to
				// images/<JOB_ID>.zip, which is the file hashed and uploaded.
				if (ValidateImages()) {
						
					saveImages();
						
						File imageDir 		= new File(new com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils().getRootDir(this),"KYC_Onboard/images" + "/" + m_strJOB_ID);				
						JObj.put("FILE_NAME", m_strJOB_ID + ".zip");
						com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress compress=new  com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress(imageDir.getAbsolutePath());
						int  nResult=compress.zip();
						
						if (nResult == 0) {
							
							File dir = new File(new com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils().getRootDir(this), "KYC_Onboard/images");
					        File fFilePath = new File(dir, m_strJOB_ID + ".zip");

					        CRSMDH5 oHashFile = new CRSMDH5();
					        String strHashValue = oHashFile.getHashKey(fFilePath, "MD5");
					        // HashKey carries the MD5 of the exact zip being sent.
					        JObj.put("HashKey", strHashValue);
					        							
							String newm_strUrl = m_strURL + "/bsnl/OnboardIntegrationService/saveCAFData";							
							// The first element selects the task in setupTask. The rest are the
							// URL, the JSON and the zip path.
							String[] params = { "6", newm_strUrl,JObj.toString(),fFilePath.getAbsolutePath()};
							
							
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
							AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "GetPendingCAFS", "URL : " + newm_strUrl);
							setupTask(params);
						} else
							return;
					} else
						return;
				
					
				
			}
		} 
		catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		
	}

	
	/**
	 * When m_nFrom is 1, the SIM number is read from the form. The images folder is created again
	 * only when that number changed.
	 */
	public void upload1() {
		if (ValidateInput()) {
			if (m_nFrom == 1) {

				EditText edtText = (EditText) m_ScrollView.findViewWithTag(m_strProperty_Name);

				String str = edtText.getText().toString();

				if (!m_unique_multiple_value) {
					if (!m_strSimNumber.equalsIgnoreCase(str)) {
						createImagesFolder(str);
						m_strSimNumber = str;
					}
				} else {
					EditText Edt = (EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1);
					String Str1 = Edt.getText().toString();

					// Two-part numbers are concatenated, e.g. "123" and "45" give "12345".
					String strFullNumber = str + Str1;
					if (!m_strSimNumber.equalsIgnoreCase(strFullNumber)) {
						createImagesFolder(strFullNumber);
						m_strSimNumber = strFullNumber;
					}
				}
			}
			// Without a SIM number nothing is built or uploaded, and a toast names the missing
			// field.
			if (!m_strSimNumber.equals("")) {
				Iterator<String> iter = m_hmForm.keySet().iterator();

				JSONArray JMain = new JSONArray();
				JSONObject JObj = new JSONObject();
				JSONObject JObj1 = new JSONObject();
				JSONArray jArr = new JSONArray();

				try {
					JObj.put("name", "");
					JObj.put("url", TemplateManager.getRuleId(m_strTemplateKey));

					JObj.put("UIID", "1234");
					JObj.put("orgID", "");
					JObj.put("input", "");

					JObj.put("UNAME", m_appSettings.getAppSetting("userName"));

					// A .tiff path named after the SIM number is sent only when the template has
					// image fields.
					if (m_strlstImageFields.size() > 0) {
						JObj1.put("filepath", "/" + m_strSimNumber + ".tiff");
					} else {
						JObj1.put("filepath", "");
					}

					JObj1.put("templateName", m_strTemplateName);
					JObj1.put("templateversion", m_strTemplateVersion);
					// Both spellings of the version key are sent with the same value.
					JObj1.put("templateVersion", m_strTemplateVersion);
					JObj1.put("CAF", "");
					JObj1.put("USER_ID", m_appSettings.getAppSetting("userName"));

					String strValue = "";

					while (iter.hasNext()) {

						// Each field has its own catch, so a failing field is left out and the
						// rest are still sent.
						try {
							String key = iter.next();
							Object val = m_hmForm.get(key);

							if (val instanceof View) {
								View vw = (View) val;

								if (vw instanceof AutoCompleteTextView) {

									strValue = ((AutoCompleteTextView) vw).getText().toString();

								} else if (vw instanceof EditText) {

									strValue = ((EditText) vw).getText().toString();

								} else if (vw instanceof CheckBox) {

									strValue = "false";
									if (((CheckBox) vw).isChecked()) {
										strValue = "true";
									}
								} else if (vw instanceof TextView) {

									strValue = ((TextView) vw).getText().toString().trim();
									// Unlike upload_to_Unipac, the "DD-MM-YYYY" placeholder is not
									// filtered out before GetDate.
									strValue = GetDate(strValue);

								} else if (vw instanceof ImageView) {

									if (m_htImages.containsKey(key)) {

										strValue = m_htImages.get(key);

										if (strValue != null) {

											if (!strValue.equals("null")) {

												// An image is listed in DocInfo as "<key>.jpeg" only
												// when its stored value is neither null nor the text
												// "null".
												jArr.put(key + ".jpeg");

												if (m_lstFPImages.contains(key)) {

													m_htImages.containsKey(key + "_wsq");
												}
											}
										}

										continue;
									} else {
										if (m_lstFPImages.contains(key)) {
											continue;
										}
									}
								}

							} else if (val instanceof String) {
								strValue = (String) val;
							}

							JObj1.put(key, strValue);

							strValue = null;

						} catch (Exception e) {
							Log.e("ERROR", e.toString());
							e.printStackTrace();
						}
					}

					File fFilePath = m_hshPdfPaths.get(m_strConnectionType);

					JObj1.put("CAFVERSION", "1");
					JObj1.put("DocInfo", jArr);

					JSONArray mobitical = new JSONArray();

					if (m_strDesignKey != null) {
						if (!m_strDesignKey.equalsIgnoreCase("")) {

							TemplateManager.MultipleIndexTemplate objTemplate = TemplateManager.getTempalteStructure(m_strTemplateKey);

							LinkedHashMap<String, String> m_hshInjecFields = objTemplate.hshInjecFields;
							LinkedHashMap<String, String> m_hshChildTemplate = objTemplate.hshChildFormFields;

							
						}
					}

					JObj1.put("MOB_SIM_LIST", mobitical);
					JObj1.put("ProductID", m_strProductId);
					JObj1.put("UNAME", m_appSettings.getAppSetting("userName"));

					JObj.put("reqInput", JObj1);
					JObj.put("response", "");
					JObj.put("eletype", "");

					JMain.put(JObj);

					String strInputData = JMain.toString();

					com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate crsAuth = new com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate();
					// The JSON array is encrypted and then sent form-encoded as "data=<encrypted
					// text>".
					String strInputJSON = crsAuth.Encrypt(strInputData);
					m_strUplaodRequest = URLEncoder.encode("data", "UTF-8") + "=" + URLEncoder.encode(strInputJSON, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Images are saved whether or not the network is up. With image fields present,
				// uploadImages handles the send; otherwise task "9" posts the request.
				saveImages();

				if (NetWorkStatus.getNetWorkStatus()) {
					if (m_strlstImageFields.size() > 0) {
						uploadImages();
					} else {
						if (NetWorkStatus.getNetWorkStatus()) {
							String[] params = { "9", m_strURL, m_strUplaodRequest };
							setupTask(params);
						} else
							Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
				}

			} else
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field",
						Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Expects yyyy-MM-dd and checks it against today in the device time zone. Unparsable input
	 * returns false.
	 */
	public boolean istoday(String date){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    boolean  res = false;
	    try {
	        res = DateUtils.isToday(sdf.parse(date).getTime());
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return res;
	}

    /**
     * Builds the encrypted request holding the SIM number and user name and
     * starts task 8 with it.
     * 
     * @param strSimNumber
     */
    public void CheckCafID(String strSimNumber) {
        JSONArray postparams = new JSONArray();
        JSONObject request = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        String urlParameters = null;
        try {
            request.put("name", "");
            request.put("url", "89011");
            request.put("UIID", "1234");
            request.put("orgID", "");
            request.put("input", "");

            jsonParam.put(m_hshFormFields.get(m_strProperty_Name),
                    m_strSimNumber);
            jsonParam.put("UNAME", m_appSettings.getAppSetting("userName"));
            request.put("reqInput", jsonParam);
            request.put("response", "");
            request.put("eletype", "");

            postparams.put(request);
            urlParameters = postparams.toString();
            CRSAuthenticate objAuth = new CRSAuthenticate();
            // The order is serialize, then encrypt, then URL-encode, which produces the form body
            // "data=<value>".
            urlParameters = objAuth.Encrypt(urlParameters);
            urlParameters = URLEncoder.encode("data", "UTF-8") + "="
                    + URLEncoder.encode(urlParameters, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slots are task id, URL, request body.
        String[] ss = { "8", m_strURL, urlParameters };
        setupTask(ss);
    }

    /**
     * This function is used to validate the data and proceed for sending data
     * to server
     */
    public void upload() {
        // When validation fails nothing is sent; ValidateInput and the checks it calls show their
        // own toast or alert.
        if (ValidateInput()) {
            // A new images folder is created when the entered SIM number changed
            if (m_nFrom == 1) {
                // When m_strUniqueSim is not "0", the folder key is the mobile number followed by
                // the SIM, e.g. mobile "9000000001" and SIM "1234" give "90000000011234". The
                // comparison ignores case, so a change in letter case alone keeps the existing
                // images folder.
                String strSimNumber = ((EditText) m_ScrollView
                        .findViewWithTag("SIM NUMBER")).getText().toString();
                if (m_strUniqueSim.equals("0")) {
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }
                } else {
                    String strMobNumber = ((EditText) m_ScrollView
                            .findViewWithTag("MOBILE NUMBER")).getText()
                            .toString();
                    strSimNumber = strMobNumber + strSimNumber;
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }
                }
            }
            if (!m_strSimNumber.equals("")) {
                // One <Properties> element per entry of m_hmForm. Because m_hmForm is a
                // LinkedHashMap, they appear in insertion order.
                String strFormFields = "<IndexTemplate>";
                String strImagePaths = "";
                String strField = "";
                Iterator<String> iterator = m_hmForm.keySet().iterator();
                String strName = null;
                while (iterator.hasNext()) {
                    try {
                        strName = iterator.next();
                        Object temp;
                        temp = m_hmForm.get(strName);
                        if (temp instanceof View) {
                            View view = (View) temp;
                            if (view instanceof EditText) {
                                // The SIM field sends m_strSimNumber, which may be the mobile+SIM
                                // composite, instead of the raw text. It is sent under the name
                                // CASE NUMBER when a dummy SIM number exists.
                                if (strName.equalsIgnoreCase("SIM NUMBER")) {
                                    if (m_bDummysimNumber_Exists) {
                                        strName = "CASE NUMBER";
                                    }
                                    strField = m_strSimNumber;
                                } else {
                                    strField = ((EditText) view).getText()
                                            .toString();
                                }
                            } else if (view instanceof TextView) {
                                strField = ((TextView) view).getText()
                                        .toString();
                            } else if (view instanceof AutoCompleteTextView) {
                                strField = ((AutoCompleteTextView) view)
                                        .getText().toString();
                            } else if (view instanceof ImageView) {
                                // Each image path is added to strImagePaths followed by "|". A
                                // fingerprint image also adds its "_wsq" companion, and that
                                // companion's file name becomes the value.
                                if (m_htImages.containsKey(strName)) {
                                    strField = m_htImages.get(strName);
                                    if (strField != null
                                            && !strField.equals("null")) {
                                        strImagePaths = strImagePaths
                                                + strField + "|";
                                        if (m_lstFPImages.contains(strName)
                                                && m_htImages
                                                        .containsKey(strName
                                                                + "_wsq")) {
                                            strField = m_htImages
                                                    .get(strName + "_wsq");
                                            strImagePaths = strImagePaths
                                                    + strField + "|";
                                        }
                                    }
                                    // The value is the file name prefixed with the SIM, e.g.
                                    // "/a/b/photo.jpg" with SIM "1234" gives "1234_photo.jpg".
                                    strField = strField.substring(strField
                                            .lastIndexOf("/") + 1);
                                    strField = m_strSimNumber + "_" + strField;
                                    // Only names in m_strlstImageFields become properties. Other
                                    // images contribute only their paths to strImagePaths.
                                    if (m_strlstImageFields.contains(strName)) {

                                    } else {
                                        continue;
                                    }
                                } else if (m_lstFPImages.contains(strName)) {
                                    continue;
                                }
                            }
                        } else if (temp instanceof String) {
                            strField = (String) temp;
                        }
                        // posuser always carries the stored user name, whatever the form holds.
                        if (strName.equalsIgnoreCase("posuser")) {
                            strField = m_appSettings.getAppSetting("userName");
                        }
                        String strKey = "E";
                        String strEncKey = "ENC_KEY_PLACEHOLDER";
                        // Each value is encrypted on its own before wrapping. Property names stay
                        // plain text.
                        strField = Encrypt.Crypt(strKey, strEncKey, strField);
                        String strParam = "<Properties>"
                                + "<PropertyName>"
                                + strName
                                + "</PropertyName>"
                                + "<PropertyValue>"
                                + strField
                                + "</PropertyValue></Properties>";
                        strFormFields = strFormFields + strParam;
                        strName = null;
                        strField = null;
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }
                }
                strFormFields = strFormFields + "</IndexTemplate>";
                // Images are saved after the XML is built and before the task starts.
                saveImages();
                String strCafId;
                String strMobileNumber;
                // Task id is "14" when m_nFrom is 3 or 4, otherwise "13".
                if (m_nFrom == 4 || m_nFrom == 3) {
                    strCafId = "14";
                } else {
                    strCafId = "13";
                }
                // Builds a CSV with a header row and one row per "SIM|MOBILE" entry, using
                // GSMMobno as the source. For example, "1111|2222" with GSMMobno "3333" gives the
                // row "1111,2222,3333". Entries that do not split into exactly two parts are
                // skipped.
                int nConnectionCount = m_strSimNumLstValues.size();
                strMobileNumber = "";
                if (nConnectionCount > 0) {
                    strMobileNumber = m_appSettings.getAppSetting("GSMMobno");
                    String strConnectionInfo = "SIMNUMBER,MOBILENUMBER,SourceNumber"
                            + "\n";
                    for (int index = 0; index < nConnectionCount; index++) {
                        String[] strValues = m_strSimNumLstValues.get(index)
                                .split("\\|");
                        if (strValues.length == 2) {
                            strConnectionInfo = strConnectionInfo
                                    + strValues[0] + "," + strValues[1] + ","
                                    + strMobileNumber;
                            strConnectionInfo = strConnectionInfo + "\n";
                        }
                    }
                    String strEncrypt = "E";
                    String strKey = "ENC_KEY_PLACEHOLDER";
                    // The whole CSV is encrypted as one value. With no connections this slot stays
                    // "".
                    strMobileNumber = Encrypt.Crypt(strEncrypt, strKey,
                            strConnectionInfo);
                }
                // Order is task id, URL, SIM key, XML, image paths, encrypted connections, "1".
                String[] strParams = { strCafId, m_strURL,
                        m_strSimNumber, strFormFields, strImagePaths,
                        strMobileNumber, "1" };
                setupTask(strParams);
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * This method is used to validate all fields
     * 
     * @returns Boolean value
     */
    private boolean ValidateInput() {
        // Fires a focus-lost event on m_viewLov so its listener validates that field before the
        // form check.
        focusListenerInstance.onFocusChange(m_viewLov, false);
        if (!ValidateForm()) {
            return false;
        }
        return true;
    }

    /**
     * This method is used to check photo and biometric details
     * 
     * @returns Boolean value
     */
    public boolean ValidateImages() {
        // Fails while any entry remains in m_lstMandatoryImages.
        if (m_lstMandatoryImages.size() > 0) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.toast_image), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * This method is used to validate form fields
     * 
     * @returns Boolean value
     */
    public boolean ValidateFormFields() {
        boolean focus = false;
        if (m_ValidationMap.containsValue(m_viewLov)) {
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        View edReference;
        String strName = "";
        String strCust_Type = getValue("customer_type");
        // MandatoryFieldsChecking is rerun only when errors are already recorded, and it is
        // expected to clear resolved ids. The postpaid checks below run only when no errors are
        // recorded.
        if (m_lstErrorFields.size() > 0) {
            /**
             * retrieving validations from MandatoryFieldsChecking method
             */
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_manditory), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        } else {
            if (m_strType.equalsIgnoreCase("POSTPAID")
                    && !strCust_Type.equalsIgnoreCase("Foreign")) {
                String str_Dep_Amount = getValue("deposit_amt");
                if (!str_Dep_Amount.equalsIgnoreCase("")) {
                    // Integer.parseInt throws on non-numeric text. Because m_depost_Amount is a
                    // field, an earlier non-zero amount is kept when the field is later blank.
                    int depositAmount = Integer.parseInt(str_Dep_Amount);
                    m_depost_Amount = depositAmount;
                }
                String str_BSNL_Tele_No = getValue("bsnl_telno");
                // Postpaid, non-foreign customers need a BSNL telephone number unless the deposit
                // is non-zero.
                if (str_BSNL_Tele_No.equalsIgnoreCase("")
                        && m_depost_Amount == 0) {
                    m_alert.AppAlert("Message",
                            "Please enter BSNL Telephone Number", "3");
                    return false;
                }
            }
        }
        // Agent name and contact will not be taken as references
        if (strCust_Type.equalsIgnoreCase("Outstation")
                || strCust_Type.equalsIgnoreCase("Foreign")) {
            String tag = "loc_ref_name";
            edReference = m_ScrollView.findViewWithTag(tag);
            if (edReference != null) {
                if (edReference instanceof EditText) {
                    strName = ((EditText) edReference).getText().toString();
                } else if (edReference instanceof AutoCompleteTextView) {
                    strName = ((AutoCompleteTextView) edReference).getText()
                            .toString();
                } else if (edReference instanceof TextView) {
                    strName = ((TextView) edReference).getText().toString();
                }
                // Compared ignoring case against the stored user name.
                if (strName.equalsIgnoreCase(m_appSettings
                        .getAppSetting("userName"))) {
                    ((EditText) edReference)
                            .setError(Html
                                    .fromHtml("<font  color='black'><big>Agent will not be allowed to give his name as reference</big></font>"));
                    // The id is added only once, so the error list holds no duplicates.
                    if (!m_lstErrorFields.contains(edReference.getId())) {
                        m_lstErrorFields.add(edReference.getId());
                    }
                    m_alert.AppAlert("Error",
                            "Agent will not be allowed to give his name as reference",
                            "1");
                    return false;
                }
            }

            edReference = m_ScrollView.findViewWithTag("loc_ref_contact");
            if (edReference != null) {
                if (edReference instanceof EditText) {
                    strName = ((EditText) edReference).getText().toString();
                } else if (edReference instanceof AutoCompleteTextView) {
                    strName = ((AutoCompleteTextView) edReference).getText()
                            .toString();
                } else if (edReference instanceof TextView) {
                    strName = ((TextView) edReference).getText().toString();
                }
                // The contact must differ from both the stored mobile number and the user name.
                if (strName.equalsIgnoreCase(m_appSettings
                        .getAppSetting("MobileNumber"))
                        || strName.equalsIgnoreCase(m_appSettings
                                .getAppSetting("userName"))) {
                    ((EditText) edReference)
                            .setError(Html
                                    .fromHtml("<font  color='black'><big>Agent will not be allowed to give his contact as reference</big></font>"));
                    if (!m_lstErrorFields.contains(edReference.getId())) {
                        m_lstErrorFields.add(edReference.getId());
                    }
                    m_alert.AppAlert("Error",
                            "Agent will not be allowed to give his contact as reference",
                            "1");
                    return false;
                }
            }
        }
        String id = "existing_number_count";
        EditText edCount = (EditText) m_ScrollView
                .findViewWithTag(id);
        if (edCount != null) {
            String strCount = edCount.getText().toString();
            // A blank count skips the connection check.
            if (strCount.trim().length() != 0) {
                int nCount = Integer.parseInt(strCount);
                // Counts of 9 or more are rejected. focus is still false here.
                if (nCount >= 9) {
                    m_alert.AppAlert("Message",
                            "Maximum connection count reached.", "3");
                    return focus;
                } else if (nCount != m_LstConnections.size()) {
                    showConnectionsDialog(nCount);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * This method is used to validate the form fields and photo , biometric
     * details
     * 
     * @returns Boolean value
     */
    public boolean ValidateForm() {
        if (m_ValidationMap.containsValue(m_viewLov)) {
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        if (m_lstErrorFields.size() > 0) {
            /**
             * retrieving validations from MandatoryFieldsChecking method
             */
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_manditory), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        if (m_lstMandatoryImages.size() > 0) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.toast_image), Toast.LENGTH_LONG).show();
            return false;
        }
        // Only m_nCase 0 requires both declaration boxes to be checked; any other value passes.
        if (m_nCase == 0) {
            if ((m_chk1.isChecked() && m_chk2.isChecked())) {
                return true;
            } else {
                m_alert.AppAlert("Message",
                        "Please Agree Agent and Customer Declaration", "3");
                return false;
            }
        } else
            return true;
    }

    /**
     * @param strDOB
     * @return boolean value
     */
    public boolean validateAge(String strDOB) {
        // Only the year difference is used, so the birth month and day are ignored. If
        // m_ncurrentYr and m_nYear are 34 apart, only "34" passes.
        int age = (m_ncurrentYr - m_nYear);
        // An empty string returns false. Non-numeric text throws NumberFormatException.
        return (strDOB.length() != 0 && (age == Integer.parseInt(strDOB))) ? true
                : false;
    }

    /**
     * validating DOB for an age of at least m_nAge years
     * 
     * @param input
     * @return boolean value
     */
    public boolean validateDate(String input) {
        Date date_input;
        Date date_current;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as day 32 roll
            // into the next month instead of failing.
            SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
            Calendar currentDate = Calendar.getInstance();
            date_input = dt.parse(input);
            // Moves today back by m_nAge years.
            currentDate.add(Calendar.YEAR, -m_nAge);
            // Formatting and reparsing drops the time of day, so a birth date exactly m_nAge years
            // ago counts as equal and passes. With m_nAge 18, that date passes and the next day
            // fails.
            date_current = dt.parse(dt.format(currentDate.getTime()));
            if (date_input.before(date_current) || date_current.equals(date_input)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Shows a progress dialog, runs GenerateReceipt on the first argument off the UI thread, then
	 * dismisses the dialog. The "0" result is never read.
	 */
	public class SampleTextTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {

			// prgDialog is static, so a second task started before this one finishes replaces the
			// reference and only the newer dialog gets dismissed.
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}
	        @Override
	        protected String doInBackground(final String... args) {

	           // Runs on a worker thread and needs at least one argument; the progress dialog
	           // stays up until onPostExecute dismisses it on the UI thread.
	           GenerateReceipt(args[0]);

	            return "0";
	        }

	        @Override
	        protected void onPostExecute(final String result) {

	            prgDialog.dismiss();
	            super.onPostExecute(result);

	        }
	}

	
	/**
	 * Only the switch depends on RESULT_OK. The blocks for request codes 3, 20 and 21 run for any
	 * result code, result code 5 is handled for any request code, and RESULT_OK for 20 runs both
	 * the switch case and the later block.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		langSwitch();
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case m_nTAKE_PHOTO_CODE:
				try {
					// The audit entry comes first. If it throws, m_nface stays unset and the
					// gallery copy is not removed.
					AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Image Captured", "captured Image "
							+ m_strImageField);
					m_nface = 1;
					delFromGallery();
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			case m_nBAR_CODE:
				String contents = null;
				try {
					contents = data.getStringExtra("SCAN_RESULT");
					// Only a non-null scan marks the entry mode as "B" and fills the box.
					// Otherwise both keep their old values.
					if (contents != null) {
						m_strCaF_Entry_Mode = "B";
						m_AutoGeneratetxtBox.setText(contents);
					}
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
            case 4:
                try {

                    Bitmap bitmap = BitmapFactory.decodeFile(m_outFile.getAbsolutePath());

                    if (bitmap != null) {
                        setThumbnail(bitmap);
                    }

                    // Strips "_temp.jpeg" to get the base path. For example,
                    // ".../images/123/photo_temp.jpeg" becomes ".../images/123/photo". The list
                    // keeps the base, and the map keeps base + ".jpeg".
                    String m_file = m_outFile.getAbsolutePath().replace("_temp.jpeg", "");
                    if (!m_strLstNewImages.contains(m_file)) {
                        m_strLstNewImages.add(m_file);
                    }
                    m_htImages.put(m_strImageField, m_file + ".jpeg");

                    SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);

                    // A field leaves the mandatory list only when the preference keyed by its name
                    // holds 1. Otherwise it stays mandatory even after capture.
                    if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                        m_lstMandatoryImages.remove(m_strImageField);
                    }

                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
                break;
            case m_nMRZ:
                try {

                    // The date is parsed before any setValue, so a missing extra or a bad date
                    // leaves every field unchanged.
                    Bundle extras = data.getExtras();

                    String m_Surname = extras.getString("Surname");
                    String m_Name = extras.getString("Name");
                    String m_BirthDate = extras.getString("Birth date");
                    String m_Nationality = extras.getString("Nationality");
                    String m_Sex = extras.getString("Sex");
                    // Birth date comes in MRZ form (yyMMdd)
                    Date dt = new SimpleDateFormat("yyMMdd").parse(m_BirthDate);
                    // A two-digit year is placed within 80 years before and 20 years after today.
                    // For example, "850312" becomes "12-03-1985".
                    String m_Dob = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(dt);
                    setValue("first_name", m_Surname + " " + m_Name);
                    setValue("gender", (m_Sex.toLowerCase().startsWith("m") ? "M" : "F"));
                    setValue("dob", m_Dob);
                    if (m_Nationality.toLowerCase().startsWith("in")) {
                        setValue("nationality", "Indian");
                    } else {
                        setValue("nationality", "Other");
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }

                break;
			case m_nQR_CODE:
				String contents1 = null;
				try {
					contents1 = data.getStringExtra("SCAN_RESULT");
					XMLParser parser = new XMLParser(getApplicationContext());
					// getting DOM element
					NodeList nl = parser.getDomElement(contents1).getElementsByTagName("applicant");
					// A tag that never appears leaves its field set to an empty string.
					String m_name = "", m_passport = "", m_visa = "";
					// Every applicant element is walked. A later occurrence of a tag overwrites an
					// earlier one.
					for (int i = 0; i < nl.getLength(); i++) {

						// Retrieving sub node element
						Element el = (Element) nl.item(i);
						if (el != null) {
							if (el.hasChildNodes()) {
								Node n = el.getFirstChild();

								while (n != null) {
									String Tag_name = n.getNodeName();

									if (Tag_name.equalsIgnoreCase("fileNumber")) {
										// An element with no text child throws here or below, and
										// the catch skips all three setValue calls.
										n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("applname")) {
										m_name = n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("passportNumber")) {
										m_passport = n.getFirstChild().getNodeValue();
									} else if (Tag_name.equalsIgnoreCase("visaNumber")) {
										m_visa = n.getFirstChild().getNodeValue();
									}
									n = n.getNextSibling();
								}
							}
						}
					}
					setValue("first_name", m_name);
					setValue("passport_no", m_passport);
					setValue("visa_no", m_visa);
				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			case BROWSE_GALLERY:
				try {

					Uri selectedImageUri = data.getData();
					// MEDIA GALLERY
					String selectedImagePath = getPath(selectedImageUri);

					// Scales to fit within 500x500 while keeping the aspect ratio. Small images
					// are scaled up too.
					Bitmap bitmap = resizeImage(selectedImagePath, 500, 500);

					if (bitmap != null) {
						m_outFile = getTempFile(getApplicationContext());
						File Orignal = m_outFile.getAbsoluteFile();
						FileOutputStream fosSign = new FileOutputStream(Orignal);
						// Rewritten as JPEG at quality 75 into a fresh temp file, which then goes
						// to the enhance step.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fosSign);
						fosSign.flush();
						fosSign.close();
						m_strImageField.toLowerCase();
						callEnhanceActivity();
					}

				} catch (Exception e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
				break;
			}
		}
		// Fingerprint capture result
		if (requestCode == m_nFPSCAN) {
			// Runs for any resultCode. Success is judged only by finger.bmp existing and
			// finger.wsq being non-empty.
			Context appContext = this.getApplicationContext();
			try {

				String m_Epath = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.bmp";
				File fp = new File(m_Epath);
				if (fp.exists() == false) {
					Toast.makeText(appContext, getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
				} else {
Bitmap bitmap = null;

                    String path;

                    path = new NewFileUtils().getRootDir(this) + "/Android/temp/finger.wsq";
                    File file1 = new File(path);

                    byte[] imgByte = getBytesFromFile(fp);
                    byte[] wsqByte = getBytesFromFile(file1);

                    // An empty WSQ aborts the capture even when the bitmap exists.
                    if (wsqByte.length > 0) {
                        File root = new NewFileUtils().getRootDir(this);
                        File outFileDir = new File(root, "KYC_Onboard/images/" + m_strSimNumber);
                        if (!outFileDir.exists()) {
                            outFileDir.mkdirs();
                        }

                        File outFile = new File(outFileDir, m_strImageField + "_temp.jpeg");

                        if (outFile.exists()) {
                            outFile.delete();
                        }

                        // The bitmap file's bytes are copied unchanged under the "_temp.jpeg"
                        // name.
                        FileOutputStream fOut = new FileOutputStream(outFile.getAbsolutePath());
                        fOut.write(imgByte);
                        fOut.flush();
                        fOut.close();

                        File outWSQ = new File(outFileDir, m_strImageField + "_temp.wsq");

                        if (outWSQ.exists()) {
                            outWSQ.delete();
                        }

                        FileOutputStream fosWSQ = new FileOutputStream(outWSQ);

                        fosWSQ.write(wsqByte);
                        fosWSQ.close();
                        bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        if (bitmap != null) {
                            // The map and the list are updated only when the image decodes. The
                            // temp files written above stay on disk either way.
                            SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);
                            if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                                m_lstMandatoryImages.remove(m_strImageField);
                            }
                            path = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/"
                                    + m_strImageField;
                            // The WSQ path is stored under the field name plus "_wsq", next to the
                            // image entry.
                            m_htImages.put(m_strImageField + "_wsq", path + ".wsq");
                            m_htImages.put(m_strImageField, path + ".jpeg");
                            if (!m_strLstNewImages.contains(path)) {
                                m_strLstNewImages.add(path);
                            }

                        }

                        if (bitmap != null) {
                            try {
                                m_ivFingerPrint.setImageBitmap(bitmap);
                                m_TableLayout.refreshDrawableState();
                                m_ScrollView.refreshDrawableState();

                            } catch (Error e) {
                                Log.e("ERROR", e.toString());
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                                        "Exception occurred in captureImpress_ESYS Method", "Exception: " + e.toString());
                                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.e("ERROR", e.toString());
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_errorfingerprint), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }

        }
        // Passport MRZ scan result
        if (requestCode == m_nMRZ) {

            // cust_name, cust_gender and passport_no are set before the dates are parsed. A parse
            // failure keeps those three fields and skips the rest.
            try {
                Bundle extras = data.getExtras();

                String m_DocNumber = extras.getString("Document Number");
                String m_Surname = extras.getString("Surname");
                String m_Name = extras.getString("Name");
                String m_BirthDate = extras.getString("Birth date");
                String m_Nationality = extras.getString("Nationality");
                String m_Sex = extras.getString("Sex");
                String m_ExpiryDate = extras.getString("Expiry date");
                String genderStr = (m_Sex.toLowerCase().startsWith("m") ? "M" : "F");
                setValue("cust_name", m_Name);
                setValue("cust_gender", genderStr);

                setValue("passport_no", m_DocNumber);

                // Here both dates are expected as ddMMyyyy. For example, "12031985" becomes
                // "12-03-1985".
                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
                Date bdate = df.parse(m_BirthDate);
                Date edate = df.parse(m_ExpiryDate);

                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                m_BirthDate = df1.format(bdate);
                m_ExpiryDate = df1.format(edate);

                setValue("passport_expiry", m_ExpiryDate);

                setValue("first_name", m_Surname + " " + m_Name);
                setValue("gender", (genderStr.toLowerCase().startsWith("m") ? "M" : "F"));
                setValue("dob", m_BirthDate);
                if (m_Nationality.toLowerCase().startsWith("in")) {
                    setValue("nationality", "Indian");
                } else {
                    setValue("nationality", "Others");
                }

                // POI and POA use the passport number through setValueEnabled, which also notifies
                // the focus listener.
                setValue("passport_no", m_DocNumber);
                setValueEnabled("poi_type", "Passport (Foreign)");
                setValueEnabled("poi_number", m_DocNumber);
                setValueEnabled("poa_type", "Passport (Foreign)");
                setValueEnabled("poa_number", m_DocNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // SIM selection result
        if (requestCode == m_nSimvalidation) {

            // A missing "Amount" or "Sim_Type" extra, or a non-numeric amount, throws and skips
            // everything after it.
            try {
                Bundle extras = data.getExtras();

                m_strSimNumber = extras.getString("SimNumber");
                String strAmt = (extras.getString("Amount"));
                if (!strAmt.equalsIgnoreCase("")) {
                    m_nSimAmount = Integer.parseInt(strAmt);
                }

                String strIMSI = extras.getString("IMSI");
                if (!strAmt.equalsIgnoreCase("")) {
                    setValue("imsi", strIMSI);
                }

                String strSim_Type = extras.getString("Sim_Type");
                if (!strSim_Type.equalsIgnoreCase("")) {
                    setValue("sim_type", strSim_Type);
                }

                // The optional billing extras overwrite only when present. Otherwise earlier
                // values persist.
                if (extras.containsKey("Purpose")) {
                    m_strPurpose = extras.getString("Purpose");
                }
                if (extras.containsKey("GSM_Amount")) {
                    m_amount = extras.getString("GSM_Amount");

                }
                if (extras.containsKey("GSM_Discount")) {
                    m_discount = extras.getString("GSM_Discount");

                }
                if (extras.containsKey("GSM_Tax")) {
                    m_tax = extras.getString("GSM_Tax");

                }
                if (extras.containsKey("GSM_Total_Amount")) {
                    m_total_amount = extras.getString("GSM_Total_Amount");

                }
                if (extras.containsKey("SERVICETAX")) {
                    m_service_tax = extras.getString("SERVICETAX");
                }

                // For MNP only the SIM number is filled, and the paired marker is set to "MNP".
                if (m_strTypeShowFields.contains("MNP")) {
                    setValue("sim_number", m_strSimNumber);
                    m_strPairedSim = "MNP";
                } else {
                    m_strMobileNo = (extras.getString("MobileNo"));
                    m_strPairedSim = (extras.getString("Paired"));
                    String m_PlanCode = extras.getString("Plan_Name");
                    if (!m_PlanCode.equalsIgnoreCase("")) {
                        setValue("plan_code", m_PlanCode);
                    }
                    // m_nCase decides whether gsm_number is set, and its focus listener fires,
                    // after or before sim_number.
                    if (m_nCase == 0) {
                        setValue("sim_number", m_strSimNumber);
                        setValueEnabled("gsm_number", m_strMobileNo);
                    } else {
                        setValueEnabled("gsm_number", m_strMobileNo);
                        setValue("sim_number", m_strSimNumber);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Custom result code: records the final image path and shows the "_temp.jpeg" file as the
        // thumbnail.
        if (resultCode == 5) {
            SharedPreferences PreferencesPhoto = PreferenceManager.getDefaultSharedPreferences(this);
            if (PreferencesPhoto.getInt(m_strImageField, 0) == 1) {
                m_lstMandatoryImages.remove(m_strImageField);
            }
            String path = new NewFileUtils().getRootDir(this) + "/KYC_Onboard/images/" + m_strSimNumber + "/"
                    + m_strImageField;
            m_htImages.put(m_strImageField, path + ".jpeg");
            if (!m_strLstNewImages.contains(path)) {
                m_strLstNewImages.add(path);
            }

            Bitmap mBitmap;
            try {

                mBitmap = BitmapFactory.decodeFile(new File(path + "_temp.jpeg").getAbsolutePath());

                if (mBitmap != null) {
                    setThumbnailSignature(mBitmap);
                }
            } catch (Error e) {
                Log.e("ERROR", e.toString());
                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }

        }

        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled photo resets the preview and deletes the temp file.
            if (requestCode == 4) {
                m_objImageView.setImageResource(R.drawable.new_photo);
                File fObj = new File(m_outFile.getAbsolutePath());
                fObj.delete();
			} else if (requestCode == m_nQR_CODE) {
				Toast.makeText(getApplicationContext(), "Failed to Scan", Toast.LENGTH_LONG).show();
			}

		}

		// Bluetooth enable request
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				// The stored MAC address, or "" if none is stored, goes to the receipt task.
				m_strMacAddress = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.getString("MacAddress", "");
				new SampleTextTask().execute(new String[]{m_strMacAddress});
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_bluetooth_not_enabled), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fills the view tagged field, then notifies the focus listener as if the view lost focus. A
	 * null or empty value changes nothing.
	 */
	public void setValueEnabled(String field, String value) {
		try {
			if (value != null && !value.equalsIgnoreCase("")) {
				View object = m_ScrollView.findViewWithTag(field);
				// AutoCompleteTextView extends EditText, and EditText and CheckBox both extend
				// TextView, so the subclasses must be tested first.
				if (object instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) object).setText(value);
				} else if (object instanceof EditText) {
					((EditText) object).setText(value);
				} else if (object instanceof CheckBox) {
					// A checkbox is only ever checked here, never cleared.
					if (!value.equals("") && value.equalsIgnoreCase("true")) {
						((CheckBox) object).setChecked(true);
					}
				} else if (object instanceof TextView) {
					((TextView) object).setText(value);
				}
				// This is reached even when no view has the tag, in which case the listener
				// receives null.
				focusListenerInstance.onFocusChange(object, false);
			}
		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());
		}
	}

/**
 * Same as setValueEnabled, but text views also get an orange text colour. Checkboxes are not
 * coloured.
 */
public void setValueEnabledAadhar(String field, String value) {
        try {
            if (value != null && (!(value.equalsIgnoreCase("")))) {
                View object = m_ScrollView.findViewWithTag(field);

                if (object instanceof AutoCompleteTextView) {

                    ((AutoCompleteTextView) object).setText(value);
                    ((AutoCompleteTextView) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (object instanceof EditText) {
                    ((EditText) object).setText(value);
                    ((EditText) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                } else if (object instanceof CheckBox) {
                    if (!value.equals("")) {
                        if (value.equalsIgnoreCase("true")) {
                            ((CheckBox) object).setChecked(true);
                        }
                    }
                } else if (object instanceof TextView) {
                    ((TextView) object).setText(value);
                    ((TextView) object).setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                }
                focusListenerInstance.onFocusChange(object, false);
            }
        } catch (Exception e) {
            Log.e("Exception in getValue", e.getMessage());
        }
    }


public void setEnabledField(String field) {
		try {

			View object = m_ScrollView.findViewWithTag(field);

			// With no CheckBox branch, a tagged CheckBox falls into the TextView branch and is
			// enabled as well. A missing tag does nothing.
			if (object instanceof AutoCompleteTextView) {

				((AutoCompleteTextView) object).setEnabled(true);
			} else if (object instanceof EditText) {
				((EditText) object).setEnabled(true);
			}

			else if (object instanceof TextView) {
				((TextView) object).setEnabled(true);
			}

		} catch (Exception e) {
			Log.e("Exception in getValue", e.getMessage());

		}
	}

	/**
	 * Returns the DATA column of the first row. A null cursor or empty result throws, which the
	 * gallery case catches.
	 */
	public String getPath(Uri uri) {
		// retrieve the file path of the image from the media store
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Returns null when the file cannot be decoded or memory runs out. Any Error is caught, so the
	 * caller sees only null.
	 */
	private Bitmap resizeImage(String filePath, int reqWidth, int reqHeight) {
		Bitmap scaledBitmap = null;
		try {
			Bitmap unscaledBitmap = BitmapFactory.decodeFile(filePath);

			if (!(unscaledBitmap == null)) {
				// The smaller ratio keeps both sides within bounds. For example, 2000x1000 gives
				// min(500/1000, 500/2000) = 0.25, which yields 500x250.
				float scale = Math.min(((float) reqHeight / unscaledBitmap.getHeight()),
						((float) reqWidth / unscaledBitmap.getWidth()));
				int scaledWidth = (int) (scale * unscaledBitmap.getWidth());
				int scaledHeight = (int) (scale * unscaledBitmap.getHeight());

				scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, scaledWidth, scaledHeight, false);

				// The full-size bitmap is released once the scaled copy exists.
				unscaledBitmap.recycle();
			}
		} catch (Error e) {
			Log.e("ERROR", e.toString());
			Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
		}
		return scaledBitmap;
	}

    /*Show the fingerprint application to validate fingerprint*/
    public void LaunchApp() {
        // Any finger.bmp and finger.wsq left from an earlier capture are deleted first, so files
        // found after the capture app returns come from this run.
        NewFileUtils untils = new NewFileUtils();
        File bmpfile = new File(untils.getRootDir(CustomerForm.this) + "/Android/temp/finger.bmp");
        if(bmpfile.exists()){
            bmpfile.delete();
        }
        File wsqfile = new File(untils.getRootDir(CustomerForm.this) + "/Android/temp/finger.wsq");
        if(wsqfile.exists()){
           wsqfile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("m1000.fenger.demo", "m1000.fenger.demo.M1000"));
        // Request code 3 identifies this capture's result in onActivityResult.
        startActivityForResult(intent, m_nFPSCAN);

    }
    /**
     * Loops because read may return fewer bytes than requested, and throws if the stream ends
     * before the length given by file.length(). The length is cast to int, so only files up to
     * Integer.MAX_VALUE bytes fit.
     */
    private byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }


    /**
     * Delete the temp image files, once after capturing from camera and Save
     */
    private void delFromGallery() {

        deleteGalleryIMageIfExists();

        int m_angle = 0;
        // The orientation is read before the file is rewritten, because the re-encoded JPEG
        // carries no EXIF tag.
        m_angle = getExifOrientation(m_outFile.getAbsolutePath());
        Bitmap bitmap = null;

        // For example, a 4000x3000 capture gives ratio min(0.25, 0.333) = 0.25, so 1000x750.
        bitmap = resizeImage(new File(
                m_outFile.getAbsolutePath()), 1000, 1000);

        // Photo fields are rotated and saved only when m_nface is 1, while every other field is
        // always rotated and saved.
        if (m_strImageField.toLowerCase().contains("photo")) {
            if (m_nface == 1)
                changeOrientation(bitmap, m_angle);
        } else
            changeOrientation(bitmap, m_angle);
    }


    /**
     * Scales the image to fit inside boundBoxInDp x boundBoxInDp2 and keeps its aspect ratio.
     * Small images are enlarged too: 500x400 into 1000x1000 gives ratio 2, so 1000x800. Returns
     * null when the file cannot be decoded or memory runs out.
     */
    private Bitmap resizeImage(File imgFile, int boundBoxInDp,
                               int boundBoxInDp2) {

        try {
            Bitmap destionation = null;

            Bitmap source = BitmapFactory.decodeFile(imgFile
                    .getAbsolutePath());

            if (source != null) {
                float deviceResoultionX = boundBoxInDp, deviceResoultionY = boundBoxInDp2;

                float ratio = Math.min(deviceResoultionX / source.getWidth(),
                        deviceResoultionY / source.getHeight());
                destionation = Bitmap.createScaledBitmap(source,
                        (int) (source.getWidth() * ratio),
                        (int) (source.getHeight() * ratio), false);

                source.recycle();
            }
            return destionation;

        } catch (Error e) {

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while resizing image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    // Returns the raw EXIF orientation tag value, or 0 if it can't be read
    private int getExifOrientation(String filepath)
    {
        int orientation;

        try {
            orientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            orientation = 0;
        }

        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }
    public void changeOrientation(Bitmap bitmap, int orientation) {
        try {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix mat = new Matrix();
            // Only the three rotation values are handled. ORIENTATION_NORMAL, the 0 returned by a
            // failed read, and the mirrored values all save the image unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mat.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mat.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    mat.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                    break;

            }


            // Overwrites the temp capture at JPEG quality 75. Bitmap.compress writes no EXIF data,
            // so any rotation applied above is baked into the pixels.
            FileOutputStream bos = new FileOutputStream(m_outFile.getAbsoluteFile());

            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);

            bos.flush();
            bos.close();

            // The list holds base paths with no suffix, and saveImages and discardImages append
            // "_temp.jpeg", ".jpeg" or ".wsq" themselves. The map instead holds the final ".jpeg"
            // path, which saveImages writes.
            String strfilePath = m_outFile.getAbsolutePath();
            strfilePath = strfilePath.replace("_temp.jpeg", "");
            if (!m_strLstNewImages.contains(strfilePath))
                m_strLstNewImages.add(strfilePath);
            m_htImages.put(m_strImageField, strfilePath+ ".jpeg");



            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CustomerForm.this);
            String value = preferences.getString(m_strImageField,"0");

            // A field leaves the mandatory list only when its preference value is "1". Any other
            // value, or a missing one (default "0"), keeps it in the list.
            if (value.equalsIgnoreCase("1")) {
                if (m_lstMandatoryImages.size() > 0) {
                    m_lstMandatoryImages.remove(m_strImageField);
                }
            }
            // setThumbnail recycles the bitmap passed to it, so this must stay the last use of it
            // here.
            setThumbnail(bitmap);

        } catch (Exception e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber,
                    "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    // temporary image file for the current image field
    private File getTempFile(Context context) {

        try {

            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            return new File(mediaStorageDir, m_strImageField
                    + "_temp" + ".jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Renames the job's image folder from the old SIM number to strSimNumber, then rewrites every
     * stored path by text replacement. The result reports only whether the folder rename
     * succeeded. The map and the list are rewritten even when the rename fails or storage is not
     * mounted. m_strSimNumber itself is left unchanged here.
     */
    public boolean createImagesFolder(String strSimNumber) {
        boolean bDone = false;


        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                NewFileUtils newFileUtils = new NewFileUtils();
                // We can read and write the media
                File forder = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strSimNumber + "");
                if (forder.exists()) {
                    bDone = forder.renameTo(new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + strSimNumber + ""));
                }

            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }


        for (String strKey : m_htImages.keySet()) {
            // Every occurrence of the old number anywhere in the path is replaced, not only the
            // folder segment.
            String strDir = m_htImages.get(strKey).replace(m_strSimNumber, strSimNumber);
            m_htImages.put(strKey, strDir);
        }




        // Walking from the end means each original entry is read once even though its rewritten
        // form is appended to the tail. The list ends up in reverse order.
        for (int nCount = m_strLstNewImages.size()-1; nCount >=0; nCount--) {
            String str = m_strLstNewImages.get(nCount);
            m_strLstNewImages.remove(str);

            str = str.replace(m_strSimNumber, strSimNumber);
            m_strLstNewImages.add(str);
        }

        return bDone;
    }


    public void saveImages() {
        int nSize = m_strLstNewImages.size();
        int nFPSize=m_lstFPImages.size();
        for (int nCount = 0; nCount < nSize; nCount++) {
            boolean fingerprintImage=false;
            try {
                for(int i=0;i<nFPSize;i++){
                    // Matching is by substring, so any new image path containing a fingerprint
                    // name is treated as a fingerprint image.
                    if (m_strLstNewImages.get(nCount).contains(m_lstFPImages.get(i))) {
                        fingerprintImage=true;
                    }
                }
                if(fingerprintImage){
                    File wsqImageFile = new File(m_strLstNewImages.get(nCount) + ".wsq");
                    if (wsqImageFile.exists()) {
                        wsqImageFile.delete();
                    }
                    File wsqImageFile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
                    wsqImageFile_temp.renameTo(wsqImageFile);
                }




                // Promotes the capture: any earlier <base>.jpeg is deleted, then <base>_temp.jpeg
                // is renamed to it.
                File imagefile = new File(m_strLstNewImages.get(nCount) + ".jpeg");
                if (imagefile.exists()) {
                    imagefile.delete();
                }
                File imagefile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
                imagefile_temp.renameTo(imagefile);

            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }
        // In case 2 the promoted passport and e-visa images are then stored under the POI and POA
        // names.
        if(m_nCase == 2)
        {
            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID );

            File passport = new File(mediaStorageDir, "Passport.jpeg");
            File newimagePath1 = new File(mediaStorageDir, "POI.jpeg");
            if(passport.exists())
                passport.renameTo(newimagePath1);
            File visa = new File(mediaStorageDir, "E-VISA.jpeg");
            File newimagePath2 = new File(mediaStorageDir, "POA.jpeg");
            if(visa.exists())
                visa.renameTo(newimagePath2);
        }

        // Clearing the list keeps a later save or discard from touching these files again.
        m_strLstNewImages.clear();
    }

    /**
     * Deletes the files directly inside the job's image folder, then the folder itself, which
     * File.delete removes only when it is empty. Also deletes <JOB_ID>.zip and forgets all
     * recorded image paths.
     */
    public void deleteImages() {

        try {

            NewFileUtils newFileUtils = new NewFileUtils();
            File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images/" + m_strJOB_ID );

            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(mediaStorageDir, children[i]).delete();
                }
                mediaStorageDir.delete();
            }

            newFileUtils = new NewFileUtils();
            mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images");

            File file_Zip = new File(mediaStorageDir,  m_strJOB_ID + ".zip");
            if(file_Zip.exists()){
                file_Zip.delete();
            }

            m_htImages.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Corporate and Parent Child action items are checked, and every other action item
     * passes. The check fails with a toast when the connection count for the entered key is zero
     * or mandatory images are still missing.
     */
    public boolean CheckChildConnections() {
        if (m_strActionItem.equalsIgnoreCase("Corporate")
                || m_strActionItem.equalsIgnoreCase("Parent Child")) {

            int nCount = 0;
            if (!m_unique_multiple_value) {
                nCount = getChildConnCount(getValue(m_strProperty_Name));
            } else {
                // When m_unique_multiple_value is set, the key is the two property values joined
                // with no separator.
                nCount = getChildConnCount(getValue(m_strProperty_Name) + getValue(m_strProperty_Name1));
            }

            if (nCount > 0) {
                int nLstSize = m_lstMandatoryImages.size();
                if (nLstSize > 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_image), Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
            } else {

                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_entermoreconnections), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }

        return true;

    }


    /**
     * How much is removed depends on m_nFrom. Values 2 and 3 drop only the unsaved _temp.jpeg and
     * _temp.wsq files and keep images saved earlier. Values 1 and 4 delete the whole job folder,
     * and any other value deletes no image files. The job zip is deleted in every case.
     */
    public void discardImages() {

        if (m_nFrom == 2 || m_nFrom == 3) {
            //Delete only temporary images
            int nSize = m_strLstNewImages.size();
            for (int nCount = 0; nCount < nSize; nCount++) {
                try {
                    File imagefile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.jpeg");
                    if (imagefile_temp.exists()) {
                        imagefile_temp.delete();
                    }

                    File wsqImageFile_temp = new File(m_strLstNewImages.get(nCount) + "_temp.wsq");
                    if (wsqImageFile_temp.exists()) {
                        wsqImageFile_temp.delete();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        } else if (m_nFrom == 1) {
            deleteImages();
        } else if (m_nFrom == 4) {

            deleteImages();

        }

        m_strLstNewImages.clear();

        NewFileUtils newFileUtils = new NewFileUtils();
        File mediaStorageDir = new File(newFileUtils.getRootDir(CustomerForm.this), "KYC_Onboard/images" );

        File file_Zip = new File(mediaStorageDir,  m_strJOB_ID + ".zip");
        if(file_Zip.exists()){
            file_Zip.delete();
        }

    }


    public void setThumbnail(Bitmap bitmap) {

        try {
            // Fits inside 300x150 with the aspect ratio kept: 1000x750 gives ratio min(0.2, 0.3) =
            // 0.2, so 200x150.
            float ratio = Math.min(
                    (float) 150 / bitmap.getHeight(),
                    (float) 300 / bitmap.getWidth());
            Bitmap bmpThumb = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * ratio),
                    (int) (bitmap.getHeight() * ratio), false);

                    // The input bitmap is recycled here, so callers must not draw or save it
                    // afterwards.
                    bitmap.recycle();
            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);

            m_objImageView.setImageBitmap(bmpThumb);

            m_objImageView.setMaxHeight(150);
            m_objImageView.setMaxWidth(300);

            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();


        } catch (Exception e) {

            Log.e("ERROR", e.toString());
            e.printStackTrace();

        } catch (Error e) {

            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }


    }

    /**
     * Like setThumbnail, but the height is always 150 and only the width follows the ratio. A
     * 1000x200 signature gets ratio min(0.75, 0.3) = 0.3, so it becomes 300x150, stretched
     * vertically from 60.
     */
    public void setThumbnailSignature(Bitmap bitmap) {

        try {
            float ratio = Math.min(
                    (float) 150 / bitmap.getHeight(),
                    (float) 300 / bitmap.getWidth());
            Bitmap bmpThumb = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * ratio),
                    150, false);

            bitmap.recycle();

            m_objImageView.setAdjustViewBounds(true);
            m_objImageView.setBackgroundDrawable(null);

            m_objImageView.setImageBitmap(bmpThumb);

            m_objImageView.setMaxHeight(150);
            m_objImageView.setMaxWidth(300);


            m_TableLayout.refreshDrawableState();
            m_ScrollView.refreshDrawableState();

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();

        } catch (Error e) {
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }


    }

    /**
     * Accepts DOB when fromDate <= DOB < Todate, all in dd-MM-yyyy. The placeholder "DD-MM-YYYY"
     * in fromDate means no date was chosen: a toast is shown but true is returned. Unparseable
     * dates also return true.
     */
    public boolean SetProperDate(String DOB,String fromDate,String Todate)
    {
        String myFormatString;
        SimpleDateFormat df=null;
        Date myDate=null, fromDat=null, toDate=null;
        try{
            if (!fromDate.equalsIgnoreCase("DD-MM-YYYY"))
            {
                myFormatString = "dd-MM-yyyy";
                 df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
                 fromDat=df.parse(fromDate);
                 myDate = df.parse(DOB);

                Calendar c = Calendar.getInstance();

                toDate = df.parse(Todate);
                c.setTime(toDate);
                if(myDate.before(fromDat) || myDate.equals(toDate) || myDate.after(toDate)) {
                    return false;
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Please select date of birth", Toast.LENGTH_LONG).show();
            }
        }catch (ParseException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True when the expiry, given as day-month-year, falls after the reference time and before the
     * application date plus 15 days. The reference time is the application date at midnight when
     * that value contains a space, otherwise the current time. An expiry without "-", or an empty
     * or unparseable application date, returns false.
     */
    public boolean SetProperDateforExpiry(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month, day);
            Calendar c = Calendar.getInstance();
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    // Parsing with dd-MM-yyyy stops after the date, so a trailing time such as "
                    // 10:30" is ignored and the date is taken at midnight.
                    c.setTime(df.parse(applicationDate));
                }
            }

            // valid window ends 15 days after the application date
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(applicationDate));
            c1.add(Calendar.DATE, 15);

            if(cal.after(c) && cal.before(c1))
                return true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    public boolean SetProperDateforExpiryonFocus(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            // Calendar months are zero-based, so an entered month of 05 becomes Calendar.MAY.
            Calendar cal = new GregorianCalendar(year,month-1, day);
            Calendar c = Calendar.getInstance();
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    c.setTime(df.parse(applicationDate));
                }
            }

            // valid window ends 15 days after the application date
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(applicationDate));
            c1.add(Calendar.DATE, 15);

            if(cal.after(c) && cal.before(c1))
                return true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the expiry falls after the application date at midnight and before that date plus
     * 30 days, or when it matches the reference day exactly. The reference day is the part of
     * applicationDate before the space, or today when there is no space. applicationDate must
     * parse as dd-MM-yyyy, otherwise false is returned.
     */
    public boolean SetProperDateforVisaExpiryonFocus(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        Date date=null, toDate=null;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month-1, day);
            date = df.parse(applicationDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Calendar c1 = Calendar.getInstance();
            toDate = df.parse(applicationDate);
            c1.setTime(toDate);
            c1.add(Calendar.DATE, 30);
            int nYear,nMonth,nDay;
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    String[] appDate = applicationDate.split(" ");
                    // A value whose only space is at its end splits into one part. The reference
                    // day then becomes 0-0-0 and never matches.
                    if(appDate != null && appDate.length > 1) {
                        String datee[] = appDate[0].split("-");
                        nDay = Integer.parseInt(datee[0]);
                        nMonth = Integer.parseInt(datee[1]);
                        nYear = Integer.parseInt(datee[2]);
                    }else{
                        nYear = 0;
                        nMonth = 0;
                        nDay = 0;
                    }
                }else{
                    Calendar c2 = Calendar.getInstance();
                    nYear = c2.get(Calendar.YEAR);
                    nMonth = c2.get(Calendar.MONTH)+1;
                    nDay = c2.get(Calendar.DATE);
                }
            }else{
                Calendar c2 = Calendar.getInstance();
                nYear = c2.get(Calendar.YEAR);
                nMonth = c2.get(Calendar.MONTH)+1;
                nDay = c2.get(Calendar.DATE);
            }
            if(((month == nMonth) && (day == nDay) && (year == nYear)) ){
                // expiry on the reference date itself is accepted
            }else{
                if(!cal.after(c) || !cal.before(c1))
                    return false;
            }

            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public boolean SetProperDateforVisaExpiry(String expirydate, String applicationDate)
    {
        String myFormatString;
        SimpleDateFormat df;
        Date fromDat=null, toDate=null;
        int month,year;
        int day;
        try{

            myFormatString = "dd-MM-yyyy";
            df = new SimpleDateFormat(myFormatString, Locale.ENGLISH);
            if(expirydate.contains("-")) {
                String[] separated = expirydate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]);
                year = Integer.parseInt(separated[2]);
            }
            else
            {
                day=0;
                month=0;
                year=0;
            }
            Calendar cal = new GregorianCalendar(year,month-1, day);
            fromDat =df.parse(applicationDate);
            Calendar c = Calendar.getInstance();
            c.setTime(fromDat);
            Calendar c1 = Calendar.getInstance();
            toDate = df.parse(applicationDate);
            c1.setTime(toDate);
            // The window runs from the application date at midnight to 30 days later, both ends
            // excluded.
            c1.add(Calendar.DATE, 30);
            int nYear,nMonth,nDay;
            if(!applicationDate.equalsIgnoreCase("")) {
                if(applicationDate.contains(" ")) {
                    String[] appDate = applicationDate.split(" ");
                    if(appDate != null && appDate.length > 1) {
                        String datee[] = appDate[0].split("-");
                        nDay = Integer.parseInt(datee[0]);
                        nMonth = Integer.parseInt(datee[1]);
                        nYear = Integer.parseInt(datee[2]);
                    }else{
                        nYear = 0;
                        nMonth = 0;
                        nDay = 0;
                    }
                }else{
                    Calendar c2 = Calendar.getInstance();
                    nYear = c2.get(Calendar.YEAR);
                    nMonth = c2.get(Calendar.MONTH)+1;
                    nDay = c2.get(Calendar.DATE);
                }
            }else{
                Calendar c2 = Calendar.getInstance();
                nYear = c2.get(Calendar.YEAR);
                nMonth = c2.get(Calendar.MONTH)+1;
                nDay = c2.get(Calendar.DATE);
            }
            if(((month == nMonth) && (day == nDay) && (year == nYear)) ){
                // expiry on the reference date itself is accepted
            }else{
                if(!cal.after(c) || !cal.before(c1))
                    return false;
            }
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


	/**
	 * Both strings must be dd-MM-yyyy. The check is strictly after, so a date equal to fromDate is
	 * flagged. On a parse failure the exception is only printed and the field is left unchanged.
	 */
	public void setFutureDate(String date, String fromDate, TextView textview) {
		try {
			// Locale.ENGLISH keeps parsing independent of the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			Date dateobj = sdf.parse(date);
			Date fromobj = null;
			fromobj = sdf.parse(fromDate);
			
			if (dateobj.after(fromobj)) {
				textview.setText(date);
				textview.setError(null);
				// m_lstErrorFields holds the ids of fields currently in error. The Integer cast
				// makes this remove(Object) rather than remove(index).
				if (m_lstErrorFields.contains(textview.getId()))
					m_lstErrorFields.remove((Integer) textview.getId());
			} else {
				textview.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.txt_futuredate) + "</big></font>"));
				if (!m_lstErrorFields.contains(textview.getId()))
					m_lstErrorFields.add(textview.getId());
			}
			
		} catch (Exception exep) {
			exep.printStackTrace();
		}
	}
	/**
	 * The picker month is zero-based. Day and month are zero-padded, so day 5 and month 0 become
	 * "05-01-" followed by the year.
	 */
	public void FutureDate(int year, int month, int day,TextView txtView) {
		try {
			month = month + 1;

			String date = new StringBuilder()
					.append((day < 10) ? ("0" + day) : day).append("-")
					.append((month < 10) ? ("0" + month) : month).append("-")
					.append(year).toString();
			txtView.setText(date); // Date format dd-mm-yyyy

			txtView.setError(null);
			if (m_lstErrorFields.contains(txtView.getId()))
				m_lstErrorFields.remove((Integer) txtView.getId());
		} catch (Exception exep) {
			exep.getMessage();
		}
	}


	/**
	 * Age in whole years. Runs year, then month, then day, because each later step may borrow from
	 * the one before.
	 */
	public int calculateAge(int year, int month, int day) {
		this.calcualteYear(year);

		// The month is incremented before comparing, so the caller passes it zero-based.
		this.calcualteMonth(++month);

		this.calcualteDay(day);

		return this.getResult();
	}

	public void calcualteYear(int year) {

		m_nResYear = m_nYear - year;

	}

	/**
	 * Borrows a year when the reference month is before the birth month. For example, m_nMonth 3
	 * and month 5 gives -2 + 12 = 10 months and one year less.
	 */
	public void calcualteMonth(int month) {
		if (m_nMonth >= month) {
			m_nResMonth = m_nMonth - month;

		}else {
			m_nResMonth = m_nMonth - month;
			m_nResMonth = m_nResMonth + 12;
			m_nResYear = m_nResYear - 1;

		}
	}

	/**
	 * Borrows a flat 30 days from the month. For example, m_nDay 5 and day 20 gives -15 + 30 = 15.
	 * If the month count is already 0, it wraps to 11 and a year is borrowed as well.
	 */
	public void calcualteDay(int day) {
		if (m_nDay >= day) {
			m_nResDay = m_nDay - day;

		}else {
			m_nResDay = m_nDay - day;
			m_nResDay = m_nResDay + 30;
			if (m_nResMonth == 0) {
				m_nResMonth = 11;
				m_nResYear = m_nResYear - 1;

			}else {
				m_nResMonth = m_nResMonth - 1;
			}

		}
	}

	/**
	 * Only the year count is returned; the month and day remainders just adjust it.
	 */
	public int getResult() {

		return m_nResYear;
	}

	/**
	 * Writes day-month-year without zero padding. m_nMonth is zero-based, hence the +1.
	 */
	private void updateDate(TextView first_txt) {
		first_txt.setText(new StringBuilder().append(m_nDay).append("-")
				.append(m_nMonth + 1).append("-").append(m_nYear));
	}

	public void showCheckAlert(String strTitle, String strMessage,
			final String strPositive, final String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setTitle(strTitle);
		saveDialogBox.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// The action is picked by comparing the button label with string
						// resources, so labels must match those resources, ignoring case.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_upload))) {
						
								if (!m_bOffline) {

										if (NetWorkStatus.getNetWorkStatus()) {

													// m_nFrom 1 or 4 validates the input before
													// uploading. Any other value checks file checksums
													// instead.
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
	
										} else
											Toast.makeText(
													getApplicationContext(),
													"Network Failure",
													Toast.LENGTH_LONG).show();

								} else
									Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),
											Toast.LENGTH_LONG).show();

						} else if (strPositive
								.equalsIgnoreCase(getString(R.string.common_save))) {
							saveAsDraft1(false);
						}

					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (strNegative.equalsIgnoreCase(getString(R.string.btn_cancel)))
							dialog.cancel();
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	public boolean checkCorrupted() {
		Cursor dbCursor = m_dbHandler.getCafDetails(m_strSimNumber);
		dbCursor.moveToFirst();
		ChecksumMD5 chk = new ChecksumMD5();
		String path = "";
		// First pass: column 0 is a file path and column 1 its expected MD5. A path equal to the
		// literal "null" is skipped. A missing file or a checksum mismatch counts as corrupted.
		while (dbCursor.isAfterLast() == false) {
			path = dbCursor.getString(0);
			String val = dbCursor.getString(1);
			File chkmd5 = new File(path);
			if (!(path.equals("null"))) {
				if (chkmd5.exists()) {
					if (!(chk.Filechecksum(chkmd5)).equalsIgnoreCase(val)) {
						dbCursor.close();
						return true;
					}
				} else {
					dbCursor.close();
					return true;
				}
			}
			dbCursor.moveToNext();
		}
		dbCursor.close();
		dbCursor = m_dbHandler.getImages(m_strSimNumber);
		dbCursor.moveToFirst();
		// Second pass reads the path from column 1 and the checksum from column 2, with the same
		// rules.
		while (dbCursor.isAfterLast() == false) {
			path = dbCursor.getString(1);
			String val = dbCursor.getString(2);
			File chkmd5 = new File(path);
			if (!(path.equals("null"))) {
				if (chkmd5.exists()) {
					if (!(chk.Filechecksum(chkmd5)).equalsIgnoreCase(val)) {
						dbCursor.close();
						return true;
					}
				} else {
					dbCursor.close();
					return true;
				}
			}
			dbCursor.moveToNext();
		}
		dbCursor.close();
		return false;
	}

	public void addImageField(final AutoCompleteTextView textView,
			List<String> mor_lstFormImages, Spinner spinner_imgSizeSelect) {
		String strData = textView.getText().toString();
		String strLabelData = spinner_imgSizeSelect.getSelectedItem()
				.toString();
		// Blank or whitespace-only names are rejected with a toast.
		if (!(strData.trim().equals(""))) {
			boolean imgsfound = false;
			Enumeration<String> keys = m_htFormImages.keys();
			int imageCount = m_htFormImages.size();
			// Case-insensitive duplicate search over the existing image names. Setting i to
			// imageCount ends the loop at the first match.
			for (int i = 0; i < imageCount; i++) {
				// getting hashKey
				String hashKey = keys.nextElement();
				if (hashKey.equalsIgnoreCase(strData)) {
					imgsfound = true;
					i = imageCount;
				}
				Log.i("m_htImages names", hashKey);
			}
			if (imgsfound == false) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				boolean back = true;
				// Stores 1 under the image name in the default preferences.
				editor.putInt(strData, back ? 1 : 0);
				editor.commit();

				m_TableRow = new TableRow(getApplicationContext());

				m_TableRow1 = new TableRow(getApplicationContext());

				createImageView(strData, "");

				// The rows are added in this order, after createImageView has filled them.
				m_TableLayout1.addView(m_TableRow);
				m_TableLayout1.addView(m_TableRow1);

				m_hshImageSize.put(strData, strLabelData);

				// m_NewAddImgNames is a pipe-terminated list. It only gets names that are not
				// already among the form's images.
				if (!mor_lstFormImages.contains(strData)) {
					m_NewAddImgNames = m_NewAddImgNames + strData + "|";
				}
			} else
				Toast.makeText(getApplicationContext(),
						strData + " "+getString(R.string.toast_fieldexist), Toast.LENGTH_LONG)
						.show();

		} else
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_fieldempty), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		// Enter on an autocomplete list field moves focus to the next field down and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (m_viewLov instanceof AutoCompleteTextView) {
				try {
					m_viewLov.focusSearch(View.FOCUS_DOWN).requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		// Back does not close the form. It asks whether to save or discard.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showAlert("Message", getString(R.string.alert_emsg35),
						getString(R.string.common_save), getString(R.string.btn_discard));

				return true;
			}
		}
		return super.onKeyUp(keyCode, msg);
	}

	public void exitAlert(String strMessage, String strPossitive,
			String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setCancelable(true);
		saveDialogBox.setPositiveButton(strPossitive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Closes the form with the same slide transition used by the other exit
						// paths.
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	/**
	 * Uses a custom layout. It cannot be dismissed by back or by touching outside, only by its
	 * buttons or the close icon.
	 */
	public void showAlert(String strTitle, String strMessage,
			final String strPossitive, final String strNegative) {

		final Dialog dialog = new Dialog(m_applicationContext);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = layoutInflater.inflate(R.layout.offline_login,
				null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(convertView);

		TextView alertTitle = (TextView) dialog.findViewById(R.id.error_title);
		alertTitle.setText(strTitle);
		alertTitle.setTypeface(m_TypeaFace_Bold);

		ImageView btn_Close = (ImageView) dialog.findViewById(R.id.icon);
		btn_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
							
				dialog.dismiss();
			}
		});

		TextView alertMessage = (TextView) dialog.findViewById(R.id.error_msg);
		alertMessage.setText(strMessage);
		alertMessage.setTypeface(m_TypeaFace_Light);
		alertMessage.setTextColor(m_applicationContext.getResources().getColor(
				R.color.red));

		RippleView saveData = (RippleView) dialog.findViewById(R.id.btn_ok);
		saveData.setTypeface(m_TypeaFace_Light);
		saveData.setText(strPossitive);

		saveData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
							
				dialog.dismiss();

				if (strPossitive.equalsIgnoreCase(getString(R.string.common_yes))) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);

				}else if (strPossitive.equalsIgnoreCase(getString(R.string.common_save))) {
					
						// EnterNextTab runs before the draft is saved. The form closes only if the
						// save reports success.
						EnterNextTab();
						
						boolean savedstatus = saveAsDraft1(true);
						
						if (savedstatus) {
							
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);

						}
				
				}else if (strPossitive.equalsIgnoreCase(getString(R.string.common_upload))) {

						// Upload needs online mode and a network connection. Without a network it
						// re-offers saving.
						if (!m_bOffline) {
						
							m_bfromSave = false;

							if (NetWorkStatus.getNetWorkStatus()) {
		
									if (m_nFrom == 1 || m_nFrom == 4) {
		
												if (ValidateInput()) {
													m_bfromSave = false;
													SendActivation();
		
												}
												upload1();

									}else {
		
												if (!checkCorrupted()) {

													if(ValidateInput()){
														
														SendActivation();
														
													}
													
													upload1();

												} else {
		
															showMsgAlert(getString(R.string.toast_filecorrupted));
		
												}
		
									}
		
							} else {
									showAlert("",getString(R.string.alert_ConnectionError),
											getString(R.string.common_save),getString(R.string.btn_cancel));
							} 
					
						}else
						Toast.makeText(getApplicationContext(),getString(R.string.toast_offlineupload),
											Toast.LENGTH_LONG).show();			}

			}
		});

		RippleView cancelData = (RippleView) dialog
				.findViewById(R.id.btn_cancel);
		cancelData.setTypeface(m_TypeaFace_Light);
		cancelData.setText(strNegative);

		cancelData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
					dialog.dismiss();

				if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

				}else if(strNegative.equalsIgnoreCase(getString(R.string.btn_discard))){
						 
						if(m_nFrom==2||m_nFrom==3)
						{
							if(CheckChildConnections())
							{
								discardImages();
								finish();
								overridePendingTransition(R.anim.slide_in_left,
										R.anim.slide_out_right);
							}

						}
						else
						{
							discardImages();
							
							finish();
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);
						}
						
						discardImages();
						
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);

				}else if (strNegative.equalsIgnoreCase(getString(R.string.common_save))) {

					saveAsDraft1(false);
					
					// For these two action items, a draft with no child connections only shows a
					// toast.
					if (m_strActionItem.equalsIgnoreCase("Cooperate")
							|| m_strActionItem.equalsIgnoreCase("Parent Child")) {

							String subConnNo = getValue(m_strProperty_Name);
							
							int m_nchildSubConnCount = getChildConnCount(subConnNo);

							if (m_nchildSubConnCount > 0) {

									saveAsDraft1(false);

							} else {
								
									Toast.makeText(
													getApplicationContext(),
													getString(R.string.toast_entermoreconnections),
													Toast.LENGTH_LONG).show();
							}

					} else {

						saveAsDraft1(false);

					}
					
				}

			}
		});
		dialog.show();

	}
	private void SendActivation() {

		 // The user-type field is found by the view tag the template assigns to the TypeOfUser
		 // property.
		 String strKey=TemplateManager.getPropertyField("TypeOfUser",
		 m_strTemplateKey);
		 String strTypeofUser= ((EditText)
		 m_ScrollView.findViewWithTag(strKey)).getText().toString();
		 
	String str_intlSubscribers="";
	String[]str_subscribers=new String[5];
	
	if (strTypeofUser.equalsIgnoreCase("Foreign") ||
	 strTypeofUser.equalsIgnoreCase("Local")) { 
		 
		 // single subscriber number
		 
		 str_subscribers[0]="13";
		 // substring(1) drops the first character of each number, so m_strSimNumber must not be
		 // empty.
		 str_intlSubscribers=m_strSimNumber.substring(1);
		 
	}else { 
	// list of subscriber numbers
		 
	 str_subscribers[0]="14";
	 
	 // Other user types send the numbers wrapped as pSubscriber entries inside one SubnoList
	 // element.
	 str_intlSubscribers = "<SubnoList>" +"<pSubscriber><subno>" + m_strSimNumber.substring(1) + "</subno></pSubscriber>";
	 
	List<String> lstIntlSubscribers = new ArrayList<String>();
	int nSubscriberCount = lstIntlSubscribers.size();
		
	for (int iCount = 0; iCount < nSubscriberCount; iCount++) {
	
	str_intlSubscribers = str_intlSubscribers + "<pSubscriber><subno>"+ lstIntlSubscribers.get(iCount).substring(1)+ "</subno></pSubscriber>";
		}
	str_intlSubscribers = str_intlSubscribers + "</SubnoList>";
	 }

	// Array layout passed to setupTask: [0] request code, [1] endpoint, [2] "SIMREG", [3]
	// subscriber payload, [4] logged-in user name.
	str_subscribers[1]=m_appSettings.getAppSetting("PrimaryUrl") + "/ws/OrderManagementSoapHttpPort";
	str_subscribers[2]="SIMREG";
	str_subscribers[3]=str_intlSubscribers;

	 str_subscribers[4]=m_appSettings.getAppSetting("userName");
	
	this.setupTask(str_subscribers);

	}

	public void showOfflineSaveAlert(String strTitle, String strMessage,
			final String strPossitive, final String strNegative) {
		AlertDialog.Builder saveDialogBox = new AlertDialog.Builder(this);

		saveDialogBox.setMessage(strMessage);
		saveDialogBox.setTitle(strTitle);
		saveDialogBox.setCancelable(true);
		saveDialogBox.setPositiveButton(strPossitive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Saving keeps the form open. Only the negative choice discards images and
						// leaves.
						saveAsDraft1(false);
						dialog.cancel();
					}
				});

		saveDialogBox.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						discardImages();
						dialog.cancel();
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});

		saveDialogBox.create();
		saveDialogBox.show();
	}

	public void showMsgAlert(String strMessage) {
		final Dialog dialog = new Dialog(m_applicationContext,R.style.LightThemeSelector);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) m_applicationContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = layoutInflater.inflate(
				R.layout.error_alert, null, false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(convertView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

		TextView alertTitle = (TextView) dialog.findViewById(R.id.error_title);
		alertTitle.setText("");
		alertTitle.setTypeface(m_TypeaFace_Light);
		ImageView imgview=(ImageView)dialog.findViewById(R.id.icon);
		imgview.setBackgroundResource(R.drawable.success);

		TextView alertMessage = (TextView) dialog.findViewById(R.id.error_msg);
		alertMessage.setText(strMessage);
		alertMessage.setTypeface(m_TypeaFace_Light);
		alertMessage
				.setTextColor(m_applicationContext.getResources().getColor(R.color.green));

		RippleView saveData = (RippleView) dialog.findViewById(R.id.btn_ok);
		saveData.setTypeface(m_TypeaFace_Light);

		saveData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 1 is set only for m_nFrom 2 or 3. The form always closes afterwards.
				if (m_nFrom == 2 || m_nFrom == 3)
				{
					setResult(1);
				}

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});
		dialog.show();

	}

	public void showFaceDetectionAlert(String sMessage,
			final String strPositive, final String strNegative) {
		AlertDialog.Builder alert = new AlertDialog.Builder(CustomerForm.this);
		alert.setMessage(sMessage);
		alert.setTitle(R.string.txt_Msg);
		// Not cancelable, so the user must choose one of the two buttons.
		alert.setCancelable(false);
		alert.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the yes label has an effect; any other label just closes the
						// dialog.
						if (strPositive.equalsIgnoreCase(getString(R.string.common_yes))) {
							m_nface = 1;
							delFromGallery();
							dialog.cancel();
						}

					}
				});

		alert.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (strNegative.equalsIgnoreCase(getString(R.string.common_no))) {
							dialog.cancel();
							// Rejecting the photo deletes the captured file, restores the
							// placeholder and makes the field mandatory again, so a new photo is
							// needed before the form passes.
							File file = new File(m_outFile.getAbsolutePath());
							if (file.exists()) {
								file.delete();
							}
							m_objImageView.setImageResource(R.drawable.new_photo);

							if (!m_lstMandatoryImages.contains(m_strImageField)) {
								m_lstMandatoryImages.add(m_strImageField);
							}

						}

					}
				});

		alert.create();
		alert.show();

	}

	public void showDeleteAlert(String strPositive, String strNegative,
			final View view, final String strViewTag) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.alert_delete));
		alert.setCancelable(true);
		alert.setTitle(getString(R.string.menu_delete));
		alert.setIcon(R.drawable.alert_info);
		alert.setPositiveButton(strPositive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ViewGroup parent = null;

						parent = (ViewGroup) view.getParent();

						ViewGroup tableLayout = (ViewGroup) parent
								.getParent();

						// The label row for an image sits directly before the image row. It is
						// removed only when its first TextView, minus the "*" required marker,
						// equals the tag. At index 0 getChildAt(-1) returns null and nothing extra
						// is removed.
						int index = tableLayout.indexOfChild(parent);

						View nextView = tableLayout.getChildAt(index - 1);

						if (nextView instanceof TableRow) {
							TableRow tableRow = (TableRow) nextView;

							View viewT = tableRow.getChildAt(0);
							if (viewT instanceof TextView) {
								String strDeleteImage = ((TextView) viewT)
										.getText().toString().replace("*", "")
										.trim();
								if (strViewTag.equals(strDeleteImage))
									tableLayout.removeView(tableRow);
							}
						}
						tableLayout.removeView(parent);

						if (m_htImages.containsKey(strViewTag)) {

							// delete from folder
							String strFilePath = m_htImages.get(strViewTag);
							File fileImage = new File(strFilePath);
							// Every image has a working copy beside it, e.g. /d/Photo.jpeg and
							// /d/Photo_temp.jpeg; both are deleted.
							String strTmpFilePath = strFilePath
									.replace(".jpeg", "_temp.jpeg");
							File fileTmpImage = new File(strTmpFilePath);
							try {
								if (fileTmpImage.exists()) {
									fileTmpImage.delete();
								}

								if (fileImage.exists()) {
									fileImage.delete();
								}

							} catch (Exception exception) {
								Log.e("ERROR", exception.toString());
								exception.printStackTrace();
							}

							// The new-images list holds paths without the extension, so
							// /d/Photo_temp.jpeg becomes /d/Photo here.
							String strAbsPath = fileTmpImage.getAbsolutePath()
									.replace("_temp.jpeg", "");

							// delete from list

							if (m_strLstNewImages.contains(strAbsPath)) {
								m_strLstNewImages.remove(strAbsPath);
							}

							// delete from hashtable
							m_htImages.remove(strViewTag);
						}

						// For m_nFrom 2 and 3 the image record is also deleted from the database
						// for this SIM number.
						if (m_nFrom == 2 || m_nFrom == 3) {
							m_dbHandler.deleteImage(m_strSimNumber,
									strViewTag);

						}

						// delete mandatory images
						m_lstMandatoryImages.remove(strViewTag);

						// delete from formdata
						if (m_hmForm.containsKey(strViewTag)) {
							m_hmForm.remove(strViewTag);
						}

						// delete from hash map images
						if (m_htFormImages.containsKey(strViewTag)) {
							m_htFormImages.remove(strViewTag);
						}

					}
				});

		alert.setNegativeButton(strNegative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();

					}
				});
		alert.create();
		alert.show();

	}

	public void DeleteImage(View view, String strViewTag) {

		if (view != null) {
			ViewGroup parent = null;

			parent = (ViewGroup) view.getParent();

			ViewGroup tableLayout = (ViewGroup) parent
					.getParent();

			int index = tableLayout.indexOfChild(parent);

			// Same label-row rule as in showDeleteAlert; a null view is ignored.
			View nextView = tableLayout.getChildAt(index - 1);

			if (nextView instanceof TableRow) {
				TableRow tableRow = (TableRow) nextView;

				View viewT = tableRow.getChildAt(0);
				if (viewT instanceof TextView) {
					String strDeleteImage = ((TextView) viewT)
							.getText().toString().replace("*", "").trim();
					if (strViewTag.equals(strDeleteImage))
						tableLayout.removeView(tableRow);
				}
			}
			tableLayout.removeView(parent);

			if (m_htImages.containsKey(strViewTag)) {

				// delete from folder
				String strFilePath = m_htImages.get(strViewTag);
				File fileImage = new File(strFilePath);
				String strTmpFilePath = strFilePath.replace(
						".jpeg", "_temp.jpeg");
				File fileTmpImage = new File(strTmpFilePath);
				try {
					if (fileTmpImage.exists()) {
						fileTmpImage.delete();
					}

					if (fileImage.exists()) {
						fileImage.delete();
					}

				} catch (Exception exception) {
					Log.e("ERROR", exception.toString());
					exception.printStackTrace();
				}

				String strAbsPath = fileTmpImage.getAbsolutePath().replace(
						"_temp.jpeg", "");

				// delete from list

				if (m_strLstNewImages.contains(strAbsPath)) {
					m_strLstNewImages.remove(strAbsPath);
				}

				// delete from hashtable
				m_htImages.remove(strViewTag);
			}

			if (m_nFrom == 2 || m_nFrom == 3) {
				m_dbHandler.deleteImage(m_strSimNumber, strViewTag);

			}

			// delete mandatory images
			m_lstMandatoryImages.remove(strViewTag);

			// delete from formdata
			if (m_hmForm.containsKey(strViewTag)) {
				m_hmForm.remove(strViewTag);
			}

			// delete from hash map images
			if (m_htFormImages.containsKey(strViewTag)) {
				m_htFormImages.remove(strViewTag);
			}

		}

	}

	private void clearForm(ViewGroup formView) {

		m_strSimNumLstValues.clear();
		m_hshImageSize.clear();
		m_hshFieldReqired.clear();

		// walk children from the end so removals do not shift pending indexes
		for (int i = formView.getChildCount(); i >= 0; i--) {
			View view = formView.getChildAt(i);

			if (view instanceof EditText) {
				EditText inputEditText = (EditText) view;
				inputEditText.setText("");
				inputEditText.setEnabled(true);
				String strFieldReqired = m_hshFieldReqired
						.get(inputEditText.getTag().toString());

				if (strFieldReqired != null
						&& strFieldReqired.equalsIgnoreCase("true"))

				{
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}

					inputEditText.setError(null);
				} else if (strFieldReqired == null) {
					inputEditText.setError(null);
				}
			} else if (view instanceof CheckBox) {
				CheckBox cbox = (CheckBox) view;
				cbox.setChecked(false);
			} else if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;

				if (imageView.getTag() != null) {
					String strViewTag = imageView.getTag().toString();
					// A preference value of 1 under the image tag marks that image as mandatory
					// again after the reset.
					if (PreferenceManager.getDefaultSharedPreferences(this)
							.getInt(strViewTag, 0) == 1) {
						if (!m_lstMandatoryImages.contains(strViewTag))
							m_lstMandatoryImages.add(strViewTag);
					}

					// Fixed image slots and the two signatures keep their row and only get the
					// placeholder back; any other image row is removed from the layout and from
					// the form maps.
					if (m_strlstImageFields.contains(strViewTag)
							|| m_lstFPImages.contains(strViewTag)
							|| strViewTag.equalsIgnoreCase("Survey Officer Signature")
							|| strViewTag.equalsIgnoreCase("Citizen Signature")) {
						imageView.setImageResource(R.drawable.new_photo);
					} else {
						ViewGroup parent = null;

						parent = (ViewGroup) view.getParent();

						ViewGroup tableLayout = (ViewGroup) parent
								.getParent();

						int index = tableLayout.indexOfChild(parent);

						View nextView = tableLayout.getChildAt(index - 1);

						if (nextView instanceof TableRow) {
							TableRow tableRow = (TableRow) nextView;

							View viewT = tableRow.getChildAt(0);
							if (viewT instanceof TextView) {
								String strDeleteImage = ((TextView) viewT)
										.getText().toString().replace("*", "")
										.trim();
								if (strViewTag.equals(strDeleteImage))
									tableLayout.removeView(tableRow);
							}
						}
						tableLayout.removeView(parent);

						// delete mandatory images
						m_lstMandatoryImages.remove(strViewTag);

						// delete from formdata
						if (m_hmForm.containsKey(strViewTag)) {
							m_hmForm.remove(strViewTag);
						}

						// delete from hash map images
						if (m_htFormImages.containsKey(strViewTag)) {
							m_htFormImages.remove(strViewTag);
						}
					}
				}

			}

			// These are separate ifs, not else-ifs: an AutoCompleteTextView is also an EditText
			// and a TextView, so it runs through the EditText block above and the date check below
			// as well.
			if (view instanceof AutoCompleteTextView) {
				AutoCompleteTextView inputEditText = (AutoCompleteTextView) view;
				String strFieldTag = inputEditText.getTag().toString();

				inputEditText.clearListSelection();
				inputEditText.setEnabled(true);

				String strFieldReqired = m_hshFieldReqired.get(strFieldTag);
				if (strFieldReqired != null
						&& strFieldReqired.equalsIgnoreCase("true")) {
					if (!m_lstErrorFields.contains(view.getId())) {
						m_lstErrorFields.add(view.getId());
					}
					inputEditText.setError(null);
				} else if (strFieldReqired == null) {
					inputEditText.setError(null);
				}
				if (strFieldTag.equalsIgnoreCase(TemplateManager.getPropertyField(
						"LGA", m_strTemplateKey))) {
					// An empty adapter drops the suggestions left over from the previous entry.
					ArrayList<String> arrValues = new ArrayList<String>();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getApplicationContext(), R.layout.list_item,
							arrValues);
					inputEditText.setAdapter(adapter);
				}

			}

			if (view instanceof TextView) {

				TextView dateTextView = (TextView) view;
				String strName = (String) dateTextView.getTag();
				if (strName != null) {
					Log.i("strName", strName);
					if (m_lstDateFields.contains(strName)) {

						final Calendar c = Calendar.getInstance();

						int nYear = c.get(Calendar.YEAR);
						// Calendar.MONTH is 0-based, so 1 is added for display and taken off again
						// for DatePicker.init; the text is unpadded day-month-year, e.g.
						// 5-3-<year> for 5 March.
						int nMonth = c.get(Calendar.MONTH) + 1;
						int nDay = c.get(Calendar.DAY_OF_MONTH);
						dateTextView.setText(Integer.toString(nDay) + "-"
								+ Integer.toString(nMonth) + "-"
								+ Integer.toString(nYear));
						m_nDay = nDay;
						m_nMonth = nMonth;
						m_nYear = nYear;
						m_viewDatepickeer = m_hshDatePickerViews.get(strName);
						if (m_viewDatepickeer != null)
							m_viewDatepickeer.init(m_nYear, m_nMonth - 1,
									m_nDay, null);

						// A tag of "DOB" is looked up under the template's date-of-birth field
						// name, because that is the key the required-field map uses.
						if (strName
								.equalsIgnoreCase("DOB")) {
							strName = TemplateManager.getPropertyField(
									"DATE_OF_BIRTH", m_strTemplateKey);
						}
						String strFieldReqired = m_hshFieldReqired
								.get(strName);
						if (strFieldReqired != null
								&& strFieldReqired.equalsIgnoreCase("true")) {
							if (!m_lstErrorFields.contains(view.getId())) {
								m_lstErrorFields.add(view.getId());
							}
							dateTextView.setError(null);
						} else if (strFieldReqired == null) {
							dateTextView.setError(null);
						}
					}
				}

			}

			if (view instanceof ViewGroup
					&& (((ViewGroup) view).getChildCount() > 0))
				clearForm(((ViewGroup) view));
		}

	}

	/**
	 * Saves the added image names, releases views and receivers and clears
	 * the cached form data.
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The names of added images survive the activity in default preferences under
		// "ImagesNames".
		editor.putString("ImagesNames", m_NewAddImgNames);
		editor.commit();

		// release view drawables
		unbindDrawables(m_ScrollView);

		// Each receiver reference is cleared after unregistering, so a second pass does not
		// unregister it twice.
		if (m_ReceverSent != null) {
			this.unregisterReceiver(m_ReceverSent);
			m_ReceverSent = null;
		}
		if (m_ReceverDeliver != null) {
			this.unregisterReceiver(m_ReceverDeliver);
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
		if (m_BTAdapter != null && m_BTAdapter.isDiscovering()) {
			m_BTAdapter.cancelDiscovery();
		}
		if (m_Receiver != null)
			unregisterReceiver(m_Receiver);

		if (m_calOnPrinter != null)
			try {
				m_calOnPrinter.closeBT();
			} catch (IOException e) {
				e.printStackTrace();
			}

		System.gc();
	}

	private void unbindDrawables(View view) {

		// Clearing background callbacks stops the drawables from keeping the view tree, and with
		// it the activity, reachable.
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

	private void saveBitmap(Bitmap bitmap) throws IOException {
		File file;
		NewFileUtils objUtils = new NewFileUtils();
		File rootDir = objUtils.getRootDir(CustomerForm.this);
		String strPath = rootDir.getAbsolutePath();
		strPath = strPath + "/QRImagesFolder";
		file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Always the same file name, so each QR image replaces the previous one. PNG is lossless,
		// so the quality value 85 has no effect.
		File imageFile = new File(file, "QrImage.png");
		FileOutputStream fout = new FileOutputStream(imageFile);
		bitmap.compress(Bitmap.CompressFormat.PNG, 85, fout);
		fout.flush();
		fout.close();

	}

	private void OpenPDf(String strAadhaar) {
		File pdfFile = m_hshPdfPaths.get(strAadhaar);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needs an installed app that handles application/pdf; if there is none, startActivity
		// throws ActivityNotFoundException.
		intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");

		startActivity(intent);
	}

	/**
	 * month is 1-based (1 to 12) and is compared with Calendar's 0-based constants. GetDate(7, 3,
	 * y) gives "7/Mar/y"; a month outside 1 to 12 puts "null" in the text.
	 */
	public String GetDate(int day, int month, int year) {

		String monthstring = null;
		switch (month - 1) {
		case Calendar.JANUARY:
			monthstring = "Jan";
			break;
		case Calendar.FEBRUARY:
			monthstring = "Feb";
			break;
		case Calendar.MARCH:
			monthstring = "Mar";
			break;
		case Calendar.APRIL:
			monthstring = "Apr";
			break;
		case Calendar.MAY:
			monthstring = "May";
			break;
		case Calendar.JUNE:
			monthstring = "Jun";
			break;
		case Calendar.JULY:
			monthstring = "Jul";
			break;
		case Calendar.AUGUST:
			monthstring = "Aug";
			break;
		case Calendar.SEPTEMBER:
			monthstring = "Sep";
			break;
		case Calendar.OCTOBER:
			monthstring = "Oct";
			break;
		case Calendar.NOVEMBER:
			monthstring = "Nov";
			break;
		case Calendar.DECEMBER:
			monthstring = "Dec";
			break;
		}

		String value = day + "/" + monthstring + "/" + year;
		System.out.println(value);
		return value;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		// The language is set before super.onResume() so the resumed screen already uses it.
		langSwitch();
		super.onResume();
	}

	public void setCursor_ToErrorField() {

		try {
			// Focus goes to the error field with the smallest view id. With an empty list the id
			// is 0, the lookup gives no view and nothing is focused.
			int nError = 0;
			int nErrorSize = m_lstErrorFields.size();

			if (nErrorSize > 0) {

				nError = m_lstErrorFields.get(0);
			}

			for (int nCount = 0; nCount < nErrorSize; nCount++) {
				if (nError > m_lstErrorFields.get(nCount)) {
					nError = m_lstErrorFields.get(nCount);
				}
			}
			View viewField = (View) m_hmFomIDs.get(nError);
			// AutoCompleteTextView is tested before EditText and EditText before TextView, because
			// each is a subclass of the next and would otherwise be caught by the wider check.
			if (viewField instanceof AutoCompleteTextView) {
				AutoCompleteTextView autoCompTextView = (AutoCompleteTextView) viewField;
				autoCompTextView.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(autoCompTextView, 0);
			} else if (viewField instanceof EditText) {
				EditText editText = (EditText) viewField;
				editText.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(editText, 0);
			} else if (viewField instanceof TextView) {
				TextView dateTextView = (TextView) viewField;
				dateTextView.requestFocus();
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(dateTextView, 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The seed is seconds, minutes, 12-hour hour, day, month and year, none zero-padded except the
	 * year, prefixed by a random 0..9999, so it is 13 to 17 digits long. Shorter than charLength
	 * is padded with random digits up to charLength; longer than leg is cut to leg; anything in
	 * between is returned as is.
	 */
	public String GenerateRandomNumber(int charLength, int leg) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("smmhhddMMyyyy",
				Locale.ENGLISH);
		String str = df.format(cal.getTime());
		Random rn = new Random();
		String strRes = String.valueOf(rn.nextInt(10000)) + str;
		int nLen = strRes.length();
		if (nLen < charLength) {
			strRes = strRes
					+ String
							.valueOf(getRandomNumber(charLength - nLen));
		} else if (nLen > leg) {
			strRes = strRes.substring(0, leg);
		}
		return strRes;
	}

	/**
	 * Same as GenerateRandomNumber, except that a value longer than leg is cut to charLength, not
	 * to leg.
	 */
	public String GenerateRandomNumber_CAfno(int charLength, int leg) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("smmhhddMMyyyy",
				Locale.ENGLISH);
		String str = df.format(cal.getTime());
		Random rn = new Random();
		String strRes = String.valueOf(rn.nextInt(10000)) + str;
		int nLen = strRes.length();
		if (nLen < charLength) {
			strRes = strRes
					+ String
							.valueOf(getRandomNumber(charLength - nLen));
		} else if (nLen > leg) {
			strRes = strRes.substring(0, charLength);
		}
		return strRes;
	}

	// returns a random number with exactly digCnt digits
	private static int getRandomNumber(int digCnt) {
		Random rd = new Random();
		int nBound = 10;
		for (int i = 1; i < digCnt; i++) {
			nBound *= 10;
		}
		int number = 0;
		boolean isNotValidCase = true;
		while (isNotValidCase) {
			number = rd.nextInt(nBound);
			String strNumber = Integer.toString(number);
			if (strNumber.length() == digCnt && !strNumber.startsWith("-")) {
				isNotValidCase = false;
			}
		}
		return number;
	}

	private boolean EnterNextTab() {
		// For validate entered data
		if (m_ValidationMap.containsValue(m_viewLov)) {
			focusListenerInstance.onFocusChange(m_viewLov, false);
		}
		View v = getCurrentFocus();
		if (v != null)
			v.clearFocus();
		if (m_lstErrorFields.size() > 0) {
			// The error list is rebuilt, and navigation is refused only if errors remain after
			// that.
			MandatoryFieldsChecking();
			if (m_lstErrorFields.size() > 0) {
				ReferencNODialog(getString(R.string.txt_Msg),
						getString(R.string.toast_manditory));
				return false;
			}
		}

		return true;
	}

	public void errorAlert(String strTitle, String strMessage) {

		Log.i("Tag", "Inside edit Alert");
		AlertDialog.Builder diag = new AlertDialog.Builder(this);
		diag.setTitle(strTitle);
		diag.setIcon(R.drawable.alert_error);
		diag.setInverseBackgroundForced(true);
		diag.setMessage(strMessage);
		diag.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The caller receives RESULT_OK even though this is an error alert. The transition
				// is set after finish() so it applies to this exit.
				setResult(RESULT_OK);
				CustomerForm.this.finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		diag.create();
		diag.show();

	}

	public static void ProgressDialog(Context context, String text) {
		prgDialog = new ProgressDialog(context);
		prgDialog.setMessage(text);
		prgDialog.setIndeterminate(true);
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	public void dlgExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Impressive Demo Application");
		builder.setMessage("Do you want to exit from Impressive Demo application");
		// Not cancelable, so only Yes or No closes the dialog.
		builder.setCancelable(false);

		// Yes Button
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						System.gc();

						CustomerForm.this.finish();
					}
				});

		// No Button
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void Horigontalprogress(Context context, String Tittle_Message) {
		dlgpd = new ProgressDialog(context);
		dlgpd.setMessage(Tittle_Message);
		dlgpd.setCancelable(false);
		dlgpd.setIndeterminate(true);
		// Null formats hide the count and percent text, leaving only the bar.
		dlgpd.setProgressNumberFormat(null);
		dlgpd.setProgressPercentFormat(null);
		dlgpd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgpd.show();

	}

	public void printReceipt() {

		try {
			// If the adapter is null nothing happens. If Bluetooth is off, only the enable request
			// (request code 6) is sent and nothing prints on this call.
			m_BTAdapter = BluetoothAdapter.getDefaultAdapter();
			if (m_BTAdapter != null) {
				// Device support Bluetooth

				if (!m_BTAdapter.isEnabled()) {
					// Bluetooth is not enabled
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					// Falls back to an empty MAC when none is stored. The task still runs with it.
					m_strMacAddress = sharedPrefs.getString("MacAddress", "");

					new SampleTextTask().execute(m_strMacAddress);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void successSound() {

		MediaPlayer.create(this, R.raw.success).start();


	}

	public void showAuthSuccessAlert() {
		final Dialog dg = new Dialog(context);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(R.layout.success_alert);
		dg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dg.setCancelable(false);
		TextView textdisp = (TextView) dg.findViewById(R.id.text);
		ImageView imageView = (ImageView) dg.findViewById(R.id.image);

		Button submit = (Button) dg.findViewById(R.id.btn_continue);

		submit.setText(R.string.common_ok);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();

				// When m_bSub_Dec is set, OK only re-enables the declaration submit. Otherwise
				// agent authentication decides between changetab() and moving to tab 1 with
				// m_bAuthentication set.
				if(!m_bSub_Dec)
				{
					if (m_bAgent_Auth) {
						changetab();
					} else {

						m_bAuthentication = true;
						m_TabHost.setCurrentTab(1);

					}
				}

				else{
					m_RippleDeclSubmit.setEnabled(true);
				}


			}
		});

		dg.show();

	}

	public void failSound() {

		MediaPlayer.create(this, R.raw.failure).start();

	}

	public void showAuthFailureAlert() {
		final Dialog dg = new Dialog(context);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the success layout, overriding its text and image to show failure. OK then closes
		// the activity.
		dg.setContentView(R.layout.success_alert);
		dg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dg.setCancelable(false);
		TextView textdisp = (TextView) dg.findViewById(R.id.text);
		textdisp.setText(R.string.txt_ekyc_failed);
		ImageView imageView = (ImageView) dg.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.failure);

		Button submit = (Button) dg.findViewById(R.id.btn_continue);

		submit.setText(R.string.common_ok);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});

		dg.show();

	}

	/**
	 * Returns whole years between strDate and today. A date containing "/" is parsed as
	 * dd/MM/yyyy, otherwise as dd-MM-yyyy. A parse failure returns 0. A null strDate throws from
	 * contains(), because that call is outside the try.
	 */
	public int CalculateAge(String strDate) {
		int years = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		if (strDate.contains("/"))
			sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		try {
			Calendar cal = Calendar.getInstance();

			Date userDob = sdf.parse(strDate);

			// Create Calendar
			Calendar dob = new GregorianCalendar();
			dob.setTime(userDob);

			Calendar today = new GregorianCalendar();
			today.setTime(cal.getTime());

			int userMonth = today.get(Calendar.MONTH) + 1;
			int userDay = today.get(Calendar.DAY_OF_MONTH);
			years = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

			// Birthday not yet reached this year
			if (userMonth < dob.get(Calendar.MONTH) + 1) {
				--years;
			} else if (userMonth == dob.get(Calendar.MONTH) + 1
					&& dob.get(Calendar.DAY_OF_MONTH) > userDay) {
				--years;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return years;
	}

	private boolean isDeviceConnected() {
		return fpSensorDevice.isDeviceConnected();
	}

	@Override
	public void updateImageView(final ImageView imageView,	final Bitmap bitmap, final String message, final boolean isError,final int resourceId) {

		// Runs on the UI thread because this callback changes views and state that the UI also
		// reads.
		runOnUiThread(new Runnable()
		{
			public void run() {
				if (imageView != null)
					imageView.setImageBitmap(bitmap);

				// Only this exact text (case ignored) counts as a capture. Any other message only
				// updates imageView.
				if (message.equalsIgnoreCase("Finger captured successfully")) {
					try {

						Toast.makeText(getApplicationContext(), "Finger captured successfully", Toast.LENGTH_SHORT).show();

						// Template and raw image are taken from the sensor at this moment, and the
						// bitmap shown is built from that raw image.
						data =  fpSensorDevice.templateBuffer;

						image = fpSensorDevice.lastImage;
						finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);


						m_RippleAuthenticate.setEnabled(true);
						m_iv_DeclSubscriber.setImageBitmap(finalBitmap);


						// The declaration for aadhar_no is sent only when the network is up.
						// Otherwise the capture stays on screen and only a toast is shown.
						if(NetWorkStatus.getNetWorkStatus())
						{
							Sub_Declaration(getValue("aadhar_no"));

						}
						else
						{
							m_alert.showToast("Network Failure, Check Internet Connection");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}


	public void differentAddress()
	{
        // The loc_ values are copied into the perm_ fields before those fields are hidden, so the
        // hidden fields still carry the address.
        setValue("perm_addr_hno",getValue("loc_addr_hno"));
        setValue("perm_addr_street",getValue("loc_addr_street"));
        setValue("perm_addr_locality",getValue("loc_addr_locality"));
        setValue("perm_addr_city",getValue("loc_addr_city"));
        setValue("perm_addr_state",getValue("loc_addr_state"));
        setValue("perm_addr_pin",getValue("loc_addr_pin"));
		// Field names are joined with "-" in a single string.
		hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
		HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");


	}

	public void SameAddress()
	{
		showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");

	}

    public void showDateEntryDialog(final String strName) {
        // -1: nothing selected, 0: default date, 1: manual entry
        nCalCase = -1;
        final Dialog m_KYCDialog = new Dialog(CustomerForm.this, R.style.AppBaseTheme);
        m_KYCDialog.setCancelable(true);
        m_KYCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) CustomerForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.select_kyc, null, false);
        m_KYCDialog.setCanceledOnTouchOutside(true);

        m_KYCDialog.setContentView(dialogView);
        m_KYCDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

        TextView kycHead = (TextView) m_KYCDialog.findViewById(R.id.textView3);
        kycHead.setTypeface(m_TypeaFace_Bold);
        kycHead.setText("Date");

        final RadioButton rbDeFault = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton1);
        final RadioButton rbManual = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton2);
        final RadioButton rbNone = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton3);

        rbDeFault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }
        });

        rbManual.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);

            }
        });

        TextView text = (TextView) m_KYCDialog.findViewById(R.id.text_ekyc);
        text.setText("Default date");
        text.setTypeface(m_TypeaFace_Light);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);
            }
        });


        TextView text1 = (TextView) m_KYCDialog.findViewById(R.id.text_kyc);
        text1.setText("Manual entry");
        text1.setTypeface(m_TypeaFace_Light);

        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }
        });


        RippleView ripple = (RippleView) m_KYCDialog.findViewById(R.id.text_cancel);
        ripple.setTypeface(m_TypeaFace_Light);
        ripple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();

            }
        });

        RippleView ripple1 = (RippleView) m_KYCDialog.findViewById(R.id.text_ok);
        ripple1.setTypeface(m_TypeaFace_Light);
        ripple1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                m_KYCDialog.dismiss();
                // Only value 0 writes the fixed date; any other value except -1 opens the picker.
                // rbManual, text_ekyc and ll_ekyc set 0, while rbDeFault, text_kyc and ll_kyc set
                // 1.
                if (nCalCase != -1) {
                    if (nCalCase == 0) {

                        m_Datebox.setText("01" + "-" + "01"
                                + "-" + "1900");
                        m_Datebox.setError(null);
                        // The cast to Integer makes this remove(Object), which drops the id by
                        // value; without it, remove(int) would treat the id as a list index.
                        if (m_lstErrorFields.contains(m_Datebox.getId()))
                            m_lstErrorFields.remove((Integer) m_Datebox.getId());

                        // For poi_issue_date with m_nCase 0, a non-empty value is copied into the
                        // poa_issue_date field and that field's error is cleared as well.
                        if (m_nCase == 0 && strName.equalsIgnoreCase("poi_issue_date")) {
                            String strPOIDate = getValue("poi_issue_date");
                            if (!strPOIDate.equalsIgnoreCase("")) {
                                View view = m_ScrollView.findViewWithTag("poa_issue_date");
                                if (view instanceof TextView) {
                                    TextView txt = (TextView) view;
                                    txt.setText(strPOIDate);
                                    txt.setError(null);
                                    // Same cast as above, so the view id is removed by value, not
                                    // used as an index.
                                    if (m_lstErrorFields.contains(view.getId()))
                                        m_lstErrorFields.remove((Integer) view.getId());
                                }

                            }

                        }

                    } else {
                        showDatePicker(strName);
                    }

                } else {

                    // The dialog is already dismissed here, so after this alert the user has to
                    // reopen it to choose again.
                    m_alert.AppAlert("Error", "Select date type", "1");
                }

            }
        });

        RelativeLayout ekycrelay = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_ekyc);

        ekycrelay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                rbDeFault.setChecked(false);
                rbManual.setChecked(true);
                rbNone.setChecked(false);
            }
        });


        RelativeLayout kycre = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_kyc);

        kycre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                rbDeFault.setChecked(true);
                rbManual.setChecked(false);
                rbNone.setChecked(false);
            }

        });

        RelativeLayout eviza = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_evisa);
        // Only two options are offered, so the third row is hidden. No handler ever checks rbNone;
        // they only uncheck it.
        eviza.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout) m_KYCDialog.findViewById(R.id.linearLayout3);
        layout.setVisibility(View.GONE);

        ImageView close1 = (ImageView) m_KYCDialog.findViewById(R.id.imageView1);
        close1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();

            }
        });


        m_KYCDialog.show();

    }

	void showDatePicker(String strFieldName)
	{
		int nDay = 0,nMonth = 0,nYear = 0;
		String strDate = m_Datebox.getText().toString().trim();
		// The placeholder text and 01-01-1900 both mean "no date yet", so the picker opens on the
		// preset `m_nDay`/`m_nMonth`/`m_nYear`.
		if(strDate.equalsIgnoreCase("DD-MM-YYYY") || strDate.equalsIgnoreCase("01-01-1900"))
		{
			strDate = Integer.toString(m_nDay) + "-" + Integer.toString(m_nMonth) + "-" + Integer.toString(m_nYear);
		}
		if(strDate.contains("-"))
		{
			String[] arrBDate = strDate.split("-");
			nDay = Integer.parseInt(arrBDate[0]);
			nMonth = Integer.parseInt(arrBDate[1]);
			nYear = Integer.parseInt(arrBDate[2]);
		}
		else if(strDate.contains("/"))
		{
			String[] arrBDate = strDate.split("/");
			nDay = Integer.parseInt(arrBDate[0]);
			// month may be given as a name (e.g. "Jan") instead of a number
			if (arrBDate[1].length() > 2)
				nMonth=(m_monthsList.indexOf(arrBDate[1]))+1;
			else
			nMonth = Integer.parseInt(arrBDate[1]);
			nYear = Integer.parseInt(arrBDate[2]);
		}
		
		// `calMonth` is zero-based, as `DatePicker` and `Calendar` expect. Seeding these fields
		// lets OK without scrolling still use the shown date.
		calDay=nDay;calMonth=nMonth-1;calYear=nYear;
		DatePicker datepicker = new DatePicker(this); 
		// Blocking descendant focus stops the spinner fields from taking keyboard input, so the
		// date changes only by scrolling.
		datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datepicker.init(nYear, nMonth-1, nDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				calMonth=monthOfYear;
				calDay=dayOfMonth;
				calYear=year;
			}
		});

		// `setCalendarViewShown` exists only from Honeycomb onward.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			datepicker.setCalendarViewShown(false);	
		}
		datepicker.setSpinnersShown(true);
		new AlertDialog.Builder(this).setTitle("Date")
		.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					Calendar myCal=Calendar.getInstance();
					String strDate = calDay+"/"+calMonth+"/"+calYear,strCurrDate = myCal.get(Calendar.DAY_OF_MONTH)+"/"+myCal.get(Calendar.MONTH)+"/"+myCal.get(Calendar.YEAR);
					GregorianCalendar mydate = new GregorianCalendar(calYear,calMonth,calDay);
					Calendar datein = Calendar.getInstance();
					String strFieldName = (String) m_Datebox.getTag();
					// Only the first picker per field is stored, and later dialogs do not replace
					// it.
					if(!m_hshDatePickerViews.containsKey(strFieldName))
						m_hshDatePickerViews.put(strFieldName, datepicker);					
					if(strFieldName.equalsIgnoreCase("dob") || strFieldName.equalsIgnoreCase("DateOfBirth"))
					{
						// `datein` is now minus `m_nAge` years, so the birth date must fall on or
						// before it. With `m_nAge` 18, a date later than this day 18 years ago is
						// rejected.
						datein.add(Calendar.YEAR,-m_nAge);
						if(mydate.before(datein) || mydate.equals(datein))
						{
							// This converts back to a one-based month before formatting as
							// DD-MM-YYYY. For example, day 5, month index 2 and year 1990 become
							// "05-03-1990".
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							int customer_age=CalculateAge(m_Datebox.getText().toString());
							setValue("cust_age",String.valueOf(customer_age));
						}
						else
						{
							removeDialog(1);
							// The toast text includes the minimum age, so the user sees the limit
							// that was applied.
							Toast.makeText(getApplicationContext(), getString(R.string.toast_dateofbirth)+" "+m_nAge+" "+getString(R.string.toast_dobyears), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("poi_issue_date") || strFieldName.equalsIgnoreCase("poa_issue_date"))
					{
						// The month passed here is one-based; calMonth itself is only incremented
						// after the check succeeds.
						if(SetProperDate(calDay+"-"+(calMonth+1)+"-"+calYear, getValue("dob"), m_strServerTime))
						{
							m_Datebox.setError(null);
							// Removing by index matters here. `remove(Integer)` would remove by
							// value, and `remove(int)` would read the view id as a list position.
							if(m_lstErrorFields.contains(m_Datebox.getId()))
							{
								int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
								m_lstErrorFields.remove(nID);
							}
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							// In case 0, a chosen POI issue date is copied into the POA issue date
							// as well.
							if(m_nCase==0 && strFieldName.equalsIgnoreCase("poi_issue_date"))
							{
								String strPOIIssueDate = getValue("poi_issue_date");
								if(!strPOIIssueDate.equalsIgnoreCase("")){setValueEnabled("poa_issue_date",strPOIIssueDate);}
							}
						}
						else
						{
							// The field is only marked in error while it still shows the
							// placeholder, so an earlier valid date is kept.
							if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
							{
								if(!m_lstErrorFields.contains(m_Datebox.getId()))
								{
									m_lstErrorFields.add(m_Datebox.getId());
								}
							}
							Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("upc_date"))
					{
						if(SetProperDateforExpiry(calDay+"-"+calMonth+"-"+calYear,m_strServerTime))
						{
							m_Datebox.setError(null);
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							m_Datebox.setText(strDate1);
							if(m_lstErrorFields.contains(m_Datebox.getId()))
							{
								int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
								m_lstErrorFields.remove(nID);
							}
						}
						else
						{
							// Upc dates are put in the error list only when the field is flagged
							// required.
							String strRequired = m_hshFieldReqired.get(strFieldName);
							if(strRequired != null && strRequired.equalsIgnoreCase("true"))
							{
								if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
								{
									if(!m_lstErrorFields.contains(m_Datebox.getId()))
									{
										m_lstErrorFields.add(m_Datebox.getId());
									}
								}
							}
							Toast.makeText(getApplicationContext(), getString(R.string.toast_properdate), Toast.LENGTH_LONG).show();
						}
					}
					else if(strFieldName.equalsIgnoreCase("visa_validity"))
					{
						// Visa validity is range-checked only in case 2. Otherwise `setFutureDate`
						// decides and updates the box.
						if(m_nCase==2)
						{
							if(SetProperDateforVisaExpiry(calDay+"-"+(calMonth+1)+"-"+calYear,m_strServerTime))
							{
								m_Datebox.setError(null);
								calMonth=calMonth+1;
								String strDay="";String strMonth = "";
								if(calDay<10){strDay="0"+calDay;}
								else
								{
									strDay = ""+calDay;
								}
								if(calMonth<10){strMonth="0"+calMonth;}
								else
								{
									strMonth = ""+calMonth;
								}
								String strDate1=strDay+"-"+strMonth+"-"+calYear;
								m_Datebox.setText(strDate1);
								if(m_lstErrorFields.contains(m_Datebox.getId()))
								{
									int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
									m_lstErrorFields.remove(nID);
								}
							}
							else
							{
								String strRequired = m_hshFieldReqired.get(strFieldName);
								if(strRequired != null && strRequired.equalsIgnoreCase("true"))
								{
									if(m_Datebox.getText().toString().equalsIgnoreCase("DD-MM-YYYY"))
									{
										if(!m_lstErrorFields.contains(m_Datebox.getId()))
										{
											m_lstErrorFields.add(m_Datebox.getId());
										}
									}
								}
								Toast.makeText(getApplicationContext(), "Visa expiry must be within 30 days", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							calMonth=calMonth+1;
							String strDay="";String strMonth = "";
							if(calDay<10){strDay="0"+calDay;}
							else
							{
								strDay = ""+calDay;
							}
							if(calMonth<10){strMonth="0"+calMonth;}
							else
							{
								strMonth = ""+calMonth;
							}
							String strDate1=strDay+"-"+strMonth+"-"+calYear;
							// The box text is not set here. `setFutureDate` receives the formatted
							// one-based date and the box.
							setFutureDate(strDate1,m_strServerTime, m_Datebox);
						}
					}
					else
					{	
						calMonth=calMonth+1;
						String strDay="";String strMonth = "";
						if(calDay<10){strDay="0"+calDay;}
						else
						{
							strDay = ""+calDay;
						}
						if(calMonth<10){strMonth="0"+calMonth;}
						else
						{
							strMonth = ""+calMonth;
						}
						String strDate1=strDay+"-"+strMonth+"-"+calYear;
						m_Datebox.setText(strDate1);
						m_Datebox.setError(null);
						if(m_lstErrorFields.contains(m_Datebox.getId()))
						{
							int nID=m_lstErrorFields.indexOf(m_Datebox.getId());
							m_lstErrorFields.remove(nID);
						}
					}
				}
				catch(Exception e)
				{
					e.getMessage();
				}
			}
		}
		)
		.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setView(datepicker).show();
	}
	
	
	/**
	 * This returns the items of a comma list that do not match `Value` (case-insensitive), each
	 * preceded by a comma. For example, "a,b,c" minus "b" gives ",a,c". A source without any comma
	 * always yields "".
	 */
	public String RemoveItem(String source, String Value)
	{
		String Removeditem = "";
		if(source.contains(","))
		{
			String[] arrPOA = source.split(",");
			for(int i = 0; i < arrPOA.length; i++)
			{
				if(!arrPOA[i].equalsIgnoreCase(Value)){Removeditem = Removeditem + "," + arrPOA[i];}
			}
		}
		else
		{
			Removeditem = "";
		}
		return Removeditem;
	}
	
	public void AppAlert(String strTitle,String strMessage)
	{
		final Dialog mdialog=new Dialog(this,R.style.LightThemeSelector);
		mdialog.setCancelable(true); 
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The later `false` wins, so with touch-outside also off, the dialog closes only through
		// its OK button.
		mdialog.setCancelable(false);

		LayoutInflater md = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = md.inflate(R.layout.alerts,null,false);
		mdialog.setCanceledOnTouchOutside(false);

		mdialog.setContentView(mview);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);

		LinearLayout maincontent = (LinearLayout)mdialog.findViewById(R.id.ll_alertMain);

		TextView alertTitle = (TextView)mdialog.findViewById(R.id.tv_alertTitle);
		alertTitle.setText(strTitle);
		alertTitle.setTypeface(m_TypeaFace_Bold);
		
		ImageView imgAlert = (ImageView)mdialog.findViewById(R.id.img_alertIcon);
		imgAlert.setBackgroundResource(R.drawable.info_ic);
		
		maincontent.setBackgroundColor(Color.parseColor("#3034ed"));
		maincontent.setBackgroundDrawable(gd); 

		TextView message = (TextView)mdialog.findViewById(R.id.tv_alertMessage);
		message.setText(strMessage);
		message.setTypeface(m_TypeaFace_Light);
		message.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

		RippleView tv = (RippleView)mdialog.findViewById(R.id.text_ok);
		tv.setTypeface(m_TypeaFace_Light);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
				// Acknowledging the alert clears any chosen payment type.
				setValueEmpty("payment_type","");
				
			}
		});
		mdialog.show();
	}
	
	
	public int getChildConnCount(String strTagName)
	{
		return 0;
	}
	public void startPayment(String strEmail,String strContact,int nAmount)
	{
		try {
			JSONObject options = new JSONObject("{description: '',image: '',currency: 'INR'}");
			// The amount is sent in paise, so 250 rupees becomes 25000.
			options.put("amount", nAmount*100);
			options.put("name", "BSNL");
			JSONObject preFill = new JSONObject();
			preFill.put("email", strEmail);
			preFill.put("contact", strContact);
			options.put("prefill", preFill);
		} catch (Exception e) {	Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show(); e.printStackTrace(); }		
	}
	public void onPaymentSuccess(String razorpayPaymentID) {
		try {
			m_alert.AppAlert("Message", "Payment Successfull", "3");
		} catch (Exception e) {
			Log.e("com.merchant", e.getMessage(), e);
		}
	}

	public void onPaymentError(int code, String response) {
		try {
			m_alert.AppAlert("Message", "Payment failed", "3");
		} catch (Exception e) {
			Log.e("com.merchant", e.getMessage(), e);
		}
	}

	public void showConnectionsDialog(final int nConnections)
	{
		final Dialog mdialog=new Dialog(this);
		mdialog.setCancelable(false);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater md = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = md.inflate(R.layout.connections, null, false);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.setContentView(mview);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

		final LinearLayout ll_Connections = (LinearLayout)mdialog.findViewById(R.id.list_connections);

		final TextView connections_title = (TextView)mdialog.findViewById(R.id.connections_title);
		connections_title.setTypeface(m_TypeaFace_Bold);

		ImageView icon = (ImageView)mdialog.findViewById(R.id.icon);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});

		for(int i=0;i<nConnections;i++)
		{
			LayoutInflater ld = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View lview = ld.inflate(R.layout.connections_row, null, true);
			// The row's Integer tag is how the OK handler finds it again.
			lview.setTag(i);
			final EditText edit_operator = (EditText)lview.findViewById(R.id.edit_operator);

			edit_operator.setTypeface(m_TypeaFace_Light);
			edit_operator.setTag(i+"_operator");

			final EditText edit_number = (EditText)lview.findViewById(R.id.edit_number);
			edit_number.setTypeface(m_TypeaFace_Light);
			edit_number.setTag(i+"_number");
			try
			{
				if(m_LstConnections != null && m_LstConnections.size() > 0)
				{
					m_hshConnection = m_LstConnections.get(i);
					if(m_hshConnection!=null && m_hshConnection.size() > 0)
					{
						edit_operator.setText(m_hshConnection.get("Operator"));
						edit_number.setText(m_hshConnection.get("Number"));
					}
				}
			}
			catch(IndexOutOfBoundsException ieex)
			{
				ieex.printStackTrace();
			}
			ll_Connections.addView(lview);
		}

		RippleView btn_ok = (RippleView)mdialog.findViewById(R.id.btn_ok);
		btn_ok.setTypeface(m_TypeaFace_Light);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The list is rebuilt from scratch, so only rows with both operator and number
				// survive.
				m_LstConnections.clear();

				for(int i = 0; i < nConnections; i++)
				{
					// Rows were tagged with the Integer `i`, so lookup by the same int finds the
					// row whose tag equals it.
					View view = ll_Connections.findViewWithTag(i);
					if(view!=null)
					{
						EditText edit_operator = (EditText)view.findViewById(R.id.edit_operator);
						EditText edit_number = (EditText)view.findViewById(R.id.edit_number);
						if(edit_operator != null && edit_number != null)
						{
							String strOperator = edit_operator.getText().toString();
							String strNumber = edit_number.getText().toString();

							if(!strOperator.equalsIgnoreCase(""))
							{
								if(!strNumber.equalsIgnoreCase(""))
								{
									m_hshConnection = new HashMap<String, String>();
									m_hshConnection.put("Operator", edit_operator.getText().toString());
									m_hshConnection.put("Number", edit_number.getText().toString());
									m_LstConnections.add(m_hshConnection);
									// Only a complete last row closes the dialog. A row with an
									// empty field shows a toast and the loop moves on to the next
									// row.
									if(i == nConnections-1){mdialog.dismiss();}
								}
								else
								{
									m_alert.showToast("Enter Numbers Held");
									edit_number.setFocusable(true);							
								}
							}
							else
							{
								m_alert.showToast("Enter Operator Name");
								edit_operator.setFocusable(true);	
							}
						}
					}
				}
			}
		});

		RippleView btn_cancel = (RippleView)mdialog.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(m_TypeaFace_Light);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});
		mdialog.show();  
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	}
	
	public void createFingerPrintImageView(String strHeader, String strWebServiceType)
	{

	}
	public void createSignatureCapture(String strHeader,String strWebServiceType)
	{
		
	}


	private void callEnhanceActivity()
	{
		
	}
	protected boolean BluetoothConn()
	{

		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returning true marks every menu selection as handled.
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}
	public class MultiListAdapter extends ArrayAdapter<MultiObject>
	{

		final String TAG = "AutocompleteCustomArrayAdapter.java";
		Context mContext;
		int layoutResourceId;
		List<MultiObject> data = null;

		public MultiListAdapter(Context mContext, int layoutResourceId, List<MultiObject> data)
		{

			super(mContext, layoutResourceId, data);

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final TextView textViewItem;

			try
			{
				// The layout inflater comes from the context, so this adapter must be built with a
				// CustomerForm.
				if (convertView == null)
				{
					// inflate the layout
					LayoutInflater inflater = ((CustomerForm) mContext).getLayoutInflater();
					convertView = inflater.inflate(layoutResourceId, parent, false);
				}

				m_multiObject = data.get(position);
				textViewItem = (TextView) convertView.findViewById(R.id.textViewItem);
				textViewItem.setText(m_multiObject.getStrName());

				final CheckBox cb = (CheckBox) convertView.findViewById(R.id.check);

				cb.setChecked(m_multiObject.isSelect());
				cb.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{

						// The shared current item is reloaded by row position, since getView
						// overwrites it for every row it draws.
						m_multiObject = m_LstMultiValues.get(position);

						if (m_multiObject.isSelect())
						{
							m_multiObject.setSelect(false);

							if ( m_strMultiSelect.contains(textViewItem.getText().toString())  )
								
									m_strMultiSelect = RemoveItem(m_strMultiSelect,textViewItem.getText().toString() );
									

						}
						else
						{
							m_multiObject.setSelect(true);
							m_strMultiSelect += "," + textViewItem.getText().toString();
						}
						if (m_strMultiSelect.startsWith(","))
						{
							// A first selection leaves a leading comma, e.g. "" becomes ",A" and
							// then "A"; later picks append, so "A" becomes "A,B".
							m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
						}
						// Removing the last item in the list can leave a trailing comma, which is
						// trimmed here so the text field never ends with one.
						if (m_strMultiSelect.endsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
						}
						
						
						if (m_strMultiSelect.length() > 0)
						{
							View v=m_ScrollView.findViewWithTag("services");
				        	if (v instanceof AutoTextView)
				        	{
				        		((AutoTextView)v).setError(null);
				        		
				        		// The cast to Integer makes this call remove(Object) and drop the
				        		// id itself, not the entry at that index.
				        		if (m_lstErrorFields.contains(v.getId()))
									m_lstErrorFields.remove((Integer)v.getId());
				        	}
						}
						else
						{
							// An empty selection marks the services field as an error only when
							// its required flag is "true", ignoring case, and adds its id at most
							// once.
							String required=m_hshFieldReqired.get("services");

							if (required != null)
							{
								if (required.equalsIgnoreCase("true"))
								{
									View v=m_ScrollView.findViewWithTag("services");
						        	if (v instanceof AutoTextView)
						        	{
						        		if (!m_lstErrorFields.contains(v.getId()))
						        		{
						        			m_lstErrorFields.add((Integer) v.getId());
										}

						        	}
								}

							}
						}
						m_autoMultiView.setText(m_strMultiSelect);
						// Keeps the checkbox in step with the toggled flag, including when the row
						// itself was tapped.
						cb.setChecked(m_multiObject.isSelect());
						m_autoMultiView.dismissDropDown();
					}
				});
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{

						m_multiObject = m_LstMultiValues.get(position);

						if (m_multiObject.isSelect())
						{
							m_multiObject.setSelect(false);

							if ( m_strMultiSelect.contains(textViewItem.getText().toString())  )
							
								m_strMultiSelect = RemoveItem(m_strMultiSelect,textViewItem.getText().toString() );
								
						}
						else
						{
							m_multiObject.setSelect(true);
							m_strMultiSelect += "," + textViewItem.getText().toString();
						}
						if (m_strMultiSelect.startsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
						}
						if (m_strMultiSelect.endsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
						}

						if (m_strMultiSelect.length() > 0)
						{
							View v=m_ScrollView.findViewWithTag("services");
				        	if (v instanceof AutoTextView)
				        	{
				        		((AutoTextView)v).setError(null);
				        		
				        		if (m_lstErrorFields.contains(v.getId()))
									m_lstErrorFields.remove((Integer)v.getId());
				        	}
						}
						else
						{
							String required=m_hshFieldReqired.get("services");

							if (required != null)
							{
								if (required.equalsIgnoreCase("true"))
								{
									View v=m_ScrollView.findViewWithTag("services");
						        	if (v instanceof AutoTextView)
						        	{
						        		if (!m_lstErrorFields.contains(v.getId()))
						        		{
						        			m_lstErrorFields.add((Integer) v.getId());
										}

						        	}
								}

							}
						}
						m_autoMultiView.setText(m_strMultiSelect);
						cb.setChecked(m_multiObject.isSelect());
						// Only a row tap shows or hides the other services field; the checkbox
						// listener above leaves it unchanged.
						if (m_strMultiSelect.contains("Other"))
							showViewItemsonSelection("other_services");
						else
							hideView("other_services");
						m_autoMultiView.dismissDropDown();
					}
				});

			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}
		
		
	}
	@Override
	public void setQlyFinger(int quality){
	}

}

package com.ixvofen.uniserve_sanchar_aadhaar;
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
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Messenger;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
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
 * One Activity receives callbacks from several fingerprint SDKs and from task completion. It also
 * acts as an uncaught exception handler once it is registered with a thread, so state it relies on
 * there may be half built when a crash arrives.
 */
public class CustomerForm1_KYC extends Activity implements
        ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {

    // //--Camera---
    protected static final int FROM_GALLERY = 13;
    /**
     * LinkedHashMap keeps insertion order. Iterating the form map therefore returns fields in the
     * order they were added, which a plain HashMap would not guarantee.
     */
    LinkedHashMap<String, Object> m_hmForm;
    /**
     * Activity request codes. onActivityResult can only tell results apart when each code in use
     * is distinct, so a new code must not reuse one of these values. Android delivers a result
     * only for a request code of zero or more.
     */
    private static final int m_OPEN_OWN_CAM = 1113;
    private static final int m_nTAKE_PHOTO_CODE = 1;
    private static final int m_nTAKE_FACE_CODE = 1112;
    private static final int m_nMRZ = 20;
    private static final int m_nCROP = 4;
    private static final int m_nBAR_CODE = 2;
    private static final int m_nQR_CODE = 11;
    private static final int RC_OCR_CAPTURE = 1115;
    protected static final int BROWSE_GALLERY = 12;
    private static final int m_nFPSCAN = 3;
    private static final int m_nSignatureCapture = 5;
    private static final int m_nSimvalidation = 21;
    String m_NewAddImgNames;
    List<String> m_strLstNewImages;
    ArrayList<String> m_LstSubscriber;
    ArrayList<String> m_LstAgent;
    String SWAP_CTOPUP_NO;
    ServiceHandler Service_Messenger;
    boolean isPatanjali;
    File m_FilePatanjali = null;
    Bitmap m_SubscriberBitmap;
    Bitmap m_AgentBitmap;

    // //Bluetooth Printer
    String m_strMacAddress;
    boolean m_bNewBtConnec;
    BluetoothAdapter m_BTAdapter;
    Printer m_prn;
    File m_outFile;
    /**
     * Static, so a baud rate change object made by one instance is seen by all of them.
     */
    static BaudChange bdchange;
    int iBaudRateRetValue;

    private byte[] mPreIsoTemplate;
    Bitmap bitmapimage;
    private static final String TAG = "SecuGen USB";
    public static final int DEVICE_NOTCONNECTED = -100;

    /**
     * Static, like bdchange and the static dialogs. One printer handle is shared across instances
     * and survives the Activity being recreated within the same process.
     */
    public static Printer ptr;
    FPS fps;
    OutputStream outputStream;
    InputStream inputstream;
    /**
     * Static, so it is shared by every instance and outlives the Activity it came from. The last
     * assignment wins, and it keeps that Context reachable until it is replaced.
     */
    public static Context m_Context;
    Context m_applicationContext;
    /**
     * Blank final like MESSAGE_BOX. Each constructor must set it once, and it cannot be pointed at
     * another Context later.
     */
    final Context context;

    /**
     * Runs once when the class is first loaded, not per Activity. It is null on hardware without
     * Bluetooth, so every use has to handle null.
     */
    public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
    public static BluetoothDevice mBDevice = null;
    static ProgressDialog dlgpd;
    static ProgressDialog dlgCustom;
    public final static String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
    public static final int MESSAGE_STATE_CHANGE = 0;
    public static final byte REQUEST_DISCOVERY = 1;
    public static final byte REQUEST_ABOUT = 5;
    public static boolean blnResetBtnEnable = false;
    boolean m_isImage_Clear;
    /**
     * Request code for the Bluetooth enable prompt. It shares the number space with the camera and
     * scan codes above, so it must stay distinct from them.
     */
    private static final int REQUEST_ENABLE_BT = 6;
    /**
     * Field length limits default to 0 until assigned. A check run before they are loaded compares
     * against 0.
     */
    int m_nPOI_Maxlength, m_nPOI_MinLength, m_nPOA_Maxlength,
            m_nPOA_MinLength;
    /**
     * Message ids for a handler. They only need to be distinct among messages sent to the same
     * handler, not from the request codes.
     */
    private static final int MSG_SHOW_PROGRESS_DIALOG = 7;
    private static final int MSG_DISMISS_PROGRESS_DIALOG = 8;
    /**
     * Blank final field. Java requires every constructor to assign it exactly once, so a new
     * constructor that skips it will not compile.
     */
    private final int MESSAGE_BOX;
    private final int PRINTER_MESSAGE_BOX;
    View m_viewLov;

    Bluetooth_ThermalAPI m_bluetoohPrinter;

    /**
     * A USB permission reply only reaches a receiver whose IntentFilter uses the same action
     * string as the PendingIntent sent with the request. Keep the two paired if either changes.
     */
    private static final String ACTION_USB_PERMISSION1 = "com.ACPL.FM220_Sample.USB_PERMISSION";
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private UsbManager manager;
    private UsbDevice usb_Dev;
    private PendingIntent mPermissionIntent;
    private IntentFilter filter;
    byte[] mfsEnroll_Template;
    private int rtn;
    boolean bCheckPassportExpired;

    /**
     * Read once when the class loads from the platform property, so text built with it uses the
     * device's line separator rather than a fixed one.
     */
    public static String newline = System.getProperty("line.separator");
    public static final int BIO_CAPTURE = 102;
    public static final int BIO_STK_ENV = 100;
    public static final int BIO_STK_CLM = 101;
    boolean bQRScanDone;
    ProgressDialog m_fpdialog;
    private ProgressDialog mProgressDialog;
    boolean is_doneDedupe;

    String strUserType;

    public static String mfs_testKey = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";

    CheckBox chk_poa_same_poi;
    LinearLayout ll_lr_poi_front, ll_lr_poi_back, ll_lr_poa_front,
            ll_lr_poa_back;
    AutoCompleteTextView auto_lr_poi, auto_lr_poa;
    CheckBox chk_lr_poa;

    private AsyncTaskManager mAsyncTaskManager;

    int m_nlastId;

    NodeList m_nodeList;
    XMLParser m_parser;

    private EventHandler m_eventHandler;
    List<Integer> m_lstErrorFields;

    TextView m_Datebox;

    List<String> m_strlstImageFields,
            m_lstMandatoryImages;
    List<String> m_lstPropComboFields;
    List<String> m_lstChildImages;
    List<String> m_lstChildImagesDiscard;
    /**
     * Insertion ordered, like the other LinkedHashMap fields here. Code that walks these maps to
     * build or read the form depends on that order, so switching to HashMap would shuffle it.
     */
    public LinkedHashMap<String, String> m_hshNameFormFields;
    LinkedHashMap<String, String> m_hshFormFields;
    LinkedHashMap<String, String> m_hshLGAFields;
    LinkedHashMap<String, String> m_hshFieldswithGroupNames;
    public LinkedHashMap<String, String> m_hshSetComboStaticData;

    LinkedHashMap<String, Boolean> m_hshCollapse_Expand;

    LinkedHashMap<String, String> m_hshButoonUiids;
    LinkedHashMap<Integer, Object> m_hmFomIDs;

    LinkedHashMap<String, String> m_hshDropdownValues;

    LinkedHashMap<String, Object> m_ValidationMap;

    List<String> m_lstActionItemFields;
    LinkedHashMap<String, ArrayList<TemplateManager.ActionItems>> m_hshActionItems;

    List<String> m_lstLovstest;
    List<String> m_lstDateFields;
    LinkedHashMap<String, MyDatePicker> m_hshDatePickerViews;
    MyDatePicker m_viewDatepickeer;

    LinkedHashMap<String, TemplateManager.FormStructure> m_hashFormStructure;
    /**
     * Plain HashMap, so iteration order is undefined. Only look values up by field name here,
     * never by position.
     */
    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, Integer> m_hshFieldMaxLength;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, String> m_hshFieldRequiredMsg;
    HashMap<String, String> m_hshMinLengthMsg;
    HashMap<String, String> m_hshImageSize;

    HashMap<String, String> m_hshValues;

    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;

    LinkedHashMap<String, String> m_hshShownItems;

    LinkedHashMap<String, String> m_hshcomboVisibleItems;
    LinkedHashMap<String, String> m_hshcomboHideItems;

    List<MultiObject> m_LstMultiValues;
    MultiObject m_multiObject;
    boolean m_unique_multiple_value;
    LinkedHashMap<String, String> m_hshComboMandetoryItems;

    LinkedHashMap<String, String> m_hshComboViibileMandetoryItems;

    LinkedHashMap<String, File> m_hshPdfPaths;

    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;

    LinkedHashMap<String, String> m_hshStoreToLoad;

    LinkedHashMap<String, String> m_hshPanelItems;
    HashMap<String, String> m_hsh_CusData;

    //LnRSubscription//
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges, m_hshTariff_Act_Charges,
            m_hshDropdown_ActivationCharges;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    private HashMap<String, BPPlan> mhshBPPlans;

    KYCTask m_task;
    boolean m_bOffline;
    boolean m_bKeydown;
    int m_nSelectedTab, m_nCurrentTab;
    String m_strImageField;
    String m_strURL;
    String m_strMobileNo, m_strSimNumber;
    boolean m_bPropSimNo;
    boolean m_bPropMobNo;
    boolean m_bMultipleSim;
    String m_strTempMobNo, m_strTempSimNo;
    int m_nSimType;
    int m_nMobType;
    /**
     * Boxed Integer that starts as null. Unboxing it before assignment throws, and comparing two
     * Integers with == compares references except for small cached values.
     */
    Integer m_nControlID;

    DBHandler m_dbHandler;

    boolean m_bSuccess;
    String m_strUniqueSim;
    AlertClass m_alert;

    int n_screen_count;
    String m_strSwap_Reason, m_strProductId;
    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;

    boolean m_bDummysimNumber_Exists;
    String m_strDummySim_Name;
    AppSettings m_appSettings;
    String m_strTemplateName, m_strTemplateVersion, m_strProperty_Name,
            m_strUUID, m_strUplaodRequest;
    String m_strTemplatePropertyName;
    String m_strState;
    int m_nGetStatus;
    String m_strLiveFaceMode, m_StrIMEINO, m_StrFRC_CATEGORY,
            m_StrFRC_Request;
    boolean isFrom_FRC;
    boolean isFRC_Checked;

    // // New KYC
    EditText m_et_ctop_no, m_et_pin;
    EditText m_et_Agent_Aadhar_No, m_et_Sub_Aadhar_No;

    byte[] EKYCmRegisterImage;
    private byte[] EKYCmRegisterTemplate;
    private byte[] image;
    byte[] bMinutiaeData;
    byte[] bBmpData;
    byte[] bUncmpData;
    byte[] bCmpData;
    byte[] data;
    List<byte[]> capturedFingers;
    int counter;
    MorphoTabletFPSensorDevice fpSensorDevice;
    String getSerialNumber;
    private int[] mMaxTemplateSize;
    /**
     * Static counter. It keeps its value across Activity instances in the same process, so it does
     * not reset to 1 when the form is reopened unless code sets it back.
     */
    private static int capture_finger = 1;

    private int mImageWidth, mImageHeight;

    String SWAP_MPIN;

    String SWAP_AGENT_NAME;
    LinearLayout ll_attachSubPhoto, ll_attachPOI, ll_attahPOA, ll_attachPOI_back, ll_attachPOA_back;
    RippleView m_RippleAttachBack;

    // NFIQ
    int nfiqvalue;
    private int iRetVal;

    // /Sim Amount Details
    String m_nSimAmount, m_nPlanAmount, m_strPairedSim;
    String m_strplan_Name;

    private String pid;
    private byte[] pidbytes;

    String m_ISsue_ps;
    boolean m_bAgent_Auth;
    boolean m_bSub_Dec;
    Dialog m_Progressdialog;
    int m_nCaf_Version;
    boolean m_bPropertyField, m_bPropertyField1;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    CheckBox m_cb_BIO, m_cb_UIDAI, m_cb_SIM;

    // // For Auto Complete R_Code
    ArrayList<String> m_strSimNumLstValues;
    List<String> m_strLstSimNumbers;
    CheckBox mCbDiscounts, mCbDeclDiscounts;

    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    AutoCompleteTextView m_autoCompTVMobNumber;
    AutoCompleteTextView m_autoRetailerText;
    EditText m_autoCompTVSimNumber;
    EditText m_AutoGeneratetxtBox;
    AutoTextView m_autoMultiView;
    List<String> m_AutoVieWAcceptAll;
    TextView tv_frc_imei, m_tv_title, title, m_tv_DeclAdharValue,
            m_tv_AuthAdharValue, m_tv_mobile_no;
    TextView tv_AuthCapture;
    Button m_but_AuthAadhar;
    EditText m_et_AuthAadhar;
    CalonThermalPrinter m_calOnPrinter;

    ImageView m_iv_SubscriberFinger, m_iv_AgentFinger, m_iv_DeclSubscriber;
    RippleView m_RippleDeclSubmit, m_RippleDeclBack, m_RippleDeclCapture,
            m_RippleAuthenticate, m_RippleSubscriber, m_RippleAgent,
            m_RippleAuthCapture, tv_resend_otp,
            m_Submit_close_Button, m_but_close, m_but_close_bottom, m_btn_frc,
            m_btn_new_caf;
    TextView m_tv_imagename;
    ImageView m_objImageView;

    ImageView m_objSubphoto, m_objAgentphoto;
    ImageView imgfp;
    ImageView m_iv_icon;

    // /Continue
    RippleView m_btn_continue, m_Ripple_payment, m_Ripple_Decpayment;
    LinearLayout m_ll_continue_submit_close, m_ll_Static_Steps;
    LinearLayout ll_PatImages, m_llParemtQRData, m_ll_QrdataList;
    LinearLayout m_llPeripherals, m_ll_BarCode, m_ll_MutipleSim, m_ll_QRCode,
            m_ll_gsm_validation, m_ll_mrz;
    LinearLayout m_ScrollView, m_ScrollView1;

    Button m_but_ScanNext;
    AutoCompleteTextView m_auto_select_poi, m_auto_select_poa;
    AutoCompleteTextView m_auto_Frc_type_selection;
    CheckBox m_chk1, m_chk2, m_chk3;
    EditText m_editBarcode;

    // //PDF
    List<String> m_lstFPImages;
    LinkedHashMap<String, String> m_HashPdfImage_Details;
    LinkedHashMap<String, String> m_HashPdfDemographic_Details;
    TableLayout m_TableLayout, m_TableLayout1;
    TableRow m_TableRow, m_TableRow1;

    private static String Certi_value = "P";
    private byte[] symmkey, encSessionKey;
    PublicKey publickey;
    Date certexp;

    String m_strtimestamp;
    ListView list_imei;
    EditText et_imei;
    IMEIAdapter imei_adapter;
    Drawable m_edit_ArrowDown;

    RippleView btn_imei_submit;

    boolean ischeckPOI;

    LinearLayout ll_imei, ll_imei_parent;
    RelativeLayout ll_imei_list;
    LinearLayout ll_MRZ, ll_non_frc,
            ll_Receipt_Gen, ll_Attach_Receipt_Gen,
            ll_CAF_header,
            ll_Attach_eyc_CAF,
            ll_Attach_eyc_Agntphoto, ll_Attach__ekyc_attachPOI,
            ll_Attach_ekyc_attachPOA, ll_Attach_CAF, ll_Attach_CAF_back,
            ll_Attach_ekyc_Subphoto, ll_AuthHead,
            ll_AuthAadhar, ll_Attach_pwd, ll_pwd, ll_ekycAttachments;
    RippleView m_RippleAttachSubmit,
            m_RippleAttachSkip, m_RippleAttach_btn_Summary,
            m_RippleSubNext, m_RippleSubBack, m_RippleAttach_Gen_Receipt,
            printshare, btn_continue,
            m_RippleMRZ, m_RippleQRCode;
    ScrollView mScrollForm;
    LinearLayout m_ll_smartcard;

    LinearLayout m_ll_frc_type_selection, m_ll_frc_amount_dts, m_ll_frc_selection;
    TextView m_tv_frc_desc, m_tv_frc_amount;

    Button btnnavigate;

    LinearLayout m_cust_decl, m_pos_decl;
    RelativeLayout m_rl_receipt_close;

    Dialog dlgRadioBtn;
    int m_nWidth, m_nHeight;

    int m_nDisplayWidth, m_nDisplayHeight;

    private String ci = null;

    private static final int m_nDATE_DIALOG_ID = 1;
    int m_nDay, m_nYear, m_nMonth, m_nFrom;
    int m_ncurrentYr, m_nAge, m_nHour, m_nMinutes;
    int m_nResDay, m_nResMonth, m_nResYear;
    private int calDay, calMonth, calYear;
    List<String> m_monthsList;
    ImageView m_ivSignatureCapture, m_ivFingerPrint;
    ImageView m_img_AuthSuccess;
    public static ProgressDialog prgDialog;
    ImageView imageView;
    ImageView imageView2;
    Uri imageUri;
    Intent intent;

    RippleView m_but_submit;

    String m_strTemplateKey;
    Bitmap finalBitmap;
    // // Imei
    HashMap<String, String> m_hshConnection;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshConnectionList;
    List<HashMap<String, String>> m_LstConnections;
    String m_strGSMInfo;

    LinearLayout.LayoutParams layoutParams = null;

    /**
     * Hashtable rejects null keys and null values with a NullPointerException, unlike the HashMap
     * fields. A missing CSV value must be skipped or replaced before it is put here.
     */
    Hashtable<String, String> m_htCsvData;
    Hashtable<String, String> m_htFormImages;
    Hashtable<String, String> m_htImages;

    TabHost.TabSpec m_specAttachments;
    TabHost.TabSpec m_specAuthentication;
    TabHost.TabSpec m_specData;
    TabHost.TabSpec m_specDeclaration;
    TabHost.TabSpec m_specImages;
    TabHost.TabSpec m_specSubscriber;

    DrawerGarment mDrawerGarment;
    PackageManager m_packageManager;
    List<ResolveInfo> m_lstResolveInfo;
    File mCascadeFile;
    Timer m_timer;
    List<String> m_strDeciFields;
    List<String> m_lstCircle_States;
    int m_nCase;
    int value;

    int m_nface;

    /**
     * Boxed Booleans start as null, not false. Testing either one in a condition before it has
     * been assigned throws a NullPointerException on unboxing.
     */
    Boolean m_bFromKeyDown, m_bfromSave;

    /*---FRC or IMEI config---*/
    String m_strProperty_Name1;
    /**
     * Boxed like the flags above. It is null until set, so an early `if (m_bBiometricEnable)`
     * fails with a NullPointerException rather than reading false.
     */
    Boolean m_bBiometricEnable;
    TextView tv_dclarationtype;
    View m_ViewPatanjali;

    HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
    List<String> m_lst_Frc_Plans;

    int baudratechange, bconnect, baudrateval;

    List<String> m_custom_camera_lst;

    LinkedHashMap<String, List<String>> m_GroupNameList;
    String m_strTypeofSim;
    String m_strType, m_strType_Code, m_strTypeShowFields;

    CountDownTimer mOTPTimer;
    boolean m_bBTFinger;
    TextView m_text_msg;

    String mstr_QR_AadharNo;
    boolean m_bAuthentication, m_bPrint_Receipt, m_bagentAuthentication;

    private BroadcastReceiver m_ReceverSent, m_ReceverDeliver;
    String m_strConnectionType;
    String m_strFailedJOB;
    boolean m_bgeneratereceipt;
    String m_strJOB_ID;

    //MFSSample

    SharedPreferences mfsSettings;

    Messenger mService;
    boolean mIsBound;

    String m_strDesignKey, m_strActionItem;
    boolean IS_LOC_REF_POI_POA_ENABLED;

    /**
     * Boxed Double that starts as null. Arithmetic on it before assignment throws instead of using
     * 0.0.
     */
    Double n_NetAmount;

    String m_strTypeofIdItems;
}

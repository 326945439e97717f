/*
 * Lets an agent, and then a customer, authenticate by Aadhaar biometrics before the onboarding
 * form. The user enters a UID, a VID or a saved reference name and picks a device type, and the
 * screen launches capture in the matching RD service app by intent. The PID XML that comes back
 * through onActivityResult is parsed into session key, data, HMAC and device fields, and a UDC is
 * looked up or requested for the device serial. getAadhaarDetails then fills an asset template
 * with these values, and the JSON requests go out through startRequest; onTaskComplete dispatches
 * each reply on the request code of the last started task. autoRetry decides whether a run works
 * on the agent field or the customer field, and a successful run hands the collected state to
 * EKYCDetails1, either at once or from the proceed dialog.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import app.markers.KeyMarkers;
import aadhaar.KycTask;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.CaptureMode;
import aadhaar.CustomerDatabase;
import aadhaar.TaskCallback;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.util.Log;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import aadhaar.MediaDirFinder;
import aadhaar.ResourceHolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import java.io.StringReader;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import aadhaar.BackgroundTask;
import aadhaar.NetworkChecker;
import org.json.JSONArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.GregorianCalendar;
import java.util.UUID;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import java.io.InputStream;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import aadhaar.AadhaarValidator;
import org.json.JSONException;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import java.util.Iterator;

// Handles the eKYC authentication flow: builds the intent for the details screen,
// produces the PID XML, and drives the WADH calculation and biometric capture steps.
/**
 * Screen that starts Aadhaar biometric capture through an external RD service app. PID option XML
 * is built from SettingsStore values, and each capture is launched with startActivityForResult.
 *
 * Screen that authenticates the agent and then the subscriber by eKYC. It stores the returned
 * identity fields and handles the follow-up Aadhaar list, token, outstation and device requests.
 *
 * Activity that starts fingerprint or face capture through the configured RD service package and
 * sends the eKYC, dedupe and low-level user requests built from stored settings.
 *
 * eKYC screen that takes a 12-digit UID or a number of 16 or more characters, lets the user pick a
 * biometric device and starts capture. With autoRetry it works on the agent field (aadhaarField);
 * otherwise it works on the customer field (nameEditText).
 *
 * Screen that runs the Aadhaar eKYC step and then hands everything collected to EKYCDetails1. It
 * also acts as the TaskCallback for the KycTask requests it starts, and as an uncaught-exception
 * handler that logs the stack trace and ends the process.
 */
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {
    public static String lineSeparator = System.getProperty("line.separator");
    public static boolean debugMode = false;
    /**
     * Read once when the class is loaded and shared by every instance of this screen.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public static BluetoothDevice bluetoothDevice = null;
    public static String encodedKeyData = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";
    private static int captureVersion = 1;
    private static String captureFlag = "P";
    /**
     * After onCreate this is the same SettingsStore object as prefs. The capture-intent builders
     * read AADHAR_ENV, AADHAR_WADH and FACIAL_WADH through this name, so a value written through
     * prefs is seen here straight away.
     */
    SettingsStore settings;
    AutoCompleteTextView circleInput;
    int selectedPosition;
    String address1;
    String address2;
    String statusMessage;
    String address3;
    KycTask kycTask;
    boolean searchUpc;
    private TaskProgressHandler progressHandler;
    String cityLocCode;
    private boolean captureInProgress;
    String aadhaarFile;
    String userAddress;
    ImageView headerImage;
    String entReason;
    String userMandal;
    TextView headerText;
    String devDate;
    /**
     * Maps a saved reference name, as shown in the agent dropdown, to its 12-digit UID. onCreate
     * fills it from Aadhaar_datalist. A lookup with free-typed text misses and returns null, and
     * callers then use the typed text itself as the UID.
     */
    LinkedHashMap aadharByName;
    LinearLayout headerLayout;
    String gsmLoanAmount;
    ImageView authImage;
    String iotId;
    String spd;
    String simNo="";
    String p2pAcc = "";   // the prepaid/postpaid account (P2P_ACC) the KYC form takes
    ArrayList planList;
    String offerCode;
    ArrayList amountList;
    String donorCode;
    ArrayList typeList;
    Bitmap agentBitmap;
    String donorCircle;
    PackageManager packageManager;
    List resolveInfos;
    Typeface regularFont;
    Context context;
    Typeface boldFont;
    RippleView proceedButton;
    RippleView captureButton;
    AutoCompleteTextView mobileInput;
    byte[] fingerprintTemplate;
    EditText aadhaarInput;
    String cymnAgentPin;
    private ProgressDialog progressDialog;
    String subscriberType,
			agentAuth, subscriberAuth,
			simType, simTypeCode, planName, simNumber,
			amount, imsi, purpose,
			advanceRent, retailerName, retailerCode, ctopNo, dealerName,
			gsmAmount, gsmDiscount, gsmTax, gsmTotalAmount, gsmRegAmount, serviceTax,
			normalCymn, cymnPin, cymnUserMobile;
    private int[] fingerIndices;
    String swachhBharat;
    String krishiKalyan;
    String rawAadhaar;
    String miniPdf;
    String operatorCode;
    int retryCount;
    HashMap swapReasons;
    String swapReasonType;
    String lmo;
    int fingerCount;
    String lmoStateCode;
    int attemptNumber;
    String lcoCircleCode;
    String lcoCfsCode;
    DropDownAdapter resultAdapter;
    String agentCode;
    CustomerDatabase customerDatabase;
    Bitmap photo;
    HashMap remarks;
    String dealerPan;
    Bitmap scannedImage;
    SuggestionAdapter textAdapter;
    String simLossDate;
    String dealerDob;
    DialogHelper dialogHelper;
    String swapCtopupNo;
    String swapAgentName;
    /**
     * Set to 123 in the constructor. invokeFaceCapture passes the same number literally, and
     * onActivityResult routes code 123 to processFaceDataXml.
     */
    private final int faceCaptureRequestCode;
    // false when the agent authentication has already been done
    boolean autoRetry;
    int languageIndex;
    String type;
    String procConType;
    String fileName;
    String finalResult;
    /**
     * onTaskComplete builds the subscriber's comma-joined address in this field for the postpaid
     * billing_address row. It starts empty and is not reset between replies.
     */
    String wadhValue;
    /**
     * Holds the device's UDC, taken either from the value cached by getDeviceUdc or from the reply
     * to request 43. buildAuthRequest puts it in place of $$UDC$$, so it must be set before the
     * details request is built.
     */
    String captureResult;
    String captureStatusText;
    int captureQuality;
    String rawValue;
    String customerName;
    String consentType;
    /**
     * The trimmed serial number last passed to validateSerialNumber. requestUdcNumber sends it,
     * and the code 43 handler uses it as the key when caching the UDC.
     */
    String deviceInfo;
    /**
     * Response codes and timestamps from the agent and subscriber eKYC replies, or carried in
     * through the extras. Each stays empty until set, and openEkycDetails and showProceedDialog
     * forward each one only when it is not empty.
     */
    String agentResCode;
    String subscriberResCode;
    String agentTimeStamp;
    String subscriberTimeStamp;
    String haloPlan;
    String psAddress;
    int planIndex;
    List planItems;
    byte[] imageBytes;
    int imageType;
    String aadharNo;
    String gsmInfo;
    private byte[] emptyBuffer;
    String infBsnl;
    String serverTime;
    boolean isGsmPt;
    ArrayList stateList;
    ArrayList<String> districtList = new ArrayList<String>();
    ArrayList circleList;
    List consentItems;
    List circleStates = new ArrayList();
    List validEntries;
    private int deviceIndex;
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
    private byte[] imageBuffer;
    private byte[] templateBuffer;
    String deviceType;
    String deviceCode;
    String deviceManufacturer;
    private final int MESSAGE_BOX;
    private final int PRINTER_MESSAGE_BOX;
    Bitmap faceBitmap;
    final Context appContext;
    /**
     * After a successful capture, deviceModel holds the agent UID the capture was made for and
     * deviceBrand holds the customer field text. onInputChanged compares later edits with these to
     * detect that the input changed after capture.
     */
    String deviceModel;
    String deviceBrand;
    /**
     * Serial number of the capture device. It is taken from the DeviceInfo srno attribute, or else
     * from a Param named srno, or finally from the dc value. It is sent with the details request
     * and forwarded to EKYCDetails1 in trimmed form.
     */
    String deviceSerialNo;
    int qualityThreshold;
    int timeoutSeconds;
    int timeoutMs;
    ImageView previewImage;
    CaptureMode captureMode;
    String sessionKey;
    boolean bioDeviceReady;
    boolean bioDeviceFound;
    private int selectedDeviceIndex;
    byte[] fingerData;
    private byte[] irisData;
    String aadhaarLoginFlag;
    final KeyMarkers bioDataHelper;
    String hmac;
    String deviceProviderId;
    String kycRefNo;
    /**
     * Written into the format attribute by buildPidXml. The constructor sets it to "0" and no
     * other line assigns it.
     */
    private String pidFormat;
    /**
     * The package that the fingerprint capture intents target through setPackage. It is set as a
     * side effect of isRdServiceInstalled, so a device type has to pass that check before capture
     * is launched. It is empty until then.
     */
    String rdServicePackage;
    String circleCode;
    String imsiNoSimSwap;
    ArrayList deviceList;
    String aadharRefName;
    /**
     * Comes from the SIM_SWAP_AADHAR extra. It prefills the customer field in swap and port flows
     * and is forwarded to EKYCDetails1 when not null.
     */
    String simSwapAadhaar;
    String simSwapAadhaarName;
    String donorDistrictCode;
    String donorCircleStateText;
    String swapMpin;
    String agentCymnPin;
    String subscriberResponse;
    String productType;
    /**
     * AADHAR_SEQ_ID from the agent reply. The customer request sends it back as AADHAR_SEQ_ID, so
     * a customer run depends on the value carried over from the agent run through the Sequence_No
     * extra.
     */
    String sequenceNo;
    String isReservedValue;
    String netType;
    private BroadcastReceiver usbPermissionReceiver;
    JSONObject gsmPtDataJson;
    private Handler mainHandler;
    Handler messageHandler;
    private Runnable successRunnable;
    private Runnable retryRunnable;

    /**
     * The defaults are set here instead of at the declarations. autoRetry starts true, so the
     * screen begins in agent mode until onCreate reads AGENT_AUTH.
     */
    public AuthenticateKYC1() {
        faceCaptureRequestCode = 123;
        autoRetry = true;
        languageIndex = -1;
        type = "PREPAID";
        procConType = "PREPAID";
        fileName = "";
        finalResult = "";
        wadhValue = "";
        captureResult = "";
        captureStatusText = "";
        captureQuality = 1;
        rawValue = "";
        customerName = "";
        agentAuth = "";
        subscriberAuth = "";
        consentType = "";
        deviceInfo = "";
        agentResCode = "";
        subscriberResCode = "";
        agentTimeStamp = "";
        subscriberTimeStamp = "";
        haloPlan = "";
        planName = "";
        psAddress = "";
        planIndex = 0;
        planItems = new ArrayList<>();
        imageBytes = null;
        imageType = 0;
        aadharNo = null;
        simTypeCode = "";
        gsmInfo = "";
        emptyBuffer = new byte[0];
        infBsnl = "";
        serverTime = "";
        retailerCode = "";
        retailerName = "";
        isGsmPt = false;
        normalCymn = "";
        cymnPin = "";
        stateList = new ArrayList<>();
        districtList = new ArrayList<>();
        circleList = new ArrayList<>();
        consentItems = null;
        circleStates = new ArrayList();
        validEntries = new ArrayList<>();
        deviceIndex = 0;
        U_POSITION_CHECK_MASK = 12032;
        U_POSITION_NO_FP = 8192;
        U_POSITION_TOO_LOW = 256;
        U_POSITION_TOO_TOP = 512;
        U_POSITION_TOO_RIGHT = 1024;
        U_POSITION_TOO_LEFT = 2048;
        U_POSITION_TOO_LOW_RIGHT = 1280;
        U_POSITION_TOO_LOW_LEFT = 2304;
        U_POSITION_TOO_TOP_RIGHT = 1536;
        U_POSITION_TOO_TOP_LEFT = 2560;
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
        imageBuffer = new byte[308278];
        templateBuffer = new byte[512];
        deviceType = "";
        deviceCode = "";
        deviceManufacturer = "";
        MESSAGE_BOX = 1;
        PRINTER_MESSAGE_BOX = 2;
        faceBitmap = null;
        appContext = this;
        deviceModel = "";
        deviceBrand = "";
        deviceSerialNo = "";
        qualityThreshold = 41;
        timeoutSeconds = 60;
        timeoutMs = 10000;
        previewImage = null;
        captureMode = CaptureMode.Capture;
        sessionKey = "";
        bioDeviceReady = false;
        bioDeviceFound = false;
        selectedDeviceIndex = -1;
        fingerData = null;
        irisData = null;
        // onCreate replaces this with the AadharLoginFlag setting and falls back to "0" when that
        // setting is empty. With a value of "1", the agent field is filled from userName1 and
        // hidden.
        aadhaarLoginFlag = "0";
        bioDataHelper = new KeyMarkers();
        hmac = "";
        deviceProviderId = "";
        kycRefNo = "";
        pidFormat = "0";
        rdServicePackage = "";
        circleCode = "";
        imsiNoSimSwap = "";
        deviceList = new ArrayList<>();
        aadharRefName = "";
        simSwapAadhaar = "";
        simSwapAadhaarName = "";
        donorDistrictCode = "";
        donorCircleStateText = "";
        swapMpin = "";
        cymnUserMobile = "";
        agentCymnPin = "";
        subscriberResponse = "";
        productType = "";
        sequenceNo = "";
        isReservedValue = "0";
        netType = "";
        subscriberType = "";
        usbPermissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                "com.android.example.USB_PERMISSION".equals(intent.getAction());
            }
        };
        gsmRegAmount = "0";
        gsmPtDataJson = null;
        mainHandler = new Handler() {};
        // Routes worker messages to dialogs. what 1 shows the obj string through showAlert2, what
        // 2 shows it through showAlert, and any other value is dropped. obj must be a String or
        // the cast throws.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        String deviceResult = (String) message.obj;
                        AuthenticateKYC1.this.showAlert(deviceResult);
                    }
                } else {
                    String captureError = (String) message.obj;
                    AuthenticateKYC1.this.showAlert2(captureError);
                }
            }
        };
        // When run, shows the device-ready toast, enables capture and repeats the serial-number
        // check for deviceSerialNo. It touches views, so it has to run on the main thread.
        successRunnable = new Runnable() {
            @Override
            public void run() {
                AuthenticateKYC1 activity = AuthenticateKYC1.this;
                activity.dialogHelper.showToast(activity.getResources().getString(R.string.device_ready));
                AuthenticateKYC1.this.captureButton.setEnabled(true);
                AuthenticateKYC1 current = AuthenticateKYC1.this;
                current.validateSerialNumber(current.deviceSerialNo);
            }
        };
        // Repeats only the serial-number check. Any exception is printed and not passed on.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AuthenticateKYC1 activity = AuthenticateKYC1.this;
                    activity.validateSerialNumber(activity.deviceSerialNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The startStep methods are thin wrappers. Each forwards its step number to runWadhStep, which
     * launches the capture route for that number.
     */
    private void startStepSix() {
        runWadhStep(6);
    }

    /**
     * Asks the RD service for one fingerprint at the left thumb position, with a 10 second
     * timeout. env and wadh are pasted in from settings, so an empty setting gives an empty
     * attribute. The reply comes back to onActivityResult under code 102 and is parsed by
     * processPidDataXml.
     */
    private void captureLeftThumb() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"2.0\"><Opts env=\"" + settings.getString("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""
                + settings.getString("AADHAR_WADH") + "\" posh=\"LEFT_THUMB\"/></PidOptions>");
        // Without a package, the action could resolve to any installed RD service.
        // rdServicePackage pins it to the service chosen for the selected device type.
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Step 7 leads to invokeFaceCapture. It is the only route that uses the face capture action
     * and request code 123.
     */
    private void startStepSeven() {
        runWadhStep(7);
    }

    /**
     * Step 2 leads to captureMorphoFinger. Its reply comes back under request code 200, together
     * with the DNC and DNR extras.
     */
    private void startStepTwo() {
        runWadhStep(2);
    }

    /**
     * Builds the capture options for the device types in the first branch of startBiometricCapture
     * and launches them under request code 200. The default option set takes env and wadh from
     * settings. The alternative set for the single type compared below fixes env to p, sets a 20
     * second timeout and still takes wadh from settings.
     */
    private void captureMorphoFinger() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            String pidOptions = "<?xml version=\"2.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"2.0\"> <CustOpts/> <Demo/> <Opts env=\""
                    + settings.getString("AADHAR_ENV") + "\" fCount=\"1\" fType=\"2\" format=\"0\" wadh = \"" + settings.getString("AADHAR_WADH")
                    + "\" pidVer=\"2.0\"/></PidOptions>";
            // Morpho L1 devices need their own option set
            if (deviceType.equalsIgnoreCase("Morpho L1")) {
                pidOptions = "<PidOptions ver=\"1.0\"><Opts env=\"p\" fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \""
                        + settings.getString("AADHAR_WADH")
                        + "\"  posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>";
            }
            intent.putExtra("PID_OPTIONS", pidOptions);
            // The options are written to the audit log before launch, so the log shows exactly
            // what the RD service was asked for.
            AuditLogger.writeLog("pid", pidOptions, "", "");
            intent.setPackage(rdServicePackage);
            // Unlike the other fingerprint routes, request code 200 sends the reply through the
            // bundle path in onActivityResult. That path checks DNC and DNR before it reads
            // PID_DATA.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            // Raised when no activity in rdServicePackage handles the action. It is logged, and
            // the screen stays as it is with no capture started.
            e.printStackTrace();
            AuditLogger.writeLog("AuthenticateKYC1", "captureMorphoFinger1", "Exception ", e.toString());
        }
    }

    /**
     * Step 5 leads to captureFingerV1, which asks for a 15 second timeout.
     */
    private void startStepFive() {
        runWadhStep(5);
    }

    /**
     * Sends the same single-finger request as the other routes, but with version 1.0 options,
     * empty iris and face counts, a 15 second timeout and posh 0. The reply arrives under code
     * 102.
     */
    private void captureFingerV1() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"1.0\"><Opts env=\"" + settings.getString("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\"  wadh = \""
                + settings.getString("AADHAR_WADH") + "\"  posh=\"0\"/></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Step 4 leads to captureLeftThumbFinger.
     */
    private void startStepFour() {
        runWadhStep(4);
    }

    /**
     * Same effect as captureLeftThumb: one left thumb, a 10 second timeout and the reply on code
     * 102.
     */
    private void captureLeftThumbFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"2.0\"><Opts env=\"" + settings.getString("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""
                + settings.getString("AADHAR_WADH") + "\" posh=\"LEFT_THUMB\"/></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Step 3 builds the options with buildPidXml(captureIndex) and passes them to
     * captureStartekFinger.
     */
    private void startStepThree(String value) {
        runWadhStep(3);
    }

    /**
     * Takes the options produced by buildPidXml. That method reports failure as a string beginning
     * with ERROR, and such a string is shown in a dialog here instead of being sent to the RD
     * service.
     */
    private void captureStartekFinger(String pidOptions) {
        if (pidOptions.startsWith("ERROR")) {
            dialogHelper.showStatusDialog(getResources().getString(R.string.error_dialog_title), pidOptions + " occurred while generating PID Option XML", "1");
        } else {
            AuditLogger.writeLog("Authenticationkyc", "captureStartekFinger1", "m_strDeviceType : " + deviceType, "mstrBioPackage: " + rdServicePackage);
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            // NO_HISTORY keeps the RD service screen off the back stack once it returns. CLEAR_TOP
            // removes any activities above an existing instance of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOptions);
            intent.setPackage(rdServicePackage);
            startActivityForResult(intent, 102);
            overridePendingTransition(2130772001, 2130772002);
        }
    }

    /**
     * Case-insensitive membership test, after trimming whitespace, against circleStates, the
     * CIRCLE_STATES list loaded in onCreate. For example, " abc " matches a stored "ABC". A null
     * value or any other exception gives false.
     */
    private boolean isListed(String value) {
        try {
            for (String entry : (List<String>) circleStates) {
                if (entry.trim().equalsIgnoreCase(value.trim())) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }

    // Asks an installed RD service to claim the biometric device
    private void claimRdService() {
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CLAIM");
        packageManager = getPackageManager();
        // The claim screen is launched only when some activity resolves the CLAIM action;
        // otherwise the method returns with nothing started. Its reply comes back as request code
        // 101.
        resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Builds the face-capture request. txnId and purpose go into CustOpts params, and wadh comes
     * from FACIAL_WADH. The values are pasted in without escaping, so they must not contain quotes
     * or angle brackets.
     */
    private String buildFacePidOptions(String txnId, String purpose) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PidOptions ver=\"1.0\" env=\"P\">\n   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\""
                + settings.getString("FACIAL_WADH") + "\" posh=\"\" />\n   <CustOpts>\n      <Param name=\"txnId\" value=\"" + txnId
                + "\"/>\n      <Param name=\"purpose\" value=\"" + purpose
                + "\"/>\n      <Param name=\"language\" value=\"en\"/>\n      <Param name=\"enableAutoCapture\" value=\"true\"/>\n      <Param name=\"enableImageScoreSheet\" value=\"true\"/>\n      <Param name=\"resetImageScoreSheet\" value=\"true\"/>\n   </CustOpts>\n</PidOptions>";
    }

    // Shows the POS or customer consent checkboxes; all shown boxes must be ticked to close
    private void showConsentDialog() {
        // The dialog cannot be cancelled and cannot be closed by an outside touch, so the accept
        // button is the only way out.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ekyc_consent_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View posConsentLayout = (LinearLayout) dialog.findViewById(R.id.pos_consent_layout);
        View customerConsentLayout = (LinearLayout) dialog.findViewById(R.id.customer_consent_layout);
        CheckBox posConsentFirst = (CheckBox) dialog.findViewById(R.id.pos_consent_first_check);
        CheckBox posConsentSecond = (CheckBox) dialog.findViewById(R.id.pos_consent_second_check);
        CheckBox customerConsentFirst = (CheckBox) dialog.findViewById(R.id.customer_consent_first_check);
        CheckBox customerConsentSecond = (CheckBox) dialog.findViewById(R.id.customer_consent_second_check);
        CheckBox customerConsentThird = (CheckBox) dialog.findViewById(R.id.customer_consent_third_check);
        String currentType = consentType;
        // consentType picks the panel. A value equal to the case_0 string shows the POS panel and
        // hides the screen's header views. Any other value, including the empty default, shows the
        // customer panel.
        if (currentType != null && currentType.equalsIgnoreCase(getString(R.string.case_0))) {
            posConsentLayout.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
            headerImage.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {
            customerConsentLayout.setVisibility(View.VISIBLE);
        }
        // languageIndex 5 replaces the checkbox texts with the string resources. The default of -1
        // keeps the layout's own texts.
        if (languageIndex == 5) {
            posConsentFirst.setText(getResources().getString(R.string.pos_consent_first));
            posConsentSecond.setText(getResources().getString(R.string.pos_consent_second));
            customerConsentFirst.setText(getResources().getString(R.string.customer_consent_first));
            customerConsentSecond.setText(getResources().getString(R.string.customer_consent_second));
            customerConsentThird.setText(getResources().getString(R.string.customer_consent_third));
        }
        ((RippleView) dialog.findViewById(R.id.consent_accept_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AuthenticateKYC1 activity = AuthenticateKYC1.this;
                String selectedType = activity.consentType;
                if (selectedType != null && selectedType.equalsIgnoreCase(activity.getString(R.string.case_0))) {
                    if (!posConsentFirst.isChecked() || !posConsentSecond.isChecked()) {
                        AuthenticateKYC1.this.dialogHelper.showToast("Please Read and accept the all POS Consent's.");
                        return;
                    }
                } else if (!customerConsentFirst.isChecked() || !customerConsentSecond.isChecked() || !customerConsentThird.isChecked()) {
                    AuthenticateKYC1.this.dialogHelper.showToast("Please Read and accept the all Customer Consent's.");
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Finger count that buildPidXml writes as fCount. It is 1, so those requests ask for one
     * finger.
     */
    private static int captureIndex = 1;
    /**
     * Settings store created in onCreate. Most requests, the auth template and the dialogs read
     * their values through it, and settings points at the same object.
     */
    SettingsStore prefs;
    String aadhaarDataXml;
    String baseUrl;
    boolean discountAvailable;
    String firNumber;
    String issuePs;
    ImageView photoView;
    String requestDate;
    /**
     * Display rows of the form label|value, for example Age|23, passed to EKYCDetails1 as LIST.
     * Each successful reply appends to it, so a second success on the same screen adds a second
     * set of rows.
     */
    ArrayList list;
    /**
     * Agent identity rows of the form key|value. Their order matters: the outstation check reads
     * index 8, which is pos_state in the order the agent reply writes them.
     */
    ArrayList<String> agentList = new ArrayList<String>();
    /**
     * Customer rows of the form key|value, filled from the customer eKYC reply using the form's
     * field keys and forwarded as SUBSCRIBER_LIST.
     */
    ArrayList<String> subscriberList = new ArrayList<String>();
    Bitmap firImage;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;
    /**
     * Agent input. It may hold a 12-digit UID, a VID of 16 or more characters, or a saved
     * reference name that aadharByName maps to a UID.
     */
    AutoCompleteTextView aadhaarField;
    String receiptNo;
    String cafSeqNo;
    String cafType;
    Bitmap subscriberBitmap;
    /**
     * Comes from the CASE extra. A value of 5 skips the dedupe check and both outstation checks.
     */
    int caseType;
    String procPlanName;
    String typeCode;
    /**
     * Flow marker from the ShowFields extra. The substrings MNP, PREPAID_TO, POSTPAID_TO and SIM
     * REPLACEMENT decide which groups of extras are read in onCreate and forwarded later. It is
     * searched without a null check, so it must be present.
     */
    String showFields;
    String ekycCaseCopy;
    String templateKeyCopy;
    String prevOperator;
    String upcCode;
    String upcDate;
    /**
     * Holds the Mobile_No extra of the port and swap flows and is forwarded under the same key.
     */
    String bioTypeText;
    /**
     * The ci attribute of Skey in the PID reply. buildAuthRequest puts it in place of $$CI$$.
     */
    String certificateIdentifier;
    Bitmap capturedBitmap;
    ImageView imageView2;
    boolean captureDone;
    String revSsaCode;
    String districtCode;
    String previousOperatorName;
    String isReserved;
    JSONObject reserveData;

    /**
     * Passes the collected state to EKYCDetails1 and finishes this screen. It is called from the
     * agent status flow and from the list-update replies when FROM_CHECK_STATUS is true.
     * showProceedDialog builds the same extras after an OK tap, so the two must be changed
     * together.
     */
    private void openEkycDetails() {
        Intent intent = new Intent(this, EKYCDetails1.class);
        intent.putExtra("EKYC_CASE", ekycCase);
        intent.putExtra("TemplateKey", templateKey);
        intent.putExtra("LIST", list);
        System.out.println("strResult 2:" + agentList);
        intent.putExtra("AGENT_LIST", agentList);
        intent.putExtra("SUBSCRIBER_LIST", subscriberList);
        intent.putExtra("AgentBitmap", agentBitmap);
        intent.putExtra("SubscriberBitmap", subscriberBitmap);
        intent.putExtra("AGENT_AUTH", agentAuth);
        intent.putExtra("SUBSCRIBER_AUTH", subscriberAuth);
        intent.putExtra("CASE", "" + caseType);
        intent.putExtra("ShowFields", showFields);
        intent.putExtra("TYPE", type);
        intent.putExtra("TYPE_Code", typeCode);
        intent.putExtra("PROC_CON_TYPE", procConType);
        intent.putExtra("PROC_PLAN_NAME", procPlanName);
        intent.putExtra("TYPE_of_Subscriber", subscriberType);
        intent.putExtra("Sequence_No", sequenceNo);
        intent.putExtra("REV_SSA_CODE", revSsaCode);

        // Each code and timestamp is added only when non-empty, so the receiver sees a missing key
        // instead of an empty string.
        if (!agentResCode.equalsIgnoreCase("")) {
            intent.putExtra("Agent_Res_Code", agentResCode);
        }
        if (!agentTimeStamp.equalsIgnoreCase("")) {
            intent.putExtra("Agent_TimeStamp", agentTimeStamp);
        }
        if (!subscriberResCode.equalsIgnoreCase("")) {
            intent.putExtra("Subscriber_Res_Code", subscriberResCode);
        }
        if (!subscriberTimeStamp.equalsIgnoreCase("")) {
            intent.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
        }

        intent.putExtra("Receipt_No", receiptNo);
        intent.putExtra("CAF_Seqence_No", cafSeqNo);
        intent.putExtra("Server_Time", serverTime);
        intent.putExtra("remarks", remarks);
        intent.putExtra("CAF_TYPE", cafType);
        intent.putExtra("Device_serailNo", deviceSerialNo.trim());

        // Only one of these groups of extras is sent, tested in this order. A showFields value
        // that contains both MNP and a port marker sends only the MNP group.
        if (showFields.contains("MNP")) {
            intent.putExtra("prev_optr", prevOperator);
            intent.putExtra("donor_circle", donorCircle);
            intent.putExtra("upc_code", upcCode);
            intent.putExtra("upc_date", upcDate);
            intent.putExtra("Operator_code", operatorCode);
            intent.putExtra("Donar_code", donorCode);
        } else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
            if (!bioTypeText.equalsIgnoreCase("")) {
                intent.putExtra("Mobile_No", bioTypeText);
            }
            if (!simNo.equalsIgnoreCase("")) {
                intent.putExtra("SimNo", simNo);
            }
            if (!customerName.equalsIgnoreCase("")) {
                intent.putExtra("Name", customerName);
            }
            intent.putExtra("P2P_ACC", p2pAcc);
        } else if (showFields.contains("SIM REPLACEMENT")) {
            intent.putExtra("SWAP_REASONS", swapReasons);
            intent.putExtra("SWAP_REASON_TYPE", swapReasonType);
            intent.putExtra("Mobile_No", bioTypeText);
            intent.putExtra("GSM_Info", gsmInfo);

            // swapReasonType must be a key of swapReasons. A mapped value of "1" adds the loss
            // date, report number, station name and address, request date, report image and
            // INF_BSNL.
            if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
                intent.putExtra("SIM_dateof_loss", simLossDate);
                intent.putExtra("FIR_number", firNumber);
                intent.putExtra("ISsue_ps", issuePs);
                intent.putExtra("PS_address", psAddress);
                intent.putExtra("date_of_request", requestDate);
                intent.putExtra("FIR_image", firImage);
                intent.putExtra("INF_BSNL", infBsnl);
            }
            // UserFlag 3 leaves out the swap top-up number, MPIN and agent name.
            if (!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
                intent.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
                intent.putExtra("SWAP_MPIN", swapMpin);
                intent.putExtra("SWAP_AGENT_NAME", swapAgentName);
            }
        }

        if (!deviceType.equalsIgnoreCase("")) {
            intent.putExtra("DeviceType", deviceType);
        }

        intent.putExtra("SimNumber", simNumber);
        // The MobileNo extra carries aadhaarDataXml, which onCreate read from the same key.
        intent.putExtra("MobileNo", aadhaarDataXml);
        intent.putExtra("Amount", amount);
        intent.putExtra("GSM_Amount", gsmAmount);
        intent.putExtra("GSM_Discount", gsmDiscount);
        intent.putExtra("GSM_Tax", gsmTax);
        intent.putExtra("GSM_Total_Amount", gsmTotalAmount);
        intent.putExtra("GSM_Reg_Amount", gsmRegAmount);
        intent.putExtra("Sim_Type", simType);
        intent.putExtra("Sim_Type_Code", simTypeCode);
        intent.putExtra("Paired", cafType);
        intent.putExtra("IMSI", imsi);
        intent.putExtra("Plan_Name", planName);
        intent.putExtra("SERVICETAX", serviceTax);
        intent.putExtra("ADVANCERENT", advanceRent);
        intent.putExtra("Purpose", purpose);
        intent.putExtra("RetailerName", retailerName);
        intent.putExtra("RetailerCode", retailerCode);
        intent.putExtra("CTOPNO", ctopNo);
        intent.putExtra("DEALER_NAME", dealerName);
        intent.putExtra("Discount_Avl", discountAvailable);
        intent.putExtra("NORMAL_CYMN", normalCymn);
        intent.putExtra("CYMN_PIN", cymnPin);
        intent.putExtra("CYMN_Usermobile", cymnUserMobile);

        if (reserveData != null) {
            intent.putExtra("IS_RESERVED", isReserved);
            intent.putExtra("RESERVE_DATA", reserveData.toString());
        }
        String swapAadhaar = simSwapAadhaar;
        if (swapAadhaar != null) {
            intent.putExtra("SIM_SWAP_AADHAR", swapAadhaar);
        }

        // Calling finish right after startActivity removes this screen from the stack, so going
        // back from the details does not return here.
        startActivity(intent);
        finish();
        overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Builds the PID options XML with the DOM API. It creates one Opts element whose fCount is the
     * argument and whose format, env and wadh come from pidFormat and the settings, plus a
     * CustOpts Param. On any parser or transformer failure it returns a string beginning with
     * "ERROR :- ", which captureStartekFinger checks for.
     */
    private String buildPidXml(int fingerCount) {
        String xmlResult = "";

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            // The document is marked standalone here, and the transformer output property below
            // also sets standalone to yes.
            doc.setXmlStandalone(true);

            // Create the root PidOptions element
            Node root = doc.createElement("PidOptions");
            doc.appendChild(root);

            // Create Opts element with multiple attributes
            Element optsElement = doc.createElement("Opts");
            root.appendChild(optsElement);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue(String.valueOf(fingerCount));
            optsElement.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            optsElement.setAttributeNode(fTypeAttr);

            Attr iCountAttr = doc.createAttribute("iCount");
            iCountAttr.setValue("0");
            optsElement.setAttributeNode(iCountAttr);

            Attr iTypeAttr = doc.createAttribute("iType");
            iTypeAttr.setValue("");
            optsElement.setAttributeNode(iTypeAttr);

            Attr pCountAttr = doc.createAttribute("pCount");
            pCountAttr.setValue("0");
            optsElement.setAttributeNode(pCountAttr);

            Attr pTypeAttr = doc.createAttribute("pType");
            pTypeAttr.setValue("");
            optsElement.setAttributeNode(pTypeAttr);

            Attr formatAttr = doc.createAttribute("format");
            formatAttr.setValue(pidFormat);
            optsElement.setAttributeNode(formatAttr);

            Attr pidVerAttr = doc.createAttribute("pidVer");
            pidVerAttr.setValue("2.0");
            optsElement.setAttributeNode(pidVerAttr);

            Attr timeoutAttr = doc.createAttribute("timeout");
            timeoutAttr.setValue("20000");
            optsElement.setAttributeNode(timeoutAttr);

            Attr otpAttr = doc.createAttribute("otp");
            otpAttr.setValue("");
            optsElement.setAttributeNode(otpAttr);

            Attr envAttr = doc.createAttribute("env");
            envAttr.setValue(prefs.getString("AADHAR_ENV"));
            optsElement.setAttributeNode(envAttr);

            Attr wadhAttr = doc.createAttribute("wadh");
            wadhAttr.setValue(prefs.getString("AADHAR_WADH"));
            optsElement.setAttributeNode(wadhAttr);

            Attr poshAttr = doc.createAttribute("posh");
            poshAttr.setValue("UNKNOWN,UNKNOWN");
            optsElement.setAttributeNode(poshAttr);

            // Create CustOpts element with a "Param" child element
            Node custOptsElement = doc.createElement("CustOpts");
            root.appendChild(custOptsElement);

            Element paramElement = doc.createElement("Param");
            custOptsElement.appendChild(paramElement);

            Attr nameAttr = doc.createAttribute("name");
            nameAttr.setValue("ValidationKey");
            paramElement.setAttributeNode(nameAttr);

            Attr valueAttr = doc.createAttribute("value");
            valueAttr.setValue("KEY HERE");
            paramElement.setAttributeNode(valueAttr);

            // Transform XML document to String
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("standalone", "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            transformer.transform(source, new StreamResult(writer));

            // Clean up the output
            String xmlString = writer.getBuffer().toString();
            // Carriage returns and line feeds are stripped, so the options go to the intent extra
            // as a single line.
            xmlString = xmlString.replaceAll("\n|\r", "");
            // The transformer escapes any < or > inside attribute values as &lt; and &gt;. These
            // replacements turn them back into literal characters, so a wadh or env value
            // containing them reaches the capture service unescaped. Other entities such as &amp;
            // and &quot; stay escaped.
            xmlResult = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");

            // The final XML is logged before it is returned.
            AuditLogger.writeLog("", "", "PID-XML", xmlResult);

        } catch (ParserConfigurationException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        } catch (TransformerException e) {
            logException(e);
            xmlResult = "ERROR :- " + e.getMessage();
        }

        return xmlResult;
    }

    /**
     * Reads this app's versionCode for the VERSION_CODE field of outgoing requests. Any failure
     * gives -1, which is then sent as "-1".
     */
    private int getAppVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void startWadhFlow() {
        runWadhStep(1);
    }

    // Draws random numbers below 10^length until one has exactly `length` digits
    private static int generateRandomDigits(int length) {
        // length must be between 1 and 9. With 0 no number has zero digits and the loop never
        // ends, and from 10 up the bound no longer fits in an int.
        Random random = new Random();
        int bound = 10;
        boolean searching = true;
        // bound becomes 10 to the power of length. For a length of 3 it goes 10, 100, 1000.
        for (int i = 1; i < length; i++) {
            bound *= 10;
        }

        int result = 0;
        while (searching) {
            result = random.nextInt(bound);
            // Example for a length of 3: draws run from 0 to 999, and the first draw from 100 to
            // 999 is returned.
            if (Integer.toString(result).length() == length && !Integer.toString(result).startsWith("-")) {
                searching = false;
            }
        }

        return result;
    }

    /**
     * Returns a scratch file in the external media directory, under KYC_Onboard/images and a
     * subfolder named by finalResult (empty by default). The file is named after fileName, which
     * callers set first. It returns null when the directory cannot be created or the lookup
     * throws.
     */
    private File getTempImageFile(Context context) {
        try {
            File dir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + finalResult);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
                return null;
            }
            return new File(dir, fileName + "_temp.jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Local time without a zone or milliseconds. It is sent as EKYC_TS.
     */
    private String getCurrentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Dispatches a capture route by step number: 1 startFingerCapture, 2 captureMorphoFinger, 3
     * captureStartekFinger with buildPidXml, 4 captureLeftThumbFinger, 5 captureFingerV1, 6
     * captureLeftThumb, 7 invokeFaceCapture. Steps 1 to 7 launch their capture at once and return
     * at the step < 8 test, so they use whatever AADHAR_WADH is already stored. Only a step of 8
     * or more reaches the getWADH fetch below.
     */
    private void runWadhStep(int step) {
        AuditLogger.writeLog("authenticationKYC", "getWADHCalculation", "", "     device identifier : " + step);

        if (step == 1) {
            startFingerCapture();
        } else if (step == 2) {
            captureMorphoFinger();
        } else if (step == 3) {
            captureStartekFinger(buildPidXml(captureIndex));
        } else if (step == 4) {
            captureLeftThumbFinger();
        } else if (step == 5) {
            captureFingerV1();
        } else if (step == 6) {
            captureLeftThumb();
        } else if (step == 7) {
            invokeFaceCapture();
        }

        AuditLogger.writeLog("authenticationKYC", "getWADHCalculation", "", "Wadh Calculation Stoped    ");
        if (step < 8) {
            return;
        }

        String serviceUrl = baseUrl + "/bsnl/EKYCService/getWADH";
        AuditLogger.writeLog("authenticationKYC", "MANTRA",
                "Wadh URL", serviceUrl + "     device identifier : " + step);

        // The fetch posts an empty text/plain body and reads the whole reply as one string with
        // line breaks dropped. A non-200 status or an exception gives RESPONSE_NOT_OK. The one
        // exception is a failure inside the disconnect handling, which gives null.
        class WadhAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialog = null;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(AuthenticateKYC1.this);
                dialog.setMessage("Loading...");
                dialog.setProgress(0);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                String response = null;
                HttpURLConnection conn = null;
                // Timeouts are held in seconds, 180 by default, replaced by CONN_TIMEOUT and
                // READ_TIMEOUT when set, and multiplied by 1000 for the connection. A non-numeric
                // value stops the reading at that point, so any timeout not yet read keeps 180.
                int connTimeout = 180;
                int readTimeout = 180;

                try {
                    URL url = new URL(serviceUrl);
                    conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "text/plain");
                    conn.setRequestProperty("Content-Language", "en-US");

                    try {
                        SettingsStore store = new SettingsStore(ResourceHolder.getContext());
                        String timeoutStr = store.getString("CONN_TIMEOUT");
                        if (!timeoutStr.equalsIgnoreCase("")) {
                            connTimeout = Integer.parseInt(timeoutStr);
                        }

                        String readStr = store.getString("READ_TIMEOUT");
                        if (!readStr.equalsIgnoreCase("")) {
                            readTimeout = Integer.parseInt(readStr);
                        }
                    } catch (Exception e) {
                        AuditLogger.writeLog("", "GetHttpURLResponse_Unicap",
                                "Catch Block :Exceptiom: Readtimeout and connection timeout setting ", e.getMessage() + "");
                    }

                    conn.setConnectTimeout(connTimeout * 1000);
                    conn.setReadTimeout(readTimeout * 1000);
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes("");
                    dos.flush();
                    dos.close();

                    int statusCode = conn.getResponseCode();
                    AuditLogger.writeLog("", "KWSClient", "statuscode : ", statusCode + "");

                    if (statusCode == 200) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        String line;
                        String fullResponse = "";
                        while ((line = reader.readLine()) != null) {
                            fullResponse = fullResponse + line;
                        }
                        response = fullResponse;
                    }
                } catch (Exception e) {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        AuditLogger.writeLog("", "GetHttpURLResponse_Unicap",
                                "Catch Block :Exceptiom ", e.getMessage() + "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return null;
                    }
                }

                if (response != null) {
                    return response;
                }

                String statusCode = "RESPONSE_NOT_OK";
                System.out.println("outPutValue :: " + statusCode);
                return statusCode;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (dialog != null) {
                    dialog.dismiss();
                }

                AuditLogger.writeLog("authenticationKYC", "MANTRA", "Wadh Value", result);
                System.out.println("outPutValue :: " + result);

                // Only a real reply is saved as AADHAR_WADH, and the capture launched next reads
                // that stored value.
                if (result != null && !result.isEmpty()
                        && !result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                    prefs.putString("AADHAR_WADH", result);
                }

                // Relaunches the route for the step. A step of 8 or more matches none of these
                // branches.
                if (step == 1) {
                    startFingerCapture();
                } else if (step == 2) {
                    captureMorphoFinger();
                } else if (step == 3) {
                    captureStartekFinger(buildPidXml(captureIndex));
                } else if (step == 4) {
                    captureLeftThumbFinger();
                } else if (step == 5) {
                    captureFingerV1();
                } else if (step == 6) {
                    captureLeftThumb();
                } else if (step == 7) {
                    invokeFaceCapture();
                }
            }
        }

        new WadhAsyncTask().execute(new String[0]);
    }

    /**
     * Launches the face capture action with a fresh UUID as txnId. Unlike the fingerprint routes
     * it sets no package, so the system resolves the action. The reply comes back under code 123
     * with the XML in the response extra.
     */
    private void invokeFaceCapture() {
        try {
            Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
            String uuid = generateUuid();
            String pidOptions = buildFacePidOptions(uuid, "auth");
            intent.putExtra("request", pidOptions);
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog("LiveFaceAuthentication", "invokeCaptureIntent", "Exception", e.toString());
        }
    }
    /**
     * Customer input, used when autoRetry is false. The same rule applies: 12 characters, or 16
     * and more.
     */
    EditText nameEditText;
    AutoCompleteTextView deviceSelector;

    List choices;
    /**
     * Reference names shown in the agent dropdown. The DropDownAdapter built on this list clears
     * and refills the same list object when it filters.
     */
    ArrayList<String> filterList = new ArrayList<String>();
    int selectedIndex;
    /**
     * Raw PID XML from the last fingerprint capture. processPidDataXml parses this field, so
     * callers store the reply here before calling it. Each capture route clears it first.
     */
    String pidDataXml;
    int fileSizeLimit;
    String districtName;
    String cityName;
    ArrayList<String> aadhaarNumbers = new ArrayList<>();
    String requestType;
    String responseText;
    String selectedDevice;
    String encryptedData;
    String rdServiceId;
    String rdServiceVersion;

    /**
     * Package names of the installed applications, filled by loadInstalledPackages.
     * isRdServiceInstalled checks membership in it, so it must be loaded before a device type is
     * checked.
     */
    ArrayList formFieldList;
    String aadharNumber;
    ArrayAdapter adapter;
    /**
     * Local store of device serial and UDC pairs: getDeviceUdc reads a pair, and insertBioInfo
     * writes one.
     */
    CustomerDatabase kycResponse;

    /**
     * Parses a fingerprint PID reply. If Resp has no positive errCode, it copies the device and
     * crypto fields into this screen for buildAuthRequest, marks the capture as good and starts
     * the UDC check. The XML actually parsed is the pidDataXml field, while the argument is only
     * used for the empty and ERROR tests.
     */
    private void processPidDataXml(String pidXml){
        String namevalue = "";
        try{
            String pidData=pidDataXml;
            // A null argument skips both tests and goes to the failure toast at the end. An empty
            // argument, or one containing ERROR, stops with a dialog.
            if (pidXml != null) {
                if (pidXml.equals("") || pidXml.isEmpty() ){
                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Error occurred in " + "PID Data XML", "1");
                    return;
                }else{
                    if(pidXml.contains("ERROR")){
                        dialogHelper.showStatusDialog("Pid Data XML", pidXml, "1");
                        return;
                    }
                }
            }

            if (pidXml != null) {
                InputSource src = new InputSource();
                src.setCharacterStream(new StringReader(pidData));
                DocumentBuilder builder = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = builder.parse(src);
                NodeList list = doc.getElementsByTagName("PidData");

                if (list != null) {

                    NodeList list1 = doc.getElementsByTagName("Resp");
                    if (list1 != null) {
                        Node nodeRes = list1.item(0);
                        NamedNodeMap attrib  = nodeRes.getAttributes();

                        Node err = attrib.getNamedItem("errCode");
                        String errorCode = "0";
                        if (err != null) {
                            errorCode = err.getNodeValue();
                        }

                        Node errInfo = attrib.getNamedItem("errInfo");
                        String errorInfo = "";
                        if (errInfo != null) {
                            errorInfo = errInfo.getNodeValue();
                        }

                        // errCode must be numeric; a non-numeric value throws, and the outer catch
                        // logs it with no dialog. Any positive code ends the method. Code 999 gets
                        // its own dialog and every other code gets the generic one. Code 301 with
                        // Incorrect password first gets the password dialog and then the generic
                        // one, because the 999 test follows on its own.
                        int errorCodeInt = Integer.parseInt(errorCode);
                        if (errorCodeInt > 0) {
                            if (errorCodeInt == 301) {
                                if (errorInfo.equalsIgnoreCase("Incorrect password")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service2) , "1");
                                }
                            }
                            if (errorCodeInt == 999) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service1), "1");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Capture error in auth :- " + errorCode + " , " + errorInfo, "1");
                            }
                            return;
                        }
                    }

                    // Reached with errCode 0, a negative code or no errCode at all. The capture
                    // button is enabled so the details request can be sent.
                    dialogHelper.showToast(getResources().getString(R.string.finger_captured1));
                    this.captureButton.setEnabled(true);

                    // Records what the capture was made for. In agent mode that is the UID
                    // resolved through aadharByName, or the typed text when the name is not saved.
                    // In customer mode it is the raw field text. onInputChanged compares later
                    // edits with this value.
                    if(autoRetry){
                        String uid = aadharByName.get(aadhaarField.getText().toString()) != null
                                ? (String) aadharByName.get(aadhaarField.getText().toString())
                                : aadhaarField.getText().toString();
                        deviceModel = uid;
                        authImage.setImageResource(R.drawable.success);
                    }else{
                        deviceBrand = nameEditText.getText().toString();
                        imageView2.setImageResource(R.drawable.success);
                    }

                    // The DeviceInfo attributes fill dc, dpId, rdsId and rdsVer, and put mc into
                    // districtName and mi into cityName. buildAuthRequest uses these for $$MC$$
                    // and $$MI$$. Any attribute that is absent keeps its earlier value.
                    NodeList infoNodes = doc.getElementsByTagName("DeviceInfo");
                    if (infoNodes != null && infoNodes.getLength() > 0) {
                        NamedNodeMap deviceInfo = infoNodes.item(0)
                                .getAttributes();
                        if (deviceInfo != null) {
                            Node dpId = deviceInfo.getNamedItem("dpId");
                            if (dpId != null) {
                                deviceProviderId = dpId.getNodeValue();
                            }
                            Node rdsId = deviceInfo.getNamedItem("rdsId");
                            if (rdsId != null) {
                                rdServiceId = rdsId.getNodeValue();
                            }
                            Node rdsVer = deviceInfo.getNamedItem("rdsVer");
                            if (rdsVer != null) {
                                rdServiceVersion = rdsVer.getNodeValue();
                            }
                            Node dc = deviceInfo.getNamedItem("dc");
                            if (dc != null) {
                                deviceCode = dc.getNodeValue();
                            }
                            Node mc = deviceInfo.getNamedItem("mc");
                            if (mc != null) {
                                districtName = mc.getNodeValue();
                            }
                            Node cityInfo = deviceInfo.getNamedItem("mi");
                            if (cityInfo != null) {
                                cityName = cityInfo.getNodeValue();
                            }
                            Node srno = deviceInfo.getNamedItem("srno");
                            if (srno != null) {
                                deviceSerialNo = srno.getNodeValue();
                            }
                        }

                        if (deviceSerialNo == null) {
                            deviceSerialNo = "";
                        }

                        // fall back to the "srno" Param entry when DeviceInfo carries no serial number
                        if (deviceSerialNo.isEmpty()) {
                            try {
                                NodeList nodes = doc.getElementsByTagName("Param");
                                if (nodes != null) {
                                    if (nodes.getLength() > 0) {
                                        for (int i = 0; i < nodes.getLength(); i++) {
                                            NamedNodeMap params = nodes.item(i)
                                                    .getAttributes();
                                            Node name = params
                                                    .getNamedItem("name");
                                            if (name != null) {
                                                namevalue = name.getNodeValue();
                                            }
                                            if (namevalue != null) {
                                                if (namevalue.equalsIgnoreCase("srno")) {
                                                    Node srnoText = params
                                                            .getNamedItem("value");
                                                    if (srnoText != null) {
                                                        deviceSerialNo = srnoText
                                                                .getNodeValue();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        // DEVICE_SR_FLG records whether a serial number was found. When neither
                        // source gave one, deviceCode is used as the serial.
                        prefs.putString("DEVICE_SR_FLG",String.valueOf(true));
                        if (deviceSerialNo.isEmpty()) {
                            prefs.putString("DEVICE_SR_FLG",String.valueOf(false));
                            deviceSerialNo = deviceCode;
                        }
                    }

                    // The Skey text becomes sessionKey and its ci attribute becomes
                    // certificateIdentifier. A reply with no Skey element throws at item(0), and
                    // the outer catch logs it.
                    NodeList skeyNodes = doc.getElementsByTagName("Skey");
                    if (skeyNodes != null) {
                        Text SessionKeyValue = (Text) ((Element) skeyNodes
                                .item(0)).getFirstChild();
                        sessionKey = SessionKeyValue.getNodeValue();
                        NamedNodeMap skeyAttr = skeyNodes.item(0)
                                .getAttributes();
                        if (skeyAttr != null) {
                            Node ci = skeyAttr.getNamedItem("ci");
                            if (ci != null) {
                                certificateIdentifier = ci.getNodeValue();
                            }
                        }
                    }

                    // The Data and Hmac texts go into encryptedData and hmac, which fill $$DATA$$
                    // and $$HMAC$$.
                    NodeList dataNodes = doc.getElementsByTagName("Data");
                    if (dataNodes != null) {
                        Text dataValue = (Text) ((Element) dataNodes
                                .item(0)).getFirstChild();
                        encryptedData = dataValue.getNodeValue();
                    }

                    NodeList hmacNodes = doc.getElementsByTagName("Hmac");
                    if (hmacNodes != null) {
                        Text hmacValue = (Text) ((Element) hmacNodes
                                .item(0)).getFirstChild();
                        hmac = hmacValue.getNodeValue();
                    }

                    // The last step looks up or requests the UDC for this serial, which
                    // buildAuthRequest needs for $$UDC$$.
                    validateSerialNumber(deviceSerialNo);
                }
            }else{
                // Reached when the argument is null.
                this.captureButton.setEnabled(false);
                dialogHelper.showToast("Finger captured failure");
            }
        }catch (Exception e){
            logException(e);
        }

    }

    /**
     * Parses a face PID reply the same way processPidDataXml does, but it parses its argument
     * directly. It shows the green success icon, does not write DEVICE_SR_FLG and does not call
     * validateSerialNumber, so captureResult keeps whatever UDC it already held.
     */
    private void processFaceDataXml(String pidData){
        String namevalue = "";
        try{
            if (pidData != null) {
                if (pidData.equals("") || pidData.isEmpty() ){
                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Error occurred in " + "PID Data XML", "1");
                    return;
                }else{
                    if(pidData.contains("ERROR")){
                        dialogHelper.showStatusDialog("Pid Data XML", pidData, "1");
                        return;
                    }
                }
            }

            if (pidData != null) {
                InputSource src = new InputSource();
                src.setCharacterStream(new StringReader(pidData));
                DocumentBuilder builder = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = builder.parse(src);
                NodeList list = doc.getElementsByTagName("PidData");

                if (list != null) {
                    NodeList list1 = doc.getElementsByTagName("Resp");
                    if (list1 != null) {
                        Node nodeRes = list1.item(0);
                        NamedNodeMap attrib  = nodeRes.getAttributes();

                        Node err = attrib.getNamedItem("errCode");
                        String errorCode = "0";
                        if (err != null) {
                            errorCode = err.getNodeValue();
                        }
                        Node errInfo = attrib.getNamedItem("errInfo");
                        String errorInfo = "";
                        if (errInfo != null) {
                            errorInfo = errInfo.getNodeValue();
                        }

                        int errorCodeInt = Integer.parseInt(errorCode);
                        if (errorCodeInt > 0) {
                            if (errorCodeInt == 301) {
                                if (errorInfo.equalsIgnoreCase("Incorrect password")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service2) , "1");
                                }
                            }
                            if (errorCodeInt == 999) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service1), "1");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Capture error in auth :- " + errorCode + " , " + errorInfo, "1");
                            }
                            return;
                        }
                    }

                    dialogHelper.showToast(getResources().getString(R.string.finger_captured1));
                    this.captureButton.setEnabled(true);
                    if(autoRetry){
                        String uid = aadharByName.get(aadhaarField.getText().toString()) != null
                                ? (String) aadharByName.get(aadhaarField.getText().toString())
                                : aadhaarField.getText().toString();
                        deviceModel = uid;
                        authImage.setImageResource(R.drawable.success_green_icon);
                    }else{
                        deviceBrand = nameEditText.getText().toString();
                        imageView2.setImageResource(R.drawable.success_green_icon);
                    }

                    NodeList infoNodes = doc.getElementsByTagName("DeviceInfo");
                    if (infoNodes != null && infoNodes.getLength() > 0) {
                        NamedNodeMap deviceInfo = infoNodes.item(0)
                                .getAttributes();
                        if (deviceInfo != null) {
                            Node dpId = deviceInfo.getNamedItem("dpId");
                            if (dpId != null) {
                                deviceProviderId = dpId.getNodeValue();
                            }
                            Node rdsId = deviceInfo.getNamedItem("rdsId");
                            if (rdsId != null) {
                                rdServiceId = rdsId.getNodeValue();
                            }
                            Node rdsVer = deviceInfo.getNamedItem("rdsVer");
                            if (rdsVer != null) {
                                rdServiceVersion = rdsVer.getNodeValue();
                            }
                            Node dc = deviceInfo.getNamedItem("dc");
                            if (dc != null) {
                                deviceCode = dc.getNodeValue();
                            }
                            Node mc = deviceInfo.getNamedItem("mc");
                            if (mc != null) {
                                districtName = mc.getNodeValue();
                            }
                            Node cityInfo = deviceInfo.getNamedItem("mi");
                            if (cityInfo != null) {
                                cityName = cityInfo.getNodeValue();
                            }
                            Node srno = deviceInfo.getNamedItem("srno");
                            if (srno != null) {
                                deviceSerialNo = srno.getNodeValue();
                            }
                        }
                        if (deviceSerialNo == null) {
                            deviceSerialNo = "";
                        }
                        // fall back to the "srno" Param entry when DeviceInfo carries no serial number
                        if (deviceSerialNo.isEmpty()) {
                            try {
                                NodeList nodes = doc.getElementsByTagName("Param");
                                if (nodes != null) {
                                    if (nodes.getLength() > 0) {
                                        for (int i = 0; i < nodes.getLength(); i++) {
                                            NamedNodeMap params = nodes.item(i)
                                                    .getAttributes();
                                            Node name = params
                                                    .getNamedItem("name");
                                            if (name != null) {
                                                namevalue = name.getNodeValue();
                                            }
                                            if (namevalue != null) {
                                                if (namevalue.equalsIgnoreCase("srno")) {
                                                    Node srnoText = params
                                                            .getNamedItem("value");
                                                    if (srnoText != null) {
                                                        deviceSerialNo = srnoText
                                                                .getNodeValue();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }
                        // When no serial number was found, deviceCode is used in its place.
                        if (deviceSerialNo.isEmpty()) {
                            deviceSerialNo = deviceCode;
                        }
                    }

                    NodeList skeyNodes = doc.getElementsByTagName("Skey");
                    if (skeyNodes != null) {
                        Text SessionKeyValue = (Text) ((Element) skeyNodes
                                .item(0)).getFirstChild();
                        sessionKey = SessionKeyValue.getNodeValue();
                        NamedNodeMap skeyAttr = skeyNodes.item(0)
                                .getAttributes();
                        if (skeyAttr != null) {
                            Node ci = skeyAttr.getNamedItem("ci");
                            if (ci != null) {
                                certificateIdentifier = ci.getNodeValue();
                            }
                        }
                    }

                    NodeList dataNodes = doc.getElementsByTagName("Data");
                    if (dataNodes != null) {
                        Text dataValue = (Text) ((Element) dataNodes
                                .item(0)).getFirstChild();
                        encryptedData = dataValue.getNodeValue();
                    }

                    NodeList hmacNodes = doc.getElementsByTagName("Hmac");
                    if (hmacNodes != null) {
                        Text hmacValue = (Text) ((Element) hmacNodes
                                .item(0)).getFirstChild();
                        hmac = hmacValue.getNodeValue();
                    }

                }
            }else{
                dialogHelper.showToast("Face captured failure");
            }
        }catch (Exception e){
            logException(e);
        }

    }
    /**
     * Broadcasts the given value to a single RD service package under its OTP receiver action, and
     * logs any failure from sendBroadcast. onActivityResult calls it when a code 200 reply carries
     * DNR.
     */
    private void sendOtpBroadcast(String otp) {
        Intent otpIntent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
        otpIntent.putExtra("OTP",otp);
        otpIntent.setPackage("com.scl.rdservice");
        try {
            sendBroadcast(otpIntent);
        } catch (Exception e) {
            logException(e);
        }
    }
    /**
     * Gets the device's UDC for buildAuthRequest. serialNo must not be null, since it is trimmed
     * for the log first. A blank serial ends the screen through showFinalExitDialog. Otherwise a
     * stored value of "0" sends request 43 through requestUdcNumber, whose reply stores the UDC;
     * any other value, including null when nothing is stored, is taken as the UDC directly.
     */
    private void validateSerialNumber(String serialNo)  {
        AuditLogger.writeLog(prefs.getString("userName"), ":Seraial No - ", "serialNumberChecking ", serialNo.trim());
        try {
            if(!serialNo.equalsIgnoreCase("")){
                deviceInfo=serialNo.trim();
                String value = kycResponse.getDeviceUdc(serialNo.trim());
                if(value != null && value.equalsIgnoreCase("0")) {
                    requestUdcNumber();
                    return;
                }else{
                    captureResult = value;
                    return;
                }
            }else {
                showFinalExitDialog(getResources().getString(R.string.device_sr_no_blank));
            }
        }catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
    }
    /**
     * Shows the login name in the header when Username_on_screen is true. With AadharLoginFlag 1
     * it adds a dash and the last four characters of userName1, so an id ending in 5678 shows
     * name-5678. An id shorter than four characters throws StringIndexOutOfBoundsException.
     */
    private void showUsername(Context context) {
        String generatedId =null;
        RippleView txtUserName=findViewById(R.id.tv_user_name);
        txtUserName.setTypeface(boldFont);
        SettingsStore pref=new SettingsStore(context);
        String loginFlag = pref.getString("AadharLoginFlag");
        String userNameFlag = loginFlag.isEmpty()? "0": loginFlag;
        String id = pref.getString("userName1");

        if(userNameFlag.equalsIgnoreCase("1")){
            generatedId=getResources().getString(R.string.username)+" "+pref.getString("userName1")+"-"+id.substring(id.length()-4, id.length());
        }else{
            generatedId=getResources().getString(R.string.username)+" "+pref.getString("userName1");
        }

        String ShowUserName = pref.getString("Username_on_screen");

        if (ShowUserName.equalsIgnoreCase("true")) {
            txtUserName.setText(generatedId);
            txtUserName.setVisibility(View.VISIBLE);
        } else {
            txtUserName.setVisibility(View.GONE);
        }
    }
    /**
     * Plain alert built on appContext, which is this activity; OK only dismisses it. showAlert2
     * behaves the same way.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Alert");
        builder.setMessage(message).setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert=builder.create();
        alert.show();
    }

    /**
     * Checks that the RD service for the chosen type is installed, which also sets
     * rdServicePackage. For the one type tested here it then asks the service to set its
     * environment through setDeviceEnvironment.
     */
    public void checkDeviceSupport(String selectedBioType) {
        if(ensureRdServiceInstalled(selectedBioType)) {
            if(selectedBioType.equalsIgnoreCase("Startek")){
                setDeviceEnvironment();
            }
        }
    }

    /**
     * The player is released in its completion listener once the sound ends.
     */
    public void playSuccessSound(){
        MediaPlayer mp = MediaPlayer.create(this, R.raw.success_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Sends request 3 to checkAgentAadharAuthStatus with the UID and the agent's settings. It runs
     * in single-auth mode when a 12-digit UID is typed or a saved name is picked. The case 3
     * handler can then take the agent straight to EKYCDetails1 or to the list update without a
     * fresh capture.
     */
    public void submitEkycRequest(String aadhaarNo){
        try {
            // aadharNumber is kept for the case 21 handler, which builds the saved reference from
            // its last four digits.
            aadharNumber = aadhaarNo;
            String[] parameters = new String[3];
            parameters[0] = "3";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UID_VID", aadhaarNo);
            jsonObject.put("JOB_TYPE", "EKYC");
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("remarks", cafType);
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("JOB_SOURCE", "M");
            jsonObject.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            jsonObject.put("VERSION_CODE", "" + getAppVersionCode());
            jsonObject.put("DEVICE_TYPE", deviceType);

            String REQ_TYPE = "/bsnl/EKYCService/checkAgentAadharAuthStatus";
            parameters[1] = baseUrl + REQ_TYPE;
            parameters[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "checkAgentAadharAuthStatus", "URL : " + parameters[1]);
            startRequest(parameters);
        }catch (Exception e){
            logException(e);
        }
    }

    /**
     * Returns true when the RD service package for the type is installed. Otherwise it offers the
     * store page for the type through showDownloadDialog. A type with no page, including an
     * unknown type or one whose page string is empty, clears the device selector and shows a toast
     * instead. This table must stay in step with the package table in isRdServiceInstalled.
     */
    public boolean ensureRdServiceInstalled(String selectedDeviceBioType) {
        boolean available = false;
        if (!isRdServiceInstalled(selectedDeviceBioType)) {
            String url = "";
            if (selectedDeviceBioType.equalsIgnoreCase("Morpho")) {
                url = "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Morpho L1")) {
                url = "https://play.google.com/store/apps/details?id=com.idemia.l1rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("SecuGen")) {
                url = "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek L1")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk_l1&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Evolute")) {
                url = "";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra L1")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.mfs110.rdservice&hl=en_US";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Precision")) {
                url = "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("ARATEK")) {
                url = "https://play.google.com/store/apps/details?id=co.aratek.asix_gms.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Facial")) {
                url = "https://play.google.com/store/apps/details?id=in.gov.uidai.facerd&hl=en";
            } else {
                url = "";
            }

            if (!url.isEmpty()) {
                String message = selectedDeviceBioType + " finger scanner support not available\nDo you want to download it?";
                showDownloadDialog(url, message, "");
            } else {
                deviceSelector.setText("");
                dialogHelper.showToast(selectedDeviceBioType + " RD Service not available in Google Playstore");
            }
            available = false;
        } else {
            available = true;
        }

        return available;
    }

    /**
     * Maps the device type to its RD service package, stores it in rdServicePackage, and checks
     * that package against formFieldList. An unknown type leaves rdServicePackage as it was, so
     * the test then uses the previous package. An empty installed list returns false without any
     * mapping.
     */
    public boolean isRdServiceInstalled(String selectedDeviceBioType) {
        AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "ListRDServices", "" + formFieldList.size());
        if (formFieldList.size() > 0) {
            if (selectedDeviceBioType.equalsIgnoreCase("Morpho")) {
                rdServicePackage = "com.scl.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Morpho L1")) {
                rdServicePackage = "com.idemia.l1rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("SecuGen")) {
                rdServicePackage = "com.secugen.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek")) {
                rdServicePackage = "com.acpl.registersdk";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek L1")) {
                rdServicePackage = "com.acpl.registersdk_l1";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Evolute")) {
                rdServicePackage = "";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra")) {
                rdServicePackage = "com.mantra.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra L1")) {
                rdServicePackage = "com.mantra.mfs110.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Precision")) {
                rdServicePackage = "com.precision.pb510.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("ARATEK")) {
                rdServicePackage = "co.aratek.asix_gms.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Facial")) {
                rdServicePackage = "in.gov.uidai.facerd";
            }
            return formFieldList.contains(rdServicePackage);
        } else {
            return false;
        }

    }

    /**
     * Called by the text watchers after each edit, with tag 1 for the agent field and anything
     * else for the customer field. While capture is enabled, input of 12 or 16 characters that
     * differs from the value the capture was made for shows the fail icon and disables capture.
     * Other lengths are ignored, so a capture cannot be sent for a different complete number.
     */
    public void onInputChanged(int tag) {
        if (this.captureButton.isEnabled()){
            if (tag == 1) {
                if(!deviceModel.equalsIgnoreCase("") && (aadhaarField.getText().toString().length() == 12 || aadhaarField.getText().toString().length() == 16)) {
                    if(!deviceModel.equalsIgnoreCase(aadhaarField.getText().toString())){
                        authImage.setImageResource(R.drawable.fail);
                        this.captureButton.setEnabled(false);
                    }
                }
            } else {
                if(!deviceBrand.equalsIgnoreCase("") && (nameEditText.getText().toString().length() == 12 || nameEditText.getText().toString().length() == 16)) {
                    if(!deviceBrand.equalsIgnoreCase(nameEditText.getText().toString())) {
                        imageView2.setImageResource(R.drawable.fail);
                        this.captureButton.setEnabled(false);
                    }
                }
            }
        }
    }
	/**
	 * Maximum number of saved agent numbers, taken from AadharMaxLimit. It stays 0 when the
	 * setting is empty, and then every size check treats the list as full.
	 */
	int aadharMaxLimit;
	/**
	 * The task started last by startRequest. onTaskComplete reads its requestCode to choose a
	 * handler, so it must still be the task whose result is being handled.
	 */
	KycTask dataStore;
	TextView txt_heading_manual;
	LinearLayout linear_scan_auth_status;
	Typeface typeface;
	Typeface boldTypeface;
	RippleView btn_continue;
	AutoCompleteTextView txt_Aadhar_number;
	EditText ed_cust_ref_name;
	int counter;
	DropDownAdapter aadhaarAdapter;
	String gender;
	List dataList;
	int requestId;
	String selectedValue;
	ImageView imageView_scan;
	/**
	 * AUDIT_ID from the eKYC reply. showProceedDialog reads it together with kycRefNo.
	 */
	String auditId;

	// Handles the responses of the background requests, chosen by their request code.
	@Override
	public void onTaskComplete(BackgroundTask result){

		// A cancelled task only shows a toast and changes no state.
		if(result.isCancelled()) {
			Toast.makeText(AuthenticateKYC1.this, R.string.str_task_has_been_cancelled, Toast.LENGTH_LONG).show();
		} else {

		try {

			String results=null;
			// A result that is not a String leaves results null, and each case then takes its
			// empty-reply branch.
			Object res = result.get();

				if(res instanceof String )
				{
					results = (String) res;
				}

				// The switch key comes from dataStore: 3 agent status check, 203 and 204 agent and
				// customer eKYC, 5 low-level user check, 21 add a saved number, 30 token update,
				// 29 session check, 36 dedupe, 43 UDC.
				int caseType = dataStore.requestCode;
				switch (caseType) {

				case 3:

					// Server Problem and empty replies get the generic problem dialog.
					if (results != null && !results.equalsIgnoreCase("Server Problem") && !results.equalsIgnoreCase("")) {
						try {

							JSONObject objOutput;
							objOutput = new JSONObject(results);
							String Status = objOutput.optString("STATUS");

							// With STATUS 0 the identity is read from AUTH_RES, and processing
							// continues only when KycRes_ret is y.
							if (Status.equalsIgnoreCase("0")) {
								String kycCode="";
								// optJSONObject returns null when AUTH_RES is missing, and the
								// next call then throws into the catch below.
								JSONObject objUserdetails = objOutput.optJSONObject("AUTH_RES");
								kycCode=objUserdetails.optString("KycRes_code");
								if (objUserdetails.optString("KycRes_ret").equalsIgnoreCase("y")) {
									String uid=objUserdetails.optString("UidData_uid");
									kycCode=objUserdetails.optString("KycRes_code");
									String dob = objUserdetails.optString("Poi_dob");
									String gender = objUserdetails.optString("Poi_gender");
									String poiName = objUserdetails.optString("Poi_name");
									String idCo = objUserdetails.optString("Poa_co").trim() + "";
									String idDist = objUserdetails.optString("Poa_dist") + "";
									String idEmail="";
									if(objUserdetails.has("Poa_email"))
										idEmail = objUserdetails.optString("Poa_email") + "";

									if (idEmail.equalsIgnoreCase(""))
										if(objUserdetails.has("Poi_email"))
											idEmail = objUserdetails.optString("Poi_email") + "";
									String idHouse = objUserdetails.optString("Poa_house") + "";
									String idLandmark= "";
                                    if(objUserdetails.has("Poa_landmark"))
										idLandmark =objUserdetails.optString("Poa_landmark") + "";
									if (idLandmark.equalsIgnoreCase(""))
                                        if(objUserdetails.has("Poa_lm"))
											idLandmark = objUserdetails.optString("Poa_lm") + "";
									String idLocality = "";
									if(objUserdetails.has("Poa_loc"))
										idLocality = objUserdetails.optString("Poa_loc") + "";
									String idPincode = objUserdetails.optString("Poa_pc") + "";
									String idPostoffice = objUserdetails.optString("Poa_po") + "";
									String idSubDist = objUserdetails.optString("Poa_subdist") + "";
									String idState = objUserdetails.optString("Poa_state") + "";
									String idStreet = objUserdetails.optString("Poa_street") + "";
									String idPhone = "";
									if (objUserdetails.has("Poi_phone"))
										idPhone = objUserdetails.optString("Poi_phone") + "";
									String idVtc = objUserdetails.optString("Poa_vtc") + "";
									String retPht = objUserdetails.optString("Pht") + "";
									// Pht is base64. An empty string decodes to an empty array, so
									// the photo file then holds no bytes.
									byte[] retPhto = Base64.decode(retPht, Base64.DEFAULT);

									// Any gender that does not start with m, including an empty
									// value, is recorded as F.
									if(gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
										gender="M";
									else
										gender="F";
									// The UID token and the formatted UID are saved for the later
									// add and update requests, addAadharNumber and updateUidToken.
									if(objUserdetails.has("UidData_tkn"))
										prefs.putString("POS_TOKEN", objUserdetails.optString("UidData_tkn"));// store the POS token
								    if(objUserdetails.has("UidData_uid"))
										prefs.putString("FormatedAadharNo",uid);

									list.add("Date of Birth" + "|" + dob);
									// calculateAge gives 0 when the date cannot be parsed.
									int age = calculateAge(dob);

									list.add("Age" + "|" + String.valueOf(age));

									list.add("Email Id" + "|" + idEmail);
									list.add("Father Name" + "|" + idCo);
									list.add("House No" + "|" + idHouse);
									list.add("Street" + "|" + idStreet);
									list.add("Locality" + "|" + idLocality);
									list.add("Landmark" + "|" + idLandmark);
									list.add("State" + "|" + idState);
									list.add("District" + "|" + idDist);
									list.add("Sub District" + "|" + idSubDist);
									list.add("City" + "|" + idVtc);
									list.add("Post Office" + "|" + idPostoffice);
									list.add("Pincode" + "|" + idPincode);

									DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);
									Calendar cal = Calendar.getInstance();

									if(objUserdetails.has("AUDIT_ID"))
										auditId=objUserdetails.getString("AUDIT_ID");
									if(objUserdetails.has("RESP_AUA_SERVER"))
										kycRefNo=objUserdetails.getString("RESP_AUA_SERVER");
									// Only agent mode is handled for this code. In customer mode a
									// successful reply adds rows to list and stops there.
									if(autoRetry) {


										// The agent rows are rebuilt from scratch, in the fixed
										// order that the outstation check relies on.
										if (agentList != null )
											agentList.clear();
										agentList.add("aadhar" + "|" + uid);
										agentList.add("pos_name" + "|" + poiName);
										agentList.add("Gender" + "|" + gender);
										agentList.add("pos_code" + "|" + "");
										agentList.add("pos_hno" + "|" + idHouse);
										agentList.add("pos_street" + "|" + idStreet);
										agentList.add("pos_locality" + "|" + idLocality);
										agentList.add("pos_city" + "|" + idVtc);
										agentList.add("pos_state" + "|" + idState);
										agentList.add("pos_pincode" + "|" + idPincode);
										agentResCode = objUserdetails.getString("KycRes_code");
										agentTimeStamp = objUserdetails.getString("KycRes_ts");


										if(objUserdetails.has("AADHAR_SEQ_ID"))
											sequenceNo=objUserdetails.getString("AADHAR_SEQ_ID");

										list.add("Unique Response Code" + "|" + kycCode);
										list.add("Date & Time" + "|" + agentTimeStamp);
										fileName="AGENT PHOTO";

										// The photo passes through a scratch file: it is written,
										// decoded into agentBitmap, then deleted. A null bitmap is
										// only logged.
										File f = getTempImageFile(getApplicationContext());
										if (f.exists()) f.delete();


										FileOutputStream fos = new FileOutputStream(f);
										fos.write(retPhto);
										fos.close();
										agentBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
										if (f.exists()) f.delete();
										if (agentBitmap == null) {
											AuditLogger.writeLog("AuthenticateKYC", "agent photo", "Bitmap", "null");
										}
										agentAuth="true";
										String name;
										// The saved number is the UID mapped from the selected
										// reference name, or else the typed text itself.
										name=(String)aadharByName.get(txt_Aadhar_number.getText().toString());
										if (name!=null){
											prefs.putString("AadharNumber", name);
										}else{
											name=(txt_Aadhar_number.getText().toString());
											prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());
										}

										AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
										// FROM_CHECK_STATUS true tells the code 21 and 30 handlers
										// to open EKYCDetails1 directly.
										prefs.putString("FROM_CHECK_STATUS", "true");

										// A number not yet saved is added with request 21 when the
										// device is online, the list has room and the text is 12
										// digits; otherwise the details open at once. For example,
										// with a limit of 5 the sizes 0 to 4 have room, since the
										// test is size <= 4.
										if (!districtList.contains(name)) {
											if(NetworkChecker.isConnected()) {

												if(districtList.size() <= aadharMaxLimit-1){


													String aadharDetails = txt_Aadhar_number.getText().toString();

													if (aadharDetails.length() == 12 && TextUtils.isDigitsOnly(aadharDetails)) {
														addAadharNumber(txt_Aadhar_number.getText().toString(),poiName);
													} else {
														AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
														openEkycDetails();
													}

												}else{
													openEkycDetails();
												}

											}else {
												openEkycDetails();
											}
										} else {
											// A known number gets its token refreshed with request
											// 30 when the device is online and the saved value is
											// 12 characters long; otherwise the details open at
											// once.
											if(NetworkChecker.isConnected()) {
												if (name.length() == 12) {
													updateUidToken(name,poiName);
												} else {
													openEkycDetails();
												}
											}else{
												openEkycDetails();
											}
										}

									}
								} else {
							    	// When KycRes_ret is not y, the MESSAGE text is shown. A reply
							    	// without MESSAGE throws into the catch.
							    	String message = objOutput.getString("MESSAGE");
									Toast.makeText(getApplicationContext(), message,
											Toast.LENGTH_LONG).show();
								}

							} else {

								// A non-zero STATUS disables capture and shows the manual heading
								// and the status views.
								String message = objOutput.optString("MESSAGE");

								AuditLogger.writeLog("AuthenticationKYC", "Ontaskcomplate :case : "+caseType, "Response message", message);
									captureButton.setEnabled(false);
								txt_heading_manual.setVisibility(View.VISIBLE);
								authImage.setVisibility(View.VISIBLE);
								linear_scan_auth_status.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							System.out.println("Exception ::"+e.toString());

							logException(e);
							e.printStackTrace();
						}

					} else {

						dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
					}
				break;
			// 203 authenticates the agent (POS), 204 the customer
			case 203:
			case 204:

				// Both codes share one parser. getString is used throughout, so any missing
				// required key throws into the catch below, and the reply is only logged.
				if (results != null && !results.equalsIgnoreCase("Server Problem")
						&& !results.equalsIgnoreCase("")) {
					try {

						JSONObject objOutput;
						objOutput = new JSONObject(results);
						String Status = objOutput.getString("STATUS");

						if (Status.equalsIgnoreCase("0")) {
							objOutput.getString("KycRes_code");

							if (objOutput.getString("KycRes_ret").equalsIgnoreCase("y")) {
								String uid=objOutput.getString("UidData_uid");
								String kycCode=objOutput.getString("KycRes_code");
								String dob = objOutput.getString("Poi_dob");
								String gender = objOutput.getString("Poi_gender");
								String poiName = objOutput.getString("Poi_name");
								String idCo = objOutput.getString("Poa_co").trim() + "";
								String idDist = objOutput.getString("Poa_dist") + "";
								String idEmail="";
								if(objOutput.has("Poa_email"))
									idEmail = objOutput.getString("Poa_email") + "";

								if (idEmail.equalsIgnoreCase("")) // fall back to Poi_email when Poa_email is empty
									if(objOutput.has("Poi_email"))
										idEmail = objOutput.getString("Poi_email") + "";
								String idHouse = objOutput.getString("Poa_house") + "";
								String idLandmark = "";
								if(objOutput.has("Poa_landmark"))
									idLandmark = objOutput.getString("Poa_landmark") + "";
								if (idLandmark.equalsIgnoreCase(""))
									if(objOutput.has("Poa_lm"))
										idLandmark = objOutput.getString("Poa_lm") + "";
								String idLocality = "";
								if(objOutput.has("Poa_loc"))
									idLocality = objOutput.getString("Poa_loc") + "";
								String idPincode = objOutput.getString("Poa_pc") + "";
								String idPostoffice = objOutput.getString("Poa_po") + "";
								String idSubDist = objOutput.getString("Poa_subdist")
										+ "";
								String idState = objOutput.getString("Poa_state") + "";
								String idStreet = objOutput.getString("Poa_street") + "";
								String idPhone = "";

								if (objOutput.has("Poi_phone"))
									idPhone = objOutput.getString("Poi_phone") + "";
								String idVtc = objOutput.getString("Poa_vtc") + "";
								String retPht = objOutput.getString("Pht") + "";
								byte[] retPhto = Base64.decode(retPht, Base64.DEFAULT);

								if(gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
									gender="M";
								else
									gender="F";
								// Code 203 stores the token and UID under the agent keys, and code
								// 204 stores them under the customer keys.
								if(objOutput.has("UidData_tkn")) {
									if (caseType == 203)
										prefs.putString("POS_TOKEN", objOutput.getString("UidData_tkn"));
									else
										prefs.putString("CUST_TOKEN", objOutput.getString("UidData_tkn"));
								}
							    if(objOutput.has("UidData_uid")) {
									if (caseType == 203)
										prefs.putString("FormatedAadharNo",uid);
									else
										prefs.putString("CUST_UID",uid);
								}

								list.add("Date of Birth" + "|" + dob);
								int age = calculateAge(dob);

								list.add("Age" + "|" + String.valueOf(age));

								list.add("Email Id" + "|" + idEmail);
								list.add("Father Name" + "|" + idCo);
								list.add("House No" + "|" + idHouse);
								list.add("Street" + "|" + idStreet);
								list.add("Locality" + "|" + idLocality);
								list.add("Landmark" + "|" + idLandmark);
								list.add("State" + "|" + idState);
								list.add("District" + "|" + idDist);
								list.add("Sub District" + "|" + idSubDist);
								list.add("City" + "|" + idVtc);
								list.add("Post Office" + "|" + idPostoffice);
								list.add("Pincode" + "|" + idPincode);

								DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a",Locale.ENGLISH);
								Calendar cal = Calendar.getInstance();

								if(objOutput.has("AUDIT_ID"))
									auditId=objOutput.getString("AUDIT_ID");
								if(objOutput.has("RESP_AUA_SERVER"))
									kycRefNo=objOutput.getString("RESP_AUA_SERVER");
								// Agent mode repeats the case 3 flow with FROM_CHECK_STATUS set to
								// false. After the list update, the proceed dialog opens instead
								// of EKYCDetails1.
								if(autoRetry) {


									if (agentList != null)
										agentList.clear();
									agentList.add("aadhar" + "|" + uid);
									agentList.add("pos_name" + "|" + poiName);
									agentList.add("Gender" + "|" + gender);
									agentList.add("pos_code" + "|" + "");
									agentList.add("pos_hno" + "|" + idHouse);
									agentList.add("pos_street" + "|" + idStreet);
									agentList.add("pos_locality" + "|" + idLocality);
									agentList.add("pos_city" + "|" + idVtc);
									agentList.add("pos_state" + "|" + idState);
									agentList.add("pos_pincode" + "|" + idPincode);
									agentResCode = objOutput.getString("KycRes_code");
									agentTimeStamp = objOutput.getString("KycRes_ts");


									if(objOutput.has("AADHAR_SEQ_ID"))
										sequenceNo=objOutput.getString("AADHAR_SEQ_ID");

									list.add("Unique Response Code" + "|" + kycCode);
									list.add("Date & Time" + "|" + agentTimeStamp);
									fileName="AGENT PHOTO";

									File f = getTempImageFile(getApplicationContext());
									if (f.exists()) f.delete();


									FileOutputStream fos = new FileOutputStream(f);
									fos.write(retPhto);
									fos.close();
									agentBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
									if (f.exists()) f.delete();
									if (agentBitmap == null) {
										AuditLogger.writeLog("AuthenticateKYC", "agent photo", "Bitmap", "null");
									}
									agentAuth="true";
									String name;
									name=(String)aadharByName.get(txt_Aadhar_number.getText().toString());
									if (name!=null){
										prefs.putString("AadharNumber", name);
									}else{
										name=(txt_Aadhar_number.getText().toString());
										prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());
									}


									prefs.putString("FROM_CHECK_STATUS", "false");

									// Makes the same add-or-refresh choice as case 3. Where case 3
									// opens the details, this case plays the success sound and
									// shows the proceed dialog, and when offline it also shows the
									// problem toast.
									if (!districtList.contains(name)) {
										if(NetworkChecker.isConnected()) {

											if(districtList.size() <= aadharMaxLimit-1){


												String aadharDetails = txt_Aadhar_number.getText().toString();

												if (aadharDetails.length() == 12 && TextUtils.isDigitsOnly(aadharDetails)) {
													addAadharNumber(txt_Aadhar_number.getText().toString(),poiName);
												} else {
													AuditLogger.writeLog("authenticationkyc", "", "", "aadhar not updated");
													playSuccessSound();
													this.showProceedDialog();
												}

											}else{
												playSuccessSound();
												this.showProceedDialog();
											}

										}else {
											playSuccessSound();
											this.showProceedDialog();
											dialogHelper.showToast(  getString(R.string.Problem_Message));
										}
									} else {
										if(NetworkChecker.isConnected()) {
											if (name.length() == 12) {
												updateUidToken(name,poiName);
											} else {
												playSuccessSound();
												this.showProceedDialog();
											}
										}else{
											playSuccessSound();
											this.showProceedDialog();
											dialogHelper.showToast(  getString(R.string.Problem_Message));
										}
									}

								} else {

									// Customer mode: the reply fills subscriberList using the
									// form's field keys.
									subscriberResCode = objOutput.getString("KycRes_code");
									subscriberTimeStamp = objOutput.getString("KycRes_ts");
									list.add("Unique Response Code" + "|" + subscriberResCode);
									list.add("Date & Time" + "|" + subscriberTimeStamp);
									subscriberList.add("aadhar_no" + "|" + uid);
									subscriberList.add("first_name" + "|" + poiName);
									subscriberList.add("gender" + "|" + gender);
									subscriberList.add("f_h_name" + "|" + idCo);
									subscriberList.add("dob" + "|" + dob);
									subscriberList.add("cust_age" + "|" + String.valueOf(age));
									subscriberList.add("other_telno" + "|" + idPhone);

									// A Local subscriber gets the address twice, once as the local
									// address and once as the permanent address.
									if(subscriberType.equalsIgnoreCase("Local"))
									{

										subscriberList.add("loc_addr_hno" + "|" + idHouse);
										subscriberList.add("loc_addr_landmark" + "|" + idLandmark);
										subscriberList.add("loc_addr_street" + "|" + idStreet);
										subscriberList.add("loc_addr_locality" + "|" + idLocality);
										subscriberList.add("loc_addr_city" + "|" + idVtc);
										subscriberList.add("loc_addr_district" + "|" + idDist);
										subscriberList.add("loc_addr_state" + "|" + idState);
										subscriberList.add("loc_addr_pin" + "|" + idPincode);
										subscriberList.add("loc_addr_post_office" + "|" + idPostoffice);
										subscriberList.add("loc_addr_sub_dist" + "|" + idSubDist);
									}
									subscriberList.add("perm_addr_hno" + "|" + idHouse);
									subscriberList.add("perm_addr_street" + "|" + idStreet);
									subscriberList.add("perm_addr_locality" + "|" + idLocality);
									subscriberList.add("perm_addr_city" + "|" + idVtc);
									subscriberList.add("perm_addr_district" + "|" + idDist);
									subscriberList.add("perm_addr_state" + "|" + idState);
									subscriberList.add("perm_addr_pin" + "|" + idPincode);
									subscriberList.add("email" + "|" + idEmail);
									subscriberList.add("perm_addr_landmark" + "|" + idLandmark);
									subscriberList.add("poa_number" + "|" + uid);
									subscriberList.add("poi_number" + "|" + uid);
									subscriberList.add("perm_addr_post_office" + "|" + idPostoffice);
									subscriberList.add("perm_addr_sub_dist" + "|" + idSubDist);

									// Joins the non-empty parts with commas. For example, house
									// 12, an empty street, locality L, district D, state S and pin
									// P give 12,L,D,S,P. When the house is empty, the string
									// starts from the field's previous value, so on the first
									// reply it begins with a comma.
									if (!idHouse.equalsIgnoreCase("")) {
										wadhValue = idHouse;
									}
									if (!idStreet.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idStreet;
									}
									if (!idLocality.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idLocality;
									}
									if (!idDist.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idDist;
									}
									if (!idState.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idState;
									}
									if (!idPincode.equalsIgnoreCase("")) {
										wadhValue = wadhValue + "," + idPincode;
									}

									// Only the POSTPAID type gets the billing_address row.
									if (type.equalsIgnoreCase("POSTPAID")) {
										subscriberList.add("billing_address" + "|" + wadhValue);
									}
									// The sequence id is also saved as AADHAR_SEQ_ID_SINGLE_SIGN.
									if (objOutput.has("AADHAR_SEQ_ID")) {
										sequenceNo = objOutput.getString("AADHAR_SEQ_ID");
										prefs.putString("AADHAR_SEQ_ID_SINGLE_SIGN", sequenceNo);
									}

									fileName = "SUBSCRIBER_PHOTO";
									File f = getTempImageFile(getApplicationContext());
									if (f.exists()) f.delete();

									FileOutputStream fos = new FileOutputStream(f);
									fos.write(retPhto);
									fos.close();
									subscriberBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
									if (f.exists()) f.delete();


									// Logs why the photo may be missing: either Pht was empty, or
									// the data did not decode to a bitmap.
									if (retPhto==null||retPhto.length==0||retPht.isEmpty()) {
										AuditLogger.writeLog("AuthenticateKYC", "subscriber photo",  retPhto.length+"    bytecode", retPht);
									} else {
										if (subscriberBitmap == null) {
											AuditLogger.writeLog("AuthenticateKYC", "subscriber photo",  retPhto.length+"    Bitmap", "null");
										}
									}

									// outstation check of the subscriber's state
								    if(subscriberType.equalsIgnoreCase("Local")) {
									String SSALevelCheck = prefs.getString("SSALevelCheck");
											AuditLogger.writeLog(prefs.getString("userName"),"Outstation flag","",SSALevelCheck);
											AuditLogger.writeLog(prefs.getString("userName"),"State","",idState);

											// Index 8 is the pos_state row. For example,
											// pos_state|X splits into two parts. pos_state| with
											// an empty state splits into one part, because split
											// drops trailing empty strings, so the state test is
											// then skipped. A list with fewer than nine rows
											// throws into the catch.
											String Agentstate=agentList.get(8);
											String[]AgentCheck=Agentstate.split("\\|");
											if (SSALevelCheck.equalsIgnoreCase("0")) {
												// With SSALevelCheck "0", a Local subscriber is
												// blocked when the agent state is known, the field
												// caseType is not 5, and isListed rejects
												// the subscriber's state. The return leaves
												// subscriberAuth unset.
												if (AgentCheck != null && AgentCheck.length == 2 && this.caseType != 5&& !isListed(idState)) {
													AuditLogger.writeLog(prefs.getString("userName"), "Inside states", "", idState);
													showStatusDialog(getResources().getString(R.string.title_error),
															getResources().getString(R.string.outstation_alert), "1");
													return;
												}
											} else {
												// With any other SSALevelCheck, the server decides:
												// request 5 is sent with this reply, and
												// subscriberAuth is set only in its handler.
												// NO_LOC_OS_CHECK true or case 5 skips this step.
												if(this.caseType != 5 && !prefs.getString("NO_LOC_OS_CHECK").equalsIgnoreCase("true")){
													checkLowLevelEkycUser(objOutput);
													return ;
												}
										}
									 }else{
										// This is the reverse of the Local rule. A non-Local
										// subscriber is blocked when isListed matches
										// the state.
										if (this.caseType != 5 && isListed(idState)&& !prefs.getString("NO_LOC_OS_CHECK").equalsIgnoreCase("true")) {
											showStatusDialog("Error",getResources().getString(R.string.outstation_alert_Conn),"1");
											return;
										}
									 }

									// Reached when no outstation rule blocked the customer.
									subscriberAuth="true";
									playSuccessSound();
									this.showProceedDialog();
								}
							} else {
								// The views are reset and the failure dialog is shown before MESSAGE
								// is read. If MESSAGE is missing, only the toast is lost.
								resetAuthViews();
								showFailureDialog();
						    	String message = objOutput.getString("MESSAGE");
								Toast.makeText(getApplicationContext(), message,
										Toast.LENGTH_LONG).show();
							}

						} else {
							// A non-zero STATUS puts the fail icon on the view for this case, the
							// agent image for 203 and the customer image for 204.
							if(caseType == 203){
								if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
									authImage.setImageResource(R.drawable.fingerprint_fail);
								else
									authImage.setImageResource(R.drawable.eye_fail);

							}else{
								if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
				    	    		imageView2.setImageResource(R.drawable.fingerprint_fail);
				    	    	else
				    	    		imageView2.setImageResource(R.drawable.eye_fail);
							}

							captureButton.setEnabled(false);
							String message = objOutput.getString("MESSAGE");

								// STATUS 1 uses dialog type 3 (info style), and any other code
								// uses type 1 (error).
								if (Status.equalsIgnoreCase("1")) {
									dialogHelper.showStatusDialog(getString(R.string.failure_alert_title), message, "3");
								} else {
									dialogHelper.showStatusDialog("Error", message, "1");
								}

						}
					} catch (Exception e) {
						System.out.println("Exception ::"+e.toString());
						logException(e);
						e.printStackTrace();

					}

				} else {

					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			// Reply to checkLowLevelEkycUser. STATUS 0 completes customer authentication. Any
			// other status deletes the scratch photo file and shows MESSAGE, and a reply without
			// STATUS shows the raw text. These dialogs come from this class's showStatusDialog,
			// whose OK button finishes the screen.
			case 5:
				if(results != null && !results.equalsIgnoreCase("")) {
					try {

						JSONObject outObj = new JSONObject(results);
						if(outObj.has("STATUS")) {
							String s = outObj.getString("STATUS");

							if (s.equalsIgnoreCase("0")) {
								AuditLogger.writeLog(prefs.getString("userName"), "", "Outstation hit", outObj.getString("MESSAGE"));
								subscriberAuth = "true";
								playSuccessSound();
								this.showProceedDialog();
							} else {
								File f = getTempImageFile(getApplicationContext());
								if (f.exists()) f.delete();


								String msg = outObj.getString("MESSAGE");
								if (s.equalsIgnoreCase("1")) {
									showStatusDialog(getResources().getString(R.string.failure_alert_title), msg, "3");
								} else {
									showStatusDialog(getResources().getString(R.string.title_error), msg, "1");
								}
							}
						} else {
							showStatusDialog(getResources().getString(R.string.title_error), results, "1");
						}

					} catch (Exception e) {
						logException(e);
					}
				}
				break;
			// Reply to addAadharNumber. On success the number is saved in AadharNumbers, a record
			// is added to Aadhaar_datalist and the dropdown is rebuilt. The screen then goes on as
			// FROM_CHECK_STATUS directs.
			case 21:
				if (results != null && !results.equalsIgnoreCase("")) {

					JSONObject jsonObject = new JSONObject(results);
					if (jsonObject.has("Status")) 
					{
						String status = jsonObject.getString("Status");
						if (status.equalsIgnoreCase("success"))
						{
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar Success");
							// Marks the logged-in user as having a saved number, stored with the
							// user name itself as the key.
							prefs.putString(prefs.getString("userName"), "true");
							prefs.putString("AadharNumber", txt_Aadhar_number.getText().toString());

							// The local lists are extended only when the number is new, which
							// keeps duplicates out of them.
							if (!districtList.contains(txt_Aadhar_number.getText().toString())) {
								String data = prefs.getString("AadharNumbers");
								JSONArray jRes = new JSONArray(data);
								jRes.put(txt_Aadhar_number.getText().toString());
								prefs.putString("AadharNumbers", jRes.toString());

								String aadharData = prefs.getString("Aadhaar_datalist");
								JSONArray jArray = new JSONArray(aadharData);
								JSONObject object = new JSONObject();
								object.put("AadharNumber", aadharNumber);
									String shortName;
								// ReferenceName is the first five characters of the name, trimmed,
								// then a colon, then the last four digits of the number. For
								// example, ABCDEFGH with a number ending in 4321 gives ABCDE:4321,
								// and a name of three letters is used whole.
								if (aadharRefName.length() >= 5){
									shortName = aadharRefName.substring(0, 5);
								}else {
					    			shortName = aadharRefName;
								}
								object.put("ReferenceName", shortName.trim()+":"+aadharNumber.substring(aadharNumber.length()-4));
								object.put("UID_VID", txt_Aadhar_number.getText().toString().trim());
								jArray.put(object);
								prefs.putString("Aadhaar_datalist", jArray.toString());

								if (!filterList.contains(aadharRefName))
									filterList.add(aadharRefName);
								districtList.add(txt_Aadhar_number.getText().toString());
								// A new adapter is built because DropDownAdapter takes a snapshot
								// of its items when it is constructed, so the old adapter would
								// not show the new name.
								adapter = new DropDownAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
							if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
								openEkycDetails();
							} else {
								playSuccessSound();
								this.showProceedDialog();
							}
						} else {
							// On failure the server message is shown, capture is disabled and the
							// agent field is cleared, so a number must be chosen again.
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
							String errormessage = jsonObject.getString("Message").trim();
							if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
				    	    		imageView2.setImageResource(R.drawable.fingerprint_fail);
					    	    else
					    	    		authImage.setImageResource(R.drawable.eye_fail);


							captureButton.setEnabled(false);
							dialogHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), errormessage, "3");
							txt_Aadhar_number.setText("");

						}
					} else {
						// A reply without Status, like an empty reply below, still moves on as if
						// the number had been saved; only the log records the failure.
						AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					}
				} else {
					AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
					if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
						openEkycDetails();
					} else {
						playSuccessSound();
						this.showProceedDialog();
					}
				}
				break;
			// Reply to updateUidToken. Whether Status is success or failure, a returned
			// AadharNumbers array replaces both local lists and Aadhaar_datalist, so the server's
			// copy wins. Any reply, even one without Status, then moves on as FROM_CHECK_STATUS
			// directs.
			case 30:
				if (results != null && !results.equalsIgnoreCase(""))
				{
					JSONObject jsonObject = new JSONObject(results);
					if (jsonObject.has("Status")) {
						String status = jsonObject.getString("Status");
						if (status.equalsIgnoreCase("success"))
						{
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token success");

							if (jsonObject.has("AadharNumbers"))
							{
								JSONArray aadharArray = jsonObject.getJSONArray("AadharNumbers");
								filterList.clear();
								districtList.clear();
								for (int i = 0; i < aadharArray.length(); i++)
								{
									JSONObject object = aadharArray.getJSONObject(i);
									filterList.add(object.getString("ReferenceName"));
									districtList.add(object.getString("AadharNumber"));
								}
								prefs.putString("Aadhaar_datalist", aadharArray.toString());
								adapter = new DropDownAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
						} else if(status.equalsIgnoreCase("failure")){
							AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token success");
							if (jsonObject.has("AadharNumbers"))
							{
								JSONArray aadharArray = jsonObject.getJSONArray("AadharNumbers");
								filterList.clear();
								districtList.clear();
								for (int i = 0; i < aadharArray.length(); i++)
								{
									JSONObject object = aadharArray.getJSONObject(i);
									filterList.add(object.getString("ReferenceName"));
									districtList.add(object.getString("AadharNumber"));
								}
								prefs.putString("Aadhaar_datalist", aadharArray.toString());
								adapter = new DropDownAdapter(AuthenticateKYC1.this, R.layout.row_auth_dropdown, filterList);
								txt_Aadhar_number.setAdapter(adapter);
							}
						}
						
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					} else {
						AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token fail");
						if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
							openEkycDetails();
						} else {
							playSuccessSound();
							this.showProceedDialog();
						}
					}
				} else {
					AuditLogger.writeLog(prefs.getString("userName"), "", "Upload Aadhar hit", "Updating UID Token fail");
					if(prefs.getString("FROM_CHECK_STATUS").equalsIgnoreCase("true")) {
						openEkycDetails();
					} else {
						playSuccessSound();
						this.showProceedDialog();
					}
				}
				break;
			// Reply to the session check. A SessionMismatch or SessionEmpty status sends the user
			// to the login screen. Otherwise the current input is checked for 12 characters, or 16
			// and more, and the details request is sent when the device is online.
			case 29:
				if(results != null && !results.equalsIgnoreCase("")) {
					JSONObject aadhaarObj = new JSONObject(results);
					if(aadhaarObj.has("Status")) {
						String status = aadhaarObj.getString("Status");
						if(status != null && (status.equalsIgnoreCase("SessionMismatch") || status.equalsIgnoreCase("SessionEmpty"))){
							showLoginRedirectDialog(getResources().getString(R.string.status_alert_title), getResources().getString(R.string.no_session_message));
						} else {
							if (autoRetry) {

								int i = txt_Aadhar_number.getText().toString().length();
								if (i == 12 || i >= 16) {
									if (NetworkChecker.isConnected())
										getAadhaarDetails(txt_Aadhar_number.getText().toString());
									else
										dialogHelper.showToast(getString(R.string.Problem_Message));
								} else {
									dialogHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), getResources().getString(R.string.valid_aadhaar_message), "3");
								}

							} else {
								String text =  ed_cust_ref_name.getText().toString();
								int j = text.length();
								if (j == 12 || j >= 16) {
									if (NetworkChecker.isConnected())
										getAadhaarDetails( ed_cust_ref_name.getText().toString());
									else
										dialogHelper.showToast(getString(R.string.Problem_Message));
								} else {
									dialogHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), getResources().getString(R.string.valid_aadhaar_message), "3");
								}
							}
						}
					} else {
						dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),results, "1");
					}
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			// Dedupe reply. STATUS 0 shows MESSAGE and starts capture, 1 shows an info dialog, and
			// other values show an error. A reply without STATUS does nothing.
			case 36:

				if(results!=null && !results.equalsIgnoreCase("Server Problem") && !results.equalsIgnoreCase("")) {
					JSONObject obj=new JSONObject(results);
					if(obj.has("STATUS")) {
						String status= obj.getString("STATUS");
						if(status.equalsIgnoreCase("0")){
							dialogHelper.showToast(obj.getString("MESSAGE"));
							startBiometricCapture();
						} else if(status.equalsIgnoreCase("1")) {
							dialogHelper.showStatusDialog(getString(R.string.failure_alert_title), obj.optString("MESSAGE"), "3");
						} else {
							dialogHelper.showStatusDialog(getString(R.string.title_error), obj.optString("MESSAGE"), "1");
						}
					}
				} else {
					dialogHelper.showStatusDialog(getResources().getString(R.string.title_error),getString(R.string.Problem_Message), "1");
				}
				break;
			// UDC reply. STATUS 0 with a UDC stores it in captureResult and caches it against the
			// trimmed serial with a yyyyMMdd_HHmmss timestamp, so a later validateSerialNumber for
			// the same device finds it without this request.
			case 43:
				if (results != null && !results.equalsIgnoreCase("")) {
					JSONObject objLogin = new JSONObject(results);
					if (objLogin.has("STATUS")) {
						if (objLogin.getString("STATUS").equalsIgnoreCase("0")) {
							AuditLogger.writeLog(prefs.getString("userName"), "", "GetUDC", "UDC details  fetched successfully  " + results);
							if (objLogin.has("UDC")) {
								captureResult=objLogin.getString("UDC");
								String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
								kycResponse.insertBioInfo(deviceInfo.trim(), captureResult, deviceType, timestamp);
							}
						} else {
							if (objLogin.has("MESSAGE"))
								dialogHelper.showToast(  objLogin.getString("MESSAGE"));
						}
					}
				}
				break;
			}

		} catch (Exception e) {
			// Any exception that a case does not catch itself ends up here and is only printed.
			e.printStackTrace();
		}

		}
	}
    LinearLayout contentLayout;
    RippleView primaryButton;
    String realCaptureCode;
    /**
     * Transaction id built by buildAuthRequest. It is sent as UIDAI_TXN_ID and as the fourth
     * element of the request array.
     */
    String customerId;
    String proofAToken1;
    String proofBToken1;
    String proofBToken2;
    String proofBToken3;
    String errorCode;
    String errorMessage;
    String dedupeCode;
    String dedupeMessage;
    String childName;
    boolean newDemoCapture;
    /**
     * The timestamp sent as EKYC_TS with the last details request.
     */
    String ekycTimestamp;

    /**
     * Plays the same sound as playSuccessSound, started without a completion listener.
     */
    public void playSound() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.success_sound);
        mp.start();
    }


    /**
     * Blocking dialog. Its OK button closes this screen and opens Login with CLEAR_TOP.
     */
    public void showLoginRedirectDialog(String heading, String message) {
        final Dialog dialog = new Dialog(this, R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater ll = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = ll.inflate(R.layout.status_header_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_window_background));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout infollayout = (LinearLayout) dialog.findViewById(R.id.infoll);
        TextView headerMessage = (TextView) dialog.findViewById(R.id.header);
        headerMessage.setText(heading);
        headerMessage.setTypeface(boldFont);
        ImageView headDrawable = (ImageView) dialog.findViewById(R.id.infoiv);
        headDrawable.setBackgroundResource(R.drawable.status_info_icon);
        shape.setColor(Color.parseColor("#3034ed"));
        infollayout.setBackgroundDrawable(shape);
        TextView alertmsg = (TextView) dialog.findViewById(R.id.message);
        alertmsg.setText(message);
        alertmsg.setTypeface(typeface);
        alertmsg.setTextColor(getApplicationContext().getResources().getColor(R.color.active_text));
        RippleView okbut = (RippleView) dialog.findViewById(R.id.okbtn);
        okbut.setTypeface(typeface);
        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AuthenticateKYC1.this.finish();
                System.gc();
                Intent intent = new Intent(AuthenticateKYC1.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * The colour and icon follow type: 0 success, 1 error, 2 warning, anything else info. OK
     * finishes this screen, so each dialog shown through this method ends the eKYC step.
     * dialogHelper.showStatusDialog is a separate helper.
     */
    public void showStatusDialog(String heading, String message, String type) {
        final Dialog dialog = new Dialog(this, R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater ll = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = ll.inflate(R.layout.status_header_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_window_background));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout infollayout = (LinearLayout) dialog.findViewById(R.id.infoll);
        TextView headerMessage = (TextView) dialog.findViewById(R.id.header);
        headerMessage.setText(heading);
        headerMessage.setTypeface(boldFont);
        ImageView headDrawable = (ImageView) dialog.findViewById(R.id.infoiv);

        if (type.equalsIgnoreCase("0")) {
            headDrawable.setBackgroundResource(R.drawable.status_success_icon);
            shape.setColor(Color.parseColor("#9dd31d"));

        } else if (type.equalsIgnoreCase("1")) {
            headDrawable.setBackgroundResource(R.drawable.status_error_icon);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (type.equalsIgnoreCase("2")) {
            headDrawable.setBackgroundResource(R.drawable.status_warning_icon);
            shape.setColor(Color.parseColor("#ffb81e"));

        } else {
            headDrawable.setBackgroundResource(R.drawable.status_info_icon);
            shape.setColor(Color.parseColor("#3034ed"));

        }

        infollayout.setBackgroundDrawable(shape);
        TextView alertmsg = (TextView) dialog.findViewById(R.id.message);
        alertmsg.setText(message);
        alertmsg.setTypeface(typeface);
        alertmsg.setTextColor(getApplicationContext().getResources().getColor(R.color.active_text));
        RippleView okbut = (RippleView) dialog.findViewById(R.id.okbtn);
        okbut.setTypeface(typeface);
        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    /**
     * Fills the auth request template from assets by plain text substitution of the $$...$$
     * markers, using the PID fields, the UDC, the settings and a new transaction id. Any null
     * among these values makes replace throw, and the method then returns an empty string. A
     * capture and the UDC step must therefore have finished first.
     */
    public String buildAuthRequest(String aadharNumber, byte[] fingerData) {
        try {
            String data = readAssetFile("authrequest.xml");
            data = data.replace("$$DC$$", deviceCode);
            data = data.replace("$$DPID$$", deviceProviderId);
            data = data.replace("$$MC$$", districtName);
            data = data.replace("$$MI$$", cityName);
            data = data.replace("$$RDSID$$", rdServiceId);
            data = data.replace("$$RDSVER$$", rdServiceVersion);

            data = data.replace("$$UDC$$", captureResult);
            data = data.replace("$$CI$$", certificateIdentifier);
            data = data.replace("$$SKEY$$", sessionKey);
            data = data.replace("$$HMAC$$", hmac);


            data = data.replace("$$DATA$$", encryptedData);

            prefs.getString("LKEY");
            data = data.replace("$$LK$$", prefs.getString("LKEY"));
            data = data.replace("$$UID$$", aadharNumber);
            data = data.replace("$$AC$$", prefs.getString("AADHAR_AC"));
            data = data.replace("$$SA$$", prefs.getString("AADHAR_SA"));
            // The transaction id is a fixed prefix, then the current epoch milliseconds, then the
            // UserId setting. It is stored in customerId so the request that carries it can also
            // send it.
            String txn =
                    "UKC:0000960000" + (new Date().getTime()) + prefs.getString("UserId");
            customerId = txn;
            data = data.replace("$$TXN$$", txn);
            // The finished request is returned as a single line.
            data = data.replaceAll("\n|\r", "");
            return data;
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    /**
     * Counts whole years between the birth date and today. The date is read as dd-MM-yyyy, or as
     * dd/MM/yyyy if the text has a slash. A year is subtracted when this year's birthday has not
     * come yet. For example, 24 calendar years apart, born on the 15th of the current month and
     * checked on the 10th, gives 23. Text that cannot be parsed gives 0.
     */
    public int calculateAge(String date) {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (date.contains("/")) {
            df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        }
        int age = 0;
        try {
            Calendar today = Calendar.getInstance();


            Date birthDate = df.parse(date);

// Calendar 1: Today
            Calendar cal1 = new GregorianCalendar();
            cal1.setTime(today.getTime());

// Calendar 2: Date of birth
            Calendar cal2 = new GregorianCalendar();
            cal2.setTime(birthDate);


// Determine difference between cal2 and cal1
            int month1 = cal1.get(Calendar.MONTH);
            int month2 = cal2.get(Calendar.MONTH);
            month1 = month1 + 1;
            month2 = month2 + 1;
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
            age = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

            if (month1 < month2 || (month1 == month2 && day2 > day1)) {
                age = age - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return age;

    }

    /**
     * Writes the full stack trace to the audit log under the user name. Most of the catch blocks
     * here use it.
     */
    public void logException(Exception e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        AuditLogger.writeLog(prefs.getString("userName"), ":AuthenticateKYC - ", ":Exception", "Reason : " + result);
    }

    /**
     * Sends request 36 with the customer UID or VID. Its handler starts capture when STATUS is 0.
     */
    public void checkDedupeStatus() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("JOB_SOURCE", "M");
            obj.put("JOB_USER", prefs.getString("UserFlag"));
            obj.put("USER_ID", prefs.getString("UserId"));
            obj.put("JOB_TYPE", "EKYC");
            obj.put("SSA_CODE", prefs.getString("SSACode"));
            obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            obj.put("SS_CODE", prefs.getString("UserCode"));
            obj.put("SSA_NAME", prefs.getString("SSA_NAME"));
            obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            obj.put("LOGIN_ID", prefs.getString("userName1"));
            obj.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            obj.put("VERSION_CODE", "" + getAppVersionCode());
            obj.put("CUST_UID_VID", nameEditText.getText().toString().trim());
            // In the swap flow, a masked number beginning with XX is replaced by the
            // SIM_SWAP_TOKEN setting.
            if ((showFields.contains("SIM REPLACEMENT")) && prefs.getString("isNonAadhaar").equalsIgnoreCase("false") && nameEditText.getText().toString().trim().startsWith("XX")) {
                obj.put("CUST_UID_VID", prefs.getString("SIM_SWAP_TOKEN"));
            }
            String[] data = new String[]{
                    "36", baseUrl + "/bsnl/DedupeService/getDedupeStatusInSA", obj.toString(), ""};
            AuditLogger.writeLog(prefs.getString("userName"), "Dedupe Check", "CusotmerForm", "URL : " + data[1]);

            startRequest(data);

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sends request 5 with the whole eKYC reply as AADHAAR_DATA. Pht is blanked in the caller's
     * own object first, so the photo is not sent; the caller has already decoded it.
     */
    public void checkLowLevelEkycUser(JSONObject dataToSend) {
        try {
            if (dataToSend != null) {
                if (dataToSend.has("Pht")) {
                    dataToSend.put("Pht", "");
                }
            }


            String[] data = new String[]{
                    "5", "", ""};
            JSONObject send = new JSONObject();
            send.put("SSA_CODE", prefs.getString("SSACode"));
            send.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            send.put("AADHAAR_DATA", dataToSend);
            send.put("SOURCE", "M");
            data[1] = baseUrl + "/bsnl/EKYCService/checkLowlevelEkycUser";
            data[2] = send.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateEKYC1", "CheckOutStationCustomer", "URL : " + data[1]);
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateEKYC1", "CheckOutStationCustomer", "URL : " + data[2]);
            startRequest(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes sets result code 2 and finishes the screen. No and the header image only dismiss the
     * dialog.
     */
    public void showExitDialog(String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.exit_confirm_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView headImg = (ImageView) dialog.findViewById(R.id.dialog_header_image);
        headImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView head256 = (TextView) dialog.findViewById(R.id.tv_dialogheader);
        head256.setText("Exit");
        head256.setTypeface(boldFont);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        msg.setText(heading);
        msg.setTypeface(typeface);
        RippleView btnYes = (RippleView) dialog.findViewById(R.id.dialog_yes_button);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AuthenticateKYC1.this.setResult(2);
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
            }
        });
        RippleView btnNo = (RippleView) dialog.findViewById(R.id.dialog_no_button);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Route for step 1: one finger, env fixed to P, a 20 second timeout and the reply on code 102.
     */
    public void startFingerCapture() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \"" + prefs.getString("AADHAR_WADH") + "\"  posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        this.overridePendingTransition(2130772001, 2130772002);
    }

    /**
     * Uses the same layout as showExitDialog but hides the No button, so the only choice ends the
     * screen with result 2.
     */
    public void showFinalExitDialog(String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.exit_confirm_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView headImg = (ImageView) dialog.findViewById(R.id.dialog_header_image);
        headImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView head = (TextView) dialog.findViewById(R.id.tv_dialogheader);
        head.setText("Exit");
        head.setTypeface(boldFont);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        msg.setText(heading);
        msg.setTypeface(typeface);
        RippleView btnYes = (RippleView) dialog.findViewById(R.id.dialog_yes_button);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(2);
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
                dialog.dismiss();
            }
        });
        RippleView btnNo = (RippleView) dialog.findViewById(R.id.dialog_no_button);
        btnNo.setVisibility(View.GONE);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void startBiometricCapture() {


        // Used after a dedupe check passes and for customer VIDs. The agent path in onCreate
        // repeats this dispatch, with its own checks first.
        AuditLogger.writeLog("AuthenticateKYC1", "m_RippleAuthCapture-FingerPrintCaptureDevice", deviceType, rdServicePackage);
        // The deviceType must not be null. Each branch clears pidDataXml before starting its
        // own capture, and exceptions are logged, not rethrown.
        if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
            try {

                pidDataXml = "";

                startStepTwo();

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("SecuGen")) {
            try {
                pidDataXml = "";

                startStepFour();
            } catch (Exception e) {
                logException(e);
            }

        } else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {

            try {
                pidDataXml = "";

                String reqXml = buildPidXml(captureIndex);

                captureStartekFinger(reqXml);

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Evolute")) {


        } else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
            try {
                pidDataXml = "";
                startWadhFlow();

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Precision")) {
            try {
                pidDataXml = "";
                startStepFive();
            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("ARATEK")) {
            try {
                pidDataXml = "";
                startStepSix();
            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Facial")) {
            try {
                pidDataXml = "";
                startStepSeven();
            } catch (Exception e) {
                logException(e);
            }
        } else {
            dialogHelper.showToast(getResources().getString(R.string.device_not_supported));
        }
    }

    /**
     * Joins a random number below 10000 and a timestamp in the form smmhhddMMyyyy, then pads with
     * random digits up to m characters or cuts down to n. The timestamp is 13 or 14 characters,
     * since the second has no leading zero, and the random part has 1 to 4 digits, so the raw
     * value is 14 to 18 long. With the (10, 15) used in onCreate, padding never runs and anything
     * over 15 characters is cut.
     */
    public String generateRandomId(int m, int n) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);
        String customerRandId = sdf.format(calendar.getTime());

        int randomId = new Random().nextInt(10000);
        String finalValue = String.valueOf(randomId) + customerRandId;
        int valLength = finalValue.length();
        if (valLength < m) {
            int neededDigits = m - valLength;
            String addDigits = String.valueOf(generateRandomDigits(neededDigits));
            finalValue = finalValue + addDigits;
        } else if (valLength > n) {

            finalValue = finalValue.substring(0, n);
        }
        return finalValue;
    }

    /**
     * Builds and sends the eKYC details request: request 203 with AUTH_TYPE AA in agent mode, or
     * 204 with AUTH_TYPE SA in customer mode. The captured PID fields go in as REQUEST_XML through
     * buildAuthRequest, with customerId as the transaction id, and onTaskComplete handles the
     * reply.
     */
    public void getAadhaarDetails(String aadhaarNum) {
        try {
            // A masked XX number is replaced by the SIM_SWAP_TOKEN setting before anything else
            // happens.
            if (aadhaarNum.startsWith("XX")) {
                aadhaarNum = prefs.getString("SIM_SWAP_TOKEN");
            }


            JSONObject object = new JSONObject();
            object.put("USER_ID", "1234");
            object.put("SOURCE", "Android");
            object.put("AADHAR_NO", aadhaarNum);
            object.put("DB_LINK", prefs.getString("DBLink"));
            object.put("BO_DBLink", prefs.getString("BODbLink"));
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            sdf.format(calendar.getTime());
            object.put("REQ_TIME_CLIENT", System.currentTimeMillis());
            object.put("USER_FLAG", prefs.getString("UserFlag"));
            object.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            object.put("MAPPING_CODE", prefs.getString("MappingCode"));
            object.put("SSA_CODE", prefs.getString("SSACode"));
            object.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            object.put("SSA_NAME", prefs.getString("SSAName"));
            object.put("USER_ID", prefs.getString("UserId"));
            object.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            object.put("USER_CODE", prefs.getString("UserCode"));
            object.put("FLOW_TYPE", "EKYC");
            object.put("remarks", cafType);
            object.put("ADHAR_API_VERSION", prefs.getString("ADHAR_API_VERSION"));
            object.put("BIODEVICE_SLNO", deviceSerialNo);
            if (prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true")) {
                object.put("IS_SIGLE_SIGNON", "true");

            }
            object.put("DEVICE_TYPE", deviceType);
            String tempDeviceType = deviceSelector.getText().toString();
            if (tempDeviceType.equalsIgnoreCase("Morpho") || tempDeviceType.equalsIgnoreCase("Morpho L1")) {
                if (imageBytes != null) {
                    districtCode = Base64.encodeToString(imageBytes, 0, imageBytes.length, Base64.DEFAULT);
                    object.put("FMR", districtCode);
                }
            } else if (tempDeviceType.equalsIgnoreCase("Evolute")) {
                if (fingerprintTemplate != null) {
                    districtCode = Base64.encodeToString(fingerprintTemplate, 0, fingerprintTemplate.length, Base64.DEFAULT);
                    object.put("FMR", districtCode);
                }
            } else {
                if (districtCode != null && !districtCode.equalsIgnoreCase("")) {

                    object.put("FMR", districtCode);
                }
            }

            object.put("FMR", "");
            String[] data = new String[]{"204", baseUrl + "/bsnl/EKYCService/getAadharDetails", object.toString(), ""};
            // Customer mode also sends the agent's sequence id and saves the typed customer value
            // as CUST_UID_VID.
            if (autoRetry) {
                data[0] = "203";
                object.put("AUTH_TYPE", "AA");
            } else {
                data[0] = "204";
                object.put("AUTH_TYPE", "SA");
                object.put("AADHAR_SEQ_ID", sequenceNo);
                prefs.putString("CUST_UID_VID", nameEditText.getText().toString());
            }

            object.put("VERSION_CODE", "" + getAppVersionCode());

            // customerId is read only after this call, because buildAuthRequest is what sets it.
            String request = buildAuthRequest(aadhaarNum, imageBytes);
            request = request.replace("$$UID$$", aadhaarNum);
            object.put("EKYC_TS", ekycTimestamp = getCurrentTimestamp());
            object.put("REQUEST_XML", request);
            object.put("UIDAI_TXN_ID", customerId);
            data[1] = "" + baseUrl + "/bsnl/EKYCService/getAadharDetails";
            data[2] = object.toString();
            data[3] = this.customerId;
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "Get_EKYC_Details", "URL : " + data[1]);
            // the request XML carries the license key, so it is left out of the log
            JSONObject logObject = new JSONObject(data[2]);
            logObject.remove("REQUEST_XML");
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "Get_EKYC_Details", "Request : " + logObject);

            startRequest(data);

        } catch (Exception e)

        {
            logException(e);
        }

    }

    /**
     * Random UUID used as the txnId of the face capture request.
     */
    String generateUuid() {
        return UUID.randomUUID().toString();
    }
    private int pageIndex;
    String sandboxSM;
    int minAgeYears;

    /**
     * Sends request 43 to the onboard service with the device type and the trimmed serial; the
     * reply stores the UDC.
     */
    public void requestUdcNumber() {
        String INFO_RESULT = "getUDCNumber";
        String ServiceMethod, jsonPost;
        String[] params = new String[3];
        try
        {
            ServiceMethod = "43";
            params[0] = ServiceMethod;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DEVICE_TYPE", deviceType);
            jsonObject.put("DEVICE_SNO", deviceInfo.trim());
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("SOURCE", "M");

            jsonPost = prefs.getString("OnboardURL");
            params[1] = jsonPost + "/bsnl/OnboardIntegrationService/getUDC";
            params[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC1", INFO_RESULT, "URL : " + params[1] + "\n params  :" + params[2]);
            startRequest(params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Entry point for a chosen device type. It logs the type, runs the install check, and logs any
     * exception.
     */
    public void onDeviceSelected(String device) {

        try {
            AuditLogger.writeLog(prefs.getString("userName"), ":AuthenticateKYC - ", ":Device selected", device);
            checkDeviceSupport(device);
        } catch (Exception e) {
            logException(e);
        }

    }

    /**
     * Replaces formFieldList with the package names the package manager reports as installed.
     * onCreate and onRestart both rebuild it, so a service installed from the download dialog is
     * seen on return.
     */
    public void loadInstalledPackages() {
        formFieldList = new ArrayList<>();
        new Intent("in.gov.uidai.rdservice.fp.INFO");
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packageInfo = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo resolveInfoPackageName : packageInfo) {
            String info = resolveInfoPackageName.packageName;
            formFieldList.add(info);
        }
    }

    /* Read Xml file with the help of file name */
    public String readAssetFile(String fileName) {
        String resultDOC = null;
        // With IS_FACIAL true, authrequest_fid.xml is read whatever name is passed. The whole
        // asset is read into a String with the default charset, and null is returned on failure.
        if (prefs.getString("IS_FACIAL").equalsIgnoreCase("true")) {
            fileName = "authrequest_fid.xml";
        }
        try {
            // Get and open asset and read it
            InputStream inputStream = this.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            resultDOC = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultDOC;
    }

    /**
     * Routes results from the RD services and the environment screens. A missing data intent or a
     * non-OK result disables capture. Otherwise the request code decides: 102 fingerprint PID, 123
     * face PID, 100 environment set (followed by a device claim), 101 claim, and 200 bundle-based
     * fingerprint reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A null intent together with OK means no scan data came back; only the log tells this
            // apart from a cancel.
            if (data == null) {
                if (resultCode == RESULT_OK) {
                    AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "onActivityResult", "Scan Data Missing!");
                    captureButton.setEnabled(false);
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        captureButton.setEnabled(false);
                        AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "onActivityResult", "Scan Failed/Aborted!");
                    }
                }
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);

            // Non-OK results other than a cancel return without a dialog.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == RESULT_CANCELED) {
                    captureButton.setEnabled(false);
                    dialogHelper.showStatusDialog("Scan Failed/Aborted!", getResources().getString(R.string.Status_Cancel), "1");
                }
                return;
            }
            if (requestCode == 102) {
                try {
                    pidDataXml = data.getStringExtra("PID_DATA");
                    processPidDataXml(pidDataXml);
                } catch (Exception e) {
                    Log.e("Error", "Error while deserialize pid data", e);
                    logException(e);
                }
            } else if (requestCode == 123) {
                String pidData = data.getStringExtra("response");
                processFaceDataXml(pidData);

            } else if (requestCode == 100) {
                String claimInfo = data.getStringExtra("SET_ENV");
                if (claimInfo != null) {
                    claimRdService();
                }
            } else if (requestCode == 101) {
                data.getStringExtra("CLAIM");
            } else if (requestCode == 200) {
                // Code 200 checks DNC, then DNR, then reads PID_DATA. The first of DNC and DNR
                // that is non-empty shows a toast and stops processing.
                String dncMessage = "DNC";
                String dnrMessage = "DNR";
                String rdServiceProcessXml = "";

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dnc;
                    dnc = bundle.getString(dncMessage, "");
                    String dnr = bundle.getString(dnrMessage, "");
                    if (!dnc.isEmpty()) {
                        dialogHelper.showToast(deviceType + " " + dnc);
                        return;
                    } else if (!dnr.isEmpty()) {
                        dialogHelper.showToast(deviceType + " " + dnr);
                        // For DNR, a fixed value is broadcast through sendOtpBroadcast.
                        sendOtpBroadcast("SCL-1234-5678-987");
                        return;
                    } else {
                        rdServiceProcessXml = bundle.getString("PID_DATA");
                        pidDataXml = rdServiceProcessXml;
                        processPidDataXml(pidDataXml);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // An exception while processing disables capture and shows the exception's message.
            captureButton.setEnabled(false);
            dialogHelper.showStatusDialog(getResources().getString(R.string.captureTitle), e.getMessage() + "   .", "1");
            logException(e);
        }
    }

    /**
     * Offers to open the given page with ACTION_VIEW in a new task. Cancel only dismisses the
     * dialog.
     */
    public void showDownloadDialog(String url, String message, String title) {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(R.layout.download_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(customView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);

        final LinearLayout dialogLayout = dialog.findViewById(R.id.dialogLayout);
        TextView titleView = dialog.findViewById(R.id.dialogTitle);
        titleView.setText("Download");
        titleView.setTypeface(boldFont);
        ImageView imageView = dialog.findViewById(R.id.dialog_icon);
        imageView.setBackgroundResource(R.drawable.download_drawable);

        gd.setColor(Color.parseColor("#3034ed"));

        dialogLayout.setBackgroundDrawable(gd);
        TextView msgTextView = dialog.findViewById(R.id.dialog_msg);
        msgTextView.setText(message);
        msgTextView.setTypeface(typeface);
        msgTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.SUCCESS));
        final RippleView PositiveDialog = dialog.findViewById(R.id.btn_dialog_ok);

        PositiveDialog.setText(R.string.download_Driver);
        PositiveDialog.setTypeface(typeface);
        PositiveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!url.isEmpty()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition( R.anim.anim_slide_in_left, R.anim.anim_slide_out_left );
                }
            }
        });
        final RippleView CancelDialogButton = dialog.findViewById(R.id.btn_dialog_cancel);
        CancelDialogButton.setVisibility(View.VISIBLE);
        CancelDialogButton.setTypeface(typeface);
        CancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

	String macAddress;

	String pairedFlag;

	String ekycCase;
	int day;
	String templateKey;

	TextView headingText;

    String hexTemplate, serialNum;
	JSONObject reserveDataJson;

    String fieldList;

    private TaskProgressHandler authHelper;

	/**
	 * Reads the extras passed by the previous screen, decides between agent and customer mode,
	 * sets up the inputs and buttons, loads the saved agent numbers and states, and finally shows
	 * the consent dialog. The order matters: prefs must exist before any setting is read, and
	 * loadInstalledPackages must run before onDeviceSelected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Called before setContentView, which the window feature request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qt_auth);

		progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);

		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		typeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");

		dialogHelper = new DialogHelper(this);
		prefs = new SettingsStore(this);
		settings = prefs; // the capture helpers name the same store settings
		kycResponse = new CustomerDatabase(this);
		showUsername(this);
		// A random id of 10 to 15 characters, kept in fieldList.
		fieldList=generateRandomId(10,15);
		baseUrl=prefs.getString("OnboardURL");
		aadharByName = new LinkedHashMap();
		// An empty limit leaves aadharMaxLimit at 0, and a non-numeric one throws and stops
		// onCreate.
		String maxLimit = prefs.getString("AadharMaxLimit");
		if (!maxLimit.isEmpty()) {
			aadharMaxLimit = Integer.parseInt(maxLimit);
		}
		aadhaarLoginFlag = prefs.getString("AadharLoginFlag");
		if(aadhaarLoginFlag.isEmpty()) aadhaarLoginFlag="0";

		RippleView cancelButton = (RippleView)findViewById(R.id.screen_close_button);
		cancelButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showExitDialog(getString(R.string.no_update));
			}
		});

		loadInstalledPackages();

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			ekycCase = extras.getString("EKYC_CASE");
			templateKey = extras.getString("TemplateKey");
			// AGENT_AUTH true means the agent is already done, so this run is for the customer.
			agentAuth = extras.getString("AGENT_AUTH");
			if(agentAuth != null)
				if(agentAuth.equalsIgnoreCase("true")){
					autoRetry = false;
				}
			subscriberAuth = extras.getString("SUBSCRIBER_AUTH");
			if(ekycCase != null)
				if (ekycCase.equalsIgnoreCase(getString(R.string.ekyc_case_subscriber))) {
					// Only the subscriber case brings the agent rows back; otherwise agentList
					// keeps its empty initial list.
					agentList = (ArrayList<String>) getIntent().getSerializableExtra("AGENT_LIST");
				}
			agentBitmap = (Bitmap)getIntent().getParcelableExtra("AgentBitmap");
			subscriberBitmap = (Bitmap)getIntent().getParcelableExtra("SubscriberBitmap");
			// CASE is required, and a missing or non-numeric value throws NumberFormatException.
			caseType = Integer.parseInt(extras.getString("CASE"));

			type = extras.getString("TYPE");
			typeCode = extras.getString("TYPE_Code");
			showFields = extras.getString("ShowFields");
			subscriberType = extras.getString("TYPE_of_Subscriber");

			if (extras.containsKey("PROC_CON_TYPE")) {
				procConType = extras.getString("PROC_CON_TYPE");
			}
			if (extras.containsKey("PROC_PLAN_NAME")) {
				procPlanName = extras.getString("PROC_PLAN_NAME");
			}
			if (extras.containsKey("REV_SSA_CODE")) {
				revSsaCode = extras.getString("REV_SSA_CODE");
			}

			if (extras.containsKey("Agent_Res_Code")) {
				agentResCode = extras.getString("Agent_Res_Code");
			}
			if (extras.containsKey("Agent_TimeStamp")) {
				agentTimeStamp = extras.getString("Agent_TimeStamp");
			}
			if (extras.containsKey("Subscriber_Res_Code")) {
				subscriberResCode = extras.getString("Subscriber_Res_Code");
			}
			if (extras.containsKey("Subscriber_TimeStamp")) {
				subscriberTimeStamp = extras.getString("Subscriber_TimeStamp");
			}
			if (extras.containsKey("Sequence_No")) {
				sequenceNo = extras.getString("Sequence_No");
			}
			receiptNo = extras.getString("Receipt_No");
			cafSeqNo = extras.getString("CAF_Seqence_No");
			serverTime = extras.getString("Server_Time");
			remarks = (HashMap) extras.getSerializable("remarks");
			cafType = extras.getString("CAF_TYPE");

			// These groups of extras mirror the groups openEkycDetails writes, and are chosen by
			// the same showFields tests.
			if (showFields.contains("MNP")) {
				prevOperator = extras.getString("prev_optr");
				donorCircle = extras.getString("donor_circle");
				upcCode = extras.getString("upc_code");
				upcDate = extras.getString("upc_date");
				operatorCode = extras.getString("Operator_code");
				donorCode = extras.getString("Donar_code");
			}else if(showFields.contains("PREPAID_TO") ||showFields.contains("POSTPAID_TO") ){
				if (extras.containsKey("Mobile_No")) {
					bioTypeText = extras.getString("Mobile_No");
				}
				if (extras.containsKey("SimNo")) {
					simNo = extras.getString("SimNo");
				}
				if (extras.containsKey("Name")) {
					customerName = extras.getString("Name");
				}
				p2pAcc = extras.getString("P2P_ACC", "");
			}
			else if (showFields.contains("SIM REPLACEMENT")) {
				swapReasons = (HashMap) extras.getSerializable("SWAP_REASONS");
				swapReasonType = extras.getString("SWAP_REASON_TYPE");
				bioTypeText = extras.getString("Mobile_No");
				gsmInfo = extras.getString("GSM_Info");

				if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
					simLossDate = extras.getString("SIM_dateof_loss");
					firNumber = extras.getString("FIR_number");
					issuePs = extras.getString("ISsue_ps");
					psAddress = extras.getString("PS_address");
					requestDate = extras.getString("date_of_request");
					infBsnl = extras.getString("INF_BSNL");
					firImage = (Bitmap) getIntent().getParcelableExtra("FIR_image");
				}

				if (!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
					swapCtopupNo = extras.getString("SWAP_CTOPUP_NO");
					swapMpin = extras.getString("SWAP_MPIN");
					swapAgentName = extras.getString("SWAP_AGENT_NAME");
				}
			}

			// The payment amounts default to "0" when their extra is missing, so the forwarded
			// amounts are not null. The other payment strings stay null when absent.
			try {
			  Bundle paymentBundle = getIntent().getExtras();

			  if (paymentBundle != null) {
				  simType = paymentBundle.getString("Sim_Type");
				  simTypeCode = paymentBundle.getString("Sim_Type_Code");
				  planName = paymentBundle.getString("Plan_Name");
				  simNumber = paymentBundle.getString("SimNumber");
				  if (paymentBundle.containsKey("Amount")) {
					  amount = paymentBundle.getString("Amount");
				  } else {
					  amount = "0";
				  }

				  if (paymentBundle.containsKey("IMSI")) {
					  imsi = paymentBundle.getString("IMSI");
				  }

				  if (paymentBundle.containsKey("Purpose")) {
					  purpose = paymentBundle.getString("Purpose");
				  }

				  if (paymentBundle.containsKey("ADVANCERENT")) {
					  advanceRent = paymentBundle.getString("ADVANCERENT");
				  } else {
					  advanceRent = "0";
				  }
				  if (paymentBundle.containsKey("RetailerName")) {
					  retailerName = paymentBundle.getString("RetailerName");
				  }
				  if (paymentBundle.containsKey("RetailerCode")) {
					  retailerCode = paymentBundle.getString("RetailerCode");
				  }
				  if (paymentBundle.containsKey("CTOPNO")) {
					  ctopNo = paymentBundle.getString("CTOPNO");
				  }
				  if (paymentBundle.containsKey("DEALER_NAME")) {
					  dealerName = paymentBundle.getString("DEALER_NAME");
				  }
				  if (paymentBundle.containsKey("GSM_Amount")) {
					  gsmAmount = paymentBundle.getString("GSM_Amount");
				  } else {
					  gsmAmount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Discount")) {
					  gsmDiscount = paymentBundle.getString("GSM_Discount");
				  } else {
					  gsmDiscount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Tax")) {
					  gsmTax = paymentBundle.getString("GSM_Tax");
				  } else {
					  gsmTax = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Total_Amount")) {
					  gsmTotalAmount = paymentBundle.getString("GSM_Total_Amount");
				  } else {
					  gsmTotalAmount = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Reg_Amount")) {
					  gsmRegAmount = paymentBundle.getString("GSM_Reg_Amount");
				  } else {
					  gsmRegAmount = "0";
				  }
				  if (paymentBundle.containsKey("SERVICETAX")) {
					  serviceTax = paymentBundle.getString("SERVICETAX");
				  } else {
					  serviceTax = "0";
				  }
				  if (paymentBundle.containsKey("GSM_Total_Amount")) {
					  gsmTotalAmount = paymentBundle.getString("GSM_Total_Amount");
				  } else {
					  gsmTotalAmount = "0";
				  }
				  if (paymentBundle.containsKey("NORMAL_CYMN")) {
					  normalCymn = paymentBundle.getString("NORMAL_CYMN");
				  }
				  if (paymentBundle.containsKey("CYMN_PIN")) {
					  cymnPin = paymentBundle.getString("CYMN_PIN");
				  }
				  if (paymentBundle.containsKey("CYMN_Usermobile")) {
					  cymnUserMobile = paymentBundle.getString("CYMN_Usermobile");
				  }

				  // SIM replacement flows leave aadhaarDataXml and pairedFlag unset.
				  if (showFields.contains("MNP")) {
					  pairedFlag = "MNP";
					  aadhaarDataXml = paymentBundle.getString("MobileNo");

				  } else if (!showFields.contains("SIM REPLACEMENT")) {
					  aadhaarDataXml = paymentBundle.getString("MobileNo");
					  pairedFlag = paymentBundle.getString("Paired");
				  }

				  if (paymentBundle.containsKey("Discount_Avl")) {
					  discountAvailable = paymentBundle.getBoolean("Discount_Avl");
				  }
			  }
			}catch (Exception e){
				e.printStackTrace();
			}

			// A preset device type is checked right away, which also sets rdServicePackage. When
			// the key is absent, the type is set to empty.
			if(extras.containsKey("DeviceType")){
				deviceType = extras.getString("DeviceType");
				if(!deviceType.equalsIgnoreCase(""))
					onDeviceSelected(deviceType);
			}
			else deviceType = "";

			if(extras.containsKey("SIM_SWAP_AADHAR")){
				simSwapAadhaar = extras.getString("SIM_SWAP_AADHAR");

			}
		}

		if (extras != null) {
			if (extras.containsKey("IS_RESERVED")) {
				isReserved = extras.getString("IS_RESERVED", "0");
			}
			if (extras.containsKey("RESERVE_DATA")) {
				String reserveRaw = extras.getString("RESERVE_DATA");
				if (reserveRaw != null && !reserveRaw.isEmpty()) {
					try {
						// A malformed RESERVE_DATA is printed and ignored, which leaves
						// reserveDataJson null.
						reserveDataJson = new JSONObject(reserveRaw);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		final RippleView headingLabel = (RippleView) findViewById(R.id.headingText2);
		headingLabel.setText(ekycCase + " eKYC");
		headingLabel.setTypeface(boldFont);

		// A list missing from the extras is replaced by an empty one, so later adds do not fail.
		if(agentList == null){
			agentList = new ArrayList<String>();
		}

		if(subscriberList == null){
			subscriberList = new ArrayList<String>();
		}

		list = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		counter = calendar.get(Calendar.YEAR);
		attemptNumber = calendar.get(Calendar.YEAR);
		captureQuality = calendar.get((Calendar.MONTH)) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// The progress handler is bound to this activity and reattached to any task that survived
		// a configuration change, as handed back by onRetainNonConfigurationInstance.
		authHelper = new TaskProgressHandler(this, this);
		authHelper.attachTask(getLastNonConfigurationInstance());
		aadhaarField = findViewById(R.id.aadhaar_number_input);
		// The e-KYC reply handlers read the typed Aadhaar number under this name.
		txt_Aadhar_number = aadhaarField;
		aadhaarField.setTypeface(typeface);
		nameEditText = findViewById(R.id.editTextName);
		nameEditText.setTypeface(typeface);
		authImage =  findViewById(R.id.imageViewBiometerAuth);
		imageView2 = findViewById(R.id.imageView2);
		imageView2.setVisibility(View.GONE);
		headingText = (TextView) findViewById(R.id.headingText);
		contentLayout = (LinearLayout) findViewById(R.id.content);

		deviceSelector = (AutoCompleteTextView) findViewById(R.id.rd_device_selector);
		deviceSelector.setTypeface(typeface);
		// TYPE_NULL keeps the keyboard away, so the type is chosen from the dropdown.
		deviceSelector.setInputType(InputType.TYPE_NULL);
		deviceSelector.setText(deviceType);

		TextView txtAadhaarTemp = (TextView) findViewById(R.id.txtAadhaarTemp);
		txtAadhaarTemp.setTypeface(typeface);
		TextView textTemp1 = (TextView) findViewById(R.id.textTempHint7);
		textTemp1.setTypeface(typeface);
		// An ekycCase equal to case_0 shows the agent input. Any other value shows the customer
		// input and hides the device selector, so the customer run uses the device type carried in
		// DeviceType.
		if ((ekycCase != null) && ekycCase.equalsIgnoreCase(getString(R.string.case_0))) {
			aadhaarField.setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.GONE);
			authImage.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.GONE);
			txtAadhaarTemp.setText("POS Aadhaar no. to be entered");
			textTemp1.setText("UID/Aadhaar is 12 digits Aadhaar Number");

		} else {
			aadhaarField.setVisibility(View.GONE);
			nameEditText.setVisibility(View.VISIBLE);
			authImage.setVisibility(View.GONE);
			imageView2.setVisibility(View.VISIBLE);
			deviceSelector.setVisibility(View.GONE);
			txtAadhaarTemp.setText("Customer Aadhaar no. to be entered");
			textTemp1.setText("UID is 12 digits Aadhaar Number and VID Is 16 digits Virtual ID");
		}

		// With login flag 1, the agent field is filled with userName1 and hidden.
		if (aadhaarLoginFlag.equalsIgnoreCase("1")) {
			String UserId = prefs.getString("userName1");
			if (!UserId.isEmpty()) {
				aadhaarField.setText(UserId);
				aadhaarField.setVisibility(View.GONE);
			}

		}


		// Validates the input and the device, then launches capture. Capture is disabled first and
		// is enabled again only when a capture reply parses cleanly.
		primaryButton = (RippleView) findViewById(R.id.button1);
		primaryButton.setTypeface(typeface);
		primaryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				captureButton.setEnabled(false);

				// The device type is read from the selector at the moment of the tap.
				deviceType = deviceSelector.getText().toString();

				AuditLogger.writeLog("AuthenticateKYC1", "m_RippleAuthCapture", deviceType, rdServicePackage);
				if (autoRetry) {

					if (ensureRdServiceInstalled(deviceType)) {

						// With login flag 0 and a full list, only saved reference names can be
						// used.
						if(aadhaarLoginFlag.equalsIgnoreCase("0"))
						{
							if (districtList.size() >= aadharMaxLimit) {
								String enteredName = aadhaarField.getText().toString().trim();
								if (!filterList.contains(enteredName)) {
									dialogHelper.showToast("You have 5 agents registered please delete staff who have left to add a new person");
									return;
								}
							}
						}

						// A saved reference name resolves to its UID; otherwise the typed text is
						// validated further down. A length passes when it is 12, or 16 and up: 14
						// fails, while 16 and 20 pass.
						String uidVid = (String) aadharByName.get(aadhaarField.getText().toString());
						if (uidVid != null) {

							int uidLength = uidVid.length();
							if (uidLength != 12 && uidLength < 16) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								if (uidLength == 12) {
									// A 12-digit UID must pass AadhaarValidator, and one that
									// fails clears the field.
									if (!AadhaarValidator.isValid(uidVid)) {
										aadhaarField.setText("");
										dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
										return;
									}
								}

								if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
									try {
										pidDataXml = "";
										startStepTwo();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("SecuGen")) {
									try {
										pidDataXml = "";
										startStepFour();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {
									try {
										pidDataXml = "";
										captureStartekFinger(buildPidXml(captureIndex));
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
									try {
										pidDataXml = "";
										startWadhFlow();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Precision")) {
									try {
										pidDataXml = "";
										startStepFive();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("ARATEK")) {
									try {
										pidDataXml = "";
										startStepSix();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Facial")) {
									try {
										pidDataXml = "";
										startStepSeven();
									} catch (Exception e) {
										logException(e);
									}
								} else {
									dialogHelper.showToast(getResources().getString(R.string.no_fingerprint));
								}


							}
						} else {
							// Typed input goes through the same length and validator checks before
							// the device dispatch.
							if ((aadhaarField.getText().toString().length() != 12) && (aadhaarField.getText().toString().length() < 16)) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {
								if ((aadhaarField.getText().toString().length() == 12)) {
									if (!AadhaarValidator.isValid(aadhaarField.getText().toString())) {
										aadhaarField.setText("");
										dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
										return;
									}
								}

								if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
									try {
										pidDataXml = "";
										startStepTwo();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("SecuGen")) {
									try {
										pidDataXml = "";
										startStepFour();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {
									try {
										pidDataXml = "";
										captureStartekFinger(buildPidXml(captureIndex));
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
									try {
										pidDataXml = "";
										startWadhFlow();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Precision")) {
									try {
										pidDataXml = "";
										startStepFive();
									} catch (Exception e) {
										logException(e);
									}
								} else if (deviceType.equalsIgnoreCase("Facial")) {
									try {
										pidDataXml = "";
										startStepSeven();
									} catch (Exception e) {
										logException(e);
									}
								} else {
									dialogHelper.showToast(getResources().getString(R.string.no_fingerprint));
								}


							}
						}
					} else{
						// When the service is missing, the one type tested here is also sent to
						// setDeviceEnvironment.
						if (deviceType.equalsIgnoreCase("Startek")) {
							setDeviceEnvironment();
						}
					}

				}else{
					// Customer mode. 12-digit UIDs are checksum-validated, except in swap and port
					// flows.
					String uidVid = nameEditText.getText().toString().trim();
					int uidLength = uidVid.length();
					if (uidLength != 12 && uidLength < 16) {
						dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
					} else {

						if (uidLength == 12) {
							if(!showFields.contains("SIM REPLACEMENT") && !showFields.contains("PREPAID_TO") && !showFields.contains("POSTPAID_TO")) {
								if (!AadhaarValidator.isValid(uidVid)) {
									nameEditText.setText("");
									dialogHelper.showToast(getResources().getString(R.string.aadhaar_verhoff));
									return;
								}
							}
						}

						// a 12 digit UID goes through the dedupe check, except in case 5
						if(uidLength < 16 && caseType != 5) {
							checkDedupeStatus();
						}
						else
							startBiometricCapture();
					}
				}
			}
		});

		// Sends the details request for the captured input. It stays disabled until
		// processPidDataXml or processFaceDataXml accepts a capture, and onInputChanged or a
		// failure disables it again.
		captureButton = findViewById(R.id.button2);
		captureButton.setTypeface(typeface);
		captureButton.setEnabled(false);
		captureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					if(autoRetry) {
						String uidVid = (String) aadharByName.get(aadhaarField.getText().toString());
						if (uidVid != null) {

							int uidLength = uidVid.length();
							if (uidLength != 12 && uidLength < 16) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								// This check uses NetworkChecker.isAvailable, while the reply
								// handlers use isConnected.
								if (NetworkChecker.isAvailable()) {
									getAadhaarDetails(uidVid);

								} else {
									dialogHelper.showToast(getString(R.string.server_error));
								}
							}
						} else {
							if ((aadhaarField.getText().toString().length() != 12) && (aadhaarField.getText().toString().length() < 16)) {
								dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
							} else {

								if (NetworkChecker.isAvailable()) {
									getAadhaarDetails(aadhaarField.getText().toString());
								} else {
									dialogHelper.showToast(getString(R.string.server_error));
								}
							}
						}
					}

					else{
						if ((nameEditText.getText().toString().length() != 12) && (nameEditText.getText().toString().length() < 16)) {
							dialogHelper.showStatusDialog(getResources().getString(R.string.txt_warning), getResources().getString(R.string.aadhaar_error), "3");
						} else {

							if (NetworkChecker.isAvailable()) {
								getAadhaarDetails(nameEditText.getText().toString());
							} else {
								dialogHelper.showToast(getString(R.string.server_error));
							}
						}
					}
					} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		final InputMethodManager inputView = (InputMethodManager) this .getSystemService(Context.INPUT_METHOD_SERVICE);
		AuditLogger.writeLog("", "", "IS_L0DEVICE_ALLOW",prefs.getString("IS_L0DEVICE_ALLOW"));

		// Device choices: with IS_FACIAL true, only the face type. Otherwise the L1 types, plus
		// the other fingerprint types when IS_L0DEVICE_ALLOW is empty or true.
		final List allTypes = new ArrayList();
		if(!prefs.getString("IS_FACIAL").equalsIgnoreCase("true")){
			if(prefs.getString("IS_L0DEVICE_ALLOW").isEmpty() || prefs.getString("IS_L0DEVICE_ALLOW").equalsIgnoreCase("true")){
			allTypes.add("Morpho");
			allTypes.add("SecuGen");
			allTypes.add("Startek");
			allTypes.add("Mantra");
			allTypes.add("Precision");
			}
			allTypes.add("Morpho L1");
			allTypes.add("Startek L1");
			allTypes.add("Mantra L1");
		}
		else if (prefs.getString("IS_FACIAL").equalsIgnoreCase("true")){

			allTypes.add("Facial");
			deviceSelector.setText("Facial");
			TextView headingText = (TextView)findViewById(R.id.headingText);
			headingText.setText(getString(R.string.facial_detection));

		}
		final ArrayAdapter allTypesAdapter = new ArrayAdapter(getApplicationContext(), R.layout.support_simple_spinner_dropdown_item,allTypes);
		// A threshold of 100 stops typed text from opening the dropdown; the click listener opens
		// it instead.
		deviceSelector.setThreshold(100);
		deviceSelector.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				deviceSelector.showDropDown();
				inputView.hideSoftInputFromWindow(deviceSelector.getWindowToken(), 0);
			}
		});
		deviceSelector.setAdapter(allTypesAdapter);
		// Picking a type resets the fingerprint image on the view for the current mode and
		// disables capture before the install check runs.
		deviceSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
				deviceType = (String)parent.getItemAtPosition(position);
				Bitmap imageView2Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_fingerprint);
				if(autoRetry) {
					authImage.setImageBitmap(imageView2Bitmap);
				}
				else {
					imageView2.setImageBitmap(imageView2Bitmap);
				}
				captureButton.setEnabled(false);
				onDeviceSelected(deviceType);


			}
		});

		fingerIndices = new int[1];

		try {

			// The saved data is parsed in order: AadharNumbers, then Aadhaar_datalist, then
			// CIRCLE_STATES. A missing or malformed value throws and skips everything after it in
			// this block, including the dropdown adapter and both text watchers.
			String mainData = prefs.getString("AadharNumbers");
			JSONArray aadharList = new JSONArray(mainData);
			int aadharListLength = aadharList.length();

			for (int j = 0; j < aadharListLength; j++) {

				districtList.add(aadharList.getString(j));
				aadhaarNumbers.add(aadharList.getString(j));

			}

			String agentsListrec = prefs.getString("Aadhaar_datalist");
			JSONArray agentsObject =new JSONArray(agentsListrec);
			int listLength = agentsObject.length();
			for (int i = 0; i < listLength; i++){
				JSONObject mainObj = agentsObject.getJSONObject(i);
				mainObj.getString("AadharNumber");
				String name = mainObj.getString("ReferenceName");
				String uidVid = mainObj.optString("UID_VID");
				// Only records with a name and a 12-digit numeric UID_VID become dropdown entries,
				// so VID records are left out.
				if(!name.equalsIgnoreCase("") && !uidVid.isEmpty()) {
					if (uidVid.length() == 12 && TextUtils.isDigitsOnly(uidVid)) {
						aadharByName.put(name, uidVid);
						filterList.add(name);
					}
				}
			}

			String circleStatesListrec = prefs.getString("CIRCLE_STATES");
			JSONArray circleStatesList = new JSONArray(circleStatesListrec);
			int circleStatesLength = circleStatesList.length();
			for(int i = 0;i<circleStatesLength;i++) {
				circleStates.add(circleStatesList.getString(i));
			}

			aadhaarAdapter = new DropDownAdapter(this, R.layout.saved_aadhaar_dropdown_item, filterList);
			aadhaarField.setAdapter(aadhaarAdapter);
			aadhaarField.setThreshold(1);
			// A full list makes the agent field non-typeable, so only dropdown picks are possible.
			if (districtList.size() >= aadharMaxLimit) {
				aadhaarField.setInputType(InputType.TYPE_NULL);
			}
			aadhaarField.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					aadhaarField.showDropDown();
					return false;
				}
			});

			// After each edit, runs the capture-match check and the filtering, and in single-auth
			// mode sends the status check automatically once 12 characters are present.
			aadhaarField.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable e)
				{
					onInputChanged(1);
					// ищем подходящие
					aadhaarAdapter.filter(aadhaarField.getText().toString());

					// отображаем
					aadhaarField.showDropDown();
					if(prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true") && aadhaarField.getText().toString().length()==12) {

						submitEkycRequest(aadhaarField.getText().toString());
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// ищем подходящие
					aadhaarAdapter.filter(aadhaarField.getText().toString());

					// отображаем
					aadhaarField.showDropDown();

				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					aadhaarField.showDropDown();
				}

			});

			// The customer field only runs the capture-match check.
			nameEditText.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable e)
				{
					onInputChanged(2);
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}

			});

		}catch (Exception e){
			e.printStackTrace();
		}

		context = this;

		SharedPreferences prefsmind = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsmind.edit();
		macAddress = prefsmind.getString("MacAddress", "");


		// In swap and port flows, the customer field is prefilled with the carried number. A
		// masked XX value is cleared when no usable SIM_SWAP_TOKEN exists, meaning the token is
		// empty, shorter than 12 characters, or itself masked.
		if((showFields.contains("SIM REPLACEMENT") || showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) && !autoRetry && prefs.getString("isNonAadhaar").equalsIgnoreCase("false")){
			nameEditText.setText(simSwapAadhaar);
			if(simSwapAadhaar.length() == 12 && TextUtils.isDigitsOnly(simSwapAadhaar)){
				nameEditText.setText(simSwapAadhaar);
			}
			else if(simSwapAadhaar.startsWith("XX") && (prefs.getString("SIM_SWAP_TOKEN").isEmpty() || prefs.getString("SIM_SWAP_TOKEN").length()<12 || prefs.getString("SIM_SWAP_TOKEN").startsWith("XX"))){
				nameEditText.setText("");
			}

		}

		// The consent dialog is shown last, over the fully built screen.
		showConsentDialog();

		try{
			// In face mode both images show the face icon, and agent mode selects the face type at
			// once.
			if(prefs.getString("IS_FACIAL").equalsIgnoreCase("true")) {
				Bitmap imageView2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face);
				authImage.setImageBitmap(imageView2Bitmap);

				imageView2.setImageBitmap(imageView2Bitmap);
				if(autoRetry) {
					deviceType = deviceSelector.getText().toString().trim();
					captureButton.setEnabled(false);
					onDeviceSelected(deviceType);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
    private int maxRetries;
    private int captureRequestCode;
    List optionList, optionNames, optionValues;
    Context activityContext;
    RippleView rippleView;
    DropDownAdapter selectionAdapter;
    DropDownAdapter dropDownAdapter;
    String subscriberMobileNo, mobileNo, selectedOption;
    Bitmap photoBitmap;
    boolean processing;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataStore = null;
        authHelper = null;
        System.gc();
    }


    /**
     * Back opens the exit confirmation instead of leaving the screen directly.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
        {

            String alertMsg=getString(R.string.proceed_process_canceled);
            showExitDialog(alertMsg);
            return true;
        }

        }
        return super.onKeyUp(keyCode, keyEvent);
    }




    /**
     * Adapter for the saved reference names. items and visibleItems are the list passed in, not
     * copies, while allItems is a snapshot taken at construction. filter rewrites the passed list
     * from that snapshot, so names added to the list later are lost on the next filter unless a
     * new adapter is built.
     */
    public class DropDownAdapter extends ArrayAdapter {

        Context context;
        int layoutResId;
        ArrayList items;
        ArrayList visibleItems;
        ArrayList allItems;

        public DropDownAdapter(Context context, int layoutResourceId, ArrayList data) {
            super(context, layoutResourceId, data);
            this.context = context;
            this.layoutResId = layoutResourceId;
            this.items = data;
            this.visibleItems = data;
            allItems = new ArrayList();
            allItems.addAll(visibleItems);
        }


        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public String getItem(int position) {
            return (String) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row each time, ignoring convertView, and binds a click that puts the name
         * in the agent field. In single-auth mode the click also checks the device type and its
         * service, and sends the status check (request 3) for a name that maps to a 12-digit UID.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {

                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(layoutResId, null, true);
                TextView name = convertView.findViewById(R.id.packageName);

                name.setText((String) items.get(position));

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the field typeable again, undoing the TYPE_NULL set when the list
                        // is full.
                        aadhaarField.setFilters(new InputFilter[0]);
                        aadhaarField.setInputType(InputType.TYPE_CLASS_TEXT);
                        aadhaarField.setText((CharSequence) items.get(position));
                        aadhaarField.dismissDropDown();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);


                        if (prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true")) {
                            // When no device is chosen, both fields are cleared and the user is
                            // asked to pick one.
                            if (deviceSelector.getText().toString().trim().isEmpty()) {
                                deviceSelector.setText("");
                                aadhaarField.setText("");
                                deviceSelector.setText("");
                                dialogHelper.showToast(" Please Select Device Type");

                            } else {
                                if (!ensureRdServiceInstalled(deviceType)) {
                                    if (deviceType.equalsIgnoreCase("Startek"))
                                        setDeviceEnvironment();
                                    aadhaarField.setText("");
                                    return;
                                }

                                String aadharAfterValidating = "";
                                aadharAfterValidating = (String) aadharByName.get(aadhaarField.getText().toString());
                                AuditLogger.writeLog("AuthenticationKYC", "userDropDown", aadhaarField.getText().toString(), aadharAfterValidating);
                                if (aadharAfterValidating != null && aadharAfterValidating.length() == 12) {
                                    submitEkycRequest(aadharAfterValidating);
                                }

                            }
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }

        /**
         * Case-sensitive substring match. For example, with AB:1234 and CD:5678, the value 12
         * keeps only AB:1234, and an empty value restores all entries.
         */
        public void filter(String value) {

            try {

                visibleItems.clear();

                if (value.length() == 0) {
                    visibleItems.addAll(allItems);
                } else {
                    Iterator it = allItems.iterator();
                    while (it.hasNext()) {
                        String v = (String) it.next();
                        if (v.contains(value)) {
                            visibleItems.add(v);
                        }
                    }
                }
                notifyDataSetChanged();
                aadhaarField.showDropDown();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the installed packages and re-checks the chosen device, so returning from the store
     * or from an RD service updates rdServicePackage.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadInstalledPackages();

        if (!deviceType.equalsIgnoreCase(""))
            onDeviceSelected(deviceType);
    }


    @Override
    protected void onResume() {
        captureInProgress = true;
        super.onResume();
    }

    /**
     * Hands the running task to the next instance across a configuration change, and onCreate
     * reattaches it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return authHelper.releaseTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends request 21 to save the agent's number together with the formatted UID, the reference
     * name and the POS token from settings. aadharNumber and aadharRefName are set first, because
     * the case 21 handler builds the local record from them.
     */
    public void addAadharNumber(String AadharNumber, String referenceName) {
        try {
            aadharNumber = AadharNumber;
            aadharRefName = referenceName;
            JSONObject parm = new JSONObject();
            parm.put("AadharNumber", AadharNumber);
            parm.put("UserId", prefs.getString("UserId"));
            parm.put("UID", prefs.getString("UserId"));

            JSONArray jArr = new JSONArray();
            JSONObject jObj = new JSONObject();
            jObj.put("AadharNumber", prefs.getString("FormatedAadharNo"));
            jObj.put("ReferenceName", referenceName);
            jObj.put("UIDTOKEN", prefs.getString("POS_TOKEN"));
            jObj.put("UID_VID", AadharNumber);

            jArr.put(jObj);

            parm.put("AadharNumbers", jArr);
            String ServiceURL = prefs.getString("SettingURL") + "/webresources/UserServices/AddAadharNumbers";
            String data[] = new String[3];
            data[0] = "21";
            data[1] = ServiceURL;
            data[2] = parm.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "CustomerForm", "Update Aadhar Number", "URL : " + data[1] + "\n\n\n" + parm + "\n\n\n");
            startRequest(data);

        } catch (Exception cvf) {
            cvf.printStackTrace();
        }
    }

    /**
     * Sends request 30 with the formatted UID, the number and the POS_TOKEN setting.
     */
    public void updateUidToken(String AadharNumber, String uidToken) {
        try {
            JSONObject parm = new JSONObject();
            parm.put("UID", prefs.getString("UserId"));
            parm.put("FormatedAadharNo", prefs.getString("FormatedAadharNo"));
            parm.put("AadharNumber", AadharNumber);
            parm.put("UserId", prefs.getString("UserId"));
            parm.put("UIDTOKEN", prefs.getString("POS_TOKEN"));

            String ServiceURL = prefs.getString("SettingURL") + "/webresources/UserServices/UpdateUidToken";
            String data[] = new String[3];
            data[0] = "30";
            data[1] = ServiceURL;
            data[2] = parm.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC1", "Update Uid Token", "URL : " + data[1] + "\n\n" + parm);
            startRequest(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When installed as a thread's handler, logs the stack trace and ends the process with status
     * 0.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        AuditLogger.writeLog(prefs.getString("userName"), ":CustomerForm - ", ":Exception", "Reason : " + writer);

        System.exit(0);

    }

    PackageManager MNF;
    List AvailableActivities;
    /**
     * Environment value sent as certi_env. It is "P" and private, so the null test in
     * setDeviceEnvironment passes.
     */
    private static String deviceEnvironment = "P";

    /**
     * Starts the RD service's environment screen with certi_env, but only when some activity
     * handles SET_ENV. An OK reply to request 100 that carries SET_ENV leads on to claimRdService.
     */
    public void setDeviceEnvironment() {
        try {
            Intent intent = null;
            if (deviceEnvironment != null) {
                intent = new Intent("in.gov.uidai.rdservice.fp.SET_ENV");
                MNF = getPackageManager();
                AvailableActivities = MNF.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                if (AvailableActivities.size() > 0) {
                    final int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NO_HISTORY;

                    intent.setFlags(flags);

                    intent.putExtra("certi_env", deviceEnvironment);
                    startActivityForResult(intent, 100);
                }
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Clears any earlier task, then runs a new KycTask. Each caller puts the request code matched
     * in onTaskComplete first, the URL second and the JSON body third.
     */
    public void startRequest(String[] request) {
        authHelper.clearTask();
        dataStore = new KycTask(getResources(), request);
        authHelper.runTask(dataStore);
    }


    /**
     * Puts the capture views in the failed state, as a failed STATUS does in onTaskComplete: the
     * fail image on the view of this case and the capture button disabled.
     */
    private void resetAuthViews() {
        ImageView statusImage = dataStore.requestCode == 203 ? authImage : imageView2;
        if (prefs.getString("IS_FACIAL").equalsIgnoreCase("true"))
            statusImage.setImageResource(R.drawable.fingerprint_fail);
        else
            statusImage.setImageResource(R.drawable.eye_fail);
        captureButton.setEnabled(false);
    }

    /**
     * Shows a fixed failure message, and OK finishes the screen.
     */
    public void showFailureDialog() {

        final Dialog dialog = new Dialog(AuthenticateKYC1.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.messageText);
        message.setText(R.string.alert_for_customer_form);
        ImageView logo = dialog.findViewById(R.id.alertLogo);
        logo.setImageResource(R.drawable.failure);

        final Button btnOk = dialog.findViewById(R.id.positive);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_down_out);
            }
        });


        dialog.show();
    }


    /**
     * Shown after a successful eKYC. OK builds the same extras as openEkycDetails, opens
     * EKYCDetails1 and finishes this screen, so the two lists of extras must be kept in step.
     */
    public void showProceedDialog() {

        final Dialog dialog = new Dialog(AuthenticateKYC1.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.messageText);
        ImageView logo = dialog.findViewById(R.id.alertLogo);

        final Button button = dialog.findViewById(R.id.positive);
        button.setText(R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    JSONObject paramData = new JSONObject();
                    paramData.put("DEVICE_TYPE", deviceType);
                    paramData.put("DEVICE_SNO", deviceSerialNo.trim());
                    paramData.put("USER_ID", prefs.getString("UserId"));
                    paramData.put("SOURCE", "M");
                    paramData.put("AUDIT_ID", auditId);
                    paramData.put("RESP_AUA_SERVER", kycRefNo);
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                    String datetime = simpleDateFormat.format(calendar.getTime());

                    paramData.put("RESP_TO_CLIENT", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                }
                dialog.dismiss();
                Intent intent = new Intent(AuthenticateKYC1.this, EKYCDetails1.class);
                intent.putExtra("EKYC_CASE", ekycCase);
                intent.putExtra("TemplateKey", templateKey);
                intent.putExtra("LIST", list);
                System.out.println("strResult 1:"+ agentList);
                intent.putExtra("AGENT_LIST", agentList);
                intent.putExtra("SUBSCRIBER_LIST", subscriberList);
                intent.putExtra("AgentBitmap", agentBitmap);
                intent.putExtra("SubscriberBitmap", subscriberBitmap);
                intent.putExtra("AGENT_AUTH", agentAuth);
                intent.putExtra("SUBSCRIBER_AUTH", subscriberAuth);
                intent.putExtra("CASE", "" + caseType);
                intent.putExtra("ShowFields", showFields);
                intent.putExtra("TYPE", type);
                intent.putExtra("TYPE_Code", typeCode);
                intent.putExtra("PROC_CON_TYPE", procConType);
                intent.putExtra("PROC_PLAN_NAME", procPlanName);
                intent.putExtra("TYPE_of_Subscriber", subscriberType);
                intent.putExtra("Sequence_No", sequenceNo);
                intent.putExtra("REV_SSA_CODE", revSsaCode);
                if (!agentResCode.equalsIgnoreCase("")) {
                    intent.putExtra("Agent_Res_Code", agentResCode);
                }
                if (!agentTimeStamp.equalsIgnoreCase("")) {
                    intent.putExtra("Agent_TimeStamp", agentTimeStamp);
                }
                if (!subscriberResCode.equalsIgnoreCase("")) {
                    intent.putExtra("Subscriber_Res_Code", subscriberResCode);
                }
                if (!subscriberTimeStamp.equalsIgnoreCase("")) {
                    intent.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
                }
                intent.putExtra("Receipt_No", receiptNo);
                intent.putExtra("CAF_Seqence_No", cafSeqNo);
                intent.putExtra("Server_Time", serverTime);
                intent.putExtra("remarks", remarks);
                intent.putExtra("CAF_TYPE", cafType);
                intent.putExtra("Device_serailNo", deviceSerialNo.trim());


                if (showFields.contains("MNP")) {
                    intent.putExtra("prev_optr", prevOperator);
                    intent.putExtra("donor_circle", donorCircle);
                    intent.putExtra("upc_code", upcCode);
                    intent.putExtra("upc_date", upcDate);
                    intent.putExtra("Operator_code", operatorCode);
                    intent.putExtra("Donar_code", donorCode);
                } else if (showFields.contains("PREPAID_TO")||showFields.contains("POSTPAID_TO")) {
										if (!bioTypeText.equalsIgnoreCase("")) {
											intent.putExtra("Mobile_No", bioTypeText);
									}
									if (!simNo.equalsIgnoreCase("")) {
										intent.putExtra("SimNo", simNo);
									}
									if (!customerName.equalsIgnoreCase("")) {
										intent.putExtra("Name", customerName);
									}
									intent.putExtra("P2P_ACC", p2pAcc);
                } else if (showFields.contains("SIM REPLACEMENT")) {
                    intent.putExtra("SWAP_REASONS", swapReasons);
                    intent.putExtra("SWAP_REASON_TYPE", swapReasonType);
                    intent.putExtra("Mobile_No", bioTypeText);
                    intent.putExtra("GSM_Info", gsmInfo);
                    if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
                        intent.putExtra("SIM_dateof_loss", simLossDate);
                        intent.putExtra("FIR_number", firNumber);
                        intent.putExtra("ISsue_ps", issuePs);
                        intent.putExtra("PS_address", psAddress);
                        intent.putExtra("date_of_request", requestDate);
                        intent.putExtra("FIR_image", firImage);
                        intent.putExtra("INF_BSNL", infBsnl);
                    }
                    if(!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
                        intent.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
                        intent.putExtra("SWAP_MPIN", swapMpin);
                        intent.putExtra("SWAP_AGENT_NAME", swapAgentName);
                    }
                }
                if (!deviceType.equalsIgnoreCase("")) {
                    intent.putExtra("DeviceType", deviceType);
                }
                intent.putExtra("SimNumber", simNumber);
                intent.putExtra("MobileNo", aadhaarDataXml);
                intent.putExtra("Amount", amount);
                intent.putExtra("GSM_Amount", gsmAmount);
                intent.putExtra("GSM_Discount", gsmDiscount);
                intent.putExtra("GSM_Tax", gsmTax);
                intent.putExtra("GSM_Total_Amount", gsmTotalAmount);
                intent.putExtra("GSM_Reg_Amount", gsmRegAmount);
                intent.putExtra("Sim_Type", simType);
                intent.putExtra("Sim_Type_Code", simTypeCode);
                intent.putExtra("Paired", cafType);
                intent.putExtra("IMSI", imsi);
                intent.putExtra("Plan_Name", planName);
                intent.putExtra("SERVICETAX", serviceTax);
                intent.putExtra("ADVANCERENT", advanceRent);
                intent.putExtra("Purpose", purpose);
                intent.putExtra("RetailerName", retailerName);
                intent.putExtra("RetailerCode", retailerCode);
                intent.putExtra("CTOPNO", ctopNo);
                intent.putExtra("DEALER_NAME", dealerName);
                intent.putExtra("Discount_Avl", discountAvailable);
                intent.putExtra("NORMAL_CYMN", normalCymn);
                intent.putExtra("CYMN_PIN", cymnPin);
                intent.putExtra("CYMN_Usermobile", cymnUserMobile);
                if (reserveData != null) {
                    intent.putExtra("IS_RESERVED", isReserved);
                    intent.putExtra("RESERVE_DATA", reserveData.toString());
                }

                //Check whether SIM Swap Aadhaar Number is present or not
                if (simSwapAadhaar != null) intent.putExtra("SIM_SWAP_AADHAR", simSwapAadhaar);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);


            }
        });


        dialog.show();
    }

    /**
     * Same behaviour as showAlert: a blocking alert whose OK only dismisses it.
     */
    public void showAlert2(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Alert");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int how) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Dropdown adapter for the suggestions of {@link #aadhaarField}; each row can be
     * selected or removed from the list.
     */
    public class SuggestionAdapter extends ArrayAdapter {
        Context context;
        int layoutResource;
        List items;

        public SuggestionAdapter(Context context, int layoutResource, List objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
            this.context = context;
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (view == null) {
                    LayoutInflater inflater = ((AuthenticateKYC1) context).getLayoutInflater();
                    view = inflater.inflate(layoutResource, parent, false);
                }

                TextView textView = view.findViewById(R.id.tv_aadhaar);
                textView.setText((CharSequence) items.get(position));
                LinearLayout ll = view.findViewById(R.id.ll_aadhaar);
                // Tapping the row area or the cancel button removes the entry at position from
                // districtList and binds a new adapter on that list. position is the index bound
                // when the row was drawn.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aadhaarField.setText("");
                        districtList.remove(position);
                        adapter = new SuggestionAdapter(AuthenticateKYC1.this, R.layout.district_spinner_layout, districtList);
                        aadhaarField.setAdapter(adapter);

                    }
                });

                Button btn_cancel = view.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aadhaarField.setText("");
                        districtList.remove(position);
                        adapter = new SuggestionAdapter(AuthenticateKYC1.this, R.layout.district_spinner_layout, districtList);
                        aadhaarField.setAdapter(adapter);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);
                    }
                });

                // A tap anywhere else on the row copies its text into the agent field and closes
                // the dropdown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectedItem = (String) items.get(position);
                        aadhaarField.setText(selectedItem);
                        aadhaarField.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);
                    }
                });
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}

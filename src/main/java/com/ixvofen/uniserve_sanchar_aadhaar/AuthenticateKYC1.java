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

/**
 * Screen that starts Aadhaar biometric capture through an external RD service app. PID option XML
 * is built from SettingsStore values, and each capture is launched with startActivityForResult.
 */
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {
    public static String lineSeparator = System.getProperty("line.separator");
    public static boolean debugMode = false;
    /**
     * Set once when the class loads. BluetoothAdapter.getDefaultAdapter() returns null on devices
     * without Bluetooth, so callers must handle null.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public static BluetoothDevice bluetoothDevice = null;
    public static String encodedKeyData = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";
    private static int captureVersion = 1;
    private static String captureFlag = "P";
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
    LinkedHashMap aadharByName;
    LinearLayout headerLayout;
    String gsmLoanAmount;
    ImageView authImage;
    String iotId;
    String spd;
    String simNo;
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
    String gsmAmount;
    private int[] fingerIndices;
    String serviceTax;
    String swachhBharat;
    String krishiKalyan;
    String rawAadhaar;
    String gsmTotalAmount;
    String miniPdf;
    String gsmTax;
    String operatorCode;
    String gsmDiscount;
    int retryCount;
    HashMap swapReasons;
    String swapReasonType;
    String lmo;
    int fingerCount;
    String lmoStateCode;
    int attemptNumber;
    String lcoCircleCode;
    String lcoCfsCode;
    ResultListAdapter resultAdapter;
    String agentCode;
    CustomerDatabase customerDatabase;
    Bitmap photo;
    HashMap remarks;
    String dealerPan;
    Bitmap scannedImage;
    TextListAdapter textAdapter;
    String simLossDate;
    String dealerDob;
    DialogHelper dialogHelper;
    String swapCtopupNo;
    String swapAgentName;
    private final int headerLayoutId;
    boolean autoRetry;
    int languageIndex;
    String type;
    String procConType;
    String fileName;
    String finalResult;
    String wadhValue;
    String captureResult;
    String captureStatusText;
    int captureQuality;
    String rawValue;
    String customerName;
    String agentAuth;
    String subscriberAuth;
    String consentType;
    String deviceInfo;
    String agentResCode;
    String subscriberResCode;
    String agentTimeStamp;
    String subscriberTimeStamp;
    String haloPlan;
    String planName;
    String psAddress;
    int planIndex;
    List planItems;
    byte[] imageBytes;
    int imageType;
    String aadharNo;
    String simTypeCode;
    String gsmInfo;
    private byte[] emptyBuffer;
    String infBsnl;
    String serverTime;
    String retailerCode;
    String retailerName;
    boolean isGsmPt;
    String normalCymn;
    String cymnPin;
    ArrayList stateList;
    ArrayList districtList;
    ArrayList circleList;
    List consentItems;
    List circleStates;
    List validEntries;
    private int deviceIndex;
    final int FILE_SIZE_LIMIT;
    final int BLOCK_SIZE_8K;
    final int BLOCK_SIZE_256;
    final int BLOCK_SIZE_512;
    final int BLOCK_SIZE_1K;
    final int BLOCK_SIZE_2K;
    final int BLOCK_SIZE_1280;
    final int BLOCK_SIZE_2304;
    final int BLOCK_SIZE_1536;
    final int BLOCK_SIZE_2560;
    final int BLOCK_SIZE_224;
    final int BLOCK_SIZE_32;
    final int BLOCK_SIZE_64;
    final int BLOCK_SIZE_96;
    final int BLOCK_SIZE_128;
    final int noneCode;
    final int stepOne;
    final int stepTwo;
    final int stepThree;
    final int stepFive;
    private byte[] imageBuffer;
    private byte[] headerBuffer;
    String deviceType;
    String deviceCode;
    String deviceManufacturer;
    private final int primaryMode;
    private final int secondaryMode;
    Bitmap faceBitmap;
    final Context appContext;
    String deviceModel;
    String deviceBrand;
    String deviceSerialNo;
    int qualityThreshold;
    int timeoutSeconds;
    int timeoutMs;
    ImageView previewImage;
    CaptureMode captureMode;
    String sessionKey;
    private boolean bioDeviceReady;
    boolean bioDeviceFound;
    private int selectedDeviceIndex;
    byte[] fingerData;
    private byte[] irisData;
    String aadhaarLoginFlag;
    final KeyMarkers bioDataHelper;
    String hmac;
    String deviceProviderId;
    String kycRefNo;
    private String lastBalance;
    String rdServicePackage;
    String circleCode;
    String imsiNoSimSwap;
    ArrayList deviceList;
    String aadharRefName;
    String simSwapAadhaar;
    String simSwapAadhaarName;
    String donorDistrictCode;
    String donorCircleStateText;
    String swapMpin;
    String cymnUserMobile;
    String agentCymnPin;
    String subscriberResponse;
    String productType;
    String sequenceNo;
    String isReservedValue;
    String netType;
    private String subscriberType;
    private BroadcastReceiver usbPermissionReceiver;
    String gsmRegAmount;
    JSONObject gsmPtDataJson;
    private Handler mainHandler;
    Handler messageHandler;
    private Runnable successRunnable;
    private Runnable retryRunnable;

    public AuthenticateKYC1() {
        headerLayoutId = 123;
        autoRetry = true;
        // -1 means no language is chosen yet. Only index 5 swaps in other consent texts in
        // showConsentDialog.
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
        circleStates = null;
        validEntries = new ArrayList<>();
        deviceIndex = 0;
        FILE_SIZE_LIMIT = 12032;
        BLOCK_SIZE_8K = 8192;
        BLOCK_SIZE_256 = 256;
        BLOCK_SIZE_512 = 512;
        BLOCK_SIZE_1K = 1024;
        BLOCK_SIZE_2K = 2048;
        BLOCK_SIZE_1280 = 1280;
        BLOCK_SIZE_2304 = 2304;
        BLOCK_SIZE_1536 = 1536; // 1.5K
        BLOCK_SIZE_2560 = 2560; // 2.5K
        BLOCK_SIZE_224 = 224;
        BLOCK_SIZE_32 = 32;
        BLOCK_SIZE_64 = 64;
        BLOCK_SIZE_96 = 96;
        BLOCK_SIZE_128 = 128;
        noneCode = 0;
        stepOne = 1;
        stepTwo = 2;
        stepThree = 3;
        stepFive = 5;
        imageBuffer = new byte[308278];
        headerBuffer = new byte[512];
        deviceType = "";
        deviceCode = "";
        deviceManufacturer = "";
        primaryMode = 1;
        secondaryMode = 2;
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
        aadhaarLoginFlag = "0";
        bioDataHelper = new KeyMarkers();
        hmac = "";
        deviceProviderId = "";
        kycRefNo = "";
        lastBalance = "0";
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
        // The intent action is compared, but the result is not used, so this receiver changes no
        // state.
        usbPermissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                "com.android.example.USB_PERMISSION".equals(intent.getAction());
            }
        };
        gsmRegAmount = "0";
        gsmPtDataJson = null;
        mainHandler = new Handler() {};
        // Message contract: what == 1 carries a capture error, what == 2 a device result, and any
        // other value is ignored. For 1 and 2, obj must be a String or the cast throws on the main
        // thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        String deviceResult = (String) message.obj;
                        AuthenticateKYC1.this.showDeviceResult(deviceResult);
                    }
                } else {
                    String captureError = (String) message.obj;
                    AuthenticateKYC1.this.showCaptureError(captureError);
                }
            }
        };
        // Re-enables the capture button before the serial check, so the user can start a capture
        // while validateSerialNumber runs.
        successRunnable = new Runnable() {
            @Override
            public void run() {
                AuthenticateKYC1 activity = AuthenticateKYC1.this;
                activity.dialogHelper.showToast(activity.getResources().getString(2131821315));
                AuthenticateKYC1.this.captureButton.setEnabled(true);
                AuthenticateKYC1 current = AuthenticateKYC1.this;
                current.validateSerialNumber(current.deviceSerialNo);
            }
        };
        // Same serial check as successRunnable, but with no toast or button change. Any exception
        // is only printed.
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

    private void startStepSix() {
        startCapture(6);
    }

    /**
     * Asks for one left-thumb capture with a 10000 ms timeout. env and wadh come from the
     * AADHAR_ENV and AADHAR_WADH settings. The result arrives in onActivityResult under request
     * code 102.
     */
    private void captureLeftThumb() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"2.0\"><Opts env=\"" + settings.getValue("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""
                + settings.getValue("AADHAR_WADH") + "\" posh=\"LEFT_THUMB\"/></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    private void startStepSeven() {
        startCapture(7);
    }

    private void startStepTwo() {
        startCapture(2);
    }

    /**
     * Default option set for one finger, with env and wadh taken from settings. The result arrives
     * under request code 200, not 102 like the other finger captures.
     */
    private void captureMorphoFinger() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            String pidOptions = "<?xml version=\"2.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"2.0\"> <CustOpts/> <Demo/> <Opts env=\""
                    + settings.getValue("AADHAR_ENV") + "\" fCount=\"1\" fType=\"2\" format=\"0\" wadh = \"" + settings.getValue("AADHAR_WADH")
                    + "\" pidVer=\"2.0\"/></PidOptions>";
            // Morpho L1 devices need their own option set
            if (deviceType.equalsIgnoreCase("Morpho L1")) {
                // For "Morpho L1" (case-insensitive) this replaces the whole XML. env is fixed to
                // "p" rather than read from AADHAR_ENV, the timeout is 20000 ms, and posh is
                // UNKNOWN.
                pidOptions = "<PidOptions ver=\"1.0\"><Opts env=\"p\" fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \""
                        + settings.getValue("AADHAR_WADH")
                        + "\"  posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>";
            }
            intent.putExtra("PID_OPTIONS", pidOptions);
            AuditLogger.log("pid", pidOptions, "", "");
            intent.setPackage(rdServicePackage);
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AuditLogger.log("AuthenticateKYC1", "captureMorphoFinger1", "Exception ", e.toString());
        }
    }

    private void startStepFive() {
        startCapture(5);
    }

    /**
     * Version 1.0 option set with a 15000 ms timeout. iris, face and otp fields are left empty.
     */
    private void captureFingerV1() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"1.0\"><Opts env=\"" + settings.getValue("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\"  wadh = \""
                + settings.getValue("AADHAR_WADH") + "\"  posh=\"0\"/></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    private void startStepFour() {
        startCapture(4);
    }

    private void captureLeftThumbFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"2.0\"><Opts env=\"" + settings.getValue("AADHAR_ENV")
                + "\" fCount=\"1\" fType=\"2\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""
                + settings.getValue("AADHAR_WADH") + "\" posh=\"LEFT_THUMB\"/></PidOptions>");
        intent.setPackage(rdServicePackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(2130772001, 2130772002);
    }

    private void startStepThree(String value) {
        startCapture(3);
    }

    /**
     * A generator that fails returns text starting with "ERROR". That text is shown in an alert
     * and no capture starts. A null argument throws before either branch runs.
     */
    private void captureStartekFinger(String pidOptions) {
        if (pidOptions.startsWith("ERROR")) {
            dialogHelper.showAlert(getResources().getString(2131821293), pidOptions + " occurred while generating PID Option XML", "1");
        } else {
            AuditLogger.log("Authenticationkyc", "captureStartekFinger1", "m_strDeviceType : " + deviceType, "mstrBioPackage: " + rdServicePackage);
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            // The same flag value is used when launching the CLAIM intent in claimRdService.
            intent.setFlags(1140850688);
            intent.putExtra("PID_OPTIONS", pidOptions);
            intent.setPackage(rdServicePackage);
            startActivityForResult(intent, 102);
            overridePendingTransition(2130772001, 2130772002);
        }
    }

    /**
     * Matches after trimming and ignoring case, so " ab " matches "AB". Any exception gives false.
     * That includes a null value, a null entry reached before a match, or a non-String element.
     */
    private boolean isListed(String value) {
        try {
            for (String entry : (List<String>) validEntries) {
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
        // Stores the PackageManager and the matching activities in fields as a side effect. When
        // nothing resolves, the method returns without starting anything or telling the user.
        resolveInfos = packageManager.queryIntentActivities(intent, 65536);
        if (resolveInfos.size() > 0) {
            intent.setFlags(1140850688);
            // The result arrives in onActivityResult under request code 101.
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Face capture options use the FACIAL_WADH setting, not AADHAR_WADH. env is fixed to P and
     * language to en. txnId and purpose are inserted into attribute values unchanged, with no XML
     * escaping.
     */
    private String buildFacePidOptions(String txnId, String purpose) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PidOptions ver=\"1.0\" env=\"P\">\n   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\""
                + settings.getValue("FACIAL_WADH") + "\" posh=\"\" />\n   <CustOpts>\n      <Param name=\"txnId\" value=\"" + txnId
                + "\"/>\n      <Param name=\"purpose\" value=\"" + purpose
                + "\"/>\n      <Param name=\"language\" value=\"en\"/>\n      <Param name=\"enableAutoCapture\" value=\"true\"/>\n      <Param name=\"enableImageScoreSheet\" value=\"true\"/>\n      <Param name=\"resetImageScoreSheet\" value=\"true\"/>\n   </CustOpts>\n</PidOptions>";
    }

    // Shows the POS or customer consent checkboxes; all shown boxes must be ticked to close
    private void showConsentDialog() {
        // The dialog cannot be cancelled by back or by an outside touch. The click handler below
        // only dismisses it once every box in the shown group is ticked.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(2131558531);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View posConsentLayout = (LinearLayout) dialog.findViewById(2131363026);
        View customerConsentLayout = (LinearLayout) dialog.findViewById(2131362178);
        CheckBox posConsentFirst = (CheckBox) dialog.findViewById(2131363690);
        CheckBox posConsentSecond = (CheckBox) dialog.findViewById(2131363691);
        CheckBox customerConsentFirst = (CheckBox) dialog.findViewById(2131363692);
        CheckBox customerConsentSecond = (CheckBox) dialog.findViewById(2131363693);
        CheckBox customerConsentThird = (CheckBox) dialog.findViewById(2131363694);
        String currentType = consentType;
        // A null consentType, or any value other than the POS consent string, falls to the
        // customer branch. Only the POS branch also changes the visibility of the activity's
        // header text, image and layout.
        if (currentType != null && currentType.equalsIgnoreCase(getString(2131821185))) {
            posConsentLayout.setVisibility(0);
            headerText.setVisibility(8);
            headerImage.setVisibility(8);
            headerLayout.setVisibility(8);
        } else {
            customerConsentLayout.setVisibility(0);
        }
        // For any other languageIndex, the checkboxes keep the texts from the layout.
        if (languageIndex == 5) {
            posConsentFirst.setText(getResources().getString(2131820964));
            posConsentSecond.setText(getResources().getString(2131820965));
            customerConsentFirst.setText(getResources().getString(2131820966));
            customerConsentSecond.setText(getResources().getString(2131820967));
            customerConsentThird.setText(getResources().getString(2131820968));
        }
        ((RippleView) dialog.findViewById(2131362051)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AuthenticateKYC1 activity = AuthenticateKYC1.this;
                // consentType is read again at click time rather than captured when the dialog was
                // built. If it changes while the dialog is open, a different checkbox group is
                // checked than the one shown.
                String selectedType = activity.consentType;
                if (selectedType != null && selectedType.equalsIgnoreCase(activity.getString(2131821185))) {
                    // POS consent needs both boxes ticked. Customer consent needs all three.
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
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.datamini.tpos.usb.api.Switch;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for the KYC customer form. It receives task-completion, fingerprint-device and
 * uncaught-exception callbacks through the interfaces it implements.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    CheckBox chk_poa_same_poi;
    Intent intent;
    private ProgressDialog mProgressDialog;
    List<HashMap<String, String>> m_LstConnections;
    LinearLayout m_ScrollView;
    AlertClass m_alert;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    HashMap<String, Integer> m_hshFieldMinLength;
    HashMap<String, String> m_hshFieldReqired;
    HashMap<String, String> m_hshMinLengthMsg;
    /**
     * Holds the ids of fields currently failing validation. Each id is added at most once, because
     * every add is guarded by contains.
     */
    List<Integer> m_lstErrorFields;
    /**
     * Numbers already used in this session. A field value found here is refused as a duplicate.
     */
    List<String> m_strLstSimNumbers;
    View m_viewLov;
    int value;
    boolean isPatanjali = false;
    View m_ViewPatanjali = null;
    boolean m_isImage_Clear = false;

    boolean m_bNewBtConnec = false;
    int m_nMonth = 1;
    int m_nFrom = 0;
    boolean ischeckPOI = false;
    int m_nAge = 0;
    int m_nDisplayWidth = 0;
    int m_nDisplayHeight = 0;
    String m_strImageField = "";
    String m_strtimestamp = "";
    /**
     * The last accepted SIM number, or the joined SIM and mobile key when both are required.
     */
    String m_strSimNumber = "";
    String m_strMobileNo = "";
    boolean m_bPropSimNo = true;
    boolean m_bSuccess = false;

    boolean m_bPropMobNo = true;
    boolean m_bMultipleSim = true;

    String m_strTempMobNo = "";
    String m_strTempSimNo = "";

    Integer m_nControlID = 100;
    String m_strUniqueSim = "";
    boolean m_bOffline = false;
    boolean m_bKeydown = false;
    int m_nSelectedTab = 0;
    int m_nCurrentTab = 0;

    int m_nSimType = 0;
    int m_nMobType = 0;
    int m_nface = 0;
    int n_screen_count = 0;
    boolean m_bDummysimNumber_Exists = false;

    String m_strDummySim_Name = "CASE NUMBER";
    String m_strTemplateName = "", m_strTemplateVersion = "";
    String m_strProperty_Name = "";
    String m_strUUID = "";
    String m_strState = "";

    String m_strLiveFaceMode = "2";
    String m_strUplaodRequest = "";

    String m_StrIMEINO = "";

    String m_StrFRC_CATEGORY = "", m_StrFRC_Request = "";
    boolean isFrom_FRC = false;

    boolean isFRC_Checked = false;
    int m_nCaf_Version = 1;
    boolean m_bPropertyField = false;
    boolean m_bPropertyField1 = false;
    MyDatePicker m_viewDatepickeer = null;

    boolean m_unique_multiple_value = false;
    String m_strProperty_Name1 = "";
    Boolean m_bBiometricEnable = false, m_bFromKeyDown = false, m_bfromSave = false;
    String m_strFailedJOB = "";

    String m_strDesignKey = "";

    String m_strActionItem = "";

    String m_strTypeofIdItems = "", strUserType = "";

    boolean bCheckPassportExpired = false;
    String mstr_QR_AadharNo = "";

    String m_strConnectionType = "";
    boolean m_bgeneratereceipt = false;

    private final int MESSAGE_BOX = 1;
    private final int PRINTER_MESSAGE_BOX = 2;

    Bitmap bitmapimage = null;

    /**
     * Starts as an empty array rather than null, so length reads need no null check.
     */
    private byte[] image = new byte[0];

    final Context context = this;

    BluetoothAdapter m_BTAdapter = null;
    boolean m_bBTFinger = false;

    Messenger mService = null;

    boolean IS_LOC_REF_POI_POA_ENABLED = false;
    boolean bQRScanDone = false;
    String m_strJOB_ID = "";
    List<String> m_custom_camera_lst = new ArrayList<String>();

    boolean is_doneDedupe = false;
    int m_nCase = -1;

    boolean m_bAgent_Auth = true;
    boolean m_bSub_Dec = false;
    boolean m_bAuthentication = false;
    boolean m_bagentAuthentication = false;
    List<String> m_lstCircle_States = new ArrayList<String>();

    boolean m_bPrint_Receipt = false;

    MorphoTabletFPSensorDevice fpSensorDevice = null;
    int nfiqvalue = 0;
    List<byte[]> capturedFingers = new ArrayList<byte[]>();
    byte[] data = null;
    int counter = 0;
    String getSerialNumber = null;
    String m_strTypeofSim = "",m_strplan_Name="";
    /**
     * Sim and plan amounts start at "0" so they can be parsed before a plan is chosen.
     */
    String m_nSimAmount = "0";
    String m_nPlanAmount = "0";
    String m_strType = "";
    String m_strType_Code = "";
    String m_strTypeShowFields = "";
    boolean
            IS_MNP_DEC_MSG = false, isCTOPUPJob = false;
    String m_Str_pre_post_Firstname = "", m_StrSIM_SWAP_AADHAR = "";


    String m_strP2P_ACC = "";
    String m_strSimPrepared = "";
    String m_strpoitype = "", m_strpoatype = "";
    //Agent & Subscriber Auth
    String m_strBillingAddress = "", m_strEKYC = "", m_strAgentAuth = "", m_strSubscriberAuth = "", m_strAgent_ResponseCode = "", m_strSubscriber_ResponseCode = "", m_strAgent_DateTime = "", m_strSubscriber_DateTime = "";


    String m_strSub_Dec_ResponseCode = "", m_strSub_Dec_DateTime = "";
    int nCalCase = -1;
    String m_strReceipt_No = "", m_strServerTime = "";
    String m_strMultiSelect = "";
    /**
     * Charges are kept as numeric text and start at "0" rather than "".
     */
    String m_discount = "0", m_tax = "0", m_amount = "0", m_total_amount = "0", m_service_tax = "0", m_reg_amount = "0", m_Activation_charges = "0";
    String m_strSequenceNo = "";


    int m_depost_Amount = 0;
    String m_strCaF_Entry_Mode = "A", m_strCaF_No = "";


    // Sets the initial state of the fields kept elsewhere in the class and creates the
    // field validation listener, the handlers and the receivers used by the form.
    public CustomerForm1_KYC() {
        m_strPurpose = "";
        m_str_ResTypeofSim = "";
        m_bValidate_CAF_No = false;
        m_strBASE64Temp = "";
        sgfplib = null;
        FM220_Connect_Status = -1;
        usbConn = null;
        FM220_SnapIsBusy = 0;
        TimeOut_Counter = 0;
        // FM220 error codes
        U_POSITION_CHECK_MASK = 12032;
        // The check mask 12032 is the sum of the position bits: 8192 + 2048 + 1024 + 512 + 256.
        // ANDing a status with it keeps only the position part.
        U_POSITION_NO_FP = 8192;
        U_POSITION_TOO_LOW = 256;
        U_POSITION_TOO_TOP = 512;
        U_POSITION_TOO_RIGHT = 1024;
        U_POSITION_TOO_LEFT = 2048;
        // The corner codes are bit sums of two edges: 1280 = 256 + 1024 (low and right), 2304 =
        // 256 + 2048, 1536 = 512 + 1024, 2560 = 512 + 2048.
        U_POSITION_TOO_LOW_RIGHT = 1280;
        U_POSITION_TOO_LOW_LEFT = 2304;
        U_POSITION_TOO_TOP_RIGHT = 1536;
        U_POSITION_TOO_TOP_LEFT = 2560;
        // 224 = 32 + 64 + 128 covers all density bits. 96 below is 32 + 64, both dark and light
        // set.
        U_DENSITY_CHECK_MASK = 224;
        U_DENSITY_TOO_DARK = 32;
        U_DENSITY_TOO_LIGHT = 64;
        U_DENSITY_LITTLE_LIGHT = 96;
        U_DENSITY_AMBIGUOUS = 128;
        // 0 means no position or density bit is set.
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
        m_Is_timestamp_Done = false;
        isbtn_click = false;
        mStr_LocPIN = "";
        mStr_permPIN = "";
        m_nPINCase = 0;
        is_FromQr = false;
        m_strPOI_Img = "";
        m_strPOA_Img = "";
        m_strLR_POI_Img = "";
        m_strLR_POA_Img = "";
        m_IsAgent = 0;
        is_otpdone = false;
        m_strchangemobile = "";
        m_strTransactionId = "";
        m_strDedupeStatus = "";
        m_strDedupeCount = "0";
        m_strDedupeResonse = "";
        // Dedupe starts enabled, with a count of "0" and no status.
        IS_DEDUPE = true;
        // PAN validation starts as passed and turns false only after a failed pan_gir_uid check.
        m_bPAN_Validation = true;
        // MANTRA
        mfsVersion = 41;
        minQuality = 60; //default quality threshold
        timeout = 10000;
        mfs100 = null;
        scannerAction = CommonMethod.ScannerAction.Capture;
        m_bMFS_Restart = false;
        mstrTS = "";
        bPDeviceStatus = false;
        isPPermissionAvailable = false;
        nPreResult = -1;
        certificate = null;
        mPreRawData = null;
        biometricComponent = null;
        m_strSwap_Reason_value = "";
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
        m_stragent_dec_responsecode = "";
        m_stragent_dec_datetime = "";
        isagentdec_completd = false;
        m_strType_of_Subscriber = "";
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
        m_bFRC_done = false;
        m_hshPOI_DD_Options = new LinkedHashMap<>();
        m_hshPOA_DD_Options = new LinkedHashMap<>();
        m_str_NormalL_CYMN = "0";
        m_strpin = "";
        m_strUserMobile = "";
        m_strIsReserved = "0";
        m_ReservedJsonData = null;
        m_isServiceEnabled = false;
        mBPPlanSelected = null;
        strStar = null;

        mUsbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is only compared; nothing is done with the result.
                "com.android.example.USB_PERMISSION".equals(intent.getAction());
            }
        };

        mUsbReceiverStartek = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The actions are only compared; nothing is done with the results.
                "android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action);
                "android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action);
                "com.ACPL.FM220_Sample.USB_PERMISSION".equals(action);
            }
        };

        // Validates a form field when it loses the focus and keeps the list of fields in error.
        focusListenerInstance = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This is stored before the early return, so it also holds a view that has just
                // gained focus. The validator below reads its tag to find the adapter to check
                // against.
                m_viewLov = v;
                // Gaining focus and hidden fields return at once. A hidden field keeps whatever
                // error state and m_lstErrorFields entry it had when it was last validated.
                if (hasFocus || v.getVisibility() != View.VISIBLE) {
                    return;
                }
                // fieldId is a boxed Integer, so m_lstErrorFields.remove(fieldId) removes by
                // value. Passing an int would remove by list index instead.
                Integer fieldId = v.getId();
                if (v instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoText = (AutoCompleteTextView) v;
                    // Every AutoCompleteTextView needs a String tag. A null tag throws on
                    // equalsIgnoreCase here, and this branch has no try around it.
                    String tag = (String) autoText.getTag();
                    // These tags skip adapter validation when the focus leaves, so free text typed
                    // into them is not cleared here.
                    if (!tag.equalsIgnoreCase("services") && !tag.equalsIgnoreCase("Retailer")
                            && !tag.equalsIgnoreCase("poi_issuing_auth")
                            && !tag.equalsIgnoreCase("poa_issuing_auth") && !tag.equalsIgnoreCase("poi_type")
                            && !tag.equalsIgnoreCase("poa_type")) {
                        autoText.performValidation();
                    }
                    // Retailer text is checked against its list only after dealer details have
                    // loaded. An empty m_hshDealer_Details would reject every value.
                    if (tag.equalsIgnoreCase("Retailer") && m_hshDealer_Details.size() > 0) {
                        autoText.performValidation();
                    }
                    String required = m_hshFieldReqired.get(tag);
                    if (required != null && required.equalsIgnoreCase("true")) {
                        int length = autoText.getText().toString().trim().length();
                        if (length == 0) {
                            autoText.setError(Html.fromHtml("<font  color='black'><big>"
                                    + getString(R.string.error_min_length) + "</big></font>"));
                            if (!m_lstErrorFields.contains(fieldId)) {
                                m_lstErrorFields.add(fieldId);
                            }
                        } else {
                            autoText.setError(null);
                            if (m_lstErrorFields.contains(fieldId)) {
                                m_lstErrorFields.remove(fieldId);
                            }
                            // A required Retailer value must also be at least 3 characters once it
                            // is non-empty.
                            if (tag.equalsIgnoreCase("Retailer") && length < 3) {
                                autoText.setError(Html.fromHtml("<font  color='black'><big>"
                                        + getResources().getString(R.string.txt_valueminlength) + "</big></font>"));
                                if (!m_lstErrorFields.contains(fieldId)) {
                                    m_lstErrorFields.add(fieldId);
                                }
                            }
                        }
                    }
                } else if (!(v instanceof CheckBox)) {
                    if (v instanceof EditText) {
                        EditText editText = (EditText) v;
                        try {
                            String tag = (String) editText.getTag();
                            String required = m_hshFieldReqired.get(tag);
                            int length = editText.getText().toString().trim().length();
                            // Every EditText tag needs an entry in m_hshFieldMinLength. A missing
                            // one makes intValue() throw, the catch below absorbs it, and none of
                            // this field's checks run.
                            int minLength = m_hshFieldMinLength.get(tag).intValue();
                            if (required != null && required.equalsIgnoreCase("true")) {
                                if (length == 0) {
                                    editText.setError(Html.fromHtml("<font  color='black'><big>"
                                            + getString(R.string.error_min_length) + "</big></font>"));
                                    // With m_unique_multiple_value false, only the field named
                                    // m_strProperty_Name drives m_bPropertyField. With it true,
                                    // m_strProperty_Name1 also drives m_bPropertyField1.
                                    if (!m_unique_multiple_value) {
                                        if (tag.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        }
                                    } else if (tag.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    } else if (tag.equalsIgnoreCase(m_strProperty_Name1)) {
                                        m_bPropertyField1 = false;
                                    }
                                    if (!m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.add(fieldId);
                                    }
                                } else if (length < minLength) {
                                    if (!m_unique_multiple_value) {
                                        if (tag.equalsIgnoreCase(m_strProperty_Name)) {
                                            m_bPropertyField = false;
                                        }
                                    } else if (tag.equalsIgnoreCase(m_strProperty_Name)) {
                                        m_bPropertyField = false;
                                    } else if (tag.equalsIgnoreCase(m_strProperty_Name1)) {
                                        m_bPropertyField1 = false;
                                    }
                                    editText.setError(Html.fromHtml("<font  color='black'><big>"
                                            + m_hshMinLengthMsg.get(tag) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.add(fieldId);
                                    }
                                } else {
                                    editText.setError(null);
                                    if (m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.remove(fieldId);
                                    }
                                    if (!m_unique_multiple_value) {
                                        if (tag.equalsIgnoreCase(m_strProperty_Name)) {
                                            String text = editText.getText().toString();
                                            // Leaving the field again with the number already
                                            // accepted skips the lookup, so the number is not
                                            // reported as a duplicate of itself.
                                            if (!m_strSimNumber.equalsIgnoreCase(text)) {
                                                // Numbers held in m_strLstSimNumbers are refused as
                                                // duplicates. The field stays in m_lstErrorFields
                                                // and m_bPropertyField stays false.
                                                if (m_strLstSimNumbers.contains(text)) {
                                                    editText.setError(m_strProperty_Name + " "
                                                            + getString(R.string.toast_duplicateSim1));
                                                    m_bPropertyField = false;
                                                    if (!m_lstErrorFields.contains(fieldId)) {
                                                        m_lstErrorFields.add(fieldId);
                                                    }
                                                } else {
                                                    // The images folder is created for the new number
                                                    // before m_strSimNumber is switched to it.
                                                    createImagesFolder(text);
                                                    m_bPropertyField = true;
                                                    m_strSimNumber = text;
                                                    editText.setError(null);
                                                }
                                            } else {
                                                m_bPropertyField = true;
                                                m_strSimNumber = text;
                                                editText.setError(null);
                                            }
                                        }
                                    } else if (tag.equalsIgnoreCase(m_strProperty_Name)
                                            || tag.equalsIgnoreCase(m_strProperty_Name1)) {
                                        String text = editText.getText().toString();
                                        if (tag.equalsIgnoreCase(m_strProperty_Name1)) {
                                            if (!m_strTempMobNo.equalsIgnoreCase(text)) {
                                                m_strTempMobNo = text;
                                            }
                                        } else if (tag.equalsIgnoreCase(m_strProperty_Name)
                                                && !m_strTempSimNo.equalsIgnoreCase(text)) {
                                            m_strTempSimNo = text;
                                        }
                                        // SIM and mobile number together identify the entry
                                        String combined = m_strTempSimNo + m_strTempMobNo;
                                        if (!m_strSimNumber.equalsIgnoreCase(combined)) {
                                            if (m_strLstSimNumbers.contains(combined)) {
                                                editText.setError(m_strProperty_Name + " "
                                                        + getString(R.string.toast_duplicateSim1));
                                                m_bPropertyField = false;
                                                if (!m_lstErrorFields.contains(fieldId)) {
                                                    m_lstErrorFields.add(fieldId);
                                                }
                                            } else {
                                                if (!m_strTempSimNo.equalsIgnoreCase("")) {
                                                    m_bPropertyField = true;
                                                }
                                                if (!m_strTempMobNo.equalsIgnoreCase("")) {
                                                    m_bPropertyField1 = true;
                                                }
                                                // The folder is created and m_strSimNumber moved
                                                // only once both parts are filled. A half-filled
                                                // pair sets only the flag of the part that is
                                                // present.
                                                if (!m_strTempMobNo.equalsIgnoreCase("")
                                                        && !m_strTempSimNo.equalsIgnoreCase("")) {
                                                    createImagesFolder(combined);
                                                    m_strSimNumber = combined;
                                                }
                                            }
                                        } else {
                                            m_bPropertyField = true;
                                            m_bPropertyField1 = true;
                                        }
                                    }
                                    // With POA same as POI ticked, the POI number and issue place
                                    // are copied to the matching POA fields. Empty values are not
                                    // copied.
                                    if (chk_poa_same_poi.isChecked()) {
                                        if (tag.equalsIgnoreCase("poi_number")) {
                                            String poiNumber = getValue("poi_number");
                                            if (!poiNumber.equalsIgnoreCase("")) {
                                                setValue("poa_number", poiNumber);
                                            }
                                        } else if (tag.equalsIgnoreCase("poi_issue_place")) {
                                            String poiPlace = getValue("poi_issue_place");
                                            if (!poiPlace.equalsIgnoreCase("")) {
                                                setValue("poa_issue_place", poiPlace);
                                            }
                                        }
                                    }
                                    if (tag.equalsIgnoreCase("poi_number")) {
                                        String poiType = getValue("poi_type");
                                        // The PAN format is checked only when poi_type is "PAN
                                        // Card". Any other POI type leaves poi_number to the
                                        // length rules.
                                        if (!poiType.equalsIgnoreCase("") && poiType.equalsIgnoreCase("PAN Card")) {
                                            if (!PANCARD_Validation(editText.getText().toString())) {
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getResources().getString(R.string.txt_not_valid_pan)
                                                        + "</big></font>"));
                                                if (!m_lstErrorFields.contains(fieldId)) {
                                                    m_lstErrorFields.add(fieldId);
                                                }
                                            } else if (m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.remove(fieldId);
                                            }
                                        }
                                    }
                                    if (tag.equalsIgnoreCase("alt_cont_no")) {
                                        if (Mobile_No_AND_ALt_Cont_No_Validation()) {
                                            String customerType = getValue("customer_type");
                                            // The alert text depends on customer_type, and only
                                            // "Local", "Outstation" and "Foreign" get one.
                                            if (customerType.equalsIgnoreCase("Local")) {
                                                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                                                        getString(R.string.txt_error_alt_no_validation), "3");
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_error_alt_no_validation)
                                                        + "</big></font>"));
                                            } else if (customerType.equalsIgnoreCase("Outstation")) {
                                                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                                                        getString(R.string.txt_error_alt_no_validation_outstation), "3");
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_error_alt_no_validation_outstation)
                                                        + "</big></font>"));
                                            } else if (customerType.equalsIgnoreCase("Foreign")) {
                                                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                                                        getString(R.string.txt_error_loc_ref_cont_foreign), "3");
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_error_loc_ref_cont_foreign)
                                                        + "</big></font>"));
                                            }
                                        }
                                        if (CTOPUP_AND_ALt_Cont_No_Validation()) {
                                            m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                                                    getString(R.string.txt_error_altnoctopup_validation), "3");
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.txt_error_altnoctopup_validation)
                                                    + "</big></font>"));
                                        }
                                        // Only this format check adds alt_cont_no to or removes it
                                        // from m_lstErrorFields. The checks above only raise
                                        // alerts and set error text, and a passing format check
                                        // here clears that text.
                                        if (!Alt_cont_Validation(editText.getText().toString())) {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getResources().getString(R.string.txt_mbl_startwith)
                                                    + "</big></font>"));
                                            if (!m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.add(fieldId);
                                            }
                                        } else {
                                            editText.setError(null);
                                            if (m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.remove(fieldId);
                                            }
                                        }
                                    }
                                    // These loc_ref_contact checks set error text and alerts but
                                    // never touch m_lstErrorFields.
                                    if (tag.equalsIgnoreCase("loc_ref_contact")) {
                                        if (Local_Reference_ContactNo_Validation()) {
                                            // For a Foreign customer, a reference contact equal to
                                            // gsm_number gets its own message. Every other failure
                                            // gets the general one.
                                            if (getValue("customer_type").equalsIgnoreCase("Foreign")
                                                    && getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number"))) {
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_error_loc_ref_cont_validate_foreign)
                                                        + "</big></font>"));
                                            } else {
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_error_loc_ref_cont_validation)
                                                        + "</big></font>"));
                                            }
                                        }
                                        if (LocalReference_CTOPUP_Validation()) {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.txt_error_loc_ref_ctopup_validation)
                                                    + "</big></font>"));
                                            m_alert.AppAlert(getString(R.string.txt_Msg),
                                                    getString(R.string.txt_error_loc_ref_ctopup_validation), "3");
                                        }
                                    }
                                    // PIN lookups are skipped while the form is filled from a QR
                                    // scan.
                                    if (!is_FromQr) {
                                        if (tag.equalsIgnoreCase("loc_addr_pin")) {
                                            getValue("loc_addr_pin");
                                            // A local PIN is looked up only at exactly 6
                                            // characters and only when it differs from the last
                                            // one looked up. This stops repeated lookups each time
                                            // the focus leaves the field.
                                            if (getValue("loc_addr_pin").length() == 6
                                                    && !getValue("loc_addr_pin").equalsIgnoreCase(mStr_LocPIN)) {
                                                mStr_LocPIN = getValue("loc_addr_pin");
                                                // m_nPINCase records which address the pending
                                                // lookup is for: 1 for local, 2 for permanent.
                                                m_nPINCase = 1;
                                                getPINCodeDetails(mStr_LocPIN);
                                            }
                                        }
                                        // The permanent PIN is not looked up for Foreign customers
                                        // or when the same-as-local box is ticked. The view tagged
                                        // labelcheck_same_local must exist, or the cast throws.
                                        if (tag.equalsIgnoreCase("perm_addr_pin")
                                                && !getValue("customer_type").equalsIgnoreCase("Foreign")
                                                && !((CheckBox) m_ScrollView.findViewWithTag("labelcheck_same_local")).isChecked()
                                                && getValue("perm_addr_pin").length() == 6
                                                && !getValue("perm_addr_pin").equalsIgnoreCase(mStr_permPIN)) {
                                            mStr_permPIN = getValue("perm_addr_pin");
                                            m_nPINCase = 2;
                                            getPINCodeDetails(mStr_permPIN);
                                        }
                                    }
                                    // m_bconnecitonSkip turns this check off. Integer.parseInt
                                    // throws on non-digit text, and the catch below absorbs it.
                                    if (tag.equalsIgnoreCase("existing_number_count") && !m_bconnecitonSkip) {
                                        String text = editText.getText().toString();
                                        if (text.trim().length() != 0) {
                                            int count = Integer.parseInt(text);
                                            // A count of 0 drops all recorded connections. The sum
                                            // below is then 0, so no dialog opens.
                                            if (count == 0) {
                                                m_LstConnections.clear();
                                            }
                                            // Counts of 9 and above only show an error text and do
                                            // not enter m_lstErrorFields, so the highest accepted
                                            // count is 8.
                                            if (count >= 9) {
                                                editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                        + getString(R.string.txt_max_con) + "</big></font>"));
                                            } else {
                                                int size = m_LstConnections.size();
                                                int total = 0;
                                                for (int index = 0; index < size; index++) {
                                                    // Every connection map must hold a numeric "Number"
                                                    // entry. Otherwise parseInt throws and the catch
                                                    // ends the field's validation.
                                                    total += Integer.parseInt(m_LstConnections.get(index).get("Number"));
                                                }
                                                // The "Number" values of all recorded connections
                                                // are summed and compared with the entered count.
                                                // Example: entries of 2 and 3 sum to 5; entering 5
                                                // opens nothing, while 6 opens the dialog with 6.
                                                if (total != count) {
                                                    showConnectionsDialog(count);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The email format is checked when the field has text or has a
                                // non-zero minimum length. An optional empty email with minimum 0
                                // passes.
                                if (!tag.equalsIgnoreCase("") && tag.contains("email")) {
                                    String text = editText.getText().toString();
                                    if (text.trim().length() != 0 || minLength != 0) {
                                        if (!eMailValidation(text)) {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.alert_emsg2) + "</big></font>"));
                                            if (!m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.add(fieldId);
                                            }
                                        } else {
                                            editText.setError(null);
                                            if (m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.remove(fieldId);
                                            }
                                        }
                                    }
                                }
                            } else if (length > 0) {
                                if (length < minLength) {
                                    editText.setError(Html.fromHtml("<font  color='black'><big>"
                                            + m_hshMinLengthMsg.get(tag) + "</big></font>"));
                                    if (!m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.add(fieldId);
                                    }
                                } else {
                                    editText.setError(null);
                                    if (m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.remove(fieldId);
                                    }
                                }
                                if (!tag.equalsIgnoreCase("") && tag.contains("email")) {
                                    String text = editText.getText().toString();
                                    if (text.trim().length() != 0 || minLength != 0) {
                                        if (!eMailValidation(text)) {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.alert_emsg2) + "</big></font>"));
                                            if (!m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.add(fieldId);
                                            }
                                        } else {
                                            editText.setError(null);
                                            if (m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.remove(fieldId);
                                            }
                                        }
                                    }
                                }
                                if (tag.equalsIgnoreCase("loc_ref_contact")) {
                                    if (Local_Reference_ContactNo_Validation()) {
                                        if (getValue("customer_type").equalsIgnoreCase("Foreign")
                                                && getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number"))) {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.txt_error_loc_ref_cont_validate_foreign)
                                                    + "</big></font>"));
                                        } else {
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.txt_error_loc_ref_cont_validation)
                                                    + "</big></font>"));
                                        }
                                    }
                                    if (LocalReference_CTOPUP_Validation()) {
                                        editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                + getString(R.string.txt_error_loc_ref_ctopup_validation)
                                                + "</big></font>"));
                                        m_alert.AppAlert(getString(R.string.txt_Msg),
                                                getString(R.string.txt_error_loc_ref_ctopup_validation), "3");
                                    }
                                }
                                if (tag.equalsIgnoreCase("pan_gir_uid")) {
                                    // m_bPAN_Validation becomes false only when the value is long
                                    // enough and fails PAN_UIS_Validation. A shorter or empty
                                    // value counts as valid for this flag.
                                    if (length >= minLength) {
                                        if (!PAN_UIS_Validation(getValue("pan_gir_uid"))) {
                                            m_bPAN_Validation = false;
                                            editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getResources().getString(R.string.txt_pan_uis_alp)
                                                    + "</big></font>"));
                                            AppAlert_Validation(getResources().getString(R.string.txt_Msg),
                                                    getResources().getString(R.string.txt_pan_uis_alp));
                                        } else {
                                            m_bPAN_Validation = true;
                                        }
                                    } else {
                                        m_bPAN_Validation = true;
                                    }
                                }
                                if (tag.equalsIgnoreCase("alt_cont_no")) {
                                    if (!Alt_cont_Validation(editText.getText().toString())) {
                                        editText.setError(Html.fromHtml("<font  color='black'><big>"
                                                + getResources().getString(R.string.txt_mbl_startwith)
                                                + "</big></font>"));
                                        if (!m_lstErrorFields.contains(fieldId)) {
                                            m_lstErrorFields.add(fieldId);
                                        }
                                    } else {
                                        editText.setError(null);
                                        if (m_lstErrorFields.contains(fieldId)) {
                                            m_lstErrorFields.remove(fieldId);
                                        }
                                    }
                                }
                            } else {
                                // An empty pan_gir_uid resets the flag, so an earlier failed value
                                // does not block the form after it is erased.
                                if (tag.equalsIgnoreCase("pan_gir_uid")) {
                                    m_bPAN_Validation = true;
                                }
                                editText.setError(null);
                                if (m_lstErrorFields.contains(fieldId)) {
                                    m_lstErrorFields.remove(fieldId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        String tag = (String) textView.getTag();
                        String required = m_hshFieldReqired.get(tag);
                        if (required != null && required.equalsIgnoreCase("true")) {
                            // Date of birth has three accepted tag spellings. All of them go
                            // through validateDate and report the age limit m_nAge.
                            if (!tag.equalsIgnoreCase("dob") && !tag.equalsIgnoreCase("DateOfBirth")
                                    && !tag.equalsIgnoreCase("DateofBirth")) {
                                String date = textView.getText().toString().trim();
                                // "DD-MM-YYYY" is the unpicked placeholder. "01-01-1900" passes
                                // with no checks for most dates and, for issue dates, clears any
                                // earlier error.
                                if (!date.equalsIgnoreCase("DD-MM-YYYY") && !date.equalsIgnoreCase("01-01-1900")) {
                                    if (!tag.equalsIgnoreCase("poi_issue_date") && !tag.equalsIgnoreCase("poa_issue_date")) {
                                        if (tag.equalsIgnoreCase("upc_date")) {
                                            if (!date.equalsIgnoreCase("DD-MM-YYYY")) {
                                                // upc_date is checked against m_strServerTime.
                                                // visa_validity also passes the view, so its check
                                                // can act on the field itself.
                                                if (!SetProperDateforExpiryonFocus(date, m_strServerTime)) {
                                                    textView.setError(Html.fromHtml("<font  color='black'><big>"
                                                            + getString(R.string.toast_properdate) + " !</big></font>"));
                                                    if (!m_lstErrorFields.contains(fieldId)) {
                                                        m_lstErrorFields.add(fieldId);
                                                    }
                                                } else {
                                                    textView.setError(null);
                                                    if (m_lstErrorFields.contains(fieldId)) {
                                                        m_lstErrorFields.remove(fieldId);
                                                    }
                                                }
                                            }
                                        } else if (tag.equalsIgnoreCase("visa_validity")) {
                                            if (!date.equalsIgnoreCase("DD-MM-YYYY")) {
                                                if (!SetProperDateforVisaExpiryonFocus(date, m_strServerTime, textView)) {
                                                    textView.setError(Html.fromHtml("<font  color='black'><big>"
                                                            + getResources().getString(R.string.txt_visa_exp)
                                                            + "</big></font>"));
                                                    if (!m_lstErrorFields.contains(fieldId)) {
                                                        m_lstErrorFields.add(fieldId);
                                                    }
                                                } else {
                                                    textView.setError(null);
                                                    if (m_lstErrorFields.contains(fieldId)) {
                                                        m_lstErrorFields.remove(fieldId);
                                                    }
                                                }
                                            }
                                        } else {
                                            // date is in DD-MM-YYYY form
                                            String[] parts = date.split("-");
                                            int day = Integer.parseInt(parts[0]);
                                            int month = Integer.parseInt(parts[1]);
                                            int year = Integer.parseInt(parts[2]);
                                            // FutureDate gets a zero-based month, so a month of 3
                                            // is passed as 2.
                                            FutureDate(year, month - 1, day, textView);
                                        }
                                    } else {
                                        // POI and POA issue dates are checked against the date of
                                        // birth and the server time, not the device clock.
                                        if (!SetProperDate(date, getValue("dob"), m_strServerTime)) {
                                            textView.setError(Html.fromHtml("<font  color='black'><big>"
                                                    + getString(R.string.toast_properdate) + " !</big></font>"));
                                            if (!m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.add(fieldId);
                                            }
                                        } else {
                                            textView.setError(null);
                                            if (m_lstErrorFields.contains(fieldId)) {
                                                m_lstErrorFields.remove(fieldId);
                                            }
                                        }
                                    }
                                } else if (date.equalsIgnoreCase("01-01-1900")
                                        && (tag.equalsIgnoreCase("poi_issue_date") || tag.equalsIgnoreCase("poa_issue_date"))) {
                                    textView.setError(null);
                                    if (m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.remove(fieldId);
                                    }
                                }
                            } else {
                                String date = textView.getText().toString();
                                if (!date.equalsIgnoreCase("DD-MM-YYYY")) {
                                    if (!validateDate(date)) {
                                        textView.setError(Html.fromHtml("<font  color='black'><big>"
                                                + getString(R.string.alert_emsg31) + " " + m_nAge + " !</big></font>"));
                                        if (!m_lstErrorFields.contains(fieldId)) {
                                            m_lstErrorFields.add(fieldId);
                                        }
                                    } else {
                                        textView.setError(null);
                                        if (m_lstErrorFields.contains(fieldId)) {
                                            m_lstErrorFields.remove(fieldId);
                                        }
                                    }
                                } else {
                                    // A required date of birth left at the placeholder is an
                                    // error, unlike other dates, which may stay unpicked.
                                    textView.setError(Html.fromHtml("<font  color='black'><big>"
                                            + getString(R.string.alert_emsg31) + " " + m_nAge + " !</big></font>"));
                                    if (!m_lstErrorFields.contains(fieldId)) {
                                        m_lstErrorFields.add(fieldId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Accepts only values that are in the adapter of the field in focus.
        validator = new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence text) {
                String tag;
                if (m_viewLov instanceof AutoCompleteTextView) {
                    tag = (String) ((AutoCompleteTextView) m_viewLov).getTag();
                } else {
                    tag = "";
                }
                // The adapter is found by the tag of the last focused view. When that view is not
                // an AutoCompleteTextView, the lookup uses the tag "".
                ArrayAdapter adapter = (ArrayAdapter) ((AutoCompleteTextView) m_ScrollView.findViewWithTag(tag)).getAdapter();
                if (adapter != null) {
                    try {
                        // ArrayAdapter.getPosition matches with equals on the trimmed text.
                        // Matching is exact and case-sensitive, so "delhi" does not match "Delhi".
                        if (adapter.getPosition(text.toString().trim()) != -1) {
                            return true;
                        }
                        // An invalid POA type unticks the POI-same-as-POA box and empties the POA
                        // type and number, so no stale POA data stays behind the rejected value.
                        if (tag.equalsIgnoreCase("poa_type")) {
                            ((CheckBox) m_ScrollView.findViewWithTag("labelpoi_details_same_chk")).setChecked(false);
                            setValueEmptyAndEnable("poa_type", "");
                            setValueEmptyAndEnable("poa_number", "");
                        }
                        // Returning false makes AutoCompleteTextView.performValidation() call
                        // fixText(). fixText shows a toast and returns "", so the field is
                        // emptied.
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the adapter lookup throws, the text is treated as valid and left as
                        // typed.
                        return true;
                    }
                }
                // A field with no adapter accepts any text.
                return true;
            }

            @Override
            public CharSequence fixText(CharSequence invalidText) {
                Toast.makeText(getApplicationContext(), getString(R.string.alert_emsg32), Toast.LENGTH_LONG).show();
                return "";
            }
        };

        // Handler() binds to the looper of the thread running this constructor. What 7 expects a
        // String[] with the title at index 0 and the message at index 1; what 8 hides the dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 7: // show connecting window with message
                        String[] params = (String[]) msg.obj;
                        mProgressDialog.setTitle(params[0]);
                        mProgressDialog.setMessage(params[1]);
                        mProgressDialog.show();
                        break;
                    case 8:  // close connecting window
                        mProgressDialog.dismiss();
                        break;
                }
            }
        };

        hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 1 and 2 match MESSAGE_BOX and PRINTER_MESSAGE_BOX, and msg.obj must be a
                // String.
                switch (msg.what) {
                    case 1:
                        showdialog((String) msg.obj);
                        break;
                    case 2:
                        showPrinterdialog((String) msg.obj);
                        break;
                }
            }
        };

        // This Messenger wraps IncomingHandler, so it can be handed to a bound service as the
        // reply target.
        mMessenger = new Messenger(new IncomingHandler());

        // ACTION_FOUND is recognised, but found devices are not acted on.
        m_Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context,
                                  Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // found devices are not handled
                }
            }
        };

        // Any message starts a capture, whatever its what code. Exceptions go to CaughtException
        // rather than out of the handler.
        fingerDetectedHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                try {
                    CaptureFingerPrint();

                } catch (Exception e) {
                    CaughtException(e);
                }
            }
        };

        myRunnable = new Runnable() {

            @Override
            public void run() {
                // The declaration request is sent only when a connection is present; otherwise
                // only a toast is shown.
                if (isConnectingToInternet()) {
                    agent_and_Sub_Declaration();

                } else {
                    m_alert.showToast(getResources().getString(R.string.network_off));
                }


            }
        };
    }

}

package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Messenger;
import android.text.SpannableString;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.datamini.tpos.usb.api.Switch;
import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONObject;

/**
 * One activity is the callback target for the Morpho, SecuGen and Mantra scanner SDKs and for
 * finished tasks, and it can also be installed as a thread's uncaught-exception handler. Dropping
 * an interface removes the callbacks that SDK needs.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    private SpannableString strStar;

    private BroadcastReceiver mUsbReceiver;
    private BroadcastReceiver mUsbReceiverStartek;

    // Bio metric
    private JSGFPLib sgfplib;
    private UsbDeviceConnection usbConn;

    /**
     * These counters and flags start at 0 until something assigns them.
     */
    private int FM220_Connect_Status;
    private int FM220_SnapIsBusy;
    private int TimeOut_Counter;
    /**
     * These finals have no initializer, so every constructor must assign each one exactly once or
     * the class will not compile. They cannot change afterwards.
     */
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

    /**
     * Both arrays start as null. Reading them, or their length, before assignment throws
     * NullPointerException.
     */
    private byte[] bMapArray;
    private byte[] minu_code;

    String m_strDeviceType;
    String m_strImage_optional;

    String m_CSR_Center;
    String m_nAdvance_Rent;

    String m_strRetailerName;
    String m_strRetailerCode;
    String m_strCTopNo;
    String m_strDealerName;
    String m_strSimType;

    private GlobalPool mGP;
    String m_strOperator_code;
    String m_strDonar_code;

    Dialog m_Connectionsw_dialog;

    String m_strSerialNumber;

    /**
     * Boxed Booleans start as null, not false. Using either one in a condition before it is
     * assigned throws NullPointerException.
     */
    Boolean m_bDiscount_Avl;
    Boolean m_bDiscount_Applied;

    String m_strSelectedPlan;

    boolean m_Is_timestamp_Done;
    boolean isbtn_click;

    String m_strMultiSelect;
    // Plan Features
    String m_discount;
    String m_tax;
    String m_amount;
    String m_total_amount;
    String m_service_tax;

    String m_reg_amount;
    String m_Activation_charges;

    String m_strSequenceNo;
    int m_depost_Amount;

    String m_strCaF_Entry_Mode;
    String m_strCaF_No;

    String m_strPurpose;

    String m_str_ResTypeofSim;

    boolean m_bValidate_CAF_No;
    String m_strBASE64Temp;
    String m_strpoitype, m_strpoatype;
    boolean IS_MNP_DEC_MSG;
    boolean isCTOPUPJob;

    String m_strBillingAddress;

    //Subscriber auth
    String m_strEKYC;

    String m_strAgentAuth, m_strSubscriberAuth, m_strAgent_ResponseCode, m_strSubscriber_ResponseCode, m_strAgent_DateTime, m_strSubscriber_DateTime;
    String m_strSub_Dec_ResponseCode,
            m_strSub_Dec_DateTime;

    String m_strP2P_ACC;
    int nCalCase;
    String m_strReceipt_No;
    String m_strServerTime;

    String m_strSimPrepared;

    String m_StrSIM_SWAP_AADHAR;
    String m_Str_pre_post_Firstname;

    // Livelock capture
    String m_strPOI_Img;
    String m_strPOA_Img;
    String m_strLR_POI_Img;
    String m_strLR_POA_Img;
    // Agent authenticated
    int m_IsAgent;
    boolean is_otpdone;
    String m_strchangemobile;
    String m_strTransactionId;
    String m_strDedupeStatus, m_strDedupeCount, m_strDedupeResonse;
    boolean IS_DEDUPE;
    boolean m_bPAN_Validation;

    // Mantra
    int mfsVersion;
    // fingerprint quality
    int minQuality;
    int timeout;
    MFS100 mfs100;
    CommonMethod.ScannerAction scannerAction;
    boolean m_bMFS_Restart;
    String mstrTS;
    // SIM Swap

    String m_strSwap_Reason_value;

    String m_strType_of_Subscriber;
    private String pidFormate;

    private Handler mHandler;
    Handler hander;
    public Handler fingerDetectedHandler;
    private Runnable myRunnable;

    View.OnFocusChangeListener focusListenerInstance;
    AutoCompleteTextView.Validator validator;

    ArrayList<String> m_LstRDServices;

    String mstrBioPackage;

    String mstrSelectedRDService;

    String mstrPidDataXML;

    String m_strCI;
    String m_strDC;
    String m_strMC;
    String m_strMI;
    String m_strUDC;
    String m_strDPID;

    String m_strSKEY;
    String m_strHMAC;
    String m_strDATA;
    String m_strRDSID;

    String m_strRDSVER;

    boolean m_bFRC_done;

    LinkedHashMap<String, String> m_hshPOI_DD_Options;
    LinkedHashMap<String, String> m_hshPOA_DD_Options;
    String m_str_NormalL_CYMN;

    String mStr_LocPIN;
    String mStr_permPIN;
    int m_nPINCase;

    String m_strpin;
    String m_strUserMobile;
    String m_strIsReserved;
    JSONObject m_ReservedJsonData;

    boolean m_isServiceEnabled;
    BPPlan mBPPlanSelected;

    boolean isagentdec_completd;
    boolean is_FromQr;

    /**
     * A blank final like the masks above: it is set once during construction and never replaced,
     * so every holder sees the same Messenger.
     */
    final Messenger mMessenger;

    boolean m_bconnecitonSkip;

    // Allow Decrepant Biometric
    String m_stragent_dec_responsecode;
    String m_stragent_dec_datetime;

    Bitmap m_FIR_image_bitmap;

    /**
     * Blank final: this receiver is fixed at construction, so registering and unregistering it
     * always refer to the same instance.
     */
    private final BroadcastReceiver m_Receiver;

    private int nPreResult;
    byte[] certificate;

    private byte[] mPreRawData;
    private BiometricComponent biometricComponent;

    String m_strTypeShowFields1;
    // Datamini
    final Switch switchDatamini;
    private boolean bPDeviceStatus;
    boolean isPPermissionAvailable;

    String m_strAudit_ID;

    String m_str_resp_AUA_Server;

    String m_SIM_dateof_loss;
    String m_FIR_number;
    String m_PS_address;
    String m_date_of_request;

    String m_INF_BSNL;
}

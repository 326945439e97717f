package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.datamini.tpos.usb.api.Switch;
import com.evolute.impressivedemo.GlobalPool;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * One activity receives the callbacks of several fingerprint scanner libraries and of background
 * tasks, and can also be installed as a thread's handler for uncaught exceptions.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    /**
     * These final ints have no initializer, so Java requires every constructor to assign each one
     * exactly once before it returns. Otherwise the class does not compile.
     */
    final int MSG_SUCCESS;
    final int MSG_FAILURE;
    final int SHOW_PIC;
    final int CAPTURE_PLEASE_PRESS;
    private byte[] bMapArray;
    private byte[] minu_code;
    String m_strImage_optional;
    String m_strDeviceType;
    boolean m_bconnecitonSkip;
    String m_CSR_Center;
    String m_nAdvance_Rent;
    String m_strRetailerName, m_strRetailerCode, m_strCTopNo, m_strDealerName;
    String m_strSimType;
    private GlobalPool mGP;
    String m_strOperator_code, m_strDonar_code;
    Dialog m_Connectionsw_dialog;
    String m_strSerialNumber;
    /*Discount Plan*/
    Boolean m_bDiscount_Avl, m_bDiscount_Applied;
    String m_strSelectedPlan;
    String m_strTransactionId, m_strDedupeStatus, m_strDedupeCount, m_strDedupeResonse;

    boolean m_bPAN_Validation;
    //----For MFS100----//
    int mfsVersion, minQuality, timeout;
    MFS100 mfs100;
    CommonMethod.ScannerAction scannerAction;
    boolean m_bMFS_Restart;
    //----MFS100----
    String mstrTS;
    private boolean bPDeviceStatus;
    boolean isPPermissionAvailable;
    private int nPreResult;
    byte[] certificate;
    private byte[] mPreRawData;
    /* Check Bio Authentication */
    private BiometricComponent biometricComponent;
    String m_strTypeShowFields1;
    /**
     * Blank final, so every constructor must assign it exactly once and it cannot be replaced
     * afterwards.
     */
    final Switch switchDatamini;
    String m_strAudit_ID;
    String m_str_resp_AUA_Server;
    String m_SIM_dateof_loss, m_FIR_number, m_PS_address, m_date_of_request, m_INF_BSNL;
    Bitmap m_FIR_image_bitmap;
    String m_stragent_dec_responsecode, m_stragent_dec_datetime;
    boolean isagentdec_completd;
    String m_strType_of_Subscriber;
    private String pidFormate;
    ArrayList<String> m_LstRDServices;
    String mstrBioPackage, mstrSelectedRDService;
    String mstrPidDataXML;
    String m_strCI, m_strDC, m_strMC, m_strMI, m_strUDC, m_strDPID, m_strSKEY, m_strHMAC, m_strDATA, m_strRDSID, m_strRDSVER;
    boolean m_bFRC_done;
    String m_str_NormalL_CYMN;
    String m_strpin, m_strUserMobile, m_strIsReserved;
    JSONObject m_ReservedJsonData;
    boolean m_isServiceEnabled;
    private String mstrGSMNo, mstrSubType, mstrSubAadharNo, mstrBillingAddress, mstrBillingUpdate;
    private BroadcastReceiver mUsbReceiver;
    private BroadcastReceiver mUsbReceiverStartek;
    View.OnFocusChangeListener focusListenerInstance;
    AutoCompleteTextView.Validator validator;
    private Handler mHandler;
    Handler hander;
    /**
     * Blank final, so every constructor must assign it exactly once.
     */
    final Messenger mMessenger;
    /**
     * Blank final. A receiver created at construction is kept for the activity's whole life.
     */
    private final BroadcastReceiver m_Receiver;
    public Handler fingerDetectedHandler;
    private Runnable myRunnable;

}

package com.ixvofen.uniserve_sanchar_aadhaar;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGDeviceInfoParam;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    private AsyncTaskManager mAsyncTaskManager;
    AlertClass m_alert;
    KYCTask m_task;
    AppSettings m_appSettings;
    AutoCompleteTextView m_et_Agent_Aadhar_No;
    EditText m_et_Sub_Aadhar_No;
    RippleView m_RippleAuthenticate;
    ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
    boolean m_bAgent_Auth = true;
    AutoListAdapter m_Aadhar_adapter;
    LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
    String m_strCase = "";
    MorphoTabletFPSensorDevice fpSensorDevice = null;
    byte[] data = null;
    String getSerialNumber = null;
    private boolean onResume;
    private byte[] image = new byte[0];
    private JSGFPLib sgfplib = null;
    private UsbDeviceConnection usbConn = null;

    Bitmap finalBitmap;


    private Bitmap mCapturedBitmap;
    private int [] mMaxTemplateSize;
    private int mImageWidth;
    private int mImageHeight;
    private byte[] EKYCmRegisterTemplate;

    String m_strDeviceType;
    String m_strAgentAadharNo, m_strSubscriberAdharNo;

    String m_strSerialNumber;

    MFS100 mfs100;

    private BiometricComponent biometricComponent;
    String mstrPidDataXML;
    private Handler mHandler;

    ArrayList<String> m_LstRDServices;

    /**
     * Rebuilds the list of packages whose activities answer the RD service INFO intent. The list
     * is empty when none is installed.
     */
    public void LoadRDServices(){
        m_LstRDServices = new ArrayList<>();
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> packageInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : packageInfos)
        {
            m_LstRDServices.add(info.activityInfo.packageName);
        }
    }
    private BroadcastReceiver mUsbReceiver;
    private BroadcastReceiver mUsbReceiverStartek;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // A missing intent is handled before super and before any request-code dispatch.
            // RESULT_OK and RESULT_CANCELED both disable authentication, and any other result code
            // returns without action.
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

                // 102 carries PID data from an RD service and 200 carries the Morpho result. 100
                // is the Startek environment reply and 101 is the Startek USB claim reply.
                if (requestCode == 102) {
                    if (data == null)
                        return;

                    try {
                        mstrPidDataXML = data.getStringExtra("PID_DATA");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - " + m_strDeviceType, "PID : " + mstrPidDataXML);

                        parsePIDXml(mstrPidDataXML);
                    } catch (Exception ex) {
                        Log.e("Error", "Error while deserialize pid data", ex);
                        CaughtException(ex);
                    }
                } else if (requestCode == 100) {
                    String setEnv = data.getStringExtra("SET_ENV");
                    if (setEnv != null) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - Startek", "Env Msg - " + setEnv);
                        // The claim is requested only after the environment step reports a
                        // message.
                        claimStartek();
                    }
                } else if (requestCode == 101) {
                    String claimmsg = data.getStringExtra("CLAIM");
                    if (claimmsg != null) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "onActivityResult - Startek", "USB Claim Message : " + claimmsg);
                    }
                } else if (requestCode == 200) {
                    if (data != null) {
                        Bundle result = data.getExtras();
                        if (result != null) {

                            // Both keys default to "", so isEmpty is never called on null. DNC is
                            // checked before DNR, and PID data is parsed only when both are empty.
                            String errormsg = result.getString("DNC", "");
                            String errorgr = result.getString("DNR", "");

                            if (!errormsg.isEmpty()) {
                                m_alert.showToast(m_strDeviceType + " " + errormsg);
                            }else if(!errorgr.isEmpty()){
                                m_alert.showToast(m_strDeviceType + " " + errorgr);
                                // Only a DNR error triggers registerMorphoRD; a DNC error just
                                // shows a toast.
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
                m_RippleAuthenticate.setEnabled(false);
                m_alert.AppAlert("Scan Failed/Aborted!", getResources().getString(R.string.txt_Msg), "1");
            }

        } catch (Exception ex) {
            // Any failure while handling a result leaves authentication disabled.
            m_RippleAuthenticate.setEnabled(false);
            m_alert.AppAlert(getResources().getString(R.string.txt_err), ex.getMessage(), "1");
            CaughtException(ex);
        }
    }

    /**
     * iCondition 1 checks the agent field and any other value checks the subscriber field. A
     * capture is invalidated only when one is already stored, the field holds exactly 12
     * characters, and they differ from the captured number. The reset image and disabled button
     * stop a fingerprint taken for one number from being sent with another. Partial edits shorter
     * than 12 characters leave the capture valid.
     */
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

    public void LoadFingerPrintScanner(final String deviceName) {
        try {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":AuthenticateKYC - ", ":Device selected", deviceName);
            startAadharLatest(deviceName);
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    public void startAadharLatest(String deviceName) {

        // checkRD runs for every device, but only Startek then needs an environment set-up step.
        if (checkRD(deviceName) && deviceName.equalsIgnoreCase("Startek")) {
            setStartekEnv();
        }
    }

    private void scannerPowerOn() {
        // initLib runs off the main thread, and progress is shown through mHandler messages. Both
        // branches make the same call.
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
        // Message 7 carries {title, message} and message 8 dismisses; mHandler must interpret
        // these codes.
        mHandler.sendMessage(mHandler.obtainMessage(7, new String[]{title, message}));
    }

    private void dismissProgressDialog() {
        mHandler.sendMessage(mHandler.obtainMessage(8));
    }


    public void LoadAutoAadharValues(List<String> lstValues) {
        m_Aadhar_adapter = new AutoListAdapter(EKYCVerification.this, R.layout.auto_row, lstValues);
        // Drop-down is shown on touch, not by typing
        m_et_Agent_Aadhar_No.setThreshold(100);
        m_et_Agent_Aadhar_No.setSingleLine();
        m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
        m_et_Agent_Aadhar_No.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m_et_Agent_Aadhar_No.showDropDown();
                // Returning false lets the touch continue to normal focus and cursor handling.
                return false;
            }
        });
        m_et_Agent_Aadhar_No.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long id) {

                String selectedItem = (String) adapter.getSelectedItem();
                m_et_Agent_Aadhar_No.setText(selectedItem);
                m_et_Agent_Aadhar_No.dismissDropDown();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden once a stored number has been picked.
                mgr.hideSoftInputFromWindow(m_et_Agent_Aadhar_No.getWindowToken(), 0);
            }
        });
    }

    private void initLib()
    {
        try {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "AuthenticateKYC", "initLib", "start");

            // Any non-zero result ends in a non-cancelable dialog whose OK closes the activity.
            // Error 55 gets its own message.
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
                // Not cancelable, so leaving the activity through OK is the only way out.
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
                    // A receiver for this permission result must listen for the same action
                    // string.
                    mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                    sgfplib.GetUsbManager().requestPermission(usbDevice, mPermissionIntent);
                    sgfplib.OpenDevice(0L);
                    AuditLog.AuditLogWriter("init lib", ":After open device - ", "", "");
                    SGDeviceInfoParam deviceInfo = new SGDeviceInfoParam();
                    sgfplib.GetDeviceInfo(deviceInfo);
                    AuditLog.AuditLogWriter("init lib", ":Got device info ", "", "");
                    mImageWidth = deviceInfo.imageWidth;
                    mImageHeight = deviceInfo.imageHeight;
                    AuditLog.AuditLogWriter("init lib", ":Got width and height ", "", "");
                    // ISO 19794 template format
                    sgfplib.SetTemplateFormat((short) 768);
                    // mMaxTemplateSize must be a non-null array of at least one element before
                    // initLib runs. The size read depends on the template format set just above.
                    sgfplib.GetMaxTemplateSize(mMaxTemplateSize);
                    AuditLog.AuditLogWriter("init lib", ":After template size set ", "", "");
                    Log.d("SecuGen USB", "TEMPLATE_FORMAT_ISO19794 SIZE: " + mMaxTemplateSize[0]);
                    // The buffer is sized for the largest ISO template, so it must be allocated
                    // after SetTemplateFormat.
                    EKYCmRegisterTemplate = new byte[mMaxTemplateSize[0]];
                    AuditLog.AuditLogWriter("init lib", ":After Register Template set ", "", "");
                    sgfplib.WriteData((byte) 5, (byte) 1);

                }
            }
        } catch (Exception ex) {

            CaughtException(ex);
        }


    }


    /**
     * Builds an id from a random prefix of 1 to 4 digits plus a timestamp of 12 or 13 digits,
     * since "s" may print one or two digits. The raw length is therefore 13 to 17. If it is
     * shorter than iMinSize, random digits are appended to reach exactly iMinSize; if it is longer
     * than iMaxSize, it is cut to iMaxSize. For example, a 15-character value with iMinSize 18
     * gets a 3-digit suffix, and with iMaxSize 12 it keeps its first 12 characters.
     */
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

    /**
     * Returns a random number with exactly size digits, in the range 10^(size-1) to 10^size - 1,
     * by redrawing until the digit count matches. For size 3, ans is 1000 and any draw below 100
     * is rejected. ans is an int, so size must be between 1 and 9.
     */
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

        // The sensor may call back off the main thread, so view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (im != null) {
                    mCapturedBitmap = bm;
                    im.setImageBitmap(bm);
                }

                // Only this exact message, compared ignoring case, stores the template, image and
                // serial and enables authentication. Any other message just shows the image.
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
                            // A typed agent number that is a key in m_hashMap_Aadhar_Data is
                            // replaced by its mapped value; otherwise the raw text is kept.
                            String strid = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());

                            if (strid != null) {
                                m_strAgentAadharNo = strid;
                            } else {
                                m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();
                            }
                        } else {
                            m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
                        }

                        // Runs after the Aadhaar number is stored, so the check sees the capture
                        // it belongs to.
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
        onResume = true;
        super.onResume();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The RD service list is refreshed because apps may change while the activity is stopped.
        // The scanner is reopened only if a device type was already chosen, since onStop released
        // it.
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
        // Scanners are released on every stop; onRestart reopens them.
        UnInitScanner();
        if(biometricComponent!=null)
            biometricComponent.UnInitDevice();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Each device is released in its own try block, so a failure in one still lets the others
        // close.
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
                sgfplib.CloseDevice();
                sgfplib.Close();

                // Receivers are unregistered only when their device was set up, and are nulled so
                // they are never unregistered twice.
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

}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes;
import com.Pelderex.authapi.appcode.common.OutputDataType;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONObject;

/**
 * Landline customer form. Covers fingerprint capture through the precision scanner,
 * USB scanner detection, timestamp and zone helpers, and the loading of location
 * and billing lists.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    AlertClass m_alert;
    AppSettings m_appSettings;
    RippleView m_RippleAuthCapture;
    ImageView m_iv_DeclSubscriber;
    TextView m_tv_DeclAdharValue;
    String getSerialNumber;
    String m_strSerialNumber;
    String m_strURL;
    String m_str_servicetype;
    Bitmap finalBitmap;
    byte[] data;
    byte[] certificate;
    boolean isPPermissionAvailable;
    private byte[] mPreIsoTemplate;
    private byte[] mPreRawData;
    private int nPreResult;
    private BiometricComponent biometricComponent;
    private boolean bPDeviceStatus;
    int m_nCase;
    int int_loc_list;
    int int_bill_list;
    boolean isbilling_main;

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
        final String utcTime = sdf.format(new Date()) + "T" + sdf2.format(new Date());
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
                String[] split = cafs.split(",");
                String[] asViews = split;
                if (split != null && split.length > 0) {
                    String[] ids = asViews;
                    int count = asViews.length;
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
}

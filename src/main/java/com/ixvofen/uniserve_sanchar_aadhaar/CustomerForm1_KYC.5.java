package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.util.ArrayList;
import java.util.List;

public class CustomerForm1_KYC extends Activity
        implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * ************************************************
     * RD Service Object
     */
    ArrayList<String> m_LstRDServices;
    AppSettings m_appSettings;
    TextView title;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    private UsbManager manager;
    private UsbDevice usb_Dev;
    private UsbDeviceConnection usbConn;
    private int FM220_Connect_Status;
    CheckBox m_chk1;

    public void LoadRDServices() {
        // Collects the package names of all installed fingerprint RD services.
        m_LstRDServices = new ArrayList<String>();
        // Activities answering this action are the installed fingerprint RD services.
        // MATCH_DEFAULT_ONLY keeps only those with the DEFAULT category, and the list is empty if
        // none are installed.
        final Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        final List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resInfos) {
            m_LstRDServices.add(resInfo.activityInfo.packageName);

        }
    }

    /**
     * Any exception from the availability check is passed to CaughtException instead of reaching
     * the caller.
     */
    public void LoadFingerPrintScanner(String packageName) {
        try {
            checkRDServiceAvailable(packageName);
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    public void check_Camera_Permissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions are not needed below API 23
        } else {
            if (checkSelfPermission("Manifest.permission.CAMERA")
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);

            }
        }
    }

    private void Connect2Reader() {
        if (usb_Dev == null) return;
        UsbInterface intface = this.usb_Dev.getInterface(0);
        // Without USB permission nothing is opened, and usbConn keeps whatever value it held
        // before.
        if (!manager.hasPermission(usb_Dev)) return;
        this.usbConn = manager.openDevice(usb_Dev);
        // A descriptor of -1 means the connection did not open; this is only logged, and the
        // method still goes on to release and claim the interface.
        if (this.usbConn.getFileDescriptor() == -1) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Fails to open DeviceConnection");
        } else {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Connect2Reader Method", "Opened DeviceConnection " + Integer.toString(this.usbConn.getFileDescriptor()));
        }
        // The interface is released and then claimed with force=true, which detaches any kernel
        // driver holding it so the capture library gets exclusive use.
        if (this.usbConn.releaseInterface(intface))
            Log.d("USB", "Released OK");
        else
            Log.d("USB", "Released fails");
        if (this.usbConn.claimInterface(intface, true))
            Log.d("USB", "Claim OK");
        else
            Log.d("USB", "Claim fails");
    }

    /**
     * Returns true only when FP_ConnectCaptureDriver returns 0. Any other result, a missing
     * connection or an exception leaves FM220_Connect_Status at -1.
     */
    private boolean InitFM220() {
        try {
            if (this.usbConn == null) {
                FM220_Connect_Status = -1;
                return false;
            } else if (this.usbConn.getFileDescriptor() == -1) {
                Connect2Reader();
                // The descriptor is read again because Connect2Reader may have replaced usbConn
                // with a newly opened connection.
                this.FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
                if (this.FM220_Connect_Status == 0) {
                    return true;
                } else {
                    FM220_Connect_Status = -1;
                    return false;
                }
            }
            this.FM220_Connect_Status = tstlib.FP_ConnectCaptureDriver(this.usbConn.getFileDescriptor());
            if (this.FM220_Connect_Status == 0) {
                return true;
            } else {
                FM220_Connect_Status = -1;
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Device connect Error", Toast.LENGTH_LONG).show();
            FM220_Connect_Status = -1;
            return false;
        }
    }

    private void unInitFM220() {
        if (this.usbConn != null)
            this.usbConn.close();
        // The driver is disconnected only if the last connect succeeded (status 0). Afterwards the
        // status is reset to -1, so calling this twice does not disconnect twice.
        if (FM220_Connect_Status == 0)
            tstlib.FP_DisconnectCaptureDriver();
        FM220_Connect_Status = -1;
    }

    public void Show_Agent_Declaration() {
        final Dialog dialogCopy = new Dialog(CustomerForm1_KYC.this);
        // Back and outside touches are disabled, so the dialog closes only through OK or cancel,
        // and each of those sets the declaration checkbox.
        dialogCopy.setCancelable(false);
        dialogCopy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View myDialog = inflater.inflate(R.layout.agent_declare, null, false);
        dialogCopy.setCanceledOnTouchOutside(false);
        dialogCopy.setContentView(myDialog);

        TextView txt_title = (TextView) dialogCopy.findViewById(R.id.title);
        txt_title.setTypeface(m_TypeaFace_Bold);

        TextView txt_1 = (TextView) dialogCopy.findViewById(R.id.txt_1);
        txt_1.setTypeface(m_TypeaFace_Light);

        TextView txt_2 = (TextView) dialogCopy.findViewById(R.id.txt_2);
        txt_2.setTypeface(m_TypeaFace_Light);

        RippleView ok_btn = ((RippleView) dialogCopy.findViewById(R.id.btn_ok));
        ok_btn.setTypeface(m_TypeaFace_Light);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(true);
                dialogCopy.dismiss();
            }
        });

        RippleView cancel_btn = ((RippleView) dialogCopy.findViewById(R.id.btn_cancel));
        cancel_btn.setTypeface(m_TypeaFace_Light);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk1.setChecked(false);
                dialogCopy.dismiss();
            }
        });

        dialogCopy.show();
    }
}

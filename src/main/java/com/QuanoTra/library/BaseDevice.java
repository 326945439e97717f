/*
 * Wraps Android USB host access for one device. A caller sets the UsbDevice, checks or requests
 * permission, then calls createConnection to claim interface 0 and choose its bulk endpoints. The
 * bulk and control transfer methods then share that connection. Permission results come back as a
 * broadcast with the Action_Usb action through the PendingIntent built in the constructor.
 */
package com.QuanoTra.library;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;

public class BaseDevice {

    public final int USBTIMEOUT = 3000;

    /**
     * Fifty-six-byte static payload used only by switchControl; nothing here writes to it, so it
     * is sent as zeros.
     */
    private static byte[] bufferCommond = new byte[56];

    Context context;
    UsbManager usbManager;
    UsbDevice usbDevice; // 获取到设备列表中指定的Usb设备
    UsbInterface usbInterface;//通过usbDevice得到UsbInterface
    UsbEndpoint inEndpoint;
    UsbEndpoint outEndpoint;
    UsbDeviceConnection usbDeviceConnection;
    PendingIntent pendingIntent;//用于广播查询Usb权限状态
    /**
     * Chooses the endpoint order in createConnection: true takes endpoint 1 as bulk-out and 0 as
     * bulk-in, false the reverse.
     */
    boolean NoDrivers = true;

    String Action_Usb = "usb_permission";


    public BaseDevice(Context context) {
        this.context = context;
        // Request code 0 and flags 0; a receiver registered for Action_Usb gets the user's
        // permission answer.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(Action_Usb), 0);
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public UsbDeviceConnection getConnection() {
        return usbDeviceConnection;
    }

    HashMap<String, UsbDevice> getDeviceList() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usbManager.getDeviceList();
    }

    /**
     * Needs usbDevice set and permission granted, because the result of openDevice is used
     * directly. Returns 1 if interface 0 was claimed with force, which detaches a kernel driver,
     * and -1 otherwise.
     */
    public int createConnection() {
        //获得UsbManager
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        //通过usbDevice得到UsbInterface
        usbInterface = usbDevice.getInterface(0);

        if(NoDrivers) {
            outEndpoint = usbInterface.getEndpoint(1);//bulk-out
            inEndpoint = usbInterface.getEndpoint(0);//bulk-in
        } else {
            outEndpoint = usbInterface.getEndpoint(0);//bulk-out
            inEndpoint = usbInterface.getEndpoint(1);//bulk-in
        }

        // Closing any earlier connection lets createConnection be called again without leaving the
        // old handle open.
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }
        usbDeviceConnection = usbManager.openDevice(usbDevice);

        if (usbDeviceConnection.claimInterface(usbInterface, true)) {
            return 1;
        } else {
            return -1;
        }
    }

    public void disConnect() {
        usbDeviceConnection.close();
    }

    /**
     * Also sets usbManager, which applyPermission needs.
     */
    public boolean checkPermission() {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager.hasPermission(usbDevice)) {
            return true;
        } else {
            return false;
        }
    }

    //请求Usb权限
    public void applyPermission() {
        // usbManager is set only by createConnection or checkPermission, so one of them must run
        // first.
        usbManager.requestPermission(usbDevice, pendingIntent);
    }

    /**
     * Sends len bytes from bf to the bulk-out endpoint with a 10-second timeout. Returns the
     * transferred count, or a negative value on failure.
     */
    public int sendToUsbByBulk(byte[] bf, int len) {
        long startMs = System.currentTimeMillis();
        int ret = usbDeviceConnection.bulkTransfer(outEndpoint, bf, len, 10000);
        long endMs = System.currentTimeMillis();
        Log.d("UsbSend", "time: " + (endMs - startMs));
        return ret;
    }

    /**
     * Reads up to len bytes into bf from the bulk-in endpoint with the same timeout.
     */
    public int rcvFromUsbByBulk(byte[] bf, int len) {
        return usbDeviceConnection.bulkTransfer(inEndpoint, bf, len, 10000);
    }

    public int sendToUsbByControl(byte[] bf, int len) {
        long startMs = System.currentTimeMillis();

        // 0x41 is a vendor request, host-to-device, sent to the interface; the request is 0x06
        // with value 0x2400 and index 0.
        int ret = usbDeviceConnection.controlTransfer(0x41, 0x06, 0x2400, 0, bf, len, 10000);
        long endMs = System.currentTimeMillis();
        Log.d("controlTrans", "control sendtime: " + (endMs - startMs));

        Log.d("controlTrans", "control send ret = " + ret + " buf_len = " + len);

        // A short or failed transfer is only logged, so callers must check the returned count.
        if(ret != len) {
            Log.e("controlTrans", "control send error! : " + ret);
        }

        return ret;
    }

    public int rcvFromUsbByControl(byte[] bf, int len) {
        long startMs = System.currentTimeMillis();
        // 0xC1 is the same vendor request in the device-to-host direction.
        int ret = usbDeviceConnection.controlTransfer(0xC1, 0x06, 0x2400, 0, bf, len, 10000);
        long endMs = System.currentTimeMillis();
        Log.d("controlTrans", "control recv time: " + (endMs - startMs));

        Log.d("controlTrans", "recv control ret = " + ret + " buf_len = " + len);

        if(ret != len) {
            Log.e("controlTrans", "recv control error! : " + ret);
        }

        return ret;
    }

    /**
     * Sends the same vendor request with mode as the value field and the 56-byte buffer as data.
     * The result is only logged.
     */
    public void switchControl(int mode) {
        long startMs = System.currentTimeMillis();

        int ret = usbDeviceConnection.controlTransfer(0x41, 0x06, mode, 0, bufferCommond, bufferCommond.length, 10000);
        long endMs = System.currentTimeMillis();
        Log.d("switchControl", "control sendtime: " + (endMs - startMs));

        Log.d("switchControl", "control send ret = " + ret + " buf_len = " + bufferCommond.length);

        if(ret != bufferCommond.length) {
            Log.e("switchControl", "control send error! : " + ret);
        }
    }

}

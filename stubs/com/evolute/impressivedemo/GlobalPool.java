/*
 * Stand-in for GlobalPool, the Application class of the Evolute (Impress) Bluetooth device SDK,
 * which the screens reach as (GlobalPool) getApplicationContext(): it holds the device link
 * (mBTcomm). createConn succeeds for any well-formed Bluetooth address, on the in-memory link
 * of the BluetoothComm stand-in. The manifest names it as the application.
 */
package com.evolute.impressivedemo;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.evolute.bluetooth.BluetoothComm;

public class GlobalPool extends Application {

    public BluetoothComm mBTcomm;

    public boolean createConn(String mac) {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        if (mBTcomm != null) {
            mBTcomm.closeConn();
        }
        mBTcomm = new BluetoothComm(mac);
        return mBTcomm.createConn();
    }

    public void closeConn() {
        if (mBTcomm != null) {
            mBTcomm.closeConn();
        }
    }
}

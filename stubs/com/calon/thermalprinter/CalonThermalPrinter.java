/*
 * Stand-in for the Calon Bluetooth thermal printer SDK, as the forms and receipt screens call it.
 * It is a printer that records what it was sent: openBT connects to the printer at a
 * well-formed Bluetooth address, printData appends the bytes to what that printer received,
 * and a test reads them with printedTo(mac) / printedText(mac).
 */
package com.calon.thermalprinter;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class CalonThermalPrinter {

    private static final Map<String, ByteArrayOutputStream> RECEIVED = new LinkedHashMap<String, ByteArrayOutputStream>();

    private String address;

    public void openBT(String mac) throws IOException {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            throw new IOException("No printer at " + mac);
        }
        address = mac;
        synchronized (RECEIVED) {
            if (!RECEIVED.containsKey(mac)) {
                RECEIVED.put(mac, new ByteArrayOutputStream());
            }
        }
    }

    /** False when no printer is open. */
    public boolean printData(byte[] data) {
        if (address == null || data == null) {
            return false;
        }
        synchronized (RECEIVED) {
            RECEIVED.get(address).write(data, 0, data.length);
        }
        return true;
    }

    public void closeBT() throws IOException {
        address = null;
    }

    /** Test entry: every byte the printer at mac received (empty if none). */
    public static byte[] printedTo(String mac) {
        synchronized (RECEIVED) {
            ByteArrayOutputStream bytes = RECEIVED.get(mac);
            return bytes == null ? new byte[0] : bytes.toByteArray();
        }
    }

    /** Test entry: what the printer at mac received, as text without the ESC font commands. */
    public static String printedText(String mac) {
        return new String(printedTo(mac), Charset.defaultCharset()).replaceAll("\u001B!.", "");
    }

    /** Test entry: forgets every printer's paper. */
    public static void reset() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }
}

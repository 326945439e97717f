/*
 * Stand-in for BluetoothComm of the Evolute (Impress) Bluetooth device SDK: the link to the
 * device and its two shared streams, as the forms and GlobalPool use them. The stand-in link
 * is in memory: what the app writes to mosOut is kept per device address (sentTo(mac)), and
 * misIn gives what a test queued with reply(mac, bytes) before the link was made.
 */
package com.evolute.bluetooth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class BluetoothComm {

    public static OutputStream mosOut;
    public static InputStream misIn;

    private static final Map<String, ByteArrayOutputStream> SENT = new HashMap<String, ByteArrayOutputStream>();
    private static final Map<String, byte[]> REPLIES = new HashMap<String, byte[]>();

    private final String address;
    private boolean connected;

    public BluetoothComm(String address) {
        this.address = address;
    }

    /** Opens the in-memory link and sets the shared streams. */
    public boolean createConn() {
        synchronized (SENT) {
            ByteArrayOutputStream sink = SENT.get(address);
            if (sink == null) {
                sink = new ByteArrayOutputStream();
                SENT.put(address, sink);
            }
            byte[] reply = REPLIES.remove(address);
            mosOut = sink;
            misIn = new ByteArrayInputStream(reply == null ? new byte[0] : reply);
        }
        connected = true;
        return true;
    }

    public void closeConn() {
        connected = false;
        mosOut = null;
        misIn = null;
    }

    public boolean isConnect() {
        return connected;
    }

    /** Test entry: the bytes the app sent to the device at mac (empty if none). */
    public static byte[] sentTo(String mac) {
        synchronized (SENT) {
            ByteArrayOutputStream sink = SENT.get(mac);
            return sink == null ? new byte[0] : sink.toByteArray();
        }
    }

    /** Test entry: bytes the device at mac answers with on the next link. */
    public static void reply(String mac, byte[] bytes) {
        synchronized (SENT) {
            REPLIES.put(mac, bytes);
        }
    }
}

/*
 * Stand-in for the Evolute (Cynevio) SDK's hex helper used by the in-tree Printer: bytes to
 * upper-case hex text and back, and text to the hex of its bytes.
 */
package com.cynevio.api;

public class HexString {

    public static String bufferToHex(byte[] buffer) {
        return buffer == null ? "" : bufferToHex(buffer, 0, buffer.length);
    }

    public static String bufferToHex(byte[] buffer, int offset, int length) {
        StringBuilder hex = new StringBuilder(2 * length);
        for (int i = offset; i < offset + length && i < buffer.length; i++) {
            hex.append(Character.toUpperCase(Character.forDigit((buffer[i] >> 4) & 0x0F, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(buffer[i] & 0x0F, 16)));
        }
        return hex.toString();
    }

    public static byte[] hexToBuffer(String hex) {
        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return buffer;
    }

    public static String stringToHex(String text) {
        return bufferToHex(text.getBytes());
    }
}

/*
 * Turns a byte array into lowercase hex, two characters per byte with the high nibble first;
 * {0x0A, (byte)0xFF} gives "0aff".
 */
package aadhaar;

public abstract class HexUtils {

    public static String toHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();

        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}

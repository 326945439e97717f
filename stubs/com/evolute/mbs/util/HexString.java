/*
 * Stand-in for the hex helper of the Evolute (Impress) device SDK, as the forms log with it.
 */
package com.evolute.mbs.util;

public class HexString {

    public static String bufferToHex(byte[] buffer) {
        return com.cynevio.api.HexString.bufferToHex(buffer);
    }
}

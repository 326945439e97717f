/*
 * Stand-in for the Base64 helper of the biometric vendor's protobuf auth API, as EncryptionModule
 * calls it: decodes Base64 text.
 */
package com.Pelderex.protobuf.authapi;

public class Base64 {

    public static byte[] DecryptFunc(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}

/*
 * Stand-in for the Base64 helper of the biometric vendor's ID-auth API library, as Encrypter
 * calls it: encodes bytes as Base64 text bytes (no line breaks).
 */
package com.Pelderex.authapi;

public class Base64 {

    public byte[] EncryptFunc(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}

/*
 * Stand-in for the RSA helper of the biometric vendor's ID-auth API library, as Encrypter calls
 * it: wraps the AES session key with the public key of the certificate (RSA/ECB/PKCS1Padding).
 */
package com.Pelderex.authapi;

import java.security.PublicKey;

import javax.crypto.Cipher;

public class RSA {

    /** The encrypted bytes, or null when there is no key or encryption fails. */
    public byte[] RSAEncrypt(PublicKey publicKey, byte[] data) {
        if (publicKey == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

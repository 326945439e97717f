/*
 * Stand-in for the AES helper of the biometric vendor's ID-auth API library, as Encrypter calls
 * it: a fresh 256-bit session key, and AES encryption of the Pid block and its hash with it
 * (AES/ECB/PKCS5 = PKCS7 padding, the scheme of the Auth API 1.6 that FormAuthXML writes).
 */
package com.Pelderex.authapi;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /** A new random 256-bit key, or null if the platform has no AES. */
    public byte[] GenerateAESKEY() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, new SecureRandom());
            return generator.generateKey().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts data with the first keyLength bytes of key; null on failure. */
    public byte[] AESEncrypt(byte[] key, int keyLength, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, keyLength, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

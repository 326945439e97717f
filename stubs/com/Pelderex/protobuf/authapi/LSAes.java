/*
 * Stand-in for the AES helper of the biometric vendor's protobuf auth API, as EncryptionModule
 * calls it: makes a 256-bit session key and encrypts with it (AES/ECB/PKCS5 = PKCS7 padding),
 * returning Base64 text.
 */
package com.Pelderex.protobuf.authapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LSAes {

    private SecretKey sessionKey;

    /** 0 (EncryptionModule.LS_SUCCESS) once a new key is made. */
    public int generateSessionKey() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        sessionKey = generator.generateKey();
        return EncryptionModule.LS_SUCCESS;
    }

    public SecretKey getBySessionKey() {
        return sessionKey;
    }

    public String AESEncrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
        return android.util.Base64.encodeToString(cipher.doFinal(data), android.util.Base64.NO_WRAP);
    }
}

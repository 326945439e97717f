/*
 * Stand-in for the RSA helper of the biometric vendor's protobuf auth API, as EncryptionModule
 * calls it: wraps the session key with the certificate's public key (RSA/ECB/PKCS1Padding) and
 * returns Base64 text.
 */
package com.Pelderex.protobuf.authapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LSRsa {

    public String RSAEncrypt(SecretKey sessionKey, PublicKey publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return android.util.Base64.encodeToString(cipher.doFinal(sessionKey.getEncoded()), android.util.Base64.NO_WRAP);
    }
}

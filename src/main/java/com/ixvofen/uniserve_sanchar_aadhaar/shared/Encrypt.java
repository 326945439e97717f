package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value sent to the server (form values, the SOAP auth code, ApiClient's token):
 * Crypt("E", key, data) gives Base64 of AES (ECB, PKCS5) over the UTF-8 data, with the AES key
 * taken from the SHA-256 of the key text. The keys in the code are placeholders and stay so.
 */
public class Encrypt {
    public static String Crypt(String mode, String key, String data) {
        if (!"E".equalsIgnoreCase(mode))
            throw new IllegalArgumentException("Unsupported mode " + mode);
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
            byte[] out = cipher.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AuditLog.AuditLogWriter("", "Encrypt", "Crypt", "Exception " + e.getMessage());
            return "";
        }
    }
}

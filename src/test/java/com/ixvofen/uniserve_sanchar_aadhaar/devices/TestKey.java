/*
 * Makes a 2048-bit RSA key pair and hand-encodes, in DER, a minimal self-signed X.509 certificate
 * for its public key. The certificate is valid for 365 days ending at notAfter. The other methods
 * undo the app's encryption: sessionKey unwraps the RSA-wrapped AES key, aesDecrypt opens Data and
 * Hmac with it, sha256 recomputes the digest, and yyyyMMddGmt gives the expected ci. utcTime,
 * bytes and der build the encoding bottom-up, innermost element first.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.devices;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A key pair made for the test run and a self-signed X.509 certificate (DER) of its public key,
 * standing in for the UIDAI encryption certificate; the private key opens what the app encrypted.
 */
final class TestKey {
    final PrivateKey privateKey;
    final byte[] certificate;
    final Date notAfter;

    TestKey(Date notAfter) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        this.privateKey = pair.getPrivate();
        this.notAfter = notAfter;
        // Built once because the certificate carries the same algorithm element twice, inside tbs
        // and after it.
        byte[] sha256WithRsa = der(0x30, der(0x06, bytes(0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x01, 0x01, 0x0B)), der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, bytes(0x55, 0x04, 0x03)), der(0x0C, "Test UIDAI".getBytes("UTF-8")))));
        // Serial 1 comes first, then the algorithm, issuer, validity and subject. Issuer and
        // subject are the same name, which makes the certificate self-signed. Validity starts 365
        // × 86400000 ms before notAfter.
        byte[] tbs = der(0x30, der(0x02, bytes(0x01)), sha256WithRsa, name,
                der(0x30, utcTime(new Date(notAfter.getTime() - 86400000L * 365)), utcTime(notAfter)), name,
                pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(privateKey);
        signer.update(tbs);
        // The BIT STRING opens with a zero byte, the count of unused bits, before the signature.
        this.certificate = der(0x30, tbs, sha256WithRsa, der(0x03, bytes(0), signer.sign()));
    }

    /** The AES session key inside a Base64 RSA-wrapped Skey. */
    byte[] sessionKey(String skey) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        // The MIME decoder accepts Base64 split across lines.
        return rsa.doFinal(Base64.getMimeDecoder().decode(skey));
    }

    static byte[] aesDecrypt(byte[] key, String base64) throws Exception {
        // ECB mode takes no IV, so only the key and the ciphertext are needed.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return aes.doFinal(Base64.getMimeDecoder().decode(base64));
    }

    static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    static String yyyyMMddGmt(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    private static byte[] utcTime(Date date) throws Exception {
        // UTCTime has a two-digit year. GMT keeps the encoded time independent of the machine's
        // zone.
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return der(0x17, f.format(date).getBytes("US-ASCII"));
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    /** One DER element: tag, definite length, the concatenated contents. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts)
            content.write(p, 0, p.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.size();
        // Short form below 128 bytes. Otherwise 0x80 is ORed with the count of length bytes,
        // written big-endian. For example, 300 bytes gives 0x82 0x01 0x2C. At most three length
        // bytes are written.
        if (n < 0x80) {
            out.write(n);
        } else {
            int len = n > 0xFF ? (n > 0xFFFF ? 3 : 2) : 1;
            out.write(0x80 | len);
            for (int i = len - 1; i >= 0; i--)
                out.write(n >> (8 * i));
        }
        byte[] c = content.toByteArray();
        out.write(c, 0, c.length);
        return out.toByteArray();
    }
}

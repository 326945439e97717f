/*
 * Stand-in for the hash helper of the biometric vendor's protobuf auth API, as EncryptionModule
 * calls it: the SHA-256 digest of the Pid block.
 */
package com.Pelderex.protobuf.authapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LSSHA {

    public byte[] Hashing(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

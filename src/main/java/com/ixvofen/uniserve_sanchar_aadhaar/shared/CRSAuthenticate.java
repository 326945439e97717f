package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import aadhaar.HexTextCodec;

/**
 * The forms' name for aadhaar.HexTextCodec (the keyed hex text encoding of request bodies).
 */
public class CRSAuthenticate extends HexTextCodec {
    public String Encrypt(String text) {
        return encodeText(text);
    }

    public String Decrypt(String text) {
        return decodeText(text);
    }
}

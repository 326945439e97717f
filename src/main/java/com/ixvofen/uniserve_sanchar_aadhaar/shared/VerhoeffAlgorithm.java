package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import aadhaar.AadhaarValidator;

/**
 * The forms' name for aadhaar.AadhaarValidator (Verhoeff checksum of an Aadhaar number).
 */
public class VerhoeffAlgorithm extends AadhaarValidator {
    public static boolean validateVerhoeff(String number) {
        return isValid(number);
    }
}

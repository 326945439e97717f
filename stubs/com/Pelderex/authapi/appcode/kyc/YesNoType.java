/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the y/n flag of the Kyc and Uses elements. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.kyc;

public enum YesNoType {
    Y, N;

    /** The value written in the XML (lower case), as opposed to name(). */
    public String value() {
        return name().toLowerCase();
    }
}

/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Opts element of the OTP request. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.otp;

public class Opts {

    private String ch;

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

}

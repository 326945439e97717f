/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the OTP request type. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.otp;

public enum OtpType {
    A;
}

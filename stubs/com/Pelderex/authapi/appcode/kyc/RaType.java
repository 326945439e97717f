/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Kyc resident-authentication type. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.kyc;

public enum RaType {
    F, I, O, P, FI, FO, IO, FIO;
}

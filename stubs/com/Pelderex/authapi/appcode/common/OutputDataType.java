/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Pid output format chosen by BiometricComponent. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.common;

public enum OutputDataType {
    XML, PROTOBUFF;
}

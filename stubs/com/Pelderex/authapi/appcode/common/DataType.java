/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Data type (X = XML Pid, P = protobuf Pid). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.common;

public enum DataType {
    X, P;
}

/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Bio type (minutiae, finger image, iris image). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.piddata;

public enum BioMetricType {
    FMR, FIR, IIR;
}

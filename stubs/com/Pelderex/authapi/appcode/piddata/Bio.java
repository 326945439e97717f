/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * one Bio of the Pid block. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.piddata;

public class Bio {

    private BioMetricType type;
    private BiometricPosition posh;
    private String value;

    public BioMetricType getType() {
        return type;
    }

    public void setType(BioMetricType type) {
        this.type = type;
    }

    public BiometricPosition getPosh() {
        return posh;
    }

    public void setPosh(BiometricPosition posh) {
        this.posh = posh;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

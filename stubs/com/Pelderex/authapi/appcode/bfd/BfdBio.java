/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * one Bio of a best-finger-detection record. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.bfd;

import com.Pelderex.authapi.appcode.piddata.BiometricPosition;

public class BfdBio {

    private BiometricPosition pos;
    private int nfiq;
    private int na;
    private String value;

    public BiometricPosition getPos() {
        return pos;
    }

    public void setPos(BiometricPosition pos) {
        this.pos = pos;
    }

    public int getNfiq() {
        return nfiq;
    }

    public void setNfiq(int nfiq) {
        this.nfiq = nfiq;
    }

    public int getNa() {
        return na;
    }

    public void setNa(int na) {
        this.na = na;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

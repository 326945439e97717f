/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Skey element (wrapped session key). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.common;

public class Skey {

    private String ci;
    private String ki;
    private String value;

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getKi() {
        return ki;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

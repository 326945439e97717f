/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Data element (encrypted Pid block). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.common;

public class Data {

    private DataType type;
    private String value;

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

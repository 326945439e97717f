/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Rbd (best-finger-detection data) record. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.bfd;

public class Rbd {

    private String ver;
    private String ts;
    private BfdBios bios;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public BfdBios getBios() {
        return bios;
    }

    public void setBios(BfdBios bios) {
        this.bios = bios;
    }

}

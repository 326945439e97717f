/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the e-KYC request (Kyc XML root). Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.kyc;

public class Kyc {

    private String ver;
    private String ts;
    private String rad;
    private RaType ra;
    private YesNoType rc;
    private YesNoType mec;
    private YesNoType lr;
    private YesNoType de;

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

    public String getRad() {
        return rad;
    }

    public void setRad(String rad) {
        this.rad = rad;
    }

    public RaType getRa() {
        return ra;
    }

    public void setRa(RaType ra) {
        this.ra = ra;
    }

    public YesNoType getRc() {
        return rc;
    }

    public void setRc(YesNoType rc) {
        this.rc = rc;
    }

    public YesNoType getMec() {
        return mec;
    }

    public void setMec(YesNoType mec) {
        this.mec = mec;
    }

    public YesNoType getLr() {
        return lr;
    }

    public void setLr(YesNoType lr) {
        this.lr = lr;
    }

    public YesNoType getDe() {
        return de;
    }

    public void setDe(YesNoType de) {
        this.de = de;
    }

}

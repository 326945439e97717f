/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * the Uses element of the Auth request. Only the properties FormAuthXML / BiometricComponent use.
 */
package com.Pelderex.authapi.appcode.auth;

import com.Pelderex.authapi.appcode.kyc.YesNoType;

public class Uses {

    private YesNoType pi;
    private YesNoType pa;
    private YesNoType pfa;
    private YesNoType bio;
    private YesNoType pin;
    private YesNoType otp;
    private String bt;

    public YesNoType getPi() {
        return pi;
    }

    public void setPi(YesNoType pi) {
        this.pi = pi;
    }

    public YesNoType getPa() {
        return pa;
    }

    public void setPa(YesNoType pa) {
        this.pa = pa;
    }

    public YesNoType getPfa() {
        return pfa;
    }

    public void setPfa(YesNoType pfa) {
        this.pfa = pfa;
    }

    public YesNoType getBio() {
        return bio;
    }

    public void setBio(YesNoType bio) {
        this.bio = bio;
    }

    public YesNoType getPin() {
        return pin;
    }

    public void setPin(YesNoType pin) {
        this.pin = pin;
    }

    public YesNoType getOtp() {
        return otp;
    }

    public void setOtp(YesNoType otp) {
        this.otp = otp;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

}

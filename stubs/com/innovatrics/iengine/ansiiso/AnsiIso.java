/*
 * Stand-in for the Innovatrics IDKit ANSI/ISO template library (iengine), as EIKONTouch500 calls
 * it. Its licence check stays in force: there is no licence for the stand-in, so init() and
 * InitWithChallenge() always refuse, and every template call before a successful init fails.
 */
package com.innovatrics.iengine.ansiiso;

import java.security.SecureRandom;

public class AnsiIso {

    private boolean initialised;
    private byte[] licence;

    public byte[] getChallenge() {
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        return challenge;
    }

    public void InitWithChallenge(byte[] response, int length) {
        throw new IllegalStateException("IDKit licence refused: no valid challenge response");
    }

    public void setLicenseContent(byte[] content, int length) {
        licence = content;
    }

    public void init() {
        throw new IllegalStateException("IDKit licence refused" + (licence == null ? ": no licence" : ""));
    }

    public void terminate() {
        initialised = false;
    }

    public int getImageQuality(RawImage image) {
        checkLicensed();
        return 0;
    }

    public byte[] isoCreateTemplate(RawImage image) {
        checkLicensed();
        return null;
    }

    public int isoVerifyMatch(byte[] probe, byte[] gallery, int maxRotation) {
        checkLicensed();
        return 0;
    }

    private void checkLicensed() {
        if (!initialised) {
            throw new IllegalStateException("IDKit not initialised");
        }
    }
}

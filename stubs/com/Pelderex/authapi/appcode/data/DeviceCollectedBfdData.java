/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * what the device collected for a best-finger-detection request, as FormAuthXML.getRbdData
 * reads it.
 */
package com.Pelderex.authapi.appcode.data;

import com.Pelderex.authapi.appcode.piddata.BiometricPosition;

import java.util.ArrayList;
import java.util.List;

public class DeviceCollectedBfdData {

    private List<BiometricData> biometrics = new ArrayList<BiometricData>();

    public List<BiometricData> getBiometrics() {
        return biometrics;
    }

    public void setBiometrics(List<BiometricData> biometrics) {
        this.biometrics = biometrics;
    }

    /** One finger: position, NFIQ and the Base64 content. */
    public static class BiometricData {
        private final BiometricPosition position;
        private final int nfiq;
        private final String biometricContent;

        public BiometricData(BiometricPosition position, int nfiq, String biometricContent) {
            this.position = position;
            this.nfiq = nfiq;
            this.biometricContent = biometricContent;
        }

        public BiometricPosition getPosition() {
            return position;
        }

        public int getNfiq() {
            return nfiq;
        }

        public String getBiometricContent() {
            return biometricContent;
        }
    }
}

/*
 * Stand-in for the ID-auth API library of the biometric vendor (com.Pelderex.authapi.appcode):
 * what the device collected for an Auth request - language and the biometrics, as
 * FormAuthXML.getPIDData and BiometricComponent use them.
 */
package com.Pelderex.authapi.appcode.data;

import com.Pelderex.authapi.appcode.piddata.BioMetricType;
import com.Pelderex.authapi.appcode.piddata.BiometricPosition;

import java.util.ArrayList;
import java.util.List;

public class DeviceCollectedAuthData {

    private String language;
    private List<BiometricData> biometrics = new ArrayList<BiometricData>();

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<BiometricData> getBiometrics() {
        return biometrics;
    }

    public void setBiometrics(List<BiometricData> biometrics) {
        this.biometrics = biometrics;
    }

    /** One biometric: position, type and the Base64 content (FMR / FIR record). */
    public static class BiometricData {
        private final BiometricPosition position;
        private final BioMetricType type;
        private final String biometricContent;

        public BiometricData(BiometricPosition position, BioMetricType type, String biometricContent) {
            this.position = position;
            this.type = type;
            this.biometricContent = biometricContent;
        }

        public BiometricPosition getPosition() {
            return position;
        }

        public BioMetricType getType() {
            return type;
        }

        public String getBiometricContent() {
            return biometricContent;
        }
    }
}

/*
 * Stand-in for PBSAUA of the biometric vendor's ID-auth API library: forms the encrypted Pid
 * block of an Auth request from the collected biometrics, as BiometricComponent.FormXMLData uses
 * it. It builds the Pid with the in-tree FormAuthXML (getPIDData, generatePIDXML) and encrypts it
 * with the in-tree Encrypter against the given certificate (AES session key, SHA-256 Hmac, RSA
 * wrapped key, certificate expiry as ci).
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.pid.Demo;
import com.Pelderex.authapi.appcode.pid.Pid;

import java.util.List;

public class PBSAUA {

    private final String language;
    private final Demo demo;
    private final Pid.Pv pv;
    private final List<DeviceCollectedAuthData.BiometricData> biometrics;
    private final byte[] certificate;

    private String encPidData;
    private String hmac;
    private String sessionKey;
    private String timeStamp;
    private String certExpiry;

    public PBSAUA(String language, Demo demo, Pid.Pv pv,
                  List<DeviceCollectedAuthData.BiometricData> biometrics, byte[] certificate) {
        this.language = language;
        this.demo = demo;
        this.pv = pv;
        this.biometrics = biometrics;
        this.certificate = certificate;
    }

    /** Builds and encrypts the Pid block stamped ts; on failure getEncpidData() stays null. */
    public void genPid(String ts) throws Exception {
        FormAuthXML formAuthXML = new FormAuthXML();
        DeviceCollectedAuthData collected = new DeviceCollectedAuthData();
        collected.setLanguage(language);
        collected.setBiometrics(biometrics);
        Pid pid = formAuthXML.getPIDData(collected, ts);
        pid.setVer("1.0");
        pid.setDemo(demo);
        pid.setPv(pv);
        String pidXml = formAuthXML.generatePIDXML(pid);
        EncryptedDetails details = new Encrypter().encryptData(pidXml, certificate);
        timeStamp = ts;
        if (details != null && details.isPidDetailsAvailabel()) {
            encPidData = details.getEncPidData();
            hmac = details.getHmac();
            sessionKey = details.getSessionKey();
            certExpiry = details.getCi();
        }
    }

    public String getEncpidData() {
        return encPidData;
    }

    public String getHmac() {
        return hmac;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getCertExpiry() {
        return certExpiry;
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CommonMethod;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.PubVar;
import com.mantra.mfs100.DeviceInfo;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    String m_strBASE64Temp;
    byte[] mfsEnroll_Template;
    String m_strSerialNumber;
    int minQuality ;
    int timeout ;
    // Licence key for protected-mode MFS100 devices
    public static String mfs_testKey = "YOUR_MFS100_LICENSE_KEY";
    String mstrTS;
    String m_strCI, m_strDC, m_strMC, m_strMI, m_strDPID, m_strSKEY, m_strHMAC, m_strDATA, m_strRDSID, m_strRDSVER;
    byte[] certificate;
    Date certexp;
    ImageView m_iv_DeclSubscriber;
    Bitmap finalBitmap;
    PublicKey publickey;
    private byte[] pidbytes;
    private String pid, ci;
    private byte[] encSessionKey;
    MFS100 mfs100;
    CommonMethod.ScannerAction scannerAction;
    private Runnable myRunnable;

            private void StartAsyncCapture() {
                try {
                    int ret = mfs100.StartCapture(minQuality, timeout, true);
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "StartAsyncCapture", "" + mfs100.GetErrorMsg(ret));
                    }
                } catch (Exception e) {
                    CaughtException(e);
                }
            }

    @Override
    public void OnCaptureCompleted(boolean status, int ErrorCode, String ErrorMsg, FingerData fingerData) {
        try {
            if (status) {

                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData
                        .FingerImage(), 0, fingerData.FingerImage().length);

                m_iv_DeclSubscriber.post(new Runnable() {
                    @Override
                    public void run() {
                        m_iv_DeclSubscriber.setImageBitmap(bitmap);
                        m_iv_DeclSubscriber.refreshDrawableState();
                    }
                });

                SetData(fingerData);


            } else {

                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnCaptureCompleted", "failed " + ErrorMsg);

            }
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    public void SetData(FingerData fingerData) {

        if (scannerAction.equals(CommonMethod.ScannerAction.Capture)){
            mfsEnroll_Template = new byte[fingerData.ISOTemplate().length];
            System.arraycopy(fingerData.ISOTemplate(), 0, mfsEnroll_Template, 0, fingerData.ISOTemplate().length);

            m_strBASE64Temp = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);

            DeviceInfo deviceInfo = mfs100.GetDeviceInfo();
            m_strSerialNumber = new String(deviceInfo.SerialNo()).trim();



            runOnUiThread(myRunnable);
        }

    }

    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        try {
            int ret;
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + "Permission denied - Mantra");
                return;
            }
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "Loadfirmware success");
                    }
                } else if (pid == 4101) {

                    String key = "";

                    // Try the remembered licence mode first, fall back to the other one on -1322
                    if (PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey,"public").toLowerCase()
                            .equalsIgnoreCase("public")) {
                        ret = mfs100.Init(key);
                        if (ret == -1322) {
                            ret = mfs100.Init(mfs_testKey);
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"protected").apply();
                            }
                        } else if (ret == 0) {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"public").apply();
                        }
                    } else {
                        ret = mfs100.Init(mfs_testKey);
                        if (ret == -1322) {
                            ret = mfs100.Init(key);
                            if (ret == 0) {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                            }
                        } else if (ret == 0) {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                        }
                    }
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceAttached", "" + mfs100.GetErrorMsg(ret));
                    }
                }
            }
        } catch (Exception e) {
            CaughtException(e);
        }



    }

    @Override
    public void OnDeviceDetached() {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnDeviceDetached", "");
        UnInitScanner();
    }



    private void UnInitScanner() {
        try {
            if (mfs100 != null) {
                mfs100.UnInit();
            }
        } catch (Exception ex) {
            Log.e("UnInitScanner.EX", ex.toString());
            CaughtException(ex);
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "OnHostCheckFailed", "" + err);
    }

    @Override
    public void OnPreview(FingerData fingerData) {
        try {
            final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData
                    .FingerImage(), 0, fingerData.FingerImage().length);
            m_iv_DeclSubscriber.post(new Runnable() {
                @Override
                public void run() {
                    m_iv_DeclSubscriber.setImageBitmap(bitmap);
                    m_iv_DeclSubscriber.refreshDrawableState();
                }
            });
        } catch (Exception e) {
            CaughtException(e);
        }
    }

    public String generate_Aadhar_XMLRequest(String uid, byte[] pid) {
        String xmlStr = "";
        try {
            xmlStr = getXml("authrequest.xml");
            xmlStr = xmlStr.replace("$$DC$$", m_strDC);

            xmlStr = xmlStr.replace("$$DPID$$", this.m_strDPID);
            xmlStr = xmlStr.replace("$$MC$$", this.m_strMC);
            xmlStr = xmlStr.replace("$$MI$$", this.m_strMI);
            xmlStr = xmlStr.replace("$$RDSID$$", this.m_strRDSID);
            xmlStr = xmlStr.replace("$$RDSVER$$", this.m_strRDSVER);
            xmlStr = xmlStr.replace("$$UDC$$", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
            xmlStr = xmlStr.replace("$$CI$$", this.m_strCI);
            xmlStr = xmlStr.replace("$$SKEY$$", this.m_strSKEY);
            xmlStr = xmlStr.replace("$$HMAC$$", this.m_strHMAC);

            String LKEY = m_appSettings.getAppSetting("LKEY");
            xmlStr = xmlStr.replace("$$DATA$$", this.m_strDATA);

            xmlStr = xmlStr.replace("$$LK$$", LKEY);


            xmlStr = xmlStr.replace("$$AC$$", m_appSettings.getAppSetting("AADHAR_AC"));
            xmlStr = xmlStr.replace("$$SA$$", m_appSettings.getAppSetting("AADHAR_SA"));
            xmlStr = xmlStr.replace("$$TXN$$", "UKC:0000960000"+new Date().getTime()+ m_appSettings.getAppSetting("UserId"));
            xmlStr = xmlStr.replaceAll("\n|\r", "");
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "get_Aadhar_XMLRequest", "", xmlStr);

        } catch (Exception e) {
            CaughtException(e);
            xmlStr="";
        }
        return xmlStr;
    }

    public String getXml(String filename) {
        String rValue = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            rValue = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rValue;
    }
    private byte[] generateSessionKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "BC");
        generator.init(256);
        return generator.generateKey().getEncoded();
    }

    private void getCertificateIdentifier() {
        SimpleDateFormat ciDateFormat = new SimpleDateFormat("yyyyMMdd");
        ciDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        ci = ciDateFormat.format(certexp);
    }


    private String generateRSASessionKey(byte[] skey) throws IOException, GeneralSecurityException {
        try {
            InputStream fis = getAssets().open("production.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(fis);
            publickey = cert.getPublicKey();
            certexp = cert.getNotAfter();
            getCertificateIdentifier();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", ex);
        }

        try {
            Cipher cs = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cs.init(Cipher.ENCRYPT_MODE, publickey);
            encSessionKey = cs.doFinal(skey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encSessionKey, Base64.DEFAULT);

    }

    private String getTimeStampn() {
        SimpleDateFormat ciDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return ciDateFormat.format(new Date());
    }

    private void makePIDBlock(String requestMode, String customerType) throws UnsupportedEncodingException {
        mstrTS = getTimeStampn();

        pid = getXml("pid.xml");
        pid = pid.replace("$$TS$$", mstrTS);
        pid = pid.replace("$$FMR$$", m_strBASE64Temp);

        pidbytes = pid.getBytes("UTF-8");
    }



    private String generateData(byte[] skey, byte[] pidbytes) throws Exception {
        SecretKeySpec key = new SecretKeySpec(skey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(pidbytes), Base64.DEFAULT);
    }
    private String generateHMAC(byte[] skey, byte[] pidbytes) throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(pidbytes);
        byte[] hmac = sha256.digest();
        String hmacStr = generateData(skey, hmac);
        return hmacStr;
    }

}

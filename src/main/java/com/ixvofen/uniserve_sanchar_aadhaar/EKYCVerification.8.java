package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

public class EKYCVerification extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {

    boolean m_bAgent_Auth = true;
    EditText m_et_Sub_Aadhar_No;
    ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
    String m_strDeviceType, m_strAgentAadharNo, m_strSubscriberAdharNo, m_strSerialNumber;

    AlertClass m_alert;
    AutoCompleteTextView m_Auto_DeviceType, m_et_Agent_Aadhar_No;

    byte[]  mfsEnroll_Template;

    String mstrBioPackage;

    String db_StoreSerialNmber = "";
    String UDC_number = "";

    String m_strDC ;
    String m_strMC ;
    String m_strMI ;
    String m_strDPID ;
    String m_strSKEY;
    String m_strHMAC;
    String m_strDATA;
    String m_strRDSID;
    String m_strRDSVER;
    String m_strCI ;

    // Key used to initialise an MFS100 scanner in protected mode
    public static String mfs_testKey = "MFS100_PROTECTED_KEY_PLACEHOLDER";

    //MFS100_Start
    MFS100 mfs100;

    ImageView mfsImgFinger;

    int minQuality;
    int timeout;
    String m_strBASE64Temp = "";
    CommonMethod.ScannerAction scannerAction;
    String mstrTS;
    private  byte[] pidbytes;
    private  String pid,ci;

    private byte[] symmkey;
    private byte[] encSessionKey;
    PublicKey  publickey;

    Bitmap finalBitmap;

    private  boolean bPDeviceStatus;
    boolean isPPermissionAvailable;
    byte[] certificate;
    Date certexp;

    private Runnable myRunnable;

    @Override
    public void OnCaptureCompleted(boolean status, int ErrorCode, String ErrorMsg,
                                   FingerData fingerData) {
        try {
            if (status) {
                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0,
                        fingerData.FingerImage().length);
                if(m_bAgent_Auth) {
                    mfsImgFinger =  m_iv_AgentFinger;
                }
                else{
                    mfsImgFinger =  m_iv_SubscriberFinger;
                }
                mfsImgFinger.post(new Runnable() {
                    @Override
                    public void run() {
                        mfsImgFinger.setImageBitmap(bitmap);
                        mfsImgFinger.refreshDrawableState();
                    }
                });
                SetData(fingerData);
            } else {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "OnCaptureCompleted",
                        "failed " + ErrorMsg);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    public void SetData(FingerData fingerData)
    {
        if(scannerAction.equals(CommonMethod.ScannerAction.Capture))
        {

            mfsEnroll_Template = new byte[fingerData.ISOTemplate().length];
            System.arraycopy(fingerData.ISOTemplate(), 0, mfsEnroll_Template, 0, fingerData.ISOTemplate().length);
            m_strBASE64Temp = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                    "EKYCVerification",
                    "SetData",
                    "BASE64 data " + m_strBASE64Temp);

            DeviceInfo info = mfs100.GetDeviceInfo();
            m_strSerialNumber = new String(info.SerialNo()).trim();

             if(m_bAgent_Auth)
            {
                String aadhar_NO =  m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());

                if(null  != aadhar_NO)
                {
                    m_strAgentAadharNo =  aadhar_NO;
                }
                 else
                {
                    m_strAgentAadharNo = m_et_Agent_Aadhar_No.getText().toString();
                }
            }
            else
            {
                m_strSubscriberAdharNo = m_et_Sub_Aadhar_No.getText().toString();
            }
            runOnUiThread(myRunnable);
         }
    }


    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        try {
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "OnDeviceAttached",
                        "Permission denied - Mantra");
                return;
            }
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    int ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                 "" + mfs100.GetErrorMsg(ret));

                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                "Loadfirmware success");

                    }
                    return;
                }

                if (pid == 4101) {
                    int ret =0;

                    // Try the remembered mode first and fall back to the other one on -1322
                    if(!PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey, "public").toLowerCase().equalsIgnoreCase("public"))
                    {
                        ret =  mfs100.Init(mfs_testKey);

                        if (ret == -1322) {

                            ret = mfs100.Init("");
                            if(ret ==  0)
                            {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                            }
                        }
                        else
                        if(ret ==  0)
                        {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                        }
                    }
                    else
                    {
                        ret =  mfs100.Init("");

                        if (ret == -1322) {

                            ret = mfs100.Init(mfs_testKey);
                            if(ret ==  0)
                            {
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "protected").apply();
                            }
                        }
                        else
                        if(ret ==  0)
                        {
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey, "public").apply();
                        }
                    }

                    if (ret != 0) {

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                                "EKYCVerification",
                                "OnDeviceAttached",
                                "" + mfs100.GetErrorMsg(ret));


                        return;
                    }

                }
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    @Override
    public void OnDeviceDetached() {
        UnInitScanner();
    }




    private void InitScanner() {
        try {
            int ret = mfs100.Init();
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "InitScanner",
                        "" + mfs100.GetErrorMsg(ret));
            } else {
                String info = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
                        + " Make: " + mfs100.GetDeviceInfo().Make()
                        + " Model: " + mfs100.GetDeviceInfo().Model()
                        + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "InitScanner",
                        "Init success " + info);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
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

    private void StartAsyncCapture() {
        try {
            int ret = mfs100.StartCapture(minQuality, timeout, true);
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                        "EKYCVerification",
                        "StartAsyncCapture",
                        "" + mfs100.GetErrorMsg(ret));
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                "EKYCVerification",
                "OnHostCheckFailed",
                "" + err);
       }

    @Override
    public void OnPreview(FingerData fingerData) {
        final Bitmap bitmap = finalBitmap  = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);

        if(m_bAgent_Auth)
        {
            mfsImgFinger =  m_iv_AgentFinger;
        }
        else
        {
            mfsImgFinger =  m_iv_SubscriberFinger;
        }
        mfsImgFinger.post(new Runnable() {
            @Override
            public void run() {
                mfsImgFinger.setImageBitmap(bitmap);
                mfsImgFinger.refreshDrawableState();
            }
        });
    }

    // Builds the Aadhaar auth request from the RD service capture data
    public String generate_Aadhar_XMLRequest(String uid, byte[] fdc_info_template) {
        String strRequest = "";

        try {

            String strAadharEKYCTemplate = getXml("authrequest.xml");

            strRequest = strAadharEKYCTemplate.replace("$$DC$$", m_strDC);
            strRequest = strRequest.replace("$$DPID$$", m_strDPID);
            strRequest = strRequest.replace("$$MC$$",  m_strMC);
            strRequest = strRequest.replace("$$MI$$", m_strMI);
            strRequest = strRequest.replace("$$RDSID$$", m_strRDSID);
            strRequest = strRequest.replace("$$RDSVER$$", m_strRDSVER);
            strRequest = strRequest.replace("$$UDC$$", UDC_number);
            strRequest = strRequest.replace("$$CI$$", m_strCI);
            strRequest = strRequest.replace("$$SKEY$$", m_strSKEY);
            strRequest = strRequest.replace("$$HMAC$$", m_strHMAC);
            strRequest = strRequest.replace("$$DATA$$", m_strDATA);

            m_appSettings.getAppSetting("LKEY");
            strRequest = strRequest.replace("$$LK$$", m_appSettings.getAppSetting("LKEY"));
            strRequest = strRequest.replace("$$UID$$", uid);
            strRequest = strRequest.replace("$$AC$$",m_appSettings.getAppSetting("AADHAR_AC"));
            strRequest = strRequest.replace("$$SA$$",m_appSettings.getAppSetting("AADHAR_SA"));
            strRequest = strRequest.replace("$$TXN$$", "UKC:0000" + "960000"
                    + new java.util.Date().getTime() + m_appSettings.getAppSetting("UserId"));

            strRequest = strRequest.replaceAll("\n|\r", "");

        } catch (Exception ex) {
            CaughtException(ex);
            return "";
        }

        return strRequest;
    }

    // Builds the Aadhaar auth request with a locally encrypted PID block
    public String generate_Aadhar_XMLRequest1(String uid, byte[] fdc_info_template) {
        String strRequest = "";
        try {


            String strAadharEKYCTemplate = getXml("authrequest.xml");

            strRequest = strAadharEKYCTemplate.replace("$$SKEY$$", generateRSASessionKey(symmkey = generateSessionKey()));
            makePIDBlock ("","");

            strRequest = strRequest.replace("$$DATA$$", generateData(symmkey, pidbytes));
            strRequest = strRequest.replace("$$HMAC$$", generateHMAC(symmkey, pidbytes));

            strRequest = strRequest.replace("$$UID$$", uid);
            strRequest = strRequest.replace("$$TXN$$", "UKC:0000" + "960000"
                    + new Date().getTime()
            );

            strRequest = strRequest.replaceAll("\n|\r", "");

        } catch (Exception ex) {
            CaughtException(ex);
            return "";
        }

        return strRequest;
    }


    public String getXml(String xmlName) {
        String xml = null;
        try {
            InputStream input = getAssets().open(xmlName);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            xml = new String(buffer);
        } catch (Exception ex) {
           ex.printStackTrace();
        }

        return xml;
    }

    private byte[]  generateSessionKey() throws Exception {

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "BC");
        keyGenerator.init(256);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }


    private void getCertificateIdentifier(){

        SimpleDateFormat ci_formatter = new SimpleDateFormat("yyyyMMdd");
        ci_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = ci_formatter.format(certexp);
        ci = formattedDate;
    }

    // Encrypts the session key with the public key from the bundled certificate
    private String generateRSASessionKey(byte[] skey) throws IOException, GeneralSecurityException {

        try{
            InputStream inputstream = getAssets().open("production.cer");
            CertificateFactory certfactory = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) certfactory.generateCertificate(inputstream);
            this.publickey = cert.getPublicKey();
            certexp = cert.getNotAfter();

            getCertificateIdentifier();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", e);
        }

        Cipher rsa;

                try {
                    rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, this.publickey);
                    encSessionKey = rsa.doFinal(skey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return    Base64.encodeToString(encSessionKey, Base64.DEFAULT);
    }

    private String getTimeStampn() {
        SimpleDateFormat dateLocal = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        return dateLocal.format(new java.util.Date());
    }

    // Fills the PID template with the timestamp and the captured template
    private void makePIDBlock(String strWadh, String strWho)
            throws UnsupportedEncodingException {
        mstrTS = getTimeStampn();

        String strAadharPIDTemplate = getXml("pid.xml");
        strAadharPIDTemplate = strAadharPIDTemplate.replace("$$TS$$", mstrTS);
        strAadharPIDTemplate = strAadharPIDTemplate.replace("$$FMR$$", m_strBASE64Temp);
        this.pid = strAadharPIDTemplate;

        pidbytes = pid.getBytes("UTF-8");
    }

    private String generateData(byte[] sessionKey, byte[] plainBytes) throws Exception{
        String encPID = "";
        SecretKeySpec skeySpec = new SecretKeySpec(sessionKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrBytes = cipher.doFinal(plainBytes);
        encPID = Base64.encodeToString(encrBytes,Base64.DEFAULT);
        return encPID;
    }

    private String generateHMAC(byte[] sessionKey, byte[] plainBytes) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(plainBytes);
        byte[] hash = digest.digest();
        String ch = generateData(sessionKey, hash);
        return ch;
    }



    // Calls the SecuGen RD service through an intent
    private  void captureSecugenFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");


        String strOption = "<PidOptions ver=\"1.0\"><Opts env=\""+ m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\"" +
                " format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH") +"\"" +
                " posh=\"LEFT_THUMB\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption );

         intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Calls the Morpho RD service through an intent
    private  void captureMorphoFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");


        String strOption = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
                "<PidOptions ver=\"1.0\"> <CustOpts/> <Demo/> <Opts env=\""+  m_appSettings.getAppSetting("AADHAR_ENV") +
                "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH") +"\"" +
                " pidVer=\"2.0\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption);

        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 200);
    }


    // Passes the Aadhaar OTP to the Morpho RD service
    private void registerMorphoRD( String strOTP){

        Intent otpintent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
        otpintent.putExtra("OTP",strOTP);
        otpintent.setPackage("com.scl.rdservice");
        try{
            sendBroadcast(otpintent);

         } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    // Calls the Precision RD service through an intent
    private  void capturePrecisionFinger()
    {
        Intent intent =  new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

        String strOption = "<PidOptions ver=\"1.0\"><Opts env=\""+ m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\"" +
                " iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\"  wadh = \""+
                m_appSettings.getAppSetting("AADHAR_WADH") +"\"  posh=\"0\"/></PidOptions>";

        intent.putExtra("PID_OPTIONS",strOption );

        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }



    public void checkScanner() {
        try {
            UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if (device.getProductId() == 0x2016 || device.getProductId() == 0x7638
                        || (device.getVendorId() == 0x2109 && device.getProductId() == 0x7638)
                        || (device.getVendorId() == 0x2D38 && device.getProductId() == 0x07D0)
                        || (device.getVendorId() == 0x2D38 && device.getProductId() == 0x07DA)) {
                    bPDeviceStatus = true;
                    if (!manager.hasPermission(device)) {
                        isPPermissionAvailable = false;
                        manager.requestPermission(device, mPermissionIntent);
                    } else {
                        isPPermissionAvailable = true;
                    }
                }
            }
        }

        catch (Exception ex) {
            ex.printStackTrace();
            CaughtException(ex);
        }
    }

    public String GetUTCdatetimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdfd = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdfd.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println();
        final String utcTime = sdf.format(new Date());
        final String utcTimed = sdfd.format(new Date());

        return utcTime + "T" + utcTimed;
    }

    public void getUDCNumber()
    {try {

        JSONObject params = new JSONObject();
        params.put("DEVICE_TYPE", m_strDeviceType);
        params.put("DEVICE_SNO", db_StoreSerialNmber.trim());
        params.put("USER_ID", m_appSettings.getAppSetting("UserId"));
        params.put("SOURCE", "M");

        String[] taskTitle = {"43",m_appSettings.getAppSetting("OnboardURL") + "/bsnl/OnboardIntegrationService/getUDC",params.toString()};

        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                "EKYCVerification",
                "getUDCNumber",
                "URL : " +  taskTitle[1]  + "\n params  :" + taskTitle[2]);

        setupTask(taskTitle);
    }
        catch (Exception e)
        {
          e.printStackTrace();
         }
    }

    private void serialNumberChecking(String strSerialno)
    {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),
                ":Seraial No - ",
                "serialNumberChecking ",
                strSerialno.trim());
        try {

                if (strSerialno != null && !strSerialno.equalsIgnoreCase("")) {
                    db_StoreSerialNmber = strSerialno.trim();
                    String strStoredUDC = m_dbHandler.GetBIO_INFO(strSerialno.trim());
                    // "0" means no UDC is stored for this device yet
                    if (strStoredUDC !=null && strStoredUDC.equalsIgnoreCase("0")) {

                        getUDCNumber();
                    }
                    else
                    {
                        UDC_number = strStoredUDC;
                    }

                }
                else {
                    ExitAlert_device_SerialNo(getResources().getString(R.string.txt_nofetch));
                }

        } catch (Exception e) {
            e.printStackTrace();
            CaughtException(e);
        }
    }

    public boolean checkRD(String strDeviceType)
    {
        if (! checkRDServiceAvailable(strDeviceType)) {

            String url = "";
            if(strDeviceType.equalsIgnoreCase("Morpho"))
            {
                url=  "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en";
            }
            else
            if(strDeviceType.equalsIgnoreCase("SecuGen")) {

                url =  "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en";
            }
            else if(strDeviceType.equalsIgnoreCase("Startek")){
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en";

            }
            else if(strDeviceType.equalsIgnoreCase("Evolute")){

                url = "";

            }
            else if(strDeviceType.equalsIgnoreCase("Mantra")){

                url = "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en";

            }

            else if(strDeviceType.equalsIgnoreCase("Precision")){

                url = "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice&hl=en";

            }

            if (!url.isEmpty()) {
                GooglePlayAppAlert(url,strDeviceType + " finger scanner support not available" + "\nDo you want to download it?" ,"");
            } else {
                m_Auto_DeviceType.setText("");
                m_alert.showToast(strDeviceType + " RD Service not available in Google Playstore");
            }
            return false;
        }
         else
        {
            if(strDeviceType.equalsIgnoreCase("Mantra"))
            {
                if(!checkMantraClient("com.mantra.clientmanagement"))
                {
                    GooglePlayAppAlert("https://play.google.com/store/apps/details?id=com.mantra.clientmanagement&hl=en",
                            strDeviceType + " finger management client support not available" + "\nDo you want to download it?" ,"");
                    return false;
                }

            }
        }
        return true;
    }
}

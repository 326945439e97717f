package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    final Context context;
    Intent intent;
    Typeface m_TypeaFace_Light;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    AlertClass m_alert;
    ImageView m_iv_DeclSubscriber;
    TextView m_tv_DeclAdharValue,tv_dclarationtype;
    String m_strBASE64Temp,m_strSerialNumber,m_strSub_Dec_ResponseCode,m_strSub_Dec_DateTime,m_strCI,
        m_strDC,m_strDPID,m_strMC,m_strMI,m_strRDSID,m_strRDSVER,m_strSKEY,m_strHMAC,m_strDATA;
    byte[] mfsEnroll_Template;
    private boolean bPDeviceStatus;
    boolean isPPermissionAvailable;
    private byte[] pidbytes, encSessionKey;
    byte[] certificate;
    private String pid;
    String mstrTS, m_stragent_dec_responsecode, m_stragent_dec_datetime, mstrBioPackage;
    boolean isagentdec_completd;
    ArrayList<String> m_LstRDServices;
    Date certexp;
    Bitmap finalBitmap;
    PublicKey publickey;
    private String ci;
    MFS100 mfs100;
    CommonMethod.ScannerAction scannerAction;
    public static String mfs_testKey = "t7L8wTG/iv02t+pgYrMQ7tt8qvU1z42nXpJDfAfsW592N4sKUHLd8A0MEV0GRxH+f4RgefEaMZALj7mgm/Thc0jNhR2CW9BZCTgeDPjC6q0W";

    private Runnable myRunnable;

    public void SetData(final FingerData fingerData) {
        if (scannerAction.equals(CommonMethod.ScannerAction.Capture)) {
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
        int ret;

        try {
            if (!hasPermission) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnDeviceAttached", "Permission denied - Mantra");
                return;
            }
            if (vid == 1204 || vid == 11279) {
                if (pid == 34323) {
                    ret = mfs100.LoadFirmware();
                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"EVerificationForm","OnDeviceAttached",""+mfs100.GetErrorMsg(ret));
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"EVerificationForm","OnDeviceAttached","Loadfirmware success");
                    }
                } else if (pid == 4101) {
                    if(PubVar.sharedPrefernceDeviceMode.getString(PubVar.strSpDeviceKey,"public").toLowerCase().equalsIgnoreCase("public")) {
                        ret = mfs100.Init("");
                        if (ret == -1322)
                        {//protected
                            ret = mfs100.Init(mfs_testKey);
                            if (ret == 0)
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"protected").apply();
                        }
                        else  if (ret == 0){//public
                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"public").apply();
                        }
                    }
                    else{
                        ret = mfs100.Init(mfs_testKey);
                        if (ret == -1322)
                        {//public

                            ret = mfs100.Init("");
                            if (ret == 0)
                                PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"public").apply();
                        }
                        else if (ret == 0){//protected

                            PubVar.sharedPrefernceDeviceMode.edit().putString(PubVar.strSpDeviceKey,"protected").apply();
                        }
                    }

                    if (ret != 0) {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"EVerificationForm","OnDeviceAttached",""+mfs100.GetErrorMsg(ret));
                    }
                }
            }

        } catch (Exception e) {
            CaughtException(e);
        }

    }

    @Override
    public void OnDeviceDetached() {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnDeviceDetached", "");
        UnInitScanner();
    }

    private void UnInitScanner() {
        try {
            if (mfs100 != null) {
                mfs100.UnInit();
            }
        } catch (Exception e) {
            Log.e("UnInitScanner.EX", e.toString());
            CaughtException(e);
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnHostCheckFailed", "" + err);

    }

    @Override
    public void OnPreview(FingerData fingerData) {
        try {
          final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
            
            m_iv_DeclSubscriber.post(new Runnable() {
                @Override
                public void run() {
                    m_iv_DeclSubscriber.setImageBitmap(bitmap);
                    m_iv_DeclSubscriber.refreshDrawableState();
                }
            });
        }
        catch (Exception e){
            CaughtException(e);
        }
    }

    public String generate_Aadhar_XMLRequest(String aadharNum, byte[] piddata) {
        String xmldata = "";
        try {
            xmldata = getXml("authrequest.xml");
            xmldata = xmldata.replace("$$DC$$", m_strDC);
            xmldata = xmldata.replace("$$DPID$$", m_strDPID);
            xmldata = xmldata.replace("$$MC$$", m_strMC);
            xmldata = xmldata.replace("$$MI$$", m_strMI);
            xmldata = xmldata.replace("$$RDSID$$", m_strRDSID);
            xmldata = xmldata.replace("$$RDSVER$$", m_strRDSVER);
            xmldata = xmldata.replace("$$UDC$$", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
            xmldata = xmldata.replace("$$CI$$", m_strCI);
            xmldata = xmldata.replace("$$SKEY$$", m_strSKEY);
            xmldata = xmldata.replace("$$HMAC$$", m_strHMAC);
            xmldata = xmldata.replace("$$DATA$$", m_strDATA);
            xmldata = xmldata.replace("$$LK$$", m_appSettings.getAppSetting("LKEY"));
            xmldata = xmldata.replace("$$AC$$", m_appSettings.getAppSetting("AADHAR_AC"));
            xmldata = xmldata.replace("$$SA$$", m_appSettings.getAppSetting("AADHAR_SA"));
            xmldata = xmldata.replace("$$TXN$$", "UKC:0000960000" + new Date().getTime() + m_appSettings.getAppSetting("UserId"));
            xmldata = xmldata.replaceAll("\n|\r", "");

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "get_Aadhar_XMLRequest", "", xmldata);
        } catch (Exception ex) {
            CaughtException(ex);
            xmldata = "";
        }

        return xmldata;
    }

    public String getXml(String file) {

        String xml = null;
        try {
            AssetManager assetManager = this.getAssets();
            InputStream inputStream = assetManager.open(file);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            xml = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xml;
    }

    private byte[] generateSessionKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES", "BC");
        keyGen.init(256);
        SecretKey skey = keyGen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private void getCertificateIdentifier() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        ci = formatter.format(certexp);
    }

    private String generateRSASessionKey(byte[] sessionKey) throws IOException, GeneralSecurityException {
        try {
            AssetManager assetManager = this.getAssets();
            InputStream fis = assetManager.open("production.cer");
            final CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(fis);
            publickey = cert.getPublicKey();
            certexp = cert.getNotAfter();
            getCertificateIdentifier();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", e);
        }
        try {
            Cipher pkcs1Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            pkcs1Cipher.init(Cipher.ENCRYPT_MODE, publickey);
            encSessionKey = pkcs1Cipher.doFinal(sessionKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Base64.encodeToString(encSessionKey, Base64.DEFAULT);
    }

    private String getTimeStampn() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String ts = sdf.format(new Date());
        return ts;
    }

    private void makePIDBlock(String aadhar_no, String strBASE64Temp) throws UnsupportedEncodingException {
        mstrTS = getTimeStampn();
        pid = getXml("pid.xml");
        pid = pid.replace("$$TS$$", mstrTS);
        pid = pid.replace("$$FMR$$", m_strBASE64Temp);
        pidbytes = pid.getBytes("UTF-8");
    }

    private String generateData(byte[] raw, byte[] input) throws Exception {
        String encData = "";
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(input);
        encData = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return encData;
    }

    private String generateHMAC(byte[] skey_byte, byte[] pidbytes) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(pidbytes);
        byte[] hash = messageDigest.digest();
        return generateData(skey_byte, hash);
    }

    // Capture SECU_GEN fingerprint

    private void captureSecugenFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String pidOptionXML = "<PidOptions ver=\"1.0\">" +
                "<Opts env=\"" + m_appSettings.getAppSetting("AADHAR_ENV") +
                "\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \"" + m_appSettings.getAppSetting("AADHAR_WADH") + "\" posh=\"LEFT_THUMB\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", pidOptionXML);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    //Capture MORPHO fingerprint

    private void captureMorphoFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String pidOptionXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"> " +
                "<CustOpts/> " +
                "<Demo/> " +
                "<Opts env=\"" + m_appSettings.getAppSetting("AADHAR_ENV") + "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \"" + m_appSettings.getAppSetting("AADHAR_WADH") + "\" pidVer=\"2.0\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", pidOptionXML);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Capture PRECISION fingerprint

    private void capturePrecisionFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

        String pidOptionXML = "<PidOptions ver=\"1.0\">" +
                "<Opts env=\"" + m_appSettings.getAppSetting("AADHAR_ENV") + "\" fCount=\"1\" fType=\"0\" " +
                "iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" " +
                "timeout=\"15000\" otp=\"\"  wadh = \"" + m_appSettings.getAppSetting("AADHAR_WADH") + "\"  posh=\"0\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", pidOptionXML);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void checkScanner() {
        try {
            UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(EVerificationForm.this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);

            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                // Known fingerprint scanner vendor/product ids
                if (usbDevice.getProductId() == 8214 || usbDevice.getProductId() == 30264 || (8457 == usbDevice.getVendorId() && 30264 == usbDevice.getProductId()) || (11576 == usbDevice.getVendorId() && 2000 == usbDevice.getProductId()) || (11576 == usbDevice.getVendorId() && 2010 == usbDevice.getProductId())) {
                    bPDeviceStatus = true;
                    if (!manager.hasPermission(usbDevice)) {
                        isPPermissionAvailable = false;
                        manager.requestPermission(usbDevice, mPermissionIntent);
                    } else {
                        isPPermissionAvailable = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String GetUTCdatetimeAsString() {
        final SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
        sdf_date.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf_time.setTimeZone(TimeZone.getTimeZone("UTC"));

        System.out.println();

        String utcTime = sdf_date.format(new Date());
        utcTime += "T";
        utcTime += sdf_time.format(new Date());
        return utcTime;
    }

    //Check the zone with agent ...

    public boolean checkZone(){
        String strAgentZone="",strWestZone = "",strWestAllowd = "";
        strAgentZone = m_appSettings.getAppSetting("ZoneID");
        strWestZone = m_appSettings.getAppSetting("WEST_ZONE_ID");
        strWestAllowd = m_appSettings.getAppSetting("WEST_ALOWD_CAFS");
        List<String> lstWestZoneCafs = parseWest_Alowd_Cafs(strWestAllowd);
        String strLocRefId = getValue("remarks");
        AuditLog.AuditLogWriter("","","",strLocRefId);
        if(strAgentZone.equalsIgnoreCase(strWestZone)){
            if(lstWestZoneCafs.contains(strLocRefId))
                return true;
            else
                return false;
        }
        return false;
    }

    //parse west zone cafs of WEST_CAFS.

    public List<String> parseWest_Alowd_Cafs(String westCafs){
        AuditLog.AuditLogWriter("","","",westCafs);

        List<String> lstWests = new ArrayList<String>();
        try {
            if (westCafs.contains(",")) {
                String[] cafs = westCafs.split(",");
                if (cafs != null && cafs.length > 0) {
                    for (String caf : cafs) {
                        if (caf.length() > 0)
                            lstWests.add(caf);
                    }
                }
            } else {
                lstWests.add(westCafs);
            }
        }
        catch (Exception e)
        {
            CaughtException(e);
        }

        return lstWests;
    }

    public void showAgentDeclaration() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.agent_declaration);
        dialog.setCancelable(false);

        TextView tv_AgentDec1 = (TextView) dialog.findViewById(R.id.tv_agdec_a);
        tv_AgentDec1.setTypeface(m_TypeaFace_Light);
        TextView tv_AgentDec2 = (TextView) dialog.findViewById(R.id.tv_agdec_b);
        tv_AgentDec2.setTypeface(m_TypeaFace_Light);

        ImageView btnDeclClose = (ImageView) dialog.findViewById(R.id.icon);
        btnDeclClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        m_stragent_dec_datetime = m_strSub_Dec_DateTime;
        m_stragent_dec_responsecode = m_strSub_Dec_ResponseCode;
        m_tv_DeclAdharValue.setText(getValue("aadhar_no"));

        tv_AgentDec1.setText(Html.fromHtml(getResources().getString(R.string.txt_tele_verify)
                .replace("XXXXXXX", "<b>" + getValue("loc_ref_name") + "</b> ")
                .replace("YYYYYYYYY1", "<b>" + getValue("loc_ref_contact") + "</b> ")
                .replace("YYYYYYYYY2", "<b>" + getValue("agent_tele_number") + "</b> ")));
        tv_AgentDec2.setText(Html.fromHtml(getResources().getString(R.string.txt_bio_treat)
                .replace("XXXX1", "<b>" + m_strSub_Dec_ResponseCode + "</b> ")
                .replace("XXXX2", "<b>" + m_stragent_dec_datetime + "</b> ")));

        Button btnProceed = (Button) dialog.findViewById(R.id.btn_proceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isagentdec_completd = true;
                tv_dclarationtype.setText(getResources().getString(R.string.txt_sub_sign));
                m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint);
            }
        });
        dialog.show();
    }

    private void agent_and_Sub_Declaration() {
        if(getValue("customer_type").equalsIgnoreCase("Outstation")) {
            if (!isagentdec_completd)
                Sub_Declaration(m_tv_DeclAdharValue.getText().toString().trim());
            else
                Sub_Declaration(getValue("aadhar_no"));
        }
        else
            Sub_Declaration(getValue("aadhar_no"));
    }

    public boolean checkRDServiceAvailable(String type){

        if(m_LstRDServices.size() >0) {
            if (type.equalsIgnoreCase("Morpho"))
                mstrBioPackage = "com.scl.rdservice";
            else if (type.equalsIgnoreCase("SecuGen"))
                mstrBioPackage = "com.secugen.rdservice";
            else if (type.equalsIgnoreCase("Startek"))
                mstrBioPackage = "com.acpl.registersdk";
            else if (type.equalsIgnoreCase("Evolute"))
                mstrBioPackage = "";
            else if (type.equalsIgnoreCase("Mantra"))
                mstrBioPackage = "com.mantra.rdservice";
            else if (type.equalsIgnoreCase("Precision"))
                mstrBioPackage = "com.precision.pb510.rdservice";

            return m_LstRDServices.contains(mstrBioPackage);
        }
        else
            return false;
    }

   // Capture STARTEK fingerprint

    private void captureStartekFinger(String pidoption) {

        if(pidoption.startsWith("ERROR")){
            m_alert.AppAlert(getResources().getString(R.string.txt_err), pidoption + " occurred while generating PID Option XML", "1");
        }
        else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidoption);
            intent.setPackage(mstrBioPackage);
            startActivityForResult(intent, 102);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void getMantraFingerCapture()
    {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", getMantraPIDOpt());
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}

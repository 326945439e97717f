package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import com.morpho.capture.AuthBfdCap;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("ALL")
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event {

    DBHandler m_dbHandler;
    AppSettings m_appSettings;
    final Context context;
    AlertClass m_alert;
    String m_strSub_Dec_ResponseCode,m_strSub_Dec_DateTime;
    TextView m_tv_DeclAdharValue;
    ImageView m_iv_DeclSubscriber;
    private String pid,ci;
    private byte[] pidbytes;
    private byte[] encSessionKey;
    PublicKey publickey;
    Date certexp;
    Typeface m_TypeaFace_Light;
    String m_strBASE64Temp,m_strSerialNumber,mstrTS;
    Intent intent;
    private boolean bPDeviceStatus;
    boolean isPPermissionAvailable;
    byte[] certificate;
    String m_strCI,m_strDC,m_strMC,m_strMI,m_strRDSVER,m_strDPID,m_strSKEY,m_strHMAC,m_strDATA,m_strRDSID,mstrBioPackage,
    m_stragent_dec_responsecode,m_stragent_dec_datetime;
    boolean isagentdec_completd;
    private String pidFormate;
    TextView tv_dclarationtype;
    ArrayList<String> m_LstRDServices;

    //Aadhaar Authenication
    public String generate_Aadhar_XMLRequest(final String aadharno, final byte[] fmrBytes) {
        String v_strXMLRequest = null;
        try {
            v_strXMLRequest = getXml("authrequest.xml")
                    .replace("$$DC$$", m_strDC)
                    .replace("$$DPID$$", m_strDPID)
                    .replace("$$MC$$", m_strMC)
                    .replace("$$MI$$", m_strMI)
                    .replace("$$RDSID$$", m_strRDSID)
                    .replace("$$RDSVER$$", m_strRDSVER)
                    .replace("$$UDC$$", m_dbHandler.GetBIO_INFO(m_strSerialNumber))
                    .replace("$$CI$$", m_strCI)
                    .replace("$$SKEY$$", m_strSKEY)
                    .replace("$$HMAC$$", m_strHMAC)
                    .replace("$$DATA$$", m_strDATA);
            m_appSettings.getAppSetting("LKEY");
            v_strXMLRequest = v_strXMLRequest.replace("$$LK$$", m_appSettings.getAppSetting("LKEY"))
                    .replace("$$AC$$", m_appSettings.getAppSetting("AADHAR_AC"))
                    .replace("$$SA$$", m_appSettings.getAppSetting("AADHAR_SA"))
                    .replace("$$TXN$$", "UKC:0000960000" + new Date().getTime() + m_appSettings.getAppSetting("UserId"))
                    .replaceAll("\n|\r", "");
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "get_Aadhar_XMLRequest", "", v_strXMLRequest);
            return v_strXMLRequest;
        } catch (Exception ex) {
                CaughtException(ex);
                return "";
        }
    }

    public String getXml(String p_strXML) {
        InputStream v_Inputstream;
        byte[] v_bytBuffer = null;
        int v_intSize = 0;
        String v_strResult = null;
        try {
            AssetManager v_AssetManager = getAssets();
            v_Inputstream = v_AssetManager.open(p_strXML);

            v_intSize = v_Inputstream.available();
            v_bytBuffer = new byte[v_intSize];
            v_Inputstream.read(v_bytBuffer);
            v_Inputstream.close();
            v_strResult = new String(v_bytBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_strResult;
    }

    private byte[] generateSessionKey() throws Exception {
        KeyGenerator v_KeyGen = KeyGenerator.getInstance("AES", "BC");
        v_KeyGen.init(256);
        Key symmetricKey = v_KeyGen.generateKey();
        byte[] key = symmetricKey.getEncoded();
        return key;
    }

    private void getCertificateIdentifier() {
        SimpleDateFormat v_SimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        v_SimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        ci = v_SimpleDateFormat.format(certexp);
    }

    private String generateRSASessionKey(byte[] key) throws IOException, GeneralSecurityException {
        try {
            InputStream v_Inputstream = null;
            AssetManager assetManager = getAssets();
            v_Inputstream = assetManager.open("production.cer");
            CertificateFactory fact = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(v_Inputstream);
            publickey = cer.getPublicKey();
            certexp = cer.getNotAfter();
            getCertificateIdentifier();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("Could not intialize encryption module", ex);
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publickey);
            encSessionKey = cipher.doFinal(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Base64.encodeToString(encSessionKey, Base64.DEFAULT);
    }

    private String getTimeStampn() {
        String RDData = null;
        SimpleDateFormat v_SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date dt = new java.util.Date();
        RDData = v_SimpleDateFormat.format(dt);
        return RDData;
    }

    private void makePIDBlock(String vendorName, String degreeOfLoss) throws UnsupportedEncodingException {
        mstrTS = getTimeStampn();
            pid = getXml("pid.xml");
            pid = pid.replace("$$TS$$", mstrTS);
            pid = pid.replace("$$FMR$$", m_strBASE64Temp);
        pidbytes = pid.getBytes("UTF-8");
    }

    private String generateData(byte[] sessionKey, final byte[] data) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(sessionKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        final byte[] encrypted = cipher.doFinal(data);
        final String encStrb64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return encStrb64;
    }

    private String generateHMAC(byte[] sessionKey, byte[] msgBytes) throws Exception {
        MessageDigest v_MessageDigest = MessageDigest.getInstance("SHA-256");
        v_MessageDigest.update(msgBytes);
        msgBytes = v_MessageDigest.digest();
        return generateData(sessionKey, msgBytes);

    }

    private void captureSecugenFinger(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String strPidOptions = "<PidOptions ver=\"1.0\"><Opts env=\""+m_appSettings.getAppSetting("AADHAR_ENV")+"\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH")+"\" posh=\"LEFT_THUMB\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", strPidOptions);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void captureMorphoFinger(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String strPidOptions = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"> <CustOpts/> <Demo/> <Opts env=\"" + m_appSettings.getAppSetting("AADHAR_ENV") + "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \"" + m_appSettings.getAppSetting("AADHAR_WADH") + "\" pidVer=\"2.0\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", strPidOptions);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void capturePrecisionFinger(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String strPidOptions = "<PidOptions ver=\"1.0\"><Opts env=\""+m_appSettings.getAppSetting("AADHAR_ENV")+"\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" " +
                " wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH")+"\" " +
                " posh=\"0\"/></PidOptions>";
        intent.putExtra("PID_OPTIONS", strPidOptions);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void checkScanner()  {
        try{
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {

            if (device.getProductId() == 8214 || device.getProductId() == 30264 || (device.getVendorId() == 8457 && device.getProductId() == 30264) || (device.getVendorId() == 11576 && device.getProductId() == 2000) || (device.getVendorId() == 11576 && device.getProductId() == 2010)) {
                bPDeviceStatus = true;
                if (!usbManager.hasPermission(device)) {
                    isPPermissionAvailable = false;
                    usbManager.requestPermission(device, mPermissionIntent);
                } else {
                    isPPermissionAvailable = true;
                }
            }
        }
        } catch ( Exception ex ){
            ex.printStackTrace();
        }
    }

    public String GetUTCdatetimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println();
        final String utcTime = sdf.format(new Date())+"T"+sdf1.format(new Date());
        return utcTime;
    }

    public boolean checkZone(){
        String loginZone = m_appSettings.getAppSetting("ZoneID");
        String WEST_ZONE_ID = m_appSettings.getAppSetting("WEST_ZONE_ID");
        String WEST_ALOWD_CAFS = m_appSettings.getAppSetting("WEST_ALOWD_CAFS");
        List<String> lstCafs = parseWest_Alowd_Cafs(WEST_ALOWD_CAFS);
        String strCAFID = getValue("remarks");
        AuditLog.AuditLogWriter("","","",strCAFID);
        return loginZone.equalsIgnoreCase(WEST_ZONE_ID) && lstCafs.contains(strCAFID);
    }

    public List<String> parseWest_Alowd_Cafs(String WEST_ALOWD_CAFS){
        AuditLog.AuditLogWriter("","","",WEST_ALOWD_CAFS);
            List<String> lstCafs = new ArrayList<>();
        try {
            if (WEST_ALOWD_CAFS.contains(",")){
                String[] array = WEST_ALOWD_CAFS.split(",");
               if (array != null && array.length > 0){
                   for (String cafs:array){
                       if (cafs.length() > 0)
                       lstCafs.add(cafs);
                   }
               }
            } else {
                lstCafs.add(WEST_ALOWD_CAFS);
            }
            } catch (Exception ex){
            CaughtException(ex);
        }
        return lstCafs;
    }

    public void showAgentDeclaration(){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.agent_declaration);
        dialog.setCancelable(false);

        TextView TV_agdec_a = (TextView) dialog.findViewById(R.id.tv_agdec_a);
        TV_agdec_a.setTypeface(m_TypeaFace_Light);
        TextView TV_agdec_b = (TextView) dialog.findViewById(R.id.tv_agdec_b);
        TV_agdec_b.setTypeface(m_TypeaFace_Light);
        ImageView IV_Dec_Icon = (ImageView)dialog.findViewById(R.id.icon);
        IV_Dec_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        m_stragent_dec_datetime = m_strSub_Dec_DateTime;
        m_stragent_dec_responsecode = m_strSub_Dec_ResponseCode;
        m_tv_DeclAdharValue.setText(getValue("aadhar_no"));
        TV_agdec_a.setText(Html.fromHtml(getResources().getString(R.string.txt_tele_verify).replace("XXXXXXX", "<b>" + getValue("loc_ref_name") + "</b> ").replace("YYYYYYYYY1", "<b>" + getValue("loc_ref_contact") + "</b> ").replace("YYYYYYYYY2", "<b>" + getValue("agent_tele_number") + "</b> ")));
        TV_agdec_b.setText(Html.fromHtml(getResources().getString(R.string.txt_bio_treat).replace("XXXX1", "<b>" + m_strSub_Dec_ResponseCode + "</b> ").replace("XXXX2", "<b>" + m_stragent_dec_datetime + "</b> ")));

        Button btn_proceed = (Button) dialog.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isagentdec_completd = true;
                tv_dclarationtype.setText(getResources().getString(R.string.txt_sub_sign));
                m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint);
            }
        });
        dialog.show();
    }

    private void agent_and_Sub_Declaration() {
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform", "Sub-declaration called", "");
        if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
            if (!isagentdec_completd) {
                Sub_Declaration(m_tv_DeclAdharValue.getText().toString().trim());
            }
            else {
                Sub_Declaration(getValue("aadhar_no"));
            }
        } else {
            Sub_Declaration(getValue("aadhar_no"));
        }
    }

    public boolean checkRDServiceAvailable(String Vendor){
        if (m_LstRDServices.size() > 0){
            if (Vendor.equalsIgnoreCase("Morpho"))
                mstrBioPackage = "com.scl.rdservice";
            else if (Vendor.equalsIgnoreCase("SecuGen"))
                mstrBioPackage = "com.secugen.rdservice";
            else if (Vendor.equalsIgnoreCase("Startek"))
                mstrBioPackage = "com.acpl.registersdk";
            else if (Vendor.equalsIgnoreCase("Evolute"))
                mstrBioPackage = "";
            else if (Vendor.equalsIgnoreCase("Mantra"))
                mstrBioPackage = "com.mantra.rdservice";
            else if (Vendor.equalsIgnoreCase("Precision"))
                mstrBioPackage = "com.precision.pb510.rdservice";

            return m_LstRDServices.contains(mstrBioPackage);
        } else {
            return false;
        }
    }

    private void captureStartekFinger(String strPidOpt){
        if (strPidOpt.startsWith("ERROR")){
            m_alert.AppAlert(getResources().getString(R.string.txt_err), strPidOpt + " occurred while generating PID Option XML", "1");
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", strPidOpt);
            intent.setPackage(mstrBioPackage);
            startActivityForResult(intent, 102);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
    }

    public void getMantraFingerCapture(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        String strPidOptions = getMantraPIDOpt();
        intent.putExtra("PID_OPTIONS", strPidOptions);
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private String generateStartekPidOpt(int iFingerCount) {
        String strPIDOpt = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            // mark the document as standalone
            doc.setXmlStandalone(true);

            Element pidOpts = doc.createElement("PidOptions");
            doc.appendChild(pidOpts);

            Element opt = doc.createElement("Opts");
            pidOpts.appendChild(opt);

            Attr attr = doc.createAttribute("fCount");
            attr.setValue(String.valueOf(iFingerCount));
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("0");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("iCount");
            attr.setValue("0");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("iType");
            attr.setValue("");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("pType");
            attr.setValue("");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("format");
            attr.setValue(pidFormate);
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("otp");
            attr.setValue("");
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("env");
            attr.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("wadh");
            attr.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            opt.setAttributeNode(attr);

            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN,UNKNOWN");
            opt.setAttributeNode(attr);

            Element customOpts = doc.createElement("CustOpts");
            pidOpts.appendChild(customOpts);

            Element issuerParam = doc.createElement("Param");
            customOpts.appendChild(issuerParam);

            attr = doc.createAttribute("name");
            attr.setValue("ValidationKey");
            issuerParam.setAttributeNode(attr);

            attr = doc.createAttribute("value");
            attr.setValue("KEY HERE");
            issuerParam.setAttributeNode(attr);

            // serialize the document into a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            final StringWriter stringWriter = new StringWriter();
            final StreamResult xmlOutput = new StreamResult(stringWriter);
            transformer.transform(source, xmlOutput);
            strPIDOpt = stringWriter.getBuffer().toString().replaceAll("\n|\r", "");

            strPIDOpt = strPIDOpt.replaceAll("&lt;", "<").replaceAll("&gt;",">");
        } catch (ParserConfigurationException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        } catch (TransformerException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        }
        return strPIDOpt;
    }

    private String getMantraPIDOpt() {
        try {
             int timeout = 15000;
             ArrayList fingerPosition = new ArrayList();
             fingerPosition.add("LEFT_INDEX");
             int fcount = 1;
             String posh = "UNKNOWN";
             if (fingerPosition.size() > 0) {
                  posh = fingerPosition.toString().replace("[", "").replace("]", "")
                            .replaceAll("[\\s+]", "");
             }
             int fType = 0, iType = 0, pType = 0;
             int format = Integer.parseInt("0");
             int pTimeOut = timeout;
             Opts opts = new Opts();
             opts.fCount = String.valueOf(fcount);
             opts.fType = String.valueOf(fType);
             opts.iCount = "0";
             opts.iType = String.valueOf(iType);
             opts.pCount = "0";
             opts.pType = String.valueOf(pType);
             opts.format = String.valueOf(format);
             opts.pidVer = "2.0";
             opts.timeout = String.valueOf(pTimeOut);
             opts.posh = posh;
             opts.wadh = m_appSettings.getAppSetting("AADHAR_WADH");
             opts.env = m_appSettings.getAppSetting("AADHAR_ENV");
             PidOptions pidOption = new PidOptions();
             pidOption.ver = "1.0";
             pidOption.Opts = opts;
             Serializer serializer = new Persister();
             StringWriter writer = new StringWriter();
             serializer.write(pidOption, writer);
             return writer.toString();
        } catch (Exception ex) {
            Log.e(getResources().getString(R.string.txt_err), ex.toString());
            CaughtException(ex);
        }
        return null;
    }
}

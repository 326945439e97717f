package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class AuthenticateKYC1 extends Activity implements TaskCallback,
        Thread.UncaughtExceptionHandler {

    String gsmAmount;
    AutoCompleteTextView aadhaarField;
    EditText nameEditText;
    ImageView imageView2;
    ImageView authImage;
    RippleView     captureButton;
    String deviceModel;
    String deviceBrand;
    AutoCompleteTextView deviceSelector;
    List choices;
    DialogHelper dialogHelper;
    LinkedHashMap aadharByName;
    ArrayList filterList;
    Typeface boldFont;
    String rdServicePackage;
    int caseType;
    int selectedIndex;
    boolean autoRetry;
    SettingsStore prefs;
    String cafType;
    String accountNumber;
    final int fileSizeLimit;

    ArrayList districtList;
    String districtName;
    String cityName;
    ArrayList aadhaarNumbers;
    String bioTypeText;
    String typeCode;
    String requestType;
    String responseText;
    String selectedDevice;
    String sessionKey;
    String deviceCode;
    String certificateIdentifier;
    String encryptedData;
    String hmac;
    String deviceSerialNo;
    String deviceInfo;
    String deviceType;
    String captureResult;
    String deviceProviderId;
    String rdServiceId;
    String rdServiceVersion;

    ArrayList formFieldList;
    List consentItems;
    String customerName;
    HashMap remarks;
    String aadharNumber;
    ResultListAdapter adapter;
    Bitmap photo;
    CustomerDatabase kycResponse;
    private int retryCount;
    String baseUrl;
    final Context appContext;

    private void processPidDataXml(String pidData1){
        String namevalue = "";
        try{
            String pidData=accountNumber;
            if (pidData1 != null) {
                if (pidData1.equals("") || pidData1.isEmpty() ){
                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Error occurred in " + "PID Data XML", "1");
                    return;
                }else{
                    if(pidData1.contains("ERROR")){
                        dialogHelper.showStatusDialog("Pid Data XML", pidData1, "1");
                        return;
                    }
                }
            }

            if (pidData1 != null) {
                InputSource src = new InputSource();
                src.setCharacterStream(new StringReader(pidData));
                DocumentBuilder builder = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = builder.parse(src);
                NodeList list = doc.getElementsByTagName("PidData");

                if (list != null) {

                    NodeList list1 = doc.getElementsByTagName("Resp");
                    if (list1 != null) {
                        Node nodeRes = list1.item(0);
                        NamedNodeMap attrib  = nodeRes.getAttributes();

                        Node err = attrib.getNamedItem("errCode");
                        String errorCode = "0";
                        if (err != null) {
                            errorCode = err.getNodeValue();
                        }

                        Node errInfo = attrib.getNamedItem("errInfo");
                        String errorInfo = "";
                        if (errInfo != null) {
                            errorInfo = errInfo.getNodeValue();
                        }

                        int errorCodeInt = Integer.parseInt(errorCode);
                        if (errorCodeInt > 0) {
                            if (errorCodeInt == 301) {
                                if (errorInfo.equalsIgnoreCase("Incorrect password")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service2) , "1");
                                }
                            }
                            if (errorCodeInt == 999) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service1), "1");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Capture error in auth :- " + errorCode + " , " + errorInfo, "1");
                            }
                            return;
                        }
                    }

                    dialogHelper.showToast(getResources().getString(R.string.finger_captured1));
                    this.captureButton.setEnabled(true);

                    if(autoRetry){
                        String uid = aadharByName.get(aadhaarField.getText().toString()) != null
                                ? (String) aadharByName.get(aadhaarField.getText().toString())
                                : aadhaarField.getText().toString();
                        deviceModel = uid;
                        authImage.setImageResource(R.drawable.success);
                    }else{
                        deviceBrand = nameEditText.getText().toString();
                        imageView2.setImageResource(R.drawable.success);
                    }

                    NodeList infoNodes = doc.getElementsByTagName("DeviceInfo");
                    if (infoNodes != null && infoNodes.getLength() > 0) {
                        NamedNodeMap deviceInfo = infoNodes.item(0)
                                .getAttributes();
                        if (deviceInfo != null) {
                            Node dpId = deviceInfo.getNamedItem("dpId");
                            if (dpId != null) {
                                deviceProviderId = dpId.getNodeValue();
                            }
                            Node rdsId = deviceInfo.getNamedItem("rdsId");
                            if (rdsId != null) {
                                rdServiceId = rdsId.getNodeValue();
                            }
                            Node rdsVer = deviceInfo.getNamedItem("rdsVer");
                            if (rdsVer != null) {
                                rdServiceVersion = rdsVer.getNodeValue();
                            }
                            Node dc = deviceInfo.getNamedItem("dc");
                            if (dc != null) {
                                deviceCode = dc.getNodeValue();
                            }
                            Node mc = deviceInfo.getNamedItem("mc");
                            if (mc != null) {
                                districtName = mc.getNodeValue();
                            }
                            Node cityInfo = deviceInfo.getNamedItem("mi");
                            if (cityInfo != null) {
                                cityName = cityInfo.getNodeValue();
                            }
                            Node srno = deviceInfo.getNamedItem("srno");
                            if (srno != null) {
                                deviceSerialNo = srno.getNodeValue();
                            }
                        }

                        if (deviceSerialNo == null) {
                            deviceSerialNo = "";
                        }

                        // fall back to the "srno" Param entry when DeviceInfo carries no serial number
                        if (deviceSerialNo.isEmpty()) {
                            try {
                                NodeList nodes = doc.getElementsByTagName("Param");
                                if (nodes != null) {
                                    if (nodes.getLength() > 0) {
                                        for (int i = 0; i < nodes.getLength(); i++) {
                                            NamedNodeMap params = nodes.item(i)
                                                    .getAttributes();
                                            Node name = params
                                                    .getNamedItem("name");
                                            if (name != null) {
                                                namevalue = name.getNodeValue();
                                            }
                                            if (namevalue != null) {
                                                if (namevalue.equalsIgnoreCase("srno")) {
                                                    Node srnoText = params
                                                            .getNamedItem("value");
                                                    if (srnoText != null) {
                                                        deviceSerialNo = srnoText
                                                                .getNodeValue();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        prefs.putString("DEVICE_SR_FLG",String.valueOf(true));
                        if (deviceSerialNo.isEmpty()) {
                            prefs.putString("DEVICE_SR_FLG",String.valueOf(false));
                            deviceSerialNo = deviceCode;
                        }
                    }

                    NodeList skeyNodes = doc.getElementsByTagName("Skey");
                    if (skeyNodes != null) {
                        Text SessionKeyValue = (Text) ((Element) skeyNodes
                                .item(0)).getFirstChild();
                        sessionKey = SessionKeyValue.getNodeValue();
                        NamedNodeMap skeyAttr = skeyNodes.item(0)
                                .getAttributes();
                        if (skeyAttr != null) {
                            Node ci = skeyAttr.getNamedItem("ci");
                            if (ci != null) {
                                certificateIdentifier = ci.getNodeValue();
                            }
                        }
                    }

                    NodeList dataNodes = doc.getElementsByTagName("Data");
                    if (dataNodes != null) {
                        Text dataValue = (Text) ((Element) dataNodes
                                .item(0)).getFirstChild();
                        encryptedData = dataValue.getNodeValue();
                    }

                    NodeList hmacNodes = doc.getElementsByTagName("Hmac");
                    if (hmacNodes != null) {
                        Text hmacValue = (Text) ((Element) hmacNodes
                                .item(0)).getFirstChild();
                        hmac = hmacValue.getNodeValue();
                    }

                    validateSerialNumber(deviceSerialNo);
                }
            }else{
                this.captureButton.setEnabled(false);
                dialogHelper.showToast("Finger captured failure");
            }
        }catch (Exception e){
            logException(e);
        }

    }

    private void processFaceDataXml(String pidData){
        String namevalue = "";
        try{
            if (pidData != null) {
                if (pidData.equals("") || pidData.isEmpty() ){
                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Error occurred in " + "PID Data XML", "1");
                    return;
                }else{
                    if(pidData.contains("ERROR")){
                        dialogHelper.showStatusDialog("Pid Data XML", pidData, "1");
                        return;
                    }
                }
            }

            if (pidData != null) {
                InputSource src = new InputSource();
                src.setCharacterStream(new StringReader(pidData));
                DocumentBuilder builder = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                builder = factory.newDocumentBuilder();
                Document doc = null;
                doc = builder.parse(src);
                NodeList list = doc.getElementsByTagName("PidData");

                if (list != null) {
                    NodeList list1 = doc.getElementsByTagName("Resp");
                    if (list1 != null) {
                        Node nodeRes = list1.item(0);
                        NamedNodeMap attrib  = nodeRes.getAttributes();

                        Node err = attrib.getNamedItem("errCode");
                        String errorCode = "0";
                        if (err != null) {
                            errorCode = err.getNodeValue();
                        }
                        Node errInfo = attrib.getNamedItem("errInfo");
                        String errorInfo = "";
                        if (errInfo != null) {
                            errorInfo = errInfo.getNodeValue();
                        }

                        int errorCodeInt = Integer.parseInt(errorCode);
                        if (errorCodeInt > 0) {
                            if (errorCodeInt == 301) {
                                if (errorInfo.equalsIgnoreCase("Incorrect password")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service2) , "1");
                                }
                            }
                            if (errorCodeInt == 999) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), getString(R.string.rd_service1), "1");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.app_name), "Capture error in auth :- " + errorCode + " , " + errorInfo, "1");
                            }
                            return;
                        }
                    }

                    dialogHelper.showToast(getResources().getString(R.string.finger_captured1));
                    this.captureButton.setEnabled(true);
                    if(autoRetry){
                        String uid = aadharByName.get(aadhaarField.getText().toString()) != null
                                ? (String) aadharByName.get(aadhaarField.getText().toString())
                                : aadhaarField.getText().toString();
                        deviceModel = uid;
                        authImage.setImageResource(R.drawable.success_green_icon);
                    }else{
                        deviceBrand = nameEditText.getText().toString();
                        imageView2.setImageResource(R.drawable.success_green_icon);
                    }

                    NodeList infoNodes = doc.getElementsByTagName("DeviceInfo");
                    if (infoNodes != null && infoNodes.getLength() > 0) {
                        NamedNodeMap deviceInfo = infoNodes.item(0)
                                .getAttributes();
                        if (deviceInfo != null) {
                            Node dpId = deviceInfo.getNamedItem("dpId");
                            if (dpId != null) {
                                deviceProviderId = dpId.getNodeValue();
                            }
                            Node rdsId = deviceInfo.getNamedItem("rdsId");
                            if (rdsId != null) {
                                rdServiceId = rdsId.getNodeValue();
                            }
                            Node rdsVer = deviceInfo.getNamedItem("rdsVer");
                            if (rdsVer != null) {
                                rdServiceVersion = rdsVer.getNodeValue();
                            }
                            Node dc = deviceInfo.getNamedItem("dc");
                            if (dc != null) {
                                deviceCode = dc.getNodeValue();
                            }
                            Node mc = deviceInfo.getNamedItem("mc");
                            if (mc != null) {
                                districtName = mc.getNodeValue();
                            }
                            Node cityInfo = deviceInfo.getNamedItem("mi");
                            if (cityInfo != null) {
                                cityName = cityInfo.getNodeValue();
                            }
                            Node srno = deviceInfo.getNamedItem("srno");
                            if (srno != null) {
                                deviceSerialNo = srno.getNodeValue();
                            }
                        }
                        if (deviceSerialNo == null) {
                            deviceSerialNo = "";
                        }
                        // fall back to the "srno" Param entry when DeviceInfo carries no serial number
                        if (deviceSerialNo.isEmpty()) {
                            try {
                                NodeList nodes = doc.getElementsByTagName("Param");
                                if (nodes != null) {
                                    if (nodes.getLength() > 0) {
                                        for (int i = 0; i < nodes.getLength(); i++) {
                                            NamedNodeMap params = nodes.item(i)
                                                    .getAttributes();
                                            Node name = params
                                                    .getNamedItem("name");
                                            if (name != null) {
                                                namevalue = name.getNodeValue();
                                            }
                                            if (namevalue != null) {
                                                if (namevalue.equalsIgnoreCase("srno")) {
                                                    Node srnoText = params
                                                            .getNamedItem("value");
                                                    if (srnoText != null) {
                                                        deviceSerialNo = srnoText
                                                                .getNodeValue();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }
                        if (deviceSerialNo.isEmpty()) {
                            deviceSerialNo = deviceCode;
                        }
                    }

                    NodeList skeyNodes = doc.getElementsByTagName("Skey");
                    if (skeyNodes != null) {
                        Text SessionKeyValue = (Text) ((Element) skeyNodes
                                .item(0)).getFirstChild();
                        sessionKey = SessionKeyValue.getNodeValue();
                        NamedNodeMap skeyAttr = skeyNodes.item(0)
                                .getAttributes();
                        if (skeyAttr != null) {
                            Node ci = skeyAttr.getNamedItem("ci");
                            if (ci != null) {
                                certificateIdentifier = ci.getNodeValue();
                            }
                        }
                    }

                    NodeList dataNodes = doc.getElementsByTagName("Data");
                    if (dataNodes != null) {
                        Text dataValue = (Text) ((Element) dataNodes
                                .item(0)).getFirstChild();
                        encryptedData = dataValue.getNodeValue();
                    }

                    NodeList hmacNodes = doc.getElementsByTagName("Hmac");
                    if (hmacNodes != null) {
                        Text hmacValue = (Text) ((Element) hmacNodes
                                .item(0)).getFirstChild();
                        hmac = hmacValue.getNodeValue();
                    }

                }
            }else{
                dialogHelper.showToast("Face captured failure");
            }
        }catch (Exception e){
            logException(e);
        }

    }
    private void sendOtpBroadcast(String otp) {
        Intent otpIntent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
        otpIntent.putExtra("OTP",otp);
        otpIntent.setPackage("com.scl.rdservice");
        try {
            sendBroadcast(otpIntent);
        } catch (Exception e) {
            logException(e);
        }
    }
    private void validateSerialNumber(String serialNo)  {
        AuditLogger.writeLog(prefs.getString("userName"), ":Seraial No - ", "serialNumberChecking ", serialNo.trim());
        try {
            if(!serialNo.equalsIgnoreCase("")){
                deviceInfo=serialNo.trim();
                String value = kycResponse.getDeviceUdc(serialNo.trim());
                if(value != null && value.equalsIgnoreCase("0")) {
                    requestUdcNumber();
                    return;
                }else{
                    captureResult = value;
                    return;
                }
            }else {
                showFinalExitDialog(getResources().getString(R.string.device_sr_no_blank));
            }
        }catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
    }
    private void showUsername(Context context) {
        String generatedId =null;
        RippleView txtUserName=findViewById(R.id.tv_user_name);
        txtUserName.setTypeface(boldFont);
        SettingsStore pref=new SettingsStore(context);
        String loginFlag = pref.getString("AadharLoginFlag");
        String userNameFlag = loginFlag.isEmpty()? "0": loginFlag;
        String id = pref.getString("userName1");

        if(userNameFlag.equalsIgnoreCase("1")){
            generatedId=getResources().getString(R.string.username)+" "+pref.getString("userName1")+"-"+id.substring(id.length()-4, id.length());
        }else{
            generatedId=getResources().getString(R.string.username)+" "+pref.getString("userName1");
        }

        String ShowUserName = pref.getString("Username_on_screen");

        if (ShowUserName.equalsIgnoreCase("true")) {
            txtUserName.setText(generatedId);
            txtUserName.setVisibility(View.VISIBLE);
        } else {
            txtUserName.setVisibility(View.GONE);
        }
    }
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Alert");
        builder.setMessage(message).setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert=builder.create();
        alert.show();
    }

    public void checkDeviceSupport(String selectedBioType) {
        if(ensureRdServiceInstalled(selectedBioType)) {
            if(selectedBioType.equalsIgnoreCase("Startek")){
                setDeviceEnvironment();
            }
        }
    }

    public void playSuccessSound(){
        MediaPlayer mp = MediaPlayer.create(this, R.raw.success_sound);
        mp.start();
    }

    public void submitEkycRequest(String aadhaarNo){
        try {
            aadharNumber = aadhaarNo;
            String[] parameters = new String[3];
            parameters[0] = "3";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UID_VID", aadhaarNo);
            jsonObject.put("JOB_TYPE", "EKYC");
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("remarks", cafType);
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("JOB_SOURCE", "M");
            jsonObject.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            jsonObject.put("VERSION_CODE", "" + getAppVersionCode());
            jsonObject.put("DEVICE_TYPE", deviceType);

            String REQ_TYPE = "/bsnl/EKYCService/checkAgentAadharAuthStatus";
            parameters[1] = baseUrl + REQ_TYPE;
            parameters[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "checkAgentAadharAuthStatus", "URL : " + parameters[1]);
            startRequest(parameters);
        }catch (Exception e){
            logException(e);
        }
    }

    public boolean ensureRdServiceInstalled(String selectedDeviceBioType) {
        boolean available = false;
        if (!isRdServiceInstalled(selectedDeviceBioType)) {
            String url = "";
            if (selectedDeviceBioType.equalsIgnoreCase("Morpho")) {
                url = "https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Morpho L1")) {
                url = "https://play.google.com/store/apps/details?id=com.idemia.l1rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("SecuGen")) {
                url = "https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek L1")) {
                url = "https://play.google.com/store/apps/details?id=com.acpl.registersdk_l1&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Evolute")) {
                url = "";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra L1")) {
                url = "https://play.google.com/store/apps/details?id=com.mantra.mfs110.rdservice&hl=en_US";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Precision")) {
                url = "https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice&hl=en";
            } else if (selectedDeviceBioType.equalsIgnoreCase("ARATEK")) {
                url = "https://play.google.com/store/apps/details?id=co.aratek.asix_gms.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Facial")) {
                url = "https://play.google.com/store/apps/details?id=in.gov.uidai.facerd&hl=en";
            } else {
                url = "";
            }

            if (!url.isEmpty()) {
                String message = selectedDeviceBioType + " finger scanner support not available\nDo you want to download it?";
                showDownloadDialog(url, message, "");
            } else {
                deviceSelector.setText("");
                dialogHelper.showToast(selectedDeviceBioType + " RD Service not available in Google Playstore");
            }
            available = false;
        } else {
            available = true;
        }

        return available;
    }

    public boolean isRdServiceInstalled(String selectedDeviceBioType) {
        AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "ListRDServices", "" + formFieldList.size());
        if (formFieldList.size() > 0) {
            if (selectedDeviceBioType.equalsIgnoreCase("Morpho")) {
                rdServicePackage = "com.scl.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Morpho L1")) {
                rdServicePackage = "com.idemia.l1rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("SecuGen")) {
                rdServicePackage = "com.secugen.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek")) {
                rdServicePackage = "com.acpl.registersdk";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Startek L1")) {
                rdServicePackage = "com.acpl.registersdk_l1";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Evolute")) {
                rdServicePackage = "";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra")) {
                rdServicePackage = "com.mantra.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Mantra L1")) {
                rdServicePackage = "com.mantra.mfs110.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Precision")) {
                rdServicePackage = "com.precision.pb510.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("ARATEK")) {
                rdServicePackage = "co.aratek.asix_gms.rdservice";
            } else if (selectedDeviceBioType.equalsIgnoreCase("Facial")) {
                rdServicePackage = "in.gov.uidai.facerd";
            }
            return formFieldList.contains(rdServicePackage);
        } else {
            return false;
        }

    }

    public void onInputChanged(int tag) {
        if (this.captureButton.isEnabled()){
            if (tag == 1) {
                if(!deviceModel.equalsIgnoreCase("") && (aadhaarField.getText().toString().length() == 12 || aadhaarField.getText().toString().length() == 16)) {
                    if(!deviceModel.equalsIgnoreCase(aadhaarField.getText().toString())){
                        authImage.setImageResource(R.drawable.fail);
                        this.captureButton.setEnabled(false);
                    }
                }
            } else {
                if(!deviceBrand.equalsIgnoreCase("") && (nameEditText.getText().toString().length() == 12 || nameEditText.getText().toString().length() == 16)) {
                    if(!deviceBrand.equalsIgnoreCase(nameEditText.getText().toString())) {
                        imageView2.setImageResource(R.drawable.fail);
                        this.captureButton.setEnabled(false);
                    }
                }
            }
        }
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.mantra.mfs100.MFS100Event;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import com.morpho.capture.AuthBfdCap;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    String m_strSKEY;
    String m_strHMAC;
    String m_strCI;

    String m_strRDSID;
    String m_strDPID;
    String m_strDATA;
    String m_strDC;
    String m_strRDSVER;
    String m_strMC;
    String m_strMI;

    int int_loc_list;
    String m_strSerialNumber;
    String m_strInst_main_locality;
    String m_strInst_sub_locality;
    String m_strInst_exchange_code;
    String m_strBill_main_locality;
    String m_strBill_sub_locality;
    String m_strBill_exchange_code;
    String mstrPidDataXML;
    String mstrBioPackage;
    ArrayList<String> m_LstRDServices;
    private String pidFormate;

    int m_nCase;

    Intent intent;
    AlertClass m_alert;
    AppSettings m_appSettings;
    String m_strURL;
    TextView m_tv_DeclAdharValue;
    ImageView m_iv_DeclSubscriber;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinearLayout m_ScrollView;


    private void loadGSTCodesForFMS() {

        try {

            JSONObject jsonAttr = new JSONObject();

            if(m_nCase==0){
                jsonAttr.put("JOB_TYPE","FMSEKYC");

            }else
                jsonAttr.put("JOB_TYPE","FMSKYC");

            jsonAttr.put("JOB_SOURCE","M");
            if (int_loc_list == 7) {
                jsonAttr.put("MAIN_LOC", m_strInst_main_locality);
                jsonAttr.put("SUB_LOC", m_strInst_sub_locality);
                jsonAttr.put("EXCHANGE",m_strInst_exchange_code);

            } else if (int_loc_list == 8) {
                jsonAttr.put("MAIN_LOC", m_strBill_main_locality);
                jsonAttr.put("SUB_LOC", m_strBill_sub_locality);
                jsonAttr.put("EXCHANGE", m_strBill_exchange_code);
            }
            jsonAttr.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            jsonAttr.put("SSA_CODE",m_appSettings.getAppSetting("FMSSSACode"));
            jsonAttr.put("CIRCLE_CODE","");
            jsonAttr.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            jsonAttr.put("ZONE_SH_CODE",m_appSettings.getAppSetting("FMSZone"));
            jsonAttr.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            jsonAttr.put("USER_FLAG",m_appSettings.getAppSetting("ZoneID"));

            String[] tmpObj = new String[]{"52", (m_strURL + "/bsnl/Exchange/loadGSTCodesForFMS"), jsonAttr.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "LandlineForm", "loadGSTCodesForFMS", "URL : " + tmpObj[1]);
            setupTask(tmpObj);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setAdapterto_locations(String strLabelTag, String strEditTextTag, boolean bEnabled) {


        if (bEnabled) {
            LinkedHashMap<String, String> hshMap = m_hshComFieldsData.get(strLabelTag);
            if (hshMap != null) {
                AutoCompleteTextView ed_Location = m_ScrollView.findViewWithTag(strEditTextTag);
                List<String> locations = new ArrayList<>();
                for (String str : hshMap.keySet()) locations.add(str);
                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_item, locations);
                m_hshComFieldsData.put(strEditTextTag, hshMap);
                ed_Location.setAdapter(adapter);
            }
        } else {
            AutoCompleteTextView ed_Location = m_ScrollView.findViewWithTag(strEditTextTag);
            ed_Location.setEnabled(true);
            ed_Location.setAdapter(null);
        }
    }

    private void putkeyListener(final String strTag){
        final EditText edt = m_ScrollView.findViewWithTag(strTag);
        if (edt != null) {
            edt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        String strMob = edt.getText().toString();
                        if (strMob != null && !strMob.equalsIgnoreCase("") && strMob.length() > 1) {
                            int intIndex = edt.getSelectionStart();
                            char ch = '0';
                            if (intIndex == 0) {
                                ch = strMob.charAt(intIndex);
                                int nVal = Integer.parseInt("" + strMob.charAt(0));
                                if (nVal < 6) {
                                    edt.setText("");
                                    edt.setError(Html.fromHtml("<font  color='black'><big>" + "It should start with 6,7,8,9 and only numeric are allowed" + "</big></font>"));
                                }
                            }
                        }
                    }

                    return false;
                }
            });

        }

    }

    private void captureSecugenFinger(){
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts " +
                "env=\""+m_appSettings.getAppSetting("AADHAR_ENV") +"\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"" + "10000\" pidVer=\"2.0\" " +
                "wadh = \""+ m_appSettings.getAppSetting("AADHAR_WADH")+"\" " +
                "posh=\"LEFT_THUMB\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void captureMorphoFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"> <CustOpts/> <Demo/> <Opts env=\"" +
                        m_appSettings.getAppSetting("AADHAR_ENV") + "\" fCount=\"1\" fType=\"0\" format=\"0\" wadh = \""+ m_appSettings.getAppSetting("AADHAR_WADH")+"\" pidVer=\"2.0\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private void capturePrecisionFinger() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS",
                "<PidOptions ver=\"1.0\"><Opts " +
                        "env=\""+m_appSettings.getAppSetting("AADHAR_ENV")+"\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" " +
                        "pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" " +
                        "timeout=\"15000\" otp=\"\"  wadh = \""+m_appSettings.getAppSetting("AADHAR_WADH")+"\"  posh=\"0\"/></PidOptions>");
        intent.setPackage(mstrBioPackage);

        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public boolean checkRDServiceAvailable(String MethodName){
        if(m_LstRDServices.size()>0){
            if(MethodName.equalsIgnoreCase("Morpho")){
                mstrBioPackage="com.scl.rdservice";
            }else if(MethodName.equalsIgnoreCase("SecuGen")){
                mstrBioPackage="com.secugen.rdservice";
            }else if(MethodName.equalsIgnoreCase("Startek")){
                mstrBioPackage="com.acpl.registersdk";
            }else if(MethodName.equalsIgnoreCase("Evolute")){
                mstrBioPackage="";
            }else if(MethodName.equalsIgnoreCase("Mantra")){
                mstrBioPackage="com.mantra.rdservice";
            }else if(MethodName.equalsIgnoreCase("Precision")){
                mstrBioPackage="com.precision.pb510.rdservice";
            }

            return m_LstRDServices.contains(mstrBioPackage);
        }else{
            return false;
        }
    }
    private void captureStartekFinger(String pidOption){
        if(pidOption.startsWith("ERROR")){
            m_alert.AppAlert("Error",pidOption + " occurred while generating PID Option XML","1");
        }else{
            Intent Bioscan = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            Bioscan.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bioscan.putExtra("PID_OPTIONS", pidOption);
            Bioscan.setPackage(mstrBioPackage);
            startActivityForResult(Bioscan, 102);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*start Mantra */

    public  void getMantraFingerCapture() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", getMantraPIDOpt());
        intent.setPackage(mstrBioPackage);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    private String getMantraPIDOpt() {
        try {
            String env="";
            String strNodes="LEFT_INDEX";
            ArrayList<String> lstISO = new ArrayList<>();
            lstISO.add(strNodes);
            String ghy="";
            if (lstISO.size()>0) {
                ghy = lstISO.toString();
                ghy = ghy.replace("[", "");
                ghy = ghy.replace("]", "");
                ghy = ghy.replaceAll("[\\s+]", "");
            }else{
                ghy="UNKNOWN";
            }
            env = m_appSettings.getAppSetting("AADHAR_ENV");
            Opts opts = new Opts();
            opts.fCount =String.valueOf(1);
            opts.fType = String.valueOf(0);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "15000";
            opts.posh = ghy;
            opts.wadh=m_appSettings.getAppSetting("AADHAR_WADH");
            opts.env=env;
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);

            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
            CaughtException(ex);
        }
        return null;
    }

    /*End Mantra*/


    private String generateStartekPidOpt(int fingerGptCount) {
        try {

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            DocumentBuilder dBuilder = null;
            dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.newDocument();
            document.setXmlStandalone(true);

            //PidOptions NODE
            Element pidOptions_NODE = document.createElement("PidOptions");
            document.appendChild(pidOptions_NODE);

            //Opts NODE
            Element opts_NODE = document.createElement("Opts");
            pidOptions_NODE.appendChild(opts_NODE);

            //fCount ATTR
            Attr fCount = document.createAttribute("fCount");
            fCount.setValue(String.valueOf(fingerGptCount));
            opts_NODE.setAttributeNode(fCount);

            //fType ATTR
            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            opts_NODE.setAttributeNode(fType);

            //iCount ATTR
            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            opts_NODE.setAttributeNode(iCount);

            //iType ATTR
            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts_NODE.setAttributeNode(iType);

            //pCount ATTR
            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts_NODE.setAttributeNode(pCount);

            //pType ATTR
            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts_NODE.setAttributeNode(pType);

            //format ATTR
            Attr format = document.createAttribute("format");
            format.setValue(pidFormate);
            opts_NODE.setAttributeNode(format);

            //pidVer ATTR
            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts_NODE.setAttributeNode(pidVer);


            //timeout ATTR
            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts_NODE.setAttributeNode(timeout);


            //otp ATTR
            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts_NODE.setAttributeNode(otp);



            //env ATTR
            Attr envattr = document.createAttribute("env");
            envattr.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            opts_NODE.setAttributeNode(envattr);


            //wadh ATTR
            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            opts_NODE.setAttributeNode(wadh);


            //posh ATTR
            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN,UNKNOWN");
            opts_NODE.setAttributeNode(posh);



            //CustOpts NODE
            Element CustOpts_NODE = document.createElement("CustOpts");
            pidOptions_NODE.appendChild(CustOpts_NODE);

            //Param NODE
            Element Param_NODE = document.createElement("Param");
            CustOpts_NODE.appendChild(Param_NODE);

            //name ATTR
            Attr name = document.createAttribute("name");
            name.setValue("ValidationKey");
            Param_NODE.setAttributeNode(name);

            //value ATTR
            Attr value = document.createAttribute("value");
            value.setValue("KEY HERE");
            Param_NODE.setAttributeNode(value);


            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            tf.transform(source, result);
            StringBuffer stringBuffer = sw.getBuffer();

            String strPIDOptionXML=stringBuffer.toString().replaceAll("\n|\r","").replaceAll("&lt;","<").replaceAll("&gt;",">");
            return strPIDOptionXML;
        } catch (ParserConfigurationException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerConfigurationException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerException ex) {
            CaughtException(ex);
            return "ERROR :- " + ex.getMessage();
        }
    }
    private void parsePIDXml(String xmlObject) {
        try {
            String errCode = null,errInfo = null;
            if (xmlObject != null) {
                if (xmlObject.equals("") || xmlObject.isEmpty()) {
                    m_alert.AppAlert("Error", "Error occurred in PID Data XML", "1");
                    return;
                }else if (xmlObject.startsWith("ERROR:-")) {
                    m_alert.AppAlert("Pid Data XML", xmlObject, "1");
                    return;
                }
            }
            if (xmlObject != null) {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(mstrPidDataXML));
                org.w3c.dom.Document doc = db.parse(is);
                NodeList nodes = doc.getElementsByTagName("PidData");
                if (nodes != null) {


                    NodeList resps = doc.getElementsByTagName("Resp");
                    if (resps != null) {
                        Element element = (Element) resps.item(0);
                        NamedNodeMap respAttr = element.getAttributes();
                        Node errCodeNode = respAttr.getNamedItem("errCode");

                        if (errCodeNode != null) {
                            errCode = errCodeNode.getNodeValue();
                        }else{
                            errCode="0";
                        }
                        Node infoCodeNode = respAttr.getNamedItem("errInfo");
                        if (infoCodeNode != null) {
                            errInfo = infoCodeNode.getNodeValue();
                        }else{
                            errInfo="";
                        }
                        if (Integer.parseInt(errCode)>0) {
                            if (Integer.parseInt(errCode)==301 && errInfo.equalsIgnoreCase("Incorrect password")) {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),getString(R.string.text_device_locked),"1");
                            }else {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),"Capture error in auth :- " +errCode + " , " + errInfo,"1");
                            }
                            return;
                        }
                    }
                    m_alert.showToast("Finger captured successfully");
                    m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint_success);
                    NodeList nodesDeviceInfo = doc.getElementsByTagName("DeviceInfo");

                    if (nodesDeviceInfo != null && nodesDeviceInfo.getLength() > 0) {
                        Element pElem = (Element) nodesDeviceInfo.item(0);
                        NamedNodeMap pAttrs = pElem.getAttributes();
                        if (pAttrs != null) {

                            Node dpIdNode = pAttrs.getNamedItem("dpId");
                            if (dpIdNode != null) {
                                m_strDPID = dpIdNode.getNodeValue();
                            }
                            Node rdsIdNode = pAttrs.getNamedItem("rdsId");
                            if (rdsIdNode != null) {
                                m_strRDSID = rdsIdNode.getNodeValue();
                            }
                            Node rdsVerNode = pAttrs.getNamedItem("rdsVer");
                            if (rdsVerNode != null) {
                                m_strRDSVER = rdsVerNode.getNodeValue();
                            }
                            Node dcNode = pAttrs.getNamedItem("dc");
                            if (dcNode != null) {
                                m_strDC = dcNode.getNodeValue();
                            }
                            Node mcNode = pAttrs.getNamedItem("mc");
                            if (mcNode != null) {
                                m_strMC = mcNode.getNodeValue();
                            }
                            Node miNode = pAttrs.getNamedItem("mi");
                            if (miNode != null) {
                                m_strMI = miNode.getNodeValue();
                            }
                            Node srNode = pAttrs.getNamedItem("srno");
                            if (srNode != null) {
                                m_strSerialNumber = srNode.getNodeValue();
                            }
                        }

                        if(m_strSerialNumber ==null){ m_strSerialNumber="";}
                        if(m_strSerialNumber.isEmpty()) {
                            try {
                                NodeList nodesParam = doc.getElementsByTagName("Param");
                                if (nodesParam != null && nodesParam.getLength() > 0) {
                                    String strName = "";
                                    for (int i = 0; i < nodesParam.getLength(); i++) {
                                        Element pParamElem = (Element) nodesParam.item(i);
                                        NamedNodeMap pParamAttrs = pParamElem.getAttributes();

                                        Node nodeNameAttr = pParamAttrs.getNamedItem("name");
                                        if (nodeNameAttr != null) {
                                            strName = nodeNameAttr.getNodeValue();
                                        }
                                        if (strName != null) {
                                            if (strName.equalsIgnoreCase("srno")) {
                                                Node valNode = pParamAttrs.getNamedItem("value");
                                                if (valNode != null) {
                                                    m_strSerialNumber = valNode.getNodeValue();
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }catch (Exception e){
                                CaughtException(e);
                            }
                        }

                    }

                    NodeList nodesSkey = doc.getElementsByTagName("Skey");

                    if (nodesSkey != null) {
                        Element pSkeyElem = (Element) nodesSkey.item(0);
                        m_strSKEY = ((Text) pSkeyElem.getFirstChild()).getNodeValue();
                        NamedNodeMap pSkeyAttrs = nodesSkey.item(0).getAttributes();
                        if (pSkeyAttrs != null) {
                            Node ciNode = pSkeyAttrs.getNamedItem("ci");
                            if (ciNode != null) {
                                m_strCI = ciNode.getNodeValue();
                            }
                        }
                    }
                    NodeList nodesData = doc.getElementsByTagName("Data");
                    if (nodesData != null) {
                        Element pDataElem = (Element) nodesData.item(0);
                        m_strDATA = ((Text) pDataElem.getFirstChild()).getNodeValue();
                    }

                    NodeList nodesHmac = doc.getElementsByTagName("Hmac");
                    if (nodesHmac != null) {
                        Element pHmacElem = (Element) nodesHmac.item(0);
                        m_strHMAC = ((Text) pHmacElem.getFirstChild()).getNodeValue();
                    }
                    if(NetWorkStatus.getNetWorkStatus()){
                        Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
                    }else{
                        m_alert.showToast("Network Failure, Check Internet Connection");
                    }

                }
            }else{
                m_alert.showToast("Finger captured failure");
            }
        } catch (Exception ex) {

            CaughtException(ex);
        }
    }

    private void loadFMSStates() {

        try {

            JSONObject jsonAttr = new JSONObject();

            jsonAttr.put("U_ID",m_appSettings.getAppSetting("UserId"));
            jsonAttr.put("ZONE_SH_CODE",m_appSettings.getAppSetting("FMSZone"));
            jsonAttr.put("CIRCLE_SH_CODE",m_appSettings.getAppSetting("FMSCircle"));
            jsonAttr.put("JOB_TYPE","FMSKYC");
            if(m_nCase==0){
                jsonAttr.put("JOB_TYPE","FMSEKYC");

            }else
                jsonAttr.put("JOB_TYPE","FMSKYC");

            String[] tmpObj = new String[]{"56", (m_strURL+"/bsnl/Exchange/loadFMSStates"), jsonAttr.toString()};

            setupTask(tmpObj);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


} // END CLASS

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.mantra.rdsample.model.Opts;
import com.mantra.rdsample.model.PidOptions;
import com.morpho.capture.AuthBfdCap;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Activity that builds PID option XML for fingerprint capture devices, reads the PID data they
 * return, and sends FRC plan fetch and save requests. It implements the callback interfaces of
 * several device SDKs, an uncaught-exception handler and the task-completion listener.
 */
public class EVerificationForm extends Activity implements
		ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    String m_strURL;
    AppSettings m_appSettings;

    LinearLayout m_ScrollView;

    ImageView m_iv_DeclSubscriber;


    private String pidFormate;
    boolean m_isServiceEnabled;

    String mstrPidDataXML;

    String m_strCI;
    String m_strDC;
    String m_strMC;
    String m_strDATA;
    String m_strDPID;
    String m_strHMAC;
    String m_strMI;
    String m_strRDSID;
    String m_strRDSVER;
    String m_strSKEY;
    String m_strSerialNumber;

    AutoCompleteTextView m_auto_Frc_type_selection;
    HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
    String m_strCaF_No;
    AlertClass m_alert;

    /**
     * Builds a PidOptions document with one Opts element and one CustOpts/Param element. fCount
     * comes from bioInt, format from pidFormate, and env and wadh from app settings. On an XML
     * configuration or transform failure it does not throw. It returns "ERROR :- " followed by the
     * exception message, so callers must tell that string apart from XML.
     */
    private String generateStartekPidOpt(int bioInt) {
        try {
            javax.xml.parsers.DocumentBuilderFactory documentBuilderFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            javax.xml.parsers.DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            org.w3c.dom.Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // creating root element PidOptions
            org.w3c.dom.Element root = document.createElement("PidOptions");
            document.appendChild(root);

            org.w3c.dom.Element subChilds = document.createElement("Opts");
            root.appendChild(subChilds);

            org.w3c.dom.Attr attr_fCount = document.createAttribute("fCount");
            // bioInt is written in decimal, e.g. 2 becomes fCount="2".
            attr_fCount.setValue(String.valueOf(bioInt));

            subChilds.setAttributeNode(attr_fCount);

            org.w3c.dom.Attr attr_fType = document.createAttribute("fType");
            attr_fType.setValue("0");
            subChilds.setAttributeNode(attr_fType);

            org.w3c.dom.Attr attr_iCount = document.createAttribute("iCount");
            attr_iCount.setValue("0");
            subChilds.setAttributeNode(attr_iCount);

            org.w3c.dom.Attr attr_iType = document.createAttribute("iType");
            attr_iType.setValue("");
            subChilds.setAttributeNode(attr_iType);

            org.w3c.dom.Attr attr_pCount = document.createAttribute("pCount");
            attr_pCount.setValue("0");
            subChilds.setAttributeNode(attr_pCount);

            org.w3c.dom.Attr attr_pType = document.createAttribute("pType");
            attr_pType.setValue("");
            subChilds.setAttributeNode(attr_pType);

            org.w3c.dom.Attr attrFormat = document.createAttribute("format");
            attrFormat.setValue(pidFormate);
            subChilds.setAttributeNode(attrFormat);

            org.w3c.dom.Attr attr_pidVer = document.createAttribute("pidVer");
            attr_pidVer.setValue("2.0");
            subChilds.setAttributeNode(attr_pidVer);

            org.w3c.dom.Attr attr_timeout = document.createAttribute("timeout");
            // The Mantra options in getMantraPIDOpt use "15000" for the same attribute.
            attr_timeout.setValue("20000");
            subChilds.setAttributeNode(attr_timeout);

            org.w3c.dom.Attr attrOTP = document.createAttribute("otp");
            attrOTP.setValue("");
            subChilds.setAttributeNode(attrOTP);

            org.w3c.dom.Attr attrEnv = document.createAttribute("env");
            attrEnv.setValue(m_appSettings.getAppSetting("AADHAR_ENV"));
            subChilds.setAttributeNode(attrEnv);

            org.w3c.dom.Attr attr_wadh = document.createAttribute("wadh");
            attr_wadh.setValue(m_appSettings.getAppSetting("AADHAR_WADH"));
            subChilds.setAttributeNode(attr_wadh);

            org.w3c.dom.Attr attr_posh = document.createAttribute("posh");
            attr_posh.setValue("UNKNOWN,UNKNOWN");
            subChilds.setAttributeNode(attr_posh);



            org.w3c.dom.Element childParam = document.createElement("CustOpts");
            root.appendChild(childParam);

            org.w3c.dom.Element subChallsParam = document.createElement("Param");
            childParam.appendChild(subChallsParam);

            org.w3c.dom.Attr attr_name = document.createAttribute("name");
            attr_name.setValue("ValidationKey");
            subChallsParam.setAttributeNode(attr_name);

            org.w3c.dom.Attr attr_value = document.createAttribute("value");
            attr_value.setValue("KEY HERE");
            subChallsParam.setAttributeNode(attr_value);

            javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            // Matches setXmlStandalone(true) above, so the declaration carries standalone="yes".
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.STANDALONE, "yes");

            javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(document);
            StringWriter writer = new StringWriter();
            javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(writer);
            transformer.transform(source, result);

            // Strips every CR and LF so the whole document is returned on one line, including the
            // break some transformers put after the declaration.
            String xmlOutput = writer.getBuffer().toString().replaceAll("\n|\r", "");
            // Turns escaped angle brackets back into raw characters across the whole output. A '<'
            // or '>' in a settings-supplied value such as wadh or env is therefore sent unescaped.
            xmlOutput = xmlOutput.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            return xmlOutput;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        } catch (javax.xml.transform.TransformerConfigurationException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        } catch (javax.xml.transform.TransformerException e) {
            CaughtException(e);
            return "ERROR :- " + e.getMessage();
        }

    }

    /**
     * Builds single-finger PidOptions with the Simple XML Persister. Unlike generateStartekPidOpt,
     * any failure is logged and reported, and the method returns null instead of an error string.
     */
    private String getMantraPIDOpt() {
        try {
            List<String> listPosh = new ArrayList<>();
            listPosh.add("LEFT_INDEX");
            String posh = "UNKNOWN";
            // "UNKNOWN" is used only if listPosh is empty. As written it always holds one entry.
            if (listPosh.size() > 0)
                posh = listPosh.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]", "");
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);// Single Finger
            opts.fType = String.valueOf(0);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "15000";
            opts.posh = posh;
            opts.wadh = m_appSettings.getAppSetting("AADHAR_WADH");
            opts.env = m_appSettings.getAppSetting("AADHAR_ENV");

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            Serializer persister = new Persister();
            StringWriter stringWriter = new StringWriter();
            persister.write(pidOptions, stringWriter);
            String pidOptString = stringWriter.toString();

            return pidOptString;

        } catch (Exception ex) {
            Log.e(getResources().getString(R.string.txt_err), ex.toString());
            CaughtException(ex);
        }
        return null;
    }

    /**
     * Handles a capture result. A positive errCode in Resp stops processing with an alert.
     * Otherwise the DeviceInfo, Skey, Data and Hmac values go into the m_str fields, and the
     * declaration request follows if a network is connected. Every exception, including a missing
     * element, goes to CaughtException.
     */
    private void parsePIDXml(String strPIDXML) {

        try {

            String errorCode = "0";
            String errorInfo = "";

            if (strPIDXML != null) {

                // An empty string gets a generic alert and nothing is parsed. The "1" passed to
                // AppAlert is used the same way by every alert in this method.
                if (strPIDXML.equals("") || strPIDXML.isEmpty()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_err), "Error occurred in PID Data XML", "1");
                    return;
                } else if (strPIDXML.startsWith("ERROR:-")) {
                    m_alert.AppAlert("Pid Data XML", strPIDXML, "1");
                    return;
                }
            }

            if (strPIDXML != null) {

                org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new org.xml.sax.InputSource(new java.io.StringReader(mstrPidDataXML)));

                if (doc.getElementsByTagName("PidData") != null) {

                    org.w3c.dom.NodeList nodeList_resp = doc.getElementsByTagName("Resp");

                    if (nodeList_resp != null) {

                        // item(0) is null when the response has no Resp element. The resulting
                        // exception is caught below, so no fields are updated.
                        org.w3c.dom.NamedNodeMap attNodeMap = nodeList_resp.item(0).getAttributes();

                        org.w3c.dom.Node errCode = attNodeMap.getNamedItem("errCode");

                        if (errCode != null) {
                            errorCode = errCode.getNodeValue();
                        }
                        org.w3c.dom.Node errInfo = attNodeMap.getNamedItem("errInfo");

                        if (errInfo != null) {
                            errorInfo = errInfo.getNodeValue();
                        }

                        // errorCode stays "0" when the attribute is absent, which counts as
                        // success. A non-numeric errCode throws NumberFormatException, handled by
                        // the outer catch. Code 301 with errInfo "Incorrect password" (any case)
                        // gets the device-locked message. Every other positive code is shown with
                        // its number and text.
                        if (Integer.parseInt(String.valueOf(errorCode)) > 0) {
                            if (Integer.parseInt(String.valueOf(errorCode)) == 301 && errorInfo.equalsIgnoreCase("Incorrect password")) {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.text_device_locked), "1");
                            } else {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), "Capture error in auth :- " + errorCode + " , " + errorInfo, "1");
                            }
                            return;
                        }

                    }
                    // Success feedback is shown before any field is read. A later exception in
                    // this method leaves the success icon in place.
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint_success);

                    org.w3c.dom.NodeList nodeList_DeviceInfo = doc.getElementsByTagName("DeviceInfo");

                    if (nodeList_DeviceInfo != null && nodeList_DeviceInfo.getLength() > 0) {

                        org.w3c.dom.NamedNodeMap attNodeMap = nodeList_DeviceInfo.item(0).getAttributes();

                        if (attNodeMap != null) {

                            // Each attribute overwrites its field only when present. A missing
                            // attribute keeps the value from any earlier capture.
                            org.w3c.dom.Node nodeDPId = attNodeMap.getNamedItem("dpId");
                            if (nodeDPId != null) {
                                m_strDPID = nodeDPId.getNodeValue();
                            }
                            org.w3c.dom.Node nodeRdsId = attNodeMap.getNamedItem("rdsId");
                            if (nodeRdsId != null) {
                                m_strRDSID = nodeRdsId.getNodeValue();
                            }
                            org.w3c.dom.Node nodeRdsVer = attNodeMap.getNamedItem("rdsVer");
                            if (nodeRdsVer != null) {
                                m_strRDSVER = nodeRdsVer.getNodeValue();
                            }
                            org.w3c.dom.Node nodeDc = attNodeMap.getNamedItem("dc");
                            if (nodeDc != null) {
                                m_strDC = nodeDc.getNodeValue();
                            }
                            org.w3c.dom.Node nodeMc = attNodeMap.getNamedItem("mc");
                            if (nodeMc != null) {
                                m_strMC = nodeMc.getNodeValue();
                            }
                            org.w3c.dom.Node nodeMi = attNodeMap.getNamedItem("mi");
                            if (nodeMi != null) {
                                m_strMI = nodeMi.getNodeValue();
                            }
                            org.w3c.dom.Node nodeSrnO = attNodeMap.getNamedItem("srno");
                            if (nodeSrnO != null) {
                                m_strSerialNumber = nodeSrnO.getNodeValue();
                            }
                        }
                        // Normalised to "" so the isEmpty check below cannot throw on null.
                        if (m_strSerialNumber == null) {
                            m_strSerialNumber = "";
                        }
                        // fall back to the "srno" custom parameter when DeviceInfo has no serial number
                        if (m_strSerialNumber.isEmpty()) {
                            try {
                                String strName = "";


                                NodeList nodeList_Param = doc.getElementsByTagName("Param");

                                if (nodeList_Param != null && nodeList_Param.getLength() > 0) {

                                    // The first Param whose name is "srno" (any case) and which
                                    // has a value supplies the serial number. The loop stops
                                    // there.
                                    for (int i = 0; i < nodeList_Param.getLength(); i++) {

                                        org.w3c.dom.NamedNodeMap childNode = nodeList_Param.item(i).getAttributes();

                                        org.w3c.dom.Node nodeName = childNode.getNamedItem("name");
                                        if (nodeName != null) {
                                            strName = nodeName.getNodeValue();
                                        }
                                        if (strName != null && strName.equalsIgnoreCase("srno")) {

                                            org.w3c.dom.Node nodeValue = childNode.getNamedItem("value");
                                            if (nodeValue != null) {
                                                m_strSerialNumber = nodeValue.getNodeValue();
                                                break;
                                            }

                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // A failure here is reported but does not stop reading Skey, Data
                                // and Hmac.
                                CaughtException(ex);
                            }
                        }
                    }
                    NodeList nodeList_Skey = doc.getElementsByTagName("Skey");

                    if (nodeList_Skey != null) {

                        // A missing Skey element or one with no text child throws here. Data, Hmac
                        // and the declaration request are then skipped.
                        Element element_Skey = (Element) nodeList_Skey.item(0);

                        Text text = (Text) element_Skey.getFirstChild();

                        m_strSKEY = text.getNodeValue();

                        org.w3c.dom.NamedNodeMap attNodeMap = nodeList_Skey.item(0).getAttributes();

                        if (attNodeMap != null) {

                            org.w3c.dom.Node nodeCi = attNodeMap.getNamedItem("ci");

                            if (nodeCi != null) {
                                m_strCI = nodeCi.getNodeValue();
                            }

                        }

                    }

                    NodeList nodeList_Data = doc.getElementsByTagName("Data");

                    if (nodeList_Data != null) {

                        Element element = (Element) nodeList_Data.item(0);

                        Text text = (Text) element.getFirstChild();

                        m_strDATA = text.getNodeValue();
                    }

                    NodeList nodeList_Hmac = doc.getElementsByTagName("Hmac");

                    if (nodeList_Hmac != null) {

                        Element element = (Element) nodeList_Hmac.item(0);

                        Text text = (Text) element.getFirstChild();

                        m_strHMAC = text.getNodeValue();
                    }

                    // The declaration is sent only when some network reports CONNECTED. Otherwise
                    // a toast is shown and the parsed fields stay set.
                    if (isConnectingToInternet()) {
                        agent_and_Sub_Declaration();
                    } else {
                        m_alert.showToast(getResources().getString(R.string.network_off));
                    }


                }
            } else {
                m_alert.showToast("Finger captured failure");
            }

        } catch (Exception ex) {
            CaughtException(ex);
        }

    }




    /**
     * Requests the FRC plan list. The setupTask array layout is [0] request id "58", [1] full URL
     * and [2] JSON body. Save_FRC_Transaction uses the same layout with id "57".
     */
    private void Fetch_FRC_Plans() {
        try {

            JSONObject reqObj = new JSONObject();

            reqObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            reqObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            reqObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            reqObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            reqObj.put("PRODUCT_CODE", "");
            reqObj.put("connection_type", "");
            reqObj.put("CAF_TYPE", "");

            // UNIPACK_RES is sent here as the raw settings string. Save_FRC_Transaction sends it
            // as a parsed JSON object.
            reqObj.put("UNIPACK_DATA", m_appSettings.getAppSetting("UNIPACK_RES"));
            reqObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            reqObj.put("lineOfBusiness", "1");
            reqObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            reqObj.put("SOURCE", "M");
            reqObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            reqObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            reqObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            String[] strArr = new String[3];

            strArr[0] = "58";

            strArr[1] = m_strURL + "/bsnl/FRCService/fetchFRCs";
            strArr[2] = reqObj.toString();

            // Only the URL is audited, never the request body.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FRC", "fetchFRCs", "URL : " + strArr[1]);

            setupTask(strArr);
        } catch (Exception ex) {
            // On failure the stack trace is printed and no request is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the selected FRC plan with the given GSM number, CTOPUP and MPIN, along with the CAF
     * number and data-services flag.
     */
    private void Save_FRC_Transaction(String strGSMNO, String strCTOPUP , String strMPIN) {
        try {

            JSONObject reqObj = new JSONObject();

            reqObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            reqObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            reqObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            reqObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            reqObj.put("PRODUCT_CODE", "");
            reqObj.put("connection_type", "");
            reqObj.put("CAF_TYPE", "");

            reqObj.put("GSMNO", strGSMNO);
            String strFRC_NAME = m_auto_Frc_type_selection.getText().toString().trim();
            // The trimmed text must match a key of m_hsh_FRC_Plaans exactly. With no match, get
            // returns null and the next line throws, so the catch prints the trace and nothing is
            // sent.
            HashMap<String, String> hsh_FRC_ID_AMT = m_hsh_FRC_Plaans.get(strFRC_NAME);

            reqObj.put("FRC_ID", hsh_FRC_ID_AMT.get("FRC_ID"));
            reqObj.put("FRC_AMT", hsh_FRC_ID_AMT.get("FRC_AMT"));
            reqObj.put("FRC_NAME", strFRC_NAME);

            String strUnipackData = m_appSettings.getAppSetting("UNIPACK_RES");
            // An empty setting is sent as "". Any other value must parse as a JSON object, or a
            // JSONException aborts the request.
            if(!strUnipackData.equalsIgnoreCase("")){
                reqObj.put("UNIPACK_DATA", new JSONObject(strUnipackData));
            }else {
                reqObj.put("UNIPACK_DATA", "");
            }

            reqObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            reqObj.put("lineOfBusiness", "1");
            reqObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            reqObj.put("SOURCE", "M");
            reqObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            reqObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            reqObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            reqObj.put("LOGIN_ID", m_appSettings.getAppSetting("userName1"));
            reqObj.put("CTOPUP", strCTOPUP);
            reqObj.put("MPIN", strMPIN);
            reqObj.put("CAF_NO", m_strCaF_No);
            // Sent as the string "true" or "false", not as a JSON boolean.
            reqObj.put("enable_data_services", m_isServiceEnabled + "");

            String[] strArr = new String[3];

            strArr[0] = "57";

            strArr[1] = m_strURL + "/bsnl/FRCService/saveFRCTransaction";
            strArr[2] = reqObj.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FRC", "saveFRCTransaction", "URL : " + strArr[1]);

            setupTask(strArr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the activation mobile number only when it has digits alone. Any other value becomes
     * "". An empty setting also passes, since an empty string counts as digits-only.
     */
    private String SetUsername() {
        String strUserName = m_appSettings.getAppSetting("Activation_MobileNo");
        if (!TextUtils.isDigitsOnly(strUserName)) {
            strUserName = "";
        }
        return strUserName;
    }

    @Override
    public void setQlyFinger(int qlyScore) {
    }

    protected boolean BluetoothConn() {
        return false;
    }

    /**
     * True as soon as any network reports CONNECTED. A missing service, a null list or any
     * exception gives false.
     */
    public boolean isConnectingToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {

                NetworkInfo[] info = connectivity.getAllNetworkInfo();

                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void Createbottomspacetextview() {
        // Adds a blank 80-unit row at the end of m_ScrollView. LayoutParams sizes are raw pixels,
        // so the physical height changes with screen density.
        LinearLayout.LayoutParams txtSpaceParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 80);
        TextView txtSpace = new TextView(this);
        txtSpace.setLayoutParams(txtSpaceParams);
        m_ScrollView.addView(txtSpace);
    }

    /**
     * Always true, so the menu is always shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Every item is reported as handled, and none has any effect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    public void showBaudRateSelection() {

    }


    public void createFingerPrintImageView(String name, String addnParams) {

    }

    public void createSignatureCapture(String name, String addnParams) {

    }

    public int getChildConnCount(String type) {
        return 0;
    }



    private void callEnhanceActivity() {
    }

    /**
     * Lists dedupe records, one row per map, reading the keys MSISDN, NAME and FATHER_NAME.
     * getItem returns null and every item id is 0.
     */
    public class ViewDetailsAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        Context activity;
        List<LinkedHashMap<String, String>> m_lst_dedupe_data;

        public ViewDetailsAdapter(Context activity, List<LinkedHashMap<String, String>> lst_dedupe_data) {

            m_lst_dedupe_data = lst_dedupe_data;
            this.activity = activity;

        }

        @Override
        public int getCount() {

            return m_lst_dedupe_data.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View vi = convertView;
            if (vi == null) {

                vi = inflater.inflate(R.layout.dedup_list_row, null);

                TextView tv_msisdn = (TextView) vi.findViewById(R.id.tv_msisdn);
                TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
                TextView tv_fathername = (TextView) vi.findViewById(R.id.tv_fathername);

                LinkedHashMap<String, String> Dupe_details = m_lst_dedupe_data.get(position);

                tv_msisdn.setText(Dupe_details.get("MSISDN"));
                tv_name.setText(Dupe_details.get("NAME"));
                tv_fathername.setText(Dupe_details.get("FATHER_NAME"));
            }

            return vi;
        }


    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.BPPlan;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * The KYC customer form screen. It receives results from background tasks and callbacks from
 * several fingerprint capture SDKs, and it also acts as an uncaught exception handler.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event{

    /**
     * These values are filled from the last parsed PID capture. They are not cleared between
     * captures, so an attribute missing from a later capture keeps the earlier value.
     */
    String m_strSerialNumber, mstrPidDataXML, m_strCI, m_strDC, m_strMC, m_strMI, m_strDPID, m_strSKEY, m_strHMAC, m_strDATA, m_strRDSID, m_strRDSVER;
    private HashMap<String, BPPlan> mhshBPPlans;

    AutoCompleteTextView m_auto_Frc_type_selection;
    //****FRC******
    String m_StrFRC_CATEGORY;
    String m_StrFRC_Request;

    String m_strURL;
    String m_StrIMEINO ;

    String m_strCaF_No;


    AlertClass m_alert;
    AppSettings m_appSettings;
    ImageView m_iv_DeclSubscriber;

    boolean isPatanjali ;

    boolean isFrom_FRC;
    boolean isFRC_Checked;


    private void Fetch_FRC_Plans() {
        String m_strJSON = "";
        try {

            JSONObject jsonObj = new JSONObject();

            jsonObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObj.put("PRODUCT_CODE", "");
            jsonObj.put("connection_type", "");
            jsonObj.put("CAF_TYPE", "");
            // Unlike the save request, UNIPACK_RES is sent here as a plain string, not as a parsed
            // object.
            jsonObj.put("UNIPACK_DATA", m_appSettings.getAppSetting("UNIPACK_RES"));
            jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObj.put("lineOfBusiness", "1");
            jsonObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("SOURCE", "M");
            jsonObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            if(isPatanjali){
                // The typed plan name is the default. It is replaced by the selected plan's code,
                // and it stays only if that lookup throws, for example when no plan has been
                // loaded.
                jsonObj.put("bp_plan_id", getValue("bp_plan_name"));
                try {
                    jsonObj.put("bp_plan_id", mBPPlanSelected.getDDCode());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            m_strJSON = jsonObj.toString();

            // params holds, in order, the request code, the full endpoint URL and the JSON body.
            String[] params = new String[]{"58", m_strURL + "/bsnl/FRCService/fetchFRCs", m_strJSON};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FRC", "fetchFRCs", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }//Fetch_FRC_Plans

    private void Save_FRC_Transaction(String strPlanName, String strFrc_category, String strRecharge) {
        String m_strJSON = "";
        try {

            JSONObject jsonObj = new JSONObject();

            jsonObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObj.put("PRODUCT_CODE", "");
            jsonObj.put("connection_type", "");
            jsonObj.put("CAF_TYPE", "");
            jsonObj.put("GSMNO", strPlanName);

            String strSelectedFrcPlan = m_auto_Frc_type_selection.getText().toString().trim();
            // The lookup key is the trimmed text of the FRC field. If it doesn't match a fetched
            // plan, hshFRC_Plan is null, the next line throws, and nothing is sent.
            HashMap<String, String> hshFRC_Plan = m_hsh_FRC_Plaans.get(strSelectedFrcPlan);

            jsonObj.put("FRC_ID", hshFRC_Plan.get("FRC_ID"));
            jsonObj.put("FRC_AMT", hshFRC_Plan.get("FRC_AMT"));
            jsonObj.put("FRC_NAME", strSelectedFrcPlan);

            String strUniPack = m_appSettings.getAppSetting("UNIPACK_RES");
            // A non-empty UNIPACK_RES is embedded as a nested JSON object, and invalid JSON there
            // aborts the whole request. When it is empty, an empty string is sent instead.
            if(!strUniPack.equalsIgnoreCase("")){
                jsonObj.put("UNIPACK_DATA", new JSONObject(strUniPack));
            }else{
                jsonObj.put("UNIPACK_DATA", "");
            }

            jsonObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObj.put("lineOfBusiness", "1");
            jsonObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonObj.put("SOURCE", "M");
            jsonObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jsonObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObj.put("LOGIN_ID",  m_appSettings.getAppSetting("userName1"));
            jsonObj.put("CTOPUP", strFrc_category);
            jsonObj.put("MPIN", strRecharge);
            jsonObj.put("CAF_NO", m_strCaF_No);
            // Concatenation sends the flag as the text "true" or "false".
            jsonObj.put("enable_data_services", m_isServiceEnabled+"");
            jsonObj.put("FRC_CATEGORY", m_StrFRC_CATEGORY);

            jsonObj.put("SIMNO", getValue("sim_number"));
            jsonObj.put("IMEI", m_StrIMEINO);

            // The FRC request is always sent along with the Unipac upload
            if(m_appSettings.getAppSetting("IS_FRC_MANDATE").equalsIgnoreCase("TRUE")
                    || !m_appSettings.getAppSetting("IS_FRC_MANDATE").equalsIgnoreCase("TRUE")){
                m_strJSON = jsonObj.toString();
                // The request and both flags are set before upload_to_Unipac so that the upload
                // can send the FRC request with it.
                m_StrFRC_Request = m_strJSON;
                isFrom_FRC = true;
                isFRC_Checked = true;
                upload_to_Unipac();
                return;
            }

            m_strJSON = jsonObj.toString();

            String[] params = new String[]{"57", m_strURL + "/bsnl/FRCService/saveFRCTransaction", m_strJSON};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FRC", "saveFRCTransaction", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }//Save_FRC_Transaction


    private void parsePIDXml(String pidDataXML) {
        try {
            if (pidDataXML != null) {
                if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_err), "Error occurred in PID Data XML", "1");
                    return;
                }
                if(pidDataXML.startsWith("ERROR:-")){
                    m_alert.AppAlert("Pid Data XML", pidDataXML, "1");
                    return;
                }
            }

            if (pidDataXML != null) {


                DocumentBuilder db;
                org.w3c.dom.Document document = null;
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Rejecting any DOCTYPE declaration stops the parser from expanding external
                    // or nested entities in device-supplied XML. Parsers that don't support the
                    // feature throw here, and parsing then continues without it.
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // parser does not support this feature
                }
                db = documentBuilderFactory.newDocumentBuilder();
                // The parser reads mstrPidDataXML, not the pidDataXML argument; the argument is
                // only used for the empty and "ERROR:-" checks above.
                document = db.parse(new InputSource(new StringReader(mstrPidDataXML)));

                if (document.getElementsByTagName("PidData") != null) {
                    String strValueOfattributeCI = "", strValueOfattributeDpID = "",
                            strValueOfattributeRdsID = "", strValueOfattributeRdsVer = "", strValueOfattributeDc = "", strValueOfattributeMc = "", strValueOfattributeMi = "";
                    NodeList nodeList = document.getElementsByTagName("Resp");
                    Node node;
                    NamedNodeMap attributes;
                    int ErrorCode = 0;
                    String ErrorInfo = "";
                    // Under the DOM standard, getElementsByTagName never returns null, so these
                    // null checks always pass. A missing element makes item(0) null, the next
                    // dereference throws, and the outer catch ends the method before
                    // agent_and_Sub_Declaration runs.
                    if (nodeList != null) {
                        node = nodeList.item(0);
                        attributes = node.getAttributes();
                        Node theAttribute = attributes.getNamedItem("errCode");
                        String value = "0";
                        if (theAttribute != null) {
                            value = theAttribute.getNodeValue();
                        }
                        theAttribute = attributes.getNamedItem("errInfo");
                        if (theAttribute != null) {
                            ErrorInfo = theAttribute.getNodeValue();
                        }
                        // A missing errCode attribute leaves value at "0", which counts as
                        // success. A non-numeric errCode throws NumberFormatException, which the
                        // outer catch passes to CaughtException, so no alert is shown.
                        ErrorCode = Integer.parseInt(value);

                        if (ErrorCode > 0) {
                            // Error 301 shows the device-locked message only when errInfo is
                            // exactly "Incorrect password", ignoring case. Every other positive
                            // code shows the raw code and info, for example "Capture error in auth
                            // :- 720 , Timeout".
                            if (ErrorCode == 301 && ErrorInfo.equalsIgnoreCase("Incorrect password")) {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err),
                                        getString(R.string.text_device_locked), "1");
                            } else {
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), "Capture error in auth :- "
                                        + value + " , " + ErrorInfo, "1");
                            }
                            return;
                        }
                    }
                    nodeList = document.getElementsByTagName("DeviceInfo");
                    if (nodeList != null) {
                        if (nodeList.getLength() > 0) {
                            node = nodeList.item(0);
                            attributes = node.getAttributes();
                            if (attributes != null) {
                                Node theAttribute = attributes.getNamedItem("dpId");
                                if (theAttribute != null) {
                                    strValueOfattributeDpID = theAttribute.getNodeValue();
                                    m_strDPID = strValueOfattributeDpID;
                                }

                                theAttribute = attributes.getNamedItem("rdsId");
                                if (theAttribute != null) {
                                    strValueOfattributeRdsID = theAttribute.getNodeValue();
                                    m_strRDSID = strValueOfattributeRdsID;
                                }

                                theAttribute = attributes.getNamedItem("rdsVer");
                                if (theAttribute != null) {
                                    strValueOfattributeRdsVer = theAttribute.getNodeValue();
                                    m_strRDSVER = strValueOfattributeRdsVer;
                                }
                                theAttribute = attributes.getNamedItem("dc");
                                if (theAttribute != null) {
                                    strValueOfattributeDc = theAttribute.getNodeValue();
                                    m_strDC = strValueOfattributeDc;
                                }
                                theAttribute = attributes.getNamedItem("mc");
                                if (theAttribute != null) {
                                    strValueOfattributeMc = theAttribute.getNodeValue();
                                    m_strMC = strValueOfattributeMc;
                                }
                                theAttribute = attributes.getNamedItem("mi");
                                if (theAttribute != null) {
                                    strValueOfattributeMi = theAttribute.getNodeValue();
                                    m_strMI = strValueOfattributeMi;
                                }
                                theAttribute = attributes.getNamedItem("srno");
                                if (theAttribute != null) {
                                    m_strSerialNumber = theAttribute.getNodeValue();
                                }
                            }
                            if (m_strSerialNumber == null)
                                m_strSerialNumber = "";
                            // This fallback runs only when DeviceInfo has no non-empty srno
                            // attribute. It takes the value of the first Param element whose name
                            // is "srno", ignoring case.
                            if (m_strSerialNumber.isEmpty()) {
                                try {
                                    String strNodeValue = "", strNodeName = "";
                                    nodeList = document.getElementsByTagName("Param");
                                    if (nodeList != null) {
                                        if (nodeList.getLength() > 0) {
                                            for (int i = 0; i < nodeList.getLength(); i++) {
                                                attributes = nodeList.item(i).getAttributes();

                                                Node theAttribute = attributes.getNamedItem("name");
                                                if (theAttribute != null) {
                                                    strNodeName = theAttribute.getNodeValue();
                                                }
                                                if (strNodeName != null && strNodeName.equalsIgnoreCase("srno")) {
                                                    theAttribute = attributes.getNamedItem("value");
                                                    if (theAttribute != null) {
                                                        strNodeValue = theAttribute.getNodeValue();
                                                        m_strSerialNumber = strNodeValue;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    CaughtException(ex);
                                }

                            }
                        }
                    }

                    String strSkey = "", strCi = "", strHmac = "", strData = "";
                    nodeList = document.getElementsByTagName("Skey");
                    if (nodeList != null) {
                        // The Skey text, its ci attribute, Data and Hmac come from the first
                        // element of each name. Each must have a text child, or the cast chain
                        // throws.
                        strSkey = ((Text) ((Element) nodeList.item(0)).getFirstChild()).getNodeValue();
                        m_strSKEY = strSkey;

                        attributes = nodeList.item(0).getAttributes();
                        if (attributes != null) {
                            Node theAttribute = attributes.getNamedItem("ci");
                            if (theAttribute != null) {
                                strCi = theAttribute.getNodeValue();
                                m_strCI = strCi;
                            }
                        }
                    }
                    nodeList = document.getElementsByTagName("Data");
                    if (nodeList != null) {
                        strData = ((Text) ((Element) nodeList.item(0)).getFirstChild()).getNodeValue();
                        m_strDATA = strData;
                    }
                    nodeList = document.getElementsByTagName("Hmac");
                    if (nodeList != null) {
                        strHmac = ((Text) ((Element) nodeList.item(0)).getFirstChild()).getNodeValue();
                        m_strHMAC = strHmac;
                    }
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Customerform",
                            "Before Sub-declaration called", "");
                    m_alert.showToast(getResources().getString(R.string.txt_fp_captured));
                    m_iv_DeclSubscriber.setImageResource(R.drawable.fingerprint_success);
                    // This is reached only after every PID field has been read without error, so
                    // the declaration step never starts from a partial capture.
                    agent_and_Sub_Declaration();
                }
            } else {
                m_alert.showToast("Finger captured failure");
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    boolean m_isServiceEnabled;

    /**
     * Keyed by the form element tag. Each inner map goes from display text to code, and
     * m_hshComFieldCodesData holds the reverse, from code to display text.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    BPPlan mBPPlanSelected;

    private void fetchIMEI(String strLast5Digits) {
        String m_strJSON = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObj.put("LAST5_IMEI_NO", strLast5Digits);

            m_strJSON = jsonObj.toString();

            String[] params = new String[]{"40", m_strURL + "/bsnl/FRCService/fetchIMEI", m_strJSON};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FRC", "fetchFRCs", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }//fetchIMEI

    /**
     * CSCA and OCSC dealers, and INDIRECT agents, use the parent C-topup number. Everyone else
     * uses their own activation number, which becomes "" unless it is all digits. An empty number
     * stays empty.
     */
    private String SetUsername() {
        String strCtopUp = m_appSettings.getAppSetting("Activation_MobileNo");
        if (m_appSettings.getAppSetting("Deler_Type").equalsIgnoreCase("CSCA") || m_appSettings.getAppSetting("Deler_Type").equalsIgnoreCase("OCSC")) {
            strCtopUp = m_appSettings.getAppSetting("ParentCTOPUPNO");
        } else if (m_appSettings.getAppSetting("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
            strCtopUp = m_appSettings.getAppSetting("ParentCTOPUPNO");
        } else {
            if (!TextUtils.isDigitsOnly(strCtopUp)) {
                strCtopUp = "";
            }
        }
        return strCtopUp;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when there is none or the
     * lookup throws.
     */
    public boolean isConnectingToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
            }
        } catch (Exception ex) {
            CaughtException(ex);
            ex.printStackTrace();
        }
        return false;
    }

    LinearLayout m_ScrollView;

    private void Createbottomspacetextview()
    {
        // The height is 80 pixels, not dp, so the blank space shrinks on denser screens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
        TextView tvEmpty = new TextView(this);
        tvEmpty.setLayoutParams(params);
        m_ScrollView.addView(tvEmpty);
    }

    /**
     * Keyed by FRC plan display name. Each inner map holds at least FRC_ID and FRC_AMT.
     */
    HashMap<String, HashMap<String, String>> m_hsh_FRC_Plaans;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldCodesData;
    private void Load_outstation_states(String strFormElementTag, boolean isLoadDummy_Array, String strSelectedCircleName) {
        try {
            LinkedHashMap<String, String> hshValues;
            List<String> list = new ArrayList<>();

            AutoCompleteTextView auto_OutStation_selection = m_ScrollView.findViewWithTag(strFormElementTag);

            JSONArray innerJsonArr = new JSONArray(m_appSettings.getAppSetting("CIRCLE_STATES"));
            if(isLoadDummy_Array == true){
                // The dummy list gains the selected circle only once, but the presence check
                // searches the raw JSON text. A name that appears inside another entry therefore
                // counts as already present.
                if (m_appSettings.getAppSetting("CIRCLE_STATES_DUMMY").contains(strSelectedCircleName)) {
                    innerJsonArr = new JSONArray(m_appSettings.getAppSetting("CIRCLE_STATES_DUMMY"));
                } else {
                    innerJsonArr = new JSONArray(m_appSettings.getAppSetting("CIRCLE_STATES_DUMMY"));
                    innerJsonArr.put(strSelectedCircleName);
                    m_appSettings.setAppSetting("CIRCLE_STATES_DUMMY", innerJsonArr.toString());
                }

            }else{
                /*** create backup array ***/
                m_appSettings.setAppSetting("CIRCLE_STATES_DUMMY", m_appSettings.getAppSetting("CIRCLE_STATES"));
            }
            hshValues = new LinkedHashMap<>();
            for (int i = 0; i < innerJsonArr.length(); i++) {
                list.add(innerJsonArr.getString(i));
                // Each state maps to itself, so the form stores the display text as its code.
                hshValues.put(innerJsonArr.getString(i), innerJsonArr.getString(i));
            }
            m_hshComFieldsData.put(strFormElementTag, hshValues);
            ArrayAdapter<?> adapter = new ArrayAdapter<>(this, R.layout.list_item, list);
            auto_OutStation_selection.setAdapter(adapter);
            // A threshold of 100 typed characters plus TYPE_NULL input keeps typing from filtering
            // the list, so the field acts as a pick list.
            auto_OutStation_selection.setThreshold(100);
            auto_OutStation_selection.setInputType(InputType.TYPE_NULL);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Load_district_array(String strFormElementTag, List<String> strDistrictList, LinkedHashMap<String, String> hshDistrictValues) {
        try {
            AutoCompleteTextView auto_OutStation_selection = m_ScrollView.findViewWithTag(strFormElementTag);
            // The caller's map is stored as given under the tag, so later changes to it by the
            // caller show in the form data.
            m_hshComFieldsData.put(strFormElementTag, hshDistrictValues);
            ArrayAdapter<?> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item, strDistrictList);
            auto_OutStation_selection.setAdapter(arrayAdapter);
            auto_OutStation_selection.setThreshold(100);
            auto_OutStation_selection.setInputType(InputType.TYPE_NULL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadBPPlans() {
        try {
            final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bp_plan_name");
            if (av != null) {
                LinkedHashMap<String, String> hshDDValues = new LinkedHashMap<>();
                LinkedHashMap<String, String> hshDDCodes = new LinkedHashMap<>();
                mhshBPPlans = new HashMap<>();

                JSONArray jsonArray = null;
                String strBPPlans = m_appSettings.getAppSetting("BP_PLANS_REVISED");

                // The MH_POLICE bundle replaces the revised plan list entirely.
                if (m_appSettings.getAppSetting("BUNDLE_PLAN").equalsIgnoreCase("MH_POLICE")) {
                    strBPPlans = m_appSettings.getAppSetting("MHPOLICE_PLANS");
                }

                if ((strBPPlans != null) && !strBPPlans.isEmpty()) {
                    jsonArray = new JSONArray(convertStandardJSONString(strBPPlans));
                }
                // A missing or empty plan setting leaves the field and the maps untouched.
                if (jsonArray == null)
                    return;

                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Every row must have DD_CODE, DD_VALUE, FRC_REQ, FRC_MANDATE and FRC_MSG, or
                    // getString throws. The catch then skips storing the maps and setting the
                    // adapter.
                    String strDDCode = jsonObject.getString("DD_CODE");
                    String strDDVal = jsonObject.getString("DD_VALUE").trim();
                    list.add(strDDVal);
                    // If two rows share a DD_VALUE, the later row wins in both maps and in
                    // mhshBPPlans, while the list shows both entries.
                    hshDDValues.put(strDDVal, strDDCode);
                    hshDDCodes.put(strDDCode, strDDVal);

                    // mBPPlanSelected is reassigned for every row, so after the loop it refers to
                    // the last plan in the array.
                    mBPPlanSelected = new BPPlan();
                    mBPPlanSelected.setDDCode(jsonObject.getString("DD_CODE"));
                    mBPPlanSelected.setDDValue(jsonObject.getString("DD_VALUE").trim());
                    mBPPlanSelected.setFRCReq(jsonObject.getString("FRC_REQ"));
                    mBPPlanSelected.setFRCMandate(jsonObject.getString("FRC_MANDATE"));
                    mBPPlanSelected.setFRCMessage(jsonObject.getString("FRC_MSG"));

                    mhshBPPlans.put(strDDVal, mBPPlanSelected);
                }
                m_hshComFieldsData.put("bp_plan_name", hshDDValues);
                m_hshComFieldCodesData.put("bp_plan_name", hshDDCodes);
                ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.list_item, list);
                // Clearing the text stops an old selection from matching an entry in the newly
                // loaded list.
                av.setText("");
                // With a threshold of 1, one typed character filters the list, and a click shows
                // the full list.
                av.setThreshold(1);

                av.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        av.showDropDown();
                    }
                });
                av.setAdapter(adapter);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    private void loadKRISHI_IDTYPE() {
        try {
            final AutoCompleteTextView av = (AutoCompleteTextView) m_ScrollView.findViewWithTag("bp_emp_id_type");
            if (av != null) {
                LinkedHashMap<String, String> hshDDValues = new LinkedHashMap<>();
                LinkedHashMap<String, String> hshDDCodes = new LinkedHashMap<>();

                JSONArray jsonArray = null;
                String strBPPlans = m_appSettings.getAppSetting("mhpolice_bp_emp_id_type");

                // This reads the same setting shape as the plan list, with DD_CODE and DD_VALUE
                // pairs, but it skips the FRC fields.
                if ((strBPPlans != null) && !strBPPlans.isEmpty()) {
                    jsonArray = new JSONArray(convertStandardJSONString(strBPPlans));
                }
                if (jsonArray == null)
                    return;

                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String strDDCode = jsonObject.getString("DD_CODE");
                    String strDDVal = jsonObject.getString("DD_VALUE").trim();
                    list.add(strDDVal);
                    hshDDValues.put(strDDVal, strDDCode);
                    hshDDCodes.put(strDDCode, strDDVal);
                }
                m_hshComFieldsData.put("bp_emp_id_type", hshDDValues);
                m_hshComFieldCodesData.put("bp_emp_id_type", hshDDCodes);
                ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.list_item, list);
                av.setText("");
                av.setThreshold(1);
                av.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        av.showDropDown();
                    }
                });
                av.setAdapter(adapter);
            }
        } catch (Exception ex) {
            CaughtException(ex);
        }
    }

    private void scroll_to_TOP(){
        /*** Assign ScrollView id into variable ***/
        final ScrollView scrollView = findViewById(R.id.ScrollView_Images);
        if(scrollView != null){
            try{
                // Posting defers the scroll until after layout, so fullScroll sees the final
                // content height.
                scrollView.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        /*** Scroll To Top ***/
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }catch (Exception ex){
            }
        }
    }

    private void scrollList() {
        final ScrollView scrollView = findViewById(R.id.ScrollView_Images);
        if(scrollView != null){
             try{
                // A missing ScrollView_Images view leaves the scroll position unchanged.
                scrollView.post(new Runnable() {// use a post to run the scrolling after layout
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }

                });
            }catch (Exception ex){

            }
        }
    }

}//CustomerForm1_KYC

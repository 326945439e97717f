package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSMDH5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Compress;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	AppSettings m_appSettings;
	int m_nCase;

    String m_strImage_optional;

    String m_strDeviceType;

    DBHandler m_dbHandler;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshDealer_Details;
    LinkedHashMap<String, Object> m_hmForm;
    String m_strSimNumber;
    String m_strSerialNumber;

    String m_strJOB_ID;
    String m_strServerTime;

    String m_nPlanAmount, m_nSimAmount;

    List<HashMap<String, String>> m_LstConnections;

    Hashtable<String, String> m_htImages;
    int value;
    String m_SIM_dateof_loss, m_FIR_number, m_ISsue_ps, m_PS_address, m_date_of_request, m_INF_BSNL;
    String m_strOperator_code, m_strDonar_code, m_strType, m_strRetailerCode, m_strDealerName, m_strCTopNo, m_strpin, m_strUserMobile;

    String m_nAdvance_Rent, m_amount, m_Activation_charges, m_CSR_Center, m_strCaF_Entry_Mode, m_service_tax, m_strTypeShowFields;
    String m_str_NormalL_CYMN, m_strSimPrepared;
    String m_strReceipt_No;

    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
    String m_strSwap_Reason, m_strGSMInfo;
    List<String> m_lstFPImages;
    Double n_NetAmount;
    int nMaxDedupCount;
    String m_strSequenceNo;
    String m_strAgent_ResponseCode, m_strSubscriber_ResponseCode, m_strAgent_DateTime
            , m_strSubscriber_DateTime,m_strSub_Dec_ResponseCode, m_strSub_Dec_DateTime;
    String m_strURL,m_strPairedSim;
    private String mstrGSMNo, mstrSubType, mstrBillingAddress, mstrBillingUpdate;

    ArrayList<String> m_LstSubscriber;
    ArrayList<String> m_LstAgent;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    String m_strBillingAddress;


    /**
     * Checks the form, builds one JSON job from the form views, stored settings and captured data,
     * and starts the upload task. When ValidateForm fails, nothing is built or sent.
     */
    public void upload_to_Unipac(){
        try {

            if(!ValidateForm()){
                return;
            }


            // m_hmForm is a LinkedHashMap, so fields are written in insertion order. Every put
            // after this loop with the same key replaces the form's value, so the fixed fields
            // below win over form fields of the same name.
            Set<String> cs = m_hmForm.keySet();
            Iterator<String> iter = cs.iterator();
            JSONObject jObj_receipt = new JSONObject();


            JSONObject jObj = new JSONObject();
            // The value carries over between iterations and is reset to null after each put
            String strValue="";
            while(iter.hasNext()) {
                String strName = iter.next();
                Object obj_View=m_hmForm.get(strName);


                if(obj_View instanceof View) {
                    View objView = (View)m_hmForm.get(strName);
                    // The order of these instanceof tests matters. AutoCompleteTextView extends
                    // EditText, and EditText and CheckBox both extend TextView. Any of them moved
                    // below the TextView branch would be read as a date instead.
                    if(objView instanceof AutoCompleteTextView) {
                        AutoCompleteTextView auto = (AutoCompleteTextView) objView;
                        strValue= auto.getText().toString();
                        // The "_ecaf" key keeps the text as the user sees it, and the plain key
                        // gets the code looked up from the field's value map below. With a map of
                        // {Postpaid→PO}, the text "Postpaid" sends "Postpaid" under "_ecaf" and
                        // "PO" under the plain name.
                        jObj.put(strName + "_ecaf", strValue);//decoded values in case of spinner
                        if (!strName.equalsIgnoreCase("services")) {
                            if (!strValue.equalsIgnoreCase("")) {
                                LinkedHashMap<String, String> m_hshValues = m_hshComFieldsData.get(strName);
                                if (m_hshValues != null) {
                                    String str = m_hshValues.get(strValue);
                                    if (str != null) {
                                        strValue = str;
                                    }
                                }
                            }
                        } else {

                            if (!strValue.equalsIgnoreCase("")) {
                                LinkedHashMap<String, String> m_hshValues = m_hshComFieldsData.get(strName);
                                // Services are a comma-separated list of display names, and each
                                // one is mapped to its code on its own. Names missing from the map
                                // are dropped. With {Voice→V, Data→D}, "Voice,Data,Fax" becomes
                                // "V,D,", and the trailing comma is cut below.
                                String[] strListOfServices = strValue.split(",");
                                strValue = "";
                                int nCountServices = strListOfServices.length;
                                for (int nIndex = 0; nIndex < nCountServices; nIndex++) {
                                    String str = m_hshValues.get(strListOfServices[nIndex]);
                                    if (str != null) {
                                        strValue += str + ",";
                                    }
                                }
                            } else {
                                strValue = "";
                            }
                            if (!strValue.equalsIgnoreCase("")) {
                                strValue = strValue.substring(0, strValue.length() - 1);
                            }
                        }
                    }else if(objView instanceof EditText) {
                        EditText editText = (EditText) objView;
                        strValue = editText.getText().toString();
                    }else if(objView instanceof CheckBox) {
                        CheckBox mChk = (CheckBox) objView;
                        if (mChk.isChecked())
                            strValue = "1";
                        else
                            strValue = "0";

                    }else if(objView instanceof TextView) {
                        TextView txt = (TextView) objView;
                        strValue = txt.getText().toString().trim();

                        // Plain TextViews here are date fields. The placeholder text "DD-MM-YYYY"
                        // means no date was picked and is sent as empty; any other text goes
                        // through GetDate.
                        if (strValue.equalsIgnoreCase("DD-MM-YYYY"))
                            strValue = "";
                        else
                            strValue = GetDate(strValue);
                    }else if(objView instanceof ImageView){

                        if (m_htImages.containsKey(strName)) {
                            strValue = m_htImages.get(strName);
                            if (strValue != null)
                                if (strValue.equals("null")) ;
                            continue;
                        }
                        if (m_lstFPImages.contains(strName)) {
                            continue;
                        }

                    }
                }else if(obj_View instanceof String){
                    strValue = (String) obj_View;
                }

                // Any value equal to "IN", ignoring case, is sent as "Indian".
                if (strValue != null)
                    if (strValue.equalsIgnoreCase("IN"))
                        strValue = "Indian";
                // A field that set no value in this pass reaches put with null, and org.json
                // removes the key rather than storing a null.
                jObj.put(strName, strValue);
                strValue = null;

            }

            jObj.put("title", "Fade To Black");//Dummy Title
            jObj.put("JOB_SOURCE", "M");
            // m_nCase selects the job type: 0 is RE-EKYC with the POS and customer tokens, 1 is
            // RE-KYC, and any other value is RE-EVISA. The empty pos_uid set here is replaced
            // below for every case.
            if (m_nCase == 0) {
                jObj.put("JOB_TYPE", "RE-EKYC");
                jObj.put("POS_TOKEN", m_appSettings.getAppSetting("POS_TOKEN")); // Required Field add to jObject
                jObj.put("CUST_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN")); // Required Field add to jObject
            } else if (m_nCase == 1) {
                jObj.put("pos_uid", "");
                jObj.put("JOB_TYPE", "RE-KYC");
            } else {
                jObj.put("pos_uid", "");
                jObj.put("JOB_TYPE", "RE-EVISA");
            }
            jObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));

            // PREPAID_TO is tested first, so a value containing both markers takes the PREPAID_TO
            // branch. A non-empty m_strSimPrepared means the SIM was already prepared, so isNewSim
            // is "false".
            if (m_strTypeShowFields.contains("PREPAID_TO")) {
                if (!m_strSimPrepared.equalsIgnoreCase(""))
                    jObj.put("isNewSim", "false");
                else
                    jObj.put("isNewSim", "true");
                m_strPairedSim = "PRE2POST";
            } else if (m_strTypeShowFields.contains("POSTPAID_TO")) {
                if (!m_strSimPrepared.equalsIgnoreCase(""))
                    jObj.put("isNewSim", "false");
                else
                    jObj.put("isNewSim", "true");
                m_strPairedSim = "POST2PRE";
            }
            // CAF_TYPE is RE-EKYC whatever m_nCase is.
            jObj.put("CAF_TYPE", "RE-EKYC");
            jObj.put("RECEIPTNO", m_strReceipt_No);
            jObj.put("ALT_NUMBER_MOBILE", getValue("alt_cont_no"));

            jObj.put("pos_uid", m_appSettings.getAppSetting("FormatedAadharNo"));
            jObj.put("pos_name", m_appSettings.getAppSetting("userName"));
            if (m_nCase == 0) {
                jObj.put("pos_uid", m_appSettings.getAppSetting("FormatedAadharNo"));

                // The agent entry at index 1 is expected as "key|name". The name is sent only when
                // splitting gives exactly two parts.
                if (m_LstAgent != null && m_LstAgent.size() > 1) {
                    String[] m_strName = m_LstAgent.get(1).split("\\|");
                    if (m_strName != null && m_strName.length == 2) {

                        jObj.put("pos_uidai_name", m_strName[1]); //Sending Agent Name to Server
                    }
                }
                jObj.put("pos_uidai_urc", m_strAgent_ResponseCode); // Required Field
                // An exception in this block is only printed. AADHAR_SEQ_ID after it is still
                // added.
                try {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a");
                    jObj.put("pos_uidai_date", m_strAgent_DateTime);
                    jObj.put("pos_uidai_time", "");
                    jObj.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
                    jObj.put("cust_uidai_date", m_strSubscriber_DateTime);
                    jObj.put("cust_uidai_time", "");

                    // Subscriber declaration response code and date
                    jObj.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
                    jObj.put("dec_uidai_date", m_strSub_Dec_DateTime);
                    jObj.put("dec_uidai_time", "");

                    if (m_strType.equalsIgnoreCase("POSTPAID") && !getValue("billing_address_type").equalsIgnoreCase("Other"))
                        jObj.put("billing_address", m_strBillingAddress);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                jObj.put("AADHAR_SEQ_ID", m_strSequenceNo); // Required Field

            }


            // Each connection becomes "Operator#Number", joined by commas, so two entries give
            // "A#98x,B#97x". A missing map value appears as the text "null".
            int nSize = m_LstConnections.size();
            String strListConnections = "";
            for (int nIndex = 0; nIndex < nSize; nIndex++) {
                HashMap<String, String> m_hashMap = m_LstConnections.get(nIndex);
                String strOperator = m_hashMap.get("Operator");
                String strNumber = m_hashMap.get("Number");

                strListConnections += strOperator + "#" + strNumber + ",";
            }

            if (!strListConnections.equalsIgnoreCase("")) {
                strListConnections = strListConnections.substring(0, strListConnections.length() - 1);
            }
            jObj.put("other_conn_details", "");
            jObj.put("Attach_Optional_Flag", m_strImage_optional);
            jObj.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));
            //Sim and Plan Info for Overbilling
            jObj.put("Number_Cost", "" + m_amount);
            jObj.put("SIM_Cost", "" + m_nAdvance_Rent);
            jObj.put("SIM_ServiceTax", m_service_tax);
            jObj.put("SIM_Total", m_nSimAmount);
            jObj.put("Plan_AmountVal", m_nPlanAmount);
            jObj.put("totalamount", "" + n_NetAmount);
            //..........End Overbilling

            jObj.put("csc_mapping_code","");
            jObj.put("ACTIVATION_CHARGES", m_Activation_charges);
            jObj.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jObj.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jObj.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jObj.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jObj.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jObj.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jObj.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jObj.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jObj.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jObj.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jObj.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jObj.put("APP_VERSION", getPackageManager().getPackageInfo(getPackageName(), 1).versionName);
            jObj.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jObj.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));

            // ===== Sending Extra Required Fields =====
            String strPlanCode = getValue("plan_code");
            // Plan charges are keyed by the plan code shown on the form. When found, plan_code is
            // replaced by the map's PLAN_CODE, and the shown value moves to plan_code_ecaf.
            HashMap<String, String> m_hshPlanDataCharges = m_hshPlanCharges.get(strPlanCode);

            if (m_hshPlanDataCharges != null) {
                jObj.put("SERVICETAX", m_hshPlanDataCharges.get("SERVICETAX"));
                jObj.put("PLANCHARGE", m_hshPlanDataCharges.get("PLANCHARGE"));
                jObj.put("TOTALVALUE", m_hshPlanDataCharges.get("TOTALVALUE"));
                jObj.put("NETAMOUNT", m_hshPlanDataCharges.get("NETAMOUNT"));
                jObj.put("FOOTNOTEREMARKS", m_hshPlanDataCharges.get("FOOTNOTEREMARKS"));
                jObj.put("CATEGORY_CODE", m_hshPlanDataCharges.get("CATEGORY_CODE"));
                jObj.put("PRODUCT_CODE", m_hshPlanDataCharges.get("PRODUCT_CODE"));
                jObj.put("plan_code", m_hshPlanDataCharges.get("PLAN_CODE"));
                jObj.put("plan_code_ecaf", strPlanCode);
                jObj.put("FOOTNOTEREMARKS", m_hshPlanDataCharges.get("FOOTNOTEREMARKS"));
                jObj.put("TALKVALUE", m_hshPlanDataCharges.get("TALKVALUE"));
                jObj.put("VALIDITY", m_hshPlanDataCharges.get("VALIDITY"));
                jObj.put("GRACEPERIOD", m_hshPlanDataCharges.get("GRACEPERIOD"));
                jObj.put("RETAIN", m_hshPlanDataCharges.get("RETAIN"));
                jObj.put("IS_Avail_Plan", "true");
            }else{
                jObj.put("IS_Avail_Plan", "false");
            }

            jObj.put("CSR_CENTER", m_CSR_Center);
            jObj.put("csr_center_receipt", m_CSR_Center);
            jObj.put("pos_code_receipt", m_appSettings.getAppSetting("UserCode"));
            jObj.put("mode_caf_no_entry", m_strCaF_Entry_Mode);
            jObj.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jObj.put("Designation", m_appSettings.getAppSetting("Designation"));
            jObj.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));
            jObj.put("ZoneID", m_appSettings.getAppSetting("ZoneID"));

            if (m_nCase == 0) {

                jObj.put("UDC", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
                String strIssueDate = "";
                // The form loop may have filled poi_issue_date. An absent or empty value is sent
                // as "1900-01-01", and poa_issue_date below follows the same rule.
                if (jObj.has("poi_issue_date")) {
                    strIssueDate = jObj.getString("poi_issue_date");
                } else {
                    strIssueDate = "1900-01-01";
                }
                if (strIssueDate.equalsIgnoreCase("")) {
                    strIssueDate = "1900-01-01";
                }
                jObj.put("poi_issue_date", strIssueDate);
                strIssueDate = "";
                if (jObj.has("poa_issue_date")) {
                    strIssueDate = jObj.getString("poa_issue_date");
                } else {
                    strIssueDate = "1900-01-01";
                }
                if (strIssueDate.equalsIgnoreCase("")) {
                    strIssueDate = "1900-01-01";
                }
                jObj.put("poa_issue_date", strIssueDate);
                // Any device type starting with "morpho", in any case, is reported under one make
                // name. Other types are sent as they are.
                if (m_strDeviceType.toLowerCase().startsWith("morpho"))
                    jObj.put("BIODEVICE_MAKE", "Morpho Safran");
                else
                    jObj.put("BIODEVICE_MAKE", m_strDeviceType);
                jObj.put("BIODEVICE_TYPE", "Finger Print");
                jObj.put("BIODEVICE_SLNO", m_strSerialNumber);
                jObj.put("DEVICE_SR_FLG", m_appSettings.getAppSetting("DEVICE_SR_FLG"));

                // Errors in this block are only printed, so the upload goes on without the PC_*
                // fields.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String IMEI = telephonyManager.getDeviceId();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", IMEI);
                    // check IMEI if null return WIFI mac of DEVICE
                    if (IMEI == null || (IMEI != null && (IMEI.equalsIgnoreCase("") || IMEI.equalsIgnoreCase(" ") || IMEI.equalsIgnoreCase("null")))) {
                        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInf = wifiMan.getConnectionInfo();
                        String macAddr = wifiInf.getMacAddress();
                        IMEI = macAddr;
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", IMEI);
                    }
                    jObj.put("PC_MAC", IMEI);
                    jObj.put("PC_MAKE", getDeviceName());
                    jObj.put("PC_IP", getLocalIpAddress());
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            // Checking for Dealer CAF
            String dealer = getValue("remarks");
            // Dealer fields apply only to m_nCase 1. UserFlag "3" with a Dealer CAF remark takes
            // the code from the DSA value map. UserFlag "5" looks up the chosen retailer and falls
            // back to the stored retailer fields when it is not listed.
            if (m_nCase == 1) {
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {
                    if (dealer.equalsIgnoreCase("MNP Dealer CAF") || dealer.equalsIgnoreCase("Dealer CAF")) {
                        LinkedHashMap<String, String> m_hshValues = m_hshComFieldsData.get("DSA");
                        if (m_hshValues != null) {
                            String code = getValue("DSA");
                            String str = m_hshValues.get(code);
                            jObj.put("stdpco", str);
                            jObj.put("Retailer",getValue("DSA"));
                            jObj.put("pos_code_receipt", str);
                        }
                    }
                }
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    String strRetailer = getValue("Retailer");
                    jObj.put("Retailer", strRetailer);
                    if (m_hshDealer_Details.size() > 0 && m_hshDealer_Details.containsKey(strRetailer)) {
                        LinkedHashMap<String, String> m_hshDeatils = m_hshDealer_Details.get(strRetailer);
                        jObj.put("stdpco", m_hshDeatils.get("DEALER_CODE"));
                        jObj.put("DEALER_CODE", m_hshDeatils.get("DEALER_CODE"));
                        jObj.put("DEALER_NAME", m_hshDeatils.get("DEALER_NAME"));
                        jObj.put("CTOPNO", m_hshDeatils.get("CTOPNO"));
                        jObj.put("pos_code_receipt", m_hshDeatils.get("DEALER_CODE"));
                    } else {
                        jObj.put("stdpco", m_strRetailerCode);
                        jObj.put("DEALER_CODE", m_strRetailerCode);
                        jObj.put("DEALER_NAME", m_strDealerName);
                        jObj.put("CTOPNO", m_strCTopNo);
                        jObj.put("pos_code_receipt", m_strRetailerCode);
                    }
                }
            }

            if (m_strTypeShowFields.contains("MNP")) {

                jObj.put("donar_optr_code", m_strOperator_code);
                jObj.put("donar_circle_code", m_strDonar_code);

            }

            // For every customer type except Foreigner, the country is forced to India, overriding
            // the form.
            if (!getValue("customer_type").equalsIgnoreCase("Foreigner")) {
                jObj.put("country_ecaf", "India");
                jObj.put("country", "IN");
            }

            jObj.put("DATE_ALLOTMENT", m_strServerTime);


            if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {

                if (m_hashMap_Sim_Swap_Reasons != null && m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {

                    String strCode = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);
                    jObj.put("SWAP_REASON_ecaf", m_strSwap_Reason);
                    jObj.put("SWAP_REASON", strCode);

                }
                // m_strGSMInfo must be valid JSON text. A parse failure throws to the outer catch,
                // and nothing is uploaded.
                jObj.put("GSM_INFO", new JSONObject(m_strGSMInfo));

                // The loss details are sent only for the "SIM Lost" reason. Empty dates stay empty
                // rather than going through GetDate.
                if (m_strSwap_Reason != null && m_strSwap_Reason.equalsIgnoreCase("SIM Lost")) {
                    if (!m_SIM_dateof_loss.equalsIgnoreCase("")) {
                        jObj.put("DATE_OF_LOSS", GetDate(m_SIM_dateof_loss));

                    } else {
                        jObj.put("DATE_OF_LOSS", "");
                    }
                    jObj.put("FIR_NO", m_FIR_number);
                    jObj.put("PS_NAME", m_ISsue_ps);
                    jObj.put("PS_ADDR", m_PS_address);
                    jObj.put("INF_BSNL", m_INF_BSNL);
                    if (!m_date_of_request.equalsIgnoreCase("")) {
                        jObj.put("INF_BSNL_DATE", GetDate(m_date_of_request));
                    } else {
                        jObj.put("INF_BSNL_DATE", "");
                    }
                }
            }

            if (dealer.equalsIgnoreCase("CYMN") || dealer.equalsIgnoreCase("Fancy")) {
                jObj.put("NORMAL_CYMN", m_str_NormalL_CYMN);
                jObj.put("cymn_mobile_pin", m_strpin);
                jObj.put("mobile_no", m_strUserMobile);

            }

            jObj.put("CONNECTIONS_DATA", new JSONArray());
            jObj.put("EXISTING_MOBILE_NOS", "");
            jObj.put("EXISTING_NUMBER_COUNT", strListConnections);


            // The IMEI is read again outside any inner try, for every case. Here a failure aborts
            // the whole upload, and these PC_* values replace the ones put in the case-0 block.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String IMEI = telephonyManager.getDeviceId();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", IMEI);

            // check IMEI if null return WIFI mac of DEVICE
            if (IMEI == null || (IMEI != null && (IMEI.equalsIgnoreCase("") || IMEI.equalsIgnoreCase(" ") || IMEI.equalsIgnoreCase("null")))) {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                String macAddr = wifiInf.getMacAddress();
                IMEI = macAddr;
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", IMEI);
            }

            jObj.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jObj.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jObj.put("LoginID", m_appSettings.getAppSetting("userName"));
            jObj.put("PC_MAKE", getDeviceName());
            jObj.put("PC_IP", getLocalIpAddress());
            jObj.put("PC_MAC", IMEI);

            jObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            jObj.put("user_type", mstrSubType);


            //Extracting Subscriber Demographic and Adding values to Main Object with Proper Key Name
            if (m_LstSubscriber != null)
            {
                try {
                    for (int i = 0; i < m_LstSubscriber.size(); i++) {
                        String strData = m_LstSubscriber.get(i);
                        if (strData != null && !strData.equalsIgnoreCase("") && strData.contains("|")) {
                            String[] m_strNameValue = strData.split("\\|");
                            if (m_strNameValue != null && m_strNameValue.length >= 1) {
                                String strSubValue = "";

                                if (m_strNameValue.length == 2) {
                                    strSubValue = m_strNameValue[1];
                                    if (strSubValue != null)
                                        if (strSubValue.equalsIgnoreCase("IN"))
                                            strSubValue = "Indian";
                                }

                                jObj.put(m_strNameValue[0], strSubValue);

                            }
                        }
                    }
                } catch (Exception e) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Exception in adding subscriber aadhar data : " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            //Extract Agent Details and Add values to Main Object with Proper Key Name
            if (m_LstAgent != null) {
                try {
                    for (int i = 0; i < m_LstAgent.size(); i++) {
                        String strData = m_LstAgent.get(i);
                        if (strData != null && !strData.equalsIgnoreCase("") && strData.contains("|")) {
                            String[] m_strNameValue = strData.split("\\|");
                            if (m_strNameValue != null && m_strNameValue.length >= 1) {
                                String strAgentValue = "";
                                if (m_strNameValue.length == 2) {
                                    strAgentValue = m_strNameValue[1];
                                }

                                if (m_strNameValue[0].equalsIgnoreCase("aadhar")) {
                                    jObj.put("POS_AADHAR_NO", strAgentValue);
                                    jObj.put("POS_AGENT_AADHAR_NO", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_name")) {
                                    jObj.put("POS_AGENT_NAME", strAgentValue);
                                    jObj.put("POS_NAME", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_city")) {
                                    jObj.put("POS_CITY", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_district")) {
                                    jObj.put("POS_DIST", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_hno")) {
                                    jObj.put("POS_HNO", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_lm")) {
                                    jObj.put("POS_LM", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_locality")) {
                                    jObj.put("POS_LOCALITY", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_pincode")) {
                                    jObj.put("POS_PINCODE", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_state")) {
                                    jObj.put("POS_STATE", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("pos_street")) {
                                    jObj.put("POS_STREET", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("Post_Office")) {
                                    jObj.put("POS_PO", strAgentValue);
                                } else if (m_strNameValue[0].equalsIgnoreCase("Sub_District")) {
                                    jObj.put("POS_SUBDIST", strAgentValue);
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Exception in adding subscriber aadhar data : " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
            jObj.put("POS_USERNAME", m_appSettings.getAppSetting("userName"));
            jObj.put("PROCESSED_USER_ID", m_appSettings.getAppSetting("UserId"));

            jObj.put("PROCESSED_USER_DESG", "Designation");
            jObj.put("NATIONALITY", getValue("nationality"));
            jObj.put("PAN_GIR_UID", getValue("pan_gir_uid"));
            jObj.put("ALTERNATE_NUMBER", getValue("alt_cont_no"));
            jObj.put("CUST_PROFESSION", getValue("profession"));
            jObj.put("AADHAR_SEQ_ID", m_strSequenceNo); // Required Field
            jObj.put("LangID", m_appSettings.getAppSetting("LangID"));
            jObj.put("MaxDedupCount", String.valueOf(nMaxDedupCount));
            jObj.put("POS_CODE", m_appSettings.getAppSetting("UserCode"));
            jObj.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jObj.put("EMAIL", getValue("email"));
            jObj.put("FLOW_TYPE", "REEKYC");
            jObj.put("MODULE_TYPE", "MOBILE");
            jObj.put("gsm_number", mstrGSMNo);
            jObj.put("loc_ref_addr", getValue("loc_ref_details"));

            // This overwrites any billing_address set in the case-0 block. mstrBillingAddress "0"
            // builds the address from the permanent-address fields and any other value uses the
            // local-address fields. jObj.get throws when a key is absent, which ends the upload in
            // the outer catch. Example: "12, Main St, Near Park, Old Town, GPO, Pune, Pune, MH,
            // 411001".
            if (m_strType.equalsIgnoreCase("POSTPAID")) {
                String strBillingAddress;
                if (mstrBillingAddress.equalsIgnoreCase("0")) {
                    strBillingAddress = jObj.get("perm_addr_hno") + ", " + jObj.get("perm_addr_street") + ", " + jObj.get("perm_addr_landmark") + ", " + jObj.get("perm_addr_locality") + ", " + jObj.get("perm_addr_post_office") + ", " + jObj.get("perm_addr_city") + ", " + jObj.get("perm_addr_district") + ", " + jObj.get("perm_addr_state") + ", " + jObj.get("perm_addr_pin");
                } else {
                    strBillingAddress = jObj.get("loc_addr_hno") + ", " + jObj.get("loc_addr_street") + ", " + jObj.get("loc_addr_landmark") + ", " + jObj.get("loc_addr_locality") + ", " + jObj.get("loc_addr_post_office") + ", " + jObj.get("loc_addr_city") + ", " + jObj.get("loc_addr_district") + ", " + jObj.get("loc_addr_state") + ", " + jObj.get("loc_addr_pin");
                }
                jObj.put("billing_address", strBillingAddress);
            }else{
                jObj.put("billing_address", "");
            }

            jObj.put("BILLING_UPDATE",mstrBillingUpdate);
            jObj.put("CUST_LSA", m_appSettings.getAppSetting("RE_CUST_LSA"));

            // A failure in getCTOPUP is ignored, and the upload goes on without CTOPUP.
            try{
                jObj.put("CTOPUP", getCTOPUP());
            }catch (Exception e){}

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String serverTime = simpleDateFormat.format(calendar.getTime());

            // The request time is sent as epoch milliseconds.
            jObj.put("CLIENT_REQ_TIME",System.currentTimeMillis());

            // strParams holds the task code "6", the service URL, the JSON body and the zip path,
            // which is empty when no file is sent. With m_strImage_optional "0", no image is sent.
            // Otherwise the job's image folder is zipped next to itself as <JOB_ID>.zip and its
            // MD5 goes in HashKey.
            if (m_nCase == 1) {
                String[] strParams = new String[4];
                strParams[0] = "6";
                strParams[1] = m_strURL + "/bsnl/ReEkycService/saveReEkycJob";
                jObj.put("HashKey", "");
                jObj.put("FILE_NAME", "");
                if (m_strImage_optional.equalsIgnoreCase("0")) {
                    jObj.put("CONTAINS_IMAGE", "false");
                    strParams[2] = jObj.toString();
                    strParams[3] = "";
                } else {
                    jObj.put("CONTAINS_IMAGE", "true");
                    File file = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                    jObj.put("FILE_NAME", m_strJOB_ID + ".zip");
                    int resultCode = new Compress(file.getAbsolutePath()).zip();
                    if (resultCode == 0) {
                        File zipfile = new File((new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images")), m_strJOB_ID + ".zip");
                        CRSMDH5 crsmdh5 = new CRSMDH5();


                        // The MD5 is taken over the finished zip, so the zip step must complete
                        // before this line.
                        String strHashKey = crsmdh5.getHashKey(zipfile, "MD5");
                        jObj.put("HashKey", strHashKey);
                        strParams[2] = jObj.toString();
                        strParams[3] = zipfile.getAbsolutePath();
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Error at Created Zip file");
                    }
                }
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "EVerificationForm", "URL : " + strParams[1]);
                setupTask(strParams);

            } else {
                // Here the images must pass validation and be saved before the job folder is
                // zipped, and nothing is sent unless the zip succeeds. The zip is attached only
                // for a SIM Lost replacement; in every other case FILE_NAME and HashKey are
                // blanked.
                if (ValidateImages()) {
                    saveImages();
                    File file = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                    jObj.put("FILE_NAME", m_strJOB_ID + ".zip");
                    int resultCode = new Compress(file.getAbsolutePath()).zip();
                    if (resultCode == 0) {
                        File zipfile;
                        String[] strParams = new String[4];
                        strParams[0] = "6";
                        strParams[1] = m_strURL + "/bsnl/ReEkycService/saveReEkycJob";
                        jObj.put("CONTAINS_IMAGE", "false");
                        if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                            if (m_strSwap_Reason != null && m_strSwap_Reason.equalsIgnoreCase("SIM Lost")) {
                                zipfile = new File((new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images")), m_strJOB_ID + ".zip");
                                CRSMDH5 crsmdh5 = new CRSMDH5();
                                String strHashKey = crsmdh5.getHashKey(zipfile, "MD5");
                                jObj.put("HashKey", strHashKey);
                                strParams[2] = jObj.toString();
                                strParams[3] = zipfile.getAbsolutePath();

                            } else {
                                jObj.put("HashKey", "");
                                jObj.put("FILE_NAME", "");
                                strParams[2] = jObj.toString();
                                strParams[3] = "";
                            }
                        } else {
                            jObj.put("HashKey", "");
                            jObj.put("FILE_NAME", "");
                            strParams[2] = jObj.toString();
                            strParams[3] = "";
                        }

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "EVerificationForm", "URL : " + strParams[1]);
                        setupTask(strParams);
                    }
                }
            }

        } catch (Exception e) {

            Log.e("ERROR",e.toString());
            e.printStackTrace();
            CaughtException(e);
        }
    }


}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import org.json.JSONObject;

public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    String m_strJOB_ID, m_strURL, m_StrfmsFranchiseeCode;
    String m_str_servicetype, m_str_broadband, m_str_broadband_required, m_str_connectiontype, m_str_nobroadbandconn, m_str_novoiceconnections, m_strAgent_ResponseCode,
            m_strSubscriber_ResponseCode,m_strAgent_DateTime,m_strSubscriber_DateTime,m_strSub_Dec_ResponseCode,m_strSub_Dec_DateTime,m_strReceipt_No,m_strServerTime,m_strSequenceNo,
            m_strSerialNumber, m_strDeviceType;
    String m_strSimNumber,m_str_fmsComments;
    int m_nCase;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    List<String> m_lstFPImages;
    Hashtable<String, String> m_htImages;
    ArrayList<String> m_LstAgent;
    HashMap<String, String> mhsh_Wings_Tariff_Plans;
    TextView m_tv_DeclAdharValue;
    boolean m_bFmsImage_optioanl,m_bFmsImage_hide;
    String m_strImage_optional;
    String m_strPaidStatus;
    int m_wings_flag;

    /**
     * Validates the form, builds one JSON request from the form fields and the app settings, zips
     * this job's image folder and passes four strings to setupTask: "6", the URL, the JSON text,
     * and the zip path or "". If validation fails, nothing is sent, and any exception stops the
     * upload.
     */
    public void upload_to_Unipac(){
        try {
            if(ValidateForm()) {
                File mediaStorageDir, imagefile;
                String key;
                // LinkedHashMap keeps insertion order, so fields are read in the order they were
                // added to the form. This order matters because of how value carries over between
                // keys.
                Iterator<String> iterator = m_hmForm.keySet().iterator();
                JSONObject jsonParams = new JSONObject();
                // carries over between iterations: fields without a value of their own reuse it
                String value = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    Object object = m_hmForm.get(key);
                    if (object instanceof View) {
                        // The order of these checks matters. AutoCompleteTextView extends
                        // EditText, and EditText and CheckBox both extend TextView. Testing
                        // TextView earlier would send those fields through the date branch.
                        if (object instanceof AutoCompleteTextView) {
                            value = ((AutoCompleteTextView) object).getText().toString();
                            // The "_ecaf" key gets the text as shown on screen. The plain key
                            // below gets the matching ID from m_hshComFieldsData if one exists, or
                            // the same text if not.
                            jsonParams.put(key + "_ecaf", value);
                            if (!value.equalsIgnoreCase("")) {
                                // The lookup is skipped for empty text, so an empty field sends ""
                                // under both keys.
                                LinkedHashMap<String, String> hmData = m_hshComFieldsData.get(key);
                                if (hmData != null) {
                                    String strId = hmData.get(value);
                                    if (strId != null)
                                        value = strId;
                                }
                            }
                        } else if (object instanceof EditText) {
                            value = ((EditText) object).getText().toString();
                        } else if (object instanceof CheckBox) {
                            if (!((CheckBox) object).isChecked()) {
                                value = "false";
                            } else {
                                value = "true";
                            }
                        } else if (object instanceof TextView) {
                            value = ((TextView) object).getText().toString().trim();
                            // "DD-MM-YYYY" is the unset placeholder, which is sent as an empty
                            // string. Any other text goes through GetDate first.
                            if (value.equalsIgnoreCase("DD-MM-YYYY"))
                                value = "";
                            else
                                value = GetDate(value);
                        } else if (object instanceof ImageView) {
                            // An image view never becomes a JSON field. The continue skips both
                            // the put and the reset below, so the path read here is the value the
                            // next key falls back to.
                            if (m_htImages.containsKey(key)) {
                                value = m_htImages.get(key);
                                continue;
                            } else {
                                // A view that is neither in m_htImages nor in m_lstFPImages goes
                                // on to the put below with whatever value is current.
                                if (m_lstFPImages.contains(key))
                                    continue;
                            }
                        }
                    } else if (object instanceof String) {
                        value = (String) object;
                    }
                    // org.json removes the key when value is null instead of storing a JSON null.
                    // So an entry whose type matches no branch, and a failed ID or code lookup,
                    // drops the key.
                    jsonParams.put(key, value);
                    // Resetting here means the next entry only sees a non-null value if its own
                    // branch sets one, or if an image branch left one behind.
                    value = null;
                }
                // These keys are written after the loop, so they replace any form field with the
                // same name.
                jsonParams.put("wl_caf_no", getValue("wl_caf_no"));
                jsonParams.put("title", "Fade To Black");
                jsonParams.put("JOB_SOURCE", "M");
                // m_nCase selects the job type: 0 is FMS_EKYC, 1 is FMS_KYC, and any other value
                // is EVISA. Only case 0 sends the tokens, the UIDAI fields and the biometric
                // device details.
                if (m_nCase == 0) {
                    jsonParams.put("JOB_TYPE", "FMS_EKYC");
                    jsonParams.put("POS_TOKEN", m_appSettings.getAppSetting("POS_TOKEN"));
                    jsonParams.put("CUST_TOKEN", m_appSettings.getAppSetting("CUST_TOKEN"));
                } else if (m_nCase == 1) {
                    jsonParams.put("JOB_TYPE", "FMS_KYC");
                } else {
                    jsonParams.put("JOB_TYPE", "EVISA");
                }
                jsonParams.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
                jsonParams.put("CAF_TYPE", getValue("remarks"));
                jsonParams.put("RECEIPTNO",m_strReceipt_No);
                jsonParams.put("pos_uid", m_appSettings.getAppSetting("FormatedAadharNo"));
                jsonParams.put("pos_name", m_appSettings.getAppSetting("userName"));
                if(m_nCase ==0) {
                    if (m_LstAgent != null && m_LstAgent.size() > 0) {
                        // This needs at least two entries in m_LstAgent. With only one, get(1)
                        // throws and the outer catch stops the upload. Entry 1 is expected as
                        // "x|name", and the name is sent only when there are exactly two parts.
                        String[] Names = m_LstAgent.get(1).split("\\|");
                        if (Names != null && Names.length == 2)
                            jsonParams.put("pos_uidai_name", Names[1]);
                    }
                    jsonParams.put("pos_uidai_urc", m_strAgent_ResponseCode);
                    try {
                        SimpleDateFormat sdfParse = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                        SimpleDateFormat sdfFmt = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm:ss a");

                        // The date keys hold the stored date-time strings as they are, and the
                        // time keys are always sent empty.
                        jsonParams.put("pos_uidai_date", m_strAgent_DateTime);
                        jsonParams.put("pos_uidai_time", "");

                        jsonParams.put("cust_uidai_urc", m_strSubscriber_ResponseCode);
                        jsonParams.put("cust_uidai_date", m_strSubscriber_DateTime);
                        jsonParams.put("cust_uidai_time", "");

                        jsonParams.put("dec_uidai_urc", m_strSub_Dec_ResponseCode);
                        jsonParams.put("dec_uidai_date",m_strSub_Dec_DateTime);
                        jsonParams.put("dec_uidai_time", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonParams.put("AADHAR_SEQ_ID", m_strSequenceNo);
                }

              jsonParams.put("Attach_Optional_Flag", m_strImage_optional);
              jsonParams.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));
              jsonParams.put("csc_mapping_code", "");
              jsonParams.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
              jsonParams.put("pos_code", m_appSettings.getAppSetting("UserCode"));
              jsonParams.put("pos_id", m_appSettings.getAppSetting("UserId"));
              jsonParams.put("CIRCLE_CODE", m_appSettings.getAppSetting("FMSCircle"));
              jsonParams.put("HUB_CODE",  m_appSettings.getAppSetting("CircleZoneCode"));
              jsonParams.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
              jsonParams.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
              jsonParams.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
              jsonParams.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
              jsonParams.put("pos_email", m_appSettings.getAppSetting("EmailID"));
              jsonParams.put("USER_ID", m_appSettings.getAppSetting("UserId"));
              jsonParams.put("USER_NAME", m_appSettings.getAppSetting("userName"));

              jsonParams.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
              jsonParams.put("FMS_ATTACHMENTS_OPTNL", m_appSettings.getAppSetting("FMS_ATTACHMENTS_OPTNL"));
              jsonParams.put("FMS_ATTACH_SHOW_HIDE", m_appSettings.getAppSetting("FMS_ATTACH_SHOW_HIDE"));
              PackageManager m = getPackageManager();
              String strPKGName = getPackageName();
              // getPackageInfo can throw NameNotFoundException, which ends the whole upload
              // through the outer catch.
              PackageInfo p = m.getPackageInfo(strPKGName, PackageManager.GET_ACTIVITIES);
              jsonParams.put("APP_VERSION",  p.versionName);
                jsonParams.put("FranchiseeName", m_appSettings.getAppSetting("FranchiseeName"));
                jsonParams.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));

                jsonParams.put("pos_code_receipt", m_appSettings.getAppSetting("UserCode"));
                jsonParams.put("HRNO", m_appSettings.getAppSetting("HRNO"));
                jsonParams.put("Designation", m_appSettings.getAppSetting("Designation"));
                jsonParams.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));
                jsonParams.put("ZoneID", m_appSettings.getAppSetting("ZoneID"));
                jsonParams.put("ZONE", m_appSettings.getAppSetting("FMSZone"));
                jsonParams.put("U_ID", m_appSettings.getAppSetting("UserId"));

                // An empty paid status is sent as "false".
                if(m_strPaidStatus.equalsIgnoreCase(""))  //for wings
                    jsonParams.put("WINGS_PAID_STATUS", "false");
                else
                    jsonParams.put("WINGS_PAID_STATUS", m_strPaidStatus);

                if(m_str_servicetype.equalsIgnoreCase("Wings"))
                    jsonParams.put("WINGS_TARIFF_PLAN_ID", mhsh_Wings_Tariff_Plans.get(getValue("WINGS_TARIFF_PLAN")));

                if (m_nCase == 0) {
                    jsonParams.put("UDC", m_dbHandler.GetBIO_INFO(m_strSerialNumber));
                    // An issue date that is missing or empty, for example after the date field was
                    // left as "DD-MM-YYYY", is sent as 01/01/1900.
                    String strPOIDate = "01/01/1900", strPOADate = "01/01/1900";
                    if (jsonParams.has("poi_issue_date")) {
                        strPOIDate = jsonParams.getString("poi_issue_date");
                    }

                    if (strPOIDate.equalsIgnoreCase(""))
                        strPOIDate = "01/01/1900";
                    jsonParams.put("poi_issue_date", strPOIDate);

                    if (jsonParams.has("poa_issue_date")) {
                        strPOADate = jsonParams.getString("poa_issue_date");
                    }

                    if (strPOADate.equalsIgnoreCase(""))
                        strPOADate = "01/01/1900";
                    jsonParams.put("poa_issue_date", strPOADate);

                    // Any device type that starts with "morpho", in any case, is reported under
                    // one fixed make name. Other types are sent as they are.
                    if (m_strDeviceType.toLowerCase().startsWith("morpho")) {
                         jsonParams.put("BIODEVICE_MAKE", "Morpho Safran");
                    } else
                        jsonParams.put("BIODEVICE_MAKE", m_strDeviceType);

                    jsonParams.put("BIODEVICE_TYPE", "Finger Print");
                    jsonParams.put("BIODEVICE_SLNO", m_strSerialNumber);
                    jsonParams.put("DEVICE_SR_FLG", m_appSettings.getAppSetting("DEVICE_SR_FLG"));

                    try {
                        String strdeviceId = "";
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // Reading the IMEI needs phone-state permission, and newer Android
                        // versions refuse it to ordinary apps with a SecurityException. Any
                        // exception in this block only leaves out the three PC_ keys.
                        strdeviceId = telephonyManager.getDeviceId();
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", strdeviceId);
                        // no usable IMEI: fall back to the Wi-Fi MAC address
                        if (strdeviceId == null || (strdeviceId != null && (strdeviceId.equalsIgnoreCase("") || strdeviceId.equalsIgnoreCase(" ") ||  strdeviceId.equalsIgnoreCase("null")))) {
                            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            WifiInfo info = manager.getConnectionInfo();
                            String address = info.getMacAddress();
                            strdeviceId = address;
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", address);
                        }
                        jsonParams.put("PC_MAC", strdeviceId);
                        jsonParams.put("PC_MAKE", getDeviceName());
                        jsonParams.put("PC_IP", getLocalIpAddress());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonParams.put("cust_uidai_num", m_tv_DeclAdharValue.getText().toString());
                    jsonParams.put("uid_last_name", getValue("cust_last_name"));
                }
                jsonParams.put("franch_address", m_appSettings.getAppSetting("FrachiseeAddress"));
                jsonParams.put("pos_agent_name", m_appSettings.getAppSetting("FranchiseeName"));

                // This block runs for every case. In case 0 it writes the same three PC_ keys
                // again.
                try {
                    String strdeviceId = "";
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    strdeviceId = telephonyManager.getDeviceId();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "IMEI:", strdeviceId);
                    // no usable IMEI: fall back to the Wi-Fi MAC address
                    if (strdeviceId == null || (strdeviceId != null && (strdeviceId.equalsIgnoreCase("") || strdeviceId.equalsIgnoreCase(" ") ||  strdeviceId.equalsIgnoreCase("null")))) {
                        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo info = manager.getConnectionInfo();
                        String address = info.getMacAddress();
                        strdeviceId = address;
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Wifi Mac Address:", address);
                    }
                    jsonParams.put("PC_MAC", strdeviceId);
                    jsonParams.put("PC_MAKE", getDeviceName());
                    jsonParams.put("PC_IP", getLocalIpAddress());

                } catch (Exception e) {
                    e.printStackTrace();
                }

               // Every customer type except "Foreigner" gets India/IN, which replaces any country
               // value from the form. Foreigners keep the country they entered.
               if (!(getValue("customer_type").equalsIgnoreCase("Foreigner"))) {
                    jsonParams.put("country_ecaf", "India");
                    jsonParams.put("country", "IN");
                }
                jsonParams.put("DATE_ALLOTMENT",m_strServerTime);
                // These maps turn labels shown on screen into the codes the server expects. For
                // example, "FTTH Voice + BB" becomes "4", and several ordinary connection labels
                // all map to "1".
                HashMap<String , String> hmBBONLY=new HashMap();
                hmBBONLY.put("Yes","1");
                hmBBONLY.put("No","2");
                hmBBONLY.put("As per CA details","3");

                HashMap<String , String> hmBBREQYES=new HashMap();
                hmBBREQYES.put("Yes","1");
                hmBBREQYES.put("No","2");

                HashMap<String , String> hmConnType=new HashMap();
                hmConnType.put("POSTPAID","1");
                hmConnType.put("Normal-POSTPAID","1");
                hmConnType.put("VPN with Internet","2");
                hmConnType.put("VPN with out Internet","3");
                hmConnType.put("Normal Connection","1");
                hmConnType.put("As per CA data","4");
                hmConnType.put("Normal LL + BB","1");
                hmConnType.put("Normal LL","1");
                hmConnType.put("FTTH Voice","2");
                hmConnType.put("FTTH BB","3");
                hmConnType.put("FTTH Voice + BB","4");
                jsonParams.put("franchisee_code", m_StrfmsFranchiseeCode);
                jsonParams.put("service_type", m_str_servicetype);
                // An empty label is sent as "". A label that is not in the map gives null, so the
                // code key is left out, while the _ecaf key still carries the label.
                if(!m_str_broadband.equalsIgnoreCase(""))
                    jsonParams.put("bb_only", hmBBONLY.get(m_str_broadband));
                else
                jsonParams.put("bb_only","");
                jsonParams.put("bb_only_ecaf", m_str_broadband);
                if(!m_str_broadband_required.equalsIgnoreCase(""))
                    jsonParams.put("bb_req_yes", hmBBREQYES.get(m_str_broadband_required));
                else
                    jsonParams.put("bb_req_yes","");
                jsonParams.put("bb_req_yes_ecaf", m_str_broadband_required);
                if(!m_str_connectiontype.equalsIgnoreCase(""))
                jsonParams.put("connection_type", hmConnType.get(m_str_connectiontype));
                else
                    jsonParams.put("connection_type", "");
                jsonParams.put("connection_type_ecaf", m_str_connectiontype);
                jsonParams.put("comments", m_str_fmsComments);
                jsonParams.put("no_of_voice_cons", m_str_novoiceconnections);
                jsonParams.put("no_of_bb_cons", m_str_nobroadbandconn);
                jsonParams.put("user_channel_type",  m_appSettings.getAppSetting("LobType"));
                jsonParams.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat time = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                String strTime = time.format(cal.getTime());
                // This is sent as epoch milliseconds in a JSON number, not as formatted text.
                jsonParams.put("CLIENT_REQ_TIME",System.currentTimeMillis());



                // Case 1 does not call ValidateImages. It saves and zips the job folder either
                // way.
                if (m_nCase == 1) {
                    String[] taskParams = new String[4];
                    taskParams[0] = "6";
                    taskParams[1] = m_strURL + "/bsnl/Exchange/saveFMSCAFData";
                    NewFileUtils fileUtils = new NewFileUtils();
                    saveImages();
                    mediaStorageDir = new File(fileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                    // FILE_NAME is set before zipping. Every branch below that sends no attachment
                    // clears it again.
                    jsonParams.put("FILE_NAME", m_strJOB_ID + ".zip");
                    Compress mCompress = new Compress(mediaStorageDir.getAbsolutePath());
                    // zip() returns 0 on success. For any other result nothing is sent and no
                    // message is shown here.
                    if (mCompress.zip() == 0) {// if compress is succesfull then upload
                        File parentDir = new File(fileUtils.getRootDir(this), "KYC_Onboard/images");
                        imagefile = new File(parentDir, m_strJOB_ID + ".zip");
                        // When m_bFmsImage_hide is false, no attachment is sent unless the Wings
                        // rule below applies. When it is true and m_bFmsImage_optioanl is true,
                        // the zip is attached only if it exists and is not empty. When it is true
                        // and attachments are not optional, the zip is always attached.
                        if (m_bFmsImage_hide) {
                            if (m_bFmsImage_optioanl) {
                                if (imagefile.exists() && imagefile.length() > 0) {
                                    // ZipFileLength is a flag, 2 with an attachment and 0 without,
                                    // not the size of the file.
                                    jsonParams.put("ZipFileLength", 2);
                                    jsonParams.put("CONTAINS_IMAGE", "true");
                                    CRSMDH5 dh5 = new CRSMDH5();
                                    String md5 = dh5.getHashKey(imagefile, "MD5");
                                    jsonParams.put("HashKey", md5);
                                    // taskParams[2] is a text snapshot of the JSON. Any later put
                                    // must be followed by another toString, or the change is not
                                    // sent.
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = imagefile.getAbsolutePath();
                                } else {
                                    jsonParams.put("ZipFileLength", 0);
                                    jsonParams.put("CONTAINS_IMAGE", "false");
                                    jsonParams.put("HashKey", "");
                                    jsonParams.put("FILE_NAME", "");
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = "";
                                }
                            } else {
                                jsonParams.put("ZipFileLength", 2);
                                jsonParams.put("CONTAINS_IMAGE", "true");
                                CRSMDH5 dh5 = new CRSMDH5();
                                String md5 = dh5.getHashKey(imagefile, "MD5");
                                jsonParams.put("HashKey", md5);
                                taskParams[2] = jsonParams.toString();
                                taskParams[3] = imagefile.getAbsolutePath();
                            }
                        } else {
                            jsonParams.put("ZipFileLength", 0);
                            jsonParams.put("CONTAINS_IMAGE", "false");
                            jsonParams.put("HashKey", "");
                            jsonParams.put("FILE_NAME", "");
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = "";
                        }
                        // For the Wings service with m_wings_flag 2, the zip is attached whatever
                        // the branches above decided.
                        if(m_str_servicetype.equalsIgnoreCase("Wings") && m_wings_flag == 2 )
                        {
                            jsonParams.put("ZipFileLength", 2);
                            jsonParams.put("CONTAINS_IMAGE", "true");
                            CRSMDH5 dh5 = new CRSMDH5();
                            String md5 = dh5.getHashKey(imagefile, "MD5");
                            jsonParams.put("HashKey", md5);
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = imagefile.getAbsolutePath();
                        }

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "CusotmerForm", "URL : " + taskParams[1]);
                        setupTask(taskParams);
                    }
                } else {
                    // In the other cases, nothing is saved or sent unless ValidateImages passes.
                    if (ValidateImages()) {
                        saveImages();
                        mediaStorageDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
                        jsonParams.put("FILE_NAME", m_strJOB_ID + ".zip");
                        Compress mCompress = new Compress(mediaStorageDir.getAbsolutePath());
                        if (mCompress.zip() == 0) {// if compress is succesfull then upload
                            File parentDir = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images");
                            imagefile = new File(parentDir, m_strJOB_ID + ".zip");
                            String[] taskParams = new String[4];
                            taskParams[0] = "6";
                            taskParams[1] = m_strURL + "/bsnl/Exchange/saveFMSCAFData";
                            // The request starts with no attachment and is serialized once. It is
                            // only upgraded below when the zip exists and has content.
                            jsonParams.put("ZipFileLength", 0);
                            jsonParams.put("CONTAINS_IMAGE", "false");
                            jsonParams.put("HashKey", "");
                            jsonParams.put("FILE_NAME", "");
                            taskParams[2] = jsonParams.toString();
                            taskParams[3] = "";
                            if (imagefile.exists()) {
                                if (imagefile.length() > 0) {
                                    jsonParams.put("ZipFileLength", 2);
                                    jsonParams.put("CONTAINS_IMAGE", "true");
                                    CRSMDH5 dh5 = new CRSMDH5();
                                    String md5 = dh5.getHashKey(imagefile, "MD5");
                                    jsonParams.put("HashKey", md5);
                                    taskParams[2] = jsonParams.toString();
                                    taskParams[3] = imagefile.getAbsolutePath();
                                }
                            }

                            if(m_str_servicetype.equalsIgnoreCase("Wings") && m_wings_flag == 2)
                            {
                                jsonParams.put("ZipFileLength", 2);
                                jsonParams.put("CONTAINS_IMAGE", "true");
                                CRSMDH5 dh5 = new CRSMDH5();
                                String md5 = dh5.getHashKey(imagefile, "MD5");
                                jsonParams.put("HashKey", md5);
                                taskParams[2] = jsonParams.toString();
                                taskParams[3] = imagefile.getAbsolutePath();
                            }
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), m_strSimNumber, "Upload", "Created Zip file " + m_strSimNumber + ".zip");
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Upload to Unicap", "CusotmerForm", "URL : " + taskParams[1]);
                            setupTask(taskParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in this method ends here. It is only logged, and setupTask is not
            // called.
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

    }
}

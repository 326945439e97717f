package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKYCVerification extends Activity implements ITaskCompleteListener,
        AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    KYCTask m_task;

    ImageView m_iv_AgentFinger, m_iv_SubscriberFinger;

    boolean m_bAgent_Auth = true;

    Bitmap m_AgentBitmap;
    Bitmap m_SubscriberBitmap;
    int m_nCase = -1;
    String m_strType = "PREPAID";
    String m_strAgentAuth = "";
    String m_strSubscriberAuth = "";

    EditText m_et_Sub_Aadhar_No;
    AutoCompleteTextView m_et_Agent_Aadhar_No;
    RippleView m_RippleAuthenticate;

    ArrayList<String> m_LstAgent;
    ArrayList<String> m_LstSubscriber;
    ArrayList<String> m_LstUser;

    String m_strImageField = "";
    String m_strBillingAddress = "";

    AppSettings m_appSettings;
    DBHandler m_dbHandler;

    AlertClass m_alert;

    String db_StoreSerialNmber = "";
    String UDC_number = "";

    String m_strAgent_ResponseCode = "";
    String m_strSubscriber_ResponseCode = "";
    String m_strAgent_DateTime = "";
    String m_strSubscriber_DateTime = "";
    String m_strSequenceNo = "";

    LinkedHashMap<String, String> m_hashMap_Aadhar_Data;
    ArrayList<String> m_lstAadharNos = new ArrayList<String>();
    ArrayList<String> m_lstAadharNo_Names = new ArrayList<String>();
    AutoListAdapter m_Aadhar_adapter;

    String m_strSeed_Aadhar_name;
    String m_strSeed_Aadhar_No;

    String m_strDeviceType;
    String m_strAudit_ID;
    String m_str_resp_AUA_Server;

    @Override
    public void onTaskComplete(TaskBase<?, ?> task) {
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
        } else {
            try {
                String response = null;
                Object result = task.get();
                if (result instanceof String) {
                    response = (String) result;
                }

                int request_type = m_task.m_nCase;
                // eKYC responses (cases 3 and 4) are not written to the audit log
                if (request_type != 3 && request_type != 4) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EKYCVerification", "OnTask", "Result : " + response);
                }

                if (request_type == 3 || request_type == 4) {
                    if (response != null && (!response.equalsIgnoreCase("Server Problem"))
                            && (!response.equalsIgnoreCase(""))) {
                        try {
                            JSONObject json = new JSONObject(response);

                            String temp_responsecode = json.getString("STATUS");
                            if (temp_responsecode.equalsIgnoreCase("0")) {
                                String resonseCode = json.getString("KycRes_code");
                                String isResponensesuccess = json.getString("KycRes_ret");
                                // "y" marks a successful KYC response
                                if (isResponensesuccess.equalsIgnoreCase("y")) {
                                    String AadhaarNo = json.getString("UidData_uid");
                                    String strUniqueResonseCode = json.getString("KycRes_code");
                                    String dob = json.getString("Poi_dob");
                                    String gender = json.getString("Poi_gender");
                                    String name = json.getString("Poi_name");
                                    String co = json.getString("Poa_co").trim();
                                    String district = json.getString("Poa_dist");
                                    String email;
                                    if (json.has("Poa_email")) {
                                        email = json.getString("Poa_email");
                                    } else {
                                        email = "";
                                    }
                                    if (email.equalsIgnoreCase("")) {
                                        if (json.has("Poi_email")) {
                                            email = json.getString("Poi_email");
                                        } else {
                                            email = "";
                                        }
                                    }
                                    String house = json.getString("Poa_house");

                                    String landmark;
                                    if (json.has("Poa_landmark")) {
                                        landmark = json.getString("Poa_landmark");
                                    } else {
                                        landmark = "";
                                    }

                                    if (landmark.equalsIgnoreCase("")) {
                                        if (json.has("Poa_lm")) {
                                            landmark = json.getString("Poa_lm");
                                        } else {
                                            landmark = "";
                                        }
                                    }

                                    String locality;
                                    if (json.has("Poa_loc")) {
                                        locality = json.getString("Poa_loc");
                                    } else {
                                        locality = "";
                                    }

                                    String po = json.getString("Poa_pc");
                                    String Poa_po = json.getString("Poa_po");
                                    String Poa_subdist = json.getString("Poa_subdist");
                                    String state = json.getString("Poa_state");
                                    String street = json.getString("Poa_street");

                                    String mobileno;
                                    if (json.has("Poi_phone")) {
                                        mobileno = json.getString("Poi_phone");
                                    } else {
                                        mobileno = "";
                                    }

                                    String city = json.getString("Poa_vtc");
                                    String imagestring = json.getString("Pht");
                                    byte[] decodedString = Base64.decode(imagestring, Base64.DEFAULT);
                                    String sex;

                                    if (gender.toLowerCase(Locale.ENGLISH).startsWith("m"))
                                        sex = "M";
                                    else
                                        sex = "F";
                                    if (json.has("UidData_tkn")) {
                                        if (request_type == 3)
                                            m_appSettings.setAppSetting("POS_TOKEN", json.getString("UidData_tkn"));
                                        else
                                            m_appSettings.setAppSetting("CUST_TOKEN", json.getString("UidData_tkn"));
                                    }
                                    if (json.has("UidData_uid")) {
                                        if (request_type == 3)
                                            m_appSettings.setAppSetting("FormatedAadharNo", AadhaarNo);
                                        else
                                            m_appSettings.setAppSetting("CUST_UID", AadhaarNo);
                                    }
                                    m_LstUser.add("Date of Birth|" + dob);
                                    int age = CalculateAge(dob);
                                    m_LstUser.add("Age|" + String.valueOf(age));
                                    m_LstUser.add("Email Id|" + email);
                                    m_LstUser.add("Father Name|" + co);
                                    m_LstUser.add("House No|" + house);
                                    m_LstUser.add("Street|" + street);
                                    m_LstUser.add("Locality|" + locality);
                                    m_LstUser.add("Landmark|" + landmark);
                                    m_LstUser.add("State|" + state);
                                    m_LstUser.add("District|" + district);
                                    m_LstUser.add("Sub District|" + Poa_subdist);
                                    m_LstUser.add("City|" + city);
                                    m_LstUser.add("Post Office|" + Poa_po);
                                    m_LstUser.add("Pincode|" + po);

                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "dd-MM-yyyy hh:mm:ss a",
                                            Locale.ENGLISH);
                                    if (json.has("AUDIT_ID")) {
                                        m_strAudit_ID = json.getString("AUDIT_ID");
                                    }

                                    if (json.has("RESP_AUA_SERVER")) {
                                        m_str_resp_AUA_Server = json.getString("RESP_AUA_SERVER");
                                    }

                                    if (m_bAgent_Auth) {

                                        m_LstAgent.add("aadhar|" + AadhaarNo);
                                        m_LstAgent.add("pos_name|" + name);
                                        m_LstAgent.add("Gender|" + sex);
                                        m_LstAgent.add("pos_code|");
                                        m_LstAgent.add("pos_hno|" + house);
                                        m_LstAgent.add("pos_street|" + street);
                                        m_LstAgent.add("pos_locality|" + locality);
                                        m_LstAgent.add("pos_city|" + city);
                                        m_LstAgent.add("pos_state|" + state);
                                        m_LstAgent.add("pos_pincode|" + po);

                                        m_strAgent_ResponseCode = json.getString("KycRes_code");
                                        m_strAgent_DateTime = json.getString("KycRes_ts");
                                        if (json.has("AADHAR_SEQ_ID")) {
                                            m_strSequenceNo = json.getString("AADHAR_SEQ_ID");
                                        }
                                        m_LstUser.add("Unique Response Code|" + strUniqueResonseCode);
                                        m_LstUser.add("Date & Time|" + m_strAgent_DateTime);
                                        m_strImageField = "AGENT PHOTO";

                                        File tempFile = getTempFile(getApplicationContext());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(tempFile);
                                        fos.write(decodedString);
                                        fos.close();
                                        m_AgentBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        m_strAgentAuth = "true";

                                        String strAadhr_no = m_hashMap_Aadhar_Data.get(m_et_Agent_Aadhar_No.getText().toString());
                                        if (strAadhr_no != null) {
                                            m_appSettings.setAppSetting("AadharNumber", strAadhr_no);
                                        } else {
                                            strAadhr_no = m_et_Agent_Aadhar_No.getText().toString();
                                            m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());
                                        }
                                        successSound();
                                        showAuthSuccessAlert();
                                    } else {
                                        m_strSubscriber_ResponseCode = json.getString("KycRes_code");
                                        m_strSubscriber_DateTime = json.getString("KycRes_ts");
                                        m_LstUser.add("Unique Response Code|" + m_strSubscriber_ResponseCode);
                                        m_LstUser.add("Date & Time|" + m_strSubscriber_DateTime);
                                        m_LstSubscriber.add("aadhar_no|" + AadhaarNo);
                                        m_LstSubscriber.add("first_name|" + name);
                                        m_LstSubscriber.add("gender|" + sex);
                                        m_LstSubscriber.add("f_h_name|" + co);
                                        m_LstSubscriber.add("dob|" + dob);
                                        m_LstSubscriber.add("cust_age|" + String.valueOf(age));
                                        m_LstSubscriber.add("other_telno|" + mobileno);
                                        m_LstSubscriber.add("loc_addr_hno|" + house);
                                        m_LstSubscriber.add("loc_addr_landmark|" + landmark);
                                        m_LstSubscriber.add("loc_addr_street|" + street);
                                        m_LstSubscriber.add("loc_addr_locality|" + locality);
                                        m_LstSubscriber.add("loc_addr_city|" + city);
                                        m_LstSubscriber.add("loc_addr_district|" + district);
                                        m_LstSubscriber.add("loc_addr_state|" + state);
                                        m_LstSubscriber.add("loc_addr_pin|" + po);

                                        m_LstSubscriber.add("perm_addr_hno|" + house);
                                        m_LstSubscriber.add("perm_addr_street|" + street);
                                        m_LstSubscriber.add("perm_addr_locality|" + locality);
                                        m_LstSubscriber.add("perm_addr_city|" + city);
                                        m_LstSubscriber.add("perm_addr_district|" + district);
                                        m_LstSubscriber.add("perm_addr_state|" + state);
                                        m_LstSubscriber.add("perm_addr_pin|" + po);

                                        m_LstSubscriber.add("email|" + email);

                                        m_LstSubscriber.add("perm_addr_landmark|" + landmark);
                                        m_LstSubscriber.add("poa_number|" + AadhaarNo);
                                        m_LstSubscriber.add("poi_number|" + AadhaarNo);

                                        m_LstSubscriber.add("loc_addr_post_office|" + Poa_po);
                                        m_LstSubscriber.add("loc_addr_sub_dist|" + Poa_subdist);

                                        m_LstSubscriber.add("perm_addr_post_office|" + Poa_po);
                                        m_LstSubscriber.add("perm_addr_sub_dist|" + Poa_subdist);


                                        if (!house.equalsIgnoreCase(""))
                                            m_strBillingAddress = house;

                                        if (!street.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + street);

                                        if (!locality.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + locality);

                                        if (!district.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + district);

                                        if (!state.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + state);

                                        if (!po.equalsIgnoreCase(""))
                                            m_strBillingAddress += ("," + po);

                                        if (m_strType.equalsIgnoreCase("POSTPAID")) {
                                            m_LstSubscriber.add("billing_address|" + m_strBillingAddress);
                                        }

                                        m_strImageField = "SUBSCRIBER_PHOTO";

                                        File tempFile = getTempFile(getApplicationContext());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        FileOutputStream fos = new FileOutputStream(tempFile);
                                        fos.write(decodedString);
                                        fos.close();
                                        m_SubscriberBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                        if (tempFile.exists()) {
                                            tempFile.delete();
                                        }
                                        if (json.has("customer_type"))
                                            customertype_convertion(json.getString("customer_type"));
                                        m_strSubscriberAuth = "true";
                                        successSound();
                                        showAuthSuccessAlert();
                                    }
                                } else {
                                    failSound();
                                    showAuthFailureAlert();
                                    String errormessage = json.getString("MESSAGE");
                                    Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (request_type == 3)
                                    m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_failure);
                                else
                                    m_iv_SubscriberFinger.setImageResource(R.drawable.fingerprint_failure);

                                m_RippleAuthenticate.setEnabled(false);

                                String errormessage = json.getString("MESSAGE");
                                m_alert.AppAlert(getString(R.string.txt_info), errormessage, "3");
                            }
                        } catch (Exception e) {
                            System.out.println("Exception ::" + e.toString());
                            CaughtException(e);
                            e.printStackTrace();
                        }
                    } else {
                        m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.txt_error_server), "1");
                    }
                }else if (request_type == 5) {
                    if (response != null && (!response.equalsIgnoreCase(""))) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("STATUS")) {
                                String temp_status = json.getString("STATUS");
                                if (temp_status.equalsIgnoreCase("0")) {
                                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Outstation hit" ,json.getString("MESSAGE"));
                                    m_strSubscriberAuth = "true";
                                    successSound();
                                    showAuthSuccessAlert();
                                }else{
                                    File tempFile = getTempFile(getApplicationContext());
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    String strMessage = json.getString("MESSAGE");
                                    AppAlert(getResources().getString(R.string.txt_err), strMessage, "1");
                                }
                            } else {
                                AppAlert(getResources().getString(R.string.txt_err), response, "1");
                            }
                        } catch (Exception ex) {
                            CaughtException(ex);
                        }
                    }
                } else if (request_type == 21) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("Status")) {
                            String strStatus = json.getString("Status");
                            if (strStatus.equalsIgnoreCase("success")) {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar Success");
                                m_appSettings.setAppSetting(m_appSettings.getAppSetting("userName"), "true");
                                m_appSettings.setAppSetting("AadharNumber", m_et_Agent_Aadhar_No.getText().toString());
                                if (!m_lstAadharNos.contains(m_et_Agent_Aadhar_No.getText().toString())) {
                                    String strAadhaar_Data = m_appSettings.getAppSetting("AadharNumbers");
                                    JSONArray jsonArray = new JSONArray(strAadhaar_Data);
                                    jsonArray.put(m_et_Agent_Aadhar_No.getText().toString());
                                    m_appSettings.setAppSetting("AadharNumbers", jsonArray.toString());

                                    String strAadhaar_datalist = m_appSettings.getAppSetting("Aadhaar_datalist");
                                    JSONArray jsonArray_Name_ID = new JSONArray(strAadhaar_datalist);

                                    JSONObject jasonobject_Name_ID = new JSONObject();
                                    jasonobject_Name_ID.put("AadharNumber", m_strSeed_Aadhar_No);
                                    jasonobject_Name_ID.put("ReferenceName", m_strSeed_Aadhar_name);
                                    jsonArray_Name_ID.put(jasonobject_Name_ID);
                                    m_appSettings.setAppSetting("Aadhaar_datalist", jsonArray_Name_ID.toString());
                                    m_lstAadharNo_Names.add(m_strSeed_Aadhar_name);
                                    m_lstAadharNos.add(m_et_Agent_Aadhar_No.getText().toString());
                                    m_Aadhar_adapter = new AutoListAdapter(EKYCVerification.this, R.layout.auto_row
                                            , m_lstAadharNo_Names);
                                    m_et_Agent_Aadhar_No.setAdapter(m_Aadhar_adapter);
                                }
                                successSound();
                                showAuthSuccessAlert();
                            } else {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                                String strMessage = json.getString("Message").trim();
                                m_iv_AgentFinger.setImageResource(R.drawable.fingerprint_failure);
                                m_RippleAuthenticate.setEnabled(false);
                                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), strMessage, "3");
                            }
                        } else {
                            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                            successSound();
                            showAuthSuccessAlert();
                        }
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Upload Aadhar hit", "Updating Aadhar fail");
                        successSound();
                        showAuthSuccessAlert();
                    }
                } else if (request_type == 29) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("Status")) {
                            String strStatus = json.getString("Status");
                            if (strStatus != null && (strStatus.equalsIgnoreCase("SessionMismatch") || strStatus.equalsIgnoreCase("SessionEmpty"))) {
                                AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_session_exp));
                            } else {
                                if (m_bAgent_Auth) {
                                    int nAadhaarLength = m_et_Agent_Aadhar_No.getText().toString().length();
                                    if (nAadhaarLength == 12 || nAadhaarLength >= 16) {
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            Get_EKYC_Details(m_et_Agent_Aadhar_No.getText().toString());
                                        } else {
                                            m_alert.showToast(getString(R.string.txt_error_server));
                                        }
                                    } else {
                                        m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_uid_vid_length), "3");
                                    }
                                } else {
                                    int nAadhaarLength = m_et_Sub_Aadhar_No.getText().toString().length();
                                    if (nAadhaarLength == 12 || nAadhaarLength >= 16) {
                                        if (NetWorkStatus.getNetWorkStatus()) {
                                            Get_EKYC_Details(m_et_Sub_Aadhar_No.getText().toString());
                                        } else {
                                            m_alert.showToast(getString(R.string.txt_error_server));
                                        }
                                    } else {
                                        m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getResources().getString(R.string.txt_uid_vid_length), "3");
                                    }
                                }
                            }
                        } else {
                            m_alert.AppAlert(getResources().getString(R.string.txt_err), response, "1");
                        }
                    } else {
                        m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.txt_error_server), "1");
                    }
                } else if (request_type == 43) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("STATUS")) {
                            String status = json.getString("STATUS");
                            if (status.equalsIgnoreCase("0")) {
                                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "GetUDC", "UDC details  fetched successfully  " + response);
                                if (json.has("UDC")) {
                                    UDC_number = json.getString("UDC");
                                    String TimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    m_dbHandler.InsertintoBIO_INFOTable(db_StoreSerialNmber.trim(), UDC_number, m_strDeviceType, TimeStamp);
                                }
                            } else {
                                if (json.has("MESSAGE")) {
                                    m_alert.showToast(json.getString("MESSAGE"));
                                }
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}

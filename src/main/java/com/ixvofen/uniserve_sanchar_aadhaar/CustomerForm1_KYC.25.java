package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event

{

    List<HashMap<String, String>> m_LstConnections;

    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, Object> m_ValidationMap;

    String m_strReceipt_No;
    AppSettings m_appSettings;
    String m_strURL;

    RippleView tv_resend_otp;
    CountDownTimer mOTPTimer;

    View.OnFocusChangeListener focusListenerInstance;

    public void Write_To_Disc(String Data, File dest) {

        try {

            FileOutputStream f_out = new FileOutputStream(dest.getAbsoluteFile());
            byte[] array;
            array = Data.getBytes();
            f_out.write(array, 0, array.length);
            f_out.close();

        } catch (Exception ee) {

            Log.e("ERROR", ee.toString());
            ee.printStackTrace();
        }
    }

    public void Write_To_Disc(org.w3c.dom.Document Data, File dest) {

        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            DOMSource source = new DOMSource(Data);
            StreamResult result = new StreamResult(new FileOutputStream(dest.getAbsolutePath()));

            transformer.transform(source, result);

        } catch (Exception ee) {

            Log.e("ERROR", ee.toString());
            ee.printStackTrace();
        }
    }

    // Validating Manadatory Labels
    public void MandatoryFieldsChecking() {
        Iterator keys = m_ValidationMap.keySet().iterator();
        while (keys.hasNext()) {
            try {
                String strKey = (String) keys.next();
                Object objEditText = m_ValidationMap.get(strKey);
                if (objEditText instanceof View) {
                    View editText = (View) objEditText;
                    focusListenerInstance.onFocusChange(editText, false);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        setCursor_ToErrorField();


    }

    private boolean countcheck() {
        int nlist_count = m_LstConnections.size();
        String sNoOfConnections = getValue("existing_number_count");

        int No_of_Connections = 0;

        if (!sNoOfConnections.equalsIgnoreCase("")) {
            No_of_Connections = Integer.parseInt(sNoOfConnections);
        }

        int nCount = 0;
        for (int nIndex = 0; nIndex < nlist_count; nIndex++) {
            HashMap<String, String> hshData = m_LstConnections.get(nIndex);
            int Number = Integer.parseInt(hshData.get("Number"));
            nCount += Number;
        }

        if (nCount != No_of_Connections) {
            showConnectionsDialog(No_of_Connections);
            return false;
        }

        return true;

    }

    public void Local_Ref_sendOSOTP(String Resend_data, String otpId) {
        JSONObject jobData;
        String[] post_data;

        try {

            jobData = new JSONObject();

            jobData.put("CAF_NO", getValue("caf_no"));
            jobData.put("MOBILE_NO", getValue("loc_ref_contact"));
            jobData.put("OTP_TXN_ID", "");

            jobData.put("isResend", Resend_data);
            jobData.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jobData.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jobData.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jobData.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jobData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jobData.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            jobData.put("POS_CODE", m_appSettings.getAppSetting("UserCode"));
            jobData.put("POS_NAME", m_appSettings.getAppSetting("userName"));

            jobData.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jobData.put("AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));

            jobData.put("CONNECTION_TYPE", getValue("connection_type"));
            jobData.put("AGENT_IDENT_TYPE", m_appSettings.getAppSetting("AgentIdentificationType"));

            jobData.put("JOB_SOURCE", "M");
            jobData.put("JOB_TYPE", "DKYC");
            jobData.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));

            if (Resend_data.equalsIgnoreCase("true")) {
                jobData.put("OTP_TXN_ID", otpId);
            }
            post_data = new String[]{"80", m_strURL + "/bsnl/DKYCService/sendOSOTP", jobData.toString()};

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Custform1_kyc", "validateREVOTP",  "URL : " + post_data[1]);
            setupTask(post_data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Local_Ref_validateOSOTP(String otpTxnId, String Resend_data, String strOtp) {
        JSONObject jobData;
        String[] post_data;

        try {

            jobData = new JSONObject();
            jobData.put("MOBILE_NO", getValue("loc_ref_contact"));
            jobData.put("OTP_TXN_ID", otpTxnId);
            jobData.put("OTP", strOtp);

            jobData.put("isResend", Resend_data);
            jobData.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jobData.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jobData.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jobData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jobData.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            jobData.put("POS_CODE", m_appSettings.getAppSetting("UserCode"));
            jobData.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));


            jobData.put("JOB_SOURCE", "M");
            jobData.put("JOB_TYPE", "DKYC");

            post_data = new String[]{"81", m_strURL + "/bsnl/DKYCService/validateOSOTP", jobData.toString()};

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Custform1_kyc", "validateREVOTP", "URL : " + post_data[1]);
            setupTask(post_data);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void validate_otp_dlg(final String m_strOtp, final String OTP_TXN_ID, final String Resend_data) {

        final Dialog dlg = new Dialog(CustomerForm1_KYC.this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.agent_otp_vldt);
        dlg.setCancelable(false);

        TextView errTitle = dlg.findViewById(R.id.error_title);
        errTitle.setText("OTP Verification");

        TextView tv_otp_label = dlg.findViewById(R.id.tv_otp_label);
        tv_otp_label.setVisibility(View.VISIBLE);
        tv_otp_label.setText("OTP sent to : xxxxxx" + getValue("loc_ref_contact").substring(6));

        final EditText et_otp = dlg.findViewById(R.id.et_otp);

        RippleView btn_submit = dlg.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strEnterdOtp = et_otp.getText().toString();
                if (!strEnterdOtp.isEmpty()) {
                    if (strEnterdOtp.equalsIgnoreCase(m_strOtp)) {
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(et_otp.getWindowToken(), 0);
                        Local_Ref_validateOSOTP(OTP_TXN_ID, "false", m_strOtp);
                        dlg.dismiss();
                    } else {
                        et_otp.setError(Html.fromHtml("<font  color='black'><big>"
                                + getResources().getString(R.string.txt_otp_val) + "</big></font>"));
                    }
                } else {
                    et_otp.setError(Html.fromHtml("<font  color='black'><big>"
                            + getResources().getString(R.string.txt_entrotp) + "</big></font>"));
                }
            }
        });

        tv_resend_otp = dlg.findViewById(R.id.tv_resend_otp);
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Local_Ref_sendOSOTP("true", OTP_TXN_ID);
            }
        });
        resend_timer();

        ImageView ic_close = dlg.findViewById(R.id.icon);
        ic_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOTPTimer != null) {
                    mOTPTimer.cancel();
                }
                dlg.dismiss();
            }
        });

        RippleView btn_cancel = dlg.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOTPTimer != null) {
                    mOTPTimer.cancel();
                }
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    // Keeps the resend button disabled while a countdown is shown, then enables it.
    private void resend_timer() {
        if (tv_resend_otp != null) {
            mOTPTimer = new CountDownTimer(31000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_resend_otp.setVisibility(View.VISIBLE);
                    tv_resend_otp.setEnabled(false);
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    tv_resend_otp.setText(getResources()
                            .getString(R.string.txt_timeremaining)
                            + ": " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                }

                public void onFinish() {
                    tv_resend_otp.setText(getString(R.string.txt_resend_OTP));
                    tv_resend_otp.setEnabled(true);
                }
            }.start();
        }
    }

    public void checkDedupeOnAltContNumber() {
        JSONObject jobData;
        String[] post_data;

        try {
            jobData = new JSONObject();

            jobData.put("JOB_SOURCE", "M");
            jobData.put("JOB_TYPE", "KYC");
            jobData.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jobData.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jobData.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jobData.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jobData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jobData.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            jobData.put("AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            jobData.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jobData.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jobData.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jobData.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));
            jobData.put("CUST_GSMNO", getValue("alt_cont_no"));
            jobData.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));


            post_data = new String[]{"84", m_strURL + "/bsnl/OnboardIntegrationService/checkDedupeOnAltContNumber", jobData.toString()};

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Custform1_kyc", "validateREVOTP", "URL : " + post_data[1]);
            setupTask(post_data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects the form values and agent details and posts them for the dedupe check.
    public void Get_DedupCount() {

        try {

            Iterator keys = m_hmForm.keySet().iterator();

            JSONObject jobData = new JSONObject();
            Object testview = null;
            String Key = "";
            String Data = "";

            while (keys.hasNext()) {
                Key = (String) keys.next();
                Object tempView = m_hmForm.get(Key);
                if (tempView instanceof View) {
                    testview = (View) tempView;
                    if (testview instanceof AutoCompleteTextView) {
                        String FieldData = ((AutoCompleteTextView) testview).getText().toString();
                        Data = FieldData;
                        if (!Data.equalsIgnoreCase("")) {
                            LinkedHashMap<String, String> hshNotApplicable = m_hshComFieldsData.get(Key);
                            if (hshNotApplicable != null) {
                                String notApplicableKey = hshNotApplicable.get(Data);
                                if (notApplicableKey != null) {
                                    Data = notApplicableKey;
                                }
                            }
                        }
                    } else if (testview instanceof EditText) {
                        String FieldData = ((EditText) testview).getText().toString();
                        Data = FieldData;
                    } else if (testview instanceof CheckBox) {
                        boolean ischecked = ((CheckBox) testview).isChecked();
                        if (ischecked)
                            Data = "1";
                        else
                            Data = "0";
                    } else if (testview instanceof TextView) {
                        String FieldData = ((TextView) testview).getText().toString().trim();
                        if (FieldData.equalsIgnoreCase("DD-MM-YYYY"))
                            Data = "";
                        else {
                            Data = GetDate(FieldData);
                        }
                    }

                } else if (tempView instanceof String) {
                    Data = (String) tempView;

                }

                jobData.put(Key, Data);
                Data = null;
            }

            String Date_data = getValue("dob").trim();

            SimpleDateFormat oracle = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date date = oracle.parse(Date_data);
                SimpleDateFormat dateFormatNeeded = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date_data = dateFormatNeeded.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }

            jobData.put("DEDUPE_DOB", Date_data);
            jobData.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jobData.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jobData.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jobData.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jobData.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jobData.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jobData.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jobData.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jobData.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jobData.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jobData.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));

            jobData.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jobData.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jobData.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jobData.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jobData.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jobData.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jobData.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jobData.put("Designation", m_appSettings.getAppSetting("Designation"));
            jobData.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));


            jobData.put("VERSION_CODE", "" + getAPP_versionCode());
            jobData.put("JOB_SOURCE", "M");
            jobData.put("JOB_TYPE", "KYC");
            jobData.put("CUST_UID_VID", "");
            jobData.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jobData.put("JOB_SOURCE", "M");
            jobData.put("CAF_TYPE", getValue("remarks"));

            jobData.put("RECEIPTNO", m_strReceipt_No);
            int nCount = m_LstConnections.size();
            String strOther_Conn_Details = "";
            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                HashMap<String, String> hshConn = m_LstConnections.get(nIndex);
                String strOperator = hshConn.get("Operator");
                String strNumber = hshConn.get("Number");
                strOther_Conn_Details = strOther_Conn_Details + strOperator + "#" + strNumber + ",";
            }
            if (!strOther_Conn_Details.equalsIgnoreCase("")) {
                strOther_Conn_Details = strOther_Conn_Details.substring(0, strOther_Conn_Details.length() - 1);
            }
            jobData.put("other_conn_details", strOther_Conn_Details);

            jobData.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));

            LinkedHashMap<String, String> lstData = m_hshComFieldsData.get("connection_type");
            String strVal = lstData.get(getValue("connection_type"));


            JSONObject jobData_CTL = new JSONObject();
            jobData_CTL.put("CUST_DTLS", jobData);
            jobData_CTL.put("JOB_SOURCE", "M");
            jobData_CTL.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jobData_CTL.put("USER_ID", m_appSettings.getAppSetting("UserId"));

            jobData_CTL.put("JOB_TYPE", "DKYC");
            jobData_CTL.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jobData_CTL.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jobData_CTL.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jobData_CTL.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jobData_CTL.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jobData_CTL.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jobData_CTL.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jobData.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            jobData_CTL.put("LOGIN_ID", m_appSettings.getAppSetting("userName1"));
            jobData_CTL.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));

            jobData_CTL.put("VERSION_CODE", "" + getAPP_versionCode());
            jobData_CTL.put("CUST_UID_VID", "");
            jobData_CTL.put("CONNECTION_TYPE", strVal);


            System.out.println("job_ctl : " + jobData_CTL);
            String[] post_data = {"36", m_strURL + "/bsnl/DKYCDedupe/getDKYCDedupeStatus", "", ""};

            post_data[2] = jobData_CTL.toString();
            jobData.put("HashKey", "");
            jobData.put("FILE_NAME", "");

            post_data[3] = "";

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : " + post_data[1]);
            setupTask(post_data);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

    }

    private int getAPP_versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}

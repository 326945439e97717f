package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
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
import org.w3c.dom.Document;

/**
 * Activity for the landline customer form. It implements the task-complete callback and the event
 * interfaces of several fingerprint-capture SDKs, so it receives their callbacks directly.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    /**
     * Field name to either a View, whose current content is read, or a String, which is sent as
     * is. Insertion order sets the order in which the dedupe requests read the fields.
     */
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, Object> m_ValidationMap;
    /**
     * Per-field lookup from the text shown in an AutoCompleteTextView to the value sent in its
     * place.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    View.OnFocusChangeListener focusListenerInstance;
    int m_nCase;
    AppSettings m_appSettings;
    List<HashMap<String, String>> m_LstConnections;
    String m_strReceipt_No;
    String m_strURL;
    String m_strDedupeResonse;

    /**
     * Writes the text with the platform default charset and replaces any existing file. Failures
     * are only logged, so the caller gets no signal.
     */
    public void Write_To_Disc(String strSingnedterms, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file.getAbsoluteFile());
            byte[] encodedBytes = strSingnedterms.getBytes();
            out.write(encodedBytes, 0, encodedBytes.length);
            out.close();
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Serializes the DOM with a default Transformer. Failures are only logged, as in the String
     * overload.
     */
    public void Write_To_Disc(Document doc, File file) {
        try {
            TransformerFactory tfactory = TransformerFactory.newInstance();
            Transformer serializer = tfactory.newTransformer();
            serializer.transform(new DOMSource(doc), new StreamResult(new FileOutputStream(file.getAbsolutePath())));
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Replays each field's focus-loss validation, then moves the cursor once, after every field
     * has been checked.
     */
    public void MandatoryFieldsChecking() {
        Iterator<String> it = m_ValidationMap.keySet().iterator();
        while (it.hasNext()) {
            try {
                String strFIeldName = it.next();
                Object fld = m_ValidationMap.get(strFIeldName);
                if (fld instanceof View) {
                    View fldValidation = (View) fld;
                    // re-run the field's validation as if it just lost focus
                    focusListenerInstance.onFocusChange(fldValidation, false);
                }
            } catch (Exception ex) {
                // A field that throws is skipped, so the remaining fields are still validated.
                ex.printStackTrace();
            }
        }

        setCursor_ToErrorField();
    }

    /**
     * Builds the dedupe-status request from the form and app settings. Nothing is sent if
     * ValidateForm fails or any step throws.
     */
    public void Get_DedupCount() {
        try {
            if (!ValidateForm()) {
                return;
            }

            Iterator<String> it = m_hmForm.keySet().iterator();

            String strFIeldName = null;
            Object fld = null;
            JSONObject jsonObject = new JSONObject();
            View fldValidation = null;
            String strValue = "";
            while (it.hasNext()) {
                strFIeldName = it.next();
                fld = m_hmForm.get(strFIeldName);
                if (fld instanceof View) {
                    fldValidation = (View) fld;
                    // Order matters: AutoCompleteTextView, EditText and CheckBox are all TextView
                    // subclasses. The plain TextView branch must stay last, or those fields would
                    // be routed through GetDate.
                    if (fldValidation instanceof AutoCompleteTextView) {
                        strValue = ((AutoCompleteTextView) fldValidation).getText().toString();
                        if (!strValue.equalsIgnoreCase("")) {
                            LinkedHashMap<String, String> fldMapping = m_hshComFieldsData.get(strFIeldName);
                            if (fldMapping != null) {
                                // Text with no mapping entry is sent exactly as typed.
                                String val = fldMapping.get(strValue);
                                if (val != null) {
                                    strValue = val;
                                }
                            }
                        }
                    } else if (fldValidation instanceof EditText) {
                        strValue = ((EditText) fldValidation).getText().toString();
                    } else if (fldValidation instanceof CheckBox) {
                        if (((CheckBox) fldValidation).isChecked()) {
                            strValue = "1";
                        } else {
                            strValue = "0";
                        }
                    } else if (fldValidation instanceof TextView) {
                        strValue = ((TextView) fldValidation).getText().toString().trim();
                        // The placeholder means no date was picked, so an empty string is sent.
                        if (strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                            strValue = "";
                        } else {
                            strValue = GetDate(strValue);
                        }

                    }
                } else if (fld instanceof String) {
                    strValue = (String) fld;
                }
                // Settings keys put below overwrite any form field that has the same name.
                jsonObject.put(strFIeldName, strValue);
                // Reset so a value cannot carry over. A field that matches no branch puts null,
                // which removes its key from the JSONObject instead of sending a value.
                strValue = null;
            }
            String strDOB = getValue("dob").trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // Example: "05-03-1990" becomes "05-Mar-1990". Locale.ENGLISH keeps the month
                // abbreviation English on any device. If parsing fails, the trimmed text is sent
                // unchanged.
                date = sdf.parse(strDOB);
                sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                strDOB = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();

            }

            jsonObject.put("DEDUPE_DOB", strDOB);
            jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jsonObject.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jsonObject.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jsonObject.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObject.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObject.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jsonObject.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jsonObject.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jsonObject.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jsonObject.put("Designation", m_appSettings.getAppSetting("Designation"));
            jsonObject.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));

            jsonObject.put("JOB_SOURCE", "M");

            // 0 gives EKYC, 1 gives KYC, and any other value gives EVISA.
            if (m_nCase == 0) {
                jsonObject.put("JOB_TYPE", "EKYC");
            } else if (m_nCase == 1) {
                jsonObject.put("JOB_TYPE", "KYC");
            } else {
                jsonObject.put("JOB_TYPE", "EVISA");
            }

            jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObject.put("CAF_TYPE", getValue("remarks"));
            jsonObject.put("RECEIPTNO", m_strReceipt_No);


            int nCount = m_LstConnections.size();
            String strOtherCon = "";
            for (int iIndex = 0; iIndex < nCount; iIndex++) {
                HashMap<String, String> mapConnData = m_LstConnections.get(iIndex);
                String operator = mapConnData.get("Operator");
                String number = mapConnData.get("Number");
                // Example: two connections give "A#111,B#222," before the trailing comma is cut.
                strOtherCon = strOtherCon + operator + "#" + number + ",";
            }

            // With no connections the string stays empty, and substring is skipped so it cannot
            // receive -1.
            if (!strOtherCon.equalsIgnoreCase("")) {
                strOtherCon = strOtherCon.substring(0, (strOtherCon.length() - 1));
            }
            jsonObject.put("other_conn_details", strOtherCon);
            jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));

            String params[] = new String[4];
            String url = "";
            // Churn_Dedupe uses "38" for its request, so this value must stay different from that
            // one.
            params[0] = "36";
            url = m_strURL + "/bsnl/DedupeService/getDedupeStatus";
            jsonObject.put("HashKey", "");
            jsonObject.put("FILE_NAME", "");
            params[1] = url;
            params[2] = jsonObject.toString();
            params[3] = "";
            // The audit entry is written before the request starts and records only the URL.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same payload as Get_DedupCount, plus the earlier dedupe response, to the churn
     * endpoint.
     */
    public void Churn_Dedupe() {
        try {
            if (!ValidateForm()) {
                return;
            }

            Iterator<String> it = m_hmForm.keySet().iterator();

            String strFIeldName = null;
            Object fld = null;
            JSONObject jsonObject = new JSONObject();
            View fldValidation = null;
            String strValue = "";
            while (it.hasNext()) {
                strFIeldName = it.next();
                fld = m_hmForm.get(strFIeldName);
                if (fld instanceof View) {
                    fldValidation = (View) fld;
                    // Same type order as in Get_DedupCount: the TextView branch has to stay last.
                    if (fldValidation instanceof AutoCompleteTextView) {
                        strValue = ((AutoCompleteTextView) fldValidation).getText().toString();
                        if (!strValue.equalsIgnoreCase("")) {
                            LinkedHashMap<String, String> fldMapping = m_hshComFieldsData.get(strFIeldName);
                            if (fldMapping != null) {
                                String val = fldMapping.get(strValue);
                                if (val != null) {
                                    strValue = val;
                                }
                            }
                        }
                    } else if (fldValidation instanceof EditText) {
                        strValue = ((EditText) fldValidation).getText().toString();
                    } else if (fldValidation instanceof CheckBox) {
                        if (((CheckBox) fldValidation).isChecked()) {
                            strValue = "1";
                        } else {
                            strValue = "0";
                        }
                    } else if (fldValidation instanceof TextView) {
                        strValue = ((TextView) fldValidation).getText().toString().trim();
                        if (strValue.equalsIgnoreCase("DD-MM-YYYY")) {
                            strValue = "";
                        } else {
                            strValue = GetDate(strValue);
                        }

                    }
                } else if (fld instanceof String) {
                    strValue = (String) fld;
                }
                jsonObject.put(strFIeldName, strValue);
                // A field that matches no branch puts null, which removes its key.
                strValue = null;
            }
            String strDOB = getValue("dob").trim();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // Unparseable dates are sent as typed, as in Get_DedupCount.
                date = sdf.parse(strDOB);
                sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                strDOB = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();

            }
            jsonObject.put("DEDUPE_DOB", strDOB);
            jsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSA_NAME"));
            jsonObject.put("pos_first_name", m_appSettings.getAppSetting("FirstName"));
            jsonObject.put("pos_code", m_appSettings.getAppSetting("UserCode"));
            jsonObject.put("pos_id", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonObject.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            jsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            jsonObject.put("pos_mobile_no", m_appSettings.getAppSetting("MobileNumber"));
            jsonObject.put("pos_email", m_appSettings.getAppSetting("EmailID"));
            jsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsonObject.put("USER_NAME", m_appSettings.getAppSetting("userName"));
            jsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BO_DBLink"));
            jsonObject.put("AgentUserType", m_appSettings.getAppSetting("AgentUserType"));
            jsonObject.put("HRNO", m_appSettings.getAppSetting("HRNO"));
            jsonObject.put("Designation", m_appSettings.getAppSetting("Designation"));
            jsonObject.put("ACTIVATION_MOBILENO", m_appSettings.getAppSetting("Activation_MobileNo"));

            jsonObject.put("JOB_SOURCE", "M");

            if (m_nCase == 0) {
                jsonObject.put("JOB_TYPE", "EKYC");
            } else if (m_nCase == 1) {
                jsonObject.put("JOB_TYPE", "KYC");
            } else {
                jsonObject.put("JOB_TYPE", "EVISA");
            }

            jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsonObject.put("CAF_TYPE", getValue("remarks"));
            jsonObject.put("RECEIPTNO", m_strReceipt_No);


            int nCount = m_LstConnections.size();
            String strOtherCon = "";
            for (int iIndex = 0; iIndex < nCount; iIndex++) {
                HashMap<String, String> mapConnData = m_LstConnections.get(iIndex);
                String operator = mapConnData.get("Operator");
                String number = mapConnData.get("Number");
                strOtherCon = strOtherCon + operator + "#" + number + ",";
            }

            // Guards the trim of the trailing comma on an empty list.
            if (!strOtherCon.equalsIgnoreCase("")) {
                strOtherCon = strOtherCon.substring(0, (strOtherCon.length() - 1));
            }
            jsonObject.put("other_conn_details", strOtherCon);

            jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));
            // m_strDedupeResonse must hold JSON object text. Otherwise the constructor throws, and
            // the outer catch drops the request without sending it.
            JSONObject jsonDedupeData = new JSONObject(m_strDedupeResonse);
            jsonObject.put("DEDUPE_DATA", jsonDedupeData);
            String params[] = new String[4];
            String url = "";
            params[0] = "38";
            url = m_strURL + "/bsnl/DedupeService/churnDedupe";
            jsonObject.put("HashKey", "");
            jsonObject.put("FILE_NAME", "");
            params[1] = url;
            params[2] = jsonObject.toString();
            params[3] = "";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "CusotmerForm", "URL : " + params[1]);
            setupTask(params);

        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
    }
}

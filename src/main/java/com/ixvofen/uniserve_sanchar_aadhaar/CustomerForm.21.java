package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.morpho.capture.AuthBfdCap;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that validates the customer form, builds an XML payload with each value encrypted, and
 * starts the upload and CAF-check tasks through setupTask.
 */
@SuppressWarnings("deprecation")
public class CustomerForm extends Activity implements ITaskCompleteListener,
        AuthBfdCap {

    String                     m_strURL;
    List<HashMap<String, String>> m_LstConnections;
    String                     m_strSimNumber;
    String                     m_strUniqueSim;
    AppSettings                m_appSettings;
    LinearLayout               m_ScrollView;
    LinkedHashMap<String, Object> m_hmForm;

    /**
     * Variable to collect id's of error fields
     */
    List<Integer>              m_lstErrorFields;
    LinkedHashMap<String, String> m_hshFormFields;
    ArrayList<String>          m_strSimNumLstValues;
    String                     m_strProperty_Name;
    String                     m_strType;
    int                        m_nFrom;
    int                        m_nAge;
    int                        m_nYear;
    int                        m_ncurrentYr;
    CheckBox                   m_chk1;
    CheckBox                   m_chk2;
    int                        m_nCase;
    View                       m_viewLov;
    AlertClass                 m_alert;

    /**
     * to hold image paths of the form's image fields
     */
    Hashtable<String, String>  m_htImages;

    /**
     * to perform validations
     */
    LinkedHashMap<String, Object> m_ValidationMap;
    /**
     * Boolean field to check whether dummy Sim number is available or not
     */
    boolean                    m_bDummysimNumber_Exists;
    /**
     * to get error field to focus
     */
    View.OnFocusChangeListener focusListenerInstance;
    int                        m_depost_Amount = 0;
    List<String>               m_strlstImageFields;
    List<String>               m_lstFPImages;
    List<String>               m_lstMandatoryImages;

    /**
     * Builds the encrypted request holding the SIM number and user name and
     * starts task 8 with it.
     * 
     * @param strSimNumber
     */
    public void CheckCafID(String strSimNumber) {
        JSONArray postparams = new JSONArray();
        JSONObject param1 = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        String urlParameters = null;
        try {
            param1.put("name", "");
            param1.put("url", "89011");
            param1.put("UIID", "1234");
            param1.put("orgID", "");
            param1.put("input", "");

            jsonParam.put(m_hshFormFields.get(m_strProperty_Name),
                    m_strSimNumber);
            jsonParam.put("UNAME", m_appSettings.getAppSetting("userName"));
            param1.put("reqInput", jsonParam);
            param1.put("response", "");
            param1.put("eletype", "");

            postparams.put(param1);
            urlParameters = postparams.toString();
            CRSAuthenticate objAuth = new CRSAuthenticate();
            // The order is serialize, then encrypt, then URL-encode, which produces the form body
            // "data=<value>".
            urlParameters = objAuth.Encrypt(urlParameters);
            urlParameters = URLEncoder.encode("data", "UTF-8") + "="
                    + URLEncoder.encode(urlParameters, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slots are task id, URL, request body.
        String[] ss = { "8", m_strURL, urlParameters };
        setupTask(ss);
    }

    /**
     * This function is used to validate the data and proceed for sending data
     * to server
     */
    public void upload() {
        // When validation fails nothing is sent; ValidateInput and the checks it calls show their
        // own toast or alert.
        if (ValidateInput()) {
            // A new images folder is created when the entered SIM number changed
            if (m_nFrom == 1) {
                // When m_strUniqueSim is not "0", the folder key is the mobile number followed by
                // the SIM, e.g. mobile "9000000001" and SIM "1234" give "90000000011234". The
                // comparison ignores case, so a change in letter case alone keeps the existing
                // images folder.
                String strSimNumber = ((EditText) m_ScrollView
                        .findViewWithTag("SIM NUMBER")).getText().toString();
                if (m_strUniqueSim.equals("0")) {
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }
                } else {
                    String strMobNumber = ((EditText) m_ScrollView
                            .findViewWithTag("MOBILE NUMBER")).getText()
                            .toString();
                    strSimNumber = strMobNumber + strSimNumber;
                    if (!m_strSimNumber.equalsIgnoreCase(strSimNumber)) {
                        createImagesFolder(strSimNumber);
                        m_strSimNumber = strSimNumber;
                    }
                }
            }
            if (!m_strSimNumber.equals("")) {
                // One <Properties> element per entry of m_hmForm. Because m_hmForm is a
                // LinkedHashMap, they appear in insertion order.
                String strFormFields = "<IndexTemplate>";
                String strImagePaths = "";
                String strField = "";
                Iterator<String> iterator = m_hmForm.keySet().iterator();
                String strName = null;
                while (iterator.hasNext()) {
                    try {
                        strName = iterator.next();
                        Object temp;
                        temp = m_hmForm.get(strName);
                        if (temp instanceof View) {
                            View view = (View) temp;
                            if (view instanceof EditText) {
                                // The SIM field sends m_strSimNumber, which may be the mobile+SIM
                                // composite, instead of the raw text. It is sent under the name
                                // CASE NUMBER when a dummy SIM number exists.
                                if (strName.equalsIgnoreCase("SIM NUMBER")) {
                                    if (m_bDummysimNumber_Exists) {
                                        strName = "CASE NUMBER";
                                    }
                                    strField = m_strSimNumber;
                                } else {
                                    strField = ((EditText) view).getText()
                                            .toString();
                                }
                            } else if (view instanceof TextView) {
                                strField = ((TextView) view).getText()
                                        .toString();
                            } else if (view instanceof AutoCompleteTextView) {
                                strField = ((AutoCompleteTextView) view)
                                        .getText().toString();
                            } else if (view instanceof ImageView) {
                                // Each image path is added to strImagePaths followed by "|". A
                                // fingerprint image also adds its "_wsq" companion, and that
                                // companion's file name becomes the value.
                                if (m_htImages.containsKey(strName)) {
                                    strField = m_htImages.get(strName);
                                    if (strField != null
                                            && !strField.equals("null")) {
                                        strImagePaths = strImagePaths
                                                + strField + "|";
                                        if (m_lstFPImages.contains(strName)
                                                && m_htImages
                                                        .containsKey(strName
                                                                + "_wsq")) {
                                            strField = m_htImages
                                                    .get(strName + "_wsq");
                                            strImagePaths = strImagePaths
                                                    + strField + "|";
                                        }
                                    }
                                    // The value is the file name prefixed with the SIM, e.g.
                                    // "/a/b/photo.jpg" with SIM "1234" gives "1234_photo.jpg".
                                    strField = strField.substring(strField
                                            .lastIndexOf("/") + 1);
                                    strField = m_strSimNumber + "_" + strField;
                                    // Only names in m_strlstImageFields become properties. Other
                                    // images contribute only their paths to strImagePaths.
                                    if (m_strlstImageFields.contains(strName)) {

                                    } else {
                                        continue;
                                    }
                                } else if (m_lstFPImages.contains(strName)) {
                                    continue;
                                }
                            }
                        } else if (temp instanceof String) {
                            strField = (String) temp;
                        }
                        // posuser always carries the stored user name, whatever the form holds.
                        if (strName.equalsIgnoreCase("posuser")) {
                            strField = m_appSettings.getAppSetting("userName");
                        }
                        String strKey = "E";
                        String strEncKey = "ENC_KEY_PLACEHOLDER";
                        // Each value is encrypted on its own before wrapping. Property names stay
                        // plain text.
                        strField = Encrypt.Crypt(strKey, strEncKey, strField);
                        String strParam = "<Properties>"
                                + "<PropertyName>"
                                + strName
                                + "</PropertyName>"
                                + "<PropertyValue>"
                                + strField
                                + "</PropertyValue></Properties>";
                        strFormFields = strFormFields + strParam;
                        strName = null;
                        strField = null;
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                        e.printStackTrace();
                    }
                }
                strFormFields = strFormFields + "</IndexTemplate>";
                // Images are saved after the XML is built and before the task starts.
                saveImages();
                String strCafId;
                String strMobileNumber;
                // Task id is "14" when m_nFrom is 3 or 4, otherwise "13".
                if (m_nFrom == 4 || m_nFrom == 3) {
                    strCafId = "14";
                } else {
                    strCafId = "13";
                }
                // Builds a CSV with a header row and one row per "SIM|MOBILE" entry, using
                // GSMMobno as the source. For example, "1111|2222" with GSMMobno "3333" gives the
                // row "1111,2222,3333". Entries that do not split into exactly two parts are
                // skipped.
                int nConnectionCount = m_strSimNumLstValues.size();
                strMobileNumber = "";
                if (nConnectionCount > 0) {
                    strMobileNumber = m_appSettings.getAppSetting("GSMMobno");
                    String strConnectionInfo = "SIMNUMBER,MOBILENUMBER,SourceNumber"
                            + "\n";
                    for (int index = 0; index < nConnectionCount; index++) {
                        String[] strValues = m_strSimNumLstValues.get(index)
                                .split("\\|");
                        if (strValues.length == 2) {
                            strConnectionInfo = strConnectionInfo
                                    + strValues[0] + "," + strValues[1] + ","
                                    + strMobileNumber;
                            strConnectionInfo = strConnectionInfo + "\n";
                        }
                    }
                    String strEncrypt = "E";
                    String strKey = "ENC_KEY_PLACEHOLDER";
                    // The whole CSV is encrypted as one value. With no connections this slot stays
                    // "".
                    strMobileNumber = Encrypt.Crypt(strEncrypt, strKey,
                            strConnectionInfo);
                }
                // Order is task id, URL, SIM key, XML, image paths, encrypted connections, "1".
                String[] strParams = { strCafId, m_strURL,
                        m_strSimNumber, strFormFields, strImagePaths,
                        strMobileNumber, "1" };
                setupTask(strParams);
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_simnumbr), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * This method is used to validate all fields
     * 
     * @returns Boolean value
     */
    private boolean ValidateInput() {
        // Fires a focus-lost event on m_viewLov so its listener validates that field before the
        // form check.
        focusListenerInstance.onFocusChange(m_viewLov, false);
        if (!ValidateForm()) {
            return false;
        }
        return true;
    }

    /**
     * This method is used to check photo and biometric details
     * 
     * @returns Boolean value
     */
    public boolean ValidateImages() {
        // Fails while any entry remains in m_lstMandatoryImages.
        if (m_lstMandatoryImages.size() > 0) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.toast_image), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * This method is used to validate form fields
     * 
     * @returns Boolean value
     */
    public boolean ValidateFormFields() {
        boolean focus = false;
        if (m_ValidationMap.containsValue(m_viewLov)) {
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        View edReference;
        String strName = "";
        String strCust_Type = getValue("customer_type");
        // MandatoryFieldsChecking is rerun only when errors are already recorded, and it is
        // expected to clear resolved ids. The postpaid checks below run only when no errors are
        // recorded.
        if (m_lstErrorFields.size() > 0) {
            /**
             * retrieving validations from MandatoryFieldsChecking method
             */
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_manditory), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        } else {
            if (m_strType.equalsIgnoreCase("POSTPAID")
                    && !strCust_Type.equalsIgnoreCase("Foreign")) {
                String str_Dep_Amount = getValue("deposit_amt");
                if (!str_Dep_Amount.equalsIgnoreCase("")) {
                    // Integer.parseInt throws on non-numeric text. Because m_depost_Amount is a
                    // field, an earlier non-zero amount is kept when the field is later blank.
                    int depositAmount = Integer.parseInt(str_Dep_Amount);
                    m_depost_Amount = depositAmount;
                }
                String str_BSNL_Tele_No = getValue("bsnl_telno");
                // Postpaid, non-foreign customers need a BSNL telephone number unless the deposit
                // is non-zero.
                if (str_BSNL_Tele_No.equalsIgnoreCase("")
                        && m_depost_Amount == 0) {
                    m_alert.AppAlert("Message",
                            "Please enter BSNL Telephone Number", "3");
                    return false;
                }
            }
        }
        // Agent name and contact will not be taken as references
        if (strCust_Type.equalsIgnoreCase("Outstation")
                || strCust_Type.equalsIgnoreCase("Foreign")) {
            String tag = "loc_ref_name";
            edReference = m_ScrollView.findViewWithTag(tag);
            if (edReference != null) {
                if (edReference instanceof EditText) {
                    strName = ((EditText) edReference).getText().toString();
                } else if (edReference instanceof AutoCompleteTextView) {
                    strName = ((AutoCompleteTextView) edReference).getText()
                            .toString();
                } else if (edReference instanceof TextView) {
                    strName = ((TextView) edReference).getText().toString();
                }
                // Compared ignoring case against the stored user name.
                if (strName.equalsIgnoreCase(m_appSettings
                        .getAppSetting("userName"))) {
                    ((EditText) edReference)
                            .setError(Html
                                    .fromHtml("<font  color='black'><big>Agent will not be allowed to give his name as reference</big></font>"));
                    // The id is added only once, so the error list holds no duplicates.
                    if (!m_lstErrorFields.contains(edReference.getId())) {
                        m_lstErrorFields.add(edReference.getId());
                    }
                    m_alert.AppAlert("Error",
                            "Agent will not be allowed to give his name as reference",
                            "1");
                    return false;
                }
            }

            edReference = m_ScrollView.findViewWithTag("loc_ref_contact");
            if (edReference != null) {
                if (edReference instanceof EditText) {
                    strName = ((EditText) edReference).getText().toString();
                } else if (edReference instanceof AutoCompleteTextView) {
                    strName = ((AutoCompleteTextView) edReference).getText()
                            .toString();
                } else if (edReference instanceof TextView) {
                    strName = ((TextView) edReference).getText().toString();
                }
                // The contact must differ from both the stored mobile number and the user name.
                if (strName.equalsIgnoreCase(m_appSettings
                        .getAppSetting("MobileNumber"))
                        || strName.equalsIgnoreCase(m_appSettings
                                .getAppSetting("userName"))) {
                    ((EditText) edReference)
                            .setError(Html
                                    .fromHtml("<font  color='black'><big>Agent will not be allowed to give his contact as reference</big></font>"));
                    if (!m_lstErrorFields.contains(edReference.getId())) {
                        m_lstErrorFields.add(edReference.getId());
                    }
                    m_alert.AppAlert("Error",
                            "Agent will not be allowed to give his contact as reference",
                            "1");
                    return false;
                }
            }
        }
        String id = "existing_number_count";
        EditText edCount = (EditText) m_ScrollView
                .findViewWithTag(id);
        if (edCount != null) {
            String strCount = edCount.getText().toString();
            // A blank count skips the connection check.
            if (strCount.trim().length() != 0) {
                int nCount = Integer.parseInt(strCount);
                // Counts of 9 or more are rejected. focus is still false here.
                if (nCount >= 9) {
                    m_alert.AppAlert("Message",
                            "Maximum connection count reached.", "3");
                    return focus;
                } else if (nCount != m_LstConnections.size()) {
                    showConnectionsDialog(nCount);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * This method is used to validate the form fields and photo , biometric
     * details
     * 
     * @returns Boolean value
     */
    public boolean ValidateForm() {
        if (m_ValidationMap.containsValue(m_viewLov)) {
            focusListenerInstance.onFocusChange(m_viewLov, false);
        }
        if (m_lstErrorFields.size() > 0) {
            /**
             * retrieving validations from MandatoryFieldsChecking method
             */
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.toast_manditory), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }
        if (m_lstMandatoryImages.size() > 0) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.toast_image), Toast.LENGTH_LONG).show();
            return false;
        }
        // Only m_nCase 0 requires both declaration boxes to be checked; any other value passes.
        if (m_nCase == 0) {
            if ((m_chk1.isChecked() && m_chk2.isChecked())) {
                return true;
            } else {
                m_alert.AppAlert("Message",
                        "Please Agree Agent and Customer Declaration", "3");
                return false;
            }
        } else
            return true;
    }

    /**
     * @param strDOB
     * @return boolean value
     */
    public boolean validateAge(String strDOB) {
        // Only the year difference is used, so the birth month and day are ignored. If
        // m_ncurrentYr and m_nYear are 34 apart, only "34" passes.
        int age = (m_ncurrentYr - m_nYear);
        // An empty string returns false. Non-numeric text throws NumberFormatException.
        return (strDOB.length() != 0 && (age == Integer.parseInt(strDOB))) ? true
                : false;
    }

    /**
     * validating DOB for an age of at least m_nAge years
     * 
     * @param input
     * @return boolean value
     */
    public boolean validateDate(String input) {
        Date date_input;
        Date date_current;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as day 32 roll
            // into the next month instead of failing.
            SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
            Calendar currentDate = Calendar.getInstance();
            date_input = dt.parse(input);
            // Moves today back by m_nAge years.
            currentDate.add(Calendar.YEAR, -m_nAge);
            // Formatting and reparsing drops the time of day, so a birth date exactly m_nAge years
            // ago counts as equal and passes. With m_nAge 18, that date passes and the next day
            // fails.
            date_current = dt.parse(dt.format(currentDate.getTime()));
            if (date_input.before(date_current) || date_current.equals(date_input)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}

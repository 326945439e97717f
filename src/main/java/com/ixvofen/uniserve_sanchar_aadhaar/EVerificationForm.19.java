package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Form screen that saves entered KYC data to Data.xml on storage and sends dedupe requests built
 * from the same fields.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event {
    //region "Global variables"
    int m_nFrom = -1, m_nCase = -1;
    String m_strSimNumber = "", m_strProductId = "", m_strFailedJOB = "", m_strTemplateKey = "", m_strDesignKey = "";
    String m_strTemplatePropertyName = "";
    String m_strReceipt_No="";
    String m_strURL;
    String m_strProperty_Name;
    String m_strProperty_Name1;
    String m_strDedupeResonse;
    boolean m_bOffline;
    boolean m_unique_multiple_value;
    Boolean m_bfromSave;
    AppSettings m_appSettings = null;
    DBHandler m_dbHandler = null;
    LinearLayout m_ScrollView = null;
    /**
     * Maps each field name to its View or a fixed String value. The order of entries decides the
     * order of output.
     */
    LinkedHashMap<String, Object> m_hmForm = new LinkedHashMap<>();
    LinkedHashMap<String, Object> m_ValidationMap = new LinkedHashMap<String, Object>();
    LinkedHashMap<String, LinkedHashMap<String,String>> m_hshComFieldsData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
    /**
     * Hashtable rejects null keys and values. A field with no saved image simply has no entry, and
     * get returns null.
     */
    Hashtable<String, String> m_htImages = new Hashtable<>();
    HashMap<String, String> m_hshImageSize;
    List<String> m_lstFPImages;
    List<String> m_strlstImageFields;
    List<HashMap<String, String>> m_LstConnections = new ArrayList<HashMap<String, String>>();
    View.OnFocusChangeListener focusListenerInstance;

    //endregion

    //region "Create Folder and Save Images"
    public boolean upload2() {
        Boolean bSaved = false;
        if(m_bOffline && m_nFrom == 1) {
            // The document allowance is stored as a string preference. A missing key reads as "0"
            // and blocks offline saving from this entry point. Any non-numeric value throws before
            // the try below.
            int nNoOfDocs = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("NoOfDocuments", "0"));
            if(nNoOfDocs <= 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        try {
            //region "declarations"
            if(!ValidateInput())
                return false;
            // m_bfromSave records the local save flag, which is still false at this point.
            m_bfromSave = bSaved;
            String m_strScannedData = "";
            String m_strField = "";
            String m_strFieldData = null;
            Object view = null;
            //endregion
            if(m_nFrom == 1) {
                // m_strProperty_Name must tag an EditText in the form. A missing view or a
                // different type throws, and the outer catch swallows it.
                String m_strTempSimNum = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name)).getText().toString();
                if(!m_unique_multiple_value) {
                    if(!m_strSimNumber.equalsIgnoreCase(m_strTempSimNum)) {
                        createImagesFolder(m_strTempSimNum);
                        m_strSimNumber = m_strTempSimNum;
                    }
                } else if(m_unique_multiple_value) {
                    final EditText m_edTextSimNumber = ((EditText) m_ScrollView.findViewWithTag(m_strProperty_Name1));
                    // The two field values are concatenated with no separator, so "98" and "765"
                    // give the key "98765".
                    m_strTempSimNum = m_strTempSimNum + m_edTextSimNumber.getText().toString();
                    // The comparison ignores case. The images folder is created only when the key
                    // differs from the last one used, so repeated saves reuse it.
                    if(!m_strSimNumber.equalsIgnoreCase(m_strTempSimNum)) {
                        createImagesFolder(m_strTempSimNum);
                        m_strSimNumber = m_strTempSimNum;
                    }
                }
            }
            // An empty key stops the save before any image or Data.xml is written.
            if(m_strSimNumber.equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_simnumbr1) + " " + m_strTemplatePropertyName + " field", Toast.LENGTH_LONG).show();
                return false;
            }
            //region "xml intialisation"
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("IndexTemplate");
            doc.appendChild(rootElement);
            //endregion
            saveImages();
            ChecksumMD5 checksumMD5 = new ChecksumMD5();
            //region "Store KYC ONB Data on SD Card"
            File m_fDir = new NewFileUtils().getRootDir(EVerificationForm.this);
            // Data.xml lands in the folder named by the key, under KYC_Onboard/images in the app
            // root directory.
            File m_fFolder = new File(m_fDir, "KYC_Onboard/images/" + m_strSimNumber);
            // Properties appear in Data.xml in m_hmForm insertion order, followed by the fixed
            // DesignKey, ProductId, TemplateKey and Created_Date entries.
            for(String strKeyValue : m_hmForm.keySet()) {
                try {
                    m_strField = strKeyValue;
                    view = m_hmForm.get(strKeyValue);
                    if(view instanceof View) {
                        View v_CurrentFocus = (View) view;
                        // Checked in this order because AutoCompleteTextView extends EditText, and
                        // EditText and CheckBox both extend TextView. The broader TextView case
                        // must come last, or it would capture them.
                        if(v_CurrentFocus instanceof EditText)
                            m_strFieldData = ((EditText) v_CurrentFocus).getText().toString();
                        else if(v_CurrentFocus instanceof CheckBox) {
                            if(((CheckBox) v_CurrentFocus).isChecked())
                                m_strFieldData = "true";
                            else
                                m_strFieldData = "false";
                        } else if(v_CurrentFocus instanceof ImageView) {
                            // Indicator "2" marks images named in m_lstFPImages, and every other
                            // image gets "1". The indicator is the last part of each record.
                            String m_strImageIndicator;
                            if(m_lstFPImages.contains(strKeyValue))
                                m_strImageIndicator = "2";
                            else
                                m_strImageIndicator = "1";
                            m_strFieldData = m_htImages.get(strKeyValue);
                            String m_strChecksumData = "";
                            // A path that is null or the text "null" gets an empty checksum
                            // instead of hashing a nonexistent file.
                            if(m_strFieldData != null && !m_strFieldData.equals("null"))
                                m_strChecksumData = checksumMD5.Filechecksum(new File(m_strFieldData));
                            // Appends one record per image field, shaped as
                            // name~path~size~checksum~indicator followed by "|". A field listed in
                            // m_strlstImageFields gets the literal text "null" as its size. A
                            // missing path also prints as "null".
                            m_strScannedData += m_strField + "~" + m_strFieldData + "~"
                                    + (m_strlstImageFields.contains(m_strField) ?
                                    null : m_hshImageSize.get(m_strField)) + "~" + m_strChecksumData + "~" + m_strImageIndicator + "|";
                            // image fields are kept in the scanned data only, not in Data.xml
                            continue;
                        } else if(v_CurrentFocus instanceof TextView)
                            m_strFieldData = ((TextView) v_CurrentFocus).getText().toString();
                    } else if(view instanceof String)
                        m_strFieldData = (String) view;
                } catch(Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
                // This runs even when reading the field threw, so every non-image key still
                // produces a Properties element.
                Element EProp = doc.createElement("Properties");
                rootElement.appendChild(EProp);
                Element EPropName = doc.createElement("PropertyName");
                EPropName.appendChild(doc.createTextNode(m_strField));
                EProp.appendChild(EPropName);
                Element EPropVal = doc.createElement("PropertyValue");
                EPropVal.appendChild(doc.createTextNode(m_strFieldData));
                EProp.appendChild(EPropVal);
                // Reset after every field. A map entry that matches none of the type checks, or
                // whose read threw, then writes an empty PropertyValue instead of the previous
                // field's value.
                m_strFieldData = null;
            }
            //endregion
            //region "Design Key"
            Element EProp = doc.createElement("Properties");
            rootElement.appendChild(EProp);
            Element EPropName = doc.createElement("PropertyName");
            EPropName.appendChild(doc.createTextNode("DesignKey"));
            EProp.appendChild(EPropName);
            Element EPropVal = doc.createElement("PropertyValue");
            EPropVal.appendChild(doc.createTextNode(m_strDesignKey));
            EProp.appendChild(EPropVal);
            //endregion
            //region "Product_id"
            EProp = doc.createElement("Properties");
            rootElement.appendChild(EProp);
            EPropName = doc.createElement("PropertyName");
            EPropName.appendChild(doc.createTextNode("ProductId"));
            EProp.appendChild(EPropName);
            EPropVal = doc.createElement("PropertyValue");
            EPropVal.appendChild(doc.createTextNode(m_strProductId));
            EProp.appendChild(EPropVal);
            //endregion
            //region "Template_key"
            EProp = doc.createElement("Properties");
            rootElement.appendChild(EProp);
            EPropName = doc.createElement("PropertyName");
            EPropName.appendChild(doc.createTextNode("TemplateKey"));
            EProp.appendChild(EPropName);
            EPropVal = doc.createElement("PropertyValue");
            EPropVal.appendChild(doc.createTextNode(m_strTemplateKey));
            EProp.appendChild(EPropVal);
            //endregion
            //region "DateTime"
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            String m_strDateTime = dateFormat.format(cal.getTime());
            EProp = doc.createElement("Properties");
            rootElement.appendChild(EProp);
            EPropName = doc.createElement("PropertyName");
            EPropName.appendChild(doc.createTextNode("Created_Date"));
            EProp.appendChild(EPropName);
            EPropVal = doc.createElement("PropertyValue");
            EPropVal.appendChild(doc.createTextNode(m_strDateTime));
            EProp.appendChild(EPropVal);
            //endregion
            File fFile = new File(m_fFolder, "Data.xml");
            // Write failures are logged inside Write_To_Disc and are not reported to this method.
            Write_To_Disc(doc, fFile);
            checksumMD5.Filechecksum(fFile);
            if(m_nFrom != 1&&m_nFrom != 2) {
                if(m_nFrom ==6) {
                    if(m_strFailedJOB.equalsIgnoreCase("0")) {
                    }
                }
            }
            if(bSaved) {
                m_dbHandler.storeImages(m_strSimNumber, m_strScannedData);
                if(m_nFrom == 1)
                    return false;
                Toast.makeText(getApplicationContext(), getString(R.string.toast_uploadsuccess) + " " + m_strSimNumber, Toast.LENGTH_LONG).show();
                SimAllotment_latest.nResultCode = Activity.RESULT_FIRST_USER;
                setResult(Activity.RESULT_FIRST_USER);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Serialises the DOM with a default Transformer, replacing any existing file at that path.
     * Exceptions are logged and not rethrown.
     */
    public void Write_To_Disc(Document doc, File fFile_Path) {
        try {
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new FileOutputStream(fFile_Path.getAbsolutePath()));
            trans.transform(source, result);
        } catch(Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }
    //endregion

    public void Write_To_Disc(String strXML, File fFile_Path) {
        try {
            FileOutputStream fos = new FileOutputStream(fFile_Path.getAbsoluteFile());
            byte[] b = strXML.getBytes();
            fos.write(b, 0, b.length);
            fos.close();
        } catch(Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fires the focus-lost handler for every View in m_ValidationMap so each field runs its own
     * validation. Non-View entries are skipped. Afterwards the cursor moves to the field in error.
     */
    public void MandatoryFieldsChecking() {
        View v_CurrentFocus = null;
        for(String strKeyValue : m_ValidationMap.keySet()) {
            try {
                Object value = m_ValidationMap.get(strKeyValue);
                if(value instanceof View) {
                    v_CurrentFocus = (View) value;
                    // Calling with hasFocus false mimics the user leaving the field. One field
                    // throwing does not stop the rest being checked.
                    focusListenerInstance.onFocusChange(v_CurrentFocus, false);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        setCursor_ToErrorField();
    }

    //region "Dedup Count"
    public void Get_DedupCount() {
        try {
            if(ValidateForm()) {
                String strField = "", strFieldData = "";
                Object view = null;
                JSONObject jsonObject=new JSONObject();
                // Every form key becomes a JSON property, and the fixed keys added afterwards
                // overwrite any form field with the same name.
                for(String strKeyValue : m_hmForm.keySet()) {
                    strField = strKeyValue;
                    view = m_hmForm.get(strKeyValue);
                    if(view instanceof View) {
                        View v_CurrentFocus = (View) view;
                        // AutoCompleteTextView must be tested before EditText, its superclass.
                        // Otherwise the combo's display text would be sent instead of its mapped
                        // id.
                        if(v_CurrentFocus instanceof AutoCompleteTextView) {
                            strFieldData = ((AutoCompleteTextView) v_CurrentFocus).getText().toString();
                            if(!strFieldData.equalsIgnoreCase("")) {
                                LinkedHashMap<String, String> combofilled = m_hshComFieldsData.get(strField);
                                if(combofilled != null) {
                                    // Typed text maps back to an id only when it exactly matches a
                                    // combo entry. Unmatched text is sent as typed.
                                    String id = combofilled.get(strFieldData);
                                    if(id != null)
                                        strFieldData = id;
                                }
                            }
                        } else if(v_CurrentFocus instanceof EditText)
                            strFieldData = ((EditText) v_CurrentFocus).getText().toString();
                        else if(v_CurrentFocus instanceof CheckBox) {
                            // The dedupe request encodes checkboxes as "1"/"0", while Data.xml in
                            // upload2 stores "true"/"false".
                            if(((CheckBox) v_CurrentFocus).isChecked())
                                strFieldData = "1";
                            else
                                strFieldData = "0";
                        } else if(v_CurrentFocus instanceof TextView) {
                            strFieldData = ((TextView) v_CurrentFocus).getText().toString().trim();
                            // The placeholder "DD-MM-YYYY" counts as no date and is sent as an
                            // empty string.
                            if(strFieldData.equalsIgnoreCase("DD-MM-YYYY"))
                                strFieldData = "";
                            else
                                strFieldData = GetDate(strFieldData);
                        }
                    } else if(view instanceof String)
                        strFieldData = (String) view;
                    // The "IN" to "Indian" swap applies to any field whose value equals "IN" in
                    // any case, not only a nationality field. Churn_Dedupe does not do this swap.
                    if((strFieldData != null)) {
                        if(strFieldData.equalsIgnoreCase("IN"))
                            strFieldData = "Indian";
                    }
                    jsonObject.put(strField, strFieldData);
                    strFieldData = null;
                }
                String strDEDUPEDOB = getValue("dob").trim();
                SimpleDateFormat mfromdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d1 = null;
                String formattedDate = strDEDUPEDOB;
                try {
                    // SimpleDateFormat is lenient by default, so an out-of-range day rolls into
                    // the next month instead of failing. On a real parse failure the raw trimmed
                    // text is sent unchanged.
                    d1 = mfromdf.parse(strDEDUPEDOB);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    // Only the month changes form: numeric 03 becomes the English abbreviation
                    // Mar, with day and year unchanged.
                    formattedDate = sdf1.format(d1);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("DEDUPE_DOB", formattedDate);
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
                // Any m_nCase other than 0 or 1, including the initial -1, is sent as RE-EVISA.
                if(m_nCase == 0)
                    jsonObject.put("JOB_TYPE", "RE-EKYC");
                else if(m_nCase == 1)
                    jsonObject.put("JOB_TYPE", "RE-KYC");
                else
                    jsonObject.put("JOB_TYPE", "RE-EVISA");

                jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
                jsonObject.put("CAF_TYPE", getValue("remarks"));
                jsonObject.put("RECEIPTNO",m_strReceipt_No);
                String strComboKey = "", strComboValue = "";
                int listSize = m_LstConnections.size();
                for(int i = 0; i < listSize; i++) {
                    HashMap<String, String> singleMap = m_LstConnections.get(i);
                    String strOperator = singleMap.get("Operator");
                    strComboValue = singleMap.get("Number");
                    // Builds Operator#Number pairs joined by commas. Two connections give
                    // "A#111,B#222" once the trailing comma is cut below. A missing Operator or
                    // Number prints as "null".
                    strComboKey = strComboKey + strOperator + "#" + strComboValue + ",";
                }
                // An empty connection list leaves strComboKey empty, so no substring is taken and
                // "" is sent.
                if(!strComboKey.equalsIgnoreCase(""))
                    strComboKey = strComboKey.substring(0, strComboKey.length() - 1);
                jsonObject.put("other_conn_details", strComboKey);
                jsonObject.put("AGENT_NAME_SS", m_appSettings.getAppSetting("DealerName"));
                // The request body is serialised into params[2] here and again below, once HashKey
                // and FILE_NAME are added; the second copy is what setupTask receives. Any key
                // added after the second toString() is never sent.
                String[] params=new String[]{"36", m_strURL+"/bsnl/DedupeService/getDedupeStatus", jsonObject.toString(), ""};
                jsonObject.put("HashKey", "");
                jsonObject.put("FILE_NAME", "");
                params[2]=jsonObject.toString();
                // Only the URL is written to the audit log, not the request body.
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dedupe Check", "EVerificationForm", "URL : " +
                        params[1]);
                setupTask(params);
            }
        } catch(Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same payload as Get_DedupCount plus DEDUPE_DATA, the earlier dedupe reply, sent to the churn
     * endpoint instead.
     */
    public void Churn_Dedupe(){
        try{
            if(ValidateForm()){
                String strField = "", strFieldData = "";

                Object view = null;
                JSONObject jsonObject=new JSONObject();
                for(String strKeyValue : m_hmForm.keySet()) {
                    strField = strKeyValue;
                    view = m_hmForm.get(strKeyValue);
                    if(view instanceof View) {
                        View v_CurrentFocus = (View) view;
                        if(v_CurrentFocus instanceof AutoCompleteTextView) {
                            strFieldData = ((AutoCompleteTextView) v_CurrentFocus).getText().toString();
                            if(!strFieldData.equalsIgnoreCase("")) {
                                LinkedHashMap<String, String> combofilled = m_hshComFieldsData.get(strField);
                                if(combofilled != null) {
                                    String id = combofilled.get(strFieldData);
                                    if(id != null)
                                        strFieldData = id;
                                }
                            }
                        } else if(v_CurrentFocus instanceof EditText)
                            strFieldData = ((EditText) v_CurrentFocus).getText().toString();
                        else if(v_CurrentFocus instanceof CheckBox) {
                            if(((CheckBox) v_CurrentFocus).isChecked())
                                strFieldData = "1";
                            else
                                strFieldData = "0";
                        } else if(v_CurrentFocus instanceof TextView) {
                            strFieldData = ((TextView) v_CurrentFocus).getText().toString().trim();
                            if(strFieldData.equalsIgnoreCase("DD-MM-YYYY"))
                                strFieldData = "";
                            else
                                strFieldData = GetDate(strFieldData);
                        }
                    } else if(view instanceof String)
                        strFieldData = (String) view;
                    // Unlike Get_DedupCount, values are sent without the "IN" to "Indian"
                    // substitution.
                    jsonObject.put(strField, strFieldData);
                    strFieldData = null;
                }
                String strDEDUPEDOB = getValue("dob").trim();
                SimpleDateFormat mfromdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d1 = null;
                String formattedDate = strDEDUPEDOB;
                try {
                    d1 = mfromdf.parse(strDEDUPEDOB);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    formattedDate = sdf1.format(d1);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("DEDUPE_DOB", formattedDate);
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
                if(m_nCase == 0)
                    jsonObject.put("JOB_TYPE", "RE-EKYC");
                else if(m_nCase == 1)
                    jsonObject.put("JOB_TYPE", "RE-KYC");
                else
                    jsonObject.put("JOB_TYPE", "RE-EVISA");

                jsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
                jsonObject.put("CAF_TYPE", getValue("remarks"));
                jsonObject.put("RECEIPTNO",m_strReceipt_No);
                String strComboKey = "", strComboValue = "";
                int listSize = m_LstConnections.size();
                for(int i = 0; i < listSize; i++) {
                    HashMap<String, String> singleMap = m_LstConnections.get(i);
                    String strOperator = singleMap.get("Operator");
                    strComboValue = singleMap.get("Number");
                    strComboKey = strComboKey + strOperator + "#" + strComboValue + ",";
                }
                if(!strComboKey.equalsIgnoreCase(""))
                    strComboKey = strComboKey.substring(0, strComboKey.length() - 1);
                jsonObject.put("other_conn_details", strComboKey);
                jsonObject.put("AGENT_NAME_SS",m_appSettings.getAppSetting("DealerName"));
                // This must run before params is built. If m_strDedupeResonse is null or not a
                // JSON object, the exception lands in the outer catch and no churn request is
                // sent.
                jsonObject.put("DEDUPE_DATA",new JSONObject(m_strDedupeResonse));
                String[] params=new String[]{"38",m_strURL+"/bsnl/DedupeService/churnDedupe",jsonObject.toString(), ""};
                jsonObject.put("HashKey", "");
                jsonObject.put("FILE_NAME", "");
                params[2]=jsonObject.toString();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"Dedupe Check","EVerificationForm","URL : "+
                        params[1]);
                setupTask(params);
            }
        } catch(Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }
    //endregion


}

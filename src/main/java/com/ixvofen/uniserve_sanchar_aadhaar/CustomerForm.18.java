package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap {
    ArrayList<String> m_LstAgent;
    List<HashMap<String, String>> m_LstConnections;
    AlertClass m_alert;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    HashMap<String, String> m_hshImageSize;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    Hashtable<String, String> m_htImages;
    List<String> m_lstFPImages;
    String m_strPairedSim;
    String m_strReceipt_No;
    String m_strTemplateKey;
    List<String> m_strlstImageFields;
    int value;
    int m_nFrom;
    String m_strSimNumber;
    String m_strMobileNo;
    boolean m_bOffline;
    boolean m_bKeydown;
    int m_nCaf_Version;
    Boolean m_bfromSave;
    String m_strFailedJOB;
    String m_strActionItem;
    String m_strJOB_ID;
    int m_nCase;
    String m_strType;
    String m_strTypeShowFields;
    String m_strSimPrepared;
    String m_strAgent_ResponseCode;
    String m_strSubscriber_ResponseCode;
    String m_strAgent_DateTime;
    String m_strSubscriber_DateTime;
    String m_strSub_Dec_ResponseCode;
    String m_strSub_Dec_DateTime;
    String m_Activation_charges;
    String m_strSequenceNo;
    String m_strCaF_Entry_Mode;
    String m_strPurpose;

    /**
     * Builds the draft record for the current job as an XML file, stores its path and checksum in
     * the database, then records the job's images. Returns true only when the record is stored and
     * the screen is closing. It returns false on a storage limit, a failed validation, an empty
     * SIM number, a failed database write or any exception. It also returns false after a
     * successful save from screen 1, where smsFormat takes over, so callers cannot read false as
     * failure there. bChangebutton is used only on that screen-1 path.
     */
    public boolean saveAsDraft1(boolean bChangebutton) {
        // The limit applies only to offline saves started from screen 1. NoOfDocuments must hold
        // an integer, because this parse runs outside the try below and a bad value reaches the
        // caller. While the preference is unset it counts as 0, so any stored count blocks the
        // save.
        if (this.m_bOffline && this.m_nFrom == 1 && this.m_dbHandler.getSimNumberCount(0, 0) >= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("NoOfDocuments", "0"))) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_storageLimit), 1).show();
            return false;
        }
        try {
            // Validation runs before m_bfromSave is set, so a rejected form leaves the flag
            // unchanged.
            if (!ValidateForm()) {
                return false;
            }
            this.m_bfromSave = true;
            // A null SIM number throws here and ends in the outer catch, which returns false
            // without an alert.
            if (this.m_strSimNumber.equals("")) {
                this.m_alert.AppAlert("Error", getString(R.string.error_mobileno), "1");
                return false;
            }
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = docBuilder.newDocument();
            // Each value is written as a Properties element holding a PropertyName child and then
            // a PropertyValue child, both appended under the single IndexTemplate root.
            Element rootElement = document.createElement("IndexTemplate");
            document.appendChild(rootElement);
            String DocList = "";
            // isNewSim is written only by the PREPAID_TO and POSTPAID_TO branches below, and only
            // as true when no prepared SIM is recorded.
            Boolean blPropertyfield = false;
            // This runs before the loop, which reads image paths out of m_htImages.
            saveImages();
            // m_hmForm is a LinkedHashMap, so properties reach the file in the order its fields
            // were added.
            Iterator<String> dataIterator = this.m_hmForm.keySet().iterator();
            String fieldName = "";
            String fieldValue = null;
            ChecksumMD5 m5 = new ChecksumMD5();
            // Data.xml for this job is written into this folder, which is keyed by job ID.
            File folder = new File(new NewFileUtils().getRootDir(this), "KYC_Onboard/images/" + this.m_strJOB_ID);
            while (dataIterator.hasNext()) {
                // Value written if reading the field fails
                String strRawValue = fieldValue;
                try {
                    fieldName = dataIterator.next();
                    Object objValue = this.m_hmForm.get(fieldName);
                    if (objValue instanceof View) {
                        View viewValue = (View) objValue;
                        // The order of these checks matters. AutoCompleteTextView is an EditText,
                        // and EditText and CheckBox are both TextViews. Moving a wider type above
                        // a narrower one would send the field through the wrong branch, for
                        // example reading a check box as text or running a typed value through
                        // GetDate.
                        if (viewValue instanceof AutoCompleteTextView) {
                            fieldValue = ((AutoCompleteTextView) viewValue).getText().toString();
                            strRawValue = fieldValue;
                            // The raw code typed or chosen is kept under the field name plus
                            // "_ecaf". The display name looked up below is written later under the
                            // plain field name, so each of these fields yields two properties.
                            Element propertyNode = document.createElement("Properties");
                            rootElement.appendChild(propertyNode);
                            Element propertyFieldnode2 = document.createElement("PropertyName");
                            propertyFieldnode2.appendChild(document.createTextNode(fieldName + "_ecaf"));
                            propertyNode.appendChild(propertyFieldnode2);
                            Element propertyFieldnode3 = document.createElement("PropertyValue");
                            propertyFieldnode3.appendChild(document.createTextNode(fieldValue));
                            propertyNode.appendChild(propertyFieldnode3);
                            // The stored value is replaced by the display names of the selected codes
                            if (fieldName.equalsIgnoreCase("services")) {
                                String strData = "";
                                if (!fieldValue.equalsIgnoreCase("")) {
                                    // With no dataset for this field, the lookup throws. The catch
                                    // then writes the raw text instead of names.
                                    LinkedHashMap<String, String> m_hshDataset = this.m_hshComFieldsData.get(fieldName);
                                    // Codes with no entry are dropped. For example, "1,2,3" where
                                    // only 1 and 3 are mapped to X and Z becomes "X,Z".
                                    for (String str : fieldValue.split(",")) {
                                        String strName = m_hshDataset.get(str);
                                        if (strName != null) {
                                            strData = strData + strName + ",";
                                        }
                                    }
                                }
                                if (!strData.equalsIgnoreCase("")) {
                                    // This removes the trailing comma left by the loop. If no code
                                    // maps, the value is empty.
                                    fieldValue = strData.substring(0, strData.length() - 1);
                                } else {
                                    fieldValue = "";
                                }
                            } else if (!fieldValue.equalsIgnoreCase("")) {
                                // A single code with no mapped name keeps the raw text.
                                String strName = this.m_hshComFieldsData.get(fieldName).get(fieldValue);
                                if (strName != null) {
                                    fieldValue = strName;
                                }
                            }
                        } else if (viewValue instanceof EditText) {
                            fieldValue = ((EditText) viewValue).getText().toString();
                        } else if (viewValue instanceof CheckBox) {
                            if (((CheckBox) viewValue).isChecked()) {
                                fieldValue = "1";
                            } else {
                                fieldValue = "0";
                            }
                        } else if (viewValue instanceof TextView) {
                            fieldValue = ((TextView) viewValue).getText().toString();
                            strRawValue = fieldValue;
                            // The placeholder text means no date was picked, so the value is
                            // empty. If GetDate throws, the catch writes the text as displayed.
                            if (fieldValue.equalsIgnoreCase("DD-MM-YYYY")) {
                                fieldValue = "";
                            } else {
                                fieldValue = GetDate(fieldValue);
                            }
                        } else if (viewValue instanceof ImageView) {
                            String strType = "1";
                            // Fingerprint image fields carry type 2, and all other images carry
                            // type 1.
                            if (this.m_lstFPImages.contains(fieldName)) {
                                strType = "2";
                            }
                            fieldValue = this.m_htImages.get(fieldName);
                            strRawValue = fieldValue;
                            String m_sImageChecksum = "";
                            // The path may be missing or hold the text "null". Either way the
                            // checksum stays empty and the entry is still listed.
                            if (fieldValue != null && !fieldValue.equals("null")) {
                                m_sImageChecksum = m5.Filechecksum(new File(fieldValue));
                            }
                            // Fields in m_strlstImageFields get no size, and a null here is
                            // concatenated as the text "null".
                            String SizeCriteria = !this.m_strlstImageFields.contains(fieldName) ? this.m_hshImageSize.get(fieldName) : null;
                            // Images are listed for the image table instead of being written as properties
                            DocList = DocList + fieldName + "~" + fieldValue + "~" + SizeCriteria + "~" + m_sImageChecksum + "~" + strType + "|";
                            // This skips the property write and the reset of fieldValue below, so
                            // the value read here is still held when the next field begins.
                            continue;
                        }
                    } else if (objValue instanceof String) {
                        // Values stored as plain strings are written unchanged. Other object types
                        // fall through with whatever fieldValue already holds.
                        fieldValue = (String) objValue;
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                    // The fallback is the value captured before the failing step. If nothing was
                    // captured, that is the value held on entry to this field.
                    fieldValue = strRawValue;
                }
                Element propertyNode = document.createElement("Properties");
                rootElement.appendChild(propertyNode);
                Element propertyFieldnode4 = document.createElement("PropertyName");
                propertyFieldnode4.appendChild(document.createTextNode(fieldName));
                propertyNode.appendChild(propertyFieldnode4);
                Element propertyFieldnode5 = document.createElement("PropertyValue");
                propertyFieldnode5.appendChild(document.createTextNode(fieldValue));
                propertyNode.appendChild(propertyFieldnode5);
                // This clears the value so the next field's fallback does not carry this one.
                fieldValue = null;
            }
            Element propertyNode2 = document.createElement("Properties");
            rootElement.appendChild(propertyNode2);
            Element propertyFieldnode6 = document.createElement("PropertyName");
            propertyFieldnode6.appendChild(document.createTextNode("DesignKey"));
            propertyNode2.appendChild(propertyFieldnode6);
            Element propertyFieldnode7 = document.createElement("PropertyValue");
            propertyFieldnode7.appendChild(document.createTextNode(this.m_strTemplateKey));
            propertyNode2.appendChild(propertyFieldnode7);
            // The creation time is taken from the device clock in a 24-hour format with English
            // digits.
            String m_strCreated_Date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            Element propertyNode3 = document.createElement("Properties");
            rootElement.appendChild(propertyNode3);
            Element propertyFieldnode8 = document.createElement("PropertyName");
            propertyFieldnode8.appendChild(document.createTextNode("Created_Date"));
            propertyNode3.appendChild(propertyFieldnode8);
            Element propertyFieldnode9 = document.createElement("PropertyValue");
            propertyFieldnode9.appendChild(document.createTextNode(m_strCreated_Date));
            propertyNode3.appendChild(propertyFieldnode9);
            Element propertyNode4 = document.createElement("Properties");
            rootElement.appendChild(propertyNode4);
            Element propertyFieldnode10 = document.createElement("PropertyName");
            propertyFieldnode10.appendChild(document.createTextNode("JOB_TYPE"));
            propertyNode4.appendChild(propertyFieldnode10);
            int nCase = this.m_nCase;
            // A case of 0 means EKYC and 1 means KYC. Every other value is labelled EVISA.
            String strJobType = nCase == 0 ? "EKYC" : nCase == 1 ? "KYC" : "EVISA";
            Element propertyFieldnode11 = document.createElement("PropertyValue");
            propertyFieldnode11.appendChild(document.createTextNode(strJobType));
            propertyNode4.appendChild(propertyFieldnode11);
            // PREPAID_TO is tested first, so a field list naming both conversions is treated as
            // PRE2POST. When neither is present, m_strPairedSim keeps its earlier value.
            if (this.m_strTypeShowFields.contains("PREPAID_TO")) {
                if (this.m_strSimPrepared.equalsIgnoreCase("")) {
                    blPropertyfield = true;
                }
                Element propertyNode5 = document.createElement("Properties");
                rootElement.appendChild(propertyNode5);
                Element propertyFieldnode12 = document.createElement("PropertyName");
                propertyFieldnode12.appendChild(document.createTextNode("isNewSim"));
                propertyNode5.appendChild(propertyFieldnode12);
                Element propertyFieldnode13 = document.createElement("PropertyValue");
                propertyFieldnode13.appendChild(document.createTextNode(String.valueOf(blPropertyfield)));
                propertyNode5.appendChild(propertyFieldnode13);
                this.m_strPairedSim = "PRE2POST";
            } else if (this.m_strTypeShowFields.contains("POSTPAID_TO")) {
                this.m_strPairedSim = "POST2PRE";
                if (this.m_strSimPrepared.equalsIgnoreCase("")) {
                    blPropertyfield = true;
                }
                Element propertyNode6 = document.createElement("Properties");
                rootElement.appendChild(propertyNode6);
                Element propertyFieldnode14 = document.createElement("PropertyName");
                propertyFieldnode14.appendChild(document.createTextNode("isNewSim"));
                propertyNode6.appendChild(propertyFieldnode14);
                Element propertyFieldnode15 = document.createElement("PropertyValue");
                propertyFieldnode15.appendChild(document.createTextNode(String.valueOf(blPropertyfield)));
                propertyNode6.appendChild(propertyFieldnode15);
            }
            Element propertyNode7 = document.createElement("Properties");
            rootElement.appendChild(propertyNode7);
            Element propertyFieldnode16 = document.createElement("PropertyName");
            propertyFieldnode16.appendChild(document.createTextNode("CAF_TYPE"));
            propertyNode7.appendChild(propertyFieldnode16);
            Element propertyFieldnode17 = document.createElement("PropertyValue");
            // CAF_TYPE takes the value of the remarks field.
            propertyFieldnode17.appendChild(document.createTextNode(getValue("remarks")));
            propertyNode7.appendChild(propertyFieldnode17);
            // For PREPAID, no tariff lookup is made, and ACTIVATION_CHARGES below writes whatever
            // m_Activation_charges already held.
            if (!this.m_strType.equalsIgnoreCase("PREPAID")) {
                String strTariffPlan = getValue("tariff_plan");
                this.m_Activation_charges = this.m_hshTariff_Act_Charges.get(strTariffPlan);
                // This entry is added after the form loop, so when the form also has a deposit_amt
                // field, the file carries both that entry and this "0".
                if (getValue("deposit_amt").equalsIgnoreCase("")) {
                    Element propertyNode8 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode8);
                    Element propertyFieldnode18 = document.createElement("PropertyName");
                    propertyFieldnode18.appendChild(document.createTextNode("deposit_amt"));
                    propertyNode8.appendChild(propertyFieldnode18);
                    Element propertyFieldnode19 = document.createElement("PropertyValue");
                    propertyFieldnode19.appendChild(document.createTextNode("0"));
                    propertyNode8.appendChild(propertyFieldnode19);
                }
                if (!this.m_strPurpose.equalsIgnoreCase("")) {
                    Element propertyNode9 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode9);
                    Element propertyFieldnode20 = document.createElement("PropertyName");
                    propertyFieldnode20.appendChild(document.createTextNode("Purpose"));
                    propertyNode9.appendChild(propertyFieldnode20);
                    Element propertyFieldnode21 = document.createElement("PropertyValue");
                    propertyFieldnode21.appendChild(document.createTextNode(this.m_strPurpose));
                    propertyNode9.appendChild(propertyFieldnode21);
                }
            }
            Element propertyNode10 = document.createElement("Properties");
            rootElement.appendChild(propertyNode10);
            Element propertyFieldnode22 = document.createElement("PropertyName");
            propertyFieldnode22.appendChild(document.createTextNode("ACTIVATION_CHARGES"));
            propertyNode10.appendChild(propertyFieldnode22);
            Element propertyFieldnode23 = document.createElement("PropertyValue");
            propertyFieldnode23.appendChild(document.createTextNode(this.m_Activation_charges));
            propertyNode10.appendChild(propertyFieldnode23);
            int nConnections = this.m_LstConnections.size();
            String m_strDetails = "";
            // Each connection becomes "Operator#Number", joined by commas. For example, two
            // entries give "A#111,B#222". An empty list gives an empty value.
            for (int iDetail = 0; iDetail < nConnections; iDetail++) {
                HashMap<String, String> entry = this.m_LstConnections.get(iDetail);
                m_strDetails = m_strDetails + entry.get("Operator") + "#" + entry.get("Number") + ",";
            }
            if (!m_strDetails.equalsIgnoreCase("")) {
                m_strDetails = m_strDetails.substring(0, m_strDetails.length() - 1);
            }
            Element propertyNode11 = document.createElement("Properties");
            rootElement.appendChild(propertyNode11);
            Element propertyFieldnode24 = document.createElement("PropertyName");
            propertyFieldnode24.appendChild(document.createTextNode("other_conn_details"));
            propertyNode11.appendChild(propertyFieldnode24);
            Element propertyFieldnode25 = document.createElement("PropertyValue");
            propertyFieldnode25.appendChild(document.createTextNode(m_strDetails));
            propertyNode11.appendChild(propertyFieldnode25);
            Element propertyNode12 = document.createElement("Properties");
            rootElement.appendChild(propertyNode12);
            Element propertyFieldnode26 = document.createElement("PropertyName");
            propertyFieldnode26.appendChild(document.createTextNode("RECEIPTNO"));
            propertyNode12.appendChild(propertyFieldnode26);
            Element propertyFieldnode27 = document.createElement("PropertyValue");
            propertyFieldnode27.appendChild(document.createTextNode(this.m_strReceipt_No));
            propertyNode12.appendChild(propertyFieldnode27);
            Element propertyNode13 = document.createElement("Properties");
            rootElement.appendChild(propertyNode13);
            Element propertyFieldnode28 = document.createElement("PropertyName");
            propertyFieldnode28.appendChild(document.createTextNode("pos_name"));
            propertyNode13.appendChild(propertyFieldnode28);
            Element propertyFieldnode29 = document.createElement("PropertyValue");
            propertyFieldnode29.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("userName")));
            propertyNode13.appendChild(propertyFieldnode29);
            Element propertyNode14 = document.createElement("Properties");
            rootElement.appendChild(propertyNode14);
            Element propertyFieldnode30 = document.createElement("PropertyName");
            propertyFieldnode30.appendChild(document.createTextNode("pos_first_name"));
            propertyNode14.appendChild(propertyFieldnode30);
            Element propertyFieldnode31 = document.createElement("PropertyValue");
            propertyFieldnode31.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("FirstName")));
            propertyNode14.appendChild(propertyFieldnode31);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
            // The version name must parse as a float, or the outer catch fails the save. For
            // example, "2.5" stays "2.5", "2.10" becomes "2.1", and "2.5.1" throws.
            String version = String.valueOf(Float.valueOf(pInfo.versionName).floatValue());
            Element propertyNode15 = document.createElement("Properties");
            rootElement.appendChild(propertyNode15);
            Element propertyFieldnode32 = document.createElement("PropertyName");
            propertyFieldnode32.appendChild(document.createTextNode("APP_VERSION"));
            propertyNode15.appendChild(propertyFieldnode32);
            Element propertyFieldnode33 = document.createElement("PropertyValue");
            propertyFieldnode33.appendChild(document.createTextNode(version));
            propertyNode15.appendChild(propertyFieldnode33);
            // The authentication fields below are written only for EKYC jobs.
            if (this.m_nCase == 0) {
                if (this.m_LstAgent != null && this.m_LstAgent.size() > 0) {
                    // The second agent entry is split on "|". The name is written only when it
                    // splits into exactly two parts.
                    String[] strAgentData = this.m_LstAgent.get(1).split("\\|");
                    if (strAgentData != null && strAgentData.length == 2) {
                        Element propertyNode16 = document.createElement("Properties");
                        rootElement.appendChild(propertyNode16);
                        Element propertyFieldnode34 = document.createElement("PropertyName");
                        propertyFieldnode34.appendChild(document.createTextNode("pos_uidai_name"));
                        propertyNode16.appendChild(propertyFieldnode34);
                        Element propertyFieldnode35 = document.createElement("PropertyValue");
                        propertyFieldnode35.appendChild(document.createTextNode(strAgentData[1]));
                        propertyNode16.appendChild(propertyFieldnode35);
                    }
                }
                Element propertyNode17 = document.createElement("Properties");
                rootElement.appendChild(propertyNode17);
                Element propertyFieldnode36 = document.createElement("PropertyName");
                propertyFieldnode36.appendChild(document.createTextNode("pos_uidai_urc"));
                propertyNode17.appendChild(propertyFieldnode36);
                Element propertyFieldnode37 = document.createElement("PropertyValue");
                propertyFieldnode37.appendChild(document.createTextNode(this.m_strAgent_ResponseCode));
                propertyNode17.appendChild(propertyFieldnode37);
                try {
                    // The parse only checks that the agent time matches the pattern "dd-MM-yyyy
                    // hh:mm:ss a", a 12-hour clock with an AM/PM marker. The result is discarded
                    // and the original string is written.
                    SimpleDateFormat format10 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                    new SimpleDateFormat("dd-MM-yyyy");
                    new SimpleDateFormat("hh:mm:ss a");
                    // A mismatch throws here and skips every property down to
                    // billing_address_type. Those properties are all written or all missing. The
                    // CSC code and the entries after it are still added.
                    format10.parse(this.m_strAgent_DateTime);
                    Element propertyNode18 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode18);
                    Element propertyFieldnode38 = document.createElement("PropertyName");
                    propertyFieldnode38.appendChild(document.createTextNode("pos_uidai_date"));
                    propertyNode18.appendChild(propertyFieldnode38);
                    Element propertyFieldnode39 = document.createElement("PropertyValue");
                    propertyFieldnode39.appendChild(document.createTextNode(this.m_strAgent_DateTime));
                    propertyNode18.appendChild(propertyFieldnode39);
                    Element propertyNode19 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode19);
                    Element propertyFieldnode40 = document.createElement("PropertyName");
                    propertyFieldnode40.appendChild(document.createTextNode("pos_uidai_time"));
                    propertyNode19.appendChild(propertyFieldnode40);
                    Element propertyFieldnode41 = document.createElement("PropertyValue");
                    // The time properties hold a single space, because the full date and time go
                    // in the date property.
                    propertyFieldnode41.appendChild(document.createTextNode(" "));
                    propertyNode19.appendChild(propertyFieldnode41);
                    Element propertyNode20 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode20);
                    Element propertyFieldnode42 = document.createElement("PropertyName");
                    propertyFieldnode42.appendChild(document.createTextNode("cust_uidai_urc"));
                    propertyNode20.appendChild(propertyFieldnode42);
                    Element propertyFieldnode43 = document.createElement("PropertyValue");
                    propertyFieldnode43.appendChild(document.createTextNode(this.m_strSubscriber_ResponseCode));
                    propertyNode20.appendChild(propertyFieldnode43);
                    Element propertyNode21 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode21);
                    Element propertyFieldnode44 = document.createElement("PropertyName");
                    propertyFieldnode44.appendChild(document.createTextNode("cust_uidai_date"));
                    propertyNode21.appendChild(propertyFieldnode44);
                    Element propertyFieldnode45 = document.createElement("PropertyValue");
                    propertyFieldnode45.appendChild(document.createTextNode(this.m_strSubscriber_DateTime));
                    propertyNode21.appendChild(propertyFieldnode45);
                    Element propertyNode22 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode22);
                    Element propertyFieldnode46 = document.createElement("PropertyName");
                    propertyFieldnode46.appendChild(document.createTextNode("cust_uidai_time"));
                    propertyNode22.appendChild(propertyFieldnode46);
                    Element propertyFieldnode47 = document.createElement("PropertyValue");
                    propertyFieldnode47.appendChild(document.createTextNode(" "));
                    propertyNode22.appendChild(propertyFieldnode47);
                    Element propertyNode23 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode23);
                    Element propertyFieldnode48 = document.createElement("PropertyName");
                    propertyFieldnode48.appendChild(document.createTextNode("dec_uidai_urc"));
                    propertyNode23.appendChild(propertyFieldnode48);
                    Element propertyFieldnode49 = document.createElement("PropertyValue");
                    propertyFieldnode49.appendChild(document.createTextNode(this.m_strSub_Dec_ResponseCode));
                    propertyNode23.appendChild(propertyFieldnode49);
                    Element propertyNode24 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode24);
                    Element propertyFieldnode50 = document.createElement("PropertyName");
                    propertyFieldnode50.appendChild(document.createTextNode("dec_uidai_date"));
                    propertyNode24.appendChild(propertyFieldnode50);
                    Element propertyFieldnode51 = document.createElement("PropertyValue");
                    propertyFieldnode51.appendChild(document.createTextNode(this.m_strSub_Dec_DateTime));
                    propertyNode24.appendChild(propertyFieldnode51);
                    Element propertyNode25 = document.createElement("Properties");
                    rootElement.appendChild(propertyNode25);
                    Element propertyFieldnode52 = document.createElement("PropertyName");
                    propertyFieldnode52.appendChild(document.createTextNode("dec_uidai_time"));
                    propertyNode25.appendChild(propertyFieldnode52);
                    Element propertyFieldnode53 = document.createElement("PropertyValue");
                    propertyFieldnode53.appendChild(document.createTextNode(" "));
                    propertyNode25.appendChild(propertyFieldnode53);
                    // The billing address type is set only for POSTPAID EKYC jobs.
                    if (this.m_strType.equalsIgnoreCase("POSTPAID")) {
                        Element propertyNode26 = document.createElement("Properties");
                        rootElement.appendChild(propertyNode26);
                        Element propertyFieldnode54 = document.createElement("PropertyName");
                        propertyFieldnode54.appendChild(document.createTextNode("billing_address_type"));
                        propertyNode26.appendChild(propertyFieldnode54);
                        Element propertyFieldnode55 = document.createElement("PropertyValue");
                        propertyFieldnode55.appendChild(document.createTextNode("2"));
                        propertyNode26.appendChild(propertyFieldnode55);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These entries sit outside the inner try, so they are written even when the agent
                // time fails to parse.
                Element propertyNode27 = document.createElement("Properties");
                rootElement.appendChild(propertyNode27);
                Element propertyFieldnode56 = document.createElement("PropertyName");
                propertyFieldnode56.appendChild(document.createTextNode("csc_mapping_code"));
                propertyNode27.appendChild(propertyFieldnode56);
                Element propertyFieldnode57 = document.createElement("PropertyValue");
                propertyFieldnode57.appendChild(document.createTextNode(this.m_appSettings.getAppSetting("SSACode")));
                propertyNode27.appendChild(propertyFieldnode57);
                Element propertyNode28 = document.createElement("Properties");
                rootElement.appendChild(propertyNode28);
                Element propertyFieldnode58 = document.createElement("PropertyName");
                propertyFieldnode58.appendChild(document.createTextNode("AADHAR_SEQ_ID"));
                propertyNode28.appendChild(propertyFieldnode58);
                Element propertyFieldnode59 = document.createElement("PropertyValue");
                propertyFieldnode59.appendChild(document.createTextNode(this.m_strSequenceNo));
                propertyNode28.appendChild(propertyFieldnode59);
                Element propertyNode29 = document.createElement("Properties");
                rootElement.appendChild(propertyNode29);
                Element propertyFieldnode60 = document.createElement("PropertyName");
                propertyFieldnode60.appendChild(document.createTextNode("poi_issue_date"));
                propertyNode29.appendChild(propertyFieldnode60);
                Element propertyFieldnode61 = document.createElement("PropertyValue");
                propertyFieldnode61.appendChild(document.createTextNode("1900-01-01"));
                propertyNode29.appendChild(propertyFieldnode61);
                Element propertyNode30 = document.createElement("Properties");
                rootElement.appendChild(propertyNode30);
                Element propertyFieldnode62 = document.createElement("PropertyName");
                propertyFieldnode62.appendChild(document.createTextNode("poa_issue_date"));
                propertyNode30.appendChild(propertyFieldnode62);
                Element propertyFieldnode63 = document.createElement("PropertyValue");
                propertyFieldnode63.appendChild(document.createTextNode("1900-01-01"));
                propertyNode30.appendChild(propertyFieldnode63);
            }
            // Charge properties are added only when the plan code is found in m_hshPlanCharges.
            // Otherwise none of them appear.
            String strPlanCode = getValue("plan_code");
            HashMap<String, String> hmSim = this.m_hshPlanCharges.get(strPlanCode);
            if (hmSim != null) {
                Element propertyNode31 = document.createElement("Properties");
                rootElement.appendChild(propertyNode31);
                Element propertyFieldnode64 = document.createElement("PropertyName");
                propertyFieldnode64.appendChild(document.createTextNode("SERVICETAX"));
                propertyNode31.appendChild(propertyFieldnode64);
                Element propertyFieldnode65 = document.createElement("PropertyValue");
                propertyFieldnode65.appendChild(document.createTextNode(hmSim.get("SERVICETAX")));
                propertyNode31.appendChild(propertyFieldnode65);
                Element propertyNode32 = document.createElement("Properties");
                rootElement.appendChild(propertyNode32);
                Element propertyFieldnode66 = document.createElement("PropertyName");
                propertyFieldnode66.appendChild(document.createTextNode("PLANCHARGE"));
                propertyNode32.appendChild(propertyFieldnode66);
                Element propertyFieldnode67 = document.createElement("PropertyValue");
                propertyFieldnode67.appendChild(document.createTextNode(hmSim.get("PLANCHARGE")));
                propertyNode32.appendChild(propertyFieldnode67);
                Element propertyNode33 = document.createElement("Properties");
                rootElement.appendChild(propertyNode33);
                Element propertyFieldnode68 = document.createElement("PropertyName");
                propertyFieldnode68.appendChild(document.createTextNode("TOTALVALUE"));
                propertyNode33.appendChild(propertyFieldnode68);
                Element propertyFieldnode69 = document.createElement("PropertyValue");
                propertyFieldnode69.appendChild(document.createTextNode(hmSim.get("TOTALVALUE")));
                propertyNode33.appendChild(propertyFieldnode69);
                Element propertyNode34 = document.createElement("Properties");
                rootElement.appendChild(propertyNode34);
                Element propertyFieldnode70 = document.createElement("PropertyName");
                propertyFieldnode70.appendChild(document.createTextNode("NETAMOUNT"));
                propertyNode34.appendChild(propertyFieldnode70);
                Element propertyFieldnode71 = document.createElement("PropertyValue");
                propertyFieldnode71.appendChild(document.createTextNode(hmSim.get("NETAMOUNT")));
                propertyNode34.appendChild(propertyFieldnode71);
                Element propertyNode35 = document.createElement("Properties");
                rootElement.appendChild(propertyNode35);
                Element propertyFieldnode72 = document.createElement("PropertyName");
                propertyFieldnode72.appendChild(document.createTextNode("FOOTNOTEREMARKS"));
                propertyNode35.appendChild(propertyFieldnode72);
                Element propertyFieldnode73 = document.createElement("PropertyValue");
                propertyFieldnode73.appendChild(document.createTextNode(hmSim.get("FOOTNOTEREMARKS")));
                propertyNode35.appendChild(propertyFieldnode73);
                Element propertyNode36 = document.createElement("Properties");
                rootElement.appendChild(propertyNode36);
                Element propertyFieldnode74 = document.createElement("PropertyName");
                propertyFieldnode74.appendChild(document.createTextNode("CATEGORY_CODE"));
                propertyNode36.appendChild(propertyFieldnode74);
                Element propertyFieldnode75 = document.createElement("PropertyValue");
                propertyFieldnode75.appendChild(document.createTextNode(hmSim.get("CATEGORY_CODE")));
                propertyNode36.appendChild(propertyFieldnode75);
                Element propertyNode37 = document.createElement("Properties");
                rootElement.appendChild(propertyNode37);
                Element propertyFieldnode76 = document.createElement("PropertyName");
                propertyFieldnode76.appendChild(document.createTextNode("PRODUCT_CODE"));
                propertyNode37.appendChild(propertyFieldnode76);
                Element propertyFieldnode77 = document.createElement("PropertyValue");
                propertyFieldnode77.appendChild(document.createTextNode(hmSim.get("PRODUCT_CODE")));
                propertyNode37.appendChild(propertyFieldnode77);
                Element propertyNode38 = document.createElement("Properties");
                rootElement.appendChild(propertyNode38);
                Element propertyFieldnode78 = document.createElement("PropertyName");
                // This writes the map's PLAN_CODE under plan_code, in addition to any plan_code
                // entry the form loop wrote.
                propertyFieldnode78.appendChild(document.createTextNode("plan_code"));
                propertyNode38.appendChild(propertyFieldnode78);
                Element propertyFieldnode79 = document.createElement("PropertyValue");
                propertyFieldnode79.appendChild(document.createTextNode(hmSim.get("PLAN_CODE")));
                propertyNode38.appendChild(propertyFieldnode79);
            }
            Element propertyNode39 = document.createElement("Properties");
            rootElement.appendChild(propertyNode39);
            Element propertyFieldnode80 = document.createElement("PropertyName");
            propertyFieldnode80.appendChild(document.createTextNode("mode_caf_no_entry"));
            propertyNode39.appendChild(propertyFieldnode80);
            Element propertyFieldnode81 = document.createElement("PropertyValue");
            propertyFieldnode81.appendChild(document.createTextNode(this.m_strCaF_Entry_Mode));
            propertyNode39.appendChild(propertyFieldnode81);
            // A failure to create the folder is only logged, and the write below still goes ahead.
            if (!folder.exists() && !folder.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
            }
            File dataFile = new File(folder, "Data.xml");
            Write_To_Disc(document, dataFile);
            m5.Filechecksum(dataFile);
            // The checksum is taken after the write, so it describes the file as stored on disk.
            String m_sXMLChecksum = m5.Filechecksum(dataFile);
            Boolean bCheck = false;
            int nFrom = this.m_nFrom;
            // Screens 1 and 2 use Storedata. Screen 6 passes 0 as the fifth argument only when
            // m_strFailedJOB is "0". For a failed screen-6 job, the SIM and mobile arguments are
            // passed in the reverse order. All other screens pass 1.
            if (nFrom == 1 || nFrom == 2) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 0, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else if (nFrom != 6) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 1, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else if (this.m_strFailedJOB.equalsIgnoreCase("0")) {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, dataFile.getAbsolutePath(), 0, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            } else {
                bCheck = Boolean.valueOf(this.m_dbHandler.Storedata_Service(this.m_strJOB_ID, this.m_strMobileNo, this.m_strSimNumber, dataFile.getAbsolutePath(), 1, 0, m_sXMLChecksum, this.m_strActionItem, this.m_nCaf_Version));
            }
            // The image list is stored only after the data row is accepted, so a failed save
            // records no images.
            if (bCheck.booleanValue()) {
                this.m_dbHandler.storeImages_Service(this.m_strJOB_ID, this.m_strSimNumber, this.m_strMobileNo, DocList);
                if (this.m_nFrom == 1) {
                    this.m_bKeydown = bChangebutton;
                    smsFormat(bChangebutton, true);
                }
                if (this.m_nFrom == 1) {
                    return false;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), 1).show();
                int nFromScreen = this.m_nFrom;
                // Screens 4 and 6 get result code 1 before closing. The others close without
                // setting a result.
                if (nFromScreen != 4 && nFromScreen != 6) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                setResult(1);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
            Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), 1).show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

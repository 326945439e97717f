package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.telephony.TelephonyManager;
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
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {
    String SWAP_AGENT_NAME;
    String SWAP_CTOPUP_NO;
    String SWAP_MPIN;
    CheckBox chk_poa_same_poi;
    CheckBox mCbDeclDiscounts;
    CheckBox mCbDiscounts;
    String m_ISsue_ps;
    ArrayList<String> m_LstAgent;
    List<HashMap<String, String>> m_LstConnections;
    LinearLayout m_ScrollView;
    AlertClass m_alert;
    AppSettings m_appSettings;
    DBHandler m_dbHandler;
    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
    /**
     * Maps a form key to its View or to a plain String. Its insertion order sets the order of the
     * form entries in Data.xml.
     */
    LinkedHashMap<String, Object> m_hmForm;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    HashMap<String, String> m_hshImageSize;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    /**
     * A Hashtable maps an image key to the stored file path. It cannot hold null keys or values.
     */
    Hashtable<String, String> m_htImages;
    List<String> m_lstFPImages;
    String m_strGSMInfo;
    String m_strPairedSim;
    String m_strSwap_Reason;
    String m_strTemplateKey;
    List<String> m_strlstImageFields;
    int value;
    boolean isPatanjali;
    int m_nFrom;
    String m_strSimNumber;
    String m_strMobileNo;
    boolean m_bKeydown;
    int m_nCaf_Version;
    Boolean m_bfromSave;
    String m_strFailedJOB;
    String m_strActionItem;
    String m_strJOB_ID;
    int m_nCase;
    String m_nSimAmount;
    String m_nPlanAmount;
    String m_strType;
    String m_strTypeShowFields;
    String m_strSimPrepared;
    String m_strBillingAddress;
    String m_strAgent_ResponseCode;
    String m_strSubscriber_ResponseCode;
    String m_strAgent_DateTime;
    String m_strSubscriber_DateTime;
    String m_strSub_Dec_ResponseCode;
    String m_strSub_Dec_DateTime;
    String m_strReceipt_No;
    String m_strServerTime;
    String m_amount;
    String m_service_tax;
    String m_Activation_charges;
    String m_strSequenceNo;
    /**
     * Stays an int, so only whole deposit amounts can be held.
     */
    int m_depost_Amount;
    String m_strCaF_Entry_Mode;
    String m_strPurpose;
    String m_strDeviceType;
    String m_strImage_optional;
    String m_CSR_Center;
    String m_nAdvance_Rent;
    String m_strRetailerCode;
    String m_strCTopNo;
    String m_strDealerName;
    String m_strOperator_code;
    String m_strDonar_code;
    String m_strSerialNumber;
    Boolean m_bDiscount_Avl;
    String m_strSelectedPlan;
    String m_strSwap_Reason_value;
    String m_SIM_dateof_loss;
    String m_FIR_number;
    String m_PS_address;
    String m_date_of_request;
    String m_INF_BSNL;
    LinkedHashMap<String, String> m_hshPOI_DD_Options;
    LinkedHashMap<String, String> m_hshPOA_DD_Options;
    String m_str_NormalL_CYMN;
    String m_strpin;
    String m_strUserMobile;

    // Validates the form, writes the KYC data as Data.xml with its checksum and stores the job.
    public boolean saveAsDraft1(boolean bsend) {
        // Any exception escaping the blocks below lands in the outer catch. The method then
        // returns false with only a stack trace, which the caller cannot tell apart from a
        // validation failure.
        try {
            // On a failed validation nothing is written, and m_bfromSave keeps its earlier value.
            if (!ValidateForm())
                return false;

            // Set before the mobile-number check, so it stays true even when that check returns
            // false.
            m_bfromSave = true;
            //Check Mobile Number Mandatory
            if (m_strSimNumber.equals("")) {
                m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.error_mobileno), "1");
                return false;
            }

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder;
            Document doc;

            docBuilder = docFactory.newDocumentBuilder();
            // root elements

            doc = docBuilder.newDocument();

            // Every value becomes a Properties element under IndexTemplate, holding one
            // PropertyName and one PropertyValue. Names may repeat, and the order of the appends
            // is the order in the file.
            Element rootEleReq = doc.createElement("IndexTemplate");
            doc.appendChild(rootEleReq);

            // save the image files, then build the XML file
            saveImages();

            // Each captured image adds "key~path~size~hash~flag|", and the trailing pipe is kept.
            // null parts are written as the text "null". For example, an image with no stored path
            // and no size gives "photo~null~null~~1|".
            String mImagesList = "";
            ChecksumMD5 md5 = new ChecksumMD5();
            File fSourceFolder1 = new File(new NewFileUtils().getRootDir(CustomerForm1_KYC.this),
                    "KYC_Onboard/images/" + m_strJOB_ID);

            // key and svalue keep their last values when an entry fails
            String key = "";
            String svalue = null;
            // m_hmForm is a LinkedHashMap, so the form entries appear in the XML in the order they
            // were inserted.
            Iterator<String> iterator = m_hmForm.keySet().iterator();
            while (iterator.hasNext()) {
                // A failure while reading one field is caught here, and the entry below is still
                // appended. One bad field never stops the rest of the form from being written.
                try {
                    key = iterator.next();
                    Object objvalue = m_hmForm.get(key);

                    // Values are either Views or Strings. Any other type leaves svalue as it is,
                    // which is null after the reset at the end of the previous pass.
                    if (objvalue instanceof View) {

                        View view = (View) objvalue;
                        // The order of these instanceof checks matters. AutoCompleteTextView
                        // extends EditText, and EditText and CheckBox both extend TextView.
                        // Checking TextView earlier would send text fields and checkboxes through
                        // the date branch.
                        if (view instanceof AutoCompleteTextView) {
                            svalue = ((AutoCompleteTextView) view).getText().toString();

                            // Every AutoCompleteTextView produces two entries: "<key>_ecaf" with
                            // the text as shown, then the plain key with the mapped code at the
                            // end of the loop.
                            Element propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            Element key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode(key + "_ecaf"));
                            propertiejsonE1_node.appendChild(key_node);
                            Element value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(svalue));
                            propertiejsonE1_node.appendChild(value_node);
                            // "services" holds a comma-separated list of shown labels. Each label
                            // is mapped to its code, and labels with no mapping are dropped. With
                            // the map A→1, C→3, the text "A,B,C" becomes "1,3". Empty text gives
                            // "".
                            if (key.equalsIgnoreCase("services")) {
                                String strMappedValues = "";
                                if (!svalue.equalsIgnoreCase("")) {
                                    LinkedHashMap<String, String> hshTempValues = m_hshComFieldsData.get(key);
                                    // The split does not trim, so "A, B" looks up " B" and the
                                    // second label is dropped.
                                    String[] strKeys = svalue.split(",");
                                    int ilength = strKeys.length;
                                    for (int i = 0; i < ilength; i++) {
                                        String strValue = hshTempValues.get(strKeys[i]);
                                        if (strValue != null) {
                                            strMappedValues += strValue + ",";
                                        }
                                    }
                                    // Removes the trailing comma added after the last mapped code.
                                    // It is skipped when nothing matched.
                                    if (!strMappedValues.equalsIgnoreCase("")) {
                                        strMappedValues = strMappedValues.substring(0, strMappedValues.length() - 1);
                                    }
                                }
                                svalue = strMappedValues;
                            } else {
                                // A single-choice field is replaced by its code when the label is
                                // found in m_hshComFieldsData. Otherwise the text is written as
                                // typed.
                                if (!svalue.equalsIgnoreCase("")) {
                                    LinkedHashMap<String, String> hshTempValues = m_hshComFieldsData.get(key);
                                    if (hshTempValues != null) {
                                        String strValue = hshTempValues.get(svalue);
                                        if (strValue != null) {
                                            svalue = strValue;
                                        }
                                    }
                                }
                            }
                        } else if (view instanceof EditText) {
                            svalue = ((EditText) view).getText().toString();
                        } else if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            if (cb.isChecked()) {
                                svalue = "1";
                            } else
                                svalue = "0";

                        } else if (view instanceof TextView) {
                            svalue = ((TextView) view).getText().toString();
                            // "DD-MM-YYYY" is the placeholder text left when no date was chosen,
                            // and it is written as an empty value. Any other text goes through
                            // GetDate.
                            if (svalue.equalsIgnoreCase("DD-MM-YYYY")) {
                                svalue = "";
                            } else {
                                svalue = GetDate(svalue);
                            }
                        } else if (view instanceof ImageView) {
                            // The capture flag is "1" by default and "2" for keys listed in
                            // m_lstFPImages.
                            String iscaptued = "1";
                            if (m_lstFPImages.contains(key))
                                iscaptued = "2";
                            svalue = m_htImages.get(key);
                            String filehash = "";
                            // A path stored as the text "null" counts as no file, so the hash
                            // stays "" and no file is opened.
                            if (svalue != null && !svalue.equals("null")) {
                                filehash = md5.Filechecksum(new File(svalue));
                            }
                            String strSize = null;
                            // The size is looked up only for keys outside m_strlstImageFields.
                            // Listed keys get "null" in the size slot.
                            if (!(m_strlstImageFields.contains(key))) {
                                strSize = m_hshImageSize.get(key);
                            }
                            mImagesList += key + "~" + svalue + "~" + strSize + "~" + filehash + "~" + iscaptued + "|";
                            // images go to the image list, not to the XML
                            continue;
                        }
                    } else if (objvalue instanceof String) {
                        svalue = (String) objvalue;
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }

                Element propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                Element key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode(key));
                propertiejsonE1_node.appendChild(key_node);
                Element value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(svalue));
                propertiejsonE1_node.appendChild(value_node);
                // Reset so that a later entry of an unrecognised type does not repeat this value.
                svalue = null;
            }

            Element propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            Element key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("DesignKey"));
            propertiejsonE1_node.appendChild(key_node);
            Element value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_strTemplateKey));
            propertiejsonE1_node.appendChild(value_node);

            // Created_Date uses the device clock: day-month-year with 24-hour time. The English
            // locale keeps the digits and separators fixed whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            String current_date = dateFormat.format(cal.getTime());

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("Created_Date"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(current_date));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("JOB_TYPE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("KYC"));
            propertiejsonE1_node.appendChild(value_node);

            // PREPAID_TO is tested first, so a value containing both markers is treated as
            // PRE2POST. isNewSim is "true" only when m_strSimPrepared is empty. When neither
            // marker is present, m_strPairedSim keeps its earlier value.
            if (m_strTypeShowFields.contains("PREPAID_TO")) {

                String isNewSim = null;
                if (!m_strSimPrepared.equalsIgnoreCase("")) {
                    isNewSim = "false";
                } else {
                    isNewSim = "true";
                }

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("isNewSim"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(isNewSim));
                propertiejsonE1_node.appendChild(value_node);

                m_strPairedSim = "PRE2POST";

            } else if (m_strTypeShowFields.contains("POSTPAID_TO")) {

                m_strPairedSim = "POST2PRE";

                String isNewSim = null;
                if (!m_strSimPrepared.equalsIgnoreCase("")) {
                    isNewSim = "false";
                } else {
                    isNewSim = "true";
                }
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("isNewSim"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(isNewSim));
                propertiejsonE1_node.appendChild(value_node);
            }
            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CAF_TYPE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // CAF_TYPE is taken from the "remarks" field. The same value picks the dealer and CYMN
            // branches further down.
            value_node.appendChild(doc.createTextNode(getValue("remarks")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("Attach_Optional_Flag"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_strImage_optional));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("AGENT_NAME_SS"));
            propertiejsonE1_node.appendChild(key_node);
            String str = m_appSettings.getAppSetting("DealerName");
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(str));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("Number_Cost"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // Concatenating with "" writes a null amount as the text "null" instead of throwing.
            value_node.appendChild(doc.createTextNode("" + m_amount));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SIM_Cost"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("" + m_nAdvance_Rent));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SIM_ServiceTax"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("" + m_service_tax));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SIM_Total"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("" + m_nSimAmount));
            propertiejsonE1_node.appendChild(value_node);

            // Any amount that is null, empty or not numeric makes Double.parseDouble throw. The
            // outer catch then returns false with no alert shown. Example for postpaid: SIM "100",
            // plan "199", number "0", activation "50" and deposit 500 give 849.0.
            double Total_Amount = 0;
            String strPlan = getValue("plan_code");
            // The plan charge comes from the plan_code lookup. An unknown code leaves
            // m_nPlanAmount at its earlier value.
            HashMap<String, String> hshPlanCharges = m_hshPlanCharges.get(strPlan);
            if (hshPlanCharges != null) {
                m_nPlanAmount = hshPlanCharges.get("PLANCHARGE");
            }
            String s_advrent = "";
            if (m_strType.equalsIgnoreCase("POSTPAID")) {
                // Postpaid only. When the checkbox tagged labelADVRNT_ACTFEE_BILL is unchecked,
                // the charges come from the tariff maps. When it is checked, both charges become
                // "0". Without that view, both keep their earlier values.
                View findViewWithTag = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
                if (findViewWithTag != null) {
                    CheckBox cb = (CheckBox) findViewWithTag;
                    if (!cb.isChecked()) {
                        strPlan = getValue("tariff_plan");
                        m_Activation_charges = m_hshTariff_Act_Charges.get(strPlan);
                        m_nPlanAmount = m_hshTariff_Plan_Charges.get(strPlan);
                    } else {
                        m_Activation_charges = "0";
                        m_nPlanAmount = "0";
                    }
                }

                // Deposit "NO" sets 0. "YES" parses deposit_amt as a whole number, so "500.50"
                // throws and the save fails. Any other value, including empty, leaves
                // m_depost_Amount unchanged.
                s_advrent = getValue("deposit");

                if ((!s_advrent.equalsIgnoreCase("")) && s_advrent.equalsIgnoreCase("NO")) {
                    m_depost_Amount = 0;
                } else if ((!s_advrent.equalsIgnoreCase("")) && s_advrent.equalsIgnoreCase("YES")) {
                    s_advrent = getValue("deposit_amt");
                    if (!s_advrent.equalsIgnoreCase("")) {
                        m_depost_Amount = Integer.parseInt(s_advrent);
                    }
                }

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("deposit_amt"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                // deposit_amt is written from the raw field even when the deposit answer is "NO".
                value_node.appendChild(doc.createTextNode(getValue("deposit_amt")));
                propertiejsonE1_node.appendChild(value_node);


                // Postpaid total: SIM, plan, number cost, activation and deposit. m_depost_Amount
                // is an int and is added as is.
                Total_Amount = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount)
                        + Double.parseDouble(m_Activation_charges) + m_depost_Amount;

                // Case 0 reads mCbDeclDiscounts, and every other case reads mCbDiscounts. The
                // discount entries are written whenever the selected plan has a discount row. An
                // empty DISCOUNT_AMOUNT still writes DISCOUNT_COUNT "1" but leaves the total
                // unchanged.
                if (m_nCase == 0) {
                    if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        Double doubleds = (double) 0;
                        HashMap<String, String> mapDis = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (mapDis != null) {

                            String strDis = mapDis.get("DISCOUNT_AMOUNT");

                            if (!(strDis.equalsIgnoreCase(""))) {
                                // Example: total 849.0 with DISCOUNT_AMOUNT "49" becomes 800.0.
                                doubleds = Double.parseDouble(strDis);
                                Total_Amount = Total_Amount - doubleds;
                            }

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode("1"));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_NAME")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_AMOUNT")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_ID")));
                            propertiejsonE1_node.appendChild(value_node);
                        }
                    }
                } else {
                    if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        Double doubleds = (double) 0;
                        HashMap<String, String> mapDis = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (mapDis != null) {

                            String strDis = mapDis.get("DISCOUNT_AMOUNT");

                            if (!(strDis.equalsIgnoreCase(""))) {
                                doubleds = Double.parseDouble(strDis);
                                Total_Amount = Total_Amount - doubleds;
                            }

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode("1"));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_NAME")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_AMOUNT")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_ID")));
                            propertiejsonE1_node.appendChild(value_node);
                        }
                    }
                }

                // Purpose is added only for postpaid, and only when it is not empty.
                if (!m_strPurpose.equalsIgnoreCase("")) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("Purpose"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strPurpose));
                    propertiejsonE1_node.appendChild(value_node);
                }
            } else {
                // The non-postpaid total leaves out activation charges and deposit, yet
                // ACTIVATION_CHARGES is still written below with whatever m_Activation_charges
                // holds.
                Total_Amount = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);

                if (m_nCase == 0) {
                    if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        Double doubleds = (double) 0;
                        HashMap<String, String> mapDis = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (mapDis != null) {

                            String strDis = mapDis.get("DISCOUNT_AMOUNT");

                            if (!(strDis.equalsIgnoreCase(""))) {
                                doubleds = Double.parseDouble(strDis);
                                Total_Amount = Total_Amount - doubleds;
                            }

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode("1"));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_NAME")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_AMOUNT")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_ID")));
                            propertiejsonE1_node.appendChild(value_node);
                        }
                    }
                } else {
                    if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        Double doubleds = (double) 0;
                        HashMap<String, String> mapDis = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (mapDis != null) {

                            String strDis = mapDis.get("DISCOUNT_AMOUNT");

                            if (!(strDis.equalsIgnoreCase(""))) {
                                doubleds = Double.parseDouble(strDis);
                                Total_Amount = Total_Amount - doubleds;
                            }

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode("1"));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_NAME")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_AMOUNT")));
                            propertiejsonE1_node.appendChild(value_node);

                            propertiejsonE1_node = doc.createElement("Properties");
                            rootEleReq.appendChild(propertiejsonE1_node);
                            key_node = doc.createElement("PropertyName");
                            key_node.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            propertiejsonE1_node.appendChild(key_node);
                            value_node = doc.createElement("PropertyValue");
                            value_node.appendChild(doc.createTextNode(mapDis.get("DISCOUNT_PLAN_ID")));
                            propertiejsonE1_node.appendChild(value_node);
                        }
                    }
                }
            }

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("Plan_AmountVal"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // This is the plan amount after the postpaid overrides. The PLANCHARGE entry further
            // down always comes straight from the plan_code lookup, so the two can differ.
            value_node.appendChild(doc.createTextNode("" + m_nPlanAmount));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("totalamount"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // The double is written through string concatenation, so whole sums keep a ".0" (849
            // becomes "849.0"). Fractional charges can show binary rounding, for example 0.1 + 0.2
            // becomes "0.30000000000000004".
            value_node.appendChild(doc.createTextNode("" + Total_Amount));
            propertiejsonE1_node.appendChild(value_node);


            propertiejsonE1_node = doc.createElement("Properties");//ACTIVATION_CHARGES
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("ACTIVATION_CHARGES"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_Activation_charges));
            propertiejsonE1_node.appendChild(value_node);

            String strOtherConDetails = "";

            // Each other connection is written as "Operator#Number", joined by commas, for example
            // "OP1#111,OP2#222". An empty list gives "", and a missing map key shows as "null".
            int ilength = m_LstConnections.size();
            for (int i = 0; i < ilength; i++) {
                HashMap<String, String> hshValues = m_LstConnections.get(i);
                strOtherConDetails += hshValues.get("Operator") + "#" + hshValues.get("Number") + ",";
            }

            if (!strOtherConDetails.equalsIgnoreCase("")) {
                // Removes the trailing comma left after the last connection.
                strOtherConDetails = strOtherConDetails.substring(0, strOtherConDetails.length() - 1);
            }

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("other_conn_details"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(strOtherConDetails));
            propertiejsonE1_node.appendChild(value_node);


            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("RECEIPTNO"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_strReceipt_No));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_name"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//pos_first_name
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_first_name"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FirstName")));
            propertiejsonE1_node.appendChild(value_node);


            propertiejsonE1_node = doc.createElement("Properties");//pos_id
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_id"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//JOB_USER
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("JOB_USER"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserFlag")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//pos_uid
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_uid"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FormatedAadharNo")));
            propertiejsonE1_node.appendChild(value_node);


            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_code"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CIRCLE_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("HUB_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleZoneCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("DB_LINK"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("DBLink")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CIRCLE_SHORT_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleShortCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SSA_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SSACode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SALES_CHANNEL_ID"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SalesChannelID")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("MAPPING_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MappingCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//pos_mobile_no
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_mobile_no"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MobileNumber")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//pos_email
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_email"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("EmailID")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//USER_ID
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("USER_ID"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//USER_NAME
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("USER_NAME"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");//BO_DBLink
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("BO_DBLink"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("BO_DBLink")));
            propertiejsonE1_node.appendChild(value_node);

            // Only versionName is taken from the package info.
            String version = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("APP_VERSION"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(version));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("SSA_NAME"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SSA_NAME")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("AgentUserType"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AgentUserType")));
            propertiejsonE1_node.appendChild(value_node);


            // Case 0 adds the agent, subscriber and declaration response codes, the sequence
            // number and the device details.
            if (m_nCase == 0) {

                // The second m_LstAgent element must be "code|label". The pipe is escaped because
                // split() takes a regex, and a bare "|" would split between every character.
                // Anything other than exactly two parts, such as "a|b|c", writes no
                // pos_uidai_name.
                if (m_LstAgent != null && m_LstAgent.size() > 1) {
                    String[] strvalues = m_LstAgent.get(1).split("\\|");

                    if (strvalues != null && strvalues.length == 2) {
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("pos_uidai_name"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(strvalues[1]));
                        propertiejsonE1_node.appendChild(value_node);
                    }
                }

                propertiejsonE1_node = doc.createElement("Properties");//pos_uidai_urc
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("pos_uidai_urc"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strAgent_ResponseCode));
                propertiejsonE1_node.appendChild(value_node);

                try {
                    // This pattern expects 12-hour time with an AM/PM marker. parse() only needs
                    // to match from the start of the string, so trailing text is accepted. A null
                    // value, or a 24-hour string without the marker, throws. That skips every
                    // entry down to billing_address, while pos_uidai_urc above and AADHAR_SEQ_ID
                    // below are still written.
                    SimpleDateFormat vdateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);

                    // the UIDAI entries below are only written when the agent date parses
                    vdateFormat.parse(m_strAgent_DateTime);

                    propertiejsonE1_node = doc.createElement("Properties");//pos_uidai_date
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("pos_uidai_date"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strAgent_DateTime));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//pos_uidai_time
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("pos_uidai_time"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    // The time entries hold a single space. Under the pattern above, the time is
                    // already part of the date text.
                    value_node.appendChild(doc.createTextNode(" "));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//cust_uidai_urc
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("cust_uidai_urc"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strSubscriber_ResponseCode));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//cust_uidai_date
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("cust_uidai_date"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strSubscriber_DateTime));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//cust_uidai_time
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("cust_uidai_time"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(" "));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("dec_uidai_urc"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strSub_Dec_ResponseCode));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//dec_uidai_date
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("dec_uidai_date"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_strSub_Dec_DateTime));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");//dec_uidai_time
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("dec_uidai_time"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(" "));
                    propertiejsonE1_node.appendChild(value_node);

                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("billing_address"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");

                        // Any billing address type except "Other" (ignoring case) uses
                        // m_strBillingAddress. "Other" uses the typed billing_address field.
                        String strBillingAddrsrstype = getValue("billing_address_type");

                        if (!(strBillingAddrsrstype.equalsIgnoreCase("Other"))) {
                            value_node.appendChild(doc.createTextNode(m_strBillingAddress));
                        } else {
                            value_node.appendChild(doc.createTextNode(getValue("billing_address")));
                        }

                        propertiejsonE1_node.appendChild(value_node);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("AADHAR_SEQ_ID"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strSequenceNo));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("poi_issue_date"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                // Both issue dates are the fixed text "1900-01-01", written year-month-day, unlike
                // the day-month-year dates elsewhere.
                value_node.appendChild(doc.createTextNode("1900-01-01"));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("poa_issue_date"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("1900-01-01"));
                propertiejsonE1_node.appendChild(value_node);

                // BIODEVICE_MAKE is added to the poa_issue_date entry
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("BIODEVICE_MAKE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                // Any device type starting with "morpho", in any case, is written under one fixed
                // make name. Other types are written as given. A null type throws and the whole
                // save fails.
                if (m_strDeviceType.toLowerCase().startsWith("morpho")) {
                    value_node.appendChild(doc.createTextNode("Morpho Safran"));
                } else {
                    value_node.appendChild(doc.createTextNode(m_strDeviceType));
                }
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("BIODEVICE_TYPE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("Finger Print"));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("BIODEVICE_SLNO"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strSerialNumber));
                propertiejsonE1_node.appendChild(value_node);

                try {
                    // "phone" is the TELEPHONY_SERVICE name. getDeviceId throws SecurityException
                    // when the app lacks phone-state permission. The catch then drops PC_MAC,
                    // PC_MAKE and PC_IP together, because all three are built inside this try.
                    TelephonyManager Tmanager = (TelephonyManager) getSystemService("phone");
                    String deviceid = Tmanager.getDeviceId();

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("PC_MAC"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(deviceid));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("PC_MAKE"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(getDeviceName()));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("PC_IP"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(getLocalIpAddress()));
                    propertiejsonE1_node.appendChild(value_node);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Case 3 copies these values from app settings exactly as stored. Nothing here checks
            // or formats them.
            if (m_nCase == 3) {
                propertiejsonE1_node = doc.createElement("Properties");//AGENT_OTP_MOB_NO
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("AGENT_OTP_MOB_NO"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AGENT_OTP_MOB_NO")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_OTP_MOB_NO
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_OTP_MOB_NO"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_OTP_MOB_NO")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_IMG_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_IMG_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_IMG_TIME")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//AGENT_LANG
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("AGENT_LANG"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AGENT_LANG")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//AGENT_LATI
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("AGENT_LATI"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AGENT_LATI")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_LANG
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_LANG"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_LANG")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_LATI
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_LATI"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_LATI")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//AGENT_OTP_TX_ID
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("AGENT_OTP_TX_ID"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AGENT_OTP_TX_ID")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_OTP_TX_ID
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_OTP_TX_ID"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_OTP_TX_ID")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//CUST_CONSENT
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CUST_CONSENT"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CUST_CONSENT")));
                propertiejsonE1_node.appendChild(value_node);

                ////POI-POA Time

                propertiejsonE1_node = doc.createElement("Properties");//POI_IMG_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POI_IMG_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POI_IMG_TIME")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//POA_IMG_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POA_IMG_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POA_IMG_TIME")));
                propertiejsonE1_node.appendChild(value_node);
                ////End POI-POA Time

                propertiejsonE1_node = doc.createElement("Properties");//alternate contact number
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("alt_cont_no"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("alt_cont_no")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//POI_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POI_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POI")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//POA_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POA_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POA")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//POIBack_Time
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POIBack_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POIBack")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//POABack_Time
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("POABack_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("POABack")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//SUBSCRIBER_PHOTO_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("SUBSCRIBER_PHOTO_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SUBSCRIBER_PHOTO")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");//BP_EMP_POI_TIME
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("BP_EMP_POI_TIME"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("BP_EMP_POI_TIME")));
                propertiejsonE1_node.appendChild(value_node);

                if (getValue("aadhar_no").startsWith("X")) {
                    // masked Aadhaar number: the QR number is added to the BP_EMP_POI_TIME entry
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("aadhar_no"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("mstr_QR_AadharNo")));
                    propertiejsonE1_node.appendChild(value_node);
                }
            }

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("csc_mapping_code"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // csc_mapping_code is always written, and always empty.
            value_node.appendChild(doc.createTextNode(""));
            propertiejsonE1_node.appendChild(value_node);

            // plan_code is read again because the postpaid branch may have reused strPlan for the
            // tariff plan. The charge entries are written only when the plan is known, and
            // IS_Avail_Plan records which of the two cases applied.
            strPlan = getValue("plan_code");
            hshPlanCharges = m_hshPlanCharges.get(strPlan);
            if (hshPlanCharges != null) {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("SERVICETAX"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("SERVICETAX")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("PLANCHARGE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("PLANCHARGE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("TOTALVALUE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("TOTALVALUE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("NETAMOUNT"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("NETAMOUNT")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("FOOTNOTEREMARKS"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("FOOTNOTEREMARKS")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CATEGORY_CODE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("CATEGORY_CODE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("PRODUCT_CODE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("PRODUCT_CODE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("plan_code"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                // This plan_code entry takes PLAN_CODE from the charges map. If the form also had
                // a plan_code field, the file holds both, the form value first.
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("PLAN_CODE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("FOOTNOTEREMARKS"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("FOOTNOTEREMARKS")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("TALKVALUE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("TALKVALUE")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("VALIDITY"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("VALIDITY")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("GRACEPERIOD"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("GRACEPERIOD")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("RETAIN"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(hshPlanCharges.get("RETAIN")));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("IS_Avail_Plan"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("true"));
                propertiejsonE1_node.appendChild(value_node);

            } else {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("IS_Avail_Plan"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("false"));
                propertiejsonE1_node.appendChild(value_node);
            }

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CSR_CENTER"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // The same CSR centre value is written under two names.
            value_node.appendChild(doc.createTextNode(m_CSR_Center));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("csr_center_receipt"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_CSR_Center));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("pos_code_receipt"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // Later branches may append more pos_code_receipt entries with the dealer code. They
            // then follow this one in the file.
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("mode_caf_no_entry"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_strCaF_Entry_Mode));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("HRNO"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("HRNO")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("Designation"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Designation")));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("ACTIVATION_MOBILENO"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Activation_MobileNo")));
            propertiejsonE1_node.appendChild(value_node);

            String strCaF_Type = getValue("remarks");
            // Only case 1 with UserFlag "3" and a dealer CAF type. The chosen DSA label is mapped
            // to its code. That code is "" when there is no DSA map and null when the label is not
            // in it.
            if (m_nCase == 1 && (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3"))) {

                if (strCaF_Type.equalsIgnoreCase("MNP Dealer CAF") || strCaF_Type.equalsIgnoreCase("Dealer CAF")) {
                    LinkedHashMap<String, String> hshTempValues = m_hshComFieldsData.get("DSA");
                    String strTempValue = "";
                    if (hshTempValues != null) {
                        strTempValue = hshTempValues.get(getValue("DSA"));
                    }

                    propertiejsonE1_node = doc.createElement("Properties"); //DSA
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("stdpco"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strTempValue));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties"); //Retailer Name
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("Retailer"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(getValue("DSA")));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("pos_code_receipt"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strTempValue));
                    propertiejsonE1_node.appendChild(value_node);
                }
            }

            if (m_nCase == 1 || m_nCase == 3) {
                // UserFlag "5" in cases 1 and 3. When the chosen retailer has a row in
                // m_hshDealer_Details, the dealer fields come from that row. Otherwise they come
                // from the retailer, dealer and CTOPNO fields already held.
                if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                    String strDealerCode = getValue("Retailer");
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("Retailer"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strDealerCode));
                    propertiejsonE1_node.appendChild(value_node);

                    if (m_hshDealer_Details.size() > 0 && m_hshDealer_Details.containsKey(strDealerCode)) {
                        LinkedHashMap<String, String> hashDealerInfo = m_hshDealer_Details.get(strDealerCode);

                        propertiejsonE1_node = doc.createElement("Properties"); //DSA
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("stdpco"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(hashDealerInfo.get("DEALER_CODE")));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //CTOPNO
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("CTOPNO"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(hashDealerInfo.get("CTOPNO")));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //DEALER_CODE
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DEALER_CODE"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(hashDealerInfo.get("DEALER_CODE")));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //DEALER_NAME
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DEALER_NAME"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(hashDealerInfo.get("DEALER_NAME")));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("pos_code_receipt"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(hashDealerInfo.get("DEALER_CODE")));
                        propertiejsonE1_node.appendChild(value_node);

                        JSONObject jsonobj = new JSONObject();
                        // DISPLAY_VALUE and DEALER_TXT_NAME are "name-code-ctopno", for example
                        // "Shop-D01-900". org.json drops a key that is put with a null value, so a
                        // missing DEALER_CODE, DEALER_NAME or CTOPNO leaves that key out of the
                        // JSON.
                        jsonobj.put("DEALER_TXT_NAME", hashDealerInfo.get("DEALER_NAME") + "-" + hashDealerInfo.get("DEALER_CODE") + "-" + hashDealerInfo.get("CTOPNO"));
                        jsonobj.put("DISPLAY_VALUE", hashDealerInfo.get("DEALER_NAME") + "-" + hashDealerInfo.get("DEALER_CODE") + "-" + hashDealerInfo.get("CTOPNO"));
                        jsonobj.put("DEALER_CODE", hashDealerInfo.get("DEALER_CODE"));
                        jsonobj.put("DEALER_NAME", hashDealerInfo.get("DEALER_NAME"));
                        jsonobj.put("CTOPNO", hashDealerInfo.get("CTOPNO"));

                        propertiejsonE1_node = doc.createElement("Properties"); //retailerCodes
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("retailerCodes"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(jsonobj.toString()));
                        propertiejsonE1_node.appendChild(value_node);

                        // The code from the dealer row replaces m_strRetailerCode, so later saves
                        // fall back to it.
                        m_strRetailerCode = hashDealerInfo.get("DEALER_CODE");

                    } else {
                        propertiejsonE1_node = doc.createElement("Properties"); //DSA
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("stdpco"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strRetailerCode));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //CTOPNO
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("CTOPNO"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strCTopNo));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //DEALER_CODE
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DEALER_CODE"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strRetailerCode));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties"); //DEALER_NAME
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DEALER_NAME"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strDealerName));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("pos_code_receipt"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strRetailerCode));
                        propertiejsonE1_node.appendChild(value_node);

                        JSONObject jsonobj = new JSONObject();
                        jsonobj.put("DEALER_TXT_NAME", m_strDealerName + "-" + m_strRetailerCode + "-" + m_strCTopNo);
                        jsonobj.put("DISPLAY_VALUE", m_strDealerName + "-" + m_strRetailerCode + "-" + m_strCTopNo);
                        jsonobj.put("DEALER_CODE", m_strRetailerCode);
                        jsonobj.put("DEALER_NAME", m_strDealerName);
                        jsonobj.put("CTOPNO", m_strCTopNo);

                        propertiejsonE1_node = doc.createElement("Properties"); //retailerCodes
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("retailerCodes"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(jsonobj.toString()));
                        propertiejsonE1_node.appendChild(value_node);
                    }
                }
            }

            // The donor operator and circle codes are added only when the type fields contain
            // "MNP".
            if (m_strTypeShowFields.contains("MNP")) {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("donar_optr_code"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strOperator_code));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("donar_circle_code"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strDonar_code));
                propertiejsonE1_node.appendChild(value_node);
            }
            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("DATE_ALLOTMENT"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // DATE_ALLOTMENT comes from m_strServerTime, not from the device clock like
            // Created_Date.
            value_node.appendChild(doc.createTextNode(m_strServerTime));
            propertiejsonE1_node.appendChild(value_node);

            // Every customer type except "Foreigner" gets fixed country entries, and that includes
            // an empty type. For a foreigner, only what the form itself provides is written.
            if (!getValue("customer_type").equalsIgnoreCase("Foreigner")) {

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("country_ecaf"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("India"));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("country"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("IN"));
                propertiejsonE1_node.appendChild(value_node);
            }

            propertiejsonE1_node = doc.createElement("Properties"); //ZoneID
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("ZoneID"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("ZoneID")));
            propertiejsonE1_node.appendChild(value_node);

            if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                if (m_hashMap_Sim_Swap_Reasons != null) {
                    // Both swap-reason entries are written only when the reason is a key of the
                    // map. SWAP_REASON_ecaf holds the key, and SWAP_REASON holds the mapped value.
                    if (m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {
                        String strSwapReason = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("SWAP_REASON_ecaf"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(m_strSwap_Reason));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("SWAP_REASON"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(strSwapReason));
                        propertiejsonE1_node.appendChild(value_node);
                    }
                }

                // m_strGSMInfo must hold a JSON object string. If it is null or anything else, the
                // constructor throws and the whole save returns false. toString() writes the
                // object back out compactly, so the text may differ from the stored string.
                JSONObject m_jsonGSMInfo = new JSONObject(m_strGSMInfo);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("GSM_INFO"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_jsonGSMInfo.toString()));
                propertiejsonE1_node.appendChild(value_node);

                // Only reason value "1" adds the loss date, FIR number and station entries. An
                // empty loss date or request date is written as "" instead of going through
                // GetDate.
                if (m_strSwap_Reason != null && m_strSwap_Reason_value.equalsIgnoreCase("1")) {
                    if (!m_SIM_dateof_loss.equalsIgnoreCase("")) {
                        String strDate = GetDate(m_SIM_dateof_loss);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DATE_OF_LOSS"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(strDate));
                        propertiejsonE1_node.appendChild(value_node);

                    } else {
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("DATE_OF_LOSS"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(""));
                        propertiejsonE1_node.appendChild(value_node);

                    }
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("FIR_NO"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_FIR_number));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("PS_NAME"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_ISsue_ps));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("PS_ADDR"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_PS_address));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("INF_BSNL"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(m_INF_BSNL));
                    propertiejsonE1_node.appendChild(value_node);

                    if (m_date_of_request.equalsIgnoreCase("")) {

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("INF_BSNL_DATE"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(""));
                        propertiejsonE1_node.appendChild(value_node);

                    } else {
                        String strDate = GetDate(m_date_of_request);
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("INF_BSNL_DATE"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(strDate));
                        propertiejsonE1_node.appendChild(value_node);
                    }
                }

                // Swap credentials are added for reason values "1" or "2", unless UserFlag is "3".
                // These fields are copied as they stand.
                if (!m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {
                    if (m_strSwap_Reason != null && (m_strSwap_Reason_value.equalsIgnoreCase("1") || m_strSwap_Reason_value.equalsIgnoreCase("2"))) {
                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("SWAP_CTOPUP_NO"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(SWAP_CTOPUP_NO));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("SWAP_MPIN"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(SWAP_MPIN));
                        propertiejsonE1_node.appendChild(value_node);

                        propertiejsonE1_node = doc.createElement("Properties");
                        rootEleReq.appendChild(propertiejsonE1_node);
                        key_node = doc.createElement("PropertyName");
                        key_node.appendChild(doc.createTextNode("SWAP_AGENT_NAME"));
                        propertiejsonE1_node.appendChild(key_node);
                        value_node = doc.createElement("PropertyValue");
                        value_node.appendChild(doc.createTextNode(SWAP_AGENT_NAME));
                        propertiejsonE1_node.appendChild(value_node);
                    }
                }
            }

            // CYMN and Fancy types, ignoring case, add the three number-choice entries.
            if (strCaF_Type.equalsIgnoreCase("CYMN")
                    || strCaF_Type.equalsIgnoreCase("Fancy")) {

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("NORMAL_CYMN"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_str_NormalL_CYMN));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("cymn_mobile_pin"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strpin));
                propertiejsonE1_node.appendChild(value_node);

                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("mobile_no"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(m_strUserMobile));
                propertiejsonE1_node.appendChild(value_node);
            }

            String CymnSource = m_appSettings.getAppSetting("CYMN_SOURCE");
            // CYMN_SOURCE is written only when the setting is not empty.
            if (!CymnSource.isEmpty()) {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("CYMN_SOURCE"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(CymnSource));
                propertiejsonE1_node.appendChild(value_node);
            }

            // When this flag is set, bp_plan_id comes from mapping the chosen bp_plan_name label.
            if (isPatanjali) {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("bp_plan_id"));
                propertiejsonE1_node.appendChild(key_node);

                LinkedHashMap<String, String> hshTemp = m_hshComFieldsData.get("bp_plan_name");
                String strPlanID = null;
                if (hshTemp != null) {
                    strPlanID = hshTemp.get(getValue("bp_plan_name"));
                }
                // without a plan id the value left over from the form loop is used
                if (strPlanID == null) {
                    strPlanID = svalue;
                }

                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode(strPlanID));
                propertiejsonE1_node.appendChild(value_node);
            } else {
                // Otherwise BUNDLE_PLAN picks a fixed id, compared without regard to case. Any
                // other setting writes no bp_plan_id.
                String strSetting = m_appSettings.getAppSetting("BUNDLE_PLAN");
                if (strSetting.equalsIgnoreCase("BB COMBO 1199")) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("bp_plan_id"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode("1199"));
                    propertiejsonE1_node.appendChild(value_node);
                } else if (strSetting.equalsIgnoreCase("POSHAN-387")) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("bp_plan_id"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode("1001718"));
                    propertiejsonE1_node.appendChild(value_node);

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("bp_plan_name"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strSetting));
                    propertiejsonE1_node.appendChild(value_node);
                } else {
                    try {
                        if (propertiejsonE1_node.hasAttribute("bp_plan_id")) {
                            propertiejsonE1_node.removeAttribute("bp_plan_id");
                        }
                    } catch (Exception e) {

                    }
                }
            }


            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("ischeckPOI"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            // Concatenating the boolean writes "true" or "false".
            value_node.appendChild(doc.createTextNode("" + chk_poa_same_poi.isChecked()));
            propertiejsonE1_node.appendChild(value_node);


            // These default "1" entries are always written first. The branches below may append a
            // second isPOIBack or isPOABack entry with the same name. The document then holds
            // both, the default first and the override after it, so anything that depends on the
            // override must keep it after these lines.
            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("isPOIBack"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("1"));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("isPOABack"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("1"));
            propertiejsonE1_node.appendChild(value_node);

            // POA same as POI: a later isPOABack "0" entry is added, and isPOIBack takes the value
            // held for the chosen POI type. A type missing from the options map adds no entry, so
            // the default "1" stands.
            if (chk_poa_same_poi.isChecked()) {
                propertiejsonE1_node = doc.createElement("Properties");
                rootEleReq.appendChild(propertiejsonE1_node);
                key_node = doc.createElement("PropertyName");
                key_node.appendChild(doc.createTextNode("isPOABack"));
                propertiejsonE1_node.appendChild(key_node);
                value_node = doc.createElement("PropertyValue");
                value_node.appendChild(doc.createTextNode("0"));
                propertiejsonE1_node.appendChild(value_node);

                String strPOI = getValue("poi_type");
                String strPOIBackValue = m_hshPOI_DD_Options.get(strPOI);

                if (strPOIBackValue != null) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("isPOIBack"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strPOIBackValue));
                    propertiejsonE1_node.appendChild(value_node);
                }
            } else {
                // POA and POI differ: each back-side flag comes from its own options map. A
                // missing type keeps the default "1".
                String strPOAType = getValue("poa_type");
                String strPOABackValue = m_hshPOA_DD_Options.get(strPOAType);

                if (strPOABackValue != null) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("isPOABack"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strPOABackValue));
                    propertiejsonE1_node.appendChild(value_node);
                }

                String strPOI = getValue("poi_type");
                String strPOIBackValue = m_hshPOI_DD_Options.get(strPOI);

                if (strPOIBackValue != null) {
                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("isPOIBack"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(strPOIBackValue));
                    propertiejsonE1_node.appendChild(value_node);
                }
            }


            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CONTAINS_IMAGE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("false"));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("CONTAINS_IMAGE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");
            value_node.appendChild(doc.createTextNode("true"));
            propertiejsonE1_node.appendChild(value_node);

            propertiejsonE1_node = doc.createElement("Properties");
            rootEleReq.appendChild(propertiejsonE1_node);
            key_node = doc.createElement("PropertyName");
            key_node.appendChild(doc.createTextNode("TERM_CODE"));
            propertiejsonE1_node.appendChild(key_node);
            value_node = doc.createElement("PropertyValue");

            value_node.appendChild(doc.createTextNode(m_appSettings.getAppSetting("TERM_CODE")));
            propertiejsonE1_node.appendChild(value_node);

            try {
                File strFiledir = new File(new NewFileUtils().getRootDir(CustomerForm1_KYC.this),
                        "KYC_Onboard/images/" + m_strJOB_ID);
                JSONArray fileNames = new JSONArray();

                // Only bare file names are listed, not paths, for example ["photo.jpg","poi.jpg"].
                // The folder is listed before Data.xml is written below, so Data.xml appears here
                // only if an earlier save of the same job left it behind. File.list() gives no
                // fixed order. If it returns null, the loop throws, the catch runs, and
                // ZipFileList is left out.
                if (strFiledir.isDirectory()) {
                    String[] children = strFiledir.list();
                    for (String child : children) {
                        fileNames.put(child);
                    }

                    propertiejsonE1_node = doc.createElement("Properties");
                    rootEleReq.appendChild(propertiejsonE1_node);
                    key_node = doc.createElement("PropertyName");
                    key_node.appendChild(doc.createTextNode("ZipFileList"));
                    propertiejsonE1_node.appendChild(key_node);
                    value_node = doc.createElement("PropertyValue");
                    value_node.appendChild(doc.createTextNode(fileNames.toString()));
                    propertiejsonE1_node.appendChild(value_node);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mImagecheckSum = "";

            //write the content into xml file
            if (!fSourceFolder1.exists()) {
                if (!fSourceFolder1.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                }
            }

            File pfile = new File(fSourceFolder1, "Data.xml");
            Write_To_Disc(doc, pfile);
            md5.Filechecksum(pfile);
            // The checksum is taken after the write, so it covers the final file. Any later change
            // to Data.xml will not match the stored value.
            mImagecheckSum = md5.Filechecksum(pfile);
            Boolean bStatus;
            // The store call depends on m_nFrom. Modes 1 and 2 use the form's sim_number,
            // gsm_number and caf_no. Mode 6 with m_strFailedJOB "0" passes the SIM number then the
            // mobile number with flag 0. The other mode-6 call passes the mobile number first and
            // the SIM number second with flag 1. Any other mode uses the SIM-first order with flag
            // 1.
            if (m_nFrom == 1 || m_nFrom == 2) {
                bStatus = m_dbHandler.Storedata(m_strJOB_ID, getValue("sim_number"), getValue("gsm_number"), pfile.getAbsolutePath(), 0, 0, mImagecheckSum, getValue("caf_no"), m_nCaf_Version);
            } else if (m_nFrom == 6) {
                if (m_strFailedJOB.equalsIgnoreCase("0"))
                    bStatus = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, pfile.getAbsolutePath(), 0, 0, mImagecheckSum, m_strActionItem, m_nCaf_Version);
                else
                    bStatus = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strMobileNo, m_strSimNumber, pfile.getAbsolutePath(), 1, 0, mImagecheckSum, m_strActionItem, m_nCaf_Version);
            } else {
                bStatus = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, pfile.getAbsolutePath(), 1, 0, mImagecheckSum, m_strActionItem, m_nCaf_Version);
            }
            // If storing the job fails, a toast is shown and the image list is not stored.
            if (!bStatus) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();
                return false;
            }

            // Images are stored only after the main row succeeded. This call always uses
            // m_strSimNumber and m_strMobileNo, even in modes 1 and 2 where the main row took the
            // numbers from the form. Its result is not checked.
            m_dbHandler.storeImages_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, mImagesList);

            // In mode 1 the method returns false even after a successful store, because smsFormat
            // takes over from here. A caller must not treat false as a failed save in that mode.
            // bsend only matters in this branch.
            if (m_nFrom == 1) {
                m_bKeydown = bsend;
                smsFormat(bsend, true);
            }

            if (m_nFrom != 1) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                // setResult must come before finish() for the caller to receive it. Modes 4 and 6
                // also set the static SimAllotment_latest.nResultCode.
                if (m_nFrom == 4 || m_nFrom == 6) {
                    setResult(1);
                    SimAllotment_latest.nResultCode = 1;
                }
                finish();
                // Called right after finish() so the slide animation applies to this activity's
                // exit.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

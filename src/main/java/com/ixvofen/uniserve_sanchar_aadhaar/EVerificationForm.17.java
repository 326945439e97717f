package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.content.Context;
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
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Form activity. Besides ITaskCompleteListener, it implements callbacks from three biometric
 * capture libraries and Thread.UncaughtExceptionHandler.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap,
        SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {
    CheckBox mCbDeclDiscounts;
    CheckBox mCbDiscounts;
    /**
     * 0, 1 or any other value. It picks JOB_TYPE and the discount checkbox, and only 0 adds the
     * agent, UIDAI and device entries.
     */
    int m_nCase;
    LinearLayout m_ScrollView;
    /**
     * Maps each field key to its View or to a fixed String. Insertion order is the order written
     * to the draft.
     */
    LinkedHashMap<String, Object> m_hmForm;
    /**
     * Caller code. 1 keeps the activity open and calls smsFormat; 1 and 2 store through Storedata;
     * 4 and 6 set result code 1.
     */
    int m_nFrom;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    AlertClass m_alert;
    DBHandler m_dbHandler;
    HashMap<String, String> m_hshImageSize;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    /**
     * Image field key to file path. A missing key or the text "null" means no file.
     */
    Hashtable<String, String> m_htImages;
    List<String> m_lstFPImages, m_strlstImageFields;
    String m_strGSMInfo;
    String m_strTemplateKey;
    String m_strPairedSim;
    String m_strSwap_Reason;
    String m_ISsue_ps;
    HashMap<String, String> m_hashMap_Sim_Swap_Reasons;
    String m_strType, m_strTypeShowFields;
    List<HashMap<String, String>> m_LstConnections;
    int value;
    String m_strSimNumber;
    String m_strMobileNo;
    int m_nCaf_Version;
    AppSettings m_appSettings;
    boolean m_bKeydown;
    Boolean m_bfromSave;
    String m_strFailedJOB, m_strActionItem, m_strJOB_ID;
    String m_nSimAmount, m_nPlanAmount;
    String m_strSimPrepared, m_strBillingAddress;
    ArrayList<String> m_LstAgent;
    String m_strAgent_ResponseCode, m_strSubscriber_ResponseCode, m_strAgent_DateTime, m_strSubscriber_DateTime, m_strSub_Dec_ResponseCode, m_strSub_Dec_DateTime;
    String m_strReceipt_No, m_strServerTime, m_amount, m_service_tax, m_Activation_charges;
    String m_strSequenceNo;
    /**
     * Keeps its value between saves unless deposit is "NO" or "YES" with an amount.
     */
    int m_depost_Amount;
    String m_strCaF_Entry_Mode, m_strPurpose, m_strDeviceType, m_strImage_optional;
    String m_CSR_Center, m_nAdvance_Rent, m_strRetailerCode, m_strCTopNo, m_strDealerName, m_strOperator_code, m_strDonar_code, m_strSerialNumber;
    Boolean m_bDiscount_Avl;
    String m_strSelectedPlan, m_SIM_dateof_loss, m_FIR_number, m_PS_address, m_date_of_request, m_INF_BSNL;


    /**
     * Builds the draft as an IndexTemplate XML document, in which each Properties element holds
     * one PropertyName and one PropertyValue. It writes the document as Data.xml in the job's
     * image folder and stores its path and checksum through DBHandler. Returns true only when the
     * activity finishes after a stored draft; m_nFrom 1 returns false even on success. A failed
     * validation, an empty SIM number or any exception also returns false.
     */
    public boolean saveAsDraft1(boolean bKeydown) {
        boolean bReturn = false;
        try {
            // This runs first. On false, nothing is built, written or stored.
            if (!ValidateForm())
                return false;
            // This is set before the SIM number check, so it stays true even when that check
            // returns false.
            m_bfromSave = true;
            // A null SIM number throws here, and the outer catch returns false without showing the
            // alert.
            if (m_strSimNumber.equals(""))
            {
                m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.error_mobileno), "1");
                return false;
            }
            String key = "";
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();
            Element root = doc.createElement("IndexTemplate");
            doc.appendChild(root);

            // This runs before the field loop, which reads image paths from m_htImages.
            saveImages();

            ChecksumMD5 md = new ChecksumMD5();
            NewFileUtils m_fileUtils = new NewFileUtils();
            // The draft goes to <root>/KYC_Onboard/images/<job id>/Data.xml, one folder per
            // m_strJOB_ID. A second save of the same job therefore targets the same file path.
            File m_uploadDir = new File(m_fileUtils.getRootDir(this), "KYC_Onboard/images/" + m_strJOB_ID);
            File fileDir = m_uploadDir;

            String strImageDetail = "";
            // m_hmForm is a LinkedHashMap, so fields are written in insertion order. Each entry
            // maps a key to a View or a String.
            Iterator<String> iterator = m_hmForm.keySet().iterator();
            // an image field's path stays as the fallback value of the next field
            String value = null;
            while (iterator.hasNext()) {
                try {
                    key = iterator.next();
                    Object objView = m_hmForm.get(key);
                    if (objView instanceof View) {
                        View view = (View) objView;
                        // Order of these branches matters. AutoCompleteTextView extends EditText,
                        // and both EditText and CheckBox extend TextView. If the TextView test
                        // came earlier, those views would go through the date handling below
                        // instead of their own branches.
                        if (view instanceof AutoCompleteTextView) {
                            value = ((AutoCompleteTextView) view).getText().toString();

                            // key_ecaf always carries the text as shown, before any mapping. Every
                            // list field is therefore written twice: here, and under the plain key
                            // after the try.
                            Element column = doc.createElement("Properties");
                            root.appendChild(column);
                            Element Appname = doc.createElement("PropertyName");
                            Appname.appendChild(doc.createTextNode(key + "_ecaf"));
                            column.appendChild(Appname);

                            Element AppName = doc.createElement("PropertyValue");
                            AppName.appendChild(doc.createTextNode(value));
                            column.appendChild(AppName);

                            // Other list fields swap the displayed text for its mapped code when
                            // the field's map has an entry for it. Empty text, a field without a
                            // map, or text the map lacks keeps the displayed text.
                            if (!key.equalsIgnoreCase("services")) {
                                if (!value.equalsIgnoreCase("")) {
                                    LinkedHashMap<String, String> map = m_hshComFieldsData.get(key);
                                    if (map != null) {
                                        String strMapped = map.get(value);
                                        if (strMapped != null)
                                            value = strMapped;
                                    }
                                }
                            } else {
                                // Services hold a comma-separated list. Each item is looked up
                                // untrimmed in the field's map, unmapped items are dropped, and
                                // the rest are joined again. Example: "A,B,C" with A mapped to 1
                                // and C to 3 gives "1,3", while "A, C" would drop " C". With no
                                // map for services the lookup throws; the inner catch logs it and
                                // the raw text is written under the key.
                                String keys = value;
                                String strServices = "";
                                if (!keys.equalsIgnoreCase("")) {
                                    LinkedHashMap<String, String> map = m_hshComFieldsData.get(key);
                                    String[] str = keys.split(",");
                                    String strFeedData = "";
                                    for (String item : str) {
                                        strFeedData = map.get(item);
                                        if (strFeedData != null)
                                            strServices = strServices + strFeedData + ",";
                                    }
                                }

                                // This cuts the trailing comma. When no item mapped, the value is
                                // empty.
                                if (!strServices.equalsIgnoreCase(""))
                                    value = strServices.substring(0, strServices.length() - 1);
                                else
                                    value = "";
                            }
                        } else if (view instanceof EditText) {
                            value = ((EditText) view).getText().toString();
                        } else if (view instanceof CheckBox) {
                            if (((CheckBox) view).isChecked())
                                value = "1";
                            else
                                value = "0";
                        } else if (view instanceof TextView) {
                            value = ((TextView) view).getText().toString();
                            // The placeholder "DD-MM-YYYY" means no date was picked, and the field
                            // is sent empty. Any other text goes through GetDate.
                            if (value.equalsIgnoreCase("DD-MM-YYYY"))
                                value = "";
                            else
                                value = GetDate(value);
                        } else if (view instanceof ImageView) {
                            String imgFlag = "1";
                            // Keys listed in m_lstFPImages get flag "2"; all other images get "1".
                            if ((m_lstFPImages.contains(key)))
                                imgFlag = "2";
                            value = m_htImages.get(key);
                            String strCheckSum = "";
                            // Both a real null and the text "null" count as no file, and the
                            // checksum then stays empty.
                            if (value != null && !value.equals("null")) {
                                File image = new File(value);
                                strCheckSum = md.Filechecksum(image);
                            }

                            // Each image adds one record, key~path~size~checksum~flag, followed by
                            // "|", including after the last record. Null concatenates as the text
                            // "null", so dynamic fields always show "null" in the size slot.
                            // Example: a dynamic field "sig" with no file gives
                            // "sig~null~null~~1|".
                            if (m_strlstImageFields.contains(key))// dynamic image fields carry no size
                                strImageDetail = strImageDetail + key + "~" + value + "~" + null + "~" + strCheckSum + "~" + imgFlag + "|";
                            else
                                strImageDetail = strImageDetail + key + "~" + value + "~" + m_hshImageSize.get(key) + "~" + strCheckSum + "~" + imgFlag + "|";
                            // Image fields leave the loop here, so they never become Properties
                            // entries. Their only record is strImageDetail, which is handed to
                            // storeImages_Service after a successful store.
                            continue;
                        }
                    } else if (objView instanceof String)
                        value = ((String) objView);
                } catch (Exception e) {
                    // A failure in one field is logged and the loop goes on. The entry is still
                    // appended below with whatever value holds.
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }

                Element column = doc.createElement("Properties");
                root.appendChild(column);
                Element Appname = doc.createElement("PropertyName");
                Appname.appendChild(doc.createTextNode(key));
                column.appendChild(Appname);

                Element AppName = doc.createElement("PropertyValue");
                AppName.appendChild(doc.createTextNode(value));
                column.appendChild(AppName);
                // Clearing value stops a field that sets nothing from being written with the
                // previous field's text.
                value = null;
            }
            Element column2 = doc.createElement("Properties");
            root.appendChild(column2);
            Element Appname2 = doc.createElement("PropertyName");
            Appname2.appendChild(doc.createTextNode("DesignKey"));
            column2.appendChild(Appname2);

            Element AppName2 = doc.createElement("PropertyValue");
            AppName2.appendChild(doc.createTextNode(m_strTemplateKey));
            column2.appendChild(AppName2);
            // Locale.ENGLISH keeps the digits ASCII whatever the device language is. The time is
            // the device's local time in the day-month-year, 24-hour form.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
            Element CreatedDate = doc.createElement("Properties");
            root.appendChild(CreatedDate);
            Element Date = doc.createElement("PropertyName");
            Date.appendChild(doc.createTextNode("Created_Date"));
            CreatedDate.appendChild(Date);

            Element CurrentDateTime = doc.createElement("PropertyValue");
            CurrentDateTime.appendChild(doc.createTextNode(currentDateTimeString));
            CreatedDate.appendChild(CurrentDateTime);

            Element JobType = doc.createElement("Properties");
            root.appendChild(JobType);
            Element JobTypeName = doc.createElement("PropertyName");
            JobTypeName.appendChild(doc.createTextNode("JOB_TYPE"));
            JobType.appendChild(JobTypeName);
            String strCaFType = "";
            // m_nCase 0 gives RE-EKYC and 1 gives RE-KYC; any other value falls to RE-EVISA. Only
            // case 0 adds the agent, UIDAI and device entries below.
            if (m_nCase == 0) {
                strCaFType = "RE-EKYC";
            } else if (m_nCase == 1) {
                strCaFType = "RE-KYC";
            } else {
                strCaFType = "RE-EVISA";
            }
            Element JobTypeValue = doc.createElement("PropertyValue");
            JobTypeValue.appendChild(doc.createTextNode(strCaFType));
            JobType.appendChild(JobTypeValue);

            // contains() matches substrings, and PREPAID_TO is tested first. isNewSim is "true"
            // only when m_strSimPrepared is empty; a null value throws and fails the save.
            if (m_strTypeShowFields.contains("PREPAID_TO")) {
                String strNew_Sim_Flag = "";
                if (!m_strSimPrepared.equalsIgnoreCase("")) {
                    strNew_Sim_Flag = "false";
                } else {
                    strNew_Sim_Flag = "true";
                }
                Element PrePaid = doc.createElement("Properties");
                root.appendChild(PrePaid);
                Element PrePaidLabel = doc.createElement("PropertyName");
                PrePaidLabel.appendChild(doc.createTextNode("isNewSim"));
                PrePaid.appendChild(PrePaidLabel);

                // This is set as a side effect of building the draft and is not written into this
                // document.
                m_strPairedSim = "PRE2POST";

                Element PrePaidValue = doc.createElement("PropertyValue");
                PrePaidValue.appendChild(doc.createTextNode(strNew_Sim_Flag));
                PrePaid.appendChild(PrePaidValue);
            } else if (m_strTypeShowFields.contains("POSTPAID_TO")) {
                String strNew_Sim_Flag = "";
                m_strPairedSim = "POST2PRE";
                if (!m_strSimPrepared.equalsIgnoreCase("")) {
                    strNew_Sim_Flag = "false";
                } else {
                    strNew_Sim_Flag = "true";
                }
                Element PrePaid = doc.createElement("Properties");
                root.appendChild(PrePaid);
                Element PrePaidLabel = doc.createElement("PropertyName");
                PrePaidLabel.appendChild(doc.createTextNode("isNewSim"));
                PrePaid.appendChild(PrePaidLabel);

                Element PrePaidValue = doc.createElement("PropertyValue");
                PrePaidValue.appendChild(doc.createTextNode(strNew_Sim_Flag));
                PrePaid.appendChild(PrePaidValue);
            }

            Element caf_type = doc.createElement("Properties");
            root.appendChild(caf_type);
            Element caf_typeName = doc.createElement("PropertyName");
            caf_typeName.appendChild(doc.createTextNode("CAF_TYPE"));
            caf_type.appendChild(caf_typeName);

            Element caf_typeValue = doc.createElement("PropertyValue");
            // CAF_TYPE reuses the remarks field, the same value the dealer CAF check reads further
            // down.
            caf_typeValue.appendChild(doc.createTextNode(getValue("remarks")));
            caf_type.appendChild(caf_typeValue);

            Element Attach_Optional_Flag = doc.createElement("Properties");
            root.appendChild(Attach_Optional_Flag);
            Element Attach_Optional_FlagName = doc.createElement("PropertyName");
            Attach_Optional_FlagName.appendChild(doc.createTextNode("Attach_Optional_Flag"));
            Attach_Optional_Flag.appendChild(Attach_Optional_FlagName);

            Element OptionalFlagValue = doc.createElement("PropertyValue");
            OptionalFlagValue.appendChild(doc.createTextNode(m_strImage_optional));
            Attach_Optional_Flag.appendChild(OptionalFlagValue);

            Element Agent_Name = doc.createElement("Properties");
            root.appendChild(Agent_Name);
            Element Agent_NameLabel = doc.createElement("PropertyName");
            Agent_NameLabel.appendChild(doc.createTextNode("AGENT_NAME_SS"));
            Agent_Name.appendChild(Agent_NameLabel);

            Element Agent_NameValue = doc.createElement("PropertyValue");
            Agent_NameValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("DealerName")));
            Agent_Name.appendChild(Agent_NameValue);

            // Both branches of the POSTPAID test assign this before it is written as totalamount.
            double dGtotal;

            Element Number_Cost = doc.createElement("Properties");
            root.appendChild(Number_Cost);
            Element Number_CostLabel = doc.createElement("PropertyName");
            Number_CostLabel.appendChild(doc.createTextNode("Number_Cost"));
            Number_Cost.appendChild(Number_CostLabel);

            Element Number_CostValue = doc.createElement("PropertyValue");
            // Concatenation turns a null amount into the text "null" here, while the total
            // calculation below throws on it.
            Number_CostValue.appendChild(doc.createTextNode("" + m_amount));
            Number_Cost.appendChild(Number_CostValue);

            Element SIM_Cost = doc.createElement("Properties");
            root.appendChild(SIM_Cost);
            Element SIM_CostLabel = doc.createElement("PropertyName");
            SIM_CostLabel.appendChild(doc.createTextNode("SIM_Cost"));
            SIM_Cost.appendChild(SIM_CostLabel);

            Element SIM_CostValue = doc.createElement("PropertyValue");
            // SIM_Cost carries m_nAdvance_Rent; m_nSimAmount goes to SIM_Total.
            SIM_CostValue.appendChild(doc.createTextNode("" + m_nAdvance_Rent));
            SIM_Cost.appendChild(SIM_CostValue);

            Element SIM_ServiceTax = doc.createElement("Properties");
            root.appendChild(SIM_ServiceTax);
            Element SIM_ServiceTaxLabel = doc.createElement("PropertyName");
            SIM_ServiceTaxLabel.appendChild(doc.createTextNode("SIM_ServiceTax"));
            SIM_ServiceTax.appendChild(SIM_ServiceTaxLabel);

            Element SIM_ServiceTaxValue = doc.createElement("PropertyValue");
            SIM_ServiceTaxValue.appendChild(doc.createTextNode("" + m_service_tax));
            SIM_ServiceTax.appendChild(SIM_ServiceTaxValue);

            Element SIM_Total = doc.createElement("Properties");
            root.appendChild(SIM_Total);
            Element SIM_TotalLabel = doc.createElement("PropertyName");
            SIM_TotalLabel.appendChild(doc.createTextNode("SIM_Total"));
            SIM_Total.appendChild(SIM_TotalLabel);

            Element SIM_TotalValue = doc.createElement("PropertyValue");
            SIM_TotalValue.appendChild(doc.createTextNode("" + m_nSimAmount));
            SIM_Total.appendChild(SIM_TotalValue);

            // A plan_code found in m_hshPlanCharges replaces m_nPlanAmount with its PLANCHARGE;
            // otherwise the earlier value stays. On the postpaid path the tariff check below may
            // replace it again.
            String strPlan_code = getValue("plan_code");
            HashMap<String, String> map = m_hshPlanCharges.get(strPlan_code);
            if (map != null) {
                m_nPlanAmount = map.get("PLANCHARGE");
            }

            double total = 0;

            if (m_strType.equalsIgnoreCase("POSTPAID")) {
                // The tagged view is cast to CheckBox without a type test. When no view carries
                // this tag, activation and plan charges keep their earlier values, the plan amount
                // possibly from the plan_code lookup above. When the box is checked, both are set
                // to "0".
                View import_data = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
                if (import_data != null) {
                    if (!((CheckBox) import_data).isChecked()) {
                        String strTariff_Plan = getValue("tariff_plan");
                        // A tariff plan missing from either map sets the charge to null. The parse
                        // below then throws and the save returns false.
                        m_Activation_charges = m_hshTariff_Act_Charges.get(strTariff_Plan);
                        m_nPlanAmount = m_hshTariff_Plan_Charges.get(strTariff_Plan);
                    } else {
                        m_Activation_charges = "0";
                        m_nPlanAmount = "0";
                    }
                }
                // Only "NO" and "YES", in any case, change m_depost_Amount. "YES" with an empty
                // amount, or any other value, keeps the amount from an earlier save. The amount
                // must be a whole number: "500" parses, while "500.00" throws and fails the save.
                String deposite = getValue("deposit");
                if (!deposite.equalsIgnoreCase("") && deposite.equalsIgnoreCase("NO")) {
                    m_depost_Amount = 0;
                } else if (!deposite.equalsIgnoreCase("") && deposite.equalsIgnoreCase("YES")) {
                    String strDeposite_Amount = getValue("deposit_amt");
                    if (!strDeposite_Amount.equalsIgnoreCase("")) {
                        m_depost_Amount = Integer.parseInt(strDeposite_Amount);
                    }
                }

                Element dep_Amount = doc.createElement("Properties");
                root.appendChild(dep_Amount);
                Element dep_AmountLabel = doc.createElement("PropertyName");
                dep_AmountLabel.appendChild(doc.createTextNode("deposit_amt"));
                dep_Amount.appendChild(dep_AmountLabel);

                Element dep_AmountValue = doc.createElement("PropertyValue");
                // This is written from the field as entered, even when deposit is "NO" and 0 went
                // into the total.
                dep_AmountValue.appendChild(doc.createTextNode(getValue("deposit_amt")));
                dep_Amount.appendChild(dep_AmountValue);

                // All four strings must parse as numbers. Null throws NullPointerException, and
                // empty or non-numeric text throws NumberFormatException; both fail the save.
                // Example: SIM 100, plan 200, amount 50 and activation 25 give a total of 375. A
                // deposit of 500 makes dGtotal 875, and a discount of 75 brings it to 800.
                total = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) + Double.parseDouble(m_Activation_charges);
                dGtotal = total + m_depost_Amount;

                // Case 0 reads mCbDeclDiscounts and other cases read mCbDiscounts. m_bDiscount_Avl
                // is a Boolean, so a null value throws on unboxing. Discount entries appear only
                // when m_strSelectedPlan is found in m_hshDiscount_Plans.
                if (m_nCase == 0) {
                    if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        Double dTotal = 0.0;
                        map = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (map != null) {
                            String strAmount = map.get("DISCOUNT_AMOUNT");
                            // An empty DISCOUNT_AMOUNT skips the subtraction, but the four
                            // DISCOUNT_* entries are still written. A null amount throws.
                            if (!strAmount.equalsIgnoreCase("")) {
                                dTotal = Double.valueOf(Double.parseDouble(strAmount));
                                dGtotal = dGtotal - dTotal;
                            }

                            Element disc_Count = doc.createElement("Properties");
                            root.appendChild(disc_Count);
                            Element DISCOUNT_COUNTLabel = doc.createElement("PropertyName");
                            DISCOUNT_COUNTLabel.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            disc_Count.appendChild(DISCOUNT_COUNTLabel);

                            Element DISCOUNT_COUNTValue = doc.createElement("PropertyValue");
                            // DISCOUNT_COUNT is always "1", since at most one discount plan is
                            // applied.
                            DISCOUNT_COUNTValue.appendChild(doc.createTextNode("1"));
                            disc_Count.appendChild(DISCOUNT_COUNTValue);

                            Element PLAN_NAME = doc.createElement("Properties");
                            root.appendChild(PLAN_NAME);
                            Element PLAN_NAMELabel = doc.createElement("PropertyName");
                            PLAN_NAMELabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            PLAN_NAME.appendChild(PLAN_NAMELabel);

                            Element PLAN_NAMEValue = doc.createElement("PropertyValue");
                            PLAN_NAMEValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_NAME")));
                            PLAN_NAME.appendChild(PLAN_NAMEValue);

                            Element ALTMOVAL = doc.createElement("Properties");
                            root.appendChild(ALTMOVAL);
                            Element ALTMOVALLabel = doc.createElement("PropertyName");
                            ALTMOVALLabel.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            ALTMOVAL.appendChild(ALTMOVALLabel);

                            Element ALTMOVALValue = doc.createElement("PropertyValue");
                            ALTMOVALValue.appendChild(doc.createTextNode(map.get("DISCOUNT_AMOUNT")));
                            ALTMOVAL.appendChild(ALTMOVALValue);

                            Element DISCOUNT_PLAN_ID = doc.createElement("Properties");
                            root.appendChild(DISCOUNT_PLAN_ID);
                            Element DISCOUNT_PLAN_IDLabel = doc.createElement("PropertyName");
                            DISCOUNT_PLAN_IDLabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDLabel);

                            Element DISCOUNT_PLAN_IDValue = doc.createElement("PropertyValue");
                            DISCOUNT_PLAN_IDValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_ID")));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDValue);
                        }
                    }
                } else {
                    if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        Double dTotal = 0.0;
                        map = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (map != null) {
                            String strAmount = map.get("DISCOUNT_AMOUNT");
                            if (!strAmount.equalsIgnoreCase("")) {
                                dTotal = Double.valueOf(Double.parseDouble(strAmount));
                                dGtotal = dGtotal - dTotal;
                            }

                            Element disc_Count = doc.createElement("Properties");
                            root.appendChild(disc_Count);
                            Element DISCOUNT_COUNTLabel = doc.createElement("PropertyName");
                            DISCOUNT_COUNTLabel.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            disc_Count.appendChild(DISCOUNT_COUNTLabel);

                            Element DISCOUNT_COUNTValue = doc.createElement("PropertyValue");
                            DISCOUNT_COUNTValue.appendChild(doc.createTextNode("1"));
                            disc_Count.appendChild(DISCOUNT_COUNTValue);

                            Element PLAN_NAME = doc.createElement("Properties");
                            root.appendChild(PLAN_NAME);
                            Element PLAN_NAMELabel = doc.createElement("PropertyName");
                            PLAN_NAMELabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            PLAN_NAME.appendChild(PLAN_NAMELabel);

                            Element PLAN_NAMEValue = doc.createElement("PropertyValue");
                            PLAN_NAMEValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_NAME")));
                            PLAN_NAME.appendChild(PLAN_NAMEValue);

                            Element ALTMOVAL = doc.createElement("Properties");
                            root.appendChild(ALTMOVAL);
                            Element ALTMOVALLabel = doc.createElement("PropertyName");
                            ALTMOVALLabel.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            ALTMOVAL.appendChild(ALTMOVALLabel);

                            Element ALTMOVALValue = doc.createElement("PropertyValue");
                            ALTMOVALValue.appendChild(doc.createTextNode(map.get("DISCOUNT_AMOUNT")));
                            ALTMOVAL.appendChild(ALTMOVALValue);

                            Element DISCOUNT_PLAN_ID = doc.createElement("Properties");
                            root.appendChild(DISCOUNT_PLAN_ID);
                            Element DISCOUNT_PLAN_IDLabel = doc.createElement("PropertyName");
                            DISCOUNT_PLAN_IDLabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDLabel);

                            Element DISCOUNT_PLAN_IDValue = doc.createElement("PropertyValue");
                            DISCOUNT_PLAN_IDValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_ID")));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDValue);
                        }
                    }
                }
                // Purpose is written only on the postpaid path and only when it is non-empty. A
                // null m_strPurpose throws.
                if (!m_strPurpose.equalsIgnoreCase("")) {
                    Element Purpose_Det = doc.createElement("Properties");
                    root.appendChild(Purpose_Det);
                    Element Purpose_DetLabel = doc.createElement("PropertyName");
                    Purpose_DetLabel.appendChild(doc.createTextNode("Purpose"));
                    Purpose_Det.appendChild(Purpose_DetLabel);

                    Element Purpose_DetValue = doc.createElement("PropertyValue");
                    Purpose_DetValue.appendChild(doc.createTextNode(m_strPurpose));
                    Purpose_Det.appendChild(Purpose_DetValue);
                }
            } else {
                // The non-postpaid total leaves out activation charges and deposit. SIM 100, plan
                // 200 and amount 50 give 350, and a discount of 75 gives 275. ACTIVATION_CHARGES
                // is still written below from whatever m_Activation_charges holds.
                double dSimTotal = Double.parseDouble(m_nSimAmount);
                double dPlan = Double.parseDouble(m_nPlanAmount);
                double dAltMo = Double.parseDouble(m_amount);
                total = dSimTotal + dPlan + dAltMo;
                dGtotal = total;
                if (m_nCase == 0) {
                    if (m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        Double dTotal1 = 0.0;
                        map = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (map != null) {
                            String strAmount = map.get("DISCOUNT_AMOUNT");
                            // The same rule holds as on the postpaid path: an empty amount means
                            // no subtraction, but the entries are still written.
                            if (!strAmount.equalsIgnoreCase("")) {
                                dTotal1 = Double.valueOf(Double.parseDouble(strAmount));
                                dGtotal = dGtotal - dTotal1;
                            }

                            Element disc_Count = doc.createElement("Properties");
                            root.appendChild(disc_Count);
                            Element DISCOUNT_COUNTLabel = doc.createElement("PropertyName");
                            DISCOUNT_COUNTLabel.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            disc_Count.appendChild(DISCOUNT_COUNTLabel);

                            Element DISCOUNT_COUNTValue = doc.createElement("PropertyValue");
                            DISCOUNT_COUNTValue.appendChild(doc.createTextNode("1"));
                            disc_Count.appendChild(DISCOUNT_COUNTValue);

                            Element PLAN_NAME = doc.createElement("Properties");
                            root.appendChild(PLAN_NAME);
                            Element PLAN_NAMELabel = doc.createElement("PropertyName");
                            PLAN_NAMELabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            PLAN_NAME.appendChild(PLAN_NAMELabel);

                            Element PLAN_NAMEValue = doc.createElement("PropertyValue");
                            PLAN_NAMEValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_NAME")));
                            PLAN_NAME.appendChild(PLAN_NAMEValue);

                            Element ALTMOVAL = doc.createElement("Properties");
                            root.appendChild(ALTMOVAL);
                            Element ALTMOVALLabel = doc.createElement("PropertyName");
                            ALTMOVALLabel.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            ALTMOVAL.appendChild(ALTMOVALLabel);

                            Element ALTMOVALValue = doc.createElement("PropertyValue");
                            ALTMOVALValue.appendChild(doc.createTextNode(map.get("DISCOUNT_AMOUNT")));
                            ALTMOVAL.appendChild(ALTMOVALValue);

                            Element DISCOUNT_PLAN_ID = doc.createElement("Properties");
                            root.appendChild(DISCOUNT_PLAN_ID);
                            Element DISCOUNT_PLAN_IDLabel = doc.createElement("PropertyName");
                            DISCOUNT_PLAN_IDLabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDLabel);

                            Element DISCOUNT_PLAN_IDValue = doc.createElement("PropertyValue");
                            DISCOUNT_PLAN_IDValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_ID")));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDValue);
                        }
                    }
                } else {
                    if (m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        Double dTotal1 = 0.0;
                        map = m_hshDiscount_Plans.get(m_strSelectedPlan);
                        if (map != null) {
                            String strAmount = map.get("DISCOUNT_AMOUNT");
                            if (!strAmount.equalsIgnoreCase("")) {
                                dTotal1 = Double.valueOf(Double.parseDouble(strAmount));
                                dGtotal = dGtotal - dTotal1;
                            }

                            Element disc_Count = doc.createElement("Properties");
                            root.appendChild(disc_Count);
                            Element DISCOUNT_COUNTLabel = doc.createElement("PropertyName");
                            DISCOUNT_COUNTLabel.appendChild(doc.createTextNode("DISCOUNT_COUNT"));
                            disc_Count.appendChild(DISCOUNT_COUNTLabel);

                            Element DISCOUNT_COUNTValue = doc.createElement("PropertyValue");
                            DISCOUNT_COUNTValue.appendChild(doc.createTextNode("1"));
                            disc_Count.appendChild(DISCOUNT_COUNTValue);

                            Element PLAN_NAME = doc.createElement("Properties");
                            root.appendChild(PLAN_NAME);
                            Element PLAN_NAMELabel = doc.createElement("PropertyName");
                            PLAN_NAMELabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_NAME"));
                            PLAN_NAME.appendChild(PLAN_NAMELabel);

                            Element PLAN_NAMEValue = doc.createElement("PropertyValue");
                            PLAN_NAMEValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_NAME")));
                            PLAN_NAME.appendChild(PLAN_NAMEValue);

                            Element ALTMOVAL = doc.createElement("Properties");
                            root.appendChild(ALTMOVAL);
                            Element ALTMOVALLabel = doc.createElement("PropertyName");
                            ALTMOVALLabel.appendChild(doc.createTextNode("DISCOUNT_AMOUNT"));
                            ALTMOVAL.appendChild(ALTMOVALLabel);

                            Element ALTMOVALValue = doc.createElement("PropertyValue");
                            ALTMOVALValue.appendChild(doc.createTextNode(map.get("DISCOUNT_AMOUNT")));
                            ALTMOVAL.appendChild(ALTMOVALValue);

                            Element DISCOUNT_PLAN_ID = doc.createElement("Properties");
                            root.appendChild(DISCOUNT_PLAN_ID);
                            Element DISCOUNT_PLAN_IDLabel = doc.createElement("PropertyName");
                            DISCOUNT_PLAN_IDLabel.appendChild(doc.createTextNode("DISCOUNT_PLAN_ID"));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDLabel);

                            Element DISCOUNT_PLAN_IDValue = doc.createElement("PropertyValue");
                            DISCOUNT_PLAN_IDValue.appendChild(doc.createTextNode(map.get("DISCOUNT_PLAN_ID")));
                            DISCOUNT_PLAN_ID.appendChild(DISCOUNT_PLAN_IDValue);
                        }
                    }
                }
            }

            Element Plan_Amount_Val = doc.createElement("Properties");
            root.appendChild(Plan_Amount_Val);
            Element Plan_Amount_ValLabel = doc.createElement("PropertyName");
            Plan_Amount_ValLabel.appendChild(doc.createTextNode("Plan_AmountVal"));
            Plan_Amount_Val.appendChild(Plan_Amount_ValLabel);

            Element Plan_Amount_ValValue = doc.createElement("PropertyValue");
            Plan_Amount_ValValue.appendChild(doc.createTextNode("" + m_nPlanAmount));
            Plan_Amount_Val.appendChild(Plan_Amount_ValValue);

            Element Total = doc.createElement("Properties");
            root.appendChild(Total);
            Element totalAmountLabel = doc.createElement("PropertyName");
            totalAmountLabel.appendChild(doc.createTextNode("totalamount"));
            Total.appendChild(totalAmountLabel);

            Element totalAmountValue = doc.createElement("PropertyValue");
            // Concatenating a double writes Java's double form, so 875 appears as "875.0". A
            // discount larger than the charges leaves a negative total.
            totalAmountValue.appendChild(doc.createTextNode("" + dGtotal));
            Total.appendChild(totalAmountValue);

            Element Act_Charges = doc.createElement("Properties");
            root.appendChild(Act_Charges);
            Element Act_ChargesLabel = doc.createElement("PropertyName");
            Act_ChargesLabel.appendChild(doc.createTextNode("ACTIVATION_CHARGES"));
            Act_Charges.appendChild(Act_ChargesLabel);

            Element Act_ChargesValue = doc.createElement("PropertyValue");
            Act_ChargesValue.appendChild(doc.createTextNode(m_Activation_charges));
            Act_Charges.appendChild(Act_ChargesValue);

            // Each connection becomes Operator#Number, joined by commas with the trailing comma
            // cut; two entries give "A#111,B#222". A missing key shows as "null", and an empty
            // list writes an empty value.
            int length = m_LstConnections.size();
            String strConnections = "";
            HashMap<String, String> map1;
            for (int i = 0; i < length; i++) {
                map1 = m_LstConnections.get(i);
                strConnections = strConnections + map1.get("Operator") + "#" + map1.get("Number") + ",";
            }

            if (!strConnections.equalsIgnoreCase(""))
                strConnections = strConnections.substring(0, strConnections.length() - 1);

            Element connection_details = doc.createElement("Properties");
            root.appendChild(connection_details);
            Element connection_detailsLabel = doc.createElement("PropertyName");
            connection_detailsLabel.appendChild(doc.createTextNode("other_conn_details"));
            connection_details.appendChild(connection_detailsLabel);

            Element connection_detailsValue = doc.createElement("PropertyValue");
            connection_detailsValue.appendChild(doc.createTextNode(strConnections));
            connection_details.appendChild(connection_detailsValue);

            Element Receipt_No = doc.createElement("Properties");
            root.appendChild(Receipt_No);
            Element RECEIPT_NOLabel = doc.createElement("PropertyName");
            RECEIPT_NOLabel.appendChild(doc.createTextNode("RECEIPTNO"));
            Receipt_No.appendChild(RECEIPT_NOLabel);

            Element RECEIPT_NOValue = doc.createElement("PropertyValue");
            RECEIPT_NOValue.appendChild(doc.createTextNode(m_strReceipt_No));
            Receipt_No.appendChild(RECEIPT_NOValue);

            Element PosName = doc.createElement("Properties");
            root.appendChild(PosName);
            Element PosNameLabel = doc.createElement("PropertyName");
            PosNameLabel.appendChild(doc.createTextNode("pos_name"));
            PosName.appendChild(PosNameLabel);

            Element PosNameValue = doc.createElement("PropertyValue");
            PosNameValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
            PosName.appendChild(PosNameValue);

            Element PosFirstName = doc.createElement("Properties");
            root.appendChild(PosFirstName);
            Element PosFirstNameLabel = doc.createElement("PropertyName");
            PosFirstNameLabel.appendChild(doc.createTextNode("pos_first_name"));
            PosFirstName.appendChild(PosFirstNameLabel);

            Element PosFirstNameValue = doc.createElement("PropertyValue");
            PosFirstNameValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FirstName")));
            PosFirstName.appendChild(PosFirstNameValue);

            Element AADHAAR_CODE = doc.createElement("Properties");
            root.appendChild(AADHAAR_CODE);
            Element AADHAAR_CODELabel = doc.createElement("PropertyName");
            AADHAAR_CODELabel.appendChild(doc.createTextNode("pos_id"));
            AADHAAR_CODE.appendChild(AADHAAR_CODELabel);

            Element AADHAAR_CODEValue = doc.createElement("PropertyValue");
            AADHAAR_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
            AADHAAR_CODE.appendChild(AADHAAR_CODEValue);

            Element UserId = doc.createElement("Properties");
            root.appendChild(UserId);
            Element UserIdLabel = doc.createElement("PropertyName");
            UserIdLabel.appendChild(doc.createTextNode("JOB_USER"));
            UserId.appendChild(UserIdLabel);

            Element UserIdValue = doc.createElement("PropertyValue");
            UserIdValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserFlag")));
            UserId.appendChild(UserIdValue);

            Element AadhaarNumber = doc.createElement("Properties");
            root.appendChild(AadhaarNumber);
            Element AadhaarNumberLabel = doc.createElement("PropertyName");
            AadhaarNumberLabel.appendChild(doc.createTextNode("pos_uid"));
            AadhaarNumber.appendChild(AadhaarNumberLabel);

            Element AadhaarNumberValue = doc.createElement("PropertyValue");
            AadhaarNumberValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("FormatedAadharNo")));
            AadhaarNumber.appendChild(AadhaarNumberValue);

            Element POS = doc.createElement("Properties");
            root.appendChild(POS);
            Element POSLabel = doc.createElement("PropertyName");
            POSLabel.appendChild(doc.createTextNode("pos_code"));
            POS.appendChild(POSLabel);

            Element POSValue = doc.createElement("PropertyValue");
            POSValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
            POS.appendChild(POSValue);

            Element CIRCLE_CODE = doc.createElement("Properties");
            root.appendChild(CIRCLE_CODE);
            Element CIRCLE_CODELabel = doc.createElement("PropertyName");
            CIRCLE_CODELabel.appendChild(doc.createTextNode("CIRCLE_CODE"));
            CIRCLE_CODE.appendChild(CIRCLE_CODELabel);

            Element CIRCLE_CODEValue = doc.createElement("PropertyValue");
            CIRCLE_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleCode")));
            CIRCLE_CODE.appendChild(CIRCLE_CODEValue);

            Element ZONE_CODE = doc.createElement("Properties");
            root.appendChild(ZONE_CODE);
            Element ZONE_CODELabel = doc.createElement("PropertyName");
            ZONE_CODELabel.appendChild(doc.createTextNode("HUB_CODE"));
            ZONE_CODE.appendChild(ZONE_CODELabel);

            Element ZONE_CODEValue = doc.createElement("PropertyValue");
            ZONE_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleZoneCode")));
            ZONE_CODE.appendChild(ZONE_CODEValue);

            Element DB_LINK = doc.createElement("Properties");
            root.appendChild(DB_LINK);
            Element DB_LINKLabel = doc.createElement("PropertyName");
            DB_LINKLabel.appendChild(doc.createTextNode("DB_LINK"));
            DB_LINK.appendChild(DB_LINKLabel);

            Element DB_LINKValue = doc.createElement("PropertyValue");
            DB_LINKValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("DBLink")));
            DB_LINK.appendChild(DB_LINKValue);

            Element CIRCLE_SHORT_CODE = doc.createElement("Properties");
            root.appendChild(CIRCLE_SHORT_CODE);
            Element CIRCLE_SHORT_CODELabel = doc.createElement("PropertyName");
            CIRCLE_SHORT_CODELabel.appendChild(doc.createTextNode("CIRCLE_SHORT_CODE"));
            CIRCLE_SHORT_CODE.appendChild(CIRCLE_SHORT_CODELabel);

            Element CIRCLE_SHORT_CODEValue = doc.createElement("PropertyValue");
            CIRCLE_SHORT_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("CircleShortCode")));
            CIRCLE_SHORT_CODE.appendChild(CIRCLE_SHORT_CODEValue);

            Element SSA_CODE = doc.createElement("Properties");
            root.appendChild(SSA_CODE);
            Element SSA_CODELabel = doc.createElement("PropertyName");
            SSA_CODELabel.appendChild(doc.createTextNode("SSA_CODE"));
            SSA_CODE.appendChild(SSA_CODELabel);

            Element SSA_CODEValue = doc.createElement("PropertyValue");
            SSA_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SSACode")));
            SSA_CODE.appendChild(SSA_CODEValue);

            Element SALES_CHANNEL_ID = doc.createElement("Properties");
            root.appendChild(SALES_CHANNEL_ID);
            Element SALES_CHANNEL_IDLabel = doc.createElement("PropertyName");
            SALES_CHANNEL_IDLabel.appendChild(doc.createTextNode("SALES_CHANNEL_ID"));
            SALES_CHANNEL_ID.appendChild(SALES_CHANNEL_IDLabel);

            Element SALES_CHANNEL_IDValue = doc.createElement("PropertyValue");
            SALES_CHANNEL_IDValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SalesChannelID")));
            SALES_CHANNEL_ID.appendChild(SALES_CHANNEL_IDValue);

            Element MAPPING_CODE = doc.createElement("Properties");
            root.appendChild(MAPPING_CODE);
            Element MAPPING_CODELabel = doc.createElement("PropertyName");
            MAPPING_CODELabel.appendChild(doc.createTextNode("MAPPING_CODE"));
            MAPPING_CODE.appendChild(MAPPING_CODELabel);

            Element MAPPING_CODEValue = doc.createElement("PropertyValue");
            MAPPING_CODEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MappingCode")));
            MAPPING_CODE.appendChild(MAPPING_CODEValue);

            Element Mobile = doc.createElement("Properties");
            root.appendChild(Mobile);
            Element MobileLabel = doc.createElement("PropertyName");
            MobileLabel.appendChild(doc.createTextNode("pos_mobile_no"));
            Mobile.appendChild(MobileLabel);

            Element MobileValue = doc.createElement("PropertyValue");
            MobileValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("MobileNumber")));
            Mobile.appendChild(MobileValue);

            Element Email = doc.createElement("Properties");
            root.appendChild(Email);
            Element EmailLabel = doc.createElement("PropertyName");
            EmailLabel.appendChild(doc.createTextNode("pos_email"));
            Email.appendChild(EmailLabel);

            Element EmailValue = doc.createElement("PropertyValue");
            EmailValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("EmailID")));
            Email.appendChild(EmailValue);

            Element USER_ID = doc.createElement("Properties");
            root.appendChild(USER_ID);
            Element USER_IDLabel = doc.createElement("PropertyName");
            USER_IDLabel.appendChild(doc.createTextNode("USER_ID"));
            USER_ID.appendChild(USER_IDLabel);

            Element USER_IDValue = doc.createElement("PropertyValue");
            USER_IDValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserId")));
            USER_ID.appendChild(USER_IDValue);

            Element USER_NAME = doc.createElement("Properties");
            root.appendChild(USER_NAME);
            Element USER_NAMELabel = doc.createElement("PropertyName");
            USER_NAMELabel.appendChild(doc.createTextNode("USER_NAME"));
            USER_NAME.appendChild(USER_NAMELabel);

            Element USER_NAMEValue = doc.createElement("PropertyValue");
            USER_NAMEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("userName")));
            USER_NAME.appendChild(USER_NAMEValue);


            Element Back_End_DBLINK = doc.createElement("Properties");
            root.appendChild(Back_End_DBLINK);
            Element Back_End_DBLINKLabel = doc.createElement("PropertyName");
            Back_End_DBLINKLabel.appendChild(doc.createTextNode("BO_DBLink"));
            Back_End_DBLINK.appendChild(Back_End_DBLINKLabel);

            Element Back_End_DBLINKValue = doc.createElement("PropertyValue");
            Back_End_DBLINKValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("BO_DBLink")));
            Back_End_DBLINK.appendChild(Back_End_DBLINKValue);
            String verName = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;

            Element App_Version = doc.createElement("Properties");
            root.appendChild(App_Version);
            Element App_VersionLabel = doc.createElement("PropertyName");
            App_VersionLabel.appendChild(doc.createTextNode("APP_VERSION"));
            App_Version.appendChild(App_VersionLabel);

            Element App_VersionValue = doc.createElement("PropertyValue");
            App_VersionValue.appendChild(doc.createTextNode(verName));
            App_Version.appendChild(App_VersionValue);


            Element SSA_NAME = doc.createElement("Properties");
            root.appendChild(SSA_NAME);
            Element SSA_NAMELabel = doc.createElement("PropertyName");
            SSA_NAMELabel.appendChild(doc.createTextNode("SSA_NAME"));
            SSA_NAME.appendChild(SSA_NAMELabel);

            Element SSA_NAMEValue = doc.createElement("PropertyValue");
            SSA_NAMEValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("SSA_NAME")));
            SSA_NAME.appendChild(SSA_NAMEValue);

            Element AgentUserType = doc.createElement("Properties");
            root.appendChild(AgentUserType);
            Element AgentUserTypeLabel = doc.createElement("PropertyName");
            AgentUserTypeLabel.appendChild(doc.createTextNode("AgentUserType"));
            AgentUserType.appendChild(AgentUserTypeLabel);

            Element AgentUserTypeValue = doc.createElement("PropertyValue");
            AgentUserTypeValue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("AgentUserType")));
            AgentUserType.appendChild(AgentUserTypeValue);

            if (m_nCase == 0)
            {
                // The second agent entry must split into exactly two parts, and the second part is
                // written: "x|y" gives "y", while "x|y|z" or text without "|" writes no
                // pos_uidai_name. The bar is escaped because split takes a regex.
                if (m_LstAgent != null && m_LstAgent.size() > 1) {
                    String strAgentDetail = m_LstAgent.get(1);
                    String[] str = strAgentDetail.split("\\|");
                    if (str != null && str.length == 2) {
                        Element AgentName = doc.createElement("Properties");
                        root.appendChild(AgentName);
                        Element AgentNameLabel = doc.createElement("PropertyName");
                        AgentNameLabel.appendChild(doc.createTextNode("pos_uidai_name"));
                        AgentName.appendChild(AgentNameLabel);

                        Element AgentNameValue = doc.createElement("PropertyValue");
                        AgentNameValue.appendChild(doc.createTextNode(str[1]));
                        AgentName.appendChild(AgentNameValue);
                    }
                }

                Element UIDAI_URC = doc.createElement("Properties");
                root.appendChild(UIDAI_URC);
                Element UIDAI_URCLabel = doc.createElement("PropertyName");
                UIDAI_URCLabel.appendChild(doc.createTextNode("pos_uidai_urc"));
                UIDAI_URC.appendChild(UIDAI_URCLabel);

                Element UIDAI_URCValue = doc.createElement("PropertyValue");
                UIDAI_URCValue.appendChild(doc.createTextNode(m_strAgent_ResponseCode));
                UIDAI_URC.appendChild(UIDAI_URCValue);
                try {
                    // The pattern uses a 12-hour clock with an AM/PM marker, unlike the 24-hour
                    // Created_Date. Parsing is lenient and may stop before the end of the text, so
                    // a string that only starts in this form also passes. A null date throws, and
                    // the catch below then also drops the billing address.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
                    // the UIDAI details are only added when the agent's date and time parse
                    formatter.parse(m_strAgent_DateTime);

                    Element UIDAI_date = doc.createElement("Properties");
                    root.appendChild(UIDAI_date);
                    Element UIDAI_dateLabel = doc.createElement("PropertyName");
                    UIDAI_dateLabel.appendChild(doc.createTextNode("pos_uidai_date"));
                    UIDAI_date.appendChild(UIDAI_dateLabel);

                    Element UIDAI_dateValue = doc.createElement("PropertyValue");
                    UIDAI_dateValue.appendChild(doc.createTextNode(m_strAgent_DateTime));
                    UIDAI_date.appendChild(UIDAI_dateValue);

                    Element UIDAI_time = doc.createElement("Properties");
                    root.appendChild(UIDAI_time);
                    Element UIDAI_timeLabel = doc.createElement("PropertyName");
                    UIDAI_timeLabel.appendChild(doc.createTextNode("pos_uidai_time"));
                    UIDAI_time.appendChild(UIDAI_timeLabel);

                    Element UIDAI_timeValue = doc.createElement("PropertyValue");
                    // The three time entries hold a single space. The date entries carry the
                    // stored date-time strings unchanged.
                    UIDAI_timeValue.appendChild(doc.createTextNode(" "));
                    UIDAI_time.appendChild(UIDAI_timeValue);


                    Element UIDAI_Custurc = doc.createElement("Properties");
                    root.appendChild(UIDAI_Custurc);
                    Element UIDAI_CustulcLabel = doc.createElement("PropertyName");
                    UIDAI_CustulcLabel.appendChild(doc.createTextNode("cust_uidai_urc"));
                    UIDAI_Custurc.appendChild(UIDAI_CustulcLabel);

                    Element UIDAI_CustulcValue = doc.createElement("PropertyValue");
                    UIDAI_CustulcValue.appendChild(doc.createTextNode(m_strSubscriber_ResponseCode));
                    UIDAI_Custurc.appendChild(UIDAI_CustulcValue);

                    Element UIDAI_Custdate = doc.createElement("Properties");
                    root.appendChild(UIDAI_Custdate);
                    Element UIDAI_CustdateLabel = doc.createElement("PropertyName");
                    UIDAI_CustdateLabel.appendChild(doc.createTextNode("cust_uidai_date"));
                    UIDAI_Custdate.appendChild(UIDAI_CustdateLabel);

                    Element UIDAI_CustdateValue = doc.createElement("PropertyValue");
                    UIDAI_CustdateValue.appendChild(doc.createTextNode(m_strSubscriber_DateTime));
                    UIDAI_Custdate.appendChild(UIDAI_CustdateValue);

                    Element UIDAI_Custtime = doc.createElement("Properties");
                    root.appendChild(UIDAI_Custtime);
                    Element UIDAI_CusttimeLabel = doc.createElement("PropertyName");
                    UIDAI_CusttimeLabel.appendChild(doc.createTextNode("cust_uidai_time"));
                    UIDAI_Custtime.appendChild(UIDAI_CusttimeLabel);

                    Element UIDAI_CusttimeValue = doc.createElement("PropertyValue");
                    UIDAI_CusttimeValue.appendChild(doc.createTextNode(" "));
                    UIDAI_Custtime.appendChild(UIDAI_CusttimeValue);

                    Element UIDAI_Decururc = doc.createElement("Properties");
                    root.appendChild(UIDAI_Decururc);
                    Element UIDAI_DecurdateLabel = doc.createElement("PropertyName");
                    UIDAI_DecurdateLabel.appendChild(doc.createTextNode("dec_uidai_urc"));
                    UIDAI_Decururc.appendChild(UIDAI_DecurdateLabel);

                    Element UIDAI_DecurdateValue = doc.createElement("PropertyValue");
                    UIDAI_DecurdateValue.appendChild(doc.createTextNode(m_strSub_Dec_ResponseCode));
                    UIDAI_Decururc.appendChild(UIDAI_DecurdateValue);

                    Element UIDAI_Decudate = doc.createElement("Properties");
                    root.appendChild(UIDAI_Decudate);
                    Element UIDAI_DecudateLabel = doc.createElement("PropertyName");
                    UIDAI_DecudateLabel.appendChild(doc.createTextNode("dec_uidai_date"));
                    UIDAI_Decudate.appendChild(UIDAI_DecudateLabel);

                    Element UIDAI_DecudateValue = doc.createElement("PropertyValue");
                    UIDAI_DecudateValue.appendChild(doc.createTextNode(m_strSub_Dec_DateTime));
                    UIDAI_Decudate.appendChild(UIDAI_DecudateValue);

                    Element UIDAI_Decutime = doc.createElement("Properties");
                    root.appendChild(UIDAI_Decutime);
                    Element UIDAI_DecutimeLabel = doc.createElement("PropertyName");
                    UIDAI_DecutimeLabel.appendChild(doc.createTextNode("dec_uidai_time"));
                    UIDAI_Decutime.appendChild(UIDAI_DecutimeLabel);

                    Element UIDAI_DecutimeValue = doc.createElement("PropertyValue");
                    UIDAI_DecutimeValue.appendChild(doc.createTextNode(" "));
                    UIDAI_Decutime.appendChild(UIDAI_DecutimeValue);
                    // This sits inside the try, so a postpaid draft gets billing_address only when
                    // the agent date parsed. Any billing_address_type other than "Other" (any
                    // case) uses m_strBillingAddress; "Other" uses the typed billing_address
                    // field.
                    if (m_strType.equalsIgnoreCase("POSTPAID")) {
                        Element prepaid_Billing_Address = doc.createElement("Properties");
                        root.appendChild(prepaid_Billing_Address);
                        Element billing_address = doc.createElement("PropertyName");
                        billing_address.appendChild(doc.createTextNode("billing_address"));
                        prepaid_Billing_Address.appendChild(billing_address);

                        Element billing_addressValue = doc.createElement("PropertyValue");
                        if (!getValue("billing_address_type").equalsIgnoreCase("Other"))
                            billing_addressValue.appendChild(doc.createTextNode(m_strBillingAddress));
                        else
                            billing_addressValue.appendChild(doc.createTextNode(getValue("billing_address")));
                        prepaid_Billing_Address.appendChild(billing_addressValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Element SEQUENCENO = doc.createElement("Properties");
                // AADHAR_SEQ_ID and the entries after it sit outside the try. They are written for
                // case 0 even when the agent date fails to parse.
                root.appendChild(SEQUENCENO);
                Element SEQUENCENOLabel = doc.createElement("PropertyName");
                SEQUENCENOLabel.appendChild(doc.createTextNode("AADHAR_SEQ_ID"));
                SEQUENCENO.appendChild(SEQUENCENOLabel);

                Element SEQUENCENOValue = doc.createElement("PropertyValue");
                SEQUENCENOValue.appendChild(doc.createTextNode(m_strSequenceNo));
                SEQUENCENO.appendChild(SEQUENCENOValue);

                Element Poi_Issue_Date = doc.createElement("Properties");
                root.appendChild(Poi_Issue_Date);
                Element Poi_Issue_DateLabel = doc.createElement("PropertyName");
                Poi_Issue_DateLabel.appendChild(doc.createTextNode("poi_issue_date"));
                Poi_Issue_Date.appendChild(Poi_Issue_DateLabel);

                Element Poi_Issue_DateValue = doc.createElement("PropertyValue");
                // Both issue dates get this fixed value, not one read from the form.
                Poi_Issue_DateValue.appendChild(doc.createTextNode("1900-01-01"));
                Poi_Issue_Date.appendChild(Poi_Issue_DateValue);

                Element Poa_Issue_Date = doc.createElement("Properties");
                root.appendChild(Poa_Issue_Date);
                Element Poa_Issue_DateLabel = doc.createElement("PropertyName");
                Poa_Issue_DateLabel.appendChild(doc.createTextNode("poa_issue_date"));
                Poa_Issue_Date.appendChild(Poa_Issue_DateLabel);

                Element Poa_Issue_DateValue = doc.createElement("PropertyValue");
                Poa_Issue_DateValue.appendChild(doc.createTextNode("1900-01-01"));
                Poa_Issue_Date.appendChild(Poa_Issue_DateValue);

                // These two nodes go into the poa_issue_date Properties element, not a new one.
                // That element therefore holds two PropertyName/PropertyValue pairs, and no
                // separate BIODEVICE_MAKE element exists.
                Element Device_Make = doc.createElement("PropertyName");
                Device_Make.appendChild(doc.createTextNode("BIODEVICE_MAKE"));
                Poa_Issue_Date.appendChild(Device_Make);

                Element Device_MakeValue = doc.createElement("PropertyValue");
                // Any device type starting with "morpho" in any case is written with the fixed
                // make text. Other types are written as they are, and a null type throws and fails
                // the save.
                if (m_strDeviceType.toLowerCase().startsWith("morpho"))
                    Device_MakeValue.appendChild(doc.createTextNode("Morpho Safran"));
                else
                    Device_MakeValue.appendChild(doc.createTextNode(m_strDeviceType));
                Poa_Issue_Date.appendChild(Device_MakeValue);

                Element Device_type = doc.createElement("Properties");
                root.appendChild(Device_type);
                Element Device_typeLabel = doc.createElement("PropertyName");
                Device_typeLabel.appendChild(doc.createTextNode("BIODEVICE_TYPE"));
                Device_type.appendChild(Device_typeLabel);

                Element Device_typeLabelValue = doc.createElement("PropertyValue");
                Device_typeLabelValue.appendChild(doc.createTextNode("Finger Print"));
                Device_type.appendChild(Device_typeLabelValue);

                Element Device_SLNO_Value = doc.createElement("Properties");
                root.appendChild(Device_SLNO_Value);
                Element Device_SLNO_ValueLabel = doc.createElement("PropertyName");
                Device_SLNO_ValueLabel.appendChild(doc.createTextNode("BIODEVICE_SLNO"));
                Device_SLNO_Value.appendChild(Device_SLNO_ValueLabel);

                Element Device_SLNO_ValueLabelValue = doc.createElement("PropertyValue");
                Device_SLNO_ValueLabelValue.appendChild(doc.createTextNode(m_strSerialNumber));
                Device_SLNO_Value.appendChild(Device_SLNO_ValueLabelValue);

                // getDeviceId throws SecurityException when phone-state permission is missing.
                // That happens before any of PC_MAC, PC_MAKE and PC_IP is appended, so all three
                // are dropped while the rest of the draft still saves.
                try {
                    final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    final String deviceId = tm.getDeviceId();

                    Element Mac_Address = doc.createElement("Properties");
                    root.appendChild(Mac_Address);
                    Element Mac_AddressLabel = doc.createElement("PropertyName");
                    Mac_AddressLabel.appendChild(doc.createTextNode("PC_MAC"));
                    Mac_Address.appendChild(Mac_AddressLabel);

                    Element Mac_AddressValue = doc.createElement("PropertyValue");
                    Mac_AddressValue.appendChild(doc.createTextNode(deviceId));
                    Mac_Address.appendChild(Mac_AddressValue);

                    Element IP_Make = doc.createElement("Properties");
                    root.appendChild(IP_Make);
                    Element IP_MakeLabel = doc.createElement("PropertyName");
                    IP_MakeLabel.appendChild(doc.createTextNode("PC_MAKE"));
                    IP_Make.appendChild(IP_MakeLabel);

                    Element IP_MakeValue = doc.createElement("PropertyValue");
                    IP_MakeValue.appendChild(doc.createTextNode(getDeviceName()));
                    IP_Make.appendChild(IP_MakeValue);

                    Element ip_Address = doc.createElement("Properties");
                    root.appendChild(ip_Address);
                    Element ip_AddressLable = doc.createElement("PropertyName");
                    ip_AddressLable.appendChild(doc.createTextNode("PC_IP"));
                    ip_Address.appendChild(ip_AddressLable);

                    Element ip_AddressValue = doc.createElement("PropertyValue");
                    ip_AddressValue.appendChild(doc.createTextNode(getLocalIpAddress()));
                    ip_Address.appendChild(ip_AddressValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Element Csc_Mapping_code = doc.createElement("Properties");
            root.appendChild(Csc_Mapping_code);
            Element csc_mapping_code = doc.createElement("PropertyName");
            csc_mapping_code.appendChild(doc.createTextNode("csc_mapping_code"));
            Csc_Mapping_code.appendChild(csc_mapping_code);

            Element csc_mapping_codeValue = doc.createElement("PropertyValue");
            // csc_mapping_code is always written empty.
            csc_mapping_codeValue.appendChild(doc.createTextNode(""));
            Csc_Mapping_code.appendChild(csc_mapping_codeValue);

            // This repeats the lookup done before the totals. IS_Avail_Plan records whether
            // plan_code mapped: "true" here, "false" in the else branch. This block writes
            // FOOTNOTEREMARKS twice from the same map entry.
            strPlan_code = getValue("plan_code");
            map = m_hshPlanCharges.get(strPlan_code);
            if (map != null) {
                Element Servicetax = doc.createElement("Properties");
                root.appendChild(Servicetax);
                Element servicetax_Value = doc.createElement("PropertyName");
                servicetax_Value.appendChild(doc.createTextNode("SERVICETAX"));
                Servicetax.appendChild(servicetax_Value);

                Element servicetax_Value1 = doc.createElement("PropertyValue");
                servicetax_Value1.appendChild(doc.createTextNode(map.get("SERVICETAX")));
                Servicetax.appendChild(servicetax_Value1);

                Element Plancharge = doc.createElement("Properties");
                root.appendChild(Plancharge);
                Element plancharge_Value = doc.createElement("PropertyName");
                plancharge_Value.appendChild(doc.createTextNode("PLANCHARGE"));
                Plancharge.appendChild(plancharge_Value);

                Element plancharge_Value1 = doc.createElement("PropertyValue");
                plancharge_Value1.appendChild(doc.createTextNode(map.get("PLANCHARGE")));
                Plancharge.appendChild(plancharge_Value1);

                Element TotalValue = doc.createElement("Properties");
                root.appendChild(TotalValue);
                Element TOTALVALUELable = doc.createElement("PropertyName");
                TOTALVALUELable.appendChild(doc.createTextNode("TOTALVALUE"));
                TotalValue.appendChild(TOTALVALUELable);

                Element TOTALVALUEValue = doc.createElement("PropertyValue");
                TOTALVALUEValue.appendChild(doc.createTextNode(map.get("TOTALVALUE")));
                TotalValue.appendChild(TOTALVALUEValue);

                Element NetAmount = doc.createElement("Properties");
                root.appendChild(NetAmount);
                Element NetAmount_Label = doc.createElement("PropertyName");
                NetAmount_Label.appendChild(doc.createTextNode("NETAMOUNT"));
                NetAmount.appendChild(NetAmount_Label);

                Element NetAmount_Value = doc.createElement("PropertyValue");
                NetAmount_Value.appendChild(doc.createTextNode(map.get("NETAMOUNT")));
                NetAmount.appendChild(NetAmount_Value);

                Element Footnoteremarks = doc.createElement("Properties");
                root.appendChild(Footnoteremarks);
                Element footnoteremarks_Label = doc.createElement("PropertyName");
                footnoteremarks_Label.appendChild(doc.createTextNode("FOOTNOTEREMARKS"));
                Footnoteremarks.appendChild(footnoteremarks_Label);

                Element footnoteremarks_Value = doc.createElement("PropertyValue");
                footnoteremarks_Value.appendChild(doc.createTextNode(map.get("FOOTNOTEREMARKS")));
                Footnoteremarks.appendChild(footnoteremarks_Value);

                Element Category_code = doc.createElement("Properties");
                root.appendChild(Category_code);
                Element category_code_label = doc.createElement("PropertyName");
                category_code_label.appendChild(doc.createTextNode("CATEGORY_CODE"));
                Category_code.appendChild(category_code_label);

                Element category_code_value = doc.createElement("PropertyValue");
                category_code_value.appendChild(doc.createTextNode(map.get("CATEGORY_CODE")));
                Category_code.appendChild(category_code_value);

                Element Product_code = doc.createElement("Properties");
                root.appendChild(Product_code);
                Element product_code_label = doc.createElement("PropertyName");
                product_code_label.appendChild(doc.createTextNode("PRODUCT_CODE"));
                Product_code.appendChild(product_code_label);

                Element product_code_value = doc.createElement("PropertyValue");
                product_code_value.appendChild(doc.createTextNode(map.get("PRODUCT_CODE")));
                Product_code.appendChild(product_code_value);

                Element plan_code = doc.createElement("Properties");
                root.appendChild(plan_code);
                Element plancode_label = doc.createElement("PropertyName");
                plancode_label.appendChild(doc.createTextNode("plan_code"));
                plan_code.appendChild(plancode_label);

                Element plancode_value = doc.createElement("PropertyValue");
                plancode_value.appendChild(doc.createTextNode(map.get("PLAN_CODE")));
                plan_code.appendChild(plancode_value);

                Element Footnoteremarks_val = doc.createElement("Properties");
                root.appendChild(Footnoteremarks_val);
                Element footnoteremarks_val_Label = doc.createElement("PropertyName");
                footnoteremarks_val_Label.appendChild(doc.createTextNode("FOOTNOTEREMARKS"));
                Footnoteremarks_val.appendChild(footnoteremarks_val_Label);

                Element footnoteremarks_val_Value = doc.createElement("PropertyValue");
                footnoteremarks_val_Value.appendChild(doc.createTextNode(map.get("FOOTNOTEREMARKS")));
                Footnoteremarks_val.appendChild(footnoteremarks_val_Value);

                Element talk_vlue = doc.createElement("Properties");
                root.appendChild(talk_vlue);
                Element talk_value_Label = doc.createElement("PropertyName");
                talk_value_Label.appendChild(doc.createTextNode("TALKVALUE"));
                talk_vlue.appendChild(talk_value_Label);

                Element talk_value_Value = doc.createElement("PropertyValue");
                talk_value_Value.appendChild(doc.createTextNode(map.get("TALKVALUE")));
                talk_vlue.appendChild(talk_value_Value);

                Element Validity = doc.createElement("Properties");
                root.appendChild(Validity);
                Element ValidityLabel = doc.createElement("PropertyName");
                ValidityLabel.appendChild(doc.createTextNode("VALIDITY"));
                Validity.appendChild(ValidityLabel);

                Element ValidityValue = doc.createElement("PropertyValue");
                ValidityValue.appendChild(doc.createTextNode(map.get("VALIDITY")));
                Validity.appendChild(ValidityValue);

                Element Graceperiod = doc.createElement("Properties");
                root.appendChild(Graceperiod);
                Element GraceperiodLabel = doc.createElement("PropertyName");
                GraceperiodLabel.appendChild(doc.createTextNode("GRACEPERIOD"));
                Graceperiod.appendChild(GraceperiodLabel);

                Element GraceperiodValue = doc.createElement("PropertyValue");
                GraceperiodValue.appendChild(doc.createTextNode(map.get("GRACEPERIOD")));
                Graceperiod.appendChild(GraceperiodValue);

                Element Retain = doc.createElement("Properties");
                root.appendChild(Retain);
                Element RetainLabel = doc.createElement("PropertyName");
                RetainLabel.appendChild(doc.createTextNode("RETAIN"));
                Retain.appendChild(RetainLabel);

                Element RetainValue = doc.createElement("PropertyValue");
                RetainValue.appendChild(doc.createTextNode(map.get("RETAIN")));
                Retain.appendChild(RetainValue);

                Element Is_Avail_Palns = doc.createElement("Properties");
                root.appendChild(Is_Avail_Palns);
                Element IS_Avail_Paln = doc.createElement("PropertyName");
                IS_Avail_Paln.appendChild(doc.createTextNode("IS_Avail_Plan"));
                Is_Avail_Palns.appendChild(IS_Avail_Paln);

                Element IS_Avail_Value = doc.createElement("PropertyValue");
                IS_Avail_Value.appendChild(doc.createTextNode("true"));
                Is_Avail_Palns.appendChild(IS_Avail_Value);
            } else {
                Element Is_Avail_Palns = doc.createElement("Properties");
                root.appendChild(Is_Avail_Palns);
                Element IS_Avail_Paln = doc.createElement("PropertyName");
                IS_Avail_Paln.appendChild(doc.createTextNode("IS_Avail_Plan"));
                Is_Avail_Palns.appendChild(IS_Avail_Paln);

                Element IS_Avail_Value = doc.createElement("PropertyValue");
                IS_Avail_Value.appendChild(doc.createTextNode("false"));
                Is_Avail_Palns.appendChild(IS_Avail_Value);
            }

            // CSR_CENTER and csr_center_receipt carry the same value.
            Element CSR_Center = doc.createElement("Properties");
            root.appendChild(CSR_Center);
            Element CSR_Center_Label = doc.createElement("PropertyName");
            CSR_Center_Label.appendChild(doc.createTextNode("CSR_CENTER"));
            CSR_Center.appendChild(CSR_Center_Label);

            Element CSR_Center_Value = doc.createElement("PropertyValue");
            CSR_Center_Value.appendChild(doc.createTextNode(m_CSR_Center));
            CSR_Center.appendChild(CSR_Center_Value);

            Element CSR_center_Receipt = doc.createElement("Properties");
            root.appendChild(CSR_center_Receipt);
            Element CSR_center_receipt_Label = doc.createElement("PropertyName");
            CSR_center_receipt_Label.appendChild(doc.createTextNode("csr_center_receipt"));
            CSR_center_Receipt.appendChild(CSR_center_receipt_Label);

            Element CSR_center_receipt_Value = doc.createElement("PropertyValue");
            CSR_center_receipt_Value.appendChild(doc.createTextNode(m_CSR_Center));
            CSR_center_Receipt.appendChild(CSR_center_receipt_Value);

            // This pos_code_receipt holds the user code. The dealer blocks below may add a second
            // entry with the same name.
            Element pos_code_receipt = doc.createElement("Properties");
            root.appendChild(pos_code_receipt);
            Element pos_code_receipt_label = doc.createElement("PropertyName");
            pos_code_receipt_label.appendChild(doc.createTextNode("pos_code_receipt"));
            pos_code_receipt.appendChild(pos_code_receipt_label);

            Element pos_code_receipt_Value = doc.createElement("PropertyValue");
            pos_code_receipt_Value.appendChild(doc.createTextNode(m_appSettings.getAppSetting("UserCode")));
            pos_code_receipt.appendChild(pos_code_receipt_Value);

            Element mode_caf_no_entry = doc.createElement("Properties");
            root.appendChild(mode_caf_no_entry);
            Element mode_caf_no_entry_label = doc.createElement("PropertyName");
            mode_caf_no_entry_label.appendChild(doc.createTextNode("mode_caf_no_entry"));
            mode_caf_no_entry.appendChild(mode_caf_no_entry_label);

            Element mode_caf_no_entry_Value = doc.createElement("PropertyValue");
            mode_caf_no_entry_Value.appendChild(doc.createTextNode(m_strCaF_Entry_Mode));
            mode_caf_no_entry.appendChild(mode_caf_no_entry_Value);

            Element HRNO = doc.createElement("Properties");
            root.appendChild(HRNO);
            Element HRNO_label = doc.createElement("PropertyName");
            HRNO_label.appendChild(doc.createTextNode("HRNO"));
            HRNO.appendChild(HRNO_label);

            Element HRNO_Value = doc.createElement("PropertyValue");
            HRNO_Value.appendChild(doc.createTextNode(m_appSettings.getAppSetting("HRNO")));
            HRNO.appendChild(HRNO_Value);

            Element Designation = doc.createElement("Properties");
            root.appendChild(Designation);
            Element Designation_label = doc.createElement("PropertyName");
            Designation_label.appendChild(doc.createTextNode("Designation"));
            Designation.appendChild(Designation_label);

            Element Designation_Value = doc.createElement("PropertyValue");
            Designation_Value.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Designation")));
            Designation.appendChild(Designation_Value);

            Element Activation_MobileNo = doc.createElement("Properties");
            root.appendChild(Activation_MobileNo);
            Element Activation_MobileNo_label = doc.createElement("PropertyName");
            Activation_MobileNo_label.appendChild(doc.createTextNode("ACTIVATION_MOBILENO"));
            Activation_MobileNo.appendChild(Activation_MobileNo_label);

            Element Activation_MobileNo_Value = doc.createElement("PropertyValue");
            Activation_MobileNo_Value.appendChild(doc.createTextNode(m_appSettings.getAppSetting("Activation_MobileNo")));
            Activation_MobileNo.appendChild(Activation_MobileNo_Value);

            String strRemarks = getValue("remarks");
            // Case 1 with UserFlag "3" and remarks "MNP Dealer CAF" or "Dealer CAF" (any case)
            // enters here. stdpco and a second pos_code_receipt take the code mapped from the DSA
            // field's displayed value, and Retailer takes that displayed value itself. With no DSA
            // map the code is empty; a value the map lacks gives null.
            if ((m_nCase == 1) && (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3"))
                    && (strRemarks.equalsIgnoreCase("MNP Dealer CAF") || strRemarks.equalsIgnoreCase("Dealer CAF"))) {
                LinkedHashMap<String, String> list = m_hshComFieldsData.get("DSA");
                String strPoscode_Receipt = "";
                if (list != null) {
                    strPoscode_Receipt = list.get(getValue("DSA"));
                }
                Element pos_code_receipt_Kyc_Key = doc.createElement("Properties");
                root.appendChild(pos_code_receipt_Kyc_Key);
                Element pos_code_receipt_kyc_label = doc.createElement("PropertyName");
                pos_code_receipt_kyc_label.appendChild(doc.createTextNode("stdpco"));
                pos_code_receipt_Kyc_Key.appendChild(pos_code_receipt_kyc_label);

                Element pos_code_receipt_kyc_Value = doc.createElement("PropertyValue");
                pos_code_receipt_kyc_Value.appendChild(doc.createTextNode(strPoscode_Receipt));
                pos_code_receipt_Kyc_Key.appendChild(pos_code_receipt_kyc_Value);

                Element Dealerset = doc.createElement("Properties");
                root.appendChild(Dealerset);
                Element DealerLabel = doc.createElement("PropertyName");
                DealerLabel.appendChild(doc.createTextNode("Retailer"));
                Dealerset.appendChild(DealerLabel);

                Element DealerValue = doc.createElement("PropertyValue");
                DealerValue.appendChild(doc.createTextNode(getValue("DSA")));
                Dealerset.appendChild(DealerValue);

                Element pos_code_receipt_Rkyc = doc.createElement("Properties");
                root.appendChild(pos_code_receipt_Rkyc);
                Element pos_code_receipt_Rkyc_label = doc.createElement("PropertyName");
                pos_code_receipt_Rkyc_label.appendChild(doc.createTextNode("pos_code_receipt"));
                pos_code_receipt_Rkyc.appendChild(pos_code_receipt_Rkyc_label);

                Element pos_code_receipt_Rkyc_Value = doc.createElement("PropertyValue");
                pos_code_receipt_Rkyc_Value.appendChild(doc.createTextNode(strPoscode_Receipt));
                pos_code_receipt_Rkyc.appendChild(pos_code_receipt_Rkyc_Value);
            }

            // Case 1 with UserFlag "5" enters here. Dealer data comes from m_hshDealer_Details
            // keyed by the Retailer field, or else from the stored m_strCTopNo, m_strRetailerCode
            // and m_strDealerName. Flags "3" and "5" exclude each other, so at most one of these
            // two blocks runs.
            if ((m_nCase == 1) && (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))) {
                String strRet1 = getValue("Retailer");
                Element pos_code_receipt_key = doc.createElement("Properties");
                root.appendChild(pos_code_receipt_key);
                Element Retailer = doc.createElement("PropertyName");
                Retailer.appendChild(doc.createTextNode("Retailer"));
                pos_code_receipt_key.appendChild(Retailer);

                Element RetailerValue = doc.createElement("PropertyValue");
                RetailerValue.appendChild(doc.createTextNode(strRet1));
                pos_code_receipt_key.appendChild(RetailerValue);

                if (m_hshDealer_Details.size() > 0 && m_hshDealer_Details.containsKey(strRet1)) {
                    LinkedHashMap<String, String> list = m_hshDealer_Details.get(strRet1);
                    Element CTOP = doc.createElement("Properties");
                    root.appendChild(CTOP);
                    Element CTOPLabel = doc.createElement("PropertyName");
                    CTOPLabel.appendChild(doc.createTextNode("CTOPNO"));
                    CTOP.appendChild(CTOPLabel);

                    Element CTOPValue = doc.createElement("PropertyValue");
                    CTOPValue.appendChild(doc.createTextNode(list.get("CTOPNO")));
                    CTOP.appendChild(CTOPValue);

                    Element DEALER_CODE = doc.createElement("Properties");
                    root.appendChild(DEALER_CODE);
                    Element DEALER_CODELabel = doc.createElement("PropertyName");
                    DEALER_CODELabel.appendChild(doc.createTextNode("DEALER_CODE"));
                    DEALER_CODE.appendChild(DEALER_CODELabel);

                    Element DEALER_CODEValue = doc.createElement("PropertyValue");
                    DEALER_CODEValue.appendChild(doc.createTextNode(list.get("DEALER_CODE")));
                    DEALER_CODE.appendChild(DEALER_CODEValue);

                    Element DEALER_NAME = doc.createElement("Properties");
                    root.appendChild(DEALER_NAME);
                    Element DEALER_NAMELabele = doc.createElement("PropertyName");
                    DEALER_NAMELabele.appendChild(doc.createTextNode("DEALER_NAME"));
                    DEALER_NAME.appendChild(DEALER_NAMELabele);

                    Element DEALER_NAMEValue = doc.createElement("PropertyValue");
                    DEALER_NAMEValue.appendChild(doc.createTextNode(list.get("DEALER_NAME")));
                    DEALER_NAME.appendChild(DEALER_NAMEValue);

                    // This overwrites the field before stdpco and pos_code_receipt below read it,
                    // so both carry the looked-up dealer code. In the else branch they carry
                    // whatever m_strRetailerCode already held. The new value also stays in the
                    // field for later saves.
                    m_strRetailerCode = list.get("DEALER_CODE");
                } else {
                    Element CTOP = doc.createElement("Properties");
                    root.appendChild(CTOP);
                    Element CTOPLabel = doc.createElement("PropertyName");
                    CTOPLabel.appendChild(doc.createTextNode("CTOPNO"));
                    CTOP.appendChild(CTOPLabel);

                    Element CTOPValue = doc.createElement("PropertyValue");
                    CTOPValue.appendChild(doc.createTextNode(m_strCTopNo));
                    CTOP.appendChild(CTOPValue);

                    Element DEALER_CODE = doc.createElement("Properties");
                    root.appendChild(DEALER_CODE);
                    Element DEALER_CODELabel = doc.createElement("PropertyName");
                    DEALER_CODELabel.appendChild(doc.createTextNode("DEALER_CODE"));
                    DEALER_CODE.appendChild(DEALER_CODELabel);

                    Element DEALER_CODEValue = doc.createElement("PropertyValue");
                    DEALER_CODEValue.appendChild(doc.createTextNode(m_strRetailerCode));
                    DEALER_CODE.appendChild(DEALER_CODEValue);

                    Element DEALER_NAME = doc.createElement("Properties");
                    root.appendChild(DEALER_NAME);
                    Element DEALER_NAMELabele = doc.createElement("PropertyName");
                    DEALER_NAMELabele.appendChild(doc.createTextNode("DEALER_NAME"));
                    DEALER_NAME.appendChild(DEALER_NAMELabele);

                    Element DEALER_NAMEValue = doc.createElement("PropertyValue");
                    DEALER_NAMEValue.appendChild(doc.createTextNode(m_strDealerName));
                    DEALER_NAME.appendChild(DEALER_NAMEValue);
                }
                Element pos_code_receipt_Dealerkey = doc.createElement("Properties");
                root.appendChild(pos_code_receipt_Dealerkey);
                Element pos_code_receipt_Dealerkey_label = doc.createElement("PropertyName");
                pos_code_receipt_Dealerkey_label.appendChild(doc.createTextNode("stdpco"));
                pos_code_receipt_Dealerkey.appendChild(pos_code_receipt_Dealerkey_label);

                Element pos_code_receipt_Dealerkey_Value = doc.createElement("PropertyValue");
                pos_code_receipt_Dealerkey_Value.appendChild(doc.createTextNode(m_strRetailerCode));
                pos_code_receipt_Dealerkey.appendChild(pos_code_receipt_Dealerkey_Value);

                Element pos_code_Dealer_receipt = doc.createElement("Properties");
                root.appendChild(pos_code_Dealer_receipt);
                Element pos_code_Dealer_receipt_label = doc.createElement("PropertyName");
                pos_code_Dealer_receipt_label.appendChild(doc.createTextNode("pos_code_receipt"));
                pos_code_Dealer_receipt.appendChild(pos_code_Dealer_receipt_label);

                Element pos_code__Dealer_receipt_Value = doc.createElement("PropertyValue");
                pos_code__Dealer_receipt_Value.appendChild(doc.createTextNode(m_strRetailerCode));
                pos_code_Dealer_receipt.appendChild(pos_code__Dealer_receipt_Value);
            }

            // donor operator and circle codes
            Element donar_operator_code = doc.createElement("Properties");
            root.appendChild(donar_operator_code);
            Element donar_operator_code_value = doc.createElement("PropertyName");
            donar_operator_code_value.appendChild(doc.createTextNode("donar_optr_code"));
            donar_operator_code.appendChild(donar_operator_code_value);

            Element donar_operator_codevalue = doc.createElement("PropertyValue");
            donar_operator_codevalue.appendChild(doc.createTextNode(m_strOperator_code));
            donar_operator_code.appendChild(donar_operator_codevalue);

            Element donar_operator_donar_circle_code = doc.createElement("Properties");
            root.appendChild(donar_operator_donar_circle_code);
            Element donar_operator_donar_circle_code_value = doc.createElement("PropertyName");
            donar_operator_donar_circle_code_value.appendChild(doc.createTextNode("donar_circle_code"));
            donar_operator_donar_circle_code.appendChild(donar_operator_donar_circle_code_value);

            Element donar_operator_donar_circle_codevalue = doc.createElement("PropertyValue");
            donar_operator_donar_circle_codevalue.appendChild(doc.createTextNode(m_strDonar_code));
            donar_operator_donar_circle_code.appendChild(donar_operator_donar_circle_codevalue);

            Element DATE_ALLOTMENT = doc.createElement("Properties");
            root.appendChild(DATE_ALLOTMENT);
            Element DATE_ALLOTMENT_value = doc.createElement("PropertyName");
            DATE_ALLOTMENT_value.appendChild(doc.createTextNode("DATE_ALLOTMENT"));
            DATE_ALLOTMENT.appendChild(DATE_ALLOTMENT_value);

            Element DATE_ALLOTMENTvalue = doc.createElement("PropertyValue");
            // DATE_ALLOTMENT is m_strServerTime as held, not the device time used for
            // Created_Date.
            DATE_ALLOTMENTvalue.appendChild(doc.createTextNode(m_strServerTime));
            DATE_ALLOTMENT.appendChild(DATE_ALLOTMENTvalue);

            String strNationality = getValue("customer_type");
            // Every customer type other than "Foreigner" (any case), an empty one included, gets
            // country India/IN. Foreigners get no country entries from this method.
            if (!strNationality.equalsIgnoreCase("Foreigner")) {
                Element country_ecaf = doc.createElement("Properties");
                root.appendChild(country_ecaf);
                Element country_ecaf_label = doc.createElement("PropertyName");
                country_ecaf_label.appendChild(doc.createTextNode("country_ecaf"));
                country_ecaf.appendChild(country_ecaf_label);

                Element country_ecaf_value = doc.createElement("PropertyValue");
                country_ecaf_value.appendChild(doc.createTextNode("India"));
                country_ecaf.appendChild(country_ecaf_value);

                Element country_dt = doc.createElement("Properties");
                root.appendChild(country_dt);
                Element country_dt_label = doc.createElement("PropertyName");
                country_dt_label.appendChild(doc.createTextNode("country"));
                country_dt.appendChild(country_dt_label);

                Element country_dt_value = doc.createElement("PropertyValue");
                country_dt_value.appendChild(doc.createTextNode("IN"));
                country_dt.appendChild(country_dt_value);
            }

            Element zoneID = doc.createElement("Properties");
            root.appendChild(zoneID);
            Element zoneIDlabel = doc.createElement("PropertyName");
            zoneIDlabel.appendChild(doc.createTextNode("ZoneID"));
            zoneID.appendChild(zoneIDlabel);

            Element zoneIDvalue = doc.createElement("PropertyValue");
            zoneIDvalue.appendChild(doc.createTextNode(m_appSettings.getAppSetting("ZoneID")));
            zoneID.appendChild(zoneIDvalue);

            // This is also a substring test. The swap reason is written only when the reason map
            // contains it. SWAP_REASON_ecaf carries the reason as held and SWAP_REASON its mapped
            // value, as with the field loop's _ecaf entries.
            if (m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                if (m_hashMap_Sim_Swap_Reasons != null && m_hashMap_Sim_Swap_Reasons.containsKey(m_strSwap_Reason)) {
                    String strswap_reason_ecaf = m_hashMap_Sim_Swap_Reasons.get(m_strSwap_Reason);

                    Element swap_reason_Active_Sim = doc.createElement("Properties");
                    root.appendChild(swap_reason_Active_Sim);
                    Element label_swap_reason_Active_Sim = doc.createElement("PropertyName");
                    label_swap_reason_Active_Sim.appendChild(doc.createTextNode("SWAP_REASON_ecaf"));
                    swap_reason_Active_Sim.appendChild(label_swap_reason_Active_Sim);

                    Element value_swap_reason_Active_Sim = doc.createElement("PropertyValue");
                    value_swap_reason_Active_Sim.appendChild(doc.createTextNode(m_strSwap_Reason));
                    swap_reason_Active_Sim.appendChild(value_swap_reason_Active_Sim);

                    Element swap_reason_Active_Sim_1 = doc.createElement("Properties");
                    root.appendChild(swap_reason_Active_Sim_1);
                    Element label_swap_reason_Active_Sim_1 = doc.createElement("PropertyName");
                    label_swap_reason_Active_Sim_1.appendChild(doc.createTextNode("SWAP_REASON"));
                    swap_reason_Active_Sim_1.appendChild(label_swap_reason_Active_Sim_1);

                    Element value_SWAP_REASON_ecaf = doc.createElement("PropertyValue");
                    value_SWAP_REASON_ecaf.appendChild(doc.createTextNode(strswap_reason_ecaf));
                    swap_reason_Active_Sim_1.appendChild(value_SWAP_REASON_ecaf);
                }

                // Text that is not a JSON object throws here. The outer catch then returns false
                // before Data.xml is written or anything is stored. The value written below is the
                // object serialised again, not the raw text.
                JSONObject jsonObjGSM = new JSONObject(m_strGSMInfo);

                Element key_GSM_INFO = doc.createElement("Properties");
                root.appendChild(key_GSM_INFO);
                Element label_GSM_INFO = doc.createElement("PropertyName");
                label_GSM_INFO.appendChild(doc.createTextNode("GSM_INFO"));
                key_GSM_INFO.appendChild(label_GSM_INFO);

                Element value_GSM_INFO = doc.createElement("PropertyValue");
                value_GSM_INFO.appendChild(doc.createTextNode(jsonObjGSM.toString()));
                key_GSM_INFO.appendChild(value_GSM_INFO);

                // This applies only to "SIM Lost" (any case). DATE_OF_LOSS and INF_BSNL_DATE are
                // always written, empty when no date was given. A null date string throws and
                // fails the save.
                if (m_strSwap_Reason != null && m_strSwap_Reason.equalsIgnoreCase("SIM Lost")) {
                    if (!m_SIM_dateof_loss.equalsIgnoreCase("")) {
                        String strDateOfLoss = GetDate(m_SIM_dateof_loss);
                        Element sim_dol = doc.createElement("Properties");
                        root.appendChild(sim_dol);
                        Element sim_dol_label = doc.createElement("PropertyName");
                        sim_dol_label.appendChild(doc.createTextNode("DATE_OF_LOSS"));
                        sim_dol.appendChild(sim_dol_label);

                        Element sim_dol_valuee = doc.createElement("PropertyValue");
                        sim_dol_valuee.appendChild(doc.createTextNode(strDateOfLoss));
                        sim_dol.appendChild(sim_dol_valuee);
                    } else {
                        Element sim_dol = doc.createElement("Properties");
                        root.appendChild(sim_dol);
                        Element sim_dol_label = doc.createElement("PropertyName");
                        sim_dol_label.appendChild(doc.createTextNode("DATE_OF_LOSS"));
                        sim_dol.appendChild(sim_dol_label);

                        Element sim_dol_valuee = doc.createElement("PropertyValue");
                        sim_dol_valuee.appendChild(doc.createTextNode(""));
                        sim_dol.appendChild(sim_dol_valuee);
                    }

                    Element sim_fir_no = doc.createElement("Properties");
                    root.appendChild(sim_fir_no);
                    Element sim_fir_no_label = doc.createElement("PropertyName");
                    sim_fir_no_label.appendChild(doc.createTextNode("FIR_NO"));
                    sim_fir_no.appendChild(sim_fir_no_label);

                    Element sim_fir_no_valuee = doc.createElement("PropertyValue");
                    sim_fir_no_valuee.appendChild(doc.createTextNode(m_FIR_number));
                    sim_fir_no.appendChild(sim_fir_no_valuee);

                    Element sim_ps_name = doc.createElement("Properties");
                    root.appendChild(sim_ps_name);
                    Element sim_ps_name_label = doc.createElement("PropertyName");
                    sim_ps_name_label.appendChild(doc.createTextNode("PS_NAME"));
                    sim_ps_name.appendChild(sim_ps_name_label);

                    Element sim_ps_name_valuee = doc.createElement("PropertyValue");
                    sim_ps_name_valuee.appendChild(doc.createTextNode(m_ISsue_ps));
                    sim_ps_name.appendChild(sim_ps_name_valuee);

                    Element sim_ps_address = doc.createElement("Properties");
                    root.appendChild(sim_ps_address);
                    Element sim_ps_address_label = doc.createElement("PropertyName");
                    sim_ps_address_label.appendChild(doc.createTextNode("PS_ADDR"));
                    sim_ps_address.appendChild(sim_ps_address_label);

                    Element sim_ps_address_valuee = doc.createElement("PropertyValue");
                    sim_ps_address_valuee.appendChild(doc.createTextNode(m_PS_address));
                    sim_ps_address.appendChild(sim_ps_address_valuee);

                    Element sim_INF_BSNL = doc.createElement("Properties");
                    root.appendChild(sim_INF_BSNL);
                    Element sim_INF_BSNL_label = doc.createElement("PropertyName");
                    sim_INF_BSNL_label.appendChild(doc.createTextNode("INF_BSNL"));
                    sim_INF_BSNL.appendChild(sim_INF_BSNL_label);

                    Element sim_INF_BSNL_valuee = doc.createElement("PropertyValue");
                    sim_INF_BSNL_valuee.appendChild(doc.createTextNode(m_INF_BSNL));
                    sim_INF_BSNL.appendChild(sim_INF_BSNL_valuee);

                    if (!m_date_of_request.equalsIgnoreCase("")) {
                        String strDateOfRequest = GetDate(m_date_of_request);

                        Element sim_dateofreq = doc.createElement("Properties");
                        root.appendChild(sim_dateofreq);
                        Element sim_dateofreq_label = doc.createElement("PropertyName");
                        sim_dateofreq_label.appendChild(doc.createTextNode("INF_BSNL_DATE"));
                        sim_dateofreq.appendChild(sim_dateofreq_label);

                        Element sim_dateofreq_valuee = doc.createElement("PropertyValue");
                        sim_dateofreq_valuee.appendChild(doc.createTextNode(strDateOfRequest));
                        sim_dateofreq.appendChild(sim_dateofreq_valuee);
                    } else {
                        Element sim_dateofreq = doc.createElement("Properties");
                        root.appendChild(sim_dateofreq);
                        Element sim_dateofreq_label = doc.createElement("PropertyName");
                        sim_dateofreq_label.appendChild(doc.createTextNode("INF_BSNL_DATE"));
                        sim_dateofreq.appendChild(sim_dateofreq_label);

                        Element sim_dateofreq_valuee = doc.createElement("PropertyValue");
                        sim_dateofreq_valuee.appendChild(doc.createTextNode(""));
                        sim_dateofreq.appendChild(sim_dateofreq_valuee);
                    }
                }
            }

            // A failed mkdirs is only logged, and the method still goes on to Write_To_Disc.
            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                }
            }

            File newXMLFile = new File(fileDir, "Data.xml");
            Write_To_Disc(doc, newXMLFile);

            md.Filechecksum(newXMLFile);
            // The checksum is taken after the write so it matches the bytes on disk. Any change
            // made to the document after this point would not be covered.
            String strCheckSumData = md.Filechecksum(newXMLFile);
            Boolean result = true;
            // For m_nFrom 1 or 2, Storedata gets sim_number, gsm_number and caf_no read from the
            // form. For 6, m_strFailedJOB "0" passes SIM then mobile with 0, and any other value
            // passes mobile then SIM with 1; a null m_strFailedJOB throws. Every other m_nFrom
            // passes SIM then mobile with 1.
            if (m_nFrom == 1 || m_nFrom == 2)
                result = m_dbHandler.Storedata(m_strJOB_ID, getValue("sim_number"), getValue("gsm_number"), newXMLFile.getAbsolutePath(), 0, 0, strCheckSumData, getValue("caf_no"), m_nCaf_Version);
            else if (m_nFrom == 6)
            {
                if (m_strFailedJOB.equalsIgnoreCase("0"))
                    result = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, newXMLFile.getAbsolutePath(), 0, 0, strCheckSumData, m_strActionItem, m_nCaf_Version);
                else
                    result = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strMobileNo, m_strSimNumber, newXMLFile.getAbsolutePath(), 1, 0, strCheckSumData, m_strActionItem, m_nCaf_Version);
            } else
                result = m_dbHandler.Storedata_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, newXMLFile.getAbsolutePath(), 1, 0, strCheckSumData, m_strActionItem, m_nCaf_Version);


            // Images are stored only after the data row was stored, always with SIM before mobile
            // whatever m_nFrom was. The result of storeImages_Service does not affect the return
            // value.
            if (result) {
                m_dbHandler.storeImages_Service(m_strJOB_ID, m_strSimNumber, m_strMobileNo, strImageDetail);
                // For m_nFrom 1 the activity stays open, smsFormat takes over, and bReturn stays
                // false. Every other m_nFrom shows the toast, finishes and returns true.
                if (m_nFrom == 1)
                {
                    m_bKeydown = bKeydown;
                    smsFormat(bKeydown, true);
                }
                if (m_nFrom != 1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_savesuccess), Toast.LENGTH_LONG).show();
                    // Only callers 4 and 6 get result code 1, set both through setResult and
                    // through the static SimAllotment_latest.nResultCode.
                    if (m_nFrom == 4 || m_nFrom == 6) {
                        setResult(1);
                        SimAllotment_latest.nResultCode = 1;
                    }
                    finish();
                    // This must follow finish() directly for the slide animation to apply to this
                    // exit.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    bReturn = true;
                }
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.toast_savefail), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Every exception not caught further in ends here. That includes NullPointerException
            // or NumberFormatException from the amount parsing and a failed JSON parse. By then
            // saveImages has run, and fields such as m_strPairedSim, m_nPlanAmount,
            // m_Activation_charges, m_depost_Amount or m_strRetailerCode may already be changed,
            // so a retry starts from that state.
            e.printStackTrace();
            bReturn = false;
        }
        return bReturn;
    }

}

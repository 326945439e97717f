package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calon.thermalAPI.Bluetooth_ThermalAPI;
import com.calon.thermalprinter.CalonThermalPrinter;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * This is the KYC customer form screen. It prints acknowledgement receipts, lays out summary rows,
 * and starts the server requests whose results arrive through ITaskCompleteListener.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    CheckBox mCbDeclDiscounts, mCbDiscounts;
    LinearLayout m_ScrollView;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    AppSettings m_appSettings;
    Bluetooth_ThermalAPI m_bluetoohPrinter;
    CalonThermalPrinter m_calOnPrinter;
    CheckBox m_chk2;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData, m_hshDealer_Details;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans, m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges, m_hshTariff_Plan_Charges;
    String m_strURL;
    TextView title;
    int value;
    int m_nCase;
    String m_nSimAmount, m_nPlanAmount, m_strType, m_strTypeShowFields, m_strReceipt_No, m_strServerTime, m_amount, m_Activation_charges;
    int m_depost_Amount;
    String m_CSR_Center, m_strRetailerCode;
    Boolean m_bDiscount_Avl;
    String m_strSelectedPlan;

    /**
     * Builds the acknowledgement text from the form fields and the cached charge maps, then prints
     * it on the Bluetooth thermal printer at str_address.
     */
    public boolean GenerateReceipt_Latest(String str_address) {
        String str_Receipt = "";
        String strDate = "";
        double amount = 0;
        try {
            // Both printer helpers are created together and reused on later receipts. Whenever
            // m_calOnPrinter is non-null, m_bluetoohPrinter is non-null too.
            if (m_calOnPrinter == null) {
                m_calOnPrinter = new CalonThermalPrinter();
                m_bluetoohPrinter = new Bluetooth_ThermalAPI();
            }

            // The connection opens before the text is built. A failure here skips the whole
            // receipt.
            m_calOnPrinter.openBT(str_address);

            Date now = new Date();
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
            strDate = sdfDate.format(now);
            // A non-empty server time replaces the device clock. m_strServerTime must not be null,
            // or the receipt is abandoned.
            if (!m_strServerTime.equalsIgnoreCase(""))
                strDate = m_strServerTime;
            String str_plancode = getValue("plan_code");
            String str_Plan_Cost = "0";
            // With no charge entry for the plan code, m_nPlanAmount keeps whatever value it
            // already held; the local "0" default is never copied into it.
            HashMap<String, String> hsh_PLAN_Charges = m_hshPlanCharges.get(str_plancode);
            if (hsh_PLAN_Charges != null) {
                str_Plan_Cost = hsh_PLAN_Charges.get("PLANCHARGE");
                m_nPlanAmount = str_Plan_Cost;
            }

            String m_strCAFNumber = getValue("caf_no");
            String str_CSR_POS_CODE = m_appSettings.getAppSetting("UserCode");
            String str_Remarks = getValue("remarks");
            // For user flag 3 on case 1 with a dealer remark, the POS code becomes the DSA combo
            // value keyed by the selected DSA label. It can come out null if that label is missing
            // from the map.
            if (m_nCase == 1 && m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")) {
                if (str_Remarks.equalsIgnoreCase("MNP Dealer CAF") || str_Remarks.equalsIgnoreCase("Dealer CAF")) {
                    LinkedHashMap<String, String> temp = m_hshComFieldsData.get("DSA");
                    if (temp != null)
                        str_CSR_POS_CODE = temp.get(getValue("DSA"));
                }
            }

            if (m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")) {
                String m_Retailer_Name = getValue("Retailer");
                // For user flag 5, the dealer code of the typed retailer is used when it is
                // present in m_hshDealer_Details; otherwise the stored retailer code is used.
                str_CSR_POS_CODE = m_hshDealer_Details.size() > 0 && m_hshDealer_Details.containsKey(m_Retailer_Name) ? m_hshDealer_Details.get(m_Retailer_Name).get("DEALER_CODE") : m_strRetailerCode;
            }

            str_Receipt = "Acknowledgement Receipt" + "\n\n\n" + "CSR center/Dealer:" + m_CSR_Center + "\nPOS CODE:" + str_CSR_POS_CODE + "\nReceipt No:" + m_strReceipt_No + "\nCAF Number:" + m_strCAFNumber + "\nDate & Time:" + strDate + "\nName:" + getValue("first_name") + "\nMobile No:" + getValue("gsm_number") + "\nSim No:" + getValue("sim_number") + "\nConnection Type:" + getValue("connection_type");
            // Only PREPAID shows the plan code. Every other type, including an empty one, shows
            // the tariff plan field.
            if (m_strType.equalsIgnoreCase("PREPAID")) {
                str_Receipt = str_Receipt + "\nPlan:" + str_plancode;
            } else {
                str_Receipt = str_Receipt + "\nTariff Plan:" + getValue("tariff_plan");
            }

            str_Receipt = str_Receipt + "\nSIM Cost:" + m_nSimAmount + "/-";
            // Everything that is not POSTPAID, including an empty type, is totalled the prepaid
            // way: without activation charges or deposit.
            if (!m_strType.equalsIgnoreCase("POSTPAID")) {
                str_Receipt = str_Receipt + "\nPlan Cost:" + m_nPlanAmount + "/-";

                str_Remarks = getValue("remarks");
                // The vanity line is shown only for remarks and field types outside this list. The
                // postpaid branch repeats the same test.
                if (!(str_Remarks.equalsIgnoreCase("CAF ENTRY Mobile") || str_Remarks.equalsIgnoreCase("Vendor CAF") || str_Remarks.equalsIgnoreCase("Dealer CAF") || str_Remarks.equalsIgnoreCase("CDMA") || m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("SIM REPLACEMENT"))) {
                    str_Receipt = str_Receipt + "\nVanity Amount:" + m_amount + "/-";
                }

                // The vanity amount is always added here, even when the line above hid it from the
                // receipt. All three fields must parse as numbers; an empty string throws and the
                // method returns true. Example: SIM 100, plan 200, vanity 0 gives 300.0.
                amount = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);
                // Case 0 reads the declaration checkbox and every other case reads the plain
                // discount checkbox. The same rule repeats in the postpaid branch.
                if (m_nCase == 0) {
                    if (m_bDiscount_Avl) {
                        if (mCbDeclDiscounts.isChecked()) {
                            Double discount_amount = 0d;
                            HashMap<String, String> hsh_Plan_Data = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if (hsh_Plan_Data != null) {
                                // This local value hides the int field of the same name.
                                String value = hsh_Plan_Data.get("DISCOUNT_AMOUNT");
                                // A blank DISCOUNT_AMOUNT leaves the total untouched. The discount
                                // lines below still print, showing 0.0, and they also print when
                                // the plan has no discount entry at all.
                                if (!value.equalsIgnoreCase("")) {
                                    discount_amount = Double.parseDouble(value);
                                    amount = amount - discount_amount;
                                }
                            }

                            str_Receipt = str_Receipt + "\nDiscount/Free SIM offers given by circle for this plan" + ":" + m_strSelectedPlan;
                            str_Receipt = str_Receipt + "\nDiscount Amount: " + discount_amount + "/-";
                        }

                    }

                } else {
                    if (m_bDiscount_Avl) {
                        if (mCbDiscounts.isChecked()) {
                            Double discount_amount = 0d;
                            HashMap<String, String> hsh_Plan_Data = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if (hsh_Plan_Data != null) {
                                String value = hsh_Plan_Data.get("DISCOUNT_AMOUNT");
                                if (!value.equalsIgnoreCase("")) {
                                    discount_amount = Double.parseDouble(value);
                                    amount = amount - discount_amount;
                                }
                            }

                            str_Receipt = str_Receipt + "\nDiscount/Free SIM offers given by circle for this plan" + ":" + m_strSelectedPlan;
                            str_Receipt = str_Receipt + "\nDiscount Amount: " + discount_amount + "/-";
                        }

                    }
                }

                // The total is a double, so it prints as 300.0/-, not 300/-.
                str_Receipt = str_Receipt + "\n\n" + "Net Amount(Inclusive of all):" + "\n" + amount + "/-";
            } else {
                View _Fields = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
                // If no view has this tag, the activation and plan charges keep their earlier
                // values.
                if (_Fields != null) {
                    Boolean bADVRNT_ACTFEE_BILL = ((android.widget.CheckBox) _Fields).isChecked();
                    if (bADVRNT_ACTFEE_BILL == false) {
                        String str_Slab = getValue("tariff_plan");
                        m_Activation_charges = m_hshTariff_Act_Charges.get(str_Slab);
                        m_nPlanAmount = m_hshTariff_Plan_Charges.get(str_Slab);
                    } else {
                        m_Activation_charges = "0";
                        m_nPlanAmount = "0";
                    }
                }

                str_Receipt = str_Receipt + "\nPlan Cost:" + m_nPlanAmount + "/-";
                str_Remarks = getValue("remarks");
                if (!(str_Remarks.equalsIgnoreCase("CAF ENTRY Mobile") || str_Remarks.equalsIgnoreCase("Vendor CAF") || str_Remarks.equalsIgnoreCase("Dealer CAF") || str_Remarks.equalsIgnoreCase("CDMA") || m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("SIM REPLACEMENT"))) {
                    str_Receipt = str_Receipt + "\nVanity Amount:" + m_amount + "/-";
                }

                String str_Deposite = getValue("deposit");
                // NO forces the deposit to 0. YES with a non-empty amount replaces it. YES with an
                // empty amount, or any other answer, keeps the previous m_depost_Amount. The
                // amount goes through Integer.parseInt, so "500.50" throws.
                if (!(str_Deposite.equalsIgnoreCase("")) && str_Deposite.equalsIgnoreCase("NO")) {
                    m_depost_Amount = 0;
                } else if (!str_Deposite.equalsIgnoreCase("") && str_Deposite.equalsIgnoreCase("YES")) {
                    String value = getValue("deposit_amt");
                    if (!value.equalsIgnoreCase(""))
                        m_depost_Amount = Integer.parseInt(value);
                }

                str_Receipt = str_Receipt + "\nActivation Charges:" + m_Activation_charges + "/-";
                str_Receipt = str_Receipt + "\nDeposit :" + m_depost_Amount + "/-";

                // Example: SIM 100 + plan 200 + vanity 0 + activation 50 + deposit 500 gives
                // 850.0. A discount of 100 from the selected plan then brings it to 750.0.
                double activationCost = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) + Double.parseDouble(m_Activation_charges);
                activationCost += m_depost_Amount;
                if (m_nCase == 0) {
                    if (m_bDiscount_Avl) {
                        if (mCbDeclDiscounts.isChecked()) {
                            Double discount_amount = 0d;
                            HashMap<String, String> hsh_Plan_Data = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if (hsh_Plan_Data != null) {
                                String value = hsh_Plan_Data.get("DISCOUNT_AMOUNT");
                                if (!value.equalsIgnoreCase("")) {
                                    discount_amount = Double.parseDouble(value);
                                    activationCost = activationCost - discount_amount;
                                }
                            }

                            str_Receipt = str_Receipt + "\nDiscount/Free SIM offers given by circle for this plan" + ":" + m_strSelectedPlan;
                            str_Receipt = str_Receipt + "\nDiscount Amount: " + discount_amount + "/-";
                        }

                    }

                } else {
                    if (m_bDiscount_Avl) {
                        if (mCbDiscounts.isChecked()) {
                            Double discount_amount = 0d;
                            HashMap<String, String> hsh_Plan_Data = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if (hsh_Plan_Data != null) {
                                String value = hsh_Plan_Data.get("DISCOUNT_AMOUNT");
                                if (!value.equalsIgnoreCase("")) {
                                    discount_amount = Double.parseDouble(value);
                                    activationCost = activationCost - discount_amount;
                                }
                            }

                            str_Receipt = str_Receipt + "\nDiscount/Free SIM offers given by circle for this plan" + ":" + m_strSelectedPlan;
                            str_Receipt = str_Receipt + "\nDiscount Amount: " + discount_amount + "/-";
                        }

                    }
                }

                str_Receipt = str_Receipt + "\n\n" + "Net Amount(Inclusive of all):" + "\n" + activationCost + "/-";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the receipt, including the Bluetooth open, returns true
            // with nothing printed. Only a print that completes without throwing returns
            // printData's own result.
            return true;
        }

        try {
            // The text is passed through font_Size_32 and then turned into bytes with the platform
            // default charset.
            byte[] byt_Data = m_bluetoohPrinter.font_Size_32(str_Receipt).getBytes();
            return m_calOnPrinter.printData(byt_Data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Adds one row per key in m_lstValues, in list order, with the key's value from m_hshValues.
     * The highlighted rows are picked by position, so reordering the list moves the highlighting.
     */
    public void LoadData(HashMap<String, String> m_hshValues, LinearLayout add_linear_layout, List<String> m_lstValues) {


        for (int i = 0, arrlenght = m_lstValues.size(); i < arrlenght; i++) {
            try {

                final View row;
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.enroll_row, null, true);
                TextView cell = (TextView) row.findViewById(R.id.textView1);
                TextView cell1 = (TextView) row.findViewById(R.id.textView2);
                TextView cell2 = (TextView) row.findViewById(R.id.textView3);
                cell.setText(m_lstValues.get(i));
                cell2.setText(m_hshValues.get(m_lstValues.get(i)));

                String str_customerType = "";
                int index = -1;
                // For MNP, prepaid/postpaid conversion and SIM replacement, rows 8 and 14 are
                // highlighted (15 for POSTPAID), and only row 8 loses its middle cell.
                if (m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("SIM REPLACEMENT")) {
                    str_customerType = getValue("customer_type");
                    index = 14;
                    if (m_strType.equalsIgnoreCase("POSTPAID"))
                        index = 15;

                    if ((i == 8) || (i == index)) {
                        cell.setTextColor(this.getResources().getColor(android.R.color.holo_orange_dark));
                        if (i == 8) {
                            cell1.setVisibility(View.GONE);
                        }
                    }
                } else {
                    str_customerType = getValue("customer_type");
                    // For other types, rows 8, 10 and 16 are highlighted (17 for POSTPAID). Rows 8
                    // and 10 lose their middle cell, but the last one keeps it.
                    index = 16;
                    if (m_strType.equalsIgnoreCase("POSTPAID"))
                        index = 17;
                    if ((i == 8) || (i == 10) || (i == index)) {
                        cell.setTextColor(this.getResources().getColor(android.R.color.holo_orange_dark));
                        if (i != index) {
                            cell1.setVisibility(View.GONE);
                        }
                    }
                }

                cell.setTypeface(m_TypeaFace_Bold);
                cell1.setTypeface(m_TypeaFace_Bold);
                cell2.setTypeface(m_TypeaFace_Bold);

                add_linear_layout.addView(row);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Shows the subscriber declaration dialog. It cannot be dismissed by back or an outside touch,
     * so only OK (which checks m_chk2) or Cancel (which unchecks it) closes it.
     */
    public void Show_Subscriber_Declaration() {
        final Dialog blue = new Dialog(CustomerForm1_KYC.this);
        blue.setCancelable(false);
        blue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = layoutinflater.inflate(R.layout.sub_declare, null, false);
        blue.setCanceledOnTouchOutside(false);
        blue.setContentView(dialogLayout);
        TextView title = (TextView) blue.findViewById(R.id.title);
        title.setTypeface(m_TypeaFace_Bold);
        TextView text1 = (TextView) blue.findViewById(R.id.txt_1);
        text1.setTypeface(m_TypeaFace_Light);
        TextView text2 = (TextView) blue.findViewById(R.id.txt_2);
        text2.setTypeface(m_TypeaFace_Light);
        TextView text3 = (TextView) blue.findViewById(R.id.txt_3);
        text3.setTypeface(m_TypeaFace_Light);
        RippleView btn_ok = (RippleView) blue.findViewById(R.id.btn_ok);
        btn_ok.setTypeface(m_TypeaFace_Light);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_chk2.setChecked(true);
                blue.dismiss();
            }
        });

        RippleView btn_cancel = (RippleView) blue.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(m_TypeaFace_Light);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                m_chk2.setChecked(false);
                blue.dismiss();
            }
        });

        blue.show();
    }

    public void changeEmailPatter() {
        View targetView = m_ScrollView.findViewWithTag("email");
        // Only a visible EditText tagged "email" is changed; otherwise nothing happens.
        if (targetView != null) {
            if (targetView.getVisibility() == View.VISIBLE) {
                if (targetView instanceof EditText) {
                    EditText v = (EditText) targetView;
                    // An empty filter array removes any length or character filters set earlier on
                    // the field.
                    InputFilter[] FilterArray = new InputFilter[0];
                    v.setFilters(FilterArray);
                    v.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
            }

        }
    }

    public void GetPlans(String scan_Data) {
        try {
            JSONObject jSession = new JSONObject();
            // Server codes for connection types come from this combo map. If the map is absent, or
            // the type has no entry, the request is not sent or carries no type.
            LinkedHashMap<String, String> temp = m_hshComFieldsData.get("connection_type");

            jSession.put("JOB_TYPE", "KYC");
            jSession.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jSession.put("remarks", getValue("remarks"));
            jSession.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jSession.put("sim_number", getValue("sim_number"));
            jSession.put("PRILOCATION", m_appSettings.getAppSetting("UserCode"));
            // With no connection type chosen yet, the PREPAID code is sent.
            if (!m_strType.equalsIgnoreCase("")) {
                jSession.put("connection_type", temp.get(m_strType));
            } else
                jSession.put("connection_type", temp.get("PREPAID"));

            jSession.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jSession.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jSession.put("HUB_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jSession.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jSession.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jSession.put("JOB_SOURCE", "M");
            jSession.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            jSession.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            jSession.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));
            jSession.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jSession.put("CSC_CODE", m_appSettings.getAppSetting("UserCode"));

            String URL = m_strURL + "/bsnl/LightWeight/getPlan";
            String params = jSession.toString();

            // The first element is the request code passed to setupTask. The requests in this
            // class use 12, 28, 29, 30, 31 and 51.
            String arrParams[] = new String[]{"12", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "GetPlans", "GetPendingCAFS", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Check_Session() {
        try {
            JSONObject jSession = new JSONObject();
            jSession.put("UserId", m_appSettings.getAppSetting("UserId"));
            jSession.put("UP_Auth_Key", m_appSettings.getAppSetting("UP_Auth_Key"));

            String URL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/ExtSessionCheck";
            String params = jSession.toString();

            // Session check request code 29, sent to the settings server rather than m_strURL.
            String arrParams[] = new String[]{"29", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_DSA_List() {
        try {
            JSONObject jSession = new JSONObject();
            jSession.put("CSC_CODE", m_appSettings.getAppSetting("UserCode"));

            String URL = m_appSettings.getAppSetting("SettingURL") + "/webresources/UserServices/FetchCSCDealers";
            String params = jSession.toString();

            // DSA list request code 30, sent to the settings server.
            String arrParams[] = new String[]{"30", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "LogoutRule", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_West_Combo_Fields() {
        try {
            JSONObject jSession = new JSONObject();
            jSession.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jSession.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jSession.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jSession.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jSession.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jSession.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jSession.put("SOURCE", "M");
            jSession.put("USER_CODE", m_appSettings.getAppSetting("UserId"));
            jSession.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));

            String URL = m_strURL + "/bsnl/OnboardIntegrationService/getWestZoneBillingData";
            String params = jSession.toString();

            String arrParams[] = new String[]{"51", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_Retailers() {
        try {
            JSONObject jSession = new JSONObject();
            jSession.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jSession.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jSession.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jSession.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jSession.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jSession.put("SOURCE", "M");
            jSession.put("LOGIN_SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jSession.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            // The search key is the same Retailer field whose dealer code the receipt later looks
            // up in m_hshDealer_Details.
            jSession.put("SEARCH_KEY", getValue("Retailer"));

            String URL = m_strURL + "/bsnl/OnboardIntegrationService/searchRetailorOrDSA";
            String params = jSession.toString();

            String arrParams[] = new String[]{"31", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Get_TariffPlans() {
        try {
            JSONObject jSession = new JSONObject();

            jSession.put("CAF_NO", "CAF002");
            jSession.put("CAF_TYPE", "M_PRE_EKYC");
            jSession.put("MOB_NO", "9000000000");
            // JSONObject.put replaces the earlier CAF_TYPE entry, so the key is sent once.
            jSession.put("CAF_TYPE", "M_PRE_EKYC");

            jSession.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jSession.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jSession.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jSession.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jSession.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jSession.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jSession.put("SOURCE", "M");
            jSession.put("SSCODE", m_appSettings.getAppSetting("UserId"));

            String URL = m_strURL + "/bsnl/OnboardIntegrationService/getTariffPlans";
            String params = jSession.toString();

            String arrParams[] = new String[]{"28", URL, params};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + arrParams[1]);
            setupTask(arrParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

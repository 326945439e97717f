package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "SimpleDateFormat", "NewApi", "InflateParams", "HandlerLeak" })
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,	Thread.UncaughtExceptionHandler  ,MFS100Event{

    String m_StrIMEINO;


    // Lists IMEI strings with one radio button each; the row at m_nSelectedIndex, 0 by default, is
    // checked.
    public class IMEIAdapter extends BaseAdapter {
        List<String> IMEI_list;
        int m_nSelectedIndex=0;
        IMEIAdapter(List<String> listContacts)
        {
            this.IMEI_list = listContacts;
        }
        @Override
        public int getCount() {
            return IMEI_list.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position, not the IMEI string.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * ind must be a valid list index or get throws IndexOutOfBoundsException. Radio states
         * change only when getView runs again.
         */
        public void setSelectedIndex(int ind){
            m_nSelectedIndex = ind;
            m_StrIMEINO=IMEI_list.get(ind);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = getLayoutInflater().inflate(R.layout.sim_list_row, null, true);
            TextView text_sr_No = (TextView)vi.findViewById(R.id.textView1);
            RadioButton radioButtom= (RadioButton)vi.findViewById(R.id.radioButton1);
            text_sr_No.setText(IMEI_list.get(position));
            text_sr_No.setTypeface(m_TypeaFace_Light);
            text_sr_No.setTextColor(Color.BLACK);
            if(m_nSelectedIndex==position)
            {
                radioButtom.setChecked(true);
                // Drawing the selected row also writes its IMEI to the outer m_StrIMEINO, so that
                // field follows the selection once the list is shown.
                m_StrIMEINO=IMEI_list.get(position);
            }
            else
            {
                radioButtom.setChecked(false);
            }
            return vi;
        }
    }

    // Static, so the printer and the dialog below are shared by every instance of this activity.
    static public Printer ptr;
    private int iRetVal;
    static public ProgressDialog prgDialog;
    int value=0;
    CheckBox mCbDiscounts;
    CheckBox mCbDeclDiscounts;
    int m_nCase=0;
    String m_strSelectedPlan;
    String m_strReceipt_No;
    Boolean m_bDiscount_Avl;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    String m_nSimAmount;
    String m_nPlanAmount;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    String m_strType;
    LinearLayout m_ScrollView;
    Typeface m_TypeaFace_Light;
    AppSettings m_appSettings;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    String m_strTypeShowFields;
    String m_strServerTime;
    String m_amount;
    String m_Activation_charges;
    int m_depost_Amount;
    String m_CSR_Center;
    String m_strRetailerCode;
    Handler hander;

    class IncomingHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    }

    // Builds the receipt and prints it off the UI thread; status messages reach the UI through
    // hander.
    public class Evolute_Print extends AsyncTask<Integer, Integer, Integer>{
        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Called before any line is added so the receipt is built from this call onward.
                ptr.iFlushBuf();
                Date m_dtDate = new java.util.Date();
                String pattern="dd-MM-yyyy hh:mm:ss a";
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                String a = sdf.format(m_dtDate);
                // A non-empty server time replaces the device clock; the fallback pattern uses a
                // 12-hour hour with an AM/PM marker.
                if(!m_strServerTime.equalsIgnoreCase("")){
                    a=m_strServerTime;
                }
                String strPlanformat = getValue("plan_code");
                HashMap<String, String> hshValues = m_hshPlanCharges.get(strPlanformat);
                // When the plan code has no entry, m_nPlanAmount keeps whatever value it held
                // before.
                if(hshValues!=null){
                    m_nPlanAmount=hshValues.get("PLANCHARGE");
                }
                String caf="";
                caf=getValue("caf_no");
                String strUserCode = m_appSettings.getAppSetting("UserCode");
                String remarks=getValue("remarks");
                if(m_nCase==1){
                    if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3")){
                        if(remarks.equalsIgnoreCase("MNP Dealer CAF")||remarks.equalsIgnoreCase("Dealer CAF")){
                            LinkedHashMap<String, String> hsDSA_Data = m_hshComFieldsData.get("DSA");
                            if(hsDSA_Data!=null){
                                // Becomes null when the selected DSA is not a key in the map, and
                                // "POS CODE:null" is printed.
                                strUserCode = hsDSA_Data.get(getValue("DSA"));
                            }
                        }
                    }
                }
                // Runs after the DSA lookup, so for UserFlag "5" the retailer's DEALER_CODE, or
                // m_strRetailerCode when the retailer is unknown, always wins.
                if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5")){
                    String Retailer =getValue("Retailer");
                    strUserCode = m_hshDealer_Details.size()>0 && m_hshDealer_Details.containsKey(Retailer)
                            ? m_hshDealer_Details.get(Retailer).get("DEALER_CODE")
                            : m_strRetailerCode;
                }
                ptr.iPrinterAddData((byte) 2, "Acknowledgement Receipt");
                ptr.iPrinterAddData((byte) 1,"\n");
                ptr.iPrinterAddData((byte) 1, "CSR center/Dealer:" + m_CSR_Center);
                ptr.iPrinterAddData((byte) 1, "POS CODE:"+strUserCode);
                ptr.iPrinterAddData((byte) 1,"Receipt No:"+m_strReceipt_No);
                ptr.iPrinterAddData((byte) 1, "CAF Number:" + caf);
                ptr.iPrinterAddData((byte) 1, "Date & Time:" + a);
                ptr.iPrinterAddData((byte) 1, "Name:"+getValue("first_name"));
                ptr.iPrinterAddData((byte) 1, "Mobile No:" + getValue("gsm_number"));
                ptr.iPrinterAddData((byte) 1,"Sim No:"+getValue("sim_number"));
                ptr.iPrinterAddData((byte) 1, "Connection Type:"+getValue("connection_type"));
                if (m_strType.equalsIgnoreCase("PREPAID")) {
                    ptr.iPrinterAddData((byte) 1,
                            "Plan:" + strPlanformat);
                } else {
                    ptr.iPrinterAddData((byte) 1,
                            "Tariff Plan:" + getValue("tariff_plan"));
                }
                ptr.iPrinterAddData((byte) 1, "SIM Cost:" +m_nSimAmount +"/-");
                // PREPAID and every other non-POSTPAID type take this branch; only POSTPAID adds
                // activation charges and deposit.
                if (!m_strType.equalsIgnoreCase("POSTPAID")) {
                    ptr.iPrinterAddData((byte) 1,
                            "Plan Cost:" + m_nPlanAmount + "/-");
                    String strConnectionType = getValue("remarks");
                    if (strConnectionType.equalsIgnoreCase("CAF ENTRY Mobile")
                            || strConnectionType.equalsIgnoreCase("Vendor CAF")
                            || strConnectionType.equalsIgnoreCase("Dealer CAF")
                            || strConnectionType.equalsIgnoreCase("CDMA")
                            || m_strTypeShowFields.contains("MNP")
                            || m_strTypeShowFields.contains("PREPAID_TO")
                            || m_strTypeShowFields.contains("POSTPAID_TO")
                            || m_strTypeShowFields.contains("SIM REPLACEMENT"))
                    {}
                    else{
                        // The vanity line can be hidden, but m_amount is always added to the
                        // total.
                        ptr.iPrinterAddData((byte) 1,
                                "Vanity Amount:" + m_amount + "/-");
                    }
                    // Each amount string must parse as a number; Double.parseDouble throws
                    // NumberFormatException on empty text, and only NullPointerException is caught
                    // below. Example: SIM 50 + plan 100 + vanity 0 = 150.0.
                    double dbTotal = Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount);
                    if(m_nCase==0){
                        // m_bDiscount_Avl is a Boolean, so a null value throws
                        // NullPointerException on unboxing and the print reports -100. In case 0
                        // the declaration checkbox decides; otherwise mCbDiscounts does.
                        if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked()){
                            Double dbDiscount = 0.0;
                            HashMap<String, String> hshPlanData = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if(hshPlanData!=null){
                                String strDiscount = hshPlanData.get("DISCOUNT_AMOUNT");
                                if(!strDiscount.equalsIgnoreCase("")){
                                    dbDiscount = Double.parseDouble(strDiscount);
                                    dbTotal = dbTotal - dbDiscount;
                                }
                            }
                            // The discount heading and amount print even when the plan has no
                            // discount entry, and then show 0.0. Example: 150 total with
                            // DISCOUNT_AMOUNT "50" prints 50.0 and a net of 100.0.
                            ptr.iPrinterAddData((byte) 1,
                                    "Discount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan);
                            ptr.iPrinterAddData((byte) 1, "Discount Amount:" + dbDiscount + "/-");
                        }
                    }else{
                        if(m_bDiscount_Avl && mCbDiscounts.isChecked()){
                            Double dbDiscount = 0.0;
                            HashMap<String, String> hshPlanData = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if(hshPlanData!=null){
                                String strDiscount = hshPlanData.get("DISCOUNT_AMOUNT");
                                if(!strDiscount.equalsIgnoreCase("")){
                                    dbDiscount = Double.parseDouble(strDiscount);
                                    dbTotal = dbTotal - dbDiscount;
                                }
                            }
                            ptr.iPrinterAddData((byte) 1,
                                    "Discount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan);
                            ptr.iPrinterAddData((byte) 1, "Discount Amount:" + dbDiscount + "/-");
                        }
                    }
                    ptr.iPrinterAddData((byte) 1,"\n");
                    ptr.iPrinterAddData((byte) 1, "Net Amount(Inclusive of all):" + dbTotal + "/-");
                } else {
                    View labelADVRNT_ACTFEE_BILL= m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
                    // If the tagged view is absent, m_Activation_charges and m_nPlanAmount keep
                    // their earlier values. The view is assumed to be a CheckBox.
                    if(labelADVRNT_ACTFEE_BILL!=null){
                        CheckBox chkvalue=(CheckBox)labelADVRNT_ACTFEE_BILL;
                        Boolean bActivation_Fee_Bill=chkvalue.isChecked();
                        // Unchecked means the charges come from the tariff maps; checked zeroes
                        // both activation and plan charges.
                        if(!bActivation_Fee_Bill){
                            String postPaid_TraiffPlan = getValue("tariff_plan");
                            m_Activation_charges = m_hshTariff_Act_Charges.get(postPaid_TraiffPlan);
                            m_nPlanAmount = m_hshTariff_Plan_Charges.get(postPaid_TraiffPlan);
                        }else{
                            m_Activation_charges="0";
                            m_nPlanAmount="0";
                        }
                    }
                    ptr.iPrinterAddData((byte) 1,
                            "Plan Cost:" + m_nPlanAmount + "/-");
                    String strConnectionType = getValue("remarks");
                    if(strConnectionType.equalsIgnoreCase("CAF ENTRY Mobile")
                            || strConnectionType.equalsIgnoreCase("Vendor CAF")
                            || strConnectionType.equalsIgnoreCase("Dealer CAF")
                            || strConnectionType.equalsIgnoreCase("CDMA")
                            || m_strTypeShowFields.contains("MNP")
                            || m_strTypeShowFields.contains("PREPAID_TO")
                            || m_strTypeShowFields.contains("POSTPAID_TO")
                            || m_strTypeShowFields.contains("SIM REPLACEMENT")){}
                    else{
                        ptr.iPrinterAddData((byte) 1,
                                "Vanity Amount:" + m_amount + "/-");
                    }
                    String deposit =getValue("deposit");
                    // Only "NO" zeroes the deposit; "YES" with an empty amount, or any other
                    // value, keeps the previous m_depost_Amount.
                    if(!deposit.equalsIgnoreCase("")&&deposit.equalsIgnoreCase("NO"))
                        m_depost_Amount=0;
                    else if(!deposit.equalsIgnoreCase("")&&deposit.equalsIgnoreCase("YES")){
                        String strDeposit_Amount = getValue("deposit_amt");
                        if(!strDeposit_Amount.equalsIgnoreCase(""))
                            m_depost_Amount = Integer.parseInt(strDeposit_Amount);
                    }
                    ptr.iPrinterAddData ((byte) 1 ,"Activation Charges:" +m_Activation_charges +"/-");
                    ptr.iPrinterAddData ((byte) 1 ,"Deposit:" +m_depost_Amount+"/-");
                    // Example: SIM 0 + plan 300 + vanity 0 + activation 100, then deposit 500 is
                    // added, giving 900.0 before any discount.
                    double dbTotal = Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges);
                    dbTotal = dbTotal + m_depost_Amount;
                    if(m_nCase==0){
                        if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked()){
                            Double dbDiscount = 0.0;
                            HashMap<String, String> hshPlanData = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if(hshPlanData!=null){
                                String strDiscount = hshPlanData.get("DISCOUNT_AMOUNT");
                                if(!strDiscount.equalsIgnoreCase("")){
                                    dbDiscount = Double.parseDouble(strDiscount);
                                    dbTotal = dbTotal - dbDiscount;
                                }
                            }
                            ptr.iPrinterAddData((byte) 1,
                                    "Discount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan);
                            ptr.iPrinterAddData((byte) 1, "Discount Amount:" + dbDiscount + "/-");
                        }
                    }else{
                        if(m_bDiscount_Avl && mCbDiscounts.isChecked()){
                            Double dbDiscount = 0.0;
                            HashMap<String, String> hshPlanData = m_hshDiscount_Plans.get(m_strSelectedPlan);
                            if(hshPlanData!=null){
                                String strDiscount = hshPlanData.get("DISCOUNT_AMOUNT");
                                if(!strDiscount.equalsIgnoreCase("")){
                                    dbDiscount = Double.parseDouble(strDiscount);
                                    dbTotal = dbTotal - dbDiscount;
                                }
                            }
                            ptr.iPrinterAddData((byte) 1,
                                    "Discount/Free SIM offers given by circle for this plan:"+m_strSelectedPlan);
                            ptr.iPrinterAddData((byte) 1, "Discount Amount:" + dbDiscount + "/-");
                        }
                    }
                    ptr.iPrinterAddData((byte) 1,"\n");
                    ptr.iPrinterAddData((byte) 1, "Net Amount(Inclusive of all):" + dbTotal + "/-");
                }
            }
            catch (NullPointerException e1) {
                // Any NullPointerException while building the receipt, not only one from a missing
                // printer, ends here as -100 and is shown as "Device not connected".
                iRetVal = -100;
                return iRetVal;
            }

            try {
                // The printer status is kept in iRetVal, which onPostExecute reads instead of its
                // result argument.
                iRetVal = ptr.iStartPrinting (1);
            }
            catch(NullPointerException e1) {
                iRetVal = -100;
                return iRetVal;
            }
            return iRetVal;
        }
        @Override
        protected void onPostExecute(Integer result) {
            // prgDialog is static, so this dismisses whichever dialog was last assigned to it.
            prgDialog.dismiss();
            if(iRetVal==-100)
            {
                hander.obtainMessage(-100, "Device not connected").sendToTarget();
            }
            else if (iRetVal != 0) {
                if(iRetVal==-3){
                    hander.obtainMessage(2, "Printer platen is open").sendToTarget();
                }
                else if(iRetVal==-2){
                    hander.obtainMessage(2, "Printer paper is out").sendToTarget();
                }
                else if(iRetVal==-7){
                    hander.obtainMessage(2, "Printer improper voltage").sendToTarget();
                }
                else if(iRetVal==-1){
                    hander.obtainMessage(2, "Printer failed").sendToTarget();
                }
                else if(iRetVal==-10){
                    hander.obtainMessage(2, "Printer param error").sendToTarget();
                }
                else if(iRetVal==-11){
                    hander.obtainMessage(2, "No response from impress device").sendToTarget();
                }
                else if(iRetVal==-51){
                    hander.obtainMessage(1, "Library is in demo version").sendToTarget();
                }
                else if(iRetVal==-53){
                    hander.obtainMessage(2, "Connected  device is not license authenticated.").sendToTarget();
                }
                else if(iRetVal==-50){
                    hander.obtainMessage(1, "Library not valid").sendToTarget();
                }
            }
            super.onPostExecute(result);
        }
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for the e-verification form. Plan amount, activation charges and deposit are rewritten
 * while the summary dialog is built and keep those values afterwards, so reopening the summary
 * starts from them.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event{
    int m_nCase;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
    AppSettings m_appSettings;
    Typeface m_TypeaFace_Light;
    Typeface m_TypeaFace_Bold;
    CheckBox mCbDiscounts;
    CheckBox mCbDeclDiscounts;
    LinearLayout m_ScrollView;
    CheckBox m_chk1;
    private UsbManager manager;
    private UsbDevice usb_Dev;
    private UsbDeviceConnection usbConn;
    int value;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    int m_depost_Amount;
    String m_amount;
    String m_nSimAmount;
    String m_Activation_charges;
    String m_service_tax;
    String m_nPlanAmount;
    String m_strType;
    String m_strTypeShowFields;
    String m_CSR_Center;
    String m_nAdvance_Rent;
    private int FM220_Connect_Status;
    String m_strRetailerCode;
    Boolean m_bDiscount_Avl;
    String m_strSelectedPlan;
    String m_strServerTime;
    String m_strReceipt_No;
    ArrayList<String> m_LstRDServices;
    /**
     * Rebuilds the list of packages with an activity answering the RD service INFO intent; the
     * list is empty when none is installed. A package with several matching activities is added
     * once per activity.
     */
    public void LoadRDServices()
    {
        m_LstRDServices=new ArrayList<String>();
        final Intent rdIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> availableRDServices = getPackageManager().queryIntentActivities(rdIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for(final ResolveInfo ri:availableRDServices){
            m_LstRDServices.add(ri.activityInfo.packageName);

        }
    }
    /**
     * Exceptions from the availability check go to CaughtException instead of reaching the caller.
     */
    public void LoadFingerPrintScanner(String p_strTitle)
    {
        try
        {
            checkRDServiceAvailable(p_strTitle);
        }
        catch (Exception ex)
        {
            CaughtException(ex);
        }

    }
    /**
     * Runtime permission exists only from API 23, so nothing is requested on older releases. The
     * result arrives with request code 1001.
     */
    public void check_Camera_Permissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
            }
        }
    }
    /**
     * Opens a connection to the stored USB device and claims its first interface. Without a device
     * or USB permission it returns without touching usbConn.
     */
    private void Connect2Reader()
    {
        if(usb_Dev==null)
            return;
        UsbInterface intf = usb_Dev.getInterface(0);
        if (!manager.hasPermission(usb_Dev))
        {
            return;
        }
        // openDevice replaces any previous usbConn. The descriptor is only logged, and the steps
        // below still run when it is -1.
        usbConn=manager.openDevice(usb_Dev);
        if (usbConn.getFileDescriptor() == -1) {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"","Connect2Reader Method","Fails to open DeviceConnection");

        } else {
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"),"","Connect2Reader Method", "Opened DeviceConnection "+Integer.toString(usbConn.getFileDescriptor()));

        }
        if (usbConn.releaseInterface(intf)) {
            Log.d("USB", "Released OK");
        } else {
            Log.d("USB", "Released fails");
        }
        // Force true lets the claim detach a kernel driver bound to the interface. Release and
        // claim results are only logged, never returned.
        if (usbConn.claimInterface(intf, true)) {
            Log.d("USB", "Claim OK");
        } else {
            Log.d("USB", "Claim fails");
        }
    }
    /**
     * FM220_Connect_Status is 0 only after a successful driver connect and -1 otherwise.
     * unInitFM220 relies on it to decide whether to disconnect the driver.
     */
    private boolean InitFM220() {
        try {
            if(usbConn==null)
            {
                FM220_Connect_Status= -1;
                return false;
            }
            else
            if(usbConn.getFileDescriptor() == -1) {
                Connect2Reader();
                FM220_Connect_Status=tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
                if(FM220_Connect_Status==0)
                    return  true;
                else
                {
                    FM220_Connect_Status=-1;
                    return false;
                }
            }
            else
            {
                FM220_Connect_Status=tstlib.FP_ConnectCaptureDriver(usbConn.getFileDescriptor());
                if(FM220_Connect_Status==0)
                    return  true;
                else
                {
                    FM220_Connect_Status=-1;
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Device connect Error", Toast.LENGTH_LONG).show();
            FM220_Connect_Status= -1;
            return false;
        }

    }
    /**
     * Closes the USB connection, disconnects the driver only when a connect had succeeded, then
     * resets the status so a second call does not disconnect again.
     */
    private void unInitFM220(){
        if(usbConn!=null)
            usbConn.close();
        if(FM220_Connect_Status==0) {
            tstlib.FP_DisconnectCaptureDriver();
        }
        FM220_Connect_Status= -1;
    }

    /**
     * Modal declaration with back and outside touch disabled. Only OK, which checks m_chk1, or
     * Cancel, which unchecks it, closes it.
     */
    public void Show_Agent_Declaration()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflaterRF = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View m_Layout= mInflaterRF.inflate(R.layout.agent_declare, null,false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(m_Layout);

        TextView m_tv=(TextView)dialog.findViewById(R.id.title);
        m_tv.setTypeface(m_TypeaFace_Bold);

        m_tv=(TextView)dialog.findViewById(R.id.txt_1);
        m_tv.setTypeface(m_TypeaFace_Light);

        m_tv=(TextView)dialog.findViewById(R.id.txt_2);
        m_tv.setTypeface(m_TypeaFace_Light);
        m_tv.setVisibility(View.GONE);


        RippleView m_btn=(RippleView)dialog.findViewById(R.id.btn_ok);
        m_btn.setTypeface(m_TypeaFace_Light);
        m_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                m_chk1.setChecked(true);
                dialog.dismiss();
            }
        });
        m_btn=(RippleView)dialog.findViewById(R.id.btn_cancel);
        m_btn.setTypeface(m_TypeaFace_Light);
        m_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                m_chk1.setChecked(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Builds the summary dialog. Values go into a map keyed by display title, and the title list
     * decides which rows appear and in what order. Later puts with the same title overwrite
     * earlier ones.
     */
    public void Show_Summay_Dialog_Latest()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflaterRF = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View m_Layout= mInflaterRF.inflate(R.layout.summary, null,false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(m_Layout);
        LinearLayout m_LL_Layout= (LinearLayout)dialog.findViewById(R.id.ll_data);
        HashMap<String,String> m_hsh=new HashMap<String,String>();
        m_hsh.put(getString(R.string.Name),getValue("first_name"));
        m_hsh.put("DOB",getValue("dob"));
        m_hsh.put(getString(R.string.Connection_Type),getValue("connection_type"));
        m_hsh.put(getString(R.string.Sim_Number),getValue("sim_number"));
        m_hsh.put(getString(R.string.Mobile_Number),getValue("gsm_number"));
        String m_strPlanCode = getValue("plan_code");
        if(m_strType.equalsIgnoreCase("PREPAID"))
        {
            m_hsh.put(getString(R.string.Plan),m_strPlanCode);
        }
        else
        {
            m_hsh.put(getString(R.string.Tariff_Plan),getValue("tariff_plan"));
        }
        // Plan details are looked up by plan code for postpaid too. When the code is not found,
        // m_nPlanAmount keeps its previous value.
        HashMap<String,String> m_hshPlanDetails= m_hshPlanCharges.get(m_strPlanCode);
        if(m_hshPlanDetails!=null)
        {
            m_nPlanAmount=m_hshPlanDetails.get("PLANCHARGE");
            m_hsh.put("Talk Value",m_hshPlanDetails.get("TALKVALUE"));
            m_hsh.put("Validity",m_hshPlanDetails.get("VALIDITY"));
            m_hsh.put("Grace Period",m_hshPlanDetails.get("GRACEPERIOD"));
            String m_strRentention=m_hshPlanDetails.get("RETAIN")+" days "+m_hshPlanDetails.get("FOOTNOTEREMARKS");
            m_hsh.put("To retain the number",m_strRentention);
        }
        m_hsh.put("Advance Rent",""+m_nAdvance_Rent);
        m_hsh.put("ServiceTax",m_service_tax);
        m_hsh.put(getString(R.string.SIM_Cost),""+m_nSimAmount+"/-");
        m_hsh.put(getString(R.string.Plan_Cost),""+m_nPlanAmount+"/-");
        Date m_Cur = new Date();
        String strDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(m_Cur);
        // Server time wins when present. Otherwise the device clock is formatted on a 12-hour
        // clock with an AM/PM marker.
        if(m_strServerTime.equalsIgnoreCase(""))
            m_hsh.put(getString(R.string.Date_Time),""+strDate);
        else
            m_hsh.put(getString(R.string.Date_Time),""+m_strServerTime);
        m_hsh.put("Receipt No",m_strReceipt_No);
        m_hsh.put(getString(R.string.CAF_Number),getValue("caf_no"));
        m_hsh.put(getString(R.string.CSR_center),m_CSR_Center);
        m_hsh.put(getString(R.string.POS_CODE),m_appSettings.getAppSetting("UserCode"));
        String m_strCustomer_Type=getValue("remarks");
        // Case 1 may replace the POS code set above with one chosen by user flag.
        if(m_nCase==1)
        {
            // For user flag 3 on dealer CAFs, the POS code comes from the DSA map keyed by the
            // selected DSA. It is empty when no DSA map exists and null when the DSA is not in it.
            if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3") &&(m_strCustomer_Type.equalsIgnoreCase("MNP Dealer CAF") || m_strCustomer_Type.equalsIgnoreCase("Dealer CAF")))
            {
                String m_strPosCode="";
                HashMap<String, String> m_hshDSAList = m_hshComFieldsData.get("DSA");
                if (m_hshDSAList != null) {
                    m_strPosCode=m_hshDSAList.get(getValue("DSA"));
                }
                m_hsh.put(getString(R.string.POS_CODE),m_strPosCode);
            }
            // For user flag 5, a known retailer's dealer code is used; otherwise
            // m_strRetailerCode.
            if(m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
            {
                String m_strPosCode="";
                String m_strRetailer=getValue("Retailer");
                if(m_hshDealer_Details.size()>0 )
                {
                    if(m_hshDealer_Details.containsKey(m_strRetailer))
                    {
                        LinkedHashMap<String, String> m_Outer_Hash = m_hshDealer_Details.get(m_strRetailer);
                        m_strPosCode=m_Outer_Hash.get("DEALER_CODE");
                        m_hsh.put(getString(R.string.POS_CODE),m_strPosCode);
                    }
                    else
                    {
                        m_hsh.put(getString(R.string.POS_CODE),m_strRetailerCode);
                    }
                }
                else
                {
                    m_hsh.put(getString(R.string.POS_CODE),m_strRetailerCode);
                }
            }

        }

        // Rows are rendered in this order and only for titles in this list. Map entries such as
        // DOB, Talk Value, Validity, Receipt No or ServiceTax have no title here and get no row.
        // This order also fixes the highlight index in LoadData_latest.
        List<String> m_ListDataSource=new ArrayList<String>();
        m_ListDataSource.add(getString(R.string.CSR_center));
        m_ListDataSource.add(getString(R.string.POS_CODE));
        m_ListDataSource.add(getString(R.string.CAF_Number));
        m_ListDataSource.add(getString(R.string.Date_Time));
        m_ListDataSource.add(getString(R.string.Name));
        m_ListDataSource.add(getString(R.string.Sim_Number));
        m_ListDataSource.add(getString(R.string.Mobile_Number));
        m_ListDataSource.add(getString(R.string.Connection_Type));
        if(m_strType.equalsIgnoreCase("PREPAID"))
        {
            m_ListDataSource.add(getString(R.string.Plan));
        }
        else
        {
            m_ListDataSource.add(getString(R.string.Tariff_Plan));
        }
        m_ListDataSource.add(getString(R.string.SIM_Cost));
        m_ListDataSource.add(getString(R.string.Plan_Cost));
        String m_strRemarks=getValue("remarks");
        // The vanity row is listed only for remarks and type fields outside these exclusions.
        // LoadData_latest repeats the same test to place the highlight, so both must change
        // together.
        if(!m_strRemarks.equalsIgnoreCase("CAF ENTRY Mobile") && !m_strRemarks.equalsIgnoreCase("Vendor CAF") && !m_strRemarks.equalsIgnoreCase("Dealer CAF")&& !m_strRemarks.equalsIgnoreCase("CDMA") && !m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO")&& !m_strTypeShowFields.contains("POSTPAID_TO") && !m_strTypeShowFields.contains("SIM REPLACEMENT"))
        {
            m_ListDataSource.add(getString(R.string.Vanity_Amount));
            m_hsh.put(getString(R.string.Vanity_Amount),m_amount+"/-");
        }
        if(m_strType.equalsIgnoreCase("POSTPAID"))
        {
            View m_view = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
            if(m_view!=null)
            {
                CheckBox m_cb = (CheckBox) m_view;
                // Checked means activation and plan charges are set to "0". Unchecked looks the
                // tariff up in both charge maps, so the tariff must be a key in each for the sum
                // below to parse. When this view is absent, both values keep what they held
                // before.
                if (!m_cb.isChecked()) {
                    String m_strtariff=getValue("tariff_plan");
                    m_Activation_charges = m_hshTariff_Act_Charges.get(m_strtariff);
                    m_nPlanAmount = m_hshTariff_Plan_Charges.get(m_strtariff);
                } else {
                    m_Activation_charges = "0";
                    m_nPlanAmount = "0";
                }
                m_hsh.put(getString(R.string.Plan_Cost),""+m_nPlanAmount+"/-");
            }
            m_hsh.put(getString(R.string.Activation_Charges),""+m_Activation_charges+"/-");
            m_ListDataSource.add(getString(R.string.Activation_Charges));
            String m_strOption = getValue("deposit");
            // Only an explicit NO clears the deposit. An empty option, any other value, or YES
            // with an empty amount keeps the m_depost_Amount from earlier, which persists between
            // openings of the dialog. A non-integer deposit_amt makes parseInt throw.
            if (!m_strOption.equalsIgnoreCase("") && m_strOption.equalsIgnoreCase("NO")) {
                m_depost_Amount = 0;
            } else if (!m_strOption.equalsIgnoreCase("") && m_strOption.equalsIgnoreCase("YES")) {
                String deposit_amt = getValue("deposit_amt");
                if (!deposit_amt.equalsIgnoreCase(""))
                    m_depost_Amount = Integer.parseInt(deposit_amt);
            }
            m_hsh.put(getString(R.string.Deposit),""+m_depost_Amount+"/-");
            m_ListDataSource.add(getString(R.string.Deposit));
            // Every operand must already be a numeric string. Null or empty makes parseDouble
            // throw, and the dialog is never shown. m_amount is added even when the vanity row is
            // not listed. Example: SIM 100, plan 200, vanity 0, activation 50 and deposit 500 give
            // 850.0, shown as "850.0/-".
            double m_nNetAmount=(Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges));
            m_nNetAmount+=m_depost_Amount;
            {
                m_hsh.put(getString(R.string.Net_Amount),""+ m_nNetAmount +"/-");
                if(m_nCase==0)
                {
                    // Case 0 reads the declaration discount checkbox and other cases read the
                    // discounts checkbox; LoadData_latest uses the same pairing. m_bDiscount_Avl
                    // is a Boolean unboxed here, so it must be set before the summary opens. If
                    // the selected plan has no entry in m_hshDiscount_Plans, the amount stays 0.0
                    // but both discount rows are still added.
                    if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        String m_strDiscPlan = m_strSelectedPlan;
                        Double m_nDiscountAmount = 0.0;
                        HashMap<String, String> m_hshPlanRanges = m_hshDiscount_Plans.get(m_strDiscPlan);
                        if (m_hshPlanRanges != null) {
                            String m_nAmount = m_hshPlanRanges.get("DISCOUNT_AMOUNT");
                            if (!m_nAmount.equalsIgnoreCase("")) {
                                m_nDiscountAmount = Double.parseDouble(m_nAmount);
                                // There is no lower bound, so a discount larger than the total
                                // leaves a negative net amount. Example: 850.0 minus a discount of
                                // 100 gives 750.0.
                                m_nNetAmount -= m_nDiscountAmount;
                            }
                        }
                        m_hsh.put(getString(R.string.Discount_offers), m_strDiscPlan);
                        m_hsh.put(getString(R.string.Disount_Amount), "" + m_nDiscountAmount + "/-");
                        m_ListDataSource.add(getString(R.string.Discount_offers));
                        m_ListDataSource.add(getString(R.string.Disount_Amount));
                        m_hsh.put(getString(R.string.Net_Amount), "" + m_nNetAmount + "/-");
                    }
                }
                else
                {
                    if(m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        String m_strDiscPlan = m_strSelectedPlan;
                        Double m_nDiscountAmount = 0.0;
                        HashMap<String, String> m_hshPlanRanges = m_hshDiscount_Plans.get(m_strDiscPlan);
                        if (m_hshPlanRanges != null) {
                            String m_nAmount = m_hshPlanRanges.get("DISCOUNT_AMOUNT");
                            if (!m_nAmount.equalsIgnoreCase("")) {
                                m_nDiscountAmount = Double.parseDouble(m_nAmount);
                                m_nNetAmount -= m_nDiscountAmount;
                            }
                        }
                        m_hsh.put(getString(R.string.Discount_offers), m_strDiscPlan);
                        m_hsh.put(getString(R.string.Disount_Amount), "" + m_nDiscountAmount + "/-");
                        m_ListDataSource.add(getString(R.string.Discount_offers));
                        m_ListDataSource.add(getString(R.string.Disount_Amount));
                        m_hsh.put(getString(R.string.Net_Amount), "" + m_nNetAmount + "/-");
                    }
                }

            }
            m_ListDataSource.add(getString(R.string.Net_Amount));
        }
        else
        {
            // The non-postpaid total has no activation charge or deposit. Discount handling below
            // matches the postpaid branch.
            double m_nNetAmount=(Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount));
            {
                m_hsh.put(getString(R.string.Net_Amount),""+ m_nNetAmount +"/-");
                if(m_nCase==0)
                {
                    if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked()) {
                        String m_strDiscPlan = m_strSelectedPlan;
                        Double m_nDiscountAmount = 0.0;
                        HashMap<String, String> m_hshPlanRanges = m_hshDiscount_Plans.get(m_strDiscPlan);
                        if (m_hshPlanRanges != null) {
                            String m_nAmount = m_hshPlanRanges.get("DISCOUNT_AMOUNT");
                            if (!m_nAmount.equalsIgnoreCase("")) {
                                m_nDiscountAmount = Double.parseDouble(m_nAmount);
                                m_nNetAmount -= m_nDiscountAmount;
                            }
                        }
                        m_hsh.put(getString(R.string.Discount_offers), m_strDiscPlan);
                        m_hsh.put(getString(R.string.Disount_Amount), "" + m_nDiscountAmount + "/-");
                        m_ListDataSource.add(getString(R.string.Discount_offers));
                        m_ListDataSource.add(getString(R.string.Disount_Amount));
                        m_hsh.put(getString(R.string.Net_Amount), "" + m_nNetAmount + "/-");
                    }
                }
                else
                {
                    if(m_bDiscount_Avl && mCbDiscounts.isChecked()) {
                        String m_strDiscPlan = m_strSelectedPlan;
                        Double m_nDiscountAmount = 0.0;
                        HashMap<String, String> m_hshPlanRanges = m_hshDiscount_Plans.get(m_strDiscPlan);
                        if (m_hshPlanRanges != null) {
                            String m_nAmount = m_hshPlanRanges.get("DISCOUNT_AMOUNT");
                            if (!m_nAmount.equalsIgnoreCase("")) {
                                m_nDiscountAmount = Double.parseDouble(m_nAmount);
                                m_nNetAmount -= m_nDiscountAmount;
                            }
                        }
                        m_hsh.put(getString(R.string.Discount_offers), m_strDiscPlan);
                        m_hsh.put(getString(R.string.Disount_Amount), "" + m_nDiscountAmount + "/-");
                        m_ListDataSource.add(getString(R.string.Discount_offers));
                        m_ListDataSource.add(getString(R.string.Disount_Amount));
                        m_hsh.put(getString(R.string.Net_Amount), "" + m_nNetAmount + "/-");
                    }
                }

            }
            m_ListDataSource.add(getString(R.string.Net_Amount));
        }
        m_hsh.put("SIM Cost Details","");
        LoadData_latest(m_hsh,m_LL_Layout,m_ListDataSource);
        RippleView m_btn=(RippleView)dialog.findViewById(R.id.btn_cancel);
        m_btn.setTypeface(m_TypeaFace_Light);
        m_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        m_btn=(RippleView)dialog.findViewById(R.id.btn_receipt_print);
        // The print button starts hidden, so its listener runs only once something makes it
        // visible.
        m_btn.setVisibility(View.GONE);
        m_btn.setTypeface(m_TypeaFace_Light);
        m_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                printReceipt();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Adds one row per title, in list order, with its value looked up by title. The row at the
     * net-amount index gets an orange title.
     */
    public void LoadData_latest(HashMap<String,String> m_hshValues, LinearLayout m_LL_Data, List<String> m_strTitlesList)
    {
        int m_nChild_Count=m_strTitlesList.size();
        for (int i = 0; i < m_nChild_Count; i++)
        {
            // Each row is built in its own try, so a failing row is skipped and the rest still
            // render.
            try {

                LayoutInflater m_Inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View m_row_View = m_Inflater.inflate(R.layout.enroll_row, null, true);
                TextView m_txtTitle=(TextView)m_row_View.findViewById(R.id.textView1);
                TextView m_txtData1=(TextView)m_row_View.findViewById(R.id.textView2);
                TextView m_txtData2=(TextView)m_row_View.findViewById(R.id.textView3);

                m_txtTitle.setText(m_strTitlesList.get(i));
                m_txtData2.setText(m_hshValues.get(m_strTitlesList.get(i)));
                String m_strRemarks=getValue("remarks");
                // Row index of the net amount, which is highlighted
                int m_nTotal_Count=0;
                // The highlight index must equal the position of Net_Amount in the title list
                // built by Show_Summay_Dialog_Latest, so these branches repeat its conditions.
                // Eleven fixed rows come first (0 to 10). The vanity row adds one, postpaid adds
                // activation and deposit, and a chosen discount adds two. Example: vanity shown,
                // postpaid, no discount gives 11 vanity, 12 activation, 13 deposit, 14 net. Adding
                // or reordering a row there means changing every number here.
                if(!m_strRemarks.equalsIgnoreCase("CAF ENTRY Mobile") && !m_strRemarks.equalsIgnoreCase("Vendor CAF") && !m_strRemarks.equalsIgnoreCase("Dealer CAF")&& !m_strRemarks.equalsIgnoreCase("CDMA") && !m_strTypeShowFields.contains("MNP") && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO")&& !m_strTypeShowFields.contains("SIM REPLACEMENT"))
                {
                    if(m_strType.equalsIgnoreCase("POSTPAID"))
                    {
                        if(m_nCase==0)
                        {
                            if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked())
                                m_nTotal_Count=16;
                            else
                                m_nTotal_Count=14;
                        }
                        else
                        {
                            if(m_bDiscount_Avl && mCbDiscounts.isChecked())
                                m_nTotal_Count=16;
                            else
                                m_nTotal_Count=14;
                        }

                    }
                    else
                    {
                        if(m_nCase==0)
                        {
                            if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked())
                                m_nTotal_Count=14;
                            else
                                m_nTotal_Count=12;
                        }
                        else
                        {
                            if(m_bDiscount_Avl && mCbDiscounts.isChecked())
                                m_nTotal_Count=14;
                            else
                                m_nTotal_Count=12;
                        }

                    }
                    if ( i== m_nTotal_Count )
                    {
                        m_txtTitle.setTextColor(this.getResources().getColor(android.R.color.holo_orange_dark));
                    }
                }
                else
                {
                    getValue("customer_type");
                    if(m_strType.equalsIgnoreCase("POSTPAID"))
                    {
                        if(m_nCase==0)
                        {
                            if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked())
                                m_nTotal_Count=15;
                            else
                                m_nTotal_Count=13;
                        }
                        else
                        {
                            if(m_bDiscount_Avl && mCbDiscounts.isChecked())
                                m_nTotal_Count=15;
                            else
                                m_nTotal_Count=13;
                        }

                    }
                    else
                    {
                        if(m_nCase==0)
                        {
                            if(m_bDiscount_Avl && mCbDeclDiscounts.isChecked())
                                m_nTotal_Count=13;
                            else
                                m_nTotal_Count=11;
                        }
                        else
                        {
                            if(m_bDiscount_Avl && mCbDiscounts.isChecked())
                                m_nTotal_Count=13;
                            else
                                m_nTotal_Count=11;
                        }

                    }
                    if ( i== m_nTotal_Count )
                    {
                        m_txtTitle.setTextColor(this.getResources().getColor(android.R.color.holo_orange_dark));
                    }
                }
                m_txtTitle.setTypeface(m_TypeaFace_Bold);
                m_txtData1.setTypeface(m_TypeaFace_Bold);
                m_txtData2.setTypeface(m_TypeaFace_Bold);
                m_LL_Data.addView(m_row_View);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}

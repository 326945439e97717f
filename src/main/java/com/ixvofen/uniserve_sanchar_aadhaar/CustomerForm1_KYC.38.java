package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evolute.bluetooth.BluetoothComm;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Customer form screen that receives the device callbacks it implements, runs the field checks on
 * the form values, and shows the discount summary dialog.
 */
@SuppressWarnings({"unchecked","deprecation"})
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,
        AuthBfdCap ,SGFingerPresentEvent ,Thread.UncaughtExceptionHandler,MFS100Event {
    final Context context = this;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    String m_strBASE64Temp;
    byte [] data ;

    private byte[] minu_code;
    private int rtn;
    int value;
    private EventHandler m_eventHandler;
    AppSettings m_appSettings;
    private int FM220_Connect_Status, FM220_SnapIsBusy, TimeOut_Counter;
    CheckBox mCbDeclDiscounts, mCbDiscounts;
    LinearLayout m_ScrollView;
    Double n_NetAmount;
    String m_strSelectedPlan;
    Boolean m_bDiscount_Applied;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges, m_hshDiscount_Plans;
    String m_nSimAmount, m_amount, m_nPlanAmount, m_Activation_charges, m_strType, m_strTypeShowFields;
    public static ProgressDialog prgDialog;
    int m_depost_Amount;
    String m_strURL;
    AlertClass m_alert;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;


    private void StartCapture()
    {
        try {

            if(FM220_Connect_Status == 0)
            {
                // The handler is bound to the main looper, so every message this thread sends is
                // handled on the UI thread.
                m_eventHandler = new EventHandler(Looper.getMainLooper());
                Thread CaptureThread = new Thread() {
                    public void run() {
                        super.run();
                        Message msg;
                        TimeOut_Counter = 0;
                        System.gc();
                        msg = new Message();
                        msg.what = 5;
                        m_eventHandler.sendMessage(msg);

                        // a capture is taken once it has succeeded three times in a row;
                        // a failed capture starts the count again
                        int totalRetry = 0;
                        // Besides the three-success exit, the loop ends when the timeout check
                        // sees TimeOut_Counter above 30 (the 32nd pass), on a return of -2, or
                        // when FM220_Connect_Status stops being 0.
                        while (true) {
                            rtn = tstlib.FP_Capture();
                            if (rtn == 0 && totalRetry >= 2) break;
                            msg = new Message();
                            msg.what = 3;
                            m_eventHandler.sendMessage(msg);
                            if(TimeOut_Counter > 30) break;
                            TimeOut_Counter++;
                            if(rtn == -2) break;
                            if(FM220_Connect_Status != 0) {
                                break;
                            }
                            msg = new Message();
                            // The raw capture result is forwarded as the message code.
                            msg.what = rtn;
                            m_eventHandler.sendMessage(msg);
                            // Spins in 1 ms steps while FM220_SnapIsBusy is 1. It ends only when
                            // another thread changes the field, so the next capture never starts
                            // during that time.
                            while (FM220_SnapIsBusy == 1) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                }
                            }
                            if (rtn == 0) totalRetry++;
                            else totalRetry = 0;
                        }

                        // rtn still holds the last capture result. A loop left by the timeout or
                        // connection check just after a successful capture therefore also takes
                        // this branch.
                        if (rtn == 0){
                            rtn = tstlib.FP_GetTemplate(minu_code);
                            // template length is stored big-endian in bytes 10 and 11
                            int m_minTemplateLength = minu_code[10];
                            int m_ampTemplateLength = minu_code[11];
                            if (m_ampTemplateLength < 0) m_ampTemplateLength += 256;
                            m_ampTemplateLength += (256 * m_minTemplateLength);
                            if (m_minTemplateLength < 0) m_ampTemplateLength += 256;
                            byte[] Amp_Template = new byte[m_ampTemplateLength];
                            System.arraycopy(minu_code, 0, Amp_Template, 0, m_ampTemplateLength);
                            m_strBASE64Temp= Base64.encodeToString(Amp_Template,Base64.DEFAULT);
                            data=Amp_Template;
                            tstlib.FP_GetNFIQ();
                            msg = new Message();
                            msg.what = 1;
                            m_eventHandler.sendMessage(msg);
                            msg = new Message();
                            msg.what = 3;
                            m_eventHandler.sendMessage(msg);
                        }
                        else
                        {
                            msg = new Message();
                            msg.what = 2;
                            m_eventHandler.sendMessage(msg);
                        }
                        System.gc();
                    }
                };
                CaptureThread.start();
            }
            else
            {
                // Any status other than 0 disconnects the driver instead of capturing and marks it
                // -1. Later calls keep disconnecting until FM220_Connect_Status is set back to 0.
                tstlib.FP_DisconnectCaptureDriver();
                FM220_Connect_Status = -1;
            }
        }
        catch (Exception e)
        {
            // Only errors while starting the thread land here; exceptions inside run() are not
            // caught by this block.
            e.printStackTrace();
        }
    }
    public boolean Branch_Name_Validation() {

        boolean bValidation = true;

        if ((getValue("payment_type")).equalsIgnoreCase("Cheque"))
        {
            // The pattern also matches an empty string, so a blank branch name fails just as a
            // numeric one does. Payment types other than Cheque always pass.
            if (getValue("branch_name").trim().matches("^[0-9]*$")) // numeric only
            {
                bValidation = false;
                setValueEmpty("branch_name","");
            }

        }

        return bValidation;
    }
    public boolean Mobile_No_AND_ALt_Cont_No_Validation()
    {
        String mcust_type = getValue("customer_type");


        // Returns true only when alt_cont_no is non-empty and equals gsm_number or
        // loc_ref_contact. An MNP remark then turns it false for Local and Foreign, and for other
        // types only when the match is with gsm_number.
        boolean bmobile_no_and_alt_cont_no_validation = false;


        if (!getValue("alt_cont_no").equalsIgnoreCase("")) {


            if  (getValue("gsm_number").equalsIgnoreCase(getValue("alt_cont_no")) ||(getValue("loc_ref_contact").equalsIgnoreCase(getValue("alt_cont_no")))){
                if (mcust_type.equalsIgnoreCase("Local")) {
                    if (getValue("remarks").contains("MNP"))
                    bmobile_no_and_alt_cont_no_validation = false;
                    else
                    bmobile_no_and_alt_cont_no_validation=true;
                }

                else if (mcust_type.equalsIgnoreCase("Foreign")) {
                    if (getValue("remarks").contains("MNP")) {
                        bmobile_no_and_alt_cont_no_validation = false;
                    } else if (getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number")) || getValue("gsm_number").equalsIgnoreCase(getValue("alt_cont_no"))) {
                        bmobile_no_and_alt_cont_no_validation = true;
                    }

                }
                else {


                    if (getValue("gsm_number").equalsIgnoreCase(getValue("alt_cont_no"))  && getValue("remarks").contains("MNP"))
                    bmobile_no_and_alt_cont_no_validation = false;
                    else
                    bmobile_no_and_alt_cont_no_validation = true;

                }

            }
            else
            {
                bmobile_no_and_alt_cont_no_validation = false;
            }
        }
        else {
            bmobile_no_and_alt_cont_no_validation = false;
        }

        return bmobile_no_and_alt_cont_no_validation;
    }

    public boolean CTOPUP_AND_ALt_Cont_No_Validation()
    {
        boolean bTopup_Alt_cont_no = false;

        // Compares the stored activation number with alt_cont_no. A stored value containing any
        // non-digit character always returns false.
        String activationNo= m_appSettings.getAppSetting("Activation_MobileNo");

        if(TextUtils.isDigitsOnly(activationNo))
        {
            // activationNo is String contains only digits
            bTopup_Alt_cont_no = activationNo.equalsIgnoreCase(getValue("alt_cont_no"));
        }

        return bTopup_Alt_cont_no;

    }


    public boolean Foreign_address_check(String gsmNodStr, String altContStr) {

        boolean bforeign_address_check = false;

        // A case-insensitive match clears and re-enables gsmNodStr and returns true; any
        // difference returns false.
        if ((getValue(gsmNodStr)).equalsIgnoreCase(getValue(altContStr))) {
            setValueEmptyAndEnable(gsmNodStr);
            bforeign_address_check = true;
        }

        return bforeign_address_check;
    }

    public boolean Foreign_address_check(final String localAddRemarks, final String permAddRemarks, final String ExceptionMsg) {

        String errMsg = "";
        boolean bforeign_address_check = false;

        // The three lists are dash-separated and paired by index. arrPermAddRemarks and arrErrMsg
        // need at least as many entries as arrLocalAddRemarks, or the loop throws.
        String arrErrMsg[] = ExceptionMsg.split("-");
        String arrLocalAddRemarks[] = localAddRemarks.split("-");
        String arrPermAddRemarks[] = permAddRemarks.split("-");

        for (int i = 0; i < arrLocalAddRemarks.length; i++) {
            String strLocalAddr = getValue(arrLocalAddRemarks[i]);
            String strPermAddr = getValue(arrPermAddRemarks[i]);
            // Empty fields never count as a match. Each match clears the permanent field and adds
            // its label to the alert.
            if (!strLocalAddr.isEmpty() && !strPermAddr.isEmpty() && strLocalAddr.equalsIgnoreCase(strPermAddr)) {
                setValueEmptyAndEnable(arrPermAddRemarks[i]);
                errMsg += arrErrMsg[i] + ",";
                bforeign_address_check = true;
            }
        }

        if (bforeign_address_check) {
            String strErrorMsg = errMsg;
            if(strErrorMsg.contains(",")) {
                // Drops the trailing comma, so "A,B," becomes "A,B".
                int i = strErrorMsg.lastIndexOf(",");
                strErrorMsg = strErrorMsg.substring(0, i);
            }
            m_alert.AppAlert("Message", "Local and Permanent address of " + strErrorMsg + " must be different for Foreign customers", "3");
        }

        return bforeign_address_check;
    }


    public boolean Local_Reference_ContactNo_Validation() {
        boolean bLoc_Ref_Contact = false;

        // Foreign customers are checked only against gsm_number; all others are also checked
        // against alt_cont_no. A match shows the alert and returns true.
        if ((getValue("customer_type")).equalsIgnoreCase("Foreign")) {
            if (getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number"))) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getString(R.string.txt_error_loc_ref_cont_validate_foreign), "3");
                bLoc_Ref_Contact = true;
            }
        }
        else if(getValue("loc_ref_contact").equalsIgnoreCase(getValue("gsm_number"))||getValue("loc_ref_contact").equalsIgnoreCase(getValue("alt_cont_no"))){
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg),getString(R.string.txt_error_loc_ref_cont_validation), "3");
            bLoc_Ref_Contact = true;
        }
        return bLoc_Ref_Contact;
    }
    public boolean LocalReference_CTOPUP_Validation() {
        boolean bLoc_Ref_Contact_ID = false;

            String activationNo = m_appSettings.getAppSetting("Activation_MobileNo");
            // Returns true when loc_ref_contact equals the stored activation number, ignoring
            // case.
            bLoc_Ref_Contact_ID = getValue("loc_ref_contact").equalsIgnoreCase(activationNo);


        return bLoc_Ref_Contact_ID;
    }

    public boolean CAF_No_Validation(String s) {
        // trim() runs first, so surrounding spaces are accepted. The rest must be exactly two
        // letters followed by eight digits, e.g. "AB12345678".
        if (s.trim().matches("^[a-zA-Z]{2}[0-9]{8}$"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean PAN_UIS_Validation(String s1) {
        // Needs at least one letter and one digit, with nothing but letters and digits: "A1" and
        // "12B" pass, while "ABC" and "123" fail.
        if (s1.trim().matches("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean Alt_cont_Validation(String s1) {
        // The first digit must be 6 to 9, followed by up to nine digits, so any length from 1 to
        // 10 passes. "9" passes; an 11-digit number fails.
        if (s1.trim().matches("(^[6-9]{1})([0-9]{0,9})$"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void ProgressDialog(Context context, String strMessage)
    {
        // Replaces the shared static reference without dismissing an earlier dialog. Since this
        // one cannot be cancelled, it stays up until code dismisses prgDialog.
        prgDialog = new ProgressDialog(context);
        prgDialog.setMessage(strMessage);
        prgDialog.setIndeterminate(true);
        prgDialog.setCancelable(false);
        prgDialog.show();
    }

    public void dlgExit()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Impressive Demo Application");
        alertDialogBuilder.setMessage("Do you want to exit from Impressive Demo application");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int id)
            {
                try
                {
                    BluetoothComm.mosOut = null;
                    BluetoothComm.misIn = null;
                }catch (NullPointerException e){}
                System.gc();
            }
        });
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }




    public void Get_discount_Plans() {

        try {
            // Any exception while building or handing off the request is only printed; nothing is
            // shown to the user.
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsonRequest.put("CAF_TYPE",getValue("remarks"));
            jsonRequest.put("DB_LINK",m_appSettings.getAppSetting("DBLink"));
            jsonRequest.put("BO_DBLink",m_appSettings.getAppSetting("BODbLink"));
            jsonRequest.put("CIRCLE_SHORT_CODE",m_appSettings.getAppSetting("CircleShortCode"));
            jsonRequest.put("MAPPING_CODE",m_appSettings.getAppSetting("MappingCode"));
            jsonRequest.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsonRequest.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            jsonRequest.put("SSA_NAME",m_appSettings.getAppSetting("SSAName"));
            jsonRequest.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            jsonRequest.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            jsonRequest.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jsonRequest.put("SSCODE", m_appSettings.getAppSetting("UserCode"));
            jsonRequest.put("SOURCE", "M");

            String Plan_Catagoy = getValue("plan_code");
            jsonRequest.put("Sim_plan", Plan_Catagoy);

            HashMap<String, String> hshPlan = m_hshPlanCharges.get(Plan_Catagoy);
            // PLAN_CODE is sent only when plan_code has an entry in m_hshPlanCharges; otherwise
            // the key is left out.
            if (hshPlan != null)
                jsonRequest.put("PLAN_CODE", (String) hshPlan.get("PLAN_CODE"));


            String arrTask[] = new String[]{"35", m_strURL + "/bsnl/OnboardIntegrationService/getDiscountDetails", jsonRequest.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Discount Plans", "GetPendingCAFS",
                    "URL : " + arrTask[1]);
            setupTask(arrTask);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Show_Discount_Summary(List<String> arrDiscounts) {

        // Reset before showing, so that any dismissal other than the apply button leaves both
        // discount checkboxes unticked.
        m_bDiscount_Applied = false;

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.discount_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setTypeface(m_TypeaFace_Bold);
        TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
        textView1.setTypeface(m_TypeaFace_Light);

        final TextView text_tot_amount = (TextView) dialog.findViewById(R.id.textView2);
        text_tot_amount.setTypeface(m_TypeaFace_Bold);

        TextView text_adv_rent_label = (TextView) dialog.findViewById(R.id.tv_active_charge);

        final TextView text_adv_rent_value = (TextView) dialog.findViewById(R.id.tv_active_charge_value);
        text_adv_rent_value.setTypeface(m_TypeaFace_Bold);

        TextView text_security_deposit_label = (TextView) dialog.findViewById(R.id.tv_amount);

        final TextView text_security_deposit_value = (TextView) dialog.findViewById(R.id.tv_amount_value);
        text_security_deposit_value.setTypeface(m_TypeaFace_Bold);

        final TextView simcost = (TextView) dialog.findViewById(R.id.tv_simcost_value);
        text_security_deposit_value.setTypeface(m_TypeaFace_Bold);

        final TextView plancost = (TextView) dialog.findViewById(R.id.tv_plancost_value);
        text_security_deposit_value.setTypeface(m_TypeaFace_Bold);

        final TextView depositAmount = (TextView) dialog.findViewById(R.id.tv_deposit_value);
        text_security_deposit_value.setTypeface(m_TypeaFace_Bold);


        final TextView text_discount_label = (TextView) dialog.findViewById(R.id.tv_discount);
        final TextView text_discount_value = (TextView) dialog.findViewById(R.id.tv_discount_value);
        text_discount_value.setTypeface(m_TypeaFace_Bold);

        TextView text_payment_label = (TextView) dialog.findViewById(R.id.tv_net_amount);
        text_payment_label.setTypeface(m_TypeaFace_Bold);
        final TextView text_payment_value = (TextView) dialog.findViewById(R.id.tv_net_amount_value);
        text_payment_value.setTypeface(m_TypeaFace_Bold);

        final LinearLayout ll_vanity = (LinearLayout) dialog.findViewById(R.id.ll_vanityAmount);
        ll_vanity.setVisibility(View.GONE);

        final LinearLayout ll_Activation_Charges=(LinearLayout) dialog.findViewById(R.id.ll_activation_charges);
        ll_Activation_Charges.setVisibility(View.GONE);

        final LinearLayout ll_deposit=(LinearLayout) dialog.findViewById(R.id.ll_deposit);
        ll_deposit.setVisibility(View.GONE);

        final LinearLayout ll_discount = (LinearLayout) dialog.findViewById(R.id.ll_discount);
        ll_discount.setVisibility(View.GONE);


        final TextView tv_selected_plan = (TextView) dialog.findViewById(R.id.tv_selected_plan);
        tv_selected_plan.setVisibility(View.GONE);
        tv_selected_plan.setTypeface(m_TypeaFace_Bold);

        String catagory = getValue("remarks");
        // The vanity row shows only when remarks is none of these four categories and
        // m_strTypeShowFields contains none of these four types.
        if (!catagory.equalsIgnoreCase("CAF ENTRY Mobile") && !catagory.equalsIgnoreCase("Vendor CAF")  && !catagory.equalsIgnoreCase("Dealer CAF") && !catagory.equalsIgnoreCase("CDMA")  && !m_strTypeShowFields.contains("MNP")   && !m_strTypeShowFields.contains("PREPAID_TO") && !m_strTypeShowFields.contains("POSTPAID_TO") && !m_strTypeShowFields.contains("SIM REPLACEMENT")) {
            ll_vanity.setVisibility(View.VISIBLE);

        }
        ImageView close_image = (ImageView) dialog.findViewById(R.id.iv_close);
        close_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_bDiscount_Applied = false;
                dialog.dismiss();
            }
        });


        if (m_strType.equalsIgnoreCase("POSTPAID")) {
            View vanity_view = (View) m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
            // When the checkbox tagged labelADVRNT_ACTFEE_BILL is absent, the activation and plan
            // charges keep whatever values they held before.
            if (vanity_view != null) {
                boolean btye = ((CheckBox) vanity_view).isChecked();
                if (!btye) {
                    String tariff_plan = getValue("tariff_plan");
                    m_Activation_charges=  m_hshTariff_Act_Charges.get(tariff_plan);

                    m_nPlanAmount=  m_hshTariff_Plan_Charges.get(tariff_plan);

                } else {
                    m_Activation_charges= "0";
                    m_nPlanAmount = "0";
                }
            }


            String Security_deposit  = getValue("deposit");

            // "NO" zeroes the deposit. "YES" with an empty deposit_amt, or any other answer, keeps
            // the previous m_depost_Amount. parseInt throws on a non-integer amount, and that is
            // not caught here.
            if (!Security_deposit.equalsIgnoreCase("") && Security_deposit.equalsIgnoreCase("NO")) {
               m_depost_Amount = 0;

            }
            else if (!Security_deposit.equalsIgnoreCase("") && Security_deposit.equalsIgnoreCase("YES")) {
                String deposit_value = getValue("deposit_amt");

                if (!deposit_value.equalsIgnoreCase(""))
                {
                    m_depost_Amount =Integer.parseInt(deposit_value);
                }
            }
            ll_Activation_Charges.setVisibility(View.VISIBLE);
            ll_deposit.setVisibility(View.VISIBLE);
            // The postpaid total adds the activation charge and the deposit: SIM 50, plan 100,
            // m_amount 200, activation 25 and deposit 500 give 875.0. Every string must parse as a
            // number. A tariff_plan missing from either tariff map leaves a null that makes
            // parseDouble throw.
            n_NetAmount =  Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) + Double.parseDouble(m_Activation_charges) + m_depost_Amount;

        } else {
            // Other types leave the activation charge and the deposit out of the total.
            n_NetAmount = Double.parseDouble(m_nSimAmount) + Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);
        }

        text_adv_rent_value.setText(" " + m_Activation_charges + "/-");
        text_security_deposit_value.setText(" " + m_amount + "/-");
        text_payment_value.setText(" " + n_NetAmount + "/-");
        text_tot_amount.setText(" " + n_NetAmount + "/-");
        simcost.setText(" " + m_nSimAmount + "/-");
        plancost.setText(" " + m_nPlanAmount + "/-");
        depositAmount.setText(" " + m_depost_Amount + "/-");


        final AutoCompleteTextView auto_discount = (AutoCompleteTextView) dialog.findViewById(R.id.auto_discounts);

        final RippleView text_disc_sum_details = (RippleView) dialog.findViewById(R.id.text_disc_sum_details);
        text_disc_sum_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_strSelectedPlan = auto_discount.getText().toString();
                // The dismiss listener runs from a message that dismiss() posts, so the flag set
                // on the next line is already true when it checks, and both checkboxes end up
                // ticked.
                dialog.dismiss();
                m_bDiscount_Applied = true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (m_bDiscount_Applied) {
                    mCbDiscounts.setChecked(true);
                    mCbDeclDiscounts.setChecked(true);
                } else {
                    mCbDiscounts.setChecked(false);
                    mCbDeclDiscounts.setChecked(false);
                }
            }
        });


        auto_discount.setTypeface(m_TypeaFace_Light);
        // TYPE_NULL keeps the keyboard from editing the field, so its text changes only through
        // the dropdown. A tap opens the list and hides the keyboard.
        auto_discount.setInputType(InputType.TYPE_NULL);
        final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<String> spinnerArray = new ArrayList<String>();

        spinnerArray.add("Discount 1");
        spinnerArray.add("Discount 2");
        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<String>(this, R.layout.list_item, arrDiscounts);
        auto_discount.setAdapter(autocompleteAdapter);

        auto_discount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                auto_discount.showDropDown();
                inputManager.hideSoftInputFromWindow(auto_discount.getWindowToken(), 0);
            }
        });

        auto_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                m_strSelectedPlan = (String) parent.getItemAtPosition(position);
                // Discount entries are keyed by the shown name. A name with no entry updates
                // neither the totals nor the plan line, but the apply button and the discount row
                // are still shown.
                HashMap<String, String> hmDiscount = m_hshDiscount_Plans.get(m_strSelectedPlan);
                if (hmDiscount != null) {
                    String discountAmount = hmDiscount.get("DISCOUNT_AMOUNT");

                    // DISCOUNT_AMOUNT must be present in the entry; an empty value leaves the
                    // totals as they were.
                    if (!discountAmount.equalsIgnoreCase("")) {
                        Double nDiscountAmount = Double.parseDouble(discountAmount);
                        // n_NetAmount itself is left unchanged, so picking another discount
                        // replaces the earlier one rather than stacking. For example, 875.0 less a
                        // DISCOUNT_AMOUNT of "100" always shows 775.0.
                        Double totalAmount = n_NetAmount - nDiscountAmount;
                        text_tot_amount.setText(" " + totalAmount + "/-");
                        text_payment_value.setText(" " + totalAmount + "/-");
                        text_discount_value.setText(" " + nDiscountAmount + "/-");
                    }

                    String Plan_Code = getValue("plan_code");
                    String strPlanCode = "";
                    HashMap<String, String> hshPlan = m_hshPlanCharges.get(Plan_Code);
                    if (hshPlan != null)
                        strPlanCode = (String) hshPlan.get("PLAN_CODE");

                    // The format receives two arguments, "name(DISCOUNT_PLAN_ID)" and
                    // "plan_code(PLAN_CODE)", with empty parentheses when plan_code has no entry
                    // in m_hshPlanCharges.
                    tv_selected_plan.setText(String.format(getResources().getString(R.string.txt_selected_plan), m_strSelectedPlan + "(" + hmDiscount.get("DISCOUNT_PLAN_ID") + ")", Plan_Code + "(" + strPlanCode + ")"));
                    tv_selected_plan.setVisibility(View.VISIBLE);
                }

                text_disc_sum_details.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
            }
        });


        dialog.show();

    }


}

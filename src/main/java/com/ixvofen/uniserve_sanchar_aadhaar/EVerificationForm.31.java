package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Form activity that also receives task-completion callbacks, fingerprint capture and device
 * events, and uncaught exceptions.
 */
public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event {

    String m_strDedupeStatus;

    String m_strTransactionId ;


    Typeface m_TypeaFace_Light;
    Typeface m_TypeaFace_Bold;
    Bitmap finalBitmap;

    CheckBox mCbDiscounts;
    CheckBox mCbDeclDiscounts;

    ImageView m_iv_DeclSubscriber;

    HashMap<String,HashMap<String,String>> m_hshPlanCharges;
    LinkedHashMap<String,String> m_hshTariff_Act_Charges;
    LinkedHashMap<String,String> m_hshTariff_Plan_Charges;

    String m_nSimAmount;
    String m_nPlanAmount;

    Boolean m_bDiscount_Applied;

    MFS100 mfs100;

    String m_strURL;

    AppSettings m_appSettings;

    LinearLayout m_ScrollView;



    String m_strSelectedPlan;



    /**
     * Shows the charge summary with a discount picker. The flag is reset on entry and only the
     * summary button sets it. Closing by the X icon, or any other way, leaves both discount
     * checkboxes unchecked.
     */
    public void Show_Discount_Summary(final List<String> m_discount_array_list) {

        m_bDiscount_Applied = false;
        final Dialog dialog = new Dialog(EVerificationForm.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater1 =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View getDetails_layout = inflater1.inflate(R.layout.discount_dialog, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(getDetails_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setTypeface(m_TypeaFace_Bold);

        TextView tvdemo = (TextView) dialog.findViewById(R.id.textView1);
        tvdemo.setTypeface(m_TypeaFace_Light);

        final TextView tvdemo1 = (TextView) dialog.findViewById(R.id.textView2);
        tvdemo1.setTypeface(m_TypeaFace_Bold);

        final TextView tvActiveCharges = (TextView) dialog.findViewById(R.id.tv_active_charge);
        final TextView tvActCharge_value =
                (TextView) dialog.findViewById(R.id.tv_active_charge_value);
        tvActCharge_value.setTypeface(m_TypeaFace_Bold);

        final TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
        final TextView tvamount_value = (TextView) dialog.findViewById(R.id.tv_amount_value);
        tvamount_value.setTypeface(m_TypeaFace_Bold);

        final TextView tv_simcost_value = (TextView)dialog.findViewById(R.id.tv_simcost_value);
        tvamount_value.setTypeface(m_TypeaFace_Bold);


        final TextView tv_plancost_value = (TextView)dialog.findViewById(R.id.tv_plancost_value);
        tvamount_value.setTypeface(m_TypeaFace_Bold);

        final TextView tv_deposit_value = (TextView)dialog.findViewById(R.id.tv_deposit_value);
        tvamount_value.setTypeface(m_TypeaFace_Bold);

        TextView tv_discount = (TextView) dialog.findViewById(R.id.tv_discount);

        final TextView tv_discount_value = (TextView) dialog.findViewById(R.id.tv_discount_value);
        tv_discount_value.setTypeface(m_TypeaFace_Bold);


        TextView tv_net_amount = (TextView) dialog.findViewById(R.id.tv_net_amount);
        tv_net_amount.setTypeface(m_TypeaFace_Bold);

        final TextView tv_selected_plan = (TextView) dialog.findViewById(R.id.tv_selected_plan);
        // Stays hidden until a discount with an entry in the discount plans is picked.
        tv_selected_plan.setVisibility(View.GONE);
        tv_selected_plan.setTypeface(m_TypeaFace_Bold);



        final TextView tv_net_amount_value =
                (TextView) dialog.findViewById(R.id.tv_net_amount_value);
        tv_net_amount_value.setTypeface(m_TypeaFace_Bold);

        final LinearLayout ll_vanityAmount = (LinearLayout) dialog.findViewById(R.id.ll_vanityAmount);
        ll_vanityAmount.setVisibility(View.GONE);

        final LinearLayout ll_activation_charges = (LinearLayout)dialog.findViewById(R.id.ll_activation_charges);
        ll_activation_charges.setVisibility(View.GONE);

        final LinearLayout ll_deposit= (LinearLayout)dialog.findViewById(R.id.ll_deposit);
        ll_deposit.setVisibility(View.GONE);

        final LinearLayout ll_discount = (LinearLayout)dialog.findViewById(R.id.ll_discount);
        ll_discount.setVisibility(View.GONE);

        final String m_license_type=getValue("remarks");
        // The vanity amount row shows only when the license type is none of the listed ones and
        // the show-fields string contains none of the listed markers. contains matches substrings,
        // not whole values.
        if (!(m_license_type.equalsIgnoreCase("CAF ENTRY Mobile") || m_license_type.equalsIgnoreCase("Vendor CAF") ||
                m_license_type.equalsIgnoreCase("Dealer CAF") || m_license_type.equalsIgnoreCase("CDMA") ||
                m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO")  ||
                m_strTypeShowFields.contains("POSTPAID_TO") ||  m_strTypeShowFields.contains("SIM REPLACEMENT")))
        {
            ll_vanityAmount.setVisibility(View.VISIBLE);
        }


        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_bDiscount_Applied = false;
                dialog.dismiss();

            }
        });
        if (m_strType.equalsIgnoreCase("POSTPAID")) {

            // When the tagged checkbox is absent, the activation charge and plan amount keep
            // whatever values they already had.
            final View vActFeeBill = m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
            if (vActFeeBill != null) {

                CheckBox cbActFeeBill = (CheckBox) vActFeeBill;

                // When unchecked, both charges come from the tariff maps keyed by plan name. When
                // checked, both are set to zero.
                if (cbActFeeBill.isChecked() == false) {
                    String plan_name = getValue("tariff_plan");
                    m_Activation_charges = m_hshTariff_Act_Charges.get(plan_name);

                    m_nPlanAmount=m_hshTariff_Plan_Charges.get(plan_name);
                }
                else
                {
                    m_Activation_charges="0";
                    m_nPlanAmount="0";
                }
            }
            String m_deposit_status = getValue("deposit");
            // Only "NO", or "YES" with a non-empty amount, changes the deposit. Any other value,
            // or "YES" with no amount, keeps the previous deposit. A non-numeric amount makes
            // parseInt throw.
            if(!m_deposit_status.equalsIgnoreCase("") && m_deposit_status.equalsIgnoreCase("NO"))
                m_depost_Amount=0;

            else if(!m_deposit_status.equalsIgnoreCase("") && m_deposit_status.equalsIgnoreCase("YES"))
            {
                String m_depost_amt = getValue("deposit_amt");
                if(!m_depost_amt.equalsIgnoreCase(""))
                {
                    m_depost_Amount = Integer.parseInt(m_depost_amt);

                }
            }
            ll_activation_charges.setVisibility(View.VISIBLE);

            ll_deposit.setVisibility(View.VISIBLE);
            // Postpaid total. Every string must parse as a number. A null (from a plan name
            // missing in the tariff maps) or a non-numeric value makes parseDouble throw here, and
            // nothing catches it. Example: sim "100", plan "200", amount "50", activation "25" and
            // deposit 500 give 875.0.
            n_NetAmount= Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges)+m_depost_Amount;

        }
        else
            n_NetAmount= Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+ Double.parseDouble(m_amount);

        tvActCharge_value.setText(" " + m_Activation_charges + "/-");
        tvamount_value.setText(" " + m_amount + "/-");
        // The double prints with a decimal part, for example " 875.0/-".
        tv_net_amount_value.setText(" " + n_NetAmount + "/-");
        tvdemo1.setText(" " + n_NetAmount + "/-");
        tv_simcost_value.setText(" " + m_nSimAmount + "/-");
        tv_plancost_value.setText(" " + m_nPlanAmount + "/-");
        tv_deposit_value.setText(" " + m_depost_Amount + "/-");

        final AutoCompleteTextView auto_discount = (AutoCompleteTextView) dialog.findViewById(R.id.auto_discounts);
        final RippleView text_disc_sum_details = (RippleView)dialog.findViewById(R.id.text_disc_sum_details);

        text_disc_sum_details.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dismiss listener is delivered through a posted message, so it still sees the
                // flag set true on the next line. It then checks both discount checkboxes.
                m_strSelectedPlan=auto_discount.getText().toString();

                dialog.dismiss();
                m_bDiscount_Applied=true;

            }
        });

        // Runs on every dismissal, however the dialog was closed, and sets both discount
        // checkboxes to match the flag.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                if(m_bDiscount_Applied)
                {
                    mCbDiscounts.setChecked(true);
                    mCbDeclDiscounts.setChecked(true);
                }
                else
                {
                    mCbDiscounts.setChecked(false);
                    mCbDeclDiscounts.setChecked(false);
                }
            }
        });

        auto_discount.setTypeface(m_TypeaFace_Light);
        // With no input type and the keyboard hidden on click, the field works as a drop-down
        // picker over the caller's list.
        auto_discount.setInputType(InputType.TYPE_NULL);
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);


        List<String> m_strArray = new ArrayList<String>();
        m_strArray.add("Discount 1");
        m_strArray.add("Discount 2");
        ArrayAdapter<String> discount_array = new ArrayAdapter<String>(this,R.layout.list_item,m_discount_array_list);
        auto_discount.setAdapter(discount_array);
        auto_discount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                auto_discount.showDropDown();
                inputManager.hideSoftInputFromWindow(auto_discount.getWindowToken(),0);
            }
        });

        auto_discount.setOnItemClickListener(new OnItemClickListener()  {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

                m_strSelectedPlan = (String)parent.getItemAtPosition(position);

                HashMap<String,String> hshDiscount_Amount = m_hshDiscount_Plans.get(m_strSelectedPlan);
                // A name with no entry in the discount plans updates no amounts. The summary
                // button and discount row below are still shown.
                if(hshDiscount_Amount != null)
                {
                    String nAmountToBeDeducted = (String)hshDiscount_Amount.get("DISCOUNT_AMOUNT");
                    // An empty amount leaves the totals as they were, while the selected plan line
                    // is still filled in.
                    if(!nAmountToBeDeducted.equalsIgnoreCase(""))
                    {
                        Double nDiscountDeductedFromBill = 0.0;
                        nDiscountDeductedFromBill = Double.parseDouble(nAmountToBeDeducted);
                        // The discount is subtracted from the stored total without changing it, so
                        // picking another discount recalculates from the undiscounted amount.
                        // Example: 875.0 less "75" shows 800.0.
                        Double nNetAmount = n_NetAmount - nDiscountDeductedFromBill;

                        tvdemo1.setText(" " + nNetAmount + "/-");
                        tv_net_amount_value.setText(" " + nNetAmount + "/-");
                        tv_discount_value.setText(" " + nDiscountDeductedFromBill + "/-");
                    }

                    String m_strTariff_plan_code = getValue("plan_code");
                    HashMap<String,String> hshPlanCode = (HashMap<String, String>) m_hshPlanCharges.get(m_strTariff_plan_code);
                    String m_strPlanCode="";
                    // With no entry for the plan code, empty parentheses follow the tariff plan
                    // code in the summary line.
                    if(hshPlanCode != null) {
                        m_strPlanCode = (String) hshPlanCode.get("PLAN_CODE");
                    }
                    String m_selected_plan_code = hshDiscount_Amount.get("DISCOUNT_PLAN_ID");
                    tv_selected_plan.setText(String.format(getResources().getString
                            (R.string.txt_selected_plan),m_strSelectedPlan+"("+m_selected_plan_code+")",m_strTariff_plan_code+"("+m_strPlanCode+")"));
                    tv_selected_plan.setVisibility(View.VISIBLE);

                }
                text_disc_sum_details.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    HashMap<String,HashMap<String,String>> m_hshDiscount_Plans;

    int m_depost_Amount,timeout,minQuality;
    Double n_NetAmount;


    String m_amount,m_strTypeShowFields;

    /**
     * Builds filters for a field limited to the given length, forced to upper case and restricted
     * to the given regular expression.
     */
    public InputFilter[] getPANRegExp_filter1(final String strpattern, int PhoneNumberLenth) {
        InputFilter[] FilterArray = new InputFilter[]{

                new InputFilter.LengthFilter(PhoneNumberLenth),
                new InputFilter.AllCaps(),
                new InputFilter() {

                    // Returning "" drops the input and returning null keeps it as given. Filters
                    // run in array order, so the text reaching this one is already uppercased and
                    // cut to the length limit.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Typed text (one character or none) is checked as if appended to the end
                        // of the current text, whatever the cursor position. The pattern must
                        // therefore match every valid prefix. Example with "[A-Z]{0,3}": "AB" plus
                        // a typed "c" becomes "ABC" and is kept, while "AB" plus "1" is dropped.
                        // An empty source, as on deletion, skips the loop and is always kept.
                        if (source.length() <= 1) {
                            String str = dest.toString();
                            for (int i = start; i < end; i++) {
                                str +=  String.valueOf(source.charAt(i));
                                Pattern ps = Pattern.compile(strpattern);
                                Matcher ms = ps.matcher(str);
                                if(!ms.matches()){
                                    return "";
                                }
                            }
                        } else {
                            // Longer input, such as a paste, is matched on its own without the
                            // existing text and must match the whole pattern.
                            String str = String.valueOf(source);
                            Pattern ps = Pattern.compile(strpattern);
                            Matcher ms = ps.matcher(str);

                            if (!ms.matches())
                                return "";
                        }

                        return null;
                    }
                } };
        return FilterArray;
    }



    String m_Activation_charges;

    /**
     * Sends the dedupe details request. setupTask receives the fixed code, the URL and the JSON
     * body, in that order. Any exception is printed and no task is started.
     */
    public void Get_Dedupe_Data()
    {
        try {


            JSONObject jsondata = new JSONObject();
            jsondata.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jsondata.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jsondata.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jsondata.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jsondata.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jsondata.put("JOB_SOURCE", "M");
            jsondata.put("USER_CODE", m_appSettings.getAppSetting("UserCode"));
            jsondata.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jsondata.put("TRANSACTION_ID",m_strTransactionId);
            jsondata.put("DEDUPE_DEDUPSTATUS",m_strDedupeStatus);
            jsondata.put("GSM_NUMBER",getValue("gsm_number"));
            jsondata.put("CIRCLE_SHORT_CODE",m_appSettings.getAppSetting("CircleShortCode"));
            String[] d = new String[3];
            d[0] = "37";
            d[1] =  m_strURL+"/bsnl/DedupeService/getDedupeData";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard",
                    "GetIndexTemplate", "URL : " + d[1]);
            d[2] = jsondata.toString();

            setupTask(d);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dialog for a dedupe pass. Continue uploads and then closes the dialog. View details requests
     * dedupe data and leaves the dialog open. The icon only closes it.
     */
    private void DedupSuccess(String Message)
    {
        final Dialog dialog = new Dialog(EVerificationForm.this,
                android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LayoutInflater inflater1 =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DedupSuccess = (View) inflater1.inflate(R.layout.dedup_success, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(DedupSuccess);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView textView3 = (TextView)dialog.findViewById(R.id.textView3);

        textView3.setText(Message);

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);

        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });


        TextView tv_view_details=(TextView)dialog.findViewById(R.id.tv_view_details);

        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Get_Dedupe_Data();
            }
        });

        RippleView btn_continue=(RippleView)dialog.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upload_to_Unipac();
                dialog.dismiss();

            }

        });

        dialog.show();


    }

    /**
     * Dialog for a dedupe failure, with no continue action bound. It cannot be cancelled, and the
     * icon calls Churn_Dedupe without dismissing the dialog.
     */
    private void DedupFailure(String Message)
    {
        final Dialog dialog = new Dialog(EVerificationForm.this,
                android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LayoutInflater inflater1 =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DedupFail = (View) inflater1.inflate(R.layout.dedup_failure, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(DedupFail);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView textView3 = (TextView)dialog.findViewById(R.id.textView3);
        textView3.setText(Message);


        TextView tv_view_details=(TextView)dialog.findViewById(R.id.tv_view_details);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Get_Dedupe_Data();
            }
        });
        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Churn_Dedupe();
            }
        });
        dialog.show();
    }



    /*
     * This Popup Used to Showing the Fail message from
     * Dedup If subcriber Continue it will Submit Data to
     * Unipact
     * */

    private void DedupFailureContinue(String Message)
    {
        final Dialog dialog = new Dialog(EVerificationForm.this,
                android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LayoutInflater inflater1 =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DedupFailure_constinue = (View) inflater1.inflate(R.layout.dedup_failure_continue, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(DedupFailure_constinue);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView textView3 = (TextView)dialog.findViewById(R.id.textView3);
        textView3.setText(Message);

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);

        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Churn_Dedupe();
            }
        });

        TextView tv_view_details=(TextView)dialog.findViewById(R.id.tv_view_details);
        tv_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Get_Dedupe_Data();
            }
        });

        final RippleView btn_continue=(RippleView)dialog.findViewById(R.id.btn_continue);
        final CheckBox chk_verification=(CheckBox)dialog.findViewById(R.id.chk_verification);

        // Continue is enabled only while the confirmation box is checked. Its state before the
        // first change comes from the layout.
        chk_verification.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if(isChecked)
                        {

                            btn_continue.setBackground(getResources().getDrawable(R.drawable.pink_button));
                            btn_continue.setEnabled(true);

                        }else {
                            btn_continue.setBackground(getResources().getDrawable(R.drawable.holo_button));
                            btn_continue.setEnabled(false);
                        }
                    }
                });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upload_to_Unipac();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /*
     * This Popup used to view the dedup details which is getting
     *  from web service to the subscriber
     * */

    private void DedupViewDetails(List<LinkedHashMap<String,String>> listItem)
    {
        final Dialog dialog = new Dialog(EVerificationForm.this,
                android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LayoutInflater inflater1 =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View DedupViewDetails = (View) inflater1.inflate(R.layout.dedup_listview_details, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(DedupViewDetails);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));


        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);

        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ListView lv_details=(ListView)dialog.findViewById(R.id.lv_details);
        ViewDetailsAdapter ViewDetailsAdapter=new ViewDetailsAdapter(EVerificationForm.this,listItem);
        lv_details.setAdapter(ViewDetailsAdapter);

        dialog.show();
    }

    String m_strType;


    /* for dedup using mantra device */

    private void InitScanner() {

        try {
            int ret = mfs100.Init();
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "InitScanner", "" + mfs100.GetErrorMsg(ret));

            } else {


                String msg = "Serial: " + mfs100.GetDeviceInfo().SerialNo() + " Make: " +mfs100.GetDeviceInfo().Make() + " Model: " + mfs100.GetDeviceInfo().Model() + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "InitScanner", "Init success " + msg);
            }

        } catch (Exception e) {
            CaughtException(e);
        }
    }
    private void StartAsyncCapture() {
        try {
            // minQuality and timeout must be set before this call. A non-zero result is only
            // logged.
            int ret = mfs100.StartCapture(minQuality,timeout, true);
            if (ret != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "StartAsyncCapture", "" + mfs100.GetErrorMsg(ret));
            }

        } catch (Exception e) {
            CaughtException(e);
        }
    }



    @Override
    public void OnCaptureCompleted(boolean status, int errorNumber, String errorMsg, FingerData fingerData) {
        try {
            if (status) {

                // finalBitmap keeps the last captured image. decodeByteArray returns null for
                // bytes it cannot decode, which clears the image view.
                final Bitmap bitmap = finalBitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);

                // The image view is updated through post, so the change runs on the UI thread
                // whatever thread delivers this callback.
                m_iv_DeclSubscriber.post(new Runnable() {

                    public void run() {
                        m_iv_DeclSubscriber.setImageBitmap(bitmap);
                        m_iv_DeclSubscriber.refreshDrawableState();
                    }
                });

                // SetData runs immediately and can run before the posted image update.
                SetData(fingerData);

            } else {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnCaptureCompleted", "failed " + errorMsg);
            }
        } catch (Exception e) {
            CaughtException(e);
        }

    }


}

package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
 * Landline customer form that also receives task results, callbacks from the Morpho, SecuGen and
 * Mantra fingerprint libraries, and uncaught thread exceptions.
 */
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,
        Thread.UncaughtExceptionHandler, MFS100Event  {
    AppSettings m_appSettings;
    LinearLayout m_ScrollView;
    Typeface m_TypeaFace_Bold;
    Typeface m_TypeaFace_Light;
    String m_strDedupeStatus;
    String m_strTransactionId;
    int value;
    /**
     * Deposit amount that persists across summary calls, because it is reset only when the deposit
     * is "NO".
     */
    int m_depost_Amount;
    String m_nPlanAmount;
    String m_nSimAmount;
    String m_strSelectedPlan;
    String m_strType;
    String m_strTypeShowFields;
    String m_strURL;
    HashMap<String, HashMap<String, String>> m_hshPlanCharges;
    HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
    LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
    LinkedHashMap<String, String> m_hshTariff_Act_Charges;
    String m_Activation_charges;
    String m_amount;
    /**
     * Undiscounted total set by Show_Discount_Summary. Discount selection reads it but never
     * changes it.
     */
    Double n_NetAmount;
    private IntentFilter filter;
    Boolean m_bDiscount_Applied;
    MFS100 mfs100;
    CheckBox mCbDiscounts;
    CheckBox mCbDeclDiscounts;

    /**********************************************************************************************************
     *   To get the discount plans for the selected plan
     **********************************************************************************************************/
    public void Get_discount_Plans() {
        try {
            JSONObject oboutJsonObject = new JSONObject();
            oboutJsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            oboutJsonObject.put("CAF_TYPE", getValue("remarks"));
            oboutJsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            oboutJsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            oboutJsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));
            oboutJsonObject.put("MAPPING_CODE", m_appSettings.getAppSetting("MappingCode"));
            oboutJsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            oboutJsonObject.put("SALES_CHANNEL_ID", m_appSettings.getAppSetting("SalesChannelID"));
            oboutJsonObject.put("SSA_NAME", m_appSettings.getAppSetting("SSAName"));
            oboutJsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            oboutJsonObject.put("USER_FLAG", m_appSettings.getAppSetting("UserFlag"));
            oboutJsonObject.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            oboutJsonObject.put("SSCODE", m_appSettings.getAppSetting("UserCode"));
            oboutJsonObject.put("SOURCE", "M");
            String strSimPlan = getValue("plan_code");
            oboutJsonObject.put("Sim_plan", strSimPlan);
            // PLAN_CODE is sent only when the selected plan code exists in m_hshPlanCharges.
            // Otherwise the request goes out with Sim_plan alone.
            HashMap<String, String> hShplan = m_hshPlanCharges.get(strSimPlan);
            if (hShplan != null) {
                oboutJsonObject.put("PLAN_CODE", hShplan.get("PLAN_CODE"));
            }

            // The array holds the request id, the endpoint and the JSON body, the same layout
            // Get_Dedupe_Data passes to setupTask.
            String urls[] = {"35", m_strURL + "/bsnl/OnboardIntegrationService/getDiscountDetails", oboutJsonObject.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Discount Plans", "GetPendingCAFS", "URL : " + urls[1]);
            setupTask(urls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Show_Discount_Summary(List<String> arlData) {
        // The flag is reset on every open. Only the summary button sets it back to true, so every
        // other way of closing leaves both discount checkboxes unchecked.
        m_bDiscount_Applied = false;
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.discount_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setTypeface(m_TypeaFace_Bold);
        TextView tv_subtitle = (TextView) dialog.findViewById(R.id.textView1);
        tv_subtitle.setTypeface(m_TypeaFace_Light);
        TextView tv_activation_charge = (TextView) dialog.findViewById(R.id.textView2);
        tv_activation_charge.setTypeface(m_TypeaFace_Bold);
        TextView tv_actvt_title = (TextView) dialog.findViewById(R.id.tv_active_charge);
        TextView tv_actvt_value = (TextView) dialog.findViewById(R.id.tv_active_charge_value);
        tv_actvt_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_amount_title = (TextView) dialog.findViewById(R.id.tv_amount);
        TextView tv_amount_value = (TextView) dialog.findViewById(R.id.tv_amount_value);
        tv_amount_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_simcost_value = (TextView) dialog.findViewById(R.id.tv_simcost_value);
        tv_simcost_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_plancost_value = (TextView) dialog.findViewById(R.id.tv_plancost_value);
        tv_plancost_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_deposit_value = (TextView) dialog.findViewById(R.id.tv_deposit_value);
        tv_deposit_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_discount_title = (TextView) dialog.findViewById(R.id.tv_discount);
        TextView tv_dicount_value = (TextView) dialog.findViewById(R.id.tv_discount_value);
        tv_dicount_value.setTypeface(m_TypeaFace_Bold);
        TextView tv_net_amount_title = (TextView) dialog.findViewById(R.id.tv_net_amount);
        tv_net_amount_title.setTypeface(m_TypeaFace_Bold);
        final TextView tv_net_amount_value = (TextView) dialog.findViewById(R.id.tv_net_amount_value);
        tv_net_amount_value.setTypeface(m_TypeaFace_Bold);
        LinearLayout ll_vnty_amt = (LinearLayout) dialog.findViewById(R.id.ll_vanityAmount);
        ll_vnty_amt.setVisibility(View.GONE);
        LinearLayout ll_actvtn_Chrgs = (LinearLayout) dialog.findViewById(R.id.ll_activation_charges);
        ll_actvtn_Chrgs.setVisibility(View.GONE);
        LinearLayout ll_deposit = (LinearLayout) dialog.findViewById(R.id.ll_deposit);
        ll_deposit.setVisibility(View.GONE);
        LinearLayout ll_discount = (LinearLayout) dialog.findViewById(R.id.ll_discount);
        ll_discount.setVisibility(View.GONE);
        final TextView tv_selected_plan = (TextView) dialog.findViewById(R.id.tv_selected_plan);
        tv_selected_plan.setVisibility(View.GONE);
        tv_selected_plan.setTypeface(m_TypeaFace_Bold);


        // vanity amount stays hidden for these CAF types and for MNP, transfer and SIM replacement flows
        String cAfType;
        cAfType = getValue("remarks");
        if (cAfType.equalsIgnoreCase("CAF ENTRY Mobile") || cAfType.equalsIgnoreCase("Vendor CAF") || cAfType.equalsIgnoreCase("Dealer CAF") || cAfType.equalsIgnoreCase("CDMA") || m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.contains("PREPAID_TO") || m_strTypeShowFields.contains("POSTPAID_TO") || m_strTypeShowFields.contains("SIM REPLACEMENT"))
        {

        }
        else
        {
            ll_vnty_amt.setVisibility(View.VISIBLE);
        }

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_bDiscount_Applied = false;
                dialog.dismiss();
            }
        });
        if (m_strType.equalsIgnoreCase("POSTPAID")) {

            // When the box is checked, activation and plan charges count as zero. If no view
            // carries this tag, both fields keep whatever values they held before this call.
            CheckBox cb = (CheckBox) m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");

            if (cb != null) {
                if (cb.isChecked() == false) {


                    String tariff_plan;
                    tariff_plan = getValue("tariff_plan");
                     // Both tariff maps are keyed by the tariff_plan value. A plan missing from
                     // them yields null, which then fails the parse of the total.
                     m_Activation_charges = m_hshTariff_Act_Charges.get(tariff_plan);
                     m_nPlanAmount = m_hshTariff_Plan_Charges.get(tariff_plan);

                } else {
                    m_Activation_charges = "0";
                    m_nPlanAmount = "0";
                }
            }
            // for adding deposit
            String strDeposit = getValue("deposit");
            // "NO" zeroes the deposit and "YES" parses deposit_amt as an int. A blank deposit, a
            // blank amount or any other value leaves m_depost_Amount as it was from the previous
            // call.
            if (!strDeposit.equalsIgnoreCase("")) {
                if (strDeposit.equalsIgnoreCase("NO")) {
                    m_depost_Amount = 0;
                } else if (strDeposit.equalsIgnoreCase("YES")) {
                    String strDepositAmount = getValue("deposit_amt");
                    if (!strDepositAmount.equalsIgnoreCase(""))
                        m_depost_Amount = Integer.parseInt(strDepositAmount);
                }
            }


            ll_actvtn_Chrgs.setVisibility(View.VISIBLE);
            ll_deposit.setVisibility(View.VISIBLE);
            // Postpaid total adds SIM, plan, the amount, activation charges and deposit. For
            // example 100 + 200 + 50 + 25 + 500 gives 875.0, shown with the trailing ".0" because
            // it is a Double. Every string here must hold numeric text, because Double.parseDouble
            // throws on null or on an empty string.
            n_NetAmount = Double.parseDouble(m_nSimAmount) +Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount) + Double.parseDouble(m_Activation_charges) + m_depost_Amount;
        } else {
            // Only postpaid counts activation charges and deposit. Any other type totals SIM, plan
            // and amount only, for example 100 + 200 + 50 = 350.0.
            n_NetAmount = Double.parseDouble(m_nSimAmount) +Double.parseDouble(m_nPlanAmount) + Double.parseDouble(m_amount);
        }

        tv_actvt_value.setText(" " + m_Activation_charges + "/-");
        tv_amount_value.setText(" " + m_amount + "/-");
        tv_net_amount_value.setText(" " +n_NetAmount  + "/-");
        tv_activation_charge.setText(" " + n_NetAmount + "/-");
        tv_simcost_value.setText(" " + m_nSimAmount + "/-");
        tv_plancost_value.setText(" " + m_nPlanAmount + "/-");
        tv_deposit_value.setText(" " + m_depost_Amount + "/-");

        final AutoCompleteTextView auto_discount = (AutoCompleteTextView) dialog.findViewById(R.id.auto_discounts);
        final RippleView text_disc_sum_details = (RippleView) dialog.findViewById(R.id.text_disc_sum_details);

        text_disc_sum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button reads the field text rather than the last item click, so
                // whatever the field shows becomes the selected plan.
                m_strSelectedPlan = auto_discount.getText().toString();
                dialog.dismiss();
                // The flag is set after dismiss() on purpose. Dialog delivers its dismiss listener
                // through a posted message, so the listener runs after this click handler returns
                // and still sees true.
                m_bDiscount_Applied = true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both checkbox pairs mirror the outcome of the dialog. Closing with the X icon
                // always clears them.
                if(m_bDiscount_Applied){
                    mCbDiscounts.setChecked(true);
                    mCbDeclDiscounts.setChecked(true);
                }
                else{
                    mCbDiscounts.setChecked(false);
                    mCbDeclDiscounts.setChecked(false);
                }
            }
        });



        auto_discount.setTypeface(m_TypeaFace_Light);
        // TYPE_NULL keeps the keyboard away, so the field works purely as a dropdown picker over
        // arlData. The click handler also hides any soft input already open.
        auto_discount.setInputType(InputType.TYPE_NULL);
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        List<String> ListDiscounts = new ArrayList<String>();

        ListDiscounts.add("Discount 1");
        ListDiscounts.add("Disount 2");
        // The suggestions come from arlData, the list passed to this method.
        ArrayAdapter<String> pincodeAdapter = new ArrayAdapter<String>(this, R.layout.list_item, arlData);
        auto_discount.setAdapter(pincodeAdapter);
        auto_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_discount.showDropDown();
                inputManager.hideSoftInputFromWindow(auto_discount.getWindowToken(),
                        0);
            }
        });

        auto_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The name chosen here must be a key of m_hshDiscount_Plans for the amount and ID
                // to show. When it is not a key, only the confirm button and discount row appear.
                m_strSelectedPlan = (String) adapterView.getItemAtPosition(index);
                HashMap<String, String> hshDisc = m_hshDiscount_Plans.get(m_strSelectedPlan);
                if (hshDisc != null) {
                    String strDiscAmount = hshDisc.get("DISCOUNT_AMOUNT");
                    if (!strDiscAmount.equalsIgnoreCase("")) {
                        Double nDiscAmount = Double.parseDouble(strDiscAmount);
                        // The discount is subtracted only in the displayed text and n_NetAmount is
                        // never reduced. Choosing another discount therefore starts again from the
                        // full total, for example 875.0 - 100 gives 775.0.
                        Double nNetAmount = n_NetAmount - nDiscAmount;
                        tv_activation_charge.setText(" " + nNetAmount + "/-");
                        tv_net_amount_value.setText(" " + nNetAmount + "/-");
                        tv_dicount_value.setText(" " + nDiscAmount + "/-");
                    }
                    String tariff_plancode = getValue("plan_code");
                    HashMap<String, String> hShplan = m_hshPlanCharges.get(tariff_plancode);
                    String plancode ="";
                    if (hShplan != null) {
                        plancode= hShplan.get("PLAN_CODE");
                    }
                    // The line reads as "discount name(DISCOUNT_PLAN_ID)" and
                    // "plan_code(PLAN_CODE)". PLAN_CODE stays empty when the plan is not in
                    // m_hshPlanCharges.
                    tv_selected_plan.setText(String.format(getResources().getString(R.string.txt_selected_plan),m_strSelectedPlan+"("+hshDisc.get("DISCOUNT_PLAN_ID")+")",tariff_plancode+"("+plancode+")"));
                    tv_selected_plan.setVisibility(View.VISIBLE);
                }
                // The confirm button and discount row become visible only after a discount is
                // picked. Until then the dialog can only be closed without applying anything.
                text_disc_sum_details.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();
    }

    /**
     * Builds three input filters: a length cap, upper-casing, and a regex check against
     * strpattern.
     */
    public InputFilter[] getPANRegExp_filter1(final String strpattern, int maxLength) {

        InputFilter[] filterArray = new InputFilter[3];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        filterArray[1] = new InputFilter.AllCaps();
        // Android runs these filters in array order, so this check sees text already cut to
        // maxLength and upper-cased. The pattern must therefore be written for capitals.
        filterArray[2] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String newVal = "";
                // For typing, the current text plus the typed character must match as a whole, so
                // the pattern has to accept every prefix of a valid value. Deletions arrive with
                // an empty source, skip the loop and are always accepted.
                if (source.length()<=1) {
                    String currentVal = dest.toString();

                    for (int i = start; i < end; i++) {
                        newVal = currentVal + (String.valueOf(source.charAt(i)));
                        Pattern p = Pattern.compile(strpattern);
                        Matcher m = p.matcher(newVal);

                        if (!m.matches()) {
                            // Returning "" drops the input, while returning null keeps it
                            // unchanged.
                            return "";
                        }
                    }

                } else {

                    // Pasted or replaced text of more than one character is matched on its own,
                    // without the existing field content.
                    newVal = String.valueOf(source);
                    Pattern p = Pattern.compile(strpattern);
                    Matcher m = p.matcher(newVal);
                    if (!m.matches()) {
                        return "";
                    }

                }
                return null;

            }
        };

        return filterArray;
    }

    /**********************************************************************************************************
     *   To get Dedupe data for display based on
     *   transaction id
     **********************************************************************************************************/
    public void Get_Dedupe_Data() {
        try {
            JSONObject oboutJsonObject = new JSONObject();
            oboutJsonObject.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            oboutJsonObject.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            oboutJsonObject.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            oboutJsonObject.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            oboutJsonObject.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            oboutJsonObject.put("JOB_SOURCE", "M");
            oboutJsonObject.put("USER_CODE", m_appSettings.getAppSetting("UserCode"));
            oboutJsonObject.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            // The transaction id and dedupe status fields must be filled before this call, because
            // they are sent as they stand.
            oboutJsonObject.put("TRANSACTION_ID", m_strTransactionId);
            oboutJsonObject.put("DEDUPE_DEDUPSTATUS", m_strDedupeStatus);
            oboutJsonObject.put("GSM_NUMBER", getValue("gsm_number"));
            oboutJsonObject.put("CIRCLE_SHORT_CODE", m_appSettings.getAppSetting("CircleShortCode"));

            String urls[] = {"37", m_strURL + "/bsnl/DedupeService/getDedupeData", oboutJsonObject.toString()};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Dashboard", "GetIndexTemplate", "URL : " + urls[1]);
            setupTask(urls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************************
     *  Dedupe Success popup
     **********************************************************************************************************/
    private void DedupSuccess(final String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_success, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing details sends a new request while this popup stays open.
                Get_Dedupe_Data();
            }
        });
        RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The upload is started before the popup closes.
                upload_to_Unipac();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Dedupe failure popup
     **********************************************************************************************************/
    private void DedupFailure(final String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_failure, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Dedupe_Data();
            }
        });
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This popup has no continue button. The close icon calls Churn_Dedupe and does
                // not dismiss the dialog itself.
                Churn_Dedupe();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Dedupe failure with Allow/Not Allow Continue popup
     **********************************************************************************************************/
    private void DedupFailureContinue(String strMsg) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_failure_continue, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView3);
        tv_msg.setText(strMsg);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Churn_Dedupe();
            }
        });
        TextView btnViewDetails = (TextView) dialog.findViewById(R.id.tv_view_details);
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_Dedupe_Data();
            }
        });
        final RippleView btn_continue = (RippleView) dialog.findViewById(R.id.btn_continue);
        CheckBox chk_verification=(CheckBox)dialog.findViewById(R.id.chk_verification);
        // Continue is usable only while the verification box is checked, and its background swaps
        // to match. The starting state comes from the layout.
        chk_verification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.pink_button));
                    btn_continue.setEnabled(true);
                }
                else {
                    btn_continue.setBackground(getResources().getDrawable(R.drawable.holo_button));
                    btn_continue.setEnabled(false);
                }
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                upload_to_Unipac();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**********************************************************************************************************
     *  Message popup for the failed dedupe with Details
     **********************************************************************************************************/
    private void DedupViewDetails(List<LinkedHashMap<String, String>> arlDedupData) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dedup_listview_details, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vi);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.icon);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView lvDedupeInfo = (ListView) dialog.findViewById(R.id.lv_details);
        // Each map in arlDedupData feeds one entry of the details list.
        lvDedupeInfo.setAdapter(new ViewDetailsAdapter(LandLineCustomerForm.this, arlDedupData));
        dialog.show();
    }


    /******************************************************************************
     *   Initializes the Mantra fingerprint device
     ******************************************************************************/
    private void InitScanner() {
        try {
            int nRet = -1;
            nRet = mfs100.Init();
            // A non-zero return is an error code. It is only logged through GetErrorMsg, and the
            // scanner stays uninitialised without any exception being thrown.
            if (nRet != 0) {
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "InitScanner", "" + mfs100.GetErrorMsg(nRet));
            } else {
                String strInfo = "Serial: " + mfs100.GetDeviceInfo().SerialNo()
                        + " Make: " + mfs100.GetDeviceInfo().Make()
                        + " Model: " + mfs100.GetDeviceInfo().Model()
                        + "\nCertificate: " + mfs100.GetCertification();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "CustomerForm1", "InitScanner", "Init success " + strInfo);
            }

        } catch (Exception ex) {
            // Exceptions thrown by the device library are passed to the activity's shared handler.
            CaughtException(ex);
        }
    }


}

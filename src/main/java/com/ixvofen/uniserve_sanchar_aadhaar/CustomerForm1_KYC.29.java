package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class CustomerForm1_KYC extends Activity
        implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    boolean isPatanjali = false;
    View.OnFocusChangeListener focusListenerInstance;
    String m_strURL;
    LinearLayout m_ScrollView, m_ScrollView1, ll_MRZ;
    int m_nCase;
    RippleView m_RippleAttach_btn_Summary, m_RippleAttachSkip, m_RippleAttachBack;
    CheckBox chk_poa_same_poi;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    AlertClass m_alert;
    TextView title;
    AutoCompleteTextView m_auto_select_poi, m_auto_select_poa;
    CheckBox m_chk1, m_chk2;
    int n_screen_count;
    int m_ncurrentYr, m_nYear, m_nAge;
    boolean IS_MNP_DEC_MSG;
    View m_viewLov;
    String m_strTypeShowFields;
    LinkedHashMap<String, Object> m_ValidationMap;
    LinkedHashMap<String, LinkedHashMap<String, String>> m_hshComFieldsData;
    AppSettings m_appSettings;
    List<Integer> m_lstErrorFields;

    /**
     * Runs the rules in order and returns false at the first failure, after showing its message.
     * Later rules are not checked until that one is cleared.
     */
    public boolean ValidateFormFields() {
        // Fires the focus-lost handler for m_viewLov first, so its own validation updates
        // m_lstErrorFields before anything below reads that list.
        if (m_ValidationMap.containsValue(m_viewLov))
            focusListenerInstance.onFocusChange(m_viewLov, false);
        String customerType = getValue("customer_type");

        // Clearing focus lets the focused field's focus-change listeners run before validation
        // starts.
        View currentFocus = m_ScrollView.getFocusedChild();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        // The list is checked again after MandatoryFieldsChecking, so only errors still present
        // after that call block submission.
        if (m_lstErrorFields.size() > 0) {
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                android.widget.Toast.makeText(getApplicationContext(), getString(R.string.toast_manditory),
                        android.widget.Toast.LENGTH_LONG).show();
                return false;
            }
        }

        String f_h_name = getValue("f_h_name");
        // The field is emptied and flagged when it starts with a space.
        if (!f_h_name.isEmpty() && f_h_name.startsWith(" ")) {
            setValueEmpty("f_h_name", "");
            ((EditText) m_ScrollView.findViewWithTag("f_h_name")).setError(
                    android.text.Html.fromHtml("<font  color='black'>" + "<big> " + "Father name should not start with Space." + "</big></font>"));
            m_alert.showToast("Father name should not start with Space.");
            return false;
        }

        // ---------------------------------------------SANCHAR RULES---------------------------------------------------------------//
        if (customerType.equalsIgnoreCase("Outstation") || customerType.equalsIgnoreCase("Foreign")) {
            // These local-reference checks apply only to Outstation and Foreign customers.
            View v = m_ScrollView.findViewWithTag("loc_ref_name");
            if (v != null) {
                String data = "";
                if (v instanceof EditText)
                    data = ((EditText) v).getText().toString();
                else if (v instanceof AutoCompleteTextView)
                    data = ((AutoCompleteTextView) v).getText().toString();
                else if (v instanceof TextView)
                    data = ((TextView) v).getText().toString();

                // The local reference must not be the agent. The name is compared without regard
                // to case against the logged-in userName.
                if (data.equalsIgnoreCase(m_appSettings.getAppSetting("userName"))) {
                    ((EditText) v).setError(Html
                            .fromHtml("<font  color='black'><big>" + getResources().getString(R.string.txt_agentnot_name) + "</big></font>"));
                    // The id is added once, so repeated failed submits do not duplicate entries.
                    if (!m_lstErrorFields.contains(v.getId()))
                        m_lstErrorFields.add(v.getId());
                    m_alert.AppAlert(getResources().getString(R.string.txt_err),
                            getResources().getString(R.string.txt_agentnot_name), "1");
                    return false;
                }
            }

            v = m_ScrollView.findViewWithTag("loc_ref_contact");
            if (v != null) {
                String data = "";
                if (v instanceof EditText)
                    data = ((EditText) v).getText().toString();
                else if (v instanceof AutoCompleteTextView)
                    data = ((AutoCompleteTextView) v).getText().toString();
                else if (v instanceof TextView)
                    data = ((TextView) v).getText().toString();

                // The reference contact must not match the agent's mobile number or userName.
                if (data.equalsIgnoreCase(m_appSettings.getAppSetting("MobileNumber"))
                        || data.equalsIgnoreCase(m_appSettings.getAppSetting("userName"))) {
                    ((EditText) v).setError(Html
                            .fromHtml("<font  color='black'><big>" + getResources().getString(R.string.txt_agentnot_cnct) + "</big></font>"));
                    if (!m_lstErrorFields.contains(v.getId()))
                        m_lstErrorFields.add(v.getId());
                    m_alert.AppAlert(getResources().getString(R.string.txt_err),
                            getResources().getString(R.string.txt_agentnot_cnct), "1");
                    return false;
                }
            }

            // Returns true on failure, the reverse of Branch_Name_Validation below. No alert is
            // raised at this point.
            if (Local_Reference_ContactNo_Validation()) {
                return false;
            }

            if (LocalReference_CTOPUP_Validation()) {
                m_alert.AppAlert(getString(R.string.txt_Msg), getString(R.string.txt_error_loc_ref_ctopup_validation), "3");
                return false;
            }

            // The POS declaration tick is required only when m_nCase is 3 and the checkbox exists
            // on the form.
            if (m_nCase == 3) {
                v = m_ScrollView.findViewWithTag("labelischeckDECPOS");
                if (v != null && !((CheckBox) v).isChecked()) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_info),
                            getResources().getString(R.string.txt_tick_dec_pos), "3");
                    return false;
                }
            }
        }

        // The message differs for Local customers and all other types.
        if (Mobile_No_AND_ALt_Cont_No_Validation()) {

            if (customerType.equalsIgnoreCase("Local")) {

                m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getString(R.string.txt_error_alt_no_validation), "3");
            } else {

                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                        getString(R.string.txt_error_alt_no_validation_outstation), "3");
            }
            return false;
        }

        if (CTOPUP_AND_ALt_Cont_No_Validation()) {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                    getString(R.string.txt_error_altnoctopup_validation), "3");
            return false;
        }

        // Here false means failure.
        if (!Branch_Name_Validation()) {
            m_alert.AppAlert(getResources().getString(R.string.txt_Msg), getString(R.string.txt_error_branch), "3");
            return false;
        }

        CheckBox chk_constirnt = (CheckBox) m_ScrollView.findViewWithTag("labelemp_id_check_done");
        String cons_str = m_appSettings.getAppSetting("UserFlag");
        // Keep this order: the checkbox is read only after isPatanjali and the "3" flag both hold,
        // so screens without that field never touch it.
        if (isPatanjali && cons_str.equalsIgnoreCase("3") && !chk_constirnt.isChecked()) {
            m_alert.showToast("Please check " + chk_constirnt.getText().toString());
            return false;
        }

        View view = m_ScrollView.findViewWithTag("labelKYC_DOCS_CHK");
        if (view != null) {
            CheckBox chkKYC = (CheckBox) view;
            if (!chkKYC.isChecked()) {
                m_alert.AppAlert(getResources().getString(R.string.txt_err),
                        "Please tick \"" + m_appSettings.getAppSetting("AGENT_CONSENT") + "\"", "1");
                return false;
            }
        }

        // The MNP declaration applies to types containing "MNP" and to prepaid_to and postpaid_to,
        // and only when IS_MNP_DEC_MSG is set.
        if (m_strTypeShowFields.contains("MNP") || m_strTypeShowFields.equalsIgnoreCase("prepaid_to")
                || m_strTypeShowFields.equalsIgnoreCase("postpaid_to")) {
            if (IS_MNP_DEC_MSG) {
                view = m_ScrollView.findViewWithTag("labelMNP_DECL_MSG");
                if (view != null) {
                    CheckBox chkKYC = (CheckBox) view;
                    if (!chkKYC.isChecked()) {
                        m_alert.AppAlert(getResources().getString(R.string.txt_err),
                                "Please tick \"" + chkKYC.getText().toString() + "\"", "1");
                        return false;
                    }
                }
            }
        }

        view = m_ScrollView.findViewWithTag("existing_number_count");
        if (view != null) {
            EditText existingNoCount = (EditText) view;
            String strExists_Count = existingNoCount.getText().toString();

            // An empty count passes. A count of 8 passes and 9 or more is refused.
            if (strExists_Count.trim().length() != 0)
                if (Integer.parseInt(strExists_Count) >= 9) {
                    m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                            getResources().getString(R.string.txt_max_con), "3");
                    return false;
                }
        }
        return true;
    }

    /**
     * This is the shorter check. It covers pending field errors, then the two declarations when
     * m_nCase is 0.
     */
    public boolean ValidateForm() {
        if (m_ValidationMap.containsValue(m_viewLov))
            focusListenerInstance.onFocusChange(m_viewLov, false);

        if (m_lstErrorFields.size() > 0) {
            MandatoryFieldsChecking();
            if (m_lstErrorFields.size() > 0) {
                android.widget.Toast.makeText(getApplicationContext(), getString(R.string.toast_manditory),
                        android.widget.Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // Both declaration boxes must be ticked.
        if (m_nCase == 0) {
            if (!m_chk1.isChecked() || !m_chk2.isChecked()) {
                m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
                        getResources().getString(R.string.txt_agt_custdec), "3");
                return false;
            }

        }
        return true;
    }

    public boolean validateAge(String dob) {
        // Returns true only when dob, read as a number, equals m_ncurrentYr - m_nYear exactly.
        // With a difference of 25, "25" passes and "24" fails. Empty input returns false, and
        // non-numeric input throws NumberFormatException.
        int differnce = (m_ncurrentYr - m_nYear);
        if (dob.length() != 0)
            if (differnce == Integer.parseInt(dob))
                return true;
        return false;
    }

    private void getStates() {
        try {
            JSONObject jObj = new JSONObject();
            // Both codes are looked up from the displayed values. A value missing from
            // m_hshComFieldsData gives null or an exception, which the catch below absorbs.
            String connection_code = m_hshComFieldsData.get("connection_type").get(getValue("connection_type"));
            String customer_code = m_hshComFieldsData.get("customer_type").get(getValue("customer_type"));
            jObj.put("CircleCode", m_appSettings.getAppSetting("CircleCode"));
            jObj.put("connection_type", connection_code);
            jObj.put("COUNTRY_CODE", "IN");
            jObj.put("customer_type", customer_code);
            jObj.put("CIRCLE_CODE", m_appSettings.getAppSetting("CircleCode"));
            jObj.put("JOB_USER", m_appSettings.getAppSetting("UserFlag"));
            jObj.put("LOCATION", m_appSettings.getAppSetting("UserCode"));
            jObj.put("CONNECTION_TYPE", connection_code);
            jObj.put("JOB_TYPE", "KYC");
            jObj.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            jObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            jObj.put("DB_LINK", m_appSettings.getAppSetting("DBLink"));
            jObj.put("BO_DBLink", m_appSettings.getAppSetting("BODbLink"));
            jObj.put("ZONE_CODE", m_appSettings.getAppSetting("CircleZoneCode"));
            jObj.put("SSA_CODE", m_appSettings.getAppSetting("SSACode"));
            jObj.put("JOB_SOURCE", "M");
            jObj.put("USER_AGENT_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            jObj.put("LOGIN_ID", m_appSettings.getAppSetting("userName1"));
            jObj.put("CTOPNO", m_appSettings.getAppSetting("Activation_MobileNo"));

            // The layout is fixed: index 0 is the "76" code, 1 the URL, 2 the JSON body.
            String[] workerTaskData = new String[3];
            workerTaskData[0] = "76";
            workerTaskData[1] = m_strURL + "/bsnl/OnboardIntegrationService/getStates";
            workerTaskData[2] = jObj.toString();

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Get Discount Plans", "GetPendingCAFS", "URL : " + workerTaskData[1]);
            setupTask(workerTaskData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AppAlert_attach(String msg) {
        final Dialog dialog = new Dialog(CustomerForm1_KYC.this);
        // The dialog can only be closed through its icon, OK or Cancel.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.attach_alert, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        ImageView error_cls = (ImageView) dialog.findViewById(R.id.icon);
        error_cls.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView err_title = (TextView) dialog.findViewById(R.id.error_title);
        err_title.setText("Message");
        err_title.setTypeface(m_TypeaFace_Bold);
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
        tv_text.setTypeface(m_TypeaFace_Bold);

        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        error_msg.setText(msg);
        error_msg.setTypeface(m_TypeaFace_Light);

        RippleView btnOk = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnOk.setTypeface(m_TypeaFace_Light);
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK moves from the image screen (m_ScrollView1) back to the form (m_ScrollView)
                // and sets the screen count to 1.
                n_screen_count = 1;
                dialog.dismiss();

                m_RippleAttachBack.setVisibility(View.VISIBLE);
                m_RippleAttachSkip.setVisibility(View.GONE);
                m_RippleAttach_btn_Summary.setVisibility(View.VISIBLE);

                title.setText(R.string.txt_tab_sub);
                ll_MRZ.setVisibility(View.GONE);
                // Proof type code "23" on either side shows the MRZ block and fixes that side's
                // issue date and place.
                String poi = Aadhar_unique_code("poi_type", m_auto_select_poi.getText().toString());
                String poa = Aadhar_unique_code("poa_type", m_auto_select_poa.getText().toString());
                if (poi.equalsIgnoreCase("23") || poa.equalsIgnoreCase("23"))
                    ll_MRZ.setVisibility(View.VISIBLE);

                if (poi.equalsIgnoreCase("23")) {
                    setValueAadhar("poi_issue_date", "01-01-1900");
                    setValueEmptyAndEnable("poi_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                }
                if (poa.equalsIgnoreCase("23")) {
                    setValueAadhar("poa_issue_date", "01-01-1900");
                    setValueEmptyAndEnable("poa_issue_place", m_appSettings.getAppSetting("UIDAI_ISSUE_PLACE"));
                }

                // The POI checkbox is hidden but keeps the state of chk_poa_same_poi for later
                // reads.
                View poiCheck = m_ScrollView.findViewWithTag("labelischeckPOI");
                if (poiCheck != null) {
                    ((CheckBox) poiCheck).setVisibility(View.GONE);
                    ((CheckBox) poiCheck).setChecked(chk_poa_same_poi.isChecked());
                }
                // When POA is the same as POI, the POA fields and header are hidden.
                if (chk_poa_same_poi.isChecked()) {
                    hideView_with_text(
                            "poa_type-poa_number-poa_issuing_auth-poa_issue_date-poa_issue_place");
                    hideHeader("POA Info");
                }
                m_appSettings.setAppSetting("IMAGES_SKIP", "false");
                m_ScrollView1.setVisibility(View.GONE);
                m_ScrollView.setVisibility(View.VISIBLE);

                // The Outstation check runs after the form is visible again.
                if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
                    OutStation_check(getResources().getString(R.string.txt_Msg));
                }
            }
        });
        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setTypeface(m_TypeaFace_Light);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public boolean validateDate(String dob) {
        try {

            SimpleDateFormat forma = new SimpleDateFormat("dd-MM-yyyy");
            Calendar c = Calendar.getInstance();
            Date enteredDate = forma.parse(dob);
            c.add(Calendar.YEAR, -m_nAge);
            // Formatting and parsing back drops the time of day, so a birth date exactly m_nAge
            // years before today passes. With m_nAge 18, a date 18 years ago today is accepted,
            // and one a day later is rejected.
            Date maxDate = forma.parse(forma.format(c.getTime()));
            return enteredDate.before(maxDate) || maxDate.equals(enteredDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}

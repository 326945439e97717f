/*
 * Collects a subscriber's mobile number and ID number for a re-verification flow, has a server
 * send a one-time PIN, and checks that PIN before opening EKYCVerification. The Resend button
 * validates the form and calls validateRVMNAndSendOTP. Verify validates it again and calls
 * validateREVOTP. Each call builds a JSON body, wraps it in a KYCTask through setupTask and hands
 * it to AsyncTaskManager. The result comes back in onTaskComplete, which branches on the task's
 * case number (68 or 69). The only shared state is the widget fields, m_strrg_check and m_task,
 * which must always hold the task whose result arrives next.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.VerhoeffAlgorithm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as both the screen and the ITaskCompleteListener that AsyncTaskManager reports to, so each
 * server reply returns to onTaskComplete on this instance.
 */
public class EKYCNumbers extends Activity implements ITaskCompleteListener {

    RippleView m_RippleBack,m_RippleNext,m_RippleVerify,m_RippleResend;
    Typeface m_TypeaFace_Bold,m_TypeaFace_Light;
    AutoCompleteTextView m_Auto_type_of_sub;
    AppSettings m_appSettings;

    List<String> m_lst_tpeof_sub;
    /**
     * Base address read from the OnboardURL setting. Both request methods append their service
     * path to it, so an empty setting yields a relative path.
     */
    String m_strURL;
    RadioButton m_rb_prepaid,m_rb_postpaid;
    /**
     * Plan selection kept as text: "1" for prepaid, "2" for postpaid. It starts as prepaid, and
     * ValidationComplated maps it to the TYPE extra.
     */
    String m_strrg_check="1";
    EditText mEtGSMNo,mEtAadharNo,mEtSms;
    CheckBox m_chk_have_otp;
    /**
     * mAlert and m_alert are two separate AlertClass instances built the same way, and the
     * handlers use them interchangeably.
     */
    AlertClass mAlert;
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * Last task handed to the manager. onTaskComplete reads its m_nCase rather than the finished
     * task's, so it must be replaced before every new request, as setupTask does.
     */
    KYCTask m_task;
    AlertClass m_alert;
    RadioGroup rd_group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gsm_number_details);
        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        m_appSettings=new AppSettings(this);
        mAlert=new AlertClass(this);
        m_strURL = m_appSettings.getAppSetting("OnboardURL");
        m_alert=new AlertClass(this);
        /////////////////////////////////////
        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Whatever onRetainNonConfigurationInstance returned before a configuration change arrives
        // here. It is kept as m_task so onTaskComplete can still read its case, and the same
        // object is given to the manager.
        m_task = (KYCTask) getLastNonConfigurationInstance();
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
        // Declared final because the Verify handler and the dropdown touch listener both use it to
        // close the soft keyboard.
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        setLogin_Name(EKYCNumbers.this);
        RippleView txtTitle = (RippleView) findViewById(R.id.title);
        txtTitle.setText("GSM numbers details");
        txtTitle.setTypeface(m_TypeaFace_Bold);
        ////////////////////////
        m_RippleBack = (RippleView) findViewById(R.id.text_back);
        m_RippleBack.setText(getString(R.string.btn_cancel));
        m_RippleBack.setTypeface(m_TypeaFace_Light);
        // Cancel does not close the screen directly. It opens the exit confirmation, as the menu
        // icon and the back key do.
        m_RippleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExitAlert(getString(R.string.alert_exit1));
            }
        });
        RippleView m_rpmenu = (RippleView) findViewById(R.id.menu);
        m_rpmenu.setBackgroundResource(R.drawable.back);
        m_rpmenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExitAlert(getString(R.string.alert_exit1));
            }
        });
        /////////////////////////////////
        m_RippleNext = (RippleView)findViewById(R.id.text_next);
        m_RippleNext.setTypeface(m_TypeaFace_Light);
        m_RippleNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        /////////////////////////////////
        m_RippleVerify = (RippleView)findViewById(R.id.text_verify);
        m_RippleVerify.setTypeface(m_TypeaFace_Light);
        // Verify checks in a fixed order and stops at the first failure. The order is plan
        // selected, number entered, exactly 10 characters, starting digit 6–9, ID number of 12 or
        // 16 characters, PIN not empty, then network available. For example, "9876543210", a
        // 12-digit ID and PIN "1234" reach validateREVOTP.
        m_RippleVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selected_id = rd_group.getCheckedRadioButtonId();
                if (selected_id!=R.id.rb_pre && selected_id!=R.id.rb_post){
                    m_alert.errorAlert(getString(R.string.common_alert_etitle), "Please check Prepaid/Postpaid");
                }
                else if (!mEtGSMNo.getText().toString().equalsIgnoreCase("")){
                    if(mEtGSMNo.getText().toString().trim().length()==10){
                        // Matches one digit 6–9 followed by up to nine digits. Combined with the
                        // length check above, this accepts only a 10-digit number: "9876543210"
                        // passes, "5876543210" fails.
                        Pattern isNumber2 = Pattern.compile("(^[6-9]{1})([0-9]{0,9})$");
                        if (isNumber2.matcher(mEtGSMNo.getText().toString()).matches()) {
                            String aadharNumber = mEtAadharNo.getText().toString().trim();
                            if (!aadharNumber.isEmpty()) {
                                // Only the length is checked here. The ID field has no input
                                // filter, so letters or spaces of the right count also pass this
                                // step.
                                if (aadharNumber.length() == 12 || aadharNumber.length() == 16) {
                                    if (!mEtSms.getText().toString().trim().equalsIgnoreCase("")){
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                        if (NetWorkStatus.getNetWorkStatus()){
                                            validateREVOTP();
                                        }else{
                                            m_alert.showToast(getString(R.string.txt_error_server));
                                        }
                                    }
                                    else{
                                        m_alert.errorAlert(getString(R.string.common_alert_etitle), "Please enter pin");
                                    }
                                } else {
                                    mAlert.showToast(getString(R.string.txt_aadharlength));
                                }
                            } else {
                                mAlert.showToast(getString(R.string.txt_aadharlength));
                            }
                        }
                        else{
                            mEtGSMNo.setText("");
                            mAlert.showToast("GSM number should be a valid mobile number which should start with 7,8,9");
                        }
                    }
                    else{
                        m_alert.errorAlert(getString(R.string.common_alert_etitle), "GSM number must be 10 digits long");
                    }
                }
                else {
                    m_alert.errorAlert(getString(R.string.common_alert_etitle), "Please enter GSM number");
                }
            }
        });
        /////////////////////////////////
        m_RippleResend = (RippleView)findViewById(R.id.text_resend);
        m_RippleResend.setTypeface(m_TypeaFace_Light);
        // Resend repeats the same number checks, but without the PIN check. It adds a Verhoeff
        // checksum on 12-character IDs before asking the server to send a PIN.
        m_RippleResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selected_id = rd_group.getCheckedRadioButtonId();
                if (selected_id!=R.id.rb_pre && selected_id!=R.id.rb_post){
                    mAlert.showToast("Please check Prepaid/Postpaid");
                }
                else if (!mEtGSMNo.getText().toString().equalsIgnoreCase("")){
                    if(mEtGSMNo.getText().toString().trim().length()==10){
                        Pattern isNumber2 = Pattern.compile("(^[6-9]{1})([0-9]{0,9})$");
                        if (isNumber2.matcher(mEtGSMNo.getText().toString()).matches()) {
                            String aadharNumber = mEtAadharNo.getText().toString().trim();
                            if (!aadharNumber.isEmpty()) {
                                if (aadharNumber.length() == 12 || aadharNumber.length() == 16) {
                                    // Only 12-character values get the Verhoeff check;
                                    // 16-character values skip it. On a bad checksum the field is
                                    // cleared and the method returns before any network call.
                                    if (aadharNumber.length()==12 && !VerhoeffAlgorithm.validateVerhoeff(aadharNumber)){
                                        mEtAadharNo.setText("");
                                        m_alert.showToast(getResources().getString(R.string.txt_valid_adar));
                                        return;
                                    }
                                    if (NetWorkStatus.getNetWorkStatus()){
                                        validateRVMNAndSendOTP();
                                    }else{
                                        m_alert.showToast(getString(R.string.txt_error_server));
                                    }
                                } else {
                                    mAlert.showToast(getString(R.string.txt_uid_vid_length));
                                }
                            } else {
                                mAlert.showToast(getString(R.string.txt_uid_vid_length));
                            }
                        }
                        else{
                            mEtGSMNo.setText("");
                            mAlert.showToast(getString(R.string.txt_mnp_mbl_startwith));
                        }
                    }
                    else{
                        m_alert.errorAlert(getString(R.string.common_alert_etitle), getString(R.string.txt_gsm_ten));
                    }
                }
                else {
                    mAlert.showToast(getString(R.string.txt_entr_mbl));
                }
            }
        });
        /////////////////////////////////
        mEtGSMNo = (EditText)findViewById(R.id.et_gsm);
        mEtGSMNo.setTypeface(m_TypeaFace_Light);
        // The GSM field gets a 10-character cap plus the pattern filter. Each keystroke must keep
        // the text a valid prefix of a mobile number, so a first digit of 0–5 can never be typed.
        mEtGSMNo.setFilters(getRegExpfilter1("(^[6-9]{1})([0-9]{0,9})$", 10));
        /////////////////////////////////
        mEtAadharNo = (EditText)findViewById(R.id.et_aadhar);
        mEtAadharNo.setTypeface(m_TypeaFace_Light);
        mEtAadharNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /////////////////////////////////
        mEtSms = (EditText)findViewById(R.id.et_sms);
        mEtSms.setTypeface(m_TypeaFace_Light);
        // The PIN field stays hidden until a PIN request succeeds in onTaskComplete or the
        // have-PIN box is ticked.
        mEtSms.setVisibility(View.GONE);
        /////////////////////////////////
        m_rb_prepaid = (RadioButton)findViewById(R.id.rb_pre);
        m_rb_postpaid = (RadioButton)findViewById(R.id.rb_post);
        /////////////////////////////////
        rd_group = (RadioGroup)findViewById(R.id.rd_group);
        /////////////////////////////////
        rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pre) {
                    m_strrg_check = "1";
                    m_rb_prepaid.setChecked(true);
                    m_rb_postpaid.setChecked(false);
                } else {
                    m_strrg_check = "2";
                    m_rb_prepaid.setChecked(false);
                    m_rb_postpaid.setChecked(true);
                }
                //////////////////////////////
                mEtGSMNo.setText("");
                mEtAadharNo.setText("");
                // m_Auto_type_of_sub is assigned later in onCreate. The catch block at the end of
                // onCreate also assigns it, so this listener finds the view even when the template
                // lookup failed.
                m_Auto_type_of_sub.setText("Local");
                mEtSms.setText("");
                mEtSms.setVisibility(View.GONE);
                m_RippleVerify.setVisibility(View.GONE);
                m_RippleResend.setVisibility(View.VISIBLE);
            }
        });
        TextView m_tv_prepaid=(TextView)findViewById(R.id.tv_prepaid);
        TextView m_tv_postpaid=(TextView)findViewById(R.id.tv_postpaid);

        // Tapping the label text sets the plan state and both radio buttons directly, matching
        // what the group listener does for each choice.
        m_tv_prepaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_strrg_check="1";
                m_rb_prepaid.setChecked(true);
                m_rb_postpaid.setChecked(false);
            }
        });
        m_tv_postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_strrg_check="2";
                m_rb_prepaid.setChecked(false);
                m_rb_postpaid.setChecked(true);
            }
        });
        /////////////////////////////////
        m_chk_have_otp = (CheckBox)findViewById(R.id.chk_have_otp);
        /////////////////////////////////
        m_chk_have_otp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()){
                    m_RippleResend.setVisibility(View.GONE);
                    mEtSms.setVisibility(View.VISIBLE);
                    mEtSms.setText("");
                    m_RippleVerify.setVisibility(View.VISIBLE);
                }
                else{
                    m_RippleResend.setVisibility(View.VISIBLE);
                    mEtSms.setVisibility(View.GONE);
                    m_RippleVerify.setVisibility(View.GONE);
                }
            }
        });
        ///////////////////////
        try {
            // Subscriber-type labels and values come from the "customer_type" field of the M_EKYC
            // template. If that lookup throws, the dropdown is left with no adapter.
            String strTemplateKey = "M_EKYC";
            TemplateManager.MultipleIndexTemplate stcTemp = TemplateManager.getTempalteStructure(strTemplateKey);
            TemplateManager.FormStructure stcField = stcTemp.hashChildFormStructure.get("customer_type");
            m_lst_tpeof_sub = new ArrayList<String>();
            String strCombo = stcField.strCombo;
            String strValueField = stcField.strComboValueFields;
            // Labels and values come as "~"-separated lists that are paired by index. A value list
            // shorter than the label list throws inside the loop, which leaves the dropdown below
            // without its list.
            final String[] arrecords_combo = strCombo.split("~");
            final String[] arrecords_combo_value_field = strValueField.split("~");
            LinkedHashMap<String, String> recinfo = new LinkedHashMap<String, String>();
            for (int i = 0; i < arrecords_combo.length; i++) {
                m_lst_tpeof_sub.add(arrecords_combo[i]);
                recinfo.put(arrecords_combo[i], arrecords_combo_value_field[i]);
            }
            m_Auto_type_of_sub = (AutoCompleteTextView) findViewById(R.id.auto_type_of_sub);
            m_Auto_type_of_sub.setTypeface(m_TypeaFace_Light);
            // TYPE_NULL stops the keyboard from editing the field, so its text changes only
            // through the dropdown or the code in this class.
            m_Auto_type_of_sub.setInputType(InputType.TYPE_NULL);
            if (m_lst_tpeof_sub.size()>0){
                m_Auto_type_of_sub.setText(m_lst_tpeof_sub.get(0));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, m_lst_tpeof_sub);
            m_Auto_type_of_sub.setAdapter(adapter);
            // A threshold of 100 typed characters keeps filtering from ever opening the list; it
            // opens only through showDropDown in the touch listener.
            m_Auto_type_of_sub.setThreshold(100);
            m_Auto_type_of_sub.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    m_Auto_type_of_sub.showDropDown();
                    imm.hideSoftInputFromWindow(m_Auto_type_of_sub.getWindowToken(), 0);
                    // Returning false lets the view go on with its normal touch handling after the
                    // list is shown.
                    return false;
                }
            });
            // Picking a subscriber type resets the number, ID and PIN and returns to the request
            // step, like a plan change, but keeps the chosen type text.
            m_Auto_type_of_sub.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                                      {
                                                          @Override
                                                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                              mEtGSMNo.setText("");
                                                              mEtAadharNo.setText("");
                                                              mEtSms.setText("");
                                                              mEtSms.setVisibility(View.GONE);
                                                              m_RippleVerify.setVisibility(View.GONE);
                                                              m_RippleResend.setVisibility(View.VISIBLE);
                                                          }
                                                      }
            );
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            if (m_Auto_type_of_sub == null) {
                m_Auto_type_of_sub = (AutoCompleteTextView) findViewById(R.id.auto_type_of_sub);
            }
        }
    }

    private boolean checkAadharNo(String aadharNO) {
        boolean isAadharNo=false;
        String mListAadhar="";
        try {
            mListAadhar=m_appSettings.getAppSetting("AadharNumbers");
            if (mListAadhar!=null && mListAadhar.contains(aadharNO)){
                isAadharNo=true;
            }
        }catch (Exception e){

        }
        return isAadharNo;
    }

    /**
     * Builds the header label as the login-with string plus the userName1 setting. When
     * AadharLoginFlag is "1", it appends "-" and the last four characters, so "agent12345" gives
     * "... agent12345-2345". An empty flag counts as "0". The label is shown only when
     * Username_on_screen equals "true", ignoring case.
     */
    private void setLogin_Name(Context context) {
        RippleView txtLoginName = (RippleView) findViewById(R.id.loginuesr);
        txtLoginName.setTypeface(m_TypeaFace_Bold);
        String strLogin_Name = null;
        AppSettings mAPPsetting = new AppSettings(context);
        String strFlag = mAPPsetting.getAppSetting("AadharLoginFlag");
        strFlag = strFlag.isEmpty() ? "0" : strFlag;
        String uName = mAPPsetting.getAppSetting("userName1");
        strLogin_Name = strFlag.equalsIgnoreCase("1") ? getResources().getString(R.string.txt_loginwith) + " " + mAPPsetting.getAppSetting
                ("userName1") + "-" + uName.substring(uName.length() - 4, uName.length()) : getResources().getString(R.string.txt_loginwith) + " " + mAPPsetting.getAppSetting("userName1");
        String temp = mAPPsetting.getAppSetting("Username_on_screen");
        if (temp.equalsIgnoreCase("true")) {
            /////////////////////////////////////
            txtLoginName.setText(strLogin_Name);
            txtLoginName.setVisibility(View.VISIBLE);
        } else {
            txtLoginName.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the manager's previous task, builds a KYCTask from the three strings (case number,
     * URL, JSON body) and registers it. m_task is replaced first, so onTaskComplete reads the new
     * case.
     */
    public void setupTask(String[] strTaskInfo) {
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), strTaskInfo);
        mAsyncTaskManager.setupTask(m_task);
    }
    /**
     * Consumes the back key on release and shows the exit confirmation instead of closing the
     * screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ExitAlert(getString(R.string.alert_exit1));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Only result code 2 from EKYCVerification keeps this screen open for another entry. Any other
     * code, including the plain cancel code 0, also closes this screen with a backward slide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != 2) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    /**
     * Runs only after the server accepts the PIN. It passes the number, ID, subscriber type and
     * plan to EKYCVerification, with TYPE derived from m_strrg_check ("1" gives PREPAID, anything
     * else POSTPAID).
     */
    public void ValidationComplated() {
        Intent intent = new Intent(EKYCNumbers.this, EKYCVerification.class);
        intent.putExtra("From",1);
        intent.putExtra("ShowFields","");
        intent.putExtra("IS_EKYC","true");
        intent.putExtra("TemplateKey", "M_EKYC");
        intent.putExtra("EKYC_CASE", "Agent");
        intent.putExtra("CASE", "0");
        intent.putExtra("GSM_NO", mEtGSMNo.getText().toString());
        intent.putExtra("SUB_AADAHR_NO", mEtAadharNo.getText().toString());
        intent.putExtra("SUB_TYPE", m_Auto_type_of_sub.getText().toString());
        if (m_strrg_check.equalsIgnoreCase("1")){
            intent.putExtra("TYPE", "PREPAID");
        }
        else{
            intent.putExtra("TYPE", "POSTPAID");
        }
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Confirmation dialog that cannot be dismissed by tapping outside or by back. The icon and
     * Cancel only close it.
     */
    public void ExitAlert(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.offline_login, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView txt_title = (TextView) dialog.findViewById(R.id.error_title);
        txt_title.setText("Exit");
        txt_title.setTypeface(m_TypeaFace_Bold);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.error_msg);
        txt_msg.setText(msg);
        txt_msg.setTypeface(m_TypeaFace_Light);
        RippleView btnOk = (RippleView) dialog.findViewById(R.id.btn_ok);
        btnOk.setTypeface(m_TypeaFace_Light);
        // Sets result 2 before finishing, the same code that this screen's onActivityResult treats
        // as "stay open".
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(2);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setTypeface(m_TypeaFace_Light);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends the entered PIN for checking under activity REV_OTP_VALIDATION, along with the agent's
     * stored codes. The number is trimmed but the ID is sent as typed. If building the JSON
     * throws, the error is printed and no request is sent.
     */
    public void validateREVOTP(){
        try {
            JSONObject json = new JSONObject();
            json.put("AGENT_USER_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            json.put("OTP", mEtSms.getText().toString());
            json.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            json.put("ACTIVITY", "REV_OTP_VALIDATION");
            json.put("SOURCE", "M");

            json.put("GSMNO", mEtGSMNo.getText().toString().trim());
            json.put("USER_FLAG",m_appSettings.getAppSetting("UserFlag"));
            json.put("AADHAAR_NO",mEtAadharNo.getText().toString());
            json.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
            json.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            json.put("SSA_CODE",m_appSettings.getAppSetting("SSACode"));
            json.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            json.put("USER_ID",m_appSettings.getAppSetting("UserId"));

            String[] strTaskInfo = new String[3];
            // Case 69 matches the branch in onTaskComplete that opens the verification screen on
            // success.
            strTaskInfo[0] = String.valueOf(69);
            strTaskInfo[1] = m_strURL + "/bsnl/ReEkycService/validateREVOTP";
            strTaskInfo[2] = json.toString();
            // The target URL is written to the audit log before the request is queued; the JSON
            // body is not logged.
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), EKYCNumbers.class.getSimpleName(),"validateREVOTP", "URL : "+ strTaskInfo[1]);
            setupTask(strTaskInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a PIN under activity REV_OTP_REQUEST with the same agent fields as validateREVOTP,
     * minus the OTP.
     */
    public void validateRVMNAndSendOTP(){
        try {
            // Clears any stored RE_CUST_LSA first, so a value from an earlier subscriber does not
            // survive when the new reply carries no CUST_LSA.
            m_appSettings.setAppSetting("RE_CUST_LSA","");
            JSONObject json = new JSONObject();
            json.put("AGENT_USER_TYPE", m_appSettings.getAppSetting("AgentUserType"));
            json.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            json.put("ACTIVITY", "REV_OTP_REQUEST");
            json.put("SOURCE", "M");
            json.put("GSMNO", mEtGSMNo.getText().toString().trim());
            json.put("USER_FLAG",m_appSettings.getAppSetting("UserFlag"));
            json.put("AADHAAR_NO",mEtAadharNo.getText().toString());
            json.put("CIRCLE_CODE",m_appSettings.getAppSetting("CircleCode"));
            json.put("ZONE_CODE",m_appSettings.getAppSetting("CircleZoneCode"));
            json.put("SSA_CODE",m_appSettings.getAppSetting("SSACode"));
            json.put("SS_CODE", m_appSettings.getAppSetting("UserCode"));
            json.put("USER_ID",m_appSettings.getAppSetting("UserId"));
            String[] strTaskInfo = new String[3];
            // Case 68 matches the branch in onTaskComplete that reveals the PIN field on success.
            strTaskInfo[0] = String.valueOf(68);
            strTaskInfo[1] = m_strURL + "/bsnl/ReEkycService/validateRVMNAndSendOTP";
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), EKYCNumbers.class.getSimpleName(),"validateRVMNAndSendOTP", "URL : "+ strTaskInfo[1]);
            strTaskInfo[2] = json.toString();
            setupTask(strTaskInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled task only shows a toast. Otherwise a null, empty or non-String result shows a
     * server-problem toast and stops. Any parse failure, such as a missing STATUS key, is caught
     * and logged with no alert. STATUS 0 means success in both cases.
     */
    @Override
    public void onTaskComplete(TaskBase<?, ?> task) {
        if (task.isCancelled()) {
            mAlert.showToast(getString(R.string.task_cancelled));
        } else {
            try {
                Object obj = task.get();
                String jsonResult=null;
                if (obj instanceof String) {
                    jsonResult = (String) obj;
                }
                int m_nCase = m_task.m_nCase;
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), EKYCNumbers.class.getSimpleName(),"OnTask", "Result : "+ jsonResult);
                 if(jsonResult==null || jsonResult.length()<=0)
                {
                    mAlert.showToast("Server Prolem");
                    return;
                }
                JSONObject jsonRootObject = new JSONObject(jsonResult);
                if (m_nCase == 68){
                    if (jsonRootObject.getInt("STATUS")==0) {
                    /////////////////////////////////
                    if (jsonRootObject.has("CUST_LSA"))
                       m_appSettings.setAppSetting("RE_CUST_LSA", jsonRootObject.getString("CUST_LSA"));
                        if (jsonRootObject.has("MESSAGE"))
                            m_alert.showToast(jsonRootObject.getString("MESSAGE"));
                        ////////////////////////////////
                        mEtSms.setText("");
                        mEtSms.requestFocus();
                        mEtSms.setVisibility(View.VISIBLE);
                        m_RippleResend.setVisibility(View.GONE);
                        m_RippleVerify.setVisibility(View.VISIBLE);
                    } else {
                        mEtGSMNo.setText("");
                        mEtAadharNo.setText("");
                        mEtSms.setVisibility(View.GONE);
                        m_RippleVerify.setVisibility(View.GONE);
                        m_RippleResend.setVisibility(View.VISIBLE);
                        m_alert.AppAlert("Error", jsonRootObject.getString("MESSAGE"), "1");
                    }
                }
                else if (m_nCase == 69){
                    if (jsonRootObject.getInt("STATUS")==0) {
                        if (jsonRootObject.has("MESSAGE"))
                            m_alert.showToast(jsonRootObject.getString("MESSAGE"));
                        // After the server accepts the PIN, the fields are left as entered and the
                        // next screen opens. A refusal leaves the form unchanged so the PIN can be
                        // corrected and sent again.
                        mEtSms.setVisibility(View.VISIBLE);
                        m_RippleVerify.setVisibility(View.VISIBLE);
                        /////////////////////////////////
                        ValidationComplated();
                    } else {
                        m_alert.AppAlert("Error", jsonRootObject.getString("MESSAGE"), "1");
                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns a length cap followed by a pattern filter. The filter returns "" to drop an edit and
     * null to accept it unchanged. On a drop it also sets an error on mEtGSMNo, whichever field
     * the filter is attached to.
     */
    public InputFilter[] getRegExpfilter1(final String strpattern, int range) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(final CharSequence source, int start, int end, final Spanned dest, int dstart,
                                       int dend) {
                String str;
                // A single typed character is checked as the current text with that character
                // placed at the cursor. If any step fails to match, the whole change is dropped and the error
                // is shown on the GSM field.
                if (source.length() <= 1) {
                    str = dest.subSequence(0, dstart).toString();
                    Pattern p = null;
                    for (int x = start; x < end; x++) {
                        str = str + String.valueOf(source.charAt(x));
                        p = Pattern.compile(strpattern);
                        // The text after the cursor is included, so an insertion in the middle is
                        // judged by the full result. With "98" and the cursor at the start, typing
                        // "5" gives "598" and is dropped. Deletions arrive with an empty source,
                        // so the loop does not run and they are accepted.
                        Matcher m = p.matcher(str + dest.subSequence(dend, dest.length()));
                        if (!m.matches()) {
                            try {
                                if (mEtGSMNo != null && mEtGSMNo instanceof EditText) {
                                    mEtGSMNo.setError(Html.fromHtml("<font  color='black'><big>" + "It should be a valid mobile number which should start with 7,8,9" + "</big></font>"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return "";
                        }
                    }
                } else {
                    // Pastes and other multi-character edits are judged once, as the whole text
                    // the field would hold afterwards.
                    str = dest.subSequence(0, dstart) + String.valueOf(source.subSequence(start, end)) + dest.subSequence(dend, dest.length());
                    Pattern p = null;
                    p = Pattern.compile(strpattern);
                    Matcher m = p.matcher(str);
                    if (!m.matches()) {
                        try {
                            if (mEtGSMNo != null && mEtGSMNo instanceof EditText) {
                                mEtGSMNo.setError(Html.fromHtml("<font  color='black'><big>" + "It should be a valid mobile number which should start with 7,8,9" + "</big></font>"));

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return "";
                    }
                }
                return null;
            }
        };

        // LengthFilter comes first, so the pattern filter sees input already cut down to fit the
        // 10-character cap.
        return new InputFilter[]{(InputFilter) new InputFilter.LengthFilter(range), filter};

    }

    public InputFilter[] getRegExpfilter2(final String strpattern, int range) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(final CharSequence source, int start, int end, final Spanned dest, int dstart,
                                       int dend) {
                String str;
                if (source.length() <= 1) {
                    str = dest.toString();
                    Pattern p = null;
                    for (int x = start; x < end; x++) {
                        str = str + String.valueOf(source.charAt(x));
                        p = Pattern.compile(strpattern);
                        Matcher m = p.matcher(str);
                        if (!m.matches()) {
                            return "";
                        }
                    }
                } else {
                    str = String.valueOf(source);
                    Pattern p = null;
                    p = Pattern.compile(strpattern);
                    Matcher m = p.matcher(str);
                    if (!m.matches()) {
                        return "";
                    }
                }
                return null;
            }
        };

        return new InputFilter[]{(InputFilter) new InputFilter.LengthFilter(range), new InputFilter.AllCaps(), filter};

    }

    /**
     * Hands the manager's running task to the next instance after a configuration change; onCreate
     * picks it up through getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAsyncTaskManager.retainTask();
    }
}

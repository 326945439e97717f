package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.morpho.capture.MorphoTabletFPSensorDevice;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * One activity serves as the listener for task results, several fingerprint sensor callbacks and
 * uncaught exceptions.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener,AuthBfdCap, SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event {

    final Context context;
    AlertClass m_alert;
    TextView m_Datebox;
    AppSettings m_appSettings;
    int nCalCase;
    int m_nCase;
    List<Integer> m_lstErrorFields;
    CheckBox chk_poa_same_poi;
    LinearLayout m_ScrollView;
    MorphoTabletFPSensorDevice fpSensorDevice;
    byte[] data;
    private byte[] image;
    RippleView btn_continue;
    String m_strURL;
    String m_strSerialNumber;
    String m_strDeviceType;
    boolean m_bAuthentication;
    int value;
    RippleView m_RippleAuthenticate;
    RippleView m_RippleDeclSubmit;
    ImageView m_iv_DeclSubscriber;
    boolean m_bAgent_Auth;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    boolean m_bSub_Dec;
    String m_strAudit_ID;
    String m_str_resp_AUA_Server;
    Bitmap finalBitmap;
    boolean isagentdec_completd;
    /**
     * Dialog shown after a successful authentication. It cannot be cancelled, so the user must
     * press OK, which moves to the next step.
     */
    public void showAuthSuccessAlert() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window
                .FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_alert);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
        dialogButton.setText(R.string.common_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without the subscriber-declaration flag, this dialog only moves the agent flow
                // along. With the flag set, it first reports the declaration to the audit service.
                if(!m_bSub_Dec)
                {
                    if(m_bAgent_Auth)
                        changetab();


                    else
                        m_bAuthentication=true;
                }
                else
                {


                    JSONObject dateObj = new JSONObject ();
                    try {

                        dateObj.put("DEVICE_TYPE", m_strDeviceType);
                        dateObj.put("DEVICE_SNO", m_strSerialNumber);
                        dateObj.put("USER_ID", m_appSettings.getAppSetting("UserId"));
                        dateObj.put("SOURCE", "M");
                        dateObj.put("AUDIT_ID", m_strAudit_ID);
                        dateObj.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);



                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);

                        String resp_to_client = formatter.format(calendar.getTime());




                        dateObj.put("RESP_TO_CLIENT",System.currentTimeMillis());





                        String KycUrl = m_strURL+"/bsnl/EKYCService/auditAadharTransaction";

                        // The audit request goes out only while the bound service exists;
                        // otherwise it is skipped without any notice.
                        if(Login.mBoundService != null) {
                            Login.mBoundService.Servicecall(KycUrl, dateObj.toString(), "Declaration");
                        }


                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Outstation customers need the agent declaration before submit is enabled. All
                // other customer types get submit enabled straight away.
                if (getValue("customer_type").equalsIgnoreCase("Outstation")) {



                    if(!isagentdec_completd)
                    showAgentDeclaration();
                    else
                    {
                        AuditLog.AuditLogWriter(
                                m_appSettings.getAppSetting("userName"),
                                "CustomerForm", "OnTask", "Submit Outstation: " + "enabled ");                        m_RippleDeclSubmit.setEnabled(true);
                    }
                }
                else{

                    AuditLog.AuditLogWriter(
                            m_appSettings.getAppSetting("userName"),
                            "CustomerForm", "OnTask", "Submit : " + "enabled ");

                    m_RippleDeclSubmit.setEnabled(true);}
            }
        });

        dialog.show();
    }
    public void failSound() {
        MediaPlayer md = MediaPlayer.create(this, R.raw.failure);
        md.start();
    }
    /**
     * Reuses the success layout with failure text and image. OK closes the whole activity, so the
     * user starts over.
     */
    public void showAuthFailureAlert() {



        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window
                .FEATURE_NO_TITLE);
        // The same layout as the success dialog, so the text and image must be replaced below.
        dialog.setContentView(R.layout.success_alert);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(R.string.txt_ekyc_failed);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.failure);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
        dialogButton.setText(R.string.common_ok);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        dialog.show();

    }
    /**
     * Returns whole years from birthDate up to today, one less if this year's birthday has not yet
     * come.
     */
    public int CalculateAge(String birthDate)
    {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The separator picks the pattern, so both dd-MM-yyyy and dd/MM/yyyy are accepted. Any
        // other layout fails to parse and gives 0.
        if (birthDate.contains("/"))
            formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        int diffDays = 0;
        try {

            Calendar calendar = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
            // rather than failing.
            Date oldDate = formatter.parse(birthDate);

            // now get the month and days into the calendar
            Calendar cal = new GregorianCalendar();
            cal.setTime(oldDate);
            int oldmonth = cal.get(Calendar.MONTH) + 1;
            int oldday = cal.get(Calendar.DAY_OF_MONTH);
            int oldyear = cal.get(Calendar.YEAR);
            Calendar calDOB = new GregorianCalendar();
            // calDOB holds today's date, not the birth date; the names are swapped relative to
            // their content.
            calDOB.setTime(calendar.getTime());

            int newmonth = calDOB.get(Calendar.MONTH) + 1;
            int newday = calDOB.get(Calendar.DAY_OF_MONTH);
            int newyear = calDOB.get(Calendar.YEAR);

            // Example: birth month 8, current month 3, years differ by 34, so mon is -5 and the
            // age drops to 33.
            int age = newyear - oldyear;
            int mon = newmonth - oldmonth;
            int day = newday - oldday;

            // birthday not yet reached this year
            if ((mon < 0) || ((mon == 0) && (day < 0))) {
                age--;
            }



            // diffDays holds whole years, not days. It stays 0 when parsing fails, so a bad input
            // looks the same as an age under one year.
            diffDays = age;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return diffDays;
    }
    /**
     * fpSensorDevice must be set before this call.
     */
    private boolean isDeviceConnected(){

        if(fpSensorDevice.isDeviceConnected())
            return true;
        else
            return false;
    }
    /**
     * The capture callback may not run on the UI thread, so all view updates are posted there.
     */
    @Override
    public void updateImageView(final ImageView imageView,
                                final Bitmap bitmap, final String message, final boolean ekyc_call,final int BioMetricDeviceType) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (imageView != null)
                    imageView.setImageBitmap(bitmap);
                // Only this exact message, ignoring case, triggers storing the capture. Any other
                // message only updates the image.
                if (message.equalsIgnoreCase("Finger captured successfully")) {
                    try {

                        m_alert.showToast(getResources().getString(R.string.txt_fp_captured));


                            // Template and raw image are taken from the sensor right after
                            // capture, before the preview bitmap is built from the raw image.
                            data = fpSensorDevice.templateBuffer;
                            image = fpSensorDevice.lastImage;
                            finalBitmap = fpSensorDevice.convertRAWtoBitmap(image);

                            m_RippleAuthenticate.setEnabled(true);
                            m_iv_DeclSubscriber.setImageBitmap(finalBitmap);


                        // The declaration request runs only when online. Otherwise only a toast is
                        // shown, while the captured data is still kept.
                        if(isConnectingToInternet())
                        agent_and_Sub_Declaration();
                        else
                        {
                            m_alert.showToast(getResources().getString(R.string.network_off));

                        }




                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

    }
    /**
     * Copies each local address field into its permanent counterpart, then hides the permanent
     * fields and their headers. Field names are joined with '-'.
     */
    public void differentAddress() {
        setValue("perm_addr_hno", getValue("loc_addr_hno"));
        setValue("perm_addr_street", getValue("loc_addr_street"));
        setValue("perm_addr_locality", getValue("loc_addr_locality"));
        setValue("perm_addr_city", getValue("loc_addr_city"));
        setValue("perm_addr_state", getValue("loc_addr_state"));
        setValue("perm_addr_pin", getValue("loc_addr_pin"));

        hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
        HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
    }
    /**
     * Shows the permanent address fields again without changing their values.
     */
    public void SameAddress() {
        showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
    }
    public void showDateEntryDialog(final String strName) {

        // Reset to -1 so that pressing OK without choosing an option shows the date-type error
        // instead of reusing the last choice.
        nCalCase = -1;
        final Dialog m_KYCDialog = new Dialog(this, R.style.AppBaseTheme);
        m_KYCDialog.setCancelable(true);
        m_KYCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        LayoutInflater Inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = Inflate.inflate(R.layout.select_kyc, null, false);

        m_KYCDialog.setCanceledOnTouchOutside(true);
        m_KYCDialog.setContentView(mView);
        m_KYCDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));
        TextView textView3 = (TextView) m_KYCDialog.findViewById(R.id.textView3);
        textView3.setTypeface(m_TypeaFace_Bold);
        textView3.setText("Date");

        final RadioButton radio1 = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton1);
        final RadioButton radio2 = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton2);
        final RadioButton radio3 = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton3);
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=1;
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=0;
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
            }
        });

        TextView text_ekyc = (TextView) m_KYCDialog.findViewById(R.id.text_ekyc);
        text_ekyc.setText("Default date");
        text_ekyc.setTypeface(m_TypeaFace_Light);
        text_ekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=0;
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);

            }
        });
        TextView text_kyc = (TextView) m_KYCDialog.findViewById(R.id.text_kyc);
        text_kyc.setText("Manual entry");
        text_kyc.setTypeface(m_TypeaFace_Light);
        text_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=1;
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);

            }
        });

        RippleView text_cancel = (RippleView) m_KYCDialog.findViewById(R.id.text_cancel);
        text_cancel.setTypeface(m_TypeaFace_Light);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();
            }
        });


        RippleView text_ok = (RippleView) m_KYCDialog.findViewById(R.id.text_ok);
        text_ok.setTypeface(m_TypeaFace_Light);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                m_KYCDialog.dismiss();

                // 0 comes from radio2, text_ekyc or ll_ekyc; 1 comes from radio1, text_kyc or
                // ll_kyc. radio3 is only ever cleared.
                if (nCalCase != -1) {
                    // 0: default date, 1: manual entry via date picker
                    if (nCalCase==0) {




                        m_Datebox.setText(new StringBuilder().append("01").append("-")
                                .append("01").append("-").append("1900"));

                        m_Datebox.setError(null);
                        if(m_lstErrorFields.contains(m_Datebox.getId()))
                            m_lstErrorFields.remove((Integer)m_Datebox.getId());

                        // With m_nCase 0, a new POI issue date is copied into the POA issue date
                        // field and its error is cleared. An empty POI date skips the copy.
                        if(m_nCase ==0 &&  strName.equalsIgnoreCase("poi_issue_date"))
                        {
                            String strPOIDate=getValue("poi_issue_date");
                            if(!strPOIDate.equalsIgnoreCase(""))
                            {
                                View vPOA = m_ScrollView
                                        .findViewWithTag("poa_issue_date");

                                if(vPOA instanceof TextView)
                                {
                                    final TextView paText1 = (TextView) vPOA;
                                    paText1.setText(strPOIDate);
                                    paText1.setError(null);
                                    if(m_lstErrorFields.contains(vPOA.getId()))
                                        m_lstErrorFields.remove((Integer)vPOA.getId());
                                }
                            }
                        }

                        // This copies the POI date again when the checkbox ties POA to POI,
                        // whatever the value of m_nCase.
                        if (chk_poa_same_poi.isChecked())
                            setValue("poa_issue_date",getValue("poi_issue_date"));
                    } else {
                        showDatePicker(strName);
                    }
                } else {
                    m_alert.AppAlert(getResources().getString(R.string.txt_err),
                            getResources().getString(R.string.txt_datetype), "1");
                }
            }
        });


        RelativeLayout ll_ekyc = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_ekyc);
        ll_ekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=0;
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);

            }
        });

        RelativeLayout ll_kyc = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_kyc);
        ll_kyc.setVisibility(View.VISIBLE);

        ll_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase=1;
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
            }
        });

        // The shared select_kyc layout has more options than a date choice needs, so the unused
        // rows are hidden.
        RelativeLayout img_evisa = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_evisa);
        img_evisa.setVisibility(View.GONE);

        LinearLayout linearLayout3 =(LinearLayout) m_KYCDialog.findViewById(R.id.linearLayout3);

        linearLayout3.setVisibility(View.GONE);
        ImageView btn_close = (ImageView) m_KYCDialog.findViewById(R.id.imageView1);
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_KYCDialog.dismiss();
            }
        });



        m_KYCDialog.show();
    }

}

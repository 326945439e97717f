package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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

@SuppressWarnings("ResourceType")
@SuppressLint("InflateParams")
public class  EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

    final Context context = this;
    Typeface m_TypeaFace_Bold;
    AlertClass m_alert;
    AppSettings m_appSettings;

    int value;

    TabHost m_TabHost;
    Bitmap finalBitmap;

    String m_strURL;

    boolean m_bAuthentication = true;
    List<Integer> m_lstErrorFields;
    LinearLayout m_ScrollView;
    TextView m_Datebox;

    int m_nCase;

    boolean m_bAgent_Auth = false;
    boolean m_bSub_Dec = false;

    Typeface m_TypeaFace_Light;

    RippleView m_RippleAuthenticate, m_RippleDeclSubmit;
    ImageView m_iv_DeclSubscriber;
    private byte[] image;

    MorphoTabletFPSensorDevice fpSensorDevice;

    String m_strAudit_ID;
    String m_str_resp_AUA_Server;

    /**
     * Set once the agent declaration is done; until then an Outstation success opens that
     * declaration instead of enabling submit.
     */
    boolean isagentdec_completd;

    /**
     * Not cancelable, so the only way on is OK, whose handler decides the next step.
     */
    public void showAuthSuccessAlert()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_alert);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
        dialogButton.setText(R.string.common_ok);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                dialog.dismiss();

					// With m_bSub_Dec set, OK posts the audit record; otherwise it either moves on
					// through changetab() or returns to tab 1 for another authentication.
					if (!m_bSub_Dec) {
						if (m_bAgent_Auth) {
							changetab();
						} else {
							m_bAuthentication = true;
							m_TabHost.setCurrentTab(1);
						}

					}else {
                        try {
                        JSONObject json=new JSONObject();

                          json.put("DEVICE_TYPE", "Morpho");
                          json.put("DEVICE_SNO", "");
                          json.put("USER_ID", m_appSettings.getAppSetting("UserId"));
                          json.put("SOURCE", "M");
                          json.put("AUDIT_ID", m_strAudit_ID);
                          json.put("RESP_AUA_SERVER", m_str_resp_AUA_Server);

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat outputFmt = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                        String Req_TimeStamp = outputFmt.format(c.getTime());
                        // Sent as a number of epoch milliseconds, not as a formatted text.
                        json.put("RESP_TO_CLIENT",System.currentTimeMillis());

                            String Url = m_strURL + "/bsnl/EKYCService/auditAadharTransaction";
                            // Without a bound service the audit record is not sent and no error is
                            // shown.
                            if (Login.mBoundService != null)
                                Login.mBoundService.Servicecall(Url, json.toString(), "Declaration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

				// Outstation customers need the agent declaration completed before submit is
				// enabled; all other customer types enable it at once.
				if (getValue("customer_type").equalsIgnoreCase("Outstation")) {
					if(isagentdec_completd == false){
                        showAgentDeclaration();
					}else{

                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnTask", "Submit Outstation: enabled ");
                        m_RippleDeclSubmit.setEnabled(true);
                    }
				} else {

                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "EVerificationForm", "OnTask", "Submit : enabled ");
                    m_RippleDeclSubmit.setEnabled(true);
                }
            }
        });




        dialog.show();

    }

    public void failSound(){
        MediaPlayer sound = MediaPlayer.create(EVerificationForm.this, R.raw.failure);
        sound.start();
    }

    /**
     * Reuses the success layout with the failure text and image; OK closes the whole activity with
     * a reverse slide.
     */
    public void showAuthFailureAlert()
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_alert);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(R.string.txt_ekyc_failed);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.failure);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_continue);
        dialogButton.setText(R.string.common_ok);

        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        dialog.show();

    }

    /**
     * Parses dd-MM-yyyy, or dd/MM/yyyy when the text contains '/'. SimpleDateFormat is lenient by
     * default, so an impossible day rolls over into the next month.
     */
    public int CalculateAge(String date)
    {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        String inputString2 = date;

        if(date.contains("/")){

            myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        }

        // Returned unchanged when parsing fails, so a bad date looks the same as age 0.
        int AppDate = 0;

        try {
            Calendar c = Calendar.getInstance();
            Date date1 = myFormat.parse(inputString2);
            Calendar cal = new GregorianCalendar();
            cal.setTime(date1);
            Calendar today = new GregorianCalendar();
            today.setTime(c.getTime());
            int month1 = today.get(Calendar.MONTH)+1;
            int month2 = cal.get(Calendar.MONTH)+1;
            int day1 = today.get(Calendar.DAY_OF_MONTH);
            int day2 = cal.get(Calendar.DAY_OF_MONTH);
            int year2 = cal.get(Calendar.YEAR);
            int year1 = today.get(Calendar.YEAR);
            // Example: born 15-08-2000, today 10-03-2024 gives diff 24; March comes before August,
            // so the result is 23.
            int diff = year1 - year2;

            // birthday not yet reached this year
            if (month1 < month2 || (month1 == month2 && day2 > day1)) {
                AppDate = --diff;
            } else {
                AppDate = diff;

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return AppDate;
    }

    private boolean isDeviceConnected() {
        return  fpSensorDevice.isDeviceConnected();

    }
    /**
     * Holds the fingerprint template from the last successful capture.
     */
    byte[] data;
    @Override
    public void updateImageView(final ImageView ivImage, final Bitmap bitmap, final String message, boolean bMsgDisplay, final int nResult) {

        // The sensor callback may arrive off the UI thread, and views may only be touched on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                if(ivImage != null)
                    ivImage.setImageBitmap(bitmap);
                // Success is recognised only by this exact message text, ignoring case; any other
                // message only updates the image.
                if(message.equalsIgnoreCase("Finger captured successfully"))
                {
                    try
                    {
                        m_alert.showToast( getResources().getString(R.string.txt_fp_captured));

                        // Template, raw image and bitmap are taken from the sensor only after a
                        // successful capture.
                        data = fpSensorDevice.templateBuffer;
                        image = fpSensorDevice.lastImage;
                        finalBitmap =   fpSensorDevice.convertRAWtoBitmap(image);
                        m_RippleAuthenticate.setEnabled(true);
                        m_iv_DeclSubscriber.setImageBitmap(finalBitmap);

                        // The declaration is sent at once only when online; offline, a toast is
                        // shown and the authenticate button stays enabled.
                        if(isConnectingToInternet())
                            agent_and_Sub_Declaration();
                        else
                            m_alert.showToast(  getResources().getString(R.string.network_off));
                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * Copies the local address into the permanent address fields, then hides those fields and
     * their headers.
     */
    public void differentAddress()
    {
        setValue("perm_addr_hno", getValue("loc_addr_hno"));
        setValue("perm_addr_street", getValue("loc_addr_street"));
        setValue("perm_addr_locality", getValue("loc_addr_locality"));
        setValue("perm_addr_city", getValue("loc_addr_city"));
        setValue("perm_addr_state", getValue("loc_addr_state"));
        setValue("perm_addr_pin", getValue("loc_addr_pin"));

        // Tags are joined with '-', and the same list is passed to both calls.
        hideView("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
        HidePreviousHeaders("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");

    }

    /**
     * Shows the permanent address fields again, using the same tag list that differentAddress
     * hides.
     */
    public void SameAddress()
    {
        showAddress_ViewItemsonSelection("perm_addr_hno-perm_addr_street-perm_addr_locality-perm_addr_city-perm_addr_state-perm_addr_pin");
    }



    /**
     * -1 means no choice yet, 0 means the default date and 1 means the date picker; the OK handler
     * rejects -1.
     */
    int nCalCase = -1;
    public void showDateEntryDialog(String tagid)
    {
        // Reset on every opening so an earlier choice does not carry over into a new dialog.
        nCalCase = -1;


        Dialog m_KYCDialog = new Dialog(EVerificationForm.this, R.style.AppBaseTheme);
        m_KYCDialog.setCancelable(true);
        m_KYCDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) EVerificationForm.this.getSystemService(EVerificationForm.this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_kyc, null, false);

        // Cancel, the close icon, Back or a touch outside leave the date field unchanged.
        m_KYCDialog.setCanceledOnTouchOutside(true);
        m_KYCDialog.setContentView(view);
        m_KYCDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.transperant));

        TextView headertxt = (TextView) m_KYCDialog.findViewById(R.id.textView3);
        headertxt.setTypeface(m_TypeaFace_Bold);
        headertxt.setText("Date");


        final RadioButton radiobtnekyc = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton1);
        final RadioButton radiobtnkyc = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton2);
        final RadioButton radioevisa = (RadioButton) m_KYCDialog.findViewById(R.id.radioButton3);

        radiobtnekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                radiobtnekyc.setChecked(true);
                radiobtnkyc.setChecked(false);
                radioevisa.setChecked(false);
            }
        });

        radiobtnkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                radiobtnekyc.setChecked(false);
                radiobtnkyc.setChecked(true);
                radioevisa.setChecked(false);
            }
        });

        TextView txtekyc = (TextView) m_KYCDialog.findViewById(R.id.text_ekyc);
        txtekyc.setText("Default date");
        txtekyc.setTypeface(m_TypeaFace_Light);
        // The "Default date" row and the ll_ekyc layout check radioButton2 and select case 0; the
        // "Manual entry" row, ll_kyc and radioButton1 select case 1.
        txtekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 0;
                radiobtnekyc.setChecked(false);
                radiobtnkyc.setChecked(true);
                radioevisa.setChecked(false);
            }
        });

        TextView txtkyc = (TextView) m_KYCDialog.findViewById(R.id.text_kyc);
        txtkyc.setText("Manual entry");
        txtkyc.setTypeface(m_TypeaFace_Light);
        txtkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                radiobtnekyc.setChecked(true);
                radiobtnkyc.setChecked(false);
                radioevisa.setChecked(false);
            }
        });

        RippleView btncancel = (RippleView) m_KYCDialog.findViewById(R.id.text_cancel);
        btncancel.setTypeface(m_TypeaFace_Light);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();
            }
        });

        RippleView btnok = (RippleView) m_KYCDialog.findViewById(R.id.text_ok);
        btnok.setTypeface(m_TypeaFace_Light);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed before the choice is checked, so a missing choice gives an alert with
                // the dialog already closed.
                m_KYCDialog.dismiss();

                if (nCalCase != -1) {


                    if (nCalCase == 0) {


                        // Default date in dd-MM-yyyy form; the field's error mark and its entry in
                        // the error list are cleared with it.
                        m_Datebox.setText( new StringBuilder().append("01").append("-").append("01").append("-").append("1900"));

                        m_Datebox.setError(null);
                        // List.remove(int) would remove by index; boxing the view id with
                        // Integer.valueOf makes this remove the id by value.
                        if (m_lstErrorFields.contains(m_Datebox.getId()))
                            m_lstErrorFields.remove(Integer.valueOf(m_Datebox.getId()));

                        // In case 0, a non-empty poi_issue_date is copied into the poa_issue_date
                        // field and that field's error is cleared too.
                        if( m_nCase == 0 ) {

                             if ( tagid.equalsIgnoreCase( "poi_issue_date" )) {

                                 String value = getValue( "poi_issue_date" );
                                 if ( !value.equalsIgnoreCase( "" )) {

                                      View tview = m_ScrollView.findViewWithTag( "poa_issue_date" );
                                      if ( tview instanceof TextView ) {

                                           TextView edittext = (TextView) tview;

                                           edittext.setText( value );
                                           edittext.setError( null );

                                           if ( m_lstErrorFields.contains( tview.getId() ))
                                               m_lstErrorFields.remove( Integer.valueOf( ((( tview ).getId() ))));
                                      }
                                 }
                             }
                        }
                    }
                    else
                        showDatePicker(tagid);
                }else
                    m_alert.AppAlert(getResources().getString(R.string.txt_err), getResources().getString((R.string.txt_datetype)), "1");
            }
        });
        // ekyc layout click

        RelativeLayout layoutekyc = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_ekyc);
        layoutekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                nCalCase = 0;
                radiobtnekyc.setChecked(false);
                radiobtnkyc.setChecked(true);
                radioevisa.setChecked(false);
            }
        });

        RelativeLayout layoutkyc = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_kyc);
        layoutkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nCalCase = 1;
                radiobtnekyc.setChecked(true);
                radiobtnkyc.setChecked(false);
                radioevisa.setChecked(false);
            }
        });

        //Hiding evisa options
        RelativeLayout layoutevisa = (RelativeLayout) m_KYCDialog.findViewById(R.id.ll_evisa);

        // The third option and linearLayout3 are hidden, so only two choices remain; radioButton3
        // is only ever unchecked.
        layoutevisa.setVisibility(View.GONE);

        LinearLayout ll_blkcustomer = (LinearLayout) m_KYCDialog.findViewById(R.id.linearLayout3);
        ll_blkcustomer.setVisibility(View.GONE);

        ImageView img_close = (ImageView) m_KYCDialog.findViewById(R.id.imageView1);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_KYCDialog.dismiss();

            }
        });

        m_KYCDialog.show();


    }
}

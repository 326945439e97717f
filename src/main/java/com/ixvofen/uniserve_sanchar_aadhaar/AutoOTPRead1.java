/*
 * Drives the device sign-up screen: a user enters a mobile or agent identifier, the server sends
 * an OTP, the OTP is read from SMS through the SMS User Consent API and validated, and a
 * first-time user then sets a password before Login opens. Each server call is built as a content
 * array of case number, URL and JSON body and run through AsyncTaskManager, and every reply comes
 * back to onTaskComplete, which switches on that case number. Persistent AppSettings flags
 * (MOBILE_CHECK, FIRST_LOGIN_DONE, FIRST_USER_NO) decide on each launch whether to skip straight
 * to Login, show the number entry pane or show the password pane. Fields such as m_TransID,
 * m_struser_ID and m_OtpMobileNo carry values from the send reply into the resend and validate
 * requests, so a send must succeed before validation can work. The SMS receiver lives between
 * onStart and onStop, and the visible field ties the resend timer to whether the activity is in
 * the foreground.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ObjectAssetManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.SmsBroadcastReceiver;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AutoOTPRead1 extends Activity implements ITaskCompleteListener {

    /**
     * Request code for the consent activity started from the SMS receiver; onActivityResult only
     * extracts an OTP when this code comes back. Runtime permissions also use the value 200, but
     * their results arrive in onRequestPermissionsResult, a separate callback, so the two do not
     * collide.
     */
    private static final int REQ_USER_CONSENT = 200 ;
    Typeface m_TypeaFace_Bold, m_TypeaFace_Light;
    NetWorkStatus obj_NetWorkUpdater;
    private AsyncTaskManager mAsyncTaskManager;
    AppSettings m_appSettings;
    AlertClass m_alert;
    KYCTask m_task;
    /**
     * Order matters: onRequestPermissionsResult treats indexes 1 and 2 as storage and index 4 as
     * phone state when choosing which settings alert to show, so reordering this array changes
     * those messages.
     */
    String[] checkpems = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    EditText m_et_User, m_et_User_first, m_et_new_pass, m_et_con_pass;
    TextView m_et_OTP;
    LinearLayout m_ll_otp;
    /**
     * m_TransID and m_struser_ID start empty and are filled from a successful sendOTP reply; a
     * resend and the validateOTP call send them back, so they must come from the current send.
     */
    String m_strUser = "", m_strURL, m_strIMEI = "", m_TransID = "", m_struser_ID = "";
    String m_strOtp = "", m_OtpMobileNo = "", m_strOtp_retry_time = "";
    String m_strOldPswd, m_strNewPswd, m_strConfrmPswd, m_strUsername = "";
    RippleView tv_resend_otp;
    CountDownTimer mOTPTimer;
    /**
     * nSeconds is the resend countdown length, replaced by the server's RET_TIME when present.
     * visible tracks the lifecycle for the timer: -1 before the first resume, 0 while resumed, 1
     * after onStop, and 2 when the timer ended while the screen was not resumed, so onResume knows
     * to show the resend dialog then.
     */
    int nSeconds = 120, visible = -1;
    SmsBroadcastReceiver smsBroadcastReceiver;

    GoogleApiClient mGoogleApiClient;
    /**
     * Last OTP that was auto-read and sent for validation; getOtpFromMessage compares against it
     * so the same code is not validated twice.
     */
    String m_Sre_OTP = "";


    /**
     * Sets up settings, server URLs, permissions, logging and all button handlers, then chooses
     * which pane to show. If both MOBILE_CHECK and FIRST_LOGIN_DONE are already "true", it hands
     * off to Login and returns before any view setup, and the SMS consent request is never started
     * in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_otp);

        m_appSettings = new AppSettings(this);
        m_alert = new AlertClass(this);

        // One-time seeding of the server URL settings: the guard key is empty only before the
        // first run, and writing "Done" afterwards stops later launches from overwriting URLs that
        // may have been changed in Settings.
        if (m_appSettings.getAppSetting("URLS_MOB_LL_Second_instance5").equalsIgnoreCase("")) {
            saveValueswithIP_saecond_instance();
            m_appSettings.setAppSetting("URLS_MOB_LL_Second_instance5", "Done");
        }
        URLMapping.getInstance(this);

        AssetManager assetManager = getAssets();
        ObjectAssetManager objectAssetManager = new ObjectAssetManager();
        objectAssetManager.put(assetManager);
        objectAssetManager.putWebServiceTimeout(180);
        objectAssetManager.putContext(getApplicationContext());

        // Both timeouts are stored as strings in seconds, matching the 180-second web service
        // timeout given to ObjectAssetManager above.
        m_appSettings.setAppSetting("CONN_TIMEOUT", "180");
        m_appSettings.setAppSetting("READ_TIMEOUT", "180");

        if (m_appSettings.getAppSetting("MOBILE_CHECK").equalsIgnoreCase("true") && m_appSettings.getAppSetting("FIRST_LOGIN_DONE").equalsIgnoreCase("true")) {
            Goto_login(false);
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        m_TypeaFace_Light = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light_1.ttf");
        m_TypeaFace_Bold = Typeface.createFromAsset(AutoOTPRead1.this.getAssets(), "fonts/Roboto-Bold.ttf");
        obj_NetWorkUpdater = new NetWorkStatus(getApplicationContext());

        // Asks for the missing permissions first; the audit log directory below is only created
        // when every permission is already granted, otherwise onRequestPermissionsResult repeats
        // that setup once the user answers.
        if (ispermission_granted() != 0) {
            check_SD_CARD_Permissions();
        }
        if (ispermission_granted() == 0) {
            try {
                File log_file = new File(
                        new NewFileUtils().getRootDir(this), "KYC_Onboard/");
                if (!log_file.exists()) {
                    log_file.mkdir();
                }
                // The AuditLog instance is not kept; constructing it with the directory path is
                // what prepares logging for the static AuditLogWriter calls used throughout this
                // class.
                AuditLog log = new AuditLog(AutoOTPRead1.this, log_file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Restores a task that was running before a configuration change;
        // onRetainNonConfigurationInstance returns mAsyncTaskManager.retainTask(), and handing it
        // back to the manager reattaches its result to onTaskComplete.
        m_task = (KYCTask) getLastNonConfigurationInstance();
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

        TextView tv_sanchar = (TextView) findViewById(R.id.tv_sanchar);
        tv_sanchar.setTypeface(m_TypeaFace_Bold);

        TextView tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setTypeface(m_TypeaFace_Bold);
        tv_username.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_username.setSelected(true);
        tv_username.setSingleLine(true);
        m_et_User = (EditText) findViewById(R.id.et_username);
        m_et_User.setTypeface(m_TypeaFace_Light);
        m_et_User.requestFocus();
        m_et_User.setOnFocusChangeListener(focusListenerInstance);

        m_et_OTP = (TextView) findViewById(R.id.et_otp);
        m_et_OTP.setTypeface(m_TypeaFace_Light);

        m_ll_otp = (LinearLayout) findViewById(R.id.ll_otp);
        m_ll_otp.setVisibility(View.GONE);

        tv_resend_otp = (RippleView) findViewById(R.id.tv_resend_otp);
        tv_resend_otp.setTypeface(m_TypeaFace_Light);
        tv_resend_otp.setVisibility(View.GONE);
        tv_resend_otp.setEnabled(false);

        RippleView btn_getotp = (RippleView) findViewById(R.id.btn_getotp);
        btn_getotp.setTypeface(m_TypeaFace_Light);
        btn_getotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUser = m_et_User.getText().toString().trim();
                // Input shorter than 3 characters after trimming is rejected with a toast.
                // Otherwise a missing permission triggers a new request and stops this click, so
                // the user must tap again after granting.
                if (strUser.length() >= 3) {
                    if (ispermission_granted() != 0) {
                        check_SD_CARD_Permissions();
                        return;
                    }
                    if (user_validation(strUser)) {
                        generate_OTP("send");
                    }
                } else {
                    m_alert.showToast("Please enter valid CTOPUP/UserName/Agent No");
                }
            }
        });
        RippleView tv_ll_user = (RippleView) findViewById(R.id.tv_ll_user);
        tv_ll_user.setVisibility(View.GONE);
        tv_ll_user.setTypeface(m_TypeaFace_Light);
        // The button is hidden above, so this handler only runs if the view is made visible again;
        // it asks whether to switch to the other registration path.
        tv_ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAlert_attach(getResources().getString(R.string.txt_switch_landline));
            }
        });
        RippleView tv_setting = (RippleView) findViewById(R.id.tv_setting);
        tv_setting.setTypeface(m_TypeaFace_Light);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "Form" extra of "2" is passed to Settings; the result of request code 0 is
                // only logged in onActivityResult.
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("Form", "2");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        RippleView tv_help = (RippleView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dlg = new Dialog(AutoOTPRead1.this);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.help_dialog);
                dlg.show();


                ImageView icon = (ImageView) dlg.findViewById(R.id.icon);

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

                TextView tv_email = (TextView) dlg.findViewById(R.id.tv_email);
                tv_email.setTypeface(m_TypeaFace_Light);
                tv_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendingEmail();
                    }
                });

                Button btn_ok = (Button) dlg.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });


            }
        });
        TextView tv_username_first = (TextView) findViewById(R.id.tv_username_first);
        tv_username_first.setTypeface(m_TypeaFace_Bold);
        tv_username_first.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_username_first.setSelected(true);
        tv_username_first.setSingleLine(true);
        m_et_User_first = (EditText) findViewById(R.id.et_username_first);
        m_et_User_first.setTypeface(m_TypeaFace_Light);
        // The first-login username field is disabled and filled from FIRST_USER_NO or from the
        // validated user, so the password change always goes to the identifier that passed OTP
        // validation.
        m_et_User_first.setOnFocusChangeListener(focusListenerInstance);
        m_et_User_first.setEnabled(false);

        m_et_new_pass = (EditText) findViewById(R.id.et_new_password);
        m_et_new_pass.setTypeface(m_TypeaFace_Light);
        m_et_new_pass.setOnFocusChangeListener(focusListenerInstance);

        m_et_con_pass = (EditText) findViewById(R.id.et_con_password);
        m_et_con_pass.setTypeface(m_TypeaFace_Light);
        m_et_con_pass.setOnFocusChangeListener(focusListenerInstance);


        RippleView btn_save = (RippleView) findViewById(R.id.btn_save);
        btn_save.setTypeface(m_TypeaFace_Light);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change_pwd();
            }
        });

        // Chooses the pane: without MOBILE_CHECK the number and OTP entry pane shows; with
        // MOBILE_CHECK but without FIRST_LOGIN_DONE the password pane shows with the saved number.
        // The case where both are true already left onCreate earlier.
        if (!m_appSettings.getAppSetting("MOBILE_CHECK").equalsIgnoreCase("true")) {
            findViewById(R.id.ll_no_check).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_first_login).setVisibility(View.GONE);
        } else if (!m_appSettings.getAppSetting("FIRST_LOGIN_DONE").equalsIgnoreCase("true")) {
            findViewById(R.id.ll_no_check).setVisibility(View.GONE);
            findViewById(R.id.ll_first_login).setVisibility(View.VISIBLE);

            m_et_User_first.setText(m_appSettings.getAppSetting("FIRST_USER_NO"));
        }

        // Starts listening for one incoming SMS; the consent prompt that follows reaches the app
        // through the receiver registered in onStart.
        startSmsUserConsent();



    }
    /**
     * Opens an email chooser addressed to the support address from string resources, with empty
     * subject and body.
     */
    private void sendingEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.txt_email)});
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_TEXT, "");
        //need this to prompts email client only
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    /**
     * true keeps this activity and swaps to the password pane; false opens Login and finishes this
     * activity so Back does not return here.
     */
    private void Goto_login(boolean status) {
        if (status) {
            findViewById(R.id.ll_no_check).setVisibility(View.GONE);
            findViewById(R.id.ll_first_login).setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(AutoOTPRead1.this, Login.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }

    }

    /**
     * Writes every server URL key this app reads from AppSettings; called once from onCreate under
     * the "URLS_MOB_LL_Second_instance5" guard.
     */
    public void saveValueswithIP_saecond_instance() {

        m_appSettings.setAppSetting("SettingURL", "https://portal.example");

        m_appSettings.setAppSetting("OnboardURL", "https://portal.example");
        m_appSettings.setAppSetting("OnboardURL_Mob", "https://portal.example");

        m_appSettings.setAppSetting("OnboardURL_LL", "https://portal.example");

        m_appSettings.setAppSetting("PrimaryUrl", "https://portal.example");
        m_appSettings.setAppSetting("SecondaryUrl", "https://portal.example");
        m_appSettings.setAppSetting("BaseUrl", "https://portal.example");

        m_appSettings.setAppSetting("SettingURL1", "https://portal.example");

        m_appSettings.setAppSetting("OnboardURL1", "https://portal.example");
        m_appSettings.setAppSetting("OnboardURL1_Mob", "https://portal.example");
        m_appSettings.setAppSetting("OnboardURL1_LL", "https://portal.example");
    }

    /**
     * Resets any earlier task before creating the new one. content holds the case number, full URL
     * and JSON body, and the case number is what onTaskComplete later switches on to parse the
     * reply.
     */
    public void setupTask(String[] content) {
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), content);
        mAsyncTaskManager.setupTask(m_task);
    }

    /**
     * Below Android M permissions are granted at install, so nothing is requested there; the
     * results come back in onRequestPermissionsResult with request code 200.
     */
    public void check_SD_CARD_Permissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(checkpems, 200);
        }
    }

    /**
     * Returns how many entries of checkpems are not granted; 0 means the app may go on. Below
     * Android M it always returns 0.
     */
    private int ispermission_granted() {
        int requiredpermission = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int ig = 0; ig < checkpems.length; ig++) {
                checkSelfPermission(checkpems[ig]);
                if (checkSelfPermission(checkpems[ig]) != PackageManager.PERMISSION_GRANTED) {
                    requiredpermission = requiredpermission + 1;
                }
            }
            return requiredpermission;
        } else {
            return requiredpermission;
        }
    }


    /**
     * Sends an OTP request for the typed identifier; flag is "send" for a first request or
     * "resend" from the resend dialog. The device identifier falls back in order from the
     * telephony device id to the Wi-Fi MAC address to ANDROID_ID, each step taken only when the
     * previous value is null, empty, a single space or the text "null".
     */
    private void generate_OTP(String flag) {
        m_strUser = m_et_User.getText().toString().trim();
        m_strURL = m_appSettings.getAppSetting("SettingURL");

        try {
            // getDeviceId can throw when phone permission is missing or on newer Android versions,
            // so the exception is caught and the fallbacks below decide the value.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            m_strIMEI = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (m_strIMEI == null || (m_strIMEI != null && (m_strIMEI.equalsIgnoreCase("") || m_strIMEI.equalsIgnoreCase(" ") || m_strIMEI.equalsIgnoreCase("null")))) {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                m_strIMEI = wifiInf.getMacAddress();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Wifi Mac Address:", m_strIMEI);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "Wifi Mac Address:", e.toString());
        }

        if (m_strIMEI == null || (m_strIMEI != null && (m_strIMEI.equalsIgnoreCase("") || m_strIMEI.equalsIgnoreCase(" ") || m_strIMEI.equalsIgnoreCase("null")))) {
            m_strIMEI = android.provider.Settings.Secure.getString(ObjectAssetManager.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "", "deviceID:", m_strIMEI);
        }

        // Last fallback: a fixed value is used so DEVICE_IMEI is not null or empty in the request.
        if (m_strIMEI == null || m_strIMEI.isEmpty()) {
            m_strIMEI = "123456789";
        }

        JSONObject object = new JSONObject();
        String strParam;
        try {
            object.put("LOGIN_ID", m_strUser);
            object.put("DEVICE_IMEI", m_strIMEI);
            object.put("CHANNEL", "M");
            object.put("OTPType", flag);
            object.put("USER_ID", m_struser_ID);
            // TRANS_ID is only sent for a resend, pairing the new OTP with the transaction
            // returned by the earlier successful send.
            if (flag.equalsIgnoreCase("resend")) {
                object.put("TRANS_ID", m_TransID);
            }
            strParam = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            strParam = null;
        }

        // Case 49 is the OTP send; its reply is parsed in onTaskComplete, which fills the
        // transaction fields and starts the resend timer.
        String[] content = {"49", m_strURL + "/webresources/UserServices/sendOTP", strParam};
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Login", "generate_OTP", "URL : " + content[1]);

        setupTask(content);
    }


    /**
     * Sends the auto-read OTP for validation together with the transaction id, mobile number and
     * user id from the send reply, plus a nested "Data" object describing the device. Any
     * exception while collecting those details, such as a failed package info lookup, leaves the
     * body null instead of sending a partial one.
     */
    private void validate_OTP(String strOTP) {

        AuditLog.AuditLogWriter("AutoOTPRead", "validate_OTP", "", "");


        JSONObject object = new JSONObject();
        String strParam;

        try {
            object.put("TRANS_ID", m_TransID);
            object.put("INPUT_OTP_VALUE", strOTP);
            object.put("IMEI", m_strIMEI);
            object.put("MobileNumber", m_OtpMobileNo);
            object.put("LOGIN_ID", m_strUser);
            object.put("EmailId", "");
            object.put("StatusFlag", "1");
            object.put("DeviceType", "Android");
            object.put("LobType", "MOB");
            object.put("USER_ID", m_struser_ID);
            Calendar calendar = Calendar.getInstance();
            // The formatted time in strreq is not added to the request; ReqStartTime is sent as
            // epoch milliseconds from new Date().getTime().
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String strreq = formatter.format(calendar.getTime());
            object.put("ReqStartTime", new Date().getTime());
            object.put("IsOneTimeUserRegistration", true);

            // device and application details
            String strDevice_AndroidVersion = Build.VERSION.RELEASE;
            AuditLog.AuditLogWriter("", "Dashboard", "Device Android Version", strDevice_AndroidVersion);
            AuditLog.AuditLogWriter("", "Dashboard", "Device Name", getDeviceName());
            String strMobile_IMIE = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                strMobile_IMIE = telephonyManager.getDeviceId();
            } catch (Exception e) {
                strMobile_IMIE = "";
                e.printStackTrace();
            }

            // Repeats the device id fallback chain from generate_OTP, so a value already chosen
            // there is kept and only an empty or "null" value is replaced.
            try {
                if (m_strIMEI == null || (m_strIMEI != null && (m_strIMEI.equalsIgnoreCase("") || m_strIMEI.equalsIgnoreCase(" ") || m_strIMEI.equalsIgnoreCase("null")))) {
                    WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    m_strIMEI = wifiInf.getMacAddress();
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "validate_OTP", "Wifi Mac Address:", m_strIMEI);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "validate_OTP", "Wifi Mac Address:", e.toString());
            }

            if (m_strIMEI == null || (m_strIMEI != null && (m_strIMEI.equalsIgnoreCase("") || m_strIMEI.equalsIgnoreCase(" ") || m_strIMEI.equalsIgnoreCase("null")))) {
                m_strIMEI = android.provider.Settings.Secure.getString(ObjectAssetManager.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "validate_OTP", "deviceID:", m_strIMEI);
            }
            String strAndrod_OS_ARCH = System.getProperty("os.arch");

            String strMobile_FreeSpace = Get_Free_Space_Latest();

            String strMobile_appName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            object.put("UserName", m_appSettings.getAppSetting("userName"));
            object.put("OutputFileType", "DB");
            object.put("VersionNo", "Mobile_" + strMobile_appName);


            JSONObject device_jsonObject = new JSONObject();
            device_jsonObject.put("LOGIN_ID", m_appSettings.getAppSetting("userName"));
            device_jsonObject.put("OS_NAME", strDevice_AndroidVersion);
            device_jsonObject.put("OS_ARCH", strAndrod_OS_ARCH);
            device_jsonObject.put("TEMP_PATH", "NA");
            device_jsonObject.put("ADMIN_PERMISION", "NA");
            device_jsonObject.put("OS_SERVICE_PACK", getDeviceName());
            device_jsonObject.put("USER_NAME", "NA");
            device_jsonObject.put("USER_HOME", "NA");
            device_jsonObject.put("FREESPACEONDRIVE", strMobile_FreeSpace);
            // MAC_ADDR carries the telephony device id read just above, which is an empty string
            // when that call failed.
            device_jsonObject.put("MAC_ADDR", strMobile_IMIE);
            device_jsonObject.put("NET_IP_ADDR", "NA");
            device_jsonObject.put("LOCAL_IP_ADDR", getLocalIpAddress());
            device_jsonObject.put("LOCAL_HOSTNAME", "NA");
            device_jsonObject.put("NET_HOSTNAME", "NA");
            device_jsonObject.put("FREE_HEAP_MEMORY", "NA");
            device_jsonObject.put("TOTAL_HEAP_MEMORY", "NA");
            device_jsonObject.put("MAX_HEAP_MEMORY", "NA");
            device_jsonObject.put("AVIALABLE_HEAP_MEMORY", "NA");
            device_jsonObject.put("APP", "Mobile");

            try {
                ActivityManager actManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                // Dividing by 1048576 (2 to the 20th) turns bytes into whole megabytes, rounding
                // down; for example 4294967296 bytes of total memory gives 4096, sent as "4096
                // MB".
                long totalMemory = memInfo.totalMem / (1048576L);
                long availableMemory = memInfo.availMem / (1048576L);

                device_jsonObject.put("TOTAL_RAM_SIZE", totalMemory + " MB");
                device_jsonObject.put("FREE_RAM_SPACE", availableMemory + " MB");

            } catch (Exception e) {
                e.printStackTrace();
                CaughtException(e);
                device_jsonObject.put("TOTAL_RAM_SIZE", "");
                device_jsonObject.put("FREE_RAM_SPACE", "");

            }

            object.put("Data", device_jsonObject);
            strParam = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            strParam = null;
        }

        // Case 50 is OTP validation; onTaskComplete does not write its result to the audit log,
        // and its branch decides between the password pane and Login.
        String[] content = {"50", m_strURL + "/webresources/UserServices/validateOTP", strParam};
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Login", "validate_OTP", "URL : " + content[1]);

        setupTask(content);
    }

    /**
     * Submits a new password for the first-login user. m_strURL is set in onResume or
     * generate_OTP, so it is already present when this button can be used.
     */
    private void Change_pwd() {
        m_strUsername = m_et_User_first.getText().toString();
        m_strOldPswd = "";
        m_strNewPswd = m_et_new_pass.getText().toString();
        m_strConfrmPswd = m_et_con_pass.getText().toString();

        if (validation()) {

            JSONObject jsonObject = new JSONObject();
            String strParams = null;
            try {
                jsonObject.put("NEW_PASSWORD", m_strNewPswd);
                jsonObject.put("CONFIRM_PASSWORD", m_strConfrmPswd);
                jsonObject.put("LOGIN_ID", m_strUsername);
                strParams = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Case 8 is the password update; like case 50 its reply body is kept out of the audit
            // log.
            String[] content = {"8", m_strURL + "/webresources/UserServices/updateUserPreferences", strParams};
            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "ChangePassword", "OnSubmit", "URL : " + content[1]);
            setupTask(content);

        }
    }


    /**
     * true only for a 10-digit, all-digit string whose first digit is 6 to 9: "9876543210"
     * matches, while "5123456789" or a shorter agent number returns false. Show_Resend_dlg uses
     * this to decide whether offering a number change makes sense.
     */
    private boolean IS_MOBILE_OR_HRMS(String strUser) {
        if (strUser.length() == 10 && TextUtils.isDigitsOnly(strUser)) {
            String regEx = "(^[6-9]{1})([0-9]{0,9})$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher m = pattern.matcher(strUser);
            return m.matches();
        } else {
            return false;
        }


    }

    /**
     * Only 10-digit numeric input is checked against the mobile pattern; any other text, such as a
     * username or agent number, passes as true. A 10-digit number starting with 0 to 5 fails and
     * gets an error shown on the field.
     */
    private boolean user_validation(String strUser) {
        boolean ismatched = true;
        if (strUser.length() == 10 && TextUtils.isDigitsOnly(strUser)) {
            String regEx = "(^[6-9]{1})([0-9]{0,9})$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher m = pattern.matcher(strUser);
            ismatched = m.matches();

            if (!ismatched) {
                m_et_User.setError(Html.fromHtml("<font  color='black'>" + "<big>" +
                        "It should be a valid mobile number which should start with 6,7,8,9" + "</big>" +
                        "</font>"));
            }
        }
        return ismatched;
    }

    /**
     * Fails when any of the three values is blank after trimming, or when new and confirm differ;
     * that comparison is exact and untrimmed, so "abc " and "abc" count as different. Any
     * exception also returns false.
     */
    public boolean validation() {
        try {
            if (m_strUsername.trim().equals("") || m_strNewPswd.trim().equals("")
                    || m_strConfrmPswd.trim().equals("")) {
                String m_strAlertMsg = getString(R.string.common_alert_check1);
                m_alert.AppAlert(getString(R.string.common_alert_etitle),
                        m_strAlertMsg, "1");
                return false;
            }
            if (!m_strNewPswd.equals(m_strConfrmPswd)) {
                String m_strAlertMsg = getString(R.string.alert_emsg5);
                m_alert.errorAlert(getString(R.string.alert_invalid_operation), m_strAlertMsg);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
        return false;
    }

    //------------------------- OTP Resend Timer  ------------------------
    private void Resend_Otp_Timer() {
        // Cancelling first keeps only one countdown running when a resend restarts the timer.
        if (mOTPTimer != null) {
            mOTPTimer.cancel();
        }
        tv_resend_otp.setVisibility(View.VISIBLE);
        // The extra second makes the first tick show the full time: with nSeconds 120 the first
        // millisUntilFinished is just under 121000, which truncates to 120 seconds and shows
        // 02:00. Later, 61000 ms becomes 61 seconds, which is 1 minute and 1 second, shown as
        // 01:01.
        mOTPTimer = new CountDownTimer((nSeconds * 1000) + 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                tv_resend_otp.setText(getResources().getString(R.string.txt_timeremaining) + ": " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // The resend dialog is only shown while the activity is resumed; otherwise visible is
            // set to 2 and onResume shows the dialog when the user comes back.
            public void onFinish() {

                if (visible == 0) {
                    Show_Resend_dlg();
                } else {
                    visible = 2;
                }

            }
        }.start();

    }

    /**
     * Shows a non-cancelable dialog offering to resend the OTP or to change the number. The close
     * icon is hidden, so the user has to pick one of the buttons.
     */
    private void Show_Resend_dlg() {
        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.check_resend_dlg);
        dlg.setCancelable(false);
        ImageView img_close = (ImageView) dlg.findViewById(R.id.img_close);
        img_close.setVisibility(View.INVISIBLE);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_resend_otp.setVisibility(View.GONE);
                dlg.dismiss();
            }
        });
        TextView tv_check_hancet = (TextView) dlg.findViewById(R.id.tv_check_hancet);
        TextView tv_check_currect = (TextView) dlg.findViewById(R.id.tv_check_currect);
        RippleView btn_resend = (RippleView) dlg.findViewById(R.id.btn_resend);
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                m_et_OTP.setText("");
                findViewById(R.id.tv_text).setVisibility(View.GONE);
                // Clears the shown OTP and requests a new one; "resend" makes generate_OTP include
                // the TRANS_ID from the previous send.
                generate_OTP("resend");
            }
        });
        RippleView btn_change = (RippleView) dlg.findViewById(R.id.btn_change);
        btn_change.setOnClickListener(new View.OnClickListener() {
            // Returns the screen to the identifier entry state: OTP pane and timer hidden, fields
            // cleared and the Get OTP button visible again.
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                tv_resend_otp.setVisibility(View.GONE);
                m_ll_otp.setVisibility(View.GONE);
                findViewById(R.id.tv_text).setVisibility(View.GONE);
                m_et_OTP.setText("");
                m_et_User.setText("");
                findViewById(R.id.btn_getotp).setVisibility(View.VISIBLE);

            }
        });
        // For an identifier that is not a 10-digit mobile number the dialog shows a different
        // message and hides the change option, leaving only resend.
        if (!IS_MOBILE_OR_HRMS(m_strUser)) {
            tv_check_hancet.setText(getResources().getString(R.string.txt_hrms_msg));
            tv_check_currect.setVisibility(View.GONE);

            btn_change.setVisibility(View.GONE);
        }

        dlg.show();


    }

    /**
     * For request 200, the first denied permission that can no longer be requested through the
     * dialog, where the rationale check returns false, opens a settings alert for storage or phone
     * and returns early. A camera denial opens no alert. When nothing returns early and every
     * permission is now granted, the audit log directory is prepared as in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 200) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (!showRationale) {
                        if (permission.equalsIgnoreCase(checkpems[1]) || permission.equalsIgnoreCase(checkpems[2])) {
                            perm_settingsalert("Storage Permission denied", getResources().getString(R.string.txt_storage_perm));
                        } else if (permission.equalsIgnoreCase(checkpems[4])) {
                            perm_settingsalert("Telephone Permission denied", getResources().getString(R.string.txt_telephone_perm));
                        }
                        return;
                    }
                }
            }
        }

        if (ispermission_granted() == 0) {
            try {
                File log_file = new File(
                        new NewFileUtils().getRootDir(this), "KYC_Onboard/");
                if (!log_file.exists()) {
                    log_file.mkdir();
                }
                AuditLog log = new AuditLog(AutoOTPRead1.this, log_file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Explains a denied permission and offers a button that opens this app's system settings page
     * so the user can grant it there.
     */
    public void perm_settingsalert(String strTitle, String Message) {
        final Dialog dialog = new Dialog(this, R.style.LightThemeSelector);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.error_alert, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

        TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
        error_title.setText(strTitle);
        error_title.setTypeface(m_TypeaFace_Light);

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
        icon.setBackgroundResource(R.drawable.success);
        icon.setVisibility(View.GONE);

        TextView text_msg = (TextView) dialog.findViewById(R.id.error_msg);
        text_msg.setText(Message);
        text_msg.setTypeface(m_TypeaFace_Light);
        text_msg.setTextColor(getResources().getColor(R.color.green));

        RippleView text_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
        text_ok.setText("Goto Settings");
        text_ok.setTypeface(m_TypeaFace_Light);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

            }
        });

        dialog.show();
    }

    /**
     * Builds two filters for an EditText: a maximum length of num and a pattern check. Returning
     * "" rejects the typed or pasted text, and returning null accepts it unchanged.
     */
    public InputFilter[] getRegExpfilter1(final String strpattern, final int num, final EditText view_text) {
        final InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(num);
        filters[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Pasted text longer than one character is matched on its own, not combined with
                // the existing field text.
                if (source.length() > 1) {
                    String result = String.valueOf(source);
                    Pattern pattern = Pattern.compile(strpattern);
                    Matcher matcher = pattern.matcher(result);

                    if (!matcher.matches()) {
                        try {
                            if (view_text != null && view_text instanceof EditText) {
                                view_text.setError(Html.fromHtml("<font  color='black'>" + "<big>" +
                                        "It should be a valid mobile number which should start with 6,7,8,9" + "</big>" +
                                        "</font>"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }

                } else {
                    // Single characters are appended to the end of the current text and the whole
                    // result must match; for a pattern such as ^[6-9][0-9]*$, typing "5" into an
                    // empty field gives "5", which fails and is rejected. An empty source, as when
                    // deleting, skips the loop and is accepted.
                    String s = dest.toString();
                    for (int i = start; i < end; i++) {
                        s += String.valueOf(source.charAt(i));
                        Pattern pattern = Pattern.compile(strpattern);
                        Matcher matcher = pattern.matcher(s);

                        if (!matcher.matches()) {
                            try {
                                if (view_text != null && view_text instanceof EditText) {
                                    view_text.setError(Html.fromHtml("<font  color='black'>" + "<big>" +
                                            "It should be a valid mobile number which should start with 6,7,8,9" + "</big>" +
                                            "</font>"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        return filters;
    }

    /**
     * Writes the full stack trace of e to the audit log as text.
     */
    public void CaughtException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), ":Dashboard - ", ":Exception",
                "Reason : " + sw);
    }


    /**
     * Handles every server reply by the case number of the current task: 49 for OTP send, 50 for
     * OTP validation and 8 for password update. Only String results are parsed; any other result
     * leaves result null, which each case reports as a server error. A JSON parse error or any
     * other exception shows the generic server error alert.
     */
    @Override
    public void onTaskComplete(TaskBase<?, ?> task1) {
        if (task1.isCancelled()) {
            m_alert.showToast(this.getString(R.string.task_cancelled));
        } else {
            try {
                String result = null;
                Object res = task1.get();
                if (res instanceof String) {
                    result = (String) res;
                }

                // m_task is the task created in setupTask or restored in onCreate, so its case
                // number identifies which request this reply answers.
                int n = m_task.m_nCase;

                if (n != 8 && n != 50) {
                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Login", "OnTask", "Result : " + result);

                }

                switch (n) {
                    case 49:
                        if (result != null && !result.equalsIgnoreCase("")) {
                            String m_Status = "", m_Message = "";
                            JSONObject jsonObject = new JSONObject(result);
                            // The send reply uses upper-case keys STATUS and MESSAGE; a reply
                            // without STATUS is shown in full as an error.
                            if (jsonObject.has("STATUS")) {
                                m_Status = jsonObject.getString("STATUS");
                                if (jsonObject.has("MESSAGE"))
                                    m_Message = jsonObject.getString("MESSAGE");

                                if (m_Status != null && m_Status.equalsIgnoreCase("success")) {

                                    if (jsonObject.has("MOBILE_NO"))
                                        m_OtpMobileNo = jsonObject.getString("MOBILE_NO");

                                    if (jsonObject.has("TRANS_ID"))
                                        m_TransID = jsonObject.getString("TRANS_ID");

                                    if (jsonObject.has("USER_ID"))
                                        m_struser_ID = jsonObject.getString("USER_ID");

                                    // KEY_VALUE arrives encrypted and is decrypted with
                                    // CRSAuthenticate before being kept in m_strOtp.
                                    if (jsonObject.has("KEY_VALUE")) {
                                        m_strOtp = jsonObject.getString("KEY_VALUE");

                                        CRSAuthenticate aes256 = new CRSAuthenticate();
                                        m_strOtp = aes256.Decrypt(m_strOtp);
                                    }

                                    if (jsonObject.has("RET_TIME"))
                                        m_strOtp_retry_time = jsonObject.getString("RET_TIME");

                                    m_ll_otp.setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
                                    findViewById(R.id.btn_getotp).setVisibility(View.GONE);

                                    m_alert.showToast(m_Message);

                                    // RET_TIME sets the countdown length in seconds; for example
                                    // "60" gives a 60-second timer. Text that is not an integer
                                    // throws and ends in the generic error alert.
                                    if (!m_strOtp_retry_time.isEmpty())
                                        nSeconds = Integer.parseInt(m_strOtp_retry_time);
                                    Resend_Otp_Timer();

                                } else {
                                    // Failures in cases 49 and 8 go through AlertClass.AppAlert,
                                    // while case 50 uses this class's own AppAlert, whose OK
                                    // button also finishes the activity.
                                    m_alert.AppAlert("Message", m_Message, "3");
                                }
                            } else
                                m_alert.AppAlert(getResources().getString(R.string.txt_err), result, "1");
                        } else {
                            m_alert.AppAlert(getResources().getString(R.string.txt_err), getString(R.string.txt_error_server), "1");
                        }
                        break;
                    case 50:
                        if (result != null && !result.equalsIgnoreCase("")) {

                            String m_Status = "", m_Message = "", nextStage = "";
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("STATUS")) {
                                m_Status = jsonObject.optString("STATUS");
                                if (jsonObject.has("MESSAGE"))
                                    m_Message = jsonObject.optString("MESSAGE");

                                if (m_Status != null && m_Status.equalsIgnoreCase("success")) {

                                    m_alert.showToast(m_Message);

                                    if (jsonObject.has("NextStage")) {
                                        nextStage = jsonObject.getString("NextStage");

                                        // "FirstLogin" means the user must still set a password:
                                        // the number is saved as FIRST_USER_NO with MOBILE_CHECK
                                        // set, and the password pane replaces the OTP pane in this
                                        // activity. Any other stage marks both flags done and goes
                                        // to Login.
                                        if (nextStage.equalsIgnoreCase("FirstLogin")) {
                                            m_et_User_first.setText(m_strUser);

                                            m_appSettings.setAppSetting("FIRST_USER_NO", m_strUser);
                                            m_appSettings.setAppSetting("MOBILE_CHECK", "true");
                                            m_appSettings.setAppSetting("Is_Login", "false");

                                            Goto_login(true);

                                        } else {
                                            // Prefers the server-supplied UserName and falls back
                                            // to the identifier typed on this screen.
                                            if (jsonObject.has("UserName"))
                                                m_appSettings.setAppSetting("userName", jsonObject.getString("UserName"));
                                            else
                                                m_appSettings.setAppSetting("userName", m_strUser);

                                            m_appSettings.setAppSetting("userName1", m_strUser);

                                            m_appSettings.setAppSetting("MOBILE_CHECK", "true");
                                            m_appSettings.setAppSetting("FIRST_LOGIN_DONE", "true");


                                            Goto_login(false);
                                        }
                                    } else
                                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "OTP Validation", "NextStage key not found", "");


                                } else {
                                    AppAlert(getResources().getString(R.string.txt_info), m_Message, "3");
                                }
                            } else
                                AppAlert(getResources().getString(R.string.txt_err), result, "1");
                        } else {
                            AppAlert(getResources().getString(R.string.txt_Msg), getString(R.string.txt_error_server), "1");
                        }
                        break;
                    case 8:
                        if (result != null && !result.equalsIgnoreCase("")) {
                            String m_Status = "", m_Message = "";
                            JSONObject jsonObject = new JSONObject(result);
                            // The password update reply uses mixed-case keys Status and Message,
                            // unlike the upper-case keys of cases 49 and 50.
                            if (jsonObject.has("Status")) {
                                m_Status = jsonObject.getString("Status");
                                if (jsonObject.has("Message")) {
                                    m_Message = jsonObject.getString("Message");
                                }
                                // A nested Data.Message replaces the top-level Message when
                                // present.
                                if (jsonObject.has("Data")) {
                                    JSONObject responseobj = jsonObject.getJSONObject("Data");
                                    m_Message = responseobj.getString("Message");
                                }

                                if (m_Status != null && m_Status.equalsIgnoreCase("success")) {
                                    m_alert.showToast(m_Message);

                                    m_appSettings.setAppSetting("Is_Login", "false");
                                    m_appSettings.setAppSetting("FIRST_LOGIN_DONE", "true");
                                    m_appSettings.setAppSetting("userName", m_strUsername);
                                    m_appSettings.setAppSetting("userName1", m_strUsername);

                                    // CLEAR_TASK with NEW_TASK removes every earlier screen, so
                                    // Back from Login cannot return to this flow.
                                    Intent intent = new Intent(this, Login.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                } else {
                                    m_alert.AppAlert("Info", m_Message, "3");
                                }
                            } else {
                                m_alert.AppAlert("Error", result, "1");
                            }
                        } else {
                            m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                        }
                        break;
                }
            } catch (Exception ex) {
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
                m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
            }
        }

    }

    /**
     * Returns "" for null or empty input; otherwise upper-cases only the first character, so
     * "samsung" becomes "Samsung".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it; for manufacturer "samsung"
     * and model "SM-X" the result is "Samsung SM-X". startsWith is case-sensitive, so a model that
     * repeats the maker in a different case still gets the maker prefixed. Any exception returns
     * "".
     */
    public String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;

            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Free space on the data partition is available block count times block size, formatted by the
     * platform. A value in GB is converted to MB; for example "12.5 GB" becomes 12.5 times 1024,
     * giving "12800.0MB". A comma decimal separator is first turned into a dot for parsing, and
     * values not in GB are returned as formatted.
     */
    public String Get_Free_Space_Latest() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

        String sz = android.text.format.Formatter.formatFileSize(this, bytesAvailable);
        if (sz.contains("GB")) {
            Double gbToMB = Double.parseDouble(sz.replace("GB", "").replace(',', '.'));
            gbToMB = gbToMB * 1024;
            sz = gbToMB + "MB";
        }

        return sz;
    }

    public String getLocalIpAddress() {
        String local_ip_addr = "";
        try {

            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            local_ip_addr = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            if (local_ip_addr != null && !local_ip_addr.contains("0.0.0.0")) {
                return local_ip_addr;
            }

            // falls back to the last non-loopback IPv4 address found
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            local_ip_addr = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return local_ip_addr;
    }


    /**
     * strImg picks the icon and background colour: "0" success, "1" error, "2" warning, and
     * anything else info. Tapping OK dismisses the dialog and also finishes this activity.
     */
    public void AppAlert(String strTitle, String strMsg, String strImg) {
        final Dialog alert = new Dialog(this, R.style.LightThemeSelector);
        alert.setCancelable(true);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alerts, null, false);
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.setContentView(view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transperant)));

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);

        LinearLayout ll_alertMain = (LinearLayout) alert.findViewById(R.id.ll_alertMain);

        TextView tv_alertTitle = (TextView) alert.findViewById(R.id.tv_alertTitle);
        tv_alertTitle.setText(strTitle);
        tv_alertTitle.setTypeface(m_TypeaFace_Bold);

        ImageView img_alertIcon = (ImageView) alert.findViewById(R.id.img_alertIcon);
        if (strImg.equalsIgnoreCase("0")) {
            img_alertIcon.setBackgroundResource(R.drawable.sucess_ic);
            shape.setColor(Color.parseColor("#9dd31d"));
        } else if (strImg.equalsIgnoreCase("1")) {
            img_alertIcon.setBackgroundResource(R.drawable.error_ic);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (strImg.equalsIgnoreCase("2")) {
            img_alertIcon.setBackgroundResource(R.drawable.warning_ic);
            shape.setColor(Color.parseColor("#ffb81e"));
        } else {
            img_alertIcon.setBackgroundResource(R.drawable.info_ic);
            shape.setColor(Color.parseColor("#3034ed"));
        }
        ll_alertMain.setBackgroundDrawable(shape);

        TextView tv_alertMessage = (TextView) alert.findViewById(R.id.tv_alertMessage);
        tv_alertMessage.setText(strMsg);
        tv_alertMessage.setTypeface(m_TypeaFace_Light);
        tv_alertMessage.setTextColor(getResources().getColor(R.color.white));

        RippleView text_ok = (RippleView) alert.findViewById(R.id.text_ok);
        text_ok.setTypeface(m_TypeaFace_Light);
        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });

        alert.show();
    }

    /**
     * Confirms switching to the other registration path. "Yes" sets LL_CLICK_REG and marks both
     * MOBILE_CHECK and FIRST_LOGIN_DONE as true, so later launches go straight to Login, then
     * opens Login and finishes.
     */
    public void AppAlert_attach(String strmsg) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.attach_alert, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        ImageView icon = (ImageView) dialog.findViewById(R.id.icon);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView error_title = (TextView) dialog.findViewById(R.id.error_title);
        String strname = "Message";
        error_title.setText(strname);
        error_title.setTypeface(m_TypeaFace_Bold);

        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
        tv_text.setTypeface(m_TypeaFace_Bold);
        tv_text.setVisibility(View.GONE);

        TextView text_msg = (TextView) dialog.findViewById(R.id.error_msg);
        text_msg.setText(strmsg);
        text_msg.setTypeface(m_TypeaFace_Light);

        RippleView text_ok = (RippleView) dialog.findViewById(R.id.btn_ok);
        text_ok.setTypeface(m_TypeaFace_Light);
        text_ok.setText("Yes");
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_appSettings.setAppSetting("LL_CLICK_REG", "true");

                m_appSettings.setAppSetting("MOBILE_CHECK", "true");
                m_appSettings.setAppSetting("FIRST_LOGIN_DONE", "true");

                Intent intent = new Intent(AutoOTPRead1.this, Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        RippleView tv_no = (RippleView) dialog.findViewById(R.id.btn_cancel);
        tv_no.setTypeface(m_TypeaFace_Light);
        tv_no.setText("No");
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();


    }


    /**
     * When a field loses focus with non-blank text, its error is cleared. The cast assumes the
     * listener is attached only to EditText views, as it is in onCreate.
     */
    View.OnFocusChangeListener focusListenerInstance = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (((EditText) v).getText().toString().trim().length() != 0)
                    ((EditText) v).setError(null);
            }
        }

    };


    /**
     * Asks Play services to watch for one incoming SMS without a sender filter. When one arrives,
     * SmsBroadcastReceiver passes a consent intent to the listener set in
     * registerBroadcastReceiver. Failures, including exceptions thrown here, are only toasted or
     * logged, so the OTP then has to be handled some other way.
     */
    private void startSmsUserConsent() {
        try {

            AuditLog.AuditLogWriter("AutoOtpRead", "startSmsUserConsent", "", "");

            SmsRetrieverClient client = SmsRetriever.getClient(this);
            // no sender phone number filter
            client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(getApplicationContext(), "SMS Receiver Success", Toast.LENGTH_LONG).show();
                    System.out.println("SMS LOG  :successfully started an SMS Retriever for one SMS message");
                    AuditLog.AuditLogWriter("AutoOTPRead", "startSMSRetriver", "addOnSuccessListener  onSuccess", "successfully started an SMS Retriever for one SMS message");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS Receiver OnFailure", Toast.LENGTH_LONG).show();
                    System.out.println("SMS LOG  :failure");
                    AuditLog.AuditLogWriter("AutoOTPRead", "startSMSRetriver", "addOnFailureListener  onFailure", "failure" + "   " + e.toString());
                }
            });
        } catch (Exception e) {
            AuditLog.AuditLogWriter("AutoOtpRead", "startSmsUserConsent", "Exception", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuditLog.AuditLogWriter("AutoOTPRead", "onActivityResult", "requestCode " + requestCode, "resultCode " + resultCode);
        // Only the consent result with RESULT_OK and data carries the SMS text; a declined consent
        // returns without changing the screen.
        if (requestCode == REQ_USER_CONSENT) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                // full SMS text; the code is extracted with a regex
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                AuditLog.AuditLogWriter("AutoOTPRead", "onActivityResult", "message ", "");

                getOtpFromMessage(message);
            }
        }

    }

    /**
     * Puts the first six-digit run in the message into the OTP field, stops the resend timer, and
     * validates the code unless it equals the last one sent. For "Your code is 482913" the field
     * becomes "482913". With no match the field keeps its earlier text, so the same code is not
     * sent again.
     */
    private void getOtpFromMessage(String message) {
        // This will match any 6 digit number in the message
        try {
            AuditLog.AuditLogWriter("AutoOTPRead", "getOtpFromMessage", "message", "");
            Pattern pattern = Pattern.compile("(|^)\\d{6}");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                m_et_OTP.setText(matcher.group(0));
            }

            String strAutoOTP = m_et_OTP.getText().toString();

            if (mOTPTimer != null) {
                mOTPTimer.cancel();
            }
            tv_resend_otp.setVisibility(View.GONE);

            if (!m_Sre_OTP.equalsIgnoreCase(strAutoOTP)) {

                m_alert.showToast("Auto read OTP successful");
                m_et_OTP.setText(strAutoOTP);
                findViewById(R.id.tv_text).setVisibility(View.GONE);


                m_Sre_OTP = strAutoOTP;

                validate_OTP(strAutoOTP);

            }

        } catch (Exception e) {
            AuditLog.AuditLogWriter("AutoOTPRead", "getOtpFromMessage", "Exception", "" + e.toString());
            e.printStackTrace();
        }

    }


    /**
     * Creates the receiver for SMS_RETRIEVED_ACTION. Registering with SmsRetriever.SEND_PERMISSION
     * limits delivery to senders holding that permission, and the consent intent is only started
     * when it resolves to a component in the com.google.android.gms package.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        smsBroadcastReceiver.listener = new SmsBroadcastReceiver.SmsConsentListener() {
            @Override
            public void onConsentIntent(Intent intent) {
                try {
                    ComponentName comp = intent.resolveActivity(getPackageManager());
                    System.out.println("Package name :" + comp.getPackageName() + "  Alex  \n" + comp.getClassName());
                    if (comp != null) {
                        if (comp != null && comp.getPackageName() != null) {
                            AuditLog.AuditLogWriter("AutoreadOTP", "registerBroadcastReceiver", "", "Package name :" + comp.getPackageName());
                        }

                        if (comp != null && comp.getPackageName() != null && comp.getPackageName().equals("com.google.android.gms")) {
                            startActivityForResult(intent, REQ_USER_CONSENT);
                        }
                    } else {
                        m_alert.showToast("calling Activity null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception : " + e.toString());
                    AuditLog.AuditLogWriter("AutoRead", "registerBroadcastReceiver", "onSuccess", e.toString());
                }
            }

            @Override
            public void onTimeout() {
            }
        };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);

    }

    /**
     * Pairs with onStop: the receiver is registered each time the activity becomes visible and
     * removed when it stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        // Marks the activity as not in the foreground so a timer ending now defers the resend
        // dialog. Setting the receiver to null after unregistering stops onDestroy from
        // unregistering it a second time.
        visible = 1;
        try {
            if (smsBroadcastReceiver != null) {
                unregisterReceiver(smsBroadcastReceiver);
                smsBroadcastReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Refreshes the URL mapping and re-reads SettingURL, picking up changes made in Settings. A
     * pending resend dialog (visible == 2) is shown before visible is reset to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        URLMapping.getInstance(this).setURL();
        m_strURL = m_appSettings.getAppSetting("SettingURL");
        if (visible == 2) {
            Show_Resend_dlg();
        }
        visible = 0;

    }

    /**
     * Unregisters a receiver still held here; the IllegalArgumentException thrown for one that is
     * not registered is caught and only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (smsBroadcastReceiver != null) {
                unregisterReceiver(smsBroadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the running task to the next instance after a configuration change; onCreate picks it
     * up with getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mAsyncTaskManager.retainTask();
    }
}

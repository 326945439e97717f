/*
 * Runs a one-time OTP sign-in screen. The user enters a login ID, and requestOTP asks the server
 * to send an OTP. The SMS User Consent flow of Play services delivers the incoming message,
 * getOtpFromMessage pulls six digits out of it, and validate_OTP posts them back. Every network
 * call goes through startTask into a KycTask run by TaskProgressHandler, and onTaskComplete
 * branches on the request code (49 send, 50 validate, 8 set password) to update fields and the UI.
 * The send response fills mTransId, mUserId, mMobile and mRetryTime, which later validate and
 * resend requests reuse, so a send must succeed first. Progress is kept in SettingsStore flags
 * (MOBILE_CHECK, FIRST_LOGIN_DONE, FIRST_USER_NO), which onCreate reads to show the OTP login
 * layout or the one-time password layout, or to jump straight to Login.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.SmsBroadcastReceiver;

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

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.ResourceHolder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONObject;

/**
 * Implements TaskCallback so that TaskProgressHandler can deliver each finished background request
 * to onTaskComplete on this activity.
 */
public class AutoOTPRead extends Activity implements TaskCallback {

    /**
     * These hold values issued by the server. mTransId, mUserId, mMobile and mKeyValue stay empty
     * until a successful send-OTP response (code 49) fills them; validate_OTP and a resend request
     * send them back. mLoginId is read again from the user-name field on every requestOTP call.
     */
    String mLoginId = "", mDeviceIMEI = "", mTransId = "", mUserId = "", mKeyValue = "";
    /**
     * mRetryTime holds RET_TIME as text and is parsed into seconds by startOTPTimer. mMobileInput
     * is the login ID read from the one-time layout when the new password is submitted.
     */
    String mMobile = "", mRetryTime = "", mMobileInput = "";

    TextView textOTP;
    Typeface roboRegular, robomedium;
    EditText editUsername, editMobileNo, editConfirmPassword;

    /**
     * Latest request started by startTask; onTaskComplete reads its requestCode to decide which
     * response handler runs.
     */
    KycTask request;
    NetworkChecker filetask;

    /**
     * Permissions asked for together by requestAppPermissions with request code 200;
     * PermissionCount decides, per API level, which of them count as missing.
     */
    String[] permissions = {
            CAMERA,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            READ_PHONE_STATE
    };

    EditText editNewpassword;
    String OldPassword, NewPassword, ConPassword;

    RippleView txtTimer;
    /**
     * Seconds for the resend countdown. startOTPTimer overwrites it from mRetryTime before every
     * use, so the timer never reads this initial value.
     */
    int countTime = 120;
    /**
     * Created in onStart and set to null in onStop, so it is non-null only while the activity is
     * started.
     */
    SmsBroadcastReceiver smsBroadcastReciver;

    /**
     * Request code for the consent activity launched by the SMS receiver; onActivityResult parses
     * SMS text only for this code.
     */
    private static final int REQ_USER_CONSENT = 200;

    DialogHelper dialogobj;
    private TaskProgressHandler handler;
    SettingsStore sp;
    /**
     * mStartMode values track the lifecycle so the resend dialog opens only while the screen is in
     * front. onStop sets STOP and onResume sets RESUME; a timer that finishes while the screen is
     * not resumed sets AUTO_ALERT, and onResume then acts on it.
     */
    private static final int ACTIVITY_START = -1;
    private static final int ACTIVITY_STOP = 1;
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_AUTO_ALERT = 2;
    /**
     * Stays ACTIVITY_START until the first onResume, so a timer ending before then also defers its
     * dialog.
     */
    int mStartMode = ACTIVITY_START;
    /**
     * Server root for every request path, read from the SettingURL setting in requestOTP and
     * onResume.
     */
    String base_url = "";
    LinearLayout layoutOTP;
    /**
     * Last OTP that getOtpFromMessage passed to validate_OTP; it is compared before each
     * validation so the same code is not sent twice.
     */
    String Otp = "";
    /**
     * Kept so a running countdown can be cancelled before a new one starts, or once an OTP has
     * been read.
     */
    CountDownTimer countDownTimer;

    /**
     * Starts Play services' SMS User Consent listening; a null sender lets a message from any
     * sender qualify. The returned task only reports whether listening started. The message itself
     * arrives later as a broadcast to smsBroadcastReciver, whose consent intent leads to
     * onActivityResult. Failures, including exceptions thrown while starting, are only toasted or
     * logged.
     */
    private void startSMSRetriver() {
        try {
            AuditLogger.writeLog("AutoOtpRead", "startSmsUserConsent", "", "");
            SmsRetrieverClient client = SmsRetriever.getClient(AutoOTPRead.this);
            Task<Void> task = client.startSmsUserConsent(null);

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {

                    Toast.makeText(getApplicationContext(), "SMS Receiver Success", Toast.LENGTH_LONG).show();

                    System.out.println("SMS LOG  :successfully started an SMS Retriever for one SMS message");
                    AuditLogger.writeLog("AutoOTPRead", "startSMSRetriver", "addOnSuccessListener  onSuccess", "successfully started an SMS Retriever for one SMS message");

                }
            });

            task.addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS Receiver OnFailure", Toast.LENGTH_LONG).show();

                    System.out.println("SMS LOG  :failure");
                    AuditLogger.writeLog("AutoOTPRead", "startSMSRetriver", "addOnFailureListener  onFailure", "failure   " + e.toString());

                }
            });
        } catch (Exception e) {
            AuditLogger.writeLog("AutoOtpRead", "startSmsUserConsent", "Exception", "" + e.toString());
        }
    }

    /**
     * Returns true for any input that is not exactly ten digits, so non-numeric agent or user
     * names pass. Only a ten-digit number is checked against the mobile pattern, and a mismatch
     * also sets an error on editUsername. Example: "5123456789" is ten digits but starts with 5,
     * so it returns false and shows the error; "agent42" returns true.
     */
    private boolean isValidMobileNumberWithError(String mobile) {
        boolean isvalidMobile = true;
        if (mobile.length() == 10 && TextUtils.isDigitsOnly(mobile)) {
            // With the length check above and matches() covering the whole string, this accepts a
            // first digit from 6 to 9 followed by nine more digits.
            String patternString = "(^[6-9]{1})([0-9]{0,9})$";
            isvalidMobile = java.util.regex.Pattern.compile(patternString).matcher(mobile).matches();
            if (isvalidMobile == false) {
                editUsername.setError(Html.fromHtml("<font  color='black'><big>" + "It should be a valid mobile number which should start with 6,7,8,9" + "</big></font>"));

            }
        }
        return isvalidMobile;
    }

    /**
     * Builds the validate-OTP request (code 50) from the OTP and the transaction, user and mobile
     * values saved from the send response. It adds a nested Data object of device facts and hands
     * everything to startTask. If building the JSON throws, an error dialog is shown and no
     * request is sent.
     */
    private void validate_OTP(String Otp) {
        AuditLogger.writeLog("AutoOTPRead", "validate_OTP", "", "");

        JSONObject param = new JSONObject();
        String str_Json = null;
        try {
            param.put("TRANS_ID", mTransId);
            param.put("INPUT_OTP_VALUE", Otp);
            param.put("IMEI", mDeviceIMEI);
            param.put("MobileNumber", mMobile);
            param.put("LOGIN_ID", mLoginId);
            param.put("EmailId", "");
            param.put("StatusFlag", "1");
            param.put("DeviceType", "Android");
            param.put("LobType", "MOB");
            param.put("USER_ID", mUserId);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            // ReqStartTime is sent as the current time in epoch milliseconds.
            param.put("ReqStartTime", new Date().getTime());
            param.put("IsOneTimeUserRegistration", true);
            String Android_Ver = Build.VERSION.RELEASE;
            AuditLogger.writeLog("", "Dashboard", "Device Android Version", Android_Ver);
            AuditLogger.writeLog("", "Dashboard", "Device Name", getDeviceModel());

            // Device_IMEI is read separately from mDeviceIMEI and goes into Data.MAC_ADDR without
            // the fallbacks below; if the telephony call throws, it stays empty.
            String Device_IMEI = "";
            try {
                Device_IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same fallback as requestOTP. When the stored ID is null, empty, a single space or
            // the text "null" in any case, the Wi-Fi MAC address is tried, and then the secure
            // ANDROID_ID if the result is still unusable. Unlike requestOTP, there is no fixed
            // last-resort value here.
            try {
                if (mDeviceIMEI == null || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(""))
                || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(" "))
                || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("null"))) {
                    WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    mDeviceIMEI = wifiInf.getMacAddress();
                    AuditLogger.writeLog(sp.getString("userName"), "validate_OTP", "Wifi Mac Address:", mDeviceIMEI);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(sp.getString("userName"), "validate_OTP", "Wifi Mac Address:", e.toString());
            }
            if (mDeviceIMEI == null || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(""))
            || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(" ")) || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("null"))) {
                mDeviceIMEI = Secure.getString(ResourceHolder.getContext().getContentResolver(), Secure.ANDROID_ID);
                AuditLogger.writeLog(sp.getString("userName"), "validate_OTP", "deviceID:", mDeviceIMEI);
            }
            String OS_ARCH = System.getProperty("os.arch");
            String freespace = getFreeStorageSpace();
            // versionName is sent with a "Mobile_" prefix, so "1.4" becomes "Mobile_1.4"; a
            // missing package entry throws and ends in the error dialog of the outer catch.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String versionCode = pInfo.versionName;
            param.put("UserName", sp.getString("userName"));
            param.put("OutputFileType", "DB");
            param.put("VersionNo", ("Mobile_" + versionCode));
            // Device facts go into the nested Data object; fields this screen cannot supply are
            // sent as the literal "NA".
            JSONObject data = new JSONObject();
            data.put("LOGIN_ID", sp.getString("userName"));
            data.put("OS_NAME", Android_Ver);
            data.put("OS_ARCH", OS_ARCH);
            data.put("TEMP_PATH", "NA");
            data.put("ADMIN_PERMISION", "NA");
            data.put("OS_SERVICE_PACK", getDeviceModel());
            data.put("USER_NAME", "NA");
            data.put("USER_HOME", "NA");
            data.put("FREESPACEONDRIVE", freespace);
            data.put("MAC_ADDR", Device_IMEI);
            data.put("NET_IP_ADDR", "NA");
            data.put("LOCAL_IP_ADDR", getLocalIpAddress());
            data.put("LOCAL_HOSTNAME", "NA");
            data.put("NET_HOSTNAME", "NA");
            data.put("FREE_HEAP_MEMORY", "NA");
            data.put("TOTAL_HEAP_MEMORY", "NA");
            data.put("MAX_HEAP_MEMORY", "NA");
            data.put("AVIALABLE_HEAP_MEMORY", "NA");
            data.put("APP", "Mobile");

            // Shifting right by 20 converts bytes to mebibytes: a totalMem of 4294967296 gives
            // 4096, which is sent as "4096 MB". If the lookup throws, both RAM fields are sent as
            // empty strings and the request still goes out.
            try {
                ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                final long totalMemory = memInfo.totalMem >> 20L;
                final long availableMemory = memInfo.availMem >> 20L;
                final String MemSize = String.valueOf(totalMemory) + " " + "MB";
                final String FreeSize = String.valueOf(availableMemory) + " " + "MB";
                data.put("TOTAL_RAM_SIZE", MemSize);
                data.put("FREE_RAM_SPACE", FreeSize);
            } catch (Exception e) {
                e.printStackTrace();
                logException(e);
                data.put("TOTAL_RAM_SIZE", "");
                data.put("FREE_RAM_SPACE", "");
            }
            param.put("Data", data);
            str_Json = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
            dialogobj.showStatusDialog("Error", e.toString(), "1");
            return;
        }

        String url = base_url + "/webresources/UserServices/validateOTP";
        // The leading "50" is the request code that onTaskComplete matches to route this response
        // to the validation branch.
        String[] params = new String[]{"50", url, str_Json};
        AuditLogger.writeLog(sp.getString("userName"), "Login", "validate_OTP", ("URL : " + url));
        startTask(params);
    }

    /**
     * Submits the new password for the login shown in the one-time layout as request code 8, but
     * only after validateNewPassword passes. The old password is sent as empty.
     */
    private void updatePassword() {
        mMobileInput = editMobileNo.getText().toString();
        OldPassword = "";
        NewPassword = editNewpassword.getText().toString();
        ConPassword = editConfirmPassword.getText().toString();

        if (validateNewPassword()) {
            String str_Json = null;

            JSONObject param = new JSONObject();

            try {
                param.put("NEW_PASSWORD", NewPassword);
                param.put("CONFIRM_PASSWORD", ConPassword);
                param.put("LOGIN_ID", mMobileInput);
                str_Json = param.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = base_url + "/webresources/UserServices/updateUserPreferences";
            // "8" routes the reply to the password branch of onTaskComplete.
            String[] params = new String[]{"8", url, str_Json};
            AuditLogger.writeLog(sp.getString("userName"), "ChangePassword", "OnSubmit", ("URL : " + url));
            startTask(params);
        }
    }

    /**
     * true swaps the login layout for the one-time password layout on this same screen. false
     * opens Login and finishes this activity, so Back does not return here.
     */
    private void directnext(boolean isunic) {
        if (isunic) {
            findViewById(R.id.layout_login).setVisibility(View.GONE);
            findViewById(R.id.layout_onetime).setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(AutoOTPRead.this, Login.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            finish();
        }
    }

    /**
     * Same ten-digit, first-digit-6-to-9 rule as isValidMobileNumberWithError, but it defaults to
     * false and sets no error, so anything other than a ten-digit mobile number returns false.
     * ResendAlert uses it to tell mobile logins from other IDs.
     */
    private boolean isValidMobileNumber(String mobile) {
        boolean isvalidMobile = false;
        if (mobile.length() == 10 && TextUtils.isDigitsOnly(mobile)) {
            String patternString = "(^[6-9]{1})([0-9]{0,9})$";
            isvalidMobile = java.util.regex.Pattern.compile(patternString).matcher(mobile).matches();
        }
        return isvalidMobile;
    }

    /**
     * Needs mRetryTime to hold an integer. If it is empty, parseInt throws, and when this is
     * called from onTaskComplete the exception ends in its catch and the server-not-responding
     * dialog.
     */
    private void startOTPTimer() {
        countTime = Integer.parseInt(mRetryTime);

        // start auto cancel
        if (countDownTimer != null)
            countDownTimer.cancel();

        txtTimer.setVisibility(View.VISIBLE);
        // Runs one second longer than countTime and ticks every second. Example: RET_TIME "90"
        // gives a 91000 ms span; at 75000 ms left, 75 s splits into 1 minute and 15 seconds and
        // shows as "01:15".
        countDownTimer = new CountDownTimer((countTime * 1000) + 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                txtTimer.setText(getResources().getString(R.string.re_send_otp) + ": " +
                        String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // If the screen is resumed, the resend question is asked now. Otherwise
            // ACTIVITY_AUTO_ALERT is set, and onResume shows the dialog when the user returns.
            public void onFinish() {
                if (mStartMode == ACTIVITY_RESUME) {
                    ResendAlert();
                } else {
                    mStartMode = ACTIVITY_AUTO_ALERT;
                }
            }
        }.start();
    }

    /**
     * Opens a non-cancelable dialog once the countdown ends. Yes clears the OTP and calls
     * requestOTP("resend"), which adds the saved TRANS_ID. No hides the OTP section and clears the
     * login field, so the user starts over with Verify. The close icon is made invisible, so one
     * of the two buttons must be pressed.
     */
    private void ResendAlert() {
        final Dialog alertDialog = new Dialog(AutoOTPRead.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert);
        alertDialog.setCancelable(false);

        final ImageView txtCancel = (ImageView) alertDialog.findViewById(R.id.image_cancel);
        txtCancel.setVisibility(View.INVISIBLE);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTimer.setVisibility(View.GONE);
                alertDialog.dismiss();
            }
        });

        TextView title = (TextView) alertDialog.findViewById(R.id.txt_title);
        TextView content = (TextView) alertDialog.findViewById(R.id.txt_content);
        RippleView btnYes = (RippleView) alertDialog.findViewById(R.id.positiveButton);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                textOTP.setText("");
                findViewById(R.id.txtAutoReadNotice).setVisibility(View.GONE);
                requestOTP("resend");

            }
        });
        RippleView btnNo = (RippleView) alertDialog.findViewById(R.id.negativebutton);
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                txtTimer.setVisibility(View.GONE);
                layoutOTP.setVisibility(View.GONE);
                findViewById(R.id.txtAutoReadNotice).setVisibility(View.GONE);
                textOTP.setText("");
                editUsername.setText("");
                findViewById(R.id.btn_verifyOtp).setVisibility(View.VISIBLE);
            }
        });
        // For a login ID that is not a mobile number, the title switches to the sent-to-mail text
        // and No is hidden, leaving resend as the only choice.
        if (!isValidMobileNumber(mLoginId)) {
            title.setText(getResources().getString(R.string.label_otp_sent_to_mail));
            content.setVisibility(View.GONE);
            btnNo.setVisibility(View.GONE);
        }
        alertDialog.show();

    }

    /**
     * Uppercases only the first character and turns null or empty input into "". For example,
     * "abc" becomes "Abc", and "Abc" comes back unchanged.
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

    // region OTP generation logic
    private void requestOTP(String OTP_Type) {
        // Sends a send or resend OTP request (code 49) for the trimmed login ID. The base URL is
        // read again here so the latest SettingURL is used.
        mLoginId = editUsername.getText().toString().trim();
        base_url = sp.getString("SettingURL");
        try {
            // The device ID is picked in this order: telephony device ID, Wi-Fi MAC address,
            // secure ANDROID_ID, then a fixed nine-digit value. Each step runs only when the
            // earlier result is null, empty, " " or "null"; the last step runs only for null or
            // empty. Exceptions from the first two steps are printed or logged and fall through to
            // the next step.
            mDeviceIMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mDeviceIMEI == null || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("")) || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(" "))
                || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("null"))) {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                mDeviceIMEI = wifiInf.getMacAddress();
                AuditLogger.writeLog(sp.getString("userName"), "", "Wifi Mac Address:", mDeviceIMEI);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog(sp.getString("userName"), "", "Wifi Mac Address:", e.toString());
        }
        if (mDeviceIMEI == null || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("")) || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase(" ")) || (mDeviceIMEI != null && mDeviceIMEI.equalsIgnoreCase("null"))) {
            mDeviceIMEI = Secure.getString(ResourceHolder.getContext().getContentResolver(), Secure.ANDROID_ID);
            AuditLogger.writeLog(sp.getString("userName"), "", "deviceID:", mDeviceIMEI);
        }

        if (mDeviceIMEI == null || mDeviceIMEI.isEmpty()) {
            mDeviceIMEI = "123456789";
        }

        String str_Json = null;
        JSONObject param = new JSONObject();
        try {
            param.put("LOGIN_ID", mLoginId);
            param.put("DEVICE_IMEI", mDeviceIMEI);
            param.put("CHANNEL", "M");
            param.put("OTPType", OTP_Type);
            param.put("USER_ID", mUserId);
            // Only a resend carries TRANS_ID, tying it to the transaction from the first send; a
            // plain send omits it.
            if (OTP_Type.equalsIgnoreCase("resend")) {
                param.put("TRANS_ID", mTransId);
            }
            str_Json = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = base_url + "/webresources/UserServices/sendOTP";
        // "49" routes the reply to the send-OTP branch of onTaskComplete.
        String[] params = new String[]{"49", url, str_Json};
        AuditLogger.writeLog(sp.getString("userName"), "Login", "generate_OTP", ("URL : " + url));
        startTask(params);
    }

    /**
     * Takes the first run of six digits in the SMS and writes it to textOTP; "Code 482913 for
     * login" yields "482913", and "1234567" yields "123456". With no match, textOTP keeps its
     * previous text. The countdown stops in either case. validate_OTP runs only when the resulting
     * text differs from Otp, so an unchanged field, or an empty one while Otp is still empty,
     * sends nothing.
     */
    private void getOtpFromMessage(String message) {
        try {
            AuditLogger.writeLog("AutoOTPRead", "getOtpFromMessage", "message", "[redacted]");
            Matcher matcher = Pattern.compile("(|^)\\d{6}").matcher(message);
            if (matcher.find()) {
                textOTP.setText(matcher.group(0));
            }

            String otp = textOTP.getText().toString();
            // The countdown is stopped before validation so it cannot open the resend dialog after
            // an OTP has arrived.
            if (countDownTimer != null) countDownTimer.cancel();
            txtTimer.setVisibility(View.GONE);
            if (!Otp.equalsIgnoreCase(otp)) {
                dialogobj.showToast("Auto read OTP successful");
                textOTP.setText(otp);
                findViewById(R.id.txtAutoReadNotice).setVisibility(View.GONE);
                Otp = otp;
                validate_OTP(otp);
            }
        } catch (Exception e) {
            AuditLogger.writeLog("AutoOTPRead", "getOtpFromMessage", "Exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Counts requested permissions not yet granted, by API level. The two storage permissions
     * count only below Android 13 (TIRAMISU), READ_PHONE_STATE counts on every level, and
     * READ_MEDIA_IMAGES counts only from Android 13 on. CAMERA matches none of the branches, so it
     * never raises the count. Example: on Android 14 with phone state and storage both denied, the
     * result is 1, because storage is skipped there.
     */
    private int PermissionCount() {
        int count = 0;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            checkSelfPermission(permission);
            if (VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (permission.equalsIgnoreCase(WRITE_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(READ_EXTERNAL_STORAGE))) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    count++;
            } else if (permission.equalsIgnoreCase(READ_PHONE_STATE)) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    count++;
            } else if (permission.equalsIgnoreCase(READ_MEDIA_IMAGES)) {
                if (VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Registers a receiver for the SMS_RETRIEVED broadcast, guarded by
     * SmsRetriever.SEND_PERMISSION, so only a sender holding that permission can deliver it. Its
     * listener receives the consent intent and starts it for a result only when it resolves to the
     * com.google.android.gms package. Any other target is only logged; a null resolution throws
     * and is caught.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReciver = new SmsBroadcastReceiver();
        smsBroadcastReciver.listener = new SmsBroadcastReceiver.SmsConsentListener() {
            @Override
            public void onConsentIntent(Intent intent) {
                try {
                    ComponentName name = intent.resolveActivity(getPackageManager());

                    System.out.println("Package name :" + name.getPackageName() + "  Arjun  " + "\n" + name.getClassName());
                    if (name.getPackageName() != null) {
                        AuditLogger.writeLog("AutoreadOTP", "registerBroadcastReceiver", "", "Package name :" + name.getPackageName());
                    }
                    // Starting the intent opens the system consent prompt; the user's choice
                    // returns through onActivityResult with REQ_USER_CONSENT.
                    if (name.getPackageName() != null && name.getPackageName().equals("com.google.android.gms")) {
                        startActivityForResult(intent, REQ_USER_CONSENT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception : " + e.toString());
                    AuditLogger.writeLog("AutoRead", "registerBroadcastReceiver", "onSuccess", e.toString());
                }
            }

            @Override
            public void onTimeout() {

            }
        };
        IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // From Android 8 on, the receiver is registered with the exported flag so a broadcast from
        // outside this app can reach it.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(smsBroadcastReciver, filter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReciver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    /**
     * Opens a chooser for a mail app addressed to the emailId string resource, with an empty
     * subject and body; the message/rfc822 type limits the choice to mail clients.
     */
    private void email_Me() {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String[] email = {getResources().getString(R.string.emailId)};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Clears whatever task the handler holds before starting the new one. The new KycTask is kept
     * in request because onTaskComplete reads its requestCode to route the result. params is the
     * request code, the URL and the JSON body, in that order.
     */
    public void startTask(String[] params) {

        handler.clearTask();

        request = new KycTask(getResources(), params);
        handler.runTask(request);

    }

    /**
     * Fails when the login, new or confirm field is blank after trimming, or when the new and
     * confirm values differ. The equality check does not trim, so "abc " and "abc" count as a
     * mismatch. Each failure shows its own dialog and returns false.
     */
    public boolean validateNewPassword() {
        boolean isGood = false;

        try {
            if (mMobileInput.trim().equals("") || NewPassword.trim().equals("") || ConPassword.trim().equals("")) {
                String message = getString(R.string.enter_new_password);
                dialogobj.showStatusDialog(getString(R.string.enter_new_password_title), message, "1");
            } else if (!NewPassword.equals(ConPassword)) {
                String message = getString(R.string.new_pwd_con_pwd_not_same);
                dialogobj.showInfoDialog(getString(R.string.mismatch_password_title), message);
            } else {
                isGood = true;
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
        return isGood;

    }

    /**
     * Routes each finished request by request.requestCode: 8 for the password update, 49 for send
     * OTP and 50 for validate OTP; other codes are ignored. Any exception while parsing, such as
     * malformed JSON or a missing key read with getString, ends in a generic server-not-responding
     * dialog. A cancelled task only shows a toast.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            dialogobj.showToast(getString(R.string.operation_cancel));
        } else {
            try {
                String response = null;
                Object obj = task.get();
                if (obj instanceof String)
                    response = (String) obj;
                JSONObject JObj_Res = null;
                String Trans_status = "", msg = "";
                int mapcode = request.requestCode;
                // Responses to the password (8) and OTP validation (50) calls are kept out of the
                // audit log; results for other codes are written to it.
                if (mapcode != 8 && mapcode != 50) {
                    AuditLogger.writeLog(sp.getString("userName"), "Login", "OnTask", "Result : " + response);
                }
                // The password service replies with mixed-case "Status" and "Message"; a nested
                // Data.Message, when present, replaces the top-level message.
                if (mapcode == 8) {
                    if (null != response && !response.equalsIgnoreCase("")) {
                        JObj_Res = new JSONObject(response);

                        if (JObj_Res.has("Status")) {
                            Trans_status = JObj_Res.getString("Status");
                            if (JObj_Res.has("Message")) {
                                msg = JObj_Res.getString("Message");
                            }
                            if (JObj_Res.has("Data")) {
                                JSONObject Data_Res = JObj_Res.getJSONObject("Data");
                                msg = Data_Res.getString("Message");
                            }
                            // On success, the saved userName becomes the mobile login and
                            // FIRST_LOGIN_DONE is set, so the next onCreate skips this screen.
                            // Login is started with a cleared task, so no earlier screen stays
                            // behind it.
                            if (null != Trans_status && Trans_status.equalsIgnoreCase("success")) {
                                dialogobj.showToast("" + msg);
                                sp.putString("Is_Login", "false");
                                sp.putString("FIRST_LOGIN_DONE", "true");
                                sp.putString("userName", mMobileInput);
                                sp.putString("userName1", mMobileInput);
                                Intent intentreop = new Intent(AutoOTPRead.this, Login.class);
                                intentreop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intentreop);
                                finish();
                                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                            } else {
                                dialogobj.showStatusDialog("Info", msg, "3");
                            }
                        } else {
                            dialogobj.showStatusDialog("Error", response, "1");
                        }
                    } else {
                        dialogobj.showStatusDialog("Error", getString(R.string.server_not_resp), "1");
                    }
                } else if (mapcode == 49) {
                    // The send-OTP service replies with upper-case keys. On success, each value is
                    // stored only if its key is present, so a missing key keeps the value from an
                    // earlier response.
                    if (null != response && !response.equalsIgnoreCase("")) {
                        JObj_Res = new JSONObject(response);
                        if (JObj_Res.has("STATUS")) {
                            Trans_status = JObj_Res.getString("STATUS");
                            if (JObj_Res.has("MESSAGE")) {
                                msg = JObj_Res.getString("MESSAGE");

                            }
                            if (null != Trans_status && Trans_status.equalsIgnoreCase("success")) {

                                if (JObj_Res.has("MOBILE_NO")) {
                                    mMobile = JObj_Res.getString("MOBILE_NO");
                                }
                                if (JObj_Res.has("TRANS_ID")) {
                                    mTransId = JObj_Res.getString("TRANS_ID");
                                }
                                if (JObj_Res.has("USER_ID")) {
                                    mUserId = JObj_Res.getString("USER_ID");
                                }
                                if (JObj_Res.has("KEY_VALUE")) {
                                    mKeyValue = JObj_Res.getString("KEY_VALUE");
                                    // KEY_VALUE is passed through HexTextCodec.decodeText before
                                    // being kept.
                                    mKeyValue = new HexTextCodec().decodeText(mKeyValue);
                                }
                                if (JObj_Res.has("RET_TIME")) {
                                    mRetryTime = JObj_Res.getString("RET_TIME");
                                }
                                // Shows the OTP section and the auto-read notice and hides the
                                // Verify button so a second send cannot be started. It then starts
                                // the resend countdown from RET_TIME.
                                layoutOTP.setVisibility(View.VISIBLE);
                                findViewById(R.id.txtAutoReadNotice).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_verifyOtp).setVisibility(View.GONE);
                                dialogobj.showToast(msg);
                                countTime = Integer.parseInt(mRetryTime);
                                startOTPTimer();
                            } else {
                                dialogobj.showStatusDialog("Message", msg, "3");
                            }
                        } else {
                            dialogobj.showStatusDialog(getResources().getString(R.string.otp_alert_head), response, "1");
                        }
                    } else {
                        dialogobj.showStatusDialog(getResources().getString(R.string.otp_alert_head), getString(R.string.server_not_resp), "1");
                    }
                } else if (mapcode == 50) {
                    // The validate service uses upper-case keys like the send service, but reads
                    // them with optString.
                    if (null != response && !response.equalsIgnoreCase("")) {
                        JObj_Res = new JSONObject(response);
                        if (JObj_Res.has("STATUS")) {
                            Trans_status = JObj_Res.optString("STATUS");
                            if (JObj_Res.has("MESSAGE")) {
                                msg = JObj_Res.optString("MESSAGE");
                            }
                            if (null != Trans_status && Trans_status.equalsIgnoreCase("success")) {
                                dialogobj.showToast("" + msg);

                                // NextStage decides the route. "FirstLogin" fills the one-time
                                // layout with the login ID and sets MOBILE_CHECK, so a restart
                                // reopens that layout. Any other value saves userName (the
                                // server's UserName if sent, otherwise the login ID), sets
                                // FIRST_LOGIN_DONE and opens Login. A success without NextStage
                                // only writes a log line and leaves the screen as it is.
                                if (JObj_Res.has("NextStage")) {
                                    String nextStage = JObj_Res.getString("NextStage");
                                    if (nextStage.equalsIgnoreCase("FirstLogin")) {
                                        editMobileNo.setText(mLoginId);
                                        sp.putString("FIRST_USER_NO", mLoginId);
                                        sp.putString("MOBILE_CHECK", "true");
                                        sp.putString("Is_Login", "false");
                                        directnext(true);
                                    } else {
                                        if (JObj_Res.has("UserName")) {
                                            String UserName = JObj_Res.getString("UserName");
                                            sp.putString("userName", UserName);
                                        } else {
                                            sp.putString("userName", mLoginId);
                                        }
                                        sp.putString("userName1", mLoginId);
                                        sp.putString("MOBILE_CHECK", "true");
                                        sp.putString("FIRST_LOGIN_DONE", "true");
                                        directnext(false);
                                    }
                                } else {
                                    AuditLogger.writeLog(sp.getString("userName"), "OTP Validation", "NextStage key not found", "");
                                }
                            } else {
                                // These failures use this activity's own showStatusDialog, whose
                                // OK button also finishes the activity.
                                showStatusDialog(getResources().getString(R.string.otp_failure_head), msg, "3");
                            }
                        } else {
                            showStatusDialog(getResources().getString(R.string.otp_alert_head), response, "1");
                        }
                    } else {
                        showStatusDialog(getResources().getString(R.string.service_failed_head), getString(R.string.server_not_resp), "1");
                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
                dialogobj.showStatusDialog("Error", getString(R.string.server_not_resp), "1");
            }

        }
    }

    /**
     * Status "0", "1" and "2" select the success, failed and pending image and header colour; any
     * other value shows the information style. Pressing OK dismisses the dialog and finishes this
     * activity, unlike the DialogHelper dialogs used elsewhere on this screen.
     */
    public void showStatusDialog(String title, String message, String status) {
        final Dialog confirmationDialog = new Dialog(AutoOTPRead.this, R.style.TranslucentDialog);
        confirmationDialog.setCancelable(true);
        // add the request feature
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_accept_alert, null, false);
        confirmationDialog.setCancelable(true);
        confirmationDialog.setCanceledOnTouchOutside(true);
        confirmationDialog.setContentView(view);

        // the color resource is resolved to its color value
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background)));
        // The header background is a rounded GradientDrawable whose colour is set by the status
        // branch below.
        GradientDrawable gradientDrawd = new GradientDrawable();
        gradientDrawd.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) confirmationDialog.findViewById(R.id.head_layout);
        TextView titleView = (TextView) confirmationDialog.findViewById(R.id.txt_dia);
        titleView.setText(title);
        titleView.setTypeface(robomedium);
        ImageView status_image = (ImageView) confirmationDialog.findViewById(R.id.status_image);
        if (status.equalsIgnoreCase("0")) {
            status_image.setBackgroundResource(R.drawable.success_logo);
            gradientDrawd.setColor(Color.parseColor("#9dd31d"));
        } else if (status.equalsIgnoreCase("1")) {
            status_image.setBackgroundResource(R.drawable.failed_logo);
            gradientDrawd.setColor(Color.parseColor("#e93852"));
        } else if (status.equalsIgnoreCase("2")) {
            status_image.setBackgroundResource(R.drawable.pending_logo);
            gradientDrawd.setColor(Color.parseColor("#ffb81e"));
        } else {
            status_image.setBackgroundResource(R.drawable.information_image);
            gradientDrawd.setColor(Color.parseColor("#3034ed"));
        }
        layout.setBackgroundDrawable(gradientDrawd);

        TextView contentView = (TextView) confirmationDialog.findViewById(R.id.txt_dia_msg);
        contentView.setText(message);
        contentView.setTypeface(roboRegular);
        contentView.setTextColor(getResources().getColor(R.color.text_color));
        RippleView negativeButton = (RippleView) confirmationDialog.findViewById(R.id.alert_ok_btn);
        negativeButton.setTypeface(roboRegular);
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                finish();
            }
        });
        confirmationDialog.show();

    }

    /**
     * Asks a yes/no question. Yes sets LL_CLICK_REG, MOBILE_CHECK and FIRST_LOGIN_DONE to "true"
     * and moves to Login, which also makes the next onCreate skip this screen. No only dismisses.
     * The dialog is opened only from the settings button, which onCreate hides.
     */
    public void showInfoDialog(String message) {
        final Dialog alertDialog = new Dialog(AutoOTPRead.this);
        alertDialog.setCancelable(true);
        // add the request feature
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.output_dialog, null, false);
        // Touches outside do not close this dialog; only the close icon, No or Yes do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);

        ImageView cancel = (ImageView) alertDialog.findViewById(R.id.closeScreen);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView titleView = (TextView) alertDialog.findViewById(R.id.title_msg);
        titleView.setText("Message");
        titleView.setTypeface(robomedium);

        TextView okbtn = (TextView) alertDialog.findViewById(R.id.txtAutoReadNotice);
        okbtn.setTypeface(robomedium);
        okbtn.setVisibility(View.GONE);

        TextView contentView = (TextView) alertDialog.findViewById(R.id.detail_msg);
        contentView.setText(message);
        contentView.setTypeface(roboRegular);
        RippleView positiveButton = (RippleView) alertDialog.findViewById(R.id.btnCancel);
        positiveButton.setTypeface(roboRegular);
        positiveButton.setText("Yes");
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putString("LL_CLICK_REG", "true");
                sp.putString("MOBILE_CHECK", "true");
                sp.putString("FIRST_LOGIN_DONE", "true");
                Intent singup = new Intent(AutoOTPRead.this, Login.class);
                startActivity(singup);
                overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                finish();
            }
        });
        RippleView negativeButton = (RippleView) alertDialog.findViewById(R.id.btnNo);
        negativeButton.setTypeface(roboRegular);
        negativeButton.setText("No");
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    /**
     * Writes the full stack trace of e into the audit log under the saved userName.
     */
    public void logException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        AuditLogger.writeLog(sp.getString("userName"), ":Dashboard - ", ":Exception", "Reason : " + sw);
    }

    /**
     * Returns the free space on the data partition as formatted by the platform, rewriting a
     * gigabyte value as megabytes. Example: "12,5 GB" becomes "12.5", and 12.5 × 1024 gives
     * 12800.0, returned as "12800.0MB". A value already in MB is returned unchanged. A parse
     * failure propagates to validate_OTP, whose catch shows an error.
     */
    public String getFreeStorageSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size times available blocks gives the free bytes passed to formatFileSize.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        String freeSpace = Formatter.formatFileSize(this, blockSize * availableBlocks);
        if (freeSpace.contains("GB")) {
            Double space_gb = (Double.parseDouble(freeSpace.replace("GB", "").replace(',', '.'))) * 1024;
            freeSpace = space_gb + "MB";
        }
        return freeSpace;
    }

    /**
     * Handles only the consent request (REQ_USER_CONSENT). When the user allowed reading and data
     * is present, the SMS text goes to getOtpFromMessage. A denial, and the Settings screen's
     * result under request code 0, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuditLogger.writeLog("AutoOTPRead", "onActivityResult", "requestCode " + requestCode, "resultCode " + resultCode);
        if (requestCode == REQ_USER_CONSENT) { // this is for auto read OTP
            if ((resultCode == RESULT_OK) && (data != null)) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                AuditLogger.writeLog("AutoOTPRead", "onActivityResult", "message ", "[redacted]");
                getOtpFromMessage(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auto_otp);
        sp = new SettingsStore(this);
        dialogobj = new DialogHelper(this);

        // Default URLs are written only while the marker key is empty; the marker is then set to
        // "Done", so later starts keep any URLs changed since.
        if (sp.getString("URLS_MOB_LL_Second_instance5").equalsIgnoreCase("")) {
            setDefaultUrls();
            sp.putString("URLS_MOB_LL_Second_instance5", "Done");
        }

        // UrlMapper is set up on every create, before the early redirect, so it exists whichever
        // path is taken.
        UrlMapper.getInstance2(this);

        AssetManager assetManager = getAssets();
        ResourceHolder environment = new ResourceHolder();
        environment.setAssetManager(assetManager);
        environment.setDisplayDensity(180);
        environment.setContext(getApplicationContext());

        // Connection and read timeouts are reset to "180" on every create, replacing any stored
        // value.
        sp.putString("CONN_TIMEOUT", "180");
        sp.putString("READ_TIMEOUT", "180");

        // When both flags are "true", the OTP step is already complete, so the screen goes
        // straight to Login. The return also skips startSMSRetriver at the end of this method.
        if (sp.getString("MOBILE_CHECK").equalsIgnoreCase("true") && sp.getString("FIRST_LOGIN_DONE").equalsIgnoreCase("true")) {
            directnext(false);
            return;
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // get typeface of Roboto font from assets
            roboRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light_1.ttf");
            robomedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
            filetask = new NetworkChecker(getApplicationContext());
            // requestPermissions returns before the user answers, so the second PermissionCount
            // still sees the same state. Both branches set up AuditLogger in a KYC_Onboard folder
            // under the external media directory, and onRequestPermissionsResult repeats this once
            // every permission it counts has been granted.
            if (PermissionCount() != 0) {
                requestAppPermissions();
            }
            if (PermissionCount() == 0) {
                try {
                    MediaDirFinder mediaDir = new MediaDirFinder();
                    File extFile = new File(mediaDir.getExternalMediaDir(this), "KYC_Onboard/");
                    if (!extFile.exists()) {
                        extFile.mkdir();
                    }
                    new AuditLogger(this, extFile.getAbsolutePath());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else {
                try {
                    MediaDirFinder mediaDir = new MediaDirFinder();
                    File extFile = new File(mediaDir.getExternalMediaDir(this), "KYC_Onboard/");
                    if (!extFile.exists()) {
                        extFile.mkdir();
                    }
                    new AuditLogger(this, extFile.getAbsolutePath());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            // Initialize the TaskListener.
            handler = new TaskProgressHandler(this, this);
            // A task still running across a configuration change comes back through
            // getLastNonConfigurationInstance, which onRetainNonConfigurationInstance filled. It
            // is reattached so its result still reaches onTaskComplete, and it is stored in
            // request so its requestCode can route that result.
            request = (KycTask) getLastNonConfigurationInstance();
            handler.attachTask(getLastNonConfigurationInstance());

            TextView txtPassword = (TextView) findViewById(R.id.txtPassword);
            txtPassword.setTypeface(robomedium);
            TextView textHeader = (TextView) findViewById(R.id.version_header);
            textHeader.setTypeface(robomedium);
            textHeader.setEllipsize(TruncateAt.MARQUEE);
            textHeader.setSelected(true);
            textHeader.setSingleLine(true);
            editUsername = (EditText) findViewById(R.id.username);
            editUsername.setTypeface(roboRegular);
            editUsername.requestFocus();
            editUsername.setOnFocusChangeListener(focusListener);
            textOTP = (TextView) findViewById(R.id.txtPassword1);
            textOTP.setTypeface(roboRegular);
            layoutOTP = (LinearLayout) findViewById(R.id.layoutOTP);
            layoutOTP.setVisibility(View.GONE);
            txtTimer = (RippleView) findViewById(R.id.txtTimer);
            txtTimer.setTypeface(roboRegular);
            txtTimer.setVisibility(View.GONE);
            txtTimer.setEnabled(false);
            RippleView verifyOtp = (RippleView) findViewById(R.id.btn_verifyOtp);
            verifyOtp.setTypeface(roboRegular);
            verifyOtp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login needs at least three characters. If permissions are missing, they
                    // are requested instead of sending, so the user must press Verify again after
                    // granting. The mobile check that follows lets non-numeric IDs through.
                    String userName = editUsername.getText().toString().trim();
                    if(userName.length() >= 3 ) {
                        if (PermissionCount() != 0) {
                            requestAppPermissions();
                        }else {
                            boolean bIsValidateUsername = isValidMobileNumberWithError(userName);
                            if(bIsValidateUsername){
                                requestOTP("send");
                            }
                        }
                    }else{
                        dialogobj.showToast("Please enter valid CTOPUP/UserName/Agent No");
                    }
                }
            });
            RippleView btnSettings = (RippleView) findViewById(R.id.settings_button);
            // The settings button is hidden, so its showInfoDialog handler cannot be reached while
            // it stays GONE.
            btnSettings.setVisibility(View.GONE);
            btnSettings.setTypeface(roboRegular);
            btnSettings.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInfoDialog(getResources().getString(R.string.register_msg));
                }
            });

            RippleView Help = (RippleView) findViewById(R.id.help);
            Help.setTypeface(roboRegular);
            Help.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens Settings with Form "2" under request code 0. onActivityResult ignores
                    // that code, but onResume reads SettingURL again on return.
                    Intent iSetting = new Intent(getApplicationContext(), Settings.class);
                    iSetting.putExtra("Form", "2");
                    startActivityForResult(iSetting, 0);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
            });
            RippleView moreOptions = (RippleView) findViewById(R.id.more_options);
            moreOptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The more-options dialog offers the mail shortcut through email_Me, and has a
                    // close icon and a cancel button that only dismiss it.
                    final Dialog dialog = new Dialog(AutoOTPRead.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.more_options);
                    dialog.show();
                    ImageView closeScreen = dialog.findViewById(R.id.closeScreen);
                    closeScreen.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    TextView emailMe = (TextView) dialog.findViewById(R.id.activity_detailViewReceiptLabel);
                    emailMe.setTypeface(roboRegular);
                    emailMe.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            email_Me();
                        }
                    });
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            TextView txtHead = (TextView) findViewById(R.id.txtHead);
            txtHead.setTypeface(robomedium);
            txtHead.setEllipsize(TruncateAt.MARQUEE);
            txtHead.setSelected(true);
            txtHead.setSingleLine(true);
            editMobileNo = (EditText) findViewById(R.id.mobileNo);
            editMobileNo.setTypeface(roboRegular);
            editMobileNo.setOnFocusChangeListener(focusListener);
            // The mobile field is read-only; it is filled from the login ID after a FirstLogin
            // reply, or from FIRST_USER_NO below.
            editMobileNo.setEnabled(false);
            editNewpassword = (EditText) findViewById(R.id.newPasswordEdt);
            editNewpassword.setTypeface(roboRegular);
            editNewpassword.setOnFocusChangeListener(focusListener);

            editConfirmPassword = (EditText) findViewById(R.id.conPasswordEdt);
            editConfirmPassword.setTypeface(roboRegular);
            editNewpassword.setOnFocusChangeListener(focusListener);

            RippleView buttonsubmit = (RippleView) findViewById(R.id.activity_detailViewmSubmitButton);
            buttonsubmit.setTypeface(roboRegular);
            buttonsubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    updatePassword();
                }
            });
            // Picks the layout on a fresh start. Without MOBILE_CHECK, the OTP login layout shows.
            // With MOBILE_CHECK but without FIRST_LOGIN_DONE, the one-time layout opens with the
            // saved number, because the OTP step passed earlier but no password was set. When both
            // flags are set, the early redirect above means this code is not reached.
            if (!sp.getString("MOBILE_CHECK").equalsIgnoreCase("true")) {
                findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_onetime).setVisibility(View.GONE);
            } else {
                if (!sp.getString("FIRST_LOGIN_DONE").equalsIgnoreCase("true")) {
                    findViewById(R.id.layout_login).setVisibility(View.GONE);
                    findViewById(R.id.layout_onetime).setVisibility(View.VISIBLE);
                    editMobileNo.setText(sp.getString("FIRST_USER_NO"));
                }
            }
        }

        // Consent listening starts on each create that shows the OTP screen; the receiver that
        // gets the message is registered separately in onStart.
        startSMSRetriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // onStop normally has already unregistered the receiver and nulled it. An
            // IllegalArgumentException from unregistering a receiver that is not registered is
            // caught and printed.
            if (smsBroadcastReciver != null)
                unregisterReceiver(smsBroadcastReciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 is the code used by requestAppPermissions.
        if (requestCode == 200) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(AutoOTPRead.this, permission);
                }
            }
        }
        // Once PermissionCount reports nothing missing, the audit logger is set up again so logs
        // go to the media folder.
        if (PermissionCount() == 0) {
            try {
                MediaDirFinder mediaDir = new MediaDirFinder();
                File extFile = new File(mediaDir.getExternalMediaDir(this), "KYC_Onboard/");
                if (!extFile.exists()) {
                    extFile.mkdir();
                }
                new AuditLogger(this, extFile.getAbsolutePath());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

    }

    /**
     * Clears a field's error once it loses focus while holding non-blank text; a field left empty
     * keeps its error.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText tv = (EditText) v;
                String val = tv.getText().toString().trim();
                if (val.length() != 0) {
                    tv.setError(null);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // URL defaults are applied and the base URL is read again every time the screen returns,
        // so a SettingURL changed in Settings is used by the next request.
        UrlMapper.getInstance2(this).initDefaults();
        base_url = sp.getString("SettingURL");
        // A timer that ended while the screen was away left ACTIVITY_AUTO_ALERT, so the resend
        // dialog appears now. Setting RESUME afterwards lets later timer ends show the dialog
        // directly.
        if (mStartMode == ACTIVITY_AUTO_ALERT) {
            ResendAlert();
        }
        mStartMode = ACTIVITY_RESUME;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop, so the receiver exists only while
        // the activity is started.
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        // Marking the screen stopped first makes a timer that finishes from now on defer its
        // dialog. Nulling the receiver afterwards means onDestroy has nothing left to unregister.
        mStartMode = ACTIVITY_STOP;
        try {
            if (smsBroadcastReciver != null)
                unregisterReceiver(smsBroadcastReciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        smsBroadcastReciver = null;
        super.onStop();
    }

    public void requestAppPermissions() {
        // Request code 200 is the one onRequestPermissionsResult checks.
        requestPermissions(permissions, 200);
    }

    /**
     * Returns "Manufacturer Model", or only the model when it already starts with the manufacturer
     * name. For example, manufacturer "abc" with model "X1" gives "Abc X1", and model "abc X1"
     * also gives "Abc X1". Any exception returns "".
     */
    public String getDeviceModel() {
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

    public String getLocalIpAddress() {
        String ipAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            if (ipAddress == null || ipAddress.contains("0.0.0.0")) {
                Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (enumNetworkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                    Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                    while (enumInetAddress.hasMoreElements()) {
                        InetAddress inetAddress = enumInetAddress.nextElement();
                        if (inetAddress.isLoopbackAddress()) {
                            continue;
                        }
                        if (inetAddress instanceof Inet4Address) {
                            ipAddress = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddress;
    }


    /**
     * Writes the same root URL into every server URL key; onCreate calls it only while the
     * first-run marker is unset.
     */
    public void setDefaultUrls() {
        sp.putString("SettingURL", "https://portal.example");
        sp.putString("OnboardURL", "https://portal.example");
        sp.putString("OnboardURL_Mob", "https://portal.example");
        sp.putString("OnboardURL_LL", "https://portal.example");
        sp.putString("PrimaryUrl", "https://portal.example");
        sp.putString("SecondaryUrl", "https://portal.example");
        sp.putString("BaseUrl", "https://portal.example");
        sp.putString("SettingURL1", "https://portal.example");
        sp.putString("OnboardURL1", "https://portal.example");
        sp.putString("OnboardURL1_Mob", "https://portal.example");
        sp.putString("OnboardURL1_LL", "https://portal.example");
    }

    /**
     * Hands the running task, if there is one, to the next instance after a configuration change;
     * onCreate picks it up through getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return handler == null ? null : handler.releaseTask();
    }
}

/*
 * Runs the login screen: it reads a user name and password, sends them to the authentication
 * endpoint as a KycTask started through startRequest, and handles each reply in onTaskComplete,
 * which branches on the request code (8 login, 7 logout, 49 send OTP, 50 validate OTP, 62 CTOPUP
 * status). A successful login or OTP validation copies many server fields into the shared
 * SettingsStore, posts an audit record through the bound WebService, and then
 * checkVersionAndProceed chooses between an update prompt and the Dashboard. The OTP path hides
 * the password form, shows an OTP panel with a resend countdown, and only calls validateOtp once
 * the typed code matches the one received. The activity also requests permissions, sets up the
 * audit log directory, switches the UI language by restarting itself, and offers exit, help,
 * registration and CTOPUP status dialogs.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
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
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler built in onCreate can pass each finished
 * BackgroundTask back to onTaskComplete, where the KycTask request code decides how the reply is
 * handled.
 */
public class Login extends Activity implements TaskCallback {
    /**
     * Filled in by serviceConnection once bindService in onCreate connects, and null until then;
     * sendLoginAudit checks it for null and skips the audit post if the service is not yet bound.
     * Being static, the bound instance is reachable from other classes as Login.service.
     */
    public static WebService service;

    EditText userNameField;
    EditText passwordField;
    RippleView loginButton;
    private CheckBox showPasswordCheck;
    TextView ctopStatusView;
    TextView ctopGivenView;
    EditText ctopNumberField;
    DialogHelper alerts;
    SettingsStore preferences;
    Typeface boldTypeface;
    Typeface lightTypeface;
    KycTask currentTask;
    /**
     * Refreshed from the input fields before each request. password stays null until
     * validateInputs or the login click reads the field, so compareStoredCredentials needs one of
     * those to have run first.
     */
    String userName = "";
    String password;
    /**
     * These four labels are loaded from string resources in onCreate; the back key passes the
     * title, message and confirm label to showExitDialog.
     */
    String quitConfirmLabel = "";
    String quitCancelLabel = "";
    String quitMessage = "";
    String quitTitle = "";
    /**
     * Root of every UserServices URL built here. It is reread from the "SettingURL" preference in
     * onCreate, onResume, requestOtp and the login click, so a change made on the Settings screen
     * is used by the next request.
     */
    String baseUrl;
    int limit = 50;
    NetworkChecker networkUtil;

    final Context activityContext = this;
    /**
     * Filled from the default shared preferences key "MacAddress" when the login button passes
     * validation.
     */
    String macAddress = "";
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Holds the single running KycTask. onRetainNonConfigurationInstance hands the task out, and
     * onCreate passes getLastNonConfigurationInstance back into attachTask, so a request in flight
     * can be reconnected to the new activity instance.
     */
    private TaskProgressHandler taskManager;
    /**
     * Counts offline logins made through showExitDialog; each success increments it and writes it
     * to the default shared preferences as "n_oflineCount".
     */
    int offlineCount;
    /**
     * Choice in the already-logged-in dialog: -1 means nothing picked yet, 0 the first option
     * (which logs the other session out) and 1 the second option.
     */
    int selectedOption = -1;
    SimpleDateFormat dateFormat;
    Calendar calendar;
    /**
     * Created when the send-OTP reply succeeds, and cancelled when the OTP is verified or the
     * activity is destroyed so it stops updating resendView.
     */
    CountDownTimer countDownTimer;
    int countdownSeconds = 180;
    /**
     * transactionId, mobileNumber, userId and otpValue come from the send-OTP reply (request 49);
     * requestOtp resends TRANS_ID on "resend", and validateOtp sends them back to the server.
     */
    String transactionId = "";
    String deviceId = "";
    String mobileNumber = "";
    String otpValue = "";
    /**
     * Resend wait in seconds, kept as text because it is overwritten by the RET_TIME string from
     * the server and parsed with Integer.parseInt when the countdown starts.
     */
    String retryTime = "30";
    String userId = "";
    LinearLayout formLayout;
    LinearLayout otpLayout;
    LinearLayout resendLayout;
    RippleView resendView;
    RippleView verifyButton;
    EditText otpField;

    /**
     * Tells the language button which way to switch: true writes "Hindi" on click, false writes
     * "English". setupLanguageToggle sets it from the stored language.
     */
    boolean switchToHindi = true;

    /**
     * Line of business sent as LobType in validateOtp; the send-OTP reply sets it, defaulting to
     * "MOB" when absent, and a login reply can overwrite it.
     */
    String lobType = "";

    /**
     * Tracks whether bindService succeeded so onDestroy and the exit dialog unbind at most once;
     * unbinding a connection that is not bound throws IllegalArgumentException.
     */
    private boolean serviceBound = false;

    /**
     * Requested together with request code 200. countMissingPermissions only counts the two
     * storage entries below Android 13 (TIRAMISU), while READ_PHONE_STATE is counted on every
     * version.
     */
    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};


    /**
     * Stores the WebService from the LocalBinder in the static service field as soon as the
     * binding connects.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Login.service = ((WebService.LocalBinder) iBinder).getService();
        }

        // Does nothing on disconnect, so Login.service keeps the instance it last received.
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Shared by the user name and password fields: when either loses focus it shows an error if
     * the trimmed text is empty and clears any earlier error otherwise.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText) view;
                if (editText.getText().toString().trim().length() == 0) {
                    String requiredSuffix = Login.this.getString(R.string.This_field);
                    // The user name field gets fixed wording, while other fields build the message
                    // from their hint, for example the password field's hint followed by the
                    // resource suffix.
                    if (editText.getId() == R.id.username) {
                        editText.setError(Html.fromHtml("<font  color='black'><big> This field " + requiredSuffix + "</big></font>"));
                    } else {
                        editText.setError(Html.fromHtml("<font  color='black'><big>" + ((Object) editText.getHint()) + " " + requiredSuffix + "</big></font>"));
                    }
                } else {
                    editText.setError(null);
                }
            }
        }
    };

    /**
     * Sends the typed OTP with the transaction details saved from the send-OTP reply; it is
     * request code 50, whose reply is handled in the reqCode 50 branch of onTaskComplete. The
     * verify button only calls this after the typed code equals otpValue.
     */
    private void validateOtp(String otp) {
        JSONObject requestJson = new JSONObject();
        String requestData = null;
        try {
            // Rereads the user name field so LOGIN_ID matches what is on screen even if the user
            // edited it after requesting the OTP.
            userName = userNameField.getText().toString().trim();
            requestJson.put("TRANS_ID", transactionId);
            requestJson.put("INPUT_OTP_VALUE", otp);
            requestJson.put("IMEI", deviceId);
            requestJson.put("MobileNumber", mobileNumber);
            requestJson.put("LOGIN_ID", userName);
            requestJson.put("EmailId", "");
            requestJson.put("StatusFlag", "1");
            requestJson.put("DeviceType", "Android");
            requestJson.put("LobType", lobType);
            requestJson.put("USER_ID", userId);
            Calendar instance = Calendar.getInstance();
            new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH).format(instance.getTime());
            // ReqStartTime is the current time in epoch milliseconds, not a formatted string.
            requestJson.put("ReqStartTime", new Date().getTime());
            requestData = requestJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request array is always laid out as request code, full URL and JSON body. If
        // building the JSON threw, requestData is still null and the request is sent with no body.
        String[] requestParams = {"50", baseUrl + "/webresources/UserServices/validateOTP", requestData};
        AuditLogger.writeLog(preferences.getString("userName"), "Login", "validate_OTP", "URL : " + requestParams[1]);
        startRequest(requestParams);
    }

    /**
     * Sets the language button from the stored "CONFIG LANGUAGE": "Hindi" shows "English" and sets
     * switchToHindi to false; "English" or an empty value shows "Hindi" and sets it to true. Any
     * other stored value, such as French, leaves the flag at true and the button text as laid out.
     */
    private void setupLanguageToggle() {
        RippleView rippleView = findViewById(R.id.change_language);
        if (!preferences.getString("CONFIG LANGUAGE").equalsIgnoreCase("English") && !preferences.getString("CONFIG LANGUAGE").equalsIgnoreCase("")) {
            if (preferences.getString("CONFIG LANGUAGE").equalsIgnoreCase("Hindi")) {
                switchToHindi = false;
                rippleView.setText("English");
            }
        } else {
            switchToHindi = true;
            rippleView.setText("Hindi");
        }
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only stores the new language; finish followed by
                // startActivity(getIntent()) rebuilds the screen, and the new onCreate calls
                // applyLanguage before setContentView, so the layout is inflated in the new
                // locale.
                if (switchToHindi) {
                    preferences.putString("CONFIG LANGUAGE", "Hindi");
                } else {
                    preferences.putString("CONFIG LANGUAGE", "English");
                }
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * Posts a login timing record through the bound WebService. The three request times are read
     * from preferences that onTaskComplete writes just before calling this, so the call must come
     * after those puts. "Login" adds the organisational codes saved at login, "FirstLogin" sends
     * them blank, and any other type leaves those keys out.
     */
    private void sendLoginAudit(String auditType) {
        try {
            JSONObject auditJson = new JSONObject();
            auditJson.put("DeviceType", "android");
            auditJson.put("AuditType", auditType);
            auditJson.put("ReqStartTime", preferences.getString("ReqStartTime"));
            auditJson.put("ReqReachedTime", preferences.getString("ReqReachedTime"));
            auditJson.put("ReqProcessedTime", preferences.getString("ReqProcessedTime"));
            // ResponseRenderTime is the moment the client finished handling the reply, in epoch
            // milliseconds.
            auditJson.put("ResponseRenderTime", new Date().getTime());
            auditJson.put("UID", preferences.getString("UID"));
            if (auditType.equalsIgnoreCase("Login")) {
                auditJson.put("CircleCode", preferences.getString("CircleCode"));
                auditJson.put("ZoneID", preferences.getString("ZoneID"));
                auditJson.put("SSACode", preferences.getString("SSACode"));
                auditJson.put("SSCode", preferences.getString("UserCode"));
                auditJson.put("UserFlag", preferences.getString("UserFlag"));
                auditJson.put("UserType", preferences.getString("AgentUserType"));
            } else if (auditType.equalsIgnoreCase("FirstLogin")) {
                auditJson.put("CircleCode", "");
                auditJson.put("ZoneID", "");
                auditJson.put("SSACode", "");
                auditJson.put("SSCode", "");
                auditJson.put("UserFlag", "");
                auditJson.put("UserType", "");
            }
            String url = baseUrl + "/webresources/UserServices/LoginSLA";
            // If the service has not connected yet the audit record is dropped without any
            // message.
            if (service != null) {
                service.runRequest(url, auditJson.toString(), "Login");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form, works out a device id, and sends request 49 to the sendOTP endpoint;
     * otpType "send" starts a new OTP and "resend" also sends the TRANS_ID from the previous
     * reply. Nothing is sent when validateInputs fails.
     */
    private void requestOtp(String otpType) {
        userName = userNameField.getText().toString().trim();
        baseUrl = preferences.getString("SettingURL");
        boolean isValid = validateInputs();
        if (isValid) {
            try {
                // getDeviceId can throw when READ_PHONE_STATE is not granted; the exception is
                // only printed, and deviceId keeps whatever value it held before.
                deviceId = ((TelephonyManager) getSystemService("phone")).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the Wi-Fi MAC address when the telephony id is null or blank or the
            // text "null".
            try {
                String imei = deviceId;
                if (imei == null) {
                    WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo();
                    deviceId = connectionInfo.getMacAddress();
                    AuditLogger.writeLog(preferences.getString("userName"), "", "Wifi Mac Address:", deviceId);
                } else if (imei == null || imei.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                    WifiInfo connectionInfo = ((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo();
                    deviceId = connectionInfo.getMacAddress();
                    AuditLogger.writeLog(preferences.getString("userName"), "", "Wifi Mac Address:", deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(preferences.getString("userName"), "", "Wifi Mac Address:", e.toString());
            }
            // Next fallback is the Settings.Secure "android_id", read through the context stored
            // in ResourceHolder during onCreate.
            String macId = deviceId;
            if (macId == null) {
                deviceId = android.provider.Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), "android_id");
                AuditLogger.writeLog(preferences.getString("userName"), "", "deviceID:", deviceId);
            } else if (macId == null || macId.equalsIgnoreCase("") || deviceId.equalsIgnoreCase(" ") || deviceId.equalsIgnoreCase("null")) {
                deviceId = android.provider.Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), "android_id");
                AuditLogger.writeLog(preferences.getString("userName"), "", "deviceID:", deviceId);
            }
            String resolvedId = deviceId;
            // When every source gave null or an empty string, deviceId is set to the fixed literal
            // below so DEVICE_IMEI is never empty.
            if (resolvedId == null || resolvedId.isEmpty()) {
                deviceId = "123456789";
            }
            JSONObject requestJson = new JSONObject();
            String requestData = null;
            try {
                requestJson.put("LOGIN_ID", userName);
                requestJson.put("DEVICE_IMEI", deviceId);
                requestJson.put("CHANNEL", "M");
                requestJson.put("OTPType", otpType);
                requestJson.put("USER_ID", userId);
                // Only a resend carries TRANS_ID, which ties it to the transaction returned by the
                // first send.
                if (otpType.equalsIgnoreCase("resend")) {
                    requestJson.put("TRANS_ID", transactionId);
                }
                requestData = requestJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] requestParams = {"49", baseUrl + "/webresources/UserServices/sendOTP", requestData};
            AuditLogger.writeLog(preferences.getString("userName"), "Login", "generate_OTP", "URL : " + requestParams[1]);
            startRequest(requestParams);
        }
    }

    /**
     * Colours the whole text with a ForegroundColorSpan; the flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended at either end is not coloured. Used for
     * the CTOPUP status value.
     */
    public static Spannable coloredSpannable(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 33);
        return spannableString;
    }

    /**
     * Counts entries of permissions that are still denied. Below Android 13 both storage
     * permissions and READ_PHONE_STATE count, so a device with nothing granted returns 3; on
     * Android 13 and later only READ_PHONE_STATE is counted, so the same device returns 1.
     */
    private int countMissingPermissions() {
        int missing = 0;
        for (String permission : permissions) {
            checkSelfPermission(permission);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (permission.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE") || permission.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE"))) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing++;
                }
            } else if (permission.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing++;
                }
            } else if (permission.equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }

    /**
     * Opens a chooser for an email app with the support address from R.string.mail_id and an empty
     * subject and body; the "message/rfc822" type limits the list to apps that can send mail.
     */
    private void composeSupportEmail() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{getResources().getString(R.string.mail_id)});
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    /**
     * Shows a dialog for checking a CTOPUP number's status. The number field and status views are
     * stored in class fields so the reqCode 62 branch of onTaskComplete can fill in the reply;
     * they always point at the views of the most recent dialog.
     */
    private void showMobileDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ctopup_number_status_check);
        ctopNumberField = dialog.findViewById(R.id.number);
        ctopNumberField.setText("");
        // The pattern allows a first digit of 6 to 9 followed by up to nine more digits, so
        // partial input such as "9" or "98765" is accepted while typing and anything starting with
        // 0 to 5 is rejected at once.
        ctopNumberField.setFilters(buildInputFilters("(^[6-9]{1})([0-9]{0,9})$", 10, ctopNumberField));
        ctopStatusView = dialog.findViewById(R.id.ctop_status);
        ctopStatusView.setVisibility(View.GONE);
        ctopGivenView = dialog.findViewById(R.id.ctop_number);
        ctopGivenView.setVisibility(View.GONE);
        ((RippleView) dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = ctopNumberField.getText().toString();
                // The length is checked on submit because the input filter accepts partial
                // numbers; "98765" passes the filter but stops here with an error.
                if (number.length() != 10) {
                    ctopNumberField.setError(Html.fromHtml("<font  color='black'><big> CTOPUP Number must be 10 digits long</big></font>"));
                    return;
                }
                try {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("JOB_SOURCE", "M");
                    requestJson.put("CTOP_NO", number);
                    // This request goes to the "OnboardURL" host rather than baseUrl, with request
                    // code 62.
                    String url = preferences.getString("OnboardURL") + "/bsnl/POSInfo/ctopStatus";
                    String[] requestParams = {"62", url, requestJson.toString()};
                    AuditLogger.writeLog(userName, "Login", "Connecting URL :", requestParams[1]);
                    startRequest(requestParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ((RippleView) dialog.findViewById(R.id.closeDialogMessage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Prompts for an update before letting the user continue; it cannot be cancelled, so the only
     * way out is the Update button, which opens the app's store page in a new task.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Update));
        builder.setIcon(R.drawable.update);
        builder.setMessage(getString(R.string.Update_Message));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Update), (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvofen.uniserve_sanchar_aadhaar&hl=en"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });
        builder.create();
        builder.show();
    }

    /**
     * Checks the typed credentials against the ones saved by the last online login, ignoring case
     * in both. It returns 1 when both match, -1 when the user name matches but the password does
     * not, and 0 whenever the user name differs. password must already be read from the field, or
     * the call throws NullPointerException.
     */
    public int compareStoredCredentials() {
        if (userName.equalsIgnoreCase(preferences.getString("userName")) && password.equalsIgnoreCase(preferences.getString("password"))) {
            return 1;
        }
        if (!userName.equalsIgnoreCase(preferences.getString("userName")) || password.equalsIgnoreCase(preferences.getString("password"))) {
            return 0;
        }
        return -1;
    }

    /**
     * Reads both fields into userName and password and marks each blank one with an error. Both
     * are checked in one pass, so with both blank the user sees two errors and gets false; a blank
     * password returns false at once, and otherwise the result reflects the user name check.
     */
    public boolean validateInputs() {
        boolean isValid = true;
        userName = userNameField.getText().toString().trim();
        password = passwordField.getText().toString();
        try {
            String requiredSuffix = getString(R.string.This_field);
            if (userName.trim().isEmpty()) {
                userNameField.setError(Html.fromHtml("<font  color='black'><big> This field " + requiredSuffix + "</big></font>"));
                isValid = false;
            }
            // Only the emptiness test trims; the password kept for the request still contains any
            // leading or trailing spaces.
            if (password.trim().isEmpty()) {
                passwordField.setError(Html.fromHtml("<font  color='black'><big>" + passwordField.getHint().toString() + " " + requiredSuffix + "</big></font>"));
                return false;
            }
            return isValid;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return isValid;
        }
    }

    @Override
    public void onTaskComplete(BackgroundTask task) {
        String strResult = null;
        // A cancelled task only shows a toast; nothing is read from it.
        if (task.isCancelled()) {
            alerts.showToast(getString(R.string.request_cancelled));
            return;
        }
        try {
            // A non-String result leaves strResult null, which each branch treats as a server
            // problem.
            Object result = task.get();
            if (result instanceof String) {
                strResult = (String) result;
            }
            int reqCode = ((KycTask) task).requestCode;
            // The OTP request's response carries the OTP itself and login responses carry Aadhaar numbers, so they are not written to the log in full
            AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + (reqCode == 49 || reqCode == 8 || reqCode == 50 ? "" : strResult));
            if (reqCode == 8) {
                // A null result, the server's error text or an empty reply all lead to the same
                // server problem dialog.
                if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {
                    alerts.showStatusDialog(getResources().getString(R.string.Error), getString(R.string.Server_Problem), "1");
                } else {
                    JSONObject response = new JSONObject(strResult);
                    String message = "";
                    // A reply without "Status" is logged and its raw text shown in the error
                    // dialog.
                    if (response.has("Status")) {
                        String status = response.getString("Status");
                        JSONObject data = null;
                        if (response.has("Data")) {
                            data = response.getJSONObject("Data");
                            // The whole Data object is kept in "UNIPACK_RES", and message is only
                            // filled when Data exists; it is also used below to spot the
                            // already-logged-in case.
                            preferences.putString("UNIPACK_RES", data.toString());
                            message = data.getString("Message");
                        }
                        // LoginSeqNumber is saved for any status, falling back to "0", because
                        // logoutUser sends it to close that login session.
                        if (data == null || !data.has("SeqNumber")) {
                            preferences.putString("LoginSeqNumber", "0");
                        } else {
                            preferences.putString("LoginSeqNumber", data.getString("SeqNumber"));
                        }
                        if (status.equalsIgnoreCase("success")) {
                            // From here the success path copies Data into preferences. Keys
                            // checked with has only overwrite when present, so older values
                            // survive if the server leaves them out, while keys with an else
                            // branch are reset to a default on every login.
                            preferences.putString("Logout_clicked", "true");
                            AuditLogger.writeLog(userName, "Login", "User logged in Successfully", "");
                            if (data != null && data.has("UserCode")) {
                                preferences.putString("UserCode", data.getString("UserCode"));
                            }
                            if (data != null && data.has("UserId")) {
                                preferences.putString("UserId", data.getString("UserId"));
                            }
                            if (data != null && data.has("AgentIdentificationType")) {
                                preferences.putString("AgentIdentificationType", data.getString("AgentIdentificationType"));
                            }
                            if (data != null && data.has("CircleShortCode")) {
                                preferences.putString("CircleShortCode", data.getString("CircleShortCode"));
                            }
                            if (data != null && data.has("DBLink")) {
                                preferences.putString("DBLink", data.getString("DBLink"));
                            }
                            if (data != null && data.has("CircleCode")) {
                                preferences.putString("CircleCode", data.getString("CircleCode"));
                            }
                            if (data != null && data.has("AadharNumber")) {
                                preferences.putString("AadharNumber", data.getString("AadharNumber"));
                            }
                            if (data != null && data.has("MobileNumber")) {
                                preferences.putString("MobileNumber", data.getString("MobileNumber"));
                            }
                            if (data != null && data.has("EmailID")) {
                                preferences.putString("EmailID", data.getString("EmailID"));
                            }
                            if (data != null && data.has("UserFlag")) {
                                preferences.putString("UserFlag", data.getString("UserFlag"));
                            }
                            if (data != null && data.has("MappingCode")) {
                                preferences.putString("MappingCode", data.getString("MappingCode"));
                            }
                            if (data != null && data.has("SSACode")) {
                                preferences.putString("SSACode", data.getString("SSACode"));
                            }
                            if (data != null && data.has("SalesChannelID")) {
                                preferences.putString("SalesChannelID", data.getString("SalesChannelID"));
                            }
                            if (data != null && data.has("BODbLink")) {
                                preferences.putString("BO_DBLink", data.getString("BODbLink"));
                                preferences.putString("BODbLink", data.getString("BODbLink"));
                            }
                            if (data != null && data.has("SSAName")) {
                                preferences.putString("SSA_NAME", data.getString("SSAName"));
                                preferences.putString("SSAName", data.getString("SSAName"));
                            }
                            if (data != null && data.has("CircleZoneCode")) {
                                preferences.putString("CircleZoneCode", data.getString("CircleZoneCode"));
                            }
                            if (data != null && data.has("FirstName")) {
                                preferences.putString("FirstName", data.getString("FirstName"));
                            }
                            // A non-empty ServerBaseURL is handed to UrlMapper and saved as
                            // "BaseUrl"; baseUrl is then reread from "SettingURL".
                            if (data.has("ServerBaseURL")) {
                                String strServerBaseURL = data.getString("ServerBaseURL");
                                if (!strServerBaseURL.isEmpty()) {
                                    UrlMapper.getInstance2(this).setPrimaryUrl(strServerBaseURL);
                                    preferences.putString("BaseUrl", strServerBaseURL);
                                    baseUrl = preferences.getString("SettingURL");
                                }
                            }
                            // Splits the Aadhaar list into a number array and a VID array. VIDs
                            // are added only for items that have UD_VID, so the arrays can differ
                            // in length: three items where only the second has UD_VID give three
                            // numbers and one VID, and positions do not line up.
                            if (data.has("AadharNumbers")) {
                                JSONArray aadhaarList = data.getJSONArray("AadharNumbers");
                                // Prints only the number of entries, not their contents.
                                System.out.println("strResult : " + aadhaarList.length());
                                JSONArray aadhaarNumbers = new JSONArray();
                                JSONArray aadhaarVids = new JSONArray();
                                int aadhaarCount = aadhaarList.length();
                                for (int i = 0; i < aadhaarCount; i++) {
                                    JSONObject aadhaarItem = aadhaarList.getJSONObject(i);
                                    aadhaarNumbers.put(aadhaarItem.get("AadharNumber"));
                                    if (aadhaarItem.has("UD_VID")) {
                                        aadhaarVids.put(aadhaarItem.get("UD_VID"));
                                    }
                                }
                                preferences.putString("AadharUIDS", aadhaarVids.toString());
                                preferences.putString("AadharNumbers", aadhaarNumbers.toString());
                                preferences.putString("Aadhaar_datalist", aadhaarList.toString());
                            } else {
                                preferences.putString("AadharNumbers", new JSONArray().toString());
                            }
                            if (data.has("AgentsList")) {
                                JSONArray agentsList = data.getJSONArray("AgentsList");
                                preferences.putString("AgentsList", agentsList.toString());
                            } else {
                                preferences.putString("AgentsList", new JSONArray().toString());
                            }
                            // Keeps the full assignment objects and a flat list of their
                            // MOBILE_NUMBER values. When the key is absent only
                            // DKYC_UserAssignMobNumber is reset, so DKYC_Mobile_Nos keeps the list
                            // from an earlier login.
                            if (data.has("UserAssignMobNumber")) {
                                JSONArray assignedMobiles = data.getJSONArray("UserAssignMobNumber");
                                JSONArray mobileNumbers = new JSONArray();
                                int mobileCount = assignedMobiles.length();
                                for (int i = 0; i < mobileCount; i++) {
                                    mobileNumbers.put(assignedMobiles.getJSONObject(i).get("MOBILE_NUMBER"));
                                }
                                preferences.putString("DKYC_Mobile_Nos", mobileNumbers.toString());
                                preferences.putString("DKYC_UserAssignMobNumber", assignedMobiles.toString());
                            } else {
                                preferences.putString("DKYC_UserAssignMobNumber", new JSONArray().toString());
                            }
                            if (data.has("CircleStates")) {
                                JSONArray circleStates = data.getJSONArray("CircleStates");
                                JSONArray stateNames = new JSONArray();
                                int stateCount = circleStates.length();
                                for (int i = 0; i < stateCount; i++) {
                                    stateNames.put(circleStates.getJSONObject(i).get("STATE_NAME"));
                                }
                                preferences.putString("CIRCLE_STATES", stateNames.toString());
                            } else {
                                preferences.putString("CIRCLE_STATES", new JSONArray().toString());
                            }
                            // Each of M_KYC, M_EKYC and M_EVISA defaults to "1" when the
                            // permission object or that key is missing.
                            if (data.has("ProcessPermissionsObj")) {
                                JSONObject permissionsObj = data.getJSONObject("ProcessPermissionsObj");
                                if (permissionsObj.has("M_KYC")) {
                                    preferences.putString("M_KYC", permissionsObj.getString("M_KYC"));
                                } else {
                                    preferences.putString("M_KYC", "1");
                                }
                                if (permissionsObj.has("M_EKYC")) {
                                    preferences.putString("M_EKYC", permissionsObj.getString("M_EKYC"));
                                } else {
                                    preferences.putString("M_EKYC", "1");
                                }
                                if (permissionsObj.has("M_EVISA")) {
                                    preferences.putString("M_EVISA", permissionsObj.getString("M_EVISA"));
                                } else {
                                    preferences.putString("M_EVISA", "1");
                                }
                            } else {
                                preferences.putString("M_KYC", "1");
                                preferences.putString("M_EKYC", "1");
                                preferences.putString("M_EVISA", "1");
                            }
                            if (data.has("Mobile_ImageShow_Flag")) {
                                preferences.putString("Mobile_ImageShow_Flag", data.getString("Mobile_ImageShow_Flag"));
                            } else {
                                preferences.putString("Mobile_ImageShow_Flag", "0");
                            }
                            if (data.has("DealerName")) {
                                preferences.putString("DealerName", data.getString("DealerName"));
                            } else {
                                preferences.putString("DealerName", "");
                            }
                            if (data.has("HRNO")) {
                                preferences.putString("HRNO", data.getString("HRNO"));
                            } else {
                                preferences.putString("HRNO", "");
                            }
                            if (data.has("Designation")) {
                                preferences.putString("Designation", data.getString("Designation"));
                            } else {
                                preferences.putString("Designation", "");
                            }
                            if (data.has("Activation_MobileNo")) {
                                preferences.putString("Activation_MobileNo", data.getString("Activation_MobileNo"));
                            } else {
                                preferences.putString("Activation_MobileNo", "");
                            }
                            if (data.has("SSALevelCheck")) {
                                preferences.putString("SSALevelCheck", data.getString("SSALevelCheck"));
                            } else {
                                preferences.putString("SSALevelCheck", "0");
                            }
                            if (data.has("AgentUserType")) {
                                preferences.putString("AgentUserType", data.getString("AgentUserType"));
                            } else {
                                preferences.putString("AgentUserType", "");
                            }
                            if (data.has("DealerName")) {
                                preferences.putString("DealerName", data.getString("DealerName"));
                            } else {
                                preferences.putString("DealerName", "");
                            }
                            if (data.has("UP_Auth_Key")) {
                                preferences.putString("UP_Auth_Key", data.getString("UP_Auth_Key"));
                            }
                            // "userName" takes the server's display name when given, while
                            // "userName1" keeps what was typed; onCreate puts "userName1" back
                            // into the field on the next launch.
                            if (data.has("UserName")) {
                                preferences.putString("userName", data.getString("UserName"));
                            } else {
                                preferences.putString("userName", userName);
                            }
                            preferences.putString("userName1", userName);
                            // The typed password is stored so compareStoredCredentials can check
                            // it for an offline login from the exit dialog.
                            preferences.putString("password", password);
                            if (data.has("MobileAppDownloadURL")) {
                                preferences.putString("MobileAppDownloadURL", data.getString("MobileAppDownloadURL"));
                            } else {
                                preferences.putString("MobileAppDownloadURL", "");
                            }
                            if (data.has("MobileVersion")) {
                                preferences.putString("MobileVersion", data.getString("MobileVersion"));
                            } else {
                                preferences.putString("MobileVersion", "");
                            }
                            if (data.has("TEST_APP_VERSION")) {
                                // The literal text "null" is stored as empty, because
                                // checkVersionAndProceed replaces an empty test version with the
                                // installed version.
                                if (data.optString("TEST_APP_VERSION").equalsIgnoreCase("null")) {
                                    preferences.putString("TEST_APP_VERSION", "");
                                } else {
                                    preferences.putString("TEST_APP_VERSION", data.optString("TEST_APP_VERSION"));
                                }
                            } else {
                                preferences.putString("TEST_APP_VERSION", "");
                            }
                            // optBoolean yields false when the value is neither a boolean nor the
                            // text "true" or "false".
                            if (data.has("IS_FORECE_UPD_REQ")) {
                                preferences.putBoolean("IS_FORECE_UPD_REQ", data.optBoolean("IS_FORECE_UPD_REQ"));
                            } else {
                                preferences.putBoolean("IS_FORECE_UPD_REQ", false);
                            }
                            if (data.has("IS_TEST_USER")) {
                                preferences.putBoolean("IS_TEST_USER", data.optBoolean("IS_TEST_USER"));
                            } else {
                                preferences.putBoolean("IS_TEST_USER", false);
                            }
                            if (data.has("MobileLogsDownloadFlag")) {
                                preferences.putString("MobileLogsDownloadFlag", data.getString("MobileLogsDownloadFlag"));
                            } else {
                                preferences.putString("MobileLogsDownloadFlag", "0");
                            }
                            // Defaults for a missing key: AadharMaxLimit "5", AadharLoginFlag "0",
                            // ZoneID "2" and MaxDedupCount "9".
                            if (data.has("AadharMaxLimit")) {
                                preferences.putString("AadharMaxLimit", data.getString("AadharMaxLimit"));
                            } else {
                                preferences.putString("AadharMaxLimit", "5");
                            }
                            if (data.has("AadharLoginFlag")) {
                                preferences.putString("AadharLoginFlag", data.getString("AadharLoginFlag"));
                            } else {
                                preferences.putString("AadharLoginFlag", "0");
                            }
                            if (data.has("ZoneID")) {
                                preferences.putString("ZoneID", data.getString("ZoneID"));
                            } else {
                                preferences.putString("ZoneID", "2");
                            }
                            if (data.has("MaxDedupCount")) {
                                preferences.putString("MaxDedupCount", data.getString("MaxDedupCount"));
                            } else {
                                preferences.putString("MaxDedupCount", "9");
                            }
                            if (data.has("LangID")) {
                                preferences.putString("LangID", data.getString("LangID"));
                            } else {
                                preferences.putString("LangID", "");
                            }
                            // Any LobType other than "MOB" counts as Landline; without the key,
                            // Login_servicetype keeps its previous value.
                            if (data.has("LobType")) {
                                lobType = data.getString("LobType");
                                if (lobType.equalsIgnoreCase("MOB")) {
                                    preferences.putString("Login_servicetype", "Mobility");
                                } else {
                                    preferences.putString("Login_servicetype", "Landline");
                                }
                            }
                            String dealerType = data.optString("Deler_Type");
                            String parentCtopupNo = data.optString("ParentCTOPUPNO");
                            System.out.println("Dealer data :" + dealerType + " : " + parentCtopupNo);
                            preferences.putString("Deler_Type", data.optString("Deler_Type"));
                            preferences.putString("ParentCTOPUPNO", data.optString("ParentCTOPUPNO"));
                            preferences.putString("DEALER_TYPE_NESL", data.optString("DEALER_TYPE_NESL"));
                            // A Mobility login made while landline registration is flagged stops
                            // here with an info dialog, after the values above are saved but
                            // before the audit post and navigation.
                            if (preferences.getString("LL_CLICK_REG").equalsIgnoreCase("true") && preferences.getString("Login_servicetype").equalsIgnoreCase("Mobility")) {
                                alerts.showStatusDialog("Info", "Mobility users are not allowed in landline.", "3");
                                return;
                            }


                            if (data.has("City")) {
                                preferences.putString("FMS_City", data.getString("City"));
                            } else {
                                preferences.putString("FMS_City", "");
                            }
                            if (data.has("State")) {
                                preferences.putString("FMS_State", data.getString("State"));
                            } else {
                                preferences.putString("FMS_State", "");
                            }
                            if (data.has("FMSSSACode")) {
                                preferences.putString("FMSSSACode", data.getString("FMSSSACode"));
                            } else {
                                preferences.putString("FMSSSACode", "");
                            }
                            if (data.has("FMSCircle")) {
                                preferences.putString("FMSCircle", data.getString("FMSCircle"));
                            } else {
                                preferences.putString("FMSCircle", "");
                            }
                            if (data.has("FMSZone")) {
                                preferences.putString("FMSZone", data.getString("FMSZone"));
                            } else {
                                preferences.putString("FMSZone", "");
                            }
                            if (data.has("FranchiseeName")) {
                                preferences.putString("FranchiseeName", data.getString("FranchiseeName"));
                            } else {
                                preferences.putString("FranchiseeName", "");
                            }
                            if (data.has("FrachiseeAddress")) {
                                preferences.putString("FrachiseeAddress", data.getString("FrachiseeAddress"));
                            } else {
                                preferences.putString("FrachiseeAddress", "");
                            }
                            // Joins the franchisee entries as "code~value" separated by "::";
                            // entries A/1 and B/2 first build "A~1::B~2::" and the cut at the last
                            // "::" leaves "A~1::B~2". An empty array stores an empty string.
                            if (data.has("FranchiseeInfo")) {
                                JSONArray franchiseeArray = data.getJSONArray("FranchiseeInfo");
                                String srtFranchiseeList = "";
                                for (int j = 0; j < franchiseeArray.length(); j++) {
                                    JSONObject franchiseeObject = franchiseeArray.getJSONObject(j);
                                    String franchiseeEntry = franchiseeObject.getString("FranchiseeCode") + "~" + franchiseeObject.getString("FranchiseeValue");
                                    srtFranchiseeList = srtFranchiseeList + franchiseeEntry + "::";
                                }
                                if (!srtFranchiseeList.equalsIgnoreCase("") && srtFranchiseeList.contains("::")) {
                                    srtFranchiseeList = srtFranchiseeList.substring(0, srtFranchiseeList.lastIndexOf("::"));
                                }
                                preferences.putString("ServiceInfo", srtFranchiseeList);
                            }
                            // The Aadhaar keys are removed from Data before the full reply is
                            // written to the audit log.
                            data.remove("AadharNumber");
                            data.remove("AadharNumbers");
                            AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + data.toString());
                            // Creates a flag named after today's date, with value "false", only
                            // the first time that date is seen.
                            String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                            if (preferences.getString(today).equalsIgnoreCase("")) {
                                preferences.putString(today, "false");
                            }
                            if (data.has("UID")) {
                                preferences.putString("UID", data.getString("UID"));
                            }
                            if (data.has("ReqStartTime")) {
                                preferences.putString("ReqStartTime", data.getString("ReqStartTime"));
                            } else {
                                preferences.putString("ReqStartTime", "");
                            }
                            if (data.has("ReqReachedTime")) {
                                preferences.putString("ReqReachedTime", data.getString("ReqReachedTime"));
                            } else {
                                preferences.putString("ReqReachedTime", "");
                            }
                            if (data.has("ReqProcessedTime")) {
                                preferences.putString("ReqProcessedTime", data.getString("ReqProcessedTime"));
                            } else {
                                preferences.putString("ReqProcessedTime", "");
                            }
                            if (data.has("FR_ISP_TYPE")) {
                                preferences.putString("FR_ISP_TYPE", data.getString("FR_ISP_TYPE"));
                            }
                            // optString stores an empty string when IS_DKYC_ENABLE is missing.
                            preferences.putString("IS_DKYC_ENABLE", data.optString("IS_DKYC_ENABLE"));
                            // The audit post reads the request times saved just above, and
                            // checkVersionAndProceed then either prompts for an update or opens
                            // the Dashboard.
                            sendLoginAudit("Login");
                            checkVersionAndProceed();

                        } else if (status.equalsIgnoreCase("FirstLogin")) {
                            if (response.has("Data")) {
                                data = response.getJSONObject("Data");
                                preferences.putString("UNIPACK_RES", data.toString());
                                data.getString("Message");
                            }
                            if (data == null || !data.has("UID")) {
                                preferences.putString("UID", "");
                            } else {
                                preferences.putString("UID", data.getString("UID"));
                            }
                            if (data == null || !data.has("ReqStartTime")) {
                                preferences.putString("ReqStartTime", "");
                            } else {
                                preferences.putString("ReqStartTime", data.getString("ReqStartTime"));
                            }
                            if (data == null || !data.has("ReqReachedTime")) {
                                preferences.putString("ReqReachedTime", "");
                            } else {
                                preferences.putString("ReqReachedTime", data.getString("ReqReachedTime"));
                            }
                            if (data == null || !data.has("ReqProcessedTime")) {
                                preferences.putString("ReqProcessedTime", "");
                            } else {
                                preferences.putString("ReqProcessedTime", data.getString("ReqProcessedTime"));
                            }
                            sendLoginAudit("FirstLogin");
                            preferences.putString("userName", userName);
                            startActivity(new Intent(this, UpdateProfile.class));
                        } else if (status.equalsIgnoreCase("PasswordChange")) {
                            preferences.putString("userName", userName);
                            startActivity(new Intent(this, ChangePassword.class));
                        } else if (message.toLowerCase().contains("user already logged with this user")) {
                            showUserTypeDialog();
                        } else {
                            AuditLogger.writeLog(preferences.getString("userName"), "Login", "", message);
                            if (response.has("Data")) {
                                JSONObject failData = response.getJSONObject("Data");
                                // A "fail" with isUserExist "-1" is shown as a plain message
                                // dialog instead of the error dialog.
                                if (status.equalsIgnoreCase("fail") && failData.has("isUserExist") && failData.optString("isUserExist").equalsIgnoreCase("-1")) {
                                    alerts.showStatusDialog(getResources().getString(R.string.Message), message, "3");
                                    return;
                                }
                                showErrorDialog(getResources().getString(R.string.Error), message);
                            } else {
                                showErrorDialog(getResources().getString(R.string.Error), status);
                            }
                        }
                    } else {
                        AuditLogger.writeLog(preferences.getString("userName"), "Login", "", strResult);
                        alerts.showStatusDialog(getResources().getString(R.string.Error), strResult, "1");
                    }
                }
            } else if (reqCode == 7) {
                if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {
                    alerts.showStatusDialog(getResources().getString(R.string.Error), getString(R.string.Server_Problem), "1");
                } else {
                    JSONObject response = new JSONObject(strResult);
                    if (response.has("Status")) {
                        String status = response.getString("Status");
                        String message = "";
                        if (response.has("Data") && response.getJSONObject("Data").has("Message")) {
                            message = response.getJSONObject("Data").getString("Message");
                        }
                        if (status == null || !status.equalsIgnoreCase("success")) {
                            alerts.showStatusDialog(getResources().getString(R.string.Error), message, "1");
                        } else {
                            alerts.showToast(getString(R.string.logged_out_successfully));
                        }
                    } else {
                        alerts.showStatusDialog(getResources().getString(R.string.Error), strResult, "1");
                    }
                }
            } else if (reqCode == 49) {
                if (strResult == null || strResult.equalsIgnoreCase("")) {
                    alerts.showStatusDialog(getResources().getString(R.string.Error), getString(R.string.Server_Problem), "1");
                } else {
                    JSONObject response = new JSONObject(strResult);
                    if (response.has("STATUS")) {
                        String status = response.getString("STATUS");
                        String message = "";
                        if (response.has("MESSAGE")) {
                            message = response.getString("MESSAGE");
                        }
                        if (status == null || !status.equalsIgnoreCase("success")) {
                            alerts.showStatusDialog("Message", message, "3");
                        } else {
                            // These saved values are reused by a later resend and by validateOtp.
                            if (response.has("MOBILE_NO")) {
                                mobileNumber = response.getString("MOBILE_NO");
                            }
                            if (response.has("TRANS_ID")) {
                                transactionId = response.getString("TRANS_ID");
                            }
                            if (response.has("USER_ID")) {
                                userId = response.getString("USER_ID");
                            }
                            if (response.has("KEY_VALUE")) {
                                otpValue = response.getString("KEY_VALUE");
                                // KEY_VALUE is passed through HexTextCodec.decodeText and kept in
                                // otpValue, which the verify button compares with the typed code.
                                otpValue = new HexTextCodec().decodeText(otpValue);
                            }
                            if (response.has("RET_TIME")) {
                                retryTime = response.getString("RET_TIME");
                            }
                            if (response.has("LobType")) {
                                lobType = response.getString("LobType");
                            } else {
                                lobType = "MOB";
                            }
                            // Replaces the credentials form with the OTP panel and resend row.
                            formLayout.setVisibility(View.GONE);
                            loginButton.setVisibility(View.GONE);
                            showPasswordCheck.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            resendLayout.setVisibility(View.VISIBLE);
                            alerts.showToast(message);
                            // A RET_TIME that is not a number makes parseInt throw, which lands in
                            // the catch below. For "30" the timer runs 31000 ms with a tick each
                            // second; the extra second makes the first tick show about 00:30
                            // instead of 00:29.
                            countdownSeconds = Integer.parseInt(retryTime);
                            long timerMillis = (long) ((countdownSeconds * 1000) + 1000);
                            countDownTimer = new CountDownTimer(timerMillis, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    resendView.setVisibility(View.VISIBLE);
                                    // Splits the remaining time into minutes and seconds, so 95
                                    // seconds reads 01:35.
                                    int totalSeconds = (int) (millisUntilFinished / 1000);
                                    int minutes = totalSeconds / 60;
                                    int seconds = totalSeconds % 60;
                                    resendView.setText(getResources().getString(R.string.Resend_OTP) + ": " + String.format("%02d", Integer.valueOf(minutes)) + ":" + String.format("%02d", Integer.valueOf(seconds)));
                                }

                                public void onFinish() {
                                    // The finished text is the exact label that the resend click
                                    // checks, so resending only works once the countdown ends or
                                    // the OTP is submitted.
                                    resendView.setText(getString(R.string.resend_otp_label));
                                }
                            }.start();
                        }
                    } else {
                        alerts.showStatusDialog(getResources().getString(R.string.Error), strResult, "1");
                    }
                }
            } else if (reqCode == 50) {
                if (strResult == null || strResult.equalsIgnoreCase("")) {
                    alerts.showStatusDialog(getResources().getString(R.string.Error), getString(R.string.Server_Problem), "1");
                } else {
                    JSONObject response = new JSONObject(strResult);
                    if (response.has("STATUS")) {
                        String status = response.getString("STATUS");
                        String message = "";
                        if (response.has("MESSAGE")) {
                            message = response.getString("MESSAGE");
                        }
                        if (status == null || !status.equalsIgnoreCase("success")) {
                            alerts.showStatusDialog(getResources().getString(R.string.Error), message, "1");
                        } else {
                            preferences.putString("UNIPACK_RES", response.toString());
                            if (response.has("NextStage")) {
                                String nextStage = response.getString("NextStage");
                                if (nextStage.equalsIgnoreCase("ChangePWD")) {
                                    // The login id goes to CreatePassword and this screen is
                                    // finished, so Back does not return here.
                                    Intent intent = new Intent(this, CreatePassword.class);
                                    intent.putExtra("LOGIN_ID", userName);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                } else {
                                    if (response.has("UserCode")) {
                                        preferences.putString("UserCode", response.getString("UserCode"));
                                    }
                                    if (response.has("UserId")) {
                                        preferences.putString("UserId", response.getString("UserId"));
                                    }
                                    if (response.has("CircleShortCode")) {
                                        preferences.putString("CircleShortCode", response.getString("CircleShortCode"));
                                    }
                                    if (response.has("DBLink")) {
                                        preferences.putString("DBLink", response.getString("DBLink"));
                                    }
                                    if (response.has("CircleCode")) {
                                        preferences.putString("CircleCode", response.getString("CircleCode"));
                                    }
                                    if (response.has("AadharNumber")) {
                                        preferences.putString("AadharNumber", response.getString("AadharNumber"));
                                    }
                                    if (response.has("MobileNumber")) {
                                        preferences.putString("MobileNumber", response.getString("MobileNumber"));
                                    }
                                    if (response.has("EmailID")) {
                                        preferences.putString("EmailID", response.getString("EmailID"));
                                    }
                                    if (response.has("UserFlag")) {
                                        preferences.putString("UserFlag", response.getString("UserFlag"));
                                    }
                                    if (response.has("MappingCode")) {
                                        preferences.putString("MappingCode", response.getString("MappingCode"));
                                    }
                                    if (response.has("SSACode")) {
                                        preferences.putString("SSACode", response.getString("SSACode"));
                                    }
                                    if (response.has("SalesChannelID")) {
                                        preferences.putString("SalesChannelID", response.getString("SalesChannelID"));
                                    }
                                    if (response.has("BODbLink")) {
                                        preferences.putString("BO_DBLink", response.getString("BODbLink"));
                                        preferences.putString("BODbLink", response.getString("BODbLink"));
                                    }
                                    if (response.has("SSAName")) {
                                        preferences.putString("SSA_NAME", response.getString("SSAName"));
                                        preferences.putString("SSAName", response.getString("SSAName"));
                                    }
                                    if (response.has("CircleZoneCode")) {
                                        preferences.putString("CircleZoneCode", response.getString("CircleZoneCode"));
                                    }
                                    if (response.has("FirstName")) {
                                        preferences.putString("FirstName", response.getString("FirstName"));
                                    }
                                    // Unlike the login branch, no VID array is built here, so
                                    // "AadharUIDS" keeps whatever an earlier login stored.
                                    if (response.has("AadharNumbers")) {
                                        JSONArray aadhaarList = response.getJSONArray("AadharNumbers");
                                        JSONArray aadhaarNumbers = new JSONArray();
                                        int aadhaarCount = aadhaarList.length();
                                        for (int i = 0; i < aadhaarCount; i++) {
                                            aadhaarNumbers.put(aadhaarList.getJSONObject(i).get("AadharNumber"));
                                        }
                                        preferences.putString("AadharNumbers", aadhaarNumbers.toString());
                                        preferences.putString("Aadhaar_datalist", aadhaarList.toString());
                                    } else {
                                        preferences.putString("AadharNumbers", new JSONArray().toString());
                                    }
                                    if (response.has("UserAssignMobNumber")) {
                                        JSONArray assignedMobiles = response.getJSONArray("UserAssignMobNumber");
                                        JSONArray mobileNumbers = new JSONArray();
                                        int mobileCount = assignedMobiles.length();
                                        for (int i = 0; i < mobileCount; i++) {
                                            mobileNumbers.put(assignedMobiles.getJSONObject(i).get("MOBILE_NUMBER"));
                                        }
                                        preferences.putString("DKYC_Mobile_Nos", mobileNumbers.toString());
                                        preferences.putString("DKYC_UserAssignMobNumber", assignedMobiles.toString());
                                    } else {
                                        preferences.putString("DKYC_UserAssignMobNumber", new JSONArray().toString());
                                    }
                                    if (response.has("CircleStates")) {
                                        JSONArray circleStates = response.getJSONArray("CircleStates");
                                        JSONArray stateNames = new JSONArray();
                                        int stateCount = circleStates.length();
                                        for (int i = 0; i < stateCount; i++) {
                                            stateNames.put(circleStates.getJSONObject(i).get("STATE_NAME"));
                                        }
                                        preferences.putString("CIRCLE_STATES", stateNames.toString());
                                    } else {
                                        preferences.putString("CIRCLE_STATES", new JSONArray().toString());
                                    }
                                    if (response.has("ProcessPermissionsObj")) {
                                        JSONObject permissionsObj = response.getJSONObject("ProcessPermissionsObj");
                                        if (permissionsObj.has("M_KYC")) {
                                            preferences.putString("M_KYC", permissionsObj.getString("M_KYC"));
                                        } else {
                                            preferences.putString("M_KYC", "1");
                                        }
                                        if (permissionsObj.has("M_EKYC")) {
                                            preferences.putString("M_EKYC", permissionsObj.getString("M_EKYC"));
                                        } else {
                                            preferences.putString("M_EKYC", "1");
                                        }
                                        if (permissionsObj.has("M_EVISA")) {
                                            preferences.putString("M_EVISA", permissionsObj.getString("M_EVISA"));
                                        } else {
                                            preferences.putString("M_EVISA", "1");
                                        }
                                    } else {
                                        preferences.putString("M_KYC", "1");
                                        preferences.putString("M_EKYC", "1");
                                        preferences.putString("M_EVISA", "1");
                                    }
                                    if (response.has("Mobile_ImageShow_Flag")) {
                                        preferences.putString("Mobile_ImageShow_Flag", response.getString("Mobile_ImageShow_Flag"));
                                    } else {
                                        preferences.putString("Mobile_ImageShow_Flag", "0");
                                    }
                                    if (response.has("DealerName")) {
                                        preferences.putString("DealerName", response.getString("DealerName"));
                                    } else {
                                        preferences.putString("DealerName", "");
                                    }
                                    if (response.has("HRNO")) {
                                        preferences.putString("HRNO", response.getString("HRNO"));
                                    } else {
                                        preferences.putString("HRNO", "");
                                    }
                                    if (response.has("Designation")) {
                                        preferences.putString("Designation", response.getString("Designation"));
                                    } else {
                                        preferences.putString("Designation", "");
                                    }
                                    if (response.has("Activation_MobileNo")) {
                                        preferences.putString("Activation_MobileNo", response.getString("Activation_MobileNo"));
                                    } else {
                                        preferences.putString("Activation_MobileNo", "");
                                    }
                                    if (response.has("SSALevelCheck")) {
                                        preferences.putString("SSALevelCheck", response.getString("SSALevelCheck"));
                                    } else {
                                        preferences.putString("SSALevelCheck", "0");
                                    }
                                    if (response.has("AgentUserType")) {
                                        preferences.putString("AgentUserType", response.getString("AgentUserType"));
                                    } else {
                                        preferences.putString("AgentUserType", "");
                                    }
                                    if (response.has("UP_Auth_Key")) {
                                        preferences.putString("UP_Auth_Key", response.getString("UP_Auth_Key"));
                                    }
                                    if (response.has("UserName")) {
                                        preferences.putString("userName", response.getString("UserName"));
                                    } else {
                                        preferences.putString("userName", userName);
                                    }
                                    preferences.putString("userName1", userName);
                                    preferences.putString("password", password);
                                    if (response.has("MobileAppDownloadURL")) {
                                        preferences.putString("MobileAppDownloadURL", response.getString("MobileAppDownloadURL"));
                                    } else {
                                        preferences.putString("MobileAppDownloadURL", "");
                                    }
                                    if (response.has("MobileVersion")) {
                                        preferences.putString("MobileVersion", response.getString("MobileVersion"));
                                    } else {
                                        preferences.putString("MobileVersion", "");
                                    }
                                    // Here getString and getBoolean are used without the "null"
                                    // text handling of the login branch; a non-boolean
                                    // IS_FORECE_UPD_REQ or IS_TEST_USER makes getBoolean throw and
                                    // the generic error dialog appears.
                                    if (response.has("TEST_APP_VERSION")) {
                                        preferences.putString("TEST_APP_VERSION", response.getString("TEST_APP_VERSION"));
                                    } else {
                                        preferences.putString("TEST_APP_VERSION", "");
                                    }
                                    if (response.has("IS_FORECE_UPD_REQ")) {
                                        preferences.putBoolean("IS_FORECE_UPD_REQ", response.getBoolean("IS_FORECE_UPD_REQ"));
                                    } else {
                                        preferences.putBoolean("IS_FORECE_UPD_REQ", false);
                                    }
                                    if (response.has("IS_TEST_USER")) {
                                        preferences.putBoolean("IS_TEST_USER", response.getBoolean("IS_TEST_USER"));
                                    } else {
                                        preferences.putBoolean("IS_TEST_USER", false);
                                    }
                                    if (response.has("MobileLogsDownloadFlag")) {
                                        preferences.putString("MobileLogsDownloadFlag", response.getString("MobileLogsDownloadFlag"));
                                    } else {
                                        preferences.putString("MobileLogsDownloadFlag", "0");
                                    }
                                    if (response.has("AadharMaxLimit")) {
                                        preferences.putString("AadharMaxLimit", response.getString("AadharMaxLimit"));
                                    } else {
                                        preferences.putString("AadharMaxLimit", "5");
                                    }
                                    if (response.has("AadharLoginFlag")) {
                                        preferences.putString("AadharLoginFlag", response.getString("AadharLoginFlag"));
                                    } else {
                                        preferences.putString("AadharLoginFlag", "0");
                                    }
                                    if (response.has("ZoneID")) {
                                        preferences.putString("ZoneID", response.getString("ZoneID"));
                                    } else {
                                        preferences.putString("ZoneID", "2");
                                    }
                                    if (response.has("MaxDedupCount")) {
                                        preferences.putString("MaxDedupCount", response.getString("MaxDedupCount"));
                                    } else {
                                        preferences.putString("MaxDedupCount", "9");
                                    }
                                    if (response.has("LangID")) {
                                        preferences.putString("LangID", response.getString("LangID"));
                                    } else {
                                        preferences.putString("LangID", "");
                                    }
                                    if (response.has("LobType")) {
                                        lobType = response.getString("LobType");
                                        if (lobType.equalsIgnoreCase("MOB")) {
                                            preferences.putString("Login_servicetype", "Mobility");
                                        } else {
                                            preferences.putString("Login_servicetype", "Landline");
                                        }
                                    }

                                    if (response.has("City")) {
                                        preferences.putString("FMS_City", response.getString("City"));
                                    } else {
                                        preferences.putString("FMS_City", "");
                                    }
                                    if (response.has("State")) {
                                        preferences.putString("FMS_State", response.getString("State"));
                                    } else {
                                        preferences.putString("FMS_State", "");
                                    }
                                    if (response.has("FMSSSACode")) {
                                        preferences.putString("FMSSSACode", response.getString("FMSSSACode"));
                                    } else {
                                        preferences.putString("FMSSSACode", "");
                                    }
                                    if (response.has("FMSCircle")) {
                                        preferences.putString("FMSCircle", response.getString("FMSCircle"));
                                    } else {
                                        preferences.putString("FMSCircle", "");
                                    }
                                    if (response.has("FMSZone")) {
                                        preferences.putString("FMSZone", response.getString("FMSZone"));
                                    } else {
                                        preferences.putString("FMSZone", "");
                                    }
                                    if (response.has("FranchiseeName")) {
                                        preferences.putString("FranchiseeName", response.getString("FranchiseeName"));
                                    } else {
                                        preferences.putString("FranchiseeName", "");
                                    }
                                    if (response.has("FrachiseeAddress")) {
                                        preferences.putString("FrachiseeAddress", response.getString("FrachiseeAddress"));
                                    } else {
                                        preferences.putString("FrachiseeAddress", "");
                                    }
                                    if (response.has("FranchiseeInfo")) {
                                        JSONArray franchiseeArray = response.getJSONArray("FranchiseeInfo");
                                        String franchiseeList = "";
                                        for (int i = 0; i < franchiseeArray.length(); i++) {
                                            JSONObject franchiseeObject = franchiseeArray.getJSONObject(i);
                                            String franchiseeEntry = franchiseeObject.getString("FranchiseeCode") + "~" + franchiseeObject.getString("FranchiseeValue");
                                            franchiseeList = franchiseeList + franchiseeEntry + "::";
                                        }
                                        if (!franchiseeList.equalsIgnoreCase("") && franchiseeList.contains("::")) {
                                            franchiseeList = franchiseeList.substring(0, franchiseeList.lastIndexOf("::"));
                                        }
                                        preferences.putString("ServiceInfo", franchiseeList);
                                    }
                                    // As in the login branch, the Aadhaar keys are removed before
                                    // the reply is logged.
                                    response.remove("AadharNumber");
                                    response.remove("AadharNumbers");
                                    AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + response.toString());
                                    String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                                    if (preferences.getString(today).equalsIgnoreCase("")) {
                                        preferences.putString(today, "false");
                                    }
                                    if (response.has("UID")) {
                                        preferences.putString("UID", response.getString("UID"));
                                    }
                                    if (response.has("ReqStartTime")) {
                                        preferences.putString("ReqStartTime", response.getString("ReqStartTime"));
                                    } else {
                                        preferences.putString("ReqStartTime", "");
                                    }
                                    if (response.has("ReqReachedTime")) {
                                        preferences.putString("ReqReachedTime", response.getString("ReqReachedTime"));
                                    } else {
                                        preferences.putString("ReqReachedTime", "");
                                    }
                                    if (response.has("ReqProcessedTime")) {
                                        preferences.putString("ReqProcessedTime", response.getString("ReqProcessedTime"));
                                    } else {
                                        preferences.putString("ReqProcessedTime", "");
                                    }
                                    sendLoginAudit("Login");
                                    checkVersionAndProceed();
                                }
                            } else {
                                // A success reply without NextStage is only logged; the user stays
                                // on the OTP panel with no message.
                                AuditLogger.writeLog(preferences.getString("userName"), "OTP Validation", "NextStage key not found", "");
                            }
                        }
                    } else {
                        alerts.showStatusDialog(getResources().getString(R.string.Error), strResult, "1");
                    }
                }
            } else if (reqCode == 62) {
                if (strResult == null || strResult.length() <= 0) {
                    alerts.showToast("Server Problem");
                } else {
                    JSONObject response = new JSONObject(strResult);
                    String message = response.getString("MESSAGE");
                    String status = response.getString("STATUS");
                    // STATUS "0" shows the status in green and repeats the number checked; any
                    // other status clears the field and hides both views, with "1" shown as a
                    // message and anything else as an error.
                    if (status.equalsIgnoreCase("0")) {
                        ctopStatusView.setText("CTOPUP Status : ");
                        ctopStatusView.append(coloredSpannable(response.optString("CTOP_STATUS"), Color.GREEN));
                        ctopStatusView.setVisibility(View.VISIBLE);
                        ctopGivenView.setText("Given CTOPUP Number is " + ctopNumberField.getText().toString());
                        ctopGivenView.setVisibility(View.VISIBLE);
                    } else {
                        ctopNumberField.setText("");
                        ctopStatusView.setVisibility(View.GONE);
                        ctopGivenView.setVisibility(View.GONE);
                        if (status.equalsIgnoreCase("1")) {
                            alerts.showStatusDialog(getResources().getString(R.string.Message_Bsnl), message, "3");
                        } else {
                            alerts.showStatusDialog(getResources().getString(R.string.Error), message, "1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            alerts.showStatusDialog(getResources().getString(R.string.Error), getString(R.string.Server_Problem), "1");
        }
    }

    /**
     * Shows a Yes/No dialog; Yes resets the LL_CLICK_REG, MOBILE_CHECK and FIRST_LOGIN_DONE flags,
     * opens AutoOTPRead and finishes this screen. The register button uses it with the landline
     * registration text.
     */
    public void showMessageDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.messagelayout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        ((ImageView) dialog.findViewById(R.id.cancelMessage)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView headerText = (TextView) dialog.findViewById(R.id.header);
        headerText.setText("Message");
        headerText.setTypeface(boldTypeface);
        TextView cancelText = (TextView) dialog.findViewById(R.id.txt_cancel);
        cancelText.setTypeface(boldTypeface);
        cancelText.setVisibility(View.GONE);
        TextView messageText = (TextView) dialog.findViewById(R.id.text);
        messageText.setText(message);
        messageText.setTypeface(lightTypeface);
        RippleView okButton = (RippleView) dialog.findViewById(R.id.OkMessageLayout);
        okButton.setTypeface(lightTypeface);
        okButton.setText("Yes");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                preferences.putString("LL_CLICK_REG", "false");
                preferences.putString("MOBILE_CHECK", "false");
                preferences.putString("FIRST_LOGIN_DONE", "false");
                Intent intent = new Intent(Login.this, AutoOTPRead.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
            }
        });
        RippleView noButton = (RippleView) dialog.findViewById(R.id.closeDialogMessage);
        noButton.setTypeface(lightTypeface);
        noButton.setText("No");
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Shows the login error dialog and chooses its buttons by message: "Invalid Username/password"
     * shows only OK, "User is not available. Please register" sets REGISTERED to "false" and shows
     * only Cancel, and any other message shows only OK. Retry, which would send a fresh OTP, is
     * hidden in each of the three cases.
     */
    public void showErrorDialog(String title, String message) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.dialoglayout, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogBackground)));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10.0f);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.top_header);
        TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
        headerText.setText(title);
        headerText.setTypeface(boldTypeface);
        ((ImageView) dialog.findViewById(R.id.Icon)).setBackgroundResource(R.drawable.error);
        gradientDrawable.setColor(Color.parseColor("#e93852"));
        linearLayout.setBackgroundDrawable(gradientDrawable);
        TextView bodyText = (TextView) dialog.findViewById(R.id.body_text);
        bodyText.setText(message);
        bodyText.setTypeface(lightTypeface);
        bodyText.setTextColor(getResources().getColor(R.color.darkGrey));
        RippleView okButton = (RippleView) dialog.findViewById(R.id.retry_ok);
        okButton.setTypeface(lightTypeface);
        // OK starts hidden and is shown again by the message checks below; in the not-registered
        // case it stays hidden.
        okButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((LinearLayout) dialog.findViewById(R.id.retry_double_layout)).setVisibility(View.VISIBLE);
        RippleView retryButton = (RippleView) dialog.findViewById(R.id.retry);
        retryButton.setTypeface(lightTypeface);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (NetworkChecker.isOnline()) {
                    requestOtp("send");
                } else {
                    alerts.showToast(getResources().getString(R.string.Connection_Problem));
                }
            }
        });
        RippleView cancelButton = (RippleView) dialog.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setTypeface(lightTypeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (message.equalsIgnoreCase("Invalid Username/password")) {
            retryButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else if (message.equalsIgnoreCase("User is not available. Please register")) {
            retryButton.setVisibility(View.GONE);
            preferences.putString("REGISTERED", "false");
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    /**
     * Makes the locale the process default and updates the base context's resources. Views already
     * inflated keep their text, which is why the language toggle restarts the activity; an empty
     * code gives the root locale and so the default resources.
     */
    public void setLocale(String languageCode, String languageName) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Ends the session saved in "LoginSeqNumber" (request code 7). The user picks this from the
     * already-logged-in dialog, and it does not log in again afterwards.
     */
    public void logoutUser() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("UserName", userName);
            requestJson.put("SeqNumber", preferences.getString("LoginSeqNumber"));
            String[] requestParams = new String[3];
            requestParams[0] = "7";
            requestParams[1] = baseUrl + "/webresources/UserServices/LogoutUser";
            AuditLogger.writeLog(userName, "Login", "Connecting URL :", requestParams[1]);
            requestParams[2] = requestJson.toString();
            startRequest(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides where a successful login goes. With IS_FORECE_UPD_REQ set, a server MobileVersion
     * above the installed version shows the update dialog; otherwise a test user is compared with
     * TEST_APP_VERSION the same way; everyone else goes straight to the Dashboard with "Is_Login"
     * set.
     */
    public void checkVersionAndProceed() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            // These parseInt calls throw on a version with anything but digits and dots; the catch
            // only prints, so the user stays on the login screen with no message.
            int currentVersionCode = Integer.parseInt(versionName.replace(".", ""));
            String mobileVersion = preferences.getString("MobileVersion");
            // An empty server version falls back to the installed one, and equal versions lead to
            // the Dashboard.
            if (mobileVersion.equalsIgnoreCase("")) {
                mobileVersion = versionName;
            }
            int mobileVersionCode = Integer.parseInt(mobileVersion.replace(".", ""));
            String testAppVersion = preferences.getString("TEST_APP_VERSION");
            if (testAppVersion.equalsIgnoreCase("")) {
                testAppVersion = versionName;
            }
            int testVersionCode = Integer.parseInt(testAppVersion.replace(".", ""));
            boolean isTestUser = preferences.getBoolean("IS_TEST_USER");
            if (preferences.getBoolean("IS_FORECE_UPD_REQ")) {
                if (compareVersions(mobileVersion, versionName) > 0) {
                    showUpdateDialog();
                } else {
                    // "Is_Login" set to "true" makes onCreate skip the login form on the next
                    // launch.
                    preferences.putString("Is_Login", "true");
                    startActivity(new Intent(this, Dashboard.class));
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            } else if (isTestUser) {
                if (compareVersions(testAppVersion, versionName) > 0) {
                    showUpdateDialog();
                } else {
                    preferences.putString("Is_Login", "true");
                    startActivity(new Intent(this, Dashboard.class));
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            } else {
                preferences.putString("Is_Login", "true");
                startActivity(new Intent(this, Dashboard.class));
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted versions part by part as integers, treating missing parts as 0. "2.10"
     * against "2.9" gives 1 because 10 > 9, and "2.1" against "2.1.0" gives 0.
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int firstPart = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int secondPart = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (firstPart != secondPart) {
                return Integer.compare(firstPart, secondPart);
            }
        }
        return 0;
    }

    /**
     * Code 200 is the one onRequestPermissionsResult checks.
     */
    public void requestPermissionsNeeded() {
        requestPermissions(permissions, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            finish();
        }
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                authenticateUser();
            } else if (resultCode == RESULT_CANCELED) {
                alerts.showToast(getString(R.string.Tab_Registration));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        preferences = new SettingsStore(this);
        alerts = new DialogHelper(this);
        // Both timeouts are stored as seconds in text form.
        preferences.putString("CONN_TIMEOUT", "180");
        preferences.putString("READ_TIMEOUT", "180");
        networkUtil = new NetworkChecker(getApplicationContext());
        AssetManager assets = getAssets();
        // The context stored here is what requestOtp later uses to read the Android id.
        ResourceHolder resourceHolder = new ResourceHolder();
        resourceHolder.setAssetManager(assets);
        resourceHolder.setDisplayDensity(180);
        resourceHolder.setContext(getApplicationContext());
        preferences.putString("Username_on_screen", "true");
        UrlMapper.getInstance2(this);
        baseUrl = preferences.getString("SettingURL");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        applyLanguage();
        // requestPermissions returns at once, so the second count usually still sees missing
        // permissions on a first run; the log directory is then set up in
        // onRequestPermissionsResult once they are granted.
        if (countMissingPermissions() != 0) {
            requestPermissionsNeeded();
        }
        if (countMissingPermissions() == 0) {
            try {
                // Creates the "KYC_Onboard" folder under the app's external media directory and
                // points AuditLogger at it.
                File file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                if (!file.exists()) {
                    file.mkdir();
                }
                new AuditLogger(this, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        preferences.putString("connectmode", "online");
        taskManager = new TaskProgressHandler(this, this);
        // Reconnects any task kept from a previous instance.
        taskManager.attachTask(getLastNonConfigurationInstance());
        setContentView(R.layout.activity_loginnew);
        TextView textView = (TextView) findViewById(R.id.txt_login_txt);
        textView.setTypeface(boldTypeface);
        TextView versionText = (TextView) findViewById(R.id.txt_version);
        versionText.setTypeface(boldTypeface);
        versionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        versionText.setSelected(true);
        versionText.setSingleLine(true);
        RippleView rippleView = (RippleView) findViewById(R.id.forgotpassword);
        rippleView.setTypeface(lightTypeface);
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = userNameField.getText().toString().trim();
                if (!userName.equalsIgnoreCase("")) {
                    Intent intent = new Intent(getApplicationContext(), ForgotPassword_New.class);
                    intent.putExtra("Username", userName);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    return;
                }
                alerts.showToast(getString(R.string.Enter_Username));
            }
        });
        RippleView settingsButton = (RippleView) findViewById(R.id.settings);
        settingsButton.setTypeface(lightTypeface);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("Form", "2");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        ((RippleView) findViewById(R.id.help)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help);
                dialog.show();
                ((ImageView) dialog.findViewById(R.id.cancelMessage)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView textView = (TextView) dialog.findViewById(R.id.emailId);
                textView.setTypeface(lightTypeface);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        composeSupportEmail();
                    }
                });
                ((Button) dialog.findViewById(R.id.OkMessageLayout)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        Intent intent = new Intent(this, WebService.class);
        startService(intent);
        // Flag 1 is Context.BIND_AUTO_CREATE; startService beforehand keeps the service running
        // after this activity unbinds.
        serviceBound = bindService(intent, serviceConnection, 1);
        if (preferences.getString("AgentsList").equalsIgnoreCase("")) {
            preferences.putString("AgentsList", new JSONArray().toString());
        }
        if (preferences.getString("Is_Login").equalsIgnoreCase("true")) {
            startActivity(new Intent(this, Dashboard.class));
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        ((RippleView) findViewById(R.id.editTxtURL)).setTypeface(lightTypeface);
        dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        calendar = Calendar.getInstance();
        userNameField = (EditText) findViewById(R.id.username);
        userNameField.setTypeface(lightTypeface);
        // Prefills the last typed user name; when a login has been saved, focus moves to the
        // password field instead.
        userNameField.setText(preferences.getString("userName1"));
        userNameField.requestFocus();
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setTypeface(lightTypeface);
        passwordField.clearFocus();
        if (!preferences.getString("userName").equals("")) {
            passwordField.setFocusableInTouchMode(true);
            passwordField.requestFocus();
        }
        userNameField.setOnFocusChangeListener(focusListener);
        passwordField.setOnFocusChangeListener(focusListener);
        quitMessage = getString(R.string.quit_message);
        quitConfirmLabel = getString(R.string.confirm_action);
        quitCancelLabel = getString(R.string.cancel_action);
        quitTitle = getString(R.string.Title_Message);
        showPasswordCheck = findViewById(R.id.passwordhide);
        showPasswordCheck.setTypeface(lightTypeface);
        // Switching the transformation method moves the cursor, so setSelection puts it back at
        // the end of the password.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordField.setSelection(passwordField.getText().length());
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordField.setSelection(passwordField.getText().length());
                }
            }
        });
        loginButton = (RippleView) findViewById(R.id.copylayout);
        loginButton.setTypeface(lightTypeface);
        // The login button asks for missing permissions first; only once all are granted does it
        // validate the fields and send the login request.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValidated;
                baseUrl = preferences.getString("SettingURL");
                userName = userNameField.getText().toString().trim();
                password = passwordField.getText().toString();
                if (countMissingPermissions() != 0) {
                    requestPermissionsNeeded();
                } else {
                    isValidated = validateInputs();
                    if (isValidated) {
                        preferences.putString("userName1", userName);
                        SharedPreferences pref_bt_data = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        macAddress = pref_bt_data.getString("MacAddress", "");
                        authenticateUser();
                    }
                }
            }
        });
        formLayout = (LinearLayout) findViewById(R.id.formLayout);
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        otpLayout.setVisibility(View.GONE);
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
        resendLayout.setVisibility(View.GONE);
        otpField = (EditText) findViewById(R.id.txt_Otp);
        otpField.setTypeface(lightTypeface);
        otpField.clearFocus();
        resendView = (RippleView) findViewById(R.id.txt_resend);
        resendView.setTypeface(lightTypeface);
        resendView.setVisibility(View.GONE);

        // A click only counts once the countdown has finished and the label equals the resend
        // text; during the countdown the view shows the timer.
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendView.getText().toString().equalsIgnoreCase(getString(R.string.resend_otp_label))) {
                    if (NetworkChecker.isOnline()) {
                        requestOtp("resend");
                    } else {
                        alerts.showToast(getResources().getString(R.string.Connection_Problem));
                    }
                }
            }
        });
        verifyButton = (RippleView) findViewById(R.id.btnAuthOtp);
        verifyButton.setTypeface(lightTypeface);
        // Verifying cancels the countdown and resets the resend label, so resend becomes available
        // even if the typed code is wrong. A code that differs from otpValue shows an error
        // without any request; only a match calls validateOtp.
        verifyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                String otp = otpField.getText().toString().trim();
                if (!otp.isEmpty()) {
                    if (NetworkChecker.isOnline()) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        resendView.setText(getString(R.string.resend_otp_label));
                        if (otp.equalsIgnoreCase(otpValue)) {
                            validateOtp(otp);
                        } else {
                            alerts.showStatusDialog(getResources().getString(R.string.Error), getResources().getString(R.string.invalid_otp_label), "1");
                        }
                    } else {
                        alerts.showToast(getResources().getString(R.string.Connection_Problem));
                    }
                } else {
                    alerts.showToast(getResources().getString(R.string.otp_not_blank_label));
                }
            }
        });
        // Hidden unless "LL_CLICK_REG" is "true", which is also the flag that blocks Mobility
        // users in the login branch.
        RippleView registerButton = (RippleView) findViewById(R.id.registerTextView);
        registerButton.setVisibility(View.GONE);
        registerButton.setTypeface(lightTypeface);
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMessageDialog(getResources().getString(R.string.landline_registration_msg));
            }
        });
        if (preferences.getString("LL_CLICK_REG").equalsIgnoreCase("true")) {
            registerButton.setVisibility(View.VISIBLE);
        }
        // The CTOPUP status button appears only when "MOBILE_CHECK" is "true".
        if (preferences.getString("MOBILE_CHECK").equalsIgnoreCase("true")) {
            RippleView mobileNumberButton = (RippleView) findViewById(R.id.showmobilednumberDialog);
            mobileNumberButton.setVisibility(View.VISIBLE);
            mobileNumberButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showMobileDialog();
                }
            });
        }
        setupLanguageToggle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(quitTitle, quitMessage, quitConfirmLabel, 0);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        if (requestCode == 200) {
            int length = requestedPermissions.length;
            for (int i = 0; i < length; i++) {
                String permission = requestedPermissions[i];
                if (grantResults[i] == -1) {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) activityContext, permission);
                }
            }
        }
        if (countMissingPermissions() == 0) {
            try {
                File file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                if (!file.exists()) {
                    file.mkdir();
                }
                new AuditLogger(this, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UrlMapper.getInstance2(this).initDefaults();
        baseUrl = preferences.getString("SettingURL");
        applyLanguage();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return taskManager.releaseTask();
    }

    /**
     * Confirmation dialog with two behaviours. Mode 0 unbinds and stops WebService, then finishes.
     * Any other mode tries an offline login with compareStoredCredentials: 1 counts it and opens
     * the Dashboard in "offline" mode, -1 asks for the password, 0 reports a failed offline check.
     */
    public void showExitDialog(String text, String message, String confirmLabel, final int mode) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.dialog_exit_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogBackground)));
        ((TextView) dialog.findViewById(R.id.header)).setTypeface(boldTypeface);
        ((ImageView) dialog.findViewById(R.id.cancelMessage)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView messageText = (TextView) dialog.findViewById(R.id.text);
        messageText.setText(message);
        messageText.setTypeface(lightTypeface);
        RippleView okButton = (RippleView) dialog.findViewById(R.id.OkMessageLayout);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                if (mode == 0) {
                    try {
                        // serviceBound is cleared here so onDestroy does not unbind again.
                        unbindService(serviceConnection);
                        serviceBound = false;
                        if (stopService(new Intent(Login.this, WebService.class))) {
                            AuditLogger.writeLog(preferences.getString("userName"), ":Login - ", ":Service stopped", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AuditLogger.writeLog(preferences.getString("userName"), ":Login - Exceptin occurred", ":while service stopping", e.getMessage());
                    }
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    return;
                }
                int iSuccess = compareStoredCredentials();
                if (iSuccess == 1) {
                    offlineCount++;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putInt("n_oflineCount", offlineCount);
                    editor.commit();
                    preferences.putString("connectmode", "offline");
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (iSuccess == -1) {
                    alerts.showToast(getString(R.string.Enter_Password));
                } else {
                    alerts.showToast(getString(R.string.Offline_Validate_Failed));
                }
            }
        });
        RippleView noButton = (RippleView) dialog.findViewById(R.id.closeDialogMessage);
        noButton.setTypeface(lightTypeface);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns a length filter followed by a pattern filter. Returning "" rejects the edit and
     * shows the mobile number error; returning null keeps it.
     */
    public InputFilter[] buildInputFilters(final String regex, int maxLength, final EditText editText) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A single typed character is tested as the current text plus that character,
                // which assumes typing at the end. Typing "5" into an empty field gives "5", which
                // fails the pattern and is rejected, while "9" then "8" gives "98" and is kept.
                // Deletions have an empty source, so the loop does not run and they are accepted.
                if (source.length() <= 1) {
                    String current = dest.toString();
                    for (int index = start; index < end; index++) {
                        String typedChar = String.valueOf(source.charAt(index));
                        String candidate = current + typedChar;
                        if (!Pattern.compile(regex).matcher(candidate).matches()) {
                            try {
                                EditText textView = editText;
                                if (textView != null && (textView instanceof EditText)) {
                                    textView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                } else if (!Pattern.compile(regex).matcher(String.valueOf(source)).matches()) {
                    try {
                        EditText textView = editText;
                        if (textView != null && (textView instanceof EditText)) {
                            textView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }
                return null;
            }
        }};
    }

    /**
     * Maps the stored language to a locale code: French "fr", Swahili "sw", Hindi "hi"; English,
     * empty or anything else gives an empty code and the default resources.
     */
    public void applyLanguage() {
        String language = preferences.getString("CONFIG LANGUAGE");
        String languageCode = "";
        if (language.equalsIgnoreCase("French")) {
            languageCode = "fr";
        } else if (language.equalsIgnoreCase("Swahili")) {
            languageCode = "sw";
        } else if (language.equalsIgnoreCase("Hindi")) {
            languageCode = "hi";
        }
        setLocale(languageCode, language);
    }

    /**
     * Sends the typed user name and password as request code 8 to LoginAuthentication; the reply
     * goes to the reqCode 8 branch of onTaskComplete.
     */
    public void authenticateUser() {
        try {
            String[] requestParams = new String[3];
            requestParams[0] = "8";
            JSONObject requestJson = new JSONObject();
            requestJson.put("UserName", userName);
            requestJson.put("DeviceType", "android");
            requestJson.put("Password", password);
            Calendar instance = Calendar.getInstance();
            new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH).format(instance.getTime());
            requestJson.put("ReqStartTime", new Date().getTime());
            requestParams[1] = baseUrl + "/webresources/UserServices/LoginAuthentication";
            requestParams[2] = requestJson.toString();
            AuditLogger.writeLog(userName, "Login", "Connecting URL :", requestParams[1]);
            startRequest(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any previous task from the handler before starting the new one; currentTask keeps a
     * reference to the latest request.
     */
    public void startRequest(String[] requestParams) {
        taskManager.clearTask();
        KycTask kycTask = new KycTask(getResources(), requestParams);
        currentTask = kycTask;
        taskManager.runTask(kycTask);
    }

    /**
     * Shown when the server reports the user is already logged in. Each radio button, its text and
     * its row set the same choice. OK with the first option logs the other session out, with no
     * choice asks the user to pick one, and with the second option just closes.
     */
    public void showUserTypeDialog() {
        selectedOption = -1;
        final Dialog dialog = new Dialog(this, R.style.ExistDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.user_exist_login, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogBackground)));
        ((TextView) dialog.findViewById(R.id.exist_header)).setTypeface(boldTypeface);
        final RadioButton firstOptionButton = (RadioButton) dialog.findViewById(R.id.radioSex);
        final RadioButton secondOptionButton = (RadioButton) dialog.findViewById(R.id.radioSex1);
        firstOptionButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 0;
                firstOptionButton.setChecked(true);
                secondOptionButton.setChecked(false);
            }
        });
        secondOptionButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 1;
                firstOptionButton.setChecked(false);
                secondOptionButton.setChecked(true);
            }
        });
        TextView firstOptionText = (TextView) dialog.findViewById(R.id.option_text);
        firstOptionText.setTypeface(lightTypeface);
        firstOptionText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 0;
                firstOptionButton.setChecked(true);
                secondOptionButton.setChecked(false);
            }
        });
        TextView secondOptionText = (TextView) dialog.findViewById(R.id.text1);
        secondOptionText.setTypeface(lightTypeface);
        secondOptionText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 1;
                firstOptionButton.setChecked(false);
                secondOptionButton.setChecked(true);
            }
        });
        RippleView okButton = (RippleView) dialog.findViewById(R.id.retry_ok);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                if (selectedOption == 0) {
                    logoutUser();
                } else if (selectedOption == -1) {
                    alerts.showStatusDialog("Message", getString(R.string.select_loging_info), "3");
                }
            }
        });
        ((RelativeLayout) dialog.findViewById(R.id.first_login)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 0;
                firstOptionButton.setChecked(true);
                secondOptionButton.setChecked(false);
            }
        });
        ((RelativeLayout) dialog.findViewById(R.id.second_login)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectedOption = 1;
                firstOptionButton.setChecked(false);
                secondOptionButton.setChecked(true);
            }
        });
        ((ImageView) dialog.findViewById(R.id.cancelDialog)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

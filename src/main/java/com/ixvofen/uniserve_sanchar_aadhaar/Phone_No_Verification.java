/*
 * Runs a screen that verifies an agent mobile number and a customer alternate mobile number by OTP
 * before opening New_Connection_Latest. Click handlers build JSON payloads from SettingsStore
 * values and pass them to executeTask, which wraps them in a KycTask run by TaskProgressHandler.
 * Results come back through onTaskComplete, which branches on the request code each payload
 * carries: 68 for a single-number send, 9 for a combined send, 69 for validation. The isAgent and
 * txId fields carry state from a click to its response, and prefs keys carry results to the next
 * screen. The screen also checks for GPS hardware, asks to turn location on through
 * GoogleApiClient, and keeps a running task across configuration changes.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;
import aadhaar.BackgroundTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageManager;

/**
 * Implements TaskCallback so that the TaskProgressHandler created in onCreate delivers each
 * finished task back to this instance's onTaskComplete.
 */
public class Phone_No_Verification extends Activity implements TaskCallback {

    EditText agentMobileField, customerMobileField;
    EditText agentOtpField, customerOtpField;
    LinearLayout agentOtpLayout, customerOtpLayout;
    String locationAction = "com.ixvofen.geolocation.LOCATION_ACTION";
    String latitudeExtra = "com.ixvofen.geolocation.LATITUDE";
    String longitudeExtra = "com.ixvofen.geolocation.LONGITUDE";
    SettingsStore prefs;
    RippleView  backButton, placeholderButton;
    RippleView  agentSendButton, agentVerifyButton, agentResendButton;
    RippleView  customerSendButton, customerVerifyButton, customerResendButton;
    Button manageAccountsButton;
    InputMethodManager inputMethodManager;
    Typeface lightFont, boldFont;
    CheckBox declarationCheckBox;
    KycTask currentTask;
    DialogHelper toastHelper;
    String baseUrl;
    DialogHelper dialogHelper;
    private TaskProgressHandler taskRunner;
    private String tempValue = "", tempKey = "";
    GoogleApiClient apiClient;
    RadioGroup consentGroup;
    /**
     * Holds "YES" or "NO", set by the radio listener in onCreate; the customer send handler blocks
     * only while it is empty.
     */
    String pwdConsent = "NO";
    String defaultFlag = "1";
    /**
     * Request code passed to startResolutionForResult; onActivityResult compares against it to
     * tell the location-settings dialog apart from child screens.
     */
    int gpsRequestCode = 199;
    /**
     * txId holds the TX_ID from the last single-number send response and is copied into resend and
     * validate payloads; it starts empty.
     */
    String otpValue = "", txId = "";
    /**
     * Set by each click handler just before its request and read in onTaskComplete, because the
     * response alone does not say which side (agent or customer) the request was for.
     */
    boolean isAgent = true;
    /**
     * Sent with the combined request; a status "1" reply that carries AUTH_TYPE replaces it, so
     * the next combined request uses the server's value.
     */
    String authType = "BOTH";

    /**
     * Filled from the launching intent's extras; isReserved and reserveData are forwarded to the
     * next screen only when isReserved is "1" and reserveData parsed.
     */
    String isReserved = "0";
    JSONObject reserveData = null;
    int fromScreen = 0;
    String transType = "";

    /**
     * Builds the client only while apiClient is null, so later calls do nothing once it exists;
     * onDestroy disconnects it.
     */
    private void requestLocationSettings() {
        // Asks the user to turn on GPS if it is off.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(Phone_No_Verification.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension so that the pending settings check can
                            // still complete.
                            apiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            // The settings check below is issued right after connect() on the same client.
            apiClient.connect();

            // The priority and intervals only describe the request whose settings are being
            // checked; no location updates are requested here.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks Play services to show the enable-location dialog without offering a "never"
            // choice.
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    // The result is cast to LocationSettingsResult because the callback is
                    // registered with the raw ResultCallback type.
                    final Status status = ((LocationSettingsResult) result).getStatus();
                    // 6: resolution required
                    if (status.getStatusCode() == 6) {
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(Phone_No_Verification.this, gpsRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the installed versionCode, or -1 if the package lookup throws; requestOtpForBoth
     * sends it as a string, for example "-1".
     */
    private int getVersionCode() {
        try {
            return Phone_No_Verification.this.getPackageManager().getPackageInfo(Phone_No_Verification.this.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Checks only that a GPS provider exists on the device, not that it is switched on. It returns
     * false when the LocationManager or its provider list is null.
     */
    private boolean isGpsAvailable(Context cntx) {
        LocationManager locationManager = (LocationManager) cntx.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        List<String> providers = locationManager.getAllProviders();
        if (providers == null) {
            return false;
        }
        return (providers.contains(LocationManager.GPS_PROVIDER));
    }

    /**
     * Builds the user banner from prefs. With AadharLoginFlag "1" and userName1 "9876543210" it
     * gives "<label> 9876543210-3210/<zone>/<circle>/(P or S)"; with any other flag the "-3210"
     * part is dropped.
     */
    private void updateTitle(Context context) {
        SettingsStore prefs = new SettingsStore(context);
        RippleView tv = (RippleView) findViewById(R.id.user_title_text);
        tv.setTypeface(boldFont);
        String userTitle, loginMobile = "";
        String loginForm = prefs.getString("AadharLoginFlag");
        // An empty flag is treated as "0", so the short form without the last four digits is used.
        if (loginForm.isEmpty())
            loginForm = "0";

        loginMobile = prefs.getString("userName1");

        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSelected(true);
        tv.setSingleLine(true);

        if (loginForm.equalsIgnoreCase("1")) {
            // When the flag is "1", substring needs userName1 to be at least four characters long.
            userTitle = getResources().getString(R.string.bengali_permanent) + " " + prefs.getString("userName1") + "-" + loginMobile.substring(loginMobile.length() - 4, loginMobile.length());
        } else {
            userTitle = getResources().getString(R.string.bengali_permanent) + " " + prefs.getString("userName1");
        }

        UrlMapper clsURL = UrlMapper.getInstance2(this);
        String tmp = "(S)";
        // "(P)" is used when UrlMapper recognises the stored OnboardURL as one of its base URLs,
        // and "(S)" otherwise.
        if (clsURL.containsBaseUrl(prefs.getString("OnboardURL")))
            tmp = "(P)";
        String subTitel = "/" + prefs.getString("CircleZoneCode") + "/" + prefs.getString("CircleShortCode") + "/" + tmp;
        userTitle += subTitel;

        // The banner is shown only when Username_on_screen is "true" in any letter case; otherwise
        // the view is removed from the layout with GONE.
        if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
            tv.setText(userTitle);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every server reply. A cancelled task shows a toast. Otherwise the string result is
     * parsed as JSON and routed by the request code of currentTask. In each branch STATUS "0"
     * means success, "1" shows a pending-style dialog, and any other value shows a failure dialog
     * with the server's MESSAGE.
     */
    @Override
    public void onTaskComplete(BackgroundTask completedTask) {
        if (completedTask.isCancelled()) {
            toastHelper.showToast(getString(R.string.background_task_cancelled));

        } else {
            try {
                // get() returns without waiting because the task has already finished when this
                // callback runs.
                Object result = completedTask.get();
                String resultString = null;
                if (result instanceof String)
                    resultString = (String) result;
                // The request code comes from currentTask rather than from completedTask. This
                // relies on executeTask having replaced currentTask with the task that just
                // finished.
                int taskCode = this.currentTask.requestCode;

                AuditLogger.writeLog(prefs.getString("userName"), "phoneverify", "OnTask", "Result : " + resultString);

                // A null, non-string or empty result falls through to the "Server Problem" toast.
                if (resultString != null && resultString.length() > 0) {
                    JSONObject json = new JSONObject(resultString);

                    // Request code 68 is the single-number send from sendOtpRequest (the agent
                    // send button, or either resend button).
                    if (taskCode == 68) {
                        String msg = json.getString("MESSAGE");
                        String status = json.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            // On success, hides that side's send button and enables its OTP field
                            // plus its verify and resend buttons; isAgent decides which side.
                            if (isAgent) {
                                agentSendButton.setVisibility(View.GONE);
                                agentOtpField.setEnabled(true);
                                agentVerifyButton.setEnabled(true);
                                agentResendButton.setEnabled(true);
                                // Records the number the OTP was sent to, under the key for the
                                // current side.
                                prefs.putString("AGENT_OTP_MOB_NO", agentMobileField.getText().toString());
                            } else {
                                customerSendButton.setVisibility(View.GONE);
                                customerOtpField.setEnabled(true);
                                customerVerifyButton.setEnabled(true);
                                customerResendButton.setEnabled(true);
                                prefs.putString("CUST_OTP_MOB_NO", customerMobileField.getText().toString());
                            }
                            dialogHelper.showToast(msg);
                            // OTP and TX_ID are optional in the reply. When OTP is present it is
                            // passed through HexTextCodec.decodeText before being stored under the
                            // current side's key.
                            if (json.has("OTP")) {
                                otpValue = json.getString("OTP");
                                HexTextCodec decoder = new HexTextCodec();
                                otpValue = decoder.decodeText(otpValue);
                                prefs.putString(isAgent ? "AGENT_OTP" : "CUST_OTP", otpValue);
                            }
                            if (json.has("TX_ID")) {
                                // txId is kept in the field so that a later resend or validate on
                                // this screen can include it.
                                txId = json.getString("TX_ID");

                                if (isAgent) {
                                    prefs.putString("AGENT_OTP_TX_ID", txId);
                                } else {
                                    prefs.putString("CUST_OTP_TX_ID", txId);
                                }
                            }
                        } else if (status.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.verificaton_pending), msg, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");
                        }
                    } else if (taskCode == 9) {
                        String msg = json.getString("MESSAGE");
                        String status = json.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            // Both numbers are recorded whether or not the reply carries OTP or
                            // transaction values for each side.
                            prefs.putString("AGENT_OTP_MOB_NO", this.agentMobileField.getText().toString());
                            prefs.putString("CUST_OTP_MOB_NO", customerMobileField.getText().toString());

                            dialogHelper.showToast(msg);
                            if (json.has("AGENT_OTP")) {
                                otpValue = json.getString("AGENT_OTP");
                                HexTextCodec decoder = new HexTextCodec();
                                otpValue = decoder.decodeText(otpValue);
                                prefs.putString("AGENT_OTP", otpValue);
                            }
                            if (json.has("CUST_OTP")) {
                                otpValue = json.getString("CUST_OTP");
                                HexTextCodec decoder = new HexTextCodec();
                                otpValue = decoder.decodeText(otpValue);
                                prefs.putString("CUST_OTP", otpValue);
                            }
                            if (json.has("AGENT_TX_ID")) {
                                prefs.putString("AGENT_OTP_TX_ID", json.getString("AGENT_TX_ID"));
                            }
                            if (json.has("CUST_TX_ID")) {
                                prefs.putString("CUST_OTP_TX_ID", json.getString("CUST_TX_ID"));
                            }
                            if (json.has("AGENT_OTP_TIME")) {
                                prefs.putString("AGENT_OTP_TIME", json.getString("AGENT_OTP_TIME"));
                            }
                            if (json.has("CUST_OTP_TIME")) {
                                prefs.putString("CUST_OTP_TIME", json.getString("CUST_OTP_TIME"));
                            }

                            // Maps the consent radio group to a code: yes gives "1", no gives "0",
                            // n/a gives "2", and no selection keeps the "0" written first.
                            prefs.putString("CUST_CONSENT", "0");
                            if (consentGroup.getCheckedRadioButtonId() == R.id.cust_yes_radio){
                                prefs.putString("CUST_CONSENT","1");
                            }else if(consentGroup.getCheckedRadioButtonId() == R.id.cust_no_radio){
                                prefs.putString("CUST_CONSENT","0");
                            } else if(consentGroup.getCheckedRadioButtonId() == R.id.cust_na_radio) {
                                prefs.putString("CUST_CONSENT", "2");
                            }

                            // Opens the next screen with From=1 and CASE="3" for a result, so the
                            // code that screen returns decides in onActivityResult whether this
                            // one closes.
                            Intent intent = new Intent(getApplicationContext(), New_Connection_Latest.class);
                            intent.putExtra("From", 1);
                            intent.putExtra("CASE", "3");

                            if (isReserved.equalsIgnoreCase("1") && reserveData != null) {
                                intent.putExtra("IS_RESERVED", isReserved);
                                intent.putExtra("RESERVE_DATA", reserveData.toString());
                            }
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.anim1, R.anim.anim2);
                        } else if (status.equalsIgnoreCase("1")) {
                            // On status "1", the agent transaction values and AUTH_TYPE are still
                            // stored, so a retry of the combined request sends the server's auth
                            // type.
                            if (json.has("AGENT_TX_ID")) {
                                prefs.putString("AGENT_OTP_TX_ID", json.getString("AGENT_TX_ID"));
                            }
                            if (json.has("AGENT_OTP")) {
                                otpValue = json.getString("AGENT_OTP");
                                HexTextCodec decoder = new HexTextCodec();
                                otpValue = decoder.decodeText(otpValue);
                                prefs.putString("AGENT_OTP", otpValue);
                            }

                            if (json.has("AUTH_TYPE")) {
                                authType = json.getString("AUTH_TYPE");
                            }

                            dialogHelper.showStatusDialog(getResources().getString(R.string.aadhar_number_wrong), msg, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");
                        }
                    } else if (taskCode == 69) {
                        String msg = json.getString("MESSAGE");
                        String status = json.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            dialogHelper.showToast(msg);
                            // AGENT_OTP_TIME is written on every successful validation, including
                            // customer ones, and the agent OTP layout is made visible.
                            prefs.putString("AGENT_OTP_TIME", "" + System.currentTimeMillis());
                            agentOtpLayout.setVisibility(View.VISIBLE);

                            // Only a successful customer validation moves on to the next screen,
                            // with the same consent mapping and extras as the combined-send
                            // success path.
                            if (!isAgent) {
                                prefs.putString("CUST_OTP_TIME", "" + System.currentTimeMillis());

                                prefs.putString("CUST_CONSENT", "0");
                                if (consentGroup.getCheckedRadioButtonId() == R.id.cust_yes_radio){
                                    prefs.putString("CUST_CONSENT","1");
                                }else if(consentGroup.getCheckedRadioButtonId() == R.id.cust_no_radio){
                                    prefs.putString("CUST_CONSENT","0");
                                } else if(consentGroup.getCheckedRadioButtonId() == R.id.cust_na_radio) {
                                    prefs.putString("CUST_CONSENT", "2");
                                }

                                Intent intent = new Intent(getApplicationContext(), New_Connection_Latest.class);
                                intent.putExtra("From", 1);
                                intent.putExtra("CASE", "3");

                                if (isReserved.equalsIgnoreCase("1") && reserveData != null) {
                                    intent.putExtra("IS_RESERVED", isReserved);
                                    intent.putExtra("RESERVE_DATA", reserveData.toString());
                                }
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                            }
                        } else if (status.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.verificaton_pending), msg, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");
                        }
                    }
                } else {
                    toastHelper.showToast("Server Problem");
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
                toastHelper.showToast("Server Problem");
            }
        }
    }

    /**
     * Confirms leaving the screen. The dialog cannot be cancelled by back press or by touching
     * outside it, so only its buttons close it.
     */
    public void showExitDialog(String msg) {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.setCancelable(false);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.adhar_exit_layout, null, false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialoglayout);
        ImageView cancelDialogButton = exitDialog.findViewById(R.id.dialog_cancel_x);
        cancelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The X icon and the cancel button only dismiss the dialog and leave the screen
                // open.
                exitDialog.dismiss();
            }
        });

        TextView title = (TextView) exitDialog.findViewById(R.id.dialog_title);
        title.setText("Exit");
        title.setTypeface(boldFont);

        TextView message = exitDialog.findViewById(R.id.dialog_message);
        message.setText(msg);
        message.setTypeface(lightFont);

        RippleView okButton = (RippleView) exitDialog.findViewById(R.id.alert_Button_ok);
        okButton.setTypeface(lightFont);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Result code 2 tells the calling screen that the user chose to exit this case.
                Phone_No_Verification.this.setResult(2);
                Phone_No_Verification.this.finish();
                Phone_No_Verification.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        RippleView cancelButton = (RippleView) exitDialog.findViewById(R.id.alert_Button_cancel);
        cancelButton.setTypeface(lightFont);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Sends one number for OTP under request code 68. The number always goes in CUST_GSMNO and
     * AGENT_GSMNO stays empty, whatever authType the caller passes; for example, the agent send
     * button passes "AGENT" with the agent's number.
     */
    public void sendOtpRequest(String authType, String isResend, String agentNumber) {
        try {

            JSONObject json = new JSONObject();

            json.put("AGENT_TYPE", prefs.getString("AgentUserType"));
            json.put("LOGIN_ID", prefs.getString("userName"));
            json.put("ACTIVITY", "REV_OTP_VALIDATION");
            json.put("JOB_SOURCE", "M");
            json.put("JOB_TYPE", "DKYC");
            json.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            json.put("JOB_USER", prefs.getString("UserFlag"));
            json.put("USER_ID", prefs.getString("UserId"));
            // TX_ID starts empty and is replaced by txId only when isResend equals "true" in any
            // letter case, so the server can tie a resend to the earlier request.
            json.put("TX_ID", "");

            json.put("isResend", isResend);
            json.put("AUTH_TYPE", authType);

            json.put("AGENT_GSMNO", "");
            json.put("CUST_GSMNO", agentNumber);

            json.put("USER_FLAG", prefs.getString("UserFlag"));
            json.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            json.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            json.put("SSA_CODE", prefs.getString("SSACode"));
            json.put("SS_CODE", prefs.getString("UserCode"));
            json.put("USER_ID", prefs.getString("UserId"));
            json.put("DB_LINK", prefs.getString("DBLink"));
            json.put("BO_DBLink", prefs.getString("BODbLink"));

            json.put("LOCATION", prefs.getString("UserCode"));
            json.put("CTOPNO", prefs.getString("Activation_MobileNo"));

            if (isResend.equalsIgnoreCase("true")) {
                json.put("TX_ID", txId);
            }

            // The params array layout is request code, endpoint URL, then JSON body; executeTask
            // hands it unchanged to KycTask, and onTaskComplete later reads the code back.
            String[] params = new String[]{String.valueOf(68), baseUrl + "/bsnl/DKYCService/sendOTP", json.toString()};

            AuditLogger.writeLog(prefs.getString("userName"), "phoneverify", "validateREVOTP", "URL : " + params[1]);

            executeTask(params);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Validates an entered OTP under request code 69. It always sends the current txId, which is
     * empty until a single-number send reply has set it.
     */
    public void validateOtp(String authType, String agentNumber, String otp){
        try {

            String[] params = new String[3];
            params[0] = String.valueOf(69);

            JSONObject json = new JSONObject();

            json.put("AGENT_TYPE", prefs.getString("AgentUserType"));
            json.put("LOGIN_ID", prefs.getString("userName"));
            json.put("ACTIVITY", "REV_OTP_VALIDATION");
            json.put("JOB_SOURCE", "M");
            json.put("JOB_TYPE", "DKYC");
            json.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            json.put("JOB_USER", prefs.getString("UserFlag"));
            json.put("USER_ID", prefs.getString("UserId"));
            json.put("TX_ID", txId);

            json.put("AUTH_TYPE", authType);
            json.put("OTP", otp);
            json.put("GSMNO", agentNumber);

            json.put("USER_FLAG", prefs.getString("UserFlag"));
            json.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            json.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            json.put("SSA_CODE", prefs.getString("SSACode"));
            json.put("SS_CODE", prefs.getString("UserCode"));
            json.put("USER_ID", prefs.getString("UserId"));

            // Unlike the send requests, this payload leaves out the DB link, location and CTOPNO
            // fields.
            params[1] = baseUrl + "/bsnl/DKYCService/validateOTP";
            params[2] = json.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "phoneverify", "validateREVOTP", "URL : " + params[1]);
            executeTask(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns a length filter plus a regex filter. For an edit of zero or one character, the
     * filter builds the text that would result by splicing the character between dstart and dend
     * and matches the whole string. A longer insert, such as a paste or setText, is matched on its
     * own. A rejected edit returns "" and shows an error on the view; returning null keeps the
     * edit.
     */
    public InputFilter[] mobileNumberFilter(final String filterStr, int initialCapSize, final EditText view) {
        return new InputFilter[]{new InputFilter.LengthFilter(initialCapSize), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int filterStart, int filterEnd, Spanned spanned, int dstart, int dend) {
                // With the pattern used in onCreate, typing "5" into an empty field gives "5",
                // which fails [6-9], so it is dropped. Typing "9" then "1" gives "91", which
                // matches. A deletion has an empty source, so the loop does not run and the edit
                // is kept.
                if (charSequence.length() <= 1) {
                    String actualText = spanned.toString();
                    for (int index = filterStart; index < filterEnd; index++) {
                        if (!Pattern.compile(filterStr).matcher(actualText.substring(0, dstart) + String.valueOf(charSequence.charAt(index)) + actualText.substring(dend)).matches()) {
                            try {
                                if (view != null && (view instanceof EditText)) {
                                    EditText tv = view;
                                    tv.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                } else if (!Pattern.compile(filterStr).matcher(String.valueOf(charSequence)).matches()) {
                    try {
                        if (view != null && (view instanceof EditText)) {
                            EditText tv = view;
                            tv.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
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
     * Sends the agent and customer numbers together under request code 9, and adds VERSION_CODE.
     * TX_ID follows the same resend rule as sendOtpRequest.
     */
    public void requestOtpForBoth(String authType, String isResend, String agentNumber, String customerNumber) {
        try {

            JSONObject json = new JSONObject();

            json.put("AGENT_TYPE", prefs.getString("AgentUserType"));
            json.put("LOGIN_ID", prefs.getString("userName"));
            json.put("ACTIVITY", "REV_OTP_VALIDATION");
            json.put("JOB_SOURCE", "M");
            json.put("JOB_TYPE", "DKYC");
            json.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            json.put("JOB_USER", prefs.getString("UserFlag"));
            json.put("USER_ID", prefs.getString("UserId"));
            json.put("TX_ID", "");

            json.put("isResend", isResend);
            json.put("AUTH_TYPE", authType);

            json.put("AGENT_GSMNO", agentNumber);
            json.put("CUST_GSMNO", customerNumber);

            json.put("USER_FLAG", prefs.getString("UserFlag"));
            json.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            json.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            json.put("SSA_CODE", prefs.getString("SSACode"));
            json.put("SS_CODE", prefs.getString("UserCode"));
            json.put("USER_ID", prefs.getString("UserId"));
            json.put("DB_LINK", prefs.getString("DBLink"));
            json.put("BO_DBLink", prefs.getString("BODbLink"));

            json.put("LOCATION", prefs.getString("UserCode"));
            json.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            json.put("VERSION_CODE", getVersionCode() + "");

            if (isResend.equalsIgnoreCase("true")) {
                json.put("TX_ID", txId);
            }

            String[] params = new String[]{String.valueOf(9), baseUrl + "/bsnl/DKYCService/sendOTP", json.toString()};

            AuditLogger.writeLog(prefs.getString("userName"), "phoneverify", "validateREVOTP", "URL : " + params[1]);

            executeTask(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears the previous task from the handler before creating the new one. It then stores the
     * new task in currentTask, because onTaskComplete reads the request code from that field.
     */
    public void executeTask(String[] params) {
        this.taskRunner.clearTask();
        this.currentTask = new KycTask(getResources(), params);
        this.taskRunner.runTask(this.currentTask);
    }

    /**
     * Result 111 from a child is passed up and this screen closes. Any other child result except 2
     * also closes it; for example, RESULT_OK (-1) from the next screen finishes this one. Result 2
     * keeps it open. For the GPS dialog, a cancel closes the screen and OK keeps it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 111) {
            setResult(resultCode);
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (requestCode != gpsRequestCode && resultCode != 2) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (requestCode == gpsRequestCode && resultCode == Activity.RESULT_CANCELED) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_no_verify);

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        this.prefs = new SettingsStore(this);
        this.toastHelper = new DialogHelper(this);
        // baseUrl is read again in onResume, so a URL changed on another screen is used for later
        // requests.
        this.baseUrl = this.prefs.getString("OnboardURL");

        dialogHelper = new DialogHelper(this);
        this.taskRunner = new TaskProgressHandler(this, this);
        // Recovers a task kept by onRetainNonConfigurationInstance during a rotation and
        // reattaches it, so its result still reaches onTaskComplete on this new instance.
        this.currentTask = (KycTask) getLastNonConfigurationInstance();
        this.taskRunner.attachTask(getLastNonConfigurationInstance());
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        updateTitle(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // getInt returns 0 when the From extra is missing.
            fromScreen = extras.getInt("From");
        }

        if (extras != null) {
            if (extras.containsKey("IS_RESERVED"))
                isReserved = extras.getString("IS_RESERVED", "0");

            if (extras.containsKey("RESERVE_DATA")) {
                String responseString = extras.getString("RESERVE_DATA");
                if (responseString != null && !responseString.isEmpty()) {
                    try {
                        // If parsing fails, reserveData stays null and the reserve extras are not
                        // forwarded to the next screen.
                        reserveData = new JSONObject(responseString);

                        if (reserveData.has("TRANS_TYPE")) {
                            transType = reserveData.getString("TRANS_TYPE");
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        RippleView title = (RippleView) findViewById(R.id.topbar_title);
        title.setText("Mobile Number Verification");
        title.setTypeface(this.boldFont);

        backButton = (RippleView) findViewById(R.id.back_button);
        backButton.setText(getString(R.string.cancel_case));
        backButton.setTypeface(lightFont);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(Phone_No_Verification.this.getString(R.string.connectivity_exit_confirmation));
            }
        });
        RippleView view = (RippleView) findViewById(R.id.guide_button);
        view.setVisibility(View.GONE);
        view = (RippleView) findViewById(R.id.common_shortcut_link2);
        view.setVisibility(View.GONE);

        declarationCheckBox = (CheckBox) findViewById(R.id.declaration_checkbox);
        declarationCheckBox.setChecked(false);

        consentGroup = (RadioGroup) findViewById(R.id.consent_radio_group);

        findViewById(R.id.consent_checkbox_layout).setVisibility(View.GONE);

        RippleView rplTxt = (RippleView) findViewById(R.id.TopbarLeftButton);
        rplTxt.setBackgroundResource(R.drawable.static_white_square_background);
        rplTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(Phone_No_Verification.this.getString(R.string.connectivity_exit_confirmation));
            }
        });

        agentOtpLayout = (LinearLayout) findViewById(R.id.agent_otp_layout);
        customerOtpLayout = (LinearLayout) findViewById(R.id.customer_otp_layout);

        placeholderButton = (RippleView) findViewById(R.id.send_button_placeholder);
        placeholderButton.setTypeface(lightFont);
        placeholderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        agentSendButton = (RippleView) findViewById(R.id.agent_send_sms);
        agentSendButton.setTypeface(lightFont);
        agentSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires exactly 10 characters after trimming; the input filter already caps the
                // length at 10 and forces the first digit to be 6-9.
                if (agentMobileField.getText().toString().trim().length() == 10) {
                    isAgent = true;
                    sendOtpRequest("AGENT", "false", agentMobileField.getText().toString());
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.phone_number), "Phone number must be 10 digits long");
                }
            }
        });


        agentVerifyButton = (RippleView) findViewById(R.id.agent_verify_otp);
        agentVerifyButton.setTypeface(lightFont);
        agentVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agentOtpField.getText().toString().trim().length() > 0) {
                    if (prefs.getString("AGENT_OTP").equalsIgnoreCase(agentOtpField.getText().toString().trim())) {
                        isAgent = true;
                        validateOtp("AGENT", agentMobileField.getText().toString(), agentOtpField.getText().toString());
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), getResources().getString(R.string.incorrect_otp), "1");
                    }
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.phone_number), "Please enter OTP");
                }
            }
        });

        agentResendButton = (RippleView) findViewById(R.id.agent_resend_otp);
        agentResendButton.setTypeface(lightFont);
        agentResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agentMobileField.getText().toString().trim().length() == 10) {
                    sendOtpRequest("AGENT", "true", agentMobileField.getText().toString());
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.phone_number), "Phone number must be 10 digits long");
                }
            }
        });

        // This button sends the combined agent-and-customer request. Its checks run in order:
        // agent length, consent, customer length, then the two numbers must differ (compared
        // ignoring case).
        customerSendButton = (RippleView) findViewById(R.id.customer_pwd);
        customerSendButton.setTypeface(lightFont);
        customerSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String agentNumber = agentMobileField.getText().toString().trim();
                String customerNumber = customerMobileField.getText().toString().trim();

                if (agentNumber.length() != 10) {
                    agentMobileField.setError(Html.fromHtml("<font  color='black'><big>Agent mobile number must be 10 digits long</big></font>"));
                    return;
                }


                if (pwdConsent.isEmpty()) {
                    dialogHelper.showInfoDialog(getResources().getString(R.string.aadhar_number_wrong), getResources().getString(R.string.please_put_consent));
                } else if (customerNumber.length() != 10) {
                    customerMobileField.setError(Html.fromHtml("<font  color='black'><big>Customer alternate mobile number is either empty or not 10 digit long.</big></font>"));
                } else if (agentNumber.equalsIgnoreCase(customerNumber)) {
                    dialogHelper.showInfoDialog(getString(R.string.aadhar_number_wrong), "Agent mobile number not allowed as Customer alternate mobile number");
                } else {
                    isAgent = false;
                    requestOtpForBoth(authType, "false", agentMobileField.getText().toString(), customerMobileField.getText().toString());
                }


            }
        });

        customerVerifyButton = (RippleView) findViewById(R.id.customer_verify_otp);
        customerVerifyButton.setTypeface(lightFont);
        // The customer verify and resend buttons stay disabled until a successful code 68 reply
        // for the customer side enables them.
        customerVerifyButton.setEnabled(false);
        customerVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerOtpField.getText().toString().trim().length() > 0) {
                    isAgent = false;
                    validateOtp("CUST", customerMobileField.getText().toString(), customerOtpField.getText().toString());
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.phone_number), "Please enter OTP");
                }
            }
        });


        customerResendButton = (RippleView) findViewById(R.id.customer_resend_otp);
        customerResendButton.setTypeface(lightFont);
        customerResendButton.setEnabled(false);
        customerResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerMobileField.getText().toString().trim().length() == 10) {
                    sendOtpRequest("CUST", "true", customerMobileField.getText().toString());
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.phone_number), "Phone number must be 10 digits long");
                }
            }
        });

        agentMobileField = (EditText) findViewById(R.id.agent_mobile_number);
        agentMobileField.setTypeface(lightFont);

        manageAccountsButton = (Button) findViewById(R.id.accounts_button);
        manageAccountsButton.setVisibility(View.GONE);
        manageAccountsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(Phone_No_Verification.this, ManageAccounts.class);
                nextScreen.putExtra("TYPE", "1");
                startActivity(nextScreen);
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
            }
        });

        // setText calls below also pass through these filters as one multi-character insert, so a
        // stored number that does not match the pattern is rejected.
        agentMobileField.setFilters(mobileNumberFilter("(^[6-9]{1})([0-9]{0,9})$", 10, agentMobileField));

        // DIRECT agents get the stored activation number, locked, when one exists; otherwise the
        // field stays empty and editable. All other agent types always get userName1, locked.
        if (prefs.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")) {
            if (!prefs.getString("Activation_MobileNo").equalsIgnoreCase("")) {
                agentMobileField.setText(prefs.getString("Activation_MobileNo"));
                agentMobileField.setEnabled(false);
            }
        } else {
            agentMobileField.setText(prefs.getString("userName1"));
            agentMobileField.setEnabled(false);
        }

        customerMobileField = (EditText) findViewById(R.id.customer_mobile_number);
        customerMobileField.setTypeface(lightFont);
        customerMobileField.setFilters(mobileNumberFilter("(^[6-9]{1})([0-9]{0,9})$", 10, customerMobileField));

        agentOtpField = (EditText) findViewById(R.id.otp_sent_field);
        agentOtpField.setEnabled(false);
        agentOtpField.setTypeface(lightFont);

        customerOtpField = (EditText) findViewById(R.id.customer_otp_sent_field);
        customerOtpField.setEnabled(false);
        customerOtpField.setTypeface(lightFont);

        // This only has an effect when the activity is shown as a floating window.
        setFinishOnTouchOutside(true);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // finish() does not stop onCreate, so the rest of the setup below still runs on a device
        // without GPS.
        if (!isGpsAvailable(this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The enable prompt is shown only when GPS hardware exists but the provider is switched
        // off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isGpsAvailable(this)) {
            Log.e("devuser", "Gps already enabled");
            requestLocationSettings();
        } else {
            Log.e("devuser", "Gps already enabled");
        }

        LinearLayout pwdLayout = (LinearLayout) findViewById(R.id.password_layout);
        pwdLayout.setVisibility(View.VISIBLE);

        RadioGroup pwdRadioGroup = (RadioGroup) findViewById(R.id.customer_pwd_radio_group);
        // PWD_CHECK is reset to "false" each time the screen is created, and the listener below
        // then keeps it in step with pwdConsent.
        prefs.putString("PWD_CHECK", "false");
        pwdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the yes option also shows an informational dialog; any other checked id
                // counts as "NO".
                if (checkedId == R.id.aadhar_yes_radio) {
                    pwdConsent = "YES";
                    prefs.putString("PWD_CHECK", "true");
                    dialogHelper.showStatusDialog(getResources().getString(R.string.aadhar_number_wrong), getResources().getString(R.string.click_yes_need_password), "3");
                } else {
                    pwdConsent = "NO";
                    prefs.putString("PWD_CHECK", "false");
                }

            }
        });
    }

    /**
     * The back key is caught on key up and opens the exit confirmation instead of closing the
     * screen; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog(getString(R.string.connectivity_exit_confirmation));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Refreshes the base URL and the title banner, since either may have changed in prefs while
     * another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.baseUrl = this.prefs.getString("OnboardURL");
        updateTitle(this);
    }

    /**
     * Disconnects the location client only if requestLocationSettings created one.
     */
    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Hands the running task, if any, to the next instance after a configuration change; onCreate
     * picks it up with getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.taskRunner.releaseTask();
    }
}

/*
 * An activity that changes the bank account on record for a signed-in agent, with the change gated
 * behind a mobile OTP. The submit button first requests an OTP. Once the send succeeds, formMode
 * is set and the same button validates the OTP. A successful validation reveals the bank form.
 * There, leaving the IFSC field or pressing Proceed looks up the bank and branch, and Proceed then
 * posts the new account. Every request is built from SettingsStore values and packed as a request
 * code, URL and JSON body for startTask; onTaskComplete reads kycTask.requestCode to decide which
 * screen change or dialog follows. The running task is handed across configuration changes through
 * onRetainNonConfigurationInstance and getLastNonConfigurationInstance.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler created in onCreate can deliver each finished
 * task back to onTaskComplete.
 */
public class SP_UpdateBank extends Activity implements TaskCallback{

    EditText mobileField, otpField, bankNameField, branchNameField;
    LinearLayout layoutPrimary, otpLayout, successLayout;
    RippleView submitButton, timerView, resendButton;
    KycTask kycTask;
    DialogHelper dialogHelper;
    Typeface lightTypeface, boldTypeface;
    String otpValue = "";
    /**
     * Transaction id returned by a successful send response; validateOtp sends it back, and a
     * resend carries it in place of the empty default.
     */
    String otpTxnId = "";
    /**
     * Filled only from the MOBILE_NO intent extra and sent as gsmno in the account update; it
     * stays "" when the extra is absent.
     */
    String mobileNo = "";
    /**
     * JSON text from the PROFILE_INFO extra, parsed at the end of onCreate; an empty value makes
     * new JSONObject throw, which is caught.
     */
    String profileInfo = "";
    /**
     * Account number already on record; Proceed rejects an entered number equal to it, ignoring
     * case.
     */
    String currentAccNo = "";
    String currentAccName = "";
    /**
     * false means the submit button sends an OTP; set to true only by a status "0" send response,
     * after which the button validates the OTP instead.
     */
    boolean formMode = false;
    ScrollView scrollView;
    private TaskProgressHandler taskHandler;
    SettingsStore settings;
    /**
     * Countdown length in seconds; startOtpTimer resets it to 28 on every start, so a resend
     * always restarts the full wait.
     */
    int timeoutSeconds = 28;
    /**
     * Stays "Saving" until the radio group reports a change, so an untouched form submits
     * "Saving".
     */
    String accountType = "Saving";
    /**
     * Set when a lookup is requested, not when it succeeds; Proceed compares the typed IFSC only
     * against this value to decide whether a fresh lookup is needed.
     */
    String verifiedIfsc = "";
    /**
     * Shows the countdown and hides the resend button; resend becomes available again only in
     * onFinish.
     */
    private void startOtpTimer() {
        timeoutSeconds = Integer.parseInt("28");
        // Cancels a timer still running from an earlier send, so a resend never leaves two timers
        // writing to timerView.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        timerView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        // Runs for 29000 ms with 1000 ms ticks; the first tick comes with just under 29000 ms
        // left, which truncates to 28 seconds and shows 00:28.
        otpTimer = new CountDownTimer((timeoutSeconds * 1000) + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds, e.g. 65000 ms gives 65 s,
                // then 1 minute and 5 seconds, shown as 01:05.
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                timerView.setText(getResources().getString(R.string.timeremaining) + ": " + String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds));
            }

            // At the end of the countdown the timer text is swapped for the resend button.
            public void onFinish() {
                timerView.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        };
        otpTimer.start();
    }

    /**
     * Returns the installed version code, or -1 if the package lookup throws; callers put it into
     * request bodies as a string.
     */
    private int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Routes each response by the request code of kycTask. All four handled codes read "status"
     * and "message", where status "0" means success, "1" shows a notice dialog and anything else
     * shows an error dialog. A code without a branch is silently ignored.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        // A cancelled task gets only a toast, and its result is never read.
        if (task.isCancelled()) {
            dialogHelper.showToast(getString(R.string.operationcancelled));
        } else {
            try {
                String result = null;

                // Anything other than a String leaves result null and falls through to the "Server
                // Problem" toast.
                Object object = task.get();
                if (object instanceof String) {
                    result = (String) object;
                }
                // kycTask is the task most recently created by startTask, or the one restored in
                // onCreate, so its requestCode matches the task that just finished.
                int requestCode = kycTask.requestCode;
                AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "OnTask", "Result : "+result);
                if (result != null && result.length() > 0) {
                    JSONObject dataObject;
                    dataObject = new JSONObject(result);
                    // Response to sendOtp, used for both the first send and a resend.
                    if (requestCode == 92) {
                        String strnmessage = dataObject.getString("message");
                        String strnstatus = dataObject.getString("status");

                        if (strnstatus.equalsIgnoreCase("0")) {
                            dialogHelper.showToast(strnmessage);
                            if (dataObject.has("otp_value")) {
                                // The value is stored only after being passed through
                                // HexTextCodec.decodeText.
                                otpValue = dataObject.getString("otp_value");
                                HexTextCodec codec = new HexTextCodec();
                                otpValue = codec.decodeText(otpValue);
                            }
                            if (dataObject.has("otp_txn_id")) {
                                otpTxnId = dataObject.getString("otp_txn_id");
                            }
                            if (dataObject.has("otp_time")) {
                                dataObject.getString("otp_time");
                            }
                            // Resend and timer are both hidden first; startOtpTimer then shows the
                            // timer, so resend stays hidden until the countdown ends.
                            otpLayout.setVisibility(View.VISIBLE);
                            resendButton.setVisibility(View.GONE);
                            timerView.setVisibility(View.GONE);
                            submitButton.setText("Validate OTP");
                            // From here on the submit button runs validateOtp instead of sendOtp.
                            formMode = true;
                            startOtpTimer();
                        } else if (strnstatus.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.alert), strnmessage, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.err), strnmessage, "1");
                        }
                    } else if (requestCode == 93) {
                        String strnmessage = dataObject.getString("message");
                        String strnstatus = dataObject.getString("status");

                        if (strnstatus.equalsIgnoreCase("0")) {
                            dialogHelper.showToast(strnmessage);
                            layoutPrimary.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            successLayout.setVisibility(View.VISIBLE);
                        } else if (strnstatus.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.str_notice), strnmessage, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.err), strnmessage, "1");
                        }
                    } else if (requestCode == 95) {
                        // optString gives "" when the message key is missing, but a missing status
                        // key still throws and lands in the catch.
                        String strnmessage = dataObject.optString("message");
                        String strnstatus = dataObject.getString("status");
                        // Bank and branch are cleared before the status is checked, so a failed
                        // lookup never leaves the names from a previous IFSC in place.
                        bankNameField.setText("");
                        branchNameField.setText("");
                        if (strnstatus.equalsIgnoreCase("0")) {
                            bankNameField.setText(dataObject.optString("BANK_NAME"));
                            branchNameField.setText(dataObject.optString("BANK_BRANCH"));
                        } else if (strnstatus.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.alert), strnmessage, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.err), strnmessage, "1");
                        }
                    } else if (requestCode == 101) {
                        String strnmessage = dataObject.getString("message");
                        String strnstatus = dataObject.getString("status");
                        if (strnstatus.equalsIgnoreCase("0")) {
                            settings.putString("BANK_ACC_DTLS_ID", dataObject.optString("bank_acc_dtls_id"));
                            showSuccessDialog(getResources().getString(R.string.success), strnmessage);
                        } else if (strnstatus.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.str_notice), strnmessage, "3");
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.err), strnmessage, "1");
                        }
                    }
                } else {
                    dialogHelper.showToast("Server Problem");
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
                dialogHelper.showToast("Server Problem");
            }
        }
    }

    /**
     * Confirmation dialog used by the back key, the menu button and the help button. The button
     * bound to RippleCancelBtn leaves the activity, while RippleOKBtn and the close icon only
     * dismiss the dialog. It cannot be dismissed by touching outside it.
     */
    public void showExitDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.scannerdialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView dialogclose = (ImageView) dialog.findViewById(R.id.imageViewExit);

        dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView title = (TextView) dialog.findViewById(R.id.Title);
        title.setText("Exit");
        title.setTypeface(boldTypeface);
        TextView strmessage = (TextView) dialog.findViewById(R.id.Message);
        strmessage.setText(message);
        strmessage.setTypeface(lightTypeface);

        final RippleView btnyes = (RippleView) dialog.findViewById(R.id.RippleCancelBtn);
        btnyes.setTypeface(lightTypeface);

        btnyes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                // The result is set before finish so the caller receives RESULT_CANCELED, and the
                // transition override after finish applies the exit animation.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit1);
            }
        });

        final RippleView btnNo = (RippleView) dialog.findViewById(R.id.RippleOKBtn);
        btnNo.setTypeface(lightTypeface);
        btnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the typed OTP with the transaction id from the send response and the typed mobile
     * number, under request code 93. If building the body throws, the exception is only printed
     * and no request is sent.
     */
    public void validateOtp() {
        try {
            JSONObject innerObj = new JSONObject();
            innerObj.put("agent_type", settings.getString("AgentUserType"));
            innerObj.put("login_id", settings.getString("userName"));
            innerObj.put("job_source", "M");
            innerObj.put("job_type", "DKYC");
            innerObj.put("circle_sh_code", settings.getString("CircleShortCode"));
            innerObj.put("user_id", settings.getString("UserId"));
            innerObj.put("otp_txn_id", otpTxnId);
            innerObj.put("otp", otpField.getText().toString());
            innerObj.put("gsmno", mobileField.getText().toString());
            innerObj.put("user_flag", settings.getString("UserFlag"));
            innerObj.put("circle_code", settings.getString("CircleCode"));
            innerObj.put("zone_code", settings.getString("CircleZoneCode"));
            innerObj.put("ssa_code", settings.getString("SSACode"));
            innerObj.put("ss_code", settings.getString("UserCode"));
            // Every endpoint is appended to the PrimaryUrl setting, so that setting must hold the
            // base address before any request is made.
            String url = settings.getString("PrimaryUrl") + "/PelvaTiaApp/otp/validate";
            String postParams = innerObj.toString();

            // The three slots are the request code as text, the URL and the JSON body; startTask
            // passes them to KycTask, and onTaskComplete reads the code back from
            // kycTask.requestCode.
            String requestParams[] = new String[3];
            requestParams[0] = "93";
            requestParams[1] = url;
            requestParams[2] = postParams;
            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + requestParams[1]);

            startTask(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts agent details under "agent_info" and the form data under "bank_acc_info" with request
     * code 101. gsmno here is the number from the intent extra, not the mobile field. The
     * account-details id comes from settings, as stored by an earlier successful update.
     */
    public void updateBankAccount(JSONObject bankInfo) {
        try {
            JSONObject innerObj = new JSONObject();
            innerObj.put("reg_id", settings.getString("SP_REG_ID"));
            innerObj.put("bank_acc_dtls_id", settings.getString("BANK_ACC_DTLS_ID"));
            innerObj.put("circle_sh_code", settings.getString("CircleShortCode"));
            innerObj.put("login_id", settings.getString("userName"));
            innerObj.put("gsmno", mobileNo);
            innerObj.put("ssa_code", settings.getString("SSACode"));
            innerObj.put("zone_code", settings.getString("CircleZoneCode"));
            innerObj.put("agent_type", settings.getString("AgentUserType"));
            innerObj.put("job_source", "M");
            innerObj.put("user_id", settings.getString("UserId"));
            innerObj.put("ctopno", settings.getString("Activation_MobileNo"));


            innerObj.put("user_flag", settings.getString("UserFlag"));
            innerObj.put("location", settings.getString("UserCode"));
            innerObj.put("circle_code", settings.getString("CircleCode"));
            innerObj.put("ss_code", settings.getString("UserCode"));


            String url = settings.getString("PrimaryUrl") + "/PelvaTiaApp/pelvatia/bank/account/update";
            JSONObject parentObj = new JSONObject();
            parentObj.put("agent_info", innerObj);
            parentObj.put("bank_acc_info", bankInfo);
            String postParams = parentObj.toString();

            String requestParams[] = new String[3];
            requestParams[0] = "101";
            requestParams[1] = url;
            requestParams[2] = postParams;
            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + requestParams[1]);

            startTask(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The body of the bankInfo/byifsc lookup: the agent's identity and the IFSC code. */
    static JSONObject ifscRequest(SettingsStore settings, String ifscCode, int versionCode) throws JSONException {
            JSONObject innerObj = new JSONObject();
            innerObj.put("agent_type", settings.getString("AgentUserType"));
            innerObj.put("login_id", settings.getString("userName"));
            innerObj.put("job_source", "M");
            innerObj.put("job_type", "DKYC");
            innerObj.put("circle_sh_code", settings.getString("CircleShortCode"));
            innerObj.put("user_id", settings.getString("UserId"));
            // The IFSC is sent exactly as passed in; callers check only that it is 11 characters
            // long.
            innerObj.put("ifsc", ifscCode);
            innerObj.put("user_flag", settings.getString("UserFlag"));
            innerObj.put("circle_code", settings.getString("CircleCode"));
            innerObj.put("zone_code", settings.getString("CircleZoneCode"));
            innerObj.put("ssa_code", settings.getString("SSACode"));
            innerObj.put("ss_code", settings.getString("UserCode"));

            innerObj.put("location", settings.getString("UserCode"));
            innerObj.put("ctopno", settings.getString("Activation_MobileNo"));
            // Concatenation turns the int into a string, so a failed version lookup is sent as
            // "-1".
            innerObj.put("version_code", ""+versionCode);
            return innerObj;
    }

    public void checkIfsc(String ifscCode) {
        try {
            // Recorded before the body is built or sent, so even a lookup that fails or throws
            // here marks this code as already requested for Proceed.
            verifiedIfsc = ifscCode;
            JSONObject innerObj = ifscRequest(settings, ifscCode, getVersionCode());

            String url = settings.getString("PrimaryUrl") + "/PelvaTiaApp/pelvatia/bankInfo/byifsc";
            String postParams = innerObj.toString();

            String requestParams[] = new String[3];
            // Uses request code 95, so onTaskComplete fills the bank and branch fields from the
            // response.
            requestParams[0] = "95";
            requestParams[1] = url;
            requestParams[2] = postParams;
            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + requestParams[1]);
            startTask(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns two filters: LengthFilter caps the text at chars, then the custom filter tests the
     * would-be text against patternnew. Returning "" drops the edit and shows an error on
     * editText, while returning null keeps the input unchanged.
     */
    public InputFilter[] createMobileFilter(final String patternnew, final int chars, final EditText editText) {
        return new InputFilter[]{new InputFilter.LengthFilter(chars), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // For typed input of at most one character, the new text is the old text with the
                // character spliced between dstart and dend. For example, typing 7 after "98"
                // tests "987", which passes, while typing 5 into an empty field tests "5", which
                // fails. Deletions have an empty source, so the loop does not run and they are
                // accepted.
                if (source.length() <= 1) {
                    String stringResult = dest.toString();
                    String s;

                    for (int i = start; i < end; i++) {
                        s = stringResult.substring(0, dstart) + String.valueOf(source.charAt(i)) + stringResult.substring(dend);
                        if (!Pattern.compile(patternnew).matcher(s).matches()) {
                            try {
                                if (editText != null && editText instanceof EditText) {
                                    editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                } else {
                    // Longer input such as a paste or setText is matched on its own, not joined
                    // with the existing text.
                    String s = String.valueOf(source);
                    if (!Pattern.compile(patternnew).matcher(s).matches()) {
                        try {
                            if (editText != null && editText instanceof EditText) {
                                editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                }
                return null;
            }
        }};
    }

    /**
     * reSend is the text "true" or "false". Both a first send and a resend use request code 92, so
     * any successful response switches to OTP mode and restarts the timer.
     */
    public void sendOtp(String reSend) {
        try {
            JSONObject innerObj = new JSONObject();
            innerObj.put("agent_type", settings.getString("AgentUserType"));
            innerObj.put("login_id", settings.getString("userName"));
            innerObj.put("job_source", "M");
            innerObj.put("job_type", "DKYC");
            innerObj.put("circle_sh_code", settings.getString("CircleShortCode"));
            innerObj.put("user_id", settings.getString("UserId"));
            // Starts out empty; for a resend the later put replaces it with otpTxnId, because
            // JSONObject.put overwrites an existing key.
            innerObj.put("otp_txn_id", "");
            innerObj.put("isresend", reSend);
            innerObj.put("gsmno", mobileField.getText().toString());
            innerObj.put("user_flag", settings.getString("UserFlag"));
            innerObj.put("circle_code", settings.getString("CircleCode"));
            innerObj.put("zone_code", settings.getString("CircleZoneCode"));
            innerObj.put("ssa_code", settings.getString("SSACode"));
            innerObj.put("ss_code", settings.getString("UserCode"));

            innerObj.put("location", settings.getString("UserCode"));
            innerObj.put("ctopno", settings.getString("Activation_MobileNo"));
            innerObj.put("version_code", ""+getVersionCode());
            innerObj.put("context", "BAU");
            if (reSend.equalsIgnoreCase("true")) {
                innerObj.put("otp_txn_id", otpTxnId);
            }

            String url = settings.getString("PrimaryUrl") + "/PelvaTiaApp/otp/send";
            // A resend goes to the resend endpoint, while every other value of reSend uses the
            // send endpoint.
            if (reSend.equalsIgnoreCase("true")) {
                url = settings.getString("PrimaryUrl") + "/PelvaTiaApp/otp/resend";
            }

            String postParams = innerObj.toString();
            String requestParams[] = new String[3];
            requestParams[0] = "92";
            requestParams[1] = url;
            requestParams[2] = postParams;
            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + requestParams[1]);
            startTask(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any task the handler still holds before starting the new one. It also replaces
     * kycTask, whose requestCode onTaskComplete later reads.
     */
    public void startTask(String params[]) {
        taskHandler.clearTask();
        kycTask = new KycTask(getResources(), params);
        taskHandler.runTask(kycTask);
    }

    /**
     * Shown after a successful account update. The later setCancelable(false) is the setting in
     * effect, so only the OK button closes it, returning RESULT_OK and finishing the activity.
     */
    public void showSuccessDialog(String strn_title, String strn_message) {
        final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.successdialog, null, false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black)));
        dialog.setCancelable(false);
        TextView title = (TextView) dialog.findViewById(R.id.Title);
        title.setText(strn_title);
        title.setTypeface(lightTypeface);
        ImageView dialogclose = (ImageView) dialog.findViewById(R.id.imageViewExit);
        dialogclose.setBackgroundResource(R.mipmap.ic_done_white_48dp);
        TextView strmessage = (TextView) dialog.findViewById(R.id.Message);
        strmessage.setText(strn_message);
        strmessage.setTypeface(lightTypeface);
        strmessage.setTextColor(getResources().getColor(R.color.hlv));
        final RippleView btnOk = (RippleView) dialog.findViewById(R.id.RippleCancelBtn);
        btnOk.setTypeface(lightTypeface);

        btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit1);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_update_bank_layout);

        if (getIntent().hasExtra("MOBILE_NO")) {
            mobileNo = getIntent().getStringExtra("MOBILE_NO");
        }
        if (getIntent().hasExtra("PROFILE_INFO")) {
            profileInfo = getIntent().getStringExtra("PROFILE_INFO");
        }
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        settings = new SettingsStore(this);
        dialogHelper = new DialogHelper(this);
        taskHandler = new TaskProgressHandler(this, this);
        // Null on a fresh start; after a configuration change it is the task released by
        // onRetainNonConfigurationInstance, attached so its result still reaches onTaskComplete.
        kycTask = (KycTask) getLastNonConfigurationInstance();
        taskHandler.attachTask(getLastNonConfigurationInstance());
        layoutPrimary = (LinearLayout) findViewById(R.id.layoutPrimary);
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        scrollView = (ScrollView) findViewById(R.id.ScrollView);
        successLayout = (LinearLayout) findViewById(R.id.LinearLayoutUnAttempted);

        mobileField = (EditText) findViewById(R.id.fieldMobile);

        // The pattern allows a first digit of 6 to 9 followed by up to nine more digits, 1 to 10
        // digits in all.
        mobileField.setFilters(createMobileFilter("(^[6-9]{1})([0-9]{0,9})$", 10, mobileField));
        // The stored number passes through the filters, so a value that fails the pattern as a
        // whole is dropped and the field stays empty with an error shown.
        mobileField.setText(settings.getString("Activation_MobileNo"));
        otpField = (EditText) findViewById(R.id.fieldOTP);
        resendButton = (RippleView) findViewById(R.id.ButtonResendOTP);
        timerView = (RippleView) findViewById(R.id.ButtonTimer);
        submitButton = (RippleView) findViewById(R.id.ButtonSend);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The filter enforces the digit rules, so these branches check only length: 10
                // digits before sending, 6 before validating.
                if (!formMode) {
                    if (mobileField.getText().toString().length() != 10) {
                        dialogHelper.showInfoDialog(
                                getString(R.string.invalidinputs),
                                "Mobile number must be 10 digits long");
                        return;
                    }
                    sendOtp("false");
                } else {
                    if (otpField.getText().toString().length() != 6) {
                        dialogHelper.showInfoDialog(
                                getString(R.string.invalidinputs),
                                "OTP should be 6 digits");

                        return;
                    }
                    validateOtp();
                }


            }
        });
        RippleView btnMenu = (RippleView) findViewById(R.id.Btnmenu);
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showExitDialog(getString(R.string.areyousureexit));
                }
            });
        }

        resendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                sendOtp("true");
            }
        });
        RippleView helpLayout = (RippleView) findViewById(R.id.ButtonHelp);
        RippleView Proceed = (RippleView) findViewById(R.id.ButtonProceed);
        RippleView Cancel = (RippleView) findViewById(R.id.ButtonCancel);
        final EditText accountName = (EditText) findViewById(R.id.fieldAccountName);
        final EditText accountNumber = (EditText) findViewById(R.id.fieldAccountNumber);
        final EditText conFirmAccountNumber = (EditText) findViewById(R.id.fieldConfirmAccountNumber);
        final EditText ifsc = (EditText) findViewById(R.id.fieldIFSC);
        bankNameField = (EditText) findViewById(R.id.fieldBankName);
        branchNameField = (EditText) findViewById(R.id.fieldBranchName);
        final RadioGroup radioGroupAccountType = (RadioGroup) findViewById(R.id.RadioGroupAccountType);
        radioGroupAccountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than RadioSaving counts as Current.
                if (checkedId == R.id.RadioSaving) {
                    accountType = "Saving";
                } else {
                    accountType = "Current";
                }
            }
        });
        ifsc.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                // Look up the bank once the IFSC field loses focus
                if (!b) {
                    // Only an 11-character code is looked up; any other length shows an error and
                    // leaves the bank and branch fields unchanged.
                    if (ifsc.getText().toString().length() == 11) {
                        checkIfsc(ifsc.getText().toString());
                    } else {
                        ifsc.setError(Html.fromHtml("<font  color='black'><big> value length should be 11 </big></font>"));
                    }
                }
            }
        });
        Proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String name = accountName.getText().toString();
                String accountNo = accountNumber.getText().toString();
                String confirmAccountNo = conFirmAccountNumber.getText().toString();
                String IFSC = ifsc.getText().toString();
                String BANK = bankNameField.getText().toString();
                String BRANCH = branchNameField.getText().toString();
                // All six fields must be non-empty before any specific check runs. Each later
                // check returns on the first failure, so the user sees one problem at a time.
                if (name.length() != 0 && accountNo.length() != 0 && confirmAccountNo.length() != 0 && IFSC.length() != 0
                        && BANK.length() != 0 && BRANCH.length() != 0) {
                    if (name.length() < 3) {
                        accountName.setError(
                                Html.fromHtml("<font  color='black'><big>" + getString(R.string.name_too_short) + "</big></font>"));
                        return;
                    }
                    if (accountNo.length() < 5) {
                        accountNumber.setError(Html.fromHtml("<font  color='black'><big> value should not be less than 5 </big></font>"));
                        return;
                    }
                    // The duplicate check runs before the confirm-field checks and clears both
                    // account fields, forcing fresh entry.
                    if (currentAccNo.equalsIgnoreCase(accountNo)) {
                        dialogHelper.showInfoDialog(getResources().getString(R.string.alert),
                                accountNo + " is already updated with your details. Please try with another Account Number.");
                        accountNumber.setText("");
                        conFirmAccountNumber.setText("");
                        return;
                    }
                    if (confirmAccountNo.length() < 5) {
                        conFirmAccountNumber.setError(Html.fromHtml("<font  color='black'><big> value should not be less than 5 </big></font>"));
                        return;
                    }
                    if (!accountNo.equalsIgnoreCase(confirmAccountNo)) {
                        dialogHelper.showInfoDialog(getResources().getString(R.string.err), "Account Numbers do not match.");
                        accountNumber.setText("");
                        conFirmAccountNumber.setText("");
                        return;
                    }
                    if (IFSC.length() != 11) {
                        ifsc.setError(Html.fromHtml("<font  color='black'><big> value length should be 11 </big></font>"));
                        return;
                    }
                    // An IFSC that differs from the last one requested starts a lookup and stops
                    // here, so Proceed must be pressed again once the bank and branch are filled
                    // in.
                    if (!IFSC.equals(verifiedIfsc)) {
                        checkIfsc(IFSC);
                        return;
                    }
                    if (BANK.length() < 3) {
                        bankNameField.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.name_too_short) + "</big></font>"));
                        return;
                    }
                    if (BRANCH.length() < 3) {
                        branchNameField.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.name_too_short) + "</big></font>"));
                        return;
                    }
                    try {
                        // Values are re-read from the fields rather than taken from the checked
                        // locals; the token comes from the SP_USER_TOKEN setting.
                        JSONObject data_obj = new JSONObject();
                        data_obj.put("token", settings.getString("SP_USER_TOKEN"));
                        data_obj.put("accountName", accountName.getText().toString());
                        data_obj.put("accountNumber", accountNumber.getText().toString());
                        data_obj.put("ifsc", ifsc.getText().toString());
                        data_obj.put("bankName", bankNameField.getText().toString());
                        data_obj.put("branchName", branchNameField.getText().toString());
                        data_obj.put("accountType", accountType);
                        updateBankAccount(data_obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogHelper.showInfoDialog(
                            getString(R.string.invalidinputs),
                            getString(R.string.check_bank_details));
                }
            }
        });
        // The help button opens the same exit confirmation as the back key.
        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showExitDialog(getString(R.string.areyousureexit));
            }
        });
        // Cancel leaves at once with RESULT_CANCELED and shows no confirmation.
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit1);
            }
        });
        // Runs after accountName exists. When the profile holds a name, the name field is filled
        // and locked, so the submitted accountName is the name on record.
        try {
            JSONObject jsonObject = new JSONObject(profileInfo);
            if (!jsonObject.optString("ACC_NO").isEmpty()) {
                currentAccNo = jsonObject.optString("ACC_NO");
            }
            if (!jsonObject.optString("ACC_NAME").isEmpty()) {
                currentAccName = jsonObject.optString("ACC_NAME");
                accountName.setText(currentAccName);
                accountName.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first successful send starts a countdown.
     */
    CountDownTimer otpTimer;

    @Override
    protected void onDestroy() {
        // Stops the countdown so ticks do not keep updating views of a destroyed activity.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key-up and returns true, so the system never finishes the activity
        // directly; the user must confirm in the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog(getString(R.string.areyousureexit));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance, which reads it back through
        // getLastNonConfigurationInstance in onCreate.
        return taskHandler.releaseTask();
    }
}

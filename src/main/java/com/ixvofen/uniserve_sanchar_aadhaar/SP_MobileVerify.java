/*
 * Runs a two-step mobile number check. The user enters a ten-digit number starting with 6 to 9 and
 * ticks a consent box. A request with code 92 then sends or resends an OTP, and a request with
 * code 93 validates the six-digit OTP; on success it opens Sp_Registration with the number and the
 * transaction id. Each request is a JSON body built from stored settings, packed into a
 * three-element string array and run as a KycTask through TaskProgressHandler, which reports back
 * through onTaskComplete. The otpSent flag decides which layout is visible and what the submit and
 * change-number buttons do, and txnId carries the send step's transaction into the resend and
 * validate steps.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONObject;
import android.content.pm.PackageManager;

/**
 * Acts as the TaskCallback for its own TaskProgressHandler, so every finished request comes back
 * to onTaskComplete on this activity.
 */
public class SP_MobileVerify extends Activity implements TaskCallback {

    Typeface boldFont, lightFont;

    SettingsStore prefs;
    DialogHelper dialogHelper;
    private TaskProgressHandler taskRunner;
    KycTask requestTask;

    LinearLayout mobileLayout, otpLayout;
    EditText mobileEdit;
    CheckBox consentCheck;
    TextView otpMessage;
    EditText otpEdit;
    RippleView resendButton, timerView, changeNumberButton;
    RippleView submitButton;
    CountDownTimer otpTimer;
    /**
     * txnId starts empty and is filled only by a successful send response; resend and validate
     * both send whatever value it holds at that moment.
     */
    String otpValue = "", txnId = "";
    /**
     * False while the number-entry layout is shown and true once a send succeeds; the submit,
     * change-number and back-to-number paths all branch on it.
     */
    boolean otpSent = false;
    /**
     * Seconds before resend becomes available; startCountdown resets it to 28 each time it runs.
     */
    int timeoutSeconds = 28;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobile_verify_layout);
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        prefs = new SettingsStore(this);

        dialogHelper = new DialogHelper(SP_MobileVerify.this);
        taskRunner = new TaskProgressHandler(this, this);
        // Restores the task kept across a configuration change, so onTaskComplete can still read
        // its requestCode after a rotation; null on a fresh start.
        requestTask = (KycTask) getLastNonConfigurationInstance();
        taskRunner.attachTask(getLastNonConfigurationInstance());

        mobileLayout = findViewById(R.id.mobile_layout);
        otpLayout = findViewById(R.id.otp_layout);
        mobileEdit = findViewById(R.id.mobile_edit);
        // Caps input at 10 characters and only accepts text whose first digit is 6 to 9, followed
        // by up to nine more digits.
        mobileEdit.setFilters(createMobileFilter("(^[6-9]{1})([0-9]{0,9})$", 10, mobileEdit));

        // Pre-fills the stored activation number; sendOtp also sends this stored value as ctopno,
        // whatever the user types here.
        mobileEdit.setText(prefs.getString("Activation_MobileNo"));
        consentCheck = findViewById(R.id.consent_check);
        TextView link1 = findViewById(R.id.link1);
        TextView link2 = findViewById(R.id.link2);
        TextView link3 = findViewById(R.id.link3);
        otpMessage = findViewById(R.id.otp_message);
        otpEdit = findViewById(R.id.otp_edit);
        resendButton = findViewById(R.id.resend_button);
        timerView = findViewById(R.id.timer_view);
        changeNumberButton = findViewById(R.id.change_number_button);
        changeNumberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Before an OTP has been sent, this button acts as cancel and offers to
                        // leave the screen. Afterwards it goes back to number entry and stops the
                        // countdown so the resend button cannot appear over the number layout.
                        if (!otpSent) {
                            showExitDialog(getString(R.string.txnCancelMessage));
                        } else {
                            mobileLayout.setVisibility(View.VISIBLE);
                            otpLayout.setVisibility(View.GONE);
                            resendButton.setVisibility(View.GONE);
                            timerView.setVisibility(View.GONE);
                            otpSent = false;
                            if (otpTimer != null) {
                                otpTimer.cancel();
                            }
                        }


                    }
                }
        );
        link1.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         Intent intent = new Intent(SP_MobileVerify.this, Sp_pdf_Loader.class);
                                         intent.putExtra("FROM", "1");
                                         startActivity(intent);
                                         overridePendingTransition(R.anim.anim_1, R.anim.anim_2);
                                     }
                                 }
        );
        link2.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         Intent intent = new Intent(SP_MobileVerify.this, Sp_pdf_Loader.class);
                                         intent.putExtra("FROM", "2");
                                         startActivity(intent);
                                         overridePendingTransition(R.anim.anim_1, R.anim.anim_2);
                                     }
                                 }
        );
        link3.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         Intent intent = new Intent(SP_MobileVerify.this, Sp_pdf_Loader.class);
                                         intent.putExtra("FROM", "3");
                                         startActivity(intent);
                                         overridePendingTransition(R.anim.anim_1, R.anim.anim_2);
                                     }
                                 }
        );
        submitButton = findViewById(R.id.submit_layout);
        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!otpSent) {

                                                    // Only the length is checked here; the input filter
                                                    // has already limited characters to the 6–9 start
                                                    // and digits, so a length of 10 means a complete
                                                    // number.
                                                    if (mobileEdit.getText().toString().length() != 10) {
                                                        dialogHelper.showInfoDialog(getString(R.string.infoDialogTitle), "Mobile number must be 10 digits long");
                                                    } else if (!consentCheck.isChecked()) {
                                                        dialogHelper.showStatusDialog(getResources().getString(R.string.errorTitle), "Please consent to \"" + consentCheck.getText().toString() + "\"", "3");
                                                    } else {

                                                        // The flag is passed as the string "false", which
                                                        // sendOtp compares case-insensitively against
                                                        // "true".
                                                        sendOtp("false");
                                                    }
                                                } else {
                                                    // The length of the typed OTP is checked before
                                                    // validating; a shorter or empty entry never reaches
                                                    // the server.
                                                    if (otpEdit.getText().toString().length() != 6) {
                                                        dialogHelper.showInfoDialog(getString(R.string.infoDialogTitle), "OTP should be 6 digits");
                                                    } else {
                                                        sendValidateOtp();
                                                    }
                                                }
                                            }
                                        }
        );
        RippleView closeBTN = findViewById(R.id.close_button);
        closeBTN.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showExitDialog(getString(R.string.txnCancelMessage));
                                        }
                                    }
        );
        resendButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                sendOtp("true");
                                            }
                                        }
        );

    }

    private void startCountdown() {

        // Resets the timeout on each send or resend, so every new OTP gets a full 28 seconds.
        timeoutSeconds = Integer.parseInt("28");

        // Cancels any earlier timer first, otherwise two timers would write to timerView and the
        // older one's onFinish could show resend too early.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        timerView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        // Runs for (28 × 1000) + 1000 = 29000 ms, ticking each second. The extra second lets the
        // first tick, which arrives just under 29000 ms, display 28 rather than 27.
        otpTimer = new CountDownTimer((timeoutSeconds * 1000) + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Get minutes and seconds
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                // Update the UI
                timerView.setText(getResources().getString(R.string.resend_otp_timer) + ": " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // Only when the countdown ends is the resend button swapped in for the timer text.
            public void onFinish() {
                timerView.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Returns -1 if the package lookup throws; the value is sent as a string in version_code.
     */
    private int getVersionCode() {
        int v = -1;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onTaskComplete(BackgroundTask task) {

        // A cancelled task only shows a toast and leaves the layouts and otpSent unchanged.
        if (task.isCancelled()) {
            dialogHelper.showToast(getString(R.string.task_cancelled));
            return;
        } else {
            try {

                // The task has already finished when this callback runs, so get returns its stored
                // result; any exception it throws is caught below and shown as a server problem.
                Object result = task.get();
                String stringResult = null;

                if (result instanceof String)
                    stringResult = (String) result;

                // Reads the request code from requestTask, the most recently created task, rather
                // than from the task argument; executeRequest replaces requestTask on every call,
                // so the two match only while one request is in flight.
                int requestCode = requestTask.requestCode;
                AuditLogger.writeLog(prefs.getString("userName"), "EKYCNumbers", "OnTask", "Result : " + stringResult);
                if (stringResult != null && stringResult.length() > 0) {
                    JSONObject rootObject = new JSONObject(stringResult);
                    // Response to send or resend. Status "0" means success. Status "1" shows an
                    // error dialog with type "3", and any other status shows a problem dialog with
                    // type "1".
                    if (requestCode == 92) {
                        String message = rootObject.getString("message");
                        String status = rootObject.getString("status");
                        if (status.equalsIgnoreCase("0")) {
                            dialogHelper.showToast(message);

                            // The optional fields are read only if present, so a response without
                            // them keeps the earlier otpValue and txnId.
                            if (rootObject.has("otp_value")) {
                                otpValue = rootObject.getString("otp_value");
                                otpValue = new HexTextCodec().decodeText(otpValue);
                            }
                            if (rootObject.has("otp_txn_id")) {
                                txnId = rootObject.getString("otp_txn_id");
                            }
                            if (rootObject.has("otp_time")) {
                                String otpTime = rootObject.getString("otp_time");
                            }
                            // Switches to the OTP layout and hides both resend and timer, and
                            // startCountdown below then shows the timer.
                            mobileLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            resendButton.setVisibility(View.GONE);
                            timerView.setVisibility(View.GONE);
                            otpSent = true;
                            // substring(8) keeps the last two digits, which relies on the 10-digit
                            // check in the submit handler; for 9876543210 the message ends in
                            // XXXXXXXX10.
                            otpMessage.setText("We have sent on OTP to your mobile number XXXXXXXX" + mobileEdit.getText().toString().substring(8));
                            startCountdown();

                        } else if (status.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.errorTitle), message, "3");
                        } else {

                            dialogHelper.showStatusDialog(getResources().getString(R.string.problemTitle), message, "1");
                        }
                    } else if(requestCode == 93){
                        String message = rootObject.getString("message");
                        String status = rootObject.getString("status");
                        if (status.equalsIgnoreCase("0")) {
                            dialogHelper.showToast(message);
                            // Passes the verified number and the transaction id from the send step
                            // to registration, then closes this screen.
                            Intent intent = new Intent(getApplicationContext(), Sp_Registration.class);
                            intent.putExtra("GSM_NUMBER", mobileEdit.getText().toString());
                            intent.putExtra("TXN_ID", txnId);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.anim_1, R.anim.anim_2);
                            finish();


                        } else if (status.equalsIgnoreCase("1")) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.warning), message, "3");
                        } else {

                            dialogHelper.showStatusDialog(getResources().getString(R.string.problemTitle), message, "1");
                        }
                    }
                } else {
                    // A null, empty or non-string result all end here with the same toast.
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
     * Asks whether to leave the screen; confirming finishes with result code 2, and cancelling
     * only closes the dialog.
     */
    public void showExitDialog(String message) {

        final Dialog dialog = new Dialog(this);
        // The dialog can be closed only through its own buttons, not by back or by tapping
        // outside.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.sp_alert_ok_cancel, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layoutView);

        ImageView exit_btn = dialog.findViewById(R.id.clsBTN);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView alert_title = dialog.findViewById(R.id.titleTv);
        alert_title.setText("Exit");
        alert_title.setTypeface(boldFont);

        TextView alert_msg = dialog.findViewById(R.id.msgTv);
        alert_msg.setText(message);
        alert_msg.setTypeface(lightFont);

        RippleView positiveButton = dialog.findViewById(R.id.keypad_0);
        positiveButton.setTypeface(lightFont);
        positiveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The result is set before finish so the calling activity receives code 2.
                        setResult(2);
                        finish();
                        overridePendingTransition(R.anim.anim_5, R.anim.anim_8);

                    }
                }
        );


        RippleView negetiveBTN = dialog.findViewById(R.id.keypad_1);
        negetiveBTN.setTypeface(lightFont);
        negetiveBTN.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }

    /**
     * Validation needs the txnId from the send response together with the typed OTP and number; it
     * runs under request code 93.
     */
    public void sendValidateOtp() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agent_type", prefs.getString("AgentUserType"));
            jsonObject.put("login_id", prefs.getString("userName"));
            jsonObject.put("job_source", "M");
            jsonObject.put("job_type", "DKYC");
            jsonObject.put("circle_sh_code", prefs.getString("CircleShortCode"));
            jsonObject.put("user_id", prefs.getString("UserId"));
            jsonObject.put("otp_txn_id", txnId);
            jsonObject.put("otp", otpEdit.getText().toString());
            jsonObject.put("gsmno", mobileEdit.getText().toString());
            jsonObject.put("user_flag", prefs.getString("UserFlag"));
            jsonObject.put("circle_code", prefs.getString("CircleCode"));
            jsonObject.put("zone_code", prefs.getString("CircleZoneCode"));
            jsonObject.put("ssa_code", prefs.getString("SSACode"));
            jsonObject.put("ss_code", prefs.getString("UserCode"));
            // Sets the layout KycTask is given: index 0 is the request code read back in
            // onTaskComplete, index 1 is the URL, and index 2 is the JSON body.
            String[] params = new String[3];
            params[0] = "93";
            params[1] = prefs.getString("PrimaryUrl") + "/PelvaTiaApp/otp/validate";
            params[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + params[1]);
            executeRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a length filter followed by a regex filter. In the regex filter, returning null
     * keeps the edit as typed and returning an empty string drops the inserted text.
     */
    public InputFilter[] createMobileFilter(String pattern, int length, EditText editText) {
        return new InputFilter[]{
                new InputFilter.LengthFilter(length),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        boolean flag = true;
                        // Input of more than one character, such as a paste or setText, is matched
                        // alone against the pattern, not merged with the existing text.
                        // Pre-filling 9876543210 passes, while pasting 123 is rejected.
                        if (source.length() > 1) {
                            String result = String.valueOf(source);
                            Pattern PATTERN = Pattern.compile(pattern);
                            if (PATTERN.matcher(result).matches()) {
                                flag = true;
                            } else {

                                flag = false;
                            }

                        } else {
                            // For a single character, builds the text as it would look after the
                            // edit (prefix, new character, suffix) and matches that. With dest 98
                            // and 7 typed at position 2 the result is 987 and passes. Typing 5
                            // into an empty field gives 5, which fails the 6–9 start.
                            String result = dest.toString();
                            // A deletion has start equal to end, so the loop does not run, flag
                            // stays true and the deletion is accepted even when it leaves a number
                            // starting with another digit.
                            for (int pos = start; pos < end; pos++) {

                                result = dest.subSequence(0, dstart).toString() + source.subSequence(start, pos + 1) + dest.subSequence(dend, dest.length());

                                Pattern PATTERN = Pattern.compile(pattern);
                                Matcher matcher = PATTERN.matcher(result);
                                if (matcher.matches()) {
                                    flag = true;
                                } else {
                                    flag = false;
                                    break;
                                }

                            }
                        }

                        if (flag) {
                            return null;
                        } else {
                            try {
                                if (editText != null && editText instanceof EditText) {
                                    // Shows the rule as an error on the field, then the empty
                                    // string below discards the rejected input.
                                    editText.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 6,7,8,9</big></font>"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return "";
                        }
                    }
                }
        };
    }

    /**
     * isResend is the string "true" or "false". Resend adds the current txnId and switches to the
     * resend URL, while a first send posts an empty otp_txn_id. Both use request code 92.
     */
    public void sendOtp(String isResend) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agent_type", prefs.getString("AgentUserType"));
            jsonObject.put("login_id", prefs.getString("userName"));
            jsonObject.put("job_source", "M");
            jsonObject.put("job_type", "DKYC");
            jsonObject.put("circle_sh_code", prefs.getString("CircleShortCode"));
            jsonObject.put("user_id", prefs.getString("UserId"));
            jsonObject.put("otp_txn_id", "");
            jsonObject.put("isresend", isResend);
            jsonObject.put("gsmno", mobileEdit.getText().toString());
            jsonObject.put("user_flag", prefs.getString("UserFlag"));
            jsonObject.put("circle_code", prefs.getString("CircleCode"));
            jsonObject.put("zone_code", prefs.getString("CircleZoneCode"));
            jsonObject.put("ssa_code", prefs.getString("SSACode"));
            jsonObject.put("ss_code", prefs.getString("UserCode"));
            // location is filled from the same UserCode setting as ss_code.
            jsonObject.put("location", prefs.getString("UserCode"));
            jsonObject.put("ctopno", prefs.getString("Activation_MobileNo"));
            jsonObject.put("version_code", getVersionCode() + "");
            jsonObject.put("context", "MRG");
            if (isResend.equalsIgnoreCase("true")) {
                jsonObject.put("otp_txn_id", txnId);
            }

            String[] params = new String[3];
            params[0] = "92";
            params[1] = prefs.getString("PrimaryUrl") + "/PelvaTiaApp/otp/send";
            if (isResend.equalsIgnoreCase("true")) {
                params[1] = prefs.getString("PrimaryUrl") + "/PelvaTiaApp/otp/resend";
            }

            params[2] = jsonObject.toString();

            AuditLogger.writeLog(prefs.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + params[1]);
            executeRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the handler's previous task before starting a new one, and stores the new task in
     * requestTask so onTaskComplete reads this request's code.
     */
    public void executeRequest(String[] params) {
        taskRunner.clearTask();
        requestTask = new KycTask(getResources(), params);
        taskRunner.runTask(requestTask);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onTick and onFinish do not update views after the activity is
        // gone.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the system across a configuration change; onCreate takes it
        // back with getLastNonConfigurationInstance and reattaches it to the new handler.
        return taskRunner.releaseTask();
    }
}

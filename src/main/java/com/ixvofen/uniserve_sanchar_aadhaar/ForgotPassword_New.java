/*
 * Runs a password-reset OTP exchange for one user name and leads on to setting a new password. On
 * a fresh start it requests an OTP. After recreation it restores the transaction fields from the
 * saved state instead. The verify and resend actions build JSON bodies from those shared fields,
 * and both go through sendRequest, which runs one KycTask at a time on the TaskProgressHandler.
 * onTaskComplete branches on the finished task's request code, storing the sendOTP fields and
 * starting the resend countdown. The running task and the transaction fields are carried across
 * configuration changes.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.Date;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONObject;

/**
 * Forgot password for the user name Login hands over (extra "Username"): an OTP is sent to the
 * user's registered mobile (sendOTP, code 49), the typed OTP is validated (validateOTP, code 50)
 * and, when the server answers NextStage "ChangePWD", CreatePassword sets the new password for
 * that LOGIN_ID, as Login does after its own OTP step.
 */
public class ForgotPassword_New extends Activity implements TaskCallback
{
    EditText otpField;
    RippleView resendView;

    DialogHelper alertHelper;
    SettingsStore sessionStore;

    /**
     * transactionId, mobileNumber, userId and lobType stay empty until the first successful
     * sendOTP reply fills them. They are then sent back in every validateOTP request and in each
     * resend. lobType falls back to "MOB" wherever it is read.
     */
    String settingUrl = "", userName = "", transactionId = "", mobileNumber = "", userId = "", lobType = "MOB";

    Typeface font;
    /**
     * At most one countdown runs. startResendTimer cancels the old one before starting another,
     * and the timer is also cancelled on destroy and before moving to CreatePassword.
     */
    CountDownTimer countDownTimer;

    /**
     * Holds the task most recently started or completed; onTaskComplete reads its requestCode to
     * choose the 49 or 50 branch.
     */
    KycTask serviceTask;
    private TaskProgressHandler taskRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        alertHelper = new DialogHelper(this);
        sessionStore = new SettingsStore(this);
        settingUrl = sessionStore.getString("SettingURL");
        userName = getIntent().getStringExtra("Username");

        taskRunner = new TaskProgressHandler(this, this);
        // Reattaches a task handed over by onRetainNonConfigurationInstance;
        // getLastNonConfigurationInstance returns null on a first start.
        taskRunner.attachTask(getLastNonConfigurationInstance());

        RippleView rippleBack = (RippleView) findViewById(R.id.rippleBack);
        rippleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        TextView userNameView = (TextView) findViewById(R.id.txtUserName);
        userNameView.setTypeface(font);
        userNameView.setText(userName);

        otpField = (EditText) findViewById(R.id.txtOtp);
        otpField.setTypeface(font);

        resendView = (RippleView) findViewById(R.id.txtResend);
        resendView.setTypeface(font);
        resendView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only once the timer has run out does the link read "Resend OTP".
                if (resendView.getText().toString().equalsIgnoreCase(getString(R.string.resend_otp_label)))
                    requestOtp("resend");
            }
        });

        RippleView verifyButton = (RippleView) findViewById(R.id.btnVerifyOtp);
        verifyButton.setTypeface(font);
        verifyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimming means an OTP of only spaces counts as blank and is refused before any
                // request is built.
                String otp = otpField.getText().toString().trim();
                if (otp.isEmpty())
                {
                    alertHelper.showToast(getString(R.string.otp_not_blank_label));
                    return;
                }
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("TRANS_ID", transactionId);
                    data.put("INPUT_OTP_VALUE", otp);
                    data.put("MobileNumber", mobileNumber);
                    data.put("LOGIN_ID", userName);
                    data.put("StatusFlag", "1");
                    data.put("DeviceType", "Android");
                    data.put("LobType", lobType);
                    data.put("USER_ID", userId);
                    // Request start time in epoch milliseconds, taken when the button is pressed.
                    data.put("ReqStartTime", new Date().getTime());
                    sendRequest(new String[]{"50", settingUrl + "/webresources/UserServices/validateOTP", data.toString()});
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // A null bundle marks the first creation, so the OTP is requested only once. After a
        // rotation the stored transaction is reused and no new OTP is requested.
        if (savedInstanceState == null)
            requestOtp("send");
        else
        {
            transactionId = savedInstanceState.getString("TRANS_ID", "");
            mobileNumber = savedInstanceState.getString("MobileNumber", "");
            userId = savedInstanceState.getString("USER_ID", "");
            lobType = savedInstanceState.getString("LobType", "MOB");
        }
    }

    /**
     * Builds the sendOTP body. For "resend" it adds the current TRANS_ID so the server can tie the
     * new OTP to the same transaction; "send" omits it, and USER_ID is still empty on the first
     * send.
     */
    void requestOtp(String otpType)
    {
        try
        {
            JSONObject data = new JSONObject();
            data.put("LOGIN_ID", userName);
            data.put("CHANNEL", "M");
            data.put("OTPType", otpType);
            data.put("USER_ID", userId);
            if (otpType.equalsIgnoreCase("resend"))
                data.put("TRANS_ID", transactionId);
            sendRequest(new String[]{"49", settingUrl + "/webresources/UserServices/sendOTP", data.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * request holds {request code, URL, JSON body}. When offline, only a toast is shown, nothing
     * is logged and no task starts.
     */
    void sendRequest(String[] request)
    {
        if (!NetworkChecker.isOnline())
        {
            alertHelper.showToast(getString(R.string.Connection_Problem));
            return;
        }
        AuditLogger.writeLog(userName, "ForgotPassword", "Request", "URL : " + request[1]);
        taskRunner.clearTask();
        serviceTask = new KycTask(getResources(), request);
        taskRunner.runTask(serviceTask);
    }

    /**
     * sendOTP (49) keeps the transaction and starts the resend timer; validateOTP (50) with
     * NextStage "ChangePWD" opens CreatePassword. A refusal shows the server's MESSAGE.
     */
    @Override
    public void onTaskComplete(BackgroundTask task)
    {
        if (task.isCancelled())
        {
            // A cancelled task ends with a toast; its result is never read.
            alertHelper.showToast(getString(R.string.cancalled));
            return;
        }
        try
        {
            if (task instanceof KycTask)
                serviceTask = (KycTask) task;
            Object result = task.get();
            // A result that is not a String counts as no response and gets the Server_Problem
            // dialog.
            String response = result instanceof String ? (String) result : null;
            AuditLogger.writeLog(userName, "ForgotPassword", "OnTask", "Result : " + response);
            if (response == null || response.isEmpty())
            {
                alertHelper.showStatusDialog("Error", getString(R.string.Server_Problem), "1");
                return;
            }
            JSONObject json = new JSONObject(response);
            String message = json.optString("MESSAGE");
            // A missing STATUS reads as "", so it is treated as a refusal just like any value
            // other than "success" in any case.
            if (!json.optString("STATUS").equalsIgnoreCase("success"))
            {
                alertHelper.showStatusDialog("Message", message, "3");
                return;
            }
            if (serviceTask.requestCode == 49)
            {
                transactionId = json.optString("TRANS_ID");
                mobileNumber = json.optString("MOBILE_NO");
                // USER_ID keeps its earlier value when the reply leaves it out.
                userId = json.optString("USER_ID", userId);
                lobType = json.optString("LobType", "MOB");
                alertHelper.showToast(message);
                // RET_TIME is in seconds, 120 when absent. A present but non-numeric value throws,
                // which leads to the Server_Problem dialog below, although the transaction fields
                // above are already stored.
                startResendTimer(Integer.parseInt(json.optString("RET_TIME", "120")));
            }
            else if (serviceTask.requestCode == 50 && json.optString("NextStage").equalsIgnoreCase("ChangePWD"))
            {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                Intent intent = new Intent(this, CreatePassword.class);
                intent.putExtra("LOGIN_ID", userName);
                startActivity(intent);
                finish();
            }
        }
        catch (Exception e)
        {
            // JSON parse failures also end here.
            e.printStackTrace();
            alertHelper.showStatusDialog("Error", getString(R.string.Server_Problem), "1");
        }
    }

    void startResendTimer(int seconds)
    {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The long multiply keeps large second counts from overflowing int; ticks arrive about
        // once a second.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Whole seconds left, shown as mm:ss. For example, 125000 ms gives 125, which
                // prints as "02:05".
                long left = millisUntilFinished / 1000;
                resendView.setText(getString(R.string.Resend_OTP) + ": " + String.format("%02d:%02d", left / 60, left % 60));
            }

            @Override
            public void onFinish()
            {
                // This is the exact text that the resend click handler compares against, so the
                // link becomes active only here.
                resendView.setText(getString(R.string.resend_otp_label));
            }
        }.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown from updating the view after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("TRANS_ID", transactionId);
        outState.putString("MobileNumber", mobileNumber);
        outState.putString("USER_ID", userId);
        outState.putString("LobType", lobType);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // The released task comes back through getLastNonConfigurationInstance in the next
        // onCreate.
        return taskRunner.releaseTask();
    }
}

/*
 * Reads the user name and service base URL from the settings store, checks the three password
 * fields on submit, and posts them as a JSON body through a KycTask with request code 7.
 * TaskProgressHandler runs the task and calls back onTaskComplete. onTaskComplete parses the reply
 * and either closes the screen or shows the server message. A running task is released in
 * onRetainNonConfigurationInstance and attached again in onCreate, so a request started before a
 * configuration change is not lost.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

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
 * Changes the password of the stored user ("userName") with the old, new and confirm password, on
 * the ChangePassword service that CreatePassword uses (request code 7). Login opens it when the
 * sign-in answers "PasswordChange", the drawer from its change-password item. On success it closes
 * and the screen below (Login, or the Dashboard of a signed-in user) is back.
 */
public class ChangePassword extends Activity implements TaskCallback
{
    TextView userNameView;
    EditText oldPasswordField, newPasswordField, confirmPasswordField;

    DialogHelper alertHelper;
    SettingsStore sessionStore;

    /**
     * Both start empty and are filled from the settings store in onCreate. settingUrl is the base
     * that the ChangePassword path is added to, and userName is both shown and sent as LOGIN_ID.
     */
    String settingUrl = "", userName = "";

    Typeface font;

    KycTask serviceTask;
    private TaskProgressHandler taskRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);
        // Keeps the soft keyboard closed when the screen opens; it appears only once a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        alertHelper = new DialogHelper(this);
        sessionStore = new SettingsStore(this);
        userName = sessionStore.getString("userName");
        settingUrl = sessionStore.getString("SettingURL");

        taskRunner = new TaskProgressHandler(this, this);
        // Takes up a task handed over by the previous instance's onRetainNonConfigurationInstance
        // after a configuration change; on a first start the value is null.
        taskRunner.attachTask(getLastNonConfigurationInstance());

        RippleView rippleBack = (RippleView) findViewById(R.id.rippleBack);
        rippleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Set after finish so the slide animation replaces the default exit transition.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        RippleView txtTitle = (RippleView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(font);
        txtTitle.setText(getString(R.string.item_changepass));

        userNameView = (TextView) findViewById(R.id.txtUserName);
        userNameView.setTypeface(font);
        userNameView.setText(userName);

        oldPasswordField = (EditText) findViewById(R.id.txtOldPassword);
        oldPasswordField.setTypeface(font);
        newPasswordField = (EditText) findViewById(R.id.txtNewPassword);
        newPasswordField.setTypeface(font);
        confirmPasswordField = (EditText) findViewById(R.id.txtConfirmPassword);
        confirmPasswordField.setTypeface(font);

        RippleView submitButton = (RippleView) findViewById(R.id.btnSubmit);
        submitButton.setTypeface(font);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // validateInputs shows its own dialog, so a failed check only needs to stop here.
                if (!validateInputs(oldPassword, newPassword, confirmPassword))
                    return;
                // Runs after validation, so an offline user still sees input errors first.
                if (!NetworkChecker.isOnline())
                {
                    alertHelper.showToast("Network Failure, Check Connection");
                    return;
                }
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("LOGIN_ID", userName);
                    data.put("OLD_PASSWORD", oldPassword);
                    data.put("NEW_PASSWORD", newPassword);
                    data.put("CONFIRM_PASSWORD", confirmPassword);
                    // The array is the KycTask request: request code, full service URL and JSON
                    // body. The code is what onTaskComplete checks.
                    String[] request = {"7", settingUrl + "/webresources/UserServices/ChangePassword", data.toString()};
                    AuditLogger.writeLog(userName, "ChangePassword", "OnSubmit", "URL : " + request[1]);
                    // Clears the handler's previous task before the new one runs, so repeated taps
                    // replace it.
                    taskRunner.clearTask();
                    serviceTask = new KycTask(getResources(), request);
                    taskRunner.runTask(serviceTask);
                }
                catch (Exception e)
                {
                    // A failure while building the request is only logged; the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the reason and returns false when a field is empty, the new and confirm passwords
     * differ, or the new password is the old one.
     */
    boolean validateInputs(String oldPassword, String newPassword, String confirmPassword)
    {
        // Checks run in order and the first failure sets the message. First come empty fields (an
        // empty stored userName counts). Then a new/confirm mismatch, compared case-sensitively.
        // Then an old password equal to the new one, ignoring case and surrounding spaces, so old
        // "Pass1" with new " pass1 " is rejected.
        String message = null;
        if (userName.trim().isEmpty() || oldPassword.trim().isEmpty() || newPassword.trim().isEmpty()
                || confirmPassword.trim().isEmpty())
            message = getString(R.string.err_emptyField);
        else if (!newPassword.equals(confirmPassword))
            message = "New and Confirm password should be same";
        else if (oldPassword.trim().equalsIgnoreCase(newPassword.trim()))
            message = getString(R.string.check_old_new_pwd);
        if (message == null)
            return true;
        alertHelper.showStatusDialog(getString(R.string.err_inputError), message, "1");
        return false;
    }

    /**
     * The ChangePassword reply: {Status, Message, Data:{Message}}; "success" closes the screen,
     * anything else shows the message.
     */
    @Override
    public void onTaskComplete(BackgroundTask task)
    {
        // A cancelled task only shows a toast; its result is not read.
        if (task.isCancelled())
        {
            alertHelper.showToast(getString(R.string.cancalled));
            return;
        }
        try
        {
            Object result = task.get();
            // A result that is not a String is treated like an empty reply.
            String response = result instanceof String ? (String) result : null;
            AuditLogger.writeLog(userName, "ChangePassword", "OnTask", "Result : " + response);
            // A reply is dropped only when serviceTask carries a code other than 7. serviceTask is
            // still null for a task attached from a previous instance, and such a reply is
            // handled.
            if (serviceTask != null && serviceTask.requestCode != 7)
                return;
            if (response == null || response.isEmpty())
            {
                alertHelper.showStatusDialog("Error", getString(R.string.err_nodataFound), "1");
                return;
            }
            JSONObject json = new JSONObject(response);
            if (!json.has("Status"))
            {
                // A body without Status is shown raw in the error dialog.
                alertHelper.showStatusDialog("Error", response, "1");
                return;
            }
            // The top-level Message wins, and Data.Message is used only when it is empty. For
            // example, {"Status":"success","Data":{"Message":"Done"}} toasts Done.
            String message = json.optString("Message");
            if (message.isEmpty() && json.optJSONObject("Data") != null)
                message = json.getJSONObject("Data").optString("Message");
            // Status is compared ignoring case, so SUCCESS or Success also close the screen.
            if (json.getString("Status").equalsIgnoreCase("success"))
            {
                alertHelper.showToast(message);
                finish();
            }
            else
            {
                alertHelper.showStatusDialog("Message", message, "3");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Parse errors, including a reply that is not JSON, end in the no-data dialog.
            alertHelper.showStatusDialog("Error", getString(R.string.err_nodataFound), "1");
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Hands the running task to the next instance, which picks it up through
        // getLastNonConfigurationInstance in onCreate.
        return taskRunner.releaseTask();
    }
}

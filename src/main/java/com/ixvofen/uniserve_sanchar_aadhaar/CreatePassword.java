/*
 * Sets a new password and a hint question and answer for a login id passed in by the caller. On
 * submit, validateInputs checks the fields, and the values go as JSON to the ChangePassword
 * service under request code 7. onTaskComplete reads the reply. On success it stores REGISTERED
 * "true" and Is_Login "false", opens Login and closes this screen. Otherwise it shows the server
 * message. onRetainNonConfigurationInstance hands the running task across a configuration change,
 * and onCreate reattaches it. Back asks for confirmation before leaving.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.TaskCallback;

import org.json.JSONObject;

public class CreatePassword extends Activity implements TaskCallback
{
    RippleView submitButton;
    TextView loginIdView;
    EditText newPasswordField, confirmPasswordField, hintQuestionField, hintAnswerField;

    DialogHelper alertHelper;
    SettingsStore sessionStore;

    String settingUrl = "", loginId = "";
    /**
     * Filled from the form fields on each submit click, before validation.
     */
    String newPassword = "", confirmPassword = "", hintQuestion = "", hintAnswer = "", passwordHint = "";

    Typeface font;

    KycTask serviceTask;
    private TaskProgressHandler taskRunner;

    @Override
    public void onTaskComplete(BackgroundTask backgroundTask)
    {
        // A cancelled task only shows a toast; the form stays as filled in.
        if (backgroundTask.isCancelled())
        {

            alertHelper.showToast(getString(R.string.cancalled));
        }
        else
        {
            try
            {
                Object mObj = backgroundTask.get();
                String result = null;
                if (mObj instanceof String)
                {
                    result = (String)mObj;
                }
                int read = serviceTask.requestCode;

                AuditLogger.writeLog(sessionStore.getString("userName"), "UpdateProfile",
                        "OnTask", "Result : "+result);
                // 7 is the code placed in slot 0 by the submit handler.
                if (read == 7)
                {
                    if (result != null && !result.equalsIgnoreCase(""))
                    {

                        JSONObject jsonObj = new JSONObject(result);
                        // This service uses mixed-case "Status" and "Message" keys. A missing
                        // Message leaves the text empty.
                        if (jsonObj.has("Status"))
                        {
                            String status_msg = jsonObj.getString("Status");
                            String Message = "";
                            if (jsonObj.has("Message"))
                            {
                                Message = jsonObj.getString("Message");
                            }

                            if (status_msg != null && status_msg.equalsIgnoreCase("success"))
                            {
                                // Marks the user as registered but logged out, so the Login screen
                                // opened next starts a fresh sign-in.
                                sessionStore.putString("REGISTERED","true");
                                alertHelper.showToast(Message);
                                sessionStore.putString("Is_Login", "false");
                                // Go to Login.class
                                Intent login = new Intent(CreatePassword.this, Login.class);
                                startActivity(login);
                                finish();
                                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                            }
                            else
                            {
                                // A failed status shows the server's message in a dialog of type
                                // "3". Replies without Status, or empty replies, use the error
                                // type "1".
                                alertHelper.showStatusDialog("Message",Message,"3");
                            }
                        }
                        else
                        {
                            alertHelper.showStatusDialog("Error",result,"1");
                        }
                    }
                    else
                    {
                        alertHelper.showStatusDialog("Error",getString(R.string.err_nodataFound),"1");
                    }

                }

            }catch (Exception e)
            {
                e.printStackTrace();
                // Parse or task errors are shown to the user as the exception text.
                alertHelper.showStatusDialog("Error", e.toString(), "1");
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button finishes the
     * activity only when its label equals the yes string. The negative button cancels only when
     * its label equals the no string, so other labels do nothing.
     */
    public void showConfirmDialog(String msg, String position, String negative)
    {
        final String positiveText = position;
        final String negativeText = negative;
        AlertDialog.Builder Submitdialog = new AlertDialog.Builder(this);
        Submitdialog.setMessage(msg);
        Submitdialog.setCancelable(false);
        Submitdialog.setPositiveButton(position, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (positiveText.equalsIgnoreCase(getString(R.string.yes)))
                {
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }

            }
        });
        Submitdialog.setNegativeButton(negative, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                if (negativeText.equalsIgnoreCase(getString(R.string.no)))
                {
                    dialog.cancel();
                }
            }
        });
        Submitdialog.create();
        Submitdialog.show();

    }

    // Run Async Task for service calling
    public void runTask(String[] strURL)
    {
        // Clears any earlier task so serviceTask, which onTaskComplete reads for the request code,
        // is the one just started.
        taskRunner.clearTask();
        serviceTask = new KycTask(getResources(), strURL);
        taskRunner.runTask(serviceTask);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Detaches the running task so onCreate can reattach it through
        // getLastNonConfigurationInstance.
        return taskRunner.releaseTask();
    }

    // Validates the user inputs
    public boolean validateInputs()
    {
        try
        {
            String message = "";
            // Every field is required after trimming, so a value of only spaces counts as empty.
            if (loginId.trim().equals("") || newPassword.trim().equals("") || confirmPassword.trim().equals("") ||
                    hintQuestion.trim().equals("") || hintAnswer.trim().equals(""))
            {
                message = getString(R.string.err_emptyField);
                alertHelper.showStatusDialog(getString(R.string.err_inputError),message,"1");
                return false;
            }
            else if(!newPassword.equals(confirmPassword))
            {
                message = "New and Confirm password should be same";
                alertHelper.showStatusDialog(getString(R.string.err_inputError),message,"1");
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            Log.e("ERROR", e.toString());
        }
        // Reached only if an exception occurs, which blocks the submit.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_password);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        alertHelper = new DialogHelper(this);
        sessionStore = new SettingsStore(this);

        // A non-empty id passed in is shown and locked so the user cannot change it.
        loginId = getIntent().getStringExtra("LOGIN_ID");

        final RippleView RippleBack = (RippleView) findViewById(R.id.rippleBack);
        RippleBack.setBackgroundResource(R.drawable.transparent_circle);
        RippleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CreatePassword.this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }

        });

        RippleView txtTitle = (RippleView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(font);
        txtTitle.setText(getString(R.string.create_password));
        txtTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CreatePassword.this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }

        });

        RippleView txtSignin = (RippleView) findViewById(R.id.home_signin_button);
        txtSignin.setTypeface(font);
        txtSignin.setText(getString(R.string.signin));
        txtSignin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CreatePassword.this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }

        });

        settingUrl = sessionStore.getString("SettingURL");

        // Get Task runner handler
        alertHelper = new DialogHelper(this);
        taskRunner = new TaskProgressHandler(this, this);
        // Reattaches a task kept across a configuration change so its result still reaches
        // onTaskComplete.
        serviceTask = (KycTask) getLastNonConfigurationInstance();
        taskRunner.attachTask(serviceTask);

        loginIdView = (TextView) findViewById(R.id.txtMobile);
        loginIdView.setTypeface(font);

        if(!loginId.equalsIgnoreCase(""))
        {
            loginIdView.setText(loginId);
            loginIdView.setEnabled(false);
        }

        newPasswordField = (EditText) findViewById(R.id.txtNewPassword);
        newPasswordField.setTypeface(font);

        confirmPasswordField = (EditText) findViewById(R.id.txtConfirmPassword);
        confirmPasswordField.setTypeface(font);

        hintQuestionField = (EditText) findViewById(R.id.txtQuestion);
        hintQuestionField.setTypeface(font);

        hintAnswerField = (EditText) findViewById(R.id.txtAnswer);
        hintAnswerField.setTypeface(font);

        submitButton = (RippleView) findViewById(R.id.Profile_btnSubmit);
        submitButton.setTypeface(font);
        // Reads all fields, validates them, builds the JSON body and sends it only when the device
        // is online.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Get User Details from UI for Update Profile
                loginId = loginIdView.getText().toString();
                newPassword = newPasswordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                hintQuestion = hintQuestionField.getText().toString();
                hintAnswer = hintAnswerField.getText().toString();

                // Check for Valid User Inputs
                if(validateInputs())
                {
                    // Build the request body
                    JSONObject data=new JSONObject();
                    String strUrls = null;
                    try
                    {
                        data.put("LOGIN_ID", loginId);
                        data.put("NEW_PASSWORD", newPassword);
                        data.put("CONFIRM_PASSWORD", confirmPassword);
                        data.put("HINT_QUESTION", hintQuestion);
                        data.put("HINT_ANSWER", hintAnswer);

                        strUrls = data.toString();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // With no connection no request is sent, and the typed values stay in the
                    // form.
                    if (NetworkChecker.isOnline())
                    {
                        // Slot 0 "7" is the code onTaskComplete checks, slot 1 is the URL and slot
                        // 2 is the JSON body.
                        String[] strReqUrl=new String[3];
                        strReqUrl[0]="7";
                        strReqUrl[1] = settingUrl+"/webresources/UserServices/ChangePassword";
                        strReqUrl[2]=strUrls;

                        AuditLogger.writeLog(sessionStore.getString("userName"), "UpdateProfile", "OnSubmit",
                                "URL : " + strReqUrl[1]);

                        // Run Async task
                        runTask(strReqUrl);
                    }
                    else
                    {
                        // Show Network Failure Toast Msg.
                        alertHelper.showToast("Network Failure, Check Connection");
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the exit confirmation, and the key event is consumed here.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {
            // The yes button finishes this screen; no dismisses the dialog.
            showConfirmDialog(getString(R.string.exit), getString(R.string.yes), getString(R.string.no));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

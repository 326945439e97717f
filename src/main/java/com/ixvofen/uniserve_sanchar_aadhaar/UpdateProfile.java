/*
 * Lets a signed-in user change their password and hint question. The submit listener copies the
 * five inputs into string fields and checks them with validateInputs. It then sends a JSON body
 * with request code 7 to SettingURL plus the UpdatePreferences path through executeUpdate.
 * onTaskComplete reads the reply; on Status "success" it clears the login flag, closes the task's
 * activities and opens Login. A running task survives a configuration change:
 * onRetainNonConfigurationInstance releases it from the handler, and onCreate reattaches it and
 * keeps it in kycTask.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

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

public class UpdateProfile extends Activity implements TaskCallback {

	RippleView submitButton;
	EditText userNameField, oldPasswordField, newPasswordField;
	EditText hintQuestionField, hintAnswerField;
	
	KycTask kycTask;
    private TaskProgressHandler taskHandler;

	SettingsStore settings;

	Typeface lightTypeface;

	DialogHelper dialogHelper;
	/**
	 * Set from the form on each submit; userName starts as the saved login name and prefills the
	 * user field.
	 */
	String settingUrl = "", userName = "", oldPassword = "", newPassword = "", hintQuestion = "", hintAnswer = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.update_profile);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		dialogHelper = new DialogHelper(this);
		settings = new SettingsStore(this);
		userName = settings.getString("userName");

		RippleView backButton = (RippleView) findViewById(R.id.back_button);
		backButton.setBackgroundResource(R.drawable.ic_back_transition);
		backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfile.this.finish();
                overridePendingTransition(R.anim.fade_scale_in,
                        R.anim.fade_out);
            }
		});
		
		RippleView homeBut = (RippleView) findViewById(R.id.home_signin_button);
		homeBut.setTypeface(lightTypeface);

		homeBut.setText(getString(R.string.My_HMT));
		homeBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateProfile.this.finish();
				overridePendingTransition(R.anim.fade_scale_in,
						R.anim.fade_out);
			}
		});

		RippleView headerText = (RippleView) findViewById(R.id.headingTxt);
		headerText.setTypeface(lightTypeface);
		headerText.setText(getString(R.string.UpdateProfileHeader));
		headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfile.this.finish();
                overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
            }
        });
		
		settingUrl = settings.getString("SettingURL");
		
		dialogHelper = new DialogHelper(this);

        taskHandler = new TaskProgressHandler(this, this);
        // Keeping the retained task in kycTask lets onTaskComplete read its requestCode when a
        // task started before a rotation finishes.
        kycTask = (KycTask) getLastNonConfigurationInstance();
        taskHandler.attachTask(getLastNonConfigurationInstance());

		userNameField = (EditText) findViewById(R.id.username);
    	userNameField.setTypeface(lightTypeface);

    	// A saved login name is shown and locked, so the request targets that account; with no
    	// saved name the user types one.
    	if(!userName.equalsIgnoreCase("")){
    		userNameField.setText(userName);
			userNameField.setEnabled(false);
		}

		oldPasswordField = (EditText) findViewById(R.id.oldPassword);
		oldPasswordField.setTypeface(lightTypeface);
		newPasswordField = (EditText) findViewById(R.id.newPassword);
		newPasswordField.setTypeface(lightTypeface);
		hintQuestionField = (EditText) findViewById(R.id.hintQuestion);
		hintQuestionField.setTypeface(lightTypeface);
		hintAnswerField = (EditText) findViewById(R.id.hintAnswer);
		hintAnswerField.setTypeface(lightTypeface);

		submitButton = (RippleView) findViewById(R.id.submit_button);
		submitButton.setTypeface(lightTypeface);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The inputs are read again on every tap, so validation and the request use what
				// is on screen at that moment.
				userName = userNameField.getText().toString();
				oldPassword = oldPasswordField.getText().toString();
				newPassword = newPasswordField.getText().toString();
				hintQuestion = hintQuestionField.getText().toString();
				hintAnswer = hintAnswerField.getText().toString();
				
				if(validateInputs()){
					String urlData = null;
					JSONObject row = new JSONObject();
					try
					{
						row.put("UserName", userName);
						row.put("OldPwd", oldPassword);
						row.put("NewPwd", newPassword);
						row.put("HintQuestion", hintQuestion);
						row.put("HintAnswer", hintAnswer);
						urlData = row.toString();
					}
					catch (Exception et)
					{
						et.printStackTrace();
					}
					
					// Without a network, nothing is sent and only a toast is shown, even though
					// the body was already built.
					if (NetworkChecker.isNetworkAvailable()) {
						
						String url = settingUrl + "/webresources/UserServices/UpdatePreferences";
						// Request code 7 must match the branch in onTaskComplete, or the response is
						// ignored.
						String[] params = new String[] { "7", url, urlData };

						AuditLogger.writeLog(settings.getString("userName"), "UpdateProfile", "OnSubmit", "URL : " + url);

						executeUpdate(params);
					} else
						dialogHelper.showToast("Network Failure, Check Connection");
				}
			}
		});
		
	}
	
	@Override
	public void onTaskComplete(BackgroundTask taskResult) {
	   	
    	if (taskResult.isCancelled()) {
            dialogHelper.showToast(getString(R.string.operation_cancelled));
            return;
        }

        try {
            Object object = taskResult.get();
            
            String strResult = null;
            strResult = (object instanceof String) ? (String) object : null;

            int requestCode = kycTask.requestCode;

            String strMsg = "";

        	AuditLogger.writeLog(settings.getString("userName"), "UpdateProfile", "OnTask", "Result : " + strResult);
            
			if (requestCode == 7) {			
				
				String status = "";
				
				if (strResult != null && !strResult.equalsIgnoreCase("")) {
                   
					JSONObject jsonObject = new JSONObject(strResult);
					
					if(jsonObject.has("Status")){
						
						status = jsonObject.getString("Status");
						if(jsonObject.has("Data")){
							JSONObject dataObj = jsonObject.getJSONObject("Data");
							strMsg = dataObj.getString("Message");
						}else
							strMsg = "";
						
						if (status != null && status.equalsIgnoreCase("success")) {

							dialogHelper.showToast(strMsg);

							// The login flag is cleared before finishAffinity closes this activity
							// and those below it in the task, then Login is started with
							// FLAG_ACTIVITY_CLEAR_TOP.
							settings.putString("Is_Login", "false");

					        finishAffinity();
					        System.gc();

					        Intent intent = new Intent(UpdateProfile.this, Login.class);
		            		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            		startActivity(intent);

						} else {
							dialogHelper.showStatusDialog("Error", strMsg, "1");
						}
					}else
						dialogHelper.showStatusDialog("Error", strResult, "1");
				}else
					dialogHelper.showStatusDialog("Error", getString(R.string.connection_failure), "1");

			}
		} catch (Exception e) {
			e.printStackTrace();
			dialogHelper.showStatusDialog("Error", getString(R.string.connection_failure), "1");
		}
    }
    
    public void executeUpdate(String[] requests) {

        taskHandler.clearTask();

        kycTask = new KycTask(getResources(), requests);

        taskHandler.runTask(kycTask);
    }
    
	/**
	 * Returns true only when all five values are non-blank after trimming and the old and new
	 * passwords differ after trimming, ignoring case. For example, "Pass1" and " pass1" count as
	 * equal and are rejected. The blank check is tested first, each failure shows one input-error
	 * dialog, and the method then returns false.
	 */
	public boolean validateInputs()
	{
		String strMessage = null;
		try
		{
			if (userName.trim().equals("") || oldPassword.trim().equals("") || newPassword.trim().equals("") || hintQuestion.trim().equals("") || hintAnswer.trim().equals("")) {
				strMessage = getString(R.string.please_fill_all_details);
			} else if (oldPassword.trim()
					.equalsIgnoreCase(newPassword.trim())) {
				strMessage = getString(R.string.check_old_new_pwd);
			} else
				return true;

			dialogHelper.showStatusDialog(getString(R.string.input_error_alert_title),
					strMessage, "1");
		}
		catch (Exception et)
		{
			Log.e("ERROR", et.toString());
		}

		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return taskHandler.releaseTask();
    }
 }

/*
 * Takes a mobile number and MPIN from the user to pay for a number whose GSM number, price, PIN,
 * transaction id, type and source arrive as intent extras. onCreate shows these values, builds the
 * login header and fills the mobile field from getActivationMobile, locking it when a value is
 * found. The submit button checks a 10-character mobile number and a non-empty MPIN, then, if
 * connected, submitPayment sends request 64 through executeRequest and TaskProgressHandler.
 * onTaskComplete reads the STATUS of the reply. On "0" showSuccessDialog lets the user finish with
 * RESULT_FIRST_USER; the back key finishes with RESULT_CANCELED, and each path also writes the
 * code to SimAllotment_latest.resultCode.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import app.scanner.KeyboardAwareActivity;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONObject;

public class PayFancyNumber extends KeyboardAwareActivity implements TaskCallback {
    /**
     * Intent values; each stays "" when the extra or the whole bundle is absent, and all are sent
     * unchanged in submitPayment.
     */
    String pinNo = "", gsmNo = "", price = "", transType = "", cymnSource = "";
    EditText mobileInput, pinInput;
    DialogHelper dialogs;
    SettingsStore prefs;
    RippleView submitButton;
    LinearLayout progressLayout;
    /**
     * mobileNo and mpin are captured from the inputs on each submit click and read by
     * submitPayment; onboardUrl is re-read in onResume.
     */
    String onboardUrl = "", mobileNo = "", mpin = "", txnId = "";
    private KycTask task;
    private TaskProgressHandler taskManager;
    Typeface boldFont, lightFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_fancy_number);

        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            gsmNo = bun.getString("GSMNO", "");
            price = bun.getString("PRICE", "");
            pinNo = bun.getString("PIN_NO", "");
            txnId = bun.getString("TXN_ID", "");
            transType = bun.getString("TRANS_TYPE", "");
            cymnSource = bun.getString("CYMN_SOURCE", "");
        }

        dialogs = new DialogHelper(this);
        prefs = new SettingsStore(this);
        // Loaded before updateHeaderText runs, because the header's (P)/(S) tag is chosen by
        // checking this URL against UrlMapper.
        onboardUrl = prefs.getString("OnboardURL");

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        updateHeaderText(this);

        taskManager = new TaskProgressHandler(this, this);
        // Reconnects a payment request kept by onRetainNonConfigurationInstance across a
        // configuration change; null on a first launch.
        taskManager.attachTask(getLastNonConfigurationInstance());

        TextView txtHeader = (TextView) findViewById(R.id.txtDialogTitle);
        txtHeader.setTypeface(lightFont);
        final RippleView rippleBack = (RippleView) findViewById(R.id.btn_back);
        rippleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });

        txtHeader = (TextView) findViewById(R.id.txtExpanded);
        txtHeader.setTypeface(lightFont);
        txtHeader = (TextView) findViewById(R.id.mNo);
        txtHeader.setTypeface(lightFont);
        txtHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });
        final TextView txtNumber = (TextView) findViewById(R.id.gsmNo);
        txtNumber.setTypeface(lightFont);
        txtNumber.setText(getResources().getString(R.string.gsmNo) + " : " + gsmNo);
        final TextView txtPrice = (TextView) findViewById(R.id.price);
        txtPrice.setTypeface(lightFont);
        txtPrice.setText(getResources().getString(R.string.price) + " " + price);
        TextView txtPin = (TextView) findViewById(R.id.pin_no);
        txtPin.setTypeface(lightFont);
        // The PIN label and value are joined with no separator, unlike the GSM number line which
        // adds " : ".
        txtPin.setText(getResources().getString(R.string.pinNo) + pinNo);
        txtHeader = (TextView) findViewById(R.id.txtCTOPUP);
        txtHeader.setTypeface(lightFont);
        txtHeader = (TextView) findViewById(R.id.txtMpin);
        txtHeader.setTypeface(lightFont);
        mobileInput = (EditText) findViewById(R.id.editCtopUp);
        mobileInput.setTypeface(lightFont);
        pinInput = (EditText) findViewById(R.id.editMpin);
        pinInput.setTypeface(lightFont);
        submitButton = (RippleView) findViewById(R.id.btnSubmit);
        submitButton.setTypeface(lightFont);
        progressLayout = (LinearLayout) findViewById(R.id.llProgress);
        // Keyboard show and hide are handled by onKeyboardShown and onKeyboardHidden below, which
        // toggle progressLayout.
        startKeyboardListener();

        String mobileFromPreference = prefs.getString("Activation_MobileNo");
        // The value read first is replaced by getActivationMobile, which applies the dealer-type
        // rules.
        mobileFromPreference = getActivationMobile();

        // A found number is shown read-only so the payment uses it; an empty result leaves the
        // field editable for the user.
        if (!mobileFromPreference.isEmpty()) {
            mobileInput.setText(mobileFromPreference);
            mobileInput.setEnabled(false);
        }

        String userFlag = prefs.getString("UserFlag");
        String agentType = prefs.getString("AgentUserType");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mobileNo = mobileInput.getText().toString();
                mpin = pinInput.getText().toString();


                // Only the trimmed length is checked and it must be exactly 10; the MPIN just has
                // to be non-blank.
                if (mobileNo.trim().length() != 10) {
                    dialogs.showStatusDialog(getResources().getString(R.string.enterDetails), getResources().getString(R.string.mob10DigitErrMsg), "3");
                } else if (mpin.trim().length() < 1) {
                    dialogs.showStatusDialog(getResources().getString(R.string.enterDetails), getResources().getString(R.string.mpinErrMsg), "3");
                } else {

                    // Without a connection only a toast appears and nothing is sent, so the user
                    // can press submit again.
                    if (NetworkChecker.isConnected()) {
                        submitPayment();
                    } else {
                        dialogs.showToast(getResources().getString(R.string.errorMessageToastForNoInternet));
                    }
                }
            }
        });
    }

    /**
     * Dealer types CSCA or OCSC, or an INDIRECT identification type (compared ignoring case), use
     * ParentCTOPUPNO. Otherwise the own Activation_MobileNo is kept only if it is all digits, so
     * "98765x" becomes "" while "9876543210" is kept; an empty value stays empty.
     */
    private String getActivationMobile() {
        String activationMobile = "";
        activationMobile = prefs.getString("Activation_MobileNo");
        if (prefs.getString("Deler_Type").equalsIgnoreCase("CSCA") || prefs.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
            activationMobile = prefs.getString("ParentCTOPUPNO");

        } else if (prefs.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {

            activationMobile = prefs.getString("ParentCTOPUPNO");
        } else {


            if (!android.text.TextUtils.isDigitsOnly(activationMobile)) {
                activationMobile = "";
            }
        }

        return activationMobile;
    }

    /**
     * Builds the marquee login line from settings; it is called again from onResume so setting
     * changes show up.
     */
    private void updateHeaderText(Context context) {
        RippleView txtLoginId = (RippleView) findViewById(R.id.loginId);
        txtLoginId.setTypeface(boldFont);
        txtLoginId.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtLoginId.setSelected(true);
        txtLoginId.setSingleLine(true);
        SettingsStore prefs = new SettingsStore(context);


        String headerText = "";

        String aadhaarLoginCheck = prefs.getString("AadharLoginFlag");
        // A missing AadharLoginFlag is treated as "0", the plain form.
        if (aadhaarLoginCheck.isEmpty()) {
            aadhaarLoginCheck = "0";
        }
        String loginId = prefs.getString("userName1");
        String displayLoginId;
        if (aadhaarLoginCheck.equalsIgnoreCase("1")) {
            // The login id must have at least four characters here. For example, userName1
            // "ab123456" gives the login_id text, then "ab123456-3456".
            String lastFourDigits = loginId.substring(loginId.length() - 4, loginId.length());
            displayLoginId = getResources().getString(R.string.login_id) + " " + prefs.getString("userName1") + "-" + lastFourDigits;
        } else
            displayLoginId = getResources().getString(R.string.login_id) + " " + prefs.getString("userName1");

        String circleEnv = "";

        // "(P)" when onboardUrl is one of UrlMapper's known base URLs, otherwise "(S)".
        if (!UrlMapper.getInstance2(this).containsBaseUrl(onboardUrl))
            circleEnv = "(S)";
        else
            circleEnv = "(P)";

        // For example, zone "N", short code "XY" and a known URL give the login text followed by
        // "/N/XY/(P)".
        headerText = displayLoginId
                + "/"
                + prefs.getString("CircleZoneCode")
                + "/"
                + prefs.getString("CircleShortCode")
                + "/" + circleEnv;

        // The line is shown only when Username_on_screen is "true" in any letter case; otherwise
        // it is removed with GONE.
        if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {

            txtLoginId.setText(headerText);
            txtLoginId.setVisibility(View.VISIBLE);
        } else {

            txtLoginId.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the reply to request 64. A non-String result gives the connection-problem dialog,
     * and a JSON parse failure is printed and also gives the connection-problem dialog.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        // A cancelled request only shows a toast; the screen stays open so the user can submit
        // again.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.back_button_disabled, Toast.LENGTH_LONG).show();
        } else {
            try {
                Object result = task.get();
                String strResult = null;
                if (result instanceof String)
                    strResult = (String) result;

                // The reply is logged before parsing, so failed replies are also recorded.
                AuditLogger.writeLog(prefs.getString("userName"), "ReserveNumber", "OnTask", "Result : " + strResult);

                int nCase = ((KycTask) task).requestCode;
                switch (nCase) {
                    // 64: payment request sent by submitPayment
                    case 64:
                        // A null, empty or "Server Problem" reply (any case) gives the
                        // connection-problem dialog without parsing.
                        if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                            JSONObject object = new JSONObject(strResult);
                            String status = object.getString("STATUS");
                            // STATUS "0" opens the success dialog with the server MESSAGE; "1"
                            // shows MESSAGE as info (type "3"); any other status shows it as an
                            // error (type "1").
                            if (status.equalsIgnoreCase("0"))
                                showSuccessDialog(object.getString("MESSAGE"));
                            else if (status.equalsIgnoreCase("1"))
                                dialogs.showStatusDialog(getResources().getString(R.string.info), object.getString("MESSAGE"), "3");
                            else
                                dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), object.getString("MESSAGE"), "1");
                        } else
                            dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), getString(R.string.connection_problem), "1");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), getString(R.string.connection_problem), "1");
            }
        }
    }

    @Override
    protected void onKeyboardHidden() {
        // Shown while the keyboard is hidden and hidden while it is shown, so the layout only
        // appears when the keyboard is closed.
        if (progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onKeyboardShown(int keyboardSize) {
        if (progressLayout != null)
            progressLayout.setVisibility(View.GONE);
    }

    public void showSuccessDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.StatusDialogs);
        // Not cancelable and not closed by an outside touch, so OK is the only way out and always
        // sets the result.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resize mode lets the dialog window shrink rather than be covered when a soft keyboard
        // appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.two_action_dialog, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialogOverlayColor)));

        TextView msgBody = (TextView) dialog.findViewById(R.id.alertBodyTxt);
        msgBody.setTypeface(lightFont);
        msgBody.setText(message);

        RippleView btnOk = (RippleView) dialog.findViewById(R.id.btnOk);
        btnOk.setText(getString(R.string.okTxt));
        btnOk.setTypeface(boldFont);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The outcome goes both to the static SimAllotment_latest.resultCode and through
                // setResult before finishing.
                SimAllotment_latest.resultCode = RESULT_FIRST_USER;
                setResult(RESULT_FIRST_USER);
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });
        dialog.show();
    }

    public void submitPayment() {
        try {
            // Request body: identity fields from SettingsStore plus the entered mobile number and
            // MPIN and the intent values.
            JSONObject object = new JSONObject();
            object.put("LOGIN_ID", prefs.getString("userName1"));
            object.put("JOB_USER", prefs.getString("UserFlag"));
            object.put("USER_ID", prefs.getString("UserId"));
            object.put("SSA_CODE", prefs.getString("SSACode"));
            object.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            object.put("SOURCE", "M");
            object.put("SS_CODE", prefs.getString("UserCode"));
            // A non-empty UNIPACK_RES is sent as a nested JSON object; if it is not valid JSON the
            // exception is caught below and nothing is sent. An empty value is sent as "".
            String unipackExist = prefs.getString("UNIPACK_RES");
            if (!unipackExist.equalsIgnoreCase(""))
                object.put("UNIPACK_DATA", new JSONObject(unipackExist));
            else
                object.put("UNIPACK_DATA", "");

            object.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            object.put("USER_FLAG", prefs.getString("UserFlag"));
            // mobileNo and mpin hold the values captured in the submit click handler.
            object.put("CTOPUP", mobileNo);
            object.put("MPIN", mpin);
            object.put("GSMNO", gsmNo);
            object.put("PRICE", price);
            object.put("TXN_ID", txnId);
            object.put("TXN_TYPE", transType);
            object.put("state", prefs.getString("CircleCode"));
            object.put("DB_LINK", prefs.getString("DBLink"));
            object.put("BO_DBLink", prefs.getString("BODbLink"));
            object.put("zone", prefs.getString("CircleZoneCode"));
            object.put("SSA_NAME", prefs.getString("SSAName"));
            // put replaces an existing key, so the repeated USER_FLAG and SS_CODE keep one entry
            // each with the same value.
            object.put("USER_FLAG", prefs.getString("UserFlag"));
            object.put("SS_CODE", prefs.getString("UserCode"));
            object.put("AGENT_TYPE", prefs.getString("AgentUserType"));
            object.put("CYMN_SOURCE", cymnSource);

            // "64" must stay in step with case 64 in onTaskComplete, which reads it back through
            // the completed task's requestCode.
            String[] sendData = {"64", onboardUrl + "/bsnl/CYMNService/payAmount", object.toString()};
            AuditLogger.writeLog(prefs.getString("userName"), "ReservedNumber", "payAmount", "URL : " + sendData[1]);

            executeRequest(sendData);
        } catch (Exception e) {
            // Any failure while building the body is only printed; no request is sent and no
            // dialog is shown.
            e.printStackTrace();
        }
    }


    public void executeRequest(String sendData[]) {
        // The handler is cleared, then given a new KycTask built from {code, URL, body}; its
        // completion reaches onTaskComplete.
        taskManager.clearTask();
        this.task = new KycTask(this.getResources(), sendData);
        taskManager.runTask(this.task);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key marks the result RESULT_CANCELED in both places and finishes with the
        // slide-out animation before the event is passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SimAllotment_latest.resultCode = RESULT_CANCELED;
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the server URL and rebuilds the header so a setting changed while this screen
        // was paused is shown.
        onboardUrl = prefs.getString("OnboardURL");
        updateHeaderText(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running payment task to the next instance, where onCreate passes it to
        // attachTask.
        return taskManager.releaseTask();
    }
}

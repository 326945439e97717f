/*
 * Shows the signed-in agent's profile fetched from the server and, for some agents, a link to
 * update bank details. onCreate wires the views and calls requestProfile, which builds a JSON body
 * from SettingsStore values and hands it to runProfileTask. The task reports back through
 * onTaskComplete, which picks a branch by the request code of the task stored in kycTask. A
 * successful profile response is turned into a label/value map for populateDetails and is also
 * kept in profileInfo and mobileNumber for the update screen. When that screen returns RESULT_OK,
 * onActivityResult reloads the profile the same way.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONObject;

public class Sp_profile  extends Activity implements TaskCallback {

    /**
     * Holds the most recently started task; onTaskComplete reads its requestCode to decide how to
     * parse the reply, so it is replaced each time a request is run.
     */
    KycTask kycTask;
    private TaskProgressHandler taskHandler;

    Typeface lightTypeface, boldTypeface;

    DialogHelper dialogHelper;
    SettingsStore settings;

    String savingLabel = "Saving";
     LinearLayout detailsContainer;
     LinearLayout progressLayout;
    RelativeLayout contentLayout;

    /**
     * Its visibility depends on the login test in onCreate and on UPDATE_ENABLE_FLAG in the
     * profile reply; clicking it opens SP_UpdateBank.
     */
    TextView updateBankLink;

    /**
     * Filled from the last successful profile reply (request 100) and passed as extras to
     * SP_UpdateBank; until that reply arrives they stay empty strings.
     */
    String mobileNumber = "", updateEnableFlag = "", profileInfo = "";

    EditText bankNameField, branchField;

    /**
     * Clears detailsContainer and inflates one row per map entry, with the key plus " :" as the
     * label and the value beside it. Rows follow HashMap iteration order, not the order entries
     * were put, so the caller cannot fix the field order on screen. An empty map leaves the
     * container empty.
     */
    private void populateDetails(HashMap hashMap) {
        detailsContainer.removeAllViews();;

        RelativeLayout headerLayout;
        LinearLayout detailsLayout;
        TextView headerText, detailsText;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        Set<String> keys = hashMap.keySet();

        for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
            String key = i.next();
            // Values are cast to String, so the map must hold only String values.
            String value = (String) hashMap.get(key);

            View layoutView = inflater.inflate(R.layout.customer_profile_layout,  null);

            headerLayout = (RelativeLayout) layoutView.findViewById(ss.in10s.payment_features.R.id.header_layout);
            detailsLayout = (LinearLayout) layoutView.findViewById(ss.in10s.payment_features.R.id.details_layout);

            headerLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);

            headerText = (TextView) layoutView.findViewById(ss.in10s.payment_features.R.id.header_text);
            detailsText = (TextView) layoutView.findViewById(ss.in10s.payment_features.R.id.key_text);

            headerText.setText(key + " :");
            detailsText.setText( value );
            detailsContainer.addView(layoutView);
        }
    }

    /**
     * Returns true when Double.parseDouble accepts the string, so decimals count too: "9876543210"
     * and "12.5" give true, "98765abc" gives false.
     */
    public static boolean isNumeric(String str)
    {
        try
        {
            double d = Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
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

            System.out.println("requestCode : " + requestCode);

            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "OnTask", "Result received for request : " + requestCode);

            if (strResult != null && strResult.length() > 0) {

                JSONObject jsonObject = new JSONObject(strResult);

                // Request 100 is the profile request sent by requestProfile. Status "0" fills the
                // screen, while "1" and any other value show a status dialog with the server
                // message and hide the update link.
                if (requestCode == 100) {

                    // getString throws if "message" or "status" is absent; the outer catch then
                    // shows the Server Problem toast.
                    String msg = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("0")) {
                        HashMap<String, String> hm = new HashMap<String, String>();


                        hm.put("Name", jsonObject.optString("NAME"));
                        hm.put("Registered Mobile No", jsonObject.optString("MOBILE_NO"));
                        hm.put("Bank Name", jsonObject.optString("BANK_NAME"));
                        hm.put("Bank account number", jsonObject.optString("ACC_NO"));
                        // The account-name row is added only when ACC_NAME is non-empty. The other
                        // four rows are always added, and a missing key leaves an empty value
                        // because optString returns "".
                        if(!jsonObject.optString("ACC_NAME").isEmpty())
                        hm.put("Bank account Name", jsonObject.optString("ACC_NAME"));

                        // The whole reply is kept as text, so SP_UpdateBank receives every field,
                        // not only the five shown here.
                        profileInfo = jsonObject.toString();
                        updateEnableFlag = jsonObject.optString("UPDATE_ENABLE_FLAG");
                        mobileNumber = jsonObject.optString("MOBILE_NO");

                        // This is the same login test as onCreate; when it fails, the link keeps
                        // its current visibility. When it passes, UPDATE_ENABLE_FLAG "1" shows the
                        // link, and any other value, including a missing flag, hides it.
                        if (settings.getString("userName1").length() == 10 && isNumeric(settings.getString("userName1")) && settings.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")) {

                            if(updateEnableFlag.equalsIgnoreCase("1")) {
                                updateBankLink.setVisibility(View.VISIBLE);
                            }else{
                                updateBankLink.setVisibility(View.GONE);
                            }
                        }

                        populateDetails(hm);

                    } else if (status.equalsIgnoreCase("1")) {

                        updateBankLink.setVisibility(View.GONE);

                        dialogHelper.showStatusDialog(getResources().getString(R.string.invalid_input), msg, "3");

                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");

                        updateBankLink.setVisibility(View.GONE);

                    }
                }else if (requestCode == 101) {

                    String msg = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("0")) {

                        settings.putString("BANK_ACC_DTLS_ID", jsonObject.optString("bank_acc_dtls_id"));

                        requestProfile();

                    } else if (status.equalsIgnoreCase("1")) {

                        dialogHelper.showStatusDialog(getResources().getString(R.string.alert), msg, "3");

                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");

                    }
                }else if (requestCode == 92) {

                    // Here message is read with optString, so a missing message gives empty dialog
                    // text rather than an exception; only status is required.
                    String msg = jsonObject.optString("message");
                    String status = jsonObject.getString("status");

                    // Both fields are cleared first, so a failed lookup never leaves an earlier
                    // bank name or branch on screen.
                    bankNameField.setText("");
                    branchField.setText("");

                    if (status.equalsIgnoreCase("0")) {

                        bankNameField.setText(jsonObject.optString("BANK_NAME"));
                        branchField.setText(jsonObject.optString("BANK_BRANCH"));

                    } else if (status.equalsIgnoreCase("1")) {

                        dialogHelper.showStatusDialog(getResources().getString(R.string.invalid_input), msg, "3");

                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.transaction_failed), msg, "1");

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

    /**
     * Sends request code 100 to PrimaryUrl plus the myProfile path, with a body built from saved
     * session values; "location" and "ss_code" both carry UserCode. Any exception while building
     * is only printed, so no request is sent and no message is shown.
     */
    public void requestProfile(){

        try{

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", settings.getString("UserId"));
            jsonObject.put("reg_id", settings.getString("SP_REG_ID"));
            jsonObject.put("circle_sh_code", settings.getString("CircleShortCode"));
            jsonObject.put("login_id", settings.getString("userName"));
            jsonObject.put("ssa_code", settings.getString("SSACode"));
            jsonObject.put("zone_code", settings.getString("CircleZoneCode"));
            jsonObject.put("agent_type", settings.getString("AgentUserType"));
            jsonObject.put("job_source", "M");
            jsonObject.put("ctopno", settings.getString("Activation_MobileNo"));
            jsonObject.put("user_flag", settings.getString("UserFlag"));
            jsonObject.put("location", settings.getString("UserCode"));
            jsonObject.put("bank_acc_dtls_id", settings.getString("BANK_ACC_DTLS_ID"));
            jsonObject .put("circle_code", settings.getString("CircleCode"));
            jsonObject.put("ss_code", settings.getString("UserCode"));

            String apiName = settings.getString("PrimaryUrl") + "/PelvaTiaApp/pos/myProfile";
            // request code, URL and request body for the task
            String[] requests = new String[] { "100", apiName, jsonObject.toString() };

            AuditLogger.writeLog(settings.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + apiName);

            runProfileTask(requests);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears whatever task the handler holds, then stores the new task in kycTask before running
     * it. The stored task is the one whose request code onTaskComplete reads.
     */
    public void runProfileTask(String[] requests) {

        taskHandler.clearTask();

        kycTask = new KycTask(getResources(), requests);

        taskHandler.runTask(kycTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestProfile();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.customer_profile_layout);

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        settings = new SettingsStore(this);
        dialogHelper = new DialogHelper(this);

        taskHandler = new TaskProgressHandler(this, this);
        // Reattaches a task kept across a configuration change, if one was kept; requestProfile at
        // the end of onCreate clears it again before starting its own.
        taskHandler.attachTask(getLastNonConfigurationInstance());

        contentLayout = (RelativeLayout)findViewById(ss.in10s.payment_features.R.id.header_layout);
        progressLayout = (LinearLayout)findViewById(ss.in10s.payment_features.R.id.details_layout);
        detailsContainer = (LinearLayout) findViewById(ss.in10s.payment_features.R.id.details_container);

        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);


        RippleView headingText = (RippleView) findViewById(ss.in10s.payment_features.R.id.headingTxt);
        headingText.setText("My Profile");

        RippleView homeButton = (RippleView ) findViewById(R.id.profile_home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sp_profile.this.finish();
                overridePendingTransition(ss.in10s.payment_features.R.anim.fade_scale_in, ss.in10s.payment_features.R.anim.fade_out);
            }
        });

        updateBankLink = (TextView) findViewById(ss.in10s.payment_features.R.id.update_bank);

        // The link is shown up front only for DIRECT agents whose userName1 is ten characters and
        // numeric, such as "9876543210"; the profile reply can hide it again.
        if (settings.getString("userName1").length() == 10 && isNumeric(settings.getString("userName1")) && settings.getString("AgentIdentificationType").equalsIgnoreCase("DIRECT")) {

            updateBankLink.setVisibility(View.VISIBLE);
        }

        updateBankLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openEkyc = new Intent(Sp_profile.this, SP_UpdateBank.class);
                // Before the first profile reply arrives, both extras are empty strings.
                openEkyc.putExtra("MOBILE_NO", mobileNumber);
                openEkyc.putExtra("PROFILE_INFO", profileInfo);
                startActivityForResult(openEkyc, 1);
                overridePendingTransition(ss.in10s.payment_features.R.anim.left_enter, ss.in10s.payment_features.R.anim.right_out);
            }
        });

        // Views and helpers are all set up before this call, because onTaskComplete writes to
        // updateBankLink and detailsContainer.
        requestProfile();
    }
}

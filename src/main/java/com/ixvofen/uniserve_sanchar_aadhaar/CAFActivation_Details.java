/*
 * Builds a read-only view of the job from the intent extras, one sorted label/value row per key,
 * and shows an Activate button only for a pending job. Activation posts the job fields plus the
 * agent's stored identity through a KycTask run by TaskProgressHandler, which calls onTaskComplete
 * back here. The running task survives a configuration change: onRetainNonConfigurationInstance
 * hands it on, and onCreate reattaches it. The reply's STATUS field decides between closing with a
 * toast, an information dialog and a failure dialog.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one BP job picked in CAFActivation (extra Bp_data, the job row as a HashMap of
 * strings, and FRC_MSG, the first-recharge note sent with the job list). A job whose STATUS_CODE
 * is "0" (pending) can be activated here; on success the screen returns RESULT_OK and
 * CAFActivation reloads its list.
 */
public class CAFActivation_Details extends Activity implements TaskCallback {

    private TaskProgressHandler taskManager;
    /**
     * Kept so onTaskComplete can read the request code of the task it started.
     */
    KycTask asyncTask;
    SettingsStore prefs;
    DialogHelper alertHelper;
    Typeface regularFont, boldFont;

    HashMap bpData;
    String frcMessage;
    String onboardUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cafactivation_details);

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        prefs = new SettingsStore(this);
        alertHelper = new DialogHelper(this);
        onboardUrl = prefs.getString("OnboardURL");
        taskManager = new TaskProgressHandler(this, this);
        // After a rotation the retained task comes back here and is reattached, so its result
        // reaches this new instance; with nothing retained, attachTask receives null.
        if (getLastNonConfigurationInstance() instanceof KycTask) {
            asyncTask = (KycTask) getLastNonConfigurationInstance();
        }
        taskManager.attachTask(getLastNonConfigurationInstance());

        bpData = (HashMap) getIntent().getSerializableExtra("Bp_data");
        // An absent extra becomes an empty map, so the screen shows no rows and, lacking
        // STATUS_CODE, no Activate button.
        if (bpData == null) {
            bpData = new HashMap();
        }
        frcMessage = getIntent().getStringExtra("FRC_MSG");
        // Treated as empty so the note view is hidden.
        if (frcMessage == null) {
            frcMessage = "";
        }

        RippleView title = (RippleView) findViewById(R.id.txtTitle);
        title.setTypeface(regularFont);
        title.setText("CAF Activation");

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One label/value row per field of the job, in key order.
        LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.details_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        List keys = new ArrayList(bpData.keySet());
        // HashMap order is unspecified, so keys are sorted to keep the rows in a fixed order;
        // every key must be a String, as the cast below also requires.
        Collections.sort(keys);
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            View row = inflater.inflate(R.layout.block_one, null, false);
            TextView label = (TextView) row.findViewById(R.id.textviewleft);
            label.setTypeface(boldFont);
            label.setText(key);
            TextView value = (TextView) row.findViewById(R.id.textviewcenter);
            value.setTypeface(regularFont);
            value.setText((String) bpData.get(key));
            detailsLayout.addView(row);
        }

        TextView frcView = (TextView) findViewById(R.id.frc_msg);
        frcView.setTypeface(regularFont);
        if (frcMessage.isEmpty()) {
            frcView.setVisibility(View.GONE);
        } else {
            frcView.setText(frcMessage);
            frcView.setVisibility(View.VISIBLE);
        }

        // Only a pending job (STATUS_CODE "0", shown orange in the list) can be activated.
        RippleView activateButton = (RippleView) findViewById(R.id.btn_activate);
        activateButton.setTypeface(boldFont);
        // Calling equals on the literal also covers a missing STATUS_CODE, which hides the button.
        if ("0".equals(bpData.get("STATUS_CODE"))) {
            activateButton.setVisibility(View.VISIBLE);
        } else {
            activateButton.setVisibility(View.GONE);
        }
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkChecker.isNetworkAvailable()) {
                    activateJob();
                } else {
                    alertHelper.showToast(getString(R.string.innterneterror));
                }
            }
        });
    }

    /**
     * Sends the job row with the agent's identity, the same fields fetchBPJobs sends, to the
     * activation service. Request code 65 is a JSON post.
     */
    protected void activateJob() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Every job field is copied first, so any identity field put afterwards replaces a job
            // field of the same name.
            for (Iterator it = bpData.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                jsonObject.put(key, bpData.get(key));
            }
            jsonObject.put("SOURCE", "M");
            jsonObject.put("LOGIN_ID", prefs.getString("userName"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("CSC_CODE", prefs.getString("UserCode"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));

            // The array KycTask takes: request code, URL, then the request body.
            String[] arr = new String[3];
            arr[0] = "65";
            arr[1] = onboardUrl + "/bsnl/Pathanjali/activateBPJob";
            arr[2] = jsonObject.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "CAFActivation_Details", "activateBPJob", "URL : " + arr[1]);

            // Any earlier task is cleared before the new one is run.
            taskManager.clearTask();
            asyncTask = new KycTask(getResources(), arr);
            taskManager.runTask(asyncTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            alertHelper.showToast(getString(R.string.request_cancelled));
            return;
        }
        try {
            Object data = task.get();
            // A non-String result becomes null and, like an empty string, passes without any
            // message.
            String result = data instanceof String ? (String) data : null;
            AuditLogger.writeLog(prefs.getString("userName"), "CAFActivation_Details", "OnTask", "Result : " + result);
            if (asyncTask.requestCode == 65 && result != null && !result.equalsIgnoreCase("")) {
                JSONObject jobj = new JSONObject(result);
                // optString gives an empty string for a missing field, so a reply without STATUS
                // falls through to the failure dialog.
                String status = jobj.optString("STATUS");
                String msg = jobj.optString("MESSAGE");
                // STATUS 0 is success: toast, RESULT_OK, close. STATUS 1 shows a status dialog of
                // type 3; any other value shows a failure dialog of type 1.
                if (status.equalsIgnoreCase("0")) {
                    alertHelper.showToast(msg);
                    setResult(RESULT_OK);
                    finish();
                } else if (status.equalsIgnoreCase("1")) {
                    alertHelper.showStatusDialog(getResources().getString(R.string.status_0), msg, "3");
                } else {
                    alertHelper.showStatusDialog(getResources().getString(R.string.nodata_failure), msg, "1");
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a failed get ends here with the generic failure toast.
            e.printStackTrace();
            alertHelper.showToast(getString(R.string.nodata_failure));
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance across a configuration change.
        return taskManager.releaseTask();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with the slide-out animation and still passes the key on to the
            // default handler.
            finish();
            overridePendingTransition(R.anim.stay, R.anim.back_slow);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * onCreate reads OnboardURL, wires up the search box and back button, and calls loadUpgradeList.
 * That posts request code 20 through the TaskProgressHandler. onTaskComplete parses the reply into
 * ResponseData rows, reusing their generic setters for upgrade fields, and replaces the adapter.
 * The search box filters that adapter in place from its saved full copy. Because the adapter stays
 * null until the first successful reply, typing before then has no effect. The list is requested
 * again on every creation, and a running task is handed over across configuration changes.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.ResponseData;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing the 4G SIM upgrades the signed-in user made with the customer's OTP
 * (SimExchange's submit4GSIMUpgradeOTP), fetched from the onboarding service: GSM number, new SIM,
 * date and status. Rows can be filtered by GSM number through the search box, as in SimEx_reports.
 */
public class Sim4gReports extends Activity implements TaskCallback {
    SettingsStore preferences;
    Typeface lightTypeface;
    DialogHelper dialogHelper;
    EditText searchBox;
    ListView listView;
    /**
     * Null until the first reply with STATUS "0"; the search watcher checks this before filtering.
     */
    UpgradeAdapter adapter;
    private TaskProgressHandler taskRunner;
    KycTask upgradeTask;
    String baseUrl = "";

    @Override
    public void onTaskComplete(BackgroundTask task) {
        // A cancelled task is reported as a server timeout.
        if (task.isCancelled()) {
            dialogHelper.showToast(getString(R.string.Server_timeout));
            return;
        }
        try {
            Object result = task.get();
            String resultText = result instanceof String ? (String) result : null;
            AuditLogger.writeLog(preferences.getString("userName"), "Sim4gReports", "OnTask", "Result : " + resultText);
            // A null result, an empty string or the literal text "Server Problem" all get the same
            // toast.
            if (resultText == null || resultText.equalsIgnoreCase("Server Problem") || resultText.equalsIgnoreCase("")) {
                dialogHelper.showToast("Server Problem");
            } else if (((KycTask) task).requestCode == 20) {
                JSONObject json = new JSONObject(resultText);
                // getString throws when STATUS or MESSAGE is missing, which ends in the "Server
                // Problem" toast in the catch below.
                String status = json.getString("STATUS");
                String message = json.getString("MESSAGE");
                // STATUS "0" is success: the list is rebuilt from SIM_UPGRADE_LIST.
                if (status.equalsIgnoreCase("0")) {
                    List upgradeList = new ArrayList();
                    JSONArray dataArray = json.optJSONArray("SIM_UPGRADE_LIST");
                    // A missing SIM_UPGRADE_LIST gives an empty list, so the screen shows no rows
                    // rather than an error.
                    for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                        JSONObject current = dataArray.getJSONObject(i);
                        ResponseData responseData = new ResponseData();
                        // GSM number in the status slot (the search filter reads it), the new SIM
                        // in name, the date in fileName and the activation status in path.
                        responseData.setStatus(current.optString("GSM_NUMBER"));
                        responseData.setName(current.optString("SIM_NUMBER"));
                        responseData.setFileName(current.optString("UPGRADE_DATE_TIME"));
                        responseData.setPath(current.optString("ACTIVATION_STATUS"));
                        upgradeList.add(responseData);
                    }
                    // The new adapter shows every row. Text already in the search box is applied
                    // again only on its next change.
                    adapter = new UpgradeAdapter(upgradeList);
                    listView.setAdapter(adapter);
                } else if (status.equalsIgnoreCase("1")) {
                    dialogHelper.showStatusDialog("Info", message, "3");
                } else {
                    dialogHelper.showStatusDialog("Error", message, "1");
                }
            }
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
            dialogHelper.showToast("Server Problem");
        }
    }

    /**
     * Asks for the user's 4G SIM upgrades by OTP, with the same login and circle keys as
     * SimEx_reports' request.
     */
    public void loadUpgradeList() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("JOB_SOURCE", "M");
            // The circle, user and agent values all come from the SettingsStore entries saved
            // earlier.
            payload.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            payload.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            payload.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));
            payload.put("JOB_USER", preferences.getString("UserFlag"));
            payload.put("USER_ID", preferences.getString("UserId"));
            payload.put("LOGIN_ID", preferences.getString("userName"));
            payload.put("AGENT_TYPE", preferences.getString("AgentUserType"));
            payload.put("SS_CODE", preferences.getString("UserCode"));
            payload.put("SSA_CODE", preferences.getString("SSACode"));
            String url = baseUrl + "/telco/SIMUpgradeService/get4GSIMUpgradeOTPList";
            AuditLogger.writeLog(preferences.getString("userName"), "Sim4gReports", "loadUpgradeList", "URL : " + url);
            // Task parameters are {request code, URL, JSON body}; code 20 routes the reply in
            // onTaskComplete.
            String[] taskParams = {String.valueOf(20), url, payload.toString()};
            taskRunner.clearTask();
            upgradeTask = new KycTask(getResources(), taskParams);
            taskRunner.runTask(upgradeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_sim4g_report);
        preferences = new SettingsStore(this);
        dialogHelper = new DialogHelper(this);
        baseUrl = preferences.getString("OnboardURL");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        taskRunner = new TaskProgressHandler(this, Sim4gReports.this);
        taskRunner.attachTask(getLastNonConfigurationInstance());
        listView = (ListView) findViewById(R.id.parentapp_list);
        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.setTypeface(lightTypeface);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // The query is trimmed and lowercased to match the lowercased GSM number. For
                    // example, " 98 " becomes "98".
                    adapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RippleView back = (RippleView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // This runs on every onCreate, including after a rotation, in addition to any retained
        // task attached above.
        loadUpgradeList();
    }

    /** items is the displayed list; fullList is the unfiltered copy the search restores from. */
    public class UpgradeAdapter extends BaseAdapter {
        List<ResponseData> items;
        List<ResponseData> fullList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(Sim4gReports.this);

        /**
         * items is the caller's list itself, and fullList is a separate copy. filter empties and
         * refills items from fullList, so the copy is the only full record.
         */
        public UpgradeAdapter(List list) {
            items = list;
            fullList.addAll(items);
        }

        /** Keeps the rows whose GSM number contains the query; an empty query restores all. */
        public void filter(String query) {
            items.clear();
            for (ResponseData item : fullList) {
                // This is a substring match anywhere in the number. For example, "98" keeps both
                // "9812…" and "1198…".
                if (item.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                    items.add(item);
                }
            }
            // Tells the ListView the row count and contents changed so it redraws.
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public ResponseData getItem(int position) {
            return items.get(position);
        }

        @Override public long getItemId(int position) {
            // Ids are list positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // upgradetv is hidden once per newly inflated row; recycled rows keep it hidden.
                convertView = inflater.inflate(R.layout.each_simupgrade, null);
                convertView.findViewById(R.id.upgradetv).setVisibility(View.GONE);
            }
            ResponseData report = items.get(position);
            // Columns: title is the GSM number, info the new SIM, txt_status the upgrade date and
            // activatetv the activation status.
            setText(convertView, R.id.title, report.getStatus());
            setText(convertView, R.id.info, report.getName());
            setText(convertView, R.id.txt_status, report.getFileName());
            setText(convertView, R.id.activatetv, report.getPath());
            return convertView;
        }

        void setText(View row, int id, String text) {
            TextView view = (TextView) row.findViewById(id);
            view.setTypeface(lightTypeface);
            view.setText(text);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The released task comes back through getLastNonConfigurationInstance in the next
        // onCreate.
        return taskRunner.releaseTask();
    }
}

/*
 * Shows CAF records in two tabs, pending and submitted, loaded from a server, and lets the user
 * submit checked pending records or remove a submitted one. Each action builds a JSON body from
 * values in SettingsStore and passes a request code, URL and body to executeTask.
 * TaskProgressHandler runs the KycTask and calls onTaskComplete, which switches on the task's
 * request code to parse the reply and update the lists. Each adapter uses the list it is given as
 * its visible list and keeps a backup copy for search filtering, so the activity's lists and the
 * adapters' visible lists are the same objects. The running task is handed across configuration
 * changes through onRetainNonConfigurationInstance and reattached in onCreate.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UserRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so TaskProgressHandler can deliver finished tasks to onTaskComplete; all
 * list state lives in fields shared with the inner adapters.
 */
public class PhysicalCAFs extends Activity implements TaskCallback {
    PendingCafAdapter pendingAdapter;
    SettingsStore prefs;
    String baseUrl;
    Typeface boldFont, lightFont;
    /**
     * The task last started by executeTask, or the one restored in onCreate; onTaskComplete reads
     * its requestCode to choose a handler.
     */
    KycTask currentTask;
RippleView pendingTab, submittedTab, submitButton, hiddenActionOne, hiddenActionTwo;
    ListView pendingList, submittedList;
    /**
     * Reused for each record built in the pending parse loop.
     */
    UserRecord currentCaf;
    SubmittedCafAdapter submittedAdapter;
    EditText searchBox;
/**
 * pendingCafs holds the loaded pending records and becomes the pending adapter's visible list.
 * selectedCafs holds the checked records without duplicates. The two backups are the unfiltered
 * copies each adapter makes when it is constructed.
 */
ArrayList pendingCafs, selectedCafs, pendingBackup, submittedBackup;
    LinearLayout header;
    RelativeLayout pendingContainer, submittedContainer;
    DialogHelper messageHelper;
    private TaskProgressHandler taskManager;
    /**
     * submittedKeys holds "mobile|instanceId" strings. The adapter constructors set pendingView
     * and submittedView to the very lists passed in, so these fields alias pendingCafs and
     * submittedKeys.
     */
    List submittedKeys, pendingView, submittedView;
    /**
     * Key of the submitted row whose remove icon was last tapped; the case 18 handler removes this
     * key once the server confirms.
     */
    String selectedCaf;
    /**
     * Holds 0 while the pending tab is shown and 1 for the submitted tab; the search watcher uses
     * it to choose which adapter to filter.
     */
    int tabMode = 0;
    HashMap cache;
    /**
     * Maps each submitted record's instance id to its field map; an entry is dropped when its
     * record is removed.
     */
    HashMap submittedDetails;
    /**
     * Created on the first successful list load and reused afterwards; because of the null check,
     * it is shown only when it is first created.
     */
    LoadingDialog loadingDialog = null;


    @Override
    public void onTaskComplete(BackgroundTask task) {
        // A cancelled task only produces a toast; its result is not read.
        if (task.isCancelled()) {
            messageHelper.showToast(getString(R.string.task_cancelled_toast));
        } else {
            try {
                String result = null;
                // Any result that is not a String leaves result null, and every branch treats null
                // like an empty reply.
                Object obj = task.get();
                if (obj instanceof String) {
                    result = (String) obj;
                }
                // The codes match the first element each request method passes to executeTask: 15
                // pending list, 16 submitted list, 17 submit, 18 remove.
                int reqCode = currentTask.requestCode;
                switch (reqCode) {
                    case 15: {
                        // A null, empty or "Server Problem" reply goes to the else branch, which
                        // logs it and shows an error dialog.
                        if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
                            // Both lists are emptied before parsing, so a reload replaces the old
                            // data instead of appending to it, and a selection from the old list
                            // cannot be submitted.
                            pendingCafs.clear();
                            selectedCafs.clear();
                            if (pendingAdapter != null) pendingAdapter.notifyDataSetChanged();
                            JSONObject resObj = new JSONObject(result);
                            String status = resObj.getString("STATUS");
                            String message = resObj.getString("MESSAGE");

                            // STATUS "0" means success. "1" shows MESSAGE as info, and any other
                            // value shows it as an error, after the status is logged.
                            if (status.equalsIgnoreCase("" + 0)) {
                                JSONArray agentArr = resObj.getJSONArray("PCAF_PJOBS");
                                int arrLen = agentArr.length();
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(this);
                                    loadingDialog.setCancelable(false);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.show();
                                }
                                for (int i = 0; i < arrLen; i++) {
                                    JSONObject agentObj = agentArr.getJSONObject(i);
                                    // A missing field becomes an empty string, so filtering and
                                    // submit never meet null values. Server fields are stored as
                                    // follows: MOBILE_NO through setAgentType, SIM_NO through
                                    // setAccountId, CAF_NO through setAccountName, INSTANCE_ID
                                    // through setPhoneNumber and CONNECTION_TYPE through
                                    // setStatus. The submit button maps them back the same way.
                                    currentCaf = new UserRecord();
                                    if (agentObj.has("MOBILE_NO"))
                                        currentCaf.setAgentType(agentObj.getString("MOBILE_NO"));
                                    else currentCaf.setAgentType("");
                                    if (agentObj.has("SIM_NO"))
                                        currentCaf.setAccountId(agentObj.getString("SIM_NO"));
                                    else currentCaf.setAccountId("");
                                    if (agentObj.has("CAF_NO"))
                                        currentCaf.setAccountName(agentObj.getString("CAF_NO"));
                                    else currentCaf.setAccountName("");
                                    if (agentObj.has("INSTANCE_ID"))
                                        currentCaf.setPhoneNumber(agentObj.getString("INSTANCE_ID"));
                                    else currentCaf.setPhoneNumber("");
                                    if (agentObj.has("CONNECTION_TYPE"))
                                        currentCaf.setStatus(agentObj.getString("CONNECTION_TYPE"));
                                    else currentCaf.setStatus("");

                                    // Every freshly loaded record starts unselected; selectedCafs
                                    // was cleared together with pendingCafs above.
                                    currentCaf.setSelected(false);

                                    pendingCafs.add(currentCaf);
                                }
                                loadingDialog.dismiss();
                                // A new adapter is built on each load; its constructor makes
                                // pendingCafs its visible list and copies it into pendingBackup,
                                // so searches start from the fresh data.
                                pendingAdapter = new PendingCafAdapter(PhysicalCAFs.this, pendingCafs);
                                pendingList.setAdapter(pendingAdapter);

                                // Tapping anywhere on a row toggles three things together: the
                                // row's checkbox, the record's selected flag and the record's
                                // membership in selectedCafs. The adapter's checkbox listener
                                // keeps the same three in step when the box itself is tapped.
                                pendingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                        CheckBox cb = (CheckBox) view.findViewById(R.id.list_item_ask_to_add_check);
                                        final UserRecord record = (UserRecord) parent.getItemAtPosition(position);

                                        if (cb.isChecked()) {
                                            cb.setChecked(false);
                                            record.setSelected(false);
                                            selectedCafs.remove(record);
                                        } else {
                                            cb.setChecked(true);
                                            record.setSelected(true);
                                            // The contains check keeps selectedCafs free of
                                            // duplicates, so the submit array lists each record
                                            // once.
                                            if (!selectedCafs.contains(record)) {
                                                selectedCafs.add(record);
                                            }
                                        }
                                    }
                                });


                            } else {
                                AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Get_Pending_CAFS", "OnTask", "Result : Status " + status + "And Message " + message);
                                if (status.equalsIgnoreCase("" + 1)) {
                                    messageHelper.showStatusDialog("Info", message, "3");
                                } else {
                                    messageHelper.showStatusDialog("Error", message, "1");
                                }
                            }
                        } else {
                            AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Get_Pending_CAFS ", "OnTask", "Result : Got Empty");
                            messageHelper.showStatusDialog("Error", getString(R.string.no_pending_cafs), "1");
                        }
                    }
                    break;
                    case 16: {
                        if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
                            // Only the key list is cleared; submittedDetails keeps earlier
                            // entries, which are overwritten when the same instance id comes back.
                            submittedKeys.clear();
                            if (submittedAdapter != null) submittedAdapter.notifyDataSetChanged();

                            JSONObject resObj = new JSONObject(result);

                            String status = resObj.getString("STATUS");
                            String message = resObj.getString("MESSAGE");
                            if (status.equalsIgnoreCase(0 + "")) {


                                JSONArray agentArr = resObj.getJSONArray("PCAF_SJOBS");

                                int arrLen = agentArr.length();
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(this);
                                    loadingDialog.setCancelable(false);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.show();
                                }
                                for (int i = 0; i < arrLen; i++) {
                                    JSONObject agentObj = agentArr.getJSONObject(i);
                                    String agent_type = "";
                                    if (agentObj.has("MOBILE_NO"))
                                        agent_type = agentObj.getString("MOBILE_NO");

                                    // The row key joins the mobile number and the instance id with
                                    // a pipe: MOBILE_NO "123" and INSTANCE_ID "45" give "123|45",
                                    // and a missing MOBILE_NO gives "|45". INSTANCE_ID is read
                                    // with getString, so an entry without it throws and ends in
                                    // the catch block.
                                    submittedKeys.add(agent_type + "|" + agentObj.getString("INSTANCE_ID"));
                                    HashMap<String, String> details = new HashMap<>();

                                    details.put("MOBILE_NO", agent_type);

                                    if (agentObj.has("INSTANCE_ID"))
                                        details.put("INSTANCE_ID", agentObj.getString("INSTANCE_ID"));
                                    if (agentObj.has("CAF_NO"))
                                        details.put("CAF_NO", agentObj.getString("CAF_NO"));
                                    if (agentObj.has("CONNECTION_TYPE"))
                                        details.put("CONNECTION_TYPE", agentObj.getString("CONNECTION_TYPE"));
                                    if (agentObj.has("SIM_NO"))
                                        details.put("SIM_NO", agentObj.getString("SIM_NO"));

                                    // Details are keyed by instance id alone, which is the part
                                    // after the pipe in the row key.
                                    submittedDetails.put(agentObj.getString("INSTANCE_ID"), details);
                                }
                                loadingDialog.dismiss();
                                // The new adapter makes submittedKeys its visible list and
                                // snapshots it into submittedBackup.
                                submittedAdapter = new SubmittedCafAdapter(PhysicalCAFs.this, submittedKeys);
                                submittedList.setAdapter(submittedAdapter);


                            } else {
                                AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Get_Submitted_CAFS", "OnTask", "Result : Status " + status + "And Message " + message);

                                if (status.equalsIgnoreCase("" + 1)) {
                                    messageHelper.showStatusDialog("Info", message, "3");
                                } else {
                                    messageHelper.showStatusDialog("Error", message, "1");
                                }
                            }
                        } else {
                            AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Get_Submitted_CAFS ", "OnTask", "Result : Got Empty");
                            messageHelper.showStatusDialog("Error", getString(R.string.no_pending_cafs), "1");
                        }
                    }
                    break;
                    case 17: {
                        // The raw reply is logged before it is checked.
                        AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Submit CAF", "OnTask", "Result : " + result);
                        if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
                            JSONObject resObj = new JSONObject(result);
                            String status = resObj.getString("STATUS");
                            String message = resObj.getString("MESSAGE");


                            if (status.equalsIgnoreCase("" + 0)) {
                                // On success each selected record is removed from the pending list
                                // and from the backup that search rebuilds from, so a later filter
                                // cannot bring submitted records back. pendingCafs and pendingView
                                // are the same list object.
                                int len = selectedCafs.size();
                                for (int i = 0; i < len; i++) {
                                    pendingCafs.remove(selectedCafs.get(i));
                                    pendingBackup.remove(selectedCafs.get(i));
                                    pendingView.remove(selectedCafs.get(i));
                                }
                                pendingAdapter.notifyDataSetChanged();
                                // The selection is cleared only after the removal loop has used
                                // it; on a non-zero status it is kept.
                                selectedCafs.clear();
                                messageHelper.showStatusDialog("Success", "CAFS submitted successfully", "0");
                            } else if (status.equalsIgnoreCase("" + 1)) {
                                messageHelper.showStatusDialog("Info", message, "3");
                            } else {
                                messageHelper.showStatusDialog("Error", message, "1");
                            }

                        } else {
                            messageHelper.showStatusDialog("Error", getString(R.string.no_pending_cafs), "1");


                        }
                    }
                    break;

                    case 18: {
                        AuditLogger.writeLog(prefs.getString("userName"), "PhysicalCAFs : Remove CAF", "OnTask", "Result : " + result);
                        if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
                            JSONObject resObj = new JSONObject(result);
                            String status = resObj.getString("STATUS");
                            String message = resObj.getString("MESSAGE");

                            if (status.equalsIgnoreCase(0 + "")) {
                                // selectedCaf was set by the row's remove icon before the request
                                // was sent. It is removed from the visible list, which is the same
                                // object as submittedKeys, and from the backup.
                                submittedKeys.remove(selectedCaf);
                                submittedView.remove(selectedCaf);
                                submittedBackup.remove(selectedCaf);
                                // selectedCaf is "mobile|instanceId"; details are keyed by instance id
                                String[] split = selectedCaf.split("\\|");
                                submittedDetails.remove(split[1]);
                                // The key list is restored in full from the backup before a new
                                // adapter copies it, and the current search is applied again.
                                submittedKeys.clear();
                                submittedKeys.addAll(submittedBackup);
                                submittedAdapter = new SubmittedCafAdapter(PhysicalCAFs.this, submittedKeys);
                                submittedList.setAdapter(submittedAdapter);
                                submittedAdapter.filter(searchBox.getText().toString().trim().toLowerCase(Locale.getDefault()));
                                messageHelper.showStatusDialog("Success", "CAF removed successfully", "0");
                            } else if (status.equalsIgnoreCase("" + 1)) {
                                messageHelper.showStatusDialog("Info", message, "3");
                            } else {
                                messageHelper.showStatusDialog("Error", message, "1");
                            }
                        } else {
                            messageHelper.showStatusDialog("Error", getString(R.string.no_pending_cafs), "1");
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // Reached when the JSON fails to parse, STATUS or MESSAGE is missing, or get()
                // fails. The loading dialog is dismissed and both adapters are redrawn, so the
                // screen reflects any lists that were already cleared.
                e.printStackTrace();
                if (loadingDialog != null) loadingDialog.dismiss();
                if (pendingAdapter != null) pendingAdapter.notifyDataSetChanged();
                if (submittedAdapter != null) submittedAdapter.notifyDataSetChanged();
                messageHelper.showStatusDialog("Error", getString(R.string.no_pending_cafs), "1");
            }
        }
    }


    /**
     * Builds the pending-list request from the user's stored settings and starts it with code 15;
     * the reply arrives in onTaskComplete. If building fails, the error is printed and no request
     * is sent.
     */
    public void loadPendingCafs() {
        try {

            JSONObject jobData = new JSONObject();
            jobData.put("USER_ID", prefs.getString("UserId"));
            jobData.put("USER_TYPE", prefs.getString("UserFlag"));
            jobData.put("CHANNEL", "M");
            jobData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jobData.put("DB_LINK", prefs.getString("DBLink"));
            jobData.put("BO_DBLink", prefs.getString("BODbLink"));
            jobData.put("CSC_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jobData.put("SSA_CODE", prefs.getString("SSACode"));
            jobData.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jobData.put("SSA_NAME", prefs.getString("SSAName"));
            jobData.put("USER_FLAG", prefs.getString("UserFlag"));
            jobData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            // The endpoint path is appended to the OnboardURL setting read in onCreate.
            String url = baseUrl + "/bsnl/PCAFManager/getPendingPhyCAFJobs";
            AuditLogger.writeLog(prefs.getString("userName"), "Physical CAFS", "GetPendingCAFS", "URL : " + url);
            // The task array is laid out as request code, URL, JSON body.
            executeTask(new String[]{15 + "", url, jobData.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same settings-based body as the pending request to the submitted-jobs path, with
     * code 16.
     */
    public void loadSubmittedCafs() {
        try {
            JSONObject jobData = new JSONObject();
            jobData.put("USER_ID", prefs.getString("UserId"));
            jobData.put("USER_TYPE", prefs.getString("UserFlag"));
            jobData.put("DB_LINK", prefs.getString("DBLink"));
            jobData.put("BO_DBLink", prefs.getString("BODbLink"));
            jobData.put("CSC_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("CHANNEL", "M");
            jobData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jobData.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jobData.put("SSA_CODE", prefs.getString("SSACode"));
            jobData.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jobData.put("SSA_NAME", prefs.getString("SSAName"));
            jobData.put("USER_FLAG", prefs.getString("UserFlag"));
            jobData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));


            String url = baseUrl + "/bsnl/PCAFManager/getPhyCAFSubmittedJobs";
            AuditLogger.writeLog(prefs.getString("userName"), "Physical CAFS", "GetSubmited_CAFS", "URL : " + url);
            executeTask(new String[]{16 + "", url, jobData.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to remove one submitted record by instance id, with code 18. The caller must
     * set selectedCaf first, because the reply handler removes that key from the lists.
     */
    public void removeSubmittedCaf(String instanceID) {
        try {

            JSONObject jobData = new JSONObject();
            jobData.put("USER_ID", prefs.getString("UserId"));
            jobData.put("USER_TYPE", prefs.getString("UserFlag"));
            jobData.put("DB_LINK", prefs.getString("DBLink"));
            jobData.put("BO_DBLink", prefs.getString("BODbLink"));
            jobData.put("CHANNEL", "M");
            jobData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            // USER_MAPPING_CODE and CSC_MAPPING_CODE both carry the stored MappingCode.
            jobData.put("USER_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("CSC_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("INSTANCE_ID", instanceID);
            jobData.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jobData.put("SSA_CODE", prefs.getString("SSACode"));
            jobData.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jobData.put("SSA_NAME", prefs.getString("SSAName"));
            jobData.put("USER_FLAG", prefs.getString("UserFlag"));
            jobData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            String url = baseUrl + "/bsnl/PCAFManager/removeJobFromPhyCAFSubmitted";
            AuditLogger.writeLog(prefs.getString("userName"), "Physical CAFS", "Remove_Sumbited_CAF", "URL : " + url);
            executeTask(new String[]{18 + "", url, jobData.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the selected pending records as the JOBS array with code 17. On success the reply
     * handler removes the records that are in selectedCafs at that moment, so the selection should
     * not change between this call and the reply.
     */
    public void submitCafs(JSONArray agentArr) {
        try {
            JSONObject jobData = new JSONObject();
            jobData.put("USER_ID", prefs.getString("UserId"));
            jobData.put("USER_TYPE", prefs.getString("UserFlag"));
            jobData.put("DB_LINK", prefs.getString("DBLink"));
            jobData.put("BO_DBLink", prefs.getString("BODbLink"));
            jobData.put("CHANNEL", "M");
            jobData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jobData.put("USER_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("CSC_MAPPING_CODE", prefs.getString("MappingCode"));
            jobData.put("JOBS", agentArr);
            jobData.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jobData.put("SSA_CODE", prefs.getString("SSACode"));
            jobData.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jobData.put("SSA_NAME", prefs.getString("SSAName"));
            jobData.put("USER_FLAG", prefs.getString("UserFlag"));
            jobData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            String url = baseUrl + "/bsnl/PCAFManager/submitPhyCAFs";
            AuditLogger.writeLog(prefs.getString("userName"), "Physical CAFS", "Submit_CAFS", "URL : " + url + ":" + jobData.toString());
            executeTask(new String[]{17 + "", url, jobData.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the shared lists and wires the back button, both tabs, submit, search and both list
     * views. It must run after onCreate loads the fonts and before any load starts, because the
     * reply handlers use these fields.
     */
    public void initViews() {
        pendingCafs = new ArrayList();
        selectedCafs = new ArrayList();
        submittedKeys = new ArrayList();
        cache = new HashMap();
        submittedDetails = new HashMap();

        RippleView backBtn = (RippleView) findViewById(R.id.back_arrow);
        backBtn.setBackgroundResource(R.drawable.physical_cafs_back);
        // Back closes the screen with the same transition pair the hardware back key uses.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(2130772000, 2130772003);
            }
        });

        header = (LinearLayout) findViewById(R.id.header);
        header.setBackgroundResource(R.drawable.pending_tab_header);
        pendingTab = (RippleView) findViewById(R.id.pending_agent_tab);
        pendingTab.setTypeface(lightFont);
        // tabMode is set before the search box is cleared, so the text watcher filters the pending
        // adapter with an empty string and restores its full list. The list is then reloaded if
        // the device is online.
        pendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = 0;
                searchBox.setText("");
                pendingContainer.setVisibility(View.VISIBLE);
                submittedContainer.setVisibility(View.GONE);
                header.setBackgroundResource(R.drawable.pending_tab_header);
                pendingTab.setTextColor(getResources().getColor(R.color.active_text));
                submittedTab.setTextColor(getResources().getColor(R.color.inactive_tab_text));
                if (NetworkChecker.isOnline()) {
                    loadPendingCafs();
                } else {
                    messageHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
                }
            }
        });

        submittedTab = (RippleView) findViewById(R.id.submitted_agent_tab);
        submittedTab.setTypeface(lightFont);
        // Mirrors the pending tab: sets tabMode to 1, shows the submitted container and reloads
        // the submitted list.
        submittedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = 1;
                searchBox.setText("");
                pendingContainer.setVisibility(View.GONE);
                submittedContainer.setVisibility(View.VISIBLE);
                header.setBackgroundResource(R.drawable.submitted_tab_header);
                pendingTab.setTextColor(getResources().getColor(R.color.inactive_tab_text));
                submittedTab.setTextColor(getResources().getColor(R.color.active_text));

                if (NetworkChecker.isOnline()) {
                    loadSubmittedCafs();
                } else {
                    messageHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
                }
            }
        });

        submitButton = (RippleView) findViewById(R.id.accounts_submit);
        submitButton.setTypeface(lightFont);
        // Builds one JSON object per selected record, mapping the getters back to the server field
        // names used when the pending list was parsed. The network check runs first, so when
        // offline the empty-selection prompt is not shown.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int len = selectedCafs.size();
                    JSONArray agentArr = new JSONArray();

                    for (int i = 0; i < len; i++) {
                        UserRecord ar = (UserRecord) selectedCafs.get(i);

                        JSONObject jobObj = new JSONObject();
                        jobObj.put("MOBILE_NO", ar.getAgentType());
                        jobObj.put("SIM_NO", ar.getAccountId());
                        jobObj.put("INSTANCE_ID", ar.getPhoneNumber());
                        jobObj.put("CAF_NO", ar.getAccountName());
                        jobObj.put("CONNECTION_TYPE", ar.getStatus());

                        agentArr.put(jobObj);
                    }

                    if (NetworkChecker.isOnline()) {
                        // An empty selection shows a prompt instead of sending a request.
                        if (len > 0) {
                            submitCafs(agentArr);
                        } else {
                            messageHelper.showStatusDialog("Message", "Please select Mobile No's", "3");
                        }
                    } else {
                        messageHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hiddenActionOne = (RippleView) findViewById(R.id.not_in_use_2);
        hiddenActionOne.setTypeface(lightFont);
        // Both extra buttons are hidden, and their click listeners do nothing.
        hiddenActionOne.setVisibility(View.GONE);
        hiddenActionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        hiddenActionTwo = (RippleView) findViewById(R.id.not_in_use_1);

        hiddenActionTwo.setVisibility(View.GONE);
        hiddenActionTwo.setTypeface(lightFont);
        hiddenActionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.setTypeface(lightFont);

        // Each change filters the current tab's adapter with the text trimmed and lowercased.
        // Before a tab's first successful load its adapter is null, and the text is ignored.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (tabMode == 0) {
                        if (pendingAdapter != null)
                            pendingAdapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                    } else {
                        if (submittedAdapter != null)
                            submittedAdapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Pending is the tab shown first, matching the initial tabMode of 0.
        pendingContainer = (RelativeLayout) findViewById(R.id.pending_agents_container);
        pendingContainer.setVisibility(View.VISIBLE);

        submittedContainer = (RelativeLayout) findViewById(R.id.accounts_submitted_container);
        submittedContainer.setVisibility(View.GONE);


        pendingList = (ListView) findViewById(R.id.accounts_ask_to_add_list);
        submittedList = (ListView) findViewById(R.id.accounts_submitted_list);


    }

    /**
     * The handler's clearTask runs before the new KycTask is stored in currentTask and run;
     * onTaskComplete reads currentTask, so it must refer to the task just started.
     */
    public void executeTask(String[] urls) {
        taskManager.clearTask();
        currentTask = new KycTask(getResources(), urls);
        taskManager.runTask(currentTask);
    }

    /**
     * AlertDialog that shows a custom loading layout instead of alert content.
     */
    public class LoadingDialog extends AlertDialog {
        protected LoadingDialog(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // setContentView runs after super.show(), once the dialog has been created, so the
            // custom layout replaces the content it would otherwise display.
            super.show();
            setContentView(R.layout.physical_cafs_loading_dialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_physical_cafs);
        messageHelper = new DialogHelper(this);
        prefs = new SettingsStore(this);
        baseUrl = prefs.getString("OnboardURL");

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        // The header is a RippleView held as a TextView, so RippleView is a TextView subclass.
        TextView titleText = (RippleView) findViewById(R.id.complaint_header_val);
        titleText.setText(getString(R.string.physical_cafs_title));
        titleText.setTypeface(lightFont);

        taskManager = new TaskProgressHandler(this, this);
        // A retained KycTask is put back into currentTask, so onTaskComplete can read its request
        // code when the reattached task finishes.
        if (getLastNonConfigurationInstance() instanceof KycTask)
            currentTask = (KycTask) getLastNonConfigurationInstance();
        taskManager.attachTask(getLastNonConfigurationInstance());
        initViews();
        // The pending list loads when the screen opens; when offline, only a message is shown.
        if (NetworkChecker.isOnline()) {
            loadPendingCafs();
        } else {
            messageHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(2130772000, 2130772003);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adapter for the pending CAFs, each row with a selection checkbox.
     */
    public class PendingCafAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        /**
         * Uses the caller's list itself as pendingView, not a copy, so filtering changes that
         * list. pendingBackup gets a fresh copy that keeps the unfiltered set.
         */
        public PendingCafAdapter(Context context, List arrList) {
            this.context = context;
            pendingView = arrList;
            inflater = LayoutInflater.from(context);
            pendingBackup = new ArrayList();
            pendingBackup.addAll(pendingView);
        }

        /**
         * Rebuilds pendingView from pendingBackup. An empty string restores every record;
         * otherwise the adapter keeps records whose getAgentType value contains the text, ignoring
         * case. For example, "98" keeps "1987" and drops "1234".
         */
        public void filter(String str) {
            String charText = str.toLowerCase(Locale.getDefault());
            pendingView.clear();
            if (charText.length() == 0) {
                pendingView.addAll(pendingBackup);
            } else {
                Iterator it = pendingBackup.iterator();
                while (it.hasNext()) {
                    UserRecord ar = (UserRecord) it.next();
                    if (ar.getAgentType().toLowerCase(Locale.getDefault()).contains(charText))
                        pendingView.add(ar);
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return pendingView.size();
        }

        @Override
        public UserRecord getItem(int i) {
            return (UserRecord) pendingView.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A row and its holder are inflated only when no recycled view is passed. The checkbox
         * listener is attached once per inflated row and finds its record through the checkbox
         * tag, which is reset on every bind.
         */
        @Override
        public View getView(final int i, View v, ViewGroup viewGroup) {

            ViewHolder view;
            View rowView;
            if (v == null) {
                view = new ViewHolder();
                rowView = inflater.inflate(R.layout.physical_caf_row, null);
                view.title = (TextView) rowView.findViewById(R.id.list_item_ask_to_add_title);
                view.title.setTypeface(boldFont);
                view.checkBox = (CheckBox) rowView.findViewById(R.id.list_item_ask_to_add_check);
                view.icon = (ImageView) rowView.findViewById(R.id.arrow_image);
                view.icon.setVisibility(View.GONE);
                rowView.setTag(view);
                rowView.setTag(R.id.list_item_ask_to_add_title, view.title);
                rowView.setTag(R.id.list_item_ask_to_add_check, view.checkBox);
                rowView.setTag(R.id.arrow_image, view.icon);
                view.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the box flips its state before this runs, so isChecked already
                        // gives the new state, which is copied to the record and to selectedCafs.
                        CheckBox cb = (CheckBox) view;
                        UserRecord record = (UserRecord) cb.getTag();
                        record.setSelected(cb.isChecked());
                        if (cb.isChecked()) {
                            if (!selectedCafs.contains(record)) {
                                selectedCafs.add(record);
                            }
                        } else {
                            selectedCafs.remove(record);
                        }


                    }
                });
            } else {
                rowView = v;
                view = (ViewHolder) rowView.getTag();
            }
            UserRecord ar = (UserRecord) pendingView.get(i);
            view.title.setText(ar.getAgentType());
            // setChecked restores the record's own selection on a recycled row. It does not fire
            // the click listener, so binding never changes selectedCafs.
            view.checkBox.setChecked(ar.isSelected());
            view.checkBox.setTag(ar);
            return rowView;
        }
    }

    /**
     * Adapter for the submitted CAFs; the arrow icon of a row removes that CAF.
     */
    public class SubmittedCafAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;

        /**
         * As in the pending adapter, the given list becomes submittedView and submittedBackup
         * keeps a copy.
         */
        public SubmittedCafAdapter(Context context, List arrList) {
            this.context = context;
            submittedView = arrList;
            inflater = LayoutInflater.from(context);
            submittedBackup = new ArrayList();
            submittedBackup.addAll(arrList);
        }

        /**
         * Keeps backup keys whose mobile part, before the pipe, contains the text; the instance id
         * is not searched. For "12", the key "3124|77" stays and "5555|12" is dropped.
         */
        public void filter(String str) {
            String charText = str.toLowerCase(Locale.getDefault());
            submittedView.clear();
            if (charText.length() == 0) {
                submittedView.addAll(submittedBackup);
            } else {
                Iterator it = submittedBackup.iterator();
                while (it.hasNext()) {
                    String ar = (String) it.next();
                    String[] arr = ar.split("\\|");
                    if (arr[0].toLowerCase(Locale.getDefault()).contains(charText))
                        submittedView.add(ar);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return submittedView.size();
        }

        @Override
        public String getItem(int position) {
            return (String) submittedView.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The checkbox is hidden, and the arrow icon serves as the remove button.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder view;
            View rowView;
            if (convertView == null) {
                view = new ViewHolder();
                rowView = inflater.inflate(R.layout.physical_caf_row, null);
                view.title = (TextView) rowView.findViewById(R.id.list_item_ask_to_add_title);
                view.title.setTypeface(boldFont);
                view.checkBox = (CheckBox) rowView.findViewById(R.id.list_item_ask_to_add_check);
                view.checkBox.setVisibility(View.GONE);
                view.icon = (ImageView) rowView.findViewById(R.id.arrow_image);
                rowView.setTag(view);
                rowView.setTag(R.id.list_item_ask_to_add_title, view.title);
                rowView.setTag(R.id.list_item_ask_to_add_check, view.checkBox);
                rowView.setTag(R.id.arrow_image, view.icon);

                final ViewHolder finalView = view;
                // The icon rebuilds the row key from the title text and the instance id held in
                // the title tag, stores it in selectedCaf for the reply handler, and then sends
                // the removal request.
                view.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedCaf = finalView.title.getText().toString() + "|" + finalView.title.getTag().toString();
                        removeSubmittedCaf(finalView.title.getTag().toString());


                    }
                });
            } else {
                rowView = convertView;
                view = (ViewHolder) rowView.getTag();
            }

            // Each bind splits the key again, with the mobile number as the title text and the
            // instance id as the title tag, so a recycled row's icon acts on the row now shown.
            String caf = (String) submittedView.get(position);
            String[] split = caf.split("\\|");
            view.title.setText(split[0]);
            view.title.setTag(split[1]);
            // An empty click listener makes the row take clicks without doing anything.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return rowView;
        }
    }

    /**
     * Holds a row's title, checkbox and icon for both adapters; it is stored as the row's tag and
     * read back when the row is recycled.
     */
    class ViewHolder {
        protected TextView title;
        protected CheckBox checkBox;
        protected ImageView icon;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return taskManager.releaseTask();
    }


}

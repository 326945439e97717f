/*
 * Builds the ticket screen from intent extras, then either leaves an empty form for a new ticket
 * or loads the existing one from the server. The fetch and the save both go through runTask, which
 * starts a KycTask on the shared TaskProgressHandler. onTaskComplete tells the replies apart by
 * request code: it fills the form through showTicket or returns a result to the grid. serviceTask
 * records which request finished, and a running task is carried across a configuration change
 * through onRetainNonConfigurationInstance.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One complaint ticket, opened from Complaints_grid with request code 100: a new ticket (extra
 * is_new true) or an existing one (TICKET_ID, is_new false). An existing ticket is read from the
 * same FetchAllTickets reply the grid shows; a Pending one can be updated, a Completed one is only
 * shown. A saved ticket returns RESULT_OK, so the grid reloads.
 */
public class Complaints extends Activity implements TaskCallback {

    DialogHelper alertHelper;
    SettingsStore sessionStore;
    Typeface boldFont, lightFont;
    private TaskProgressHandler taskRunner;
    KycTask serviceTask;

    /**
     * isNew decides the title, which rows show, the button label and which endpoint saveTicket
     * calls. It defaults to true when the extra is missing.
     */
    boolean isNew = true;
    /**
     * Empty unless TICKET_ID was passed; it is used to match the fetched ticket and is sent with
     * an update.
     */
    String ticketId = "";

    TextView ticketIdView, statusView, timeView, remarksView;
    AutoCompleteTextView severityField;
    EditText descriptionField;
    RippleView submitButton;
    List<String> severityOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complaints);

        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        alertHelper = new DialogHelper(this);
        sessionStore = new SettingsStore(this);
        taskRunner = new TaskProgressHandler(this, this);
        taskRunner.attachTask(getLastNonConfigurationInstance());

        isNew = getIntent().getBooleanExtra("is_new", true);
        // A missing extra leaves ticketId as the empty string rather than null, so the title and
        // later comparisons never see null.
        if (getIntent().getStringExtra("TICKET_ID") != null) {
            ticketId = getIntent().getStringExtra("TICKET_ID");
        }

        RippleView rippleBack = (RippleView) findViewById(R.id.rippleBack);
        rippleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes and sets no result, so the grid receives RESULT_CANCELED.
                finish();
            }
        });

        RippleView txtTitle = (RippleView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(lightFont);
        txtTitle.setText(isNew ? "New Complaint" : "Complaint " + ticketId);

        ticketIdView = (TextView) findViewById(R.id.txt_ticketId);
        statusView = (TextView) findViewById(R.id.txt_status);
        timeView = (TextView) findViewById(R.id.txt_timeStamp);
        remarksView = (TextView) findViewById(R.id.txt_remarks);
        ticketIdView.setTypeface(boldFont);
        statusView.setTypeface(boldFont);
        timeView.setTypeface(lightFont);
        remarksView.setTypeface(lightFont);

        // Picked from a fixed list, like the grid's search-by field.
        severityOptions = new ArrayList<>();
        severityOptions.add("Low");
        severityOptions.add("Medium");
        severityOptions.add("High");
        severityField = (AutoCompleteTextView) findViewById(R.id.txt_severity);
        severityField.setTypeface(lightFont);
        // TYPE_NULL keeps the keyboard away, and a threshold of 100 typed characters keeps
        // filtering from opening the list. The dropdown therefore opens only through the click
        // handler below.
        severityField.setInputType(InputType.TYPE_NULL);
        severityField.setThreshold(100);
        severityField.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown_menu_popup_item, severityOptions));
        // A new ticket starts at Low; showTicket overwrites this with the stored level.
        severityField.setText("Low");
        severityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                severityField.showDropDown();
            }
        });

        descriptionField = (EditText) findViewById(R.id.edt_description);
        descriptionField.setTypeface(lightFont);

        submitButton = (RippleView) findViewById(R.id.rippleSubmit);
        submitButton.setTypeface(lightFont);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTicket();
            }
        });

        // A new ticket has no id, status, time or remarks yet, so those rows are hidden. An
        // existing ticket shows its id at once and fills the rest after fetchTicket's reply
        // arrives.
        if (isNew) {
            ticketIdView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            remarksView.setVisibility(View.GONE);
            submitButton.setText("Submit");
        } else {
            ticketIdView.setText("Ticket ID : " + ticketId);
            submitButton.setText("Update");
            fetchTicket();
        }
    }

    /**
     * Request code 8, the same FetchAllTickets call as the grid; the ticket is picked from Data by
     * TICKET_ID.
     */
    protected void fetchTicket() {
        try {
            JSONObject js = new JSONObject();
            // Only U_ID is sent, so the reply lists the user's tickets and the match by id happens
            // locally in onTaskComplete.
            js.put("U_ID", sessionStore.getString("UID"));
            String[] strUrl = new String[3];
            strUrl[0] = "8";
            strUrl[1] = sessionStore.getString("SettingURL") + "/webresources/UserServices/FetchAllTickets";
            strUrl[2] = js.toString();
            AuditLogger.writeLog(sessionStore.getString("userName"), "Complaints", "FetchAllTickets", "URL : " + strUrl[1]);
            runTask(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 79 (form post, like CreateAgentUser/UpdateAgentUser): CreateTicket for a new
     * ticket, UpdateTicket with TICKET_ID for an existing one.
     */
    protected void saveTicket() {
        // Surrounding spaces are stripped before the empty check and before sending, so a
        // description of only spaces is rejected.
        String description = descriptionField.getText().toString().trim();
        if (description.isEmpty()) {
            descriptionField.setError("Please enter the complaint details");
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            alertHelper.showToast(getString(R.string.innterneterror));
            return;
        }
        try {
            JSONObject js = new JSONObject();
            js.put("U_ID", sessionStore.getString("UID"));
            js.put("USER_ID", sessionStore.getString("UserId"));
            js.put("LOGIN_ID", sessionStore.getString("userName"));
            js.put("CIRCLE_CODE", sessionStore.getString("CircleCode"));
            js.put("SSA_CODE", sessionStore.getString("SSACode"));
            js.put("SEVERITY_LEVEL", severityField.getText().toString());
            js.put("DESCRIPTION", description);
            String[] strUrl = new String[3];
            strUrl[0] = "79";
            if (isNew) {
                strUrl[1] = sessionStore.getString("SettingURL") + "/webresources/UserServices/CreateTicket";
            } else {
                // TICKET_ID is added only for an update; CreateTicket gets the same body without
                // it.
                js.put("TICKET_ID", ticketId);
                strUrl[1] = sessionStore.getString("SettingURL") + "/webresources/UserServices/UpdateTicket";
            }
            strUrl[2] = js.toString();
            AuditLogger.writeLog(sessionStore.getString("userName"), "Complaints", "saveTicket", "URL : " + strUrl[1]);
            runTask(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runTask(String[] strURLs) {
        // Clears the handler's previous task before starting the new one; serviceTask then points
        // at the request in flight.
        taskRunner.clearTask();
        serviceTask = new KycTask(getResources(), strURLs);
        taskRunner.runTask(serviceTask);
    }

    /**
     * UserServices replies: STATUS "SUCCESS" with Data (fetch) or TICKET_ID (create), otherwise
     * MESSAGE is shown.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            alertHelper.showToast(getString(R.string.cancalled));
            return;
        }
        try {
            Object mObj = task.get();
            // A result that is not a String falls into the no-response dialog below.
            String result = mObj instanceof String ? (String) mObj : null;
            AuditLogger.writeLog(sessionStore.getString("userName"), "Complaints", "OnTask", "Result : " + result);
            if (result == null || result.equalsIgnoreCase("")) {
                alertHelper.showStatusDialog(getResources().getString(R.string.error), "No response received from server", "1");
                return;
            }
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.has("STATUS")) {
                alertHelper.showStatusDialog(getResources().getString(R.string.error), result, "1");
                return;
            }
            String status = jsonObj.getString("STATUS");
            String message = jsonObj.optString("MESSAGE");
            // STATUS is compared ignoring case. Any other value shows MESSAGE, which is "" when
            // the key is missing, since optString returns "" for an absent key.
            if (!status.equalsIgnoreCase("SUCCESS")) {
                alertHelper.showStatusDialog(getResources().getString(R.string.error), message, "1");
                return;
            }
            // serviceTask is reset from the finished task, so the code checks below use the
            // request that actually completed, including one attached from a previous instance.
            if (task instanceof KycTask) {
                serviceTask = (KycTask) task;
            }
            if (serviceTask.requestCode == 8) {
                JSONArray tickets = jsonObj.getJSONArray("Data");
                // Tickets are matched by exact, case-sensitive TICKET_ID text; the first match is
                // shown and the method returns.
                for (int i = 0; i < tickets.length(); i++) {
                    JSONObject ticket = tickets.getJSONObject(i);
                    if (ticket.optString("TICKET_ID").equals(ticketId)) {
                        showTicket(ticket);
                        return;
                    }
                }
                // Reached only when no entry matched, including when Data is an empty array.
                alertHelper.showStatusDialog(getResources().getString(R.string.error), "Ticket " + ticketId + " not found", "1");
            } else if (serviceTask.requestCode == 79) {
                if (jsonObj.has("TICKET_ID")) {
                    // A create reply carries the new id: MESSAGE "Saved" with TICKET_ID "42"
                    // toasts "Saved (Ticket ID : 42)". A reply without TICKET_ID keeps the bare
                    // message.
                    message = message + " (Ticket ID : " + jsonObj.getString("TICKET_ID") + ")";
                }
                alertHelper.showToast(message);
                // The grid gets the id from the reply, or the current ticketId when the reply has
                // none, as for an update.
                setResult(RESULT_OK, new Intent().putExtra("TICKET_ID", jsonObj.optString("TICKET_ID", ticketId)));
                finish();
            }
        } catch (Exception e) {
            // Exceptions, such as a Data field that is not an array, are only logged and show no
            // dialog.
            e.printStackTrace();
        }
    }

    private void showTicket(JSONObject ticket) {
        statusView.setText("Status : " + ticket.optString("STATUS"));
        timeView.setText("Reported : " + ticket.optString("REPORTING_TIME"));
        remarksView.setText("Remarks : " + ticket.optString("REMARKS"));
        severityField.setText(ticket.optString("SEVERITY_LEVEL"));
        descriptionField.setText(ticket.optString("DESCRIPTION"));
        // Only a Pending ticket can still be changed.
        if (ticket.optString("STATUS").equalsIgnoreCase("Pending")) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            // Any other status, compared ignoring case, hides Update and disables both fields, so
            // the ticket can only be read.
            submitButton.setVisibility(View.GONE);
            descriptionField.setEnabled(false);
            severityField.setEnabled(false);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Passes the running task to the next instance, which attaches it in onCreate.
        return taskRunner.releaseTask();
    }
}

/*
 * Shows OTP-based P2P job records fetched from the server in a searchable list. onCreate reads
 * connection and user settings from SettingsStore. fetchJobs packs them into a JSON body, and
 * runTask starts a KycTask from a three-element array holding the request code, the URL and the
 * body. onTaskComplete reads the code back from the httpTask field, parses the JSON reply into
 * P2pRecord rows, sorts them newest first with dateComparator and hands them to a new
 * P2pListAdapter. The search box narrows that adapter by GSM number, and updateTitle rebuilds the
 * welcome header on create and on every resume.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class OTP_P2P_Status extends Activity implements TaskCallback
{
    Typeface                   boldTypeface;
    Typeface                   lightTypeface;
    SettingsStore              preferences;
    private TaskProgressHandler taskManager;
    RippleView                 titleView;
    ListView                   listView;
    P2pListAdapter             adapter;
    DialogHelper               dialogHelper;
    EditText                   searchBox;
    KycTask                    httpTask;
    String                     onboardUrl;

    // Sorts records by transaction date, newest first
    static final Comparator < P2pRecord > dateComparator = new Comparator < P2pRecord > ()
    {
        // Parses dates like "05-Mar-2021". Month abbreviations are read in English, as the server
        // sends them.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        // A later date sorts first. For example, 10-Mar-2021 against 02-Mar-2021 gives -1. Both
        // values are trimmed before parsing, and a date that cannot be parsed sorts last.
        public int compareRecords(P2pRecord leftRecord, P2pRecord rightRecord)
        {
            Date date1 = null;
            Date date2 = null;

            try
            {
                // Records built in onTaskComplete use optString, so a missing TXN_DATE_TIME
                // arrives as an empty string. Parsing it throws, the date stays null and the
                // record takes the last place.
                date1 = dateFormat.parse(leftRecord.getTxnDateTime().trim());
            }
            catch (ParseException exception)
            {
                exception.printStackTrace();
            }
            try
            {
                date2 = dateFormat.parse(rightRecord.getTxnDateTime().trim());
            }
            catch (ParseException exception)
            {
                exception.printStackTrace();
            }

            long l1 = (date1 != null) ? date1.getTime() : Long.MIN_VALUE;
            long l2 = (date2 != null) ? date2.getTime() : Long.MIN_VALUE;
            // Uses comparisons rather than subtraction, which could overflow when one side is
            // Long.MIN_VALUE. Two unparseable dates return 0, so they keep their relative order
            // under the stable Collections.sort.
            return (l1 > l2) ? -1 : ((l1 < l2) ? 1 : 0);
        }

        @Override
        public int compare(P2pRecord lhs, P2pRecord rhs)
        {
            return compareRecords(lhs, rhs);
        }
    };

    /**
     * Only request code 20, from fetchJobs, is handled. STATUS "0" fills the list, "1" shows an
     * Info dialog, and any other status shows an Error dialog. A missing STATUS or MESSAGE throws,
     * the exception is caught below, and an unable-to-process dialog is shown.
     */
    @Override
    public void onTaskComplete(BackgroundTask task)
    {
        // A cancelled task only shows a toast, and the list and adapter are left as they were.
        if (task.isCancelled())
        {
            dialogHelper.showToast(getString(R.string.Request_cancelled_));
        }
        else
        {
            try
            {
                // A result that is not a String is treated as a null response and reaches the Got
                // Empty branch below.
                Object result = task.get();
                String responseText = (result instanceof String) ? (String) result : null;
                // The code comes from httpTask, the task most recently started by runTask, not
                // from the task argument. Any code other than 20 is ignored without a dialog.
                int requestCode = httpTask.requestCode;
                System.out.println("strResult : " + responseText);
                if (requestCode == 20)
                {
                    // Null, empty and "Server Problem" replies (compared ignoring case) are all
                    // logged as empty and shown as unable to process.
                    if (responseText != null && !responseText.equalsIgnoreCase("Server Problem") && !responseText.equalsIgnoreCase(""))
                    {
                        JSONObject responseJson = new JSONObject(responseText);
                        final String responseStatusCode = responseJson.getString("STATUS");
                        final String ResponseMsg = responseJson.getString("MESSAGE");
                        if (responseStatusCode.equalsIgnoreCase("0"))
                        {
                            List < P2pRecord > records = new ArrayList<>();
                            // With STATUS "0" but no P2P_LIST key, nothing changes: no adapter is
                            // built and no dialog appears.
                            if (responseJson.has("P2P_LIST"))
                            {
                                JSONArray jsonArray = responseJson.getJSONArray("P2P_LIST");
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonRecord = jsonArray.getJSONObject(i);
                                    P2pRecord record = new P2pRecord();
                                    // optString yields an empty string for a missing key, so the
                                    // getters used by the comparator's trim and the filter's
                                    // toLowerCase get a non-null value.
                                    record.setGsmNumber(jsonRecord.optString("GSM_NUMBER"));
                                    record.setCustomerName(jsonRecord.optString("CUSTOMER_NAME"));
                                    record.setSimNumber(jsonRecord.optString("SIM_NUMBER"));
                                    record.setStatus(jsonRecord.optString("STATUS"));
                                    record.setTxnDateTime(jsonRecord.optString("TXN_DATE_TIME"));
                                    record.setRemarks(jsonRecord.optString("REMARKS"));
                                    records.add(record);
                                }
                                // An empty P2P_LIST skips sorting but still installs an adapter,
                                // so the list shows zero rows and searching works on an empty set.
                                if (records.size() > 0)
                                {
                                    Collections.sort(records, dateComparator);
                                }
                                // Each successful reply replaces the adapter. Text already in the
                                // search box is not reapplied, so all fetched rows are shown until
                                // that text changes.
                                adapter = new P2pListAdapter(this, records);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // Non-zero statuses are written to the audit log with the server
                            // message before the Info or Error dialog is chosen.
                            AuditLogger.writeLog(preferences.getString("userName"), "Job_Status", "OnTask", "Result : Status " + responseStatusCode
                                    + "And Message " + ResponseMsg);

                            if (responseStatusCode.equalsIgnoreCase("1"))
                            {
                                dialogHelper.showStatusDialog("Info", ResponseMsg, "3");
                            }
                            else
                            {
                                dialogHelper.showStatusDialog("Error", ResponseMsg, "1");
                            }
                        }
                    }
                    else
                    {
                        AuditLogger.writeLog(preferences.getString("userName"), "Job_Status", "OnTask", "Result : Got Empty");
                        dialogHelper.showStatusDialog(getResources().getString(R.string.Done__), getString(R.string.Unable_To_Process),
                                "1");
                    }
                }
            }
            catch (Exception exp)
            {
                // Catches JSON errors, a missing STATUS or MESSAGE, and failures from task.get
                // alike.
                exp.printStackTrace();
                dialogHelper.showStatusDialog(getResources().getString(R.string.Done__), getString(R.string.Unable_To_Process),
                        "1");
            }
        }
    }

    /**
     * Builds the job-query body from values saved in SettingsStore and starts the request. params
     * holds the request code that onTaskComplete matches (20), the full endpoint URL built from
     * onboardUrl, and the JSON text. Any exception while building is only printed, so no request
     * is sent and the user sees nothing.
     */
    public void fetchJobs()
    {
        try
        {
            JSONObject requestJson = new JSONObject();
            requestJson.put("JOB_SOURCE", "M");
            requestJson.put("JOB_TYPE", "KYC");
            requestJson.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            requestJson.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            requestJson.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));
            requestJson.put("JOB_USER", preferences.getString("UserFlag"));
            requestJson.put("USER_ID", preferences.getString("UserId"));
            requestJson.put("LOGIN_ID", preferences.getString("userName1"));
            requestJson.put("SS_CODE", preferences.getString("UserCode"));
            requestJson.put("SSA_CODE", preferences.getString("SSACode"));
            requestJson.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
            String[] params = new String[3];
            params[0] = "20";
            params[1] = onboardUrl + "/telecom/DKYCService/getOTPBasedP2PJobs";
            // The URL is logged before the body is added, and the body itself is not logged here.
            AuditLogger.writeLog(preferences.getString("userName"), "Job Status", "getJobsCurrentStatus", "URL : " + params[1]);
            params[2] = requestJson.toString();
            runTask(params);
        } catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * clearTask runs before the new KycTask is created and stored in httpTask, so onTaskComplete
     * reads the request code of the task started last.
     */
    public void runTask(String[] params)
    {
        taskManager.clearTask();
        httpTask = new KycTask(getResources(), params);
        taskManager.runTask(httpTask);
    }

    /**
     * Order matters here. preferences and onboardUrl must be set, and both typefaces loaded,
     * before updateTitle uses them. listView must be found before fetchJobs starts the request
     * whose reply fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_p2p_status_layout);
        dialogHelper = new DialogHelper(this);

        preferences = new SettingsStore(this);
        onboardUrl = preferences.getString("OnboardURL");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        updateTitle(OTP_P2P_Status.this);

        // titleView first holds the back control, whose click finishes the screen with a slide
        // animation, and is then reused for the header title.
        titleView = ((RippleView) findViewById(R.id.otpp2p_back_ll));
        titleView.setBackgroundResource(R.drawable.common_button);
        titleView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                OTP_P2P_Status.this.finish();
                OTP_P2P_Status.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        titleView = ((RippleView) findViewById(R.id.header_title));
        titleView.setText("OTP based P2P status");
        titleView.setTypeface(lightTypeface);
        listView = ((ListView) findViewById(R.id.p2p_elv));
        // getLastNonConfigurationInstance returns what a previous instance retained across a
        // configuration change, or null. It is handed to the task handler before the new fetch
        // starts.
        taskManager = new TaskProgressHandler(this, this);
        taskManager.attachTask(getLastNonConfigurationInstance());
        searchBox = (EditText)findViewById(R.id.edt_search);
        searchBox.setTypeface(lightTypeface);
        searchBox.addTextChangedListener(new TextWatcher() 
        {
                @Override
                public void afterTextChanged(Editable s) 
                {

                }

                @Override
                public void beforeTextChanged(CharSequence cs, int start,
                        int count, int after) 
                {
                }

                @Override
                public void onTextChanged(CharSequence cs, int start, int before,
                        int count) 
                {
                    // When user changed the Text
                    try
                    {
                        // Until the first reply with a P2P_LIST arrives, adapter is null and
                        // typing has no effect.
                        if (adapter != null)
                        {
                            // Trimmed and lowercased here, and filter lowercases it again, which
                            // changes nothing. For example, typing " 98 " filters on "98".
                            String text = cs.toString().trim().toLowerCase(Locale.getDefault());
                            adapter.filter(text);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
        });
        // Each creation of the screen issues a fresh fetch.
        fetchJobs();
    }

    /**
     * The back key finishes with the same slide animation as the header's back control. The event
     * is still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch (keycode)
        {
        case KeyEvent.KEYCODE_BACK:
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            break;
        }
        return super.onKeyDown(keycode, e);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onboardUrl is reread so the server tag in the title follows the current setting. The job
        // list itself is not fetched again.
        onboardUrl = preferences.getString("OnboardURL");
        updateTitle(OTP_P2P_Status.this);
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a marquee header from the welcome text, login name, zone code, circle short code and
     * a server tag, joined by slashes. For example, flag "1" and login "agent1234" give
     * "<Welcome_> agent1234-1234/<zone>/<short>/(P)" when onboardUrl is a known base URL.
     */
    private void updateTitle(Context context)
    {
        RippleView titleTextView = ((RippleView) findViewById(R.id.header_title_new));
        titleTextView.setTypeface(boldTypeface);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        String title = null;
        SettingsStore settingsStore = new SettingsStore(context);

        String aadharLoginFlag = settingsStore.getString("AadharLoginFlag");
        String userName = "";
        // An empty AadharLoginFlag is treated as "0", which gives the plain welcome form.
        if (aadharLoginFlag.isEmpty())
        {
            aadharLoginFlag = "0";
        }

        String loginName = settingsStore.getString("userName1");
        // Flag "1" appends the last four characters of userName1, so that value needs at least
        // four characters here.
        if (aadharLoginFlag.equalsIgnoreCase("1"))
        {
            userName = getResources().getString(R.string.Welcome_) + " " + settingsStore.getString("userName1") + "-"
                            + loginName.substring((loginName.length() - 4), loginName.length());
        }
        else
        {
            userName = getResources().getString(R.string.Welcome_) + " " + settingsStore.getString("userName1");
        }


        UrlMapper urlMapper = UrlMapper.getInstance2(OTP_P2P_Status.this);

        // The tag is (P) when UrlMapper recognises onboardUrl as one of its base URLs, and (S)
        // otherwise.
        String typeOfServer = "(S)";
        if (urlMapper.containsBaseUrl(onboardUrl))
        {
            typeOfServer = "(P)";
        }

        title = userName + "/" + settingsStore.getString("CircleZoneCode") + "/" + settingsStore.getString("CircleShortCode") + "/"
                        + typeOfServer;

        String showTitle = settingsStore.getString("Username_on_screen");
        // The header is shown only when Username_on_screen equals "true" ignoring case. Any other
        // value, including empty, hides it with GONE, so it takes no space.
        if (showTitle.equalsIgnoreCase("true"))
        {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one entry of P2P_LIST, filled by onTaskComplete and displayed by P2pListAdapter.
     */
    class P2pRecord
    {
        String customerName;
        String gsmNumber;
        String simNumber;
        String status;
        String txnDateTime;
        String remarks;

        P2pRecord()
        {
        }

        public String getCustomerName()
        {
            return customerName;
        }

        public String getGsmNumber()
        {
            return gsmNumber;
        }

        public String getRemarks()
        {
            return remarks;
        }

        public String getStatus()
        {
            return status;
        }

        public String getTxnDateTime()
        {
            return txnDateTime;
        }

        public void setCustomerName(String customerName)
        {
            this.customerName = customerName;
        }

        public void setGsmNumber(String gsmNumber)
        {
            this.gsmNumber = gsmNumber;
        }

        public void setRemarks(String remarks)
        {
            this.remarks = remarks;
        }

        public void setSimNumber(String simNumber)
        {
            this.simNumber = simNumber;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public void setTxnDateTime(String txnDateTime)
        {
            this.txnDateTime = txnDateTime;
        }
    }

    /**
     * Serves P2pRecord rows to the ListView. items is what gets displayed and is the same list
     * object passed in. allItems is a copy taken at construction, and filter rebuilds items from
     * it.
     */
    public class P2pListAdapter extends BaseAdapter
    {
        Context              context;

        LayoutInflater       inflater;

        List < P2pRecord >   items;
        List < P2pRecord >   allItems;

        class ViewHolder
        {
            protected TextView gsmNumberView;
            protected TextView customerNameView;
            protected TextView dateTimeView;
            protected TextView statusView;
            protected TextView remarksView;
        }

        public P2pListAdapter(Context appContext, List < P2pRecord > p2pRecords)
        {
            context = appContext;
            // Keeps the caller's list itself, so filter's clear and add change that list.
            items = p2pRecords;
            inflater = LayoutInflater.from(appContext);
            allItems = new ArrayList<>();
            // Snapshot of the full set. Filtering never alters it, so clearing the search restores
            // every row in sorted order.
            this.allItems.addAll(items);
        }

        // Filters the shown records by GSM number
        public void filter(String charText)
        {
            // The match is a lowercase substring test on the GSM number. For example, "9876" keeps
            // "919876000000" and drops "918000000000", and an empty string restores all rows.
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0)
            {
                items.addAll(allItems);
            }
            else
            {
                for (P2pRecord rehashSim : allItems)
                {
                    String invoiceNumber = rehashSim.getGsmNumber().toLowerCase(Locale.getDefault());
                    if (invoiceNumber.contains(charText))
                    {
                        items.add(rehashSim);
                    }
                }
            }
            // Redraws the ListView from the rebuilt items.
            notifyDataSetChanged();
        }

        public P2pRecord getItem(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            // The id is the position in the current filtered list, so the same record can get a
            // different id after filtering.
            return position;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        /**
         * Recycles rows. A new row is inflated and its five TextViews cached in a ViewHolder tag
         * only when the ListView offers no view to reuse. All five texts are rewritten either way,
         * so a reused row shows no stale values.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (view == null)
            {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.lost_stolen_block_sim_list_item, null);
                // The row layout's ids carry other names: GSM number goes in simNumber_tv,
                // customer name in createdOn_tv, date in jobStatus_tv, status in
                // rejectionReason_tv and remarks in fileNumber_tv.
                viewHolder.gsmNumberView = ((TextView) view.findViewById(R.id.simNumber_tv));
                viewHolder.gsmNumberView.setTypeface(lightTypeface);
                viewHolder.customerNameView = ((TextView) view.findViewById(R.id.createdOn_tv));
                viewHolder.customerNameView.setTypeface(lightTypeface);
                viewHolder.dateTimeView = ((TextView) view.findViewById(R.id.jobStatus_tv));
                viewHolder.dateTimeView.setTypeface(lightTypeface);
                viewHolder.statusView = ((TextView) view.findViewById(R.id.rejectionReason_tv));
                viewHolder.statusView.setTypeface(lightTypeface);
                viewHolder.remarksView = ((TextView) view.findViewById(R.id.fileNumber_tv));
                viewHolder.remarksView.setTypeface(lightTypeface);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.gsmNumberView.setText(items.get(position).getGsmNumber());
            viewHolder.customerNameView.setText(items.get(position).getCustomerName());
            viewHolder.dateTimeView.setText(items.get(position).getTxnDateTime());
            viewHolder.statusView.setText(items.get(position).getStatus());
            viewHolder.remarksView.setText(items.get(position).getRemarks());
            return view;
        }
    }
}

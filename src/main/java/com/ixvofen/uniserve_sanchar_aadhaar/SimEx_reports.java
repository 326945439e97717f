/*
 * Shows a searchable list of SIM upgrade records fetched from the onboarding server. onCreate
 * reads the saved settings and base URL, then sets up the header, the search box and the controls
 * for leaving the screen. It then calls loadUpgradeList, which builds a JSON request and passes it
 * through executeTask to a KycTask run by the TaskProgressHandler. onTaskComplete parses the reply
 * into ResponseData rows and puts a new UpgradeAdapter on the list. Typing in the search box
 * filters those rows by GSM number. A running task is handed across a configuration change through
 * onRetainNonConfigurationInstance and given back to the runner in onCreate.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.ResponseData;
import aadhaar.KycTask;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimEx_reports extends Activity implements TaskCallback
{
    Typeface boldTypeface;
    SettingsStore preferences;
    Typeface lightTypeface;
    DialogHelper dialogHelper;
    /**
     * Rows built from the last successful reply. The adapter filters this same list in place, so
     * after a search it holds only the matching rows.
     */
    List upgradeList;
    EditText searchBox;
    ListView listView;
    UpgradeAdapter adapter;
    private TaskProgressHandler taskRunner;
    KycTask upgradeTask;
    /**
     * Unfiltered copy of the rows. Each UpgradeAdapter constructor refills it, and filter rebuilds
     * the visible rows from it.
     */
    ArrayList fullList;
    /**
     * Onboarding server root, read from settings in onCreate and again in onResume. It prefixes
     * the request path and decides the (P) or (S) tag in the header.
     */
    String baseUrl = "";

    /**
     * Builds the header as the welcome text, the user name, an optional last-four suffix and then
     * /zone/circle-short-code/env. The label is shown only when the Username_on_screen setting is
     * true.
     */
    private void updateHeader(Context context) {
        RippleView userLabel = (RippleView) findViewById(R.id.txt_title_username);
        userLabel.setTypeface(boldTypeface);
        userLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        userLabel.setSelected(true);
        userLabel.setSingleLine(true);
        SettingsStore prefs = new SettingsStore(context);
        String loginType = prefs.getString("AadharLoginFlag");
        // An empty login flag is treated as 0, so the last-four suffix is left out.
        if (loginType.isEmpty()) {
            loginType = "0";
        }
        String userId = prefs.getString("userName1");
        // With login flag 1, the last four characters of userName1 are appended after a dash. For
        // example, user 9876543210 gives the welcome text, then 9876543210-3210.
        String header = loginType.equalsIgnoreCase("1")
                ? getResources().getString(R.string.welcome_txt) + " " + prefs.getString("userName1")
                + "-" + userId.substring(userId.length() - 4, userId.length())
                : getResources().getString(R.string.welcome_txt) + " " + prefs.getString("userName1");
        // (P) when the onboarding URL is a known one, otherwise (S)
        String env = UrlMapper.getInstance2(this).containsBaseUrl(baseUrl) ? "(P)" : "(S)";
        // For example, zone Z1 and short code AB with a known URL give the suffix /Z1/AB/(P).
        String suffix = "/" + prefs.getString("CircleZoneCode") + "/"
                + prefs.getString("CircleShortCode") + "/" + env;
        String displayText = header + suffix;
        // The setting is compared without regard to case, so TRUE or True also shows the label.
        if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
            userLabel.setText(displayText);
            userLabel.setVisibility(View.VISIBLE);
        } else {
            userLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a finished KycTask. A cancelled task is reported as a server timeout. Otherwise the
     * string result is logged and checked, and for request code 20 it is parsed into rows.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {

        int reqCode;

        if (task.isCancelled()) {
            dialogHelper.showToast(getString(R.string.Server_timeout));
        } else {
            try {
                // A result that is not a String becomes null, which the next check reports as a
                // server problem.
                Object result = task.get();
                String resultText;
                if (result instanceof String) {
                    resultText = (String) result;
                } else {
                    resultText = null;
                }
                // The request code is read from the task passed in, which is also set when a retained
                // task completes after a rotation. Only code 20, the upgrade list request, is handled.
                reqCode = ((KycTask) task).requestCode;

                AuditLogger.writeLog(preferences.getString("userName"),"EKYCNumbers","OnTask","Result : "+resultText);

                // Null, empty or the literal Server Problem text only raises a toast, and the list
                // on screen is left as it was.
                if (resultText == null || resultText.equalsIgnoreCase("Server Problem") || resultText.equalsIgnoreCase("")) {
                    dialogHelper.showToast("Server Problem");
                } else if (reqCode == 20) {
                    if (resultText.equalsIgnoreCase("Server Problem") || resultText.equalsIgnoreCase("")) {
                        AuditLogger.writeLog(preferences.getString("userName"),"Job_Status","OnTask","Result : Got Empty");
                        dialogHelper.showStatusDialog(getResources().getString(R.string.invalid_response), getString(R.string.invalid_response_desc), "1");
                    } else {
                        // The reply must be a JSON object with STATUS and MESSAGE. getString
                        // throws if either key is missing, and the catch below handles that.
                        JSONObject json = new JSONObject(resultText);
                        String status = json.getString("STATUS");
                        String MESSAGE = json.getString("MESSAGE");
                        // STATUS 0 means success, and a fresh row list replaces the old one.
                        if (status.equalsIgnoreCase("0")) {
                            upgradeList = new ArrayList();
                            // Without SIM_UPGRADE_LIST the new empty list is never attached, so
                            // the previous adapter and its rows stay on screen.
                            if (json.has("SIM_UPGRADE_LIST")) {
                                JSONArray dataArray = json.getJSONArray("SIM_UPGRADE_LIST");
                                int count = dataArray.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject current = dataArray.getJSONObject(i);
                                    ResponseData responseData = new ResponseData();
                                    // The ResponseData setters carry other meanings here: name
                                    // holds the customer, status the GSM number, fileName the
                                    // upgrade time, info the upgrade type and path the activation
                                    // status. getView and filter read the fields back with this
                                    // same mapping. optString gives an empty string for an absent
                                    // key.
                                    responseData.setName(current.optString("CUSTOMER_NAME"));
                                    responseData.setStatus(current.optString("GSM_NUMBER"));
                                    responseData.setFileName(current.optString("UPGRADE_DATE_TIME"));
                                    responseData.setInfo(current.optString("UPGRADE_TYPE"));
                                    responseData.setPath(current.optString("ACTIVATION_STATUS"));
                                    upgradeList.add(responseData);
                                }
                                // A new adapter also resets fullList to these rows. Any search
                                // text still in the box is not reapplied until that text changes.
                                adapter = new UpgradeAdapter(SimEx_reports.this, upgradeList);
                                listView.setAdapter(adapter);
                            }
                        } else {
                            AuditLogger.writeLog(preferences.getString("userName"),"Job_Status","OnTask","Result : Status "+status+"And Message "+MESSAGE);
                            // STATUS 1 shows the message as Info with dialog type 3. Any other
                            // nonzero status shows it as Error with type 1.
                            if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog("Info", MESSAGE, "3");
                            } else {
                                dialogHelper.showStatusDialog("Error", MESSAGE, "1");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Malformed JSON or a missing STATUS or MESSAGE key is logged and reported as an
                // invalid response. The screen keeps whatever list it already had.
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
                dialogHelper.showStatusDialog(getResources().getString(R.string.invalid_response), getString(R.string.invalid_response_desc), "1");
            }
        }
    }

    /**
     * Builds the confirmation dialog used by the title, the back button and the back key. OK
     * closes this screen with the enter and exit animation, while the close icon and Cancel only
     * dismiss the dialog. Back presses and outside touches do not cancel it.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(SimEx_reports.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.status_message, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView closeButton = dialog.findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView titleView = dialog.findViewById(R.id.txt_dialog_title);
        titleView.setText(getString(R.string.dialog_message));
        titleView.setTypeface(boldTypeface);
        TextView contentView = dialog.findViewById(R.id.txt_dialog_content1);
        contentView.setText(message);
        contentView.setTypeface(lightTypeface);
        RippleView okButton = dialog.findViewById(R.id.pos_btn);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                dialog.dismiss();
            }
        });
        RippleView cancelButton = dialog.findViewById(R.id.neg_btn);
        cancelButton.setTypeface(lightTypeface);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the DKYC job request from saved settings and starts it under request code 20.
     * onTaskComplete matches on that code to parse the reply.
     */
    public void loadUpgradeList() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("JOB_SOURCE", "M");
            payload.put("JOB_TYPE", "DKYC");
            payload.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            payload.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            payload.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));
            payload.put("JOB_USER", preferences.getString("UserFlag"));
            payload.put("USER_ID", preferences.getString("UserId"));
            payload.put("LOGIN_ID", preferences.getString("userName"));
            payload.put("AGENT_TYPE", preferences.getString("AgentUserType"));
            payload.put("SS_CODE", preferences.getString("UserCode"));
            payload.put("SSA_CODE", preferences.getString("SSACode"));
            // CSC_CODE first takes UserCode, the same value as SS_CODE. When UserFlag is 6,
            // MappingCode overwrites it.
            payload.put("CSC_CODE", preferences.getString("UserCode"));
            if (preferences.getString("UserFlag").equalsIgnoreCase("6")) {
                payload.put("CSC_CODE", preferences.getString("MappingCode"));
            }
            String url = baseUrl + "/bsnl/DKYCService/getSIMUpgradeList";
            AuditLogger.writeLog(preferences.getString("userName"),"Job Status","getJobsCurrentStatus","URL : "+url);
            // Task parameters are positional: the request code, then the URL, then the JSON body
            // as text.
            String[] taskParams = {String.valueOf(20), url, payload.toString()};
            executeTask(taskParams);

        } catch (Exception e) {
            // If building the JSON fails, the error is only printed. No task starts and the user
            // sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the runner's current task with a new KycTask for the given parameters and starts
     * it. onTaskComplete later reads the request code back from that task.
     */
    public void executeTask(String[] params) {
        // Any task the runner still holds is dropped first.
        taskRunner.clearTask();
        upgradeTask = new KycTask(getResources(), params);
        taskRunner.runTask(upgradeTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_simex_report);
        // Settings and the dialog helper must exist before the header, the task runner and the
        // request use them.
        preferences = new SettingsStore(this);
        dialogHelper = new DialogHelper(this);
        // The base URL is read before updateHeader and loadUpgradeList, because both depend on it.
        baseUrl = preferences.getString("OnboardURL");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        taskRunner = new TaskProgressHandler(this, SimEx_reports.this);
        // A task handed over by onRetainNonConfigurationInstance is given back to the runner.
        taskRunner.attachTask(getLastNonConfigurationInstance());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        updateHeader(SimEx_reports.this);
        listView = (ListView) findViewById(R.id.parentapp_list);
        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.setTypeface(lightTypeface);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (adapter != null) {
                        // Each keystroke filters the current adapter by the trimmed, lower-cased
                        // text. Before the first successful reply there is no adapter, so typing
                        // does nothing.
                        adapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextView filterIcon = (TextView) findViewById(R.id.search_icon);
        TextView statusLabel = (TextView) findViewById(R.id.activatetv);
        filterIcon.setVisibility(View.GONE);
        statusLabel.setVisibility(View.VISIBLE);
        RippleView applyBtn = (RippleView) findViewById(R.id.btn_txt_transfer);
        RippleView notificationBtn = (RippleView) findViewById(R.id.btn_txt_notification);
        View profileLayout = findViewById(R.id.linear_profile);
        applyBtn.setVisibility(View.GONE);
        notificationBtn.setVisibility(View.GONE);
        profileLayout.setVisibility(View.GONE);
        RippleView titleLabel = (RippleView) findViewById(R.id.header_tv_name);
        titleLabel.setText("SIM Upgrade Report");
        // Tapping the title asks for confirmation before leaving, the same as the back button and
        // the back key.
        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(getString(R.string.process_alert));
            }
        });
        RippleView back = (RippleView) findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(getString(R.string.process_alert));
            }
        });

        // The request is sent on every creation, including after a rotation.
        loadUpgradeList();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key opens the leave dialog and consumes the event. Other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_BACK) {
            showMessageDialog(getString(R.string.process_alert));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adapter over the list the caller passes in, which filter changes in place. fullList, a field
     * of the activity, keeps the unfiltered copy.
     */
    public class UpgradeAdapter extends BaseAdapter {
        List items;
        LayoutInflater inflater;
        Context context;

        public UpgradeAdapter(Context ctx, List list) {
            context = ctx;
            items = list;
            inflater = LayoutInflater.from(context);
            fullList = new ArrayList<>();
            fullList.addAll(items);
        }
        class ViewHolder {
            TextView nameView, numberView, dateView, typeView, statusView;
        }

        /**
         * Rebuilds items from fullList. An empty query restores all rows; otherwise only rows
         * whose GSM number contains the query are kept. For example, 3210 keeps 9876543210.
         */
        public void filter(String query) {
            query = query.toLowerCase(Locale.getDefault());
            items.clear();
            if (query.length() == 0) {
                items.addAll(fullList);
            } else {
                for (ResponseData item : (ArrayList<ResponseData>) fullList) {
                    if (item.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public ResponseData getItem(int position) {
            return (ResponseData) items.get(position);
        }

        /**
         * Ids are positions, so an item's id changes as filtering changes the list.
         */
        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder tag, then fills the fields. The title shows the
         * GSM number, and the row also shows the upgrade type, the activation status and the
         * trimmed upgrade time. The customer name is set but hidden.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.each_simupgrade, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.title);
                holder.nameView.setTypeface(lightTypeface);
                holder.numberView = (TextView) convertView.findViewById(R.id.info);
                holder.numberView.setTypeface(lightTypeface);
                holder.dateView = (TextView) convertView.findViewById(R.id.txt_status);
                holder.dateView.setTypeface(lightTypeface);
                holder.typeView = (TextView) convertView.findViewById(R.id.upgradetv);
                holder.typeView.setTypeface(lightTypeface);
                holder.statusView = (TextView) convertView.findViewById(R.id.activatetv);
                holder.statusView.setTypeface(lightTypeface);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ResponseData report = (ResponseData) items.get(position);
            String reportTitle = report.getFileName();
            String datePart = "";
            // Everything from the first dot on is dropped, so 10:15:30.0 shows as 10:15:30. A null
            // or dot-free value is shown as it is.
            if (reportTitle != null && reportTitle.contains(".")) {
                datePart = reportTitle.split("\\.")[0];
            } else {
                datePart = reportTitle;
            }
            holder.dateView.setText(datePart);
            holder.nameView.setText(report.getStatus());
            holder.numberView.setText(report.getName());
            holder.typeView.setText(report.getInfo());
            holder.statusView.setText(report.getPath());
            holder.numberView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            return convertView;
        }


    }

    /**
     * Rereads the base URL and redraws the header each time the screen returns, so a changed
     * setting shows without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = preferences.getString("OnboardURL");
        updateHeader(SimEx_reports.this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the runner's task to the next instance, which takes it back through
        // getLastNonConfigurationInstance in onCreate.
        return taskRunner.releaseTask();
    }
}

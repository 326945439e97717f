/*
 * Shows the list of jobs already uploaded by the logged-in user, fetched from the onboarding
 * server, with a search box that narrows the rows by order ID. onCreate sets up the headers,
 * search box and back button, then calls getFMSUploadJobs, which builds a JSON body and passes a
 * three-element parameter array to setupTask. The AsyncTaskManager runs that KYCTask and calls
 * onTaskComplete, which parses the reply into jobslist and attaches a new FMSAdapter. jobslist is
 * shared state: the adapter copies it once when constructed, filter rewrites it from that copy,
 * and getCount and getView read it directly.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AsyncTaskManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.KYCTask;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TaskBase;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.URLMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ITaskCompleteListener so the AsyncTaskManager created in onCreate can deliver
 * finished tasks to onTaskComplete.
 */
public class FMSUploadJobs extends Activity implements ITaskCompleteListener {
    TextView txt1, txt2, txt3, txt4;
    ListView list_pending;
    FMSAdapter m_fmsadapter;
    RippleView m_title;
    Typeface m_TypeaFace_Light, m_TypeaFace_Bold;
    /**
     * Rows currently shown: rebuilt in onTaskComplete and rewritten in place by FMSAdapter.filter.
     */
    List<FMSJobRow> jobslist;
    AppSettings m_appSettings;
    /**
     * Kept so onTaskComplete can read m_nCase and tell which request produced the result.
     */
    KYCTask m_task;
    AlertClass m_alert;
    private AsyncTaskManager mAsyncTaskManager;
    EditText m_et_Search;
    /**
     * Base server URL, read from the OnboardURL setting in onCreate and again in onResume.
     */
    String m_strURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.job_status);
        m_appSettings = new AppSettings(this);
        m_alert = new AlertClass(FMSUploadJobs.this);
        mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Hands over any object retained from the previous instance of this activity;
        // getLastNonConfigurationInstance returns null on a fresh launch.
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

        m_TypeaFace_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        m_TypeaFace_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        m_strURL = m_appSettings.getAppSetting("OnboardURL");
        // Must run after the bold typeface is loaded above, because setLogin_Name applies
        // m_TypeaFace_Bold to the login label.
        setLogin_Name(FMSUploadJobs.this);
        txt1 = (TextView)findViewById(R.id.textView1);
        txt2 = (TextView)findViewById(R.id.textView2);
        txt3 = (TextView)findViewById(R.id.textView3);
        txt4 = (TextView)findViewById(R.id.textview_status);

        LinearLayout ll = (LinearLayout)findViewById(R.id.ll_frc_share);
        ll.setVisibility(View.GONE);
        txt1.setText("Order ID");
        txt2.setText("Connection Type");

        txt3.setText("Uploaded Date");
        txt4.setText("Status");
        txt4.setVisibility(View.VISIBLE);

        list_pending = (ListView)findViewById(R.id.list_pending);

        m_et_Search = (EditText)findViewById(R.id.et_search);

        m_et_Search.setHint(getString(R.string.tv_hint_fms_order_id));
        m_et_Search.setTypeface(m_TypeaFace_Light);
        m_et_Search.setInputType(InputType.TYPE_CLASS_TEXT);
        m_et_Search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Typing before the first successful response is ignored, because the adapter
                    // is only created once jobs arrive.
                    if (m_fmsadapter != null) {
                        String text = s.toString().trim().toLowerCase(Locale.getDefault());
                        m_fmsadapter.filter(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        m_title = (RippleView)findViewById(R.id.title);
        m_title.setText("Uploaded Jobs");
        m_title.setTypeface(m_TypeaFace_Light);
        RippleView menu = (RippleView)findViewById(R.id.menu);
        menu.setBackgroundResource(R.drawable.back);
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slide-left/slide-right transition is applied right after finish so closing
                // plays a reverse slide.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // The request is issued on every onCreate, once all views it touches in onTaskComplete are
        // bound.
        getFMSUploadJobs();

    }

    /**
     * Drops any earlier task before wrapping the parameters in a new KYCTask, and keeps it in
     * m_task so the callback can check its case number.
     */
    public void setupTask(String[] arrParams) {
        mAsyncTaskManager.resetTask();
        m_task = new KYCTask(getResources(), arrParams);
        mAsyncTaskManager.setupTask(m_task);
    }

    private void getFMSUploadJobs() {
        try {
            String urlParameters;

            JSONObject json = new JSONObject();

            json.put("USER_ID", m_appSettings.getAppSetting("UserId"));
            json.put("SOURCE", "M");
            // Franchise code is always sent empty; circle, zone and SSA come from stored FMS
            // settings.
            json.put("FRANCHISE_CODE", "");
            json.put("CIRCLE_SH_CODE", m_appSettings.getAppSetting("FMSCircle"));
            json.put("ZONE_SH_CODE", m_appSettings.getAppSetting("FMSZone"));
            json.put("SSA_CODE", m_appSettings.getAppSetting("FMSSSACode"));
            urlParameters = json.toString();

            // task case id, request URL, request body
            String[] arrParams = new String[3];

            // Case id 20 is the value onTaskComplete matches to handle this response.
            arrParams[0] = "20";
            // Endpoint is the stored base URL followed by /bsnl/Exchange/getFMSUploadJobs.
            arrParams[1] = m_strURL + "/bsnl/Exchange/getFMSUploadJobs";
            arrParams[2] = urlParameters;

            AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FMSUploadJobs", "getFMSUploadJobs", "URL : "
                + arrParams[1]);

            setupTask(arrParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(TaskBase<?, ?> taskBase) {
        String jsonResp = null;
        // A cancelled task is reported with a toast and never read with get().
        if (taskBase.isCancelled() == true) {
            m_alert.showToast(getString(R.string.task_cancelled));
            return;
        }
        try {
            // A non-String result leaves jsonResp null, which the check below treats as a server
            // failure.
            Object result = taskBase.get();
            if (result instanceof String) {
                jsonResp = (String)result;
            }
            if (m_task.m_nCase == 20) {

                // Null, the literal text "Server Problem" (any case) or an empty body all show the
                // generic server error.
                if (jsonResp == null || jsonResp.equalsIgnoreCase("Server Problem") || jsonResp.equalsIgnoreCase("")) {

                    AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "FMSUploadJobs", "OnTask", "Result : Got Empty");

                    m_alert.AppAlert("Error", getString(R.string.txt_error_server), "1");
                } else {
                    JSONObject json = new JSONObject(jsonResp);
                    // getString throws if STATUS or MESSAGE is absent; the catch below only prints
                    // the trace, so no alert is shown.
                    String status = json.getString("STATUS");
                    String msg = json.getString("MESSAGE");
                    // The list is replaced before the status check, so a failed reply still leaves
                    // jobslist as a new empty list.
                    jobslist = new ArrayList<FMSJobRow>();
                    // STATUS "0" means success; anything else shows the server's MESSAGE.
                    if (status.equalsIgnoreCase("0")) {
                        if (json.has("UPLOADED_JOBS_COUNT")) {
                            String counter = json.getString("UPLOADED_JOBS_COUNT");
                            if (counter != null && !counter.equalsIgnoreCase("")) {
                                // A count of "5" turns the title into "Uploaded Jobs (5)"; an
                                // empty count leaves the title unchanged.
                                m_title.setText("Uploaded Jobs (" + counter + ")");
                            }
                        }

                        if (json.has("UPLOADED_JOBS")) {
                            JSONArray joblist = json.getJSONArray("UPLOADED_JOBS");

                            // ORDER_ID and STATUS are optional and stay null when missing, but
                            // CONNECTION_TYPE and UPLOADED_DATE are read unconditionally; a row
                            // without them throws, ends the loop and leaves no new adapter
                            // attached.
                            for (int d = 0; d < joblist.length(); d++) {
                                JSONObject obj = joblist.getJSONObject(d);
                                FMSJobRow PODRow = new FMSJobRow();
                                PODRow.setJsonrow(obj);
                                if (obj.has("ORDER_ID")) {
                                    PODRow.setOrder_id(obj.getString("ORDER_ID"));
                                }
                                if (obj.has("STATUS")) {
                                    PODRow.setStatus(obj.getString("STATUS"));
                                }

                                PODRow.setConnectiontype(obj.getString("CONNECTION_TYPE"));
                                PODRow.setUploaddate(obj.getString("UPLOADED_DATE"));
                                jobslist.add(PODRow);
                            }
                            // Created only after the loop, because the constructor copies jobslist
                            // as the unfiltered snapshot.
                            m_fmsadapter = new FMSAdapter();
                            list_pending.setAdapter(m_fmsadapter);
                        }
                    } else {
                        AuditLog.AuditLogWriter(m_appSettings.getAppSetting("userName"), "Job_Status", "OnTask", "Result : Status "
                            + status + "And Message " + msg);

                        m_alert.AppAlert("Error Message", msg, "1");
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground re-reads the base URL and rebuilds the login label from
        // current settings.
        m_strURL = m_appSettings.getAppSetting("OnboardURL");
        setLogin_Name(FMSUploadJobs.this);
    }

    /**
     * Binds jobslist to the list view and filters it by order ID against a snapshot taken at
     * construction.
     */
    public class FMSAdapter extends BaseAdapter {

        /**
         * Full unfiltered copy of the rows; filter always rebuilds jobslist from this, never from
         * jobslist itself.
         */
        List<FMSJobRow> list;

        public int getCount() {
            // Counts the filtered jobslist, not the snapshot, so the list shrinks as the search
            // narrows.
            return jobslist.size();
        }

        public FMSAdapter() {

            list = new ArrayList<FMSJobRow>();
            list.addAll(jobslist);
        }

        // Filter Class
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing is safe for the data because the rows are refilled from the separate
            // snapshot.
            jobslist.clear();
            if (charText.length() == 0) {
                jobslist.addAll(list);
            } else {
                for (FMSJobRow wp : list) {
                    if (wp.getOrder_id() != null && wp.getOrder_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                        jobslist.add(wp);
                    }
                }
            }
            // Tells the ListView that jobslist changed so it requeries the count and redraws.
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        /**
         * Caches the four row views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_con, tv_cust, tv_upload, tv_newjobstatus;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewgroup) {

            ViewHolder holder;
            // A row view is inflated only when the ListView has none to recycle; otherwise its
            // holder comes from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = ((LayoutInflater)FMSUploadJobs.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.job_status_row, null);

                holder.tv_con = (TextView)view.findViewById(R.id.tv_JobDateTime);
                holder.tv_cust = (TextView)view.findViewById(R.id.tv_jobMobileNo);
                holder.tv_upload = (TextView)view.findViewById(R.id.tv_JobStatus);
                holder.tv_newjobstatus = (TextView)view.findViewById(R.id.tv_newjobstatus);
                view.setTag(holder);
            } else {

                holder = (ViewHolder)view.getTag();
            }

            // Order ID is shown in the tv_jobMobileNo view, connection type in tv_JobDateTime,
            // upload date in tv_JobStatus, and status in tv_newjobstatus.
            holder.tv_cust.setText(jobslist.get(index).getOrder_id());

            holder.tv_con.setText(jobslist.get(index).getConnectiontype());

            holder.tv_upload.setText(jobslist.get(index).getUploaddate());

            holder.tv_newjobstatus.setText(jobslist.get(index).getStatus());

            holder.tv_newjobstatus.setVisibility(View.VISIBLE);

            return view;
        }

    }

    /**
     * Builds the header label as the login prefix, the user name, then "/circle/zone/" and (P) or
     * (S), and shows it only when the Username_on_screen setting allows.
     */
    private void setLogin_Name(Context context) {

        String strSpannedlbl = "";
        RippleView tv_LoginName = (RippleView)findViewById(R.id.loginuesr);
        tv_LoginName.setTypeface(m_TypeaFace_Bold);
        tv_LoginName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_LoginName.setSelected(true);// needed for the marquee to scroll
        tv_LoginName.setSingleLine(true);
        AppSettings m_AppSettings = new AppSettings(context);

        String strAadharFlag = m_AppSettings.getAppSetting("AadharLoginFlag");
        // A missing Aadhaar flag is treated as "0", the plain-name form.
        if (strAadharFlag.isEmpty())
            strAadharFlag = "0";

        String m_strUserID = m_AppSettings.getAppSetting("userName1");

        // With flag "1" the last four characters of userName1 are appended, e.g. "user5678" gives
        // "user5678-5678"; a name shorter than four characters makes substring throw.
        if (strAadharFlag.equalsIgnoreCase("1"))
            strSpannedlbl = getResources().getString(R.string.txt_loginwith) + " "
                + m_AppSettings.getAppSetting("userName1") + "-"
                + m_strUserID.substring(m_strUserID.length() - 4, m_strUserID.length());
        else
            strSpannedlbl = getResources().getString(R.string.txt_loginwith) + " "
                + m_AppSettings.getAppSetting("userName1");
        String strcircle = m_AppSettings.getAppSetting("CircleZoneCode");
        String strzone1 = m_AppSettings.getAppSetting("CircleShortCode");

        // A Landline login without an activation number drops that suffix and shows FMSZone and
        // FMSCircle instead of CircleZoneCode and CircleShortCode.
        if (m_AppSettings.getAppSetting("Login_servicetype").equalsIgnoreCase("Landline")
            && m_AppSettings.getAppSetting("Activation_MobileNo").isEmpty()) {
            strSpannedlbl = getResources().getString(R.string.txt_loginwith) + " "
                + m_AppSettings.getAppSetting("userName1");
            strcircle = m_AppSettings.getAppSetting("FMSZone");
            strzone1 = m_AppSettings.getAppSetting("FMSCircle");
        }
        URLMapping urlObj = URLMapping.getInstance(this);

        // Marks the label (P) when URLMapping reports the current OnboardURL as primary, (S)
        // otherwise.
        boolean primaryUrl = urlObj.Is_PrmaryUrl(m_AppSettings.getAppSetting("OnboardURL"));
        strSpannedlbl += "/" + strcircle + "/" + strzone1 + "/" + (primaryUrl ? "(P)" : "(S)");

        // The label shows only when the setting equals "true" ignoring case; any other value hides
        // it.
        if (m_AppSettings.getAppSetting("Username_on_screen").equalsIgnoreCase("true")) {
            tv_LoginName.setText(strSpannedlbl);
            tv_LoginName.setVisibility(View.VISIBLE);
        } else
            tv_LoginName.setVisibility(View.GONE);
    }

    /**
     * Holds one uploaded job as filled in by onTaskComplete; customername is never set there, and
     * jsonrow keeps the raw server object for the row.
     */
    public class FMSJobRow {
        String order_id, status, connectiontype, customername, uploaddate;
        JSONObject jsonrow;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConnectiontype() {
            return connectiontype;
        }

        public void setConnectiontype(String connectiontype) {
            this.connectiontype = connectiontype;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getUploaddate() {
            return uploaddate;
        }

        public void setUploaddate(String uploaddate) {
            this.uploaddate = uploaddate;
        }

        public JSONObject getJsonrow() {
            return jsonrow;
        }

        public void setJsonrow(JSONObject jsonrow) {
            this.jsonrow = jsonrow;
        }

    }
}

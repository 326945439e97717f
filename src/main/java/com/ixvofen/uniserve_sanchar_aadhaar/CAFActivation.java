/*
 * Shows the jobs fetched from a server for the logged-in user, grouped by status and browsed
 * through a dropdown and a search field. onCreate sets up the fonts, header, settings and views,
 * then calls fetchBpJobs. fetchBpJobs builds a JSON request from stored settings and runs it
 * through startTask as request code 64. onTaskComplete parses the reply into jobsByStatus and
 * statusList and shows the group whose STATUS_CODE is 0 through a JobListAdapter. Choosing another
 * status swaps the adapter, and typing filters it by GSM number. Tapping a row's status opens
 * CAFActivation_Details, and a RESULT_OK coming back triggers a refetch.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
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
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler created in onCreate can hand finished
 * requests to onTaskComplete.
 */
public class CAFActivation extends Activity implements TaskCallback {

    /**
     * Runs KycTask requests and reports back to onTaskComplete; created in onCreate before the
     * first fetch.
     */
    private TaskProgressHandler taskManager;

    // views and adapter
    ListView jobListView;
    /**
     * Job count label, which is replaced with the label plus the server's BP_JOBS_COUNT in
     * parentheses after a successful reply.
     */
    RippleView jobsCountView;
    /**
     * Non-editable picker that lists every distinct STATUS from the last successful reply.
     */
    AutoCompleteTextView statusDropdown;
    EditText searchField;

    /**
     * Rebuilt whenever the displayed status group changes; it stays null until the first
     * successful reply, which the search listener checks.
     */
    JobListAdapter jobAdapter;

    /**
     * FRC_MSG from the last successful reply, forwarded to every details screen opened from the
     * list.
     */
    String frcMessage = "";

    // fonts
    Typeface regularFont, boldFont;

    // settings and data
    SettingsStore prefs;
    /**
     * The task started most recently; onTaskComplete reads its requestCode to decide how to parse
     * the result.
     */
    KycTask asyncTask;
    DialogHelper alertHelper;

    String userName;
    String onboardUrl;

    /**
     * Status whose jobs are on screen. It comes from the last job in the reply with STATUS_CODE 0,
     * or from the dropdown; if no job has code 0, it keeps its previous value.
     */
    String selectedStatus = "";

    /**
     * Distinct statuses in the order they first appear; the dropdown adapter is built on this same
     * list, and onItemClick looks up the clicked index here.
     */
    List statusList;
    /**
     * Reused while grouping, then left pointing at the group shown in the list.
     */
    List currentJobs;

    /**
     * Maps each STATUS string to the list of job maps with that status; each job map holds every
     * key of its JSON object with the value as a string.
     */
    HashMap jobsByStatus;

    /**
     * Builds the header from the login label, user name, zone code, circle short code and a (P) or
     * (S) marker. When AadharLoginFlag is 1, the last four characters of userName1 are appended;
     * for example ABC12345 becomes ABC12345-2345. The header is shown only when Username_on_screen
     * is true.
     */
    private void updateHeader(Context ctx) {

        RippleView headerTitle =
                findViewById(R.id.header_title);

        headerTitle.setTypeface(boldFont);

        // Marquee scrolling needs single-line text and the selected state, so a long header
        // scrolls instead of being cut off.
        headerTitle.setEllipsize(
                TextUtils.TruncateAt.MARQUEE);

        headerTitle.setSelected(true);

        headerTitle.setSingleLine(true);

        SettingsStore prefs =
                new SettingsStore(ctx);

        String flag =
                prefs.getString(
                        "AadharLoginFlag");

        // An empty flag is treated as 0, so the plain form of the user name is used.
        if (flag.isEmpty())
            flag = "0";

        String user;

        String utid =
                prefs.getString(
                        "userName1"
                );

        if (flag.equalsIgnoreCase("1"))

            user =
                    getResources()
                            .getString(R.string.login)
                            + " "
                            + prefs.getString(
                            "userName1"
                    )
                            + "-"
                            + utid.substring(
                            utid.length() - 4,
                            utid.length()
                    );

        else

            user =
                    getResources()
                            .getString(R.string.login)
                            + " "
                            + prefs.getString(
                            "userName1"
                    );

        String s =
                "(P)";

        // The marker is (P) when UrlMapper recognises the stored onboard URL as a base URL, and
        // (S) otherwise.
        if (!UrlMapper.getInstance2(this)
                .containsBaseUrl(

                        prefs.getString(
                                "OnboardURL"
                        )

                ))

            s = "(S)";

        String header =
                user
                        + "/"
                        + prefs.getString(
                        "CircleZoneCode"
                )
                        + "/"
                        + prefs.getString(
                        "CircleShortCode"
                )
                        + "/"
                        + s;

        String usernameOnScreen =
                prefs.getString(
                        "Username_on_screen"
                );

        if (usernameOnScreen.equalsIgnoreCase("true")) {

            headerTitle.setText(header);

            headerTitle.setVisibility(
                    View.VISIBLE
            );

        } else {

            headerTitle.setVisibility(
                    View.GONE
            );
        }
    }

    /**
     * Only request code 64 is processed. A cancelled task just shows a toast, and an exception
     * while reading or parsing is printed and ends the method.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {

        if (task.isCancelled())

            alertHelper.showToast(
                    getString(R.string.request_cancelled)
            );

        else {

            try {

                // get() returns the finished task's value; any non-String result is treated as
                // null and ignored.
                Object data =
                        task.get();

                String result =
                        null;

                if (data instanceof String)

                    result =
                            (String) data;

                int req =
                        asyncTask.requestCode;

                AuditLogger.writeLog(
                        prefs.getString("userName"),
                        "CAFActivation",
                        "OnTask",
                        "Result : " + result
                );

                if (req == 64) {

                    // An empty or null reply shows nothing at all.
                    if (result != null
                            &&
                            !result.equalsIgnoreCase("")) {

                        JSONObject jobj =
                                new JSONObject(
                                        result
                                );

                        // A reply without a STATUS key is shown in full in a failure dialog.
                        if (jobj.has("STATUS")) {

                            String status =
                                    jobj.getString("STATUS");

                            // MESSAGE must be present whenever STATUS is; getString throws if it
                            // is missing, and the catch below ends processing.
                            String msg =
                                    jobj.getString("MESSAGE");

                            // STATUS 0 fills the list. STATUS 1 shows a status_0 dialog of type 3,
                            // and any other value shows a nodata_failure dialog of type 1, both
                            // carrying the server message.
                            if (status != null
                                    &&
                                    status.equalsIgnoreCase("0")) {

                                if (jobj.has("BP_JOBS_COUNT"))

                                    jobsCountView.setText(
                                            getString(
                                                    R.string.bpjobs_count)
                                                    +
                                                    "("
                                                    +
                                                    jobj.getString(
                                                            "BP_JOBS_COUNT"
                                                    )
                                                    +
                                                    ")"
                                    );

                                if (jobj.has("FRC_MSG"))

                                    frcMessage =
                                            jobj.getString(
                                                    "FRC_MSG"
                                            );

                                // Grouping starts from fresh containers and an emptied statusList,
                                // so a refetch never mixes in jobs from an earlier reply.
                                currentJobs =
                                        new ArrayList<>();

                                jobsByStatus =
                                        new HashMap<>();

                                statusList.clear();

                                JSONArray array =
                                        jobj.getJSONArray(
                                                "BP_JOBS"
                                        );

                                // For example, jobs with STATUS A, B, A give statusList [A, B] and
                                // jobsByStatus {A: [job1, job3], B: [job2]}.
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jb =
                                            array.getJSONObject(
                                                    i
                                            );

                                    HashMap map =
                                            new HashMap();

                                    Iterator<String> keys =
                                            jb.keys();

                                    while (keys.hasNext()) {

                                        String key =
                                                keys.next();

                                        // Every value is read with getString, so numbers and
                                        // booleans are stored as their text.
                                        map.put(
                                                key,
                                                jb.getString(
                                                        key
                                                )
                                        );
                                    }

                                    // STATUS_CODE and STATUS are both required on every job; a
                                    // missing one throws and abandons the rest of the reply.
                                    String resultStatus =
                                            jb.getString(
                                                    "STATUS_CODE"
                                            );

                                    if (resultStatus.equalsIgnoreCase("0"))

                                        selectedStatus =
                                                jb.getString(
                                                        "STATUS"
                                                );

                                    String jobStatus =
                                            jb.getString(
                                                    "STATUS"
                                            );

                                    if (!statusList.contains(
                                            jobStatus))

                                        statusList.add(
                                                jobStatus
                                        );

                                    // An existing group is appended to in place; putting it back
                                    // under the same key changes nothing.
                                    if (jobsByStatus.containsKey(
                                            jobStatus)) {

                                        currentJobs =
                                                (List)
                                                        jobsByStatus.get(
                                                                jobStatus
                                                        );

                                        if (currentJobs != null) {

                                            currentJobs.add(map);

                                            jobsByStatus.put(
                                                    jobStatus,
                                                    currentJobs
                                            );
                                        }

                                    } else {

                                        currentJobs =
                                                new ArrayList<>();

                                        currentJobs.add(
                                                map
                                        );

                                        jobsByStatus.put(
                                                jobStatus,
                                                currentJobs
                                        );
                                    }
                                }

                                // Only the selectedStatus group is shown. If that key has no
                                // group, currentJobs is null and neither the list nor the dropdown
                                // is updated.
                                if (jobsByStatus.size() > 0) {

                                    currentJobs =
                                            (List)
                                                    jobsByStatus.get(
                                                            selectedStatus
                                                    );

                                    if (currentJobs != null) {

                                        jobAdapter =
                                                new JobListAdapter(
                                                        currentJobs
                                                );

                                        jobListView.setAdapter(
                                                jobAdapter
                                        );

                                        // The adapter is built directly on statusList, so dropdown
                                        // positions match its indices.
                                        ArrayAdapter adapter =
                                                new ArrayAdapter(

                                                        getApplicationContext(),

                                                        R.layout.dropdown_menu_popup_item,

                                                        statusList

                                                );

                                        statusDropdown.setText(
                                                selectedStatus
                                        );

                                        statusDropdown.setAdapter(
                                                adapter
                                        );
                                    }
                                }

                            } else if (status.equalsIgnoreCase("1"))

                                alertHelper.showStatusDialog(
                                        getResources().getString(
                                                R.string.status_0
                                        ),
                                        msg,
                                        "3"
                                );

                            else

                                alertHelper.showStatusDialog(
                                        getResources().getString(
                                                R.string.nodata_failure
                                        ),
                                        msg,
                                        "1"
                                );

                        } else

                            alertHelper.showStatusDialog(
                                    getResources().getString(
                                            R.string.nodata_failure
                                    ),
                                    result,
                                    "1"
                            );
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the request as [request code, URL, JSON body] for startTask; the UserCode setting
     * fills both SS_CODE and CSC_CODE.
     */
    protected void fetchBpJobs() {

        try {

            String[] arr =
                    new String[3];

            arr[0] = "64";

            JSONObject jsonObject =
                    new JSONObject();

            jsonObject.put(
                    "SOURCE",
                    "M"
            );

            jsonObject.put(
                    "LOGIN_ID",
                    prefs.getString(
                            "userName"
                    )
            );

            jsonObject.put(
                    "USER_FLAG",
                    prefs.getString(
                            "UserFlag"
                    )
            );

            jsonObject.put(
                    "SS_CODE",
                    prefs.getString(
                            "UserCode"
                    )
            );

            jsonObject.put(
                    "SSA_CODE",
                    prefs.getString(
                            "SSACode"
                    )
            );

            jsonObject.put(
                    "CSC_CODE",
                    prefs.getString(
                            "UserCode"
                    )
            );

            jsonObject.put(
                    "USER_ID",
                    prefs.getString(
                            "UserId"
                    )
            );

            jsonObject.put(
                    "ZONE_CODE",
                    prefs.getString(
                            "CircleZoneCode"
                    )
            );

            jsonObject.put(
                    "CIRCLE_CODE",
                    prefs.getString(
                            "CircleCode"
                    )
            );

            jsonObject.put(
                    "CIRCLE_SH_CODE",
                    prefs.getString(
                            "CircleShortCode"
                    )
            );

            // The path is appended to onboardUrl, which onResume reloads so a changed setting
            // applies to the next fetch.
            arr[1] =
                    onboardUrl
                            +
                            "/bsnl/Pathanjali/fetchBPJobs";

            arr[2] =
                    jsonObject.toString();

            AuditLogger.writeLog(
                    prefs.getString("userName"),
                    "TariffInformation",
                    "getTarrifPlans",
                    "URL : " + arr[1]
            );

            startTask(arr);

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the handler's earlier task before creating and running the new one, so asyncTask
     * tracks only the latest request.
     */
    public void startTask(String[] url) {

        taskManager.clearTask();

        asyncTask =
                new KycTask(
                        getResources(),
                        url
                );

        taskManager.runTask(
                asyncTask
        );
    }

    /**
     * Any child activity that returns RESULT_OK, whatever its request code, triggers a refetch
     * when the network is available.
     */
    @Override
    protected void onActivityResult(

            int requestCode,

            int resultCode,

            Intent intent){

        super.onActivityResult(
                requestCode,
                resultCode,
                intent
        );

        if(resultCode==RESULT_OK){

            if(NetworkChecker
                    .isNetworkAvailable())

                fetchBpJobs();

            else

                alertHelper.showToast(
                        getString(
                                R.string.innterneterror
                        )
                );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(
                Window.FEATURE_NO_TITLE
        );

        setContentView(
                R.layout.activation_list
        );

        getWindow().setSoftInputMode(

                WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        regularFont =
                Typeface.createFromAsset(

                        getAssets(),

                        "fonts/Roboto-Light_1.ttf"
                );

        boldFont =
                Typeface.createFromAsset(

                        getAssets(),

                        "fonts/Roboto-Bold.ttf"
                );

        // updateHeader creates its own SettingsStore, so it can run before prefs is assigned
        // below.
        updateHeader(this);

        alertHelper =
                new DialogHelper(
                        this
                );

        prefs =
                new SettingsStore(
                        this
                );

        userName =
                prefs.getString(
                        "userName"
                );

        onboardUrl =
                prefs.getString(
                        "OnboardURL"
                );

        taskManager =
                new TaskProgressHandler(
                        this,
                        this
                );

        // Passes whatever was kept across the last configuration change to the handler; on a fresh
        // start this is null.
        taskManager.attachTask(
                getLastNonConfigurationInstance()
        );

        jobListView =
                (ListView)
                        findViewById(
                                R.id.joblistview
                        );

        jobsCountView =
                findViewById(
                        R.id.bpjobs_count
                );

        jobsCountView.setTypeface(
                regularFont
        );

        jobsCountView.setText(
                getString(
                        R.string.bpjobs_count
                )
        );

        findViewById(
                R.id.back_img
        ).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                }
        );

        TextView jobsDetails =
                findViewById(
                        R.id.jobdetails
                );

        jobsDetails.setTypeface(
                boldFont
        );

        TextView bookingDetails =
                findViewById(
                        R.id.booking
                );

        bookingDetails.setTypeface(
                boldFont
        );

        TextView fulfillmentDetails =
                findViewById(
                        R.id.syskey
                );

        fulfillmentDetails.setTypeface(
                boldFont
        );

        final InputMethodManager imm =
                (InputMethodManager)
                        getSystemService(
                                INPUT_METHOD_SERVICE
                        );

        statusDropdown =
                findViewById(
                        R.id.status1
                );

        statusDropdown.setTypeface(
                regularFont
        );

        // TYPE_NULL stops typing so the field works as a picker, and a threshold of 100 characters
        // keeps typed text from triggering suggestions.
        statusDropdown.setInputType(
                InputType.TYPE_NULL
        );

        statusDropdown.setThreshold(100);

        statusDropdown.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        statusDropdown.showDropDown();
                    }
                }
        );

        statusDropdown.setOnTouchListener(

                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // Hides the keyboard on every touch and returns false so the click
                        // listener still runs and opens the list.
                        imm.hideSoftInputFromWindow(

                                statusDropdown
                                        .getWindowToken(),

                                0

                        );

                        return false;
                    }
                }
        );

        statusDropdown.setOnItemClickListener(

                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(

                            AdapterView<?> parent,

                            View view,

                            int index,

                            long id){

                        selectedStatus =
                                (String) statusList.get(index);

                        // A status with no group leaves the current adapter and list untouched.
                        currentJobs =
                                (List)
                                        jobsByStatus.get(
                                                selectedStatus
                                        );

                        if (currentJobs != null) {

                            jobAdapter =
                                    new JobListAdapter(
                                            currentJobs
                                    );

                            jobListView.setAdapter(
                                    jobAdapter
                            );
                        }
                    }
                }
        );

        // Created before the first fetch so onTaskComplete can clear it when the reply arrives.
        statusList =
                new ArrayList();

        searchField =
                findViewById(
                        R.id.edtSearch
                );

        searchField.setTypeface(
                regularFont
        );

        searchField.addTextChangedListener(

                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(

                            CharSequence s,

                            int start,

                            int count,

                            int after){
                    }

                    @Override
                    public void onTextChanged(

                            CharSequence s,

                            int start,

                            int before,

                            int count){

                        try {

                            // Each keystroke re-filters the current adapter with trimmed,
                            // lower-cased text; before the first reply jobAdapter is null and
                            // typing does nothing.
                            if (jobAdapter != null)

                                jobAdapter.filter(

                                        s.toString()
                                                .trim()
                                                .toLowerCase(
                                                        Locale.getDefault()
                                                )

                                );

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        if(NetworkChecker.isNetworkAvailable()) {

            fetchBpJobs();

        } else {

            alertHelper.showToast(
                    getString(
                            R.string.innterneterror
                    )
            );
        }
    }

    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event) {

        // Back finishes with a slide-out animation, and the event is still passed on to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            finish();

            overridePendingTransition(
                    R.anim.stay,
                    R.anim.back_slow
            );
        }
        return super.onKeyDown(
                keyCode,
                event
        );
    }

    /**
     * Re-reads the onboard URL and rebuilds the header, so setting changes made on other screens
     * show when the user returns.
     */
    @Override
    protected void onResume() {

        super.onResume();

        onboardUrl =
                prefs.getString(
                        "OnboardURL"
                );

        updateHeader(this);
    }

    /**
     * Keeps allJobs as the full status group and visibleJobs as the filtered subset that the list
     * actually displays.
     */
    public class JobListAdapter
            extends BaseAdapter{

        List visibleJobs;
        List allJobs;

        HashMap selectedJob;

        /**
         * Matches GSM_NUMBER as a case-insensitive substring, and an empty query restores every
         * job; for example, 98 keeps 9876543210 and 1239800000 but drops 5551234567.
         */
        public void filter(
                String searchText){

            searchText =
                    searchText.toLowerCase(
                            Locale.getDefault()
                    );

            visibleJobs.clear();

            if(searchText.length()==0){

                visibleJobs.addAll(
                        allJobs
                );

            }else{

                for(HashMap job : (List<HashMap>)allJobs){

                    String gsm =
                            (String)job.get(
                                    "GSM_NUMBER"
                            );

                    if(gsm.toLowerCase(
                            Locale.getDefault()
                    ).contains(searchText)){

                        visibleJobs.add(job);
                    }
                }
            }

            notifyDataSetChanged();
        }

        public JobListAdapter(
                List jobs){

            // visibleJobs is a copy of the list passed in, and filter clears and refills it.
            visibleJobs =
                    new ArrayList(jobs);

            allJobs =
                    new ArrayList();

            allJobs.addAll(
                    jobs
            );
        }

        @Override
        public int getCount(){

            return visibleJobs.size();
        }

        /**
         * getItem and getItemId return fixed values; getView and the click listener read
         * visibleJobs directly by position.
         */
        @Override
        public Object getItem(
                int position){

            return null;
        }

        @Override
        public long getItemId(
                int position){

            return 0;
        }

        @Override
        public View getView(

                final int position,

                View convertView,

                ViewGroup parent){

            JobViewHolder holder;

            // Rows are inflated once and their views cached in a JobViewHolder tag, then reused
            // for later positions as the list scrolls.
            if(convertView==null){

                holder =
                        new JobViewHolder();

                Context ctx =
                        parent.getContext();

                LayoutInflater inflater =
                        (LayoutInflater)
                                ctx.getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE
                                );

                // Inflating with a null parent means the layout parameters on the root of ft_item
                // are not applied.
                convertView =
                        inflater.inflate(

                                R.layout.ft_item,

                                null,

                                false

                        );

                holder.gsmNumberView =
                        convertView
                                .findViewById(
                                        R.id.gsm_number_tv
                                );

                holder.dateView =
                        convertView
                                .findViewById(
                                        R.id.job_date_tv
                                );

                holder.statusView =
                        convertView
                                .findViewById(
                                        R.id.job_status_tv
                                );

                convertView.setTag(
                        holder
                );

            } else{

                holder =
                        (JobViewHolder)
                                convertView.getTag();
            }

            holder.gsmNumberView.setTypeface(
                    regularFont
            );

            holder.dateView.setTypeface(
                    regularFont
            );

            holder.statusView.setTypeface(
                    boldFont
            );

            selectedJob =
                    (HashMap)
                            visibleJobs.get(
                                    position
                            );

            holder.gsmNumberView.setText(

                    (CharSequence)
                            selectedJob.get(
                                    "GSM_NUMBER"
                            )
            );

            holder.dateView.setText(

                    (CharSequence)
                            selectedJob.get(
                                    "DATE_ALLOTMENT"
                            )
            );

            // status options

            String jobStatus =
                    (String)
                            selectedJob.get(
                                    "STATUS_CODE"
                            );

            // STATUS_CODE picks the colour: 0 orange, 1 green, 2 red. Any other code sets neither
            // text nor colour, so a reused row keeps what it showed before.
            if(jobStatus!=null

                    &&

                    jobStatus.equalsIgnoreCase("0")){

                holder.statusView.setText(

                        (CharSequence)
                                selectedJob.get(
                                        "STATUS"
                                )
                );

                holder.statusView.setTextColor(

                        Color.parseColor("#FFA500")
                );

            } else if(jobStatus.equalsIgnoreCase("1")){

                holder.statusView.setText(

                        (CharSequence)
                                selectedJob.get(
                                        "STATUS"
                                )
                );

                holder.statusView.setTextColor(
                        Color.GREEN
                );

            } else if(jobStatus.equalsIgnoreCase("2")){

                holder.statusView.setText(

                        (CharSequence)
                                selectedJob.get(
                                        "STATUS"
                                )
                );

                holder.statusView.setTextColor(
                        Color.RED
                );
            }

            // A new listener is set on every bind; it captures this row's position so the tap
            // opens the job currently shown there.
            holder.statusView.setOnClickListener(

                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Re-read on tap because getView overwrites the shared selectedJob
                            // field for every row it binds.
                            selectedJob =
                                    (HashMap)
                                            visibleJobs.get(
                                                    position
                                            );

                            Intent intent =
                                    new Intent(

                                            CAFActivation.this,

                                            CAFActivation_Details.class

                                    );

                            // The job map travels as a Serializable HashMap extra; request code
                            // 100 brings the result back to onActivityResult.
                            intent.putExtra(
                                    "Bp_data",
                                    selectedJob
                            );

                            intent.putExtra(
                                    "FRC_MSG",
                                    frcMessage
                            );

                            startActivityForResult(
                                    intent,
                                    100
                            );

                            overridePendingTransition(

                                    R.anim.incoming,

                                    R.anim.outgoing

                            );
                        }
                    }
            );

            return convertView;
        }

        /**
         * Caches the three text views of a row so getView does not search the layout again on
         * reuse.
         */
        class JobViewHolder{

            TextView gsmNumberView;
            TextView dateView;
            TextView statusView;
        }
    }
}

/*
 * Shows a searchable list of help video links fetched from the onboarding server, and opens the
 * chosen one in the YouTube app or a browser. onCreate builds the header and views, then
 * fetchHelpLinks posts a JSON request through runTask and the progress handler. onTaskComplete
 * parses HELP_LINKS into the label-to-URL map and a new VideoListAdapter. Typing in the search box
 * filters that adapter, and tapping a row title looks its label up in map, strips the YouTube URL
 * prefix and calls playVideo. Back, from the key or the header button, opens a confirm dialog
 * whose OK finishes with result code 2.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpVideo extends Activity implements TaskCallback
{

    SettingsStore sPrefs;
    /**
     * Base server URL read in onCreate; fetchHelpLinks appends the endpoint path to it, and
     * ShowUserHeader uses it to choose the (S) or (P) marker.
     */
    String strOnboardUrl;
    ListView lv;
    DialogHelper objAlert;
    KycTask objHelp;

    Typeface typeFace, typeFaceLight;
    /**
     * Label-to-URL map from the last successful response, read by the row click handlers. When two
     * entries share a label, the later URL replaces the earlier one.
     */
    HashMap<String, String> map;
    VideoListAdapter adapter;
    int cn = 0;
    /**
     * Overlay that the back key hides while blnRep is true, instead of opening the exit dialog.
     */
    FrameLayout rep;
    boolean blnRep = false;

    private TaskProgressHandler taskProgressHandler;

    /**
     * Builds the marquee header from stored settings, for example "<hello text>
     * ab12345678/Z1/AB/(P)", and shows it only when the Username_on_screen setting allows.
     */
    private void ShowUserHeader(Context c)
    {

        RippleView tvHeaderName = (RippleView) findViewById(R.id.tv_header_name);
        tvHeaderName.setTypeface(typeFace);

        tvHeaderName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // Marquee text scrolls only while the view is selected, so selection together with
        // single-line mode is what makes a long header scroll.
        tvHeaderName.setSelected(true);

        tvHeaderName.setSingleLine(true);
        SettingsStore sPrefs = new SettingsStore(c);

        String res = "";

        String Uname = sPrefs.getString("AadharLoginFlag");
        // An empty login flag is treated as "0", so only a stored "1" adds the suffix below.
        res = (Uname.isEmpty()) ? "0" : Uname;
        String xn = "";

        String Mref = "";
        // "(S)" is used when the URL mapper does not contain the onboard URL, and "(P)" when it
        // does.
        boolean bUat=(!UrlMapper.getInstance2(this).containsBaseUrl(strOnboardUrl));
        if(bUat)
        {
            Mref="(S)";
        }
        else
        {
            Mref="(P)";
        }

        String otpUsername=sPrefs.getString("userName1");
        // With flag "1", the last four characters of userName1 are appended. For "ab12345678",
        // substring(6, 10) gives "5678", and the header becomes "<hello text> ab12345678-5678".
        if(res.equalsIgnoreCase("1"))
        {
            xn=getResources().getString(R.string.hello_txt)+" "+sPrefs.getString("userName1")+"-"+otpUsername.substring(otpUsername.length() - 4, otpUsername.length());
        }
        else
        {
            xn= getResources().getString(R.string.hello_txt)+" "+sPrefs.getString("userName1");
        }


        xn = xn + "/" + sPrefs.getString("CircleZoneCode") + "/" + sPrefs.getString("CircleShortCode") + "/" + Mref;

        // Compared ignoring case, so "TRUE" also shows the header; any other value hides it.
        if (sPrefs.getString("Username_on_screen").equalsIgnoreCase("true"))
        {
            tvHeaderName.setText(xn);
            tvHeaderName.setVisibility(View.VISIBLE);
        }
        else
        {
            tvHeaderName.setVisibility(View.GONE);
        }
    }

    /**
     * Only request code 65, set in fetchHelpLinks, is handled. Any exception, such as a missing
     * STATUS key or bad JSON, is printed, shows the error dialog and leaves the list as it was.
     */
    @Override
    public void onTaskComplete(BackgroundTask task)
    {
        if (task.isCancelled())
        {
            Toast.makeText(HelpVideo.this, R.string.msg_task_cancelled, Toast.LENGTH_LONG).show();
        }
        else
        {
            try
            {
                // A result that is not a String leaves result null, which takes the network-error
                // branch below.
                Object res = task.get();

                int reqcode = this.objHelp.requestCode;
                String result = null;
                if (res instanceof String)
                {
                    result = (String) res;
                }

                String s ="New_Connection_Latest";
                AuditLogger.writeLog(sPrefs.getString("userName"), s, "OnTask", "Result : " + result);
                if (reqcode == 65)
                {
                    if ((result != null) && (!result.equalsIgnoreCase("Server Problem")) && (!result.equalsIgnoreCase("")))
                    {
                        JSONObject obj = new JSONObject(result);

                        String cb = obj.getString("STATUS");
                        // STATUS "0" means success; any other status shows the server's MESSAGE
                        // text in an info dialog.
                        if (cb.equalsIgnoreCase("0"))
                        {
                            if (obj.has("HELP_LINKS"))
                            {
                                JSONArray jarr = obj.getJSONArray("HELP_LINKS");
                                // An empty or missing HELP_LINKS array leaves the current map and
                                // list untouched.
                                if (jarr.length() > 0)
                                {
                                    // Each successful response replaces the map. Because it is a
                                    // HashMap, the list order follows the hash iteration order
                                    // rather than the order the server sent.
                                    this.map = new HashMap<>();
                                    for (int i = 0; i < jarr.length(); i++)
                                    {
                                        JSONObject jobj = jarr.getJSONObject(i);
                                        this.map.put(jobj.getString("LINK_LABEL"), jobj.getString("LINK_URL"));
                                    }
                                    List<String> linkName = new ArrayList();
                                    for (String key : (this.map.keySet())) {
                                        linkName.add(key);
                                    }

                                    // A new adapter is built from the new labels, so filter text
                                    // already typed is not applied to the new list until the
                                    // search box changes again.
                                    this.adapter = new VideoListAdapter(this, linkName);
                                    lv.setAdapter(this.adapter);
                                }

                            }
                        }
                        else
                        {
                            String msg = obj.getString("MESSAGE");
                            objAlert.showInfoDialog(getResources().getString(R.string.err_info), msg);
                        }
                    }
                    else
                    {
                        // A null, empty or "Server Problem" result shows the internet error
                        // dialog.
                        objAlert.showStatusDialog(getResources().getString(R.string.err_internet), getString(R.string.err_internet_content), "1");
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                objAlert.showStatusDialog(getResources().getString(R.string.err_internet), getString(R.string.err_internet_content), "1");
            }
        }
    }

    /**
     * Confirm-exit dialog built from the slider_pop layout. It ignores the back key and outside
     * touches, so only the close, cancel or OK buttons end it.
     */
    public void showExitDialog(String s)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.slider_pop, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(convertView);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
        textView.setText("Exit");
        textView.setTypeface(typeFace);

        TextView textViewMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        textViewMsg.setText(s);
        textViewMsg.setTypeface(typeFaceLight);

        final RippleView btnOk = (RippleView) dialog.findViewById(R.id.btnDialogOk);
        btnOk.setTypeface(this.typeFaceLight);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // OK returns result code 2 to the caller. The slide transition is set right after
                // finish so it applies to this activity's exit.
                HelpVideo.this.setResult(2);
                HelpVideo.this.finish();
                HelpVideo.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        final RippleView btnCancel = (RippleView) dialog.findViewById(R.id.btnDialogCancel);
        btnCancel.setTypeface(this.typeFaceLight);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the help-links request from stored login and circle settings, then starts it. A JSON
     * error is only printed, and in that case no task starts and no dialog is shown.
     */
    public void fetchHelpLinks()
    {
        try {

            // Layout: [0] request code, checked again in onTaskComplete; [1] endpoint URL; [2]
            // JSON request body.
            String[] dataToPass = new String[3];
            dataToPass[0] = "65";

            JSONObject obj = new JSONObject();
            obj.put("JOB_USER", this.sPrefs.getString("UserFlag"));
            obj.put("SOURCE", "M");
            obj.put("USER_ID", sPrefs.getString("UserId"));
            obj.put("JOB_TYPE", "DKYC");
            obj.put("LOGIN_ID", sPrefs.getString("userName1"));
            obj.put("ZONE_CODE", sPrefs.getString("CircleZoneCode"));
            obj.put("CIRCLE_SHORT_CODE", sPrefs.getString("CircleShortCode"));
            obj.put("CIRCLE_CODE", sPrefs.getString("CircleCode"));
            obj.put("SSA_CODE", sPrefs.getString("SSACode"));
            // The URL is the stored OnboardURL followed by "/bsnl/Helper/getHelpLinks".
            dataToPass[1] = (this.strOnboardUrl + "" + "/bsnl/Helper/getHelpLinks");

            dataToPass[2] = obj.toString();

            AuditLogger.writeLog(sPrefs.getString("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + dataToPass[1]);
            runTask(dataToPass);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Clears the previous task before starting the new one. objHelp is replaced here, and
     * onTaskComplete reads its requestCode.
     */
    public void runTask(String[] dataToPass)
    {
        this.taskProgressHandler.clearTask();
        this.objHelp = new KycTask(getResources(), dataToPass);
        this.taskProgressHandler.runTask(this.objHelp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature must be requested before setContentView, or the framework throws.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_video_layout);


        this.objAlert = new DialogHelper(this);
        this.sPrefs = new SettingsStore(this);
        this.strOnboardUrl = this.sPrefs.getString("OnboardURL");
        // The handler must exist before attachTask, which hands it any task retained across a
        // configuration change.
        this.taskProgressHandler = new TaskProgressHandler(this, this);


        // Holds the object retained from the previous instance, or null on a first start.
        Object obj = getLastNonConfigurationInstance();
        this.taskProgressHandler.attachTask(obj);
        // The fonts load before ShowUserHeader and the views below, because those read typeFace
        // and typeFaceLight.
        this.typeFace = Typeface.createFromAsset(HelpVideo.this.getAssets(), "fonts/Roboto-Bold.ttf");
        this.typeFaceLight = Typeface.createFromAsset(HelpVideo.this.getAssets(), "fonts/Roboto-Light_1.ttf");


        ShowUserHeader(HelpVideo.this);

        lv = (ListView) findViewById(R.id.lv_male);
        rep = (FrameLayout) findViewById(R.id.fl_report);


        EditText lstitle_name = (EditText)findViewById(R.id.lstitle_name);
        lstitle_name.setTypeface(this.typeFaceLight);
        lstitle_name.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            // The query is trimmed and lowercased, so "  SIM " filters by "sim". Before the first
            // response, adapter is null and typing has no effect.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    if (HelpVideo.this.adapter != null) {
                        HelpVideo.this.adapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RippleView tv_Title = (RippleView) findViewById(R.id.title_name_back);
        tv_Title.setText("Help Videos");
        tv_Title.setTypeface(this.typeFace);

        RippleView btnMakerList = (RippleView) findViewById(R.id.makerList_header);
        btnMakerList.setVisibility(View.GONE);

        RippleView btnCheckerList = (RippleView) findViewById(R.id.checkerList_header);
        btnCheckerList.setVisibility(View.GONE);

        View preview = findViewById(R.id.prevBtn);
        preview.setVisibility(View.GONE);



        // This only logs the selection. Videos are opened by the click listener that getView sets
        // on each row title.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                System.out.println("position" + position + " " + selection);
            }
        });

        RippleView btnBack = findViewById(R.id.btnBack);
        btnBack.setBackgroundResource(R.drawable.ic_left_arrow_selector_green);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog(getString(R.string.req_logout_content));
            }
        });

        // Runs last so that lv exists when onTaskComplete sets its adapter. It runs on every
        // onCreate, including one after a configuration change.
        fetchHelpLinks();
    }
    /**
     * Adapter with case-insensitive substring filtering. filteredItems is the list passed in and
     * is what the rows show; items is a full copy kept as the source for each filter.
     */
    class VideoListAdapter extends BaseAdapter
    {
        Context context;
        List<String> filteredItems;
        List<String> items;

        VideoListAdapter(Context context, List<String> pItems)
        {
            this.context = context;
            this.filteredItems = pItems;
            this.items = new ArrayList();
            this.items.addAll(this.filteredItems);
        }

        /**
         * For items ["New SIM", "Port In"], filtering by "sim" leaves ["New SIM"], and an empty
         * string restores both, after which the list view is told to redraw.
         */
        public void filter(String s)
        {
            String cs = s.toLowerCase(Locale.getDefault());
            // filteredItems is cleared before the refill, so each call starts again from items
            // instead of narrowing the previous result.
            this.filteredItems.clear();
            if (cs.length() == 0)
            {
                this.filteredItems.addAll(this.items);
            }
            else
            {
                Iterator iterator = items.iterator();
                while (iterator.hasNext())
                {
                    String str = (String)iterator.next();
                    if (str.toLowerCase(Locale.getDefault()).contains(cs)) {
                        this.filteredItems.add(str);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return this.filteredItems.size();
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0L;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, so findViewById runs only when a row
         * is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = ((LayoutInflater)HelpVideo.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_video_list_item, null);
                holder.title = ((TextView)convertView.findViewById(R.id.tv_title));
                holder.row = ((LinearLayout)convertView.findViewById(R.id.row));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.title.setText((CharSequence)this.filteredItems.get(position));
            // Row shading alternates by position: odd rows use row_shade_new1 and even rows use
            // row_shade_new2.
            if (position % 2 == 1)
            {
                holder.row.setBackgroundResource(R.drawable.row_shade_new1);
            }
            else
            {
                holder.row.setBackgroundResource(R.drawable.row_shade_new2);
            }
            // A new listener is set on every bind, so a recycled row opens the label at its
            // current position, read from filteredItems at click time.
            holder.title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String title = VideoListAdapter.this.filteredItems.get(position);
                    if ((HelpVideo.this.map != null) && (HelpVideo.this.map.containsKey(title))) {
                        String video = HelpVideo.this.map.get(title);
                        if (!video.isEmpty()) {
                            // Reduce a YouTube link to its video id
                            String link = video;
                            if (video.contains("https://youtu.be/")) {
                                link = video.replace("https://youtu.be/", "");
                                System.out.println("strselection : " + link);
                            }
                            video = link;
                            if (link.contains("https://www.youtube.com/watch?v=")) {
                                video = link.replace("https://www.youtube.com/watch?v=", "");
                                System.out.println("strselection : " + video);
                            }
                        }

                        // An empty stored URL opens nothing.
                        if (!video.isEmpty()) {
                            HelpVideo.this.blnRep = false;
                            HelpVideo.this.playVideo(HelpVideo.this, video);
                        }
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView title;
            LinearLayout row;

            ViewHolder() {
            }
        }
    }
    public void playVideo(Context context, String videoId)
    {
        // Prefer the YouTube app, fall back to the browser
        Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId));
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + videoId));
        try
        {
            // If no installed app handles the vnd.youtube scheme, startActivity throws
            // ActivityNotFoundException, and the same id is opened as a web watch URL instead.
            context.startActivity(appIntent);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(browserIntent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back never finishes the activity directly. It hides the overlay when blnRep is set, and
        // otherwise asks for confirmation through the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (this.blnRep)
            {
                this.rep.setVisibility(View.GONE);
                this.blnRep = false;
            }
            else
            {
                showExitDialog(getString(R.string.req_logout_content));
            }
            return true;
        }
        // Back is consumed above; every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}

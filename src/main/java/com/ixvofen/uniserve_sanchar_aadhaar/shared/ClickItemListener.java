/*
 * Handles taps on the navigation drawer list: each tap closes the drawer, stores the tapped item's
 * text, then opens a screen or starts a logout. The route depends on the stored Login_servicetype
 * setting: Landline goes by list position, and every other service type compares the item text
 * with string resources, where a nonzero POS address status on the Dashboard blocks all items but
 * logout. Opening a screen starts the target activity, finishes the current one unless the
 * listener serves the dashboard, and plays a slide animation. Logout runs as a background task
 * that posts the user name and login sequence number to the server. On success, or on an empty
 * reply, it clears the Is_Login flag, runs a cleanup of stored image folders at most once a day,
 * and closes the activity; the progress dialog field links the task's start and finish.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.ixvofen.uniserve_sanchar_aadhaar.ChangePassword;
import com.ixvofen.uniserve_sanchar_aadhaar.Complaints_grid;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.FRC;
import com.ixvofen.uniserve_sanchar_aadhaar.HelpVideo;
import com.ixvofen.uniserve_sanchar_aadhaar.Job_Status;
import com.ixvofen.uniserve_sanchar_aadhaar.Logs;
import com.ixvofen.uniserve_sanchar_aadhaar.ManageAccounts;
import com.ixvofen.uniserve_sanchar_aadhaar.MnpEdit;
import com.ixvofen.uniserve_sanchar_aadhaar.PhysicalCAFs;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.ReserveNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.ReservedNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.SavedCafs;
import com.ixvofen.uniserve_sanchar_aadhaar.Sim4gReports;
import com.ixvofen.uniserve_sanchar_aadhaar.SimDeliveryActivity;
import com.ixvofen.uniserve_sanchar_aadhaar.SimEx_reports;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Both the navigation code and the logout task cast the stored context to Activity, so the
 * listener must be built with an Activity. The POS status check also casts it to Dashboard.
 */
public class ClickItemListener implements AdapterView.OnItemClickListener {

    /**
     * Set by the ProgressDialog method and dismissed in LogoutTask.onPostExecute. It holds only
     * the most recent dialog, so a second logout started before the first ends replaces the
     * reference.
     */
    ProgressDialog prgDialog;
    private final Context context;
    /**
     * Closed at the start of every tap, before any navigation or logout begins.
     */
    DrawerGarment m_drawerGarment;
    /**
     * Text of the last tapped item. onItemClick writes it before it calls selectedItem, so
     * selectedItem always reads the name that matches the position it is given; it starts as an
     * empty string.
     */
    String m_stritemname = "";
    AppSettings m_appSettings;
    /**
     * True when the listener serves the dashboard. In that case the current screen is kept under
     * the new one instead of being finished.
     */
    boolean m_bdashboard;
    View m_Menu;
    /**
     * Copied from Dashboard.selectedIndex on each tap outside Landline; any nonzero value turns
     * every item except logout into an alert.
     */
    int mPOS_ADDR_STATUS = 0;
    /**
     * Only builds an AppSettings reader from the same context. The service type is read again on
     * every tap, so a change to the setting takes effect on the next tap.
     */
    public ClickItemListener(Context context, boolean bdashboard,
                             DrawerGarment drawerGarment) {
        this.context = context;
        m_drawerGarment = drawerGarment;
        m_bdashboard = bdashboard;
        // This field is read by selectedItem. LogoutTask builds its own AppSettings instances
        // instead of using it.
        m_appSettings = new AppSettings(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // The drawer is shut before dispatch, so it is already closed when the screen stays open,
        // as on the dashboard or when an alert is shown.
        m_drawerGarment.closeDrawer();
        m_stritemname = (String) parent.getItemAtPosition(pos);
        // The trailing semicolon in the log output marks where the name ends, so stray trailing
        // spaces can be seen.
        System.out.println("m_stritemname  :" + m_stritemname + ";");
        // Passes the listener's own context. It is the same object that selectedItem later casts
        // to Activity or Dashboard.
        selectedItem(context, pos);
    }

    /**
     * Uses two dispatch schemes: fixed list positions for the Landline service type, and item text
     * for all other types. The text scheme does not depend on where an item sits in the list.
     */
    public void selectedItem(Context context, int pos) {

        // equalsIgnoreCase is called directly on this result, so getAppSetting must return a
        // non-null value for Login_servicetype.
        String strservicetype = m_appSettings
                .getAppSetting("Login_servicetype");
        if (strservicetype.equalsIgnoreCase("Landline")) {

            // Landline positions are fixed. 0 opens the saved list, 1 the password change, 3
            // complaints and 6 logs out. Positions 4 and 5 decide by item text.
            switch (pos) {
                case 0: {

                    Intent intent = new Intent(context, SavedCafs.class);
                    // NEW_TASK is added to most launches in this method. With that flag
                    // startActivity works from any Context, not only from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Outside the dashboard the current screen is closed, so drawer screens
                    // replace one another instead of stacking up. On the dashboard it stays below
                    // the new screen.
                    if (!m_bdashboard)
                        ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                }

                case 1: {

                    Intent intent = new Intent(context, ChangePassword.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!m_bdashboard)
                        ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                }

                case 2: {

                    break;
                }

                case 3: {

                    Intent intent = new Intent(context, Complaints_grid.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!m_bdashboard)
                        ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                }

                case 4: {

                    // Checks the item text in order: managing agents first, then help video. Any
                    // other text in this slot starts a logout.
                    if (m_stritemname != null
                            && m_stritemname.equalsIgnoreCase(context
                            .getResources().getString(
                                    R.string.item_manage_agents))) {
                        Intent intent = new Intent(context,
                                ManageAccounts.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (!m_bdashboard)
                            ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        if (m_stritemname != null
                                && m_stritemname.equalsIgnoreCase(context
                                .getResources().getString(
                                        R.string.item_helpvideo))) {
                            Intent intent = new Intent(context,
                                    HelpVideo.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (!m_bdashboard)
                                ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            // A new LogoutTask is created for each logout because an AsyncTask
                            // instance can only be executed once. execute must be called from the
                            // UI thread, which this click handler runs on.
                            try {
                                new LogoutTask().execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                case 5: {
                    // Uses the same text checks as position 4, for when these items sit one slot
                    // further down the list.
                    if (m_stritemname != null
                            && m_stritemname.equalsIgnoreCase(context
                            .getResources().getString(
                                    R.string.item_manage_agents))) {
                        Intent intent = new Intent(context,
                                ManageAccounts.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (!m_bdashboard)
                            ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {
                        if (m_stritemname != null
                                && m_stritemname.equalsIgnoreCase(context
                                .getResources().getString(
                                        R.string.item_helpvideo))) {
                            Intent intent = new Intent(context,
                                    HelpVideo.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (!m_bdashboard)
                                ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(
                                    R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            try {
                                new LogoutTask().execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                }
                case 6: {
                    // Position 6 logs out without looking at the item text.
                    try {
                        new LogoutTask().execute("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // While a POS address update is pending, only logout is allowed
            try {
                // When the listener belongs to a screen that is not a Dashboard, this cast throws
                // ClassCastException. The outer catch prints it, the status check is skipped, and
                // the name dispatch below runs as usual.
                mPOS_ADDR_STATUS =((Dashboard)context).selectedIndex;
                if(mPOS_ADDR_STATUS!=0)
                {
                    // Logout stays available while the status is nonzero. This is the one item
                    // that skips the alert.
                    if (m_stritemname != null
                            && m_stritemname.equalsIgnoreCase(context
                            .getResources().getString(
                                    R.string.item_logout))) {
                        try {
                            new LogoutTask().execute("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Any other item shows the Dashboard's alert, built from its selectedValue
                        // and the status index, instead of navigating.
                        try {
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            ((Dashboard)context).showAlertDialog(((Dashboard)context).selectedValue,mPOS_ADDR_STATUS);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Returning here stops the name dispatch below from running. For example,
                    // selectedIndex 2 with the change-password item shows the alert and opens
                    // nothing.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The name is compared case-insensitively with string resources in a fixed order, and
            // the first match wins. A name that matches none of them reaches the last else and
            // logs out, and that is how the logout item itself is handled here.
            if (m_stritemname != null
                    && m_stritemname.equalsIgnoreCase(context.getResources()
                    .getString(R.string.item_svedcafs))) {

                Intent intent = new Intent(context, SavedCafs.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!m_bdashboard)
                    ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);

            } else {
                if (m_stritemname != null
                        && m_stritemname.equalsIgnoreCase(context
                        .getResources().getString(
                                R.string.itemuploadcafs))) {

                    Intent intent = new Intent(context, Job_Status.class);
                    // From_FRC is passed as the string "false", not as a boolean extra. The
                    // receiving side must read it with getStringExtra, because getBooleanExtra
                    // would only return its default.
                    intent.putExtra("From_FRC", "false");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!m_bdashboard)
                        ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);

                } else {

                    if (m_stritemname != null
                            && m_stritemname.equalsIgnoreCase(context
                            .getResources().getString(
                                    R.string.item_changepass))) {

                        Intent intent = new Intent(context,
                                ChangePassword.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (!m_bdashboard)
                            ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {

                        if (m_stritemname != null
                                && m_stritemname.equalsIgnoreCase(context
                                .getResources().getString(
                                        R.string.item_logs))) {
                                Intent intent = new Intent(context, Logs.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                if (!m_bdashboard)
                                    ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);

                        } else {

                            if (m_stritemname != null
                                    && m_stritemname.equalsIgnoreCase(context
                                    .getResources().getString(
                                            R.string.item_editmnp))) {

                                Intent intent = new Intent(context,
                                        MnpEdit.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                if (!m_bdashboard)
                                    ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);

                            } else {

                                if (m_stritemname != null
                                        && m_stritemname
                                        .equalsIgnoreCase(context
                                                .getResources()
                                                .getString(
                                                        R.string.item_complaints))) {

                                    Intent intent = new Intent(context,
                                            Complaints_grid.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    if (!m_bdashboard)
                                        ((Activity) context).finish();
                                    ((Activity) context).overridePendingTransition(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left);

                                } else {

                                    if (m_stritemname != null
                                            && m_stritemname
                                            .equalsIgnoreCase(context
                                                    .getResources()
                                                    .getString(
                                                            R.string.item_sim_up_rept))) {

                                        // This launch and the next one add no NEW_TASK flag.
                                        // Starting from an Activity context does not require it.
                                        Intent intent = new Intent(context,
                                                SimEx_reports.class);
                                        context.startActivity(intent);
                                        if (!m_bdashboard)
                                            ((Activity) context).finish();
                                        ((Activity) context)
                                                .overridePendingTransition(
                                                        R.anim.slide_in_right,
                                                        R.anim.slide_out_left);

                                    } else {

                                        if (m_stritemname != null
                                                && m_stritemname
                                                .equalsIgnoreCase(context
                                                        .getResources()
                                                        .getString(
                                                                R.string.item_sim_up_otp))) {

                                            Intent intent = new Intent(context,
                                                    Sim4gReports.class);
                                            context.startActivity(intent);
                                            if (!m_bdashboard)
                                                ((Activity) context).finish();
                                            ((Activity) context)
                                                    .overridePendingTransition(
                                                            R.anim.slide_in_right,
                                                            R.anim.slide_out_left);

                                        } else {

                                            // The managing-agents screen is also reachable from
                                            // Landline positions 4 and 5 through the same text
                                            // check.
                                            if (m_stritemname != null
                                                    && m_stritemname
                                                    .equalsIgnoreCase(context
                                                            .getResources()
                                                            .getString(
                                                                    R.string.item_manage_agents))) {
                                                Intent intent = new Intent(
                                                        context,
                                                        ManageAccounts.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                if (!m_bdashboard)
                                                    ((Activity) context).finish();
                                                ((Activity) context)
                                                        .overridePendingTransition(
                                                                R.anim.slide_in_right,
                                                                R.anim.slide_out_left);

                                            } else {
                                                if (m_stritemname != null
                                                        && m_stritemname
                                                        .equalsIgnoreCase(context
                                                                .getResources()
                                                                .getString(
                                                                        R.string.item_reserve_no))) {
                                                    Intent intent = new Intent(
                                                            context,
                                                            ReserveNumber.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(intent);
                                                    if (!m_bdashboard)
                                                        ((Activity) context).finish();
                                                    ((Activity) context)
                                                            .overridePendingTransition(
                                                                    R.anim.slide_in_right,
                                                                    R.anim.slide_out_left);
                                                } else {
                                                    if (m_stritemname != null
                                                            && m_stritemname
                                                            .equalsIgnoreCase(context
                                                                    .getResources()
                                                                    .getString(
                                                                            R.string.item_already_reserve))) {
                                                        Intent intent = new Intent(
                                                                context,
                                                                ReservedNumber.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                        if (!m_bdashboard)
                                                            ((Activity) context).finish();
                                                        ((Activity) context)
                                                                .overridePendingTransition(
                                                                        R.anim.slide_in_right,
                                                                        R.anim.slide_out_left);
                                                    } else {
                                                        if (m_stritemname != null
                                                                && m_stritemname
                                                                .equalsIgnoreCase(context
                                                                        .getResources()
                                                                        .getString(
                                                                                R.string.item_physicalcafs))) {
                                                            Intent intent = new Intent(
                                                                    context,
                                                                    PhysicalCAFs.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(intent);
                                                            if (!m_bdashboard)
                                                                ((Activity) context)
                                                                        .finish();
                                                            ((Activity) context)
                                                                    .overridePendingTransition(
                                                                            R.anim.slide_in_right,
                                                                            R.anim.slide_out_left);

                                                        } else {
                                                            if (m_stritemname != null
                                                                    && m_stritemname
                                                                    .equalsIgnoreCase(context
                                                                            .getResources()
                                                                            .getString(
                                                                                    R.string.item_reverifiedcafs))) {

                                                                if (!m_bdashboard)
                                                                    ((Activity) context)
                                                                            .finish();
                                                                ((Activity) context)
                                                                        .overridePendingTransition(
                                                                                R.anim.slide_in_right,
                                                                                R.anim.slide_out_left);

                                                            } else {
                                                                // The FRC screen opened here is a separate screen
                                                                // from Job_Status, which receives From_FRC "false"
                                                                // when opened through the upload item.
                                                                if (m_stritemname != null
                                                                        && m_stritemname
                                                                        .equalsIgnoreCase(context
                                                                                .getResources()
                                                                                .getString(
                                                                                        R.string.item_frc))) {

                                                                    Intent intent = new Intent(
                                                                            context,
                                                                            FRC.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    context.startActivity(intent);
                                                                    if (!m_bdashboard)
                                                                        ((Activity) context)
                                                                                .finish();
                                                                    ((Activity) context)
                                                                            .overridePendingTransition(
                                                                                    R.anim.slide_in_right,
                                                                                    R.anim.slide_out_left);

                                                                } else {
                                                                    if (m_stritemname != null && m_stritemname
                                                                            .equalsIgnoreCase(context
                                                                                    .getResources()
                                                                                    .getString(
                                                                                            R.string.title_sim_delivery))) {

                                                                        Intent intent = new Intent(
                                                                                context,
                                                                                SimDeliveryActivity.class);
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        context.startActivity(intent);
                                                                        if (!m_bdashboard)
                                                                            ((Activity) context)
                                                                                    .finish();
                                                                        ((Activity) context)
                                                                                .overridePendingTransition(
                                                                                        R.anim.slide_in_right,
                                                                                        R.anim.slide_out_left);

                                                                    }else {
                                                                        // Help video is the last named check. After it, only
                                                                        // logout remains.
                                                                        if (m_stritemname != null
                                                                                && m_stritemname
                                                                                .equalsIgnoreCase(context
                                                                                        .getResources()
                                                                                        .getString(
                                                                                                R.string.item_helpvideo))) {
                                                                            Intent intent = new Intent(context,
                                                                                    HelpVideo.class);
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            context.startActivity(intent);
                                                                            if (!m_bdashboard)
                                                                                ((Activity) context).finish();
                                                                            ((Activity) context).overridePendingTransition(
                                                                                    R.anim.slide_in_right,
                                                                                    R.anim.slide_out_left);

                                                                        } else {
                                                                            // Reached by any name that matched none of the
                                                                            // resources above, including the logout item and any
                                                                            // item added to the menu without a branch here.
                                                                            try {
                                                                                new LogoutTask().execute("");
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }                                                                        }
                                                                    }
                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new dialog each time it is called and stores it in prgDialog, where
     * LogoutTask.onPostExecute can find and dismiss it.
     */
    public void ProgressDialog(Context context, String message) {
        prgDialog = new ProgressDialog(context);
        prgDialog.setMessage(message);
        // The dialog is indeterminate because the logout request reports no progress. It only
        // shows that work is running.
        prgDialog.setIndeterminate(true);
        // The dialog can't be cancelled, so the user cannot dismiss it while the request runs;
        // only onPostExecute closes it.
        prgDialog.setCancelable(false);
        prgDialog.show();
    }

    /**
     * An inner class, so it reads the enclosing listener's context and prgDialog. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    public class LogoutTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs before the background work starts, so the dialog is on screen before the
            // request is sent.
            ProgressDialog(context, context.getString(R.string.task_logout));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... UserName) {
            KYCWSClient wsclient;
            String response = "";
            try {

                AppSettings m_appSettings = new AppSettings(context);
                // The request path is appended to the base URL stored under SettingURL.
                String baseurl = m_appSettings.getAppSetting("SettingURL");
                String url = baseurl + "/webresources/UserServices/LogoutUser";
                JSONObject jsonObject = new JSONObject();
                // The request body carries UserName and SeqNumber, both read from values saved in
                // settings earlier.
                jsonObject.put("UserName",
                        m_appSettings.getAppSetting("userName1"));
                jsonObject.put("SeqNumber",
                        m_appSettings.getAppSetting("LoginSeqNumber"));
                wsclient = new KYCWSClient("");
                wsclient.setURL(url);
                // GetJsonResponse runs on the worker thread, so the network call does not block
                // the UI.
                response = wsclient.GetJsonResponse(url, jsonObject.toString());
            } catch (Exception e) {
                // Any failure, from building the JSON to the request itself, leaves response as
                // the empty string. onPostExecute treats that the same as an empty server reply.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String re) {
            try {
                String strstatus = "", strmessage = "";

                // Dismissed before any parsing, so the dialog closes even when the reply cannot be
                // parsed and the catch below runs.
                if (prgDialog != null)
                    prgDialog.dismiss();
                AlertClass dlgalert = new AlertClass(context);
                // A null or empty reply, which is also what a failed request produces, takes the
                // last branch and logs out locally without a server confirmation.
                if (re != null && !re.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(re);
                    if (jsonObject.has("Status")) {
                        strstatus = jsonObject.getString("Status");
                        // Message is read only when Data is present; otherwise strmessage stays
                        // empty and the toast or alert shows empty text. If Data has no Message,
                        // getString throws, and the catch ends the method without any alert.
                        if (jsonObject.has("Data"))
                            strmessage = jsonObject.getJSONObject("Data")
                                    .getString("Message");
                        // The status comparison ignores case, so "Success" and "SUCCESS" both
                        // count as a logout.
                        if (strstatus != null
                                && strstatus.equalsIgnoreCase("success")) {
                            AppSettings m_appSettings = new AppSettings(
                                    context);
                            // Is_Login is set to false before the screen finishes, so the stored
                            // flag is already cleared when any later screen reads it.
                            m_appSettings.setAppSetting("Is_Login", "false");
                            dlgalert.showToast(strmessage);
                            // This call does the cleanup at most once per 24 hours. A second
                            // logout within a day skips the file deletion.
                            CleaupDataDaily();
                            System.gc();
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(
                                    R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            // The server reported a failure, so the user stays logged in. Is_Login
                            // is not changed and the screen stays open with the server's message.
                            dlgalert.AppAlert("Error", strmessage, "1");
                        }
                    } else {
                        // A JSON reply without a Status field is shown raw. A reply that is not
                        // JSON at all throws in the constructor above and is only printed.
                        dlgalert.AppAlert("Error", re, "1");
                    }
                } else {
                    // This local logout does the same steps as the success branch, except that no
                    // toast is shown because there is no message.
                    AppSettings m_appSettings = new AppSettings(context);
                    m_appSettings.setAppSetting("Is_Login", "false");
                    CleaupDataDaily();
                    System.gc();
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after the catch, so it runs whether or not the reply was handled.
            super.onPostExecute(re);
        }
    }

    /**
     * Runs CleanData only if at least 24 hours have passed since the last stored run. For example,
     * with a last run at 10:00 yesterday and now 11:00 today, the cutoff of 11:00 yesterday is
     * after 10:00 and the cleanup runs. With a last run at 12:00 yesterday, it is skipped.
     */
    public void CleaupDataDaily() {
        // 24*60*60*1000 is 86,400,000, which fits in an int. The product does not overflow before
        // it is widened and subtracted from the long clock value.
        Calendar updateTime = getDate(System.currentTimeMillis()
                - (24 * 60 * 60 * 1000), "dd/MM/yyyy hh:mm:ss aa");
        SharedPreferences myPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // -1 is the default when no run has been stored yet. That case is accepted explicitly by
        // the condition below.
        long lastRan = myPrefs.getLong("lastTimeRan", -1);
        if (updateTime.after(getDate(lastRan, "dd/MM/yyyy hh:mm:ss aa"))
                || lastRan == -1) {
            SharedPreferences.Editor editor = myPrefs.edit();
            // The new time is stored and committed before the cleanup runs. A cleanup that throws
            // still counts as that day's run.
            editor.putLong("lastTimeRan", System.currentTimeMillis());
            editor.commit();
            CleanData();
        }
    }

    /**
     * Wraps an epoch-millisecond instant in a Calendar in the default time zone. Callers compare
     * the results with after, which depends only on the instant.
     */
    public Calendar getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return calendar;
    }

    /**
     * Gets a list of names from the database handler, then removes every entry under
     * KYC_Onboard/images whose name is not in that list. For each one it deletes the folder with
     * the files directly inside it, and a sibling zip of the same name.
     */
    public void CleanData() {
        List<String> myapplist = null;
        DBHandler dataHandler = new DBHandler(context);
        NewFileUtils commonUtils = new NewFileUtils();
        // Names in this list are kept. The list must not be null, since contains is called on it
        // for every child.
        myapplist = dataHandler.CleanData();
        File dirfireimages = new File(commonUtils.getRootDir(context),
                "KYC_Onboard/images/");
        if (dirfireimages.isDirectory()) {
            // File.list returns null if the path can't be read, which is checked before the loop.
            String[] children = dirfireimages.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // For example, with A1 in the list and children A1, A1.zip, B2 and B2.zip,
                    // only B2 and B2.zip are deleted. B2.zip is removed while B2 is handled; the
                    // zip entries themselves are not directories and have no .zip.zip partner, so
                    // A1.zip stays.
                    if (!myapplist.contains(children[i])) {
                        File dir = new File(dirfireimages, children[i]);
                        if (dir.isDirectory()) {
                            String[] cildd = dir.list();
                            for (int n = 0; n < cildd.length; n++) {
                                // Files are deleted first because File.delete removes a directory
                                // only when it is empty.
                                new File(dir, cildd[n]).delete();
                            }
                            dir.delete();
                        }
                        // The zip is checked on its own, so it is removed even when no folder of
                        // that name exists.
                        File fleZip = new File(dirfireimages, children[i]
                                + ".zip");
                        if (fleZip.exists())
                            fleZip.delete();
                    }
                }
            }
        }
    }
}

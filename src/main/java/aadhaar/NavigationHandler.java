/*
 * Handles taps on a navigation drawer list: each tap closes the drawer, records the tapped label,
 * then opens the matching screen or starts a logout. For the Landline service type the screen is
 * chosen mostly by list position; otherwise it is chosen by comparing the label with string
 * resources, after first deferring to the Dashboard when it has a selection. Logout runs as an
 * AsyncTask that shows a spinner and posts to the server. On an accepted or empty reply it marks
 * the session ended, clears stale image folders at most once a day, and finishes the activity.
 */
package aadhaar;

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

public class NavigationHandler implements
        AdapterView.OnItemClickListener {

    private final Context context;
    /**
     * When false, each screen opened from the drawer also finishes the current activity.
     */
    boolean keepOpen;
    /**
     * Set by showProgress when a logout starts and dismissed in handleLogoutResult; it stays null
     * until the first logout.
     */
    ProgressDialog progressDialog;
    /**
     * Label of the last tapped item. It is written by onItemClick just before openScreen reads it,
     * and is null if the adapter item is null.
     */
    String selectedItem = "";
    /**
     * Copy of the Dashboard's selectedIndex, refreshed on each tap outside the Landline menu.
     */
    int dashboardPosition = 0;
    DrawerController callback;
    /**
     * Source of Login_servicetype, which selects the Landline branch of openScreen.
     */
    SettingsStore prefs;

    public NavigationHandler(final Context context, boolean keepOpen,
                             DrawerController drawerController) {
        super();
        this.context = context;
        this.callback = drawerController;
        this.keepOpen = keepOpen;
        prefs = new SettingsStore(context);
    }

    /**
     * Deletes image folders, and zip archives named after them, whose names are not job IDs in the
     * local database. Each child of KYC_Onboard/images under the external media directory is
     * treated as a folder named by its job ID. For example, folder "123" and "123.zip" are removed
     * when getJobIds() lacks "123".
     */
    public void clearStaleImages() {
        CustomerDatabase db = new CustomerDatabase(context);
        List<String> jobIds = db.getJobIds();

        MediaDirFinder finder = new MediaDirFinder();
        //Directory where images are stored.
        File picture = new File(finder.getExternalMediaDir(context), "KYC_Onboard/images/");
        // No images directory means there is nothing to delete.
        if (picture.isDirectory()) {
            String[] imagePaths = picture.list();
            // list() returns null when the directory cannot be read, so this guards the loop.
            if (imagePaths != null) {
                for (int i = 0; i < imagePaths.length; i++) {
                    if (!jobIds.contains(imagePaths[i])) {
                        File folder = new File(picture, imagePaths[i]);
                        //If this is a directory, delete it's files if they exist first.
                        if(folder.isDirectory()) {
                            // File.delete removes a directory only when it is empty, so the files
                            // inside go first. Only one level is emptied, so a folder that holds a
                            // subfolder is left in place.
                            for(String path : folder.list()) {
                                File fi = new File(folder, path);
                                fi.delete();
                            }
                            folder.delete();
                        }
                        //Check for zip
                        File zip = new File(picture, imagePaths[i]+".zip");
                        // The archive is checked separately because it can exist whether or not
                        // its folder does.
                        if(zip.exists()) {
                            zip.delete();
                        }
                    }
                }
            }
        }


    }

    /**
     * Runs clearStaleImages at most once in each 24-hour span, tracked by the lastTimeRan
     * preference. Example: with a last run at 10:00 yesterday and the time now 11:00 today, the
     * cutoff is 11:00 yesterday, which is after the last run, so cleanup runs. At 09:00 today the
     * cutoff would be 09:00 yesterday and it would not.
     */
    public void runDailyCleanup() {
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, and fits in an int. The result is the
        // cutoff that the last run must be older than.
        Calendar today = toCalendar(System.currentTimeMillis() - (1000 * 60 * 60 * 24), "dd/MM/yyyy hh:mm:ss aa");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastTimeRan = prefs.getLong("lastTimeRan", -1);
        // A stored -1 means cleanup has never run, so it always runs then.
        if (today.after(toCalendar(lastTimeRan, "dd/MM/yyyy hh:mm:ss aa")) || lastTimeRan == -1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lastTimeRan", System.currentTimeMillis());
            // commit() writes synchronously, so the new time is saved before any deletion starts;
            // if the cleanup then throws, it is not retried until a day has passed.
            editor.commit();
            clearStaleImages();
        }
    }

    /**
     * Shows a modal, indeterminate spinner that the user cannot cancel. Each call replaces
     * progressDialog with a new dialog, which handleLogoutResult later dismisses.
     */
    public void showProgress(Context context, String progressMessage) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(progressMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        progressDialog.show();

    }

    /**
     * Wraps epoch milliseconds in a Calendar in the default time zone, so runDailyCleanup can
     * compare instants with after().
     */
    public Calendar toCalendar(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }

    /**
     * Routes a tap to a screen. Each launch follows the same steps: start the activity, finish the
     * current one unless keepOpen is set, then apply the same pair of transition animations. The
     * context must be an Activity for those last two steps, and selectedItem must already hold the
     * tapped label.
     */
    public void openScreen(Context context, int position) {

        // The Landline menu is routed mainly by position: 0 opens SavedCafs, 1 ChangePassword, 3
        // Complaints_grid, 4 and 5 are decided by label, and 6 logs out. Position 2 and any other
        // position do nothing.
        if (prefs.getString("Login_servicetype").equalsIgnoreCase("Landline")) {

            if (position == 0) {

                Intent intent = new Intent(context, SavedCafs.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);


            } else if (position == 1) {
                Intent intent = new Intent(context, ChangePassword.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (position == 3) {
                Intent intent = new Intent(context, Complaints_grid.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);


            } else if (position == 4) {
                // At position 4 the label decides: the manage-agents and help-video labels open
                // their screens, and any other label at this spot logs out.
                if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_manage_agents))) {

                    Intent intent = new Intent(context, ManageAccounts.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!(keepOpen)) {
                        ((Activity) context).finish();
                    }
                    ((Activity) context).overridePendingTransition(2130772001,
                            2130772002);

                } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_help_video))) {

                    Intent intent = new Intent(context, HelpVideo.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!(keepOpen)) {
                        ((Activity) context).finish();
                    }
                    ((Activity) context).overridePendingTransition(2130772001,
                            2130772002);

                } else {
                    try {
                        LogoutTask nvhLogoutTask = new LogoutTask();
                        nvhLogoutTask.execute("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (position == 5) {

                // Position 5 follows the same label rule as position 4.
                if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_manage_agents))) {

                    Intent intent = new Intent(context, ManageAccounts.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!(keepOpen)) {
                        ((Activity) context).finish();
                    }
                    ((Activity) context).overridePendingTransition(2130772001,
                            2130772002);

                } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_help_video))) {

                    Intent intent = new Intent(context, HelpVideo.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (!(keepOpen)) {
                        ((Activity) context).finish();
                    }
                    ((Activity) context).overridePendingTransition(2130772001,
                            2130772002);

                } else {
                    try {
                        LogoutTask nvhLogoutTask = new LogoutTask();
                        nvhLogoutTask.execute("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if (position == 6) {
                try {
                    LogoutTask nvhLogoutTask = new LogoutTask();
                    nvhLogoutTask.execute("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

        } else {

            try {
                // The cast throws when the host activity is not a Dashboard. The catch below then
                // skips the Dashboard check, and routing continues by label.
                dashboardPosition = ((Dashboard) context).selectedIndex;

                // While the Dashboard has a selection, the drawer navigates nowhere. It either
                // logs out, for the nav_logout label, or asks the Dashboard to show
                // its alert for that selection.
                if (dashboardPosition != 0) {

                    if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_logout))) {

                        try {
                            LogoutTask nvhLogoutTask = new LogoutTask();
                            nvhLogoutTask.execute("");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {

                        try {
                            ((Activity) context).overridePendingTransition(2130772001,
                                    2130772002);
                            ((Dashboard) context).showAlertDialog(((Dashboard) context).selectedValue, dashboardPosition);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return;
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // From here the label is compared, ignoring case, with one string resource after
            // another, and the first match wins. List position plays no part in this branch.
            if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_saved_cafs))) {

                Intent intent = new Intent(context, SavedCafs.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_job_status))) {

                Intent intent = new Intent(context, Job_Status.class);
                // Sent as the string "false", not as a boolean extra.
                intent.putExtra("From_FRC", "false");
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_change_password))) {

                Intent intent = new Intent(context, ChangePassword.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_logs))) {

                Intent intent = new Intent(context, Logs.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_edit_mnp))) {

                Intent intent = new Intent(context, MnpEdit.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_complaints))) {

                Intent intent = new Intent(context, Complaints_grid.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_simex_reports))) {

                // These two report screens start without FLAG_ACTIVITY_NEW_TASK, unlike the other
                // entries.
                context.startActivity(new Intent(context, SimEx_reports.class));
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_sim4g_reports))) {

                context.startActivity(new Intent(context, Sim4gReports.class));
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_manage_agents))) {

                Intent intent = new Intent(context, ManageAccounts.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_reserve_number))) {

                Intent intent = new Intent(context, ReserveNumber.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_reserved_numbers))) {

                Intent intent = new Intent(context, ReservedNumber.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_physical_cafs))) {

                Intent intent = new Intent(context, PhysicalCAFs.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_home))) {


                // Home starts no activity; it only finishes the current one, and when keepOpen is
                // true it just replays the transition.
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_frc))) {

                Intent intent = new Intent(context, FRC.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_sim_delivery))) {

                Intent intent = new Intent(context, SimDeliveryActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else if (selectedItem != null && selectedItem.equalsIgnoreCase(context.getResources().getString(R.string.nav_help_video))) {

                Intent intent = new Intent(context, HelpVideo.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!(keepOpen)) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(2130772001,
                        2130772002);

            } else {
                // Any label that matches none of the above, nav_logout among them, logs out.
                try {
                    LogoutTask nvhLogoutTask = new LogoutTask();
                    nvhLogoutTask.execute("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

    }

    /**
     * Closes the drawer, stores the tapped label, then routes. The order matters because
     * openScreen reads selectedItem, and the cast requires the adapter's items to be Strings.
     */
    @Override
    public void onItemClick(AdapterView parent, View view,
                            final int position, long id) {
        callback.closeDrawer();
        selectedItem = (String) parent.getItemAtPosition(position);
        System.out.println("m_stritemname  :" + selectedItem + ";");

        openScreen(context, position);

    }

    /**
     * A raw AsyncTask. onPreExecute shows the spinner on the UI thread, doInBackground sends the
     * logout request off it, and onPostExecute hands the reply to handleLogoutResult back on the
     * UI thread. As an inner class it shares the handler's context, progressDialog and
     * runDailyCleanup.
     */
    public class LogoutTask extends AsyncTask {

        /**
         * Posts a JSON body with UserName and SeqNumber, read from stored settings, to SettingURL
         * plus the LogoutUser path, and returns the reply text. Any exception is printed and
         * yields "", which handleLogoutResult handles like a reply-less logout, so the session
         * still ends locally.
         */
        protected String requestLogout(String... urls) {

            String outputJsonDecrypted = "";
            try {

                SettingsStore settings = new SettingsStore(context);

                String URL = settings.getString("SettingURL") + "/webresources/UserServices/LogoutUser";

                JSONObject inputJson = new JSONObject();
                inputJson.put("UserName", settings.getString("userName1"));
                inputJson.put("SeqNumber", settings.getString("LoginSeqNumber"));

                ApiClient api = new ApiClient("");
                api.setEndpoint(URL);
                outputJsonDecrypted = api.getJsonWithRetry(URL, inputJson.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return outputJsonDecrypted;
        }


        /**
         * Decides from the reply whether to end the session locally. A null or "" reply clears
         * Is_Login, runs the daily cleanup and finishes the activity. A Status of "success", in
         * any case, does the same after a toast of Data.Message. Any other Status shows an error
         * dialog with that message, and a reply without Status shows the raw text in one.
         */
        protected void handleLogoutResult(String outputJsonDecrypted) {
            try {

                String strStatus = "";

                // The spinner is dismissed before anything that can throw, so every outcome below
                // removes it, including a parse failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                DialogHelper dh = new DialogHelper(context);

                if (outputJsonDecrypted != null) {
                    if (outputJsonDecrypted.equalsIgnoreCase("")) {
                        new SettingsStore(context).putString("Is_Login", "false");
                        runDailyCleanup();
                        System.gc();
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(2130772000,
                                2130772003);

                    } else {
                        // Malformed JSON throws into the catch below, which leaves the user logged
                        // in with no dialog shown.
                        JSONObject json = new JSONObject(outputJsonDecrypted);

                        String strMessage = "";
                        if (json.has("Status")) {
                            strStatus = json.getString("Status");
                            if (json.has("Data")) {
                                JSONObject data = json.getJSONObject("Data");
                                // getString throws if Data has no Message, which also sends
                                // control to the catch with no message shown.
                                strMessage = data.getString("Message");
                            } else {
                                strMessage = "";
                            }

                            if (strStatus != null && strStatus.equalsIgnoreCase("success")) {
                                new SettingsStore(context).putString("Is_Login", "false");
                                dh.showToast(strMessage);
                                runDailyCleanup();
                                System.gc();
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(2130772000,
                                        2130772003);

                            } else {
                                dh.showStatusDialog("Error", strMessage, "1");
                            }


                        } else {
                            dh.showStatusDialog("Error", outputJsonDecrypted, "1");
                        }


                    }

                } else {
                    new SettingsStore(context).putString("Is_Login", "false");
                    runDailyCleanup();
                    System.gc();
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(2130772000,
                            2130772003);


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            super.onPostExecute(outputJsonDecrypted);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread; requestLogout is given no URLs and builds its own from
            // settings.
            return requestLogout();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLogoutResult((String) result);
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the spinner is showing while the
            // request is in flight.
            showProgress(context,
                    context.getString(R.string.progress_please_wait));
            super.onPreExecute();
        }

    }
}

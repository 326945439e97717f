package com.ixvofen.uniserve_sanchar_aadhaar;

import license.LicenseSetup;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.DrawerController;
import aadhaar.FormConfigLoader;
import aadhaar.IconTextAdapter;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.MenuItemClickListener;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.UrlMapper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.c_2;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that handles every background-task response for this activity through onServerResponse.
 * It picks the branch from activityHelper.selected_req_indicator and mostly copies response fields
 * into preferences and shows or hides dashboard sections.
 */
public class Dashboard extends Activity implements TaskCallback {

    /**
     * Static, so it is resolved once when the class loads. getDefaultAdapter returns null on a
     * device without Bluetooth, so check it before use.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    static LicenseSetup licenseSetup = null;
    DialogHelper alertHelper;
    String settingUrl;
    SettingsStore preferences;
    TextView addressText;
    FormConfigLoader moduleManager = null;
    ListView menuList;
    DrawerController clickListener;
    RippleView switchButton;
    TypedArray menuIcons;
    String[] menuTitles;
    int defaultCode = 199;
    TextView headerText;
    String confirmStatus;
    c_2 apiClient2;
    /**
     * Starts at -9, which is none of the values tested below (0, 3, 4, -1, -3). Until it is set,
     * only the default branches of the POS address and onboarding checks are taken.
     */
    int kycType = -9;
    /**
     * Starts empty, so it matches neither "EXISTING_POS_UPDATE" nor "SIDE_MENU" in the POS address
     * branch until it is assigned.
     */
    String actionType = "";
    ImageView backIcon3, backIcon2;
    LinearLayout childMenu, actionRow, aadhaarSection, extraSection, layoutRow5, mobilitySection,
            landlineSection, layoutRow8, layoutRow9, fancySection, cardLayoutThree,
            cardLayoutOne, frcSection, fmsSection, bottomLayout2, bottomLayout3, ekycTile, bankSection,
            existingPosTile, footerTile, contentLayout, bottomLayout;
    KycTask activityHelper;
    ImageView menuIcon, homeIcon, frcIcon, arrowIcon;
    TextView menuLabel1;
    /**
     * The same object as the activity itself; it is only a Context-typed alias.
     */
    final Context appContext = Dashboard.this;
    /**
     * Read when a new index template arrives: 0 switches the stored service type to "Mobility", 1
     * switches it to "Landline", and any other value leaves it unchanged.
     */
    int logsDownloadState;
    private final ServiceConnection serviceConnection;

    /**
     * Single callback for all requests started through activityHelper. The finished task is read
     * once, and the branch is chosen by selected_req_indicator, so that field must still hold the
     * value of the request that produced this task. A timed-out (cancelled) task only shows the
     * time-out message and never reaches the branches.
     */
    @Override
    public void onServerResponse(BackgroundTask i_oBackGroundTask) {

        // A cancelled task is reported and not read, so get() below only runs on tasks that were
        // not cancelled.
        if (i_oBackGroundTask.isCancelled()) {
            Toast.makeText(Dashboard.this, R.string.time_out, Toast.LENGTH_LONG).show();
            alertHelper.showToast(Dashboard.this.getString(R.string.time_out));
        } else {
            try {
                String strResult = null;
                // Anything that is not a String leaves strResult null. Each branch then treats it
                // like an empty response.
                Object result = i_oBackGroundTask.get();
                if (result instanceof String) {
                    strResult = (String) result;
                }

                System.out.println("StrResult " + strResult);
                // index template response
                if (activityHelper.selected_req_indicator == 13) {
                    // Three outcomes. A real response is processed off the UI thread. The "Server
                    // Prolem" marker, matched without regard to case, shows a server-problem
                    // dialog. A null or empty response falls back to loading the form
                    // configuration already on the device.
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem")
                            && !strResult.equalsIgnoreCase("")) {

                        // Template handling runs on a worker thread because it writes a file and
                        // many preferences and may parse the whole template. Every view change is
                        // pushed back with runOnUiThread or left to onPostExecute.
                        new AsyncTask<String, String, String>() {

                            private ProgressDialog progressDialog = null;

                            @Override
                            protected String doInBackground(String... params) {
                                try {
                                    String strResult = params[0];

                                    // A failed mkdirs is only logged, and the write below is still
                                    // attempted.
                                    File root = new File(new MediaDirFinder().getExternalMediaDir(Dashboard.this), "Onboard/IndexTemplate");
                                    if (!root.exists()) {
                                        if (!root.mkdirs()) {
                                            Log.d("MyCameraApp", "failed to create directory");
                                        }
                                    }
                                    // Deleted first so the saved template holds exactly this
                                    // response and never content left over from an earlier one.
                                    File dataFile = new File(root, "bsnl.txt");
                                    if (dataFile.exists()) {
                                        dataFile.delete();
                                    }


                                    writeTextFile(strResult, dataFile);


                                    // "IndexTemplateStructure" holds the hash of the last template
                                    // that was fully handled. A missing entry reads as 0.
                                    SharedPreferences sp = PreferenceManager
                                            .getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor ed = sp.edit();
                                    int str2 = sp.getInt("IndexTemplateStructure", 0);
                                    // Two responses with the same String.hashCode count as the
                                    // same template, and only the cached form configuration is
                                    // reloaded.
                                    int str1 = strResult.hashCode();

                                    try {
                                        // A parse or missing-key failure anywhere in this block is
                                        // caught at the JSONException handler. The rest of the
                                        // fields are then skipped, but the version check after the
                                        // block still runs.
                                        JSONObject JR = new JSONObject(strResult);
                                        String strStatus = JR.getString("STATUS");
                                        // Any STATUS other than "0" means the server rejected the
                                        // request. Its MESSAGE is shown and the cached forms are
                                        // loaded in place of the new template.
                                        if (!strStatus.equalsIgnoreCase("0")) {
                                            String status = strStatus;
                                            // Status "2" returns at once to force the upgrade
                                            // prompt. It skips the message dialog and the config
                                            // loading below.
                                            if (status.equalsIgnoreCase("2"))
                                                return "showupgradealert";
                                            // getString throws when MESSAGE is missing. A non-zero
                                            // status without a message therefore shows nothing and
                                            // loads no configuration.
                                            final String message = JR.getString("MESSAGE");
                                            // Dialogs must be shown on the UI thread, and this
                                            // code runs on the worker thread. Status "1" is shown
                                            // as information and every other non-zero status as an
                                            // error.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (status.equalsIgnoreCase("1"))
                                                        alertHelper.showStatusDialog("Info", message, "3");
                                                    else
                                                        alertHelper.showStatusDialog("Error", message, "1");
                                                }
                                            });
                                            // A blank service type is treated as Mobility.
                                            // Mobility loads the eKYC and KYC form configs, and
                                            // any other type loads the FMS form config. The
                                            // dropdown config is always loaded first.
                                            String svctyp = preferences.getString("Login_servicetype");
                                            if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_EKYC");
                                                moduleManager.loadFormConfig("M_KYC");
                                            } else {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_FMS");
                                            }
                                        } else if (str2 == str1) {
                                            // Same hash as the last handled template. Nothing is
                                            // parsed again and only the stored configs are
                                            // reloaded.
                                            String svctyp = preferences.getString("Login_servicetype");
                                            if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_EKYC");
                                                moduleManager.loadFormConfig("M_KYC");
                                            } else {
                                                moduleManager = new FormConfigLoader(Dashboard.this);
                                                moduleManager.loadDropdownConfig();
                                                moduleManager.loadFormConfig("M_FMS");
                                            }
                                        } else {
                                            // The new hash is committed before any field below is
                                            // stored. If a later step throws, the same response is
                                            // still treated as unchanged next time and takes the
                                            // branch above.
                                            str2 = str1;
                                            ed.putInt("IndexTemplateStructure", str2);
                                            ed.commit();
                                            // The service type only follows logsDownloadState for
                                            // mobile or blank line-of-business accounts. Other
                                            // accounts keep whatever type is already stored.
                                            if (preferences.getString("LobType").equalsIgnoreCase("MOB")
                                                    || preferences.getString("LobType").equalsIgnoreCase("")) {
                                                if (logsDownloadState == 0) {
                                                    preferences.putString("Login_servicetype", "Mobility");
                                                } else if (logsDownloadState == 1) {
                                                    preferences.putString("Login_servicetype", "Landline");
                                                }
                                            }
                                            // Posted to the UI thread and run later. It may
                                            // therefore run after some of the preference writes
                                            // below have already happened.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (preferences.getString("LobType").equalsIgnoreCase("MOB") || preferences.getString("LobType").equalsIgnoreCase("")) {
                                                        if (logsDownloadState == 0) {
                                                            preferences.putString("Login_servicetype", "Mobility");
                                                            frcSection.setVisibility(View.VISIBLE);
                                                            layoutRow5.setVisibility(View.GONE);
                                                            landlineSection.setVisibility(View.VISIBLE);
                                                            mobilitySection.setVisibility(View.VISIBLE);
                                                            aadhaarSection.setVisibility(View.VISIBLE);
                                                            ekycTile.setVisibility(View.VISIBLE);
                                                            fmsSection.setVisibility(View.VISIBLE);
                                                            cardLayoutThree.setVisibility(View.VISIBLE);
                                                            layoutRow8.setVisibility(View.VISIBLE);
                                                            layoutRow9.setVisibility(View.VISIBLE);
                                                            cardLayoutOne.setVisibility(View.VISIBLE);
                                                            childMenu.setVisibility(View.VISIBLE);
                                                            extraSection.setVisibility(View.VISIBLE);
                                                            // This check must come after the blanket VISIBLE
                                                            // calls above, because it hides cardLayoutThree
                                                            // again for user flags "20" and "21".
                                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                                    preferences.getString("UserFlag").equalsIgnoreCase("21"))
                                                                cardLayoutThree.setVisibility(View.GONE);

                                                            switchButton.setText("Switch to Landline");
                                                        }


                                                    }

                                                    // Runs for every account type, even when none of the
                                                    // visibility changes above apply.
                                                    setupOnboardUrls();
                                                }
                                            });
                                            // When the key is absent a fixed place name is stored,
                                            // so this preference is never left empty after a new
                                            // template.
                                            if (JR.has("UIDAI_ISSUE_PLACE")) {
                                                String aadharissue = JR.getString("UIDAI_ISSUE_PLACE");
                                                preferences.putString("UIDAI_ISSUE_PLACE", aadharissue);
                                            } else {
                                                preferences.putString("UIDAI_ISSUE_PLACE", "Bengaluru");
                                            }

                                            // Stored under "LKEY", not under the response key
                                            // name. When the key is absent, the previous value is
                                            // kept.
                                            if (JR.has("AADHAR_LICSNSE_KEY")) {
                                                String aadharissue = JR.getString("AADHAR_LICSNSE_KEY");
                                                preferences.putString("LKEY", aadharissue);
                                            }
                                            if (JR.has("LL_EMAIL_DESC")) {
                                                String spemailMsg = JR.getString("LL_EMAIL_DESC");
                                                preferences.putString("LL_EMAIL_DESC", spemailMsg);
                                            }
                                            if (JR.has("AADHAR_AC")) {
                                                String FP_AC = JR.getString("AADHAR_AC");
                                                preferences.putString("AADHAR_AC", FP_AC);
                                            }
                                            if (JR.has("AADHAR_SA")) {
                                                String FP_SA = JR.getString("AADHAR_SA");
                                                preferences.putString("AADHAR_SA", FP_SA);
                                            }
                                            if (JR.has("AADHAR_WADH")) {
                                                String FP_VISA = JR.getString("AADHAR_WADH");
                                                preferences.putString("AADHAR_WADH", FP_VISA);
                                            }

                                            if (JR.has("AADHAR_ENV")) {
                                                String FP_Env = JR.getString("AADHAR_ENV");
                                                preferences.putString("AADHAR_ENV", FP_Env);
                                            }
                                            if (JR.has("SWITCH_LL_FLAG")) {
                                                String LLSWFlag = JR.getString("SWITCH_LL_FLAG");
                                                preferences.putString("SWITCH_LL_FLAG", LLSWFlag);
                                            }
                                            if (JR.has("DEFAULT_WINGS_PLAN")) {
                                                String DEFPLAN = JR.getString("DEFAULT_WINGS_PLAN");
                                                preferences.putString("DEFAULT_WINGS_PLAN", DEFPLAN);
                                            }
                                            // Cleared to "" when absent, unlike the keep-previous
                                            // keys around it, so an old API version never stays in
                                            // effect.
                                            if (JR.has("ADHAR_API_VERSION")) {
                                                String aadhar_apiver = JR.getString("ADHAR_API_VERSION");
                                                preferences.putString("ADHAR_API_VERSION", aadhar_apiver);
                                            } else {
                                                preferences.putString("ADHAR_API_VERSION", "");
                                            }
                                            if (JR.has("CONN_TIMEOUT")) {
                                                String ConTimeout = JR.getString("CONN_TIMEOUT");
                                                preferences.putString("CONN_TIMEOUT", ConTimeout);
                                            }
                                            if (JR.has("READ_TIMEOUT")) {
                                                String ReadTimeout = JR.getString("READ_TIMEOUT");
                                                preferences.putString("READ_TIMEOUT", ReadTimeout);
                                            }

                                            // optString gives "" for a missing key, so these two
                                            // timeouts are always overwritten and are cleared when
                                            // the server leaves them out.
                                            preferences.putString("AADHAAR_CONN_TIMEOUT", JR.optString("AADHAAR_CONN_TIMEOUT"));
                                            preferences.putString("AADHAAR_READ_TIMEOUT", JR.optString("AADHAAR_READ_TIMEOUT"));

                                            // MobileVersion is written here, again further down,
                                            // and once more inside the UnipackData block. The last
                                            // of these writes is the one the version check reads.
                                            if (JR.has("MobileVersion")) {
                                                String MobileVersion = JR.getString("MobileVersion");
                                                preferences.putString("MobileVersion", MobileVersion);
                                            } else {
                                                preferences.putString("MobileVersion", "");
                                            }

                                            // A JSON null comes back from optString as the text
                                            // "null". It is stored as "" so the version check
                                            // falls back to the installed version.
                                            if (JR.has("TEST_APP_VERSION")) {
                                                if (JR.optString("TEST_APP_VERSION").equalsIgnoreCase("null")) {
                                                    preferences.putString("TEST_APP_VERSION", "");
                                                } else {
                                                    preferences.putString("TEST_APP_VERSION", JR.optString("TEST_APP_VERSION"));
                                                }

                                            } else {
                                                preferences.putString("TEST_APP_VERSION", "");
                                            }
                                            // optBoolean accepts true or "true". Any other value,
                                            // or a missing key, stores false.
                                            if (JR.has("IS_FORECE_UPD_REQ"))
                                                preferences.putBoolean("IS_FORECE_UPD_REQ", JR.optBoolean("IS_FORECE_UPD_REQ"));
                                            else
                                                preferences.putBoolean("IS_FORECE_UPD_REQ", false);

                                            if (JR.has("IS_TEST_USER"))
                                                preferences.putBoolean("IS_TEST_USER", JR.optBoolean("IS_TEST_USER"));
                                            else
                                                preferences.putBoolean("IS_TEST_USER", false);

                                            if (JR.has("POS_ADDR_AVAIL_STATUS")) {
                                                preferences.putString("POS_ADDR_AVAIL_STATUS", JR.getString("POS_ADDR_AVAIL_STATUS"));
                                            }
                                            if (JR.has("POS_ADDR_UPDATE_STATUS")) {
                                                preferences.putString("POS_ADDR_UPDATE_STATUS", JR.getString("POS_ADDR_UPDATE_STATUS"));
                                            }

                                            // Read after the service type may have been changed
                                            // above, so the design-version choice and the config
                                            // loading at the end follow the new type.
                                            String SerType = preferences.getString("Login_servicetype");
                                            String strTemp = "";
                                            // Only the design version for the current service type
                                            // is refreshed. The other one keeps its old stored
                                            // value.
                                            if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Mobility")) {
                                                if (JR.has("DESIGN_VER")) {
                                                    strTemp = JR.getString("DESIGN_VER");
                                                    preferences.putString("DESIGN_VER", strTemp);
                                                }
                                            } else if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Landline")) {
                                                if (JR.has("FMS_DESIGN_VER")) {
                                                    strTemp = JR.getString("FMS_DESIGN_VER");
                                                    preferences.putString("FMS_DESIGN_VER", strTemp);
                                                }
                                            }
                                            if (JR.has("OUT_STATION_ENABLE")) {
                                                strTemp = JR.getString("OUT_STATION_ENABLE");
                                                preferences.putString("OUT_STATION_ENABLE", strTemp);

                                            }

                                            if (JR.has("CYMN_SEARCH_ENABLE")) {
                                                strTemp = JR.getString("CYMN_SEARCH_ENABLE");
                                                preferences.putString("CYMN_SEARCH_ENABLE", strTemp);
                                            }

                                            if (JR.has("FRC_ENABLE")) {
                                                strTemp = JR.getString("FRC_ENABLE");
                                                preferences.putString("FRC_ENABLE", strTemp);
                                            }

                                            System.out.println("CUST_AGE_LIMIT : " + JR.optString("CUST_AGE_LIMIT") + " " + JR.optString("AGENT_AGE_LIMIT"));
                                            // The default "18" applies only when the key is
                                            // missing. A key that is present but empty stores "".
                                            preferences.putString("CUST_AGE_LIMIT", JR.optString("CUST_AGE_LIMIT", "18"));
                                            preferences.putString("AGENT_AGE_LIMIT", JR.optString("AGENT_AGE_LIMIT", "18"));
                                            System.out.println("CUST_AGE_LIMIT : " + preferences.getString("CUST_AGE_LIMIT") + " " + preferences.getString("AGENT_AGE_LIMIT"));

                                            if (JR.has("IS_FRC_MANDATE")) {
                                                strTemp = JR.getString("IS_FRC_MANDATE");
                                                preferences.putString("IS_FRC_MANDATE", strTemp);
                                            } else {
                                                preferences.putString("IS_FRC_MANDATE", "false");
                                            }
                                            if (JR.has("FANCY_ENABLE")) {
                                                strTemp = JR.getString("FANCY_ENABLE");
                                                preferences.putString("FANCY_ENABLE", strTemp);
                                            } else {
                                                preferences.putString("FANCY_ENABLE", "false");
                                            }
                                            if (JR.has("FANCY_ENABLE_MSG")) {
                                                strTemp = JR.getString("FANCY_ENABLE_MSG");
                                                preferences.putString("FANCY_ENABLE_MSG", strTemp);
                                            } else {
                                                preferences.putString("FANCY_ENABLE_MSG", "Fancy option is not available");
                                            }
                                            if (JR.has("FMS_ATTACHMENTS_OPTNL")) {
                                                preferences.putString("FMS_ATTACHMENTS_OPTNL", JR.getString("FMS_ATTACHMENTS_OPTNL"));
                                            } else preferences.putString("FMS_ATTACHMENTS_OPTNL", "FALSE");

                                            if (JR.has("WINGS_KYC_ENABLED")) {
                                                preferences.putString("WINGS_KYC_ENABLED", JR.getString("WINGS_KYC_ENABLED"));
                                            }
                                            if (JR.has("FMS_ATTACH_SHOW_HIDE")) {
                                                preferences.putString("FMS_ATTACH_SHOW_HIDE", JR.getString("FMS_ATTACH_SHOW_HIDE"));
                                            } else preferences.putString("FMS_ATTACH_SHOW_HIDE", "TRUE");
                                            if (JR.has("WEST_ALOWD_CAFS")) {
                                                preferences.putString("WEST_ALOWD_CAFS", JR.getString("WEST_ALOWD_CAFS"));
                                            }
                                            if (JR.has("Bundle_Plan_Msg")) {
                                                strTemp = JR.getString("Bundle_Plan_Msg");
                                                preferences.putString("Bundle_Plan_Msg", strTemp);
                                            } else {
                                                preferences.putString("Bundle_Plan_Msg", "FRC is mandatory for Bundle plan");
                                            }
                                            if (JR.has("Bundle_Plan_Label")) {
                                                strTemp = JR.getString("Bundle_Plan_Label");
                                                preferences.putString("Bundle_Plan_Label", strTemp);
                                            } else {
                                                preferences.putString("Bundle_Plan_Label", "Bundle plan Mandatory");
                                            }
                                            // The built-in consent text is written first and
                                            // replaced only when the server sends its own.
                                            String defaultTxt = "I have collected required documents and verified the originals of the same";
                                            preferences.putString("AGENT_CONSENT", defaultTxt);
                                            if (JR.has("AGENT_CONSENT")) {
                                                strTemp = JR.getString("AGENT_CONSENT");
                                                preferences.putString("AGENT_CONSENT", strTemp);
                                            }

                                            try {
                                                // Circles are joined with a trailing "~", for
                                                // example ["A","B"] gives "A~B~". Any failure here
                                                // is ignored and leaves the previously stored list
                                                // unchanged.
                                                if (JR.has("BP_ALLOWED_CIRCLES")) {
                                                    String allowedCircles = "";
                                                    final JSONArray servicesList = JR.getJSONArray("BP_ALLOWED_CIRCLES");
                                                    if (servicesList != null) {
                                                        int len = servicesList.length();
                                                        for (int i = 0; i < len; i++) {
                                                            allowedCircles = allowedCircles + servicesList.getString(i) + "~";
                                                        }
                                                    }
                                                    preferences.putString("BP_ALLOWED_CIRCLES", allowedCircles);
                                                }
                                            } catch (Exception ignored) {
                                            }

                                            if (JR.has("WEST_ZONE_ID")) {
                                                preferences.putString("WEST_ZONE_ID", JR.getString("WEST_ZONE_ID"));
                                            }
                                            // Writes MobileVersion again with the same rule as
                                            // above. The UnipackData block can still replace it.
                                            if (JR.has("MobileVersion")) {
                                                String MobileVersion = JR.getString("MobileVersion");
                                                preferences.putString("MobileVersion", MobileVersion);
                                            } else {
                                                preferences.putString("MobileVersion", "");
                                            }

                                            if (JR.has("AIRCEL_MNP_CODE"))
                                                preferences.putString("AIRCEL_MNP_CODE", JR.getString("AIRCEL_MNP_CODE"));
                                            else
                                                preferences.putString("AIRCEL_MNP_CODE", "AIRCEL (DISHNET WIRELESS)(D)");


                                            if (JR.has("AIRCEL_MNP_MSG"))
                                                preferences.putString("AIRCEL_MNP_MSG", JR.getString("AIRCEL_MNP_MSG"));
                                            else
                                                preferences.putString("AIRCEL_MNP_MSG", "Please contact nearest CSC for Aircel MNP");


                                            if (JR.has("REQ_DATE"))
                                                preferences.putString("REQ_DATE", JR.getString("REQ_DATE"));
                                            else
                                                preferences.putString("REQ_DATE", "");


                                            if (JR.has("REV_ENABLE"))
                                                preferences.putString("REV_ENABLE", JR.getString("REV_ENABLE"));
                                            else
                                                preferences.putString("REV_ENABLE", "false");


                                            preferences.putString("SP_USER_TOKEN", JR.optString("SP_USER_TOKEN"));
                                            preferences.putString("SP_TERMINAL_ID", JR.optString("SP_TERMINAL_ID"));
                                            preferences.putString("BANK_ACC_DTLS_ID", JR.optString("BANK_ACC_DTLS_ID"));
                                            preferences.putString("SP_REG_ID", JR.optString("SP_REG_ID"));


                                            // Safe defaults are written first. Each is replaced
                                            // only by a server value that is non-empty and passes
                                            // isNumeric, so a blank or malformed value keeps 60
                                            // and 25.
                                            preferences.putString("WAIT_TIME_FOR_STATUS", "60");
                                            preferences.putString("STATUS_CALL_INTERVAL", "25");
                                            String wttTime = JR.optString("WAIT_TIME_FOR_STATUS");
                                            String calIntr = JR.optString("STATUS_CALL_INTERVAL");
                                            if (!wttTime.isEmpty() && isNumeric(wttTime)) {
                                                preferences.putString("WAIT_TIME_FOR_STATUS", wttTime);
                                            }
                                            if (!calIntr.isEmpty() && isNumeric(calIntr)) {
                                                preferences.putString("STATUS_CALL_INTERVAL", calIntr);
                                            }

                                            preferences.putString("FORCE_UPDATE_SKIP_DAYS", JR.optString("FORCE_UPDATE_SKIP_DAYS"));
                                            preferences.putString("FORCE_UPDATE_CIRCLES", JR.optString("FORCE_UPDATE_CIRCLES"));

                                            // Only a non-empty THRESHOLD_TIMEOUT replaces
                                            // "ThresholdMinutes". Otherwise the previous value
                                            // stays.
                                            if (JR.has("THRESHOLD_TIMEOUT") && !JR.getString("THRESHOLD_TIMEOUT").isEmpty())
                                                preferences.putString("ThresholdMinutes", JR.getString("THRESHOLD_TIMEOUT"));


                                            if (JR.has("SKIP_FLAG")) {
                                                AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "Got SKIP Flag " + JR.getString("SKIP_FLAG"));
                                                preferences.putString("SKIP_FLAG", JR.getString("SKIP_FLAG"));
                                            }
                                            preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));

                                            if (JR.has("POPUP_MSG_FOR_DIRECT_USER")) {
                                                preferences.putString("POPUP_MSG_FOR_DIRECT_USER", JR.getString("POPUP_MSG_FOR_DIRECT_USER"));
                                            }

                                            if (JR.has("POPUP_MSG_FOR_INDIRECT_USER")) {
                                                preferences.putString("POPUP_MSG_FOR_INDIRECT_USER", JR.getString("POPUP_MSG_FOR_INDIRECT_USER"));
                                            }

                                            // DAY_CHANGE is seeded only while it is empty. Later
                                            // SKIP_DATE values update SKIP_DATE but leave
                                            // DAY_CHANGE as first set.
                                            if (JR.has("SKIP_DATE")) {
                                                preferences.putString("SKIP_DATE", JR.getString("SKIP_DATE"));
                                                if (preferences.getString("DAY_CHANGE").equalsIgnoreCase("")) {
                                                    preferences.putString("DAY_CHANGE", JR.getString("SKIP_DATE"));
                                                }
                                            }
                                            // Defaults to "5" on every new template unless the
                                            // server sends a value.
                                            preferences.putString("MNP_VALIDITY_DAYS", "5");
                                            if (JR.has("MNP_VALIDITY_DAYS")) {
                                                AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "MNP_VALIDITY_DAYS " + JR.getString("MNP_VALIDITY_DAYS"));
                                                preferences.putString("MNP_VALIDITY_DAYS", JR.getString("MNP_VALIDITY_DAYS"));
                                            }

                                            // Cleared first so an old circle location never
                                            // survives a template that omits it. getJSONObject
                                            // throws if the value is not an object, which skips
                                            // everything after it.
                                            preferences.putString("CIRCLE_LAT_LON", "");
                                            if (JR.has("CIRCLE_LAT_LON")) {
                                                preferences.putString("CIRCLE_LAT_LON", JR.getJSONObject("CIRCLE_LAT_LON").toString());
                                            }

                                            preferences.putString("POPUP_MSG_FOR_LOC_REF_ADDR", JR.optString("POPUP_MSG_FOR_LOC_REF_ADDR"));
                                            preferences.putString("MNP_DECL_MSG", JR.optString("MNP_DECL_MSG"));
                                            preferences.putString("KRISHI_PLAN", JR.optString("KRISHI_PLAN"));
                                            preferences.putString("PATANJALI_BHAMASHAH", JR.optString("PATANJALI_BHAMASHAH"));
                                            preferences.putString("BB_COMBO", JR.optString("BB_COMBO"));
                                            preferences.putString("POSHAN", JR.optString("POSHAN"));
                                            preferences.putString("MH_POLICE", JR.optString("MH_POLICE"));
                                            preferences.putString("IS_L0DEVICE_ALLOW", JR.optString("IS_L0DEVICE_ALLOW"));

                                            preferences.putString("IS_P2P_NAME_COMP_ALLOW", JR.optString("IS_P2P_NAME_COMP_ALLOW"));
                                            preferences.putString("P2P_BILL_NAME_LBL", JR.optString("P2P_BILL_NAME_LBL"));

                                            // Account details are only taken from UnipackData when
                                            // it is a non-empty object whose Status is "success".
                                            // Any exception inside is ignored, which leaves the
                                            // fields after the failing one unwritten while the
                                            // template handling goes on.
                                            if (JR.has("UnipackData")) {
                                                try {
                                                    JSONObject unipackData = JR.getJSONObject("UnipackData");
                                                    if (unipackData != null) {
                                                        if (unipackData.length() > 0) {
                                                            // getString throws if Status is missing, and that
                                                            // drops the whole block.
                                                            if (unipackData.getString("Status").equalsIgnoreCase("success")) {
                                                                preferences.putString("UNIPACK_RES", unipackData.toString());
                                                                if (unipackData.has("UserCode")) {
                                                                    preferences.putString("UserCode", unipackData.getString("UserCode"));
                                                                }
                                                                if (unipackData.has("UserId")) {
                                                                    preferences.putString("UserId", unipackData.getString("UserId"));
                                                                }

                                                                if (unipackData.has("CircleShortCode")) {
                                                                    preferences.putString("CircleShortCode", unipackData.getString("CircleShortCode"));
                                                                }
                                                                if (unipackData.has("DBLink")) {
                                                                    preferences.putString("DBLink", unipackData.getString("DBLink"));

                                                                }
                                                                if (unipackData.has("CircleCode")) {
                                                                    preferences.putString("CircleCode", unipackData.getString("CircleCode"));
                                                                }
                                                                if (unipackData.has("AadharNumber")) {
                                                                    preferences.putString("AadharNumber", unipackData.getString("AadharNumber"));
                                                                }

                                                                if (unipackData.has("MobileNumber")) {
                                                                    preferences.putString("MobileNumber", unipackData.getString("MobileNumber"));
                                                                }
                                                                if (unipackData.has("EmailID")) {
                                                                    preferences.putString("EmailID", unipackData.getString("EmailID"));
                                                                }
                                                                if (unipackData.has("UserFlag")) {
                                                                    preferences.putString("UserFlag", unipackData.getString("UserFlag"));
                                                                }
                                                                if (unipackData.has("MappingCode")) {
                                                                    preferences.putString("MappingCode", unipackData.getString("MappingCode"));
                                                                }
                                                                if (unipackData.has("SSACode")) {
                                                                    preferences.putString("SSACode", unipackData.getString("SSACode"));
                                                                }

                                                                if (unipackData.has("SalesChannelID")) {
                                                                    preferences.putString("SalesChannelID", unipackData.getString("SalesChannelID"));
                                                                }
                                                                if (unipackData.has("BODbLink")) {
                                                                    preferences.putString("BO_DBLink", unipackData.getString("BODbLink"));
                                                                }
                                                                if (unipackData.has("SSAName")) {
                                                                    preferences.putString("SSA_NAME", unipackData.getString("SSAName"));
                                                                }
                                                                if (unipackData.has("CircleZoneCode")) {
                                                                    preferences.putString("CircleZoneCode", unipackData.getString("CircleZoneCode"));
                                                                }

                                                                if (unipackData.has("FirstName")) {
                                                                    preferences.putString("FirstName", unipackData.getString("FirstName"));
                                                                }

                                                                // Every element must be an object with an
                                                                // "AadharNumber" key, or the block is abandoned. The
                                                                // plain numbers and the full list are stored
                                                                // separately, and a missing list stores "[]".
                                                                if (unipackData.has("AadharNumbers")) {

                                                                    JSONArray servicesList = unipackData.getJSONArray("AadharNumbers");
                                                                    JSONArray serviceArray = new JSONArray();

                                                                    int len = servicesList.length();
                                                                    for (int i = 0; i < len; i++) {
                                                                        JSONObject regObj = servicesList.getJSONObject(i);
                                                                        serviceArray.put(regObj.get("AadharNumber"));
                                                                    }
                                                                    preferences.putString("AadharNumbers", serviceArray.toString());
                                                                    preferences.putString("Aadhaar_datalist", servicesList.toString());
                                                                } else {
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    preferences.putString("AadharNumbers", serviceArray.toString());
                                                                }

                                                                // Only STATE_NAME is kept from each entry. A missing
                                                                // list stores "[]".
                                                                if (unipackData.has("CircleStates")) {
                                                                    JSONArray servicesList = unipackData.getJSONArray("CircleStates");
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    int len = servicesList.length();
                                                                    for (int i = 0; i < len; i++) {
                                                                        JSONObject regObj = servicesList.getJSONObject(i);
                                                                        serviceArray.put(regObj.get("STATE_NAME"));
                                                                    }
                                                                    preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                                                } else {
                                                                    JSONArray serviceArray = new JSONArray();
                                                                    preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                                                }

                                                                //ProcessPermissionsObj
                                                                if (unipackData.has("ProcessPermissionsObj")) {
                                                                    // Each permission that is absent defaults to "1",
                                                                    // and so does the whole set when the object is
                                                                    // missing.
                                                                    JSONObject obj = unipackData.getJSONObject("ProcessPermissionsObj");
                                                                    if (obj.has("M_KYC"))
                                                                        preferences.putString("M_KYC", obj.getString("M_KYC"));
                                                                    else
                                                                        preferences.putString("M_KYC", "1");
                                                                    if (obj.has("M_EKYC"))
                                                                        preferences.putString("M_EKYC", obj.getString("M_EKYC"));
                                                                    else
                                                                        preferences.putString("M_EKYC", "1");
                                                                    if (obj.has("M_EVISA"))
                                                                        preferences.putString("M_EVISA", obj.getString("M_EVISA"));
                                                                    else
                                                                        preferences.putString("M_EVISA", "1");
                                                                } else {
                                                                    preferences.putString("M_KYC", "1");
                                                                    preferences.putString("M_EKYC", "1");
                                                                    preferences.putString("M_EVISA", "1");
                                                                }

                                                                //Mobile_ImageShow_Flag
                                                                if (unipackData.has("Mobile_ImageShow_Flag")) {
                                                                    preferences.putString("Mobile_ImageShow_Flag", unipackData.getString("Mobile_ImageShow_Flag"));
                                                                } else {
                                                                    preferences.putString("Mobile_ImageShow_Flag", "0");
                                                                }

                                                                //DealerName
                                                                if (unipackData.has("DealerName")) {
                                                                    preferences.putString("DealerName", unipackData.getString("DealerName"));
                                                                } else {
                                                                    preferences.putString("DealerName", "");
                                                                }

                                                                //HRNO
                                                                if (unipackData.has("HRNO")) {
                                                                    preferences.putString("HRNO", unipackData.getString("HRNO"));
                                                                } else {
                                                                    preferences.putString("HRNO", "");
                                                                }

                                                                //Designation
                                                                if (unipackData.has("Designation")) {
                                                                    preferences.putString("Designation", unipackData.getString("Designation"));
                                                                } else {
                                                                    preferences.putString("Designation", "");
                                                                }

                                                                //Activation_MobileNo
                                                                if (unipackData.has("Activation_MobileNo")) {
                                                                    preferences.putString("Activation_MobileNo", unipackData.getString("Activation_MobileNo"));
                                                                } else {
                                                                    preferences.putString("Activation_MobileNo", "");
                                                                }

                                                                //SSALevelCheck
                                                                if (unipackData.has("SSALevelCheck")) {
                                                                    preferences.putString("SSALevelCheck", unipackData.getString("SSALevelCheck"));
                                                                } else {
                                                                    preferences.putString("SSALevelCheck", "0");
                                                                }

                                                                //AgentUserType
                                                                if (unipackData.has("AgentUserType")) {
                                                                    preferences.putString("AgentUserType", unipackData.getString("AgentUserType"));
                                                                } else {
                                                                    preferences.putString("AgentUserType", "");
                                                                }

                                                                if (unipackData.has("UP_Auth_Key")) {
                                                                    preferences.putString("UP_Auth_Key", unipackData.getString("UP_Auth_Key"));
                                                                }
                                                                if (unipackData.has("UserName")) {
                                                                    preferences.putString("userName", unipackData.getString("UserName"));
                                                                }
                                                                if (unipackData.has("MobileAppDownloadURL")) {
                                                                    preferences.putString("MobileAppDownloadURL", unipackData.getString("MobileAppDownloadURL"));
                                                                } else {
                                                                    preferences.putString("MobileAppDownloadURL", "");
                                                                }
                                                                // Replaces the top-level MobileVersion. When
                                                                // UnipackData is used but has no MobileVersion, the
                                                                // stored value becomes "", and the version check
                                                                // then uses the installed version.
                                                                if (unipackData.has("MobileVersion")) {
                                                                    preferences.putString("MobileVersion", unipackData.getString("MobileVersion"));
                                                                } else {
                                                                    preferences.putString("MobileVersion", "");
                                                                }
                                                                if (unipackData.has("MobileLogsDownloadFlag")) {
                                                                    preferences.putString("MobileLogsDownloadFlag", unipackData.getString("MobileLogsDownloadFlag"));
                                                                } else {
                                                                    preferences.putString("MobileLogsDownloadFlag", "0");
                                                                }
                                                                if (unipackData.has("AadharMaxLimit")) {
                                                                    preferences.putString("AadharMaxLimit", unipackData.getString("AadharMaxLimit"));
                                                                } else {
                                                                    preferences.putString("AadharMaxLimit", "5");
                                                                }
                                                                if (unipackData.has("AadharLoginFlag")) {
                                                                    preferences.putString("AadharLoginFlag", unipackData.getString("AadharLoginFlag"));
                                                                } else {
                                                                    preferences.putString("AadharLoginFlag", "0");
                                                                }

                                                                if (unipackData.has("ZoneID")) {
                                                                    preferences.putString("ZoneID", unipackData.getString("ZoneID"));
                                                                } else {
                                                                    preferences.putString("ZoneID", "2");
                                                                }
                                                                if (unipackData.has("MaxDedupCount")) {
                                                                    preferences.putString("MaxDedupCount", unipackData.getString("MaxDedupCount"));
                                                                } else {
                                                                    preferences.putString("MaxDedupCount", "9");
                                                                }

                                                                if (unipackData.has("LangID")) {
                                                                    preferences.putString("LangID", unipackData.getString("LangID"));
                                                                } else {
                                                                    preferences.putString("LangID", "");
                                                                }
                                                                if (unipackData.has("AadharRevModEnableFlag")) {
                                                                    preferences.putString("AadharRevModEnableFlag", unipackData.getString("AadharRevModEnableFlag"));
                                                                } else {
                                                                    preferences.putString("AadharRevModEnableFlag", "");
                                                                }

                                                                // These keys are removed only after every preference
                                                                // has been read from this object, so the audit log
                                                                // line below never holds them.
                                                                unipackData.remove("AadharNumber");
                                                                unipackData.remove("AadharNumbers");
                                                                unipackData.remove("UP_Auth_Key");
                                                                AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + unipackData.toString());


                                                                // The preference key is today's date as dd/MM/yyyy.
                                                                // It is seeded with "false" once per day and never
                                                                // reset if it already holds a value.
                                                                String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                                                if (preferences.getString(today).equalsIgnoreCase("")) {
                                                                    preferences.putString(today, "false");
                                                                }
                                                                if (unipackData.has("UID")) {
                                                                    preferences.putString("UID", unipackData.getString("UID"));
                                                                }
                                                                if (unipackData.has("ReqStartTime")) {
                                                                    preferences.putString("ReqStartTime", unipackData.getString("ReqStartTime"));
                                                                } else {
                                                                    preferences.putString("ReqStartTime", "");
                                                                }
                                                                if (unipackData.has("ReqReachedTime")) {
                                                                    preferences.putString("ReqReachedTime", unipackData.getString("ReqReachedTime"));
                                                                } else {
                                                                    preferences.putString("ReqReachedTime", "");
                                                                }
                                                                if (unipackData.has("ReqProcessedTime")) {
                                                                    preferences.putString("ReqProcessedTime", unipackData.getString("ReqProcessedTime"));
                                                                } else {
                                                                    preferences.putString("ReqProcessedTime", "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            preferences.putString("SP_USER_TOKEN", JR.optString("SP_USER_TOKEN"));
                                            preferences.putString("SP_TERMINAL_ID", JR.optString("SP_TERMINAL_ID"));
                                            preferences.putString("BANK_ACC_DTLS_ID", JR.optString("BANK_ACC_DTLS_ID"));
                                            preferences.putString("SP_REG_ID", JR.optString("SP_REG_ID"));
                                            preferences.putBoolean("IS_LOC_REF_POI_POA_ENABLED", JR.optBoolean("IS_LOC_REF_POI_POA_ENABLED"));

                                            preferences.putString("GP_MAPPING_CODE", JR.optString("GP_MAPPING_CODE"));
                                            preferences.putString("GP_POS_CODE", JR.optString("GP_POS_CODE"));
                                            preferences.putString("GP_CTOPUP", JR.optString("GP_CTOPUP"));

                                            // "isDesignSame" set to "true" reuses the stored form
                                            // configs. Any other value, or a missing key, parses
                                            // the new template in full.
                                            if (JR.has("isDesignSame")) {
                                                String isdesign = JR.getString("isDesignSame");
                                                if (isdesign.equalsIgnoreCase("true")) {
                                                    if (SerType.equalsIgnoreCase("") || SerType.equalsIgnoreCase("Mobility")) {
                                                        moduleManager = new FormConfigLoader(Dashboard.this);
                                                        moduleManager.loadDropdownConfig();
                                                        moduleManager.loadFormConfig("M_EKYC");
                                                        moduleManager.loadFormConfig("M_KYC");
                                                    } else {
                                                        moduleManager = new FormConfigLoader(Dashboard.this);
                                                        moduleManager.loadDropdownConfig();
                                                        moduleManager.loadFormConfig("M_FMS");
                                                    }
                                                } else {
                                                    AuditLogger.writeLog("", "Dashboard", "Before Parsing Template", "");
                                                    parseIndexTemplate(strResult, "");
                                                }
                                            } else {
                                                AuditLogger.writeLog("", "Dashboard", "Before Parsing Template", "");
                                                parseIndexTemplate(strResult, "");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Swallowed here so the version check below still runs.
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    // Any non-JSON failure returns null before the version check,
                                    // so no upgrade prompt can come from this response.
                                    e.printStackTrace();
                                    AuditLogger.writeLog("Dashboard", "Doinbackground", "Exception", e.toString());
                                    return null;
                                }

                                try {

                                    // The version check also runs when the template was unchanged,
                                    // so a forced upgrade is enforced on every template response.
                                    PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);

                                    // Version names are compared as integers with the dots
                                    // removed, for example "1.2.3" becomes 123. A name with
                                    // anything besides digits and dots fails to parse, and no
                                    // prompt is shown.
                                    String APP_VERSION_rep = pinfo.versionName.replace(".", "");
                                    int APP_VERSION = Integer.parseInt(APP_VERSION_rep);

                                    String MOBILE_APP_VERSION = preferences.getString("MobileVersion");
                                    // An empty server version falls back to the installed one, so
                                    // that comparison can never trigger a prompt.
                                    if (MOBILE_APP_VERSION.equalsIgnoreCase(""))
                                        MOBILE_APP_VERSION = APP_VERSION_rep;

                                    MOBILE_APP_VERSION = MOBILE_APP_VERSION.replace(".", "");
                                    int newMOBILE_APP_VERSION_AGENT = Integer.parseInt(MOBILE_APP_VERSION);

                                    String TESTER_APP_VERSION = preferences.getString("TEST_APP_VERSION");
                                    if (TESTER_APP_VERSION.equalsIgnoreCase(""))
                                        TESTER_APP_VERSION = APP_VERSION_rep;
                                    TESTER_APP_VERSION = TESTER_APP_VERSION.replace(".", "");
                                    int newTESTER_APP_VERSION = Integer.parseInt(TESTER_APP_VERSION);


                                    boolean isTestUser = preferences.getBoolean("IS_TEST_USER");
                                    // When a forced update is flagged, only the general version
                                    // counts. Otherwise only test users are compared, and only
                                    // against the tester version.
                                    if (preferences.getBoolean("IS_FORECE_UPD_REQ")) {
                                        if (newMOBILE_APP_VERSION_AGENT > APP_VERSION)
                                            return "showupgradealert";
                                    } else {
                                        if (isTestUser && (newTESTER_APP_VERSION > APP_VERSION)) {
                                            return "showupgradealert";
                                        }
                                    }
                                } catch (Exception e1) {
                                    // Parse failures end here, and null is returned, which means
                                    // no upgrade prompt.
                                    e1.printStackTrace();
                                }


                                return null;
                            }


                            @Override
                            protected void onPreExecute() {
                                // Not cancelable, so the user cannot act on the dashboard while
                                // preferences are being replaced. Every path in onPostExecute
                                // dismisses it.
                                progressDialog = new ProgressDialog(Dashboard.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setProgress(0);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                try {
                                    // The upgrade path skips all dashboard setup below.
                                    if (result != null && result.equalsIgnoreCase("showupgradealert")) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        showUpdateDialog();
                                    } else {
                                        String svctyp = preferences.getString("Login_servicetype");
                                        if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {

                                            // With FRC disabled, the landline and FMS sections are
                                            // moved into bottomLayout. addView throws if a view
                                            // still has a parent, so both containers are emptied
                                            // first.
                                            if (preferences.getString("FRC_ENABLE").equalsIgnoreCase("FALSE")) {
                                                frcSection.setVisibility(View.GONE);
                                                actionRow.removeAllViews();
                                                bottomLayout.removeAllViews();
                                                bottomLayout.addView(landlineSection);
                                                bottomLayout.addView(fmsSection);
                                            } else
                                                frcSection.setVisibility(View.VISIBLE);
                                            boolean isCircleAllowed = preferences.getString("BP_ALLOWED_CIRCLES").contains(preferences.getString("CircleCode"));
                                            String strUserFlag = preferences.getString("UserFlag");


                                            // The first child must be taken before removeAllViews.
                                            // Removing it detaches it, and that is what allows it
                                            // to be added to the header. An empty childMenu yields
                                            // null here, and the resulting error ends at the catch
                                            // below.
                                            LinearLayout temLinearLayout = (LinearLayout) childMenu.getChildAt(0);
                                            childMenu.setVisibility(View.GONE);
                                            childMenu.removeAllViews();
                                            LinearLayout menu_layout = findViewById(R.id.header);
                                            menu_layout.addView(temLinearLayout, 0);

                                        } else {
                                            frcSection.setVisibility(View.GONE);
                                        }

                                        // A missing value reads as "" and keeps the full menu.
                                        String identyType = preferences.getString("AgentIdentificationType");

                                        String svctyp1 = preferences.getString("Login_servicetype");
                                        if (svctyp1.equalsIgnoreCase("Mobility")) {
                                            menuTitles = getResources().getStringArray(R.array.menu_titles);
                                            menuIcons = getResources().obtainTypedArray(R.array.menu_icons);

                                            setupLayoutVisibility();

                                            if (!identyType.equalsIgnoreCase("")) {

                                                // Agents that are not "DIRECT" lose the Aadhaar and
                                                // fingerprint eKYC menu entries. Each remove drops
                                                // only the first matching title and does nothing if
                                                // the title is absent.
                                                if (!identyType.equalsIgnoreCase("DIRECT")) {

                                                    List<String> menuList = new ArrayList<String>();
                                                    Collections.addAll(menuList, menuTitles);
                                                    menuList.remove(getResources().getString(R.string.title_aadhaar));
                                                    menuTitles = menuList.toArray(new String[menuList.size()]);

                                                    menuList = new ArrayList<String>();
                                                    Collections.addAll(menuList, menuTitles);
                                                    menuList.remove(getResources().getString(R.string.title_fp_ekyc));
                                                    menuTitles = menuList.toArray(new String[menuList.size()]);
                                                }
                                            }

                                            // User flags "20" and "21" lose every Aadhaar and
                                            // eKYC/KYC capture entry.
                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                    preferences.getString("UserFlag").equalsIgnoreCase("21")) {

                                                List<String> menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_aadhaar));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_fp_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_eye_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_eye_kyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_finger_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);
                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_face_ekyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                                menuList = new ArrayList<String>();
                                                Collections.addAll(menuList, menuTitles);
                                                menuList.remove(getResources().getString(R.string.title_finger_kyc));
                                                menuTitles = menuList.toArray(new String[menuList.size()]);

                                            }

                                            // Only these two user flags change the layout order.
                                            if (preferences.getString("UserFlag").equalsIgnoreCase("20") ||
                                                    preferences.getString("UserFlag").equalsIgnoreCase("21")) {
                                                rearrangeLayouts();
                                            }

                                        } else if (svctyp1.equalsIgnoreCase("Landline")) {
                                            // For landline, the menu is replaced with the landline
                                            // arrays. Any other service type keeps whatever
                                            // menuTitles and menuIcons already hold.
                                            menuTitles = getResources().getStringArray(R.array.menu_titles_landline);
                                            menuIcons = getResources().obtainTypedArray(R.array.menu_icons_landline);
                                            bottomLayout3.setVisibility(View.GONE);
                                        }


                                        // Built only after all filtering, so the drawer shows the
                                        // final title list.
                                        menuList.setAdapter(new IconTextAdapter(Dashboard.this,
                                                R.layout.menu_list_item,
                                                menuTitles,
                                                menuIcons));
                                        menuList.setOnItemClickListener(new MenuItemClickListener(
                                                Dashboard.this, true, clickListener));

                                        updateUserFlagViews();

                                        setupOnboardUrls();

                                        // A failure here is swallowed so the progress dialog is
                                        // still dismissed.
                                        try {
                                            checkDailySync(true);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                    }
                                } catch (Exception ex) {
                                    // Any setup failure dismisses the dialog as well, so the
                                    // non-cancelable dialog never stays on screen.
                                    ex.printStackTrace();
                                    AuditLogger.writeLog("", "Dashboard", "Inside AsyncTask", "Catch" + ex.getMessage());
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }.execute(strResult);
                    } else if (strResult != null && !strResult.equalsIgnoreCase(""))
                        alertHelper.showStatusDialog("Error", "Server problem", "1");
                    else {
                        // No template was received, so the forms are built from the configs
                        // already stored on the device.
                        AuditLogger.writeLog("", "Dashboard", "Got Template empty", "");
                        String svctyp = preferences.getString("Login_servicetype");
                        if (svctyp.equalsIgnoreCase("") || svctyp.equalsIgnoreCase("Mobility")) {
                            moduleManager = new FormConfigLoader(Dashboard.this);
                            moduleManager.loadDropdownConfig();
                            moduleManager.loadFormConfig("M_EKYC");
                            moduleManager.loadFormConfig("M_KYC");
                        } else {
                            moduleManager = new FormConfigLoader(Dashboard.this);
                            moduleManager.loadDropdownConfig();
                            moduleManager.loadFormConfig("M_FMS");
                        }
                    }

                // logout response
                } else if (activityHelper.selected_req_indicator == 14) {
                    // Logout succeeds only when Status is "success". Any other status shows the
                    // Data.Message text, and a response without Status shows the raw response.
                    if (strResult != null && !strResult.equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            String strStatus = JR.getString("Status");
                            String strMsg = "";
                            // getString throws when Data has no Message, and the error then ends
                            // in the outer catch without any dialog.
                            if (JR.has("Data")) {
                                JSONObject data = JR.getJSONObject("Data");
                                strMsg = data.getString("Message");
                            }
                            // Is_Login is cleared before the screen closes, so a later launch does
                            // not treat the session as active.
                            if (strStatus != null && strStatus.equalsIgnoreCase("success")) {
                                preferences.putString("Is_Login", "false");

                                cleanupIfDue();

                                System.gc();
                                finish();

                                // Must follow finish() for the exit animation to apply to this
                                // transition.
                                Dashboard.this.overridePendingTransition(R.anim.from_left, R.anim.to_right);
                            } else
                                alertHelper.showStatusDialog("Error", strMsg, "1");
                        } else
                            alertHelper.showStatusDialog("Error", strResult, "1");
                    } else
                        alertHelper
                                .showStatusDialog("Error", getString(R.string.server_problem), "1");
                // daily log upload response
                } else if (activityHelper.selected_req_indicator == 41) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult
                            .equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            String status = JR.getString("Status");
                            // Only after the server confirms the upload are the local zip and the
                            // current log file deleted, so a failed upload keeps them for the next
                            // try.
                            if (status.contains("success")) {

                                File dirLogs_zip = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                                File dataFile = new File(dirLogs_zip, "DailyLogs.zip");
                                if (dataFile.exists())
                                    dataFile.delete();

                                dataFile = new File(dirLogs_zip, "DailyLogs/MobileLog.txt");
                                if (dataFile.exists())
                                    dataFile.delete();


                                // The log directory is recreated if needed and a new AuditLogger
                                // is built over it. The instance is not kept.
                                try {
                                    // Setup Loggers
                                    File dirLogs = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/");
                                    if (!dirLogs.exists())
                                        dirLogs.mkdir();
                                    AuditLogger logger = new AuditLogger(this, dirLogs.getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else
                            alertHelper.showStatusDialog("Error", strResult, "1");
                    } else
                        alertHelper.showStatusDialog("Error", getString(R.string.server_problem), "1");
                // DB link update response
                } else if (activityHelper.selected_req_indicator == 42) {
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult
                            .equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("Status")) {
                            // The send date is recorded only on success, as today's date in
                            // dd/MM/yyyy.
                            if (JR.getString("Status").contains("success")) {
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                Calendar c = Calendar.getInstance();
                                String formattedDate = df.format(c.getTime());
                                preferences.putString("File_Send_Date", formattedDate);
                                AuditLogger.writeLog("", "Dashboard", "DB Server Update done", "Success");
                            }

                        } else {
                            // A failure is only written to the audit log. No dialog is shown.
                            String reason = "";
                            if (JR.has("Message"))
                                reason = JR.getString("Message");
                            AuditLogger.writeLog("", "Dashboard", "DB Server Update Failed", "Server Response :" + reason);
                        }
                    }

                    // Runs whatever the update response was, even an empty one. Logs are uploaded
                    // only when MobileLogsDownloadFlag is "1".
                    String str = preferences.getString("MobileLogsDownloadFlag");
                    if (str != null && str.equalsIgnoreCase("1")) {
                        if (NetworkChecker.isNetworkAvailable()) {
                            buildDailyLogRequest(true);
                        } else
                            alertHelper.showToast(getString(R.string.server_problem));
                    }

                // unipack data renewal response
                } else if (activityHelper.selected_req_indicator == 47) {
                    if (strResult != null && !strResult.equalsIgnoreCase("")) {
                        JSONObject JR = new JSONObject(strResult);
                        if (JR.has("STATUS")) {
                            String status = JR.getString("STATUS");
                            String msg = "";
                            if (JR.has("MESSAGE")) {
                                msg = JR.getString("MESSAGE");
                            }
                            // The validation date and the full response are saved before NextStage
                            // is checked, so they are updated even when the user still has to
                            // change the password.
                            if (status != null && status.equalsIgnoreCase("success")) {
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                Calendar c = Calendar.getInstance();
                                String formattedDate = df.format(c.getTime());
                                preferences.putString("validate_Send_Date", formattedDate);

                                preferences.putString("UNIPACK_RES", JR.toString());

                                if (JR.has("NextStage")) {
                                    String NextStage = JR.getString("NextStage");
                                    // "ChangePWD" leaves every account field as it was. Any other
                                    // stage copies them from this response.
                                    if (!NextStage.equalsIgnoreCase("ChangePWD")) {
                                        if (JR.has("UserCode"))
                                            preferences.putString("UserCode", JR.getString("UserCode"));
                                        if (JR.has("UserId"))
                                            preferences.putString("UserId", JR.getString("UserId"));
                                        if (JR.has("AgentIdentificationType"))
                                            preferences.putString("AgentIdentificationType", JR.getString("AgentIdentificationType"));

                                        if (JR.has("CircleShortCode"))
                                            preferences.putString("CircleShortCode", JR.getString("CircleShortCode"));
                                        if (JR.has("DBLink"))
                                            preferences.putString("DBLink", JR.getString("DBLink"));
                                        if (JR.has("CircleCode"))
                                            preferences.putString("CircleCode", JR.getString("CircleCode"));
                                        if (JR.has("AadharNumber"))
                                            preferences.putString("AadharNumber", JR.getString("AadharNumber"));

                                        if (JR.has("MobileNumber"))
                                            preferences.putString("MobileNumber", JR.getString("MobileNumber"));
                                        if (JR.has("EmailID"))
                                            preferences.putString("EmailID", JR.getString("EmailID"));
                                        if (JR.has("UserFlag"))
                                            preferences.putString("UserFlag", JR.getString("UserFlag"));
                                        if (JR.has("MappingCode"))
                                            preferences.putString("MappingCode", JR.getString("MappingCode"));
                                        if (JR.has("SSACode"))
                                            preferences.putString("SSACode", JR.getString("SSACode"));
                                        if (JR.has("SalesChannelID"))
                                            preferences.putString("SalesChannelID", JR.getString("SalesChannelID"));
                                        if (JR.has("BODbLink"))
                                            preferences.putString("BO_DBLink", JR.getString("BODbLink"));
                                        if (JR.has("SSAName"))
                                            preferences.putString("SSA_NAME", JR.getString("SSAName"));

                                        if (JR.has("CircleZoneCode"))
                                            preferences.putString("CircleZoneCode", JR.getString("CircleZoneCode"));
                                        if (JR.has("FirstName"))
                                            preferences.putString("FirstName", JR.getString("FirstName"));

                                        // The URL mapper and the stored BaseUrl are updated
                                        // together so later requests and later launches use the
                                        // same server.
                                        if (JR.has("ServerBaseURL")) {
                                            String ServerBaseURL = JR.getString("ServerBaseURL");
                                            UrlMapper.getInstance2(Dashboard.this).setPrimaryUrl(ServerBaseURL);
                                            preferences.putString("BaseUrl", ServerBaseURL);
                                            settingUrl = preferences.getString("SettingURL");
                                        }

                                        // Same rule as the template path. Each element needs an
                                        // "AadharNumber" key, and a missing list stores "[]".
                                        if (JR.has("AadharNumbers")) {

                                            JSONArray servicesList = JR.getJSONArray("AadharNumbers");
                                            JSONArray serviceArray = new JSONArray();

                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject regObj = servicesList.getJSONObject(i);
                                                serviceArray.put(regObj.get("AadharNumber"));
                                            }
                                            preferences.putString("AadharNumbers", serviceArray.toString());
                                            preferences.putString("Aadhaar_datalist", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("AadharNumbers", serviceArray.toString());
                                        }

                                        if (JR.has("AgentsList")) {
                                            JSONArray servicesList = JR.getJSONArray("AgentsList");
                                            preferences.putString("AgentsList", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("AgentsList", serviceArray.toString());
                                        }

                                        // Only MOBILE_NUMBER is kept in DKYC_Mobile_Nos, and the
                                        // full entries go to DKYC_UserAssignMobNumber. A missing
                                        // list resets only DKYC_UserAssignMobNumber.
                                        if (JR.has("UserAssignMobNumber")) {
                                            JSONArray servicesList = JR.getJSONArray("UserAssignMobNumber");
                                            JSONArray serviceArray = new JSONArray();
                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject obj = servicesList.getJSONObject(i);
                                                serviceArray.put(obj.get("MOBILE_NUMBER"));
                                            }

                                            preferences.putString("DKYC_Mobile_Nos", serviceArray.toString());
                                            preferences.putString("DKYC_UserAssignMobNumber", servicesList.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("DKYC_UserAssignMobNumber", serviceArray.toString());
                                        }

                                        if (JR.has("CircleStates")) {
                                            JSONArray servicesList = JR.getJSONArray("CircleStates");
                                            JSONArray serviceArray = new JSONArray();

                                            int len = servicesList.length();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject regObj = servicesList.getJSONObject(i);
                                                serviceArray.put(regObj.get("STATE_NAME"));
                                            }
                                            preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                        } else {
                                            JSONArray serviceArray = new JSONArray();
                                            preferences.putString("CIRCLE_STATES", serviceArray.toString());
                                        }

                                        // Each permission that is absent defaults to "1".
                                        if (JR.has("ProcessPermissionsObj")) {
                                            JSONObject obj = JR.getJSONObject("ProcessPermissionsObj");

                                            if (obj.has("M_KYC"))
                                                preferences.putString("M_KYC", obj.getString("M_KYC"));
                                            else
                                                preferences.putString("M_KYC", "1");
                                            if (obj.has("M_EKYC"))
                                                preferences.putString("M_EKYC", obj.getString("M_EKYC"));
                                            else
                                                preferences.putString("M_EKYC", "1");
                                            if (obj.has("M_EVISA"))
                                                preferences.putString("M_EVISA", obj.getString("M_EVISA"));
                                            else
                                                preferences.putString("M_EVISA", "1");
                                        } else {
                                            preferences.putString("M_KYC", "1");
                                            preferences.putString("M_EKYC", "1");
                                            preferences.putString("M_EVISA", "1");
                                        }
                                        if (JR.has("Mobile_ImageShow_Flag")) {
                                            preferences.putString("Mobile_ImageShow_Flag", JR.getString("Mobile_ImageShow_Flag"));
                                        } else {
                                            preferences.putString("Mobile_ImageShow_Flag", "0");
                                        }

                                        //DealerName
                                        if (JR.has("DealerName")) {
                                            preferences.putString("DealerName", JR.getString("DealerName"));
                                        } else {
                                            preferences.putString("DealerName", "");
                                        }

                                        //HRNO
                                        if (JR.has("HRNO")) {
                                            preferences.putString("HRNO", JR.getString("HRNO"));
                                        } else {
                                            preferences.putString("HRNO", "");
                                        }

                                        //Designation
                                        if (JR.has("Designation")) {
                                            preferences.putString("Designation", JR.getString("Designation"));
                                        } else {
                                            preferences.putString("Designation", "");
                                        }

                                        //Activation_MobileNo
                                        if (JR.has("Activation_MobileNo")) {
                                            preferences.putString("Activation_MobileNo", JR.getString("Activation_MobileNo"));
                                        } else {
                                            preferences.putString("Activation_MobileNo", "");
                                        }

                                        //SSALevelCheck
                                        if (JR.has("SSALevelCheck")) {
                                            preferences.putString("SSALevelCheck", JR.getString("SSALevelCheck"));
                                        } else {
                                            preferences.putString("SSALevelCheck", "0");
                                        }

                                        //AgentUserType
                                        if (JR.has("AgentUserType")) {
                                            preferences.putString("AgentUserType", JR.getString("AgentUserType"));
                                        } else {
                                            preferences.putString("AgentUserType", "");
                                        }

                                        if (JR.has("UP_Auth_Key")) {
                                            preferences.putString("UP_Auth_Key", JR.getString("UP_Auth_Key"));
                                        }

                                        if (JR.has("UserName")) {
                                            preferences.putString("userName", JR.getString("UserName"));
                                        }

                                        if (JR.has("MobileAppDownloadURL")) {
                                            preferences.putString("MobileAppDownloadURL", JR.getString("MobileAppDownloadURL"));
                                        } else {
                                            preferences.putString("MobileAppDownloadURL", "");
                                        }
                                        if (JR.has("MobileVersion")) {
                                            preferences.putString("MobileVersion", JR.getString("MobileVersion"));
                                        } else {
                                            preferences.putString("MobileVersion", "");
                                        }
                                        if (JR.has("MobileLogsDownloadFlag")) {
                                            preferences.putString("MobileLogsDownloadFlag", JR.getString("MobileLogsDownloadFlag"));
                                        } else {
                                            preferences.putString("MobileLogsDownloadFlag", "0");
                                        }
                                        if (JR.has("AadharMaxLimit")) {
                                            preferences.putString("AadharMaxLimit", JR.getString("AadharMaxLimit"));
                                        } else {
                                            preferences.putString("AadharMaxLimit", "5");
                                        }

                                        if (JR.has("AadharLoginFlag")) {
                                            preferences.putString("AadharLoginFlag", JR.getString("AadharLoginFlag"));
                                        } else {
                                            preferences.putString("AadharLoginFlag", "0");
                                        }

                                        if (JR.has("ZoneID")) {
                                            preferences.putString("ZoneID", JR.getString("ZoneID"));
                                        } else {
                                            preferences.putString("ZoneID", "2");
                                        }

                                        if (JR.has("MaxDedupCount")) {
                                            preferences.putString("MaxDedupCount", JR.getString("MaxDedupCount"));
                                        } else {
                                            preferences.putString("MaxDedupCount", "9");
                                        }

                                        if (JR.has("LangID")) {
                                            preferences.putString("LangID", JR.getString("LangID"));
                                        } else {
                                            preferences.putString("LangID", "");
                                        }

                                        // "MOB" selects Mobility. Any other LobType selects
                                        // Landline, and a missing key keeps the stored service
                                        // type.
                                        if (JR.has("LobType")) {
                                            if (JR.getString("LobType").equalsIgnoreCase("MOB")) {
                                                preferences.putString("Login_servicetype", "Mobility");
                                            } else {
                                                preferences.putString("Login_servicetype", "Landline");
                                                // Overrides the "" written above when AgentUserType
                                                // is absent, so landline agents default to "NORMAL".
                                                preferences.putString("AgentUserType", JR.optString("AgentUserType", "NORMAL"));
                                            }
                                        }

                                        if (JR.has("City")) {
                                            preferences.putString("FMS_City", JR.getString("City"));
                                        } else {
                                            preferences.putString("FMS_City", "");
                                        }
                                        if (JR.has("State")) {
                                            preferences.putString("FMS_State", JR.getString("State"));
                                        } else {
                                            preferences.putString("FMS_State", "");
                                        }

                                        if (JR.has("FMSSSACode")) {
                                            preferences.putString("FMSSSACode", JR.getString("FMSSSACode"));
                                        } else {
                                            preferences.putString("FMSSSACode", "");
                                        }
                                        if (JR.has("FMSCircle")) {
                                            preferences.putString("FMSCircle", JR.getString("FMSCircle"));
                                        } else {
                                            preferences.putString("FMSCircle", "");
                                        }
                                        if (JR.has("FMSZone")) {
                                            preferences.putString("FMSZone", JR.getString("FMSZone"));
                                        } else {
                                            preferences.putString("FMSZone", "");
                                        }
                                        if (JR.has("FranchiseeName")) {
                                            preferences.putString("FranchiseeName", JR.getString("FranchiseeName"));
                                        } else {
                                            preferences.putString("FranchiseeName", "");
                                        }

                                        if (JR.has("FrachiseeAddress")) {
                                            preferences.putString("FrachiseeAddress", JR.getString("FrachiseeAddress"));
                                        } else {
                                            preferences.putString("FrachiseeAddress", "");
                                        }

                                        // Entries are stored as "code~value" joined by "::". For
                                        // example, [{A,1},{B,2}] gives "A~1::B~2". An empty list
                                        // stores "".
                                        if (JR.has("FranchiseeInfo")) {
                                            final JSONArray servicesList = JR.getJSONArray("FranchiseeInfo");
                                            String strTemp = "", strLocTemp = "";
                                            for (int i = 0; i < servicesList.length(); i++) {
                                                final JSONObject obj = servicesList.getJSONObject(i);
                                                strLocTemp = obj.getString("FranchiseeCode") + "~" + obj.getString("FranchiseeValue");
                                                strTemp = strTemp + strLocTemp + "::";
                                            }
                                            // Drops the trailing "::" added by the loop.
                                            if (!strTemp.equalsIgnoreCase("") && strTemp.contains("::")) {
                                                strTemp = strTemp.substring(0, strTemp.lastIndexOf("::"));
                                            }
                                            preferences.putString("ServiceInfo", strTemp);
                                        }

                                        // These keys are removed only after they were stored, so
                                        // the audit log line never holds them.
                                        JR.remove("AadharNumber");
                                        JR.remove("AadharNumbers");
                                        JR.remove("UP_Auth_Key");

                                        AuditLogger.writeLog(preferences.getString("userName"), "Login", "OnTask", "Result : " + JR.toString());

                                        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                        // Seeds today's key with "false" once per day, using the
                                        // same dd/MM/yyyy key as the template path.
                                        if (preferences.getString(today).equalsIgnoreCase(""))
                                            preferences.putString(today, "false");

                                        if (JR.has("UID")) {
                                            preferences.putString("UID", JR.getString("UID"));
                                        }
                                        if (JR.has("ReqStartTime")) {
                                            preferences.putString("ReqStartTime", JR.getString("ReqStartTime"));
                                        } else {
                                            preferences.putString("ReqStartTime", "");
                                        }
                                        if (JR.has("ReqReachedTime")) {
                                            preferences.putString("ReqReachedTime", JR.getString("ReqReachedTime"));
                                        } else {
                                            preferences.putString("ReqReachedTime", "");
                                        }
                                        if (JR.has("ReqProcessedTime")) {
                                            preferences.putString("ReqProcessedTime", JR.getString("ReqProcessedTime"));
                                        } else {
                                            preferences.putString("ReqProcessedTime", "");
                                        }
                                    }
                                } else {
                                    // Without NextStage only a log line is written, and no fields
                                    // are updated.
                                    AuditLogger.writeLog(preferences.getString("userName"), "OTP Validation", "NextStage key not found", "");
                                }
                            } else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                        msg, "1");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                    strResult, "1");
                        }
                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                getString(R.string.server_problem), "1");
                    }
                    // Runs after every renewal response, including errors, unless parsing threw
                    // first.
                    checkDailySync(false);
                // POS address update status response
                } else if (activityHelper.selected_req_indicator == 91) {
                    JSONObject JR;
                    int status;
                    String message;

                    AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.selected_req_indicator, "strResult" + strResult);
                    // A response that equals "Server Problem", without regard to case, is treated
                    // like an empty one.
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                        try {
                            System.out.println("strResult : " + strResult);
                            JR = new JSONObject(strResult);

                            String strStatus = JR.getString("STATUS");
                            final String strMsg = JR.getString("MESSAGE");
                            // STATUS "0" means the lookup worked. "1" shows MESSAGE as information
                            // and any other status shows it as an error. getString throws if
                            // STATUS or MESSAGE is missing.
                            if (strStatus.equalsIgnoreCase("0")) {
                                preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));
                                if (!JR.optString("POS_ADDR_ID").isEmpty()) {
                                    preferences.putString("POS_ADDR_ID", JR.optString("POS_ADDR_ID"));
                                }
                                // optInt gives 0 when POS_ADDR_STATUS is missing, and that takes
                                // the same path as status 0.
                                status = JR.optInt("POS_ADDR_STATUS");
                                message = JR.optString("POS_ADDR_MSG_M");
                                preferences.putString("POSUPD_WTHOUTAGRMNT", JR.optString("POSUPD_WTHOUTAGRMNT"));
                                preferences.putString("POSUPD_WTHOUTAGRMNT_MSG", JR.optString("POSUPD_WTHOUTAGRMNT_MSG"));
                                AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.selected_req_indicator + "  " + kycType, "strResult" + actionType);

                                // The existing-POS update flow with kycType -3 shows the address
                                // dialog only for statuses 0 and 2. Any other status does nothing.
                                if (actionType.equalsIgnoreCase("EXISTING_POS_UPDATE") && kycType == -3) {
                                    if (status == 0 || status == 2) {
                                        showPosAddrDialog(status, "");
                                    }
                                } else if (status == 0 || actionType.equalsIgnoreCase("SIDE_MENU")) {
                                    // The distance check applies only to agents whose UserFlag is
                                    // not "3" and whose kycType is 0, 3 or -1. The others go
                                    // straight to navigateByAction.
                                    if (!preferences.getString("UserFlag").equalsIgnoreCase("3") && (kycType == 0 || kycType == 3 || kycType == -1)) {
                                        String empl_lat = JR.optString("LATITUDE");
                                        String empl_lon = JR.optString("LONGITUDE");

                                        // A POS without registered coordinates cannot be checked
                                        // and is blocked with an information dialog.
                                        if (!empl_lat.isEmpty() && !empl_lon.isEmpty()) {

                                            // With no current fix, the user is asked to retry and
                                            // nothing else happens.
                                            if (LocationService.latitudeText.isEmpty() || LocationService.longitudeText.isEmpty()) {
                                                alertHelper.showToast("Please try again.");
                                            } else {

                                                System.out.println("strResult: " + LocationService.latitudeText + " " + LocationService.longitudeText);

                                                try {
                                                    // Distance in kilometres from the registered POS
                                                    // position to the current position. Any coordinate
                                                    // that fails to parse ends in the catch below.
                                                    float kilometers = distanceKm(Double.parseDouble(empl_lat),
                                                            Double.parseDouble(empl_lon),
                                                            Double.parseDouble(LocationService.latitudeText),
                                                            Double.parseDouble(LocationService.longitudeText));


                                                    // Allowed radius in km, 5 when the key is missing or
                                                    // not a number.
                                                    int dist = JR.optInt("ALLOWED_DISTTANCE_KM", 5);

                                                    AuditLogger.writeLog("ALLOWED_DISTTANCE_KM", JR.optString("ALLOWED_DISTTANCE_KM"),
                                                            "Distance : " + kilometers, "Range :" + (dist) + "");

                                                    System.out.println("strResult: " + kilometers);
                                                    // Strictly greater blocks. With a 5 km limit, 5.00
                                                    // km passes and 5.01 km is refused.
                                                    if (kilometers > dist) {

                                                        alertHelper.showStatusDialog(getString(2131821341),
                                                                "POS is not allowed to onboard as range to onboard  is exceeded" +
                                                                        "\n Registered Latitude: " + JR.optString("LATITUDE") +
                                                                        "\nLongitude: " + JR.optString("LONGITUDE") +
                                                                        "\nCurrent Latitude: " + LocationService.latitudeText +
                                                                        "\nLongitude : " + LocationService.longitudeText +
                                                                        "\nDistance in KMS: " + String.format("%.2f", kilometers)

                                                                , "3");
                                                        return;
                                                    }
                                                } catch (Exception ex) {
                                                    // A parse failure is only logged and the flow stops,
                                                    // with nothing shown to the user.
                                                    ex.printStackTrace();
                                                    AuditLogger.writeLog("ALLOWED_DISTTANCE_KM", "", "Exception", ex.toString());
                                                    return;
                                                }
                                                // Reached only after the location passed the
                                                // distance check.
                                                navigateByAction(status, message);
                                            }
                                        } else
                                            alertHelper.showStatusDialog(getString(2131821341),
                                                    "Latitude and Longitude are empty for the POS", "3");
                                    } else
                                        navigateByAction(status, message);
                                } else
                                    showAlertDialog(message, status);
                            } else if (strStatus.equalsIgnoreCase("1"))
                                alertHelper.showStatusDialog(getResources().getString(2131821341),
                                        strMsg, "3");
                            else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err),
                                        strMsg, "1");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AuditLogger.writeLog("Dashboard", "POSAddressUpdateStatus", "case :" + activityHelper.selected_req_indicator, "Exception :" + ex.toString());
                        }
                    } else
                        alertHelper
                                .showStatusDialog(getResources().getString(R.string.err),
                                        getString(R.string.server_problem), "1");
                } else if (activityHelper.selected_req_indicator == 83) {
                    // Same empty and "Server Problem" screening as the POS address response.
                    if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                        try {
                            System.out.println("strResult : " + strResult);

                            JSONObject obj = new JSONObject(strResult);
                            String strStatus = obj.getString("STATUS");
                            final String strMsg = obj.getString("MESSAGE");

                            if (strStatus.equalsIgnoreCase("0")) {
                                // "N" continues onboarding and any other value opens the POS
                                // address update screen. A null confirmStatus throws and ends in
                                // the catch below with nothing shown.
                                if (confirmStatus.equalsIgnoreCase("N")) {
                                    // kycType 0 and 4 skip phone number verification. Every other
                                    // type verifies the number first and expects a result with
                                    // request code 0.
                                    if (kycType != 0 && kycType != 4) {
                                        startActivityForResult(new Intent(getApplicationContext(), Phone_No_Verification.class), 0);
                                        overridePendingTransition(2130772001, 2130772002);
                                    } else
                                        continueOnboarding();
                                } else
                                    startActivity(new Intent(Dashboard.this, POS_Addr_Update.class));
                            } else if (strStatus.equalsIgnoreCase("1"))
                                alertHelper.showStatusDialog(getResources().getString(2131821341), strMsg, "3");
                            else
                                alertHelper.showStatusDialog(getResources().getString(R.string.err), strMsg, "1");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else
                        alertHelper.showStatusDialog(getResources().getString(R.string.err), getString(R.string.server_problem), "1");
                }

            } catch (Exception e) {
                // Any parse or missing-key failure in the branches above ends here with only a
                // stack trace, and no dialog is shown.
                e.printStackTrace();
            }
        }

    }
}

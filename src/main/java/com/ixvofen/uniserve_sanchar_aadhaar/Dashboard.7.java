package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.DirectoryChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.ResourceHolder;
import aadhaar.DrawerController;
import aadhaar.TaskCallback;
import org.json.JSONObject;

public class Dashboard extends Activity implements TaskCallback {

    SettingsStore preferences;
    DrawerController clickListener;
    public static final int RequestPermissionCode = 200;

    TextView labelText, cafLabel;
    ImageView imageIcon, menuIcon2, mnpEditIcon, homeIcon2;
    LinearLayout cardLayoutOne, cardLayoutThree, cardLayoutFour, landlineSection, agentLayout, layoutRow5;
    TextView codeText;

    String onboardUrl, settingUrl;

    private TaskProgressHandler preferenceStore;
    KycTask activityHelper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityHelper = null;
        preferenceStore = null;
        try {
            // stopService returns true only if the service was running, so the log line is written
            // only then.
            if (stopService(new Intent(Dashboard.this, WebService.class))) {
                AuditLogger.writeLog(preferences.getString("userName"), ":Dashboard - ", ":Service stopped", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open drawer; the activity is left only on a Back press with the
            // drawer closed.
            if (clickListener.isDrawerOpen()) {
                clickListener.closeDrawer();
            } else {
                cleanupIfDue();
                System.gc();
                finish();
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
            }
        }
        // Every key event is reported as handled, not just Back.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestPermissionCode) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                // grantResults lines up with permissions by index, so each denied permission is
                // reported on its own, with its rationale flag.
                if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_DENIED) {
                    showPermissionDenied(permission, ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferences.putString("From_Dashboard", "1");
        // The URLs are read again on every resume, so the request builders use the current
        // settings.
        settingUrl = preferences.getString("SettingURL");
        onboardUrl = preferences.getString("OnboardURL");

        updateUserLabel(this);

        openNewConnection();
        // CYMN_SOURCE is cleared only after openNewConnection has run.
        preferences.putString("CYMN_SOURCE", "");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return preferenceStore.getRetainedState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The location service is stopped whenever the activity is no longer visible.
        stopService(new Intent(this, LocationService.class));
    }

    private final ServiceConnection serviceConnection;

    class DashboardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Builds the upload request for the zipped daily logs and can send it. Returns null when there
     * is nothing to send or on any error.
     */
    public String[] buildDailyLogRequest(boolean sendNow) {
        try {
            AuditLogger.writeLog("", "Dashboard", "Device Android Version", Build.VERSION.RELEASE);
            AuditLogger.writeLog("", "Dashboard", "Device Name", getDeviceName());

            JSONObject jsonObject = new JSONObject();
            File dailyLogDir = new File(new MediaDirFinder().getMediaDir(Dashboard.this),
                    "KYC_Onboard/DailyLogs");
            DirectoryChecker directoryChecker = new DirectoryChecker(dailyLogDir.getAbsolutePath());
            // The request is built only when the check returns 0; any other result makes this
            // method return null.
            if (directoryChecker.check() == 0) {
                File dailyLogDir1 = new File(new MediaDirFinder().getMediaDir(Dashboard.this),
                        "KYC_Onboard/");
                // The zip is read from the KYC_Onboard folder, not from the DailyLogs folder that
                // was checked above.
                byte[] fileData = readFileBytes(new File(dailyLogDir1, "DailyLogs.zip").getAbsolutePath());

                String encodedFile = Base64.encodeToString(fileData, 0, fileData.length, Base64.DEFAULT);

                String appVersion = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;

                jsonObject.put("UserName", preferences.getString("userName"));
                jsonObject.put("OutputFileType", "zip");
                jsonObject.put("VersionNo", "Mobile_" + appVersion);
                jsonObject.put("Data", encodedFile);

                // The array holds the request code, the endpoint URL and the JSON body. settingUrl
                // is loaded in onResume.
                String[] dailyLogRequest = {"41", settingUrl + "/webresources/UserServices/SaveClientData", jsonObject.toString()};

                // The upload happens only when asked for and when Login.service exists. The
                // request is returned either way.
                if (sendNow && Login.service != null)
                    Login.service.uploadLogFile(dailyLogRequest, preferences, true);
                return dailyLogRequest;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds the device-info request, with the ID, SIM names, RAM and disk space, and can send it
     * together with the daily log. Returns null on error.
     */
    public String[] buildDbLogRequest(boolean sendNow) {
        try {
            String androidVersion = Build.VERSION.RELEASE;
            AuditLogger.writeLog("", "Dashboard", "Device Android Version", androidVersion);
            AuditLogger.writeLog("", "Dashboard", "Device Name", getDeviceName());
            JSONObject jsonObject = new JSONObject();
            String deviceID = "";

            try {
                deviceID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                AuditLogger.writeLog("Dashboard", "SendLogFile_to_Server_DB", "IMEI", deviceID);
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog("Dashboard", "SendLogFile_to_Server_DB", "IMEI", "Exception" + e.toString());
            }

            try {
                // A blank, single-space or literal "null" device ID counts as missing, so the
                // Wi-Fi MAC address is tried next. Each lookup has its own try block, so a failure
                // in one still lets the next fallback run.
                if (deviceID == null || deviceID.equalsIgnoreCase("") || deviceID.equalsIgnoreCase(" ") || deviceID.equalsIgnoreCase("null")) {
                    WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    deviceID = wifiInf.getMacAddress();
                    AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "Wifi Mac Address:", deviceID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "Wifi Mac Address:", e.toString());
            }

            try {
                // This is the last fallback, ANDROID_ID, and it runs only if both the IMEI and the
                // MAC lookups gave nothing usable.
                if (deviceID == null || deviceID.equalsIgnoreCase("") || deviceID.equalsIgnoreCase(" ") || deviceID.equalsIgnoreCase("null")) {
                    deviceID = Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    AuditLogger.writeLog(preferences.getString("userName"), "SendLogFile_to_Server_DB", "deviceID:", deviceID);
                }

                List<String> simValues = getSimOperatorNames(Dashboard.this);
                if(simValues.size()>0) {
                    // LinkedHashSet drops repeated operator names but keeps first-seen order, so
                    // ["A", "A", "B"] appends "|A~ B" to the ID.
                    Set<String> simSet = new LinkedHashSet<>(simValues);
                    String simNames = TextUtils.join("~ ", simSet);
                    deviceID += "|" + simNames;
                }

                String processorInfo = System.getProperty("os.arch");
                String freeDiskSpace = getFreeSpace();

                String appVersion = getPackageManager().getPackageInfo(getPackageName(), 1).versionName;

                jsonObject.put("UserName", preferences.getString("userName"));
                jsonObject.put("OutputFileType", "DB");
                jsonObject.put("VersionNo", "Mobile_" + appVersion);

                JSONObject tbClientLoginInfo = new JSONObject();
                tbClientLoginInfo.put("LOGIN_ID", preferences.getString("userName"));
                tbClientLoginInfo.put("OS_NAME", androidVersion);
                tbClientLoginInfo.put("OS_ARCH", processorInfo);
                // Fields that are not gathered here are sent as the literal "NA".
                tbClientLoginInfo.put("TEMP_PATH", "NA");
                tbClientLoginInfo.put("ADMIN_PERMISION", "NA");
                tbClientLoginInfo.put("OS_SERVICE_PACK", getDeviceName());
                tbClientLoginInfo.put("USER_NAME", "NA");
                tbClientLoginInfo.put("USER_HOME", "NA");
                tbClientLoginInfo.put("FREESPACEONDRIVE", freeDiskSpace);
                tbClientLoginInfo.put("MAC_ADDR", deviceID);
                tbClientLoginInfo.put("NET_IP_ADDR", "NA");
                tbClientLoginInfo.put("LOCAL_IP_ADDR", getIpAddress4());
                tbClientLoginInfo.put("LOCAL_HOSTNAME", "NA");
                tbClientLoginInfo.put("NET_HOSTNAME", "NA");
                tbClientLoginInfo.put("FREE_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("TOTAL_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("MAX_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("AVIALABLE_HEAP_MEMORY", "NA");
                tbClientLoginInfo.put("APP", "Mobile");

                try {
                    ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    actManager.getMemoryInfo(memInfo);
                    // Dividing by 1048576 (1024 * 1024) turns bytes into whole MB, and the
                    // remainder is cut off: 3,221,225,472 bytes gives "3072 MB".
                    long totalMemory = memInfo.totalMem / 1048576L;
                    long availableMemory = memInfo.availMem / 1048576L;

                    tbClientLoginInfo.put("TOTAL_RAM_SIZE", totalMemory + " MB");
                    tbClientLoginInfo.put("FREE_RAM_SPACE", availableMemory + " MB");
                } catch (Exception e) {
                    // The RAM keys are still written, as empty strings, so the payload always has
                    // the same set of fields.
                    e.printStackTrace();
                    logException(e);
                    tbClientLoginInfo.put("TOTAL_RAM_SIZE", "");
                    tbClientLoginInfo.put("FREE_RAM_SPACE", "");
                }

                jsonObject.put("Data", tbClientLoginInfo);

                String[] sendDbLogRequest = {"42", settingUrl + "/webresources/UserServices/SaveClientData", jsonObject.toString()};

                if (sendNow && Login.service != null) {
                    // The daily log is built with sendNow false so it is not uploaded separately;
                    // it goes with the DB request and may be null.
                    String[] dailyLog = buildDailyLogRequest(false);
                    Login.service.uploadSystemData(sendDbLogRequest, dailyLog, preferences, true);
                }
                return sendDbLogRequest;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
    public void writeTextFile(String xmlResponse, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file.getAbsoluteFile());
            // getBytes uses the platform default charset, which is UTF-8 on Android. Any existing
            // content in the file is overwritten.
            byte[] buffer = xmlResponse.getBytes();
            fos.write(buffer, 0, buffer.length);
            fos.close();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    public void writeXmlFile(String xmlResponse, String name) {
        try {
            // MODE_PRIVATE replaces any existing file with this name and ".xml" in app-internal
            // storage.
            FileOutputStream fos = getApplicationContext().openFileOutput(name + ".xml", Context.MODE_PRIVATE);
            Writer out = new OutputStreamWriter(fos);
            out.write(xmlResponse);
            out.close();
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

}

/*
 * Keeps one shared store of server URLs and switches requests between them. getInstance2 builds
 * the single instance from the application context. initDefaults fills in context paths and
 * derives SettingURL and OnboardURL from the stored PrimaryUrl. setPrimaryUrl rotates primary and
 * secondary and rebuilds the derived URLs. getSwitchedUrl rebases an old URL onto one of them and
 * records or clears ThresholdTime, which isThresholdTimeReached compares with ThresholdMinutes.
 */
package aadhaar;

import android.content.Context;

import java.util.Calendar;

public class UrlMapper {
    public static UrlMapper instance = null;
    private SettingsStore settings;
    /**
     * This field is static and is replaced whenever a new instance is built. initDefaults does
     * nothing while it is null.
     */
    private static Context appContext;

    protected UrlMapper(Context context) {
        appContext = context;
        initDefaults();
    }

    public static UrlMapper getInstance2(Context context) {
        // A null context fails only before the first instance exists; after that the argument is
        // ignored.
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException(UrlMapper.class.getSimpleName() +
                        " is not initialized, call getInstance(Context) with a VALID Context first.");
            }
            appContext = context;
            instance = new UrlMapper(appContext.getApplicationContext());
        }
        return instance;
    }

    public boolean containsBaseUrl(String currentUrl) {
        // settings stays null when initDefaults ran without a context, and then no URL matches.
        if(settings != null) {
            return  currentUrl.contains(settings.getString("BaseUrl"));
        }
        return false;
    }

    public boolean isThresholdTimeReached(){
        try {
            long nowMillis = Calendar.getInstance().getTimeInMillis();
            String thresholdTime = settings.getString("ThresholdTime");
            if(!thresholdTime.isEmpty()) {
                // Example: a time stored 45 minutes ago gives a difference of 2,700,000 ms, which
                // whole-minute division turns into 45, reaching the default of 30. A difference of
                // 29 minutes 59 seconds gives 29 and does not reach it.
                long thresholdMillis = Long.parseLong(thresholdTime);
                long diff = nowMillis - thresholdMillis;
                long diffMinutes =  (diff/1000)/60;
                AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "checkThresholdTime", "Difference is " + diffMinutes + " minutes");
                String thresholdMinutes = settings.getString("ThresholdMinutes");
                if(!thresholdMinutes.isEmpty()) {
                    if (diffMinutes >= Integer.parseInt(thresholdMinutes)) {
                        AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "checkThresholdTime", "Threshold Time reached");
                        return true;
                    }
                }
            } else {
                AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "checkThresholdTime", "Threshold Time is empty");
            }
        } catch (Exception e) {
            // Numbers that cannot be parsed end up here and count as not reached.
            AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "checkThresholdTime", "Exception " + e.getLocalizedMessage());
        }
        return false;
    }

    public String getBaseUrl() {
        return settings.getString("BaseUrl");
    }

    public String getPrimaryUrl() {
        return settings.getString("PrimaryUrl");
    }

    public String getSecondaryUrl() {
        return settings.getString("SecondaryUrl");
    }

    public String getSwitchedUrl(String oldUrl, boolean setThresholdTime) {
        String resultUrl = "";
        String settingUrl = settings.getString("SettingURL");
        String onBoardUrl = settings.getString("OnboardURL");
        int urlType = 0;
        String appName = "";
        try {
            // The tail starting at the first "webresources" keeps type 0 and goes to SettingURL;
            // otherwise the tail starting at the last "bsnl" goes to OnboardURL. If neither
            // appears, or oldUrl is null, the tail is empty and the result is SettingURL followed
            // by a slash.
            if (oldUrl.contains("webresources")) {
                appName = oldUrl.substring(oldUrl.indexOf("webresources"));
            } else if (oldUrl.contains("bsnl")) {
                appName = oldUrl.substring(oldUrl.lastIndexOf("bsnl"));
                urlType = 1;
            }
            // A failure here is only logged, and the URL is still built.
            setThresholdTime(setThresholdTime);
        } catch (Exception ex) {
            AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "getSwithedURL", "Exception " + ex.getLocalizedMessage());
        }
        if (urlType == 0) {
            resultUrl = settingUrl + "/" + appName;
        } else {
            resultUrl = onBoardUrl + "/" + appName;
        }
        return resultUrl;
    }

    /**
     * The URLs rotate only when no primary is stored yet or the new value does not contain the
     * current primary; the old primary then becomes secondary. The derived URLs are rebuilt on
     * every call.
     */
    public void setPrimaryUrl(String primaryUrl) {
        if(settings.getString("PrimaryUrl").isEmpty() || !primaryUrl.contains(settings.getString("PrimaryUrl"))) {
            settings.putString("SecondaryUrl", getPrimaryUrl());
            settings.putString("PrimaryUrl", primaryUrl);
        }
        // Example: primary P gives SettingURL P/Uniserve-Web, and OnboardURL P/OB_SERVICE_MOB or
        // P/OB_SERVICE_LL depending on OnboardContext.
        settings.putString("SettingURL", getPrimaryUrl() + settings.getString("UnipackContext"));
        settings.putString("OnboardURL", getPrimaryUrl() + settings.getString("OnboardContext"));
    }

    public void setThresholdTime(boolean record) {
        if(record) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "setThresholdTime", "Time in millis " + currentTimeMillis);
            // The time is stored as a decimal string of epoch milliseconds, the form that
            // isThresholdTimeReached parses.
            settings.putString("ThresholdTime", currentTimeMillis+"");
        } else {
            AuditLogger.writeLog(settings.getString("userName"), "URLMapping", "setThresholdTime", "Setting empty");
            // An empty value makes isThresholdTimeReached report false until a time is recorded
            // again.
            settings.putString("ThresholdTime", "");
        }
    }

    public void initDefaults() {
        if(appContext != null) {
            settings = new SettingsStore(appContext);
            // Only an empty ThresholdMinutes gets the default of 30. The context paths below are
            // rewritten on every call.
            if(settings.getString("ThresholdMinutes").isEmpty() || settings.getString("ThresholdMinutes").equalsIgnoreCase("")) {
                settings.putString("ThresholdMinutes", "30");
            }

            settings.putString("UnipackContext", "/Uniserve-Web");
            settings.putString("OnboardContext", "/OB_SERVICE_MOB");
            settings.putString("OnboardContext_MOB", "/OB_SERVICE_MOB");
            settings.putString("OnboardContext_LL", "/OB_SERVICE_LL");
            // A Landline login type, in any letter case, switches the onboarding path to the
            // landline one.
            if(settings.getString("Login_servicetype").equalsIgnoreCase("Landline")){
                settings.putString("OnboardContext", "/OB_SERVICE_LL");
            }
            // When no PrimaryUrl is stored yet, both derived URLs are just their context paths.
            settings.putString("SettingURL", settings.getString("PrimaryUrl") + settings.getString("UnipackContext"));
            settings.putString("OnboardURL", settings.getString("PrimaryUrl") + settings.getString("OnboardContext"));
        }
    }
}

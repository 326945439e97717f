/*
 * Keeps the app's settings as strings and booleans in the private SharedPreferences file
 * "AppSettings", committing each change synchronously. Construction seeds defaults once, guarded
 * by the "First Time" flag. Two bulk setters split a pipe-delimited server reply and store its
 * fields by position under fixed key lists, and the single-key getters return "" or false when a
 * key is missing or holds another type.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.Map;

public class AppSettings {

    private final Context appContext;

    @SuppressLint("LongLogTag")
    public AppSettings(Context context) {
        appContext = context;

        if (appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(
                    "AppSettings", Context.MODE_PRIVATE);
            int isFirst = prefs.getInt("First Time", 0);

            // Defaults are written only while "First Time" reads 0, its value when absent; setting
            // it to 1 makes later constructions leave stored values untouched. A null context
            // skips this step.
            if (isFirst == 0) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("First Time", 1);
                edit.putString("CONFIG LANGUAGE", "English");
                edit.putString("VERSION", "1");
                edit.putString("LOGSIZE", "5");
                edit.putString("SMS RETRY INTERVAL", "5");
                edit.putString("CONNECTION", "OFFLINE");
                edit.putString("CONECTIONTIME", "");
                edit.putString("REGISTERED", "false");
                edit.commit();
            }
        }
    }

    /**
     * Maps an authentication reply onto 20 keys, from Status to changepswd. When the first field
     * is "1", fields are stored only if there are exactly 20 of them; otherwise nothing is
     * written. Any other first field stores just that value under Status. String.split drops
     * trailing empty fields, so a reply ending in empty fields yields fewer than 20 parts and is
     * ignored, and "|||" yields no parts at all, so nothing is committed.
     */
    public void setAppSetting(String str) {
        String Auth;

        if (str == null)
            return;

        Editor edit = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE).edit();
        Auth = "Status|AuthResult|offday|offCAFs|offcafs_mob|offdays_mob|GSMMobno|iIndTempID|ShortCode|ActivNo|MobAppver|mobdwldurl|moberrurl|" +
                "BioAppver|Biodwldurl|iMobFldSlno|iSIMFldSlno|imagesize|numPhotoes|changepswd";
        String Auth_val[] = Auth.split("\\|");

        String res[] = str.split("\\|");
        if (res.length > 0) {
            if (res[0].equals("1")) {
                if (Auth_val.length == res.length) {
                    for (int k = 0; k < Auth_val.length; k++) {
                        edit.putString(Auth_val[k], res[k]);
                    }
                }
            } else {
                edit.putString(Auth_val[0], res[0]);
            }

            edit.commit();
        }
    }

    /**
     * Stores fields by position under 35 keys, from tFingid to iCompressImages, writing as many as
     * the shorter list allows: a 40-field reply stores its first 35, and a 3-field reply fills
     * only tFingid, iPhRes and iLossPcnt, leaving the other keys as they were.
     */
    public void setConfiguaration(String str) {
        String str_config;
        if (str == null)
            return;

        Editor edit = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE).edit();
        str_config = "tFingid|iPhRes|iLossPcnt|ibioreq|iphotoreq|iscanreq|iDocTempID|tsftpkeypath|tsftpip|tsftpuser|tsftppwd|tsftpactdir|tRejsftpactdir|iFtporSftp|"
                + "tCreatedDate|tModifiedDate|iPageWidth|iPageHeight|ires|icolordepth|iBrtness|iContrast|iAutoSimNo|iAutologout|tSMSRdr_actdir|fFaceRecog|fWhiteBgrnd|"
                + "tMSISDNSeries|tSIMSeries|fAllowMultiSim|fAllowCorporate|tSIMLIMIT|tCORPLIMIT|tR|iCompressImages";

        String Auth_val[] = str_config.split("\\|");

        String res[] = str.split("\\|");

        int ar_limit;
        if (res.length > 0) {
            if (Auth_val.length < res.length) {
                ar_limit = Auth_val.length;
            } else {
                ar_limit = res.length;
            }

            for (int k = 0; k < ar_limit; k++) {
                edit.putString(Auth_val[k], res[k]);
            }
            edit.commit();
        }
    }

    /**
     * Writes one string at once; SharedPreferences treats a null Value as removing the key.
     */
    public void setAppSetting(String Key, String Value) {

        Editor edit = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE).edit();
        edit.putString(Key, Value);
        edit.commit();
    }

    public void setAppSetting_boolean(String Key, Boolean Value) {

        Editor edit = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE).edit();
        edit.putBoolean(Key, Value);
        edit.commit();
    }

    /**
     * Returns every stored entry, or null only if reading throws.
     */
    @SuppressLint("LongLogTag")
    public Map<String, ?> getAppSetting() {

        SharedPreferences prefs = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE);
        Map<String, ?> res = null;

        try {
            res = prefs.getAll();
        } catch (Exception err) {
            Log.e("ERROR", err.toString());
        }
        return res;
    }

    /**
     * Returns "" when the key is absent, and also when it holds a non-string value, because
     * getString then throws and the exception is only logged.
     */
    @SuppressLint("LongLogTag")
    public String getAppSetting(String Key) {

        SharedPreferences prefs = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE);
        String res = "";

        try {
            res = prefs.getString(Key, "");
        } catch (Exception err) {
            Log.e("ERROR", err.toString());
        }
        return res;
    }

    /**
     * Same pattern for booleans: false when the key is absent or holds another type.
     */
    @SuppressLint("LongLogTag")
    public boolean getAppSetting_boolean(String Key) {

        SharedPreferences prefs = appContext.getSharedPreferences(
                "AppSettings", Context.MODE_PRIVATE);
        boolean res = false;

        try {
            res = prefs.getBoolean(Key, false);
        } catch (Exception err) {
            Log.e("ERROR", err.toString());
        }
        return res;
    }
}

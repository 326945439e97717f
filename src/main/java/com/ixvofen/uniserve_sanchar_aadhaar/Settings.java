/*
 * Lets the user view and edit two server URLs and see the chosen printer name. loadUrls fills the
 * two URL fields from SettingsStore. Save requires both fields to be non-blank, then calls
 * saveUrls, shows a toast, logs both values and closes; when pendingSave is set it opens Login
 * instead, unless the "Form" extra is "1". The printer name comes from the default
 * SharedPreferences key "MacName". Tapping the field opens BluetoothScan, and onResume shows the
 * name stored on return.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;

public class Settings extends Activity {

    EditText macNameField, onboardUrlField;
    EditText unipackUrlField;
    SettingsStore sessionPrefs;
    DialogHelper dialogHelper;
    /**
     * On Save this chooses between opening Login with result 1 and simply closing the screen.
     */
    boolean pendingSave = false;
    boolean dirty = false;
    int retryCount = 0;
    boolean returnToLogin = false;
    Typeface lightTypeface;

    /**
     * Also creates dialogHelper and sessionPrefs, which the Save listener and saveUrls use. It
     * must therefore run before any Save tap; onCreate calls it last.
     */
    public void loadUrls() {

        dialogHelper = new DialogHelper(this);
        sessionPrefs = new SettingsStore(this);
        TextView headerSetting = (TextView) findViewById(R.id.headerSetting);
        headerSetting.setTypeface(lightTypeface);

        TextView url1 = (TextView) findViewById(R.id.unipackURL1);
        url1.setTypeface(lightTypeface);
        TextView url2 = (TextView) findViewById(R.id.onboardURL2);
        url2.setTypeface(lightTypeface);
        onboardUrlField = (EditText) findViewById(R.id.onboardUrl);
        onboardUrlField.setTypeface(lightTypeface);
        onboardUrlField.clearFocus();
        // Each URL field gets its own Scroller and a vertical scrollbar, so long URLs can be
        // scrolled inside it.
        Scroller scller = new Scroller(getApplicationContext());
        onboardUrlField.setScroller(scller);
        onboardUrlField.setVerticalScrollBarEnabled(true);

        unipackUrlField = (EditText) findViewById(R.id.unipackUrl);
        unipackUrlField.setTypeface(lightTypeface);
        unipackUrlField.clearFocus();
        scller = new Scroller(getApplicationContext());
        unipackUrlField.setScroller(scller);
        unipackUrlField.setVerticalScrollBarEnabled(true);

        String str_unipack_Url = sessionPrefs.getString("SettingURL1");
        String str_onboard_Url = sessionPrefs.getString("OnboardURL1");
        unipackUrlField.setText(str_unipack_Url);
        onboardUrlField.setText(str_onboard_Url);

    }

    /**
     * Each field is compared with its stored value and written only when it differs. If neither
     * changed, nothing is stored. BaseUrl and PrimaryUrl are written along with OnboardURL1 (from
     * the onboard field), and SecondaryUrl along with SettingURL1 (from the unipack field).
     */
    public void saveUrls() {

        // The stored values are compared with equals, so both keys must return non-null. For
        // example, if OnboardURL1 holds "a" and the field holds "b", then BaseUrl, PrimaryUrl and
        // OnboardURL1 all become "b", while the unipack keys stay untouched when they match.
        String unipack_url = unipackUrlField.getText().toString();
        String onboard_url = onboardUrlField.getText().toString();
        String Url = sessionPrefs.getString("SettingURL1");
        String onboardUrl = sessionPrefs.getString("OnboardURL1");
        if (!Url.equals(unipack_url)) {
            sessionPrefs.putString("SecondaryUrl", unipack_url);
            sessionPrefs.putString("SettingURL1", unipack_url);

        }
        if (!onboardUrl.equals(onboard_url)) {
            sessionPrefs.putString("BaseUrl", onboard_url);
            sessionPrefs.putString("PrimaryUrl", onboard_url);
            sessionPrefs.putString("OnboardURL1", onboard_url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.settings);
        // Keeps the soft keyboard hidden when the screen opens, even though the fields take text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        TextView versionName = (TextView) findViewById(R.id.versionid);

        try {
            versionName.setTypeface(lightTypeface);
            // The version label shows the installed package's versionName; a lookup failure is
            // only printed.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = pInfo.versionName;
            versionName.setText(this.getResources().getString(R.string.version) + "   :  " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RippleView back = (RippleView) findViewById(R.id.back_button);
        back.setBackgroundResource(R.drawable.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        RippleView btn_cancel = (RippleView) findViewById(R.id.button_done);
        btn_cancel.setText(getString(R.string.strDone));
        btn_cancel.setTypeface(lightTypeface);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        // Labelled as help, but tapping it closes the screen just as Done does.
        RippleView make_help = (RippleView) findViewById(R.id.btn_cancel);
        make_help.setTypeface(lightTypeface);
        make_help.setText(getString(R.string.settings_help));
        make_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        RippleView btnSave = (RippleView) findViewById(R.id.btn_settings_save);
        btnSave.setTypeface(lightTypeface);
        btnSave.setText(getString(R.string.btn_settings_save));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Audit_Url = onboardUrlField.getEditableText().toString();
                String Setting_Url = unipackUrlField.getEditableText().toString();
                // Values made only of spaces count as blank; in that case a toast is shown and
                // nothing is stored.
                if (!Audit_Url.trim().equals("") && !Setting_Url.trim().equals("")) {
                    saveUrls();

                    dialogHelper.showToast(getString(R.string.settings_saved));
                    AuditLogger.writeLog(sessionPrefs.getString("userName"), "Settings", "OnSave", "Onboard URL : " + Audit_Url);
                    AuditLogger.writeLog(sessionPrefs.getString("userName"), "Settings", "OnSave", "Unipack URL : " + Setting_Url);
                    if (pendingSave) {
                        String strForm = getIntent().getStringExtra("Form");

                        // With "Form" equal to "1", the values are saved but the screen stays
                        // open.
                        if (!strForm.equals("1")) {
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            // Result 1 is set before finishing, so the calling activity receives
                            // it.
                            setResult(1);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
                        }
                    } else {
                        finish();
                        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
                    }

                } else {
                    dialogHelper.showToast(getString(R.string.alertsettings));
                }
            }
        });
        RippleView btnCancel = (RippleView) findViewById(R.id.button_done);
        btnCancel.setTypeface(lightTypeface);
        btnCancel.setText(getString(R.string.strDone));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        macNameField = (EditText) findViewById(R.id.macNameField);
        macNameField.setTypeface(lightTypeface);
        RippleView btn_logout = (RippleView) findViewById(R.id.btn_logout);
        // The logout button is hidden and its click does nothing.
        btn_logout.setVisibility(View.GONE);
        btn_logout.setTypeface(lightTypeface);
        String macName = prefs.getString("MacName", "");
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        macNameField.setText(macName);
        // The printer is picked in BluetoothScan, which stores MacAddress / MacName; onResume shows
        // the new name.
        macNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 6; the result is not read here, and the new name is picked up in
                // onResume instead.
                startActivityForResult(new Intent(Settings.this, com.bluetooth.BluetoothScan.class), 6);
            }
        });

        loadUrls();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after returning from BluetoothScan, so the field always shows
        // the latest stored MacName, or "" when none is stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String macName = prefs.getString("MacName", "");
        macNameField.setText(macName);

    }

}

/*
 * Shows saved job logs grouped by date in an expandable list, with the dates from CustomerDatabase
 * as groups and each date's jobs as children. onCreate loads the lists, reads the connection mode
 * and wires the close, back and refresh buttons. In online mode a refresh shows a dialog and
 * starts a two-second Timer whose task calls cancelRefreshTimer, which reloads the list on the UI
 * thread and closes the dialog. In offline mode, or when the dialog is cancelled, reloadList runs
 * at once. RefreshHandler also reloads and closes the dialog when it gets a message whose what is
 * 7.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import aadhaar.ExpandableLogAdapter;
import aadhaar.MessengerHolder;
import aadhaar.SettingsStore;
import aadhaar.CustomerDatabase;

public class Logs extends Activity {
    /**
     * Settings read by key: "CONFIG LANGUAGE" for the locale and "connectmode" for offline mode.
     */
    SettingsStore database;
    ExpandableListView expandableList;
    ExpandableLogAdapter adapter;
    /**
     * Group data for the adapter, as returned by getDistinctDates; empty rather than null once
     * loaded.
     */
    List logEntries;
    /**
     * Children per date from getJobsByDates; replaced by an empty HashMap when the repository
     * returns null.
     */
    Map childItems;
    CustomerDatabase logRepository;
    Typeface lightTypeface;
    Typeface boldTypeface;
    Dialog refreshDialog;
    /**
     * Non-null only while a refresh countdown is pending; cancelRefreshTimer clears it.
     */
    Timer refreshTimer;
    int connectionMode;
    String language = "";
    int counter = 0;
    boolean refreshing = false;
    String title = "";
    /**
     * True only when the stored "connectmode" equals "offline", ignoring case; it chooses between
     * a direct reload and the timed dialog.
     */
    boolean offlineMode = false;
    Messenger messenger;

    /**
     * Replaces the process-wide default locale and updates the base context's resources with a
     * fresh Configuration that holds only the locale; the second parameter is not used.
     */
    public void setLocale(String lang, String langCode) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public void prepareRefresh() {
    }

    /**
     * The null check makes this a no-op once the timer has been cleared, so a repeat call neither
     * reloads nor dismisses twice. It runs on the Timer thread, so the reload is posted to the UI
     * thread.
     */
    public void cancelRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            runOnUiThread(this.reloadTask);
            this.refreshDialog.dismiss();
        }
    }

    private final Runnable reloadTask = new Runnable() {
        public void run() {
            Logs.this.reloadList();
        }
    };

    /**
     * Builds a new adapter on each call instead of changing the old one. Dates are passed to
     * getJobsByDates before their null fallback; after it, neither collection is null.
     */
    public void reloadList() {
        this.logEntries = this.logRepository.getDistinctDates();
        this.childItems = this.logRepository.getJobsByDates((ArrayList) this.logEntries);
        if (this.logEntries == null) {
            this.logEntries = new ArrayList();
        }
        if (this.childItems == null) {
            this.childItems = new HashMap();
        }
        this.adapter = new ExpandableLogAdapter(this, this.logEntries, this.childItems);
        this.expandableList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Only "Arabic" (any case) gives the code "ar". Any other stored value leaves the code empty.
     */
    public void applyLanguage() {
        String language = this.database.getString("CONFIG LANGUAGE");
        String languageCode = "";
        if (language.equalsIgnoreCase("Arabic")) {
            languageCode = "ar";
        }
        setLocale(languageCode, language);
    }

    /**
     * Reapplies the stored language so that a system configuration change does not replace the
     * app's chosen locale.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logs);
        this.boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        this.lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        // Translucent full-screen dialog that is shown only during an online refresh.
        this.refreshDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.refreshDialog.setContentView(R.layout.logs_refresh_dialog);
        this.refreshDialog.setTitle("Refreshing, Please Wait...");
        this.refreshDialog.setCancelable(true);
        // Cancelling with back still reloads, so the list is current even if the timer is still
        // running.
        this.refreshDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Logs.this.reloadList();
            }
        });
        this.database = new SettingsStore(this);

        ((RippleView) findViewById(R.id.screen_close_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Logs.this.finish();
                Logs.this.overridePendingTransition(2130772000, 2130772003);
            }
        });
        RippleView backButton = (RippleView) findViewById(R.id.logs_back_button);
        backButton.setTypeface(this.lightTypeface);
        backButton.setText(R.string.back_button_text);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Logs.this.finish();
                Logs.this.overridePendingTransition(2130772000, 2130772003);
            }
        });


        RippleView refreshButton = (RippleView) findViewById(R.id.logs_refresh_button);
        refreshButton.setText(getString(R.string.refresh));
        refreshButton.setTypeface(this.lightTypeface);
        // The refresh button starts hidden, so its listener only runs once other code makes it
        // visible.
        refreshButton.setVisibility(View.GONE);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Logs.this.offlineMode) {
                    Logs.this.refreshDialog.show();
                    Logs.this.prepareRefresh();
                    // A new Timer is created on each click, and the 2000 ms delay sets how long
                    // the dialog stays up.
                    Logs.this.refreshTimer = new Timer();
                    Logs.this.refreshTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Logs.this.cancelRefreshTimer();
                        }
                    }, 2000);
                    return;
                }
                Logs.this.reloadList();
            }
        });

        ((TextView) findViewById(R.id.logs_heading_1)).setTypeface(this.boldTypeface);
        ((TextView) findViewById(R.id.logs_heading_2)).setTypeface(this.boldTypeface);
        ((TextView) findViewById(R.id.logs_heading_3)).setTypeface(this.boldTypeface);
        this.connectionMode = 2;

        if (this.database.getString("connectmode").equalsIgnoreCase("offline")) {
            this.offlineMode = true;
        } else {
            this.offlineMode = false;
        }
        this.messenger= MessengerHolder.getMessenger();
        this.logRepository = new CustomerDatabase(this);
        // Dates are defaulted to an empty list before they are used to look up jobs.
        this.logEntries = this.logRepository.getDistinctDates();
        if (this.logEntries == null) {
            this.logEntries = new ArrayList();
        }
        this.childItems = this.logRepository.getJobsByDates((ArrayList) this.logEntries);
        if (this.childItems == null) {
            this.childItems = new HashMap();
        }
        this.expandableList = (ExpandableListView) findViewById(R.id.logs_list);
        this.adapter = new ExpandableLogAdapter(this, this.logEntries, this.childItems);
        this.expandableList.setAdapter(this.adapter);
        // Child clicks are consumed without any further action
        this.expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }



    class RefreshHandler extends Handler {
        RefreshHandler() {
        }

        /**
         * Only what == 7 triggers a reload. Other codes go to the default Handler. Exceptions are
         * printed and swallowed so a failed reload does not crash the handler.
         */
        public void handleMessage(Message msg) {
            if (msg.what != 7) {
                super.handleMessage(msg);
                return;
            }
            try {
                Logs.this.reloadList();
                Logs.this.refreshDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wraps RefreshHandler so it can receive messages through a Messenger; the handler is created
     * on the thread that builds this activity.
     */
    final Messenger handlerMessenger = new Messenger(new RefreshHandler());


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same transition as the on-screen buttons, and the event still
        // goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(2130772000, 2130772003);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up as well; the method returns the result of the superclass's
        // onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(2130772000, 2130772003);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}

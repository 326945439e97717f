/*
 * Drives a two-tab edit screen for one mobile connection. On the UPC tab a ten-digit number is
 * looked up and its record shown. A typed eight-character UPC code and a picked activation date
 * are then sent back, after the code's characters have given a donor operator and circle that pass
 * a home-circle check. On the GSM tab a GSM or CAF number is looked up, then the record is
 * resubmitted either with its current SIM or with a new one picked from a server list of empty
 * SIMs found by their last five digits. Every request goes through startRequest with a numeric
 * code and onTaskComplete routes each reply by that code; a lookup (code 65) must succeed before
 * any submit, because the detailData it fills feeds every later payload.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.FormConfigLoader;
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
 * Screen with two edits. The UPC tab looks up a number and submits a UPC code with its activation
 * date. The GSM tab looks up by GSM or CAF number and either keeps the SIM or swaps in an empty
 * one. Every server reply arrives in onTaskComplete, keyed by request code.
 */
public class MnpEdit extends Activity implements TaskCallback {
    /**
     * Record from the last successful lookup reply, taken from UPC_DATA or GSM_DATA. It stays null
     * until then; submitUpcEdit adds its own fields into this same object and sends it, while
     * fetchEmptySims and submitSimEdit read their record values from it.
     */
    JSONObject detailData;
    int currentDay;
    /**
     * Today's day, one-based month and year, captured in onCreate; showDatePicker uses them to
     * seed the picker while the date field still holds its placeholder.
     */
    int currentMonth = 1;
    int currentYear;
    /**
     * Date held by the open picker. pickedMonth is zero-based like Calendar.MONTH until the
     * confirm handler adds one to format the field text.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    RippleView searchButton;
    RippleView exitButton;
    RippleView titleView;
    RippleView submitButton;
    LinearLayout upcLayout;
    LinearLayout gsmLayout;
    RelativeLayout simListPanel;
    RadioGroup searchTypeGroup;
    RadioButton cafRadio;
    RadioButton gsmRadio;
    EditText searchInput;
    TextView upcTab;
    TextView gsmTab;
    TextView cafLabel;
    EditText simNumberInput;
    EditText dateInput;
    LinearLayout detailLayout;
    LinearLayout searchLayout;
    LinearLayout detailItems;
    LinearLayout simListLayout;
    LinearLayout simSummaryLayout;
    ListView simListView;
    SimAdapter simAdapter;
    EditText lastFiveInput;
    RadioButton existingSimRadio;
    RadioButton otpSimRadio;
    RadioGroup simTypeGroup;
    List<String> monthNames;
    /**
     * SIM numbers from the latest empty-SIM reply in server order; the adapter's rows and the
     * click handler's positions index straight into this list.
     */
    List simNumbers;
    /**
     * Maps each SIM number to a map of its charge, plan and dealer fields. It is cleared on every
     * empty-SIM reply and read by submitSimEdit and the row click handler.
     */
    HashMap simDetailsMap;
    /**
     * Maps each SIM number to its TOTALVALUE. Unlike simDetailsMap it isn't cleared between
     * replies, so each reply only adds or overwrites entries.
     */
    HashMap simValueMap;
    /**
     * SIM number of the chosen row, set to the first SIM of each reply and then changed by row
     * clicks.
     */
    String selectedSim;
    String selectedTotal;
    /**
     * DATE_TIME from the last UPC lookup reply. isWithinValidity uses it as the reference day when
     * it contains a space, and the device clock otherwise.
     */
    String serverTime = "";
    /**
     * Donor operator and circle derived from the UPC code by the text watcher. They are empty when
     * the field is cleared or the code's characters map to nothing, and either one being empty
     * blocks the UPC submit.
     */
    String donorOperator = "";
    String donorCircle = "";
    /**
     * Charge, plan and dealer values of the chosen SIM, refreshed from the first SIM of each reply
     * and from row clicks; productName is also sent as PRODUCT_CODE by fetchEmptySims.
     */
    String advanceRent = "0";
    String imsi = "";
    String serviceTax = "0";
    String planName = "";
    String productName = "";
    String retailerName = "";
    String retailerCode = "";
    String ctopNo = "";
    String dealerName = "";
    String baseUrl = "";
    /**
     * Number from the GSM_NUMBER extra. When it is set the screen runs a UPC lookup at once and
     * closes with result 5 after a successful submit.
     */
    String prefilledGsm = "";
    /**
     * JOB_TYPE extra, sent unchanged with UPC lookups.
     */
    String jobType = "";
    Typeface boldTypeface;
    Typeface lightTypeface;
    /**
     * True while the UPC tab is active. onTaskComplete reads it when a code 65 reply arrives to
     * decide which kind of record the reply holds.
     */
    boolean upcMode = true;
    Boolean discountAvailable = false;
    SettingsStore prefs;
    DialogHelper dialogHelper;
    KycTask kycTask;
    private TaskProgressHandler taskHandler;
    /**
     * Row position that SimAdapter draws as checked; it is reset to 0 for each new list so it
     * matches selectedSim.
     */
    int selectedIndex = 0;
    /**
     * Filled in onCreate from the form config. circleMap and operatorMap map each code to its name
     * and back, while donorCircleMap maps only the second part of each pair to the first.
     */
    LinkedHashMap circleMap;
    LinkedHashMap donorCircleMap;
    LinkedHashMap operatorMap;
    LinkedHashMap dropdownCodes;

    /**
     * Inflates one label/value row and appends it to detailItems; showGsmDetails uses it for its
     * fixed set of fields.
     */
    private void addDetailRow(LayoutInflater inflater, String label, String value) {
        View row = inflater.inflate(R.layout.item_detail_row, null);
        TextView labelView = row.findViewById(R.id.detailLabel);
        TextView valueView = row.findViewById(R.id.detailValue);
        LinearLayout container = row.findViewById(R.id.detailContainer);
        container.setPadding(10, 5, 10, 5);
        labelView.setText(label);
        valueView.setText(value);
        detailItems.addView(row);
    }

    /**
     * Clears and refills the detail list with up to six GSM record fields, each only when its key
     * is present, and shows the exit button in place of the SIM panels. The JOB_TYPE step
     * preselects keeping the existing SIM, and for a DKYC job it also hides the new-SIM choice so
     * keeping the SIM is the only option offered.
     */
    private void showGsmDetails(JSONObject jsonObject) {
        try {
            detailLayout.setVisibility(View.VISIBLE);
            // Rows from an earlier lookup are removed first so repeated searches don't stack their
            // rows.
            if (detailItems != null && detailItems.getChildCount() > 0) detailItems.removeAllViews();
            simSummaryLayout.setVisibility(View.GONE);
            simListLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            if (jsonObject.has("GSM_NUMBER"))
                addDetailRow(inflater, "GSM Number", jsonObject.optString("GSM_NUMBER"));
            if (jsonObject.has("SIM_NUMBER"))
                addDetailRow(inflater, "SIM Number", jsonObject.optString("SIM_NUMBER"));
            if (jsonObject.has("ACTIVATION_STATUS"))
                addDetailRow(inflater, "Activation Status", jsonObject.optString("ACTIVATION_STATUS"));
            if (jsonObject.has("ACTIVATION_REMARKS"))
                addDetailRow(inflater, "Activation Remarks", jsonObject.optString("ACTIVATION_REMARKS"));
            if (jsonObject.has("CUST_NAME"))
                addDetailRow(inflater, "Customer Name", jsonObject.optString("CUST_NAME"));
            if (jsonObject.has("ADDRESS"))
                addDetailRow(inflater, "Address", jsonObject.optString("ADDRESS"));
            // Without a JOB_TYPE key the two SIM radios keep whatever state the previous lookup
            // left them in.
            if (jsonObject.has("JOB_TYPE")) {
                if (jsonObject.optString("JOB_TYPE").equalsIgnoreCase("DKYC")) {
                    otpSimRadio.setVisibility(View.GONE);
                    existingSimRadio.setChecked(true);
                } else {
                    otpSimRadio.setVisibility(View.VISIBLE);
                    existingSimRadio.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows every key of the UPC record as a row, with underscores turned into spaces for the
     * label, and reveals the SIM summary and list panels while hiding the exit button.
     */
    private void showUpcDetails(JSONObject jsonObject) {
        try {
            detailLayout.setVisibility(View.VISIBLE);
            if (detailItems != null && detailItems.getChildCount() > 0) detailItems.removeAllViews();
            simSummaryLayout.setVisibility(View.VISIBLE);
            simListLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // These three keys are kept out of the list, though they stay in detailData and go
                // back to the server with submitUpcEdit.
                if (key.equalsIgnoreCase("JOB_TYPE") || key.equalsIgnoreCase("CAF_SERIAL_NO") ||
                        key.equalsIgnoreCase("CONNECTION_TYPE")) continue;
                // getString also returns nested objects or arrays as their JSON text. A
                // JSONException here lands in the outer catch and skips every remaining row.
                String value = jsonObject.getString(key);
                View row = inflater.inflate(R.layout.item_detail_row, null);
                TextView labelView = row.findViewById(R.id.detailLabel);
                TextView valueView = row.findViewById(R.id.detailValue);
                labelView.setText(key.replace("_", " "));
                valueView.setText(value);
                // The UPC_Code row is built but never attached, so that key is iterated without
                // appearing on screen.
                if (!key.equalsIgnoreCase("UPC_Code")) detailItems.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the tab, search-type, SIM-type and SIM-panel views and wires their listeners. It
     * must run after onCreate has set searchInput, detailLayout, exitButton and submitButton,
     * because these listeners use those fields when they fire.
     */
    private void initViews() {
        upcLayout = findViewById(R.id.upcDetailLayout);
        gsmLayout = findViewById(R.id.gsmDetailLayout);
        simListPanel = findViewById(R.id.simListPanel);
        upcTab = findViewById(R.id.upcTabBtn);
        upcTab.setTypeface(lightTypeface);

        // Switching to UPC hides the GSM-only controls and any shown record, resets the search
        // type to GSM and empties the field, so the next lookup starts from a clean form.
        upcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upcMode = true;
                upcTab.setBackgroundResource(R.color.button_tab_layout_lt_bg);
                gsmTab.setBackgroundResource(R.color.button_tab_layout_rt_bg);
                upcTab.setTextColor(getResources().getColor(R.color.text_color));
                gsmTab.setTextColor(getResources().getColor(R.color.text));
                cafLabel.setVisibility(View.GONE);
                searchTypeGroup.setVisibility(View.GONE);
                simTypeGroup.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
                cafRadio.setChecked(false);
                gsmRadio.setChecked(true);
                searchInput.setText("");
            }
        });

        gsmTab = findViewById(R.id.customerTabBtn);
        gsmTab.setTypeface(lightTypeface);

        // Mirror of the UPC tab: it shows the CAF label, the GSM/CAF search choice and the
        // SIM-type choice, and drops any record shown from the other tab.
        gsmTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upcMode = false;
                upcTab.setBackgroundResource(R.color.button_tab_layout_rt_bg);
                gsmTab.setBackgroundResource(R.color.button_tab_layout_lt_bg);
                upcTab.setTextColor(getResources().getColor(R.color.text));
                gsmTab.setTextColor(getResources().getColor(R.color.text_color));
                cafLabel.setVisibility(View.VISIBLE);
                searchTypeGroup.setVisibility(View.VISIBLE);
                simTypeGroup.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
                cafRadio.setChecked(false);
                gsmRadio.setChecked(true);
                searchInput.setText("");
            }
        });

        cafLabel = findViewById(R.id.cafNoLabel);
        existingSimRadio = findViewById(R.id.btnExistingSim);
        otpSimRadio = findViewById(R.id.btnOtpSim);
        simTypeGroup = findViewById(R.id.simTypeGroup);
        simTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The existing-SIM choice labels the button Submit because it sends at once; the
                // other choice labels it Proceed because it first opens the empty-SIM panel.
                if (checkedId == R.id.btnExistingSim) {
                    submitButton.setText(R.string.submit);
                } else {
                    submitButton.setText(R.string.proceed);
                }
            }
        });
        cafRadio = findViewById(R.id.radioCaf);
        gsmRadio = findViewById(R.id.radioGsm);
        searchTypeGroup = findViewById(R.id.searchTypeGroup);
        searchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each search type swaps both the filters and the keyboard. CAF numbers take up to
                // ten letters or digits, upper-cased; GSM numbers must start with 6 to 9 and hold
                // at most ten digits. The text is cleared after the filters change because the old
                // value was checked under the other rules.
                if (checkedId == R.id.radioCaf) {
                    searchInput.setHint("Enter CAF Number");
                    searchInput.setFilters(buildSimNumberFilters("^[A-Za-z0-9]+$", 10));
                    searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    searchInput.setText("");
                    detailLayout.setVisibility(View.GONE);
                } else {
                    searchInput.setHint("Enter GSM Number");
                    searchInput.setFilters(buildMobileFilters("(^[6-9]{1})([0-9]{0,9})$", 10, searchInput));
                    searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    searchInput.setText("");
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });
        simListView = findViewById(R.id.simListView);
        simListView.setOnItemClickListener(itemClickListener);
        simDetailsMap = new HashMap();
        simValueMap = new HashMap();
        lastFiveInput = findViewById(R.id.etcdigits);
        lastFiveInput.setTypeface(lightTypeface);
        searchLayout = findViewById(R.id.simActionLayout);
        searchButton = findViewById(R.id.searchSimButton);

        // Needs at least five characters, so 12345 passes and 1234 brings up the error dialog. The
        // request also needs a network and a loaded record, since fetchEmptySims reads detailData.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lastFiveDigits = lastFiveInput.getText().toString();
                if (lastFiveDigits.length() > 4) {
                    if (NetworkChecker.isNetworkAvailable()) {
                        fetchEmptySims(lastFiveDigits);
                    } else {
                        dialogHelper.showToast(getString(R.string.no_network_connection));
                    }
                } else {
                    dialogHelper.showInfoDialog(getString(R.string.error_title), getString(R.string.enter_first_five_digits));
                }
            }
        });

        RippleView backButton = findViewById(R.id.backBtn1);

        // Returns from the SIM panel to the form and puts back the form title.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simListPanel.setVisibility(View.GONE);
                ScrollView mainScrollView = findViewById(R.id.formScrollView);
                mainScrollView.setVisibility(View.VISIBLE);
                titleView.setText("Edit MNP/SIM Edit");
            }
        });
        RippleView simEditButton = findViewById(R.id.submitSimBtn);
        simEditButton.setTypeface(lightTypeface);

        // Submits the SIM chosen in the list, through the same code 36 request that keeping the
        // current SIM uses.
        simEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSimEdit(selectedSim);
            }
        });
    }

    /**
     * Builds the header from stored settings as welcome text and user name, zone code, circle
     * short code and (P) or (S), joined by slashes. (P) appears when the mapper recognises
     * OnboardURL as a base URL, (S) otherwise. The header shows only when Username_on_screen is
     * "true". It writes to the view with id title, not to the titleView field, which holds tittle.
     */
    private void updateTitle(Context context) {
        RippleView titleView = findViewById(R.id.title);
        titleView.setTypeface(boldTypeface);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        titleView.setSingleLine(true);
        SettingsStore settingsStore = new SettingsStore(context);
        String aadhaarFlag = settingsStore.getString("AadharLoginFlag");
        // A missing flag counts as "0", which gives the plain greeting.
        if (aadhaarFlag.isEmpty()) aadhaarFlag = "0";
        String userName = settingsStore.getString("userName1");
        String titleText;
        // With the Aadhaar login flag the last four characters of the user name are appended too,
        // so a user name agent7788 shows as agent7788-7788.
        if (aadhaarFlag.equalsIgnoreCase("1")) {
            titleText = getResources().getString(R.string.welcome) + " " + settingsStore.getString("userName1")
                    + "-" + userName.substring(userName.length() - 4, userName.length());
        } else {
            titleText = getResources().getString(R.string.welcome) + " " + settingsStore.getString("userName1");
        }
        UrlMapper mapper = UrlMapper.getInstance2(this);
        String onboardUrl = settingsStore.getString("OnboardURL");
        String environment = mapper.containsBaseUrl(onboardUrl) ? "(P)" : "(S)";
        String zoneCode = settingsStore.getString("CircleZoneCode");
        String circleShortCode = settingsStore.getString("CircleShortCode");
        String fullTitle = titleText + "/" + zoneCode + "/" + circleShortCode + "/" + environment;
        String showUsername = settingsStore.getString("Username_on_screen");
        if (showUsername.equalsIgnoreCase("true")) {
            titleView.setText(fullTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the SIM edit for the current record as code 36. The common fields come from settings
     * and detailData and the SIM fields depend on the SIM-type radio. Keeping the SIM sends blank
     * charge fields, IS_NEW_SIM false and the record's own SIM_NUMBER, ignoring simNo. A new SIM
     * sends simNo with the charge, plan and product values stored for it.
     */
    public void submitSimEdit(String simNo) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("JOB_SOURCE", "M");
            payload.put("JOB_TYPE", detailData.optString("JOB_TYPE"));
            payload.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            payload.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            payload.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            payload.put("JOB_USER", prefs.getString("UserFlag"));
            payload.put("USER_ID", prefs.getString("UserId"));
            payload.put("LOGIN_ID", prefs.getString("userName1"));
            payload.put("SS_CODE", prefs.getString("UserCode"));
            payload.put("SSA_CODE", prefs.getString("SSACode"));
            payload.put("SSA_NAME", prefs.getString("SSAName"));
            payload.put("AGENT_USER_TYPE", prefs.getString("AgentUserType"));
            payload.put("CAF_NO", detailData.optString("CAF_NO"));
            payload.put("GSMNUMBER", detailData.optString("GSM_NUMBER"));
            payload.put("CONNECTION_TYPE", detailData.optString("CONNECTION_TYPE"));
            payload.put("SIMNO", simNo);
            payload.put("CAF_TYPE", detailData.optString("CAF_TYPE"));
            // Set here as a default and overwritten in both branches below; JSONObject.put
            // replaces an existing key.
            payload.put("IS_NEW_SIM", true);
            if (existingSimRadio.isChecked()) {
                payload.put("TOTALVALUE", "");
                payload.put("IMSI", "");
                payload.put("PLAN_CODE", "");
                payload.put("SERVICETAX", "");
                payload.put("ADVANCERENT", "");
                payload.put("PRODUCT_CODE", "");
                payload.put("IS_NEW_SIM", false);
                payload.put("SIMNO", detailData.optString("SIM_NUMBER"));
            } else {
                // simNo must be a key from the last empty-SIM reply; its map holds the values
                // copied when that reply was parsed.
                HashMap simInfo = (HashMap) simDetailsMap.get(simNo);
                payload.put("TOTALVALUE", simInfo.get("TOTALVALUE"));
                payload.put("IMSI", simInfo.get("IMSI"));
                payload.put("PLAN_CODE", simInfo.get("PLAN_CODE"));
                payload.put("SERVICETAX", simInfo.get("SERVICETAX"));
                payload.put("ADVANCERENT", simInfo.get("ADVANCERENT"));
                payload.put("PRODUCT_CODE", simInfo.get("PRODUCT_CODE"));
                payload.put("IS_NEW_SIM", true);
            }
            payload.put("DB_LINK", prefs.getString("DBLink"));
            payload.put("BO_DBLink", prefs.getString("BODbLink"));
            String url = baseUrl + "/bsnl/SIMSwapService/SIMEdit";
            AuditLogger.writeLog(prefs.getString("userName"), "SimSelection_dialog", "ValidateSIM",
                    "URL : " + url + ":" + payload.toString());
            // Array order is request code, URL, body, as startRequest expects.
            startRequest(new String[]{"36", url, payload.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a KycTask finishes and dispatches on its requestCode: 65 is either lookup, 66 the
     * UPC submit, 10 the empty-SIM list and 36 the SIM edit. Each reply is JSON whose STATUS "0"
     * means success and "1" a business error shown with dialog type "3". For codes 66, 10 and 36
     * any other status gets an exception dialog of type "1". A null, empty or "Server Problem"
     * result is reported as no network. Any exception, including a missing required key, is
     * printed and the reply dropped.
     */
    @Override
    public void onTaskComplete(BackgroundTask backgroundTask) {
        if (backgroundTask.isCancelled()) {
            Toast.makeText(this, R.string.task_error_msg, Toast.LENGTH_LONG).show();
        } else {
            try {
                String result;
                Object taskResult = backgroundTask.get();
                // The cast holds because startRequest only starts KycTask instances; a result that
                // isn't a String is handled as null.
                int requestType = ((KycTask) backgroundTask).requestCode;
                if (taskResult instanceof String) {
                    result = (String) taskResult;
                } else {
                    result = null;
                }
                // Every reply is written to the audit log before it is routed.
                AuditLogger.writeLog(prefs.getString("userName"), "New_Connection_Latest", "OnTask", "Result : " + result);
                if (requestType == 65) {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") &&
                            !result.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(result);
                        String status = responseJson.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            // Both lookups share code 65, so the tab that is active when the reply
                            // arrives decides whether the body is read as UPC_DATA or GSM_DATA.
                            if (upcMode) {
                                if (responseJson.has("DATE_TIME")) {
                                    // Kept as the reference day for the activation date window.
                                    serverTime = responseJson.getString("DATE_TIME");
                                }
                                JSONObject upcData = responseJson.getJSONObject("UPC_DATA");
                                detailData = upcData;
                                showUpcDetails(upcData);
                            } else {
                                JSONObject gsmData = responseJson.getJSONObject("GSM_DATA");
                                detailData = gsmData;
                                showGsmDetails(gsmData);
                            }
                        } else {
                            // A failed GSM lookup wipes the old record, while on the UPC tab the
                            // last shown record stays. Only STATUS "1" brings up a dialog; any
                            // other failure just clears the input.
                            if (!upcMode) {
                                detailLayout.setVisibility(View.GONE);
                                if (detailItems != null && detailItems.getChildCount() > 0) detailItems.removeAllViews();
                            }
                            searchInput.setText("");
                            String message = responseJson.getString("MESSAGE");
                            if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), message, "3");
                            }
                        }
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.exception),
                                getString(R.string.no_network_connection), "1");
                    }
                } else if (requestType == 66) {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") &&
                            !result.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(result);
                        String status = responseJson.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            String message = responseJson.getString("MESSAGE");
                            // A screen opened with a prefilled number closes with result 5 after
                            // success. Otherwise the form goes back to its blank state,
                            // placeholder date included, ready for another number.
                            if (!prefilledGsm.equalsIgnoreCase("")) {
                                showInfoAndClose("Success", message);
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), message, "3");
                                detailLayout.setVisibility(View.GONE);
                                if (detailItems != null && detailItems.getChildCount() > 0) detailItems.removeAllViews();
                                searchInput.setText("");
                                simNumberInput.setText("");
                                dateInput.setText("DD-MM-YYYY");
                            }
                        } else {
                            String message = responseJson.getString("MESSAGE");
                            if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), message, "3");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.exception), message, "1");
                            }
                        }
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.exception),
                                getString(R.string.no_network_connection), "1");
                    }
                } else if (requestType == 10) {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") &&
                            !result.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(result);
                        String status = responseJson.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            // Rebuilds the SIM list. The first SIM's values are also copied into
                            // the selection fields so a submit works without touching the list,
                            // matching selectedIndex 0 set below.
                            JSONArray simList = responseJson.getJSONArray("EMPTY_SIMS");
                            int simCount = simList.length();
                            simNumbers = new ArrayList();
                            simDetailsMap.clear();
                            // TERM_CODE is saved into settings; nothing in this screen reads it
                            // back.
                            if (responseJson.has("TERM_CODE")) {
                                prefs.putString("TERM_CODE", responseJson.getString("TERM_CODE"));
                            }
                            for (int i = 0; i < simCount; i++) {
                                JSONObject simObj = simList.getJSONObject(i);
                                if (i == 0) {
                                    selectedSim = simObj.getString("SIM_NO");
                                    if (simObj.has("TOTALVALUE")) selectedTotal = simObj.getString("TOTALVALUE");
                                    if (simObj.has("ADVANCERENT")) advanceRent = simObj.getString("ADVANCERENT");
                                    if (simObj.has("IMSI")) imsi = simObj.getString("IMSI");
                                    if (simObj.has("SERVICETAX")) serviceTax = simObj.getString("SERVICETAX");
                                    if (simObj.has("PLAN_NAME")) planName = simObj.getString("PLAN_NAME");
                                    if (simObj.has("PRODUCT_NAME")) productName = simObj.getString("PRODUCT_NAME");
                                    if (simObj.has("DEALER_DATA")) {
                                        JSONObject dealerData = simObj.getJSONObject("DEALER_DATA");
                                        if (dealerData.has("DISPLAY_VALUE")) retailerName = dealerData.getString("DISPLAY_VALUE");
                                        if (dealerData.has("DEALER_CODE")) retailerCode = dealerData.getString("DEALER_CODE");
                                        if (dealerData.has("CTOPNO")) ctopNo = dealerData.getString("CTOPNO");
                                        if (dealerData.has("DEALER_NAME")) dealerName = dealerData.getString("DEALER_NAME");
                                    }
                                    // A DISCOUNT_COUNT above zero sets the discount flag; without
                                    // the key the flag keeps its earlier value.
                                    if (simObj.has("DISCOUNT_COUNT")) {
                                        if (simObj.optInt("DISCOUNT_COUNT") > 0) discountAvailable = true;
                                        else discountAvailable = false;
                                    }
                                }
                                HashMap simDetail = new HashMap();
                                // SIM_NO, TOTALVALUE, IMSI, PLAN_CODE, PLAN_NAME and SERVICETAX
                                // are required here: getString throws when one is missing, and the
                                // outer catch then drops the reply before the list is shown.
                                simDetail.put("TOTALVALUE", simObj.getString("TOTALVALUE"));
                                simDetail.put("IMSI", simObj.getString("IMSI"));
                                simDetail.put("PLAN_CODE", simObj.getString("PLAN_CODE"));
                                simDetail.put("PLAN_NAME", simObj.getString("PLAN_NAME"));
                                simDetail.put("SERVICETAX", simObj.getString("SERVICETAX"));
                                if (simObj.has("PRODUCT_NAME")) simDetail.put("PRODUCT_NAME", simObj.getString("PRODUCT_NAME"));
                                if (simObj.has("ADVANCERENT")) simDetail.put("ADVANCERENT", simObj.getString("ADVANCERENT"));
                                if (simObj.has("DISCOUNT_COUNT")) simDetail.put("DISCOUNT_COUNT", simObj.getString("DISCOUNT_COUNT"));
                                if (simObj.has("DEALER_DATA")) {
                                    JSONObject dealerData = simObj.getJSONObject("DEALER_DATA");
                                    if (dealerData.has("DISPLAY_VALUE")) simDetail.put("RetailerName", dealerData.getString("DISPLAY_VALUE"));
                                    if (dealerData.has("DEALER_CODE")) simDetail.put("RetailerCode", dealerData.getString("DEALER_CODE"));
                                    if (dealerData.has("CTOPNO")) simDetail.put("CTOPNO", dealerData.getString("CTOPNO"));
                                    if (dealerData.has("DEALER_NAME")) simDetail.put("DEALER_NAME", dealerData.getString("DEALER_NAME"));
                                }
                                simDetailsMap.put(simObj.getString("SIM_NO"), simDetail);
                                simValueMap.put(simObj.getString("SIM_NO"), simObj.getString("TOTALVALUE"));
                                simNumbers.add(simObj.getString("SIM_NO"));
                            }
                            // An empty array shows a notice and leaves the list view as it was.
                            if (simCount == 0) {
                                dialogHelper.showInfoDialog("Message", "No data found");
                            } else {
                                simListView.setVisibility(View.VISIBLE);
                                searchButton.setVisibility(View.GONE);
                                searchLayout.setVisibility(View.VISIBLE);
                                // A fresh adapter is made for each reply. It reads simNumbers
                                // directly, so the list has to be complete before it is attached.
                                selectedIndex = 0;
                                simAdapter = new SimAdapter();
                                simListView.setAdapter(simAdapter);
                                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
                            }
                        } else {
                            String message = responseJson.getString("MESSAGE");
                            // A failed search clears the typed digits for a new attempt.
                            lastFiveInput.setText("");
                            if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), message, "3");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.exception), message, "1");
                            }
                        }
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.exception),
                                getString(R.string.no_network_connection), "1");
                    }
                } else if (requestType == 36) {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") &&
                            !result.equalsIgnoreCase("")) {
                        try {
                            JSONObject responseJson = new JSONObject(result);
                            String status = responseJson.getString("STATUS");
                            String message = responseJson.getString("MESSAGE");
                            if (status.equalsIgnoreCase("0")) {
                                // Success closes the screen through showSuccessDialog without
                                // setting a result code.
                                showSuccessDialog("Success", message, "0");
                            } else if (status.equalsIgnoreCase("1")) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), message, "3");
                            } else {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.exception), message, "1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.exception),
                                getString(R.string.no_network_connection), "1");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-choice list over simNumbers; the checked row is the activity's selectedIndex rather
     * than state kept in the adapter.
     */
    public class SimAdapter extends BaseAdapter {
        public SimAdapter() {
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public int getCount() {
            return simNumbers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; callers read the SIM number from simNumbers instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // A new row is inflated on every call and convertView is not reused, so each refresh
            // redraws from the current selectedIndex.
            convertView = inflater.inflate(R.layout.item_sim_radio, null, true);
            TextView simNumberText = convertView.findViewById(R.id.simNumberText);
            RadioButton radioButton = convertView.findViewById(R.id.simRadioButton);
            simNumberText.setText((CharSequence) simNumbers.get(position));
            simNumberText.setTypeface(lightTypeface);
            simNumberText.setTextColor(Color.BLACK);
            if (selectedIndex == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Shows a modal status dialog with a tick icon and a blue header. OK dismisses it, sets result
     * 5 and finishes with the slide-back animation. Cancelling is switched on and then off, so OK
     * is the only way out.
     */
    public void showInfoAndClose(String title, String message) {
        Dialog infoDialog = new Dialog(this, R.style.Theme_AppCompat_Light_DarkActionBar);
        infoDialog.setCancelable(true);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setCancelable(false);
        LayoutInflater dialogInflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = dialogInflater.inflate(R.layout.status_dialog, null, false);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.setContentView(dialogView);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background)));
        GradientDrawable headerDrawable = new GradientDrawable();
        headerDrawable.setCornerRadius(10);
        LinearLayout headerLayout = infoDialog.findViewById(R.id.linearLayout1);
        TextView titleView = infoDialog.findViewById(R.id.infodialog_title);
        titleView.setText(title);
        titleView.setTypeface(boldTypeface);
        ImageView statusIcon = infoDialog.findViewById(R.id.status_icon);
        statusIcon.setBackgroundResource(R.drawable.ic_tick_icon);
        headerDrawable.setColor(Color.parseColor("#3034ed"));
        headerLayout.setBackgroundDrawable(headerDrawable);
        TextView messageView = infoDialog.findViewById(R.id.infodialog_msg);
        messageView.setText(message);
        messageView.setTypeface(lightTypeface);
        messageView.setTextColor(this.getApplicationContext().getResources().getColor(R.color.text_color));
        RippleView okButton = infoDialog.findViewById(R.id.infodialog_ok);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View okView) {
                infoDialog.dismiss();
                setResult(5);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
        infoDialog.show();
    }

    /**
     * Same status dialog with a green header. OK finishes the activity but sets no result, and the
     * result argument is never read.
     */
    public void showSuccessDialog(String title, String message, String result) {
        Dialog successDialog = new Dialog(this, R.style.Theme_AppCompat_Light_DarkActionBar);
        successDialog.setCancelable(true);
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater dialogInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = dialogInflater.inflate(R.layout.status_dialog, null, false);
        successDialog.setCancelable(false);
        successDialog.setContentView(dialogView);
        successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background)));
        GradientDrawable headerDrawable = new GradientDrawable();
        headerDrawable.setCornerRadius(10);
        LinearLayout headerLayout = successDialog.findViewById(R.id.linearLayout1);
        TextView titleView = successDialog.findViewById(R.id.infodialog_title);
        titleView.setText(title);
        titleView.setTypeface(boldTypeface);
        ImageView statusIcon = successDialog.findViewById(R.id.status_icon);
        statusIcon.setBackgroundResource(R.drawable.ic_tick_icon);
        headerDrawable.setColor(Color.parseColor("#9dd31d"));
        headerLayout.setBackgroundDrawable(headerDrawable);
        TextView messageView = successDialog.findViewById(R.id.infodialog_msg);
        messageView.setText(message);
        messageView.setTypeface(lightTypeface);
        messageView.setTextColor(getResources().getColor(R.color.text_color));
        RippleView okButton = successDialog.findViewById(R.id.infodialog_ok);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View okView) {
                successDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
        successDialog.show();
    }

    /**
     * Writes the full stack trace into the audit log under the current user; the date picker uses
     * it when setting its start date throws.
     */
    public void logException(Exception exception) {
        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        AuditLogger.writeLog(prefs.getString("userName"), ":MNpEdit - ", ":Exception", "Reason : " + sw);
    }

    /**
     * Confirmation shown by the exit button and by the back key on the form. Yes finishes with
     * result 2; no and the cancel icon just dismiss it. Touches outside and the back key do
     * nothing while it is open.
     */
    public void showExitDialog(String str) {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.setCancelable(false);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater dialogInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = dialogInflater.inflate(R.layout.saveexitdialog, null, false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialogView);
        ImageView dismissIcon = exitDialog.findViewById(R.id.ivcancel);
        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        TextView titleText = exitDialog.findViewById(R.id.tvheader);
        titleText.setText("Exit");
        titleText.setTypeface(boldTypeface);
        TextView messageText = exitDialog.findViewById(R.id.tvMessage);
        messageText.setText(str);
        messageText.setTypeface(lightTypeface);
        RippleView yesButton = exitDialog.findViewById(R.id.btnyes);
        yesButton.setTypeface(lightTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                setResult(2);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
        RippleView noButton = exitDialog.findViewById(R.id.btnno);
        noButton.setTypeface(lightTypeface);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Sends the typed number with user and circle settings to the UPC lookup as code 65. Its reply
     * is read as UPC data only while upcMode is still true.
     */
    public void fetchUpcData() {
        try {
            String requestUrl = baseUrl + "/bsnl/UPCEdit/loadUPCEditData";
            JSONObject payload = new JSONObject();
            payload.put("GSM_Number", searchInput.getText().toString().trim());
            payload.put("USER_ID", prefs.getString("UserId"));
            payload.put("JOB_USER", prefs.getString("UserFlag"));
            payload.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            payload.put("USER_FLAG", prefs.getString("UserFlag"));
            payload.put("JOB_TYPE", jobType);
            payload.put("DB_LINK", prefs.getString("DBLink"));
            payload.put("BO_DBLink", prefs.getString("BODbLink"));
            payload.put("SOURCE", "M");
            payload.put("LOGIN_ID", prefs.getString("userName1"));
            payload.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            payload.put("MAPPING_CODE", prefs.getString("MappingCode"));
            payload.put("SSA_CODE", prefs.getString("SSACode"));
            payload.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            payload.put("SSA_NAME", prefs.getString("SSAName"));
            payload.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            AuditLogger.writeLog(prefs.getString("userName"), "Get Receipt NO", "GetPendingCAFS",
                    "URL : " + requestUrl);
            startRequest(new String[]{"65", requestUrl, payload.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the UPC code, activation date and user settings into detailData and posts the whole
     * record as code 66. The object is changed in place, so a second submit resends the same
     * record with these fields overwritten. detailData must already hold a UPC lookup reply.
     */
    public void submitUpcEdit() {
        try {
            String requestUrl = baseUrl + "/bsnl/UPCEdit/submitUPCEditData";
            detailData.put("UPC_Code", simNumberInput.getText().toString().trim());
            detailData.put("USER_ID", prefs.getString("UserId"));
            detailData.put("JOB_USER", prefs.getString("UserFlag"));
            detailData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            detailData.put("USER_FLAG", prefs.getString("UserFlag"));
            detailData.put("DB_LINK", prefs.getString("DBLink"));
            detailData.put("BO_DBLink", prefs.getString("BODbLink"));
            detailData.put("SOURCE", "M");
            detailData.put("LOGIN_ID", prefs.getString("userName1"));
            detailData.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            detailData.put("MAPPING_CODE", prefs.getString("MappingCode"));
            detailData.put("SSA_CODE", prefs.getString("SSACode"));
            detailData.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            detailData.put("SSA_NAME", prefs.getString("SSAName"));
            detailData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            // Sent as the dd-MM-yyyy text set by the picker; the submit handler has already
            // refused the placeholder.
            detailData.put("UPC_DATE", dateInput.getText().toString().trim());
            AuditLogger.writeLog(prefs.getString("userName"), "Get Receipt NO", "GetPendingCAFS",
                    "URL : " + requestUrl);
            startRequest(new String[]{"66", requestUrl, detailData.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a day-month-year string, with a zero-based month as GregorianCalendar expects,
     * against a window that starts at the reference time. The reference is the server time when
     * serverDate contains a space, and now otherwise; the window ends validityDays later at
     * midnight. With MNP_VALIDITY_DAYS 5 the end is six days after the reference day, so the last
     * day that passes is five days after it. Parse errors return false.
     */
    public boolean isWithinValidity(String dateStr, String serverDate) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            int day = 0, month = 0, year = 0;
            // Without a hyphen every part stays 0, which gives a date far in the past that fails
            // the window.
            if (dateStr.contains("-")) {
                String[] dateParts = dateStr.split("-");
                day = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                year = Integer.parseInt(dateParts[2]);
            }
            GregorianCalendar selectedDate = new GregorianCalendar(year, month, day);
            Calendar currentDate = Calendar.getInstance();
            String referenceDate;
            // Only the date part of serverDate is read: SimpleDateFormat.parse stops once the
            // pattern is matched and ignores any text after it.
            if (serverDate.equalsIgnoreCase("") || !serverDate.contains(" ")) {
                referenceDate = dateFormat.format(currentDate.getTime());
            } else {
                currentDate.setTime(dateFormat.parse(serverDate));
                referenceDate = serverDate;
            }
            Calendar validityDate = Calendar.getInstance();
            validityDate.setTime(dateFormat.parse(referenceDate));
            // A missing setting is stored as 5, so the error text built in showDatePicker has a
            // number to show.
            if (prefs.getString("MNP_VALIDITY_DAYS").isEmpty()) {
                prefs.putString("MNP_VALIDITY_DAYS", "5");
            }
            // One is added because before() excludes the end, so the last day that passes falls
            // one day before validityDate.
            int validityDays = Integer.parseInt(prefs.getString("MNP_VALIDITY_DAYS")) + 1;
            validityDate.add(Calendar.DATE, validityDays);
            // currentDate keeps the time of day when it comes from the device clock, but is
            // midnight when it comes from the server date.
            if (selectedDate.after(currentDate) && selectedDate.before(validityDate)) return true;
            if (selectedDate.equals(currentDate) && selectedDate.before(validityDate)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Porting is refused only when the donor is BSNL(B) in the user's own circle
    public boolean isDonorAllowed() {
        // donorCircle holds the value circleMap gave, and donorCircleMap turns it back into a
        // circle code to compare with the user's CircleCode. With the pair 1-P, a UPC circle
        // character 1 gives donorCircle P and code 1, so a user in circle 1 with donor BSNL(B) is
        // refused. A value with no entry gives null and is allowed.
        String excludedCode = (String) donorCircleMap.get(donorCircle);
        return excludedCode == null ||
                !prefs.getString("CircleCode").equalsIgnoreCase(excludedCode) ||
                !donorOperator.equalsIgnoreCase("BSNL(B)");
    }

    /**
     * Asks for empty SIMs whose last digits match, as code 10. Most fields come from settings and
     * from detailData, so a GSM record must be loaded first. productName goes out as PRODUCT_CODE,
     * carrying the product of the SIM last chosen, or its starting empty value before any list.
     */
    public void fetchEmptySims(String lastFiveDigits) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("LOCATION", prefs.getString("UserCode"));
            payload.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            payload.put("DB_LINK", prefs.getString("DBLink"));
            payload.put("BO_DBLink", prefs.getString("BODbLink"));
            payload.put("LAST5_SIM_NO", lastFiveDigits);
            payload.put("UserId", prefs.getString("UserId"));
            payload.put("UserCode", prefs.getString("UserCode"));
            payload.put("connection_type", detailData.optString("CONNECTION_TYPE"));
            payload.put("CONNECTION_TYPE", detailData.optString("CONNECTION_TYPE"));
            payload.put("JOB_TYPE", detailData.optString("JOB_TYPE"));
            payload.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            payload.put("PRODUCT_CODE", productName);
            payload.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            payload.put("MAPPING_CODE", prefs.getString("MappingCode"));
            payload.put("SSA_CODE", prefs.getString("SSACode"));
            payload.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            payload.put("SSA_NAME", prefs.getString("SSAName"));
            payload.put("USER_ID", prefs.getString("UserId"));
            payload.put("USER_FLAG", prefs.getString("UserFlag"));
            payload.put("CAF_TYPE", detailData.optString("CAF_TYPE"));
            // REMARKS carries the CAF_TYPE value too.
            payload.put("REMARKS", detailData.optString("CAF_TYPE"));
            payload.put("GSMNO", detailData.optString("GSM_NUMBER"));
            payload.put("SOURCE", "M");
            payload.put("JOB_SOURCE", "M");
            payload.put("PRILOCATION", prefs.getString("UserCode"));
            payload.put("JOB_USER", prefs.getString("UserFlag"));
            payload.put("SS_CODE", prefs.getString("UserCode"));
            payload.put("LOGIN_ID", prefs.getString("userName1"));
            payload.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            // User flags 6 and 21 send MappingCode as the primary location instead of UserCode.
            if (prefs.getString("UserFlag").equalsIgnoreCase("6") || prefs.getString("UserFlag").equalsIgnoreCase("21")) {
                payload.put("PRILOCATION", prefs.getString("MappingCode"));
            }
            // A KYC job by a flag-3 user on a dealer CAF sends an empty LOCATION and the user's
            // own code as primary location. Flag 3 never meets the flag 6 or 21 rule above, so the
            // two overrides never apply together.
            if (detailData.optString("JOB_TYPE").equalsIgnoreCase("kyc") && prefs.getString("UserFlag").equalsIgnoreCase("3")
                    && (detailData.optString("CAF_TYPE").equalsIgnoreCase("MNP Dealer CAF")
                    || detailData.optString("CAF_TYPE").equalsIgnoreCase("Dealer CAF"))) {
                payload.put("LOCATION", "");
                payload.put("PRILOCATION", prefs.getString("UserCode"));
            }
            String url = baseUrl + "/bsnl/OnboardIntegrationService/getListofEmptySims";
            AuditLogger.writeLog(prefs.getString("userName"), "SimSelection", "ValidateSIM",
                    "URL : " + url + ":" + payload.toString());
            startRequest(new String[]{"10", url, payload.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row click: moves the check mark and copies that SIM's stored values into the selection
     * fields used by submit and by later searches. Keys missing from the SIM's map leave the
     * previous SIM's values in place, except the discount flag, which falls back to false. An
     * empty DISCOUNT_COUNT counts as zero, while "2" sets the flag.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            simAdapter.setSelectedIndex(position);
            simAdapter.notifyDataSetChanged();
            selectedSim = (String) simNumbers.get(position);
            selectedTotal = (String) simValueMap.get(selectedSim);
            HashMap simDetailMap = (HashMap) simDetailsMap.get(selectedSim);
            if (simDetailMap.containsKey("IMSI")) imsi = (String) simDetailMap.get("IMSI");
            if (simDetailMap.containsKey("PLAN_NAME")) planName = (String) simDetailMap.get("PLAN_NAME");
            if (simDetailMap.containsKey("SERVICETAX")) serviceTax = (String) simDetailMap.get("SERVICETAX");
            if (simDetailMap.containsKey("ADVANCERENT")) advanceRent = (String) simDetailMap.get("ADVANCERENT");
            if (simDetailMap.containsKey("RetailerName")) retailerName = (String) simDetailMap.get("RetailerName");
            if (simDetailMap.containsKey("RetailerCode")) retailerCode = (String) simDetailMap.get("RetailerCode");
            if (simDetailMap.containsKey("CTOPNO")) ctopNo = (String) simDetailMap.get("CTOPNO");
            if (simDetailMap.containsKey("DEALER_NAME")) dealerName = (String) simDetailMap.get("DEALER_NAME");
            if (simDetailMap.containsKey("PRODUCT_NAME")) {
                productName = (String) simDetailMap.get("PRODUCT_NAME");
            }
            if (simDetailMap.containsKey("DISCOUNT_COUNT")) {
                String discountStr = (String) simDetailMap.get("DISCOUNT_COUNT");
                int discountCount = discountStr.equalsIgnoreCase("") ? 0 : Integer.parseInt(discountStr);
                if (discountCount > 0) discountAvailable = true;
                else discountAvailable = false;
            } else {
                discountAvailable = false;
            }
        }
    };

    /**
     * Order matters here: the fields the listeners use are assigned before initViews, and prefs,
     * dialogHelper and baseUrl exist before any request can start. A prefilled GSM_NUMBER runs the
     * UPC lookup only at the end, once every view is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layoutedit);
        titleView = findViewById(R.id.tittle);
        titleView.setText(getString(R.string.budget_life_rental_plan));
        // The second call overrides the first, so the form opens titled Edit MNP/SIM Edit.
        titleView.setText("Edit MNP/SIM Edit");
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("GSM_NUMBER")) {
            prefilledGsm = bundle.getString("GSM_NUMBER");
        }

        if (bundle != null && bundle.containsKey("JOB_TYPE")) {
            jobType = bundle.getString("JOB_TYPE");
        }
        // A task kept across a configuration change is handed back and reattached so its reply
        // still reaches onTaskComplete; onRetainNonConfigurationInstance releases it on the way
        // out.
        taskHandler = new TaskProgressHandler(this, this);
        taskHandler.attachTask(getLastNonConfigurationInstance());
        detailLayout = (LinearLayout) findViewById(R.id.customerDetailLayout);
        detailItems = (LinearLayout) findViewById(R.id.detailItemsContainer);
        simListLayout = (LinearLayout) findViewById(R.id.simListLayout);
        simSummaryLayout = (LinearLayout) findViewById(R.id.simSummaryLayout);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to keep currentMonth one-based for the
        // date text.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        String[] monthNamesArray = getResources().getStringArray(R.array.months);
        monthNames = Arrays.asList(monthNamesArray);
        searchInput = (EditText) findViewById(R.id.etcustomerinput);
        // The form starts on the GSM rules: first digit 6 to 9, at most ten digits.
        searchInput.setFilters(buildMobileFilters("(^[6-9]{1})([0-9]{0,9})$", 10, searchInput));
        prefs = new SettingsStore(this);
        dialogHelper = new DialogHelper(this);
        baseUrl = prefs.getString("OnboardURL");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        updateTitle(this);

        View webServicesBtn = (RippleView) findViewById(R.id.fromdatecancel);
        View callCenterBtn = (RippleView) findViewById(R.id.btnLocate);
        View line1 = findViewById(R.id.line1);

        webServicesBtn.setVisibility(View.GONE);
        callCenterBtn.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        (findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (simListPanel.getVisibility() == View.VISIBLE) {
                    simListPanel.setVisibility(View.GONE);
                    ScrollView formScrollView = (ScrollView) MnpEdit.this.findViewById(R.id.formScrollView);
                    formScrollView.setVisibility(View.VISIBLE);
                    titleView.setText("Edit MNP/SIM Edit");
                } else {
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            }
        });
        // dropdownCodes may be null. Then all three lookup maps stay empty, no UPC code yields a
        // donor circle, and the submit handler stops every UPC submit at the donor check.
        dropdownCodes = FormConfigLoader.getDropdownCodes();
        circleMap = new LinkedHashMap();
        donorCircleMap = new LinkedHashMap();
        // The donor circle setting is a #-separated list of code-name pairs. With "1-P#2-Q",
        // circleMap gets 1 to P, P to 1, 2 to Q and Q to 2, and donorCircleMap gets P to 1 and Q
        // to 2; a pair that doesn't split into exactly two parts is skipped.
        if (dropdownCodes != null) {
            String donorCircles = (String) dropdownCodes.get("donar_circle_id");
            if (donorCircles != null) {
                String[] circleArray = donorCircles.split("#");
                for (String circlePair : circleArray) {
                    String[] circleParts = circlePair.split("-");
                    if (circleParts.length == 2) {
                        circleMap.put(circleParts[0], circleParts[1]);
                        circleMap.put(circleParts[1], circleParts[0]);
                        donorCircleMap.put(circleParts[1], circleParts[0]);
                    }
                }
            }
        }
        operatorMap = new LinkedHashMap();
        if (dropdownCodes != null) {
            String donorOperators = (String) dropdownCodes.get("donar_optr_id");
            // Operator pairs use the same format and are stored both ways; a missing setting
            // leaves the map empty.
            String[] operatorArray = donorOperators != null ? donorOperators.split("#") : new String[0];
            for (String operatorPair : operatorArray) {
                String[] operatorParts = operatorPair.split("-");
                if (operatorParts.length == 2) {
                    operatorMap.put(operatorParts[0], operatorParts[1]);
                    operatorMap.put(operatorParts[1], operatorParts[0]);
                }
            }
        }
        // Captured once so the fetch listener can hide the keyboard before sending a lookup.
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        RippleView fetchDetailBtn = findViewById(R.id.btnfetchDetail);

        fetchDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each lookup needs exactly ten characters before the keyboard is hidden and a
                // request is sent; the tab decides which request, and on the GSM tab the radio
                // decides the search key.
                if (upcMode) {
                    if (searchInput.getText().toString().trim().length() != 10) {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.fetch_valid_reconnect_number), "3");
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        MnpEdit.this.fetchUpcData();
                    }
                } else {
                    String searchValue = searchInput.getText().toString().trim();
                    if (gsmRadio.isChecked()) {
                        if (searchValue.length() != 10) {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.fetch_valid_reconnect_number), "3");
                            return;
                        }
                    } else if (cafRadio.isChecked() && searchValue.length() != 10) {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.error), "CAF No. must be 10 digits long", "3");
                        return;
                    }
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    fetchSearchResult();
                }
            }
        });

        exitButton = findViewById(R.id.btnno);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog(getString(R.string.exit_confirm));
            }
        });
        submitButton = findViewById(R.id.btnNext);

        // On the UPC tab the code must have eight characters, a date must be picked, and a donor
        // must be known and allowed, checked in that order with one dialog for the first failure.
        // On the GSM tab keeping the SIM submits at once, while the new-SIM choice opens the
        // empty-SIM panel.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int simNumberLength = simNumberInput.getText().toString().length();
                if (upcMode) {
                    if (simNumberLength == 8) {
                        if (!dateInput.getText().toString().equalsIgnoreCase("DD-MM-YYYY")) {
                            if (donorCircle.length() <= 0 || donorOperator.length() <= 0) {
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                        MnpEdit.this.getResources().getString(R.string.donor_network_error), "3");
                            } else if (isDonorAllowed()) {
                                submitUpcEdit();
                            } else {
                                // The AAA token in the message text is swapped for the donor
                                // operator.
                                String invalidMessage = getResources().getString(R.string.donor_network_invalid_error).replace("AAA", donorOperator);
                                dialogHelper.showStatusDialog(getResources().getString(R.string.error), invalidMessage, "3");
                            }
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                    MnpEdit.this.getResources().getString(R.string.donor_activation_date_missing), "3");
                        }
                    } else {
                        dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                MnpEdit.this.getResources().getString(R.string.enter_valid_upc_number), "3");
                    }
                } else if (existingSimRadio.isChecked()) {
                    // selectedSim goes unused on this path, since submitSimEdit sends the record's
                    // own SIM when the SIM is kept.
                    submitSimEdit(selectedSim);
                } else if (otpSimRadio.isChecked()) {
                    // The panel opens with the list hidden, the search shown, the digits cleared
                    // and no adapter, so each visit begins with a fresh search.
                    simListPanel.setVisibility(View.VISIBLE);
                    ScrollView formScrollView = (ScrollView) MnpEdit.this.findViewById(R.id.formScrollView);
                    formScrollView.setVisibility(View.GONE);
                    simListView.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    lastFiveInput.setText("");
                    simListView.setAdapter(null);
                    titleView.setText("Edit SIM");
                }
            }
        });
        simNumberInput = findViewById(R.id.etdatemobile);
        // Suggestions are off and letters are capitalised as typed; the AllCaps filter also
        // upper-cases pasted text.
        simNumberInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Up to eight characters: three letters or digits, then only digits. ABC12345 is accepted,
        // while a letter typed as the fourth character is rejected.
        simNumberInput.setFilters(buildSimNumberFilters("(^[a-zA-Z0-9]{1})([a-zA-Z0-9]{0,1})([a-zA-Z0-9]{0,1})([0-9]{0,5})$", 8));
        simNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Derives the donor operator and circle from a complete UPC code
            @Override
            public void afterTextChanged(Editable editable) {
                String simString = MnpEdit.this.simNumberInput.getText().toString();
                // While the code is partial the donor values from the last complete code stay;
                // only an empty field clears them.
                if (simString == null || simString.isEmpty() || simString.length() != 8) {
                    if (simString == null || simString.isEmpty()) {
                        donorCircle = "";
                        donorOperator = "";
                        return;
                    }
                    return;
                }
                // Two code layouts are told apart by the first and third characters. If the first
                // is a digit or the third a letter, the operator comes from the AIRCEL_MNP_CODE
                // setting and the circle from the third character, so 1BC23456 looks up C.
                // Otherwise the first character picks the operator and the second the circle, so
                // AB123456 looks up A in operatorMap and B in circleMap.
                if (Character.isDigit(simString.charAt(0)) || Character.isLetter(simString.charAt(2))) {
                    donorOperator = prefs.getString("AIRCEL_MNP_CODE");
                    String circleKey = "" + simString.charAt(2);
                    if (circleMap.containsKey(circleKey)) {
                        donorCircle = (String) circleMap.get(circleKey);
                    } else {
                        donorCircle = "";
                    }
                } else {
                    String operatorKey = "" + simString.charAt(0);
                    String circleKey = "" + simString.charAt(1);
                    if (operatorMap.containsKey(operatorKey)) {
                        donorOperator = (String) operatorMap.get(operatorKey);
                    } else {
                        donorOperator = "";
                    }
                    if (circleMap.containsKey(circleKey)) {
                        donorCircle = (String) circleMap.get(circleKey);
                    } else {
                        donorCircle = "";
                    }
                }
            }
        });
        // The date field takes no typing: a click opens the picker, and the field keeps the
        // DD-MM-YYYY placeholder until a date passes the validity check.
        dateInput = findViewById(R.id.etdatemobile1);
        dateInput.setFocusableInTouchMode(true);
        dateInput.setText("DD-MM-YYYY");
        dateInput.setInputType(InputType.TYPE_NULL);
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        dateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is taken on touch and false is returned, so the tap still reaches the
                // click listener that opens the picker.
                dateInput.requestFocus();
                return false;
            }
        });
        initViews();
        // Opened from another screen with a number, the tabs and button bar are hidden and the UPC
        // lookup runs straight away; upcMode starts true, so the reply is read as UPC data.
        if (!prefilledGsm.equalsIgnoreCase("")) {
            LinearLayout tabLayout = (LinearLayout) findViewById(R.id.tabselectLayout);
            LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttonbar);
            tabLayout.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
            searchInput.setText(prefilledGsm);
            titleView.setText(getString(R.string.budget_life_rental_plan));
            fetchUpcData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. Other keys go to the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From the SIM panel back returns to the form; from the form it asks before leaving.
            if (simListPanel.getVisibility() == View.VISIBLE) {
                simListPanel.setVisibility(View.GONE);
                ScrollView formScrollView = (ScrollView) MnpEdit.this.findViewById(R.id.formScrollView);
                formScrollView.setVisibility(View.VISIBLE);
                titleView.setText("Edit MNP/SIM Edit");
            } else {
                showExitDialog(getString(R.string.exit_confirm));
            }
        }
        // Returning true marks the back key as handled, so the activity doesn't also close by
        // default.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The server URL and header are read again on every resume, so a changed setting takes
        // effect without reopening the screen.
        baseUrl = prefs.getString("OnboardURL");
        updateTitle(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance, which picks it up in onCreate.
        return taskHandler.releaseTask();
    }

    /**
     * GSM-tab lookup sent as code 65, always with JOB_TYPE DKYC. SEARCH_KEY is GSM_NUMBER unless
     * the CAF radio is checked, and SEARCH_VAL is the trimmed input.
     */
    public void fetchSearchResult() {
        try {
            String requestUrl = baseUrl + "/bsnl/SIMSwapService/getGSMInfoForSIMEdit";
            JSONObject payload = new JSONObject();
            payload.put("USER_ID", prefs.getString("UserId"));
            payload.put("USER_FLAG", prefs.getString("UserFlag"));
            payload.put("JOB_TYPE", "DKYC");
            payload.put("SSA_CODE", prefs.getString("SSACode"));
            payload.put("SEARCH_KEY", "GSM_NUMBER");
            if (cafRadio.isChecked()) payload.put("SEARCH_KEY", "CAF_NO");
            payload.put("JOB_SOURCE", "M");
            payload.put("LOCATION", prefs.getString("UserCode"));
            payload.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            payload.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            payload.put("SEARCH_VAL", searchInput.getText().toString().trim());
            AuditLogger.writeLog(prefs.getString("userName"), "Get Receipt NO", "GetPendingCAFS",
                    "URL : " + requestUrl);
            startRequest(new String[]{"65", requestUrl, payload.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters run in order: length cap, upper-casing, then the pattern. A multi-character
     * insertion, such as a paste or setText, is matched on its own. A single character is matched
     * placed at the cursor. Returning "" rejects the change and null keeps it. Deletions
     * arrive with an empty source, skip the loop, and always pass.
     */
    public InputFilter[] buildSimNumberFilters(String regex, int maxLength) {
        // A new Pattern is compiled on each filter call. With the UPC pattern, typing 5 at the end
        // of ABC1 checks ABC15 and passes.
        return new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new InputFilter.AllCaps(),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() > 1) {
                            String input = String.valueOf(source);
                            Pattern pattern = Pattern.compile(regex);
                            if (!pattern.matcher(input).matches()) return "";
                        } else {
                            // Each character is checked as placed at the cursor, replacing any
                            // selection.
                            String input = dest.toString();
                            for (int i = start; i < end; i++) {
                                // Sources here hold at most one character, so the loop runs at
                                // most once.
                                String combinedInput = input.substring(0, dstart) + String.valueOf(source.charAt(i)) + input.substring(dend);
                                Pattern pattern = Pattern.compile(regex);
                                if (!pattern.matcher(combinedInput).matches()) return "";
                            }
                        }
                        return null;
                    }
                }
        };
    }

    /**
     * Same scheme as buildSimNumberFilters without upper-casing, and every rejection also puts an
     * error on errorView. With the pattern from onCreate, typing 5 into an empty field fails and
     * shows the error, while typing 9 then 8 builds 98 and passes; a pasted number is checked as a
     * whole.
     */
    public InputFilter[] buildMobileFilters(String regex, int maxLength, final EditText errorView) {
        return new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() > 1) {
                            String input = String.valueOf(source);
                            Pattern pattern = Pattern.compile(regex);
                            if (!pattern.matcher(input).matches()) {
                                try {
                                    if (errorView != null) {
                                        errorView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>"));
                                    }
                                } catch (Exception e) {
                                    try { e.printStackTrace(); } catch (Exception ignored) {}
                                }
                                return "";
                            }
                        } else {
                            String input = dest.toString();
                            for (int i = start; i < end; i++) {
                                String combinedInput = input.substring(0, dstart) + String.valueOf(source.charAt(i)) + input.substring(dend);
                                Pattern pattern = Pattern.compile(regex);
                                if (!pattern.matcher(combinedInput).matches()) {
                                    try {
                                        if (errorView != null) {
                                            errorView.setError(Html.fromHtml("<font  color='black'><big>It should be a valid mobile number which should start with 7,8,9</big></font>"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return "";
                                }
                            }
                        }
                        return null;
                    }
                }
        };
    }

    /**
     * strArr holds the request code, the URL and the JSON body. The previous task is cleared
     * first, and kycTask is replaced so onTaskComplete reads this request's code.
     */
    public void startRequest(String[] strArr) {
        taskHandler.clearTask();
        kycTask = new KycTask(getResources(), strArr);
        taskHandler.runTask(kycTask);
    }

    /**
     * Opens the picker seeded from the date field and writes the chosen date back only when
     * isWithinValidity accepts it. The field text may be hyphen-separated, or slash-separated with
     * a numeric or month-name month; the placeholder and the fixed default text checked here both
     * start the picker on today.
     */
    void showDatePicker() {
        final Dialog dateDialog = new Dialog(this, R.style.DatePickerDialogTheme);
        dateDialog.setCancelable(true);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater blcDialogInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pickerView = blcDialogInflater.inflate(R.layout.invoice_date_picker, null, false);
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setContentView(pickerView);
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background)));
        String selectedDate = dateInput.getText().toString().trim();
        int day = 0, month = 0, year = 0;
        if (selectedDate.equalsIgnoreCase("DD-MM-YYYY") || selectedDate.equalsIgnoreCase("01-01-1900")) {
            selectedDate = Integer.toString(currentDay) + "-" + Integer.toString(currentMonth) + "-" + Integer.toString(currentYear);
        }
        if (selectedDate.contains("-")) {
            String[] dateParts = selectedDate.split("-");
            day = Integer.parseInt(dateParts[0]);
            month = Integer.parseInt(dateParts[1]);
            year = Integer.parseInt(dateParts[2]);
        } else if (selectedDate.contains("/")) {
            String[] dateParts = selectedDate.split("/");
            day = Integer.parseInt(dateParts[0]);
            if (dateParts[1].length() > 2) {
                // The month name is found in the months array and its zero-based index turned into
                // a one-based month; a name not in the list gives 0.
                month = monthNames.indexOf(dateParts[1]);
                month++;
            } else {
                month = Integer.parseInt(dateParts[1]);
            }
            year = Integer.parseInt(dateParts[2]);
        }
        // The picker and Calendar take zero-based months, so a month of 03 in the field becomes 2.
        pickedMonth = month - 1;
        pickedDay = day;
        pickedYear = year;
        MyDatePicker datePicker = dateDialog.findViewById(R.id.datePicker);
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        try {
            // If setting the range or date throws, the error goes to the audit log and the dialog
            // still opens.
            datePicker.setStartYear(1900);
            datePicker.setEndYear(2500);
            // Month is zero-based here
            datePicker.setDate(pickedYear, pickedMonth, pickedDay);
        } catch (Exception e) {
            logException(e);
        }

        // Each change in the picker updates the picked fields, which the confirm handler reads.
        datePicker.setDateChangedListener(new MyDatePicker.DateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                Log.e("", calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.YEAR));
                pickedMonth = calendar.get(Calendar.MONTH);
                pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                pickedYear = calendar.get(Calendar.YEAR);
            }
        });
        RippleView yesButton = dateDialog.findViewById(R.id.activationDate);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Calendar today = Calendar.getInstance();
                    int todayDay = today.get(Calendar.DAY_OF_MONTH);
                    int todayMonth = today.get(Calendar.MONTH);
                    int todayYear = today.get(Calendar.YEAR);

                    GregorianCalendar pickedDate = new GregorianCalendar(pickedYear, pickedMonth, pickedDay);

                    Calendar nowCal = Calendar.getInstance();
                    // The month is passed still zero-based, as isWithinValidity expects. On
                    // failure a toast gives the window length by replacing the 15 in the message
                    // text with MNP_VALIDITY_DAYS, and the field is left unchanged.
                    if (!isWithinValidity(pickedDay + "-" + pickedMonth + "-" + pickedYear, serverTime)) {
                        String errorMessage = getResources().getString(R.string.activation_date_exceeds_upc_validity);
                        String dynamicMessage = errorMessage.replace("15", prefs.getString("MNP_VALIDITY_DAYS"));
                        Toast.makeText(MnpEdit.this.getApplicationContext(), dynamicMessage, Toast.LENGTH_LONG).show();
                    } else {
                        dateInput.setError(null);
                        // Convert the zero-based month to one-based for display
                        pickedMonth = pickedMonth + 1;
                        // Day and month are zero-padded, so day 7 with month index 2 gives 07-03-
                        // followed by the year.
                        String formattedDate = new StringBuilder()
                                .append(pickedDay < 10 ? "0" + pickedDay : pickedDay)
                                .append("-")
                                .append(pickedMonth < 10 ? "0" + pickedMonth : pickedMonth)
                                .append("-").append(pickedYear).toString();
                        dateInput.setText(formattedDate);
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
                // The dialog closes after confirm whether or not the date was accepted.
                dateDialog.dismiss();
            }
        });
        RippleView btnCancel = dateDialog.findViewById(R.id.fromdatecancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }
}

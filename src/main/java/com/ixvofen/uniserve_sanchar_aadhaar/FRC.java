/*
 * Loads a list of FRC plans from the server, lets the user pick one from an autocomplete field,
 * and submits a save transaction for a GSM number. Each request goes through startTask with a
 * job-type code: 12 fetches plans, 31 looks up an IMEI and 57 saves. onTaskComplete picks its
 * response branch from currentTask.requestCode. The plan list fills frcMap and frcNames. Picking a
 * plan of category "2" first opens the IMEI dialog, whose lookup sets imeiNumber. Other plans go
 * straight to the amount dialog, which collects the GSM number, CTOPUP number and MPIN and calls
 * saveFrcTransaction. selectedFrc, frcCategory, imeiNumber and enableDataServices are shared
 * across these steps and all go into the save payload.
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
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import aadhaar.KycTask;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so finished requests come back to onTaskComplete. The fields carry
 * views, the loaded plan data and the values gathered across dialogs until the save request is
 * built.
 */
public class FRC extends Activity implements TaskCallback {
    /**
     * Views of the IMEI dialog, reassigned on every showImeiDialog call. The job-31 branch of
     * onTaskComplete writes into imeiContainer and imeiList, so lookup results land in the most
     * recently built dialog.
     */
    LinearLayout firstLayout, secondLayout;
    RippleView imeiSubmit, imeiConfirm;
    EditText imeiEdit;
    ListView imeiList;
    RelativeLayout imeiContainer;
    ImeiAdapter imeiAdapter;
    SettingsStore appPrefs;
    /**
     * baseUrl is prefixed to every request path and is reloaded in onCreate and onResume.
     * selectedFrc is the trimmed plan name from frcInput. imeiNumber and frcCategory are sent with
     * the save request and are reset whenever a new plan is picked from the dropdown.
     */
    String baseUrl = "", selectedFrc = "", imeiNumber = "", frcCategory = "";

    /**
     * Last task passed to startTask; onTaskComplete reads its requestCode to choose the response
     * branch instead of inspecting the task argument.
     */
    KycTask currentTask;
    private TaskProgressHandler taskManager;
    DialogHelper alertHelper;
    Typeface regularFont, boldFont;
    AutoCompleteTextView frcInput;
    /**
     * Maps each FRC_NAME to a HashMap of string fields FRC_ID, FRC_NAME, FRC_AMT, FRC_DESC and
     * FRC_CATEGORY. When two plans share a name, the later one overwrites the earlier entry.
     */
    HashMap frcMap;
    /**
     * Plan names in server order, backing the dropdown adapter; a duplicated name appears twice
     * here but has one entry in frcMap.
     */
    List frcNames;
    TextView amountView;
    /**
     * gsmNumber, cafNumber and simNumber come from intent extras and stay empty when absent. A
     * non-empty gsmNumber pre-fills and locks the GSM field and changes which success dialog is
     * shown.
     */
    String unusedText = "", gsmNumber = "", cafNumber = "", simNumber = "";
    /**
     * Mirrors the checkbox and is sent as the string "true" or "false" in the save payload.
     */
    boolean enableDataServices = false;

    // Builds input filters that limit the length and reject input not matching the given pattern.
    public InputFilter[] buildInputFilter(final String acceptedFormat, int maxLength, final EditText input) {
        // TextView applies filters in array order, so the LengthFilter first cuts the insertion to
        // fit maxLength and the pattern filter then checks what remains. Returning "" drops the
        // whole insertion; returning null keeps it unchanged.
        return new InputFilter[] {
                new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An insertion longer than one character, such as a paste or setText, is matched
                // on its own, not merged with the existing text. With the GSM pattern,
                // setText("9876543210") passes, while pasting "12" is rejected.
                if (source.length() > 1) {
                    final String typedString = String.valueOf(source);
                    if (!Pattern.compile(acceptedFormat).matcher(typedString).matches()) {
                        // The error message is a convenience. If showing it throws, the exception
                        // is printed and the insertion is still rejected by the return below.
                        try {
                            if (input != null) {
                                input.setError(Html.fromHtml("<font  color='black'><big>"
                                        + getResources().getString(R.string.caf_fetch_error_invalid_data) + "</big></font>"));
                            }
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        }
                        return "";
                    }
                } else {
                    // A deletion arrives with an empty source (start == end), so the loop below
                    // never runs and null is returned; deletions are always allowed.
                    String destString = dest.toString();
                    // A single typed character is placed at the cursor, replacing any selection, and
                    // the combined string is matched. With the pattern "(^[7-9]{1})([0-9]{0,9})$",
                    // typing "9" into an empty field gives "9", which is accepted. Typing "6"
                    // first is rejected.
                    for (; start < end; start++) {
                        // Each character of the source is tried separately against the current
                        // text; for a one-character source the loop runs once.
                        final String updatedString = destString.substring(0, dstart) + source.charAt(start) + destString.substring(dend);
                        if (!Pattern.compile(acceptedFormat).matcher(updatedString).matches()) {
                            try {
                                if (input != null) {
                                    input.setError(Html.fromHtml("<font  color='black'><big>"
                                            + getResources().getString(R.string.caf_fetch_error_invalid_data) + "</big></font>"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return "";
                        }
                    }
                }
                // null tells the framework to keep the source as typed.
                return null;
            }
        }
        };
    }



    /**
     * Checks an AutoCompleteTextView when it loses focus; other view types are ignored. Empty text
     * gets an error built from the field's hint plus the "required" string, and any text clears
     * the error.
     */
    View.OnFocusChangeListener focus_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasfocus) {
            if (!hasfocus) {
                if (v instanceof AutoCompleteTextView) {
                    AutoCompleteTextView et = ((AutoCompleteTextView) v);
                    // Runs any validator attached to the field before its text is read, so the
                    // emptiness check sees the validated text.
                    et.performValidation();
                    String userString = et.getText().toString().trim();
                    if (userString.length() == 0) {
                        String req_field = getString(R.string.hint_required);
                        CharSequence disp_hint = ((EditText) v).getHint();
                        et.setError(Html.fromHtml("<font  color='black'><big>" + disp_hint + " " + req_field + "</big></font>"));
                    } else {
                        et.setError(null);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frc);
        Bundle intentBundle = getIntent().getExtras();
        // Each extra is optional; a missing key leaves the field at its empty default.
        if (intentBundle != null && intentBundle.containsKey("GSM_NUMBER")) {
            gsmNumber = intentBundle.getString("GSM_NUMBER");
        }
        if (intentBundle != null && intentBundle.containsKey("CAF_NO")) {
            cafNumber = intentBundle.getString("CAF_NO");
        }
        if (intentBundle != null && intentBundle.containsKey("SIM_NUMBER")) {
            simNumber = intentBundle.getString("SIM_NUMBER");
        }
        appPrefs = new SettingsStore(FRC.this);
        alertHelper = new DialogHelper(FRC.this);

        taskManager = new TaskProgressHandler(FRC.this, this);
        // Passes the object retained from a previous instance of this activity to the handler; on
        // a fresh start getLastNonConfigurationInstance returns null.
        taskManager.attachTask(getLastNonConfigurationInstance());

        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        // baseUrl is still empty here, so the (P)/(S) marker is computed against an empty URL.
        // onResume, which runs after onCreate, reloads baseUrl and calls updateHeader again.
        updateHeader(FRC.this);
        baseUrl = appPrefs.getString("OnboardURL");

        frcMap = new HashMap();
        amountView = (TextView) findViewById(R.id.txt_charges_desc);
        frcNames = new ArrayList();
        frcInput = (AutoCompleteTextView) findViewById(R.id.frc);
        frcInput.setTypeface(regularFont);
        // Suggestions start after a single typed character.
        frcInput.setThreshold(1);

        // frcNames is empty at this point; the job-12 branch of onTaskComplete fills it and
        // installs a new adapter.
        ArrayAdapter adapter = new ArrayAdapter(FRC.this, R.layout.list_frc_item, frcNames);
        frcInput.setAdapter(adapter);
        // Tapping the field opens the full dropdown without needing any typed text.
        frcInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            frcInput.showDropDown();
                                        }
                                    }
        );
        // Selecting a suggestion shows the plan description under the field. It also clears
        // imeiNumber and frcCategory so values from a previously chosen plan are not sent with a
        // new one.
        frcInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedFrc = (String) adapterView.getItemAtPosition(i);
                HashMap frcData = (HashMap) frcMap.get(selectedFrc);

                String amount = FRC.this.getString(R.string.visa_amt);
                amount = (String) frcData.get("FRC_AMT");
                String frcDesc = FRC.this.getString(R.string.frc_desc);
                frcDesc = frcDesc + ": " + (String) frcData.get("FRC_DESC");
                amountView.setVisibility(View.VISIBLE);
                amountView.setText(frcDesc);
                imeiNumber = "";
                frcCategory = "";
            }
        });

                // Reuses the shared header layout. It hides the submit, password-change and
                // transactions controls, sets the screen title, and makes the logo open the exit
                // confirmation.
                View header = findViewById(R.id.layout_header);
                RippleView submit_btn = (RippleView) header.findViewById(R.id.header_text);
                ((RippleView) header.findViewById(R.id.id_submit_button)).setVisibility(View.GONE);
        ((RippleView) header.findViewById(R.id.id_password_change)).setVisibility(View.GONE);
        submit_btn.setText(getString(R.string.header_frc));
        header.findViewById(R.id.id_view_txns).setVisibility(View.GONE);
        ((RippleView) header.findViewById(R.id.id_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog(getString(R.string.alert_exit));
            }
        });

        // Resolves the typed plan name against frcMap. Category "2" plans go to the IMEI lookup
        // first; any other category opens the amount dialog directly. With FRC_AMT "199", the
        // amount line becomes the visa_amt string followed by ": Rs. 199/-".
        RippleView fetch = (RippleView) findViewById(R.id.id_submit);
        fetch.setTypeface(regularFont);
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFrc = frcInput.getText().toString().trim();
                // trim never returns null, so in practice only empty text reaches the failure
                // dialog here.
                if (selectedFrc == null || selectedFrc.equalsIgnoreCase("")) {
                    alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), getResources().getString(R.string.invalid_frc_title), "1");
                    return;
                }
                // The lookup is an exact, case-sensitive HashMap key match, so text that differs
                // from a loaded FRC_NAME only in case or spelling is refused. Before the list
                // loads, every name is refused.
                if (frcMap == null || !frcMap.containsKey(selectedFrc)) {
                    alertHelper.showToast("FRC details not found");
                    return;
                }
                HashMap frcData = (HashMap) frcMap.get(selectedFrc);
                if (frcData == null) {
                    alertHelper.showToast("FRC details not found");
                    return;
                }
                // FRC_CATEGORY was stored with optString, so a plan without it holds "" and takes
                // the non-IMEI branch.
                frcCategory = (String) frcData.get("FRC_CATEGORY");
                if (frcCategory.equalsIgnoreCase("2")) {
                    showImeiDialog();
                } else {
                    String amount = FRC.this.getString(R.string.visa_amt);
                    amount = (String) frcData.get("FRC_AMT");
                    amount = amount + "/-";
                    amount = FRC.this.getString(R.string.visa_amt) + ": Rs. " + amount;
                    String frcDesc = FRC.this.getString(R.string.frc_desc);
                    frcDesc = FRC.this.getString(R.string.frc_desc) + ": " + (String) frcData.get("FRC_DESC");
                    showAmountDialog(amount, frcDesc);
                }
            }
        });

        // The checkbox and its flag are both reset to false on every onCreate so they start in
        // agreement.
        CheckBox enable_ds = (CheckBox) findViewById(R.id.chkbox);
        enable_ds.setTypeface(regularFont);
        enable_ds.setChecked(false);
        enableDataServices = false;
        enable_ds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableDataServices = true;
                } else {
                    enableDataServices = false;
                }
            }
        });

        fetchFrcs();
    }


    //For back navigation
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // On release of the back key, the exit confirmation is shown instead of finishing at once.
        // The menu key and all other keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitDialog(getString(R.string.alert_exit));
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the URL so later requests use the current setting, then redraws the header,
        // whose (P)/(S) marker depends on it.
        baseUrl = appPrefs.getString("OnboardURL");
        updateHeader(FRC.this);
    }

    /**
     * Builds the plan-list request from session values kept in SettingsStore and queues it as job
     * 12. If building the JSON throws, the exception is printed and no request is sent.
     */
    private void fetchFrcs() {
        try {
            String url = "/bsnl/FRCService/fetchFRCs";
            String jobType = "12";
            JSONObject json = new JSONObject();
            json.put("LOCATION", appPrefs.getString("UserCode"));
            json.put("JOB_USER", appPrefs.getString("UserFlag"));
            json.put("SSA_CODE", appPrefs.getString("SSACode"));
            json.put("CIRCLE_CODE", appPrefs.getString("CircleCode"));
            json.put("PRODUCT_CODE", "");
            json.put("connection_type", "");
            json.put("CAF_TYPE", "");
            json.put("USER_ID", appPrefs.getString("UserId"));
            json.put("lineOfBusiness", "1");
            json.put("USER_FLAG", appPrefs.getString("UserFlag"));
            json.put("SOURCE", "M");
            json.put("SS_CODE", appPrefs.getString("UserCode"));
            json.put("CIRCLE_SHORT_CODE", appPrefs.getString("CircleShortCode"));
            json.put("ZONE_CODE", appPrefs.getString("CircleZoneCode"));

            // The service path is appended to the stored base URL; with an empty baseUrl, only the
            // bare path is passed to the task.
            url = baseUrl + url;
            AuditLogger.writeLog(appPrefs.getString("userName"), "FRC", "fetchFRCs", "URL : " + url);
            startTask(new String[]{jobType, url, json.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues the save request as job 57. It re-reads the plan name from frcInput and takes FRC_ID
     * and FRC_AMT from frcMap. If that lookup yields no entry, the resulting exception is printed
     * and nothing is sent.
     */
    private void saveFrcTransaction(String gsmNumber, String ctopup, String mpin) {
        try {
            String url = "/bsnl/FRCService/saveFRCTransaction";
            String jobType = "57";
            JSONObject json = new JSONObject();
            json.put("LOCATION", appPrefs.getString("UserCode"));
            json.put("JOB_USER", appPrefs.getString("UserFlag"));
            json.put("SSA_CODE", appPrefs.getString("SSACode"));
            json.put("CIRCLE_CODE", appPrefs.getString("CircleCode"));
            json.put("PRODUCT_CODE", "");
            json.put("connection_type", "");
            json.put("CAF_TYPE", "");
            json.put("GSMNO", gsmNumber);
            selectedFrc = frcInput.getText().toString().trim();
            HashMap frcData = (HashMap) frcMap.get(selectedFrc);
            json.put("FRC_ID", frcData.get("FRC_ID"));
            json.put("FRC_AMT", frcData.get("FRC_AMT"));
            json.put("FRC_NAME", selectedFrc);
            json.put("USER_ID", appPrefs.getString("UserId"));
            json.put("lineOfBusiness", "1");
            json.put("USER_FLAG", appPrefs.getString("UserFlag"));
            json.put("SOURCE", "M");
            json.put("SS_CODE", appPrefs.getString("UserCode"));
            json.put("CIRCLE_SHORT_CODE", appPrefs.getString("CircleShortCode"));
            json.put("ZONE_CODE", appPrefs.getString("CircleZoneCode"));
            json.put("LOGIN_ID", appPrefs.getString("userName1"));
            json.put("CTOPUP", ctopup);
            json.put("MPIN", mpin);
            json.put("CAF_NO", cafNumber);

            // A stored UNIPACK_RES string is parsed and embedded as a nested JSON object; an empty
            // value is sent as "". Text that is not valid JSON throws, and the request is
            // abandoned in the catch.
            String unidata = appPrefs.getString("UNIPACK_RES");
            if(!unidata.equalsIgnoreCase("")){
                json.put("UNIPACK_DATA", new JSONObject(unidata));
            } else {
                json.put("UNIPACK_DATA", "");
            }

            json.put("enable_data_services", ""+enableDataServices);
            json.put("FRC_CATEGORY", frcCategory);
            json.put("SIMNO", simNumber);
            // imeiNumber is empty unless the IMEI lookup or a list selection set it after the
            // current plan was chosen.
            json.put("IMEI", imeiNumber);

            url = baseUrl + url;
            AuditLogger.writeLog(appPrefs.getString("userName"), "FRC", "saveFRCTransaction", "URL : " + url);
            startTask(new String[]{jobType, url, json.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the number that pre-fills the CTOPUP field. Dealer types CSCA and OCSC, and agents
     * of type INDIRECT, use ParentCTOPUPNO. All others use Activation_MobileNo, which is replaced
     * by "" when it contains any non-digit; for example "98x" becomes "".
     */
    private String resolveMobileNo() {
        String mobileNo = appPrefs.getString("Activation_MobileNo");
        if (appPrefs.getString("Deler_Type").equalsIgnoreCase("CSCA") ||
                appPrefs.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
            mobileNo = appPrefs.getString("ParentCTOPUPNO");
        } else if (appPrefs.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
            mobileNo = appPrefs.getString("ParentCTOPUPNO");
        } else {
            if (!TextUtils.isDigitsOnly(mobileNo)) {
                mobileNo = "";
            }
        }

        return mobileNo;
    }

    /**
     * Queues the IMEI lookup as job 31, sending the typed digits as LAST5_IMEI_NO with the circle
     * and zone codes. The job-31 branch of onTaskComplete fills the dialog list with the results.
     */
    private void fetchImei(String imei) {
        try {
            String url = "/bsnl/FRCService/fetchIMEI";
            String jobType = "31";
            JSONObject json = new JSONObject();
            json.put("CIRCLE_CODE", appPrefs.getString("CircleCode"));
            json.put("ZONE_CODE", appPrefs.getString("CircleZoneCode"));
            json.put("LAST5_IMEI_NO", imei);
            url = baseUrl + url;
            AuditLogger.writeLog(appPrefs.getString("userName"), "FRC", "fetchFRCs", "URL : " + url);
            startTask(new String[]{jobType, url, json.toString()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the marquee header text: welcome line, user name, zone code, circle short code and a
     * (P) or (S) marker. It is shown only when Username_on_screen is "true"; otherwise the header
     * is hidden.
     */
    private void updateHeader(Context context) {
        RippleView header = (RippleView) findViewById(R.id.id_header);
        header.setTypeface(boldFont);
        header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        header.setSelected(true);
        header.setSingleLine(true);
        SettingsStore headerPrefs = new SettingsStore(context);

        String aadharFlg = headerPrefs.getString("AadharLoginFlag");
        // A missing flag is treated as "0".
        aadharFlg = (aadharFlg.isEmpty()) ? "0" : aadharFlg;
        String UserNameOnly = headerPrefs.getString("userName1");

        // With the flag "1", the last four characters of userName1 are appended after a dash. For
        // "agent1234" the text is the welcome string, " agent1234-1234".
        String UserName = aadharFlg.equalsIgnoreCase("1") ? getResources().getString(R.string.welcome) +
                " " + headerPrefs.getString("userName1") + "-" +
                UserNameOnly.substring((UserNameOnly.length() - 4), UserNameOnly.length()) :
                getResources().getString(R.string.welcome) + " " + headerPrefs.getString("userName1");

        String onlineFlag = "(S)";
        // (P) when UrlMapper recognises the current baseUrl, otherwise (S).
        if (UrlMapper.getInstance2(FRC.this).containsBaseUrl(baseUrl)) {
            onlineFlag = "(P)";
        } else {
            onlineFlag = "(S)";
        }

        String disp = UserName + "/" + headerPrefs.getString("CircleZoneCode") + "/" +
                headerPrefs.getString("CircleShortCode") + "/" + onlineFlag;

        if (headerPrefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
            header.setText(disp);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a non-cancelable dialog for the IMEI step. Submit sends the typed digits to fetchImei,
     * and the response fills the list. A list tap moves the selection and updates imeiNumber.
     * Confirm closes this dialog and opens the amount dialog for selectedFrc.
     */
    private void showImeiDialog() {
        final Dialog dialog = new Dialog(FRC.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_imei);
        dialog.setCancelable(false);

        firstLayout = (LinearLayout) dialog.findViewById(R.id.layout_imeiinput);
        secondLayout = (LinearLayout) dialog.findViewById(R.id.layout_imei_list);
        imeiEdit = (EditText) dialog.findViewById(R.id.edit_imei);
        imeiSubmit = (RippleView) dialog.findViewById(R.id.submit_imei);
        imeiContainer = (RelativeLayout) dialog.findViewById(R.id.imei_list_conatiner);
        imeiConfirm = (RippleView) dialog.findViewById(R.id.id_imei_confirm);
        imeiList = (ListView) dialog.findViewById(R.id.list_imei);

        imeiSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imei = imeiEdit.getText().toString().trim();
                // Fewer than five characters shows an info dialog and sends nothing.
                if (imei.length() < 5) {
                    alertHelper.showInfoDialog(getString(R.string.header_alert), "Enter last 5-15 digits of IMEI No");
                    return;
                }
                fetchImei(imei);
            }
        });

        imeiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // imeiNumber is not checked here; it holds whatever the latest lookup result or
                // list tap set.
                HashMap frcData = (HashMap) frcMap.get(selectedFrc);
                String amount = FRC.this.getString(R.string.visa_amt) + ": Rs. " + (String) frcData.get("FRC_AMT") + "/-";
                String frcDesc = FRC.this.getString(R.string.frc_desc) + ": " + (String) frcData.get("FRC_DESC");
                showAmountDialog(amount, frcDesc);
            }
        });

        imeiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imeiAdapter.select(position);
                imeiAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    @Override
    public void onTaskComplete(BackgroundTask task) {
        String result = null;
        if (task.isCancelled()) {
            alertHelper.showToast(getString(R.string.task_cancelled));
        } else {

            try {
                Object taskResult = task.get();
                // A non-String result leaves result null, which each branch treats as a server
                // problem.
                if (taskResult instanceof String) {
                    result = (String) taskResult;
                }
                // The job type comes from currentTask, the task most recently started through
                // startTask.
                int jobType = currentTask.requestCode;
                AuditLogger.writeLog(appPrefs.getString("userName"), "CAF  Retrival", "OnTask", "Result :" + result);
                if (jobType == 12) {
                    // null, an empty string, or the literal "Server Prolem" (compared
                    // case-insensitively) counts as a server failure without JSON parsing.
                    if (result != null && !result.equalsIgnoreCase("Server Prolem") && !result.equalsIgnoreCase("")) {
                        JSONObject jsonRes = new JSONObject(result);
                        String status = "", message = "";
                        if (jsonRes.has("STATUS")) {
                            status = jsonRes.getString("STATUS");
                        }
                        if (jsonRes.has("MESSAGE")) {
                            message = jsonRes.getString("MESSAGE");
                        }

                        if (status.equalsIgnoreCase("0")) {
                            if (jsonRes.has("DATA")) {
                                // Both collections are cleared before refilling, so a repeated
                                // fetch replaces the list instead of appending to it.
                                frcMap.clear();
                                frcNames.clear();
                                JSONArray frcArray = jsonRes.getJSONArray("DATA");
                                for (int i = 0, len = frcArray.length(); i < len; i++) {
                                    JSONObject frc = frcArray.getJSONObject(i);
                                    HashMap frcData = new HashMap();
                                    frcData.put("FRC_ID", frc.getString("FRC_ID"));
                                    frcData.put("FRC_NAME", frc.getString("FRC_NAME"));
                                    frcData.put("FRC_AMT", frc.getString("FRC_AMT"));
                                    frcData.put("FRC_DESC", frc.getString("FRC_DESC"));
                                    // optString turns a missing category into "". The getString
                                    // calls above throw on a missing key, which sends the whole
                                    // response to the catch and its server-problem dialog.
                                    frcData.put("FRC_CATEGORY", frc.optString("FRC_CATEGORY"));

                                    frcMap.put(frc.getString("FRC_NAME"), frcData);
                                    frcNames.add(frc.getString("FRC_NAME"));
                                }

                                // A new adapter over the refilled list is installed so the
                                // dropdown filters against the current plan names.
                                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.list_frc_item, frcNames);
                                frcInput.setAdapter(adapter);
                            }
                        } else if (status.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_warning_title), message, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), message, "1");
                        }

                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), getString(R.string.error_server_problem), "1");
                    }
                } else if (jobType == 31) {
                    if (result != null && !result.equalsIgnoreCase("Server Prolem") && !result.equalsIgnoreCase("")) {
                        JSONObject jsonRes = new JSONObject(result);
                        String status = "", message = "";
                        if (jsonRes.has("STATUS")) {
                            status = jsonRes.getString("STATUS");
                        }
                        if (jsonRes.has("MESSAGE")) {
                            message = jsonRes.getString("MESSAGE");
                        }

                        // Collects IMEI_NO from each IMEI_LIST entry, with "" for entries that
                        // lack it. The first entry is written to imeiNumber to match the adapter's
                        // initial selectedPosition of 0. The list container is shown only when at
                        // least one entry exists, though the adapter is replaced either way.
                        if (status.equalsIgnoreCase("0")) {
                            if (jsonRes.has("IMEI_LIST")) {
                                JSONArray frcArray = jsonRes.getJSONArray("IMEI_LIST");
                                List listData = new ArrayList();
                                for (int i = 0; i < frcArray.length(); i++) {
                                    JSONObject frc = frcArray.getJSONObject(i);
                                    listData.add(frc.optString("IMEI_NO"));
                                }
                                if (listData.size() > 0) {
                                    imeiContainer.setVisibility(View.VISIBLE);
                                    imeiNumber = (String) listData.get(0);
                                }
                                imeiAdapter = new ImeiAdapter(listData);
                                imeiList.setAdapter(imeiAdapter);
                                imeiAdapter.notifyDataSetChanged();
                            }
                        } else if (status.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_warning_title), message, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), message, "1");
                        }

                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), getString(R.string.error_server_problem), "1");
                    }
                } else if (jobType == 57) {
                    if (result != null && !result.equalsIgnoreCase("Server Prolem") && !result.equalsIgnoreCase("")) {
                        JSONObject jsonRes = new JSONObject(result);
                        String status = "", message = "";
                        if (jsonRes.has("STATUS")) {
                            status = jsonRes.getString("STATUS");
                        }
                        if (jsonRes.has("MESSAGE")) {
                            message = jsonRes.getString("MESSAGE");
                        }

                        // After a successful save, the plan field and description are cleared.
                        // When the screen was opened with a GSM_NUMBER extra, showMessageDialog is
                        // used, and its OK button closes the activity. Otherwise a status dialog
                        // appears and the screen stays open for another entry.
                        if (status.equalsIgnoreCase("0")) {
                            frcInput.setText("");
                            amountView.setText("");
                            amountView.setVisibility(View.GONE);
                            if (!gsmNumber.equalsIgnoreCase("")) {
                                showMessageDialog(getResources().getString(R.string.alert_success_title), message);
                            } else {
                                alertHelper.showStatusDialog(getResources().getString(R.string.alert_success_title), message, "3");
                            }
                        } else if (status.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_warning_title), message, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), message, "1");
                        }

                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), getString(R.string.error_server_problem), "1");
                    }
                }

            } catch (Exception ex) {
                // A malformed response or missing key is logged here, and the user sees a
                // server-problem dialog.
                Log.e("ERROR", ex.toString());
                ex.printStackTrace();
                alertHelper.showStatusDialog(getResources().getString(R.string.alert_failure_title), getString(R.string.error_server_problem), "1");
            }
        }
    }

    /**
     * Shows a translucent message dialog with a rounded blue panel. The later setCancelable(false)
     * overrides the earlier true, and outside touches are ignored, so OK is the only way out. OK
     * finishes the activity with the back animation.
     */
    public void showMessageDialog(String title, String message) {
        final Dialog alertDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
        alertDialog.setCancelable(true);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.error_message, null, false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black28_transparent)));
        GradientDrawable shape = new GradientDrawable();
        // GradientDrawable takes the radius in pixels.
        shape.setCornerRadius(10);

        LinearLayout layout_background = (LinearLayout) alertDialog.findViewById(R.id.layout_background);

        TextView alert_title = (TextView) alertDialog.findViewById(R.id.id_alert_title);
        alert_title.setText(title);
        alert_title.setTypeface(boldFont);

        ImageView image_icon = (ImageView) alertDialog.findViewById(R.id.image_icon);
        image_icon.setBackgroundResource(R.drawable.app_icon);

        shape.setColor(Color.parseColor("#3034ed"));
        layout_background.setBackgroundDrawable(shape);

        TextView alert_message = (TextView) alertDialog.findViewById(R.id.id_alert_message);
        alert_message.setText(message);
        alert_message.setTypeface(regularFont);
        alert_message.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimary));

        RippleView button_ok = (RippleView) alertDialog.findViewById(R.id.id_button_yes);
        button_ok.setTypeface(regularFont);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FRC.this.finish();
                FRC.this.overridePendingTransition(R.anim.activity_back_enter_anim,
                        R.anim.activity_back_exit_anim);
            }
        });
        alertDialog.show();
    }

    /**
     * Confirms leaving the screen; used by the back key and the header logo. The close icon and
     * Cancel only dismiss the dialog. Exit dismisses it, then finishes the activity with the back
     * animation.
     */
    public void showExitDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_exit, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ImageView close_btn = (ImageView) dialog.findViewById(R.id.id_chande_passwrd_close);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView alert_title = (TextView) dialog.findViewById(R.id.tv_alert_title);
        alert_title.setText("Exit");
        alert_title.setTypeface(boldFont);
        TextView alert_message = (TextView) dialog.findViewById(R.id.tv_alert_message);
        alert_message.setText(message);
        alert_message.setTypeface(regularFont);
        RippleView textExit = (RippleView) dialog.findViewById(R.id.button_ok);
        textExit.setTypeface(regularFont);
        textExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FRC.this.finish();
                FRC.this.overridePendingTransition(R.anim.activity_back_enter_anim,
                        R.anim.activity_back_exit_anim);
            }
        });
        RippleView button_cancel = (RippleView) dialog.findViewById(R.id.button_cancel);
        button_cancel.setTypeface(regularFont);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Clears any previous task and runs a new request task with the given parameters.
    public void startTask(String[] params) {
        taskManager.clearTask();
        // The parameter order is the job-type code, the full URL, then the JSON body, as built by
        // fetchFrcs, fetchImei and saveFrcTransaction.
        KycTask task = new KycTask(getResources(), params);
        // currentTask is assigned before the task runs so that onTaskComplete reads this task's
        // requestCode.
        currentTask = task;
        taskManager.runTask(task);
    }


    /**
     * A two-page dialog. The GSM page needs exactly 10 characters before Next reveals the details
     * page and the Submit button. Submit needs a 10-character CTOPUP number and a non-empty MPIN,
     * then calls saveFrcTransaction and closes the dialog. The outcome arrives later through the
     * job-57 branch of onTaskComplete.
     */
    public void showAmountDialog(String amount, String frcDesc) {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_frc_charges);
        dialog2.setCancelable(true);
        final EditText gsmEditText = (EditText) dialog2.findViewById(R.id.id_gsm_number);
        gsmEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The first digit must be 7, 8 or 9, followed by up to nine more digits, with at most 10
        // in all. "8123456789" is accepted, and a first digit of 6 is refused.
        gsmEditText.setFilters(buildInputFilter("(^[7-9]{1})([0-9]{0,9})$", 10, gsmEditText));
        // The pre-filled number passes through the same input filter, and the field is then
        // disabled so it cannot be changed.
        if (!gsmNumber.equalsIgnoreCase("")) {
            gsmEditText.setText(gsmNumber);
            gsmEditText.setEnabled(false);
        }
        TextView amountTextView = (TextView) dialog2.findViewById(R.id.txt_charges);
        amountTextView.setText(amount);
        TextView descTextView = (TextView) dialog2.findViewById(R.id.txt_charges_desc);
        descTextView.setVisibility(View.VISIBLE);
        descTextView.setText(frcDesc);

        TextView imeiView = (TextView) dialog2.findViewById(R.id.txt_imei_no);
        imeiView.setVisibility(View.GONE);
        // The IMEI line is shown only for category "2" plans, which are the ones that went through
        // the IMEI dialog.
        if (frcCategory.equalsIgnoreCase("2")) {
            imeiView.setVisibility(View.VISIBLE);
        }
        imeiView.setText("IMEI Number: " + imeiNumber);

        final EditText ctopEditText = (EditText) dialog2.findViewById(R.id.edit_ctopup);
        final EditText mpinEditText = (EditText) dialog2.findViewById(R.id.edit_mpin_password);
        appPrefs.getString("UserFlag");
        appPrefs.getString("AgentUserType");
        // A non-empty resolved number is filled in and locked; an empty one leaves the field
        // editable for manual entry.
        String ctopup = resolveMobileNo();
        if (!ctopup.equalsIgnoreCase("")) {
            ctopEditText.setText(ctopup);
            ctopEditText.setEnabled(false);
        } else {
            ctopEditText.setEnabled(true);
        }

        final LinearLayout detailsLayout = (LinearLayout) dialog2.findViewById(R.id.layout_details);
        final LinearLayout gsmLayout = (LinearLayout) dialog2.findViewById(R.id.layout_gsm);
        final RippleView submit = (RippleView) dialog2.findViewById(R.id.id_submit);
        ImageView close = (ImageView) dialog2.findViewById(R.id.id_close_gsm);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        final RippleView next = (RippleView) dialog2.findViewById(R.id.id_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int gsmLen = gsmEditText.getText().toString().trim().length();
                // Only the trimmed length is checked here; the digits themselves were already
                // restricted by the input filter.
                if (gsmLen == 10) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    gsmLayout.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    next.setVisibility(View.GONE);
                } else {
                    alertHelper.showToast(getResources().getString(R.string.invalid_mobile_number_with_length));
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ctopLen = ctopEditText.getText().toString().trim().length();
                int mpinLen = mpinEditText.getText().toString().trim().length();
                // The CTOPUP number must be exactly 10 characters after trimming, and the MPIN at
                // least one. No pattern is applied to either field here.
                if (ctopLen == 10) {
                    if (mpinLen >= 1) {
                        // The GSM text is passed as entered, without trimming. The dialog closes
                        // as soon as the request is queued.
                        saveFrcTransaction(gsmEditText.getText().toString(), ctopEditText.getText().toString().trim(), mpinEditText.getText().toString().trim());
                        dialog2.dismiss();
                    } else {
                        alertHelper.showToast(getString(R.string.error_msg_frc_mpin));
                    }
                } else {
                    alertHelper.showToast(getString(R.string.error_msg_frc_ctopup));
                }
            }
        });

        RippleView leftBtn = (RippleView) dialog2.findViewById(R.id.id_cancel);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * A single-choice list over the IMEI strings. selectedPosition starts at 0, matching the
     * first-item default set in onTaskComplete. Both select and getView write the chosen string to
     * imeiNumber, so it stays equal to the checked row.
     */
    public class ImeiAdapter extends BaseAdapter {
        List items;
        int selectedPosition = 0;

        ImeiAdapter(List str) {
            items = str;
        }

        public void select(int i) {
            selectedPosition = i;
            imeiNumber = (String) items.get(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the IMEI string; select reads items directly, so
            // callers need not use this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Each row is inflated anew, and its radio button is set from selectedPosition, so
            // after notifyDataSetChanged exactly one row is checked.
            View listViewItem = inflater.inflate(R.layout.list_imei_item, null, true);
            TextView label = (TextView) listViewItem.findViewById(R.id.txt_imei_item);
            RadioButton radioButton = (RadioButton) listViewItem.findViewById(R.id.radio_list);
            label.setText((CharSequence) items.get(position));
            label.setTypeface(regularFont);
            label.setTextColor(Color.BLACK);

            if (selectedPosition == position) {
                radioButton.setChecked(true);
                // Rendering the checked row also refreshes imeiNumber, keeping it in step with the
                // visible selection.
                imeiNumber = (String) items.get(position);
            } else {
                radioButton.setChecked(false);
            }
            return listViewItem;
        }
    }
}

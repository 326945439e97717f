/*
 * Lets an agent change the FRC on an existing job, or cancel it. The job is handed in as intent
 * extras. onCreate reads GSM_NUMBER, CAF_NO and JOB_ROW. It then renders the job row, which also
 * records the job's current FRC name in frcName, and asks the server for the FRC list under code
 * 12. The list reply fills frcMap and frcNames, then preselects frcName. Proceed opens
 * showSubmitDialog; when the category is "2", it first opens the IMEI lookup dialog (code 31).
 * Submit calls submitEditCancel("E"), while the cancel confirmation calls submitEditCancel("C").
 * Requests go out one at a time through sendRequest, and onTaskComplete routes each reply by
 * currentTask's request code.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing or cancelling the FRC on a job. It shows the job row passed as JOB_ROW, loads
 * the FRC list and sends edit or cancel under action code 57. Every reply comes back through
 * onTaskComplete.
 */
public class Edit_Can_FRC extends Activity implements TaskCallback {

    /**
     * FRC name to a HashMap holding FRC_ID, FRC_NAME, FRC_AMT, FRC_DESC and FRC_CATEGORY, all as
     * strings. Each code-12 reply clears and refills it. Two entries with the same name leave only
     * the later one here, while frcNames keeps both.
     */
    HashMap frcMap;
    EditText imeiInput;
    /**
     * Names in the order the code-12 reply lists them. It is the backing list of the autocomplete
     * adapter, so it is cleared and refilled in place rather than replaced.
     */
    List frcNames;
    AutoCompleteTextView frcInput;
    ListView imeiListView;
    ImeiListAdapter imeiAdapter;
    /**
     * Name whose frcMap entry is priced and submitted. Proceed sets it from the typed text before
     * the IMEI dialog opens, and the IMEI confirm button reads it back.
     */
    String selectedFrcName = "";
    /**
     * Category of the last FRC chosen from the dropdown or preselected from the job. "2" routes
     * Proceed through the IMEI lookup and shows the IMEI line in the submit dialog. It stays empty
     * until a selection happens, and it does not follow text typed by hand.
     */
    String frcCategory = "";
    LinearLayout headerLayout, editLayoutOne, editLayoutTwo;
    Typeface regularFont, boldFont;
    RippleView fetchImeiButton, confirmButton;
    RelativeLayout imeiLayout;
    /**
     * IMEI sent with the edit request and shown in the submit dialog. A lookup reply sets it to
     * the first result, and selecting or drawing a row in the IMEI list replaces it.
     */
    String imeiNumber = "";
    /**
     * Taken from SIM_NUMBER of the job row each time a request is built.
     */
    String simNumber = "";


    LinearLayout cancelLayout;


    KycTask currentTask;
    private TaskProgressHandler taskManager;
    String baseUrl = "";
    SettingsStore prefs;
    DialogHelper messageHelper;
    String lastValue = "";
    TextView frcDescription;


    boolean checkboxChecked = false;


    /**
     * Optional extra. When it is non-empty, it fills and locks the customer number in the submit
     * dialog, and a successful edit then ends with showResultDialog instead of a plain status
     * dialog.
     */
    String gsmNumber = "";
    String cafNumber = "";
    String jobRow = "";
    /**
     * The job's current FRC as read from FRC_NAME in the job row by showCafDetails. It is the
     * preselection once the list loads, and the name a cancel request is sent under.
     */
    String frcName = "";
    /**
     * Validates an AutoCompleteTextView when it loses focus; other views are ignored.
     * performValidation runs first, then blank or whitespace-only text gets an HTML error made of
     * the field's hint plus the mandatory-field string. For example, an empty field whose hint is
     * "FRC Name" shows "FRC Name" followed by that string. Any other text clears the error.
     */
    View.OnFocusChangeListener focusValidator = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            if (!b) {
                if (view instanceof AutoCompleteTextView) {
                    AutoCompleteTextView acTextView = ((AutoCompleteTextView) view);
                    acTextView.performValidation();
                    String strError = "";
                    if (acTextView.getText().toString().trim().length() == 0) {

                        strError = getString(R.string.strMandatory);
                        CharSequence strHint = ((EditText) view).getHint();
                        String strMessage = "<font  color='black'><big>" + strHint + " " + strError + "</big></font>";
                        acTextView.setError(Html.fromHtml(strMessage));
                    } else {
                        acTextView.setError(null);
                    }
                }

            }
        }
    };

    /**
     * Builds and sends the code-57 edit/cancel request. Job type, instance id and SIM number come
     * from the job row, and most identity fields come from SettingsStore. If the job row does not
     * parse, those fields go out empty and the request is still sent. The FRC is looked up in
     * frcMap by name, so the code-12 list must already be loaded. An unknown name shows an error
     * dialog and nothing is sent. Any other exception is only printed.
     */
    private void submitEditCancel(String editCancelFlag, String ctopup, String mpin) {
        try {
            String jobtype = "";
            String instanceId = "";
            try {
                JSONObject jobRowJson = new JSONObject(jobRow);
                jobtype = jobRowJson.optString("JOB_TYPE");
                instanceId = jobRowJson.optString("INSTANCE_ID");

                // A cancel takes CTOPUP and FRC_MPIN from the job row and overwrites whatever the
                // caller passed. showConfirmDialog relies on this when it passes empty strings.
                if (editCancelFlag.equalsIgnoreCase("C")) {
                    ctopup = jobRowJson.optString("CTOPUP");
                    mpin = jobRowJson.optString("FRC_MPIN");
                }
                simNumber = jobRowJson.optString("SIM_NUMBER");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The request code onTaskComplete uses to pick the edit/cancel reply branch.
            int action_code = 57;
            JSONObject jsonObject = new JSONObject();
            String JOB_SOURCE = "M";
            jsonObject.put("JOB_SOURCE", JOB_SOURCE);
            jsonObject.put("JOB_TYPE", jobtype);
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("CIRCLE_SH_CODE", prefs.getString("CircleShortCode"));
            jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("SSA_NAME", prefs.getString("SSAName"));
            jsonObject.put("AGENT_USER_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("MPIN", mpin);
            jsonObject.put("CTOPUP", ctopup);

            jsonObject.put("FRC_TXN_ID", "");
            jsonObject.put("CAF_NO", cafNumber);

            jsonObject.put("INSTANCE_ID", instanceId);
            jsonObject.put("DB_LINK", prefs.getString("DBLink"));
            jsonObject.put("BO_DBLink", prefs.getString("BODbLink"));
            jsonObject.put("LOCATION", prefs.getString("UserCode"));

            // An edit submits the name currently in the field, while a cancel always submits the
            // job's existing FRC from frcName, whatever the field shows.
            if (editCancelFlag.equalsIgnoreCase("E")) {
                selectedFrcName = frcInput.getText().toString().trim();
            } else {
                selectedFrcName = frcName;
            }


            // Empty until the code-12 reply arrives, so submitting before the list loads ends here
            // with the FRC-name error.
            HashMap frcObject = (HashMap) frcMap.get(selectedFrcName);
            if (frcObject == null) {
                messageHelper.showStatusDialog(getResources().getString(R.string.strError), getResources().getString(R.string.strErrorFrcName), "1");
                return;
            }

            jsonObject.put("GSMNO", gsmNumber);

            // FRC id and amount come from the list entry, not from the job row, so an edit carries
            // the newly chosen FRC's values.
            jsonObject.put("FRC_ID", frcObject.get("FRC_ID"));
            jsonObject.put("FRC_AMT", frcObject.get("FRC_AMT"));
            jsonObject.put("FRC_NAME", selectedFrcName);
            jsonObject.put("CTOPUP", ctopup);
            jsonObject.put("EDIT_CANCEL_FLAG", editCancelFlag);
            jsonObject.put("FRC_CATEGORY", frcCategory);
            jsonObject.put("SIMNO", simNumber);
            // For a category other than "2", this is whatever an earlier lookup left, or the empty
            // string if no lookup ran.
            jsonObject.put("IMEI", imeiNumber);

            String url = baseUrl + "/bsnl/FRCService/FRCEdit";

            // Every request here uses the same three-element form: request code, URL, then JSON
            // body.
            String postValues[] = {String.valueOf(action_code),
                    url,
                    jsonObject.toString()};
            AuditLogger.writeLog(prefs.getString("userName"), "jobstatus  FRC", "re-submit FRC", "URL : " + postValues[1]);

            sendRequest(postValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Requests the FRC list under code 12, scoped by the user's location, SSA, circle and zone
     * from SettingsStore. The product, connection and CAF type filters are sent blank. The reply
     * is handled in onTaskComplete, which also preselects the job's FRC.
     */
    private void fetchFrcs() {
        try {
            int action_code = 12;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOCATION", prefs.getString("UserCode"));
            jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("PRODUCT_CODE", "");
            jsonObject.put("connection_type", "");
            jsonObject.put("CAF_TYPE", "");
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("lineOfBusiness", "1");
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("SOURCE", "M");
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            String url = baseUrl + "/bsnl/FRCService/fetchFRCs";

            String postValues[] = {String.valueOf(action_code),
                    url,
                    jsonObject.toString()};
            AuditLogger.writeLog(prefs.getString("userName"), "FRC", "fetchFRCs", "URL : " + postValues[1]);

            sendRequest(postValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Renders the job row as label/value rows in a fixed order: CAF number, GSM number, CTOPUP,
     * description and amount. Each row appears only if its key is present. The panel is emptied
     * first, so a repeat call does not duplicate rows. As a side effect it records FRC_NAME in
     * frcName, which the list reply and cancel requests depend on. A job row that does not parse
     * leaves the panel empty and frcName unchanged.
     */
    private void showCafDetails() {

        LinearLayout cafDetailsLayout = (LinearLayout) findViewById(R.id.ll_caf_details);
        cafDetailsLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            JSONObject cafDetails = new JSONObject(jobRow);


            if (cafDetails.has("CAF_NO")) {

                View row = inflater.inflate(R.layout.data_list_item, null);
                TextView tv_label = (TextView) row.findViewById(R.id.tvSelectedValue);
                TextView tv_value = (TextView) row.findViewById(R.id.tvValue);
                tv_label.setText("CAF NO");
                tv_value.setText(cafDetails.optString("CAF_NO"));
                cafDetailsLayout.addView(row);
            }

            if (cafDetails.has("GSM_NUMBER")) {

                View row = inflater.inflate(R.layout.data_list_item, null);
                TextView tv_label = (TextView) row.findViewById(R.id.tvSelectedValue);
                TextView tv_value = (TextView) row.findViewById(R.id.tvValue);
                tv_label.setText("GSM NUMBER");
                tv_value.setText(cafDetails.optString("GSM_NUMBER"));
                cafDetailsLayout.addView(row);
            }


            if (cafDetails.has("CTOPUP")) {

                View row = inflater.inflate(R.layout.data_list_item, null);
                TextView tv_label = (TextView) row.findViewById(R.id.tvSelectedValue);
                TextView tv_value = (TextView) row.findViewById(R.id.tvValue);
                tv_label.setText("CTOPUP NO");
                tv_value.setText(cafDetails.optString("CTOPUP"));
                cafDetailsLayout.addView(row);
            }


            if (cafDetails.has("FRC_NAME")) {

                View row = inflater.inflate(R.layout.data_list_item, null);
                TextView tv_label = (TextView) row.findViewById(R.id.tvSelectedValue);
                TextView tv_value = (TextView) row.findViewById(R.id.tvValue);
                frcName = cafDetails.optString("FRC_NAME");
                tv_label.setText("DESCRIPTION");
                tv_value.setText(frcName);
                cafDetailsLayout.addView(row);
            }

            if (cafDetails.has("FRC_AMT")) {

                View row = inflater.inflate(R.layout.data_list_item, null);
                TextView tv_label = (TextView) row.findViewById(R.id.tvSelectedValue);
                TextView tv_value = (TextView) row.findViewById(R.id.tvValue);
                tv_label.setText("FRC Amount");
                // The amount is wrapped as currency text; for example, FRC_AMT "199" shows as
                // "Rs.199/-".
                tv_value.setText("Rs." + cafDetails.optString("FRC_AMT") + "/-");
                cafDetailsLayout.addView(row);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Picks the retailer number shown in the submit dialog. A dealer type of CSCA or OCSC, or an
     * INDIRECT agent identification type, uses ParentCTOPUPNO. Otherwise Activation_MobileNo is
     * kept only if it is all digits; for example, "98765 43210" fails the digit check and becomes
     * "". A non-empty result is locked in the dialog.
     */
    private String resolveMobileNo() {
        String mobileNo = prefs.getString("Activation_MobileNo");
        if (prefs.getString("Deler_Type").equalsIgnoreCase("CSCA") || prefs.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
            mobileNo = prefs.getString("ParentCTOPUPNO");
        } else {
            if (prefs.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
                mobileNo = prefs.getString("ParentCTOPUPNO");
            } else {
                if (!TextUtils.isDigitsOnly(mobileNo)) {
                    mobileNo = "";
                }
            }
        }
        return mobileNo;
    }

    /**
     * Runs after the code-12 list loads. It puts the job's current FRC into the field and shows
     * its description. It also takes its category and hides the cancel button when that category
     * is "2". If frcName is not in frcMap, reading the entry throws; the exception is printed and
     * the field keeps the name with no description shown.
     */
    private void applyFrcSelection() {
        try {

            frcInput.setText(frcName);
            HashMap item = (HashMap) frcMap.get(frcName);
            String label = "";
            String description = "";
            label = getString(R.string.strFrcAmt);
            String frcAmt = (String) item.get("FRC_AMT");
            String frcCalue = label + " : " + (String) item.get("FRC_AMT");
            description = getString(R.string.strFrcDesc) + ": " + (String) item.get("FRC_DESC");
            frcDescription.setVisibility(View.VISIBLE);
            frcDescription.setText(description);

            frcCategory = (String) item.get("FRC_CATEGORY");
            if (frcCategory.equalsIgnoreCase("2")) {
                findViewById(R.id.rp_cancel).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the IMEI text the user typed, at least five characters, as LAST5_IMEI_NO under code
     * 31. The matching IMEIs come back to onTaskComplete, which fills the list in the open IMEI
     * dialog.
     */
    private void fetchImeiList(String imeiNo) {
        try {
            int action_code = 31;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("LAST5_IMEI_NO", imeiNo);


            String url = baseUrl + "/bsnl/FRCService/fetchIMEI";

            String postValues[] = {String.valueOf(action_code),
                    url,
                    jsonObject.toString()};
            AuditLogger.writeLog(prefs.getString("userName"), "FRC", "fetchFRCs", "URL : " + postValues[1]);

            sendRequest(postValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds the marquee line "<agent label> <login>/<zone>/<circle short code>/(S|P)". It is
     * shown only when Username_on_screen is "true". With AadharLoginFlag "1", the last four
     * characters of the login are appended; for example, "AB123456" becomes "AB123456-3456". In
     * that case the login needs at least four characters, or substring throws. A blank flag counts
     * as "0".
     */
    private void updateHeader(Context context) {
        RippleView pageHeading = (RippleView) findViewById(R.id.tv_user_details);
        pageHeading.setTypeface(boldFont);
        pageHeading.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        pageHeading.setSelected(true);
        pageHeading.setSingleLine(true);
        SettingsStore sharedPreference = new SettingsStore(context);
        String AadharLoginFlag = sharedPreference.getString("AadharLoginFlag");
        if (AadharLoginFlag.isEmpty())
            AadharLoginFlag = "0";

        String agentId = sharedPreference.getString("userName1");

        String agentId_1 = "";
        if (AadharLoginFlag.equalsIgnoreCase("1"))
            agentId_1 = getResources().getString(R.string.strAgentId) + " " + sharedPreference.getString("userName1") + "-" + agentId.substring(agentId.length() - 4, agentId.length());
        else
            agentId_1 = getResources().getString(R.string.strAgentId) + " " + sharedPreference.getString("userName1");


        // "(S)" marks a staging server, "(P)" a production one
        String dealColor = !UrlMapper.getInstance2(this).containsBaseUrl(this.baseUrl) ? "(S)" : "(P)";
        // In onCreate this first runs while baseUrl still holds its empty initial value. onResume
        // follows and rebuilds the line with the loaded URL.
        String userName = agentId_1 + "/" + sharedPreference.getString("CircleZoneCode") + "/" + sharedPreference.getString("CircleShortCode") + "/" + dealColor;

        if (sharedPreference.getString("Username_on_screen")
                .equalsIgnoreCase("true")) {
            pageHeading.setText(userName);
            pageHeading.setVisibility(View.VISIBLE);
        } else {
            pageHeading.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the IMEI step used for category-"2" FRCs. The user types part of an IMEI, fetches the
     * matches, and picks one. Confirm then closes this dialog and opens the submit dialog priced
     * from selectedFrcName. The dialog cannot be dismissed by back or by tapping outside.
     */
    private void showImeiDialog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutDialogCaf = R.layout.dialog_edit_fetch_imei;
        dialog.setContentView(layoutDialogCaf);
        dialog.setCancelable(false);
        // These views are kept in fields so the IMEI lookup reply in onTaskComplete can fill this
        // dialog's list. Each call rebinds them to the new dialog.
        editLayoutOne = (LinearLayout) dialog.findViewById(R.id.ll_Edit_layout_one);
        editLayoutTwo = (LinearLayout) dialog.findViewById(R.id.ll_Edit_layout_two);
        imeiInput = (EditText) dialog.findViewById(R.id.et_imeiValue);
        fetchImeiButton = (RippleView) dialog.findViewById(R.id.rp_fetch);
        imeiLayout = (RelativeLayout) dialog.findViewById(R.id.ll_imeiList);
        confirmButton = (RippleView) dialog.findViewById(R.id.rp_imeiConfirm);
        imeiListView = (ListView) dialog.findViewById(R.id.lv_imeiList);
        fetchImeiButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String imeiNo = imeiInput.getText().toString().trim();
                // Fewer than five characters stops with a message; anything longer is sent exactly
                // as typed.
                if (imeiNo.length() < 5) {
                    messageHelper.showInfoDialog(getString(R.string.strMessage), "Enter last 5-15 digits of IMEI No");
                    return;
                } else {
                    fetchImeiList(imeiNo);
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String FrcAmtMessage = "";
                String DescMessage = "";
                // selectedFrcName was set by the Proceed click that opened this dialog, so it
                // already names an entry chosen before the IMEI step.
                HashMap item = (HashMap) frcMap.get(selectedFrcName);
                String label = getString(R.string.strFrcAmt);
                String frcCalue = label + ": Rs. " + (String) item.get("FRC_AMT") + "/-";
                label = getString(R.string.strFrcDesc);
                String description = label + ": " + (String) item.get("FRC_DESC");
                FrcAmtMessage = frcCalue;
                DescMessage = description;
                showSubmitDialog(FrcAmtMessage, DescMessage);

            }
        });

        imeiListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the row and also copies its IMEI into imeiNumber. The redraw then moves
                // the radio check to the tapped row.
                imeiAdapter.selectIndex(position);
                imeiAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    // Request codes: 12 = FRC list, 31 = IMEI lookup, 57 = FRC edit/cancel
    @Override
    public void onTaskComplete(BackgroundTask task) {


        // A cancelled task shows a toast and no reply branch runs.
        if (task.isCancelled()) {
            messageHelper.showToast(getString(R.string.strOp_Cancelled));
            return;
        }
        try {
            String strResult = null;
            // A non-string result leaves strResult null, which each branch treats like a server
            // problem.
            Object responseObject = task.get();
            if (responseObject instanceof String) {
                strResult = (String) responseObject;
            }


            // Routed by currentTask rather than by task. This works because sendRequest replaces
            // currentTask on every call, so the reply is read as belonging to the latest request.
            int actionCode = currentTask.requestCode;
            AuditLogger.writeLog(prefs.getString("userName"), "CAF  Retrival", "OnTask", "Result :" + strResult);
            System.out.println("strResult :" + strResult);
            if (actionCode == 12) {
                // Null, empty or "Server Prolem" replies show the generic server-problem text
                // instead of being parsed.
                if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {

                    strResult = getString(R.string.strServerProblem);
                    messageHelper.showStatusDialog(getResources().getString(R.string.strError), strResult, "1");
                } else {

                    String strStatus = "";
                    String strMsg = "";
                    JSONObject jsonObject = new JSONObject(strResult);

                    if (jsonObject.has("STATUS")) {
                        strStatus = jsonObject.getString("STATUS");
                    }
                    if (jsonObject.has("MESSAGE")) {
                        strMsg = jsonObject.getString("MESSAGE");
                    }

                    // STATUS "0" is success and "1" an informational message. Any other value,
                    // including a missing STATUS that stays "", is shown as an error with MESSAGE,
                    // which may be empty.
                    if (strStatus.equalsIgnoreCase("0")) {
                        if (jsonObject.has("DATA")) {
                            // Both collections are cleared before refilling, so a repeated list
                            // reply replaces the previous list rather than appending to it.
                            frcMap.clear();
                            frcNames.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("DATA");
                            int arrayLength = jsonArray.length();
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                HashMap<String, String> frcObject = new HashMap<>();
                                frcObject.put("FRC_ID", item.getString("FRC_ID"));
                                frcObject.put("FRC_NAME", item.getString("FRC_NAME"));
                                frcObject.put("FRC_AMT", item.getString("FRC_AMT"));
                                frcObject.put("FRC_DESC", item.getString("FRC_DESC"));
                                // Read with optString, so an item without a category stores "".
                                // The other four fields use getString, and a missing one throws;
                                // the outer catch logs it, leaving the collections partly filled.
                                frcObject.put("FRC_CATEGORY", item.optString("FRC_CATEGORY"));

                                frcMap.put(item.getString("FRC_NAME"), frcObject);

                                frcNames.add(item.getString("FRC_NAME"));
                            }
                            // Preselection needs frcMap already filled, so it runs after the loop
                            // and before the adapter is rebuilt.
                            applyFrcSelection();

                            // A fresh adapter over the refilled frcNames replaces the one set in
                            // onCreate.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.items, frcNames);
                            frcInput.setAdapter(adapter);
                            frcInput.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    frcInput.showDropDown();
                                }
                            });

                        }
                    } else if (strStatus.equalsIgnoreCase("1")) {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strInfo), strMsg, "3");
                    } else {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strError), strMsg, "1");
                    }
                }
            } else if (actionCode == 31) {

                if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {

                    strResult = getString(R.string.strServerProblem);
                    messageHelper.showStatusDialog(getResources().getString(R.string.strError), strResult, "1");
                } else {

                    String strStatus = "";
                    String strMsg = "";
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("STATUS")) {
                        strStatus = jsonObject.getString("STATUS");
                    }
                    if (jsonObject.has("MESSAGE")) {
                        strMsg = jsonObject.getString("MESSAGE");
                    }

                    if (strStatus.equalsIgnoreCase("0")) {
                        if (jsonObject.has("IMEI_LIST")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("IMEI_LIST");
                            List<String> imeiNos = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                imeiNos.add(item.optString("IMEI_NO"));
                            }
                            // An empty result list keeps the list area hidden and leaves
                            // imeiNumber as it was.
                            if (imeiNos.size() > 0) {
                                imeiLayout.setVisibility(View.VISIBLE);
                                imeiNumber = imeiNos.get(0);
                            }
                            // The adapter starts with index 0 selected, matching imeiNumber being
                            // set to the first entry above.
                            imeiAdapter = new ImeiListAdapter(imeiNos);
                            imeiListView.setAdapter(imeiAdapter);
                            imeiAdapter.notifyDataSetChanged();

                        }

                    } else if (strStatus.equalsIgnoreCase("1")) {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strInfo), strMsg, "3");
                    } else {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strError), strMsg, "1");
                    }
                }
            } else if (actionCode == 57) {
                if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {

                    strResult = getString(R.string.strServerProblem);
                    messageHelper.showStatusDialog(getResources().getString(R.string.strError), strResult, "1");
                } else {

                    String strStatus = "";
                    String strMsg = "";
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("STATUS")) {
                        strStatus = jsonObject.getString("STATUS");
                    }
                    if (jsonObject.has("MESSAGE")) {
                        strMsg = jsonObject.getString("MESSAGE");
                    }

                    if (strStatus.equalsIgnoreCase("0")) {
                        // After a successful edit or cancel, the chosen FRC and its description
                        // are cleared from the screen.
                        frcInput.setText("");
                        frcDescription.setText("");
                        frcDescription.setVisibility(View.GONE);
                        // When the screen was opened with a GSM number, success goes through
                        // showResultDialog, whose OK button closes the activity with result 999.
                        // Otherwise a status dialog is shown and the screen stays open.
                        if (!gsmNumber.equalsIgnoreCase("")) {
                            showResultDialog(getResources().getString(R.string.strSuccess), strMsg);
                        } else {
                            messageHelper.showStatusDialog(getResources().getString(R.string.strSuccess), strMsg, "3");
                        }
                    } else if (strStatus.equalsIgnoreCase("1")) {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strInfo), strMsg, "3");
                    } else {
                        messageHelper.showStatusDialog(getResources().getString(R.string.strError), strMsg, "1");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Full-screen success dialog with a rounded colored status block. The later
     * setCancelable(false) overrides the earlier true, so only the OK button closes it. OK sets
     * result 999, dismisses the dialog, finishes the activity and plays the exit animation.
     */
    public void showResultDialog(String result, String message) {
        final Dialog finalDialog = new Dialog(this,
                R.style.cust_dialog_theme);
        finalDialog.setCancelable(true);

        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setCancelable(false);
        LayoutInflater finalInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View finalView = finalInflater
                .inflate(R.layout.dialog_final, null, false);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.setContentView(finalView);
        finalDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.server_dialog_background)));

        GradientDrawable statusShape = new GradientDrawable();
        statusShape.setCornerRadius(10);
        LinearLayout statusLayout = (LinearLayout) finalDialog
                .findViewById(R.id.orderstatus);
        TextView resultTv = (TextView) finalDialog.findViewById(R.id.result);
        resultTv.setText(result);
        resultTv.setTypeface(boldFont);

        ImageView resultImageView = (ImageView) finalDialog.findViewById(R.id.status_image);
        resultImageView.setBackgroundResource(R.drawable.status_success);
        statusShape.setColor(Color.parseColor("#3034ed"));
        statusLayout.setBackgroundDrawable(statusShape);
        TextView strMessage = (TextView) finalDialog.findViewById(R.id.order_result_message);
        strMessage.setText(message);
        strMessage.setTypeface(regularFont);
        strMessage.setTextColor(getApplicationContext().getResources().getColor(
                R.color.server_dialog_message));
        RippleView okButton = (RippleView) finalDialog.findViewById(R.id.done);
        okButton.setTypeface(regularFont);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(999);
                finalDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.pull_in_left,
                        R.anim.push_out_bottom);
            }
        });


        finalDialog.show();
    }

    /**
     * Confirmation shown from the header back button and the hardware back key. Yes finishes the
     * activity without setting a result. No and the close icon only dismiss the dialog.
     */
    public void showExitDialog(String message) {
        final Dialog confirmDialog = new Dialog(
                this);
        confirmDialog.setCancelable(false);

        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater finalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View finalView = finalInflater.inflate(R.layout.dialog_confirm, null,
                false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(finalView);
        ImageView confirmExit = (ImageView) confirmDialog.findViewById(R.id.confirmclose);
        confirmExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        TextView dialogTitle = (TextView) confirmDialog.findViewById(R.id.dialog_title);
        dialogTitle.setText("Exit");
        dialogTitle.setTypeface(boldFont);
        TextView strMessage = (TextView) confirmDialog.findViewById(R.id.dialog_message);
        strMessage.setText(message);
        strMessage.setTypeface(regularFont);

        RippleView yesButton = (RippleView) confirmDialog.findViewById(R.id.confirmyes);
        yesButton.setTypeface(regularFont);

        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.pull_in_left,
                        R.anim.push_out_bottom);
            }
        });
        RippleView noButton = (RippleView) confirmDialog.findViewById(R.id.confirmno);
        noButton.setTypeface(regularFont);

        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Confirmation for cancelling the FRC. Yes sends submitEditCancel("C") with empty top-up and
     * MPIN, which that method replaces with CTOPUP and FRC_MPIN from the job row.
     */
    public void showConfirmDialog(String message) {
        final Dialog confirmDialog = new Dialog(
                this);
        confirmDialog.setCancelable(false);

        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater finalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View finalView = finalInflater.inflate(R.layout.dialog_confirm, null,
                false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(finalView);
        ImageView confirmExit = (ImageView) confirmDialog.findViewById(R.id.confirmclose);
        confirmExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        TextView dialogTitle = (TextView) confirmDialog.findViewById(R.id.dialog_title);
        dialogTitle.setText("Message");
        dialogTitle.setTypeface(boldFont);
        TextView strMessage = (TextView) confirmDialog.findViewById(R.id.dialog_message);
        strMessage.setText(message);
        strMessage.setTypeface(regularFont);

        RippleView yesButton = (RippleView) confirmDialog.findViewById(R.id.confirmyes);
        yesButton.setTypeface(regularFont);

        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                submitEditCancel("C", "", "");
            }
        });
        RippleView noButton = (RippleView) confirmDialog.findViewById(R.id.confirmno);
        noButton.setTypeface(regularFont);

        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns two filters that run in order: a length cap, then a regex check. The regex filter
     * returns "" to reject an edit and null to accept it unchanged, and on rejection it puts an
     * "invalid" error on tv when tv is not null. The pattern is compiled again on each check.
     */
    public InputFilter[] buildInputFilters(final String regEx,
                                           int maxLength, final EditText tv) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Input longer than one character, such as a paste, is matched on its own and not
                // merged with the existing text. With the mobile pattern, pasting "9876543210" is
                // accepted, while pasting "12" is rejected.
                if (source.length() > 1) {
                    String d = String.valueOf(source);
                    Matcher matcher = Pattern.compile(regEx).matcher(d);
                    if (!matcher.matches()) {
                        try {
                            if (tv != null) {
                                tv.setError(Html
                                        .fromHtml("<font  color='black'><big>"
                                                + getResources()
                                                .getString(
                                                        R.string.strInvalid)
                                                + "</big></font>"));
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();

                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }
                        }

                        return "";

                    }

                } else {
                    // A single character is checked as placed at the cursor, replacing any
                    // selection. A deletion has an empty source, so the loop
                    // does not run and the deletion is accepted.
                    String d = dest.toString();

                    // Each typed character is checked against the existing text on its own
                    for (int i = start; i < end; i++) {
                        String value = d.substring(0, dstart) + String.valueOf(source.charAt(i)) + d.substring(dend);

                        Matcher matcher = Pattern.compile(regEx).matcher(value);
                        if (!matcher.matches()) {
                            try {
                                if (tv != null) {
                                    tv.setError(Html
                                            .fromHtml("<font  color='black'><big>"
                                                    + getResources()
                                                    .getString(
                                                            R.string.strInvalid)
                                                    + "</big></font>"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                }

                // null keeps the input exactly as typed. For example, with the mobile pattern,
                // typing "9" into an empty field builds "9", which matches and is accepted.
                return null;

            }

        }};
    }

    /**
     * Setup order matters here. Extras are read first. SettingsStore, the dialog helper and the
     * task handler exist before anything uses them. frcMap and frcNames are created before
     * fetchFrcs sends the list request. The page itself wires the FRC field, Proceed, Cancel and
     * the back button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int layout = R.layout.activity_edit_can_frc;
        setContentView(layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("GSM_NUMBER")) {
            gsmNumber = extras.getString("GSM_NUMBER");
        }

        if (extras != null && extras.containsKey("CAF_NO")) {
            cafNumber = extras.getString("CAF_NO");
        }

        if (extras != null && extras.containsKey("JOB_ROW")) {
            jobRow = extras.getString("JOB_ROW");
        }

        prefs = new SettingsStore(this);
        messageHelper = new DialogHelper(this);
        taskManager = new TaskProgressHandler(this, this);
        // Passes whatever was retained from a previous instance across a configuration change to
        // taskManager.
        taskManager.attachTask(getLastNonConfigurationInstance());

        regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light_1.ttf");

        boldFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        updateHeader(this);
        baseUrl = prefs.getString("OnboardURL");
        frcMap = new HashMap();
        headerLayout = (LinearLayout) findViewById(R.id.ll_edit_frc);
        cancelLayout = (LinearLayout) findViewById(R.id.layout_cancel);
        cancelLayout.setVisibility(View.GONE);

        frcDescription = (TextView) findViewById(R.id.tv_frc_description);
        frcNames = new ArrayList();

        frcInput = (AutoCompleteTextView) findViewById(R.id.frc_name);
        frcInput.setTypeface(regularFont);
        // A threshold of 1 starts filtering suggestions after the first typed character. Tapping
        // the field opens the full dropdown.
        frcInput.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.items, frcNames);
        frcInput.setAdapter(adapter);
        frcInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frcInput.showDropDown();
            }
        });

        frcInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String item = (String) adapterView.getItemAtPosition(position);
                HashMap itemObject = (HashMap) frcMap.get(item);
                String label = "";
                String description = "";
                label = getString(R.string.strFrcAmt);
                String frcAmt = (String) itemObject.get("FRC_AMT");
                String frcCalue = label + " : " + (String) itemObject.get("FRC_AMT");
                description = getString(R.string.strFrcDesc) + ": " + (String) itemObject.get("FRC_DESC");
                frcDescription.setVisibility(View.VISIBLE);
                frcDescription.setText(description);
                frcCategory = (String) itemObject.get("FRC_CATEGORY");

            }
        });
        View headerView = findViewById(R.id.header_layout);
        RippleView heading = (RippleView) headerView.findViewById(R.id.tv_page_heading);
        heading.setText("FRC Edit/Cancel");

        RippleView changePasswordView = (RippleView) headerView
                .findViewById(R.id.changePassword);
        changePasswordView.setVisibility(View.GONE);
        RippleView logoutView = (RippleView) headerView.findViewById(R.id.logout);
        logoutView.setVisibility(View.GONE);


        View alignmentView = headerView.findViewById(R.id.v_header_alignment);
        alignmentView.setVisibility(View.GONE);

        RippleView backView = (RippleView) headerView.findViewById(R.id.ibBack);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(getString(R.string.strExit));
            }
        });

        RippleView proceedButton = (RippleView) findViewById(R.id.rp_proceed);
        proceedButton.setTypeface(regularFont);

        proceedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is what gets validated, so a name typed by hand must exactly
                // match an frcMap key to pass.
                selectedFrcName = frcInput.getText().toString().trim();
                if (selectedFrcName == null || selectedFrcName.equalsIgnoreCase("")) {
                    messageHelper.showStatusDialog(getResources().getString(R.string.strError), getResources().getString(R.string.strErrorFrcName), "1");
                    return;
                } else {
                    // The category check runs before the frcMap lookup, so a category-"2"
                    // selection goes to the IMEI dialog even if the typed text has changed since.
                    if (frcCategory.equalsIgnoreCase("2")) {
                        showImeiDialog();
                        return;
                    }
                }
                HashMap frcItem = (HashMap) frcMap.get(selectedFrcName);
                if (frcItem == null) {
                    messageHelper.showStatusDialog(getResources().getString(R.string.strError), getResources().getString(R.string.strErrorFrcName), "1");
                    return;
                }
                String label = "";
                String description = "";
                String FrcAmtMessage = "";
                String DescMessage = "";
                label = getString(R.string.strFrcAmt);
                String frcCalue = label + ": Rs. " + (String) frcItem.get("FRC_AMT") + "/-";
                label = getString(R.string.strFrcDesc);
                description = label + ": " + (String) frcItem.get("FRC_DESC");
                FrcAmtMessage = frcCalue;
                DescMessage = description;
                showSubmitDialog(FrcAmtMessage, DescMessage);
            }
        });

        CheckBox edit = (CheckBox) findViewById(R.id.chk_edit);
        edit.setTypeface(regularFont);
        edit.setChecked(false);
        checkboxChecked = false;
        edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                checkboxChecked = isChecked;

            }

        });

        // Swaps the main button row for the cancel panel. The cancel itself happens only after the
        // confirmation dialog behind rp_btn_can.
        RippleView cancel = (RippleView) findViewById(R.id.rp_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_button_layout).setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
            }
        });

        RippleView canButton = (RippleView) findViewById(R.id.rp_btn_can);
        canButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("Are you sure you want to cancel the FRC selected for the GSM Number " + gsmNumber + "?");
            }
        });

        // showCafDetails must set frcName before the asynchronous code-12 reply calls
        // applyFrcSelection, so it runs first.
        showCafDetails();
        fetchFrcs();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed and asks for confirmation instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog(getString(R.string.strExit));
                return true;
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads the base URL and redraws the header each time the screen comes back, which also
     * corrects the first header built in onCreate with an empty URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = prefs.getString("OnboardURL");
        updateHeader(Edit_Can_FRC.this);
    }

    /**
     * postValues is request code, URL, JSON body, in that order.
     */
    public void sendRequest(String[] postValues) {
        // Only one request is tracked at a time. The previous one is cleared and currentTask
        // replaced, and onTaskComplete reads currentTask to route the reply.
        taskManager.clearTask();
        currentTask = new KycTask(getResources(), postValues);
        taskManager.runTask(currentTask);
    }

    /**
     * Two-step submit dialog. The first step needs a 10-character customer number before it
     * reveals the questions, the retailer number, the MPIN and the submit button. The customer
     * number only gates that step; the request itself carries gsmNumber. Submit requires a
     * 10-character retailer number and a non-empty MPIN, and passes them to submitEditCancel as
     * CTOPUP and MPIN for an edit.
     */
    public void showSubmitDialog(String label, String description) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutDialogCaf = R.layout.dialog_select_caf;
        dialog.setContentView(layoutDialogCaf);
        dialog.setCancelable(true);

        EditText customerMobileNo = (EditText) dialog.findViewById(R.id.et_mob10);
        customerMobileNo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The first digit must be 7, 8 or 9, followed by up to nine more digits, and the length
        // filter caps the number at 10. A prefilled gsmNumber is set with setText after the
        // filters are installed, so it is also checked by them.
        InputFilter[] filters = buildInputFilters("(^[7-9]{1})([0-9]{0,9})$",
                10, customerMobileNo);
        customerMobileNo.setFilters(filters);
        if (!gsmNumber.equalsIgnoreCase("")) {
            customerMobileNo.setText(gsmNumber);
            customerMobileNo.setEnabled(false);
        }


        TextView tvFrcAmt = (TextView) dialog.findViewById(R.id.tv_frc_amt);
        tvFrcAmt.setText(label);
        TextView tvfrcDesc = (TextView) dialog.findViewById(R.id.tv_frc_description);

        tvfrcDesc.setVisibility(View.VISIBLE);

        tvfrcDesc.setText(description);
        TextView tvimei = (TextView) dialog.findViewById(R.id.tv_imei);
        tvimei.setVisibility(View.GONE);
        // The IMEI line appears only for category "2", though its text is always built from
        // imeiNumber.
        if (frcCategory.equalsIgnoreCase("2")) {
            tvimei.setVisibility(View.VISIBLE);
        }
        tvimei.setText("IMEI Number: " + imeiNumber);

        EditText mobileNumber2 = (EditText) dialog.findViewById(R.id.et_mob);
        EditText mPin = (EditText) dialog.findViewById(R.id.et_mpin);
        String userType = prefs.getString("UserFlag");
        String agentUserType = prefs.getString("AgentUserType");
        // A number resolved from settings is filled in and locked; otherwise the user types it.
        String mobileNo2 = resolveMobileNo();
        if (!mobileNo2.equalsIgnoreCase("")) {
            mobileNumber2.setText(mobileNo2);
            mobileNumber2.setEnabled(false);
        } else {
            mobileNumber2.setEnabled(true);
        }

        LinearLayout questionLayout = (LinearLayout) dialog.findViewById(R.id.layout_questions);
        LinearLayout secondLayout = (LinearLayout) dialog.findViewById(R.id.layout_mobile_no);
        RippleView submit = (RippleView) dialog.findViewById(R.id.rp_proceed);


        ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RippleView next = (RippleView) dialog.findViewById(R.id.rp_confirm);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerMobileNo.getText().toString().trim().length() == 10) {
                    questionLayout.setVisibility(View.VISIBLE);
                    secondLayout.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    next.setVisibility(View.GONE);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.strErrMobileNo));
                }
            }
        });
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int mobLength = mobileNumber2.getText().toString().trim().length();
                int mPinLength = mPin.getText().toString().trim().length();
                if (mobLength == 10) {
                    if (mPinLength >= 1) {

                        submitEditCancel("E", mobileNumber2.getText().toString().trim(), mPin.getText().toString().trim());
                        // The request is already handed to sendRequest before the dialog closes;
                        // its outcome arrives later in onTaskComplete.
                        dialog.dismiss();
                    } else {
                        messageHelper.showToast(getString(R.string.strMpin));
                    }
                } else {
                    messageHelper.showToast(getString(R.string.strMobNo));
                }
            }
        });

        RippleView cancelButton = (RippleView) dialog.findViewById(R.id.rp_close);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-choice list of IMEI strings for the lookup dialog. The selection lives in
     * selectedIndex and is mirrored into the activity's imeiNumber. getItem returns the position,
     * not the IMEI text.
     */
    public class ImeiListAdapter extends BaseAdapter {

        List imeiList;
        /**
         * Starts at 0, so the first row is drawn as selected, which matches imeiNumber being set
         * to the first result.
         */
        int selectedIndex = 0;
        ImeiListAdapter(List imeiList) {

            this.imeiList = imeiList;
        }

        public void selectIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Writes straight into the activity's imeiNumber, so the selection is already recorded
            // before the list redraws.
            imeiNumber = (String) imeiList.get(selectedIndex);

        }

        @Override
        public int getCount() {

            return imeiList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every call, with a radio button that reflects
            // selectedIndex.
            View theView = getLayoutInflater().inflate(R.layout.text_list_item,
                    null, true);
            TextView textView = (TextView) theView
                    .findViewById(R.id.tvFilterValue);
            RadioButton rbListItem = (RadioButton) theView.findViewById(R.id.rbListItem);
            textView.setText((CharSequence) imeiList.get(position));
            textView.setTypeface(regularFont);
            textView.setTextColor(Color.BLACK);
            if (selectedIndex == position) {
                rbListItem.setChecked(true);
                // Drawing the selected row also sets imeiNumber, keeping it equal to the checked
                // IMEI.
                imeiNumber = (String) imeiList.get(position);
            } else {
                rbListItem.setChecked(false);
            }
            return theView;
        }
    }


}

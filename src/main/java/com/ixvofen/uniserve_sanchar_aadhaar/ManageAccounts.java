/*
 * Shows one of two locally stored lists, Aadhaar entries or agents, and lets the user remove or
 * add entries through server calls. Each list is a JSON array string in SettingsStore;
 * loadAgentList parses the one chosen by agentType into row maps for AccountListAdapter and
 * records name-to-number pairs in aadharByName. Row taps and dialogs build a three-part request
 * that sendRequest hands to a KycTask, and onTaskComplete routes the reply by its request code,
 * while the AgentAddress screen returns agent data that is merged straight into AgentsList. On
 * success the stored JSON is rewritten and the list reloaded, using selectedName, selectedAgent
 * and pendingAgent, which must be set before a request is sent because they are read only when the
 * reply arrives.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.scanner.KeyboardAwareActivity;

import aadhaar.AccountListAdapter;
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
 * Implements TaskCallback so TaskProgressHandler can deliver each finished KycTask to
 * onTaskComplete; the keyboard callbacks come from KeyboardAwareActivity.
 */
public class ManageAccounts extends KeyboardAwareActivity implements TaskCallback {
    DialogHelper messageHelper;
    SettingsStore prefs;
    Typeface boldTypeface;
    Typeface lightTypeface;
    RippleView addAgentButton;
    private TaskProgressHandler taskManager;
    KycTask requestTask;
    LinearLayout progressLayout;
    /**
     * Maps each displayed name to its number, an Aadhaar number or an agent mobile. Every
     * loadAgentList call adds to it and this class never clears it, so entries from both list
     * types accumulate and a repeated name keeps the last number written.
     */
    LinkedHashMap aadharByName;
    /**
     * Array parsed by the latest loadAgentList; saveDkycMobile appends to it and
     * removeAgentByAadhar replaces it with its filtered copy.
     */
    JSONArray agentsArray = null;
    /**
     * Agent built by the agent dialog's Accept; read after the reply by saveDkycMobile or
     * removeAgentFromStore, so it must not change while that request runs.
     */
    JSONObject pendingAgent = null;
    /**
     * Name of the row last tapped, passed to removeAgentByAadhar once a code 67 delete succeeds.
     */
    String selectedName = "";
    String onboardUrl = "";
    ListView agentListView;
    String spareText = "";
    String spareText2 = "";
    AccountListAdapter agentAdapter;
    /**
     * 0 shows the Aadhaar list from Aadhaar_datalist, 1 the agent list from AgentsList; the TYPE
     * extra and the radio group set it.
     */
    private int agentType = 1;
    private RadioGroup typeRadioGroup;
    /**
     * 0 after the add button, 1 after tapping an agent row; decides whether a successful code 73
     * reply saves or removes pendingAgent.
     */
    private int editMode = 0;
    /**
     * Holds both the tapped row's map and, while loadAgentList or removeAgentByAadhar run, the map
     * currently being built, so a reload leaves it pointing at the last row built rather than the
     * tapped one.
     */
    private HashMap selectedAgent;
    private ArrayList agentList;
    /**
     * Together with numberKey, the JSON keys of the list last loaded; removeAgentByAadhar reuses
     * them to rebuild rows.
     */
    private String referenceKey = "ReferenceName";
    private String numberKey = "AadharNumber";

    /**
     * Asks the server to delete the agent whose U_ID is in selectedAgent; the reply comes back as
     * code 78 and, on success, removeAgentFromStore drops the stored entry matching pendingAgent's
     * mobile number.
     */
    private void deleteAgentUser() {
        try {
            String[] Request = new String[3];
            Request[0] = "78";
            JSONObject obj = new JSONObject();

            // U_ID comes from the row map built by loadAgentList, which stores an empty string
            // when the entry has no Agent_User_ID.
            obj.put("U_ID", selectedAgent.get("U_ID"));

            Request[1] = prefs.getString("SettingURL") + "/webresources/UserServices/AgentUserDelete";
            Request[2] = obj.toString();
            AuditLogger.writeLog(prefs.getString("userName"),"ManageAccounts","Delete Aadhar Number", "URL : " + Request[1]);
            sendRequest(Request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a successful code 73 add: appends pendingAgent to the loaded array, stores the
     * result under DKYC_UserAssignMobNumber, adds the mobile number to the DKYC_Mobile_Nos array
     * when that setting is not empty, then reloads the visible list.
     */
    private void saveDkycMobile() {
        try {
            if (pendingAgent != null) {
                // agentsArray is the array from the last load, so the stored value is that list
                // plus the new agent.
                agentsArray.put(pendingAgent);
                prefs.putString("DKYC_UserAssignMobNumber", agentsArray.toString());

                // When the stored string is empty the number list is left unwritten; when it is
                // not valid JSON the parse throws and the reload below is skipped.
                String mobileNums = prefs.getString("DKYC_Mobile_Nos");
                if (!mobileNums.isEmpty()) {
                    JSONArray tempArray = new JSONArray(mobileNums);
                    tempArray.put(pendingAgent.getString("MOBILE_NUMBER"));

                    prefs.putString("DKYC_Mobile_Nos", tempArray.toString());

                }
                loadAgentList(agentType);

            }
        }
        catch (Exception ex){
            ex.printStackTrace();

        }
    }

    /**
     * Turns a response whose nested objects or arrays arrived as quoted strings back into plain
     * JSON. It first removes every backslash, then drops a quote that directly precedes { or [ or
     * directly follows } or ]. Example: {\"d\":\"[1,2]\"} becomes {"d":"[1,2]"} and then
     * {"d":[1,2]}. Because all backslashes go, escaped characters inside ordinary string values
     * change as well.
     */
    public static String unescapeJson(String response) {
        response = response.replace("\\", "");
        response = response.replace("\"{", "{");
        response = response.replace("}\",", "},");
        response = response.replace("}\"", "}");
        response = response.replace("\"[", "[");
        response = response.replace("]\"", "]");
        return response;
    }


    /**
     * Rebuilds the row list from stored JSON. pType 1 reads AgentsList with Agent_User_Name and
     * Agent_Mobile_No; any other value reads Aadhaar_datalist with ReferenceName and AadharNumber.
     * Each kept entry becomes a map with NAME, NUMBER and U_ID, is recorded in aadharByName, and a
     * new adapter replaces the old one. If the stored string is not a JSON array, the parse throws
     * before agentList is replaced and the list view keeps its previous adapter.
     */
    private void loadAgentList(int pType) {
        try {
            // The keys are reset on every call so a switch from the agent list back to the Aadhaar
            // list does not keep the agent keys.
            referenceKey = "ReferenceName";
            numberKey = "AadharNumber";

            String dataList = prefs.getString("Aadhaar_datalist");
            if(pType == 1){
                referenceKey = "Agent_User_Name";
                numberKey = "Agent_Mobile_No";
                dataList = prefs.getString("AgentsList");
            }

            agentsArray = new JSONArray(dataList);
            agentList = new ArrayList<>();

            int cnt = agentsArray.length();
            if (agentsArray != null) {
                for (int idx = 0; idx < cnt; idx++) {

                    // Entries without the name key, or with an empty name, are skipped and never
                    // reach aadharByName.
                    if (agentsArray.getJSONObject(idx).has(referenceKey)) {
                        selectedAgent = new HashMap<String, String>();

                        if(!agentsArray.getJSONObject(idx).getString(referenceKey).equalsIgnoreCase("")) {
                            selectedAgent.put("NAME", agentsArray.getJSONObject(idx).getString(referenceKey));
                            selectedAgent.put("NUMBER", agentsArray.getJSONObject(idx).getString(numberKey));
                            // optString returns an empty string when Agent_User_ID is missing, as
                            // in Aadhaar entries, instead of throwing.
                            selectedAgent.put("U_ID", agentsArray.getJSONObject(idx).optString("Agent_User_ID"));


                            if(agentsArray.getJSONObject(idx).has("Agent_Identification_Flag")){
                                selectedAgent.put("Agent_Identification_Flag", agentsArray.getJSONObject(idx).getString("Agent_Identification_Flag"));
                                // DIRECT agents are inserted at index 0, so they come first and in
                                // reverse of their stored order. Example: A (DIRECT), B, C
                                // (DIRECT) gives [A], then [A, B], then [C, A, B].
                                if(agentsArray.getJSONObject(idx).getString("Agent_Identification_Flag").equalsIgnoreCase("DIRECT")){
                                    agentList.add(0, selectedAgent);
                                    aadharByName.put(agentsArray.getJSONObject(idx).getString(referenceKey), agentsArray.getJSONObject(idx).getString(numberKey));
                                }
                                else{
                                    agentList.add(selectedAgent);
                                    aadharByName.put(agentsArray.getJSONObject(idx).getString(referenceKey), agentsArray.getJSONObject(idx).getString(numberKey));
                                }
                            }
                            else {
                                agentList.add(selectedAgent);
                                aadharByName.put(agentsArray.getJSONObject(idx).getString(referenceKey), agentsArray.getJSONObject(idx).getString(numberKey));
                            }

                        }
                    }
                }

            }
            // A new adapter is made on each load, so removeAgentByAadhar's updateItems acts on the
            // adapter from the latest load.
            agentAdapter = new AccountListAdapter(this, agentList,lightTypeface,agentType);
            agentListView.setAdapter(agentAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header as welcome text, name, circle zone code, circle short code and a server
     * mark, and shows it only when Username_on_screen is "true" in any letter case.
     */
    private void updateHeaderText(Context context) {
        RippleView userNameView = (RippleView) findViewById(R.id.user_name_txv);
        userNameView.setTypeface(boldTypeface);
        userNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        userNameView.setSelected(true);
        userNameView.setSingleLine(true);

        SettingsStore store = new SettingsStore(context);
        // An empty AadharLoginFlag is treated as "0", which takes the plain-name branch.
        String loginFlag = store.getString("AadharLoginFlag");
        if (loginFlag.isEmpty())
            loginFlag = "0";
        String userName = store.getString("userName1");

        String headerText;
        // With flag "1" the full name is followed by a dash and its last four characters, e.g.
        // name operator1234 gives "operator1234-1234" after the welcome text. This branch needs
        // userName1 to have at least four characters, or substring throws.
        if (loginFlag.equalsIgnoreCase("1")) {
            // show only the last four characters of the user name
            headerText = getResources().getString(R.string.welcome) + " " + store.getString("userName1") + "-"
                    + userName.substring(userName.length() - 4, userName.length());
        } else {
            headerText = getResources().getString(R.string.welcome) + " " + store.getString("userName1");
        }

        // (P) when UrlMapper's base URLs contain onboardUrl, (S) otherwise; onResume rereads
        // onboardUrl before calling this, so a changed setting shows on return.
        String serverMode = !UrlMapper.getInstance2(this).containsBaseUrl(onboardUrl) ? "(S)" : "(P)";
        String fullText = headerText + "/" + store.getString("CircleZoneCode") + "/" + store.getString("CircleShortCode") + "/" + serverMode;

        // Hiding the view leaves the text from an earlier call unchanged; only visibility changes.
        if (store.getString("Username_on_screen").equalsIgnoreCase("true")) {
            userNameView.setText(fullText);
            userNameView.setVisibility(View.VISIBLE);
        } else {
            userNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the task from sendRequest, or one carried over from a previous instance,
     * finishes. A cancelled task only shows a toast. Otherwise a String result is parsed as JSON
     * and handled by request code; any other result type leaves jsonString null, which code 67
     * reports as no data and codes 73 and 78 ignore. Parsing errors and failures from task.get()
     * are only printed.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            messageHelper.showToast(getString(R.string.request_cancelled));
        } else {
            try {
                Object result = task.get();
                String jsonString = null;
                if (result instanceof String)
                    jsonString = (String) result;

                // Case labels are the same codes that deleteAadharNumber (67), assignMobileNumber
                // (73) and deleteAgentUser (78) put in Request[0]. The code is read from the
                // finished task itself, which may have been started by a previous instance.
                switch (((KycTask) task).requestCode) {
                    case 67:
                        JSONObject jsonObj;
                        String message = "";
                        String status;
                        // Code 67 is the Aadhaar delete: on success the entry named selectedName
                        // is removed locally; a reply without Status is shown whole in an error
                        // dialog.
                        if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                            jsonObj = new JSONObject(jsonString);

                            if (jsonObj.has("Status")) {
                                status = jsonObj.getString("Status");
                                if (jsonObj.has("Message"))
                                    message = jsonObj.getString("Message");
                                if (status != null && status.equalsIgnoreCase("success")) {
                                    messageHelper.showToast(message);
                                    removeAgentByAadhar(selectedName);
                                } else {
                                    messageHelper.showStatusDialog("Message", message, "3");
                                }

                            } else {
                                messageHelper.showStatusDialog("Error", jsonString, "1");
                            }
                        } else {
                            messageHelper.showStatusDialog("Error", getString(R.string.no_data), "1");
                        }

                        break;
                    // Code 73 reads the same capitalised Status and Message keys as code 67; an
                    // empty reply shows nothing.
                    case 73:
                        message = "";
                        if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                            jsonObj = new JSONObject(jsonString);

                            if (jsonObj.has("Status")) {
                                status = jsonObj.getString("Status");
                                if (jsonObj.has("Message"))
                                    message = jsonObj.getString("Message");
                                if (status != null && status.equalsIgnoreCase("success")) {
                                    messageHelper.showToast(message);
                                    // editMode picks the follow-up: 0 stores the newly assigned
                                    // mobile, anything else removes the matching agent from
                                    // AgentsList.
                                    if(editMode == 0) {
                                        saveDkycMobile();
                                    }
                                    else{
                                        removeAgentFromStore();
                                    }
                                } else {
                                    messageHelper.showStatusDialog("Message", message, "3");
                                }

                            } else {
                                messageHelper.showStatusDialog("Error", jsonString, "1");
                            }
                        }

                        break;

                    case 78:
                        message = "";
                        if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                            jsonObj = new JSONObject(jsonString);

                            // The agent delete reply is read with lowercase status and message
                            // keys, unlike the other two codes, so a reply using capitalised keys
                            // lands in the error dialog.
                            if (jsonObj.has("status")) {
                                status = jsonObj.getString("status");
                                if (jsonObj.has("message"))
                                    message = jsonObj.getString("message");
                                if (status != null && status.equalsIgnoreCase("success")) {
                                    messageHelper.showToast(message);

                                    removeAgentFromStore();

                                } else {
                                    messageHelper.showStatusDialog("Message", message, "3");
                                }

                            } else {
                                messageHelper.showStatusDialog("Error", jsonString, "1");
                            }
                         }

                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The progress area is hidden while the soft keyboard is up and shown again when it goes; the
     * null checks cover callbacks arriving before onCreate assigns progressLayout.
     */
    @Override
    protected void onKeyboardHidden() {
        if (progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onKeyboardShown(int keyboardHeight) {
        if (progressLayout != null)
            progressLayout.setVisibility(View.GONE);
    }

    /**
     * Sends a code 67 request deleting one Aadhaar entry. mainData is a displayed name, looked up
     * in aadharByName to get the number, and ReferenceName is sent empty. The body looks like
     * {"AadharNumbers":[{"AadharNumber":"…","ReferenceName":""}],"UserId":"…"}. For a name not in
     * the map the lookup gives null, and JSONObject.put with a null value leaves AadharNumber out
     * of the object.
     */
    public void deleteAadharNumber(String mainData) {
        try {
            JSONArray aadharArray = new JSONArray();
            JSONObject aadharObj = new JSONObject();
            aadharObj.put("AadharNumber", aadharByName.get(mainData));
            aadharObj.put("ReferenceName", "");
            aadharArray.put(aadharObj);

            // Request layout shared by all three senders: [0] the request code that onTaskComplete
            // switches on, [1] the endpoint under SettingURL, [2] the JSON body.
            String[] Request = new String[3];
            Request[0] = "67";
            JSONObject obj = new JSONObject();

            obj.put("AadharNumbers", aadharArray);
            obj.put("UserId", prefs.getString("UserId"));

            Request[1] = prefs.getString("SettingURL") + "/webresources/UserServices/DeleteAadharNumbers";
            Request[2] = obj.toString();
            AuditLogger.writeLog(prefs.getString("userName"),"ManageAccounts","Delete Aadhar Number", "URL : " + Request[1]);
            sendRequest(Request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a yes/no confirmation with the given message; only Accept calls deleteAadharNumber
     * with mainData, while the close icon, Reject and an outside touch just dismiss.
     */
    public void showDeleteDialog(String message, final String mainData) {
        final Dialog dialog = new Dialog(ManageAccounts.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = i.inflate(R.layout.unlock_confirmation_dialog, null, false);

        // These later calls override the setCancelable(false) above, so back and outside touches
        // close this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        TextView txvTitle = (TextView) dialog.findViewById(R.id.header_title);
        txvTitle.setTypeface(boldTypeface);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.close_btn);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        TextView txvMessage = (TextView) dialog.findViewById(R.id.txv_message);
        txvMessage.setText(message);
        txvMessage.setTypeface(lightTypeface);

        //Accept
        RippleView buttonView = (RippleView) dialog.findViewById(R.id.accept);
        buttonView.setTypeface(lightTypeface);
        buttonView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                deleteAadharNumber(mainData);


            }
        });

        //Reject
        RippleView reject = (RippleView) dialog.findViewById(R.id.reject);
        reject.setTypeface(lightTypeface);
        reject.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Handles the result of AgentAddress started with request code 2 by the add button or
     * openEditAgent. The returned AGENT_DATA object replaces every stored agent with the same
     * Agent_User_ID, and unless ISEdit is true it is also appended. Example: stored IDs 5 and 7,
     * returned ID 7 with ISEdit false gives 5, new 7, new 7. The saved array is then reloaded into
     * the view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {

                //replace the matching agent in the stored list, or append a new one
                String agentData = data.getStringExtra("AGENT_DATA");
                // ISEdit is read from the returned Intent, not from the one that started
                // AgentAddress; when missing it defaults to false and the agent is appended.
                boolean isEdit = data.getBooleanExtra("ISEdit",false);
                try {
                    JSONObject agentObj = new JSONObject(agentData);
                    JSONArray tempArray = new JSONArray();
                    String agentsList = prefs.getString("AgentsList");
                    JSONArray tempList = new JSONArray(agentsList);
                    int cnt = tempList.length();

                    for(int idx = 0 ;idx<cnt;idx++) {
                        // getString throws when a stored entry has no Agent_User_ID, which skips
                        // the save and reload and leaves AgentsList as it was.
                        if (tempList.getJSONObject(idx).getString("Agent_User_ID").
                                equalsIgnoreCase(agentObj.getString("Agent_User_ID"))) {
                          //just add the matched one
                            tempArray.put(agentObj);
                        }else{
                            //add other items
                            tempArray.put(tempList.getJSONObject(idx));
                        }

                    }
                    if(!isEdit) {
                        //add the new agent
                        tempArray.put(agentObj);
                    }

                    //save the array to the data set
                    prefs.putString("AgentsList", tempArray.toString());
                    loadAgentList(agentType);
                }
                catch (Exception ex){
                    ex.printStackTrace();

                }

            }
        }
    }

    /**
     * Sets up shared helpers first, since loadAgentList and updateHeaderText use prefs,
     * aadharByName and the typefaces; then wires the buttons and radio group and finally loads the
     * list for the chosen type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_aadhar_list);

        messageHelper = new DialogHelper(this);
        prefs = new SettingsStore(this);
        onboardUrl = prefs.getString("OnboardURL");
        aadharByName = new LinkedHashMap();
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        taskManager = new TaskProgressHandler(this, this);
        // Reattaches a task kept through a configuration change, so its result can still reach
        // onTaskComplete in this instance.
        taskManager.attachTask(getLastNonConfigurationInstance());

        TextView title = (TextView) findViewById(R.id.header_txv);
        title.setTypeface(boldTypeface);
        TextView updateTxv = (TextView) findViewById(R.id.linked_accounts_txv);
        updateTxv.setTypeface(boldTypeface);
        final TextView accountTxv = (TextView) findViewById(R.id.agent_text);
        accountTxv.setTypeface(boldTypeface);
        accountTxv.setVisibility(View.GONE);

        TextView deviceIdView = (TextView) findViewById(R.id.header_title);
        deviceIdView.setTypeface(lightTypeface);

        final RippleView backBtn = (RippleView) findViewById(R.id.backbtn);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }

        });

        final RippleView closeBtn = (RippleView) findViewById(R.id.close_btn_rp);
        closeBtn.setTypeface(lightTypeface);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }

        });

        agentListView = (ListView) findViewById(R.id.aadhar_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                try {
                    // TYPE arrives as a string; a missing or non-numeric value leaves agentType at
                    // its default of 1, the agent list.
                    agentType = Integer.parseInt((bundle.getString("TYPE")));
                } catch (Exception onEx) {
                }
            }
        }
        addAgentButton = (RippleView) findViewById(R.id.add_btn);
        addAgentButton.setVisibility(View.GONE);
        addAgentButton.setTypeface(lightTypeface);
        addAgentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              Intent intent = new Intent(ManageAccounts.this,AgentAddress.class);
              startActivityForResult(intent,2);

              // editMode is reset here so a later code 73 reply is treated as an add; the
              // AgentAddress result itself goes through onActivityResult, which does not read
              // editMode.
              editMode = 0;
            }

        });


        updateHeaderText(this);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);

        RadioButton allElements = ((RadioButton) findViewById(R.id.all_elements));
        allElements.setTypeface(lightTypeface);
        RadioButton agentElements = ((RadioButton) findViewById(R.id.agent_elements));
        agentElements.setTypeface(lightTypeface);

        typeRadioGroup = (RadioGroup) findViewById(R.id.change_type_group);
        // Switching the radio button changes agentType, shows the agent heading and add button
        // only for the agent list, and reloads the list.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                RadioButton radioButton = (RadioButton) rg.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.all_elements:
                        agentType = 0;
                        accountTxv.setVisibility(View.GONE);
                        addAgentButton.setVisibility(View.GONE);
                        loadAgentList(agentType);
                        break;
                    case R.id.agent_elements:
                        agentType = 1;
                        accountTxv.setVisibility(View.VISIBLE);
                        addAgentButton.setVisibility(View.VISIBLE);
                        loadAgentList(agentType);
                        break;
                    default:
                        break;
                }
            }
        });

        RadioButton viewAll = (RadioButton) findViewById(R.id.all_elements);
        RadioButton viewAgent = (RadioButton) findViewById(R.id.agent_elements);
        // The listener is attached first, so setChecked below can fire it and load the list; the
        // explicit load after covers the case where the button was already checked and no change
        // event fires, at the cost of a second load when it did fire.
        if (agentType == 0) {
            viewAll.setChecked(true);
            accountTxv.setVisibility(View.GONE);
            addAgentButton.setVisibility(View.GONE);

        } else {
            viewAgent.setChecked(true);
            accountTxv.setVisibility(View.VISIBLE);
            addAgentButton.setVisibility(View.VISIBLE);
        }
        loadAgentList(agentType);
    }

    /**
     * Rereads OnboardURL and redraws the header so the (S)/(P) mark follows any change made while
     * another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onboardUrl = prefs.getString("OnboardURL");
        updateHeaderText(this);

    }

    /**
     * Returns a length limit plus a pattern check for an EditText. The pattern filter rejects a
     * change by returning "" and putting an error on editText, and accepts it by returning null.
     * Example with the mobile pattern used below: typing 5 into an empty field gives "5", which
     * fails [6-9], so it is rejected; typing 9 gives "9", which matches.
     */
    public InputFilter[] createNumberFilter(final String pattern, int maxLength,final EditText editText) {

        return new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String result;
                        int chunkLength = 1;
                        // A single typed character is put where it is typed in the current text and
                        // tested. A deletion has an empty source, so the loop is skipped and it is
                        // always allowed.
                        if (source.length() <= chunkLength) {
                            String previousString = dest.toString();
                            // chunkLength becomes the real source length here, 0 or 1, so the loop
                            // runs at most once.
                            chunkLength = end - start;
                            for (int idx = 0; idx < chunkLength; idx++) {
                                result = previousString.substring(0, dstart)
                                        + String.valueOf(source.charAt(start + idx)) + previousString.substring(dend);
                                if (!Pattern.compile(pattern).matcher(result).matches()) {
                                    try {
                                        if (editText != null)
                                            editText.setError(Html.fromHtml("<font color='black'><big>" + getString(R.string.invalid_number) + "</big></font>"));
                                    } catch (Exception onEx) {
                                        onEx.printStackTrace();
                                    }

                                    return "";
                                }
                            }
                        } else {
                            // Pasted or set text of two or more characters is tested on its own,
                            // not merged with the existing text; e.g. pasting 9876543210 matches
                            // the mobile pattern, while pasting 12 fails it.
                            result = String.valueOf(source);
                            if (!Pattern.compile(pattern).matcher(result).matches()) {
                                try {
                                    if (editText != null)
                                        editText.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.invalid_number) + "</big></font>"));
                                } catch (Exception onEx) {
                                    onEx.printStackTrace();
                                }
                                return "";
                            }
                        }
                        return null;
                    }
                }
        };
    }


    /**
     * Builds the agent dialog. With Type 1 it shows the selected agent's name and number read-only
     * under the title "Delete Agent"; Accept then requires both fields filled and a ten-digit
     * number, stores them in pendingAgent, and sends either the agent delete for Type 1 or a
     * mobile assignment for any other Type.
     */
    public void showAgentDialog(final int Type) {
        final Dialog dialog = new Dialog(ManageAccounts.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = i.inflate(R.layout.add_agent_dialog, null, false);


        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        TextView txvTitle = (TextView) dialog.findViewById(R.id.header_title);
        txvTitle.setTypeface(boldTypeface);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.close_btn);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        //name
        final EditText nameTxt = (EditText) dialog.findViewById(R.id.name_edt);
        nameTxt.setTypeface(lightTypeface);

        //mobile number
        final EditText numberTxt = (EditText) dialog.findViewById(R.id.number_edt);
        numberTxt.setTypeface(lightTypeface);
        // The filters are set before setText below, so a pre-filled number also goes through them:
        // more than ten characters are cut to ten, and a number not matching the pattern comes out
        // empty, after which Accept asks for both fields.
        numberTxt.setFilters(createNumberFilter("(^[6-9]{1})([0-9]{0,9})$", 10, numberTxt));

        if (Type == 1) {
            if (selectedAgent != null) {
                nameTxt.setText((CharSequence) selectedAgent.get("NAME"));
                nameTxt.setEnabled(false);

                numberTxt.setText((CharSequence) selectedAgent.get("NUMBER"));
                numberTxt.setEnabled(false);
            }
            txvTitle.setText("Delete Agent");
        }


        //Accept
        RippleView buttonView = (RippleView) dialog.findViewById(R.id.accept);
        buttonView.setTypeface(lightTypeface);
        buttonView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                // A number shorter than ten digits fails the length check here and only shows a
                // toast; the dialog stays open for correction.
                if (!nameTxt.getText().toString().isEmpty() && !numberTxt.getText().toString().isEmpty()) {
                    if (numberTxt.getText().toString().length() == 10) {
                        // pendingAgent is set before the request is sent because the code 73 and
                        // 78 success paths read it afterwards.
                        pendingAgent = new JSONObject();
                        pendingAgent.put("NAME", nameTxt.getText().toString());
                        pendingAgent.put("MOBILE_NUMBER", numberTxt.getText().toString());

                        dialog.dismiss();
                        if(Type == 1) {
                            deleteAgentUser();

                        }
                        else{
                            //type 0 means add
                            assignMobileNumber(pendingAgent, Type);


                        }

                    } else {
                        messageHelper.showToast(getString(R.string.enter_valid_number));
                    }
                } else {
                    messageHelper.showToast("Please enter agent name & agent number");
                }
                }
                catch (Exception ex){
                    ex.printStackTrace();

                }
            }
        });

        //Reject
        RippleView reject = (RippleView) dialog.findViewById(R.id.reject);
        reject.setTypeface(lightTypeface);
        reject.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Row callback for a tapped entry; does nothing when agentDetails is null. On the Aadhaar list
     * it asks to confirm deletion by name; on the agent list it sets editMode to 1 and opens the
     * delete-agent dialog for the same row.
     */
    public void onAgentSelected(String agentName, HashMap agentDetails) {
        selectedAgent = agentDetails;
        if (selectedAgent != null) {
            selectedName = agentName;
            SpannableString ss1 = new SpannableString(agentName);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // selectedAgent and selectedName are set first because the dialogs and the later
            // replies read them.
            if (agentType == 0) {
                showDeleteDialog(getString(R.string.want_to_remove) + " " + ss1 + "?", agentName);
            } else {
                editMode = 1;
                showAgentDialog(1);
            }
        }
    }

    /**
     * Opens AgentAddress for the tapped agent with its U_ID and ISEdit true; the edited agent
     * returns through onActivityResult with request code 2.
     */
    public void openEditAgent(String agentName, HashMap agentDetails) {
        selectedAgent = agentDetails;
        if (selectedAgent != null) {
            String agentID = (String) selectedAgent.get("U_ID");

            Intent intent = new Intent(ManageAccounts.this,AgentAddress.class);
            intent.putExtra("Agent_User_ID",agentID);
            intent.putExtra("ISEdit", true);
            startActivityForResult(intent,2);
        }

    }

    /**
     * Runs after a successful agent delete (code 78) or a code 73 reply with editMode 1. Every
     * stored agent whose Agent_Mobile_No equals pendingAgent's MOBILE_NUMBER, ignoring case, is
     * dropped and the rest saved back to AgentsList; with no pendingAgent nothing happens.
     */
    private void removeAgentFromStore() {

        try {
            if (pendingAgent != null) {

                try {
                    JSONArray tempArray = new JSONArray();
                    String agentStr = prefs.getString("AgentsList");
                    tempArray = new JSONArray(agentStr);
                    JSONArray printArray = new JSONArray();

                    int cnt = tempArray.length();

                    for(int idx = 0 ;idx<cnt;idx++) {
                        if (!tempArray.getJSONObject(idx).getString("Agent_Mobile_No").
                                equalsIgnoreCase(pendingAgent.getString("MOBILE_NUMBER"))) {
                            // Kept items are put as objects, so the array is stored as it is.
                            printArray.put(tempArray.get(idx));
                        }

                    }

                    prefs.putString("AgentsList", printArray.toString());

                } catch (JSONException ex) {
                    ex.printStackTrace();

                }

                // The list reloads even when parsing failed above, so the view is refreshed from
                // whatever AgentsList now holds.
                loadAgentList(agentType);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();

        }

    }


    /**
     * Called with the selected display name after a successful code 67 delete. The first pass
     * removes from Aadhaar_datalist every entry whose AadharNumber matches the number aadharByName
     * holds for that name; if the name is not in the map, equalsIgnoreCase(null) is false for all
     * entries and nothing is removed. The second pass filters the loaded array by ReferenceName
     * and refreshes the adapter in place.
     */
    public void removeAgentByAadhar(String aadharNumber) {
        //removing from local storage

        try {
            JSONArray printArray = new JSONArray();
            String data = prefs.getString("Aadhaar_datalist");
            JSONArray tempArray = new JSONArray(data);

            int cnt = tempArray.length();

            for(int idx = 0 ;idx<cnt;idx++) {
                if (!tempArray.getJSONObject(idx).getString("AadharNumber").
                        equalsIgnoreCase((String) aadharByName.get(aadharNumber))) {
                    printArray.put(tempArray.get(idx));
                }

            }

            prefs.putString("Aadhaar_datalist", printArray.toString());
        }
        catch (JSONException e){
            e.printStackTrace();
        }



        try {
            agentList.clear();
            JSONArray printArray = new JSONArray();
            int cnt = agentsArray.length();
            for (int idx = 0; idx < cnt; idx++) {
                // Entries are matched on ReferenceName directly, while the kept rows are built
                // with referenceKey and numberKey from the last load; these rows carry only NAME
                // and NUMBER, without U_ID or the DIRECT-first ordering of loadAgentList.
                if (!agentsArray.getJSONObject(idx).getString("ReferenceName").
                        equalsIgnoreCase(aadharNumber)) {
                    selectedAgent = new HashMap<String, String>();
                    selectedAgent.put("NAME", agentsArray.getJSONObject(idx).getString(referenceKey));
                    selectedAgent.put("NUMBER", agentsArray.getJSONObject(idx).getString(numberKey));

                    agentList.add(selectedAgent);
                    printArray.put(agentsArray.getJSONObject(idx));
                }
            }

            agentAdapter.updateItems(agentList);

            agentsArray = printArray;
            // The filtered array is stored under AadharNumbers, a key separate from the
            // Aadhaar_datalist value rewritten above.
            prefs.putString("AadharNumbers", printArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the previously tracked task before starting the new one, so the handler tracks one
     * request at a time; requestTask keeps a reference to the latest task.
     */
    public void sendRequest(String[] Request) {
        taskManager.clearTask();

        requestTask = new KycTask(getResources(), Request);
        taskManager.runTask(requestTask);
    }

    /**
     * Sends a code 73 request that either adds (Type 0) or removes (any other Type) one agent's
     * mobile number. Both arrays are always sent, one of them empty, e.g.
     * {"ADD_MOB_ARRAY":[{"NAME":"…","MOBILE_NUMBER":"9876543210"}],"DELETE_MOB_ARRAY":[],"U_ID":"…"}.
     */
    public void assignMobileNumber(JSONObject agentObj, int Type) {

        try {
            JSONArray addArray = new JSONArray();
            JSONArray delArray = new JSONArray();

            if (Type == 0) {
                addArray.put(agentObj);
            } else {
                delArray.put(agentObj);
            }

            String[] Request = new String[3];
            Request[0] = "73";
            JSONObject obj = new JSONObject();

            obj.put("ADD_MOB_ARRAY", addArray);
            obj.put("DELETE_MOB_ARRAY", delArray);

            obj.put("U_ID", prefs.getString("UserId"));

            Request[1] = prefs.getString("SettingURL") + "/webresources/UserServices/UserAssignMobNumber";
            Request[2] = obj.toString();
            AuditLogger.writeLog(prefs.getString("userName"),"ManageAccounts","UserAssignMobNumber", "URL : " + Request[1]);
            sendRequest(Request);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}

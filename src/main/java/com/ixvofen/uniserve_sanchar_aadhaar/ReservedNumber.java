/*
 * Shows the user's reserved numbers fetched from a server, lets them be narrowed with a search
 * box, and sends a picked entry either to a payment screen or through a point-of-sale address
 * check and then a connection-type chooser. Every server call goes through sendRequest as a
 * KycTask tagged with a code (63, 91 or 83), and onTaskComplete branches on that code. The fields
 * cafData and confirmStatus carry the picked entry and the user's address answer from one request
 * to the handling of the next response. The running task is handed over across configuration
 * changes through onRetainNonConfigurationInstance and attachTask in onCreate.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.ReservedNumberAdapter;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskProgressHandler;
import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.UrlMapper;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler built in onCreate can pass each finished
 * KycTask back to onTaskComplete.
 */
public class ReservedNumber extends Activity implements TaskCallback {

    /**
     * Created in onCreate with this activity as both context and callback, and handed any task
     * retained from a previous instance.
     */
    private TaskProgressHandler taskRunner;

    ListView numberList;
    /**
     * Raw list of JSONObject entries taken from RESERVE_NOS; it is cleared whenever a code-63
     * response arrives and is passed to each new adapter.
     */
    ArrayList reserveList;
    /**
     * Stays null until the first successful list response, which is why the search listener checks
     * it before filtering.
     */
    ReservedNumberAdapter adapter;
    Typeface lightTypeface,boldTypeface;
    DialogHelper dialogHelper;

    private KycTask task;

    SettingsStore prefs;
    EditText searchBox;
    /**
     * baseUrl is reloaded from OnboardURL in onCreate and onResume; confirmStatus holds "Y" or "N"
     * from the address alert; cafData holds the JSON text of the entry picked when its CAF_STATUS
     * is "1".
     */
    String baseUrl = "",confirmStatus="",cafData="";

    /**
     * Builds the header as the P_head string, the user name (with a dash and its last four
     * characters when the login flag is "1"), the zone code, the circle short code, and "(P)" or
     * "(S)", all separated by slashes.
     */
    private void setHeaderText(Context context) {
        RippleView tv = (RippleView) findViewById(R.id.driver_name_headerId);
        tv.setTypeface(boldTypeface);

        // A marquee only scrolls while the view is selected and single-line, so the next two calls
        // are needed for long headers to move.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        tv.setSelected(true);
        tv.setSingleLine(true);

        SettingsStore store = new SettingsStore(context);
        String temp = store.getString("AadharLoginFlag");
        // A missing flag counts as "0", so only a stored "1" (any case) adds the suffix.
        if (temp.isEmpty())
            temp = "0";
        String loginName = store.getString("userName1");
        String driverName;

        // The suffix branch needs userName1 to have at least four characters for substring; for
        // example "agent1234" gives "agent1234-1234".
        if (temp.equalsIgnoreCase("1"))
            driverName = getResources().getString(R.string.P_head) + " "
                    + store.getString("userName1") + "-"
                    + loginName.substring(loginName.length() - 4, loginName.length());
        else
            driverName = getResources().getString(R.string.P_head) + " "
                    + store.getString("userName1");

        String serviceFlag;
        // "(P)" is used when UrlMapper recognises the stored OnboardURL as one of its base URLs,
        // otherwise "(S)".
        if (UrlMapper.getInstance2(this).containsBaseUrl(store.getString("OnboardURL")))
            serviceFlag = "(P)";
        else
            serviceFlag = "(S)";

        String headerString = driverName + "/" + store.getString("CircleZoneCode") + "/"
                + store.getString("CircleShortCode") + "/" + serviceFlag;

        String showName = store.getString("Username_on_screen");

        // The header appears only when Username_on_screen equals "true"; otherwise it is GONE and
        // takes no layout space.
        if (showName.equalsIgnoreCase("true")) {
            tv.setText(headerString);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a finished request: a cancelled task only shows a toast; otherwise the String result
     * is parsed according to the task's request code.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.didNotReceData, Toast.LENGTH_LONG)
                    .show();
        } else {
            try {
                // The task is already complete here, so get() returns its result at once; a
                // non-String result becomes null and ends in the error_503 dialog below.
                Object obj = task.get();
                String strResult;

                if (obj instanceof String) {
                    strResult = (String) obj;

                } else {
                    strResult = null;
                }

                AuditLogger.writeLog(prefs.getString("userName"), "ReserveNumber",
                        "OnTask", "Result : " + strResult);

                // The code is read from the completed task passed in, which is also set when a
                // retained task completes in a new instance after a configuration change.
                switch (((KycTask) task).requestCode) {

                    // Response to fetchReserveNumbers. The list is cleared first, so a failed or
                    // empty response never leaves old entries in reserveList.
                    case 63:
                        JSONObject jsonObject;
                        reserveList.clear();
                        // A null, "Server Problem" or empty result counts as no usable response
                        // and shows the error_503 dialog.
                        if (strResult != null && !strResult.equalsIgnoreCase("Server Problem")
                                && !strResult.equalsIgnoreCase("")) {

                            jsonObject = new JSONObject(strResult);

                            String status = jsonObject.getString("STATUS");

                            // STATUS "0" is success; "1" opens the session-timeout dialog with
                            // type "3"; any other value opens a generic error dialog with type
                            // "1".
                            if (status.equalsIgnoreCase("0")) {
                                if (jsonObject.has("RESERVE_NOS")) {
                                    JSONArray array = jsonObject
                                            .getJSONArray("RESERVE_NOS");
                                    int count = array.length();

                                    for (int i = 0; i < count; i++) {
                                        JSONObject reservedEntry = array.getJSONObject(i);

                                        // Null or empty objects in RESERVE_NOS are skipped, so
                                        // every row the adapter shows has at least one field.
                                        if (reservedEntry != null && reservedEntry.length() > 0) {
                                            reserveList.add(reservedEntry);
                                        }
                                    }

                                    // A new adapter over reserveList replaces any earlier one, and
                                    // later search-box filtering goes to this new instance.
                                    adapter = new ReservedNumberAdapter(ReservedNumber.this, reserveList, lightTypeface);
                                    numberList.setAdapter(adapter);

                                }
                            } else {

                                // The list is emptied on screen before the server message is
                                // shown.
                                numberList.setAdapter(null);
                                String msg = jsonObject.getString("MESSAGE");

                                if (status.equalsIgnoreCase("1")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.session_timeout), msg, "3");
                                } else {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.error), msg, "1");
                                }
                            }
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                    getString(R.string.error_503), "1");
                        }

                        break;

                    // Response to requestPosAddrStatus. MESSAGE is read with getString, so it must
                    // be present even on success, or the inner catch drops the response silently.
                    case 91:

                        if (strResult != null && !strResult.equalsIgnoreCase("Server Problem")
                                && !strResult.equalsIgnoreCase("")) {
                            try {
                                System.out.println("strResult : " + strResult);
                                jsonObject = new JSONObject(strResult);

                                String status = jsonObject.getString("STATUS");

                                String msg = jsonObject.getString("MESSAGE");

                                if (status.equalsIgnoreCase("0")) {
                                    String posAddrId = jsonObject.optString("POS_ADDR_ID");

                                    // POS_ADDR_ID is stored only when non-empty, because
                                    // saveConfirmStatus later sends whatever is stored.
                                    if (!posAddrId.isEmpty())
                                        prefs.putString("POS_ADDR_ID", jsonObject.optString("POS_ADDR_ID"));

                                    // optInt gives 0 when POS_ADDR_STATUS is missing, so a missing
                                    // status goes straight to the chooser; for example 3 opens the
                                    // alert with a Cancel button and 2 opens it with an update
                                    // action.
                                    int posAddrStatus = jsonObject.optInt("POS_ADDR_STATUS");
                                    String posAddrMsg = jsonObject.optString("POS_ADDR_MSG_M");

                                    if (posAddrStatus != 0) {
                                        this.showAlertDialog(posAddrMsg, posAddrStatus);
                                    } else {
                                        try {
                                            // cafData was set by proceedWithReservation before
                                            // this request, so the chooser receives the entry the
                                            // user picked.
                                            JSONObject apiDataJson = new JSONObject(cafData);
                                            showNextStepDialog(apiDataJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (status.equalsIgnoreCase("1")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.session_timeout), msg, "3");
                                } else {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.error), msg, "1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                    getString(R.string.error_503), "1");
                        }
                        break;

                    // Response to saveConfirmStatus. "N" continues to the connection chooser with
                    // the saved entry; any other confirmStatus, in practice "Y", opens
                    // POS_Addr_Update.
                    case 83:
                        if (strResult != null && !strResult.equalsIgnoreCase("Server Problem")
                                && !strResult.equalsIgnoreCase("")) {
                            try {
                                System.out.println("strResult : " + strResult);
                                jsonObject = new JSONObject(strResult);

                                String status = jsonObject.getString("STATUS");

                                String msg = jsonObject.getString("MESSAGE");

                                if (status.equalsIgnoreCase("0")) {

                                    if (confirmStatus.equalsIgnoreCase("N")) {
                                        try {
                                            JSONObject apiDataJson = new JSONObject(cafData);
                                            showNextStepDialog(apiDataJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(this,POS_Addr_Update.class);
                                        startActivity(intent);
                                    }
                                } else if (status.equalsIgnoreCase("1")) {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.session_timeout), msg, "3");
                                } else {
                                    dialogHelper.showStatusDialog(getResources().getString(R.string.error), msg, "1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error),
                                    getString(R.string.error_503), "1");
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the address-status request from stored profile values and fixed fields, then sends it
     * under code 91 so onTaskComplete routes the reply to the address branch.
     */
    public void requestPosAddrStatus() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CAF_NO", "CAF002");
            jsonObject.put("CAF_TYPE", "M_PRE_EKYC");


            jsonObject.put("MOB_NO", "9000000001");

            jsonObject.put("CAF_TYPE", "M_PRE_EKYC");
            jsonObject.put("POS_CODE", prefs.getString("UserCode"));
            jsonObject.put("POS_NAME", prefs.getString("DealerName"));
            jsonObject.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
            jsonObject.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("LOGIN_ID", prefs.getString("userName"));
            jsonObject.put("LobType", "Mobility");
            jsonObject.put("REQ_DATE", prefs.getString("REQ_DATE"));
            jsonObject.put("POS_UID", prefs
                    .getString("UserId"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("U_ID", prefs.getString("UserId"));

            String design_Ver = prefs.getString("DESIGN_VER");

           // DESIGN_VER is sent only when a value is stored.
           if (!design_Ver.equalsIgnoreCase(""))
                jsonObject.put("DESIGN_VER", design_Ver);
            String service = prefs.getString("Login_servicetype");
            // REQ_DESIGN_TYPE is "mobility" when Login_servicetype is empty or "Mobility" (any
            // case), otherwise "FMS".
            if (service.equalsIgnoreCase("")
                    || service.equalsIgnoreCase("Mobility"))
                jsonObject.put("REQ_DESIGN_TYPE", "mobility");
            else
                jsonObject.put("REQ_DESIGN_TYPE", "FMS");

            jsonObject.put("POS_CODE", prefs.getString("UserCode"));
            jsonObject.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
            jsonObject.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("DB_LINK", prefs.getString("DBLink"));
            jsonObject.put("BO_DBLink", prefs.getString("BODbLink"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("AgentUserType",
                    prefs.getString("AgentUserType"));
            jsonObject.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));
            // If the package lookup throws, the outer catch runs and no request is sent.
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = pInfo.versionName;
            jsonObject.put("APP_VERSION", version);
            String stringUrl = baseUrl + "/bsnl/POSInfo/getPOSAddrUpdateStatus";
            AuditLogger.writeLog(prefs.getString("userName"), "Dashboard",
                    "GetIndexTemplate", "URL : " + stringUrl);

            String[] request = {"91", stringUrl, jsonObject.toString()};

            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable message box whose buttons depend on action: 2 makes OK open
     * POS_Addr_Update; 3 shows Cancel too, and either button records "Y" or "N" and calls
     * saveConfirmStatus; any other value makes OK only close it.
     */
    public void showAlertDialog(String text, final int action) {
        final Dialog dialog = new Dialog(ReservedNumber.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View alertview = inflater.inflate(R.layout.custom_alert2, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(alertview);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = dialog.findViewById(R.id.dialog_title);
        title.setText("Alert");
        title.setTypeface(boldTypeface);
        ImageView title_image = dialog.findViewById(R.id.question_image);
        title_image.setVisibility(View.INVISIBLE);

        TextView message = dialog.findViewById(R.id.dialog_message);
        message.setText(text);
        message.setTypeface(lightTypeface);

        RippleView ok = dialog.findViewById(R.id.dialog_positive_button);
        ok.setTypeface(lightTypeface);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the follow-up action, so it is not left under the
                // next screen or request.
                dialog.dismiss();

                if (action == 2) {
                    Intent intent = new Intent(ReservedNumber.this,POS_Addr_Update.class);
                    startActivity(intent);
                } else if (action == 3) {
                    confirmStatus = "Y";
                    saveConfirmStatus();
                }
            }
        });

        RippleView cancel = dialog.findViewById(R.id.dialog_negative_button);
        cancel.setTypeface(lightTypeface);
        // Cancel starts hidden and is shown only for action 3, the only case where its listener
        // does more than dismiss.
        cancel.setVisibility(View.GONE);

        if (action == 3) {
            cancel.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (action == 3) {
                    confirmStatus = "N";
                    saveConfirmStatus();
                }
            }
        });

        dialog.show();
    }

    /**
     * Requests the user's reserved numbers under code 63; it is called at start-up and after a
     * returning screen reports a change.
     */
    public void fetchReserveNumbers() {

        try {
            // Resetting this shared flag to 0 means onActivityResult refreshes again only if a
            // later screen sets it back to 1.
            SimAllotment_latest.resultCode = 0;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("LOGIN_ID", prefs.getString("userName1"));
            jsonObject.put("JOB_USER", prefs.getString("UserFlag"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("SOURCE", "M");

            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            String pack_info = prefs.getString("UNIPACK_RES");

            // A stored UNIPACK_RES is nested as a JSON object; malformed text throws, so nothing
            // is sent; an empty value is sent as an empty string.
            if (!pack_info.equalsIgnoreCase(""))
                jsonObject.put("UNIPACK_DATA", new JSONObject(pack_info));
            else
                jsonObject.put("UNIPACK_DATA", "");

            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("CTOPUP", prefs.getString("Activation_MobileNo"));
            jsonObject.put("state", prefs.getString("CircleCode"));

            jsonObject.put("DB_LINK", prefs.getString("DBLink"));
            jsonObject.put("BO_DBLink", prefs.getString("BODbLink"));
            jsonObject.put("zone", prefs.getString("CircleZoneCode"));
            jsonObject.put("SSA_NAME", prefs.getString("SSAName"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("SS_CODE", prefs.getString("UserCode"));
            jsonObject.put("AGENT_TYPE", prefs.getString("AgentUserType"));

            String stringUrl = baseUrl + "/bsnl/CYMNService/getReserveNosWithStatus";
            AuditLogger.writeLog(prefs.getString("userName"), "ReserveNumber",
                    "fetchCYMNNos", "URL : " + stringUrl);

            String[] request = {"63", stringUrl, jsonObject.toString()};

            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a reserved entry: a null entry is ignored; CAF_STATUS "1" saves the entry in cafData
     * and starts the address check; any other value opens PayFancyNumber with the entry's fields
     * as string extras.
     */
    public void proceedWithReservation(JSONObject jObj) {

        if (jObj == null)
            return;
        try {
            // getString throws when CAF_STATUS is missing, and the empty catch below then ends the
            // call with no action.
            String cafStatus = jObj.getString("CAF_STATUS");

            if (cafStatus.equalsIgnoreCase("1")) {
                cafData = jObj.toString();
                requestPosAddrStatus();
            } else {

                Intent intent = new Intent(this, PayFancyNumber.class);

                Iterator<String> iter = jObj.keys();

                // Each field of the entry becomes an intent extra, read through getString so
                // non-string values arrive as text.
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jObj.getString(key);
                    intent.putExtra(key, value);
                }

                // CYMN_SOURCE is also saved in preferences so later screens can read it without
                // the intent.
                if (jObj.has("CYMN_SOURCE")) {
                    prefs.putString("CYMN_SOURCE", jObj.getString("CYMN_SOURCE"));
                    intent.putExtra("CYMN_SOURCE", jObj.getString("CYMN_SOURCE"));
                }

                // These fixed extras are written after the loop, so they replace any entry field
                // with the same key.
                intent.putExtra("From", 1);
                intent.putExtra("CASE", "0");
                intent.putExtra("IS_RESERVED", "1");
                intent.putExtra("RESERVE_DATA", jObj.toString());
                // Request code 1 is the one onActivityResult checks before refreshing the list.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Lets the user pick a connection type for the saved entry; choice 0 opens
     * Phone_No_Verification with CASE "3", and any other choice opens New_Connection_Latest with
     * CASE "0".
     */
    public void showNextStepDialog(JSONObject apiData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setCancelable(true);
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.NewConnectionLists), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String d_Name = prefs.getString("DealerName");
                // A dealer name under three characters shows an alert instead of moving on; for
                // example "AB" is stopped and "ABC" continues.
                if(d_Name.isEmpty() || d_Name.length() < 3){
                    dialogHelper.showStatusDialog(getResources().getString(R.string.alert), "Dealername should not be null and it should contain minimum of 3 characters.", "4");
                }else {
                    Intent intent;
                    if (apiData != null) {

                        try {
                            // IS_FACIAL is reset to "false" for every choice and set to "true"
                            // only for choice 2, so an earlier choice cannot carry over.
                            prefs.putString("IS_FACIAL", "false");

                            if (which == 0) {
                                intent = new Intent(ReservedNumber.this, Phone_No_Verification.class);
                            } else {
                                if (which == 2)
                                    prefs.putString("IS_FACIAL", "true");
                                intent = new Intent(ReservedNumber.this, New_Connection_Latest.class);
                            }

                            Iterator<String> iter = apiData.keys();

                            while (iter.hasNext()) {
                                String key = iter.next();
                                String value = apiData.getString(key);
                                intent.putExtra(key, value);
                            }

                            if (apiData.has("CYMN_SOURCE")) {
                                prefs.putString("CYMN_SOURCE", apiData.getString("CYMN_SOURCE"));
                                intent.putExtra("CYMN_SOURCE", apiData.getString("CYMN_SOURCE"));
                            }
                            if (which == 0) {
                                intent.putExtra("CASE", "3");
                            } else {
                                intent.putExtra("CASE", "0");
                            }
                            intent.putExtra("From", 1);
                            intent.putExtra("IS_RESERVED", "1");
                            intent.putExtra("RESERVE_DATA", apiData.toString());

                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                        } catch (Exception e) {
                        }
                    }
                }
            }

        });
        // Back or a tap outside the list only closes the chooser, with no other action.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the user's answer to the address alert under code 83; it depends on confirmStatus
     * already being set and on POS_ADDR_ID stored by the code-91 branch.
     */
    public void saveConfirmStatus() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("POS_ADDR_ID", prefs.getString("POS_ADDR_ID"));
            jsonObject.put("CONFIRM_STATUS", confirmStatus);
            jsonObject.put("LOGIN_ID", prefs.getString("userName"));
            jsonObject.put("POS_CODE", prefs.getString("UserCode"));
            jsonObject.put("POS_NAME", prefs.getString("DealerName"));
            jsonObject.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
            jsonObject.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            jsonObject.put("POS_UID", prefs
                    .getString("UserId"));
            jsonObject.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            jsonObject.put("USER_ID", prefs.getString("UserId"));
            jsonObject.put("SSA_CODE", prefs.getString("SSACode"));
            jsonObject.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jsonObject.put("USER_FLAG", prefs.getString("UserFlag"));
            jsonObject.put("AGENT_IDENT_TYPE", prefs.getString("AgentIdentificationType"));

            jsonObject.put("SOURCE", "M");


            String stringUrl = baseUrl + "/bsnl/POSInfo/savePOSAddrChangeConfirmStatus";
            AuditLogger.writeLog(prefs.getString("userName"), "Dashboard", "GetIndexTemplate", "URL : " + stringUrl);

            String[] request = {"83", stringUrl, jsonObject.toString()};
            sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // request holds the job code, the URL and the JSON body
    public void sendRequest(String[] request) {

        // The runner is cleared before the new KycTask is created and started.
        taskRunner.clearTask();
        this.task = new KycTask(getResources(), request);
        taskRunner.runTask(this.task);
    }

    /**
     * Refreshes the list when a screen launched with request code 1 returns and
     * SimAllotment_latest.resultCode has been set to 1; the resultCode argument is not used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (SimAllotment_latest.resultCode == 1 && requestCode == 1) {
            // The refresh runs only with a network connection; otherwise a no-network toast is
            // shown.
            if (NetworkChecker.isOnline()) {
                fetchReserveNumbers();
            } else {
                dialogHelper.showToast(getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * Order matters: prefs and both typefaces must exist before setHeaderText, and reserveList and
     * taskRunner before any response can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title bar
        setContentView(R.layout.reserve_sim_layout);

        dialogHelper = new DialogHelper(this);
        prefs = new SettingsStore(this);

        baseUrl = prefs.getString("OnboardURL");

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        setHeaderText(this);

        reserveList = new ArrayList();

        taskRunner = new TaskProgressHandler(this, this);
        // Reattaches a task retained from a previous instance, so a request started before a
        // configuration change still reports to this activity.
        taskRunner.attachTask(getLastNonConfigurationInstance());

        TextView status = findViewById(R.id.tv_status);
        status.setTypeface(boldTypeface);

        TextView sno = findViewById(R.id.ver_space_2);
        sno.setTypeface(boldTypeface);

        TextView mobile = findViewById(R.id.tinyid);
        mobile.setTypeface(boldTypeface);

        TextView tv_buttoncancel = findViewById(R.id.dialog_title);
        tv_buttoncancel.setTypeface(lightTypeface);

        // Both bottom buttons only close the screen with the same exit animation.
        RippleView posAddrUpdateBtn = findViewById(R.id.dialog_buttons2);
        posAddrUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
                overridePendingTransition(R.anim.grow_from_middle_fade, R.anim.slide_out_left);
            }
        });

        RippleView posAddrUpdate = findViewById(R.id.dialog_buttons);
        posAddrUpdate.setTypeface(lightTypeface);
        posAddrUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.grow_from_middle_fade, R.anim.slide_out_left);
            }
        });

        searchBox = findViewById(R.id.edittext_search);
        searchBox.setTypeface(lightTypeface);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (adapter != null)
                    {
                        // Filters on every keystroke using trimmed, lower-cased text in the
                        // default locale; nothing happens before the first list loads.
                        adapter.filter(s.toString().trim().toLowerCase(Locale.getDefault()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // numberList is looked up before the first fetch, because the code-63 handler sets its
        // adapter.
        numberList = findViewById(R.id.list_reserve);

        // Loads the list at start-up only when online; otherwise a no-network toast is shown.
        if (NetworkChecker.isOnline()) {
            fetchReserveNumbers();
        } else {
            dialogHelper.showToast(getResources().getString(R.string.no_network));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen with the custom exit animation, and the key event is still passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.grow_from_middle_fade, R.anim.slide_out_left);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the base URL and header on each resume, so values changed on another screen are
        // used here.
        baseUrl = prefs.getString("OnboardURL");
        setHeaderText(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the current task out of the runner so the new instance can pick it up through
        // getLastNonConfigurationInstance.
        return taskRunner.releaseTask();
    }
}

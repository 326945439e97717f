/*
 * Shows a list of POS address-update records fetched from the server and reloads it on request.
 * onCreate sets fonts, hides the unused header controls, reattaches any task kept across a
 * configuration change, and registers a local receiver for the "POS" action before the first
 * fetch. fetchAddressList builds a JSON body from SettingsStore values and hands {code, URL, body}
 * to executeRequest. That method runs a KycTask through TaskProgressHandler, and the reply reaches
 * onTaskComplete, which fills items and binds a new PosApprovalAdapter. openAddressApproval opens
 * POSAddressApproval for one record, and the receiver re-runs the fetch whenever a "POS" broadcast
 * arrives.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.PosApprovalAdapter;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class POSApproval extends Activity implements TaskCallback {

    private ListView addressList;
    private PosApprovalAdapter adapter;
    /**
     * Holds the JSONObject rows from the reply's DATA array; a fresh list is made for each usable
     * reply and handed to a newly built adapter.
     */
    private ArrayList items;
    private SettingsStore prefs;
    private DialogHelper dialogs;
    private Typeface lightFont, boldFont;
    /**
     * The most recent request task, replaced on every executeRequest call.
     */
    private KycTask serviceTask;
    /**
     * Built with this activity as both context and callback, so finished tasks come back through
     * onTaskComplete; it also hands a running task across configuration changes.
     */
    private TaskProgressHandler taskManager;
    /**
     * Passed as the second argument of AuditLogger.writeLog in fetchAddressList.
     */
    private String tag = POSApproval.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pos_approval_list);

        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        dialogs = new DialogHelper(this);
        prefs = new SettingsStore(this);

        RippleView header = (RippleView) findViewById(R.id.header_title);
        header.setTypeface(boldFont);
        header.setText("CTOP POS Address Approval");


        RippleView backBtn = (RippleView) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.backBtnMsg));
            }
        });

        RippleView installBtn = (RippleView) findViewById(R.id.txtInstallation);
        RippleView bulkBtn = (RippleView) findViewById(R.id.txtBulk);
        View bulkImg = findViewById(R.id.imgBtnTop);

        // The install and bulk controls from the shared layout are not used on this screen, so all
        // three are removed from layout with GONE.
        installBtn.setVisibility(View.GONE);
        bulkBtn.setVisibility(View.GONE);
        bulkImg.setVisibility(View.GONE);

        TextView txt1 = findViewById(R.id.txtName);
        txt1.setTypeface(lightFont);
        txt1 = findViewById(R.id.txtProduct);
        txt1.setTypeface(lightFont);
        txt1 = findViewById(R.id.txtPincode);
        txt1.setTypeface(lightFont);
        txt1 = findViewById(R.id.txtLastApproved);
        txt1.setTypeface(lightFont);

        items = new ArrayList();
        taskManager = new TaskProgressHandler(this, this);
        // getLastNonConfigurationInstance returns null on a first launch, or the object returned
        // by onRetainNonConfigurationInstance after a configuration change, so a request in flight
        // can report to this new instance.
        taskManager.attachTask(getLastNonConfigurationInstance());

        addressList = findViewById(R.id.list_pos);
        // Registered here and unregistered in onDestroy; any local broadcast with action "POS"
        // makes statusReceiver reload the list.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("POS"));

        // Without a connection only a toast is shown and the list stays empty; nothing retries
        // until a "POS" broadcast arrives.
        if (NetworkChecker.isConnected()) {
            fetchAddressList();
        } else {
            dialogs.showToast(getResources().getString(R.string.errorMessageToastForNoInternet));
        }
    }

    // Shows a dialog asking whether to leave the screen
    public void showConfirmDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        // Not cancelable by the back key or an outside touch, so only the close, yes and no
        // buttons can dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.exitdialog, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        ImageView close = (ImageView) dialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView txtDialogMsg = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        txtDialogMsg.setText(getString(R.string.generalAlert));
        txtDialogMsg.setTypeface(boldFont);
        txtDialogMsg = (TextView) dialog.findViewById(R.id.txtDialogBody);
        txtDialogMsg.setText(msg);
        txtDialogMsg.setTypeface(lightFont);

        RippleView btnYes = (RippleView) dialog.findViewById(R.id.btnExit);
        btnYes.setTypeface(lightFont);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and then calling overridePendingTransition makes the slide-out
                // animation apply to this activity's exit.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
                dialog.dismiss();
            }
        });

        RippleView btnNo = (RippleView) dialog.findViewById(R.id.btnCancelExit);
        btnNo.setTypeface(lightFont);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // To fetch address list
    private void fetchAddressList() {
        try {
            // Layout is {request code, URL, JSON body}. "22" must stay in step with case 22 in
            // onTaskComplete, which reads it back through the finished task's requestCode.
            String[] sendData = new String[]{"22", "", ""};
            JSONObject addData = new JSONObject();

            // Each field is copied from SettingsStore as getString returns it; the server reads
            // these keys to pick the caller's records.
            addData.put("POS_CODE", prefs.getString("UserCode"));
            addData.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
            addData.put("POS_NAME", prefs.getString("DealerName"));
            addData.put("USER_FLAG", prefs.getString("UserFlag"));
            addData.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            addData.put("POS_UID", prefs.getString("UserId"));
            addData.put("SSA_CODE", prefs.getString("SSACode"));
            addData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            addData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));


            // The base URL comes from the OnboardURL setting, so the endpoint follows whatever
            // server that setting names.
            sendData[1] = prefs.getString("OnboardURL") + "/bsnl/POSInfo/getPOSAddrUpdatedList";
            sendData[2] = addData.toString();

            AuditLogger.writeLog(prefs.getString("userName"), tag, "getPOSAddrUpdatedList", "URL : " + sendData[1]);
            executeRequest(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(BackgroundTask task) {
        // A cancelled task only gets a toast; the list is left as it was.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.back_button_disabled, Toast.LENGTH_LONG).show();
        } else {
            try {
                // A result that is not a String leaves strResult null, which case 22 treats like a
                // failed connection.
                Object result = task.get();
                String strResult = null;
                if (result instanceof String)
                    strResult = (String) result;

                // requestCode is the code carried in sendData[0] when the KycTask was built, so
                // the switch dispatches on it.
                int nCase = ((KycTask) task).requestCode;
                AuditLogger.writeLog("POSApproval", "nCase : " + nCase, "strResult", strResult);

                switch (nCase) {
                    // 22: address list request sent by fetchAddressList
                    case 22:
                        // A null, empty or "Server Problem" reply (any letter case) gives the
                        // connection-problem dialog and leaves the list and adapter unchanged.
                        if (strResult != null && !strResult.equalsIgnoreCase("Server Problem") && !strResult.equalsIgnoreCase("")) {
                            items = new ArrayList();
                            addressList.setVisibility(View.VISIBLE);

                            JSONObject object;
                            try {
                                object = new JSONObject(strResult);
                                String status = object.getString("STATUS");
                                if (items != null) {
                                    items.clear();
                                }

                                // STATUS "0" copies every DATA element into items; for example a
                                // DATA array of three objects gives three list rows. A missing
                                // DATA key throws and lands in the catch below.
                                if (status.equalsIgnoreCase("0")) {
                                    JSONArray array = object.getJSONArray("DATA");

                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++)
                                            items.add(array.getJSONObject(i));
                                    }
                                } else {
                                    // Other statuses show the server's MESSAGE: "1" as an info
                                    // dialog of type "3", anything else as an error dialog of type
                                    // "1".
                                    strResult = object.getString("MESSAGE");
                                    if (status.equalsIgnoreCase("1"))
                                        dialogs.showStatusDialog(getString(R.string.info), strResult, "3");
                                    else
                                        dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), strResult, "1");
                                }
                            } catch (Exception e) {
                                // A parse failure shows the connection-problem dialog but still
                                // falls through to bind the adapter with whatever rows were added
                                // before the failure.
                                e.printStackTrace();
                                dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), getString(R.string.connection_problem), "1");
                            }

                            // The adapter is rebuilt on every usable reply, so a non-zero STATUS
                            // replaces the screen with an empty list.
                            adapter = new PosApprovalAdapter(this, items, lightFont);
                            addressList.setAdapter(adapter);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } else
                            dialogs.showStatusDialog(getResources().getString(R.string.errorTagLine), getString(R.string.connection_problem), "1");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void executeRequest(String sendData[]) {
        // The handler is cleared before the new task is built from {code, URL, body} and started.
        taskManager.clearTask();
        serviceTask = new KycTask(getResources(), sendData);
        taskManager.runTask(serviceTask);
    }

    // Reloads the address list when a "POS" broadcast arrives
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is hidden until the next case 22 reply makes it visible again; without a
            // connection it stays hidden.
            addressList.setVisibility(View.GONE);

            if (NetworkChecker.isConnected()) {
                fetchAddressList();
            } else {
                dialogs.showToast(getResources().getString(R.string.errorMessageToastForNoInternet));
            }
        }
    };

    /**
     * Clears the SERVICECALLED setting, then opens POSAddressApproval with the record's JSON text
     * under "JSON" and FORM set to 0.
     */
    public void openAddressApproval(JSONObject object) {
        prefs.putString("SERVICECALLED", "");
        Intent intent = new Intent(POSApproval.this, POSAddressApproval.class);
        intent.putExtra("JSON", object.toString());
        intent.putExtra("FORM", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();// finish activity
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance, where onCreate passes it back to
        // attachTask.
        return taskManager.releaseTask();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key opens the exit confirmation and returns true so the event goes no
        // further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showConfirmDialog(getString(R.string.confirmExit));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows when the screen returns, for example after POSAddressApproval closes.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (statusReceiver != null) {
            // Pairs with the registration in onCreate so the receiver is not left holding this
            // destroyed activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        }
    }
}

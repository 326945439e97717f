package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that runs the Aadhaar eKYC step and then hands everything collected to EKYCDetails1. It
 * also acts as the TaskCallback for the KycTask requests it starts, and as an uncaught-exception
 * handler that logs the stack trace and ends the process.
 */
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {

    private String simSwapAadhaar;

    String isReserved;
    String baseUrl;

    boolean autoRetry;
    private final int maxRetries;
    private final int captureRequestCode;
    int counter;
    int caseType;

    ArrayList list;
    ArrayList agentList;
    ArrayList subscriberList;

    HashMap remarks, swapReasons;
    LinkedHashMap aadharByName;
    List optionList, optionNames, optionValues;

    String cafType, retailerCode, retailerName, operatorCode, donorCode;

    final Context appContext;
    Context activityContext;

    SettingsStore prefs;
    DialogHelper dialogHelper;
    Typeface typeface;
    RippleView rippleView;
    AutoCompleteTextView aadhaarField;
    AutoCompleteTextView deviceSelector;
    SelectionAdapter selectionAdapter;
    DropDownAdapter dropDownAdapter;

    KycTask dataStore = null;
    String procConType, simNo, customerName, subscriberMobileNo, mobileNo, simNumber,
            deviceType, deviceSerialNo, auditId, kycRefNo, selectedOption, swapReasonType, gsmInfo;

    String ekycCase, templateKey, type, typeCode, showFields, serviceTax, advanceRent, planName, procPlanName, subscriberType, sequenceNo, revSsaCode,
            agentResCode, agentTimeStamp, subscriberResCode, subscriberTimeStamp,
            amount, simType, purpose, subscriberAuth,
            agentAuth, receiptNo, cafSeqNo, serverTime, prevOperator, donorCircle, upcCode, upcDate,
            simTypeCode, dealerName, imsi, ctopNo, normalCymn, cymnPin, cymnUserMobile,
            gsmRegAmount, gsmAmount, gsmTax, gsmDiscount, gsmTotalAmount;

    String aadharNumber, aadharRefName, simLossDate, firNumber, issuePs, psAddress, requestDate, infBsnl, swapCtopupNo, swapMpin, swapAgentName;
    Bitmap agentBitmap, subscriberBitmap, firImage, photoBitmap;
    boolean discountAvailable;
    boolean processing;
    JSONObject reserveData;

    /**
     * References to the task and its handler are dropped so they do not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataStore = null;
        authHelper = null;
        System.gc();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
    {
        // The back key is handled on key-up and returns true. The exit dialog is shown instead of
        // the default finish.
        if (keyCode == keyEvent.KEYCODE_BACK)
        {
            if(keyCode == (int)keyEvent.KEYCODE_BACK)
        {

            String alertMsg=getString(R.string.proceed_process_canceled);
            showExitDialog(alertMsg);
            return true;
        }

        }
        return super.onKeyUp(keyCode, keyEvent);
    }




    /**
     * Drop-down of reference names. items and visibleItems are the very list passed in, and so is
     * the list the ArrayAdapter superclass holds. Filtering therefore rewrites the caller's list,
     * while allItems keeps the full set.
     */
    public class DropDownAdapter extends ArrayAdapter {

        Context context;
        int layoutResId;
        ArrayList items;
        ArrayList visibleItems;
        ArrayList allItems;

        public DropDownAdapter(Context context, int layoutResourceId, ArrayList data) {
            super(context, layoutResourceId, data);
            this.context = context;
            this.layoutResId = layoutResourceId;
            this.items = data;
            this.visibleItems = data;
            // allItems must be a separate copy. filter clears the shared list before refilling it,
            // so without the copy the first filter would lose every name for good.
            allItems = new ArrayList();
            allItems.addAll(visibleItems);
        }


        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public String getItem(int position) {
            return (String) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {

                LayoutInflater inflater = getLayoutInflater();
                // A fresh row is inflated on every call and convertView is not reused, so each row
                // gets its own click listener bound to its position.
                convertView = inflater.inflate(layoutResId, null, true);
                TextView name = convertView.findViewById(R.id.packageName);

                name.setText((String) items.get(position));

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the filters and switching to text input lets the chosen name be
                        // shown in full, unaffected by any length or character filters already set
                        // on the field.
                        aadhaarField.setFilters(new InputFilter[0]);
                        aadhaarField.setInputType(InputType.TYPE_CLASS_TEXT);
                        aadhaarField.setText((CharSequence) items.get(position));
                        aadhaarField.dismissDropDown();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);


                        // A submit is only attempted when single-auth is enabled. Otherwise a
                        // click just fills the field with the name.
                        if (prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true")) {
                            // With no device type chosen, both fields are cleared and the user is
                            // asked to pick a device. Nothing is submitted.
                            if (deviceSelector.getText().toString().trim().isEmpty()) {
                                deviceSelector.setText("");
                                aadhaarField.setText("");
                                deviceSelector.setText("");
                                dialogHelper.showToast(" Please Select Device Type");

                            } else {
                                // Submission needs the RD service for the selected device. If the
                                // check fails, a Startek device also gets the environment intent,
                                // the name is cleared, and the click stops here.
                                if (!ensureRdServiceInstalled(deviceType)) {
                                    if (deviceType.equalsIgnoreCase("Startek"))
                                        setDeviceEnvironment();
                                    aadhaarField.setText("");
                                    return;
                                }

                                String aadharAfterValidating = "";
                                // The field holds a reference name, which is mapped back to its
                                // number. A submit happens only when the mapping exists and is
                                // exactly 12 characters; otherwise only the log line is written.
                                aadharAfterValidating = (String) aadharByName.get(aadhaarField.getText().toString());
                                AuditLogger.writeLog("AuthenticationKYC", "userDropDown", aadhaarField.getText().toString(), aadharAfterValidating);
                                if (aadharAfterValidating != null && aadharAfterValidating.length() == 12) {
                                    submitEkycRequest(aadharAfterValidating);
                                }

                            }
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }

        public void filter(String value) {

            try {

                // Clearing first and then refilling keeps the shared list in step with getCount
                // and getItem. For example, with ["alpha", "alps", "beta"], filter("al") leaves
                // ["alpha", "alps"] and getCount returns 2.
                visibleItems.clear();

                // An empty query restores the full list. A null query throws; the exception is
                // caught and only printed, which leaves the list empty.
                if (value.length() == 0) {
                    visibleItems.addAll(allItems);
                } else {
                    Iterator it = allItems.iterator();
                    while (it.hasNext()) {
                        String v = (String) it.next();
                        // This is a case-sensitive substring match, so "Al" does not match
                        // "alpha".
                        if (v.contains(value)) {
                            visibleItems.add(v);
                        }
                    }
                }
                notifyDataSetChanged();
                aadhaarField.showDropDown();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TaskProgressHandler authHelper;
    private boolean captureInProgress;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadInstalledPackages();

        // Installed packages are reloaded on restart and the device selection is run again, so an
        // RD service installed while away is picked up. deviceType must be non-null at this point.
        if (!deviceType.equalsIgnoreCase(""))
            onDeviceSelected(deviceType);
    }


    @Override
    protected void onResume() {
        captureInProgress = true;
        super.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The returned object is what getLastNonConfigurationInstance yields to the recreated
        // activity after a configuration change.
        return authHelper.releaseTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void addAadharNumber(String AadharNumber, String referenceName) {
        try {
            aadharNumber = AadharNumber;
            aadharRefName = referenceName;
            JSONObject parm = new JSONObject();
            parm.put("AadharNumber", AadharNumber);
            parm.put("UserId", prefs.getString("UserId"));
            parm.put("UID", prefs.getString("UserId"));

            JSONArray jArr = new JSONArray();
            JSONObject jObj = new JSONObject();
            jObj.put("AadharNumber", prefs.getString("FormatedAadharNo"));
            jObj.put("ReferenceName", referenceName);
            jObj.put("UIDTOKEN", prefs.getString("POS_TOKEN"));
            // The passed number goes into UID_VID, while the inner AadharNumber comes from the
            // stored formatted value.
            jObj.put("UID_VID", AadharNumber);

            jArr.put(jObj);

            parm.put("AadharNumbers", jArr);
            String ServiceURL = prefs.getString("SettingURL") + "/webresources/UserServices/AddAadharNumbers";
            // Request layout: [0] is a request code the callback tells results apart by (21 here),
            // [1] is the service URL, and [2] is the JSON body.
            String data[] = new String[3];
            data[0] = "21";
            data[1] = ServiceURL;
            data[2] = parm.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "CustomerForm", "Update Aadhar Number", "URL : " + data[1] + "\n\n\n" + parm + "\n\n\n");
            startRequest(data);

        } catch (Exception cvf) {
            cvf.printStackTrace();
        }
    }

    public void updateUidToken(String AadharNumber, String uidToken) {
        try {
            JSONObject parm = new JSONObject();
            parm.put("UID", prefs.getString("UserId"));
            parm.put("FormatedAadharNo", prefs.getString("FormatedAadharNo"));
            parm.put("AadharNumber", AadharNumber);
            parm.put("UserId", prefs.getString("UserId"));
            parm.put("UIDTOKEN", prefs.getString("POS_TOKEN"));

            String ServiceURL = prefs.getString("SettingURL") + "/webresources/UserServices/UpdateUidToken";
            String data[] = new String[3];
            // Request code 30 marks the UID-token update response.
            data[0] = "30";
            data[1] = ServiceURL;
            data[2] = parm.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC1", "Update Uid Token", "URL : " + data[1] + "\n\n" + parm);
            startRequest(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        AuditLogger.writeLog(prefs.getString("userName"), ":CustomerForm - ", ":Exception", "Reason : " + writer);

        // The process is ended after the trace is logged, so nothing runs after an uncaught
        // exception.
        System.exit(0);

    }

    PackageManager MNF;
    List AvailableActivities;
    /**
     * Static field, shared by every instance. It is sent unchanged as the certi_env extra.
     */
    private static String deviceEnvironment = "P";

    public void setDeviceEnvironment() {
        try {
            Intent intent = null;
            if (deviceEnvironment != null) {
                intent = new Intent("in.gov.uidai.rdservice.fp.SET_ENV");
                MNF = getPackageManager();
                AvailableActivities = MNF.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                // The intent is launched only when some activity handles SET_ENV; otherwise this
                // does nothing. Its result returns with request code 100.
                if (AvailableActivities.size() > 0) {
                    final int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NO_HISTORY;

                    intent.setFlags(flags);

                    intent.putExtra("certi_env", deviceEnvironment);
                    startActivityForResult(intent, 100);
                }
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Any previous task is cleared before the new one runs, so only one request is in flight.
     * dataStore always refers to the latest task.
     */
    public void startRequest(String[] request) {
        authHelper.clearTask();
        dataStore = new KycTask(getResources(), request);
        authHelper.runTask(dataStore);
    }


    /**
     * Not cancelable, so the only way out is OK, which also closes this screen.
     */
    public void showFailureDialog() {

        final Dialog dialog = new Dialog(AuthenticateKYC1.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.messageText);
        message.setText(R.string.alert_for_customer_form);
        ImageView logo = dialog.findViewById(R.id.alertLogo);
        logo.setImageResource(R.drawable.failure);

        final Button btnOk = dialog.findViewById(R.id.positive);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_down_out);
            }
        });


        dialog.show();
    }


    public void showProceedDialog() {

        final Dialog dialog = new Dialog(AuthenticateKYC1.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.messageText);
        ImageView logo = dialog.findViewById(R.id.alertLogo);

        final Button button = dialog.findViewById(R.id.positive);
        button.setText(R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    JSONObject paramData = new JSONObject();
                    paramData.put("DEVICE_TYPE", deviceType);
                    paramData.put("DEVICE_SNO", deviceSerialNo.trim());
                    paramData.put("USER_ID", prefs.getString("UserId"));
                    paramData.put("SOURCE", "M");
                    paramData.put("AUDIT_ID", auditId);
                    paramData.put("RESP_AUA_SERVER", kycRefNo);
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
                    String datetime = simpleDateFormat.format(calendar.getTime());

                    paramData.put("RESP_TO_CLIENT", System.currentTimeMillis());
                    String ServiceURL = baseUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                }
                // Dismissal and navigation sit outside the try, so they still run if building
                // paramData throws.
                dialog.dismiss();
                Intent intent = new Intent(AuthenticateKYC1.this, EKYCDetails1.class);
                intent.putExtra("EKYC_CASE", ekycCase);
                intent.putExtra("TemplateKey", templateKey);
                intent.putExtra("LIST", list);
                System.out.println("strResult 1:"+ agentList);
                intent.putExtra("AGENT_LIST", agentList);
                intent.putExtra("SUBSCRIBER_LIST", subscriberList);
                intent.putExtra("AgentBitmap", agentBitmap);
                intent.putExtra("SubscriberBitmap", subscriberBitmap);
                intent.putExtra("AGENT_AUTH", agentAuth);
                intent.putExtra("SUBSCRIBER_AUTH", subscriberAuth);
                // The case number goes as a string, e.g. 2 becomes "2".
                intent.putExtra("CASE", "" + caseType);
                intent.putExtra("ShowFields", showFields);
                intent.putExtra("TYPE", type);
                intent.putExtra("TYPE_Code", typeCode);
                intent.putExtra("PROC_CON_TYPE", procConType);
                intent.putExtra("PROC_PLAN_NAME", procPlanName);
                intent.putExtra("TYPE_of_Subscriber", subscriberType);
                intent.putExtra("Sequence_No", sequenceNo);
                intent.putExtra("REV_SSA_CODE", revSsaCode);
                // Empty response codes and timestamps are left out of the intent. These fields
                // must be non-null here, or equalsIgnoreCase throws.
                if (!agentResCode.equalsIgnoreCase("")) {
                    intent.putExtra("Agent_Res_Code", agentResCode);
                }
                if (!agentTimeStamp.equalsIgnoreCase("")) {
                    intent.putExtra("Agent_TimeStamp", agentTimeStamp);
                }
                if (!subscriberResCode.equalsIgnoreCase("")) {
                    intent.putExtra("Subscriber_Res_Code", subscriberResCode);
                }
                if (!subscriberTimeStamp.equalsIgnoreCase("")) {
                    intent.putExtra("Subscriber_TimeStamp", subscriberTimeStamp);
                }
                intent.putExtra("Receipt_No", receiptNo);
                intent.putExtra("CAF_Seqence_No", cafSeqNo);
                intent.putExtra("Server_Time", serverTime);
                intent.putExtra("remarks", remarks);
                intent.putExtra("CAF_TYPE", cafType);
                intent.putExtra("Device_serailNo", deviceSerialNo.trim());


                // These branches exclude each other and the first match wins. A showFields value
                // containing both "MNP" and "PREPAID_TO" gets only the MNP extras.
                if (showFields.contains("MNP")) {
                    intent.putExtra("prev_optr", prevOperator);
                    intent.putExtra("donor_circle", donorCircle);
                    intent.putExtra("upc_code", upcCode);
                    intent.putExtra("upc_date", upcDate);
                    intent.putExtra("Operator_code", operatorCode);
                    intent.putExtra("Donar_code", donorCode);
                } else if (showFields.contains("PREPAID_TO")||showFields.contains("POSTPAID_TO")) {
										if (!subscriberMobileNo.equalsIgnoreCase("")) {
											intent.putExtra("Mobile_No", subscriberMobileNo);
									}
									if (!simNo.equalsIgnoreCase("")) {
										intent.putExtra("SimNo", simNo);
									}
									if (!customerName.equalsIgnoreCase("")) {
										intent.putExtra("Name", customerName);
									}
                } else if (showFields.contains("SIM REPLACEMENT")) {
                    intent.putExtra("SWAP_REASONS", swapReasons);
                    intent.putExtra("SWAP_REASON_TYPE", swapReasonType);
                    intent.putExtra("Mobile_No", subscriberMobileNo);
                    intent.putExtra("GSM_Info", gsmInfo);
                    // swapReasonType must be a key of swapReasons. A mapped value of "1" adds the
                    // loss and FIR details.
                    if (((String) swapReasons.get(swapReasonType)).equalsIgnoreCase("1")) {
                        intent.putExtra("SIM_dateof_loss", simLossDate);
                        intent.putExtra("FIR_number", firNumber);
                        intent.putExtra("ISsue_ps", issuePs);
                        intent.putExtra("PS_address", psAddress);
                        intent.putExtra("date_of_request", requestDate);
                        intent.putExtra("FIR_image", firImage);
                        intent.putExtra("INF_BSNL", infBsnl);
                    }
                    // Users whose UserFlag is "3" do not pass the C-top-up number, MPIN or agent
                    // name.
                    if(!prefs.getString("UserFlag").equalsIgnoreCase("3")) {
                        intent.putExtra("SWAP_CTOPUP_NO", swapCtopupNo);
                        intent.putExtra("SWAP_MPIN", swapMpin);
                        intent.putExtra("SWAP_AGENT_NAME", swapAgentName);
                    }
                }
                if (!deviceType.equalsIgnoreCase("")) {
                    intent.putExtra("DeviceType", deviceType);
                }
                intent.putExtra("SimNumber", simNumber);
                intent.putExtra("MobileNo", mobileNo);
                intent.putExtra("Amount", amount);
                intent.putExtra("GSM_Amount", gsmAmount);
                intent.putExtra("GSM_Discount", gsmDiscount);
                intent.putExtra("GSM_Tax", gsmTax);
                intent.putExtra("GSM_Total_Amount", gsmTotalAmount);
                intent.putExtra("GSM_Reg_Amount", gsmRegAmount);
                intent.putExtra("Sim_Type", simType);
                intent.putExtra("Sim_Type_Code", simTypeCode);
                intent.putExtra("Paired", cafType);
                intent.putExtra("IMSI", imsi);
                intent.putExtra("Plan_Name", planName);
                intent.putExtra("SERVICETAX", serviceTax);
                intent.putExtra("ADVANCERENT", advanceRent);
                intent.putExtra("Purpose", purpose);
                intent.putExtra("RetailerName", retailerName);
                intent.putExtra("RetailerCode", retailerCode);
                intent.putExtra("CTOPNO", ctopNo);
                intent.putExtra("DEALER_NAME", dealerName);
                intent.putExtra("Discount_Avl", discountAvailable);
                intent.putExtra("NORMAL_CYMN", normalCymn);
                intent.putExtra("CYMN_PIN", cymnPin);
                intent.putExtra("CYMN_Usermobile", cymnUserMobile);
                // Reservation extras are passed only when reserve data was received.
                if (reserveData != null) {
                    intent.putExtra("IS_RESERVED", isReserved);
                    intent.putExtra("RESERVE_DATA", reserveData.toString());
                }

                //Check whether SIM Swap Aadhaar Number is present or not
                if (simSwapAadhaar != null) intent.putExtra("SIM_SWAP_AADHAR", simSwapAadhaar);

                // Finishing right after starting the next screen keeps this one off the back
                // stack.
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);


            }
        });


        dialog.show();
    }

    public void showAlert2(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Alert");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int how) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

}

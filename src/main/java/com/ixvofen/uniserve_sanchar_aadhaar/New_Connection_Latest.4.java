package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for new connection, SIM replacement and conversion flows. onTaskResult turns each server
 * response into dialogs, field state, preferences or the next screen.
 */
public class New_Connection_Latest extends Activity implements TaskCallback {
    /**
     * Request codes read back from helper.requestCode in onTaskResult. As switch labels they must
     * stay distinct; 0x27 is 39.
     */
    private static final int SERVER_TASK_CSR_BILLING = 19;
    private static final int SERVER_TASK_CSR_PROCESS = 69;
    private static final int SERVER_TASK_CUTOFF_CHECK = 91;
    private static final int SERVER_TASK_FETCH_CAF_TYPES = 22;
    private static final int SERVER_TASK_FILL_STATES = 26;
    private static final int SERVER_TASK_FILL_SUBSCRIBER_TYPES = 23;
    private static final int SERVER_TASK_LOAD_CONNECTION_PLANS = 12;
    private static final int SERVER_TASK_OTP_VALIDATE = 9;
    private static final int SERVER_TASK_SEND_OTP = 64;
    private static final int SERVER_TASK_VALIDATE_CSR_CONNECTION = 0x27;
    HashMap pendingValues;
    List swapReasonList;
    AutoCompleteTextView autoCompleteCity;
    AutoCompleteTextView autoCompleteDistrict;
    AutoCompleteTextView subscriberTypeInput;
    AutoCompleteTextView autoCompletePlan;
    EditText gsmNumberInput;
    AutoCompleteTextView migPlanInput;
    AutoCompleteTextView autoCompleteAddress;
    AutoCompleteTextView aadhaarModeView;
    AutoCompleteTextView autoCompletePin;
    EditText fatherNameField;
    EditText alternateField;
    /**
     * Holds "connection_type" (type to code), plus "MIG_PLANS" and "sim_type" once their responses
     * arrive.
     */
    LinkedHashMap connectionTypeMap;
    LinearLayout bundleLayout;
    LinkedHashMap donorCodeMap;
    LinkedHashMap operatorCodeMap;
    LinearLayout addressLayout;
    AutoCompleteTextView cafTypeInput;
    String billingData;
    EditText addressField2;
    EditText landmarkField;
    EditText detailInput;
    Typeface boldTypeface;
    Typeface bodyTypeface;
    RadioGroup connectionTypeGroup2;
    LinearLayout formLayout2;
    LinearLayout aadhaarTypeLayout;
    LinearLayout dialogLayout;
    Dialog pinDialog;
    RadioButton otpSimRadio;
    EditText entryInput;
    RippleView backButton;
    KycTask helper;
    TextView amountView;
    EditText valueInput;
    AutoCompleteTextView autoCompleteOperatorName;
    SettingsStore preferences;
    HashMap remarksMap;
    DialogHelper alertHelper;
    List itemList;
    EditText connectionNumberInput;
    ArrayAdapter cafAdapter;
    EditText agentNameField;
    EditText confirmInput;
    private int selectedPosition;
    Context context;
    String selectedSwapReason;
    AutoCompleteTextView optionInput;
    HashMap lookupCache;
    HashMap cacheMap;
    int attempts = 0;
    /**
     * caseCode drives the template key (0, 3 and 4 give M_EKYC) and the CAF sequence prefix. -1
     * falls into the default branches.
     */
    int caseCode = -1;
    String connectionType = "PREPAID";
    /**
     * Matched by substring against "SIM REPLACEMENT", "MNP", "PREPAID_TO" and "POSTPAID_TO".
     */
    String showFields = "";
    String mnpAnswer = "NO";
    String billingNo = "";
    String address = "";
    String customerFullName = "";
    String lastName = "";
    String otpValue = "";
    String otpTxnId = "";
    String otpSentTime = "";
    String lastValue = "";
    String mobileNo = "";
    String operatorCode = "";
    String receiptNo = "";
    String serverTime = "";
    String cafSequenceNo = "";
    String cafListJson = "";
    boolean existingSimOtpAllowed = false;
    boolean isBusy = false;
    /**
     * State name to DD_CODE and state name to ZONE_CODE, filled by the states response.
     */
    HashMap requestParams = new HashMap<>();
    HashMap responseParams = new HashMap<>();
    String nonAadhaarFlag = "";
    /**
     * Holds UID_NO from the billing or GSM lookup and is forwarded as SIM_SWAP_AADHAR.
     */
    private String simNumberPrefix = "";
    private String dealerDisplayValue = "";
    private String dealerCode = "";
    private String ctopNo = "";
    private String dealerName = "";
    boolean discountAvailable = false;
    File photoFile = null;
    String defaultSelection = "2";
    String selectedCafType;
    String csrCenter;
    String subscriberType;
    String cymnType;
    String cafFlagEnabled;
    JSONObject reserveData;
    String bundlePlan;
    boolean bpAllowed;
    String gsmAmount;
    String serialNo;
    boolean isLoading;

    @Override
    public void onTaskResult(BackgroundTask task) {
        // A cancelled task is reported and get() is never called.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.process_aborted, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Object result = task.get();
            // Any non-String result becomes null and is handled as no response.
            String strResult = result instanceof String ? (String) result : null;
            System.out.println("strResult : " + helper.requestCode);
            // Dispatch uses helper.requestCode, not the finished task. The code stored on helper
            // must belong to the task whose result is being delivered.
            switch (helper.requestCode) {
                case SERVER_TASK_CSR_BILLING:
                    // A null or non-String result, "Server Problem" in any case, or an empty
                    // string all count as no response.
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    }
                    JSONObject billingResponse = new JSONObject(strResult);
                    String billingStatus = billingResponse.getString("STATUS");
                    // STATUS "0" means success. On failure, "1" is shown as verification failed
                    // with dialog type "3", and any other value as an error with type "1". The
                    // other cases follow the same split.
                    if (billingStatus.equalsIgnoreCase("0")) {
                        JSONObject accountDetails = billingResponse.getJSONObject("ACCOUNT_DETAILS");
                        if (accountDetails.has("SIM_NO")) {
                            billingNo = accountDetails.getString("SIM_NO");
                        }
                        if (accountDetails.has("ADDRESS")) {
                            address = accountDetails.getString("ADDRESS");
                        }
                        if (accountDetails.has("BILL_FNAME")) {
                            customerFullName = accountDetails.getString("BILL_FNAME");
                        }
                        if (accountDetails.has("BILL_LNAME")) {
                            lastName = accountDetails.getString("BILL_LNAME");
                        }
                        if (accountDetails.has("CUSTOMER_UID_TOKEN")) {
                            preferences.putString("SIM_SWAP_TOKEN", accountDetails.getString("CUSTOMER_UID_TOKEN"));
                        }
                        // UID_NO is reset to "" when absent, so an earlier lookup's value is not
                        // forwarded as SIM_SWAP_AADHAR.
                        if (accountDetails.has("UID_NO")) {
                            simNumberPrefix = accountDetails.getString("UID_NO");
                        } else {
                            simNumberPrefix = "";
                        }
                        // optString yields "" for a missing PLAN_CODE, which can never match a
                        // plan code in the plans response.
                        operatorCode = accountDetails.optString("PLAN_CODE");

                        if (billingResponse.has("DEALER_DATA")) {
                            JSONObject dealerDtls = billingResponse.getJSONObject("DEALER_DATA");
                            if (dealerDtls.has("DISPLAY_VALUE")) {
                                dealerDisplayValue = dealerDtls.getString("DISPLAY_VALUE");
                            }
                            if (dealerDtls.has("DEALER_CODE")) {
                                dealerCode = dealerDtls.getString("DEALER_CODE");
                            }
                            if (dealerDtls.has("CTOPNO")) {
                                ctopNo = dealerDtls.getString("CTOPNO");
                            }
                            if (dealerDtls.has("DEALER_NAME")) {
                                dealerName = dealerDtls.getString("DEALER_NAME");
                            }
                        }

                        // discountAvailable keeps its previous value when DISCOUNT_COUNT is
                        // absent. A non-numeric count throws into the outer catch.
                        if (billingResponse.has("DISCOUNT_COUNT")) {
                            if (billingResponse.getInt("DISCOUNT_COUNT") > 0) {
                                discountAvailable = true;
                            } else {
                                discountAvailable = false;
                            }
                        }
                        // optString gives "" for missing keys, so OTP values from an earlier
                        // response are cleared rather than kept.
                        otpValue = billingResponse.optString("OTP");
                        otpTxnId = billingResponse.optString("OTP_TXN_ID");
                        otpSentTime = billingResponse.optString("OTP_SENT_TIME");
                        // optJSONObject returns null when PROC_RES is absent or not an object. The
                        // toString call then throws, and the catch leaves lastValue as "".
                        try {
                            lastValue = billingResponse.optJSONObject("PROC_RES").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastValue = "";
                        }
                        // SIM REPLACEMENT is tested before the conversion flows. If showFields
                        // holds neither, the success response is parsed and stored but nothing is
                        // shown.
                        if (showFields.contains("SIM REPLACEMENT")) {
                            if (validateBillingDetails(false, accountDetails))
                                showCustomerDetails(accountDetails);
                            return;
                        } else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
                            // For conversion flows CUST_NAME, when present, replaces the
                            // BILL_FNAME value stored above.
                            if (accountDetails.has("CUST_NAME")) {
                                customerFullName = accountDetails.getString("CUST_NAME");
                            }
                            // This if has no braces, so its body is the whole if/else on the next
                            // line. Mismatch or customer details are shown only when validation
                            // passes, but the return below runs either way.
                            if (validateBillingDetails(false, accountDetails))
                                if (accountDetails.optString("STATUS").equalsIgnoreCase("SIM-MISMATCH") || accountDetails.optString("STATUS").equalsIgnoreCase("SIM-MISMATCHING")) {
                                    showMismatchDialog(getResources().getString(R.string.alert), billingResponse.optString("MESSAGE"), accountDetails);
                                } else {
                                    showCustomerDetails(accountDetails);
                                }
                            return;
                        }

                    } else {
                        AuditLogger.writeLog(preferences.getString("userName"), "New_Connection_Latest", "OnTask", "Result : " + strResult);
                        // The raw response is logged before MESSAGE is read. A failure without
                        // MESSAGE throws into the outer catch, and no dialog appears.
                        String msgResult = billingResponse.getString("MESSAGE");
                        if (billingStatus.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                    msgResult, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                    msgResult, "1");
                        }

                    }
                    return;
                case SERVER_TASK_CSR_PROCESS:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        try {
                            JSONObject jResLogin = new JSONObject(strResult);
                            String status = jResLogin.getString("STATUS");
                            String msg = jResLogin.getString("MESSAGE");
                            if (status.equalsIgnoreCase("0")) {
                                showSuccessDialog(getResources().getString(R.string.success), msg);

                            } else {
                                // Any failure message containing "expire", in any case, takes the
                                // expiry dialog whatever the STATUS value is, ahead of the usual
                                // status split.
                                if (msg.toLowerCase().contains("expire")) {
                                    showExpiryDialog(getResources().getString(R.string.error), msg, "1");
                                    return;
                                }
                                if (status.equalsIgnoreCase("1")) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                            msg, "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            msg, "1");
                                }

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    return;
                case SERVER_TASK_CUTOFF_CHECK:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    }
                    try {
                        JSONObject jResLogin = new JSONObject(strResult);
                        String status = jResLogin.getString("STATUS");
                        String msg = jResLogin.getString("MESSAGE");
                        // isLoading is set as soon as the response parses, before STATUS is
                        // checked, so it is also true after a failure response.
                        isLoading = true;
                        if (status.equalsIgnoreCase("0")) {
                            if (jResLogin.has("SKIP_FLAG")) {
                                AuditLogger.writeLog("", "New Connection latest", "Inside AsyncTask", "Got SKIP Flag " + jResLogin.getString("SKIP_FLAG"));
                                preferences.putString("SKIP_FLAG", jResLogin.getString("SKIP_FLAG"));
                            }
                            preferences.putString("POS_ADDR_ID", jResLogin.optString("POS_ADDR_ID"));
                            // An empty SKIP_FLAG counts as 0, and only 2 shows a popup. getString
                            // needs the key and parseInt needs digits. A missing or non-numeric
                            // flag throws into the catch below, and nothing further is shown.
                            String skipFlagStr = jResLogin.getString("SKIP_FLAG");
                            int skipFlag = (!skipFlagStr.equalsIgnoreCase("")) ? Integer.parseInt(skipFlagStr) : 0;
                            String agentType = preferences.getString("AgentIdentificationType");
                            // Direct agents, including those with an empty identification type,
                            // get the alert that navigates. All others get the plain alert. Each
                            // reads its message text from preferences.
                            if (skipFlag == 2) {
                                if (agentType.equalsIgnoreCase("") || agentType.equalsIgnoreCase("DIRECT")) {
                                    showAlertWithNavigation(preferences.getString("POPUP_MSG_FOR_DIRECT_USER"), skipFlag);
                                    return;
                                }
                                showAlertDialog(preferences.getString("POPUP_MSG_FOR_INDIRECT_USER"), skipFlag);
                            }
                            return;
                        }
                        if (status.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                    msg, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                    msg, "1");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return;
                case SERVER_TASK_FETCH_CAF_TYPES:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        try {
                            JSONObject jResLogin = new JSONObject(strResult);
                            String status = jResLogin.getString("STATUS");
                            String msg = jResLogin.getString("MESSAGE");
                            if (status.equalsIgnoreCase("0")) {
                                if (jResLogin.has("DATE_TIME")) {
                                    serverTime = jResLogin.getString("DATE_TIME");
                                }
                                preferences.putString("isRetailerSIMSwap", jResLogin.optString("isRetailerSIMSwap"));
                                try {
                                    // The OTP-based option exists only for caseCode 4. The radio
                                    // group goes vertical when the extra button is shown. Layout
                                    // errors are caught here so the CAF list still loads.
                                    if (caseCode == 4 && jResLogin.has("OTP_BASED_P2P_FLAG")) {
                                        existingSimOtpAllowed = jResLogin.optBoolean("OTP_BASED_P2P_FLAG", false);
                                        connectionTypeGroup2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        if (existingSimOtpAllowed) {
                                            otpSimRadio.setVisibility(View.VISIBLE);
                                            connectionTypeGroup2.setOrientation(LinearLayout.VERTICAL);
                                        } else {
                                            otpSimRadio.setVisibility(View.GONE);
                                            connectionTypeGroup2.setOrientation(LinearLayout.HORIZONTAL);
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                // The whole response is kept as JSON text, not just CAF_LIST.
                                cafListJson = jResLogin.toString();
                                if (jResLogin.has("CAF_LIST")) {
                                    JSONArray jCaflist = jResLogin.getJSONArray("CAF_LIST");
                                    Integer caflstsize = jCaflist.length();
                                    // The list is cleared and the map replaced, so a repeated
                                    // response does not pile up entries. A duplicate DD_VALUE
                                    // appears twice in the list but keeps only the last code in
                                    // remarksMap.
                                    itemList.clear();
                                    remarksMap = new HashMap();
                                    for (int i = 0; i < caflstsize; i++) {
                                        JSONObject object1 = jCaflist.getJSONObject(i);
                                        String code = object1.getString("DD_CODE");
                                        String value = object1.getString("DD_VALUE");
                                        itemList.add(value);
                                        remarksMap.put(value, code);
                                    }
                                    // FANCY entries are dropped only when FANCY_ENABLE is "false"
                                    // in any case. Both spellings are checked, and
                                    // List.remove(Object) drops only the first occurrence of each.
                                    if (preferences.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE")) {
                                        if (itemList.contains("Fancy")) {
                                            itemList.remove("Fancy");
                                        }
                                        if (itemList.contains("FANCY")) {
                                            itemList.remove("FANCY");
                                        }
                                    }
                                    // caseCode 4 never offers SIM REPLACEMENT. caseCode 0 drops it
                                    // for Foreign subscribers and always drops the
                                    // prepaid/postpaid conversion entries in both spellings.
                                    // subscriberType must be set before a caseCode 0 response
                                    // arrives.
                                    if (caseCode == 4) {
                                        AuditLogger.writeLog("newconnection", "getrecept_response", "reslt", "");
                                        if (itemList.contains("SIM REPLACEMENT")) {
                                            itemList.remove("SIM REPLACEMENT");
                                        }
                                    } else if (caseCode == 0) {
                                        if (subscriberType.equalsIgnoreCase("Foreign") && itemList.contains("SIM REPLACEMENT")) {
                                            itemList.remove("SIM REPLACEMENT");
                                        }
                                        if (itemList.contains("Postpaid - Prepaid")) {
                                            itemList.remove("Postpaid - Prepaid");
                                        }
                                        if (itemList.contains("POSTPAID - PREPAID")) {
                                            itemList.remove("POSTPAID - PREPAID");
                                        }
                                        if (itemList.contains("Prepaid - Postpaid")) {
                                            itemList.remove("Prepaid - Postpaid");
                                        }
                                        if (itemList.contains("PREPAID - POSTPAID")) {
                                            itemList.remove("PREPAID - POSTPAID");
                                        }
                                    }

                                    cafAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, itemList);
                                    cafTypeInput.setThreshold(1);
                                    cafTypeInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cafTypeInput.showDropDown();
                                        }
                                    });
                                    cafTypeInput.setAdapter(cafAdapter);
                                    // With the CAF flag on, the type is preset and locked. The
                                    // loop swaps selectedCafType for the list's own spelling when
                                    // they match ignoring case, so "sim replacement" becomes "SIM
                                    // REPLACEMENT". With no match the value is kept as given.
                                    // cafFlagEnabled must be non-null here.
                                    if (cafFlagEnabled.equalsIgnoreCase("1")) {
                                        for (String CafList : (List<String>) itemList) {
                                            if (CafList.equalsIgnoreCase(selectedCafType)) {
                                                selectedCafType = CafList;
                                            }
                                        }
                                        cafTypeInput.setText(selectedCafType);
                                        cafTypeInput.setEnabled(false);
                                        // The condition assigns connectionType to showFields
                                        // before comparing, so whenever the CAF type is preset,
                                        // showFields is overwritten with the connection type.
                                        // Later substring checks on showFields ("MNP", "SIM
                                        // REPLACEMENT", "PREPAID_TO") then test the connection
                                        // type, not the earlier value. bundlePlan is reset to ""
                                        // in both branches, so a bundle must be picked again after
                                        // every CAF list load.
                                        if ((showFields = connectionType).equalsIgnoreCase("PREPAID") && !selectedCafType.equalsIgnoreCase("SIM REPLACEMENT") && bpAllowed) {
                                            bundleLayout.setVisibility(View.VISIBLE);
                                            bundlePlan = "";
                                        } else {
                                            bundlePlan = "";
                                            bundleLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // The prefix depends on caseCode: 0 gives "BE", 1 or 4 give
                                    // "BK", 3 gives "BD", anything else "BV". CAF_SEQ_NO "12345"
                                    // with caseCode 3 becomes "BD12345". This sits inside the
                                    // CAF_LIST block, so CAF_SEQ_NO is ignored when CAF_LIST is
                                    // absent.
                                    if (jResLogin.has("CAF_SEQ_NO")) {
                                        if (caseCode == 0) {
                                            cafSequenceNo = "BE" + jResLogin.getString("CAF_SEQ_NO");
                                        } else if (caseCode == 1 || caseCode == 4) {

                                            cafSequenceNo = "BK" + jResLogin.getString("CAF_SEQ_NO");
                                        } else if (caseCode == 3) {

                                            cafSequenceNo = "BD" + jResLogin.getString("CAF_SEQ_NO");
                                        } else {

                                            cafSequenceNo = "BV" + jResLogin.getString("CAF_SEQ_NO");
                                        }
                                    }


                                }
                                // The three maps are keyed by reason display text. lookupCache
                                // maps text to code, cacheMap to SWAP_FLAG, and pendingValues to
                                // replacement price.
                                if (jResLogin.has("SWAP_REASONS")) {
                                    JSONArray jCaflist1 = jResLogin.getJSONArray("SWAP_REASONS");
                                    Integer caflstsize1 = jCaflist1.length();
                                    System.out.println("jCaflist : " + jCaflist1);
                                    swapReasonList.clear();
                                    lookupCache = new HashMap();
                                    pendingValues = new HashMap();
                                    cacheMap = new HashMap();
                                    for (int i = 0; i < caflstsize1; i++) {
                                        JSONObject object = jCaflist1.getJSONObject(i);
                                        String code = object.getString("DD_CODE");
                                        String value = object.getString("DD_VALUE");
                                        String swapFlag = object.getString("SWAP_FLAG");
                                        swapReasonList.add(value);
                                        // A code of the form "code~price" also carries the replacement price
                                        String[] items = code.contains("~") ? code.split("~") : null;
                                        // Only a code with exactly one "~" between two non-empty
                                        // parts is split. "1~250" gives code "1" and price "250".
                                        // "1~" splits to a single element and stays "1~" with no
                                        // price. "1~2~3" has three parts and is kept whole.
                                        if (items != null && items.length == 2) {
                                            code = items[0];
                                            pendingValues.put(value, items[1]);
                                        }

                                        lookupCache.put(value, code);
                                        cacheMap.put(value, swapFlag);

                                    }
                                    ArrayAdapter cafAdapterTmp = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, swapReasonList);
                                    autoCompleteCity.setThreshold(1);
                                    autoCompleteCity.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            autoCompleteCity.showDropDown();
                                        }
                                    });
                                    autoCompleteCity.setAdapter(cafAdapterTmp);
                                    autoCompleteCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            autoCompleteCity.setError(null);
                                            selectedSwapReason = ((String) swapReasonList.get(position)).toString();
                                            // Circle, zone, USIM and SSA values and the district
                                            // text are cleared on every reason pick, so values
                                            // from an earlier pick don't carry over.
                                            preferences.putString("SIM_ISSUED_CIRCLE", "");
                                            preferences.putString("SIM_ISSUED_ZONE_CODE", "");
                                            preferences.putString("isUSIM", "");
                                            preferences.putString("SIM_ISSUED_SSA_CODE", "");
                                            autoCompleteDistrict.setText("");
                                            preferences.putString("SWAP_FLAG", (String) cacheMap.get(selectedSwapReason));
                                            // pendingValues has entries only for reason codes that
                                            // carried a "~price" part; for other reasons this
                                            // lookup gives null.
                                            preferences.putString("SIM_REPL_PRICE", (String) pendingValues.get(selectedSwapReason));
                                            // Reason code "1" opens formLayout2 through
                                            // setupFields. Any other code hides it and wires the
                                            // connection number fields instead. Every listed
                                            // reason has a code entry, so the lookup is not null.
                                            if (((String) lookupCache.get(selectedSwapReason)).equalsIgnoreCase("1")) {
                                                formLayout2.setVisibility(View.VISIBLE);
                                                setupFields();
                                            } else {
                                                formLayout2.setVisibility(View.GONE);
                                                connectionNumberInput = findViewById(R.id.cnumber);
                                                connectionNumberInput.setTypeface(bodyTypeface);
                                                // The pattern accepts a first digit from 6 to 9
                                                // followed by up to nine more digits, with a cap of
                                                // 10 characters. "9876543210" fits; a number
                                                // starting with 5 does not.
                                                connectionNumberInput.setFilters(buildInputFilters("(^[6-9]{1})([0-9]{0,9})$", 10, connectionNumberInput));
                                                // For CSCA or OCSC dealers with a stored
                                                // ParentCTOPUPNO, the connection number is prefilled
                                                // from it and locked.
                                                if ((preferences.getString("Deler_Type").equalsIgnoreCase("CSCA") || preferences.getString("Deler_Type").equalsIgnoreCase("OCSC")) && !preferences.getString("ParentCTOPUPNO").isEmpty()) {
                                                    connectionNumberInput.setText(preferences.getString("ParentCTOPUPNO"));
                                                    connectionNumberInput.setEnabled(false);
                                                }
                                                agentNameField = findViewById(R.id.agentnumber);
                                                agentNameField.setTypeface(bodyTypeface);
                                                confirmInput = findViewById(R.id.confirmcnumber);
                                                confirmInput.setTypeface(bodyTypeface);

                                            }
                                            refreshFields();

                                        }
                                    });
                                }

                            } else {
                                if (status.equalsIgnoreCase("1")) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                            msg, "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            msg, "1");
                                }
                            }
                        } catch (Exception exception) {
                            System.out.println("Exception ::" + exception.toString());
                            exception.printStackTrace();
                        }
                    }
                    return;
                case SERVER_TASK_OTP_VALIDATE:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        // This case has no inner try; parse errors fall to the outer catch without
                        // a dialog.
                        JSONObject jResLogin = new JSONObject(strResult);
                        String status = jResLogin.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            String msg = null;
                            if (jResLogin.has("MESSAGE")) {
                                msg = jResLogin.getString("MESSAGE");
                                // The success path runs only for this exact message, ignoring
                                // case. STATUS "0" with another message is shown as an error, and
                                // STATUS "0" with no MESSAGE does nothing at all.
                                if (msg.equalsIgnoreCase("Pin Validated successfully")) {
                                    dialogLayout.setVisibility(View.VISIBLE);
                                    addressField2.setEnabled(false);
                                    landmarkField.setEnabled(false);
                                    backButton.setVisibility(View.GONE);
                                    if (jResLogin.has("AMOUNT")) {
                                        // An empty AMOUNT keeps the earlier gsmAmount, but the
                                        // amount view is still refreshed with it.
                                        if (!jResLogin.getString("AMOUNT").equalsIgnoreCase("")) {
                                            gsmAmount = jResLogin.getString("AMOUNT");
                                        }
                                        amountView.setText(gsmAmount);
                                    }
                                    if (jResLogin.has("MOBILE_NO")) {
                                        // MOBILE_NO is forwarded later as USER_MOB_NO in the
                                        // reserve data.
                                        serialNo = jResLogin.getString("MOBILE_NO");
                                    }
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            msg, "1");
                                }
                            }

                            return;
                        } else {
                            String msg = jResLogin.getString("MESSAGE");
                            // addressField2 holds the GSM number and landmarkField the PIN. Both
                            // are cleared so they can be entered again.
                            addressField2.setText("");
                            landmarkField.setText("");
                            if (status.equalsIgnoreCase("1")) {
                                alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                        msg, "3");
                            } else {
                                alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                        msg, "1");
                            }
                        }
                    }

                    return;
                // This case has no empty-response check. A null, empty or non-JSON result throws
                // into the outer catch without a dialog.
                case SERVER_TASK_FILL_STATES: {
                    JSONObject jResLogin = new JSONObject(strResult);
                    String msgLogin = jResLogin.getString("MESSAGE");
                    String statLogin = jResLogin.getString("STATUS");
                    ArrayList<String> stateList = new ArrayList<String>();
                    if (statLogin.equalsIgnoreCase("0")) {
                        if (jResLogin.has("STATES")) {
                            JSONArray jCaflist1 = jResLogin.optJSONArray("STATES");
                            for (int i = 0; i < jCaflist1.length(); i++) {
                                JSONObject object = jCaflist1.optJSONObject(i);
                                String code = object.optString("DD_CODE");
                                String value = object.optString("DD_VALUE");
                                String zoneStr = object.optString("ZONE_CODE");
                                stateList.add(value);

                                // These maps are never cleared, so state names from earlier loads
                                // stay, and a repeated name keeps the latest code and zone.
                                requestParams.put(value, code);
                                responseParams.put(value, zoneStr);
                            }
                        }
                        ArrayAdapter statesAdpter = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, stateList);
                        // A threshold of 100 characters keeps the state suggestions from popping
                        // up while the user types.
                        autoCompleteDistrict.setThreshold(100);
                        autoCompleteDistrict.setAdapter(statesAdpter);
                    } else {
                        if (statLogin.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                    msgLogin, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                    msgLogin, "1");
                        }
                    }
                    return;
                }
                case SERVER_TASK_FILL_SUBSCRIBER_TYPES:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        try {
                            JSONObject jResLogin1 = new JSONObject(strResult);
                            String status = jResLogin1.getString("STATUS");
                            if (status.equalsIgnoreCase("0")) {
                                new Intent(this, CustomerForm1.class);
                                Intent simAlmntIntnt = null;
                                // MNP, SIM replacement and prepaid/postpaid conversion flows go to
                                // SimSelection. Every other flow goes to SimAllotment_latest, and
                                // only caseCode 0 adds EKYC_CASE.
                                if (!(showFields.contains("MNP") || showFields.contains("SIM REPLACEMENT"))) {
                                    if (!(showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))) {
                                        if (caseCode == 0) {
                                            simAlmntIntnt = new Intent(this, SimAllotment_latest.class);
                                            simAlmntIntnt.putExtra("EKYC_CASE", getResources().getString(R.string.ekyc_template));
                                            simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                        } else if (caseCode == 3 || caseCode == 4) {
                                            simAlmntIntnt = new Intent(this, SimAllotment_latest.class);
                                            simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                        } else {
                                            simAlmntIntnt = new Intent(this, SimAllotment_latest.class);
                                            simAlmntIntnt.putExtra("TemplateKey", "M_KYC");
                                        }
                                    } else {
                                        simAlmntIntnt = new Intent(this.getApplicationContext(), SimSelection.class);
                                    }
                                } else {
                                    simAlmntIntnt = new Intent(this.getApplicationContext(), SimSelection.class);
                                }
                                // This overwrites the TemplateKey set above with the same caseCode
                                // rule: 0, 3 and 4 give M_EKYC, anything else gives M_KYC. The
                                // SimSelection paths get their key only from here.
                                if (caseCode == 0) {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                } else if (caseCode == 3 || caseCode == 4) {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                } else {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_KYC");
                                }
                                simAlmntIntnt.putExtra("From", 1);
                                simAlmntIntnt.putExtra("CASE", "" + caseCode);
                                // connectionTypeMap must hold a "connection_type" map. Without it
                                // this line throws, the catch below swallows the error, and no
                                // screen opens.
                                simAlmntIntnt.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
                                simAlmntIntnt.putExtra("TYPE", connectionType);
                                simAlmntIntnt.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
                                String upcCode = this.fatherNameField.getText().toString();
                                String donor_crcl = this.autoCompleteAddress.getText().toString();
                                String prev_optr = this.autoCompletePin.getText().toString();
                                // Codes are looked up by the exact text in the fields. Text that
                                // is not a key yields a null extra.
                                String opCode = (String) this.operatorCodeMap.get(prev_optr);
                                String dnr_code = (String) this.donorCodeMap.get(donor_crcl);
                                simAlmntIntnt.putExtra("prev_optr", prev_optr);
                                simAlmntIntnt.putExtra("ShowFields", showFields);
                                simAlmntIntnt.putExtra("donor_circle", donor_crcl);
                                simAlmntIntnt.putExtra("upc_code", upcCode);
                                simAlmntIntnt.putExtra("upc_date", this.alternateField.getText().toString());
                                simAlmntIntnt.putExtra("Receipt_No", receiptNo);
                                simAlmntIntnt.putExtra("CAF_Seqence_No", cafSequenceNo);
                                simAlmntIntnt.putExtra("Server_Time", serverTime);
                                simAlmntIntnt.putExtra("remarks", remarksMap);
                                simAlmntIntnt.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                                simAlmntIntnt.putExtra("Operator_code", opCode);
                                simAlmntIntnt.putExtra("Donar_code", dnr_code);
                                simAlmntIntnt.putExtra("Mobile_No", mobileNo);
                                simAlmntIntnt.putExtra("Sim_Type_Code", "");
                                simAlmntIntnt.putExtra("Sim_Type", "");
                                simAlmntIntnt.putExtra("DSA", "");
                                simAlmntIntnt.putExtra("CYMN_Type", cymnType);
                                if (simNumberPrefix != null) {
                                    simAlmntIntnt.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                                }
                                startActivityForResult(simAlmntIntnt, 0);
                                overridePendingTransition(R.anim.right_to_leftenter_anim, R.anim.right_to_leftexit_anim);
                            } else {
                                String msgLogin = jResLogin1.getString("MESSAGE");
                                if (status.equalsIgnoreCase("1")) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                            msgLogin, "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            msgLogin, "1");
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    return;
                case SERVER_TASK_SEND_OTP:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        try {
                            JSONObject jResLogin1 = new JSONObject(strResult);
                            String status = jResLogin1.getString("STATUS");

                            if (status.equalsIgnoreCase("0")) {
                                // CYMN_SOURCE is stored even when the bundle check below stops the
                                // flow.
                                preferences.putString("CYMN_SOURCE", "1");
                                alertHelper.showToast(jResLogin1.getString("MESSAGE"));
                                Intent intent = new Intent(this, SimSelection.class);
                                // The reserve data pairs the PIN and GSM fields with the mobile
                                // number saved during OTP validation.
                                reserveData = new JSONObject();
                                reserveData.put("PIN_NO", landmarkField.getText().toString().trim());
                                reserveData.put("GSMNO", addressField2.getText().toString().trim());
                                reserveData.put("USER_MOB_NO", serialNo);
                                // The PIN dialog is dismissed and CYMN_SOURCE is stored before the
                                // bundle check. If no bundle plan is chosen, the method returns
                                // with the dialog already closed and an error on
                                // autoCompleteOperatorName.
                                if (pinDialog != null)
                                    pinDialog.dismiss();
                                intent.putExtra("IS_RESERVED", 1);
                                intent.putExtra("RESERVE_DATA", reserveData.toString());
                                intent.putExtra("GSM_Amount", gsmAmount);
                                if (bundleLayout.getVisibility() == View.VISIBLE) {

                                    if (bundlePlan.isEmpty()) {
                                        autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                                        return;
                                    }
                                }


                                // BUNDLE_PLAN is stored only after the bundle check passes.
                                preferences.putString("BUNDLE_PLAN", bundlePlan);
                                if (caseCode == 0) {
                                    intent.putExtra("TemplateKey", "M_EKYC");
                                } else if (caseCode == 3 || caseCode == 4) {
                                    intent.putExtra("TemplateKey", "M_EKYC");
                                } else {
                                    intent.putExtra("TemplateKey", "M_KYC");

                                }
                                intent.putExtra("From", 1);
                                intent.putExtra("CASE", "" + caseCode);
                                intent.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
                                intent.putExtra("TYPE", connectionType);
                                intent.putExtra("ShowFields", showFields);
                                intent.putExtra("Receipt_No", receiptNo);
                                intent.putExtra("CAF_Seqence_No", cafSequenceNo);
                                intent.putExtra("Server_Time", serverTime);
                                intent.putExtra("remarks", remarksMap);
                                intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                                intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
                                intent.putExtra("Sim_Type_Code", "");
                                intent.putExtra("Sim_Type", "");
                                intent.putExtra("DSA", "");
                                intent.putExtra("CYMN_Type", cymnType);
                                if (simNumberPrefix != null) {
                                    intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                                }
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.right_to_leftenter_anim, R.anim.right_to_leftexit_anim);

                            } else {
                                if (status.equalsIgnoreCase("1")) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                            jResLogin1.getString("MESSAGE"), "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            jResLogin1.getString("MESSAGE"), "1");
                                }

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    return;
                case SERVER_TASK_LOAD_CONNECTION_PLANS:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getResources().getString(2131820917), "1");
                    } else {
                        try {
                            JSONObject jResLogin1 = new JSONObject(strResult);
                            String status = jResLogin1.getString("STATUS");
                            String msgLogin = jResLogin1.getString("MESSAGE");
                            if (status.equalsIgnoreCase("0")) {
                                if (jResLogin1.has("CSR_CENTER")) {
                                    csrCenter = jResLogin1.getString("CSR_CENTER");
                                }
                                JSONArray plans = jResLogin1.getJSONArray("PLANS");
                                int planLength = plans.length();
                                // isBusy picks the path: migration plans when true, SIM types when
                                // false. Only the migration path uses PLANS, but getJSONArray
                                // above requires it in both cases.
                                if (isBusy) {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    List<String> plansList = new ArrayList<String>();
                                    LinkedHashMap<String, String> plansMap = new LinkedHashMap<String, String>();
                                    LinkedHashMap<String, String> plancodeMap = new LinkedHashMap<String, String>();
                                    for (int zz = 0; zz < planLength; zz++) {
                                        JSONObject plansObj = plans.getJSONObject(zz);
                                        String plancode = plansObj.getString("PLAN_CODE");
                                        String planname = plansObj.getString("PLAN_NAME");
                                        plansList.add(planname);
                                        plansMap.put(planname, plansObj.toString());
                                        plancodeMap.put(plancode, planname);
                                    }
                                    connectionTypeMap.put("MIG_PLANS", plansMap);
                                    ArrayAdapter planAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, plansList);
                                    // The plan field is cleared and disabled, so the plan can only
                                    // come from the billing match below, not from user choice.
                                    migPlanInput.setText("");
                                    migPlanInput.setEnabled(false);
                                    migPlanInput.setThreshold(1);
                                    migPlanInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            migPlanInput.showDropDown();
                                        }
                                    });
                                    migPlanInput.setAdapter(planAdapter);
                                    migPlanInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String selection = (String) parent.getItemAtPosition(position);
                                            migPlanInput.setError(null);
                                        }
                                    });
                                    // operatorCode comes from PLAN_CODE in the billing response.
                                    // When it matches a PLAN_CODE here, that plan's PLAN_NAME is
                                    // shown. Otherwise an alert is raised and the field stays
                                    // empty.
                                    if (plancodeMap.containsKey(operatorCode)) {
                                        migPlanInput.setText(plancodeMap.get(operatorCode));
                                        migPlanInput.setEnabled(false);
                                    } else {
                                        alertHelper.showStatusDialog(getResources().getString(R.string.alert), "Plan details in SA not received", "3");

                                    }
                                } else {
                                    if (jResLogin1.has("SIM_TYPES")) {
                                        JSONArray simTypes = jResLogin1.getJSONArray("SIM_TYPES");
                                        int simLength = simTypes.length();
                                        List<String> simList = new ArrayList<String>();
                                        LinkedHashMap<String, String> simMap = new LinkedHashMap<String, String>();
                                        for (int zz = 0; zz < simLength; zz++) {
                                            JSONObject simObj = simTypes.getJSONObject(zz);
                                            String simcode = simObj.getString("DD_CODE");
                                            String simvalue = simObj.getString("DD_VALUE");
                                            simList.add(simvalue);
                                            simMap.put(simvalue, simcode);
                                        }
                                        connectionTypeMap.put("sim_type", simMap);
                                        ArrayAdapter simAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, simList);
                                        autoCompletePlan.setText("");
                                        autoCompletePlan.setThreshold(1);
                                        autoCompletePlan.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                autoCompletePlan.showDropDown();
                                            }
                                        });
                                        autoCompletePlan.setAdapter(simAdapter);
                                    }
                                }
                            } else {
                                if (status.equalsIgnoreCase("1")) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                            msgLogin, "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                            msgLogin, "1");
                                }
                            }
                        } catch (Exception exception) {
                            System.out.println("Exception ::" + exception.toString());
                            exception.printStackTrace();
                        }
                    }
                    return;
                case SERVER_TASK_VALIDATE_CSR_CONNECTION: {
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    }
                    JSONObject gsmResponse = new JSONObject(strResult);
                    String status = gsmResponse.getString("STATUS");
                    String msg = gsmResponse.getString("MESSAGE");
                    // The soft keyboard is hidden before any dialog so it does not cover it.
                    // "input_method" is the input method service name.
                    View currentFocus = getWindow().getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) getSystemService("input_method"))
                                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                    if (!status.equalsIgnoreCase("0")) {
                        AuditLogger.writeLog(preferences.getString("userName"), "New_Connection_Latest", "OnTask", "Result : " + strResult);
                        if (status.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                    msg, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                    msg, "1");
                        }
                        return;
                    }
                    // A success response without GSM_INFO is treated as an error.
                    if (!gsmResponse.has("GSM_INFO")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getResources().getString(2131821377), "1");
                        return;
                    }
                    JSONObject gsmInfo = gsmResponse.getJSONObject("GSM_INFO");
                    billingData = gsmInfo.toString();
                    // Labelled values for the details view; Address is added only for non-Aadhaar
                    // accounts.
                    HashMap<String, String> csrData = new HashMap<>();
                    if (gsmInfo.has("GSM_NUMBER")) {
                        csrData.put("GSM Number", gsmInfo.getString("GSM_NUMBER"));
                    } else {
                        csrData.put("GSM Number", "");
                    }
                    // Whenever gsmNumberInput exists, the typed number replaces GSM_NUMBER from
                    // the server. The server value survives only when the field is null.
                    if (gsmNumberInput != null) {
                        csrData.put("GSM Number", gsmNumberInput.getText().toString());
                    }
                    if (gsmInfo.has("BILL_FNAME")) {
                        csrData.put("Name", gsmInfo.getString("BILL_FNAME"));
                    } else {
                        csrData.put("Name", "");
                    }
                    if (gsmInfo.has("UID_NO")) {
                        simNumberPrefix = gsmInfo.getString("UID_NO");
                    } else {
                        simNumberPrefix = "";
                    }
                    if (gsmInfo.has("CUSTOMER_UID_TOKEN")) {
                        preferences.putString("SIM_SWAP_TOKEN", gsmInfo.getString("CUSTOMER_UID_TOKEN"));
                    }
                    // optString writes "" for missing keys, so these preferences are overwritten
                    // rather than kept from an earlier lookup.
                    preferences.putString("AMOUNT_REQ", gsmInfo.optString("AMOUNT_REQ"));
                    preferences.putString("isUSIM", gsmInfo.optString("isUSIM"));
                    preferences.putString("SIM_ISSUED_SSA_CODE", gsmInfo.optString("SSA_CODE"));
                    // A USIM forces the subscriber type to Local.
                    if (gsmInfo.optString("isUSIM").equalsIgnoreCase("true")) {
                        subscriberTypeInput.setText("Local");
                        subscriberType = "Local";
                    }
                    // A photo file left from an earlier attempt is deleted, and the result of
                    // delete is not checked.
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                    // nonAadhaarFlag is assigned inside the condition. When GSM_INFO has no
                    // "isNonAadhaar", the flow stops here: no preference is written, the
                    // Aadhaar-type row stays as it was, and no details are shown.
                    if ((nonAadhaarFlag = gsmInfo.optString("isNonAadhaar")).isEmpty()) {
                        return;
                    }
                    preferences.putString("isNonAadhaar", nonAadhaarFlag);
                    aadhaarTypeLayout.setVisibility(View.VISIBLE);
                    aadhaarModeView.setEnabled(false);
                    // "false" means Aadhaar based and goes to the submit button setup; "true"
                    // means non-Aadhaar and builds the address. Any other non-empty value skips
                    // both, leaves the mode text as it was, and shows details without an address.
                    if (nonAadhaarFlag.equalsIgnoreCase("false")) {
                        findViewById(2131362859).setVisibility(View.VISIBLE);
                        aadhaarModeView.setText("Aadhaar Based");
                        setupSubmitButton(csrData, gsmInfo);
                        return;
                    }
                    if (nonAadhaarFlag.equalsIgnoreCase("true")) {
                        findViewById(2131362859).setVisibility(View.GONE);
                        aadhaarModeView.setText("Non-Aadhaar Based");
                        try {
                            // Joins the non-empty billing address parts with commas
                            String billAddress;
                            // Every non-empty part except BILL_ZIP gets a trailing comma. ADDRESS1
                            // "A", CITY "C" and ZIP "Z" give "A,C,Z". Without a ZIP the result
                            // ends in a comma: "A,C,".
                            if (!gsmInfo.optString("BILL_ADDRESS1").isEmpty()) {
                                billAddress = gsmInfo.optString("BILL_ADDRESS1") + ",";
                            } else {
                                billAddress = "";
                            }
                            if (!gsmInfo.optString("BILL_ADDRESS2").isEmpty()) {
                                billAddress = billAddress + gsmInfo.optString("BILL_ADDRESS2") + ",";
                            }
                            if (!gsmInfo.optString("BILL_ADDRESS3").isEmpty()) {
                                billAddress = billAddress + gsmInfo.optString("BILL_ADDRESS3") + ",";
                            }
                            if (!gsmInfo.optString("BILL_CITY").isEmpty()) {
                                billAddress = billAddress + gsmInfo.optString("BILL_CITY") + ",";
                            }
                            if (!gsmInfo.optString("BILL_STATE").isEmpty()) {
                                billAddress = billAddress + gsmInfo.optString("BILL_STATE") + ",";
                            }
                            if (!gsmInfo.optString("BILL_ZIP").isEmpty()) {
                                billAddress = billAddress + gsmInfo.optString("BILL_ZIP");
                            }
                            // The Address entry is added only when at least one part was
                            // non-empty.
                            if (!billAddress.isEmpty()) {
                                csrData.put("Address", billAddress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showAccountDetails(csrData);
                    return;
                }
                // Request codes not listed here are ignored.
                default:
                    return;
            }


        } catch (Exception exception) {
            // JSON errors, missing required keys and failed casts that no inner catch handles end
            // here. Only a stack trace is printed, and no dialog is shown.
            exception.printStackTrace();
        }
    }
}

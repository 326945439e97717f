package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.FormConfigLoader;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the agent picks prepaid or postpaid, subscriber type and CAF type, then fills the
 * extra fields each CAF type needs: porting details, prepaid/postpaid conversion or SIM
 * replacement. It then hands off to SimSelection or SimAllotment_latest. Sections are shown and
 * hidden by the chosen CAF type, and many choices are also written to SettingsStore for later
 * screens.
 */
public class New_Connection_Latest extends Activity implements TaskCallback {
    /**
     * Set to this screen in onCreate, so other code can reach the running instance.
     */
    public static New_Connection_Latest activeInstance;
    List<String> itemList, bundleOptions, customerTypes;
    List<String> fileList, circleList;
    List<String> connectionList = new ArrayList<>();
    LinkedHashMap<String, String> operatorCodeMap, donorCodeMap, accountMap, circleNameMap;
    LinkedHashMap operatorMap, circleMap;
    List<String> circleNames = new ArrayList<>();
    String circleName = "";
    List<String> donorCircleNames = new ArrayList<>();
    List<String> swapReasonList;
    HashMap<String, ArrayList<String>> pendingMap;
    HashMap<String, String> remarksMap, lookupCache;
    LinkedHashMap<String, HashMap<String, String>> connectionTypeMap;
    ArrayAdapter cafAdapter;
    ArrayAdapter bundleAdapter;
    Typeface bodyTypeface;
    Typeface boldTypeface;
    List<String> mnpTypes = new ArrayList<String>();
    /**
     * connectionTypeCode is "1" for prepaid and "2" for postpaid, kept in step with connectionType
     * by the radio group listener.
     */
    String mobileNo = "", prevOperator = "", donorCircle = "", connectionTypeCode = "1", receiptNo = "",
            serverTime = "", cafSequenceNo = "", cafListJson = "";
    private TaskProgressHandler presenter;
    SettingsStore preferences;
    DialogHelper alertHelper;
    boolean existingSimOtpAllowed = false;
    int currentYear, defaultMonth = 1, currentDay;
    int connectionOption = 0;
    boolean isBusy = false;
    HashMap<String, String> requestParams = new HashMap<>();
    HashMap<String, String> responseParams = new HashMap<>();
    /**
     * emailField holds the selected CAF type text, or TRANS_TYPE from the reserve data.
     * defaultSelection "1" makes the date of request mandatory for loss-type swap reasons.
     */
    String cafFlagEnabled, emailField, nonAadhaarFlag = "", lastRequestId, bundlePlan, cymnType,
            defaultSelection = "2", billingData, selectedSwapReason, selectedValue = "";
    private String simNumberPrefix = "", ctopNo = "";
    RadioButton prepaidRadio, postpaidRadio, firstRadio, existingSimRadio, otpSimRadio, fancyCheckBox;
    RadioGroup connectionTypeGroup, connectionTypeGroup2;
    RippleView nextButton, proceedButton;
    KycTask helper;
    LinearLayout formLayout, cityLayout, detailsLayout, formLayout2, contentLayout, simReplacementLayout,
            simReplaceLayout, dobLayout, addressLayout, emailLayout, bundleLayout, aadhaarLayout, dialogLayout,
            customerDetailsLayout, accountDetailsLayout, customerNameLayout;
    TextView bundlePlanLabel;
    Bitmap firImage;
    File photoFile = null;
    AutoCompleteTextView autoCompleteName, autoCompleteAddress, autoCompletePin, autoCompleteSector,
            autoCompleteCity, autoCompleteDistrict, autoCompleteOperatorName, aadhaarModeView,
            cafTypeInput, subscriberTypeInput, migPlanInput, simTypeInput;

    EditText mobileInput, addressInput, dateInput,
            detailInput, confirmInput, connectionNumberInput, agentNameField, billNameField2,
            dobAltField, dateField, emailField2, upcCodeInput;

    Calendar calendar;
    TextView dateTitle;
    EditText aadhaarField, billNameField, fatherNameField, alternateField, gsmNumberInput, customerNameField,
            addressField, mobileNumberField;
    ImageView photoView;
    /**
     * caseCode stays -1 when the intent has no extras. Values 0, 2, 3 and 4 each change the
     * templates, filters and visible sections below.
     */
    int attempts = 0, caseCode = -1;
    /**
     * showFields drives routing by substring. "PREPAID_MNP" and "POSTPAID_MNP" both contain "MNP",
     * and the conversion values are "PREPAID_TO" and "POSTPAID_TO". mnpAnswer starts as "NO" and
     * follows the radioGender group.
     */
    String connectionType = "PREPAID", showFields = "", baseUrl = "", mnpAnswer = "NO",
            billingNo = "", address = "", lastValue = "";
    Context appContext;
    int resultFlag = 0;
    private int attemptCount;
    JSONObject reserveData;
    String gsmAmount;
    boolean bpAllowed;
    /**
     * 1 while the fancy-number option is ticked, 0 otherwise.
     */
    int fancyChecked;

    /**
     * Returns false only when all three hold: the donor circle maps to a state code in accountMap,
     * that code equals the stored CircleCode ignoring case, and the previous operator is
     * "BSNL(B)". Any missing value gives true. donorCircle and prevOperator are set by the
     * upcCodeInput text watcher.
     */
    public boolean isCircleBlocked() {
        String stateCode = accountMap.get(donorCircle);
        if (stateCode == null || !preferences.getString("CircleCode").equalsIgnoreCase(stateCode) || !prevOperator.equalsIgnoreCase("BSNL(B)")) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first digit. An empty string gives false, and a null string throws.
     */
    public boolean containsDigit(String s) {
        boolean containsDigit = false;

        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return containsDigit;
    }

    /**
     * Checks a porting (UPC) code against the operator and circle picked in the dropdowns. The
     * code must be at least three characters long, or the substring and charAt calls throw. By
     * default the first character is the operator key and the second is the circle key.
     * autoCompleteAddress is looked up in operatorCodeMap and autoCompleteName in donorCodeMap.
     * Both maps hold every entry in both directions, so a shown name returns its one-character
     * key.
     */
    protected void validateMnpCircle(String pw, String autoCompleteName, String autoCompleteAddress) {
        String code = pw;
        String operatorKey = code.substring(0, 1);
        String circleKey = code.substring(1, 2);

        String pin = operatorCodeMap.get(autoCompleteAddress);
        String address = donorCodeMap.get(autoCompleteName);

        // When the first character is a digit or the third is a letter, the operator key is taken
        // from the chosen operator itself. In that case only the circle is really tested, against
        // the third character. Example: "12B34567" compares 'B' with the chosen circle's key,
        // while "AB123456" compares 'A' with the operator's key and 'B' with the circle's key. The
        // UPC text watchers split the code the same way, so these must change together.
        if (Character.isDigit(pw.charAt(0)) || Character.isLetter(pw.charAt(2))) {
            operatorKey = pin;
            circleKey = pw.substring(2, 3);

        }
        // Keys cut from the code are never null, so this fires only in the alternate branch, when
        // the chosen operator has no entry in operatorCodeMap.
        if (operatorKey == null || circleKey == null) {
            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                    getResources().getString(R.string.error_msg_10), "3");
            return;
        }
        // The comparison ignores case. On a mismatch the message shows the keys of the selected
        // operator and circle quoted together, e.g. 'AB'.
        if (operatorKey.equalsIgnoreCase(pin) && circleKey.equalsIgnoreCase(address)) {
            AuditLogger.writeLog("newconnectionlatest", "p2p_mnp", "opr circle", "success");
        } else {
            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                    getResources().getString(R.string.inco_msg_cir_pref) + "'" + pin + address + "'", "3");
            return;
        }
    }


    /**
     * An unknown or empty language name falls back to an empty code. The saved name is passed
     * along with the code.
     */
    public void applyLanguage() {
        String savedLanguage = preferences.getString("CONFIG LANGUAGE");

        String languageCode = "";
        if (savedLanguage.equalsIgnoreCase("French")) {
            languageCode = ("fr");
        } else if (savedLanguage.equalsIgnoreCase("Swahili")) {
            languageCode = ("sw");
        } else if (savedLanguage.equalsIgnoreCase("Hindi")) {
            languageCode = ("hi");
        }else {
            languageCode = ("");
        }
        setLocale(languageCode,savedLanguage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        applyLanguage();

        AuditLogger.writeLog("NewConnection", "onActivityResult", "reqCode" + requestCode, "resCode" + resultCode);

        // Request 10 is the photo capture; a cancelled or failed capture leaves the screen
        // unchanged. For every other request, a cancel or result 1 or 4 closes this screen too,
        // result 2 keeps it open, and any other code is ignored. Screens started from here use
        // request 0.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                resultFlag = 1;
                resizeAndShowPhoto();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == 1) {
            finish();
        } else if (resultCode == 2) {
        } else if (resultCode == 4) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_connection_latest);
        requestCameraPermission();
        appContext = this;
        activeInstance = this;
        preferences = new SettingsStore(this);
        alertHelper = new DialogHelper(this);
        // Clears capture times, locations, images and swap/SIM values left from an earlier
        // application, so none of them carry into this one.
        preferences.putString("FACE_CAPTURE_ENABLE", "false");

        preferences.putString("POA_TIME", "");
        preferences.putString("POABack_TIME", "");
        preferences.putString("IMAGE_DATA", "");
        preferences.putString("SIM_REPL_PRICE", "0");
        preferences.putString("LOC_REF_OTP_TX_ID", "");

        preferences.putString("POI_FRONT_LATI", "");
        preferences.putString("POI_FRONT_LANG", "");
        preferences.putString("POI_BACK_LATI", "");
        preferences.putString("POI_BACK_LANG", "");
        preferences.putString("POA_FRONT_LATI", "");
        preferences.putString("POA_FRONT_LANG", "");
        preferences.putString("POA_BACK_LATI", "");
        preferences.putString("POA_BACK_LANG", "");

        preferences.putString("CUST_IMG_TIME", "");
        preferences.putString("POI_IMG_TIME", "");
        preferences.putString("POA_IMG_TIME", "");
        preferences.putString("AGENT_IMG_TIME", "");

        preferences.putString("AGENT_PHOTO", "");
        preferences.putString("SUBSCRIBER_PHOTO", "");
        preferences.putString("POI", "");
        preferences.putString("POIBack", "");
        preferences.putString("POA", "");
        preferences.putString("POABack", "");
        preferences.putString("AMOUNT_REQ", "");
        preferences.putString("SWAP_FLAG", "");
        preferences.putString("CUST_UID_VID", "");
        preferences.putString("SIM_ISSUED_CIRCLE", "");
        preferences.putString("SIM_ISSUED_ZONE_CODE", "");
        preferences.putString("isUSIM", "");
        preferences.putString("SIM_ISSUED_SSA_CODE", "");

        // After a configuration change, getLastNonConfigurationInstance returns the retained
        // object, which is handed to the presenter. On a fresh start it is null.
        presenter = new TaskProgressHandler(this, this);
        presenter.attachTask(getLastNonConfigurationInstance());

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "From" is absent.
        if (bundle != null)
            attempts = bundle.getInt("From");
        if (bundle != null) {
            // Only "1" is treated as a reserved number later; it forces the SimSelection route and
            // forwards the reservation.
            if (bundle.containsKey("IS_RESERVED")) {
                cafFlagEnabled = bundle.getString("IS_RESERVED", "0");
            }
            if (bundle.containsKey("RESERVE_DATA")) {
                String reserveJson = bundle.getString("RESERVE_DATA");
                if (reserveJson != null && !reserveJson.isEmpty()) {
                    try {

                        // A malformed RESERVE_DATA string is logged and leaves reserveData null.
                        // The price is read only for FANCY transactions, so GSM_Amount is null for
                        // other types.
                        reserveData = new JSONObject(reserveJson);
                        if (reserveData.has("TRANS_TYPE")) {
                            emailField = reserveData.getString("TRANS_TYPE");
                        }
                        if ("FANCY".equalsIgnoreCase(emailField)) {
                            if (reserveData != null && reserveData.has("PRICE")) {
                                gsmAmount = reserveData.getString("PRICE");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String bpAllowedCircles = preferences.getString("BP_ALLOWED_CIRCLES");
        String currentCircle = preferences.getString("CircleCode");
        // This is a substring test on the whole list string; no separator is parsed.
        if (bpAllowedCircles.contains(currentCircle)) {
            bpAllowed = true;
        }
        baseUrl = preferences.getString("OnboardURL");
        preferences.putString("BUNDLE_PLAN", "false");
        preferences.putString("TERM_CODE", "");
        preferences.putString("SIM_SWAP_TOKEN","");

        itemList = new ArrayList<String>();
        pendingMap = new HashMap<String, ArrayList<String>>();
        connectionTypeMap = new LinkedHashMap<String, HashMap<String, String>>();
        simReplacementLayout = (LinearLayout) findViewById(R.id.sim_replacement_layout);
        formLayout = (LinearLayout) findViewById(R.id.form_layout);
        cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        detailsLayout = (LinearLayout) findViewById(R.id.details_layout);
        formLayout2 = (LinearLayout) findViewById(R.id.form_layout2);
        contentLayout = (LinearLayout) findViewById(R.id.container);
        swapReasonList = new ArrayList<String>();
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1–12.
        defaultMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        fileList = Arrays.asList(getResources().getStringArray(R.array.default_as));
        firstRadio = (RadioButton) findViewById(R.id.new_sim_radio);
        existingSimRadio = (RadioButton) findViewById(R.id.existing_sim_radio);
        otpSimRadio = (RadioButton) findViewById(R.id.existing_sim_radio_otp_based);
        connectionTypeGroup2 = (RadioGroup) findViewById(R.id.sim_option_group);
        // connectionOption 1 is new SIM, 2 is existing SIM and 3 is existing SIM with OTP. 0 means
        // nothing is picked and blocks the conversion proceed button.
        connectionTypeGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.new_sim_radio) {

                    connectionOption = 1;
                } else if (i == R.id.existing_sim_radio) {

                    connectionOption = 2;
                } else if (i == R.id.existing_sim_radio_otp_based) {

                    connectionOption = 3;
                }
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null)
            caseCode = Integer.parseInt(b.getString("CASE"));

        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        nextButton = (RippleView) findViewById(R.id.next_button);
        // Next button for plain CAF types. Checks run in this order: MNP answer for case 4, type
        // selections, CYMN type, bundle plan, then the fancy-number dialog. The next screen starts
        // only after all of them pass.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cafType = cafTypeInput.getText().toString();
                String type = subscriberTypeInput.getText().toString().trim();
                String simType = simTypeInput.getText().toString().trim();
                if (caseCode == 4 && mnpAnswer.isEmpty()) {
                    alertHelper.showInfoDialog(getString(R.string.dialog_info),
                            getResources().getString(R.string.error_msg_29));
                    return;
                }
                // Either radio counts. The error always appears on the CAF type field, even when
                // it is the subscriber type that is empty.
                if (!(prepaidRadio.isChecked() || postpaidRadio.isChecked()) || cafType.length() <= 0 || type.length() <= 0) {
                    cafTypeInput.setError(Html.fromHtml("<font  color='black'><big> Please select Type of CAF </big></font>"));
                } else {
                    // The CYMN group is visible only for the CYMN CAF type with CYMN_SEARCH_ENABLE
                    // on; otherwise cymnType already holds constants43.
                    if (findViewById(R.id.cymn_type_group).getVisibility() == View.VISIBLE) {
                        if (cymnType.length() == 0) {
                            alertHelper.showToast("Please choose CYMN type");
                            return;
                        }
                    }
                    Intent intent = new Intent(New_Connection_Latest.this, CustomerForm1.class);
                    // MNP, SIM replacement and the prepaid/postpaid conversions go to
                    // SimSelection. Every other type goes to SimAllotment_latest.
                    if (showFields.contains("MNP") || showFields.contains("SIM REPLACEMENT")) {
                        intent = new Intent(getApplicationContext(), SimSelection.class);
                    } else if (!(showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))) {
                        if (caseCode == 0) {
                            intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                            intent.putExtra("EKYC_CASE", getResources().getString(R.string.case_0));
                            intent.putExtra("TemplateKey", "M_EKYC");

                        } else if (caseCode == 3 || caseCode == 4) {
                            intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                            intent.putExtra("TemplateKey", "M_EKYC");

                        } else {
                            intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                            intent.putExtra("TemplateKey", "M_KYC");
                        }
                    } else {
                        intent = new Intent(getApplicationContext(), SimSelection.class);
                    }
                    // A reserved number always goes to SimSelection, whatever CAF type was chosen.
                    if (cafFlagEnabled.equalsIgnoreCase("1")) {
                        intent = new Intent(getApplicationContext(), SimSelection.class);
                        if (reserveData != null) {
                            intent.putExtra("IS_RESERVED", cafFlagEnabled);
                            intent.putExtra("RESERVE_DATA", reserveData.toString());
                            intent.putExtra("GSM_Amount", gsmAmount);
                        }
                    }
                    if ((bundleLayout.getVisibility() == View.VISIBLE)) {
                        // "false" is the value for NONE, so only a plan that was never set fails
                        // here.
                        if (bundlePlan.isEmpty()) {
                            autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                            return;
                        }
                    }
                    // Stored before the fancy check, so the plan is kept even when the reserve
                    // dialog opens instead of moving on.
                    preferences.putString("BUNDLE_PLAN", bundlePlan);
                    if ((aadhaarLayout.getVisibility() == View.VISIBLE && fancyChecked == 1)) {
                        showReserveDialog();
                        return;
                    }
                    // putExtra replaces the value set above. Cases 0, 3 and 4 use M_EKYC; any
                    // other case uses M_KYC.
                    if (caseCode == 0) {
                        intent.putExtra("TemplateKey", "M_EKYC");

                    } else if (caseCode == 3 || caseCode == 4) {
                        intent.putExtra("TemplateKey", "M_EKYC");

                    } else {
                        intent.putExtra("TemplateKey", "M_KYC");
                    }

                    intent.putExtra("From", 1);
                    intent.putExtra("CASE", caseCode + "");
                    // Looks up "PREPAID" or "POSTPAID" among the connection_type combo values from
                    // form config. The map is case-sensitive, so those values must match exactly
                    // or a null code is sent.
                    intent.putExtra("TYPE_Code", connectionTypeMap.get("connection_type").get(connectionType));
                    intent.putExtra("TYPE", connectionType);
                    intent.putExtra("ShowFields", showFields);
                    intent.putExtra("Receipt_No", receiptNo);
                    intent.putExtra("CAF_Seqence_No", cafSequenceNo);
                    intent.putExtra("Server_Time", serverTime);
                    // Maps each CAF display value to its DD_CODE. It is rebuilt whenever a new
                    // subscriber type loads the CAF list.
                    intent.putExtra("remarks", remarksMap);
                    intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                    intent.putExtra("TYPE_of_Subscriber", type);
                    intent.putExtra("Sim_Type_Code", "");
                    intent.putExtra("Sim_Type", "");
                    intent.putExtra("DSA", "");
                    intent.putExtra("CYMN_Type", cymnType);
                    if (simNumberPrefix != null)
                        intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                    // Results come back to onActivityResult with request code 0.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
            }
        });

        cafTypeInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_caf_type);
        cafTypeInput.setTypeface(bodyTypeface);
        // TYPE_NULL keeps the soft keyboard from typing into a pick-only field. The listeners
        // below open the list and hide the keyboard instead.
        cafTypeInput.setInputType(InputType.TYPE_NULL);
        ArrayList<String> cafTypes = new ArrayList<>();
        ArrayAdapter initialCafAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_list_item_layout, cafTypes);
        cafTypeInput.setThreshold(1);
        cafTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cafTypeInput.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(cafTypeInput.getWindowToken(), 0);
            }
        });
        cafTypeInput.setAdapter(initialCafAdapter);
        // Returning false lets the normal touch handling (focus and click) run after the list is
        // shown.
        cafTypeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cafTypeInput.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(cafTypeInput.getWindowToken(), 0);
                return false;
            }
        });
        // Choosing a CAF type requires a subscriber type first. It then clears every field and
        // stored value that belongs to a previous CAF type before showing the section for the new
        // one.
        cafTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String type = subscriberTypeInput.getText().toString().trim().trim();
                if (type.length() == 0) {
                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_warning),
                            getResources().getString(R.string.error_msg_44), "1");
                    cafTypeInput.setText("");
                    return;
                }
                cafTypeInput.setError(null);
                formLayout2.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                customerNameField.setText("");
                billNameField2.setText("");
                addressField.setText("");
                emailField2.setText("");
                // Clearing the UPC text also fires its watcher, which empties prevOperator and
                // donorCircle.
                upcCodeInput.setText("");
                migPlanInput.setText("");
                aadhaarField.setText("");
                billNameField.setText("");
                findViewById(R.id.non_aadhaar_uploading).setVisibility(View.GONE);
                // An empty flag means no Aadhaar mode has been chosen yet. It is stored so that
                // later screens also see the reset.
                nonAadhaarFlag = "";
                preferences.putString("isNonAadhaar", nonAadhaarFlag);
                prevOperator = "";
                donorCircle= "";

                emailField = (String) parent.getItemAtPosition(position);
                TextView name = (TextView) findViewById(R.id.middle2);
                TextView plan = (TextView) findViewById(R.id.last);
                name.setText(getResources().getString(R.string.customer_name));
                plan.setText(getResources().getString(R.string.bill_name_p2p));
                name.setVisibility(View.VISIBLE);
                plan.setVisibility(View.VISIBLE);
                customerNameField.setVisibility(View.VISIBLE);
                billNameField2.setVisibility(View.VISIBLE);
                customerNameLayout.setVisibility(View.GONE);
                simReplaceLayout.setVisibility(View.GONE);
                dobLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);

                connectionTypeGroup2.setVisibility(View.GONE);
                firstRadio.setChecked(false);
                existingSimRadio.setChecked(false);
                otpSimRadio.setChecked(false);
                connectionOption = 0;
                isBusy = false;
                preferences.putString("AMOUNT_REQ", "");
                preferences.putString("SWAP_FLAG", "");
                preferences.putString("SIM_ISSUED_CIRCLE", "");
                preferences.putString("SIM_ISSUED_ZONE_CODE", "");
                preferences.putString("isUSIM", "");
                preferences.putString("SIM_ISSUED_SSA_CODE", "");
                autoCompleteDistrict.setText("");
                connectionTypeGroup.setVisibility(View.GONE);
                // The three MNP names are compared ignoring case. Every other value is a
                // conversion, SIM replacement or a plain CAF type.
                if (!emailField.equalsIgnoreCase("MNP") && !emailField.equalsIgnoreCase("MNP Dealer CAF") && !emailField.equalsIgnoreCase("CDMA MNP")) {

                    if (emailField.equalsIgnoreCase("Prepaid - Postpaid") || emailField.equalsIgnoreCase("Postpaid - Prepaid")) {
                        formLayout.setVisibility(View.VISIBLE);
                        connectionTypeGroup2.setVisibility(View.VISIBLE);
                        simReplacementLayout.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.GONE);
                        autoCompleteName.setText("");
                        mobileInput.setText("");
                        connectionOption = 0;
                        name.setVisibility(View.GONE);
                        plan.setVisibility(View.GONE);
                        customerNameField.setVisibility(View.GONE);
                        billNameField2.setVisibility(View.GONE);
                        // The bill name field is shown only when IS_P2P_NAME_COMP_ALLOW is "true",
                        // and its label comes from P2P_BILL_NAME_LBL.
                        if (preferences.getString("IS_P2P_NAME_COMP_ALLOW").equalsIgnoreCase("true")) {
                            plan.setVisibility(View.VISIBLE);
                            billNameField2.setVisibility(View.VISIBLE);
                        }
                        if (emailField.equalsIgnoreCase("Prepaid - Postpaid")) {
                            showFields = "PREPAID_TO";
                            plan.setText(preferences.getString("P2P_BILL_NAME_LBL"));

                        } else {
                            showFields = "POSTPAID_TO";
                            plan.setText(preferences.getString("P2P_BILL_NAME_LBL"));

                        }
                    } else if (emailField.equalsIgnoreCase("SIM REPLACEMENT")) {
                        autoCompleteCity.setText("");
                        gsmNumberInput.setText("");
                        simReplacementLayout.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.VISIBLE);
                        accountDetailsLayout.setVisibility(View.GONE);
                        emailLayout.setVisibility(View.GONE);
                        proceedButton.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.next_buttonq).setVisibility(View.VISIBLE);
                        showFields = "SIM REPLACEMENT";
                        // For case 4 with retailer SIM swap enabled, an info dialog is shown, but
                        // the SIM replacement section still opens.
                        if (caseCode == 4) {
                            String isRetailer = preferences.getString("isRetailerSIMSwap");
                            if (isRetailer.equalsIgnoreCase("true")) {
                                alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                                        getResources().getString(R.string.error_msg_21), "3");
                            }
                        }
                    } else {
                        simReplacementLayout.setVisibility(View.GONE);
                        formLayout.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                        showFields = connectionType;
                    }
                } else {

                    // Here simReplacementLayout is the porting section. Its UPC code, operator,
                    // circle and date fields are reset, with the date set to its "DD-MM-YYYY"
                    // placeholder.
                    simReplacementLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    autoCompleteSector.setText("");
                    autoCompleteAddress.setText("");
                    autoCompletePin.setText("");

                    fatherNameField.setText("");
                    alternateField.setText("DD-MM-YYYY");
                    showFields = connectionType + "_MNP";

                }

                // Reset on every CAF choice. For CYMN with search enabled, the first type button
                // is preselected and its text is used.
                cymnType = "";
                if (emailField.equalsIgnoreCase("CYMN")) {
                    String cymn = preferences.getString("CYMN_SEARCH_ENABLE");
                    if (cymn.equalsIgnoreCase("TRUE")) {
                        RadioButton preUnpaid = (RadioButton) findViewById(R.id.type1);
                        preUnpaid.setChecked(true);
                        cymnType = preUnpaid.getText().toString();
                        connectionTypeGroup.setVisibility(View.VISIBLE);
                    } else {
                        connectionTypeGroup.setVisibility(View.GONE);
                        cymnType = getString(R.string.constants43);
                    }
                } else {
                    connectionTypeGroup.setVisibility(View.GONE);
                    cymnType = getString(R.string.constants43);
                }

                // Each CAF choice resets the bundle plan to NONE. The bundle section is shown only
                // for prepaid and never for SIM replacement.
                bundlePlan = "false";
                autoCompleteOperatorName.setText("NONE");

                // Bundle Option
                if (connectionType.equalsIgnoreCase("PREPAID") && !emailField.equalsIgnoreCase("SIM REPLACEMENT")) {
                    bundleLayout.setVisibility(View.VISIBLE);
                    autoCompleteOperatorName.setText("NONE");
                    bundlePlan = "false";
                } else {
                    bundleLayout.setVisibility(View.GONE);
                    autoCompleteOperatorName.setText("NONE");
                }
                if (emailField.equalsIgnoreCase("Fancy")) {
                    aadhaarLayout.setVisibility(View.VISIBLE);
                } else {
                    aadhaarLayout.setVisibility(View.GONE);
                    // Leaving the Fancy type unticks the option, so a leftover tick cannot trigger
                    // the reserve dialog.
                    fancyCheckBox.setChecked(false);
                    fancyChecked = 0;
                }


            }
        });

        autoCompleteOperatorName = (AutoCompleteTextView) findViewById(R.id.auto_complete_bundle_plan);
        autoCompleteOperatorName.setTypeface(bodyTypeface);
        autoCompleteOperatorName.setInputType(InputType.TYPE_NULL);
        // The options are fixed when the screen is created. Krishi needs bpAllowed, KRISHI_PLAN
        // and case 3; BB COMBO and POSHAN need case 4 and UserFlag "3".
        bundleOptions = new ArrayList<String>();
        bundleOptions.add("NONE");
        if (bpAllowed && preferences.getString("KRISHI_PLAN").equalsIgnoreCase("true") && caseCode == 3)
            bundleOptions.add("Krishi Plan");
        if (preferences.getString("PATANJALI_BHAMASHAH").equalsIgnoreCase("true")) {
            bundleOptions.add("PATANJALI / BHAMASHAH");
        }
        if (caseCode == 4 && preferences.getString("UserFlag").equalsIgnoreCase("3") && preferences.getString("BB_COMBO").equalsIgnoreCase("true")) {
            bundleOptions.add("BB COMBO 1199");
        }
        if (caseCode == 4 && preferences.getString("UserFlag").equalsIgnoreCase("3") && preferences.getString("POSHAN").equalsIgnoreCase("true")) {
            bundleOptions.add("POSHAN-387");
        }
        if (preferences.getString("MH_POLICE").equalsIgnoreCase("true")) {
            bundleOptions.add("MH Police");
        }

        bundleAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_list_item_layout, bundleOptions);
        // With a threshold of 100, typed text never opens the list on its own. It opens only
        // through showDropDown in the listeners.
        autoCompleteOperatorName.setThreshold(100);
        autoCompleteOperatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteOperatorName.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(autoCompleteOperatorName.getWindowToken(), 0);
            }
        });

        autoCompleteOperatorName.setAdapter(bundleAdapter);
        autoCompleteOperatorName.setText("NONE");

        autoCompleteOperatorName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompleteOperatorName.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(autoCompleteOperatorName.getWindowToken(), 0);

                return false;
            }
        });
        autoCompleteOperatorName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoCompleteOperatorName.setError(null);
                String str = (String) parent.getItemAtPosition(position);
                // Any label not matched above falls to the last branch; among the options built
                // here, that is "BB COMBO 1199".
                if (str.equalsIgnoreCase("NONE")) {
                    bundlePlan = "false";
                } else if (str.equalsIgnoreCase("Krishi Plan")) {
                    bundlePlan = "KRISHI";
                } else if (str.equalsIgnoreCase("PATANJALI / BHAMASHAH")) {
                    bundlePlan = "true";
                } else if (str.equalsIgnoreCase("BHAMASHAH")) {
                    bundlePlan = "true";
                } else if (str.equalsIgnoreCase("POSHAN-387")) {
                    bundlePlan = "POSHAN-387";
                } else if (str.equalsIgnoreCase("MH Police")) {
                    bundlePlan = "MH_POLICE";
                } else {
                    bundlePlan = "BB COMBO 1199";
                }
            }
        });
        final List<String> list = new ArrayList<String>();
        RadioGroup group = (RadioGroup) findViewById(R.id.connection_type_group);
        prepaidRadio = (RadioButton) findViewById(R.id.prepaid);
        postpaidRadio = (RadioButton) findViewById(R.id.postpaid);
        // Set before the listener is attached, so the initial prepaid state does not trigger a
        // fetch.
        prepaidRadio.setChecked(true);
        connectionTypeCode = "1";
        connectionType = "PREPAID";
        postpaidRadio.setChecked(false);
        // Changing prepaid/postpaid invalidates the CAF list, so it is cleared and fetched again
        // when online. When offline, only a toast is shown and the CAF field keeps its text.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.prepaid) {
                    connectionTypeCode = "1";
                    connectionType = "PREPAID";
                } else if (checkedId == R.id.postpaid) {
                    connectionTypeCode = "2";
                    connectionType = "POSTPAID";
                }
                if (connectionType.equalsIgnoreCase("PREPAID")) {
                    bundleLayout.setVisibility(View.VISIBLE);

                } else bundleLayout.setVisibility(View.GONE);
                if (NetworkChecker.isConnected()) {
                    cafTypeInput.setText("");
                    simReplacementLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    mobileNumberField.setText("");
                    connectionTypeGroup.setVisibility(View.GONE);

                    fetchConnectionDetails();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
        });


        // The labels act as the radio buttons. When the selection actually changes, setChecked
        // also runs the group listener, which clears and fetches as well.
        TextView pre = (TextView) findViewById(R.id.preText);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepaidRadio.setChecked(true);
                postpaidRadio.setChecked(false);
                if (NetworkChecker.isConnected()) {
                    cafTypeInput.setText("");
                    simReplacementLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    fetchConnectionDetails();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }

            }
        });
        TextView post = (TextView) findViewById(R.id.postText);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepaidRadio.setChecked(false);
                postpaidRadio.setChecked(true);
                if (NetworkChecker.isConnected()) {
                    cafTypeInput.setText("");
                    simReplacementLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    fetchConnectionDetails();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
        });

        TextView text = (TextView) findViewById(R.id.detailsCityLabel);
        text.setTypeface(bodyTypeface);
        text.setText(getString(R.string.city_) + " *");
        // autoCompleteCity holds the SIM swap reason. Its list is swapReasonList, and the chosen
        // text is the key into lookupCache.
        autoCompleteCity = (AutoCompleteTextView) findViewById(R.id.auto_complete_city);
        autoCompleteCity.setTypeface(bodyTypeface);
        autoCompleteCity.setInputType(InputType.TYPE_NULL);
        autoCompleteCity.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, swapReasonList));
        autoCompleteCity.setThreshold(1);
        autoCompleteCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteCity.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(autoCompleteCity.getWindowToken(), 0);
            }
        });
        autoCompleteCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompleteCity.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(autoCompleteCity.getWindowToken(), 0);

                return false;
            }
        });

        List<String> banks = new ArrayList<String>();
        banks.add("Aadhaar Based");
        banks.add("Non-Aadhaar Based");
        aadhaarModeView = (AutoCompleteTextView) findViewById(R.id.auto_complete_aadhaar);
        aadhaarModeView.setInputType(InputType.TYPE_NULL);
        // Android applies a threshold of 1 for values of 0 or less.
        aadhaarModeView.setThreshold(0);
        aadhaarModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aadhaarModeView.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(aadhaarModeView.getWindowToken(), 0);

            }
        });
        ArrayAdapter banksAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_list_item_layout, banks);
        aadhaarModeView.setAdapter(banksAdapter);
        aadhaarModeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) parent.getItemAtPosition(position);
                // The choice is read by position, so the order of banks above must keep Aadhaar
                // first. Aadhaar Based shows the non_aadhaar_uploading view and stores "false";
                // Non-Aadhaar Based hides it and stores "true".
                if (position == 0) {
                    findViewById(R.id.non_aadhaar_uploading).setVisibility(View.VISIBLE);
                    nonAadhaarFlag = "false";
                    preferences.putString("isNonAadhaar", nonAadhaarFlag);
                } else if (position == 1) {
                    findViewById(R.id.non_aadhaar_uploading).setVisibility(View.GONE);
                    nonAadhaarFlag = "true";
                    preferences.putString("isNonAadhaar", nonAadhaarFlag);
                }
            }
        });
        autoCompleteDistrict = (AutoCompleteTextView) findViewById(R.id.auto_complete_district);
        autoCompleteDistrict.setTypeface(bodyTypeface);
        autoCompleteDistrict.setInputType(InputType.TYPE_NULL);
        autoCompleteDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteDistrict.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(autoCompleteDistrict.getWindowToken(), 0);
            }
        });
        FormConfigLoader.FormConfig config;
        // Case 0 reads the M_EKYC form config; every other case reads M_KYC.
        if (caseCode == 0) {
            config = FormConfigLoader.getFormConfig("M_EKYC");
        } else {
            config = FormConfigLoader.getFormConfig("M_KYC");
        }

        // Without a config the screen ends with result 111, and none of the views below are set
        // up.
        if (config == null || config.fieldInfos == null) {
            setResult(111);
            finish();
        } else {
            final LinkedHashMap fieldInfos = config.fieldInfos;
            FormConfigLoader.FieldInfo field = (FormConfigLoader.FieldInfo) fieldInfos.get("customer_type");

            customerTypes = new ArrayList<String>();

            String comboField = field.comboValues;
            String listField = field.comboValueFieldsText;

            // Combo values and their texts are paired by index, so the text list needs at least as
            // many "~" parts. String.split drops trailing empty parts, so "A~B~" gives two values.
            String comboValues[] = comboField.split("~");
            String comboValues1[] = listField.split("~");

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                customerTypes.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
                // Case 0 never offers the "Foreign" subscriber type. The check runs after each
                // add, so the entry is removed wherever it sits in the list.
                if (caseCode == 0) {
                    if (customerTypes.contains("Foreign")) {
                        customerTypes.remove("Foreign");
                    }
                }
            }
            migPlanInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_mig_plan);
            migPlanInput.setTypeface(bodyTypeface);
            migPlanInput.setInputType(InputType.TYPE_NULL);
            subscriberTypeInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_subscriber_type);
            subscriberTypeInput.setTypeface(bodyTypeface);
            subscriberTypeInput.setInputType(InputType.TYPE_NULL);
            subscriberTypeInput.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, customerTypes));
            subscriberTypeInput.setThreshold(100);
            subscriberTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscriberTypeInput.showDropDown();
                    inputMethodManager.hideSoftInputFromWindow(subscriberTypeInput.getWindowToken(), 0);
                }
            });
            subscriberTypeInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    subscriberTypeInput.showDropDown();
                    inputMethodManager.hideSoftInputFromWindow(subscriberTypeInput.getWindowToken(), 0);

                    return false;
                }
            });
            // Ignored for a reserved number. Otherwise the CAF list is rebuilt only when a
            // different subscriber type is chosen, and the current CAF choice and its sections are
            // cleared first.
            subscriberTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String str = (String) parent.getItemAtPosition(position);
                    if (!cafFlagEnabled.equalsIgnoreCase("1")) {

                        if (!lastRequestId.equalsIgnoreCase(str)) {
                            lastRequestId = str;
                            cafTypeInput.setText("");
                            simReplacementLayout.setVisibility(View.GONE);
                            formLayout.setVisibility(View.GONE);
                            cityLayout.setVisibility(View.GONE);
                            nextButton.setVisibility(View.VISIBLE);
                            connectionTypeGroup.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(cafListJson);
                                if (jsonObject.has("CAF_LIST")) {
                                    JSONArray array = jsonObject.getJSONArray("CAF_LIST");
                                    int k = array.length();
                                    itemList.clear();
                                    remarksMap = new HashMap<String, String>();
                                    // Each CAF_LIST entry needs both DD_CODE and DD_VALUE, or the
                                    // whole parse stops at the JSONException. A repeated DD_VALUE
                                    // appears twice in the list, and remarksMap keeps the later
                                    // code.
                                    for (int i = 0; i < k; i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String key = object.getString("DD_CODE");
                                        String value = object.getString("DD_VALUE");
                                        itemList.add(value);
                                        remarksMap.put(value, key);
                                    }
                                    // Both spellings are checked because contains and remove
                                    // compare exactly. List.remove drops only the first match.
                                    if (preferences.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE")) {
                                        if (itemList.contains("Fancy")) {
                                            itemList.remove("Fancy");
                                        }
                                        if (itemList.contains("FANCY")) {
                                            itemList.remove("FANCY");
                                        }
                                    }
                                    // Case 4 never offers SIM replacement, and case 0 never offers
                                    // the prepaid/postpaid conversions.
                                    if (caseCode == 4) {
                                        if (itemList.contains("SIM REPLACEMENT")) {
                                            itemList.remove("SIM REPLACEMENT");
                                        }
                                    } else if (caseCode == 0) {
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

                                    cafAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                            R.layout.custom_list_item_layout, itemList);
                                    cafTypeInput.setThreshold(1);
                                    cafTypeInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cafTypeInput.showDropDown();
                                        }
                                    });
                                    cafTypeInput.setAdapter(cafAdapter);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
            findViewById(R.id.father_name_layout).setVisibility(View.GONE);
            simTypeInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_father_name);
            simTypeInput.setTypeface(bodyTypeface);
            simTypeInput.setInputType(InputType.TYPE_NULL);
            FormConfigLoader.FieldInfo simField = (FormConfigLoader.FieldInfo) fieldInfos.get("sim_type");

            circleList = new ArrayList<String>();
            comboField = simField.comboValues;
            String comboField1 = simField.comboValueFieldsText;
            comboValues = comboField.split("~");
            comboValues1 = comboField1.split("~");

            map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                circleList.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
            }
            // connectionTypeMap holds display-value-to-code maps for sim_type and connection_type.
            // The connection_type map supplies TYPE_Code when moving on.
            connectionTypeMap.put("sim_type", map);
            field = (FormConfigLoader.FieldInfo) fieldInfos.get("connection_type");
            comboField = field.comboValues;
            listField = field.comboValueFieldsText;
            comboValues = comboField.split("~");
            comboValues1 = listField.split("~");

            map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                list.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
            }
            connectionTypeMap.put("connection_type", map);
            simTypeInput.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, circleList));
            simTypeInput.setThreshold(1);
            simTypeInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    simTypeInput.showDropDown();
                    inputMethodManager.hideSoftInputFromWindow(simTypeInput.getWindowToken(), 0);
                }
            });
            simTypeInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    simTypeInput.showDropDown();
                    inputMethodManager.hideSoftInputFromWindow(simTypeInput.getWindowToken(), 0);
                    return false;
                }
            });
            // The first customer type is preselected. setText does not fire the item click
            // listener, so the CAF list is not loaded from here.
            if (customerTypes != null && customerTypes.size() > 0)
                subscriberTypeInput.setText(customerTypes.get(0));
            String str = preferences.getString("OUT_STATION_ENABLE");
            if (!str.equalsIgnoreCase("")) {
                // With OUT_STATION_ENABLE set to "FALSE", the subscriber type is locked to the
                // first entry. An empty value leaves it editable.
                if (str.equalsIgnoreCase("FALSE")) {
                    if (customerTypes != null && customerTypes.size() > 0)
                        subscriberTypeInput.setText(customerTypes.get(0));
                    subscriberTypeInput.setEnabled(false);
                }
            }

            // Sim Replacement

            TextView gsm = (TextView) findViewById(R.id.sim_replace_textview);
            gsm.setText(getString(R.string.gsm_number) + " *");
            gsmNumberInput = (EditText) findViewById(R.id.sim_replace_gsm_number);
            aadhaarField = (EditText) findViewById(R.id.mobile_aadhaar_edittext);
            billNameField = (EditText) findViewById(R.id.bill_name_edittext);
            customerNameField = (EditText) findViewById(R.id.customer_name_edittext);
            billNameField2 = (EditText) findViewById(R.id.bill_name_edittext2);
            addressField = (EditText) findViewById(R.id.address_edittext);
            emailField2 = (EditText) findViewById(R.id.new_email_edittext);
            RippleView layout = (RippleView) findViewById(R.id.next_buttonq);
            // Continue button for SIM replacement. Checks run in this order: MNP answer for case
            // 4, swap reason, SIM issued state, 10-character number, and loss details when the
            // reason needs them. Then come the network check and fetchSimSwapInfo.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gsmNumber = gsmNumberInput.getText().toString();
                    int size = gsmNumber.length();
                    String aadhaar = aadhaarField.getText().toString();
                    String bill = billNameField.getText().toString();
                    String city = autoCompleteCity.getText().toString();
                    String dist = autoCompleteDistrict.getText().toString();
                    if (caseCode == 4 && mnpAnswer.isEmpty()) {
                        alertHelper.showInfoDialog(getString(R.string.dialog_info),
                                getResources().getString(R.string.error_msg_29));
                        return;
                    }
                    if (!city.equalsIgnoreCase("")) {
                        if (dist.isEmpty()) {
                            autoCompleteDistrict.setError(Html.fromHtml("<font  color='black'><big>Select SIM Issued State </big></font>"));
                            return;
                        }
                        autoCompleteDistrict.setError(null);
                        // The issued circle and zone codes are looked up in requestParams and
                        // responseParams by the state text shown.
                        preferences.putString("SIM_ISSUED_CIRCLE", requestParams.get(autoCompleteDistrict.getText().toString()));
                        preferences.putString("SIM_ISSUED_ZONE_CODE", responseParams.get(autoCompleteDistrict.getText().toString()));

                        // Only the length is checked here.
                        if (size == 10) {
                            // Reasons whose lookupCache code is "1" need the loss details: date of
                            // loss, FIR number, police station, its address and the FIR image. The
                            // date of request is also needed when defaultSelection is "1". A date
                            // still showing "DD-MM-YYYY" counts as empty.
                            if (selectedSwapReason != null && lookupCache.get(selectedSwapReason).equalsIgnoreCase("1")) {
                                String dateOfLoss = dateInput.getText().toString().trim();
                                String firNumber = dobAltField.getText().toString().trim();
                                String PsPlace = detailInput.getText().toString().trim();
                                String PsAddress = addressInput.getText().toString().trim();
                                String textDate = dateField.getText().toString().trim();
                                Bitmap imagesR = firImage;
                                if (dateOfLoss.isEmpty() || dateOfLoss.equalsIgnoreCase("DD-MM-YYYY")) {
                                    dateInput.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.date_of_loss) + " </big></font>"));
                                    return;
                                }
                                if (defaultSelection.equalsIgnoreCase("1")) {
                                    if (textDate.equalsIgnoreCase("DD-MM-YYYY") || textDate.isEmpty()) {
                                        dateField.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.date_of_request) + " </big></font>"));
                                        return;
                                    }
                                }
                                if (firNumber.isEmpty()) {
                                    dobAltField.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.fir_number) + " </big></font>"));
                                    return;
                                }
                                if (PsPlace.isEmpty()) {
                                    detailInput.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.issue_ps) + " </big></font>"));
                                    return;
                                }
                                if (PsAddress.isEmpty()) {
                                    addressInput.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.ps_address_constants) + " </big></font>"));
                                    return;
                                }
                                if (imagesR == null) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_warning),
                                            getResources().getString(R.string.error_msg_76), "1");
                                    return;
                                }

                            }
                            if (NetworkChecker.isConnected()) {
                                fetchSimSwapInfo(gsmNumber);
                            } else {
                                alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                                        getResources().getString(R.string.error_msg_27), "3");
                            }
                        } else {
                            gsmNumberInput.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.hint_18) + " </big></font>"));
                        }
                    } else {
                        autoCompleteCity.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.city_) + " </big></font>"));
                    }
                }
            });


            accountDetailsLayout = (LinearLayout) findViewById(R.id.account_details_layout);

            customerDetailsLayout = (LinearLayout) findViewById(R.id.customer_details_layout);
            customerNameLayout = (LinearLayout) findViewById(R.id.customer_name_layout);
            simReplaceLayout = (LinearLayout) findViewById(R.id.sim_replace_layout);
            dobLayout = (LinearLayout) findViewById(R.id.date_of_birth_layout);
            addressLayout = (LinearLayout) findViewById(R.id.address_layout);
            emailLayout = (LinearLayout) findViewById(R.id.email_layout);
            proceedButton = (RippleView) findViewById(R.id.proceed_button);
            // Proceed button for SIM replacement once the swap details are fetched. It routes the
            // same way as the Next button, but adds the swap reason, number and billing data. For
            // reasons with code "1" it also adds the loss details.
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With IMAGE_DATA set to "true", the consent box must be ticked first.
                        if (preferences.getString("IMAGE_DATA").equalsIgnoreCase("true")) {
                            CheckBox checkBox =
                                    (CheckBox) findViewById(R.id.consent_checkbox);
                            if (!checkBox.isChecked()) {
                                alertHelper.showInfoDialog("Error", "Please tick \"" +
                                        checkBox.getText().toString() + "\"");
                                return;
                            }
                        }
                        if (findViewById(R.id.cymn_type_group).getVisibility() == View.VISIBLE) {
                            if (cymnType.length() == 0) {
                                alertHelper.showToast("Please choose CYMN type");
                                return;
                            }
                        }
                        Intent intent = new Intent(New_Connection_Latest.this, CustomerForm1.class);
                        if (showFields.contains("MNP") || showFields.contains("SIM REPLACEMENT")) {
                            intent = new Intent(getApplicationContext(), SimSelection.class);
                        } else if (!(showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO"))) {
                            if (caseCode == 0) {
                                intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                intent.putExtra("EKYC_CASE", getResources().getString(R.string.case_0));
                                intent.putExtra("TemplateKey", "M_EKYC");

                            } else if (caseCode == 3 || caseCode == 4) {
                                intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                intent.putExtra("TemplateKey", "M_EKYC");

                            } else {
                                intent = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                intent.putExtra("TemplateKey", "M_KYC");
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), SimSelection.class);
                        }
                        intent.putExtra("From", 1);
                        intent.putExtra("CASE", caseCode + "");
                        intent.putExtra("TYPE_Code", connectionTypeMap.get("connection_type").get(connectionType));
                        intent.putExtra("TYPE", connectionType);
                        intent.putExtra("ShowFields", showFields);
                        intent.putExtra("Receipt_No", receiptNo);
                        intent.putExtra("CAF_Seqence_No", cafSequenceNo);
                        intent.putExtra("Server_Time", serverTime);
                        intent.putExtra("remarks", remarksMap);
                        intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                        intent.putExtra("SWAP_REASONS", lookupCache);
                        intent.putExtra("SWAP_REASON_TYPE", autoCompleteCity.getText().toString());
                        intent.putExtra("Mobile_No", gsmNumberInput.getText().toString());
                        intent.putExtra("GSM_Info", billingData);
                        intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
                        intent.putExtra("Sim_Type_Code", "");
                        intent.putExtra("Sim_Type", "");
                        intent.putExtra("DSA", "");
                        intent.putExtra("CYMN_Type", cymnType);
                        String swapReason = autoCompleteCity.getText().toString();
                        // The reason text shown must be a key in lookupCache, the same map
                        // forwarded as SWAP_REASONS.
                        if (lookupCache.get(swapReason).equalsIgnoreCase("1")) {
                            String dateOfLoss = dateInput.getText().toString().trim();
                            String firNumber = dobAltField.getText().toString().trim();
                            String PsPlace = detailInput.getText().toString().trim();
                            String PsAddress = addressInput.getText().toString().trim();
                            String textDate = dateField.getText().toString().trim();
                            Bitmap images = firImage;
                            intent.putExtra("SIM_dateof_loss", dateOfLoss);
                            intent.putExtra("FIR_number", firNumber);
                            intent.putExtra("ISsue_ps", PsPlace);
                            intent.putExtra("PS_address", PsAddress);
                            intent.putExtra("date_of_request", textDate);
                            // The FIR bitmap travels as an intent extra. The capture file is
                            // deleted once its values are copied into the intent.
                            intent.putExtra("FIR_image", images);
                            intent.putExtra("INF_BSNL", defaultSelection);
                            if (photoFile != null && photoFile.exists())
                                photoFile.delete();

                        }
                        // Users other than UserFlag "3" must also give a 10-character C-topup
                        // number and a non-empty MPIN. Both are forwarded with the agent name.
                        if (!preferences.getString("UserFlag").equalsIgnoreCase("3")) {
                            String ctopno = connectionNumberInput.getText().toString();
                            if (ctopno.length() != 10) {
                                alertHelper.showToast("Ctopup no must be 10 digits long.");
                                return;
                            }

                            if (confirmInput.getText().toString().length() < 1) {
                                alertHelper.showToast(getString(R.string.enter_mpin));
                                return;
                            }
                            intent.putExtra("SWAP_CTOPUP_NO", connectionNumberInput.getText().toString());
                            intent.putExtra("SWAP_MPIN", confirmInput.getText().toString());
                            intent.putExtra("SWAP_AGENT_NAME", agentNameField.getText().toString());
                        }
                        if (simNumberPrefix != null)
                            intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Case 2 is fixed to prepaid with the "CAF Entry Mobile" CAF type, and both controls
            // are locked. The prepaid radio is already checked, so setChecked does not run its
            // listener.
            if (caseCode == 2) {
                prepaidRadio.setChecked(true);
                postpaidRadio.setEnabled(false);
                cafTypeInput.setText("CAF Entry Mobile");
                cafTypeInput.setEnabled(false);

                showFields = "PREPAID";
                if (NetworkChecker.isConnected()) {
                    fetchConnectionDetails();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
            boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
            bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
            setupHeaderText(this);
            mobileInput = (EditText) findViewById(R.id.mobile_number_edittext);

            RippleView proceed = (RippleView) findViewById(R.id.proceed_button_prepaid);
            // Proceed button for the prepaid/postpaid conversion. Checks run in this order: MNP
            // answer for case 4, bundle plan, 10-character number, network, SIM option chosen, and
            // a bill name of at least 2 characters. Then sendConnectionTypeRequest is called.
            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobile = mobileInput.getText().toString();
                    int size = mobile.length();
                    String aadhaar = customerNameField.getText().toString().trim();
                    String bill = billNameField2.getText().toString();
                    if (caseCode == 4 && mnpAnswer.isEmpty()) {
                        alertHelper.showInfoDialog(getString(R.string.dialog_info),
                                getResources().getString(R.string.error_msg_29));
                        return;
                    }
                    if (connectionType.equalsIgnoreCase("PREPAID") && (bundleLayout.getVisibility() == View.VISIBLE)) {
                        if (bundlePlan.isEmpty()) {
                            autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                            return;
                        }

                    }

                    preferences.putString("BUNDLE_PLAN", bundlePlan);
                    if (size == 10) {
                        if (NetworkChecker.isConnected()) {
                            if (connectionOption == 0) {
                                // The OTP-based option is named only where it can be offered: case
                                // 4 with existingSimOtpAllowed.
                                if (caseCode == 4 && existingSimOtpAllowed) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_alert),
                                            "Please select New SIM/Existing SIM or Existing SIM OTP based", "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_alert),
                                            "Please select New SIM or Existing SIM", "3");

                                }
                                return;
                            }


                            // The label in the error comes from P2P_BILL_NAME_LBL, the same text
                            // shown above the field.
                            if (bill.length() < 2) {
                                String billLabel1 = preferences.getString("P2P_BILL_NAME_LBL");
                                billNameField2.setError(Html.fromHtml("<font color='black'><big>Please Enter valid " + billLabel1 + " </big></font>"));
                                return;
                            } else {
                                sendConnectionTypeRequest(mobile);
                            }
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                                    getResources().getString(R.string.error_msg_27), "3");
                        }
                    } else {
                        mobileInput.setError(Html.fromHtml("<font  color='black'><big>" + getResources().getString(R.string.hint_18) + " </big></font>"));
                    }
                }
            });


            RippleView back = (RippleView) findViewById(R.id.backBtn);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No result is set, so the caller receives RESULT_CANCELED.
                    finish();
                    overridePendingTransition(R.anim.enter_from_left,
                            R.anim.exit_to_right);
                }
            });

            // Header Setup
            RippleView textView = (RippleView) findViewById(R.id.heading);
            textView.setText(getString(R.string.connection_details));
            // The header's back, menu and logout controls are hidden here; tapping the heading
            // closes the screen like the back button.
            RippleView go_back = (RippleView) findViewById(R.id.goBackTxt);
            RippleView main_menu = (RippleView) findViewById(R.id.get_help);
            View logout = findViewById(R.id.logout);
            go_back.setVisibility(View.GONE);
            main_menu.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            textView.setTypeface(bodyTypeface);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.enter_from_left,
                            R.anim.exit_to_right);
                }
            });

            autoCompleteName = (AutoCompleteTextView) findViewById(R.id.auto_complete_name);
            autoCompleteName.setTypeface(bodyTypeface);
            autoCompleteName.setInputType(InputType.TYPE_NULL);
            operatorMap = FormConfigLoader.getDropdownList();
            // circles is a "#"-separated list of "code-name" entries, and only entries that split
            // into exactly two parts are kept. Example: "A1-North#B2-South" lists North and South
            // and maps North to A1.
            try {

                circleNameMap = new LinkedHashMap<String, String>();
                String circles = (String) operatorMap.get("circles");
                String plans[] = circles.split("#");
                for (String p : plans) {
                    String[] array = p.split("-");
                    if (array.length == 2) {
                        circleNames.add(array[1]);
                        circleNameMap.put(array[1], array[0]);
                    }
                }
                autoCompleteName.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, circleNames));
                autoCompleteName.setThreshold(1);
                autoCompleteName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoCompleteName.showDropDown();
                        inputMethodManager.hideSoftInputFromWindow(autoCompleteName.getWindowToken(), 0);
                    }
                });
                autoCompleteName.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                autoCompleteName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The chosen position is used as an index into circleNames.
                        String circle = "";
                        if (circleNames != null) {
                            circle = circleNames.get(position);
                        }
                        if (circleNameMap != null) {
                            circleName = circleNameMap.get(circle);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One try covers the whole porting setup. An exception is logged and skips everything
            // after the failing line in this block.
            try
            {
                autoCompleteAddress = (AutoCompleteTextView) findViewById(R.id.auto_complete_address);
                autoCompleteAddress.setInputType(InputType.TYPE_NULL);
                autoCompleteAddress.setFocusable(false);
                autoCompletePin = (AutoCompleteTextView) findViewById(R.id.auto_complete_pin);
                autoCompletePin.setInputType(InputType.TYPE_NULL);
                autoCompletePin.setFocusable(false);
                autoCompleteSector = (AutoCompleteTextView) findViewById(R.id.auto_complete_sector);
                autoCompleteSector.setInputType(InputType.TYPE_NULL);
                autoCompleteSector.setFocusable(false);
                mnpTypes.add("Prepaid");
                mnpTypes.add("Postpaid");
                autoCompleteSector.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, mnpTypes));
                autoCompleteSector.setThreshold(1);
                // Stores the existing connection type as "1" for prepaid and "2" for postpaid, the
                // same codes connectionTypeCode uses.
                autoCompleteSector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        autoCompleteSector.setError(null);
                        String str = mnpTypes.get(position).toString();


                        if (str.equalsIgnoreCase("Prepaid")) {
                            preferences.putString("MNP_EXIST_CONN_TYPE", "1");
                        } else if (str.equalsIgnoreCase("Postpaid")) {
                            preferences.putString("MNP_EXIST_CONN_TYPE", "2");
                        }
                    }
                });
                autoCompleteSector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoCompleteSector.showDropDown();
                    }
                });
                fatherNameField = (EditText) findViewById(R.id.father_name_edittext);
                fatherNameField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                // The pattern allows up to three letters or digits followed by up to five digits,
                // e.g. "AB123456".
                fatherNameField.setFilters(buildInputFilters("(^[a-zA-Z0-9]{1})([a-zA-Z0-9]{0,1})([a-zA-Z0-9]{0,1})([0-9]{0,5})$", 8));

                fatherNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only warns on leaving the field; the Next button checks the length
                        // again.
                        if (!hasFocus) {
                            String upcCode = fatherNameField.getText().toString().trim();
                            if (upcCode.length() != 8) {
                                alertHelper.showToast(getResources().getString(R.string.error_msg_20));
                            }
                        }
                    }
                });

                // Fills the donor operator and circle from a complete UPC code
                fatherNameField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String upc = fatherNameField.getText().toString();
                        // Acts only on exactly 8 characters, so lengths 1 to 7 leave the last
                        // filled values in place. An empty field clears and unlocks both
                        // dropdowns.
                        if (upc != null && !upc.isEmpty() && upc.length() == 8) {

                            // Same split as validateMnpCircle. A leading digit or a letter in
                            // third place means the operator comes from AIRCEL_MNP_CODE and the
                            // circle from the third character. Otherwise the first character is
                            // the operator key and the second the circle key. A found value locks
                            // its dropdown; a key that is not found clears the dropdown for a
                            // manual pick.
                            if (Character.isDigit(upc.charAt(0)) || Character.isLetter(upc.charAt(2))) {
                                String pinCode = preferences.getString("AIRCEL_MNP_CODE");
                                autoCompletePin.setText(pinCode);
                                autoCompletePin.setEnabled(false);
                                String operatorKey = "" + upc.charAt(2);
                                if (donorCodeMap.containsKey(operatorKey)) {
                                    String address = donorCodeMap.get(operatorKey);
                                    autoCompleteAddress.setText(address);
                                    autoCompleteAddress.setEnabled(false);
                                } else {
                                    autoCompleteAddress.setText("");
                                    autoCompleteAddress.setEnabled(true);
                                }
                            } else {


                                String operatorKey = "" + upc.charAt(0);
                                String circleKey = "" + upc.charAt(1);
                                if (operatorCodeMap.containsKey(operatorKey)) {
                                    String pin = operatorCodeMap.get(operatorKey);
                                    autoCompletePin.setText(pin);
                                    autoCompletePin.setEnabled(false);
                                } else {
                                    autoCompletePin.setText("");
                                    autoCompletePin.setEnabled(true);
                                }
                                if (donorCodeMap.containsKey(circleKey)) {
                                    String address = donorCodeMap.get(circleKey);
                                    autoCompleteAddress.setText(address);
                                    autoCompleteAddress.setEnabled(false);
                                } else {
                                    autoCompleteAddress.setText("");
                                    autoCompleteAddress.setEnabled(true);
                                }
                            }
                        } else if (upc == null || upc.isEmpty()) {
                            autoCompleteAddress.setText("");
                            autoCompletePin.setText("");
                            autoCompletePin.setEnabled(true);
                            autoCompleteAddress.setEnabled(true);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                TextView text2 = (TextView) findViewById(R.id.mobie_no);
                text2.setText(getString(R.string.msisdn_number) + " *");
                mobileNumberField = (EditText) findViewById(R.id.mobile_no_edittext);
                // Must start with 6–9 and have at most 10 digits.
                mobileNumberField.setFilters(buildInputFiltersWithField("(^[6-9]{1})([0-9]{0,9})$", 10, mobileNumberField));
                mobileNumberField.setTypeface(bodyTypeface);

                alternateField = (EditText) findViewById(R.id.edittext3);
                alternateField.setFocusableInTouchMode(true);
                // TYPE_NULL stops typing, so the date comes only from the picker. The touch
                // listener requests focus first, and the following click opens the picker.
                alternateField.setInputType(InputType.TYPE_NULL);
                alternateField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
                alternateField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        alternateField.requestFocus();
                        return false;
                    }
                });

                circleMap = FormConfigLoader.getDropdownCodes();
                donorCodeMap = new LinkedHashMap<String, String>();
                // Each "name-key" entry is stored in both directions, so one map turns keys into
                // shown names and names back into keys. Example: "Alpha-A" stores Alpha→A and
                // A→Alpha. A key equal to another entry's name overwrites that entry. The watchers
                // look up single characters, so longer keys never match.
                String codes = (String) circleMap.get("donar_circle_id");
                String str1[] = codes.split("#");
                for (String p : str1) {
                    String[] arr = p.split("-");
                    if (arr.length == 2) {
                        donorCircleNames.add(arr[0]);
                        donorCodeMap.put(arr[0], arr[1]);
                        donorCodeMap.put(arr[1], arr[0]);
                    }
                }
                autoCompleteAddress.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, donorCircleNames));
                autoCompleteAddress.setThreshold(1);
                autoCompleteAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoCompleteAddress.showDropDown();
                        inputMethodManager.hideSoftInputFromWindow(autoCompleteAddress.getWindowToken(), 0);
                    }
                });
                autoCompleteAddress.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                operatorCodeMap = new LinkedHashMap<String, String>();
                // Same two-way layout for operators. The first part of each entry is what the
                // operator dropdown shows.
                codes = (String) circleMap.get("donar_optr_id");
                str1 = codes.split("#");
                for (String p : str1) {
                    String[] arr = p.split("-");
                    if (arr.length == 2) {
                        connectionList.add(arr[0]);
                        operatorCodeMap.put(arr[0], arr[1]);
                        operatorCodeMap.put(arr[1], arr[0]);
                    }
                }
                autoCompletePin.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item_layout, connectionList));
                autoCompletePin.setThreshold(1);
                autoCompletePin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoCompletePin.showDropDown();
                        inputMethodManager.hideSoftInputFromWindow(autoCompletePin.getWindowToken(), 0);
                    }
                });
                autoCompletePin.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });


                RippleView next = (RippleView) findViewById(R.id.next_button1);
                next.setTypeface(bodyTypeface);
                // Next button for MNP. Checks run in this order: MNP answer for case 4, bundle
                // plan, 10-digit mobile, isValidMobile, UPC present and 8 long, date of birth set,
                // and both dropdowns filled. After that, isPortingInvalid decides between the
                // circle check and error_msg_81.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mobileNo = mobileNumberField.getText().toString();
                        String portingCode = fatherNameField.getText().toString();
                        // Inside this handler, autoCompleteName holds the circle text from
                        // autoCompleteAddress and autoCompleteAddress holds the operator text from
                        // autoCompletePin. Both shadow the fields of the same names.
                        String autoCompleteName = autoCompleteAddress.getText().toString();
                        String autoCompleteAddress = autoCompletePin.getText().toString();
                        int size = portingCode.length();
                        if (caseCode == 4 && mnpAnswer.isEmpty()) {
                            alertHelper.showInfoDialog(getString(R.string.dialog_info),
                                    getResources().getString(R.string.error_msg_29));
                            return;
                        }
                        if ((bundleLayout.getVisibility() == View.VISIBLE)) {
                            if (bundlePlan.isEmpty()) {
                                autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                                return;
                            }

                        }
                        preferences.putString("BUNDLE_PLAN", bundlePlan);
                        if (mobileNo.length() != 10) {
                            mobileNumberField.setError(Html.fromHtml("<font  color='black'><big>" + getResources().getString(R.string.error_msg_35) + "</big></font>"));
                            return;
                        }
                        else if (!isValidMobile(mobileNo)) {
                            mobileNumberField.setError(Html.fromHtml("<font  color='black'><big>" + getResources().getString(R.string.error_msg_34) + "</big></font>"));
                            return;
                        } else {
                            if (portingCode.length() > 0) {
                                if (size == 8) {

                                    if (alternateField.getText().toString().equalsIgnoreCase("DD-MM-YYYY")) {
                                        alternateField.setError(Html.fromHtml("<font  color='black'><big>" + getResources().getString(R.string.dob_info) + "</big></font>"));

                                        return;
                                    } else {
                                        if (autoCompleteName.length() > 0 && autoCompleteAddress.length() > 0) {
                                            if (isPortingInvalid()) {
                                                checkCircleMatch( portingCode, autoCompleteName, autoCompleteAddress);
                                            } else {
                                                // "AAA" in the message is replaced by the chosen
                                                // operator text.
                                                String error = getResources().getString(R.string.error_msg_81).replace("AAA", autoCompleteAddress);
                                                alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info), error, "3");
                                                return;
                                            }
                                        } else {
                                            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                                                    getResources().getString(R.string.error_msg_10), "3");
                                            return;
                                        }
                                    }
                                } else {
                                    fatherNameField.setError(Html.fromHtml("<font  color='black'><big>" + getResources().getString(R.string.error_msg_20) + "</big></font>"));
                                }
                            } else {
                                fatherNameField.setError(Html.fromHtml("<font  color='black'><big> Please Enter UPC Code</big></font>"));
                            }
                        }
                    }
                });
                accountMap = new LinkedHashMap<String, String>();
                // accountMap reads donar_circle_id from getDropdownList, not from the codes map,
                // and is keyed by the second part of each entry. isCircleBlocked looks donorCircle
                // up here.
                codes = (String) operatorMap.get("donar_circle_id");
                str1 = codes.split("#");
                for (String p : str1) {
                    String[] arr = p.split("-");
                    if (arr.length == 2) {
                        accountMap.put(arr[1], arr[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            connectionTypeGroup = (RadioGroup) findViewById(R.id.cymn_type_group);
            connectionTypeGroup.setVisibility(View.GONE);
            connectionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is -1 when the group is cleared, and findViewById then returns
                    // null, which is why both guards are needed.
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                    if (checkedRadioButton != null) {
                        if (checkedId > -1) {
                            String str = checkedRadioButton.getText().toString();
                            cymnType = str;
                        }
                    }
                }
            });
            bundleLayout = (LinearLayout) findViewById(R.id.bundle_plan_layout);
            bundleLayout.setVisibility(View.VISIBLE);
            aadhaarLayout = (LinearLayout) findViewById(R.id.check_box_layout);
            aadhaarLayout.setVisibility(View.GONE);
            // A RadioButton cannot be unticked by tapping it again, so the tick is flipped by hand
            // and mirrored in fancyChecked.
            fancyCheckBox = (RadioButton) findViewById(R.id.aadhaar_checkbox);
            fancyCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fancyChecked == 0) {
                        fancyCheckBox.setChecked(true);
                        fancyChecked = 1;
                    } else {
                        fancyCheckBox.setChecked(false);
                        fancyChecked = 0;
                    }
                }
            });
            bundlePlanLabel =
                    (TextView) findViewById(R.id.bundle_plan_label);
            bundlePlanLabel.setText("Select bundle plan");

            upcCodeInput = (EditText) findViewById(R.id.auto_complete_upc_code);
            upcCodeInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            upcCodeInput.setFilters(buildInputFilters("(^[a-zA-Z0-9]{1})([a-zA-Z0-9]{0,1})([a-zA-Z0-9]{0,1})([0-9]{0,5})$", 8));


            upcCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String upcCode = upcCodeInput.getText().toString().trim();
                        if (upcCode.length() != 8) {
                            alertHelper.showToast(getResources().getString(R.string.error_msg_20));
                        }
                    }
                }
            });
            // Derives the previous operator and donor circle from a complete UPC code
            upcCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String upc = upcCodeInput.getText().toString();
                    // Uses the same 8-character rule and split as the fatherNameField watcher, but
                    // stores the results in prevOperator and donorCircle, which isCircleBlocked
                    // reads. Lengths 1 to 7 keep the previous values.
                    if (upc != null && !upc.isEmpty() && upc.length() == 8) {

                        if (Character.isDigit(upc.charAt(0)) || Character.isLetter(upc.charAt(2))) {
                            String pinCode = preferences.getString("AIRCEL_MNP_CODE");
                            prevOperator = pinCode;

                            String operatorKey = "" + upc.charAt(2);
                            if (donorCodeMap.containsKey(operatorKey)) {
                                String address = donorCodeMap.get(operatorKey);
                                donorCircle = address;
                            } else {
                                donorCircle = "";
                            }
                        } else {
                            String operatorKey = "" + upc.charAt(0);
                            String circleKey = "" + upc.charAt(1);
                            if (operatorCodeMap.containsKey(operatorKey)) {
                                String pin = operatorCodeMap.get(operatorKey);
                                prevOperator = pin;
                            } else {
                                prevOperator = "";
                            }
                            if (donorCodeMap.containsKey(circleKey)) {
                                String address = donorCodeMap.get(circleKey);
                                donorCircle= address;
                            } else {
                                donorCircle= "";
                            }
                        }
                    } else if (upc == null || upc.isEmpty()) {
                        donorCircle = "";
                        prevOperator = "";
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Loads the CAF data for the default connection type when the screen opens.
            if (NetworkChecker.isConnected()) {
                fetchConnectionDetails();
            } else {
                alertHelper.showToast(getResources().getString(R.string.error_msg_27));
            }

            View face_auth_layout=(LinearLayout)findViewById(R.id.face_auth_layout);
            face_auth_layout.setVisibility(View.GONE);
            // Cases 0 and 4 show face authentication, reset PWD_CHECK and hide the OTP-based
            // existing SIM option.
            if (caseCode == 0 || caseCode == 4){
                face_auth_layout.setVisibility(View.VISIBLE);
                preferences.putString("PWD_CHECK","false");
                findViewById(R.id.existing_sim_radio_otp_based).setVisibility(View.GONE);
            }
            RadioGroup radioGroup2 =(RadioGroup) findViewById(R.id.radioGender);
            // RadioGroup.setEnabled does not disable its buttons, so each button is disabled as
            // well.
            if (caseCode == 0) {
                RadioButton samePareNo = (RadioButton) findViewById(R.id.button2);
                RadioButton diffPareNo = (RadioButton) findViewById(R.id.button1);
                samePareNo.setEnabled(false);
                diffPareNo.setEnabled(false);
                radioGroup2.setEnabled(false);
            }
            radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only button2 sets YES and PWD_CHECK "true"; any other check sets NO.
                    if (checkedId == R.id.button2) {
                        mnpAnswer ="YES";
                        preferences.putString("PWD_CHECK","true");
                        alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                                getResources().getString(R.string.error_msg_100), "3");
                    }else {
                        mnpAnswer ="NO";
                        preferences.putString("PWD_CHECK", "false");
                    }
                }
            });

            RadioGroup radioGroup3 =(RadioGroup) findViewById(R.id.radioB1);
            // Stored as "false" every time the screen is created, until radioB3 is chosen.
            preferences.putString("IS_BLIND","false");
            radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioB2) {
                        preferences.putString("IS_BLIND","false");
                    }else if(checkedId == R.id.radioB3){
                        preferences.putString("IS_BLIND","true");

                    }
                }
            });
        }
    }
}

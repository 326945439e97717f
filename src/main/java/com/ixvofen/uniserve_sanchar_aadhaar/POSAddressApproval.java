/*
 * Runs a three-stage review of a POS address change, with one stage per instance of this same
 * activity, chosen by the FORM extra. Stage 0 fetches the POS details (request code 31) and then
 * the address data (code 22), shows them read-only, and for one agreement type lets the reviewer
 * edit firm fields. Stage 1 shows the editable address and proof-of-address fields and fetches the
 * document images and PDFs (code 26). Any other stage shows the proof-of-identity fields, the
 * images and the PDF rows, and sends the approval or rejection (code 83). Each stage adds its
 * fields to requestData through collectRequestFields and passes every JSON payload to the next
 * instance as string extras. Closing is chained by local broadcasts: STAGE2 closes the stage-1
 * instance, which sends STAGE1 to close the stage-0 instance, which sends POS.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class POSAddressApproval extends Activity implements TaskCallback {
    /**
     * Used as the tag argument in audit log entries written by logException and by the fetch and
     * submit methods.
     */
    private String logTag = POSAddressApproval.class.getSimpleName();

    private InputMethodManager inputMethodManager = null;
    private DialogHelper dialogs = null;
    /**
     * Owns the running background request; onCreate reattaches a task kept across a configuration
     * change, and onRetainNonConfigurationInstance releases it again.
     */
    private TaskProgressHandler requestController;

    private SettingsStore prefs = null;

    /**
     * The proof-of-identity lookups are filled only in the final stage from addressSsData: the
     * list holds the display names (DD_VALUE) for the dropdown, and the two maps convert between
     * display name and code (DD_CODE) in both directions.
     */
    private ArrayList poiTypes;
    private HashMap poiNameToCode;
    private HashMap poiCodeToName;
    private ArrayList poiIssuingAuths;
    private HashMap poiIssuingAuthNameToCode;
    private HashMap poiIssuingAuthCodeToName;

    /**
     * The proof-of-address lookups are built the same way as the identity ones, but in stage 1.
     * The name-to-code map turns the dropdown choice into POS_POA_TYPE, and the code-to-name map
     * turns the stored code back into a display name.
     */
    private ArrayList poaTypes;
    private HashMap poaNameToCode;
    private HashMap poaCodeToName;
    private ArrayList poaIssuingAuths;
    private HashMap poaIssuingAuthNameToCode;
    private HashMap poaIssuingAuthCodeToName;

    /**
     * Display names offered in the reject dialog; rejectReasonCodes turns the chosen name into the
     * code that submitApproval sends as REJECT_TYPE.
     */
    private ArrayList rejectReasons;
    private HashMap rejectReasonCodes;

    /**
     * 0 selects the details stage and 1 the address stage; any other value selects the approval
     * stage. Bundle.getInt returns 0 when FORM is absent, so a plain launch starts at stage 0.
     */
    private int formMode = 0;

    private RelativeLayout formOneLayout, formTwoLayout, formThreeLayout;

    LinearLayout documentsLayout;

    EditText nameInput, panInput, addressInput, pincodeInput, mobileInput, emailInput, firmNameInput, firmPincodeInput,
            firmAddressInput, houseLatitudeInput, houseLongitudeInput;
    AutoCompleteTextView titleInput;

    private LinearLayout nesslFieldsLayout, ssAddressLayout;

    private ImageView poaImageView, poaBackImageView, poiImageView, poiBackImageView, agentPhotoView;
    private LinearLayout addressFieldsLayout, poiFieldsLayout, poaFieldsLayout, existingFieldsLayout, posFieldsLayout;

    /**
     * Maps a key (ADDRESS, ADD_PROOF, ID_PROOF) to an "@"-separated list of view tags that
     * findFirstInvalidField checks. Each tag must equal the tag addFormField puts on the matching
     * view.
     */
    private HashMap requiredFieldLists;
    /**
     * Holds the document code last touched, either by a row's checkbox listener or by a View PDF
     * click; the click handler reads it straight back as its lookup key.
     */
    String fieldName = "";
    /**
     * Maps a document code ("1" to "10") to the matching ".pdf" key of documentsData. It is
     * rebuilt on every View PDF click.
     */
    HashMap pdfPaths = new HashMap();

    /**
     * The display name currently chosen in each document-type dropdown. The item-click handler
     * compares against it so that picking the same type again does not clear the fields.
     */
    String selectedPoiKey = "", selectedPoaKey = "";

    /**
     * Minimum length that findFirstInvalidField demands of the Document Number field;
     * applyDocumentNumberRules resets it whenever a document type is applied.
     */
    int poiNumberMaxLength = 8, poaNumberMaxLength = 8;

    /**
     * The JSON payloads passed between stages. posAddressRequest must hold POS_ADDR_ID because
     * every stage reads it, and posData is the record returned by the code-31 request.
     */
    private JSONObject posAddressRequest = null, addressSsData = null, posData = null, existingPosData = null, documentsData = null;
    /**
     * Accumulates the outgoing request across all three stages and travels between them as the
     * REQUEST extra.
     */
    private JSONObject requestData = null;

    private Typeface lightTypeface, boldTypeface;

    /**
     * The most recently started task; onTaskComplete reads its requestCode to decide how to handle
     * the response.
     */
    private KycTask serviceTask;

    /**
     * Codes of listed PDFs that the reviewer has not opened yet. Approve and reject both refuse to
     * go on while it is non-empty, and an entry is removed when its View PDF link starts a viewer.
     */
    List pendingPdfKeys = new ArrayList();

    /**
     * The date TextView whose click opened the date dialogs. It must be set before
     * showDateChoiceDialog, because both dialogs write their result into it.
     */
    private TextView dateTargetView = null;

    /**
     * Month names from resources, used by showDatePicker to read a month written as a word, such
     * as "12/Mar/2020".
     */
    private List monthNames;

    /**
     * Date of incorporation kept as dd-MM-yyyy. It is carried between stages as the POS_DOI extra
     * and converted to yyyy-MM-dd only when collectRequestFields sends it.
     */
    String posDoi = "";

    private LayoutInflater layoutInflater = null;

    /**
     * currentMonth is one-based (January is 1), unlike Calendar.MONTH; showDatePicker uses these
     * values for today's date when the field holds no real date.
     */
    private int currentYear, initialYear, currentMonth = 1, currentDay;

    /**
     * Working date of the picker dialog. The month is zero-based while the picker runs and becomes
     * one-based once OK formats the text.
     */
    private int pickerDay, pickerMonth, pickerYear;

    /**
     * Consent sent with the approval: the flag follows the declaration checkbox, and in the final
     * stage the text is replaced by that checkbox's own label.
     */
    String declarationFlag = "N", declarationText = "I have checked the above given mobile number is of the Agent and verified it.";

    /**
     * Copied from posData's AGGREMENT_THROUGH; when it equals the literal tested in the click
     * handlers, the extra firm and incorporation fields are shown, checked and sent.
     */
    String agreementThrough = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    /**
     * Builds whichever stage FORM selects. Order matters: the extras are parsed first, the shared
     * inputs are bound next, the stage branch runs, and the document rows are added last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_possubmitform);

        // Keeps the soft keyboard closed at start; the dropdowns and date fields open their own
        // pickers instead.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        dialogs = new DialogHelper(POSAddressApproval.this);

        prefs = new SettingsStore(POSAddressApproval.this);

        Calendar currentCalendar = Calendar.getInstance();

        currentYear = currentCalendar.get(Calendar.YEAR);
        initialYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        monthNames = Arrays.asList(getResources().getStringArray(R.array.months));

        requiredFieldLists = new HashMap();

        Bundle b = getIntent().getExtras();

        // Without extras, every payload stays null and requestData is never created, so the
        // stage-0 next button and collectRequestFields depend on a launch that supplies at least
        // JSON.
        if (b != null) {
            try {
                formMode = b.getInt("FORM");

                String jsonString = b.getString("JSON");

                if (jsonString != null && !jsonString.isEmpty()) {
                    posAddressRequest = new JSONObject(jsonString);
                }

                jsonString = b.getString("ADDRESS_SS");

                if (jsonString != null && !jsonString.isEmpty()) {
                    addressSsData = new JSONObject(jsonString);
                }

                jsonString = b.getString("DATA");

                if (jsonString != null && !jsonString.isEmpty()) {
                    posData = new JSONObject(jsonString);
                }

                jsonString = b.getString("EXISTING");

                if (jsonString != null && !jsonString.isEmpty()) {
                    existingPosData = new JSONObject(jsonString);
                }

                jsonString = b.getString("REQUEST");

                if (jsonString != null && !jsonString.isEmpty()) {
                    requestData = new JSONObject(jsonString);
                }

                // An empty object is needed here because collectRequestFields and submitApproval
                // only ever call put on it.
                if (requestData == null) {
                    requestData = new JSONObject();
                }

                // The documents response comes from preferences, where showDocumentImages stores
                // it, not from the intent; later stages therefore see images that an earlier
                // instance fetched.
                jsonString = prefs.getString("DOCUMENTS");

                if (jsonString != null && !jsonString.isEmpty()) {
                    documentsData = new JSONObject(jsonString);
                }

                jsonString = b.getString("POS_DOI");

                if (jsonString != null && !jsonString.isEmpty()) {
                    posDoi = jsonString;
                }
            } catch (Exception e) {
                logException(e);
            }
        }

        RippleView headingTv = (RippleView) findViewById(R.id.layoutTitle);
        headingTv.setTypeface(boldTypeface);
        headingTv.setText("POS Address");

        RippleView homeButton = (RippleView) findViewById(R.id.fragmentMainHome);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.home_message));
            }
        });

        RippleView searchButton = (RippleView) findViewById(R.id.fragmentMainSearch);
        RippleView filterButton = (RippleView) findViewById(R.id.fragmentMainFilter);
        View separatorView = findViewById(R.id.currentSeparator);

        searchButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);

        requestController = new TaskProgressHandler(this, this);

        // This returns what onRetainNonConfigurationInstance handed back, which is the task
        // released from requestController, so a request still running survives a rotation and
        // reports to this instance.
        Object savedTask = getLastNonConfigurationInstance();

        requestController.attachTask(savedTask);

        formOneLayout = (RelativeLayout) findViewById(R.id.formOne);
        formTwoLayout = (RelativeLayout) findViewById(R.id.formTwo);
        formThreeLayout = (RelativeLayout) findViewById(R.id.formThree);

        try {
            ((TextView) findViewById(R.id.label)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.label1)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.label4)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.label5)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.label3)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.label2)).setTypeface(lightTypeface);

            ((TextView) findViewById(R.id.add_label)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.add_label1)).setTypeface(lightTypeface);
            ((TextView) findViewById(R.id.add_label2)).setTypeface(lightTypeface);

            nameInput = (EditText) findViewById(R.id.name);
            nameInput.setTypeface(lightTypeface);

            panInput = (EditText) findViewById(R.id.pan);
            panInput.setTypeface(lightTypeface);

            addressInput = (EditText) findViewById(R.id.address);
            addressInput.setTypeface(lightTypeface);

            pincodeInput = (EditText) findViewById(R.id.pincode);
            pincodeInput.setTypeface(lightTypeface);

            mobileInput = (EditText) findViewById(R.id.mobile);
            mobileInput.setTypeface(lightTypeface);

            emailInput = (EditText) findViewById(R.id.email);
            emailInput.setTypeface(lightTypeface);

            firmNameInput = (EditText) findViewById(R.id.add_firm_name);
            firmNameInput.setTypeface(lightTypeface);

            firmAddressInput = (EditText) findViewById(R.id.add_firm_address);
            firmAddressInput.setTypeface(lightTypeface);

            firmPincodeInput = (EditText) findViewById(R.id.add_firm_pincode);
            firmPincodeInput.setTypeface(lightTypeface);

            // The regex filter allows only a first digit of 6 to 9 followed by digits, and the
            // length filter caps it at 10. Typing "5" first is refused, while "98" is accepted.
            mobileInput.setFilters(createInputFilters("(^[6-9]{1})([0-9]{0,9})$", 10));

            List titleList = new ArrayList();
            titleList.add("Shri");
            titleList.add("Smt");
            titleList.add("Kumari");

            titleInput = (AutoCompleteTextView) findViewById(R.id.title);
            titleInput.setTypeface(lightTypeface);

            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
                    R.layout.my_listitem, titleList);

            // A threshold of 100 stops typed text from ever opening suggestions, and TYPE_NULL
            // keeps the keyboard away, so a title can only come from the dropdown that a click
            // opens.
            titleInput.setThreshold(100);
            titleInput.setInputType(InputType.TYPE_NULL);
            titleInput.setAdapter(adapter);

            titleInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleInput.showDropDown();
                }
            });

            titleInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    titleInput.setError(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stage 0 shows the POS and address data read-only and, for the special agreement type,
        // the editable firm fields.
        if (formMode == 0) {
            formOneLayout.setVisibility(View.VISIBLE);
            formTwoLayout.setVisibility(View.GONE);
            formThreeLayout.setVisibility(View.GONE);

            posFieldsLayout = (LinearLayout) findViewById(R.id.fragmentSubmitForm0);

            ssAddressLayout = (LinearLayout) findViewById(R.id.posaddressDetails);

            nesslFieldsLayout = (LinearLayout) findViewById(R.id.nesslFieldsLayout);

            TextView tv = (TextView) findViewById(R.id.heading);
            tv.setTypeface(boldTypeface);

            TextView posDetailsTv = (TextView) findViewById(R.id.posDetailsTv);
            posDetailsTv.setTypeface(boldTypeface);

            TextView ssDetailsTv = (TextView) findViewById(R.id.ssDetailsTv);
            ssDetailsTv.setTypeface(boldTypeface);

            RippleView backButton = (RippleView) findViewById(R.id.posRejectButton);
            backButton.setText("Cancel");
            backButton.setTypeface(boldTypeface);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(getString(R.string.home_message));
                }
            });

            RippleView nextButton = (RippleView) findViewById(R.id.btnNext);
            nextButton.setTypeface(boldTypeface);

            // The firm fields are validated only when agreementThrough matches the special
            // agreement type; otherwise the handler goes straight to building the next stage. Each
            // check stops at the first failing field and shows an error there.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String titleStr = titleInput.getText().toString().trim();
                        String nameStr = nameInput.getText().toString().trim();
                        String panStr = panInput.getText().toString().trim();
                        String addressStr = addressInput.getText().toString().trim();
                        String pincodeStr = pincodeInput.getText().toString().trim();
                        String mobileStr = mobileInput.getText().toString().trim();
                        String emailStr = emailInput.getText().toString().trim();
                        String firmNameStr = firmNameInput.getText().toString().trim();
                        String firmAddrStr = firmAddressInput.getText().toString().trim();
                        String firmPincodeStr = firmPincodeInput.getText().toString().trim();

                        if (agreementThrough.equalsIgnoreCase("NESL")){
                            if (titleStr.isEmpty()){
                                titleInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            if (nameStr.isEmpty()){
                                nameInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            if (panStr.isEmpty()){
                                panInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            // A valid PAN needs exactly 10 characters in the form five capital
                            // letters, four digits and one capital letter, as tested by
                            // isValidPan; for example, "ABCDE1234F" passes.
                            if (panStr.length() != 10) {
                                panInput.setError(Html.fromHtml("<font  color='black'><big> Please enter valid pan number.</big></font>"));
                                return;
                            }

                            if (!isValidPan(panStr)) {
                                panInput.setError(Html.fromHtml("<font  color='black'><big>Please enter valid pan number.</big></font>"));
                                return;
                            }

                            if (addressStr.isEmpty()){
                                addressInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            // Only the digit count is checked, so a 6-character pincode passes
                            // this test.
                            if (pincodeStr.length() != 6) {
                                pincodeInput.setError(Html.fromHtml("<font  color='black'><big> Please enter 6 digits pincode.</big></font>"));
                                return;
                            }

                            if (mobileStr.length() != 10) {
                                mobileInput.setError(Html.fromHtml("<font  color='black'><big> Please enter 10 digits mobile number.</big></font>"));
                                return;
                            }

                            if (emailStr.isEmpty()){
                                emailInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            if (!isValidEmail(emailStr)) {
                                emailInput.setError(Html.fromHtml("<font  color='black'><big> Please enter valid Email ID.</big></font>"));
                                return;
                            }

                            if (firmNameStr.isEmpty()){
                                firmNameInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            if (firmAddrStr.isEmpty()){
                                firmAddressInput.setError(Html.fromHtml("<font  color='black'><big> This field should not be empty.</big></font>"));
                                return;
                            }

                            if (firmPincodeStr.length() != 6) {
                                firmPincodeInput.setError(Html.fromHtml("<font  color='black'><big> Please enter 6 digits pincode.</big></font>"));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogs.showToast("exception");
                    }

                    // Opens another instance of this activity as stage 1 and passes every non-null
                    // payload on. JSON is always passed, so posAddressRequest must not be null
                    // here.
                    Intent next = new Intent(POSAddressApproval.this, POSAddressApproval.class);

                    next.putExtra("FORM", 1);

                    next.putExtra("JSON", posAddressRequest.toString());

                    if (addressSsData != null) {
                        next.putExtra("ADDRESS_SS", addressSsData.toString());
                    }
                    if (posData != null) {
                        next.putExtra("DATA", posData.toString());
                    }
                    if (existingPosData != null) {
                        next.putExtra("EXISTING", existingPosData.toString());
                    }
                    if ((posDoi != null) && (!posDoi.isEmpty())) {
                        next.putExtra("POS_DOI", posDoi);
                    }

                    // collectRequestFields must run before requestData is turned into a string, or
                    // this stage's fields would be missing from the REQUEST extra.
                    collectRequestFields();

                    if (requestData != null) {
                        next.putExtra("REQUEST", requestData.toString());
                    }

                    POSAddressApproval.this.startActivity(next);

                    POSAddressApproval.this.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            });

            // Registered only in stage 0 and removed in onDestroy; the stage-1 instance's STAGE1
            // broadcast closes this one.
            LocalBroadcastManager.getInstance(this).registerReceiver(stage1Receiver, new IntentFilter("STAGE1"));

            // Starts the chain: the code-31 response fills posData and agreementThrough and starts
            // the code-22 request, whose response fills addressSsData and the read-only rows.
            if (NetworkChecker.isNetworkAvailable()) {
                fetchPosDetails();
            } else {
                dialogs.showToast(getResources().getString(R.string.isConnected));
            }
        } else if (formMode == 1) {
            formOneLayout.setVisibility(View.GONE);
            formTwoLayout.setVisibility(View.VISIBLE);
            formThreeLayout.setVisibility(View.GONE);

            TextView heading = (TextView) findViewById(R.id.heading2);
            heading.setTypeface(boldTypeface);

            TextView poaFormHeading = (TextView) findViewById(R.id.poaFormHeading);
            poaFormHeading.setTypeface(boldTypeface);

            TextView addFormHeading = (TextView) findViewById(R.id.addFormHeading);
            addFormHeading.setTypeface(boldTypeface);

            TextView labelAdressStage2 = (TextView) findViewById(R.id.label_address_detailsStage2);
            labelAdressStage2.setTypeface(boldTypeface);

            RippleView backButton = (RippleView) findViewById(R.id.stage2Cancel);
            backButton.setTypeface(boldTypeface);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.open_main, R.anim.close_next);
                }
            });

            RippleView nextButton = (RippleView) findViewById(R.id.stage2Next);
            nextButton.setTypeface(boldTypeface);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address fields are checked first with a minimum length of 0, because the
                    // address list has no Document Number tag.
                    View invalidView = findFirstInvalidField((String) requiredFieldLists.get("ADDRESS"),
                            addressFieldsLayout, 0);

                    if (invalidView != null) {
                        if (invalidView instanceof EditText) {
                            EditText editText = (EditText) invalidView;

                            editText.setError(Html.fromHtml("<font  color='black'><big>" + editText.getTag() + " is mandatory</big></font>"));
                        }
                        return;
                    }

                    // The proof-of-address fields are checked with the minimum length chosen by
                    // applyDocumentNumberRules for the selected type.
                    invalidView = findFirstInvalidField((String) requiredFieldLists.get("ADD_PROOF"),
                            poaFieldsLayout, poaNumberMaxLength);

                    if (invalidView != null) {
                        if (invalidView instanceof EditText) {
                            EditText editText = (EditText) invalidView;

                            // For a too-short Document Number, findFirstInvalidField has already
                            // set the length error, so the handler returns without replacing it
                            // with the generic mandatory message.
                            if (editText.getTag().toString().equalsIgnoreCase("Document Number")) {
                                return;
                            }

                            editText.setError(Html.fromHtml("<font  color='black'><big>" + editText.getTag() + " is mandatory</big></font>"));
                        } else if (invalidView instanceof AutoCompleteTextView) {
                            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) invalidView;

                            autoCompleteTextView.setError(Html.fromHtml("<font  color='black'><big>" + autoCompleteTextView.getTag() + " is mandatory</big></font>"));
                        }
                        return;
                    }

                    // Opens the final stage with the same extras as before, after
                    // collectRequestFields has added the address and proof-of-address values.
                    Intent next = new Intent(POSAddressApproval.this, POSAddressApproval.class);

                    next.putExtra("FORM", 2);

                    next.putExtra("JSON", posAddressRequest.toString());

                    if (addressSsData != null) {
                        next.putExtra("ADDRESS_SS", addressSsData.toString());
                    }
                    if (posData != null) {
                        next.putExtra("DATA", posData.toString());
                    }
                    if (existingPosData != null) {
                        next.putExtra("EXISTING", existingPosData.toString());
                    }
                    if ((posDoi != null) && (!posDoi.isEmpty())) {
                        next.putExtra("POS_DOI", posDoi);
                    }

                    collectRequestFields();

                    if (requestData != null) {
                        next.putExtra("REQUEST", requestData.toString());
                    }

                    POSAddressApproval.this.startActivity(next);

                    POSAddressApproval.this.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            });

            // These default lists must be stored before populateAddressFields runs: for the
            // special agreement type it replaces ADDRESS with a longer list, and the later call
            // must win.
            requiredFieldLists.put("ADDRESS", "House No/Flat No/Building/Apartment@Street Address/Road Name@Area/Sector/Locality@Village/Town/City@District@State/UT@Pincode");
            requiredFieldLists.put("ADD_PROOF", "POA Document Type@Document Number@Issued by@Issue Date");

            addressFieldsLayout = (LinearLayout) findViewById(R.id.fragmentSubmitForm2Form2);

            existingFieldsLayout = (LinearLayout) findViewById(R.id.LL_Existing_POS_Address);

            poaFieldsLayout = (LinearLayout) findViewById(R.id.fragmentSubmitForm1Form1Form1);

            // Registered only in stage 1; the final stage's dialogs send STAGE2, which this
            // receiver turns into STAGE1 for the stage-0 instance.
            LocalBroadcastManager.getInstance(this).registerReceiver(stage2Receiver, new IntentFilter("STAGE2"));

            try {
                poaTypes = new ArrayList();
                poaCodeToName = new HashMap();
                poaNameToCode = new HashMap();

                // Fills the proof-of-address lookups from DD_VALUE and DD_CODE pairs. The fields
                // below need them to turn the stored codes into display names, so this must run
                // before populatePoaFields.
                if ((addressSsData != null) && (addressSsData.has("poa_type"))) {
                    JSONArray poaTypeArray = addressSsData.getJSONArray("poa_type");

                    if ((poaTypeArray != null) && (poaTypeArray.length() > 0)) {
                        for (int y = 0; y < poaTypeArray.length(); y++) {
                            JSONObject curItem = poaTypeArray.getJSONObject(y);

                            if (curItem != null) {
                                poaTypes.add(curItem.getString("DD_VALUE"));
                                poaNameToCode.put(curItem.getString("DD_VALUE"), curItem.getString("DD_CODE"));
                                poaCodeToName.put(curItem.getString("DD_CODE"), curItem.getString("DD_VALUE"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }

            try {
                poaIssuingAuths = new ArrayList();
                poaIssuingAuthNameToCode = new HashMap();
                poaIssuingAuthCodeToName = new HashMap();

                if ((addressSsData != null) && (addressSsData.has("poa_issuing_auth"))) {
                    JSONArray poaIssuingAuthArray = addressSsData.getJSONArray("poa_issuing_auth");

                    if ((poaIssuingAuthArray != null) && (poaIssuingAuthArray.length() > 0)) {
                        for (int y = 0; y < poaIssuingAuthArray.length(); y++) {
                            JSONObject curItem = poaIssuingAuthArray.getJSONObject(y);

                            if (curItem != null) {
                                poaIssuingAuths.add(curItem.getString("DD_VALUE"));
                                poaIssuingAuthNameToCode.put(curItem.getString("DD_VALUE"), curItem.getString("DD_CODE"));
                                poaIssuingAuthCodeToName.put(curItem.getString("DD_CODE"), curItem.getString("DD_VALUE"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }

            // Builds the existing-address summary, then the editable address rows, then the
            // document rows. None of them is built when posData is missing or empty.
            if ((posData != null) && (posData.length() > 0)) {
                loadExistingDetails();

                populateAddressFields();
                populatePoaFields();
            }

            poaImageView = (ImageView) findViewById(R.id.poaImage);
            poaBackImageView = (ImageView) findViewById(R.id.poaBackImage);

            // Documents are fetched only while the SERVICECALLED preference is not TRUE; otherwise
            // the stored response is shown again without a request. showDocumentImages sets the
            // flag.
            if (!prefs.getString("SERVICECALLED").equalsIgnoreCase("TRUE")) {
                if (NetworkChecker.isNetworkAvailable()) {
                    fetchPosDocuments();
                } else {
                    dialogs.showToast(getResources().getString(R.string.isConnected));
                }
            } else {
                showDocumentImages(documentsData, false);
            }
        } else {
            formOneLayout.setVisibility(View.GONE);
            formTwoLayout.setVisibility(View.GONE);
            formThreeLayout.setVisibility(View.VISIBLE);

            TextView heading = (TextView) findViewById(R.id.heading3);
            heading.setTypeface(boldTypeface);

            RippleView back = (RippleView) findViewById(R.id.back);
            back.setTypeface(boldTypeface);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    POSAddressApproval.this.finish();
                    POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);
                }
            });

            RippleView reject = (RippleView) findViewById(R.id.reject);
            reject.setTypeface(boldTypeface);

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejection is refused until every listed PDF has been opened at least once.
                    if (pendingPdfKeys.size() > 0) {
                        dialogs.showStatusDialog(getString(R.string.status_warning), "Please check all PDFs and only then approve or reject", "3");
                        return;
                    }

                    showRejectDialog();
                }
            });

            RippleView approveButton = (RippleView) findViewById(R.id.approve);
            approveButton.setTypeface(boldTypeface);

            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Approval first checks the identity fields, then that every PDF has been
                    // opened, then the network, and only then sends APPROVE_FLAG 1.
                    View invalidView = findFirstInvalidField((String) requiredFieldLists.get("ID_PROOF"),
                            poiFieldsLayout, poiNumberMaxLength);

                    if (invalidView != null) {
                        if (invalidView instanceof EditText) {
                            EditText editText = (EditText) invalidView;

                            if (editText.getTag().toString().equalsIgnoreCase("Document Number")) {
                                return;
                            }

                            editText.setError(Html.fromHtml("<font  color='black'><big>" + editText.getTag() + " is mandatory</big></font>"));
                        } else if (invalidView instanceof AutoCompleteTextView) {
                            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) invalidView;

                            autoCompleteTextView.setError(Html.fromHtml("<font  color='black'><big>" + autoCompleteTextView.getTag() + " is mandatory</big></font>"));
                        }
                        return;
                    }

                    if (pendingPdfKeys.size() > 0) {
                        dialogs.showStatusDialog(getString(R.string.status_warning), "Please check all PDFs and only then approve or reject", "3");
                        return;
                    }

                    if (NetworkChecker.isNetworkAvailable()) {
                        submitApproval(1, "", "");
                    } else {
                        dialogs.showToast(getResources().getString(R.string.isConnected));
                    }
                }
            });

            poiFieldsLayout = (LinearLayout) findViewById(R.id.fragmentSubmitForm3);
            documentsLayout = (LinearLayout) findViewById(R.id.LL_checkBox);
            poiImageView = (ImageView) findViewById(R.id.poiImage);
            poiBackImageView = (ImageView) findViewById(R.id.poiBackImage);
            agentPhotoView = (ImageView) findViewById(R.id.agentPhotoImage);

            TextView labelPhotograph = (TextView) findViewById(R.id.label_photograph);
            labelPhotograph.setTypeface(boldTypeface);

            TextView labelPoa = (TextView) findViewById(R.id.label_poa_images);
            labelPoa.setTypeface(boldTypeface);

            TextView labelPoi = (TextView) findViewById(R.id.label_poi_images);
            labelPoi.setTypeface(boldTypeface);

            // Decodes each Base64 JPEG that the stored documents response contains into its
            // ImageView, sizes it with computeImageSize, and opens it full-size on tap. A key that
            // is missing or undecodable leaves its view unchanged.
            if (documentsData != null) {
                try {
                    if (documentsData.has("POI.jpeg")) {
                        byte[] encodeByte = Base64.decode(documentsData.getString("POI.jpeg"), Base64.DEFAULT);
                        final Bitmap bitmapImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                        if (bitmapImage != null) {
                            poiImageView.setImageBitmap(bitmapImage);

                            int imageSize = computeImageSize(bitmapImage);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                            poiImageView.setLayoutParams(layoutParams);

                            poiImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImageDialog(bitmapImage);
                                }
                            });
                        }
                    }

                    if (documentsData.has("POIBack.jpeg")) {
                        byte[] encodeByte = Base64.decode(documentsData.getString("POIBack.jpeg"), Base64.DEFAULT);
                        final Bitmap bitmapImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                        if (bitmapImage != null) {
                            poiBackImageView.setImageBitmap(bitmapImage);

                            int imageSize = computeImageSize(bitmapImage);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                            poiBackImageView.setLayoutParams(layoutParams);

                            poiBackImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImageDialog(bitmapImage);
                                }
                            });
                        }
                    }

                    if (documentsData.has("AGENT_PHOTO.jpeg")) {
                        byte[] encodeByte = Base64.decode(documentsData.getString("AGENT_PHOTO.jpeg"), Base64.DEFAULT);
                        final Bitmap bitmapImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                        if (bitmapImage != null) {
                            agentPhotoView.setImageBitmap(bitmapImage);

                            int imageSize = computeImageSize(bitmapImage);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                            agentPhotoView.setLayoutParams(layoutParams);

                            agentPhotoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImageDialog(bitmapImage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }

            // The reject reasons are parsed only when addressSsData arrived with the extras;
            // otherwise rejectReasons stays null.
            try {
                if (addressSsData != null) {
                    rejectReasons = new ArrayList();
                    rejectReasonCodes = new HashMap();

                    if (addressSsData.has("REJECT_REASONS")) {
                        JSONArray rejectArray = addressSsData.getJSONArray("REJECT_REASONS");

                        if ((rejectArray != null) && (rejectArray.length() > 0)) {
                            for (int y = 0; y < rejectArray.length(); y++) {
                                JSONObject curItem = rejectArray.getJSONObject(y);

                                if (curItem != null) {
                                    rejectReasons.add(curItem.getString("DD_VALUE"));
                                    rejectReasonCodes.put(curItem.getString("DD_VALUE"), curItem.getString("DD_CODE"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }

            // The identity lookups are built the same way as the address-proof ones in stage 1.
            // They must exist before populatePoiFields runs at the end of this branch.
            try {
                if (addressSsData != null) {
                    poiTypes = new ArrayList();
                    poiNameToCode = new HashMap();
                    poiCodeToName = new HashMap();

                    if (addressSsData.has("poi_type")) {
                        JSONArray poiTypeArray = addressSsData.getJSONArray("poi_type");

                        if ((poiTypeArray != null) && (poiTypeArray.length() > 0)) {
                            for (int y = 0; y < poiTypeArray.length(); y++) {
                                JSONObject curItem = poiTypeArray.getJSONObject(y);

                                if (curItem != null) {
                                    poiTypes.add(curItem.getString("DD_VALUE"));
                                    poiNameToCode.put(curItem.getString("DD_VALUE"), curItem.getString("DD_CODE"));
                                    poiCodeToName.put(curItem.getString("DD_CODE"), curItem.getString("DD_VALUE"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }

            try {
                if (addressSsData != null) {
                    poiIssuingAuths = new ArrayList();
                    poiIssuingAuthNameToCode = new HashMap();
                    poiIssuingAuthCodeToName = new HashMap();

                    if (addressSsData.has("poi_issuing_auth")) {
                        JSONArray poiIssuingAuthArray = addressSsData.getJSONArray("poi_issuing_auth");

                        if ((poiIssuingAuthArray != null) && (poiIssuingAuthArray.length() > 0)) {
                            for (int y = 0; y < poiIssuingAuthArray.length(); y++) {
                                JSONObject curItem = poiIssuingAuthArray.getJSONObject(y);

                                if (curItem != null) {
                                    poiIssuingAuths.add(curItem.getString("DD_VALUE"));
                                    poiIssuingAuthNameToCode.put(curItem.getString("DD_VALUE"), curItem.getString("DD_CODE"));
                                    poiIssuingAuthCodeToName.put(curItem.getString("DD_CODE"), curItem.getString("DD_VALUE"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }

            // The tags checked on approval. "POI Document Type" matches the tag that addFormField
            // gives the dropdown when the layout is not poaFieldsLayout.
            requiredFieldLists.put("ID_PROOF", "POI Document Type@Document Number@Issued by@Issue Date");

            try {
                // The declaration text sent with the approval becomes the checkbox's label, and
                // the flag switches between Y and N as the box is toggled.
                CheckBox agreementCheckBox = (CheckBox) findViewById(R.id.declaration_ch);

                if (agreementCheckBox != null) {
                    declarationText = agreementCheckBox.getText().toString();

                    agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                declarationFlag = "Y";
                            } else {
                                declarationFlag = "N";
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            populatePoiFields();
        }

        // Runs in every stage: adds the ten document rows with codes "1" to "10", then ticks the
        // rows listed in posData. The checkboxes are disabled, so only this code ticks them.
        try {
            documentsLayout = (LinearLayout) findViewById(R.id.LL_checkBox);

            addDocumentRow("CIN/LLPIN/Business License/Registration no.", "false", "false", "true", "1");

            addDocumentRow("Aadhaar /Passport", "false", "true", "true", "2");

            addDocumentRow("PAN", "false", "false", "true", "3");

            addDocumentRow("GST", "false", "false", "true", "4");

            addDocumentRow("Unique POS identification", "false", "false", "true", "5");

            addDocumentRow("Photograph of the authorized signatory", "false", "false", "true", "6");

            addDocumentRow("Address of the place of business", "false", "true", "true", "7");

            addDocumentRow("Local residential address", "false", "true", "true", "8");

            addDocumentRow("Any other documents/information", "false", "false", "true", "9");

            addDocumentRow("Affidavit", "false", "false", "true", "10");

            try {
                // DOC_LIST is a comma-separated list of codes. For "3,4", rows 3 and 4 are ticked,
                // their text shows PAN.pdf and GST.pdf, and both codes become pending until they
                // are opened.
                String docList = posData.optString("DOC_LIST");

                // The pending list is rebuilt from DOC_LIST each time, so only documents the
                // record lists must be opened before a decision.
                pendingPdfKeys = new ArrayList();

                if (!docList.isEmpty()) {
                    String[] docArray = docList.split(",");

                    for (String docValue : docArray) {
                        CheckBox checkBox = (CheckBox) documentsLayout.findViewWithTag("label" + docValue);

                        if (checkBox != null) {
                            // Ticking the box fires the listener added in addDocumentRow, which
                            // makes the matching DOC_ROW visible.
                            checkBox.setChecked(true);
                        }

                        TextView textView = (TextView) documentsLayout.findViewWithTag("TXT_" + docValue);

                        if (textView != null) {
                            textView.setText(getPdfFileName(docValue));
                            textView.setVisibility(View.VISIBLE);
                        }

                        if (!pendingPdfKeys.contains(docValue)) {
                            pendingPdfKeys.add(docValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                AuditLogger.writeLog("POSAddressApproval", "CheckBox Checking", "Exception", e.toString());
            }

            houseLatitudeInput = (EditText) findViewById(R.id.houseLatitudeInput);
            houseLongitudeInput = (EditText) findViewById(R.id.houseLongitudeInput);
        } catch (Exception ex) {
            ex.printStackTrace();

            dialogs.showToast(ex.toString());
        }
    }

    /**
     * Unregisters the receiver that this stage registered in onCreate; the final stage registered
     * none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (formMode == 1) {
                if (stage2Receiver != null) {
                    LocalBroadcastManager.getInstance(POSAddressApproval.this).unregisterReceiver(stage2Receiver);
                }
            } else if (formMode == 0) {
                if (stage1Receiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(stage1Receiver);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Hands the running task to the framework so that the next instance's
     * getLastNonConfigurationInstance can reattach it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return requestController.releaseTask();
    }

    /**
     * On Back, stage 0 asks for confirmation and later stages simply close, and the event is
     * consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (formMode == 0) {
                    showConfirmDialog(getString(R.string.exit_message));
                } else {
                    finish();
                    POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);
                }

                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Closes the stage-0 instance when stage 1 finishes the chain, then sends POS so that a
     * receiver registered elsewhere in the app can react.
     */
    BroadcastReceiver stage1Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                POSAddressApproval.this.finish();

                POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);

                Intent refresh = new Intent();

                refresh.setAction("POS");

                LocalBroadcastManager.getInstance(POSAddressApproval.this).sendBroadcast(refresh);
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    /**
     * Closes the stage-1 instance when a final-stage dialog sends STAGE2 and passes the close on
     * by sending STAGE1.
     */
    BroadcastReceiver stage2Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                POSAddressApproval.this.finish();

                POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);

                Intent refresh = new Intent();

                refresh.setAction("STAGE1");

                LocalBroadcastManager.getInstance(POSAddressApproval.this).sendBroadcast(refresh);
            } catch (Exception e) {
                logException(e);
            }
        }
    };

    /**
     * Writes the full stack trace both to the debug log and to the audit log under the stored user
     * name.
     */
    public void logException(Exception exception) {
        StringWriter errors = new StringWriter();

        exception.printStackTrace(new PrintWriter(errors));

        Log.d("Error", errors.toString());

        AuditLogger.writeLog(prefs.getString("userName"), this.logTag, "Exception", errors.toString());
    }

    /**
     * Empty or null text is invalid, and anything else must match the platform's email address
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Case-sensitive: "ABCDE1234F" matches, while "abcde1234f" and "ABCD12345F" do not.
     */
    private boolean isValidPan(String pan) {
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher matcher = pattern.matcher(pan);

        if (matcher.matches()) {
            return true;
        }

        return false;
    }

    /**
     * Returns a length filter followed by a regex filter; the parameter holds the regex. Returning
     * "" rejects the edit and null accepts it. Multi-character input, such as a paste, is matched
     * on its own, while typed characters are tested on the text they would produce. A deletion has
     * an empty source, so the loop is skipped and the edit is accepted.
     */
    public InputFilter[] createInputFilters(final String movementMethod, final int length) {
        return new InputFilter[]{new InputFilter.LengthFilter(length), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                if (source.length() > 1) {
                    String result = String.valueOf(source);

                    Pattern p = Pattern.compile(movementMethod);
                    Matcher m = p.matcher(result);

                    if (!m.matches()) {
                        return "";
                    }
                } else {
                    String destText = dest.toString();

                    for (int i = start; i < end; i++) {
                        // Builds the text as it would read after the edit: for an empty field and
                        // "9" the result is "9", which the mobile pattern accepts.
                        String result = destText.substring(0, dstart) + String.valueOf(source.charAt(i)) + destText.substring(dend);

                        Pattern p = Pattern.compile(movementMethod);
                        Matcher m = p.matcher(result);

                        if (!m.matches()) {
                            return "";
                        }
                    }
                }

                return null;
            }
        }};
    }

    /**
     * Dispatches on the request code of serviceTask. When STATUS is "0", code 22 stores the
     * address data, code 31 stores the POS record and starts the code-22 request, code 26 saves
     * the PDFs and shows the images, and code 83 shows the final message. Any other STATUS shows
     * MESSAGE, and an empty or non-string result shows the server-problem dialog.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            Toast.makeText(POSAddressApproval.this, R.string.taskCancelled, Toast.LENGTH_LONG).show();
        } else {
            int nCase = 0;

            try {
                Object result = task.get();

                String strResult = null;

                if (result instanceof String) {
                    strResult = (String) result;
                }

                // The code is read before parsing, so the code-22 check after the try block still
                // runs when the response fails to parse.
                nCase = serviceTask.requestCode;

                if ((strResult != null) && (!strResult.equalsIgnoreCase("Server Problem")) && (!strResult.equalsIgnoreCase(""))) {
                    JSONObject m_json = new JSONObject(strResult);

                    String statusCode = m_json.getString("STATUS");

                    if (statusCode.equalsIgnoreCase("0")) {
                        // Code 22 only stores the data here; the rows are built after the try
                        // block, and only when the data is non-empty.
                        if (nCase == 22) {
                            addressSsData = m_json;
                        } else if (nCase == 31) {
                            AuditLogger.writeLog("POSAddressApproval", "nCase : " + nCase, "strResult", strResult);

                            posData = m_json.getJSONObject("DATA");

                            if (m_json.has("EXST_POS_DATA")) {
                                existingPosData = m_json.getJSONObject("EXST_POS_DATA");
                            }

                            if (posData != null) {
                                // agreementThrough must be set before the code-22 response builds
                                // the rows, because populateDetailsFromData decides from it
                                // whether to show and fill the firm fields.
                                agreementThrough = posData.optString("AGGREMENT_THROUGH");

                                if (NetworkChecker.isNetworkAvailable()) {
                                    fetchSsAddress();
                                } else {
                                    dialogs.showToast(getResources().getString(R.string.isConnected));
                                }
                            }
                        } else if (nCase == 26) {
                            // The PDFs are written to files first; then the images are shown and
                            // the whole response is stored as documentsData and in preferences.
                            savePdfsFromJson(m_json);

                            showDocumentImages(m_json, true);
                        } else if (nCase == 83) {
                            // The approve or reject result uses this activity's own status dialog,
                            // whose OK button closes all three stages.
                            showStatusDialog("Message", m_json.getString("MESSAGE"), "0");
                        }
                    } else {
                        String message = m_json.getString("MESSAGE");

                        // STATUS "1" gets a dialog titled with the success string but shown with
                        // type "3", while any other non-zero status gets the failure dialog.
                        if (statusCode.equalsIgnoreCase("1")) {
                            dialogs.showStatusDialog(getString(R.string.status_success), message, "3");
                        } else {
                            dialogs.showStatusDialog(getString(R.string.status_failure), message, "1");
                        }
                    }
                } else {
                    dialogs.showStatusDialog(getResources().getString(R.string.status_failure), getString(R.string.serverProblem), "1");
                }
            } catch (Exception e) {
                logException(e);
            }

            if (nCase == 22) {
                if ((addressSsData != null) && (addressSsData.length() > 0)) {
                    populateDetailsFromData();
                }
            }
        }
    }

    /**
     * Drops any previous task before starting the new one. serviceParams holds the request code,
     * the URL and the JSON body, and the code comes back through serviceTask.requestCode in
     * onTaskComplete.
     */
    public void startRequest(String[] serviceParams) {
        requestController.clearTask();

        serviceTask = new KycTask(this.getResources(), serviceParams);

        requestController.runTask(serviceTask);
    }

    /**
     * Gives the file name of a document code; getPdfCode does the reverse. For example, "4" gives
     * "GST.pdf", and an unknown code gives "".
     */
    public String getPdfFileName(String index) {
        try {
            if (index.equalsIgnoreCase("1")) {
                return "CIN_LLP_BL_RN.pdf";
            } else if (index.equalsIgnoreCase("2")) {
                return "AADHAAR_PP.pdf";
            } else if (index.equalsIgnoreCase("3")) {
                return "PAN.pdf";
            } else if (index.equalsIgnoreCase("4")) {
                return "GST.pdf";
            } else if (index.equalsIgnoreCase("5")) {
                return "U_POS_ID.pdf";
            } else if (index.equalsIgnoreCase("6")) {
                return "PAS.pdf";
            } else if (index.equalsIgnoreCase("7")) {
                return "APB.pdf";
            } else if (index.equalsIgnoreCase("8")) {
                return "LRA.pdf";
            } else if (index.equalsIgnoreCase("9")) {
                return "AOD_I.pdf";
            } else if (index.equalsIgnoreCase("10")) {
                return "AFFIDAVIT.pdf";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Tests by substring, in this order, and returns "" when nothing matches. A name must
     * therefore not contain an earlier entry's text by accident: "GST.pdf" gives "4", and
     * "PAN.pdf" gives "3".
     */
    public String getPdfCode(String code) {
        try {
            if (code.contains("CIN_LLP_BL_RN")) {
                return "1";
            } else if (code.contains("AADHAAR_PP")) {
                return "2";
            } else if (code.contains("PAN")) {
                return "3";
            } else if (code.contains("GST")) {
                return "4";
            } else if (code.contains("U_POS_ID")) {
                return "5";
            } else if (code.contains("PAS")) {
                return "6";
            } else if (code.contains("APB")) {
                return "7";
            } else if (code.contains("LRA")) {
                return "8";
            } else if (code.contains("AOD_I")) {
                return "9";
            } else if (code.contains("AFFIDAVIT")) {
                return "10";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Offers the fixed default date or the manual picker for dateTargetView; the third and fourth
     * rows are hidden.
     */
    public void showDateChoiceDialog(boolean ssaSetting) {
        final Dialog choiceDialog = new Dialog(this, R.style.TransparentDialog);
        choiceDialog.setCancelable(true);
        choiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_date, null, false);

        choiceDialog.setCanceledOnTouchOutside(true);
        choiceDialog.setContentView(dialogView);

        choiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_black)));

        TextView dialogTitle = (TextView) choiceDialog.findViewById(R.id.titleInfo_cusdate);
        dialogTitle.setTypeface(boldTypeface);
        dialogTitle.setText("Date");

        final RadioButton manual_rb = (RadioButton) choiceDialog.findViewById(R.id.manual_rb);
        final RadioButton default_rb = (RadioButton) choiceDialog.findViewById(R.id.default_date_rb);
        final RadioButton uda_rb = (RadioButton) choiceDialog.findViewById(R.id.uda_rb);

        manual_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(true);
                default_rb.setChecked(false);
                uda_rb.setChecked(false);
            }
        });

        default_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(false);
                default_rb.setChecked(true);
                uda_rb.setChecked(false);
            }
        });

        TextView default_date_tv = (TextView) choiceDialog.findViewById(R.id.defaultdate_tv);
        default_date_tv.setText("Default date");
        default_date_tv.setTypeface(lightTypeface);
        default_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(false);
                default_rb.setChecked(true);
                uda_rb.setChecked(false);
            }
        });

        TextView manual_date_tv = (TextView) choiceDialog.findViewById(R.id.manual_tv);
        manual_date_tv.setText("Manual entry");
        manual_date_tv.setTypeface(lightTypeface);
        manual_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(true);
                default_rb.setChecked(false);
                uda_rb.setChecked(false);
            }
        });

        RippleView cancelBtn = (RippleView) choiceDialog.findViewById(R.id.fragmentMainSearch);
        cancelBtn.setTypeface(lightTypeface);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });

        RippleView submitBtn = (RippleView) choiceDialog.findViewById(R.id.ok_button);
        submitBtn.setTypeface(lightTypeface);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();

                // The default fills in 01-01-1900. posDoi is updated as well, because
                // collectRequestFields sends posDoi rather than the field's text.
                if (default_rb.isChecked()) {
                    String todayDate = "01" + "-"
                            + "01" + "-"
                            + "1900";

                    dateTargetView.setText(todayDate);

                    dateTargetView.setError(null);

                    if (dateTargetView.getTag().toString().equalsIgnoreCase("POS Date of incorporation")) {
                        posDoi = todayDate;
                    }
                } else if (manual_rb.isChecked()) {
                    // The current text is passed so that the picker can put it back if the chosen
                    // date lies in the future.
                    showDatePicker(dateTargetView.getText().toString());
                } else {
                    // Pressing OK with no option chosen shows the failure dialog instead of
                    // changing the date.
                    dialogs.showStatusDialog(getResources().getString(R.string.status_failure), getResources().getString(R.string.incorrectDateSelection), "1");
                }
            }
        });

        RelativeLayout firstrow = (RelativeLayout) choiceDialog.findViewById(R.id.firstrowid_cusdate);
        firstrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(false);
                default_rb.setChecked(true);
                uda_rb.setChecked(false);
            }
        });

        View secondrow = (RelativeLayout) choiceDialog.findViewById(R.id.secondrowid_cusdate);
        secondrow.setVisibility(View.VISIBLE);
        secondrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual_rb.setChecked(true);
                default_rb.setChecked(false);
                uda_rb.setChecked(false);
            }
        });

        View thirdrow = (RelativeLayout) choiceDialog.findViewById(R.id.thirdrowid_cusdate);
        thirdrow.setVisibility(View.GONE);

        LinearLayout forth = (LinearLayout) choiceDialog.findViewById(R.id.fourthrowid_cusdate);
        forth.setVisibility(View.GONE);

        ImageView close = (ImageView) choiceDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });

        choiceDialog.show();
    }

    /**
     * Opens the picker on the date in dateTargetView and writes the confirmed date back as
     * dd-MM-yyyy, or puts _strDate back when the chosen date lies in the future.
     */
    void showDatePicker(final String _strDate) {
        final Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View datepickerview = inflater.inflate(R.layout.datepickermm, null, false);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(datepickerview);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_black)));

        String txt = dateTargetView.getText().toString();

        txt = txt.trim();

        // The placeholder and the default date both open the picker on today's date instead.
        if (txt.equalsIgnoreCase("DD-MM-YYYY") || txt.equalsIgnoreCase("01-01-1900")) {
            txt = Integer.toString(currentDay) + "-" + Integer.toString(currentMonth) + "-" + Integer.toString(currentYear);
        }

        String[] result = null;

        int day;
        int month = 0;
        int year;

        // Reads "d-m-y" or "d/m/y", and also "d/Mon/y" with the month name looked up in
        // monthNames. Text with neither separator leaves day, month and year at 0.
        if (txt.contains("-")) {
            result = txt.split("-");

            day = Integer.parseInt(result[0]);
            month = Integer.parseInt(result[1]);
            year = Integer.parseInt(result[2]);
        } else if (txt.contains("/")) {
            result = txt.split("/");

            day = Integer.parseInt(result[0]);

            if (result[1].length() > 2) {
                int position = monthNames.indexOf(result[1]);
                month = position + 1;
            } else {
                month = Integer.parseInt(result[1]);
            }

            year = Integer.parseInt(result[2]);
        } else {
            day = 0;
            year = 0;
        }

        // The picker works with zero-based months
        pickerMonth = month - 1;
        pickerDay = day;
        pickerYear = year;

        MyDatePicker dp = (MyDatePicker) dialog.findViewById(R.id.datePicker1);

        try {
            // The picker is limited to the years 1900 to 2500; an exception while setting the date
            // is only printed, and the dialog opens anyway.
            dp.setStartYear(1900);
            dp.setEndYear(2500);
            dp.setDate(pickerYear, pickerMonth, pickerDay);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception : " + e.toString());
        }

        dp.setDateChangedListener(new MyDatePicker.DateChangedListener() {
            @Override
            public void onDateChanged(final Calendar selectedDate) {
                Log.e("", (selectedDate.get(Calendar.MONTH)) + " " + selectedDate.get(Calendar.DAY_OF_MONTH) + " " + selectedDate.get(Calendar.YEAR));

                // Keeps the picker's zero-based month, so the OK handler adds 1 before formatting
                // it.
                pickerMonth = selectedDate.get(Calendar.MONTH);
                pickerDay = selectedDate.get(Calendar.DAY_OF_MONTH);
                pickerYear = selectedDate.get(Calendar.YEAR);
            }
        });

        RippleView okayRippleView = (RippleView) dialog.findViewById(R.id.ok_button_maaping);

        okayRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar c = Calendar.getInstance();

                    int tempDay = pickerDay;
                    int tempMonth = pickerMonth;
                    int tempYear = pickerYear;

                    int currentDay = c.get(Calendar.DAY_OF_MONTH);
                    int currentMonth = c.get(Calendar.MONTH);
                    int currentYear = c.get(Calendar.YEAR);

                    new GregorianCalendar(pickerYear, pickerMonth, pickerDay);
                    Calendar.getInstance();

                    // Today counts as valid; only a later date is refused, and the text from
                    // before the picker opened is put back.
                    if (!isNotFutureDate(pickerDay + "-" + (pickerMonth + 1) + "-" + pickerYear, "")) {
                        dateTargetView.setText(_strDate);

                        if (dateTargetView.getTag().toString().equalsIgnoreCase("POS Date of incorporation")) {
                            posDoi = _strDate;
                        }

                        Toast.makeText(getApplicationContext(), "Date can not be future date !", Toast.LENGTH_LONG).show();
                    } else {
                        dateTargetView.setError(null);

                        // The month turns one-based here, and each part is zero-padded: day 5 with
                        // month index 2 in 2020 becomes "05-03-2020".
                        pickerMonth = pickerMonth + 1;

                        String selectedDate = (pickerDay < 10 ? ("0" + pickerDay) : pickerDay) + "-" + (pickerMonth < 10 ? ("0" + pickerMonth) : pickerMonth) + "-" + pickerYear;

                        dateTargetView.setText(selectedDate);

                        if (dateTargetView.getTag().toString().equalsIgnoreCase("POS Date of incorporation")) {
                            posDoi = selectedDate;
                        }
                    }
                } catch (Exception e) {
                    // Any failure is swallowed here, and the dialog is still dismissed below.
                    String liveError = e.getMessage();
                }

                dialog.dismiss();
            }
        });

        RippleView cancelbutton = (RippleView) dialog.findViewById(R.id.fragmentMainSearch);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the final request's result. It cannot be cancelled, so the reviewer must press OK,
     * which closes this stage and sends STAGE2 to close the earlier ones.
     */
    private void showStatusDialog(String title, String message, String statusCode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.status_dailog, null, false);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);

        GradientDrawable gD = new GradientDrawable();
        gD.setCornerRadius(10f);

        LinearLayout header = (LinearLayout) dialog.findViewById(R.id.status_dailog_header);

        TextView statusDialogTitle = (TextView) dialog.findViewById(R.id.status_dailog_title);
        statusDialogTitle.setText(title);
        statusDialogTitle.setTypeface(boldTypeface);

        ImageView statusDialogImage = (ImageView) dialog.findViewById(R.id.status_dailog_image);

        // Status "0" shows the success icon, "1" the error icon, "2" the alert icon, and any other
        // value the plain message icon, each with its own header colour.
        if (statusCode.equalsIgnoreCase("0")) {
            statusDialogImage.setBackgroundResource(R.drawable.success);
            gD.setColor(Color.parseColor("#9dd31d"));
        } else if (statusCode.equalsIgnoreCase("1")) {
            statusDialogImage.setBackgroundResource(R.drawable.error_msg);
            gD.setColor(Color.parseColor("#e93852"));
        } else if (statusCode.equalsIgnoreCase("2")) {
            statusDialogImage.setBackgroundResource(R.drawable.alert_msg);
            gD.setColor(Color.parseColor("#ffb81e"));
        } else {
            statusDialogImage.setBackgroundResource(R.drawable.message_symbol);
            gD.setColor(Color.parseColor("#3034ed"));
        }

        header.setBackgroundDrawable(gD);

        TextView statusDialogMessage = (TextView) dialog.findViewById(R.id.status_dailog_message);
        statusDialogMessage.setText(message);
        statusDialogMessage.setTypeface(lightTypeface);
        statusDialogMessage.setTextColor(getResources().getColor(R.color.white));

        RippleView okButton = (RippleView) dialog.findViewById(R.id.ok_button);
        okButton.setTypeface(lightTypeface);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    POSAddressApproval.this.finish();
                    POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);

                    Intent refresh = new Intent();

                    refresh.setAction("STAGE2");

                    LocalBroadcastManager.getInstance(POSAddressApproval.this).sendBroadcast(refresh);
                } catch (Exception e) {
                    logException(e);
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks before leaving. Yes closes this instance and sends STAGE2, which any open stage-1
     * instance turns into a close of stage 0; Cancel and the close icon only dismiss the dialog.
     */
    public void showConfirmDialog(String message) {
        final Dialog confirmDialog = new Dialog(this);
        confirmDialog.setCancelable(false);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.confirmation, null, false);

        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(dialogView);

        ImageView cancelButton = (ImageView) confirmDialog.findViewById(R.id.cloose);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        TextView confirmTitle = (TextView) confirmDialog.findViewById(R.id.popup_message_title);

        confirmTitle.setText(getString(R.string.confirm));
        confirmTitle.setTypeface(boldTypeface);

        TextView confirmMessage = (TextView) confirmDialog.findViewById(R.id.popup_message);

        confirmMessage.setText(message);
        confirmMessage.setTypeface(lightTypeface);

        RippleView yesButton = (RippleView) confirmDialog.findViewById(R.id.ok_mm);
        yesButton.setTypeface(lightTypeface);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                POSAddressApproval.this.finish();

                POSAddressApproval.this.overridePendingTransition(R.anim.open_main, R.anim.close_next);

                Intent refresh = new Intent();

                refresh.setAction("STAGE2");

                LocalBroadcastManager.getInstance(POSAddressApproval.this).sendBroadcast(refresh);

                confirmDialog.dismiss();
            }
        });

        RippleView cancelRippleView = (RippleView) confirmDialog.findViewById(R.id.cancel_button);
        cancelRippleView.setTypeface(lightTypeface);

        cancelRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    /**
     * Resolves a document name inside the KYC_Onboard/images/POS_Approval folder of the external
     * media directory and creates the folder if needed. It returns null when the folder cannot be
     * made, when the name resolves outside the folder (such as "../x.pdf"), or when the name is
     * null, since File then throws inside the try.
     */
    public File getPdfFile(Context context, String imageName) {
        try {
            File callingFolder = new File(new MediaDirFinder().getExternalMediaDir(POSAddressApproval.this), "KYC_Onboard/images/POS_Approval");

            if (!callingFolder.exists()) {
                if (!callingFolder.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");

                    return null;
                }
            }

            File pdfFile = new File(callingFolder, imageName);

            // Adding the separator makes the prefix test match only paths inside the folder, not a
            // sibling folder whose name merely starts the same way.
            String basePath = callingFolder.getCanonicalPath() + File.separator;

            if (!pdfFile.getCanonicalPath().startsWith(basePath)) {
                Log.e("ERROR", "invalid file name: " + imageName);

                return null;
            }

            return pdfFile;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects a reject reason from the dropdown and a free-text comment; both must be filled
     * before rejection is sent with APPROVE_FLAG 2.
     */
    public void showRejectDialog() {
        final Dialog confirmDialog = new Dialog(this);
        confirmDialog.setCancelable(false);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.shop_status, null, false);

        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(dialogView);

        TextView confirmTitle = (TextView) confirmDialog.findViewById(R.id.popup_message_title);
        confirmTitle.setTypeface(boldTypeface);

        TextView confirmRejectType = (TextView) confirmDialog.findViewById(R.id.reject_type_text);
        confirmRejectType.setTypeface(lightTypeface);

        TextView confirmRejectComment = (TextView) confirmDialog.findViewById(R.id.comments_text);
        confirmRejectComment.setTypeface(lightTypeface);

        final EditText editText = (EditText) confirmDialog.findViewById(R.id.comments);
        editText.setTypeface(lightTypeface);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        ImageView cancelButton = (ImageView) confirmDialog.findViewById(R.id.shop_status_close);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        final AutoCompleteTextView rejectTypeEditText = (AutoCompleteTextView) confirmDialog.findViewById(R.id.reject_type);
        rejectTypeEditText.setTypeface(lightTypeface);

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_listitem, rejectReasons);

        rejectTypeEditText.setAdapter(adapter);
        rejectTypeEditText.setInputType(InputType.TYPE_NULL);

        // The touch listener opens the list and returns false, so the view still handles the touch
        // as usual; TYPE_NULL keeps the keyboard hidden.
        rejectTypeEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, MotionEvent event) {
                rejectTypeEditText.showDropDown();

                return false;
            }
        });

        rejectTypeEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
            }
        });

        RippleView okRippleView = (RippleView) confirmDialog.findViewById(R.id.ok_mm);
        okRippleView.setTypeface(lightTypeface);

        okRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rejectTypeEditText.getText().toString().isEmpty()) {
                    dialogs.showToast("Select Reject Type");

                    return;
                }

                if (editText.getText().toString().isEmpty()) {
                    dialogs.showToast("Please enter Reject Reason");

                    return;
                }

                confirmDialog.dismiss();

                if (NetworkChecker.isNetworkAvailable()) {
                    // The reason is passed as its display name; submitApproval converts it to the
                    // code through rejectReasonCodes.
                    submitApproval(2, rejectTypeEditText.getText().toString(), editText.getText().toString());
                } else {
                    dialogs.showToast(getResources().getString(R.string.isConnected));
                }
            }
        });

        RippleView cancelRippleView = (RippleView) confirmDialog.findViewById(R.id.cancel_button);
        cancelRippleView.setTypeface(lightTypeface);

        cancelRippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    /**
     * Builds the code-31 request from POS_ADDR_ID and the stored user values. A missing
     * POS_ADDR_ID throws, the error is logged, and no request starts.
     */
    private void fetchPosDetails() {
        try {
            JSONObject posDetailsRequest = new JSONObject();

            posDetailsRequest.put("POS_ADDR_ID", posAddressRequest.getString("POS_ADDR_ID"));
            posDetailsRequest.put("POS_CODE", prefs.getString("UserCode"));
            posDetailsRequest.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
            posDetailsRequest.put("POS_NAME", prefs.getString("DealerName"));
            posDetailsRequest.put("USER_FLAG", prefs.getString("UserFlag"));
            posDetailsRequest.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            posDetailsRequest.put("POS_UID", prefs.getString("UserId"));
            posDetailsRequest.put("SSA_CODE", prefs.getString("SSACode"));
            posDetailsRequest.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            posDetailsRequest.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            String[] serviceParams = new String[3];
            serviceParams[0] = "31";
            serviceParams[1] = prefs.getString("OnboardURL") + "/bsnl/POSInfo/getPOSDetails";
            serviceParams[2] = posDetailsRequest.toString();

            AuditLogger.writeLog(prefs.getString("userName"), logTag, "getPOSDetails", "URL : " + serviceParams[1]);

            startRequest(serviceParams);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Builds the code-26 request; POS_DOC_FILEPATH is sent only when posData has it, so the
     * request can go out before posData exists.
     */
    private void fetchPosDocuments() {
        try {
            JSONObject posDocumentRequest = new JSONObject();

            posDocumentRequest.put("POS_ADDR_ID", posAddressRequest.getString("POS_ADDR_ID"));

            if ((posData != null) && (posData.has("POS_DOC_FILEPATH"))) {
                posDocumentRequest.put("POS_DOC_FILEPATH", posData.getString("POS_DOC_FILEPATH"));
            }

            posDocumentRequest.put("POS_CODE", prefs.getString("UserCode"));
            posDocumentRequest.put("USER_FLAG", prefs.getString("UserFlag"));
            posDocumentRequest.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
            posDocumentRequest.put("POS_UID", prefs.getString("UserId"));
            posDocumentRequest.put("SSA_CODE", prefs.getString("SSACode"));
            posDocumentRequest.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            posDocumentRequest.put("ZONE_CODE", prefs.getString("CircleZoneCode"));

            String[] serviceParams = new String[3];
            serviceParams[0] = "26";
            serviceParams[1] = prefs.getString("OnboardURL") + "/bsnl/POSInfo/getPOSDocuments";
            serviceParams[2] = posDocumentRequest.toString();

            AuditLogger.writeLog(prefs.getString("userName"), logTag, "getPOSDocuments", "URL : " + serviceParams[1]);

            startRequest(serviceParams);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Builds the code-22 request from the fields of the fetched POS record. getString throws on
     * any missing key, which is logged and means the address data is never requested.
     */
    private void fetchSsAddress() {
        try {
            JSONObject ssAddressRequest = new JSONObject();

            ssAddressRequest.put("POS_CODE", posData.getString("POS_CODE"));
            ssAddressRequest.put("POS_CTOPUP", posData.getString("POS_CTOP"));
            ssAddressRequest.put("POS_NAME", posData.getString("POS_NAME_SS"));
            ssAddressRequest.put("USER_FLAG", posData.getString("USER_FLAG"));
            ssAddressRequest.put("USER_AGENT_TYPE", posData.getString("AGENT_USER_TYPE"));
            ssAddressRequest.put("POS_UID", posData.getString("POS_UID"));
            ssAddressRequest.put("SSA_CODE", posData.getString("SSA_CODE"));
            ssAddressRequest.put("CIRCLE_CODE", posData.getString("CIRCLE_CODE"));
            ssAddressRequest.put("ZONE_CODE", "");

            String[] serviceParams = new String[3];
            serviceParams[0] = "22";
            serviceParams[1] = prefs.getString("OnboardURL") + "/bsnl/POSInfo/getPOSSSAddress";
            serviceParams[2] = ssAddressRequest.toString();

            AuditLogger.writeLog(prefs.getString("userName"), logTag, "getPOSSSAddress", "URL : " + serviceParams[1]);

            startRequest(serviceParams);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Decodes one Base64 PDF and writes it under its key as the file name. Only IOException is
     * caught here; a bad Base64 string throws IllegalArgumentException out of this method, and
     * savePdfsFromJson catches it, which ends its loop.
     */
    private void savePdfFile(String jsonString, String key) {
        try {
            AuditLogger.writeLog("POSAddressApproval", "PdfFilestoringFromService", "------", key);

            byte[] buffer = Base64.decode(jsonString, Base64.DEFAULT);

            String imageFileName = key;
            File callingFolder = getPdfFile(POSAddressApproval.this, imageFileName);

            // getPdfFile returns null for a name that resolves outside the folder, and such an
            // entry is skipped without writing a file.
            if (callingFolder == null) {
                AuditLogger.writeLog("POSAddressApproval", "PdfFilestoringFromService", key, "Invalid file name");

                return;
            }

            if (!callingFolder.exists()) {
                callingFolder.getParentFile().mkdirs();
                callingFolder.createNewFile();
            }

            OutputStream fos = new FileOutputStream(callingFolder);
            try {
                fos.write(buffer);

                AuditLogger.writeLog("POSAddressApproval", "PdfFilestoringFromService", key, "Successfully byte inserted");
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();

            AuditLogger.writeLog("POSAddressApproval", "PdfFilestoringFromService", key, "Exception :---" + e.toString());
        }
    }

    /**
     * When savePdf is true, the response becomes documentsData and is saved to preferences for the
     * later stages. SERVICECALLED is set in both cases, so stage 1 reuses the stored response from
     * then on. It then shows the front and back address-proof images.
     */
    private void showDocumentImages(JSONObject jsonObject, boolean savePdf) {
        try {
            if (savePdf) {
                documentsData = jsonObject;

                prefs.putString("DOCUMENTS", documentsData.toString());
            }

            prefs.putString("SERVICECALLED", "TRUE");

            if (jsonObject.has("POA.jpeg")) {
                byte[] encodeByte = Base64.decode(jsonObject.getString("POA.jpeg"), Base64.DEFAULT);
                final Bitmap bitmapImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                if (bitmapImage != null) {
                    poaImageView.setImageBitmap(bitmapImage);

                    int imageSize = computeImageSize(bitmapImage);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    poaImageView.setLayoutParams(layoutParams);

                    poaImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImageDialog(bitmapImage);
                        }
                    });
                }
            }

            if (jsonObject.has("POABack.jpeg")) {
                byte[] encodeByte = Base64.decode(jsonObject.getString("POABack.jpeg"), Base64.DEFAULT);
                final Bitmap bitmapImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

                if (bitmapImage != null) {
                    poaBackImageView.setImageBitmap(bitmapImage);

                    int imageSize = computeImageSize(bitmapImage);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    poaBackImageView.setLayoutParams(layoutParams);

                    poaBackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImageDialog(bitmapImage);
                        }
                    });
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Turns "yyyy-MM-dd" into "dd-MM-yyyy", for example "2019-07-04" into "04-07-2019"; text that
     * does not parse is returned unchanged.
     */
    public String formatDateDmy(String postData) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sdf.parse(postData);

            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");

            postData = format1.format(date);

            System.out.println("GetDate :" + postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postData;
    }

    /**
     * The reverse of formatDateDmy: "04-07-2019" becomes "2019-07-04", while the "DD-MM-YYYY"
     * placeholder does not parse and is returned unchanged.
     */
    public String formatDateYmd(String postData) {
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date date = sdf.parse(postData);

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

            postData = format1.format(date);

            System.out.println("GetDate :" + postData);
            AuditLogger.writeLog("GetDate", "GetDate", "GetDate", postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postData;
    }

    /**
     * Compares the date with today, with today cut to a whole day by formatting and parsing it
     * again, so that today passes. Text that does not parse is logged and counts as not future.
     */
    public boolean isNotFutureDate(String dateString, String txt) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();

            Date strDate = sdf.parse(dateString);

            if (strDate.after(sdf.parse(sdf.format(c.getTime())))) {
                return false;
            }
        } catch (Exception e) {
            logException(e);
        }

        return true;
    }

    /**
     * Adds a disabled checkbox tagged "label"+code and an inflated row tagged "DOC_ROW"+code. The
     * row's text view is tagged "TXT_"+code and its View PDF link carries the bare code.
     * onCreate's DOC_LIST loop and the click handler find views by these tags.
     */
    private void addDocumentRow(String title, String status, String mandatory, String showPdf, final String code) {
        final CheckBox cb = new CheckBox(this);
        cb.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cb.setText(title);
        cb.setTextColor(Color.WHITE);
        cb.setTag("label" + code);
        cb.setCompoundDrawablePadding(10);
        cb.setEnabled(false);

        if (mandatory.equalsIgnoreCase("true")) {
            cb.setText(title + " *");
        }

        // A status of "true" ticks the box before the listener is attached, so the row's
        // visibility is not updated by this tick.
        if (!status.equals("") && status.equalsIgnoreCase("true")) {
            cb.setChecked(true);
        }

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean status) {
                String tag = (String) cb.getTag();

                RelativeLayout rel = null;

                try {
                    // The code is recovered from the tag, so "label7" gives "7", which finds row
                    // "DOC_ROW7".
                    fieldName = tag.replace("label", "");

                    rel = (RelativeLayout) documentsLayout.findViewWithTag("DOC_ROW" + fieldName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status) {
                    if (rel != null) {
                        rel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (rel != null) {
                        rel.setVisibility(View.GONE);
                    }
                }
            }
        });

        // A row whose showPdf is not "true" has its checkbox hidden, but its document row is still
        // added.
        if (!showPdf.equalsIgnoreCase("true")) {
            cb.setVisibility(View.GONE);
        }

        documentsLayout.addView(cb);

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View personView = layoutInflater.inflate(R.layout.select_document, null, false);
            RelativeLayout relativeLayout = (RelativeLayout) personView.findViewById(R.id.selectdocumentlayout);

            relativeLayout.setTag("DOC_ROW" + code);

            documentsLayout.addView(personView);

            TextView textView = (TextView) personView.findViewById(R.id.document_txt);
            textView.setTag("TXT_" + code);

            final TextView pdf = (TextView) personView.findViewById(R.id.seepdf_txt);
            pdf.setText(Html.fromHtml("<u>View PDF</u>"));
            pdf.setTag(code);

            pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pdfPaths = new HashMap();

                        // Rebuilds code-to-key pairs from the ".pdf" keys: "GST.pdf" becomes "4"
                        // mapped to "GST.pdf". When documentsData is null, the exception is
                        // printed and the map stays empty.
                        Iterator<?> pdfIterator = documentsData.keys();

                        while (pdfIterator.hasNext()) {
                            String pdfKey = (String) pdfIterator.next();

                            AuditLogger.writeLog("POSAddressApproval", "", "Image PDF KEY", pdfKey);

                            if (pdfKey.contains(".pdf")) {
                                String jsonString = documentsData.optString(pdfKey);

                                pdfPaths.put(getPdfCode(pdfKey), pdfKey);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Lets the PDF viewer open a file:// URI on API 24+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When this row's code has no saved key, the file name is null, getPdfFile
                    // returns null, and the reviewer sees "File not found".
                    fieldName = (String) pdf.getTag();

                    String fileName = (String) pdfPaths.get(fieldName);

                    File pdfFile = getPdfFile(POSAddressApproval.this, fileName);

                    if (pdfFile != null) {
                        AuditLogger.writeLog("POSADDRESSAPPROVAL", "PDFOpen", "PDF File Nmae", pdfFile.getAbsolutePath());

                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

                        // Opens the saved file through a chooser. The code leaves the pending list
                        // as soon as a viewer is started, which is what unlocks approve and
                        // reject.
                        pdfIntent.setDataAndType(Uri.parse("file://" + pdfFile), "application/pdf");
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(Intent.createChooser(pdfIntent, "Select PDF"));

                        if (pendingPdfKeys.contains(fieldName)) {
                            pendingPdfKeys.remove(fieldName);
                        }
                    } else {
                        dialogs.showToast("File not found");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the four proof-of-address fields in the order that the ADD_PROOF list expects, then
     * applies the number rules for the stored type. A type code not in poaCodeToName leaves the
     * name null, and the rule lookup then throws and is logged here.
     */
    private void populatePoaFields() {
        try {
            if (posData != null) {
                addFormField("Document Type", (String) poaCodeToName.get(posData.getString("POS_POA_TYPE")), poaFieldsLayout, poaTypes);

                addFormField("Document Number", posData.getString("POS_POA_NUMBER"), poaFieldsLayout, null);

                addFormField("Issued by", (String) poaIssuingAuthCodeToName.get(posData.getString("POS_POA_ISSUING_AUTH")), poaFieldsLayout, null);

                addFormField("Issue Date", posData.getString("POS_POA_ISSUE_DATE"), poaFieldsLayout, null);

                applyDocumentNumberRules("POA", (String) poaCodeToName.get(posData.getString("POS_POA_TYPE")));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * The identity version of populatePoaFields, reading the POS_POI_* keys into poiFieldsLayout.
     */
    private void populatePoiFields() {
        try {
            if (posData != null) {
                addFormField("Document Type", (String) poiCodeToName.get(posData.getString("POS_POI_TYPE")), poiFieldsLayout, poiTypes);

                addFormField("Document Number", posData.getString("POS_POI_NUMBER"), poiFieldsLayout, null);

                addFormField("Issued by", (String) poiIssuingAuthCodeToName.get(posData.getString("POS_POI_ISSUING_AUTH")), poiFieldsLayout, null);

                addFormField("Issue Date", posData.getString("POS_POI_ISSUE_DATE"), poiFieldsLayout, null);

                applyDocumentNumberRules("POI", (String) poiCodeToName.get(posData.getString("POS_POI_TYPE")));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Inflates one read-only row showing the label and ": " plus the value. The row is added to
     * the layout even when the inflation returns null.
     */
    private void addInfoRow(String label, String value, LinearLayout layout) {
        layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        try {
            View personView = layoutInflater.inflate(R.layout.post_details_layout, null);

            if (personView != null) {
                TextView infoLabelTextView = (TextView) personView.findViewById(R.id.prepaid_category);
                infoLabelTextView.setTypeface(lightTypeface);
                infoLabelTextView.setText(label);

                TextView infoValueTextView = (TextView) personView.findViewById(R.id.prepaid_category95);
                infoValueTextView.setTypeface(lightTypeface);
                infoValueTextView.setText(": " + value);
            }

            layout.addView(personView);
        } catch (Exception exception) {
            logException(exception);
        }
    }

    /**
     * Fills the stage-0 summary after the code-22 response. The POS rows come first, then the firm
     * fields for the special agreement type, and then the address rows.
     */
    private void populateDetailsFromData() {
        try {
            if (posData != null) {
                addInfoRow("POS Code", posData.getString("POS_CODE"), posFieldsLayout);
                addInfoRow("POS Name", posData.getString("POS_NAME_SS"), posFieldsLayout);
                addInfoRow("CTOP No", posData.getString("POS_CTOP"), posFieldsLayout);

                if (!posData.optString("POS_TITLE").isEmpty()) {
                    addInfoRow("POS Title", posData.optString("POS_TITLE"), posFieldsLayout);
                }

                addInfoRow("POS Owner Name", posData.getString("POS_OWNER_NAME"), posFieldsLayout);
                addInfoRow("SSA Name", prefs.getString("SSA_NAME"), posFieldsLayout);

                addInfoRow("Channel Code", posData.getString("POS_CODE"), posFieldsLayout);

                // The channel type comes from DEALER_TYPE when it is present. Otherwise it depends
                // on USER_FLAG: 3 gives CSC and 4 gives DSA; 5 gives FRANCHISEE for
                // AGENT_USER_TYPE NORMAL and BRD otherwise; 6 gives BRD RETAILER for internet and
                // RETAILER otherwise. Any other flag adds no row.
                if (!addressSsData.optString("DEALER_TYPE").isEmpty()) {
                    addInfoRow("Channel type", addressSsData.getString("DEALER_TYPE"), posFieldsLayout);
                } else {
                    String userFlag = posData.getString("USER_FLAG");

                    if (userFlag.equalsIgnoreCase("3")) {
                        addInfoRow("Channel type", "CSC", posFieldsLayout);
                    } else if (userFlag.equalsIgnoreCase("4")) {
                        addInfoRow("Channel type", "DSA", posFieldsLayout);
                    } else if (userFlag.equalsIgnoreCase("5")) {
                        String userTypeStr = posData.getString("AGENT_USER_TYPE");

                        if (userTypeStr.equalsIgnoreCase("NORMAL")) {
                            addInfoRow("Channel type", "FRANCHISEE", posFieldsLayout);
                        } else {
                            addInfoRow("Channel type", "BRD", posFieldsLayout);
                        }
                    } else if (userFlag.equalsIgnoreCase("6")) {
                        String userTypeStr = posData.getString("AGENT_USER_TYPE");

                        if (userTypeStr.equalsIgnoreCase("internet")) {
                            addInfoRow("Channel type", "BRD RETAILER", posFieldsLayout);
                        } else {
                            addInfoRow("Channel type", "RETAILER", posFieldsLayout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }

        try {
            if (agreementThrough.equalsIgnoreCase("NESL")) {
                nesslFieldsLayout.setVisibility(View.VISIBLE);

                titleInput.setText(posData.optString("F_C_TITLE"));
                nameInput.setText(posData.optString("F_C_NAME"));
                panInput.setText(posData.optString("F_C_PAN"));
                addressInput.setText(posData.optString("F_C_ADDR"));
                pincodeInput.setText(posData.optString("F_C_PINCODE"));
                mobileInput.setText(posData.optString("F_C_MOBILE_NO"));
                emailInput.setText(posData.optString("F_C_EMAIL"));
                firmNameInput.setText(posData.optString("F_C_FIRM_NAME"));
                firmAddressInput.setText(posData.optString("F_C_FIRM_ADDRESS"));
                firmPincodeInput.setText(posData.optString("F_C_FIRM_PINCODE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogs.showToast(e.toString());
        }

        try {
            if ((addressSsData != null) && (addressSsData.length() > 0) && (addressSsData.has("POS_SS_ADDR"))) {
                {
                    JSONObject curAddress = addressSsData.getJSONObject("POS_SS_ADDR");

                    if ((curAddress != null) && (curAddress.length() > 0)) {
                        addInfoRow("House No/Flat No", curAddress.getString("HOUSE_NO"), ssAddressLayout);

                        String streetLabel = "STREET_ADDRESS";

                        // An empty STREET_ADDRESS makes the row show VILLAGE under the same label.
                        if (curAddress.getString("STREET_ADDRESS").isEmpty()) {
                            streetLabel = "VILLAGE";
                        }

                        addInfoRow("Street Address/Village", curAddress.getString(streetLabel), ssAddressLayout);

                        addInfoRow("Locality/Tehsil", curAddress.getString("AREA"), ssAddressLayout);

                        addInfoRow("City/District", curAddress.getString("DISTRICT"), ssAddressLayout);

                        addInfoRow("State/UT", curAddress.getString("CIRCLE_NAME"), ssAddressLayout);

                        addInfoRow("Pincode", curAddress.getString("PINCODE"), ssAddressLayout);
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Returns one side length for a square view, based on the bitmap. A 1000×750 bitmap at density
     * 2 gives 1000/100 = 10, then 10 × 70 = 700, then 700 × 0.75 = 525, then 525 / 2 = 262.5,
     * which rounds to 263. On an exception it returns the display width instead.
     */
    private int computeImageSize(Bitmap selectedImage){
        int imageSize = 0;

        try    {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            imageSize = size.x;

            int imageWidth = selectedImage.getWidth();
            int imageHeight = selectedImage.getHeight();

            float aspectRatio = (float)imageHeight/imageWidth;

            float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;

            return Math.round((((imageWidth/100)*70)*aspectRatio)/scale);
        }
    catch (Exception e) {
        logException(e);
    }

        return imageSize;
    }

    /**
     * Saves every key of the response that contains ".pdf" as a file of that name; JPEG keys are
     * left to showDocumentImages.
     */
    private void savePdfsFromJson(JSONObject jsonData) {
        try {
            Iterator<?> pdfIterator = jsonData.keys();

            while (pdfIterator.hasNext()) {
                String pdfKey = (String) pdfIterator.next();

                AuditLogger.writeLog("POSAddressApproval", "", "Image PDF KEY", pdfKey);

                if (pdfKey.contains(".pdf")) {
                    String jsonString = jsonData.optString(pdfKey);

                    savePdfFile(jsonString, pdfKey);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the bitmap in a full-width dialog that cannot be cancelled, so only OK closes it; a
     * null bitmap shows a toast instead.
     */
    private void showImageDialog(final Bitmap bitmap) {
        final Dialog donationDialog = new Dialog(POSAddressApproval.this);
        donationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        donationDialog.setContentView(R.layout.image_dialog);
        donationDialog.setCancelable(false);

        LinearLayout buttonLayout = new LinearLayout(POSAddressApproval.this);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView contentImage = (ImageView) donationDialog.findViewById(R.id.id_image);

        if (bitmap != null) {
            contentImage.setImageBitmap(bitmap);

            donationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            donationDialog.show();
        } else {
            dialogs.showToast("Image file is corrupted");
        }

        Button cancelButton = (Button) donationDialog.findViewById(R.id.submit);
        cancelButton.setVisibility(View.GONE);

        Button okButton = (Button) donationDialog.findViewById(R.id.ok_mm);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donationDialog.dismiss();
            }
        });
    }

    /**
     * Shows the address currently on record above the editable fields, but only when
     * existingPosData is not an empty object. The container is emptied first, so a second call
     * does not duplicate the rows.
     */
    private void loadExistingDetails() {
        try {
            AuditLogger.writeLog("POSAddressApproval", "loaExistingDetails : ", "m_jsonExist", existingPosData.toString());

            if ((existingPosData != null) && (!existingPosData.toString().equals("{}"))) {
                ((LinearLayout) findViewById(R.id.LL_Existing_POS)).setVisibility(View.VISIBLE);

                existingFieldsLayout = (LinearLayout) findViewById(R.id.LL_Existing_POS_Address);

                if (existingFieldsLayout != null) {
                    existingFieldsLayout.removeAllViews();
                }

                addInfoRow("House No/Flat No/Building/Apartment", existingPosData.optString("POS_HNO"), existingFieldsLayout);
                addInfoRow("Street Address/Road Name", existingPosData.optString("POS_STREET"), existingFieldsLayout);
                addInfoRow("Landmark", existingPosData.optString("POS_LANDMARK"), existingFieldsLayout);
                addInfoRow("Area/Sector/Locality", existingPosData.optString("POS_LOCALITY"), existingFieldsLayout);
                addInfoRow("Village/Town/City", existingPosData.optString("POS_CITY"), existingFieldsLayout);
                addInfoRow("Pincode", existingPosData.optString("POS_PINCODE"), existingFieldsLayout);
                addInfoRow("District", existingPosData.optString("POS_DISTRICT"), existingFieldsLayout);
                addInfoRow("State/UT", existingPosData.optString("POS_STATE"), existingFieldsLayout);
                addInfoRow("POS PAN", existingPosData.optString("POS_PAN"), existingFieldsLayout);
                addInfoRow("POS Date of Agreement", existingPosData.optString("POS_DOI"), existingFieldsLayout);
                addInfoRow("POS Email", existingPosData.optString("POS_EMAIL"), existingFieldsLayout);
                addInfoRow("POS Proprietor/Shop NAME", existingPosData.optString("POS_PROPRIETOR_NAME"), existingFieldsLayout);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Adds the address rows in the order of the ADDRESS required list. For the special agreement
     * type it switches to the longer list and adds the proprietor, PAN, incorporation date and
     * email fields.
     */
    private void populateAddressFields() {
        try {
            if (posData != null) {
                addFormField("House No/Flat No/Building/Apartment", posData.getString("POS_HNO"), addressFieldsLayout, null);

                addFormField("Street Address/Road Name", posData.getString("POS_STREET"), addressFieldsLayout, null);

                addFormField("Landmark", posData.getString("POS_LANDMARK"), addressFieldsLayout, null);

                addFormField("Area/Sector/Locality", posData.getString("POS_LOCALITY"), addressFieldsLayout, null);

                addFormField("Village/Town/City", posData.getString("POS_CITY"), addressFieldsLayout, null);

                addFormField("District", posData.getString("POS_DISTRICT"), addressFieldsLayout, null);

                addFormField("State/UT", posData.getString("POS_STATE"), addressFieldsLayout, null);

                addFormField("Pincode", posData.getString("POS_PINCODE"), addressFieldsLayout, null);

                agreementThrough = posData.optString("AGGREMENT_THROUGH");

                if (agreementThrough.equalsIgnoreCase("NESL")) {
                    requiredFieldLists.put("ADDRESS", "House No/Flat No/Building/Apartment@Street Address/Road Name@Area/Sector/Locality@Village/Town/City@District@State/UT@POS Proprietor/Shop NAME@Pincode@POS PAN No@POS Date of incorporation@POS Email ID");

                    addFormField("POS Proprietor/Shop NAME", posData.optString("POS_PROPRIETOR_NAME"), addressFieldsLayout, null);

                    addFormField("POS PAN No", posData.optString("POS_PAN"), addressFieldsLayout, null);

                    // The date is stored as yyyy-MM-dd and converted to dd-MM-yyyy for display and
                    // posDoi. When it is missing, the placeholder is shown, and
                    // findFirstInvalidField refuses it until a date is picked.
                    if (!posData.optString("POS_DOI").isEmpty()) {
                        posDoi = formatDateDmy(posData.optString("POS_DOI"));

                        addFormField("POS Date of incorporation", posDoi, addressFieldsLayout, null);
                    } else {
                        addFormField("POS Date of incorporation", "DD-MM-YYYY", addressFieldsLayout, null);
                    }

                    addFormField("POS Email ID", posData.optString("POS_EMAIL"), addressFieldsLayout, null);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Inflates one labelled row and sets it up as a plain text field, a document-type dropdown, or
     * a date field, according to its label. The tags set here are the ones that
     * findFirstInvalidField, getFieldValue and the other lookups search for.
     */
    private void addFormField(String label, String value, LinearLayout layout, ArrayList data) {
        layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        try {
            View personView = layoutInflater.inflate(R.layout.post_address_layout, null);

            if (personView != null) {
                final TextView infoLabelTextView = (TextView) personView.findViewById(R.id.prepaid_category);
                infoLabelTextView.setTypeface(lightTypeface);
                infoLabelTextView.setText(label);

                if (!label.equalsIgnoreCase("Landmark")) {
                    infoLabelTextView.setText(label + " *");
                }

                final EditText inputEditText = (EditText) personView.findViewById(R.id.editText_placeholder);
                inputEditText.setTypeface(lightTypeface);

                inputEditText.setText(value);

                // Pincode, Issued by, District, State/UT and POS Email ID keep their text
                // unfiltered; every other field gets the 50-character filter of letters, digits
                // and , . \ / & space # -.
                if (label.equalsIgnoreCase("Pincode") || label.equalsIgnoreCase("Issued by") || label.equalsIgnoreCase("District")
                        || label.equalsIgnoreCase("State/UT") || label.equalsIgnoreCase("POS Email ID")) {
                } else {
                    inputEditText.setFilters(createInputFilters("^[a-zA-Z0-9,.\\\\/& #-]+$", 50));
                }

                // Date fields leave the EditText untagged because the date TextView below carries
                // the tag, so a lookup by label finds the visible date.
                if ((!label.equalsIgnoreCase("Issue Date")) && (!label.equalsIgnoreCase("POS Date of incorporation"))) {
                    inputEditText.setTag(label);
                }

                // These fields are filled from the record or from a lookup and cannot be edited.
                if (label.equalsIgnoreCase("Issued by") || label.equalsIgnoreCase("Pincode") || label.equalsIgnoreCase("District")
                        || label.equalsIgnoreCase("State/UT")) {
                    inputEditText.setEnabled(false);
                }

                if (label.equalsIgnoreCase("POS Email ID")) {
                    inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }

                if (label.equalsIgnoreCase("POS PAN No")) {
                    inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }

                final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) personView.findViewById(R.id.auto_txt);
                autoCompleteTextView.setVisibility(View.GONE);

                // The dropdown is tagged "POA " or "POI " plus the label, according to the layout,
                // which is what the ADD_PROOF and ID_PROOF lists expect. The value is remembered
                // as the current selection.
                if (label.equalsIgnoreCase("Document Type")) {
                    inputEditText.setVisibility(View.GONE);

                    autoCompleteTextView.setVisibility(View.VISIBLE);

                    autoCompleteTextView.setText(value);

                    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_listitem, data);

                    autoCompleteTextView.setThreshold(100);
                    autoCompleteTextView.setTypeface(lightTypeface);

                    autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            autoCompleteTextView.showDropDown();

                            inputMethodManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                        }
                    });

                    autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(final View view, MotionEvent event) {
                            autoCompleteTextView.showDropDown();

                            inputMethodManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);

                            return false;
                        }
                    });

                    autoCompleteTextView.setAdapter(adapter);
                    autoCompleteTextView.setInputType(InputType.TYPE_NULL);

                    autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();

                            try {
                                String docType = autoCompleteTextView.getTag().toString();

                                if ((docType != null) && (!docType.isEmpty())) {
                                    // Choosing a new type clears the number and sets Issued by by
                                    // mapping the name to its type code and using that code as the
                                    // key into the authority map. It then resets the issue date
                                    // and applies the new number rules; picking the same type
                                    // again changes nothing.
                                    if (docType.contains("POA")) {
                                        if (!selectedPoaKey.equalsIgnoreCase(item)) {
                                            selectedPoaKey = item;

                                            clearFieldValue("Document Number", poaFieldsLayout);

                                            setIssuingAuthValue((String) poaIssuingAuthCodeToName.get((String) poaNameToCode.get(item)), poaFieldsLayout);

                                            setDateFieldState("Issue Date", poaFieldsLayout, false);

                                            applyDocumentNumberRules(docType, item);
                                        }
                                    } else {
                                        if (!selectedPoiKey.equalsIgnoreCase(item)) {
                                            selectedPoiKey = item;

                                            clearFieldValue("Document Number", poiFieldsLayout);

                                            setIssuingAuthValue((String) poiIssuingAuthCodeToName.get((String) poiNameToCode.get(item)), poiFieldsLayout);

                                            setDateFieldState("Issue Date", poiFieldsLayout, false);

                                            applyDocumentNumberRules(docType, item);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                logException(e);
                            }
                        }
                    });

                    if (layout == poaFieldsLayout) {
                        autoCompleteTextView.setTag("POA " + label);

                        selectedPoaKey = value;
                    } else {
                        autoCompleteTextView.setTag("POI " + label);

                        selectedPoiKey = value;
                    }
                } else if ((label.equalsIgnoreCase("Issue Date")) || (label.equalsIgnoreCase("POS Date of incorporation"))) {
                    inputEditText.setVisibility(View.GONE);

                    final TextView dateTextView = (TextView) personView.findViewById(R.id.date_tv);
                    dateTextView.setTypeface(lightTypeface);
                    dateTextView.setText(value);
                    dateTextView.setTag(label);
                    dateTextView.setVisibility(View.VISIBLE);

                    dateTextView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, final MotionEvent m) {
                            dateTextView.requestFocus();

                            return false;
                        }
                    });

                    // The tapped view becomes dateTargetView before the choice dialog opens, so
                    // the result is written to this field.
                    dateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dateTargetView = dateTextView;

                            showDateChoiceDialog(true);
                        }
                    });
                }
            }

            layout.addView(personView);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * With applyDefault, the field is fixed at 01-01-1900 and locked; without it, the placeholder
     * returns and the field becomes editable again, so a new date must be picked.
     */
    private void setDateFieldState(String fieldTag, LinearLayout targetLayout, boolean applyDefault) {
        try {
            TextView dateTextView = (TextView) targetLayout.findViewWithTag(fieldTag);

            if (dateTextView != null) {
                if (applyDefault) {
                    String todayDate = "01" + "-"
                            + "01" + "-"
                            + "1900";

                    dateTextView.setText(todayDate);
                    dateTextView.setEnabled(false);
                } else {
                    dateTextView.setText("DD-MM-YYYY");
                    dateTextView.setEnabled(true);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Writes the authority name into the Issued by field of the given layout and keeps it
     * disabled; a null name leaves the field empty.
     */
    private void setIssuingAuthValue(String issuingAuthValue, LinearLayout targetLayout) {
        try {
            View view = targetLayout.findViewWithTag("Issued by");

            if ((view != null) && (view instanceof EditText)) {
                ((EditText) view).setText(issuingAuthValue);
                ((EditText) view).setEnabled(false);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Empties the field with the given tag in one layout; the tag is looked up per layout because
     * both layouts use "Document Number".
     */
    private void clearFieldValue(String fieldTag, LinearLayout targetLayout) {
        try {
            View v = targetLayout.findViewWithTag(fieldTag);

            if (v != null) {
                if (v instanceof EditText) {
                    ((EditText) v).setText("");
                } else if (v instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) v).setText("");
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Sets the Document Number input and its minimum length for the chosen type name: a type code
     * of 23 gives 12 digits only and fixes the issue date; Passport names allow up to 15
     * alphanumerics with a minimum of 8; PAN Card allows 10 with a minimum of 10; anything else
     * allows 30 with a minimum of 8. A name without a code makes the lookup throw to the caller.
     */
    private void applyDocumentNumberRules(String docType, String docCode) {
        if (docType.contains("POA")) {
            if (((String) poaNameToCode.get(docCode)).equalsIgnoreCase("23")) {
                setDateFieldState("Issue Date", poaFieldsLayout, true);

                EditText editText = (EditText) poaFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                // Replacing the filters removes the regex filter and keeps only the 12-character
                // length limit; the numeric input type limits the keyboard.
                InputFilter newFilterArray[] = new InputFilter[1];
                newFilterArray[0] = new InputFilter.LengthFilter(12);

                editText.setFilters(newFilterArray);

                poaNumberMaxLength = 12;
            } else if (docCode.equalsIgnoreCase("Passport") || docCode.equalsIgnoreCase("Passport (Foreign)")) {
                EditText editText = (EditText) poaFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[a-zA-Z0-9]+$", 15));

                poaNumberMaxLength = 8;
            } else if (docCode.equalsIgnoreCase("PAN Card")) {
                EditText editText = (EditText) poaFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[A-Za-z0-9]+$", 10));

                poaNumberMaxLength = 10;
            } else {
                EditText editText = (EditText) poaFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[A-Za-z0-9]+$", 30));

                poaNumberMaxLength = 8;
            }
        } else {
            if (((String) poiNameToCode.get(docCode)).equalsIgnoreCase("23")) {
                setDateFieldState("Issue Date", poiFieldsLayout, true);

                EditText editText = (EditText) poiFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                InputFilter newFilterArray[] = new InputFilter[1];
                newFilterArray[0] = new InputFilter.LengthFilter(12);

                editText.setFilters(newFilterArray);

                poiNumberMaxLength = 12;
            } else if (docCode.equalsIgnoreCase("Passport") || docCode.equalsIgnoreCase("Passport (Foreign)")) {
                EditText editText = (EditText) poiFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[a-zA-Z0-9]+$", 15));

                poiNumberMaxLength = 8;
            } else if (docCode.equalsIgnoreCase("PAN Card")) {
                EditText editText = (EditText) poiFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[A-Za-z0-9]+$", 10));

                poiNumberMaxLength = 10;
            } else {
                EditText editText = (EditText) poiFieldsLayout.findViewWithTag("Document Number");

                editText.setInputType(InputType.TYPE_CLASS_TEXT);

                editText.setFilters(createInputFilters("^[A-Za-z0-9]+$", 30));

                poiNumberMaxLength = 8;
            }
        }
    }

    /**
     * Adds the current stage's values to requestData: stage 0 adds the user and record identity
     * plus the firm fields, and stage 1 adds the address-proof and address values. The final
     * stage's values are added by submitApproval.
     */
    private void collectRequestFields() {
        try {
            if (formMode == 0) {
                requestData.put("POS_ADDR_ID", posAddressRequest.getString("POS_ADDR_ID"));
                requestData.put("POS_CODE", prefs.getString("UserCode"));
                requestData.put("POS_CTOPUP", prefs.getString("Activation_MobileNo"));
                requestData.put("POS_NAME", prefs.getString("DealerName"));
                requestData.put("POS_NAME_SS", prefs.getString("DealerName"));
                requestData.put("USER_FLAG", prefs.getString("UserFlag"));
                requestData.put("USER_AGENT_TYPE", prefs.getString("AgentUserType"));
                requestData.put("POS_UID", prefs.getString("UserId"));
                requestData.put("SSA_CODE", prefs.getString("SSACode"));
                requestData.put("CIRCLE_CODE", prefs.getString("CircleCode"));
                requestData.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
                requestData.put("HRMS_NO", prefs.getString("HRNO"));
                requestData.put("AGGREMENT_THROUGH", posData.optString("AGGREMENT_THROUGH"));
                if (agreementThrough.equalsIgnoreCase("NESL")) {
                    requestData.put("F_C_TITLE", titleInput.getText().toString());
                    requestData.put("F_C_NAME", nameInput.getText().toString());
                    requestData.put("F_C_PAN", panInput.getText().toString());
                    requestData.put("F_C_ADDR", addressInput.getText().toString());
                    requestData.put("F_C_PINCODE", pincodeInput.getText().toString());
                    requestData.put("F_C_MOBILE_NO", mobileInput.getText().toString());
                    requestData.put("F_C_EMAIL", emailInput.getText().toString());
                    requestData.put("F_C_FIRM_NAME", firmNameInput.getText().toString());
                    requestData.put("F_C_FIRM_ADDRESS", firmAddressInput.getText().toString());
                    requestData.put("F_C_FIRM_PINCODE", firmPincodeInput.getText().toString());
                    requestData.put("F_C_DESIGNATION", posData.optString("F_C_DESIGNATION"));
                    requestData.put("PARTY_TYPE", posData.optString("PARTY_TYPE"));
                    requestData.put("AGENT_NAME", posData.optString("AGENT_NAME"));
                    requestData.put("AGENT_DOB", posData.optString("AGENT_DOB"));
                    requestData.put("AGENT_AADHARNO", posData.optString("AGENT_AADHARNO"));
                }
            } else if (formMode == 1) {
                // The dropdown holds a display name, which is sent as its code. For an unknown or
                // empty name, POS_POA_TYPE is not set.
                String poaDocumentType = getFieldValue("POA Document Type", poaFieldsLayout);

                if ((poaDocumentType != null) && (!poaDocumentType.isEmpty())) {
                    requestData.put("POS_POA_TYPE", poaNameToCode.get(poaDocumentType));
                }

                requestData.put("POS_POA_NUMBER", getFieldValue("Document Number", poaFieldsLayout));

                requestData.put("POS_POA_ISSUE_DATE", getFieldValue("Issue Date", poaFieldsLayout));

                String issuedBy = getFieldValue("Issued by", poaFieldsLayout);

                if ((issuedBy != null) && (!issuedBy.isEmpty())) {
                    requestData.put("POS_POA_ISSUING_AUTH", poaIssuingAuthNameToCode.get(issuedBy));
                }

                requestData.put("POS_HNO", getFieldValue("House No/Flat No/Building/Apartment", addressFieldsLayout));
                requestData.put("POS_STREET", getFieldValue("Street Address/Road Name", addressFieldsLayout));
                requestData.put("POS_LANDMARK", getFieldValue("Landmark", addressFieldsLayout));
                requestData.put("POS_LOCALITY", getFieldValue("Area/Sector/Locality", addressFieldsLayout));
                requestData.put("POS_CITY", getFieldValue("Village/Town/City", addressFieldsLayout));
                requestData.put("POS_DISTRICT", getFieldValue("District", addressFieldsLayout));
                requestData.put("POS_STATE", getFieldValue("State/UT", addressFieldsLayout));
                requestData.put("POS_PINCODE", getFieldValue("Pincode", addressFieldsLayout));
                requestData.put("POS_OWNER_NAME", posData.getString("POS_OWNER_NAME"));

                if (agreementThrough.equalsIgnoreCase("NESL")) {
                    requestData.put("POS_TITLE", posData.optString("POS_TITLE"));
                    requestData.put("POS_NAME", posData.getString("POS_NAME"));
                    requestData.put("POS_PROPRIETOR_NAME", getFieldValue("POS Proprietor/Shop NAME", addressFieldsLayout));
                    requestData.put("POS_PAN", getFieldValue("POS PAN No", addressFieldsLayout));
                    // Sends posDoi in yyyy-MM-dd; a posDoi that does not parse, such as the
                    // placeholder, is sent unchanged.
                    requestData.put("POS_DOI", formatDateYmd(posDoi));
                    requestData.put("POS_EMAIL", getFieldValue("POS Email ID", addressFieldsLayout));
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Returns the text of the view with the given tag in one layout, or "" when no view has the
     * tag or the lookup fails. Date fields are TextViews, so the second branch reads them.
     */
    private String getFieldValue(String fieldTag, LinearLayout targetLayout) {
        try {
            AuditLogger.writeLog("getFieldValue", "getFieldValue", "getFieldValue", fieldTag);
            View view = targetLayout.findViewWithTag(fieldTag);
            if(view != null) {
                if (view instanceof  EditText) {
                    AuditLogger.writeLog("getFieldValue","getFieldValue","EditText",((EditText) view).getText().toString());
                    return ((EditText) view).getText().toString();
                } else if (view instanceof  TextView) {
                    AuditLogger.writeLog("getFieldValue","getFieldValue","TextView",((TextView) view).getText().toString());
                    return ((TextView) view).getText().toString();

                } else if (view instanceof AutoCompleteTextView) {
                    return ((AutoCompleteTextView) view).getText().toString();
                }
            }
        } catch (Exception e) {
            logException(e);
        }

        return "";
    }

    /**
     * Completes requestData with the decision, the reject data, the identity fields, the consent
     * and the location, then sends it as request code 83. APPROVE_FLAG is 1 for approve and 2 for
     * reject, and REJECT_TYPE stays "" on approval.
     */
    private void submitApproval(int approvalFlag, String rejectReason, String rejectComments) {
        try {
            requestData.put("APPROVE_FLAG", String.valueOf(approvalFlag));

            requestData.put("REJECT_TYPE", "");

            if (!rejectReason.isEmpty()) {
                requestData.put("REJECT_TYPE", rejectReasonCodes.get(rejectReason));
            }

            requestData.put("REJECT_COMMENTS", rejectComments);

            String poiDocumentType = getFieldValue("POI Document Type", poiFieldsLayout);

            if ((poiDocumentType != null) && (!poiDocumentType.isEmpty())) {
                requestData.put("POS_POI_TYPE", poiNameToCode.get(poiDocumentType));
            }

            requestData.put("POS_POI_NUMBER", getFieldValue("Document Number", poiFieldsLayout));

            requestData.put("POS_POI_ISSUE_DATE", getFieldValue("Issue Date", poiFieldsLayout));

            String issuedBy = getFieldValue("Issued by", poiFieldsLayout);

            if ((issuedBy != null) && (!issuedBy.isEmpty())) {
                requestData.put("POS_POI_ISSUING_AUTH", poiIssuingAuthNameToCode.get(issuedBy));
            }

            agreementThrough = posData.optString("AGGREMENT_THROUGH");
            requestData.put("APPRV_CONSENT", declarationFlag);
            requestData.put("APPRV_CONSENT_TXT", declarationText);

            // LATITUDE and LONGITUDE always go out blank; the coordinates typed into the two house
            // fields are sent as HOUSE_LATITUDE and HOUSE_LONGITUDE.
            requestData.put("LATITUDE", "");
            requestData.put("LONGITUDE","");

            if (posData != null) {
                requestData.put("POS_UNIQUE_CODE", posData.optString("POS_UNIQUE_CODE"));
                requestData.put("AGENT_POS_CODE", posData.getString("POS_CODE"));
                requestData.put("AGENT_POS_CTOP", posData.getString("POS_CTOP"));
            }

            requestData.put("JOB_SOURCE","M");
            try{
                requestData.put("HOUSE_LATITUDE", houseLatitudeInput.getText().toString().trim());
                requestData.put("HOUSE_LONGITUDE", houseLongitudeInput.getText().toString().trim());
                // DEALER_TYPE comes from the Deler_Type preference when it is set; otherwise it
                // comes from the fallback preference, and only when that preference is non-empty.
                boolean isSSO = (prefs.getString("Deler_Type").isEmpty());
                if (!isSSO) {
                    requestData.put("DEALER_TYPE", prefs.getString("Deler_Type"));
                }else{
                    if(!prefs.getString("DEALER_TYPE_NESL").isEmpty()){
                        requestData.put("DEALER_TYPE", prefs.getString("DEALER_TYPE_NESL"));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            String[] serviceParams = new String[3];

            serviceParams[0] = "83";
            serviceParams[1] = prefs.getString("OnboardURL") + "/bsnl/POSInfo/approveOrRejectUpdatedPOSAddr";
            serviceParams[2] = requestData.toString();

            Log.d("approveOrReject", "APPROVE_FLAG : " + approvalFlag);

            AuditLogger.writeLog(prefs.getString("userName"), logTag, "approveOrRejectUpdatedPOSAddr", "URL : " + serviceParams[1]);

            startRequest(serviceParams);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Checks the tags in the "@" list in order and returns the first view that fails, or null when
     * all pass. A list without "@" is not checked, and tags with no view in the layout are
     * skipped. It sets the Document Number length error and the date error itself; for an empty
     * field the caller shows the message.
     */
    private View findFirstInvalidField(String requiredFields, LinearLayout targetLayout, int poiPoaMaxLength) {
        if (targetLayout != null) {
            try {
                String value = "";

                if ((requiredFields != null) && (requiredFields.contains("@"))) {
                    String[] fieldArray = requiredFields.split("@");

                    if (fieldArray != null) {
                        for (int x = 0; x < fieldArray.length; x++) {
                            View view = targetLayout.findViewWithTag(fieldArray[x]);

                            if (view != null) {
                                if (view instanceof EditText) {
                                    if (!((EditText) view).getTag().toString()
                                            .equalsIgnoreCase("Landmark")) {
                                        value = ((EditText) view).getText()
                                                .toString();
                                    }

                                    if (((EditText) view).getTag().toString()
                                            .equalsIgnoreCase("Document Number")) {
                                        // With a minimum of 12, the number "12345" fails with
                                        // "should not be less than 12", and the view is returned
                                        // before the empty check.
                                        if (((EditText) view).getText().toString().length() < poiPoaMaxLength) {
                                            ((EditText) view).setError(Html.fromHtml("<font  color='black'><big>Document Number length should not be less than " + poiPoaMaxLength + "</big></font>"));
                                            return (EditText) view;
                                        }
                                    }
                                } else if (view instanceof TextView) {
                                    value = ((TextView) view).getText().toString();

                                    if ((((TextView) view).getTag().toString()
                                            .equalsIgnoreCase("Issue Date")) || (((TextView) view).getTag().toString()
                                            .equalsIgnoreCase("POS Date of incorporation"))) {
                                        // A date field still showing the placeholder fails even
                                        // though its text is not empty; the default 01-01-1900
                                        // passes.
                                        if (value.equalsIgnoreCase("DD-MM-YYYY")) {
                                            ((TextView) view).setError(Html.fromHtml("<font  color='black'><big> Please provide Proper Issue date </big></font>"));

                                            dialogs.showToast("Please provide Proper Issue date");

                                            return (TextView) view;
                                        }
                                    }
                                } else if (view instanceof AutoCompleteTextView) {
                                    value = ((AutoCompleteTextView) view)
                                            .getText().toString();
                                }

                                // value keeps the previous field's text when a Landmark field is
                                // met, but no required list names Landmark.
                                if (value.isEmpty()) {
                                    return view;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }

        return null;
    }

}
